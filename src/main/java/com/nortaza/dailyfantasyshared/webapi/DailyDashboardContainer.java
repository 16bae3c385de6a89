package com.nortaza.dailyfantasyshared.webapi;

import java.util.List;

/**
 * The starting-lineups board of a period: its games and the selected game index.
 */
public class DailyDashboardContainer {
    public List<DailyDashboardGame> mGames;
    public int mSelectedGame = 0;
}
