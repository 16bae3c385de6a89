package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A team's defense against each position and depth. Rank 1 allows the fewest fantasy points.
 */
public class FootballOpponentMatchupTeamJson {
    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Abbreviation")
    public String Abbreviation;

    // keyed by position and depth, e.g. "QB", "WR1", "WR2"; QB and K carry no depth
    @SerializedName("Ranks")
    public Map<String, Integer> Ranks;

    /**
     * 0 when there is no rank for the player's position.
     */
    public int getRank(FootballOpponentMatchupPlayerJson player) {
        if (player == null || player.StartingPosition == null || Ranks == null) {
            return 0;
        }
        Integer rank = Ranks.get(player.StartingPosition + player.Depth);
        if (rank == null) {
            rank = Ranks.get(player.StartingPosition);
        }
        return rank != null ? rank : 0;
    }
}
