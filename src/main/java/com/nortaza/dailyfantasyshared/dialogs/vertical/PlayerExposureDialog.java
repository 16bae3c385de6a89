/*
 * Lists the selected slate's players with their max exposure in a searchable bottom sheet, where
 * each value can be changed and one value can be set for all shown players at once.
 * initializeAndDisplay fills allPlayers once from the selected period and slate and wires the
 * adapter to shownPlayers. It then runs the search with null, so every player is listed before
 * show() is called. Each search clears and refills shownPlayers from allPlayers, and that list is
 * never reassigned. A per-player edit goes through PlayerDatabase and redraws one row, while the
 * bulk edit opens another sheet whose dismissal redraws every row.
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
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerExposureAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Max exposure of each player of the selected slate for the optimizer: a player can be excluded
 * or stepped by 25%, and the bottom button sets one exposure for every player shown by the search.
 */
public class PlayerExposureDialog extends CustomBottomSheet {

    /**
     * Period read at initialization and handed to the adapter; it stays null when no period is
     * selected.
     */
    SportPeriod sportPeriod = null;
    /**
     * Every player of the selected slate, filled once; it stays empty when there is no period or
     * selected slate.
     */
    List<SalaryInfo> allPlayers = new ArrayList<>();
    /**
     * Players of allPlayers matching the current search, in the same order; it is refilled in
     * place and never reassigned.
     */
    List<SalaryInfo> shownPlayers = new ArrayList<>();
    PlayerExposureAdapter exposureAdapter = null;
    RecyclerView rv = null;
    FrameLayout flContent = null;
    /**
     * Empty-state panel, shown instead of rv whenever shownPlayers is empty.
     */
    View llNoContent = null;

    public PlayerExposureDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        // Without a period or selected slate, allPlayers stays empty and the sheet opens on its
        // empty state with the "no players yet" text.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (sportPeriod != null && sportPeriod.getSelectedSlate() != null)
            allPlayers.addAll(sportPeriod.getSalaryListForSlate(sportPeriod.getSelectedSlate(), false));

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Player Exposure");
        dialogObject.setTopButtonsVisible(false);
        dialogObject.setSearch(true);
        dialogObject.setExtraRV(false);
        setupSectionTabs(null, 0, 0, null, 0, null, null, true);

        View baseView = dialogObject.getBaseView();
        flContent = baseView.findViewById(R.id.flContent);
        llNoContent = baseView.findViewById(R.id.llNoContent);
        ((TextView) baseView.findViewById(R.id.tvNoContent1)).setText("No players to show.");
        ((TextView) baseView.findViewById(R.id.tvNoContent2)).setText(allPlayers.isEmpty() ? "The slate has no players yet." : "No player matches your search.");

        rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        exposureAdapter = new PlayerExposureAdapter(mContext, sportPeriod);
        exposureAdapter.setItems(shownPlayers);
        // Only onExposureValueUpdated acts; the other callbacks are left empty, and
        // headerScrollAmount reports 0.
        exposureAdapter.setCallback(new PlayerExposureAdapter.ViewClickedInterface() {
            @Override
            public void onViewClicked() {
            }

            @Override
            public int headerScrollAmount() {
                return 0;
            }

            @Override
            public void onStatsPopulated(List<StatInfo> statInfoList, List<String> columnList) {
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView rv) {
            }

            @Override
            public void onExposureValueUpdated(int value, SalaryInfo player) {
                // Stores the player's new max exposure through PlayerDatabase, then redraws only
                // that player's row, found by its position in shownPlayers.
                PlayerDatabase.getInstance().setMaxExpLock(player, value, true);
                exposureAdapter.notifyItemChanged(shownPlayers.indexOf(player));
            }
        });
        rv.setAdapter(exposureAdapter);

        TextView tvBottomButton = getBottomButton();
        tvBottomButton.setText("Set Exposure for All Shown");
        tvBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player shown there is nothing to apply, so the tap does nothing.
                if (shownPlayers.isEmpty())
                    return;
                // The common exposure of the shown players is offered, or -1 when they differ.
                int exposure = shownPlayers.get(0).getLockedMaxExp();
                // Example: exposures 50, 50, 75 give -1, and 50, 50, 50 give 50; once the value is
                // -1 it stays -1 for the rest of the loop.
                for (SalaryInfo si : shownPlayers) {
                    if (si.getLockedMaxExp() != exposure)
                        exposure = -1;
                }
                // The shown players are passed as a new list, so later searches that refill
                // shownPlayers don't change what the other sheet works on; mContext must be an
                // Activity for the cast.
                BottomDrawerHelper.showAdjustExposuresList((Activity) mContext, new ArrayList<>(shownPlayers), exposure);
            }
        });

        // A null search before show() lists every player and sets the list or empty-state
        // visibility from the start.
        dObjectOnSearchStringProcessed(null);
        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // When the sheet deploys, the content frame takes the full width and a height of
        // mDisplayHeight.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight));
    }

    /**
     * Shows the players whose name contains the search, ignoring case and accents.
     */
    @Override
    public void dObjectOnSearchStringProcessed(String search) {
        // A null, empty or blank search gives a null filter that keeps everyone; otherwise the
        // trimmed text is normalized and upper-cased, so "  ab " becomes "AB" before the
        // comparison.
        String filter = search != null && search.trim().length() > 0 ? UtilityHelper.getNormalizedString(search.trim()).toUpperCase() : null;
        shownPlayers.clear();
        for (SalaryInfo si : allPlayers) {
            // Players without a normalized name can only appear when there is no filter.
            if (filter == null || (si.getNormalizedName() != null && si.getNormalizedName().contains(filter)))
                shownPlayers.add(si);
        }
        exposureAdapter.notifyDataSetChanged();
        // Exactly one of the empty-state panel and the list is visible after each search.
        llNoContent.setVisibility(shownPlayers.isEmpty() ? View.VISIBLE : View.GONE);
        rv.setVisibility(shownPlayers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * An exposure sheet opened from here may have changed the players.
     */
    @Override
    public void dObjectOnOtherDialogDismissed() {
        // Every row is rebound, not just one, because the bulk sheet received all shown players.
        exposureAdapter.notifyDataSetChanged();
    }
}
