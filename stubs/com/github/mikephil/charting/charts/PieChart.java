// Stand-in for MPAndroidChart v3.1.0 (not served here): a plain renderer with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** A ring of slices sized by their values, with optional labels and a centre text; a tap selects a slice. */
public class PieChart extends Chart {
    private PieData data;
    private int holeColor = 0xFFFFFFFF, entryLabelColor = 0xFFFFFFFF, centerTextColor = 0xFF000000;
    private float entryLabelTextSize = 10f;
    private boolean drawEntryLabels = true;
    private CharSequence centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    private float total(List<PieEntry> entries) {
        float sum = 0;
        for (PieEntry e : entries) sum += Math.max(0, e.getY());
        return sum;
    }

    /**
     * Slice values, slice spacing, the translucent ring around the hole, description and legend
     * are not drawn here; MPAndroidChart draws each of them by default or once set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().isEmpty()) return;
        PieDataSet set = data.getDataSets().get(0);
        float sum = total(set.getEntries()), size = Math.min(getWidth(), getHeight());
        RectF box = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = -90;
        float density = getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; sum > 0 && i < set.getEntries().size(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = Math.max(0, e.getY()) / sum * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep, true, paint);
            if (drawEntryLabels && e.getLabel() != null) {
                double mid = Math.toRadians(start + sweep / 2);
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize * density);
                paint.setTextAlign(android.graphics.Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), box.centerX() + (float) Math.cos(mid) * size * 0.38f,
                        box.centerY() + (float) Math.sin(mid) * size * 0.38f, paint);
            }
            start += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(box.centerX(), box.centerY(), size * 0.25f, paint);
        paint.setColor(centerTextColor);
        paint.setTextSize(12 * density);
        // The centre text stays inside the hole: smaller than 12sp where the hole is narrower.
        float width = paint.measureText(String.valueOf(centerText));
        if (width > size * 0.45f) paint.setTextSize(paint.getTextSize() * size * 0.45f / width);
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        canvas.drawText(String.valueOf(centerText), box.centerX(), box.centerY() + paint.getTextSize() / 3, paint);
    }

    /**
     * Only a finished tap is handled: slices cannot be dragged round, and the chosen slice is
     * neither shifted out nor redrawn, both of which MPAndroidChart does by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getDataSets().isEmpty() || event.getAction() != MotionEvent.ACTION_UP) {
            return touchEnabled;
        }
        PieDataSet set = data.getDataSets().get(0);
        float sum = total(set.getEntries());
        double angle = (Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 450) % 360;
        float start = 0;
        for (int i = 0; sum > 0 && i < set.getEntries().size(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = Math.max(0, e.getY()) / sum * 360f;
            if (angle >= start && angle < start + sweep) {
                if (selectionListener != null) selectionListener.onValueSelected(e, new Highlight(i, e.getY(), 0));
                return true;
            }
            start += sweep;
        }
        if (selectionListener != null) selectionListener.onNothingSelected();
        return true;
    }
}
