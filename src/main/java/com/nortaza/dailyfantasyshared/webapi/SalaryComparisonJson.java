package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * A player's salary on another site (Site, SalSite) and the percent difference in position rank.
 */
public class SalaryComparisonJson {
    @SerializedName("PID")
    public int PID;

    @SerializedName("Site")
    public int Site;

    @SerializedName("SalSite")
    public int SalSite;

    @SerializedName("Diff")
    public double Diff;
}
