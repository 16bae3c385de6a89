/*
 * Holds everything a sheet or drawer needs to show one dialog, and passes events to the dialog's
 * owner. The sheet asks it which parts to show: title, handle, bottom nav, search, tabs,
 * positions, buttons and selectors. Sheet and player database events arrive through the on...
 * methods and go on to the BottomDialogCallback given by setCallback. Dialog ids and nav items let
 * the caller find the sheet already showing a dialog. Some dialogs also keep a player and pager
 * adapters here, or a filter of their own with team include and exclude sets; the filter must be
 * set up first with initializeFilterObject or setFilterObject.
 */
package com.nortaza.dailyfantasyshared;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.BestBallPlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.HashSet;
import java.util.List;

/**
 * One dialog shown in a sheet or drawer: its content view, which parts of the sheet it wants
 * (title, tabs, search, positions, buttons), the callback that receives the sheet's and the player
 * database's events, and the per-dialog state some dialogs keep (player, pager adapters, filter).
 */
public class DialogObject {

    /**
     * Events of the sheet showing the dialog and of the player database. Every method does nothing
     * unless overridden.
     */
    public interface BottomDialogCallback {
        default void onBeginDeploy() {}
        default void onFinishedDeploy() {}
        default void onDismissCompleted() {}
        default void onTabSelected(int index) {}
        default void onFilterSelected(int index) {}
        default void onViewSelectionMade(int index) {}
        default void onFilterBannerSelected() {}
        default void onSearchStringProcessed(String search) {}
        default void onResetSelected() {}
        default void onBottomButtonSelected() {}
        default void onOtherDialogDismissed() {}
        default void onNavItemDataUpdated(NavItemEnum navItem) {}
        default void onFileLocationReceived(Uri uri) {}
        default void onPlayerDatabaseUpdateSite() {}
        default void onPlayerDatabaseUpdatePeriod() {}
        default void onPlayerDatabaseUpdateSport() {}
        default void onPlayerDatabaseUpdateSort() {}
        default void onPDUpdatePositionFilter() {}
        default void onPDFiltersCleared() {}
        default void onPDSalaryDataUpdated() {}
        default void onPDSalaryUpdateTick() {}
        default void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {}
        default void onPDPlayerLoveHateChanged() {}
        /**
         * DialogObject forwards news updates only to the overload that takes a nav item.
         */
        default void onPDNewsItemsUpdated() {}
        default void onPDNewsItemsUpdated(NavItemEnum navItem) {}
    }

    /**
     * The visibility methods and the id lookups below all act on this view and its children.
     */
    private final View mBaseView;
    /**
     * Null until setCallback is called; every forwarder checks for null, so an event that arrives
     * before then is dropped.
     */
    private BottomDialogCallback mCallback = null;

    /**
     * Starts from isFoundationDialog and can change later through setIsFullSize; the three final
     * flags after it are fixed at construction.
     */
    private boolean mIsFullSize;
    private final boolean mHasDrawerHandle;
    private final boolean mShowBottomNav;
    private final boolean mParentScrollEnabled;
    private boolean mHasSearch;
    private boolean mHasTabs;
    private boolean mHasPositions;
    private String mTitle;

    /**
     * Sheet parts that are off by default, except the top buttons and the second selection row,
     * which start on.
     */
    private boolean mBottomButton = false;
    private boolean mTopButtonsVisible = true;
    private boolean mShowRightFilterButton = false;
    private boolean mShowRightFilter2Button = false;
    private boolean mScrollingTabsIncluded = false;
    private boolean mTopScrollingTabsIncluded = false;
    private boolean mViewSelector = false;
    private boolean mViewTextSelector = false;
    private boolean mExtraRV = true;

    /**
     * The defaults 0 and Invalid never match in hasMatchingIdentifiers, so a dialog without
     * identifiers is never found by lookup.
     */
    private int mDialogIdentifier = 0;
    private NavItemEnum mNavItem = NavItemEnum.Invalid;

