/*
 * Holds one team's season record, point totals with home and road splits, and overall offense and
 * defense rankings as read from the JSON keys given in the annotations, with every field starting
 * at zero; getReadableRecord turns the record into a short display string.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class TeamSeasonRecordJson {

    @SerializedName("TeamId")
    public int mTeamId = 0;
    @SerializedName("Wins")
    public int mWins = 0;
    @SerializedName("Losses")
    public int mLosses = 0;
    @SerializedName("Ties")
    public int mTies = 0;
    @SerializedName("TotalPointsScored")
    public int mTotalPointsScored = 0;
    @SerializedName("TotalPointsAllowed")
    public int mTotalPointsAllowed = 0;
    @SerializedName("PointsScoredAtHome")
    public int mPointsScoredAtHome = 0;
    @SerializedName("PointsScoredOnRoad")
    public int mPointsScoredOnRoad = 0;
    @SerializedName("PointsAllowedAtHome")
    public int mPointsAllowedAtHome = 0;
    @SerializedName("PointsAllowedOnRoad")
    public int mPointsAllowedOnRoad = 0;
    @SerializedName("OffenseRankingOverall")
    public int mOffenseRankingOverall = 0;
    @SerializedName("DefenseRankingOverall")
    public int mDefenseRankingOverall = 0;
    @SerializedName("TotalTeamsRanked")
    public int mTotalTeamsRanked = 0;

    public String getReadableRecord()
    {
        // The result keeps a leading space, so 10 wins and 6 losses gives " 10-6"; ties are
        // appended only when positive, so 1 tie gives " 10-6-1", while 0 ties leaves " 10-6".
        String toRet = String.format(" %d-%d", mWins, mLosses);

        if(mTies > 0)
            toRet += String.format("-%d", mTies);

        return toRet;
    }

}
