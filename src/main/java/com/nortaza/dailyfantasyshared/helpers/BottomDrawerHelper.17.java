package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build and show bottom sheets. Each method returns without showing anything
 * when createBottomSheet gives null, and reports any exception instead of throwing it.
 */
public class BottomDrawerHelper {

    /**
     * Shows the liked, excluded or projection-locked players of the selected slate in a bottom
     * sheet. It needs a selected period and slate; without either it shows a toast and returns.
     * The list itself is filled only in onPlayerDatabaseUpdateSort, from the group index, position
     * filter and search text kept on the sheet.
     */
    public static void showLineupsLikedPlayers(Activity activity,
                                               final SalaryRecyclerAdapter adapter,
                                               final LineGenModelsAdapter.LineGenModelCallback lineGenModelCallback,
                                               String title,
                                               final SalaryRecyclerAdapter.SalaryItemClickedCallback callback) {
        try {
            final PlayerDatabase database = PlayerDatabase.getInstance();
            final SportPeriod selectedPeriod = database.getSelectedPeriod();
            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }

            final SlateJson selectedSlate = selectedPeriod.getSelectedSlate();
            if (selectedSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }


            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 17);
            if (bottomSheet == null) {
                return;
            }
            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_sort, "Sort", 0, null, null, false);
            // Group 0 is the Liked list, so the sheet opens on liked players.
            bottomSheet.mGroupSelectedIndex = 0;

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            if (dialogObject != null) {
                dialogObject.setSearch(true);
                dialogObject.setTabSection(true);
                dialogObject.setTitle(title);
                dialogObject.setPositionSelector(true);
                dialogObject.setViewTextSelector(true);
            }
            final View baseView = dialogObject.getBaseView();

            final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
            loadingDialog.setVisibility(View.VISIBLE);

            final RecyclerView recyclerModels = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
            Rect windowRect = new Rect();
            // This window size is read once here and used to size the position chips below.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);

            recyclerModels.setVisibility(View.VISIBLE);
            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());

            // One instance of each listener is shared by every stat RecyclerView the adapter
            // reports, plus the main list, so they all receive the same touch and scroll events.
            final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(adapter, recyclerModels);
            final SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(adapter);
            // This replaces any click callback already set on the passed adapter. Each event is
            // forwarded to the caller's callback when it is not null.
            adapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {

                @Override
                public void onItemClicked(int index, SalaryInfo selectedSalary) {

                    if (callback != null)
                        callback.onItemClicked(index, selectedSalary);
                }

                @Override
                public void onStatsPopulated(List<StatInfo> mLatestStatInfo) {

                    if (callback != null)
                        callback.onStatsPopulated(mLatestStatInfo);
                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

                    if (callback != null)
                        callback.onStatRecyclerViewCreated(recyclerView);
                    // The shared listeners are attached even when no caller callback is given.
                    recyclerView.addOnItemTouchListener(itemTouchListener);
                    recyclerView.addOnScrollListener(onStatScrollListener);
                }

                @Override
                public void onSalaryItemRemoved() {

                    if (callback != null)
                        callback.onSalaryItemRemoved();
                }

                @Override
                public void onSalaryItemAdded(SalaryInfo selectedSalary) {

                    if (callback != null)
                        callback.onSalaryItemAdded(selectedSalary);
                }
            });

            List<PositionFilter> lcPositions;
            final SportType sportType = (selectedPeriod != null) ? selectedPeriod.getSport() : SportType.None;
            // In tiered mode the filters are ALL followed by T1..Tn, where n is the highest tier
            // in the slate, never less than 1. For tiers 1, 3 and 2 this gives ALL, T1, T2, T3. An
            // empty salary list still gives ALL, T1.
            if (selectedSlate != null && selectedSlate.getIsTieredMode()) {

                PositionFilter all = new PositionFilter();
                all.mPositionName = "ALL";
                all.mFilterText = "ALL";
                lcPositions = new ArrayList<>();
                lcPositions.add(all);

                List<SalaryInfo> listAllSalary = selectedPeriod.getSalaryListForSlate(selectedSlate, true);
                int maxTier = 1;
                for (SalaryInfo salary : listAllSalary) {
                    maxTier = Math.max(salary.getTier(), maxTier);
                }
                for (int i = 1; i <= maxTier; i++) {
                    PositionFilter filter = new PositionFilter();
                    filter.mPositionName = String.format("T%d", i);
                    filter.mFilterText = filter.mPositionName;
                    lcPositions.add(filter);
                }
            } else {

                lcPositions = selectedPeriod.getSportDescription().getPositionFilters();
            }
            // The first filter starts selected. With no filters, nothing is selected.
            PositionFilter filterToUse = (lcPositions.size() > 0) ? lcPositions.get(0) : null;

            final RecyclerView rvPositions = (RecyclerView) bottomSheet.getLayoutPositions().findViewById(R.id.rvPositions);
            rvPositions.setVisibility(View.VISIBLE);
            final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(null, activity);
            rvPositions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rvPositions.setAdapter(positionAdapter);
            positionAdapter.setItems(lcPositions);
            positionAdapter.setSelectedFilter(filterToUse);
            positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {

                @Override
                public void onPositionChanged(PositionFilter newFilter) {

                    VibrationHelper.vibratePhone(activity);
                    if (newFilter != null && newFilter.getFilterText() != null) {
                        String key = newFilter.getFilterText();
                    }
                    // The stored filter is read when the list is rebuilt. ALL, or no filter at
                    // all, means every position.
                    bottomSheet.mSelectedPositionFilter = newFilter;
                    if (dialogObject != null)
                        dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> newFilters) {
                }
            }, filterToUse);

            // All chips share one row as wide as the window minus 10 dp. For example, a 1080 px
            // window with 10 dp = 30 px leaves 1050 px.
            if (lcPositions.size() > 0) {
                int spacingInitial = (int) UtilityHelper.convertDpToPixel(10, activity);
                int adjustedWidth = windowRect.width() - spacingInitial;
                positionAdapter.setAllVisibleAtOnce(true);
                positionAdapter.setSingleElementSize(adjustedWidth);
            }
            positionAdapter.notifyDataSetChanged();

            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
            String sortTitle = sortMode.getDescription();
            // In advanced sort the tab shows the selected matchup column's Name. It falls back to
            // the mode description when there is no matchup data or the Name is null.
            if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                PeriodMatchupDataJson matchupData = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                if (matchupData != null) {
                    sortTitle = (matchupData != null) ? matchupData.Name : null;
                    if (sortTitle == null) {
                        sortTitle = sortMode.getDescription();
                    }
                }
            }
            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, "", R.drawable.v95_icon_sort, "" + sortTitle, null, false);

            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onTabSelected(int index) {
                }

                @Override
                public void onBottomButtonSelected() {
                }

                @Override
                public void onBeginDeploy() {

                    // The view-selection text gets the window width minus 160 dp, leaving room for
                    // the filter button. For example, 1080 px - 480 px at 3x density = 600 px.
                    bottomSheet.setFilterButtonWidth(65, 25);
                    LinearLayout viewTextManaged = bottomSheet.getLayoutViewSelectionText();
                    Rect windowRect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
                    int spacingInitial = (int) UtilityHelper.convertDpToPixel(160, activity);
                    int adjustedWidth = windowRect.width() - spacingInitial;
                    viewTextManaged.getLayoutParams().width = adjustedWidth;
                }

                @Override
                public void onFinishedDeploy() {

                    // The adapter is attached only once the sheet has finished deploying. The
                    // loading spinner stays visible until then.
                    recyclerModels.setAdapter(adapter);
                    recyclerModels.addOnScrollListener(new SyncedRecyclerStatScrollListener(adapter, recyclerModels));
                    recyclerModels.setItemAnimator(new SalaryRecyclerItemAnimator(adapter));
                    if (dialogObject != null)
                        dialogObject.onPDSortModeUpdated();
                    loadingDialog.setVisibility(View.GONE);
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                    // The sort title is recomputed here so that the tab reflects a sort change
                    // made while the sheet is open.
                    PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                    String sortTitle = sortMode.getDescription();
                    if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        PeriodMatchupDataJson matchupData = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                        PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        if (matchupData != null) {
                            sortTitle = (matchupData != null) ? matchupData.Name : null;
                            if (sortTitle == null) {
                                sortTitle = sortMode.getDescription();
                            }
                        }
                    }
                    bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, "", R.drawable.v95_icon_sort, "" + sortTitle, null, false);
                    bottomSheet.setFilterButtonWidth(65, 25);

                    String[] positions = null;
                    // Position names with several positions are split on commas or slashes.
                    // "PG/SG" becomes ["PG", "SG"], and "RB,WR" becomes ["RB", "WR"]. A null array
                    // means no position restriction.
                    if (bottomSheet != null && bottomSheet.mSelectedPositionFilter != null && bottomSheet.mSelectedPositionFilter.mPositionName != null && !bottomSheet.mSelectedPositionFilter.mPositionName.equalsIgnoreCase("ALL")) {
                        String position = bottomSheet.mSelectedPositionFilter.mPositionName;
                        positions = position.split("[,/]");
                    }

                    // The first list ignores position and search and gives the totals. The second
                    // applies both and gives what is shown.
                    List<SalaryInfo> lcSalariesAll = selectedPeriod.getSalaryListForSlateAndPos2(selectedSlate, null, true, "");
                    List<SalaryInfo> lcSalariesSortedByProjection = selectedPeriod.getSalaryListForSlateAndPos2(selectedSlate, positions, true, bottomSheet.mSearchText);
                    // A null filtered list is treated as empty.
                    List<SalaryInfo> salaryList = (lcSalariesSortedByProjection == null) ? new ArrayList<>() : lcSalariesSortedByProjection;
                    List<SalaryInfo> allLiked = new ArrayList<>();
                    List<SalaryInfo> allHated = new ArrayList<>();
                    List<SalaryInfo> allAdjusted = new ArrayList<>();
                    // A player can land in more than one group, for example both liked and
                    // projection-locked.
                    for (SalaryInfo salInfo : salaryList) {
                        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            allLiked.add(salInfo);
                        }
                        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            allHated.add(salInfo);
                        }
                        if (salInfo.isProjLocked()) {
                            allAdjusted.add(salInfo);
                        }
                    }
                    List<SalaryInfo> lcLiked = new ArrayList<>();
                    List<SalaryInfo> lcHated = new ArrayList<>();
                    List<SalaryInfo> lcAdjusted = new ArrayList<>();
                    for (SalaryInfo salInfo : lcSalariesAll) {
                        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            lcLiked.add(salInfo);
                        }
                        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            lcHated.add(salInfo);
                        }
                        if (salInfo.isProjLocked()) {
                            lcAdjusted.add(salInfo);
                        }
                    }
                    String mTopFilterBannerText = null;
                    // Only indexes 0 to 2 fill the adapter. Any other index leaves the list as it
                    // was and hides the banner.
                    switch (bottomSheet.mGroupSelectedIndex) {
                        case 0:
                            // The banner appears only when the filter hides some players. With 5
                            // liked in total and 2 matching, it reads "Showing 2 of 5".
                            if (lcLiked.size() - allLiked.size() > 0) {
                                mTopFilterBannerText = String.format("Showing %d of %d", allLiked.size(), lcLiked.size());
                            }
                            adapter.addCollection(allLiked);
                            break;
                        case 1:
                            if (lcHated.size() - allHated.size() > 0) {
                                mTopFilterBannerText = String.format("Showing %d of %d", allHated.size(), lcHated.size());
                            }
                            adapter.addCollection(allHated);
                            break;
                        case 2:
                            if (lcAdjusted.size() - allAdjusted.size() > 0) {
                                mTopFilterBannerText = String.format("Showing %d of %d", allAdjusted.size(), lcAdjusted.size());
                            }
                            adapter.addCollection(allAdjusted);
                            break;
                    }
                    if (mTopFilterBannerText != null) {
                        bottomSheet.setFilterBannerVisibility(true);
                        bottomSheet.setTopFilterText(mTopFilterBannerText, null, null);
                    } else {
                        bottomSheet.setFilterBannerVisibility(false);
                    }

                    adapter.notifyDataSetChanged();

                    // The toggle counts use the unfiltered totals, so search and position do not
                    // change them.
                    bottomSheet.setToggleButtonText(0, String.format("Liked (%d)", lcLiked.size()));
                    bottomSheet.setToggleButtonText(1, String.format("Excluded (%d)", lcHated.size()));
                    bottomSheet.setToggleButtonText(2, String.format("Adjusted (%d)", lcAdjusted.size()));
                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> data) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onSearchStringProcessed(String searchQuery) {

                    // The query is kept on the sheet so the next rebuild applies it.
                    bottomSheet.mSearchText = searchQuery;
                    if (dialogObject != null)
                        dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onFilterSelected(int index) {
                    // Only the first filter button opens the sort options.
                    if (index == 0) {
                        showSortOptions(activity, true, null);
                    }
                }

                @Override
                public void onViewSelectionMade(int index) {

                    // Selects the group: 0 liked, 1 excluded, 2 adjusted.
                    bottomSheet.mGroupSelectedIndex = index;
                    if (dialogObject != null)
                        dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum filteredFragment) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum itemEnum) {

                }

                @Override
                public void onFileLocationReceived(Uri file) {

                }
            });
            bottomSheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Lists the given sets. Choosing one merges selectedSet with it through parentAdapter and
     * closes the sheet.
     */
    public static void showLineupsSets(final Activity activity,
                                       final SportPeriod mSelectedPeriod, List<LineupSet> lineupSets,
                                       final LineupSet selectedSet,
                                       final LineupSetsAdapter parentAdapter) {
        try {
            final LineupSetsAdapter localAdapter = new LineupSetsAdapter(activity, mSelectedPeriod, true);
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 48);
            if (bottomSheet == null) {
                return;
            }
            final DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Select set to merge with...");
            View baseView = dialogObject.getBaseView();
            RecyclerView recyclerModels = (RecyclerView) baseView.findViewById(R.id.recyclerModels);
            // The list height is the dialog screen height minus 85 dp. For example, 2000 px - 255
            // px at 3x density = 1745 px.
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(85, activity));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            recyclerModels.setLayoutParams(params);
            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());
            recyclerModels.setAdapter(localAdapter);
            localAdapter.setShrinkAll(true);
            localAdapter.setLineupSets(lineupSets);
            localAdapter.setSimpleCallback(new LineupSetsAdapter.SimpleLineupSetsCallback() {

                @Override
                public void onSelectLineupSet(SimpleLineupAdapter lineupAdapter, LineupSet newSelectedSet, View view, int index) {

                    try {
                        // If the merge throws, the error is reported and dismiss is skipped, so
                        // the sheet stays open.
                        parentAdapter.mergeLineupSets(selectedSet, newSelectedSet);
                        bottomSheet.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });
            // The adapter already has the sets here, so the list draws them on show.
            localAdapter.notifyDataSetChanged();
            bottomSheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Lists the given sets. Choosing one moves selectedLineup into it through parentAdapter and
     * closes the sheet.
     */
    public static void showMoveableLineupsSets(final Activity activity,
                                               final SportPeriod mSelectedPeriod, List<LineupSet> lineupSets,
                                               final Lineup selectedLineup,
                                               final LineupSetsAdapter parentAdapter) {
        try {
            final LineupSetsAdapter localAdapter = new LineupSetsAdapter(activity, mSelectedPeriod, true);
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 49);
            if (bottomSheet == null) {
                return;
            }
            final DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Select set to move lineup to...");
            View baseView = dialogObject.getBaseView();
            RecyclerView recyclerModels = (RecyclerView) baseView.findViewById(R.id.recyclerModels);
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(85, activity));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            recyclerModels.setLayoutParams(params);
            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());
            recyclerModels.setAdapter(localAdapter);
            localAdapter.setShrinkAll(true);
            localAdapter.setLineupSets(lineupSets);
            localAdapter.setSimpleCallback(new LineupSetsAdapter.SimpleLineupSetsCallback() {

                @Override
                public void onSelectLineupSet(SimpleLineupAdapter lineupAdapter, LineupSet newSelectedSet, View view, int index) {

                    try {
                        // If the move throws, the error is reported and dismiss is skipped, so the
                        // sheet stays open.
                        parentAdapter.moveLineup(newSelectedSet, lineupAdapter, selectedLineup);
                        bottomSheet.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });
            localAdapter.notifyDataSetChanged();
            bottomSheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }
}
