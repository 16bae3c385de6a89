/*
 * Shows a bottom sheet of best-ball depth charts for one team at a time, chosen from a grid of
 * team cells. initializeAndDisplay loads the team list from the shared PlayerDatabase, sets up the
 * dialog and its main list, and shows it. dObjectOnBeginDeploy builds the team grid and picks the
 * first team, and dObjectOnFinishedDeploy hides the spinner and fills the main list. The deploy
 * methods rely on the views and adapters stored by initializeAndDisplay, and every team change
 * goes through selectedTeamId and updateAdapterWithSelectedTeam.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.BestBallDepthChartsAdapter;
import com.nortaza.dailyfantasyshared.adapters.DepthChartTeamRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;

import java.util.ArrayList;
import java.util.List;

public class BestBallDepthChartDialog extends CustomBottomSheet {

    BestBallDepthChartsAdapter newAdapter = null;
    DepthChartTeamRecyclerAdapter teamAdapter = null;
    RecyclerView recyclerTeams = null;

    ProgressBar loadingDialog = null;
    SportPeriod sportPeriod = null;

    List<DepthChartTeamInfo> depthChartTeamInfoList = null;
    /**
     * Team whose depth chart is shown; it stays -1 when there are no teams to pick from.
     */
    int selectedTeamId = -1;

    public BestBallDepthChartDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {

        this.sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // Without a selected period the method returns before the dialog is set up or shown, so
        // the view and adapter fields stay null.
        if (sportPeriod == null) {
            return;
        }

        BestBallPlayerSalaryContainer salaryContainer = PlayerDatabase.getInstance().getBestBallSalaryContainer();
        if (salaryContainer != null) {
            depthChartTeamInfoList = salaryContainer.getDepthChartsDisp();
            // The list stays null when there is no salary container or it has no depth charts; the
            // first-team pick and updateAdapterWithSelectedTeam both check for that.
            if (depthChartTeamInfoList != null) {
                //Ensure no depth charts are visible
                for (DepthChartTeamInfo info : depthChartTeamInfoList) {
                    info.resetDepthChartVisibility();
                }
            }
        }

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTabSection(true);
        dialogObject.setTitle("Depth Charts");
        dialogObject.setTopButtonsVisible(false);
        dialogObject.setExtraRV(false);

        View baseView = dialogObject.getBaseView();
        loadingDialog = baseView.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        newAdapter = new BestBallDepthChartsAdapter(mContext);
        rv.setAdapter(newAdapter);

        // Only looked up here; its layout manager, adapter and visibility are set in
        // dObjectOnBeginDeploy.
        recyclerTeams = baseView.findViewById(R.id.recyclerSelection2);

        clearScrollingTabs(false);
        // Only this one tab is added, and dObjectOnTabSelected does nothing, so selecting it
        // leaves the content unchanged.
        addScrollingTab(0, String.format("pOwn"), false);

        show();

    }

    @Override
    public void dObjectOnBeginDeploy() {
        int screenWidth = getSheetWidth();
        int recContentWidth = (int) UtilityHelper.convertDpToPixel(45, mContext);
        // Integer division gives how many 45dp cells fit across the sheet, dropping the remainder;
        // for example a 1080 px sheet at 3 px per dp fits 1080 / 135 = 8 teams per row.
        int countPerRow = screenWidth / recContentWidth;

        GridLayoutManager gm = new GridLayoutManager(mContext, countPerRow);
        recyclerTeams.setVisibility(View.VISIBLE);

        teamAdapter = new DepthChartTeamRecyclerAdapter(null);
        recyclerTeams.setLayoutManager(gm);
        recyclerTeams.setAdapter(teamAdapter);

        // Each tap on a team records its id and rebuilds the main list with that team alone.
        teamAdapter.setCallback(new DepthChartTeamRecyclerAdapter.TeamClickedInterface() {
            @Override
            public void onTeamSelected(int teamId) {
                selectedTeamId = teamId;
                updateAdapterWithSelectedTeam();
            }
        });

        teamAdapter.setItems(depthChartTeamInfoList);
        // The first team in the list is selected by default and highlighted in the grid; with no
        // teams selectedTeamId keeps its earlier value.
        if (depthChartTeamInfoList != null && depthChartTeamInfoList.size() > 0) {
            selectedTeamId = depthChartTeamInfoList.get(0).TeamId;
            teamAdapter.setSelectedFilter(selectedTeamId);
        }
        teamAdapter.notifyDataSetChanged();


        // Hides the grid when the adapter reports no items, and shows it otherwise.
        if (teamAdapter.getItemCount() <= 0) {
            recyclerTeams.setVisibility(View.GONE);
        } else {
            recyclerTeams.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dObjectOnFinishedDeploy() {
        loadingDialog.setVisibility(View.GONE);
        // Fills the main list with the team chosen in dObjectOnBeginDeploy.
        updateAdapterWithSelectedTeam();
    }

    /**
     * Builds a list of at most one entry: the first team whose TeamId equals selectedTeamId, found
     * by a linear scan that stops at the match. If no team matches, such as when selectedTeamId is
     * still -1, the adapter gets an empty list and shows no depth chart.
     */
    private void updateAdapterWithSelectedTeam() {
        if (depthChartTeamInfoList == null) {
            return;
        }

        List<DepthChartTeamInfo> selectedInfoList = new ArrayList<>();
        for (DepthChartTeamInfo info : depthChartTeamInfoList) {
            if (info.TeamId == selectedTeamId) {
                selectedInfoList.add(info);
                break;
            }
        }
        newAdapter.setItems(selectedInfoList);
    }

    @Override
    public void dObjectOnTabSelected(int index) {

    }
}
