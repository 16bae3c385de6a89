/*
 * A prop line as Gson reads it, plus transient fields filled in after parsing, and the values the
 * prop screens show that are derived from them. History, Chart and SeasonAvg are read through
 * getInfo, which uses infoProp when it is set and this bet otherwise. Most derived values compare
 * something with OverUnderValue: the projection picks the side, and the history amounts or season
 * chart slices count games on each side. The date and the normalized name are worked out on first
 * use and cached in private fields. The user's own pick is looked up through the SportPeriod
 * passed in.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * One prop line of one sportsbook. The history, alerts and chart arrive as JSON strings that
 * PropBetContainerJson.initBets parses; bets of the same prop share the parsed data of infoProp.
 */
public class SportPropWagerJson {

    //Values From Webservice
    @SerializedName("Id")
    public int Id;

    /**
     * Half of getPropKey; getPlayerPositionDepth also uses it to find the player's salary.
     */
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("StatId")
    public int StatId;

    /**
     * Null when the value is missing or unknown to the enum; getSource reads null as Unknown.
     */
    @SerializedName("Source")
    public SportPropWagerSourceEnum Source;

    /**
     * The line that every over/under test here compares against: history amounts, chart games,
     * FinalStat and LineStarStatProj.
     */
    @SerializedName("OverUnderValue")
    public double OverUnderValue;

    @SerializedName("PayoutLineOverAmerican")
    public double PayoutLineOverAmerican;

    @SerializedName("PayoutLineAmerican")
    public double PayoutLineAmerican;

    /**
     * Picks the projected side: above OverUnderValue means over, anything else means under; 0 or
     * less makes getProjResult return None.
     */
    @SerializedName("LineStarStatProj")
    public double LineStarStatProj;

    @SerializedName("ConsensusStatProj")
    public double ConsensusStatProj;

    @SerializedName("BestOdds")
    public double BestOdds;

    // "O" or "U"
    @SerializedName("BestOddsType")
    public String BestOddsType;

    @SerializedName("ConsensusOdds")
    public double ConsensusOdds;

    // "O" or "U"
    @SerializedName("ConsenusType")
    public String ConsenusType;

    @SerializedName("SeasonAvg")
    public double SeasonAvg;

    @SerializedName("FinalStat")
    public double FinalStat;

    /**
     * The default None keeps resultsReady false until a result arrives; a null set by parsing is
     * also read as None.
     */
    @SerializedName("LineResult")
    public SportPropWagerResultEnum LineResult = SportPropWagerResultEnum.None;

    /**
     * Any nonzero value locks the prop.
     */
    @SerializedName("Lock")
    public int Lock;

    // yyyy-MM-ddTHH:mm:ss, UTC
    @SerializedName("DateCreatedUTC")
    public String DateCreatedUTC;

    @SerializedName("LastOpponentsJson")
    public String LastOpponentsJson;

    @SerializedName("Alerts")
    public String Alerts;

    @SerializedName("ChartData")
    public String ChartData;

    ////////////////////////////////////////////////////////////////////////////////////////
    //Transient Variables, filled by PropBetContainerJson.initBets
    public transient List<PropWagerPastOpponentJson> History;
    public transient List<PropWagerAlertItemJson> AlertList;
    public transient List<PropWagerChartDataJson> Chart;
    public transient Double ChartAng;

    public transient PlayerMinimumJson Player;
    public transient TeamSmallJson Team;
    public transient SportPropBetTypeJson Stat;
    public transient PropBetSportsbookJson Book;
    /**
     * The bet whose History, Chart and SeasonAvg this one reads; when it is null the bet reads its
     * own.
     */
    public transient SportPropWagerJson infoProp;
    /**
     * Null until one of the addToAgg methods creates it; the getters read null as zero picks.
     */
    public transient SportPropUserPickWebJsonAggregate Counts;
    public transient SportPropUserPick UserChoice;
    public transient boolean IsExpanded = false;