    /**
     * Player details state, null until the dialog showing a player sets it.
     */
    private SalaryInfo mSalary = null;
    private PlayerDetailsPagerAdapter mPlayerDetailsPagerAdapter = null;
    private BestBallPlayerDetailsPagerAdapter mBBPlayerDetailsPagerAdapter = null;

    /**
     * Null until initializeFilterObject or setFilterObject; the salary, projection, position and
     * toggle accessors below read it and throw NullPointerException while it is null.
     */
    private FilterOptionsJson mCurrentFilter = null;
    /**
     * Each dialog starts with its own empty team sets; setFilterObject may swap them for shared
     * ones.
     */
    private HashSet<Integer> mExcludedTeams = new HashSet<>();
    private HashSet<Integer> mWhitelistedTeams = new HashSet<>();
    /**
     * Only toggleAllTeams reads this; while it is null that method does nothing.
     */
    private SportPeriod mPeriod = null;
    private boolean mConnectedToMainTeamFilter = false;
    private boolean mShowingMainTeamFilterToggle = false;

    /**
     * A null title means no title row, because includeTitle tests only for null;
     * parentScrollEnabled is returned inverted by nestedScrollingDisabled.
     */
    public DialogObject(View baseView, boolean isFoundationDialog, boolean hasNavigation, boolean hasDrawerHandle, boolean showBottomNav,
                        boolean hasSearch, boolean hasTabs, boolean parentScrollEnabled, String title, boolean hasPositions) {
        mBaseView = baseView;
        mIsFullSize = isFoundationDialog;
        mHasDrawerHandle = hasDrawerHandle;
        mShowBottomNav = showBottomNav;
        mHasSearch = hasSearch;
        mHasTabs = hasTabs;
        mParentScrollEnabled = parentScrollEnabled;
        mTitle = title;
        mHasPositions = hasPositions;
    }

    public void setCallback(BottomDialogCallback callback) {
        mCallback = callback;
    }

    public View getBaseView() {
        return mBaseView;
    }

    public void showBaseView() {
        mBaseView.setVisibility(View.VISIBLE);
    }

    public void hideBaseView() {
        // GONE, not INVISIBLE, so the hidden content takes no layout space; isBaseViewVisible
        // counts only VISIBLE as shown.
        mBaseView.setVisibility(View.GONE);
    }

    public boolean isBaseViewVisible() {
        return mBaseView.getVisibility() == View.VISIBLE;
    }

    /**
     * Adapter of the dialog's main list (R.id.recyclerViewAll), or null.
     */
    public RecyclerView.Adapter getAdapter() {
        // The lookup searches the base view's tree on each call; the result is null when the id is
        // not there or the list has no adapter yet.
        RecyclerView rv = mBaseView.findViewById(R.id.recyclerViewAll);
        return rv != null ? rv.getAdapter() : null;
    }

    /**
     * Adapter of the dialog's selection row (R.id.recyclerSelection), or null.
     */
    public RecyclerView.Adapter getSelectionAdapter() {
        RecyclerView rv = mBaseView.findViewById(R.id.recyclerSelection);
        return rv != null ? rv.getAdapter() : null;
    }

    /**
     * True when the content is the player chooser (it holds the chooser's salary list).
     */
    public boolean hasPlayerChooserDialog() {
        // The test is only whether a view with this id exists anywhere under the base view.
        return mBaseView.findViewById(R.id.lvSalaries) != null;
    }

    // --- Which parts of the sheet the dialog uses

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean includeTitle() {
        // An empty title still counts as included; only null leaves the title out.
        return mTitle != null;
    }

    public boolean isFullSize() {
        return mIsFullSize;
    }

    public void setIsFullSize(boolean fullSize) {
        mIsFullSize = fullSize;
    }

    public boolean isHandleIncluded() {
        return mHasDrawerHandle;
    }

    public boolean showBottomNav() {
        return mShowBottomNav;
    }

    public boolean nestedScrollingDisabled() {
        return !mParentScrollEnabled;
    }

    public boolean isSearchIncluded() {
        return mHasSearch;
    }

    public void setSearch(boolean search) {
        mHasSearch = search;
    }

    public boolean isTabSectionIncluded() {
        return mHasTabs;
    }

