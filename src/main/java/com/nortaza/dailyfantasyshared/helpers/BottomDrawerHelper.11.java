package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.CustomSavedFilterAdapter;
import com.nortaza.dailyfantasyshared.adapters.CustomStatTypeAdapter;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatFilterAdapter;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class BottomDrawerHelper {

    /**
     * Player count shown on the bottom button. It is read when the button text is built and again
     * when the salary list updates.
     */
    private static int currentViewPlayerCount = 0;
    /**
     * Opens the filter side sheet for one section, chosen by filterType. Types 0 and 8 hand off to
     * other sheets. Types 1 to 7 share one layout and reveal one section of it. A non-null
     * filterOptionsJson means the sheet edits a filter held by the dialog object, and reads and
     * writes go there. Otherwise they go to the global PlayerDatabase. In that case
     * parentFilterObject must be non-null.
     */
    public static void showFilterOptionsDetailed(final Activity activity, boolean showingDFS, int filterType, final FilterMatchupOptionJson matchupFilter, final FilterOptionsJson filterOptionsJson, final DialogObject parentFilterObject) {

        try {
            // These two types return before the period and slate checks, so they open even when no
            // period or slate is selected.
            if (filterType == 0) {
                showSortOptions(activity, false, parentFilterObject);
                return;
            } else if (filterType == 8) {
                showFilterGroupSets(activity, null, false);
                return;
            }

            final SportPeriod  period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }

            SlateJson slate = period.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.drawer_dialog_filters, filterType == 7 ? 58 : 37);
            final int finalType = filterType;

            // If no sheet can be created, the method returns without showing anything or any
            // message.
            if (sideSheet != null) {
                final DialogObject mBottomDialog = sideSheet.getDialogObject();

                // Only in editing mode is the passed filter loaded into the dialog, together with
                // the parent's team sets. parentFilterObject must be non-null here.
                if (filterOptionsJson != null) {
                    mBottomDialog.setFilterObject(filterOptionsJson, parentFilterObject.getExcludedTeams(), parentFilterObject.getWhitelistedTeams());
                }

                mBottomDialog.setPeriod(period);
                sideSheet.setBackButton(R.drawable.v95_icon_chevron_left);
                sideSheet.showBottomButton(true);
                sideSheet.disableTopRightButtons();
                if (filterType == 7) {
                    sideSheet.setBottomButtonText("Save Stat Filter");
                } else {
                    // "Show N players" appears only when the sheet works on the global filter.
                    // Editing a passed filter shows "Close".
                    sideSheet.setBottomButtonText(filterOptionsJson == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");
                }

                final SportPeriod p = period;
                final List<PeriodMatchupDataJson> matchupData = p.getMatchupData();
                final List<String> matchupTitles = new ArrayList<>();
                // Titles are built in the same order as matchupData. An index from the type
                // selector can then be used directly as a matchupData index.
                for (PeriodMatchupDataJson matchup : matchupData) {
                    matchupTitles.add(matchup.Name);
                }

                // When a filter is passed in, this is that same instance. Every selector and
                // slider below writes straight into it, and nothing waits for the save button. A
                // new blank filter is used only in creation mode.
                final FilterMatchupOptionJson selectedMatchupFilter = matchupFilter != null ? matchupFilter : new FilterMatchupOptionJson();
                final CustomStatTypeAdapter matchupTypeSelector = new CustomStatTypeAdapter(matchupTitles);
                final CustomStatTypeAdapter columnSelector = new CustomStatTypeAdapter(new ArrayList<String>());
                final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();
                // The stored version-2 filter for this sport holds the stat filter list. It is
                // dereferenced below without a null check. If it is missing, the outer catch
                // reports the exception and no sheet is shown.
                final FilterOptionsJson mainProcedureFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, p.getSport());
                final FilterOptionsJson currentFilter = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();

                if (matchupFilter == null) {
                    // A new stat filter's default name counts the stored ones plus one. Two
                    // existing filters give "Filter 3".
                    selectedMatchupFilter.CustomName = String.format("Filter %d", mainProcedureFilter.mMatchupFilters.size() + 1);
                }

                mBottomDialog.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onBottomButtonSelected() {

                        // Save path for the stat filter editor. A new filter is stamped with the
                        // current time and added both to the filter being edited and to the stored
                        // version-2 filter. An existing filter is passed to modifyFilter on the
                        // stored filter instead. Only the stored filter is written to the database
                        // here.
                        if (finalType == 7) {
                            int col = matchupTypeSelector.getSelectedSportIndex();
                            columnSelector.getSelectedSportIndex();
                            PeriodMatchupDataJson json = matchupData.get(col);
                            FilterOptionsJson filter = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();

                            if (matchupFilter == null) {
                                selectedMatchupFilter.TimeCreated = System.currentTimeMillis();
                                filter.addMatchupFilter(selectedMatchupFilter, false);
                                mainProcedureFilter.addMatchupFilter(selectedMatchupFilter, false);
                            } else {
                                mainProcedureFilter.modifyFilter(matchupFilter, false);
                            }

                            SharedApp.getAppDatabase().savedFilterDao().save(mainProcedureFilter);
                        }
                        sideSheet.dismiss();
                    }

                    @Override
                    public void onDismissCompleted() {

                    }

                    @Override
                    public void onTabSelected(int nTabIndex) {

                    }

                    @Override
                    public void onFilterSelected(int nFilterIndex) {

                    }

                    @Override
                    public void onViewSelectionMade(int nSelectionIndex) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum type) {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {
                        // The player count shown on the button is refreshed whenever the salary
                        // list changes, except in the editor, whose button is the save action.
                        if (finalType != 7) {
                            sideSheet.setBottomButtonText(filterOptionsJson == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");
                        }
                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchTerm) {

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
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {
                        // Salary updates are forwarded to the parent dialog, so parentFilterObject
                        // must be non-null whenever this fires.
                        parentFilterObject.onPDSalaryDataUpdated();
                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onBeginDeploy() {
                        // Stat filters are reloaded from the database each time the sheet deploys.
                        // This picks up changes saved by the editor, which runs as a separate
                        // sheet.
                        if (finalType == 6) {
                            FilterOptionsJson mainProc = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, p.getSport());
                            statFilterAdapter.setFilters(mainProc.mMatchupFilters);
                        }
                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onFileLocationReceived(Uri fileUri) {

                    }

                    @Override
                    public void onOtherDialogDismissed() {
                        // The editor opened from this list is another dialog. Reloading when it
                        // closes makes a just-saved or edited filter appear without reopening this
                        // sheet.
                        if (finalType == 6) {
                            FilterOptionsJson mainProc = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, p.getSport());
                            statFilterAdapter.setFilters(mainProc.mMatchupFilters);
                        }
                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }
                });

                View v = mBottomDialog.getBaseView();

                RecyclerView recylcerPositions = v.findViewById(R.id.recylcerPositions);
                recylcerPositions.setVisibility(View.VISIBLE);

                final TextView tvSalaryClear = v.findViewById(R.id.tvSalaryClear);
                final TextView tvSalarySelection = v.findViewById(R.id.tvSalarySelection);
                final TextView tvProjectionClear = v.findViewById(R.id.tvProjectionClear);
                final TextView tvProjectionSelection = v.findViewById(R.id.tvProjectionSelection);
                final DialogObject dialogObject = mBottomDialog;
                final RangeSeekBar<Integer> rangeSalary = (RangeSeekBar<Integer>)v.findViewById(R.id.rangeSalary);
                final RangeSeekBar<Integer> rangeProjection = (RangeSeekBar<Integer>)v.findViewById(R.id.rangeProjection);
                final RangeSeekBar<Integer> rangeHockeyLine = (RangeSeekBar<Integer>)v.findViewById(R.id.rangeHockeyLine);
                final RangeSeekBar<Integer> rangePowerPlayLine = (RangeSeekBar<Integer>)v.findViewById(R.id.rangePowerPlayLine);
                final RangeSeekBar<Integer> rangeBattingOrder = v.findViewById(R.id.rangeBaseballOrder);
                final TextView tvMatchupStatRange = v.findViewById(R.id.tvMatchupStatRange);

                TextView tvSalaryMin = (TextView)v.findViewById(R.id.tvFilterSalMin);
                TextView tvSalaryMax = (TextView)v.findViewById(R.id.tvFilterSalMax);
                TextView tvProjectionMax = (TextView)v.findViewById(R.id.tvFilterProjMax);
                TextView tvProjectionMin = (TextView)v.findViewById(R.id.tvFilterProjMin);
                SwitchCompat switchShowAdjustmentsOnly = (SwitchCompat)v.findViewById(R.id.switchShowAdjustmentsOnly);
                LinearLayout llShowAdjustmentsOnly = (LinearLayout)v.findViewById(R.id.llShowAdjustmentsOnly);
                LinearLayout llNhlFilters = v.findViewById(R.id.llNhlFilters);
                LinearLayout llMlbFilters = v.findViewById(R.id.llMlbFilters);
                RecyclerView recyclerMatchupFilters = v.findViewById(R.id.recyclerMatchupFilters);
                RecyclerView recyclerSavedFilters = v.findViewById(R.id.recyclerSavedFilters);
                LinearLayout itemStatFilterType1 = v.findViewById(R.id.itemStatFilterType1);
                LinearLayout itemStatFilterType2 = v.findViewById(R.id.itemStatFilterType2);
                LinearLayout itemStatFilterName = v.findViewById(R.id.itemStatFilterName);
                LinearLayout itemStatFilterRange = v.findViewById(R.id.itemStatFilterRange);
                LinearLayout llFilterSelection = v.findViewById(R.id.llFilterSelection);
                LinearLayout llFilterCreation = v.findViewById(R.id.llFilterCreation);
                RangeSeekBar<Number> rangeStatFilter = v.findViewById(R.id.rangeStatFilter);
                TextView tvStatFilterMin = v.findViewById(R.id.tvStatFilterMin);
                TextView tvStatFilterMax = v.findViewById(R.id.tvStatFilterMax);
                final Spinner spinnerCompare = v.findViewById(R.id.spinnerCompare);
                final EditText etNumber = v.findViewById(R.id.etNumber);
                final LinearLayout llSaveFilter = v.findViewById(R.id.llSaveFilter);
                final LinearLayout llSaveAsNewFilter = v.findViewById(R.id.llSaveAsNewFilter);
                final LinearLayout llSaveFilterOptions = v.findViewById(R.id.llSaveFilterOptions);
                final EditText etFilterName = v.findViewById(R.id.etFilterName);

                LinearLayout llSortSection = v.findViewById(R.id.llSortSection);
                LinearLayout llPositionSection = v.findViewById(R.id.llPositionSection);
                LinearLayout llTeamSection = v.findViewById(R.id.llTeamSection);
                LinearLayout llSalarySection = v.findViewById(R.id.llSalarySection);
                LinearLayout llProjectionSection = v.findViewById(R.id.llProjectionSection);
                LinearLayout llAdvancedSection = v.findViewById(R.id.llAdvancedSection);
                LinearLayout llCustomizeSection = v.findViewById(R.id.llCustomizeSection);

                // Every section starts hidden, and the switch below reveals the one that matches
                // filterType. Stat filter creation has its own area, hidden here unless the type
                // is 7.
                llSortSection.setVisibility(View.GONE);
                llPositionSection.setVisibility(View.GONE);
                llTeamSection.setVisibility(View.GONE);
                llSalarySection.setVisibility(View.GONE);
                llProjectionSection.setVisibility(View.GONE);
                llAdvancedSection.setVisibility(View.GONE);
                llCustomizeSection.setVisibility(View.GONE);

                String navText = "";
                llFilterCreation.setVisibility(View.GONE);

                switch (filterType) {
                    case 0 : {
                        navText = "Sort";
                        llSortSection.setVisibility(View.VISIBLE);
                    } break;
                    case 1 : {
                        navText = "Position";
                        llPositionSection.setVisibility(View.VISIBLE);
                    } break;
                    case 2 : {
                        navText = "Teams";
                        llTeamSection.setVisibility(View.VISIBLE);
                    } break;
                    case 3 : {
                        navText = "Salary";
                        llSalarySection.setVisibility(View.VISIBLE);
                    } break;
                    case 4 : {
                        navText = "Projection";
                        llProjectionSection.setVisibility(View.VISIBLE);
                    } break;
                    case 5 : {
                        navText = "Advanced";
                        llAdvancedSection.setVisibility(View.VISIBLE);
                    } break;
                    case 6: {
                        llCustomizeSection.setVisibility(View.VISIBLE);
                        navText = "Advanced Stat Filter";
                    } break;
                    case 7: {
                        llFilterCreation.setVisibility(View.VISIBLE);
                        navText = "Create New Advanced Stat Filter";

                    } break;
                }

                LinearLayoutManager llm = new LinearLayoutManager(activity);
                llm.setOrientation(RecyclerView.VERTICAL);
                // This list shows the stored version-2 stat filters, not only those in the current
                // filter.
                recyclerMatchupFilters.setAdapter(statFilterAdapter);
                recyclerMatchupFilters.setLayoutManager(llm);
                statFilterAdapter.setFilters(mainProcedureFilter.mMatchupFilters);
                final FilterOptionsJson currFilter = currentFilter;
                StatFilterAdapter.StatFilterEventsCallback statFilterEventsCallback = new StatFilterAdapter.StatFilterEventsCallback() {
                    @Override
                    public void onFilterDeleteRequest(FilterMatchupOptionJson filterMatchupOptionJson) {
                        // A deleted stat filter is removed from the stored filter and persisted.
                        // It is also removed from the current filter under both flag values, so it
                        // no longer applies to the list either.
                        FilterOptionsJson mainProc = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, p.getSport());
                        mainProc.removeMatchupFilter(filterMatchupOptionJson, false);
                        currFilter.removeMatchupFilter(filterMatchupOptionJson,false);
                        currFilter.removeMatchupFilter(filterMatchupOptionJson,true);
                        SharedApp.getAppDatabase().savedFilterDao().save(mainProc);
                        statFilterAdapter.setFilters(mainProc.mMatchupFilters);
                        statFilterAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFilterEditRequest(FilterMatchupOptionJson filterMatchupOptionJson) {
                        // The editor opens as a new sheet over this one, with the same target
                        // filter and parent dialog.
                        BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDFS, 7, filterMatchupOptionJson, filterOptionsJson, parentFilterObject);
                    }

                    @Override
                    public void onFilterOptionsRequest(FilterMatchupOptionJson filterMatchupOptionJson) {

                    }

                    @Override
                    public void onFilterSelectRequest(FilterMatchupOptionJson filterMatchupOptionJson) {
                        // A Selector entry opens the editor in creation mode instead of toggling.
                        // Any other entry is switched on or off in the current filter. That toggle
                        // is not persisted here.
                        if (filterMatchupOptionJson.Selector) {
                            VibrationHelper.vibratePhone(activity);
                            BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDFS, 7, null, filterOptionsJson, parentFilterObject);
                            return;
                        }
                        currFilter.toggleMatchupFilter(filterMatchupOptionJson, false);
                        statFilterAdapter.notifyDataSetChanged();
                    }
                };
                statFilterAdapter.setCallback(statFilterEventsCallback);

                LinearLayoutManager llmFilters = new LinearLayoutManager(activity);
                llmFilters.setOrientation(RecyclerView.VERTICAL);
                final CustomSavedFilterAdapter filterAdapter = new CustomSavedFilterAdapter();
                recyclerSavedFilters.setAdapter(filterAdapter);
                recyclerSavedFilters.setLayoutManager(llmFilters);
                // Saved filters for this sport are listed with version 2.
                List<FilterOptionsJson> allFilters = SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptionsWithVersion(2, p.getSport());
                filterAdapter.setFilters(allFilters);
                filterAdapter.setOnFilterTapppedCallback(new CustomSavedFilterAdapter.CustomSavedFilterTappedCallback() {
                    @Override
                    public void onFilterTapped(FilterOptionsJson selectedFilter) {
                        VibrationHelper.vibratePhone(activity);
                        PlayerDatabase.getInstance().setCurrentFilter(selectedFilter);
                        filterAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDeleteFilter(FilterOptionsJson selectedFilter) {
                        try  {
                            SharedApp.getAppDatabase().savedFilterDao().deleteFilter(selectedFilter);
                            // Reference comparison: the active filter is cleared only when the
                            // deleted object is the very instance that is current. The stat list
                            // is then pointed at the replacement filter's matchup filters.
                            if (PlayerDatabase.getInstance().getCurrentFilter() == selectedFilter) {
                                PlayerDatabase.getInstance().clearActiveFilters();
                                FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                                statFilterAdapter.setFilters(currentFilter.mMatchupFilters);
                            }
                            List<FilterOptionsJson> allFilters = SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptions(p.getSport());
                            filterAdapter.setFilters(allFilters);
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });

                SportType type = period.getSport();

                // Only hockey and baseball get extra rows. Other sports leave both rows at their
                // layout visibility.
                switch (type) {
                    case Hockey: {
                        llNhlFilters.setVisibility(View.VISIBLE);
                    } break;
                    case Baseball: {
                        llMlbFilters.setVisibility(View.VISIBLE);
                    } break;
                }

                // A tap anywhere on the row is forwarded to the switch. performClick toggles it
                // and fires the change listener below.
                llShowAdjustmentsOnly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchShowAdjustmentsOnly.performClick();
                    }
                });

                // The switch is seeded before its listener is attached, so the initial state
                // neither vibrates nor writes back.
                switchShowAdjustmentsOnly.setChecked(filterOptionsJson != null ? dialogObject.getShowingAdjustmentsOnly() : PlayerDatabase.getInstance().getShowingAdjustmentsOnly());
                switchShowAdjustmentsOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VibrationHelper.vibratePhone(activity);
                        if (filterOptionsJson != null) {
                            dialogObject.setShowingAdjustmentsOnly(isChecked);
                        } else {
                            PlayerDatabase.getInstance().setShowingAdjustmentsOnly(isChecked);
                        }
                    }
                });


                List<PositionFilter> positions = new ArrayList<>();
                SportType t = p != null ? p.getSport() : SportType.None;
                // Football variants in DFS mode get their own position set. Tiered slates get tier
                // buttons. Everything else uses the sport's standard positions.
                if (showingDFS && (t == SportType.Football || t ==SportType.CanadianFootball || t == SportType.CollegeFootball)) {
                    positions = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(p, showingDFS);
                } else if (slate != null && slate.getIsTieredMode()) {
                    PositionFilter all = new PositionFilter();
                    all.mPositionName = "ALL";
                    all.mFilterText = "ALL";
                    positions.add(all);

                    // Tiered slates list ALL plus one entry per tier, up to the highest tier found
                    // among the slate's salaries, and never fewer than one. Tiers 1 to 6 give ALL,
                    // T1 … T6. An empty salary list gives ALL, T1.
                    int maxTier = 1;
                    List<SalaryInfo> salaries = p.getSalaryListForSlate(slate, true);
                    for (SalaryInfo salary : salaries) {
                        maxTier = Math.max(salary.getTier(), maxTier);
                    }

                    for (int i = 1; i <= maxTier; i++) {
                        PositionFilter pos = new PositionFilter();
                        pos.mPositionName = String.format("T%d", i);
                        pos.mFilterText = pos.mPositionName;
                        positions.add(pos);
                    }
                } else {
                    positions = p.getSportDescription().getPositionFilters();
                }

                final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(positions, activity);
                recylcerPositions.setLayoutManager(new GridLayoutManager(activity, 4));
                recylcerPositions.setAdapter(positionAdapter);
                recylcerPositions.setItemAnimator(new DefaultItemAnimator());
                // The selected position always comes from PlayerDatabase, even when editing a
                // passed filter.
                PositionFilter f = PlayerDatabase.getInstance().getPositionFilter();
                positionAdapter.setSelectedFilter(f);

                int minSalary = period.getMinSalary(slate);
                int maxSalary = period.getMaxSalary(slate);
                // The projection slider runs past the slate's top projection, truncated to an int.
                // A top projection of 41.3 gives 61.95, which becomes 61.
                int maxProjection = (int)(period.getMaxProjection(slate) * 1.5);

                tvSalaryMin.setText(String.format("$%d", minSalary));
                tvSalaryMax.setText(String.format("$%d", maxSalary));
                tvProjectionMin.setText(String.format("%d fp", 0));
                tvProjectionMax.setText(String.format("%d fp", maxProjection));

                int salaryMin = filterOptionsJson != null ? dialogObject.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();
                int salaryMax = filterOptionsJson != null ? dialogObject.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();

                tvSalaryClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        // After a reset, the slider's values are read back and stored, so the
                        // filter matches the full range the slider now shows.
                        rangeSalary.resetSelectedValues();
                        if (filterOptionsJson != null) {
                            dialogObject.setSalaryRangeFilter(rangeSalary.getSelectedMinValue(), rangeSalary.getSelectedMaxValue());
                        } else {
                            PlayerDatabase.getInstance().setSalaryRangeFilter(rangeSalary.getSelectedMinValue(), rangeSalary.getSelectedMaxValue());
                        }
                        tvSalarySelection.setText(String.format("$%d - $%d", rangeSalary.getSelectedMinValue(), rangeSalary.getSelectedMaxValue()));
                    }
                });

                tvProjectionClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        rangeProjection.resetSelectedValues();
                        if (filterOptionsJson != null) {
                            dialogObject.setProjectionRangeFilter(rangeProjection.getSelectedMinValue(), rangeProjection.getSelectedMaxValue());
                        } else {
                            PlayerDatabase.getInstance().setProjectionRangeFilter(rangeProjection.getSelectedMinValue(), rangeProjection.getSelectedMaxValue());
                        }
                        tvProjectionSelection.setText(String.format("%dfp - %dfp", rangeProjection.getSelectedMinValue(), rangeProjection.getSelectedMaxValue()));
                    }
                });

                // The label clamps the stored range to the slate's range. A stored minimum of 3000
                // on a slate starting at 3500 shows $3500.
                tvSalarySelection.setText(String.format("$%d - $%d", salaryMin > minSalary ? salaryMin : minSalary, salaryMax < maxSalary ? salaryMax : maxSalary));

                // The step is 100 when the top salary is above 1000, and 1 otherwise. The range is
                // set before the selected values, which fall within it. The listener is attached
                // last.
                rangeSalary.setRangeValues(minSalary, maxSalary, maxSalary > 1000 ? 100 : 1);
                rangeSalary.setSelectedMinValue(salaryMin);
                rangeSalary.setSelectedMaxValue(salaryMax);
                rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                        if (filterOptionsJson != null) {
                            dialogObject.setSalaryRangeFilter(minValue, maxValue);
                        } else {
                            PlayerDatabase.getInstance().setSalaryRangeFilter(minValue, maxValue);
                        }
                        tvSalarySelection.setText(String.format("$%d - $%d", minValue, maxValue));
                    }
                });

                int projMin = filterOptionsJson != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();
                int projMax = filterOptionsJson != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();

                // A stored minimum below zero shows as 0, and a stored maximum beyond the slider
                // shows as the slider's top.
                tvProjectionSelection.setText(String.format("%dfp - %dfp", projMin > 0 ? projMin : 0, projMax < maxProjection ? projMax : maxProjection));

                rangeProjection.setRangeValues(0, (int)maxProjection, 1);
                rangeProjection.setSelectedMinValue(filterOptionsJson != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin());
                rangeProjection.setSelectedMaxValue(filterOptionsJson != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax());
                rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                        if (filterOptionsJson != null) {
                            dialogObject.setProjectionRangeFilter(minValue, maxValue);
                        } else {
                            PlayerDatabase.getInstance().setProjectionRangeFilter(minValue, maxValue);
                        }
                        tvProjectionSelection.setText(String.format("%dfp - %dfp", minValue, maxValue));
                    }
                });

                // The hockey line runs 0 to 4, the power play line 0 to 2 and the batting order 0
                // to 9. All three are seeded from currFilter, while their listeners write to the
                // current filter of the dialog or of PlayerDatabase.
                rangeHockeyLine.setRangeValues(0, 4, 1);
                rangeHockeyLine.setSelectedMinValue(currFilter.mMinHockeyLine);
                rangeHockeyLine.setSelectedMaxValue(currFilter.mMaxHockeyLine);
                rangeHockeyLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                        if (filterOptionsJson != null) {
                            dialogObject.getCurrentFilter().setHockeyLineFilter(minValue, maxValue);
                        } else {
                            PlayerDatabase.getInstance().getCurrentFilter().setHockeyLineFilter(minValue, maxValue);
                        }
                    }
                });

                rangeBattingOrder.setRangeValues(0, 9, 1);
                rangeBattingOrder.setSelectedMinValue(currFilter.mMinBattingOrder);
                rangeBattingOrder.setSelectedMaxValue(currFilter.mMaxBattingOrder);
                rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
                        if (filterOptionsJson != null) {
                            dialogObject.getCurrentFilter().setMlbBattingOrder(min, max);
                        } else {
                            PlayerDatabase.getInstance().getCurrentFilter().setMlbBattingOrder(min, max);
                        }
                    }
                });

                rangePowerPlayLine.setRangeValues(0, 2, 1);
                rangePowerPlayLine.setSelectedMinValue(currFilter.mMinPowerPlayLine);
                rangePowerPlayLine.setSelectedMaxValue(currFilter.mMaxPowerPlayLine);
                rangePowerPlayLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
                        if (filterOptionsJson != null) {
                            dialogObject.getCurrentFilter().setHockeyPowerPlayLineFilter(min, max);
                        } else {
                            PlayerDatabase.getInstance().getCurrentFilter().setHockeyPowerPlayLineFilter(min, max);
                        }
                    }
                });

                final View.OnClickListener renameListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty name is ignored. Otherwise the row label is updated and
                        // then the matchup filter's name.
                        LineStarDialogHelper.showNameSaveDialog(activity, "Filter Name", selectedMatchupFilter.CustomName, false, new LineStarDialogHelper.EditStringSavedCallback() {
                            @Override
                            public void onStringSaved(String str) {
                                try {
                                    if (str == null || str.length() <= 0) {
                                        return;
                                    }

                                    updateGenericSideItemStatFilter(itemStatFilterName, str, 0);
                                    selectedMatchupFilter.CustomName = str;
                                } catch (Exception ex) {
                                    UtilityHelper.report(ex);
                                }
                            }
                        });
                    }
                };

                configureGenericSideItemStatFilter(itemStatFilterName, "Filter Name", renameListener, false, null,  R.drawable.v95_icon_rename, 0);
                configureGenericSideItemStatFilter(itemStatFilterRange, "Stat Range", null, true, null,  0, 0);

                llFilterSelection.setVisibility(View.VISIBLE);

                final List<PeriodMatchupDataJson> finalMatchupData = matchupData;
                final CustomStatTypeAdapter finalMatchupTypeSelector = matchupTypeSelector;
                final CustomStatTypeAdapter finalColumnSelector = columnSelector;

                // Picking a matchup type resets the filter to that matchup's first column with
                // LessThan set. The placeholder Value is replaced below by the column's observed
                // maximum, and MinValue by its observed minimum.
                CustomStatTypeAdapter.ItemSelectedCallback callback = new CustomStatTypeAdapter.ItemSelectedCallback() {
                    @Override
                    public void onItemSelected(int pos) {
                        VibrationHelper.vibratePhone(activity);
                        PeriodMatchupDataJson matchupSelected = finalMatchupData.get(pos);
                        if (matchupSelected != null) {
                            selectedMatchupFilter.MatchupId = matchupSelected.Id;
                            selectedMatchupFilter.MatchupName = matchupSelected.Name;
                            selectedMatchupFilter.MatchupCol = 0;
                            selectedMatchupFilter.LessThan = true;
                            selectedMatchupFilter.Value = 55;
                            selectedMatchupFilter.ColName = matchupSelected.Columns.get(0);
                            selectedMatchupFilter.MinValue = 0;
                            finalColumnSelector.setItems(matchupSelected.Columns);
                            spinnerCompare.setVisibility(View.VISIBLE);

                            // Both bounds start at 0, so the range always includes zero. Values 3
                            // to 12 give 0 to 12, and values -5 to -1 give -5 to 0. Blank,
                            // unparseable and NaN cells are skipped, so a column with no numbers
                            // gives 0 to 0.
                            double min = 0;
                            double max = 0;
                            if (matchupSelected != null) {
                                for (PlayerMatchupItemJson player : matchupSelected.PlayerMatchups) {
                                    String val = player.Values.get(0);
                                    if (val == null || val.length() <= 0) continue;

                                    try {
                                        double num = Double.parseDouble(val);
                                        if (Double.isNaN(num)) continue;

                                        min = Math.min(min, num);
                                        max = Math.max(max, num);
                                    } catch (NumberFormatException n) {

                                    }
                                }
                                etNumber.setText(String.format("%.2f", max));
                                etNumber.setVisibility(View.VISIBLE);

                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                Resources res = activity.getResources();
                                int color1 = UtilityHelper.getColor4ResourceId(activity);
                                int color2 = UtilityHelper.getColor1ResourceId(activity);

                                selectedMatchupFilter.MinValue = min;
                                selectedMatchupFilter.Value = max;

                                ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color1);
                                ViewHelper.appendSpannable(res, ssb, String.format("%.2f", min), 1.1f, color1);
                                ViewHelper.appendSpannable(res, ssb, " to ", 1, color1);
                                ViewHelper.appendSpannable(res, ssb, String.format("%.2f", max), 1.1f, color1);
                                ViewHelper.appendSpannable(res, ssb, ".", 1, color1);

                                tvMatchupStatRange.setText(ssb);
                                tvMatchupStatRange.setVisibility(View.VISIBLE);
                            } else {
                                tvMatchupStatRange.setText("Select a valid stat value.");
                            }

                            updateGenericSideItemStatFilter(itemStatFilterType1, matchupSelected.Name, 0);
                            updateGenericSideItemStatFilter(itemStatFilterType2, matchupSelected.Columns.get(0), 0);
                            updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", min, max), 0);
                        }
                    }

                    @Override
                    public void onItemSetManually() {

                    }
                };

                finalMatchupTypeSelector.setCallback(callback);
                finalMatchupTypeSelector.notifyDataSetChanged();

                // Edit mode looks up the filter's matchup by Id, ignoring case. A missing Id or no
                // match leaves index 0. An unknown column name also falls back to column 0.
                if (finalType == 7) {
                    int index = 0;
                    int colIndex = 0;

                    // Locate the matchup and stat column of the filter being edited
                    if (matchupFilter != null) {
                        for (int i = 0; i < matchupData.size(); i++) {
                            PeriodMatchupDataJson matchupJson = matchupData.get(i);
                            if (matchupJson.Id != null && matchupFilter.MatchupId != null) {
                                if (matchupJson.Id.equalsIgnoreCase(matchupFilter.MatchupId)) {
                                    index = i;
                                    if (matchupFilter.ColName != null) {
                                        colIndex = matchupJson.getColIndex(matchupFilter.ColName);
                                        if (colIndex < 0) {
                                            colIndex = 0;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // Index 0 leaves the adapter's existing selection alone, so the selector is
                    // only moved for later entries.
                    if (index > 0) {
                        finalMatchupTypeSelector.setSelectedSportIndex(index);
                        finalMatchupTypeSelector.notifyDataSetChanged();
                    }

                    configureGenericSideItemStatFilter(itemStatFilterType1, "Position", null, false, matchupTypeSelector, 0, index);
                    configureGenericSideItemStatFilter(itemStatFilterType2, "Stat", null, false, columnSelector, 0, colIndex);

                    // An empty matchup list makes this call throw. The outer catch then reports it
                    // and the sheet is not shown.
                    PeriodMatchupDataJson matchupSelected = matchupData.get(index);
                    if (matchupFilter == null) {
                        selectedMatchupFilter.MatchupId = matchupSelected.Id;
                        selectedMatchupFilter.MatchupName = matchupSelected.Name;
                        selectedMatchupFilter.MatchupCol = 0;
                        selectedMatchupFilter.LessThan = true;
                        selectedMatchupFilter.Value = 55;
                        selectedMatchupFilter.ColName = matchupSelected.Columns.get(0);
                        selectedMatchupFilter.MinValue = 0;
                    }

                    if (matchupSelected != null) {
                        finalColumnSelector.setItems(matchupSelected.Columns);
                        if (colIndex > 0) {
                            finalColumnSelector.setSelectedSportIndex(colIndex);
                            finalColumnSelector.notifyDataSetChanged();
                        }
                        spinnerCompare.setVisibility(View.VISIBLE);
                    }

                    double min = 0, max = 0;
                    if (matchupSelected != null && colIndex >= 0) {
                        for (PlayerMatchupItemJson player : matchupSelected.PlayerMatchups) {
                            String val = player.Values.get(colIndex);
                            if (val == null || val.length() <= 0) continue;

                            try {
                                double num = Double.parseDouble(val);
                                if (Double.isNaN(num)) continue;

                                min = Math.min(min, num);
                                max = Math.max(max, num);
                            } catch (NumberFormatException n) {

                            }
                        }
                        etNumber.setText(String.format("%.2f", max));
                        etNumber.setVisibility(View.VISIBLE);

                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        Resources res = activity.getResources();
                        int color1 = UtilityHelper.getColor4ResourceId(activity);
                        int color2 = UtilityHelper.getColor1ResourceId(activity);

                        // Only a new filter takes the computed range as its bounds. An edited
                        // filter keeps the MinValue and Value it was saved with.
                        if (matchupFilter == null) {
                            selectedMatchupFilter.MinValue = min;
                            selectedMatchupFilter.Value = max;
                        }

                        ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color1);
                        ViewHelper.appendSpannable(res, ssb, String.format("%.2f", min), 1.1f, color1);
                        ViewHelper.appendSpannable(res, ssb, " to ", 1, color1);
                        ViewHelper.appendSpannable(res, ssb, String.format("%.2f", max), 1.1f, color1);
                        ViewHelper.appendSpannable(res, ssb, ".", 1, color1);

                        tvMatchupStatRange.setText(ssb);
                        tvMatchupStatRange.setVisibility(View.VISIBLE);
                    } else {
                        tvMatchupStatRange.setText("Select a valid stat value.");
                    }

                    // Bounds are truncated toward zero at two decimals to match the 0.01 step. For
                    // example 12.347 becomes 12.34 and -3.456 becomes -3.45. An edited filter
                    // keeps its stored MinValue and Value as the selection, and a new one starts
                    // at the full computed range.
                    rangeStatFilter.setRangeValues((int)(min * 100) / 100.0f, (int)(max * 100) / 100.0f, 0.01);
                    rangeStatFilter.setSelectedMinValue(matchupFilter != null ? matchupFilter.MinValue : min);
                    rangeStatFilter.setSelectedMaxValue(matchupFilter != null ? matchupFilter.Value : max);
                    rangeStatFilter.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                        @Override
                        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {
                            selectedMatchupFilter.MinValue = minValue.doubleValue();
                            selectedMatchupFilter.Value = maxValue.doubleValue();

                            updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", minValue.doubleValue(), maxValue.doubleValue()), 0);
                        }
                    });

                    updateGenericSideItemStatFilter(itemStatFilterType1, matchupSelected.Name, 0);
                    updateGenericSideItemStatFilter(itemStatFilterType2, matchupSelected.Columns.get(colIndex), 0);
                    updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", matchupFilter != null ? matchupFilter.MinValue : min, matchupFilter != null ? matchupFilter.Value : max), 0);
                    updateGenericSideItemStatFilter(itemStatFilterName, selectedMatchupFilter.CustomName, 0);
                }

                final List<PeriodMatchupDataJson> finalMatchupData1 = matchupData;
                final CustomStatTypeAdapter finalMatchupTypeSelector1 = matchupTypeSelector;
                final RangeSeekBar finalRangeStatFilter = rangeStatFilter;
                final LinearLayout finalItemStatFilterType2 = itemStatFilterType2;
                finalColumnSelector.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {

                    @Override
                    public void onItemSelected(int column) {
                        VibrationHelper.vibratePhone(activity);

                        // The stat column is looked up inside whichever matchup type is currently
                        // selected. Because of that, the type selector's index must already point
                        // into matchupData.
                        int col = finalMatchupTypeSelector1.getSelectedSportIndex();
                        PeriodMatchupDataJson matchupSelected = finalMatchupData1.get(col);

                        selectedMatchupFilter.MatchupCol = column;
                        selectedMatchupFilter.ColName = matchupSelected.Columns.get(column);

                        double min = 0, max = 0;
                        if (matchupSelected != null && column >= 0) {
                            for (PlayerMatchupItemJson player : matchupSelected.PlayerMatchups) {
                                String val = player.Values.get(column);
                                if (val == null || val.length() <= 0) continue;

                                try {
                                    double num = Double.parseDouble(val);
                                    if (Double.isNaN(num)) continue;

                                    min = Math.min(min, num);
                                    max = Math.max(max, num);
                                } catch (NumberFormatException n) {

                                }
                            }
                            etNumber.setText(String.format("%.2f", max));
                            etNumber.setVisibility(View.VISIBLE);

                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            Resources res = activity.getResources();
                            int color1 = UtilityHelper.getColor4ResourceId(activity);
                            int color2 = UtilityHelper.getColor1ResourceId(activity);

                            selectedMatchupFilter.MinValue = min;
                            selectedMatchupFilter.Value = max;

                            ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color1);
                            ViewHelper.appendSpannable(res, ssb, String.format("%.2f", min), 1.1f, color1);
                            ViewHelper.appendSpannable(res, ssb, " to ", 1, color1);
                            ViewHelper.appendSpannable(res, ssb, String.format("%.2f", max), 1.1f, color1);
                            ViewHelper.appendSpannable(res, ssb, ".", 1, color1);

                            tvMatchupStatRange.setText(ssb);
                            tvMatchupStatRange.setVisibility(View.VISIBLE);
                        } else {
                            tvMatchupStatRange.setText("Select a valid stat value.");
                        }

                        // Changing the column resets the slider selection and the filter bounds to
                        // the new column's full range. A range picked for the previous column is
                        // discarded.
                        finalRangeStatFilter.setRangeValues((int)(min * 100) / 100.0f, (int)(max * 100) / 100.0f, 0.01);
                        finalRangeStatFilter.setSelectedMinValue(min);
                        finalRangeStatFilter.setSelectedMaxValue(max);

                        updateGenericSideItemStatFilter(finalItemStatFilterType2, matchupSelected.Columns.get(column), 0);
                        updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", min, max), 0);
                    }

                    @Override
                    public void onItemSetManually() {

                    }
                });

                // Index 0 is GREATER THAN and index 1 is LESS THAN. Selecting 1 matches the
                // LessThan default given to new filters.
                GenericSpinnerAdapter adapter = new GenericSpinnerAdapter(new String[] {"GREATER THAN", "LESS THAN"});
                spinnerCompare.setVisibility(View.VISIBLE);
                spinnerCompare.setAdapter(adapter);
                spinnerCompare.setSelection(1);

                llSaveFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            VibrationHelper.vibratePhone(activity);
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                });

                // Saving as new needs a non-empty name. The current filter's Id is set to 0 and
                // the same instance is saved and added to the list, so the list entry and the
                // current filter are one object.
                llSaveAsNewFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);

                        String name = etFilterName.getText().toString();
                        if (name == null || name.length() == 0) {
                            UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
                            return;
                        }

                        FilterOptionsJson currentFilter = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();

                        currentFilter.Id = 0;
                        currentFilter.mFilterName = name;
                        SharedApp.getAppDatabase().savedFilterDao().save(currentFilter);
                        filterAdapter.addFilter(currentFilter);
                    }
                });

                // Overwriting is offered only for a filter that already has an Id and was created
                // by the user.
                if (currFilter.Id == 0 || !currFilter.UserCreated) {
                    llSaveFilterOptions.setVisibility(View.GONE);
                }

                llSaveFilterOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);

                        String name = etFilterName.getText().toString();
                        if (name == null || name.length() == 0) {
                            UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
                            return;
                        }

                        FilterOptionsJson currentFilter = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();
                        currentFilter.mFilterName = name;
                        SharedApp.getAppDatabase().savedFilterDao().save(currentFilter);
                        filterAdapter.notifyDataSetChanged();
                    }
                });

                List<GameInfo> gameInfoList = p.getGameInfoListForSlate(slate);
                final GameRecyclerAdapter adapter2 = new GameRecyclerAdapter();
                adapter2.setGames(gameInfoList);
                adapter2.setFilterMode(true);

                // With a parent dialog, team changes apply to the dialog only, and the parent's
                // excluded and whitelisted sets are shown.
                if (parentFilterObject != null) {
                    adapter2.setApplyToDialogOnly();
                    adapter2.setExcludedTeamSet(parentFilterObject.getExcludedTeams());
                    adapter2.setWhitelistedTeamSet(parentFilterObject.getWhitelistedTeams());
                }

                TextView tvTeamSelectAll = v.findViewById(R.id.tvTeamSelectAll);
                TextView tvTeamRemoveAll = v.findViewById(R.id.tvTeamRemoveAll);

                tvTeamSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            VibrationHelper.vibratePhone(activity);

                            // The global path changes every game of the period, not just this
                            // slate's games, and then rebuilds the games filter. The editing path
                            // toggles teams in the dialog only.
                            if (filterOptionsJson == null) {
                                List<GameInfo> games = p.getGameInfoList();
                                for (GameInfo g : games) {
                                    g.setAwayTeamIncluded(true, true);
                                    g.setHomeTeamIncluded(true, true);
                                }
                                PlayerDatabase.getInstance().updateGamesFilter();
                            } else {
                                dialogObject.toggleAllTeams(true);
                            }

                            adapter2.notifyDataSetChanged();
                            VibrationHelper.vibratePhone(activity);
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }

                    }
                });

                tvTeamRemoveAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            VibrationHelper.vibratePhone(activity);

                            if (filterOptionsJson == null) {
                                List<GameInfo> games = p.getGameInfoList();
                                for (GameInfo g : games) {
                                    g.setAwayTeamIncluded(false, true);
                                    g.setHomeTeamIncluded(false, true);
                                }
                                PlayerDatabase.getInstance().updateGamesFilter();
                            } else {
                                dialogObject.toggleAllTeams(false);
                            }
                            adapter2.notifyDataSetChanged();
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                });

                RecyclerView recyclerTeams = v.findViewById(R.id.recyclerTeams);

                // Sports without teams hide the team list.
                if (!p.getSportDescription().getHasTeams()) {
                    recyclerTeams.setVisibility(View.GONE);
                } else {
                    recyclerTeams.setVisibility(View.VISIBLE);
                }
                recyclerTeams.setLayoutManager(new GridLayoutManager(activity, 1));
                recyclerTeams.setItemAnimator(new DefaultItemAnimator());
                recyclerTeams.setAdapter(adapter2);
                adapter2.setOnGameStatusChangedCallback(new GameRecyclerAdapter.GameSelectedInterface() {
                    @Override
                    public void onGameSelected(DailyDashboardGame game) {

                    }

                    @Override
                    public void onCheckChanged(GameInfo game) {
                        // In editing mode the dialog is told to refresh after each team change,
                        // since it holds its own team sets.
                        if (filterOptionsJson != null) {
                            dialogObject.onPDSalaryDataUpdated();
                        }
                        adapter2.notifyDataSetChanged();
                        VibrationHelper.vibratePhone(activity);
                    }
                });

                sideSheet.setTitle(navText);
                sideSheet.show();
            }

        } catch (Exception e) {
            // Any exception while building the sheet is reported, and the sheet is not shown.
            UtilityHelper.report(e);
        }

    }

}
