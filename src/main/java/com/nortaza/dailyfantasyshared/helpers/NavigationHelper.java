/*
 * Opens the app's screens with explicit intents. Web pages open in WebActivity, either at a full
 * URL or at a path that gotoSitePage appends to the backend base URL. setCurrentActivity keeps a
 * weak reference to the foreground child activity. loggedOut uses it to restart from the splash
 * inside that activity, or from the application context when none is alive. The onboarding flag is
 * a stored preference: onboardTriggerEnabled reads it with true as the fallback, and
 * setOnboardTriggerDisabled writes false.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SplashActivity;
import com.nortaza.dailyfantasyshared.WebActivity;
import com.nortaza.dailyfantasyshared.activities.ChangePasswordActivity;
import com.nortaza.dailyfantasyshared.activities.CustomChildActivity;
import com.nortaza.dailyfantasyshared.activities.LoginActivity;
import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;
import com.nortaza.dailyfantasyshared.activities.RegisterActivity;
import com.nortaza.dailyfantasyshared.activities.SettingsActivity;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.lang.ref.WeakReference;

/**
 * Opens the app's screens. Pages that the app shows from the web (about, feedback, tutorials,
 * promos, account forms) open in WebActivity, under the backend's address unless given a full URL.
 */
public class NavigationHelper {
    /**
     * onboardTriggerEnabled and setOnboardTriggerDisabled both use this key, so they must keep
     * sharing it.
     */
    private static final String fOnboardTriggerKey = "onboard_trigger";
    /**
     * The reference is weak so that remembering the last screen does not keep a destroyed activity
     * in memory; it starts empty, so get() gives null until an activity registers.
     */
    private static WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    public static void setCurrentActivity(CustomChildActivity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * The session ended (logout or a refused token): the app starts again from the splash as a
     * guest.
     */
    public static void loggedOut(SharedApp app) {
        Activity current = mCurrentActivity.get();
        // A finishing activity is not asked to start the splash, and the application context is
        // used instead.
        if (current != null && !current.isFinishing()) {
            gotoSplashActivity(current);
        } else {
            // An application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
            // required; CLEAR_TASK drops the whole back stack so no screen of the ended session
            // can be returned to.
            app.startActivity(new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /**
     * Restarts the app's screens from the splash, which reloads the data and opens MainActivity.
     */
    public static void gotoSplashActivity(Activity activity) {
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before the splash
        // starts; finish() then ends the caller explicitly as well.
        activity.startActivity(new Intent(activity, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /**
     * Opens the sign-in screen; a positive loginOrRegister opens its sign-up page.
     */
    public static void gotoLoginOrRegisterActivity(Activity activity, int loginOrRegister) {
        // The extra key must match the one LoginAndRegisterActivity reads to choose its page.
        activity.startActivity(new Intent(activity, LoginAndRegisterActivity.class).putExtra("login_or_register", loginOrRegister));
    }

    public static void gotoLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void gotoRegisterActivity(Activity activity, String email) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    public static void gotoChangePasswordActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    /**
     * expand names a section to open (EXPAND extra), or null.
     */
    public static void gotoSettingsActivity(Activity activity, String expand) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        if (expand != null) {
            intent.putExtra("EXPAND", expand);
        }
        activity.startActivity(intent);
    }

    public static void gotoPurchaseActivity(Context context) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        // Only a context that is not an activity needs NEW_TASK; from an activity the purchase
        // screen joins that activity's back stack, so Back returns to it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoSystemNotificationSettings(Activity activity) {
        // The system opens its notification page for the package named in EXTRA_APP_PACKAGE, here
        // this app's own.
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }

    public static void gotoWebActivity(Activity activity, String url) {
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra(WebActivity.fUrlExtra, url));
    }

    private static void gotoSitePage(Activity activity, String path) {
        // Paths are passed without a leading slash, matching loadImage in ViewHelper, which strips
        // one before appending to the same base URL.
        gotoWebActivity(activity, WebRequests.getBaseUrl(activity) + path);
    }

    public static void gotoTermsAndConditionsActivity(Activity activity) {
        // The terms page is a full URL kept in a string resource, so it does not go through the
        // backend base URL.
        gotoWebActivity(activity, activity.getString(R.string.terms_of_use_url));
    }

    public static void gotoForgotPasswordActivity(Activity activity) {
        gotoSitePage(activity, "forgotpassword");
    }

    public static void gotoAboutActivity(Activity activity) {
        gotoSitePage(activity, "about");
    }

    public static void gotoJotFormActivity(Activity activity) {
        gotoSitePage(activity, "feedback");
    }

    public static void gotoDeleteJotFormActivity(Activity activity) {
        gotoSitePage(activity, "deleteaccount");
    }

    public static void gotoUnsubscribeActivity(Activity activity) {
        gotoSitePage(activity, "unsubscribe");
    }

    public static void gotoTutorialActivity(Activity activity) {
        gotoSitePage(activity, "tutorials");
    }

    public static void gotoMVPActivity(Activity activity) {
        gotoSitePage(activity, "mvp");
    }

    public static void gotoContentActivity(Activity activity) {
        gotoSitePage(activity, "redzone");
    }

    /**
     * The onboarding pages show on the first sign-in screen of an install, once.
     */
    public static boolean onboardTriggerEnabled() {
        // Before the first write, the fallback of true is returned, so a fresh install shows
        // onboarding.
        return PrefSingleton.getInstance().getPreferenceBool(fOnboardTriggerKey, true);
    }

    public static void setOnboardTriggerDisabled() {
        PrefSingleton.getInstance().writePreferenceBool(fOnboardTriggerKey, false);
    }
}
