// Stand-in for MPAndroidChart v3.1.0 (not served here): a plain renderer with only the members the app calls.
package com.github.mikephil.charting.jobs;

import android.view.View;

/** A pooled job that moves a chart's view port; the app only calls getInstance to warm the pool. */
public class MoveViewJob implements Runnable {
    private static MoveViewJob pooled;
    protected Object viewPortHandler, transformer;
    protected float xValue, yValue;
    protected View view;

    public static synchronized MoveViewJob getInstance(Object viewPortHandler, float xValue, float yValue, Object transformer, View view) {
        if (pooled == null) {
            pooled = new MoveViewJob();
        }
        pooled.viewPortHandler = viewPortHandler;
        pooled.xValue = xValue;
        pooled.yValue = yValue;
        pooled.transformer = transformer;
        pooled.view = view;
        return pooled;
    }

    @Override
    public void run() {
        if (view != null) {
            view.invalidate();
        }
    }
}
