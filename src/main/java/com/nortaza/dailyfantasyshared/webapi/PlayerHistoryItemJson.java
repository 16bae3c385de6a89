/*
 * Holds one past game of a player as Gson reads it, with accessors that test or set bits of Flags
 * and GameFlags, decode Injury through SalaryInfo.InjuryStatus and read minutes from the Stats
 * map.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One past game of a player. Flags bits: 1 projected, 2 starter, 4 in the perfect lineup, 8 home
 * game. GameFlags bits: 1 loss, 2 win, 4 tie, 8 overtime. GameTime is in .NET ticks.
 */
public class PlayerHistoryItemJson {
    @SerializedName("PeriodId")
    public int PeriodId;

    @SerializedName("PeriodName")
    public String PeriodName;

    @SerializedName("Year")
    public int Year;

    @SerializedName("GID")
    public int GID;

    @SerializedName("GameTime")
    public long GameTime;

    @SerializedName("Opponent")
    public String Opponent;

    @SerializedName("OppRank")
    public double OppRank;

    @SerializedName("Salary")
    public int Salary;

    @SerializedName("PointsProjected")
    public double PointsProjected;

    @SerializedName("PointsScored")
    public double PointsScored;

    @SerializedName("Ceil")
    public double Ceil;

    @SerializedName("Floor")
    public double Floor;

    @SerializedName("AwayTeamScore")
    public int AwayTeamScore;

    @SerializedName("HomeTeamScore")
    public int HomeTeamScore;

    @SerializedName("LineupOrder")
    public int LineupOrder;

    @SerializedName("Injury")
    public int Injury;

    @SerializedName("Flags")
    public int Flags;

    @SerializedName("GameFlags")
    public int GameFlags;

    @SerializedName("Stats")
    public Map<String, Double> Stats;

    public boolean WasProjected() {
        return (Flags & 1) != 0;
    }

    /**
     * The setters only OR their bit in, never clearing others; Flags 8 becomes 9 after this call.
     */
    public void SetWasProjected() {
        Flags |= 1;
    }

    public boolean WasStarter() {
        return (Flags & 2) != 0;
    }

    public void SetWasStarter() {
        Flags |= 2;
    }

    public boolean WasInPerfectLineup() {
        return (Flags & 4) != 0;
    }

    public boolean WasHomeGame() {
        return (Flags & 8) != 0;
    }

    public void SetWasHomeGame() {
        Flags |= 8;
    }

    /**
     * Only the overtime bit of GameFlags has an accessor here.
     */
    public boolean HadOverTime() {
        return (GameFlags & 8) != 0;
    }

    public SalaryInfo.InjuryStatus getInjury() {
        return SalaryInfo.InjuryStatus.fromInteger(Injury);
    }

    /**
     * Any status other than None counts as injured.
     */
    public boolean WasInjured() {
        return getInjury() != SalaryInfo.InjuryStatus.None;
    }

    /**
     * MINS, else TOI (hockey time on ice), else 0.
     */
    public double getMinutesPlayed() {
        if (Stats == null)
            return 0;
        // A MINS key takes priority even when its value is null, which then gives 0 rather than
        // TOI; a map holding only TOI 18.5 gives 18.5.
        Double mins = Stats.containsKey("MINS") ? Stats.get("MINS") : Stats.get("TOI");
        return mins != null ? mins : 0;
    }
}
