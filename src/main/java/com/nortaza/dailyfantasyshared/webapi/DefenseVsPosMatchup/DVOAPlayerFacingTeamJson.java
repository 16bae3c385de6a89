package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

/**
 * A player who faced the team. Pos is a position bitmask.
 */
public class DVOAPlayerFacingTeamJson {
    @SerializedName("Pos")
    public int Pos;

    @SerializedName("Starting")
    public boolean Starting;
}
