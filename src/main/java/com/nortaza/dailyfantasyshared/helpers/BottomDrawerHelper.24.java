package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatFilterAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Static helpers that build the side-sheet filter dialogs for props. Each call builds a new sheet
 * and wires its callbacks to the shared PlayerDatabase and saved-filter stores.
 */
public class BottomDrawerHelper {
    /**
     * Static value shared by every sheet this class opens. It is shown in the "Show %d Props"
     * button label when a sheet is built or its header is refreshed.
     */
    private static int currentViewPlayerCount = 0;

    /**
     * Opens the prop filter sheet for one category. indexToShow 0 opens the sort sheet instead, 1
     * is positions, 2 to 8 are numeric range filters, and 9 is the advanced stat filter list. A
     * null filterToEdit means a new filter with a generated name.
     */
    public static void showPropFilterOptionsDetailed(final Activity activity, boolean showingDailyMatchup, int indexToShow, final FilterMatchupOptionJson filterToEdit)
    {
        // Any exception is passed to UtilityHelper.report. If it is thrown before show(), no sheet
        // appears and the user gets no message.
        try {
            // Sort has its own sheet, so index 0 returns here, before the period and slate checks.
            if (indexToShow == 0) {
                showSortOptions(activity,false, null);
                return;
            }

        // Every branch below reads ranges or the sport from the period. Without a period and a
        // selected slate, the method shows a toast and opens nothing.
        final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        if (period == null) {
            UtilityHelper.showCustomToast(activity, "Period is not set yet.");
            return;
        }

        if (period.getSelectedSlate() == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
            return;
        }

        final CustomSideSheet newDialog = createSideSheet(activity, R.layout.drawer_dialog_filters, 51);

        // If the sheet cannot be created, nothing is shown and no callbacks are registered.
        if (newDialog == null)
            return;

        DialogObject dialogObject = newDialog.getDialogObject();
        dialogObject.setBottomButton(true);

        View baseView = dialogObject.getBaseView();
        String tabTitle = "";
        String filterSuffix = "";
        int salMin = 0;
        int salMax = 0;
        int priceFilterMin = 0;
        int priceFilterMax = 0;

        final FilterMatchupOptionJson filterOptionJson = filterToEdit == null ? new FilterMatchupOptionJson() : filterToEdit;

        final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();
        statFilterAdapter.setIsProps();

        // This is the stored version-2 filter set for the sport. It supplies the list the adapter
        // shows and the count used to name a new filter. A null result ends in the catch below.
        final FilterOptionsJson currentFilterOptions = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
        final FilterOptionsJson filterOptions = PlayerDatabase.getInstance().getCurrentFilter();

        // The name counts the saved filters, so with 3 saved a new filter is named "Filter 4".
        if (filterToEdit == null)
            filterOptionJson.CustomName = String.format("Filter %d", currentFilterOptions.mMatchupFilters.size() + 1);

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBottomButtonSelected() {
                newDialog.dismiss();
            }

            @Override
            public void onTabSelected(int tabIndex) {

            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onBeginDeploy() {
                // Reloads from storage each time the sheet deploys. This keeps the advanced list
                // current with filters saved after the sheet was built.
                if (indexToShow == 9) {
                    final FilterOptionsJson filterOptionsLocal = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
                    statFilterAdapter.setFilters(filterOptionsLocal.mMatchupFilters);
                }
            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {
                // Rebuilds the header when the salary list changes so the prop count in the button
                // label refreshes. These titles must match the switch that sets tabTitle, or the
                // header changes on refresh.
                switch (indexToShow) {
                    case 0:
                        newDialog.setupSectionTabs("Sort", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 1:
                        newDialog.setupSectionTabs("Position", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 2:
                        newDialog.setupSectionTabs("Last 5", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 3:
                        newDialog.setupSectionTabs("Last 10", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 4:
                        newDialog.setupSectionTabs("Season", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 5:
                        newDialog.setupSectionTabs("Consensus", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 6:
                        newDialog.setupSectionTabs("Edge Diff", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 7:
                        newDialog.setupSectionTabs("Edge Diff Pct", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 8:
                        newDialog.setupSectionTabs("Best Line", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 9:
                        newDialog.setupSectionTabs("Advanced Stat Filter", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    default:
                        newDialog.setupSectionTabs("", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                }
            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum itemType) {

            }

            @Override
            public void onFilterSelected(int position) {

            }

            @Override
            public void onSearchStringProcessed(String newSearchString) {

            }

            @Override
            public void onViewSelectionMade(int position) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onOtherDialogDismissed() {
                // A dialog opened from here, such as filter creation or edit, has closed. Reload
                // the stored filters and tell the live filter to re-apply them.
                if (indexToShow == 9) {
                    final FilterOptionsJson filterOptionsLocal = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
                    statFilterAdapter.setFilters(filterOptionsLocal.mMatchupFilters);
                    PlayerDatabase.getInstance().getCurrentFilter().notifyFiltersChanged(true);
                }
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onFilterBannerSelected() {

            }
        });

        RecyclerView recyclerPositions = baseView.findViewById(R.id.recylcerPositions);
        recyclerPositions.setVisibility(View.VISIBLE);

        TextView tvSalaryClear = baseView.findViewById(R.id.tvSalaryClear);
        TextView tvSalarySelection = baseView.findViewById(R.id.tvSalarySelection);
        TextView tvProjectionClear = baseView.findViewById(R.id.tvProjectionClear);
        TextView tvProjectionSelection = baseView.findViewById(R.id.tvProjectionSelection);

        RangeSeekBar rangeSalary = baseView.findViewById(R.id.rangeSalary);
        RangeSeekBar rangeProjection = baseView.findViewById(R.id.rangeProjection);

        TextView tvMinSalary = baseView.findViewById(R.id.tvFilterSalMin);
        TextView tvMaxSalary = baseView.findViewById(R.id.tvFilterSalMax);
        TextView tvMinProjection = baseView.findViewById(R.id.tvFilterProjMax);
        TextView tvMaxProjection = baseView.findViewById(R.id.tvFilterProjMin);

        SwitchCompat switchShowAdjustmentsOnly = baseView.findViewById(R.id.switchShowAdjustmentsOnly);
        LinearLayout llShowAdjustmentsOnly = baseView.findViewById(R.id.llShowAdjustmentsOnly);

        LinearLayout layoutItemStatFilterName = baseView.findViewById(R.id.itemStatFilterName);
        LinearLayout layoutItemStatFilterRange = baseView.findViewById(R.id.itemStatFilterRange);

        LinearLayout llFilterSelection = baseView.findViewById(R.id.llFilterSelection);
        LinearLayout llFilterCreation = baseView.findViewById(R.id.llFilterCreation);

        RecyclerView rvMatchupFilters = baseView.findViewById(R.id.recyclerMatchupFilters);

        LinearLayout llSortSection = baseView.findViewById(R.id.llSortSection);
        LinearLayout llPositionSection = baseView.findViewById(R.id.llPositionSection);
        LinearLayout llTeamSection = baseView.findViewById(R.id.llTeamSection);
        LinearLayout llSalarySection = baseView.findViewById(R.id.llSalarySection);
        LinearLayout llProjectionSection = baseView.findViewById(R.id.llProjectionSection);
        LinearLayout llAdvancedSection = baseView.findViewById(R.id.llAdvancedSection);
        LinearLayout llCustomizeSection = baseView.findViewById(R.id.llCustomizeSection);

        // All sections start hidden and the switch below reveals only the one for indexToShow. An
        // index outside 0 to 9 shows an empty title and no section.
        llSortSection.setVisibility(View.GONE);
        llPositionSection.setVisibility(View.GONE);
        llTeamSection.setVisibility(View.GONE);
        llSalarySection.setVisibility(View.GONE);
        llProjectionSection.setVisibility(View.GONE);
        llAdvancedSection.setVisibility(View.GONE);
        llCustomizeSection.setVisibility(View.GONE);

        llFilterCreation.setVisibility(View.GONE);

        // Indices 2 to 8 all reuse the salary range section for different stats. Each sets the
        // full range from the period, the stored selection from PlayerDatabase, and a "%" suffix
        // for percentage stats.
        switch (indexToShow) {
            case 0:
                tabTitle = "Sort";
                break;
            case 1:
                tabTitle = "Position";
                llPositionSection.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabTitle = "Last 5";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinLast5();
                salMax = period.getMaxLast5();
                priceFilterMin = PlayerDatabase.getInstance().getLast5FilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getLast5FilterMax();
                filterSuffix = "%";
                break;
            case 3:
                tabTitle = "Last 10";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinLast10();
                salMax = period.getMaxLast10();
                priceFilterMin = PlayerDatabase.getInstance().getLast10FilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getLast10FilterMax();
                filterSuffix = "%";
                break;
            case 4:
                tabTitle = "Season";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinSeason();
                salMax = period.getMaxSeason();
                priceFilterMin = PlayerDatabase.getInstance().getPropSeasonFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropSeasonFilterMax();
                filterSuffix = "%";
                break;
            case 5:
                tabTitle = "Consensus";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinConsensus();
                salMax = period.getMaxConsensus();
                priceFilterMin = PlayerDatabase.getInstance().getPropConsensusFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropConsensusFilterMax();
                filterSuffix = "";
                break;
            case 6:
                tabTitle = "Edge Diff";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinEdge();
                salMax = period.getMaxEdge();
                priceFilterMin = PlayerDatabase.getInstance().getPropEdgeFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropEdgeFilterMax();
                filterSuffix = "";
                break;
            case 7:
                tabTitle = "Edge Diff Pct";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinEdgePct();
                salMax = period.getMaxEdgePct();
                priceFilterMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax();
                filterSuffix = "%";
                break;
            case 8:
                tabTitle = "Best Line";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinBestLine();
                salMax = period.getMaxBestLine();
                priceFilterMin = PlayerDatabase.getInstance().getPropBestLineFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropBestLineFilterMax();
                filterSuffix = "";
                break;
            case 9:
                tabTitle = "Advanced Stat Filter";
                llCustomizeSection.setVisibility(View.VISIBLE);
                break;
        }

        // recycler to show custom filters
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMatchupFilters.setAdapter(statFilterAdapter);
        rvMatchupFilters.setLayoutManager(layoutManager);

        // The adapter starts with the stored list. Later reloads go through setFilters, as in
        // onBeginDeploy, onOtherDialogDismissed and the delete handler.
        statFilterAdapter.setFilters(currentFilterOptions.mMatchupFilters);
        statFilterAdapter.setCallback(new StatFilterAdapter.StatFilterEventsCallback() {
            @Override
            public void onFilterSelectRequest(FilterMatchupOptionJson selectedFilter) {
                // The selector row opens the filter creation sheet instead of toggling a filter.
                if (selectedFilter.Selector) {
                    VibrationHelper.vibratePhone(activity);
                    BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDailyMatchup, 7, null, null, null);
                } else {
                    // Toggles the filter in the live filter set only. The stored copy is not saved
                    // here.
                    filterOptions.toggleMatchupFilter(selectedFilter, true);
                    statFilterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFilterOptionsRequest(FilterMatchupOptionJson filterOption) {

            }

            @Override
            public void onFilterDeleteRequest(FilterMatchupOptionJson filterToDestory) {
                // The filter is removed from the stored copy, which is then saved, and from the
                // live set with both flag values. The list then reloads from the stored copy so it
                // matches what was saved.
                final FilterOptionsJson filterOptionsLocal = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
                filterOptionsLocal.removeMatchupFilter(filterToDestory, false);
                filterOptions.removeMatchupFilter(filterToDestory, true);
                filterOptions.removeMatchupFilter(filterToDestory, false);
                SharedApp.getAppDatabase().savedFilterDao().save(filterOptionsLocal);

                statFilterAdapter.setFilters(filterOptionsLocal.mMatchupFilters);
                statFilterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFilterEditRequest(FilterMatchupOptionJson selectedFilter) {
                // Passing the selected filter opens the same sheet in edit mode.
                BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDailyMatchup, 7, selectedFilter, null, null);
            }
        });

        // Header as first shown. onPDSalaryListUpdated rebuilds it with the same arguments.
        newDialog.setupSectionTabs(tabTitle, R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);

        List<PositionFilter> positionsList = new ArrayList<>();
        SportType sport = SportType.None;

        if(period != null)
            sport = period.getSport();

        // Position choices come from the period's sport description and are laid out four per row.
        positionsList = period.getSportDescription().getPositionFilters();

        final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(positionsList, activity);
        recyclerPositions.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerPositions.setAdapter(positionAdapter);
        recyclerPositions.setItemAnimator(new DefaultItemAnimator());

        // Taps write the prop position filter. The second argument gives the adapter the stored
        // selection to start from.
        positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

            }

            @Override
            public void onPositionChanged(PositionFilter newFilters) {

                VibrationHelper.vibratePhone(activity);

                String strFilter = "";

                if (newFilters != null && newFilters.getFilterText() != null)
                    strFilter = newFilters.getFilterText();

                PlayerDatabase.getInstance().setPropPositionFilter(newFilters);
            }
        }, PlayerDatabase.getInstance().getPropPositionFilter());

        // These labels show the bounds of the full range, not the current selection.
        tvMinSalary.setText(String.format("%d", salMin));
        tvMaxSalary.setText(String.format("%d", salMax));

        // filterSuffix is reassigned in the switch, so it is not effectively final. The click and
        // change listeners need this final copy to capture it.
        final String selectionSuffix = filterSuffix;

        tvSalaryClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(activity);
                // After the reset, the reset values are written to the same store as the slider
                // listener. The case list must stay in step with onRangeSeekBarValuesChanged.
                // Indices 1 and 9 store nothing here.
                rangeSalary.resetSelectedValues();

                switch (indexToShow) {
                    case 2:
                        PlayerDatabase.getInstance().setLast5RangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 3:
                        PlayerDatabase.getInstance().setLast10RangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 4:
                        PlayerDatabase.getInstance().setPropSeasonRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 5:
                        PlayerDatabase.getInstance().setPropConsensusRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 6:
                        PlayerDatabase.getInstance().setPropEdgeRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 7:
                        PlayerDatabase.getInstance().setPropEdgePctRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 8:
                        PlayerDatabase.getInstance().setPropBestLineRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                }

                // With a minimum of 20, a maximum of 80 and suffix "%", this reads "20% - 80%".
                tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", rangeSalary.getSelectedMinValue().intValue(),
                        selectionSuffix,
                        rangeSalary.getSelectedMaxValue().intValue(),
                        selectionSuffix));
            }
        });

        // The label start values are clamped to the period's range. With a range of 10 to 90 and a
        // stored filter of 0 to 100, the label reads "10% - 90%".
        int startMin = priceFilterMin > salMin ? priceFilterMin : salMin;
        int startMax = priceFilterMax < salMax ? priceFilterMax : salMax;

        tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", startMin,
                filterSuffix,
                startMax,
                filterSuffix));

        // Step is 100 when the maximum is above 1000, otherwise 1. A maximum of 5000 moves in
        // steps of 100, a maximum of 40 in steps of 1.
        rangeSalary.setRangeValues(salMin, salMax, salMax > 1000 ? 100 : 1);
        // Set after setRangeValues, because the bar places the selection relative to the range it
        // currently holds.
        rangeSalary.setSelectedMinValue(priceFilterMin);
        rangeSalary.setSelectedMaxValue(priceFilterMax);

        // Each change writes the new bounds to the store for this index and updates the label with
        // the shared suffix.
        rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                switch (indexToShow) {
                    case 2:
                        PlayerDatabase.getInstance().setLast5RangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 3:
                        PlayerDatabase.getInstance().setLast10RangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 4:
                        PlayerDatabase.getInstance().setPropSeasonRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 5:
                        PlayerDatabase.getInstance().setPropConsensusRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 6:
                        PlayerDatabase.getInstance().setPropEdgeRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 7:
                        PlayerDatabase.getInstance().setPropEdgePctRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 8:
                        PlayerDatabase.getInstance().setPropBestLineRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                }

                tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", minValue.intValue(),
                        selectionSuffix,
                        maxValue.intValue(),
                        selectionSuffix));
            }
        });

        // The sheet is shown only after all views and callbacks are wired.
        newDialog.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }
}
