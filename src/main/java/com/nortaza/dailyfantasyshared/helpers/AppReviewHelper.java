/*
 * Decides whether to show the Google Play in-app review prompt at a given point in the app and, if
 * so, shows it. The public entry point takes a ReviewLocation and a Context, and the private check
 * reads the launch count or the last lineup time from PrefSingleton. If the check passes,
 * requestManager fetches a ReviewInfo asynchronously, and its callback launches the flow on the
 * same context cast to Activity. The manager, the review info and both flags are static, so every
 * call shares them for the life of the process.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.koushikdutta.async.future.FutureCallback;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppReviewHelper {
    private static final String TAG = "AppReviewHelper";
    static boolean app_opened_trigger; // when the app is opened, this is set to true.
    static ReviewManager manager;
    static ReviewInfo reviewInfo;
    static boolean reviewPrompted; // This keeps track of whether we already prompted, so we don't prompt more than once.
    /**
     * The OpenApp check fires on launch counts divisible by this value: with 2, counts 2, 4 and 6
     * qualify, while 1 and 3 do not.
     */
    static int OPEN_APP_COUNT = 2;

    private static void requestManager(final Context context, final FutureCallback<ReviewManager> callback) {
        try {
            manager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> task = manager.requestReviewFlow();

            // This listener runs later. reviewInfo is stored before the callback runs so that
            // launchReviewFlow can read it, and a failed task passes a null manager, which makes
            // the caller skip the launch.
            task.addOnCompleteListener(reQFtask -> {
                // The review info request has completed

                Exception ex = task.getException();
                if (ex != null) {
                    Log.e(TAG, "ERROR: RequestReview Failed!");
                }

                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    callback.onCompleted(ex, manager);
                } else {
                    callback.onCompleted(ex, null);
                }
            });
        } catch (Exception ex) {
            UtilityHelper.report(ex);
            // On a synchronous failure the callback still fires, with both arguments null, so the
            // caller does nothing.
            callback.onCompleted(null, null);
        }
    }

    private static void launchReviewFlow(final Activity activity) {
        try {
            Task<Void> l_rftask = manager.launchReviewFlow(activity, reviewInfo);

            // The listener runs on completion whether the task succeeded or failed, so the flag
            // and the stored preference are set in either case.
            l_rftask.addOnCompleteListener(task -> {
                reviewPrompted = true;
                PrefSingleton.getInstance().writePreferenceInt("WroteReview", 1);
            });
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    public static boolean appAlreadyOpened() {
        return app_opened_trigger;
    }

    public static void setAppJustOpened() {
        app_opened_trigger = true;
    }

    private static boolean determineWhetherToReview(ReviewLocation location) {
        switch (location) {
            case OpenApp: {
                // Once setAppJustOpened has set the flag, every later OpenApp check returns false.
                if (!appAlreadyOpened()) {
                    int count = PrefSingleton.getInstance().getPreferenceInt("app_launch_count", 0);

                    if (count > 0 && count % OPEN_APP_COUNT == 0) {
                        return !reviewPrompted;
                    }
                }
                break;
            }
            case FirstLineup: {
                try {
                    long now = new Date().getTime();
                    long prevTime = PrefSingleton.getInstance().getPreferenceLong("last_lineup_time", 0);
                    long differenceInMillis = now - prevTime;

                    // toDays truncates. On a first run prevTime is 0, so the difference is huge
                    // and qualifies; a lineup 23 hours after the recorded time gives 0 days and is
                    // rejected.
                    if (TimeUnit.MILLISECONDS.toDays(differenceInMillis) >= 1) {
                        boolean prompt = !reviewPrompted;

                        if (!reviewPrompted) {
                            //  Only record the time when a prompt is going to be shown.
                            PrefSingleton.getInstance().writePreferenceLong("last_lineup_time", now);
                        }
                        return prompt;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

        return false;
    }

    /**
     * Locations without a case fall out of the switch and return false. The context must be an
     * Activity, because the callback casts it to one.
     */
    public static void determineWhetherToReview(ReviewLocation location, final Context context) {
        boolean review = determineWhetherToReview(location);
        if (review) {
            try {
                requestManager(context, new FutureCallback<ReviewManager>() {
                    @Override
                    public void onCompleted(Exception e, ReviewManager result) {
                        if (result != null) {
                            launchReviewFlow((Activity) context);
                        }
                    }
                });
            } catch (Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    }

    public enum ReviewLocation {
        Unspecified,
        Lobby,
        FavoriteHorseWin,
        OnHorseFavored,
        OpenApp,
        FirstLineup
    }
}
