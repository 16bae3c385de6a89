/*
 * Builds one list of selectable sort rows from three sources and maps each adapter position to one
 * of them. onBindViewHolder stores either a PlayerSortMode or an Integer advanced index in the row
 * tag, and the click listener dispatches on the tag's type to one of the two callback methods.
 * Highlighting reads the PlayerDatabase singleton and, after setTargetDialog, the dialog's current
 * filter. setTargetDialog and setIsPropsSorter do not notify, so they take effect only at the next
 * bind.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;

import java.util.ArrayList;
import java.util.List;

/**
 * List of player sort modes. Rows are an optional "Default" entry (reported as SortByAdvanced),
 * then the given modes, then the advanced matchup data names (reported by their index). The
 * current sort is highlighted: the target dialog's filter sort when one is set, the DFS sort of
 * the props screen for a props sorter, otherwise the global sort.
 */
public class SortingRecyclerAdapter extends RecyclerView.Adapter<SortingRecyclerAdapter.ViewHolder> {

    public interface SorterSelectedInterface {
        void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode);
        void onAdvancedSorterColumnSelected(int column);
    }

    /**
     * When false, no row is highlighted, whatever isSelected returns.
     */
    public boolean highlightSelectedSorter = true;
    /**
     * Adds one leading row and shifts every other position by one. Changing it after rows are
     * shown changes getItemCount without any notification here.
     */
    public boolean includeDefaultOption = false;

    private final List<PlayerDatabase.PlayerSortMode> mSortModes = new ArrayList<>();
    private final List<String> mAdvancedItems = new ArrayList<>();
    private SorterSelectedInterface mCallback = null;
    private DialogObject mTargetDialog = null;
    /**
     * Set by setIsPropsSorter and never cleared. It switches both the mode check and the advanced
     * check to the props screen's values.
     */
    private boolean mIsPropsSorter = false;

    public SortingRecyclerAdapter(List<PlayerDatabase.PlayerSortMode> sortModes) {
        if (sortModes != null)
            mSortModes.addAll(sortModes);
    }

    public void setOnSorterChangedCallback(SorterSelectedInterface callback) {
        mCallback = callback;
    }

    public void setTargetDialog(DialogObject dialog) {
        mTargetDialog = dialog;
    }

    public void setIsPropsSorter() {
        mIsPropsSorter = true;
    }

    public void setAdvancedItems(List<String> items) {
        mAdvancedItems.clear();
        if (items != null)
            mAdvancedItems.addAll(items);
        notifyDataSetChanged();
    }

    private int getDefaultCount() {
        return includeDefaultOption ? 1 : 0;
    }

    /**
     * Checks run in a fixed order: the props screen first, then the target dialog's filter, then
     * the global sort. The first that applies decides, so a dialog with a filter ignores the
     * global sort.
     */
    private boolean isSelected(PlayerDatabase.PlayerSortMode mode) {
        PlayerDatabase db = PlayerDatabase.getInstance();
        // A DFS mode counts as selected on the props screen only while the prop sort itself is
        // SortByDFS.
        if (mIsPropsSorter)
            return db.getPropSortMode() == PropSortMode.SortByDFS && db.getPropSortModeDFS() == mode;
        if (mTargetDialog != null && mTargetDialog.getCurrentFilter() != null)
            return mTargetDialog.getCurrentFilter().mSortMode == mode;
        return db.getSortMode() == mode;
    }

    private boolean isAdvancedSelected(String name) {
        PlayerDatabase db = PlayerDatabase.getInstance();
        PeriodMatchupDataJson advanced = mIsPropsSorter ? db.getSelectedAdvancedSortModeProps() : db.getSelectedAdvancedSortMode();
        // Advanced rows are matched by name against the chosen matchup data set, not by index. A
        // null on either side means the row is not selected.
        return advanced != null && name != null && name.equals(advanced.Name);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sorter, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null)
                    return;
                Object tag = v.getTag();
                // Advanced rows carry an Integer index and all other rows, Default included, carry
                // a PlayerSortMode, so the tag's type picks the callback.
                if (tag instanceof Integer)
                    mCallback.onAdvancedSorterColumnSelected((Integer) tag);
                else
                    mCallback.onSorterSelected((PlayerDatabase.PlayerSortMode) tag);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Example: with the Default row, 3 modes and 2 advanced names there are 6 rows.
            // Position 0 gives index -1 (Default), positions 1 to 3 give modes 0 to 2, and
            // positions 4 and 5 give advanced indexes 0 and 1.
            int index = position - getDefaultCount();
            boolean selected;
            if (index < 0) {
                // The Default row is both reported and highlighted as SortByAdvanced.
                holder.itemView.setTag(PlayerDatabase.PlayerSortMode.SortByAdvanced);
                holder.tvSortName.setText("Default");
                selected = isSelected(PlayerDatabase.PlayerSortMode.SortByAdvanced);
            } else if (index < mSortModes.size()) {
                PlayerDatabase.PlayerSortMode mode = mSortModes.get(index);
                holder.itemView.setTag(mode);
                holder.tvSortName.setText(mode.getDescription());
                selected = isSelected(mode);
            } else {
                // The reported index points into the advanced names list, not to the adapter
                // position.
                int advancedIndex = index - mSortModes.size();
                String name = mAdvancedItems.get(advancedIndex);
                holder.itemView.setTag(advancedIndex);
                holder.tvSortName.setText(name);
                selected = isAdvancedSelected(name);
            }
            SlateRecyclerAdapter.applySelection(holder.tvSortName, highlightSelectedSorter && selected, holder.tvSortName);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return getDefaultCount() + mSortModes.size() + mAdvancedItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSortName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSortName = itemView.findViewById(R.id.tvSortName);
        }
    }
}
