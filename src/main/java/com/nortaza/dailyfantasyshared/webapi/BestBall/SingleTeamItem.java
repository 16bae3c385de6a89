package com.nortaza.dailyfantasyshared.webapi.BestBall;

/**
 * One week of a team's best-ball schedule: the opponent and the team's implied points.
 */
public class SingleTeamItem {
    public int week;
    public int oppId;
    public String opp;
    public double imp;
}
