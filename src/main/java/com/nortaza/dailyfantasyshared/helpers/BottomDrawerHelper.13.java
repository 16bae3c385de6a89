package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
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
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataCollumnSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTemplateAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderEditStackAdvancedDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderEditStackDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderOptionsDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSizesDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSortOptions;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderTeamsDialog;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build and show side sheets. Each entry point catches any exception and
 * passes it to UtilityHelper.report, so callers never see a throw.
 */
public class BottomDrawerHelper {

    /**
     * Shows the player sort sheet with a Simple tab (a fixed list of sort modes) and an Advanced
     * tab (one row per matchup dataset of the selected period). It returns with a toast when no
     * period is selected.
     */
    public static void showSortOptions(final Activity activity, boolean bShowTopTabs, final DialogObject targetDialog)
    {
        try {
            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }
            // Filter-only mode applies whenever the target dialog carries a current filter. In
            // that mode every sort choice in this sheet writes into that filter instead of
            // PlayerDatabase.
            boolean bFilterOnly = false;
            if (targetDialog != null && targetDialog.getCurrentFilter() != null)
                bFilterOnly = true;

            // createSideSheet can return null, in which case nothing is shown.
            CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_sort, 39);
            if (sideSheet == null)
                return;

            final DialogObject dialogObject = sideSheet.getDialogObject();
            // Captured by the callbacks below so they can dismiss the sheet.
            final CustomSideSheet sheet = sideSheet;
            View baseView = dialogObject.getBaseView();
            sideSheet.setTitle("Sort");
            sideSheet.setBackButton(R.drawable.v95_icon_close);
            sideSheet.showBottomButton(true);
            sideSheet.setBottomButtonText("Close");
            sideSheet.disableTopRightButtons();
            // Only the bottom Close button does anything in this sheet; every other event is
            // ignored.
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBottomButtonSelected() {
                    sheet.dismiss();
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum nav) {

                }

                @Override
                public void onOtherDialogDismissed() {
                }

                @Override
                public void onFilterSelected(int filterIndex) {
                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> modifiedList) {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItem) {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onBeginDeploy() {

                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onSearchStringProcessed(String searchStr) {

                }

                @Override
                public void onTabSelected(int tabIndex) {

                }

                @Override
                public void onViewSelectionMade(int selectedView) {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }
            });
            // In filter-only mode the tab strip is hidden, so the Simple list that is visible by
            // default is what the user sees.
            LinearLayout llSortTabs = (LinearLayout) baseView.findViewById(R.id.llSortTabs);
            if (bFilterOnly)
                llSortTabs.setVisibility(View.GONE);
            else
                llSortTabs.setVisibility(View.VISIBLE);

            int nMaxHeightInDp = 214;

            ViewHelper.getActualScreenHeight();
            UtilityHelper.convertDpToPixel(nMaxHeightInDp, activity);

