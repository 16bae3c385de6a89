/*
 * Builds the sign-in screen and runs an email/password login. onCreateActivity prefills the email
 * from the stored USER_EMAIL preference, wires the login button, the password field's Done key and
 * the links to the forgot-password and sign-up screens, and styles the sign-up prompt. beginLogin
 * checks both fields locally, then passes the credentials to WebRequests.AppLogin and acts on its
 * callback, saving the email only after a successful login.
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

import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.AppRegisterCallback;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

public class LoginActivity extends BaseLoginActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        ScrollView scrollView = findViewById(R.id.svBaseView);
        Button btLogin = findViewById(R.id.btLogin);
        EditText etPassword = findViewById(R.id.etPassword);
        TextView tvForgotPassword = findViewById(R.id.tvForgotPassword);
        TextView tvSignUp = findViewById(R.id.tvSignUp);
        EditText etEmail = findViewById(R.id.etEmail);
        // Falls back to an empty string when no email has been saved yet, for example on first
        // launch.
        etEmail.setText(PrefSingleton.getInstance().getPreference("USER_EMAIL", ""));

        btLogin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                beginLogin();
            }
        });

        tvForgotPassword.setClickable(true);
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.gotoForgotPasswordActivity(LoginActivity.this);
            }
        });

        tvSignUp.setClickable(true);
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the email box at click time, not when the listener is set, so the
                // registration screen receives whatever is typed at that moment.
                NavigationHelper.gotoRegisterActivity(LoginActivity.this, etEmail.getText().toString());
            }
        });

        String loginText = getString(R.string.login_register);
        SpannableStringBuilder builder = new SpannableStringBuilder(loginText);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.fscLineStar_Link));
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        // Only the phrase "Sign up here." is coloured and bolded, and 13 is its length in
        // characters. For "No account? Sign up here.", start is 12 and both spans cover 12 to 25.
        // If the string resource lacks the phrase, indexOf returns -1 and the text stays plain.
        int start = loginText.indexOf("Sign up here.");
        if (start >= 0) {
            builder.setSpan(colorSpan, start, start + 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(boldSpan, start, start + 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        tvSignUp.setText(builder);

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Sends Done through the button's listener, so the keyboard path gets the same
                    // validation as a tap. Returning true consumes the action; other IME actions
                    // return false and keep their default handling.
                    btLogin.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void beginLogin() {
        EditText etEmail = findViewById(R.id.etEmail);
        EditText etPassword = findViewById(R.id.etPassword);
        final String email = etEmail.getText().toString();
        final String password = etPassword.getText().toString();
        TextView tvError = findViewById(R.id.tvError);

        // Stops at the first failing field and shows a single toast; no request is made and the
        // form state is left as it was.
        if(!UtilityHelper.isEmailValid(email)) {
            Toast.makeText(LoginActivity.this, "Please enter a valid email.", Toast.LENGTH_LONG).show();
            return;
        }

        if(!UtilityHelper.isPasswordValid(password)) {
            Toast.makeText(LoginActivity.this, "Please enter a valid password.", Toast.LENGTH_LONG).show();
            return;
        }

        UtilityHelper.HideKeyboard(LoginActivity.this, etPassword);
        // The inherited loginInProgress puts the screen into its busy state before the request,
        // and the callback reverses it with the server's error on failure.
        loginInProgress(true, null);
        WebRequests.AppLogin(LoginActivity.this, email, password, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean success, String error) {
                if(success == false) {
                    loginInProgress(false, error);
                }
                else {
                    // The email is stored only here, so an address that fails login never becomes
                    // the next prefill.
                    PrefSingleton.getInstance().writePreference("USER_EMAIL", email);
                    LoginComplete();
                }
            }
        });
    }
}
