/*
 * Shows a copied list of sites as selectable rows laid out by SlateRecyclerAdapter.rowParams. Each
 * bind stores the site in the row's tag and highlights the row whose numeric type equals the app's
 * salary site id. A tap hands the tagged site to the callback and then rebinds every row, so the
 * highlight follows whatever salary site the callback leaves in place.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of daily sites with logo and name. The app's current salary site is highlighted, and a tap
 * reports the site through the SiteChangingCallback.
 */
public class SiteRecyclerAdapter extends RecyclerView.Adapter<SiteRecyclerAdapter.ViewHolder> {

    private final List<DailySiteEnum> mSites = new ArrayList<>();
    /**
     * The callback type is the one declared by DailySiteRecyclerAdapter.
     */
    private DailySiteRecyclerAdapter.SiteChangingCallback mCallback = null;
    /**
     * Fixed at construction and used only when rows are created.
     */
    private final boolean mGridMode;

    public SiteRecyclerAdapter(List<DailySiteEnum> sites, boolean gridMode) {
        mGridMode = gridMode;
        setSites(sites);
    }

    public void setCallback(DailySiteRecyclerAdapter.SiteChangingCallback callback) {
        mCallback = callback;
    }

    public void setSites(List<DailySiteEnum> sites) {
        mSites.clear();
        if (sites != null)
            mSites.addAll(sites);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selectgrid, parent, false);
        // A fixed height of 0 keeps rows as tall as their content; the params are set only once,
        // at creation.
        view.setLayoutParams(SlateRecyclerAdapter.rowParams(parent.getContext(), mGridMode, 0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the site from the row's latest bind, so a reused row reports the
                // site it currently shows.
                DailySiteEnum site = (DailySiteEnum) v.getTag();
                if (mCallback != null)
                    mCallback.onSiteChanging(site);
                // Every row is rebound so the highlight is checked again against the app's current
                // salary site.
                notifyDataSetChanged();
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            DailySiteEnum site = mSites.get(position);
            holder.itemView.setTag(site);
            holder.ivLogo.setImageResource(site.getSiteLogo());
            holder.tvName.setText(site.getLongDesc());
            // The selection is read from the app's salary site id at bind time; the adapter keeps
            // no selection of its own.
            boolean selected = AppSpecificBase.getInstance().getSalarySiteId() == site.getNumericType();
            SlateRecyclerAdapter.applySelection(holder.itemView, selected, holder.tvName);
        } catch (Exception e) {
            // A bind failure is reported and the row keeps whatever it showed before.
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return mSites.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
