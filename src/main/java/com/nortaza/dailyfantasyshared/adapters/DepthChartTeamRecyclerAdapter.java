/*
 * Shows one tappable cell per depth-chart team, with the team's logo and abbreviation, and
 * highlights the cell whose id equals mSelectedTeamId. That id is set from outside through
 * setSelectedFilter or changed by a tap. A tap stores the new id, redraws every cell so the old
 * highlight clears, and then passes the id to the callback. Labels are looked up at bind time in
 * the best-ball salary container held by PlayerDatabase, so they show whatever that container
 * holds when a cell is drawn.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.DepthChartTeamInfo;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of team buttons for the depth charts. The team whose id equals the selected filter is
 * highlighted; a tap selects that team and reports its id.
 */
public class DepthChartTeamRecyclerAdapter extends RecyclerView.Adapter<DepthChartTeamRecyclerAdapter.ViewHolder> {

    /**
     * Receives the team id of each tapped cell, after the adapter has already moved its highlight
     * to that team.
     */
    public interface TeamClickedInterface {
        void onTeamSelected(int teamId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTeam;
        TextView tvTeamName;
        /**
         * Team of the row last bound into this holder. The click listener reads it at tap time, so
         * a recycled holder reports the team it currently shows.
         */
        int mTeamId;

        public ViewHolder(View itemView) {
            super(itemView);
            ivTeam = itemView.findViewById(R.id.ivTeam);
            tvTeamName = itemView.findViewById(R.id.tvTeamName);
        }
    }

    private List<DepthChartTeamInfo> mItems = new ArrayList<>();
    private TeamClickedInterface mCallback = null;
    /**
     * Starts at -1, so no cell is highlighted until a filter is set or a cell is tapped, unless a
     * team really has id -1.
     */
    private int mSelectedTeamId = -1;

    public DepthChartTeamRecyclerAdapter(List<DepthChartTeamInfo> items) {
        setItems(items);
    }

    /**
     * Copies the list; null empties it. The caller redraws.
     */
    public void setItems(List<DepthChartTeamInfo> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setSelectedFilter(int teamId) {
        mSelectedTeamId = teamId;
    }

    public void setCallback(TeamClickedInterface callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_depthchart_team, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves before the callback runs, so the grid shows the choice even
                // when no callback is set.
                mSelectedTeamId = holder.mTeamId;
                notifyDataSetChanged();
                if (mCallback != null) {
                    mCallback.onTeamSelected(holder.mTeamId);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int teamId = mItems.get(position).TeamId;
        holder.mTeamId = teamId;

        // The abbreviation comes from the best-ball team list; an unknown team shows its id.
        String abbrev = String.valueOf(teamId);
        BestBallPlayerSalaryContainer container = PlayerDatabase.getInstance().getBestBallSalaryContainer();
        if (container != null && container.Teams != null) {
            // Linear scan on every bind; the first team with this id and a non-null abbreviation
            // wins. If team 12 is absent, the cell reads "12".
            for (TeamSmallJson team : container.Teams) {
                if (team.Id == teamId && team.Abbreviation != null) {
                    abbrev = team.Abbreviation;
                    break;
                }
            }
        }
        holder.tvTeamName.setText(abbrev);

        boolean selected = teamId == mSelectedTeamId;
        holder.tvTeamName.setTextColor(selected ? UtilityHelper.getAccentColorFromTheme(holder.itemView.getContext())
                : UtilityHelper.getColor2FromTheme(holder.itemView.getContext()));
        // Resource 0 removes the background, which clears any highlight a recycled cell may still
        // carry.
        holder.itemView.setBackgroundResource(selected ? UtilityHelper.getColor9ResourceId(holder.itemView.getContext()) : 0);

        ViewHelper.populateTeamImagePrimary(PlayerDatabase.getInstance().getSelectedPeriod(), teamId, holder.ivTeam, null);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
