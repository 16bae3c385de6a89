/*
 * One entry of the usage matrix team list as Gson fills it; its TeamId is the team value sent by
 * the player and statline queries.
 */
package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

public class BasketballLineupMatrixTeam {
    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("Abbreviation")
    public String Abbreviation;

    // plays in the selected period
    @SerializedName("IsPlaying")
    public boolean IsPlaying;
}
