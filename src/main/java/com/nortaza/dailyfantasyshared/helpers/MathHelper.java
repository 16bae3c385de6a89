package com.nortaza.dailyfantasyshared.helpers;

import com.nortaza.dailyfantasyshared.AppHelper;

public class MathHelper {

    /**
     * Implied win chance, as a fraction, of an American money line: -150 gives 0.6, +150 gives
     * 0.4. A line of 0 means no line and gives 0.
     */
    public static double GetWinChancePctFromVegasMoneyLine(int moneyLine) {
        if (moneyLine == 0)
            return 0;
        if (moneyLine < 0)
            return -moneyLine / (-moneyLine + 100.0);
        return 100.0 / (moneyLine + 100.0);
    }

    /**
     * Maps value from [from, to] linearly onto [gradeFrom, gradeTo], clamped to that range.
     */
    public static double Grade(double value, double from, double to, double gradeFrom, double gradeTo) {
        return AppHelper.Grade(value, from, to, gradeFrom, gradeTo);
    }

    /**
     * Signed percentage difference of a against b, relative to their mean, so it runs from -200
     * to 200: 15 against 20 gives -28.57.
     */
    public static double PercentageDifference(double a, double b) {
        double mean = (a + b) / 2.0;
        if (mean == 0)
            return 0;
        return (a - b) / mean * 100.0;
    }
}
