package com.nortaza.dailyfantasyshared.helpers;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Added to every horizontal stat list of a table (and to its header lists). It records which list
 * the finger is on, so SyncedRecyclerStatScrollListener passes on that list's scrolling only, and
 * stops the fling of the list touched before. Touches are watched, never consumed.
 */
public class SyncedRecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final SyncedHorizontalScrollRecyclerAdapter mAdapter;

    public SyncedRecyclerItemTouchListener(SyncedHorizontalScrollRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (mAdapter.touchedRV != null && mAdapter.touchedRV != rv)
            mAdapter.touchedRV.stopScroll();

        mAdapter.touchedRV = rv;
        mAdapter.innerWidth = rv.computeHorizontalScrollRange();

        int action = e.getActionMasked();
        mAdapter.isScrolling = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
