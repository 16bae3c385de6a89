/*
 * Holds a best-ball player response: the players' salaries, the teams and the teams' depth charts.
 * Gson neither fills nor writes the transient latestPopup field, which keeps the popup details
 * loaded last; the nested popup classes mirror that popup's JSON. getDepthChartsDisp picks from
 * DepthCharts the charts that are fit to show.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BestBallPlayerSalaryContainer {

    @SerializedName("Salaries")
    public List<BestBallPlayerSalary> Salaries = new ArrayList<>();

    @SerializedName("Teams")
    public List<TeamSmallJson> Teams = new ArrayList<>();

    /**
     * Stays null when the JSON has no DepthCharts key; getDepthChartsDisp allows for that.
     */
    @SerializedName("DepthCharts")
    public List<DepthChartTeamInfo> DepthCharts = null;

    /**
     * The popup details of the player whose details were loaded last.
     */
    public transient BestBallPopupJson latestPopup = null;

    public static class BestBallPopupJson {
        @SerializedName("Info")
        public PlayerPopupSummaryJson info;

        @SerializedName("BB")
        public BestBallPlayerInfoJson bb;
    }

    public static class BestBallPlayerInfoJson {
        @SerializedName("AdpHistory")
        public AdpHistoryJson AdpHistory;

        @SerializedName("Career")
        public List<BestBallStatLineYearContainer> Career;
    }

    public static class AdpHistoryJson {
        @SerializedName("History")
        public List<AdpMiniEntry> History;
    }

    /**
     * The depth charts of the teams that have one.
     */
    public List<DepthChartTeamInfo> getDepthChartsDisp() {
        // Returns a new list and never null. The list is empty when DepthCharts is null, and it
        // keeps the original order while skipping null charts and charts whose Positions are null
        // or empty.
        List<DepthChartTeamInfo> ret = new ArrayList<>();
        if (DepthCharts != null) {
            for (DepthChartTeamInfo info : DepthCharts) {
                if (info != null && info.Positions != null && info.Positions.size() > 0) {
                    ret.add(info);
                }
            }
        }
        return ret;
    }
}
