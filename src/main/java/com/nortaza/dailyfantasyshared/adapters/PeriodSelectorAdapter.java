/*
 * Shows a list of sport periods as tappable rows, highlights the selected one and passes a tapped
 * row's period to a registered callback. `setPeriods` replaces the list and `setSelectedPeriod`
 * records the selection; both redraw every row. Binding compares each row's period with the
 * selection by reference. Every read or write of the period list takes the list's own lock.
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
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class PeriodSelectorAdapter  extends RecyclerView.Adapter<PeriodSelectorAdapter.PeriodSelectorAdapterHolder>{

    private Context mContext;
    /**
     * Owned by the adapter. `setPeriods` copies the caller's elements in, so later changes to the
     * caller's list do not show until `setPeriods` is called again.
     */
    private List<SportPeriod> _periods = new ArrayList<>();
    /**
     * The index lookup in `setSelectedPeriod` matches by `equals`, but the highlight in
     * `onBindViewHolder` needs this exact instance.
     */
    private SportPeriod mSelectedPeriod = null;
    private SportPeriodSelectedInterface mCallback = null;

    public PeriodSelectorAdapter(Context pContext)
    {
        mContext = pContext;
    }

    /**
     * Clears the list and adds the new elements under the list's lock, then redraws. A null
     * argument throws from `addAll` after the list has already been cleared.
     */
    public void setPeriods(List<SportPeriod> periods){
        synchronized (_periods) {
            _periods.clear();
            _periods.addAll(periods);
        }
        PeriodSelectorAdapter.this.notifyDataSetChanged();
    }

    /**
     * Returns the selected period's index, or 0 when it is not in the list. For example, with [A,
     * B, C], passing B gives 1, while a period that is absent also gives 0, the same as A. The
     * redraw re-evaluates the highlight on every row.
     */
    public int setSelectedPeriod(SportPeriod pSport)
    {
        mSelectedPeriod = pSport;

        int ret = 0;
        // loop list and find if this period is the same as the one passed in
        synchronized (_periods) {
            if (_periods.contains(pSport)) {
                ret = _periods.indexOf(pSport);
            }
        }

        PeriodSelectorAdapter.this.notifyDataSetChanged();
        return ret;
    }

    public void setCallback(SportPeriodSelectedInterface pCallback)
    {
        mCallback = pCallback;
    }

    @Override
    public PeriodSelectorAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        PeriodSelectorAdapter.PeriodSelectorAdapterHolder ret = null;

        // If inflation or holder setup throws, the error is reported and null is returned.
        try {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sportperiod, parent, false);
            final PeriodSelectorAdapter.PeriodSelectorAdapterHolder holder = new PeriodSelectorAdapter.PeriodSelectorAdapterHolder(v);
            ret = holder;
            // The listener reads `holder.mSportPeriod` at tap time, so it follows whichever period
            // the holder was last bound to, not the one it had when it was created.
            ret.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mCallback != null)
                        mCallback.onSportPeriodSelected(holder.mSportPeriod);
                }
            });
        }
        catch (Exception err)
        {
            UtilityHelper.report(err);
        }

        return ret;
    }

    @Override
    public int getItemCount() {

        if(_periods != null) {
            synchronized (_periods) {
                return _periods.size();
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final PeriodSelectorAdapterHolder holder, int position) {
        try {
            SportPeriod target = null;
            synchronized (_periods) {
                // A position outside the list throws here; the catch below reports it and the row
                // stays unbound.
                target = _periods.get(position);
            }
            holder.mSportPeriod = target;
            holder.tvPeriodName.setText(target.getName());
            // The update time is taken as epoch milliseconds, which is what `Date(long)` expects.
            Date lastUpdate = new Date(target.getLastUpdateTime());

            // `PrettyTime` phrases `lastUpdate` relative to this moment, so the text shows how
            // long ago the update was.
            PrettyTime p = new PrettyTime(new Date());
            String updateTimeAgo = p.format(lastUpdate);
            holder.tvTimeUpdated.setText(String.format("Updated %s", updateTimeAgo));

            // highlight if it is selected
            if (target == mSelectedPeriod)
                holder.tvPeriodName.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_orange));
            else
                holder.tvPeriodName.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_gray10));

            // the time updated line is kept hidden
            holder.tvTimeUpdated.setVisibility(View.GONE);


        } catch (Exception err) {
            UtilityHelper.report(err);
        }
    }

    /**
     * Holds a row's two text views and the period it was last bound to, which the click listener
     * reads.
     */
    public class PeriodSelectorAdapterHolder extends RecyclerView.ViewHolder {

        TextView tvPeriodName;
        TextView tvTimeUpdated;
        SportPeriod mSportPeriod = null;

        public PeriodSelectorAdapterHolder(View itemView) {
            super(itemView);
            tvPeriodName = (TextView) itemView.findViewById(R.id.tvPeriodName);
            tvTimeUpdated = (TextView) itemView.findViewById(R.id.tvTimeUpdated);
        }
    }


    /**
     * Implemented by the screen that owns the adapter and registered through `setCallback`; it
     * receives the tapped row's period.
     */
    public interface SportPeriodSelectedInterface
    {
        void onSportPeriodSelected(SportPeriod pPeriod);
    }
}
