/*
 * Sorts prop wagers by aggregate under count, highest first, and breaks ties by putting the larger
 * id first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

public class SortByUnderVotes implements java.util.Comparator<SportPropWagerJson> {

    public SortByUnderVotes()
    {
    }

    @Override
    public int compare(SportPropWagerJson s1, SportPropWagerJson s2) {
        double val1 = s1.getAggUnderCount();
        double val2 = s2.getAggUnderCount();

        // Both counts are widened to double, and exact equality decides when the id fallback
        // applies.
        if (val1 == val2) {
            val1 = s1.getId();
            val2 = s2.getId();
        }
        return (val2 > val1 ? 1 : (val2 < val1 ? -1 : 0));
    }
}
