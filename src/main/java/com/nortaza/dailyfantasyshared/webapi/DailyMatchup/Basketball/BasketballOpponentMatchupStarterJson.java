/*
 * Maps from JSON a reference that ties a player to a game; mExpanded is transient row state that
 * Gson skips.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

public class BasketballOpponentMatchupStarterJson {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("GameId")
    public int GameId;

    public transient boolean mExpanded = false;
}
