package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.Comparator;

//higher (more owned) the better
public class SortByProjectedOwnership implements Comparator<SalaryInfo> {

    protected SportPeriod mSportPeriod;

    /**
     * The period may be null; each player's own period is used then.
     */
    public SortByProjectedOwnership(SportPeriod period) {
        mSportPeriod = period;
    }

    /**
     * Projected ownership percent on the period's selected slate, 0 without a report for it.
     */
    protected double getOwned(SalaryInfo si) {
        SportPeriod period = mSportPeriod != null ? mSportPeriod : si.getPeriod();
        OwnershipPeriodReportJson report = period != null ? period.getOwnershipReport() : null;
        SlateJson slate = period != null ? period.getSelectedSlate() : null;
        int slateId = slate != null ? slate.mId : 0;
        if (report == null || !report.doesSlateHaveOnwershipProjections(slateId)) {
            return 0;
        }
        return report.getProjected(si, slateId);
    }

    /**
     * Highest projected ownership first. Ties go to higher value, then higher player id.
     */
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = getOwned(o1);
        double projB = getOwned(o2);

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
