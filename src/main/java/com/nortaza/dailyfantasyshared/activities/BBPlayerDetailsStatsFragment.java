/*
 * Builds a best-ball player's stats page inside a Fragment. It resolves the player's salary record
 * and the selected sport from the PlayerDatabase singleton and inflates the layout. After a
 * half-second delay it fills the page with stat sections, per-period matchup grids,
 * Season/Month/Week/Last Season summaries and an ADP chart. Callers must run initializeFrag before
 * the view is created, since onCreateView builds nothing when no sport was captured. Of the host
 * events, only the salary data and salary details events do work: like onResume, they re-derive
 * the reversed history lists once the layout flag is set.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.StatAdapter_PlayerDetails;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.WebPropertyJson;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the host's fragment interface mostly with fixed answers and empty handlers. Its state
 * is the chosen player's SalaryInfo, the sport, the resolved colors and the views bound in
 * initializeUI.
 */
public class BBPlayerDetailsStatsFragment extends Fragment implements MainFragmentInterface {
    /**
     * Set by onFragmentStart once a view exists, and never cleared by the shown code.
     * processSummaryData is only reached, through onResume and the two salary update events, after
     * this is true.
     */
    private boolean mFragmentLayoutReady = false;

    /**
     * Views bound by initializeUI; they stay null when onCreateView returns early because no sport
     * was set.
     */
    HorizontalScrollView svStatData=null;
    LinearLayout llStatData=null;
    CombinedChart adpLineChart =null;
    LinearLayout llPlayerStats=null;
    ProgressBar pbLoading=null;

    /**
     * Best-ball salary container last used by populateMatchupData when drawing the ADP chart.
     */
    BestBallPlayerSalaryContainer salData =null;

    /**
     * Color ints resolved once in onCreateView from theme helpers. grayColor and gray2Color come
     * from the same resource, and whiteColor and grayColor are passed on to the stats frame and
     * list builders.
     */
    int whiteColor=0;
    int grayColor=0;
    int gray2Color=0;
    int buttonOption1Color=0;
    int buttonOption2Color=0;
    int buttonOption3Color=0;
    int buttonOption4Color=0;
    int buttonOption5Color=0;

    int homeAwayColorSelected=0;
    int homeAwayColorDefault=0;


    /**
     * Matchup adapter obtained from BottomDrawerHelper.setupMatchupAdapter. That helper receives
     * the current value, null on the first call, and its return value is what the field keeps.
     */
    DailyMatchupBaseAdaper matchupBaseAdaper =null;

    /**
     * Captured by initializeFrag; while it is null, onCreateView skips all UI setup.
     */
    SportType mSportType=null;
    /**
     * The player's salary record for the selected period: null when no period is selected,
     * otherwise whatever the period's lookup returns. When present it takes priority over the
     * best-ball popup as the source of popup details, and it supplies the four fixed stat
     * sections.
     */
    private SalaryInfo salaryInfo =null;

    private v95_StatAdapter mStatAdapter =null;
    private RecyclerView recyclerStackStats =null;

    /**
     * Player history rebuilt by processSummaryData, stored in the reverse of the order
     * BottomDrawerHelper returns it.
     */
    private List<PlayerHistoryItemJson> mGraphedHistory=new ArrayList<>();

    /**
     * Built like mGraphedHistory, but from the popup's matchup entries instead of its history
     * entries.
     */
    private List<PlayerHistoryItemJson> mGraphedHistoryMU=new ArrayList<>();

    Context mContext=null;


    /**
     * Fragments must keep a public no-argument constructor so the framework can re-create them. A
     * re-created instance has no salary info or sport until initializeFrag runs again, so its view
     * stays bare.
     */
    public BBPlayerDetailsStatsFragment() {
        Log.d("FragCheck","Frag Called called");
    }

