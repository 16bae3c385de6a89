package com.nortaza.dailyfantasyshared;

import androidx.lifecycle.ViewModel;

import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;

/**
 * Activity-scoped model of the login/register pager. It carries the activity's RegisterFrags
 * callbacks to the page fragments.
 */
public class ListViewModel extends ViewModel {
    private LoginAndRegisterActivity.RegisterFrags mFragCallback = null;

    public void setFragCallback(LoginAndRegisterActivity.RegisterFrags callback) {
        mFragCallback = callback;
    }

    public LoginAndRegisterActivity.RegisterFrags getFragCallback() {
        return mFragCallback;
    }

    public void navigateSignUp() {
        if (mFragCallback != null) {
            mFragCallback.onNavigateSignup();
        }
    }
}
