/*
 * Lists the player's popup game history under one "Recent Games" header, with one row per game and
 * the points to one decimal. A missing or empty history adds nothing, not even the header.
 */
package com.nortaza.dailyfantasyshared.activities;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;

/**
 * Recent tab of the best-ball player sheet: the player's recent games with their fantasy points.
 */
public class BBPlayerDetailsRecentFragment extends PlayerDetailsTabFragment {

    public void initializeFrag(int playerId, SportType sport) {
        mSalaryInfo = PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(playerId) : null;
    }

    @Override
    protected void populate() {
        PlayerPopupSummaryJson popup = getPopupDetails();
        if (popup == null || popup.History == null || popup.History.size() == 0)
            return;
        addHeader("Recent Games");
        for (PlayerHistoryItemJson game : popup.History) {
            // The label is period name, year, "vs" for a home game or "@" for an away game, then
            // the opponent.
            addRow(String.format("%s %d %s %s", game.PeriodName, game.Year, game.WasHomeGame() ? "vs" : "@", game.Opponent), String.format("%.1f", game.PointsScored));
        }
    }
}
