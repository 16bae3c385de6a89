/*
 * Holds one shared copy of the loaded sports data and the list view state, and walks the backend
 * in a fixed order. The order is the sports list, then the periods of the selected sport, then a
 * period's slates, games, salaries and salaries map one after another, then its reports side by
 * side. Every request made through get is counted, so a forced refresh can report completion when
 * the count falls back to zero. Screens register SalaryInformationCallback listeners and are told
 * of each load and change through notifyCallbacks. The current FilterOptionsJson carries the
 * player sort and most filters, and the refresh methods rebuild the player, prop, lineup and
 * best-ball lists from the selected period with it.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.net.Uri;

import com.nortaza.dailyfantasyshared.comparators.SortByAdvanced;
import com.nortaza.dailyfantasyshared.comparators.SortByAggregateProjectionDiffSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByAggregateProjectionSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByAlertCount;
import com.nortaza.dailyfantasyshared.comparators.SortByCeilingSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByCeilingValueSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByComments;
import com.nortaza.dailyfantasyshared.comparators.SortByConsensusEdgePct;
import com.nortaza.dailyfantasyshared.comparators.SortByConsensusStatProj;
import com.nortaza.dailyfantasyshared.comparators.SortByConsistent;
import com.nortaza.dailyfantasyshared.comparators.SortByDFSStat;
import com.nortaza.dailyfantasyshared.comparators.SortByDailyMatchupScore;
import com.nortaza.dailyfantasyshared.comparators.SortByFFPGSznSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByFinalDiff;
import com.nortaza.dailyfantasyshared.comparators.SortByFloorSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByFloorValueSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByHate;
import com.nortaza.dailyfantasyshared.comparators.SortByImpliedPoints;
import com.nortaza.dailyfantasyshared.comparators.SortByLeverage;
import com.nortaza.dailyfantasyshared.comparators.SortByLove;
import com.nortaza.dailyfantasyshared.comparators.SortByMatchupRankSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByMlbBattingOrderSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByNHLPowerPlayLineSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByProjectedOwnership;
import com.nortaza.dailyfantasyshared.comparators.SortByProjection;
import com.nortaza.dailyfantasyshared.comparators.SortBySafety;
import com.nortaza.dailyfantasyshared.comparators.SortBySalary;
import com.nortaza.dailyfantasyshared.comparators.SortBySalaryChanges;
import com.nortaza.dailyfantasyshared.comparators.SortBySalaryComp;
import com.nortaza.dailyfantasyshared.comparators.SortByScored;
import com.nortaza.dailyfantasyshared.comparators.SortBySeasonAvg;
import com.nortaza.dailyfantasyshared.comparators.SortBySicSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByStarScoreSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByUnderVotes;
import com.nortaza.dailyfantasyshared.comparators.SortByValueSorter;
import com.nortaza.dailyfantasyshared.comparators.SortByWinPercent;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatSummaryItemJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;
import com.nortaza.dailyfantasyshared.webapi.NewsLetterJson;
import com.nortaza.dailyfantasyshared.webapi.NewsSummaryItemJson;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetContainerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SlateSalariesMapJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSeasonRecordJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The app's data and view state: the sports, the selected sport's periods and their data as loaded
 * from the backend, the selected period, the sorts and filters of the player and prop lists, and
 * the user's love/hate, locks and exposures. The screens read it through getInstance and are told
 * of changes through the SalaryInformationCallbacks added with addCallback.
 */
public class PlayerDatabase {

    /**
     * Each mode carries a numeric code, a long description and a short stat label; fromInteger
     * looks modes up by code, while find, fromDescription and exportCompatible look them up by
     * description or constant name.
     */
    public enum PlayerSortMode {
        // The ordinals are the keys of FilterItemRowJson.getSliderStep, the values the codes stored
        // in the lineup set sort preference.
        SortByProjection(0, "Projection", "Proj"),
        SortBySalary(1, "Salary", "Salary"),
        SortByValue(2, "Value", "Value"),
        SortByLove(3, "Likes", "Likes"),
        SortByHate(4, "Hates", "Hates"),
        SortByComments(5, "Chat", "Chat"),
        SortByAlerts(6, "Alerts", "Alerts"),
        SortBySalaryChanges(7, "Salary Changes", "Sal Chg"),
        SortBySalaryComp(8, "Salary Comparison", "Sal Comp"),
        SortByScored(9, "Points Scored", "Scored"),
        SortByOwnership(10, "Projected Ownership", "Proj. Own"),
        SortByMlbLineupOrder(11, "Batting Order", "Order"),
        SortByFloor(12, "Floor", "Floor"),
        SortByCeiling(13, "Ceiling", "Ceiling"),
        SortByConsistent(14, "Consistency", "Consistent"),
        SortByNhlLine(15, "Line", "Line"),
        SortBySic(16, "SIC Score", "SIC"),
        SortByMatchupRank(17, "Matchup Rank", "Matchup Rank"),
        SortByScore(18, "Star Score", "Score"),
        SortByWinPct(19, "Win %", "Win%"),
        SortByVegas(20, "Vegas Odds", "Vegas"),
        SortByFloorValue(21, "Floor Value", "Floor Value"),
        SortByCeilingValue(22, "Ceiling Value", "Ceiling Value"),
        SortByNhlPPL(23, "Power Play Line", "PPL"),
        SortByDailyMatchupScore(24, "Matchup Score", "Matchup"),
        SortByAdvanced(25, "Advanced", "Advanced"),
        SortByVegasLineAbsolute(26, "Vegas Line", "Spread"),
        SortByAggregateProjection(27, "Consensus", "Consensus"),
        SortByAggregateProjectionDiff(28, "Consensus Diff", "Consensus Diff"),
        SortByFFPGSzn(29, "FPPG Season", "FPPG Szn"),
        SortByLeverage(30, "Leverage", "Leverage"),
        SortBySafety(31, "Safety", "Safety"),
        SortByVegasTotalPts(32, "Vegas Total", "O/U"),
        SortByPOwn(33, "% Owned", "pOwn"),
        SortByPosition(34, "Position", "Pos"),
        SortByImpliedPoints(35, "Implied Points", "Imp Pts");

        /**
         * The code that fromInteger matches against; the listed codes run from 0 to 35 without
         * gaps or repeats.
         */
        private final int value;
        private final String description;
        private final String statInfoDesc;

        PlayerSortMode(int value, String description, String statInfoDesc) {
            this.value = value;
            this.description = description;
            this.statInfoDesc = statInfoDesc;
        }

        public int getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }

        /**
         * The short label of the mode's stat column.
         */
        public String getStatInfoDesc() {
            return statInfoDesc;
        }

        /**
         * Null for a code no mode has (-1 is the stored "default" lineup set sort).
         */
        public static PlayerSortMode fromInteger(int x) {
            // The scan follows declaration order and, since codes are unique, at most one mode
            // matches; for example fromInteger(27) gives SortByAggregateProjection and
            // fromInteger(99) gives null.
            for (PlayerSortMode m : values()) {
                if (m.value == x) {
                    return m;
                }
            }
            return null;
        }

        /**
         * Null text returns null without scanning. Otherwise "salary comparison" and
         * "SORTBYSALARYCOMP" both give SortBySalaryComp, because either form is compared without
         * regard to case.
         */
        private static PlayerSortMode find(String text) {
            if (text != null) {
                for (PlayerSortMode m : values()) {
                    // Modes are tried in declaration order, and within a mode the description is
                    // tried before the constant name, so the first mode matching either form wins.
                    if (m.description.equalsIgnoreCase(text) || m.name().equalsIgnoreCase(text)) {
                        return m;
                    }
                }
            }
            return null;
        }

        /**
         * Accepts a description or a constant name, ignoring case. Anything else gives
         * SortByProjection.
         */
        public static PlayerSortMode fromDescription(String text) {
            PlayerSortMode m = find(text);
            // For example "vegas line" gives SortByVegasLineAbsolute, while "xyz", an empty string
            // and null all give SortByProjection.
            return m != null ? m : SortByProjection;
        }

