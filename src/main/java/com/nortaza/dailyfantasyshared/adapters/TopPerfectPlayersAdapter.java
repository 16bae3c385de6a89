/*
 * Lists the players found most often in top perfect lineups, one row each with name, count,
 * position and team. setPerfectPlayers replaces the list under its lock and rebinds. Each bind
 * looks the player up in the period that was latest when the adapter was built. That result sets
 * the name styling and lets a tap on the row open the player popup. One extra trailing row is
 * always counted and binds with blank text.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupSummaryContainerJson;

import java.util.ArrayList;
import java.util.List;

public class TopPerfectPlayersAdapter extends RecyclerView.Adapter<TopPerfectPlayersAdapter.TopPerfectPlayersViewHolder>
{
    /**
     * Used to open the player popup and to resolve theme colors.
     */
    private Activity mActivity;
    private List<PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer> mPerfectPlayers = new ArrayList<>();
    /**
     * Read once in the constructor, so periods loaded later are not seen by this adapter.
     */
    private SportPeriod mCurrentPeriod = null;

    public class TopPerfectPlayersViewHolder extends RecyclerView.ViewHolder
    {

        TextView tvName;
        TextView tvPosition;
        TextView tvCount;
        TextView tvTeam;
        /**
         * Set on every bind; the click listener reads salaryInfo, so a recycled row opens the
         * player it currently shows.
         */
        PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer mPerfectPlayer;
        SalaryInfo salaryInfo;

        public TopPerfectPlayersViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
            tvTeam = (TextView)itemView.findViewById(R.id.tvTeam);
            tvName = (TextView)itemView.findViewById(R.id.tvName);
            tvCount = (TextView)itemView.findViewById(R.id.tvCount);
        }
    }

    public TopPerfectPlayersAdapter(Activity activity)
    {
        mActivity   = activity;

        mCurrentPeriod = PlayerDatabase.getInstance().getLatestPeriod();
    }

    public void setPerfectPlayers(PerfectLineupSummaryContainerJson cont)
    {
        synchronized (mPerfectPlayers) {
            mPerfectPlayers.clear();

            // A null container or a null player list leaves the list empty, which shows only the
            // blank row.
            if (cont != null && cont.TopPerfectPlayers != null)
                mPerfectPlayers.addAll(cont.TopPerfectPlayers);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopPerfectPlayersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        try {
            View itemView = LayoutInflater.from(parent.getContext())
                                          .inflate(R.layout.row_topperfectplayer, parent, false);

            final TopPerfectPlayersViewHolder holder = new TopPerfectPlayersViewHolder(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows with no salary match ignore taps, including the blank trailing row.
                    if (holder.salaryInfo != null) {
                        LineStarDialogHelper.showPlayerPopupDialog(mActivity, holder.salaryInfo);
                    }
                }
            });

            return holder;
        }
        catch (Exception e){
            UtilityHelper.report(e);
        }
        // When inflation fails, the error is reported and null is returned.
        return null;
    }

    @Override
    public int getItemCount() {

        int count = 0;

        if (mPerfectPlayers != null) {
            synchronized (mPerfectPlayers) {
                count = mPerfectPlayers.size();
            }
        }
        // Counts one row past the players: with 3 players, position 3 binds with a null player and
        // empty fields.
        return ++count;
    }

    @Override
    public void onBindViewHolder(@NonNull TopPerfectPlayersViewHolder holder, int position) {

        try {

            Resources resources = holder.itemView.getContext().getResources();

            PerfectLineupSummaryContainerJson.PerfectLineupSummaryPlayer player = null;
            synchronized (mPerfectPlayers) {
                // Positions past the list leave player null instead of throwing.
                if (position < mPerfectPlayers.size())
                    player = mPerfectPlayers.get(position);
            }

            // Cleared when there is no match, so a recycled holder does not keep the previous
            // row's player.
            if (mCurrentPeriod != null && player != null)
                holder.salaryInfo = mCurrentPeriod.findSalaryInfoFromPlayerId(player.Id);
            else
                holder.salaryInfo = null;

            holder.mPerfectPlayer = player;

            String name = player != null ? player.Name : "";
            String count = player != null ? String.format("%d", player.Count) : "";
            String positionName = player != null ? player.Position : "";
            String team = player != null ? player.Team : "";

            holder.tvName.setText(name);
            holder.tvCount.setText(count);
            holder.tvPosition.setText(positionName);
            holder.tvTeam.setText(team);

            // A positive projection in the current period makes the name bold in color 2; other
            // players, unmatched ones included, show at normal weight in color 8.
            if (holder.salaryInfo != null && holder.salaryInfo.getProjected() > 0) {
                holder.tvName.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(mActivity)));
                holder.tvName.setTypeface(null, Typeface.BOLD);
            }
            else {
                holder.tvName.setTextColor(resources.getColor(UtilityHelper.getColor8ResourceId(mActivity)));
                holder.tvName.setTypeface(null, Typeface.NORMAL);
            }
            holder.tvCount.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(mActivity)));
            holder.tvPosition.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(mActivity)));
            holder.tvTeam.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(mActivity)));

            // Reset on every bind because rows are recycled.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);

        }
        catch (Exception e){
            UtilityHelper.report(e);
        }
    }
}
