/*
 * Builds the sign-in page and hands each action to the fragment callback held by the
 * activity-scoped ListViewModel. The page itself only reads the stored email and forwards the
 * fields and the error view; it performs no checks of its own.
 */
package com.nortaza.dailyfantasyshared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Page 0 of the login/register pager: email and password sign-in. The email is prefilled with the
 * last address that logged in.
 */
public class SignInFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signin, container, false);
        // Scoped to the activity, so every pager page gets the same instance. getFragCallback is
        // read on each click, not here.
        ListViewModel viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);
        EditText etEmail = v.findViewById(R.id.etEmail);
        EditText etPassword = v.findViewById(R.id.etPassword);
        TextView tvError = v.findViewById(R.id.tvError);
        Button btLogin = v.findViewById(R.id.btLogin);
        // Empty when no email has been stored.
        etEmail.setText(PrefSingleton.getInstance().getPreference("USER_EMAIL", ""));

        btLogin.setOnClickListener(view -> viewModel.getFragCallback().onSignin(etEmail, etPassword, tvError));
        etPassword.setOnEditorActionListener((tv, actionId, event) -> {
            // Done on the password field runs the same path as the button. Any other action
            // returns false and keeps the keyboard's default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btLogin.performClick();
                return true;
            }
            return false;
        });
        v.findViewById(R.id.btLoginGoogle).setOnClickListener(view -> viewModel.getFragCallback().onGoogle(tvError));
        v.findViewById(R.id.tvForgotPassword).setOnClickListener(view -> viewModel.getFragCallback().onForgotPassword());
        v.findViewById(R.id.tvSignUp).setOnClickListener(view -> viewModel.getFragCallback().onNavigateSignup());
        v.findViewById(R.id.tvBack).setOnClickListener(view -> viewModel.getFragCallback().onNavigateLogin());
        return v;
    }
}
