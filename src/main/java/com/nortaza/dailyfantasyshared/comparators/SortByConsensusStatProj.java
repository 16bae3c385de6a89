/*
 * Orders prop wagers by consensus stat projection from high to low, with id as the tie-break.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

//zero projections will sort bottom
public class SortByConsensusStatProj implements Comparator<SportPropWagerJson> {
    public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
    {
        double projA = o1.getConsensusStatProj();
        double projB = o2.getConsensusStatProj();

        if(projA == projB) {
            projA = o1.getId();
            projB = o2.getId();
        }

        // The zero check runs after the tie-break, so two zero projections are ordered by id
        // instead. A single zero becomes -100000 and sinks below any projection above that.
        if(projA == 0)
            projA = -100000;
        if(projB == 0)
            projB = -100000;

        if(projB > projA) {
            return 1;
        } else if(projB < projA) {
            return -1;
        }

        return 0;
    }
}
