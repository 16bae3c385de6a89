/*
 * Builds the career tab from the best-ball container's latest popup, not from mSalaryInfo, which
 * initializeFrag only resolves from the selected period. For each season, populate adds a header,
 * then a fantasy-point row and one row per non-zero stat. STATS and STAT_NAMES are parallel
 * arrays: index i of one labels index i of the other, so they must keep the same length and order.
 */
package com.nortaza.dailyfantasyshared.activities;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallStatLineYearContainer;

/**
 * Career tab of the best-ball player sheet: one section per season with team, games, fantasy
 * points for the best-ball site and the non-zero stat-line totals.
 */
public class BBPlayerDetailsCareerFragment extends PlayerDetailsTabFragment {
    /**
     * Keys read with getVariable under "SL"; each one is labelled by the STAT_NAMES entry at the
     * same index.
     */
    private static final String[] STATS = {"Receptions", "ReceivingYards", "ReceivingTouchdowns", "RushingYards",
            "RushingTouchdowns", "PassingYards", "PassingTouchdowns", "PassingInterceptions", "TwoPointConversions", "FumblesLost"};
    private static final String[] STAT_NAMES = {"Receptions", "Rec Yds", "Rec TD", "Rush Yds",
            "Rush TD", "Pass Yds", "Pass TD", "INT", "2-Pt Conv", "Fumbles Lost"};

    public void initializeFrag(int playerId, SportType sport) {
        // Null when no period is selected or the player isn't found in it.
        mSalaryInfo = PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(playerId) : null;
    }

    @Override
    protected void populate() {
        BestBallPlayerSalaryContainer.BestBallPopupJson popup = PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup;
        // A missing popup, best-ball block or career list leaves the tab with nothing added.
        if (popup == null || popup.bb == null || popup.bb.Career == null)
            return;
        for (BestBallStatLineYearContainer year : popup.bb.Career) {
            // A null team prints as an empty string between the two double spaces.
            addHeader(String.format("%d  %s  (%d games)", year.Season, year.Team != null ? year.Team : "", year.TotalGames));
            // A season without a stat line keeps its header but gets no rows.
            if (year.Statline == null)
                continue;
            addRow("Fantasy Points", String.format("%.1f", year.calcFPTotalFootball()));
            for (int i = 0; i < STATS.length; i++) {
                double value = year.getVariable("SL", STATS[i]);
                // Zero totals are skipped, so a player with no passing yards shows no Pass Yds
                // row. "%.0f" rounds the rest to whole numbers.
                if (value != 0)
                    addRow(STAT_NAMES[i], String.format("%.0f", value));
            }
        }
    }
}
