/*
 * Builds the registration email page. Register, sign-in, back, terms and privacy each call the
 * matching method of the callback from the activity-scoped ListViewModel, which is fetched at
 * click time.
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
 * Page 2 of the login/register pager: the email step of registration.
 */
public class SignUpFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup, container, false);
        ListViewModel viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);
        EditText etEmail = v.findViewById(R.id.etEmail);
        TextView tvError = v.findViewById(R.id.tvError);
        Button btRegister = v.findViewById(R.id.btRegister);

        // Only the email field and the error view are passed; the password is entered on the
        // following page.
        btRegister.setOnClickListener(view -> viewModel.getFragCallback().onRegister(etEmail, tvError));
        etEmail.setOnEditorActionListener((tv, actionId, event) -> {
            // Done on the email field acts as a tap on the register button. Any other action
            // returns false and is left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btRegister.performClick();
                return true;
            }
            return false;
        });
        v.findViewById(R.id.tvSignIn).setOnClickListener(view -> viewModel.getFragCallback().onNavigateSignin());
        // Back leads to the login page, while the sign-in link opens the email sign-in page.
        v.findViewById(R.id.tvBack).setOnClickListener(view -> viewModel.getFragCallback().onNavigateLogin());
        v.findViewById(R.id.tvTerms).setOnClickListener(view -> viewModel.getFragCallback().onToS());
        v.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(view -> viewModel.getFragCallback().onPrivacyPolicy());
        return v;
    }
}
