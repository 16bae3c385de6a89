/*
 * Shows a vertical list of PlayerHistoryItemJson rows, and each row holds its own horizontal
 * RecyclerView driven by a StatListItemAdapter. The outer adapter keeps the items, the header
 * names, and the stats to show first together with the value they are compared against. On each
 * bind it passes all of these, plus the row's Stats and the item itself, to that row's inner
 * adapter. setHeaderItems and setFirstStatToShow do not notify, so their values reach a row only
 * when that row is bound again.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatListAdapter extends RecyclerView.Adapter<StatListAdapter.ViewHolder> {

    private List<PlayerHistoryItemJson> mItems = new ArrayList<PlayerHistoryItemJson>();
    private List<String> mItemHeaders = new ArrayList<String>();
    private List<String> mFirstStatsToShow = new ArrayList<String>();
    private double mComparedValue = 0;
    private Resources mResources = null;

    private int mLightColor = 0;
    private int mDarkColor = 0;

    private Context mContext = null;
    private boolean mHasTeams = false;

    /**
     * Loads the items first, then stores the context and resolves the two alternating row colors
     * from the helper's theme resource ids.
     */
    public StatListAdapter(
            List<PlayerHistoryItemJson> aStats,
            boolean hasTeams,
            Context context) {

        setHistoryItems(aStats);
        mContext = context;
        mHasTeams = hasTeams;

        mResources = context.getResources();
        mLightColor = mResources.getColor(UtilityHelper.getColor8ResourceId(mContext));
        mDarkColor = mResources.getColor(UtilityHelper.getColor6ResourceId(mContext));
    }

    /**
     * Copies the items under a lock on mItems; null or empty input leaves the list empty. Only the
     * first element is checked for null Stats, and later elements are kept as given.
     */
    public void setHistoryItems(List<PlayerHistoryItemJson> items) {
        synchronized (mItems) {
            mItems.clear();
            if (items!=null && items.size() > 0) {
                mItems.addAll(items);

                // Drop a leading row that has no stats
                if (mItems.get(0).Stats==null) {
                    mItems.remove(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getHeaderList() {
        return mItemHeaders;
    }

    /**
     * Keeps only the map's keys, in the map's own iteration order, and drops the values.
     */
    public void setHeaderItems(Map<String, Double> items) {
        synchronized (mItemHeaders) {
            mItemHeaders.clear();
            if (items!=null) {
                mItemHeaders.addAll(items.keySet());
            }
        }
    }

    /**
     * Replaces the stats to show first and stores the value they are compared against; every row's
     * inner adapter receives both when it is bound.
     */
    public void setFirstStatToShow(List<String> aStats, double comparedValue) {
        synchronized (mFirstStatsToShow) {
            mFirstStatsToShow.clear();
            if (aStats!=null) {
                mFirstStatsToShow.addAll(aStats);
            }
        }
        mComparedValue = comparedValue;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (mResources==null) {
            mResources = parent.getResources();
        }

        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_statlist, parent, false);
        // A no-op listener, which makes the row clickable without any action.
        v.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { /* Do not do anything */ }});

        ViewHolder mViewHolder = new ViewHolder(v);
        // Each holder gets its own inner adapter, created without items and laid out horizontally;
        // onBindViewHolder fills it.
        mViewHolder.statListItemAdapter = new StatListItemAdapter(null, mHasTeams, mContext);
        LinearLayoutManager rvm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mViewHolder.rvStatItems.setLayoutManager(rvm);
        mViewHolder.rvStatItems.setAdapter(mViewHolder.statListItemAdapter);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            // The item is read under the lock, and a position past the end throws and is reported
            // by the catch below; after that the background alternates, light for even positions
            // and dark for odd, so rows 0, 1, 2 are light, dark, light.
            PlayerHistoryItemJson item = null;
            synchronized (mItems) {
                item = mItems.get(position);
            }

            // Add alternate coloring for each row
            holder.itemView.setBackgroundColor(position % 2 == 0 ? mLightColor : mDarkColor);

            holder.itemView.setTag(item);
            // Every row's inner adapter receives the same first-stat and header lists, followed by
            // this row's Stats and the item itself.
            holder.statListItemAdapter.setFirstStatToShow(mFirstStatsToShow, mComparedValue);
            holder.statListItemAdapter.setHeaderItems(mItemHeaders);
            holder.statListItemAdapter.setStatItems(item.Stats);
            holder.statListItemAdapter.setPlayerHistoryItem(item);


        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        // Counted under the same lock that setHistoryItems takes.
        synchronized (mItems) {
            return mItems.size();
        }
    }

    /**
     * Holds the nested RecyclerView and the inner adapter that onCreateViewHolder attaches to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvStatItems = null;
        StatListItemAdapter statListItemAdapter = null;

        public ViewHolder(View itemView) {
            super(itemView);
            rvStatItems = (RecyclerView) itemView.findViewById(R.id.rvStatItems);
        }
    }
}
