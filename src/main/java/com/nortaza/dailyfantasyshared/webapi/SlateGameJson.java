/*
 * A game on a slate, known only by its game id.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class SlateGameJson {
    @SerializedName("GameId")
    public int mGameId;
}