    /**
     * Must be called before the view is created. Looks the player up by salary id in the currently
     * selected period, leaving salaryInfo null when no period is selected. Also records the
     * selected sport, whose presence decides whether onCreateView builds the UI.
     */
    public void initializeFrag(int salaryId)
    {
        salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(salaryId) : null;
        mSportType = PlayerDatabase.getInstance().getSelectedSport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds the history lists each time the fragment returns to the foreground, but only after
     * onFragmentStart has run. Any exception is reported through UtilityHelper instead of escaping
     * the lifecycle callback.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("PlayerDetailsDFSFragment", "Resume called");


        try {
            if(mFragmentLayoutReady) {
                processSummaryData();

            }
        }catch(Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Inflates the layout and, when a sport was captured, resolves colors and wires the UI. The
     * call order below matters: setListenersAndCallbacks and firstTimeAssignments dereference
     * mStatAdapter and svStatData, which only initializeUI assigns.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.frag_bbplayer_stats, container, false);
        mContext=getContext();
        // Without a sport the bare layout is returned. No widgets are bound, no adapter exists and
        // the delayed population is never scheduled.
        if(mSportType==null)
        {
            return view;
        }

        {
            // getColor with a resource id returns a resolved color int. The UtilityHelper calls
            // choose theme-dependent resource ids from the activity or the context.
            whiteColor = getResources().getColor(R.color.fscLineStar_white);
            grayColor = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
            gray2Color = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
            buttonOption1Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
            buttonOption2Color = getResources().getColor(UtilityHelper.getAccentColorResourceId(getActivity()));
            buttonOption3Color = getResources().getColor(UtilityHelper.getColor3ResourceId(getActivity()));
            buttonOption4Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
            buttonOption5Color = getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity()));
            homeAwayColorSelected = getResources().getColor(UtilityHelper.getAccentColorResourceId(mContext));
            homeAwayColorDefault = getResources().getColor(UtilityHelper.getColor6ResourceId(mContext));
        }

        initializeUI(view);
        setListenersAndCallbacks();
        firstTimeAssignments();
        return view;
    }

    /**
     * Runs after onCreateView returns, so the readiness flag is raised only once a view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("PlayerDetailsDFSFragment", "OnStart Called");
        View baseView=getView();

        onFragmentStart();
    }

    /**
     * Marks the layout ready. It does so even when onCreateView returned the bare layout; onResume
     * and the salary events then run processSummaryData, which reads only data and no widgets.
     */
    public void onFragmentStart()
    {

        try
        {
            View baseView=getView();

            mFragmentLayoutReady =true;


        }catch(Exception e)
        {
            UtilityHelper.report(e);
        }

    }

    /**
     * Tells the hosting activity that this fragment is ready, but only when the host is a
     * MainActivity. Other hosts are ignored, and exceptions are printed rather than rethrown.
     */
    private void fragmentIsReady()
    {
        try
        {
            FragmentActivity fAct=getActivity();
            if(fAct !=null && fAct instanceof  MainActivity)
            {
                MainActivity myAct = (MainActivity)fAct;
                myAct.onFragmentReady();
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Fixed answers for the host interface. Whatever its state, this fragment exposes no filter,
     * no search, no offset, no position filters, no lineup set and no banners.
     */
    @Override
    public boolean getFilterEnabled()
    {
        return false;
    }

    @Override
    public boolean getSearchEnabled()
    {
        return false;
    }

    @Override
    public String getSearchStartingText()
    {
        return null;
    }

    @Override
    public int getVerticalOffset()
    {
        return 0;
    }

    @Override
    public int getPositionFilterCount()
    {
        return 0;
    }

    @Override
    public void onFileLocationReceived(Uri fileLocation)
    {

    }

    @Override
    public void onOptionSelected(int optionSelected)
    {

    }

    @Override
    public LineupSet getActiveLineupSet()
    {
        return null;
    }

    @Override
    public void onViewModeUpdated(int newViewMode)
    {

    }

    @Override
    public void onSlateChanged(SlateJson updatedSlate)
    {

    }

    @Override
    public void createNewLineupSet()
    {

    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback()
    {
        return null;
    }

    @Override
    public void setSearchToggled()
    {

    }

    /**
     * Sport, period, refresh, filter and social events only query isFragmentReady and drop the
     * result, so none of them redraws or reloads anything here.
     */
    @Override
    public void onSportChanged()
    {
        isFragmentReady();
    }

    @Override
    public void onPeriodPopulated()
    {

    }

    @Override
    public void onPeriodChanged()
    {
        isFragmentReady();

    }
    /**
     * Data change hooks that do real work: once the layout is ready they re-derive the history
     * lists, and before that they return without touching state.
     */
    @Override
    public void onSalaryDataUpdated()
    {
        if (!isFragmentReady())
        {
            return;
        }
        processSummaryData();
    }

    @Override
    public void onSalaryDetailsUpdated()
    {
        if (!isFragmentReady())
        {
            return;
        }
        processSummaryData();
    }
    /**
     * The passed SalaryInfo shadows the field and is ignored, so the fragment keeps showing the
     * player chosen in initializeFrag.
     */
    @Override
    public void onSalaryValuesUpdated(SalaryInfo salaryInfo)
    {
        isFragmentReady();
    }



    @Override
    public void onSortModeUpdated()
    {

    }
    @Override
    public void onFiltersCleared()
    {

        isFragmentReady();
    }
    @Override
    public void onPositionFilterChanged()
    {

        isFragmentReady();
    }

    @Override
    public void onUsersLineupsRetrieved()
    {
        isFragmentReady();
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> mLineupList)
    {

    }

    @Override
    public void onLineupGenerationCompleted()
    {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList)
    {

    }

    @Override
    public void onPropQueryComplete()
    {

    }

    /**
     * True from onFragmentStart onward; the shown code never resets it, including in onPause and
     * onDestroy.
     */
    @Override
    public boolean isFragmentReady()
    {

        return mFragmentLayoutReady;
    }

    @Override
    public void onRefreshStarted() {
        isFragmentReady();
    }

    @Override
    public void onRefreshComplete() {
        isFragmentReady();
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean decreaseView, boolean firstPriceUpdate)
    {
        isFragmentReady();
    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public void onBottomButtonClicked() {

    }

    @Override
    public void onBottomButtonMiniClicked() {
    }

    @Override
    public void onSalaryUpdateTick() {
    }

    @Override
    public void onBannersUpdated() {

    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public void onSalaryQueryComplete() {

    }

    @Override
    public void onSportsPopulated() {

    }

    @Override
    public void onPlayerLoveHateChanged() {
        isFragmentReady();

    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navItemEnum) {
        isFragmentReady();

    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean LovedList) {
        isFragmentReady();

    }

    @Override
    public void onTopScoresUpdated() {
        isFragmentReady();

    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bestBallSalaryList)
    {

    }


    @Override
    public void onFragmentPaused()
    {

    }

    /**
     * Rebuilds mGraphedHistory and mGraphedHistoryMU from the current popup summary. The source
     * starts as the best-ball container's latest popup, and whenever salaryInfo is set it is
     * replaced by the salary record's details, even if those details are null. Needs a selected
     * period, since that period's sport description is read first.
     */
    private void processSummaryData()
    {
        SportPeriod activePeriod= PlayerDatabase.getInstance().getSelectedPeriod();
        SportDescriptionJson descJson = activePeriod.getSportDescription();


        PlayerPopupSummaryJson popupDetails=null;
        if(PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup !=null)
        {
            popupDetails=PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup.info;
        }

        if(salaryInfo !=null)
        {
            popupDetails=salaryInfo.getPopupDetails();
        }

        if(popupDetails !=null)
        {

            // Each list is cleared only when its source is present, so a popup without History or
            // Matchup leaves the earlier list untouched.
            if(popupDetails.History !=null)
            {
                mGraphedHistory.clear();
                List<PlayerHistoryItemJson> tmpHistory=BottomDrawerHelper.createPlayerHistoryList(descJson,
                        activePeriod, this.salaryInfo, popupDetails.History);


                mGraphedHistory.addAll(tmpHistory);
                // Reversal puts the helper's first entry last; for example, a helper result of A,
                // B, C is stored as C, B, A.
                Collections.reverse(mGraphedHistory);

            }

            if(popupDetails.Matchup !=null)
            {
                mGraphedHistoryMU.clear();
                List<PlayerHistoryItemJson> tmpMatchupHistory=BottomDrawerHelper.createPlayerHistoryMatchupList(descJson,
                        activePeriod, this.salaryInfo, popupDetails.Matchup);


                mGraphedHistoryMU.addAll(tmpMatchupHistory);
                Collections.reverse(mGraphedHistoryMU);

            }

        }
    }

    /**
     * Fills the top stat grid and schedules the detailed sections. The popup summary is chosen
     * once here, with the same priority as processSummaryData: salary details when salaryInfo
     * exists, otherwise the best-ball popup info, otherwise null.
     */
    private void firstTimeAssignments()
    {
        // A contest player without a weekly salary is shown from his best-ball details alone.
        SportPeriod activePeriod=PlayerDatabase.getInstance().getSelectedPeriod();
        BestBallPlayerSalaryContainer.BestBallPopupJson bbPopup=PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup;
        PlayerPopupSummaryJson popupJson=salaryInfo !=null ? salaryInfo.getPopupDetails() : bbPopup !=null ? bbPopup.info : null;
        Resources myRes=getActivity().getResources();
        // The grid gets items only for a known salary record, sorted with the database's current
        // sort and prop sort modes. notifyDataSetChanged runs either way, so the adapter redraws
        // whatever it holds.
        if(salaryInfo !=null)
            mStatAdapter.setItems(salaryInfo.getStatInfoList(), PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        mStatAdapter.notifyDataSetChanged();

        // The sections are built 500 ms later, after the layout pass. populateMatchupData derives
        // its column count from llStatData's measured width, which reads as zero before the view
        // has been laid out.
        svStatData.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // Skips the work when the fragment is no longer attached to an activity,
                    // leaving the progress bar visible.
                    if (myRes == null || getActivity() == null) {
                        return;
                    }

                    // Uses the popup and period references captured when the task was scheduled,
                    // not a fresh lookup. populateMatchupData catches its own exceptions, so the
                    // progress bar is still hidden when a section fails.
                    populateMatchupData(whiteColor, grayColor, popupJson, activePeriod);
                    pbLoading.setVisibility(View.GONE);
                }catch (Exception e)
                {

                }
            }
        },500);

    }

    /**
     * Handles taps on the cells of the top stat grid.
     */
    private void setListenersAndCallbacks()
    {
        mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType statType, int salaryId, PlayerDatabase.PlayerSortMode applicableSortMode, PropSortMode sortMode, int sortColumn, String propSubType) {

                // Only taps that carry a positive salary id matching this fragment's player are
                // acted on; taps for any other id do nothing.
                if(salaryId>0 && salaryId== BBPlayerDetailsStatsFragment.this.salaryInfo.getSalaryId())
                {
                    if(BBPlayerDetailsStatsFragment.this.salaryInfo!=null)
                    {
                        // LIKE toggles the love status: Love becomes None, and any other status
                        // becomes Love. The phone vibrates before the change is sent to the
                        // database.
                        if(statType==StatInfo.StatType.LIKE)
                        {
                            VibrationHelper.vibratePhone(getActivity());

                            PlayerDatabase.getInstance().setPlayerLoveHate(BBPlayerDetailsStatsFragment.this.salaryInfo,
                                    BBPlayerDetailsStatsFragment.this.salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love,true);


                        }else if(statType==StatInfo.StatType.CHAT)
                        {
                            // CHAT only gives haptic feedback; no other action follows here.
                            VibrationHelper.vibratePhone(getActivity());

                        }
                    }
                }
            }
        });



    }

    /**
     * Binds the layout's views and creates the top stat adapter; a null view makes it return
     * without changing anything.
     */
    private void initializeUI(View view)
    {
        if(view==null)
        {
            return;
        }

        SportPeriod activePeriod= PlayerDatabase.getInstance().getSelectedPeriod();

        svStatData=(HorizontalScrollView)view.findViewById(R.id.svStatData);
        llStatData=(LinearLayout)view.findViewById(R.id.llStatData);
        adpLineChart=(CombinedChart)view.findViewById(R.id.adpLineChart);
        llPlayerStats=(LinearLayout)view.findViewById(R.id.llPlayerStats);
        pbLoading=(ProgressBar)view.findViewById(R.id.pbLoading);

        recyclerStackStats=(RecyclerView) view.findViewById(R.id.recyclerStackStats);
        // The top grid uses a v95_StatAdapter laid out with five cells per row.
        mStatAdapter=new v95_StatAdapter(getActivity(), false);
        GridLayoutManager mLayoutManager=new GridLayoutManager(this.getActivity(), 5);
        recyclerStackStats.setLayoutManager(mLayoutManager);
        recyclerStackStats.setAdapter(mStatAdapter);





        // The helper is given the current adapter along with the selected period and sport, and
        // its result replaces the field.
        matchupBaseAdaper =BottomDrawerHelper.setupMatchupAdapter(getActivity(), matchupBaseAdaper,
                activePeriod, mSportType);

        // Stays visible until the delayed task in firstTimeAssignments has populated the sections.
        pbLoading.setVisibility(View.VISIBLE);

    }

    /**
     * Rebuilds both stat containers from scratch, so repeated calls never stack duplicates.
     * svStatData gets one horizontal row of summary frames and llStatData a vertical list of
     * titled grid sections, added in on-screen order: the four fixed salary sections, one section
     * per period matchup that includes this player, then Season, Month, Week and Last Season. The
     * ADP chart is drawn last. Any exception is reported and skips the sections after it.
     */
    private void populateMatchupData(int whiteColor, int grayColor, PlayerPopupSummaryJson popupDetails, SportPeriod activePeriod)
    {
        try {
            svStatData.removeAllViews();
            llStatData.removeAllViews();
            LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This horizontal row is the scroll view's only child. It receives one frame from
            // ViewHelper.createStatsFrame for each non-empty Season, Month, Week or Last Season
            // list.
            LinearLayout horizLayout = new LinearLayout(mContext);
            horizLayout.setOrientation(LinearLayout.HORIZONTAL);
            horizLayout.setLayoutParams(linLayoutParam);
            svStatData.addView(horizLayout);


            // The column count is the whole number of 76 dp cells that fit in llStatData. For
            // instance, if 76 dp converts to 228 pixels and the container is 1080 pixels wide,
            // 1080 / 228 truncates to 4, and every section grid below uses that span count.
            int numberStatColumns = llStatData.getWidth() / (int) UtilityHelper.convertDpToPixel(76, getActivity());
            LinearLayout linearItem;
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources myRes = getResources();





            // The four fixed sections need a salary record with at least one stat. Without one,
            // only the popup-based sections and the chart are shown.
            if(salaryInfo !=null && salaryInfo.getStatInfoList() !=null && salaryInfo.getStatInfoList().size()>0) {
                {
                    // Each section inflates its own row layout holding a title and a grid, and
                    // backs the grid with a fresh StatAdapter_PlayerDetails. The local
                    // mStatAdapter shadows the field, which keeps the top grid's adapter.
                    linearItem = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                    if (linearItem != null) {

                        TextView textSectionTitle = (TextView)linearItem.findViewById(R.id.tvSectionTitle);
                        RecyclerView recyclerStats = (RecyclerView) linearItem.findViewById(R.id.recyclerGridStats);
                        textSectionTitle.setText("DFS Projections");
                        StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                        // Seven projection stats are fetched from the salary record by sort mode,
                        // in this display order.
                        List<StatInfo> tmpStats = new ArrayList<>();
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByProjection));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAggregateProjection));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByValue));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByOwnership));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByFloor));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByCeiling));

                        mStatAdapter.setItems(tmpStats);

                        GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                        recyclerStats.setLayoutManager(myLayoutManager);
                        recyclerStats.setAdapter(mStatAdapter);

                        llStatData.addView(linearItem);
                    }
                }

                {
                    linearItem = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                    if (linearItem != null) {

                        TextView textSectionTitle = (TextView)linearItem.findViewById(R.id.tvSectionTitle);
                        RecyclerView recyclerStats = (RecyclerView) linearItem.findViewById(R.id.recyclerGridStats);
                        textSectionTitle.setText("Player Stats");
                        StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                        // Five player stats, in fixed display order.
                        List<StatInfo> tmpStats = new ArrayList<>();
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAlerts));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByFFPGSzn));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByLeverage));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortBySafety));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByConsistent));

                        mStatAdapter.setItems(tmpStats);

                        GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                        recyclerStats.setLayoutManager(myLayoutManager);
                        recyclerStats.setAdapter(mStatAdapter);

                        llStatData.addView(linearItem);
                    }
                }

                {
                    linearItem = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                    if (linearItem != null) {

                        TextView textSectionTitle = (TextView)linearItem.findViewById(R.id.tvSectionTitle);
                        RecyclerView recyclerStats = (RecyclerView) linearItem.findViewById(R.id.recyclerGridStats);
                        textSectionTitle.setText("Matchup/Vegas");
                        StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                        List<StatInfo> tmpStats = new ArrayList<>();
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByMatchupRank));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByImpliedPoints));
                        // The money line is read from the player's game when game info is known;
                        // without it the value stays 0.
                        GameInfoJson myInfo=null;
                        if(salaryInfo.getGameInfo() !=null){
                            myInfo=salaryInfo.getGameInfo().getGameJson();
                        }
                        double moneyLine=0;
                        if (myInfo != null)
                        {
                           moneyLine = myInfo.getVegasMoneyLineOdds(salaryInfo.getPlayerTeamId());
                        }
                        // Odds are truncated to int, then negative values print as they are and
                        // all others get a plus sign: -150.0 gives -150, 135.7 gives +135 and 0
                        // gives +0.
                        String mOdds=moneyLine<0? String.format("%d", (int)moneyLine) :String.format("+%d", (int)moneyLine);

                        // The money line is appended as a StatInfo built from the formatted
                        // string, after the three matchup stats.
                        StatInfo moneyLineStat=new StatInfo(555, "Money Line", String.format(mOdds), PlayerDatabase.PlayerSortMode.SortByWinPct);
                        tmpStats.add(moneyLineStat);

                        mStatAdapter.setItems(tmpStats);

                        GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                        recyclerStats.setLayoutManager(myLayoutManager);
                        recyclerStats.setAdapter(mStatAdapter);

                        llStatData.addView(linearItem);
                    }
                }
                {
                    linearItem = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                    if (linearItem != null) {

                        TextView textSectionTitle = (TextView)linearItem.findViewById(R.id.tvSectionTitle);
                        RecyclerView recyclerStats = (RecyclerView) linearItem.findViewById(R.id.recyclerGridStats);
                        textSectionTitle.setText("Social");
                        StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                        // Love and comment counts make up the Social section.
                        List<StatInfo> tmpStats = new ArrayList<>();
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByLove));
                        tmpStats.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByComments));

                        mStatAdapter.setItems(tmpStats);

                        GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                        recyclerStats.setLayoutManager(myLayoutManager);
                        recyclerStats.setAdapter(mStatAdapter);

                        llStatData.addView(linearItem);
                    }
                }








            }




            // The sections below need popup summary data; the fixed sections above do not.
            if(popupDetails!=null)
            {
                // Each matchup entry of the selected period can add one section titled with its
                // Name. It does so only when the entry lists players and one of them matches this
                // salary record.
                List<PeriodMatchupDataJson> matchupData=activePeriod.getMatchupData();
                if(matchupData !=null && matchupData.size()>0)
                {
                    for(PeriodMatchupDataJson matchupItem : matchupData)
                    {
                        // A failing entry is reported and skipped, so the remaining entries still
                        // render.
                        try
                        {
                            LinearLayout mLinCurrent= (LinearLayout)inflater.inflate(R.layout.row_player_details_stats, null, false);
                            if(matchupItem.PlayerMatchups.size()>0) {
                                PlayerMatchupItemJson mySpecMatchupItem = matchupItem.getPlayerMatchup(salaryInfo);
                                if(mySpecMatchupItem != null && mLinCurrent !=null) {
                                    TextView textSectionTitle = (TextView)mLinCurrent.findViewById(R.id.tvSectionTitle);
                                    RecyclerView recyclerStats = (RecyclerView) mLinCurrent.findViewById(R.id.recyclerGridStats);
                                    textSectionTitle.setText(matchupItem.Name);
                                    StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                                    // Column names come from the entry, and values and ranks from
                                    // this player's row; createMatchupList turns them into rated
                                    // StatInfo items.
                                    mStatAdapter.setItems(createMatchupList(grayColor, matchupItem.Columns, mySpecMatchupItem.Values, mySpecMatchupItem.Ranks));

                                    GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                                    recyclerStats.setLayoutManager(myLayoutManager);
                                    recyclerStats.setAdapter(mStatAdapter);

                                    llStatData.addView(mLinCurrent);
                                }
                            }


                        }catch(Exception e)
                        {
                            UtilityHelper.report(e);
                        }


                    }
                }

                // Each period summary is added twice: as a frame in the horizontal row and as a
                // titled grid section in llStatData. A null or empty list adds neither.
                if(popupDetails.Season !=null) {
                    if (popupDetails.Season.size() > 0) {
                        horizLayout.addView(ViewHelper.createStatsFrame(mContext, whiteColor, grayColor, grayColor, "Season", popupDetails.Season, myRes));

                        linearItem = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                        if (linearItem != null) {

                            TextView textSectionTitle = (TextView)linearItem.findViewById(R.id.tvSectionTitle);
                            RecyclerView recyclerStats = (RecyclerView) linearItem.findViewById(R.id.recyclerGridStats);
                            textSectionTitle.setText("Season");
                            StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                            mStatAdapter.setItems(createStatsList(mContext, whiteColor, grayColor, grayColor, "Season", popupDetails.Season, myRes));

                            GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                            recyclerStats.setLayoutManager(myLayoutManager);
                            recyclerStats.setAdapter(mStatAdapter);

                            llStatData.addView(linearItem);
                        }
                    }
                }

                if(popupDetails.Month !=null) {
                    if (popupDetails.Month.size() > 0) {
                        horizLayout.addView(ViewHelper.createStatsFrame(mContext, whiteColor, grayColor, grayColor, "Month", popupDetails.Month, myRes));



                        linearItem = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                        if (linearItem != null) {

                            TextView textSectionTitle = (TextView)linearItem.findViewById(R.id.tvSectionTitle);
                            RecyclerView recyclerStats = (RecyclerView) linearItem.findViewById(R.id.recyclerGridStats);
                            textSectionTitle.setText("Month");
                            StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                            mStatAdapter.setItems(createStatsList(mContext, whiteColor, grayColor, grayColor, "Month", popupDetails.Month, myRes));

                            GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                            recyclerStats.setLayoutManager(myLayoutManager);
                            recyclerStats.setAdapter(mStatAdapter);

                            llStatData.addView(linearItem);
                        }
                    }
                }

                if(popupDetails.Week !=null) {
                    if (popupDetails.Week.size() > 0) {
                        horizLayout.addView(ViewHelper.createStatsFrame(mContext, whiteColor, grayColor, grayColor, "Week", popupDetails.Week, myRes));

                        linearItem = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                        if (linearItem != null) {

                            TextView textSectionTitle = (TextView)linearItem.findViewById(R.id.tvSectionTitle);
                            RecyclerView recyclerStats = (RecyclerView) linearItem.findViewById(R.id.recyclerGridStats);
                            textSectionTitle.setText("Week");
                            StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                            mStatAdapter.setItems(createStatsList(mContext, whiteColor, grayColor, grayColor, "Week", popupDetails.Week, myRes));

                            GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                            recyclerStats.setLayoutManager(myLayoutManager);
                            recyclerStats.setAdapter(mStatAdapter);

                            llStatData.addView(linearItem);
                        }
                    }
                }
                if(popupDetails.LastSeason !=null) {
                    if (popupDetails.LastSeason.size() > 0) {
                        horizLayout.addView(ViewHelper.createStatsFrame(mContext, whiteColor, grayColor, grayColor, "Last Season", popupDetails.LastSeason, myRes));

                        linearItem = (LinearLayout) inflater.inflate(R.layout.row_player_details_stats, null, false);

                        if (linearItem != null) {

                            TextView textSectionTitle = (TextView)linearItem.findViewById(R.id.tvSectionTitle);
                            RecyclerView recyclerStats = (RecyclerView) linearItem.findViewById(R.id.recyclerGridStats);
                            textSectionTitle.setText("Last Season");
                            StatAdapter_PlayerDetails mStatAdapter = new StatAdapter_PlayerDetails(getActivity());

                            mStatAdapter.setItems(createStatsList(mContext, whiteColor, grayColor, grayColor, "Last Season", popupDetails.LastSeason, myRes));

                            GridLayoutManager myLayoutManager = new GridLayoutManager(getActivity(), numberStatColumns);
                            recyclerStats.setLayoutManager(myLayoutManager);
                            recyclerStats.setAdapter(mStatAdapter);

                            llStatData.addView(linearItem);
                        }
                    }
                }
            }

            // The ADP graph is drawn whether or not popup details were available
            BestBallPlayerSalaryContainer mSalContainer= PlayerDatabase.getInstance().getBestBallSalaryContainer();
            salData =mSalContainer;

            // Every link down to the ADP history list must exist; otherwise the chart is left as
            // it was.
            if(salData !=null && salData.latestPopup !=null && salData.latestPopup.bb !=null)
            {
                if(salData.latestPopup.bb.AdpHistory !=null && salData.latestPopup.bb.AdpHistory.History !=null)
                {
                    ChartMakerHelper.createBBADPGraph(getActivity(), mContext.getResources(), adpLineChart, salData.latestPopup.bb.AdpHistory.History, true);
               }

            }



        }catch(Exception e)
        {
            UtilityHelper.report(e);
        }
    }







    /**
     * Maps each web property to a StatInfo from its Order, Name and Value, keeping the input
     * order. Only myStats is read, and an empty list gives an empty result.
     */
    private List<StatInfo> createStatsList(Context con, int whiteColor, int grayColor, int gray2Color,
                                                  String statName, List<WebPropertyJson> myStats, Resources myRes){

        List<StatInfo> myStatList=new ArrayList<>();

        for(WebPropertyJson myProp : myStats) {
            // The value string is used verbatim.
            StatInfo newStatItem=new StatInfo(myProp.Order, myProp.Name, myProp.Value, PlayerDatabase.PlayerSortMode.SortByWinPct);
            myStatList.add(newStatItem);

        }

        return  myStatList;
    }

    /**
     * Builds one StatInfo per column, pairing columns.get(i) with values.get(i), so values must be
     * at least as long as columns. A rank for a given position is optional.
     */
    private List<StatInfo> createMatchupList(int gray1Color, List<String> columns, List<String> values, List<Integer> ranks){

        List<StatInfo> matchupItems=new ArrayList<>();
        int i=0;

        for(i=0; i<columns.size(); i++)
        {
            int backColor= R.color.fscLineStar_gray8;
            int foreColor= R.color.fscLineStar_gray2;
            int rankValue=0;

            // A missing rank, from a null or shorter ranks list, leaves rankValue at 0.
            if(ranks !=null && ranks.size()>i)
            {
                rankValue = ranks.get(i);


            }else
            {
                foreColor=R.color.fscLineStar_gray10;
            }

            // The column index doubles as the StatInfo's order value.
            StatInfo myStatItem=new StatInfo(i,columns.get(i),values.get(i), PlayerDatabase.PlayerSortMode.SortByWinPct);

            // Ranks 1 to 5 map to VeryGood through VeryBad; 0 and any other value leave the rating
            // unset. With ranks [2, 7] and three columns, the first item is Good and the second
            // and third carry no rating.
            switch(rankValue)
            {
                case 1:
                    myStatItem.setStatRating(RankColoringEnum.VeryGood);
                    break;
                case 2:
                    myStatItem.setStatRating(RankColoringEnum.Good);
                    break;
                case 3:
                    myStatItem.setStatRating(RankColoringEnum.Neutral);
                    break;
                case 4:
                    myStatItem.setStatRating(RankColoringEnum.Bad);
                    break;
                case 5:
                    myStatItem.setStatRating(RankColoringEnum.VeryBad);
                    break;

            }

            matchupItems.add(myStatItem);

        }


        return  matchupItems;

    }


    /**
     * Builds one table cell. With firstRow set it returns only the bold, right-aligned name cell;
     * otherwise the name view is built but discarded, and a centered value cell is returned
     * instead.
     */
    public static TextView createStatView(Context context, final int whiteColor, final int grayColor,
                                          final int gray2Color, String statName, String statValue, Resources myRes, int backColor, int foreColor,
                                          final int colorIndex, boolean firstRow)
    {
        final TextView statTextNameCurrent = new TextView(context);
        statTextNameCurrent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statTextNameCurrent.setText(statName);
        statTextNameCurrent.setGravity(Gravity.RIGHT);
        statTextNameCurrent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        statTextNameCurrent.setPadding(10,0,10,0);
        statTextNameCurrent.setLines(1);
        statTextNameCurrent.setTypeface(null, Typeface.BOLD);
        // The name background alternates by colorIndex: odd indexes use grayColor and even ones
        // the theme's color6 resource, so 3 gives grayColor and 4 the theme color.
        int nameBackColor=colorIndex % 2 == 1 ? grayColor : context.getResources().getColor(UtilityHelper.getColor6ResourceId(context));

        statTextNameCurrent.setBackgroundColor(nameBackColor);
        statTextNameCurrent.setTextColor(whiteColor);

        if(firstRow) {
            return statTextNameCurrent;
        }


        final TextView statTextValueCurrent = new TextView(context);

        statTextValueCurrent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        statTextValueCurrent.setText(statValue);
        statTextValueCurrent.setGravity(Gravity.CENTER);
        statTextValueCurrent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        statTextValueCurrent.setLines(1);
        statTextValueCurrent.setPadding(10,0,10,0);
        statTextValueCurrent.setTypeface(null, Typeface.BOLD);


        // whiteColor and grayColor are resolved color ints, but foreColor and backColor are
        // resource ids: foreColor is resolved through myRes, and backColor is applied as a
        // background resource.
        statTextValueCurrent.setTextColor(myRes.getColor(foreColor));
        statTextValueCurrent.setBackgroundResource(backColor);
        return statTextValueCurrent;
    }


}
