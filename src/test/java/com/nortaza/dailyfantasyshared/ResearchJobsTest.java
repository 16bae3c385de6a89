/*
 * Drives the app's research sheets under Robolectric against sample reports, checking what their
 * lists show and how their controls change them. Each test calls start to build the main activity,
 * as a subscribed member or not, then opens a sheet with open, which calls onNavSelected and waits
 * for a new dialog. Rows are read by binding each adapter position afresh and joining the visible
 * texts of each row. Taps go through click, which finds a visible view by its exact text and taps
 * its nearest ancestor with a click listener, then waits in idle. The tests share the
 * PlayerDatabase singleton and ShadowDialog's latest dialog, so each sheet or picker is read right
 * after the step that opened it.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Subscriptions;

/**
 * The research sheets of the nav (jobs F1-F10) on the stand-in's sample reports: each opens from its nav item with
 * the period's report, its rows show the report's values and its own controls change the rows.
 */
public class ResearchJobsTest extends AppTestBase {

    /**
     * Native graphics mode is needed so that widths, line counts and positions come from real
     * measurement; assertWhole depends on them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownershipShowsProjectedThenContestOwnershipByPosition() {
        // Not a member, so the list ends with the purchase footer and the size below counts it.
        MainActivity main = start(false);
        CustomBottomSheet sheet = open(main, NavItemEnum.Ownership);
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        // Row 0 is the header, which names the report kind and the slate with its game count.
        assertTrue(rows.get(0), rows.get(0).startsWith("Projected GPP Ownership\nMain, 2 games"));
        // Rows 1 to 6 are the six projected players, in the order the report ranks them.
        assertOrder(rows.subList(1, 7), "Trent Howard", "Tyler Quinn", "Marcus Hale", "Devin Carter", "Darius Moore", "Jordan Reyes");
        assertTrue(rows.get(1), rows.get(1).contains("31.00% Proj. Own"));
        // Eight rows: the header, six players and the footer.
        assertEquals("non-members get the purchase footer last", 8, rows.size());
        // a player's row shows its name, its second line and its value whole in its 53 dp
        View row = ((RecyclerView) sheet.findViewById(R.id.recyclerViewAll)).getChildAt(1);
        // getChildAt(1) is the first laid-out player row, under the header; rows() binds detached
        // holders with no size, so layout is checked on a real child instead.
        for (int id : new int[]{R.id.playername, R.id.tvPlayerThirdLine, R.id.tvProjText}) assertWhole(row, id);

        // Tapping a contest's label switches the sheet from projected ownership to that contest's
        // actual ownership, so the header text and the ranking both change.
        click(sheet, "Sunday Million");
        rows = rows(sheet, R.id.recyclerViewAll);
        assertTrue(rows.get(0), rows.get(0).startsWith("Actual Tournament Ownership\nSunday Million"));
        assertOrder(rows.subList(1, 4), "Marcus Hale", "Elijah Grant", "Tyler Quinn");
        assertTrue(rows.get(1), rows.get(1).contains("40.00% Actual"));

        // The position chips live in their own container, which is searched directly so another
        // "QB" text elsewhere in the sheet is not matched first.
        click(sheet.getLayoutPositions(), "QB");
        assertOrder(rows(sheet, R.id.recyclerViewAll).subList(1, 3), "Marcus Hale", "Tyler Quinn");
    }

    @Test
    public void perfectLineupsShowEachSlateLineupAndTheTopPlayers() {
        MainActivity main = start(false);
        CustomBottomSheet sheet = open(main, NavItemEnum.PerfectLineups);
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        // the totals row first: salary and points of the whole lineup
        assertEquals("$184 127.40", rows.get(0));
        // Ten rows: the totals row plus nine lineup players.
        assertEquals(10, rows.size());
        assertTrue(rows.get(1), rows.get(1).startsWith("QB Evan Brooks LAR @ SEA $33 24.60"));
        // The title joins the slate, its game count, and scored against projected points.
        assertTrue(text(sheet, R.id.tvTitle).startsWith("Thu-Sun, 3 games\n127.40 FP scored, 102.30 projected"));

        // Choosing another slate refreshes the title with that slate's lineup.
        click(sheet, "Thu Showdown");
        assertTrue(text(sheet, R.id.tvTitle).startsWith("Thu Showdown, 1 game\n102.20 FP scored"));
        // Top Players counts how many of the slates' perfect lineups each player appears in.
        click(sheet, "Top Players");
        rows = rows(sheet, R.id.recyclerViewAll);
        // six players are in both lineups, three only in the first
        assertEquals(Arrays.asList("QB Evan Brooks LAR 2", "RB Dante Hill LAR 2", "WR Tyson Reed SEA 2", "WR Aaron Knox LAR 2",
                "TE Luke Dalton SEA 2", "DEF Los Angeles LAR 2", "RB Marcus Webb SEA 1", "WR Miles Ford LAR 1", "WR Noah Park SEA 1", ""), rows);
    }

    @Test
    public void liveScoringRanksTheSlatesScoredPlayers() {
        MainActivity main = start(false);
        CustomBottomSheet sheet = open(main, NavItemEnum.LiveScoring);
        // The period's initially selected slate has no live data, so the sheet shows only its
        // empty message.
        assertEquals("The live data for this period is not yet available. Check back shortly after games begin!", text(sheet, R.id.tvNoContent1));
        // The sheet is closed so that the next open sees a new dialog; open waits for the latest
        // dialog to change.
        sheet.dismiss();
        idle();

        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // The slate is looked up by id on the selected period, made the selected slate, and passed
        // to the activity so the reopened sheet reads that slate's scores.
        SlateJson thuSun = period.getSlate(9102);
        period.setSelectedSlate(thuSun, true, true);
        main.handleSlateSelected(thuSun);
        sheet = open(main, NavItemEnum.LiveScoring);
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        // All twelve scored players of that slate are listed; only the first seven are checked for
        // order.
        assertEquals(12, rows.size());
        assertOrder(rows, "Evan Brooks", "Tyson Reed", "Dante Hill", "Caleb Young", "Aaron Knox", "Miles Ford", "Luke Dalton");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the Clear word as drawn
    public void playerNewsListsThePeriodsNewsAndSearchesIt() {
        MainActivity main = start(false);
        CustomBottomSheet sheet = open(main, NavItemEnum.PlayerUpdates);
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        // Three news items for the period, newest first as the report gives them.
        assertEquals(3, rows.size());
        assertOrder(rows, "Hale full go at practice", "Howard questionable", "Foster to handle lead role");
        // A news row starts with the player's name and ends with position and team.
        assertTrue(rows.get(1), rows.get(1).startsWith("Trent Howard") && rows.get(1).endsWith("WR MIA"));

        // search writes into the sheet's search field and waits in idle, so the list below is
        // already filtered; the match ignores case.
        search(sheet, "howard");
        rows = rows(sheet, R.id.recyclerViewAll);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("Trent Howard (hamstring) is listed as questionable"));
        // The search's clear control shows its word (an image wider than high), which reads on the sheet in either theme,
        // and a tap clears the search.
        ImageView clear = sheet.findViewById(R.id.layoutSearch).findViewById(R.id.btClearPlayerName);
        // The clear control must be visible, drawn wider than high (a word, not a square icon) and
        // contrast 4.5:1 or more with what is drawn behind it.
        assertTrue(clear.isShown() && clear.getDrawable().getIntrinsicWidth() > clear.getDrawable().getIntrinsicHeight() && wordContrast(clear) >= 4.5);
        // Clearing restores all three news rows.
        clear.performClick();
        idle();
        assertEquals(3, rows(sheet, R.id.recyclerViewAll).size());
        sheet.dismiss();
        // The same search is repeated on a sheet opened in the light theme so that the clear
        // word's contrast is checked in both themes.
        CustomBottomSheet light = open(openInLight(main), NavItemEnum.PlayerUpdates);
        search(light, "howard");
        assertTrue(wordContrast(light.findViewById(R.id.layoutSearch).findViewById(R.id.btClearPlayerName)) >= 4.5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void matchupsRankEachStartersOpponentAndFilterByPositionAndName() {
        MainActivity main = start(false);
        CustomBottomSheet sheet = open(main, NavItemEnum.Matchups);
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        // the Main slate's starters in report order; non-members see the first three
        assertEquals(3, rows.size());
        assertOrder(rows, "Marcus Hale", "Jaylen Price", "Ryan Sutton");
        // A row joins the player, his opponent, the opponent's rank against that position and the
        // defender, then his projection and average.
        assertTrue(rows.get(0), rows.get(0).contains("vs DEN vs QB 28th Caleb Young") && rows.get(0).contains("24.30 17.60 avg"));
        assertTrue(rows.get(1), rows.get(1).contains("WR1 $27") && rows.get(1).endsWith("vs WR1 9th"));
        assertTrue(rows.get(2), rows.get(2).endsWith("@ KC vs QB 12th"));
        // every position chip shows its label on one line, inside the sheet
        RecyclerView chips = sheet.findViewById(R.id.rvPositions);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView label = chips.getChildAt(i).findViewById(R.id.tvPositionName);
            // A chip passes when its label fits on one line and its right edge stays within the
            // chip list's width.
            assertTrue(label.getText() + "", label.getLineCount() == 1 && chips.getChildAt(i).getRight() <= chips.getWidth());
        }

        // Filtering to QB brings in a quarterback who was hidden from the first three of the
        // unfiltered list.
        click(sheet.getLayoutPositions(), "QB");
        rows = rows(sheet, R.id.recyclerViewAll);
        assertOrder(rows, "Marcus Hale", "Ryan Sutton", "Tyler Quinn");
        assertTrue(rows.get(2), rows.get(2).endsWith("vs MIA vs QB 17th"));

        // Returning to ALL before searching makes the name search run over every position.
        click(sheet.getLayoutPositions(), "ALL");
        search(sheet, "howard");
        rows = rows(sheet, R.id.recyclerViewAll);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Trent Howard WR1 $33") && rows.get(0).endsWith("@ BUF vs WR1 30th"));
    }

    @Test
    public void teamDefenseRanksTheSlatesDefensesByPositionSortAndView() {
        MainActivity main = start(false);
        CustomBottomSheet sheet = open(main, NavItemEnum.TeamDefenseReport);
        // The title names the position, the game window and whether values are per game or totals.
        assertEquals("Defense vs WR - Last 10, Per Game", text(sheet, R.id.tvTitle));
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        // the Main slate's four teams by adjusted FPPG; the rank is among all six teams
        assertEquals(4, rows.size());
        // A row shows adjusted and raw fantasy points per game and the position's yardage stat,
        // then the rank; the double spaces come from joining separate cells.
        assertEquals("BUF Adj.  FPPG 34.8  RYD 190.0  \nRaw  FPPG 33.0  RYD 190.0 #6th", rows.get(0));
        assertOrder(rows, "BUF", "KC", "DEN", "MIA");
        assertTrue(rows.get(3), rows.get(3).endsWith("#1st"));

        // Switching to QB swaps the yardage stat from receiving to passing and reorders the teams.
        click(sheet, "QB");
        rows = rows(sheet, R.id.recyclerViewAll);
        assertOrder(rows, "DEN", "MIA", "KC", "BUF");
        assertEquals("DEN Adj.  FPPG 21.5  PYD 279.0  \nRaw  FPPG 20.1  PYD 279.0 #5th", rows.get(0));

        // The sort picker is an AlertDialog; chooseInAlert taps its item by text, and the order
        // changes from adjusted to raw points.
        click(sheet, "Sort: FPPG");
        chooseInAlert("Raw FPPG");
        assertOrder(rows(sheet, R.id.recyclerViewAll), "DEN", "MIA", "BUF", "KC");

        // Switching to totals multiplies the per-game values by games played: 279.0 per game over
        // 10 games gives 2790.0.
        click(sheet, "Per Game");
        chooseInAlert("Totals");
        assertEquals("Defense vs QB - Last 10, Totals", text(sheet, R.id.tvTitle));
        assertTrue(rows(sheet, R.id.recyclerViewAll).get(0).contains("PYD 2790.0"));

        // the Games sheet shows both teams' boxes: a tap on KC's logo (the right block, the home team's) unticks KC
        untickFirstHomeTeam(sheet, "Games", R.id.ivTeam1);
        rows = rows(sheet, R.id.recyclerViewAll);
        assertEquals(3, rows.size());
        assertOrder(rows, "DEN", "MIA", "BUF");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startingLineupsShowTheChosenGamesStartersAndSwitchGames() {
        // A member, so the lineup sheet below lists full starters rather than the purchase prompt.
        MainActivity main = start(true);
        CustomBottomSheet scores = open(main, NavItemEnum.StartingLineups);
        assertEquals(2, rows(scores, R.id.recyclerViewAll).size());
        RecyclerView games = scores.findViewById(R.id.recyclerViewAll);
        // Tapping a game opens a separate dialog; the test waits until the latest dialog differs
        // from the scores sheet.
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != scores);
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        // The header row shows each team's lineup status.
        assertTrue(rows.toString(), rows.contains("EXPECTED CONFIRMED"));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Ryan Sutton (QB1)") && r.contains("QB1 Marcus Hale (QB1) 22.4 proj")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Darius Moore (WR1)") && r.contains("Jaylen Price (WR1)")));
        // a starters' row shows both names and their projection lines whole
        RecyclerView list = sheet.findViewById(R.id.recyclerViewAll);
        // The starters row is found among the laid-out children, because assertWhole needs
        // measured views.
        View starters = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains("Ryan Sutton (QB1)")) starters = list.getChildAt(i);
        }
        assertNotNull(starters);
        for (int id : new int[]{R.id.tvAwayPlayerName, R.id.tvAwaySecondLine, R.id.tvHomePlayerName, R.id.tvHomeSecondLine}) assertWhole(starters, id);
        // The selection strip lists each game with both teams' lineup status.
        assertEquals(Arrays.asList("DEN Expected @KC Confirmed", "MIA Confirmed @BUF Confirmed"), rows(sheet, R.id.recyclerSelection));

        RecyclerView strip = sheet.findViewById(R.id.recyclerSelection);
        // Tapping the second game in the strip reloads the list for that game in the same dialog,
        // replacing the first game's players.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        rows = rows(sheet, R.id.recyclerViewAll);
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("Jordan Reyes (QB1)") && r.contains("Tyler Quinn (QB1)")));
        assertTrue(rows.toString(), rows.stream().noneMatch(r -> r.contains("Marcus Hale")));
    }

    @Test
    public void stackFinderListsTheSlatesStacksForTheIncludedTeams() {
        MainActivity main = start(true);
        CustomBottomSheet sheet = open(main, NavItemEnum.StackFinder);
        // a QB with two of his receivers: three stacks for each of the Main slate's four teams
        assertEquals(12, rows(sheet, R.id.recyclerStackList).size());
        RecyclerView list = sheet.findViewById(R.id.recyclerStackList);
        // The first stack row must sit fully within the window, not pushed below it by the header.
        assertTrue(onScreen(main, list.getChildAt(0)));
        String first = String.join(" ", texts(list.getChildAt(0), new ArrayList<>()));
        String second = String.join(" ", texts(list.getChildAt(1), new ArrayList<>()));
        // Stacks come sorted by projection, highest first: 50.50 before 50.40.
        assertTrue(first, first.startsWith("KC") && first.contains("50.50") && first.endsWith("M. Hale QB J. Price WR G. Miller TE"));
        assertTrue(second, second.startsWith("BUF") && second.contains("50.40") && second.endsWith("T. Quinn QB E. Grant WR S. Whitaker WR"));
        // the Proj tile (the sort's) shows the stack's projection
        assertEquals("50.50", ((TextView) list.getChildAt(0).findViewById(R.id.tvProj)).getText().toString());

        click(sheet, "Teams");
        Dialog teams = ShadowDialog.getLatestDialog();
        // Excluding every team empties the stack list and the empty message reports zero included
        // teams.
        click(teams, "Exclude All");
        click(teams, "Close");
        assertEquals(0, rows(sheet, R.id.recyclerStackList).size());
        assertTrue(text(sheet, R.id.tvNoStacks).startsWith("No Stacks to display.\n\n0 teams have been included."));

        click(sheet, "Teams");
        teams = ShadowDialog.getLatestDialog();
        click(teams, "Include All");
        // the back control at the top left shows its word and closes the sheet as Close does
        View back = ((ViewGroup) ((ViewGroup) ((ViewGroup) teams.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertTrue(back.getWidth() > back.getHeight());
        // tapAt taps the control by position, and it must close the dialog and reapply the
        // included teams as Close does, restoring all 12 stacks.
        tapAt(back);
        assertEquals(12, rows(sheet, R.id.recyclerStackList).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void usageMatrixShowsTheTeamsStatLinesWithAPlayerOffTheCourt() {
        // This test builds the activity directly instead of calling start, after switching the
        // database to basketball and waiting for that period's salaries.
        loadPlayerDatabase();
        selectSport(SportType.Basketball);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomBottomSheet sheet = open(main, NavItemEnum.Snaps);
        assertEquals(Arrays.asList("BOS", "DEN", "LAL", "NYK"), rows(sheet, R.id.recyclerSelection));
        ((RecyclerView) sheet.findViewById(R.id.recyclerSelection)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The third filter spinner is set to its second choice; its label is checked as Type
        // further down.
        sheet.getSpinner(2).setSelection(1);
        RecyclerView players = sheet.findViewById(R.id.recyclerViewAll);
        assertEquals(6, players.getAdapter().getItemCount());
        for (int i = 0; i < players.getChildCount(); i++) {
            // Taps OFF in the named player's row, so the query covers the court time when he is
            // off.
            if (String.join(" ", texts(players.getChildAt(i), new ArrayList<>())).startsWith("Jalen Whitfield")) click(players.getChildAt(i), "OFF");
        }
        // each filter shows its whole choice under its own label
        for (int i = 0; i < 4; i++) {
            TextView choice = (TextView) sheet.getSpinner(i).getSelectedView();
            // The spinner's width minus its padding must be at least the measured width of its
            // text, so the choice is not clipped.
            assertTrue(choice.getText() + "", choice.getWidth() - choice.getTotalPaddingLeft() - choice.getTotalPaddingRight() >= choice.getPaint().measureText(choice.getText().toString()));
        }
        assertEquals("Type", ((TextView) ((View) sheet.getSpinner(2).getParent()).findViewById(R.id.tvName)).getText().toString());
        // The bottom button runs the query and opens a results dialog.
        sheet.getBottomButton().performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
        idle();
        Dialog results = ShadowDialog.getLatestDialog();
        // The results header names the off-court player and the chosen type.
        assertEquals("OFF: Jalen Whitfield • Court Time", text(results, R.id.tvLastQueryText));
        // court time without Whitfield: only the first quarter of BOS-NYK, against each player's season average
        List<String> rows = rows(results, R.id.recyclerViewAll);
        assertEquals(5, rows.size());
        assertOrder(rows, "Marcus Vale", "Tobias Grant", "Derrick Lane", "Payton Shaw", "Kristof Nagy");
        // Payton Shaw's row: his figures with the player off the court, then the change against
        // his season average, here a fall of 2.8%.
        assertEquals("Payton Shaw 1 (12) 7.9% -2.8% 14.2 -10.8", rows.get(3));
        // a rise (Marcus Vale's +0.6%) and a fall (Payton Shaw's -2.8%) each show their own colour
        RecyclerView shown = results.findViewById(R.id.recyclerViewAll);
        // A rise and a fall are tinted differently, so their colour filters differ.
        assertNotEquals(shown.getChildAt(0).findViewById(R.id.tvUsageDiff).getBackground().getColorFilter(),
                shown.getChildAt(3).findViewById(R.id.tvUsageDiff).getBackground().getColorFilter());

        // Tapping the Usage header re-sorts the rows by usage.
        click(results, "Usage");
        assertOrder(rows(results, R.id.recyclerViewAll), "Marcus Vale", "Derrick Lane", "Tobias Grant", "Kristof Nagy", "Payton Shaw");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dingerReportRanksTheSlatesHittersByPositionColumnAndName() {
        loadPlayerDatabase();
        // Same setup as the basketball test, switched to baseball.
        selectSport(SportType.Baseball);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomBottomSheet sheet = open(main, NavItemEnum.DingerReport);
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        // The tab words and the information dialog are checked in the dark theme here and again in
        // light at the end.
        assertTabWordsRead(sheet);
        assertInformationReads(sheet);
        // by home run probability
        assertEquals(6, rows.size());
        // A row: hitter, opponent, position, salary, batting order, then the opposing pitcher.
        assertEquals("Diego Paredes (@BOS) 1B • $27 • Bats 4 vs Victor Lind (NYY)", rows.get(0));
        assertOrder(rows, "Diego Paredes", "Cole Marsh", "Nate Whitman", "Owen Kessler", "Luis Ortega", "Ray Donato");
        RecyclerView list = sheet.findViewById(R.id.recyclerViewAll);
        assertTrue(onScreen(main, list.getChildAt(0)));
        // The joined texts of the first laid-out row include three adjacent stat cells.
        assertTrue(String.join(" ", texts(list.getChildAt(0), new ArrayList<>())).contains("19.50 21.70 2.20"));
        assertTextsRead(sheet);
        // each shown cell's value takes one line (a name cell shows the last name)
        RecyclerView cells = list.getChildAt(0).findViewById(R.id.recyclerStackStats);
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView value = cells.getChildAt(i).findViewById(R.id.tvStatVal);
            assertEquals(value.getText().toString(), 1, value.getLineCount());
        }
        // the HR-probability pie has a slice per hitter, carrying the hitter
        com.github.mikephil.charting.charts.PieChart pie = sheet.findViewById(R.id.chartLinestar);
        // Six pie entries, one per hitter, and each entry's data is the report item itself.
        assertEquals(6, pie.getData().getDataSets().get(0).getEntries().size());
        assertTrue(pie.getData().getDataSets().get(0).getEntries().get(0).getData() instanceof com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerItem);

        click(sheet.getLayoutPositions(), "OF");
        assertOrder(rows(sheet, R.id.recyclerViewAll), "Cole Marsh", "Ray Donato");
        click(sheet.getLayoutPositions(), "ALL");
        click(sheet, "Vegas");
        // Sorting by the Vegas column moves one hitter up to second.
        assertOrder(rows(sheet, R.id.recyclerViewAll), "Diego Paredes", "Nate Whitman", "Cole Marsh", "Owen Kessler", "Luis Ortega", "Ray Donato");
        search(sheet, "whit");
        rows = rows(sheet, R.id.recyclerViewAll);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("Nate Whitman"));
        // An empty search restores all hitters before the filters are tried.
        search(sheet, "");

        // the filter sheet's batting-order range: 1-4 keeps the hitters batting 2nd to 4th, is kept when reopened, Reset clears it
        click(sheet, "Filters");
        Dialog filters = ShadowDialog.getLatestDialog();
        assertTrue(filters.findViewById(R.id.llMlbBattingOrder).isShown());
        org.florescu.android.rangeseekbar.RangeSeekBar<?> order = filters.findViewById(R.id.rangeBattingOrder);
        // pad is taken as half the bar's height, the thumb's inset from each end, so width is the
        // track length between the thumbs' end positions.
        float pad = order.getHeight() / 2f, width = order.getWidth() - 2 * pad;
        long t = android.os.SystemClock.uptimeMillis();
        // Pressing at the right end of the track grabs the upper thumb, and dragging it to 3/8 of
        // the track lowers the top of the range.
        order.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, pad + width, pad, 0));
        order.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, pad + width * 3 / 8, pad, 0));
        order.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, pad + width * 3 / 8, pad, 0));
        idle();
        // After the drag the range text shows 1 - 4.
        assertEquals("1 - 4", text(filters, R.id.tvBattingOrderRange));
        rows = rows(sheet, R.id.recyclerViewAll);
        assertEquals(3, rows.size());
        // Each remaining row's batting order is 2, 3 or 4.
        for (String row : rows) assertTrue(row, row.matches(".* Bats [234] vs .*"));
        // the close control at the top left shows its word and closes the sheet
        View close = ((ViewGroup) ((ViewGroup) ((ViewGroup) filters.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertTrue(close.getWidth() > close.getHeight());
        close.performClick();
        assertTrue(!filters.isShowing());
        click(sheet, "Filters");
        filters = ShadowDialog.getLatestDialog();
        // Reopening the filters shows the range that was set before the close.
        assertEquals("1 - 4", text(filters, R.id.tvBattingOrderRange));
        // Reset clears the range, bringing back all six hitters.
        click(filters, "Reset");
        assertEquals(6, rows(sheet, R.id.recyclerViewAll).size());

        // the Teams sheet shows both teams' boxes: the home team's (BOS) box unticks and ticks its hitters
        RecyclerView games = untickFirstHomeTeam(sheet, "Teams", R.id.cbTeam1);
        rows = rows(sheet, R.id.recyclerViewAll);
        assertEquals(3, rows.size());
        assertOrder(rows, "Diego Paredes", "Cole Marsh", "Luis Ortega");
        tapAt(games.getChildAt(0).findViewById(R.id.cbTeam1));
        idle();
        assertEquals(6, rows(sheet, R.id.recyclerViewAll).size());
        // The Teams dialog is closed so the sheet can be dismissed and reopened in the light
        // theme.
        ShadowDialog.getLatestDialog().dismiss();

        // and every text of the table and every tab's word read in the light theme too
        sheet.dismiss();
        sheet = open(openInLight(main), NavItemEnum.DingerReport);
        assertTextsRead(sheet);
        assertTabWordsRead(sheet);
        assertInformationReads(sheet);
    }

    @Test
    public void nonMembersAndMissingReportsAreTurnedAwayByTheSheets() {
        MainActivity main = start(false);
        Dialog before = ShadowDialog.getLatestDialog();
        // Opening a members-only tool as a non-member shows a toast and leaves no new sheet
        // showing.
        main.onNavSelected(NavItemEnum.StackFinder, null);
        idle();
        assertTrue(ShadowToast.showedToast("You must be a member to use this tool."));
        // Either no new dialog appeared, or the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());

        // the NFL period has no dinger report
        main.onNavSelected(NavItemEnum.DingerReport, null);
        idle();
        assertEquals("Preparing Data... Please try again.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());

        CustomBottomSheet scores = open(main, NavItemEnum.StartingLineups);
        ((RecyclerView) scores.findViewById(R.id.recyclerViewAll)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != scores);
        idle();
        // only the key row, with the purchase prompt
        List<String> rows = rows(ShadowDialog.getLatestDialog(), R.id.recyclerViewAll);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), !rows.get(0).contains("Marcus Hale"));
    }

    /**
     * Switches sport on the database singleton and blocks until that sport's period is selected,
     * has salaries and has no queries still running.
     */
    private static void selectSport(SportType sport) {
        PlayerDatabase db = PlayerDatabase.getInstance();
        db.setSelectedSport(sport);
        waitFor(() -> db.getSelectedPeriod() != null && db.getSelectedPeriod().getSport() == sport
                && db.getSelectedPeriod().getSalaryListCount() > 0 && db.getActiveQueryCount() == 0);
    }

