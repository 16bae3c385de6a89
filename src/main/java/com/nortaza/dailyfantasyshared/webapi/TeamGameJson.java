/*
 * Gson fills each public field from the JSON key of the same name; a key missing from the game
 * record leaves its field at the default 0 or null.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * Live score and Vegas lines of a game, as carried with the props data.
 */
public class TeamGameJson {
    @SerializedName("ScoreStatus")
    public int ScoreStatus;

    @SerializedName("StatusText")
    public String StatusText;

    @SerializedName("TimeRemaining")
    public int TimeRemaining;

    /**
     * Points are whole numbers, while the Vegas lines below are doubles, so half-point lines such
     * as 3.5 keep their fraction when parsed.
     */
    @SerializedName("AwayTeamPoints")
    public int AwayTeamPoints;

    @SerializedName("HomeTeamPoints")
    public int HomeTeamPoints;

    @SerializedName("VegasLineAway")
    public double VegasLineAway;

    @SerializedName("VegasLineHome")
    public double VegasLineHome;

    @SerializedName("VegasMoneyLineAway")
    public double VegasMoneyLineAway;

    @SerializedName("VegasMoneyLineHome")
    public double VegasMoneyLineHome;

    @SerializedName("VegasTotals")
    public double VegasTotals;
}
