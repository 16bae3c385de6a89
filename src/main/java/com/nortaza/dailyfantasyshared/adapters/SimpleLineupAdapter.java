/*
 * Shows each lineup of one LineupSet as a card in a RecyclerView. Each card has a nested
 * SimpleLineupRowAdapter listing its players and a header of salary, projection, score and
 * ownership figures. setLineupSet sorts the set and triggers a full redraw; binding maps a
 * position into either the filtered or the full lineup list and registers the holder in
 * mHolderList, which onViewRecycled prunes. The refreshQuickSalaryUpdates methods walk that list
 * to push live projection and score changes into bound cards, animating values that change. Row
 * buttons and the options spinner turn taps into delete, move, clone, optimize and rename actions,
 * reported through the LineupSetsCallback.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.AnimateCounter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one LineupSet at a time. The parent LineupSetsAdapter, when there is one, supplies the
 * display mode and is redrawn by refreshParent.
 */
public class SimpleLineupAdapter extends RecyclerView.Adapter<SimpleLineupAdapter.SimpleLineupViewHolder> {

    /**
     * The only view type getItemViewType returns, so onCreateViewHolder builds every row as a
     * LineupViewHolder.
     */
    private static final int LINEUP_ITEM = 0;
    private SportPeriod mSportPeriod;
    private Activity mActivity;
    /**
     * Owning LineupSetsAdapter. It may be null; display-mode lookups then fall back to defaults
     * and refreshParent does nothing.
     */
    private LineupSetsAdapter mParent;
    /**
     * Holders currently bound to a lineup. bindViewHolder adds to it, onViewRecycled removes from
     * it and the live-update methods iterate it, each while synchronized on this list.
     */
    private List<LineupViewHolder> mHolderList = new ArrayList<>();
    /**
     * Colours read once here and reused by bindViewHolder for the salary text and the stack
     * control.
     */
    private int mColorLightGreen;
    private int mColorRed;
    private int mColorGreen;
    private int mColorGray6;
    private int mColorGray2;
    private LineupSet mLineupSet = null;
    private LineupSetsAdapter.LineupSetsCallback mCallback = null;
    /**
     * When true, each card's row adapter gets the minimal flag and the llSelectionView tap area is
     * shown.
     */
    private boolean mMinimalVersion = false;
    /**
     * When true, positions index the set's filtered (non-hidden) lineups instead of all lineups,
     * in both getItemCount and bindViewHolder.
     */
    private boolean mHideFilteredLineups = false;
    /**
     * Fixed width given to the five stat columns of every card so they line up from card to card;
     * computed once in the constructor.
     */
    private int pointWidthPx = 0;

    public SimpleLineupAdapter(Activity activity, SportPeriod sportPeriod, LineupSetsAdapter parent) {
        mSportPeriod = sportPeriod;
        mActivity = activity;
        mParent = parent;
        Resources res = mActivity.getResources();
        mColorLightGreen = MaterialColors.getColor(mActivity, R.attr.color_g_text, 0);
        mColorRed = res.getColor(R.color.fscLineStar_red);
        mColorGreen = res.getColor(R.color.fscLineStar_green);
        mColorGray6 = res.getColor(R.color.fscLineStar_gray6);
        mColorGray2 = res.getColor(R.color.fscLineStar_gray2);

        // Column width comes from the visible window frame's width (held in statusBarHeight),
        // minus 36dp of margins, split into eight cells, each trimmed to 90%. For example, with a
        // 1080 px frame and 36dp converting to 108 px: 972 / 8 = 121 by integer division, and 121
        // * 0.9 = 108.9 truncates to 108 px.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.width();
        int widthNoMargin = statusBarHeight - (int) UtilityHelper.convertDpToPixel(36, activity);
        int gridWidth = widthNoMargin / 8;
        this.pointWidthPx = (int) (gridWidth * 0.9f);
    }

    /**
     * Only replaces the stored period. Stack visibility and clone slates use it from the next bind
     * or tap on.
     */
    public void setPeriod(SportPeriod sportPeriod) {
        this.mSportPeriod = sportPeriod;
    }

    public void setMinimalVersion(boolean minimalVersion) {
        this.mMinimalVersion = minimalVersion;
    }

    /**
     * Takes effect at the next item count and bind; no redraw is triggered here.
     */
    public void setHideFilteredLineups(boolean hideFilteredLineups) {
        this.mHideFilteredLineups = hideFilteredLineups;
    }

    public boolean isMinimalVersion() {
        return this.mMinimalVersion;
    }

