/*
 * Orders players by daily matchup score from high to low, then by getValue(false), then by player
 * id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;

import java.util.Comparator;

//higher (better) the better
public class SortByDailyMatchupScore implements Comparator<SalaryInfo> {

    private SportPeriod mSportPeriod;
    private DailyMatchupBase mDailyMatchup;

    /**
     * Stores the period and, when it is non-null, that period's daily matchup; a null period
     * leaves both fields null.
     */
    public SortByDailyMatchupScore(SportPeriod period) {
        mSportPeriod = period;
        if (mSportPeriod != null) {
            mDailyMatchup = mSportPeriod.getDailyMatchup();
        } else {
            mDailyMatchup = null;
        }
    }

    public int compare(SalaryInfo o1, SalaryInfo o2) {
        // Each tie-break step replaces both keys, so a key that tied never affects the next
        // comparison. For example, two scores of 4.2 move on to comparing value.
        double projA = o1.getDailyMatchupScore();
        double projB = o2.getDailyMatchupScore();

        if (projA == projB) {
            projA = o1.getValue(false);
            projB = o2.getValue(false);
        }

        if (projA == projB) {
            projA = o1.getPlayerId();
            projB = o2.getPlayerId();
        }

        if(projB > projA) {
            return 1;
        } else if(projB < projA) {
            return -1;
        }

        return 0;
    }


}
