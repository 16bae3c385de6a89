/*
 * Maps a basketball matchup player from JSON and adds two derived values. The matchup position is
 * used both for the defense lookup and for the position filter. The upper-cased normalized name is
 * computed once, cached, and then compared against the name filter.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

public class BasketballOpponentMatchupPlayerJson {
    @SerializedName("playerId")
    public int playerId;

    @SerializedName("name")
    public String name;

    @SerializedName("teamId")
    public int teamId;

    @SerializedName("opposingTeamId")
    public int opposingTeamId;

    // Empty for reserves
    @SerializedName("startingPosition")
    public String startingPosition;

    @SerializedName("reservePosition")
    public String reservePosition;

    /**
     * Transient, so Gson neither reads nor writes it. Null means "not computed yet", so a name
     * that normalizes to null is normalized again on every call.
     */
    private transient String mNormalizedName = null;

    /**
     * The position this player is matched against: the starting position, or the reserve position
     * when he does not start.
     */
    public String getMatchupPosition() {
        // An empty starting position counts as missing, so both null and "" fall back to
        // reservePosition.
        return startingPosition != null && startingPosition.length() > 0 ? startingPosition : reservePosition;
    }

    public String getNormalizedName() {
        // The result is upper-cased so it can be compared with the upper-cased name filter in
        // filtersUpdated.
        if (mNormalizedName == null) {
            mNormalizedName = UtilityHelper.getNormalizedString(name);
            if (mNormalizedName != null) {
                mNormalizedName = mNormalizedName.toUpperCase();
            }
        }
        return mNormalizedName;
    }
}
