/*
 * Orders players by projected floor from high to low, with ties going to getValue(false) and then
 * to player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//higher (better) the better
public class SortByFloorSorter implements Comparator<SalaryInfo> {

    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projectedA = o1.getProjectedFloor();
        double projectedB = o2.getProjectedFloor();

        // A projection under 1 forces the floor key to 0, so a player projected 0.5 with floor 8
        // sorts with the zeroed group. A projection of exactly 1 keeps its floor.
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
