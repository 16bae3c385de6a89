package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.UUID;

/**
 * App-wide helpers: unit conversion, grading onto a scale, ordinal numbers, analytics events and
 * the install's device id.
 */
public class AppHelper {
    public static final String fSettingDeviceId = "device_id";

    public static int convertDp(int dp, Context context) {
        return convertDpToPixel(dp, context);
    }

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(UtilityHelper.convertDpToPixel(dp, context));
    }

    /**
     * Maps value from the range [from, to] linearly onto [gradeFrom, gradeTo], clamped to that
     * range: Grade(0.355, 0.290, 0.420, 5, 25) gives 15.
     */
    public static double Grade(double value, double from, double to, double gradeFrom, double gradeTo) {
        if (to == from) {
            return (gradeFrom + gradeTo) / 2;
        }

        double grade = gradeFrom + (value - from) / (to - from) * (gradeTo - gradeFrom);
        return Math.max(Math.min(gradeFrom, gradeTo), Math.min(Math.max(gradeFrom, gradeTo), grade));
    }

    /**
     * 1 gives "1st", 2 "2nd", 3 "3rd", 11 "11th", 22 "22nd".
     */
    public static String numberToReadableNumberString2(int number) {
        int lastTwo = Math.abs(number) % 100;
        String suffix = "th";
        if (lastTwo < 11 || lastTwo > 13) {
            switch (lastTwo % 10) {
                case 1: suffix = "st"; break;
                case 2: suffix = "nd"; break;
                case 3: suffix = "rd"; break;
            }
        }
        return number + suffix;
    }

    public static void LogAnalyticEvent(FragmentActivity activity, String event, String param, String value) {
        if (activity == null || SharedApp.mFirebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(param, value);
        SharedApp.mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Creates the install's random device id once and keeps it in the settings.
     */
    public static String generateUniqueDeviceId(Context context) {
        String id = PrefSingleton.getInstance().getPreference(fSettingDeviceId, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PrefSingleton.getInstance().writePreference(fSettingDeviceId, id);
        }
        return id;
    }
}
