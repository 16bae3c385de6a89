/*
 * Fills the dinger report's conditions table with one row per DingerCondition, binding four text
 * columns from fixed indices of the holder's cols array. setItems replaces the rows and redraws.
 * The public fields mSingleElementSize and sortIndex are only read at bind time, so a change to
 * either shows only after the caller triggers a redraw.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Park and weather table of the dinger report: one row per game and batter hand with the columns
 * Game, Bats, HR Score and RUNS Score, in the header's order. The sorted column is highlighted.
 */
public class DingerConditionsAdapter extends RecyclerView.Adapter<DingerConditionsAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The index order here is the column order that sortIndex refers to: 0 game, 1 bats, 2 HR
         * score, 3 runs score.
         */
        TextView[] cols = new TextView[4];

        public ViewHolder(View itemView) {
            super(itemView);
            cols[0] = itemView.findViewById(R.id.tvGameTitle);
            cols[1] = itemView.findViewById(R.id.tvPlayerBats);
            cols[2] = itemView.findViewById(R.id.tvScore);
            cols[3] = itemView.findViewById(R.id.tvRunsScore);
        }
    }

    /**
     * Pixel width of a row; 0 keeps the layout's width.
     */
    public int mSingleElementSize = 0;
    /**
     * Column (0 to 3) drawn as sorted.
     */
    public int sortIndex = -1;

    private final Context mContext;
    private List<DingerCondition> mItems = new ArrayList<>();

    public DingerConditionsAdapter(Context context, SportPeriod sportPeriod) {
        mContext = context;
    }

    /**
     * Copies the rows (null empties the table) and redraws.
     */
    public void setItems(List<DingerCondition> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dinger_condition, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DingerCondition dc = mItems.get(position);
        // A size of 0 or less leaves the width untouched, so a recycled row keeps whatever width
        // it last had.
        if (mSingleElementSize > 0) {
            holder.itemView.getLayoutParams().width = mSingleElementSize;
        }
        // Odd positions get the theme's alternate row colour and even positions get colour 0,
        // which is transparent, so rows 0, 2 and 4 show the plain background.
        holder.itemView.setBackgroundColor(position % 2 != 0 ? UtilityHelper.getAltRowColorFromTheme(mContext) : 0);

        holder.cols[0].setText(dc.Name);
        holder.cols[1].setText(dc.Bats);
        // %.0f rounds to a whole number, so a score of 87.6 shows as 88.
        holder.cols[2].setText(String.format("%.0f", dc.Score));
        holder.cols[3].setText(String.format("%.0f", dc.ScoreRuns));

        // Every column is restyled on every bind. A sortIndex outside 0 to 3, including the
        // starting -1, leaves all four columns in the normal style.
        for (int i = 0; i < holder.cols.length; i++) {
            boolean sorted = i == sortIndex;
            holder.cols[i].setTypeface(null, sorted ? Typeface.BOLD : Typeface.NORMAL);
            holder.cols[i].setTextColor(mContext.getColor(sorted ? UtilityHelper.getColor1ResourceId(mContext) : UtilityHelper.getColor2ResourceId(mContext)));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
