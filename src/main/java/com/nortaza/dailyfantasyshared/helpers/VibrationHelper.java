/*
 * Gives a 20 ms haptic tick. It returns silently for a null context or a device without a
 * vibrator. API 26 and later use a one-shot VibrationEffect at default amplitude, and older
 * versions use the plain millisecond overload.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Short haptic tick given on taps throughout the app.
 */
public class VibrationHelper {

    private static final int TICK_MS = 20;

    public static void vibratePhone(Context context) {
        if (context == null)
            return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator())
            return;
        if (Build.VERSION.SDK_INT >= 26)
            vibrator.vibrate(VibrationEffect.createOneShot(TICK_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            vibrator.vibrate(TICK_MS);
    }
}
