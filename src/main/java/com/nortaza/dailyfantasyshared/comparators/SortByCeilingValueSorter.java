/*
 * Orders players by projected ceiling value from high to low.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//higher (better) the better
public class SortByCeilingValueSorter implements Comparator<SalaryInfo> {

    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double valueA = o1.getProjectedCeilingValue();
        double valueB = o2.getProjectedCeilingValue();

        // Equal ceiling values compare by getValue(false), and if those also match, by player id,
        // each from high to low.
        if(valueA == valueB) {
            valueA = o1.getValue(false);
            valueB = o2.getValue(false);
        }

        if(valueA == valueB) {
            valueA = o1.getPlayerId();
            valueB = o2.getPlayerId();
        }

        if(valueB > valueA) {
            return 1;
        } else if(valueB < valueA) {
            return -1;
        }

        return 0;
    }

}
