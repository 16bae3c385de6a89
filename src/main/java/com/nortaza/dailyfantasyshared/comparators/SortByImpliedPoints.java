/*
 * Orders players by the implied score of their team's game, highest first, then by projected
 * points and player id.
 */
package com.nortaza.dailyfantasyshared.comparators;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.Comparator;

//more (better points) the better
public class SortByImpliedPoints implements Comparator<SalaryInfo> {

    public int compare(SalaryInfo o1, SalaryInfo o2){
        double projA;
        double projB;

        GameInfo gameInfo1 = o1.getGameInfo();
        GameInfo gameInfo2 = o2.getGameInfo();

        // A missing game, period or sport sets the key to 0 without calling getImpliedScore. Such
        // players tie with each other at 0 and fall through to the projected-points tie-break.
        if(gameInfo1 == null || gameInfo1.getSportPeriod() == null || gameInfo1.getSportPeriod().getSport() == null)
            projA = 0;
        else
            projA = gameInfo1.getImpliedScore(gameInfo1.getSportPeriod().getSport(), o1.getPlayerTeamId());

        if(gameInfo2 == null || gameInfo2.getSportPeriod() == null || gameInfo2.getSportPeriod().getSport() == null)
            projB = 0;
        else
            projB = gameInfo2.getImpliedScore(gameInfo2.getSportPeriod().getSport(), o2.getPlayerTeamId());

        if(projA == projB) {
            projA = o1.getProjected();
            projB = o2.getProjected();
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