    public transient int AlertScore;
    public transient double AlertX;
    public transient double EdgeDiff;
    public transient double EdgePct;
    public transient double ConsensusDiff;
    public transient double ConsensusPct;
    public transient SportPropBetJson BetPick;

    public transient double lastScore;
    public transient double avgLast5;
    public transient double avgLast10;
    public transient double avgSeason;

    public transient List<StatInfo> cachedDisplayStats = new ArrayList<>();

    /**
     * Cache for getDateCreatedUTC; once set it is never parsed again.
     */
    private transient Date mDateCreated = null;
    private transient String mNormalizedName = null;

    public int getId() {
        return Id;
    }

    public SportPropWagerSourceEnum getSource() {
        return Source != null ? Source : SportPropWagerSourceEnum.Unknown;
    }

    /**
     * Same player and stat, whatever the book.
     */
    public String getPropKey() {
        // PlayerId 123 with StatId 7 gives "123_7"; lines of the same player and stat from
        // different books share this key.
        return PlayerId + "_" + StatId;
    }

    public String getPlayerName() {
        return Player != null && Player.Name != null ? Player.Name : "---";
    }

    public String getNormalizedName() {
        // Computed once; while Player is null or normalizing yields null it stays null and is
        // tried again on the next call.
        if (mNormalizedName == null && Player != null) {
            mNormalizedName = UtilityHelper.getNormalizedString(Player.Name);
            if (mNormalizedName != null) {
                mNormalizedName = mNormalizedName.toUpperCase();
            }
        }
        return mNormalizedName;
    }

    public int getPlayerPositionDepth() {
        // Uses whichever period is selected, without checking its sport; 0 when there is no period
        // or no salary for the player.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        SalaryInfo si = period != null ? period.findSalaryInfoFromPlayerId(PlayerId) : null;
        return si != null ? si.getPositionDepth() : 0;
    }