    public void setTabSection(boolean tabs) {
        mHasTabs = tabs;
    }

    public boolean positionsIncluded() {
        return mHasPositions;
    }

    public void setPositionSelector(boolean positions) {
        mHasPositions = positions;
    }

    public boolean isBottomButtonIncluded() {
        return mBottomButton;
    }

    public void setBottomButton(boolean bottomButton) {
        mBottomButton = bottomButton;
    }

    public boolean isTopButtonsVisible() {
        return mTopButtonsVisible;
    }

    public void setTopButtonsVisible(boolean visible) {
        mTopButtonsVisible = visible;
    }

    public boolean isShowRightFilterButton() {
        return mShowRightFilterButton;
    }

    public void setShowRightFilterButton(boolean show) {
        mShowRightFilterButton = show;
    }

    public boolean isShowRightFilter2Button() {
        return mShowRightFilter2Button;
    }

    public void setShowRightFilter2Button(boolean show) {
        mShowRightFilter2Button = show;
    }

    public boolean isScrollingTabsIncluded() {
        return mScrollingTabsIncluded;
    }

    public void setScrollingTabsIncluded(boolean included) {
        mScrollingTabsIncluded = included;
    }

    public boolean isTopScrollingTabsIncluded() {
        return mTopScrollingTabsIncluded;
    }

    public void setTopScrollingTabsIncluded(boolean included) {
        mTopScrollingTabsIncluded = included;
    }

    public boolean isViewSelectorIncluded() {
        // Either the icon selector or the text selector turns the view selector row on.
        return mViewSelector || mViewTextSelector;
    }

    public void setViewSelector(boolean viewSelector) {
        mViewSelector = viewSelector;
    }

    public void setViewTextSelector(boolean viewTextSelector) {
        mViewTextSelector = viewTextSelector;
    }

    /**
     * Whether the content's second selection row (R.id.recyclerSelection2) is kept; when false the
     * sheet hides it until the dialog shows it again.
     */
    public boolean isExtraRV() {
        return mExtraRV;
    }

    public void setExtraRV(boolean extraRV) {
        mExtraRV = extraRV;
    }

    // --- Identity, used to keep one sheet per dialog id or nav item

    public void setIdentifiers(int dialogIdentifier, NavItemEnum navItem) {
        mDialogIdentifier = dialogIdentifier;
        mNavItem = navItem;
    }

    /**
     * A positive id matches the same id; otherwise a nav item other than Invalid matches the same
     * nav item.
     */
    public boolean hasMatchingIdentifiers(int dialogIdentifier, NavItemEnum navItem) {
        // Example: id 3 matches only a dialog stored with id 3, whatever the nav item; with id 0
        // the nav items decide, and Invalid or null never matches.
        if (dialogIdentifier > 0)
            return dialogIdentifier == mDialogIdentifier;
        return navItem != null && navItem != NavItemEnum.Invalid && navItem == mNavItem;
    }

    // --- Player details

    public SalaryInfo getSalary() {
        return mSalary;
    }

    public void setSalary(SalaryInfo salary) {
        mSalary = salary;
    }

    public boolean hasSalary() {
        return mSalary != null;
    }

    public PlayerDetailsPagerAdapter getPlayerDetailsPagerAdapter() {
        return mPlayerDetailsPagerAdapter;
    }

    public void setPlayerDetailsPagerAdapter(PlayerDetailsPagerAdapter adapter) {
        mPlayerDetailsPagerAdapter = adapter;
    }

    public BestBallPlayerDetailsPagerAdapter getBBPlayerDetailsPagerAdapter() {
        return mBBPlayerDetailsPagerAdapter;
    }

    public void setBBPlayerDetailsPagerAdapter(BestBallPlayerDetailsPagerAdapter adapter) {
        mBBPlayerDetailsPagerAdapter = adapter;
    }

    // --- The dialog's own filter, used instead of the player database's global one

