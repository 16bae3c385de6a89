package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.nortaza.dailyfantasyshared.activities.SettingsActivity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The app as its manifest starts it (YahooApp, SharedApp.onCreate), pointed through its backend_url setting at the
 * backend stand-in, which runs in-process on the default port (8088) when it is free, else on a free loopback port,
 * with the sample data of stubs/backend/data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer sServer;

    @Before
    public void pointAppAtBackend() throws Exception {
        if (sServer == null) {
            // On the app's default address (backend_url, which the terms and privacy links name) when its port is free.
            try {
                sServer = new BackendServer(new File("stubs/backend/data"), new URL(RuntimeEnvironment.getApplication().getString(R.string.backend_url)).getPort());
            } catch (BindException e) {
                sServer = new BackendServer(new File("stubs/backend/data"), 0);
            }
            sServer.start();
        }
        PrefSingleton.getInstance().writePreference("backend_url", "http://127.0.0.1:" + sServer.getPort() + "/");
        // A new process starts on Projections with no sheet open; the sandbox keeps the app's statics between tests.
        BottomDrawerHelper.setActiveMode(NavItemEnum.Projections);
        BottomDrawerHelper.clearBottomDrawer();
        // The start's own requests are answered first: its guest profile, answered after a test's sign-in, would pass for the member's.
        waitFor(() -> !requestsRunning());
    }

    @After
    public void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
        // The app's loads and requests end within the test: a late answer would reach the next test's main looper.
        waitFor(() -> PlayerDatabase.getInstance().getActiveQueryCount() == 0 && !requestsRunning());
    }

    /** Whether a request of the app's is on its way to the stand-in or back (its answer is then still to come). */
    protected static boolean requestsRunning() {
        try {
            Field client = WebRequests.class.getDeclaredField("fClient");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
            return calls.runningCallsCount() + calls.queuedCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Loads the selected sport's current period and the profile from the stand-in, as a pull-to-refresh does after a failed start. */
    protected void loadPlayerDatabase() {
        PlayerDatabase db = PlayerDatabase.getInstance();
        db.queryIfStale(true);
        waitFor(() -> db.isInitialized() && db.getActiveQueryCount() == 0);
        // The start's own profile request went out before the stand-in's address was set; when it failed, it left no profile.
        if (db.getUserProfile() == null) db.queryProfileIfStale(null);
        // Also the profile of a sign-in or out since the last load, which the refresh asks for again.
        waitFor(() -> db.getUserProfile() != null && !requestsRunning());
    }

    /** Whether the stand-in answers the address's path with a web page (the resources' fixed addresses name its default port). */
    protected static boolean servesPage(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http", "127.0.0.1", sServer.getPort(), new URL(url).getPath()).openConnection();
            return c.getResponseCode() == 200 && c.getContentType().startsWith("text/html");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). The limit is far above
     * what a busy, shared machine needs, so only a condition that never holds fails.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 300000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Also advances the main looper's clock, so that delayed posts (polls, debounces) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's top on the screen. */
    public static int screenY(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy[1];
    }

    /** The label's text is laid out on one line as wide as the text measured as drawn. */
    public static boolean showsWhole(TextView tv) {
        return tv.getLineCount() == 1 && tv.getWidth() >= tv.getPaint().measureText(tv.getText().toString());
    }

    /** A finger's tap on the middle of the view, given to its window as touches are (a view lying over it takes it). */
    public static void tapAt(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Touches a range bar at the given fraction of its track, which moves the nearer thumb there. */
    public static void touchRange(RangeSeekBar<?> bar, double fraction) {
        shadowOf(Looper.getMainLooper()).idle();
        float pad = bar.getHeight() / 2f, x = pad + (float) fraction * (bar.getWidth() - 2 * pad);
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, pad, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, pad, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the list is sorted by the key, highest first. */
    public static <T> boolean sortedBy(List<T> list, ToDoubleFunction<T> key) {
        for (int i = 1; i < list.size(); i++) if (key.applyAsDouble(list.get(i - 1)) < key.applyAsDouble(list.get(i))) return false;
        return true;
    }

    /** The mark is shown and, as its window draws it (native graphics), some of it contrasts 3:1 with the row just left of it. */
    public static boolean markReads(View mark) {
        Bitmap drawn = drawnWindow(mark);
        int[] at = new int[2];
        mark.getLocationInWindow(at);
        int row = drawn.getPixel(at[0] - 2, at[1] + mark.getHeight() / 2);
        double most = 0;
        for (int x = 0; x < mark.getWidth(); x++)
            for (int y = 0; y < mark.getHeight(); y++) most = Math.max(most, ColorUtils.calculateContrast(drawn.getPixel(at[0] + x, at[1] + y), row));
        return mark.isShown() && most >= 3;
    }

    /**
     * The contrast of a control's word, cut out of its image, as its window draws it (native graphics): the two colours
     * drawn most over the view, its image's box and what shows through the word and around the box.
     */
    public static double wordContrast(View control) {
        List<Integer> most = coloursByArea(drawnWindow(control), control);
        return ColorUtils.calculateContrast(most.get(0), most.get(1));
    }

    /** The view's window as it draws it (native graphics). */
    public static Bitmap drawnWindow(View v) {
        View root = v.getRootView();
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        return drawn;
    }

    /** The colours drawn over the view in its window's picture, the most drawn first. */
    public static List<Integer> coloursByArea(Bitmap drawn, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Map<Integer, Integer> counts = new HashMap<>();
        for (int x = Math.max(0, at[0]); x < Math.min(drawn.getWidth(), at[0] + v.getWidth()); x++)
            for (int y = Math.max(0, at[1]); y < Math.min(drawn.getHeight(), at[1] + v.getHeight()); y++) counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
        return counts.keySet().stream().sorted((a, b) -> counts.get(b) - counts.get(a)).collect(Collectors.toList());
    }

    /** Taps Light in Settings' Appearance (from the side drawer) and opens the app again from the launcher. */
    public static MainActivity openInLight(MainActivity main) {
        ListView drawer = main.findViewById(R.id.lvLeftDrawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if (((NavigationItem) drawer.getAdapter().getItem(i)).ItemEnum == NavigationItem.NavigationItemEnum.Settings) drawer.performItemClick(null, i, i);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) settings.findViewById(R.id.tvAppearance)).getText().toString().equals("Dark >"));
        settings.findViewById(R.id.tvAppearance).performClick();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown TextView whose text is the given one, or null. */
    public static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row or cell that shows the text: the nearest clickable view holding it. */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }
}
