package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

/**
 * What a defense allowed to one position (bitmask): raw, and adjusted for the opponents faced.
 */
public class DVOATeamDefenseVsPosJson {
    @SerializedName("Position")
    public int Position;

    @SerializedName("Starters")
    public boolean Starters;

    @SerializedName("DVOA")
    public PublicStats DVOA;

    @SerializedName("Defense")
    public PublicStats Defense;
}
