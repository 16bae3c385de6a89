/*
 * Builds a bottom sheet for querying a usage matrix on the selected sport period. The sheet has a
 * horizontal team selector, a vertical player list where players are toggled on or off the court,
 * four filter spinners (location, time, type, opponent) and a bottom button that runs the query.
 * initializeAndDisplay wires the views with a placeholder list and shows the sheet with a progress
 * bar. When the sheet reports it has finished deploying, dObjectOnFinishedDeploy sizes the content
 * and calls setupMatrixTab1. Every filter choice and player toggle lands in the
 * BasketballMatrixContainer stored on the period, and that period is the object each web request
 * is given. Picking a team fetches its players, and the button checks the on/off counts before
 * requesting statlines and opening the results drawer.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.MatrixOptionSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatrixPlayerRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatrixTeamRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixPlayer;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UsageMatrixDialog extends CustomBottomSheet {

    /**
     * Shown by initializeAndDisplay and hidden at the end of dObjectOnFinishedDeploy, so it covers
     * the gap between showing the sheet and building the matrix controls.
     */
    ProgressBar loadingDialog = null;
    FrameLayout flContent = null;
    /**
     * Player list; it first holds matrixAdapter and is switched to playersAdapter once
     * setupMatrixTab1 runs.
     */
    RecyclerView rv = null;
    RecyclerView rvSelection = null;
    /**
     * Placeholder built with a null container, so the list has an adapter before the period's
     * matrix is wired up.
     */
    MatrixPlayerRecyclerAdapter matrixAdapter = null;
    /**
     * The live player list, rebuilt from the period's container on every team change and player
     * update.
     */
    MatrixPlayerRecyclerAdapter playersAdapter = null;
    /**
     * Stays null until the team request completes, because it is only assigned inside that
     * request's callback.
     */
    MatrixTeamRecyclerAdapter teamRecyclerAdapter = null;
    /**
     * Only the query button touches these, and it checks each one for null before changing its
     * visibility or text.
     */
    TextView tvNoResults = null, tvQueryEmpty = null, tvLastQueryText = null;

    SportPeriod sportPeriod = null;

    public UsageMatrixDialog(Context context)
    {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {

        DialogObject obj = getDialogObject();
        obj.setTitle("Usage Matrix");
        obj.setTabSection(true);
        obj.setBottomButton(true);

        View v = obj.getBaseView();

        //Find any views we need & set them up
        flContent = v.findViewById(R.id.flContent);

        loadingDialog = v.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        rv = v.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL,
                false);
        rv.setLayoutManager(mLayoutManager);

        rvSelection = v.findViewById(R.id.recyclerSelection);
        rvSelection.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL,
                false);
        rvSelection.setLayoutManager(mLayoutManager3);

        //Set up the bottom tab stuff
        String[] tabTitles = new String[] {"Location", "Time", "Type", "Opp"};

        // Uses the currently selected period, but with no container, so it has nothing to list
        // yet.
        matrixAdapter = new MatrixPlayerRecyclerAdapter(null, PlayerDatabase.getInstance().getSelectedPeriod());
        rv.setAdapter(matrixAdapter);

        // Passes only the four tab titles and a true flag; all other arguments are null or zero.
        setupSectionTabs(null, 0, 0, null, 0, null, tabTitles, true);

        show(); //show immediately so they know something is loading
    }

    /**
     * Reads the selected period again here instead of the field, and captures it as a final local
     * so every listener below works on that same period object.
     */
    public void setupMatrixTab1()
    {
        // Spinner indices follow the titles: 0 is location, 1 is time period, 2 is game mode and 3
        // is opponent.
        Spinner spLocation = getSpinner(0);
        Spinner spTimePeriod = getSpinner(1);
        Spinner spGameMode = getSpinner(2);
        Spinner spOpposingTeam = getSpinner(3);
        TextView tvGetResults = getBottomButton();

        final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        BasketballMatrixContainer matrixCnt = sportPeriod.getMatrix();

        // A period without a matrix gets a new empty container stored back on it, so the
        // sportPeriod.getMatrix() reads below, such as the saved spinner indices, have a container
        // to use.
        if (matrixCnt == null)
        {
            matrixCnt = new BasketballMatrixContainer();
            sportPeriod.setMatrix(matrixCnt);
        }

        playersAdapter = new MatrixPlayerRecyclerAdapter(matrixCnt, sportPeriod);
        // Recolors the query button with the same rules the click handler checks, so its color
        // shows whether a click would pass. Example: 3 players on and 2 off gives green; 6 on
        // gives the disabled color; none on and none off also gives the disabled color. A player
        // with both flags set counts toward both tallies.
        playersAdapter.setItemClickedCallback(new MatrixPlayerRecyclerAdapter.MatrixPlayerCallback() {
            @Override
            public void onPlayerToggled() {

                try {
                    if (sportPeriod != null) {

                        BasketballMatrixContainer cnt = sportPeriod.getMatrix();

                        if (cnt != null) {

                            List<BasketballLineupMatrixPlayer> players = cnt.getPlayersFromSelectedTeam();

                            // With a null or empty player list the button keeps whatever color it
                            // already had.
                            if (players != null && players.size() != 0) {

                                int intNumCount = 0;
                                int outNumCount = 0;
                                for(BasketballLineupMatrixPlayer player : players)
                                {
                                    if (player.isOn) intNumCount++;
                                    if (player.isOff) outNumCount++;
                                }

                                if (outNumCount == 0 && intNumCount == 0)
                                {
                                    UtilityHelper.ApplyBackgroundColorFilter(mContext, UtilityHelper.getColor8ResourceId(mContext),
                                            tvGetResults); //disable
                                }
                                else if (intNumCount > 5)
                                {
                                    UtilityHelper.ApplyBackgroundColorFilter(mContext, UtilityHelper.getColor8ResourceId(mContext),
                                            tvGetResults); //disable
                                }
                                else
                                {
                                    UtilityHelper.ApplyBackgroundColorFilter(mContext, R.color.v95_green, tvGetResults);
                                }
                            }
                        }
                    }
                }
                catch(Exception ex) { UtilityHelper.report(ex); }
            }
        });
        // A fresh layout manager and the real adapter replace the placeholder set up in
        // initializeAndDisplay.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setAdapter(playersAdapter);

        List<String> lstLocationOptions = new ArrayList<String>();
        lstLocationOptions.add("ALL");
        lstLocationOptions.add("Home");
        lstLocationOptions.add("Away");

        MatrixOptionSpinnerAdapter lcAdapter = new MatrixOptionSpinnerAdapter(lstLocationOptions);
        spLocation.setAdapter(lcAdapter);
        // Restores the saved index so a reopened sheet shows the earlier choice. The listener
        // writes each new position back into the container.
        spLocation.setSelection(sportPeriod.getMatrix().mSelectedLocation);
        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    BasketballMatrixContainer cnt = sportPeriod.getMatrix();

                    if (cnt != null) {
                        cnt.mSelectedLocation = position;
                    }
                }
                catch(Exception ex) { UtilityHelper.report(ex); }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each index is stored as is in mSelectionTimePeriod: 0 is this season, 1 is last two
        // seasons, 2 is last month and 3 is last two months.
        List<String> lstTimeFrameOptions = new ArrayList<String>();
        lstTimeFrameOptions.add("This Season");
        lstTimeFrameOptions.add("Last 2 Seasons");
        lstTimeFrameOptions.add("Last Month");
        lstTimeFrameOptions.add("Last 2 Months");
        MatrixOptionSpinnerAdapter tfAdapter = new MatrixOptionSpinnerAdapter(lstTimeFrameOptions);
        spTimePeriod.setAdapter(tfAdapter);
        spTimePeriod.setSelection(sportPeriod.getMatrix().mSelectionTimePeriod);
        spTimePeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    BasketballMatrixContainer cnt = sportPeriod.getMatrix();

                    if (cnt != null) {
                        cnt.mSelectionTimePeriod = position;
                    }
                }
                catch(Exception ex) { UtilityHelper.report(ex); }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Two choices, so mSelectedGameMode is 0 for whole game or 1 for court time.
        List<String> lstGameModeOptions = new ArrayList<String>();
        lstGameModeOptions.add("Whole Game");
        lstGameModeOptions.add("Court Time");
        MatrixOptionSpinnerAdapter gmAdapter = new MatrixOptionSpinnerAdapter(lstGameModeOptions);
        spGameMode.setAdapter(gmAdapter);
        spGameMode.setSelection(sportPeriod.getMatrix().mSelectedGameMode);
        spGameMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    BasketballMatrixContainer cnt = sportPeriod.getMatrix();

                    if (cnt != null) {
                        cnt.mSelectedGameMode = position;
                    }
                }
                catch(Exception ex) { UtilityHelper.report(ex); }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Registers handlers on the container: a team change triggers a player fetch, and a player
        // update only redraws the list.
        sportPeriod.getMatrix().setCallback(new BasketballMatrixContainer.MatrixContainerCallback() {
            @Override
            public void onTeamSelectionChanged(BasketballLineupMatrixTeam team) {

                try {
                    // Empties the list before the request, so the previous team's players are not
                    // shown while the new ones load.
                    playersAdapter.clearPlayers();
                    playersAdapter.notifyDataSetChanged();

                    WebRequests.GetUsageMatrixPlayers(mContext, sportPeriod, team,
                            new FutureCallback<List<BasketballLineupMatrixPlayer>>() {
                                @Override
                                public void onCompleted(Exception e, List<BasketballLineupMatrixPlayer> result) {
                                    // A failed request shows a message. The result is not read;
                                    // the list is rebuilt from whatever the container holds when
                                    // the request completes.
                                    if (e != null) {
                                        UtilityHelper.report(e);
                                        UtilityHelper.showCustomToast(mContext, "Error getting player list - try again.");
                                    }
                                    // Runs on both success and failure, so after an error the list
                                    // shows whatever the container still holds.
                                    playersAdapter.refreshMatrix(sportPeriod.getMatrix());
                                    playersAdapter.notifyDataSetChanged();
                                }
                            });
                }
                catch(Exception ex) { UtilityHelper.report(ex); }
            }

            @Override
            public void onPlayersUpdated() {

                try {
                    // Reads the container again instead of keeping a copy, so the adapter always
                    // reflects the current toggles.
                    playersAdapter.refreshMatrix(sportPeriod.getMatrix());
                    playersAdapter.notifyDataSetChanged();
                }
                catch(Exception ex) { UtilityHelper.report(ex); }
            }
        });

        //Set up team adapter - pull the list from the server, fill the team recycler selection,
        //and fill the opposing team spinner
        WebRequests.GetUsageMatrixTeams(mContext, sportPeriod,
                new FutureCallback<List<BasketballLineupMatrixTeam>>() {
                    // Runs whether or not the request failed. If result is null, the loop throws
                    // and the catch reports it; by then the team adapter is already installed but
                    // the opponent spinner has no adapter yet.
                    @Override
                    public void onCompleted(Exception e, List<BasketballLineupMatrixTeam> result) {

                        try {
                            // The team adapter is built from the container, not from result, so it
                            // shows whatever teams the container holds when the request completes.
                            MatrixTeamRecyclerAdapter adapter = new MatrixTeamRecyclerAdapter(sportPeriod.getMatrix());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,
                                    LinearLayoutManager.HORIZONTAL,
                                    false);
                            rvSelection.setLayoutManager(mLayoutManager);
                            rvSelection.setAdapter(adapter);

                            teamRecyclerAdapter = adapter;

                            // Keeps labels and team ids at matching indices, with id 0 standing
                            // for ALL. Example: teams ABC (id 2) and XYZ (id 14) give labels ALL,
                            // vs ABC, vs XYZ and ids 0, 2, 14; choosing position 2 sets
                            // mSelectedOpponentId to 14.
                            List<String> lstList = new ArrayList<String>();
                            List<Integer> lstIntList = new ArrayList<Integer>();
                            lstList.add("ALL");
                            lstIntList.add(0);
                            for (BasketballLineupMatrixTeam team : result) {
                                lstList.add(String.format("vs %s", team.Abbreviation));
                                lstIntList.add(team.TeamId);
                            }
                            MatrixOptionSpinnerAdapter oppAdapter = new MatrixOptionSpinnerAdapter(lstList);
                            spOpposingTeam.setAdapter(oppAdapter);
                            // Always resets to ALL; unlike the other three spinners, it is not
                            // restored from the container's saved value.
                            spOpposingTeam.setSelection(0);
                            spOpposingTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // Looks up the id by spinner position in the parallel list,
                                    // not by label.
                                    sportPeriod.getMatrix().mSelectedOpponentId = lstIntList.get(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        catch(Exception ex) { UtilityHelper.report(ex); }
                    }
                });



        //Set up the run query button
        tvGetResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Checks run cheapest first and each one returns early with its own toast, so
                    // no request goes out on a bad setup.
                    if (sportPeriod == null) {
                        UtilityHelper.showCustomToast(mContext, "Period not set - try again.");
                        return;
                    }

                    BasketballMatrixContainer cnt = sportPeriod.getMatrix();

                    if (cnt == null) {
                        UtilityHelper.showCustomToast(mContext, "Error getting matrix - try again.");
                        return;
                    }

                    // Only players from the selected team count, so a click before any team's
                    // players have loaded stops here.
                    List<BasketballLineupMatrixPlayer> players = cnt.getPlayersFromSelectedTeam();

                    if (players == null || players.size() == 0) {
                        UtilityHelper.showCustomToast(mContext, "Error getting player list - try again.");
                        return;
                    }

                    // Same tally as the toggle callback: at least one player must be marked, and
                    // at most 5 may be on. Example: 0 on and 3 off passes; 6 on and 0 off is
                    // rejected with the maximum-of-5 message.
                    int intNumCount = 0;
                    int outNumCount = 0;
                    for (BasketballLineupMatrixPlayer player : players) {
                        if (player.isOn) intNumCount++;
                        if (player.isOff) outNumCount++;
                    }

                    if (outNumCount == 0 && intNumCount == 0) {
                        UtilityHelper.showCustomToast(mContext, "You must set at least one player to be ON or OFF the court.");
                        return;
                    } else if (intNumCount > 5) {
                        UtilityHelper.showCustomToast(mContext, "There can only be a maximum of 5 players ON the court at any given time.");
                        return;
                    }

                    // Clears the earlier result messages and shows a running state before the
                    // request starts.
                    if (tvNoResults != null) {
                        tvNoResults.setVisibility(View.GONE);
                    }
                    if (tvLastQueryText != null) {
                        tvLastQueryText.setText("Running query...");
                    }
                    if (tvQueryEmpty != null) {
                        tvQueryEmpty.setVisibility(View.GONE);
                    }

                    // The drawer opens only when the request succeeded. The statline result is
                    // not read here.
                    WebRequests.GetUsageMatrixStatlines(mContext, sportPeriod, new FutureCallback<BasketballLineupMatrixStatLines>() {
                        @Override
                        public void onCompleted(Exception e, BasketballLineupMatrixStatLines result) {

                            // On failure the drawer stays closed and the running text stays as it
                            // is.
                            if (e != null) {
                                UtilityHelper.report(e);
                                UtilityHelper.showCustomToast(mContext, "Error getting results - try again.");
                                return;
                            }

                            //Show the usage matrix results in the bottom drawer
                            BottomDrawerHelper.showUsageMatrixResults((Activity) mContext);
                        }
                    });
                }
                catch(Exception ex) { UtilityHelper.report(ex); }
            }
        });
    }

    @Override
    public void dObjectOnFinishedDeploy() {

        // Subtracts an 80dp header and bottom allowance from the display height to size the
        // content. Example: if 80dp converts to 240 pixels, a 2000 pixel display gives a content
        // height of 1760 pixels.
        int offFromTop = (int) UtilityHelper.convertDpToPixel(80, mContext); //header + bottom offset
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mDisplayHeight - offFromTop);
        flContent.setLayoutParams(params);

        // The matrix controls are built only after the sheet has deployed and the content has its
        // size.
        setupMatrixTab1();

        // Hidden once setup returns, even though the team request started in setupMatrixTab1 may
        // still be pending.
        loadingDialog.setVisibility(View.GONE);
    }

    @Override
    public void dObjectOnTabSelected(int which) {

        // Hands tab switching to the base sheet; this dialog adds nothing of its own per tab.
        updateSelectedTab(which);
    }
}
