/*
 * Sorts prop wagers by season average, highest first, and breaks exact ties by putting the larger
 * id first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortBySeasonAvg implements Comparator<SportPropWagerJson> {

    public SortBySeasonAvg()
    {
    }

    @Override
    public int compare(SportPropWagerJson s1, SportPropWagerJson s2) {
        double val1 = s1.getSeasonAvg();
        double val2 = s2.getSeasonAvg();

        if (val1 == val2) {
            val1 = s1.getId();
            val2 = s2.getId();
        }
        // The operands are swapped to give descending order. The result is 0 only when both the
        // averages and the ids are equal.
        return (val2 > val1 ? 1 : (val2 < val1 ? -1 : 0));
    }
}
