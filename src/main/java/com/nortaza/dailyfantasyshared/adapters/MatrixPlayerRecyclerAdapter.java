/*
 * Lists the players of a basketball usage matrix's selected team, with each player's position, a
 * Starter tag and two toggles that set isOn and isOff on the player objects themselves. The list
 * comes from the container when the adapter is built or through refreshMatrix, and clearPlayers
 * empties it. Neither of these notifies the view, so the owner must refresh it. Each holder keeps
 * its bound player, so a tap edits that object, repaints only that row's toggles and then calls
 * the callback.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixPlayer;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;

import java.util.List;

/**
 * Players of the matrix container's selected team, each with an ON and an OFF toggle for the
 * usage query. A player is ON, OFF or neither; every toggle is reported through the callback.
 */
public class MatrixPlayerRecyclerAdapter extends RecyclerView.Adapter<MatrixPlayerRecyclerAdapter.ViewHolder> {

    /**
     * Carries no arguments; the owner reads the isOn and isOff flags from the players themselves.
     */
    public interface MatrixPlayerCallback {
        void onPlayerToggled();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName;
        TextView tvPlayerPos;
        TextView tvOn;
        TextView tvOff;
        /**
         * Set on each bind, so the toggle listener edits this player and not a list position.
         */
        BasketballLineupMatrixPlayer mPlayer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvPlayerPos = itemView.findViewById(R.id.tvPlayerPos);
            tvOn = itemView.findViewById(R.id.tvOn);
            tvOff = itemView.findViewById(R.id.tvOff);
        }
    }

    /**
     * Null shows no rows.
     */
    private List<BasketballLineupMatrixPlayer> mPlayers = null;
    private final SportPeriod mSportPeriod;
    private MatrixPlayerCallback mCallback = null;

    public MatrixPlayerRecyclerAdapter(BasketballMatrixContainer container, SportPeriod sportPeriod) {
        mSportPeriod = sportPeriod;
        // Called here so that a non-null container fills the list before the first layout.
        refreshMatrix(container);
    }

    /**
     * Takes the players of the container's selected team; a null container keeps the current
     * players. The caller redraws.
     */
    public void refreshMatrix(BasketballMatrixContainer container) {
        if (container != null) {
            mPlayers = container.getPlayersFromSelectedTeam();
        }
    }

    public void clearPlayers() {
        // Does not notify; getItemCount returns 0 once the list is redrawn.
        mPlayers = null;
    }

    public void setItemClickedCallback(MatrixPlayerCallback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_matrix_player, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasketballLineupMatrixPlayer player = holder.mPlayer;
                // A holder that has not been bound has no player, and taps on it are ignored.
                if (player == null) return;
                // ON and OFF exclude each other; tapping the active one clears it.
                if (v == holder.tvOn) {
                    // Example: from ON, tapping ON gives neither; from OFF, tapping ON gives ON
                    // and clears OFF.
                    player.isOn = !player.isOn;
                    if (player.isOn) player.isOff = false;
                } else {
                    player.isOff = !player.isOff;
                    if (player.isOff) player.isOn = false;
                }
                // Only this row's toggles are repainted and the adapter is not notified, because
                // the name and position are unchanged.
                bindToggles(holder);
                if (mCallback != null) {
                    mCallback.onPlayerToggled();
                }
            }
        };
        holder.tvOn.setOnClickListener(toggle);
        holder.tvOff.setOnClickListener(toggle);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BasketballLineupMatrixPlayer player = mPlayers.get(position);
        holder.mPlayer = player;
        holder.tvPlayerName.setText(player.Name != null ? player.Name : "");

        // The position is found in the period's salary data by player id. With no period or no
        // match, the second line holds only the Starter tag or stays empty.
        SalaryInfo si = mSportPeriod != null ? mSportPeriod.findSalaryInfoFromPlayerId(player.PlayerId) : null;
        String second = si != null ? si.getPosition() : "";
        if (player.Starter) {
            // The separator is added only when a position was found, giving "PG • Starter" or just
            // "Starter".
            second += (second.length() > 0 ? " \u2022 " : "") + "Starter";
        }
        holder.tvPlayerPos.setText(second);
        bindToggles(holder);
    }

    private void bindToggles(ViewHolder holder) {
        Context ctx = holder.itemView.getContext();
        // An untoggled side uses the theme's color8 resource. Both backgrounds are set every time,
        // so a recycled row drops the previous player's state.
        int normal = UtilityHelper.getColor8ResourceId(ctx);
        holder.tvOn.setBackgroundResource(holder.mPlayer.isOn ? R.color.v95_green : normal);
        holder.tvOff.setBackgroundResource(holder.mPlayer.isOff ? R.color.v95_red : normal);
        // The text colour is the same for every toggle state.
        holder.tvOn.setTextColor(UtilityHelper.getColor1FromTheme(ctx));
        holder.tvOff.setTextColor(UtilityHelper.getColor1FromTheme(ctx));
    }

    @Override
    public int getItemCount() {
        return mPlayers != null ? mPlayers.size() : 0;
    }
}
