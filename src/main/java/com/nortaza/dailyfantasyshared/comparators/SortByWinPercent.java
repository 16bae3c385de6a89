/*
 * Sorts SalaryInfo entries by their team's win chance, which is derived from the game's Vegas
 * money line, highest first. Ties are broken by projected points and then by player id, both
 * descending.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;

import java.util.Comparator;

public class SortByWinPercent implements Comparator<SalaryInfo> {

    public SortByWinPercent() {
    }

    @Override
    public int compare(SalaryInfo s1, SalaryInfo s2) {
        GameInfo g1 = s1.getGameInfo();
        GameInfo g2 = s2.getGameInfo();

        GameInfoJson g1j = g1!=null?g1.getGameJson():null;
        GameInfoJson g2j = g2!=null?g2.getGameJson():null;

        // A missing game or missing game JSON gives a money line of 0, and that 0 is still passed
        // to the conversion below.
        double val1 = g1j!=null?g1j.getVegasMoneyLineOdds(s1.getPlayerTeamId()):0;
        double val2 = g2j!=null?g2j.getVegasMoneyLineOdds(s2.getPlayerTeamId()):0;

        // The odds are cast to int before conversion, and the result is multiplied by 100. Scaling
        // both sides by the same factor does not change the order.
        val1 = MathHelper.GetWinChancePctFromVegasMoneyLine((int)val1)*100.0;
        val2 = MathHelper.GetWinChancePctFromVegasMoneyLine((int)val2)*100.0;


        // Teammates in the same game get identical odds, so they are ordered by projected points
        // here.
        if (val1 == val2) {
            val1 = s1.getProjected();
            val2 = s2.getProjected();
        }
        if (val1 == val2) {
            val1 = s1.getPlayerId();
            val2 = s2.getPlayerId();
        }
        return (val2 > val1 ? 1 : (val2 < val1 ? -1 : 0));
    }
}
