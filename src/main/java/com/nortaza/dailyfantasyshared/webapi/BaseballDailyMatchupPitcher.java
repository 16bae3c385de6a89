package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * A starting pitcher's daily matchup row. Arm is 1 right, 2 left. Left and Right hold his stats
 * against left- and right-handed hitters; the Vegas values are his team's money line and the game
 * total.
 */
public class BaseballDailyMatchupPitcher extends BaseballDailyMatchupPlayerBase {
    @SerializedName("Arm")
    public int Arm;

    @SerializedName("Left")
    public BaseballGenericStats Left;

    @SerializedName("Right")
    public BaseballGenericStats Right;

    @SerializedName("VegasMoneyLine")
    public double VegasMoneyLine;

    @SerializedName("VegasTotals")
    public double VegasTotals;

    public String getThrowsName() {
        return Arm == 1 ? "R" : Arm == 2 ? "L" : "?";
    }

    public String getThrowsNameLong() {
        return Arm == 1 ? "RHP" : Arm == 2 ? "LHP" : "?";
    }
}
