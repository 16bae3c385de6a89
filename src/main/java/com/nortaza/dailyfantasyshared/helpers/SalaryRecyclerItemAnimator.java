package com.nortaza.dailyfantasyshared.helpers;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;

/**
 * Item animator for salary lists. A row that animates in gets its stats re-sorted with the current
 * sort mode and the table's shared horizontal position first, so it does not show up unsorted and
 * scrolled to the start.
 */
public class SalaryRecyclerItemAnimator extends DefaultItemAnimator {

    private final SalaryRecyclerAdapter mAdapter;

    public SalaryRecyclerItemAnimator(SalaryRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (holder instanceof SalaryRecyclerAdapter.PlayerGenericViewHolder) {
            SalaryRecyclerAdapter.PlayerGenericViewHolder row = (SalaryRecyclerAdapter.PlayerGenericViewHolder) holder;
            if (row.mStatAdapter != null) {
                row.mStatAdapter.setItemsUpdated(row.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                row.mStatAdapter.notifyDataSetChanged();
            }
            if (mAdapter.state != null && row.recyclerHorizontalStats != null && row.recyclerHorizontalStats.getLayoutManager() != null)
                row.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mAdapter.state);
        }
        return super.animateAdd(holder);
    }
}
