package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * Park factor of a home team's park. OverallRank 1 is the best park for hitters, 30 the best for
 * pitchers.
 */
public class MlbParkFactor {
    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("OverallRank")
    public int OverallRank;

    /**
     * Graded from rank 30 (worst) to 1 (best), with a bonus for the two best hitter parks.
     */
    public float getParkHitterRank() {
        float rank = BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.ParkFactorHitter, OverallRank, 30, 1, false);
        if (OverallRank > 0 && OverallRank <= 2)
            rank += BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.ParkFactorHitter_Best2, OverallRank, 2, 1, false);
        return rank;
    }

    /**
     * Graded from rank 1 (worst) to 30 (best), with a penalty for the two worst pitcher parks.
     */
    public float getParkPitcherRank() {
        float rank = BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.ParkFactorPitcher, OverallRank, 1, 30, false);
        if (OverallRank > 0 && OverallRank <= 2)
            rank += BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.ParkFactorPitcher_Worst2, OverallRank, 1, 2, false);
        return rank;
    }
}
