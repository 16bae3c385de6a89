package com.nortaza.dailyfantasyshared.webapi;

/**
 * One row of a game's starting-lineups board: a position (and depth or line) with the away and
 * home players placed on it.
 */
public class DailyDashboardSlot {
    public String SlotPosition;
    public String SlotPositionLong;
    public int SlotDepth;
    public boolean SlotOffense;
    public boolean SlotSpecial;

    public DailyDashboardPlayerJson AwayTeamPlayer;
    public DailyDashboardPlayerJson HomeTeamPlayer;
}