            final LinearLayout llSimpleTab = (LinearLayout) baseView.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = (LinearLayout) baseView.findViewById(R.id.llAdvancedTab);
            TextView tvName1 = (TextView) llSimpleTab.findViewById(R.id.tvName);
            TextView tvName2 = (TextView) llAdvancedTab.findViewById(R.id.tvName);
            final View vHighlight1 = (View) llSimpleTab.findViewById(R.id.vHighlight);
            final View vHighlight2 = (View) llAdvancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Simple");
            tvName2.setText("Advanced");

            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);
            // Index 0 highlights Simple first, matching the Simple list being the one made visible
            // below.
            handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);

            RecyclerView recyclerSorters = (RecyclerView) baseView.findViewById(R.id.recyclerSorters);

            // The order of entries is the order shown: ten common modes, then one sport-specific
            // mode, then the daily matchup score for Basketball and Baseball, then five ceiling,
            // floor and consistency modes for the listed sports, with comments always last. For
            // example, Baseball gets 10 + 1 + 1 + 5 + 1 = 18 entries, Basketball gets 17, and a
            // sport in none of the branches gets 11.
            List<PlayerDatabase.PlayerSortMode> dataSet = new ArrayList<PlayerDatabase.PlayerSortMode>();
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByProjection);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByValue);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortBySalary);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByLove);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByHate);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortBySalaryChanges);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortBySalaryComp);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByScored);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByOwnership);
            if (sportPeriod != null)
            {
                if (sportPeriod.getSport() == SportType.Baseball) {
                    dataSet.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                }
                else if (sportPeriod.getSport() == SportType.Hockey) {
                    dataSet.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                }
                else if (sportPeriod.getSport() == SportType.Football) {
                    dataSet.add(PlayerDatabase.PlayerSortMode.SortBySic);
                }
            }
            if (sportPeriod != null) {
                SportType sportType = sportPeriod.getSport();


                // Neither switch has a default, so sports not listed add nothing here.
                switch (sportType)
                {
                    case Basketball:
                    case Baseball:
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                        break;
                }

                switch (sportType)
                {
                    case Basketball:
                    case CollegeBasketball:
                    case WNBA:
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                    case Baseball:
                    case Hockey:
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByCeilingValue);
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByFloor);
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByFloorValue);
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                        break;
                }
            }
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByComments);


            final SortingRecyclerAdapter sortingAdapter = new SortingRecyclerAdapter(dataSet);
            sortingAdapter.setTargetDialog(targetDialog);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            // The list measures to its full content and does not take nested scrolling, so
            // scrolling is left to the container that holds it.
            mLayoutManager.setAutoMeasureEnabled(true);
            recyclerSorters.setLayoutManager(mLayoutManager);
            recyclerSorters.setNestedScrollingEnabled(false);
            recyclerSorters.setAdapter(sortingAdapter);

            // In filter-only mode the choice is written into the dialog's current filter and that
            // dialog is notified. Otherwise it becomes the global PlayerDatabase sort and a toast
            // confirms it. The sheet is dismissed only if this completes without throwing.
            sortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        if (targetDialog != null && targetDialog.getCurrentFilter() != null)
                        {
                            targetDialog.getCurrentFilter().mSortMode = sortMode;
                            targetDialog.onPDSortModeUpdated();
                        }
                        else {
                            PlayerDatabase.getInstance().setSortMode(sortMode);
                            UtilityHelper.showCustomToast(activity, String.format("Sorting by %s", sortMode.getDescription()));
                        }
                        sheet.dismiss();
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int columnIndex) {

                }
            });

            // bFilterOnly is assigned twice, so it is not effectively final; this final copy is
            // what the anonymous listeners below can capture.
            final boolean bFilterOnlyEx = bFilterOnly;
            if (sportPeriod != null) {
                PeriodMatchupDataJson selectedAdvancedSortMode = null;
                String currentAdvancedSortMode = null;
                int nSelectedSortModeCol = 0;
                if (bFilterOnlyEx)
                {
                    selectedAdvancedSortMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode(targetDialog.getCurrentFilter().mAdvancedSortMode);
                }
                else
                    selectedAdvancedSortMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                List<String> headerList = new ArrayList<String>();
                if (selectedAdvancedSortMode != null)
                {
                    headerList.addAll(selectedAdvancedSortMode.Columns);

                    // The global column is read first and then replaced by the filter's column in
                    // filter-only mode. When no advanced mode is selected, the column stays 0 and
                    // headerList stays empty.
                    nSelectedSortModeCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    if (bFilterOnlyEx)
                        nSelectedSortModeCol = targetDialog.getCurrentFilter().mAdvancedSortCol;
                }
                final MatchupDataCollumnSpinnerAdapter advCollumnSort = new MatchupDataCollumnSpinnerAdapter(headerList);

                LinearLayout llAdvancedOptions = (LinearLayout) baseView.findViewById(R.id.llAdvancedOptions);
                // The container is cleared and then filled with one row per dataset. Datasets
                // whose Name is null get no row.
                llAdvancedOptions.removeAllViews();
                List<PeriodMatchupDataJson> dataList = sportPeriod.getMatchupData();
                if (dataList != null) {
                    for (final PeriodMatchupDataJson periodData : dataList) {
                        if (periodData.Name != null) {
                            // The row is inflated without a parent, so it takes llAdvancedOptions'
                            // default layout params when it is added below.
                            LinearLayout llSideDrawerItem = (LinearLayout) ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.side_drawer_item_slim, null, false);
                            if (llSideDrawerItem != null) {
                                configureGenericSideItem(
                                    llSideDrawerItem,
                                    periodData.Name, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A dataset without Columns ignores the tap: there is
                                            // no vibration, no sort change, and the sheet stays
                                            // open.
                                            if (periodData.Columns != null) {
                                                VibrationHelper.vibratePhone(activity);
                                                PeriodMatchupDataJson selectedData = periodData;
                                                if (selectedData != null) {
                                                    // Fall back to the first column when SortCol is missing, invalid or out of range
                                                    int nSortCol = 0;
                                                    if (selectedData.SortCol != null) {
                                                        try {
                                                            nSortCol = Integer.parseInt(periodData.SortCol);
                                                        } catch (NumberFormatException e) {
                                                            nSortCol = 0;
                                                        }
                                                    }

                                                    // For example, SortCol "5" with three columns
                                                    // becomes 0, "-1" becomes 0, and "2" with four
                                                    // columns stays 2.
                                                    if (nSortCol < 0 || nSortCol >= periodData.Columns.size())
                                                        nSortCol = 0;

                                                    // Filter-only mode stores the dataset Id and column
                                                    // in the target dialog's filter and leaves the
                                                    // global advanced sort untouched.
                                                    if (bFilterOnlyEx)
                                                    {
                                                        targetDialog.getCurrentFilter().mAdvancedSortMode = periodData.Id;
                                                        targetDialog.getCurrentFilter().mAdvancedSortCol = nSortCol;
                                                    }
                                                    else
                                                        PlayerDatabase.getInstance().setAdvancedSortMode(periodData.Id, nSortCol, true);
                                                }
                                                else {
                                                    if (bFilterOnlyEx) {
                                                        targetDialog.getCurrentFilter().mAdvancedSortMode = null;
                                                        targetDialog.getCurrentFilter().mAdvancedSortCol = -1;
                                                    }
                                                    else
                                                        PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);
                                                }
                                                // Both branches end here: a long toast about tapping
                                                // stat elements, then the sheet closes.
                                                UtilityHelper.showCustomToastLong(activity, String.format("Tap stat elements to sort"));
                                                sheet.dismiss();
                                            }
                                        }
                                    });
                                ImageView ivChevron = (ImageView) llSideDrawerItem.findViewById(R.id.ivRightChevron);
                                PlayerDatabase.PlayerSortMode sort_mode = PlayerDatabase.getInstance().getSortMode();
                                if (bFilterOnlyEx)
                                    sort_mode = targetDialog.getCurrentFilter().mSortMode;

                                if (bFilterOnlyEx)
                                    currentAdvancedSortMode = targetDialog.getCurrentFilter().mAdvancedSortMode;
                                else
                                    currentAdvancedSortMode = PlayerDatabase.getInstance().getAdvancedSortMode();

                                // The chevron marks only the dataset that is the active advanced
                                // sort. The sort mode must be SortByAdvanced and the Id must match
                                // the current advanced mode ignoring case; every other row hides
                                // it.
                                if (sort_mode == PlayerDatabase.PlayerSortMode.SortByAdvanced)
                                {
                                    if (periodData != null && periodData.Id != null && currentAdvancedSortMode != null)
                                    {
                                        if (periodData.Id.equalsIgnoreCase(currentAdvancedSortMode)) {
                                            ivChevron.setVisibility(View.VISIBLE);
                                            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColorOrangeResourceId(activity), ivChevron);
                                        }
                                        else {

                                            ivChevron.setVisibility(View.GONE);
                                        }
                                    }
                                    else {
                                        ivChevron.setVisibility(View.GONE);
                                    }
                                }
                                else
                                    ivChevron.setVisibility(View.GONE);

                                llAdvancedOptions.addView(llSideDrawerItem);
                            }
                        }
                    }
                }
                final MatchupDataSpinnerAdapter advPeriodSort = new MatchupDataSpinnerAdapter(sportPeriod.getMatchupData());


                // The Simple tab starts active and the advanced rows start hidden.
                recyclerSorters.setVisibility(View.VISIBLE);
                llAdvancedOptions.setVisibility(View.GONE);

                // The tab click handlers are installed only inside the period check above.
                llSimpleTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);

                        // Rebinds the simple list when the user returns to it.
                        sortingAdapter.notifyDataSetChanged();
                    }
                });
                llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        handleTabHightlight(1, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
                        recyclerSorters.setVisibility(View.GONE);
                        llAdvancedOptions.setVisibility(View.VISIBLE);
                    }
                });
            }


            // The sheet is shown only after all views and listeners are configured.
            sideSheet.show();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Unlike showStackFinderEditOptions, this opens without checking for a selected period or
     * slate.
     */
    public static void showStackFinderEditOptionsAdvanced(final Activity activity, final StackFinderTemplate stackTemplate) {
        try {
            final StackFinderEditStackAdvancedDialog editStackAdvancedDialogInstance = new StackFinderEditStackAdvancedDialog(activity, stackTemplate);
            CustomSideSheet sideSheet = createSideSheet(editStackAdvancedDialogInstance, R.layout.drawer_dialog_edit_stack_advanced, 24);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Requires a selected period and a selected slate on it; otherwise it shows a toast and opens
     * nothing.
     */
    public static void showStackFinderEditOptions(final Activity activity, final StackFinderTemplate stackTemplate, final StackTemplateAdapter stackTemplateAdapter, final LinearLayout llEmptyStacks, final RecyclerView rvAllStacks) {
        try {
            SportPeriod mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (mSelectedPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            if (mSelectedPeriod.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }
            StackFinderEditStackDialog editStackDialogInstance = new StackFinderEditStackDialog(activity, stackTemplate, stackTemplateAdapter, llEmptyStacks, rvAllStacks);
            CustomSideSheet sideSheet = createSideSheet(editStackDialogInstance, R.layout.drawer_dialog_edit_stack, 42);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Reuses the drawer_dialog_sort layout, but the sheet's behaviour comes from
     * StackFinderSortOptions.
     */
    public static void showStackFinderSortOptions(final Activity activity, boolean bShowTopTabs, TeamStackRecyclerAdapter.StackEventsCallback mCallback, PlayerDatabase.PlayerSortMode mSortMode) {
        try {
            StackFinderSortOptions dialogInstance = new StackFinderSortOptions(activity, mCallback, mSortMode);
            CustomSideSheet sideSheet = createSideSheet(dialogInstance, R.layout.drawer_dialog_sort, 43);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Uses the same dialog id, 43, as the other stack-finder sheets.
     */
    public static void showStackFinderOptionsUpdated(Activity activity_, StackFinder mStackFinder) {
        try {
            final StackFinderOptionsDialog dialogInstance = new StackFinderOptionsDialog(activity_, mStackFinder);
            final int nDialogId = 43;

            int layoutId = R.layout.dialog_stackfinder_options;

            CustomSideSheet sideSheet = createSideSheet(dialogInstance, layoutId, nDialogId);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    public static void showStackFinderSizes(final Activity activity_, StackFinder mStackFinder, TeamStackRecyclerAdapter resultStackAdapter, final StackTypesAdapter stackTypesAdapter) {
        try {
            final StackFinderSizesDialog dialogInstance = new StackFinderSizesDialog(activity_, mStackFinder, resultStackAdapter, stackTypesAdapter);
            final int nDialogId = 43;

            int layoutId = R.layout.dialog_stackfinder_size;

            CustomSideSheet sideSheet = createSideSheet(dialogInstance, layoutId, nDialogId);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    public static void showStackFinderTeams(final Activity activity_, StackFinder mStackFinder, final TeamStackOwnershipAdapter stackAdapter, TeamStackRecyclerAdapter resultStackAdapter) {
        try {
            final StackFinderTeamsDialog dialogInstance = new StackFinderTeamsDialog(activity_, mStackFinder, stackAdapter, resultStackAdapter);
            final int nDialogId = 43;

            int layoutId = R.layout.dialog_stackfinder_teams;

            CustomSideSheet sideSheet = createSideSheet(dialogInstance, layoutId, nDialogId);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Same guard as the stack edit sheet: both a selected period and a selected slate are required
     * before the selector opens.
     */
    public static void showStackFinderSelector(final Activity activity_, DialogObject.BottomDialogCallback mCallback) {
        try {
            SportPeriod mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if (mSelectedPeriod == null) {
                UtilityHelper.showCustomToast(activity_, "Period is not set yet.");
                return;
            }
            if (mSelectedPeriod.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity_, "Slate is not set yet.");
                return;
            }

            final StackFinderSelectorDialog dialogInstance = new StackFinderSelectorDialog(activity_, mCallback);
            final int nDialogId = 43;

            int layoutId = R.layout.dialog_stackfinder_selector;

            CustomSideSheet sideSheet = createSideSheet(dialogInstance, layoutId, nDialogId);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Requeries the daily matchup and pushes it into the adapter already attached to
     * recyclerMatchup. It applies the current name filter and the selected slate. The adapter must
     * be a DailyMatchupBaseAdaper, or the cast throws and the exception is only printed.
     */
    private static void updateMatchupAdapters(RecyclerView recyclerMatchup) {


		try {
            SportPeriod mActiveSport = PlayerDatabase.getInstance().getSelectedPeriod();

            String query = PlayerDatabase.getInstance().getNameFilter();

            DailyMatchupBase mDailyMatchup = mActiveSport.getDailyMatchup();
            if (mDailyMatchup instanceof DailyMatchupBasketballJson) {
                // Only starters mode 2 is reset to 0, and only for the basketball matchup; other
                // values and other sports are left as they are.
                if (((DailyMatchupBasketballJson) mDailyMatchup).mShowingStartersMode == 2) {
                    ((DailyMatchupBasketballJson) mDailyMatchup).mShowingStartersMode = 0;
                }
            }


            DailyMatchupBaseAdaper playerListAdapter = (DailyMatchupBaseAdaper)recyclerMatchup.getAdapter();
            if (playerListAdapter != null) {
                DailyMatchupBase mWeekMatchup = PlayerDatabase.getInstance().queryDailyMatchup(true);
                if (mWeekMatchup != null) {
                    mWeekMatchup.setNameFilter(query);
                    mWeekMatchup.setSlateFilter(mActiveSport.getSelectedSlate());


                    playerListAdapter.setSportPeriod(mActiveSport);
                    playerListAdapter.updateMatchup(mWeekMatchup);
                }
                // This runs even when the query returned null, so the adapter redraws whatever
                // matchup it already holds.
                playerListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
