/*
 * Lays out one row of per-game stat cells for a RecyclerView, showing either the numeric values
 * or, after setIsHeader, their header names. Values live in mItems and names in mItemHeaders,
 * matched by index. When a history item is attached, cell 0 shows its opponent and period, and
 * every other cell reads index position-1. setStatItems moves the stats named by
 * setFirstStatToShow to the front and moves their headers the same way, so the calls must run in
 * this order: setFirstStatToShow, then setHeaderItems, then setStatItems. A later setHeaderItems
 * call drops that reordering.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatListItemAdapter extends RecyclerView.Adapter<StatListItemAdapter.ViewHolder>
{
    /**
     * Stat values in display order; entry i pairs with header entry i.
     */
    private List<Double> mItems = new ArrayList<>();
    private List<String> mItemHeaders = new ArrayList<>();
    /**
     * Still empty when the constructor's setStatItems runs, so that first load keeps the map's
     * iteration order.
     */
    private List<String> mFirstStatsToShow = new ArrayList<>();
    private List<String> mCombinedStatsToShow = new ArrayList<>();
    /**
     * Threshold for tinting the first data cell: a value below it is red, above it green, and
     * equal to it yellow.
     */
    private double mComparedValue = 0.0;
    private PlayerHistoryItemJson mPlayerHistoryItem = null;
    private Resources mResources = null;
    private boolean isHeader = false;
    private boolean mHasTeams = false;
    int mMainChartColColor;
    int mAltChartColColor;
    int mBoxScoreMain;
    int mBoxScoreAlt;
    int mWhiteColor;
    int mMainMatchupChartCol;
    int mAltMatchupChartCol;
    int mGreenColor;
    int mRedColor;
    int mYellowColor;
    int mBlueColor;



    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvStatVal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStatVal = (TextView)itemView.findViewById(R.id.tvStatVal);
        }
    }

    public StatListItemAdapter(Map<String, Double> items, boolean hasTeams, Context context)
    {
        setStatItems(items);

        mHasTeams = hasTeams;
        mResources = context.getResources();
        mMainChartColColor = mResources.getColor(R.color.fscLineStar_gray1);
        mAltChartColColor = mResources.getColor(R.color.fscLineStar_gray2);
        mBoxScoreMain = mResources.getColor(R.color.fscLineStar_SlateBlue);
        mBoxScoreAlt = mResources.getColor(R.color.fscLineStar_SlateBlueDark);
        mWhiteColor = mResources.getColor(R.color.fscLineStar_white);
        mMainMatchupChartCol = mResources.getColor(R.color.fscLineStar_gray8);
        mAltMatchupChartCol = mResources.getColor(R.color.fscLineStar_gray10);
        mGreenColor = mResources.getColor(UtilityHelper.getColorLightGreenResourceId(context));
        mRedColor = mResources.getColor(UtilityHelper.getColorLightRedResourceId(context));
        mYellowColor = mResources.getColor(UtilityHelper.getColorYellowResourceId(context));
        mBlueColor = mResources.getColor(R.color.fscLineStar_blue);
    }

    public void setIsHeader()
    {
        isHeader = true;
    }

    public void setPlayerHistoryItem(PlayerHistoryItemJson item)
    {
        mPlayerHistoryItem = item;
    }

    /**
     * Only stores the names and the threshold; nothing is reordered until setStatItems runs again.
     */
    public void setFirstStatToShow(List<String> item, double comparedValue)
    {
        synchronized (mFirstStatsToShow) {
            mFirstStatsToShow.clear();

            if (item != null) {
                mFirstStatsToShow.addAll(item);
            }
        }
        mComparedValue = comparedValue;
    }

    public void setHeaderItems(List<String> item)
    {
        synchronized (mItemHeaders) {
            mItemHeaders.clear();
            if (item != null) {
                mItemHeaders.addAll(item);
            }
        }
    }

    /**
     * Takes the keys in the map's iteration order, so passing the same map later given to
     * setStatItems lines each header up with its value.
     */
    public void setHeaderItems(Map<String,Double> item)
    {
        synchronized (mItemHeaders) {
            mItemHeaders.clear();
            if (item != null) {
                mItemHeaders.addAll(item.keySet());
            }
        }
    }

    /**
     * Removing first keeps names unique, so moving an existing header to the front leaves one
     * copy, not two.
     */
    public void addHeaderItemToStart(String item)
    {
        if (item == null)
            return;

        synchronized (mItemHeaders) {

            mItemHeaders.remove(item);
            mItemHeaders.add(0, item);
        }
    }

    /**
     * Example with first stats [A, B], items {A:3, X:5, B:4} and headers [A, X, B]. A gives values
     * [3]. X is appended, giving [3,5]. B gives [4,3,5] and headers [B, A, X]. Two matched, so 7
     * goes in front under "A+B", ending with values [7,4,3,5] and headers [A+B, B, A, X].
     */
    public void setStatItems(Map<String, Double> items)
    {
        boolean statToShowFound = false;
        double combinedFirst = 0;
        String combinedHeader = "";
        int matchedCount = 0;
        synchronized (mItems) {
            mItems.clear();

            if (items != null) {
                for (String item : items.keySet()) {
                    Double val = items.get(item);
                    // With one first stat, only its first match moves. With several, every match
                    // moves, and when more than one matched their sum is then placed in front.
                    if (!statToShowFound && mFirstStatsToShow != null && mFirstStatsToShow.contains(item)) {
                        combinedFirst += val;
                        matchedCount++;
                        mItems.add(0, val);
                        // A single first stat stops the search at its first match; with more,
                        // matching continues through the whole map.
                        if (mFirstStatsToShow.size() == 1)
                            statToShowFound = true;
                        addHeaderItemToStart(item);
                        if (combinedHeader.length() > 0)
                            combinedHeader += "+";
                        combinedHeader += item;
                    } else {
                        mItems.add(val);
                    }
                }
            }

            // Several first stats: put their sum in front under a joined "A+B" header
            if (!statToShowFound && matchedCount > 1) {
                mItems.add(0, combinedFirst);
                addHeaderItemToStart(combinedHeader);

            }

        }

        // Rebinds every cell, since any value may have moved position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (mResources == null)
            mResources = parent.getResources();

        View statView = LayoutInflater.from(parent.getContext())
                                                                  .inflate(R.layout.row_statlistitem, parent, false);

        final ViewHolder holder = new ViewHolder(statView);

        statView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            // With a history item, cell 0 shows the opponent instead of a stat, or "Opp" in header
            // rows.
            if (position == 0 && mPlayerHistoryItem != null)
            {
                int textColor = R.color.fscLineStar_white;

                if (!isHeader)
                {
                    String periodName = mPlayerHistoryItem.PeriodName;

                    String oppName =String.format("vs %s", mPlayerHistoryItem.Opponent);
                    // The "@" prefix is used only when teams apply; otherwise "vs" is kept even
                    // for away games.
                    if (!mPlayerHistoryItem.WasHomeGame() && mHasTeams)
                        oppName =String.format("@ %s", mPlayerHistoryItem.Opponent);

                    holder.tvStatVal.setText(String.format("%s", oppName));

                    if (mHasTeams && mPlayerHistoryItem.WasProjected())
                    {
                        // OppRank tints the opponent when the game was projected: 0.7 or more is
                        // green, under 0.3 is red, and a middle value such as 0.5 gets color 2.
                        if (mPlayerHistoryItem.OppRank >= 0.7)
                            textColor = UtilityHelper.getColorLightGreenResourceId(holder.itemView.getContext());
                        else if (mPlayerHistoryItem.OppRank < 0.3)
                            textColor = UtilityHelper.getColorLightRedResourceId(holder.itemView.getContext());
                        else
                            textColor = UtilityHelper.getColor2ResourceId(holder.itemView.getContext());
                    }



                    SpannableStringBuilder stats = new SpannableStringBuilder();
                    ViewHelper.appendSpannable(mResources, stats, oppName, 1.0f, textColor);
                    // The period name follows on a second line at 60% size, always in color 2.
                    ViewHelper.appendSpannable(mResources, stats, String.format("\n%s", periodName), 0.60f, UtilityHelper.getColor2ResourceId(holder.itemView.getContext()));

                    holder.tvStatVal.setText(stats);

                }
                else
                {
                    holder.tvStatVal.setText(String.format("%s", "Opp"));
                }

                return;
            }

            // Skips the opponent cell so that position indexes both lists.
            if (mPlayerHistoryItem != null)
                position--;

            Double statVal = null;
            // A position past the values leaves statVal null, which then shows as "0".
            if (position < mItems.size()) {
                synchronized (mItems) {
                    statVal = mItems.get(position);
                }
            }
            String headerVal = mItemHeaders.get(position);

            holder.itemView.setTag(statVal);

            if (!isHeader) {
                if (statVal != null){
                    // Values are cut to whole numbers, so 7.8 shows as "7".
                    holder.tvStatVal.setText(String.format("%d", statVal.intValue()));
                }
                else
                    holder.tvStatVal.setText("0");
            }
            else
            {
                holder.tvStatVal.setText(String.format("%s", headerVal));
            }

            // Only the first data cell gets the comparison tint, and only when at least one first
            // stat is set; every other cell uses color 2.
            if (statVal != null && mFirstStatsToShow != null && position < mFirstStatsToShow.size() && position == 0)
            {
                int bkgd_col = mResources.getColor(UtilityHelper.getColorYellowResourceId(holder.itemView.getContext()));

                // Header cells use the accent color. Values are compared with mComparedValue:
                // against 15, a value of 12 is red, 18 is green, and 15 stays yellow.
                if (isHeader)
                    bkgd_col = mResources.getColor(UtilityHelper.getAccentColorResourceId(holder.itemView.getContext()));
                else if (statVal < mComparedValue)
                    bkgd_col = mResources.getColor(UtilityHelper.getColorLightRedResourceId(holder.itemView.getContext()));
                else if (statVal > mComparedValue)
                    bkgd_col = mResources.getColor(UtilityHelper.getColorLightGreenResourceId(holder.itemView.getContext()));

                holder.tvStatVal.setTextColor(bkgd_col);
            }
            else
                holder.tvStatVal.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(holder.itemView.getContext())));

        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {

        // Adds one cell for the opponent column; with no headers the row has no cells.
        if (mItemHeaders != null && mItemHeaders.size() > 0)
            return mItemHeaders.size()+1;
        return 0;
    }
}
