// Stand-in for MPAndroidChart v3.1.0 (not served here): a plain renderer with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Description and legend are only stored and never drawn here, unlike MPAndroidChart, where
     * the chart renders both when they are enabled.
     */
    protected final ComponentBase description = new ComponentBase();
    protected final ComponentBase legend = new ComponentBase();
    protected OnChartValueSelectedListener selectionListener;
    protected boolean touchEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }
}