    // ---- helpers

    /** The app after its start on the sample NFL period with all reports in, optionally as a subscribed member. */
    private MainActivity start(boolean member) {
        // the app's merged manifest has Picasso's provider; this build merges no library manifests
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Loading the database starts requests; waiting for zero active queries makes the reports
        // ready before the activity is built.
        loadPlayerDatabase();
        waitFor(() -> PlayerDatabase.getInstance().getActiveQueryCount() == 0);
        // Registers a fresh account with a unique email, marks it subscribed on the test server,
        // then logs in, in that order, since login must see the subscription.
        if (member) {
            Context ctx = RuntimeEnvironment.getApplication();
            String email = "research" + System.nanoTime() + "@example.com";
            boolean[] done = {false};
            WebRequests.AppRegister(ctx, "research", "secret1", email, (ok, err) -> {
                Subscriptions.set(sServer, email, 1, 4);
                WebRequests.AppLogin(ctx, email, "secret1", (ok2, err2) -> done[0] = true);
            });
            // Waits until the login callback has run and the loaded profile reports a
            // subscription.
            waitFor(() -> done[0] && PlayerDatabase.getInstance().getUserProfile() != null && PlayerDatabase.getInstance().getUserProfile().isSubscribed());
        }
        // The activity is built only after the database and any login are settled.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens a sheet by its nav item and returns it once a new dialog is showing.
     */
    private static CustomBottomSheet open(MainActivity main, NavItemEnum item) {
        Dialog before = ShadowDialog.getLatestDialog();
        main.onNavSelected(item, null);
        // The latest dialog must both differ from the one before and be showing, because a
        // dismissed older sheet may still be the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        idle();
        return (CustomBottomSheet) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the game sheet by its button and taps the given view of the first game's home (right) block: that team's box
     * alone is unticked.
     */
    private static RecyclerView untickFirstHomeTeam(Dialog sheet, String button, int tapped) {
        // The button opens the games picker as the latest dialog; tapped is the view inside the
        // first game's row to tap.
        click(sheet, button);
        RecyclerView games = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewGames);
        tapAt(games.getChildAt(0).findViewById(tapped));
        idle();
        // Only the tapped team's box must be unticked; the other team's stays ticked.
        assertTrue(!((CheckBox) games.getChildAt(0).findViewById(R.id.cbTeam1)).isChecked() && ((CheckBox) games.getChildAt(0).findViewById(R.id.cbTeam2)).isChecked());
        return games;
    }

    /**
     * Waits at least 300 ms, then until no request is running; each action that changes a sheet
     * calls this before its result is read.
     */
    private static void idle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end && !requestsRunning());
    }

    /** Every row of the sheet's list, bound afresh, as the texts it shows. */
    private static List<String> rows(Dialog sheet, int listId) {
        // Binding a new holder for every adapter position reads rows that are off screen or not
        // yet laid out, which the RecyclerView's children would miss.
        RecyclerView rv = sheet.findViewById(listId);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each holder is created for its position's view type, so header, player and footer
            // rows each use their own layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Empty texts are skipped by texts, so a row with no visible text joins to the empty
            // string.
            rows.add(String.join(" ", texts(holder.itemView, new ArrayList<>())));
        }
        return rows;
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so any visible text in the sheet can be tapped by label.
     */
    private static void click(Dialog sheet, String label) {
        click(sheet.getWindow().getDecorView(), label);
    }

    /** Taps the shown view with this text (or the nearest of its parents that takes taps). */
    private static void click(View root, String label) {
        View v = find(root, label);
        assertNotNull(label, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static void search(Dialog sheet, String text) {
        ((EditText) ((ViewGroup) sheet.findViewById(R.id.layoutSearch)).findViewById(R.id.etPlayerName)).setText(text);
        idle();
    }

    /**
     * Taps the latest AlertDialog's item by its text.
     */
    private static void chooseInAlert(String item) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(alert).getItems());
        shadowOf(alert).clickOnItem(items.indexOf(item));
        idle();
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the label exactly;
     * hidden subtrees are skipped as a whole.
     */
    private static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The table's first row shows whole on the screen (under header cells that took the whole sheet it lay below). */
    private static boolean onScreen(MainActivity main, View row) {
        // The row's bottom, from screenY, must not pass the window's height.
        return screenY(row) + row.getHeight() <= main.getWindow().getDecorView().getHeight();
    }

    /**
     * Collects the trimmed, non-empty texts of visible TextViews depth-first in child order; any
     * view that is not VISIBLE hides its whole subtree.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The row shows the view's text whole: on one line, as tall as the text, inside the row. */
    private static void assertWhole(View row, int id) {
        TextView tv = row.findViewById(id);
        // The text view's bounds are moved into the row's coordinates to check that they lie
        // inside the row.
        Rect r = new Rect(0, 0, tv.getWidth(), tv.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(tv, r);
        // One line, tall enough for its layout, and within the row's left, right and bottom edges.
        assertTrue(tv.getText() + " " + r, tv.getLineCount() == 1 && tv.getHeight() >= tv.getLayout().getHeight()
                && r.left >= 0 && r.right <= row.getWidth() && r.bottom <= row.getHeight());
    }

    /** The five tabs and the info button each show their word (a placeholder wider than high), 4.5:1 or more. */
    private static void assertTabWordsRead(CustomBottomSheet sheet) {
        // The tab bar is the first child's first child of the top control section.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) sheet.findViewById(R.id.llTopControlSection)).getChildAt(0)).getChildAt(0);
        // Six checks: indices 0 to 4 are the tabs and 5 is the info button's left image.
        for (int i = 0; i <= 5; i++) {
            // Each tab's word is its first child's first child.
            View word = i == 5 ? sheet.getTopFilterButton().findViewById(R.id.ivLeft) : ((ViewGroup) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getChildAt(0);
            assertTrue(word.getWidth() > word.getHeight());
            assertTrue(i + ": " + wordContrast(word), wordContrast(word) >= 4.5);
        }
    }

    /** The report information dialog's texts, each colour of its message and its Ok read on the dialog. */
    private static void assertInformationReads(CustomBottomSheet sheet) {
        // Opens the report information dialog from the top filter button and waits for its layout,
        // since drawing needs a laid-out window.
        sheet.getTopFilterButton().performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        waitFor(() -> info.getWindow().getDecorView().getWidth() > 0);
        assertTextsRead(info);
        TextView message = info.findViewById(android.R.id.message);
        // The background is the first colour coloursByArea returns for the message's box in the
        // drawn window.
        int background = coloursByArea(drawnWindow(message), message).get(0);
        Spanned text = (Spanned) message.getText();
        // Only spans that cover visible characters are checked; a span over only whitespace draws
        // nothing to read.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
            if (!text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim().isEmpty())
                assertTrue(ColorUtils.calculateContrast(span.getForegroundColor(), background) >= 4.5);
        // Dismissed so later checks see the sheet as the latest dialog again.
        info.dismiss();
    }

    /** Every shown text of the sheet, as its window draws it, stands 4.5:1 or more against the colour most of its box shows. */
    private static void assertTextsRead(Dialog sheet) {
        // Draws the window once and checks every text against that one bitmap.
        View root = sheet.getWindow().getDecorView();
        assertTextsRead(root, drawnWindow(root));
    }

    private static void assertTextsRead(View v, Bitmap drawn) {
        // Views that are not shown, or sit under one that is not, are skipped with their subtree.
        if (!v.isShown()) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Only texts whose box lies within the bitmap's left, right and bottom edges are checked,
        // so the sampled area exists.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= drawn.getWidth() && at[1] + v.getHeight() <= drawn.getHeight()) {
            // The text colour is compared with the first colour coloursByArea returns for its box;
            // a ratio of 4.5 or more passes.
            double contrast = ColorUtils.calculateContrast(((TextView) v).getCurrentTextColor(), coloursByArea(drawn, v).get(0));
            assertTrue(((TextView) v).getText() + " " + contrast, contrast >= 4.5);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) assertTextsRead(((ViewGroup) v).getChildAt(i), drawn);
    }

    /** The rows start with these rows' names, in this order. */
    private static void assertOrder(List<String> rows, String... names) {
        // Each name must appear somewhere in the row at the same index; fewer rows than names
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            assertTrue(i + ": " + rows, rows.get(i).contains(names[i]));
        }
    }

    @Test
    public void matchupsOfAWeekWithoutMatchupDataSayNoneIsAvailable() {
        MainActivity main = start(false);
        PlayerDatabase db = PlayerDatabase.getInstance();
        // Selects the period with this id and waits until both the general queries and the daily
        // matchup query are finished, so the sheet shows that period's data.
        SportPeriod week15 = db.getPeriods().stream().filter(p -> p.getID() == 215).findFirst().get();
        db.setSelectedPeriod(week15, true);
        waitFor(() -> db.getActiveQueryCount() == 0 && !db.isQueryingDailyMatchup());
        CustomBottomSheet sheet = open(main, NavItemEnum.Matchups);
        // The list holds one message row instead of players.
        assertEquals(Arrays.asList("There is no Daily Matchup information available for this period yet, please try again shortly."),
                rows(sheet, R.id.recyclerViewAll));
    }

    @Test
    public void teamDefensesNotInPeriodBoxLeavesThePeriodsTeamsOutsideTheSlateAlone() {
        MainActivity main = start(false);
        CustomBottomSheet sheet = open(main, NavItemEnum.TeamDefenseReport);
        // Four teams of the Main slate before the tap.
        assertEquals(4, rows(sheet, R.id.recyclerViewAll).size());
        // every team plays in the period, so the box's group (teams outside the period and the slate) is empty:
        // a tap on it leaves LAR and SEA (in the period, not in the Main slate) out of the report
        click(sheet, "Games");
        // Tapping the in-period box changes nothing, because that group has no teams, so the same
        // four rows remain.
        tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.cbInPeriod));
        idle();
        List<String> rows = rows(sheet, R.id.recyclerViewAll);
        assertEquals(rows.toString(), 4, rows.size());
        assertOrder(rows, "BUF", "KC", "DEN", "MIA");
    }
}
