/*
 * Builds the password step of registration. Both password fields and the error view go to
 * onRegisterConfirm of the callback from the activity-scoped ListViewModel; the page does no
 * comparison of its own.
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
 * Page 3 of the login/register pager: password and confirmation, which complete the registration
 * with the email from page 2. Back returns to the email page.
 */
public class SignUpPwFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signuppw, container, false);
        ListViewModel viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);
        EditText etPassword = v.findViewById(R.id.etPassword);
        EditText etPasswordConfirm = v.findViewById(R.id.etPasswordConfirm);
        TextView tvError = v.findViewById(R.id.tvError);
        Button btRegister = v.findViewById(R.id.btRegister);

        // The callback is fetched on each tap.
        btRegister.setOnClickListener(view -> viewModel.getFragCallback().onRegisterConfirm(etPassword, etPasswordConfirm, tvError));
        // Only the confirmation field, the last one, submits on Done; the first password field has
        // no such listener.
        etPasswordConfirm.setOnEditorActionListener((tv, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btRegister.performClick();
                return true;
            }
            return false;
        });
        // Uses onNavigateSignup rather than onNavigateLogin, unlike the back links of the other
        // pages.
        v.findViewById(R.id.tvBack).setOnClickListener(view -> viewModel.getFragCallback().onNavigateSignup());
        return v;
    }
}
