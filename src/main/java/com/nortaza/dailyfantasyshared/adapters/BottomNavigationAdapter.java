/*
 * Shows navigation entries in a RecyclerView, either as reorderable rows with a drag handle (list
 * mode) or as tappable tiles (grid mode). The mode is fixed by the constructor flag, which
 * getItemViewType returns for every position. In list mode with more than four items, setNavItems
 * inserts NavItemEnum.Invalid at index 4 as a "More" placeholder, bound as a bare label. Touching
 * a row's handle asks mDragStartListener to start a drag. onItemMove then reorders the adapter's
 * list and steps the moved item through BottomDrawerHelper's shared order, skipping steps that
 * only cross the placeholder. Tapping a tile passes its item to the callback from
 * setOnBottomNavSelected.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SimpleItemTouchHelperCallback;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BottomNavigationAdapter extends RecyclerView.Adapter<BottomNavigationAdapter.ViewHolder> {

    //----------------------------------------------------------------------------------------------
    public interface BottomNavSelectedInterface {
        void onItemSelected(NavItemEnum navItem);
    }

    /**
     * Created once and only cleared and refilled, never replaced; getNavList returns this same
     * list, placeholder included.
     */
    private List<NavItemEnum> mList = new ArrayList<>();
    private Context mContext = null;

    /**
     * Public so the owner can assign it directly; it is read on each handle press, so while it is
     * null no drag starts.
     */
    public SimpleItemTouchHelperCallback.OnStartDragListener mDragStartListener;
    private BottomNavSelectedInterface mCallback;
    private boolean selectMode = false;
    private boolean gridMode;

    //viewtype 0 = drag and drop
    //viewtype 1 = select
    public BottomNavigationAdapter(boolean isGridMode) {
        gridMode = isGridMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Kept for onBindViewHolder; a holder is always created before it is bound.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.row_nav_reorder, parent, false);
                // Passing isGrid false makes the holder look up the drag handle and row container;
                // the touch listener below needs llDrag.
                final ViewHolder vh = new ViewHolder(view, false);

                vh.llDrag.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the initial press can start a drag; returning false leaves the
                        // event unconsumed, so the view's own touch handling still runs.
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN ) {

                            // the "More" placeholder can't be dragged
                            if (selectMode == false && mDragStartListener != null && vh.navItemEnum != null && vh.navItemEnum != NavItemEnum.Invalid) {
                                mDragStartListener.onStartDrag(vh);
                            }
                        }
                        return false;
                    }
                });
                return vh;

            case 1:
                view = inflater.inflate(R.layout.row_nav_more, parent, false);
                // The click reads the item through a ViewHolderMore reference, so it sees the
                // subclass field that onBindViewHolder fills, not the hidden base field.
                final ViewHolderMore vhMore = new ViewHolderMore(view, true);

                vhMore.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            mCallback.onItemSelected(vhMore.navItemEnum);
                        }
                    }
                });

                return vhMore;
        }

        // Only reachable for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Resources res = mContext.getResources();

        switch (holder.getItemViewType()) {
            case 0:
                holder.itemView.setTag(holder);

                UtilityHelper.ApplyBackgroundColorFilter(mContext, UtilityHelper.getColor8ResourceId(mContext), holder.ivNav);
                if (mList != null && position < mList.size()) {
                    holder.navItemEnum = mList.get(position);
                    if (holder.navItemEnum != null) {
                        // Both branches set visibility because holders are recycled: a row that
                        // once showed the placeholder would otherwise keep its icon and handle
                        // hidden when rebound to a real item.
                        if (holder.navItemEnum != NavItemEnum.Invalid) {
                            holder.ivNav.setVisibility(View.VISIBLE);
                            holder.llDrag.setVisibility(View.VISIBLE);
                            holder.tvNavName.setText(holder.navItemEnum.getShortDesc());
                            holder.ivNav.setImageResource(holder.navItemEnum.getImageResource());
                            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), holder.ivNav);
                        } else {
                            // The placeholder shows only its label; its handle is hidden, and the
                            // touch listener also refuses to drag it.
                            holder.tvNavName.setText("More");
                            holder.ivNav.setVisibility(View.GONE);
                            holder.llDrag.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 1:
                // The cast reaches ViewHolderMore's own fields, which hide the same-named
                // ViewHolder fields. Grid mode never gets the placeholder, so no Invalid check is
                // needed here.
                ViewHolderMore holderMore = (ViewHolderMore)holder;
                UtilityHelper.ApplyBackgroundColorFilter(mContext, UtilityHelper.getColor8ResourceId(mContext), holderMore.ivNav);
                if (mList != null && position < mList.size()) {
                    holderMore.navItemEnum = mList.get(position);
                    if (holderMore.navItemEnum != null) {
                        holderMore.tvNavName.setText(holderMore.navItemEnum.getShortDesc());
                        holderMore.ivNav.setImageResource(holderMore.navItemEnum.getImageResource());

                        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), holderMore.ivNav);
                    }
                }

                break;
        }

    }


    @Override
    public int getItemCount() {
        int result = 0;
        if (mList != null) {
            result += mList.size();
        }
        result += 0;
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        return gridMode ? 1 : 0;
    }

    public void setNavItems(final List<NavItemEnum> navItems) {

        // Clearing first means a null argument leaves the adapter empty.
        mList.clear();
        if (navItems != null) {
            mList.addAll(navItems);

            // Stays empty, so every comparison returns 0 and the stable Collections.sort keeps the
            // given order.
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

                    // Items with order value 0 go after the rest. For example, values 3 and 1 put
                    // the second item first; 0 and 2 put the 0 item last.
                    if (obj1Index == obj2Index) return 0;
                    if (obj1Index == 0) return 1;
                    if (obj2Index == 0) return -1;
                    return obj1Index < obj2Index ? -1 : obj1Index > obj2Index ? 1 : 0;
                }
            });


            // insert the "More" placeholder after the first four items
            if (mList.size() > 4 && !gridMode) {
                // Example: six items A to F become A B C D, placeholder, E F, seven entries in
                // all; four or fewer items get no placeholder.
                mList.add(4, NavItemEnum.Invalid);
            }
        }

        notifyDataSetChanged();
    }


    public boolean onItemMove(int fromPosition, int toPosition) {

        // After setNavItems, list mode without the placeholder holds at most four items. So a size
        // above four means the placeholder is present.
        boolean hasMoreItem = mList != null && !gridMode && mList.size() > 4;

        if (mList == null) {
            return true;
        }

        // Unlike mList, this list is updated by finding the moving item by identity, so its
        // indices need not match mList's.
        List<NavItemEnum> bottomNavOrder = BottomDrawerHelper.getBottomNavOrder();

        // Example: mList A B C D M E F (M the placeholder) with order A B C D E F, moving D from 3
        // to 5. Step 3 swaps D with M and is skipped. Step 4 swaps D and E in both lists, giving A
        // B C M E D F and A B C E D F.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
                // A step that swaps the placeholder moves it, so only mList
                // changes on that step.
                boolean skipItem = hasMoreItem && (mList.get(i) == NavItemEnum.Invalid || mList.get(i + 1) == NavItemEnum.Invalid);
                if (bottomNavOrder != null && !skipItem) {
                    int j = 0;
                    // After the forward swap the moving item sits at i + 1, so that is the item
                    // searched for.
                    while (j < bottomNavOrder.size() && bottomNavOrder.get(j) != mList.get(i + 1)) {
                        j++;
                    }
                    // falls back to the first position when the item isn't found
                    if (j >= bottomNavOrder.size()) {
                        j = 0;
                    }
                    // The last position has no later neighbour, so the order is left as is there.
                    if (j + 1 < bottomNavOrder.size()) {
                        Collections.swap(bottomNavOrder, j, j + 1);
                    }
                }
            }
        } else {
            // Mirrors the forward case: after each swap the moving item sits at i - 1 and is
            // stepped one slot earlier in the shared order.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
                boolean skipItem = hasMoreItem && (mList.get(i) == NavItemEnum.Invalid || mList.get(i - 1) == NavItemEnum.Invalid);
                if (bottomNavOrder != null && !skipItem) {
                    int j = 0;
                    while (j < bottomNavOrder.size() && bottomNavOrder.get(j) != mList.get(i - 1)) {
                        j++;
                    }
                    // falls back to the first position when the item isn't found
                    if (j >= bottomNavOrder.size()) {
                        j = 0;
                    }
                    // The first position has no earlier neighbour, so nothing is swapped there,
                    // including after the not-found fallback to 0.
                    if (j > 0) {
                        Collections.swap(bottomNavOrder, j, j - 1);
                    }
                }
            }
        }

        // A single move notification covers the whole swap chain.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setOnBottomNavSelected(BottomNavSelectedInterface callback) {
        mCallback = callback;
    }


    /**
     * Returns the live list. In list mode it includes the placeholder, which starts at index 4 but
     * shifts when an item is dragged across it, as in the example in onItemMove.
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

        public ViewHolder(View v, boolean isGrid) {
            super(v);

            // A grid holder skips these lookups, leaving ivDrag, llDrag and llRowContainer null.
            if (isGrid == false) {
                ivDrag = (ImageView) v.findViewById(R.id.ivDrag);
                llDrag = (LinearLayout) v.findViewById(R.id.llDrag);
                llRowContainer = (LinearLayout) v.findViewById(R.id.llRowContainer);
            }

            tvNavName = (TextView) v.findViewById(R.id.tvNavName);
            ivNav = (ImageView) v.findViewById(R.id.ivNav);
        }
    }

    /**
     * Redeclares fields with the same names as ViewHolder; these hide the base fields, so which
     * copy is read depends on the static type of the reference used.
     */
    public class ViewHolderMore extends ViewHolder {
        public LinearLayout llRowContainer;
        public LinearLayoutManager mLayoutManager;
        public NavItemEnum navItemEnum;
        public TextView tvNavName;
        public ImageView ivNav;

        public ViewHolderMore(View v, boolean isGrid) {
            // Passes false to the base constructor whatever isGrid is, so the base also searches
            // this layout for the drag-row ids; this constructor then fills its own fields from
            // the More layout's ids.
            super(v, false);

            llRowContainer = (LinearLayout) v.findViewById(R.id.llRowContainerMore);
            tvNavName = (TextView) v.findViewById(R.id.tvNavNameMore);
            ivNav = (ImageView) v.findViewById(R.id.ivNavMore);
        }
    }
}
