/*
 * Orders players by projected ceiling from high to low, breaking ties by getValue(false) and then
 * by player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//higher (better) the better
public class SortByCeilingSorter implements Comparator<SalaryInfo> {

    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projectedA = o1.getProjectedCeiling();
        double projectedB = o2.getProjectedCeiling();

        // A projection under 1 zeroes the ceiling key, so a player projected 0.5 with ceiling 20
        // ties with the other zeroed players and is ordered among them by value. A projection of
        // exactly 1 keeps its ceiling.
        if(o1.getProjected() < 1)
            projectedA = 0;

        if(o2.getProjected() < 1)
            projectedB = 0;

        if(projectedA == projectedB) {
            projectedA = o1.getValue(false);
            projectedB = o2.getValue(false);
        }

        if(projectedA == projectedB) {
            projectedA = o1.getPlayerId();
            projectedB = o2.getPlayerId();
        }

        if(projectedB > projectedA) {
            return 1;
        } else if(projectedB < projectedA) {
            return -1;
        }

        return 0;
    }

}
