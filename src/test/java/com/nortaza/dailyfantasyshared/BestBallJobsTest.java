/*
 * Drives the Best Ball section of MainActivity under Robolectric against the test backend's sample
 * contests 11 and 12. It checks the player list, the contest picker, and the depth chart, ADP
 * mover, games heatmap and player detail sheets. All seven tests start with openBestBall, which
 * loads the player database, pins the selected contest to 11 before the activity is built, opens
 * the section from the bottom nav and waits for 19 rows. Sheet checks read the newest dialog
 * through ShadowDialog, and the rows and texts helpers flatten visible TextViews into strings for
 * the assertions.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;
import com.nortaza.dailyfantasyshared.activities.BestBallFragment;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Best Ball (jobs K1-K6) against the stand-in's sample NFL best-ball contests 11 and 12 (stubs/backend/data/1/216).
 */
public class BestBallJobsTest extends AppTestBase {
    /**
     * Set by openBestBall, so each test reads it only after that call; it holds the activity built
     * for the current test.
     */
    private MainActivity main;

    /**
     * Resets the bottom drawer helper after each test, since tests leave sheets open and later
     * ones read sheets through ShadowDialog.getLatestDialog.
     */
    @After
    public void closeSheets() {
        BottomDrawerHelper.clearBottomDrawer();
    }

    @Test
    public void bestBallListsTheContestPlayersWithAdp() {
        RecyclerView list = openBestBall();
        // 19 matches the wait on getLatestBBSalaries in openBestBall, so every contest-11 player
        // has an adapter item; rows compares only the children laid out on screen.
        assertEquals(19, list.getAdapter().getItemCount());
        List<String> rows = rows(list);
        assertEquals("1. Elijah Grant BUF  WR ADP 4.2", rows.get(0));
        assertEquals("2. Jaylen Price KC  WR ADP 6.8", rows.get(1));
        // The top bar names the section, and row 1 lies right below the nav's top section, the list at its top.
        assertEquals("NFL Best Ball", ((TextView) main.findViewById(R.id.custom_action_bar_title)).getText().toString());
        View top = main.findViewById(R.id.llTopSection);
        // A list that cannot scroll up sits at its first item, so the first child's top must equal
        // the top section's bottom edge, with no gap or overlap.
        assertFalse(list.canScrollVertically(-1));
        assertEquals(screenY(top) + top.getHeight(), screenY(list.getChildAt(0)));
    }

    @Test
    public void choosingAContestShowsItsPlayers() {
        RecyclerView list = openBestBall();
        // llOutline opens the contest picker sheet, whose list is taken from the newest dialog.
        main.findViewById(R.id.llOutline).performClick();
        RecyclerView contests = sheetList(R.id.recyclerViewAll);
        assertEquals(Arrays.asList("Best Ball Mania", "Best Ball Puppy"), rows(contests));
        // Index 1 is Best Ball Puppy, contest 12 with 12 players; waiting on the item count lets
        // the reload finish before the selected id and the first row are checked.
        contests.getChildAt(1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, PlayerDatabase.getInstance().getSelectedBestBallContestId());
        assertEquals("1. Jaylen Price KC  WR ADP 3.9", rows(list).get(0));
        assertEquals("Best Ball Puppy", ((TextView) main.findViewById(R.id.tvSelection)).getText().toString());
    }

    @Test
    public void depthChartsShowTheChosenTeamsChart() {
        openBestBall();
        // Opens the depth charts sheet through onNavSelected with no view argument, bypassing any
        // on-screen control.
        main.onNavSelected(NavItemEnum.BBDepthCharts, null);
        RecyclerView teams = sheetList(R.id.recyclerSelection2);
        RecyclerView chart = sheetList(R.id.recyclerViewAll);
        assertEquals(Arrays.asList("KC", "DEN", "BUF", "MIA", "LAR", "SEA"), rows(teams));
        // Index 2 picks BUF; the waitFor with a constant true condition serves as a settle step
        // before the chart rows are read.
        teams.getChildAt(2).performClick();
        waitFor(() -> true);
        // Each position header reads position, player count and a down triangle, so BUF has one
        // QB, two RBs, two WRs and one TE.
        assertEquals(Arrays.asList("QB 1 \u25BC", "RB 2 \u25BC", "WR 2 \u25BC", "TE 1 \u25BC"), rows(chart));
        // a position header's bold label and count read on the header's background (3:1, as the app's grey text on its rows)
        View header = chart.getChildAt(0);
        for (int id : new int[]{R.id.tvName, R.id.tvRight}) {
            // calculateContrast gives the contrast ratio of each text colour against the header
            // background; the cast requires that background to be a ColorDrawable.
            assertTrue(ColorUtils.calculateContrast(((TextView) header.findViewById(id)).getCurrentTextColor(), ((ColorDrawable) header.getBackground()).getColor()) >= 3);
        }
        // Tapping the RB header flips its triangle upward and inserts its two numbered players
        // directly below it, so only the first four rows are compared.
        chart.getChildAt(1).performClick();
        waitFor(() -> true);
        assertEquals(Arrays.asList("QB 1 \u25BC", "RB 2 \u25B2", "1. Jamal Foster", "2. Chris Wade"), rows(chart).subList(0, 4));
    }

