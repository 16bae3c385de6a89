/*
 * Keeps per-view filter and sort state for a matchup list and calls empty hook methods, meant for
 * subclasses, when that state changes. The filter setters compare old and new values first, so a
 * repeated call with an equivalent value fires no hook. All state fields are transient, so
 * serialization skips them.
 */
package com.nortaza.dailyfantasyshared.webapi;

public class DailyMatchupBase {
    protected transient String mNameFilter = null;
    protected transient String mPositionFilter = null;
    protected transient SlateJson mSlateFilter = null;

    /**
     * Starts at -1, so the first setPositionFilter call with depth 0 counts as a change.
     */
    protected transient int mPositionDepth = -1;
    protected transient PositionFilter mLastSelectedFilter = null;
    protected transient int mSortingColumn = 0;
    protected transient boolean mSortReversed = false;
    protected transient boolean mShowExpanded = false;

    public boolean setSlateFilter(SlateJson val) {
        // Compared by reference, so an equal but distinct slate object still counts as a change;
        // the return value says whether the hook ran.
        if (mSlateFilter != val) {
            mSlateFilter = val;

            filtersUpdated();

            return true;
        }

        return false;
    }

    public void setNameFilter(String val) {
        // Changes are detected case-insensitively: "abc" to "ABC" does nothing, while null to ""
        // or "" to null does fire filtersUpdated.
        if ((mNameFilter == null && val != null)
                || (mNameFilter != null && val == null)
                || (mNameFilter != null && !mNameFilter.equalsIgnoreCase(val))) {
            mNameFilter = val;

            filtersUpdated();
        }
    }

    public int getPositionDepth() {
        return mPositionDepth;
    }

    public String getPositionFilter() {
        return mPositionFilter;
    }

    public boolean getShowExpanded() {
        return mShowExpanded;
    }

    public PositionFilter getLastSelectedFilter() {
        return mLastSelectedFilter;
    }

    public void setPositionFilter(PositionFilter spinnerItem) {
        String value = null;
        // A null item and an item named "ALL" in any case both clear the position filter to null.
        String comp = spinnerItem != null ? spinnerItem.getPositionName() : null;

        // The selected item is stored even when the filter itself is unchanged.
        mLastSelectedFilter = spinnerItem;

        if (comp != null && !comp.equalsIgnoreCase("ALL")) {
            value = comp;
        }

        // A null item means depth 0; a depth change alone is enough to fire filtersUpdated.
        int posDepth = spinnerItem != null ? spinnerItem.mPositionDepth : 0;

        if ((mPositionFilter == null && value != null)
                || (mPositionFilter != null && value == null)
                || posDepth != mPositionDepth
                || (mPositionFilter != null && !mPositionFilter.equalsIgnoreCase(value))) {
            mPositionFilter = value;
            mPositionDepth = posDepth;

            filtersUpdated();
        }
    }

    public void toggleAllVisibleStats() {
        mShowExpanded = !mShowExpanded;
    }

    public void setColumnSort(int colIndex) {
        // Picking a new column resets to unreversed order and fires sortingUpdated; picking the
        // current column again only flips the direction and fires sortingReversed.
        if (colIndex != mSortingColumn) {
            mSortingColumn = colIndex;
            mSortReversed = false;

            sortingUpdated();
        } else {
            mSortReversed = !mSortReversed;

            sortingReversed();
        }
    }

    public int getColumnSortIndex() {
        return mSortingColumn;
    }

    /**
     * Called after setSlateFilter, setNameFilter or setPositionFilter detects a change.
     */
    public void filtersUpdated() {
        // Subclasses override if needed
    }

    public void sortingUpdated() {
        // Subclasses override if needed
    }

    public void sortingReversed() {
        // Subclasses override if needed
    }

    public void saveCachedData(DailyMatchupBase source) {
        // Subclasses override if needed
    }
}
