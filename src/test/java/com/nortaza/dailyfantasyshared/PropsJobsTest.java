/*
 * Robolectric tests drive the props screen of the main activity through real clicks, swipes and
 * dialogs, then check the list against values computed from the selected period's props. Each test
 * begins with openProps, which loads the player database, waits for the period's props, builds the
 * activity, switches to the Props nav item and waits until the list has rows. The helpers find
 * views by leading text, click the nearest ancestor that has a click listener, and idle the main
 * looper around each action so its effects have landed before anything is read. Swipes bypass
 * touch events: they call the list's ItemTouchHelper callback, which is pulled out by reflection.
 * Expected and shown props are compared as sorted id lists, so most checks ignore row order.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.activities.PropBetFragment;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import backend.Subscriptions;

/**
 * Props (G1-G4) against the stand-in's sample props of NFL period 216: two sportsbooks, ten props each, the lines of
 * Grant Miller (result Over) and Trent Howard (result Under) already settled.
 */
public class PropsJobsTest extends AppTestBase {
    /**
     * Set by openProps so a test can drive the activity's lifecycle afterwards, as the pause and
     * resume for the filter warning text does.
     */
    private ActivityController<MainActivity> mController;

    /** Props lists the chosen sportsbooks' open lines; swipes store over/under picks (members only) and show them. */
    @Test
    public void propsListsChosenBooksAndSwipesMakePicks() {
        MainActivity main = openProps();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // Both sides are sorted id lists, so this checks only that every open prop is shown and no
        // closed one is, not the order of the rows.
        assertEquals(ids(period.getLatestPropWagers(), w -> !w.isPropClosed()), ids(shown(main), w -> true));
        assertTrue(rowText(main, 0), rowText(main, 0).contains(shown(main).get(0).getPlayerName()));
        // Row 1 lies below the nav's top section (search row, chips and filter strip) on the screen.
        waitFor(() -> true);
        View top = main.getBottomNav().findViewById(R.id.llTopSection);
        // Screen coordinates are compared, so the row's top must sit at or below the bottom edge
        // of the top section; with the section at y 100 and height 180, the row must start at 280
        // or lower.
        int row = screenY(holder(main, 0).itemView), nav = screenY(top);
        assertTrue(row + " above " + (nav + top.getHeight()), row >= nav + top.getHeight());
        assertTrue(top.findViewById(R.id.layoutSearch).getHeight() > 0 && top.findViewById(R.id.layoutCategories).getHeight() > 0);
        // Signed out, the first row allows no swipe direction at all, so no pick can be made yet.
        assertEquals(0, swipeFlags(main, 0));

        // Picking a book in the grid dialog narrows the list at once to that book's open props,
        // checked before the dialog is dismissed.
        BottomDrawerHelper.showCombinedSiteAndSportsBookGrid(main, null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Underdog");
        assertEquals(ids(period.getLatestPropWagers(), w -> !w.isPropClosed() && w.Book.Name.equals("Underdog")), ids(shown(main), w -> true));
        dismiss(ShadowDialog.getLatestDialog());
        mController.pause().resume(); // back in the app, the list counts the props it shows
        assertEquals(String.format("Currently viewing %d of %d props.", shown(main).size(), period.getPropCount()),
                ((TextView) main.getBottomNav().findViewById(R.id.tvFilterWarningMid)).getText().toString());

        // Signing in as a subscriber is what makes rows swipeable below.
        signIn("props1@example.com", true);
        // The member's reload of the period ends before the rows are picked (it shows every book again).
        waitFor(() -> PlayerDatabase.getInstance().getActiveQueryCount() == 0);
        assertNotEquals(0, swipeFlags(main, 0));
        SportPropWagerJson first = shown(main).get(0), second = shown(main).get(1);
        // A right swipe stores an Over pick and a left swipe stores an Under pick, and each row
        // then shows the text of its chosen side.
        swipe(main, 0, ItemTouchHelper.RIGHT);
        swipe(main, 1, ItemTouchHelper.LEFT);
        assertEquals(SportPropWagerResultEnum.Over, period.getUserPropMod(first).mPick);
        assertEquals(SportPropWagerResultEnum.Under, period.getUserPropMod(second).mPick);
        assertTrue(rowText(main, 0).contains(first.getOverString()));
        assertTrue(rowText(main, 1).contains(second.getUnderString()));
        // A second right swipe on a prop already picked Over clears the pick to None, which leaves
        // only the second prop in the adjusted list.
        swipe(main, 0, ItemTouchHelper.RIGHT);
        assertEquals(SportPropWagerResultEnum.None, period.getUserPropMod(first).mPick);
        assertEquals(List.of(second), period.getAdjustedPropWagers());
    }

    /** Each range row of the filter sheet, the position chips and the bet type chips narrow the list. */
    @Test
    public void filtersNarrowTheListByTheirRanges() {
        MainActivity main = openProps();
        List<SportPropWagerJson> open = PlayerDatabase.getInstance().getSelectedPeriod().getLatestPropWagers().stream()
                .filter(w -> !w.isPropClosed()).collect(Collectors.toList());
        // rows and values are parallel arrays: index i pairs a filter row of the sheet with the
        // prop value its range applies to, so index 0 filters on the distance between projection
        // and line.
        int[] rows = {R.id.itemProp2, R.id.itemProp1, R.id.itemProp4, R.id.itemProj};
        List<ToDoubleFunction<SportPropWagerJson>> values = List.of(w -> Math.abs(w.LineStarStatProj - w.OverUnderValue),
                w -> Math.abs(w.ConsensusOdds), w -> Math.abs(w.BestOdds), SportPropWagerJson::getPieOverUnderPctVal);
        for (int i = 0; i < rows.length; i++) {
            click(main.getBottomNav(), "Filter");
            Dialog overview = ShadowDialog.getLatestDialog();
            overview.findViewById(rows[i]).performClick();
            shadowIdle();
            RangeSeekBar<Integer> bar = ShadowDialog.getLatestDialog().findViewById(R.id.rangeSalary);
            // The bounds are read back from the bar after the touch, so the expected set follows
            // whatever range the touch actually selected.
            touchRange(bar, 0.4);
            int min = bar.getSelectedMinValue(), max = bar.getSelectedMaxValue();
            ToDoubleFunction<SportPropWagerJson> value = values.get(i);
            // Both bounds are inclusive, so a prop whose value equals min or max stays in the
            // expected set.
            List<Integer> expected = ids(open, w -> value.applyAsDouble(w) >= min && value.applyAsDouble(w) <= max);
            // Guards the check itself: the chosen range has to keep at least one open prop and
            // drop at least one, otherwise the comparison below could not tell a working filter
            // from an ignored one.
            assertTrue(expected.size() > 0 && expected.size() < open.size());
            assertEquals("row " + i, expected, ids(shown(main), w -> true));
            dismiss(ShadowDialog.getLatestDialog());
            // Reset in the overview sheet must bring back every open prop before the next row is
            // tried, so each row is tested on its own.
            click(overview.getWindow().getDecorView(), "Reset");
            assertEquals(ids(open, w -> true), ids(shown(main), w -> true));
            dismiss(overview);
        }

        click(main.getBottomNav(), "Filter");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.itemPos), "QB");
        assertEquals(ids(open, w -> w.Stat.StatName.equals("Pass Yds")), ids(shown(main), w -> true));
        dismiss(ShadowDialog.getLatestDialog());
        // The position filter is cleared on the database directly so that the category chip check
        // below starts from the full list.
        PlayerDatabase.getInstance().setPropPositionFilter(null);

