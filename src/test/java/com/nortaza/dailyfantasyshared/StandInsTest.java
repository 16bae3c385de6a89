package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** [stand-ins]: the app's start with FirebaseApp and Remote Config, the range controls, the charts and the store. */
public class StandInsTest extends AppTestBase {

    @Test
    public void appStartRunsToItsEndWithFirebaseAndRemoteConfigDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(FirebaseApp.getApps(app).isEmpty());
        assertEquals(app.getString(R.string.google_app_id), FirebaseApp.getInstance().getOptions().getApplicationId());
        assertNull(FirebaseApp.getInstance().getOptions().getApiKey());
        assertNotNull(SharedApp.getAppDatabase());
        assertNotNull(PlayerDatabase.getInstance());

        // The defaults of res/xml/remote_config_defaults: no outage notice, generation shown, no promo.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertEquals("0", config.getString("hide_generate_yahoo"));
        assertEquals(0L, config.getLong("linestar_unavailable"));
        assertEquals("", config.getString("no_such_key"));
        assertNull(PrefSingleton.getInstance().getKnownIssueMessage());
        assertFalse(PrefSingleton.getInstance().getIsLineupRestrictedMode(app));
        assertNull(PrefSingleton.getInstance().getPricingPromo(1));
    }

    @Test
    public void salaryRangeOfTheFilterSheetStepsAndReportsTheChosenValues() {
        loadPlayerDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomDrawerHelper.clearBottomDrawer();
        // As the filter sheet's Salary row opens it.
        BottomDrawerHelper.showFilterOptionsDetailed(main, false, 3, null, null, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSideSheet && ShadowDialog.getLatestDialog().isShowing());
        CustomSideSheet sheet = (CustomSideSheet) ShadowDialog.getLatestDialog();
        RangeSeekBar<Integer> range = sheet.getDialogObject().getBaseView().findViewById(R.id.rangeSalary);
        waitFor(() -> range.getWidth() > 0);

        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson slate = period.getSelectedSlate();
        int min = period.getMinSalary(slate), max = period.getMaxSalary(slate);
        assertEquals(min, (int) range.getAbsoluteMinValue());
        float pad = range.getHeight() / 2f, x = pad + 0.37f * (range.getWidth() - 2 * pad);
        long now = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, pad, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, pad, 0));

        int step = max > 1000 ? 100 : 1;
        int expected = min + (int) Math.round(0.37 * (max - min) / step) * step;
        assertEquals(expected, PlayerDatabase.getInstance().getSalaryFilterMin());
        assertEquals(max, PlayerDatabase.getInstance().getSalaryFilterMax());
        assertEquals(String.format("$%d - $%d", expected, max), ((TextView) sheet.getDialogObject().getBaseView().findViewById(R.id.tvSalarySelection)).getText().toString());
    }
}
