/*
 * Holds one player's salary entry for a daily fantasy slate, filled from JSON by Gson, and works
 * out everything the app shows or optimizes about that player. Server fields arrive through
 * deserialization or pushUpdate. processPlayerNotes turns the notes JSON into the alert list, and
 * setPeriod links the entry to its SportPeriod and GameInfo, which most other methods then read
 * for user modifications, slates, matchup datasets and ownership. The projection methods layer
 * user adjustments, locks and matchup data on the site projection, and getOptiProjection or
 * populateLineupProjected store the result in mLineupProjected for lineup generation.
 * createStatInfos fills a per-sort-mode map of display cells, which getStatInfoList and
 * getStatInfoListIndex walk in one fixed order.
 */
package com.nortaza.dailyfantasyshared;

import android.util.Log;

import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupHitter;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPitcher;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupTeamJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SalaryInfo {

    /**
     * The SerializedName keys are the short JSON property names Gson matches on. Changing a key
     * breaks parsing of server data, while renaming the Java field alone does not.
     */
    @SerializedName("IMG")
    public String mPlayerImage;
    /**
     * Kept as the raw int from JSON; getLocked treats any positive value as locked.
     */
    @SerializedName("Lock")
    public int mLocked;
    @SerializedName("STAT")
    private int mPlayingStatus;
    /**
     * The player id is shared by all of a player's salary entries and is the key into the
     * baseball, football and basketball matchup lookups. mId (JSON "Id") is the id of this salary
     * entry and is what user modifications and stat cells are keyed by.
     */
    @SerializedName("PID")
    private int mPlayerId;
    @SerializedName("PTID")
    private int mPlayerTeamId;
    /**
     * Raw position text, possibly several positions joined by comma or slash. setActiveVariant and
     * pushUpdate overwrite it, and each of them also clears mPositionList so that the cached split
     * is rebuilt.
     */
    @SerializedName("POS")
    private String mRealPosition;
    @SerializedName("Name")
    private String mPlayerName;
    @SerializedName("S")
    private int Site;
    @SerializedName("Id")
    private int mId;
    /**
     * Public game id. setPeriod uses it to find the GameInfo, and the baseball matchup lookups use
     * it together with the player id.
     */
    @SerializedName("GID")
    public int GameId;
    /**
     * May be zero. The value methods then fall back to mSalaryNormal, which setActiveVariant
     * fills.
     */
    @SerializedName("SAL")
    private int mSalary;
    /**
     * Decoded through InjuryStatus.fromInteger. Zero is None, which is the value the PPG method
     * and the NoInjuryTags filter require.
     */
    @SerializedName("IS")
    private int mInjuryStatus;
    @SerializedName("Stars")
    private double mStars;
    @SerializedName("SIC")
    private double mSicScore;
    @SerializedName("PP")
    private double mSiteProjection;
    /**
     * JSON array of alerts. processPlayerNotes parses it into mAlerts and then sets it to null, so
     * each delivery of notes is parsed once.
     */
    @SerializedName("Notes")
    private String mPlayerNotes;
    @SerializedName("Ceil")
    private double mProjectedCeiling;
    @SerializedName("Floor")
    private double mProjectedFloor;
    @SerializedName("PS")
    private double mPointsScored;
    @SerializedName("PPG")
    private double mPointsPerGame;
    /**
     * Used as a percentage in several places: confidenceMatrix becomes 1 + conf / 100, so 40 gives
     * 1.4.
     */
    @SerializedName("Conf")
    private double mProjectedConfidence;
    @SerializedName("OE")
    private String mOpposingExtra;
    @SerializedName("AlertScore")
    private double mAlertScore;
    @SerializedName("AggProj")
    public double mAggregateProjection;
    /**
     * Rank of the opposing matchup together with the size of that ranking. populateLineupProjected
     * divides the rank by the total, and a total of 0 gives the neutral fraction 1.
     */
    @SerializedName("OppRank")
    private int mOpposingRank;
    @SerializedName("OppTotal")
    private int mOpposingRankTotal;
    @SerializedName("SDID")
    private int mSportsDataIOId;
    /**
     * The TypeToken captures the generic List<SalaryAlertItem> type, which a plain class literal
     * cannot express because of type erasure. It is built once and reused by every
     * processPlayerNotes call.
     */
    private static final Type SalaryAlertListToken = new TypeToken<List<SalaryAlertItem>>() {}.getType();

    /**
     * Bit set of the SalaryFlag_* values. Each flag is a distinct power of two (1, 2, 4, 8, 16),
     * so several flags can be on at once. The field is transient, so Gson neither reads nor writes
     * it.
     */
    private transient int mSalaryFlag = 0;
    public static final int SalaryFlag_Expanded = 1 << 0;
    public static final int SalaryFlag_ShowMatchupData = 1 << 1;
    public static final int SalaryFlag_HasBreakingNews = 1 << 2;
    public static final int SalaryFlag_HasRecentNews = 1 << 3;
    public static final int SalaryFlag_HasDoneQuickPosUpdate = 1 << 4;

    /**
     * The transient state below is skipped by Gson and is rebuilt after parsing: the period and
     * game through setPeriod, the alerts through processPlayerNotes, and the stat cells through
     * createStatInfos.
     */
    private transient SportPeriod mSportPeriod = null;
    private transient long mLastDetailUpdate = 0;
    /**
     * Alert list shared by all alert methods. processPlayerNotes clears and refills it, and the
     * love/hate and chat methods add or remove entries in place. It is never reassigned, so
     * getPlayerAlertList always hands out this same list object.
     */
    private transient List<SalaryAlertItem> mAlerts = new ArrayList<>();
    private transient int mMiniAlertIconsDisplayed = 0;
    /**
     * Display cells keyed by sort mode. createStatInfos fills the map, and AddChatAlert and
     * setPlayerLoveHate patch the Chat and Likes cells in place.
     */
    public transient Map<PlayerDatabase.PlayerSortMode, StatInfo> mStatInfoMap = new HashMap<PlayerDatabase.PlayerSortMode, StatInfo>();
    /**
     * These colorings are set from outside. valueStatus, impliedStatus, confidenceStatus and
     * matchupRankStatus are copied into the cells built by createStatInfos, so they must be set
     * before it runs to take effect.
     */
    public transient RankColoringEnum alertCountStatus = RankColoringEnum.None;
    public transient RankColoringEnum matchupRankStatus = RankColoringEnum.None;
    public transient RankColoringEnum confidenceStatus = RankColoringEnum.None;
    public transient RankColoringEnum impliedStatus = RankColoringEnum.None;
    public transient RankColoringEnum valueStatus = RankColoringEnum.None;
    /**
     * Counts taken from LoveHateItem data in AddLoveHateAlert, which setPlayerLoveHate also
     * adjusts locally when the user changes their own vote.
     */
    private transient int mHateCount = 0;
    private transient int mLoveCount = 0;
    private transient int mAvgAdjustment = 0;
    /**
     * Written only by populateDailyMatchupScore; it reads 0 until that has run.
     */
    private transient double mDailyMatchupScore = 0;
    /**
     * Lazily split from mRealPosition by getPositionList; null means the split has not been
     * computed yet.
     */
    private transient String[] mPositionList = null;
    /**
     * Set through setActiveVariant. getActiveVariantId derives the popup cache key from it.
     */
    private transient PlayerSalaryVariantJson mActiveVariant = null;

    /**
     * Not transient, so Gson also serializes it under its field name. It changes only through
     * AddChatAlert.
     */
    private int mCommentCount = 0;
    /**
     * Held per instance and keyed by the active variant id. A player without a variant uses id 0.
     */
    private transient final Map<Integer, PlayerPopupSummaryJson> mPopupMap = new HashMap<>();

    /**
     * Returns the popup cached under the active variant id, or 0 when there is no variant. After
     * setActiveVariant switches variant, a popup stored under the old id is not returned until one
     * is stored for the new id.
     */
    public PlayerPopupSummaryJson getPopupDetails() {
        int salaryId = getActiveVariantId();

        if (mPopupMap != null && mPopupMap.containsKey(salaryId)) {
            return mPopupMap.get(salaryId);
        }

        return null;
    }

    /**
     * Callers pass the variant id the popup was fetched for. Storing it under any other id makes
     * getPopupDetails miss it.
     */
    public void setPopupDetails(PlayerPopupSummaryJson popupDetails, int salaryId) {
        mPopupMap.put(salaryId, popupDetails);
    }

    /**
     * Role codes stored in mQuickPosition by populateQuickPositionCheck. Zero means no special
     * role was matched.
     */
    private static final int QuickPosition_Pitcher = 1;
    private static final int QuickPosition_Goalie = 2;
    private static final int QuickPosition_FootballDefense = 3;
    private static final int QuickPosition_Kicker = 4;
    private static final int QuickPosition_Quarterback = 5;
    private static final int QuickPosition_HockeyDefense = 6;
    private static final int QuickPosition_HockeyOffense = 7;
    private static final int QuickPosition_Runningback = 8;
    /**
     * Resolved from the period in setPeriod. Until then, the game getters return their fallbacks:
     * -1, 0, "" or the current date.
     */
    private transient GameInfo mGameInfo = null;
    /**
     * Result of getOptiProjection or populateLineupProjected. It is not transient, so Gson
     * serializes it as well.
     */
    public double mLineupProjected = 0;
    public double getLineupProjected() {
        return mLineupProjected;
    }

    /**
     * Cached role code. It is valid only once SalaryFlag_HasDoneQuickPosUpdate is set.
     */
    private transient int mQuickPosition = 0;
    /**
     * Set to 1 or 2 when a hockey starter alert mentions "#1" or "#2"; otherwise 0.
     */
    private transient int mHockeyPowerPlayLineNumber = 0;
    /**
     * -1 means the depth has not been found yet, so getPositionDepth keeps scanning alerts until
     * it parses one.
     */
    private int mPositionDepth = -1;
    /**
     * Batting order or line number taken from alerts; 0 means unknown and makes
     * populateLineupNumber recompute it.
     */
    private int mLineupNumber = 0;
    private String mNormalizedName = null;
    /**
     * Salary of the default-mode variant (SlateMode 0), remembered so that value methods still
     * have a salary when mSalary is 0.
     */
    private int mSalaryNormal = 0;
    /**
     * Ownership percentages supplied from outside through the setters below; nothing in this class
     * computes them.
     */
    private transient double mTourneyPercent = 0;
    private transient double mDoublePercent = 0;
    /**
     * Set by setScoreStatus when the score status changes, to mark that the row needs redrawing.
     */
    private transient boolean mViewChangeRequired = false;


    public double getTourneyPercent() {
        return mTourneyPercent;
    }

    public double getDoublePercent() {
        return mDoublePercent;
    }

    public void setTourneyPercent(double val) {
        mTourneyPercent = val;
    }

    public void setDoublePercent(double val) {
        mDoublePercent = val;
    }

    /**
     * Splits on comma or slash and caches the result. For example, "PG/SG" gives {"PG","SG"} and
     * "1B,OF" gives {"1B","OF"}. A null position leaves the list null. setActiveVariant and
     * pushUpdate clear the cache.
     */
    public String[] getPositionList() {
        if (mPositionList == null) {
            if (mRealPosition != null) {
                mPositionList = mRealPosition.split("[,/]");
            }
        }

        return mPositionList;
    }

    public boolean getLocked() {
        // Any positive server value counts as locked.
        return mLocked > 0 ;
    }

    public double getStars() {
        return mStars;
    }

    public String getPlayerImage() {
        return  mPlayerImage;
    }

    public PlayerSalaryVariantJson getActiveVariant() {
        return mActiveVariant;
    }

    /**
     * Falls back to 0 without a variant, which matches the key setPopupDetails callers use for
     * plain players.
     */
    public int getActiveVariantId() {
        if (mActiveVariant != null) {
            return mActiveVariant.Id;
        }

        return 0;
    }

    /**
     * Switches the player to a salary variant and copies the variant's salary, position, points,
     * projection and tier over the entry's own fields. mSalaryNormal has to be captured before
     * mSalary is overwritten. For example, with mSalary 6000, mSalaryNormal 0 and a variant in
     * SlateMode 1 priced at 9000, mSalaryNormal becomes 6000 and mSalary becomes 9000. A null
     * variant only clears mActiveVariant and leaves the copied fields as they were.
     */
    public void setActiveVariant(PlayerSalaryVariantJson variant, boolean isTiered) {
        mActiveVariant = variant;
        if (variant != null) {
            if (variant.SlateMode == 0) {
                mSalaryNormal = variant.Salary;
            }

            if (mSalaryNormal == 0) {
                if (mSalary > 0) {
                    mSalaryNormal = mSalary;
                }
            }

            mSalary = variant.Salary;
            mRealPosition = variant.Position;
            mPointsScored = variant.PointsScored;
            mSiteProjection = variant.SiteProjection;
            mPickEmTier = variant.PickEmTier;

            // The position may have changed, so the cached split is dropped and getPositionList
            // will re-split the new text.
            mPositionList = null;

            // On tiered slates a tier of 0 is raised to 1, so getLineupPosition shows "T1" rather
            // than the position.
            if (mPickEmTier == 0 && isTiered) {
                mPickEmTier = 1;
            }
        }
    }

    public double getDailyMatchupScore() {
        return mDailyMatchupScore;
    }

    /**
     * Resets the score to 0 first, so unknown matchup types or missing data leave 0. Baseball
     * takes the rank of the pitcher or hitter row found by player and game id. Football and
     * basketball start from getProjected and scale it by the opponent matchup.
     */
    public void populateDailyMatchupScore(DailyMatchupBase dailyMatchup) {
        mDailyMatchupScore = 0;

        if (dailyMatchup != null) {
            if (dailyMatchup instanceof BaseballDailyMatchupJson) {
                BaseballDailyMatchupJson matchupJson = (BaseballDailyMatchupJson)dailyMatchup;

                // isMLBPitcher depends on populateQuickPositionCheck, which needs mSportPeriod and
                // a position; without them the player is handled as a hitter.
                if (isMLBPitcher()) {
                    BaseballDailyMatchupPitcher pitcher = matchupJson.getPitcher(getPlayerId(), GameId);

                    if (pitcher != null) {
                        mDailyMatchupScore = pitcher.getRank(null);
                    }
                }
                else {
                    BaseballDailyMatchupHitter hitter = matchupJson.getHitter(getPlayerId(), GameId);

                    if (hitter != null) {
                        mDailyMatchupScore = hitter.getRank(null);
                    }
                }
            }
            else if (dailyMatchup instanceof FootballWeeklyMatchupJson) {
                FootballWeeklyMatchupJson matchupJson = (FootballWeeklyMatchupJson)dailyMatchup;

                mDailyMatchupScore = getProjected();

                if (matchupJson.Players != null) {
                    if (matchupJson.Players.containsKey(getPlayerId())) {
                        FootballOpponentMatchupPlayerJson playerMatchup = matchupJson.Players.get(getPlayerId());

                        // Passes the opposing team's rank against this player to AppHelper.Grade
                        // with the range 1 to 32 for Football, 1 to 9 for CanadianFootball and 1
                        // to 400 otherwise, and with the bounds 0.7 and 1.3. This needs
                        // mSportPeriod set and the opposing team present in Teams.
                        double multiplier = AppHelper.Grade(matchupJson.Teams.get(getOpposingTeamId()).getRank(playerMatchup), 1.0,
                                mSportPeriod.getSport() == SportType.Football ? 32 : mSportPeriod.getSport() == SportType.CanadianFootball ? 9 : 400, 0.7, 1.3);

                        mDailyMatchupScore *= multiplier;
                    }
                    else if (matchupJson.Players.size() > 0 && mRealPosition != null) {
                        if (mRealPosition.indexOf("D") < 0) {
                            mDailyMatchupScore *= 0.5;
                        }
                    }
                }
            }
            else if (dailyMatchup instanceof DailyMatchupBasketballJson) {
                DailyMatchupBasketballJson matchupJson = (DailyMatchupBasketballJson)dailyMatchup;

                mDailyMatchupScore = getProjected();

                if (matchupJson.players.containsKey(getPlayerId())) {
                    BasketballOpponentMatchupPlayerJson playerMatchup = matchupJson.players.get(getPlayerId());

                    BasketballOpponentMatchupTeamJson teamMatchup = matchupJson.teams.get(getOpposingTeamId());

                    if (teamMatchup != null) {
                        // Starters get the wider band of 0.7 to 1.3 and everyone else 0.9 to 1.1,
                        // over 12 teams for WNBA and 30 otherwise. A missing team entry keeps the
                        // unscaled projection.
                        int rank = teamMatchup.getRank(playerMatchup, false);

                        int numberOfTeams = mSportPeriod.getSport() == SportType.WNBA ? 12 : 30;
                        double multiplier = getPlayerStatus() == PlayerStatus.Starting ? AppHelper.Grade(rank, 1.0, numberOfTeams, 0.7, 1.3) :
                                AppHelper.Grade(rank, 1.0, numberOfTeams, 0.9, 1.1);

                        mDailyMatchupScore *= multiplier;
                    }
                }
                else {
                    // A player absent from the basketball matchup keeps only half of their
                    // projection.
                    mDailyMatchupScore *= 0.5;
                }
            }
        }
    }

    /**
     * Sets or clears the given bits. For example, with mSalaryFlag 0b0101, clearing flag 4
     * (0b0100) leaves 0b0001, and setting flag 2 then gives 0b0011.
     */
    private void updateSalaryFlag(int flag, boolean on) {
        if (on) {
            mSalaryFlag |= flag;
        }
        else {
            mSalaryFlag &= ~flag;
        }
    }

    private boolean isSalaryFlagSet(int flag) {
        // True when any bit of flag is set in mSalaryFlag.
        return (flag & mSalaryFlag) > 0;
    }

    public void setHasRecentNews(boolean on) {
        updateSalaryFlag(SalaryFlag_HasRecentNews, on);
    }

    public boolean getHasRecentNews() {
        return isSalaryFlagSet(SalaryFlag_HasRecentNews);
    }

    public boolean getHasBreakingNews() {
        return isSalaryFlagSet(SalaryFlag_HasBreakingNews);
    }

    public void setHasBreakingNews(boolean on) {
        updateSalaryFlag(SalaryFlag_HasBreakingNews, on);
    }

    /**
     * Sums a weight for each alert type: +1 for mild positives, +3 for VegasGood and
     * CrowdPositive, +2 for ThumbUp, -1 for mild negatives and -2 for VegasBad. Types not listed
     * count 0. For example, VegasGood, PlayerIsHot and Injured give 3 + 1 - 1 = 3.
     */
    public int getAlertRank() {
        int rank = 0;

        List<SalaryAlertItem> list = getPlayerAlertList();
        for (SalaryAlertItem item : list) {
            switch (item.getAlert()) {
                case Optimal:
                case CakeGood:
                case WindHelping:
                case PlayerIsHot:
                case PlayerMatchupIsGood:
                case PlayerMatchupIsGreat:
                case StarGood:
                case StaffGood:
                    rank++;
                    break;
                case VegasGood:
                case CrowdPositive:
                    rank += 3;
                    break;
                case Injured:
                case CakeBad:
                case CrowdNegative:
                case PlayerIsCold:
                case PlayerMatchupIsHorribad:
                case PlayerMatchupIsBad:
                case WindHurting:
                case StarBad:
                case StaffBad:
                case PlayerTired:
                case ThumbDown:
                    rank--;
                    break;
                case VegasBad:
                    rank -= 2;
                    break;
                case ThumbUp:
                    rank += 2;
                    break;
                default:
                    break;
            }
        }

        return rank;
    }

    /**
     * Builds an initial plus the last name from getPlayerLastName, so "John Smith" gives "J.
     * Smith". A null name gives null.
     */
    public String getShortName() {
        if (mPlayerName != null) {
            String lastName = getPlayerLastName();

            return String.format("%s. %s", mPlayerName.substring(0, 1), lastName);
        }

        return null;
    }

    /**
     * Walks the space-separated tokens from last to first. The token at index 2 is returned when
     * it is longer than 3 characters, and tokens at index 0 or 1 when they are longer than 2.
     * Tokens past index 2 are never returned. For example, "Ronald Acuna Jr." skips "Jr." (3
     * characters) and returns "Acuna". With no qualifying token, or after a reported exception,
     * the full name is returned.
     */
    public String getPlayerLastName() {
        try {
            if (mPlayerName != null) {
                String[] nameParts = mPlayerName.split("[ ]");
                if (nameParts != null) {
                    int length = nameParts.length - 1;
                    while (length >= 0) {
                        if (length == 2) {
                            if (nameParts[length].length() > 3) {
                                return nameParts[length];
                            }
                        }

                        if (length < 2) {
                            if (nameParts[length].length() > 2) {
                                return nameParts[length];
                            }
                        }

                        length--;
                    }
                }
            }
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }

        return mPlayerName;
    }

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    /**
     * Without game info every player counts as included. Otherwise the player's side must be
     * marked included by GameInfo for the given live-scores mode. A team id matching neither side
     * gives false.
     */
    public boolean getIsIncluded(boolean liveScores) {
        GameInfo gi = getGameInfo();
        if (gi != null) {
            if (mPlayerTeamId == gi.getAwayTeamId() && gi.getAwayTeamIncluded(liveScores)) {
                return true;
            }

            return mPlayerTeamId == gi.getHomeTeamId() && gi.getHomeTeamIncluded(liveScores);
        }

        return true;
    }

    /**
     * -1 signals that no game is linked.
     */
    public int getHomeTeamId() {
        if (mGameInfo != null) {
            return mGameInfo.getHomeTeamId();
        }

        return -1;
    }

    public int getGameId() {
        return GameId;
    }

    public String getGameTime() {
        if (mGameInfo != null) {
            return mGameInfo.getGameTime();
        }

        return "";
    }

    /**
     * Falls back to the current time when no game is linked.
     */
    public Date getGameDate() {
        if (mGameInfo != null) {
            return mGameInfo.getGameDate();
        }

        return new Date();
    }

    public String getHomeTeamAbbrevation() {
        if (mGameInfo != null) {
            return mGameInfo.getHomeTeam();
        }

        return "";
    }

    public int getMatchupRank() {
        return mOpposingRank;
    }

    public int getMatchupRankTotal() {
        return mOpposingRankTotal;
    }

    /**
     * Returns 0 without game info. The football and basketball matchup code uses this value as a
     * key into its team maps.
     */
    public int getOpposingTeamId() {
        if (mGameInfo != null) {
            return mGameInfo.getOpposingTeam(this);
        }

        return 0;
    }

    public String getOpposingTeamAbbreviation() {
        if (mGameInfo != null) {
            return mGameInfo.getOpposingTeamName(this);
        }

        return "";
    }

    public String getTeamAbbreviation() {
        if (mGameInfo != null) {
            return mGameInfo.getPlayerTeamName(this);
        }

        return "";
    }

    public int getPlayerTeamId() {
        return mPlayerTeamId;
    }

    public int getPlayerId() {
        return mPlayerId;
    }

    public int getSalaryId() {
        return mId;
    }

    /**
     * Reads the user's percentage adjustment from the modification the period keeps for salary id
     * mId. It returns 0 when there is no period or no modification.
     */
    public int getUserAdjustment() {
        UserProjectionModification mod = null;

        if (mSportPeriod != null) {
            mod = mSportPeriod.getUserMod(mId);
        }

        if (mod != null) {
            return mod.getAdjustment();
        }

        return 0;
    }

    /**
     * A projection lock makes getProjected return the locked value instead of the adjusted site
     * projection.
     */
    public boolean isProjLocked() {
        UserProjectionModification mod = null;

        if (mSportPeriod != null) {
            mod = mSportPeriod.getUserMod(mId);
        }

        if (mod != null) {
            return mod.isProjLocked();
        }

        return false;
    }

    public double getLockedProjection() {
        UserProjectionModification mod = null;

        if (mSportPeriod != null) {
            mod = mSportPeriod.getUserMod(mId);
        }

        if (mod != null) {
            return mod.getProjLock();
        }

        return 0;
    }

    /**
     * This setter and the ones below it call findOrCreateUserMod, so setPeriod must have run
     * first. Even a clear call creates a modification record when none exists.
     */
    public void setMinMaxExposure(int minInt, int maxInt) {
        UserProjectionModification mod = mSportPeriod.findOrCreateUserMod(this);
        mod.setMinMaxExposure(minInt, maxInt);
    }

    public void setPercentageAdjustment(int percentage) {
        UserProjectionModification mod = mSportPeriod.findOrCreateUserMod(this);
        mod.setAdjustment(percentage);
    }

    public void setProjectionLock(double projection) {
        UserProjectionModification mod = mSportPeriod.findOrCreateUserMod(this);
        mod.setProjLock(projection);
    }

    public void clearProjectionLock() {
        UserProjectionModification mod = mSportPeriod.findOrCreateUserMod(this);
        mod.clearProjLock();
    }

    public void setMaxExpLock(int percentage) {
        UserProjectionModification mod = mSportPeriod.findOrCreateUserMod(this);
        mod.setMaxExpLock(percentage);
    }

    public void clearMaxExpLock() {
        UserProjectionModification mod = mSportPeriod.findOrCreateUserMod(this);
        mod.clearMaxExpLock();
    }

    /**
     * Applies its rules in order. A hated player gets 0. A player with a locked max exposure gets
     * that value. Otherwise the selected slate's Exposure option is used, and MLB pitchers use
     * MLB_PitcherExposure instead, even when that option is missing. A negative or missing result
     * gives 100. For example, a pitcher on a slate with Exposure 60 and no pitcher option gets -1,
     * which becomes 100.
     */
    public int getLockedMaxExp() {
        UserProjectionModification mod = null;

        if (mSportPeriod != null) {
            mod = mSportPeriod.getUserMod(mId);
        }

        if (mod != null && mod.getLoveHate() == LoveHateStatus.Hate) {
            return 0;
        }

        if (mod != null && mod.isMaxExposureLocked()) {
            return mod.getMaxExp();
        }
        else {
            SlateJson currentCompleteSlate = null;
            if (mSportPeriod != null) {
                currentCompleteSlate = mSportPeriod.getSelectedSlate();
            }

            LineupGenerateOptions options = null;

            if (currentCompleteSlate != null) {
                options = currentCompleteSlate.getLineupOptions();
            }

            if (options != null) {
                LineupGenerateOption optionObj = options.findOption(LineupGenerateOption.OptionValue.Exposure);
                LineupGenerateOption mlbOptionObj = options.findOption(LineupGenerateOption.OptionValue.MLB_PitcherExposure);

                int option = -1;
                int mlbOption = -1;

                if (optionObj != null) {
                    option = optionObj.getSelectedValue();
                }

                if (mlbOptionObj != null) {
                    mlbOption = mlbOptionObj.getSelectedValue();
                }

                // The pitcher option replaces the general one unconditionally, so a pitcher's
                // value comes only from MLB_PitcherExposure.
                if (isMLBPitcher()) {
                    option = mlbOption;
                }

                if (option < 0) {
                    return 100;
                }

                return option;
            }
        }

        return 100;
    }

    public int getLoveCount() {
        return mLoveCount;
    }

    public int getHateCount() {
        return mHateCount;
    }

    /**
     * Injury codes as sent in the "IS" field. fromInteger maps any code outside 0 to 10 to
     * Unknown.
     */
    public static enum InjuryStatus
    {
        None(0),
        Out(1),
        GameTimeDecision(2),
        Questionable(3),
        InjuredReserve(4),
        Doubtful(5),
        Probable(6),
        DisabledList(7),
        DayToDay(8),
        Suspended(9),
        Minors(10),
        Unknown(11);

        private int value;
        InjuryStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
        /**
         * Unknown has no case of its own and falls through to the final "No Injury Status" return.
         */
        public String getDescription() {
            InjuryStatus injury = InjuryStatus.fromInteger(value);

            switch(injury) {
                case None:
                    return "No Injury Status";
                case Out:
                    return "Out";
                case GameTimeDecision:
                    return "Game Time Decision";
                case Questionable:
                    return "Questionable";
                case InjuredReserve:
                    return "Injured Reserve";
                case Doubtful:
                    return "Doubtful";
                case Probable:
                    return "Probable";
                case DisabledList:
                    return "Disabled List";
                case DayToDay:
                    return "Day To Day";
                case Suspended:
                    return "Suspended";
                case Minors:
                        return "Minors";
            }

            return "No Injury Status";
        }
        public static InjuryStatus fromInteger(int x) {
            switch(x) {
                case 0:
                    return None;
                case 1:
                    return Out;
                case 2:
                    return GameTimeDecision;
                case 3:
                    return Questionable;
                case 4:
                    return InjuredReserve;
                case 5:
                    return Doubtful;
                case 6:
                    return Probable;
                case 7:
                    return DisabledList;
                case 8:
                    return DayToDay;
                case 9:
                    return Suspended;
                case 10:
                    return Minors;
            }
            return Unknown;
        }

        /**
         * Red for Out and Suspended, orange for the other listed statuses, and green for None and
         * Unknown through the default branch. The values are Android color resource ids.
         */
        public int getColor() {
            InjuryStatus injury = InjuryStatus.fromInteger(value);

            switch(injury) {

                case Out:
                case Suspended:
                    return R.color.v95_red;
                case DayToDay:
                case GameTimeDecision:
                case Questionable:
                case InjuredReserve:
                case Minors:
                case DisabledList:
                case Doubtful:
                case Probable:
                    return R.color.v95_orange;
                default:
                    return R.color.v95_green;
            }
        }

        /**
         * A return of 0 means no icon. This covers None and Unknown, and acts as the final
         * fallback.
         */
        public int getImageResourceId() {
            InjuryStatus injury = InjuryStatus.fromInteger(value);

            switch(injury) {

                case Out:
                case Minors:
                case Suspended:
                    return R.drawable.v95_icon_alert_injured_out;
                case GameTimeDecision:
                case DayToDay:
                    return R.drawable.v95_icon_alert_injury_gametimedesc;
                case Questionable:
                    return R.drawable.v95_icon_alert_injury_questionable;
                case DisabledList:
                case InjuredReserve:
                    return R.drawable.v95_icon_alert_injuredreserve;
                case Doubtful:
                    return R.drawable.v95_icon_alert_injury_doubtful;
                case Probable:
                    return R.drawable.v95_icon_alert_injury_probable;
                case None:
                case Unknown:
                    return 0;
            }

            return 0;
        }
    }

    /**
     * Vote states stored in the user modification. fromInteger maps any unknown code to None.
     */
    public  static enum LoveHateStatus
    {
        None(0),
        Love(1),
        Hate(2),
        Adjustment(3);

        private int value;
        LoveHateStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static LoveHateStatus fromInteger(int x) {
            switch(x) {
                case 0:
                    return None;
                case 1:
                    return Love;
                case 2:
                    return Hate;
                case 3:
                    return Adjustment;
            }
            return None;
        }
    }

    public InjuryStatus getInjuryStatus() {
        return InjuryStatus.fromInteger(mInjuryStatus);
    }

    public LoveHateStatus getLoveHateStatus() {
        if (mSportPeriod != null) {
            UserProjectionModification mod = mSportPeriod.getUserMod(mId);
            if (mod != null) {
                return mod.getLoveHate();
            }
        }

        return LoveHateStatus.None;
    }

    /**
     * Playing status codes from the "STAT" field. Codes outside 0 to 4 become Unknown.
     */
    public static enum PlayerStatus
    {
        None(0),
        Starting(1),
        Bench(2),
        SplittingTime(3),
        Inactive(4),
        Unknown(5);

        private int value;
        PlayerStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static PlayerStatus fromInteger(int x) {
            switch(x) {
                case 0:
                    return None;
                case 1:
                    return Starting;
                case 2:
                    return Bench;
                case 3:
                    return SplittingTime;
                case 4:
                    return Inactive;
            }
            return Unknown;
        }
    }

    public PlayerStatus getPlayerStatus() {
        return PlayerStatus.fromInteger(mPlayingStatus);
    }

    public ScoreEnteredStatus getScoreStatus() {
        return ScoreEnteredStatus.fromInteger(mScoreStatus);
    }

    /**
     * Marks the row for redrawing only when the status actually changes, then stores the new
     * value.
     */
    public void setScoreStatus(int score) {
        if (score != mScoreStatus)
        {
            mViewChangeRequired = true;
        }

        mScoreStatus = score;
    }

    /**
     * Score status from JSON "SS". It is read through ScoreEnteredStatus.fromInteger and written
     * through setScoreStatus.
     */
    @SerializedName("SS")
    private int mScoreStatus;

    /**
     * Creates or refreshes the one alert matching the given vote type. Hate produces Hated with
     * the hate count, Love produces Loved with the love count, and Adjustment produces
     * CrowdPositive when the adjustment is above 0 and CrowdNegative otherwise. The count is also
     * stored in mHateCount, mLoveCount or mAvgAdjustment. For None, the defaults stay: a Loved
     * alert with count 0 and no text.
     */
    private void AddLoveHateAlert(LoveHateStatus lovehate, LoveHateItem item, boolean isHidden) {
        PlayerAlerts alert = PlayerAlerts.Loved;
        int displayCount = 0;
        String alertString = null;

        if (lovehate == LoveHateStatus.Hate) {
            alert = PlayerAlerts.Hated;
            mHateCount = displayCount = item.getHateCount();
            alertString = item.getHateAlertString();
        }
        else if (lovehate == LoveHateStatus.Love) {
            alert = PlayerAlerts.Loved;
            mLoveCount = displayCount = item.getLoveCount();
            alertString = item.getLoveAlertString();
        }
        else if (lovehate == LoveHateStatus.Adjustment) {
            alert = item.mAdjustment > 0 ? PlayerAlerts.CrowdPositive : PlayerAlerts.CrowdNegative;
            mAvgAdjustment = displayCount = item.mAdjustment;
            alertString = item.getAdjustmentAlertString();
        }

        List<SalaryAlertItem> saiList = mAlerts;
        if (saiList != null) {
            SalaryAlertItem foundAlert = null;

            // An existing alert of the same type is removed and later added back at the end. The
            // loop breaks right after the removal, because continuing a for-each over a list after
            // removing from it throws ConcurrentModificationException.
            for (SalaryAlertItem sai : saiList) {
                if (sai.getAlert().getValue() == alert.getValue()) {
                    saiList.remove(sai);
                    foundAlert = sai;
                    break;
                }
            }

            if (foundAlert == null) {
                foundAlert = new SalaryAlertItem(alert.getValue(), alertString);
            }
            else {
                foundAlert.setAlertString(alertString);
            }

            // Crowd-positive counts get a sign, so an adjustment of 5 shows "+5", while -3 or a
            // plain love count of 4 show "-3" and "4".
            if (alert == PlayerAlerts.CrowdPositive) {
                foundAlert.setTextNextToIcon(String.format("+%d", displayCount));
            }
            else {
                foundAlert.setTextNextToIcon(String.format("%d", displayCount));
            }

            saiList.add(foundAlert);
            // The hidden flag is applied last, so a reused alert always takes the visibility
            // passed in for this call.
            foundAlert.setHidden(isHidden);
        }
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    /**
     * Returns true only when the count changed, and in that case also rewrites the Chat cell. A
     * single Chat alert is created the first time the count is positive; it is marked not hidden
     * but fully hidden. A count of 0 leaves any existing chat alert and its text unchanged.
     */
    public boolean AddChatAlert(int commentCount) {
        boolean needsViewRefresh = false;

        if (mCommentCount != commentCount) {
            mCommentCount = commentCount;
            needsViewRefresh = true;

            //stat info
            if (mStatInfoMap != null) {
                StatInfo statInfo = mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByComments);
                if (statInfo != null) {
                    statInfo.statValue = String.format("%d", getCommentCount());
                    statInfo.statRefreshed = true;
                }
            }
        }

        SalaryAlertItem alert = null;
        List<SalaryAlertItem> saiList = getPlayerAlertList();
        for (SalaryAlertItem sai : saiList) {
            if (sai.getAlert() == PlayerAlerts.Chat) {
                alert = sai;
                break;
            }
        }

        if (commentCount > 0) {
            String alertString = "";

            if (alert == null) {
                alert = new SalaryAlertItem(PlayerAlerts.Chat.getValue(), alertString);
                alert.setHidden(false);
                alert.setFullHidden(true);
                mAlerts.add(alert);
            }

            alert.setTextNextToIcon(String.format("%d", commentCount));
        }

        return needsViewRefresh;
    }

    /**
     * Refreshes both the love and hate alerts from the item. Each alert is hidden when the other
     * count is larger, so love 5 and hate 2 show a visible Loved "5" and a hidden Hated "2", and
     * equal counts show both. A zero count removes that alert.
     */
    public void AddLoveHateAlert(LoveHateItem item) {
        if (item.getLoveCount() > 0) {
            AddLoveHateAlert(LoveHateStatus.Love, item, item.getHateCount() > item.getLoveCount());
        }
        else {
            removeLoveHateAlert(LoveHateStatus.Love);
        }

        if (item.getHateCount() > 0) {
            AddLoveHateAlert(LoveHateStatus.Hate, item, item.getLoveCount() > item.getHateCount());
        }
        else {
            removeLoveHateAlert(LoveHateStatus.Hate);
        }
    }

    /**
     * Removes only the first matching alert, which suits the single alert per type that
     * AddLoveHateAlert maintains.
     */
    private void removeLoveHateAlert(LoveHateStatus loved) {
        List<SalaryAlertItem> saiList = getPlayerAlertList();
        for (SalaryAlertItem sai : saiList) {
            if (sai.getAlert() == PlayerAlerts.Loved && loved == LoveHateStatus.Love) {
                mAlerts.remove(sai);
                break;
            }
            else if (sai.getAlert() == PlayerAlerts.Hated && loved == LoveHateStatus.Hate) {
                mAlerts.remove(sai);
                break;
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes callers make to it change this player's
     * alerts.
     */
    public List<SalaryAlertItem> getPlayerAlertList() {
        return mAlerts;
    }

    public int getMiniAlertIconsDisplayedCount() {
        return mMiniAlertIconsDisplayed;
    }

    /**
     * Tier from the active variant. A value above 0 makes getLineupPosition show "T<n>".
     */
    private transient int mPickEmTier;

    public double getProjectedFloor() {
        return mProjectedFloor;
    }

    public double getProjectedCeiling() {
        return mProjectedCeiling;
    }

    /**
     * Computes floor points per 1000 salary, then damps the result by how far the floor is from
     * the projection, scales it by confidence, and multiplies it by 5 for baseball. With a site
     * projection of at least 1, a floor below 1 is treated as 1. For example, floor 10 at salary
     * 5000 gives 2.0 before the multipliers. A rating of 0 skips the multipliers and returns 0.
     */
    public double getProjectedFloorValue() {
        double minRating = 0.0;
        double floor = mSiteProjection >= 1 && mProjectedFloor < 1 ? 1 : mProjectedFloor;

        if (mSiteProjection >= 1 && floor >= 1) {
            minRating = floor / (double) mSalary * 1000.0d;
        }

        double diffMulti = 1;
        double floorMultiplier = 1;

        if (minRating > 0) {
            // MathHelper.Grade receives the absolute percentage difference between floor and
            // projection over 0 to 200 with outputs 1.0 to 0.25, and the confidence over 0 to 100
            // with outputs 0.5 to 1.2.
            diffMulti = MathHelper.Grade(Math.abs(MathHelper.PercentageDifference(mProjectedFloor, getProjected())), 0.0, 200, 1.0, 0.25);

            floorMultiplier = MathHelper.Grade(mProjectedConfidence, 0.0, 100.0, 0.5, 1.2);
        }

        double factor = 1.0;
        if (mSportPeriod != null) {
            if (mSportPeriod.getSport() == SportType.Baseball) {
                factor = 5.0;
            }
        }

        minRating *= diffMulti;
        minRating *= floorMultiplier;
        minRating *= factor;

        return minRating;
    }

    /**
     * Same shape as the floor value, but both the site projection and the ceiling must exceed 1.
     * It falls back to mSalaryNormal when mSalary is 0 and applies no sport factor. For example,
     * ceiling 30 at salary 6000 gives 5.0 before the multipliers.
     */
    public double getProjectedCeilingValue() {
        double maxRating = 0.0;
        int salary = mSalary > 0 ? mSalary : mSalaryNormal;

        if (mSiteProjection > 1 && mProjectedCeiling > 1) {
            maxRating = mProjectedCeiling / (double)salary * 1000.0d;
        }

        double diffMulti = 1;
        double ceilingMultiplier = 1;

        if (maxRating > 0) {
            diffMulti = MathHelper.Grade(Math.abs(MathHelper.PercentageDifference(mProjectedCeiling, getProjected())), 0.0, 200, 1.0, 0.25);

            ceilingMultiplier = MathHelper.Grade(mProjectedConfidence, 0.0, 100.0, 0.5, 1.2);
        }

        maxRating *= diffMulti;
        maxRating *= ceilingMultiplier;

        return maxRating;
    }

    public double getConfidence() {
        return mProjectedConfidence;
    }

    public long getLastDetailUpdate() {
        return mLastDetailUpdate;
    }

    public void setLastDetailUpdate(long time) {
        mLastDetailUpdate = time;
    }

    public SportPeriod getPeriod() {
        return mSportPeriod;
    }

    /**
     * Links this entry to a period and caches its game. It must run before the methods that
     * dereference mSportPeriod, such as the user-mod setters, setPlayerLoveHate and the projection
     * builders. It returns false only when a game is found but the player's team is neither its
     * home nor its away team; a missing game returns true.
     */
    public boolean setPeriod(SportPeriod period) {
        boolean doWeHaveMatchup = true;

        mSportPeriod = period;
        mGameInfo = period.getGameInfoByGameId(GameId);

        if (mGameInfo != null) {
            if (!(mGameInfo.getHomeTeamId() == mPlayerTeamId || mGameInfo.getAwayTeamId() == mPlayerTeamId)) {
                doWeHaveMatchup = false;
            }
        }

        return doWeHaveMatchup;
    }

    /**
     * Does nothing when the requested vote equals the stored one. On a change it writes the
     * modification and highlights the Likes cell. For a user's own change it also marks the
     * modification as changed and moves the local counts. For example, switching from Love to Hate
     * with love 5 and hate 2 gives love 4 and hate 3, after which the alerts are rebuilt and the
     * Likes cell shows 4.
     */
    public boolean setPlayerLoveHate(LoveHateStatus love, boolean userSet) {
        boolean viewRefreshNeeded = false;

        UserProjectionModification mod = mSportPeriod.getUserMod(this);

        LoveHateStatus existingLove = LoveHateStatus.None;
        if (mod != null) {
            existingLove = mod.getLoveHate();
        }

        if (love != existingLove) {
            if (mod == null) {
                mod = mSportPeriod.findOrCreateUserMod(this);
            }

            mod.setLoveHate(love);

            //update stat info
            if (mStatInfoMap != null) {
                StatInfo statInfo = mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByLove);
                if (statInfo != null) {
                    statInfo.highlighted = love == LoveHateStatus.Love ? true : false;
                }
            }

            if (userSet) {
                mod.mChanged = true;

                int actualLoveCount = mLoveCount;
                int actualHateCount = mHateCount;

                if (existingLove == LoveHateStatus.Love && love != LoveHateStatus.Love) {
                    mLoveCount--;
                }

                if (existingLove == LoveHateStatus.Hate && love != LoveHateStatus.Hate) {
                    mHateCount--;
                }

                if (love == LoveHateStatus.Love) {
                    mLoveCount++;
                }
                else if (love == LoveHateStatus.Hate) {
                    mHateCount++;
                }

                // The counts are clamped at 0, so removing a vote that the server counts never
                // included cannot push a count negative.
                if (mHateCount < 0) {
                    mHateCount = 0;
                }

                if (mLoveCount < 0) {
                    mLoveCount = 0;
                }

                // Alerts are rebuilt only when a count actually moved, using a LoveHateItem filled
                // with the new totals.
                if (actualLoveCount != mLoveCount || actualHateCount != mHateCount) {
                    LoveHateItem hateItem = new LoveHateItem();
                    hateItem.mLoveCount = mLoveCount;
                    hateItem.mHateCount = mHateCount;

                    AddLoveHateAlert(hateItem);
                }
            }

            //update the love hate count info
            if (mStatInfoMap != null) {
                StatInfo statInfo = mStatInfoMap.get(PlayerDatabase.PlayerSortMode.SortByLove);
                if (statInfo != null) {
                    statInfo.statValue = String.format("%d", mLoveCount);
                }
            }
        }

        return viewRefreshNeeded;
    }

    public String getOpposingExtra() {
        if (mOpposingExtra != null) {
            return mOpposingExtra;
        }

        return "";
    }

    public boolean getPlayerLove() {
        return getLoveHateStatus() == LoveHateStatus.Love ? true : false;
    }

    public boolean getPlayerHate() {
        return getLoveHateStatus() == LoveHateStatus.Hate ? true : false;
    }

    public int getOpposingRank() {
        return mOpposingRank;
    }

    public double getAggregateProjection() {
        return mAggregateProjection;
    }

    public double getAggregateProjectionDelta() {
        return getAggregateProjection() - getProjected();
    }

    /**
     * Averages the site projection with consensus when consensus exists, adds the floor, and
     * scales the total by confidence and ownership. For example, projection 20, consensus 22,
     * floor 12, 10% owned and confidence 50 give (20 + 22 + 12) / 2 = 27, then 27 × 1.5 × 1.1 =
     * 44.55. Without consensus the divisor is 1, giving projection plus floor. It returns 0 when
     * ownership or projection is not positive.
     */
    public double getSafetyProjection(double playerOwned) {
        double retVal = 0;

        double myProjection = mSiteProjection;

        if (playerOwned > 0 && myProjection > 0) {
            retVal = myProjection;

            // Ownership below 2% is raised to 2, which keeps the owned factor from nearing 1 and
            // the leverage divisor from nearing 0.
            playerOwned = playerOwned < 2 ? 2 : playerOwned;
            double ownedMatrix = 1 + (playerOwned / 100);
            double confidenceMatrix = 1;

            if (getConfidence() > 0.0d) {
                confidenceMatrix = 1.0 + (getConfidence() / 100.0);
            }

            int itemCount = 1;
            if (getAggregateProjection() > 0) {
                itemCount++;
                retVal = myProjection + getAggregateProjection();
            }

            retVal += getProjectedFloor();

            retVal /= itemCount;

            retVal *= confidenceMatrix;
            retVal *= ownedMatrix;
        }

        return retVal;
    }

    /**
     * Adds projection, consensus and ceiling, divides the sum by ownership and multiplies it by
     * salary in thousands (or tens), then rounds. For example, 20 + 22 + 35 = 77, owned 10 and
     * salary 6000 give 77 / 10 × 6 = 46.2, which rounds to 46. It returns 0 without positive
     * ownership and projection.
     */
    public double getPlayerLeverage(double playerOwned) {
        double retVal = 0;
        double myProjection = mSiteProjection;

        //only calculate if we have consensus and projections
        if (playerOwned > 0 && myProjection > 0) {
            playerOwned = playerOwned < 2 ? 2 : playerOwned;

            // Salaries of 1000 or more are divided by 1000 and smaller ones by 10, so both 6000
            // and 60 scale by 6.
            double divSalary = 10.0;

            if (getSalary() >= 1000) {
                divSalary = 1000.0;
            }

            retVal = myProjection;

            if (getAggregateProjection() > 0) {
                retVal += getAggregateProjection();
            }

            retVal = retVal + getProjectedCeiling();

            retVal = retVal / playerOwned * (getSalary() / divSalary);

            retVal = Math.round(retVal);
        }

        return retVal;
    }

    public double getRawProjected() {
        return mSiteProjection;
    }

    public void setRawProjected(double rawProjected) {  mSiteProjection = rawProjected; }

    public void setPointsScored(double scored) {
        mPointsScored = scored;
    }

    /**
     * A projection lock wins outright. Otherwise the user's percentage adjustment is applied to
     * the site projection: 20 with +10 gives 22. When an adjusted player has no positive
     * projection, 2.5 is used as the base, so 0 with -20 gives 2.0.
     */
    public double getProjected() {
        int adjustment = getUserAdjustment();
        double projection = mSiteProjection;

        double adjustmentPercent = ((float)adjustment / 100.0f);

        if (isProjLocked()) {
            projection = getLockedProjection();
        }
        else {
            if (adjustment != 0 && projection <= 0 ) {
                projection = 2.5d;
            }

            double diff = projection * adjustmentPercent;
            projection = projection + diff;
        }

        return projection;
    }

    /**
     * Same rules as getProjected, but starting from the given variant's projection, or from the
     * entry's own when the variant is null. A lock still overrides the variant.
     */
    public double getProjected(PlayerSalaryVariantJson activeVariant) {
        int adjustment = getUserAdjustment();

        double adjustmentPercent = ((float)adjustment / 100.0f);
        double projection = activeVariant != null ? activeVariant.SiteProjection : mSiteProjection;

        if (isProjLocked()) {
            projection = getLockedProjection();
        }
        else {
            if (adjustment != 0 && projection <= 0 ) {
                projection = 2.5d;
            }

            double diff = projection * adjustmentPercent;
            projection = projection + diff;
        }

        return projection;
    }

    public UserProjectionModification getUserMod() {
        if (mSportPeriod != null) {
            return mSportPeriod.getUserMod(mId);
        }

        return null;
    }

    public double getPPG() {
        return mPointsPerGame;
    }

    /**
     * Clears the cached lineup and power-play numbers so the next populateLineupNumber recomputes
     * them. It acts only while notes are pending, that is, after pushUpdate delivers notes and
     * before processPlayerNotes consumes them.
     */
    public void resetLineupNumber() {
        if (mPlayerNotes == null) {
            return;
        }

        mLineupNumber = 0;
        mHockeyPowerPlayLineNumber = 0;
    }

    /**
     * Derives the batting order, line or depth, and the hockey power-play line, from alerts, but
     * only for hockey, baseball and the three football types. A stored number above 0 is kept. A
     * result of 0 is recomputed on every call, and exceptions are reported while the old values
     * stay.
     */
    public void populateLineupNumber() {
        if (mLineupNumber > 0) {
            //already done
            return;
        }

        if (mSportPeriod == null) {
            return;
        }

        try {
            SportType sportType = mSportPeriod.getSport();

            if ((sportType == SportType.Hockey ||
                    sportType == SportType.Baseball ||
                    sportType == SportType.CanadianFootball ||
                    sportType == SportType.Football ||
                    sportType == SportType.CollegeFootball)) {

                int lineupNumber = 0;
                int powerPlayNumber = 0;
                List<SalaryAlertItem> saiList = getPlayerAlertList();
                if (saiList != null && saiList.size() > 0) {
                    for (SalaryAlertItem sai : saiList) {
                        switch (sai.getAlert()) {
                            case NumberOne:
                            case NumberTwo:
                            case NumberThree:
                            case NumberFour:
                            case NumberFive:
                            case NumberSix:
                            case NumberSeven:
                            case NumberEight:
                            case NumberNine:
                                // Relies on NumberOne to NumberNine having consecutive values, so
                                // NumberThree gives 3. A later matching alert overrides an earlier
                                // one.
                                lineupNumber = sai.getAlert().getValue() - PlayerAlerts.NumberOne.getValue() + 1;
                                break;
                            case Starter:
                            case ExpectedStarter:
                                // For hockey, "#1" or "#2" in a starter alert sets the power-play
                                // line. For football, the first of the digits 1 to 4 found in that
                                // order sets the depth, so "2nd" gives 2 and "12" gives 1.
                                if (sportType == SportType.Hockey) {
                                    String oss = sai.getAlertString().toLowerCase();
                                    if (oss != null) {
                                        if (oss.indexOf("#1") >= 0) {
                                            powerPlayNumber = 1;
                                        } else if (oss.indexOf("#2") >= 0) {
                                            powerPlayNumber = 2;
                                        }
                                    }
                                }
                                else if (sportType == SportType.Football ||
                                        sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball) {
                                    String oss = sai.getAlertString().toLowerCase();
                                    if (oss != null) {
                                        if (oss.indexOf("1") >= 0) {
                                            lineupNumber = 1;
                                        } else if (oss.indexOf("2") >= 0) {
                                            lineupNumber = 2;
                                        } else if (oss.indexOf("3") >= 0) {
                                            lineupNumber = 3;
                                        } else if (oss.indexOf("4") >= 0) {
                                            lineupNumber = 4;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }

                mLineupNumber = lineupNumber;
                mHockeyPowerPlayLineNumber = powerPlayNumber;
            }
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    private boolean mIsExemptPosition = false;
    private boolean mIsExemptSet = false;

    /**
     * Caches once, when a period is available, whether the position contains the period's exempt
     * position text. populateLineupProjected later overwrites both fields from
     * options.ExemptPosition.
     */
    public boolean getIsExempt() {
        if (!mIsExemptSet && mSportPeriod != null) {
            mIsExemptSet = true;
            String positionToCheck = mSportPeriod.getExemptPosition();
            if (positionToCheck != null && mRealPosition != null) {
                if (mRealPosition.indexOf(positionToCheck) >= 0) {
                    mIsExemptPosition = true;
                }
            }
        }

        return mIsExemptPosition;
    }

    /**
     * Builds the lineup projection for one generation method. Projections, confidence, ceilings
     * and the salary used by the methods are read from remainder, while ownership, love/hate
     * status and fan lists use this instance. The switch sets a base value per method, and then
     * option modifiers, the liked boost and variance snapping follow. The early return leaves any
     * earlier mLineupProjected unchanged.
     */
    public void getOptiProjection(SalaryInfo remainder, SlateJson slate, LineupGenerateOptions options, LineupGenerator.PositionEligibilityWrapper posWrapper, boolean lineupUsage) {
        double projectionValue = options.mConsensusProjection ? remainder.getAggregateProjection() : remainder.getProjected();

        if (projectionValue <= 0 || remainder.getProjected() <= 0) {
            return ;
        }

        OwnershipPeriodReportJson reportJson = null;

        if (slate.getSportPeriod() != null) {
            reportJson = slate.getSportPeriod().getOwnershipReport();
        }

        int slateId = slate != null ? slate.mId: 0;

        double ourOwned = 0.0;
        if (reportJson != null) {
            ourOwned = reportJson.getProjected(this, slateId);
        }

        if (mSalary != 0) {
            posWrapper.getSalaryPercentile(this);
        }

        double confidenceMatrix = 1;

        // Confidence 40 gives a matrix of 1.4. A confidence of 0 keeps 1.
        if (remainder.getConfidence() > 0) {
            confidenceMatrix = 1.0 + (remainder.getConfidence() / 100.0);
        }

        // Both values are computed once, before the switch, so Tournament, HighLeverage and
        // HighSafety all use the same ownership figure.
        double leverage = remainder.getPlayerLeverage(ourOwned);
        double safetyProjection = remainder.getSafetyProjection(ourOwned);
        // set when the projection was rebuilt from wOBA data and should follow the user's projection lock
        boolean recalculating = false;

        switch(options.Method) {
            // A salary within 10% of the position minimum cuts the value by 40%; otherwise
            // confidence scales it. For example, with a minimum of 3000, a salary of 3200 is below
            // 3300 and gets × 0.6.
            case Predictable:
                if (posWrapper != null && remainder.getSalary() < (posWrapper.MinSalary * 1.1)) {
                    projectionValue *= 0.6;
                }
                else {
                    projectionValue *= confidenceMatrix;
                }
                break;
            case HighCeiling:
                projectionValue += remainder.getProjectedCeiling() * 2.0;
                break;
            case HighFloor:
                projectionValue += remainder.getProjectedFloor() * 2.0;
                break;
            case StarsAndScrubs:
                // Salaries within 15% of the position maximum, or within 20% of its minimum, are
                // doubled, which favors the extremes.
                if (posWrapper != null && (remainder.getSalary() >= posWrapper.MaxSalary * 0.85 || remainder.getSalary() < posWrapper.MinSalary * 1.2)) {
                    projectionValue *= 2.0;
                }
                break;
            case QuickPickRandom: {
                // Draws from UtilityHelper.getRandomArbitrary between a base and 1.2 × base. A
                // salary of 6000 gives a base of 60, while a salary of 1000 or less is used as is.
                int baseValue = remainder.getSalary() > 1000 ? remainder.getSalary() / 100 : remainder.getSalary();
                projectionValue = UtilityHelper.getRandomArbitrary(baseValue, baseValue * 1.2);
            }
            break;
            case PPG:
                projectionValue += remainder.getPPG() * 2.0;
                break;
            // Replaces the value with a score summed over every period matchup dataset. Rank 1
            // adds 5, rank 2 adds 3, rank 3 subtracts 1, rank 4 subtracts 2, and other ranks add
            // nothing. For example, ranks [1, 2, 4] give 5 + 3 - 2 = 6.
            case DailyMatchup: {
                List<PeriodMatchupDataJson> matList = getPeriod().getMatchupData();
                double totalAmount = 0;
                for (int i = 0; i < matList.size(); i++) {
                    PeriodMatchupDataJson mat = matList.get(i);

                    if (mat != null) {
                        PlayerMatchupItemJson row = mat.getPlayerMatchup(remainder);
                        // A row is skipped only when its first rank is 0, its first value is 0 and
                        // the first column is "PA".
                        if (row != null && (row.Ranks.get(0) != 0 ||
                                row.getValue(0) != 0.0 || !mat.Columns.get(0).equalsIgnoreCase("PA"))) {
                            for (int c = 0; c < row.Ranks.size(); c++) {
                                if (row.Ranks.get(c) == 4) {
                                    totalAmount -= 2;
                                } else if (row.Ranks.get(c) == 2) {
                                    totalAmount += 3;
                                } else if (row.Ranks.get(c) == 3) {
                                    totalAmount -= 1;
                                } else if (row.Ranks.get(c) == 1) {
                                    totalAmount += 5;
                                }
                            }
                        }
                    }
                }

                projectionValue = totalAmount;
                break;
            }
            case DailyMatchup_MLB_WOBA: {
                    // Pitchers are scaled by (1 - wOBA) × 2, using the opponent team splits, so a
                    // wOBA of 0.300 gives × 1.4. When the row, column or number is missing, the
                    // value stays unchanged.
                    if (remainder.isMLBPitcher()) {
                        PeriodMatchupDataJson myMat = mSportPeriod.findMatchupDataItem("oppTeamSplits");
                        boolean woba_failed = true;
                        Double wOBA = 0.0;

                        if (myMat != null) {
                            PlayerMatchupItemJson row = myMat.getPlayerMatchup(remainder);
                            if (row != null) {
                                woba_failed = false;
                                int colIndex = 0;
                                // If getColIndex throws, colIndex stays 0 and column 0 is still
                                // parsed, but the flag set in the catch keeps that number from
                                // being used.
                                try {
                                    colIndex = myMat.getColIndex("wOBA");
                                } catch (Exception ex) {
                                    woba_failed = true;
                                }

                                String woba_obj = row.Values.get(colIndex);

                                try {
                                    wOBA = Double.parseDouble(woba_obj);
                                } catch (Exception ex) {
                                    woba_failed = true;
                                }
                            }
                        }

                        if (wOBA != null && !woba_failed) {
                            projectionValue *= (1 - wOBA) * 2;
                        }
                    }
                    else {
                        // Hitters get a weighted wOBA scaled by 100, with season weight 3 and
                        // split weight 1. For example, season 0.350 and split 0.330 give (1.05 +
                        // 0.33) / 4 × 100 = 34.5. Season alone gives 35.0, and split alone gives
                        // 33.0.
                        PeriodMatchupDataJson myMat = mSportPeriod.findMatchupDataItem("seasonBatting");
                        boolean woba_failed = true;
                        Double wOBA = 0.0;

                        if (myMat != null) {
                            PlayerMatchupItemJson row = myMat.getPlayerMatchup(remainder);
                            if (row != null) {
                                woba_failed = false;
                                int colIndex = 0;
                                try {
                                    colIndex = myMat.getColIndex("wOBA");
                                } catch (Exception ex) {
                                    woba_failed = true;
                                }

                                String woba_obj = row.Values.get(colIndex);

                                try {
                                    wOBA = Double.parseDouble(woba_obj);
                                } catch (Exception ex) {
                                    woba_failed = true;
                                }
                            }
                        }

                        myMat = mSportPeriod.findMatchupDataItem("splitsBatting");
                        boolean split_failed = true;
                        Double wOBASplit = 0.0;

                        if (myMat != null) {
                            PlayerMatchupItemJson row = myMat.getPlayerMatchup(remainder);

                            if (row != null) {
                                split_failed = false;
                                int colIndex = 0;
                                try {
                                    colIndex = myMat.getColIndex("wOBA");
                                } catch (Exception ex) {
                                    split_failed = true;
                                }

                                String woba_obj = row.Values.get(colIndex);

                                try {
                                    wOBASplit = Double.parseDouble(woba_obj);
                                } catch (Exception ex) {
                                    split_failed = true;
                                }
                            }
                        }

                        Double finalResult = 0.0;
                        int itemCount = 0;

                        // Only positive wOBA values count, so a parsed 0 is treated as missing.
                        if (wOBA != null && wOBA > 0.0 && !woba_failed) {
                            finalResult += wOBA * 3.0;
                            itemCount = 3;
                        }

                        if (wOBASplit != null && wOBASplit > 0 && !split_failed) {
                            finalResult += wOBASplit;
                            itemCount += 1;
                        }

                        if (itemCount > 0) {
                            finalResult /= (double) itemCount;
                            //scale for doing this on float
                            finalResult *= 100.0;

                            projectionValue = finalResult;
                            // Marks the value as rebuilt, so the lock scaling after the switch
                            // applies to it.
                            recalculating = true;
                        }
                    }
                }
                break;
            case DailyMatchup_WeekAvg: {
                if (!remainder.isMLBPitcher()) {
                    // For non-pitchers, the last-20 FP/PA value times 10 replaces the projection,
                    // so 2.5 gives 25. Pitchers keep their projection.
                    PeriodMatchupDataJson myMat = mSportPeriod.findMatchupDataItem("last20Batting");
                    boolean avg_failed = true;
                    Double weekAvg = 0.0;

                    if (myMat != null) {
                        PlayerMatchupItemJson row = myMat.getPlayerMatchup(remainder);
                        if (row != null) {
                            avg_failed = false;
                            int colIndex = 0;
                            try {
                                colIndex = myMat.getColIndex("FP/PA");
                            } catch (Exception ex) {
                                avg_failed = true;
                            }

                            String woba_obj = row.Values.get(colIndex);

                            try {
                                weekAvg = Double.parseDouble(woba_obj);
                            } catch (Exception ex) {
                                avg_failed = true;
                            }
                        }
                    }

                    if (weekAvg != null && !avg_failed) {
                        projectionValue = weekAvg * 10;
                    }
                }
            }
            break;
            case Tournament: {
                // Adds the ceiling and the precomputed leverage on top of the base projection.
                projectionValue += remainder.getProjectedCeiling() + leverage;
            }
            break;
            // Averages projection and consensus, but the floor is added without counting as an
            // item. For example, projection 20, consensus 22 and floor 12 give (42 + 12) / 2 = 27,
            // then confidence is applied. Without consensus it is 20 + 12 = 32.
            case DoubleUp: {
                    int poolSize = 1;
                    if (remainder.getAggregateProjection() > 0) {
                        projectionValue += remainder.getAggregateProjection();
                        poolSize = 2;
                    }

                    projectionValue = (projectionValue + remainder.getProjectedFloor()) / (double) poolSize;

                    projectionValue *= confidenceMatrix;
                }
                break;
            case NBAUsage: {
                    // Applies only to projections above 10. Projected minutes come from
                    // "gameInfo", and usage comes from the L5 dataset for starters or reserves,
                    // read only when the minutes were found. The result is minutes × usage / 10,
                    // so 32 minutes at 25 usage gives 80.
                    if (projectionValue > 10) {
                        PeriodMatchupDataJson myMat = mSportPeriod.findMatchupDataItem("gameInfo");

                        boolean time_failed = true;
                        Double projectedMinutes = 0.0;
                        if (myMat != null) {
                            PlayerMatchupItemJson row = myMat.getPlayerMatchup(remainder);
                            if (row != null) {
                                time_failed = false;
                                int columnIndex = 0;
                                try {
                                    columnIndex = myMat.getColIndex("Proj Mins");
                                } catch (Exception ex) {
                                    time_failed = true;
                                }

                                String projectedString = row.Values.get(columnIndex);
                                try {
                                    projectedMinutes = Double.parseDouble(projectedString);
                                } catch (Exception ex) {
                                    time_failed = true;
                                }
                            }
                        }

                        myMat = mSportPeriod.findMatchupDataItem(getPlayerStatus() == PlayerStatus.Starting ? "startersL5" : "reservesL5");
                        boolean usage_failed = true;
                        Double statUsage = 0.0;

                        if (myMat != null && !time_failed) {
                            PlayerMatchupItemJson row = myMat.getPlayerMatchup(remainder);
                            if (row != null) {
                                usage_failed = false;
                                int columnIndex = 0;
                                try {
                                    columnIndex = myMat.getColIndex("Usage");
                                } catch (Exception ex) {
                                    usage_failed = true;
                                }

                                String projectedString = row.Values.get(columnIndex);
                                try {
                                    statUsage = Double.parseDouble(projectedString);
                                } catch (Exception ex) {
                                    usage_failed = true;
                                }
                            }
                        }


                        if (projectedMinutes != null && statUsage != null && !usage_failed && !time_failed) {
                            double time = projectedMinutes;

                            statUsage = time * statUsage;
                            statUsage /= 10.0;
                            projectionValue = statUsage;
                        }
                    }
                }
                break;
            case PgaIndicators:
                // Replaces a positive projection with 185 minus SG:Total, where the SG:Total is
                // capped at 185. For example, 40 gives 145.
                if (projectionValue > 0) {
                    PeriodMatchupDataJson myMat = mSportPeriod.findMatchupDataItem("strokesGainedSeason");
                    boolean sg_failed = true;
                    Double sgIndicator = 0.0;

                    if (myMat != null) {
                        PlayerMatchupItemJson row = myMat.getPlayerMatchup(remainder);
                        if (row != null) {
                            sg_failed = false;
                            int columnIndex = 0;
                            try {
                                columnIndex = myMat.getColIndex("SG:Total");
                            } catch (Exception ex) {
                                sg_failed = true;
                            }

                            String sgIndicatorString = row.Values.get(columnIndex);
                            try {
                                sgIndicator = Double.parseDouble(sgIndicatorString);
                            } catch (Exception ex) {
                                sg_failed = true;
                            }
                        }
                    }

                    if (sgIndicator != null && !sg_failed) {
                        double capped = sgIndicator > 185.0 ? 185.0 : sgIndicator;
                        projectionValue = 185.0 - capped;
                    }
                }

                break;
            case PgaVegas: {
                    String matchupId;
                    // Chooses the matchup dataset by sport. Other sports pass a null id to
                    // findMatchupDataItem.
                    switch (mSportPeriod.getSport()) {
                        case MMA:
                            matchupId = "fight";
                            break;
                        case Nascar:
                            matchupId = "pmatchup";
                            break;
                        case Golf:
                            matchupId = "golferInfo";
                            break;
                        default:
                            matchupId = null;
                            break;
                    }

                    PeriodMatchupDataJson myMat = mSportPeriod.findMatchupDataItem(matchupId);
                    boolean money_failed = true;
                    Double moneyLine = 0.0;

                    if (myMat != null) {
                        PlayerMatchupItemJson row = myMat.getPlayerMatchup(remainder);

                        if (row != null) {
                            money_failed = false;
                            int columnIndex = 0;
                            try {
                                columnIndex = myMat.getColIndex("Vegas Odds");
                            } catch (Exception ex) {
                                money_failed = true;
                            }

                            String moneyString = row.Values.get(columnIndex);
                            try {
                                moneyLine = Double.parseDouble(moneyString);
                            } catch (Exception ex) {
                                money_failed = true;
                            }
                        }
                    }

                    // Converts an American money line to an implied win percentage: +150 gives 100
                    // / 250 = 40.0, and -200 gives 200 / 300 = 66.67. The MMA branch for positive
                    // lines computes 1 - 150 / 250, which is the same 40.0.
                    if (moneyLine != null && !money_failed) {
                        double winRate = 0;
                        if (mSportPeriod.getSport() == SportType.MMA) {
                            if (moneyLine > 0.0) {
                                winRate = 1.0 - (moneyLine / (moneyLine + 100.0));
                            } else {
                                winRate = moneyLine / (moneyLine - 100.0);
                            }
                        }
                        else {
                            if (moneyLine > 0.0) {
                                winRate = 100.0 / (moneyLine + 100.0);
                            } else {
                                winRate = moneyLine / (moneyLine - 100.0);
                            }
                        }

                        projectionValue = UtilityHelper.roundToTwoDecimalPlaces(winRate * 100.0);
                    }
                }
                break;

            case HighLeverage:
                projectionValue = leverage;
                break;
            case HighSafety:
                projectionValue = safetyProjection;
                break;
            default:
                break;
        }

        // When a rebuilt value belongs to a locked player, it is scaled by the lock's ratio to the
        // raw projection. For example, lock 24 over raw 20 gives pDiff 0.2, so the value is
        // multiplied by 1.2.
        if (recalculating && remainder.isProjLocked()) {
            double pDiff = (remainder.getProjected() - remainder.getRawProjected()) / remainder.getRawProjected();
            double adj = pDiff * projectionValue;

            projectionValue += adj;
        }

        int varianceLevel = 0;
        boolean isMostLoved = false;
        // Options are applied in list order, so an option that zeroes the value makes any later
        // multiplicative option work on 0.
        for (LineupGenerateOption go : options.getOptions()) {
            //skip boolean options that are switched off
            if (go.getOption().getOptionType() == LineupGenerateOption.OptionType.Bool && go.getSelectedValue() < 1) {
                continue;
            }

            boolean forceZero = false;

            switch(go.getOption()) {
                case UseFanSense:
                    if (options.mMostLoved.contains(this)) {
                        isMostLoved = true;
                    }
                    break;
                case UseExcludedFanSense:
                    if (options.mMostHated.contains(this)) {
                        forceZero = true;
                    }
                    break;
                case LikedPlayerPool:
                    if (!getPlayerLove()) {
                        forceZero = true;
                    }
                    break;
                // A selected value of 10 draws a whole number from 0 to 9. Unless the player is
                // loved, its sign flips half the time. It then becomes (100 ± r) / 100, a factor
                // from 0.91 to 1.09, so loved players are only ever scaled up.
                case Randomness:
                    if (go.getSelectedValue() > 0) {
                        double randomValue = Math.floor(Math.random() * go.getSelectedValue());

                        if (getLoveHateStatus() != LoveHateStatus.Love && !(Math.random() < 0.5)) {
                            randomValue *= -1;
                        }

                        randomValue += 100;
                        randomValue /= 100.0d;

                        projectionValue *= randomValue;
                    }
                    break;
                case VarianceLevel:
                    varianceLevel = go.getSelectedValue();
                    break;
            }

            if (forceZero) {
                projectionValue = 0;
            }
        }

        // Applies the liked boost percentage, so 20 gives × 1.2. It covers players this user loves
        // and players in the most-loved list.
        if (getLoveHateStatus() == LoveHateStatus.Love || isMostLoved) {
            double lovedAjustment = options.mLikedProjectionBoost / 100.0;

            if (lovedAjustment > 0) {
                projectionValue += lovedAjustment * projectionValue;
            }
        }

        // Snaps the value to a grid built from the position's projection spread divided by (11 -
        // level), rounded to one decimal. For example, a spread of 30 at level 5 gives an interval
        // of 5.0, so 23.7 becomes 25.0. Results below 1 are raised to 1.
        if (varianceLevel > 0 && projectionValue > 1) {
            double diff = 10.0;
            if (posWrapper != null) {
                diff = posWrapper.MaxProjection - posWrapper.MinProjection;
            }

            double nearestInterval = diff > 0 ? UtilityHelper.roundToOneDecimalPlaces(diff / (11 - varianceLevel)) : 1.0;

            // An interval that rounds to 0.0 would make the division below produce infinity, so
            // 0.1 is used instead.
            if (nearestInterval <= 0) {
                nearestInterval = 0.1;
            }

            projectionValue = UtilityHelper.roundToTwoDecimalPlaces(Math.round(projectionValue / nearestInterval) * nearestInterval);

            if (projectionValue < 1) {
                projectionValue = 1;
            }
        }

        mLineupProjected = UtilityHelper.roundToTwoDecimalPlaces(projectionValue);
    }

    /**
     * Computes mLineupProjected for the generator. It starts from the adjusted projection
     * (lineupUsage) or the raw one, replaced by consensus when requested and available. The chosen
     * method then rescales the value against posWrapper ranges, and players the method cannot rate
     * are halved. After that the option filters may zero the value, the liked boost and variance
     * snapping follow, and NaN or infinite results become 0.
     */
    public void populateLineupProjected(LineupGenerateOptions options, LineupGenerator.PositionEligibilityWrapper posWrapper, boolean lineupUsage) {
        double projectionValue = lineupUsage ? getProjected() : getRawProjected();

        if (options.mConsensusProjection) {
            if (getAggregateProjection() > 0) {
                projectionValue = getAggregateProjection();
            }
        }

        // Falls back to the default-mode salary when the active salary is 0. Tournament and
        // DoubleUp scale by this value.
        int salary = mSalary > 0 ? mSalary : mSalaryNormal;
        double confidenceMatrix = 1;
        int adviceAdjust = 0;

        // Here confidenceMatrix carries the user's adjustment rather than projection confidence:
        // +10 gives 1.1. It stays 1 unless lineupUsage.
        if (lineupUsage) {
            adviceAdjust = getUserAdjustment();
            confidenceMatrix = adviceAdjust / 100.0f + 1.0f;
        }

        // failures while reading matchup data clear the projection
        boolean clearOnError = false;

        try {
            // players the selected method could not rate are halved below
            boolean methodMatched = true;
            // The exempt flag is recomputed from the options and overrides whatever getIsExempt
            // had cached.
            mIsExemptPosition = options.ExemptPosition != null && mRealPosition != null && mRealPosition.indexOf(options.ExemptPosition) >= 0;
            mIsExemptSet = true;

            // The lineup number has to be known before the MLB and NHL line filters further down
            // read it.
            populateLineupNumber();

            if (!(projectionValue >= posWrapper.AvgProjection)) {
                getLoveHateStatus();
            }

            // A salary of 0 is treated as the top percentile (1.0), so the salary-band tests do
            // not exclude it.
            double salaryPercentile = mSalary == 0 ? 1.0 : posWrapper.getSalaryPercentile(this);

            int oppankTotal = mOpposingRankTotal;
            // The opponent rank becomes a fraction of the ranking size: rank 8 of 32 gives 0.25.
            // Without a total it is 1.
            double oppankRank = oppankTotal > 0 ? (double) mOpposingRank / oppankTotal : 1;

            double oddsFactor = 1;
            // Hockey goalies and baseball pitchers take their odds factor from the first Vegas
            // alert found: VegasGood gives 1.2 and VegasBad gives 0.7.
            if (options.SportValue == SportType.Hockey && mRealPosition.indexOf("G") >= 0 || options.SportValue == SportType.Baseball && mRealPosition.indexOf("P") >= 0) {
                for (SalaryAlertItem sai : getPlayerAlertList()) {
                    if (sai.getAlert() == PlayerAlerts.VegasGood) {
                        oddsFactor = 1.2;
                        break;
                    }
                    else if (sai.getAlert() == PlayerAlerts.VegasBad) {
                        oddsFactor = 0.7;
                        break;
                    }
                }
            }

            switch (options.Method) {
                case Predictable: {
                    boolean isMostLoved = options.mMostLoved.indexOf(this) >= 0;

                    double salaryFactor = 1.0;
                    // The lowest quarter of salaries is scaled into 0.25 to 0.5, the top tenth
                    // into 0.75 to 0.85, and the middle is left at 1.0.
                    if (salaryPercentile <= 0.25) {
                        salaryFactor = AppHelper.Grade(salaryPercentile, 0.0, 0.25, 0.25, 0.5);
                    }
                    else if (salaryPercentile >= 0.9) {
                        salaryFactor = AppHelper.Grade(salaryPercentile, 0.9, 1.0, 0.75, 0.85);
                    }

                    double confidenceFactor = AppHelper.Grade(mProjectedConfidence, posWrapper.MinConfidence, posWrapper.MaxConfidence, 0.75, 1.25);

                    double loveFactor = 1.0;
                    // The most-loved list is read as ordered from most loves to fewest: index 0
                    // gives the maximum and the last entry the minimum. Equal counts are widened
                    // to min + 1 so the grade range is not empty. At least two entries are needed.
                    if (isMostLoved && options.mMostLoved.size() >= 2) {
                        int minLove = options.mMostLoved.get(options.mMostLoved.size() - 1).getLoveCount();
                        int maxLove = options.mMostLoved.get(0).getLoveCount();
                        if (maxLove <= minLove) {
                            maxLove = minLove + 1;
                        }

                        loveFactor = AppHelper.Grade(getLoveCount(), minLove, maxLove, 1.2, 1.4);
                    }

                    projectionValue *= salaryFactor * confidenceFactor * oddsFactor * loveFactor;
                    break;
                }
                case HighCeiling:
                    // Only mid-priced players (5% to 95%) facing an opponent fraction above 0.15
                    // are rated. Their value is multiplied by ceiling, odds, opponent and
                    // implied-score grades.
                    if (salaryPercentile >= 0.05 && salaryPercentile < 0.95 && oppankRank > 0.15) {
                        GameInfo gi = getGameInfo();

                        double ceilFactor = AppHelper.Grade(mProjectedCeiling, posWrapper.MinCeiling, posWrapper.MaxCeiling, 0.7, 1.3);
                        double oppFactor = AppHelper.Grade(mOpposingRank, 1.0, mOpposingRankTotal, 0.9, 1.1);
                        double impliedFactorMin = gi.getImpliedScoreLimitMin();
                        float impliedFactorMax = gi.getImpliedScoreLimitMax();
                        double impliedGrade = gi.getImpliedScore(mSportPeriod.getSport(), mPlayerTeamId);
                        double impliedFactor = AppHelper.Grade(impliedGrade, impliedFactorMin, impliedFactorMax, 0.9, 1.1);

                        projectionValue *= ceilFactor * oddsFactor * oppFactor * impliedFactor;
                    }
                    else {
                        methodMatched = false;
                    }
                    break;
                case HighFloor: {
                    double floorFactor = AppHelper.Grade(mProjectedFloor, 0.0, posWrapper.MaxFloor, 0.7, 1.3);
                    double plFactor = AppHelper.Grade(salaryPercentile, 0.0, 1.0, 0.7, 1.3);
                    double confidenceFactor = AppHelper.Grade(mProjectedConfidence, posWrapper.MinConfidence, posWrapper.MaxConfidence, 0.9, 1.1);

                    // Requires at least the 30th salary percentile and an opponent fraction above
                    // 0.25. Below that the method does not apply.
                    if (salaryPercentile >= 0.30 && oppankRank > 0.25) {
                        projectionValue *= plFactor * floorFactor * confidenceFactor * oddsFactor;
                    }
                    else {
                        methodMatched = false;
                    }
                    break;
                }
                case StarsAndScrubs:
                    // The top 20% of salaries are boosted by 1.5 to 2.0 and by confidence. The
                    // bottom 20% are graded by value percentile between 0.6 and 1.4. The middle is
                    // unchanged, and salaries at or below the 5th percentile are not rated.
                    if (salaryPercentile > 0.05) {
                        if (salaryPercentile >= 0.80) {
                            double scFactor = AppHelper.Grade(salaryPercentile, 0.8, 1.0, 1.5, 2.0);
                            double confFactor = AppHelper.Grade(mProjectedConfidence, posWrapper.MinConfidence, posWrapper.MaxConfidence, 0.9, 1.1);

                            projectionValue *= scFactor * confFactor;
                        }
                        else if (salaryPercentile < 0.20) {
                            double vpFactor = AppHelper.Grade(posWrapper.getValuePercentile(this), 0.0, 1.0, 0.6, 1.4);
                            projectionValue *= vpFactor;
                        }
                    }
                    else {
                        methodMatched = false;
                    }
                    break;
                case PPG:
                    // A healthy player priced at the 10th percentile or higher and scoring above
                    // the position's average PPG gets PPG as the value. The user adjustment is
                    // applied to the PPG and then confidenceMatrix as well, so PPG 20 with +10
                    // gives 22 × 1.1 = 24.2.
                    if (mInjuryStatus == 0 && salaryPercentile >= 0.10 && mPointsPerGame > posWrapper.AvgPPG) {
                        float adj = getUserAdjustment() / 100.0f;

                        projectionValue = mPointsPerGame + adj * mPointsPerGame;
                        projectionValue *= confidenceMatrix;
                    }
                    else {
                        methodMatched = false;
                    }
                    break;
                // The three daily-matchup methods share one path, chosen by the period's matchup
                // type. Football scales by the same opponent grade as populateDailyMatchupScore.
                case DailyMatchup:
                case DailyMatchup_MLB_WOBA:
                case DailyMatchup_WeekAvg: {
                    SportPeriod period = getPeriod();
                    DailyMatchupBase matchupBase = period.getDailyMatchup();

                    if (matchupBase instanceof FootballWeeklyMatchupJson) {
                        FootballWeeklyMatchupJson matchupJson = (FootballWeeklyMatchupJson)matchupBase;

                        if (matchupJson.Players.containsKey(getPlayerId())) {
                            FootballOpponentMatchupPlayerJson playerMatchup = matchupJson.Players.get(getPlayerId());

                            double multiplier = AppHelper.Grade(matchupJson.Teams.get(getOpposingTeamId()).getRank(playerMatchup), 1.0,
                                    mSportPeriod.getSport() == SportType.Football ? 32 : mSportPeriod.getSport() == SportType.CanadianFootball ? 9 : 400, 0.7, 1.3);

                            projectionValue *= multiplier;
                        }
                        else {
                            if (mRealPosition != null && mRealPosition.indexOf("D") < 0) {
                                projectionValue *= 0.5;
                            }
                        }
                    }
                    else if (matchupBase instanceof BaseballDailyMatchupJson){
                        // clearOnError stays true while the baseball lookups run, so an exception
                        // there zeroes the value. Hitters use a rank selected by the key "woba",
                        // "weekavg" or "" to match the method.
                        clearOnError = true;
                        BaseballDailyMatchupJson baseballJson = (BaseballDailyMatchupJson)matchupBase;

                        if (!isMLBPitcher()) {
                            BaseballDailyMatchupHitter hitterJson = baseballJson.getHitter(getPlayerId(), GameId);
                            clearOnError = false;
                            if (hitterJson != null) {
                                projectionValue = hitterJson.getRank(options.Method == LineupGenerationMethod.DailyMatchup_MLB_WOBA ? "woba" : options.Method == LineupGenerationMethod.DailyMatchup_WeekAvg ? "weekavg" : "");
                                projectionValue *= confidenceMatrix;
                            }
                            else {
                                //no data found for this player
                                projectionValue = 0;
                            }
                        }
                        else {
                            BaseballDailyMatchupPitcher pitcherJson = baseballJson.getPitcher(getPlayerId(), GameId);

                            if (pitcherJson != null) {
                                projectionValue = pitcherJson.getRank("") * confidenceMatrix;
                                clearOnError = false;

                                // For the WeekAvg method, pitchers use 65% of their projection
                                // instead of the matchup rank.
                                if (options.Method == LineupGenerationMethod.DailyMatchup_WeekAvg) {
                                    projectionValue = lineupUsage ? getProjected() : getRawProjected();
                                    projectionValue *= 0.65;
                                }
                            }
                            else {
                                //no data found for this player
                                clearOnError = false;
                                projectionValue = 0;
                            }
                        }
                    }
                    else if (matchupBase instanceof DailyMatchupBasketballJson){
                        DailyMatchupBasketballJson basketballJson = (DailyMatchupBasketballJson)matchupBase;

                        if (basketballJson.players.containsKey(getPlayerId())) {
                            BasketballOpponentMatchupPlayerJson playerMatchup = basketballJson.players.get(getPlayerId());

                            BasketballOpponentMatchupTeamJson teamMatchup = basketballJson.teams.get(getOpposingTeamId());
                            if (teamMatchup != null) {
                                int rank = teamMatchup.getRank(playerMatchup, false);

                                int numberOfTeams = mSportPeriod.getSport() == SportType.WNBA ? 12 : 30;
                                double multiplier = getPlayerStatus() == PlayerStatus.Starting ? AppHelper.Grade(rank, 1.0, numberOfTeams, 0.7, 1.3) :
                                        AppHelper.Grade(rank, 1.0, numberOfTeams, 0.9, 1.1);

                                projectionValue = projectionValue * multiplier * confidenceMatrix;
                            }
                        }
                        else {
                            methodMatched = false;
                        }

                        // Each PlayerIsCold alert multiplies the basketball value by 0.85 again.
                        for (SalaryAlertItem sai : getPlayerAlertList()) {
                            switch (sai.getAlert()) {
                                case PlayerIsCold:
                                    projectionValue *= 0.85;
                                    break;
                            }
                        }
                    }
                    break;
                }
                // Turns the per-1000 ceiling value back into points: a ceiling value of 6.0 at
                // salary 6000 gives 36, which is then multiplied by confidenceMatrix.
                case Tournament:
                    projectionValue = getProjectedCeilingValue();
                    projectionValue = projectionValue * salary / 1000.0;
                    projectionValue *= confidenceMatrix;

                    break;
                case DoubleUp:
                    // Same conversion as Tournament, applied to the floor value.
                    projectionValue = getProjectedFloorValue();
                    projectionValue *= salary; projectionValue /= 1000.0;
                    projectionValue *= confidenceMatrix;

                    break;
                // Replaces a positive value with the Usage column from the L5 dataset for starters
                // or reserves, chosen by isStarter. A missing row or column gives 0.
                case NBAUsage:
                    if (projectionValue > 0) {
                        clearOnError = true;
                        boolean usageFound = false;

                        String usageStringPost = isStarter() ? "startersL5" : "reservesL5";
                        PeriodMatchupDataJson mat = getPeriod().findMatchupDataItem(usageStringPost);

                        if (mat != null) {
                            PlayerMatchupItemJson row = mat.getPlayerMatchup(this);

                            if (row != null) {
                                int colIndex = mat.Columns.indexOf("Usage");
                                if (colIndex >= 0) {
                                    projectionValue = row.getValue(colIndex);
                                    usageFound = true;
                                }
                            }
                        }

                        if (!usageFound) {
                            projectionValue = 0.0;
                        }

                        clearOnError = false;
                    }

                    break;
                // Turns golfer form ranks into field size minus rank. For example, with 120
                // players, a month rank of 10 gives 110 and a season rank of 30 gives 90. When the
                // Events column is positive these are averaged to 100; otherwise the season figure
                // of 90 is used. A rank of 0 counts as 0.
                case PgaIndicators:
                    if (projectionValue > 0) {
                        clearOnError = true;
                        int pgaPlayers = getPeriod().getSalaryListCountWithNonZeroProjection();

                        double potentialWins = 0;
                        PeriodMatchupDataJson myMat = getPeriod().findMatchupDataItem("mmatchup");
                        if (myMat != null) {
                            PlayerMatchupItemJson row = myMat.getPlayerMatchup(this);
                            int columnIndex = myMat.Columns.indexOf("Events");
                            if (row != null && columnIndex >= 0) {
                                potentialWins = row.getValue(columnIndex);
                            }
                        }

                        double ytdWins = 0.0;
                        double monthlyWins = 0.0;
                        myMat = getPeriod().findMatchupDataItem("golferInfo");
                        if (myMat != null) {
                            PlayerMatchupItemJson row = myMat.getPlayerMatchup(this);

                            if (row != null) {
                                int columnIndex = myMat.Columns.indexOf("Month Ind");
                                if (columnIndex >= 0) {
                                    monthlyWins = row.getValue(columnIndex);
                                    if (monthlyWins > 0.0) {
                                        monthlyWins = pgaPlayers - monthlyWins;
                                    }
                                    else {
                                        monthlyWins = 0.0;
                                    }
                                }

                                columnIndex = myMat.Columns.indexOf("Season Ind");
                                if (columnIndex >= 0) {
                                    ytdWins = row.getValue(columnIndex);
                                    if (ytdWins > 0.0) {
                                        ytdWins = pgaPlayers - ytdWins;
                                    }
                                    else {
                                        ytdWins = 0.0;
                                    }
                                }
                            }
                        }

                        if (potentialWins > 0.0) {
                            projectionValue = (ytdWins + monthlyWins) / 2.0;
                        }
                        else {
                            projectionValue = ytdWins;
                        }

                        clearOnError = false;
                    }
                    break;
                // A positive golfer money line becomes a win chance × 100 through MathHelper.
                // Missing or non-positive odds give 0.
                case PgaVegas:
                    if (projectionValue > 0) {
                        clearOnError = true;
                        boolean oddsFound = false;

                        PeriodMatchupDataJson myMat = getPeriod().findMatchupDataItem("golferInfo");
                        if (myMat != null) {
                            PlayerMatchupItemJson row = myMat.getPlayerMatchup(this);

                            if (row != null) {
                                int columnIndex = myMat.Columns.indexOf("Vegas Odds");
                                if (columnIndex >= 0) {
                                    double moneyLine = row.getValue(columnIndex);
                                    if (moneyLine > 0.0) {
                                        projectionValue = MathHelper.GetWinChancePctFromVegasMoneyLine((int) moneyLine) * 100.0;
                                        oddsFound = true;
                                    }
                                }
                            }
                        }

                        if (!oddsFound) {
                            projectionValue = 0.0;
                        }

                        clearOnError = false;
                    }
                    break;
                // Adds net votes scaled by the user-adjustment factor: 7 loves and 2 hates with no
                // adjustment add 5.
                case Fansense:
                    projectionValue += (getLoveCount() - getHateCount()) * confidenceMatrix;
                    break;
                // Replaces the value with the FantasyData projection column from "golferInfo", or
                // 0 when it is missing. clearOnError covers the lookup.
                case FantasyDataProjection: {
                    clearOnError = true;
                    boolean projectionFound = false;

                    PeriodMatchupDataJson myMat = getPeriod().findMatchupDataItem("golferInfo");
                    if (myMat != null) {
                        PlayerMatchupItemJson row = myMat.getPlayerMatchup(this);

                        if (row != null) {
                            int columnIndex = myMat.Columns.indexOf("FantasyData Proj");
                            if (columnIndex >= 0) {
                                projectionValue = row.getValue(columnIndex);
                                projectionFound = true;
                            }
                        }
                    }

                    if (!projectionFound) {
                        projectionValue = 0.0;
                    }

                    clearOnError = false;
                    break;
                }
                default:
                    break;
            }

            // Players the method could not rate keep half their value, so they stay eligible but
            // rank lower.
            if (!methodMatched && projectionValue > 0) {
                projectionValue *= 0.5;
            }

            int varianceLevel = 0;
            // Boolean options that are switched off are skipped. forceZero from one option zeroes
            // the value before the next option runs.
            for (LineupGenerateOption go : options.getOptions()) {
                //skip boolean options that are switched off
                if (go.getOption().getOptionType() == LineupGenerateOption.OptionType.Bool && go.getSelectedValue() < 1) {
                    continue;
                }

                boolean forceZero = false;

                switch(go.getOption()) {
                    case LikedPlayerPool:
                        if (!getPlayerLove()) {
                            forceZero = true;
                        }
                        break;
                    case UseFanSense:
                        if (options.mMostLoved.contains(this)) {
                            // Adding 1000 lifts most-loved players above any ordinary projection.
                            projectionValue += 1000;
                        }
                        break;
                    case UseExcludedFanSense:
                        if (options.mMostHated.contains(this)) {
                            projectionValue = 0;
                        }
                        break;
                    case MinSalary:
                        if (getSalary() < go.getSelectedValue()) {
                            forceZero = true;
                        }
                        break;
                    case VarianceLevel:
                        varianceLevel = go.getSelectedValue();
                        break;
                    case NBAMinutesFilterL20:
                        if (options.SportValue == SportType.Basketball || options.SportValue == SportType.CollegeBasketball || options.SportValue == SportType.WNBA) {
                            double minimumMinutes = go.getSelectedValue();
                            if (getNbaAvgMinutesFromMatchupData(false) < minimumMinutes) {
                                forceZero = true;
                            }
                        }
                        break;
                    case NBAMinutesFilterL5:
                        if (options.SportValue == SportType.Basketball || options.SportValue == SportType.CollegeBasketball
                                || options.SportValue == SportType.WNBA) {
                            double minimumMinutes = go.getSelectedValue();
                            if (getNbaAvgMinutesFromMatchupData(true) < minimumMinutes) {
                                forceZero = true;
                            }
                        }
                        break;
                    // Settings of 1 or less and pitchers skip the check through continue. With a
                    // minimum of 3, lineup spots 0, 1 and 2 are zeroed.
                    case MLB_LineupPositionMin:
                        if (options.SportValue == SportType.Baseball) {
                            if (go.getSelectedValue() <= 1 || isMLBPitcher()) {
                                continue;
                            }

                            int lineupNumber = getLineupNumber();
                            if (lineupNumber < 0 || lineupNumber < go.getSelectedValue()) {
                                forceZero = true;
                            }
                        }
                        break;
                    // Settings of 9 or more and pitchers skip the check. With a maximum of 5,
                    // spots 6 and above are zeroed, while an unknown spot of 0 passes.
                    case MLB_LineupPositionMax:
                        if (options.SportValue == SportType.Baseball) {
                            if (go.getSelectedValue() >= 9 || isMLBPitcher()) {
                                continue;
                            }
                            int lineupNumber = getLineupNumber();
                            if (lineupNumber < 0 || lineupNumber > go.getSelectedValue()) {
                                forceZero = true;
                            }
                        }
                        break;
                    // Offensive skaters with no known line are zeroed unless their projection is
                    // locked, and so are those on a line above the selected maximum.
                    case NHL_MaxLineOffense:
                        if (options.SportValue != SportType.Hockey) {
                            break;
                        }

                        if (!getIsHockeyOffensivePlayer()) {
                            break;
                        }

                        if ((getLineupNumber() == 0 && !isProjLocked()) || getLineupNumber() > go.getSelectedValue()) {
                            forceZero = true;
                        }

                        break;
                    case NHL_PowerPlayLine:
                        if (options.SportValue != SportType.Hockey) {
                            break;
                        }

                        if (isNHLGoalie()) {
                            break;
                        }

                        // A setting of 1 keeps only first power-play unit players, and 2 keeps
                        // anyone on unit 1 or 2.
                        if (go.getSelectedValue() == 1) {
                            if (getPowerPlayLine() != 1) {
                                forceZero = true;
                            }
                        }
                        else if (go.getSelectedValue() == 2) {
                            if (getPowerPlayLine() == 0) {
                                forceZero = true;
                            }
                        }
                        break;
                    case NHL_MaxLineDefense:
                        if (options.SportValue != SportType.Hockey) {
                            break;
                        }

                        if (!getIsHockeyDefensiveMan()) {
                            break;
                        }

                        if (getLineupNumber() == 0 && !isProjLocked()  || getLineupNumber() > go.getSelectedValue()) {
                            forceZero = true;
                        }

                        break;
                    case NHL_PreferPowerPlay1ForDefensiveMen:
                        if (getIsHockeyDefensiveMan() && getHockeyPowerPlayLineNumber() == 1) {
                            projectionValue *= 1.5;
                        }
                        break;
                    case MLB_SafePitcher:
                        if (options.SportValue == SportType.Baseball && isMLBPitcher() && projectionValue > 1
                                && posWrapper.getSalaryPercentile(this) > 0.6) {
                            projectionValue *= 1.5;
                        }
                        break;
                    // Pitchers are halved and hitters get × 1.5, then a further × 1.8 above the
                    // 0.8 salary percentile or × 1.4 above 0.5. The inner break leaves the switch
                    // before hitterWeight for the rest. For example, a 10-point hitter at 0.9
                    // becomes 27.
                    case MLBHittersFavored:
                        if (options.SportValue != SportType.Baseball) {
                            break;
                        }

                        if (projectionValue <= 1) {
                            break;
                        }

                        if (isMLBPitcher()) {
                            projectionValue *= 0.5;
                        }
                        else {
                            projectionValue *= 1.5;
                            double hitterWeight = 1.0;
                            if (posWrapper.getSalaryPercentile(this) > 0.8) {
                                hitterWeight = 1.8;
                            }
                            else if (posWrapper.getSalaryPercentile(this) > 0.5) {
                                hitterWeight = 1.4;
                            }
                            else {
                                break;
                            }

                            projectionValue *= hitterWeight;
                        }
                        break;
                    // ExpectedStarters accepts any player with Starting status, while
                    // ConfirmedStarters also requires a Starter alert.
                    case ExpectedStarters:
                        if (!isConfirmedOrExpectedStarter()) {
                            forceZero = true;
                        }
                        break;
                    case ConfirmedStarters:
                        if (!isConfirmedStarter()) {
                            forceZero = true;
                        }
                        break;
                    case NoInjuryTags:
                        if (mInjuryStatus != 0) {
                            forceZero = true;
                        }
                        break;
                }

                if (forceZero) {
                    projectionValue = 0;
                }
            }

            //force love option
            if (lineupUsage && getLoveHateStatus() == LoveHateStatus.Love) {
                double lovedAjustment = options.mLikedProjectionBoost / 100.0;
                lovedAjustment += 1.0;

                if (projectionValue > 0) {
                    projectionValue *= lovedAjustment;
                }

                if (projectionValue < 0) {
                    //previously sorted bottom, is now the highest
                    projectionValue = 2147483647;
                }
            }

            if (varianceLevel > 0 && projectionValue > 1) {
                // The grid step is the position's maximum projection × level × 5%. For example,
                // level 4 with a maximum of 50 gives a step of 10, so 37 becomes 40.
                double interval = options.getMaxProjection(mRealPosition) * (varianceLevel * 0.05);
                projectionValue = Math.round(projectionValue / interval) * interval;

                if (projectionValue < 1) {
                    projectionValue = 1;
                }
            }
        }
        catch (Exception ex) {
            // Only failures during the marked data reads zero the value. Other exceptions keep
            // whatever value had been reached and are still reported.
            if (clearOnError) {
                projectionValue = 0;
            }

            UtilityHelper.report(ex);
        }

        // NaN or infinite results, for example from a zero divisor, are stored as 0 so that
        // sorting stays well defined.
        if (Double.isNaN(projectionValue) || Double.isInfinite(projectionValue)) {
            mLineupProjected = 0;
        }
        else {
            mLineupProjected = projectionValue;
        }

        getProjected();
    }

    /**
     * Reads "Mins/G", matched case-insensitively, from the L5 or L20 dataset for starters or
     * reserves, chosen by Starting status. It returns 0 when the dataset, row or column is
     * missing, or when parsing fails; exceptions are reported.
     */
    private double getNbaAvgMinutesFromMatchupData(boolean lastFive) {
        try {
            double returnValue = 0;
            List<PeriodMatchupDataJson> matSet = mSportPeriod != null ? mSportPeriod.getMatchupData() : null;

            if (matSet != null) {

                String matchupDataSetID;

                if (lastFive) {
                    matchupDataSetID = getPlayerStatus() == PlayerStatus.Starting ? "startersL5" : "reservesL5";
                }
                else {
                    matchupDataSetID = getPlayerStatus() == PlayerStatus.Starting ? "startersL20" : "reservesL20";
                }

                PeriodMatchupDataJson myMat = null;

                for (PeriodMatchupDataJson mat : matSet) {
                    if (matchupDataSetID.equalsIgnoreCase(mat.Id)) {
                        myMat = mat;
                        break;
                    }
                }

                if (myMat != null) {
                    PlayerMatchupItemJson mpdi = myMat.getPlayerMatchup(this);

                    if (mpdi != null) {
                        int column = 0;
                        boolean columnFound = false;
                        for (String col : myMat.Columns) {
                            if ("Mins/G".equalsIgnoreCase(col)) {
                                columnFound = true;
                                break;
                            }

                            column++;
                        }

                        if (!columnFound) {
                            column = -1;
                        }

                        if (column >= 0) {

                            String item = mpdi.Values.get(column);
                            if (item != null) {
                                returnValue = Double.parseDouble(item);
                            }
                        }
                    }

                }
            }

            return returnValue;
        }
        catch (Exception e) {
            UtilityHelper.report(e);
            return 0;
        }
    }

    /**
     * Classifies the position once per sport, and the first match wins. Football tests for "D"
     * before "K", "QB" and "RB". Hockey tests "G", then "W" or "C", then "D". Baseball tests "P".
     * Nothing is cached while the period or position is missing.
     */
    public void populateQuickPositionCheck() {
        if (mSportPeriod != null && mRealPosition != null) {
            switch (mSportPeriod.getSport()) {
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                    if (mRealPosition.indexOf('D') >= 0) {
                        mQuickPosition = QuickPosition_FootballDefense;
                    }
                    else if (mRealPosition.indexOf('K') >= 0) {
                        mQuickPosition = QuickPosition_Kicker;
                    }
                    else if (mRealPosition.indexOf("QB") >= 0) {
                        mQuickPosition = QuickPosition_Quarterback;
                    }
                    else if (mRealPosition.indexOf("RB") >= 0) {
                        mQuickPosition = QuickPosition_Runningback;
                    }
                    break;
                case Hockey:
                    if (mRealPosition.indexOf('G') >= 0) {
                        mQuickPosition = QuickPosition_Goalie;
                    }
                    else if (mRealPosition.indexOf('W') >= 0 || mRealPosition.indexOf('C') >= 0) {
                        mQuickPosition = QuickPosition_HockeyOffense;
                    }
                    else if (mRealPosition.indexOf('D') >= 0) {
                        mQuickPosition = QuickPosition_HockeyDefense;
                    }
                    break;
                case Baseball:
                    if (mRealPosition.indexOf('P') >= 0) {
                        mQuickPosition = QuickPosition_Pitcher;
                    }
                    break;
            }

            // The done flag is set even when nothing matched, so players without a special role
            // are not reclassified on every check.
            updateSalaryFlag(SalaryFlag_HasDoneQuickPosUpdate, true);
        }
    }

    /**
     * Classifies lazily on first use, then compares against the cached code.
     */
    public boolean getIsQuickPositionCheck(int quickPosition) {
        if (!isSalaryFlagSet(SalaryFlag_HasDoneQuickPosUpdate)) {
            populateQuickPositionCheck();
        }

        return mQuickPosition == quickPosition;
    }

    public boolean getIsHockeyOffensivePlayer() {
        return getIsQuickPositionCheck(QuickPosition_HockeyOffense);
    }

    public boolean getIsHockeyDefensiveMan() {
        return getIsQuickPositionCheck(QuickPosition_HockeyDefense);
    }

    public boolean isFootballDefense() {
        return getIsQuickPositionCheck(QuickPosition_FootballDefense);
    }

    /**
     * Checks two codes against one classification, so it runs the lazy check itself instead of
     * calling getIsQuickPositionCheck twice.
     */
    public boolean isFootballKickerOrDefense() {
        if (!isSalaryFlagSet(SalaryFlag_HasDoneQuickPosUpdate)) {
            populateQuickPositionCheck();
        }

        return mQuickPosition == QuickPosition_FootballDefense || mQuickPosition == QuickPosition_Kicker;
    }

    public boolean isNHLGoalie() {
        return getIsQuickPositionCheck(QuickPosition_Goalie);
    }

    public boolean isMLBPitcher() {
        return getIsQuickPositionCheck(QuickPosition_Pitcher);
    }

    public boolean isNFLQuarterback() {
        return getIsQuickPositionCheck(QuickPosition_Quarterback);
    }

    public boolean isNFLRunningback() {
        return getIsQuickPositionCheck(QuickPosition_Runningback);
    }

    public int getHockeyPowerPlayLineNumber() { return mHockeyPowerPlayLineNumber; }
    public boolean isNHLPowerPlayLine1() {return mHockeyPowerPlayLineNumber == 1; }

    /**
     * Copies server fields from a fresh copy of the same entry. Transient state stays: alerts,
     * flags, variant, popups and stat cells. mPlayerId, the salary normal and the lineup fields
     * are also left as they are. Notes are copied so processPlayerNotes can parse them again.
     * setScoreStatus flags a redraw on change, and the position split is cleared because the
     * position may change.
     */
    public void pushUpdate(SalaryInfo rhs) {
        mInjuryStatus = rhs.mInjuryStatus;
        mPlayerTeamId = rhs.mPlayerTeamId;
        mProjectedCeiling = rhs.mProjectedCeiling;
        mProjectedConfidence = rhs.mProjectedConfidence;
        mProjectedFloor = rhs.mProjectedFloor;
        mSiteProjection = rhs.mSiteProjection;
        mSicScore = rhs.mSicScore;
        Site = rhs.Site;
        mPointsScored = rhs.mPointsScored;
        mAvgAdjustment = rhs.mAvgAdjustment;
        mOpposingRank = rhs.mOpposingRank;
        mOpposingRankTotal = rhs.mOpposingRankTotal;
        mAggregateProjection = rhs.mAggregateProjection;
        mRealPosition = rhs.mRealPosition;
        mPointsPerGame = rhs.mPointsPerGame;
        mPlayerNotes = rhs.mPlayerNotes;
        mPlayerName = rhs.mPlayerName;
        mSportsDataIOId = rhs.mSportsDataIOId;
        mStars = rhs.mStars;
        mAlertScore = rhs.mAlertScore;
        mId = rhs.mId;
        mPlayingStatus = rhs.mPlayingStatus;
        mSalary = rhs.mSalary;
        setScoreStatus(rhs.mScoreStatus);
        mOpposingExtra = rhs.mOpposingExtra;
        GameId = rhs.GameId;
        mLocked = rhs.mLocked;
        mPlayerImage = rhs.mPlayerImage;
        mPositionList = null;
    }

    /**
     * Runs only when notes are pending. It replaces all alerts with the parsed notes, counts the
     * visible mini icons, derives the lineup number, and clears the notes so the same data is not
     * parsed twice.
     */
    public void processPlayerNotes() {
        if (mPlayerNotes != null) {
            mAlerts.clear();
            mMiniAlertIconsDisplayed = 0;

            // Strings of 4 characters or fewer are treated as containing no alerts, which covers
            // an empty JSON array.
            if (mPlayerNotes != null && mPlayerNotes.length() > 4) {
                Gson gson = new Gson();
                List<SalaryAlertItem> salaryAlertItemList = gson.fromJson(mPlayerNotes, SalaryAlertListToken);
                if (salaryAlertItemList != null && salaryAlertItemList.size() > 0) {
                    mAlerts.addAll(salaryAlertItemList);
                }
            }

            if (mAlerts != null && mAlerts.size() > 0) {
                for (SalaryAlertItem sai : mAlerts) {
                    switch (sai.getAlert()) {
                        case NumberOne:
                        case NumberTwo:
                        case NumberThree:
                        case NumberFour:
                        case NumberFive:
                        case NumberSix:
                        case NumberSeven:
                        case NumberEight:
                        case NumberNine:
                        case ExpectedStarter:
                        case Starter:
                        case Chat:
                        case Loved:
                        case Hated:
                            break;
                        // Only visible alerts of the types not excluded above count toward the
                        // mini icons shown on the row.
                        default:
                            if (!sai.getHidden()) {
                                mMiniAlertIconsDisplayed++;
                            }
                            break;
                    }
                }
            }

            // Runs now that alerts exist. A non-zero number from earlier is kept unless
            // resetLineupNumber cleared it before this call.
            populateLineupNumber();

            mPlayerNotes = null;
        }
    }

    /**
     * Rebuilds every display cell from the current state and the given period. Sport decides the
     * extra cells: SIC for Football, Order for baseball, Line and PPL for hockey, and Win% or Imp
     * Pts. Ownership-based cells show "-" when the selected slate has no ownership projections.
     */
    public void createStatInfos(SportPeriod currentPeriod) {
        mStatInfoMap.clear();

        if (currentPeriod == null) {
            return;
        }

        StatInfo statInfo = null;
        //force update
        populateLineupNumber();

        int mlbBattingLineup = getLineupNumber();
        int nflMatchupRank = getMatchupRank();
        int nhlPPL = getPowerPlayLine();

        statInfo = new StatInfo(getSalaryId(), "Likes", String.format("%d", getLoveCount()), getLoveHateStatus() == LoveHateStatus.Love, StatInfo.StatType.LIKE, PlayerDatabase.PlayerSortMode.SortByLove);
        addStatInfo(statInfo.mSortMode, statInfo);

        statInfo = new StatInfo(getSalaryId(), "Chat", String.format("%d", getCommentCount()), StatInfo.StatType.CHAT, PlayerDatabase.PlayerSortMode.SortByComments);
        addStatInfo(statInfo.mSortMode, statInfo);

        // Stars are stored doubled as an int, so 3.5 stars gives 7.
        int starFloat = (int)(getStars() * 2.0d);
        statInfo = new StatInfo(getSalaryId(), starFloat, "Score", StatInfo.StatType.STARS, PlayerDatabase.PlayerSortMode.SortByScore);
        addStatInfo(statInfo.mSortMode, statInfo);

        if (currentPeriod.getSport() == SportType.Football) {
            statInfo = new StatInfo(getSalaryId(), "SIC", String.format("%.0f", getSicScore()), PlayerDatabase.PlayerSortMode.SortBySic);
            addStatInfo(statInfo.mSortMode, statInfo);
        }

        double valueFloat = getValueX();
        // A value of 5.04 shows "5.0X"; values of 0 or below show "-".
        statInfo = new StatInfo(getSalaryId(), "Value", valueFloat > 0 ? String.format("%.1fX", valueFloat) : "-", StatInfo.StatType.NONE, valueStatus, PlayerDatabase.PlayerSortMode.SortByValue);
        addStatInfo(statInfo.mSortMode, statInfo);

        SlateJson currentCompleteSlate = null;
        if (currentPeriod != null) {
            currentCompleteSlate = currentPeriod.getSelectedSlate();
        }

        OwnershipPeriodReportJson report = null;

        if (currentPeriod != null) {
            report = currentPeriod.getOwnershipReport();
        }

        // Pitchers and unknown spots show "-". Other spots become a readable ordinal through
        // AppHelper.
        String mlbBattingOrder = !isMLBPitcher() && mlbBattingLineup != 0 ? AppHelper.numberToReadableNumberString2(mlbBattingLineup) : "-";
        String nhlPPLStr = nhlPPL > 0 ? String.format("%d", nhlPPL) : "-";
        String consensus = getAggregateProjection() > 0 ? String.format("%.2f", getAggregateProjection()) : "-";
        String consensusDelta = String.format("%.2f", getAggregateProjectionDelta());

        GameInfoJson gij = getGameInfo() != null ? getGameInfo().getGameJson() : null;
        double vegas = gij != null ? gij.getVegasMoneyLineOdds(getPlayerTeamId()) : 0.0;
        double vegasLine = 0.0;

        if (gij != null) {
            if (getPlayerTeamId() == gij.mHomeTeamId) {
                vegasLine = gij.getVegasLineHome();
            } else {
                vegasLine = gij.getVegasLineAway();
            }
        }

        // The team's money line odds are turned into a win percentage string for the Win% cell.
        String vegasRepresentationLine = String.format("%.2f%%", MathHelper.GetWinChancePctFromVegasMoneyLine((int)vegas) * 100.0);

        double impliedPointsFront = getGameInfo() != null ? getGameInfo().getImpliedScore(currentPeriod.getSport(), getPlayerTeamId()) : 0;
        String confidenceStr = String.format("%d%%", (int)getConfidence());
        String floor = String.format("%.2f", getProjectedFloor());
        String ceil = String.format("%.2f", getProjectedCeiling());
        String fppg = String.format("%.2f", getPPG());
        String nflMatchupRankRepr = nflMatchupRank > 0 ? AppHelper.numberToReadableNumberString2(nflMatchupRank) : "-";
        String nflImpliedPoints = String.format("%.2f", impliedPointsFront);
        String projOwned;
        String leverage;
        String safety;

        if (report != null && report.doesSlateHaveOnwershipProjections(currentCompleteSlate != null ? currentCompleteSlate.mId : 0)) {
            double num = report.getProjected(this, currentCompleteSlate != null ? currentCompleteSlate.mId : 0);
            projOwned = String.format("%.1f%%", num);
            leverage = String.format("%.0f", getPlayerLeverage(num));
            safety = String.format("%.0f", getSafetyProjection(num));
        }
        else {
            projOwned = "-";
            leverage = "-";
            safety = "-";
        }

        statInfo = new StatInfo(getSalaryId(), "Proj. Own", projOwned, PlayerDatabase.PlayerSortMode.SortByOwnership);
        addStatInfo(statInfo.mSortMode, statInfo);

        if (currentPeriod != null && currentPeriod.getSport() == SportType.Baseball) {
            statInfo = new StatInfo(getSalaryId(), "Order", mlbBattingOrder, PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
            addStatInfo(statInfo.mSortMode, statInfo);
        }

        if (currentPeriod != null && currentPeriod.getSport() == SportType.Hockey) {
            // The hockey Line cell reuses the ordinal string built from getLineupNumber.
            statInfo = new StatInfo(getSalaryId(), "Line", mlbBattingOrder, PlayerDatabase.PlayerSortMode.SortByNhlLine);
            addStatInfo(statInfo.mSortMode, statInfo);
            statInfo = new StatInfo(getSalaryId(), "PPL", nhlPPLStr, PlayerDatabase.PlayerSortMode.SortByNhlPPL);
            addStatInfo(statInfo.mSortMode, statInfo);
        }

        statInfo = new StatInfo(getSalaryId(), "Consensus", consensus, PlayerDatabase.PlayerSortMode.SortByAggregateProjection);
        addStatInfo(statInfo.mSortMode, statInfo);
        statInfo = new StatInfo(getSalaryId(), "FPPG Szn", fppg, PlayerDatabase.PlayerSortMode.SortByFFPGSzn);
        addStatInfo(statInfo.mSortMode, statInfo);
        // Racing, fighting, golf and esports get a win percentage cell; all other sports get
        // implied points.
        if (currentPeriod != null) {
            switch (currentPeriod.getSport()) {
                case MMA:
                case Nascar:
                case Golf:
                case CounterStrikeGo:
                case LeagueOfLegends:
                    statInfo = new StatInfo(getSalaryId(), "Win%", vegasRepresentationLine, PlayerDatabase.PlayerSortMode.SortByWinPct);
                    addStatInfo(statInfo.mSortMode, statInfo);
                    break;
                default:
                    statInfo = new StatInfo(getSalaryId(), "Imp Pts", nflImpliedPoints, StatInfo.StatType.NONE, impliedStatus, PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                    addStatInfo(statInfo.mSortMode, statInfo);
                    break;
            }
        }

        statInfo = new StatInfo(getSalaryId(), "Consistent", confidenceStr, StatInfo.StatType.NONE, confidenceStatus, PlayerDatabase.PlayerSortMode.SortByConsistent);
        addStatInfo(statInfo.mSortMode, statInfo);
        statInfo = new StatInfo(getSalaryId(), "Floor", floor, PlayerDatabase.PlayerSortMode.SortByFloor);
        addStatInfo(statInfo.mSortMode, statInfo);
        statInfo = new StatInfo(getSalaryId(), "Ceiling", ceil, PlayerDatabase.PlayerSortMode.SortByCeiling);
        addStatInfo(statInfo.mSortMode, statInfo);
        statInfo = new StatInfo(getSalaryId(), "Matchup Rank", nflMatchupRankRepr, StatInfo.StatType.NONE, matchupRankStatus, PlayerDatabase.PlayerSortMode.SortByMatchupRank);
        addStatInfo(statInfo.mSortMode, statInfo);
        statInfo = new StatInfo(getSalaryId(), "Leverage", leverage, PlayerDatabase.PlayerSortMode.SortByLeverage);
        addStatInfo(statInfo.mSortMode, statInfo);
        statInfo = new StatInfo(getSalaryId(), "Safety", safety, PlayerDatabase.PlayerSortMode.SortBySafety);
        addStatInfo(statInfo.mSortMode, statInfo);
        statInfo = new StatInfo(getSalaryId(), "Consensus Diff", consensusDelta, PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff);
        addStatInfo(statInfo.mSortMode, statInfo);
    }

    /**
     * Returns an empty string when the cell or its name is missing.
     */
    public String getStatItemName(PlayerDatabase.PlayerSortMode statItemEnum) {
        if (mStatInfoMap.containsKey(statItemEnum)) {
            StatInfo sortItem = mStatInfoMap.get(statItemEnum);

            if (sortItem != null && sortItem.getStatName() != null) {
                return sortItem.getStatName();
            }
        }

        return "";
    }

    public String getStatItemValue(PlayerDatabase.PlayerSortMode statItemEnum) {
        if (mStatInfoMap.containsKey(statItemEnum)) {
            StatInfo sortItem = mStatInfoMap.get(statItemEnum);

            if (sortItem != null && sortItem.getStatValue() != null) {
                return sortItem.getStatValue();
            }
        }

        return "";
    }

    /**
     * Returns the stored cell when there is one. Projection, alert and matchup cells are built on
     * the fly and not stored, so they reflect the current state on every call. Any other mode gets
     * a "-" cell with id 0.
     */
    public StatInfo getStatInfo(PlayerDatabase.PlayerSortMode playerSortMode) {
        if (mStatInfoMap.containsKey(playerSortMode)) {
            return mStatInfoMap.get(playerSortMode);
        }

        //create it
        StatInfo statInfo = null;

        switch (playerSortMode) {
            case SortByProjection: {
                statInfo = new StatInfo(mId, playerSortMode.getStatInfoDesc(), String.format("%.2f", getProjected()), StatInfo.StatType.NONE, PropSortMode.SortByDFS);
            }
            break;
            case SortByAlerts:
                statInfo = new StatInfo(mId, playerSortMode.getStatInfoDesc(), String.format("%d", getAlertRank()), StatInfo.StatType.NONE, PropSortMode.SortByDFS);
                break;
            case SortByDailyMatchupScore: {
                statInfo = new StatInfo(mId, playerSortMode.getStatInfoDesc(), String.format("%.1f", getDailyMatchupScore()), StatInfo.StatType.NONE, PropSortMode.SortByDFS);
            }
            break;
        }

        if (statInfo != null) {
            statInfo.mSortMode = playerSortMode;
            return statInfo;
        }

        return new StatInfo(0, playerSortMode.getStatInfoDesc(), String.format("-"), StatInfo.StatType.NONE, PropSortMode.SortByDFS);
    }

    /**
     * Collects cells in one fixed order and skips modes that have no cell. getStatInfoListIndex
     * must keep this same order.
     */
    public List<StatInfo> getStatInfoList() {
        List<StatInfo> statList = new ArrayList<StatInfo>();

        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByLove);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByComments);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByScore);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortBySic);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByValue);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByOwnership);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByNhlLine);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByNhlPPL);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByAggregateProjection);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByFFPGSzn);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByWinPct);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByConsistent);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByFloor);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByCeiling);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByMatchupRank);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortByLeverage);
        getStatInfoFromMap(statList, PlayerDatabase.PlayerSortMode.SortBySafety);

        return statList;
    }

    /**
     * Counts the cells present ahead of the requested mode, in getStatInfoList order. For example,
     * with Love, Score and Value present, Value gets index 2. An absent mode gives -1.
     */
    public int getStatInfoListIndex(PlayerDatabase.PlayerSortMode playerSortMode) {
        int currentPosition = -1;

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByLove)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByLove) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByComments)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByComments) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByScore)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByScore) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortBySic)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortBySic) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByValue)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByValue) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByOwnership)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByOwnership) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByNhlLine)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByNhlLine) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByNhlPPL)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByNhlPPL) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByAggregateProjection)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByAggregateProjection) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByFFPGSzn)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByFFPGSzn) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByImpliedPoints)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByImpliedPoints) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByWinPct)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByWinPct) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByConsistent)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByConsistent) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByFloor)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByFloor) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByCeiling)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByCeiling) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByMatchupRank)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByMatchupRank) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortByLeverage)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortByLeverage) {
                return currentPosition;
            }
        }

        if (mStatInfoMap.containsKey(PlayerDatabase.PlayerSortMode.SortBySafety)) {
            currentPosition++;
            if (playerSortMode == PlayerDatabase.PlayerSortMode.SortBySafety) {
                return currentPosition;
            }
        }

        return -1;
    }
    private void getStatInfoFromMap(List<StatInfo> statList, PlayerDatabase.PlayerSortMode statItemEnum) {
        if (mStatInfoMap.containsKey(statItemEnum)) {
            statList.add(mStatInfoMap.get(statItemEnum));
        }
    }

    /**
     * The first cell stored for a mode wins; createStatInfos clears the map first so that a
     * rebuild can replace cells.
     */
    public void addStatInfo(PlayerDatabase.PlayerSortMode statItemEnum, StatInfo statinfo) {
        if (!mStatInfoMap.containsKey(statItemEnum)) {
            mStatInfoMap.put(statItemEnum, statinfo);
        }
    }

    public double getScored() {
        return mPointsScored;
    }

    public int getSalary() {
        return mSalary;
    }

    public String getPosition() {
        return mRealPosition;
    }

    /**
     * Finds the first Starter or ExpectedStarter alert and parses all of its digits, so "#2 on
     * depth" gives 2. The result is cached once found. Without digits it stays -1 and is searched
     * again next time.
     */
    public int getPositionDepth() {
        if (mPositionDepth < 0) {
            for (SalaryAlertItem sai : getPlayerAlertList()) {
                PlayerAlerts thisAlert = sai.getAlert();

                if (thisAlert == PlayerAlerts.Starter || thisAlert == PlayerAlerts.ExpectedStarter) {
                    String rankingString = sai.getAlertString();

                    rankingString = rankingString.replaceAll("[^0-9]", "");

                    if (rankingString != null && rankingString.length() > 0) {
                        mPositionDepth = Integer.parseInt(rankingString);
                    }

                    break;
                }
            }

        }

        return mPositionDepth;
    }

    /**
     * Tiered players show "T" plus the tier, such as "T2"; everyone else shows the raw position.
     */
    public String getLineupPosition() {
        if (mPickEmTier > 0) {
            return String.format("T%d", mPickEmTier);
        }

        return getPosition();
    }

    public int getTier() {
        return mPickEmTier;
    }

    public int getLineupNumber() {
        return mLineupNumber;
    }

    public int getPowerPlayLine() {
        return mHockeyPowerPlayLineNumber;
    }

    public String getName() {
        return mPlayerName;
    }

    public int getSportsDataIOId() {
        return mSportsDataIOId;
    }

    /**
     * Normalized and upper-cased once, then cached for name matching.
     */
    public String getNormalizedName() {
        if (mNormalizedName == null) {
            mNormalizedName = UtilityHelper.getNormalizedString(mPlayerName);

            if (mNormalizedName != null) {
                mNormalizedName = mNormalizedName.toUpperCase();
            }
        }

        return mNormalizedName;
    }

    /**
     * Lineup projection per 1000 salary, using the default salary as a fallback.
     */
    public double getLineupValue() {
        int salary = mSalary > 0 ? mSalary : mSalaryNormal;
        return mLineupProjected / (double)salary * 1000.0d;
    }

    /**
     * Points scored per salary unit. The factor is 1 below 100, 100 below 1000, and 1000
     * otherwise, so 30 points at 6000 gives 5.0. It returns 0 without a salary.
     */
    public double getLiveValue() {
        double projected = getScored();
        int salary = mSalary > 0 ? mSalary : mSalaryNormal;
        double factor = 1000;
        if (salary < 100) {
            factor = 1;
        }
        else if (salary < 1000) {
            factor = 100;
        }

        return salary > 0 ? projected / (double)salary * factor : 0.0;
    }

    /**
     * Returns getValueX for either flag value; getValueOld keeps the raw-versus-adjusted
     * distinction.
     */
    public double getValue(boolean rawValue) {
        return getValueX();
    }

    public double getValueOld(boolean rawValue) {
        double projectedToCheck = rawValue ? mSiteProjection : getProjected();

        int salary = mSalary > 0 ? mSalary : mSalaryNormal;
        return salary > 0 ? projectedToCheck / (double)salary * 1000.0d : 0.0;
    }


    /**
     * Consensus projection per salary unit: salaries below 1000 divide by salary / 10, others by
     * salary / 1000. For example, 30 at 6000 gives 5.0.
     */
    public double getConsensusValueX() {
        int salary = mSalary > 0 ? mSalary : mSalaryNormal;
        double projectedToCheck = mAggregateProjection;

        double factor = 1000.0d;
        if (salary < 1000) {
            factor = 10.0d;
        }

        return salary > 0 ? projectedToCheck / (salary / factor) : 0.0;
    }

    public double getSicScore() {
        return mSicScore;
    }

    /**
     * Adjusted projection per salary unit. The selected slate's cap overrides the salary-based
     * factor: a cap below 1000 uses 10, otherwise 1000. For example, 30 at 6000 gives 5.0, and 30
     * at 60 on a small-cap slate also gives 5.0.
     */
    public double getValueX() {
        int salary = mSalary > 0 ? mSalary : mSalaryNormal;
        double projectedToCheck = getProjected();

        double factor = 1000.0d;
        if (salary < 1000) {
            factor = 10.0d;
        }

        if (mSportPeriod != null) {
            SlateJson currentSlate = mSportPeriod.getSelectedSlate();

            if (currentSlate != null) {
                factor = currentSlate.SalaryCap < 1000 ? 10 : 1000;
            }
        }

        return salary > 0 ? projectedToCheck / (salary / factor) : 0.0;
    }

    /**
     * True with Starting status, or with any Starter or ExpectedStarter alert.
     */
    public boolean isStarter() {
        if (getPlayerStatus() == PlayerStatus.Starting) {
            return true;
        }

        List<SalaryAlertItem> saiList = getPlayerAlertList();
        if (saiList != null && saiList.size() > 0) {
            for (SalaryAlertItem sai : saiList) {
                PlayerAlerts thisAlert = sai.getAlert();

                if (thisAlert == PlayerAlerts.Starter || thisAlert == PlayerAlerts.ExpectedStarter) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Requires both Starting status and a Starter alert; an ExpectedStarter alert alone does not
     * count.
     */
    public boolean isConfirmedStarter() {
        if (getPlayerStatus() == PlayerStatus.Starting) {
            List<SalaryAlertItem> saiList = getPlayerAlertList();
            if (saiList != null && saiList.size() > 0) {
                for (SalaryAlertItem sai : saiList) {
                    PlayerAlerts thisAlert = sai.getAlert();

                    if (thisAlert == PlayerAlerts.Starter) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * Returns the first number in the first Vegas alert divided by the last one. For example, "3
     * to 1" gives 3.0. It returns 0 with fewer than two numbers or a last number of 0.
     */
    public double getOddsVal() {
        List<SalaryAlertItem> saiList = getPlayerAlertList();
        if (saiList != null && saiList.size() > 0) {
            for (SalaryAlertItem sai : saiList) {
                PlayerAlerts thisAlert = sai.getAlert();

                if (thisAlert == PlayerAlerts.VegasGood || thisAlert == PlayerAlerts.VegasBad) {
                    Pattern p = Pattern.compile("\\d+");
                    Matcher m = p.matcher(sai.getAlertString());
                    List<Integer> numbers = new ArrayList<>();

                    while (m.find()) {
                        numbers.add(Integer.parseInt(m.group()));
                    }

                    if (numbers.size() > 1) {
                        if (numbers.get(numbers.size() - 1) != 0) {
                            return (double)numbers.get(0) / numbers.get(numbers.size() -1);
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Formats the first two numbers of the first Vegas alert, so "3 to 1" shows "3/1". Otherwise
     * it shows "-".
     */
    public String getOddsValRep() {
        List<SalaryAlertItem> saiList = getPlayerAlertList();
        if (saiList != null && saiList.size() > 0) {
            for (SalaryAlertItem sai : saiList) {
                PlayerAlerts thisAlert = sai.getAlert();

                if (thisAlert == PlayerAlerts.VegasGood || thisAlert == PlayerAlerts.VegasBad) {
                    Pattern p = Pattern.compile("\\d+");
                    Matcher m = p.matcher(sai.getAlertString());
                    List<Integer> numbers = new ArrayList<>();

                    while (m.find()) {
                        numbers.add(Integer.parseInt(m.group()));
                    }

                    if (numbers.size() > 1) {
                        if (numbers.get(numbers.size() - 1) != 0) {
                            return String.format("%d/%d", numbers.get(0), numbers.get(1));
                        }
                    }
                }
            }
        }

        return "-";
    }

    /**
     * Only the playing status decides this; alerts are not consulted.
     */
    public boolean isConfirmedOrExpectedStarter() {
        return getPlayerStatus() == PlayerStatus.Starting;
    }

    /**
     * Maps a stat key to the matching getter. Keys with no case, and missing games or ownership
     * data, give 0.
     */
    public double getStatFromString(PlayerStatsEnum statKey) {
        double value = 0;

        switch(statKey) {
            case MatchupScore:
                value = getDailyMatchupScore();
                break;
            case AlertScore:
                value = getAlertRank();
                break;
            case Consistency:
                value = getConfidence();
                break;
            case VegasOdds:
                value = getOddsVal();
                break;
            case ProjectedValue:
                value = getValueX();
                break;
            case ConsensusValue:
                value = getConsensusValueX();
                break;
            case ImpliedPoints:
            case ImpliedRuns:
                GameInfo thisGameInfo = getGameInfo();
                if (thisGameInfo != null && thisGameInfo.getSportPeriod() != null && thisGameInfo.getSportPeriod().getSport() != null) {
                    value = thisGameInfo.getImpliedScore(thisGameInfo.getSportPeriod().getSport(), getPlayerTeamId());
                }
                break;
            case ProjectedOwned:
                if (mSportPeriod != null) {
                    SlateJson currentAdviceSlate = mSportPeriod.getSelectedSlate();
                    OwnershipPeriodReportJson report = mSportPeriod.getOwnershipReport();
                    if (report != null && report.doesSlateHaveOnwershipProjections(currentAdviceSlate != null ? currentAdviceSlate.mId : 0)) {
                        double num = report.getProjected(this, currentAdviceSlate != null ? currentAdviceSlate.mId : 0);
                        value = num;
                    }
                }
                break;
        }

        return value;
    }

    public double roundTo(double x, int to){
        return x / to * to;
    }

    /**
     * Rebuilds the lineup builder state saved for the selected slate from its stored salary ids
     * and reports whether this player is in it. The saved state is used only when its length
     * equals the lineup's slot count.
     */
    public boolean isPlayerLineupLocked() {
        SlateJson currentSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
        Lineup activeLineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), currentSlate);
        activeLineup.setName("Builder Premade");
        int id = currentSlate.mId;

        int[] builderState = SharedSportHelper.loadLineupBuilder(id);

        if (builderState != null && builderState.length == activeLineup.getList().length) {
            for (int i = 0; i < builderState.length; i++) {
                int actual = builderState[i];
                SalaryInfo thisSi = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(actual);
                if (thisSi != null) {
                    activeLineup.AddPlayer(thisSi, i, null, false);
                }
            }
        }

        return activeLineup.doesContain(this);
    }

    /**
     * Builds one cell per column of the selected advanced or props dataset, using this player's
     * row. The server rank decides the coloring.
     */
    public List<StatInfo> getAdvancedStatList(boolean onlyGetProps) {
        List<StatInfo> statInfoList = new ArrayList<>();

        PeriodMatchupDataJson myMat = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
        if (onlyGetProps) {
            myMat = PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps();
        }

        if (myMat != null) {
            PlayerMatchupItemJson row = myMat.getPlayerMatchup(this);

            PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
            if (onlyGetProps) {
                PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps();
            }

            PeriodMatchupDataJson currentPeriod = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
            if (onlyGetProps) {
                currentPeriod = PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps();
            }

            int currentSortColToSelect = 0;
            List<String> matchupColumnList = new ArrayList<String>();

            if (currentPeriod != null) {
                matchupColumnList.addAll(currentPeriod.Columns);

                PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                if (onlyGetProps) {
                    PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps();
                }
            }

            if (currentPeriod != null && currentPeriod.Columns != null) {
                if (currentPeriod.SortCol != null) {
                    try {
                        currentSortColToSelect = Integer.parseInt(currentPeriod.SortCol);
                    }
                    catch(NumberFormatException ex) {
                        currentSortColToSelect = 0;
                        Log.d("SortTest", String.format("invalid column"));
                    }
                }

                for (int columnNum = 0; columnNum < currentPeriod.Columns.size(); columnNum++) {
                    String column = currentPeriod.Columns.get(columnNum);

                    String val = "-";
                    // A missing value, or a value of "NaN", shows as "-".
                    if (row != null && columnNum < row.Values.size() && !row.Values.get(columnNum).equalsIgnoreCase("NaN")) {
                        val = row.Values.get(columnNum);
                    }

                    // Rank 3 (Neutral) is the default when the row has no rank for this column.
                    // Ranks outside 1 to 5 leave the rating unset.
                    int rank = 3;

                    if (row != null && columnNum < row.Ranks.size()) {
                        rank = row.Ranks.get(columnNum);
                    }

                    StatInfo statInfo = new StatInfo(getSalaryId(), column,
                            val,
                            PlayerDatabase.PlayerSortMode.SortBySafety);

                    switch (rank) {
                        case 1:
                            statInfo.setStatRating(RankColoringEnum.VeryGood);
                            break;
                        case 2:
                            statInfo.setStatRating(RankColoringEnum.Good);
                            break;
                        case 3:
                            statInfo.setStatRating(RankColoringEnum.Neutral);
                            break;
                        case 4:
                            statInfo.setStatRating(RankColoringEnum.Bad);
                            break;
                        case 5:
                            statInfo.setStatRating(RankColoringEnum.VeryBad);
                            break;
                    }

                    statInfo.sortColumnSelected = columnNum;
                    statInfoList.add(statInfo);
                }
            }
        }

        return statInfoList;
    }
}
