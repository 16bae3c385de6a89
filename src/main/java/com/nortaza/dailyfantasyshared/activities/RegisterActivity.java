/*
 * Builds the email/password sign-up screen and signs the new account straight in once registration
 * succeeds. beginRegister checks the fields locally, locks the form through updateFormState and
 * calls WebRequests.AppRegister. Its callback logs a Registration analytics event with the outcome
 * and, on success, chains into beginLogin with the same credentials, which opens the splash screen
 * once login succeeds. A server failure at either step unlocks the form and shows the server's
 * error in tvError.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.AppRegisterCallback;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

public class RegisterActivity extends BaseLoginActivity {
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);

        ScrollView scrollView = findViewById(R.id.svBaseView);
        // setRegistration is inherited and runs right after the layout is set, before any views
        // here are wired.
        setRegistration();

        final EditText etPassword = findViewById(R.id.etPassword);
        final Button btRegister = findViewById(R.id.btRegister);

        btRegister.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                beginRegister();
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password keyboard goes through the same click handler as the button,
                // so validation and locking still apply. Other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btRegister.performClick();
                    return true;
                }
                return false;
            }
        });

        TextView tvSignUp = findViewById(R.id.tvSignUp);
        tvSignUp.setClickable(true);
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.gotoLoginActivity(RegisterActivity.this);
            }
        });

        String registerText = getString(R.string.register_login);
        SpannableStringBuilder builder = new SpannableStringBuilder(registerText);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.fscLineStar_Link));
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        // "Sign in here." is also 13 characters long, so the spans cover exactly that phrase. When
        // the string resource lacks it, indexOf gives -1 and no styling is added.
        int start = registerText.indexOf("Sign in here.");
        if (start >= 0) {
            builder.setSpan(colorSpan, start, start + 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(boldSpan, start, start + 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        tvSignUp.setText(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void beginRegister() {

        final EditText etEmail = findViewById(R.id.etEmail);
        final EditText etPassword = findViewById(R.id.etPassword);

        final String email = etEmail.getText().toString();
        final String pass = etPassword.getText().toString();

        final Button btRegister = findViewById(R.id.btRegister);

        // A failed check shows a toast and returns before updateFormState, so the form stays
        // editable and nothing is logged.
        if(!UtilityHelper.isEmailValid(email)) {
            Toast.makeText(RegisterActivity.this, "Please enter a valid email.", Toast.LENGTH_LONG).show();
            return;
        }

        if(!UtilityHelper.isPasswordValid(pass)) {
            Toast.makeText(RegisterActivity.this, "Please enter a valid password.", Toast.LENGTH_LONG).show();
            return;
        }

        // Disables the inputs and the button before the request, so a second tap cannot start
        // another registration while this one is pending.
        updateFormState(true, null);

        WebRequests.AppRegister(RegisterActivity.this, email, pass, email, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean success, String error) {
                if(success == false) {
                    Bundle params = new Bundle();
                    params.putString("method", "Email/Error");
                    SharedApp.mFirebaseAnalytics.logEvent("Registration", params);
                    updateFormState(false, error);
                }
                else {
                    Bundle params = new Bundle();
                    params.putString("method", "Email/Successful");
                    // Both outcomes log the same event name and differ only in the method value,
                    // "Email/Error" or "Email/Successful".
                    SharedApp.mFirebaseAnalytics.logEvent("Registration", params);

                    // The form stays locked here; beginLogin's callback either leaves the screen
                    // or unlocks the form with an error.
                    beginLogin(email, pass);
                }
            }
        });

        // Called right after AppRegister returns, outside the callback, so it is logged for every
        // attempt that passes validation, whatever the result.
        LogRegisterEvent("email_pass");
    }

    /**
     * Sets the busy overlay, the enabled state of the three inputs and the error label in one
     * place, so they never disagree. Calling it with false and null gives an editable form with no
     * message.
     */
    private void updateFormState(boolean inProgress, String error) {
        TextView tvError = findViewById(R.id.tvError);
        View progressOverlay = findViewById(R.id.progress_overlay);

        if(inProgress) {
            ViewHelper.animateView(progressOverlay, View.VISIBLE, 0.4f, 200);
        }
        else {
            ViewHelper.animateView(progressOverlay, View.GONE, 0, 200);
        }

        findViewById(R.id.btRegister).setEnabled(!inProgress);
        findViewById(R.id.etPassword).setEnabled(!inProgress);
        findViewById(R.id.etEmail).setEnabled(!inProgress);

        tvError.setText(error);
        // A null or empty error hides the label completely; any text, such as a server message
        // after a failed request, makes it visible.
        if(error == null || error.length() == 0) {
            tvError.setVisibility(View.GONE);
        }
        else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    private void beginLogin(String email, String pass) {
        TextView tvError = findViewById(R.id.tvError);

        final EditText etPassword = findViewById(R.id.etPassword);
        // Hides the keyboard before the login request, since the form stays locked and cannot take
        // input until the callback runs.
        UtilityHelper.HideKeyboard(RegisterActivity.this, etPassword);

        WebRequests.AppLogin(RegisterActivity.this, email, pass, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean success, String error) {
                if (success == false) {
                    updateFormState(false, error);
                } else {
                    NavigationHelper.gotoSplashActivity(RegisterActivity.this);
                }
            }
        });
    }
}
