/*
 * Holds one baseball player's matchup entry as read by Gson from the JSON keys in the annotations.
 * It grades the player's season and weekly fantasy-point averages through
 * BaseballDailyMatchupJson.GetValueGrade, and derives display forms of the name, caching the
 * normalized one.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

public class BaseballDailyMatchupGenericPlayer
{
    @SerializedName("GID")
    public int GameId;

    @SerializedName("PID")
    public int PlayerId;

    @SerializedName("Team")
    public String Team;

    @SerializedName("HID")
    public int HomeTeamId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("fps")
    public double FPAvgSeason;

    @SerializedName("fpwk")
    public double FPAvgWeek;

    /**
     * Cache for getNormalizedName. It is transient, so Gson neither reads nor writes it, and null
     * means it has not been computed yet.
     */
    private transient String mNormalizedName = null;

    public BaseballDailyMatchupGenericPlayer()
    {
    }

    /**
     * Grades the season average against a range that depends on the site: 2 to 16 for FanDuel, and
     * 1 to 10 for every other site.
     */
    public float GetSeasonPerformanceRating(DailySiteEnum site)
    {
        BaseballDailyMatchupJson.BaseballStatCategory hitterSeason = BaseballDailyMatchupJson.BaseballStatCategory.HitterSeason;
        float maxVal;
        float minVal;
        if (site == DailySiteEnum.FanDuel)
        {
            maxVal = 16.0f;
            minVal = 2.0f;
        }
        else
        {
            maxVal = 10.0f;
            minVal = 1.0f;
        }

        return BaseballDailyMatchupJson.GetValueGrade(hitterSeason, this.FPAvgSeason, minVal, maxVal, false);
    }

    public float GetRecentPerformanceHistoryRating()
    {
        double delta = this.FPAvgWeek - this.FPAvgSeason;
        // Relative change of the week over the season. For example, a week average of 6.0 and a
        // season average of 5.0 give 0.2. With a season average of zero or less, the raw
        // difference is used instead of dividing by it.
        double percentHot = this.FPAvgSeason > 0 ? (delta / this.FPAvgSeason) : delta;
        float rating = BaseballDailyMatchupJson.GetValueGrade(BaseballDailyMatchupJson.BaseballStatCategory.HitterHotStreak, percentHot, -0.10f, 0.30f, false);
        return rating;
    }

    public String getNormalizedName()
    {
        // If normalization returns null, the cache stays null and the work is repeated on the next
        // call.
        if (mNormalizedName == null)
        {
            mNormalizedName = UtilityHelper.getNormalizedString(Name);
            if (mNormalizedName != null)
            {
                mNormalizedName = mNormalizedName.toUpperCase();
            }
        }
        return mNormalizedName;
    }

    public String getShortPlayerName()
    {
        String shortName = null;
        if (Name != null)
        {
            int spaceInd = Name.indexOf(' ');
            if (spaceInd > 0)
            {
                shortName = Name.substring(spaceInd+1);
            }
            // Abbreviates to the first initial plus everything after the first space, so "Mary Ann
            // Lee" gives "M. Ann Lee". A name with no space, or whose first space is at index 0,
            // is returned unchanged.
            return shortName == null ? Name : String.format("%s. %s", Name.substring(0, 1), shortName);
        }
        else
        {
            return shortName;
        }
    }
}
