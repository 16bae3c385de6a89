/*
 * Shows a bottom sheet listing the team stacks that a StackFinder produces for the selected period
 * and slate. initializeAndDisplay finds the views, wires the header category and stat rows, and
 * shows the sheet. dObjectOnFinishedDeploy then calls init, which checks period, slate and
 * membership, puts the finder in view-only mode, and builds the position filters, adapters and
 * finder callbacks. After that it labels the tabs, fills the header stat columns and ties header
 * scrolling and touches to the list rows. Tab taps open drawers for sizes, teams, sort and
 * options, and any other dialog closing reruns the whole deploy step. Finder events are posted to
 * the main looper to update the stack count and the empty or generating state, and dismissing the
 * sheet saves the slate's lineup options asynchronously.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StackFinderDialog extends CustomBottomSheet {
    /**
     * Taken from PlayerDatabase in init. The slate is also read on dismiss to save its lineup
     * options, so both stay null if the sheet closes before init gets past its checks.
     */
    private SportPeriod mSelectedPeriod;
    private SlateJson mSelectedSlate;

    /**
     * Feeds recyclerStackList. It is also the source the synced scroll and touch listeners use to
     * keep every row's stat columns aligned with the header.
     */
    TeamStackRecyclerAdapter stackAdapter = null;
    /**
     * Tracks which teams are included, and its included-team count decides which empty-list
     * message updateNoStacksText shows.
     */
    TeamStackOwnershipAdapter teamStackAdapter = null;
    StackTypesAdapter stackTypesAdapter = null;
    /**
     * Container that would take the purchase footer row inflated at the end of init.
     */
    LinearLayout llNotPremium = null;
    /**
     * The generating indicator and the empty-list text are toggled together by updateNoStacksText
     * and by the finder's generation callbacks.
     */
    LinearLayout llGenerating = null;
    TextView tvNoStacks = null;
    RecyclerView recyclerStackList = null;
    /**
     * Stays null when init returns before the finder is created; dObjectOnFinishedDeploy checks
     * for this and dismisses the sheet.
     */
    StackFinder mStackFinder = null;

    RecyclerView rvHeaderCategory = null;
    RecyclerView rvHeaderStat = null;
    v95_StatAdapter headerStatAdapter = null;
    StatCategoryAdapter mStatCatAdapter = null;
    NorbeVikUserProfileJson profile = null;
    /**
     * The listeners are kept so that a later deploy can remove them from the header rows before
     * adding new ones, which keeps each header from collecting duplicate listeners.
     */
    SyncedRecyclerStatScrollListener mHeaderScrollListener = null;
    SyncedRecyclerItemTouchListener mHeaderTouchListener = null;


    /**
     * Only hands the context to the base sheet. Views are looked up in initializeAndDisplay and
     * the finder is built in init, so no field is usable before those run.
     */
    public StackFinderDialog(Context context){
        super(context);

    }

    @Override
    public void initializeAndDisplay() {

        DialogObject newDialog = this.getDialogObject();

        newDialog.setTitle("Stack Finder");
        newDialog.setTabSection(true);
        View baseView = newDialog.getBaseView();


        // Every view comes from the dialog object's base view, so these lookups depend on the
        // layout that DialogObject inflated.
        llNotPremium = baseView.findViewById(R.id.llNotPremium);
        llGenerating = baseView.findViewById(R.id.llGenerating);
        tvNoStacks = baseView.findViewById(R.id.tvNoStacks);
        recyclerStackList = baseView.findViewById(R.id.recyclerStackList);
        rvHeaderCategory = baseView.findViewById(R.id.rvHeaderCategory);
        rvHeaderStat = baseView.findViewById(R.id.rvHeaderStat);

        rvHeaderCategory.setVisibility(View.VISIBLE);
        rvHeaderStat.setVisibility(View.VISIBLE);
        // The category adapter starts with null items and is given the stat adapter so the two
        // header rows can work together. dObjectOnFinishedDeploy fills both with real items.
        headerStatAdapter = new v95_StatAdapter(mContext, false);
        mStatCatAdapter = new StatCategoryAdapter(null,headerStatAdapter);
        ViewHelper.initializeCategoryStats(mContext, rvHeaderCategory, rvHeaderStat, mStatCatAdapter, headerStatAdapter);

        // The header rows are shown empty here; their columns are filled in
        // dObjectOnFinishedDeploy.
        this.show();

    }

    /**
     * Each early return stops setup partway through, so any field assigned after that point is not
     * set by this call. On the first run this leaves mStackFinder null, and the deploy step closes
     * the sheet.
     */
    public void init() {
        mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (mSelectedPeriod == null) {
            UtilityHelper.showCustomToast(this.mContext, "Period is not yet set.");
            return;
        }

        mSelectedSlate = mSelectedPeriod.getSelectedSlate();
        if (mSelectedSlate == null) {
            UtilityHelper.showCustomToast(this.mContext, "Slate is not yet set.");
            return;
        }

        // Non-members are stopped here with a toast before any finder or adapter is created.
        profile = PlayerDatabase.getInstance().getUserProfile();
        if (profile == null || !profile.isSubscribed()) {
            Toast.makeText(mContext, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
            return;
        }

        // Casting mContext to Activity requires the sheet to be built with an Activity context;
        // any other Context throws ClassCastException here and at the later casts.
        stackTypesAdapter = new StackTypesAdapter((Activity)mContext);
        mStackFinder =  mSelectedPeriod.getStackFinderViewOnly(null);
        if (mStackFinder == null) {
            Log.e("FSC", "StackFinder wasnt created.");
            return;
        }
        // The finder is flagged view-only, its primary-stack setting is set to 1, and it is
        // prepared for the chosen slate before any adapter reads from it.
        mStackFinder.mViewOnly = true;
        mStackFinder.setStackPrimary(1);
        mStackFinder.setupForCurrentSlate(mSelectedSlate);

        // When the stack-type selection changes, the largest selected size is compared with the
        // finder's size. Only a real difference marks the options as changed. For example,
        // selecting sizes 3 and 4 while the finder holds 3 sets it to 4 and raises
        // mOptionsChanged; selecting 3 again leaves both alone.
        stackTypesAdapter.setCallback(new StackTypesAdapter.StackPercentCallback() {
            @Override
            public void onStackStatusChanged() {
                int selSize = stackTypesAdapter.getLargestStackSizeSelected();
                if (selSize != mStackFinder.mStackSize) {
                    mStackFinder.mOptionsChanged = true;
                    mStackFinder.mStackSize = selSize;
                }


            }
        });



        // positionStrings is the ordered, duplicate-free list of filter labels. positionFilters
        // holds the labels that are also in the finder's primary allowed set, which become the
        // preselected filters. primaryPosAllowed is the comma-separated text of those same labels.
        List<String> positionStrings = new ArrayList<String>();
        StringBuilder primaryPosAllowed = new StringBuilder();
        List<String> positionFilters = new ArrayList<>();


        Set<String> primaryStackPos = mStackFinder.getPrimaryStackPositionsAllowed();
        List<String> posFilterList = mSelectedPeriod.getSportDescription().getPositionFilterList();
        // Hockey with a position filter list takes this branch. Every wing requirement contributes
        // both LW and RW, whatever positions it lists. Every other requirement contributes each
        // position it lists, and the first sighting of a label decides whether it is preselected.
        if (mSelectedPeriod.getSport() == SportType.Hockey && posFilterList != null) {
            List<PositionRequirement> positionRequirements = mSelectedPeriod.getPositionRequirements();

            for (PositionRequirement posReq : mSelectedPeriod.getPositionRequirements()) {
                if (mSelectedPeriod.getSport() == SportType.Hockey && posReq.isWingPosition()) {

                    if (!positionStrings.contains("LW")) {
                        positionStrings.add("LW");
                        if (primaryStackPos != null && primaryStackPos.contains("LW")) {
                            positionFilters.add("LW");
                            if (primaryPosAllowed.length() > 0) primaryPosAllowed.append(", ");
                            primaryPosAllowed.append("LW");
                        }
                    }

                    if (!positionStrings.contains("RW")) {
                        positionStrings.add("RW");
                        if (primaryStackPos != null && primaryStackPos.contains("RW")) {
                            positionFilters.add("RW");
                            if (primaryPosAllowed.length() > 0) primaryPosAllowed.append(", ");
                            primaryPosAllowed.append("RW");
                        }
                    }

                } else {
                    String[] posArray = posReq.getPositionList();
                    // A requirement with no position list adds nothing.
                    if (posArray == null) continue;
                    for (String pos : posArray) {
                        if (!positionStrings.contains(pos)) {
                            positionStrings.add(pos);
                            if (primaryStackPos != null && primaryStackPos.contains(pos)) {
                                positionFilters.add(pos);
                                if (primaryPosAllowed.length() > 0) primaryPosAllowed.append(", ");
                                primaryPosAllowed.append(pos);
                            }
                        }
                    }
                }
            }
        } else {
            // For other sports, a single-position requirement adds its position unless the sport
            // is baseball and the position is P, SP or RP, compared case-insensitively. Example: a
            // baseball requirement ["SP"] adds nothing, and ["C"] adds "C".
            for (PositionRequirement posReq : mSelectedPeriod.getPositionRequirements()) {
                String[] posArray = posReq.getPositionList();
                if (posArray != null && posArray.length == 1 && !positionStrings.contains(posArray[0])) {
                    if (mSelectedPeriod.getSport() != SportType.Baseball ||
                            (!posArray[0].equalsIgnoreCase("P") && !posArray[0].equalsIgnoreCase("SP") &&
                                    !posArray[0].equalsIgnoreCase("RP"))) {
                        positionStrings.add(posArray[0]);
                        if (primaryStackPos != null && primaryStackPos.contains(posArray[0])) {
                            positionFilters.add(posArray[0]);
                            if (primaryPosAllowed.length() > 0) primaryPosAllowed.append(", ");
                            primaryPosAllowed.append(posArray[0]);
                        }
                    }
                }

                // Multi-position requirements, such as a flex slot, add each position not already
                // listed, with the same pitcher exclusion for baseball.
                if (posArray != null && posArray.length > 1) {
                    for (String pos : posArray) {
                        if (!positionStrings.contains(pos)) {
                            // For football, the defense names d, def and DST are added only if
                            // none of "D", "DST" or "Def" is already present. That check is
                            // case-sensitive, while the name match is not.
                            if (mSelectedPeriod.getSport() == SportType.Football && (pos.equalsIgnoreCase("d") || pos.equalsIgnoreCase("def") || pos.equalsIgnoreCase("DST"))) {
                                if (!positionStrings.contains("D") && !positionStrings.contains("DST") && !positionStrings.contains("Def"))
                                    positionStrings.add(pos);
                            } else if (mSelectedPeriod.getSport() != SportType.Baseball ||
                                    (!pos.equalsIgnoreCase("P") && !pos.equalsIgnoreCase("SP") &&
                                            !pos.equalsIgnoreCase("RP"))) {
                                positionStrings.add(pos);
                            }

                            // This check runs even when the position was skipped above, so an
                            // excluded position in the primary set can still reach
                            // positionFilters. It never gets a PositionFilter, though, because
                            // only positionStrings entries are turned into filters below.
                            if (primaryStackPos != null && primaryStackPos.contains(pos)) {
                                positionFilters.add(pos);
                                if (primaryPosAllowed.length() > 0) primaryPosAllowed.append(", ");
                                primaryPosAllowed.append(pos);
                            }
                        }
                    }
                }
            }
        }

        List<PositionFilter> defaultSelectedFilters = new ArrayList<>();
        List<PositionFilter> allFilters = new ArrayList<>();
        // Each label becomes a filter whose display text and position name are the same string. A
        // filter is preselected when any tag in positionFilters matches it, ignoring case.
        for (String s : positionStrings) {
            PositionFilter posFilter = new PositionFilter();
            posFilter.mFilterText = s;
            posFilter.mPositionName = s;

            for (String tag : positionFilters) {
                if (s.equalsIgnoreCase(tag)) {
                    defaultSelectedFilters.add(posFilter);
                }
            }

            allFilters.add(posFilter);
        }

        PositionRecylcerAdapter posFilterAdapter = new PositionRecylcerAdapter(allFilters, mContext);
        // Several positions can be selected at once. Each change replaces the finder's primary
        // allowed positions with the names of all selected filters, so clearing every filter gives
        // an empty set. Exceptions are reported rather than thrown out of the adapter callback.
        posFilterAdapter.setAllowMultiSelected(true);
        posFilterAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter position) {

            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {
                try {
                    Set<String> lPositionsAllowed = new HashSet<>();
                    for (PositionFilter posFilter : selectedFilters) {
                        lPositionsAllowed.add(posFilter.mPositionName);
                    }
                    mStackFinder.setPrimaryStackPositionsAllowed(lPositionsAllowed);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        }, null);

        posFilterAdapter.setSelectedFilters(defaultSelectedFilters);


        // The team ownership adapter reads from the same finder. All three of its callbacks are
        // left empty.
        teamStackAdapter = new TeamStackOwnershipAdapter((Activity)mContext, mStackFinder, true, false);

        teamStackAdapter.setCallback(new TeamStackOwnershipAdapter.TeamStackPercentCallback() {
            @Override
            public void onDataSorted() {

            }

            @Override
            public void onIncludedChanged() {
            }

            @Override
            public void onTotalPercentChanged() {

            }
        });

        // The stack-type choices come from the slate's lineup options, and the team list comes
        // from the games on this slate.
        LineupGenerateOptions lineupGenOps = mSelectedSlate.getLineupOptions();
        stackTypesAdapter.setStacks(lineupGenOps);
        teamStackAdapter.setGameList(mSelectedPeriod, mSelectedSlate, mSelectedPeriod.getGameInfoListForSlate(mSelectedSlate), null);
        // Called once for the primary positions and once for the secondary positions.
        setupStackPositionOverrideControl(true, mStackFinder);
        setupStackPositionOverrideControl(false, mStackFinder);

        SportType selSport = mSelectedPeriod.getSport();

        // The finder's per-player salary range is narrowed to the slate's range for non-exempt
        // positions. Example: a finder minimum of 3000 with a slate minimum of 3500 becomes 3500,
        // and a maximum above the slate maximum is lowered to it. The total salary is left
        // uncapped.
        int minIndvSalary = mSelectedPeriod.getMinSalaryForNonExemptPositions(mSelectedSlate);
        if (mStackFinder.mMinIndvSalary < minIndvSalary)
            mStackFinder.mMinIndvSalary = minIndvSalary;

        int maxIndvSalary = mSelectedPeriod.getMaxSalaryForNonExemptPositions(mSelectedSlate);
        if (mStackFinder.mMaxIndvSalary > maxIndvSalary)
            mStackFinder.mMaxIndvSalary = maxIndvSalary;

        mStackFinder.mMaxTotalSalary = Integer.MAX_VALUE;

        // The stack list shows the finder's stacks in a vertical list. parentRV gives the adapter
        // a reference to this list.
        stackAdapter = new TeamStackRecyclerAdapter(mStackFinder,mSelectedPeriod, (Activity)mContext);
        stackAdapter.parentRV = recyclerStackList;
        recyclerStackList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerStackList.setAdapter(stackAdapter);
        // Any scroll listeners left on the list are cleared before the adapter starts refreshing.
        recyclerStackList.clearOnScrollListeners();

        stackAdapter.setNavigateToOldLineupsArea(false);
        stackAdapter.refreshStacks();

        // Sets the first generating or empty state before any finder event arrives.
        this.updateNoStacksText(tvNoStacks, llGenerating, mStackFinder, teamStackAdapter);

        // Both events post to the main looper, so the view changes run on the UI thread whichever
        // thread raises them.
        mStackFinder.setCallback(new StackFinder.StackFinderEventsCallback() {
            @Override
            public void onGenerateComplete() {
                Handler mainThread = new Handler(mContext.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {

                        // Tab 2 shows how many stacks there are, and a null list counts as 0.
                        // Example: 12 stacks gives "STACKS(12)".
                        List<TeamStackContainer> newStacks = mStackFinder.getStacks(true);
                        setTabText(2, String.format("STACKS(%d)",newStacks != null ? newStacks.size() : 0));
                        updateNoStacksText(tvNoStacks, llGenerating, mStackFinder, teamStackAdapter);
                        stackAdapter.refreshStacks();

                    }
                });
            }

            @Override
            public void onGenerateStarted() {

                Handler mainThread = new Handler(mContext.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // While generating, the count is dropped from the tab and the indicator
                        // replaces the empty text.
                        setTabText(2, "STACKS");
                        llGenerating.setVisibility(View.VISIBLE);
                        tvNoStacks.setVisibility(View.GONE);
                        stackAdapter.refreshStacks();
                    }
                });

            }
        });

        // Members return here. Otherwise a purchase footer row is inflated into llNotPremium, and
        // tapping it opens the purchase screen.
        if (profile != null && profile.isSubscribed()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View inflatedView = inflater.inflate(R.layout.row_footernonpremium, llNotPremium, false);
        inflatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.gotoPurchaseActivity(mContext);
            }
        });
        llNotPremium.addView(inflatedView);
        return;

    }

    /**
     * Chooses the primary allowed set when p is true and the secondary set otherwise. It walks the
     * period's single-position requirements and joins those found in the set into comma-separated
     * text. Multi-position requirements are ignored, and any exception is reported instead of
     * thrown.
     */
    private void setupStackPositionOverrideControl(boolean p, StackFinder inStackFinder) {
        try {
            StringBuilder isPrimary = new StringBuilder();

            Set<String> starting = null;
            if (p) {
                starting = inStackFinder.getPrimaryStackPositionsAllowed();
            } else {
                starting = inStackFinder.getSecondaryStackPositionsAllowed();
            }

            for (PositionRequirement posReq : mSelectedPeriod.getPositionRequirements()) {
                String[] posArray = posReq.getPositionList();

                if (posArray != null && posArray.length == 1) {
                    if (starting != null && starting.contains(posArray[0])) {
                        if (isPrimary.length() > 0) isPrimary.append(", ");
                        isPrimary.append(posArray[0]);
                    }
                }

            }
        } catch (Exception e) {
            UtilityHelper.report(e);

        }
    }

    /**
     * A running generation takes priority: the indicator is shown and the method returns before
     * the final line can hide it. Otherwise the count from the last generation decides the result.
     * Above zero, the text is hidden. At zero, the message explains that no teams are included, or
     * that no lineup is set, or adds that stacks are limited to ones that fit the current lineup.
     */
    private void updateNoStacksText(TextView tvNoStacks, LinearLayout llGenerating, StackFinder inStackFinder, TeamStackOwnershipAdapter inAdapter) {
        int stackCnt = inStackFinder.getLastStacksGeneratedCnt();

        if (inStackFinder.getIsGenerating()) {
            llGenerating.setVisibility(View.VISIBLE);
            tvNoStacks.setVisibility(View.GONE);
            return;
        }

        if (stackCnt > 0) {
            tvNoStacks.setVisibility(View.GONE);
        } else {
            if (inAdapter.getIncludedTeams() == 0) {
                tvNoStacks.setText("No Stacks to display.\n\n0 teams have been included. Go to the Teams tab and include any teams you wish to stack.");
            } else if (!inStackFinder.isLineupSet()) {
                tvNoStacks.setText("No Stacks to display.\n\nChanging the options or teams will affect the displayed stacks.");
            } else {
                tvNoStacks.setText("No Stacks to display.\n\nChanging the options or teams will affect the displayed stacks.\n\nWhen using the Stack Finder on a lineup, it's limited to showing stacks that fit into that lineup.");
            }
            tvNoStacks.setVisibility(View.VISIBLE);
        }

        llGenerating.setVisibility(View.GONE);
    }

    @Override
    public void dObjectOnBeginDeploy() {

    }

    /**
     * init runs again on every deploy, so each run builds new adapters from the current database
     * state. A missing finder shows a toast and dismisses the sheet.
     */
    @Override
    public void dObjectOnFinishedDeploy() {
        init();

        if (mStackFinder == null) {
            UtilityHelper.showCustomToast(mContext, "Stack Finder could not be opened.");
            dismiss();
            return;
        }

        String sortS = mStackFinder.getSortMode().getDescription();
        if (mStackFinder.getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
            sortS = "Advanced";
        }
        // Tab labels map to the indices handled in dObjectOnFilterSelected: 0 Teams, 1 stack size
        // (for example size 3 gives "3-Player"), 2 the sort name, with "Advanced" in place of the
        // advanced mode's description, and 3 Options.
        setupSectionTabsWithExtraTopButton("Teams",String.format("%d-Player", mStackFinder.getStackSize()), String.format("%s", sortS), "Options", R.drawable.v95_icon_sort_ascending );

        // The stack list gets the full width and the base sheet's display height.
        final LinearLayout.LayoutParams lpCurr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight);
        recyclerStackList.setLayoutParams(lpCurr);

        // Exceptions here are reported, not thrown, so the header columns below are still built.
        try {
            if (profile == null || !profile.isSubscribed()) {
                Toast.makeText(mContext, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
                return;
            }

            List<TeamStackContainer> newStacks = mStackFinder.getStacks(true);
            setTabText(2, String.format("STACKS(%d)", newStacks != null ? newStacks.size() : 0));
            updateNoStacksText(tvNoStacks, llGenerating, mStackFinder, teamStackAdapter);
            stackAdapter.refreshStacks();

        }catch (Exception e) {
            UtilityHelper.report(e);
        }
        // Ten fixed total columns come first. Each one's index is its place in the list (0 to 9)
        // and its placeholder value is "0". Each gets category value 1, which is the category
        // list's size right after "Stack Totals" is added. The adapter's sample stats and
        // categories are appended after them.
        List<String> statTeamCategoryList = new ArrayList<>();
        List<StatInfo> statInfoList = new ArrayList<>();

        statTeamCategoryList.add("Stack Totals");
        statInfoList.add(new StatInfo(statInfoList.size(),"pOwn",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.add(new StatInfo(statInfoList.size(),"Proj",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByProjection));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.add(new StatInfo(statInfoList.size(),"Scored",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByScored));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.add(new StatInfo(statInfoList.size(),"Salary",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortBySalary));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.add(new StatInfo(statInfoList.size(),"Value",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByValue));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.add(new StatInfo(statInfoList.size(),"Ceiling",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByCeiling));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.add(new StatInfo(statInfoList.size(),"Floor",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByFloor));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.add(new StatInfo(statInfoList.size(),"Leverage",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByLeverage));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());
        statInfoList.add(new StatInfo(statInfoList.size(),"Safety",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortBySafety));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.add(new StatInfo(statInfoList.size(),"Daily",String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
        statInfoList.get(statInfoList.size() - 1).setStatLabelCategory(statTeamCategoryList.size());

        statInfoList.addAll(stackAdapter.getSampleStatInfoList());
        statTeamCategoryList.addAll(stackAdapter.getStatTeamCategoryList());

        // The header uses the database's global sort and prop sort modes, which are not
        // necessarily the finder's own sort mode.
        headerStatAdapter.setItems(statInfoList, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        headerStatAdapter.notifyDataSetChanged();
        mStatCatAdapter.setItems(statTeamCategoryList);
        // One scroll listener and one touch listener are shared by both header rows and every
        // row's stat list. The ones from the last deploy are removed first, then these are stored
        // for the next deploy.
        SyncedRecyclerStatScrollListener srssl = new SyncedRecyclerStatScrollListener(stackAdapter, recyclerStackList);
        srssl.setTopStatRV(rvHeaderStat);
        srssl.setTopCategoryRV(rvHeaderCategory);
        SyncedRecyclerItemTouchListener srtl = new SyncedRecyclerItemTouchListener(stackAdapter);
        if (mHeaderTouchListener != null) {
            rvHeaderStat.removeOnItemTouchListener(mHeaderTouchListener);
            rvHeaderCategory.removeOnItemTouchListener(mHeaderTouchListener);
        }
        if (mHeaderScrollListener != null) {
            rvHeaderStat.removeOnScrollListener(mHeaderScrollListener);
            rvHeaderCategory.removeOnScrollListener(mHeaderScrollListener);
        }
        mHeaderTouchListener = srtl;
        mHeaderScrollListener = srssl;
        rvHeaderStat.addOnItemTouchListener(srtl);
        rvHeaderCategory.addOnItemTouchListener(srtl);
        rvHeaderStat.addOnScrollListener(srssl);
        rvHeaderCategory.addOnScrollListener(srssl);

        // A sort request from the list updates the tab label first, then applies the sort to the
        // finder, refreshes the list and scrolls back to the top. Each row's stat recycler is
        // given the shared listeners as it is created, so it scrolls with the header.
        stackAdapter.setCallback(new TeamStackRecyclerAdapter.StackEventsCallback() {
            @Override
            public void onStackInsertedIntoLineup(TeamStackRecyclerAdapter adapter, TeamStackContainer stackContainer, Lineup lineup) {

            }

            @Override
            public void onSortMethodRequest(PlayerDatabase.PlayerSortMode sortMode, int statIndex) {
                try {
                    String sortS = sortMode.getDescription();
                    if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        sortS = "Advanced";
                    }
                    setupSectionTabsWithExtraTopButton("Teams",String.format("%d-Player", mStackFinder.getStackSize()), String.format("%s", sortS), "Options", R.drawable.v95_icon_sort_ascending );
                    mStackFinder.updateSortMode(sortMode, statIndex);
                    stackAdapter.refreshStacks();
                    recyclerStackList.getLayoutManager().scrollToPosition(0);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }

            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView) {
                recyclerView.addOnItemTouchListener(srtl);
                recyclerView.addOnScrollListener(srssl);
            }

        });


    }

    /**
     * Lineup options are saved only when both the slate and its options exist, which is not the
     * case if init stopped before reading the slate.
     */
    @Override
    public void dObjectOnDismissCompleted() {

        if (mSelectedSlate != null && mSelectedSlate.getLineupOptions() != null) {
            mSelectedSlate.getLineupOptions().saveAsync();
        }

    }

    /**
     * Closing any other dialog, such as the drawers opened from the tabs, reruns the full deploy
     * so tabs, stacks and headers reflect the changes; failures are reported.
     */
    @Override
    public void dObjectOnOtherDialogDismissed() {
        try {
            dObjectOnFinishedDeploy();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Tab indices: 0 opens stack sizes, 1 opens teams, 2 opens sort options, and 3 opens the
     * remaining finder options; any other index does nothing.
     */
    @Override
    public void dObjectOnFilterSelected(int index) {
        if (index == 2) {
            BottomDrawerHelper.showStackFinderSortOptions((Activity)mContext, true,new TeamStackRecyclerAdapter.StackEventsCallback(){

                @Override
                public void onStackInsertedIntoLineup(TeamStackRecyclerAdapter adapter, TeamStackContainer stackContainer, Lineup lineup) {
                }

                @Override
                public void onSortMethodRequest(PlayerDatabase.PlayerSortMode sortMode, int statIndex) {
                    try {
                        // In this drawer the sort is applied before the tab is relabelled. The
                        // label uses the finder's current description, but the "Advanced" check
                        // tests the requested mode.
                        mStackFinder.updateSortMode(sortMode, statIndex);
                        stackAdapter.refreshStacks();
                        recyclerStackList.getLayoutManager().scrollToPosition(0);                        String sortS = mStackFinder.getSortMode().getDescription();
                        if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                            sortS = "Advanced";
                        }
                        setupSectionTabsWithExtraTopButton("Teams",String.format("%d-Player", mStackFinder.getStackSize()), String.format("%s", sortS), "Options", R.drawable.v95_icon_sort_ascending );
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

                }

            },mStackFinder.getSortMode());
        } else if (index == 3) {

            BottomDrawerHelper.showStackFinderOptionsUpdated((Activity)mContext, mStackFinder);
        } else if (index == 1) {
           BottomDrawerHelper.showStackFinderTeams((Activity)mContext, mStackFinder, teamStackAdapter,stackAdapter);
        } else if (index == 0) {
            BottomDrawerHelper.showStackFinderSizes((Activity)mContext, mStackFinder, stackAdapter, stackTypesAdapter);
        }

    }

}
