/*
 * Builds a bottom sheet that lists games with GameRecyclerAdapter, in a mode picked by the
 * forGeneration flag and by whether the selected period has dashboard games. When not opened for
 * generation and the dashboard has games, the adapter gets the dashboard and is set as a game
 * selector, and picking a game opens its starting lineups. Otherwise it shows the game infos of
 * the selected slate. A check change in either mode redraws the whole list. initializeAndDisplay
 * inflates the content view and sets flContent, which dObjectOnBeginDeploy later sizes, so it must
 * run first.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;

/**
 * The games of the selected slate, where teams are included or excluded. Opened for the games
 * filter (forGeneration) it lists the games; opened as the scores page it lists the slate's
 * dashboard games, and tapping one opens its starting lineups.
 */
public class ScoresGameSelectorDialog extends CustomBottomSheet {

    /**
     * True when the sheet is opened for the games filter; it sets the title and rules out the
     * dashboard mode.
     */
    boolean mForGeneration;
    GameRecyclerAdapter gameAdapter = null;
    /**
     * Frame of the inflated content view, set at initialization and sized on deploy.
     */
    FrameLayout flContent = null;

    public ScoresGameSelectorDialog(Context context, boolean forGeneration) {
        super(context);
        mForGeneration = forGeneration;
    }

    @Override
    public void initializeAndDisplay() {
        // A period must already be selected, because it is read here without a check.
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle(mForGeneration ? "Games" : "Scores & Starting Lineups");
        dialogObject.setExtraRV(false);

        // The sheet's layout is shared with the props team selector, whose grid is not used here;
        // this list and its empty state are added to it.
        ViewGroup baseView = (ViewGroup) dialogObject.getBaseView();
        baseView.findViewById(R.id.recyclerViewGames).setVisibility(View.GONE);
        // Inflated with baseView as parent for its layout params but not attached, then added by
        // addView, so it comes after the existing children.
        View content = LayoutInflater.from(mContext).inflate(R.layout.bottom_main_view, baseView, false);
        baseView.addView(content);
        flContent = content.findViewById(R.id.flContent);

        RecyclerView rv = content.findViewById(R.id.recyclerViewAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        gameAdapter = new GameRecyclerAdapter();
        DailyDashboardContainer dashboard = sportPeriod.getDailyDashboard();
        // Opened as scores with a dashboard of 5 games, the list shows those 5; with a null or
        // empty dashboard, or when opened for generation, the slate's game infos are shown
        // instead.
        if (!mForGeneration && dashboard != null && dashboard.mGames != null && !dashboard.mGames.isEmpty()) {
            gameAdapter.setDashboard(dashboard);
            gameAdapter.setIsGameSelector();
        }
        else {
            gameAdapter.setGames(sportPeriod.getGameInfoListForSelectedSlate());
        }
        gameAdapter.setOnGameStatusChangedCallback(new GameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo gameInfo) {
                // One check change redraws every row.
                gameAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGameSelected(DailyDashboardGame dailyDashboardGame) {
                BottomDrawerHelper.showStartingLineups((Activity) mContext, dailyDashboardGame);
            }
        });
        rv.setAdapter(gameAdapter);

        // The empty state is set only once, after the adapter has its data; nothing in this sheet
        // updates it later.
        if (gameAdapter.getItemCount() == 0) {
            rv.setVisibility(View.GONE);
            content.findViewById(R.id.llNoContent).setVisibility(View.VISIBLE);
            ((TextView) content.findViewById(R.id.tvNoContent1)).setText("There are no games in the selected slate.");
            ((TextView) content.findViewById(R.id.tvNoContent2)).setText("Choose another slate or period to see its games.");
        }

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Full width and mDisplayHeight tall; flContent must already have been set by
        // initializeAndDisplay.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight));
    }
}
