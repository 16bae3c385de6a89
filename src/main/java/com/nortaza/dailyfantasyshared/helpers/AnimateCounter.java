/*
 * Builder gathers the view, start and end values, precision, duration (1000 ms unless set) and an
 * optional interpolator, and build() copies them into final fields. execute() starts a
 * ValueAnimator between the two values and rewrites the TextView's text on each frame. Without
 * setCount the counter runs from 0 to 0 with no decimals.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts the number shown in a TextView from one value to another, written with a fixed number of
 * decimals (precision 1 shows 12.3).
 */
public class AnimateCounter {

    private final TextView mView;
    private final float mStartValue;
    private final float mEndValue;
    private final int mPrecision;
    private final long mDuration;
    private final Interpolator mInterpolator;

    private AnimateCounter(Builder builder) {
        mView = builder.mView;
        mStartValue = builder.mStartValue;
        mEndValue = builder.mEndValue;
        mPrecision = builder.mPrecision;
        mDuration = builder.mDuration;
        mInterpolator = builder.mInterpolator;
    }

    public void execute() {
        // Precision 2 gives "%.2f"; a negative precision makes a format that String.format
        // rejects.
        final String format = "%." + mPrecision + "f";
        ValueAnimator animator = ValueAnimator.ofFloat(mStartValue, mEndValue);
        animator.setDuration(mDuration);
        // With no interpolator set, the ValueAnimator keeps its own default easing.
        if (mInterpolator != null)
            animator.setInterpolator(mInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US keeps a dot as the decimal mark whatever the device locale is.
                mView.setText(String.format(Locale.US, format, (float) animation.getAnimatedValue()));
            }
        });
        // Each call starts a new animator from the same fields, so execute can be called again to
        // replay the count.
        animator.start();
    }

    public static class Builder {
        private final TextView mView;
        private float mStartValue = 0;
        private float mEndValue = 0;
        private int mPrecision = 0;
        private long mDuration = 1000;
        private Interpolator mInterpolator = null;

        public Builder(TextView view) {
            mView = view;
        }

        public Builder setCount(float start, float end, int precision) {
            mStartValue = start;
            mEndValue = end;
            mPrecision = precision;
            return this;
        }

        public Builder setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }

        public AnimateCounter build() {
            return new AnimateCounter(this);
        }
    }
}