        click(main.getBottomNav().findViewById(R.id.rvCategories), "Rec Yds");
        // The chip is checked against the props whose StatId is 3.
        assertEquals(ids(open, w -> w.StatId == 3), ids(shown(main), w -> true));
    }

    /** Every mode of the sort sheet's Props tab orders the list by its value, highest first. */
    @Test
    public void eachPropSortOrdersTheList() {
        MainActivity main = openProps();
        for (PropSortMode mode : PropSortMode.values()) {
            // SortByDFS has no key of its own in key, which falls to its default of 0, so it is
            // left out here.
            if (mode == PropSortMode.SortByDFS) continue;
            click(main.getBottomNav(), "Sort");
            RecyclerView sorters = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerSorters);
            click(sorters, mode.getDescription());
            assertEquals(mode, PlayerDatabase.getInstance().getPropSortMode());
            List<SportPropWagerJson> list = shown(main);
            for (int i = 1; i < list.size(); i++) {
                // The check is non-increasing, so neighbours with equal keys pass.
                assertTrue(mode + " at " + i, key(mode, list.get(i - 1)) >= key(mode, list.get(i)));
            }
        }
    }

    /** A matchup data set picked in the sort sheet's DFS tab sorts the props; a tap on a row's stat of the set sorts by that one. */
    @Test
    public void matchupDataSortAndARowsStatTapOrderTheList() {
        MainActivity main = openProps();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        PeriodMatchupDataJson usage = period.getMatchupData().get(0);
        // a prop of a player the set has no row for sorts last
        BiFunction<SportPropWagerJson, Integer, Double> stat = (w, col) -> {
            PlayerMatchupItemJson row = usage.getPlayerMatchup(period.findSalaryInfoFromPlayerId(w.PlayerId));
            return row == null ? -1 : row.getValue(col);
        };
        click(main.getBottomNav(), "Sort");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "DFS");
        RecyclerView sorters = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerSorters);
        // Scrolls to the last sorter so its row is bound and can be found by its text.
        sorters.scrollToPosition(sorters.getAdapter().getItemCount() - 1);
        click(sorters, "Usage Last 4");
        // Column 2 of the set's rows is the value this sorter orders by.
        waitFor(() -> sortedBy(shown(main), w -> stat.apply(w, 2)));
        // the sorted column (Touches) shows on the row, outlined, as the list opens sorted
        View cell = (View) findText(holder(main, 0).itemView.findViewById(R.id.recyclerStackStats), "Touches").getParent().getParent();
        // The sorted cell must show its outline and end inside its parent's width, so it is not
        // cut off at the right edge.
        assertTrue(cell.findViewById(R.id.llSelectedOutline).isShown() && cell.getRight() <= ((View) cell.getParent()).getWidth());

        // Tapping another stat cell of the row sorts by that column, announces it in a toast, and
        // reorders the list by column 1.
        click(holder(main, 0).itemView.findViewById(R.id.recyclerStackStats), "Targets");
        assertEquals("Sorting by Targets", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
        waitFor(() -> sortedBy(shown(main), w -> stat.apply(w, 1)));
    }

    /** Back on a period loaded before, after a period change from the top bar, the list shows without its spinner. */
    @Test
    public void aPeriodChangeAndBackShowsTheListAgain() {
        MainActivity main = openProps();
        SportPeriod first = PlayerDatabase.getInstance().getSelectedPeriod();
        // The loop first switches to Week 15 and then back to the period that was open, so the
        // second pass returns to data loaded before.
        for (String week : List.of("Week 15", first.getName())) {
            main.findViewById(R.id.llPeriodOutline).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), week);
            // Waits for both the database queries and the web requests to finish, so the return
            // trip is fully settled before the checks.
            waitFor(() -> PlayerDatabase.getInstance().getActiveQueryCount() == 0 && !requestsRunning());
        }
        // assertSame requires the same object, so the period is reused rather than rebuilt from a
        // fresh load.
        assertSame(first, PlayerDatabase.getInstance().getSelectedPeriod());
        waitFor(() -> !main.findViewById(R.id.pbLoadingProjContent).isShown());
        assertTrue(list(main).getChildCount() > 0 && list(main).isShown());
    }

    /** The Compound tab's import reports a failed import when the clipboard holds a link instead of text. */
    @Test
    public void aCompoundFilterImportOfANonTextClipSaysItFailed() {
        MainActivity main = openProps();
        // A clip built from a raw URI carries no text, so the import has nothing to parse.
        main.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://example/filter")));
        click(main.getBottomNav(), "Filter");
        View overview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        overview.findViewById(R.id.llAdvancedTab).performClick();
        overview.findViewById(R.id.llitemStatFilterName2Parent).performClick();
        shadowIdle();
        assertEquals("Filter Import Failed", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
    }

    /**
     * Gives each sort mode the value the list is expected to be ordered by; for SortByEdgePct a
     * projection of 27.5 on a line of 25 gives round(2.5 / 25 * 100) = 10.
     */
    private static double key(PropSortMode mode, SportPropWagerJson w) {
        switch (mode) {
            case SortByOULine: return w.OverUnderValue;
            case SortByProj: return w.LineStarStatProj;
            case SortByAlertX: return w.getAlertX();
            // Math.round returns a long here, which is widened to double for the comparison.
            case SortByEdgePct: return Math.round(Math.abs(w.LineStarStatProj - w.OverUnderValue) / w.OverUnderValue * 100);
            case SortByEdgeDiff: return w.LineStarStatProj - w.OverUnderValue;
            case SortByBestLine: return w.BestOdds;
            case SortByConsensus: return w.ConsensusOdds;
            case SortByLast10: return w.getProjectedPercent(10);
            case SortByLast5: return w.getProjectedPercent(5);
            case SortBySeason: return w.getSeasonPercent();
            case SortByOverVote: return w.getAggOverCount();
            case SortByUnderVote: return w.getAggUnderCount();
            case SortByLastGame: return w.getAvgVal(1);
            case SortByLast5Avg: return w.getAvgVal(5);
            case SortByLast10Avg: return w.getAvgVal(10);
            case SortBySeasonAvg: return w.SeasonAvg;
            case SortByConsensusProj: return w.ConsensusStatProj;
            case SortByConsensusEdge: return w.ConsensusStatProj - w.LineStarStatProj;
            case SortByConsensusEdgePct: return Math.round(Math.abs(w.ConsensusStatProj - w.LineStarStatProj) / w.LineStarStatProj * 100);
            // Unsettled props get -1000 so they fall below any settled difference.
            case SortByEdgeScored: return w.resultsReady() ? w.getFinalDiff() : -1000;
            default: return 0;
        }
    }

    /** My Picks lists the picked props and tallies the settled ones. */
    @Test
    public void myPicksListsPicksWithResults() {
        MainActivity main = openProps();
        signIn("props2@example.com", true);
        ((View) main.getBottomNav().findViewById(R.id.toggleSearch2)).performClick();
        List<SportPropWagerJson> list = shown(main);
        // indexOf fails the test if a player is missing, so the three swipes always act on real
        // rows.
        int miller = indexOf(list, "Grant Miller"), howard = indexOf(list, "Trent Howard"), hale = indexOf(list, "Marcus Hale");
        swipe(main, miller, ItemTouchHelper.RIGHT);
        swipe(main, howard, ItemTouchHelper.RIGHT);
        swipe(main, hale, ItemTouchHelper.LEFT);

        click(main.getBottomNav().findViewById(R.id.llTopButtons), "My Picks");
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewAll);
        PlayerPropsAdapter adapter = (PlayerPropsAdapter) rv.getAdapter();
        List<Integer> picked = new ArrayList<>();
        // Starts at 1 because position 0 of this list is the summary row read below, not a prop.
        for (int i = 1; i < adapter.getItemCount(); i++) picked.add(adapter.getPropAtIndex(i).Id);
        // Ids are sorted on both sides, so the order of the picks in the dialog does not matter.
        assertEquals(ids(List.of(list.get(miller), list.get(howard), list.get(hale)), w -> true), picked.stream().sorted().collect(Collectors.toList()));
        // Per the class comment, one settled prop went Over and one went Under; both were picked
        // Over, giving one win and one loss, and the third, still open pick adds to neither tally.
        assertEquals("Pick Results: 1 Wins, 1 Losses\nFinal: 1 Over, 1 Under", texts(rv.getChildAt(0)).get(0));
    }

    // --- helpers

    private MainActivity openProps() {
        loadPlayerDatabase();
        // Waits for the props before the activity exists, so the fragment finds them already
        // loaded.
        waitFor(() -> PlayerDatabase.getInstance().getSelectedPeriod().propsLoaded());
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        main.onNavSelected(NavItemEnum.Props, null);
        // The fragment must be the props fragment, report itself ready and have bound at least one
        // row before any test goes on.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.flMainContent) instanceof PropBetFragment
                && ((PropBetFragment) main.getSupportFragmentManager().findFragmentById(R.id.flMainContent)).isFragmentReady()
                && list(main).getChildCount() > 0);
        return main;
    }

    /**
     * The one-element array lets the login callback report back to the waiting thread, since a
     * lambda cannot assign a local variable.
     */
    static void signIn(String email, boolean subscribed) {
        boolean[] done = {false};
        // The account is made a member before the login, which loads its profile.
        WebRequests.AppRegister(null, email, "secret1", email, (ok, err) -> {
            // Nested inside the register callback so the order is always register, then
            // subscription, then login; a subscribed account gets 1 and 2, anyone else 0 and 0.
            Subscriptions.set(sServer, email, subscribed ? 1 : 0, subscribed ? 2 : 0);
            WebRequests.AppLogin(null, email, "secret1", (ok2, err2) -> done[0] = ok2);
        });
        // Waits for the login's result and also for the profile it loads, so the member state is
        // in place when the test goes on.
        waitFor(() -> done[0] && PlayerDatabase.getInstance().getUserProfile() != null);
    }

    private static RecyclerView list(MainActivity main) {
        // Searches only under the main content frame, so another recycler view with the same id
        // elsewhere in the activity cannot be matched.
        return main.findViewById(R.id.flMainContent).findViewById(R.id.recyclerViewAll);
    }

    /** The props the list shows, in order. */
    private static List<SportPropWagerJson> shown(MainActivity main) {
        // Idles first so that pending adapter updates are applied before the rows are read.
        shadowIdle();
        PlayerPropsAdapter adapter = (PlayerPropsAdapter) list(main).getAdapter();
        List<SportPropWagerJson> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getPropAtIndex(i));
        return out;
    }

    private static List<Integer> ids(List<SportPropWagerJson> props, Predicate<SportPropWagerJson> keep) {
        // Duplicates are kept and the ids are sorted, so two lists compare equal exactly when they
        // hold the same props in any order.
        return props.stream().filter(keep).map(w -> w.Id).sorted().collect(Collectors.toList());
    }

    private static int indexOf(List<SportPropWagerJson> list, String player) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).getPlayerName().equals(player)) return i;
        throw new AssertionError(player);
    }

    private static RecyclerView.ViewHolder holder(MainActivity main, int position) {
        RecyclerView rv = list(main);
        // Scrolls first and idles so the row is laid out; findViewHolderForAdapterPosition only
        // finds rows that are currently bound.
        rv.scrollToPosition(position);
        shadowIdle();
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String rowText(MainActivity main, int position) {
        return String.join(" ", texts(holder(main, position).itemView));
    }

    /**
     * ItemTouchHelper attaches itself as an item decoration and keeps its callback in a private
     * field, so the first such decoration is found and that field is read.
     */
    private static ItemTouchHelper.Callback swipeCallback(RecyclerView rv) {
        try {
            for (int i = 0; i < rv.getItemDecorationCount(); i++) {
                if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                    Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                    f.setAccessible(true);
                    return (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no swipe helper");
    }

    /** The swipe directions the list allows on a row (0: no swipe). */
    private static int swipeFlags(MainActivity main, int position) {
        RecyclerView rv = list(main);
        // Bits 8 to 15 of the movement flags hold the swipe directions; with LEFT (4) and RIGHT
        // (8) allowed they hold 12, and a shift right by 8 followed by a mask of 0xff returns 12.
        return swipeCallback(rv).getMovementFlags(rv, holder(main, position)) >> 8 & 0xff;
    }

    private static void swipe(MainActivity main, int position, int direction) {
        // Asserts that the direction is allowed before calling onSwiped, since calling it directly
        // skips the gesture code that would otherwise check.
        assertTrue((swipeFlags(main, position) & direction) != 0);
        swipeCallback(list(main)).onSwiped(holder(main, position), direction);
        shadowIdle();
    }

    /** Clicks the clickable view whose text starts with the given one. */
    static void click(View root, String text) {
        shadowIdle();
        // The match is by prefix and depth-first, so the first view whose text starts with the
        // given text wins.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowIdle();
    }

    private static View find(View v, String text) {
        // Measuring a RecyclerView with unspecified specs makes it lay out its rows, so rows that
        // exist only in the adapter become child views that can be searched.
        if (v instanceof RecyclerView) ((RecyclerView) v).measure(0, 0);
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only the view's own visibility is checked; a view that is not VISIBLE is skipped along
        // with every child under it.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static void dismiss(Dialog dialog) {
        // Idles after dismissing so the dismissal's callbacks have run before the next step.
        dialog.dismiss();
        shadowIdle();
    }

    static void shadowIdle() {
        // Runs every task queued on the main looper, which is how clicks, adapter updates and
        // dialog changes take effect in these tests.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
