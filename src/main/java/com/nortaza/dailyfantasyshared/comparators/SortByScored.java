/*
 * Sorts SalaryInfo entries by scored points, highest first. Ties are broken on getValue(false) and
 * then on player id, each also highest first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

public class SortByScored implements java.util.Comparator<SalaryInfo> {

    public SortByScored()
    {
    }

    @Override
    public int compare(SalaryInfo s1, SalaryInfo s2) {
        double val1 = s1.getScored();
        double val2 = s2.getScored();
        if (val1 == val2) {
            val1 = s1.getValue(false);
            val2 = s2.getValue(false);
        }
        if (val1 == val2) {
            val1 = s1.getPlayerId();
            val2 = s2.getPlayerId();
        }
        // The operands are swapped, so this gives descending order.
        return (val2 > val1 ? 1 : (val2 < val1 ? -1 : 0));
    }
}
