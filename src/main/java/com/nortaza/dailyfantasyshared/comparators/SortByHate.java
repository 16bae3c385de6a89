/*
 * Orders players by hate count from high to low.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

// higher (worse) the better
public class SortByHate implements Comparator<SalaryInfo> {
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = o1.getHateCount();
        double projB = o2.getHateCount();

        // Here a tie is broken by projected points rather than value, then by player id. With 3
        // hates each, the player projected 20 comes before one projected 12.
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
