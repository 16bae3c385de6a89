package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//higher (consensus above our projection) the better
public class SortByAggregateProjectionDiffSorter implements Comparator<SalaryInfo> {

    /**
     * Largest consensus minus projection first. Ties go to higher projection, then higher player id.
     */
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = o1.getAggregateProjectionDelta();
        double projB = o2.getAggregateProjectionDelta();

        if(projA == projB) {
            projA = o1.getProjected();
            projB = o2.getProjected();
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
