/*
 * Flattens the depth charts of several teams into one list of rows for a RecyclerView. Each
 * position becomes a header row, followed by its players when that position's mVisible flag is
 * set. rebuildRows recomputes the flat row list and the parallel depth list from mTeams and
 * redraws; setItems and header taps both go through it. A row's object type picks its view type,
 * its styling at creation and its text at bind.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Depth charts of the given teams: one header row per position, followed by that position's
 * players in depth order while the position is expanded. Tapping a header expands or collapses
 * it; tapping a player opens the best-ball player details.
 */
public class BestBallDepthChartsAdapter extends RecyclerView.Adapter<BestBallDepthChartsAdapter.ViewHolder> {

    private static final int TYPE_POSITION = 0;
    private static final int TYPE_PLAYER = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvRight;
        /**
         * The row object bound last; the click handler checks its type to choose between toggling
         * a position and opening player details.
         */
        Object mItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvRight = itemView.findViewById(R.id.tvRight);
        }
    }

    private final Context mContext;
    /**
     * Kept so a header toggle can rebuild the rows without the caller passing the teams again.
     */
    private List<DepthChartTeamInfo> mTeams = new ArrayList<>();
    // Flattened rows: a DepthChartPosition for a header, a BestBallPlayerSalary for a player.
    private List<Object> mRows = new ArrayList<>();
    // Depth (1 = starter) of each player row, by row index.
    private List<Integer> mDepths = new ArrayList<>();

    public BestBallDepthChartsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the list (null empties it) and redraws.
     */
    public void setItems(List<DepthChartTeamInfo> items) {
        mTeams.clear();
        if (items != null) {
            mTeams.addAll(items);
        }
        rebuildRows();
    }

    private void rebuildRows() {
        // Example: one team with QB expanded holding two players and RB collapsed gives rows [QB,
        // player, player, RB] and depths [0, 1, 2, 0].
        mRows.clear();
        mDepths.clear();
        for (DepthChartTeamInfo team : mTeams) {
            // Teams without positions add no rows.
            if (team.Positions == null) continue;
            for (DepthChartTeamInfo.DepthChartPosition pos : team.Positions) {
                mRows.add(pos);
                // Header rows take a 0 so mDepths stays index-aligned with mRows; this value is
                // never shown.
                mDepths.add(0);
                // The expanded state lives on the position object itself, so it survives rebuilds
                // and stays with the object if the same teams are set again.
                if (pos.mVisible && pos.Players != null) {
                    for (int i = 0; i < pos.Players.size(); i++) {
                        mRows.add(pos.Players.get(i));
                        mDepths.add(i + 1);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof DepthChartTeamInfo.DepthChartPosition ? TYPE_POSITION : TYPE_PLAYER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_depthchart_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // Styling is applied once per holder here rather than at bind, which works because
        // RecyclerView only reuses a holder for rows of the same view type.
        if (viewType == TYPE_POSITION) {
            holder.tvName.setTypeface(null, Typeface.BOLD);
            view.setBackgroundResource(UtilityHelper.getColor9ResourceId(mContext));
        } else {
            // Tripling the left padding indents player rows under their header.
            view.setPadding(view.getPaddingLeft() * 3, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mItem instanceof DepthChartTeamInfo.DepthChartPosition) {
                    DepthChartTeamInfo.DepthChartPosition pos = (DepthChartTeamInfo.DepthChartPosition) holder.mItem;
                    // Flipping the flag and rebuilding inserts or removes that position's player
                    // rows.
                    pos.mVisible = !pos.mVisible;
                    rebuildRows();
                } else if (holder.mItem instanceof BestBallPlayerSalary && mContext instanceof Activity) {
                    BottomDrawerHelper.showBestBallPlayerDetails((Activity) mContext, ((BestBallPlayerSalary) holder.mItem).PlayerId);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object row = mRows.get(position);
        holder.mItem = row;
        // Colours are reset on every bind, for headers and players alike.
        holder.tvName.setTextColor(UtilityHelper.getColor1FromTheme(mContext));
        holder.tvRight.setTextColor(UtilityHelper.getColor2FromTheme(mContext));

        if (row instanceof DepthChartTeamInfo.DepthChartPosition) {
            DepthChartTeamInfo.DepthChartPosition pos = (DepthChartTeamInfo.DepthChartPosition) row;
            int count = pos.Players != null ? pos.Players.size() : 0;
            holder.tvName.setText(pos.Position != null ? pos.Position : "");
            // Example: an expanded position with three players shows "3 ▲"; collapsed, it shows "3
            // ▼".
            holder.tvRight.setText(String.format("%d %s", count, pos.mVisible ? "\u25B2" : "\u25BC"));
        } else {
            BestBallPlayerSalary player = (BestBallPlayerSalary) row;
            // The number comes from mDepths, not from the player, so the first player under a
            // position reads "1. Name".
            holder.tvName.setText(String.format("%d. %s", mDepths.get(position), player.Name != null ? player.Name : ""));
            holder.tvRight.setText(player.Team != null && player.Team.Abbreviation != null ? player.Team.Abbreviation : "");
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }
}
