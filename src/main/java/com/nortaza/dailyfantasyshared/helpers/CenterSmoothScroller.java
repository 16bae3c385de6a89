package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that brings the target item to the middle of the list. With mostDistance set it
 * moves the target as far as it can instead, to the list's start edge.
 */
public class CenterSmoothScroller extends LinearSmoothScroller {

    public boolean mostDistance = false;

    public CenterSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if (mostDistance)
            return boxStart - viewStart;
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
}
