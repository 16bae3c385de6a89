/*
 * Computes team usage figures for a lineup set and shows one row per team. setLineupSet does all
 * the work: it clears the old rows, counts each lineup's players per team, folds those counts into
 * one TeamExposure per team, sorts the teams and redraws. onBindViewHolder only formats the stored
 * numbers, using the period for team names and logos and the stored lineup total for the
 * percentage.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Team exposure of a lineup set: for each team, the share of lineups using any of its players and
 * the number of lineups stacking it (two or more of its players), most used team first.
 */
public class StackExposureAdapter extends RecyclerView.Adapter<StackExposureAdapter.ViewHolder> {

    /**
     * Per-team totals. lineupCount is how many lineups hold at least one of the team's players,
     * and stackCount is how many hold at least two.
     */
    private static class TeamExposure {
        int teamId;
        int lineupCount;
        int stackCount;
    }

    private final SportPeriod mPeriod;
    private final Context mContext;
    private final List<TeamExposure> mTeams = new ArrayList<>();
    /**
     * Number of lineups in the last set, including lineups with no players. It is the denominator
     * of every exposure percentage.
     */
    private int mLineupCount = 0;

    public StackExposureAdapter(SportPeriod period, Context context) {
        mPeriod = period;
        mContext = context;
    }

    public void setLineupSet(LineupSet set) {
        mTeams.clear();
        List<Lineup> lineups = set != null ? set.getLineups() : null;
        mLineupCount = lineups != null ? lineups.size() : 0;
        Map<Integer, TeamExposure> byTeam = new HashMap<>();
        if (lineups != null) {
            for (Lineup lineup : lineups) {
                // Player counts per team within this one lineup, so a team is counted at most once
                // per lineup however many of its players appear. Example: players from teams 5, 5
                // and 7 give {5=2, 7=1}. Team 5 then gains one lineup and one stack, and team 7
                // gains one lineup only.
                Map<Integer, Integer> players = new HashMap<>();
                for (SalaryInfo si : lineup.getList()) {
                    // Null slots are skipped and add to no team.
                    if (si != null) {
                        Integer count = players.get(si.getPlayerTeamId());
                        players.put(si.getPlayerTeamId(), count != null ? count + 1 : 1);
                    }
                }
                for (Map.Entry<Integer, Integer> entry : players.entrySet()) {
                    TeamExposure team = byTeam.get(entry.getKey());
                    if (team == null) {
                        team = new TeamExposure();
                        team.teamId = entry.getKey();
                        byTeam.put(team.teamId, team);
                    }
                    team.lineupCount++;
                    if (entry.getValue() >= 2)
                        team.stackCount++;
                }
            }
        }
        mTeams.addAll(byTeam.values());
        // Sorts by most lineups first, then most stacks. The subtraction cannot overflow because
        // both counts lie between 0 and the lineup total. Teams equal on both counts keep the
        // HashMap's iteration order, because Collections.sort is stable.
        Collections.sort(mTeams, new Comparator<TeamExposure>() {
            @Override
            public int compare(TeamExposure a, TeamExposure b) {
                return a.lineupCount != b.lineupCount ? b.lineupCount - a.lineupCount : b.stackCount - a.stackCount;
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given at construction rather than the parent's.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_exposure, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            TeamExposure team = mTeams.get(position);
            ViewHelper.populateTeamImage(mPeriod, team.teamId, holder.ivImg, null);
            holder.tvName.setText(mPeriod != null ? mPeriod.getTeamName(team.teamId) : "");
            // The singular "lineup" is used only for a count of exactly 1.
            holder.tvDetail.setText(String.format("In %d lineup%s, stacked in %d", team.lineupCount, team.lineupCount == 1 ? "" : "s", team.stackCount));
            // Example: a team in 3 of 8 lineups shows 37.5%. An empty set shows 0.0% instead of
            // dividing by zero.
            holder.tvExposure.setText(String.format("%.1f%%", mLineupCount > 0 ? team.lineupCount * 100.0 / mLineupCount : 0));
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return mTeams.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName, tvDetail, tvExposure;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvExposure = itemView.findViewById(R.id.tvExposure);
        }
    }
}
