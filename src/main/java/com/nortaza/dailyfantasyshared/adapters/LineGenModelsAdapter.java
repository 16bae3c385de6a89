/*
 * Builds the list of lineup generation models for a period's sport and shows each one as a row
 * with an icon, a title and a description, highlighting the row whose model is the selected one.
 * setPeriod rebuilds the list and redraws it, while setSelectedMethod only stores the choice. A
 * row tap reads the model from the view tag that onBindViewHolder set and makes it the selection.
 * It then redraws every row and posts the callback after a delay, so the owner hears of the new
 * model only after the highlight has changed.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the lineup generation models offered for the period's sport, each with its icon, name and
 * detailed description, and highlights the selected one. A tap selects the model and reports it
 * 250 ms later, after the highlight has moved.
 */
public class LineGenModelsAdapter extends RecyclerView.Adapter<LineGenModelsAdapter.ViewHolder> {

    /**
     * Called on the main thread through the row view's handler, and always with a non-null model.
     */
    public interface LineGenModelCallback {
        void onModelChanged(LineupGenerationMethod model);
    }

    private final List<LineupGenerationMethod> mGenerateMethods = new ArrayList<>();
    /**
     * With no callback, a tap still moves the highlight but nobody is told.
     */
    private LineGenModelCallback mCallback = null;
    /**
     * Compared by identity in onBindViewHolder; null highlights no row.
     */
    private LineupGenerationMethod mSelectedModel = null;

    public void setCallback(LineGenModelCallback callback) {
        mCallback = callback;
    }

    public void setSelectedMethod(LineupGenerationMethod selectedModel) {
        // This does not redraw, so the highlight changes only on the next bind.
        mSelectedModel = selectedModel;
    }

    /**
     * Every sport gets the general models; the sport-specific ones follow the data they rely on
     * (daily matchups, usage, lines, course and vegas data, the football stacking mode).
     */
    public void setPeriod(SportPeriod period) {
        // Clearing first lets setPeriod run again for another period without leaving duplicate
        // rows.
        mGenerateMethods.clear();
        // The twelve general models come first, in this fixed order, for every sport.
        mGenerateMethods.add(LineupGenerationMethod.Default);
        mGenerateMethods.add(LineupGenerationMethod.Tournament);
        mGenerateMethods.add(LineupGenerationMethod.DoubleUp);
        mGenerateMethods.add(LineupGenerationMethod.HighLeverage);
        mGenerateMethods.add(LineupGenerationMethod.HighSafety);
        mGenerateMethods.add(LineupGenerationMethod.HighCeiling);
        mGenerateMethods.add(LineupGenerationMethod.HighFloor);
        mGenerateMethods.add(LineupGenerationMethod.Predictable);
        mGenerateMethods.add(LineupGenerationMethod.StarsAndScrubs);
        mGenerateMethods.add(LineupGenerationMethod.PPG);
        mGenerateMethods.add(LineupGenerationMethod.Fansense);
        mGenerateMethods.add(LineupGenerationMethod.FantasyDataProjection);

        // A null period falls back to SportType.None, which reaches the default branch and adds no
        // sport models.
        SportType sport = period != null ? period.getSport() : SportType.None;
        switch (sport) {
            case Baseball:
                mGenerateMethods.add(LineupGenerationMethod.DailyMatchup);
                mGenerateMethods.add(LineupGenerationMethod.DailyMatchup_MLB_WOBA);
                mGenerateMethods.add(LineupGenerationMethod.DailyMatchup_WeekAvg);
                break;
            case Basketball:
                mGenerateMethods.add(LineupGenerationMethod.DailyMatchup);
                mGenerateMethods.add(LineupGenerationMethod.NBAUsage);
                break;
            case Football:
                mGenerateMethods.add(LineupGenerationMethod.DailyMatchup);
                mGenerateMethods.add(LineupGenerationMethod.NFLTournamentMode);
                break;
            case CanadianFootball:
                mGenerateMethods.add(LineupGenerationMethod.DailyMatchup);
                break;
            case Hockey:
                mGenerateMethods.add(LineupGenerationMethod.NHLLineStack);
                break;
            case Golf:
                mGenerateMethods.add(LineupGenerationMethod.PgaVegas);
                mGenerateMethods.add(LineupGenerationMethod.PgaIndicators);
                break;
            default:
                break;
        }
        // QuickPickRandom is always last. Golf therefore gives 12 + 2 + 1 = 15 rows, and a null
        // period gives 13.
        mGenerateMethods.add(LineupGenerationMethod.QuickPickRandom);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lineupgeneratemethod, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tag is the model last bound to this recycled view; a view that was never
                // bound has no tag, and its tap is ignored.
                final LineupGenerationMethod model = (LineupGenerationMethod) v.getTag();
                if (model == null) return;
                mSelectedModel = model;
                // The whole list is redrawn because both the old and the new highlighted rows
                // change.
                notifyDataSetChanged();
                // The model is captured now, so a rebind of this view during the delay does not
                // change what is reported.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The callback field is read when the delay ends, so a callback cleared in
                        // the meantime receives nothing.
                        if (mCallback != null)
                            mCallback.onModelChanged(model);
                    }
                }, 250);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        try {
            LineupGenerationMethod model = mGenerateMethods.get(position);
            // The click listener is created once per view, so the tag is how it learns which model
            // the recycled view now shows.
            viewHolder.itemView.setTag(model);
            Resources res = viewHolder.itemView.getResources();

            Context ctx = viewHolder.itemView.getContext();
            // The description colour does not depend on the selection and is set on every bind.
            viewHolder.tvGenerateDescription.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(ctx)));
            // Both branches set the title colour and the background, so a recycled row never keeps
            // an old highlight.
            if (model == mSelectedModel) {
                viewHolder.tvGenerateTitle.setTextColor(res.getColor(UtilityHelper.getColorOrangeResourceId(ctx)));
                viewHolder.itemView.setBackgroundResource(UtilityHelper.getColor7ResourceId(ctx));
            } else {
                viewHolder.tvGenerateTitle.setTextColor(res.getColor(R.color.fscLineStar_blue));
                viewHolder.itemView.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(viewHolder.itemView.getContext()));
            }
            viewHolder.ivGenerateImg.setImageResource(model.GetImageResourceId());
            viewHolder.tvGenerateTitle.setText(model.GetDescription());
            viewHolder.tvGenerateDescription.setText(model.GetDetailedDescription());
        } catch (Exception ex) {
            // A failure is reported rather than thrown and leaves the row partly bound.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        return mGenerateMethods.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGenerateTitle;
        TextView tvGenerateDescription;
        ImageView ivGenerateImg;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvGenerateTitle = itemView.findViewById(R.id.tvGenerateTitle);
            tvGenerateDescription = itemView.findViewById(R.id.tvGenerateDescription);
            ivGenerateImg = itemView.findViewById(R.id.ivGenerateImg);
        }
    }
}
