/*
 * Shows a four-column grid for choosing which team's props are included: first a cell for all
 * teams, then one cell for each team in the period's prop team list. The list is built once with a
 * leading null that stands for all teams, and both binding and clicks index into it. A tap passes
 * the team's id, or 0 for all teams, to the period's toggleAllPropTeams. It then calls
 * PlayerDatabase.setPropTeamId, refreshes the top UI and closes the sheet 100 ms later.
 * Highlighting is worked out on every bind from each team's isTeamIncluded flag, not stored by the
 * sheet.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the teams that have props, after an "All Teams" cell. A pick leaves only that team's
 * props (or every team's) in the props list and closes the sheet.
 */
public class PropsTeamSelectorDialog extends CustomBottomSheet {

    /**
     * Period whose prop teams are listed and changed; it is read without a null check.
     */
    private final SportPeriod mPeriod;

    public PropsTeamSelectorDialog(Context context, SportPeriod period) {
        super(context);
        mPeriod = period;
    }

    @Override
    public void initializeAndDisplay() {
        final Activity activity = (Activity) mContext;
        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Select a team:");

        // Position 0 is the all-teams cell, so position p shows the prop team at index p-1; with 3
        // teams, for example, the grid has 4 cells.
        final List<TeamSmallJson> teams = new ArrayList<>();
        // null stands for "All Teams"
        teams.add(null);
        teams.addAll(mPeriod.getPropTeamList());

        final RecyclerView rvTeams = dialogObject.getBaseView().findViewById(R.id.recyclerViewGames);
        // Four columns: 7 teams plus the all-teams cell make two full rows.
        rvTeams.setLayoutManager(new GridLayoutManager(activity, 4));
        rvTeams.setAdapter(new RecyclerView.Adapter<TeamHolder>() {
            @Override
            public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selectgrid, parent, false);
                // The cell's layout params are replaced so that each cell fills its column's width
                // and wraps its height.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                final TeamHolder holder = new TeamHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);
                        // The position is read at tap time, so a recycled holder maps to the cell
                        // it currently shows.
                        TeamSmallJson team = teams.get(holder.getAdapterPosition());
                        // The all-teams cell sends 0, which is what its null entry is for.
                        mPeriod.toggleAllPropTeams(team == null ? 0 : team.Id);
                        PlayerDatabase.getInstance().setPropTeamId();
                        // The top UI is refreshed with the database's selected period and sport,
                        // not with mPeriod.
                        BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                        // Closing is posted on the grid with a 100 ms delay, so it runs on the UI
                        // thread after the click handler has returned.
                        rvTeams.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 100);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(TeamHolder holder, int position) {
                TeamSmallJson team = teams.get(position);
                // allIncluded is true only when every prop team is included, and it is also true
                // for an empty list; it is worked out again for each cell that is bound.
                boolean allIncluded = true;
                for (TeamSmallJson t : mPeriod.getPropTeamList())
                    allIncluded &= t.isTeamIncluded();
                // When every team is included, only the all-teams cell is selected; otherwise each
                // included team is. With teams A, B and C and only B included, B alone is
                // highlighted; with all three included, only All Teams is.
                boolean selected;
                if (team == null) {
                    holder.tvName.setText("All Teams");
                    holder.ivLogo.setImageResource(mPeriod.getSport().getImageResourceId());
                    selected = allIncluded;
                } else {
                    holder.tvName.setText(team.Abbreviation);
                    ViewHelper.populateTeamImage(mPeriod, team.Id, holder.ivLogo, null);
                    selected = !allIncluded && team.isTeamIncluded();
                }
                Context context = holder.itemView.getContext();
                holder.tvName.setTextColor(selected ? context.getColor(R.color.fscLineStar_white) : UtilityHelper.getColor1FromTheme(context));
                // Selected cells get white text and the theme accent as a background color filter;
                // other cells have the filter cleared, which removes a highlight a recycled view
                // may still carry.
                if (selected)
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context), holder.itemView);
                else
                    holder.itemView.getBackground().clearColorFilter();
            }

            @Override
            public int getItemCount() {
                return teams.size();
            }
        });

        show();
    }

    /**
     * Logo and name views of one grid cell.
     */
    private static class TeamHolder extends RecyclerView.ViewHolder {
        final ImageView ivLogo;
        final TextView tvName;

        TeamHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
