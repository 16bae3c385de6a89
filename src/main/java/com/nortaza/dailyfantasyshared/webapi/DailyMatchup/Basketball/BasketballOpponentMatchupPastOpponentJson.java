/*
 * Maps from JSON, with Gson, the stat line of one earlier game in a starter's matchup history.
 * Instances are stored in DailyMatchupBasketballJson.lastOpponents under the starter's PlayerId,
 * and that class's getPeriod resolves PeriodId to a period.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

/**
 * One earlier game of a starter's matchup: the opposing player (or team for reserves) and the
 * stats scored against it.
 */
public class BasketballOpponentMatchupPastOpponentJson {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("TeamId")
    public int TeamId;

    /**
     * Key into DailyMatchupBasketballJson.periods; getPeriod returns null when no period has this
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

    @SerializedName("TimePlayed")
    public double TimePlayed;

    /**
     * Made and attempted counts are separate fields, so any shooting percentage built from them
     * must guard against zero attempts.
     */
    @SerializedName("FieldGoalsMade")
    public int FieldGoalsMade;

    @SerializedName("FieldGoalsAttempted")
    public int FieldGoalsAttempted;

    @SerializedName("ThreePointShotsMade")
    public int ThreePointShotsMade;

    @SerializedName("ThreePointShotsAttempted")
    public int ThreePointShotsAttempted;

    @SerializedName("Assists")
    public int Assists;

    @SerializedName("DefensiveRebounds")
    public int DefensiveRebounds;

    @SerializedName("OffensiveRebounds")
    public int OffensiveRebounds;

    @SerializedName("Steals")
    public int Steals;

    @SerializedName("Blocks")
    public int Blocks;
}
