/*
 * Shows lineups as selectable rows, with the lineup's name as the title and its cost as the
 * description. A click finds the row's holder through the tag set during binding, records that
 * lineup as selected, and redraws all rows so the highlight moves. After a 250 ms delay it passes
 * the lineup to the callback. Binding compares each row's lineup with the selection by reference:
 * the selected row gets orange and light blue, and the others get blue and gray text on the
 * theme's first colour.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class LineupTextOnlyAdapter extends RecyclerView.Adapter<LineupTextOnlyAdapter.ViewHolder> {

    /**
     * Holds the lineups; the given list is copied in, so later changes to the caller's list do not
     * show.
     */
    private List<Lineup> mGenerateMethods = new ArrayList<>();
    private LineGenModelCallback mCallback = null;
    /**
     * Compared by reference in onBindViewHolder, so an equal but distinct Lineup is not
     * highlighted.
     */
    private Lineup mSelectedModel = null;

    public interface LineGenModelCallback {
        void onModelChanged(Lineup model);
    }

    /**
     * Clears and refills the list under its own lock, then redraws all rows on the calling thread.
     */
    public void setLineupSets(List<Lineup> lineupSets) {
        synchronized (mGenerateMethods) {
            mGenerateMethods.clear();
            mGenerateMethods.addAll(lineupSets);
        }
        notifyDataSetChanged();
    }


    public void LineGenModelsAdapter() {

    }

    public void setCallback (LineGenModelCallback callback) {
        mCallback = callback;
    }

    /**
     * Only stores the lineup; rows change colour at their next bind.
     */
    public void setSelectedLineup (Lineup selectedModel) {
        mSelectedModel = selectedModel;
    }
    
    /**
     * Walks up from the clicked view to the first ancestor tagged with a ViewHolder, returning
     * null if none is found.
     */
    private ViewHolder getViewHolder (View v) {
        View v1 = v;

        while (v1!=null) {
            Object viewTag = v1.getTag();

            if (viewTag != null && viewTag instanceof ViewHolder)
                return (ViewHolder) viewTag;

            ViewParent parent = v1.getParent();

            if (parent instanceof View) {
                v1 = (View)v1.getParent();
            } else
                v1 = null;

        }
        return null;
    }
    
    
    @Override
    public LineupTextOnlyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_lineupgeneratemethod, parent, false);
        final LineupTextOnlyAdapter.ViewHolder viewHolder = new LineupTextOnlyAdapter.ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewHolder vh = getViewHolder (v);
                final Lineup mModel = vh != null ? vh.mModel : null;

                // A click is ignored when no holder or lineup can be found for the row.
                if (mModel==null) return;
                mSelectedModel = mModel;
                notifyDataSetChanged();
                final Lineup selectedModel = mModel;
                // Runs the callback 250 ms after the click through the row view's message queue.
                // mCallback is read at that moment, so a callback set or cleared in the meantime
                // decides who is told.
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onModelChanged(selectedModel);
                    }
                }, 250);
            }

        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LineupTextOnlyAdapter.ViewHolder viewHolder, int position) {
        try {
            final Lineup model = mGenerateMethods != null ? mGenerateMethods.get(position) : null;
            viewHolder.mModel = model;
            viewHolder.itemView.setTag(viewHolder);
            Resources res = viewHolder.itemView.getResources();
            // Identity check: e.g. after setLineupSets is given new Lineup objects, the old
            // selection matches no row until one is clicked again.
            boolean isSelected = mSelectedModel != null && model == mSelectedModel;

            if (isSelected)
            {
                viewHolder.tvGenerateTitle.setTextColor(res.getColor(R.color.fscLineStar_orange));
                viewHolder.tvGenerateDescription.setTextColor(res.getColor(R.color.fscLineStar_gray4));
                viewHolder.itemView.setBackgroundResource(R.color.fsc_secondary_lightblue);
            } else {
                viewHolder.tvGenerateDescription.setTextColor(res.getColor(R.color.fscLineStar_gray8));
                viewHolder.tvGenerateTitle.setTextColor(res.getColor(R.color.fscLineStar_blue));
                // Rows that are not selected also reset their background and colours, clearing a
                // highlight that a recycled holder carried from another position.
                viewHolder.itemView.setBackgroundResource(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext()));
            }
            viewHolder.tvGenerateTitle.setText(model.getName());
            // String concatenation turns the cost into its default string form.
            viewHolder.tvGenerateDescription.setText(""+model.getCost());
        } catch (Exception ex) {
            // A binding failure is reported, and the row may be left partly updated.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        if (mGenerateMethods != null) {
            return mGenerateMethods.size();
        } else
            return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGenerateTitle;
        TextView tvGenerateDescription;
        ImageView ivGenerateImg;

        Lineup mModel;
        public ViewHolder(View itemView) {
            super(itemView);
            tvGenerateTitle = (TextView) itemView.findViewById(R.id.tvGenerateTitle);
            tvGenerateDescription = (TextView) itemView.findViewById(R.id.tvGenerateDescription);
            ivGenerateImg = (ImageView) itemView.findViewById(R.id.ivGenerateImg);
        }
    }
}
