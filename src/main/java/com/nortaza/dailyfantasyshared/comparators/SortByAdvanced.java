package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;

import java.util.Comparator;

//higher the better
public class SortByAdvanced implements Comparator<SalaryInfo> {

    private PeriodMatchupDataJson mMatchupData;
    private int mColumn;

    /**
     * Sorts on one column of a period matchup data set; the data may be null.
     */
    public SortByAdvanced(PeriodMatchupDataJson matchupData, int column) {
        mMatchupData = matchupData;
        mColumn = column;
    }

    /**
     * The player's value in the column. A player without a row, or with an empty or non-numeric
     * cell (or NaN), sinks below all others.
     */
    private double getColumnValue(SalaryInfo si) {
        PlayerMatchupItemJson row = mMatchupData != null ? mMatchupData.getPlayerMatchup(si) : null;
        if (row == null || row.Values == null || mColumn < 0 || mColumn >= row.Values.size()) {
            return -Double.MAX_VALUE;
        }
        try {
            double value = Double.parseDouble(row.Values.get(mColumn));
            return Double.isNaN(value) ? -Double.MAX_VALUE : value;
        } catch (Exception ex) {
            return -Double.MAX_VALUE;
        }
    }

    /**
     * Highest column value first. Ties go to higher value, then higher player id.
     */
    public int compare(SalaryInfo o1, SalaryInfo o2)
    {
        double projA = getColumnValue(o1);
        double projB = getColumnValue(o2);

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
