/*
 * Lets a signed-in user change their password and then signs them in again with the new one. The
 * button and the new-password field's Done key both lead to beginChangePassword. That method
 * checks both fields locally, locks the form through updateFormState and sends the change request.
 * On success, beginLogin logs in with the stored email and the new password and routes to the
 * splash screen. A server failure from either request unlocks the form and shows the returned
 * message.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.AppRegisterCallback;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

public class ChangePasswordActivity extends CustomChildActivity {
    /**
     * Set when the options menu is created and null until then.
     */
    private Menu mMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        Toolbar materialToolbar = findViewById(R.id.myMaterialToolbar);
        setSupportActionBar(materialToolbar);
        // getSupportActionBar can return null, so the up-arrow and title setup is skipped when no
        // bar is attached instead of throwing.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setTitle("");
        }
        BottomDrawerHelper.hideTopUI(this);

        EditText etCurrentPassword = findViewById(R.id.etCurrentPassword);
        EditText etNewPassword = findViewById(R.id.etNewPassword);
        Button btUpdatePassword = findViewById(R.id.btUpdatePassword);

        btUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginChangePassword();
            }
        });

        // Done on the current-password field only moves focus to the next field. Returning true
        // consumes the action, and other actions fall through to default handling.
        etCurrentPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etNewPassword.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Done on the last field submits through the button, so keyboard and tap share the same
        // validation in beginChangePassword.
        etNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btUpdatePassword.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_app_bar, menu);
        mMenu = menu;

        // The shared top app bar menu carries search and overflow items that have no use on this
        // screen, so both are hidden right after inflation.
        mMenu.findItem(R.id.action_search).setVisible(false);
        mMenu.findItem(R.id.action_more).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and super still runs for every item,
        // including home.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the form in or out of its busy state. While loading, the progress overlay fades in to
     * 0.4 alpha, the button and both fields are disabled and the button text turns grey. The error
     * label is shown only for a non-empty message, so null or "" hides it.
     */
    private void updateFormState(boolean loading, String errorMessage) {
        TextView tvError = findViewById(R.id.tvError);
        View viewProgress = findViewById(R.id.progress_overlay);
        if (loading) {
            ViewHelper.animateView(viewProgress, View.VISIBLE, 0.4f, 200);
        } else {
            ViewHelper.animateView(viewProgress, View.GONE, 0, 200);
        }

        TextView btnRegister = findViewById(R.id.btUpdatePassword);
        Resources res =getResources();
        btnRegister.setEnabled(!loading);
        btnRegister.setTextColor((!loading) ? res.getColor(UtilityHelper.getColor1ResourceId(this)) : res.getColor(R.color.fscLineStar_gray2));
        findViewById(R.id.etCurrentPassword).setEnabled(!loading);
        findViewById(R.id.etNewPassword).setEnabled(!loading);
        tvError.setText(errorMessage);
        if((errorMessage == null) || (errorMessage.length() == 0)) {
            tvError.setVisibility(View.GONE);
        } else  {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads both fields and the email saved under USER_EMAIL, which is empty if none was stored.
     * The current password is checked before the new one, so only the first bad field gets a
     * toast, and nothing is sent while either is invalid.
     */
    private void beginChangePassword() {
        EditText etCurrentPassword = findViewById(R.id.etCurrentPassword);
        EditText etNewPassword = findViewById(R.id.etNewPassword);
        String currentPassword = etCurrentPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String email = PrefSingleton.getInstance().getPreference("USER_EMAIL", "");

        if(!UtilityHelper.isPasswordValid(currentPassword)) {
            Toast.makeText(this, "Please enter a valid 'Current' password.", Toast.LENGTH_LONG).show();
            return;
        } else if(!UtilityHelper.isPasswordValid(newPassword)) {
            Toast.makeText(this, "Please enter a valid 'New' password.", Toast.LENGTH_LONG).show();
            return;
        }

        // Locking before the request stops a second tap from sending a duplicate change while the
        // first is pending.
        updateFormState(true, null);
        WebRequests.ChangePassword(this, email,currentPassword, newPassword, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean success, String errorMessage) {
                if(success) {
                    Toast.makeText(ChangePasswordActivity.this, "Password has been updated.", Toast.LENGTH_LONG).show();
                    // The form stays locked after a successful change. It is unlocked only if the
                    // follow-up login fails, because a successful login leaves this screen.
                    beginLogin(email, newPassword);
                } else {
                    updateFormState(false, errorMessage);
                }
            }
        });
    }

    /**
     * Hides the keyboard, then signs in with the email and the password just set. Success routes
     * to the splash activity. Failure unlocks the form with the server's message and leaves the
     * new password in the field for another try.
     */
    private void beginLogin(String email, String password) {
        TextView tvError = findViewById(R.id.tvError);
        EditText etNewPassword = findViewById(R.id.etNewPassword);

        UtilityHelper.HideKeyboard(ChangePasswordActivity.this, etNewPassword);

        WebRequests.AppLogin(ChangePasswordActivity.this, email, password, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean success, String errorMessage) {
                if(success) {
                    NavigationHelper.gotoSplashActivity(ChangePasswordActivity.this);
                } else {
                    updateFormState(false, errorMessage);
                }
            }
        });
    }
}
