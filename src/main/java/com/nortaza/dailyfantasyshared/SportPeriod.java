/*
 * Holds the working data of one contest period for one sport: player salaries indexed by list,
 * salary id and player id, the period's games, its slates, per-user projection edits and prop
 * picks, prop wagers with their sportsbooks and teams, and various reports stamped by time in
 * mLastUpdates. Server data arrives through the constructor, update, addGame, addSalaries,
 * setSalariesMap, setSlates and the report setters, and the filter methods then turn it into
 * display lists. Salary queries depend on the selected slate, because getSalaryListForSlate and
 * applyVariants switch each shared SalaryInfo to that slate's variant. The sport description must
 * be set before salaries, slates or stack finders are handled, since those paths read it directly.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BasketballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatSummaryItemJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardSlot;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.FootballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.MlbStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;
import com.nortaza.dailyfantasyshared.webapi.NewsLetterJson;
import com.nortaza.dailyfantasyshared.webapi.NewsSummaryItemJson;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetContainerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropProjectionResultEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerSourceEnum;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SlateSalariesMapJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The synchronized blocks in this class lock on the mSlates, mUserMods, mUserPropMods and
 * mGameList collections themselves, so any new code that touches those collections from more than
 * one thread should take the same monitor.
 */
public class SportPeriod
{
    /**
     * Leaves mSport null, so getSport returns null and every method that reads mSport directly or
     * switches on the sport needs a sport description from the other constructor first.
     */
    public SportPeriod()
    {
    }

    /**
     * The token cost is copied from the sport description only when one is given; otherwise the
     * field keeps its default of 5, and update later overwrites it from the period JSON either
     * way.
     */
    public SportPeriod(com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson sportDesc) {

        this.mSport = sportDesc;

        if(sportDesc != null) {
            this.mTokenCost = sportDesc.getTokenCost();
        }
    }

    /**
     * Appends with no check for an existing slate with the same id and without linking the slate
     * to this period; setSlates is the path that merges by id and calls setSlatePeriod.
     */
    public void addSlate(SlateJson slate) {
        this.mSlates.add(slate);
    }

    /**
     * Linear scan in insertion order that returns the first salary whose team id and game id both
     * match, so with several players on one team in a game only the earliest added is found;
     * returns null when nothing matches.
     */
    public SalaryInfo findSalaryInfo(int gameId, int teamId)
    {
        for (Iterator iterator = this.mSalaries.iterator(); iterator.hasNext(); )
        {
            SalaryInfo tmpSI = (SalaryInfo)iterator.next();

            if ((tmpSI.getPlayerTeamId() == teamId) && (tmpSI.getGameId() == gameId))
            {
                return tmpSI;
            }
        }
        return null;
    }

    /**
     * Ordered master list of every accepted salary; the two maps below index the same objects and
     * are filled and cleared alongside it by addSalary and clear.
     */
    private List<SalaryInfo> mSalaries = new ArrayList();
    /**
     * Keyed by player id with put, so if one player has more than one salary entry the last one
     * added wins here while mSalaries keeps all of them; findSalaryInfoFromPlayerAndGame scans the
     * list for that case.
     */
    private HashMap<Integer, SalaryInfo> mSalariesByPlayerId = new HashMap();
    /**
     * Keyed by salary id; getSalaryListForSlate and applyVariants resolve a variant's
     * PlayerSalaryId through this map, so a salary missing here is silently dropped from slate
     * lists.
     */
    private HashMap<Integer, SalaryInfo> mSalariesBySalaryId = new HashMap();
    /**
     * Game lookup by game id, kept in step with mGameList by both addGame overloads and by clear.
     */
    private HashMap<Integer, GameInfo> mGameDict = new HashMap();
    private List<GameInfo> mGameList = new ArrayList();
    private String mName;
    private long mLastUpdate;
    /**
     * Highest getValue(true) seen per single position token, built in addSalary and used as the
     * divisor in getPositionValue.
     */
    private Map<String, Double> mMaxValueAtPositions = new HashMap();
    /**
     * Set to true by update when the server's last-updated time changes, or by setNeedsUpate, and
     * reset to false at the end of addSalaries.
     */
    private boolean mNeedsUpdate = false;
    /**
     * Timestamp of the last set call per report, keyed by short strings such as "ownership",
     * "perfect" and "dailydash"; each getter returns null until its setter has run once.
     */
    private Map<String, Date> mLastUpdates = new HashMap<>();

    /**
     * Sportsbooks by wager source, filled together with mSportbookList by addSportBook;
     * updateFilterOnPropAdapter drops any wager whose source has no entry here.
     */
    private HashMap<SportPropWagerSourceEnum, PropBetSportsbookJson> mSportbookDict = new HashMap<>();
    private List<PropBetSportsbookJson> mSportbookList = new ArrayList<>();
    /**
     * Prop teams in arrival order, with the dict below giving lookup by team id; both are filled
     * by addPropTeam.
     */
    private List<TeamSmallJson> mPropTeamList = new ArrayList<>();
    private HashMap<Integer, TeamSmallJson> mPropTeamDict = new HashMap<>();
    /**
     * Running maximum of getOpposingRank over accepted salaries; clear does not reset it.
     */
    private int mMaxMatchupRating = 0;
    /**
     * Request guards used with the tryAcquire and clear pairs below; each stays true until its
     * clear method is called.
     */
    private boolean mSalaryQueryPending = false;
    private boolean mPropQueryPending = false;
    private boolean mPropPicksQueryPending = false;
    private int mID;

    private com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson mSport = null;
    /**
     * Default used when no sport description is given; replaced by the description's cost and
     * later by update.
     */
    private int mTokenCost = 5;
    private ProjectionChangeContainer mProjectionChanges = null;
    private LineupGenerator mLineupGenerator = null;
    private String mEventName = null;
    private String mLocationName = null;
    /**
     * Set from the last addSalaries call to record that the server sent a shortened salary list
     * and how many entries it held.
     */
    private boolean mSalariesTruncated = false;

    private int mTruncatedSalaryCount = 0;

    private Lineup mSelectedLineup = null;

    private List<PerfectLineupJson> mPerfectLineups = null;
    private boolean mWasPopulated = false;

    /**
     * Guarded by synchronized(mSlates) in setSlates, the slate getters and clear; getSlates hands
     * out a copy rather than this list.
     */
    private List<SlateJson> mSlates = new ArrayList();
    private SlateJson mSelectedSlate = null;
    private com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson mSalaryChanges = null;
    private SalaryComparisonSummaryDictJson mSalaryComp = null;
    private com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer mDailyDashboard = null;
    private DingerReportJson mDingerReport = null;
    private DailyMatchupBase mDailyMatchup = null;
    private DVOARootJson mDefenseVsPosMatchup = null;
    private OwnershipPeriodReportJson mOwnershipReport = null;

    private java.util.Date mStartDate = null;

    private boolean mIsCurrentPeriod = false;
    private boolean mIsPeriodComplete = false;

    private int mGeneralChatCount = 0;

    /**
     * User projection edits keyed by player salary id; access goes through
     * synchronized(mUserMods).
     */
    private HashMap<Integer, UserProjectionModification> mUserMods = new HashMap<>();
    /**
     * User prop picks keyed by wager id; access goes through synchronized(mUserPropMods).
     */
    private HashMap<Integer, com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick> mUserPropMods = new HashMap<>();
    private DailyDashboardJson mDailyDashJson = null;

    /**
     * Maps slate ids to variant ids and resolves variants; when it has an entry for a slate,
     * salary lists, min and max queries and applyVariants use it instead of scanning every salary.
     */
    private SlateSalariesMapJson mSalariesMap = null;
    private NewsLetterJson mNewsLetter = null;
    private List<NewsItemJson> mNewsList = null;
    private BasketballMatrixContainer mMatrix = null;

    /**
     * Created on first request and then reused, one editable and one view-only, so the lineup
     * passed on later calls is ignored.
     */
    private StackFinder mStackFinder = null;
    private StackFinder mStackFinderView = null;

    private List<PeriodMatchupDataJson> mMatchups = null;
    private PropBetContainerJson mProps = null;

    /**
     * Only the editable finder is reset; the view-only instance keeps its state.
     */
    public void resetStackFinder() {
        if (mStackFinder != null) {
            mStackFinder.reset();
        }
    }

    /**
     * The finder is built once with useDefaults false and stack order -1; later calls return the
     * cached one even if a different activeLineup is passed.
     */
    public StackFinder getStackFinder(Lineup activeLineup) {
        if (mStackFinder == null) {
            mStackFinder = createNewStackFinder(activeLineup, false, -1);
        }
        return mStackFinder;
    }

    /**
     * Built with defaults and the view-only flag, and cached separately from the editable finder
     * so the two never share state.
     */
    public StackFinder getStackFinderViewOnly(Lineup activeLineup) {
        if (mStackFinderView == null) {
            mStackFinderView = createNewStackFinder(activeLineup, true, -1, true);
        }
        return mStackFinderView;
    }

    public StackFinder createNewStackFinder(Lineup activeLineup, boolean useDefaults, int stackOrder) {
        return createNewStackFinder(activeLineup, useDefaults, stackOrder, false);
    }

    /**
     * Chooses the finder class by sport; only the football finder receives isViewOnly, and sports
     * not listed yield null, so callers must handle a null result.
     */
    public StackFinder createNewStackFinder(Lineup activeLineup, boolean useDefaults, int stackOrder, boolean isViewOnly) {
        // Reads mSport directly, so this needs a sport description; a null SportType in a switch
        // also throws.
        switch (mSport.getSport()) {
            case Hockey:
                return new NhlStackFinder(this, activeLineup, useDefaults, stackOrder);
            case Baseball:
                return new MlbStackFinder(this, activeLineup, useDefaults, stackOrder);
            case Football:
            case CanadianFootball:
            case CollegeFootball:
                return new FootballStackFinder(this, activeLineup, useDefaults, stackOrder, isViewOnly);
            case Basketball:
            case WNBA:
            case CollegeBasketball:
                return new BasketballStackFinder(this, activeLineup, useDefaults, stackOrder);
            case LeagueOfLegends:
                return new LOLStackFinder(this, activeLineup, useDefaults, stackOrder);
            case CounterStrikeGo:
                return new CSGOStackFinder(this, activeLineup, useDefaults, stackOrder);
            default:
                return null;
        }
    }

    public BasketballMatrixContainer getMatrix() {
        return mMatrix;
    }

    public void setMatrix(BasketballMatrixContainer mMatrix) {
        this.mMatrix = mMatrix;
    }

    public NewsLetterJson getNewsLetter(){
        return mNewsLetter;
    }

    public void setNewsLetter(NewsLetterJson mNewsLetter){
        this.mNewsLetter = mNewsLetter;
    }

    public void setSalariesMap(SlateSalariesMapJson map){
        mSalariesMap = map;
    }

    public void setIsComplete(){
        mIsPeriodComplete = true;
    }

    public boolean getIsPeriodComplete() {
        return mIsPeriodComplete;
    }

    /**
     * Counts user edits marked Hate while holding the mUserMods lock, so the count matches one
     * consistent state of the map.
     */
    public int getHateCount() {
        synchronized (mUserMods) {
            int hateCount =0;
            for (UserProjectionModification mod : mUserMods.values()) {
                if (mod.getLoveHate() == SalaryInfo.LoveHateStatus.Hate) {
                    hateCount++;
                }
            }
            return hateCount;
        }
    }

    public int getLoveCount()
    {
        synchronized(mUserMods){
            int loveCount = 0;
            for(UserProjectionModification mod : mUserMods.values()){
                if(mod.getLoveHate() == SalaryInfo.LoveHateStatus.Love) {
                    loveCount++;
                }
            }
            return loveCount;
        }
    }

    public int getGeneralChatCount() {
        return mGeneralChatCount;
    }

    public void setGeneralChatCount(int mGeneralChatCount) {
        this.mGeneralChatCount = mGeneralChatCount;
    }

