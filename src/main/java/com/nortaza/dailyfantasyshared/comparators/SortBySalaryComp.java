/*
 * Sorts SalaryInfo entries so the largest absolute salary difference against the other daily site
 * comes first. Ties fall back to getValue(false) and then to player id, both in descending order.
 * The constructor looks up the comparison summary once, so the period's salary comparison data
 * must already be loaded when the comparator is built. Building the comparator also writes the
 * chosen site into the period's shared summary dictionary.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryJson;

import java.util.Comparator;

public class SortBySalaryComp implements Comparator<SalaryInfo> {
    private SportPeriod mSportPeriod;
    private DailySiteEnum mCurrentSite;
    private SalaryComparisonSummaryJson mSummary;

    public SortBySalaryComp(SportPeriod sportPeriod, DailySiteEnum currentSite)
    {
        mSportPeriod = sportPeriod;
        mCurrentSite = currentSite;
        SalaryComparisonSummaryDictJson dict = mSportPeriod!=null?mSportPeriod.getSalaryCompSummary():null;
        if (dict!=null)
        {
            // The comparison is always against the other site: a current site of DraftKings picks
            // FanDuel, and any other current site picks DraftKings.
            Integer siteType = (mCurrentSite == DailySiteEnum.DraftKings ? DailySiteEnum.FanDuel : DailySiteEnum.DraftKings).getNumericType();
            if (dict.FullSummary.containsKey(siteType))
                mSummary = dict.FullSummary.get(siteType);
            // This is set whether or not the key was found, so it changes shared period state even
            // when mSummary stays null.
            dict.mShowingSite = siteType;
        }
    }

    @Override
    public int compare(SalaryInfo s1, SalaryInfo s2) {
        double val1;
        double val2;

        // Without a summary, both primary keys are 0, so every pair is ordered by value and then
        // by id.
        if (mSummary != null) {
            SalaryComparisonJson l1 = mSummary.findPosComparison(s1.getPlayerId());
            SalaryComparisonJson l2 = mSummary.findPosComparison(s2.getPlayerId());
            // A player with no comparison entry gets 0 and sorts after any nonzero difference. For
            // example, diffs of -300 and 200 become 300 and 200, so the -300 player comes first.
            val1 = l1!=null?Math.abs(l1.Diff):0;
            val2 = l2!=null?Math.abs(l2.Diff):0;
        } else {
            val1 = 0;
            val2 = 0;
        }
        if (val1 == val2) {
            val1 = s1.getValue(false);
            val2 = s2.getValue(false);
        }
        if (val1 == val2) {
            val1 = s1.getPlayerId();
            val2 = s2.getPlayerId();
        }
        // Returning 1 when the second value is larger puts larger values first. The method returns
        // 0 only when both players also have the same id.
        return (val2 > val1 ? 1 : (val2 < val1 ? -1 : 0));
    }
}
