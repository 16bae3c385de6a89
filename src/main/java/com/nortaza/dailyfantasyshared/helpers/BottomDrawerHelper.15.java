package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.DingerGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.GeneralFilterDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.SingleFilterBuilderDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.DingerReportDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PlayerExposureDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PlayerNewsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.ScoresGameSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.SiteSportSelectorDialog;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Helpers that open filter, report, news, and selector drawers and sheets for the dinger, filter, and game views.
 */
public class BottomDrawerHelper {

    /**
     * Builds and shows the dinger filter side sheet. The salary and batting order sliders write
     * straight into dingerReportJson, so the report object holds the filter state, and
     * mParentDialog.onResetSelected() is how the parent is told to refresh.
     */
    public static void showDingerFilterOptions(Activity activity, final DingerReportJson dingerReportJson, final DialogObject mParentDialog) {
        try {
            // With no period or no slate there is no salary range to build the slider from, so the
            // sheet is not opened and only a toast is shown.
            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }

            final SlateJson selectedSlate = sportPeriod.getSelectedSlate();

            if (selectedSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_dinger_filter, 36);
            if (sideSheet != null) {
                //region Views
                sideSheet.setTitle("Filter");
                sideSheet.setBackButton(R.drawable.v95_icon_close);
                sideSheet.setBottomButtonText("Close");
                sideSheet.enableResetNestedSVSide();
                sideSheet.showBottomButton(true);

                DialogObject myDialogObject = sideSheet.getDialogObject();

                View myView = myDialogObject.getBaseView();

                //Salary Slider
                final LinearLayout llIndvSalaryRange = (LinearLayout) myView.findViewById(R.id.llIndvSalaryRange);
                final TextView tvIndvSalaryRange = (TextView) myView.findViewById(R.id.tvIndvSalaryRange);
                final RangeSeekBar rangeIndvSalary = (RangeSeekBar) myView.findViewById(R.id.rangeIndvSalary);
                final TextView tvIndvSalaryMin = (TextView) myView.findViewById(R.id.tvIndvSalaryMin);
                final TextView tvIndvSalaryMax = (TextView) myView.findViewById(R.id.tvIndvSalaryMax);

                //Batting Order Slider
                final LinearLayout llBattingOrder = (LinearLayout) myView.findViewById(R.id.llMlbBattingOrder);
                final TextView tvBattingOrderRange = (TextView) myView.findViewById(R.id.tvBattingOrderRange);
                final RangeSeekBar rangeBattingOrder = (RangeSeekBar) myView.findViewById(R.id.rangeBattingOrder);


                //endregion

                myDialogObject.setCallback(new DialogObject.BottomDialogCallback() {

                    // Also re-run by onResetSelected, so everything here must be safe to apply
                    // more than once to the same views.
                    @Override
                    public void onBeginDeploy() {
                        //region Salary Slider
                        //Check and Set Min and Max Salary Ranges
                        int minSalary = sportPeriod.getMinSalaryForNonExemptPositions(selectedSlate);
                        int maxSalary = sportPeriod.getMaxSalaryForNonExemptPositions(selectedSlate);

                        //Check against selected values
                        if (dingerReportJson.salarySliderMinValue < minSalary) {
                            dingerReportJson.salarySliderMinValue = minSalary;
                        }
                        if (dingerReportJson.salarySliderMaxValue > maxSalary) {
                            dingerReportJson.salarySliderMaxValue = maxSalary;
                        }

                        // A coarse step is used for large salary scales and a fine one for small
                        // ones. For example, max 10000 gives steps of 100, while max 500 gives
                        // steps of 1.
                        int salaryStep = maxSalary >= 1000 ? 100 : 1;

                        //Set Range Bar
                        rangeIndvSalary.setRangeValues(minSalary, maxSalary, salaryStep);
                        // Listeners fire on every drag movement, which keeps the range label live
                        // while the thumb moves.
                        rangeIndvSalary.setNotifyWhileDragging(true);
                        rangeIndvSalary.setSelectedMinValue(dingerReportJson.salarySliderMinValue);
                        rangeIndvSalary.setSelectedMaxValue(dingerReportJson.salarySliderMaxValue);

                        rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                                // Each change is written back at once, so the report state always
                                // matches the slider, even mid-drag.
                                dingerReportJson.salarySliderMinValue = minValue.intValue();
                                dingerReportJson.salarySliderMaxValue = maxValue.intValue();

                                // Uses the default locale, giving a label such as "$3000 - $5500".
                                tvIndvSalaryRange.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));

                                // The parent refresh runs only once the drag ends, not on every
                                // intermediate value that notifyWhileDragging produces.
                                if (!bar.isDragging()) {
                                    mParentDialog.onResetSelected();
                                }
                            }
                        });


