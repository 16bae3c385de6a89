package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

/**
 * The stat a player scored in one earlier game.
 */
public class PropWagerPastOpponentJson {
    @SerializedName("Amount")
    public double Amount;

    // 1 = above the line, 2 = below, 0 = on it
    @SerializedName("Over")
    public int Over;
}
