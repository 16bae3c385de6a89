/*
 * Backs a vertical list of lineup sets, one row per set, with each row holding a nested horizontal
 * list of that set's lineups. The adapter keeps the sets newest-first and tracks one selected row,
 * whose index it shifts as sets are inserted, deleted or merged. Rows can enter one of two shared
 * modes, moving a single lineup or merging a whole set, and every row is rebound to show or hide a
 * confirm overlay on the sets that qualify. Bound holders are remembered so that live score and
 * projection updates can be animated in place. User actions are reported through
 * LineupSetsCallback and SimpleLineupSetsCallback.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.AnimateCounter;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.StartSnapHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class LineupSetsAdapter extends RecyclerView.Adapter<LineupSetsAdapter.ViewHolder> {

    /**
     * Backing list of sets; most readers and writers lock on this list itself, and callers get a
     * copy through getAllSets rather than the list.
     */
    private List<LineupSet> mLineupSets = new ArrayList<>();
    private SportPeriod mPeriod = null;
    private LineupSetsCallback mCallback = null;
    private SimpleLineupSetsCallback mSimpleCallback = null;
    private Activity mActivity = null;
    /**
     * Lineup waiting to be dropped into another set; set when move mode starts and cleared on
     * confirm or cancel. It is never non-null at the same time as mMergeSet, because each mode
     * clears the other.
     */
    private Lineup mLineupToMove = null;
    /**
     * Holders currently bound, added in onBindViewHolder and removed in onViewRecycled, so that
     * redraws and animations touch only rows that exist on screen.
     */
    private List<ViewHolder> mHolderList = new ArrayList<>();
    /**
     * These sizes are static, so they are shared by every adapter instance and by any code reading
     * the static getters; the last adapter constructed decides them through updateFontSizes.
     */
    private static float mNameSize = 12;
    private static float mTeamNameSize = 10;
    private static float mAlertIconSize = 9;
    private static float mProjSize = 14;
    /**
     * Screen width in pixels, captured in updateFontSizes when the adapter is constructed; it is
     * not refreshed after a rotation.
     */
    private int mScreenWidth = 0;
    /**
     * Target set of a pending merge; while non-null, rows from the same slate show a "Merge With
     * This Set" overlay.
     */
    private LineupSet mMergeSet = null;

    /**
     * Position of the selected row in mLineupSets, or -1 when no row is selected.
     */
    private int selectedIndex = -1;

    private void setSelectedIndex(int index) {
        selectedIndex = index;
        Log.d("LineupSetsAdapter", String.format("%d now set", index));
    }

    /**
     * Gives null for the -1 "none" value and for an index left stale by a list change, rather than
     * throwing.
     */
    public LineupSet getSelectedSet() {
        if (selectedIndex >= 0 && selectedIndex < mLineupSets.size()) {
            return mLineupSets.get(selectedIndex);
        }
        return null;
    }

    /**
     * While true, rows hide their lineup lists and every control tap returns at once; a tap on the
     * row itself still selects it.
     */
    private boolean shrinkAll = false;

    public void setShrinkAll(boolean shrinkAll) {
        this.shrinkAll = shrinkAll;
    }

    /**
     * Every row binds data against mPeriod, so a full rebind is needed when it changes.
     */
    public void setPeriod(SportPeriod sportPeriod) {
        this.mPeriod = sportPeriod;
        notifyDataSetChanged();
    }

    /* Font size methods */

    public static float getNameFontSize() {
        return mNameSize;
    }

    public static float getTeamNameSize() {
        return mTeamNameSize;
    }

    public static float getAlertIconSize() {
        return mAlertIconSize;
    }

    public static float getProjSize() {
        return mProjSize;
    }

    public int getScreenWidth() {
        return this.mScreenWidth;
    }

    /**
     * Reads the display width, then picks one of three fixed size tables from the current display
     * mode. For example, Large gives names at 16 and projections at 16, while Tiny gives 10 and
     * 12. The switch has no default, so the static sizes are left unchanged if the mode is null.
     */
    private void updateFontSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.mScreenWidth = metrics.widthPixels;

        switch (mLineupDisplayMode) {
            case Tiny:
                mNameSize = 10;
                mTeamNameSize = 9;
                mAlertIconSize = 9;
                mProjSize = 12;
                break;
            case Medium:
                mNameSize = 12;
                mTeamNameSize = 10;
                mAlertIconSize = 9;
                mProjSize = 14;
                break;
            case Large:
                mNameSize = 16;
                mTeamNameSize = 13;
                mAlertIconSize = 15;
                mProjSize = 16;
                break;
        }
    }

    /**
     * Read from preferences once, in the constructor; this adapter never writes it back.
     */
    private LineupDisplayMode mLineupDisplayMode;

    public LineupDisplayMode getLineupDisplayMode() {
        return mLineupDisplayMode;
    }

    /**
     * A snapshot copy taken under the list lock, so callers can iterate or index it while the
     * adapter changes its own list.
     */
    public List<LineupSet> getAllSets() {
        List<LineupSet> retList = new ArrayList<>();
        synchronized (mLineupSets) {
            retList.addAll(mLineupSets);
        }
        return retList;
    }

    private LineupSet mDisplayLineupSet = null;

    /**
     * Drops the cached builder set and builds a new one at once, so the next getDisplaySet call
     * picks up newly saved builder players.
     */
    public void reloadDisplaySet() {

        mDisplayLineupSet = null;
        getDisplaySet();
    }

    /**
     * Builds the one-lineup "Lineup Builder" set for the selected slate on first use and caches
     * it. It returns null, and caches nothing, when there is no selected slate or the slate has no
     * lineup requirements. The cached set is never placed in mLineupSets, so it does not show up
     * as a row.
     */
    public LineupSet getDisplaySet() {
        if (mDisplayLineupSet == null) {
            SlateJson slate = mPeriod.getSelectedSlate();
            if (slate == null || slate.LineupRequirements == null) {
                return null;
            }
            Lineup l = new Lineup(mPeriod, slate);
            l.setName("Builder Premade");

            //Load player lineup if it exists
            int[] salaryIds = SharedSportHelper.loadLineupBuilder(slate.mId);

            // Saved ids are applied only when their count matches the lineup's slot count, so a
            // layout saved for a different roster shape is ignored as a whole. Slot i receives
            // salaryIds[i].
            if (salaryIds != null && salaryIds.length == l.getList().length) {
                for (int i = 0; i < salaryIds.length; i++) {
                    int salaryId = salaryIds[i];
                    SalaryInfo si = mPeriod.findSalaryInfoFromSalaryId(salaryId);

                    // An id that the period can no longer resolve leaves that slot empty instead
                    // of failing the whole load.
                    if (si != null) {
                        l.AddPlayer(si, i, null, true);
                    }
                }
            }

            List<Lineup> lineups = new ArrayList<>();
            lineups.add(l);

            // The builder set starts expanded and flagged as changed, and it gets a fresh random
            // local id, so it is not mistaken for a stored set.
            LineupSet set = new LineupSet(mPeriod, slate);
            set.mExpanded = true;
            set.mIsBuilder = true;
            set.setLineupSetChanged(true);
            set.setLineups(lineups, mPeriod, slate, slate.getLineupOptions().Method);
            set.mLineupSetEntity.SetName = "Lineup Builder";
            set.mLineupSetEntity.generateRandomLocalId();
            mDisplayLineupSet = set;
        }
        return mDisplayLineupSet;
    }

    public void setCallback(LineupSetsCallback callback) {
        this.mCallback = callback;
    }

    public void setSimpleCallback(SimpleLineupSetsCallback callback) {
        this.mSimpleCallback = callback;
    }

    /**
     * Shared listener attached to every set in the list; it rebinds only that set's row, and it
     * skips sets that have already been removed, where the index is -1.
     */
    private LineupSet.LineupSetChangedCallback mSetChangedCallback = new LineupSet.LineupSetChangedCallback() {
        @Override
        public void onLineupSetChanged(LineupSet set) {
            try {
                int index = getIndexOfSet(set);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            } catch (Exception e) {
                UtilityHelper.report(e);
            }
        }
    };

    /**
     * dialogMode picks the fuller row layout and the dialog selection colors; the preference key
     * defaults to Medium, and unknown stored values also fall back to Medium in fromInt.
     */
    public LineupSetsAdapter(Activity activity, SportPeriod period, boolean dialogMode) {
        this.mActivity = activity;
        this.mPeriod = period;

        mLineupDisplayMode = LineupDisplayMode.fromInt(PrefSingleton.getInstance().getPreferenceInt("lineupdisplaymode", LineupDisplayMode.Medium.getValue()));
        updateFontSizes();

        inDialog = dialogMode;
    }

    public int getIndexOfSet(LineupSet set) {
        synchronized (mLineupSets) {
            return mLineupSets.indexOf(set);
        }
    }

    /**
     * Puts an unseen set at the top and selects it, or selects the existing row when the set is
     * already present. A null set clears the selection. Returns the selected index, or -1.
     */
    public int addSet(LineupSet set) {

        boolean queueChanged = false;
        int selectIndex = -1;

        if (set != null) {
            synchronized (mLineupSets) {
                if (!mLineupSets.contains(set)) {
                    mLineupSets.add(0, set); //Newest first
                    set.setCallback(mSetChangedCallback);
                    queueChanged = true;
                    selectIndex = 0;
                } else {
                    selectIndex = mLineupSets.indexOf(set);
                }
            }
        }

        // The old row is refreshed by its position before the insert, so that its highlight is
        // removed before the insert shifts it down by one.
        int oldIndex = selectedIndex;
        setSelectedIndex(selectIndex);
        notifyItemChanged(oldIndex);
        if (queueChanged) {
            notifyItemInserted(0); //Always add to the top
        } else if (selectIndex >= 0) {
            notifyItemChanged(selectIndex);
        }

        return selectIndex;
    }

    /**
     * Callbacks are detached first so that sets which are no longer shown cannot trigger row
     * updates through mSetChangedCallback.
     */
    public void clearLineupSets() {
        for (LineupSet set : mLineupSets) {
            set.setCallback(null);
        }
        mLineupSets.clear();
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list. Null entries are dropped, old sets lose the listener, new sets gain
     * it, and the first row becomes selected. If the new list is empty, selectedIndex keeps its
     * previous value.
     */
    public void setLineupSets(List<LineupSet> lineupSets) {
        synchronized (mLineupSets) {
            for (LineupSet set : mLineupSets) {
                set.setCallback(null);
            }
            mLineupSets.clear();
            for (LineupSet	 set : lineupSets) {
                if (set != null) {
                    set.setCallback(mSetChangedCallback);
                    mLineupSets.add(set);
                }
            }
            // Sorts descending by GeneratedAt, so the set with the larger value comes first; for
            // example, values 300, 500 and 100 become 500, 300, 100, and equal values keep their
            // relative order.
            Collections.sort(mLineupSets, new Comparator<LineupSet>() {
                @Override
                public int compare(LineupSet totalLineupsSet, LineupSet t1) {
                    if (totalLineupsSet.mLineupSetEntity.GeneratedAt > t1.mLineupSetEntity.GeneratedAt) {
                        return -1;
                    }
                    if (totalLineupsSet.mLineupSetEntity.GeneratedAt < t1.mLineupSetEntity.GeneratedAt){
                        return 1;
                    }
                    return 0;
                }
            });
            if (mLineupSets.size() > 0) {
                setSelectedIndex(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row controls are nested views, so this walks up the parent chain until it finds the view
     * tagged with a ViewHolder in onBindViewHolder. It returns null if no ancestor carries that
     * tag.
     */
    private ViewHolder getViewHolder(View v) {
        ViewHolder holder = null;
        while (v != null && holder == null) {

            Object vT = v.getTag();
            if (vT != null && vT instanceof ViewHolder){
                holder = (ViewHolder) vT;
                break;
            }

            //Go up the parent tree
            ViewParent p = v.getParent();
            if (p instanceof View) {
                v = (View)p;
            } else {
                v = null;
            }
        }
        return holder;
    }

    /**
     * Asks each bound row's inner lineup adapter to redraw; rows that have not had a set bound yet
     * are skipped.
     */
    public void redrawLineups() {
        try {
            synchronized (mHolderList) {
                for (ViewHolder vH : mHolderList) {
                    LineupSet set = vH.mSet;
                    if (set == null) continue;

                    vH.mLineupAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Updates rows in place without rebinding them. Each row's visible lineup holders are handed
     * to its inner adapter, and the row's average score and projection are animated only when they
     * differ from the values last shown, which are then stored as the new baseline.
     */
    public void refreshQuickSalaryUpdates(List<ViewHolder> headerCells) {
        try {
            synchronized (headerCells) {
                //Animate updates for lineups
                for (ViewHolder vH : headerCells) {
                    LineupSet set = vH.mSet;
                    if (set == null) continue;

                    List<SimpleLineupAdapter.LineupViewHolder> lineupHolderList = new ArrayList<>();
                    // Only the child views currently attached to the inner RecyclerView are
                    // collected, so off-screen lineups are left to their own later bind.
                    for (int i = 0, len = vH.recyclerSimpleLineups.getChildCount(); i < len; i++) {
                        if (vH.recyclerSimpleLineups.getChildViewHolder(vH.recyclerSimpleLineups.getChildAt(i)) instanceof SimpleLineupAdapter.LineupViewHolder) {
                            lineupHolderList.add((SimpleLineupAdapter.LineupViewHolder) vH.recyclerSimpleLineups.getChildViewHolder(vH.recyclerSimpleLineups.getChildAt(i)));
                        }
                    }
                    vH.mLineupAdapter.refreshQuickSalaryUpdates(lineupHolderList);

                    //Get basic total
                    double totalScore = set.getAverageScore();
                    double totalProj = set.getLiveAverageProj();
                    if (totalScore != vH.mLastAvgScore) {
                        vH.mLastAvgScore = totalScore;
                        animateUpdate(vH.tvScored, totalScore);
                    }

                    if (totalProj != vH.mLastAvgProj) {
                        vH.mLastAvgProj = totalProj;
                        animateUpdate(vH.tvProj, totalProj);
                    }

                    // The lineup count and relative age are refreshed here too, but not while the
                    // set is generating, when the row shows "Generating..." instead.
                    if (set.mLineupSetEntity != null && !set.mIsGenerating) {
                        PrettyTime p = new PrettyTime(new Date());
                        String timeText = p.format(set.mLineupSetEntity.getTime());

                        vH.tvLineupCnt.setText(String.format("%d lineups \u2022 %s", set.getLineupsCount(), timeText));
                    }
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Animates a text view from the number it currently shows to updateVal. Text that cannot be
     * parsed, or empty text, starts the count from 0.
     */
    public void animateUpdate(TextView textView, double updateVal) {
        try {
            if (textView != null) {
                CharSequence tv = textView.getText();
                String origStr = tv == null || tv.length() < 0 ? "0" : tv.toString();

                float initialVal = 0;
                if (origStr != null && origStr.length() > 0) {
                    try {
                        initialVal = Float.parseFloat(origStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The animation runs only if the rounded values differ; for example, going from
                // "12.4" to 12.6 rounds 12 to 13 and animates, while 12.4 to 12.3 rounds to 12
                // both times and leaves the text as it is.
                boolean rising = Math.round(initialVal) != Math.round((float) updateVal) ? true : false;

                if (rising) {
                    // Counts over 5 seconds with the cosine ease defined at the end of this class.
                    new AnimateCounter.Builder(textView)
                            .setCount((float)initialVal, (float)updateVal, 1)
                            .setDuration(5000)
                            .setInterpolator(new CustomAccelerateDecelerateInterpolator())
                            .build().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps mHolderList limited to bound rows, so later animations do not write into a holder that
     * may be rebound to another set.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);

        try {
            synchronized (mHolderList) {
                if (mHolderList.contains(holder)) {
                    mHolderList.remove(holder);
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Fixed at construction; selects both the row layout and how the selected row is colored.
     */
    private boolean inDialog = false;

    /**
     * Inflates a row and wires all of its listeners once. Every listener resolves its row at tap
     * time through getViewHolder rather than capturing this holder, because the holder is reused
     * for different sets. Each row gets its own inner adapter and horizontal layout manager. Any
     * exception is reported, and then null is returned.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        try {
            LayoutInflater inflater = null;
            int layoutRes = 0;

            if (inDialog) {
                inflater = LayoutInflater.from(parent.getContext());
                layoutRes = R.layout.row_lineupset_full;

            } else {
                inflater = LayoutInflater.from(parent.getContext());
                layoutRes = R.layout.row_lineupset;
            }
            View view = inflater.inflate(layoutRes, parent, false);

            holder = new ViewHolder(view);

            // Each row owns its own SimpleLineupAdapter; it receives the set later, through
            // setLineupSet in onBindViewHolder.
            holder.mLineupAdapter = new SimpleLineupAdapter(mActivity, mPeriod, this);

            holder.recyclerSimpleLineups.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerSimpleLineups.setAdapter(holder.mLineupAdapter);

            // Inner-list events: edit, delete, optimize and clone are forwarded to the outer
            // callback, move is handled here first, and the set-level events are ignored.
            holder.mLineupAdapter.setCallback(new LineupSetsCallback() {
                @Override
                public void onRenameLineupSet(LineupSet set) {
                }

                @Override
                public void onSaveLineupsSet(LineupSet set) {
                }

                @Override
                public void onDeleteLineupSet(LineupSet set) {
                }

                @Override
                public void onSelectedSetUpdated() {
                }

                @Override
                public void onOptimizeLineup(LineupSet set, Lineup lineup) {
                    if (mCallback != null) {
                        mCallback.onOptimizeLineup(set, lineup);
                    }
                }

                @Override
                public void onDeleteLineup(LineupSet set, Lineup lineup) {
                    if (mCallback != null) {
                        mCallback.onDeleteLineup(set, lineup);
                    }
                }

                @Override
                public void onCloneLineup(LineupSet set, Lineup lineup) {
                    // Scrolls the inner list of the row showing this set to the position of the
                    // cloned lineup, then tells the outer callback.
                    try {
                        synchronized (mHolderList) {
                            for (ViewHolder vH : mHolderList) {
                                if (vH.mSet != set) continue;

                                //Get index of new lineup
                                int index = set.getIndexOfLineup(lineup);
                                if (index >= 0) {
                                    vH.recyclerSimpleLineups.smoothScrollToPosition(index);
                                }
                                break;
                            }
                        }
                        if (mCallback != null) {
                            mCallback.onCloneLineup(set, lineup);
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                @Override
                public void onEditLineup(LineupSet set, Lineup lineup) {
                    if (mCallback != null) {
                        mCallback.onEditLineup(set, lineup);
                    }
                }

                @Override
                public void onViewLineupSet(final SimpleLineupAdapter lineupAdapter, LineupSet set, View sharedView, int index) {
                    //Do Nothing
                }

                @Override
                public void onMoveLineup(LineupSet set, final Lineup lineup) {
                    try {
                        boolean setFound = false;
                        synchronized (mLineupSets) {
                            // Move mode is entered only if some other set shares the lineup's
                            // slate and does not already hold it, which matches the rule
                            // onBindViewHolder uses to show the overlay.
                            for (LineupSet set1 : mLineupSets) {
                                if (set == set1) continue;
                                if (set1.mLineupSetEntity.SlateId == lineup.getSlateId() && !set1.containsLineup(lineup)) {
                                    setFound = true;
                                    break;
                                }
                            }
                        }
                        if (!setFound) {
                            UtilityHelper.showCustomToast(mActivity, "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                            return;
                        }
                        UtilityHelper.showCustomToast(mActivity, "Scroll to and select the new set.");
                        // Starting a move cancels any pending merge; the full rebind then shows
                        // "Move Lineup Here" on each row that qualifies.
                        mLineupToMove = lineup;
                        mMergeSet = null;

                        notifyDataSetChanged();
                        if (mCallback != null) {
                            mCallback.onMoveLineup(set, lineup);
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                @Override
                public void onDisplayLineupUpdated() {
                }

                @Override
                public void onViewSetExposure(LineupSet set) {
                    //Do Nothing
                }
            });

            // Snaps the horizontal lineup list so that a lineup's start aligns after a fling.
            StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(holder.recyclerSimpleLineups);


            String[] branches = {"Delete Set", "Merge Sets", "Exposure & Export", "Re-Sort", "New Lineup", "Rename", ""};
            GenericSpinnerAdapter spinnerAdapter = new GenericSpinnerAdapter(branches);
            spinnerAdapter.setHiddenIndex(branches.length - 1);

            holder.llDeleteSet.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    try {
                        // Control taps are ignored while rows are shrunk; the same check is
                        // repeated in each control listener below.
                        if (shrinkAll) return;

                        ViewHolder vH = getViewHolder(view);
                        LineupSet set = vH != null ? vH.mSet : null;

                        // A null set makes the dialog method return without showing anything; the
                        // position is captured now, so the later deletion notifies the row as it
                        // was when tapped.
                        showDeleteLineupSetConfirmationDialog(set, vH.getAdapterPosition());

                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            holder.llViewExposure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) return;

                        ViewHolder vH = getViewHolder(view);
                        if (mCallback != null && vH != null && vH.mSet != null) {
                            mCallback.onViewSetExposure(vH.mSet);
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            // Adds a blank lineup to this row's set, reloads the inner list and scrolls it back to
            // its start.
            holder.llNewLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) return;

                        ViewHolder vH = getViewHolder(view);
                        vH.mSet.createNewLineup();
                        vH.mLineupAdapter.fullRefresh();
                        vH.recyclerSimpleLineups.smoothScrollToPosition(0);
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            // Merge mode starts only when at least one other set shares this set's slate; the
            // tapped set becomes the merge target, and any pending move is cancelled.
            holder.llMergeSets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) return;

                        ViewHolder vH = getViewHolder(view);
                        int setCount = 0;
                        int slateId = vH.mSet.getSlateId();
                        synchronized (mLineupSets) {
                            for (LineupSet mSet : mLineupSets) {
                                // The tapped set itself and sets on other slates are not counted.
                                if (mSet == vH.mSet || slateId != mSet.getSlateId()) continue;
                                setCount++;
                            }
                        }
                        if (setCount > 0) {
                            mMergeSet = vH.mSet;
                            mLineupToMove = null;

                            notifyDataSetChanged();
                        } else {
                            UtilityHelper.showCustomToast(mActivity, "No sets found to merge. Can only merge with sets from the same slate.");
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            // Opens the sort dialog for this row's set; of all the dialog callbacks, only
            // dismissal is acted on.
            holder.llSortThisSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (shrinkAll) return;

                        ViewHolder vH = getViewHolder(view);
                        // Captured before the dialog opens, so that the row which is refreshed on
                        // dismiss is the one that was tapped.
                        final int adapterPosition = vH.getAdapterPosition();
                        LineStarDialogHelper.showSortLineupSetDialog(mActivity, vH.mSet, new DialogObject.BottomDialogCallback() {
                            @Override
                            public void onTabSelected(int index) {

                            }

                            @Override
                            public void onResetSelected() {

                            }

                            @Override
                            public void onFilterSelected(int index) {

                            }

                            @Override
                            public void onFilterBannerSelected() {

                            }

                            @Override
                            public void onBottomButtonSelected() {

                            }

                            // Rebinds the row after sorting so that its inner list shows the new
                            // order.
                            @Override
                            public void onDismissCompleted() {
                                notifyItemChanged(adapterPosition);
                            }

                            @Override
                            public void onBeginDeploy() {

                            }

                            @Override
                            public void onFinishedDeploy() {

                            }

                            @Override
                            public void onFileLocationReceived(Uri fileUri) {

                            }

                            @Override
                            public void onOtherDialogDismissed() {

                            }

                            @Override
                            public void onNavItemDataUpdated(NavItemEnum navItem) {

                            }

                            @Override
                            public void onPDSalaryUpdateTick() {

                            }

                            @Override
                            public void onPDSalaryDataUpdated() {

                            }

                            @Override
                            public void onPDSalaryListUpdated(List<SalaryInfo> list) {

                            }

                            @Override
                            public void onPlayerDatabaseUpdateSport() {

                            }

                            @Override
                            public void onPlayerDatabaseUpdatePeriod() {

                            }

                            @Override
                            public void onPlayerDatabaseUpdateSort() {

                            }

                            @Override
                            public void onPDUpdatePositionFilter() {

                            }

                            @Override
                            public void onPlayerDatabaseUpdateSite() {

                            }

                            @Override
                            public void onPDNewsItemsUpdated(NavItemEnum dashboardType) {

                            }

                            @Override
                            public void onSearchStringProcessed(String searchText) {

                            }

                            @Override
                            public void onViewSelectionMade(int resId) {

                            }

                            @Override
                            public void onPDPlayerLoveHateChanged() {

                            }

                            @Override
                            public void onPDFiltersCleared() {

                            }
                        });
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            // Leaves both move mode and merge mode, and rebinds every row to hide its overlays.
            holder.tvCancelMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shrinkAll) return;

                    mLineupToMove = null;
                    mMergeSet = null;

                    notifyDataSetChanged();
                }
            });

            holder.tvMoveLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (shrinkAll) return;

                        // With no merge pending, the tapped row becomes the destination for
                        // mLineupToMove.
                        ViewHolder vH = getViewHolder(v);
                        // In merge mode the set whose Merge was tapped takes this one, as the Merge sheet merges.
                        if (vH != null && mMergeSet != null) {
                            mergeLineupSets(mMergeSet, vH.mSet);
                        } else if (vH != null) {
                            moveLineup(vH.mSet, vH.mLineupAdapter, mLineupToMove);
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            // A tap on the row notifies both callbacks, then moves the selection only if the row
            // differs from the current one; in that case every row is rebound so that the
            // highlight moves.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ViewHolder vH = getViewHolder(view);
                        if (mCallback != null && vH != null && vH.mSet != null) {
                            mCallback.onViewLineupSet(vH.mLineupAdapter, vH.mSet, view, vH.getAdapterPosition());
                        }
                        if (mSimpleCallback != null && vH != null && vH.mSet != null) {
                            mSimpleCallback.onSelectLineupSet(vH.mLineupAdapter, vH.mSet, view, vH.getAdapterPosition());
                        }

                        if (vH != null) {
                            Log.d("LineupSetsAdapter", String.format("%d selected", vH.getAdapterPosition()));
                            Log.d("LineupSetsAdapter", String.format("%d old", selectedIndex));
                            if (selectedIndex != vH.getAdapterPosition()) {
                                Log.d("LineupSetsAdapter", String.format("%d set", vH.getAdapterPosition()));
                                setSelectedIndex(vH.getAdapterPosition());
                                if (mCallback != null) {
                                    mCallback.onSelectedSetUpdated();
                                }
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return holder;
    }

    /**
     * Removes the lineup from the first set on the same slate that holds it, adds it to targetSet,
     * expands that set, ends move mode and selects the target. lineupAdapter only has its first
     * item refreshed; the full notify at the end rebinds each row.
     */
    public void moveLineup(LineupSet targetSet, SimpleLineupAdapter lineupAdapter, Lineup lineup) {
        synchronized (mLineupSets) {
            // Only one source set is changed, because the loop stops at the first match.
            for (LineupSet set : mLineupSets) {
                if (set.mLineupSetEntity.SlateId == lineup.getSlateId() && set.containsLineup(lineup)) {
                    set.removeLineup(lineup);
                    break;
                }
            }
        }
        targetSet.addLineup(lineup);
        lineupAdapter.notifyItemChanged(0);
        targetSet.mExpanded = true;
        mLineupToMove = null;

        setSelectedIndex(getIndexOfSet(targetSet));
        if (mCallback != null) {
            mCallback.onSelectedSetUpdated();
        }
        notifyDataSetChanged(); //Remove button
    }

    /**
     * Copies into targetSet every lineup from srcSet that is not identical to one already in the
     * target, using the slate's requirements for the comparison. Then srcSet is deleted, the
     * target is saved through the callback and selected, and a toast reports the counts.
     */
    public void mergeLineupSets(LineupSet targetSet, LineupSet srcSet) {
        try {
            int mergeAddedCount = 0;
            int mergeIdenticalCount = 0;

            // The limit is checked on the raw totals before duplicates are removed; for example,
            // 100 plus 60 lineups is refused even if 20 of them would be discarded as duplicates.
            if (targetSet.getLineupsCount() + srcSet.getLineupsCount() > 150) {
                UtilityHelper.showCustomToast(mActivity, "Merge failed. Merged set cannot exceed 150 lineups.");
                return;
            }

            SlateJson slate = targetSet.getSlate();
            // Each source lineup is compared with every target lineup, so the work grows with the
            // product of the two set sizes.
            for (Lineup newL : srcSet.getLineups()) {
                boolean lineupIdentical = false;
                for (Lineup ourL : targetSet.getLineups()) {
                    if (ourL.isLineupIdentical(newL, slate.LineupRequirements)) {
                        mergeIdenticalCount++;
                        lineupIdentical = true;
                        break;
                    }
                }
                if (!lineupIdentical) {
                    mergeAddedCount++;
                    targetSet.addLineup(newL);
                }
            }

            // "[M]" is appended on each merge, so a set merged twice reads "Name[M][M]".
            targetSet.mLineupSetEntity.SetName = targetSet.mLineupSetEntity.SetName + "[M]"; //Let the user know it was merged
            targetSet.mExpanded = true;
            mMergeSet = null;
            mLineupToMove = null;

            // Passing -1 makes finalizeDeleteSet rebind the whole list, because the source row's
            // position is not known here.
            finalizeDeleteSet(srcSet, -1);

            if (mCallback != null) {
                mCallback.onSaveLineupsSet(targetSet);
            }

            setSelectedIndex(getIndexOfSet(targetSet));
            if (mCallback != null) {
                mCallback.onSelectedSetUpdated();
            }

            //Final notification
            UtilityHelper.showCustomToast(mActivity, String.format("Merge Complete. %d lineups merged, discarded %d duplicates.", mergeAddedCount, mergeIdenticalCount));
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Asks for confirmation before deleting; "no" simply closes the dialog, and a null set shows
     * nothing at all.
     */
    public void showDeleteLineupSetConfirmationDialog(final LineupSet lineupSet, final int adapterPosition) {
        if (lineupSet == null) return;

        new AlertDialog.Builder(mActivity)
                .setTitle("Delete Lineup Set?")
                .setMessage("Do you really want to delete this lineup set?")
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finalizeDeleteSet(lineupSet, adapterPosition);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Removes the top set only when it holds exactly one lineup, that lineup is not filled, and
     * generation is not running. In every other case null is passed on, and finalizeDeleteSet logs
     * and returns.
     */
    public void deleteGenSet() {
        LineupSet set = null;
        if (getAllSets() != null && getAllSets().size() > 0 && getAllSets().get(0).getLineupsCount() == 1 && !getAllSets().get(0).getLineupAtIndex(0).isFilled()) {
            if (!getAllSets().get(0).mIsGenerating) { //Not currently generating
                Log.d("lineGen", "generation r");
                set = getAllSets().get(0);
            } else {
                Log.d("lineGen", "generation d");
            }
        }

        // Position 0 matches the only row this method can remove, which is the top one.
        finalizeDeleteSet(set, 0); //If this set is not actually deleting, just move on
    }

    /**
     * Removes the set from the list, detaches its listener and keeps selectedIndex pointing at a
     * valid row, then notifies the view and the callback. A set that is not in the list still
     * triggers the notifications and both callbacks.
     */
    private void finalizeDeleteSet(final LineupSet set, int adapterPosition) {
        try {
            if (set == null) {
                Log.e("FSC", "finalizeDeleteSet: set not set.");
                return;
            }
            synchronized (mLineupSets) {
                int removedIndex = mLineupSets.indexOf(set);
                if (removedIndex >= 0) {
                    mLineupSets.remove(set);
                    set.setCallback(null);
                    // Deleting a row above the selection shifts the selection up with it; for
                    // example, with rows A, B, C and C selected at 2, deleting A leaves C selected
                    // at 1.
                    if (removedIndex < selectedIndex) {
                        selectedIndex--;
                    }
                }
            }

            // Deleting the selected last row moves the selection to the new last row, for example
            // from 2 to 1 when C is removed from A, B, C. An emptied list gives -1.
            if (selectedIndex >= mLineupSets.size()) {
                selectedIndex--;
            }

            // With a known position, only the removed row and the rows after it are notified, so
            // that their bound positions are refreshed; otherwise the whole list is rebound.
            if (adapterPosition >= 0) {
                notifyItemRemoved(adapterPosition);

                // Update the state
                int itemCount = getItemCount() - adapterPosition;
                if (itemCount > 0) {
                    notifyItemRangeChanged(adapterPosition, itemCount);
                }
            } else {
                //No position given, refresh all items
                notifyDataSetChanged();
            }

            if (mCallback != null) {
                mCallback.onDeleteLineupSet(set);
            }

            if (mCallback != null) {
                mCallback.onSelectedSetUpdated();
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }


    /**
     * Fills a row from mLineupSets[position]: the selection colors, the summary text or the
     * generating state, the move or merge overlay, warnings, and the inner lineup list. The holder
     * is tagged and registered here, which is what lets getViewHolder and the live-update methods
     * find it.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            LineupSet set = null;
            synchronized (mLineupSets) {
                set = mLineupSets != null ? mLineupSets.get(position) : null;
            }

            // Outside a dialog the selected row's text is color1 (white in the dark theme): the accent tint below finds
            // no background on the row, which shows the main window's surface.
            // Inside a dialog it is drawn with the same colors as an unselected row.
            if (position == selectedIndex) {
                // Outside a dialog, the selected row gets color1 text, a white warning icon tint
                // and the theme accent as its background.
                if (!inDialog) {
                    int white = mActivity.getResources().getColor(UtilityHelper.getColor1ResourceId(mActivity));
                    holder.tvSetName.setTextColor(white);
                    holder.tvSetDesc.setTextColor(white);
                    holder.tvLineupCnt.setTextColor(white);

                    UtilityHelper.ApplyColorFilter(holder.itemView.getContext(), R.color.fscLineStar_white, holder.ivWarning);
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(holder.itemView.getContext(), UtilityHelper.getAccentColorFromTheme(holder.itemView.getContext()), holder.itemView);
                } else {
                    UtilityHelper.ApplyColorFilter(holder.itemView.getContext(), UtilityHelper.getColorDarkRedResourceId(holder.itemView.getContext()), holder.ivWarning);
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(holder.itemView.getContext(), UtilityHelper.getBackgroundFloatingColorFromTheme(holder.itemView.getContext()), holder.itemView);

                    int oldColor = UtilityHelper.getColor1ResourceId(mActivity);
                    oldColor = mActivity.getResources().getColor(oldColor);
                    holder.tvSetName.setTextColor(oldColor);
                    holder.tvSetDesc.setTextColor(oldColor);
                    holder.tvLineupCnt.setTextColor(oldColor);
                }
            } else {
                UtilityHelper.ApplyColorFilter(holder.itemView.getContext(), UtilityHelper.getColorDarkRedResourceId(holder.itemView.getContext()), holder.ivWarning);
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(holder.itemView.getContext(), UtilityHelper.getBackgroundFloatingColorFromTheme(holder.itemView.getContext()), holder.itemView);

                int oldColor = UtilityHelper.getColor1ResourceId(mActivity);
                oldColor = mActivity.getResources().getColor(oldColor);
                holder.tvSetName.setTextColor(oldColor);
                holder.tvSetDesc.setTextColor(oldColor);
                holder.tvLineupCnt.setTextColor(oldColor);
            }

            // The slate may be null if the period does not know this id; the slate label then
            // shows "-".
            SlateJson slate = mPeriod.getSlate(set.mLineupSetEntity.SlateId);

            // The tag must be set on every bind, because click listeners resolve the current set
            // through it.
            holder.mSet = set;
            holder.itemView.setTag(holder);
            synchronized (mHolderList) {
                if (!mHolderList.contains(holder)) {
                    mHolderList.add(holder);
                }
            }

            //Populate fields with data
            double totalScore = 0;
            double totalProj = 0;
            // A generating set shows only the model description and "Generating...", and its score
            // and projection baselines stay at 0.
            if (set.mIsGenerating) {
                String setDesc = "";

                LineupGenerationMethod method = set.mLineupSetEntity.getModel();
                if (method != null)
                    setDesc = method.GetShortDescription();

                if (setDesc.length() > 0) {
                    setDesc = String.format("%s", setDesc);
                } else {
                    setDesc = String.format("");
                }
                holder.tvSetDesc.setText(setDesc);

                holder.tvLineupCnt.setText(String.format("Generating..."));
            } else {
                int runningCount = set.getLineupsCount();

                String timeText = "";
                if (set.mLineupSetEntity != null) {
                    PrettyTime p = new PrettyTime(new Date());
                    timeText = p.format(set.mLineupSetEntity.getTime());
                }

                holder.tvLineupCnt.setText(String.format("%d lineups \u2022 %s", set.getLineupsCount(), timeText));

                String setDesc = "";
                LineupGenerationMethod method = set.mLineupSetEntity.getModel();
                if (method != null)
                    setDesc = method.GetShortDescription();

                if (setDesc.length() > 0) {
                    setDesc = String.format("%s \u2022 %.1f Avg Proj", setDesc, set.getLiveAverageProj());
                } else {
                    setDesc = String.format("%.1f Avg Proj", set.getLiveAverageProj());
                }
                holder.tvSetDesc.setText(setDesc);

                holder.tvSalary.setText(String.format("$%d", (int) set.getAverageCost()));

                totalProj = set.getLiveAverageProj();
                totalScore = set.getAverageScore();
                holder.tvScored.setText(String.format("%.1f", totalScore));

                holder.tvProj.setText(String.format("%.1f", totalProj));

                PrettyTime p = new PrettyTime(new Date());
                String timeText2 = p.format(set.mLineupSetEntity.getTime());
                holder.tvTime.setText(timeText2);
            }


            // Stored as the baseline for refreshQuickSalaryUpdates, so that it animates only
            // values that change after this bind.
            holder.mLastAvgScore = totalScore;
            holder.mLastAvgProj = totalProj;

            // Merge mode takes precedence over move mode. In merge mode the overlay appears on
            // other sets from the target's slate; in move mode it appears on sets from the
            // lineup's slate that do not already hold it.
            boolean showMoveOverlay = false;
            if (mMergeSet != null) {
                if (set.mLineupSetEntity.SlateId != mMergeSet.mLineupSetEntity.SlateId || set == mMergeSet) {
                    showMoveOverlay = false;
                } else {
                    holder.tvMoveLineup.setText("Merge With This Set");
                    holder.tvCancelMove.setText("Cancel Merge");
                    showMoveOverlay = true;
                }
            } else if (mLineupToMove != null) {
                if (set.mLineupSetEntity.SlateId != mLineupToMove.getSlateId() || set.containsLineup(mLineupToMove)) {
                    showMoveOverlay = false;
                } else {
                    holder.tvMoveLineup.setText("Move Lineup Here");
                    holder.tvCancelMove.setText("Cancel Move");
                    showMoveOverlay = true;
                }
            }
            holder.llMoveContent.setVisibility(showMoveOverlay ? View.VISIBLE : View.GONE);

            // A zero-projection warning takes precedence over a missing-player one; for example,
            // one such lineup yields "1 Lineup with a ZERO! (name list)" and three incomplete ones
            // yield "3 Lineups are missing one or more players."
            int setLineupsWithZeroProj = set.getLineupCountWithZeroProj();
            int lineupsMissingPlayers = set.getLineupCountWithMissingPlayers();
            String errorText = null;
            if (setLineupsWithZeroProj > 0) {
                StringBuilder sb = new StringBuilder();
                for (String playerName : set.getPlayersWithZeroProj()) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(playerName);
                }
                errorText = String.format("%d Lineup%s with a ZERO! (%s)", setLineupsWithZeroProj, setLineupsWithZeroProj == 1 ? "" : "s", sb);
            } else if (lineupsMissingPlayers > 0) {
                errorText = String.format("%d Lineup%s missing one or more players.", lineupsMissingPlayers, lineupsMissingPlayers == 1 ? " is" : "s are" );
            }

            holder.tvError.setText(errorText);
            holder.tvError.setVisibility(errorText != null ? View.VISIBLE : View.GONE);

            LineupGenerationMethod method = set.mLineupSetEntity.getModel();
            holder.ivWarning.setVisibility(setLineupsWithZeroProj > 0 ? View.VISIBLE : View.GONE );
            holder.tvModelName.setText(method != null ? method.GetShortDescription() : "");
            holder.ivModel.setImageResource(method != null ? method.GetImageResourceId() : 0);
            holder.tvSlateName.setText(slate != null ? slate.mSlateName : "-");
            holder.tvSetName.setText(set.mIsGenerating ? "Optimized Set" : set.mLineupSetEntity.SetName);

            // The inner list is shown only for expanded sets, and never while shrinkAll is on.
            holder.recyclerSimpleLineups.setVisibility(set.mExpanded && !shrinkAll ? View.VISIBLE : View.GONE );

            if (set.mExpanded && !shrinkAll) {
                // The inner adapter's return value decides whether to scroll back to the first
                // lineup, and that is done only when it has items.
                boolean scrollFirst = holder.mLineupAdapter.setLineupSet(set);
                if (scrollFirst && holder.mLineupAdapter.getItemCount() > 0) {
                    holder.recyclerSimpleLineups.smoothScrollToPosition(0);
                }
                holder.recyclerSimpleLineups.setVisibility(View.VISIBLE);

                holder.tvTapToToggle.setText("Tap To Hide Lineups");
                holder.ivTapToggle.setImageResource(R.drawable.baseline_unfold_more_black_18dp);
            } else {
                holder.recyclerSimpleLineups.setVisibility(View.GONE);

                holder.tvTapToToggle.setText("Tap To Show Lineups");
                holder.ivTapToggle.setImageResource(R.drawable.baseline_unfold_less_black_18dp);
            }

            holder.llGenerating.setVisibility(set.mIsGenerating ? View.VISIBLE : View.GONE );
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Read under the same lock used for writes, so the count matches the list at that moment.
     */
    @Override
    public int getItemCount() {
        synchronized (mLineupSets) {
            return mLineupSets.size();
        }
    }

    /**
     * Caches the row's views together with the set, inner adapter and last-shown averages that the
     * outer adapter attaches to the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llDeleteSet;
        LinearLayout llViewExposure;
        LinearLayout llSortThisSet;
        LinearLayout llNewLineup;
        LinearLayout llMergeSets;
        LinearLayout llGenerating;
        LinearLayout llSetControls;
        TextView tvTime;
        TextView tvSalary;
        TextView tvProj;
        TextView tvScored;
        TextView tvLineupCnt;
        LinearLayout llSetDetails;
        TextView tvSlateName;
        TextView tvModelName;
        ImageView ivModel;
        TextView tvSetName;
        TextView tvSportFact;
        TextView tvOptimizingText;
        RecyclerView recyclerSimpleLineups;
        SimpleLineupAdapter mLineupAdapter;
        TextView tvMoveLineup;
        LinearLayout llMoveContent;
        TextView tvCancelMove;
        TextView tvTapToToggle;
        ImageView ivTapToggle;

        TextView tvError;
        TextView tvSetDesc;
        ImageView ivWarning;

        LineupSet mSet = null;
        /**
         * Averages last written into tvScored and tvProj; they are compared against fresh values
         * to decide whether to animate.
         */
        double mLastAvgScore;
        double mLastAvgProj;

        public ViewHolder(View itemView) {
            super(itemView);
            llDeleteSet = itemView.findViewById(R.id.llDeleteSet);
            llViewExposure = itemView.findViewById(R.id.llViewExposure);
            llSortThisSet = itemView.findViewById(R.id.llSortThisSet);
            llNewLineup = itemView.findViewById(R.id.llNewLineup);
            llMergeSets = itemView.findViewById(R.id.llMergeSets);
            llGenerating = itemView.findViewById(R.id.llGenerating);
            llSetControls = itemView.findViewById(R.id.llSetControls);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvSalary = itemView.findViewById(R.id.tvSalary);
            tvProj = itemView.findViewById(R.id.tvProj);
            tvScored = itemView.findViewById(R.id.tvScored);
            tvLineupCnt = itemView.findViewById(R.id.tvLineupCnt);
            llSetDetails = itemView.findViewById(R.id.llSetDetails);
            tvSlateName = itemView.findViewById(R.id.tvSlateName);
            tvModelName = itemView.findViewById(R.id.tvModelName);
            ivModel = itemView.findViewById(R.id.ivModel);
            tvSetName = itemView.findViewById(R.id.tvSetName);
            tvSportFact = itemView.findViewById(R.id.tvSportFact);
            tvOptimizingText = itemView.findViewById(R.id.tvOptimizingText);
            recyclerSimpleLineups = itemView.findViewById(R.id.recyclerSimpleLineups);
            tvMoveLineup = itemView.findViewById(R.id.tvMoveLineup);
            llMoveContent = itemView.findViewById(R.id.llMoveContent);
            tvCancelMove = itemView.findViewById(R.id.tvCancelMove);
            tvTapToToggle = itemView.findViewById(R.id.tvTapToToggle);
            ivTapToggle = itemView.findViewById(R.id.ivTapToggle);

            tvError = itemView.findViewById(R.id.tvError);
            tvSetDesc = itemView.findViewById(R.id.tvSetDesc);
            ivWarning = itemView.findViewById(R.id.ivWarning);
        }
    }

    /**
     * Size preset for lineup rows, stored in preferences by its integer value 0, 1 or 2.
     */
    public enum LineupDisplayMode {
        Tiny(0),
        Medium(1),
        Large(2);

        private int value;

        private LineupDisplayMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;

        }
        /**
         * Any value outside 0 to 2 falls back to Medium.
         */
        public static LineupDisplayMode fromInt(int lineupDisplayMode) {
            switch (lineupDisplayMode) {
                case 0:
                    return LineupDisplayMode.Tiny;
                case 1:
                    return LineupDisplayMode.Medium;
                case 2:
                    return LineupDisplayMode.Large;
                default:
                    return LineupDisplayMode.Medium;
            }
        }

        /**
         * Label shown for each mode; Medium is labelled "Default".
         */
        public String getName() {
            switch (this.value) {
                case 0:
                    return "Tiny";
                case 1:
                    return "Default";
                case 2:
                    return "Large";
                default:
                    return "";
            }
        }

        public int getImage() {
            switch (this.value) {
                case 0:
                    return R.drawable.lineupsize_small;
                case 1:
                    return R.drawable.lineupsize_med;
                case 2:
                    return R.drawable.lineupsize_large;
                default:
                    return R.drawable.lineupsize_med;
            }
        }

    }

    /**
     * Events raised by the list of sets; the inner SimpleLineupAdapter is also handed an
     * implementation of it in onCreateViewHolder.
     */
    public interface LineupSetsCallback {
        void onViewLineupSet(SimpleLineupAdapter lineupAdapter, LineupSet set, View sharedView, int index);
        void onEditLineup(LineupSet set, Lineup lineup);
        void onCloneLineup(LineupSet set, Lineup lineup);
        void onDeleteLineup(LineupSet set, Lineup lineup);
        void onOptimizeLineup(LineupSet set, Lineup lineup);
        void onMoveLineup(LineupSet set, Lineup lineup);
        void onDeleteLineupSet(LineupSet set);
        void onSelectedSetUpdated();
        void onSaveLineupsSet(LineupSet set);
        void onRenameLineupSet(LineupSet set);
        void onDisplayLineupUpdated();
        void onViewSetExposure(LineupSet set);
    }

    /**
     * A lighter listener notified only when a row is tapped, alongside LineupSetsCallback.
     */
    public interface SimpleLineupSetsCallback {
        void onSelectLineupSet(SimpleLineupAdapter lineupAdapter, LineupSet set, View sharedView, int index);
    }

    /**
     * Eases at both ends: t=0 gives 0.5+cos(π)/2 = 0, t=0.5 gives 0.5+cos(1.5π)/2 = 0.5, and t=1
     * gives 0.5+cos(2π)/2 = 1, with the fastest change in the middle.
     */
    private class CustomAccelerateDecelerateInterpolator implements Interpolator {
        public float getInterpolation(float paramFloat) {
            return (float) (0.5D + Math.cos(3.141592653589793D * (paramFloat + 1.0F)) / 2.0D);
        }
    }
}
