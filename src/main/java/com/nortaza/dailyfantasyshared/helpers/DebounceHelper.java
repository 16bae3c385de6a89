package com.nortaza.dailyfantasyshared.helpers;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the callback for a key only once the key has not been passed to debounce for the delay.
 * Each key has its own timer; calling debounce again for a key restarts only that key's timer.
 */
public class DebounceHelper<T> {

    public interface Callback {
        void call(Object obj);
    }

    private final Callback mCallback;
    private final int mDelayMs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<T, Runnable> mPending = new HashMap<>();

    public DebounceHelper(Callback callback, int delayMs) {
        mCallback = callback;
        mDelayMs = delayMs;
    }

    public void debounce(final T key) {
        Runnable old = mPending.remove(key);
        if (old != null)
            mHandler.removeCallbacks(old);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                mPending.remove(key);
                mCallback.call(key);
            }
        };
        mPending.put(key, run);
        mHandler.postDelayed(run, mDelayMs);
    }
}
