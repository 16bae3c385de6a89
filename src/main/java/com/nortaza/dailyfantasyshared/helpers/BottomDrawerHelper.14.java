package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBasketballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.TeamDefDialog;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * Opens the matchup bottom sheet for the selected period. The list adapter, header sync and
     * position filters are all built once the sheet has finished deploying.
     */
    public static void showMatchups(final Activity activity) {
        // A matchup query already in progress stops the sheet from opening and shows a toast.
        if(PlayerDatabase.getInstance().isQueryingDailyMatchup()) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportType sport = sportPeriod != null ? sportPeriod.getSport() : SportType.None;
        DailyMatchupBase dailyMatchup = sportPeriod != null ? sportPeriod.getDailyMatchup() : null;
        final List<String> additionalCategoryViews = new ArrayList<>();

        // With no period or no sport, the method returns without any message.
        if(sportPeriod == null || sport == SportType.None) {
            return;
        }

        final LinearLayoutManager rvLayoutDailyMatchup;
        final LinearLayoutManager rvLayoutHorizontalStats;
        final LinearLayoutManager rvLayoutHorizontalCategories;

        // A null sheet means nothing can be shown, so the method stops here.
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 23);
        if(bottomSheet == null) {
            return;
        }

        ////////////////////
        /// Callbacks
        ////////////////////

        DialogObject dialogObject = bottomSheet.getDialogObject();
        if(dialogObject != null) {
            dialogObject.setSearch(true);
            dialogObject.setTitle("Matchups");
            dialogObject.setPositionSelector(true);
            dialogObject.setTabSection(true);
            dialogObject.setTopButtonsVisible(false);
        }

        View v = dialogObject.getBaseView();

        final FrameLayout frameLayout = v.findViewById(R.id.flContent);
        final ProgressBar progressBar = v.findViewById(R.id.loadingDialog);
        final RecyclerView rv = v.findViewById(R.id.recyclerViewAll);
        final RecyclerView rvStat = v.findViewById(R.id.recyclerSelection);
        final RecyclerView rvStatCategories = v.findViewById(R.id.recyclerSelection2);

        // Each RecyclerView needs its own LayoutManager instance, because one manager cannot be
        // attached to two RecyclerViews. The names cross over: rvStatCategories gets
        // rvLayoutHorizontalStats and rvStat gets rvLayoutHorizontalCategories.
        rvLayoutDailyMatchup = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvLayoutHorizontalStats = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvLayoutHorizontalCategories = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        int paddingLeft = (int)UtilityHelper.convertDpToPixel(20, activity);
        int paddingRight = (int)UtilityHelper.convertDpToPixel(5, activity);
        int topPadding = sport == SportType.Baseball ? (int)UtilityHelper.convertDpToPixel(42, activity) : (int)UtilityHelper.convertDpToPixel(-10, activity);
        int rvMarginTop = (int)UtilityHelper.convertDpToPixel(-46, activity);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)frameLayout.getLayoutParams();
        frameLayout.setLayoutParams(params);

        progressBar.setVisibility(View.VISIBLE);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(rvLayoutDailyMatchup);

        // Both header rows above the list are used only for baseball and are hidden for other
        // sports.
        rvStatCategories.setVisibility(sport == SportType.Baseball ? View.VISIBLE : View.GONE);
        rvStatCategories.setLayoutManager(rvLayoutHorizontalStats);
        // setPadding takes left, top, right, bottom, so paddingLeft is applied here as top
        // padding.
        rvStatCategories.setPadding(0, paddingLeft, paddingRight, 0);
        rvStatCategories.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout.LayoutParams catParams = (LinearLayout.LayoutParams)rvStatCategories.getLayoutParams();
        // The margin is changed in place without setLayoutParams. The sheet is not shown until the
        // end of this method, so the change applies at its first layout.
        catParams.setMargins(0, rvMarginTop, 0, 0);

        rvStat.setVisibility(sport == SportType.Baseball ? View.VISIBLE : View.GONE);
        int widthPx = (int)UtilityHelper.convertDpToPixel(5, activity);
        rvStat.setPadding(0, 0, widthPx, 0);
        rvStat.setClipToPadding(false);
        rvStat.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvStat.setLayoutManager(rvLayoutHorizontalCategories);

        StatCategoryAdapter mStatCatAdapter;
        v95_StatAdapter headerStatAdapter;

        headerStatAdapter = new v95_StatAdapter(activity, false);
        headerStatAdapter.setShowValue(false);
        headerStatAdapter.setBubbleMode(false);
        headerStatAdapter.setMatchColumnForHighlight(true);
        headerStatAdapter.setStatNameHeightDp(16);
        headerStatAdapter.setTotalHeightDp(26);
        headerStatAdapter.setBackgroundOverrideColor(R.color.transparent);
        rvStatCategories.setAdapter(headerStatAdapter);

        // The category adapter is linked to the header stat adapter, so the two header rows work
        // as a pair.
        mStatCatAdapter = new StatCategoryAdapter(null, headerStatAdapter);
        mStatCatAdapter.setViewHeightDp(50);
        mStatCatAdapter.setNamePaddingDp(2);
        mStatCatAdapter.setParentBottomPaddingDp(26);
        rvStat.setAdapter(mStatCatAdapter);

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

            @Override
            public void onFileLocationReceived(Uri uri) {
            }

            @Override
            public void onViewSelectionMade(int index) {
            }

            @Override
            public void onFilterSelected(int index) {
                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();
                // Only filter index 1 opens the position picker. Every other index is ignored.
                if(index == 1) {
                    VibrationHelper.vibratePhone(activity);
                    PositionRecylcerAdapter.PositionChangedCallback mPositionChangedCallback = new PositionRecylcerAdapter.PositionChangedCallback() {
                        @Override
                        public void onPositionChanged(PositionFilter positionFilter) {
                            try {
                                VibrationHelper.vibratePhone(activity);
                                DailyMatchupBaseAdaper adapter =  (DailyMatchupBaseAdaper)rv.getAdapter();
                                if(positionFilter != null) {
                                    // dailyMatchup and sportPeriod are used inside these
                                    // callbacks, so neither may be reassigned anywhere in this
                                    // method.
                                    dailyMatchup.setPositionFilter(positionFilter);
                                    dailyMatchup.filtersUpdated();
                                    adapter.notifyDataSetChanged();
                                    bottomSheet.setupSectionTabs(null, 0, 0, "Filter • " + positionFilter.mFilterText, 0, null, null, false);
                                } else {
                                    String posStr = sportPeriod.getSport() == SportType.Baseball ? "HITTERS" : "ALL";
                                    bottomSheet.setupSectionTabs(null, 0, 0, "Filter • " + posStr, 0, null, null, false);
                                }
                            } catch(Exception ex) { UtilityHelper.report(ex);}
                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> list) {}
                    };
                    showFilterOptions(activity, mPositionChangedCallback, dailyMatchup.getLastSelectedFilter(), null, null, null);
                }
            }

            @Override
            public void onTabSelected(int index) {
                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();
                if(dailyMatchup != null) {
                    // The text is set after the toggle, so the button always names the action that
                    // reverses the new state.
                    dailyMatchup.toggleAllVisibleStats();
                    if(dailyMatchup.getShowExpanded()) {
                        bottomSheet.setSearchSideButtonText("Collapse");
                    } else {
                        bottomSheet.setSearchSideButtonText("Expand");
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum item) {
            }

            @Override
            public void onBottomButtonSelected() {}

            @Override
            public void onResetSelected() {}

            @Override
            public void onDismissCompleted() {}

            @Override
            public void onSearchStringProcessed(String search) {
                DailyMatchupBaseAdaper adapter =  (DailyMatchupBaseAdaper)rv.getAdapter();
                // A null search is ignored. An empty string is still passed on as the name filter.
                if(dailyMatchup != null && search != null) {
                    dailyMatchup.setNameFilter(search);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBeginDeploy() {
                // "Expand" is the default label. The stored expanded state is only read when a
                // last filter with text exists.
                bottomSheet.setSearchSideButtonText("Expand");

                if(dailyMatchup != null && dailyMatchup.getLastSelectedFilter() != null
                        && dailyMatchup.getLastSelectedFilter().getFilterText() != null) {
                    if(dailyMatchup.getShowExpanded()) {
                        bottomSheet.setSearchSideButtonText("Collapse");
                    } else {
                        bottomSheet.setSearchSideButtonText("Expand");
                    }
                }

                // The side button is only offered for baseball.
                bottomSheet.showSearchSideButton(sport == SportType.Baseball);
            }

            @Override
            public void onFinishedDeploy() {
                DailyMatchupBaseAdaper adapter = null;

                // Each cast assumes dailyMatchup is the JSON type that matches the sport,
                // otherwise a ClassCastException is thrown. Any sport without its own adapter gets
                // a base adapter with no data.
                switch(sport) {
                    case Basketball:
                    case WNBA:
                        adapter = new DailyMatchupBasketballAdapter(activity, (DailyMatchupBasketballJson)dailyMatchup, sportPeriod.getSport());
                        break;
                    case Football:
                    case CollegeFootball:
                    case CanadianFootball:
                        adapter = new DailyMatchupFootballAdapter(activity, (FootballWeeklyMatchupJson)dailyMatchup);
                        break;
                    case Baseball:
                        adapter = new DailyMatchupBaseballAdapter(activity, (BaseballDailyMatchupJson)dailyMatchup, false);
                        // Only baseball adds these four category labels. onStatsPopulated can
                        // later replace them with labels supplied by the adapter.
                        additionalCategoryViews.add("Player Info");
                        additionalCategoryViews.add("Batter vs Pitcher");
                        additionalCategoryViews.add("Batter vs Pitcher's R/L Split");
                        additionalCategoryViews.add("Pitcher vs Batter R/L Split");
                        break;
                    default:
                        adapter = new DailyMatchupBaseAdaper(activity, null);
                        break;
                }

                // The labels are set before the list adapter is attached, so the category row is
                // filled before the first stats arrive.
                mStatCatAdapter.setItems(additionalCategoryViews);
                adapter.setSportPeriod(sportPeriod);
                rv.setAdapter(adapter);
                // This is the adapter set just above. It is held in a final local so the listeners
                // below can use it.
                final DailyMatchupBaseAdaper finalAdapter = (DailyMatchupBaseAdaper)rv.getAdapter();

                ////////////////////////////////
                /// Sync Header Listener
                ///////////////////////////////

                if(dailyMatchup != null) {
                    // Restores the previously chosen sort column in the header when the sheet
                    // opens again.
                    headerStatAdapter.setSortColumnSelected(dailyMatchup.getColumnSortIndex(), false);
                }

                headerStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                    @Override
                    public void onHeadTapped(StatInfo.StatType statType, int salarySourceId, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int statId, String displayValue) {
                        // Header taps only sort the list for baseball, the one sport whose header
                        // rows are visible. The order is: store the column, move the highlight,
                        // reapply the filters, then redraw the list.
                        if(sport == SportType.Baseball) {
                            try {
                                DailyMatchupBaseAdaper adapter =  (DailyMatchupBaseAdaper)rv.getAdapter();
                                if(dailyMatchup != null) {
                                    dailyMatchup.setColumnSort(salarySourceId);
                                    headerStatAdapter.setSortColumnSelected(salarySourceId, false);
                                    headerStatAdapter.notifyDataSetChanged();
                                    dailyMatchup.filtersUpdated();
                                }

                                adapter.notifyDataSetChanged();
                            } catch(Exception ex) { UtilityHelper.report(ex); }
                        }
                    }
                });

                ////////////////////////////////
                /// Sync Main RV with Header RV
                ///////////////////////////////

                final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(finalAdapter, rv);
                onStatScrollListener.setTopCategoryRV(rvStat);
                onStatScrollListener.setTopStatRV(rvStatCategories);

                final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(finalAdapter);
                finalAdapter.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface() {
                    @Override
                    public void onViewClicked() {}

                    @Override
                    public void onStatRecyclerViewCreated(RecyclerView nestedRv) {
                        nestedRv.addOnItemTouchListener(itemTouchListener);
                        nestedRv.addOnScrollListener(onStatScrollListener);
                    }

                    @Override
                    public int headerScrollAmount() {
                        return rvStatCategories.computeHorizontalScrollOffset();
                    }

                    @Override
                    public void onStatsPopulated(List<StatInfo> stats, List<String> categoryViews) {
                        if(stats != null) {
                            headerStatAdapter.setItems(stats, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
                            headerStatAdapter.notifyDataSetChanged();
                        }

                        if(categoryViews != null) {
                            mStatCatAdapter.setItems(categoryViews);
                            mStatCatAdapter.notifyDataSetChanged();
                        }
                    }
                });

                rvStat.addOnItemTouchListener(itemTouchListener);
                rvStat.addOnScrollListener(onStatScrollListener);
                rvStatCategories.addOnItemTouchListener(itemTouchListener);
                rvStatCategories.addOnScrollListener(onStatScrollListener);

                ////////////////////
                /// Position Filters
                ////////////////////

                LinearLayout root_llPositions = bottomSheet.getLayoutPositions();
                RecyclerView rvPositions = (RecyclerView) root_llPositions.findViewById(R.id.rvPositions);

                getActiveMode();

                final PositionRecylcerAdapter rvAdapter = new PositionRecylcerAdapter(null, activity);
                RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                rvPositions.setLayoutManager(rvLayoutManager);
                rvPositions.setAdapter(rvAdapter);

                PositionFilter currentFilter = dailyMatchup != null ? dailyMatchup.getLastSelectedFilter() : null;
                List<PositionFilter> positions = new ArrayList<>();

                SlateJson selectedSlate = sportPeriod.getSelectedSlate();
                if(sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball) {
                    positions = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(sportPeriod, true);
                } else if(selectedSlate == null || selectedSlate.getIsTieredMode() == false) {
                    // The filters are copied into a new list, so removing the first entry for
                    // baseball leaves the sport description's own list unchanged. remove(0) needs
                    // at least one filter to be present.
                    positions.addAll(sportPeriod.getSportDescription().getPositionFilters());
                    if(sport == SportType.Baseball) {
                        positions.remove(0);
                    }
                } else { // Is Tiered Mode
                    PositionFilter pos = new PositionFilter();
                    pos.mPositionName = "ALL";
                    pos.mFilterText = "ALL";
                    positions.add(pos);

                    // maxTier starts at 1, so at least "T1" is offered even when no salary has a
                    // tier above 1. For example, tiers 1, 3 and 2 give ALL, T1, T2, T3.
                    int maxTier = 1;
                    List<SalaryInfo> salaries = sportPeriod.getSalaryListForSlate(selectedSlate, true);
                    for(SalaryInfo salary : salaries) {
                        maxTier = Math.max(salary.getTier(), maxTier);
                    }

                    for(int i = 1; i <= maxTier; i++) {
                        PositionFilter tier = new PositionFilter();
                        tier.mPositionName = String.format("T%d", i);
                        tier.mFilterText = tier.mPositionName;
                        positions.add(tier);
                    }
                }

                PositionFilter firstPosition = positions.size() > 0 ? positions.get(0) : null;

                // The last chosen filter wins. Otherwise the first entry in the list is used, and
                // with an empty list nothing is selected.
                PositionFilter selectedPos = null;
                if(currentFilter != null) {
                    selectedPos = currentFilter;
                } else if(firstPosition != null) {
                    selectedPos = firstPosition;
                }

                PositionRecylcerAdapter.PositionChangedCallback mPositionChangedCallback = new PositionRecylcerAdapter.PositionChangedCallback() {
                    @Override
                    public void onPositionChanged(PositionFilter positionFilter) {
                        try {
                            VibrationHelper.vibratePhone(activity);
                            DailyMatchupBaseAdaper adapter =  (DailyMatchupBaseAdaper)rv.getAdapter();
                            // Marks the header row as the touched row before both header rows are
                            // scrolled back to the first column after a filter change.
                            finalAdapter.touchedRV = rvStatCategories;
                            rvStatCategories.smoothScrollToPosition(0);
                            rvStat.smoothScrollToPosition(0);

                            if(positionFilter != null) {
                                if(dailyMatchup != null) {
                                    dailyMatchup.setPositionFilter(positionFilter);
                                    dailyMatchup.filtersUpdated();
                                }
                                adapter.notifyDataSetChanged();
                                // Both branches clear the tab label in the same way. A null filter
                                // leaves the list unchanged.
                                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                            } else {
                                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                            }
                        } catch(Exception ex) { UtilityHelper.report(ex); }
                    }

                    @Override
                    public void onSelectedFiltersChanged(List<PositionFilter> packageIds) {}
                };

                rvAdapter.setCustomPositionManager(mPositionChangedCallback, selectedPos);
                rvAdapter.setItems(positions);
                rvAdapter.setSelectedFilter(selectedPos);

                Rect display = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(display);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(activity.getWindow().getAttributes());
                if(positions.size() > 0) {
                    // Each position chip is sized to the visible display width less 10dp. For
                    // example, a 1080px frame at density 3 gives 1080 - 30 = 1050px.
                    int width = (int)UtilityHelper.convertDpToPixel(10, activity);
                    width = display.width() - width;
                    rvAdapter.setAllVisibleAtOnce(true);
                    rvAdapter.setSingleElementSize(width);
                }

                rvAdapter.notifyDataSetChanged();
                // A row of two or fewer choices is hidden, together with its container. For
                // example, ALL plus a single tier is hidden.
                if(rvAdapter.getItemCount() <= 2) {
                    rvPositions.setVisibility(View.GONE);
                    root_llPositions.setVisibility(View.GONE);
                } else {
                    rvPositions.setVisibility(View.VISIBLE);
                    root_llPositions.setVisibility(View.VISIBLE);
                }

                progressBar.setVisibility(View.GONE);

                // The delay lets the new adapter lay out before the list is scrolled. Scrolling
                // down 100px and straight back to position 0 leaves the list at the top while
                // still running one scroll pass through the listeners.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv.scrollBy(0, 100);
                        rv.scrollToPosition(0);
                    }
                }, 50);
            }

            @Override
            public void onFilterBannerSelected() {}

            @Override
            public void onPlayerDatabaseUpdatePeriod() {}

            @Override
            public void onPlayerDatabaseUpdateSport() {}

            @Override
            public void onPlayerDatabaseUpdateSite() {}

            @Override
            public void onPlayerDatabaseUpdateSort() {}

            @Override
            public void onPDFiltersCleared() {
                // Clearing filters and changing the position filter in the player database both
                // refresh the matchup adapters of this list.
                updateMatchupAdapters(rv);
            }

            @Override
            public void onPDSalaryUpdateTick() {}

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {}

            @Override
            public void onPDSalaryDataUpdated() {}

            @Override
            public void onPDUpdatePositionFilter() {
                updateMatchupAdapters(rv);
            }

            @Override
            public void onOtherDialogDismissed() {}

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {
            }

            @Override
            public void onPDPlayerLoveHateChanged() {
            }
        });

        // The sheet is shown last, after every callback is in place, because the list adapter is
        // only created in onFinishedDeploy.
        bottomSheet.show();
    }
    public static void showTeamDefenseReport(Activity activity) {
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        // An ongoing query and a missing period both give the same "try again" toast.
        if(PlayerDatabase.getInstance().isQueryingDefenseVsPosMatchup() || sportPeriod == null) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        // The report cannot open until defense-vs-position data exists for the period.
        if(sportPeriod.getDefenseVsPosMatchup() == null) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        TeamDefDialog mTeamDefDialog = new TeamDefDialog(activity);

        CustomBottomSheet dialog = createBottomSheet(mTeamDefDialog, R.layout.bottom_dvoa_content, NavItemEnum.TeamDefenseReport);
        if(dialog == null) {
            return;
        }
        dialog.initializeAndDisplay();
    }



}
