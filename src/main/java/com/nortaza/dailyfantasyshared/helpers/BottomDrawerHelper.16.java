package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.DVOAGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PropsTeamSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.StackFinderDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.StartingLineupsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.UsageMatrixDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.UsageMatrixResultsDialog;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.List;

/**
 * Static helpers that build and show bottom sheets. Every method returns without showing anything
 * if createBottomSheet gives null.
 */
public class BottomDrawerHelper {

    /**
     * Shows the game filter list with two "all" check boxes: cbInSlate covers the slate games and
     * cbInPeriod covers the whole period. Both box states come from dvoaRootJson, so the caller's
     * callback must update that same object for the boxes to stay in step.
     */
    public static void showDVOAGameSelector(final Activity activity, DVOARootJson rootJson, final DVOAGameRecyclerAdapter.GameSelectedInterface gameSelectedCallback) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // Without a selected period or root data there is nothing to list, so the sheet is never
        // created.
        if (period == null || rootJson == null) {
            return;
        }
        final DVOARootJson dvoaRootJson = rootJson;
        List<GameInfo> gameInfos = rootJson.getAllGames();
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_gamefilter_dvoa, 313);
        if (bottomSheet == null) {
            return;
        }
        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTitle("Games");
            dialogObject.setTabSection(false);
        }

        View baseView = dialogObject.getBaseView();
        final RecyclerView recyclerView = baseView.findViewById(R.id.recyclerViewGames);
        final CheckBox cbInSlate = baseView.findViewById(R.id.cbInSlate);
        final CheckBox cbInPeriod = baseView.findViewById(R.id.cbInPeriod);

        DVOAGameRecyclerAdapter adapter = new DVOAGameRecyclerAdapter(period);
        // The list takes the dialog height minus the space for the header and check boxes
        int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(151, activity));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        adapter.setGames(gameInfos);

        // The listener is detached before setChecked because CompoundButton fires its listener
        // when the state changes. Otherwise this initial sync would call onAllGamesChecked and
        // select or clear every game. It is attached again afterwards.
        cbInSlate.setOnCheckedChangeListener(null);
        cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
        cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (gameSelectedCallback != null) {
                    gameSelectedCallback.onAllGamesChecked(b, true);
                }
                // The bulk change is made through the caller's callback, not the adapter. A full
                // refresh is needed because the adapter is not told which rows changed.
                adapter.notifyDataSetChanged();
            }
        });

        cbInPeriod.setOnCheckedChangeListener(null);
        cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
        cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (gameSelectedCallback != null) {
                    gameSelectedCallback.onAllGamesChecked(b, false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Forwards each row change to the caller. It then re-syncs both "all" boxes, because a
        // single toggle can make the whole set selected or break it.
        adapter.setOnGameStatusChangedCallback(new DVOAGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo game, boolean home) {
                if (gameSelectedCallback != null) {
                    gameSelectedCallback.onCheckChanged(game, home);
                }
                // The listener is detached here for the same reason as the initial sync. A
                // programmatic uncheck after one game is cleared would otherwise clear every game.
                // These listeners must stay identical to the ones set above.
                cbInSlate.setOnCheckedChangeListener(null);
                cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
                cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (gameSelectedCallback != null) {
                            gameSelectedCallback.onAllGamesChecked(b, true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                cbInPeriod.setOnCheckedChangeListener(null);
                cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
                cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (gameSelectedCallback != null) {
                            gameSelectedCallback.onAllGamesChecked(b, false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onGameRowSelected(GameInfo gameInfo) {
                if (gameSelectedCallback != null) {
                    gameSelectedCallback.onGameRowSelected(gameInfo);
                }
                cbInSlate.setOnCheckedChangeListener(null);
                cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
                cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (gameSelectedCallback != null) {
                            gameSelectedCallback.onAllGamesChecked(b, true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                cbInPeriod.setOnCheckedChangeListener(null);
                cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
                cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (gameSelectedCallback != null) {
                            gameSelectedCallback.onAllGamesChecked(b, false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            // The "all" boxes drive bulk changes through their own listeners, so nothing is done
            // when the adapter reports one.
            @Override
            public void onAllGamesChecked(boolean checked, final boolean isSlate) {

            }
        });

        bottomSheet.show();
    }

    /**
     * Shows the slates in a grid. When one is picked, it becomes the period's selected slate, the
     * caller is told, and the sheet closes.
     */
    public static void showSlateGrid(Activity activity, SlateRecyclerAdapter adapter, final SlateRecyclerAdapter.SlateSelectedInterface callback) {

        // The adapter is passed in and outlives this sheet, so it is kept here for restoring its
        // callback on dismiss.
        final SlateRecyclerAdapter sAdapter = adapter;

        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 21);
        if (bottomSheet == null) {
            return;
        }
        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTitle("Select a slate:");
        }

        final View baseView = dialogObject.getBaseView();
        FrameLayout flContent = baseView.findViewById(R.id.flContent);
        int colorid = UtilityHelper.getPrimaryColorResourceId(activity);
        flContent.setBackgroundResource(colorid);

        final RecyclerView recyclerView = baseView.findViewById(R.id.recyclerViewAll);

        recyclerView.setVisibility(View.VISIBLE);
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // Nascar and Golf slates are listed one per row, and every other sport uses three columns.
        // The same flag sets the adapter's grid mode so item layout matches the span count.
        boolean isClassic = period.getSport() == SportType.Nascar || period.getSport() == SportType.Golf;
        int spanCount = isClassic ? 1 : 3;
        GridLayoutManager grid = new GridLayoutManager(activity, spanCount);
        adapter.setGridMode(isClassic);
        recyclerView.setLayoutManager(grid);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        RecyclerView selectionRecycler = baseView.findViewById(R.id.recyclerSelection);
        selectionRecycler.setVisibility(View.GONE);

        // This replaces the caller's callback on the shared adapter for as long as the sheet is
        // open. The wrapper also stores the slate and closes the sheet.
        adapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slate) {
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                if (period != null) {
                    // The slate is stored on the period before the caller and updateTopUI run, so
                    // both read the new selection.
                    period.setSelectedSlate(slate, true, true);
                }
                if (callback != null) {
                    callback.onSlateSelected(slate);
                }

                updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                final CustomBottomSheet sheet = bottomSheet;
                // The sheet closes 100 ms after the selection instead of inside the click handler.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sheet.dismiss();
                    }
                }, 100);
            }
        });
        // Only onDismissCompleted matters here. The other events are ignored by this sheet.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onBeginDeploy() {

            }

            @Override
            public void onViewSelectionMade(int position) {

            }

            @Override
            public void onFilterSelected(int position) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfos) {

            }

            @Override
            public void onDismissCompleted() {
                // Puts the caller's callback back on the adapter. Without this, later selections
                // from another screen would still go through the wrapper and try to dismiss this
                // closed sheet.
                sAdapter.setOnSlateSelectedCallback(callback);
            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onFileLocationReceived(Uri uri) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFinishedDeploy() {

            }
        });
        bottomSheet.show();
    }

    /**
     * This and the following helpers hand a prepared dialog and its nav item to createBottomSheet.
     * The dialog sets up its own content in initializeAndDisplay.
     */
    public static void showPropTeamsGrid(Activity activity, SportPeriod period) {

        PropsTeamSelectorDialog selectorDialog = new PropsTeamSelectorDialog(activity, period);
        CustomBottomSheet bottomSheet = createBottomSheet(selectorDialog, R.layout.dialog_gamefilterbottom, NavItemEnum.Games);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showStartingLineups(Activity activity, DailyDashboardGame dailyGame) {
        StartingLineupsDialog dialog = new StartingLineupsDialog(activity, dailyGame);
        CustomBottomSheet bottomSheet = createBottomSheet(dialog, R.layout.bottom_main_view, NavItemEnum.StartingLineups);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showStackFinderDialog(Activity activity) {
        StackFinderDialog dialog = new StackFinderDialog(activity);
        CustomBottomSheet bottomSheet = createBottomSheet(dialog, R.layout.dialog_stackfinder, NavItemEnum.Snaps);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showUsageMatrix(Activity activity) {
        UsageMatrixDialog dialog = new UsageMatrixDialog(activity);
        CustomBottomSheet bottomSheet = createBottomSheet(dialog, R.layout.bottom_main_view, NavItemEnum.Snaps);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showUsageMatrixResults(Activity activity) {
        // Failures are reported instead of thrown, so a broken dialog never crashes the calling
        // screen.
        try {
            // The results dialog needs a selected period. Without one the user gets a message and
            // no sheet opens.
            if (PlayerDatabase.getInstance().getSelectedPeriod() == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }

            UsageMatrixResultsDialog dialog = new UsageMatrixResultsDialog(activity);
            CustomBottomSheet bottomSheet = createBottomSheet(dialog, R.layout.dialog_usagematrix, NavItemEnum.SalaryComparison);
            if (bottomSheet == null) {
                return;
            }
            bottomSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Lets the user pick a lineup generation model. It requires both a selected period and a
     * selected slate, and shows a message naming whichever one is missing.
     */
    public static void showLineupsModel(Activity activity, LineupGenerationMethod selectedGenModel, final LineGenModelsAdapter.LineGenModelCallback callback) {
        try {
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }
            SlateJson slate = period.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }
            CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 46);
            if (bottomSheet == null) {
                return;
            }

            DialogObject dialogObject = bottomSheet.getDialogObject();

            dialogObject.setTitle("Models");

            View baseView = dialogObject.getBaseView();
            final RecyclerView recyclerView = baseView.findViewById(R.id.recyclerModels);

            LineGenModelsAdapter adapter = new LineGenModelsAdapter();
            adapter.setSelectedMethod(selectedGenModel);
            adapter.setPeriod(period);
            // The list fills the dialog height minus 50dp. For example, on a density-3 screen 50dp
            // is 150px, so a 1800px dialog leaves a 1650px list. The -1 width is MATCH_PARENT.
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(50.0F, activity));
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Picking a model reports it to the caller and closes the sheet right away, so only
            // one choice is made per opening.
            adapter.setCallback(new LineGenModelsAdapter.LineGenModelCallback() {
                @Override
                public void onModelChanged(LineupGenerationMethod genModel) {
                    callback.onModelChanged(genModel);
                    bottomSheet.dismiss();
                }
            });

            bottomSheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

}
