/*
 * Shows one row per copied position requirement, but only once a lineup is set. Slot taps go to
 * onSlotTapped: it reports the tap, then, if editing is allowed, empties the slot, opens the
 * player chooser and, on dismiss, either puts the old player back or reports the swap. The remove
 * button clears a slot directly and reports the changed lineup. The mode flags are read only while
 * binding, so their setters need a later refresh to show.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;

import java.util.ArrayList;
import java.util.List;

/**
 * The slots of one lineup, one row per position requirement, each with its player or empty.
 * Unless read-only, tapping a slot opens the player chooser for it: a filled slot is swapped (its
 * player comes back if nothing is picked) and an empty one filled. Outside switch-only mode a
 * filled slot also shows a remove button.
 */
public class SimpleLineupRowAdapter extends RecyclerView.Adapter<SimpleLineupRowAdapter.ViewHolder> {

    /**
     * onRowTapped fires on every slot tap, even in read-only mode; onPlayerSwapped and
     * onLineupChanged follow a chooser change, onLineupChanged alone follows a removal, and
     * onSalaryUpdateTick follows refreshQuickSalaryUpdates.
     */
    public interface SimpleLineupRowCallback {
        void onSalaryUpdateTick();
        void onLineupChanged(Lineup lineup);
        void onPlayerSwapped(SalaryInfo newSalary, SalaryInfo originalSalary);
        void onRowTapped(Lineup lineup, View view);
    }

    private final Activity mActivity;
    private final SimpleLineupAdapter mParent;
    private final List<PositionRequirement> mRequirements = new ArrayList<>();
    private Lineup mLineup = null;
    private SimpleLineupRowCallback mCallback = null;
    private boolean mReadOnly = false;
    private boolean mSwitchOnly = false;
    private boolean mMinimalVersion = false;

    public SimpleLineupRowAdapter(Activity activity, SimpleLineupAdapter parent) {
        mActivity = activity;
        mParent = parent;
    }

    public SimpleLineupAdapter getParent() {
        return mParent;
    }

    /**
     * Returns the adapter's own list, so a caller's edits change the rows at the next rebind
     * without any notification.
     */
    public List<PositionRequirement> getRequirements() {
        return mRequirements;
    }

    public void setCallback(SimpleLineupRowCallback callback) {
        mCallback = callback;
    }

    public void setReadOnlyMode(boolean readOnly) {
        mReadOnly = readOnly;
    }

    public void setSwitchOnlyMode(boolean switchOnly) {
        mSwitchOnly = switchOnly;
    }

    public void setMinimalVersion(boolean minimalVersion) {
        mMinimalVersion = minimalVersion;
    }

    /**
     * The lineup is kept by reference and edited in place by slot taps and removals; the
     * requirements are copied, and null leaves none.
     */
    public void setLineupInfo(Lineup lineup, List<PositionRequirement> requirements) {
        mLineup = lineup;
        mRequirements.clear();
        if (requirements != null)
            mRequirements.addAll(requirements);
        notifyDataSetChanged();
    }

    /**
     * Rebinds the rows with the latest salary values and tells the owner about the tick.
     */
    public void refreshQuickSalaryUpdates() {
        notifyDataSetChanged();
        if (mCallback != null)
            mCallback.onSalaryUpdateTick();
    }

