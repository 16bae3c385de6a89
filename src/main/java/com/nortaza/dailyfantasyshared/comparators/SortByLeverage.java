package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;

//higher (better) the better
public class SortByLeverage extends SortByProjectedOwnership {

    /**
     * The period may be null; each player's own period is used then.
     */
    public SortByLeverage(SportPeriod period) {
        super(period);
    }

    /**
     * Highest leverage (SalaryInfo.getPlayerLeverage at the player's ownership) first. Players
     * without ownership count 0. Ties go to higher value, then higher player id.
     */
    @Override
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = o1.getPlayerLeverage(getOwned(o1));
        double projB = o2.getPlayerLeverage(getOwned(o2));

        if(projA == projB) {
            projA = o1.getValue(false);
            projB = o2.getValue(false);
        }

        if(projA == projB) {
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
