/*
 * One player's football stat totals stored as doubles, which a caller can read one at a time by
 * the stat's field name as a string.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class FootballBestBallStatLine {
    public double Receptions;
    public double ReceivingYards;
    public double ReceivingTouchdowns;
    public double RushingYards;
    public double RushingTouchdowns;
    public double PassingYards;
    public double PassingTouchdowns;
    public double PassingInterceptions;
    public double TwoPointConversions;
    public double FumblesLost;

    /**
     * Value of the stat named by its field name; 0 for an unknown name.
     */
    public double getVariableValueForStat(String stat) {
        // The match is exact and case-sensitive: "PassingYards" returns PassingYards, while
        // "passingYards" falls to the default 0.0. A null stat throws NullPointerException,
        // because a switch on a null String does.
        switch (stat) {
            case "Receptions": return Receptions;
            case "ReceivingYards": return ReceivingYards;
            case "ReceivingTouchdowns": return ReceivingTouchdowns;
            case "RushingYards": return RushingYards;
            case "RushingTouchdowns": return RushingTouchdowns;
            case "PassingYards": return PassingYards;
            case "PassingTouchdowns": return PassingTouchdowns;
            case "PassingInterceptions": return PassingInterceptions;
            case "TwoPointConversions": return TwoPointConversions;
            case "FumblesLost": return FumblesLost;
            default: return 0.0;
        }
    }
}
