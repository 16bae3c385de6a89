package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//higher (better) the better
public class SortByFFPGSznSorter implements Comparator<SalaryInfo> {

    /**
     * Highest season fantasy points per game first. Ties go to higher projection, then higher player id.
     */
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = o1.getPPG();
        double projB = o2.getPPG();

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
