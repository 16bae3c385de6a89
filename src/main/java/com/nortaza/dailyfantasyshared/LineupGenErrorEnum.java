package com.nortaza.dailyfantasyshared;

/**
 * Reasons the optimizer rejected a player or a lineup (counted by LineupErrorManager). Each has
 * the text shown to the user, the optimizer option that can relax it, whether it outranks the
 * other reasons, and whether it is only worth showing when nothing could be generated.
 */
public enum LineupGenErrorEnum {
    None("", LineupGenerateOption.OptionValue.None, false, false),
    PlayerPoolSize("Not enough eligible players to fill the lineup.", LineupGenerateOption.OptionValue.None, false, false),
    Stack1Error("The first team stack could not be placed.", LineupGenerateOption.OptionValue.TeamStack, false, false),
    Stack2Error("The second team stack could not be placed.", LineupGenerateOption.OptionValue.TeamStack, false, false),
    Stack3Error("The third team stack could not be placed.", LineupGenerateOption.OptionValue.TeamStack, false, false),
    PlayerHate("Disliked players are never used.", LineupGenerateOption.OptionValue.None, false, true),
    MinProjection("Players below the minimum projection were skipped.", LineupGenerateOption.OptionValue.MinProjection, false, true),
    ExcludedTeam("Players from excluded teams were skipped.", LineupGenerateOption.OptionValue.None, false, true),
    MLB_LineupPositionMin("Batters below the minimum batting order were skipped.", LineupGenerateOption.OptionValue.MLB_LineupPositionMin, false, true),
    MLB_LineupPositionMax("Batters above the maximum batting order were skipped.", LineupGenerateOption.OptionValue.MLB_LineupPositionMax, false, true),
    NotStarting("Players who are not starting were skipped.", LineupGenerateOption.OptionValue.ConfirmedStarters, false, true),
    MaxSalaryUsed("The lineup goes over the salary budget.", LineupGenerateOption.OptionValue.MaxSalaryUsage, true, false),
    MinSalaryUsed("The lineup does not use the minimum salary required.", LineupGenerateOption.OptionValue.MinSalaryUsage, true, false),
    MaxExposure("Players at their maximum exposure were skipped.", LineupGenerateOption.OptionValue.Exposure, false, false),
    MaxPlayersPerTeam("Too many players from one team.", LineupGenerateOption.OptionValue.MaxPlayersPerTeam, true, false),
    OpposingTeam("Players facing each other are not allowed together.", LineupGenerateOption.OptionValue.DontUsePlayersOnOppositeTeam, false, false),
    OpposingPitchers("Pitchers from the same game are not allowed together.", LineupGenerateOption.OptionValue.MLB_OpposingPitchers, false, false),
    SafeMatchup("Players facing your selected players are skipped in safe matchup mode.", LineupGenerateOption.OptionValue.SafeMatchup, false, false),
    DifferentGamesRequired("The lineup needs players from more different games.", LineupGenerateOption.OptionValue.None, true, false),
    DifferentTeamsRequired("The lineup needs players from more different teams.", LineupGenerateOption.OptionValue.None, true, false),
    PositionNotAllowed("The stack positions do not fit the open lineup slots.", LineupGenerateOption.OptionValue.TeamStack, false, false),
    RequiresQB("The stack needs a quarterback slot that is already filled.", LineupGenerateOption.OptionValue.TeamStack, true, false),
    RequiresDef("The stack needs a defense slot that is already filled.", LineupGenerateOption.OptionValue.TeamStack, true, false);

    private final String title;
    private final LineupGenerateOption.OptionValue optimizerOption;
    private final boolean priority;
    private final boolean zeroResults;

    LineupGenErrorEnum(String title, LineupGenerateOption.OptionValue optimizerOption, boolean priority, boolean zeroResults) {
        this.title = title;
        this.optimizerOption = optimizerOption;
        this.priority = priority;
        this.zeroResults = zeroResults;
    }

    public String getTitle() {
        return title;
    }

    public LineupGenerateOption.OptionValue getOptimizerOption() {
        return optimizerOption;
    }

    public boolean isPriority() {
        return priority;
    }

    public boolean forZeroResults() {
        return zeroResults;
    }
}
