package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

/**
 * One slice of the season chart: how many games ended over (ChartType 1), under (2) or on (0) the
 * line.
 */
public class PropWagerChartDataJson {
    @SerializedName("ChartType")
    public int ChartType;

    @SerializedName("Count")
    public int Count;
}
