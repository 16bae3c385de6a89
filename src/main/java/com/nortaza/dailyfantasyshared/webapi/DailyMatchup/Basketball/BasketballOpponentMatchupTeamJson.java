/*
 * Maps a team with its defense figures per position from JSON. getRank and getFPPGString share the
 * private getDefense lookup. That lookup picks the entry by the player's matchup position, so
 * starters and reserves are both served from the one Positions map. The perMinute flag chooses
 * between the per-game and per-minute figures.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A team's defense against each position. Rank 1 allows the fewest fantasy points.
 */
public class BasketballOpponentMatchupTeamJson {
    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("Abbreviation")
    public String Abbreviation;

    // keyed by position (starting or reserve position)
    @SerializedName("Positions")
    public Map<String, PositionDefenseJson> Positions;

    public static class PositionDefenseJson {
        @SerializedName("Rank")
        public int Rank;

        @SerializedName("RankPM")
        public int RankPerMinute;

        @SerializedName("FPPG")
        public double FPPG;

        @SerializedName("FPPM")
        public double FPPM;
    }

    /**
     * Returns null for a null player, a missing map, or a position that has no entry; both public
     * callers turn that null into a placeholder.
     */
    private PositionDefenseJson getDefense(BasketballOpponentMatchupPlayerJson player) {
        if (player == null || Positions == null) {
            return null;
        }
        // A null matchup position is passed to get as well; for a HashMap this simply finds no
        // entry.
        return Positions.get(player.getMatchupPosition());
    }

    /**
     * 0 when there is no rank for the player's position.
     */
    public int getRank(BasketballOpponentMatchupPlayerJson player, boolean perMinute) {
        PositionDefenseJson d = getDefense(player);
        if (d == null) {
            return 0;
        }
        return perMinute ? d.RankPerMinute : d.Rank;
    }

    /**
     * Returns "-" when there is no entry for the player's position.
     */
    public String getFPPGString(BasketballOpponentMatchupPlayerJson player, boolean perMinute) {
        PositionDefenseJson d = getDefense(player);
        if (d == null) {
            return "-";
        }
        // FPPM is shown with two decimals and FPPG with one, in the default locale. For example,
        // 1.234 gives "1.23 FPPM" and 21.06 gives "21.1 FPPG".
        return perMinute ? String.format("%.2f FPPM", d.FPPM) : String.format("%.1f FPPG", d.FPPG);
    }
}
