// Stand-in for org.florescu.android.rangeseekbar.RangeSeekBar (a stepped variant of the RangeSeekBar library, not served
// here: the served 0.3.0 lacks the step and the Number listener). A two-thumb range control with a step that reports the
// chosen values to its listener, or one thumb (the max) where the layout sets singleThumb. Only the members the app calls.
package org.florescu.android.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortaza.dailyfantasyshared.R;

public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private T absoluteMin, absoluteMax;
    private double min = 0, max = 100, step = 1, selectedMin = 0, selectedMax = 100;
    private boolean notifyWhileDragging, dragging, draggingMin, singleThumb;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        super(context);
    }

    /** The layout's singleThumb (the library's attribute): one thumb, the max; the min stays at the bar's start. */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        singleThumb = a.getBoolean(R.styleable.RangeSeekBar_singleThumb, false);
        a.recycle();
    }

    public void setRangeValues(T minValue, T maxValue, T stepValue) {
        absoluteMin = minValue;
        absoluteMax = maxValue;
        min = minValue.doubleValue();
        max = maxValue.doubleValue();
        step = stepValue.doubleValue() > 0 ? stepValue.doubleValue() : 1;
        resetSelectedValues();
    }

    public T getAbsoluteMinValue() {
        return absoluteMin != null ? absoluteMin : toT(min);
    }

    public T getAbsoluteMaxValue() {
        return absoluteMax != null ? absoluteMax : toT(max);
    }

    public T getSelectedMinValue() {
        return toT(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toT(selectedMax);
    }

    public void setSelectedMinValue(T value) {
        selectedMin = Math.max(min, Math.min(selectedMax, snap(value.doubleValue())));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = Math.min(max, Math.max(selectedMin, snap(value.doubleValue())));
        invalidate();
    }

    public void resetSelectedValues() {
        selectedMin = min;
        selectedMax = max;
        invalidate();
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> l) {
        listener = l;
    }

    private double snap(double value) {
        double snapped = min + Math.round((value - min) / step) * step;
        return Math.max(min, Math.min(max, snapped));
    }

    @SuppressWarnings("unchecked")
    private T toT(double value) {
        Number type = absoluteMin != null ? absoluteMin : Integer.valueOf(0);
        if (type instanceof Integer) return (T) Integer.valueOf((int) Math.round(value));
        if (type instanceof Long) return (T) Long.valueOf(Math.round(value));
        if (type instanceof Float) return (T) Float.valueOf((float) value);
        return (T) Double.valueOf(value);
    }

    private float xOf(double value) {
        float pad = getHeight() / 2f, width = getWidth() - 2 * pad;
        return max > min ? pad + (float) ((value - min) / (max - min)) * width : pad;
    }

    private double valueAt(float x) {
        float pad = getHeight() / 2f, width = Math.max(1, getWidth() - 2 * pad);
        return min + (Math.max(0, Math.min(width, x - pad)) / width) * (max - min);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        double value = snap(valueAt(event.getX()));
        switch (event.getAction()) {
            // A press anywhere on the bar takes the nearer thumb, or the max thumb on a tie,
            // whereas the library's own view ignores a press that lands on neither thumb.
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                draggingMin = !singleThumb && (Math.abs(value - selectedMin) < Math.abs(value - selectedMax)
                        || (value < selectedMin));
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) selectedMin = Math.min(value, selectedMax);
                else selectedMax = Math.max(value, selectedMin);
                invalidate();
                if (notifyWhileDragging) notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                notifyListener();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is a fixed 24 dp; the library sizes the view from its thumb image and any
        // value labels.
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a grey track, a blue selected span and plain circles are drawn, in fixed colours;
        // the library draws thumb images and can show the values as text.
        float cy = getHeight() / 2f, radius = getHeight() / 3f;
        paint.setColor(0xFFB0B0B0);
        paint.setStrokeWidth(radius / 2);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(xOf(selectedMin), cy, xOf(selectedMax), cy, paint);
        if (!singleThumb) canvas.drawCircle(xOf(selectedMin), cy, radius, paint);
        canvas.drawCircle(xOf(selectedMax), cy, radius, paint);
    }
}
