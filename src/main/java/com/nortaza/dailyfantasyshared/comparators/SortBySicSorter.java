package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//higher (better) the better
public class SortBySicSorter implements Comparator<SalaryInfo> {

    /**
     * Highest SIC score first. Ties go to higher value, then higher player id.
     */
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = o1.getSicScore();
        double projB = o2.getSicScore();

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
