/*
 * Base of a daily baseball matchup row: a Gson-mapped rank, a wOBA rank and a nested player, plus
 * view state for expanding the row. getRank picks which number to return from a key string.
 * getQuickStatList builds colored stat items for hitters by pulling three stat groups and grading
 * each value against the threshold table in BaseballGenericStats.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.content.Context;

import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseballDailyMatchupPlayerBase
{
    @SerializedName("Rank")
    public float Rank;

    @SerializedName("wObaRank")
    public float wObaRank;

    @SerializedName("Player")
    public BaseballDailyMatchupGenericPlayer Player;

    /**
     * Private copies set together with the public fields by setRank and setWOBARank. getRank reads
     * the public fields, not these.
     */
    private float mRank = 0;

    private float mWoBaRank = 0;

    /**
     * Expanded/collapsed flag flipped by toggleExpanded. Being transient keeps it out of Gson
     * serialization.
     */
    public transient boolean mExpanded = false;

    public BaseballDailyMatchupPlayerBase()
    {
    }

    public void toggleExpanded()
    {
        mExpanded = !mExpanded;
    }

    public void setRank(float rank)
    {
        mRank = rank;
        Rank = rank;
    }

    public void setWOBARank(float woba)
    {
        mWoBaRank = woba;
        wObaRank = woba;
    }

    public float getRank(String compareXML)
    {
        // "weekavg" returns the player's weekly fantasy-point average, which needs Player to be
        // non-null. "woba" returns wObaRank. Any other key, including null, returns Rank. Matching
        // ignores case.
        if (compareXML != null)
        {
            if ("weekavg".equalsIgnoreCase(compareXML))
            {
                return (float) Player.FPAvgWeek;
            }
            else if ("woba".equalsIgnoreCase(compareXML))
            {
                return wObaRank;
            }
        }
        return Rank;
    }

    public List<QuickStatItem> getQuickStatList(Context context, BaseballDailyMatchupPitcher pitcherMatchup)
    {
        // Rows that are not hitters get an empty list. Hitters get twelve items in fixed order:
        // AVG, wOBA, ISO and HRperPA from BvP, then the same four from Split, then the same four
        // from the opposing pitcher's stats. BvP and Split must be non-null.
        List<QuickStatItem> quickStats = new ArrayList<>();

        if (this instanceof BaseballDailyMatchupHitter)
        {
            BaseballDailyMatchupHitter hitter = (BaseballDailyMatchupHitter)this;
            BaseballGenericStats bvp = hitter.BvP;
            quickStats.add(getQuickStat(context, true, "AVG", bvp.AVG, bvp.PA));
            quickStats.add(getQuickStat(context, true, "wOBA", bvp.wOBA, bvp.PA));
            quickStats.add(getQuickStat(context, true, "ISO", bvp.ISO, bvp.PA));
            quickStats.add(getQuickStat(context, true, "HRperPA", bvp.HRperPA, bvp.PA));

            BaseballGenericStats split = hitter.Split;
            quickStats.add(getQuickStat(context, true, "AVG", split.AVG, split.PA));
            quickStats.add(getQuickStat(context, true, "wOBA", split.wOBA, split.PA));
            quickStats.add(getQuickStat(context, true, "ISO", split.ISO, split.PA));
            quickStats.add(getQuickStat(context, true, "HRperPA", split.HRperPA, split.PA));

            BaseballGenericStats opp;
            if (pitcherMatchup != null)
            {
                int hand = hitter.Bat;
                // Bat 1 reads the pitcher's Right stats. Bat 3 reads Right only when Arm is 2, and
                // Left otherwise. Any other value reads Left.
                switch (hand)
                {
                    case 1:
                    {
                        opp = pitcherMatchup.Right;
                        break;
                    }
                    case 3:
                    {
                        opp = (pitcherMatchup.Arm == 2) ? pitcherMatchup.Right : pitcherMatchup.Left;
                        break;
                    }
                    default:
                    {
                        opp = pitcherMatchup.Left;
                        break;
                    }
                }
            }
            else
            {
                // With no pitcher, an empty stats object is used. Its PA of 0 is under the
                // three-PA minimum in getQuickStat, so those four items take the zero color.
                opp = new BaseballGenericStats();
            }
            quickStats.add(getQuickStat(context, true, "AVG", opp.AVG, opp.PA));
            quickStats.add(getQuickStat(context, true, "wOBA", opp.wOBA, opp.PA));
            quickStats.add(getQuickStat(context, true, "ISO", opp.ISO, opp.PA));
            quickStats.add(getQuickStat(context, true, "HRperPA", opp.HRperPA, opp.PA));
        }

        return quickStats;
    }

    /**
     * Picks a color from the stat's six thresholds, listed highest first: at or above index 0 is
     * dark green, at or above index 1 light green, below index 5 dark red, below index 4 light
     * red, and anything else yellow. isVsPitcher false swaps green and red. For example, a wOBA of
     * 0.360 with PA 5 is below 0.3931 but at least 0.3567, so it is light green. The stat key must
     * exist in mStatRanges.
     */
    private QuickStatItem getQuickStat(Context context, boolean isVsPitcher, String stat, double value, int pa)
    {
        int colorRid = 0;
        String statKey = stat;
        double[] statrange = BaseballGenericStats.mStatRanges.get(statKey);
        colorRid = UtilityHelper.getZeroColorResourceId(context);

        // Fewer than three plate appearances keeps the zero color whatever the value.
        if (pa >= 3)
        {
            if (value >= statrange[0])
            {
                colorRid = isVsPitcher ? UtilityHelper.getColorDarkGreenResourceId(context) : UtilityHelper.getColorDarkRedResourceId(context);
            }
            else if (value >= statrange[1])
            {
                colorRid = isVsPitcher ? UtilityHelper.getColorLightGreenResourceId(context) : UtilityHelper.getColorLightRedResourceId(context);
            }
            else if (value < statrange[5])
            {
                colorRid = isVsPitcher ? UtilityHelper.getColorDarkRedResourceId(context) : UtilityHelper.getColorDarkGreenResourceId(context);
            }
            else if (value < statrange[4])
            {
                colorRid = isVsPitcher ? UtilityHelper.getColorLightRedResourceId(context) : UtilityHelper.getColorLightGreenResourceId(context);
            }
            else
            {
                colorRid = UtilityHelper.getColorYellowResourceId(context);
            }
        }

        int color = colorRid;
        // Only a nonzero resource id is resolved through the Context; an id of 0 passes through as
        // color 0.
        if (color != 0)
        {
            color = context.getColor(colorRid);
        }

        String valStr = String.format("%.1f", value);

        return new QuickStatItem(color, stat, valStr);
    }
}
