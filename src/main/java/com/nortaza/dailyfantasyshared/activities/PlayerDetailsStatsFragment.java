/*
 * Shows one player's stat details as a fixed five-column grid at the top, followed by titled stat
 * sections below. initializeFrag must supply the SalaryInfo and parent adapter before the view is
 * created; if it has not, onCreateView returns the bare layout with nothing wired. With data
 * present, onCreateView resolves colours, builds the top grid, registers callbacks and fills the
 * grid. After a 500 ms post it builds the projection, player, matchup, social and period sections
 * in populateMatchupData. processSummaryData rebuilds reversed history lists on resume and on
 * salary updates once onViewCreated has set the layout-ready flag; most MainFragmentInterface
 * handlers only read that flag or do nothing.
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
import android.widget.ActionMenuView;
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
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatAdapter_PlayerDetails;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements MainFragmentInterface so the host can broadcast app events here; only the two salary
 * handlers and onResume act on them, by rebuilding the history lists.
 */
public class PlayerDetailsStatsFragment extends Fragment  implements MainFragmentInterface {
    /**
     * Set true in onFragmentStart once the view exists, and gates processSummaryData in onResume,
     * onSalaryDataUpdated and onSalaryDetailsUpdated; no method shown here sets it back to false.
     */
    private boolean mFragmentLayoutReady = false;

    // Config colors
    int whiteColor = 0;
    /**
     * These colour fields stay 0 unless onCreateView gets past its base-data guard; grayColor and
     * gray2Color both resolve the same colour-6 resource.
     */
    int grayColor = 0;
    int gray2Color = 0;
    /**
     * Options 1 and 4 resolve the same light-red resource; all five are resolved against the
     * activity in onCreateView.
     */
    int buttonOption1Color = 0; // Red
    int buttonOption2Color = 0; // Accent
    int buttonOption3Color = 0; // Color 3
    int buttonOption4Color = 0; // Red
    int buttonOption5Color = 0; // Green
    /**
     * The home/away pair is resolved through mContext rather than getActivity.
     */
    int homeAwayColorSelected = 0;
    int homeAwayColorDefault = 0;

    // Vars
    DailyMatchupBaseAdaper matchupBaseAdaper = null;
    /**
     * Taken from the salary's period in initializeFrag and handed to BottomDrawerHelper when the
     * matchup adapter is set up.
     */
    SportType mSportType = null;
    /**
     * The player being shown; the stat-head callback compares its salary id against tapped rows,
     * and every section builder reads its stats.
     */
    private SalaryInfo salaryInfo = null;
    /**
     * Parent list adapter; once the callback is registered, it pushes fresh stat lists into
     * mStatAdapter through onStatsPopulated.
     */
    private SalaryRecyclerAdapter mSalaryAdapter = null;

    // UI
    private v95_StatAdapter mStatAdapter=null;
    /**
     * Top stat grid, laid out with a fixed five-column GridLayoutManager in initializeUI.
     */
    private RecyclerView recyclerStackStats = null;

    // Data
    private List<PlayerHistoryItemJson> mGraphedHistory = new ArrayList<>();
    /**
     * Matchup history built from summary.Matchup, kept in reverse of the order BottomDrawerHelper
     * returns, as is mGraphedHistory.
     */
    private List<PlayerHistoryItemJson> mGraphedHistoryMU = new ArrayList<>();

    /**
     * Must run before onCreateView; salary must be non-null with a period, since the sport is read
     * through getPeriod() straight away.
     */
    public void initializeFrag(SalaryInfo salary, SalaryRecyclerAdapter parentAdapter) {
        salaryInfo = salary;
        mSportType = salaryInfo.getPeriod().getSport();
        mSalaryAdapter = parentAdapter;
    }

    // Layout vars
    HorizontalScrollView svStatData = null;
    LinearLayout llStatData =null;
    LinearLayout llPlayerStats = null;
    ProgressBar pbLoading = null;
    Context mContext=null;

