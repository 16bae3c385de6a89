/*
 * Lists games as rows with the away team on the left and the home team on the right. Each side's
 * text colour and checkbox come from the team's mDingerIsSelected flag in PlayerDatabase. Checkbox
 * changes and row taps go to the GameSelectedInterface callback, which owns the flags. The adapter
 * then redraws every row, so the boxes show the flags again rather than the tap. Team blocks
 * forward their taps to their checkbox, so block taps and box taps follow the same path.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per game for the dinger report's team selection: away team on the left, home team on
 * the right, each with a checkbox showing the team's mDingerIsSelected flag. The adapter changes
 * no flag itself; it reports taps through the callback and redraws from the flags.
 */
public class DingerGameRecyclerAdapter extends RecyclerView.Adapter<DingerGameRecyclerAdapter.ViewHolder> {

    /**
     * onCheckChanged receives the game and whether the home side changed, not the new checked
     * state.
     */
    public interface GameSelectedInterface {
        void onGameRowSelected(GameInfo gameInfo);
        void onCheckChanged(GameInfo gameInfo, boolean home);
        void onAllGamesChecked(boolean toggled, boolean unselectCheckedItems);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Game last bound into this holder, read by the row click listener at tap time.
         */
        GameInfo gameInfo;
        CheckBox cbAway;
        CheckBox cbHome;
        ImageView ivAway;
        ImageView ivHome;
        TextView tvAway;
        TextView tvHome;
        TextView tvMiddle;
        TextView tvGameStartTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // Ids ending in 2 hold the away team (left block) and ids ending in 1 hold the home
            // team (right block).
            cbAway = itemView.findViewById(R.id.cbTeam2);
            ivAway = itemView.findViewById(R.id.ivTeam2);
            tvAway = itemView.findViewById(R.id.tvLeft2);
            cbHome = itemView.findViewById(R.id.cbTeam1);
            ivHome = itemView.findViewById(R.id.ivTeam1);
            tvHome = itemView.findViewById(R.id.tvLeft1);
            tvMiddle = itemView.findViewById(R.id.tvMiddleSelect);
            tvGameStartTime = itemView.findViewById(R.id.tvGameStartTime);

            // Tapping a team's block toggles its checkbox, which goes through the listener set in
            // bindTeam.
            itemView.findViewById(R.id.llTeamLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbAway.setChecked(!cbAway.isChecked());
                }
            });
            itemView.findViewById(R.id.llTeamRight).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbHome.setChecked(!cbHome.isChecked());
                }
            });
        }
    }

    private List<GameInfo> mItems = new ArrayList<>();
    private final SportPeriod mSportPeriod;
    private GameSelectedInterface mCallback = null;

    public DingerGameRecyclerAdapter(SportPeriod sportPeriod) {
        mSportPeriod = sportPeriod;
    }

    public void setOnGameStatusChangedCallback(GameSelectedInterface callback) {
        mCallback = callback;
    }

    /**
     * Copies the games (null empties the list) and redraws.
     */
    public void setGames(List<GameInfo> games) {
        // The list is copied, so later changes to the caller's list do not show until setGames is
        // called again.
        mItems.clear();
        if (games != null) {
            mItems.addAll(games);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_filter, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Row taps do nothing when no callback is set; otherwise every row is redrawn
                    // after the callback returns.
                    mCallback.onGameRowSelected(holder.gameInfo);
                    notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameInfo gi = mItems.get(position);
        holder.gameInfo = gi;
        // Away is bound before home. Both sides share bindTeam and differ only in their views,
        // their team fields and the home flag passed on to the callback.
        bindTeam(holder.cbAway, holder.ivAway, holder.tvAway, gi, gi.getAwayTeamId(), gi.getAwayTeam(), false);
        bindTeam(holder.cbHome, holder.ivHome, holder.tvHome, gi, gi.getHomeTeamId(), gi.getHomeTeam(), true);
        holder.tvMiddle.setText("@");
        holder.tvGameStartTime.setText(gi.getGameTime());
    }

    private void bindTeam(CheckBox cb, ImageView iv, TextView tv, final GameInfo gi, int teamId, String abbrev, final boolean home) {
        TeamSmallJson team = PlayerDatabase.getInstance().getTeamSmallItem(teamId);
        // A team missing from PlayerDatabase counts as not selected, so its box is unchecked and
        // its name uses colour 8.
        boolean selected = team != null && team.mDingerIsSelected;

        tv.setText(abbrev);
        // Selected teams use colour 1 and other teams colour 8, both resolved from the theme of
        // the image view's context.
        tv.setTextColor(iv.getContext().getColor(selected ? UtilityHelper.getColor1ResourceId(iv.getContext()) : UtilityHelper.getColor8ResourceId(iv.getContext())));
        ViewHelper.populateTeamImagePrimary(mSportPeriod, teamId, iv, null);

        // The old listener is removed first so setting the bound state does not report a change.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(selected);
        // A new listener is created on each bind to capture this row's game and side, so a
        // recycled checkbox never reports the game it showed before.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no callback, a tap only toggles the box on screen until the next bind
                // resets it from the flag.
                if (mCallback != null) {
                    // The callback flips the team's flag; the redraw shows the flag, not the tap.
                    mCallback.onCheckChanged(gi, home);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
