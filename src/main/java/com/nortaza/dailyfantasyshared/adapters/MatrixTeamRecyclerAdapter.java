/*
 * Lists only the container's teams marked as playing, each as an abbreviation inside a stroked
 * circle with a team logo. A tap stores that team on the container as the selected one, rebinds
 * every row so the highlight moves, and then informs the optional callback. The team list is fixed
 * at construction, while the selection lives on the container rather than in the adapter.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays team from a matrix container
 */
public class MatrixTeamRecyclerAdapter extends RecyclerView.Adapter<MatrixTeamRecyclerAdapter.ViewHolder>{

    /**
     * Caches the name, circle, status and logo views of one team item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvTeamName;
        LinearLayout llCircle;
        TextView tvPlayingStatus;
        ImageView ivTeam;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTeamName = itemView.findViewById(R.id.tvTeamName);
            llCircle = itemView.findViewById(R.id.llCircle);
            tvPlayingStatus = itemView.findViewById(R.id.tvPlayingStatus);
            ivTeam = itemView.findViewById(R.id.ivTeam);
        }
    }

    public interface TeamSelectedInterface{
        void onTeamSelected(BasketballLineupMatrixTeam team);
    }

    private List<BasketballLineupMatrixTeam> mTeams = null;
    private Resources mResources = null;
    private TeamSelectedInterface mCallback = null;
    private BasketballMatrixContainer mContainer;

    public MatrixTeamRecyclerAdapter(BasketballMatrixContainer container){
        mContainer = container;
        // The list is filled once, so later changes to the container's teams are not shown; a null
        // container gives an empty list.
        mTeams = new ArrayList<>();

        if(container != null){
            // only show teams that are playing
            for(BasketballLineupMatrixTeam team : container.getMatrixTeams()){
                if(team.IsPlaying){
                    mTeams.add(team);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(mResources == null){
            mResources = parent.getResources();
        }

        View teamLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinneritem_matrixteam, parent, false);

        // The listener is attached once per inflated view and reads the team from the tag set in
        // onBindViewHolder, so it always acts on the team the view currently shows.
        teamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BasketballLineupMatrixTeam team = (BasketballLineupMatrixTeam) v.getTag();

                mContainer.setSelectedTeam(team);

                // Rebinding every row clears the old highlight and draws the new one in a single
                // pass.
                notifyDataSetChanged();

                // The callback runs after the container is updated, so a listener that reads the
                // container's selection sees the new team.
                if(mCallback != null){
                    mCallback.onTeamSelected(team);
                }
            }
        });

        ViewHolder viewHolder = new ViewHolder(teamLayout);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final BasketballLineupMatrixTeam team = mTeams.get(position);

        holder.itemView.setTag(team);

        BasketballLineupMatrixTeam selectedTeam = null;

        if(mContainer != null) {
            selectedTeam = mContainer.getSelectedTeam();
        }

        // Get the background and extract the drawable for the correct layer
        LayerDrawable rawShapedrawable = (LayerDrawable)holder.llCircle.getBackground();
        // The item background must be a LayerDrawable containing a GradientDrawable with id
        // circleLayer; any other background makes these casts throw.
        GradientDrawable gradientDrawable = (GradientDrawable) rawShapedrawable.findDrawableByLayerId(R.id.circleLayer);

        // Teams are matched by TeamId rather than by reference, so a selected team object from
        // another list still highlights the row.
        if(selectedTeam != null && selectedTeam.TeamId == team.TeamId){

            // highlight
            holder.tvTeamName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(holder.itemView.getContext())));

            // The fill is cleared to 0 and only the 1dp stroke colour differs: the theme accent
            // for the selected team and the color8 resource for the others.
            gradientDrawable.setColor(0);
            gradientDrawable.setStroke((int)UtilityHelper.convertDpToPixel(1, holder.itemView.getContext()), UtilityHelper.getAccentColorFromTheme(holder.itemView.getContext()));
        }else{
            // normal
            holder.tvTeamName.setTextColor(mResources.getColor(UtilityHelper.getColor2ResourceId(holder.itemView.getContext())));

            gradientDrawable.setColor(0);
            gradientDrawable.setStroke((int)UtilityHelper.convertDpToPixel(1, holder.itemView.getContext()), mResources.getColor(UtilityHelper.getColor8ResourceId(holder.itemView.getContext())));
        }

        // The playing-status label is hidden on every row.
        holder.tvPlayingStatus.setVisibility(View.GONE);

        if(team != null) {
            holder.tvTeamName.setText(team.Abbreviation);
        }else{
            holder.tvTeamName.setText("");
        }

        if(team != null){
            // The logo is looked up by the currently selected period together with the team id.
            ViewHelper.populateTeamImagePrimary(PlayerDatabase.getInstance().getSelectedPeriod(), team.TeamId, holder.ivTeam, null);
        }else {
            holder.ivTeam.setImageResource(0);
        }
    }

    @Override
    public int getItemCount() {

        if(mTeams != null){
            return mTeams.size();
        }
        return 0;
    }

    /**
     * Replaces any earlier callback; passing null stops selection notifications.
     */
    public void setOnTeamSelectionChanged(TeamSelectedInterface callback){

        mCallback = callback;
    }
}