    /**
     * Android recreates fragments through a public no-argument constructor, so it must stay; this
     * one only logs.
     */
    public PlayerDetailsStatsFragment() {
        Log.d("FragCheck", "Frag Called called");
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
     * onViewCreated runs before onResume, so on the first resume the flag is already set and the
     * history lists are built; any failure is reported rather than thrown.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("PlayerDetailsDFSFragment", "Resume called");
        try {
            if (mFragmentLayoutReady) {
                processSummaryData();
            }
        } catch (Exception err)
        {
            UtilityHelper.report(err);
        }
    }

    /**
     * Steps run in a fixed order: colours first, because the delayed populate in
     * firstTimeAssignments reads whiteColor and grayColor. initializeUI creates mStatAdapter,
     * which setListenersAndCallbacks and firstTimeAssignments then dereference.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frag_player_stats, container, false);
        // mContext is kept for view creation and inflation in populateMatchupData, which runs
        // later from a posted runnable.
        mContext = getContext();
        // If base data isn't available just return frame with no initialization
        if (salaryInfo == null || mSportType == null || mSalaryAdapter == null)
            return v;

        whiteColor = getResources().getColor(R.color.fscLineStar_white);
        // The gray and gray2 fields use the same colour-6 resource, so any difference between them
        // would have to come from here.
        grayColor = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        gray2Color = getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity()));
        buttonOption1Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption2Color = getResources().getColor(UtilityHelper.getAccentColorResourceId(getActivity()));
        buttonOption3Color = getResources().getColor(UtilityHelper.getColor3ResourceId(getActivity()));
        buttonOption4Color = getResources().getColor(UtilityHelper.getColorLightRedResourceId(getActivity()));
        buttonOption5Color = getResources().getColor(UtilityHelper.getColorLightGreenResourceId(getActivity()));
        homeAwayColorSelected = getResources().getColor(UtilityHelper.getAccentColorResourceId(mContext));
        homeAwayColorDefault = getResources().getColor(UtilityHelper.getColor6ResourceId(mContext));

        initializeUI(v);
        setListenersAndCallbacks();
        firstTimeAssignments();

        return v;
    }

    /**
     * Runs after onCreateView returns, so the readiness flag is only set once the layout exists,
     * even when the base-data guard left it unwired.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("PlayerDetailsDFSFragment", "OnStart Called");

        getView();
        onFragmentStart();
    }

    /**
     * Marks the fragment ready for the interface handlers and onResume; exceptions are reported,
     * leaving the flag false.
     */
    public void onFragmentStart() {
        try {
            getView();
            mFragmentLayoutReady = true;
        }
        catch (Exception err) {
            UtilityHelper.report(err);
        }
    }