    @Test
    public void adpMoversListRisersAndFallersByChange() {
        openBestBall();
        main.onNavSelected(NavItemEnum.BBADPMovers, null);
        // The movers sheet opens on risers, each row showing rank, name, team, current ADP and
        // signed change, largest rise first.
        RecyclerView movers = sheetList(R.id.recyclerViewAll);
        List<String> risers = rows(movers);
        assertEquals("1. Devin Carter KC  ADP 14.1 +5.2", risers.get(0));
        assertEquals("2. Malik Turner MIA  ADP 41.5 +3.0", risers.get(1));
        // The tab switch refills the same RecyclerView, so rows(movers) is read again afterwards
        // rather than reused from the risers.
        clickSheetTab("Fallers");
        assertEquals("1. Andre Lewis DEN  ADP 58.0 -6.2", rows(movers).get(0));
        assertEquals("2. Dante Hill LAR  ADP 29.6 -4.3", rows(movers).get(1));
    }

    @Test
    public void gamesHeatmapSortsTeamsBySeasonOrPlayoffValue() {
        openBestBall();
        main.onNavSelected(NavItemEnum.BBGamesHeatMap, null);
        RecyclerView teams = sheetList(R.id.recyclerViewAll);
        // The sample data has six teams, and waiting on that count keeps rows from reading a
        // partly filled list.
        waitFor(() -> teams.getAdapter().getItemCount() == 6);
        List<String> season = rows(teams);
        // A row joins the team name, each week's opponent and value, and ends with the season
        // total; the row itself is the assertion message so a failure prints it. Kansas City at
        // 334.50 leads Buffalo at 333.40.
        assertTrue(season.get(0), season.get(0).startsWith("Kansas City W1 BUF 22.8 W2 MIA 25.8"));
        assertTrue(season.get(0), season.get(0).endsWith("334.50"));
        assertTrue(season.get(1), season.get(1).startsWith("Buffalo") && season.get(1).endsWith("333.40"));
        RecyclerView kcGames = teams.getChildAt(0).findViewById(R.id.recyclerHorizontalGames);
        // The nested horizontal list has one cell per game in the season view, 14 for Kansas City.
        assertEquals(14, kcGames.getAdapter().getItemCount());
        // The playoff tab re-sorts by playoff value, putting Buffalo first from week 15 with
        // 77.20, and each nested list shrinks to three games.
        clickSheetTab("BestBall Playoffs");
        List<String> playoffs = rows(teams);
        assertTrue(playoffs.get(0), playoffs.get(0).startsWith("Buffalo W15") && playoffs.get(0).endsWith("77.20"));
        assertEquals(3, ((RecyclerView) teams.getChildAt(0).findViewById(R.id.recyclerHorizontalGames)).getAdapter().getItemCount());
    }

    @Test
    public void playerDetailsShowAdpHistoryAndCareer() {
        RecyclerView list = openBestBall();
        // Index 1 is Jaylen Price; latestPopup on the salary container turns non-null once the
        // detail sheet exists.
        list.getChildAt(1).performClick();
        waitFor(() -> PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup != null);
        // getRootView from a view inside the sheet gives the whole dialog, so name and team are
        // found anywhere in it.
        assertTrue(texts(sheetView(R.id.tvTitle).getRootView(), new ArrayList<>()).containsAll(Arrays.asList("Jaylen Price", "Kansas City")));
        ViewPager2 pager = (ViewPager2) sheetView(R.id.playerDetailsPager);
        TabLayout tabs = (TabLayout) sheetView(R.id.mPlayerTabLayout);
        assertTrue(texts(pager, new ArrayList<>()).containsAll(Arrays.asList("Recent Games", "Week 15 2026 vs MIA", "21.4")));

        tabs.getTabAt(1).select();
        // ViewPager2 builds pages on demand, so the chart is looked up through the pager and
        // waited for, then its data separately.
        waitFor(() -> pager.findViewById(R.id.adpLineChart) != null);
        CombinedChart adp = pager.findViewById(R.id.adpLineChart);
        waitFor(() -> adp.getData() != null);
        // The first line data set is the ADP history: five points, the fourth at 5.9.
        List<Entry> history = adp.getData().getLineData().getDataSets().get(0).getEntries();
        assertEquals(5, history.size());
        assertEquals(5.9f, history.get(3).getY(), 0.001f);
        // The Season strip's values read white on their grey cells.
        assertEquals(0xFFFFFFFF, ((TextView) find(pager.findViewById(R.id.svStatData), "1104")).getCurrentTextColor());

        // Tab 2 shows career stats per season, each season heading carrying team and games played.
        tabs.getTabAt(2).select();
        waitFor(() -> true);
        List<String> career = texts(pager, new ArrayList<>());
        // Scored as the contest's site (Underdog, half a point a reception) scores.
        assertTrue(career.toString(), career.containsAll(Arrays.asList("2025  KC  (17 games)", "Fantasy Points", "227.3", "Rec Yds", "1231", "2024  KC  (15 games)", "908")));
    }

