/*
 * Orders players by alert rank from high to low, then by getValue(false), then by player id, each
 * descending.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//higher alert rank the better
public class SortByAlertCount implements Comparator<SalaryInfo> {

    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = -10;
        double projB = -10;

        // Only players projected above 1 keep their alert rank; the rest are set to -10. So a
        // player projected 0.5 sorts below one projected 10 with rank 0.
        if(o1.getProjected() > 1) {
            projA = o1.getAlertRank();
        }

        if(o2.getProjected() > 1) {
            projB = o2.getAlertRank();
        }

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
