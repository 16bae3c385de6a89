package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

/**
 * A player's totals over the games (or minutes) a query selects.
 */
public class BasketballLineupMatrixStatLine {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("NumGames")
    public int NumGames;

    // seconds
    @SerializedName("TimePlayed")
    public double TimePlayed;

    @SerializedName("UsageRate")
    public double UsageRate;

    @SerializedName("FP_DK")
    public double FP_DK;

    @SerializedName("FP_FD")
    public double FP_FD;

    @SerializedName("FP_YH")
    public double FP_YH;

    /**
     * Fantasy points for a site's numeric id (2 FanDuel, 4 Yahoo, otherwise DraftKings).
     */
    public double getFP(int siteId) {
        switch (siteId) {
            case 2: return FP_FD;
            case 4: return FP_YH;
            default: return FP_DK;
        }
    }
}
