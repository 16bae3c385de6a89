/*
 * Runs the app's sign-in and sign-up screen as a five-page ViewPager2 that the user cannot swipe.
 * Pages change only through setCurrentItem calls from the RegisterFrags callback, the back button
 * and the launch extras. Each action records the calling fragment's error label in tvActiveError.
 * It then checks the input, shows the progress overlay, calls WebRequests, and on success moves to
 * the splash activity. Email sign-up takes two steps: the email page stores submittedEmail and the
 * password page reads it. Google sign-in gets an ID token through Credential Manager and sends it
 * to the server.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.ListViewModel;
import com.nortaza.dailyfantasyshared.LoginFragment;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PurchaseActivity;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SignInFragment;
import com.nortaza.dailyfantasyshared.SignUpFragment;
import com.nortaza.dailyfantasyshared.SignUpPwFragment;
import com.nortaza.dailyfantasyshared.helpers.ContextHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.AppRegisterCallback;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Target;

public class LoginAndRegisterActivity extends FragmentActivity {
    final Activity thisActivity = this;
    DemoCollectionAdapter demoCollectionAdapter;
    ViewPager2 viewPager;
    FrameLayout flBaseView;
    ImageView ivBackgroundPic;
    private static final int RC_SIGN_IN = 9001;
    /**
     * onActivityResult reacts only to this request code, which hands the result to the Task-based
     * handleSignInResult.
     */
    private static final int GOOGLE_REQUEST_CODE = 100;
    /**
     * Set by signInWithGplus. The Google failure paths reset the overlay and show "Sign in
     * failed." only when this is true.
     */
    private boolean mSignInClicked = false;
    /**
     * Only setRegistration sets this. While it is false, the Google handlers skip every
     * logRegistration call.
     */
    private boolean registration = false;
    /**
     * Error label of the fragment that last started an action. Navigation callbacks hide and clear
     * it, and error display does nothing while it is null.
     */
    TextView tvActiveError;
    private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;
    private ListViewModel viewModel;
    private RegisterFrags mCallback = null;
    private Target mBackgroundTarget = null;
    /**
     * Holds the style resource that onCreate finally applied, not the raw preference value.
     */
    private int lastAccessedTheme = 0;
    /**
     * Both Credential Manager fields are created on the first Google attempt and reused by later
     * attempts.
     */
    private CredentialManager mCredentialManager;
    private GetCredentialRequest mGoogleCredentialRequest;
    private String TAG = "signin";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A base theme is set before super.onCreate. The appearance theme is applied just after it
        // and before setContentView, so the inflated layout uses it.
        int myResId = R.style.CompatTheme;
        setTheme(myResId);
        super.onCreate(savedInstanceState);

        // Preference 0 gives MyAppTheme, 2 follows the system dark mode, and any other value gives
        // MyAppThemeLight. For example, 2 with dark mode on resolves to MyAppTheme.
        myResId = PrefSingleton.getInstance().getAppAppearance();
        if (myResId == 0) {
            myResId = R.style.MyAppTheme;
        } else if (myResId == 2) {
            if (UtilityHelper.isDarkModeEnabled(this)) {
                myResId = R.style.MyAppTheme;
            } else {
                myResId = R.style.MyAppThemeLight;
            }
        } else {
            myResId = R.style.MyAppThemeLight;
        }
        setTheme(myResId);

        lastAccessedTheme = myResId;

        try {
            // Analytics goes into a static on SharedApp because the registration logging in this
            // class reads it from there. setContentView must run before setupViews, which looks
            // views up by id, and setupViews before setupListeners, which uses viewPager. A
            // failure is reported rather than rethrown.
            SharedApp.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            ContextHelper.setCurrentContext(this);
            setContentView(R.layout.activity_loginandregister);
            setupViews();
            setupListeners();

            checkPlayServices();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        try {
            // getInt returns 0 when "login_or_register" is missing, so the page chosen in
            // setupListeners stays. Any positive value opens the sign-up page (2) instead.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                int nToOpen = b.getInt("login_or_register");
                if (nToOpen > 0) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(2, true);
                    }
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Page indices are 0 SignIn, 1 Login, 2 SignUp, 3 SignUpPw, 4 onboarding. Back from 3 goes to
     * 2, from 0 or 2 goes to 1, and only on 1 does it leave the activity. For example, from 3 it
     * takes three presses to exit: 3→2→1→exit.
     */
    @Override
    public void onBackPressed() {
        //if user is on the onboarding page do not go back.
        if(this.viewPager.getCurrentItem() == 4)
        {
            return;
        }
        //on the login page leave, otherwise step back within the pager
        if (this.viewPager != null && this.viewPager.getCurrentItem() != 1) {
            if(this.viewPager.getCurrentItem() == 3)
            {
                this.viewPager.setCurrentItem(2, true);
            }
            else {
                this.viewPager.setCurrentItem(1, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    // pager adapter
    public class DemoCollectionAdapter extends FragmentStateAdapter {
        public DemoCollectionAdapter(FragmentManager fm, Lifecycle lifecycle) {
            super(fm, lifecycle);
        }

        /**
         * The index-to-fragment mapping here must match the page numbers used by every
         * setCurrentItem call in this class.
         */
        @Override
        public Fragment createFragment(int i) {
            Fragment frag;
            switch (i) {
                case 0:
                    frag = new SignInFragment();
                    break;
                case 1:
                    frag = new LoginFragment();
                    break;
                case 2:
                    frag = new SignUpFragment();
                    break;
                case 3:
                    frag = new SignUpPwFragment();
                    break;
                case 4:
                    frag = new MyOnboardingFragment();
                    break;
                default:
                    frag = new LoginFragment();
                    break;
            }
            Bundle args = new Bundle();
            // Our object is just an integer :-P
            args.putInt("object", i + 1);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getItemCount() {
            // The count of 5 covers cases 0–4, so the default branch is not reached.
            return 5;
        }
    }

    private void setupViews() {
        viewPager = (ViewPager2) findViewById(R.id.pager);
        demoCollectionAdapter = new DemoCollectionAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(demoCollectionAdapter);
        // With swiping off, the user cannot skip steps such as reaching the password page without
        // a valid email.
        viewPager.setUserInputEnabled(false);
        flBaseView = (FrameLayout) findViewById(R.id.flBaseView);
        ivBackgroundPic = findViewById(R.id.ivBackgroundPic);
    }

    private void setupListeners() {
        // A tap or focus on the background hides the soft keyboard.
        flBaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilityHelper.hideKeyboard(LoginAndRegisterActivity.this);
            }
        });
        flBaseView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    UtilityHelper.hideKeyboard(LoginAndRegisterActivity.this);
                }
            }
        });
        // One callback object serves all pager fragments. Methods that take a TextView store it
        // first, so later errors from the async requests land on that fragment's label.
        mCallback = new RegisterFrags() {
            @Override
            public void onSignin(EditText etEmail, EditText etPass, TextView anError) {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                tvActiveError = anError;
                beginLogin(etEmail, etPass);
            }

            @Override
            public void onGoogle(TextView anError) {

                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                tvActiveError = anError;
                loginInProgress(true, null);
                signInWithGplus();

            }

            @Override
            public void onNavigateSignin() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                // Hiding and forgetting the old label stops an earlier page's message from
                // reappearing when the user comes back to it.
                if (tvActiveError != null) {
                    tvActiveError.setVisibility(View.INVISIBLE);
                    tvActiveError = null;
                }
                LoginAndRegisterActivity.this.viewPager.setCurrentItem(0, true);
            }

            @Override
            public void onNavigateSignup() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                if (tvActiveError != null) {
                    tvActiveError.setVisibility(View.INVISIBLE);
                    tvActiveError = null;
                }
                // Animation is off only when leaving the onboarding page (4), so the jump from 4
                // to 2 happens at once instead of scrolling past page 3.
                LoginAndRegisterActivity.this.viewPager.setCurrentItem(2, LoginAndRegisterActivity.this.viewPager.getCurrentItem() != 4);
            }

            @Override
            public void onNavigateLogin() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                if (tvActiveError != null) {
                    tvActiveError.setVisibility(View.INVISIBLE);
                    tvActiveError = null;
                }
                LoginAndRegisterActivity.this.viewPager.setCurrentItem(1, true);
            }

            @Override
            public void onForgotPassword() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                NavigationHelper.gotoForgotPasswordActivity(LoginAndRegisterActivity.this);
            }

            @Override
            public void onRegister(EditText etEmail, TextView anError) {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                tvActiveError = anError;
                beginRegisterEmail(etEmail);

            }

            @Override
            public void onRegisterConfirm(EditText etPassword, EditText etPasswordConfirm, TextView anError) {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                tvActiveError = anError;
                beginRegister(etPassword, etPasswordConfirm);
            }

            @Override
            public void onToS() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                NavigationHelper.gotoTermsAndConditionsActivity(thisActivity);
            }

            @Override
            public void onPrivacyPolicy() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(browserIntent);
            }

            @Override
            public void onGuestSignin() {
                VibrationHelper.vibratePhone(LoginAndRegisterActivity.this);
                finish();
            }
        };

        // The callback goes into the activity-scoped ListViewModel instance from
        // ViewModelProvider(this).
        viewModel = new ViewModelProvider(this).get(ListViewModel.class);
        viewModel.setFragCallback(mCallback);

        // The onboarding trigger is turned off as soon as it is used, so only this launch opens
        // page 4. Later launches open the login page (1). Neither jump is animated.
        if (NavigationHelper.onboardTriggerEnabled()) {
            NavigationHelper.setOnboardTriggerDisabled();
            this.viewPager.setCurrentItem(4, false);
        } else {
            this.viewPager.setCurrentItem(1, false);
        }
    }

    private void loadBackgroundImage(int nUrl) {
        try {
            if (ivBackgroundPic == null) {
                ivBackgroundPic = findViewById(R.id.ivBackgroundPic);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Returns true when Play Services is not usable and false when it is available or the check
     * throws. A problem the user can resolve gets the library's dialog; any other problem gets a
     * toast.
     */
    private boolean checkPlayServices() {
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(this);
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(this, result,
                            1000).show();
                } else {
                    String strError = "ERROR: Compatible version of Google Play Services is not available, this app might not function properly.";
                    UtilityHelper.showCustomToast(this, strError);
                }
                return true;
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        return false;
    }

    /**
     * Does nothing when no view with that id exists in the activity's view hierarchy.
     */
    private void EnableControl(int nResId, boolean bEnable) {
        View oView = this.findViewById(nResId);
        if (oView != null) {
            oView.setEnabled(bEnable);
        }
    }

    /**
     * Shows the overlay at full opacity over 2000 ms or hides it, and turns the login controls off
     * while busy and back on afterwards. A null or empty strError hides the error label; any other
     * text shows it.
     */
    protected void loginInProgress(final boolean loginInProgress, String strError) {
        View view = findViewById(R.id.progress_overlay);
        if (loginInProgress) {
            ViewHelper.animateView(view, View.VISIBLE, 1.0f, 2000);
        } else {
            ViewHelper.animateView(view, View.GONE, 0, 2000);
        }

        EnableControl(R.id.btLogin, (loginInProgress == false));
        EnableControl(R.id.etPassword, (loginInProgress == false));
        EnableControl(R.id.etEmail, (loginInProgress == false));
        EnableControl(R.id.btLoginGoogle, (loginInProgress == false));

        if (tvActiveError != null) {
            tvActiveError.setText(strError);
            if (strError != null && strError.length() != 0) {
                tvActiveError.setVisibility(View.VISIBLE);
            } else {
                tvActiveError.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds the text from the first sign-up step, valid or not. beginRegister checks it again
     * before using it.
     */
    String submittedEmail = null;

    /**
     * First sign-up step: the email is stored before it is checked. The pager moves to the
     * password page (3) only when the email passes.
     */
    private void beginRegisterEmail(EditText etEmail) {
        String emailStr = "";
        if (etEmail != null) {
            emailStr = etEmail.getText().toString();
        }

        this.submittedEmail = emailStr;

        if (!UtilityHelper.isEmailValid(emailStr)) {
            handleErrorMessage("Please enter a valid email.");
            return;
        }


        viewPager.setCurrentItem(3, true);

    }

    /**
     * Second sign-up step. The email comes from submittedEmail, not from a field, so
     * beginRegisterEmail must have run first. Checks run in order (email, password, then match),
     * and only the first failure is shown.
     */
    private void beginRegister(EditText etPassword, EditText etPasswordConfirm) {

        String passStrConfirm = "";
        String passStr = "";
        String emailStr = "";
        if (etPasswordConfirm != null) {
            passStrConfirm = etPasswordConfirm.getText().toString();
        }

        if (etPassword != null) {
            passStr = etPassword.getText().toString();
        }
        emailStr = this.submittedEmail;

        if (!UtilityHelper.isEmailValid(emailStr)) {
            handleErrorMessage("Please enter a valid email.");
            return;
        }
        if (!UtilityHelper.isPasswordValid(passStr)) {
            handleErrorMessage("Please enter a valid password.");
            return;
        }
        if(!UtilityHelper.isPasswordMatching(passStr,passStrConfirm)){
            handleErrorMessage("Passwords do to match.");
            return;
        }

        // The registration overlay uses 0.4 opacity and 200 ms, unlike the login overlay.
        updateFormState(true, null);

        // passStr is assigned twice, so it cannot be captured by the anonymous callback. This copy
        // is the one the callback uses.
        String pass = passStr;

        WebRequests.AppRegister(this, submittedEmail, passStr, emailStr, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean isComplete, String strMessage) {



                if (isComplete) {
                    Bundle bundle = new Bundle();
                    bundle.putString("method", "Email/Successful");
                    SharedApp.mFirebaseAnalytics.logEvent("Registration", bundle);
                    // After a successful registration the same credentials go straight into a
                    // login. It checks the input again and switches to the login overlay and
                    // control locking.
                    beginLogin(submittedEmail, pass);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("method", "Email/Error");
                    SharedApp.mFirebaseAnalytics.logEvent("Registration", bundle);
                    updateFormState(false, strMessage);
                }
            }
        });
        // Logged as soon as the request is sent, before the server's answer arrives.
        LogRegisterEvent("email_pass");
    }

    private void beginLogin(String emailStr, String pass, EditText etPassword) {
        UtilityHelper.HideKeyboard(this, etPassword);

        WebRequests.AppLogin(this, emailStr, pass, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean isComplete, String strMessage) {

                if (isComplete) {

                    NavigationHelper.gotoSplashActivity(LoginAndRegisterActivity.this);

                } else {
                    updateFormState(false, strMessage);
                }
            }
        });

    }

    /**
     * Turns the overlay on or off, then passes errorMessage on, so a null message also clears the
     * label.
     */
    private void updateFormState(boolean formProcessing, String errorMessage) {
        View view = findViewById(R.id.progress_overlay);

        if (formProcessing) {
            ViewHelper.animateView(view, View.VISIBLE, .4f, 200);

        } else {
            ViewHelper.animateView(view, View.GONE, 0, 200);
        }

        handleErrorMessage(errorMessage);
    }

    /**
     * Sets the text even when it is empty; visibility alone decides whether the label is seen.
     */
    private void handleErrorMessage(String errorMessage) {
        if (tvActiveError != null) {
            tvActiveError.setText(errorMessage);

            if (errorMessage != null && errorMessage.length() != 0) {
                tvActiveError.setVisibility(View.VISIBLE);
            } else {
                tvActiveError.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Result path for the GoogleSignIn intent. getResult throws ApiException when sign-in did not
     * succeed. The ID token is sent with provider name "Google2".
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String strToken;
            strToken = account.getIdToken();
            UtilityHelper.reportInfo("handleSignInResult");

            WebRequests.LoginViaProvider(this, "Google2", strToken, new AppRegisterCallback() {
                @Override
                public void onRegisterComplete(Boolean isComplete, String strMessage) {
                    if (isComplete) {
                        if (registration) {
                            logRegistration("Google", "Success");
                        }
                        LoginComplete();
                    } else {
                        if (registration) {
                            logRegistration("Google", "Error");
                        }
                        loginInProgress(false, strMessage);
                    }
                }
            });
            // The GoogleLogin flag is written once the request is sent, before the server replies.
            PrefSingleton.getInstance().writePreferenceInt("GoogleLogin", 1);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            if (registration) {
                // Any ApiException, cancellation included, is logged as "Cancel" during
                // registration and reported with its status code.
                logRegistration("Google", "Cancel");
            }
            UtilityHelper.reportError(String.format(
                    "Google Sign In Error: %d, %s", e.getStatusCode(), e.getMessage()));
            if (mSignInClicked) {
                loginInProgress(false, "Sign in failed.");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_REQUEST_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * mSignInClicked is set first so every failure path below resets the overlay. Not filtering by
     * authorized accounts lets any Google account on the device be chosen, and auto-select off
     * means the user always confirms.
     */
    private void signInWithGplus() {
        mSignInClicked = true;

        if (mCredentialManager == null) {
            mCredentialManager = CredentialManager.create(this);
        }

        if (mGoogleCredentialRequest == null) {
            GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .setAutoSelectEnabled(false)
                    .build();


            mGoogleCredentialRequest = new GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build();

        }

        // A null cancellation signal means the request cannot be cancelled from here. The main
        // executor runs both callbacks on the UI thread, where they change views.
        mCredentialManager.getCredentialAsync(
                this,
                mGoogleCredentialRequest,
                null,
                ContextCompat.getMainExecutor(this),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleSignIn(result);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        handleFailure(e);
                    }
                }
        );

    }


    /**
     * Only a CustomCredential of the Google ID token type goes on to the server and returns early.
     * Every other credential type reaches the failure message at the end.
     */
    public void handleSignIn(GetCredentialResponse result) {
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();

        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
        } else if (credential instanceof CustomCredential) {
            CustomCredential customCredential = (CustomCredential) credential;
            if (customCredential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
                GoogleIdTokenCredential googleIdToken = GoogleIdTokenCredential.createFrom(customCredential.getData());
                handleSignInResult(googleIdToken);
                return;

            } else {
                // Catch any unrecognized credential type here.
                Log.e(TAG, "Unexpected type of credential");
            }
        } else {
            // Catch any unrecognized credential type here.
            Log.e(TAG, "Unexpected type of credential");
        }
        if (mSignInClicked) {
            loginInProgress(false, "Sign in failed.");
        }
    }

    /**
     * Also runs when the user dismisses the picker, since Credential Manager reports a cancel as a
     * GetCredentialException.
     */
    public void handleFailure(GetCredentialException e) {
        // Handle failure
        Log.e(TAG, "Failed to get credential", e);

        UtilityHelper.reportError(String.format(
                "Google Sign In Error: %s", e.getMessage()));
        if (mSignInClicked) {
            loginInProgress(false, "Sign in failed.");
        }
    }

    /**
     * Same server exchange as the Task-based overload, but any exception is caught. During
     * registration it is logged as "Cancel", and the overlay is reset if sign-in was started.
     */
    private void handleSignInResult(GoogleIdTokenCredential googleIdToken) {
        try {
            String strToken;
            strToken = googleIdToken.getIdToken();
            UtilityHelper.reportInfo("handleSignInResult");

            WebRequests.LoginViaProvider(this, "Google2", strToken, new AppRegisterCallback() {
                @Override
                public void onRegisterComplete(Boolean isComplete, String strMessage) {
                    if (isComplete) {
                        if (registration) {
                            logRegistration("Google", "Success");
                        }
                        LoginComplete();
                    } else {
                        if (registration) {
                            logRegistration("Google", "Error");
                        }
                        loginInProgress(false, strMessage);
                    }
                }
            });
            PrefSingleton.getInstance().writePreferenceInt("GoogleLogin", 1);
        } catch (Exception e) {
            if (registration) {
                logRegistration("Google", "Cancel");
            }
            if (mSignInClicked) {
                loginInProgress(false, "Sign in failed.");
            }
        }
    }

    /**
     * Every path ends at the splash activity. For a profile that is not subscribed,
     * PurchaseActivity.fOpenNeeded is set first; a null profile skips that flag.
     */
    protected void LoginComplete() {
        NorbeVikUserProfileJson player = PlayerDatabase.getInstance().getUserProfile();
        if (player != null) {
            if (!player.isSubscribed()) {
                PurchaseActivity.fOpenNeeded = true;
                NavigationHelper.gotoSplashActivity(this);
                return;
            }
        }
        NavigationHelper.gotoSplashActivity(this);
    }

    protected void setRegistration() {
        registration = true;
    }

    /**
     * The event name depends on the site id, and ids other than 1, 2 or 4 log nothing. For
     * example, site 2 with ("Google", "Error") logs FD_Registration with method "Google/Error".
     */
    private void logRegistration(String method, String success) {
        Bundle bundle = new Bundle();

        int nSite = AppSpecificBase.getInstance().getSalarySiteId();

        switch (nSite) {
            case 1: {
                bundle.putString("method", method + "/" + success);
                SharedApp.mFirebaseAnalytics.logEvent("DK_Registration", bundle);
                break;
            }
            case 2: {
                bundle.putString("method", method + "/" + success);
                SharedApp.mFirebaseAnalytics.logEvent("FD_Registration", bundle);
                break;
            }
            case 4: {
                bundle.putString("method", method + "/" + success);
                SharedApp.mFirebaseAnalytics.logEvent("Y_Registration", bundle);
                break;
            }
        }

    }

    /**
     * Logs Firebase's standard sign_up event using its own FirebaseAnalytics instance. Failures
     * are printed, not reported.
     */
    protected void LogRegisterEvent(String method) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.METHOD, method);
            mFirebaseAnalytics.logEvent("sign_up", params);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Unlike the registration steps, validation errors here appear as a Toast rather than on the
     * error label. On success the email is saved under USER_EMAIL before LoginComplete.
     */
    private void beginLogin(String emailStr, String passStr) {
        if (!UtilityHelper.isEmailValid(emailStr)) {
            Toast.makeText(this, "Please enter a valid email.", Toast.LENGTH_LONG).show();
            return;
        }
        if (!UtilityHelper.isPasswordValid(passStr)) {
            Toast.makeText(this, "Please enter a valid password.", Toast.LENGTH_LONG).show();
            return;
        }

        loginInProgress(true, null);

        WebRequests.AppLogin(this, emailStr, passStr, new AppRegisterCallback() {
            @Override
            public void onRegisterComplete(Boolean isComplete, String strMessage) {
                if (isComplete) {
                    //login success, save email and proceed
                    PrefSingleton.getInstance().writePreference("USER_EMAIL", emailStr);
                    LoginComplete();
                } else {
                    loginInProgress(false, strMessage);
                }
            }
        });
    }

    /**
     * A missing field counts as an empty string. The keyboard is hidden after beginLogin returns,
     * whether the input passed or not.
     */
    private void beginLogin(EditText etEm, EditText etPass) {
        String emailStr = "";
        String passStr = "";
        if (etEm != null) {
            emailStr = etEm.getText().toString();
        }

        if (etPass != null) {
            passStr = etPass.getText().toString();
        }
        beginLogin(emailStr, passStr);
        UtilityHelper.HideKeyboard(this, etPass);
    }

    /**
     * Contract between the pager fragments and this activity. Each TextView argument becomes
     * tvActiveError before the action runs.
     */
    public interface RegisterFrags {
        void onSignin(EditText etEm, EditText etPass, TextView anError);

        void onGoogle(TextView anError);

        void onNavigateSignin();

        void onNavigateSignup();

        void onNavigateLogin();

        void onForgotPassword();

        void onRegister(EditText etEmail, TextView anError);

        void onRegisterConfirm(EditText etPassword, EditText etPasswordConfirm, TextView anError);

        void onToS();

        void onPrivacyPolicy();

        void onGuestSignin();
    }
}
