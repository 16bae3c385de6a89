/*
 * One team's depth chart as parsed from JSON, plus a transient per-position visibility flag that
 * resetDepthChartVisibility sets back to false for all positions.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One team's depth chart: a list of positions, each with its players in depth order.
 */
public class DepthChartTeamInfo {

    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("Positions")
    public List<DepthChartPosition> Positions;

    public static class DepthChartPosition {
        @SerializedName("Position")
        public String Position;

        @SerializedName("Players")
        public List<BestBallPlayerSalary> Players;

        /**
         * Gson skips this flag, so it is false after parsing until the caller sets it.
         */
        public transient boolean mVisible = false;
    }

    public void resetDepthChartVisibility() {
        if (Positions != null) {
            for (DepthChartPosition p : Positions) {
                p.mVisible = false;
            }
        }
    }
}
