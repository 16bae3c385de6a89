/*
 * Shows a bottom drawer where the user picks a player for one lineup slot, listing the candidate
 * salaries that fit that slot's position requirement. InitializeDialog stores the lineup and
 * requirement, builds the drawer and its salary list, and wires the search box and the drawer
 * callbacks. Each change to the search text, the selected sub-position or the sort order runs
 * updateLineupBuilderPlayerOptions, which filters the sport period's salary list and hands the
 * result to the adapter. The callback wrapper passes every drawer event on to the caller's
 * callback and adds the sort and position handling.
 */
package com.nortaza.dailyfantasyshared.dialogs;

import android.app.Activity;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawer;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;

import java.util.ArrayList;
import java.util.List;

public class PlayerChooserDialog {

    /**
     * Drawer created in InitializeDialog; its base view holds the salary list and the labels found
     * below.
     */
    private DialogObject mBottomDialog = null;
    /**
     * Adapter for the player list; updateLineupBuilderPlayerOptions needs it set before it runs,
     * so it must not be called before InitializeDialog.
     */
    private SalaryRecyclerAdapter mSalaryAdapter = null;
    private Lineup mLineup = null;
    /**
     * Slot requirement being filled; its position list drives the position filter dialog and the
     * base candidate query.
     */
    private PositionRequirement mRequirement = null;
    /**
     * Text from the drawer's search box. It stays null until the first text change and is passed
     * to the salary query as the name filter.
     */
    private String mPlayerNameFilter = null;
    /**
     * Follows whether the search field has focus. It is set by the focus listener and cleared by
     * the clear button.
     */
    private boolean mHasFocus = false;

    private ImageView ivSortImg = null;
    private TextView tvSortName = null;
    private TextView tvError = null;
    private LinearLayout llPositionFilter = null;
    private TextView tvPosName = null;
    /**
     * Single position chosen from a multi-position slot. Null means no narrowing, so every
     * position of the requirement is listed.
     */
    private String mSelectedPos = null;
    /**
     * Cached requirement.isMultiPosition(). It decides whether the position filter row, the
     * position tab label and the sub-position filtering are used.
     */
    private boolean mIsMultiPosition = false;


