package com.nortaza.dailyfantasyshared;

/**
 * Stats ranked into bands per period (SportPeriod.generateStatRanks, SalaryInfo.getStatFromString).
 */
public enum PlayerStatsEnum {
    AlertScore,
    ConsensusValue,
    Consistency,
    ImpliedPoints,
    ImpliedRuns,
    MatchupScore,
    OpponentRank,
    ProjectedOwned,
    ProjectedValue,
    VegasOdds
}
