package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.google.gson.annotations.SerializedName;

public class BestBallStatLineYearContainer {
    public int Season;
    public int TotalGames;
    public String Team;
    public int TeamId;

    @SerializedName("Statline")
    public FootballBestBallStatLine Statline;

    public double getVariable(String manualStatGroup, String manualVariable) {
        if(manualStatGroup.equalsIgnoreCase("SL")) {
            FootballBestBallStatLine hit = null;

            if (Statline instanceof FootballBestBallStatLine) {
                hit = (FootballBestBallStatLine)Statline;
            }

            if(hit != null) {
                return hit.getVariableValueForStat(manualVariable);
            }
        }
        return 0.0f;
    }

    public double calcFPTotalFootball() {
        double fpTot = 0.0;
        FootballBestBallStatLine ss = this.Statline;

        switch(PlayerDatabase.getInstance().getBestBallSite()) {
            case DraftKings:
                /*
                Draft Kings Scoring
                Reception	1 FPT
                Receiving Yard	0.1 FPT
                Rushing Yard	0.1 FPT
                Passing Yard	0.04 FPT
                Receiving Touchdown	6 FPT
                Rushing Touchdown	6 FPT
                Passing Touchdown	4 FPT
                Passing Interception  -1 FPT
                Fumble Lost	 -2 FPT
                2-Point Conversion	2 FPT
                 */
                fpTot += 1.0 * ss.Receptions;
                fpTot += 6.0 * ss.ReceivingTouchdowns;
                fpTot += 0.1 * ss.ReceivingYards;
                fpTot += 6.0 * ss.RushingTouchdowns;
                fpTot += 0.1 * ss.RushingYards;
                fpTot += 0.04 * ss.PassingYards;
                fpTot += 4.0 * ss.PassingTouchdowns;
                fpTot += -1.0 * ss.PassingInterceptions;
                fpTot += 2.0 * ss.TwoPointConversions;
                fpTot += -2.0 * ss.FumblesLost;
                break;
            case Underdog:
                /*
                Underdog Fantasy:
                1 Point = 25 Passing Yards = 10 Rushing Yards = 10 Receiving Yards
                0.5 Points per Reception, 6 Points per Receiving/Rushing Touchdown
                -2 Points per Fumble
                Underdog is: ½ ppr
                 */
                fpTot += 0.5 * ss.Receptions;
                fpTot += 6.0 * ss.ReceivingTouchdowns;
                fpTot += 0.1 * ss.ReceivingYards;
                fpTot += 6.0 * ss.RushingTouchdowns;
                fpTot += 0.1 * ss.RushingYards;
                fpTot += 0.04 * ss.PassingYards;
                fpTot += 4.0 * ss.PassingTouchdowns;
                fpTot += -1.0 * ss.PassingInterceptions;
                fpTot += 2.0 * ss.TwoPointConversions;
                fpTot += -2.0 * ss.FumblesLost;
                break;
            default:
                return 0.0;
        }

        return fpTot;
    }
}
