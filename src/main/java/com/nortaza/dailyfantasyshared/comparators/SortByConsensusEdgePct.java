/*
 * Orders prop wagers by the size of their consensus percentage, ignoring its sign, largest first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

//higher (better) the better
public class SortByConsensusEdgePct implements Comparator<SportPropWagerJson> {
    public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
    {
        // Taking the absolute value means -8 outranks 5. Ties use the absolute consensus diff,
        // then id, all descending.
        double projA = Math.abs(o1.getConsensusPct());
        double projB = Math.abs(o2.getConsensusPct());

        if(projA == projB) {
            projA = Math.abs(o1.getConsensusDiff());
            projB = Math.abs(o2.getConsensusDiff());
        }

        if(projA == projB) {
            projA = o1.getId();
            projB = o2.getId();
        }

        if(projA < projB) {
            return 1;
        } else if(projA > projB) {
            return -1;
        }

        return 0;
    }
}
