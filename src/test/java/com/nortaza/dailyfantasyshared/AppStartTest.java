/*
 * Drives the app from its launcher intent through SplashActivity to MainActivity against the
 * backend that AppTestBase runs, then checks what the first screen shows and that each bottom-nav
 * section puts its fragment in flMainContent. Each step waits through waitFor, which spins the
 * main looper until an asynchronous load has landed. playerRows, findList and texts walk the live
 * view tree to read the visible text. saveScreenshot draws the decor view into a PNG.
 * PlayerDatabase is shared state here: the selected period it loads is the one whose slate names
 * the rows are matched against.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.nortaza.dailyfantasyshared.activities.BestBallFragment;
import com.nortaza.dailyfantasyshared.activities.ChatFragment;
import com.nortaza.dailyfantasyshared.activities.LineupSectionFragment;
import com.nortaza.dailyfantasyshared.activities.OptimizerSectionFragment;
import com.nortaza.dailyfantasyshared.activities.ProjectionsFragment;
import com.nortaza.dailyfantasyshared.activities.PropBetFragment;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as a user meets it (and the README's start command): the launcher waits for the default sport's
 * period from the backend, opens MainActivity on Projections with the sample slate's players; the bottom nav switches
 * sections. Prints what the screen shows and saves a screenshot to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensMainActivityWithTheSampleSlate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Confirms that the manifest's application class is the one Robolectric started, so the
        // app's own onCreate set-up has run.
        assertTrue(context instanceof com.norbevik.yahoodf.YahooApp);
        // The intent is resolved through the package manager, as a home screen would resolve it,
        // so the manifest's launcher entry is what gets tested rather than a class named in the
        // test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Starts a forced load of the selected sport's period before the splash is built, so the
        // load runs while the wait below spins the looper.
        PlayerDatabase.getInstance().queryIfStale(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // peek leaves the started intent in place; the getNextStartedActivity call right after
        // consumes it.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the splash's own intent, so any extras the splash put there
        // reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Both parts are needed: the fragment can be attached before its list has any laid-out
        // rows.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.flMainContent) instanceof ProjectionsFragment
                && playerRows(main).size() > 0);
        List<String> rows = playerRows(main);
        List<String> names = new ArrayList<>();
        // A row's text joins all of its visible labels, so a row passes when it contains any
        // player name from the selected slate's salary list.
        for (SalaryInfo si : PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForSelectedSlate(false)) {
            names.add(si.getName());
        }
        assertTrue(rows.get(0), names.stream().anyMatch(rows.get(0)::contains));
        // Row 1 lies whole below the nav's top section on the screen.
        waitFor(() -> true);
        View top = main.findViewById(R.id.llTopSection);
        View row1 = findList(main.findViewById(R.id.flMainContent)).getChildAt(0);
        // With the top section at screen y 0 and 150 px tall, row 1's top must be at y 150 or
        // lower.
        assertTrue(screenY(row1) + " above " + (screenY(top) + top.getHeight()), screenY(row1) >= screenY(top) + top.getHeight());

        System.out.println("== " + main.getClass().getSimpleName() + ": sport " + PlayerDatabase.getInstance().getSelectedSport()
                + ", period " + PlayerDatabase.getInstance().getSelectedPeriod().getName()
                + ", slate " + PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().mSlateName);
        System.out.println("nav: " + texts(main.getBottomNav(), new ArrayList<>()));
        for (int i = 0; i < Math.min(5, rows.size()); i++) System.out.println("row " + (i + 1) + ": " + rows.get(i));
        // Under NATIVE graphics the decor view draws real pixels, so the PNG shows the screen the
        // assertions just checked.
        saveScreenshot(main.getWindow().getDecorView(), new File("target/start-screen.png"));
        // The top bar's middle outline shows the period and the slate whole.
        TextView mid = main.findViewById(R.id.tvSelection);
        assertTrue(mid.getWidth() + " px for " + mid.getText(), showsWhole(mid));

        // Each pair holds a nav item and the fragment class it should show. Projections comes last
        // so the loop ends on the starting section.
        Object[][] sections = {{NavItemEnum.Props, PropBetFragment.class}, {NavItemEnum.Chat, ChatFragment.class},
                {NavItemEnum.Lineups, LineupSectionFragment.class}, {NavItemEnum.Optimizer, OptimizerSectionFragment.class},
                {NavItemEnum.BestBall, BestBallFragment.class}, {NavItemEnum.Projections, ProjectionsFragment.class}};
        for (Object[] section : sections) {
            main.onNavSelected((NavItemEnum) section[0], null);
            waitFor(() -> ((Class<?>) section[1]).isInstance(main.getSupportFragmentManager().findFragmentById(R.id.flMainContent)));
            // The helper's active mode is static, and AppTestBase resets it to Projections before
            // each test.
            assertEquals(section[0], BottomDrawerHelper.getActiveMode());
        }
        // After the top bar's refreshes its outlines keep their share: the sport's label shows whole.
        waitFor(() -> true);
        TextView sport = main.findViewById(R.id.tvSportSelection);
        // Unlike showsWhole, this check trims the text and does not require a single line.
        assertTrue(sport.getWidth() + " px for " + sport.getText(), sport.getWidth() >= sport.getPaint().measureText(sport.getText().toString().trim()));
    }

    /**
     * Only children the RecyclerView has laid out are read, so rows scrolled off the screen are
     * not included. If no populated list exists, an empty list is returned.
     */
    private static List<String> playerRows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        View root = main.findViewById(R.id.flMainContent);
        RecyclerView list = findList(root);
        if (list == null) return rows;
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = String.join(" ", texts(list.getChildAt(i), new ArrayList<>())).trim();
            if (!text.isEmpty()) rows.add(text);
        }
        return rows;
    }

    private static RecyclerView findList(View v) {
        // An empty RecyclerView is passed over, so the depth-first search goes on to later
        // siblings and returns the first list that has children.
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View v, List<String> out) {
        // A view that is invisible or gone cuts off its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        // createBitmap throws on a zero size, which a view that was never laid out has; the 1 px
        // floor keeps the screenshot step from throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ when it is missing. The boolean result is ignored, since the directory
        // may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
