/*
 * Compares two lists of StatInfo rows for RecyclerView's DiffUtil, deciding which rows are the
 * same stat, which need rebinding, and what partial update a rebind carries. Row identity comes
 * only from fields on the two StatInfo objects. Content equality and the payload also read the
 * shared PlayerDatabase singleton's current and previous sort modes and selected advanced-sort
 * columns, so those values must already reflect the latest sort change when the diff runs.
 * areContentsTheSame clears each new row's statRefreshed flag, so a forced refresh applies to one
 * diff only. getChangePayload returns a Bundle of the parts to rebind, or null when none.
 */
package com.nortaza.dailyfantasyshared.diffutil;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.StatInfo;

import java.util.List;

public class StatItemDiffCallback extends DiffUtil.Callback {
    private final List<StatInfo> mOldStatList;
    private final List<StatInfo> mNewStatList;

    /**
     * Chooses whether the sort checks use the prop sort modes and prop advanced columns or the
     * player ones; it is set only in the constructor.
     */
    private boolean mIsPropMode;

    /**
     * Either list may be null, in which case its size is reported as 0.
     */
    public StatItemDiffCallback(List<StatInfo> oldPropList, List<StatInfo> newPropList, boolean isPropMode) {
        this.mOldStatList = oldPropList;
        this.mNewStatList = newPropList;

        this.mIsPropMode = isPropMode;
    }

