/*
 * Maps the definition of one defense stat from JSON. Name is the key used in PublicStats.Stats.
 * The two transient strings are display values that Gson ignores.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.google.gson.annotations.SerializedName;

public class DVOAStatJson {
    @SerializedName("Name")
    public String Name;

    @SerializedName("Abbrev")
    public String Abbrev;

    // position bitmask the stat applies to, 0 = all positions
    @SerializedName("ForPos")
    public int ForPos;

    /**
     * Whether the stat is shown; ForPos separately limits which positions it applies to.
     */
    @SerializedName("Show")
    public boolean Show;

    public transient String StatNameColor;
    public transient String StatNameVal;
}
