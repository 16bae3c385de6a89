/*
 * Draws a pinned section header over the top of a RecyclerView and turns taps on it into listener
 * callbacks. On each draw pass, onDrawOver asks the listener which header position owns the first
 * visible item. It inflates and measures a fresh header view only when that position changes or
 * refreshHeader is set, then draws it at the top or pushed upward by the next incoming header. The
 * cached view, its index and its measured size are shared with the touch listener registered in
 * the constructor. That listener only reacts to touches inside the header's height while a header
 * is cached.
 */
package com.nortaza.dailyfantasyshared;

import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Static, so setting it forces the next header rebuild in every instance; getHeaderViewForItem
     * clears it after one re-inflation.
     */
    public static boolean refreshHeader = false;
    private StickyHeaderInterface mListener;
    /**
     * Set in fixLayoutSize; the touch listener treats any touch with y at or below this value as a
     * touch on the pinned header.
     */
    private int mStickyHeaderHeight;
    private int mStickyHeaderWidth;
    private float widthX;
    private float widthXSort;

    private float widthXCalc;
    private float widthXllInfo;
    private float beginningX;

    private View mCurrentHeader;
    /**
     * Adapter position of the header held in mCurrentHeader; each new header position is compared
     * against it to decide whether to re-inflate.
     */
    private int mCurrentHeaderIndex;

    public HeaderItemDecoration(final RecyclerView recyclerView, StickyHeaderInterface listener) {
        mListener = listener;
        // On Click

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Tap zones are checked from the right edge first, so where the sort zone and
                    // the left zone overlap the sort callback wins; a tap outside both falls
                    // through to alertSwitch.
                    if (mListener.isHorseHeader(mCurrentHeaderIndex)) {
                        if (mListener != null && e.getX() >= mStickyHeaderWidth - widthXSort) {
                            mListener.sortClicked();
                        } else if (mListener != null && e.getX() <= widthX) {
                            mListener.simpleModeSwitch();
                        } else if (mListener != null) {
                            mListener.alertSwitch();
                        }

                    } else if (mListener.isConsensusHeader(mCurrentHeaderIndex)) {
                        // Both branches call calcClicked, so the whole strip from
                        // mStickyHeaderWidth - widthXCalc to the right edge triggers it; only the
                        // inner part logs.
                        if (mListener != null && e.getX() >= mStickyHeaderWidth - widthXCalc && e.getX() <= mStickyHeaderWidth - widthXllInfo) {
                            mListener.calcClicked();
                            Log.d("calc", "Clicked");
                        } else if (mListener != null && e.getX() > mStickyHeaderWidth - widthXllInfo) {
                            mListener.calcClicked();
                        }
                    }

                    // Reporting the tap as handled makes onInterceptTouchEvent return true for it,
                    // so RecyclerView takes the gesture instead of the item under the header.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {


                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Only touches within the header's measured height reach the detector; comparing y
                // alone works because the header is laid out at the top.
                if (mCurrentHeader != null && motionEvent.getY() <= mStickyHeaderHeight) {
                    return gestureDetector.onTouchEvent(motionEvent);
                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View currentHeader = getHeaderViewForItem(topChildPosition, parent);
        if (currentHeader == null) return;
        // Binds the cached header with false on every frame, including right after the full bind
        // with true done when it was inflated.
        mListener.bindHeaderData(mCurrentHeader, mCurrentHeaderIndex, false);

        // The header is laid out at (0,0), so its bottom equals its height and marks the y at
        // which the next row touches it.
        View childInContact = getChildInContact(parent, currentHeader.getBottom(), currentHeader.getTop());

        // Nothing is drawn on a frame where no child touches the header's bottom edge.
        if (childInContact != null) {
            super.onDrawOver(canvas, parent, state);
            if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(canvas, currentHeader, childInContact);
                return;
            }
            drawHeader(canvas, currentHeader);
        }
    }

    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);

        // -1 means the item has no owning header, so the cache is dropped, nothing is pinned and
        // the touch listener ignores taps.
        if (headerPosition == -1) {
            mCurrentHeader = null;
            return null;
        }

        // Inflating and measuring happen only on a section change, on first use or on a forced
        // refresh; otherwise the same view is redrawn.
        if ((headerPosition != mCurrentHeaderIndex) || (mCurrentHeader == null) || (refreshHeader)) {
            refreshHeader = false;
            int layoutResId = mListener.getHeaderLayout(headerPosition);
            mCurrentHeader = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            mCurrentHeaderIndex = headerPosition;
            mListener.bindHeaderData(mCurrentHeader, headerPosition, true);
            fixLayoutSize(parent, mCurrentHeader);
            beginningX = parent.getX() + widthX;
        }

        return mCurrentHeader;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Shifts the header so its bottom meets the next header's top; e.g. a height of 120 and a
        // next top of 80 give an offset of -40, hiding 40 px above the list.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint, int currentHeaderTop) {
        View cntChild = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Picks the first child spanning the contact line (top at or above it, bottom below
            // it), or else a header child lying within the pinned header's own vertical band.
            if (child.getBottom() > contactPoint) {
                if (child.getTop() <= contactPoint) {
                    cntChild = child;
                    break;
                }
            } else if (mListener.isHeader(parent.getChildAdapterPosition(child))
                    && child.getBottom() > currentHeaderTop
                    && child.getTop() <= contactPoint
                    && child.getTop() >= currentHeaderTop) {
                cntChild = child;
                break;
            }
        }

        return cntChild;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // Width is forced to the list's width while height is unconstrained, so the header takes
        // its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        mStickyHeaderWidth = view.getMeasuredWidth();
        mStickyHeaderHeight = view.getMeasuredHeight();



        // Laying out at (0,0) fixes getTop and getBottom for the contact test and for the
        // touch-height check.
        view.layout(0, 0, mStickyHeaderWidth, mStickyHeaderHeight);
    }
}