    @Override
    public int getOldListSize() {
        return mOldStatList != null ? mOldStatList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewStatList != null ? mNewStatList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final StatInfo statInfoOld = mOldStatList.get(oldItemPosition);
        final StatInfo statInfoNew = mNewStatList.get(newItemPosition);

        // Two null values match; otherwise both must be non-null and equal ignoring case, so "Pts"
        // and "pts" match.
        final boolean statValuesSameFlag =
                (statInfoOld.statValue == null && statInfoNew.statValue == null)
                        || (statInfoOld.statValue != null && statInfoNew.statValue != null && statInfoOld.statValue.equalsIgnoreCase(statInfoNew.statValue));
        final boolean statTypesSameFlag = statInfoOld.statType == statInfoNew.statType;
        final boolean statIsPropsModeFlag = statInfoOld.isPropMode() == statInfoNew.isPropMode();
        final boolean statSortModeFlags = statInfoOld.mSortMode == statInfoNew.mSortMode
                && statInfoOld.mPropSortMode == statInfoNew.mPropSortMode;

        // Every listed field must match, including value and sort settings, so a changed value or
        // sort column makes DiffUtil treat the row as removed and reinserted rather than changed.
        return (statTypesSameFlag
                && statIsPropsModeFlag && statSortModeFlags
                && statValuesSameFlag
                && statInfoOld.sortColumnSelected == statInfoNew.sortColumnSelected
                && statInfoOld.statName.equalsIgnoreCase(statInfoNew.statName)
                && statInfoOld.salaryId == statInfoNew.salaryId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final StatInfo statInfoOld = mOldStatList.get(oldItemPosition);
        final StatInfo statInfoNew = mNewStatList.get(newItemPosition);

        // True only when both values are non-null and equal ignoring case; two nulls give false,
        // so a row with no value is never reported as unchanged.
        boolean valuesChanged = (statInfoOld.statValue != null && statInfoNew.statValue != null)
                ? statInfoOld.statValue.equalsIgnoreCase(statInfoNew.statValue)
                : false;

        final boolean statValuesSameFlag =
                (statInfoOld.statValue == null && statInfoNew.statValue == null)
                        || (statInfoOld.statValue != null && statInfoNew.statValue != null && statInfoOld.statValue.equalsIgnoreCase(statInfoNew.statValue));

        // Ends true when the latest sort change does not touch this row, and false when the row's
        // sort mode or column is the one switched from or to; in prop mode, with previous prop
        // mode A, current B and row mode B, it is false.
        boolean sorModeChanged;

        // Pick correct mode to check (props vs players) because props has 2 sort modes
        if (mIsPropMode) {

            // First check if props mode changed at all
            sorModeChanged = !(PlayerDatabase.getInstance().getPrevPropSortMode() != PlayerDatabase.getInstance().getPropSortMode()
                  && (statInfoNew.mPropSortMode == PlayerDatabase.getInstance().getPrevPropSortMode()
                || statInfoNew.mPropSortMode == PlayerDatabase.getInstance().getPropSortMode()));

            // For DFS Props, need to check for which mode changed etc. since it has it's own sort
            // modes as well as sub modes
            if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS) {
                
                // When the row has no column (-1), the DFS sub-mode switched and the row's mode is
                // the old or new sub-mode, the else branch sets false directly.
                if (!(statInfoNew.sortColumnSelected == -1
                        && PlayerDatabase.getInstance().getPrevPlayerSortModeDFS() != PlayerDatabase.getInstance().getPropSortModeDFS()
                        && (statInfoNew.mSortMode == PlayerDatabase.getInstance().getPrevPlayerSortModeDFS()
                        || statInfoNew.mSortMode == PlayerDatabase.getInstance().getPropSortModeDFS()))) {

                    if (statInfoNew.sortColumnSelected > -1) {
                        // Under advanced DFS sorting, a row whose column is the previously or
                        // newly selected prop column is affected if the selection moved; for
                        // example last 2, selected 5 and row column 5 gives false.
                        if (PlayerDatabase.getInstance().getPropSortModeDFS() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                                && (statInfoNew.sortColumnSelected == PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeColProps()
                                || statInfoNew.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps())
                                    && PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeColProps() != PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps()) {
                            sorModeChanged = false;
                        }

                        if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                                && statInfoNew.sortColumnSelected != PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol()) {
                            int sortColumnSelected = statInfoNew.sortColumnSelected;
                            PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        }
                    }
                } else
                    sorModeChanged = false;
            }

        } else {
            // For rows without a column, false when the player sort mode switched and the row's
            // mode is the old or new one; previous mode X, current Y and row mode X gives false.
            sorModeChanged = !(statInfoNew.sortColumnSelected == -1
                    && PlayerDatabase.getInstance().getPrevPlayerSortMode() != PlayerDatabase.getInstance().getSortMode()
                    && (statInfoNew.mSortMode == PlayerDatabase.getInstance().getPrevPlayerSortMode()
                    || statInfoNew.mSortMode == PlayerDatabase.getInstance().getSortMode()));

            if (statInfoNew.sortColumnSelected > -1) {

                // Rows with a column replace the result above: false only under advanced sort when
                // the row's column is the old or new selected column and those two differ.
                sorModeChanged = !(PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                        && (statInfoNew.sortColumnSelected == PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol()
                        || statInfoNew.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol())
                        && PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol() != PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol());

                if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                        && statInfoNew.sortColumnSelected != PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol()) {
                    int sortColumnSelected = statInfoNew.sortColumnSelected;
                    PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                }
            }
        }

        // The flag is read and then cleared, so a row marked as refreshed reports changed contents
        // in this diff and not in later ones.
        boolean forceRefresh = statInfoNew.statRefreshed;

        statInfoNew.statRefreshed = false;

        // Contents match only when no refresh was forced, the sort change leaves the row alone,
        // and its value is present and unchanged.
        return !forceRefresh && sorModeChanged && valuesChanged && statValuesSameFlag;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        final StatInfo statInfoOld = mOldStatList.get(oldItemPosition);
        final StatInfo statInfoNew = mNewStatList.get(newItemPosition);

        // Unlike areContentsTheSame, two null values count as unchanged here.
        boolean valuesChanged = (statInfoOld.statValue == null && statInfoNew.statValue == null)
                ? true
                : (statInfoOld.statValue != null && statInfoNew.statValue != null)
                ? statInfoOld.statValue.equalsIgnoreCase(statInfoNew.statValue)
                : false;

        // In prop mode only the prop sort mode switch is checked, without the DFS sub-mode or prop
        // column checks; in player mode the mode switch and the column switch are folded into one
        // expression.
        final boolean sorModeChanged = mIsPropMode ?

                !(PlayerDatabase.getInstance().getPrevPropSortMode() != PlayerDatabase.getInstance().getPropSortMode()
                        && (statInfoNew.mPropSortMode == PlayerDatabase.getInstance().getPrevPropSortMode()
                        || statInfoNew.mPropSortMode == PlayerDatabase.getInstance().getPropSortMode()))

                                        : !((statInfoNew.sortColumnSelected == -1
                                                && PlayerDatabase.getInstance().getPrevPlayerSortMode() != PlayerDatabase.getInstance().getSortMode()
                                                && (statInfoNew.mSortMode == PlayerDatabase.getInstance().getPrevPlayerSortMode()
                                                || statInfoNew.mSortMode == PlayerDatabase.getInstance().getSortMode()))
                                                || statInfoNew.sortColumnSelected > -1 && PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                                                        && (statInfoNew.sortColumnSelected == PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol()
                                                        || statInfoNew.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol())
                                                        && PlayerDatabase.getInstance().getLastSelectedAdvancedSortModeCol() != PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol());

        final boolean statValuesSameFlag =
                (statInfoOld.statValue == null && statInfoNew.statValue == null)
                        || (statInfoOld.statValue != null && statInfoNew.statValue != null && statInfoOld.statValue.equalsIgnoreCase(statInfoNew.statValue));

        // Only the parts found to differ get a key in this Bundle.
        Bundle diff = new Bundle();

        if (!valuesChanged) {
            // A null new value is sent as the empty string, so the key always holds a String.
            diff.putString("statValue", statInfoNew.statValue == null ? "" : statInfoNew.statValue);
        }

        if (!statValuesSameFlag) {
            // The title key is driven by the same value comparison rather than by the name, and a
            // null name is sent as the empty string.
            diff.putString("statTitle", statInfoNew.statName != null ? statInfoNew.statName : "");
        }

        if (!sorModeChanged) {
            // True when the row's column equals the selected advanced column for the active mode,
            // or, for rows without a column, when its sort mode equals the current one; row column
            // 4 with selected column 4 gives true.
            diff.putBoolean("statSortHighlight", mIsPropMode ?
                    statInfoNew.sortColumnSelected > -1 ? statInfoNew.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps() :
                                statInfoNew.mPropSortMode == PlayerDatabase.getInstance().getPropSortMode() ?
                                                        true :
                                                        false
                                                                : statInfoNew.sortColumnSelected > -1 ?
                                                                            statInfoNew.sortColumnSelected == PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol() :
                                                                                    statInfoNew.mSortMode == PlayerDatabase.getInstance().getSortMode() ?
                                                                                                                                                true : false);
        }

        // An empty Bundle is replaced by null, so no payload is delivered for this change.
        if (diff.size() == 0) {
            return null;
        }

        return diff;
    }
}