    /**
     * Updates the sort label and drawer tabs. With allowRepopulate it first rebuilds the filtered
     * player list; without it, it only redraws the current adapter rows.
     */
    public void refresh(boolean allowRepopulate) {
        try {
            if (allowRepopulate)
                updateLineupBuilderPlayerOptions();
            else if (mSalaryAdapter != null)
                mSalaryAdapter.notifyDataSetChanged();

            // The sort label is normally the sort mode's description. For advanced sort it is the
            // name of the chosen column, taken from the selected matchup data's Columns at the
            // selected index.
            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
            String sortName = sortMode.getDescription();
            if(sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {

                PeriodMatchupDataJson periodMatchupData = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                int sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                if(periodMatchupData != null)
                    sortName = periodMatchupData.Columns.get(sortCol);
            }

            // Resource id 0 clears the sort image, so only the text label shows.
            ivSortImg.setImageResource(0);
            tvSortName.setText(sortName);

            BottomDrawer drawer = BottomDrawerHelper.getBottomDrawer();
            if(drawer != null) {
                String pos = "";
                // The position tab label is filled only for multi-position slots. It shows the
                // chosen sub-position, or the requirement's combined name when none is chosen.
                if(mIsMultiPosition)
                    pos += mSelectedPos != null ? mSelectedPos : mRequirement.getPositionName();

                drawer.setupSectionTabs(null, 0, R.drawable.v95_icon_something1,
                        pos, R.drawable.v95_icon_sort,
                        "" + sortName, null, false);
            }

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Builds and wires the chooser. Steps run in order because later ones read the fields set
     * earlier: lineup and requirement first, then the drawer, then view lookups and the adapter,
     * and only then the first list population. Any exception is reported and leaves the dialog
     * partly built.
     */
    public void InitializeDialog(Activity activity,
                                 int requirementIndex,
                                 Lineup lineup,
                                 PositionRequirement requirement,
                                 boolean isSwap,
                                 DialogObject.BottomDialogCallback genericTabCallback) {

        try {
            mLineup = lineup;

            // For a normal pick the lineup's record of the last removed player is cleared. A swap
            // keeps it.
            if(!isSwap)
                lineup.clearLastRemovedPlayer();

            mRequirement = requirement;
            mIsMultiPosition = requirement.isMultiPosition();
            // Tells the lineup which requirement the builder is filling, before the adapter reads
            // the lineup.
            lineup.setBuilderPos(requirement);


            SportPeriod sp = lineup.getSportPeriod();
            // Title shows the salary left, computed as cap minus current lineup cost. A 50000 cap
            // with players costing 38200 gives "Salary Left: $11800".
            mBottomDialog = BottomDrawerHelper.createGenericBottomDrawer(activity,
                    String.format("Salary Left: $%d", sp.getSalaryCap() - lineup.getCost()),
                    new String[]{"Select Player"},
                    R.layout.dialog_playerchooser, -1,
                    false, true, true, true,
                    false, true, false);

            // The wrapper passes each drawer event to genericTabCallback when it is not null. Only
            // onBeginDeploy, onFilterSelected and onPlayerDatabaseUpdateSort add behaviour of
            // their own.
            mBottomDialog.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBeginDeploy() {
                    if(genericTabCallback != null)
                        genericTabCallback.onBeginDeploy();


                    // When the drawer opens its tabs are set the same way refresh does, except
                    // that the position label always uses the requirement's combined name, not
                    // mSelectedPos.
                    BottomDrawer drawer = BottomDrawerHelper.getBottomDrawer();
                    if(drawer != null) {
                        String pos = "";
                        if(mIsMultiPosition)
                            pos += mRequirement.getPositionName();

                        PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                        String sortName = sortMode.getDescription();
                        if(sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {

                            PeriodMatchupDataJson periodMatchupData = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                            int sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                            if(periodMatchupData != null)
                                sortName = periodMatchupData.Columns.get(sortCol);
                        }

                        drawer.setupSectionTabs(null, 0, R.drawable.v95_icon_something1,
                                pos, R.drawable.v95_icon_sort,
                                "" + sortName, null, false);
                    }
                }

                @Override
                public void onFinishedDeploy() {
                    if(genericTabCallback != null)
                        genericTabCallback.onFinishedDeploy();
                }

                @Override
                public void onDismissCompleted() {
                    if(genericTabCallback != null)
                        genericTabCallback.onDismissCompleted();
                }

                @Override
                public void onTabSelected(int selectedIdx) {
                    if(genericTabCallback != null)
                        genericTabCallback.onTabSelected(selectedIdx);
                }

                @Override
                public void onFilterSelected(int selectedIdx) {
                    if(genericTabCallback != null)
                        genericTabCallback.onFilterSelected(selectedIdx);

                    // Filter index 0 opens the sort options and index 1 opens the position picker;
                    // other indexes are only forwarded.
                    if(selectedIdx == 0) {
                        BottomDrawerHelper.showSortOptions(activity, true);
                    }
                    else if(selectedIdx == 1) {

                        // The first entry stands for the whole requirement: all of its positions
                        // under its combined name. It starts as the preselected entry.
                        List<PositionFilter> positionList = new ArrayList<>();
                        PositionFilter result = new PositionFilter();
                        result.mPositionName = mRequirement.getPositions();
                        result.mFilterText = mRequirement.getPositionName();
                        positionList.add(result);

                        // One entry is added for each single position. If it matches the current
                        // mSelectedPos, ignoring case, it becomes the preselected entry instead.
                        // For example, with positions RB and WR and WR chosen earlier, the list is
                        // combined, RB, WR and WR is preselected.
                        for(String pos : mRequirement.getPositionList()) {
                            PositionFilter filter = new PositionFilter();
                            filter.mFilterText = pos;
                            filter.mPositionName = pos;
                            if(mSelectedPos != null && mSelectedPos.equalsIgnoreCase(pos))
                                result = filter;
                            positionList.add(filter);
                        }

                        SharedSportHelper.showPositionDialog(activity, positionList, result, new PositionRecylcerAdapter.PositionChangedCallback() {
                            @Override
                            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {
                            }

                            @Override
                            public void onPositionChanged(PositionFilter filter) {
                                // Choosing the combined entry clears the sub-position; choosing a
                                // single position stores its text for
                                // updateLineupBuilderPlayerOptions.
                                if(filter.isMultiPosition())
                                    mSelectedPos = null;
                                else
                                    mSelectedPos = filter.mFilterText;


                                tvPosName.setText(filter.mFilterText);

                                // The tab label is set straight from the chosen filter text, so it
                                // shows the combined name too when the combined entry is picked.
                                BottomDrawer drawer = BottomDrawerHelper.getBottomDrawer();
                                if(drawer != null) {
                                    String pos = "";
                                    pos += filter.mFilterText;

                                    PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                                    String sortName = sortMode.getDescription();
                                    if(sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {

                                        PeriodMatchupDataJson periodMatchupData = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                        int sortCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                                        if(periodMatchupData != null)
                                            sortName = periodMatchupData.Columns.get(sortCol);
                                    }

                                    drawer.setupSectionTabs(null, 0, R.drawable.v95_icon_something1,
                                            pos, R.drawable.v95_icon_sort,
                                            "" + sortName, null, false);
                                }

                                // The player list is rebuilt so it reflects the new sub-position.
                                updateLineupBuilderPlayerOptions();
                            }
                        });
                    }
                }

                @Override
                public void onPlayerDatabaseUpdateSite() {
                    if(genericTabCallback != null)
                        genericTabCallback.onPlayerDatabaseUpdateSite();
                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {
                    if(genericTabCallback != null)
                        genericTabCallback.onPlayerDatabaseUpdatePeriod();
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {
                    if(genericTabCallback != null)
                        genericTabCallback.onPlayerDatabaseUpdateSport();
                }

                @Override
                public void onResetSelected() {
                    if(genericTabCallback != null)
                        genericTabCallback.onResetSelected();
                }

                @Override
                public void onBottomButtonSelected() {
                    if(genericTabCallback != null)
                        genericTabCallback.onBottomButtonSelected();

                }

                @Override
                public void onPDUpdatePositionFilter() {
                    if(genericTabCallback != null)
                        genericTabCallback.onPDUpdatePositionFilter();
                }

                @Override
                public void onPDFiltersCleared() {
                    if(genericTabCallback != null)
                        genericTabCallback.onPDFiltersCleared();
                }

                @Override
                public void onPDSalaryDataUpdated() {
                    if(genericTabCallback != null)
                        genericTabCallback.onPDSalaryDataUpdated();
                }

                @Override
                public void onPDNewsItemsUpdated() {
                    if(genericTabCallback != null)
                        genericTabCallback.onPDNewsItemsUpdated();
                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {
                    if(genericTabCallback != null)
                        genericTabCallback.onPDSalaryListUpdated(salaryInfoList);
                }

                @Override
                public void onPlayerDatabaseUpdateSort() {
                    if(genericTabCallback != null)
                        genericTabCallback.onPlayerDatabaseUpdateSort();

                    // A sort change rebuilds the list as well as the label, so rows come back from
                    // the sport period in the new order.
                    refresh(true);
                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {

                }
            });

            // Views come from the drawer's inflated dialog_playerchooser layout. tvError must be
            // found before the first updateLineupBuilderPlayerOptions call, which writes to it.
            View sv = mBottomDialog.getBaseView();
            RecyclerView lvSalaryList = (RecyclerView) sv.findViewById(R.id.lvSalaries);
            lvSalaryList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            final TextView tvSalaryLeft = (TextView) sv.findViewById(R.id.tvSalaryLeft);
            LinearLayout llSortBy = (LinearLayout) sv.findViewById(R.id.llSortBy);
            llPositionFilter = (LinearLayout) sv.findViewById(R.id.llPositionFilter);
            tvPosName = (TextView) sv.findViewById(R.id.tvPosName);

            tvPosName.setText(requirement.getPositionName());

            ivSortImg = (ImageView) sv.findViewById(R.id.ivSortImg);
            tvSortName = (TextView) sv.findViewById(R.id.tvSortName);
            tvError = (TextView) sv.findViewById(R.id.tvError);

            BottomDrawer drawer = BottomDrawerHelper.getBottomDrawer();

            // Same salary-left figure as the drawer title, shown inside the layout.
            tvSalaryLeft.setText(String.format("Salary Left: $%d", sp.getSalaryCap() - lineup.getCost()));
            mSalaryAdapter = new SalaryRecyclerAdapter(activity, false);
            // The adapter is given the sport period, lineup, requirement and slot index, so it can
            // add the picked player to the right lineup slot.
            mSalaryAdapter.setLineupBuilder(sp, lineup, requirement, true);
            mSalaryAdapter.setSingleRequirement(requirement);
            mSalaryAdapter.setAdapterIsInDialog(true);
            mSalaryAdapter.setRequirementIndex(requirementIndex);
            // Tapping a row opens that player's own drawer. A completed add vibrates the phone and
            // dismisses this chooser.
            mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onStatsPopulated(List<StatInfo> statInfoList) {

                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

                }

                @Override
                public void onItemClicked(int position, SalaryInfo salaryInfo) {
                    BottomDrawerHelper.showPlayerBottomDrawer(activity, salaryInfo, false, true, null);
                }

                @Override
                public void onSalaryItemAdded(SalaryInfo addedItem) {
                    VibrationHelper.vibratePhone(activity);
                    BottomDrawerHelper.dismissDialog();
                }

                @Override
                public void onSalaryItemRemoved() {

                }
            });

            lvSalaryList.setAdapter(mSalaryAdapter);

            // First population of the list, now that the adapter, tvError and the requirement
            // fields all exist.
            updateLineupBuilderPlayerOptions();

            // The position filter row is shown only when the slot accepts more than one position.
            if(mIsMultiPosition) {
                llPositionFilter.setVisibility(View.VISIBLE);
                llPositionFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            // The search box belongs to the shared bottom drawer, not this layout. Without a
            // drawer no name filtering is wired and mPlayerNameFilter stays null.
            if(drawer != null) {
                LinearLayout searchLayout = drawer.getLayoutSearch();
                final ImageView btClearPlayerName = (ImageView) searchLayout.findViewById(R.id.btClearPlayerName);
                final EditText etPlayterSearch = (EditText) searchLayout.findViewById(R.id.etPlayerName);

                etPlayterSearch.setFocusable(true);
                btClearPlayerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the text fires afterTextChanged below, which hides this button
                        // and repopulates the list with no name filter.
                        etPlayterSearch.setText("");
                        mHasFocus = false;
                        UtilityHelper.HideKeyboard(activity, etPlayterSearch);
                    }
                });

                etPlayterSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        try {
                            // Gaining focus sets mHasFocus once and losing it clears it; gaining
                            // focus while already flagged changes nothing.
                            if(b && !mHasFocus) {
                                mHasFocus = true;
                            }
                            else if(!b)
                                mHasFocus = false;
                        }
                        catch(Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });

                etPlayterSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit, including the clear button's, updates the name filter. The
                        // clear button is hidden while the text is empty and the list is
                        // refiltered.
                        mPlayerNameFilter = editable.toString();
                        btClearPlayerName.setVisibility(mPlayerNameFilter == null ||
                                mPlayerNameFilter.length() == 0
                                ? View.INVISIBLE : View.VISIBLE);

                        updateLineupBuilderPlayerOptions();
                    }
                });
            }

            // Sets the sort label and tabs without repopulating, because the list was already
            // filled above.
            refresh(false);
        }
        catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Rebuilds the visible candidates. It takes the sport period's list for the slate and
     * requirement, drops players already in the lineup, narrows to the chosen sub-position and
     * drops locked players, then sets the status line and gives the result to the adapter. It
     * reads mLineup, mRequirement, tvError and mSalaryAdapter, so InitializeDialog must have set
     * them.
     */
    private void updateLineupBuilderPlayerOptions() {
        try {
            // Preference for including excluded players in the query; it defaults to true when
            // unset.
            boolean showExcluded = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);
            /* Create a list of players that match this type of salary */
            SportPeriod sp = mLineup.getSportPeriod();
            List<SalaryInfo> filteredList = sp.getSalaryListForSlateAndPos(mLineup.getSlate(),
                    mRequirement, showExcluded, mPlayerNameFilter);
            // Lineup slots may be null where nothing is picked yet; those are skipped. Players
            // already in the lineup are removed so they cannot be added twice.
            SalaryInfo[] added = mLineup.getList();
            if (added != null) {
                for(int i = 0; i < added.length; i++) {
                    if(added[i] != null && filteredList.contains(added[i]))
                        filteredList.remove(added[i]);
                }
            }

            int filteredCount = 0;
            // Sub-position narrowing applies only to multi-position slots with a chosen position.
            // A temporary requirement is built from that single position, and each player failing
            // it is removed and counted.
            if(mIsMultiPosition) {
                if(mSelectedPos != null) {
                    List<SalaryInfo> remove = new ArrayList<>();
                    PositionRequirement individualReq = new PositionRequirement();
                    individualReq.populate(mSelectedPos);
                    for(SalaryInfo salary : filteredList) {
                        if(!individualReq.doesPlayerMatchRequirement(salary)) {
                            remove.add(salary);
                            filteredCount++;
                        }
                    }

                    if(remove.size() > 0)
                        filteredList.removeAll(remove);
                }

            }

            // Locked players are removed after the position count, so they never add to
            // filteredCount.
            List<SalaryInfo> removeItems = new ArrayList<>();
            for(SalaryInfo salary : filteredList) {
                if(salary.getLocked())
                    removeItems.add(salary);
            }
            if(removeItems.size() > 0)
                filteredList.removeAll(removeItems);

            // When the position filter removed players, the status shows that count even if some
            // players remain. Example: 12 candidates with 5 failing the sub-position gives "5
            // players filtered" above 7 rows. With no position removals, "0 players found" shows
            // only when the list is empty.
            if(filteredCount > 0) {
                tvError.setText(String.format("%d players filtered", filteredCount));
                tvError.setVisibility(View.VISIBLE);
            } else {
                tvError.setText("0 players found");
                tvError.setVisibility(filteredList != null && filteredList.size() > 0 ?
                        View.GONE : View.VISIBLE);
            }

            // The filtered list goes to the adapter, and the full refresh redraws every row.
            mSalaryAdapter.addCollection(filteredList);
            mSalaryAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


}
