/*
 * Builds the matchup tab from mSalaryInfo and its period. It adds a Game section with matchup,
 * time, Vegas lines when game data exists, and the opponent rank. Then it adds one section per
 * period matchup report that has a row for this player, and finally past games against this
 * opponent from the popup details. Nothing is added when the salary or its period is missing.
 */
package com.nortaza.dailyfantasyshared.activities;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;

import java.util.List;

/**
 * Matchup tab of the player sheet: the game and its Vegas lines, the player's row of each of the
 * period's matchup reports, and his past games against this opponent.
 */
public class PlayerDetailsMatchupFragment extends PlayerDetailsTabFragment {

    public void initializeFrag(SalaryInfo salary, SalaryRecyclerAdapter parentAdapter) {
        mSalaryInfo = salary;
    }

    @Override
    protected void populate() {
        if (mSalaryInfo == null || mSalaryInfo.getPeriod() == null)
            return;
        SalaryInfo s = mSalaryInfo;
        SportPeriod period = s.getPeriod();
        int teamId = s.getPlayerTeamId();

        addHeader("Game");
        // The player's team being the home team reads "vs"; any other case reads "@".
        addRow("Matchup", s.getTeamAbbreviation() + (s.getHomeTeamId() == teamId ? " vs " : " @ ") + s.getOpposingTeamAbbreviation());
        addRow("Game Time", s.getGameTime());
        GameInfo gameInfo = s.getGameInfo();
        if (gameInfo != null && gameInfo.getGameJson() != null) {
            GameInfoJson game = gameInfo.getGameJson();
            double moneyline = game.getVegasMoneyLineOdds(teamId);
            // "%+" forces a sign, so a spread prints as "-3.5" or "+3.5".
            addRow("Spread", String.format("%+.1f", game.getTeamOdds(teamId)));
            addRow("Over/Under", String.format("%.1f", game.getVegasOverUnder()));
            // The money line is truncated to an int, and non-negative values get a plus: 150 gives
            // "+150", -120 gives "-120", and 0 gives "+0".
            addRow("Money Line", moneyline < 0 ? String.format("%d", (int) moneyline) : String.format("+%d", (int) moneyline));
            addRow("Implied Points", String.format("%.2f", gameInfo.getImpliedScore(period.getSport(), teamId)));
        }
        // A rank total of 0 means no ranking, so the row is skipped.
        if (s.getMatchupRankTotal() > 0)
            addRow("Opponent Rank", String.format("%d / %d", s.getMatchupRank(), s.getMatchupRankTotal()));

        List<PeriodMatchupDataJson> matchups = period.getMatchupData();
        if (matchups != null) {
            for (PeriodMatchupDataJson matchup : matchups) {
                // Reports without a row for this player, or with missing columns or values, add no
                // header.
                PlayerMatchupItemJson item = matchup.getPlayerMatchup(s);
                if (item == null || item.Values == null || matchup.Columns == null)
                    continue;
                addHeader(matchup.Name);
                // Pairs columns and values by index up to the shorter list, so 5 columns with 4
                // values give 4 rows.
                for (int i = 0; i < matchup.Columns.size() && i < item.Values.size(); i++) {
                    addRow(matchup.Columns.get(i), item.Values.get(i));
                }
            }
        }

        PlayerPopupSummaryJson summary = s.getPopupDetails();
        if (summary != null && summary.Matchup != null && summary.Matchup.size() > 0) {
            addHeader("Vs " + s.getOpposingTeamAbbreviation());
            for (PlayerHistoryItemJson game : summary.Matchup) {
                // These rows always read "vs", whatever the venue of the past game.
                addRow(String.format("%s %d vs %s", game.PeriodName, game.Year, game.Opponent), String.format("%.1f", game.PointsScored));
            }
        }
    }
}
