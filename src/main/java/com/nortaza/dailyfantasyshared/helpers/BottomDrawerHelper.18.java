package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build bottom sheets for lineups and players. Each method returns without
 * showing anything when createBottomSheet gives null.
 */
public class BottomDrawerHelper {

    /**
     * Shows one lineup in a sheet where its players can be switched. Any exception goes to
     * UtilityHelper.report, and the sheet is then not shown.
     */
    public static void showLineupDetails(final Activity activity, SportPeriod mSelectedPeriod, final SimpleLineupAdapter lineupAdapter, final Lineup lineup, final LineupSet lineupSet) {
        try {
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.lineup_single_view, 16);
            if (bottomSheet == null) return;
            DialogObject dialogObject = bottomSheet.getDialogObject();
            View baseView = dialogObject.getBaseView();

            // The spinner stays visible and the stats block stays hidden until onFinishedDeploy
            // swaps them.
            final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
            loadingDialog.setVisibility(View.VISIBLE);
            final LinearLayout llLineupStats = baseView.findViewById(R.id.llLineupStats);
            llLineupStats.setVisibility(View.GONE);

            final FrameLayout flContent = baseView.findViewById(R.id.flContent);

            RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
            rv.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rv.setLayoutManager(llm);

            // The row adapter is built here but attached to the list only in onFinishedDeploy,
            // after the spinner is hidden.
            final SimpleLineupRowAdapter mLUAdapter = new SimpleLineupRowAdapter(activity, lineupAdapter);

            TextView tvTotalPOwned = baseView.findViewById(R.id.tvTotalPOwned);
            TextView tvTotalSpent = baseView.findViewById(R.id.tvTotalSpent);
            final TextView tvTotalLeft = baseView.findViewById(R.id.tvTotalLeft);
            final TextView tvPerSlot = baseView.findViewById(R.id.tvPerSlot);
            final TextView tvTotalProjected = baseView.findViewById(R.id.tvTotalProjected);
            final TextView tvErrorMessage = baseView.findViewById(R.id.tvErrorMessage);

            // Only onBottomButtonSelected, onFinishedDeploy and onPDSalaryUpdateTick do anything.
            // The other callbacks are empty.
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onTabSelected(int position) {

                }

                @Override
                public void onBottomButtonSelected() {
                    bottomSheet.dismiss();
                }

                @Override
                public void onFilterSelected(int filterInt) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onViewSelectionMade(int selectorInt) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onSearchStringProcessed(String search) {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onBeginDeploy() {

                }

                // Order matters here: hide the spinner, show the stats, attach the adapter, load
                // the lineup, and only then fill the totals.
                @Override
                public void onFinishedDeploy() {

                    loadingDialog.setVisibility(View.GONE);

                    llLineupStats.setVisibility(View.VISIBLE);
                    rv.setAdapter(mLUAdapter);
                    mLUAdapter.setSwitchOnlyMode(true);

                    mLUAdapter.setLineupInfo(lineup,lineup.getSlate().LineupRequirements);
                    // Calls the tick handler directly so the totals are filled at once instead of
                    // waiting for the first salary tick.
                    onPDSalaryUpdateTick();
                    mLUAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
                        @Override
                        public void onLineupChanged(Lineup lineup) {
                            // Marks the set as changed only when a set was passed in.
                            if (lineupSet!=null)
                                lineupSet.setLineupSetChanged(true);
                            Integer cost = lineup.getCost();
                            double projection = lineup.getProjection();
                            lineup.getSalaryPerSlotRemaining();
                            double percentOwned = lineup.getTotalPercentOwned();
                            double predictedScore = lineup.getScored();
                            tvTotalPOwned.setText(String.format("$%d", cost));
                            tvTotalLeft.setText(String.format("%.2f", projection));
                            // Zero or negative ownership shows "-". For example, 12.345 shows as
                            // "12.3%".
                            if (percentOwned > 0)
                                tvPerSlot.setText(String.format("%.1f%%", percentOwned));
                            else
                                tvPerSlot.setText(String.format("-"));

                            if (predictedScore > 0)
                                tvTotalProjected.setText(String.format("%.2f", predictedScore));
                            else
                                tvTotalProjected.setText(String.format("-"));
                            // Refreshes the caller's lineup list so the row outside the sheet
                            // reflects the edit.
                            lineupAdapter.notifyDataSetChanged();
                            // A null result from verifyLineup hides the error line. Any text shows
                            // it.
                            String errorMessage = lineup.verifyLineup(null);
                            tvErrorMessage.setText(errorMessage);
                            tvErrorMessage.setVisibility(errorMessage==null ? View.GONE:View.VISIBLE);
                        }

                        @Override
                        public void onRowTapped(Lineup lineup, View view) {

                        }

                        @Override
                        public void onPlayerSwapped(SalaryInfo newPlayer, SalaryInfo originalPlayer) {
                            // Without an original player there is nothing to look up in other
                            // lineups.
                            if (originalPlayer==null)
                                return;
                            // Offer to apply the same swap to every other lineup in the set that holds this player
                            int otherMatchesCount = lineupSet.getPlayerAppearanceCount(originalPlayer.getSalaryId());
                            // Offers the global swap only when another lineup holds the player, a
                            // new player was chosen, and the two salary ids differ.
                            if (otherMatchesCount>0 && newPlayer!=null && newPlayer.getSalaryId()!=originalPlayer.getSalaryId()) {
                                new AlertDialog.Builder(activity)
                                        .setTitle("Global Swap Feature")
                                        .setMessage(String.format("Found %d other lineup(s) with %s, do you want to swap with %s?",otherMatchesCount, originalPlayer.getName(),newPlayer.getName()))
                                        .setNegativeButton("Swap Only This Lineup", new DialogInterface.OnClickListener() {
                                            // This choice leaves the other lineups untouched. The
                                            // dialog just closes.
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        })
                                        .setPositiveButton("Swap In All Lineups", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                int replacedCount = lineupSet.replacePlayers(originalPlayer.getSalaryId(), newPlayer);
                                                // For example, with 5 matches and 3 replaced, the
                                                // message adds "Failed to swap in 2 lineup(s)".
                                                String message = otherMatchesCount==replacedCount ?
                                                        String.format("Replaced %s with %s in %d lineup(s)", originalPlayer.getName(), newPlayer.getName(), replacedCount) :
                                                        String.format("Replaced %s with %s in %d lineup(s)\nFailed to swap in %d lineup(s)", originalPlayer.getName(), newPlayer.getName(), replacedCount, otherMatchesCount - replacedCount);
                                                AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                                                        .setTitle("Global Swap Result")
                                                        .setMessage(message)
                                                        .setNegativeButton("Close", null);

                                                // "View Failed" is offered only when some lineups
                                                // could not be swapped.
                                                if (otherMatchesCount != replacedCount) {
                                                    alert.setPositiveButton("View Failed", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // The controls are looked up in the hosting activity
                                                            // and may be absent. In that case only the sheet is
                                                            // dismissed. The search uses the original player's
                                                            // name, so it finds the lineups that still hold him.
                                                            FrameLayout llContent1Controls = activity.findViewById(R.id.llContent1Controls);
                                                            if (llContent1Controls != null) {
                                                                updateSearchToggleLite(activity, llContent1Controls, true, "Find Players", null, NavItemEnum.Lineups, originalPlayer.getName());
                                                            }
                                                            bottomSheet.dismiss();
                                                        }
                                                    });

                                                }
                                                alert.show();
                                                // Refreshes the parent list after a global swap
                                                // because other lineups may have changed.
                                                lineupAdapter.refreshParent();
                                            }
                                        })
                                        .show();
                            }
                        }

                        @Override
                        public void onSalaryUpdateTick() {

                        }
                    });
                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItem) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> mListMaster) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItem) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                // Recomputes the totals. This path uses the live projection, while onLineupChanged
                // uses getProjection.
                @Override
                public void onPDSalaryUpdateTick() {
                    Integer cost = lineup.getCost();
                    SlateJson mSelectedSlate = lineup.getSlate();
                    int salaryCap = mSelectedSlate.SalaryCap;
                    int salaryCapDefault = mSelectedSlate.SalaryCap;
                    double projection = lineup.getLiveProjection();
                    lineup.getSalaryPerSlotRemaining();
                    double percentOwned = lineup.getTotalPercentOwned();
                    double predictedScore = lineup.getScored();
                    tvTotalPOwned.setText(String.format("$%d", cost));
                    tvTotalLeft.setText(String.format("%.2f", projection));
                    if (percentOwned > 0)
                        tvPerSlot.setText(String.format("%.1f%%", percentOwned));
                    else
                        tvPerSlot.setText(String.format("-"));

                    if (predictedScore > 0)
                        tvTotalProjected.setText(String.format("%.2f", predictedScore));
                    else
                        tvTotalProjected.setText(String.format("-"));
                    String errorMessage = lineup.verifyLineup(null);
                    tvErrorMessage.setText(errorMessage);
                    tvErrorMessage.setVisibility(errorMessage==null ? View.GONE:View.VISIBLE);

                    // Refreshes the rows inside the sheet, not the caller's lineup list.
                    mLUAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onOtherDialogDismissed() {

                }
            });
            // Shown only after the adapter and callback are set up.
            bottomSheet.show();


        } catch (Exception e) {
            // Errors from building or wiring the sheet are reported, not rethrown.
            UtilityHelper.report(e);
        }
    }


    /**
     * Lets the user pick a replacement player from the selected period. A tap forwards the player
     * to playerSelectedCallback and closes the sheet. Unlike showLineupDetails, this method is not
     * wrapped in try/catch.
     */
    public static void showPlayerChooser(final Activity mContext, final String originalName, final SalaryRecyclerAdapter.SalaryItemClickedCallback playerSelectedCallback) {
        final CustomBottomSheet bottomSheet = createBottomSheet(mContext, R.layout.bottom_main_view, 15);
        if (bottomSheet == null) return;

        DialogObject dialogObject = bottomSheet.getDialogObject();
        if (dialogObject!=null) {
            dialogObject.setSearch(true);
            dialogObject.setTitle(String.format("Select a player to replace \"%s\"",originalName));
        }
        View baseView = dialogObject.getBaseView();

        View tabSection = bottomSheet.getTopControlSection();
        View llGenericButtons = tabSection.findViewById(R.id.llTopButtons);
        // Hides the top button row. The chooser uses only the search box.
        llGenericButtons.setVisibility(View.GONE);


        final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);

        final FrameLayout flContent = baseView.findViewById(R.id.flContent);


        // Single-element holder so the text watcher can update the current filter
        final String[] mPlayerNameFilter = {null};
        RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);

        final SalaryRecyclerAdapter mLiveScoreAdapter = new SalaryRecyclerAdapter(mContext,false);
        mLiveScoreAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onItemClicked(int index, SalaryInfo mSalaryInfo) {
                // The caller is notified before the sheet is dismissed.
                playerSelectedCallback.onItemClicked(index,mSalaryInfo);
                bottomSheet.dismiss();
            }

            @Override
            public void onSalaryItemAdded(SalaryInfo mSalaryInfo) {

            }

            @Override
            public void onSalaryItemRemoved() {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> mListStats) {

            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView mStatRecyclerView) {

            }
        });
        rv.setAdapter(mLiveScoreAdapter);

        if (bottomSheet != null) {
            final LinearLayout llSearchSome = bottomSheet.getLayoutSearch();
            final ImageView btClearPlayerName = llSearchSome.findViewById(R.id.btClearPlayerName);

            final EditText etPlayterSearch = llSearchSome.findViewById(R.id.etPlayerName);
            etPlayterSearch.setFocusable(true);
            btClearPlayerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text fires afterTextChanged, which hides the clear button and
                    // reruns the search with an empty filter.
                    etPlayterSearch.setText("");
                    UtilityHelper.HideKeyboard(mContext,etPlayterSearch);
                }
            });
            etPlayterSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                }
            });

            etPlayterSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The Editable's toString never yields null, so in practice only empty text
                    // hides the clear button. INVISIBLE keeps its space in the layout.
                    mPlayerNameFilter[0] = s.toString();
                    btClearPlayerName.setVisibility(mPlayerNameFilter[0] == null || mPlayerNameFilter[0].length() == 0 ? View.INVISIBLE : View.VISIBLE);

                    // Searches the period currently selected in PlayerDatabase on every text
                    // change.
                    List<SalaryInfo> mListSalary = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForNameSearch(mPlayerNameFilter[0]);
                    mLiveScoreAdapter.addCollection(mListSalary);
                    mLiveScoreAdapter.notifyDataSetChanged();


                }
            });
        }

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onFilterSelected(int filterInt) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onViewSelectionMade(int selectorInt) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onSearchStringProcessed(String search) {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onBeginDeploy() {
                // Clears the section tabs and shows the spinner. The content is sized to
                // mDisplayHeight so the sheet opens at full height before the data arrives.
                bottomSheet.setupSectionTabs(null,0,0,null,0,null, null, false);
                loadingDialog.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bottomSheet.mDisplayHeight);
                flContent.setLayoutParams(params);
            }

            @Override
            public void onFinishedDeploy() {
                try {
                    // Copies the period's salary array into a list that the adapter can take.
                    List<SalaryInfo> mListMini = new ArrayList<SalaryInfo>();

                    SlateJson mSelectedSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    SalaryInfo mListSalary[] = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryList();
                    List<SalaryInfo> mListMaster = new ArrayList<SalaryInfo>();

                    for (SalaryInfo mSalaryInfo : mListSalary) {
                        mListMaster.add(mSalaryInfo);
                    }
                    mListMini.addAll(mListMaster);

                    // Clears the adapter before adding, so a repeated deploy does not duplicate
                    // rows.
                    mLiveScoreAdapter.clear();
                    mLiveScoreAdapter.addCollection(mListMini);
                    mLiveScoreAdapter.setPeriod(mSelectedSlate.getSportPeriod());
                    mLiveScoreAdapter.salaryView = 1;
                    mLiveScoreAdapter.notifyDataSetChanged();
                    loadingDialog.setVisibility(View.GONE);

                    // With no players, the list is hidden and the no-content panel is shown
                    // instead. The image view is looked up but left as it is.
                    if (mListMini.size() == 0) {
                        rv.setVisibility(View.GONE);
                        LinearLayout llNoContent  = baseView.findViewById(R.id.llNoContent);
                        TextView tvNoContent1 = baseView.findViewById(R.id.tvNoContent1);
                        TextView tvNoContent2  = baseView.findViewById(R.id.tvNoContent2);
                        ImageView ivNoContent  = baseView.findViewById(R.id.ivNoContent);
                        llNoContent.setVisibility(View.VISIBLE);
                        tvNoContent1.setText("The data for this period is yet available. Check back shortly!");
                        tvNoContent2.setText("");
                        return;
                    }
                } catch (Exception e) {
                    // If an exception is thrown before the spinner is hidden, it stays visible and
                    // the error is only reported.
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> mListMaster) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }
        });
        // Shown last, after the adapter, the search box and the callback are all set up.
        bottomSheet.show();

    }

}
