package com.nortaza.dailyfantasyshared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Page 1 of the login/register pager, the default: Google, email sign-in, sign-up, guest and the
 * legal links.
 */
public class LoginFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        ListViewModel viewModel = new ViewModelProvider(requireActivity()).get(ListViewModel.class);
        TextView tvError = v.findViewById(R.id.tvError);

        v.findViewById(R.id.btLoginGoogle).setOnClickListener(view -> viewModel.getFragCallback().onGoogle(tvError));
        v.findViewById(R.id.btSignIn).setOnClickListener(view -> viewModel.getFragCallback().onNavigateSignin());
        v.findViewById(R.id.btSignUp).setOnClickListener(view -> viewModel.getFragCallback().onNavigateSignup());
        v.findViewById(R.id.tvGuest).setOnClickListener(view -> viewModel.getFragCallback().onGuestSignin());
        v.findViewById(R.id.tvTerms).setOnClickListener(view -> viewModel.getFragCallback().onToS());
        v.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(view -> viewModel.getFragCallback().onPrivacyPolicy());
        return v;
    }
}
