/*
 * Shows the selected period's perfect lineups. The period's lineups are copied into
 * perfectLineups. Tab i (for i below the lineup count) shows lineup i through the reused
 * lineupAdapter. The final tab shows topPlayersAdapter, filled once by buildTopPlayers, which
 * counts each player's appearances keyed by name and team. Each tab switch swaps the
 * RecyclerView's adapter and rebuilds the header text. With no lineups the sheet shows only the
 * empty panel, without tabs, and tab selection does nothing.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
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
import com.nortaza.dailyfantasyshared.adapters.SimplePerfectLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.TopPerfectPlayersAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupSummaryContainerJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Perfect lineups of the selected period: one scrolling tab per slate's perfect lineup, and a last
 * tab with the players found most often in them.
 */
public class PerfectLineupsDialog extends CustomBottomSheet {

    SportPeriod sportPeriod = null;
    List<PerfectLineupJson> perfectLineups = new ArrayList<>();
    /**
     * One adapter serves every slate tab; setPerfectLineup replaces the lineup it shows.
     */
    SimplePerfectLineupAdapter lineupAdapter = new SimplePerfectLineupAdapter();
    TopPerfectPlayersAdapter topPlayersAdapter = null;
    RecyclerView rv = null;
    TextView tvTitle = null;
    FrameLayout flContent = null;

    public PerfectLineupsDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // The period's lineups are copied here, so later code works from this list alone.
        if (sportPeriod != null && sportPeriod.getPerfectLinups() != null)
            perfectLineups.addAll(sportPeriod.getPerfectLinups());

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Perfect Lineups");
        dialogObject.setTabSection(true);
        dialogObject.setTopButtonsVisible(false);
        dialogObject.setScrollingTabsIncluded(true);
        dialogObject.setExtraRV(false);

        View baseView = dialogObject.getBaseView();
        tvTitle = baseView.findViewById(R.id.tvTitle);
        flContent = baseView.findViewById(R.id.flContent);
        rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        topPlayersAdapter = new TopPerfectPlayersAdapter((Activity) mContext);

        // The empty path shows the sheet and returns before any tab is added.
        if (perfectLineups.isEmpty()) {
            tvTitle.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            baseView.findViewById(R.id.llNoContent).setVisibility(View.VISIBLE);
            ((TextView) baseView.findViewById(R.id.tvNoContent1)).setText("There are no perfect lineups for this period yet.");
            ((TextView) baseView.findViewById(R.id.tvNoContent2)).setText("Perfect lineups are built once a slate's games are finished. You can view earlier periods by changing the period.");
            show();
            return;
        }

        clearScrollingTabs(false);
        // With 3 lineups, tabs 0, 1 and 2 are slates and tab 3 is "Top Players";
        // dObjectOnTabSelected depends on this index layout.
        for (int i = 0; i < perfectLineups.size(); i++)
            addScrollingTab(i, perfectLineups.get(i).SlateName, false);
        addScrollingTab(perfectLineups.size(), "Top Players", false);
        // The counts are built once, before the sheet is shown.
        topPlayersAdapter.setPerfectPlayers(buildTopPlayers());

        // The sheet opens on the first slate's lineup.
        dObjectOnTabSelected(0);
        show();
    }

    /**
     * Counts how many of the period's perfect lineups hold each player, most often first.
     */
    private PerfectLineupSummaryContainerJson buildTopPlayers() {
        PerfectLineupSummaryContainerJson container = new PerfectLineupSummaryContainerJson();
        container.TopPerfectPlayers = new ArrayList<>();
        // Players are keyed by name and team, so the same name on two teams is counted as two
        // players.
        HashMap<String, PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer> players = new HashMap<>();
        for (PerfectLineupJson lineup : perfectLineups) {
            // A lineup with null Items adds no counts but is still included in each player's
            // Total.
            if (lineup.Items == null)
                continue;
            for (PerfectLineupItemJson item : lineup.Items) {
                String key = item.Name + "|" + item.Team;
                PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer player = players.get(key);
                if (player == null) {
                    player = container.new PerfectLineupSummaryPlayer();
                    // The id comes from the salary id of the player's first appearance, and is 0
                    // when no salary info is found.
                    SalaryInfo si = sportPeriod.findSalaryInfoFromSalaryId(item.SalaryId);
                    player.Id = si != null ? si.getPlayerId() : 0;
                    player.Name = item.Name;
                    player.Team = item.Team;
                    player.Position = item.Position;
                    // Total is the number of lineups, so a player found in 2 of 5 lineups ends
                    // with Count 2 and Total 5.
                    player.Total = perfectLineups.size();
                    players.put(key, player);
                    // Players are added in first-seen order; the stable sort keeps that order
                    // among equal counts.
                    container.TopPerfectPlayers.add(player);
                }
                // Every item counts, including the first one, which created the entry.
                player.Count++;
            }
        }
        Collections.sort(container.TopPerfectPlayers, new Comparator<PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer>() {
            @Override
            public int compare(PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer p1, PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer p2) {
                // Arguments are compared in reversed order, giving the highest Count first.
                return Integer.compare(p2.Count, p1.Count);
            }
        });
        return container;
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Content height is the display height minus the header text.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight - tvTitle.getHeight()));
    }

    @Override
    public void dObjectOnTabSelected(int index) {
        // Guards the empty path, which has no tabs and no adapter set.
        if (perfectLineups.isEmpty())
            return;
        updateSelectedTab(index);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (index < perfectLineups.size()) {
            PerfectLineupJson lineup = perfectLineups.get(index);
            // The header names the slate and its game count in singular or plural, e.g. "Slate, 1
            // game" or "Slate, 4 games".
            ViewHelper.appendSpannable(mContext.getResources(), sb, String.format("%s, %d game%s\n", lineup.SlateName, lineup.GamesCount, lineup.GamesCount == 1 ? "" : "s"), UtilityHelper.getColor1ResourceId(mContext));
            // Second header line: points scored and projected to two decimals, followed by the
            // created time.
            ViewHelper.appendSpannable(mContext.getResources(), sb, String.format("%.2f FP scored, %.2f projected  %s", lineup.Scored, lineup.Projected, lineup.getCreatedTime()), .85f, UtilityHelper.getColor2ResourceId(mContext));
            lineupAdapter.setPerfectLineup(lineup, sportPeriod);
            rv.setAdapter(lineupAdapter);
        }
        else {
            // The Top Players header includes the number of lineups counted, e.g. "(5 lineups)".
            ViewHelper.appendSpannable(mContext.getResources(), sb, String.format("Players in the most perfect lineups (%d lineups)", perfectLineups.size()), UtilityHelper.getColor1ResourceId(mContext));
            rv.setAdapter(topPlayersAdapter);
        }
        tvTitle.setText(sb);
    }
}
