/*
 * A RecyclerView adapter that renders lineup generation methods as rows, each with an image, a
 * title and a detailed description taken from its LineupGenerationMethod. Each bound row tags its
 * item view with its own ViewHolder. getViewHolder uses that tag to find the holder from any view
 * inside the row by walking up through the parents. The period and the removal callback are stored
 * through setters.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;

import java.util.ArrayList;
import java.util.List;

public class ExcludedPlayersAdapter extends RecyclerView.Adapter<ExcludedPlayersAdapter.ViewHolder> {


    /**
     * Starts empty and is read by position during binding; getItemCount returns its size, or 0 if
     * it is null.
     */
    private List<LineupGenerationMethod> mGenerateMethods = new ArrayList<>();
    private SportPeriod mPeriod = null;
    private ExcludedPlayerChangedCallback mCallback = null;

    public interface ExcludedPlayerChangedCallback {
        void onPlayerRemoved();
    }

    public void ExcludedPlayersAdapter() {

    }

    public void setCallback (ExcludedPlayerChangedCallback callback) {
        mCallback = callback;
    }

    public void setPeriod (SportPeriod period) {
        mPeriod = period;
    }
    
    /**
     * Climbs from v through its parents until it finds a view tagged with a ViewHolder. It returns
     * null once the parent chain leaves the view hierarchy, e.g. at a root whose parent is not a
     * View.
     */
    private ViewHolder getViewHolder (View v) {
        View v1 = v;

        while (v1!=null) {
            Object viewTag = v1.getTag();

            if (viewTag != null && viewTag instanceof ViewHolder) {
                return (ViewHolder) viewTag;
            } else {
                ViewParent parent = v1.getParent();

                if (parent instanceof View) {
                    v1 = (View) v1.getParent();
                } else {
                    v1 = null;
                }

            }
        }
        return null;
    }
    
    
    @Override
    public ExcludedPlayersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.playerrow, parent, false);
        ExcludedPlayersAdapter.ViewHolder viewHolder = new ExcludedPlayersAdapter.ViewHolder(view);
        
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExcludedPlayersAdapter.ViewHolder viewHolder, int position) {
        // The position is bounded by getItemCount, so get stays in range as long as the list is
        // not changed between counting and binding.
        final LineupGenerationMethod model = mGenerateMethods != null ? mGenerateMethods.get(position) : null;
        viewHolder.mModel = model;
        // The tag lets getViewHolder recover this holder, and through it mModel, from any view in
        // the row.
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.ivGenerateImg.setImageResource(model.GetImageResourceId());
        viewHolder.tvGenerateTitle.setText(model.GetDescription());
        viewHolder.tvGenerateDescription.setText(model.GetDetailedDescription());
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

        /**
         * The item most recently bound to this holder, replaced on each rebind.
         */
        LineupGenerationMethod mModel;
        public ViewHolder(View itemView) {
            super(itemView);
            tvGenerateTitle = (TextView) itemView.findViewById(R.id.tvGenerateTitle);
            tvGenerateDescription = (TextView) itemView.findViewById(R.id.tvGenerateDescription);
            ivGenerateImg = (ImageView) itemView.findViewById(R.id.ivGenerateImg);
        }
    }
}
