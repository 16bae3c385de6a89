/*
 * Maps from JSON one earlier game in a football starter's matchup history, covering passing,
 * rushing, receiving and kicking stats. Entries are stored in
 * FootballWeeklyMatchupJson.LastOpponents under the starter's PlayerId. PeriodId is resolved
 * through that class's getPeriod.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.google.gson.annotations.SerializedName;

/**
 * One earlier game of a starter's matchup: the player who lined up at the same position against
 * the opponent, and his stats.
 */
public class FootballOpponentMatchupPastOpponentJson {
    /**
     * Id of the player in that earlier game; the starter's own id is the LastOpponents map key,
     * not this field.
     */
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("TeamId")
    public int TeamId;

    /**
     * Key into FootballWeeklyMatchupJson.Periods; getPeriod returns null when no period has this
     * id.
     */
    @SerializedName("PeriodId")
    public int PeriodId;

    // 0..4, 0 = far below average, 4 = far above
    @SerializedName("Alert")
    public int Alert;

    @SerializedName("FP")
    public double FP;

    @SerializedName("FPAvg")
    public double FPAvg;

    /**
     * A field missing from the JSON stays 0, so a position's unused categories, such as a
     * receiver's passing stats, read as zero rather than absent.
     */
    @SerializedName("PassingCompletions")
    public int PassingCompletions;

    @SerializedName("PassingAttempts")
    public int PassingAttempts;

    @SerializedName("PassingYards")
    public int PassingYards;

    @SerializedName("PassingTouchdowns")
    public int PassingTouchdowns;

    @SerializedName("PassingInterceptions")
    public int PassingInterceptions;

    @SerializedName("RushingAttempts")
    public int RushingAttempts;

    @SerializedName("RushingYards")
    public int RushingYards;

    @SerializedName("RushingTouchdowns")
    public int RushingTouchdowns;

    @SerializedName("Receptions")
    public int Receptions;

    @SerializedName("Targets")
    public int Targets;

    @SerializedName("ReceivingYards")
    public int ReceivingYards;

    @SerializedName("ReceivingTouchdowns")
    public int ReceivingTouchdowns;

    /**
     * Made and attempted kicking counts are separate, so a percentage built from them needs a
     * guard for zero attempts.
     */
    @SerializedName("FieldGoalsMade")
    public int FieldGoalsMade;

    @SerializedName("FieldGoalsAttempted")
    public int FieldGoalsAttempted;

    @SerializedName("ExtraPointsMade")
    public int ExtraPointsMade;

    @SerializedName("ExtraPointsAttempted")
    public int ExtraPointsAttempted;
}
