/*
 * Picks one game and shows its lineups in a bottom sheet. The game is the one given to the
 * constructor; if that is null, it is the dashboard's stored index when that index is in range.
 * With no game, only the empty-state text is shown and the method returns early, so both adapters
 * and the strip stay null. Otherwise a vertical DailyDashboardAdapter draws the game and a
 * horizontal StartingLineupMiniGamesAdapter lists the dashboard's games. A tap on the strip swaps
 * the game in the main adapter through a callback. dObjectOnBeginDeploy then sizes the content
 * under the strip and scrolls the strip to the stored game.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.DailyDashboardAdapter;
import com.nortaza.dailyfantasyshared.adapters.StartingLineupMiniGamesAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;

/**
 * Starting lineups of one game of the selected slate (matchup, weather, starters and key), with a
 * strip of the slate's games above to switch game.
 */
public class StartingLineupsDialog extends CustomBottomSheet {

    /**
     * Read fresh from PlayerDatabase on each initializeAndDisplay; null when no period is
     * selected.
     */
    SportPeriod sportPeriod = null;
    /**
     * May be null from the constructor; replaced by the dashboard fallback and by each tap on the
     * strip.
     */
    DailyDashboardGame selectedGame;
    DailyDashboardAdapter dashboardAdapter = null;
    /**
     * Left null on the empty path, which dObjectOnBeginDeploy checks before scrolling.
     */
    StartingLineupMiniGamesAdapter gamesAdapter = null;
    RecyclerView rvGames = null;
    FrameLayout flContent = null;

    public StartingLineupsDialog(Context context, DailyDashboardGame dailyGame) {
        super(context);
        selectedGame = dailyGame;
    }

    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        DailyDashboardContainer dashboard = sportPeriod != null ? sportPeriod.getDailyDashboard() : null;
        // The fallback runs only when no game was passed in; the bounds check means an index of -1
        // or one past the list end skips it instead of throwing.
        if (selectedGame == null && dashboard != null && dashboard.mGames != null
                && dashboard.mSelectedGame >= 0 && dashboard.mSelectedGame < dashboard.mGames.size())
            selectedGame = dashboard.mGames.get(dashboard.mSelectedGame);

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Starting Lineups");

        View baseView = dialogObject.getBaseView();
        flContent = baseView.findViewById(R.id.flContent);
        RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);

        // Returns before any adapter is built, so the sheet shows only the message.
        if (selectedGame == null) {
            rv.setVisibility(View.GONE);
            baseView.findViewById(R.id.llNoContent).setVisibility(View.VISIBLE);
            ((TextView) baseView.findViewById(R.id.tvNoContent1)).setText("Starting lineups are not yet available.");
            ((TextView) baseView.findViewById(R.id.tvNoContent2)).setText("Lineups show up as teams announce or are expected to announce their starters. Check back closer to game time.");
            show();
            return;
        }

        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter takes an Activity, so mContext must be one or this cast throws.
        dashboardAdapter = new DailyDashboardAdapter((Activity) mContext, sportPeriod);
        dashboardAdapter.setDialogWidth(getSheetWidth());
        dashboardAdapter.setDashboard(sportPeriod.getDailyDashJson());
        dashboardAdapter.setGame(selectedGame);
        rv.setAdapter(dashboardAdapter);

        rvGames = baseView.findViewById(R.id.recyclerSelection);
        rvGames.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        gamesAdapter = new StartingLineupMiniGamesAdapter(mContext, sportPeriod);
        if (dashboard != null && dashboard.mGames != null) {
            // Writes back the position of the shown game so the strip's stored index matches it;
            // indexOf gives -1 when no list entry equals the game.
            dashboard.mSelectedGame = dashboard.mGames.indexOf(selectedGame);
            gamesAdapter.setDashboard(dashboard);
        }
        // Swaps the game in the existing main adapter instead of building a new one, so the list
        // keeps its layout manager.
        gamesAdapter.setCallback(new StartingLineupMiniGamesAdapter.DailyDashboardGameSelectedInterface() {
            @Override
            public void onGameSelected(DailyDashboardGame game) {
                selectedGame = game;
                dashboardAdapter.setGame(game);
            }
        });
        rvGames.setAdapter(gamesAdapter);

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // rvGames is null on the empty path, so the strip counts as 0 high there.
        int gamesHeight = rvGames != null ? rvGames.getHeight() : 0;
        // Content fills what is left under the strip, for example 1200 - 150 = 1050 px.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight - gamesHeight));
        // Position 0 is already in view and -1 means no match, so only an index above 0 scrolls.
        if (gamesAdapter != null && gamesAdapter.getSelectedIndex() > 0)
            rvGames.scrollToPosition(gamesAdapter.getSelectedIndex());
    }
}
