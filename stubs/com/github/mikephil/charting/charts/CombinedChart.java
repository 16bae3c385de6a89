// Stand-in for MPAndroidChart v3.1.0 (not served here): a plain renderer with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/** Bars and lines over the entries' x index, with the left axis' limit lines across them. */
public class CombinedChart extends Chart {
    private CombinedData data;
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CombinedData data) {
        this.data = data;
    }

    public CombinedData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Only bars, lines and limit lines are drawn, with no axes, labels, grid, value texts, line
     * circles, description or legend; MPAndroidChart draws all of these by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        List<Entry> all = new ArrayList<>();
        if (data.getBarData() != null) for (BarDataSet s : data.getBarData().getDataSets()) all.addAll(s.getEntries());
        if (data.getLineData() != null) for (LineDataSet s : data.getLineData().getDataSets()) all.addAll(s.getEntries());
        if (all.isEmpty()) return;
        float minY = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxX = 0;
        for (Entry e : all) {
            if (axisLeft.getAxisMinimum() == null) minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
            maxX = Math.max(maxX, e.getX());
        }
        for (LimitLine l : axisLeft.getLimitLines()) maxY = Math.max(maxY, l.getLimit());
        float range = maxY > minY ? maxY - minY : 1, slot = getWidth() / (maxX + 1);
        if (data.getBarData() != null) {
            for (BarDataSet s : data.getBarData().getDataSets()) {
                for (int i = 0; i < s.getEntries().size(); i++) {
                    Entry e = s.getEntries().get(i);
                    paint.setColor(s.getColor(i));
                    canvas.drawRect(e.getX() * slot + slot * 0.15f, yOf(e.getY(), minY, range), (e.getX() + 1) * slot - slot * 0.15f, yOf(minY, minY, range), paint);
                }
            }
        }
        if (data.getLineData() != null) {
            for (LineDataSet s : data.getLineData().getDataSets()) {
                paint.setColor(s.getColor(0));
                // The stroke is fixed at 2dp and ignores the width set through
                // LineDataSet.setLineWidth, which MPAndroidChart uses.
                paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
                for (int i = 1; i < s.getEntries().size(); i++) {
                    Entry a = s.getEntries().get(i - 1), b = s.getEntries().get(i);
                    canvas.drawLine((a.getX() + 0.5f) * slot, yOf(a.getY(), minY, range), (b.getX() + 0.5f) * slot, yOf(b.getY(), minY, range), paint);
                }
            }
        }
        for (LimitLine l : axisLeft.getLimitLines()) {
            paint.setColor(l.getLineColor());
            paint.setStrokeWidth(l.getLineWidth() * getResources().getDisplayMetrics().density);
            float y = yOf(l.getLimit(), minY, range);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private float yOf(float value, float minY, float range) {
        float fraction = (value - minY) / range;
        return axisLeft.isInverted() ? fraction * getHeight() : getHeight() - fraction * getHeight();
    }
}
