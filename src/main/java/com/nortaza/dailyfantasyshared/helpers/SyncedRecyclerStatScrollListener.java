package com.nortaza.dailyfantasyshared.helpers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One instance is added to every row's horizontal stat list, to the header lists and to the table
 * itself (mainRV). When the touched stat list scrolls sideways, its layout state is stored on the
 * adapter and restored into every other visible row and the stat header, and the category header
 * moves by the same pixels. When the table scrolls vertically, the rows that came into view take
 * the stored state.
 */
public class SyncedRecyclerStatScrollListener extends RecyclerView.OnScrollListener {

    private final SyncedHorizontalScrollRecyclerAdapter mAdapter;
    private final RecyclerView mMainRV;
    private RecyclerView mTopStatRV = null;
    private RecyclerView mTopCategoryRV = null;

    public SyncedRecyclerStatScrollListener(SyncedHorizontalScrollRecyclerAdapter adapter, RecyclerView mainRV) {
        mAdapter = adapter;
        mMainRV = mainRV;
    }

    /**
     * Header list with the same columns as the rows; it follows and can drive the rows.
     */
    public void setTopStatRV(RecyclerView rv) {
        mTopStatRV = rv;
    }

    /**
     * Header list of column-group names; it is kept in step by pixels.
     */
    public void setTopCategoryRV(RecyclerView rv) {
        mTopCategoryRV = rv;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView == mMainRV) {
            if (dy != 0)
                restoreRows(null);
            return;
        }

        // Lists moved by the restores below arrive here too; they are not the touched one, so they
        // pass nothing on.
        if (dx == 0 || recyclerView != mAdapter.touchedRV)
            return;

        RecyclerView source = recyclerView;
        if (recyclerView == mTopCategoryRV) {
            if (mTopStatRV == null)
                return;
            mTopStatRV.scrollBy(dx, 0);
            source = mTopStatRV;
        }
        else if (mTopCategoryRV != null) {
            mTopCategoryRV.scrollBy(dx, 0);
        }

        if (source.getLayoutManager() == null)
            return;
        mAdapter.state = source.getLayoutManager().onSaveInstanceState();
        mAdapter.scrollOffset = source.computeHorizontalScrollOffset();

        if (mTopStatRV != null && mTopStatRV != source && mTopStatRV.getLayoutManager() != null)
            mTopStatRV.getLayoutManager().onRestoreInstanceState(mAdapter.state);
        restoreRows(source);
    }

    private void restoreRows(RecyclerView skip) {
        if (mAdapter.state == null || mMainRV == null)
            return;
        for (int i = 0; i < mMainRV.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mMainRV.getChildViewHolder(mMainRV.getChildAt(i));
            if (holder instanceof SyncedHorizontalScrollRecyclerViewHolder) {
                RecyclerView rowRV = ((SyncedHorizontalScrollRecyclerViewHolder) holder).recyclerHorizontalStats;
                if (rowRV != null && rowRV != skip && rowRV.getLayoutManager() != null)
                    rowRV.getLayoutManager().onRestoreInstanceState(mAdapter.state);
            }
        }
    }
}
