/*
 * Holds one set of batting-rate stats read by Gson and grades them. Most rating methods require a
 * minimum plate-appearance count, then sum four per-stat grades from getRating. getRating passes
 * the value, the min and max stored in mStatMinMax, and a direction flag to
 * BaseballDailyMatchupJson.GetValueGrade. The static mStatRanges table is read by
 * BaseballDailyMatchupPlayerBase to color individual stats.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class BaseballGenericStats
{
    @SerializedName("HRPA")
    public double HRperPA;

    @SerializedName("kRate")
    public double kRate;

    @SerializedName("ISO")
    public double ISO;

    @SerializedName("wOBA")
    public double wOBA;

    @SerializedName("AVG")
    public double AVG;

    @SerializedName("PA")
    public int PA;

    /**
     * Six descending cut points per rate stat, which getQuickStat reads at indexes 0, 1, 4 and 5.
     * The FPAVG entries hold four values each. Both maps are static and filled once in the static
     * block below.
     */
    public final static Map<String, double[]> mStatRanges = new HashMap<>();
    /**
     * For each stat, index 0 is the max and index 1 the min, as getRating reads them. Keys must
     * match the stat names passed to getRating.
     */
    public final static Map<String, double[]> mStatMinMax = new HashMap<>();

    static
    {
        // max, min
        mStatMinMax.put("kRate", new double[] {0.300, 0.12});
        mStatMinMax.put("ISO", new double[] {0.270, 0.08});
        mStatMinMax.put("wOBA", new double[] {0.400, 0.210});
        mStatMinMax.put("AVG", new double[] {0.350, 0.200});
        mStatMinMax.put("HRperPA", new double[] {0.0600, 0.0200});

        // thresholds, highest first
        mStatRanges.put("kRate", new double[] {0.2835, 0.2470, 0.2300, 0.2000, 0.1982, 0.1617});
        mStatRanges.put("ISO", new double[] {0.2364, 0.1912, 0.1800, 0.1500, 0.1308, 0.0856});
        mStatRanges.put("wOBA", new double[] {0.3931, 0.3567, 0.3500, 0.3100, 0.3083, 0.2719});
        mStatRanges.put("AVG", new double[] {0.3159, 0.2863, 0.2750, 0.2550, 0.2469, 0.2173});
        mStatRanges.put("HRperPA", new double[] {0.0475, 0.0355, 0.0300, 0.0210, 0.0196, 0.0077});
        mStatRanges.put("FPAVG_DK", new double[] {8.7, 6.84, 4.37, 2.510});
        mStatRanges.put("FPAVG_FD", new double[] {11.5, 8.96, 5.58, 3.040});
        mStatRanges.put("FPAVG_Y!", new double[] {7.29, 5.72, 3.63, 2.06});
    }

    public BaseballGenericStats()
    {
    }

    public double getValue(String stat)
    {
        // Matches the name case-insensitively, so "woba" returns wOBA. Unknown names return 0.0,
        // and a null name throws NullPointerException.
        if (stat.equalsIgnoreCase("AVG"))
        {
            return AVG;
        }
        else if (stat.equalsIgnoreCase("ISO"))
        {
            return ISO;
        }
        else if (stat.equalsIgnoreCase("kRate"))
        {
            return kRate;
        }
        else if (stat.equalsIgnoreCase("HRperPA"))
        {
            return HRperPA;
        }
        else if (stat.equalsIgnoreCase("wOBA"))
        {
            return wOBA;
        }
        else
        {
            return 0.0;
        }
    }

    public float getHitterVersusPitcherRating()
    {
        // Returns 0 below 10 plate appearances. Otherwise it is the sum of four grades, one each
        // for AVG, ISO, HRperPA and wOBA.
        float rating = 0;
        if (PA >= 10)
        {
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterVP_Avg, "AVG", AVG);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterVP_Iso, "ISO", ISO);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterVP_HrperPA, "HRperPA", HRperPA);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterVP_wOBA, "wOBA", wOBA);
        }
        return rating;
    }

    public float getHitterBvpRating()
    {
        // Unlike the other sums, any positive PA count is enough here.
        float rating = 0;
        if (PA > 0)
        {
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterBVP_Avg, "AVG", AVG);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterBVP_Iso, "ISO", ISO);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterBVP_HrperPA, "HRperPA", HRperPA);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HitterBVP_wOBA, "wOBA", wOBA);
        }
        return rating;
    }

    public float getWOBARating()
    {
        // Below three plate appearances the rating stays 0.
        float rating = 0;
        if (PA >= 3)
        {
            rating = (float) AppHelper.Grade(wOBA, 0.290, 0.420, 5, 25);
        }
        return rating;
    }

    public float getHitterRating()
    {
        float rating = 0;
        if (PA >= 10)
        {
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Hitter_Avg, "AVG", AVG);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Hitter_Iso, "ISO", ISO);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Hitter_HrperPA, "HRperPA", HRperPA);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Hitter_wOBA, "wOBA", wOBA);
        }
        return rating;
    }

    /*
     * flip kRate scoring since high k rate pitchers are good
     */
    public float getPitcherRatingVerusHitter()
    {
        // ISO, HRperPA and wOBA pass flip false, and getRating hands GetValueGrade the negation of
        // flip, so these three are graded the opposite way to kRate.
        float rating = 0;
        if (PA >= 10)
        {
            rating += getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.HvPitcher_Iso, "ISO", ISO);
            rating += getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.HvPitcher_HrperPA, "HRperPA", HRperPA);
            rating += getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.HvPitcher_wOBA, "wOBA", wOBA);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.HvPitcher_kRate, "kRate", kRate);
        }
        return rating;
    }

    public float getPitcherRating()
    {
        // Same stats, directions and 10-PA minimum as getPitcherRatingVerusHitter, graded under
        // the Pitcher_ categories.
        float rating = 0;
        if (PA >= 10)
        {
            rating += getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.Pitcher_Iso, "ISO", ISO);
            rating += getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.Pitcher_HrperPA, "HRperPA", HRperPA);
            rating += getRating(false, BaseballDailyMatchupJson.BaseballStatCategory.Pitcher_wOBA, "wOBA", wOBA);
            rating += getRating(true, BaseballDailyMatchupJson.BaseballStatCategory.Pitcher_kRate, "kRate", kRate);
        }
        return rating;
    }

    public float getRating(boolean flip, BaseballDailyMatchupJson.BaseballStatCategory category, String stat, double value)
    {
        // Passes min then max, plus !flip. For example, getRating(true, c, "AVG", 0.3) calls
        // GetValueGrade(c, 0.3, 0.200, 0.350, false). A stat missing from mStatMinMax leaves
        // minmax null and throws.
        double[] minmax = mStatMinMax.get(stat);
        return BaseballDailyMatchupJson.GetValueGrade(category, value, minmax[1], minmax[0], !flip);
    }
}
