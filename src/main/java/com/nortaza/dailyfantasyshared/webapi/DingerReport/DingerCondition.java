package com.nortaza.dailyfantasyshared.webapi.DingerReport;

/**
 * Hitting conditions of one game for one batter hand: Score from park and weather, ScoreRuns
 * from the park's run grade and weather.
 */
public class DingerCondition {
    public double Score;
    public double ScoreRuns;
    public String Name;
    public String Bats;

    public DingerCondition(double score, double scoreRuns, String name, String bats) {
        Score = score;
        ScoreRuns = scoreRuns;
        Name = name;
        Bats = bats;
    }
}
