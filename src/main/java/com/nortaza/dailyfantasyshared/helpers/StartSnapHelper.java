package com.nortaza.dailyfantasyshared.helpers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item lines up with the list's start edge rather than its
 * centre. Once the last item is fully shown there is nothing left to snap and findSnapView gives
 * null.
 */
public class StartSnapHelper extends LinearSnapHelper {

    private OrientationHelper mHelper = null;

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHelper == null || mHelper.getLayoutManager() != layoutManager)
            mHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        return mHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally())
            return super.findSnapView(layoutManager);

        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        int first = llm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || llm.findLastCompletelyVisibleItemPosition() == llm.getItemCount() - 1)
            return null;

        View child = llm.findViewByPosition(first);
        OrientationHelper helper = getHelper(llm);
        // The first item snaps when at least half of it is still shown, otherwise the next one.
        if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0)
            return child;
        return llm.findViewByPosition(first + 1);
    }
}
