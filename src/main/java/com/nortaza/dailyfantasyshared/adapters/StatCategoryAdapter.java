/*
 * Draws a row of stat category headers, one cell per name, whose width scales with how many stats
 * v95_StatAdapter reports for that category: 63dp per stat, 500dp when it has none, and 65dp
 * without a stat adapter. Height and padding are applied when a view is created, so their setters
 * must be called before views are inflated. A click stores the tapped index, rebinds every cell
 * and notifies the callback. setItems, binding and getItemCount lock on mItems.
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
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class StatCategoryAdapter extends RecyclerView.Adapter<StatCategoryAdapter.ViewHolder>
{
    /**
     * Asked for each category's stat count on every bind.
     */
    private v95_StatAdapter mStatAdapter = null;
    private List<String> mItems    = new ArrayList<>();
    /**
     * Taken from the first parent seen in onCreateViewHolder, which always runs before a holder is
     * bound.
     */
    private Resources   mResources = null;
    private ItemSelectedCallback mCallback = null;

    public StatCategoryAdapter(List<String> items, v95_StatAdapter statAdapter)
    {
        setItems(items);
        mStatAdapter = statAdapter;
    }

    /**
     * Null or empty input leaves an empty list, and the selection always resets to 0.
     */
    public void setItems(List<String> items)
    {
        synchronized (mItems)
        {
            mItems.clear();

            if (items != null && items.size() > 0)
            {
                mItems.addAll(items);
            }

            mSelectedIndex = 0;
        }
        // Notified outside the lock so the binding triggered by it can take the lock.
        notifyDataSetChanged();
    }

    /**
     * Read only in onCreateViewHolder, so a later change affects newly inflated cells only; the
     * same holds for both padding values below.
     */
    private int mViewHeightDp  = 14;
    public void setViewHeightDp(int viewHeightDp)
    {
        mViewHeightDp = viewHeightDp;
    }
    private int mNamePaddingDp = 0;
    public void setNamePaddingDp(int namePaddingDp)
    {
        mNamePaddingDp = namePaddingDp;
    }
    private int mParentBottomPaddingDp = 0;
    public void setParentBottomPaddingDp(int bottomPaddingDp)
    {
        mParentBottomPaddingDp = bottomPaddingDp;
    }

    /**
     * Stored and reported on click, but binding colours cells by position parity rather than by
     * this value.
     */
    int mSelectedIndex = 0;
    public int getSelectedSportIndex()
    {
        return mSelectedIndex;
    }
    public void setSelectedSportIndex(int index)
    {
        mSelectedIndex = index;
    }

    public void setCallback(ItemSelectedCallback cb)
    {
        mCallback = cb;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (mResources == null)
        {
            mResources = parent.getResources();
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_stat_category, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        // Requires llParent to sit in a LinearLayout, or the cast fails.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)viewHolder.llParent.getLayoutParams();
        lp.height = (int)UtilityHelper.convertDpToPixel(mViewHeightDp, parent.getContext());
        // setPadding also zeroes the other three sides; at 0 the layout's own padding is kept.
        if (mParentBottomPaddingDp != 0)
        {
            int bottomPadding = (int)UtilityHelper.convertDpToPixel(mParentBottomPaddingDp, parent.getContext());
            viewHolder.llParent.setPadding(0, 0, 0, bottomPadding);
        }

        viewHolder.llParent.setLayoutParams(lp);

        //Set the name padding
        int namePadding = (int)UtilityHelper.convertDpToPixel(mNamePaddingDp, parent.getContext());
        // A padding of 0 still overwrites any top and bottom padding from the layout.
        viewHolder.tvPositionName.setPadding(0, namePadding, 0, namePadding);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // mIndex is the position from the holder's latest bind.
                mSelectedIndex = viewHolder.mIndex;
                // call the method to update items
                notifyDataSetChanged();

                if (mCallback != null)
                    mCallback.onItemSelected(viewHolder.mIndex);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        try
        {
            viewHolder.mIndex = position;

            Context context = viewHolder.itemView.getContext();
            String statCat = null;
            synchronized (mItems)
            {
                statCat = mItems.get(position);
            }

            viewHolder.tvPositionName.setText(statCat);

            int viewWidthDp = 65;
            if (mStatAdapter != null)
            {
                int categoryCount = mStatAdapter.getCountForCategory(position);
                // e.g. a category with 3 stats gets 189dp, and one with 0 stats gets 500dp.
                viewWidthDp = categoryCount > 0 ? categoryCount * 63 : 500;
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)viewHolder.llParent.getLayoutParams();
            lp.width = (int)UtilityHelper.convertDpToPixel(viewWidthDp, context);
            viewHolder.llParent.setLayoutParams(lp);

            // Both branches set the same text colour; only the background alternates, highlight on
            // even positions and the excluded colour on odd ones.
            if (position % 2 == 0)
            {
                viewHolder.tvPositionName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(context)));
                viewHolder.llParent.setBackgroundResource(UtilityHelper.getControlHighlightColorIdFromTheme(context));
            }
            else
            {
                viewHolder.tvPositionName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(context)));
                viewHolder.llParent.setBackgroundResource(UtilityHelper.getColorExcludedResourceId(context));
            }
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount()
    {
        synchronized (mItems)
        {
            return mItems.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * -1 until the holder is first bound.
         */
        int          mIndex = -1;
        TextView     tvPositionName;
        LinearLayout llParent;

        public ViewHolder(View itemView)
        {
            super(itemView);

            tvPositionName = itemView.findViewById(R.id.tvPositionName);
            llParent = itemView.findViewById(R.id.llParent);
        }
    }

    public interface ItemSelectedCallback
    {
        void onItemSelected(int index);
    }
}