    @Test
    public void contestPlayerWithoutAWeeklySalaryIsShownFromHisBestBallData() {
        RecyclerView list = openBestBall();
        // Xavier Boone is the third row even though he has no weekly salary, so his row and
        // details come from his Best Ball data.
        assertEquals("3. Xavier Boone KC  WR ADP 7.4", rows(list).get(2));
        list.getChildAt(2).performClick();
        waitFor(() -> PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup != null);
        ViewPager2 pager = (ViewPager2) sheetView(R.id.playerDetailsPager);
        assertTrue(texts(pager, new ArrayList<>()).containsAll(Arrays.asList("Recent Games", "Week 14 2026 vs DEN", "15.2")));

        ((TabLayout) sheetView(R.id.mPlayerTabLayout)).getTabAt(1).select();
        // Both the chart and its data must exist before the Season strip is read, since that strip
        // sits on the same tab.
        waitFor(() -> pager.findViewById(R.id.adpLineChart) != null && ((CombinedChart) pager.findViewById(R.id.adpLineChart)).getData() != null);
        assertTrue(texts(pager, new ArrayList<>()).containsAll(Arrays.asList("Season", "Rec Yds", "802")));
    }

    /** Best Ball from the bottom nav, on the stand-in's first contest; returns the section's player list. */
    private RecyclerView openBestBall() {
        // The selected contest id stays 0 until loadPlayerDatabase's Best Ball data arrives, hence
        // the wait that follows.
        loadPlayerDatabase();
        PlayerDatabase db = PlayerDatabase.getInstance();
        waitFor(() -> db.getSelectedBestBallContestId() != 0);
        // Forces contest 11 so an earlier pick of 12 cannot change the list; skipped when already
        // 11.
        if (db.getSelectedBestBallContestId() != 11) {
            db.setBestBallContestId(11);
        }
        // The activity is built only after the contest is fixed, so the fragment loads contest 11
        // from the start.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The football nav's sixth slot.
        main.findViewById(R.id.llCat6).performClick();
        // The fragment is placed in flMainContent after the click returns, hence the wait on its
        // type.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.flMainContent) instanceof BestBallFragment);
        // The fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.flMainContent).getView();
        // Requires both laid-out rows and all 19 salaries, so the count and row checks never see a
        // partial load.
        waitFor(() -> list.getChildCount() > 0 && db.getLatestBBSalaries().size() == 19);
        return list;
    }

    /**
     * Settles pending work, then requires the newest dialog to be showing before looking up the
     * id; a missing id returns null.
     */
    private static View sheetView(int id) {
        waitFor(() -> true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(id);
    }

    /**
     * Waits until at least one child is laid out, since rows reads only attached children.
     */
    private static RecyclerView sheetList(int id) {
        RecyclerView rv = (RecyclerView) sheetView(id);
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    /** Taps the sheet's scrolling tab with this title. */
    private static void clickSheetTab(String title) {
        // Finds the TextView with the exact title, then climbs parents until one carries an
        // Integer tag, which is the clickable tab.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
        while (!(v.getTag() instanceof Integer)) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string, hidden views
     * included; null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row becomes its visible texts joined by single spaces; trim removes only outer
            // whitespace, so inner spacing such as the two spaces in "BUF  WR" survives.
            rows.add(String.join(" ", texts(list.getChildAt(i), new ArrayList<>())).trim());
        }
        return rows;
    }

    private static List<String> texts(View v, List<String> out) {
        // A view that is not VISIBLE ends the walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped, so blank labels add no extra separators to a row.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
