/*
 * Shows prop bet categories as a single-select RecyclerView row, labelling each with its stat name
 * and the number of props for the active sportsbook. The selection is one category Id in
 * mSelectedFilter. It is written either by setSelectedFilter from outside or by the click
 * listener, which then notifies the SportPropBetTypeCallback, redraws all rows and vibrates the
 * phone. onBindViewHolder reads that Id to choose accent or outline styling. setItems supplies the
 * period whose sportsbook type decides the counts.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerSourceEnum;

import java.util.List;

public class PropCategoryRecylcerAdapter extends RecyclerView.Adapter<PropCategoryRecylcerAdapter.ViewHolder> {
    public interface SportPropBetTypeCallback {
        void onSportPropBetTypeReceived(SportPropBetTypeJson filter);
    }
    private List<SportPropBetTypeJson> items;
    private SportPeriod mCurrentPeriod = null;
    private SportPropBetTypeCallback mCallback = null;
    /**
     * Id of the chosen category; -1 means none chosen, in which case categories with Id 0 or below
     * are drawn as selected.
     */
    private int mSelectedFilter = -1;
    private boolean mAllowMultiSelect = false;
    private boolean mAllVisibleAtOnce = false;
    private int mSingleElementSize = 0;

    public PropCategoryRecylcerAdapter(List<SportPropBetTypeJson> items) {
        this.items = items;
    }

    /**
     * Replaces the list and period without notifying, so the caller refreshes the RecyclerView.
     */
    public void setItems(List<SportPropBetTypeJson> items, SportPeriod currentPeriod) {
        this.items = items;
        this.mCurrentPeriod = currentPeriod;
    }
    public void setCallback(SportPropBetTypeCallback callback) {
        mCallback = callback;
    }
    public void setAllowMultiSelected(boolean allow) { mAllowMultiSelect = allow; }
    public void setAllVisibleAtOnce(boolean allow) { mAllVisibleAtOnce = allow; }
    public void setSingleElementSize(int parentWidth) { mSingleElementSize = parentWidth; }

    public void setSelectedFilter(int selectedId) {
        mSelectedFilter = selectedId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_propcategoryfilter, parent, false);
        final ViewHolder vh = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag set during binding gives the category of the tapped row.
                    SportPropBetTypeJson filter = (SportPropBetTypeJson) v.getTag();
                    setSelectedFilter(filter.Id);
                    if (mCallback != null)
                        mCallback.onSportPropBetTypeReceived(filter);

                    // All rows are rebound so the previously selected row loses its highlight.
                    notifyDataSetChanged();
                    VibrationHelper.vibratePhone(v.getContext());
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        try {
            final SportPropBetTypeJson filter = items.get(position);
            viewHolder.itemView.setTag(filter);
            Resources resources = viewHolder.itemView.getResources();
            final Context context = viewHolder.itemView.getContext();

            // With no period set, counts are taken for the Unknown sportsbook type.
            SportPropWagerSourceEnum wagerSourceType = SportPropWagerSourceEnum.Unknown;
            if(mCurrentPeriod != null)
                wagerSourceType = mCurrentPeriod.getActiveSportBookType();

            // The label reads like "Points (12)" for a stat named Points with 12 props for that
            // book.
            viewHolder.tvPositionName.setText(String.format("%s (%d)", filter.StatName, filter.getPropCountForBook(wagerSourceType)));

            // Selected when the Id matches, or when nothing is chosen and the Id is 0 or less;
            // with mSelectedFilter at -1, a category with Id 0 is highlighted.
            if (mSelectedFilter == filter.Id || (mSelectedFilter == -1 && filter.Id <= 0)) {
                viewHolder.tvPositionName.setTextColor(UtilityHelper.getPrimaryColorFromTheme(context));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, resources.getColor(UtilityHelper.getAccentColorResourceId(context)),
                        viewHolder.llParent);
            } else {
                viewHolder.tvPositionName.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(context)));
                // Drops the accent tint from the current background before swapping in the outline
                // drawable; a null background throws here and the error is reported.
                viewHolder.llParent.getBackground().clearColorFilter();
                viewHolder.llParent.setBackgroundResource(R.drawable.v95_propcategory_outline);
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }

    }

    @Override
    public int getItemCount() {
        if(this.items != null)
            return this.items.size();
        return 0;
    }

    /**
     * view_propcategoryfilter must contain tvPositionName and a LinearLayout with id llParent.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionName;
        LinearLayout llParent;
        public ViewHolder(View itemView) {
            super(itemView);
            tvPositionName = (TextView) itemView.findViewById(R.id.tvPositionName);
            llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
        }
    }
}
