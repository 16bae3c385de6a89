/*
 * Lists best-ball contests by name and highlights the one whose Id matches the contest id selected
 * in PlayerDatabase. Each holder remembers the contest it was last bound to. A tap passes that
 * contest to the callback set with setCallback and then redraws every row, so the highlight
 * follows the selection.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per best-ball contest. The selected contest is drawn bold in the accent colour; a tap
 * reports the contest through the callback, which decides whether the selection changes.
 */
public class BestBallContestRecyclerAdapter extends RecyclerView.Adapter<BestBallContestRecyclerAdapter.ViewHolder> {

    public interface BestBallContestSelectedInterface {
        void onBestBallSelected(BestBallContest contest);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        /**
         * Set in onBindViewHolder, so a tap reports the contest the row currently shows.
         */
        BestBallContest mContest;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    private List<BestBallContest> mContests = new ArrayList<>();
    private BestBallContestSelectedInterface mCallback = null;

    /**
     * The contents are copied; later changes to the caller's list do not reach the adapter.
     */
    public BestBallContestRecyclerAdapter(List<BestBallContest> contests) {
        // A null list leaves the adapter empty.
        if (contests != null) {
            mContests.addAll(contests);
        }
    }

    public void setCallback(BestBallContestSelectedInterface callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bestball_contest, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, a tap only redraws the rows.
                if (mCallback != null) {
                    mCallback.onBestBallSelected(holder.mContest);
                }
                // Redraws the highlight in case the callback changed the selected contest.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BestBallContest contest = mContests.get(position);
        holder.mContest = contest;
        holder.tvName.setText(contest.Name != null ? contest.Name : "");

        // The selection is read from the database at each bind, so after a selection change a
        // redraw is all that is needed to move the highlight.
        boolean selected = contest.Id == PlayerDatabase.getInstance().getSelectedBestBallContestId();
        holder.tvName.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Both branches set the typeface and the colour, because a recycled row may still carry
        // the bold accent style of a previously selected contest.
        holder.tvName.setTextColor(selected ? UtilityHelper.getAccentColorFromTheme(holder.itemView.getContext())
                : UtilityHelper.getColor1FromTheme(holder.itemView.getContext()));
    }

    @Override
    public int getItemCount() {
        return mContests.size();
    }
}
