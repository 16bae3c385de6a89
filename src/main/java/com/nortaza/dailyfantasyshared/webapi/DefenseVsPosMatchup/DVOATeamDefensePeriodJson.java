package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A team's defense over one time frame (its last LastNGames games), per position.
 */
public class DVOATeamDefensePeriodJson {
    @SerializedName("Name")
    public String Name;

    @SerializedName("LastNGames")
    public int LastNGames;

    @SerializedName("DefenseVsPos")
    public List<DVOATeamDefenseVsPosJson> DefenseVsPos;
}
