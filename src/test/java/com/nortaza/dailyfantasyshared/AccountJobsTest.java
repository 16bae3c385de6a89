package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.nortaza.dailyfantasyshared.activities.ChangePasswordActivity;
import com.nortaza.dailyfantasyshared.activities.LoginActivity;
import com.nortaza.dailyfantasyshared.activities.LoginAndRegisterActivity;
import com.nortaza.dailyfantasyshared.activities.LoginOrRegisterActivity;
import com.nortaza.dailyfantasyshared.activities.RegisterActivity;
import com.nortaza.dailyfantasyshared.activities.SettingsActivity;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Subscriptions;
import host.ShadowCredentialManager;

/**
 * Sign-in, account, settings and subscription jobs, reached from the app's screens against the backend stand-in and the
 * host's stand-ins for Google sign-in and Firebase Cloud Messaging.
 */
public class AccountJobsTest extends AppTestBase {
    private static final String PW = "secret123";
    private static int sAccounts;

    // A1: the welcome pager has no caller in the app; its buttons lead to the one-page screens and the terms.
    @Test
    public void welcomeScreenLeadsToRegisterSignInAndTerms() {
        LoginOrRegisterActivity welcome = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        waitFor(() -> texts(welcome.findViewById(R.id.helpPager)).stream().anyMatch(t -> t.startsWith("Play smarter on")));
        // The page's text is centred across the page.
        assertEquals(welcome.findViewById(R.id.helpPager).getWidth(), welcome.findViewById(R.id.tvMain).getWidth());
        welcome.findViewById(R.id.btRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), next(welcome).getComponent().getClassName());
        welcome.findViewById(R.id.btSignIn).performClick();
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
        welcome.findViewById(R.id.tvTerms).performClick();
        assertEquals(welcome.getString(R.string.terms_of_use_url), next(welcome).getStringExtra(WebActivity.fUrlExtra));
    }

    // A3/A5 on the one-page screens (BaseLoginActivity): register signs in at once; a wrong password shows the error.
    @Test
    public void onePageRegisterAndLoginScreens() {
        String email = newEmail();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etEmail, email);
        type(register, R.id.etPassword, PW);
        register.findViewById(R.id.btRegister).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), next(register).getComponent().getClassName());
        assertEquals(email, PlayerDatabase.getInstance().getUserProfile().mEmail);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "wrong-password");
        login.findViewById(R.id.btLogin).performClick();
        waitFor(() -> login.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals("Incorrect email or password.", text(login, R.id.tvError));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    // A2: the first visit of the sign-in screen shows the feature tour; Skip leads to sign-up; later visits open on login.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onboardingShowsOnceAndLeadsToSignUp() {
        MainActivity main = startMain();
        LoginAndRegisterActivity first = (LoginAndRegisterActivity) open(drawer(main, NavigationItem.NavigationItemEnum.SignIn));
        View tour = page(first, 4);
        waitFor(() -> texts(tour).contains("DFS & Props & Sports Betting"));
        // the title shows whole within the phone's width
        TextView title = tour.findViewById(R.id.title);
        waitFor(title::isShown);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        assertTrue(at[0] >= 0 && at[0] + title.getWidth() <= tour.getWidth() && title.getHeight() >= title.getLayout().getHeight());
        tour.findViewById(R.id.llSkipToRegister).performClick();
        assertNotNull(page(first, 2).findViewById(R.id.btRegister));

        LoginAndRegisterActivity second = (LoginAndRegisterActivity) open(drawer(main, NavigationItem.NavigationItemEnum.SignIn));
        assertNotNull(page(second, 1).findViewById(R.id.btSignIn));
    }

    // A3: email sign-in; a wrong password shows the server's error, the right one opens the app as that user.
    @Test
    public void signInWithEmail() {
        PurchaseActivity.fOpenNeeded = false;
        String email = newAccount();
        LoginAndRegisterActivity login = loginScreen(startMain());
        page(login, 1).findViewById(R.id.btSignIn).performClick();
        View signIn = page(login, 0);
        type(signIn, R.id.etEmail, email);
        type(signIn, R.id.etPassword, "wrong-password");
        signIn.findViewById(R.id.btLogin).performClick();
        waitFor(() -> signIn.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals("Incorrect email or password.", text(signIn, R.id.tvError));
        assertFalse(WebRequests.getIsLoggedIn());

        type(signIn, R.id.etPassword, PW);
        signIn.findViewById(R.id.btLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(email, PlayerDatabase.getInstance().getUserProfile().mEmail);
        assertEquals(email, PrefSingleton.getInstance().getPreference("USER_EMAIL", ""));
        // A non-member's login ends on the purchase screen, once the splash has opened the app.
        SplashActivity splash = (SplashActivity) open(next(login));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) open(next(splash));
        assertEquals(PurchaseActivity.class.getName(), next(main).getComponent().getClassName());
    }

    // A4: the Google button gets the device's Google account's ID token from the Credential Manager, with which the
    // server signs the user in; the logout then clears the Google sign-in state first.
    @Test
    public void signInAndOutWithGoogle() {
        LoginAndRegisterActivity login = loginScreen(startMain());
        page(login, 1).findViewById(R.id.btLoginGoogle).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("Google-" + ShadowCredentialManager.EMAIL, PlayerDatabase.getInstance().getUserProfile().mEmail);
        assertEquals(1, PrefSingleton.getInstance().getPreferenceInt("GoogleLogin", 0));

        SettingsActivity settings = settings(startMain());
        settings.findViewById(R.id.btLogout).performClick();
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        waitFor(() -> !WebRequests.getIsLoggedIn());
        assertEquals(0, PrefSingleton.getInstance().getPreferenceInt("GoogleLogin", 1));
    }

    // A5: two-step registration; mismatched passwords are refused, then the new account is signed in.
    @Test
    public void registerWithEmailThenPassword() {
        String email = newEmail();
        LoginAndRegisterActivity login = loginScreen(startMain());
        page(login, 1).findViewById(R.id.btSignUp).performClick();
        View signUp = page(login, 2);
        type(signUp, R.id.etEmail, email);
        signUp.findViewById(R.id.btRegister).performClick();
        View password = page(login, 3);
        type(password, R.id.etPassword, PW);
        type(password, R.id.etPasswordConfirm, PW + "x");
        password.findViewById(R.id.btRegister).performClick();
        assertEquals("Passwords do to match.", text(password, R.id.tvError));

        type(password, R.id.etPasswordConfirm, PW);
        password.findViewById(R.id.btRegister).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(email, PlayerDatabase.getInstance().getUserProfile().mEmail);
    }

    // A6
    @Test
    public void continueAsGuestClosesTheSignInScreen() {
        LoginAndRegisterActivity login = loginScreen(startMain());
        page(login, 1).findViewById(R.id.tvGuest).performClick();
        assertTrue(login.isFinishing());
        assertFalse(WebRequests.getIsLoggedIn());
    }

    // A7
    @Test
    public void forgotPasswordOpensTheRecoveryPage() {
        LoginAndRegisterActivity login = loginScreen(startMain());
        page(login, 1).findViewById(R.id.btSignIn).performClick();
        page(login, 0).findViewById(R.id.tvForgotPassword).performClick();
        Intent web = next(login);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebRequests.getBaseUrl(login) + "forgotpassword", web.getStringExtra(WebActivity.fUrlExtra));
        assertTrue(servesPage(web.getStringExtra(WebActivity.fUrlExtra)));
    }

    // A8
    @Test
    public void termsAndPrivacyOpenTheLegalPages() {
        LoginAndRegisterActivity login = loginScreen(startMain());
        View welcome = page(login, 1);
        welcome.findViewById(R.id.tvTerms).performClick();
        assertEquals(login.getString(R.string.terms_of_use_url), next(login).getStringExtra(WebActivity.fUrlExtra));
        welcome.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent browser = next(login);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(login.getString(R.string.privacy_policy_url), browser.getDataString());
        assertTrue(servesPage(login.getString(R.string.terms_of_use_url)) && servesPage(browser.getDataString()));
    }

    // A9: a wrong current password shows the error; the right one changes it on the server and signs in again.
    @Test
    public void changePassword() {
        String email = signIn(0);
        SettingsActivity settings = settings(startMain());
        settings.findViewById(R.id.btChangePassword).performClick();
        backCloses(open(next(settings)));
        settings.findViewById(R.id.btChangePassword).performClick();
        ChangePasswordActivity change = (ChangePasswordActivity) open(next(settings));
        type(change, R.id.etCurrentPassword, "wrong-password");
        type(change, R.id.etNewPassword, "newsecret1");
        change.findViewById(R.id.btUpdatePassword).performClick();
        waitFor(() -> change.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals("The current password is incorrect.", text(change, R.id.tvError));

        type(change, R.id.etCurrentPassword, PW);
        change.findViewById(R.id.btUpdatePassword).performClick();
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), next(change).getComponent().getClassName());
        assertTrue(login(email, "newsecret1"));
        assertFalse(login(email, PW));
    }

    // A10: the confirmed logout ends the session on the server and restarts the app as a guest.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words measured as drawn
    public void logout() {
        signIn(0);
        MainActivity main = startMain();
        SettingsActivity settings = settings(main);
        settings.findViewById(R.id.btLogout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(dialog).getMessage().toString());
        waitFor(() -> dialog.getWindow().getDecorView().getWidth() > 0);
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) assertTrue(wordContrast(dialog.getButton(button)) >= 4.5);
        confirm(dialog);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), next(settings).getComponent().getClassName());
        assertFalse(WebRequests.getIsLoggedIn());
    }

    // A11
    @Test
    public void deleteAccountOpensTheDeletionForm() {
        signIn(0);
        SettingsActivity settings = settings(startMain());
        settings.findViewById(R.id.btDeleteAccount).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.warning_delete_account), shadowOf(dialog).getMessage().toString());
        confirm(dialog);
        assertEquals(WebRequests.getBaseUrl(settings) + "deleteaccount", next(settings).getStringExtra(WebActivity.fUrlExtra));
        assertTrue(servesPage(WebRequests.getBaseUrl(settings) + "deleteaccount"));
    }

    // A12: a guest (an unregistered user's profile) sees the free sign-up banner, which opens the sign-up page.
    @Test
    public void guestBannerOpensSignUp() {
        MainActivity main = startMain();
        assertEquals("Sign up for Free", text(main, R.id.tvBottomBannerText));
        main.findViewById(R.id.llBottomBanner).performClick();
        assertNotNull(page((LoginAndRegisterActivity) open(next(main)), 2).findViewById(R.id.btRegister));
    }

    // A13: a guest's settings show the unregistered profile, without a subscription, rather than an error.
    @Test
    public void guestSettingsShowTheProfile() {
        SettingsActivity settings = (SettingsActivity) open(drawer(startMain(), NavigationItem.NavigationItemEnum.Settings));
        assertNull(find(settings.findViewById(R.id.tableMain), "ERROR: Unable to retrieve User Profile"));
        assertEquals("Inactive", text(settings, R.id.tvSubscription));
        backCloses(settings);
    }

    // B1: the account and its subscription as the server has them; the display toggles change and keep their setting.
    @Test
    public void settingsShowTheAccountAndChangeDisplayPreferences() {
        String email = signIn(1);
        SettingsActivity settings = settings(startMain());
        assertEquals(email, text(settings, R.id.tvEmail));
        assertEquals("Active - Android", text(settings, R.id.tvSubscription));
        assertTrue(text(settings, R.id.tvSubscriptionExpiration), text(settings, R.id.tvSubscriptionExpiration)
                .matches("Renews @ \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M\\n.+"));

        settings.findViewById(R.id.tvToggleCloseItem).performClick();
        // The buttons' text reads on their dark blue (colorOnPrimary).
        assertEquals(settings.getColor(R.color.dark_color1), ((TextView) settings.findViewById(R.id.btLogout)).getCurrentTextColor());
        assertEquals("Single Expanded Player", text(settings, R.id.tvToggleCloseItem));
        assertEquals(1, PrefSingleton.getInstance().getToggleExpandSetting());
        settings.findViewById(R.id.tvToggleToastNotifications).performClick();
        assertEquals("Hide Projection Changes", text(settings, R.id.tvToggleToastNotifications));
        assertEquals("Use Advanced Charts", text(settings, R.id.tvToggleChartView));
        settings.findViewById(R.id.tvToggleChartView).performClick();
        assertEquals("Use Legacy Charts", text(settings, R.id.tvToggleChartView));
        assertEquals(1, PrefSingleton.getInstance().getChartViewSetting());
        assertEquals("Dark >", text(settings, R.id.tvAppearance));
        settings.findViewById(R.id.tvAppearance).performClick();
        assertEquals(1, PrefSingleton.getInstance().getAppAppearance());
    }

    // B1: Light in Settings' Appearance shows when the app is opened again from the launcher: the top bar's title reads
    // on the bar. (Each test starts with fresh preferences, so the dark theme comes back for the next one.)
    @Test
    public void lightAppearanceShowsAReadableTopBar() {
        SettingsActivity settings = (SettingsActivity) open(drawer(startMain(), NavigationItem.NavigationItemEnum.Settings));
        waitFor(() -> text(settings, R.id.tvAppearance).equals("Dark >"));
        settings.findViewById(R.id.tvAppearance).performClick();
        assertEquals(1, PrefSingleton.getInstance().getAppAppearance());

        Context context = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        TextView title = open(next(splash)).findViewById(R.id.custom_action_bar_title);
        View bar = title;
        while (!(bar.getBackground() instanceof ColorDrawable)) bar = (View) bar.getParent();
        int behind = ((ColorDrawable) bar.getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), behind) >= 4.5);
        // the light theme's white bar, not the dark theme's
        assertEquals(context.getColor(R.color.light_primary2), behind);
    }

    // B2: the notification section lists the topics; the bells change the server flag and the messaging topics, and
    // with notifications off in the system it links to the system's notification settings.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the bells' words measured as drawn
    public void notificationPreferences() {
        signIn(0);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = startMain();
        SettingsActivity settings = settings(main);
        settings.findViewById(R.id.tvShowNotifications).performClick();
        View table = settings.findViewById(R.id.tableMain);
        waitFor(() -> find(table, "All Saved Lineups") != null);

        // Its bell shows its state's word (a placeholder wider than high), which the tap changes.
        View saved = (View) find(table, "All Saved Lineups").getParent().getParent();
        ImageView bell = saved.findViewWithTag(100);
        int word = bell.getDrawable().getIntrinsicWidth();
        assertTrue(bell.isShown() && word > bell.getDrawable().getIntrinsicHeight());
        saved.performClick();
        assertTrue(bell.getDrawable().getIntrinsicWidth() != word);
        // The first sport row under PROJECTION UPDATES is NFL (sport 1).
        View nfl = (View) find(table, "NFL").getParent().getParent();
        nfl.performClick();
        waitFor(() -> FirebaseMessaging.getInstance().getTopics().contains("bigprojchange_1"));
        nfl.performClick();
        waitFor(() -> !FirebaseMessaging.getInstance().getTopics().contains("bigprojchange_1"));
        boolean[] disabled = {false};
        waitFor(() -> {
            WebRequests.GetUserProfile(settings, callback(p -> disabled[0] = p.getSettings().getDisabledNotifyOnLineupChange()));
            return disabled[0];
        });

        ((View) find(table, "Click HERE to enable.").getParent()).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next(settings).getAction());

        // In the light theme a row's label and its bell's word, On and Off, read 4.5:1 or more on the white screen.
        SettingsActivity light = settings(openInLight(main));
        light.findViewById(R.id.tvShowNotifications).performClick();
        waitFor(() -> find(light.findViewById(R.id.tableMain), "All Saved Lineups") != null);
        TextView label = (TextView) find(light.findViewById(R.id.tableMain), "All Saved Lineups");
        assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), context.getColor(R.color.light_primary2)) >= 4.5);
        View row = (View) label.getParent().getParent();
        for (int i = 0; i < 2; i++) {
            assertTrue(wordContrast(row.findViewWithTag(100)) >= 4.5);
            row.performClick();
        }
    }

    // C1: the upgrade banner (a premium gate) opens the purchase screen, which lists the plans; with no store here the
    // billing client's error path runs, no plan can be bought and the account stays unpaid.
    @Test
    public void purchaseScreenFromAPremiumGateEndsUnpaid() {
        signIn(0);
        MainActivity main = startMain();
        View banner = main.findViewById(R.id.llBottomBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Upgrade to LineStar Premium", text(main, R.id.tvBottomBannerText));
        banner.performClick();
        Intent intent = next(main);
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        PurchaseActivity purchase = (PurchaseActivity) open(intent);
        List<String> shown = texts(purchase.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Weekly", "Monthly", "Annual")));
        waitFor(() -> !text(purchase, R.id.tvStatus).startsWith("Contacting"));
        assertTrue(text(purchase, R.id.tvStatus), text(purchase, R.id.tvStatus).startsWith("Google Play billing is not available"));
        assertFalse(purchase.findViewById(R.id.btBuyMonthly).isEnabled());
        // What a Subscribe button runs ends at the code's own refusal: the store returned no plans.
        assertFalse(purchase.beginPurchaseMonthlySubscription(null));
        assertEquals("Not ready to perform purchase - please try again shortly.", toast());
        assertFalse(PlayerDatabase.getInstance().getUserProfile().isSubscribed());
    }

    // C2: the store's win-back offer shows the non-dismissable offer sheet; accepting tries the offer's purchase, which
    // ends unpaid here.
    @Test
    public void winBackOfferSheet() {
        signIn(0);
        SettingsActivity settings = settings(startMain());
        settings.findViewById(R.id.btViewSubscriptions).performClick();
        PurchaseActivity purchase = (PurchaseActivity) open(next(settings));
        // What the billing flow passes on for a lapsed subscriber's "winback-50-off" offer.
        purchase.OnSpecialPricesRetrieved("$9.99", "$4.99", 9990000, 4990000, "P1M", "P1M", 1, "linestar_monthly_2019", "offer-token");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Get Pickwise Premium for $4.99 / month then $9.99 / month", text(sheet.getWindow().getDecorView(), R.id.tvPrice2));
        sheet.findViewById(R.id.tvSpecialOffer).performClick();
        assertEquals("Not ready to perform purchase - please try again shortly.", toast());
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvClose).performClick();
        assertFalse(sheet.isShowing());
    }

    // C3: a subscribed account (set on the server) passes the upgrade gates: no purchase prompt after its login, no
    // upgrade banner.
    @Test
    public void subscriberPassesTheUpgradeGates() {
        PurchaseActivity.fOpenNeeded = false;
        String email = newAccount();
        Subscriptions.set(sServer, email, 1, 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, PW);
        login.findViewById(R.id.btLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), next(login).getComponent().getClassName());
        assertFalse(PurchaseActivity.fOpenNeeded);
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.llBottomBanner).getVisibility());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    // C4: a subscriber sees Cancel Subscription; confirming opens the unsubscribe page.
    @Test
    public void cancelSubscription() {
        signIn(1);
        SettingsActivity settings = settings(startMain());
        View cancel = settings.findViewById(R.id.btCancelSubscription);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm(dialog);
        assertEquals(WebRequests.getBaseUrl(settings) + "unsubscribe", next(settings).getStringExtra(WebActivity.fUrlExtra));
        assertTrue(servesPage(WebRequests.getBaseUrl(settings) + "unsubscribe"));
    }

    // ---- helpers

    private MainActivity startMain() {
        loadPlayerDatabase();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String newEmail() {
        return "user" + (++sAccounts) + "." + System.nanoTime() + "@example.com";
    }

    /** An account on the stand-in, made through the app's own registration call. */
    private static String newAccount() {
        String email = newEmail();
        boolean[] done = {false};
        WebRequests.AppRegister(RuntimeEnvironment.getApplication(), email, PW, email, (ok, error) -> done[0] = ok);
        waitFor(() -> done[0]);
        return email;
    }

    /** A signed-in account; subStatus 1 makes it an Android subscriber on the stand-in first. */
    private static String signIn(int subStatus) {
        String email = newAccount();
        if (subStatus > 0) {
            Subscriptions.set(sServer, email, subStatus, 2);
        }
        assertTrue(login(email, PW));
        PrefSingleton.getInstance().writePreference("USER_EMAIL", email);
        return email;
    }

    private static boolean login(String email, String password) {
        Boolean[] result = {null};
        WebRequests.AppLogin(RuntimeEnvironment.getApplication(), email, password, (ok, error) -> result[0] = ok);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** The sign-in screen from the side drawer, as on any visit after the first (the tour shows once). */
    private static LoginAndRegisterActivity loginScreen(MainActivity main) {
        NavigationHelper.setOnboardTriggerDisabled();
        return (LoginAndRegisterActivity) open(drawer(main, NavigationItem.NavigationItemEnum.SignIn));
    }

    private static SettingsActivity settings(MainActivity main) {
        SettingsActivity settings = (SettingsActivity) open(drawer(main, NavigationItem.NavigationItemEnum.Settings));
        waitFor(() -> text(settings, R.id.tvEmail).length() > 0);
        return settings;
    }

    /** Taps the side drawer's item and returns the intent it starts. */
    private static Intent drawer(MainActivity main, NavigationItem.NavigationItemEnum item) {
        ListView list = main.findViewById(R.id.lvLeftDrawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((NavigationItem) list.getAdapter().getItem(i)).ItemEnum == item) {
                list.performItemClick(null, i, i);
                return next(main);
            }
        }
        fail("no drawer item " + item);
        return null;
    }

    /** Waits for the sign-in pager to show page i and returns that page's view. */
    private static View page(LoginAndRegisterActivity activity, int i) {
        ViewPager2 pager = activity.findViewById(R.id.pager);
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            return pager.getCurrentItem() == i && f != null && f.getView() != null && f.getView().isShown();
        });
        return activity.getSupportFragmentManager().findFragmentByTag("f" + i).getView();
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The top bar's back control shows its word (a placeholder wider than high), and a tap closes the screen. */
    private static void backCloses(Activity activity) {
        ImageButton back = (ImageButton) ((ViewGroup) activity.findViewById(R.id.myMaterialToolbar)).getChildAt(0);
        assertTrue(back.isShown() && back.getDrawable().getIntrinsicWidth() > back.getDrawable().getIntrinsicHeight());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.tvToast);
    }

    private static <T> WebRequests.WebRequestCallback<T> callback(java.util.function.Consumer<T> done) {
        return new WebRequests.WebRequestCallback<T>() {
            @Override
            public void onCompleted(T result) {
                done.accept(result);
            }

            @Override
            public void onFailed(Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
