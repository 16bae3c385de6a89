/*
 * Shows a stack's players as a strip of head tiles and forwards taps to one callback. setItems
 * replaces the list and the sport together. At bind time the sport decides whether each tile gets
 * the player's headshot or the team's primary logo. The tap callback receives no position or
 * player, so a listener learns only that the strip was tapped.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The players of one stack as a row of heads: headshot (team logo for sports without headshots),
 * short name and position. Tapping any head is reported as one event.
 */
public class StackHeadAdapter extends RecyclerView.Adapter<StackHeadAdapter.ViewHolder> {

    public interface StackHeadAdapterEventsCallback {
        void onHeadTapped();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlayerImg;
        TextView tvName;
        TextView tvPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPlayerImg = itemView.findViewById(R.id.ivPlayerImg);
            tvName = itemView.findViewById(R.id.tvName);
            tvPosition = itemView.findViewById(R.id.tvPosition);
        }
    }

    /**
     * Filled by copying in setItems, so later changes to the caller's list do not appear until
     * setItems is called again.
     */
    private List<SalaryInfo> mPlayers = new ArrayList<>();
    /**
     * Starts at None and falls back to None for a null sport, so it is never null at bind time.
     */
    private SportType mSport = SportType.None;
    private StackHeadAdapterEventsCallback mCallback = null;

    public void setCallback(StackHeadAdapterEventsCallback callback) {
        mCallback = callback;
    }

    /**
     * Copies the players (null empties the row) and redraws.
     */
    public void setItems(List<SalaryInfo> players, SportType sport) {
        mPlayers.clear();
        if (players != null) {
            mPlayers.addAll(players);
        }
        mSport = sport != null ? sport : SportType.None;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stack_head, parent, false);
        // Every tile fires the same event; the tapped position is never looked up.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onHeadTapped();
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SalaryInfo si = mPlayers.get(position);
        holder.tvName.setText(si.getShortName());
        holder.tvPosition.setText(si.getPosition());
        // The name takes the theme's first color and the position its second, both applied again
        // on every bind.
        holder.tvName.setTextColor(UtilityHelper.getColor1FromTheme(holder.itemView.getContext()));
        holder.tvPosition.setTextColor(UtilityHelper.getColor2FromTheme(holder.itemView.getContext()));

        // For sports whose type reports no player icons, the team's primary image is used instead,
        // taken from the player's own period.
        if (mSport.hasPlayerIcon()) {
            ViewHelper.populatePlayerImage(si, holder.ivPlayerImg);
        } else {
            ViewHelper.populateTeamImagePrimary(si.getPeriod(), si.getPlayerTeamId(), holder.ivPlayerImg, null);
        }
    }

    @Override
    public int getItemCount() {
        return mPlayers.size();
    }
}