    /**
     * Asks the parent to redraw its lineups, then redraws both adapters. With no parent nothing
     * happens, not even this adapter's own refresh.
     */
    public void refreshParent() {
        if (this.mParent != null) {
            this.mParent.redrawLineups();
            this.mParent.notifyDataSetChanged();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Redraws every bound card's inner player list, then this list, so nested rows pick up changes
     * without a new set. Any exception is reported rather than thrown.
     */
    public void fullRefresh() {
        try {
            if (this.mHolderList != null) {
                for (LineupViewHolder vh : this.mHolderList) {
                    vh.mAdapter.notifyDataSetChanged();
                }
            }

            this.notifyDataSetChanged();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Display mode comes from the parent and defaults to Medium when there is none.
     */
    public LineupSetsAdapter.LineupDisplayMode getLineupDisplayMode() {
        if (this.mParent != null) {
            return this.mParent.getLineupDisplayMode();
        } else {
            return LineupSetsAdapter.LineupDisplayMode.Medium;
        }
    }

    public void setCallback(LineupSetsAdapter.LineupSetsCallback callback) {
        this.mCallback = callback;
    }

    public LineupSet getLineupSet() {
        return this.mLineupSet;
    }

    /**
     * Returns whether a different LineupSet object was passed, compared by reference, not by
     * content. Even the same set is re-sorted by the saved sort preference and fully redrawn. When
     * hidden lineups are filtered out, PlayerDatabase is also asked to refresh for the set's
     * lineups. Passing null empties the list, because getItemCount then returns 0.
     */
    public boolean setLineupSet(LineupSet lineupSet) {
        boolean changedLineups = lineupSet != mLineupSet;
        this.mLineupSet = lineupSet;

        if (this.mLineupSet != null) {
            int lineupSetSortMode = PrefSingleton.getInstance().getLineupSetSortSetting();
            this.mLineupSet.SortLineups(PlayerDatabase.PlayerSortMode.fromInteger(lineupSetSortMode));

            if (mHideFilteredLineups) {
                PlayerDatabase.getInstance().refreshLineupsAdapter(this.mLineupSet.getLineups());
            }
        }

        this.notifyDataSetChanged();
        return changedLineups;
    }

    // Walks up the view hierarchy until a view tagged with its LineupViewHolder is found
    private LineupViewHolder getViewHolder(View view) {
        View currentView = view;
        while (currentView != null) {
            Object obj = currentView.getTag();
            // Tags are set only on card roots in bindViewHolder, so the walk stops at the card
            // that holds the tapped child.
            if (obj != null && obj instanceof LineupViewHolder) {
                return (LineupViewHolder)obj;
            } else {
                Object objParent = currentView.getParent();
                if (objParent instanceof View) {
                    currentView = (View)objParent;
                } else
                    currentView = null;
            }
        }

        // Null when neither the view nor any ancestor carries a holder tag, for example a view
        // outside any bound card.
        return null;
    }

    /**
     * Pushes live numbers into every given holder, not only those holding one player. It
     * synchronizes on the list passed in, so callers that pass mHolderList share the lock used by
     * binding and recycling. Holders without a lineup are skipped, and any exception is reported.
     */
    public void refreshQuickSalaryUpdates(List<LineupViewHolder> holders) {
        try {
            synchronized (holders) {
                for (LineupViewHolder viewHolder : holders) {
                    Lineup lineup = viewHolder.mLineup;
                    if (lineup == null)
                        continue;

                    // The nested player rows are refreshed first, then the card totals.
                    viewHolder.mAdapter.refreshQuickSalaryUpdates();
                    double updatedScore = lineup.getLiveProjection();
                    // mLastProj remembers the value last shown, so the counter starts only when
                    // the projection moves. The exact double comparison means any tiny change
                    // counts.
                    if (updatedScore != viewHolder.mLastProj) {
                        viewHolder.mLastProj = updatedScore;
                        animateUpdate(viewHolder.tvProj, updatedScore);
                    }

                    double actualScore = lineup.getScored();
                    if (actualScore != viewHolder.mLastScored) {
                        viewHolder.mLastScored = actualScore;
                        animateUpdate(viewHolder.tvScored, actualScore);
                    }

                    double avgOwned = lineup.getTotalPercentOwned();
                    double totalScored = lineup.getScored();

                    // The projection column always gets the new value at two decimals. Ownership
                    // and score show '-' when zero or negative: 0.0 owned prints '-', while 12.34
                    // owned prints '12.3%'.
                    viewHolder.tvTotalLeft.setText(String.format("%.2f", updatedScore));
                    if (avgOwned > 0) {
                        viewHolder.tvPerSlot.setText(String.format("%.1f%%", avgOwned));
                    } else {
                        viewHolder.tvPerSlot.setText(String.format("-"));
                    }

                    if (totalScored > 0) {
                        viewHolder.tvTotalProjected.setText(String.format("%.2f", totalScored));
                    } else {
                        viewHolder.tvTotalProjected.setText(String.format("-"));
                    }


                    viewHolder.mAdapter.notifyDataSetChanged();
                }
            }
        }
        catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Same update as the list version, but limited to bound cards whose lineup contains the given
     * player, so one player's salary tick redraws only the affected cards.
     */
    public void refreshQuickSalaryUpdates(SalaryInfo sinfo) {
        try {
            Log.d("Lineup Refresh", String.format("Refreshed %s", sinfo.getName()));

            // Locks mHolderList against concurrent binding and recycling while walking it.
            synchronized (mHolderList) {
                for (LineupViewHolder viewHolder : mHolderList) {
                    Lineup lineup = viewHolder.mLineup;
                    if (lineup == null)
                        continue;

                    // doesContain decides which cards are affected; cards without the player are
                    // left untouched.
                    if (lineup.doesContain(sinfo)) {
                        viewHolder.mAdapter.refreshQuickSalaryUpdates();
                        Log.d("Lineup Refresh", String.format("Lineup %s, Refreshed %s", lineup.getName(), sinfo.getName()));

                        double updatedScore = lineup.getLiveProjection();
                        if (updatedScore != viewHolder.mLastProj) {
                            viewHolder.mLastProj = updatedScore;
                            animateUpdate(viewHolder.tvProj, updatedScore);
                        }

                        double actualScore = lineup.getScored();
                        if (actualScore != viewHolder.mLastScored) {
                            viewHolder.mLastScored = actualScore;
                            animateUpdate(viewHolder.tvScored, actualScore);
                        }

                        double avgOwned = lineup.getTotalPercentOwned();
                        double totalScored = lineup.getScored();

                        viewHolder.tvTotalLeft.setText(String.format("%.2f", updatedScore));
                        if (avgOwned > 0) {
                            viewHolder.tvPerSlot.setText(String.format("%.1f%%", avgOwned));
                        } else {
                            viewHolder.tvPerSlot.setText(String.format("-"));
                        }

                        if (totalScored > 0) {
                            viewHolder.tvTotalProjected.setText(String.format("%.2f", totalScored));
                        } else {
                            viewHolder.tvTotalProjected.setText(String.format("-"));
                        }

                        viewHolder.mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception ex) {
                UtilityHelper.report(ex);
        }
    }

    /**
     * Counts a TextView from its current numeric text to value over five seconds with an
     * ease-in-out curve. Text that cannot be parsed as a float starts the count from 0. Parse and
     * animation errors are only printed.
     */
    public void animateUpdate(TextView textView, double value) {
        if (textView != null) {
            try {
                CharSequence ssOld = textView.getText();
                String sOld = "0";
                if (ssOld != null && ssOld.length() >= 0)
                    sOld = ssOld.toString();

                float fromValue = 0f;
                if (sOld != null && sOld.length() > 0) {
                    try {
                        fromValue = Float.parseFloat(sOld);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                float toValue = (float)value;
                // No animation runs when both ends round to the same integer. For example, 45.3 to
                // 45.4 both round to 45, so the view keeps showing its old text; 45.3 to 46.2
                // counts up from 45.3.
                if (Math.round(fromValue) != Math.round(toValue)) {
                    AnimateCounter ac = new AnimateCounter.Builder(textView)
                            .setCount(fromValue, toValue, 1)
                            .setDuration(5000)
                            .setInterpolator(new CustomAccelerateDecelerateInterpolator())
                            .build();
                    ac.execute();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Drops the recycled holder from mHolderList so live updates stop writing into a card that no
     * longer shows its lineup. The contains check makes recycling an unlisted holder a no-op.
     */
    @Override
    public void onViewRecycled(SimpleLineupViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);

        try {
            synchronized (mHolderList) {
                if (mHolderList.contains(viewHolder)) {
                    mHolderList.remove(viewHolder);
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public SimpleLineupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LineupViewHolder vh = null;

        try {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_simplelineup, viewGroup, false);
            vh = new LineupViewHolder(v, this.pointWidthPx);
            vh.llTeamStack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Hides the stack control up front for sports without stack finder support;
            // bindViewHolder applies this again together with tiny mode.
            vh.llTeamStack.setVisibility(mSportPeriod.sportSupportsStackFinder() ? View.VISIBLE : View.GONE);
            vh.ivDeleteLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the lineup from the set and animates the row out before telling the
                    // callback, so the callback sees the set without the lineup. Without a
                    // callback nothing happens.
                    if (mCallback != null) {
                        LineupViewHolder viewHolder = getViewHolder(view);
                        finalizeDeleteLineup(mLineupSet, viewHolder.mLineup, viewHolder.getAdapterPosition());
                        mCallback.onDeleteLineup(mLineupSet, viewHolder.mLineup);
                    }
                }
            });

            vh.llMoveLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        LineupViewHolder viewHolder = getViewHolder(view);
                        // Clears the lineup's last-removed-player record before handing the lineup
                        // off to be moved; optimize does the same.
                        viewHolder.mLineup.clearLastRemovedPlayer();
                        mCallback.onMoveLineup(mLineupSet, viewHolder.mLineup);
                    }
                }
            });

            vh.llSelectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(mActivity);
                    LineupViewHolder viewHolder = getViewHolder(view);
                    BottomDrawerHelper.showLineupDetails(mActivity, mSportPeriod, viewHolder.mAdapter.getParent(), viewHolder.mLineup, mLineupSet);
                }
            });

            vh.tvLineupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(mActivity);
                    LineupViewHolder viewHolder = getViewHolder(view);
                    BottomDrawerHelper.showLineupDetails(mActivity, mSportPeriod, viewHolder.mAdapter.getParent(), viewHolder.mLineup, mLineupSet);
                }
            });

            vh.llCloneLineup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LineupViewHolder viewHolder = getViewHolder(view);
                    Lineup oldLineup = viewHolder.mLineup;
                    SlateJson slate = oldLineup.getSlate();
                    Lineup newLineup = new Lineup(mSportPeriod, slate);
                    int index = mLineupSet.getIndexOfLineup(oldLineup);
                    newLineup.duplicateLineup(oldLineup, slate.getLineupOptions());
                    newLineup.setName(oldLineup.getName() + "[C]");

                    mLineupSet.insertLineup(newLineup, index + 1);
                    notifyDataSetChanged();

                    if (mCallback != null) {
                        mCallback.onCloneLineup(mLineupSet, newLineup);
                    }
                }
            });

            vh.llOptimize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        LineupViewHolder viewHolder = getViewHolder(view);
                        viewHolder.mLineup.clearLastRemovedPlayer();
                        mCallback.onOptimizeLineup(mLineupSet, viewHolder.mLineup);
                    }
                }
            });

            // Each card owns its own row adapter, built with read-only mode off and switch-only
            // mode on, and pointing back at this adapter.
            vh.mAdapter = new SimpleLineupRowAdapter(mActivity, this);
            vh.mAdapter.setReadOnlyMode(false);
            vh.mAdapter.setSwitchOnlyMode(true);
            vh.recyclerLineupRows.setItemAnimator(new DefaultItemAnimator());
            vh.recyclerLineupRows.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            vh.recyclerLineupRows.setAdapter(vh.mAdapter);
            vh.mAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
                @Override
                public void onSalaryUpdateTick() {
                }

                @Override
                public void onLineupChanged(Lineup lineup) {
                    int index = -1;
                    if (mLineupSet != null) {
                        if (mHideFilteredLineups) {
                            for (int i = 0; i < mLineupSet.getNonHiddenLineupsCount(); i++) {
                                if (mLineupSet.getFilteredLineup(i) == lineup) {
                                    index = i;
                                    break;
                                }
                            }
                        } else {
                            index = mLineupSet.getIndexOfLineup(lineup);
                        }
                    }
                    if (index >= 0) {
                        notifyItemChanged(index, "lineupdetails");
                    } else {
                        notifyDataSetChanged();
                    }

                    if (mLineupSet != null) {
                        mLineupSet.setLineupSetChanged(true);
                    }
                }

                @Override
                public void onPlayerSwapped(SalaryInfo newSalary,  SalaryInfo originalSalary) {
                    if (originalSalary != null) {
                        int appearances = mLineupSet.getPlayerAppearanceCount(originalSalary.getSalaryId());
                        if (appearances > 0) {
                            if (newSalary != null) {
                                if (newSalary.getSalaryId() != originalSalary.getSalaryId()) {
                                    new AlertDialog.Builder(mActivity)
                                            .setTitle("Global Swap Feature")
                                            .setMessage(String.format("Found %d other lineup(s) with %s, do you want to swap with %s?", appearances, originalSalary.getName(), newSalary.getName()))
                                            .setNegativeButton("Swap Only This Lineup", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                }
                                            })
                                            .setPositiveButton("Swap In All Lineups", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // replacePlayers reports how many lineups it
                                                    // changed, and any shortfall against the appearance
                                                    // count is shown as failures. For example, 3
                                                    // appearances and 2 updates gives 'Replaced ... in 2
                                                    // lineup(s)' plus 'Failed to swap in 1 lineup(s)'
                                                    // and a 'View Failed' button.
                                                    int updates = mLineupSet.replacePlayers(originalSalary.getSalaryId(), newSalary);
                                                    String msg = appearances == updates
                                                                    ? String.format("Replaced %s with %s in %d lineup(s)", originalSalary.getName(), newSalary.getName(), updates)
                                                                    : String.format("Replaced %s with %s in %d lineup(s)\nFailed to swap in %d lineup(s)", originalSalary.getName(), newSalary.getName(), updates, appearances - updates) ;

                                                    AlertDialog.Builder ad = new AlertDialog.Builder(mActivity)
                                                            .setTitle("Global Swap Result")
                                                            .setMessage(msg)
                                                            .setNegativeButton("Close", null);
                                                    if (appearances != updates) {
                                                        ad.setPositiveButton("View Failed", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                // 'View Failed' opens the bottom drawer's player
                                                                // search under the Lineups nav item, prefilled with
                                                                // the original player's name, but only if that
                                                                // drawer exists in the activity.
                                                                FrameLayout bottomDrawer = (FrameLayout) mActivity.findViewById(R.id.llContent1Controls);
                                                                if (bottomDrawer != null) {
                                                                    BottomDrawerHelper.updateSearchToggleLite(mActivity, bottomDrawer, true, "Find Players", null, NavItemEnum.Lineups, originalSalary.getName());
                                                                }
                                                            }
                                                        });
                                                    }
                                                    ad.show();
                                                    // Redraws the parent and the cards after the bulk
                                                    // replace, since many cards may have changed.
                                                    refreshParent();
                                                }
                                            }).show();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRowTapped(Lineup lineup, View v) {
                }
            });

            // The fourth, empty entry is hidden and kept selected as an idle state, and index 3
            // matches no branch below, so selecting it does nothing. Spinner reports a selection
            // only when it changes, so each action resets the selection to that entry, which lets
            // the same action be picked again.
            final String[] spinOpt = new String[]{"Move", "Clone", "Rename", ""};
            GenericSpinnerAdapter spinOptAdapter = new GenericSpinnerAdapter(spinOpt);
            spinOptAdapter.setHiddenIndex(3);
            vh.spinnerOptions.setAdapter(spinOptAdapter);
            vh.spinnerOptions.setSelection(3, false);
            vh.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // view is the spinner's selected item view; getViewHolder climbs from it
                    // through the spinner to the card root.
                    LineupViewHolder viewHolder = getViewHolder(view);
                    try {
                        if (i == 0) {
                            if (mCallback != null) {
                                VibrationHelper.vibratePhone(mActivity);
                                viewHolder.mLineup.clearLastRemovedPlayer();
                                mCallback.onMoveLineup(mLineupSet, viewHolder.mLineup);
                            }
                        } else if (i == 1) {
                            // Clone
                            VibrationHelper.vibratePhone(mActivity);
                            Lineup oldLineup = viewHolder.mLineup;
                            SlateJson slate = oldLineup.getSlate();
                            Lineup newLineup = new Lineup(mSportPeriod, slate);
                            int index = mLineupSet.getIndexOfLineup(oldLineup);
                            newLineup.duplicateLineup(oldLineup, slate.getLineupOptions());
                            newLineup.setName(oldLineup.getName() + "[C]");

                            mLineupSet.insertLineup(newLineup, index + 1);
                            notifyDataSetChanged();

                            if (mCallback != null) {
                                mCallback.onCloneLineup(mLineupSet, newLineup);
                            }

                        } else if (i == 2) {
                            // Rename
                            VibrationHelper.vibratePhone(mActivity);
                            renameLineup(viewHolder);
                        }
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }

                    // Returns to the hidden entry even when the action threw.
                    viewHolder.spinnerOptions.setSelection(spinOpt.length - 1, false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }


        return vh;
    }

    /**
     * Opens a name dialog prefilled with the current name. Only a non-empty string renames the
     * lineup and rebinds its row, while the set is marked changed on every save. The captured
     * holder's lineup and position are read when the dialog saves, not when it opens.
     */
    private void renameLineup(LineupViewHolder viewHolder) {
        try {
            if (viewHolder != null && viewHolder.mLineup != null) {
                final LineupViewHolder vh = viewHolder;
                LineStarDialogHelper.showNameSaveDialog(mActivity, "Lineup Name", viewHolder.mLineup.getName(), false, new LineStarDialogHelper.EditStringSavedCallback() {
                    @Override
                    public void onStringSaved(String stringData) {
                        try {
                            if (stringData != null && stringData.length() > 0) {
                                vh.mLineup.setName(stringData);
                                notifyItemChanged(vh.getAdapterPosition());
                            }

                            if (mLineupSet != null) {
                                mLineupSet.setLineupSetChanged(true);
                            }
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Removes the lineup and animates only that row out when the adapter position is known.
     * RecyclerView.NO_POSITION (-1) falls back to a full redraw, and a null lineup or set does
     * nothing.
     */
    private void finalizeDeleteLineup(final LineupSet lineupSet, final Lineup lineup, final int adapterPos) {
        if (lineup != null && lineupSet != null) {
            lineupSet.removeLineup(lineup);
            if (adapterPos >= 0) {
                notifyItemRemoved(adapterPos);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same lookup as getLineupDisplayMode, but defaulting to Large when there is no parent.
     */
    private LineupSetsAdapter.LineupDisplayMode getLineupDislayMode() {
        if (this.mParent != null) {
            return this.mParent.getLineupDisplayMode();
        } else {
            return LineupSetsAdapter.LineupDisplayMode.Large;
        }
    }

    /**
     * Fills a card from the lineup at position. updateAdapters is false for payload binds, which
     * refresh the header figures, colours and visibility but leave the row adapter's lineup as it
     * was. Errors anywhere are reported and leave the card partly filled.
     */
    private void bindViewHolder(SimpleLineupViewHolder viewHolder, int position, boolean updateAdapters) {
        try {
            if (viewHolder instanceof CreateLineupViewHolder) {

            } else {
                LineupViewHolder vh = (LineupViewHolder) viewHolder;
                LineupSet lineupSet = this.mLineupSet;
                // Position means a filtered index when hidden lineups are filtered out, matching
                // getItemCount.
                Lineup lineup = mHideFilteredLineups ? lineupSet.getFilteredLineup(position) : lineupSet.getLineupAtIndex(position);
                vh.mLineup = lineup;
                // Tags the card root so click handlers can find this holder through getViewHolder.
                vh.itemView.setTag(vh);
                LinearLayout.LayoutParams params;

                // Registers the holder for live updates; the contains check keeps a rebound holder
                // from being listed twice.
                synchronized (mHolderList) {
                    if (!mHolderList.contains(vh)) {
                        mHolderList.add(vh);
                    }
                }

                switch (getLineupDislayMode()) {
                    case Large:
                        int width = -2;
                        if (this.mParent != null) {
                            width = this.mParent.getScreenWidth() - 75;
                        }

                        if (width > 1300) {
                            width = 1300;
                        }

                        if (width <= 0) {
                            width = -2;
                        }

                        params = new LinearLayout.LayoutParams(width, -2);
                        break;
                    case Medium:
                    default:
                        params = new LinearLayout.LayoutParams(-2, -2);
                        break;
                }

                // Only full binds reload the row adapter with the lineup and its slate's
                // LineupRequirements.
                if (updateAdapters) {
                    vh.mAdapter.setLineupInfo(lineup, lineup.getSlate().LineupRequirements);
                }

                String sLineupName = lineup.getName();
                // Null or empty names show 'No Name'.
                if (sLineupName == null || (sLineupName != null && sLineupName.length() <= 0)) {
                    sLineupName = "No Name";
                }

                vh.tvLineupName.setText(sLineupName);
                double proj = lineup.getLiveProjection();
                vh.tvProj.setText(String.format("%.1f", proj));
                int cost = lineup.getCost();
                SlateJson slate = lineup.getSlate();
                int salaryCap = slate.SalaryCap;

                // Shows salary cap minus cost. With a 50000 cap, a cost of 48700 prints '$1300' in
                // light green and a cost of 50300 prints '$-300' in red.
                vh.tvSalary.setText(String.format("$%d", salaryCap - cost));
                if (cost > salaryCap) {
                    vh.tvSalary.setTextColor(mColorRed);
                } else {
                    vh.tvSalary.setTextColor(mColorLightGreen);
                }

                double scored = lineup.getScored();
                vh.tvScored.setText(String.format("%.1f", scored));

                // Baseline for the live refreshers, so they animate only after a value moves away
                // from what this bind showed.
                vh.mLastScored = scored;
                vh.mLastProj = proj;

                // The optimize prompt appears only for unfilled lineups, and it counts the players
                // already placed as locked slots.
                if (lineup.isFilled()) {
                    vh.llOptimize.setVisibility(View.GONE);
                } else {
                    vh.llOptimize.setVisibility(View.VISIBLE);
                    int totalFilled = lineup.getPlayerCount();
                    vh.tvOptimizeLabelDesc.setText(String.format("Tap to optimize lineups. (%d slots locked)", totalFilled));
                }

                if (mSportPeriod.sportSupportsStackFinder()) {
                    SlateJson lineupSlate = lineup.getSlate();
                    // The stack control is shown in full colour only for slate Mode 0 or 4 with at
                    // least two non-exempt empty slots. Otherwise the icon and label are dimmed
                    // with gray6, the icon through a multiply filter.
                    if (lineupSlate != null && (lineupSlate.Mode == 0 || lineupSlate.Mode == 4) && lineup.getNonExemptEmptySlotsCount() >= 2) {
                        vh.ivStack.clearColorFilter();
                        vh.tvStackLabel.setTextColor(mColorGray2);
                    } else {
                        vh.ivStack.setColorFilter(mColorGray6, PorterDuff.Mode.MULTIPLY);
                        vh.tvStackLabel.setTextColor(mColorGray6);
                    }
                }

                // verifyLineup returns null for a valid lineup, which hides the error line; any
                // reason it returns is shown.
                String invalidReason = lineup.verifyLineup(null);
                vh.tvErrorMessage.setText(invalidReason);
                vh.tvErrorMessage.setVisibility(invalidReason == null ? View.GONE : View.VISIBLE);

                vh.mAdapter.setMinimalVersion(this.mMinimalVersion);

                vh.ivDeleteLineup.setVisibility(View.VISIBLE);
                vh.llLineupControls.setVisibility(View.VISIBLE);
                // The scored block appears only once the lineup has a positive score.
                vh.llScored.setVisibility((lineup.getScored() > 0) ? View.VISIBLE : View.GONE);

                vh.llSelectionView.setVisibility(this.mMinimalVersion ? View.VISIBLE : View.GONE);

                // Tiny mode hides move, stack and clone. The stack control also stays hidden for
                // sports without stack finder support.
                boolean tinyMode = getLineupDisplayMode() == LineupSetsAdapter.LineupDisplayMode.Tiny;
                vh.llMoveLineup.setVisibility(tinyMode ? View.GONE : View.VISIBLE);
                vh.llTeamStack.setVisibility((tinyMode || !mSportPeriod.sportSupportsStackFinder()) ? View.GONE : View.VISIBLE);
                vh.llCloneLineup.setVisibility(tinyMode ? View.GONE : View.VISIBLE);

                // Stat columns: tvTotalPOwned gets the lineup cost, tvTotalLeft the live
                // projection to two decimals, tvPerSlot the total percent owned and
                // tvTotalProjected the scored points. The last two show '-' when their value is
                // not positive.
                TextView tvSalaryLeft = vh.tvTotalPOwned;
                TextView tvAvgPlayerCost = vh.tvTotalSpent;
                TextView tvTotalLeft = vh.tvTotalLeft;
                TextView tvPerSlot = vh.tvPerSlot;
                TextView tvTotalProjected = vh.tvTotalProjected;

                int lineupCost = cost;
                int maxCap = salaryCap;
                double avgPlayerCost = lineup.getSalaryPerSlotRemaining();
                double avgOwned = lineup.getTotalPercentOwned();
                double totalScored = lineup.getScored();

                tvSalaryLeft.setText(String.format("$%d", lineupCost));
                tvTotalLeft.setText(String.format("%.2f", proj));
                if (avgOwned > 0) {
                    tvPerSlot.setText(String.format("%.1f%%", avgOwned));
                } else {
                    tvPerSlot.setText(String.format("-"));
                }

                if (totalScored > 0) {
                    tvTotalProjected.setText(String.format("%.2f", totalScored));
                } else {
                    tvTotalProjected.setText(String.format("-"));
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public void onBindViewHolder(SimpleLineupViewHolder viewHolder, int position, List<Object> payloads) {
        // Any payload, such as 'lineupdetails' from onLineupChanged, means a partial bind that
        // skips reloading the row adapter; no payload means a full bind.
        boolean fullBind = payloads == null || payloads.size() == 0;
        bindViewHolder(viewHolder, position, fullBind);
    }

    @Override
    public void onBindViewHolder(SimpleLineupViewHolder viewHolder, int position) {
        bindViewHolder(viewHolder, position, true);
    }

    @Override
    public int getItemCount() {
        // Zero without a set; otherwise the filtered or full count, matching how bindViewHolder
        // maps positions.
        if (this.mLineupSet != null)
            return mHideFilteredLineups ? this.mLineupSet.getNonHiddenLineupsCount() : this.mLineupSet.getLineupsCount();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return LINEUP_ITEM;
    }

    /**
     * Common base for this adapter's holder types.
     */
    public static class SimpleLineupViewHolder extends RecyclerView.ViewHolder {
        public SimpleLineupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class CreateLineupViewHolder extends SimpleLineupViewHolder {
        public CreateLineupViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card views plus the state the adapter keeps per card: the bound lineup, its row adapter, and
     * the last projection and score shown.
     */
    public class LineupViewHolder extends SimpleLineupViewHolder {
        TextView tvLineupName;
        RecyclerView recyclerLineupRows;
        TextView tvSalary;
        TextView tvProj;
        TextView tvScored;
        LinearLayout llScored;
        LinearLayout llSalary;
        LinearLayout llProj;
        ImageView ivSaveLineup;
        ImageView ivMove;
        LinearLayout llLineupControls;
        LinearLayout llTeamStack;
        LinearLayout llMoveLineup;
        LinearLayout llCloneLineup;
        LinearLayout llSelectionView;
        ImageView ivClone;
        LinearLayout llOptimize;
        ImageView ivDeleteLineup;
        ImageView ivOptimize;
        TextView tvErrorMessage;
        TextView tvOptimizeLabel;
        TextView tvOptimizeLabelDesc;
        TextView tvStackLabel;
        ImageView ivStack;
        TextView tvTotalPOwned;
        TextView tvTotalSpent;
        TextView tvTotalLeft;
        TextView tvPerSlot;
        TextView tvTotalProjected;
        Spinner spinnerOptions;
        /**
         * Set on each bind; the live refreshers skip holders where it is still null.
         */
        Lineup mLineup = null;
        public SimpleLineupRowAdapter mAdapter = null;
        /**
         * Last values written by a bind or a refresher. They are compared with new values to
         * decide whether to animate.
         */
        double mLastProj;
        double mLastScored;

        /**
         * Looks up every card view and gives the five stat columns the shared pointWidthPx width.
         * Their layout params are cast to LinearLayout.LayoutParams, so each of these views must
         * sit inside a LinearLayout.
         */
        public LineupViewHolder(View itemView, int pointWidthPx) {
            super(itemView);
            this.tvLineupName = (TextView) itemView.findViewById(R.id.tvLineupName);
            this.recyclerLineupRows = (RecyclerView) itemView.findViewById(R.id.recyclerLineupRows);
            this.tvSalary = (TextView) itemView.findViewById(R.id.tvSalary);
            this.tvProj = (TextView) itemView.findViewById(R.id.tvProj);
            this.tvScored = (TextView) itemView.findViewById(R.id.tvScored);
            this.llScored = (LinearLayout) itemView.findViewById(R.id.llScored);
            this.llSalary = (LinearLayout) itemView.findViewById(R.id.llSalary);
            this.llProj = (LinearLayout) itemView.findViewById(R.id.llProj);
            this.ivSaveLineup = (ImageView) itemView.findViewById(R.id.ivSaveLineup);
            this.ivMove = (ImageView) itemView.findViewById(R.id.ivMove);
            this.llLineupControls = (LinearLayout) itemView.findViewById(R.id.llLineupControls);
            this.llTeamStack = (LinearLayout) itemView.findViewById(R.id.llTeamStack);
            this.llMoveLineup = (LinearLayout) itemView.findViewById(R.id.llMoveLineup);
            this.llCloneLineup = (LinearLayout) itemView.findViewById(R.id.llCloneLineup);
            this.llSelectionView = (LinearLayout) itemView.findViewById(R.id.llSelectionView);
            this.ivClone = (ImageView) itemView.findViewById(R.id.ivClone);
            this.llOptimize = (LinearLayout) itemView.findViewById(R.id.llOptimize);
            this.ivDeleteLineup = (ImageView) itemView.findViewById(R.id.ivDeleteLineup);
            this.ivOptimize = (ImageView) itemView.findViewById(R.id.ivOptimize);
            this.tvErrorMessage = (TextView) itemView.findViewById(R.id.tvErrorMessage);
            this.tvOptimizeLabel = (TextView) itemView.findViewById(R.id.tvOptimizeLabel);
            this.tvOptimizeLabelDesc = (TextView) itemView.findViewById(R.id.tvOptimizeLabelDesc);
            this.tvStackLabel = (TextView) itemView.findViewById(R.id.tvStackLabel);
            this.ivStack = (ImageView) itemView.findViewById(R.id.ivStack);
            this.tvTotalPOwned = (TextView) itemView.findViewById(R.id.tvTotalPOwned);
            this.tvTotalSpent = (TextView) itemView.findViewById(R.id.tvTotalSpent);
            this.tvTotalLeft = (TextView) itemView.findViewById(R.id.tvTotalLeft);
            this.tvPerSlot = (TextView) itemView.findViewById(R.id.tvPerSlot);
            this.tvTotalProjected = (TextView) itemView.findViewById(R.id.tvTotalProjected);
            this.spinnerOptions = (Spinner) itemView.findViewById(R.id.spinnerOptions);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.tvTotalSpent.getLayoutParams();
            params.width = pointWidthPx;
            this.tvTotalSpent.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) this.tvTotalLeft.getLayoutParams();
            params.width = pointWidthPx;
            this.tvTotalLeft.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) this.tvPerSlot.getLayoutParams();
            params.width = pointWidthPx;
            this.tvPerSlot.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) this.tvTotalProjected.getLayoutParams();
            params.width = pointWidthPx;
            this.tvTotalProjected.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) this.tvTotalPOwned.getLayoutParams();
            params.width = pointWidthPx;
            this.tvTotalPOwned.setLayoutParams(params);
        }
    }

    /**
     * Eases in and out along a half cosine, from cos(π) = -1 to cos(2π) = 1, shifted and halved.
     * So 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
     */
    private class CustomAccelerateDecelerateInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return (float)(Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
        }
    }
}