    /**
     * Gives the dialog a filter of its own, starting with no filtering.
     */
    public void initializeFilterObject() {
        // A new filter is never PlayerDatabase's current one, so the notify calls inside
        // resetFilterValues leave the global lists as they are.
        mCurrentFilter = new FilterOptionsJson();
        mCurrentFilter.resetFilterValues();
    }

    /**
     * Works on the given filter and team sets themselves, not on copies, so a filter sheet opened
     * for a dialog edits that dialog's filter.
     */
    public void setFilterObject(FilterOptionsJson filter, HashSet<Integer> excludedTeams, HashSet<Integer> whitelistedTeams) {
        // Edits to these objects, through this dialog or through whoever passed them, are visible
        // to both sides.
        mCurrentFilter = filter;
        mExcludedTeams = excludedTeams;
        mWhitelistedTeams = whitelistedTeams;
    }

    public FilterOptionsJson getCurrentFilter() {
        return mCurrentFilter;
    }

    public void setPeriod(SportPeriod period) {
        mPeriod = period;
    }

    /**
     * These return the live sets, so callers that change them change this dialog's team filter.
     */
    public HashSet<Integer> getExcludedTeams() {
        return mExcludedTeams;
    }

    public HashSet<Integer> getWhitelistedTeams() {
        return mWhitelistedTeams;
    }

    public boolean isTeamExcluded(int teamId) {
        return mExcludedTeams.contains(teamId);
    }

    /**
     * Includes or excludes both teams of every game of the period's selected slate. A team taken
     * out of the excluded set is whitelisted, so it also overrides the main team filter.
     */
    public void toggleAllTeams(boolean include) {
        if (mPeriod == null)
            return;
        // Only the games of the period's selected slate are touched; teams on other slates keep
        // their state.
        for (GameInfo game : mPeriod.getGameInfoListForSlate(mPeriod.getSelectedSlate())) {
            for (int teamId : new int[]{game.getHomeTeamId(), game.getAwayTeamId()}) {
                if (include) {
                    // Example: team 7 excluded and include true removes it and whitelists it; a
                    // team that was not excluded is not whitelisted, because remove returns false.
                    if (mExcludedTeams.remove(teamId))
                        mWhitelistedTeams.add(teamId);
                }
                else {
                    // Excluding a team also drops it from the whitelist, so the two sets never
                    // both hold it after this step.
                    mExcludedTeams.add(teamId);
                    mWhitelistedTeams.remove(teamId);
                }
            }
        }
    }

    public boolean isConnectedToMainTeamFilter() {
        return mConnectedToMainTeamFilter;
    }

    public void setConnectedToMainTeamFilter(boolean connected) {
        mConnectedToMainTeamFilter = connected;
    }

    public boolean isShowingMainTeamFilterToggle() {
        return mShowingMainTeamFilterToggle;
    }

    public void setShowingMainTeamFilterToggle(boolean showing) {
        mShowingMainTeamFilterToggle = showing;
    }

    /**
     * Reads the dialog's own filter, which must have been set up first.
     */
    public int getSalaryFilterMin() {
        return mCurrentFilter.mMinSalary;
    }

    public int getSalaryFilterMax() {
        return mCurrentFilter.mMaxSalary;
    }

    /**
     * The Integer arguments are unboxed here, so null values throw NullPointerException.
     */
    public void setSalaryRangeFilter(Integer min, Integer max) {
        mCurrentFilter.mMinSalary = min;
        mCurrentFilter.mMaxSalary = max;
    }

    public int getProjFilterMin() {
        // The cast truncates toward zero, so 12.7 gives 12; the open defaults come back as
        // Integer.MIN_VALUE and Integer.MAX_VALUE.
        return (int) mCurrentFilter.mMinProjection;
    }

    public int getProjFilterMax() {
        return (int) mCurrentFilter.mMaxProjection;
    }

    public void setProjectionRangeFilter(Integer min, Integer max) {
        // The ints widen to double, so projection bounds set here are always whole numbers.
        mCurrentFilter.mMinProjection = min;
        mCurrentFilter.mMaxProjection = max;
    }

    public PositionFilter getPositionFilter() {
        return mCurrentFilter.mPosition;
    }

