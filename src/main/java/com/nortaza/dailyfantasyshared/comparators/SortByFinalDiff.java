/*
 * Orders prop wagers by final diff from high to low, with id breaking ties.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropProjectionResultEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.Comparator;

//unresolved results will sort bottom
public class SortByFinalDiff implements Comparator<SportPropWagerJson> {
    public int compare(SportPropWagerJson o1, SportPropWagerJson o2)
    {
        double projA = o1.getFinalDiff();
        double projB = o2.getFinalDiff();

        // Any result other than Correct, Wrong or Wash counts as unresolved and gets -1000. A
        // resolved diff of -2 therefore still sorts above it, while two unresolved wagers tie at
        // -1000 and end up ordered by id.
        if(o1.getProjResult() != SportPropProjectionResultEnum.Correct
                && o1.getProjResult() != SportPropProjectionResultEnum.Wrong
                && o1.getProjResult() != SportPropProjectionResultEnum.Wash){
            projA = -1000;
        }

        if(o2.getProjResult() != SportPropProjectionResultEnum.Correct
                && o2.getProjResult() != SportPropProjectionResultEnum.Wrong
                && o2.getProjResult() != SportPropProjectionResultEnum.Wash){
            projB = -1000;
        }

        if(projA == projB) {
            projA = o1.getId();
            projB = o2.getId();
        }

        if(projB > projA) {
            return 1;
        } else if(projB < projA) {
            return -1;
        }

        return 0;
    }
}