    /**
     * Tells the host it is ready, but only when the host is a MainActivity; any other activity, or
     * a detached fragment, is skipped, and errors are only printed.
     */
    private void fragmentIsReady()
    {
        try {
            FragmentActivity mainActivity = getActivity();
            if (mainActivity != null) {
                if (mainActivity instanceof MainActivity) {
                    MainActivity mMainActivity = (MainActivity) mainActivity;
                    mMainActivity.onFragmentReady();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each history list is cleared and refilled only when its source field is non-null, so a null
     * History or Matchup keeps that list's previous contents. A null salary or null popup summary
     * leaves both lists untouched.
     */
    private void processSummaryData() {
        if (salaryInfo == null)
            return;

        // Get sport/period info
        SportPeriod period = salaryInfo.getPeriod();
        SportDescriptionJson sportDesc = salaryInfo.getPeriod().getSportDescription();

        // Populate any summary data we have a first
        PlayerPopupSummaryJson summary = salaryInfo.getPopupDetails();

        if (summary == null)
            return;

        // Populate player history graph data
        if (summary.History != null) {
            // Create list of player history items
            mGraphedHistory.clear();
            // The helper turns the raw summary history into graph items for this sport and period;
            // the list is then reversed, so the helper's last item comes first.
            List<PlayerHistoryItemJson> newGraphItems = BottomDrawerHelper.createPlayerHistoryList(sportDesc, period, salaryInfo, summary.History);
            mGraphedHistory.addAll(newGraphItems);
            Collections.reverse(mGraphedHistory);
        }

        if (summary.Matchup != null) {
            // Create list of player history items
            mGraphedHistoryMU.clear();
            // Same build as above, but from summary.Matchup and into the separate matchup list.
            List<PlayerHistoryItemJson> newMatchupItems = BottomDrawerHelper.createPlayerHistoryMatchupList(sportDesc, period, salaryInfo, summary.Matchup);
            mGraphedHistoryMU.addAll(newMatchupItems);
            Collections.reverse(mGraphedHistoryMU);
        }
    }

    /**
     * Called only from onCreateView after the guard, so salaryInfo, mStatAdapter and svStatData
     * are set. Fills the top grid at once, then defers the sectioned build.
     */
    private void firstTimeAssignments() {
        if (salaryInfo == null)
            return;

        final SportPeriod sportPeriod = salaryInfo.getPeriod();
        final PlayerPopupSummaryJson summaryJson = salaryInfo.getPopupDetails();
        final Resources resources = getActivity().getResources();

        // Sort modes come from the PlayerDatabase singleton so the grid matches the list's current
        // ordering; the adapter is told to redraw straight after.
        mStatAdapter.setItems(salaryInfo.getStatInfoList(), PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
        mStatAdapter.notifyDataSetChanged();

        // The 500 ms post lets llStatData be laid out first, because populateMatchupData derives
        // its column count from llStatData.getWidth(), which is 0 before layout. A zero span count
        // makes GridLayoutManager throw, and populateMatchupData catches that.
        svStatData.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // The fragment may have been detached during the delay; getActivity() is null
                    // then, and the build is skipped with the spinner left showing.
                    if (resources == null || getActivity() == null)
                        return;

                    populateMatchupData(whiteColor, grayColor, summaryJson, sportPeriod);

                    // Reached even when populateMatchupData fails, because that method catches its
                    // own exceptions; the spinner is hidden in both cases.
                    pbLoading.setVisibility(View.GONE);
                } catch (Exception err) {
                }
            }
        }, 500);

    }

    /**
     * Wires two callbacks: taps on the top stat grid, and stat lists pushed by the parent salary
     * adapter.
     */
    private void setListenersAndCallbacks() {

        // Set listener for stack controls
        mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType statType, int salaryId, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int positionFIlter, String playerName) {
                // Make sure we are still on the original player popup
                if (salaryId <= 0)
                    return;

                // Ignores taps that report another player's salary id, so a stale row can't change
                // this player's status.
                if (salaryId != salaryInfo.getSalaryId() || salaryInfo == null)
                    return;

                // LIKE toggles between Love and None: Love becomes None, while None or any other
                // status becomes Love. So a player marked Hate is switched straight to Love.
                if (statType == StatInfo.StatType.LIKE) {
                    // Vibrate
                    VibrationHelper.vibratePhone(PlayerDetailsStatsFragment.this.getActivity());

                    // Toggle status
                    SalaryInfo.LoveHateStatus newStatus =
                            salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love;
                    // The new status is saved through the PlayerDatabase singleton; this fragment
                    // does not redraw the grid itself.
                    PlayerDatabase.getInstance().setPlayerLoveHate(PlayerDetailsStatsFragment.this.salaryInfo, newStatus, true);
                } else if (statType == StatInfo.StatType.CHAT) {
                    // Vibrate
                    VibrationHelper.vibratePhone(PlayerDetailsStatsFragment.this.getActivity());
                }
            }
        });

        // Registered only when a parent adapter was given; of the callback's methods, only
        // onStatsPopulated acts.
        if (mSalaryAdapter != null) {
            mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onItemClicked(int position, SalaryInfo salaryInfo) {

                }

                @Override
                public void onStatsPopulated(List<StatInfo> statList) {
                    // A null list is ignored, leaving the grid as it was; a non-null list replaces
                    // the items under the current sort modes.
                    if (statList != null) {
                        PlayerDetailsStatsFragment.this.mStatAdapter.setItems(statList, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
                        PlayerDetailsStatsFragment.this.mStatAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView rvStats) {

                }

                @Override
                public void onSalaryItemAdded(SalaryInfo newSalaryInfo) {

                }

                @Override
                public void onSalaryItemRemoved() {

                }
            });
        }
    }

    /**
     * Runs only after onCreateView's guard, so salaryInfo and its period are present. Creates
     * mStatAdapter, which later setup steps need.
     */
    private void initializeUI(View v) {
        if (v == null)
            return;

        SportPeriod period = salaryInfo.getPeriod();

        // Set up our layout variables
        svStatData = v.findViewById(R.id.svStatData);
        llStatData = v.findViewById(R.id.llStatData);
        llPlayerStats = v.findViewById(R.id.llPlayerStats);
        pbLoading = v.findViewById(R.id.pbLoading);
        recyclerStackStats = v.findViewById(R.id.recyclerStackStats);
        mStatAdapter = new v95_StatAdapter(getActivity(), false);

        // The top grid always has five columns, unlike the section grids, whose column count comes
        // from the container width.
        int spanCount = 5;
        GridLayoutManager mStackStatsLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerStackStats.setLayoutManager(mStackStatsLayoutManager);
        recyclerStackStats.setAdapter(mStatAdapter);

        // Setup the matchup adaper for the graph
        matchupBaseAdaper = BottomDrawerHelper.setupMatchupAdapter(getActivity(), matchupBaseAdaper, period, mSportType);

        // The spinner stays visible until the delayed populate in firstTimeAssignments hides it.
        pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds both containers from scratch, so repeated calls don't stack sections. Fixed
     * sections (projections, player, matchup/Vegas, social) come first, then one section per
     * period matchup, then Season, Month, Week and Last Season. An exception stops every section
     * after the one that failed. The colour parameters shadow the fields of the same name.
     */
    private void populateMatchupData(int whiteColor, int grayColor, PlayerPopupSummaryJson summary, SportPeriod period) {
        try {
            // Remove all views
            svStatData.removeAllViews();
            llStatData.removeAllViews();

            // Create parent layout
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // bodyLayout becomes the horizontal scroll's only child and collects the frames built
            // by ViewHelper.createStatsFrame for each period.
            LinearLayout bodyLayout = new LinearLayout(mContext);
            bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
            bodyLayout.setLayoutParams(lp);

            // Add entry to layout
            svStatData.addView(bodyLayout);

            // Integer division fits as many 76 dp cells as the width allows. For example, if 76 dp
            // converts to 228 px and llStatData is 900 px wide, 900 / 228 gives 3 columns.
            int spanCount = llStatData.getWidth() / (int)UtilityHelper.convertDpToPixel(76, getActivity());

            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources resources = getResources();

            // The four fixed sections appear only when the salary has a non-empty stat list; the
            // period sections below do not depend on this.
            if (salaryInfo.getStatInfoList() != null && salaryInfo.getStatInfoList().size() > 0) {
                // Start with custom report generated stats
                LinearLayout customLayout = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                if (customLayout != null) {
                    TextView tvSectionTitle = (TextView) customLayout.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) customLayout.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("DFS Projections");

                    StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                    List<StatInfo> gridItems = new ArrayList<>();
                    // Each cell is looked up by sort mode, so this section shows seven stats in
                    // the order added here.
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByProjection));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAggregateProjection));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByValue));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByOwnership));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByFloor));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByCeiling));
                    gridAdapter.setItems(gridItems);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    recyclerGridStats.setLayoutManager(gridLayoutManager);
                    recyclerGridStats.setAdapter(gridAdapter);

                    llStatData.addView(customLayout);
                }

                LinearLayout customLayoutPlayer = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                if (customLayoutPlayer != null) {
                    TextView tvSectionTitle = (TextView) customLayoutPlayer.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) customLayoutPlayer.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Player Stats");

                    StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                    List<StatInfo> gridItems = new ArrayList<>();
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByAlerts));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByFFPGSzn));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByLeverage));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortBySafety));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByConsistent));
                    gridAdapter.setItems(gridItems);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    recyclerGridStats.setLayoutManager(gridLayoutManager);
                    recyclerGridStats.setAdapter(gridAdapter);

                    llStatData.addView(customLayoutPlayer);
                }

                LinearLayout customLayoutMatchup = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                if (customLayoutMatchup != null) {
                    TextView tvSectionTitle = (TextView) customLayoutMatchup.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) customLayoutMatchup.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Matchup/Vegas");

                    StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                    List<StatInfo> gridItems = new ArrayList<>();
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByMatchupRank));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByImpliedPoints));
                    // Money line
                    GameInfoJson gameDetails = null;
                    if (salaryInfo.getGameInfo() != null) {
                        gameDetails = salaryInfo.getGameInfo().getGameJson();
                    }
                    // With no game info the money line is 0 and shows as "+0". A value of -150
                    // shows as "-150" and 130 as "+130"; the int cast drops any fraction, so
                    // -150.7 shows as "-150".
                    double moneyline = gameDetails != null ? gameDetails.getVegasMoneyLineOdds(salaryInfo.getPlayerTeamId()) : 0;
                    String moneylineDisplayText = moneyline < 0 ? String.format("%d", (int)moneyline) : String.format("+%d", (int)moneyline);
                    // Ad-hoc cells get id 555 and the SortByWinPct mode, as the cells from
                    // createStatsList and createMatchupList also do.
                    gridItems.add(new StatInfo(555, "Money Line", String.format(moneylineDisplayText), PlayerDatabase.PlayerSortMode.SortByWinPct));
                    gridAdapter.setItems(gridItems);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    recyclerGridStats.setLayoutManager(gridLayoutManager);
                    recyclerGridStats.setAdapter(gridAdapter);

                    llStatData.addView(customLayoutMatchup);
                }

                LinearLayout customLayoutSocial = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                if (customLayoutSocial != null) {
                    TextView tvSectionTitle = (TextView) customLayoutSocial.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) customLayoutSocial.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Social");

                    StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                    List<StatInfo> gridItems = new ArrayList<>();
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByLove));
                    gridItems.add(salaryInfo.getStatInfo(PlayerDatabase.PlayerSortMode.SortByComments));
                    gridAdapter.setItems(gridItems);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    recyclerGridStats.setLayoutManager(gridLayoutManager);
                    recyclerGridStats.setAdapter(gridAdapter);

                    llStatData.addView(customLayoutSocial);
                }
            }

            // With no summary, only the fixed sections above are shown; the period-matchup and
            // time-period sections are skipped.
            if (summary == null)
                return;

            // Show feedback on matchup data
            List<PeriodMatchupDataJson> matchups = period.getMatchupData();
            if (matchups != null && matchups.size() > 0) {
                for (PeriodMatchupDataJson matchup : matchups) {
					// Per-matchup try, so one bad matchup is reported and the remaining matchups
					// and period sections still build.
					try {
                        LinearLayout ll = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                        // A matchup with no player rows, or without a row for this player, adds no
                        // section; the inflated layout is discarded.
                        if (matchup.PlayerMatchups.size() > 0) {
                            // If we don't have data don't display
                            PlayerMatchupItemJson statList = matchup.getPlayerMatchup(salaryInfo);

                            if (statList != null && ll != null) {
                                TextView tvSectionTitle = (TextView) ll.findViewById(R.id.tvSectionTitle);
                                RecyclerView recyclerGridStats = (RecyclerView) ll.findViewById(R.id.recyclerGridStats);
								tvSectionTitle.setText(matchup.Name);

                                StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                                // Pairs each column name with this player's value and rank; see
                                // createMatchupList for how ranks map to ratings.
                                gridAdapter.setItems(createMatchupList(grayColor, matchup.Columns, statList.Values, statList.Ranks));

                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                                recyclerGridStats.setLayoutManager(gridLayoutManager);
                                recyclerGridStats.setAdapter(gridAdapter);

                                llStatData.addView(ll);
							}
						}
					}
					catch (Exception err) {
						UtilityHelper.report(err);
					}
				}
            }

            // Each time period adds two things: a frame from ViewHelper to the horizontal
            // bodyLayout, and a titled grid section to llStatData. For Season, the frame is added
            // after its grid, but the frame order in bodyLayout still follows Season, Month, Week,
            // Last Season.
            if (summary.Season != null && summary.Season.size() > 0) {
                LinearLayout customLayout = ViewHelper.createStatsFrame(mContext, whiteColor, grayColor, grayColor, "Season", summary.Season, resources);
                LinearLayout customLayoutPlayer = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                if (customLayoutPlayer != null) {
                    TextView tvSectionTitle = (TextView) customLayoutPlayer.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) customLayoutPlayer.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Season");

                    StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                    gridAdapter.setItems(createStatsList(mContext, whiteColor, grayColor, grayColor, "Season", summary.Season, resources));

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    recyclerGridStats.setLayoutManager(gridLayoutManager);
                    recyclerGridStats.setAdapter(gridAdapter);

                    llStatData.addView(customLayoutPlayer);
                }
                bodyLayout.addView(customLayout);
            }

            // Same two-part build as Season, from the Month properties.
            if (summary.Month != null && summary.Month.size() > 0) {
                LinearLayout customLayout = ViewHelper.createStatsFrame(mContext, whiteColor, grayColor, grayColor, "Month", summary.Month, resources);
                bodyLayout.addView(customLayout);
                LinearLayout customLayoutPlayer = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                if (customLayoutPlayer != null) {
                    TextView tvSectionTitle = (TextView) customLayoutPlayer.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) customLayoutPlayer.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Month");

                    StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                    gridAdapter.setItems(createStatsList(mContext, whiteColor, grayColor, grayColor, "Month", summary.Month, resources));

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    recyclerGridStats.setLayoutManager(gridLayoutManager);
                    recyclerGridStats.setAdapter(gridAdapter);

                    llStatData.addView(customLayoutPlayer);
                }
            }

            // Same two-part build, from the Week properties.
            if (summary.Week != null && summary.Week.size() > 0) {
                LinearLayout customLayout = ViewHelper.createStatsFrame(mContext, whiteColor, grayColor, grayColor, "Week", summary.Week, resources);
                bodyLayout.addView(customLayout);
                LinearLayout customLayoutPlayer = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                if (customLayoutPlayer != null) {
                    TextView tvSectionTitle = (TextView) customLayoutPlayer.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) customLayoutPlayer.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Week");

                    StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                    gridAdapter.setItems(createStatsList(mContext, whiteColor, grayColor, grayColor, "Week", summary.Week, resources));

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    recyclerGridStats.setLayoutManager(gridLayoutManager);
                    recyclerGridStats.setAdapter(gridAdapter);

                    llStatData.addView(customLayoutPlayer);
                }
            }

            // Same two-part build, from the Last Season properties.
            if (summary.LastSeason != null && summary.LastSeason.size() > 0) {
                LinearLayout customLayout = ViewHelper.createStatsFrame(mContext, whiteColor, grayColor, grayColor, "Last Season", summary.LastSeason, resources);
                bodyLayout.addView(customLayout);
                LinearLayout customLayoutPlayer = (LinearLayout) vi.inflate(R.layout.row_player_details_stats, null, false);
                if (customLayoutPlayer != null) {
                    TextView tvSectionTitle = (TextView) customLayoutPlayer.findViewById(R.id.tvSectionTitle);
                    RecyclerView recyclerGridStats = (RecyclerView) customLayoutPlayer.findViewById(R.id.recyclerGridStats);
                    tvSectionTitle.setText("Last Season");

                    StatAdapter_PlayerDetails gridAdapter = new StatAdapter_PlayerDetails(getActivity());
                    gridAdapter.setItems(createStatsList(mContext, whiteColor, grayColor, grayColor, "Last Season", summary.LastSeason, resources));

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    recyclerGridStats.setLayoutManager(gridLayoutManager);
                    recyclerGridStats.setAdapter(gridAdapter);

                    llStatData.addView(customLayoutPlayer);
                }
            }
        }
        catch (Exception err) {
            // Catching here means the posted runnable in firstTimeAssignments still hides the
            // progress bar after a failure.
            err.printStackTrace();
        }
    }

    /**
     * One cell per property: the id comes from stat.Order, and the text comes from "%s", so a null
     * Value shows as "null". An empty list gives an empty grid; callers pass it only non-empty
     * lists.
     */
    private List<StatInfo> createStatsList(Context context, int whiteColor, int grayColor, int gray2Color, String sectionName, List<WebPropertyJson> stats, Resources resources) {
        List<StatInfo> gridItems = new ArrayList<>();
        // Create the section array
        for (int i = 0; i< stats.size(); i++) {
            WebPropertyJson stat = stats.get(i);

            StatInfo newItem = new StatInfo(stat.Order, stat.Name, String.format("%s", stat.Value), PlayerDatabase.PlayerSortMode.SortByWinPct);

            gridItems.add(newItem);
        }

        return gridItems;
    }

    /**
     * One cell per column name. statValues needs at least as many entries, or get throws, which
     * the per-matchup try in populateMatchupData reports. Ranks may be null or shorter; a missing
     * rank counts as 0.
     */
    private List<StatInfo> createMatchupList(int grayColor, List<String> columnNames, List<String> statValues, List<Integer> rankings) {
        List<StatInfo> gridItems = new ArrayList<>();
        // Create the section array
        for (int i = 0; i< columnNames.size(); i++) {
            int rankColor = R.color.fscLineStar_gray8;
            // Example: columns [A, B, C] with rankings [1, 4] give A a rank of 1, B a rank of 4,
            // and C a rank of 0, since it has no entry.
            int ranking = rankings != null && rankings.size() > i ? rankings.get(i) : 0;
            if (ranking == 0)
                rankColor = R.color.fscLineStar_gray2;
            else if (ranking == 1)
                rankColor = R.color.fscLineStar_gray10;

            StatInfo newItem = new StatInfo(i, columnNames.get(i), statValues.get(i), PlayerDatabase.PlayerSortMode.SortByWinPct);

            // Ranks 1 to 5 map from VeryGood to VeryBad; 0 and any value outside 1–5, such as 6 or
            // -1, leave the cell without a rating. In the example above, A becomes VeryGood, B
            // becomes Bad, and C stays unrated.
            if (ranking == 0) {
            } else if (ranking == 1) {
                newItem.setStatRating(RankColoringEnum.VeryGood);
            }
            else if (ranking == 2) {
                newItem.setStatRating(RankColoringEnum.Good);
            }
            else if (ranking == 3) {
                newItem.setStatRating(RankColoringEnum.Neutral);
            }
            else if (ranking == 4) {
                newItem.setStatRating(RankColoringEnum.Bad);
            }
            else if (ranking == 5) {
                newItem.setStatRating(RankColoringEnum.VeryBad);
            }

            gridItems.add(newItem);
        }

        return gridItems;
    }

    /**
     * Returns one TextView. When header is true it is the bold, right-aligned name on a striped
     * background; otherwise it is the centred value, styled from the txtColor and bgColor resource
     * ids.
     */
    public static TextView createStatView(Context context, int whiteColor, int grayColor, int gray2Color, String name, String value, Resources resources, int bgColor, int txtColor, int index, boolean header) {
        TextView tvStatName = new TextView(context);
        tvStatName.setLayoutParams(new LinearLayout.LayoutParams(ActionMenuView.LayoutParams.MATCH_PARENT, ActionMenuView.LayoutParams.WRAP_CONTENT));
        tvStatName.setText(name);
        tvStatName.setGravity(Gravity.RIGHT);
        tvStatName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvStatName.setPadding(10, 0, 10, 0);
        tvStatName.setLines(1);
        tvStatName.setTypeface(null, Typeface.BOLD);
        // Stripes alternate by index: odd rows use grayColor and even rows use the colour-6
        // resource, so index 3 is grayColor and index 4 is colour 6.
        tvStatName.setBackgroundColor(index % 2 == 1 ? grayColor : context.getResources().getColor(UtilityHelper.getColor6ResourceId(context)));
        tvStatName.setTextColor(whiteColor);

        if (header)
            return tvStatName;

        TextView tvStatValue2 = new TextView(context);
        tvStatValue2.setLayoutParams(new LinearLayout.LayoutParams(ActionMenuView.LayoutParams.MATCH_PARENT, ActionMenuView.LayoutParams.WRAP_CONTENT));
        tvStatValue2.setText(value);
        tvStatValue2.setGravity(Gravity.CENTER);
        tvStatValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvStatValue2.setLines(1);
        tvStatValue2.setPadding(10, 0, 10, 0);
        tvStatValue2.setTypeface(null, Typeface.BOLD);
        // txtColor and bgColor are resource ids resolved here, unlike whiteColor and grayColor,
        // which are already colour ints.
        tvStatValue2.setTextColor(resources.getColor(txtColor));
        tvStatValue2.setBackgroundResource(bgColor);

        return tvStatValue2;
    }

    /**
     * This handler only reads the readiness flag and discards the result, so the view is not
     * changed; the other handlers below that only call isFragmentReady behave the same way.
     */
    @Override
    public void onPositionFilterChanged() {
        isFragmentReady();
    }

    @Override
    public void onFiltersCleared() {
        isFragmentReady();
    }

    @Override
    public void onOptionSelected(int itemSelected) {

    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public void onTopScoresUpdated() {
        isFragmentReady();
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean forceRefresh) {
        isFragmentReady();
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum newsFragmentType) {
        isFragmentReady();
    }

    @Override
    public void onSportChanged() {
        isFragmentReady();
    }

    @Override
    public void onSlateChanged(SlateJson slate) {

    }

    @Override
    public void onPeriodPopulated() {

    }

    @Override
    public void onPeriodChanged() {
        isFragmentReady();
    }

    @Override
    public void onFragmentPaused() {

    }

    /**
     * Filtering is reported as off for this fragment.
     */
    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public void onRefreshStarted() {
        isFragmentReady();
    }

    @Override
    public void onRefreshComplete() {
        isFragmentReady();
    }

    /**
     * Rebuilds the history lists from the current popup summary once the layout is ready; the stat
     * grids are not rebuilt.
     */
    @Override
    public void onSalaryDataUpdated() {
        if (!isFragmentReady())
            return;

        processSummaryData();
    }

    @Override
    public void onSalaryUpdateTick() {

    }

    @Override
    public void onSalaryQueryComplete() {

    }

    /**
     * The salaryInfo parameter shadows the field and is not read; only the readiness flag is
     * queried.
     */
    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryInfo, boolean populateData, boolean isRefresh) {
        isFragmentReady();
    }

    /**
     * Same rebuild as onSalaryDataUpdated, for detail updates.
     */
    @Override
    public void onSalaryDetailsUpdated() {
        if (!isFragmentReady())
            return;

        processSummaryData();
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo salaryInfo) {
        isFragmentReady();
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineups) {

    }

    @Override
    public void onUsersLineupsRetrieved() {
        isFragmentReady();
    }

    @Override
    public void onPlayerLoveHateChanged() {
        isFragmentReady();
    }

    @Override
    public void onBannersUpdated() {

    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public void onSportsPopulated() {

    }

    /**
     * Backed by mFragmentLayoutReady, so it is false until onViewCreated has run.
     */
    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbPlayers) {

    }

    @Override
    public void onSortModeUpdated() {

    }

    @Override
    public void onViewModeUpdated(int newViewMode) {

    }

    @Override
    public void setSearchToggled() {

    }

    /**
     * This and the next few getters return neutral defaults to the host: search off, no starting
     * text, zero offset, and no search callback or lineup set.
     */
    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public void createNewLineupSet() {

    }

    @Override
    public void onBottomButtonClicked() {

    }

    @Override
    public void onBottomButtonMiniClicked() {

    }

    @Override
    public void onFileLocationReceived(Uri localServerHtmlFileUri) {

    }

    /**
     * Reports zero position filters, in line with getFilterEnabled returning false.
     */
    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propsList) {

    }

    @Override
    public void onPropQueryComplete() {

    }

    /**
     * Lineup generation, prop and file events are accepted but change nothing here.
     */
    @Override
    public void onLineupGenerationCompleted() {

    }
}
