package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One game of a player's history as a small column chart: the scored points as a bar (green when
 * at or above the projection, red below it), the projection as a line across it, the floor to
 * ceiling range behind it, the points as text above the bar, and an optional third stat (for
 * example minutes) at the bottom. Values are scaled between the min and max given to
 * updateMinMax.
 */
public class CustomHistoryView extends View {

    private float mMin = 0, mMax = 1;
    private double mProjected, mScored, mCeiling, mFloor;
    private boolean mOnlyScored = false;
    private Double mThirdStat = null;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
    }

    public void updateMinMax(int min, int max) {
        mMin = min;
        mMax = max > min ? max : min + 1;
        invalidate();
    }

    public void setValues(double projected, double scored, double ceiling, double floor) {
        mProjected = projected;
        mScored = scored;
        mCeiling = ceiling;
        mFloor = floor;
        invalidate();
    }

    /**
     * Draws the scored bar only, for games that had no projection.
     */
    public void setOnlyDrawScored() {
        mOnlyScored = true;
        invalidate();
    }

    public void setThirdStatValue(double value) {
        mThirdStat = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float textSize = mPaint.getTextSize();
        float top = textSize * 1.5f;
        float bottom = getHeight() - (mThirdStat != null ? textSize * 1.5f : 0);
        float cx = w / 2f;

        if (!mOnlyScored && mCeiling > mFloor) {
            mPaint.setColor(getResources().getColor(R.color.fscLineStar_gray4));
            canvas.drawRect(cx - w * 0.3f, y(mCeiling, top, bottom), cx + w * 0.3f, y(mFloor, top, bottom), mPaint);
        }

        int barColor = mOnlyScored ? R.color.fscLineStar_blue : (mScored >= mProjected ? R.color.fscLineStar_green : R.color.fscLineStar_red);
        mPaint.setColor(getResources().getColor(barColor));
        float scoredY = y(mScored, top, bottom);
        canvas.drawRect(cx - w * 0.2f, scoredY, cx + w * 0.2f, bottom, mPaint);

        if (!mOnlyScored) {
            mPaint.setColor(getResources().getColor(R.color.fscLineStar_yellowText));
            mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
            float projY = y(mProjected, top, bottom);
            canvas.drawLine(cx - w * 0.35f, projY, cx + w * 0.35f, projY, mPaint);
        }

        mPaint.setColor(getResources().getColor(R.color.fscLineStar_white));
        canvas.drawText(String.format("%.1f", mScored), cx, scoredY - textSize * 0.3f, mPaint);
        if (mThirdStat != null)
            canvas.drawText(String.format("%.0f min", mThirdStat), cx, getHeight() - textSize * 0.3f, mPaint);
    }

    /**
     * Vertical position of a value; values outside the scale are drawn at its edge.
     */
    private float y(double value, float top, float bottom) {
        float fraction = (float) ((value - mMin) / (mMax - mMin));
        fraction = Math.max(0f, Math.min(1f, fraction));
        return bottom - fraction * (bottom - top);
    }
}
