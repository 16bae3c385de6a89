/*
 * Feeds a Spinner with daily fantasy sites, showing each site's logo and long description, looked
 * up from its numeric type. The closed-spinner view is inflated fresh on every call and hides its
 * chevron unless the app is the generic one. Drop-down rows reuse views, always hide the chevron,
 * and highlight the site that matches the app's current salary site id. Item ids are the sites'
 * numeric types, which is what lets the adapter report stable ids.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

import java.util.ArrayList;
import java.util.List;

public class DailySiteSpinnerAdapter implements SpinnerAdapter {

    /**
     * Copied into rather than replaced, and locked on when the count is read and when the list is
     * replaced.
     */
    private List<DailySiteEnum> items = new ArrayList<>();
    private DailySiteRecyclerAdapter.SiteChangingCallback mCallback = null;

    public DailySiteSpinnerAdapter(List<DailySiteEnum> sites) {
        setSites(sites);
    }

    /**
     * A null list keeps the current sites.
     */
    public void setSites(List<DailySiteEnum> sites) {
        if (sites != null) {
            synchronized (items) {
                items.clear();
                items.addAll(sites);
            }

        }
    }

    @Override
    public int getCount() {
        synchronized(items)
        {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions, such as -1 or the list size, return null instead of throwing.
        return (((items != null) && (i < items.size()) && (i >= 0)) ? items.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
            // The site's numeric type serves as the id, and 0 is returned for out-of-range
            // positions.
            return (((items != null) && (i < items.size()) && (i >= 0)) ? items.get(i).getNumericType() : 0);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Context parent = viewGroup.getContext();
        LinearLayout itemView = (LinearLayout) View.inflate(parent, R.layout.custom_spinner_item_site, null);
        ImageView ivSiteLogo = ((ImageView) itemView.findViewById(R.id.ivSiteLogo));
        TextView tvSiteName = ((TextView) itemView.findViewById(R.id.tvSiteName));
        // A negative position skips the lookup, leaving an empty logo and name.
        DailySiteEnum dse = i >=0 ? (DailySiteEnum)this.getItem(i) : null;
        ivSiteLogo.setImageResource(dse!=null ? DailySiteEnum.getSiteLogo(dse.getNumericType()) : 0);
        tvSiteName.setText(dse!=null ? DailySiteEnum.getLongDesc(dse.getNumericType()) : "");
        // The chevron stays visible only in the generic app; other apps hide it on the closed
        // spinner.
        boolean isGenApp = Boolean.valueOf(AppSpecificBase.getInstance().getIsGenericApp());
        if (!isGenApp) ((ImageView) itemView.findViewById(R.id.ivChevron)).setVisibility(View.GONE);
        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }
    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public boolean isEmpty() {
        return items.size()==0;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when one is given, so every field below is reset on each call.
        if (view==null) {
            Context parent = viewGroup.getContext();
            view = View.inflate(parent, R.layout.custom_spinner_item_site, null);
        }
        DailySiteEnum dse = i >=0 ? (DailySiteEnum)this.getItem(i) : null;
        // Compares against the app-wide salary site id, so the highlight follows global state
        // rather than this spinner's own selection.
        boolean isSelectedSite = dse!=null && AppSpecificBase.getInstance().getSalarySiteId()==dse.getNumericType();
        if (isSelectedSite) {
            view.setBackgroundResource(UtilityHelper.getColor8ResourceId(viewGroup.getContext()));
        } else {
            // Rows that are not selected get the theme's normal control colour, which overwrites
            // any highlight left on a recycled view.
            view.setBackgroundColor(UtilityHelper.getControlNormalColorFromTheme(viewGroup.getContext()));
        }
        ((ImageView) view.findViewById(R.id.ivChevron)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.ivSiteLogo)).setImageResource(dse!=null ? DailySiteEnum.getSiteLogo(dse.getNumericType()) : 0);
        ((TextView) view.findViewById(R.id.tvSiteName)).setText(dse!=null ? DailySiteEnum.getLongDesc(dse.getNumericType()) : "");

        return view;
    }
}
