package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.SortingPropRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * Shows the sort side sheet with two tabs: "Props" lists the prop sort modes and "DFS" lists
     * the player sort modes. If no period is selected, a toast is shown and nothing opens. Any
     * exception during setup is passed to UtilityHelper.report instead of being thrown to the
     * caller.
     */
    public static void showPropSortOptions(final Activity activity, boolean isSecondary) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }

            // A null sheet means nothing can be shown, so the method returns without a message.
            final CustomSideSheet sort_dialog = createSideSheet(activity, R.layout.drawer_dialog_sort, 52);
            if (sort_dialog == null) return;
            DialogObject dialog_options = sort_dialog.getDialogObject();
            View view_layout = dialog_options.getBaseView();

            dialog_options.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onTabSelected(int selectedTabIndex) {

                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onBeginDeploy() {
                    // The header and close action are set when the sheet starts deploying.
                    sort_dialog.setupSectionTabs("Sort", R.drawable.v95_icon_close, "Close", true, true, false, false);
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onBottomButtonSelected() {
                    sort_dialog.dismiss();
                }

                @Override
                public void onFilterBannerSelected() {
                }

                @Override
                public void onFilterSelected(int filterAmountCount) {

                }

                @Override
                public void onResetSelected() {
                }

                @Override
                public void onFileLocationReceived(Uri uri_path) {

                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onViewSelectionMade(int selectedViewItem) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum item) {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> filteredList) {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum mNavItem) {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onDismissCompleted() {

                }
            });

            //render the tab bar

            //set the tab bar to be visible
            {
                LinearLayout llSortTabs = view_layout.findViewById(R.id.llSortTabs);
                llSortTabs.setVisibility(View.VISIBLE);
            }

            final LinearLayout llSimpleTab = view_layout.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = view_layout.findViewById(R.id.llAdvancedTab);

            // Both tabs use the same child ids, so each lookup is scoped to its own tab layout
            // rather than view_layout.
            final TextView tvSimpleName = llSimpleTab.findViewById(R.id.tvName);
            final TextView tvAdvancedName = llAdvancedTab.findViewById(R.id.tvName);
            final View vSimpleHighlight = llSimpleTab.findViewById(R.id.vHighlight);
            final View vAdvancedHighlight = llAdvancedTab.findViewById(R.id.vHighlight);

            tvSimpleName.setText("Props");
            tvAdvancedName.setText("DFS");

            // The Props tab starts highlighted to match the props adapter attached below.
            // INVISIBLE keeps the highlight's space so the tabs do not change size when switching.
            vSimpleHighlight.setVisibility(View.VISIBLE);
            vAdvancedHighlight.setVisibility(View.INVISIBLE);

            final RecyclerView recyclerSorters = view_layout.findViewById(R.id.recyclerSorters);

            //create and configure the recycler view for sorters

            List<PlayerDatabase.PlayerSortMode> sortModeList = new ArrayList<>();
            // Entries are handed to the adapter in the order added: common modes first, then
            // sport-specific ones, then aggregate, win/implied and range modes.
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByLove);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByComments);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByScore);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByValue);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByProjection);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByOwnership);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
            if(selectedPeriod != null) {
                // Baseball, Hockey and Football each add their own extra modes; other sports add
                // none here.
                switch (selectedPeriod.getSport()) {
                    case Baseball:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                        break;
                    case Hockey:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByNhlPPL);
                        break;
                    case Football:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortBySic);
                        break;
                }
                switch (selectedPeriod.getSport()) {
                    case Baseball:
                    case Basketball:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                        break;
                }
                // SortByConsistent is offered only for the sports listed.
                switch (selectedPeriod.getSport()) {
                    case Baseball:
                    case Football:
                    case Hockey:
                    case Basketball:
                    case CollegeBasketball:
                    case WNBA:
                    case CollegeFootball:
                    case CanadianFootball:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                        break;
                }
            }


            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjection);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByFFPGSzn);

            if(selectedPeriod != null) {
                // Exactly one of SortByWinPct or SortByImpliedPoints is added. Golf, Nascar, MMA,
                // CounterStrikeGo and LeagueOfLegends get win percentage; every other sport gets
                // implied points.
                switch (selectedPeriod.getSport()) {
                    case Golf:
                    case Nascar:
                    case MMA:
                    case CounterStrikeGo:
                    case LeagueOfLegends:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByWinPct);
                        break;
                    default:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                        break;
                }
            }
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByFloor);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByMatchupRank);
            final SortingRecyclerAdapter dfsSortingAdapter = new SortingRecyclerAdapter(sortModeList);
            dfsSortingAdapter.setIsPropsSorter();
            dfsSortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PlayerDatabase.PlayerSortMode selectedMode) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        // A DFS player mode is stored through the props sort as SortByDFS, with
                        // the chosen player mode as the second argument.
                        PlayerDatabase.getInstance().setPropSortMode(PropSortMode.SortByDFS, selectedMode);

                        String toastMessage = String.format("Sorting by %s", selectedMode.getDescription());
                        UtilityHelper.showCustomToast(activity, toastMessage);
                        sort_dialog.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int selectedColumn) {
                    // selectedColumn is used directly as an index into the period's matchup data,
                    // so it must be within that list's range or get throws.
                    List<PeriodMatchupDataJson> matchupDataArray = selectedPeriod.getMatchupData();
                    if(matchupDataArray == null) return;
                    PeriodMatchupDataJson matchupDataJson = matchupDataArray.get(selectedColumn);
                    if(matchupDataJson == null || matchupDataJson.Columns == null) return;

                    VibrationHelper.vibratePhone(activity);

                    if(matchupDataJson != null) {
                        int sortColumn = 0;
                        // SortCol arrives as a string. A null value, an unparsable value or an
                        // index outside Columns falls back to column 0. For example, "3" with two
                        // columns becomes 0.
                        if(matchupDataJson.SortCol != null) {
                            try {
                                sortColumn = Integer.parseInt(matchupDataJson.SortCol);
                            } catch (NumberFormatException ex) {
                                sortColumn = 0;
                            }
                        }
                        if(sortColumn < 0 || sortColumn >= matchupDataJson.Columns.size())
                            sortColumn = 0;
                        // This callback stores the choice with setAdvancedSortModeProps. The side
                        // items below use setAdvancedSortMode instead.
                        PlayerDatabase.getInstance().setAdvancedSortModeProps(matchupDataJson.Id, sortColumn, true);
                    }
                    else
                        PlayerDatabase.getInstance().setAdvancedSortModeProps(null, -1, true);

                    String toastMessage = String.format("Tap stat elements to sort");
                    UtilityHelper.showCustomToastLong(activity, toastMessage);
                    sort_dialog.dismiss();
                }
            });

            //create the props sorting recycler adapter
            List<PropSortMode> list = new ArrayList<>();

            list.add(PropSortMode.SortByOULine);
            list.add(PropSortMode.SortByProj);
            list.add(PropSortMode.SortByAlertX);
            list.add(PropSortMode.SortByEdgePct);
            list.add(PropSortMode.SortByEdgeDiff);
            list.add(PropSortMode.SortByBestLine);
            list.add(PropSortMode.SortByConsensus);
            list.add(PropSortMode.SortByChat);
            list.add(PropSortMode.SortByLast10);
            list.add(PropSortMode.SortByLast5);
            list.add(PropSortMode.SortBySeason);
            list.add(PropSortMode.SortByOverVote);
            list.add(PropSortMode.SortByUnderVote);
            list.add(PropSortMode.SortByLastGame);
            list.add(PropSortMode.SortByLast5Avg);
            list.add(PropSortMode.SortByLast10Avg);
            list.add(PropSortMode.SortBySeasonAvg);
            list.add(PropSortMode.SortByConsensusProj);
            list.add(PropSortMode.SortByConsensusEdge);
            list.add(PropSortMode.SortByConsensusEdgePct);
            list.add(PropSortMode.SortByEdgeScored);

            SortingPropRecyclerAdapter propSortingAdapter = new SortingPropRecyclerAdapter(list);

            // LinearLayoutManager(Context) lays items out vertically.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity);
            horizontalLayoutManager.setAutoMeasureEnabled(true);

            recyclerSorters.setLayoutManager(horizontalLayoutManager);
            recyclerSorters.setNestedScrollingEnabled(false);
            // The props adapter is attached first so the list matches the initially highlighted
            // Props tab.
            recyclerSorters.setAdapter(propSortingAdapter);

            propSortingAdapter.setOnSorterChangedCallback(new SortingPropRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PropSortMode sortMode) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        // A plain prop sort passes null for the player mode.
                        PlayerDatabase.getInstance().setPropSortMode(sortMode, null);

                        String toastMessage = String.format("Sorting by %s", sortMode.getDescription());
                        UtilityHelper.showCustomToast(activity, toastMessage);
                        sort_dialog.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int selectedColumn) {

                }
            });

            if(selectedPeriod != null) {
                {
                    //get advanced sort info
                    PeriodMatchupDataJson advancedSortTabInfo = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    List<String> advancedSortColumnNamesList = new ArrayList<>();
                    int selectedColumnWeb = -1;

                    if(advancedSortTabInfo != null) {
                        advancedSortColumnNamesList.addAll(advancedSortTabInfo.Columns);
                        selectedColumnWeb = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    }
                }

                // Cleared first so that a reused layout does not keep items from an earlier build.
                final LinearLayout llAdvancedOptions = view_layout.findViewById(R.id.llAdvancedOptions);
                llAdvancedOptions.removeAllViews();

                List<PeriodMatchupDataJson> matchupDataArray = selectedPeriod.getMatchupData();
                List<String> advancedPropItemsList = new ArrayList<>();

                if (matchupDataArray != null) {
                    for (PeriodMatchupDataJson periodMatchupDataJson : matchupDataArray) {
                        // Entries without a Name get no side item and are left out of
                        // advancedPropItemsList.
                        if (periodMatchupDataJson.Name == null) continue;

                        // Inflated with no parent and not attached; the view is added to
                        // llAdvancedOptions explicitly at the end of this block.
                        final LinearLayout sideItemLayout = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.side_drawer_item_slim, null, false);

                        if (sideItemLayout != null) {
                            advancedPropItemsList.add(periodMatchupDataJson.Name);

                            configureGenericSideItem(sideItemLayout, periodMatchupDataJson.Name, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An entry with null Columns ignores the tap entirely, with no
                                    // vibration and no dismiss.
                                    if (periodMatchupDataJson.Columns == null) return;

                                    VibrationHelper.vibratePhone(activity);

                                    if(periodMatchupDataJson != null) {
                                        int sortColumn = 0;
                                        if(periodMatchupDataJson.SortCol != null) {
                                            try {
                                                sortColumn = Integer.parseInt(periodMatchupDataJson.SortCol);
                                            } catch (NumberFormatException ex) {
                                                sortColumn = 0;
                                            }
                                        }
                                        if(sortColumn < 0 || sortColumn >= periodMatchupDataJson.Columns.size())
                                            sortColumn = 0;
                                        PlayerDatabase.getInstance().setAdvancedSortMode(periodMatchupDataJson.Id, sortColumn, true);
                                    }
                                    else
                                        PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);

                                    String toastMessage = String.format("Tap stat elements to sort");
                                    UtilityHelper.showCustomToastLong(activity, toastMessage);
                                    sort_dialog.dismiss();
                                }
                            });


                            // The chevron is visible and tinted orange only when the current sort
                            // mode is SortByAdvanced and this entry's Id matches the stored
                            // advanced sort mode, ignoring case. Every other case hides it with
                            // GONE.
                            ImageView ivRightChevron = sideItemLayout.findViewById(R.id.ivRightChevron);

                            //check it
                            if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                // find matching object based on id
                                if (periodMatchupDataJson != null && periodMatchupDataJson.Id != null) {
                                    String sortModePropName = PlayerDatabase.getInstance().getAdvancedSortMode();
                                    if (sortModePropName != null) {

                                        if (periodMatchupDataJson.Id.equalsIgnoreCase(sortModePropName)) {
                                            ivRightChevron.setVisibility(View.VISIBLE);
                                            int resId = UtilityHelper.getColorOrangeResourceId(activity);
                                            UtilityHelper.ApplyColorFilter(activity, resId, ivRightChevron);
                                        } else
                                            ivRightChevron.setVisibility(View.GONE);
                                    } else
                                        ivRightChevron.setVisibility(View.GONE);
                                } else
                                    ivRightChevron.setVisibility(View.GONE);
                            } else
                                ivRightChevron.setVisibility(View.GONE);

                            llAdvancedOptions.addView(sideItemLayout);
                        }
                    }
                }

                // The names are in matchup-data order, with null-named entries skipped.
                dfsSortingAdapter.setAdvancedItems(advancedPropItemsList);
                recyclerSorters.setVisibility(View.VISIBLE);
                // Both tab handlers also set llAdvancedOptions to GONE, so the sorter list is the
                // only content either tab shows.
                llAdvancedOptions.setVisibility(View.GONE);

                llSimpleTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);
                        vSimpleHighlight.setVisibility(View.VISIBLE);
                        vAdvancedHighlight.setVisibility(View.INVISIBLE);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);

                        // Switching back to Props reattaches the props adapter and refreshes its
                        // rows.
                        recyclerSorters.setAdapter(propSortingAdapter);
                        propSortingAdapter.notifyDataSetChanged();
                    }
                });
                llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);
                        vSimpleHighlight.setVisibility(View.INVISIBLE);
                        vAdvancedHighlight.setVisibility(View.VISIBLE);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);

                        // The DFS tab swaps the same RecyclerView over to the DFS adapter rather
                        // than using a separate view.
                        recyclerSorters.setAdapter(dfsSortingAdapter);
                    }
                });
            }
            // The sheet is shown only after both adapters and the tab listeners are in place.
            sort_dialog.show();

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * This is a static field, so a single value is shared by every caller in the process. It is
     * null until something assigns it.
     */
    static PlayerDatabase.SalaryInformationCallback playerDatabaseCallback = null;

    /**
     * Returns true only while playerDatabaseCallback is non-null.
     */
    public static boolean isPDCallbackAvailable() {
        return playerDatabaseCallback != null;
    }

    public static PlayerDatabase.SalaryInformationCallback getPDCallback() {
        return playerDatabaseCallback;
    }

}
