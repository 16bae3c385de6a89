/*
 * Orders players by comment count from high to low.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//higher (more unique opinions in comments) the better
public class SortByComments implements Comparator<SalaryInfo> {

    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = o1.getCommentCount();
        double projB = o2.getCommentCount();

        // Player id is checked only inside the comment-count tie, after getValue(false) also ties.
        // The result is the same ordering as a flat chain of tie-breaks.
        if(projA == projB) {
            projA = o1.getValue(false);
            projB = o2.getValue(false);

            if(projA == projB) {
                projA = o1.getPlayerId();
                projB = o2.getPlayerId();
            }
        }

        if(projB > projA) {
            return 1;
        } else if(projB < projA) {
            return -1;
        }

        return 0;

    }

}