        /**
         * The form stored in filters: the description of the matching mode, or the text unchanged
         * when no mode matches.
         */
        public static String exportCompatible(String text) {
            PlayerSortMode m = find(text);
            // For example "sortbysalary" becomes "Salary", "Unknown" stays "Unknown", and null
            // stays null.
            return m != null ? m.description : text;
        }
    }

    /**
     * Listener for the screens; each method is invoked through notifyCallbacks, so an exception
     * thrown by one listener is reported and the remaining listeners are still called.
     */
    public interface SalaryInformationCallback {
        void onRefreshStarted();
        void onRefreshComplete();
        void onSalaryListUpdated(List<SalaryInfo> list);
        void onBBListUpdated(List<BestBallPlayerSalary> list);
        void onSalaryValuesUpdated(SalaryInfo salaryInfo);
        void onSalaryUpdateTick();
        void onSortModeUpdated();
        void onSportChanged();
        void onPeriodChanged();
        void onBestBallPeriodChanged();
        void onSportsPopulated();
        void onPeriodPopulated();
        void onBestBallSiteChanged();
        void onPositionFilterChanged();
        void onBetTypeFilterChanged();
        void onFiltersCleared();
        void onTopScoresUpdated();
        void onPlayerLoveHateChanged();
        void onMostLovedOrHatedUpdated(boolean loved);
        void onNewsItemsUpdated(NavItemEnum newsType);
        void onFileLocationReceived(Uri fileUri);
        void onUsersLineupsRetrieved();
        void onLineupsListUpdated(List<Lineup> lineups);
        void onPropWagerListUpdated(List<SportPropWagerJson> list);
        void onPropQueryComplete();
        void onBannersUpdated();
        void onSalaryDetailsUpdated();
        void onSalaryQueryComplete();
        void onSalaryDataUpdated();
    }

    /**
     * Wraps a single listener call, so notifyCallbacks can apply one lambda to every registered
     * listener.
     */
    private interface Notifier {
        void call(SalaryInformationCallback cb);
    }

    /**
     * Receives the parsed response, or null when the request failed, as get passes null from
     * onFailed.
     */
    private interface Loaded<T> {
        void loaded(T result);
    }

    /**
     * Preference key holding the code of the sport the user picked; -1 is read back when nothing
     * was stored.
     */
    private static final String fSelectedSportKey = "sel_sport";
    private static final String fBannersHiddenKey = "banners_hidden";
    /**
     * Five minutes in milliseconds (300000), the age after which queryIfStale reloads and
     * queryProfileIfStale fetches the profile again.
     */
    private static final long fStaleMillis = 5 * 60 * 1000;

    /**
     * Set by Create; getInstance returns null until Create has run.
     */
    private static PlayerDatabase fInstance = null;

    /**
     * The application context, so the long-lived instance holds no activity.
     */
    private final Context mContext;
    /**
     * Registered listeners; addCallback skips a listener that is already present, so each is
     * called once per notification.
     */
    private final List<SalaryInformationCallback> mCallbacks = new ArrayList<>();

    private List<SportDescriptionJson> mSports = new ArrayList<>();
    /**
     * Null until a stored preference or the loaded sports list supplies a sport.
     */
    private SportType mSelectedSport = null;
    /**
     * True once the sport came from the stored preference or from setSelectedSport; while false,
     * the first load may move on to the next sport when the site has no slates.
     */
    private boolean mSportChosen = false;
    private List<SportPeriod> mPeriods = new ArrayList<>();
    private SportPeriod mSelectedPeriod = null;
    /**
     * Only ever OR-ed with a successful load of the selected period, so once true it stays true
     * for the life of the instance.
     */
    private boolean mInitialized = false;
    /**
     * Requests started through get and not yet finished; the profile and popup-stat requests
     * bypass get and are not counted.
     */
    private int mActiveQueryCount = 0;
    /**
     * Set by a forced queryIfStale and cleared in get when the active count returns to zero, which
     * is when onRefreshComplete fires.
     */
    private boolean mRefreshing = false;
    /**
     * Start time of the last sports or periods load, compared against fStaleMillis.
     */
    private long mLastQueryTime = 0;

    /**
     * Cached profile, the time it arrived, and the login state it was fetched under; all three
     * decide whether queryProfileIfStale may reuse it.
     */
    private NorbeVikUserProfileJson mUserProfile = null;
    private long mProfileTime = 0;
    private boolean mProfileLoggedIn = false;
    private List<PromotionBannerJson> mBanners = new ArrayList<>();
    /**
     * mBannersQuerying allows one banner request at a time; mBannersLoaded turns true after the
     * first reply, even a failed one.
     */
    private boolean mBannersQuerying = false;
    private boolean mBannersLoaded = false;

    /**
     * Keyed by team id, merged from the teams and teamrecords reports, and emptied when the sport
     * changes.
     */
    private final HashMap<Integer, TeamSmallJson> mTeams = new HashMap<>();
    private final HashMap<Integer, TeamSeasonRecordJson> mTeamRecords = new HashMap<>();

    private List<BestBallContest> mBBContests = new ArrayList<>();
    /**
     * 0 means no contest is selected; queryBestBallSalaries does nothing while it is 0.
     */
    private int mBBContestId = 0;
    private BestBallPlayerSalaryContainer mBBSalaries = new BestBallPlayerSalaryContainer();

    /**
     * Each flag is set before its report is requested and cleared in the report's after step,
     * whether the request succeeded or not.
     */
    private boolean mQueryingDailyMatchup = false;
    private boolean mQueryingDefenseVsPos = false;
    private boolean mQueryingDinger = false;

    // The player sort lives in the current filter, so saved filters carry it.
    private FilterOptionsJson mCurrentFilter;
    /**
     * The sort state in force before the latest change; rememberSort records it, and a refresh not
     * caused by a sort change overwrites it with the current sort.
     */
    private PlayerSortMode mPrevSortMode = PlayerSortMode.SortByProjection;
    private String mLastAdvancedSortMode = null;
    private int mLastAdvancedSortCol = -1;
    /**
     * Set by the last refreshSalaryAdapter call to its sortChanged argument, so screens can tell
     * whether the list they received reflects a new sort.
     */
    private boolean mPlayerModeChanged = false;

    /**
     * mPropSortMode picks the prop comparator. Under SortByDFS, mPropSortModeDFS picks the player
     * sort, and the advanced id and column pick the matchup data set column.
     */
    private PropSortMode mPropSortMode = PropSortMode.SortByProj;
    private PropSortMode mPrevPropSortMode = PropSortMode.SortByProj;
    private PlayerSortMode mPropSortModeDFS = PlayerSortMode.SortByProjection;
    private PlayerSortMode mPrevPropSortModeDFS = PlayerSortMode.SortByProjection;
    private String mAdvancedSortModeProps = null;
    private int mAdvancedSortColProps = -1;
    private int mLastAdvancedSortColProps = -1;
    private boolean mPropModeChanged = false;

    /**
     * Search texts kept outside the filter and copied into it at each refresh, so a filter switch
     * keeps the current searches.
     */
    private String mNameFilter = null;
    private String mPropNameFilter = null;
    private String mLineupsNameFilter = null;

    private int mHighlightStatIndex = 0;
    private int mHighlightStatIndexProps = 0;
    /**
     * Row index of the scroll target in the last player list; see getLastProjectionsIndex.
     */
    private int mLastProjectionsIndex = 0;

    /**
     * The stored sport must be restored before newFilter runs, because newFilter copies
     * mSelectedSport into the filter.
     */
    private PlayerDatabase(Context context) {
        mContext = context.getApplicationContext();
        int storedSport = PrefSingleton.getInstance().getPreferenceInt(fSelectedSportKey, -1);
        if (storedSport >= 0) {
            mSelectedSport = SportType.fromInteger(storedSport);
        }
        mCurrentFilter = newFilter();
    }

    /**
     * Replaces any earlier instance, including its listeners, and starts both the sports load and
     * the profile load. firstLoad is true, so no onSportChanged is sent.
     */
    public static void Create(Context context) {
        fInstance = new PlayerDatabase(context);
        fInstance.querySportInitData(true);
        fInstance.queryProfileIfStale(null);
    }

    public static PlayerDatabase getInstance() {
        return fInstance;
    }

    public void addCallback(SalaryInformationCallback cb) {
        if (!mCallbacks.contains(cb)) {
            mCallbacks.add(cb);
        }
    }

    public void removeCallback(SalaryInformationCallback cb) {
        mCallbacks.remove(cb);
    }

    /**
     * Iterating over a copy lets a listener add or remove listeners while being notified without
     * breaking the loop.
     */
    private void notifyCallbacks(Notifier n) {
        for (SalaryInformationCallback cb : new ArrayList<>(mCallbacks)) {
            try {
                n.call(cb);
            } catch (Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    }

    // region Loading

    private <T> void get(String path, Type type, final Loaded<T> done) {
        mActiveQueryCount++;
        WebRequests.GetData(mContext, path, type, new WebRequests.WebRequestCallback<T>() {
            @Override
            public void onCompleted(T result) {
                finish(result);
            }

            @Override
            public void onFailed(Exception e) {
                finish(null);
            }

            private void finish(T result) {
                try {
                    // A throwing handler is reported rather than propagated, so the count still
                    // decrements and refresh completion can still fire.
                    done.loaded(result);
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
                mActiveQueryCount--;
                if (mActiveQueryCount == 0 && mRefreshing) {
                    mRefreshing = false;
                    notifyCallbacks(cb -> cb.onRefreshComplete());
                }
            }
        });
    }

    /**
     * Gson needs a Type that keeps the element class, which a raw List.class loses to erasure;
     * listOf(PeriodJson.class) gives List<PeriodJson>.
     */
    private static Type listOf(Class<?> c) {
        return TypeToken.getParameterized(List.class, c).getType();
    }

    private static String periodPath(String what, SportPeriod p) {
        // For sport value 2 and period id 15, periodPath("slates", p) gives
        // "api/slates?sport=2&period=15"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "api/%s?sport=%d&period=%d", what, p.getSport().getValue(), p.getID());
    }

    private static String reportPath(SportPeriod p, String kind) {
        // For the same period, reportPath(p, "news") gives
        // "api/report?sport=2&period=15&kind=news"; a kind such as "bbplayer&player=9" carries
        // extra parameters along with it.
        return periodPath("report", p) + "&kind=" + kind;
    }

    /**
     * Loads the sports list and then the periods of the selected sport. firstLoad is false after
     * the site changed, when everything loaded so far is dropped and the screens are told the
     * sport changed.
     */
    public void querySportInitData(final boolean firstLoad) {
        // Stamped before the request is sent, so a non-forced queryIfStale within five minutes
        // does not start a second load.
        mLastQueryTime = System.currentTimeMillis();
        get("api/sports", listOf(SportDescriptionJson.class), new Loaded<List<SportDescriptionJson>>() {
            @Override
            public void loaded(List<SportDescriptionJson> sports) {
                // A failed or empty reply keeps the previous sports list and selection, and sends
                // no callbacks.
                if (sports == null || sports.isEmpty()) {
                    return;
                }
                mSports = sports;
                notifyCallbacks(cb -> cb.onSportsPopulated());

                // A sport the user picked before wins; otherwise the first one, until the slates
                // show whether the site offers it.
                int stored = PrefSingleton.getInstance().getPreferenceInt(fSelectedSportKey, -1);
                // A stored sport counts only if it appears in the loaded list; otherwise
                // mSportChosen stays false and the first listed sport is used.
                SportDescriptionJson desc = stored >= 0 ? getSportDesc(SportType.fromInteger(stored)) : null;
                mSportChosen = desc != null;
                // A reload after a site change (firstLoad false) tells the screens that the sport
                // changed.
                selectSport(desc != null ? desc.getSport() : sports.get(0).getSport(), !firstLoad);
            }
        });
    }

    /**
     * Selects the sport the user picked, remembers it and loads its periods.
     */
    public void setSelectedSport(SportType sport) {
        // Re-picking the selected sport or passing null does nothing, so neither the stored
        // preference nor the loaded state is touched.
        if (sport == null || sport == mSelectedSport) {
            return;
        }
        PrefSingleton.getInstance().writePreferenceInt(fSelectedSportKey, sport.getValue());
        mSportChosen = true;
        selectSport(sport, true);
    }

    /**
     * Per-sport state is reset before the periods load. The new filter is built after
     * mSelectedSport is set, so it carries the new sport, and it drops the old sort and filters.
     */
    private void selectSport(SportType sport, boolean notify) {
        // The old period stays selected until the new sport's periods are in.
        mSelectedSport = sport;
        // With the list emptied, loadPeriods finds no existing SportPeriod objects and builds new
        // ones, and the old selected period is no longer in the list, so the new sport's current
        // period gets selected.
        mPeriods = new ArrayList<>();
        mTeams.clear();
        mTeamRecords.clear();
        mBBContests = new ArrayList<>();
        mBBContestId = 0;
        mBBSalaries = new BestBallPlayerSalaryContainer();
        mCurrentFilter = newFilter();
        mNameFilter = null;
        mPropNameFilter = null;
        if (notify) {
            notifyCallbacks(cb -> cb.onSportChanged());
        }
        loadPeriods(sport);
    }

    /**
     * Periods already in mPeriods are reused by id and updated in place, so their loaded data and
     * any references held by the screens survive a reload.
     */
    private void loadPeriods(final SportType sport) {
        get("api/periods?sport=" + sport.getValue(), listOf(PeriodJson.class), new Loaded<List<PeriodJson>>() {
            @Override
            public void loaded(List<PeriodJson> periods) {
                // A reply for a sport that is no longer selected is ignored, since its periods
                // would overwrite the newer sport's list.
                if (sport != mSelectedSport) {
                    return;
                }
                if (periods == null || periods.isEmpty()) {
                    // A chosen sport without periods shows none of the previous sport's period and players.
                    if (mSelectedPeriod != null && mSelectedPeriod.getSport() != sport) {
                        mSelectedPeriod = null;
                        notifyCallbacks(cb -> cb.onPeriodChanged());
                        refreshSalaryAdapter(false);
                        notifyCallbacks(cb -> cb.onSalaryQueryComplete());
                    }
                    return;
                }
                SportDescriptionJson desc = getSportDesc(sport);
                List<SportPeriod> list = new ArrayList<>();
                SportPeriod current = null;
                for (PeriodJson pj : periods) {
                    SportPeriod p = findPeriod(pj.getPeriodId());
                    if (p == null) {
                        p = new SportPeriod(desc);
                    }
                    p.update(pj);
                    p.setCurrentPeriod(false);
                    // The first period the server marks active becomes current; when none is
                    // active, the first listed period is used instead.
                    if (current == null && pj.getActive()) {
                        current = p;
                    }
                    list.add(p);
                }
                if (current == null && list.size() > 0) {
                    current = list.get(0);
                }
                if (current != null) {
                    current.setCurrentPeriod(true);
                }
                mPeriods = list;
                notifyCallbacks(cb -> cb.onPeriodPopulated());

                // A null selection, or one from another sport or no longer listed, is replaced by
                // the current period. A selection that is still listed reloads only when it
                // reports that it needs an update.
                if (!list.contains(mSelectedPeriod)) {
                    setSelectedPeriod(current, false);
                } else if (mSelectedPeriod.getNeedsUpdate()) {
                    loadPeriod(mSelectedPeriod, true);
                }
            }
        });
    }

    /**
     * Linear search by id over the current list; null when the id is absent.
     */
    private SportPeriod findPeriod(int id) {
        for (SportPeriod p : mPeriods) {
            if (p.getID() == id) {
                return p;
            }
        }
        return null;
    }

    /**
     * Loads a period's slates, games and salaries, and then its reports. refresh is set when the
     * period was loaded before and the server has newer data.
     */
    private void loadPeriod(final SportPeriod p, final boolean refresh) {
        // Returns early when tryAcquireSalaryQueryPending reports true. The pending mark is
        // cleared at the end of loadGamesAndSalaries, or just before moving to another sport
        // below.
        if (p.tryAcquireSalaryQueryPending()) {
            return;
        }
        get(periodPath("slates", p), listOf(SlateJson.class), new Loaded<List<SlateJson>>() {
            @Override
            public void loaded(final List<SlateJson> slates) {
                // Only during the first load, with no sport picked by the user, and only for the
                // selected period: when none of its slates belongs to the app's site, the next
                // sport in the list is tried instead.
                if (!mInitialized && !mSportChosen && p == mSelectedPeriod && !siteHasSlates(slates)) {
                    SportDescriptionJson next = nextSport(p.getSport());
                    if (next != null) {
                        // Cleared first so the period can load again if it is selected later;
                        // selectSport is called without notify, so screens see only the sport that
                        // finally loads.
                        p.clearSalaryQueryPending();
                        selectSport(next.getSport(), false);
                        return;
                    }
                }
                // A failed slates request keeps the period's previous slates, and the load still
                // goes on to games and salaries.
                if (slates != null) {
                    p.setSlates(slates);
                }
                loadGamesAndSalaries(p, refresh);
            }
        });
    }

    /**
     * True when a slate is for the app's site (or names no site).
     */
    private boolean siteHasSlates(List<SlateJson> slates) {
        // A slate with site 0 counts for every site. A null or empty list gives false.
        int site = AppSpecificBase.getInstance().getSalarySiteId();
        if (slates != null) {
            for (SlateJson s : slates) {
                if (s.mDailySite == site || s.mDailySite == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private SportDescriptionJson nextSport(SportType sport) {
        // The loop stops before the last element, so the last sport, or a sport not in the list,
        // gives null. With sports [A, B, C], nextSport(B) is C and nextSport(C) is null.
        for (int i = 0; i < mSports.size() - 1; i++) {
            if (mSports.get(i).getSport() == sport) {
                return mSports.get(i + 1);
            }
        }
        return null;
    }

    /**
     * The three requests run one after another, not in parallel, so all three results are in hand
     * at once. Each step runs even when the previous one failed and passed null.
     */
    private void loadGamesAndSalaries(final SportPeriod p, final boolean refresh) {
        get(periodPath("games", p), listOf(GameInfoJson.class), new Loaded<List<GameInfoJson>>() {
            @Override
            public void loaded(final List<GameInfoJson> games) {
                get(periodPath("salaries", p), listOf(SalaryInfo.class), new Loaded<List<SalaryInfo>>() {
                    @Override
                    public void loaded(final List<SalaryInfo> salaries) {
                        get(reportPath(p, "salariesmap"), SlateSalariesMapJson.class, new Loaded<SlateSalariesMapJson>() {
                            @Override
                            public void loaded(SlateSalariesMapJson map) {
                                p.clearSalaryQueryPending();
                                // The period counts as loaded only when both games and salaries
                                // arrived; a null salaries map is allowed and stored as null.
                                boolean loaded = games != null && salaries != null;
                                if (loaded) {
                                    applySalaries(p, games, salaries, map);
                                }
                                onPeriodLoaded(p, refresh, loaded);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Replaces the period's games and salaries. Existing GameInfo and SalaryInfo objects take the
     * new values, so the games filter and references held by the screens stay valid.
     */
    private void applySalaries(SportPeriod p, List<GameInfoJson> games, List<SalaryInfo> salaries, SlateSalariesMapJson map) {
        // Previous games keyed by game id, so a game that appears again keeps its GameInfo object.
        HashMap<Integer, GameInfo> oldGames = new HashMap<>();
        for (GameInfo gi : p.getGameInfoListForPeriod()) {
            oldGames.put(gi.getGameId(), gi);
        }
        // The previous salaries are handed to addSalaries, so existing SalaryInfo objects take the
        // new values instead of being replaced.
        HashMap<Integer, SalaryInfo> oldSalaries = p.getSalaryDictCopy();
        // The selected lineup is taken before p.clear and set again after the new salaries are in.
        Lineup selectedLineup = p.getSelectedLineup();

        p.clear(false);
        // A game id that was not there before is added from its JSON; a known id updates and
        // re-adds its existing GameInfo.
        for (GameInfoJson g : games) {
            GameInfo gi = oldGames.get(g.mGameId);
            if (gi != null) {
                gi.update(g);
                p.addGame(gi);
            } else {
                p.addGame(g);
            }
        }
        if (map != null) {
            // Converted before it is stored, so the period only ever holds the variant form.
            map.convertToVariantDict();
        }
        p.setSalariesMap(map);
        // Rows a non-member may not see come locked: the list counts as truncated by that many.
        int locked = 0;
        for (SalaryInfo si : salaries) {
            // For example, 3 locked rows out of 200 pass truncated as true with a count of 3; with
            // no locked rows it is false and 0.
            locked += si.getLocked() ? 1 : 0;
        }
        p.addSalaries(salaries, oldSalaries, locked > 0, locked);
        // Variants are applied for the selected slate only after the salaries are added, since
        // they act on those rows.
        p.applyVariants(p.getSelectedSlate());
        p.setSelectedLineup(selectedLineup);
    }

    /**
     * A successful load marks the period populated, applies the hated players saved on the device,
     * and builds the player stats. Those steps run for any period, selected or not.
     */
    private void onPeriodLoaded(SportPeriod p, boolean refresh, boolean loaded) {
        if (loaded) {
            p.setWasPopulated();
            restoreExcludedPlayers(p);
            createStatInfos(p);
        }
        // A period that is not selected when its data arrives gets no callbacks and no reports;
        // setSelectedPeriod republishes it later.
        if (p == mSelectedPeriod) {
            mInitialized |= loaded;
            notifyCallbacks(cb -> cb.onPeriodPopulated());
            refreshSalaryAdapter(false);
            notifyCallbacks(cb -> cb.onSalaryQueryComplete());
            // refresh means the data replaced an earlier load, which the screens get as an extra
            // tick.
            if (refresh) {
                notifyCallbacks(cb -> cb.onSalaryUpdateTick());
            }
            if (loaded) {
                loadReports(p);
            }
        }
    }

    /**
     * A failure for one player is reported and the remaining players still get their stats.
     */
    private void createStatInfos(SportPeriod p) {
        for (SalaryInfo si : p.getSalaryList()) {
            try {
                si.createStatInfos(p);
            } catch (Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    }

    /**
     * Loads the period's reports. When the last of those that feed the player rows is in, the
     * stats are rebuilt and the screens told the salary data changed.
     */
    private void loadReports(final SportPeriod p) {
        // Must equal the number of report calls below that are given rowsDone (eight). Each of
        // them decrements it once, even on failure, because report runs after in a finally block.
        // A smaller number rebuilds too early, and a larger one never rebuilds.
        final int[] pending = {8};
        final Runnable rowsDone = () -> {
            // The rebuild and broadcast happen only if the period is still selected when the last
            // of the eight replies arrives.
            if (--pending[0] == 0 && p == mSelectedPeriod) {
                createStatInfos(p);
                refreshSalaryAdapter(false);
                notifyCallbacks(cb -> cb.onSalaryDataUpdated());
            }
        };
        // Captured at the start, so the team and contest replies are applied only when the user
        // has not switched sport since.
        final SportType sport = p.getSport();

        report(p, "usermods", listOf(UserProjectionModification.class), (List<UserProjectionModification> r) -> p.updateUserMods(r), rowsDone);
        report(p, "lovehate", listOf(LoveHateItem.class), (List<LoveHateItem> r) -> {
            p.setLoveHateItems(r);
            notifyCallbacks(cb -> cb.onMostLovedOrHatedUpdated(true));
        }, rowsDone);
        report(p, "ownership", OwnershipPeriodReportJson.class, (OwnershipPeriodReportJson r) -> p.setOwnershipReport(r), rowsDone);
        // A period the server has no matchup data for has none, not a missing list: the filter sheets list them.
        if (p.getMatchupData() == null) {
            p.setMatchups(new ArrayList<>());
        }
        report(p, "matchups", listOf(PeriodMatchupDataJson.class), (List<PeriodMatchupDataJson> r) -> p.setMatchups(r), rowsDone);
        report(p, "chatsummary", listOf(ChatSummaryItemJson.class), (List<ChatSummaryItemJson> r) -> p.setChatSummary(r), rowsDone);
        report(p, "newssummary", listOf(NewsSummaryItemJson.class), (List<NewsSummaryItemJson> r) -> p.setNewsSummary(r), rowsDone);
        report(p, "salarychanges", SalaryChangesSummaryJson.class, (SalaryChangesSummaryJson r) -> p.setSalaryChanges(r), rowsDone);
        report(p, "salarycomp", SalaryComparisonSummaryDictJson.class, (SalaryComparisonSummaryDictJson r) -> p.setSalaryCompSummary(r), rowsDone);

        // The reports from here on do not count toward rowsDone, so they never delay the rebuild
        // of the player rows.
        report(p, "perfectlineups", listOf(PerfectLineupJson.class), (List<PerfectLineupJson> r) -> {
            p.setPerfectLineups(r);
            notifyCallbacks(cb -> cb.onTopScoresUpdated());
        }, null);
        report(p, "news", listOf(NewsItemJson.class), (List<NewsItemJson> r) -> {
            p.setNews(r);
            p.setNewsUpdated();
            notifyCallbacks(cb -> cb.onNewsItemsUpdated(NavItemEnum.PlayerUpdates));
        }, null);
        report(p, "newsletter", NewsLetterJson.class, (NewsLetterJson r) -> p.setNewsLetter(r), null);
        report(p, "projectionchanges", ProjectionChangeContainer.class, (ProjectionChangeContainer r) -> p.setProjectionChanges(r), null);
        report(p, "dashboard", DailyDashboardJson.class, (DailyDashboardJson r) -> p.setDailyDashboard(r), null);
        report(p, "props", PropBetContainerJson.class, (PropBetContainerJson r) -> {
            // Props for a period that is no longer selected are dropped, but onPropQueryComplete
            // still fires through the after step.
            if (p == mSelectedPeriod) {
                r.initBets();
                p.setProps(r);
                p.setSportBooks();
                p.setPropTeams();
                refreshPropAdapter(false);
            }
        }, () -> notifyCallbacks(cb -> cb.onPropQueryComplete()));
        report(p, "teams", listOf(TeamSmallJson.class), (List<TeamSmallJson> r) -> {
            if (sport == mSelectedSport) {
                // Teams are merged into the map by id, not replacing it, so entries from earlier
                // periods of the same sport remain.
                for (TeamSmallJson t : r) {
                    mTeams.put(t.Id, t);
                }
            }
        }, null);
        report(p, "teamrecords", listOf(TeamSeasonRecordJson.class), (List<TeamSeasonRecordJson> r) -> {
            if (sport == mSelectedSport) {
                for (TeamSeasonRecordJson t : r) {
                    mTeamRecords.put(t.mTeamId, t);
                }
            }
        }, null);
        report(p, "bbcontests", listOf(BestBallContest.class), (List<BestBallContest> r) -> {
            if (sport == mSelectedSport) {
                mBBContests = r;
                // A contest the user already chose is kept across reloads; the first contest is
                // picked only when none is selected.
                if (mBBContestId == 0 && r.size() > 0) {
                    mBBContestId = r.get(0).Id;
                }
                notifyCallbacks(cb -> cb.onBestBallPeriodChanged());
                // Loads the salaries of the contest now selected, as the contest list may just
                // have set it.
                queryBestBallSalaries();
            }
        }, null);

        // The flag goes up before the request and is lowered in after, so the is-querying getters
        // are true for the whole request, success or failure.
        mQueryingDefenseVsPos = true;
        report(p, "dvoa", DVOARootJson.class, (DVOARootJson r) -> p.setDefenseVsPosMatchup(r), () -> mQueryingDefenseVsPos = false);
        mQueryingDinger = true;
        report(p, "dinger", DingerReportJson.class, (DingerReportJson r) -> p.setDingerReport(r), () -> mQueryingDinger = false);
        // loadReports runs only for the selected period, so the daily matchup queryDailyMatchup
        // loads from mSelectedPeriod belongs to this same period.
        queryDailyMatchup(true);
    }

    /**
     * Loads one report of the period; handler gets only a loaded report, after runs in any case.
     */
    private <T> void report(SportPeriod p, String kind, Type type, final Loaded<T> handler, final Runnable after) {
        get(reportPath(p, kind), type, (T r) -> {
            try {
                if (r != null) {
                    handler.loaded(r);
                }
            } finally {
                if (after != null) {
                    after.run();
                }
            }
        });
    }

    /**
     * Starts loading the selected period's daily matchup when force is set (and none is loading),
     * and returns the one loaded so far.
     */
    public DailyMatchupBase queryDailyMatchup(boolean force) {
        final SportPeriod p = mSelectedPeriod;
        if (p == null) {
            return null;
        }
        Class<? extends DailyMatchupBase> type = null;
        // Only these sports have a daily matchup class; for any other sport, type stays null and
        // no request is made.
        switch (p.getSport()) {
            case Baseball:
                type = BaseballDailyMatchupJson.class;
                break;
            case Basketball:
            case CollegeBasketball:
            case WNBA:
                type = DailyMatchupBasketballJson.class;
                break;
            case Football:
            case CollegeFootball:
            case CanadianFootball:
                type = FootballWeeklyMatchupJson.class;
                break;
        }
        // A load already in flight blocks a second one, because mQueryingDailyMatchup is cleared
        // only in the after step.
        if (force && type != null && !mQueryingDailyMatchup) {
            mQueryingDailyMatchup = true;
            report(p, "dailymatchup", type, (DailyMatchupBase r) -> {
                p.setDailyMatchup(r);
                if (p == mSelectedPeriod) {
                    notifyCallbacks(cb -> cb.onSalaryDataUpdated());
                }
            }, () -> mQueryingDailyMatchup = false);
        }
        // Returns the period's stored value straight away, before a request just started can
        // finish.
        return p.getDailyMatchup();
    }

    public boolean isQueryingDailyMatchup() {
        return mQueryingDailyMatchup;
    }

    public boolean isQueryingDefenseVsPosMatchup() {
        return mQueryingDefenseVsPos;
    }

    public boolean isQueryingDingerReport() {
        return mQueryingDinger;
    }

    /**
     * Loads the popup stats of one player (from any thread); the screens are told when they are in.
     */
    public void queryDetailedPlayerStats(final SalaryInfo si) {
        // The request goes straight to WebRequests rather than through get, so it does not count
        // toward the active queries or refresh completion.
        final SportPeriod p = mSelectedPeriod;
        if (si == null || p == null) {
            return;
        }
        WebRequests.GetData(mContext, reportPath(p, "playerstats") + "&player=" + si.getPlayerId(), PlayerPopupSummaryJson.class,
                new WebRequests.WebRequestCallback<PlayerPopupSummaryJson>() {
                    @Override
                    public void onCompleted(PlayerPopupSummaryJson result) {
                        si.setPopupDetails(result, si.getActiveVariantId());
                        // The same result is also kept, wrapped, as the best-ball container's
                        // latest popup, so sheets reading latestPopup see the latest player too.
                        BestBallPlayerSalaryContainer.BestBallPopupJson popup = new BestBallPlayerSalaryContainer.BestBallPopupJson();
                        popup.info = result;
                        mBBSalaries.latestPopup = popup;
                        notifyCallbacks(cb -> cb.onSalaryDetailsUpdated());
                    }

                    // A failure changes nothing and sends no callback.
                    @Override
                    public void onFailed(Exception e) {
                    }
                });
    }

    /**
     * Reloads the selected sport's periods, and the selected period when the server has newer
     * data. Without force it does so only when the last query is older than five minutes. A forced
     * query (pull to refresh) is reported through onRefreshStarted and onRefreshComplete.
     */
    public void queryIfStale(boolean force) {
        long now = System.currentTimeMillis();
        // With the last query at time t, a non-forced call at t plus 4 minutes returns here, while
        // one at t plus 6 minutes reloads.
        if (!force && now - mLastQueryTime < fStaleMillis) {
            return;
        }
        mLastQueryTime = now;
        if (force) {
            // Set before any request starts. Both branches below start at least one request
            // through get, whose last completion clears the flag and sends onRefreshComplete.
            mRefreshing = true;
            notifyCallbacks(cb -> cb.onRefreshStarted());
        }
        // Without a sports list or a selected sport, the whole chain starts over; otherwise only
        // the periods reload.
        if (mSports.isEmpty() || mSelectedSport == null) {
            querySportInitData(true);
        } else {
            loadPeriods(mSelectedSport);
        }
        // The profile is checked on every reload as well, and fetched only when it is stale.
        queryProfileIfStale(null);
    }

    public int getActiveQueryCount() {
        return mActiveQueryCount;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Hands back the user's profile, loading it first when it is missing, older than five minutes
     * or from before a sign in or out.
     */
    public void queryProfileIfStale(final WebRequests.WebRequestCallback<NorbeVikUserProfileJson> callback) {
        // A cached profile is reused only while it exists, the login state has not changed since
        // it was fetched, and it is under five minutes old; the callback then runs synchronously.
        if (mUserProfile != null && mProfileLoggedIn == WebRequests.getIsLoggedIn()
                && System.currentTimeMillis() - mProfileTime < fStaleMillis) {
            if (callback != null) {
                callback.onCompleted(mUserProfile);
            }
            return;
        }
        WebRequests.GetUserProfile(mContext, new WebRequests.WebRequestCallback<NorbeVikUserProfileJson>() {
            @Override
            public void onCompleted(NorbeVikUserProfileJson result) {
                mUserProfile = result;
                mProfileTime = System.currentTimeMillis();
                mProfileLoggedIn = WebRequests.getIsLoggedIn();
                // Salaries hold back (lock) rows for non-members only: after a sign-in, purchase or logout the selected
                // period loads again for the new membership.
                if (result != null && mSelectedPeriod != null && mSelectedPeriod.getWasPopulated()
                        && result.isSubscribed() == mSelectedPeriod.getSalariesTruncated()) {
                    loadPeriod(mSelectedPeriod, true);
                }
                if (callback != null) {
                    callback.onCompleted(result);
                }
            }

            @Override
            public void onFailed(Exception e) {
                // Signed out: the profile of the last user no longer applies.
                if (!WebRequests.getIsLoggedIn()) {
                    mUserProfile = null;
                }
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        });
    }

    /**
     * Null until the signed-in user's profile has loaded.
     */
    public NorbeVikUserProfileJson getUserProfile() {
        return mUserProfile;
    }

    /**
     * The banners loaded so far; force (or a first call) loads them again, and onBannersUpdated
     * follows.
     */
    public List<PromotionBannerJson> queryPromoBanners(boolean force) {
        // One request at a time. A failed reply still marks the banners loaded, so only a forced
        // call asks again; the previous list is kept on failure.
        if ((force || !mBannersLoaded) && !mBannersQuerying) {
            mBannersQuerying = true;
            get("api/promobanners", listOf(PromotionBannerJson.class), (List<PromotionBannerJson> r) -> {
                mBannersQuerying = false;
                mBannersLoaded = true;
                if (r != null) {
                    mBanners = r;
                    notifyCallbacks(cb -> cb.onBannersUpdated());
                }
            });
        }
        // Returns the list held now, which is still the old list when a new request was just
        // started.
        return mBanners;
    }

    public boolean isBannersHidden() {
        // Stored in preferences, so the choice outlasts the process; setting it sends no callback.
        return PrefSingleton.getInstance().getPreferenceBool(fBannersHiddenKey, false);
    }

    public void setBannersHidden(boolean hidden) {
        PrefSingleton.getInstance().writePreferenceBool(fBannersHiddenKey, hidden);
    }

    /**
     * Drops the loaded data of every period but the selected one; they load again when selected.
     */
    public void freeNonCriticalMemory() {
        // The selected period keeps its data; the others load again through setSelectedPeriod when
        // chosen.
        for (SportPeriod p : mPeriods) {
            if (p != mSelectedPeriod) {
                p.clear(true);
            }
        }
        mBBSalaries.latestPopup = null;
    }

    // endregion

    // region Sports and periods

    public SportType getSelectedSport() {
        return mSelectedSport;
    }

    public List<SportDescriptionJson> getSportsList() {
        return mSports;
    }

    /**
     * Null when the sport is not in the loaded list, including before the sports list arrives.
     */
    public SportDescriptionJson getSportDesc(SportType sport) {
        for (SportDescriptionJson desc : mSports) {
            if (desc.getSport() == sport) {
                return desc;
            }
        }
        return null;
    }

    public List<SportPeriod> getPeriods() {
        return mPeriods;
    }

    public SportPeriod getSelectedPeriod() {
        return mSelectedPeriod;
    }

    /**
     * The sport's current period (the one the server marks active).
     */
    public SportPeriod getLatestPeriod() {
        // Falls back to the selected period when no period is marked current, for example while
        // the list is empty.
        for (SportPeriod p : mPeriods) {
            if (p.getIsCurrentPeriod()) {
                return p;
            }
        }
        return mSelectedPeriod;
    }

    public void setSelectedPeriod(SportPeriod period, boolean fromUser) {
        if (period == null) {
            return;
        }
        // onPeriodChanged is sent only for a different period; selecting the same one again still
        // republishes or reloads it below.
        boolean changed = period != mSelectedPeriod;
        mSelectedPeriod = period;
        if (changed) {
            notifyCallbacks(cb -> cb.onPeriodChanged());
        }
        // A period never populated, or populated with no salaries, loads from the backend.
        // Otherwise its lists are rebuilt from memory and both query-complete callbacks fire at
        // once.
        if (!period.getWasPopulated() || period.getSalaryListCount() == 0) {
            loadPeriod(period, false);
        } else {
            notifyCallbacks(cb -> cb.onPeriodPopulated());
            refreshSalaryAdapter(false);
            refreshPropAdapter(false);
            notifyCallbacks(cb -> cb.onSalaryQueryComplete());
            notifyCallbacks(cb -> cb.onPropQueryComplete());
        }
    }

    public TeamSmallJson getTeamSmallItem(int teamId) {
        return mTeams.get(teamId);
    }

    public TeamSeasonRecordJson getTeamSeasonRecord(int teamId) {
        return mTeamRecords.get(teamId);
    }

    // endregion

    // region Player list, sorting and filters

    /**
     * Filters the selected slate's players with the current filter, sorts them and hands the list
     * to the screens. sortChanged is set when a sort change caused the refresh.
     */
    public void refreshSalaryAdapter(boolean sortChanged) {
        // A refresh not caused by a sort change records the current sort as the previous one.
        // After a sort change, the previous values set by rememberSort are kept for the screens to
        // compare.
        mPlayerModeChanged = sortChanged;
        if (!sortChanged) {
            mPrevSortMode = getSortMode();
            mLastAdvancedSortMode = mCurrentFilter.mAdvancedSortMode;
            mLastAdvancedSortCol = mCurrentFilter.mAdvancedSortCol;
        }
        final List<SalaryInfo> list = new ArrayList<>();
        SportPeriod p = mSelectedPeriod;
        if (p != null) {
            // The name search is copied into the filter just before filtering, so the filter
            // always applies the latest search.
            mCurrentFilter.mPlayerName = mNameFilter;
            p.updateFilterOnAdapter(list, mCurrentFilter, p.getSport(), true, null);
            sortSalaryList(list);
        }
        mLastProjectionsIndex = 0;
        // The scroll target is looked for only when fScrollToId is positive; otherwise, or when
        // the player is not listed, the index stays 0.
        for (int i = 0; i < list.size() && ExtrasTracking.fScrollToId > 0; i++) {
            if (list.get(i).getPlayerId() == ExtrasTracking.fScrollToId) {
                mLastProjectionsIndex = i;
                break;
            }
        }
        // A new list is built on every refresh, so listeners may keep it without it changing under
        // them.
        notifyCallbacks(cb -> cb.onSalaryListUpdated(list));
        if (sortChanged) {
            notifyCallbacks(cb -> cb.onSortModeUpdated());
        }
    }

    public void refreshSalaryAdapter() {
        refreshSalaryAdapter(false);
    }

    /**
     * Applies the games filter (and any other change of the current filter) to the lists.
     */
    public void updateGamesFilter() {
        refreshSalaryAdapter(false);
        refreshPropAdapter(false);
    }

    public void sortSalaryList(List<SalaryInfo> list) {
        sortByManual(list, getSortMode());
    }

    public void sortByManual(List<SalaryInfo> list, PlayerSortMode mode) {
        Collections.sort(list, getComparator(mode));
    }

    /**
     * SortByProjection, SortByVegasLineAbsolute and SortByPosition have no case of their own and
     * use the default projection comparator. The selected period may be null for the comparators
     * that take it.
     */
    private Comparator<SalaryInfo> getComparator(PlayerSortMode mode) {
        SportPeriod p = mSelectedPeriod;
        switch (mode) {
            case SortBySalary:
                return new SortBySalary();
            case SortByValue:
                return new SortByValueSorter();
            case SortByLove:
                return new SortByLove();
            case SortByHate:
                return new SortByHate();
            case SortByComments:
                return new SortByComments();
            case SortByAlerts:
                return new SortByAlertCount();
            case SortBySalaryChanges:
                return new SortBySalaryChanges(p);
            case SortBySalaryComp:
                // Salary comparison uses the app's own salary site.
                return new SortBySalaryComp(p, DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId()));
            case SortByScored:
                return new SortByScored();
            case SortByOwnership:
            case SortByPOwn:
                return new SortByProjectedOwnership(p);
            case SortByMlbLineupOrder:
            case SortByNhlLine:
                return new SortByMlbBattingOrderSorter();
            case SortByFloor:
                return new SortByFloorSorter();
            case SortByCeiling:
                return new SortByCeilingSorter();
            case SortByFloorValue:
                return new SortByFloorValueSorter();
            case SortByCeilingValue:
                return new SortByCeilingValueSorter();
            case SortByConsistent:
                return new SortByConsistent();
            case SortBySic:
                return new SortBySicSorter();
            case SortByMatchupRank:
                return new SortByMatchupRankSorter();
            case SortByScore:
                return new SortByStarScoreSorter();
            case SortByWinPct:
            case SortByVegas:
            case SortByVegasTotalPts:
                // All three order by the team's money line.
                return new SortByWinPercent();
            case SortByNhlPPL:
                return new SortByNHLPowerPlayLineSorter();
            case SortByDailyMatchupScore:
                return new SortByDailyMatchupScore(p);
            case SortByAdvanced:
                // The advanced comparator takes the current filter's matchup data set and column,
                // looked up in the selected period.
                return new SortByAdvanced(getSelectedAdvancedSortMode(), getSelectedAdvancedSortModeCol());
            case SortByAggregateProjection:
                return new SortByAggregateProjectionSorter();
            case SortByAggregateProjectionDiff:
                return new SortByAggregateProjectionDiffSorter();
            case SortByFFPGSzn:
                return new SortByFFPGSznSorter();
            case SortByLeverage:
                return new SortByLeverage(p);
            case SortBySafety:
                return new SortBySafety(p);
            case SortByImpliedPoints:
                return new SortByImpliedPoints();
            default:
                return new SortByProjection();
        }
    }

    public PlayerSortMode getSortMode() {
        // A filter with no sort, such as one saved without it, reads as SortByProjection.
        return mCurrentFilter.mSortMode != null ? mCurrentFilter.mSortMode : PlayerSortMode.SortByProjection;
    }

    public PlayerSortMode getPrevPlayerSortMode() {
        return mPrevSortMode;
    }

    public boolean wasPlayerModeChanged() {
        return mPlayerModeChanged;
    }

    /**
     * Runs before every change of the current sort, so the previous-sort getters describe the sort
     * in force just before the change.
     */
    private void rememberSort() {
        mPrevSortMode = getSortMode();
        mLastAdvancedSortMode = mCurrentFilter.mAdvancedSortMode;
        mLastAdvancedSortCol = mCurrentFilter.mAdvancedSortCol;
    }

    public void setSortMode(PlayerSortMode mode) {
        rememberSort();
        mCurrentFilter.mSortMode = mode;
        if (mode != PlayerSortMode.SortByAdvanced) {
            // Another sort leaves the matchup data set, whose columns the rows show while it is chosen.
            mCurrentFilter.mAdvancedSortMode = null;
            mCurrentFilter.mAdvancedSortCol = -1;
        }
        refreshSalaryAdapter(true);
    }

    /**
     * Sorts by a column of one of the period's matchup data sets; a null id leaves the advanced
     * sort for the mode used before it.
     */
    public void setAdvancedSortMode(String id, int col, boolean refresh) {
        // rememberSort runs first, so mPrevSortMode is the sort in force at the call. With a null
        // id, an active advanced sort falls back to SortByProjection, while any other sort stays
        // as it is.
        rememberSort();
        mCurrentFilter.mAdvancedSortMode = id;
        mCurrentFilter.mAdvancedSortCol = col;
        if (id != null) {
            mCurrentFilter.mSortMode = PlayerSortMode.SortByAdvanced;
        } else if (mPrevSortMode == PlayerSortMode.SortByAdvanced) {
            mCurrentFilter.mSortMode = PlayerSortMode.SortByProjection;
        }
        // Without refresh nothing is rebuilt, but the previous sort has already been recorded.
        if (refresh) {
            refreshSalaryAdapter(true);
        }
    }

    public String getAdvancedSortMode() {
        return mCurrentFilter.mAdvancedSortMode;
    }

    public String getLastAdvancedSortMode() {
        return mLastAdvancedSortMode;
    }

    public PeriodMatchupDataJson getSelectedAdvancedSortMode() {
        return getSelectedAdvancedSortMode(mCurrentFilter.mAdvancedSortMode);
    }

    public PeriodMatchupDataJson getSelectedAdvancedSortMode(String id) {
        return (id != null && mSelectedPeriod != null) ? mSelectedPeriod.findMatchupDataItem(id) : null;
    }

    public int getSelectedAdvancedSortModeCol() {
        return mCurrentFilter.mAdvancedSortCol;
    }

    public int getLastSelectedAdvancedSortModeCol() {
        return mLastAdvancedSortCol;
    }

    public FilterOptionsJson getCurrentFilter() {
        return mCurrentFilter;
    }

    /**
     * Sport from the current selection; the locked and closed prop toggles start from preferences,
     * defaulting to false.
     */
    private FilterOptionsJson newFilter() {
        FilterOptionsJson f = new FilterOptionsJson();
        f.mSport = mSelectedSport;
        f.mShowLocked = PrefSingleton.getInstance().getPreferenceBool("showlockedprops", false);
        f.mShowClosed = PrefSingleton.getInstance().getPreferenceBool("showclosedprops", false);
        return f;
    }

    /**
     * Makes f (e.g. a saved filter) the current filter, with its sort.
     */
    public void setCurrentFilter(FilterOptionsJson f) {
        // f itself becomes the current filter, not a copy, so later filter changes are made on f.
        // A filter without a sport gets the selected one.
        rememberSort();
        mCurrentFilter = f;
        if (f.mSport == null) {
            f.mSport = mSelectedSport;
        }
        // Refreshed as a sort change, so the previous sort from rememberSort survives and
        // onSortModeUpdated fires.
        refreshSalaryAdapter(true);
        refreshPropAdapter(false);
        notifyCallbacks(cb -> cb.onPositionFilterChanged());
    }

    /**
     * Replaces the current filter with an empty one that keeps the sort, clears the search and
     * includes every game of the period again.
     */
    public void clearActiveFilters() {
        if (mSelectedPeriod != null) {
            for (GameInfo gi : mSelectedPeriod.getGameInfoListForPeriod()) {
                gi.setIncluded(true, true);
            }
        }
        // The new filter keeps only the player sort and advanced column; all other fields take
        // their defaults, including the prop filters.
        FilterOptionsJson f = newFilter();
        f.mSortMode = mCurrentFilter.mSortMode;
        f.mAdvancedSortMode = mCurrentFilter.mAdvancedSortMode;
        f.mAdvancedSortCol = mCurrentFilter.mAdvancedSortCol;
        mCurrentFilter = f;
        mNameFilter = null;
        // updateGamesFilter rebuilds both the player and the prop lists with the new filter.
        updateGamesFilter();
        notifyCallbacks(cb -> cb.onFiltersCleared());
    }

    public PositionFilter getPositionFilter() {
        return mCurrentFilter.mPosition;
    }

    public void setPositionFilter(PositionFilter filter) {
        mCurrentFilter.mPosition = filter;
        refreshSalaryAdapter(false);
        notifyCallbacks(cb -> cb.onPositionFilterChanged());
    }

    public int getSalaryFilterMin() {
        return mCurrentFilter.mMinSalary;
    }

    public int getSalaryFilterMax() {
        return mCurrentFilter.mMaxSalary;
    }

    public void setSalaryRangeFilter(Integer min, Integer max) {
        mCurrentFilter.mMinSalary = min;
        mCurrentFilter.mMaxSalary = max;
        refreshSalaryAdapter(false);
    }

    public int getProjFilterMin() {
        // The cast drops any fraction of the stored bound before it is handed to the range
        // control.
        return (int) mCurrentFilter.mMinProjection;
    }

    public int getProjFilterMax() {
        return (int) mCurrentFilter.mMaxProjection;
    }

    public void setProjectionRangeFilter(Integer min, Integer max) {
        mCurrentFilter.mMinProjection = min;
        mCurrentFilter.mMaxProjection = max;
        refreshSalaryAdapter(false);
    }

    public boolean getShowingAdjustmentsOnly() {
        return mCurrentFilter.mShowOnlyAdjustedPlayers;
    }

    public void setShowingAdjustmentsOnly(boolean adjustedOnly) {
        mCurrentFilter.mShowOnlyAdjustedPlayers = adjustedOnly;
        refreshSalaryAdapter(false);
    }

    public boolean getExcludeInjuredPlayers() {
        return mCurrentFilter.mExcludeInjuredPlayers;
    }

    public void setExcludeInjuredPlayers(boolean exclude) {
        mCurrentFilter.mExcludeInjuredPlayers = exclude;
        refreshSalaryAdapter(false);
    }

    /**
     * Number of stat (matchup) filters in the current filter, used as a count of active filters.
     */
    public int getActiveStatFiltersCount() {
        return mCurrentFilter.mMatchupFilters.size();
    }

    public int getGroupFiltersCount() {
        return mCurrentFilter.mGroupFilters.size();
    }

    public String getNameFilter() {
        return mNameFilter;
    }

    public void setNameFilter(String name) {
        mNameFilter = name;
        refreshSalaryAdapter(false);
    }

    public int getHightlightStatIndex() {
        return mHighlightStatIndex;
    }

    /**
     * Only stored; no list is rebuilt and no callback is sent.
     */
    public void setHighlightStatIndex(int index) {
        mHighlightStatIndex = index;
    }

    public void setHighlightStatIndexProps(int index) {
        mHighlightStatIndexProps = index;
    }

    /**
     * The row of the player a launch asked to show (ExtrasTracking.fScrollToId) in the last list
     * handed out, else 0.
     */
    public int getLastProjectionsIndex() {
        return mLastProjectionsIndex;
    }

    // endregion

    // region Props

    /**
     * Filters and sorts the selected period's prop wagers and hands them to the screens.
     */
    public void refreshPropAdapter(boolean sortChanged) {
        // Same previous-state rule as refreshSalaryAdapter. Only the props' advanced column is
        // recorded as previous, not the data set id.
        mPropModeChanged = sortChanged;
        if (!sortChanged) {
            mPrevPropSortMode = mPropSortMode;
            mPrevPropSortModeDFS = mPropSortModeDFS;
            mLastAdvancedSortColProps = mAdvancedSortColProps;
        }
        final List<SportPropWagerJson> list = new ArrayList<>();
        SportPeriod p = mSelectedPeriod;
        // No list is built until the period's props are loaded; an empty list is still sent, so
        // the screens clear.
        if (p != null && p.propsLoaded()) {
            mCurrentFilter.mPlayerNameProp = mPropNameFilter;
            p.updateFilterOnPropAdapter(list, mCurrentFilter, p.getSport());
            Collections.sort(list, getPropComparator());
        }
        notifyCallbacks(cb -> cb.onPropWagerListUpdated(list));
        if (sortChanged) {
            notifyCallbacks(cb -> cb.onSortModeUpdated());
        }
    }

    /**
     * SortByDFS reuses a player sort on the wagers, and SortByChat is the DFS comparator fixed to
     * comments. Modes without a case of their own fall to the default, which sorts by propValue.
     */
    private Comparator<SportPropWagerJson> getPropComparator() {
        switch (mPropSortMode) {
            case SortByDFS:
                return new SortByDFSStat(mPropSortModeDFS, getSelectedAdvancedSortModeProps(), mAdvancedSortColProps);
            case SortByChat:
                return new SortByDFSStat(PlayerSortMode.SortByComments, null, -1);
            case SortByConsensusProj:
                return new SortByConsensusStatProj();
            case SortByConsensusEdgePct:
                return new SortByConsensusEdgePct();
            case SortByEdgeScored:
                return new SortByFinalDiff();
            case SortBySeasonAvg:
                return new SortBySeasonAvg();
            case SortByUnderVote:
                return new SortByUnderVotes();
            default:
                // Highest first, then the higher id.
                return (a, b) -> {
                    // b is compared before a for descending order. With values 3.5 and 2.0, the
                    // 3.5 prop comes first; with equal values and ids 10 and 7, id 10 comes first.
                    int c = Double.compare(propValue(b), propValue(a));
                    return c != 0 ? c : Integer.compare(b.getId(), a.getId());
                };
        }
    }

    /**
     * The value each default-sorted prop mode orders by; SortByProj and any mode not listed use
     * the line-star stat projection.
     */
    private double propValue(SportPropWagerJson w) {
        switch (mPropSortMode) {
            case SortByOULine:
                return w.getOverUnderValue();
            case SortByAlertX:
                return w.getAlertX();
            case SortByEdgePct:
                return w.getEdgePct();
            case SortByEdgeDiff:
                return w.getEdgeDiff();
            case SortByBestLine:
                return w.getBestOdds();
            case SortByConsensus:
                return w.getConsensusOdds();
            case SortByLast10:
                return w.getProjectedPercent(10);
            case SortByLast5:
                return w.getProjectedPercent(5);
            case SortBySeason:
                return w.getSeasonPercent();
            case SortByOverVote:
                return w.getAggOverCount();
            case SortByLastGame:
                return w.getAvgVal(1);
            case SortByLast5Avg:
                return w.getAvgVal(5);
            case SortByLast10Avg:
                return w.getAvgVal(10);
            case SortByConsensusEdge:
                return w.getConsensusDiff();
            default:
                return w.getLineStarStatProj();
        }
    }

    public PropSortMode getPropSortMode() {
        return mPropSortMode;
    }

    public PropSortMode getPrevPropSortMode() {
        return mPrevPropSortMode;
    }

    public PlayerSortMode getPropSortModeDFS() {
        return mPropSortModeDFS;
    }

    public PlayerSortMode getPrevPlayerSortModeDFS() {
        return mPrevPropSortModeDFS;
    }

    public boolean wasPropModeChanged() {
        return mPropModeChanged;
    }

    /**
     * dfsMode, when not null, is the player sort used under SortByDFS.
     */
    public void setPropSortMode(PropSortMode mode, PlayerSortMode dfsMode) {
        // The previous prop sort is recorded before the change, matching what
        // refreshPropAdapter(true) leaves for the screens.
        mPrevPropSortMode = mPropSortMode;
        mPrevPropSortModeDFS = mPropSortModeDFS;
        mLastAdvancedSortColProps = mAdvancedSortColProps;
        mPropSortMode = mode;
        // A null dfsMode keeps the DFS player sort chosen earlier.
        if (dfsMode != null) {
            mPropSortModeDFS = dfsMode;
        }
        refreshPropAdapter(true);
    }

    public void setAdvancedSortModeProps(String id, int col, boolean refresh) {
        mPrevPropSortMode = mPropSortMode;
        mPrevPropSortModeDFS = mPropSortModeDFS;
        mLastAdvancedSortColProps = mAdvancedSortColProps;
        mAdvancedSortModeProps = id;
        mAdvancedSortColProps = col;
        // A non-null id switches the props to SortByDFS with the advanced player sort. A null id
        // drops an advanced DFS sort back to projection but leaves mPropSortMode unchanged.
        if (id != null) {
            mPropSortMode = PropSortMode.SortByDFS;
            mPropSortModeDFS = PlayerSortMode.SortByAdvanced;
        } else if (mPropSortModeDFS == PlayerSortMode.SortByAdvanced) {
            mPropSortModeDFS = PlayerSortMode.SortByProjection;
        }
        if (refresh) {
            refreshPropAdapter(true);
        }
    }

    public PeriodMatchupDataJson getSelectedAdvancedSortModeProps() {
        return getSelectedAdvancedSortMode(mAdvancedSortModeProps);
    }

    public int getSelectedAdvancedSortModeColProps() {
        return mAdvancedSortColProps;
    }

    public int getLastSelectedAdvancedSortModeColProps() {
        return mLastAdvancedSortColProps;
    }

    public String getPropNameFilter() {
        return mPropNameFilter;
    }

    public void setNameFilterProp(String name) {
        mPropNameFilter = name;
        refreshPropAdapter(false);
    }

    public PositionFilter getPropPositionFilter() {
        return mCurrentFilter.mPropPosition;
    }

    public void setPropPositionFilter(PositionFilter filter) {
        mCurrentFilter.mPropPosition = filter;
        refreshPropAdapter(false);
        notifyCallbacks(cb -> cb.onPositionFilterChanged());
    }

    public int getBetTypeFilterId() {
        // 0 when no bet type filter is set.
        return mCurrentFilter.mBetType != null ? mCurrentFilter.mBetType.Id : 0;
    }

    public void setBetTypeFilter(SportPropBetTypeJson betType) {
        mCurrentFilter.mBetType = betType;
        refreshPropAdapter(false);
        notifyCallbacks(cb -> cb.onBetTypeFilterChanged());
    }

    /**
     * The teams of the props list were picked in the period's prop team list.
     */
    public void setPropTeamId() {
        // Changes no filter state here; it only rebuilds the prop list.
        refreshPropAdapter(false);
    }

    /**
     * Show locked props.
     */
    public void setSearchToggleSelected(boolean selected) {
        mCurrentFilter.mShowLocked = selected;
        refreshPropAdapter(false);
    }

    /**
     * Show closed props.
     */
    public void setSearchToggle2Selected(boolean selected) {
        mCurrentFilter.mShowClosed = selected;
        refreshPropAdapter(false);
    }

    public void clearPropFilters() {
        // A fresh filter serves only as the source of the default prop bounds. The current filter
        // keeps its player filters, sort and locked/closed toggles, while its prop matchup and
        // group filters are emptied in place.
        FilterOptionsJson d = new FilterOptionsJson();
        FilterOptionsJson f = mCurrentFilter;
        f.mPropPosition = null;
        f.mBetType = null;
        f.mMinPropBestLine = d.mMinPropBestLine;
        f.mMaxPropBestLine = d.mMaxPropBestLine;
        f.mMinPropEdge = d.mMinPropEdge;
        f.mMaxPropEdge = d.mMaxPropEdge;
        f.mMinPropEdgePct = d.mMinPropEdgePct;
        f.mMaxPropEdgePct = d.mMaxPropEdgePct;
        f.mMinPropConsensus = d.mMinPropConsensus;
        f.mMaxPropConsensus = d.mMaxPropConsensus;
        f.mMinPropSeason = d.mMinPropSeason;
        f.mMaxPropSeason = d.mMaxPropSeason;
        f.mMinPropLast10 = d.mMinPropLast10;
        f.mMaxPropLast10 = d.mMaxPropLast10;
        f.mMinPropLast5 = d.mMinPropLast5;
        f.mMaxPropLast5 = d.mMaxPropLast5;
        f.mPropMatchupFilters.clear();
        f.mPropGroupFilters.clear();
        mPropNameFilter = null;
        refreshPropAdapter(false);
        notifyCallbacks(cb -> cb.onFiltersCleared());
    }

    public int getLast5FilterMin() {
        return (int) mCurrentFilter.mMinPropLast5;
    }

    public int getLast5FilterMax() {
        return (int) mCurrentFilter.mMaxPropLast5;
    }

    public void setLast5RangeFilter(int min, int max) {
        // Each prop range setter stores both bounds and rebuilds only the prop list.
        mCurrentFilter.mMinPropLast5 = min;
        mCurrentFilter.mMaxPropLast5 = max;
        refreshPropAdapter(false);
    }

    public int getLast10FilterMin() {
        return (int) mCurrentFilter.mMinPropLast10;
    }

    public int getLast10FilterMax() {
        return (int) mCurrentFilter.mMaxPropLast10;
    }

    public void setLast10RangeFilter(int min, int max) {
        mCurrentFilter.mMinPropLast10 = min;
        mCurrentFilter.mMaxPropLast10 = max;
        refreshPropAdapter(false);
    }

    public int getPropSeasonFilterMin() {
        return (int) mCurrentFilter.mMinPropSeason;
    }

    public int getPropSeasonFilterMax() {
        return (int) mCurrentFilter.mMaxPropSeason;
    }

    public void setPropSeasonRangeFilter(int min, int max) {
        mCurrentFilter.mMinPropSeason = min;
        mCurrentFilter.mMaxPropSeason = max;
        refreshPropAdapter(false);
    }

    public int getPropConsensusFilterMin() {
        return (int) mCurrentFilter.mMinPropConsensus;
    }

    public int getPropConsensusFilterMax() {
        return (int) mCurrentFilter.mMaxPropConsensus;
    }

    public void setPropConsensusRangeFilter(int min, int max) {
        mCurrentFilter.mMinPropConsensus = min;
        mCurrentFilter.mMaxPropConsensus = max;
        refreshPropAdapter(false);
    }

    public int getPropEdgeFilterMin() {
        return (int) mCurrentFilter.mMinPropEdge;
    }

    public int getPropEdgeFilterMax() {
        return (int) mCurrentFilter.mMaxPropEdge;
    }

    public void setPropEdgeRangeFilter(int min, int max) {
        mCurrentFilter.mMinPropEdge = min;
        mCurrentFilter.mMaxPropEdge = max;
        refreshPropAdapter(false);
    }

    public int getPropEdgePctFilterMin() {
        return (int) mCurrentFilter.mMinPropEdgePct;
    }

    public int getPropEdgePctFilterMax() {
        return (int) mCurrentFilter.mMaxPropEdgePct;
    }

    public void setPropEdgePctRangeFilter(int min, int max) {
        mCurrentFilter.mMinPropEdgePct = min;
        mCurrentFilter.mMaxPropEdgePct = max;
        refreshPropAdapter(false);
    }

    public int getPropBestLineFilterMin() {
        return (int) mCurrentFilter.mMinPropBestLine;
    }

    public int getPropBestLineFilterMax() {
        return (int) mCurrentFilter.mMaxPropBestLine;
    }

    public void setPropBestLineRangeFilter(int min, int max) {
        mCurrentFilter.mMinPropBestLine = min;
        mCurrentFilter.mMaxPropBestLine = max;
        refreshPropAdapter(false);
    }

    // endregion

    // region Lineups

    public String getLineupsNameFilter() {
        return mLineupsNameFilter;
    }

    public void setNameFilterLineups(String name, List<Lineup> lineups) {
        mLineupsNameFilter = name;
        refreshLineupsAdapter(lineups);
    }

    /**
     * Marks the lineups that fail the lineups name search minimized and hands on the others.
     */
    public void refreshLineupsAdapter(List<Lineup> lineups) {
        // With no period selected, an empty list is sent to the listeners.
        final List<Lineup> list = new ArrayList<>();
        SportPeriod p = mSelectedPeriod;
        if (p != null) {
            mCurrentFilter.mPlayerNameLineups = mLineupsNameFilter;
            p.updateFilterOnLineupsAdapter(list, mCurrentFilter, p.getSport(), lineups);
        }
        notifyCallbacks(cb -> cb.onLineupsListUpdated(list));
    }

    /**
     * Tells the screens the saved lineups changed.
     */
    public void setOnFileLocationReceived() {
        // Sends onFileLocationReceived with a null Uri.
        setOnFileLocationReceived(null);
    }

    /**
     * Hands a file the user picked (e.g. a projections CSV) to the screens and open sheets.
     */
    public void setOnFileLocationReceived(Uri fileUri) {
        notifyCallbacks(cb -> cb.onFileLocationReceived(fileUri));
    }

    // endregion

    // region User changes: love/hate, locks and exposures

    public void setPlayerLoveHate(SalaryInfo si, SalaryInfo.LoveHateStatus status, boolean notify) {
        // The exclusion table is updated even when notify is false; only the stat rebuild, list
        // refresh and callbacks are skipped.
        si.setPlayerLoveHate(status, true);
        saveExcluded(si);
        if (notify) {
            userChanged(si);
            notifyCallbacks(cb -> cb.onPlayerLoveHateChanged());
        }
    }

    public void setMaxExpLock(SalaryInfo si, int percentage, boolean notify) {
        // saveExcluded rewrites the excluded row from the love/hate status alone, so an exposure
        // change keeps a hated player's exclusion.
        si.setMaxExpLock(percentage);
        saveExcluded(si);
        if (notify) {
            userChanged(si);
        }
    }

    public void clearMaxExposureLock(SalaryInfo si, boolean notify) {
        si.clearMaxExpLock();
        saveExcluded(si);
        if (notify) {
            userChanged(si);
        }
    }

    public void setProjectionLock(SalaryInfo si, double projection, boolean notify) {
        // Projection locks are not written to the excluded table.
        si.setProjectionLock(projection);
        if (notify) {
            userChanged(si);
        }
    }

    public void clearProjectionLock(SalaryInfo si) {
        // Always refreshes; there is no notify flag here.
        si.clearProjectionLock();
        userChanged(si);
    }

    /**
     * Rebuilds the one player's stats for the selected period, then the whole list, then sends the
     * per-player callback.
     */
    private void userChanged(final SalaryInfo si) {
        si.createStatInfos(mSelectedPeriod);
        refreshSalaryAdapter(false);
        notifyCallbacks(cb -> cb.onSalaryValuesUpdated(si));
    }

    /**
     * Hated (excluded) players are kept in the excluded player table, so the exclusion survives a
     * restart.
     */
    private void saveExcluded(SalaryInfo si) {
        // No selected period means nothing is written.
        SportPeriod p = mSelectedPeriod;
        if (p == null) {
            return;
        }
        ExcludedPlayerDao dao = SharedApp.getAppDatabase().excludedPlayerDao();
        SlateJson slate = p.getSelectedSlate();
        // Rows are keyed by sport, salary id and slate id, with 0 as the slate id when no slate is
        // selected.
        int slateId = slate != null ? slate.mId : 0;
        int sport = p.getSport().getValue();
        // The existing row for this sport, salary id and slate is deleted first; a row is written
        // back only for a hated player.
        dao.delete(sport, si.getSalaryId(), slateId);
        if (si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
            ExcludedPlayer row = new ExcludedPlayer();
            row.SalaryId = si.getSalaryId();
            row.SportId = sport;
            row.SlateId = slateId;
            // The period's start date in milliseconds, or the current time when the period has no
            // start date.
            row.PeriodDate = p.getStartDate() != null ? p.getStartDate().getTime() : System.currentTimeMillis();
            dao.insertAll(row);
        }
    }

    /**
     * Every saved row is read and matched by sport and salary id only, not by slate. Players found
     * are set to Hate without saving again; a database error is reported and the period load goes
     * on.
     */
    private void restoreExcludedPlayers(SportPeriod p) {
        int sport = p.getSport().getValue();
        try {
            for (ExcludedPlayer row : SharedApp.getAppDatabase().excludedPlayerDao().getAll()) {
                SalaryInfo si = row.SportId == sport ? p.findSalaryInfoFromSalaryId(row.SalaryId) : null;
                if (si != null && si.getLoveHateStatus() != SalaryInfo.LoveHateStatus.Hate) {
                    si.setPlayerLoveHate(SalaryInfo.LoveHateStatus.Hate, false);
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    // endregion

    // region Best ball

    public BestBallPlayerSalaryContainer getBestBallSalaryContainer() {
        return mBBSalaries;
    }

    public List<BestBallPlayerSalary> getLatestBBSalaries() {
        return mBBSalaries.Salaries;
    }

    public List<BestBallContest> getBestBallContests() {
        return mBBContests;
    }

    public int getSelectedBestBallContestId() {
        return mBBContestId;
    }

    /**
     * Linear search; null when no contest has the selected id, including id 0.
     */
    public BestBallContest getSelectedBestBallContest() {
        for (BestBallContest c : mBBContests) {
            if (c.Id == mBBContestId) {
                return c;
            }
        }
        return null;
    }

    public void setBestBallContestId(int id) {
        // The id is stored before the callback, so listeners already see the new contest, and its
        // salaries load afterwards.
        mBBContestId = id;
        notifyCallbacks(cb -> cb.onBestBallPeriodChanged());
        queryBestBallSalaries();
    }

    /**
     * Loads the players (ADP), teams and depth charts of the selected best-ball contest.
     */
    private void queryBestBallSalaries() {
        final SportPeriod p = mSelectedPeriod;
        // Period and contest are captured, so a reply is applied only if the sport and contest are
        // unchanged when it arrives.
        final int contestId = mBBContestId;
        if (p == null || contestId == 0) {
            return;
        }
        // The contest parameter rides in the kind text, giving "...&kind=bbsalaries&contest=7" for
        // contest 7.
        report(p, "bbsalaries&contest=" + contestId, BestBallPlayerSalaryContainer.class, (BestBallPlayerSalaryContainer r) -> {
            if (p.getSport() == mSelectedSport && contestId == mBBContestId) {
                mBBSalaries = r;
                refreshBBAdapter();
            }
        }, null);
    }

    /**
     * Loads a best-ball player's details (stats, ADP history, career); the sheets are told when they are in. A
     * contest player without a weekly salary has them in latestPopup alone.
     */
    public void queryBestBallPlayerDetails(final int playerId) {
        final SportPeriod p = mSelectedPeriod;
        if (p == null) {
            return;
        }
        report(p, "bbplayer&player=" + playerId, BestBallPlayerSalaryContainer.BestBallPopupJson.class,
                (BestBallPlayerSalaryContainer.BestBallPopupJson r) -> {
                    // When the player also has a weekly salary in the selected period, the details
                    // are stored on that row too.
                    SalaryInfo si = p.findSalaryInfoFromPlayerId(playerId);
                    if (si != null) {
                        si.setPopupDetails(r.info, si.getActiveVariantId());
                    }
                    mBBSalaries.latestPopup = r;
                    notifyCallbacks(cb -> cb.onSalaryDetailsUpdated());
                }, null);
    }

    public DailySiteEnum getBestBallSite() {
        BestBallContest contest = getSelectedBestBallContest();
        // The selected contest's site wins; with no contest selected, the app's salary site is
        // used.
        return DailySiteEnum.fromInt(contest != null ? contest.Site : AppSpecificBase.getInstance().getSalarySiteId());
    }

    public void refreshBBAdapter() {
        // A new list on every refresh; with no period selected, an empty list is sent.
        final List<BestBallPlayerSalary> list = new ArrayList<>();
        SportPeriod p = mSelectedPeriod;
        if (p != null) {
            p.updateFilterOnBBAdapter(list, mCurrentFilter, p.getSport());
        }
        notifyCallbacks(cb -> cb.onBBListUpdated(list));
    }

    // endregion
}
