/*
 * Maps a football matchup player from JSON. StartingPosition and Depth are matched by the position
 * and depth filters in filtersUpdated. getNormalizedName caches an upper-cased, normalized Name
 * for the name filter.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

public class FootballOpponentMatchupPlayerJson {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("OpposingTeamId")
    public int OpposingTeamId;

    @SerializedName("StartingPosition")
    public String StartingPosition;

    // 1 for the first player at the position on the depth chart
    @SerializedName("Depth")
    public int Depth;

    @SerializedName("Projection")
    public double Projection;

    /**
     * Transient cache that Gson skips. Null means "not computed", so a Name that normalizes to
     * null is normalized again on every call.
     */
    private transient String mNormalizedName = null;

    public String getNormalizedName() {
        if (mNormalizedName == null) {
            mNormalizedName = UtilityHelper.getNormalizedString(Name);
            if (mNormalizedName != null) {
                mNormalizedName = mNormalizedName.toUpperCase();
            }
        }
        return mNormalizedName;
    }
}
