package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//lower (first unit) the better
public class SortByNHLPowerPlayLineSorter implements Comparator<SalaryInfo> {

    /**
     * Power play line 1 first; players on no power play unit last. Ties go to higher projection,
     * then higher player id.
     */
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        // 0 means no spot known, so it sorts after every real spot.
        double projA = o1.getPowerPlayLine() > 0 ? o1.getPowerPlayLine() : Integer.MAX_VALUE;
        double projB = o2.getPowerPlayLine() > 0 ? o2.getPowerPlayLine() : Integer.MAX_VALUE;

        if(projA == projB) {
            // higher projection first
            projA = -o1.getProjected();
            projB = -o2.getProjected();
        }

        if(projA == projB) {
            projA = -o1.getPlayerId();
            projB = -o2.getPlayerId();
        }

        if(projA > projB) {
            return 1;
        } else if(projA < projB) {
            return -1;
        }

        return 0;
    }

}