    /**
     * Returns up to two team ids to stack: the team with the highest implied score in the slate,
     * then, if the slate has more than four games, the best team from a different game. Example:
     * games A at B (24.5 vs 27.0) and C at D (21.0 vs 23.5) give B only, since there are not more
     * than four games. Any exception is reported and whatever was already found is returned.
     */
    public List<Integer> getRecomendedTeamStacks(SlateJson slate) {

        List<Integer> ret = new ArrayList<>();
        SportType st = getSport();

        try {
            // Sports without teams return an empty list, since implied team scores do not apply.
            if (getSportDescription().getHasTeams()) {

                List<GameInfo> games = getGameInfoListForSlate(slate);

                // pick the teams with the two highest implied scores
                int firstTeam = 0;
                // Both best scores start at 0 and use a strict greater-than, so a team needs a
                // positive implied score to be picked, and on a tie the team seen first keeps the
                // spot, with away checked before home within each game.
                double firstTeamImpliedScore = 0;
                int secondTeam = 0;
                double secondTeamImpliedScore = 0;
                for (GameInfo gi : games) {

                    GameInfoJson gij = gi.getGameJson();

                    double tmpAwayTeamPts = gij.getImpliedScoreAwayTeam(st);
                    double tmpHomeTeamPts = gij.getImpliedScoreHomeTeam(st);

                    if (tmpAwayTeamPts > firstTeamImpliedScore) {
                        firstTeamImpliedScore = tmpAwayTeamPts;
                        firstTeam = gi.getAwayTeamId();
                    }

                    if (tmpHomeTeamPts > firstTeamImpliedScore) {
                        firstTeamImpliedScore = tmpHomeTeamPts;
                        firstTeam = gi.getHomeTeamId();
                    }
                }

                if (firstTeam > 0) {
                    ret.add(firstTeam);
                }

                // The second pick needs at least five games in the slate; smaller slates return
                // just one team.
                if (games.size() > 4) {
                    // Calls getGameInfoListForSlate a second time, which re-sorts mGameList; the
                    // result holds the same games as the first pass.
                    for (GameInfo gi : getGameInfoListForSlate(slate)) {

                        // Skips the whole game of the first pick, so the second team is never the
                        // first team's opponent.
                        if ((gi.getAwayTeamId() == firstTeam) || (gi.getHomeTeamId() == firstTeam)) {
                            continue;
                        }

                        GameInfoJson gij = gi.getGameJson();

                        double tmpAwayTeamPts = gij.getImpliedScoreAwayTeam(st);
                        double tmpHomeTeamPts = gij.getImpliedScoreHomeTeam(st);

                        if (tmpAwayTeamPts > secondTeamImpliedScore) {
                            secondTeamImpliedScore = tmpAwayTeamPts;
                            secondTeam = gi.getAwayTeamId();
                        }

                        if (tmpHomeTeamPts > secondTeamImpliedScore) {
                            secondTeamImpliedScore = tmpHomeTeamPts;
                            secondTeam = gi.getHomeTeamId();
                        }
                    }

                    if (secondTeam > 0) {
                        ret.add(secondTeam);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Errors are reported rather than thrown, so callers may get an empty or one-team
            // list.
            UtilityHelper.report(ex);
        }

        return ret;
    }

    /**
     * Stamps the "pnews" key, which is separate from the "news" key that setNewsUpdated and
     * getLastProjectionUpdatesUpdate use.
     */
    public void setNews(List<NewsItemJson> list){
        mNewsList = list;
        mLastUpdates.put("pnews", new java.util.Date());
    }

    public List<NewsItemJson> getNews(){
        return mNewsList;
    }

    public Date getLastNewsUpdate() {
        return mLastUpdates.get("pnews");
    }

    public Date getLastOwnershipUpdate(){
        return mLastUpdates.get("ownership");
    }

    /**
     * Copies the screen's tournament, projection and contest choices from the old report onto the
     * new one before converting it to its dictionary form, so a refresh keeps what the user was
     * viewing. Passing null clears the report but still updates the timestamp.
     */
    public void setOwnershipReport(OwnershipPeriodReportJson report){

        if(mOwnershipReport != null && report != null){
            report.mShowingTournament = mOwnershipReport.mShowingTournament;
            report.mProjectedId = mOwnershipReport.mProjectedId;
            report.mShowingProjected = mOwnershipReport.mShowingProjected;
            report.mSelectedContestId = mOwnershipReport.mSelectedContestId;
        }

        if(report != null){
            report.convertToDict();
        }

        mOwnershipReport = report;

        mLastUpdates.put("ownership", new java.util.Date());
    }

    public OwnershipPeriodReportJson getOwnershipReport() {
        return mOwnershipReport;
    }

    /**
     * The new matchup report takes cached data from the one it replaces before being stored;
     * passing null drops the report and still stamps the update time.
     */
    public void setDailyMatchup(DailyMatchupBase report){

        if(report != null){
            if(mDailyMatchup != null) {
                report.saveCachedData(mDailyMatchup);
            }
        }

        mDailyMatchup = report;

        mLastUpdates.put("dailymatchup", new java.util.Date());
    }

    public DailyMatchupBase getDailyMatchup() {
        return mDailyMatchup;
    }

    /**
     * updateFromPrev runs before init so init works with the state carried over from the previous
     * report; the previous value may be null on the first call.
     */
    public void setDefenseVsPosMatchup(DVOARootJson mj){

        if(mj != null){
            mj.updateFromPrev(mDefenseVsPosMatchup);
            mj.init();
        }

        mDefenseVsPosMatchup = mj;

        mLastUpdates.put("defensevsposmatchup", new java.util.Date());
    }

    public DVOARootJson getDefenseVsPosMatchup() {
        return mDefenseVsPosMatchup;
    }

    public DingerReportJson getDingerReport()
    {
        return mDingerReport;

    }

    /**
     * Stores the report and its update time; the local sport lookup has no effect on the result.
     */
    public void setDingerReport(DingerReportJson val)
    {
        SportType st = this.getSport();

        try {
            mLastUpdates.put("dingerreport", new java.util.Date());
            mDingerReport = val;
        }

        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    public DailyDashboardContainer getDailyDashboard(){
        return mDailyDashboard;
    }

    public DailyDashboardJson getDailyDashJson(){
        return mDailyDashJson;
    }

    /**
     * Rebuilds the dashboard container from the JSON: players are sorted by starting order,
     * grouped into a DailyDashboardGame per game id, and placed into that game's slots by
     * sport-specific rules; football-type games then lose empty slots and games are sorted by
     * date. The selected game index survives the rebuild. Failures per player are printed and
     * skipped, and failures of the whole build are reported.
     */
    public void setDailyDashboard(DailyDashboardJson json)
    {
        SportType st = this.getSport();

        try {
            mLastUpdates.put("dailydash", new java.util.Date());

            // Keeps the previously selected game index so the screen stays on the same game after
            // a refresh.
            int gameToSelect = 0;
            if (mDailyDashboard != null) {
                gameToSelect = mDailyDashboard.mSelectedGame;
            }

            mDailyDashJson = json;

            mDailyDashboard = new DailyDashboardContainer();
            mDailyDashboard.mGames = new ArrayList<>();
            mDailyDashboard.mSelectedGame = gameToSelect;

            // sort players by starting order
            Collections.sort(json.Players, new Comparator<DailyDashboardPlayerJson>() {
                // Orders by StartingOrder ascending; the sort is done on json.Players in place, so
                // the caller's JSON object is reordered too.
                @Override
                public int compare(DailyDashboardPlayerJson arg0, DailyDashboardPlayerJson arg1) {
                    if (arg0.StartingOrder > arg1.StartingOrder) return 1;
                    if(arg1.StartingOrder > arg0.StartingOrder) return -1;
                    return 0;
                }
            });

            // Counts players reached by the loop; it falls short of the list size only if the loop
            // itself is left by an exception, which the check after the loop reports.
            int pCount = 0;

            try {
                for (DailyDashboardPlayerJson player : json.Players) {
                    pCount++;

                    try {

                        // xfer over the p arm or stance
                        if(st == SportType.Baseball){
                            // Baseball players take their bat stance or throwing arm from the
                            // matching salary's opposing extra field when that salary exists.
                            SalaryInfo sinfo = findSalaryInfoFromPlayerId(player.PlayerId);
                            if(sinfo != null){
                                player.BatStanceOrPitchingArm = sinfo.getOpposingExtra();
                            }
                        }

                        // match up to a game
                        DailyDashboardSlot slot = null;
                        // Games are found by a linear search over the games built so far and
                        // created on first sight of a game id.
                        DailyDashboardGame dashGame = null;
                        for (DailyDashboardGame game : mDailyDashboard.mGames) {
                            if (game.mGameInfo.getGameJson().mGameId == player.GameId) {
                                dashGame = game;
                                break;
                            }
                        }

                        if (dashGame == null) {
                            dashGame = new DailyDashboardGame(this.getSport());
                            dashGame.mGameInfo = getGameInfoByGameId(player.GameId);
                            // A player whose game id has no GameInfo in this period is skipped
                            // with a warning, and no empty game is added.
                            if(dashGame.mGameInfo == null) {
                                UtilityHelper.reportWarning("NO GAME INFO: " + player.Name);
                                continue;
                            }

                            mDailyDashboard.mGames.add(dashGame);
                        }

                        // handle the MLB pitcher
                        if ((st == SportType.Baseball) && (player.StartingPosition.indexOf(80) >= 0)) {
                            // This branch tests StartingPosition for the single character passed
                            // to indexOf(int); the player becomes the away or home starter by team
                            // id, and any team id other than the away team is treated as home.
                            // There is no continue here, so the same player can also fill a
                            // batting slot below.
                            if (player.TeamId == dashGame.mGameInfo.getAwayTeamId())
                                dashGame.mStartingPitchers.AwayTeamPlayer = player;
                            else
                                dashGame.mStartingPitchers.HomeTeamPlayer = player;
                        }
                        // handle the NHL goalie
                        else if ((st == SportType.Hockey) && (player.StartingPosition.indexOf(71) >= 0)) {
                            // The hockey branch records the player as that side's starter and then
                            // continues, so this player never takes a line slot.
                            if (player.TeamId == dashGame.mGameInfo.getAwayTeamId())
                                dashGame.mStartingPitchers.AwayTeamPlayer = player;
                            else
                                dashGame.mStartingPitchers.HomeTeamPlayer = player;
                            // Without this continue the player would also go through the line-slot
                            // search below.
                            continue;
                        }

                        // slots start at 1, skip non-starters
                        if (player.StartingOrder < 1)
                            continue;

                        // pick the slot for this player
                        if (st == SportType.Baseball) {
                            // Baseball slots are picked by position in the list, so StartingOrder
                            // 1 goes to index 0; an order beyond the slot count throws and that
                            // player is skipped by the catch below.
                            slot = dashGame.Slots.get(player.StartingOrder - 1);
                        } else if ((st == SportType.Football) ||
                                (st == SportType.CollegeFootball) ||
                                (st == SportType.Basketball) ||
                                (st == SportType.CollegeBasketball) ||
                                (st == SportType.WNBA) ||
                                (st == SportType.CanadianFootball) ||
                                (st == SportType.LeagueOfLegends) ||
                                (st == SportType.CounterStrikeGo)) {

                            // Any team id that is not the home team's counts as away, for the slot
                            // choice and for the side assignment below.
                            boolean isHome = (player.TeamId == dashGame.mGameInfo.getHomeTeamId());

                            for (DailyDashboardSlot tmpSlot : dashGame.Slots) {

                                // Because && binds tighter than ||, this matches when either the
                                // long or the short slot name occurs in the player's position,
                                // compared in lower case. Example: slot "WR" and position "WR2"
                                // match, so two home receivers fill the first two WR slots whose
                                // home side is empty, in slot order.
                                if ((tmpSlot.SlotPositionLong != null) && (player.StartingPosition != null)
                                        && (player.StartingPosition.toLowerCase(Locale.US).indexOf(tmpSlot.SlotPositionLong.toLowerCase(Locale.US)) >= 0)
                                        || (tmpSlot.SlotPosition != null) && (player.StartingPosition != null)
                                        && (player.StartingPosition.toLowerCase(Locale.US).indexOf(tmpSlot.SlotPosition.toLowerCase(Locale.US)) >= 0)) {
                                    // Only a slot with that side still free is taken, so a later
                                    // player never overwrites an earlier one.
                                    if ((isHome && (tmpSlot.HomeTeamPlayer == null)) || (!isHome && (tmpSlot.AwayTeamPlayer == null))) {
                                        slot = tmpSlot;
                                        break;
                                    }
                                }
                            }
                        } else if (st == SportType.Hockey) {

                            // Hockey placement ignores position text and matches slot depth to the
                            // player's line number instead.
                            boolean isHome = (player.TeamId == dashGame.mGameInfo.getHomeTeamId());

                            for (DailyDashboardSlot tmpSlot : dashGame.Slots) {

                                // Slots for other line numbers are passed over; the first slot at
                                // the same depth with a free side wins.
                                if (tmpSlot.SlotDepth != player.Line)
                                    continue;

                                if ((isHome && (tmpSlot.HomeTeamPlayer == null)) || (!isHome && (tmpSlot.AwayTeamPlayer == null))) {
                                    slot = tmpSlot;
                                    break;
                                }
                            }
                        } else {
                            // Other sports fill the first slot whose side is still empty, in slot
                            // order.
                            for (DailyDashboardSlot slot2 : dashGame.Slots) {
                                if (player.TeamId == dashGame.mGameInfo.getAwayTeamId()) {
                                    if (slot2.AwayTeamPlayer == null) {
                                        slot = slot2;
                                        break;
                                    }
                                } else {
                                    if (slot2.HomeTeamPlayer == null) {
                                        slot = slot2;
                                        break;
                                    }
                                }
                            }
                        }

                        // Read even when no slot was found, but used only when the player is
                        // placed.
                        DailyDashboardPlayerJson.DailyStarterStatusEnum pss = player.getStarterStatus();

                        // A player with no free matching slot is silently left off the dashboard.
                        if (slot != null) {
                            if (player.TeamId == dashGame.mGameInfo.getAwayTeamId()) {
                                slot.AwayTeamPlayer = player;

                                // A team's status comes only from players whose position has no
                                // "P" and whose status is Confirmed or Expected, and each later
                                // such player overwrites the earlier value.
                                if((player.StartingPosition != null) && (player.StartingPosition.indexOf("P") < 0) &&
                                        ((pss == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed) ||
                                                (pss == DailyDashboardPlayerJson.DailyStarterStatusEnum.Expected))) {
                                    dashGame.mAwayTeamStatus = pss;
                                }
                            } else {
                                slot.HomeTeamPlayer = player;

                                if((player.StartingPosition != null) && (player.StartingPosition.indexOf("P") < 0) &&
                                        ((pss == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed) ||
                                                (pss == DailyDashboardPlayerJson.DailyStarterStatusEnum.Expected))) {
                                    dashGame.mHomeTeamStatus = pss;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ex1) {
                            UtilityHelper.report(ex1);
                        }
                    }
                }

                // The warning fires only when the loop ended early, since pCount is raised at the
                // top of every iteration, including skipped ones.
                if(pCount != json.Players.size()){
                    UtilityHelper.reportWarning("ERROR: Numbers of players processed in the DailyLineups view did not match what was expected.");
                }
            }

            catch (Exception ex) {
                try {
                    ex.printStackTrace();
                } catch (Exception ex2) {
                    UtilityHelper.report(ex2);
                }
            }

            if ((st == SportType.Football) || (st == SportType.CollegeFootball) || (st == SportType.CanadianFootball))
            {
                // Football-type dashboards drop slots with no player on either side, so unused
                // positions are not shown.
                for (DailyDashboardGame game2 : mDailyDashboard.mGames)
                {
                    // Iterates over an array copy so removing from game2.Slots does not break the
                    // iteration.
                    for (Object obj2 : game2.Slots.toArray())
                    {
                        DailyDashboardSlot slot2 = (DailyDashboardSlot)obj2;
                        if ((slot2.HomeTeamPlayer == null) && (slot2.AwayTeamPlayer == null))
                        {
                            game2.Slots.remove(slot2);
                        }
                    }
                }
            }

            // Games are ordered by game date after building, independent of the order players
            // arrived in.
            Collections.sort(mDailyDashboard.mGames, new Comparator<DailyDashboardGame>() {
                @Override
                public int compare(DailyDashboardGame g1, DailyDashboardGame g2) {

                    return g1.mGameInfo.getGameDate().compareTo(g2.mGameInfo.getGameDate());
                }
            });
        }

        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    public void clearSalaryQueryPending(){
        mSalaryQueryPending = false;
    }

    /**
     * Returns false when the flag was clear and is now set, meaning the caller should start the
     * salary query, and true when a query is already pending; clearSalaryQueryPending must run
     * when the query ends or every later call returns true.
     */
    public boolean tryAcquireSalaryQueryPending(){
        if(!mSalaryQueryPending) {
            mSalaryQueryPending = true;
            return false;
        }
        else{
            return true;
        }
    }

    public void clearPropQueryPending(){
        mPropQueryPending = false;
    }

    /**
     * Same contract as the salary guard: false means the caller now owns the props query, true
     * means one is already pending.
     */
    public boolean tryAcquirePropQueryPending(){
        if(!mPropQueryPending) {
            mPropQueryPending = true;
            return false;
        }
        else{
            return true;
        }
    }

    public void clearPropPicksQueryPending(){
        mPropPicksQueryPending = false;
    }

    /**
     * Same contract for the prop-picks query; the flag stays set until clearPropPicksQueryPending.
     */
    public boolean tryAcquirePropPicksQueryPending(){
        if(!mPropPicksQueryPending) {
            mPropPicksQueryPending = true;
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * True as soon as one relevant game is InProgress, Delayed or Final; Postponed games do not
     * count. For team sports only games listed in the slate are checked, while sports without
     * teams check every game of the period. Exceptions are reported and give false.
     */
    public boolean getHasSlateStarted(SlateJson sj){

        boolean result = false;
        try {
            if (mGameList != null) {

                // With no sport description this stays true and the slate filter is applied.
                boolean isCompleteCount = true;
                if(mSport != null) {
                    isCompleteCount = mSport.getHasTeams();
                }

                // Walks the period's games and tests slate membership per game; result is reset
                // for each game, so a match in one game does not carry over.
                for (GameInfo gi : mGameList) {

                    if(isCompleteCount) {
                        result = false;
                        for (SlateGameJson sgi : sj.mSlateGames) {
                            if (sgi.mGameId == gi.getGameJson().mGameId) {
                                result = true;
                                break;
                            }
                        }

                        if (!result) {
                            continue;
                        }
                    }

                    ScoreEnteredStatus status = gi.getScoreStatus();

                    if((status == ScoreEnteredStatus.InProgress) || (status == ScoreEnteredStatus.Delayed) || (status == ScoreEnteredStatus.Final)){
                        return true;
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return false;
    }

    /**
     * Counts slate games that are Final or Postponed and reports the slate ended only when that
     * count equals the number of games the slate lists. Example: a 3-game slate with 2 Final and 1
     * Postponed gives true; if one slate game is missing from mGameList the count is 2 of 3 and
     * the result is false.
     */
    public boolean getHasSlateEnded(SlateJson sj){

        boolean result = false;
        int slateGameCount = 0;
        int gamesFinishedCount = 0;
        try {

            // Read before the loop; an exception after this point leaves the counts as they stand
            // and goes to the comparison below.
            slateGameCount = sj.mSlateGames.size();

            for (GameInfo gi : mGameList) {

                result= false;
                for(SlateGameJson sgi : sj.mSlateGames){
                    if(sgi.mGameId == gi.getGameJson().mGameId){
                        result = true;
                        break;
                    }
                }

                // Games of the period that are not in this slate are ignored, whatever their
                // status.
                if(!result) continue;

                ScoreEnteredStatus status = gi.getScoreStatus();
                if((status == ScoreEnteredStatus.Postponed) || (status == ScoreEnteredStatus.Final)){
                    ++gamesFinishedCount;
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        // An empty slate never counts as ended, because of the greater-than-zero check.
        return (slateGameCount > 0) && (slateGameCount == gamesFinishedCount);
    }

    /**
     * Sorts in place so slates whose name contains "Main" come first, then by games count
     * descending. Example: "Main" gives indexOf 0 and "Early" gives -1, so Main sorts first;
     * between two names containing "Main", the one where it appears later sorts first. A null list
     * is stored as is.
     */
    public void setPerfectLineups(List<PerfectLineupJson> perfLineups)
    {
        if (perfLineups != null)
        {
            Collections.sort(perfLineups, new Comparator<PerfectLineupJson>() {
                @Override
                public int compare(PerfectLineupJson obj1, PerfectLineupJson obj2)
                {
                    // A null SlateName would throw here, ending the sort with an exception.
                    int charCheck1 = obj1.SlateName.indexOf("Main");
                    int charCheck2 = obj2.SlateName.indexOf("Main");
                    if (charCheck1 > charCheck2) return -1;
                    if (charCheck2 > charCheck1) return 1;

                    // Games count is the tie-breaker, larger first; equal counts keep no defined
                    // order beyond what the sort preserves.
                    charCheck1 = obj1.GamesCount;
                    charCheck2 = obj2.GamesCount;
                    if (charCheck1 > charCheck2) return -1;
                    if (charCheck2 > charCheck1) return 1;
                    return 0;
                }
            }
            );
        }

        // The list itself is stored, so the caller's list stays sorted and shared with this
        // period.
        mPerfectLineups = perfLineups;

        mLastUpdates.put("perfect", new java.util.Date());
    }

    public SlateJson getSelectedSlate()
    {
        return this.mSelectedSlate;
    }

    /**
     * Does nothing when the same slate object is passed again, so variants are reapplied and the
     * preference is written only on a real change.
     */
    public void setSelectedSlate(SlateJson slate, boolean refreshAdapter, boolean fromUser)
    {
        if (this.mSelectedSlate != slate)
        {
            if (this.mSelectedSlate != null)
            {
                // The outgoing slate's line generator options are cleared before switching.
                this.mSelectedSlate.clearLineGenOptions();
            }
            this.mSelectedSlate = slate;

            // Switches every salary in the new slate to that slate's variant before any screen
            // refresh.
            applyVariants(slate);

            if(refreshAdapter) {
                PlayerDatabase.getInstance().refreshSalaryAdapter(false);
            }

            // Only user-driven choices are saved, under a key built from the sport's value;
            // setSlates reads the same key to restore the choice later.
            if(fromUser && (slate != null)) {
                PrefSingleton.getInstance().writePreferenceInt(String.format("sel_slate_%d", mSport.getSport().getValue()), slate.mId);
            }
        }
    }

    /**
     * For each variant id the salary map lists for the slate, resolves the variant and its salary,
     * stamps the slate id on the variant and makes it active. Salaries not listed for the slate
     * keep whatever variant they had before.
     */
    public void applyVariants(SlateJson slate){

        // With no salaries loaded there is nothing to switch, so the call returns without touching
        // variants.
        if ((mSalaries != null) && (mSalaries.size() != 0)) {

            if (slate != null)
            {
                boolean isTieredMode = slate.getIsTieredMode();
                // When the map has no entry for the slate, no variants change.
                if((mSalariesMap != null) && (mSalariesMap.SlateSalaryMap != null) && (mSalariesMap.SlateSalaryMap.containsKey(slate.mId))) {
                    for (Integer tmpSalaryId : mSalariesMap.SlateSalaryMap.get(slate.mId)) {

                        PlayerSalaryVariantJson variant = findVariant(tmpSalaryId);
                        if(variant == null) {
                            continue;
                        }

                        SalaryInfo si = findSalaryInfoFromSalaryId(variant.PlayerSalaryId);
                        if (si != null) {
                            // The variant is tagged with this slate id before activation so later
                            // reads know which slate it belongs to.
                            variant.SlateId = slate.mId;
                            si.setActiveVariant(variant, isTieredMode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges a fresh slate list into mSlates and picks a default selection. Existing slates with a
     * matching id are updated in place and kept, missing ones are removed, and new ones are linked
     * to this period and added. The new selection is applied only when nothing is selected, either
     * before this call or because the selected slate was removed.
     */
    public void setSlates(List<SlateJson> slates)
    {
        // Snapshot of the slates held before the merge, still including those removed below, so
        // the add step can tell which incoming ids are already known.
        SlateJson[] oldSlates = null;
        synchronized (mSlates)
        {
            // Old slates are updated in place rather than replaced, so references held elsewhere
            // keep pointing at live objects.
            int oldCount = mSlates.size();
            oldSlates = new SlateJson[oldCount];
            mSlates.toArray(oldSlates);
            for (int i = 0; i < oldCount; i++)
            {
                SlateJson oldSlate = oldSlates[i];
                boolean found = false;
                // An id match updates the old slate from the new one and stops the search.
                for (SlateJson newSlate : slates)
                {
                    if (newSlate.mId == oldSlate.mId)
                    {
                        found = true;
                        oldSlate.update(newSlate);
                        break;
                    }
                }
                // A slate no longer sent by the server is removed, and if it was selected the
                // selection is cleared so a new default is chosen below.
                if (!found)
                {
                    mSlates.remove(oldSlate);
                    if (mSelectedSlate == oldSlate)
                    {
                        mSelectedSlate = null;
                    }
                }
            }
        }

        // The current time decides which slates still lie in the future.
        Date curDate = new Date();
        int mainSlateMaxGameCount = 0;
        int largestGameCount = 0;
        int selectedId = PrefSingleton.getInstance().getPreferenceInt(String.format("sel_slate_%d", mSport.getSport().getValue()), 0);
        SlateJson selectedSlate = null;
        SlateJson toSelect = null;
        SlateJson defaultMain = null;
        SlateJson activeMain = null;
        long smallestActiveDiff = Long.MAX_VALUE;
        // Choice order, from weakest to strongest: the slate with the most games, then a default
        // main slate, then the soonest future slate named "Main", and finally the slate id saved
        // from the user's last choice.
        for (SlateJson slate : slates) {

            java.util.Date slateDate = slate.getSlateStartTime();

            final long diffTime = slateDate.getTime() - curDate.getTime();

            // Largest games count wins, and on a tie the first slate keeps it.
            if (toSelect == null || largestGameCount < slate.mGamesCount)
            {
                largestGameCount = slate.mGamesCount;
                toSelect = slate;
            }

            // Among future slates whose name contains "Main", the one starting soonest becomes
            // activeMain. Example: Main slates starting in 3 hours and in 9 hours pick the 3-hour
            // one.
            if ((slate.mSlateName != null) && (slate.mSlateName.contains("Main")) && (diffTime > 0) && (diffTime < smallestActiveDiff)) {
                smallestActiveDiff = diffTime;
                activeMain= slate;
            }

            // Any slate named "Main" becomes defaultMain, the last such in the list winning, and
            // the count is set to 10000 so later unnamed slates cannot replace it through the
            // games-count rule below.
            if ((slate.mSlateName != null) && (slate.mSlateName.contains("Main"))) {
                mainSlateMaxGameCount = 10000;
                defaultMain = slate;
            }

            // Before any "Main" slate is seen, a future slate with more games than the current
            // pick becomes defaultMain.
            if (((defaultMain == null) || (mainSlateMaxGameCount < slate.mGamesCount)) && (curDate.getTime() < slateDate.getTime())) {
                mainSlateMaxGameCount = slate.mGamesCount;
                defaultMain = slate;
            }

            // Fallback when nothing has been chosen yet: the first slate with Mode 0.
            if ((defaultMain == null) && (slate.Mode == 0)) {
                mainSlateMaxGameCount = slate.mGamesCount;
                defaultMain = slate;
            }

            // The slate saved from the user's last selection, if the server still sends it.
            if (slate.mId == selectedId)
            {
                selectedSlate = slate;
            }

            // Already known slates were updated above, so only ids absent from the old snapshot
            // are added.
            boolean found = false;
            for (SlateJson oldSlate : oldSlates)
            {
                if (slate.mId == oldSlate.mId)
                {
                    found = true;
                    break;
                }
            }

            // New slates are linked to this period before being added.
            if (!found)
            {
                slate.setSlatePeriod(this);
                mSlates.add(slate);
            }
        }

        // A future main slate overrides the games-count choice for defaultMain.
        if (activeMain != null) {
            defaultMain = activeMain;
        }

        if (defaultMain != null) {
            toSelect = defaultMain;
        }

        // The user's saved slate wins over every automatic choice.
        if (selectedSlate != null)
        {
            toSelect = selectedSlate;
        }
        // Slates are kept sorted by start time, earliest first.
        synchronized (mSlates)
        {
            Collections.sort(mSlates, new Comparator<com.nortaza.dailyfantasyshared.webapi.SlateJson>() {
                @Override
                public int compare(com.nortaza.dailyfantasyshared.webapi.SlateJson s1, com.nortaza.dailyfantasyshared.webapi.SlateJson s2)
                {
                    return s1.getSlateStartTime().compareTo(s2.getSlateStartTime());
                }
            });
        }

        // An existing selection that survived the merge is kept, and the choice is applied without
        // refreshing the adapter or saving a preference.
        if (mSelectedSlate == null)
        {
            setSelectedSlate(toSelect, false, false);
        }
    }

    /**
     * Linear search by id under the slates lock; null when absent.
     */
    public SlateJson getSlate(int id)
    {
        if (mSlates != null) {
            synchronized (mSlates) {
                for (SlateJson slate : mSlates) {

                    if (slate.mId == id) {
                        return slate;
                    }
                }
            }
        }
        return null;
    }

    public int getSlatesCount() {
        if (mSlates != null) {
            synchronized (mSlates) {
                return mSlates.size();
            }
        }
        return 0;
    }

    /**
     * Returns a copy made under the lock, so callers can iterate while setSlates changes the list.
     */
    public List<SlateJson> getSlates()
    {
        List<SlateJson> ret = new ArrayList<>();
        if (mSlates != null) {
            synchronized (mSlates) {
                ret.addAll(mSlates);
            }
        }
        return ret;
    }

    public void setWasPopulated()
    {
        this.mWasPopulated = true;
    }

    public boolean getWasPopulated()
    {
        return this.mWasPopulated;
    }

    public List<PerfectLineupJson> getPerfectLinups()
    {
        return this.mPerfectLineups;
    }

    public Lineup getSelectedLineup()
    {
        return this.mSelectedLineup;
    }

    public void setSelectedLineup(Lineup value)
    {
        this.mSelectedLineup = value;
    }

    public boolean getSalariesTruncated()
    {
        return this.mSalariesTruncated;
    }

    public int getTruncatedSalaryCount()
    {
        return this.mTruncatedSalaryCount;
    }

    /**
     * The previous generator is cleared when it is replaced by a different one, including by null,
     * so it does not keep old state; passing the same instance again does nothing.
     */
    public void setLineupGenerator(LineupGenerator value)
    {
        if ((value != this.mLineupGenerator) && (this.mLineupGenerator != null))
        {
            this.mLineupGenerator.clear();
        }
        this.mLineupGenerator = value;
    }

    public LineupGenerator getLineupGenerator()
    {
        return this.mLineupGenerator;
    }

    public void setName(String name)
    {
        this.mName = name;
    }

    public ProjectionChangeContainer getProjectionChanges()
    {
        return this.mProjectionChanges;
    }

    public void setProjectionChanges(ProjectionChangeContainer value)
    {
        this.mProjectionChanges = value;
    }

    public SalaryChangesSummaryJson getSalaryChanges()
    {
        return this.mSalaryChanges;
    }

    /**
     * Keeps the increased/decreased view toggle from the previous summary so a refresh does not
     * reset the screen, then stamps the "salchanges" time.
     */
    public void setSalaryChanges(SalaryChangesSummaryJson value)
    {
        if((value != null) && (mSalaryChanges != null)) {
            value.mShowingIncreased = mSalaryChanges.mShowingIncreased;
        }

        this.mSalaryChanges = value;

        setSalaryChangesUpdate();
    }

    public SalaryComparisonSummaryDictJson getSalaryCompSummary()
    {
        return this.mSalaryComp;
    }

    /**
     * Keeps the site shown before the refresh; with no previous summary it defaults to the first
     * of keys 1, 2 and 4 present in FullSummary, in that order, leaving mShowingSite as it came
     * when none is present.
     */
    public void setSalaryCompSummary(SalaryComparisonSummaryDictJson val)
    {
        if((val != null) && (mSalaryComp != null)) {
            val.mShowingSite = mSalaryComp.mShowingSite;
        }
        else if(val != null){
            // Requires FullSummary to be non-null whenever there was no previous summary.
            if (val.FullSummary.containsKey(1)) {
                val.mShowingSite = 1;
            }
            else if (val.FullSummary.containsKey(2)) {
                val.mShowingSite = 2;
            }
            else if (val.FullSummary.containsKey(4)) {
                val.mShowingSite = 4;
            }
        }

        this.mSalaryComp = val;

        setSalaryCompUpdate();
    }

    /**
     * Entries with PlayerId 0 set the general chat count; every other entry adds a chat alert to
     * the salary with that player id, and entries for unknown players are skipped.
     */
    public void setChatSummary(List<ChatSummaryItemJson> data)
    {
        for(ChatSummaryItemJson ci : data)
        {
            // When several entries have PlayerId 0, the last one sets the count.
            if(ci.PlayerId == 0)
            {
                setGeneralChatCount(ci.MessageCount);
            }
            else
            {
                SalaryInfo si = findSalaryInfoFromPlayerId(ci.PlayerId);
                if(si != null) {

                    // Its return value is discarded; it runs before the alert is added, as it does
                    // in setLoveHateItems.
                    si.getPlayerAlertList();
                    si.AddChatAlert(ci.MessageCount);
                }
            }

        }
    }

    /**
     * Keeps only categories that have at least one prop for the active sportsbook, so empty
     * categories do not appear.
     */
    public List<SportPropBetTypeJson> getPropCategories(){

        SportPropWagerSourceEnum activeBook = getActiveSportBookType();

        List<SportPropBetTypeJson> ret = new ArrayList<>();

        if((mProps == null) || (mProps.BetTypes == null)){
            return ret;
        }

        for(SportPropBetTypeJson category : mProps.BetTypes){

            // The count is per book, so the same categories can show or hide as the active book
            // changes.
            int count = category.getPropCountForBook(activeBook);
            if(count > 0){
                ret.add(category);
            }
        }

        return ret;
    }

    /**
     * Linear search by category id; null when props or bet types are not loaded or no id matches.
     */
    public SportPropBetTypeJson getPropCategory(int id){

        if((mProps == null) || (mProps.BetTypes == null)){
            return null;
        }

        for(SportPropBetTypeJson category : mProps.BetTypes){

            if(category.Id == id){
                return category;
            }
        }

        return null;
    }

    public void setProps(PropBetContainerJson props){
        mProps = props;
    }

    public boolean propsLoaded(){
        return (mProps != null);
    }

    /**
     * Appends every sportsbook from the loaded props; calling it again appends duplicates to the
     * list while the dict keeps one entry per source.
     */
    public void setSportBooks(){

        if((mProps == null) || (mProps.SportsBooks == null)){
            return;
        }

        // Each book goes through addSportBook so the list and the dict stay filled together.
        for(PropBetSportsbookJson sb : mProps.SportsBooks){
            addSportBook(sb);
        }
    }

    /**
     * Same append behavior as setSportBooks, for teams keyed by team id.
     */
    public void setPropTeams(){

        if((mProps == null) || (mProps.Teams == null)){
            return;
        }

        for(TeamSmallJson pt : mProps.Teams){
            addPropTeam(pt);
        }
    }

    /**
     * All wagers; getLatestPropWagers returns the AllLatestBets list, which is what the prop
     * filter walks.
     */
    public List<SportPropWagerJson> getPropWagers(){

        if(mProps != null){
            return mProps.AllBets;
        }
        else{
            return null;
        }
    }

    /**
     * Null until props are loaded, which callers must check.
     */
    public List<SportPropWagerJson> getLatestPropWagers(){
        if(mProps != null){
            return mProps.AllLatestBets;
        }
        else{
            return null;
        }
    }

    /**
     * Keeps wagers whose over/under status for this period is Over or Under; any other status is
     * dropped. The result is a new list, empty when no props are loaded.
     */
    public List<SportPropWagerJson> getAdjustedPropWagers(){
        List<SportPropWagerJson> ret = new ArrayList<>();

        List<SportPropWagerJson> wagers = getPropWagers();
        if(wagers != null){
           for(SportPropWagerJson wager : wagers){

               SportPropWagerResultEnum ou = wager.getOverUnderStatus(this);
               if((ou == SportPropWagerResultEnum.Over) || (ou == SportPropWagerResultEnum.Under)){
                   ret.add(wager);
               }
           }
        }

        return ret;
    }

    /**
     * A propFilterType of 0 means any stat; otherwise the wager's StatId must equal it.
     */
    public List<SportPropWagerJson> getPropsForPlayer(int playerId, int propFilterType){

        List<SportPropWagerJson> ret = new ArrayList<>();

        if((mProps == null) || (mProps.AllBets == null)){
            return ret;
        }

        for(SportPropWagerJson wager : mProps.AllBets){
            if((wager.PlayerId == playerId) && ((propFilterType == 0) || (wager.StatId == propFilterType))){
                ret.add(wager);
            }
        }

        return ret;
    }

    /**
     * Same filter as getPropsForPlayer plus a sportsbook source match, then sorted by creation
     * time, oldest first.
     */
    public List<SportPropWagerJson> getPropsFromSourceForPlayer(int playerId, int propFilterType, SportPropWagerSourceEnum sb){

        List<SportPropWagerJson> ret = new ArrayList<>();

        if((mProps == null) || (mProps.AllBets == null)){
            return ret;
        }

        for(SportPropWagerJson wager : mProps.AllBets){
            if((wager.PlayerId == playerId) && ((propFilterType == 0) || (wager.StatId == propFilterType)) && (sb == wager.getSource())){
                ret.add(wager);
            }
        }


        // A null creation date would throw in compareTo, so each wager returned must carry one.
        Collections.sort(ret, new Comparator<SportPropWagerJson>() {
            @Override
            public int compare(SportPropWagerJson arg0, SportPropWagerJson arg1) {

                java.util.Date d1 = arg0.getDateCreatedUTC();
                java.util.Date d2 = arg1.getDateCreatedUTC();
                return d1.compareTo(d2);
            }
        });

        return ret;
    }

    /**
     * Returns the active book's Total when that book exists in SportsBooksDict, otherwise the size
     * of the latest-wager list, and 0 when no props are loaded.
     */
    public int getPropCount() {

        SportPropWagerSourceEnum activeBook = getActiveSportBookType();

        PropBetSportsbookJson selectedBook = null;
        if((mProps != null) && (mProps.SportsBooks != null)) {
            selectedBook = mProps.SportsBooksDict.get(activeBook);
        }

        // SportsBooksDict is read only when SportsBooks is non-null; otherwise the fallback count
        // is used.
        if(selectedBook != null){
            return selectedBook.Total;
        }
        else if(mProps != null){
            return mProps.AllLatestBets.size();
        }

        return 0;
    }

    /**
     * Returns the live list, so changes by the caller affect the filters directly.
     */
    public List<TeamSmallJson> getPropTeamList(){

        if(mPropTeamList != null){
            return mPropTeamList;
        }

        return null;
    }

    public HashMap<Integer, TeamSmallJson> getPropTeamDict(){
        return mPropTeamDict;
    }

    /**
     * Team id 0 includes every team; any other id includes only that team and excludes the rest.
     */
    public void toggleAllPropTeams(int teamId){

        if(mPropTeamList != null){

            for(TeamSmallJson team : mPropTeamList){

                if(teamId != 0){
                    team.setTeamFilterIncluded(team.Id == teamId);
                }
                else{
                    team.setTeamFilterIncluded(true);
                }
            }
        }
    }

    public List<PropBetSportsbookJson> getPropSportBooks(){

        if(mSportbookList != null){
            return mSportbookList;
        }

        return null;
    }

    /**
     * Books with at least one prop; books with a Total of 0 are left out of the name, image and
     * toggle logic that uses this list.
     */
    public List<PropBetSportsbookJson> getMainPropSportBooks(){

        List<PropBetSportsbookJson> result = new ArrayList<>();

        if(mSportbookList != null){

            for(PropBetSportsbookJson pb : mSportbookList){

                if(pb.Total > 0){
                    result.add(pb);
                }
            }
        }

        return result;
    }

    /**
     * Builds the label for the book filter. Example with four main books: all included gives "All
     * Sportbooks", one included gives that book's name, two included gives "2 Sportbooks", and
     * none included keeps the initial "All Sportbooks".
     */
    public String getActiveSportBookName(){

        int selectedCount = 0;
        boolean unSelected = false;
        String result = "All Sportbooks";

        List<PropBetSportsbookJson> books = getMainPropSportBooks();
        if(books != null){

            for(PropBetSportsbookJson book : books){

                if(!book.isBookIncluded()){
                    unSelected = true;
                }
                else {
                    result = book.getName();
                    ++selectedCount;
                }
            }
        }

        // The label reads as all books whenever no main book is excluded, whatever the count.
        if(!unSelected){
            result = "All Sportbooks";
        }
        else if(selectedCount > 1){
            result = String.format("%d Sportbooks", selectedCount);
        }

        return result;
    }

    /**
     * Returns the image of the single included book when the filter is narrowed to at most one,
     * otherwise the image of the first book whose source is Unknown. With every book excluded the
     * selected image is still null, so null is returned.
     */
    public String getActiveSportBookImage(){

        int selectedCount = 0;
        boolean unSelected = false;
        String resultImgSel = null;
        String resultImgDef = null;

        List<PropBetSportsbookJson> books = getMainPropSportBooks();
        if(books != null){

            for(PropBetSportsbookJson book : books){

                if(!book.isBookIncluded()){
                    unSelected = true;
                }
                else {
                    resultImgSel = book.getImageUrl1();
                    ++selectedCount;
                }

                // The first Unknown-source book is the fallback image, no matter whether it is
                // included.
                if(resultImgDef == null){
                    if(book.Source == SportPropWagerSourceEnum.Unknown){
                        resultImgDef = book.getImageUrl1();
                    }
                }
            }
        }

        // Only when a book is excluded and zero or one remain is the selected image used; two or
        // more included fall back to the default image.
        if(unSelected && (selectedCount <= 1)) {
            return resultImgSel;
        }
        else{
            return resultImgDef;
        }
    }

    /**
     * Position of the first included book in the full list, including books with no props; 0 when
     * none is included.
     */
    public int getActiveSportBookIndex(){

        List<PropBetSportsbookJson> books = getPropSportBooks();
        int loopCount = 0;
        if(books != null) {

            for (PropBetSportsbookJson book : books) {

                if (book.isBookIncluded()) {
                    return loopCount;
                }

                ++loopCount;
            }
        }

        return 0;
    }

    /**
     * Takes the index from getActiveSportBookIndex, which walks mSportbookList, and reads that
     * position in mProps.SportsBooks; the two line up when mSportbookList was filled by
     * setSportBooks from the same list.
     */
    public SportPropWagerSourceEnum getActiveSportBookType(){

        int index = getActiveSportBookIndex();
        if((mProps == null) || (mProps.SportsBooks == null)){
            return SportPropWagerSourceEnum.Unknown;
        }

        // Unknown is returned when props or their book list are missing.
        PropBetSportsbookJson sb = mProps.SportsBooks.get(index);
        if(sb != null){
            return sb.Source ;
        }

        return SportPropWagerSourceEnum.Unknown;
    }

    /**
     * Toggles a sportsbook in the filter. Unknown restores every book. If all books were included,
     * the tap isolates the chosen book. Otherwise Unknown-source books are excluded and the chosen
     * book flips, and the filter resets to all when nothing is left or the count equals the main
     * book count minus one. Example: five books all on, tap X gives only X; tap Y adds Y; tapping
     * X and Y off again leaves none and restores all.
     */
    public void toggleAllSportBooks(SportPropWagerSourceEnum sbId){

        if(mSportbookList != null){

            // Unknown acts as "show all" rather than as a book to toggle.
            if(sbId == SportPropWagerSourceEnum.Unknown){

                for(PropBetSportsbookJson sb : mSportbookList) {
                    sb.setBookFilterIncluded(true);
                }
            }
            else {

                int selCount = 0;
                int selCountBefore = 0;
                for (PropBetSportsbookJson sb : mSportbookList) {

                    if(sb.isBookIncluded()) {
                        ++selCountBefore;
                    }
                }

                // First tap from the all-included state keeps only the tapped book.
                if(selCountBefore == mSportbookList.size()){
                    for (PropBetSportsbookJson sb : mSportbookList) {

                        if(sb.getSource() != sbId) {
                            sb.setBookFilterIncluded(false);
                        }
                    }
                }
                else {
                    // The Unknown entry is excluded whenever single books are being toggled, so it
                    // never stays on beside a specific book.
                    for (PropBetSportsbookJson sb : mSportbookList) {
                        if (sb.getSource() == SportPropWagerSourceEnum.Unknown) {
                            sb.setBookFilterIncluded(false);
                        }

                        if (sbId == sb.getSource()) {
                            sb.setBookFilterIncluded(!sb.isBookIncluded());
                        }
                    }

                    for (PropBetSportsbookJson sb : mSportbookList) {
                        if (sb.isBookIncluded()) {
                            ++selCount;
                        }
                    }

                    // Empty selections are not kept, and reaching the main book count minus one
                    // also snaps back to all books.
                    if ((selCount == 0) || (selCount == getMainPropSportBooks().size() - 1)) {
                        for (PropBetSportsbookJson sb : mSportbookList) {

                            sb.setBookFilterIncluded(true);
                        }
                    }
                }
            }
        }
    }

    public void setMatchups(List<PeriodMatchupDataJson> data){
        mMatchups = data;
    }

    public List<PeriodMatchupDataJson> getMatchupData(){
        return mMatchups;
    }

    /**
     * Items are matched by salary id; items for salaries not in this period are ignored.
     */
    public void setLoveHateItems(List<LoveHateItem> data)
    {
        for(LoveHateItem lhi : data)
        {
            SalaryInfo si = this.findSalaryInfoFromSalaryId(lhi.getSalaryId());
            if(si != null) {

                si.getPlayerAlertList();
                si.AddLoveHateAlert(lhi);
            }
        }
    }

    /**
     * Breaking news is set when NewCnt is positive and recent news when OldCnt is positive; both
     * flags are rewritten for every player in the data.
     */
    public void setNewsSummary(List<NewsSummaryItemJson> data)
    {
        for(NewsSummaryItemJson nsiJson : data)
        {
            SalaryInfo si = findSalaryInfoFromPlayerId(nsiJson.PID);
            if(si != null)
            {
                si.setHasBreakingNews(nsiJson.NewCnt > 0);
                si.setHasRecentNews(nsiJson.OldCnt > 0);
            }
        }
    }

    /**
     * Finds the game by id; if the team is the away team it returns the home team, otherwise the
     * away team, so an id from neither team still gets the away name. "???" when the game is not
     * found.
     */
    public String getOpposingTeamName(int teamId, int gameId)
    {
        if (this.mGameList != null)
        {
            for (Iterator iterator = this.mGameList.iterator(); iterator.hasNext(); )
            {
                GameInfo tmpGame = (GameInfo)iterator.next();
                if (tmpGame.getGameId() == gameId)
                {
                    // Only the away id is tested, so the home team and any unrelated id both land
                    // on the away name below.
                    if (tmpGame.getAwayTeamId() == teamId)
                    {
                        return tmpGame.getHomeTeam();
                    }
                    return tmpGame.getAwayTeam();
                }
            }
        }
        return "???";
    }

    /**
     * Name from the first game in list order where the team plays away or at home; "???" when the
     * team is in no game.
     */
    public String getTeamName(int teamId)
    {
        if (this.mGameList != null)
        {
            for (Iterator iterator = this.mGameList.iterator(); iterator.hasNext(); )
            {
                GameInfo tmpGame = (GameInfo)iterator.next();
                if (tmpGame.getAwayTeamId() == teamId)
                {
                    return tmpGame.getAwayTeam();
                }
                if (tmpGame.getHomeTeamId() == teamId)
                {
                    return tmpGame.getHomeTeam();
                }
            }
        }
        return "???";
    }

    /**
     * First salary for that team and game that is flagged a starter and whose position text
     * contains "G" anywhere.
     */
    public SalaryInfo findStartingGoalie(int teamId, int gameId)
    {
        if (this.mSalaries != null)
        {
            for (Iterator iterator = this.mSalaries.iterator(); iterator.hasNext(); )
            {
                SalaryInfo tmpSI = (SalaryInfo)iterator.next();
                if ((tmpSI.getPlayerTeamId() == teamId) && (tmpSI.getGameId() == gameId) && (tmpSI.isStarter()) &&
                        (tmpSI.getPosition().indexOf("G") >= 0)) {
                    return tmpSI;
                }
            }
        }
        return null;
    }

    /**
     * Searches the team passed as oppTeamId for its starting pitcher in that game; the first match
     * in list order is returned.
     */
    public SalaryInfo findStartingPitcher(int oppTeamId, int gameId)
    {
        if (this.mSalaries != null)
        {
            for (Iterator iterator = this.mSalaries.iterator(); iterator.hasNext(); )
            {
                SalaryInfo tmpSI = (SalaryInfo)iterator.next();
                if ((tmpSI.getPlayerTeamId() == oppTeamId) && (tmpSI.getGameId() == gameId) && (tmpSI.isStarter()) && (tmpSI.isMLBPitcher())) {
                    return tmpSI;
                }
            }
        }
        return null;
    }

    /**
     * Passes the player's opposing team, so the result is the pitcher this player faces.
     */
    public SalaryInfo findStartingPitcher(SalaryInfo searchSalaryInfo)
    {
        return findStartingPitcher(searchSalaryInfo.getOpposingTeamId(), searchSalaryInfo.getGameId());
    }

    public int getTokenCost()
    {
        return this.mTokenCost;
    }

    /**
     * Uses the selected slate's cap when it is positive, then the sport budget, and 60000 only
     * when there is no sport description.
     */
    public int getSalaryCap()
    {
        if ((this.mSelectedSlate != null) && (this.mSelectedSlate.SalaryCap > 0)) {
            return this.mSelectedSlate.SalaryCap;
        }

        if (this.mSport != null)
        {
            return this.mSport.getBudget();
        }

        return 60000;
    }

    /**
     * Uses the slate's requirements when it has any, otherwise the sport's; the result is -1 when
     * the requirement is not in the list, by List.indexOf equality, and 0 only when both lists are
     * null.
     */
    public int getRequirementIndexFromSelectedSlate(PositionRequirement si)
    {
        List<PositionRequirement> listReq = null;
        if (this.mSelectedSlate != null) {
            listReq = this.mSelectedSlate.LineupRequirements;
        }

        if ((listReq == null) || (listReq.size() == 0)) {
            listReq = this.mSport.getLineupRequirements();
        }

        if (listReq != null) {
            return listReq.indexOf(si);
        }
        return 0;
    }

    public List<PositionRequirement> getPositionRequirements()
    {

        List<PositionRequirement> listReq = null;
        if (this.mSelectedSlate != null) {
            listReq = this.mSelectedSlate.LineupRequirements;
        }

        if ((listReq == null) || (listReq.size() == 0)) {
            listReq = this.mSport.getLineupRequirements();
        }

        return listReq;
    }

    /**
     * An empty slate array is treated like a missing one, so the sport's list is used; returns
     * null when neither the slate nor the sport supplies positions.
     */
    public String[] getRequiredPositions()
    {
        String[] list = null;
        if (this.mSelectedSlate != null)
        {
            list = this.mSelectedSlate.getLineupRequirementPositionList();
            if ((list == null) || (list.length <= 0))
            {
                list = null;
            }
        }
        if ((list == null) && (this.mSport != null))
        {
            list = (String[])this.mSport.getLineupRequrementList().toArray(new String[0]);
        }
        return list;
    }

    public int getmMaxMatchupRating()
    {
        return this.mMaxMatchupRating;
    }

    public java.util.Date getLastPerfectUpdate()
    {
        return this.mLastUpdates.get("perfect");
    }

    /**
     * Reads the "news" key set by setNewsUpdated, not the "pnews" key set by setNews.
     */
    public java.util.Date getLastProjectionUpdatesUpdate()
    {
        return this.mLastUpdates.get("news");
    }

    public java.util.Date getSalaryChangesUpdate()
    {
        return this.mLastUpdates.get("salchanges");
    }

    public java.util.Date getSalaryCompUpdate()
    {
        return this.mLastUpdates.get("salcomp");
    }

    public java.util.Date getDailyDashboardUpdate()
    {
        return this.mLastUpdates.get("dailydash");
    }

    public java.util.Date getDingerReportUpdate()
    {
        return this.mLastUpdates.get("dingerreport");
    }

    public java.util.Date getDailMatchupUpdate(){
        return this.mLastUpdates.get("dailymatchup");
    }

    public java.util.Date getDefenseVsPosMatchupUpdate(){
        return this.mLastUpdates.get("defensevsposmatchup");
    }

    public void setNewsUpdated()
    {
        this.mLastUpdates.put("news", new java.util.Date());
    }

    public void setSalaryChangesUpdate()
    {
        this.mLastUpdates.put("salchanges", new java.util.Date());
    }

    public void setSalaryCompUpdate()
    {
        this.mLastUpdates.put("salcomp", new java.util.Date());
    }

    public void setCurrentPeriod(boolean val)
    {
        this.mIsCurrentPeriod = val;
    }

    public boolean getIsCurrentPeriod()
    {
        return this.mIsCurrentPeriod;
    }

    public java.util.Date getStartDate() {
        return mStartDate;
    }

    /**
     * Copies name, event, location, id, token cost and start date from the server's period each
     * time; mNeedsUpdate is raised only when the last-updated time differs from the stored one.
     */
    public void update(com.nortaza.dailyfantasyshared.webapi.PeriodJson other)
    {
        this.mName = other.getName();
        long lastUpdate = other.getLastUpdated().getTime();
        // Comparison is in epoch milliseconds, so a server time that changes only below a
        // millisecond does not trigger an update.
        if (this.mLastUpdate != lastUpdate)
        {
            this.mLastUpdate = lastUpdate;
            this.mNeedsUpdate = true;
        }

        mEventName = other.getEventName();
        mLocationName = other.getLocationName();

        this.mID = other.getPeriodId();
        this.mTokenCost = other.getTokenCost();

        // Token cost is overwritten here even if the sport description set a different one.
        this.mStartDate = other.getStartDate();
    }

    public void setNeedsUpate()
    {
        this.mNeedsUpdate = true;
    }

    /**
     * The list matches the sports createNewStackFinder builds a finder for, so a true result means
     * a non-null finder.
     */
    public boolean sportSupportsStackFinder(){
        switch (getSport()) {
            case Hockey:
            case Baseball:
            case Football:
            case CanadianFootball:
            case CollegeFootball:
            case Basketball:
            case WNBA:
            case CollegeBasketball:
            case LeagueOfLegends:
            case CounterStrikeGo:
                return true;
            default:
                return false;
        }
    }

    public String getSportPointsName() {
        switch (getSport()) {

            case Hockey:
                return "goals";
            case Baseball:
                return "runs";
            default:
                return "pts";
        }
    }

    /**
     * Null when there is no sport description; switch statements on this result throw for null.
     */
    public SportType getSport() {
        if (mSport != null) {
            return mSport.getSport();
        }
        return null;
    }

    public boolean isFootball() {
        switch (getSport()) {
            case Football:
            case CanadianFootball:
            case CollegeFootball:
                return true;
            default:
                return false;
        }
    }

    /**
     * The letter returned is matched by substring against position text in queryMinMaxSalary, so
     * any position containing it is treated as exempt.
     */
    public String getExemptPosition() {
        switch (mSport.getSport()) {
            case Hockey:
                return "G";
            case Baseball:
                return "P";
            case Football:
            case CanadianFootball:
            case CollegeFootball:
                return "D";
            default:
                return null;
        }
    }

    /**
     * Map lookup; when a player has several salaries this returns the last one added.
     */
    public SalaryInfo findSalaryInfoFromPlayerId(int playerId) {
        return mSalariesByPlayerId.get(playerId);
    }

    /**
     * Use this instead of the player-id map when one player has salaries in more than one game.
     */
    public SalaryInfo findSalaryInfoFromPlayerAndGame(int playerId, int gameId) {
        for (SalaryInfo si : mSalaries)
        {
            if (si.getPlayerId() == playerId && si.getGameId() == gameId) {
                return si;
            }
        }
        return null;
    }

    /**
     * Null when no salary map has been set.
     */
    public PlayerSalaryVariantJson findVariantFromSalaryIdAndSlate(int slateId, int salId){

        if(mSalariesMap != null){
            return mSalariesMap.findVariantFromSalaryIdAndSlate(slateId, salId);
        }

        return null;
    }

    public PlayerSalaryVariantJson findVariant(int variantId){

        if(mSalariesMap != null){

            return mSalariesMap.TryGetVariantFromVariantId(variantId);
        }

        return null;
    }

    public SalaryInfo findSalaryInfoFromSalaryId(int salaryId){
        return mSalariesBySalaryId.get(salaryId);
    }

    /**
     * Exact, case-sensitive name match, returning the first salary in list order.
     */
    public SalaryInfo findSalaryInfo(String salaryName)
    {
        if (this.mSalaries != null) {
            for (int i = 0; i < this.mSalaries.size(); i++) {

                SalaryInfo salData = this.mSalaries.get(i);
                if (salData.getName().equals(salaryName)) {
                    return salData;
                }
            }
        }
        return null;
    }

    /**
     * Copies lineups that contain a player whose normalized name contains the filter text into
     * fadapter. The filter text is normalized in place on the shared filter object: empty becomes
     * null and the rest is upper-cased. Every lineup is first marked minimized and un-marked only
     * when added.
     */
    public void updateFilterOnLineupsAdapter(List<Lineup> fadapter, FilterOptionsJson filter, SportType sport, List<Lineup> data)
    {
        try
        {

            // Emptying to null makes an empty search box mean "no name filter" in the check below.
            if(filter.mPlayerNameLineups != null){
                if(filter.mPlayerNameLineups.length() == 0){
                    filter.mPlayerNameLineups = null;
                }
            }
            if(filter.mPlayerNameLineups != null){
                filter.mPlayerNameLineups = filter.mPlayerNameLineups.toUpperCase();
            }

            if (data != null) {
                for (int i = 0; i < data.size(); i++) {

                    Lineup val = data.get(i);
                    boolean passNameCheck = true;
                    // Lineups that fail the name check stay minimized and are not added.
                    val.mMinimize = true;

                    if (filter.mPlayerNameLineups != null) {

                        SalaryInfo[] lineup = val.getList();
                        // A lineup with no player array passes, since the check only starts when
                        // the array exists.
                        if (lineup != null) {
                            passNameCheck = false;
                            for (int j = 0; j < lineup.length; j++) {
                                SalaryInfo si = lineup[j];
                                if ((si != null) && (si.getNormalizedName().indexOf(filter.mPlayerNameLineups) >= 0)) {
                                    passNameCheck = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Passing lineups are appended to the caller's list, which is not cleared
                    // here.
                    if(passNameCheck){
                        val.mMinimize = false;
                        fadapter.add(val);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Number of added wagers per projection result and per line result from the last prop filter
     * run; both maps are cleared at the start of updateFilterOnPropAdapter.
     */
    HashMap<SportPropProjectionResultEnum, Integer> projectedPropResults = new HashMap<>();
    HashMap<SportPropWagerResultEnum, Integer> linePropResults = new HashMap<>();

    /**
     * Returns 0 for results never counted rather than null.
     */
    public int getPropProjResultCount(SportPropProjectionResultEnum flag){

        if(projectedPropResults.containsKey(flag)){
            return projectedPropResults.get(flag);
        }

        return 0;
    }

    public int getPropLineResultCount(SportPropWagerResultEnum flag){

        if(linePropResults.containsKey(flag)){
            return linePropResults.get(flag);
        }

        return 0;
    }

    /**
     * Appends to fadapter each latest wager that passes every active filter: sportsbook, stat
     * present, name, team, locked and closed, absolute odds, edge and consensus ranges, over/under
     * rates, position depth, the first group filter, matchup columns, bet type and position. Added
     * rows are also tallied by projection and line result. A null filter ends in the catch block
     * with no rows added.
     */
    public void updateFilterOnPropAdapter(List<SportPropWagerJson> fadapter, FilterOptionsJson filter, SportType sport) {

        try
        {
            int matchupCount = 0;
            List<PeriodMatchupDataJson> matchupData = null;
            // Each matchup filter gets its matchup data looked up here, so later checks can index
            // both lists by the same position.
            if(filter != null) {
                matchupCount = filter.mPropMatchupFilters.size();
            }

            if (matchupCount > 0) {
                matchupData = new ArrayList<PeriodMatchupDataJson>();

                for (FilterMatchupOptionJson mfilter : filter.mPropMatchupFilters) {
                    PeriodMatchupDataJson item = findMatchupDataItem(mfilter.MatchupId);

                    matchupData.add(item);
                }
            }

            int groupCount = 0;
            if(filter != null) {
                groupCount = filter.mPropGroupFilters.size();
            }

            FilterGroupSetJson groupData = null;
            // Only the first group filter set is applied.
            if (groupCount > 0) {
                groupData = filter.mPropGroupFilters.get(0);
            }

            PositionFilter positionData = null;
            int posDepth = 0;
            // The depth is taken before an "ALL" position is dropped below, so depth still filters
            // even when the position name is ALL.
            if(filter.mPropPosition != null){
                posDepth = filter.mPropPosition.mPositionDepth;
                positionData = filter.mPropPosition;
            }

            // An "ALL" position means no position test, matched case-insensitively.
            if((positionData != null) && (positionData.mPositionName != null) && (positionData.mPositionName.equalsIgnoreCase("ALL"))){
                positionData = null;
            }

            SportPropBetTypeJson betType = null;
            if(filter.mBetType != null){
                betType = filter.mBetType;
            }

            if(filter.mPlayerNameProp != null){
                if(filter.mPlayerNameProp.length() == 0){
                    filter.mPlayerNameProp = null;
                }
            }
            if(filter.mPlayerNameProp != null){
                filter.mPlayerNameProp = filter.mPlayerNameProp.toUpperCase();
            }

            // Filters the latest wagers, not AllBets.
            List<SportPropWagerJson> wagers = getLatestPropWagers();

            // Counts are cleared before filtering so they describe only this run.
            projectedPropResults.clear();
            linePropResults.clear();

            SlateJson slate = getSelectedSlate();
            boolean isTiered = ((slate != null) && slate.getIsTieredMode());

            if (wagers != null) {
                for (int i = 0; i < wagers.size(); i++) {

                    SportPropWagerJson val = wagers.get(i);
                    SalaryInfo si = findSalaryInfoFromPlayerId(val.PlayerId);
                    boolean passNameCheck = true;

                    // The first value is replaced at once by the wager's own source, which is what
                    // decides inclusion.
                    SportPropWagerSourceEnum wagerSource = getActiveSportBookType();
                    wagerSource = val.getSource();

                    // A wager whose book is not registered or is excluded is dropped.
                    PropBetSportsbookJson wagerSportBook = mSportbookDict.get(wagerSource);
                    if((wagerSportBook == null) || (!wagerSportBook.isBookIncluded()))
                    {
                        continue;
                    }

                    if(val.Stat == null){
                        continue;
                    }

                    // Contains-match on the upper-cased name; wagers with no normalized name pass.
                    if ((filter.mPlayerNameProp != null) && (val.getNormalizedName() != null)) {

                        passNameCheck = val.getNormalizedName().contains(filter.mPlayerNameProp);
                    }

                    if(!passNameCheck){
                        continue;
                    }

                    // Teams missing from the prop team dict count as included.
                    TeamSmallJson tt = mPropTeamDict.get(val.TeamId);
                    boolean teamIncluded = true;
                    if(tt != null) {
                        teamIncluded = tt.isTeamIncluded();
                    }

                    if(!teamIncluded){
                        continue;
                    }

                    if(!filter.mShowLocked && val.isPropLocked()){
                        continue;
                    }

                    if(!filter.mShowClosed && val.isPropClosed()){
                        continue;
                    }

                    // The odds, edge and consensus bounds compare absolute values. Example: best
                    // odds of -150 pass a 100 to 200 range, since the absolute value 150 lies
                    // inside it.
                    if(Math.abs(val.getBestOdds()) < filter.mMinPropBestLine){
                        continue;
                    }
                    if(Math.abs(val.getBestOdds()) > filter.mMaxPropBestLine){
                        continue;
                    }
                    if(Math.abs(val.getEdgePct()) < filter.mMinPropEdgePct){
                        continue;
                    }
                    if(Math.abs(val.getEdgePct()) > filter.mMaxPropEdgePct){
                        continue;
                    }
                    if(Math.abs(val.getEdgeDiff()) < filter.mMinPropEdge){
                        continue;
                    }
                    if(Math.abs(val.getEdgeDiff()) > filter.mMaxPropEdge){
                        continue;
                    }
                    if(Math.abs(val.getConsensusOdds()) < filter.mMinPropConsensus){
                        continue;
                    }
                    if(Math.abs(val.getConsensusOdds()) > filter.mMaxPropConsensus){
                        continue;
                    }

                    // The season and last-10 and last-5 rates are compared as they are, without
                    // absolute value.
                    float tmpSeason = val.getPieOverUnderPctVal();
                    if(tmpSeason < filter.mMinPropSeason){
                        continue;
                    }
                    if(tmpSeason > filter.mMaxPropSeason){
                        continue;
                    }

                    tmpSeason = val.getOverUnderPctVal(10);
                    if(tmpSeason < filter.mMinPropLast10){
                        continue;
                    }
                    if(tmpSeason > filter.mMaxPropLast10){
                        continue;
                    }

                    tmpSeason = val.getOverUnderPctVal(5);
                    if(tmpSeason < filter.mMinPropLast5){
                        continue;
                    }
                    if(tmpSeason > filter.mMaxPropLast5){
                        continue;
                    }

                    // Depth 0 means no depth filter.
                    if(posDepth > 0) {
                        if(posDepth != val.getPlayerPositionDepth()){
                            continue;
                        }
                    }

                    if(groupCount > 0) {
                        if(!groupData.checkSalaryPasses(si, val, this)) {
                            continue;
                        }
                    }

                    // Every matchup filter must pass; a missing matchup row or an unreadable value
                    // fails the wager.
                    if(matchupCount > 0){

                        boolean passMatchupData = true;

                        for(int i2= 0; i2 < filter.mPropMatchupFilters.size(); i2++)
                        {
                            FilterMatchupOptionJson mfilter = filter.mPropMatchupFilters.get(i2);

                            PeriodMatchupDataJson md = matchupData.get(i2);
                            PlayerMatchupItemJson matchupItem = md.getPlayerMatchup(si);

                            if(matchupItem != null)
                            {
                                // The column value is parsed as a number and must lie within
                                // MinValue and Value inclusive. Example: with MinValue 2 and Value
                                // 10, "7.5" passes, "12" fails and a non-numeric string fails.
                                String val2 = (String)matchupItem.Values.get(mfilter.MatchupCol);

                                Double valAsDouble = null;

                                try
                                {
                                    valAsDouble = Double.parseDouble(val2);
                                }
                                catch(Exception ex)
                                {
                                    passMatchupData = false;
                                    break;
                                }

                                if(valAsDouble > mfilter.Value){
                                    passMatchupData = false;
                                    break;
                                }

                                if(valAsDouble < mfilter.MinValue){
                                    passMatchupData = false;
                                    break;
                                }
                            }
                            else
                            {
                                passMatchupData = false;
                                break;
                            }
                        }

                        if(!passMatchupData)
                        {
                            continue;
                        }
                    }

                    // A bet type with Id 0 or below means any stat; a positive Id must equal the
                    // wager's stat id.
                    if(betType != null) {
                        if ((betType.Id > 0) && (betType.Id != val.Stat.Id)) {
                            continue;
                        }
                    }

                    if(positionData != null) {
                        if (!positionData.doesPropMatchFilter(val, isTiered, sport)) {
                            continue;
                        }
                    }

                    // Rows are appended only after every check passes, so the tallies below match
                    // what was added.
                    fadapter.add(val);

                    // The projection result is read as a map key, so null results are counted
                    // under a null key.
                    if (projectedPropResults.containsKey(val.getProjResult())) {
                        int count = projectedPropResults.get(val.getProjResult());
                        projectedPropResults.put(val.getProjResult(), count + 1);
                    } else {
                        projectedPropResults.put(val.getProjResult(), 1);
                    }

                    if (linePropResults.containsKey(val.getLineResult())) {
                        int count = linePropResults.get(val.getLineResult());
                        linePropResults.put(val.getLineResult(), count + 1);
                    } else {
                        linePropResults.put(val.getLineResult(), 1);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Appends to fadapter the latest best-ball salaries that pass the name, team and position
     * filters. The name filter is normalized in place on the shared filter object. An "ALL"
     * position means no position filter; unlike the salary and prop filters there is no depth
     * test.
     */
    public void updateFilterOnBBAdapter(List<BestBallPlayerSalary> fadapter, FilterOptionsJson filter, SportType sport)
    {
        try
        {
            PositionFilter positionData = null;
            if(filter.mBBPosition != null){
                int posDepth = filter.mBBPosition.mPositionDepth;
                positionData = filter.mBBPosition;
            }

            if((positionData != null) && (positionData.mPositionName != null) && (positionData.mPositionName.equalsIgnoreCase("ALL"))){
                positionData = null;
            }

            if(filter.mPlayerNameBB != null){
                if(filter.mPlayerNameBB.length() == 0){
                    filter.mPlayerNameBB = null;
                }
            }
            if(filter.mPlayerNameBB != null){
                filter.mPlayerNameBB = filter.mPlayerNameBB.toUpperCase();
            }

            List<BestBallPlayerSalary> data = PlayerDatabase.getInstance().getLatestBBSalaries();

            SlateJson slate = getSelectedSlate();
            boolean isTiered = ((slate != null) && slate.getIsTieredMode());

            if (data != null) {
                for (int i = 0; i < data.size(); i++) {

                    BestBallPlayerSalary val = data.get(i);
                    SalaryInfo si = findSalaryInfoFromPlayerId(val.PlayerId);
                    boolean passNameCheck = true;

                    if ((filter.mPlayerNameBB != null) && (val.getNormalizedName() != null)) {

                        passNameCheck = val.getNormalizedName().indexOf(filter.mPlayerNameBB) >= 0;
                    }

                    if(!passNameCheck){
                        continue;
                    }

                    // A player with no team passes the team test.
                    if((val.Team != null) && !val.Team.isTeamIncluded()){
                        continue;
                    }

                    if((positionData != null) && !positionData.doesBBMatchFilter(val, isTiered, sport)) {
                        continue;
                    }

                    fadapter.add(val);
                }
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * For each stat, six boundaries: index 0 is the lowest value seen, index 5 the highest, and 1
     * to 4 split that range into five equal bands.
     */
    HashMap<PlayerStatsEnum, double[]> salaryStatRanks = new HashMap<>();

    public HashMap<PlayerStatsEnum, double[]> getSalaryStatRanks(){
        return salaryStatRanks;
    }

    /**
     * Rebuilds the rank bands for this sport's stats from the given salaries. The boundaries start
     * as zeros, so the recorded low never rises above 0 and the high never falls below 0. Example:
     * values 4, 10 and -2 give a high of 10 and a low of -2, slice 2.4, and bands 0.4, 2.8, 5.2,
     * 7.6.
     */
    public void generateStatRanks(List<SalaryInfo> tmpList){

        salaryStatRanks.clear();

        if(tmpList == null){
            return;
        }

        // Stats are chosen per sport; sports not listed get no stats and so no bands.
        switch (getSport()) {
            case Golf:
                salaryStatRanks.put(PlayerStatsEnum.VegasOdds, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ConsensusValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
                break;
            case Baseball:
                salaryStatRanks.put(PlayerStatsEnum.ImpliedRuns, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.MatchupScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ConsensusValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
                break;
            case Basketball:
            case Football:
                salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.MatchupScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ConsensusValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
                break;
            case CollegeFootball:
                salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.MatchupScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
                break;
            case CollegeBasketball:
            case Hockey:
                salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.OpponentRank, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ConsensusValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
                break;
            case WNBA:
                salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.OpponentRank, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
                break;
            case CanadianFootball:
                salaryStatRanks.put(PlayerStatsEnum.ImpliedPoints, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.OpponentRank, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                break;
            case MMA:
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
                break;
            case Nascar:
                salaryStatRanks.put(PlayerStatsEnum.VegasOdds, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.AlertScore, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedValue, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.Consistency, new double[6]);
                salaryStatRanks.put(PlayerStatsEnum.ProjectedOwned, new double[6]);
                break;
            default:
                break;
        }

        // Each salary first gets its daily matchup score from the current matchup report, so that
        // stat's bands use fresh values.
        for(SalaryInfo si : tmpList){

            // A null matchup report is passed through as is.
            si.populateDailyMatchupScore(this.getDailyMatchup());

            // Every tracked stat is read from the salary via getStatFromString with the stat enum
            // as key.
            for(Map.Entry<PlayerStatsEnum, double[]> aStat : salaryStatRanks.entrySet()){

                PlayerStatsEnum en = aStat.getKey();

                double[] bounds = aStat.getValue();
                double statSourceValue = si.getStatFromString(en);
                double minValue = bounds[0];
                double maxValue = bounds[5];

                // A value inside the current range leaves all bands as they are; only a new low or
                // high recalculates them.
                if(statSourceValue < minValue){
                    bounds[0] = statSourceValue;
                }
                else if(statSourceValue > maxValue){
                    bounds[5] = statSourceValue;
                }
                else{
                    // Skips the recalculation because neither end moved.
                    continue;
                }

                // split the range into five equal bands
                minValue = bounds[0];
                maxValue = bounds[5];
                // The range is cut into five equal slices, working down from the high. Example:
                // low 0 and high 10 give slice 2 and inner bounds 2, 4, 6 and 8.
                double slice = (maxValue - minValue) / 5;
                bounds[4] = maxValue - slice;
                bounds[3] = bounds[4] - slice;
                bounds[2] = bounds[3] - slice;
                bounds[1] = bounds[2] - slice;
            }
        }
    }

    /**
     * Builds the filtered salary list for the current slate or the given report list. When
     * includeManualPlayers is set it first works out top and bottom thresholds for alert, matchup,
     * consistency, implied points and value among players with a raw projection, colors each
     * player by them and refreshes ownership, leverage and safety text. Then each salary goes
     * through the salary, projection, adjustment, injury, depth, name, include, group, matchup,
     * hockey or baseball line, and position filters before being appended.
     */
    public void updateFilterOnAdapter(List<SalaryInfo> fadapter, FilterOptionsJson filter, SportType sport, boolean includeManualPlayers, List<SalaryInfo> reportList) {

        boolean isHockey = (sport == SportType.Hockey);
        boolean isBaseball = (sport == SportType.Baseball);

        double topAlert = 0;
        double bottomAlert = 0;
        double topMatchup = 0;
        double bottomMatchup = 0;
        double topConsistent = 0;
        double bottomConsistent = 0;
        double topImplied = 0;
        double bottomImplied = 0;
        double topValue = 0;
        double bottomValue = 0;

        try
        {
            int matchupCount = 0;
            List<PeriodMatchupDataJson> matchupData = null;
            if(filter != null) {
                matchupCount = filter.mMatchupFilters.size();
            }

            if (matchupCount > 0) {
                matchupData = new ArrayList<PeriodMatchupDataJson>();

                for (FilterMatchupOptionJson mfilter : filter.mMatchupFilters) {
                    PeriodMatchupDataJson item = findMatchupDataItem(mfilter.MatchupId);

                    matchupData.add(item);
                }
            }

            int groupCount = 0;
            if(filter != null) {
                groupCount = filter.mGroupFilters.size();
            }

            FilterGroupSetJson groupData = null;
            if (groupCount > 0) {
                groupData = filter.mGroupFilters.get(0);
            }

            PositionFilter positionData = null;
            int posDepth = 0;
            if(filter.mPosition != null){
                posDepth = filter.mPosition.mPositionDepth;
                positionData = filter.mPosition;
            }

            if((positionData != null) && positionData.mPositionName.equalsIgnoreCase("ALL")){
                positionData = null;
            }

            if(filter.mPlayerName != null){
                if(filter.mPlayerName.length() == 0){
                    filter.mPlayerName = null;
                }
            }
            if(filter.mPlayerName != null){
                filter.mPlayerName = filter.mPlayerName.toUpperCase();
            }

            SlateJson slate = getSelectedSlate();
            boolean isTiered = ((slate != null) && slate.getIsTieredMode());

            // A report list replaces the selected slate's salaries; otherwise
            // getSalaryListForSelectedSlate also switches each salary to the slate's variant.
            List<SalaryInfo> data = (reportList != null) ? reportList : getSalaryListForSelectedSlate(false);

            // The thresholds and stat bands are computed only for this mode, and the zero
            // thresholds left otherwise turn the coloring off.
            if(includeManualPlayers)
            {
                List<SalaryInfo> tmpList = new ArrayList<>();
                for (SalaryInfo tmpSI : data) {

                    // Only players with a raw projection above 0 take part in the thresholds.
                    if (tmpSI.getRawProjected() > 0) {
                        tmpList.add(tmpSI);
                    }
                }

                if (tmpList.size() > 0) {

                    float topAlertPct = 0.20f;
                    float bottomAlertPct = 0.20f;
                    float topMatchupPct = 0.15f;
                    float bottomMatchupPct = 0.15f;
                    float topConsistentPct = 0.12f;
                    float bottomConsistentPct = 0.12f;
                    float topImpliedPct = 0.12f;
                    float bottomImpliedPct = 0.12f;
                    float topValuePct = 0.10f;
                    float bottomValuePct = 0.10f;

                    // Counts are the truncated share of the list. Example: 50 projected players
                    // and 20% give 10, so the top threshold is the value at index 10 and the
                    // bottom threshold the value at index 50 - 10 = 40 after sorting.
                    int topAlertCount = (int) (tmpList.size() * topAlertPct);
                    int bottomAlertCount = (int) (tmpList.size() * bottomAlertPct);
                    int topMatchupCount = (int) (tmpList.size() * topMatchupPct);
                    int bottomMatchupCount = (int) (tmpList.size() * bottomMatchupPct);
                    int topConsistentCount = (int) (tmpList.size() * topConsistentPct);
                    int bottomConsistentCount = (int) (tmpList.size() * bottomConsistentPct);
                    int topImpliedCount = (int) (tmpList.size() * topImpliedPct);
                    int bottomImpliedCount = (int) (tmpList.size() * bottomImpliedPct);
                    int topValueCount = (int) (tmpList.size() * topValuePct);
                    int bottomValueCount = (int) (tmpList.size() * bottomValuePct);

                    // Each sort reorders tmpList in place, so each threshold is read right after
                    // its own sort.
                    PlayerDatabase.getInstance().sortByManual(tmpList, PlayerDatabase.PlayerSortMode.SortByAlerts);
                    // The threshold is 0 when the list is not longer than the count.
                    topAlert = (tmpList.size() > topAlertCount) ? tmpList.get(topAlertCount).getAlertRank() : 0;
                    // A bottom count of 0 leaves the bottom threshold at 0 rather than reading
                    // past the end of the list.
                    bottomAlert = ((tmpList.size() > bottomAlertCount) && (bottomAlertCount > 0)) ? tmpList.get(tmpList.size() - bottomAlertCount).getAlertRank() : 0;

                    PlayerDatabase.getInstance().sortByManual(tmpList, PlayerDatabase.PlayerSortMode.SortByMatchupRank);
                    topMatchup = (tmpList.size() > topMatchupCount) ? tmpList.get(topMatchupCount).getMatchupRank() : 0;
                    bottomMatchup = ((tmpList.size() > bottomMatchupCount) && (bottomMatchupCount > 0)) ? tmpList.get(tmpList.size() - bottomMatchupCount).getMatchupRank() : 0;

                    PlayerDatabase.getInstance().sortByManual(tmpList, PlayerDatabase.PlayerSortMode.SortByConsistent);
                    topConsistent = (tmpList.size() > topConsistentCount) ? tmpList.get(topConsistentCount).getConfidence() : 0;
                    bottomConsistent = ((tmpList.size() > bottomConsistentCount) && (bottomConsistentCount > 0)) ? tmpList.get(tmpList.size() - bottomConsistentCount).getConfidence() : 0;

                    PlayerDatabase.getInstance().sortByManual(tmpList, PlayerDatabase.PlayerSortMode.SortByImpliedPoints);

                    // Implied thresholds come from the player's game and team; they are 0 when
                    // game info or its sport is missing.
                    if(tmpList.size() > topImpliedCount) {
                        SalaryInfo salData = tmpList.get(topImpliedCount);
                        GameInfo gi = salData.getGameInfo();
                        if((gi == null) || (gi.getSportPeriod() == null) || (gi.getSportPeriod().getSport() == null)){
                            topImplied = 0;
                        }
                        else {
                            topImplied = gi.getImpliedScore(gi.getSportPeriod().getSport(), salData.getPlayerTeamId());
                        }
                    }
                    else{
                        topImplied = 0;
                    }

                    if((tmpList.size() > bottomImpliedCount) && (bottomImpliedCount > 0)) {
                        SalaryInfo salData = tmpList.get(tmpList.size() - bottomImpliedCount);

                        GameInfo gi = salData.getGameInfo();
                        if((gi == null) || (gi.getSportPeriod() == null) || (gi.getSportPeriod().getSport() == null)){
                            bottomImplied = 0;
                        }
                        else {
                            bottomImplied = gi.getImpliedScore(gi.getSportPeriod().getSport(), salData.getPlayerTeamId());
                        }
                    }
                    else{
                        bottomImplied = 0;
                    }

                    // The value thresholds use getValue(false), the same form used when coloring
                    // below.
                    PlayerDatabase.getInstance().sortByManual(tmpList, PlayerDatabase.PlayerSortMode.SortByValue);
                    topValue = (tmpList.size() > topValueCount) ? tmpList.get(topValueCount).getValue(false) : 0;
                    bottomValue = ((tmpList.size() > bottomValueCount) && (bottomValueCount > 0)) ? tmpList.get(tmpList.size() - bottomValueCount).getValue(false) : 0;
                }

                // The rank bands are built from the players with a raw projection, not from the
                // filtered output.
                generateStatRanks(tmpList);
            }

            OwnershipPeriodReportJson oData = getOwnershipReport();

            int slateId = 0;
            if(slate != null){
                slateId = slate.mId;
            }
            // Ownership text is filled only when the report has projections for the selected
            // slate; slate id 0 is used when no slate is selected.
            boolean hasOwnership = (oData != null) && oData.doesSlateHaveOnwershipProjections(slateId);

            for (int i = 0; i < data.size(); i++)
            {
                SalaryInfo val = data.get(i);

                // The ratings and texts below are set on every salary in the data, before any
                // filter decides whether it is shown.
                if(includeManualPlayers) {
                    // Ratings are reset to None first so players who no longer qualify lose their
                    // old colors.
                    StatInfo tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByMatchupRank);
                    if (tmpStat != null) {
                        tmpStat.statRating = RankColoringEnum.None;
                    }

                    tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByConsistent);
                    if (tmpStat != null) {
                        tmpStat.statRating = RankColoringEnum.None;
                    }

                    tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                    if (tmpStat != null) {
                        tmpStat.statRating = RankColoringEnum.None;
                    }

                    tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByValue);
                    if (tmpStat != null) {
                        tmpStat.statRating = RankColoringEnum.None;
                    }

                    tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByOwnership);
                    if (tmpStat != null) {

                        // The percentage is shown with one decimal. Example: 12.34 becomes
                        // "12.3%"; without ownership projections the text is cleared.
                        if(hasOwnership){
                            double ownVal = oData.getProjected(val, slateId);
                            String ownStr = String.format("%.1f%%", ownVal);
                            if(ownStr != null){
                                tmpStat.statValue = ownStr;
                            }
                        }
                        else{
                            tmpStat.statValue = "";
                        }
                    }

                    tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByLeverage);
                    if (tmpStat != null) {

                        if(hasOwnership){
                            double ownVal = oData.getProjected(val, slateId);
                            // Leverage and safety are shown as whole numbers derived from the same
                            // projected ownership.
                            String ownStr = String.format("%.0f", val.getPlayerLeverage(ownVal));
                            if(ownStr != null){
                                tmpStat.statValue = ownStr;
                            }
                        }
                        else{
                            tmpStat.statValue = "";
                        }
                    }

                    tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortBySafety);
                    if (tmpStat != null) {

                        if(hasOwnership){
                            double ownVal = oData.getProjected(val, slateId);
                            String ownStr = String.format("%.0f", val.getSafetyProjection(ownVal));
                            if(ownStr != null){
                                tmpStat.statValue = ownStr;
                            }
                        }
                        else{
                            tmpStat.statValue = "";
                        }
                    }

                    // Players without a raw projection keep the None ratings set above.
                    if (val.getRawProjected() > 0) {
                        // A category is colored only when at least one of its thresholds is
                        // nonzero; at or above the top is Good and at or below the bottom is Bad.
                        if ((topAlert != 0) || (bottomAlert != 0)) {

                            int decidingValue = val.getAlertRank();
                            if (decidingValue >= topAlert) {
                                val.alertCountStatus = RankColoringEnum.Good;
                            } else if (decidingValue <= bottomAlert) {
                                val.alertCountStatus = RankColoringEnum.Bad;
                            } else {
                                val.alertCountStatus = RankColoringEnum.None;
                            }
                        }

                        if ((topMatchup != 0) || (bottomMatchup != 0)) {

                            int decidingValue = val.getMatchupRank();
                            if (decidingValue >= topMatchup) {
                                val.matchupRankStatus = RankColoringEnum.Good;
                            } else if (decidingValue <= bottomMatchup) {
                                val.matchupRankStatus = RankColoringEnum.Bad;
                            } else {
                                val.matchupRankStatus = RankColoringEnum.None;
                            }

                            tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByMatchupRank);
                            if (tmpStat != null) {
                                tmpStat.statRating = val.matchupRankStatus;
                            }
                        }

                        if ((topConsistent != 0) || (bottomConsistent != 0)) {

                            double decidingValue = val.getConfidence();
                            if (decidingValue >= topConsistent) {
                                val.confidenceStatus = RankColoringEnum.Good;
                            } else if (decidingValue <= bottomConsistent) {
                                val.confidenceStatus = RankColoringEnum.Bad;
                            } else {
                                val.confidenceStatus = RankColoringEnum.None;
                            }

                            tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByConsistent);
                            if (tmpStat != null) {
                                tmpStat.statRating = val.confidenceStatus;
                            }
                        }

                        if ((topImplied != 0) || (bottomImplied != 0)) {

                            GameInfo gi = val.getGameInfo();
                            double decidingValue =  ((gi == null) || (gi.getSportPeriod() == null) || (gi.getSportPeriod().getSport() == null))?
                                    0 : gi.getImpliedScore(gi.getSportPeriod().getSport(), val.getPlayerTeamId());
                            if (decidingValue >= topImplied) {
                                val.impliedStatus = RankColoringEnum.Good;
                            } else if (decidingValue <= bottomImplied) {
                                val.impliedStatus = RankColoringEnum.Bad;
                            } else {
                                val.impliedStatus = RankColoringEnum.None;
                            }

                            tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                            if (tmpStat != null) {
                                tmpStat.statRating = val.impliedStatus;
                            }
                        }

                        if ((topValue != 0) || (bottomValue != 0)) {

                            // Value is Good at or above the top threshold and Bad when it is at
                            // most 1; bottomValue only decides whether this block runs.
                            double decidingValue =  val.getValue(false);
                            if (decidingValue >= topValue) {
                                val.valueStatus = RankColoringEnum.Good;
                            } else if (decidingValue <= 1) {
                                val.valueStatus = RankColoringEnum.Bad;
                            } else {
                                val.valueStatus = RankColoringEnum.None;
                            }

                            tmpStat = val.mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByValue);
                            if (tmpStat != null) {
                                tmpStat.statRating = val.valueStatus;
                            }
                        }
                    }
                }

                // Salary and projection bounds are inclusive; values equal to a bound pass.
                int salaryVal = val.getSalary();
                if (salaryVal < filter.mMinSalary) {
                    continue;
                }
                if (salaryVal > filter.mMaxSalary) {
                    continue;
                }

                double projVal = val.getProjected();
                if (projVal < filter.mMinProjection) {
                    continue;
                }
                if (projVal > filter.mMaxProjection) {
                    continue;
                }

                // With this option, only players with a stored edit that changes the adjustment,
                // sets love or hate, or locks the projection pass.
                if(filter.mShowOnlyAdjustedPlayers){

                    // A player with no user edit at all fails this filter.
                    UserProjectionModification mod = getUserMod(val);
                    if(mod == null){
                        continue;
                    }
                    else if((mod.mAdjustment == 0) && (mod.mLoved == 0) && !mod.isProjLocked()){
                        continue;
                    }
                }

                if(filter.mExcludeInjuredPlayers){
                    if(val.getInjuryStatus() != SalaryInfo.InjuryStatus.None){
                        continue;
                    }
                }

                // Depth 0 turns the depth filter off.
                if(posDepth > 0) {

                    if(posDepth != val.getPositionDepth()){
                        continue;
                    }
                }

                // The name filter is upper-cased above and compared by substring against the
                // normalized name.
                if((filter.mPlayerName != null) && (val.getNormalizedName().indexOf(filter.mPlayerName)) < 0){
                    continue;
                }

                // The include flag is checked only in manual mode.
                if(includeManualPlayers && !val.getIsIncluded(true)){
                    continue;
                }

                // Only the first group filter set is applied, and no wager is passed for salaries.
                if(groupCount > 0) {
                    if(!groupData.checkSalaryPasses(val, null, this)) {
                        continue;
                    }
                }

                // Every matchup filter must pass; a missing row, an unreadable value, or a value
                // outside MinValue to Value rejects the player.
                if(matchupCount > 0){

                    boolean passMatchupData = true;

                    for(int i2= 0; i2 < filter.mMatchupFilters.size(); i2++)
                    {
                        FilterMatchupOptionJson mfilter = filter.mMatchupFilters.get(i2);

                        PeriodMatchupDataJson md = matchupData.get(i2);
                        PlayerMatchupItemJson matchupItem = md.getPlayerMatchup(val);

                        if(matchupItem != null)
                        {
                            String val2 = (String)matchupItem.Values.get(mfilter.MatchupCol);

                            Double valAsDouble = null;

                            try
                            {
                                valAsDouble = Double.parseDouble(val2);
                            }
                            catch(Exception ex)
                            {
                                passMatchupData = false;
                                break;
                            }

                            if(valAsDouble > mfilter.Value){
                                passMatchupData = false;
                                break;
                            }

                            if(valAsDouble < mfilter.MinValue){
                                passMatchupData = false;
                                break;
                            }
                        }
                        else
                        {
                            passMatchupData = false;
                            break;
                        }
                    }

                    if(!passMatchupData)
                    {
                        continue;
                    }
                }

                // Line filters run only for hockey and baseball, and only when the bounds are
                // narrower than the defaults, so the lineup numbers are computed only when needed.
                if(isHockey) {
                    // The defaults are 0 to 4 for lines and 0 to 2 for power play; any narrower
                    // bound triggers the check.
                    if((filter.mMinHockeyLine > 0) ||
                       (filter.mMaxHockeyLine < 4) ||
                       (filter.mMinPowerPlayLine > 0) ||
                       (filter.mMaxPowerPlayLine < 2)) {
                        ((SalaryInfo)val).populateLineupNumber();

                        // getPowerPlayLine is compared with the line bounds and
                        // getHockeyPowerPlayLineNumber with the power play bounds.
                        int pplVal = val.getPowerPlayLine();
                        int pplNum = val.getHockeyPowerPlayLineNumber();
                        if ((pplVal < filter.mMinHockeyLine) ||
                                (pplVal > filter.mMaxHockeyLine) ||
                                (pplNum < filter.mMinPowerPlayLine) ||
                                (pplNum > filter.mMaxPowerPlayLine)) {
                            continue;
                        }
                    }
                }
                else if(isBaseball) {
                    // Batting order defaults are 0 to 9; a narrower range triggers the lineup
                    // number lookup and check.
                    if ((filter.mMinBattingOrder > 0) ||
                            (filter.mMaxBattingOrder < 9)) {
                        ((SalaryInfo)val).populateLineupNumber();

                        int lineupNum = val.getLineupNumber();

                        if ((lineupNum < filter.mMinBattingOrder) ||
                                (lineupNum > filter.mMaxBattingOrder)) {
                            continue;
                        }
                    }
                }

                // The position test runs last and takes the slate's tiered mode into account.
                if((positionData != null) && !positionData.doesMatchFilter(val, isTiered)) {
                    continue;
                }

                fadapter.add(val);
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Case-insensitive id match; returns the player's row from the first matching data set, or
     * null.
     */
    public PlayerMatchupItemJson findMatchupDataItemForPlayer(String id, SalaryInfo si){

        if(mMatchups != null){
            for(PeriodMatchupDataJson mi : mMatchups){

                if(mi.Id.equalsIgnoreCase(id)) {
                    return mi.getPlayerMatchup(si);
                }
            }
        }

        return null;
    }

    public com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson findMatchupDataItem(String id){
        if(mMatchups != null){
            for(PeriodMatchupDataJson mi : mMatchups){

                if(mi.Id.equalsIgnoreCase(id)) {
                    return mi;
                }
            }
        }

        return null;
    }

    public boolean getNeedsUpdate()
    {
        return this.mNeedsUpdate;
    }

    public int getSalaryListCount()
    {
        if (this.mSalaries != null) {
            return this.mSalaries.size();
        }
        return 0;
    }

    public String getName()
    {
        return this.mName;
    }

    /**
     * Returns the text before the first comma. Example: "Week 5, Sunday" gives "Week 5"; a name
     * that starts with a comma or has none is returned whole.
     */
    public String getShortenedName()
    {
        if (this.mName != null)
        {
            // index > 0 rather than >= 0, so a leading comma does not give an empty name.
            int index = this.mName.indexOf(",");
            if (index > 0) {
                return this.mName.substring(0, index);
            }
            return this.mName;
        }
        return "???";
    }

    public long getLastUpdateTime()
    {
        return this.mLastUpdate;
    }

    public int getID()
    {
        return this.mID;
    }

    /**
     * Sets every nonzero user adjustment to 0 on the edits, leaving locks and love or hate as they
     * are.
     */
    public void clearUserProjections()
    {
        if (this.mSalaries != null)
        {
            // Iterates a copy from getUserMods, so the map can change while this runs.
            for(UserProjectionModification tmpSI : getUserMods())
            {
                if (tmpSI.getAdjustment() != 0) {
                    tmpSI.setAdjustment(0);
                }
            }
        }
    }

    public void clearUserProjectionLocks()
    {
        if (this.mSalaries != null)
        {
            for(UserProjectionModification tmpSI : getUserMods())
            {
                if (tmpSI.isProjLocked()) {
                    tmpSI.clearProjLock();
                }
            }
        }
    }

    /**
     * Clears love or hate on every edit that has one, under the user-mods lock.
     */
    public void clearLoveHate()
    {
        synchronized(mUserMods){

            for(UserProjectionModification u : mUserMods.values()){
                if(u.mLoved != 0){
                    u.setLoveHate(SalaryInfo.LoveHateStatus.None);
                }
            }
        }
    }

    public List<SalaryInfo> getSalaryListForSelectedSlateAndPos(PositionRequirement req, boolean showExcluded, String nameFilter)
    {
        return getSalaryListForSlateAndPos(mSelectedSlate, req, showExcluded, nameFilter, true, null);
    }

    /**
     * Returns salaries in the slate that fit the requirement's positions and name filter, minus
     * players on excluded teams, sorted by the player database's order. Positions split on commas
     * or slashes, so "RB/WR" becomes RB and WR.
     */
    public List<SalaryInfo> getSalaryListForSlateAndPos(final SlateJson forSlate, PositionRequirement req, boolean showExcluded, String nameFilter, boolean excludeTeams, HashSet<Integer> excludedTeamIds)
    {
        List<SalaryInfo> c = new ArrayList();

        // The requirement's positions must be non-null, since split is called on them.
        String[] positions = req.getPositions().split("[,/]");
        String tmpNameFilter = null;

        // The name filter is lower-cased once, and an empty string means no name filter.
        if ((nameFilter != null) && (nameFilter.length() > 0)) {
            tmpNameFilter = nameFilter.toLowerCase();
        }

        for (SalaryInfo si : getSalaryListForSlate(forSlate, !showExcluded))
        {
            if (tmpNameFilter != null)
            {
                String siName = si.getName().toLowerCase();
                // Match works either way round: "smith" matches "John Smith", and a filter "john
                // smith jr" also matches the name "John Smith".
                if ((siName.indexOf(tmpNameFilter) < 0) && (tmpNameFilter.indexOf(siName) < 0)) {
                    continue;
                }
            }

            String[] siPositions = si.getLineupPosition().split("[,/]");
            boolean passesCheck = UtilityHelper.DoesPositionMatch(positions, siPositions);
            // Team exclusion applies only with more than one game and when excludeTeams is set; a
            // team whose id is in excludedTeamIds is kept even though its game marks it excluded.
            if ((passesCheck) && (this.mGameList != null) && (this.mGameList.size() > 1) && excludeTeams) {
                for (GameInfo tmpGI : this.mGameList) {
                    if ((tmpGI.getGameId() == si.getGameId()) &&
                            (((si.getPlayerTeamId() == tmpGI.getAwayTeamId()) && (!tmpGI.getAwayTeamIncluded(false)) && ((excludedTeamIds == null) || !excludedTeamIds.contains(tmpGI.getAwayTeamId()))) ||
                                    ((si.getPlayerTeamId() == tmpGI.getHomeTeamId()) && (!tmpGI.getHomeTeamIncluded(false)) && ((excludedTeamIds == null) || !excludedTeamIds.contains(tmpGI.getHomeTeamId())))))
                    {
                        passesCheck = false;
                    }
                }
            }
            if (passesCheck) {
                c.add(si);
            }
        }
        PlayerDatabase.getInstance().sortSalaryList(c);
        return c;
    }

    /**
     * Like getSalaryListForSlateAndPos but takes positions directly, with null meaning any
     * position, and always applies team exclusion when the period has more than one game.
     */
    public List<SalaryInfo> getSalaryListForSlateAndPos2(final SlateJson forSlate, String[] positions, boolean showExcluded, String nameFilter)
    {
        List<SalaryInfo> c = new ArrayList();

        String tmpNameFilter = null;

        if ((nameFilter != null) && (nameFilter.length() > 0)) {
            tmpNameFilter = nameFilter.toLowerCase();
        }

        for (SalaryInfo si : getSalaryListForSlate(forSlate, !showExcluded))
        {
            if (tmpNameFilter != null)
            {
                String siName = si.getName().toLowerCase();
                if ((siName.indexOf(tmpNameFilter) < 0) && (tmpNameFilter.indexOf(siName) < 0)) {
                    continue;
                }
            }

            String[] siPositions = si.getLineupPosition().split("[,/]");
            // A null positions array lets every player through the position test.
            boolean passesCheck = positions == null ? true : UtilityHelper.DoesPositionMatch(positions, siPositions);
            if ((passesCheck) && (this.mGameList != null) && (this.mGameList.size() > 1)) {
                for (GameInfo tmpGI : this.mGameList) {
                    if ((tmpGI.getGameId() == si.getGameId()) &&
                            (((si.getPlayerTeamId() == tmpGI.getAwayTeamId()) && (!tmpGI.getAwayTeamIncluded(false))) ||
                                    ((si.getPlayerTeamId() == tmpGI.getHomeTeamId()) && (!tmpGI.getHomeTeamIncluded(false)))))
                    {
                        passesCheck = false;
                    }
                }
            }
            if (passesCheck) {
                c.add(si);
            }
        }
        PlayerDatabase.getInstance().sortSalaryList(c);
        return c;
    }

    /**
     * Adds ids of teams excluded in any game to the given set, under the same more-than-one-game
     * rule the salary lists use.
     */
    public void grabExcludedTeamIds(HashSet<Integer> excludeIds){

        if(excludeIds != null) {
            // With one game or none, nothing is added.
            if ((this.mGameList != null) && (this.mGameList.size() > 1)) {
                for (GameInfo tmpGI : this.mGameList) {

                    if (!tmpGI.getAwayTeamIncluded(false)) {
                        excludeIds.add(tmpGI.getAwayTeamId());
                    }

                    if (!tmpGI.getHomeTeamIncluded(false)) {
                        excludeIds.add(tmpGI.getHomeTeamId());
                    }
                }
            }
        }
    }

    /**
     * Searches every salary in the period, not just the selected slate, with the same either-way
     * name match; a null or empty filter returns all salaries.
     */
    public List<SalaryInfo> getSalaryListForNameSearch(final String nameFilter)
    {
        List<SalaryInfo> c = new ArrayList();

        String tmpNameFilter = null;
        if ((nameFilter != null) && (nameFilter.length() > 0)) {
            tmpNameFilter = nameFilter.toLowerCase();
        }

        // getSalaryList returns an array copy, so adding salaries elsewhere does not disturb this
        // loop.
        for (SalaryInfo si : getSalaryList())
        {
            if (tmpNameFilter != null)
            {
                String siName = si.getName().toLowerCase();
                if ((siName.indexOf(tmpNameFilter) < 0) && (tmpNameFilter.indexOf(siName) < 0)) {
                    continue;
                }
            }

            c.add(si);
        }
        return c;
    }

    /**
     * Requires mSalariesMap to be set; the callers check this before calling.
     */
    private PlayerSalaryVariantJson getVariant(int variantId){

        return mSalariesMap.TryGetVariantFromVariantId(variantId);
    }

    /**
     * True when the map holds a variant for this salary id in the slate; needs a salary map.
     */
    public boolean isPlayerInSlate(SlateJson slate, int playerSalaryId){

        PlayerSalaryVariantJson playerSlate = mSalariesMap.findVariantFromSalaryIdAndSlate(slate.mId, playerSalaryId);
        if(playerSlate != null) {
            return true;
        }

        return false;
    }

    /**
     * Returns the salaries in a slate and makes each one's variant for that slate active, so every
     * call changes what the shared SalaryInfo objects report. With a salary map entry for the
     * slate, the list comes from the slate's variants; otherwise every salary whose game is in the
     * slate is returned with its variant cleared.
     */
    public List<SalaryInfo> getSalaryListForSlate(SlateJson slate, boolean hideExcluded)
    {
        List<SalaryInfo> salaries = new ArrayList();

        // A null slate gives an empty list.
        if (slate == null) return salaries;

        try
        {
            if (this.mSalaries != null)
            {
                // Map mode needs a non-empty map that contains this slate's id; otherwise the
                // fallback scan below runs.
                if((mSalariesMap != null) && (mSalariesMap.SlateSalaryMap.size() > 0) && (mSalariesMap.SlateSalaryMap.containsKey(slate.mId))){

                    // Slate games by id for quick membership tests.
                    java.util.Map<Integer, SlateGameJson> games2 = new HashMap();
                    for (SlateGameJson sgj : slate.mSlateGames) {
                        games2.put(sgj.mGameId, sgj);
                    }

                    int gameCount = games2.size();
                    boolean tieredModeEnabled = slate.getIsTieredMode();

                    for (Integer tmpSalaryId : mSalariesMap.SlateSalaryMap.get(slate.mId)) {

                        PlayerSalaryVariantJson variant = getVariant(tmpSalaryId);
                        if(variant == null){
                            continue;
                        }

                        SalaryInfo si = findSalaryInfoFromSalaryId(variant.PlayerSalaryId);
                        if(si == null){
                            continue;
                        }

                        // A slate that lists no games accepts every variant; otherwise the
                        // salary's game must be one of the slate's.
                        if(gameCount > 0) {
                            if(!games2.containsKey(si.GameId))
                            {
                                continue;
                            }
                        }

                        // Activation happens only for salaries that pass, so players outside the
                        // slate keep whatever variant they had before.
                        si.setActiveVariant(variant, tieredModeEnabled);
                        salaries.add(si);
                    }
                }
                else{
                    // Without a map entry, every salary loses its active variant, even those not
                    // in the slate.
                    boolean tieredModeEnabled2 = slate.getIsTieredMode();
                    for (SalaryInfo si0 : this.mSalaries)
                    {
                        SalaryInfo si = si0;
                        int gameId = si.GameId;

                        // Cleared before the game test, so skipped salaries are reset too.
                        si.setActiveVariant(null, tieredModeEnabled2);

                        // A slate with no game list includes every salary.
                        if ((slate != null) && (slate.mSlateGames != null) && (slate.mSlateGames.size() != 0)) {
                            boolean found = false;
                            for (SlateGameJson sgj : slate.mSlateGames) {
                                if (sgj.mGameId == gameId) {
                                    found = true;
                                }
                            }

                            if (!found) {
                                continue;
                            }
                        }

                        salaries.add(si);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
        return salaries;
    }

    /**
     * Counts players in the selected slate with a projection above 0; the lookup also resets each
     * player's active variant to this slate.
     */
    public int getSalaryListCountWithNonZeroProjection()
    {
        int nonZeroProjectionCount = 0;

        for (SalaryInfo salary : getSalaryListForSlate(mSelectedSlate, false))
        {
            if (salary.getProjected() > 0.0D) {
                nonZeroProjectionCount++;
            }
        }
        return nonZeroProjectionCount;
    }

    public int getSalaryListCountForSelectedSlate()
    {
        return getSalaryListForSlate(mSelectedSlate, false).size();
    }

    public List<SalaryInfo> getSalaryListForSelectedSlate(boolean hideExcluded)
    {
        return getSalaryListForSlate(mSelectedSlate, hideExcluded);
    }

    /**
     * Returns the existing edit for the salary or creates one with exposure 0 to 100 and the app's
     * salary site, stores it under the salary id and returns it. The whole check-and-create runs
     * under the lock, so two callers get the same object.
     */
    public UserProjectionModification findOrCreateUserMod(SalaryInfo salaryInst)
    {
        synchronized(mUserMods){
            UserProjectionModification tmpMod = getUserMod(salaryInst);
            if (tmpMod == null){
                tmpMod = new UserProjectionModification();
                tmpMod.mPeriodId = getID();
                tmpMod.mPlayerSalaryId = salaryInst.getSalaryId();
                tmpMod.PlayerSalaryVariantId = salaryInst.getActiveVariantId();
                // Both pairs of exposure fields start at 0 to 100.
                tmpMod.MinExposure = 0;
                tmpMod.MaxExposure = 100;
                tmpMod.mSite = AppSpecificBase.getInstance().getSalarySiteId();
                tmpMod.mMinExp = 0;
                tmpMod.mMaxExp = 100;

                // The key is the salary id, which is also what getUserMod looks up.
                mUserMods.put(tmpMod.mPlayerSalaryId, tmpMod);
            }
            return tmpMod;
        }
    }

    public UserProjectionModification getUserMod(SalaryInfo salaryVal){
        return getUserMod(salaryVal.getSalaryId());
    }

    /**
     * Returns null at once when there are no edits; otherwise reads under the lock.
     */
    public UserProjectionModification getUserMod(int salaryId){

        // The lock is reentrant, so calls from findOrCreateUserMod and updateUserMods, which
        // already hold it, do not block.
        if(mUserMods.size() > 0){
            synchronized(mUserMods){
                UserProjectionModification mod = mUserMods.get(salaryId);
                return mod;
            }
        }

        return null;
    }

    /**
     * Edits whose changed flag is set, copied into a new list under the lock.
     */
    public List<UserProjectionModification> getUserModsChanged(){
        List<UserProjectionModification> ret = new ArrayList<>();
        synchronized(mUserMods){
            for(UserProjectionModification u : mUserMods.values()){
                if(u.mChanged){
                    ret.add(u);
                }
            }

            return ret;
        }
    }

    public List<UserProjectionModification> getUserMods(){
        List<UserProjectionModification> ret = new ArrayList<>();
        synchronized(mUserMods){
            ret.addAll(mUserMods.values());
            return ret;
        }
    }

    /**
     * Same check-and-create under the lock as findOrCreateUserMod, keyed by wager id.
     */
    public com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick findOrCreateUserPropMod(SportPropWagerJson wager)
    {
       synchronized(mUserPropMods){
            com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick tmpMod = getUserPropMod(wager);
            if (tmpMod == null){
                tmpMod = new com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick();
                tmpMod.mPeriodId = getID();
                tmpMod.mSportPropWagerId = wager.getId();

                mUserPropMods.put(tmpMod.mSportPropWagerId, tmpMod);
            }
            return tmpMod;
        }
    }

    public SportPropUserPick getUserPropMod(SportPropWagerJson salaryVal){
        return getUserPropMod(salaryVal.getId());
    }

    public SportPropUserPick getUserPropMod(int wagerId){

        if(mUserPropMods.size() > 0){
            synchronized(mUserPropMods){
                SportPropUserPick mod = mUserPropMods.get(wagerId);
                return mod;
            }
        }

        return null;
    }

    public List<com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick> getUserPropModsChanged(){
        List<com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick> ret = new ArrayList<>();
        synchronized(mUserPropMods){
            for(com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick u : mUserPropMods.values()){
                if(u.mChanged){
                    ret.add(u);
                }
            }

            return ret;
        }
    }

    public List<com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick> getUserPropMods() {
        List<com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick> ret = new ArrayList<>();
        synchronized (mUserPropMods) {
            ret.addAll(mUserPropMods.values());
            return ret;
        }
    }

    /**
     * A new HashMap with the same entries, so the caller may change the map without affecting this
     * period, while the SalaryInfo objects are shared.
     */
    public HashMap<Integer, SalaryInfo> getSalaryDictCopy()
    {
        return new HashMap<Integer, SalaryInfo>(mSalariesBySalaryId);
    }

    /**
     * Array copy of the list; its order is insertion order.
     */
    public SalaryInfo[] getSalaryList()
    {
        if (this.mSalaries != null)
        {
            SalaryInfo[] salaries = new SalaryInfo[this.mSalaries.size()];
            this.mSalaries.toArray(salaries);
            return salaries;
        }
        return null;
    }

    /**
     * Returns the first excluded team in game list order, checking home before away; "" when no
     * team is excluded.
     */
    public String getFirstTeamsExcludedName(boolean forLineupScreen)
    {
        if (this.mGameList != null) {
            for (int i = 0; i < this.mGameList.size(); i++)
            {
                if (!((GameInfo)this.mGameList.get(i)).getHomeTeamIncluded(forLineupScreen)) {
                    return ((GameInfo)this.mGameList.get(i)).getHomeTeam();
                }
                if (!((GameInfo)this.mGameList.get(i)).getAwayTeamIncluded(forLineupScreen)) {
                    return ((GameInfo)this.mGameList.get(i)).getAwayTeam();
                }
            }
        }
        return "";
    }

    /**
     * Same scan against a caller-supplied set of excluded ids; "" when the set is null or no team
     * matches.
     */
    public String getFirstTeamsExcludedName(HashSet<Integer> excludeIds)
    {
        if ((excludeIds != null) && (this.mGameDict != null)) {
            for (int i = 0; i < this.mGameList.size(); i++)
            {
                if (excludeIds.contains(((GameInfo)this.mGameList.get(i)).getHomeTeamId())) {
                    return ((GameInfo)this.mGameList.get(i)).getHomeTeam();
                }
                if (excludeIds.contains(((GameInfo)this.mGameList.get(i)).getAwayTeamId())) {
                    return ((GameInfo)this.mGameList.get(i)).getAwayTeam();
                }
            }
        }
        return "";
    }

    /**
     * Counts excluded teams on both sides of every game, so one game with both teams excluded adds
     * 2.
     */
    public int getTeamsExcludedCount(boolean forLineupScreen)
    {
        int excludedCount = 0;
        if (this.mGameList != null) {
            for (int i = 0; i < this.mGameList.size(); i++)
            {
                if (!((GameInfo)this.mGameList.get(i)).getHomeTeamIncluded(forLineupScreen)) {
                    excludedCount++;
                }
                if (!((GameInfo)this.mGameList.get(i)).getAwayTeamIncluded(forLineupScreen)) {
                    excludedCount++;
                }
            }
        }
        return excludedCount;
    }

    /**
     * Counts games whose own included flag is set for the given screen.
     */
    public int getGamesIncludedCount(boolean forLineupScreen)
    {
        int includedCount = 0;
        if (this.mGameList != null) {
            for (int i = 0; i < this.mGameList.size(); i++)
            {
                if (((GameInfo)this.mGameList.get(i)).getIncluded(forLineupScreen)) {
                    includedCount++;
                }
            }
        }
        return includedCount;
    }

    public int getGamesCount()
    {
        if (this.mGameList != null) {
            return this.mGameList.size();
        }
        return 0;
    }

    /**
     * Returns the period's games that belong to the slate, in mGameList's sorted order; for sports
     * without teams every game is returned whatever the slate. A null slate gives an empty list.
     */
    public List<GameInfo> getGameInfoListForSlate(SlateJson searchSlate){

        List<GameInfo> ret = new ArrayList<>();
        if ((this.mGameList != null) && (searchSlate != null))
        {
            synchronized(this.mGameList){
                // Sorts mGameList itself, using GameInfo's natural order, under its lock, so other
                // readers see the list in that order afterwards.
                Collections.sort(this.mGameList);
                Iterator iterator = this.mGameList.iterator();
                while (iterator.hasNext())
                {
                    GameInfo gi = (GameInfo)iterator.next();

                    // Reads mSport directly, so a sport description is needed.
                    if(mSport.getHasTeams()) {
                        boolean found = false;
                        for (SlateGameJson sgj : searchSlate.mSlateGames) {
                            if (sgj.mGameId == gi.getGameJson().mGameId) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            continue;
                        }
                    }

                    ret.add(gi);
                }
            }
        }
        return ret;
    }

    public List<GameInfo> getGameInfoListForSelectedSlate()
    {
        return getGameInfoListForSlate(mSelectedSlate);
    }

    /**
     * True only when both teams of every game in the selected slate have the dinger selection on;
     * an empty slate gives true.
     */
    public boolean allGamesInSlateEnabledForDinger() {

        for(GameInfo g : getGameInfoListForSelectedSlate()){

            int teamId = g.getHomeTeamId();
            TeamSmallJson item = PlayerDatabase.getInstance().getTeamSmallItem(teamId);
            teamId = g.getAwayTeamId();
            TeamSmallJson item2 = PlayerDatabase.getInstance().getTeamSmallItem(teamId);

            if(!item.mDingerIsSelected || !item2.mDingerIsSelected){
                return false;
            }
        }

        return true;
    }

    /**
     * A new list, so the caller can change it without affecting the period.
     */
    public List<GameInfo> getGameInfoListForPeriod(){
        return new ArrayList<GameInfo>(mGameList);
    }

    /**
     * The dict is created with the object, so the lookup answers every call; the list scan below
     * runs only when the dict is null.
     */
    public GameInfo getGameInfoByGameId(int gameId){

        if(mGameDict != null){
            return mGameDict.get(gameId);
        }
        // Fallback path when the dict is null.
        if(mGameList != null){
            for(GameInfo g : mGameList){
                if(g.getGameId() == gameId){
                    return g;
                }
            }
        }


        return null;
    }

    /**
     * Returns an array sorted by game date, leaving mGameList in its own order.
     */
    public GameInfo[] getGameInfoList()
    {
        if (this.mGameList != null)
        {
            int gamesSize = this.mGameList.size();
            GameInfo[] games = new GameInfo[gamesSize];
            if (gamesSize > 0)
            {
                this.mGameList.toArray(games);

                // A null game date would throw during the sort.
                Arrays.sort(games, new Comparator<GameInfo>() {
                    @Override
                    public int compare(GameInfo arg0, GameInfo arg1) {

                        return arg0.getGameDate().compareTo(arg1.getGameDate());
                    }
                });
            }
            return games;
        }
        return null;
    }

    /**
     * Text for each game, taken from getGameInfo, in mGameList order.
     */
    public String[] getGameList()
    {
        if (this.mGameList != null)
        {
            String[] games = new String[this.mGameList.size()];
            for (int i = 0; i < this.mGameList.size(); i++)
            {
                GameInfo curGame = (GameInfo)this.mGameList.get(i);
                games[i] = curGame.getGameInfo();
            }
            return games;
        }
        return null;
    }

    public com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson getSportDescription() {
        return mSport;
    }

    /**
     * The player's value divided by the highest value recorded at the matched position. The
     * matched position is the database's current position filter if the player has it, otherwise
     * the player's first listed position. Example: value 5.0 with a position maximum of 6.25 gives
     * 0.8; a position never recorded divides by 0.1.
     */
    public double getPositionValue(SalaryInfo si)
    {
        PositionFilter pr = PlayerDatabase.getInstance().getPositionFilter();
        double projVal = si.getValue(false);
        double maxPos = 0.1D;
        String matchedPos = null;
        String tmpPos = si.getPosition();
        String[] posList = tmpPos.split("[,/]");

        // Position names compare case-insensitively against the filter's name.
        if (pr != null) {
            for (String tmp : posList) {
                if (tmp.equalsIgnoreCase(pr.getPositionName())) {
                    matchedPos = pr.getPositionName();
                    break;
                }
            }
        }
        // Players without the filter's position use the first token of their own position, so
        // "PG/SG" uses PG.
        if (matchedPos == null) {
            matchedPos = posList[0];
        }

        // The default 0.1 divisor applies when addSalary never recorded that position.
        if (this.mMaxValueAtPositions.containsKey(matchedPos)) {
            maxPos = ((Double)this.mMaxValueAtPositions.get(matchedPos)).doubleValue();
        }
        return projVal / maxPos;
    }

    public int getMaxProjection(SlateJson slate){
        return queryMinMaxProjection(slate, true);
    }

    public int getMinProjection(SlateJson slate){
        return queryMinMaxProjection(slate, false);
    }

    /**
     * Projections are rounded up with ceil before comparing. Example: 12.1 counts as 13. With a
     * map entry for the slate the variants' SiteProjection is used; otherwise every salary in the
     * period is scanned. With no data the result stays 0 for the maximum and Integer.MAX_VALUE for
     * the minimum.
     */
    private int queryMinMaxProjection(SlateJson slate, boolean getMax){

        // The starting values make any real value replace them on the first comparison.
        int res = getMax ? 0 : Integer.MAX_VALUE;

        try {

            // The map branch needs a non-null slate; otherwise the exception is reported and the
            // starting value returned.
            if ((mSalariesMap != null) && (mSalariesMap.SlateSalaryMap.containsKey(slate.mId))) {

                for (Integer tmpSalaryId : mSalariesMap.SlateSalaryMap.get(slate.mId)) {

                    PlayerSalaryVariantJson variant = getVariant(tmpSalaryId);
                    if (variant != null) {
                        if (getMax) {
                            res = Math.max((int) Math.ceil(variant.SiteProjection), res);
                        }
                        else {
                            res = Math.min((int) Math.ceil(variant.SiteProjection), res);
                        }
                    }
                }
            }
            else if(mSalaries != null){

                // Fallback scan over every salary in the period, not just one slate.
                for(SalaryInfo si : mSalaries){
                    if(getMax) {
                        res = Math.max((int) Math.ceil(si.getProjected()), res);
                    }
                    else {
                        res = Math.min((int) Math.ceil(si.getProjected()), res);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return res;
    }

    /**
     * Lowest and highest salaries of the last addSalaries batch, taken before merging with
     * existing entries.
     */
    private int mMinSalary = 0;
    private int mMaxSalary = 0;

    public int getMinSalary(SlateJson slate){
        return queryMinMaxSalary(slate, false, null);
    }

    public int getMaxSalary(SlateJson slate){
        return queryMinMaxSalary(slate, true, null);
    }

    public int getMinSalaryForNonExemptPositions(SlateJson slate){
        return queryMinMaxSalary(slate, false, getExemptPosition());
    }

    public int getMaxSalaryForNonExemptPositions(SlateJson slate){
        return queryMinMaxSalary(slate, true, getExemptPosition());
    }

    /**
     * Lowest or highest salary in the slate, optionally skipping positions that contain ignorePos.
     * Example: with ignorePos "G", positions "G" and "LW/G" are both skipped. Results with no data
     * are 0 for the maximum and Integer.MAX_VALUE for the minimum.
     */
    private int queryMinMaxSalary(SlateJson slate, boolean getMax, String ignorePos){

        int res = getMax ? 0 : Integer.MAX_VALUE;

        try {
            if ((mSalariesMap != null) && (mSalariesMap.SlateSalaryMap.containsKey(slate.mId))) {

                for (Integer tmpSalaryId : mSalariesMap.SlateSalaryMap.get(slate.mId)) {

                    PlayerSalaryVariantJson variant = getVariant(tmpSalaryId);
                    // Variants that are missing, or whose position contains the ignored text, are
                    // skipped; a null variant position is not skipped.
                    if ((variant == null) ||
                            (ignorePos != null) && (variant.Position != null) && (variant.Position.indexOf(ignorePos) >= 0)) {
                        continue;
                    }

                    if (getMax) {
                        res = Math.max(variant.Salary, res);
                    } else {
                        res = Math.min(variant.Salary, res);
                    }
                }
            } else if (mSalaries != null) {

                // Fallback scan over every salary in the period when the map has no entry for this
                // slate.
                for (SalaryInfo si : mSalaries) {

                    if (ignorePos != null) {
                        if (si.getPosition().indexOf(ignorePos) >= 0) { // skip the exempt position
                            continue;
                        }
                    }

                    if (getMax) {
                        res = Math.max(si.getSalary(), res);
                    } else {
                        res = Math.min(si.getSalary(), res);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return res;
    }

    /**
     * Lowest or highest value of a sort column over every salary in the period, each value
     * truncated to an int. The maximum is returned plus 1. Example: projections 18.7 and 25.2 give
     * a minimum of 18 and a maximum of 25 + 1 = 26. Modes without a case count as 0, pulling the
     * minimum to at most 0.
     */
    public int getMinMax(PlayerDatabase.PlayerSortMode mode, boolean getMax)
    {
        int result = 0;
        if(!getMax){
            result = Integer.MAX_VALUE;
        }
        else{
            result = 0;
        }

        try {
            // With no salaries the minimum stays Integer.MAX_VALUE and the maximum returns 1.
            if(mSalaries != null) {
                double results = 0.0;

                OwnershipPeriodReportJson oData = getOwnershipReport();

                int slateId = 0;
                SlateJson slate = getSelectedSlate();
                if(slate != null){
                    slateId = slate.mId;
                }
                // Ownership, leverage and safety count as 0 for every player when the selected
                // slate has no ownership projections.
                boolean hasOwnership = (oData != null) && oData.doesSlateHaveOnwershipProjections(slateId);

                // Every salary in the period is scanned, not only the selected slate's.
                for (SalaryInfo si : mSalaries) {

                    int val = 0;
                    switch (mode) {

                        case SortByLove:
                            val = si.getLoveCount();
                            break;
                        case SortByHate:
                            val = si.getHateCount();
                            break;
                        case SortByNhlLine:
                        case SortByMlbLineupOrder:
                            val = si.getLineupNumber();
                            break;
                        case SortByNhlPPL:
                            val = si.getPowerPlayLine();
                            break;
                        case SortByProjection:
                            results = si.getProjected();
                            val = (int) results;
                            break;
                        case SortByAggregateProjection:
                            results = si.getAggregateProjection();
                            val = (int) results;
                            break;
                        case SortByAggregateProjectionDiff:
                            results = si.getAggregateProjectionDelta();
                            val = (int) results;
                            break;
                        case SortBySalary:
                            val = si.getSalary();
                            break;
                        case SortByValue:
                            results = si.getValue(false);
                            val = (int) results;
                            break;
                        case SortByAlerts:
                            val = si.getAlertRank();
                            break;
                        case SortByFFPGSzn:
                            results = si.getPPG();
                            val = (int) results;
                            break;
                        case SortByOwnership:
                            if(hasOwnership){
                                results = oData.getProjected(si, slateId);
                                val = (int) results;
                            }
                            else{
                                val = 0;
                            }
                            break;
                        case SortByLeverage:
                            if(hasOwnership){
                                results = oData.getProjected(si, slateId);
                                results = si.getPlayerLeverage(results);
                                val = (int) results;
                            }
                            else{
                                val = 0;
                            }
                            break;
                        case SortBySafety:
                            if(hasOwnership){

                                double ownValue = oData.getProjected(si, slateId);
                                results = si.getSafetyProjection(ownValue);
                                val = (int) results;
                            }
                            else{
                                val = 0;
                            }
                            break;
                        case SortByMatchupRank:
                            val = si.getMatchupRank();
                            break;
                        case SortByFloor:
                            results = si.getProjectedFloor();
                            val = (int) results;
                            break;
                        case SortByCeiling:
                            results = si.getProjectedCeiling();
                            val = (int) results;
                            break;
                        case SortByConsistent:
                            results = si.getConfidence();
                            val = (int) results;
                            break;
                        case SortBySic:
                            results = si.getSicScore();
                            val = (int) results;
                            break;
                        case SortByImpliedPoints:
                            val = 0;
                            GameInfo gi = si.getGameInfo();
                            if(gi != null) {
                                results = gi.getImpliedScore(getSport(), si.getPlayerTeamId());
                                val = (int) results;
                            }
                            break;
                        case SortByVegas: {
                            val = 0;
                            gi = si.getGameInfo();
                            GameInfoJson gij = null;
                            if(gi != null) {
                                gij = gi.getGameJson();
                            }

                            if(gij != null) {
                                results = gij.getVegasMoneyLineOdds(si.getPlayerTeamId());
                                val = (int) results;
                            }
                            break;
                        }
                        case SortByVegasLineAbsolute: {
                            val = 0;
                            gi = si.getGameInfo();
                            GameInfoJson gij = null;
                            if(gi != null) {
                                gij = gi.getGameJson();
                            }

                            if(gij != null) {
                                if(gij.mHomeTeamId == si.getPlayerTeamId()){
                                    results = gij.getVegasLineHome();
                                    val = (int) results;
                                }
                                else{
                                    results = gij.getVegasLineAway();
                                    val = (int) results;
                                }
                            }
                            break;
                        }
                        case SortByVegasTotalPts: {
                            val = 0;
                            gi = si.getGameInfo();
                            GameInfoJson gij = null;
                            if(gi != null) {
                                gij = gi.getGameJson();
                            }

                            if(gij != null) {
                                results = gij.getVegasOverUnder();
                                val = (int) results;
                            }
                            break;
                        }
                        case SortByWinPct: {
                            gi = si.getGameInfo();
                            GameInfoJson gij = null;
                            if(gi != null) {
                                gij = gi.getGameJson();
                            }

                            results = 0;
                            if(gij != null) {
                                results = gij.getVegasMoneyLineOdds(si.getPlayerTeamId());
                            }
                            // The money line is converted to a win chance and scaled by 100, so a
                            // 0.625 chance becomes 62.
                            results = MathHelper.GetWinChancePctFromVegasMoneyLine((int)results);
                            results = results * 100;
                            val = (int) results;
                            break;
                        }
                        case SortByDailyMatchupScore: {
                            results = si.getDailyMatchupScore();
                            val = (int) results;
                            break;
                        }
                        // Modes with no case count as 0.
                        default:
                            val = 0;

                            break;
                    }

                    // Keeps the running extreme; ints from truncation mean fractional parts never
                    // count.
                    if (getMax) {
                        result = Math.max(val, result);
                    } else {
                        result = Math.min(val, result);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        // The extra 1 on the maximum keeps a range's top above the largest truncated value.
        return result + (getMax ? 1 : 0);
    }

    /**
     * Reads the prebuilt minimum or maximum for the mode from the props' MinValues or MaxValues,
     * keyed by the mode's description and truncated to int; a missing key counts as 0. The maximum
     * is returned plus 1. Example: a stored maximum of 37.9 gives 38.
     */
    public int getMinMax(PropSortMode mode, boolean getMax)
    {
        int result = 0;
        if(!getMax){
            result = Integer.MAX_VALUE;
        }
        else{
            result = 0;
        }

        try {
            if((mProps != null) && (mProps.AllBets != null)) {
                double results = 0.0;

                int val = 0;
                if(getMax){
                    // Keys are the mode's description text, so the props data must use the same
                    // strings.
                    if(mProps.MaxValues.containsKey(mode.getDescription())) {
                        results = mProps.MaxValues.get(mode.getDescription());
                        val = (int) results;
                    }
                }
                else{
                    if(mProps.MinValues.containsKey(mode.getDescription())){
                        results = mProps.MinValues.get(mode.getDescription());
                        val = (int) results;
                    }
                }

                if(getMax) {
                    result = Math.max(val, result);
                }
                else {
                    result = Math.min(val, result);
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        if((!getMax) && (result < 0.5) && (result > 0)){
            result = 0;
        }

        // Without props loaded the minimum stays Integer.MAX_VALUE and the maximum returns 1.
        return result + (getMax ? 1 : 0);
    }

    /**
     * Appends a batch of salaries to this period. Each incoming salary that matches an entry in
     * salaryDict is merged into that existing object with pushUpdate, and the existing object is
     * added instead, so references held elsewhere stay valid. Lineup numbers are reset and notes
     * processed before adding. Existing lists are not cleared here; clear does that.
     */
    public void addSalaries(List<SalaryInfo> salaries, HashMap<Integer, SalaryInfo> salaryDict, boolean salariesTruncated, int truncatedCount)
    {
        SalaryInfo tmpSalary;
        SportDescriptionJson sport = getSportDescription();
        boolean hasTeams = sport.getHasTeams();

        // With an empty batch these stay at Integer.MAX_VALUE and 0 and are stored as they are.
        int minSalary = Integer.MAX_VALUE;
        int maxSalary = 0;

        for(int i2 =0; i2 < salaries.size(); i2++)
        {
            SalaryInfo si = salaries.get(i2);

            minSalary = Math.min(si.getSalary(), minSalary);
            maxSalary = Math.max(si.getSalary(), maxSalary);

            // The assignment inside the condition looks up the existing object; an empty or null
            // dict means every salary is added as sent.
            if ((salaryDict != null) && (salaryDict.size() > 0) &&
                    ((tmpSalary = salaryDict.get(si.getSalaryId())) != null))
            {
                tmpSalary.pushUpdate(si);
                si = tmpSalary;
            }
            // Lineup numbers are reset so later filters compute them again from fresh data.
            si.resetLineupNumber();
            si.processPlayerNotes();
            // addSalary may still reject the salary, as described there.
            addSalary(si, hasTeams);
        }
        // The extremes come from the incoming objects before merging, and include salaries
        // addSalary rejects.
        mMinSalary = minSalary;
        mMaxSalary = maxSalary;
        mSalariesTruncated = salariesTruncated;
        mTruncatedSalaryCount = truncatedCount;
        // Loading salaries satisfies the pending update flag.
        mNeedsUpdate = false;
    }

    /**
     * Adds the salary to the list and both maps when setPeriod accepts it, or whenever the sport
     * has no teams. Players with a positive projection and salary raise the best value for each of
     * their positions, and every accepted salary raises the highest matchup rating seen. Errors
     * are reported and the salary is left out.
     */
    public void addSalary(final SalaryInfo salaryinfo, final boolean hasTeams)
    {
        try
        {
            // setPeriod runs first even for sports without teams, so the link is attempted either
            // way.
            if (salaryinfo.setPeriod(this) || !hasTeams)
            {
                mSalaries.add(salaryinfo);
                mSalariesBySalaryId.put(salaryinfo.getSalaryId(), salaryinfo);
                mSalariesByPlayerId.put(salaryinfo.getPlayerId(), salaryinfo);
                // Zero-projection or zero-salary players do not affect position maxima, so they
                // cannot set the divisor used by getPositionValue.
                if ((salaryinfo.getProjected() > 0.0D) && (salaryinfo.getSalary() > 0)) {
                    // Each position token counts separately, so "PG/SG" can raise the maximum for
                    // both PG and SG.
                    String[] positions = salaryinfo.getPosition().split("[,/]");
                    for (String tmpPosition : positions)
                    {
                        double posVal = 0.0D;
                        if (mMaxValueAtPositions.containsKey(tmpPosition))
                        {
                            posVal = ((Double)mMaxValueAtPositions.get(tmpPosition)).doubleValue();
                        }
                        mMaxValueAtPositions.put(tmpPosition, Double.valueOf(Math.max(salaryinfo.getValue(true), posVal)));
                    }
                }
                // The running maximum of the opposing rank covers all accepted salaries, whatever
                // their projection.
                mMaxMatchupRating = Math.max(mMaxMatchupRating, salaryinfo.getOpposingRank());
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    public String getLocationName() {
        return mLocationName;
    }

    /**
     * Keeps list and dict in step; a game id added twice appears twice in the list but once in the
     * dict.
     */
    public void addGame(GameInfo gi)
    {
        this.mGameList.add(gi);
        mGameDict.put(gi.getGameId(), gi);
    }

    public GameInfo addGame(GameInfoJson gijson)
    {
        GameInfo gi = new GameInfo(this, gijson);
        this.mGameList.add(gi);
        mGameDict.put(gi.getGameId(), gi);
        return gi;
    }

    /**
     * An empty list leaves the current edits untouched; a non-empty list replaces them all.
     */
    public void setUserMods(List<UserProjectionModification> mods){
        // Empty server lists are ignored rather than clearing local edits.
        if(mods.size() > 0){

            synchronized(mUserMods){
                mUserMods.clear();
                for(UserProjectionModification mod : mods){

                    mUserMods.put(mod.mPlayerSalaryId, mod);
                }
            }
        }
    }

    /**
     * Adds edits for new salary ids and updates existing ones, unless the local edit is flagged as
     * changed, in which case the local edit is kept.
     */
    public void updateUserMods(List<UserProjectionModification> mods){
        if(mods.size() > 0){

            synchronized(mUserMods){
                for(UserProjectionModification mod : mods){
                    UserProjectionModification modExisting = getUserMod(mod.mPlayerSalaryId);
                    if(modExisting == null){
                        mUserMods.put(mod.mPlayerSalaryId, mod);
                    }
                    else{
                        // Local changes not yet sent are kept over the server's copy.
                        if(!modExisting.mChanged) {
                            modExisting.update(mod);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same replace-all-if-non-empty rule as setUserMods, keyed by wager id.
     */
    public void setUserPropMods(List<com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick> mods){
        if(mods.size() > 0){

            synchronized(mUserPropMods){
                mUserPropMods.clear();
                for(com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick mod : mods){

                    mUserPropMods.put(mod.mSportPropWagerId, mod);
                }
            }
        }
    }

    /**
     * Empties salaries, their maps, games, position maxima and the selected lineup. A complete
     * clear also drops the slates, the selection and the line generator, which is cleared through
     * setLineupGenerator. User edits, props, reports and the matchup rating maximum are left as
     * they are.
     */
    public void clear(boolean complete)
    {
        // A partial clear keeps the slate list and selection so a salary reload can reuse them.
        if(complete) {
            mSelectedSlate = null;
            if (mSlates != null) {
                synchronized (mSlates) {
                    mSlates.clear();
                }
            }

            setLineupGenerator(null);
        }

        // The list and both maps are cleared together so lookups cannot find salaries the list no
        // longer holds.
        if (this.mSalaries != null) {
            this.mSalaries.clear();
        }
        if (mSalariesBySalaryId != null) {
            mSalariesBySalaryId.clear();
        }
        if (mSalariesByPlayerId != null) {
            mSalariesByPlayerId.clear();
        }
        if (this.mGameList != null) {
            this.mGameList.clear();
        }

        if (mGameDict != null) {
            mGameDict.clear();
        }

        if (this.mMaxValueAtPositions != null) {
            this.mMaxValueAtPositions.clear();
        }

        // The lineup is cleared in both modes because it refers to salaries that were just
        // removed.
        mSelectedLineup = null;
    }

    /**
     * Returns a fixed number per sport, with 0 for sports not listed.
     */
    public int getSecondsForGame()
    {
        switch (getSport())
        {
            case Baseball:
                return 27;
            case Football:
            case CollegeFootball:
            case CanadianFootball:
                return 3600;
            case Basketball:
                return 2880;
            case CollegeBasketball:
            case WNBA:
                return 2400;
            case Hockey:
                return 3600;
        }
        return 0;
    }

    /**
     * The dict is created with the object, so it answers every lookup; the list scan below runs
     * only when the dict is null.
     */
    public PropBetSportsbookJson getSportbookBySource(SportPropWagerSourceEnum sbId){

        // Null for a source with no book.
        if(mSportbookDict != null){
            return mSportbookDict.get(sbId);
        }

        if(mSportbookList != null){
            for(PropBetSportsbookJson sb : mSportbookList){

                if(sb.getSource() == sbId){
                    return sb;
                }
            }
        }

        return null;
    }

    /**
     * Adds to the list and the dict together; a repeated source appends again to the list but
     * replaces the dict entry.
     */
    public void addSportBook(PropBetSportsbookJson sb){
        mSportbookList.add(sb);
        mSportbookDict.put(sb.getSource(), sb);
    }

    /**
     * Same pairing as addSportBook, keyed by team id.
     */
    public void addPropTeam(TeamSmallJson sb){
        mPropTeamList.add(sb);
        mPropTeamDict.put(sb.Id, sb);
    }

    /**
     * These wrappers share two helpers, passing the window length of 5 or 10 games.
     */
    public int getMinLast5(){
        return queryMinMaxLast5(false, 5);
    }

    public int getMaxLast5(){
        return queryMinMaxLast5(true, 5);
    }

    public int getMinLast10(){
        return queryMinMaxLast5(false, 10);
    }

    public int getMaxLast10(){
        return queryMinMaxLast5(true, 10);
    }

    public int getMinSeason(){
        return queryMinMaxSeason(false);
    }

    public int getMaxSeason(){
        return queryMinMaxSeason(true);
    }

    public int getMinConsensus(){
        return queryMinMaxConsensus(false);
    }

    public int getMaxConsensus(){
        return queryMinMaxConsensus(true);
    }

    public int getMinEdge(){
        return queryMinMaxEdge(false);
    }

    public int getMaxEdge(){
        return queryMinMaxEdge(true);
    }

    public int getMinEdgePct(){
        return queryMinMaxEdgePct(false);
    }

    public int getMaxEdgePct(){
        return queryMinMaxEdgePct(true);
    }

    public int getMinBestLine(){
        return queryMinMaxBestLine(false);
    }

    public int getMaxBestLine(){
        return queryMinMaxBestLine(true);
    }

    /**
     * Lowest or highest over/under rate for the window across all wagers, each truncated to an
     * int. The starting values 0 and 100 cap the minimum at 100 and hold the maximum at 0 or
     * above. Example: rates 40.8 and 75.2 give a minimum of 40 and a maximum of 75.
     */
    private int queryMinMaxLast5(boolean getMax, int days){

        // With no wagers the minimum is 100 and the maximum 0.
        int max = getMax ? 0 : 100;

        try {

            if (getPropWagers() != null) {

                for (SportPropWagerJson sp : getPropWagers()) {

                    if (getMax) {
                        max = Math.max((int) sp.getOverUnderPctVal(days), max);
                    } else {
                        max = Math.min((int) sp.getOverUnderPctVal(days), max);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return max;
    }

    /**
     * Same as the window helper, using the season rate from getPieOverUnderPctVal.
     */
    private int queryMinMaxSeason(boolean getMax){

        int max = getMax ? 0 : 100;

        try {

            if (getPropWagers() != null) {

                for (SportPropWagerJson sp : getPropWagers()) {

                    if (getMax) {
                        max = Math.max((int) sp.getPieOverUnderPctVal(), max);
                    } else {
                        max = Math.min((int) sp.getPieOverUnderPctVal(), max);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return max;
    }

    /**
     * Uses absolute consensus odds, truncated; each item adds 1 on the maximum side. Example: -115
     * and +130 give a minimum of 115 and a maximum of 131. With no wagers the minimum stays
     * Integer.MAX_VALUE and the maximum 0.
     */
    private int queryMinMaxConsensus(boolean getMax){

        int max = getMax ? 0 : Integer.MAX_VALUE;

        try {

            if (getPropWagers() != null) {

                for (SportPropWagerJson sp : getPropWagers()) {

                    if (getMax) {
                        // The extra 1 is added per item before comparing, so the maximum is always
                        // one above the largest truncated value.
                        max = Math.max((int) Math.abs(sp.getConsensusOdds())+1, max);
                    } else {
                        max = Math.min((int) Math.abs(sp.getConsensusOdds()), max);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return max;
    }

    /**
     * Same absolute-value, plus-one-on-maximum rule applied to the edge difference.
     */
    private int queryMinMaxEdge(boolean getMax){

        int max = getMax ? 0 : Integer.MAX_VALUE;

        try {

            if (getPropWagers() != null) {

                for (SportPropWagerJson sp : getPropWagers()) {

                    if (getMax) {
                        max = Math.max((int) Math.abs(sp.getEdgeDiff())+1, max);
                    } else {
                        max = Math.min((int) Math.abs(sp.getEdgeDiff()), max);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return max;
    }

    /**
     * Same rule applied to the edge percentage.
     */
    private int queryMinMaxEdgePct(boolean getMax){

        int max = getMax ? 0 : Integer.MAX_VALUE;

        try {

            if (getPropWagers() != null) {

                for (SportPropWagerJson sp : getPropWagers()) {

                    if (getMax) {
                        max = Math.max((int) Math.abs(sp.getEdgePct())+1, max);
                    } else {
                        max = Math.min((int) Math.abs(sp.getEdgePct()), max);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return max;
    }

    /**
     * Same rule applied to the best odds, but the maximum starts at Integer.MIN_VALUE, so with no
     * wagers it returns that rather than 0.
     */
    private int queryMinMaxBestLine(boolean getMax){

        // The different starting value means the maximum without data differs from the other prop
        // helpers.
        int max = getMax ? Integer.MIN_VALUE : Integer.MAX_VALUE;

        try {

            if (getPropWagers() != null) {

                for (SportPropWagerJson sp : getPropWagers()) {

                    if (getMax) {
                        max = Math.max((int) Math.abs(sp.getBestOdds())+1, max);
                    } else {
                        max = Math.min((int) Math.abs(sp.getBestOdds()), max);
                    }
                }
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }

        return max;
    }
}
