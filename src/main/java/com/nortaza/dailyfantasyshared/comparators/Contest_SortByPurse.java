/*
 * Orders contest results by purse from largest to smallest, with purses of 1 or less pushed to the
 * bottom as -10.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;

import java.util.Comparator;

public class Contest_SortByPurse implements Comparator<OwnershipResultContainerJson> {

    public int compare(OwnershipResultContainerJson o1, OwnershipResultContainerJson o2)
    {
        double projA = -10;
        double projB = -10;

        // A purse of exactly 1 sorts with the empty ones. Ties, including two such contests, fall
        // back to the higher ContestId first.
        if(o1.Contest.Purse > 1) {
            projA = o1.Contest.Purse;
        }

        if(o2.Contest.Purse > 1) {
            projB = o2.Contest.Purse;
        }

        if(projA == projB) {
            projA = o1.Contest.ContestId;
            projB = o2.Contest.ContestId;
        }

        if(projB > projA) {
            return 1;
        } else if(projB < projA) {
            return -1;
        }

        return 0;
    }

}
