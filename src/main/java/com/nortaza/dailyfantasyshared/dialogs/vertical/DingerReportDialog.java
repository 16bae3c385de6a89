/*
 * Shows a home-run report for the selected period in a bottom sheet with five icon tabs: a
 * sortable player table with two header rows, three pie charts, and a park-and-weather conditions
 * table. All data comes from one DingerReportJson taken from the PlayerDatabase singleton. Search,
 * position, team, game, reset and sort handlers each change that report first and then call
 * refreshVisuals, which pushes its lists into the adapters and rebuilds the charts. The code needs
 * initializeAndDisplay, then dObjectOnBeginDeploy, then dObjectOnFinishedDeploy, because each uses
 * fields the step before it sets. The header rows and every table row's horizontal stat list share
 * one scroll listener and one touch listener, so they scroll together.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DingerConditionsAdapter;
import com.nortaza.dailyfantasyshared.adapters.DingerGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.DingerReportAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.ColumnItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DingerReportDialog extends CustomBottomSheet {

    /**
     * Stays null until dObjectOnBeginDeploy creates it. refreshVisuals, the sort callbacks, the
     * tap handler and the scroll listeners all dereference it, so none of them may run before that
     * step.
     */
    DingerReportAdapter dingerReportAdapter = null;
    DingerConditionsAdapter dingerConditionsAdapter = null;
    /**
     * Feeds both header rows: rvHeader shows the column groups through a StatCategoryAdapter, and
     * recyclerSelection2 shows the columns. Its column indices are the flat indices built in
     * initializeAndDisplay.
     */
    v95_StatAdapter headerStatAdapter = null;
    v95_StatAdapter parkWeatherHeaderStatAdapter = null;
    LinearLayout llLinestarChart = null;
    LinearLayout llVegasChart = null;
    LinearLayout llSizzleChart = null;
    PieChart chartLinestar = null;
    PieChart chartVegas = null;
    PieChart chartSizzle = null;
    LinearLayout llParkWeather = null;
    /**
     * The single source of table rows, stadium rows, pie items and sort state. Every handler
     * changes it first and reads it back through refreshVisuals.
     */
    DingerReportJson dingerReportJson = null;

    TextView tvContentDescription = null;
    FrameLayout flContentDescription = null;
    ImageView ivContentDescriptionInfo = null;
    TextView tvVegasDescription = null;
    TextView tvSizzleDescription = null;
    TextView tvLinestarDescription = null;

    FrameLayout flContent = null;
    ProgressBar loadingDialog = null;
    RecyclerView rv = null;
    RecyclerView rvHeader = null;
    RecyclerView recyclerSelection2 = null;
    RecyclerView recyclerParkWeatherHeader = null;
    RecyclerView recyclerParkWeather = null;

    /**
     * Holds the player picked in each pie chart. It stays 0 until a chart entry carrying a
     * DingerItem is tapped, and the description click handlers act only when the value is above 0.
     */
    int vegasSelectedPlayerId = 0;
    int linestarSelectedPlayerId = 0;
    int hottestSelectedPlayerId = 0;
    /**
     * Index of the last tab passed to dObjectOnTabSelected: 0 is the table, 1 to 4 are the Vegas,
     * Linestar, Sizzle and park/weather panels. The info click on flContentDescription reads it to
     * pick its title and message.
     */
    int lastTabSelected = 0;

    SportPeriod sportPeriod = null;

    /**
     * Holds -1 until initializeAndDisplay copies the report's sort index. dObjectOnBeginDeploy
     * then hands it to the row adapter so the header and the rows start on the same highlighted
     * column.
     */
    int currentSortIndex = -1;

    public DingerReportDialog(Context context) {
        super(context);
    }


    @Override
    public void initializeAndDisplay() {
        // A missing period or a missing report both leave dingerReportJson null, so the sheet
        // dismisses itself and returns before any view is looked up or any adapter is built.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportType st = SportType.None;
        if (sportPeriod != null)
            st = sportPeriod.getSport();

        dingerReportJson = sportPeriod != null ? sportPeriod.getDingerReport() : null;

        if (dingerReportJson == null) {
            dismiss();
            return;
        }

        // Called before getColumnGroups is read, so the groups iterated below reflect the
        // initialized report.
        dingerReportJson.initializeData();

        List<String> statCategories = new ArrayList<>();
        List<StatInfo> sis = new ArrayList<>();

        // Flattens the groups into one column list. Each column's index is the running count of
        // columns so far, and its category is the group count after its own group was added, which
        // makes categories start at 1. Example: group A with 2 columns and group B with 3 gives
        // indices 0 to 4 and categories 1, 1, 2, 2, 2.
        for (ColumnGroup cg : dingerReportJson.getColumnGroups()) {
            statCategories.add(cg.n);

            for(ColumnItem ci : cg.list) {
                StatInfo si = new StatInfo(sis.size(), ci.n, String.format("%d", 0), StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn);
                si.setStatLabelCategory(statCategories.size());
                sis.add(si);
            }
        }

        // These flags match the state dObjectOnTabSelected sets for tab 0: search, position
        // selector, top buttons and both right filter buttons on. Any other tab turns them off.
        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Dingers - Homerun Report");
        dialogObject.setSearch(true);
        dialogObject.setPositionSelector(true);
        dialogObject.setTabSection(true);
        dialogObject.setTopButtonsVisible(true);
        dialogObject.setShowRightFilterButton(true);
        dialogObject.setShowRightFilter2Button(true);
        dialogObject.setTopScrollingTabsIncluded(true);

        View view = dialogObject.getBaseView();


        // Every view looked up here is kept in a field, because the deploy, tab and chart handlers
        // reach them later without going back to the base view.
        flContent = view.findViewById(R.id.flContent);

        loadingDialog = view.findViewById(R.id.loadingDialog);
        rv = view.findViewById(R.id.recyclerViewAll);
        rvHeader = view.findViewById(R.id.recyclerSelection);
        recyclerSelection2 = view.findViewById(R.id.recyclerSelection2);
        llParkWeather = view.findViewById(R.id.llParkWeather);
        recyclerParkWeatherHeader = view.findViewById(R.id.recyclerParkWeatherHeader);
        recyclerParkWeather = view.findViewById(R.id.recyclerParkWeather);

        chartVegas = view.findViewById(R.id.chartVegas);
        chartLinestar = view.findViewById(R.id.chartLinestar);
        chartSizzle = view.findViewById(R.id.chartSizzle);

        llVegasChart = view.findViewById(R.id.llVegasChart);
        llLinestarChart = view.findViewById(R.id.llLinestarChart);
        llSizzleChart = view.findViewById(R.id.llSizzleChart);

        tvContentDescription = view.findViewById(R.id.tvContentDescription);
        flContentDescription = view.findViewById(R.id.flContentDescription);
        ivContentDescriptionInfo = view.findViewById(R.id.ivContentDescriptionInfo);

        tvVegasDescription = view.findViewById(R.id.tvVegasDescription);
        tvLinestarDescription = view.findViewById(R.id.tvLinestarDescription);
        tvSizzleDescription = view.findViewById(R.id.tvSizzleDescription);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutHeaderManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutStat2Manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        LinearLayoutManager layoutParkWeatherHeaderManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutParkWeatherManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Only the park-weather list and rv get their layout managers directly. The two header
        // rows get theirs from ViewHelper.initializeCategoryStats, and those managers are read
        // back further down.
        recyclerParkWeather.setLayoutManager(layoutParkWeatherManager);

        int padSize = (int) UtilityHelper.convertDpToPixel(20, mContext);
        int rightPad = (int) UtilityHelper.convertDpToPixel(5, mContext);

        int recHeight3 = (int) UtilityHelper.convertDpToPixel(42, mContext);

        // The loading bar shows and the table stays hidden until the delayed runnable in
        // dObjectOnFinishedDeploy swaps them.
        loadingDialog.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);
        rv.setLayoutManager(layoutManager);

        recyclerSelection2.setVisibility(View.VISIBLE);
        rvHeader.setVisibility(View.VISIBLE);

        recyclerParkWeatherHeader.setVisibility(View.VISIBLE);
        recyclerParkWeatherHeader.setLayoutManager(layoutParkWeatherHeaderManager);
        // Adds 20 dp of top padding and 5 dp of right padding, and turns off the over-scroll glow
        // on the fixed park-weather header.
        recyclerParkWeatherHeader.setPadding(0, padSize, rightPad, 0);
        recyclerParkWeatherHeader.setOverScrollMode(View.OVER_SCROLL_NEVER);

        headerStatAdapter = new v95_StatAdapter(mContext, false);
        // color1 reads on the column groups' blocks and the sorted column's shade (color2 does not)
        headerStatAdapter.setNameColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
        StatCategoryAdapter topCategoryAdapter = new StatCategoryAdapter(null, headerStatAdapter);

        // Links the category row and the column row to topCategoryAdapter and headerStatAdapter.
        // It has to run before the layout managers of rvHeader and recyclerSelection2 are read
        // further down.
        ViewHelper.initializeCategoryStats(mContext, rvHeader, recyclerSelection2, topCategoryAdapter, headerStatAdapter);

        parkWeatherHeaderStatAdapter = new v95_StatAdapter(mContext, false);
        parkWeatherHeaderStatAdapter.setNameColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
        // The park-weather header shows only column names, with no values or bubbles, and
        // highlights by matching the column. Names take a 16 dp band inside a 26 dp cell.
        parkWeatherHeaderStatAdapter.setShowValue(false);
        parkWeatherHeaderStatAdapter.setBubbleMode(false);
        parkWeatherHeaderStatAdapter.setMatchColumnForHighlight(true);
        parkWeatherHeaderStatAdapter.setStatNameHeightDp(16);
        parkWeatherHeaderStatAdapter.setTotalHeightDp(26);


        recyclerParkWeatherHeader.setAdapter(parkWeatherHeaderStatAdapter);

        // Four fixed columns with indices 0 to 3 (Game, Bats, HR Score, RUNS Score). Each index is
        // the sortIndex that onHeadTapped later passes to sortConditions.
        List<StatInfo> sisParkWeather = new ArrayList<>();
        sisParkWeather.add(new StatInfo(sisParkWeather.size(), "Game", "Game", StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
        sisParkWeather.add(new StatInfo(sisParkWeather.size(), "Bats", "Bats", StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
        sisParkWeather.add(new StatInfo(sisParkWeather.size(), "HR Score", "HR Score", StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));
        sisParkWeather.add(new StatInfo(sisParkWeather.size(), "RUNS Score", "RUNS Score", StatInfo.StatType.NONE, RankColoringEnum.Neutral, PlayerDatabase.PlayerSortMode.SortByPOwn));

        parkWeatherHeaderStatAdapter.setItems(sisParkWeather, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        // Column 2, HR Score, starts highlighted. This matches dingerConditionsAdapter.sortIndex =
        // 2 set in dObjectOnBeginDeploy, and the arrow direction comes from isSortCondAsc.
        parkWeatherHeaderStatAdapter.setDefenseMatchupColumn(2, dingerReportJson.isSortCondAsc());
        parkWeatherHeaderStatAdapter.notifyDataSetChanged();



        int widthPad = (int) UtilityHelper.convertDpToPixel(10, mContext);
        // The header cell width is the sheet width less 10 dp. For a 1080 px sheet where 10 dp
        // converts to 30 px, each cell is 1050 px wide and all four columns fit at once.
        int singleElementWidth = getSheetWidth() - widthPad;

        parkWeatherHeaderStatAdapter.setAllVisibleAtOnce(true);
        parkWeatherHeaderStatAdapter.setSingleElementSize(singleElementWidth);

        // Read before the header items are set, so the header highlight here and the row adapter's
        // sortIndex in dObjectOnBeginDeploy start on the same stored column.
        currentSortIndex = dingerReportJson.getSortIndex();
        headerStatAdapter.setItems(sis, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        headerStatAdapter.setDefenseMatchupColumn(currentSortIndex, dingerReportJson.isSortAsc());
        headerStatAdapter.notifyDataSetChanged();

        topCategoryAdapter.setItems(statCategories);

        // Five icon tabs with empty titles. Their indices 0 to 4 line up with the branches in
        // dObjectOnTabSelected: table, Vegas pie, Linestar pie, Sizzle pie, park and weather.
        clearScrollingTabs(true);
        addScrollingTabWithIcon(0, String.format(""), R.drawable.icon_rounded_article, true);
        addScrollingTabWithIcon(1, String.format(""), R.drawable.casino_white, true);
        addScrollingTabWithIcon(2, String.format(""), R.drawable.v95_icon_odds_tab, true);
        addScrollingTabWithIcon(3, String.format(""), R.drawable.v95_icon_hottest_tab, true);
        addScrollingTabWithIcon(4, String.format(""), R.drawable.v95_icon_weather_tab, true);

        // The managers were set by ViewHelper rather than here, hence the null checks. The
        // category row is brought to position 2.
        RecyclerView.LayoutManager headerLayoutManager = rvHeader.getLayoutManager();
        if (headerLayoutManager != null) {
            headerLayoutManager.scrollToPosition(2);
        }

        RecyclerView.LayoutManager stat2LayoutManager = recyclerSelection2.getLayoutManager();
        if (stat2LayoutManager != null) {
            // Brings the column just before the sorted one into view in the column row. For
            // example, a stored sort index of 5 scrolls to column 4.
            stat2LayoutManager.scrollToPosition(currentSortIndex - 1);
        }

        // show() comes last, after the headers, tabs and flags are ready.
        show();
    }

    /**
     * Builds one PositionFilter per position string, using the raw string as both name and filter
     * text. The entry equal to selectedPos, ignoring case, is preselected. A null selectedPos or
     * no match passes null as the current filter.
     */
    private void handlePositions() {
        LinearLayout llPositions = getLayoutPositions();
        RecyclerView rvPositions = llPositions.findViewById(R.id.rvPositions);
        PositionRecylcerAdapter prAdapter = new PositionRecylcerAdapter(null, mContext);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvPositions.setLayoutManager(layoutManager);
        rvPositions.setAdapter(prAdapter);

        String[] arr = dingerReportJson.Positions;
        String selectedPosition = dingerReportJson.selectedPos;
        List<PositionFilter> positionFilters = new ArrayList<>();
        PositionFilter curPF = null;

        for (String p : arr) {
            PositionFilter pf = new PositionFilter();
            pf.mPositionName = p;
            pf.mFilterText = p;
            positionFilters.add(pf);

            if (selectedPosition != null && selectedPosition.equalsIgnoreCase(p))
                curPF = pf;
        }

        prAdapter.setItems(positionFilters);
        prAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> filters) {
            }

            @Override
            public void onPositionChanged(PositionFilter filter) {
                // The report applies the new position before refreshVisuals re-reads tableItems,
                // so the table shows the filtered rows.
                VibrationHelper.vibratePhone(mContext);
                dingerReportJson.updatePosition(filter.mPositionName);
                updateStatSpinner();
                refreshVisuals();
            }

        }, curPF);

        // The per-item width is set only when there are positions. It uses the same sheet width
        // less 10 dp as the park-weather header.
        if (arr.length > 0) {
            int widthPad = (int) UtilityHelper.convertDpToPixel(10, mContext);
            int singleElementWidth = getSheetWidth() - widthPad;

            prAdapter.setAllVisibleAtOnce(true);
            prAdapter.setSingleElementSize(singleElementWidth);
        }

        prAdapter.notifyDataSetChanged();

        // The position row and its container are hidden when the adapter holds two items or fewer,
        // and shown otherwise.
        if (prAdapter.getItemCount() <= 2) {
            rvPositions.setVisibility(View.GONE);
            llPositions.setVisibility(View.GONE);
        } else  {
            rvPositions.setVisibility(View.VISIBLE);
            llPositions.setVisibility(View.VISIBLE);
        }
    }

    private void handleInfoButton() {
        LinearLayout llTopFilterButton = getTopFilterButton();
        llTopFilterButton.setVisibility(View.VISIBLE);
        ImageView ivTopFilterButtonLeftArrow = llTopFilterButton.findViewById(R.id.ivLeft);

        // Fills the info control with a label of spaces and the info icon, then tints its left
        // arrow image with the color2 resource.
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext,llTopFilterButton, "     ", R.drawable.v95_icon_info, null, 0, null,0, 0.0f);

        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor2ResourceId(mContext), ivTopFilterButtonLeftArrow);
    }

    private void handleTeamButton(DingerGameRecyclerAdapter.GameSelectedInterface gameSelectCallback) {
        LinearLayout llTopRightButton = getTopRightButton();

        // An outlined "Teams" button drawn in color1. A tap opens the game selector, which reports
        // back through the callback built in dObjectOnBeginDeploy.
        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity) mContext, llTopRightButton, "Teams", 0, null, 0, null, UtilityHelper.getColor1ResourceId(mContext), 0.0f, 50.0f);

        llTopRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDrawerHelper.showDingerGameSelector((Activity) mContext, gameSelectCallback);
            }
        });
    }

    private void handleFilterButton() {
        LinearLayout llTopRightButton2 = getTopRightButton2();

        BottomDrawerHelper.populateSharedTopcontrolOutline((Activity) mContext, llTopRightButton2, "Filters", 0, null, 0, null, UtilityHelper.getColor1ResourceId(mContext), 0.0f, 50.0f);

        llTopRightButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter sheet gets the same report instance and dialog object the table
                // reads, so its changes act on this report directly.
                BottomDrawerHelper.showDingerFilterOptions((Activity)mContext, dingerReportJson, getDialogObject());
            }
        });
    }

    private void refreshVisuals() {
        // Hands the report's current row and stadium lists to both adapters, then rebuilds all
        // three pies. The header adapters are not touched here; the sort callbacks update them.
        List<DingerItem> dis = dingerReportJson.tableItems;
        dingerReportAdapter.setItems(dis);
        dingerConditionsAdapter.setItems(dingerReportJson.stadiums);

        List<DingerItem> dip = dis.size() > 10 ? dis.subList(0, 10) : dis;

        DialogObject dialogObject = getDialogObject();
        View view = dialogObject.getBaseView();

        // Each pie is built with a key (AVP, DP, SIZ) that is the same key its tap handler passes
        // to getDisplayString, so the chart and its description read the same field.
        ChartMakerHelper.createDingerPieGraph((Activity) mContext, mContext.getResources(), chartVegas, dingerReportJson.pieVegasItems, "AVP");
        ChartMakerHelper.createDingerPieGraph((Activity) mContext, mContext.getResources(), chartLinestar, dingerReportJson.pieLinestarItems, "DP");
        ChartMakerHelper.createDingerPieGraph((Activity) mContext, mContext.getResources(), chartSizzle, dingerReportJson.pieSizzleItems, "SIZ");
    }

    private void autoScrollStatsToPosition(int recyclerViewPos, RecyclerView rvAll, RecyclerView rvTop1, RecyclerView rvTop2) {
        int XOffset = 0;

        if (dingerReportAdapter != null) {

            dingerReportAdapter.scrollOffset = XOffset;
            int childCount = rvAll.getChildCount();

            for (int i = 0; i < childCount; i++) {
                if (rvAll.getChildAt(i) != null) {
                    if (rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof DingerReportAdapter.ViewHolderTeam) {
                        DingerReportAdapter.ViewHolderTeam vh = (DingerReportAdapter.ViewHolderTeam) rvAll.getChildViewHolder(rvAll.getChildAt(i));

                        if (vh.recyclerHorizontalStats != null) {
                            if (dingerReportAdapter.state != null) {
                                if (recyclerViewPos >= 0 && vh.recyclerHorizontalStats.getAdapter() != null && recyclerViewPos < vh.recyclerHorizontalStats.getAdapter().getItemCount()) {
                                    if (mContext != null) {
                                        RecyclerView.LayoutManager llm = vh.recyclerHorizontalStats.getLayoutManager();
                                        if (llm != null) {
                                            llm.scrollToPosition(recyclerViewPos);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Sets the park-weather header sizing again, using the sheet width as it is when
        // deployment begins.
        int widthPad = (int) UtilityHelper.convertDpToPixel(10, mContext);
        int singleElementWidth = getSheetWidth() - widthPad;

        parkWeatherHeaderStatAdapter.setAllVisibleAtOnce(true);
        parkWeatherHeaderStatAdapter.setSingleElementSize(singleElementWidth);

        // The row adapter starts on currentSortIndex, which keeps its highlighted column in step
        // with headerStatAdapter.
        dingerReportAdapter = new DingerReportAdapter(mContext, sportPeriod);
        dingerReportAdapter.sortIndex = currentSortIndex;

        dingerConditionsAdapter = new DingerConditionsAdapter(mContext, sportPeriod);
        // Conditions rows span the full sheet width, while the header cells use that width less 10
        // dp. The sort column 2 matches the header highlight set earlier.
        dingerConditionsAdapter.mSingleElementSize = getSheetWidth();
        dingerConditionsAdapter.sortIndex = 2;

        // The buttons are wired before handlePositions. The position callback calls
        // refreshVisuals, which needs both adapters created just above.
        handleFilterButton();
        handleInfoButton();
        handleTeamButton(new DingerGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo gi, boolean hv) {
                // hv picks the home team, otherwise the away team. Only that team's flag is
                // flipped, then refreshSelectedData(true) recomputes the report before the table
                // and charts are redrawn.
                int tid = hv ? gi.getHomeTeamId() : gi.getAwayTeamId();
                TeamSmallJson ts = PlayerDatabase.getInstance().getTeamSmallItem(tid);

                ts.mDingerIsSelected = !ts.mDingerIsSelected;
                dingerReportJson.refreshSelectedData(true);
                refreshVisuals();
            }

            @Override
            public void onGameRowSelected(GameInfo gi) {
                // A game row acts on both teams together. If both are already selected, both are
                // cleared; any other mix selects both. Example: home selected and away not, so
                // both end up selected.
                int hid = gi.getHomeTeamId();
                TeamSmallJson home = PlayerDatabase.getInstance().getTeamSmallItem(hid);
                int aid = gi.getAwayTeamId();
                TeamSmallJson away = PlayerDatabase.getInstance().getTeamSmallItem(aid);

                if (home.mDingerIsSelected && away.mDingerIsSelected) {
                    home.mDingerIsSelected = false;
                    away.mDingerIsSelected = false;
                } else {
                    home.mDingerIsSelected = true;
                    away.mDingerIsSelected = true;
                }

                dingerReportJson.refreshSelectedData(true);
                refreshVisuals();
            }

            @Override
            public void onAllGamesChecked(boolean toggled, boolean unselectCheckedItems) {
                // Every game in the selected slate gets both of its teams set to toggled, and the
                // report is recomputed once after the loop rather than once per game.
                List<GameInfo> allGames = PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoListForSelectedSlate();

                for(GameInfo gi : allGames) {

                    int hid = gi.getHomeTeamId();
                    TeamSmallJson home = PlayerDatabase.getInstance().getTeamSmallItem(hid);
                    int aid = gi.getAwayTeamId();
                    TeamSmallJson away = PlayerDatabase.getInstance().getTeamSmallItem(aid);

                    home.mDingerIsSelected = toggled;
                    away.mDingerIsSelected = toggled;
                }

                dingerReportJson.refreshSelectedData(true);
                refreshVisuals();
            }
        });

        handlePositions();
    }

    @Override
    public void dObjectOnFinishedDeploy() {

        DialogObject dialogObject = getDialogObject();
        View view = dialogObject.getBaseView();


        // The table height is the display height less 53 dp, and the chart panels get the display
        // height plus 95 dp. With a 2000 px display and pads that convert to 159 px and 285 px,
        // that is 1841 px and 2285 px.
        int padSize = (int) UtilityHelper.convertDpToPixel(53, mContext);
        int pad2Size = (int) UtilityHelper.convertDpToPixel( 95, mContext);
        FrameLayout.LayoutParams flParamsNormal = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDisplayHeight - padSize);
        FrameLayout.LayoutParams flParamsChart = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDisplayHeight + pad2Size);


        llVegasChart.setLayoutParams(flParamsChart);
        llLinestarChart.setLayoutParams(flParamsChart);
        llSizzleChart.setLayoutParams(flParamsChart);
        llParkWeather.setLayoutParams(flParamsChart);

        rv.setLayoutParams(flParamsNormal);
        // Adapters are attached before refreshVisuals fills them, so the first data load goes into
        // lists already on screen.
        rv.setAdapter(dingerReportAdapter);
        recyclerParkWeather.setAdapter(dingerConditionsAdapter);

        refreshVisuals();

        RecyclerView recyclerStat2 = view.findViewById(R.id.recyclerSelection2);

        final RecyclerView fRecyclerStat2 = recyclerStat2;
        // Runs 10 ms later, after the views are attached. It records the column header row as the
        // adapter's touchedRV before the nudge.
        recyclerStat2.postDelayed(new Runnable() {
            @Override
            public void run() {
                dingerReportAdapter.touchedRV = fRecyclerStat2;
                // Nudge the header back and forth so the scroll listeners sync the rows
                fRecyclerStat2.scrollBy(1, 0);
                fRecyclerStat2.scrollBy(-1, 0);

                // Reverses the state set in initializeAndDisplay: the table becomes visible only
                // after the sync nudge, and the loading bar goes away.
                loadingDialog.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);

            }
        }, 10);

        // A header tap re-sorts the report and then moves the highlight on the header and the rows
        // to the tapped column.
        headerStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType statType, int sortIndex, PlayerDatabase.PlayerSortMode sm, PropSortMode psm, int advancedSortColumn, String skillSpendShort) {

                try {
                    if (dingerReportJson != null) {
                        // isSortAsc is read after updateSortByIndex, so the header arrow shows the
                        // order the report has just applied.
                        dingerReportJson.updateSortByIndex(sortIndex);
                        headerStatAdapter.setDefenseMatchupColumn(sortIndex, dingerReportJson.isSortAsc());
                        headerStatAdapter.notifyDataSetChanged();
                        dingerReportAdapter.sortIndex = sortIndex;
                        dingerReportAdapter.notifyDataSetChanged();
                    }

                    refreshVisuals();

                } catch (final Exception r) {
                    UtilityHelper.report(r);
                }
            }
        });

        // Same flow for the conditions table: sortConditions reorders the stadium list, and the
        // header and row adapters take the tapped index, 0 to 3.
        parkWeatherHeaderStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType statType, int sortIndex, PlayerDatabase.PlayerSortMode sm, PropSortMode psm, int advancedSortColumn, String skillSpendShort) {

                try {
                    if (dingerReportJson != null) {
                        dingerReportJson.sortConditions(sortIndex);
                        parkWeatherHeaderStatAdapter.setDefenseMatchupColumn(sortIndex, dingerReportJson.isSortCondAsc());
                        parkWeatherHeaderStatAdapter.notifyDataSetChanged();
                        dingerConditionsAdapter.sortIndex = sortIndex;
                        dingerConditionsAdapter.notifyDataSetChanged();
                    }

                    refreshVisuals();

                } catch (final Exception r) {
                    UtilityHelper.report(r);
                }
            }
        });

        // One scroll listener, bound to the row adapter and rv, also knows both header rows.
        // Together with the single touch listener, it lets any horizontal list drive the others.
        final SyncedRecyclerStatScrollListener statScrollListener = new SyncedRecyclerStatScrollListener(dingerReportAdapter, rv);
        statScrollListener.setTopStatRV(recyclerStat2);
        statScrollListener.setTopCategoryRV(rvHeader);

        final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(dingerReportAdapter);

        // Turns a single tap on the table into a click on the row under it, or on that row's
        // opponent header when the tap falls in the row's right part.
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
            }


            @Override
            public boolean onSingleTapUp(MotionEvent e) {


                Log.d("RecyclerItemTouch", String.format("Y Touch = %.1f", e.getY()));
                // Taps in the bottom 35 dp of a row are ignored. If MARGIN converts to 105 px, a
                // row at y 200 with height 300 accepts taps from 200 up to but not including 395.
                int MARGIN = (int) UtilityHelper.convertDpToPixel(35, mContext);

                Log.d("RecyclerItemTouch", String.format("X Touch = %.1f", e.getX()));

                int childCount = rv.getChildCount();

                for (int i = 0; i < childCount; i++) {

                    if (rv.getChildAt(i) != null) {
                        if (rv.getChildViewHolder(rv.getChildAt(i)) instanceof DingerReportAdapter.ViewHolderTeam) {
                            DingerReportAdapter.ViewHolderTeam vh = (DingerReportAdapter.ViewHolderTeam) rv.getChildViewHolder(rv.getChildAt(i));

                            // Rows do not overlap vertically, so the y test picks out the row
                            // under the tap among the visible ViewHolderTeam children.
                            if (e.getY() >= vh.itemView.getY() && e.getY() < (vh.itemView.getY() + vh.itemView.getHeight() - MARGIN)) {
                                Log.d("RecyclerItemTouch", String.format("Y Item = %.1f", vh.itemView.getY()));

                                int opponentViewWidth = (int) UtilityHelper.convertDpToPixel(140, mContext);

                                // The rightmost 140 dp of the row goes to the opponent header.
                                // Example: a row at x 0 with width 1080 and 140 dp converting to
                                // 420 px sends taps at x 660 or more to tvOpponentListHeader.
                                if ((e.getX() >= (vh.itemView.getX() + vh.itemView.getWidth() - opponentViewWidth))) {
                                    Log.d("RecyclerItemTouch", String.format("X Item = %.1f", vh.itemView.getX() + vh.itemView.getWidth() - opponentViewWidth));
                                    vh.tvOpponentListHeader.performClick();
                                } else
                                    vh.itemView.performClick();
                            }
                        }
                    }
                }

                // Returning true marks the tap as handled, whether or not a row matched.
                return true;

            }
        });


        final RecyclerView.OnItemTouchListener gestureListener = new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // When the detector reports a handled gesture, the list intercepts it, so the tap
                // reaches rows only through the performClick calls above.
                return gestureDetector.onTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        };

        rv.addOnItemTouchListener(gestureListener);

        dingerReportAdapter.setCallback(new DingerReportAdapter.ViewClickedInterface() {

            @Override
            public void onStatRecyclerViewCreated(RecyclerView rv) {
                // Each row's horizontal stat list, as the adapter creates it, gets the same touch
                // and scroll listener instances as the header rows, so all of them stay aligned.
                rv.addOnItemTouchListener(itemTouchListener);
                rv.addOnScrollListener(statScrollListener);
            }

            @Override
            public int headerScrollAmount() {
                // Gives the adapter the column header row's current horizontal offset in pixels.
                return fRecyclerStat2.computeHorizontalScrollOffset();
            }

            @Override
            public void onViewClicked() {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> stats, List<String> categories) {
            }
        });

        // The same listener instances go on both header rows. Horizontal scrolls started there
        // then reach the row lists through the shared listener.
        rvHeader.addOnItemTouchListener(itemTouchListener);
        rvHeader.addOnScrollListener(statScrollListener);

        recyclerStat2.addOnItemTouchListener(itemTouchListener);
        recyclerStat2.addOnScrollListener(statScrollListener);

        // 50 ms after setup, the list scrolls down 100 px and then jumps back to position 0, so it
        // ends at the top.
        rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                rv.scrollBy(0, 100);
                rv.scrollToPosition(0);
            }
        }, 50);



        // Starts from the prompt text and replaces it only when the tapped entry carries a
        // DingerItem with a batter name. It also records that player for the click on
        // tvLinestarDescription.
        chartLinestar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                SpannableStringBuilder descriptionSpannable = new SpannableStringBuilder();
                int textColor = UtilityHelper.getColor2ResourceId(mContext);
                int accentColor = UtilityHelper.getAccentColorResourceId(mContext);

                ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("Tap chart section to view player info."), textColor);

                if (e.getData() != null) {
                    DingerItem di = (DingerItem) e.getData();
                    if (di != null && di.BatterName != null) {
                        descriptionSpannable.clear();
                        ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("%s\nLinestar HR Probability: %s", di.BatterName, di.getDisplayString("DP")), textColor);
                        ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("\nTap Here to View Player Details"), .80f, accentColor);
                        linestarSelectedPlayerId = di.PlayerId;

                    }

                }

                tvLinestarDescription.setText(descriptionSpannable);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        tvLinestarDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player drawer only for an id above 0 whose salary info is found in the
                // selected period; otherwise the click does nothing.
                if (linestarSelectedPlayerId > 0) {
                    SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(linestarSelectedPlayerId);
                    if (si != null) {
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, si, false, true, null);
                    }
                }
            }
        });

        // Same pattern as the Linestar chart, reading the AVP display string and recording
        // vegasSelectedPlayerId.
        chartVegas.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                SpannableStringBuilder descriptionSpannable = new SpannableStringBuilder();
                int textColor = UtilityHelper.getColor2ResourceId(mContext);
                int accentColor = UtilityHelper.getAccentColorResourceId(mContext);
                ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("Tap chart section to view player info."), textColor);

                if (e.getData() != null) {
                    DingerItem di = (DingerItem) e.getData();
                    if (di != null && di.BatterName != null) {
                        descriptionSpannable.clear();
                        ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("%s\nVegas HR Probability: %s", di.BatterName, di.getDisplayString("AVP")), textColor);
                        ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("\nTap Here to View Player Details"), .80f, accentColor);
                        vegasSelectedPlayerId = di.PlayerId;
                    }

                }

                tvVegasDescription.setText(descriptionSpannable);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        tvVegasDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player drawer only for an id above 0 whose salary info exists in the
                // selected period.
                if (vegasSelectedPlayerId > 0) {
                    SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(vegasSelectedPlayerId);
                    if (si != null) {
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, si, false, true, null);
                    }
                }
            }
        });


        // Same pattern, reading the SIZ display string and recording hottestSelectedPlayerId for
        // the Sizzle description click.
        chartSizzle.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                SpannableStringBuilder descriptionSpannable = new SpannableStringBuilder();
                int textColor = UtilityHelper.getColor2ResourceId(mContext);
                int accentColor = UtilityHelper.getAccentColorResourceId(mContext);
                ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("Tap chart section to view player info."), textColor);

                if (e.getData() != null) {
                    DingerItem di = (DingerItem) e.getData();
                    if (di != null && di.BatterName != null) {
                        descriptionSpannable.clear();
                        ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("%s\nBatter Sizzle Rating (0-100): %s", di.BatterName, di.getDisplayString("SIZ")), textColor);
                        ViewHelper.appendSpannable(mContext.getResources(), descriptionSpannable, String.format("\nTap Here to View Player Details"), .80f, accentColor);
                        hottestSelectedPlayerId = di.PlayerId;
                    }

                }

                tvSizzleDescription.setText(descriptionSpannable);
            }

            @Override
            public void onNothingSelected() {

            }


        });

        tvSizzleDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player drawer only for an id above 0 whose salary info exists in the
                // selected period.
                if (hottestSelectedPlayerId > 0) {
                    SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(hottestSelectedPlayerId);
                    if (si != null) {
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, si, false, true, null);
                    }
                }
            }
        });

        // Picks the alert text from lastTabSelected, tabs 1 to 4. Any other value keeps the
        // default title and message. The panel is visible only on tabs other than 0.
        flContentDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "Info";
                String message = "THis is how to use this";

                switch (lastTabSelected) {
                    case 1:
                        title = "Info: Vegas Dinger Odds";
                        message = "Vegas Average Odds to hit a home run.";
                        break;
                    case 2:
                        title = "Info: LineStar Dinger Odds";
                        message = "LineStar Odds for the player to hit a home run.";
                        break;
                    case 3:
                        title = "Info: Hottest Players";
                        message = "How hot the player currently is. 0-100, higher numbers indicate the player is hotter";
                        break;
                    case 4:
                        title = "Info: Best Dinger Conditions";
                        message = "HR AND RUNS Ratings, taking into account Ball park and weather data which can affect hitting conditions.";
                        break;

                }

                AlertDialog warning = new AlertDialog.Builder(mContext)
                        .setTitle(title)
                        .setMessage(String.format("%s", message))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
            }
        });

    }

    @Override
    public void dObjectOnTabSelected(int tabSelectedIndex) {


        DialogObject dialogObject = getDialogObject();

        // Tab 0 shows the search, position selector and top buttons; every other tab hides them.
        if (tabSelectedIndex == 0) {
            dialogObject.setSearch(true);
            dialogObject.setPositionSelector(true);
            dialogObject.setTopButtonsVisible(true);
            dialogObject.setShowRightFilterButton(true);
            dialogObject.setShowRightFilter2Button(true);
        } else {
            dialogObject.setTopButtonsVisible(false);
            dialogObject.setSearch(false);
            dialogObject.setPositionSelector(false);

            dialogObject.setShowRightFilterButton(false);
            dialogObject.setShowRightFilter2Button(false);
        }

        // Exactly one content panel is visible per tab index, 0 to 4. The description strip
        // appears on every tab except the table.
        rv.setVisibility(tabSelectedIndex == 0 ? View.VISIBLE : View.GONE);
        rvHeader.setVisibility(tabSelectedIndex == 0 ? View.VISIBLE : View.GONE);

        recyclerSelection2.setVisibility(tabSelectedIndex == 0 ? View.VISIBLE : View.GONE);

        llVegasChart.setVisibility(tabSelectedIndex == 1 ? View.VISIBLE : View.GONE);
        llLinestarChart.setVisibility(tabSelectedIndex == 2 ? View.VISIBLE : View.GONE);
        llSizzleChart.setVisibility(tabSelectedIndex == 3 ? View.VISIBLE : View.GONE);
        llParkWeather.setVisibility(tabSelectedIndex == 4 ? View.VISIBLE : View.GONE);
        flContentDescription.setVisibility(tabSelectedIndex != 0 ? View.VISIBLE : View.GONE);

        SpannableStringBuilder descriptionSpannable = new SpannableStringBuilder();
        Resources res = mContext.getResources();

        if (tabSelectedIndex == 1) {
            ViewHelper.appendSpannable(res, descriptionSpannable, String.format("VEGAS DINGER ODDS", 1), UtilityHelper.getColor1ResourceId(mContext));
        }
        else if (tabSelectedIndex == 2) {
            ViewHelper.appendSpannable(res, descriptionSpannable, String.format("LINESTAR DINGER ODDS"), UtilityHelper.getColor1ResourceId(mContext));
        } else if (tabSelectedIndex == 3){
            ViewHelper.appendSpannable(res, descriptionSpannable, String.format("HOTTEST PLAYERS"), UtilityHelper.getColor1ResourceId(mContext));
        } else if (tabSelectedIndex == 4) {
            ViewHelper.appendSpannable(res, descriptionSpannable, String.format("BEST DINGER CONDITIONS (Park+Weather)"), UtilityHelper.getColor1ResourceId(mContext));
        }


        // For tab 0 the builder stays empty, so the description text is cleared while its strip is
        // hidden.
        tvContentDescription.setText(descriptionSpannable);

        forceDialogSetup(false);
        // Recorded after the views are switched, for the info click handler to read later.
        lastTabSelected = tabSelectedIndex;
    }

    @Override
    public void dObjectOnFilterSelected(int tabSelectedIndex) {

        // Only index 0 is handled: it shows the report's own info text inside an alert.
        if (tabSelectedIndex == 0) {

            SpannableStringBuilder informationDescription = dingerReportJson.getInfoDescriptionSpannable(mContext);

            // The general note is prepended in bold color1 ahead of the report-specific
            // description.
            ViewHelper.insertBeginningSpannableBold(mContext.getResources(), informationDescription, "The provided report is intended to aggregate all of the most important information used when calculating a hitters home run chances.\n\nALL colorization (red/green) colors are based on the batters perspective.\n\nGreen indicates a positive value for the batter and reds indicate negative values.\n\n",
                    1.0f, UtilityHelper.getColor1ResourceId(mContext));


            new AlertDialog.Builder(mContext)
                    .setTitle("Report Information")
                    .setMessage(informationDescription)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void dObjectOnResetSelected() {
        // Recomputes the report's selection with true, as the team and game callbacks do, then
        // redraws the table and charts.
        dingerReportJson.refreshSelectedData(true);
        refreshVisuals();
    }

    @Override
    public void dObjectOnSearchStringProcessed(String searchString) {
        // The report filters its rows by the search text, and refreshVisuals shows the result.
        dingerReportJson.onFilterNameChanged(searchString);
        refreshVisuals();
    }

    private void handleSpinners() {
    }

    private void updateStatSpinner() {
    }
}