    /**
     * index comes from getAdapterPosition, so it can be NO_POSITION (-1); the range check below
     * turns that into a no-op.
     */
    private void onSlotTapped(final int index, View view) {
        if (mCallback != null)
            mCallback.onRowTapped(mLineup, view);
        // The chooser opens only for a lineup with a period and a slate, so nothing is changed
        // for any other.
        if (mReadOnly || mLineup == null || mLineup.getSportPeriod() == null || mLineup.getSlate() == null
                || index < 0 || index >= mRequirements.size())
            return;

        VibrationHelper.vibratePhone(mActivity);
        final Lineup lineup = mLineup;
        // original is null for an empty slot; a filled slot has its player removed before the
        // chooser opens.
        final SalaryInfo original = lineup.getSalaryAtIndex(index);
        // The slot is emptied so the chooser can fill it; the removed player is not offered again.
        if (original != null)
            lineup.removePlayer(index, null, true);

        // The boolean tells the chooser whether the slot held a player before it was emptied.
        BottomDrawerHelper.showPlayerChooserForLineup(mActivity, index, mRequirements.get(index), lineup, original != null, new DialogObject.BottomDialogCallback() {
            @Override
            public void onDismissCompleted() {
                // Outcomes: nothing chosen after a filled slot puts the old player back without
                // callbacks; a different player reports the swap and the change; the same player
                // or a still-empty slot reports nothing.
                SalaryInfo chosen = lineup.getSalaryAtIndex(index);
                if (chosen == null && original != null) {
                    lineup.AddPlayer(original, index, null, false);
                } else if (chosen != original && mCallback != null) {
                    mCallback.onPlayerSwapped(chosen, original);
                    mCallback.onLineupChanged(lineup);
                }
                // Rebinds every row in every outcome, so the slot shows what the lineup now holds.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lineupslot, parent, false));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSlotTapped(vh.getAdapterPosition(), v);
            }
        });
        vh.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = vh.getAdapterPosition();
                // Nothing happens without a lineup or when the row's slot is already empty.
                if (mLineup == null || !mLineup.isLineupIndexSet(index))
                    return;
                VibrationHelper.vibratePhone(mActivity);
                mLineup.removePlayer(index, null, true);
                notifyDataSetChanged();
                if (mCallback != null)
                    mCallback.onLineupChanged(mLineup);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            PositionRequirement requirement = mRequirements.get(position);
            // si stays null when there is no lineup or the slot is unset, and the row then shows
            // the empty state.
            SalaryInfo si = mLineup != null && mLineup.isLineupIndexSet(position) ? mLineup.getSalaryAtIndex(position) : null;
            holder.tvPosition.setText(requirement.getPositionName());

            if (si != null) {
                holder.tvName.setText(si.getName());
                holder.tvDetail.setText(String.format("%s %s vs %s", si.getPosition(), si.getTeamAbbreviation(), si.getOpposingTeamAbbreviation()));
                // The salary is scaled by the slot's multiplier and truncated: 5000 at 1.5 shows
                // "$7500", and 4999 at 1.5 (7498.5) shows "$7498".
                holder.tvSalary.setText(String.format("$%d", (int) (si.getSalary() * requirement.getSalaryMultiplier())));
                // Points shown are what the slot counts: scored once there are any, else projected.
                double points = (si.getScored() > 0 ? si.getScored() : si.getProjected()) * requirement.getPointsMultiplier();
                // For example, scored 0 and projected 20.4 at multiplier 1.5 shows "30.6"; a
                // scored value of 0 or less falls back to the projection.
                holder.tvProj.setText(String.format("%.1f", points));
                ViewHelper.populatePlayerImage(si, holder.ivPlayerImg, null);
            } else {
                holder.tvName.setText(mReadOnly ? "Empty" : "Tap to add a player");
                holder.tvDetail.setText("");
                holder.tvSalary.setText("");
                holder.tvProj.setText("");
                holder.ivPlayerImg.setImageDrawable(null);
            }
            // The detail line is hidden in the minimal version and for empty slots.
            holder.tvDetail.setVisibility(mMinimalVersion || si == null ? View.GONE : View.VISIBLE);
            // The remove button shows only on a filled slot that is editable and outside
            // switch-only mode.
            holder.ivRemove.setVisibility(!mReadOnly && !mSwitchOnly && si != null ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // A failed bind is reported and the row is left partly filled rather than crashing the
            // list.
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        // No rows while no lineup is set, even when requirements were copied.
        return mLineup != null ? mRequirements.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition, tvName, tvDetail, tvSalary, tvProj;
        ImageView ivPlayerImg, ivRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tvPosition);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvSalary = itemView.findViewById(R.id.tvSalary);
            tvProj = itemView.findViewById(R.id.tvProj);
            ivPlayerImg = itemView.findViewById(R.id.ivPlayerImg);
            ivRemove = itemView.findViewById(R.id.ivRemove);
        }
    }
}
