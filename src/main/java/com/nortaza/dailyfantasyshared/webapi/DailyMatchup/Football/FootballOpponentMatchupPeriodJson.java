/*
 * Maps one period from JSON; it is looked up by Id in the matchup's Periods map.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.google.gson.annotations.SerializedName;

public class FootballOpponentMatchupPeriodJson {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;
}
