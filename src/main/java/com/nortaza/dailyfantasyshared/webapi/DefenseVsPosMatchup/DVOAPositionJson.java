package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

/**
 * A named value: a position (Val is its bitmask) or a time frame (Val is the number of games).
 */
public class DVOAPositionJson {
    @SerializedName("Name")
    public String Name;

    @SerializedName("Val")
    public int Val;
}
