/*
 * Shows a row of position filters as selectable RecyclerView chips and tracks which ones are
 * chosen. The selection lives in mSelectedFilters, which both the public setters and the click
 * listener built in onCreateViewHolder rewrite; onBindViewHolder then reads it to color each chip.
 * A click either toggles the filter (multi-select) or replaces the selection. It then reports to
 * the PositionChangedCallback if one is set, or otherwise straight to PlayerDatabase, and redraws
 * every row. When mAllVisibleAtOnce is on, a combined layout is used and each chip is sized so the
 * whole row fits within mSingleElementSize.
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

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PositionRecylcerAdapter extends RecyclerView.Adapter<PositionRecylcerAdapter.ViewHolder> {
    /**
     * Receives both the clicked filter and a snapshot of the whole selection after each click.
     */
    public interface PositionChangedCallback {
        void onPositionChanged(PositionFilter filter);
        void onSelectedFiltersChanged(List<PositionFilter> filters);
    }
    private List<PositionFilter> items;
    private Context mContext;
    private PositionChangedCallback mCallback = null;
    /**
     * Current selection; it is only cleared and refilled, never reassigned, so it is never null.
     */
    private List<PositionFilter> mSelectedFilters = new ArrayList<>();
    private boolean mAllowMultiSelect = false;
    private boolean mAllVisibleAtOnce = false;
    /**
     * Width in pixels to split among all chips in combined mode; at 0 the layout's own chip width
     * is kept.
     */
    private int mSingleElementSize = 0;
    /**
     * Background tint for unselected chips, used only outside combined mode; defaults to the
     * theme's primary color.
     */
    private int mUnselectedColor = 0;

    public PositionRecylcerAdapter(List<PositionFilter> items, Context context) {
        this.items = items;
        mContext = context;

        mUnselectedColor = UtilityHelper.getPrimaryColorFromTheme(context);
    }
    /**
     * Takes a color resource id, not a color value, and resolves it through the stored context.
     */
    public void setUnselectedColor(int resourceId) {
        mUnselectedColor = mContext.getColor(resourceId);
    }
    /**
     * Swaps the list reference without notifying, so the caller has to refresh the RecyclerView.
     */
    public void setItems(List<PositionFilter> items) {
        this.items = items;
    }
    public List<PositionFilter> getItems() { return this.items; }
    /**
     * Sets the callback and replaces the selection with initialFilter; a null filter leaves
     * nothing selected.
     */
    public void setCustomPositionManager(PositionChangedCallback callback, PositionFilter initialFilter) {
        mCallback = callback;
        setSelectedFilter(initialFilter);
    }
    public void setAllowMultiSelected(boolean allow) { mAllowMultiSelect = allow; }
    public void setAllVisibleAtOnce(boolean allow) { mAllVisibleAtOnce = allow; }
    public void setSingleElementSize(int parentWidth) { mSingleElementSize = parentWidth; }
    /**
     * Copies the given filters into the adapter's own list, so later changes to the caller's list
     * don't touch the selection; a null list throws.
     */
    public void setSelectedFilters(List<PositionFilter> filters) {
        mSelectedFilters.clear();
        mSelectedFilters.addAll(filters);
    }
    public void setSelectedFilter(PositionFilter filter) {
        mSelectedFilters.clear();
        if(filter != null)
            mSelectedFilters.add(filter);
    }
    /**
     * Adds the filter if absent and removes it if present, with matching done by the filter's
     * equals method.
     */
    public void toggleSelectedFilter(PositionFilter filter) {
        if(mSelectedFilters.contains(filter) == false)
            mSelectedFilters.add(filter);
        else
            mSelectedFilters.remove(filter);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        final ViewHolder vh;
        // The layout is fixed when the holder is created, so changing mAllVisibleAtOnce afterwards
        // only affects holders made later.
        if(mAllVisibleAtOnce) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_positionfilter_combined, parent, false);
            vh = new ViewHolder(view);
        }
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_positionfilter, parent, false);
            vh = new ViewHolder(view);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag is set in onBindViewHolder, so it holds the filter of the row
                    // currently bound to this view.
                    PositionFilter filter = (PositionFilter) v.getTag();
                    if(mAllowMultiSelect)
                        toggleSelectedFilter(filter);
                    else
                        setSelectedFilter(filter);

                    if (mCallback != null) {
                        mCallback.onPositionChanged(filter);
                        // Passes a copy so the receiver can't alter the adapter's own selection
                        // list.
                        mCallback.onSelectedFiltersChanged(new ArrayList<>(mSelectedFilters));
                    }
                    else {

                        // Without a callback the clicked filter goes directly to the shared
                        // PlayerDatabase instance.
                        PlayerDatabase.getInstance().setPositionFilter(filter);
                    }

                    // Every row is rebound, since one click can unselect chips other than the
                    // clicked one.
                    notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                    UtilityHelper.report(ex);
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        try {
            final PositionFilter filter = items.get(position);
            viewHolder.itemView.setTag(filter);
            Resources resources = viewHolder.itemView.getResources();
            final Context context = viewHolder.itemView.getContext();

            // Split the available width evenly across all items
            if (mAllVisibleAtOnce && mSingleElementSize > 0) {
                int layoutMinSize = (int) UtilityHelper.convertDpToPixel(10, context);
                // Reserves 10dp plus 2dp per item. For example, with 6 items and a 500px width at
                // a 1:1 dp-to-pixel ratio, padding is 10+12=22px and each chip gets (500-22)/6 =
                // 79px after integer division.
                int padding = layoutMinSize + (int) UtilityHelper.convertDpToPixel(getItemCount() * 2, context);
                int nonPaddingSpace = mSingleElementSize - padding;
                // The fallback of 100 survives only when there are no items.
                int size = 100;
                if (getItemCount() != 0)
                    size = nonPaddingSpace / getItemCount();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.llParent.getLayoutParams();
                lp.width = size;
            }
            viewHolder.tvPositionName.setText(filter.mFilterText);

            boolean isSelected = false;
            if(mSelectedFilters != null) {
                for(PositionFilter selectedFilter : mSelectedFilters){
                    // A filter also counts as selected when its name matches case-insensitively
                    // and its depth is equal, so a different object describing the same position
                    // is still highlighted.
                    if (selectedFilter.mPositionName.equalsIgnoreCase(filter.mPositionName) && selectedFilter.mPositionDepth == filter.mPositionDepth) {
                        isSelected = true;
                        break;
                    }
                }
            }
            if (mAllVisibleAtOnce) {
                // In combined mode the label "Offense", in any letter case, is shown as "Bats"
                // instead.
                if(filter.mFilterText.equalsIgnoreCase("Offense"))
                    viewHolder.tvPositionName.setText("Bats");

                // Rounded ends go on the first and last chips; a lone chip at position 0 gets the
                // left shape.
                if (position == 0) {
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_left);
                } else if (position == items.size() - 1) {
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_right);
                } else {
                    viewHolder.llParent.setBackgroundResource(R.drawable.v95_position_quick_center);
                }

                if (mSelectedFilters.contains(filter) || isSelected) {
                    viewHolder.tvPositionName.setTextColor(UtilityHelper.getPrimaryColorFromTheme(context));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context),
                            viewHolder.llParent);
                } else {
                    viewHolder.tvPositionName.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(context)));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getControlNormalColorFromTheme(context),
                            viewHolder.llParent);
                }
            } else {
                if (mSelectedFilters.contains(filter) || isSelected) {
                    viewHolder.tvPositionName.setTextColor(UtilityHelper.getPrimaryColorFromTheme(context));
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context),
                            viewHolder.llParent);
                } else {
                    viewHolder.tvPositionName.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(context)));
                    // Only this branch uses mUnselectedColor; combined mode tints unselected chips
                    // with the theme's normal control color instead.
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, mUnselectedColor, viewHolder.llParent);
                }
            }
        }
        catch (Exception ex)
        {
            // Any binding error is reported rather than thrown, which can leave the row partly
            // bound.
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
     * Both layouts must contain tvPositionName and a LinearLayout llParent; in combined mode
     * llParent's params are cast to LinearLayout.LayoutParams, so its parent there must be a
     * LinearLayout.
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
