/*
 * Shows saved filter options in a RecyclerView, or a single placeholder row with an instruction
 * message when there are none. setFilters replaces the backing list and addFilter appends to it,
 * and each then redraws every row. A filter row shows the filter's name and description, is drawn
 * orange when it is the filter PlayerDatabase reports as current, and shows a delete control only
 * for user-created filters. Taps on a row or its delete control climb the view tree to the holder
 * stored in the row's tag, then pass that holder's filter to the registered callback, if any.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomSavedFilterAdapter extends RecyclerView.Adapter<CustomSavedFilterAdapter.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, which always runs before onBindViewHolder reads
     * resources from it.
     */
    private Context mContext = null;
    private List<FilterOptionsJson> mSavedFilters = new ArrayList<>();

    private CustomSavedFilterTappedCallback mCallback = null;
    /**
     * Replaces any earlier callback; while it is null, row and delete taps do nothing.
     */
    public void setOnFilterTapppedCallback(CustomSavedFilterTappedCallback cb) {
        mCallback = cb;
    }

    private void onDeleteFilter(FilterOptionsJson filter) {
        if(mCallback != null){
            mCallback.onDeleteFilter(filter);
        }
    }
    private void onFilterTapped(FilterOptionsJson filter) {
        if(mCallback != null){
            mCallback.onFilterTapped(filter);
        }
    }



    private static final int FILTER_VIEW = 0;
    private static final int EMPTY_VIEW  = 1;


    public interface CustomSavedFilterTappedCallback {
        public void onDeleteFilter(FilterOptionsJson filterOptionsJson);
        public void onFilterTapped(FilterOptionsJson properties);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
         public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Copies the contents into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call.
     */
    public void setFilters(List<FilterOptionsJson> items){
        mSavedFilters.clear();
        mSavedFilters.addAll(items);
        this.notifyDataSetChanged();
    }
    public void addFilter(FilterOptionsJson filterOptionsJson){

        mSavedFilters.add(filterOptionsJson);
        this.notifyDataSetChanged();
    }
    /**
     * Climbs from the clicked view through its parents until one carries a ViewHolder tag; this
     * works because onBindViewHolder tags each row root with its holder. For a tap on
     * llDeleteFilter, the search passes up to the row root. Returns null if no ancestor has such a
     * tag.
     */
    private ViewHolder getViewHolder(View v){
        while (v != null) { // traverse tree until hit the root parent
            Object o = v.getTag();
            if(o != null) {               // if the tag is not null
                if(o instanceof ViewHolder) { // if the tag is a ViewHolder
                    return ((ViewHolder)v.getTag()); // return the tag
                }
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
    /**
     * Returns null for an out-of-range index instead of throwing, e.g. index 0 when the list is
     * empty.
     */
    public FilterOptionsJson getItem(int index){
        if(mSavedFilters != null && index < mSavedFilters.size() && index >=0)
            return mSavedFilters.get(index);
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        mContext = context;
        // At most one placeholder is made: an empty list reports one item, and getItemViewType
        // answers EMPTY_VIEW for it.
        if (viewType == EMPTY_VIEW) {
            LinearLayout rowRoot = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.row_emptyrowlarge, parent, false);
            EmpyViewHolder viewHolder = new EmpyViewHolder(rowRoot);

            viewHolder.tvEmptyText.setText("You haven't yet saved a custom filter. Save a filter below to get started.");

            return viewHolder;

        } else if (viewType == FILTER_VIEW) {
            LinearLayout rowRoot = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.row_statfilter, parent, false);
            final FilterViewHolder viewHolder = new FilterViewHolder(rowRoot);

            // Listeners are attached once per holder and read mFilter only at click time, so a
            // recycled row reports the filter most recently bound to it.
            viewHolder.llDeleteFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder vh = getViewHolder(v);
                    if (vh instanceof FilterViewHolder) {
                        FilterOptionsJson filterJson = ((FilterViewHolder) vh).mFilter;
                        onDeleteFilter(filterJson);
                    }
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder vh = getViewHolder(v);
                    if (vh instanceof FilterViewHolder) {
                        FilterOptionsJson filterJson = ((FilterViewHolder) vh).mFilter;
                        onFilterTapped(filterJson);
                    }
                }
            });


            return viewHolder;
        }
        // Reached only for a view type other than the two constants.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        try{
            // The placeholder holder is not a FilterViewHolder, so for it only the tag below is
            // set.
            if (viewHolder instanceof FilterViewHolder) {
                FilterViewHolder vh = (FilterViewHolder) viewHolder;
                Resources res = mContext.getResources();
                FilterOptionsJson filterOptionsJson = getItem(position);
                SpannableStringBuilder sb = new SpannableStringBuilder();

                    vh.mFilter = filterOptionsJson;
                    boolean isCurrentFilter = false;
                    FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                   // Identity comparison: only the very same object as the database's current
                   // filter is drawn orange, and an equal copy stays gray.
                   if(filterOptionsJson == currentFilter){
                        isCurrentFilter = true;
                    }
                    String desc = filterOptionsJson.getDescription();
                    // With name "A" and description "B" the text reads "A [B]"; a null or empty
                    // description leaves only the name.
                    if(desc != null && desc.length() > 0){
                        ViewHelper.appendSpannable(res, sb, String.format("%s [%s]", filterOptionsJson.mFilterName, desc), 1.0f, isCurrentFilter ? R.color.fscLineStar_orange : R.color.fscLineStar_gray6);
                    } else {
                        ViewHelper.appendSpannable(res, sb, String.format("%s", filterOptionsJson.mFilterName), 1.0f, isCurrentFilter ? R.color.fscLineStar_orange : R.color.fscLineStar_gray6);
                    }
                    vh.llDeleteFilter.setVisibility(filterOptionsJson.UserCreated ? View.VISIBLE : View.GONE);

                vh.tvText.setText(sb);
            }

            // getViewHolder depends on this tag to map a click back to its holder.
            viewHolder.itemView.setTag(viewHolder);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemViewType(int position) {

        if(mSavedFilters.size() == 0){
            return EMPTY_VIEW;
        }
        return FILTER_VIEW;
    }

    @Override
    public int getItemCount() {
        // An empty list reports one item so that the placeholder row appears.
        int count = mSavedFilters.size();
        if(count == 0){
            return 1;
        }
        return count;
    }
    public class EmpyViewHolder extends ViewHolder {
        public TextView tvEmptyText;
        public EmpyViewHolder(View itemView) {
            super(itemView);
            tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);
        }
    }
    public class FilterViewHolder extends ViewHolder {
        public TextView tvText;
        public LinearLayout llDeleteFilter;
        public ImageView ivDeleteFilter;
        public FilterOptionsJson mFilter = null;

        public FilterViewHolder(View itemView) {
            super(itemView);

            tvText = (TextView) itemView.findViewById(R.id.tvText);
            llDeleteFilter = (LinearLayout) itemView.findViewById(R.id.llDeleteFilter);
            ivDeleteFilter = (ImageView) itemView.findViewById(R.id.ivDeleteFilter);

        }
    }


}
