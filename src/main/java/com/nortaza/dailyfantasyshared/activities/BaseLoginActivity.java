package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.helpers.ContextHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shared base of the single-page login and register screens. It applies the Appearance theme,
 * then lets the subclass build its screen in onCreateActivity, and provides the progress overlay,
 * the end of a successful login and the registration analytics.
 */
public abstract class BaseLoginActivity extends Activity {
    private boolean registration = false;

    protected abstract void onCreateActivity(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Appearance 0 is dark, 2 follows the system and any other value is light.
        int appAppearance = PrefSingleton.getInstance().getAppAppearance();
        if (appAppearance == 0 || (appAppearance == 2 && UtilityHelper.isDarkModeEnabled(this))) {
            setTheme(R.style.MyAppTheme);
        } else {
            setTheme(R.style.MyAppThemeLight);
        }
        super.onCreate(savedInstanceState);

        SharedApp.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ContextHelper.setCurrentContext(this);
        onCreateActivity(savedInstanceState);
    }

    /**
     * Shows or hides the progress overlay, locks the login controls while in progress and shows
     * strError in tvError (a null or empty error hides it).
     */
    protected void loginInProgress(final boolean loginInProgress, String strError) {
        View view = findViewById(R.id.progress_overlay);
        if (loginInProgress) {
            ViewHelper.animateView(view, View.VISIBLE, 1.0f, 2000);
        } else {
            ViewHelper.animateView(view, View.GONE, 0, 2000);
        }

        enableControl(R.id.btLogin, !loginInProgress);
        enableControl(R.id.etPassword, !loginInProgress);
        enableControl(R.id.etEmail, !loginInProgress);

        TextView tvError = findViewById(R.id.tvError);
        if (tvError != null) {
            tvError.setText(strError);
            tvError.setVisibility(strError != null && strError.length() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void enableControl(int nResId, boolean bEnable) {
        View oView = findViewById(nResId);
        if (oView != null) {
            oView.setEnabled(bEnable);
        }
    }

    /**
     * Ends at the splash screen; a logged-in profile without a subscription first asks for the
     * purchase screen to open.
     */
    protected void LoginComplete() {
        NorbeVikUserProfileJson player = PlayerDatabase.getInstance().getUserProfile();
        if (player != null && !player.isSubscribed()) {
            PurchaseActivity.fOpenNeeded = true;
        }
        NavigationHelper.gotoSplashActivity(this);
    }

    /**
     * Marks this screen as a registration screen.
     */
    protected void setRegistration() {
        registration = true;
    }

    /**
     * Logs the analytics "sign_up" event; an analytics failure never interrupts registration.
     */
    protected void LogRegisterEvent(String method) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.METHOD, method);
            FirebaseAnalytics.getInstance(this).logEvent("sign_up", params);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
}
