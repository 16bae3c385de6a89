/*
 * Maps one period from JSON; it is looked up by Id in the matchup's periods map.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

public class BasketballOpponentMatchupPeriodJson {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;
}
