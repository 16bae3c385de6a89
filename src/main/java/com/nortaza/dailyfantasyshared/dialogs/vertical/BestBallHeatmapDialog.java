/*
 * Shows a bottom sheet heatmap of teams in two tabs, regular season and playoffs, each ordering
 * teams from highest to lowest on its own field. initializeAndDisplay reads the best-ball salary
 * container from PlayerDatabase, sets up the dialog, list, adapter and scroll syncing, and shows
 * the sheet. dObjectOnFinishedDeploy copies the container's teams into teamSmallList and shows
 * them in season order, and dObjectOnTabSelected re-sorts that same list and tells the adapter
 * which tab is active.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.adapters.BestBallHeatmapItemAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BestBallHeatmapDialog extends CustomBottomSheet {

    BestBallHeatmapItemAdapter newAdapter = null;
    ProgressBar loadingDialog = null;
    BestBallPlayerSalaryContainer salData = null;
    /**
     * Working copy of the teams; deploy and tab handling both sort it in place before handing it
     * to the adapter.
     */
    List<TeamSmallJson> teamSmallList = new ArrayList<>();
    int selectedTabIndex = 0;

    public BestBallHeatmapDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        this.salData = PlayerDatabase.getInstance().getBestBallSalaryContainer();

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTabSection(true);
        dialogObject.setTitle("Games Heatmap");
        dialogObject.setScrollingTabsIncluded(true);
        dialogObject.setPositionSelector(false);
        dialogObject.setTopButtonsVisible(false);

        View baseView = dialogObject.getBaseView();
        loadingDialog = baseView.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        newAdapter = new BestBallHeatmapItemAdapter(mContext);
        rv.setAdapter(newAdapter);

        // One scroll listener and one touch listener are created here and given to every row's
        // stat recycler view, so all rows act on the same two instances.
        final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(newAdapter, rv);
        final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(newAdapter);

        newAdapter.setCallback(new BestBallHeatmapItemAdapter.ViewClickedInterface() {
            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView) {
                recyclerView.addOnItemTouchListener(itemTouchListener); //Sync up right horizontal and vertical scrolling together
                recyclerView.addOnScrollListener(onStatScrollListener); //Sync up headers horizontal and vertical scrolling together
            }
        });

        clearScrollingTabs(false);
        // Index 0 is the regular season and 1 the playoffs; dObjectOnTabSelected treats any index
        // other than 0 as playoffs.
        addScrollingTab(0, String.format("BestBall Regular Season"), false);
        addScrollingTab(1, String.format("BestBall Playoffs"), false);

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {

    }

    @Override
    public void dObjectOnFinishedDeploy() {
        loadingDialog.setVisibility(View.GONE);

        // Copying into the list means the sorts below reorder teamSmallList and not salData.Teams
        // itself.
        teamSmallList.addAll(salData.Teams);
        Collections.sort(teamSmallList, new Comparator<TeamSmallJson>() {
            @Override
            public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                // Arguments are reversed for descending order: with seasonImp 0.8 for o1 and 0.5
                // for o2, Double.compare(0.5, 0.8) is negative, so the 0.8 team comes first.
                return Double.compare(o2.seasonImp, o1.seasonImp);
            }
        });

        // false marks the regular-season view, matching the tab at index 0.
        newAdapter.setItems(teamSmallList, false);
    }

    @Override
    public void dObjectOnTabSelected(int index) {
        // The tab highlight is updated before the index is stored and the list re-sorted.
        updateSelectedTab(index);
        selectedTabIndex = index;
        if(index == 0){
            Collections.sort(teamSmallList, new Comparator<TeamSmallJson>() {
                @Override
                public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                    return Double.compare(o2.seasonImp, o1.seasonImp);
                }
            });
        }else{
            // Playoff tab uses the same descending order keyed on playoffsImp; Collections.sort is
            // stable, so teams with equal values keep the order left by the previous sort.
            Collections.sort(teamSmallList, new Comparator<TeamSmallJson>() {
                @Override
                public int compare(TeamSmallJson o1, TeamSmallJson o2) {
                    return Double.compare(o2.playoffsImp, o1.playoffsImp);
                }
            });
        }
        // The flag is true for every tab but the first, telling the adapter the playoff tab is
        // active.
        newAdapter.setItems(teamSmallList, selectedTabIndex != 0);
    }
}
