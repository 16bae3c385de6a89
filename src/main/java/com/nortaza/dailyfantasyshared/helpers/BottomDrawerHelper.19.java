package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {

    /**
     * Shows a bottom sheet of players who can fill one slot of the lineup. Adding a player closes
     * the sheet. It returns without showing anything if the lineup, its period, its slate or the
     * requirement is null, or if the sheet cannot be built.
     */
    public static void showPlayerChooserForLineup(final Activity activity, final int requirementIndex, final PositionRequirement requirement, final Lineup forLineup, boolean isSwap, final DialogObject.BottomDialogCallback genericTabCallback) {

        if (forLineup == null || forLineup.getSportPeriod() == null || requirement == null || forLineup.getSlate() == null) {
            return;
        }

        // Create the bottom sheet
        final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.bottom_main_view, 56);
        if (bottomSheet == null || bottomSheet.getDialogObject() == null)
            return; // Failed

        final DialogObject dialogObject = bottomSheet.getDialogObject();
        final DialogObject addedDialog = dialogObject;
        addedDialog.setTabSection(true);
        addedDialog.setSearch(true);
        addedDialog.setViewSelector(false);
        addedDialog.setShowRightFilter2Button(true);
        // For example, a cap of 50000 and a lineup cost of 42300 gives "Salary Left: $7700".
        addedDialog.setTitle(String.format("Salary Left: $%d", forLineup.getSportPeriod().getSalaryCap() - forLineup.getCost()));
        addedDialog.initializeFilterObject();
        addedDialog.setShowingMainTeamFilterToggle(true);
        // This toggle is read here and written back on dismiss, so it persists between openings.
        boolean storeFilter = PrefSingleton.getInstance().getPreferenceBool("cbConnectedToOptimizerExcludedTeams", false);
        addedDialog.setConnectedToMainTeamFilter(storeFilter);
        final SportPeriod sportPeriod = forLineup.getSportPeriod();
        boolean showExcluded = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);
        final List<SalaryInfo> salariesInPeriod = sportPeriod.getSalaryListForSlateAndPos(forLineup.getSlate(), requirement, showExcluded, "", addedDialog.isConnectedToMainTeamFilter(), null);
        sportPeriod.grabExcludedTeamIds(addedDialog.getExcludedTeams());
        // Each opening starts with no whitelisted teams, while excluded teams are reloaded from
        // the sport period.
        addedDialog.getWhitelistedTeams().clear();

        // Clear cached removed player
        if (isSwap == false) {
            forLineup.clearLastRemovedPlayer();
        }

        final boolean isMultiPosition = requirement.isMultiPosition();
        // mStoreText holds the chosen sub-position. Resetting it means each opening starts with
        // every position of the requirement.
        bottomSheet.mStoreText = null;
        forLineup.setBuilderPos(requirement);
        View builderContentView = addedDialog.getBaseView();
        FrameLayout frameLayout = builderContentView.findViewById(R.id.flContent);
        final ProgressBar progressBarDialog2 = builderContentView.findViewById(R.id.loadingDialog);
        // The spinner stays visible until onFinishedDeploy hides it.
        progressBarDialog2.setVisibility(View.VISIBLE);
        final RecyclerView recyclerView = builderContentView.findViewById(R.id.recyclerViewAll);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final SalaryRecyclerAdapter mSalaryAdapter = new SalaryRecyclerAdapter(activity, false);
        mSalaryAdapter.setLineupBuilder(sportPeriod, forLineup, requirement, true);
        // The view mode comes from the stored preference: 0 is Advanced, 1 is Classic and 2 is
        // Quick, matching the menu below.
        mSalaryAdapter.salaryView = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
        mSalaryAdapter.setSingleRequirement(requirement);
        mSalaryAdapter.setAdapterIsInDialog(true);
        mSalaryAdapter.launchViewPool();
        mSalaryAdapter.setRequirementIndex(requirementIndex);
        // These listeners are created once and attached to every stat recycler the adapter
        // creates, in onStatRecyclerViewCreated. All those inner lists share the same instances.
        SyncedRecyclerStatScrollListener recyclerStatScrollListener = new SyncedRecyclerStatScrollListener(mSalaryAdapter, recyclerView);
        SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mSalaryAdapter);
        mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {

            @Override
            public void onStatRecyclerViewCreated(RecyclerView statRecycler) {
                statRecycler.addOnItemTouchListener(itemTouchListener);
                statRecycler.addOnScrollListener(recyclerStatScrollListener);
            }

            @Override
            public void onItemClicked(int index, SalaryInfo info) {
                // In Quick view a tap only refreshes the list. In the other views it opens the
                // player drawer.
                if (mSalaryAdapter.salaryView != 2) {
                    BottomDrawerHelper.showPlayerBottomDrawer(activity, info, false, true, null);
                } else {
                    mSalaryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStatsPopulated(List<StatInfo> statInfoList) {

            }

            @Override
            public void onSalaryItemAdded(SalaryInfo info) {
                VibrationHelper.vibratePhone(activity);
                // One pick per opening: adding a player closes the sheet.
                bottomSheet.dismiss();
            }

            @Override
            public void onSalaryItemRemoved() {

            }

        });
        recyclerView.setAdapter(mSalaryAdapter);
        // The outer list gets its own scroll listener, separate from the shared one given to the
        // inner stat recyclers.
        recyclerView.addOnScrollListener(new SyncedRecyclerStatScrollListener(mSalaryAdapter, recyclerView));
        SalaryRecyclerItemAnimator itemAnimator = new SalaryRecyclerItemAnimator(mSalaryAdapter);
        recyclerView.setItemAnimator(itemAnimator);

        DialogObject.BottomDialogCallback bottomDialogCallback = new DialogObject.BottomDialogCallback() {
            @Override
            public void onDismissCompleted() {
                // Persist the toggle so the next opening reads the same value.
                PrefSingleton.getInstance().writePreferenceBool("cbConnectedToOptimizerExcludedTeams", addedDialog.isConnectedToMainTeamFilter());

                if (genericTabCallback != null)
                    genericTabCallback.onDismissCompleted();
            }

            @Override
            public void onTabSelected(int tabIndex) {
                if (genericTabCallback != null)
                    genericTabCallback.onTabSelected(tabIndex);
            }

            @Override
            public void onViewSelectionMade(int newView) {

                // The icon follows the stored preference. Values outside 0 to 2 leave the icon id
                // at 0.
                LinearLayout controlOutline2 = bottomSheet.getTopRightButton2();
                int viewIconResourceId = 0;
                int accessValue = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
                switch (accessValue) {
                    case 0:
                        viewIconResourceId = R.drawable.v95_icon_view_bottom;
                        break;
                    case 1:
                        viewIconResourceId = R.drawable.v95_icon_view_simple;
                        break;
                    case 2:
                        viewIconResourceId = R.drawable.v95_icon_view_quick;
                        break;
                }

                BottomDrawerHelper.populateSharedTopcontrolOutline(activity, controlOutline2, String.format("%s", ""), viewIconResourceId, null, R.drawable.icon_chevron, null, 0, .2f, 70f);

                mSalaryAdapter.salaryView = newView;
                mSalaryAdapter.notifyDataSetChanged();

                if (genericTabCallback != null)
                    genericTabCallback.onViewSelectionMade(newView);
            }

            @Override
            public void onFilterSelected(int newView) {
                // The outer callback is notified before the local handling. 0 opens sort options
                // and 1 opens the position filter.
                if (genericTabCallback != null)
                    genericTabCallback.onFilterSelected(newView);

                if (newView == 0) {
                    // Sort
                    BottomDrawerHelper.showSortOptions(activity, true, null);
                } else if (newView == 1) {

                    // The first entry stands for the whole requirement, followed by one entry per
                    // single position. The stored sub-position is preselected, matched without
                    // regard to case; otherwise the whole-requirement entry is.
                    List<PositionFilter> allPositionsList = new ArrayList<>();
                    PositionFilter allpos = new PositionFilter();
                    allpos.mPositionName = requirement.getPositions();
                    allpos.mFilterText = requirement.getPositionName();
                    allPositionsList.add(allpos);
                    PositionFilter reqFilter = allpos;
                    for (String pos : requirement.getPositionList()) {
                        PositionFilter newFilter = new PositionFilter();
                        newFilter.mFilterText = pos;
                        newFilter.mPositionName = pos;
                        if (bottomSheet.mStoreText != null && bottomSheet.mStoreText.equalsIgnoreCase(pos))
                            reqFilter = newFilter;

                        allPositionsList.add(newFilter);
                    }

                    BottomDrawerHelper.showFilterOptions(activity, new PositionRecylcerAdapter.PositionChangedCallback() {
                        @Override
                        public void onPositionChanged(PositionFilter newFilter) {

                            // Choosing a multi-position entry clears the sub-position, so no
                            // narrowing by sub-position is applied.
                            if (newFilter.isMultiPosition()) {
                                bottomSheet.mStoreText = null;
                            } else {
                                bottomSheet.mStoreText = newFilter.mFilterText;
                            }

                            String currentSelected = "" + newFilter.mFilterText;
                            // Fetch current sort mode
                            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                            String sortDescription = sortMode.getDescription();
                            // For advanced sorting the tab shows the selected stat's name, falling
                            // back to the mode description when there is no name.
                            if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                PeriodMatchupDataJson sortByAdvanced = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                int statFilterType = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                                if (sortByAdvanced != null) {
                                    sortDescription = (sortByAdvanced != null) ? sortByAdvanced.Name : null;
                                    if (sortDescription == null)
                                        sortDescription = sortMode.getDescription();
                                }
                            }
                            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, currentSelected, R.drawable.v95_icon_sort, "" + sortDescription, null, false);
                            // Tell dialog to update filter
                            addedDialog.onPDSortModeUpdated();
                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> activeFilters) {
                            // we dont do this here
                        }
                    }, reqFilter, allPositionsList, addedDialog.getCurrentFilter(), addedDialog);
                }
            }

            @Override
            public void onPlayerDatabaseUpdateSport() {
                if (genericTabCallback != null)
                    genericTabCallback.onPlayerDatabaseUpdateSport();
            }

            @Override
            public void onPlayerDatabaseUpdateSite() {
                if (genericTabCallback != null)
                    genericTabCallback.onPlayerDatabaseUpdateSite();
            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {
                if (genericTabCallback != null)
                    genericTabCallback.onPlayerDatabaseUpdatePeriod();
            }

            // Rebuilds the visible list from scratch. The order is fixed: fetch with the current
            // search text and whitelist, apply the current filter, then drop lineup players,
            // sub-position mismatches, locked players, excluded teams and first-group failures.
            // Any exception is reported and leaves the adapter as it was.
            @Override
            public void onPlayerDatabaseUpdateSort() {

                if (genericTabCallback != null)
                    genericTabCallback.onPlayerDatabaseUpdateSort();

                try {
                    // Get data from database
                    boolean showExcluded2 = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);
                    SlateJson slate = forLineup.getSlate();
                    List<SalaryInfo> unmodifiedList = sportPeriod.getSalaryListForSlateAndPos(slate, requirement, showExcluded2, bottomSheet.mSearchText, addedDialog.isConnectedToMainTeamFilter(), addedDialog.getWhitelistedTeams());
                    // The total is taken before any filtering, so the banner can compare what is
                    // left against everything fetched.
                    int playerSumSize = (unmodifiedList != null) ? unmodifiedList.size() : 0;
                    List<SalaryInfo> modifiedList = new ArrayList<SalaryInfo>();
                    // The filter writes its result into modifiedList. The fetched list is then
                    // refilled in place from it, so later steps work on filtered data.
                    sportPeriod.updateFilterOnAdapter(modifiedList, addedDialog.getCurrentFilter(), sportPeriod.getSport(), false, unmodifiedList);
                    unmodifiedList.clear();
                    unmodifiedList.addAll(modifiedList);

                    SalaryInfo[] positions = forLineup.getList();

                    /**
                     * Remove players already chosen positions
                     */
                    if (positions != null) {
                        for (int i = 0; i < positions.length; i++) {
                            if (positions[i] == null)
                                continue;
                            // Players already placed in the lineup are matched by equals and
                            // removed, so they cannot be picked twice.
                            if (unmodifiedList.contains(positions[i])) {
                                unmodifiedList.remove(positions[i]);
                            }
                        }
                    }

                    /**
                     * Keep only players matching the selected sub-position
                     */
                    if (isMultiPosition && bottomSheet.mStoreText != null) {

                        // A throwaway requirement is built from the sub-position text so each
                        // player can be tested against it.
                        List<SalaryInfo> toRemove = new ArrayList<SalaryInfo>();
                        PositionRequirement reqdChecker = new PositionRequirement();
                        reqdChecker.populate(bottomSheet.mStoreText);

                        for (SalaryInfo info : unmodifiedList) {
                            if (reqdChecker.doesPlayerMatchRequirement(info) == false) {
                                toRemove.add(info);
                            }
                        }
                        if (toRemove.size() > 0)
                            unmodifiedList.removeAll(toRemove);
                    }

                    /**
                     * Remove locked players
                     */
                    List<SalaryInfo> toRemove = new ArrayList<SalaryInfo>();

                    for (SalaryInfo info : unmodifiedList) {
                        if (info.getLocked()) {
                            toRemove.add(info);
                        }
                    }

                    if (toRemove.size() > 0)
                        unmodifiedList.removeAll(toRemove);

                    /**
                     * Remove players on excluded teams
                     */
                    {
                        toRemove = new ArrayList<>();
                        for (SalaryInfo info : unmodifiedList) {
                            if (addedDialog.isTeamExcluded(info.getPlayerTeamId()))
                                toRemove.add(info);  // Add excluded players to the removal list
                        }
                        if (toRemove.size() > 0) {
                            unmodifiedList.removeAll(toRemove);
                        }
                    }

                    /**
                     * Filters
                     */

                    toRemove = new ArrayList<>();

                    // Apply first filter group only
                    int filterGroups = (addedDialog.getCurrentFilter() != null) ? addedDialog.getCurrentFilter().mGroupFilters.size() : 0;
                    FilterGroupSetJson groupFilter = (filterGroups > 0) ? addedDialog.getCurrentFilter().mGroupFilters.get(0) : null;

                    if (filterGroups > 0) {

                        for (SalaryInfo info : unmodifiedList) {
                            if (groupFilter.checkSalaryPasses(info, null, sportPeriod) == false) {
                                toRemove.add(info);
                            }
                        }

                    }

                    if (toRemove.size() > 0)
                        unmodifiedList.removeAll(toRemove);

                    // Show number of players
                    if (unmodifiedList.size() < playerSumSize) {

                        // Create a banner that displays how many players are showing vs hidden
                        FilterOptionsJson filterOptionsJson = addedDialog.getCurrentFilter();
                        String substituteMessage = (filterOptionsJson != null) ? filterOptionsJson.getDescription() : "";

                        if (addedDialog.getExcludedTeams().size() > 0) {
                            // Appends the excluded-team count, adding the plural "s" for any count
                            // other than 1. With 3 teams excluded this reads "3 Teams Filtered".
                            substituteMessage += String.format("%s %d Team%s Filtered", (substituteMessage.length() > 0) ? ", " : "", addedDialog.getExcludedTeams().size(), addedDialog.getExcludedTeams().size() != 1 ? "s" : "");
                        }

                        // Show banner
                        bottomSheet.setFilterBannerVisibility(true);
                        // The "Tap to clear" hint is shown only when there is a description to go
                        // with it.
                        bottomSheet.setTopFilterText(String.format("Showing %d of %d players", unmodifiedList.size(), playerSumSize), substituteMessage, (substituteMessage.length() > 0) ? "Tap to clear active filters" : "");

                    } else {
                        // Hide banner
                        bottomSheet.setFilterBannerVisibility(false);
                        bottomSheet.setTopFilterText(null, null, null);
                    }

                    /**
                     * Update recycler
                     */
                    mSalaryAdapter.addCollection(unmodifiedList);

                    mSalaryAdapter.notifyDataSetChanged();

                    // When the sort mode has switched into or out of advanced sorting, the adapter
                    // is refreshed. Each attached main row's stat adapter is then moved to the
                    // selected column and sort mode. Only rows currently attached to the recycler
                    // are touched.
                    if (PlayerDatabase.getInstance().wasPlayerModeChanged()) {

                        if (PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode()) {
                            if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced || PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                // Rewire advanced stat adapters
                                mSalaryAdapter.notifyDataSetChanged();
                            }
                        }

                        int count = recyclerView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            RecyclerView recycler = recyclerView;
                            if (recycler.getChildViewHolder(recycler.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                SalaryRecyclerAdapter.ViewHolderMain holderMain = (SalaryRecyclerAdapter.ViewHolderMain) recycler.getChildViewHolder(recycler.getChildAt(i));

                                // Set stat adapter to display proper column
                                holderMain.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);

                                // Set sort mode on stat adapter
                                holderMain.mStatAdapter.setItemsUpdated(holderMain.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                            }
                        }
                    }

                    /**
                     * Tab Selections
                     */
                    PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                    String sortDescription = sortMode.getDescription();
                    if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        PeriodMatchupDataJson sortByAdvanced = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                        int statFilterType = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        if (sortByAdvanced != null) {
                            sortDescription = (sortByAdvanced != null) ? sortByAdvanced.Name : null;
                            if (sortDescription == null)
                                sortDescription = sortMode.getDescription();
                        }
                    }

                    // The tab label is the requirement name for multi-position slots and "Filters"
                    // otherwise. A non-empty stored sub-position replaces either.
                    String currentSelected = isMultiPosition ? "" + requirement.getPositionName() : "Filters";

                    // Use the selected sub-position, if any
                    if (bottomSheet.mStoreText != null && bottomSheet.mStoreText.length() > 0)
                        currentSelected = bottomSheet.mStoreText;

                    bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, currentSelected, R.drawable.v95_icon_sort, "" + sortDescription, null, false);

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onFinishedDeploy() {

                if (genericTabCallback != null)
                    genericTabCallback.onFinishedDeploy();

                // Refreshes once the sheet is fully shown, then hides the spinner.
                addedDialog.onPDSortModeUpdated();
                progressBarDialog2.setVisibility(View.GONE);

            }

            @Override
            public void onBeginDeploy() {

                if (genericTabCallback != null)
                    genericTabCallback.onBeginDeploy();

                String currentSelected = isMultiPosition ? "" + requirement.getPositionName() : "Filters";
                PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                String sortDescription = sortMode.getDescription();
                if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                    PeriodMatchupDataJson sortByAdvanced = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    int statFilterType = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    if (sortByAdvanced != null) {
                        sortDescription = (sortByAdvanced != null) ? sortByAdvanced.Name : null;
                        if (sortDescription == null)
                            sortDescription = sortMode.getDescription();
                    }
                }
                bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, currentSelected, R.drawable.v95_icon_sort, "" + sortDescription, null, false);
            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> updatedSalaryList) {
                if (genericTabCallback != null)
                    genericTabCallback.onPDSalaryListUpdated(updatedSalaryList);

            }

            @Override
            public void onPDSalaryUpdateTick() {
                // Salary ticks update only the attached rows in place, without notifying the whole
                // adapter. Failures here are printed, not reported.
                try {
                    int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        RecyclerView recycler = recyclerView;
                        if (recycler.getChildViewHolder(recycler.getChildAt(i)) instanceof SalaryRecyclerAdapter.PlayerGenericViewHolder) {
                            SalaryRecyclerAdapter.PlayerGenericViewHolder holder = (SalaryRecyclerAdapter.PlayerGenericViewHolder) recycler.getChildViewHolder(recycler.getChildAt(i));
                            mSalaryAdapter.updateFromSalaryTick(holder);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPDSalaryDataUpdated() {
                if (genericTabCallback != null)
                    genericTabCallback.onPDSalaryDataUpdated();

                // New salary data reruns the full list rebuild.
                onPlayerDatabaseUpdateSort();
            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {
                if (genericTabCallback != null)
                    genericTabCallback.onPDNewsItemsUpdated(navItemEnum);

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onBottomButtonSelected() {
                if (genericTabCallback != null)
                    genericTabCallback.onBottomButtonSelected();

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

                // The search text is kept on the sheet, where the rebuild reads it when fetching.
                bottomSheet.mSearchText = searchString;
                addedDialog.onPDSortModeUpdated();

            }

            @Override
            public void onPDUpdatePositionFilter() {
                if (genericTabCallback != null)
                    genericTabCallback.onPDUpdatePositionFilter();

            }

            @Override
            public void onPDFiltersCleared() {
                if (genericTabCallback != null)
                    genericTabCallback.onPDFiltersCleared();

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onResetSelected() {
                if (genericTabCallback != null)
                    genericTabCallback.onResetSelected();

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum newNavItem) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFilterBannerSelected() {
                // A banner tap clears the filter values and both team lists, then rebuilds the
                // list.
                addedDialog.getCurrentFilter().resetFilterValues();
                addedDialog.getExcludedTeams().clear();
                addedDialog.getWhitelistedTeams().clear();
                onPlayerDatabaseUpdateSort();
            }

        }; // end callback object

        addedDialog.setCallback(bottomDialogCallback);

        LinearLayout controlOutline2 = bottomSheet.getTopRightButton2();
        int viewIconResourceId = 0;
        int accessValue = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
        switch (accessValue) {
            case 0:
                viewIconResourceId = R.drawable.v95_icon_view_bottom;
                break;
            case 1:
                viewIconResourceId = R.drawable.v95_icon_view_simple;
                break;
            case 2:
                viewIconResourceId = R.drawable.v95_icon_view_quick;
                break;
        }

        BottomDrawerHelper.populateSharedTopcontrolOutline(activity, controlOutline2, String.format("%s", ""), viewIconResourceId, null, R.drawable.icon_chevron, null, 0, .2f, 70f);

        controlOutline2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show view selection menu
                PopupMenu popupMenu = new PopupMenu(activity, controlOutline2);
                popupMenu.getMenuInflater().inflate(R.menu.viewselection_popup_menu, popupMenu.getMenu());
                popupMenu.setForceShowIcon(true);
                // Check currently selected
                int accessValue = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
                // The stored view value is used directly as the menu position, 0 to 2.
                if (accessValue >= 0 && popupMenu.getMenu().getItem(accessValue) != null)
                    popupMenu.getMenu().getItem(accessValue).setChecked(true);

                // In Props mode the third view is hidden, and the second item is relabelled and
                // re-iconed as Quick View.
                popupMenu.getMenu().getItem(2).setVisible(getActiveMode() != NavItemEnum.Props);
                popupMenu.getMenu().getItem(1).setTitle((getActiveMode() != NavItemEnum.Props) ? "Classic View" : "Quick View");
                popupMenu.getMenu().getItem(1).setIcon((getActiveMode() != NavItemEnum.Props) ? R.drawable.v95_icon_view_simple : R.drawable.v95_icon_view_quick);

                UtilityHelper.ApplyDrawableColorFilterLoadedColor(activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popupMenu.getMenu().getItem(0).getIcon());
                UtilityHelper.ApplyDrawableColorFilterLoadedColor(activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popupMenu.getMenu().getItem(1).getIcon());
                UtilityHelper.ApplyDrawableColorFilterLoadedColor(activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popupMenu.getMenu().getItem(2).getIcon());

                // Menu item click handler
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Handle the selected menu item click here
                        // Return false to allow normal menu processing

                        int selection = 0;
                        if (menuItem.getItemId() == R.id.option_1) {
                            selection = 0;
                        } else if (menuItem.getItemId() == R.id.option_2) {
                            selection = 1;
                        } else if (menuItem.getItemId() == R.id.option_3) {
                            selection = 2;
                        }

                        int nextSelection = selection;
                        // The default of -1 makes any choice count as a change when nothing is
                        // stored yet.
                        int currentSelection = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", -1);
                        if (currentSelection != nextSelection) {
                            // Save the selection
                            PrefSingleton.getInstance().writePreferenceInt("salaryitemviewpopup", selection);
                            VibrationHelper.vibratePhone(activity);
                            String message = "";

                            switch (selection) {
                                case 0:
                                    message = "Advanced View";
                                    break;
                                case 1:
                                    message = "Classic View";
                                    break;
                                case 2:
                                    message = "Quick View";
                                    break;
                            }

                            if (message.length() > 0) {
                                UtilityHelper.showCustomToast(activity, String.format("%s", message));
                            }

                            // Goes through the dialog, which is expected to reach this sheet's
                            // onViewSelectionMade and update the adapter's salaryView.
                            addedDialog.onViewSelectionMade(selection);
                        }
                        // Returning false lets normal menu processing continue after the selection
                        // is handled.
                        return false;
                    }
                });

                popupMenu.show();
            }

        });

        // Shown last, after the callback and the click listener are in place.
        bottomSheet.show();
    }

}
