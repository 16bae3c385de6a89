package com.nortaza.dailyfantasyshared.helpers;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.nortaza.dailyfantasyshared.PrefSingleton;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {
    /**
     * Static, so it is shared by every sheet this helper opens. The button label reads it each
     * time the section tabs are rebuilt, so it shows whatever count is held at that moment,
     * starting from "Show 0 Props".
     */
    private static int currentViewPlayerCount = 0;

    /**
     * Opens the side sheet of prop filters for the selected period and slate. There are two tabs:
     * Normal holds the range rows, switches and position chips; Compound holds saved filter groups
     * with create, import, export, edit and delete. Row labels are filled in by the dialog
     * callback rather than at build time. Any exception during setup is reported, and the sheet is
     * then not shown.
     */
    public static void showPropFilterOptions(
            final Activity activity
            )
    {
        try {
            // period and slate are captured by the callbacks below and used there without their
            // own guard. These two early returns are what keep those uses from seeing null.
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            if (period == null)
            {
                // A toast, not an exception, is the response when no period is selected yet.
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }

            final SlateJson slate = period.getSelectedSlate();

            if (slate == null)
            {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(
                    activity,
                    R.layout.drawer_dialog_filters_overview,
                    50);

            // A null sheet ends the method without a toast.
            if (sideSheet == null)
                return;

            final DialogObject dialogObject = sideSheet.getDialogObject();

            View baseView = dialogObject.getBaseView();

            final LinearLayout llNormalFilters = baseView.findViewById(R.id.llNormalFilters);
            final LinearLayout llCompoundFilters = baseView.findViewById(R.id.llCompoundFilters);
            final ScrollView svNormalFilters = baseView.findViewById(R.id.svNormalFilters);

            // The sheet opens on the Normal tab, so the compound list starts hidden, matching
            // highlight index 0 below.
            llCompoundFilters.setVisibility(GONE);

            final LinearLayout llSortTabs = baseView.findViewById(R.id.llSortTabs);
            llSortTabs.setVisibility(VISIBLE);

            final LinearLayout llSimpleTab = baseView.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = baseView.findViewById(R.id.llAdvancedTab);
            final TextView tvName1 = llSimpleTab.findViewById(R.id.tvName);
            final TextView tvName2 = llAdvancedTab.findViewById(R.id.tvName);
            final View vHighlight1 = llSimpleTab.findViewById(R.id.vHighlight);
            final View vHighlight2 = llAdvancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Normal");
            tvName2.setText("Compound");

            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);

            // Index 0 marks the Normal tab as active, matching the visibility just set.
            handleTabHightlight(
                    0,
                    whiteColor,
                    grayColor,
                    vHighlight1,
                    vHighlight2,
                    null,
                    null,
                    tvName1,
                    tvName2,
                    null,
                    null);

            // The Normal tab needs both the list and its scroll container visible, since hiding
            // either one hides the rows.
            llSimpleTab.setOnClickListener(view -> {
                VibrationHelper.vibratePhone(activity);

                llNormalFilters.setVisibility(VISIBLE);
                svNormalFilters.setVisibility(VISIBLE);

                llCompoundFilters.setVisibility(GONE);

                handleTabHightlight(
                        0,
                        whiteColor,
                        grayColor,
                        vHighlight1,
                        vHighlight2,
                        null,
                        null,
                        tvName1,
                        tvName2,
                        null,
                        null);
            });

            // The Compound tab hides both normal containers, so only one tab's content is ever
            // visible.
            llAdvancedTab.setOnClickListener(view -> {
                VibrationHelper.vibratePhone(activity);

                llNormalFilters.setVisibility(GONE);
                svNormalFilters.setVisibility(GONE);

                llCompoundFilters.setVisibility(VISIBLE);

                handleTabHightlight(
                        1,
                        whiteColor,
                        grayColor,
                        vHighlight1,
                        vHighlight2,
                        null,
                        null,
                        tvName1,
                        tvName2,
                        null,
                        null);
            });

            LinearLayout itemSort = baseView.findViewById(R.id.itemSort);

            itemSort.setVisibility(GONE);

            /* Show and configure filters */
            LinearLayout itemPos = baseView.findViewById(R.id.itemPos);
            // The Last 5, Last 10 and Season rows are bound to the layout rows with ids itemTeam,
            // itemSalary and itemProj. Their titles and values are set by the callback.
            LinearLayout itemLast5 = baseView.findViewById(R.id.itemTeam);
            LinearLayout itemLast10 = baseView.findViewById(R.id.itemSalary);
            LinearLayout itemSeason = baseView.findViewById(R.id.itemProj);
            // The four prop rows carry Consensus, Edge Diff, Edge Diff Pct and Best Line, in that
            // order.
            LinearLayout itemProp1 = baseView.findViewById(R.id.itemProp1);
            itemProp1.setVisibility(VISIBLE);
            LinearLayout itemProp2 = baseView.findViewById(R.id.itemProp2);
            itemProp2.setVisibility(VISIBLE);
            LinearLayout itemProp3 = baseView.findViewById(R.id.itemProp3);
            itemProp3.setVisibility(VISIBLE);
            LinearLayout itemProp4 = baseView.findViewById(R.id.itemProp4);
            itemProp4.setVisibility(VISIBLE);
            LinearLayout itemAdjOnly = baseView.findViewById(R.id.itemAdjOnly);
            LinearLayout itemInjured = baseView.findViewById(R.id.itemInjured);
            LinearLayout itemAdv = baseView.findViewById(R.id.itemAdv);
            itemAdv.setVisibility(GONE);
            LinearLayout itemCustom = baseView.findViewById(R.id.itemCustom);
            itemCustom.setVisibility(VISIBLE);
            LinearLayout itemCompoundFilter = baseView.findViewById(R.id.itemCompoundFilter);
            itemCompoundFilter.setVisibility(GONE);

            RecyclerView rvPosition = itemPos.findViewById(R.id.rvBottom);
            rvPosition.setVisibility(VISIBLE);
            // The chip list starts empty here. onBeginDeploy and the other rebuilds supply it
            // through setItems.
            final PositionRecylcerAdapter posAdapter = new PositionRecylcerAdapter(
                    null,
                    activity);
            rvPosition.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            rvPosition.setAdapter(posAdapter);

            posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter filter) {
                    VibrationHelper.vibratePhone(activity);

                    // A null filter or a null filter text both show as "All".
                    String posFilter = "All";

                    if (filter != null &&
                            filter.getFilterText() != null)
                        posFilter = filter.getFilterText();

                    // The choice is stored before the row label is refreshed, so a rebuild reading
                    // getPropPositionFilter shows the same value.
                    PlayerDatabase.getInstance().setPropPositionFilter(filter);

                    configurePropSideItem(
                            itemPos,
                            true,
                            false,
                            "Position",
                            "",
                            posFilter,
                            false,
                            activity,
                            false,
                            1);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> selectedFilterList) {

                }
            }, PlayerDatabase.getInstance().getPropPositionFilter());

            // sideSheet is never null here, because the method returned earlier in that case, so
            // the null check in onBeginDeploy never fires.
            final CustomSideSheet sheet = sideSheet;

            final FilterGroupSetAdapter statFilterAdapter = new FilterGroupSetAdapter();

            statFilterAdapter.setIsProps();

            // The saved prop filter set for key 2 and this period's sport is loaded once. Every
            // listener in this method edits and saves this same instance.
            final FilterOptionsJson filterInstance = SharedApp.getAppDatabase()
                    .savedFilterDao()
                    .getFilterFromVersion(2, period.getSport());

            // onBeginDeploy, onResetSelected and onPDSalaryListUpdated each rebuild the same rows
            // from current filter state. A change to one row's text or order has to be made in all
            // three.
            DialogObject.BottomDialogCallback callback = new DialogObject.BottomDialogCallback() {
                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onBeginDeploy()
                {
                    if (sheet == null)
                        return;

                    // The button label is built here, so a count change shows only when the tabs
                    // are rebuilt.
                    sheet.setupSectionTabs(
                            "Filter",
                            R.drawable.v95_icon_close,
                            String.format("Show %d Props", currentViewPlayerCount),
                            true,
                            true,
                            true,
                            false);

                    // Every range label follows one rule, shown here with the period range 100 to
                    // 300. A filter of 150..250 (both bounds moved) reads "150 - 250". A filter of
                    // 100..250 (only the max lowered) reads "Up to 250". A filter of 150..300
                    // (only the min raised) reads "150 - 300", with the upper number taken from
                    // the period. A filter of 100..300 reads "100 - 300". A filter bound that lies
                    // outside the period range counts as unadjusted, because only a max below the
                    // period max or a min above the period min counts as a change.
                    int minBestLine = period.getMinBestLine(),
                        maxBestLine = period.getMaxBestLine();

                    boolean maxIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxBestLine;
                    boolean minIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minBestLine;

                    String best = minIsAdjusted && maxIsAdjusted ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                    PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                            maxIsAdjusted ? String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                                    minIsAdjusted ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    // minBestLine and maxBestLine are reused as scratch for each metric in turn.
                    // Each label must be built before the next pair of getters overwrites them.
                    minBestLine = period.getMinEdgePct();
                    maxBestLine = period.getMaxEdgePct();

                    boolean maxIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxBestLine;
                    boolean minIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minBestLine;

                    // %% prints a literal percent sign, so a filter of 10..40 on a 0..100 range
                    // reads "10% - 40%". Edge and Consensus are formatted without it.
                    String edgePct = minIsAdjusted2 && maxIsAdjusted2 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                            maxIsAdjusted2 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                                    minIsAdjusted2 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdge();
                    maxBestLine = period.getMaxEdge();

                    boolean maxIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxBestLine;
                    boolean minIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minBestLine;

                    String edge = minIsAdjusted3 && maxIsAdjusted3 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                            maxIsAdjusted3 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                                    minIsAdjusted3 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinConsensus();
                    maxBestLine = period.getMaxConsensus();

                    boolean maxIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxBestLine;
                    boolean minIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minBestLine;

                    String consensus = minIsAdjusted4 && maxIsAdjusted4 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                    PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                            maxIsAdjusted4 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                                    minIsAdjusted4 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinSeason();
                    maxBestLine = period.getMaxSeason();

                    boolean maxIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxBestLine;
                    boolean minIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minBestLine;

                    String season = minIsAdjusted5 && maxIsAdjusted5 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                    PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                            maxIsAdjusted5 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                                    minIsAdjusted5 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast5();
                    maxBestLine = period.getMaxLast5();

                    boolean maxIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMax() < maxBestLine;
                    boolean minIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMin() > minBestLine;

                    String last5 = minIsAdjusted6 && maxIsAdjusted6 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast5FilterMin(),
                                    PlayerDatabase.getInstance().getLast5FilterMax()) :
                            maxIsAdjusted6 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax()) :
                                    minIsAdjusted6 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast10();
                    maxBestLine = period.getMaxLast10();

                    boolean maxIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMax() < maxBestLine;
                    boolean minIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMin() > minBestLine;

                    String last10 = minIsAdjusted7 && maxIsAdjusted7 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast10FilterMin(),
                                    PlayerDatabase.getInstance().getLast10FilterMax()) :
                            maxIsAdjusted7 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax()) :
                                    minIsAdjusted7 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    // The position row label uses the same "All" fallback as the chip callback,
                    // while tiered chips use "ALL".
                    PositionFilter propFilter = PlayerDatabase.getInstance().getPropPositionFilter();

                    String posText = propFilter != null && propFilter.getFilterText() != null ? propFilter.getFilterText() : "All";

                    configurePropSideItem(
                            itemPos,
                            true,
                            false,
                            "Position",
                            "",
                            posText,
                            false,
                            activity,
                            false,
                            1);

                    configurePropSideItem(
                            itemLast5,
                            true,
                            false,
                            "Last 5",
                            "Over/Under success rate for last 5 games.",
                            last5,
                            false,
                            activity,
                            false,
                            2);

                    configurePropSideItem(
                            itemLast10,
                            true,
                            false,
                            "Last 10",
                            "Over/Under success rate for last 10 games.",
                            last10,
                            false,
                            activity,
                            false,
                            3);

                    configurePropSideItem(
                            itemSeason,
                            true,
                            false,
                            "Season",
                            "Over/Under success rate for current season.",
                            season,
                            false,
                            activity,
                            false,
                            4);

                    configurePropSideItem(
                            itemProp1,
                            true,
                            false,
                            "Consensus",
                            "Consensus odds between supported SportBooks",
                            consensus,
                            false,
                            activity,
                            false,
                            5);

                    configurePropSideItem(
                            itemProp2,
                            true,
                            false,
                            "Edge Diff",
                            "Value difference between our projection and line",
                            edge,
                            false,
                            activity,
                            false,
                            6);

                    configurePropSideItem(
                            itemProp3,
                            true,
                            false,
                            "Edge Diff Pct",
                            "Percent difference between our projection and line",
                            edgePct,
                            false,
                            activity,
                            false,
                            7);

                    configurePropSideItem(
                            itemProp4,
                            true,
                            false,
                            "Best Line",
                            "The best odds between supported SportBooks",
                            best,
                            false,
                            activity,
                            false,
                            8);

                    configureSideItem(
                            itemAdjOnly,
                            false,
                            true,
                            "Show Completed Props",
                            "",
                            false,
                            true);

                    // String.format with no arguments returns the key unchanged.
                    String keyName5 = String.format("showclosedprops");

                    // The switch starts from the stored preference, default off.
                    boolean isToggleOn5 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName5,
                            false);

                    CompoundButton.OnCheckedChangeListener listener5 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The preference and the database flag are updated together only on
                            // change. Building the row reads the preference but does not push it
                            // into the database.
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName5,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemAdjOnly,
                            listener5,
                            isToggleOn5
                    );

                    // The Show Locked Props switch uses key "showlockedprops" and mirrors into
                    // setSearchToggleSelected. The completed switch uses setSearchToggle2Selected.
                    String keyName2 = String.format("showlockedprops");

                    boolean isToggleOn2 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName2,
                            false);

                    configureSideItem(
                            itemInjured,
                            false,
                            true,
                            "Show Locked Props",
                            "",
                            false,
                            true);

                    CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName2,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemInjured,
                            listener2,
                            isToggleOn2
                    );

                    configurePropSideItem(
                            itemCustom,
                            true,
                            false,
                            "Advanced Stat Filter",
                            "",
                            "",
                            false,
                            activity,
                            false,
                            9
                    );

                    // In tiered mode the position chips are "ALL" followed by T1..Tn, where n is
                    // the highest tier in the slate's salary list and is never below 1. Tiers 1, 3
                    // and 2 give ALL, T1, T2, T3. An empty salary list gives ALL, T1. Outside
                    // tiered mode the sport's own position filters are used.
                    List<PositionFilter> items = new ArrayList<>();

                    // period and slate were checked for null before this callback was built, so
                    // these checks always see non-null values.
                    SportType sport = period != null ? period.getSport() : SportType.None;

                    if (slate != null && slate.getIsTieredMode())
                    {
                        PositionFilter posFilter = new PositionFilter();
                        posFilter.mPositionName = "ALL";
                        posFilter.mFilterText = "ALL";
                        items.add(posFilter);

                        int maxTier = 1;

                        // Tiers come from the full salary list for the slate.
                        List<SalaryInfo> salaryList = period.getSalaryListForSlate(slate, true);
                        for (SalaryInfo salaryInfo : salaryList)
                        {
                            maxTier = Math.max(salaryInfo.getTier(), maxTier);
                        }

                        // Tier numbers start at 1, so a tier of 0 or below in the data adds no
                        // extra chip.
                        for (int x = 1; x <= maxTier; x++)
                        {
                            posFilter = new PositionFilter();
                            posFilter.mPositionName = String.format("T%d", x);
                            posFilter.mFilterText = posFilter.mPositionName;

                            items.add(posFilter);
                        }
                    }
                    else
                    {
                        items = period.getSportDescription().getPositionFilters();
                    }

                    // The first chip is the default selection, or null if the list is empty.
                    PositionFilter posFilter = items.size() > 0 ? items.get(0) : null;

                    posAdapter.setItems(items);
                    // A saved prop position filter takes precedence over the default first chip.
                    // It is not checked against the chips just built.
                    posAdapter.setSelectedFilter(propFilter == null ? posFilter : propFilter);
                    posAdapter.notifyDataSetChanged();

                    // Rebuilding also resets the stat filter list to the saved set's prop groups.
                    statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                }

                @Override
                public void onBottomButtonSelected() {
                    // The bottom button only closes the sheet. Each control has already stored its
                    // value when changed.
                    sideSheet.dismiss();
                }

                @Override
                public void onResetSelected() {
                    VibrationHelper.vibratePhone(activity);

                    // Filters must be cleared before the labels are rebuilt, so every row shows
                    // its period default. Reset touches neither the two switch preferences nor the
                    // saved filter groups; the switches are re-read from preferences unchanged.
                    PlayerDatabase.getInstance().clearPropFilters();

                    int minBestLine = period.getMinBestLine(),
                            maxBestLine = period.getMaxBestLine();

                    boolean maxIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxBestLine;
                    boolean minIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minBestLine;

                    String best = minIsAdjusted && maxIsAdjusted ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                    PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                            maxIsAdjusted ? String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                                    minIsAdjusted ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdgePct();
                    maxBestLine = period.getMaxEdgePct();

                    boolean maxIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxBestLine;
                    boolean minIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minBestLine;

                    String edgePct = minIsAdjusted2 && maxIsAdjusted2 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                            maxIsAdjusted2 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                                    minIsAdjusted2 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdge();
                    maxBestLine = period.getMaxEdge();

                    boolean maxIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxBestLine;
                    boolean minIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minBestLine;

                    String edge = minIsAdjusted3 && maxIsAdjusted3 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                            maxIsAdjusted3 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                                    minIsAdjusted3 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinConsensus();
                    maxBestLine = period.getMaxConsensus();

                    boolean maxIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxBestLine;
                    boolean minIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minBestLine;

                    String consensus = minIsAdjusted4 && maxIsAdjusted4 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                    PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                            maxIsAdjusted4 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                                    minIsAdjusted4 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinSeason();
                    maxBestLine = period.getMaxSeason();

                    boolean maxIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxBestLine;
                    boolean minIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minBestLine;

                    String season = minIsAdjusted5 && maxIsAdjusted5 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                    PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                            maxIsAdjusted5 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                                    minIsAdjusted5 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast5();
                    maxBestLine = period.getMaxLast5();

                    boolean maxIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMax() < maxBestLine;
                    boolean minIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMin() > minBestLine;

                    String last5 = minIsAdjusted6 && maxIsAdjusted6 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast5FilterMin(),
                                    PlayerDatabase.getInstance().getLast5FilterMax()) :
                            maxIsAdjusted6 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax()) :
                                    minIsAdjusted6 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast10();
                    maxBestLine = period.getMaxLast10();

                    boolean maxIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMax() < maxBestLine;
                    boolean minIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMin() > minBestLine;

                    String last10 = minIsAdjusted7 && maxIsAdjusted7 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast10FilterMin(),
                                    PlayerDatabase.getInstance().getLast10FilterMax()) :
                            maxIsAdjusted7 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax()) :
                                    minIsAdjusted7 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    PositionFilter propFilter = PlayerDatabase.getInstance().getPropPositionFilter();

                    String posText = propFilter != null && propFilter.getFilterText() != null ? propFilter.getFilterText() : "All";

                    configurePropSideItem(
                            itemPos,
                            true,
                            false,
                            "Position",
                            "",
                            posText,
                            false,
                            activity,
                            false,
                            1);

                    configurePropSideItem(
                            itemLast5,
                            true,
                            false,
                            "Last 5",
                            "Over/Under success rate for last 5 games.",
                            last5,
                            false,
                            activity,
                            false,
                            2);

                    configurePropSideItem(
                            itemLast10,
                            true,
                            false,
                            "Last 10",
                            "Over/Under success rate for last 10 games.",
                            last10,
                            false,
                            activity,
                            false,
                            3);

                    configurePropSideItem(
                            itemSeason,
                            true,
                            false,
                            "Season",
                            "Over/Under success rate for current season.",
                            season,
                            false,
                            activity,
                            false,
                            4);

                    configurePropSideItem(
                            itemProp1,
                            true,
                            false,
                            "Consensus",
                            "Consensus odds between supported SportBooks",
                            consensus,
                            false,
                            activity,
                            false,
                            5);

                    configurePropSideItem(
                            itemProp2,
                            true,
                            false,
                            "Edge Diff",
                            "Value difference between our projection and line",
                            edge,
                            false,
                            activity,
                            false,
                            6);

                    configurePropSideItem(
                            itemProp3,
                            true,
                            false,
                            "Edge Diff Pct",
                            "Percent difference between our projection and line",
                            edgePct,
                            false,
                            activity,
                            false,
                            7);

                    configurePropSideItem(
                            itemProp4,
                            true,
                            false,
                            "Best Line",
                            "The best odds between supported SportBooks",
                            best,
                            false,
                            activity,
                            false,
                            8);

                    configureSideItem(
                            itemAdjOnly,
                            false,
                            true,
                            "Show Completed Props",
                            "",
                            false,
                            true);

                    String keyName5 = String.format("showclosedprops");

                    boolean isToggleOn5 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName5,
                            false);

                    CompoundButton.OnCheckedChangeListener listener5 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName5,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemAdjOnly,
                            listener5,
                            isToggleOn5
                    );

                    String keyName2 = String.format("showlockedprops");

                    boolean isToggleOn2 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName2,
                            false);

                    configureSideItem(
                            itemInjured,
                            false,
                            true,
                            "Show Locked Props",
                            "",
                            false,
                            true);

                    CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName2,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemInjured,
                            listener2,
                            isToggleOn2
                    );

                    List<PositionFilter> items = new ArrayList<>();

                    SportType sport = period != null ? period.getSport() : SportType.None;

                    if (slate != null && slate.getIsTieredMode())
                    {
                        PositionFilter posFilter = new PositionFilter();
                        posFilter.mPositionName = "ALL";
                        posFilter.mFilterText = "ALL";
                        items.add(posFilter);

                        int maxTier = 1;

                        List<SalaryInfo> salaryList = period.getSalaryListForSlate(slate, true);
                        for (SalaryInfo salaryInfo : salaryList)
                        {
                            maxTier = Math.max(salaryInfo.getTier(), maxTier);
                        }

                        for (int x = 1; x <= maxTier; x++)
                        {
                            posFilter = new PositionFilter();
                            posFilter.mPositionName = String.format("T%d", x);
                            posFilter.mFilterText = posFilter.mPositionName;

                            items.add(posFilter);
                        }
                    }
                    else
                    {
                        items = period.getSportDescription().getPositionFilters();
                    }

                    PositionFilter filter = items.size() > 0 ? items.get(0) : null;

                    posAdapter.setItems(items);
                    posAdapter.setSelectedFilter(propFilter == null ? filter : propFilter);
                    posAdapter.notifyDataSetChanged();

                    statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onViewSelectionMade(int mode) {

                }

                @Override
                public void onFilterSelected(int filterId) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onFileLocationReceived(Uri fileLocation) {

                }

                // Called when a dialog opened from this sheet (such as the group editor) closes.
                // Labels are rebuilt first. filterInstance is then saved so edits made in that
                // dialog persist. Last, the adapter's list is replaced by
                // getFilterGroupSets(true), overriding the list onBeginDeploy just set.
                @Override
                public void onOtherDialogDismissed() {

                    this.onBeginDeploy();

                    SharedApp.getAppDatabase()
                            .savedFilterDao()
                            .save(filterInstance);

                    statFilterAdapter.setFilters(filterInstance.getFilterGroupSets(true));
                }

                // Rebuilds the same rows as onBeginDeploy. Tiers are recomputed from the period's
                // salary list for the slate. Unlike onBeginDeploy, it has no null check on the
                // sheet and leaves the stat filter list as it is.
                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {
                    sheet.setupSectionTabs(
                            "Filter",
                            R.drawable.v95_icon_close,
                            String.format("Show %d Props", currentViewPlayerCount),
                            true,
                            true,
                            true,
                            false);

                    int minBestLine = period.getMinBestLine(),
                            maxBestLine = period.getMaxBestLine();

                    boolean maxIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxBestLine;
                    boolean minIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minBestLine;

                    String best = minIsAdjusted && maxIsAdjusted ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                    PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                            maxIsAdjusted ? String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                                    minIsAdjusted ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdgePct();
                    maxBestLine = period.getMaxEdgePct();

                    boolean maxIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxBestLine;
                    boolean minIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minBestLine;

                    String edgePct = minIsAdjusted2 && maxIsAdjusted2 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                            maxIsAdjusted2 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                                    minIsAdjusted2 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdge();
                    maxBestLine = period.getMaxEdge();

                    boolean maxIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxBestLine;
                    boolean minIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minBestLine;

                    String edge = minIsAdjusted3 && maxIsAdjusted3 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                            maxIsAdjusted3 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                                    minIsAdjusted3 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinConsensus();
                    maxBestLine = period.getMaxConsensus();

                    boolean maxIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxBestLine;
                    boolean minIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minBestLine;

                    String consensus = minIsAdjusted4 && maxIsAdjusted4 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                    PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                            maxIsAdjusted4 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                                    minIsAdjusted4 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinSeason();
                    maxBestLine = period.getMaxSeason();

                    boolean maxIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxBestLine;
                    boolean minIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minBestLine;

                    String season = minIsAdjusted5 && maxIsAdjusted5 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                    PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                            maxIsAdjusted5 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                                    minIsAdjusted5 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast5();
                    maxBestLine = period.getMaxLast5();

                    boolean maxIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMax() < maxBestLine;
                    boolean minIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMin() > minBestLine;

                    String last5 = minIsAdjusted6 && maxIsAdjusted6 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast5FilterMin(),
                                    PlayerDatabase.getInstance().getLast5FilterMax()) :
                            maxIsAdjusted6 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax()) :
                                    minIsAdjusted6 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast10();
                    maxBestLine = period.getMaxLast10();

                    boolean maxIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMax() < maxBestLine;
                    boolean minIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMin() > minBestLine;

                    String last10 = minIsAdjusted7 && maxIsAdjusted7 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast10FilterMin(),
                                    PlayerDatabase.getInstance().getLast10FilterMax()) :
                            maxIsAdjusted7 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax()) :
                                    minIsAdjusted7 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    PositionFilter propFilter = PlayerDatabase.getInstance().getPropPositionFilter();

                    String posText = propFilter != null && propFilter.getFilterText() != null ? propFilter.getFilterText() : "All";

                    configurePropSideItem(
                            itemPos,
                            true,
                            false,
                            "Position",
                            "",
                            posText,
                            false,
                            activity,
                            false,
                            1);

                    configurePropSideItem(
                            itemLast5,
                            true,
                            false,
                            "Last 5",
                            "Over/Under success rate for last 5 games.",
                            last5,
                            false,
                            activity,
                            false,
                            2);

                    configurePropSideItem(
                            itemLast10,
                            true,
                            false,
                            "Last 10",
                            "Over/Under success rate for last 10 games.",
                            last10,
                            false,
                            activity,
                            false,
                            3);

                    configurePropSideItem(
                            itemSeason,
                            true,
                            false,
                            "Season",
                            "Over/Under success rate for current season.",
                            season,
                            false,
                            activity,
                            false,
                            4);

                    configurePropSideItem(
                            itemProp1,
                            true,
                            false,
                            "Consensus",
                            "Consensus odds between supported SportBooks",
                            consensus,
                            false,
                            activity,
                            false,
                            5);

                    configurePropSideItem(
                            itemProp2,
                            true,
                            false,
                            "Edge Diff",
                            "Value difference between our projection and line",
                            edge,
                            false,
                            activity,
                            false,
                            6);

                    configurePropSideItem(
                            itemProp3,
                            true,
                            false,
                            "Edge Diff Pct",
                            "Percent difference between our projection and line",
                            edgePct,
                            false,
                            activity,
                            false,
                            7);

                    configurePropSideItem(
                            itemProp4,
                            true,
                            false,
                            "Best Line",
                            "The best odds between supported SportBooks",
                            best,
                            false,
                            activity,
                            false,
                            8);

                    configureSideItem(
                            itemAdjOnly,
                            false,
                            true,
                            "Show Completed Props",
                            "",
                            false,
                            true);

                    String keyName5 = String.format("showclosedprops");

                    boolean isToggleOn5 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName5,
                            false);

                    CompoundButton.OnCheckedChangeListener listener5 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName5,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemAdjOnly,
                            listener5,
                            isToggleOn5
                    );

                    String keyName2 = String.format("showlockedprops");

                    boolean isToggleOn2 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName2,
                            false);

                    configureSideItem(
                            itemInjured,
                            false,
                            true,
                            "Show Locked Props",
                            "",
                            false,
                            true);

                    CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName2,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemInjured,
                            listener2,
                            isToggleOn2
                    );

                    List<PositionFilter> items = new ArrayList<>();

                    SportType sport = period != null ? period.getSport() : SportType.None;

                    if (slate != null && slate.getIsTieredMode())
                    {
                        PositionFilter posFilter = new PositionFilter();
                        posFilter.mPositionName = "ALL";
                        posFilter.mFilterText = "ALL";
                        items.add(posFilter);

                        int maxTier = 1;

                        List<SalaryInfo> salaryList2 = period.getSalaryListForSlate(slate, true);
                        for (SalaryInfo salaryInfo : salaryList2)
                        {
                            maxTier = Math.max(salaryInfo.getTier(), maxTier);
                        }

                        for (int x = 1; x <= maxTier; x++)
                        {
                            posFilter = new PositionFilter();
                            posFilter.mPositionName = String.format("T%d", x);
                            posFilter.mFilterText = posFilter.mPositionName;

                            items.add(posFilter);
                        }
                    }
                    else
                    {
                        items = period.getSportDescription().getPositionFilters();
                    }

                    PositionFilter filter = items.size() > 0 ? items.get(0) : null;

                    posAdapter.setItems(items);
                    posAdapter.setSelectedFilter(propFilter == null ? filter : propFilter);
                    posAdapter.notifyDataSetChanged();
                }

                @Override
                public void onTabSelected(int tabId)
                {

                }

                @Override
                public void onFinishedDeploy() {

                }
            };

            dialogObject.setCallback(callback);

            // The current filter's prop group list is treated as the active selection: creating,
            // importing or looking up a group leaves at most one entry in it.
            final FilterOptionsJson lastFilter = PlayerDatabase.getInstance().getCurrentFilter();

            // Only the first entry of the current filter's prop groups is looked at. An empty list
            // leaves the current filter untouched.
            FilterGroupSetJson filterSet = lastFilter.mPropGroupFilters.size() > 0 ? lastFilter.mPropGroupFilters.get(0) : null;

            // Replace the current selection with the saved filter group created at the same time, if any
            if (filterSet != null)
            {
                // The selection is cleared only when there was one, and is then refilled with the
                // matching saved object.
                lastFilter.mPropGroupFilters.clear();

                for (FilterGroupSetJson json :
                        filterInstance.mPropGroupFilters)
                {
                    // TimeCreated acts as the group's identity. Every creation and import path
                    // below stamps it with System.currentTimeMillis(), so two groups created in
                    // the same millisecond would match alike, and the break keeps the first. The
                    // match adds the very object held in filterInstance, so later toggles and
                    // edits through lastFilter act on the same instance the adapter lists. When no
                    // saved group matches, lastFilter is left with an empty group list.
                    if (json.TimeCreated == filterSet.TimeCreated)
                    {
                        lastFilter.mPropGroupFilters.add(json);
                        break;
                    }
                }
            }

            RecyclerView rvFilterOptions = baseView.findViewById(R.id.recyclerMatchupFilters);

            LinearLayout itemStatFilter = llCompoundFilters.findViewById(R.id.itemStatFilterName);
            LinearLayout itemStatFilter2 = llCompoundFilters.findViewById(R.id.itemStatFilterName2);
            final LinearLayout llItemStatFilter2Parent = llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
            final LinearLayout llItemStatFilterName = llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);

            // Both action rows are shown inside the compound tab.
            itemStatFilter.setVisibility(VISIBLE);
            itemStatFilter2.setVisibility(VISIBLE);

            final ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);

            // A one-element array so the anonymous listeners can write to it. It holds the most
            // recently pasted clipboard text.
            final String[] pasteData = { "" };

            // Creating a group numbers it after the current count, so 3 existing groups give "New
            // Filter #4". The new group is added to the saved set and becomes the sole selection
            // in the current filter. It is saved, and then opened in the editor.
            llItemStatFilterName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    VibrationHelper.vibratePhone(activity);

                    FilterGroupSetJson newFilter = new FilterGroupSetJson();
                    newFilter.TimeCreated = System.currentTimeMillis();
                    newFilter.Name = String.format("New Filter #%d", filterInstance.mPropGroupFilters.size() + 1);
                    filterInstance.addMatchupFilterGroup(newFilter, true);
                    // The clear makes the new group the only selected one, matching the
                    // single-selection rule used by the lookup above.
                    lastFilter.mPropGroupFilters.clear();
                    lastFilter.addMatchupFilterGroup(newFilter, true);

                    SharedApp.getAppDatabase()
                            .savedFilterDao()
                            .save(filterInstance);

                    statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                    statFilterAdapter.notifyDataSetChanged();

                    showFilterGroups(
                            activity,
                            dialogObject,
                            newFilter,
                            lastFilter,
                            true);
                }
            });

            // Import reads the text of the first clipboard item as a FilterGroupSetJson.
            llItemStatFilter2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    // With no clipboard clip, a toast is shown and nothing is parsed.
                    if (!myClipboard.hasPrimaryClip())
                    {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                        return;
                    }

                    ClipData clipData = myClipboard.getPrimaryClip();
                    ClipData.Item item = clipData.getItemAt(0);
                    pasteData[0] = item.getText().toString();

                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<FilterGroupSetJson>() {}.getType();
                        FilterGroupSetJson filterGroupSet = gson.fromJson(pasteData[0], type);
                        // The fresh TimeCreated keeps the imported group from matching an existing
                        // group at the TimeCreated lookup above. The name gets a suffix, so
                        // "Hitters" becomes "Hitters [Imported]".
                        filterGroupSet.TimeCreated = System.currentTimeMillis();
                        filterGroupSet.Name = String.format("%s [Imported]", filterGroupSet.Name);
                        filterInstance.addMatchupFilterGroup(filterGroupSet, true);
                        lastFilter.mPropGroupFilters.clear();
                        lastFilter.addMatchupFilterGroup(filterGroupSet, true);

                        SharedApp.getAppDatabase()
                                .savedFilterDao()
                                .save(filterInstance);

                        statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                        statFilterAdapter.notifyDataSetChanged();

                        UtilityHelper.showCustomToast(activity, "Filter Import Success");
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                    }
                }
            });

            configureSideItem(
                    itemStatFilter,
                    false,
                    false,
                    "Create New Filter",
                    "",
                    false,
                    false);

            configureSideItem(
                    itemStatFilter2,
                    false,
                    false,
                    "Import From Clipboard",
                    "",
                    false,
                    false);

            TextView tvTitle = itemStatFilter.findViewById(R.id.tvTitle);
            // Both action titles use the theme's first accent color so they stand apart from group
            // entries.
            tvTitle.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            TextView tvTitle2 = itemStatFilter2.findViewById(R.id.tvTitle);
            tvTitle2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            final LinearLayoutManager manager2 = new LinearLayoutManager(activity);
            manager2.setOrientation(RecyclerView.VERTICAL);
            // The adapter is attached before its data is set. Later setFilters calls come with
            // notifyDataSetChanged where the list changes after display.
            rvFilterOptions.setAdapter(statFilterAdapter);
            rvFilterOptions.setLayoutManager(manager2);

            statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);

            // The Import and Selector flags mark list entries that act as the import and create
            // buttons. They repeat the two fixed rows above. Any other entry is a real group.
            statFilterAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson filterSetJson) {
                    if (filterSetJson.Import)
                    {
                        VibrationHelper.vibratePhone(activity);

                        if (!myClipboard.hasPrimaryClip())
                        {
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                            return;
                        }

                        ClipData clipData = myClipboard.getPrimaryClip();
                        ClipData.Item item = clipData.getItemAt(0);
                        pasteData[0] = item.getText().toString();

                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<FilterGroupSetJson>() {}.getType();
                            FilterGroupSetJson filterGroupSet = gson.fromJson(pasteData[0], type);
                            filterGroupSet.TimeCreated = System.currentTimeMillis();
                            filterGroupSet.Name = String.format("%s [Imported]", filterGroupSet.Name);
                            filterInstance.addMatchupFilterGroup(filterGroupSet, true);
                            lastFilter.mPropGroupFilters.clear();
                            lastFilter.addMatchupFilterGroup(filterGroupSet, true);

                            SharedApp.getAppDatabase()
                                    .savedFilterDao()
                                    .save(filterInstance);

                            statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                            statFilterAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        }
                        catch (Exception e)
                        {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }
                    }
                    else if (filterSetJson.Selector)
                    {
                        VibrationHelper.vibratePhone(activity);

                        FilterGroupSetJson newFilter = new FilterGroupSetJson();
                        newFilter.TimeCreated = System.currentTimeMillis();
                        newFilter.Name = String.format("New Filter #%d", filterInstance.mPropGroupFilters.size() + 1);
                        filterInstance.addMatchupFilterGroup(newFilter, true);
                        lastFilter.mPropGroupFilters.clear();
                        lastFilter.addMatchupFilterGroup(newFilter, true);

                        SharedApp.getAppDatabase()
                                .savedFilterDao()
                                .save(filterInstance);

                        statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                        statFilterAdapter.notifyDataSetChanged();

                        showFilterGroups(
                                activity,
                                dialogObject,
                                newFilter,
                                lastFilter,
                                true);
                    }
                    else
                    {
                        // A plain tap only toggles the group in the current filter. Nothing is
                        // saved to filterInstance, so the selection does not survive through the
                        // saved-filter store.
                        lastFilter.toggleMatchupFilterGroup(filterSetJson, true);

                        statFilterAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson filterSetJson) {

                    try {
                        // Export writes the saved filter's sport onto the group object itself
                        // before serializing. The stored group keeps that value afterwards.
                        filterSetJson.Sport = filterInstance.mSport;

                        Gson gson = new Gson();
                        String json = gson.toJson(filterSetJson);

                        // The clipboard text is the JSON that the import path parses back, so an
                        // exported group can be re-imported.
                        ClipData myClip = ClipData.newPlainText("Filter", json);
                        myClipboard.setPrimaryClip(myClip);

                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }
                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson filterSetJson)
                {
                    // Editing opens the group editor. Saving happens in onOtherDialogDismissed
                    // when that dialog closes.
                    showFilterGroups(
                            activity,
                            dialogObject,
                            filterSetJson,
                            lastFilter,
                            true);
                }

                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson filterSetJson) {

                    // Removal runs on both the saved set and the current selection, so a deleted
                    // group cannot stay selected. The saved set is then persisted.
                    filterInstance.removeMatchupFilterGroup(filterSetJson, true);
                    lastFilter.removeMatchupFilterGroup(filterSetJson, true);

                    SharedApp.getAppDatabase()
                            .savedFilterDao()
                            .save(filterInstance);

                    statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                    statFilterAdapter.notifyDataSetChanged();
                }
            });

            // The filter selection area is made visible only after all its listeners are wired.
            LinearLayout llFilterSelection = baseView.findViewById(R.id.llFilterSelection);

            llFilterSelection.setVisibility(VISIBLE);

            // Shown last, after the callback, adapters and listeners are all in place.
            sideSheet.show();

        } catch (Exception ex) {
            // Any failure while building the sheet is reported instead of thrown, so the caller
            // never sees it.
            UtilityHelper.report(ex);
        }
    }
}
