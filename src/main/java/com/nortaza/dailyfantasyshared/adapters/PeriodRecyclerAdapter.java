/*
 * Lists sport periods newest first, highlights the selected one and reports taps through a
 * SportPeriodSelectedInterface callback. setPeriods copies and reverses the list it is given and
 * takes the selected period from PlayerDatabase. Tapping a row makes that row's period the
 * selection, redraws every row and then calls the callback. The selection is matched by period ID,
 * and each row shows the period name and how long ago it was updated.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class PeriodRecyclerAdapter extends RecyclerView.Adapter<PeriodRecyclerAdapter.ViewHolder> {
    /**
     * setPeriods, getSelectedPeriod and getItemCount lock on this list while they use it.
     */
    private List<SportPeriod> _periods = new ArrayList<>();
    private PeriodSelectorAdapter.SportPeriodSelectedInterface mCallback;
    /**
     * Taken from the first parent passed to onCreateViewHolder and reused for every color lookup.
     */
    private Resources mResources = null;
    private SportPeriod mSelectedPeriod = null;
    /**
     * When false, rows get a fixed 60 dp height in onCreateViewHolder; only holders created after
     * the change are affected, since setGridMode does not notify.
     */
    private boolean mGridMode = true;

    public PeriodRecyclerAdapter(List<SportPeriod> matchups) {
        setPeriods(matchups);
    }

    public void setGridMode(boolean isGridMode) {
        this.mGridMode = isGridMode;
    }

    public void setCallback(PeriodSelectorAdapter.SportPeriodSelectedInterface callback) {
        mCallback = callback;
    }

    /**
     * The caller's list is copied and reversed, so [A, B, C] is shown as [C, B, A].
     * notifyDataSetChanged is not called here.
     */
    public void setPeriods(List<SportPeriod> items) {
        synchronized (_periods) {
            List<SportPeriod> sp = new ArrayList<>();
            sp.addAll(items);

            // Flip the order so we get latest periods first
            Collections.reverse(sp);

            _periods.clear();
            _periods.addAll(sp);

            PlayerDatabase db = PlayerDatabase.getInstance();
            mSelectedPeriod = db.getSelectedPeriod();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen stay until the view is
     * refreshed.
     */
    public void clear() {
        mSelectedPeriod = null;
        _periods.clear();
    }

    /**
     * Stores period as the selection and returns its row index, or -1 when it is not listed. Rows
     * are not redrawn here.
     */
    public int getSelectedPeriod(SportPeriod period) {
        mSelectedPeriod = period;

        synchronized (_periods) {
            if (_periods.contains(period)) {
                return _periods.indexOf(period);
            }
        }

        return -1;
    }

    @Override
    public PeriodRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mResources == null) {
            mResources = parent.getResources();
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_period, parent, false);

        // Add event to click the row
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The period comes from the tag set in onBindViewHolder, so it is the one
                // currently bound to this row.
                SportPeriod period = (SportPeriod) view.getTag();

                // The selection is updated before the full redraw so the highlight moves to the
                // tapped row before the callback runs.
                mSelectedPeriod = period;

                // Need to inform the parent that all of our stuff has changed
                notifyDataSetChanged();

                // Tell parent it's time to update the display
                if (mCallback != null) {
                    mCallback.onSportPeriodSelected(period);
                }
            }
        });

        ViewHolder vh = new ViewHolder(view);

        if (mGridMode == false) {
            // In list mode the row is 60 dp tall and content-wide, with 2 dp margins on every
            // side.
            int size = (int) UtilityHelper.convertDpToPixel(60, view.getContext());
            int margin = (int) UtilityHelper.convertDpToPixel(2, view.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
            layoutParams.setMargins(margin, margin, margin, margin);
            vh.llSlateParent.setLayoutParams(layoutParams);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeriodRecyclerAdapter.ViewHolder holder, int position) {
        try {
            SportPeriod period = _periods.get(position);
            holder.itemView.setTag(period);

            holder.tvSlateName.setText(period.getName());

            // getLastUpdateTime is read as epoch milliseconds and shown relative to now, giving
            // text such as "Updated 5 minutes ago".
            Date utc = new Date(period.getLastUpdateTime());
            PrettyTime p = new PrettyTime(new Date());
            String stamp = p.format(utc);

            holder.tvSlateTime.setText(String.format("Updated %s", stamp));
            holder.tvSlateGameCnt.setVisibility(View.GONE);


            int color = UtilityHelper.getColor1ResourceId(holder.itemView.getContext());

            // The selected row is matched by ID, so a different instance of the same period still
            // highlights.
            if (period != null && mSelectedPeriod != null && mSelectedPeriod.getID() == period.getID()) {
                holder.tvSlateName.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                holder.tvSlateGameCnt.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                holder.tvSlateTime.setTextColor(mResources.getColor(R.color.fscLineStar_white));

                // Change row background to the theme's accent color
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(holder.itemView.getContext(), UtilityHelper.getAccentColorFromTheme(holder.itemView.getContext()), holder.itemView);
            } else {
                // Unselected rows clear any accent filter left over from a recycled row that was
                // selected.
                holder.itemView.getBackground().clearColorFilter();
                holder.tvSlateName.setTextColor(mResources.getColor(color));
                holder.tvSlateGameCnt.setTextColor(mResources.getColor(color));
                holder.tvSlateTime.setTextColor(mResources.getColor(color));
            }

            holder.tvSlateStatus.setText("");
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        if (_periods != null) {
            synchronized (_periods) {
                return _periods.size();
            }
        } else {
            return 0;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSlateName, tvSlateStatus, tvSlateTime, tvSlateGameCnt;
        LinearLayout llSlateParent;


        public ViewHolder(View itemView) {
            super(itemView);

            tvSlateName = itemView.findViewById(R.id.tvSlateName);
            tvSlateStatus = itemView.findViewById(R.id.tvSlateStatus);
            tvSlateTime = itemView.findViewById(R.id.tvSlateTime);
            tvSlateGameCnt = itemView.findViewById(R.id.tvSlateGameCnt);
            llSlateParent = itemView.findViewById(R.id.llSlateParent);
        }
    }
}
