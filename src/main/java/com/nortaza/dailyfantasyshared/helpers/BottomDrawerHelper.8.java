package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.BestBallContestRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailySiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodSelectorAdapter;
import com.nortaza.dailyfantasyshared.adapters.SiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SportBookRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.CombinedPeriodSlateGridDialog;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-drawer display methods: they build and show bottom sheets for
 * period, site, slate, contest and subscription selection.
 */
public class BottomDrawerHelper {

    // ==== FULL SELECTION DIALOGS =======================================================

    public static void showSlateGridStandaloneBottomDrawer(final Activity activity, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectionChangedCallback) {

        // Opens the slate grid on its own. A selected period and a selected slate are both
        // required; if either is missing, a toast is shown and nothing opens.
        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        if (selectedPeriod == null) {

            UtilityHelper.showCustomToast(activity, "Period is not yet set.");
            return;

        } else if (selectedPeriod.getSelectedSlate() == null) {

            UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
            return;
        }

        // The adapter receives every slate of the selected period, not just the selected one.
        SlateRecyclerAdapter slateAdapter = new SlateRecyclerAdapter(selectedPeriod.getSlates(), true);

        showSlateGrid(activity, slateAdapter, slateChangedCallback);
    }

    /**
     * Shows a two-column grid of all periods. Selecting one updates the stored period, the parent
     * callback and the top bar, then closes the sheet.
     */
    public static void showPeriodGrid(final Activity activity, final PeriodSelectorAdapter.SportPeriodSelectedInterface parentCallback) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 5);

        if (bottomSheet == null) return;

        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTitle("Select a period:");
        }

        final View baseView = dialogObject.getBaseView();

        FrameLayout flContent = (FrameLayout) baseView.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        // The period grid is built only once the deploy has finished. The spinner stays visible
        // until then.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
            }

            @Override
            public void onFinishedDeploy() {

                ViewHelper.getDialogScreenHeight(activity);
                UtilityHelper.convertDpToPixel(36, activity);

                List<SportPeriod> periods = PlayerDatabase.getInstance().getPeriods();

                PeriodRecyclerAdapter adapter = new PeriodRecyclerAdapter(periods);

                // Two columns for periods, while the contest grid below uses one.
                GridLayoutManager llm = new GridLayoutManager(activity, 2);

                rv.setLayoutManager(llm);
                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter);

                RecyclerView selectionBar = (RecyclerView) baseView.findViewById(R.id.recyclerSelection);
                selectionBar.setVisibility(View.GONE);

                adapter.setCallback(new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
                    @Override
                    public void onSportPeriodSelected(final SportPeriod period) {

                        List<SportPeriod> currentPeriods = PlayerDatabase.getInstance().getPeriods();

                        // If the period list is null or empty when a tap arrives, nothing is
                        // reported and the sheet stays open.
                        if (currentPeriods == null || currentPeriods.size() == 0) {
                            return;
                        }

                        // The period is switched only when a new period and a current selection
                        // both exist and their IDs differ. Tapping the period that is already
                        // selected skips the vibration and setSelectedPeriod, but the parent
                        // callback, the top bar update and the dismissal still run.
                        if (period != null && PlayerDatabase.getInstance().getSelectedPeriod() != null && PlayerDatabase.getInstance().getSelectedPeriod().getID() != period.getID()) {

                            VibrationHelper.vibratePhone(activity);
                            PlayerDatabase.getInstance().setSelectedPeriod(period, true);
                        }

                        if (parentCallback != null) {
                            parentCallback.onSportPeriodSelected(period);
                        }

                        updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                        // The sheet closes 100 ms after the tap, after the parent callback and the
                        // top bar update have already run.
                        rv.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                bottomSheet.dismiss();
                            }
                        }, 100);
                    }
                });

                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onTabSelected(int position) {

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
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterType) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> playerSalaries) {

            }

            @Override
            public void onViewSelectionMade(int viewTypeId) {

            }
        });

        bottomSheet.show();
    }

    /**
     * Shows sportsbooks and daily sites in one sheet. Each section has its own grid, three columns
     * wide, built from the same view IDs inside a different parent layout.
     */
    public static void showCombinedSiteAndSportsBookGrid(final Activity activity, final DailySiteRecyclerAdapter.SiteChangingCallback parentCallback) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.selection_site_and_sportsbooks, 9);

        if (bottomSheet == null) return;

        DialogObject dialogObject = bottomSheet.getDialogObject();

        final View baseView = dialogObject.getBaseView();

        LinearLayout llCombined = baseView.findViewById(R.id.llSportsbookSelectSection);

        FrameLayout flContent = (FrameLayout) llCombined.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        RecyclerView rv = (RecyclerView) llCombined.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        // The sportsbook grid gets a fixed height equal to the dialog screen height minus 261 dp.
        // For example, a dialog height of 1800 px at density 2.0 gives 1800 − 522 = 1278 px.
        int largestHeight = (int)(ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(261, activity));

        ViewGroup.LayoutParams rvLayoutParams = rv.getLayoutParams();
        rvLayoutParams.height = largestHeight;
        rv.setLayoutParams(rvLayoutParams);

        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        // The adapter starts with no books. It is filled only when a period is selected, so with
        // no selected period the grid stays empty.
        SportBookRecyclerAdapter sportBooksAdapter = new SportBookRecyclerAdapter(null, true);

        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(sportBooksAdapter);

        if (selectedPeriod != null) {

            sportBooksAdapter.setSportBooks(selectedPeriod.getMainPropSportBooks());
        }

        RecyclerView selectionBar = (RecyclerView) llCombined.findViewById(R.id.recyclerSelection);
        selectionBar.setVisibility(View.GONE);

        sportBooksAdapter.setCallback(new SportBookRecyclerAdapter.SportSelectedCallback() {
            @Override
            public void onSportBookSelected(final PropBetSportsbookJson sportBookSource) {

                updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                // Picking a sportsbook switches to the Props tab only when that tab is not already
                // active and the host is MainActivity. Unlike a site pick, it does not dismiss the
                // sheet.
                if (getActiveMode() != NavItemEnum.Props) {

                    if (activity instanceof MainActivity) {

                        ((MainActivity)activity).selectBottomNavItem(NavItemEnum.Props);
                        ((MainActivity)activity).displayFragment();
                    }
                }
            }
        });

        // flContent and rv are reused for the second section. Lookups go through llSiteSection so
        // they resolve to that section's views.
        LinearLayout llSiteSection = baseView.findViewById(R.id.llSiteSelectSection);

        flContent = (FrameLayout) llSiteSection.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        rv = (RecyclerView) llSiteSection.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        SiteRecyclerAdapter adapter = new SiteRecyclerAdapter(null, true);

        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        selectionBar = (RecyclerView) llSiteSection.findViewById(R.id.recyclerSelection);
        selectionBar.setVisibility(View.GONE);

        Boolean isGeneric = AppSpecificBase.getInstance().getIsGenericApp();

        List<DailySiteEnum> sites = new ArrayList<>();

        // The generic app lists all three sites. Otherwise only the site matching salarySiteId is
        // listed (1 DraftKings, 2 FanDuel, 4 Yahoo), and any other ID leaves the list empty.
        if (isGeneric) {

            sites.add(DailySiteEnum.DraftKings);
            sites.add(DailySiteEnum.FanDuel);
            sites.add(DailySiteEnum.Yahoo);

            AppSpecificBase.getInstance().getSalarySiteId();

        } else {

            int salarySiteId = AppSpecificBase.getInstance().getSalarySiteId();

            switch (salarySiteId) {

                case 1:

                    sites.add(DailySiteEnum.DraftKings);
                    break;

                case 2:

                    sites.add(DailySiteEnum.FanDuel);
                    break;

                case 4:

                    sites.add(DailySiteEnum.Yahoo);
                    break;

                default:
                    break;
            }
        }

        adapter.setSites(sites);

        adapter.setCallback(new DailySiteRecyclerAdapter.SiteChangingCallback() {
            @Override
            public void onSiteChanging(DailySiteEnum newSite) {

                // The new site is saved before the sport init data is queried.
                VibrationHelper.vibratePhone(activity);
                AppSpecificBase.getInstance().setSite(newSite.getNumericType());
                PlayerDatabase.getInstance().querySportInitData(false);

                // A site pick always ends on Projections (when hosted in MainActivity) and closes
                // the sheet.
                if (getActiveMode() != NavItemEnum.Projections) {

                    if (activity instanceof MainActivity) {

                        ((MainActivity)activity).selectBottomNavItem(NavItemEnum.Projections);
                        ((MainActivity)activity).displayFragment();
                    }
                }

                bottomSheet.dismiss();
            }
        });

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
                // The combined sheet expands fully as soon as deploy begins, without waiting for
                // the deploy to finish.
                bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onTabSelected(int position) {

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
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterType) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> playerSalaries) {

            }

            @Override
            public void onViewSelectionMade(int viewTypeId) {

            }
        });

        bottomSheet.show();
    }

    public static void showCombinedPeriodSlateGrid(final Activity activity, final PeriodSelectorAdapter.SportPeriodSelectedInterface periodCallback, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback) {

        // With no selected period this returns silently, unlike the standalone slate grid, which
        // shows a toast.
        if (PlayerDatabase.getInstance().getSelectedPeriod() == null) return;

        // This dialog does its own setup in initializeAndDisplay, so no DialogObject callback is
        // wired here.
        CustomBottomSheet bottomSheet = createBottomSheet(new CombinedPeriodSlateGridDialog(activity, periodCallback, slateChangedCallback), R.layout.selection_periods_and_slates, NavItemEnum.Games);

        if (bottomSheet == null) return;

        bottomSheet.initializeAndDisplay();

    }

    /**
     * Shows the best-ball contests one per row. The sheet opens immediately with the current list;
     * there is no deferred load.
     */
    public static void showBBContests(final Activity activity) {

        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 5);

        if (bottomSheet == null) return;

        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTitle("Select a contest:");
        }

        View baseView = dialogObject.getBaseView();

        FrameLayout flContent = (FrameLayout) baseView.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        ViewHelper.getDialogScreenHeight(activity);

        List<BestBallContest> contests = PlayerDatabase.getInstance().getBestBallContests();

        BestBallContestRecyclerAdapter adapter = new BestBallContestRecyclerAdapter(contests);

        GridLayoutManager glm = new GridLayoutManager(activity, 1);

        rv.setLayoutManager(glm);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        RecyclerView selectionBar = (RecyclerView) baseView.findViewById(R.id.recyclerSelection);
        selectionBar.setVisibility(View.GONE);

        adapter.setCallback(new BestBallContestRecyclerAdapter.BestBallContestSelectedInterface() {

            @Override
            public void onBestBallSelected(final BestBallContest contest) {

                List<BestBallContest> currentContests = PlayerDatabase.getInstance().getBestBallContests();

                // If the contest list is null or empty when a tap arrives, nothing is stored and
                // the sheet stays open.
                if (currentContests == null || currentContests.size() == 0) {
                    return;
                }

                // A contest is stored only when one is already selected (ID above zero) and the
                // tapped one differs. With no current selection the tap changes nothing, yet the
                // sheet still closes.
                if (contest != null && PlayerDatabase.getInstance().getSelectedBestBallContestId() > 0  && PlayerDatabase.getInstance().getSelectedBestBallContestId() != contest.Id) {

                    VibrationHelper.vibratePhone(activity);

                    PlayerDatabase.getInstance().setBestBallContestId(contest.Id);

                }

                // The sheet closes 100 ms after the tap, whether or not the selection changed.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        bottomSheet.dismiss();
                    }
                }, 100);
            }
        });

        bottomSheet.show();
    }

    /**
     * Builds the win-back offer sheet and returns it without calling show(), or returns null if no
     * sheet could be created. prodList needs at least two entries: index 0 is the special price
     * and index 1 the regular price. With fewer, get() throws IndexOutOfBoundsException.
     */
    public static CustomBottomSheet showSubscriptionOffer(Activity activity, List<String> prodList) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_subscription_offer, 12);

        if (bottomSheet == null) return null;

        final DialogObject dialogObject = bottomSheet.getDialogObject();

        // The sheet can't be dragged down or cancelled by back or outside touch, so the only ways
        // out are the two buttons.
        bottomSheet.getBehavior().setDraggable(false);
        bottomSheet.setCancelable(false);

        View baseView = dialogObject.getBaseView();

        TextView tvPrice = (TextView) baseView.findViewById(R.id.tvPrice);
        TextView tvPrice2 = (TextView) baseView.findViewById(R.id.tvPrice2);
        TextView tvSpecialOffer = (TextView) baseView.findViewById(R.id.tvSpecialOffer);
        TextView tvClose = (TextView) baseView.findViewById(R.id.tvClose);

        final String specialString = prodList.get(0);
        final String regularString = prodList.get(1);

        // With prodList ["$0.99", "$4.99"], tvPrice shows "$0.99" and the message ends "for $0.99
        // then $4.99".
        String regularMessageString = String.format("Get Pickwise Premium for %s then %s", specialString, regularString);

        tvPrice.setText(specialString);
        tvPrice2.setText(regularMessageString);

        Bundle bundle = new Bundle();
        // All three offer events share one event name. They differ only by the value: the special
        // price followed by /displayed, /accepted or /dismissed.
        bundle.putString("value", specialString + "/displayed");
        SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);

        tvSpecialOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accepting hands off to the dialog's bottom-button handler. The sheet is not
                // dismissed here, unlike the close button.
                dialogObject.onBottomButtonSelected();

                Bundle bundle = new Bundle();
                bundle.putString("value", specialString + "/accepted");
                SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("value", specialString + "/dismissed");
                SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);

                bottomSheet.dismiss();
            }
        });

        bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        return bottomSheet;
    }
}
