/*
 * Shows navigation entries as rows of a RecyclerView and lets them be reordered, using one layout
 * whatever the view type. setNavItems copies the given items into the adapter's list and
 * refreshes. onItemMove reorders that list by adjacent swaps and applies the same index swaps to
 * the shared order list from BottomDrawerHelper. Binding only records each row's item on its
 * holder and tags the row view with that holder; no text or image is set here. getNavList hands
 * out the adapter's own list, so a caller's edits change what is displayed.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BottomNavViewMoreAdapter extends RecyclerView.Adapter<BottomNavViewMoreAdapter.ViewHolder> {

    //----------------------------------------------------------------------------------------------
    public interface BottomNavSelectedInterface {
        void onItemSelected();
    }


    /**
     * Created once and only cleared and refilled, never replaced, so a reference taken through
     * getNavList stays current.
     */
    private List<NavItemEnum> mList = new ArrayList<>();
    /**
     * Captured from the parent in onCreateViewHolder; RecyclerView creates a holder before binding
     * it, so onBindViewHolder can read it.
     */
    private Context mContext = null;

    public SimpleItemTouchHelperCallback.OnStartDragListener mDragStartListener;
    private BottomNavSelectedInterface mCallback;
    private boolean selectMode = false;
    private boolean gridMode;

    public BottomNavViewMoreAdapter(boolean isGridMode) {
        gridMode = isGridMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.dialog_nav_more, parent, false);
        // The view type is not checked: list and grid mode both get this layout and a holder built
        // with isGrid true.
        final ViewHolder vh = new ViewHolder(view, true);

        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Resources res = mContext.getResources();
        // The tag lets code that holds only the row view get back to its holder.
        holder.itemView.setTag(holder);

        // A position past the end leaves a recycled holder with the item it had before.
        if (mList != null && position < mList.size()) {
            holder.navItemEnum = mList.get(position);
        }

    }


    @Override
    public int getItemCount() {
        int result = 0;
        if (mList != null) {
            result += mList.size();
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 1 in grid mode and 0 otherwise, the same for every position; onCreateViewHolder
        // does not branch on it.
        return gridMode ? 1 : 0;
    }

    public void setNavItems(final List<NavItemEnum> navItems) {

        // Clearing first means a null argument leaves the adapter empty instead of keeping the old
        // items.
        mList.clear();
        if (navItems != null) {
            mList.addAll(navItems);

            // Stays empty, so every comparison below finds both indices 0 and returns 0;
            // Collections.sort is stable, so the items keep the order they were passed in.
            final List<NavItemEnum> adjustments = new ArrayList<NavItemEnum>();
            Collections.sort(mList, new Comparator<NavItemEnum>() {
                @Override
                public int compare(NavItemEnum obj1, NavItemEnum obj2) {
                    int obj1Index = 0;
                    int obj2Index = 0;
                    boolean bObj1 = false;
                    boolean bObj2 = false;
                    // ascending order
                    for (NavItemEnum item : adjustments) {
                        if (item == null) {
                            continue;
                        }

                        if (item.getNumericType() == obj1.getNumericType()) {
                            obj1Index = item.getOrderValue();
                            bObj1 = true;
                        }

                        if (item.getNumericType() == obj2.getNumericType()) {
                            obj2Index = item.getOrderValue();
                            bObj2 = true;
                        }

                        if (bObj1 && bObj2) {
                            break;
                        }
                    }

                    // Items whose order value is 0 sort after those with one. For example, values
                    // 3 and 1 put the second item first, while 0 and 2 put the 0 item last.
                    if (obj1Index == obj2Index) return 0;
                    if (obj1Index == 0) return 1;
                    if (obj2Index == 0) return -1;
                    return obj1Index < obj2Index ? -1 : obj1Index > obj2Index ? 1 : 0;
                }
            });

        }

        notifyDataSetChanged();
    }


    public boolean onItemMove(int fromPosition, int toPosition) {


        if (mList == null) {
            return true;
        }

        // The swaps below use the same indices in both lists, so the shared order shifts exactly
        // as mList does.
        List<NavItemEnum> bottomNavOrder = BottomDrawerHelper.getBottomNavOrder();

        // Moving one slot per swap shifts the items in between by one. For example, moving from 1
        // to 3 swaps (1,2) then (2,3): the item at 1 lands at 3, and the items at 2 and 3 move up
        // to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
                if (bottomNavOrder != null) {
                    Collections.swap(bottomNavOrder, i, i + 1);
                }
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
                if (bottomNavOrder != null) {
                    Collections.swap(bottomNavOrder, i, i - 1);
                }
            }
        }

        // A single move notification matches the net effect of the whole swap chain.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setOnBottomNavSelected(BottomNavSelectedInterface callback) {
        mCallback = callback;
    }


    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<NavItemEnum> getNavList() {
        return mList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNavName;
        public ImageView ivNav;

        public ImageView ivDrag;
        public LinearLayout  llDrag;

        public LinearLayout llRowContainer;
        public LinearLayoutManager mLayoutManager;
        public NavItemEnum navItemEnum;

        /**
         * isGrid is not read here; only the container, name and icon views are looked up, so
         * ivDrag and llDrag stay null.
         */
        public ViewHolder(View v, boolean isGrid) {
            super(v);

            llRowContainer = (LinearLayout) v.findViewById(R.id.llRowContainerMore);

            tvNavName = (TextView) v.findViewById(R.id.tvNavNameMore);
            ivNav = (ImageView) v.findViewById(R.id.ivNavMore);
        }
    }

}
