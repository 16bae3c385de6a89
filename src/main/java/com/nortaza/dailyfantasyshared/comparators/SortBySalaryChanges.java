package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangeJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;

import java.util.Comparator;

//larger change the better
public class SortBySalaryChanges implements Comparator<SalaryInfo> {

    private SportPeriod mSportPeriod;

    /**
     * The period may be null; each player's own period is used then.
     */
    public SortBySalaryChanges(SportPeriod period) {
        mSportPeriod = period;
    }

    /**
     * Salary change in the direction the summary shows: the rise when showing increases, the
     * drop otherwise. Players without a change sink below all others.
     */
    private double getChange(SalaryInfo si) {
        SportPeriod period = mSportPeriod != null ? mSportPeriod : si.getPeriod();
        SalaryChangesSummaryJson summary = period != null ? period.getSalaryChanges() : null;
        SalaryChangeJson change = summary != null ? summary.findSalaryChange(si.getPlayerId()) : null;
        if (change == null) {
            return -Double.MAX_VALUE;
        }
        int rise = change.NewSal - change.OldSal;
        return summary.mShowingIncreased ? rise : -rise;
    }

    /**
     * Largest change first. Ties go to higher value, then higher player id.
     */
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = getChange(o1);
        double projB = getChange(o2);

        if(projA == projB) {
            projA = o1.getValue(false);
            projB = o2.getValue(false);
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
