/*
 * Sorts prop wagers by a player sort mode. It looks up each wager's player in the currently
 * selected period and delegates to the matching SalaryInfo comparator. The constructor maps the
 * PlayerSortMode to one comparator instance and hands the selected period, salary site or advanced
 * column to those that need them. compare then finds both players' SalaryInfo. When no comparator
 * was chosen, wagers fall back to id order, highest first.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.Comparator;

//sorts prop wagers by the salary info of their players
public class SortByDFSStat implements Comparator<SportPropWagerJson> {
    /**
     * Stays null when the sort mode has no case in the switch, which makes compare use wager ids.
     */
    private Comparator<SalaryInfo> salaryInfoComparator;

    private int mSlateId = 0;
    private SportPeriod mSportPeriod;
    private OwnershipPeriodReportJson mOwnership;
    private SlateJson mSlate = null;

    /**
     * periodStats and advancedSortCol matter only for SortByAdvanced; every other mode ignores
     * them.
     */
    public SortByDFSStat(PlayerDatabase.PlayerSortMode sort, PeriodMatchupDataJson periodStats, int advancedSortCol) {
        //NOTE: One annoying thing - this cannot support getting at Salary information that might *not exist yet*
        mSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        // The period is read once from the PlayerDatabase singleton, so period-based comparators
        // keep that snapshot even if the selection changes later. compare, by contrast, looks up
        // SalaryInfo in whatever period is selected at call time.
        switch(sort){
            case SortByValue:
                salaryInfoComparator = new SortByValueSorter();
                break;
            case SortBySalary:
                salaryInfoComparator = new SortBySalary();
                break;
            case SortByProjection:
                salaryInfoComparator = new SortByProjection();
                break;
            case SortByLove:
                salaryInfoComparator = new SortByLove();
                break;
            case SortByHate:
                salaryInfoComparator = new SortByHate();
                break;
            case SortByScored:
                salaryInfoComparator = new SortByScored();
                break;
            case SortByConsistent:
                salaryInfoComparator = new SortByConsistent();
                break;
            case SortByComments:
                salaryInfoComparator = new SortByComments();
                break;
            case SortByAlerts:
                salaryInfoComparator = new SortByAlertCount();
                break;
            case SortByOwnership:
                // The ownership, salary-change, daily-matchup, leverage and safety comparators all
                // receive the period captured above, passed through without a null check.
                salaryInfoComparator = new SortByProjectedOwnership(mSportPeriod);
                break;
            case SortBySalaryChanges:
                salaryInfoComparator = new SortBySalaryChanges(mSportPeriod);
                break;
            // NHL line sorting and MLB lineup order share the batting-order comparator.
            case SortByNhlLine:
            case SortByMlbLineupOrder:
                salaryInfoComparator = new SortByMlbBattingOrderSorter();
                break;
            case SortBySalaryComp:
                // The site comes from the app-wide salary site id at construction time, not at
                // comparison time.
                salaryInfoComparator = new SortBySalaryComp(mSportPeriod, DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId()));
                break;
            case SortByFloor:
                salaryInfoComparator = new SortByFloorSorter();
                break;
            case SortByCeiling:
                salaryInfoComparator = new SortByCeilingSorter();
                break;
            case SortByFloorValue:
                salaryInfoComparator = new SortByFloorValueSorter();
                break;
            case SortByCeilingValue:
                salaryInfoComparator = new SortByCeilingValueSorter();
                break;
            case SortByWinPct:
                salaryInfoComparator = new SortByWinPercent();
                break;
            case SortBySic:
                salaryInfoComparator = new SortBySicSorter();
                break;
            case SortByDailyMatchupScore:
                salaryInfoComparator = new SortByDailyMatchupScore(mSportPeriod);
                break;
            case SortByMatchupRank:
                salaryInfoComparator = new SortByMatchupRankSorter();
                break;
            case SortByImpliedPoints:
                salaryInfoComparator = new SortByImpliedPoints();
                break;
            case SortByScore:
                salaryInfoComparator = new SortByStarScoreSorter();
                break;
            case SortByNhlPPL:
                salaryInfoComparator = new SortByNHLPowerPlayLineSorter();
                break;
            case SortByAggregateProjection:
                salaryInfoComparator = new SortByAggregateProjectionSorter();
                break;
            case SortByAggregateProjectionDiff:
                salaryInfoComparator = new SortByAggregateProjectionDiffSorter();
                break;
            case SortByLeverage:
                salaryInfoComparator = new SortByLeverage(mSportPeriod);
                break;
            case SortBySafety:
                salaryInfoComparator = new SortBySafety(mSportPeriod);
                break;
            case SortByFFPGSzn:
                salaryInfoComparator = new SortByFFPGSznSorter();
                break;
            case SortByAdvanced:
                salaryInfoComparator = new SortByAdvanced(periodStats, advancedSortCol);
                break;
            default: break;
        }

    }

    public int compare(SportPropWagerJson o1, SportPropWagerJson o2) {

        PlayerDatabase pDatabase = PlayerDatabase.getInstance();
        SportPeriod period = pDatabase.getSelectedPeriod();
        SalaryInfo salaryInfo1 = period.findSalaryInfoFromPlayerId(o1.PlayerId);
        SalaryInfo salaryInfo2 = period.findSalaryInfoFromPlayerId(o2.PlayerId);

        //default game sorting (just by id)
        double projA = o1.getId();
        double projB = o2.getId();

        if (salaryInfoComparator != null) {
            // Wagers whose player has a SalaryInfo sort ahead of those without one. Two wagers
            // without one compare equal, and the id fallback is not reached.
            if(salaryInfo1 == null && salaryInfo2 != null)
                return 1;
            if(salaryInfo1 != null && salaryInfo2 == null)
                return -1;
            if(salaryInfo1 == null && salaryInfo2 == null)
                return 0;
            // Two wagers on the same player reach the inner comparator with the same SalaryInfo on
            // both sides.
            return salaryInfoComparator.compare(salaryInfo1, salaryInfo2);
        }

        //use the default previously defined
        if(projB > projA) {
            // Returning 1 when projB is larger places o2 first, so id 12 sorts ahead of id 7.
            return 1;
        } else if(projB < projA) {
            return -1;
        }
        return 0;
    }

}
