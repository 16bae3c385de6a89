package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.adapters.BestBallPlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * Every open bottom sheet dialog the player database callback forwards to. Each forwarder
     * walks this list with a for-each loop, so adding or removing a dialog from inside a forwarded
     * call throws ConcurrentModificationException.
     */
    private static List<DialogObject> mBottomSheetDialogs = new ArrayList<>();
    /**
     * Stays null until setPDCallback runs. Each call replaces it with a new instance, and all
     * instances forward to the same static dialog list.
     */
    static PlayerDatabase.SalaryInformationCallback playerDatabaseCallback = null;

    /**
     * Creates the player database callback, which passes updates on to every open bottom sheet dialog.
     */
    public static void setPDCallback() {
        // This only builds the callback; nothing in this method registers it with the player
        // database.
        playerDatabaseCallback = new PlayerDatabase.SalaryInformationCallback() {
            @Override
            public void onRefreshStarted() {

            }

            @Override
            public void onRefreshComplete() {

            }

            @Override
            public void onSalaryListUpdated(final List<SalaryInfo> mList) {
                // An empty list means the update reaches no one.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        dialogObject.onPDSalaryListUpdated(mList);
                    }
                }
            }

            @Override
            public void onBBListUpdated(final List<BestBallPlayerSalary> mBBList) {

            }

            @Override
            public void onSalaryValuesUpdated(final SalaryInfo salaryInfo) {
                // Only dialogs whose current salary has the same salary id are refreshed. Dialogs
                // with no salary are skipped.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null
                            && dialogObject.getSalary() != null
                            && dialogObject.getSalary().getSalaryId() == salaryInfo.getSalaryId()) {
                        // The salary is stored before the fragments and base view are refreshed,
                        // so anything that reads it back from the dialog sees the new values.
                        dialogObject.setSalary(salaryInfo);
                        // Standard player-details pages are refreshed first, then the base view,
                        // then the best-ball pages. A dialog can hold either adapter, so each one
                        // and each of its fragments is checked for null.
                        PlayerDetailsPagerAdapter adapter = dialogObject.getPlayerDetailsPagerAdapter();
                        if (adapter != null) {
                            if (adapter.getProjFrag() != null) {
                                adapter.getProjFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getPropFrag() != null) {
                                adapter.getPropFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getNewsFrag() != null) {
                                adapter.getNewsFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getChatFrag() != null) {
                                adapter.getChatFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getStatsFrag() != null) {
                                adapter.getStatsFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getMatchupFrag() != null) {
                                adapter.getMatchupFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                        }
                        // The base view's context is cast to Activity, so this throws
                        // ClassCastException if the sheet was inflated from any other context.
                        handlePlayerDetailsData((Activity) dialogObject.getBaseView().getContext(), salaryInfo, dialogObject.getBaseView(), 0);
                        BestBallPlayerDetailsPagerAdapter bbAdapter = dialogObject.getBBPlayerDetailsPagerAdapter();
                        if (bbAdapter != null) {
                            if (bbAdapter.getRecentFrag() != null) {
                                bbAdapter.getRecentFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (bbAdapter.getStatsFrag() != null) {
                                bbAdapter.getStatsFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (bbAdapter.getCareerFrag() != null) {
                                bbAdapter.getCareerFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (bbAdapter.getNewsFrag() != null) {
                                bbAdapter.getNewsFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (bbAdapter.getChatFrag() != null) {
                                bbAdapter.getChatFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSalaryUpdateTick() {
                // Unlike the salary-list forwarder, this loop calls every entry without a null
                // check.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDSalaryUpdateTick();
                }
            }

            @Override
            public void onSortModeUpdated() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        dialogObject.onPDSortModeUpdated();
                    }
                }
            }

            @Override
            public void onSportChanged() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    // Sport and period changes each get their own dialog hook.
                    dialogObject.onPlayerDatabaseUpdateSport();
                }
            }

            @Override
            public void onPeriodChanged() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPlayerDatabaseUpdatePeriod();
                }
            }

            @Override
            public void onBestBallPeriodChanged() {

            }

            @Override
            public void onSportsPopulated() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        // A populated sports list is passed on to the dialogs as a site update.
                        dialogObject.onPlayerDatabaseUpdateSite();
                    }
                }
            }

            @Override
            public void onPeriodPopulated() {

            }

            @Override
            public void onBestBallSiteChanged() {

            }

            @Override
            public void onPositionFilterChanged() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDUpdatePositionFilter();
                }
            }

            @Override
            public void onBetTypeFilterChanged() {

            }

            @Override
            public void onFiltersCleared() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDFiltersCleared();
                }
            }

            @Override
            public void onTopScoresUpdated() {

            }

            @Override
            public void onPlayerLoveHateChanged() {
                // The event carries no salary, so every open dialog is refreshed, not just one
                // player's.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        PlayerDetailsPagerAdapter adapter = dialogObject.getPlayerDetailsPagerAdapter();
                        if (adapter != null) {
                            if (adapter.getProjFrag() != null) {
                                adapter.getProjFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getPropFrag() != null) {
                                adapter.getPropFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getNewsFrag() != null) {
                                adapter.getNewsFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getChatFrag() != null) {
                                adapter.getChatFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getStatsFrag() != null) {
                                adapter.getStatsFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getMatchupFrag() != null) {
                                adapter.getMatchupFrag().onPlayerLoveHateChanged();
                            }
                        }
                        // Redraws with the dialog's own stored salary, since none comes with this
                        // event.
                        handlePlayerDetailsData((Activity) dialogObject.getBaseView().getContext(), dialogObject.getSalary(), dialogObject.getBaseView(), 0);
                        BestBallPlayerDetailsPagerAdapter bbAdapter = dialogObject.getBBPlayerDetailsPagerAdapter();
                        if (bbAdapter != null) {
                            if (bbAdapter.getRecentFrag() != null) {
                                bbAdapter.getRecentFrag().onPlayerLoveHateChanged();
                            }
                            if (bbAdapter.getStatsFrag() != null) {
                                bbAdapter.getStatsFrag().onPlayerLoveHateChanged();
                            }
                            if (bbAdapter.getCareerFrag() != null) {
                                bbAdapter.getCareerFrag().onPlayerLoveHateChanged();
                            }
                            if (bbAdapter.getNewsFrag() != null) {
                                bbAdapter.getNewsFrag().onPlayerLoveHateChanged();
                            }
                            if (bbAdapter.getChatFrag() != null) {
                                bbAdapter.getChatFrag().onPlayerLoveHateChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onMostLovedOrHatedUpdated(final boolean loved) {
                // The loved flag is not passed on; dialogs get the same call whichever list
                // changed.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDPlayerLoveHateChanged();
                }
            }

            @Override
            public void onNewsItemsUpdated(final NavItemEnum newsType) {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        dialogObject.onPDNewsItemsUpdated(newsType);
                    }
                }
            }

            @Override
            public void onFileLocationReceived(final Uri fileUri) {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        dialogObject.onPDFileLocationReceived(fileUri);
                    }
                }
            }

            @Override
            public void onUsersLineupsRetrieved() {

            }

            @Override
            public void onLineupsListUpdated(final List<Lineup> matchupLineups) {

            }

            @Override
            public void onPropWagerListUpdated(List<SportPropWagerJson> jsonList) {

            }

            @Override
            public void onPropQueryComplete() {

            }

            @Override
            public void onBannersUpdated() {

            }

            @Override
            public void onSalaryDetailsUpdated() {
                // All open dialogs are refreshed, with no match on salary id.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        PlayerDetailsPagerAdapter adapter = dialogObject.getPlayerDetailsPagerAdapter();
                        if (adapter != null) {
                            if (adapter.getProjFrag() != null) {
                                adapter.getProjFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getPropFrag() != null) {
                                adapter.getPropFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getNewsFrag() != null) {
                                adapter.getNewsFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getChatFrag() != null) {
                                adapter.getChatFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getStatsFrag() != null) {
                                adapter.getStatsFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getMatchupFrag() != null) {
                                adapter.getMatchupFrag().onSalaryDetailsUpdated();
                            }
                        }
                        // Called even when the dialog has no standard adapter, so the base view is
                        // redrawn either way.
                        handlePlayerDetailsData((Activity) dialogObject.getBaseView().getContext(), dialogObject.getSalary(), dialogObject.getBaseView(), 0);
                        // Best-ball dialogs are not refreshed fragment by fragment here. They get
                        // the whole-dialog salary data hook instead.
                        if (dialogObject.getBBPlayerDetailsPagerAdapter() != null) {
                            dialogObject.onPDSalaryDataUpdated();
                        }
                    }
                }
            }

            @Override
            public void onSalaryQueryComplete() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    // A finished salary query is passed on as a tick, the same call
                    // onSalaryUpdateTick makes.
                    dialogObject.onPDSalaryUpdateTick();
                }
            }

            @Override
            public void onSalaryDataUpdated() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDSalaryDataUpdated();
                }
            }

        };
    }


    /**
     * Implemented by the host of the bottom navigation so it can react when items are reordered or
     * selected.
     */
    public interface BottomNavCallback {
        void onNavReordered();

        void onNavSelected(NavItemEnum navEnum);
    }

    /**
     * Implemented by the host of a player search. scrollToTop returns the result list to its first
     * row, and playerSearchTimer receives the typed query.
     */
    public interface SearchCallback {
        void scrollToTop();

        void playerSearchTimer(String searchQuery);
    }


}