    public Date getDateCreatedUTC() {
        if (mDateCreated == null) {
            // The epoch is set first, so a missing or unparsable string still returns a non-null
            // date and is not parsed again.
            mDateCreated = new Date(0);
            if (DateCreatedUTC != null) {
                // The text has no zone suffix, so UTC is set to read it as a UTC time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    mDateCreated = sdf.parse(DateCreatedUTC);
                } catch (Exception e) {
                    // On failure the epoch stays cached.
                    UtilityHelper.report(e);
                }
            }
        }
        return mDateCreated;
    }

    public boolean isPropLocked() {
        return Lock != 0;
    }

    /**
     * Closed once the line has a result.
     */
    public boolean isPropClosed() {
        // Closed and locked are separate: a locked prop stays open until its line has a result.
        return resultsReady();
    }

    public boolean resultsReady() {
        // Every result other than None counts, Wash, Cancelled and DidNotPlay included.
        return getLineResult() != SportPropWagerResultEnum.None;
    }

    public SportPropWagerResultEnum getLineResult() {
        return LineResult != null ? LineResult : SportPropWagerResultEnum.None;
    }

    /**
     * The user's own pick of this prop, None when there is none.
     */
    public SportPropWagerResultEnum getOverUnderStatus(SportPeriod period) {
        // Null when there is no period or no stored pick; both give None.
        SportPropUserPick pick = period != null ? period.getUserPropMod(this) : null;
        return pick != null && pick.mPick != null ? pick.mPick : SportPropWagerResultEnum.None;
    }

    public SportPropProjectionResultEnum getProjResult() {
        SportPropWagerResultEnum line = getLineResult();
        // A wash is returned before the projection is checked, so even a prop without a projection
        // can come back as Wash.
        if (line == SportPropWagerResultEnum.Wash) {
            return SportPropProjectionResultEnum.Wash;
        }
        if ((line != SportPropWagerResultEnum.Over && line != SportPropWagerResultEnum.Under)
                || LineStarStatProj <= 0 || LineStarStatProj == OverUnderValue) {
            return SportPropProjectionResultEnum.None;
        }
        return getIsProjectedOver() == (line == SportPropWagerResultEnum.Over) ? SportPropProjectionResultEnum.Correct : SportPropProjectionResultEnum.Wrong;
    }

    /**
     * How far the final stat landed past the line on the projected side (negative when it landed
     * on the other side).
     */
    public double getFinalDiff() {
        double diff = FinalStat - OverUnderValue;
        return getIsProjectedOver() ? diff : -diff;
    }

    public boolean getIsProjectedOver() {
        // Strict, so a projection equal to the line counts as under here.
        return LineStarStatProj > OverUnderValue;
    }

    public double getOverUnderValue() {
        return OverUnderValue;
    }

    public double getLineStarStatProj() {
        return LineStarStatProj;
    }

    public double getConsensusStatProj() {
        return ConsensusStatProj;
    }

    public double getConsensusDiff() {
        return ConsensusDiff;
    }

    public double getConsensusPct() {
        return ConsensusPct;
    }

    public double getEdgeDiff() {
        return EdgeDiff;
    }

    public double getEdgePct() {
        return EdgePct;
    }

    public double getAlertX() {
        return AlertX;
    }

    public double getBestOdds() {
        return BestOdds;
    }

    public double getConsensusOdds() {
        return ConsensusOdds;
    }

    private static String getLineString(String type, double odds) {
        // "-" when no side is given or the odds are zero.
        if (type == null || odds == 0) {
            return "-";
        }
        // "O" with 110 gives "o+110"; "U" with -115 gives "u-115"; %.0f rounds, so 109.6 shows as
        // "+110".
        return (type.equals("O") ? "o" : "u") + (odds > 0 ? String.format("+%.0f", odds) : String.format("%.0f", odds));
    }

    private static int getLineHighlight(String type) {
        // 1 for over, -1 for under, 2 for a missing or other type.
        if ("O".equals(type)) {
            return 1;
        }
        return "U".equals(type) ? -1 : 2;
    }

    public String getBestLine() {
        return getLineString(BestOddsType, BestOdds);
    }

    public int getBestLineHighlight() {
        return getLineHighlight(BestOddsType);
    }

    public String getConsenus() {
        return getLineString(ConsenusType, ConsensusOdds);
    }

    public int getConsensusLineHighlight() {
        return getLineHighlight(ConsenusType);
    }

    public String getOverString() {
        // Falls back to plain labels when no sportsbook is attached.
        return Book != null ? Book.getOverString() : "Over";
    }

    public String getUnderString() {
        return Book != null ? Book.getUnderString() : "Under";
    }

    public String getOverUnderShortString() {
        return Book != null ? Book.getOverUnderShortString() : "O/U Line";
    }

    public int getAggOverCount() {
        return Counts != null ? Counts.Over : 0;
    }

    public int getAggUnderCount() {
        return Counts != null ? Counts.Under : 0;
    }

    public void addToAggOverCount(int count) {
        // Created on first use, so adding works before any aggregate arrives.
        if (Counts == null) {
            Counts = new SportPropUserPickWebJsonAggregate();
        }
        Counts.Over += count;
    }

    public void addToAggUnderCount(int count) {
        if (Counts == null) {
            Counts = new SportPropUserPickWebJsonAggregate();
        }
        Counts.Under += count;
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //History (newest game first) and season chart, taken from the prop's info bet

    private SportPropWagerJson getInfo() {
        return infoProp != null ? infoProp : this;
    }

    private List<PropWagerPastOpponentJson> getLastGames(int games) {
        // The history is newest first, so the first entries are the latest games.
        List<PropWagerPastOpponentJson> h = getInfo().History;
        if (h == null) {
            return new ArrayList<>();
        }
        // Returns a view of the shared list, not a copy; games is clamped to the list size, so
        // asking for 10 of 4 games gives 4. games must not be negative, since subList rejects a
        // negative end.
        return h.subList(0, Math.min(games, h.size()));
    }

    public double getAvgVal(int games) {
        List<PropWagerPastOpponentJson> last = getLastGames(games);
        // No history gives 0 rather than a division by zero.
        if (last.size() == 0) {
            return 0;
        }
        double total = 0;
        for (PropWagerPastOpponentJson p : last) {
            total += p.Amount;
        }
        // Amounts 20, 25 and 30 average 25.
        return total / last.size();
    }

    public double getSeasonAvg() {
        return getInfo().SeasonAvg;
    }

    /**
     * Percent of the last games that ended over this line.
     */
    public float getOverUnderPctVal(int games) {
        List<PropWagerPastOpponentJson> last = getLastGames(games);
        if (last.size() == 0) {
            return 0;
        }
        int over = 0;
        for (PropWagerPastOpponentJson p : last) {
            if (p.Amount > OverUnderValue) {
                over++;
            }
        }
        return over * 100f / last.size();
    }

    /**
     * Percent of the last games that ended on the projected side of this line.
     */
    public double getProjectedPercent(int games) {
        List<PropWagerPastOpponentJson> last = getLastGames(games);
        if (last.size() == 0) {
            return 0;
        }
        int hits = 0;
        for (PropWagerPastOpponentJson p : last) {
            // Games exactly on the line match neither side but still count in the total.
            if (getIsProjectedOver() ? p.Amount > OverUnderValue : p.Amount < OverUnderValue) {
                hits++;
            }
        }
        return hits * 100.0 / last.size();
    }

    public String getHistoryChartName(int games) {
        return String.format("Last %d", games);
    }

    /**
     * The last games, oldest first: each game's stat (Count) and whether it ended over (ChartType
     * 1), under (2) or on (0) the line.
     */
    public List<PropWagerChartDataJson> getHistoryChart(int games) {
        List<PropWagerChartDataJson> ret = new ArrayList<>();
        List<PropWagerPastOpponentJson> last = getLastGames(games);
        // Walks backwards so the chart runs oldest to newest.
        for (int i = last.size() - 1; i >= 0; i--) {
            PropWagerChartDataJson game = new PropWagerChartDataJson();
            // Rounded for display: 24.5 shows as 25, while the side is still judged from the
            // unrounded amount.
            game.Count = (int) Math.round(last.get(i).Amount);
            game.ChartType = last.get(i).Amount > getOverUnderValue() ? 1 : last.get(i).Amount < getOverUnderValue() ? 2 : 0;
            ret.add(game);
        }
        return ret;
    }

    private int getSeasonCount(int chartType) {
        int count = 0;
        List<PropWagerChartDataJson> chart = getInfo().Chart;
        if (chart != null) {
            for (PropWagerChartDataJson c : chart) {
                // Any negative chartType sums every slice; getSeasonCount(-1) is the season total.
                if (chartType < 0 || c.ChartType == chartType) {
                    count += c.Count;
                }
            }
        }
        return count;
    }

    /**
     * Percent of this season's games that ended over the line.
     */
    public float getPieOverUnderPctVal() {
        int total = getSeasonCount(-1);
        return total > 0 ? getSeasonCount(1) * 100f / total : 0;
    }

    /**
     * Percent of this season's games that ended on the projected side of the line.
     */
    public double getSeasonPercent() {
        int total = getSeasonCount(-1);
        // Uses the under slice whenever getIsProjectedOver is false, including a projection equal
        // to the line.
        return total > 0 ? getSeasonCount(getIsProjectedOver() ? 1 : 2) * 100.0 / total : 0;
    }

    public String getSeasonHistoryChartName() {
        return "Season";
    }

    /**
     * The season's game counts by over, under and on the line.
     */
    public List<PropWagerChartDataJson> getSeasonChart() {
        List<PropWagerChartDataJson> chart = getInfo().Chart;
        // A new list, so callers can reorder it without touching the shared chart; the entries
        // themselves are shared.
        return chart != null ? new ArrayList<>(chart) : new ArrayList<>();
    }
}