                        tvIndvSalaryMin.setText(String.format("$%d", minSalary));
                        tvIndvSalaryMax.setText(String.format("$%d", maxSalary));
                        tvIndvSalaryRange.setText(String.format("$%d - $%d", dingerReportJson.salarySliderMinValue, dingerReportJson.salarySliderMaxValue));
                        //endregion

                        //region Batting Order Slider
                        //Batting Range Order Settings
                        rangeBattingOrder.setNotifyWhileDragging(true);
                        // The batting order is always 1 to 9 in steps of 1, matching the reset
                        // values in onResetSelected.
                        rangeBattingOrder.setRangeValues(1, 9,1);
                        rangeBattingOrder.setSelectedMinValue(dingerReportJson.battingOrderSliderMinValue);
                        rangeBattingOrder.setSelectedMaxValue(dingerReportJson.battingOrderSliderMaxValue);
                        rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                                dingerReportJson.battingOrderSliderMinValue = minValue.intValue();
                                dingerReportJson.battingOrderSliderMaxValue = maxValue.intValue();
                                tvBattingOrderRange.setText(String.format("%d - %d", dingerReportJson.battingOrderSliderMinValue, dingerReportJson.battingOrderSliderMaxValue));

                                // Same rule as the salary slider: refresh the parent only when the
                                // drag has ended.
                                if (!bar.isDragging())
                                {
                                    //Refresh parent
                                    mParentDialog.onResetSelected();
                                }
                            }
                        });
                        tvBattingOrderRange.setText(String.format("%d - %d", dingerReportJson.battingOrderSliderMinValue, dingerReportJson.battingOrderSliderMaxValue));
                        //endregion
                    }

                    // The order matters here. The defaults are written first, then onBeginDeploy
                    // reads them back to rebuild the sliders and labels, and the parent is
                    // refreshed last.
                    @Override
                    public void onResetSelected() {
                        //Reset Salary RangeBar
                        int minSalary = sportPeriod.getMinSalaryForNonExemptPositions(selectedSlate);
                        // Resetting the salary means the full range of the current slate for
                        // non-exempt positions.
                        dingerReportJson.salarySliderMinValue = minSalary;
                        int maxSalary = sportPeriod.getMaxSalaryForNonExemptPositions(selectedSlate);
                        dingerReportJson.salarySliderMaxValue = maxSalary;

                        //Reset Batting Order RangeBar
                        dingerReportJson.battingOrderSliderMinValue = 1;
                        dingerReportJson.battingOrderSliderMaxValue = 9;

                        //Set Views
                        onBeginDeploy();

                        //Refresh parent
                        mParentDialog.onResetSelected();
                    }

                    // Refreshes the parent on dismiss as well, so it reflects the final slider
                    // state however the sheet was closed.
                    @Override
                    public void onDismissCompleted() {
                        //Refresh parent
                        mParentDialog.onResetSelected();
                    }

                    @Override
                    public void onFileLocationReceived(Uri fileLocation) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onFilterSelected(int position) {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchString) {

                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onTabSelected(int position) {

                    }

                    @Override
                    public void onViewSelectionMade(int position) {

                    }

                    // The bottom button, labelled "Close", only dismisses the sheet. The parent
                    // refresh then comes from onDismissCompleted.
                    @Override
                    public void onBottomButtonSelected() {
                        sideSheet.dismiss();
                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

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
                    public void onNavItemDataUpdated(NavItemEnum navItem) {

                    }
                });
                sideSheet.show();
            }
        } catch (Exception e) {
            // Any exception while building the sheet is reported instead of propagating to the
            // caller. The sheet then simply does not appear.
            UtilityHelper.report(e);
        }
    }

    //region Filter Options
    public static void showSingleFilterBuilder(Activity activity, final FilterGroupItemJson filterGroupJson, final FilterOptionsJson filterOptionsJson, boolean fromPD) {
        // Opens the builder for one filter group. It needs a selected period and slate, and each
        // missing one gets its own toast.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        if (period == null) {
            UtilityHelper.showCustomToast(activity, "Period is not set yet.");
            return;
        }

        SlateJson activeSlate = period.getSelectedSlate();
        if (activeSlate == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
            return;
        }

        // A null or empty group returns silently with no toast, because there is nothing to build.
        if (filterGroupJson == null || filterGroupJson.mFilterRows.size() == 0) {
            return;
        }

        SingleFilterBuilderDialog singleFilterDrawer = new SingleFilterBuilderDialog(activity, filterGroupJson, filterOptionsJson, fromPD);
        CustomSideSheet sideSheet = createSideSheet(singleFilterDrawer, R.layout.drawer_dialog_filters_builder, 2024);
        if (sideSheet != null) {
            sideSheet.initializeAndDisplay();
        }
    }

    /**
     * Opens the general filter sheet for editing currentPosFilterToEdit within currentPosFilters.
     * The callback and mParentDialog are handed to the dialog before the sheet is created.
     */
    public static void showGeneralFilter(final Activity activity, PositionRecylcerAdapter.PositionChangedCallback callback, PositionFilter currentPosFilterToEdit, List<PositionFilter> currentPosFilters, FilterOptionsJson filterOptionsJson, DialogObject mParentDialog) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        if (period == null) {
            UtilityHelper.showCustomToast(activity, "Period is not set yet.");
            return;
        }

        SlateJson activeSlate = period.getSelectedSlate();
        if (activeSlate == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
            return;
        }

        GeneralFilterDialog generalFilterDialog = new GeneralFilterDialog(activity, filterOptionsJson);

        generalFilterDialog.setCurrentPosFilters(currentPosFilters, currentPosFilterToEdit, callback, mParentDialog);

        CustomSideSheet sideSheet = createSideSheet(generalFilterDialog, R.layout.drawer_dialog_filters_overview, 36);
        if (sideSheet != null) {
            sideSheet.initializeAndDisplay();
        }
    }

    //endregion

    public static void showBestBall(Activity activity) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        final CustomBottomSheet bottomSheet = createBottomSheet(null, R.layout.bottom_bestball_content, NavItemEnum.BestBall);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }
    }

    //region Dinger Reports
    public static void showDingerReport(Activity activity) {
        // Uses the same "Preparing Data" message whether a query is still running, no period is
        // set, or the report is missing, because any of these may resolve on a retry.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        //Check if Player Database is querying for dinger report
        if (PlayerDatabase.getInstance().isQueryingDingerReport() || period == null)
        {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        //Check the period for a Dinger Report
        DingerReportJson dingerReportJson = period.getDingerReport();
        if (dingerReportJson == null) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        //Check its Items
        if (dingerReportJson.Items == null) {
            UtilityHelper.showCustomToast(activity, "Could not retrieve report... Please try again later.");
            return;
        }

        DingerReportDialog dingerReportDialog = new DingerReportDialog(activity);

        CustomBottomSheet bottomSheet = createBottomSheet(dingerReportDialog, R.layout.bottom_dinger_content, NavItemEnum.DingerReport);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }
    }
    //endregion

    public static void showPlayerExposure(Activity activity) {
        CustomBottomSheet bottomSheet = createBottomSheet(new PlayerExposureDialog(activity), R.layout.bottom_playerexposure_content, NavItemEnum.Optimizer);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }
    }

    public static void showPlayerNews(Activity activity) {
        CustomBottomSheet bottomSheet = createBottomSheet(new PlayerNewsDialog(activity), R.layout.bottom_main_view, NavItemEnum.PlayerUpdates);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }

    }

    /**
     * Does nothing at all, with no toast, when no period is selected.
     */
    public static void showScoresGameSelector(Activity activity, boolean forGeneration) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period != null) {

            ScoresGameSelectorDialog scoresGameSelectorDialog = new ScoresGameSelectorDialog(activity, forGeneration);

            CustomBottomSheet bottomSheet = createBottomSheet(scoresGameSelectorDialog, R.layout.dialog_gamefilterbottom, NavItemEnum.Games);
            if (bottomSheet != null) {
                bottomSheet.initializeAndDisplay();
            }
        }
    }

    public static void showSiteSportSelector(Activity activity, NavItemEnum viewToReturn) {

        SiteSportSelectorDialog sportSelectorDialog = new SiteSportSelectorDialog(activity, viewToReturn);

        CustomBottomSheet bottomSheet = createBottomSheet(sportSelectorDialog, R.layout.bottom_main_view, NavItemEnum.Games);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }
    }

    /**
     * Shows the games of the selected slate with per-game dinger toggles and one "all games in
     * slate" checkbox. Each change is forwarded to callback, which may be null.
     */
    public static void showDingerGameSelector(Activity activity, DingerGameRecyclerAdapter.GameSelectedInterface callback) {
        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (selectedPeriod != null) {

            List<GameInfo> games = selectedPeriod.getGameInfoListForSelectedSlate();

            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_gamefilter_dvoa, 313);
            if (bottomSheet == null)
                return;

            DialogObject dialogObject = bottomSheet.getDialogObject();
            if (dialogObject != null) {
                dialogObject.setTitle("Games");
                dialogObject.setTabSection(false);
            }

            View baseView = dialogObject.getBaseView();

            final RecyclerView rvDingerGames = (RecyclerView) baseView.findViewById(R.id.recyclerViewGames);
            final CheckBox chkInSlate = (CheckBox) baseView.findViewById(R.id.cbInSlate);
            final CheckBox chkInPeriod = (CheckBox) baseView.findViewById(R.id.cbInPeriod);
            // Only the slate-level toggle applies here, so the period checkbox is hidden.
            chkInPeriod.setVisibility(View.GONE);
            final DingerGameRecyclerAdapter adapter = new DingerGameRecyclerAdapter(selectedPeriod);

            // The list height is the dialog height minus 111dp for the surrounding header and
            // controls. For example, a 1600px dialog at density 2 gives 1600 - 222 = 1378px.
            int recylcerHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(111, activity));
            ViewGroup.LayoutParams params = rvDingerGames.getLayoutParams();
            params.height = recylcerHeight;
            rvDingerGames.setLayoutParams(params);

            //Set up RecyclerView
            rvDingerGames.setLayoutManager(new GridLayoutManager(activity, 1));
            rvDingerGames.setItemAnimator(new DefaultItemAnimator());
            rvDingerGames.setAdapter(adapter);
            rvDingerGames.setNestedScrollingEnabled(true);
            adapter.setGames(games);

            // The listener is removed before setChecked, so setting the initial state does not
            // fire onAllGamesChecked and toggle every game.
            chkInSlate.setOnCheckedChangeListener(null);
            chkInSlate.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
            chkInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (callback != null) {
                        callback.onAllGamesChecked(isChecked, true);
                    }

                    // Every row's check state can change after a select-all or clear-all, so the
                    // whole list is redrawn.
                    adapter.notifyDataSetChanged();
                }
            });

            adapter.setOnGameStatusChangedCallback(new DingerGameRecyclerAdapter.GameSelectedInterface() {
                @Override
                public void onGameRowSelected(GameInfo game) {
                    if (callback != null) {
                        callback.onGameRowSelected(game);
                    }

                    // After a single row changes, the master checkbox is re-synced to whether all
                    // slate games are now enabled. The listener is detached around the update so
                    // that re-sync does not re-apply to all games.
                    chkInSlate.setOnCheckedChangeListener(null);
                    chkInSlate.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
                    chkInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (callback != null) {
                                callback.onAllGamesChecked(isChecked, true);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onCheckChanged(GameInfo game, boolean isChecked) {
                    if (callback != null) {
                        callback.onCheckChanged(game, isChecked);
                    }

                    // Same re-sync as above, for the case where a game's checkbox changes.
                    chkInSlate.setOnCheckedChangeListener(null);
                    chkInSlate.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
                    chkInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (callback != null) {
                                callback.onAllGamesChecked(isChecked, true);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                // Left empty because select-all events come from the master checkbox listener, not
                // from the adapter.
                @Override
                public void onAllGamesChecked(boolean isChecked, boolean inSlate) {

                }
            });

            bottomSheet.show();
        }
    }
}
