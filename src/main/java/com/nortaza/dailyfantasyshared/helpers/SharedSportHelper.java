/*
 * Static helpers shared by every sport: they fill site- and sport-specific lineup generation
 * limits, build and show the filter and sorting dialogs, build position filter lists for the daily
 * matchup reports, and store a lineup builder's slots per slate. Both dialogs read the selected
 * period (and, for filters, its slate) from the PlayerDatabase singleton. Their controls write
 * each change straight back into PlayerDatabase or its current FilterOptionsJson, so the code that
 * reads those settings sees them without a separate apply step. Saved filters go through the app
 * database's savedFilterDao, while lineup builder slots go to PrefSingleton under a key built from
 * the slate id.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.CustomSavedFilterAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataCollumnSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatFilterAdapter;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class SharedSportHelper {

    private static int fLastFilterTab = 0;
    private static int mSortTab = 0;
    /**
     * Format for the preference key that holds one lineup builder per slate; slate 42 yields
     * "lineup_builder_slate_42". saveLineupBuilder, resetLineupBuilder and loadLineupBuilder all
     * format it the same way so they reach the same entry.
     */
    private static String lineupBuildPrefKey = "lineup_builder_slate_%d";

    /**
     * Adjusts the options object in place from its Site code and SportValue. It only assigns
     * DiffGamesRequired, DiffTeamsRequired and MaxPlayersPerTeamSiteSpecific, and only on the
     * branches below, so every other combination keeps the values the caller already set. Nothing
     * is returned and nothing is thrown for an unmatched sport.
     */
    public static void populateLineupGenerationOptions(LineupGenerateOptions options)
    {
        SportType sport = options.SportValue;

        // Site code 1: only the waiver sports and Baseball change anything; the other listed
        // sports fall into empty branches and keep the caller's values.
        if (options.Site == 1)
        {
            // These four sports drop both difference requirements but keep whatever per-team cap
            // the caller set.
            if (sport == SportType.Golf ||
                    sport == SportType.Nascar ||
                    sport == SportType.LeagueOfLegends ||
                    sport == SportType.CounterStrikeGo)
            {
                // Requirement waived for these sports
                options.DiffGamesRequired = 0;
                options.DiffTeamsRequired = 0;
            }
            else if (sport == SportType.Baseball)
            {
                // Baseball on site 1 caps players from one team at 5 and leaves the difference
                // requirements as given.
                options.MaxPlayersPerTeamSiteSpecific = 5;
            }
            else if (sport == SportType.Hockey ||
                    sport == SportType.Basketball ||
                    sport == SportType.CollegeBasketball ||
                    sport == SportType.WNBA) {
                // do nothing
            }
            else if (sport == SportType.Football ||
                    sport == SportType.CollegeFootball)
            {
                // do nothing
            }
            else if (sport == SportType.CanadianFootball)
            {
                // do nothing
            }
        }
        else if (options.Site == 2)
        {
            // Site codes 2 and 32 run identical logic. Golf and Nascar drop both difference
            // requirements and get a per-team cap of 500. Every other sport, including ones not
            // named anywhere, gets a cap of 4.
            if (sport == SportType.Golf ||
                    sport == SportType.Nascar) {
                // Requirement waived for these sports
                options.DiffGamesRequired = 0;
                options.DiffTeamsRequired = 0;
                options.MaxPlayersPerTeamSiteSpecific = 500;
            } else {
                options.MaxPlayersPerTeamSiteSpecific = 4;
            }

        }
        else if (options.Site == 32) {
            // Same rules as site code 2 above; changing one branch without the other makes the two
            // sites behave differently.
            if (sport == SportType.Golf ||
                    sport == SportType.Nascar) {
                // Requirement waived for these sports
                options.DiffGamesRequired = 0;
                options.DiffTeamsRequired = 0;
                options.MaxPlayersPerTeamSiteSpecific = 500;
            } else {
                options.MaxPlayersPerTeamSiteSpecific = 4;
            }
        }
        else if (options.Site == 4)
        {
            // Site code 4: Golf and Nascar drop the difference requirements but keep the caller's
            // team cap. The team sports listed next get a cap of 6, and any other sport is left
            // untouched.
            if (sport == SportType.Golf ||
                    sport == SportType.Nascar) {
                options.DiffGamesRequired = 0;
                options.DiffTeamsRequired = 0;
            } else if (sport == SportType.Baseball ||
                    sport == SportType.Football ||
                    sport == SportType.Hockey ||
                    sport == SportType.CollegeFootball ||
                    sport == SportType.CanadianFootball ||
                    sport == SportType.Basketball ||
                    sport == SportType.WNBA) {
                options.MaxPlayersPerTeamSiteSpecific = 6;
            }
            else
            {
                // Do nothing
            }
        }
        else {
            // Any other site code leaves the options exactly as passed in; the unknown value is
            // only logged under the "FSC" tag.
            Log.e("FSC", String.format("ERROR: populateLineupGenerationOptions Unknown site: %d", options.Site));
        }
    }

    /**
     * Returns the display width in pixels, as reported by the activity's default display metrics.
     */
    private static int getWidth(Activity context)
    {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception ex) // just in case...
        {
            // Any exception while reading the metrics falls back to 1080 pixels instead of
            // propagating.
            return 1080; // default value
        }
    }

    /**
     * Shows the content panel at index, hides the rest, and recolors each tab's indicator view and
     * label to match. contentViews, views and tabs are parallel arrays indexed the same way. The
     * loop runs over contentViews.length, so the other two arrays must be at least that long or an
     * ArrayIndexOutOfBoundsException follows. An index outside the range hides every panel.
     */
    private static void setTabContentViewable(int index, ViewGroup[] contentViews, View[] views, TextView[] tabs, Resources res) {
        int selectedTabColor = res.getColor(com.nortaza.dailyfantasyshared.R.color.fsc_secondary_orange);
        int unSelectedTabColor = res.getColor(com.nortaza.dailyfantasyshared.R.color.fscLineStar_darkblue);
        int tabTextSelected = res.getColor(com.nortaza.dailyfantasyshared.R.color.fscLineStar_white);
        int tabTextUnselected = res.getColor(com.nortaza.dailyfantasyshared.R.color.fscLineStar_gray6);

        // GONE rather than INVISIBLE, so hidden panels take no layout space.
        for (int i = 0; i < contentViews.length; ++i) {
            if (i == index) {
                views[i].setBackgroundColor(selectedTabColor);
                contentViews[i].setVisibility(View.VISIBLE);
                tabs[i].setTextColor(selectedTabColor);
            } else {
                views[i].setBackgroundColor(unSelectedTabColor);
                contentViews[i].setVisibility(View.GONE);
                tabs[i].setTextColor(tabTextUnselected);
            }

            // Every tab label gets the same background whether or not it is selected; only the
            // indicator view and the text color distinguish the selected tab.
            tabs[i].setBackgroundColor(tabTextSelected);
        }

    }

    /**
     * Opens the bottom drawer position picker with the given positions and current selection, and
     * forwards a single chosen position to callback. A null callback is allowed; the choice is
     * then dropped. Exceptions while building the drawer are reported, not rethrown.
     */
    public static void showPositionDialog(Activity context, List<PositionFilter> positions, PositionFilter selectedFilter, final PositionRecylcerAdapter.PositionChangedCallback callback) {

        // Populate Positions
        try {
            // The wrapper forwards only onPositionChanged; the two trailing null arguments are
            // passed to showFilterOptions as given.
            BottomDrawerHelper.showFilterOptions(context, new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter pf) {
                    if (callback != null)
                        callback.onPositionChanged(pf);
                }

                // Changes to multiple filters are not forwarded to the caller's callback.
                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> filters) {

                }
            }, selectedFilter, positions, null, null);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds and shows the four-tab filter dialog for the selected period and slate. Each control
     * is loaded from PlayerDatabase or its current FilterOptionsJson and writes back to it on
     * change. fIsDm switches the football sports to the daily matchup position list. Any exception
     * during setup is reported, and the dialog is then not shown.
     */
    public static void showFilterDialog(final Activity context, boolean fIsDm) {

        try {
            // Get period data
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            // Both the period and its selected slate are needed for the salary and projection
            // ranges and for the position list, so without them the user gets a toast and no
            // dialog is built.
            if (period == null) {
                UtilityHelper.showCustomToast(context, "Period is not set yet.");
                return;
            }

            SlateJson slate = period.getSelectedSlate();

            if (slate == null) {
                UtilityHelper.showCustomToast(context, "Slate is not set yet.");
                return;
            }

            // Tab titles are passed in display order; every findViewById below assumes the views
            // come from the dialog_filters layout.
            final LineStarDialog dialog = LineStarDialogHelper.createGenericDialog(context, "FILTERS", new String[]{"Position", "Misc", "Stats", "My Filters"}, R.layout.dialog_filters, -1);

            View dialogBaseView = dialog.mBaseView;

            RecyclerView positionRecycler = dialogBaseView.findViewById(R.id.recylcerPositions);
            RangeSeekBar salaryRangeBar = dialogBaseView.findViewById(R.id.rangeSalary);
            RangeSeekBar projectionRangeBar = dialogBaseView.findViewById(R.id.rangeProjection);
            final RangeSeekBar hockeyLineRangeBar = dialogBaseView.findViewById(R.id.rangeHockeyLine);
            final RangeSeekBar powerPlayLineRangeBar = dialogBaseView.findViewById(R.id.rangePowerPlayLine);
            final RangeSeekBar baseballOrderRangeBar = dialogBaseView.findViewById(R.id.rangeBaseballOrder);
            final TextView tvMatchupStatRange = dialogBaseView.findViewById(R.id.tvMatchupStatRange);

            final TextView salaryMinTextView = dialogBaseView.findViewById(R.id.tvFilterSalMin);
            final TextView salaryMaxTextView = dialogBaseView.findViewById(R.id.tvFilterSalMax);
            final TextView projectionMaxTextView = dialogBaseView.findViewById(R.id.tvFilterProjMax);
            final TextView projectionMinTextView = dialogBaseView.findViewById(R.id.tvFilterProjMin);
            final Switch switchShowAdjustmentsOnly = dialogBaseView.findViewById(R.id.switchShowAdjustmentsOnly);
            final LinearLayout adjustmentsOnlyLayout = dialogBaseView.findViewById(R.id.llShowAdjustmentsOnly);

            LinearLayout nhlLayout = dialogBaseView.findViewById(R.id.llNhlFilters);
            LinearLayout mlbLayout = dialogBaseView.findViewById(R.id.llMlbFilters);
            final RecyclerView matchupFilterRecycler = dialogBaseView.findViewById(R.id.recyclerMatchupFilters);
            final RecyclerView savedFilterRecycler = dialogBaseView.findViewById(R.id.recyclerSavedFilters);

            final Spinner matchupNameSpinner = dialogBaseView.findViewById(R.id.spinnerMatchupName);
            final Spinner matchupIdSpinner = dialogBaseView.findViewById(R.id.spinnerMatchupId);
            final Spinner spinnerCompare = dialogBaseView.findViewById(R.id.spinnerCompare);
            final EditText etNumber = dialogBaseView.findViewById(R.id.etNumber);
            final LinearLayout llSaveFilter = dialogBaseView.findViewById(R.id.llSaveFilter);
            final LinearLayout saveAsNewFilterLayout = dialogBaseView.findViewById(R.id.llSaveAsNewFilter);
            final LinearLayout saveFilterOptionsLayout = dialogBaseView.findViewById(R.id.llSaveFilterOptions);
            final EditText etFilterName = dialogBaseView.findViewById(R.id.etFilterName);

            // Captured once, when the dialog is created; the range bars start from this object.
            // The callbacks below call getCurrentFilter() again each time, so they act on whatever
            // filter is current when the user acts, for example one picked from the saved list.
            final FilterOptionsJson selectedFilter = PlayerDatabase.getInstance().getCurrentFilter();

            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(RecyclerView.VERTICAL);
            final StatFilterAdapter filterAdapter = new StatFilterAdapter();

            matchupFilterRecycler.setAdapter(filterAdapter);
            matchupFilterRecycler.setLayoutManager(llm);
            // The matchup filter list shows the current filter's mMatchupFilters; each add or
            // delete below passes the updated list back to the adapter through setFilters.
            filterAdapter.setFilters(selectedFilter.mMatchupFilters);

            filterAdapter.setCallback(new StatFilterAdapter.StatFilterEventsCallback() {

                @Override
                public void onFilterDeleteRequest(FilterMatchupOptionJson filter) {
                    // Removes the entry from the filter that is current at tap time, not from
                    // selectedFilter, then refreshes the list. The false argument is passed
                    // through to removeMatchupFilter as is.
                    FilterOptionsJson newFilter = PlayerDatabase.getInstance().getCurrentFilter();
                    newFilter.removeMatchupFilter(filter, false);
                    filterAdapter.setFilters(newFilter.mMatchupFilters);
                }

                @Override
                public void onFilterOptionsRequest(FilterMatchupOptionJson filter) {

                }

                @Override
                public void onFilterSelectRequest(FilterMatchupOptionJson filter) {

                }

                @Override
                public void onFilterEditRequest(FilterMatchupOptionJson filter) {

                }
            });

            LinearLayoutManager llm2 = new LinearLayoutManager(context);
            llm2.setOrientation(RecyclerView.VERTICAL);
            final CustomSavedFilterAdapter savedFilterAdapter = new CustomSavedFilterAdapter();

            savedFilterRecycler.setAdapter(savedFilterAdapter);
            savedFilterRecycler.setLayoutManager(llm2);
            // Loads saved filters for this period's sport only, so filters stored for another
            // sport do not appear.
            List<FilterOptionsJson> savedFilters = SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptions(period.getSport());
            savedFilterAdapter.setFilters(savedFilters);
            savedFilterAdapter.setOnFilterTapppedCallback(new CustomSavedFilterAdapter.CustomSavedFilterTappedCallback() {
                @Override
                public void onFilterTapped(FilterOptionsJson f) {
                    // Tapping a saved filter makes it the current filter; only the saved list is
                    // redrawn here.
                    PlayerDatabase.getInstance().setCurrentFilter(f);
                    savedFilterAdapter.notifyDataSetChanged();
                }

                @Override
                public void onDeleteFilter(FilterOptionsJson f) {
                    try {
                        SharedApp.getAppDatabase().savedFilterDao().deleteFilter(f);

                        // Identity comparison: active filters are cleared only when the deleted
                        // object is the very instance in use. The matchup list is then rebuilt
                        // from the replacement filter.
                        if (PlayerDatabase.getInstance().getCurrentFilter() == f) {
                            PlayerDatabase.getInstance().clearActiveFilters();
                            FilterOptionsJson newFilter = PlayerDatabase.getInstance().getCurrentFilter();
                            filterAdapter.setFilters(newFilter.mMatchupFilters);
                        }
                        // After the delete, the list is reloaded from the DAO rather than having
                        // the item removed from the adapter. The query gets version 2 and the
                        // period's sport.
                        List<FilterOptionsJson> savedFilters = SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptionsWithVersion(2, period.getSport());
                        savedFilterAdapter.setFilters(savedFilters);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // Only hockey and baseball show their sport-specific range bars; for other sports both
            // layouts keep the visibility set in the layout file.
            switch (period.getSport()) {
                case Hockey:
                    nhlLayout.setVisibility(View.VISIBLE);
                    break;
                case Baseball:
                    mlbLayout.setVisibility(View.VISIBLE);
                    break;
            }

            // Tapping anywhere on the row toggles the switch through performClick, which also
            // fires the checked-change listener below.
            adjustmentsOnlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchShowAdjustmentsOnly.performClick();
                }
            });

            // The saved state is set before the listener is attached, so restoring it does not
            // write it back.
            switchShowAdjustmentsOnly.setChecked(PlayerDatabase.getInstance().getShowingAdjustmentsOnly());
            switchShowAdjustmentsOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PlayerDatabase.getInstance().setShowingAdjustmentsOnly(isChecked);
                }
            });

            List<PositionFilter> myPositionList = new ArrayList<>();

            // The following code fakes the positions based on who is in what tier.
            SportType st = period != null ? period.getSport() : SportType.None;
            // Chooses the position chips. Football sports in daily matchup mode get the depth
            // list, tiered slates get ALL plus one chip per tier, and everything else uses the
            // sport description's own filters. A null period has already returned above, so st
            // here is the period's sport.
            if (fIsDm && (st == SportType.Football || st == SportType.CanadianFootball || st == SportType.CollegeFootball)) {
                myPositionList = createPositionFiltersForFootballDailyMatchupReport(period, false);
            } else if (slate != null && slate.getIsTieredMode()) {
                PositionFilter filterAll = new PositionFilter();
                filterAll.mPositionName = "ALL";
                filterAll.mFilterText = "ALL";
                myPositionList.add(filterAll);

                List<SalaryInfo> salaryInfos = period.getSalaryListForSlate(slate, true);

                // Finds the highest tier among the slate's salaries, never below 1: tiers 1, 3, 2
                // give 3, and an empty list still gives 1.
                int maxTier = 1;
                for (SalaryInfo salaryInfo : salaryInfos) {
                    maxTier = Math.max(salaryInfo.getTier(), maxTier);
                }

                // Adds one chip per tier from 1 to maxTier; the name and the shown text are the
                // same string. With maxTier 3 the list becomes ALL, T1, T2, T3.
                for (int tier = 1; tier <= maxTier; ++tier) {
                    PositionFilter filter = new PositionFilter();
                    filter.mPositionName = String.format("T%d", tier);
                    filter.mFilterText = filter.mPositionName;
                    myPositionList.add(filter);
                }
            } else {
                // Normal: Use functionality as is.
                myPositionList = period.getSportDescription().getPositionFilters();
            }

            final PositionRecylcerAdapter adapter = new PositionRecylcerAdapter(myPositionList, context);
            // Chips are laid out four per row.
            positionRecycler.setLayoutManager(new GridLayoutManager(context, 4));
            positionRecycler.setAdapter(adapter);
            positionRecycler.setItemAnimator(new DefaultItemAnimator());
            // Marks the position filter already stored in PlayerDatabase, so reopening the dialog
            // shows the previous choice.
            adapter.setSelectedFilter(PlayerDatabase.getInstance().getPositionFilter());

            // Populate filter ranges
            int salMin = period.getMinSalary(slate);
            int salMax = period.getMaxSalary(slate);
            // The projection bar reaches half again above the highest projection, truncated to an
            // int: a top projection of 42.3 gives 63 fp.
            int maxProj = (int) (period.getMaxProjection(slate) * 1.5);

            // Set range labels
            salaryMinTextView.setText(String.format("$%d", salMin));
            salaryMaxTextView.setText(String.format("$%d", salMax));
            projectionMinTextView.setText(String.format("%d fp", 0));
            projectionMaxTextView.setText(String.format("%d fp", maxProj));

            // The step follows the salary scale. A maximum above 1000, such as 50000, moves in
            // steps of 100, while a maximum such as 60 moves in steps of 1. The selected values
            // are then restored from PlayerDatabase.
            salaryRangeBar.setRangeValues(salMin, salMax, salMax > 1000 ? 100 : 1);
            salaryRangeBar.setSelectedMinValue(PlayerDatabase.getInstance().getSalaryFilterMin());
            salaryRangeBar.setSelectedMaxValue(PlayerDatabase.getInstance().getSalaryFilterMax());

            salaryRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    // Every drag writes the new salary bounds straight into PlayerDatabase; the
                    // projection bar below does the same for projections.
                    PlayerDatabase.getInstance().setSalaryRangeFilter(minValue.intValue(), maxValue.intValue());
                }
            });

            projectionRangeBar.setRangeValues(0, maxProj, 1);
            projectionRangeBar.setSelectedMinValue(PlayerDatabase.getInstance().getProjFilterMin());
            projectionRangeBar.setSelectedMaxValue(PlayerDatabase.getInstance().getProjFilterMax());
            projectionRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    PlayerDatabase.getInstance().setProjectionRangeFilter(minValue.intValue(), maxValue.intValue());
                }
            });

            // The hockey line filter spans 0 to 4 in steps of 1. It is restored from the captured
            // filter and written to the filter that is current when the bar changes.
            hockeyLineRangeBar.setRangeValues(0, 4, 1);
            hockeyLineRangeBar.setSelectedMinValue(selectedFilter.mMinHockeyLine);
            hockeyLineRangeBar.setSelectedMaxValue(selectedFilter.mMaxHockeyLine);
            hockeyLineRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    PlayerDatabase.getInstance().getCurrentFilter().setHockeyLineFilter(minValue.intValue(), maxValue.intValue());
                }
            });

            // The batting order filter spans 0 to 9 and is handled the same way as the hockey line
            // bar.
            baseballOrderRangeBar.setRangeValues(0, 9, 1);
            baseballOrderRangeBar.setSelectedMinValue(selectedFilter.mMinBattingOrder);
            baseballOrderRangeBar.setSelectedMaxValue(selectedFilter.mMaxBattingOrder);
            baseballOrderRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    PlayerDatabase.getInstance().getCurrentFilter().setMlbBattingOrder(minValue.intValue(), maxValue.intValue());
                }
            });

            // The power play line filter spans 0 to 2.
            powerPlayLineRangeBar.setRangeValues(0, 2, 1);
            powerPlayLineRangeBar.setSelectedMinValue(selectedFilter.mMinPowerPlayLine);
            powerPlayLineRangeBar.setSelectedMaxValue(selectedFilter.mMaxPowerPlayLine);
            powerPlayLineRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    FilterOptionsJson filterOptions = PlayerDatabase.getInstance().getCurrentFilter();
                    filterOptions.setHockeyPowerPlayLineFilter(minValue.intValue(), maxValue.intValue());
                }
            });

            // Matchup data tables for the period. The name spinner lists them in this order, and
            // its listener indexes this same list by spinner position, so the two must stay
            // aligned.
            final List<PeriodMatchupDataJson> matchupData = period.getMatchupData();

            List<String> columns = new ArrayList<>();

            // The column spinner starts with an empty adapter; it gets real columns only after a
            // table is chosen in the name spinner.
            final SpinnerAdapter matchupAdapter2 = new GenericSpinnerAdapter(columns.toArray());
            matchupIdSpinner.setAdapter(matchupAdapter2);
            matchupIdSpinner.setSelection(0);
            matchupIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id){

                    // The chosen matchup table is carried on the spinner's tag, which the name
                    // spinner's listener sets. Without a tag, or with a negative position, the
                    // user is asked to pick a valid stat.
                    Object obj = parent.getTag();
                    PeriodMatchupDataJson selectedMatchupData = null;

                    if (obj != null && obj instanceof PeriodMatchupDataJson)
                        selectedMatchupData = (PeriodMatchupDataJson)obj;

                    if (selectedMatchupData == null || position < 0) {
                        tvMatchupStatRange.setText("Select a valid stat value.");
                        return;
                    }

                    double min = 0.0;
                    double max = 0.0;

                    // Scans the chosen column across every player row to find the smallest and
                    // largest values, skipping empty and non-numeric cells. position is used as
                    // the column index, so each row's Values must have an entry for every column.
                    for (PlayerMatchupItemJson pmij : selectedMatchupData.PlayerMatchups) {
                        String val = pmij.Values.get(position);

                        if (val == null || val.length() <= 0)
                            continue;

                        try {
                            double dVal = Double.parseDouble(val);
                            min = Math.min(min, dVal);
                            max = Math.max(max, dVal);
                        } catch (NumberFormatException nex) {
                            // ignore
                        }
                    }

                    // The compare value is prefilled with the column maximum at two decimals, so
                    // 27.5 becomes 27.50.
                    etNumber.setText(String.format("%.2f", max));
                    etNumber.setVisibility(View.VISIBLE);

                    // Builds "Typically between min to max." with the two numbers slightly larger
                    // and in blue, and the rest in gray.
                    SpannableStringBuilder str = new SpannableStringBuilder();
                    Resources resources = context.getResources();
                    ViewHelper.appendSpannable(resources, str, "Typically between ", 1.0f, R.color.fscLineStar_gray6);
                    ViewHelper.appendSpannable(resources, str, String.format("%.2f", min), 1.1f, R.color.fscLineStar_blue);
                    ViewHelper.appendSpannable(resources, str, " to ", 1.0f, R.color.fscLineStar_gray6);
                    ViewHelper.appendSpannable(resources, str, String.format("%.2f", max), 1.1f, R.color.fscLineStar_blue);
                    ViewHelper.appendSpannable(resources, str, ".", 1.0f, R.color.fscLineStar_gray6);
                    tvMatchupStatRange.setText(str);
                    tvMatchupStatRange.setVisibility(View.VISIBLE);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent){
                }
            });

            List<String> matchups = new ArrayList<>();

            for (PeriodMatchupDataJson ptdj : matchupData) {
                matchups.add(ptdj.Name);
            }

            final SpinnerAdapter matchupAdapter1 = new GenericSpinnerAdapter(matchups.toArray());
            matchupNameSpinner.setAdapter(matchupAdapter1);
            matchupNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                    // Picks the matchup table at the same index as the chosen name; the name list
                    // above holds one name per table, in the same order.
                    PeriodMatchupDataJson selectedMatchupData = matchupData.get(position);

                    if (selectedMatchupData != null) {
                        // The tag is set before the new adapter is installed, so the column
                        // listener, which reads the tag, finds the new table when its selection
                        // fires.
                        matchupIdSpinner.setTag(selectedMatchupData);
                        SpinnerAdapter matchupAdapter2 = new GenericSpinnerAdapter(selectedMatchupData.Columns.toArray());
                        matchupIdSpinner.setAdapter(matchupAdapter2);
                        // Preselects the table's default sort column. SortCol is a numeric string
                        // used directly as the column index, so "2" selects the third column.
                        matchupIdSpinner.setSelection(Integer.parseInt(selectedMatchupData.SortCol));
                        matchupIdSpinner.setVisibility(View.VISIBLE);
                        spinnerCompare.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent){
                }
            });
            // Requests the first table, so its columns are loaded by the listener above.
            matchupNameSpinner.setSelection(0);

            SpinnerAdapter matchupCompareAdapter = new GenericSpinnerAdapter(new String[] {"GREATER THAN", "LESS THAN"});
            spinnerCompare.setVisibility(View.GONE);
            spinnerCompare.setAdapter(matchupCompareAdapter);
            // Position 1 is "LESS THAN", and the save handler below turns that position into
            // LessThan = true. The compare spinner stays hidden until a matchup table is picked.
            spinnerCompare.setSelection(1);

            llSaveFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds a matchup filter from the tagged table, the column index, the
                        // comparison and the typed number, then adds it to the current filter.
                        // Each of these throws, and the catch reports it without adding anything:
                        // a missing tag, an empty or non-numeric number, or a column index out of
                        // range.
                        PeriodMatchupDataJson md = (PeriodMatchupDataJson)matchupIdSpinner.getTag();
                        int selectedIndex = matchupIdSpinner.getSelectedItemPosition();

                        FilterMatchupOptionJson mqf = new FilterMatchupOptionJson();
                        mqf.MatchupId = md.Id;
                        mqf.MatchupName = md.Name;
                        mqf.MatchupCol = selectedIndex;
                        mqf.LessThan = spinnerCompare.getSelectedItemPosition() == 1;
                        mqf.Value = Double.parseDouble(etNumber.getText().toString());
                        mqf.ColName = md.Columns.get(selectedIndex);

                        FilterOptionsJson newFilter = PlayerDatabase.getInstance().getCurrentFilter();
                        newFilter.addMatchupFilter(mqf, false);
                        filterAdapter.setFilters(newFilter.mMatchupFilters);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // Saves the current filter as a new named entry; an empty name shows a toast and
            // stops.
            saveAsNewFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filterName = etFilterName.getText().toString();

                    if (filterName == null || filterName.length() == 0) {
                        UtilityHelper.showCustomToast(context, "Set a name before saving the filter - this will help you identify it for future use.");
                        return;
                    }

                    FilterOptionsJson filter = PlayerDatabase.getInstance().getCurrentFilter();
                    // Id is set to 0 before the save. The check below hides the update option for
                    // a filter whose Id is 0, so 0 marks a filter without a stored record of its
                    // own.
                    filter.Id = 0;
                    filter.mFilterName = filterName;
                    SharedApp.getAppDatabase().savedFilterDao().save(filter);
                    // The saved list gets the filter object appended directly, instead of being
                    // reloaded from the DAO.
                    savedFilterAdapter.addFilter(filter);
                }
            });

            // Updating in place is offered only for a filter that already has a stored Id and was
            // created by the user; otherwise that row is hidden.
            if (selectedFilter.Id == 0 || !selectedFilter.UserCreated) {
                saveFilterOptionsLayout.setVisibility(View.GONE);
            }

            saveFilterOptionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filterName = etFilterName.getText().toString();

                    if (filterName == null || filterName.length() == 0) {
                        UtilityHelper.showCustomToast(context, "Set a name before saving the filter - this will help you identify it for future use.");
                        return;
                    }

                    // Renames and re-saves the current filter under its existing Id, then redraws
                    // the saved list.
                    FilterOptionsJson filter = PlayerDatabase.getInstance().getCurrentFilter();
                    filter.mFilterName = filterName;
                    SharedApp.getAppDatabase().savedFilterDao().save(filter);
                    savedFilterAdapter.notifyDataSetChanged();
                }
            });

            // The dialog is shown only after every view and listener is wired.
            dialog.showDialog(context);
        } catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Returns the fixed baseball daily matchup chips: a HITTERS group, a PITCHERS group, then
     * single chips for 1B, 2B, 3B, SS, OF and C, in that order. Group chips carry several
     * comma-separated position codes in mPositionName, while mFilterText holds the shown label.
     */
    public static List<PositionFilter> createPositionFiltersForBaseballDailyMatchupReport(SportPeriod period)
    {
        List<PositionFilter> re = new ArrayList<>();

        PositionFilter all = new PositionFilter();
        all.mPositionName = "1B,2B,3B,OF,C,SS";
        all.mFilterText = "HITTERS";
        re.add(all);

        PositionFilter pitchers = new PositionFilter();
        pitchers.mPositionName = "P,SP,RP,P";
        pitchers.mFilterText = "PITCHERS";
        re.add(pitchers);

        PositionFilter firstBase = new PositionFilter();
        firstBase.mPositionName = "1B";
        firstBase.mFilterText = "1B";
        re.add(firstBase);

        PositionFilter secondBase = new PositionFilter();
        secondBase.mPositionName = "2B";
        secondBase.mFilterText = "2B";
        re.add(secondBase);

        PositionFilter thirdBase = new PositionFilter();
        thirdBase.mPositionName = "3B";
        thirdBase.mFilterText = "3B";
        re.add(thirdBase);

        PositionFilter shortStop = new PositionFilter();
        shortStop.mPositionName = "SS";
        shortStop.mFilterText = "SS";
        re.add(shortStop);

        PositionFilter of = new PositionFilter();
        of.mPositionName = "OF";
        of.mFilterText = "OF";
        re.add(of);

        PositionFilter c = new PositionFilter();
        c.mPositionName = "C";
        c.mFilterText = "C";
        re.add(c);

        return re;
    }

    /**
     * Builds the football daily matchup chips for the period's sport. Each chip pairs a position
     * name with a depth, where 0 means every depth and 1, 2 or 3 picks a slot such as RB1. With
     * addDefense false, Football yields ALL, QB, RB, RB1, RB2, WR, WR1, WR2, WR3, TE, FLEX, then K
     * (only when the salary site id is 2), then DST. With addDefense true, the plain RB, WR and SB
     * chips, FLEX and DST are left out. Any exception is printed, and the chips built so far are
     * returned.
     */
    public static List<PositionFilter> createPositionFiltersForFootballDailyMatchupReport(SportPeriod period, boolean addDefense) {
        List<PositionFilter> re = new ArrayList<>();

        try {
            SportType sport = period.getSport();

            PositionFilter all = new PositionFilter();
            // The ALL chip lists all the position codes used by the chips below, at depth 0.
            all.mPositionName = "QB,RB,WR,TE,SB,K,DST,D,DEF";
            all.mFilterText = "ALL";
            all.mPositionDepth = 0;
            re.add(all);

            PositionFilter qb = new PositionFilter();
            qb.mPositionName = "QB";
            qb.mFilterText = "QB";
            qb.mPositionDepth = 0;
            re.add(qb);

            if (!addDefense) {
                PositionFilter rb = new PositionFilter();
                rb.mPositionName = "RB";
                rb.mFilterText = "RB";
                rb.mPositionDepth = 0;
                re.add(rb);
            }

            PositionFilter rb1 = new PositionFilter();
            rb1.mPositionName = "RB";
            rb1.mFilterText = "RB1";
            rb1.mPositionDepth = 1;
            re.add(rb1);

            // RB2 is added only for Football and CollegeFootball; CanadianFootball gets RB1 alone.
            if (sport == SportType.Football || sport == SportType.CollegeFootball) {
                PositionFilter rb2 = new PositionFilter();
                rb2.mPositionName = "RB";
                rb2.mFilterText = "RB2";
                rb2.mPositionDepth = 2;
                re.add(rb2);
            }

            if (!addDefense) {
                PositionFilter wr = new PositionFilter();
                wr.mPositionName = "WR";
                wr.mFilterText = "WR";
                wr.mPositionDepth = 0;
                re.add(wr);
            }

            PositionFilter wr1 = new PositionFilter();
            wr1.mPositionName = "WR";
            wr1.mFilterText = "WR1";
            wr1.mPositionDepth = 1;
            re.add(wr1);

            PositionFilter wr2 = new PositionFilter();
            wr2.mPositionName = "WR";
            wr2.mFilterText = "WR2";
            wr2.mPositionDepth = 2;
            re.add(wr2);

            PositionFilter wr3 = new PositionFilter();
            wr3.mPositionName = "WR";
            wr3.mFilterText = "WR3";
            wr3.mPositionDepth = 3;
            re.add(wr3);

            // TE is added only for Football. CanadianFootball gets SB, SB1 and SB2 instead, and
            // CollegeFootball gets neither.
            if (sport == SportType.Football) {
                PositionFilter te = new PositionFilter();
                te.mPositionName = "TE";
                te.mFilterText = "TE";
                te.mPositionDepth = 0;
                re.add(te);
            } else if (sport == SportType.CanadianFootball) {
                if (!addDefense) {
                    PositionFilter sb = new PositionFilter();
                    sb.mPositionName = "SB";
                    sb.mFilterText = "SB";
                    sb.mPositionDepth = 0;
                    re.add(sb);
                }

                PositionFilter sb1 = new PositionFilter();
                sb1.mPositionName = "SB";
                sb1.mFilterText = "SB1";
                sb1.mPositionDepth = 1;
                re.add(sb1);

                PositionFilter sb2 = new PositionFilter();
                sb2.mPositionName = "SB";
                sb2.mFilterText = "SB2";
                sb2.mPositionDepth = 2;
                re.add(sb2);
            }

            // FLEX matches the RB, WR, TE and SB codes at any depth.
            if (!addDefense) {
                PositionFilter flex = new PositionFilter();
                flex.mPositionName = "RB,WR,TE,SB";
                flex.mFilterText = "FLEX";
                flex.mPositionDepth = 0;
                re.add(flex);
            }

            // K is added only for Football, and only when the app's salary site id is 2.
            if (sport == SportType.Football && AppSpecificBase.getInstance().getSalarySiteId() == 2) {
                PositionFilter k = new PositionFilter();
                k.mPositionName = "K";
                k.mFilterText = "K";
                k.mPositionDepth = 0;
                re.add(k);
            }

            // The defense chip matches any of the three codes D, DST and DEF.
            if (!addDefense) {
                PositionFilter dst = new PositionFilter();
                dst.mPositionName = "D,DST,DEF";
                dst.mFilterText = "DST";
                dst.mPositionDepth = 0;
                re.add(dst);
            }
        } catch (Exception ex) {
            // Errors are printed, not reported, and the partial list is still returned.
            ex.printStackTrace();
        }

        return re;
    }

    /**
     * Builds and shows the two-tab sorting dialog. One tab is a simple list of sort modes filtered
     * by sport; the other has spinners that pick a matchup table and one of its columns. Choices
     * are written to PlayerDatabase right away. Errors are reported, and the dialog is then not
     * shown.
     */
    public static void showSortingDialog(final Activity context) {
        try {
            // Get period data
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            // With no selected period there is no sport to choose sort modes from, so the user
            // gets a toast instead.
            if (period == null) {
                UtilityHelper.showCustomToast(context, "There is no period set yet.");
                return;
            }

            final LineStarDialog dialog = LineStarDialogHelper.createGenericDialog(context, "SORTING", new String[]{"Simple", "Advanced"}, R.layout.dialog_sort, -1);
            View dialogBaseView = dialog.mBaseView;

            RecyclerView sorters = dialogBaseView.findViewById(R.id.recyclerSorters);

            // Base modes offered for every sport, in display order.
            List<PlayerDatabase.PlayerSortMode> filteredSortMods = new ArrayList<>();

            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByValue);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortBySalary);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByProjection);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByLove);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByHate);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortBySalaryChanges);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortBySalaryComp);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByScored);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByOwnership);

            // Sport-specific extras. Baseball adds lineup order and daily matchup score, and
            // hockey adds line. The team sports listed below add five ceiling, floor and
            // consistency modes.
            if (period != null) {
                SportType sport = period.getSport();
                if (sport == SportType.Baseball)
                    filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                else if (sport == SportType.Hockey)
                    filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);

                switch (sport) {
                    case Baseball:
                        filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                        break;
                    default:
                        break;
                }

                // These five come after any extras above, so baseball ends with lineup order,
                // daily matchup score, then ceiling through consistency.
                switch (sport) {
                    case Baseball:
                    case Hockey:
                    case Football:
                    case CollegeFootball:
                    case CanadianFootball:
                    case Basketball:
                    case CollegeBasketball:
                    case WNBA:
                        filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
                        filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByCeilingValue);
                        filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByFloor);
                        filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByFloorValue);
                        filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                        break;
                    default:
                        break;
                }
            }

            // We want this in the end.
            filteredSortMods.add(PlayerDatabase.PlayerSortMode.SortByComments);

            // The adapter shows modes in list order, so sort by comments, added just above, is
            // always last.
            final SortingRecyclerAdapter adapter = new SortingRecyclerAdapter(filteredSortMods);
            LinearLayoutManager mManager = new LinearLayoutManager(context);
            // Auto-measure plus disabled nested scrolling let the list size itself to its items
            // and leave scrolling to its parent.
            mManager.setAutoMeasureEnabled(true);
            sorters.setLayoutManager(mManager);
            sorters.setNestedScrollingEnabled(false);
            sorters.setAdapter(adapter);

            // Picking a simple mode stores it and redraws the list so the new choice is marked;
            // the dialog closes 400 ms later.
            adapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode) {
                    try {
                        PlayerDatabase.getInstance().setSortMode(sortMode);
                        adapter.notifyDataSetChanged();

                        sorters.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.close();
                            }
                        }, 400);
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int col) {

                }
            });

            if (period != null) {
                // Advanced column
                final PeriodMatchupDataJson selectedTdj = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                List<String> filteredColumns = new ArrayList<>();

                // Spinner position 0 stands for no advanced column. A saved column index c is
                // shown at c + 1, and the listener below maps position p back to p − 1. With no
                // saved table, the column list is empty and the selection stays at 0.
                int selectedIndex = 0;

                if (selectedTdj != null) {
                    filteredColumns.addAll(selectedTdj.Columns);
                    selectedIndex = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol() + 1;
                }

                final Spinner sorterColumn = dialogBaseView.findViewById(R.id.spinnerAdvancedSelected);
                sorterColumn.setAdapter(new MatchupDataCollumnSpinnerAdapter(filteredColumns));
                sorterColumn.setSelection(selectedIndex);

                // The listener is attached 500 ms later, so the selection events that follow
                // installing the adapter and calling setSelection are not taken as user choices
                // and do not overwrite the stored advanced sort.
                sorterColumn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sorterColumn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    Object obj = parent.getTag();
                                    PeriodMatchupDataJson selectedMatchupData = null;

                                    if (obj != null && obj instanceof PeriodMatchupDataJson)
                                        selectedMatchupData = (PeriodMatchupDataJson) obj;

                                    // With a table on the tag and a position past 0, the advanced
                                    // sort becomes that table's Id and column p − 1. Anything else
                                    // clears it with a null Id and −1. The true argument is passed
                                    // through unchanged.
                                    if (selectedMatchupData != null && position > 0)
                                        PlayerDatabase.getInstance().setAdvancedSortMode(selectedMatchupData.Id, position - 1, true);
                                    else
                                        PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);

                                    adapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    UtilityHelper.report(ex);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }, 500);

                // Advanced sorter
                final Spinner sortSource = dialogBaseView.findViewById(R.id.spinnerAdvancedSorters);
                // The table spinner uses the same offset. A saved table at list index i is shown
                // at i + 1, and a table not in the list gives indexOf −1, which maps to position
                // 0.
                final List<PeriodMatchupDataJson> myData = period.getMatchupData();
                final SpinnerAdapter sortSourceAdapter = new MatchupDataSpinnerAdapter(period.getMatchupData());
                sortSource.setAdapter(sortSourceAdapter);

                if (selectedTdj != null) {
                    sortSource.setSelection(myData.indexOf(selectedTdj) + 1);
                    // The column spinner's tag must hold the table whose columns it lists, because
                    // its listener reads the Id from the tag.
                    sorterColumn.setTag(selectedTdj);
                }

                // Attached after the same 500 ms delay as the column listener, for the same
                // reason.
                sortSource.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sortSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // If the adapter's item at position is null, nothing changes.
                                // Otherwise the column spinner is retagged, refilled with that
                                // table's columns, and moved to the default column at SortCol + 1,
                                // allowing for the no-column slot; SortCol "3" selects position 4.
                                PeriodMatchupDataJson pd = (PeriodMatchupDataJson) sortSourceAdapter.getItem(position);

                                if (pd != null) {
                                    sorterColumn.setTag(pd);
                                    final SpinnerAdapter sorterColumnAdapter = new MatchupDataCollumnSpinnerAdapter(pd.Columns);
                                    sorterColumn.setAdapter(sorterColumnAdapter);
                                    sorterColumn.setSelection(1 * Integer.parseInt(pd.SortCol) + 1);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }, 500);
            }

            dialog.showDialog(context, 0.85);
        } catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    public static int getPositionColorResourceId(Context context, String position) {
        // The result comes from UtilityHelper.getColor8ResourceId, called with the context alone.
        return UtilityHelper.getColor8ResourceId(context);
    }

    /**
     * Stores the lineup's slots as an int array of salary ids under the slate's key, for
     * loadLineupBuilder to restore later. A null lineup or slot list stores nothing.
     */
    public static void saveLineupBuilder(Lineup lineup) {
        if (lineup == null || lineup.getList() == null)
            return;

        String key = String.format(lineupBuildPrefKey, lineup.getSlateId());

        SalaryInfo[] players = lineup.getList();
        int[] positions = new int[players.length];

        ArrayList<PositionFilter> myFilters = new ArrayList<>();
        for (int x = 0; x < players.length; ++x) {
            SalaryInfo si = players[x];

            // An empty slot is written as 0, so each slot keeps its index: slots holding ids 501,
            // nothing and 733 become {501, 0, 733}. Readers must treat 0 as an empty slot.
            positions[x] = si == null ? 0 : si.getSalaryId();
        }

        // Overwrites any array already stored for this slate.
        PrefSingleton.getInstance().writeIntArray(key, positions);
    }

    /**
     * Clears the saved slots for the lineup's slate by writing an empty array under its key,
     * rather than removing the entry.
     */
    public static void resetLineupBuilder(Lineup lineup) {
        if (lineup == null || lineup.getList() == null)
            return;

        String key = String.format(lineupBuildPrefKey, lineup.getSlateId());

        int[] positions = {};

        PrefSingleton.getInstance().writeIntArray(key, positions);
    }

    /**
     * Reads the saved slot array for a slate. A slate id of 0 or below returns null without
     * touching preferences; otherwise the result is whatever PrefSingleton returns for that key.
     */
    public static int[] loadLineupBuilder(int slateId) {
        if (slateId > 0) {
            String key = String.format(lineupBuildPrefKey, slateId);
            return PrefSingleton.getInstance().getIntArray(key);
        }

        return null;
    }
}
