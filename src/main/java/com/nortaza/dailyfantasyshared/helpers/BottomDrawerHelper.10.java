package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupSetAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * Player count shown on the bottom button in global mode. It is static, so every sheet shares
     * it. Nothing in this class writes it, so it reads 0 unless set from outside.
     */
    private static int currentViewPlayerCount = 0;

    /**
     * Builds and shows the filter side sheet. It has three modes. With filterOptionsJson non-null,
     * edits go to a per-dialog copy held by dialogObject, and parentDialog must be non-null
     * because it is dereferenced unguarded. With filterOptionsJson null and
     * positionChangedCallback non-null, it is the daily matchup mode and only the position row
     * shows. With both null, edits go to the global PlayerDatabase state.
     */
    public static void showFilterOptions(final Activity activity, final PositionRecylcerAdapter.PositionChangedCallback positionChangedCallback, PositionFilter currentFilter, List<PositionFilter> possibleFilters, final FilterOptionsJson filterOptionsJson, final DialogObject parentDialog) {

        try {

            // Salary and projection ranges in the callbacks need both a period and a slate, so the
            // sheet is not opened without them.
            final SportPeriod currentSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if(currentSportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }

            final SlateJson currentSlate = currentSportPeriod.getSelectedSlate();
            if(currentSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            // Matchup mode needs both a callback and no filter object. A callback alone together
            // with a filter object means dialog mode.
            final boolean showingDailyMatchup = positionChangedCallback != null && filterOptionsJson == null;
            // When the caller offers two or fewer positions, the position, custom and compound
            // rows are hidden further down. A null possibleFilters never sets this.
            boolean positionCountLimited = filterOptionsJson != null && possibleFilters != null && possibleFilters.size() <= 2;

            // Returns quietly when no sheet could be created.
            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters_overview, 36);
            if(sideSheet == null)
                return;

            sideSheet.setTitle("Filter");
            sideSheet.setBackButton( R.drawable.v95_icon_close);
            // Global mode shows the static count, for example "Show 0 players" until
            // onPDSalaryListUpdated refreshes it. Dialog mode just closes.
            sideSheet.setBottomButtonText(filterOptionsJson == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");

            // Matchup picks apply at once through the callback, so reset and the bottom button are
            // hidden.
            if(showingDailyMatchup) {
                sideSheet.disableTopRightButtons();
                sideSheet.showBottomButton(false);
            }
            else {
                sideSheet.enableResetNestedSVSide();
                sideSheet.showBottomButton(true);
            }

            final DialogObject dialogObject = sideSheet.getDialogObject();
            // The per-dialog filter and the parent's team lists must be in place before
            // onBeginDeploy reads the dialogObject getters.
            if(filterOptionsJson != null) {
                dialogObject.setFilterObject(filterOptionsJson, parentDialog.getExcludedTeams(), parentDialog.getWhitelistedTeams());
            }

            View mainView = dialogObject.getBaseView();

            final LinearLayout llNormalFilters = mainView.findViewById(R.id.llNormalFilters);
            final LinearLayout llCompoundFilters = mainView.findViewById(R.id.llCompoundFilters);
            final ScrollView svNormalFilters = mainView.findViewById(R.id.svNormalFilters);
            llCompoundFilters.setVisibility(View.GONE);
            LinearLayout sortTabsLayout = mainView.findViewById(R.id.llSortTabs);
            sortTabsLayout.setVisibility(View.VISIBLE);

            final LinearLayout simpleTabLayout = mainView.findViewById(R.id.llSimpleTab);
            final LinearLayout advancedTabLayout = mainView.findViewById(R.id.llAdvancedTab);
            TextView simpleTabText = simpleTabLayout.findViewById(R.id.tvName);
            TextView advancedTabText = advancedTabLayout.findViewById(R.id.tvName);

            View simpleHightlightView = simpleTabLayout.findViewById(R.id.vHighlight);
            View advancedHighlightView = advancedTabLayout.findViewById(R.id.vHighlight);

            simpleTabText.setText("Normal");
            advancedTabText.setText("Compound");

            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);
            // Index 0 highlights the Normal tab. The two tabs are exclusive: one shows the normal
            // scroll, the other shows the compound panel.
            handleTabHightlight(0, whiteColor, grayColor, simpleHightlightView, advancedHighlightView, null, null, simpleTabText, advancedTabText, null, null);

            simpleTabLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.VISIBLE);
                    svNormalFilters.setVisibility(View.VISIBLE);
                    llCompoundFilters.setVisibility(View.GONE);
                    handleTabHightlight(0, whiteColor, grayColor, simpleHightlightView, advancedHighlightView, null, null, simpleTabText, advancedTabText, null, null);
                }
            });

            advancedTabLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.GONE);
                    svNormalFilters.setVisibility(View.GONE);
                    llCompoundFilters.setVisibility(View.VISIBLE);
                    handleTabHightlight(1, whiteColor, grayColor, simpleHightlightView, advancedHighlightView, null, null, simpleTabText, advancedTabText, null, null);
                }
            });

            final LinearLayout itemSort = mainView.findViewById(R.id.itemSort);
            final LinearLayout itemPos = mainView.findViewById(R.id.itemPos);
            final LinearLayout itemTeam = mainView.findViewById(R.id.itemTeam);
            final LinearLayout itemSalary = mainView.findViewById(R.id.itemSalary);
            final LinearLayout itemProj = mainView.findViewById(R.id.itemProj);
            final LinearLayout itemAdjOnly = mainView.findViewById(R.id.itemAdjOnly);
            final LinearLayout itemInjured = mainView.findViewById(R.id.itemInjured);
            final LinearLayout itemAdv = mainView.findViewById(R.id.itemAdv);
            final LinearLayout itemCustom = mainView.findViewById(R.id.itemCustom);
            final LinearLayout itemCompoundFilter = mainView.findViewById(R.id.itemCompoundFilter);

            itemCompoundFilter.setVisibility(View.GONE);
            RecyclerView rv = itemPos.findViewById(R.id.rvBottom);
            rv.setVisibility(View.VISIBLE);
            // possibleFilters may be null here. In that case onBeginDeploy fills the items.
            PositionRecylcerAdapter adapterPosition = new PositionRecylcerAdapter(possibleFilters, activity);
            rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            rv.setAdapter(adapterPosition);
            // Routes a position pick. Matchup mode only forwards it. Dialog mode stores it on
            // dialogObject and also forwards it, so positionChangedCallback must be non-null there
            // too. Global mode writes it to PlayerDatabase only. A null selection or null text is
            // labelled "All".
            adapterPosition.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter selectedFilter) {
                    VibrationHelper.vibratePhone(activity);
                    String text = selectedFilter == null || selectedFilter.getFilterText() == null ? "All" : selectedFilter.getFilterText();
                    if(showingDailyMatchup) {
                        positionChangedCallback.onPositionChanged(selectedFilter);
                    }
                    else {
                        if(filterOptionsJson != null) {
                            dialogObject.setPositionFilter(selectedFilter);
                            positionChangedCallback.onPositionChanged(selectedFilter);
                        }
                        else {
                            PlayerDatabase.getInstance().setPositionFilter(selectedFilter);
                        }
                    }
                    configureSideItem(itemPos, true, false, "Position", text, false, activity, showingDailyMatchup || filterOptionsJson != null, 1, filterOptionsJson, dialogObject);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

                }
            }, currentFilter);

            final FilterGroupSetAdapter statFiltersListAdapter = new FilterGroupSetAdapter();
            // Saved compound filter set for this sport, loaded with version 2. Its mGroupFilters
            // is read unguarded in the callbacks and listeners below, so the lookup must return an
            // object.
            final FilterOptionsJson statFilterSettingsJson = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, currentSportPeriod.getSport());

            // Only the salary, deploy, reset, bottom button, dismissed-dialog and salary-list
            // events do work. The others are no-ops.
            final DialogObject.BottomDialogCallback callback = new DialogObject.BottomDialogCallback() {
                @Override
                public void onViewSelectionMade(int convertedIndex) {

                }

                @Override
                public void onFilterSelected(int filterId) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onTabSelected(int convertedTabIndex) {

                }


                @Override
                public void onPDSalaryDataUpdated() {
                    // Refreshes this sheet first, then forwards to the parent so its list reflects
                    // the change.
                    onBeginDeploy();

                    if(parentDialog != null) {
                        parentDialog.onPDSalaryDataUpdated();
                    }
                }

                // Rebuilds every row label and re-attaches every switch listener from the current
                // state. It runs from onPDSalaryDataUpdated and onOtherDialogDismissed. Each
                // switch is attached with the value read at that moment.
                @Override
                public void onBeginDeploy() {

                    int minSalary = currentSportPeriod.getMinSalary(currentSlate);
                    int maxSalary = currentSportPeriod.getMaxSalary(currentSlate);

                    int currentMaxFilterSalary = filterOptionsJson != null ? dialogObject.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();
                    int currentMinFilterSalary = filterOptionsJson != null ? dialogObject.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();

                    // A bound counts as filtered only when it narrows the slate range. Example
                    // with a slate of 3000..10000: a filter of 4000..10000 gives "$4000 - $10000",
                    // and 3000..8000 gives "Up to $8000". With no narrowing the full range "$3000
                    // - $10000" shows. The "All" start value is always overwritten.
                    boolean maxSalaryFiltered = currentMaxFilterSalary < maxSalary;
                    boolean minSalaryFiltered = currentMinFilterSalary > minSalary;

                    String salaryText = "All";
                    if(minSalaryFiltered && maxSalaryFiltered)
                        salaryText = String.format("$%d - $%d", currentMinFilterSalary, currentMaxFilterSalary);
                    else
                    if(maxSalaryFiltered)
                        salaryText = String.format("Up to $%d", currentMaxFilterSalary);
                    else
                    if(minSalaryFiltered)
                        salaryText = String.format("$%d - $%d", currentMinFilterSalary, maxSalary);
                    else
                        salaryText = String.format("$%d - $%d", minSalary, maxSalary);

                    PositionFilter posFilter = null;
                    String posText = "All";

                    // In matchup and dialog mode the label comes from currentFilter, the value
                    // given when the sheet opened, not from later picks. onPositionChanged
                    // relabels the row directly with each new pick.
                    if(showingDailyMatchup || (filterOptionsJson != null)) {
                        posFilter = currentFilter;

                        if(posFilter != null && posFilter.getFilterText() != null)
                            posText = currentFilter.getFilterText();
                    }
                    else {
                        posFilter = filterOptionsJson != null ? dialogObject.getPositionFilter() : PlayerDatabase.getInstance().getPositionFilter();

                        if (posFilter != null && posFilter.getFilterText() != null)
                            posText = posFilter.getFilterText();
                    }

                    // The projection ceiling is 1.5 times the slate maximum, truncated. Example:
                    // 41.3 * 1.5 = 61.95, which becomes 61. The minimum counts as filtered only
                    // above 0. Example: a min of 10 with a max at the ceiling gives "10 - 61".
                    int maxProj = (int)(currentSportPeriod.getMaxProjection(currentSlate)*1.50d);
                    int currentMaxFilterProj = filterOptionsJson != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();
                    int currentMinFilterProj = filterOptionsJson != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();

                    boolean maxProjFiltered = currentMaxFilterProj < maxProj;
                    boolean minProjFiltered = currentMinFilterProj > 0;

                    String projText = "All";
                    if(minProjFiltered && maxProjFiltered)
                        projText = String.format("%d - %d", currentMinFilterProj, currentMaxFilterProj);
                    else
                    if(maxProjFiltered)
                        projText = String.format("%d - %d", 0, currentMaxFilterProj);
                    else
                    if(minProjFiltered)
                        projText = String.format("%d - %d", currentMinFilterProj, maxProj);
                    else
                        projText = String.format("%d - %d", 0, maxProj);

                    String sortText = (filterOptionsJson != null ? filterOptionsJson.mSortMode : PlayerDatabase.getInstance().getSortMode()).getDescription();

                    // Custom and group counts come from PlayerDatabase in every mode.
                    String customText = String.format("%d Active", PlayerDatabase.getInstance().getActiveStatFiltersCount());
                    String groupText = String.format("%s", PlayerDatabase.getInstance().getGroupFiltersCount() > 0 ? "On" : "Off");

                    // Example: 3 excluded teams whose first is X gives "Exclude: X+2". With 1
                    // excluded the "+" suffix is left off.
                    int excludedTeamsCount = filterOptionsJson != null ? dialogObject.getExcludedTeams().size() : currentSportPeriod.getTeamsExcludedCount(true);
                    String excludedTeamName = filterOptionsJson != null ? currentSportPeriod.getFirstTeamsExcludedName(dialogObject.getExcludedTeams()) :  currentSportPeriod.getFirstTeamsExcludedName(true);
                    String teamsText = "";
                    if(excludedTeamsCount == 0)
                        teamsText = "All Included";
                    else {
                        teamsText = String.format("Exclude: %s", excludedTeamName);
                        if (excludedTeamsCount > 1)
                            teamsText += String.format("+%d", excludedTeamsCount - 1);
                    }

                    configureSideItem(itemSort, true, false, "Sort", sortText, false, activity, showingDailyMatchup, 0, filterOptionsJson, dialogObject);
                    configureSideItem(itemPos, true, false, "Position", posText, false, activity, showingDailyMatchup || filterOptionsJson != null, 1, filterOptionsJson, dialogObject);
                    // The Teams row gets parentDialog in dialog mode and null otherwise, unlike
                    // the other rows, which get dialogObject.
                    configureSideItem(itemTeam, true, false, "Teams", teamsText, false, activity, showingDailyMatchup, 2, filterOptionsJson, filterOptionsJson != null ? parentDialog : null);
                    configureSideItem(itemSalary, true, false, "Salary", salaryText, false, activity, showingDailyMatchup, 3, filterOptionsJson, dialogObject);
                    configureSideItem(itemProj, true, false, "Projection", projText, false, activity, showingDailyMatchup, 4, filterOptionsJson, dialogObject);
                    configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);

                    // The toggle appears only when the parent asks for it. Both of the parent's
                    // team lists are cleared before the linked exclusions are grabbed. Without
                    // that order, repeated toggles would stack the same team ids. This sheet and
                    // the parent's sort are refreshed afterwards.
                    if( parentDialog != null && parentDialog.isShowingMainTeamFilterToggle() ) {

                        configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, activity, showingDailyMatchup, 2, filterOptionsJson,  dialogObject);

                        CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                VibrationHelper.vibratePhone(activity);
                                parentDialog.getExcludedTeams().clear();
                                parentDialog.getWhitelistedTeams().clear();
                                parentDialog.setConnectedToMainTeamFilter(b);

                                if( parentDialog.isConnectedToMainTeamFilter() )
                                    currentSportPeriod.grabExcludedTeamIds(parentDialog.getExcludedTeams());

                                dialogObject.onPDSalaryDataUpdated();
                                parentDialog.onPDSortModeUpdated();
                            }
                        };

                        // Global mode always starts the switch off.
                        boolean isSwitchOn = filterOptionsJson != null ? parentDialog.isConnectedToMainTeamFilter() : false;
                        addSwitchListenerToSideItemBottomSection(itemTeam, switchListener, isSwitchOn);
                    }

                    // In dialog mode this writes through parentDialog. In global mode it writes to
                    // PlayerDatabase.
                    CompoundButton.OnCheckedChangeListener switchListener1 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            VibrationHelper.vibratePhone(activity);
                            if(filterOptionsJson != null) {
                                parentDialog.setShowingAdjustmentsOnly(b);
                            }
                            else {
                                PlayerDatabase.getInstance().setShowingAdjustmentsOnly(b);
                            }
                        }
                    };
                    boolean isSwitchOn1 = filterOptionsJson != null ? dialogObject.getShowingAdjustmentsOnly() : PlayerDatabase.getInstance().getShowingAdjustmentsOnly();
                    BottomDrawerHelper.addSwitchListenerToSideItem(itemAdjOnly, switchListener1, isSwitchOn1);

                    configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);

                    CompoundButton.OnCheckedChangeListener switchListener3 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            VibrationHelper.vibratePhone(activity);
                            if(filterOptionsJson != null) {
                                dialogObject.setExcludeInjuredPlayers(b);
                            }
                            else {
                                PlayerDatabase.getInstance().setExcludeInjuredPlayers(b);
                            }
                        }
                    };
                    boolean isSwitchOn3 = filterOptionsJson != null ?  dialogObject.getExcludeInjuredPlayers() : PlayerDatabase.getInstance().getExcludeInjuredPlayers();
                    BottomDrawerHelper.addSwitchListenerToSideItem(itemInjured, switchListener3, isSwitchOn3);

                    configureSideItem(itemAdv, false, false, "Advanced Filters","", false, activity, showingDailyMatchup, 5, filterOptionsJson, dialogObject);
                    configureSideItem(itemCustom, true, false, "Advanced Stat Filter", customText, false, activity, showingDailyMatchup, 6, filterOptionsJson, dialogObject);
                    configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", groupText, false, activity, showingDailyMatchup, 8, filterOptionsJson, dialogObject);

                    List<PositionFilter> newPosFilters = new ArrayList<>();
                    SportType sportType = currentSportPeriod != null ? currentSportPeriod.getSport() : SportType.None;

                    // Football-type sports in matchup mode use their own matchup position list.
                    if (showingDailyMatchup && (sportType == SportType.Football || sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball)) {
                        newPosFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(currentSportPeriod, false);
                    }
                    else {

                        // A tiered slate replaces positions with "ALL" plus T1..Tn, where n is the
                        // highest tier in the salary list. Example: a highest tier of 4 gives ALL,
                        // T1, T2, T3, T4. T1 is always present, even for an empty list or tiers of
                        // 1 or less.
                        if (currentSlate != null && currentSlate.getIsTieredMode()) {

                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = "ALL";
                            filter.mFilterText = "ALL";
                            newPosFilters.add(filter);

                            int maxTier = 1;
                            List<SalaryInfo> salaryList = currentSportPeriod.getSalaryListForSlate(currentSlate, true);
                            for (SalaryInfo salaryInfo: salaryList) {
                                maxTier = Math.max( salaryInfo.getTier(), maxTier );
                            }

                            for(int t = 1; t <= maxTier; t++) {
                                PositionFilter filterTier = new PositionFilter();
                                filterTier.mPositionName = String.format("T%d", t);
                                filterTier.mFilterText = filterTier.mPositionName;
                                newPosFilters.add(filterTier);
                            }
                        }
                        else {
                            newPosFilters = currentSportPeriod.getSportDescription().getPositionFilters();
                        }
                    }

                    // Items are replaced only when the caller gave no list. The selection is set
                    // only when no current filter was passed. It falls back to the first entry,
                    // which is "ALL" on a tiered slate. An empty list leaves the selection null.
                    if(possibleFilters == null) {
                        PositionFilter defaultFilter = newPosFilters.size() > 0 ? newPosFilters.get(0) : null;
                        adapterPosition.setItems(newPosFilters);
                        if(currentFilter == null) {
                            adapterPosition.setSelectedFilter(posFilter != null ? posFilter : defaultFilter);
                        }
                    }
                    adapterPosition.notifyDataSetChanged();

                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                }

                // Reset clears the state of the current mode. Dialog mode resets the filter object
                // and its team lists, and global mode clears PlayerDatabase. The rows are then
                // relabelled like onBeginDeploy. Here the position label uses currentFilter only
                // in matchup mode, and the sort label always comes from PlayerDatabase.
                @Override
                public void onResetSelected() {

                    if(filterOptionsJson != null) {
                        filterOptionsJson.resetFilterValues();

                        dialogObject.getExcludedTeams().clear();
                        // This branch requires parentDialog. The linked exclusions are grabbed
                        // again after the clear, so a reset keeps the teams tied to the main
                        // filter.
                        if( parentDialog.isConnectedToMainTeamFilter() )
                            currentSportPeriod.grabExcludedTeamIds( dialogObject.getExcludedTeams() );

                        dialogObject.getWhitelistedTeams().clear();
                        if(parentDialog != null)
                            parentDialog.onPDSalaryDataUpdated();
                    }
                    else {
                        PlayerDatabase.getInstance().clearActiveFilters();
                    }

                    int minSalary = currentSportPeriod.getMinSalary(currentSlate);
                    int maxSalary = currentSportPeriod.getMaxSalary(currentSlate);

                    int currentMaxFilterSalary = filterOptionsJson != null ? dialogObject.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();
                    int currentMinFilterSalary = filterOptionsJson != null ? dialogObject.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();

                    boolean maxSalaryFiltered = currentMaxFilterSalary < maxSalary;
                    boolean minSalaryFiltered = currentMinFilterSalary > minSalary;

                    String salaryText = "All";
                    if(minSalaryFiltered && maxSalaryFiltered)
                        salaryText = String.format("$%d - $%d", currentMinFilterSalary, currentMaxFilterSalary);
                    else
                    if(maxSalaryFiltered)
                        salaryText = String.format("Up to $%d", currentMaxFilterSalary);
                    else
                    if(minSalaryFiltered)
                        salaryText = String.format("$%d - $%d", currentMinFilterSalary, maxSalary);
                    else
                        salaryText = String.format("$%d - $%d", minSalary, maxSalary);

                    PositionFilter posFilter = null;
                    String posText = "All";

                    if(showingDailyMatchup) {
                        posFilter = currentFilter;

                        if(posFilter != null && posFilter.getFilterText() != null)
                            posText = currentFilter.getFilterText();
                    }
                    else {
                        posFilter = filterOptionsJson != null ? dialogObject.getPositionFilter() : PlayerDatabase.getInstance().getPositionFilter();

                        if (posFilter != null && posFilter.getFilterText() != null)
                            posText = posFilter.getFilterText();
                    }

                    int maxProj = (int)(currentSportPeriod.getMaxProjection(currentSlate)*1.50d);
                    int currentMaxFilterProj = filterOptionsJson != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();
                    int currentMinFilterProj = filterOptionsJson != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();

                    boolean maxProjFiltered = currentMaxFilterProj < maxProj;
                    boolean minProjFiltered = currentMinFilterProj > 0;

                    String projText = "All";
                    if(minProjFiltered && maxProjFiltered)
                        projText = String.format("%d - %d", currentMinFilterProj, currentMaxFilterProj);
                    else
                    if(maxProjFiltered)
                        projText = String.format("%d - %d", 0, currentMaxFilterProj);
                    else
                    if(minProjFiltered)
                        projText = String.format("%d - %d", currentMinFilterProj, maxProj);
                    else
                        projText = String.format("%d - %d", 0, maxProj);

                    String sortText = PlayerDatabase.getInstance().getSortMode().getDescription();
                    String customText = String.format("%d Active", PlayerDatabase.getInstance().getActiveStatFiltersCount());
                    String groupText = String.format("%s", PlayerDatabase.getInstance().getGroupFiltersCount() > 0 ? "On" : "Off");

                    int excludedTeamsCount = filterOptionsJson != null ? dialogObject.getExcludedTeams().size() : currentSportPeriod.getTeamsExcludedCount(true);
                    String excludedTeamName = filterOptionsJson != null ? currentSportPeriod.getFirstTeamsExcludedName(dialogObject.getExcludedTeams()) :  currentSportPeriod.getFirstTeamsExcludedName(true);
                    String teamsText = "";
                    if(excludedTeamsCount == 0)
                        teamsText = "All Included";
                    else {
                        teamsText = String.format("Exclude: %s", excludedTeamName);
                        if (excludedTeamsCount > 1)
                            teamsText += String.format("+%d", excludedTeamsCount - 1);
                    }

                    configureSideItem(itemSort, true, false, "Sort", sortText, false, activity, showingDailyMatchup, 0, filterOptionsJson, dialogObject);
                    configureSideItem(itemPos, true, false, "Position", posText, false, activity, showingDailyMatchup || filterOptionsJson != null, 1, filterOptionsJson, dialogObject);
                    configureSideItem(itemTeam, true, false, "Teams", teamsText, false, activity, showingDailyMatchup, 2, filterOptionsJson, filterOptionsJson != null ? parentDialog : null);
                    configureSideItem(itemSalary, true, false, "Salary", salaryText, false, activity, showingDailyMatchup, 3, filterOptionsJson, dialogObject);
                    configureSideItem(itemProj, true, false, "Projection", projText, false, activity, showingDailyMatchup, 4, filterOptionsJson, dialogObject);
                    configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);

                    if( parentDialog != null && parentDialog.isShowingMainTeamFilterToggle() ) {

                        configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, activity, showingDailyMatchup, 2, filterOptionsJson,  dialogObject);

                        CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                VibrationHelper.vibratePhone(activity);
                                parentDialog.getExcludedTeams().clear();
                                parentDialog.getWhitelistedTeams().clear();
                                parentDialog.setConnectedToMainTeamFilter(b);

                                if( parentDialog.isConnectedToMainTeamFilter() )
                                    currentSportPeriod.grabExcludedTeamIds(parentDialog.getExcludedTeams());

                                dialogObject.onPDSalaryDataUpdated();
                                parentDialog.onPDSortModeUpdated();
                            }
                        };

                        boolean isSwitchOn = filterOptionsJson != null ? parentDialog.isConnectedToMainTeamFilter() : false;
                        addSwitchListenerToSideItemBottomSection(itemTeam, switchListener, isSwitchOn);
                    }

                    CompoundButton.OnCheckedChangeListener switchListener1 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            VibrationHelper.vibratePhone(activity);
                            if(filterOptionsJson != null) {
                                dialogObject.setShowingAdjustmentsOnly(b);
                            }
                            else {
                                PlayerDatabase.getInstance().setShowingAdjustmentsOnly(b);
                            }
                        }
                    };
                    boolean isSwitchOn1 = filterOptionsJson != null ? dialogObject.getShowingAdjustmentsOnly() : PlayerDatabase.getInstance().getShowingAdjustmentsOnly();
                    BottomDrawerHelper.addSwitchListenerToSideItem(itemAdjOnly, switchListener1, isSwitchOn1);

                    configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);
                    CompoundButton.OnCheckedChangeListener switchListener3 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            VibrationHelper.vibratePhone(activity);
                            if(filterOptionsJson != null) {
                                dialogObject.setExcludeInjuredPlayers(b);
                            }
                            else {
                                PlayerDatabase.getInstance().setExcludeInjuredPlayers(b);
                            }
                        }
                    };
                    boolean isSwitchOn3 = filterOptionsJson != null ? dialogObject.getExcludeInjuredPlayers() : PlayerDatabase.getInstance().getExcludeInjuredPlayers();
                    BottomDrawerHelper.addSwitchListenerToSideItem(itemInjured, switchListener3, isSwitchOn3);

                    configureSideItem(itemAdv, false, false, "Advanced Filters","", false, activity, showingDailyMatchup, 5, filterOptionsJson, dialogObject);
                    configureSideItem(itemCustom, true, false, "Advanced Stat Filter", customText, false, activity, showingDailyMatchup, 6, filterOptionsJson, dialogObject);
                    configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", groupText, false, activity, showingDailyMatchup, 8, filterOptionsJson, dialogObject);

                    List<PositionFilter> newPosFilters = new ArrayList<>();
                    SportType sportType = currentSportPeriod != null ? currentSportPeriod.getSport() : SportType.None;

                    if (showingDailyMatchup && (sportType == SportType.Football || sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball)) {
                        newPosFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(currentSportPeriod, false);
                    }
                    else {

                        if (currentSlate != null && currentSlate.getIsTieredMode()) {

                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = "ALL";
                            filter.mFilterText = "ALL";
                            newPosFilters.add(filter);

                            int maxTier = 1;
                            List<SalaryInfo> salaryList = currentSportPeriod.getSalaryListForSlate(currentSlate, true);
                            for (SalaryInfo salaryInfo: salaryList) {
                                maxTier = Math.max( salaryInfo.getTier(), maxTier );
                            }

                            for(int t = 1; t <= maxTier; t++) {
                                PositionFilter filterTier = new PositionFilter();
                                filterTier.mPositionName = String.format("T%d", t);
                                filterTier.mFilterText = filterTier.mPositionName;
                                newPosFilters.add(filterTier);
                            }
                        } else {
                            newPosFilters = currentSportPeriod.getSportDescription().getPositionFilters();
                        }
                    }

                    if(possibleFilters == null) {
                        PositionFilter defaultFilter = newPosFilters.size() > 0 ? newPosFilters.get(0) : null;
                        adapterPosition.setItems(newPosFilters);
                        if(currentFilter == null) {
                            adapterPosition.setSelectedFilter(posFilter != null ? posFilter : defaultFilter);
                        }
                    }
                    adapterPosition.notifyDataSetChanged();
                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                }

                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }

                @Override
                public void onDismissCompleted() {

                }

                // After another dialog closes, rows are relabelled and the shared saved set is
                // written before the list is refreshed. This keeps the stored copy matching what
                // is displayed.
                @Override
                public void onOtherDialogDismissed() {
                    onBeginDeploy();
                    SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> updatedSalaryList) {
                    // Refreshes only the count text, from the shared static value.
                    sideSheet.setBottomButtonText(String.format("Show %d players", BottomDrawerHelper.currentViewPlayerCount));
                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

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
                public void onFinishedDeploy() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navDrawerMode) {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDFiltersCleared() {

                }
            };

            // The callback is set before the sheet is shown, so its first events reach this
            // object.
            dialogObject.setCallback(callback);

            // Matchup mode leaves only the position row.
            if(showingDailyMatchup) {
                itemSort.setVisibility(View.GONE);
                itemTeam.setVisibility(View.GONE);
                itemSalary.setVisibility(View.GONE);
                itemProj.setVisibility(View.GONE);
                itemAdjOnly.setVisibility(View.GONE);
                itemInjured.setVisibility(View.GONE);
                itemAdv.setVisibility(View.GONE);
                itemCustom.setVisibility(View.GONE);
                itemCompoundFilter.setVisibility(View.GONE);
            }

            // This runs after the matchup hiding. Either rule can hide a row.
            if(positionCountLimited) {
                itemPos.setVisibility(View.GONE);
                itemCustom.setVisibility(View.GONE);
                itemCompoundFilter.setVisibility(View.GONE);
            }

            // Dialog mode edits the filter it was handed, and global mode edits the database's
            // current filter. Either must be non-null, since its group list is read right away.
            FilterOptionsJson currentFilterOptionsJsonFinal = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();

            // Replace the active group filter with the saved group that has the same creation time
            FilterGroupSetJson currentlyEnabledFilterGroup =  currentFilterOptionsJsonFinal.mGroupFilters.size() > 0 ? currentFilterOptionsJsonFinal.mGroupFilters.get(0) : null;
            // Only the first active group counts as enabled. It is swapped for the saved instance
            // with the same TimeCreated, so later toggles and edits act on the object the list
            // displays. TimeCreated is the identity key here. If no saved group matches, the
            // active list is left empty.
            if(currentlyEnabledFilterGroup != null) {
                currentFilterOptionsJsonFinal.mGroupFilters.clear();

                for (FilterGroupSetJson filterGroupSetJson: statFilterSettingsJson.mGroupFilters) {
                    if(filterGroupSetJson.TimeCreated == currentlyEnabledFilterGroup.TimeCreated) {
                        currentFilterOptionsJsonFinal.mGroupFilters.add(filterGroupSetJson);
                        break;
                    }
                }
            }

            RecyclerView recyclerView = llCompoundFilters.findViewById(R.id.recyclerMatchupFilters);
            LinearLayout filterSelection = llCompoundFilters.findViewById(R.id.llFilterSelection);
            LinearLayout customzieSelection = llCompoundFilters.findViewById(R.id.llCustomizeSection);

            LinearLayout createNewFilter = llCompoundFilters.findViewById(R.id.itemStatFilterName);
            LinearLayout importFromClipboard = llCompoundFilters.findViewById(R.id.itemStatFilterName2);
            LinearLayout createNewFilterParent = llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);
            LinearLayout importFromClipboardParent = llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
            customzieSelection.setVisibility(View.VISIBLE);
            createNewFilter.setVisibility(View.VISIBLE);
            importFromClipboard.setVisibility(View.VISIBLE);

            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // This is a one-element array so the anonymous listeners can assign the pasted text.
            final String[] pasteData = {""};

            // Creates an empty group, adds it to the saved set and makes it the only active group.
            // It is then persisted and opened in the editor. The name counts the saved groups:
            // with 3 saved it becomes "New Filter #4". After deletes, names can repeat, but
            // TimeCreated stays distinct.
            createNewFilterParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    FilterGroupSetJson setJson = new FilterGroupSetJson();
                    setJson.TimeCreated = System.currentTimeMillis();
                    setJson.Name = String.format("New Filter #%d", statFilterSettingsJson.mGroupFilters.size() + 1);

                    statFilterSettingsJson.addMatchupFilterGroup(setJson, false);
                    currentFilterOptionsJsonFinal.mGroupFilters.clear();
                    currentFilterOptionsJsonFinal.addMatchupFilterGroup(setJson, false);

                    SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                    statFiltersListAdapter.notifyDataSetChanged();

                    BottomDrawerHelper.showFilterGroups(activity, dialogObject, setJson, currentFilterOptionsJsonFinal, false);
                }
            });

            // Import reads the first clip item. Gson failures are caught and reported with the
            // failure toast. Empty or JSON-null text makes fromJson return null, and the
            // dereference of that null lands in the same catch. A fresh TimeCreated keeps the
            // import distinct from any saved group, even when the same filter is imported twice.
            importFromClipboardParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    if( !clipboard.hasPrimaryClip())
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                    else
                    {
                        ClipData.Item item1 = clipboard.getPrimaryClip().getItemAt(0);
                        pasteData[0] = item1.getText().toString();

                        try {
                            FilterGroupSetJson newFilter = new Gson().fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                            newFilter.TimeCreated = System.currentTimeMillis();
                            newFilter.Name = newFilter.Name + " [Imported]";

                            statFilterSettingsJson.addMatchupFilterGroup(newFilter, false);

                            currentFilterOptionsJsonFinal.mGroupFilters.clear();
                            currentFilterOptionsJsonFinal.addMatchupFilterGroup(newFilter, false);

                            SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                            statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                            statFiltersListAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        }
                        catch (Exception ex) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }
                    }
                }
            });

            configureSideItem(createNewFilter, false, false, "Create New Filter", "", false, false);
            configureSideItem(importFromClipboard, false, false, "Import From Clipboard", "", false, false);

            TextView tvName1 = createNewFilter.findViewById(R.id.tvTitle);
            TextView tvName2 = importFromClipboard.findViewById(R.id.tvTitle);

            tvName1.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
            tvName2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(statFiltersListAdapter);
            recyclerView.setLayoutManager(layoutManager);

            // The override makes the adapter reflect the dialog's filter instead of the global
            // one.
            if(filterOptionsJson != null)
                statFiltersListAdapter.setFilterOverride(filterOptionsJson);
            statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
            // The Import and Selector rows repeat the clipboard import and the create flows. Any
            // other row toggles that group. The parent is notified after every pick.
            statFiltersListAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson selectedFilerGroup) {

                    if(selectedFilerGroup.Import) {
                        VibrationHelper.vibratePhone(activity);

                        if( !clipboard.hasPrimaryClip())
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                        else
                        {
                            ClipData.Item item1 = clipboard.getPrimaryClip().getItemAt(0);
                            pasteData[0] = item1.getText().toString();

                            try {
                                FilterGroupSetJson newFilter = new Gson().fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                                newFilter.TimeCreated = System.currentTimeMillis();
                                newFilter.Name = newFilter.Name + " [Imported]";

                                statFilterSettingsJson.addMatchupFilterGroup(newFilter, false);

                                currentFilterOptionsJsonFinal.mGroupFilters.clear();
                                currentFilterOptionsJsonFinal.addMatchupFilterGroup(newFilter, false);

                                SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                                statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                                statFiltersListAdapter.notifyDataSetChanged();

                                UtilityHelper.showCustomToast(activity, "Filter Import Success");
                            }
                            catch (Exception ex) {
                                UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                            }
                        }
                    }
                    else
                    if(selectedFilerGroup.Selector) {
                        VibrationHelper.vibratePhone(activity);

                        FilterGroupSetJson setJson = new FilterGroupSetJson();
                        setJson.TimeCreated = System.currentTimeMillis();
                        setJson.Name = String.format("New Filter #%d", statFilterSettingsJson.mGroupFilters.size() + 1);

                        statFilterSettingsJson.addMatchupFilterGroup(setJson, false);
                        currentFilterOptionsJsonFinal.mGroupFilters.clear();
                        currentFilterOptionsJsonFinal.addMatchupFilterGroup(setJson, false);

                        SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);

                        statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                        statFiltersListAdapter.notifyDataSetChanged();

                        BottomDrawerHelper.showFilterGroups(activity, dialogObject, setJson, currentFilterOptionsJsonFinal, false);
                    }
                    else {
                        // An ordinary row only flips the group in the active set. The saved set is
                        // not written here.
                        currentFilterOptionsJsonFinal.toggleMatchupFilterGroup(selectedFilerGroup, false);
                        statFiltersListAdapter.notifyDataSetChanged();
                    }

                    if(parentDialog != null) {
                        parentDialog.onPDSalaryDataUpdated();
                    }
                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson selectedFilerGroup) {
                    BottomDrawerHelper.showFilterGroups(activity, dialogObject, selectedFilerGroup, currentFilterOptionsJsonFinal, false);
                }

                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson selectedFilerGroup) {
                    // A deleted group is removed from both the saved and the active set, then the
                    // saved set is persisted. Otherwise it would return the next time the sheet
                    // opens.
                    statFilterSettingsJson.removeMatchupFilterGroup(selectedFilerGroup, false);
                    currentFilterOptionsJsonFinal.removeMatchupFilterGroup(selectedFilerGroup, false);

                    SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                    statFiltersListAdapter.notifyDataSetChanged();
                }

                // Export stamps the saved set's sport onto the group in place, then copies the
                // group to the clipboard as JSON. Serializer failures show the export failure
                // toast.
                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson selectedFilerGroup) {

                    try {
                        selectedFilerGroup.Sport = statFilterSettingsJson.mSport;

                        String json = new Gson().toJson(selectedFilerGroup);
                        ClipData clip = ClipData.newPlainText("Filter", json);
                        clipboard.setPrimaryClip(clip);

                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    }
                    catch (Exception ex) {
                        UtilityHelper.showCustomToast(activity,"Filter Export Failed");
                    }
                }
            });

            filterSelection.setVisibility(View.VISIBLE);
            // The sheet is shown last, after all rows and listeners are wired.
            sideSheet.show();
        }
        catch(Exception ex) {
            // An exception while building is reported and the sheet is never shown. Exceptions
            // thrown later inside listeners are not caught here.
            UtilityHelper.report(ex);
        }
    }

}