    public void setPositionFilter(PositionFilter position) {
        // These setters write the fields directly and never call notifyFiltersChanged, so they do
        // not make PlayerDatabase apply the filter again.
        mCurrentFilter.mPosition = position;
    }

    public boolean getExcludeInjuredPlayers() {
        return mCurrentFilter.mExcludeInjuredPlayers;
    }

    public void setExcludeInjuredPlayers(boolean exclude) {
        mCurrentFilter.mExcludeInjuredPlayers = exclude;
    }

    public boolean getShowingAdjustmentsOnly() {
        return mCurrentFilter.mShowOnlyAdjustedPlayers;
    }

    public void setShowingAdjustmentsOnly(boolean adjustedOnly) {
        mCurrentFilter.mShowOnlyAdjustedPlayers = adjustedOnly;
    }

    // --- Events passed on to the callback

    public void onDeployAnimationBegin() {
        // Each forwarder does nothing when no callback is set; some callback names differ from the
        // forwarder names, such as onBeginDeploy here.
        if (mCallback != null) mCallback.onBeginDeploy();
    }

    public void onDeployAnimationCompleted() {
        if (mCallback != null) mCallback.onFinishedDeploy();
    }

    public void onDismissAnimationEnd() {
        if (mCallback != null) mCallback.onDismissCompleted();
    }

    public void onTabSelected(int index) {
        if (mCallback != null) mCallback.onTabSelected(index);
    }

    public void onFilterSelected(int index) {
        if (mCallback != null) mCallback.onFilterSelected(index);
    }

    public void onViewSelectionMade(int index) {
        if (mCallback != null) mCallback.onViewSelectionMade(index);
    }

    public void onFilterBannerSelected() {
        if (mCallback != null) mCallback.onFilterBannerSelected();
    }

    public void onSearchStringProcessed(String search) {
        if (mCallback != null) mCallback.onSearchStringProcessed(search);
    }

    public void onResetSelected() {
        if (mCallback != null) mCallback.onResetSelected();
    }

    public void onBottomButtonSelected() {
        if (mCallback != null) mCallback.onBottomButtonSelected();
    }

    public void onOtherDialogDismissed() {
        if (mCallback != null) mCallback.onOtherDialogDismissed();
    }

    public void onPDFileLocationReceived(Uri uri) {
        // Forwards to onFileLocationReceived, which has no PD prefix.
        if (mCallback != null) mCallback.onFileLocationReceived(uri);
    }

    public void onPlayerDatabaseUpdateSite() {
        if (mCallback != null) mCallback.onPlayerDatabaseUpdateSite();
    }

    public void onPlayerDatabaseUpdatePeriod() {
        if (mCallback != null) mCallback.onPlayerDatabaseUpdatePeriod();
    }

    public void onPlayerDatabaseUpdateSport() {
        if (mCallback != null) mCallback.onPlayerDatabaseUpdateSport();
    }

    public void onPDSortModeUpdated() {
        // Forwards to onPlayerDatabaseUpdateSort.
        if (mCallback != null) mCallback.onPlayerDatabaseUpdateSort();
    }

    public void onPDUpdatePositionFilter() {
        if (mCallback != null) mCallback.onPDUpdatePositionFilter();
    }

    public void onPDFiltersCleared() {
        if (mCallback != null) mCallback.onPDFiltersCleared();
    }

    public void onPDSalaryDataUpdated() {
        if (mCallback != null) mCallback.onPDSalaryDataUpdated();
    }

    public void onPDSalaryUpdateTick() {
        if (mCallback != null) mCallback.onPDSalaryUpdateTick();
    }

    public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {
        if (mCallback != null) mCallback.onPDSalaryListUpdated(salaryList);
    }

    public void onPDPlayerLoveHateChanged() {
        if (mCallback != null) mCallback.onPDPlayerLoveHateChanged();
    }

    public void onPDNewsItemsUpdated(NavItemEnum navItem) {
        // The nav item is passed on unchanged, so the callback can tell which news list changed.
        if (mCallback != null) mCallback.onPDNewsItemsUpdated(navItem);
    }
}
