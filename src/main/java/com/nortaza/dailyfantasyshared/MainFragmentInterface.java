package com.nortaza.dailyfantasyshared;

import android.net.Uri;

import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.List;

/**
 * A section or player-details page. MainActivity passes PlayerDatabase's updates and its own
 * button events to the page it shows, and reads the page's search and filter state.
 */
public interface MainFragmentInterface {
    boolean isFragmentReady();
    void onFragmentPaused();

    // Search and filter state shown by the host's bars
    boolean getSearchEnabled();
    void setSearchToggled();
    BottomDrawerHelper.SearchCallback getSearchCallback();
    String getSearchStartingText();
    boolean getFilterEnabled();
    int getPositionFilterCount();
    int getBannerCount();
    int getVerticalOffset();
    void onOptionSelected(int option);
    void onViewModeUpdated(int viewMode);

    // Host buttons
    void onBottomButtonClicked();
    void onBottomButtonMiniClicked();
    void createNewLineupSet();
    LineupSet getActiveLineupSet();
    void onLineupGenerationCompleted();
    void onFileLocationReceived(Uri fileUri);

    // PlayerDatabase updates
    void onRefreshStarted();
    void onRefreshComplete();
    void onSportsPopulated();
    void onSportChanged();
    void onPeriodChanged();
    void onPeriodPopulated();
    void onSlateChanged(SlateJson slate);
    void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean isNewList, boolean isRefresh);
    void onSalaryValuesUpdated(SalaryInfo salaryInfo);
    void onSalaryDetailsUpdated();
    void onSalaryDataUpdated();
    void onSalaryUpdateTick();
    void onSalaryQueryComplete();
    void onBBListUpdated(List<BestBallPlayerSalary> bbList);
    void onPropListUpdated(List<SportPropWagerJson> propList);
    void onPropQueryComplete();
    void onBetTypeFilterChanged();
    void onPositionFilterChanged();
    void onFiltersCleared();
    void onSortModeUpdated();
    void onPlayerLoveHateChanged();
    void onMostLovedOrHatedUpdated(boolean loved);
    void onTopScoresUpdated();
    void onNewsItemsUpdated(NavItemEnum navItem);
    void onBannersUpdated();
    void onUsersLineupsRetrieved();
    void onLineupsListUpdated(List<Lineup> lineups);
}
