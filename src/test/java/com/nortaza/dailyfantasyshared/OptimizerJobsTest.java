package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.activities.LineupSectionFragment;
import com.nortaza.dailyfantasyshared.activities.OptimizerSectionFragment;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Subscriptions;

/** The optimizer (H1-H5) and lineups (I1-I5) jobs, from MainActivity on the stand-in's NFL sample slate. */
public class OptimizerJobsTest extends AppTestBase {
    private ActivityController<MainActivity> mController;

    /** Open sheets stay registered in BottomDrawerHelper's static list (one per id) unless they close. */
    @After
    public void closeSheets() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
        waitFor(() -> true);
    }

    @Test
    public void webOptimizerGeneratesValidLineupsAroundTheBuilderLock() {
        MainActivity main = openOptimizer("h1@opt.test");
        SalaryInfo qb = lockInBuilder(main, 0, "Marcus Hale");
        LineupSet set = optimize(main);

        assertEquals(10, set.getLineups().size());
        for (Lineup l : set.getLineups()) {
            assertValid(l);
            assertEquals(qb, l.getSalaryAtIndex(0));
        }
        assertExposureAtMost(set, 7); // the default 70% of 10 lineups
        assertStored(set);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the Settings label measured as drawn
    public void settingsSheetChangesTheLineupCount() {
        MainActivity main = openOptimizer("h2@opt.test");
        main.getBottomNav().findViewById(R.id.tvBottomButtonMini).performClick();
        waitFor(() -> dialogView() != null);
        scrollTo(dialogView(), "Generated Lineup Count").performClick();
        waitFor(() -> texts(dialogView()).contains("Set To Default ( 10 )"));
        // The count's bar has one thumb, the count's: a touch at the bar's start takes it to the lowest value.
        RangeSeekBar<?> bar = (RangeSeekBar<?>) first(dialogView(), v -> v instanceof RangeSeekBar && v.isShown());
        float pad = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pad, pad, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, pad, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, pad, 0));
        int count = bar.getSelectedMaxValue().intValue();
        assertTrue(count < 10);
        dialog().dismiss();
        waitFor(() -> texts(dialogView()).contains("Reset (1)"));
        dialog().dismiss();
        waitFor(() -> true);
        TextView mini = main.getBottomNav().findViewById(R.id.tvBottomButtonMini);
        assertEquals(count + "\nLineups", mini.getText().toString());
        TextView settings = main.getBottomNav().findViewById(R.id.llRightButton2).findViewById(R.id.tvName);
        assertEquals("Settings (1)", settings.getText().toString());
        assertTrue(showsWhole(settings));

        LineupSet set = optimize(main);
        assertEquals(count, set.getLineups().size());
        for (Lineup l : set.getLineups()) assertValid(l);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics for the checks that the texts show whole
    public void playerExposureSheetExcludesAndCapsPlayers() {
        MainActivity main = openOptimizer("h3@opt.test");
        main.findViewById(R.id.llLikeSelect).performClick();
        waitFor(() -> dialogView() != null);
        scrollTo(dialogView(), "Grant Miller").findViewById(R.id.buttonOverallExposureExclude).performClick();
        // The excluded row's red fill stays its own: the top bar's outlines (the same drawable) keep no filter.
        assertNull(main.findViewById(R.id.llTopLeftButton).getBackground().getColorFilter());
        for (int i = 0; i < 2; i++) scrollTo(dialogView(), "Elijah Grant").findViewById(R.id.llLeftInc).performClick();
        waitFor(() -> true);
        assertTrue(texts(scrollTo(dialogView(), "Elijah Grant")).contains("20%")); // 70% less two steps of 25%
        // The row shows the player's name and the exposure control's label whole.
        View row = scrollTo(dialogView(), "Elijah Grant");
        assertTrue(whole(row.findViewById(R.id.tvRankRange)) && whole(row.findViewById(R.id.buttonOverallExposure).findViewById(R.id.tvName2)));
        dialog().dismiss();

        LineupSet set = optimize(main);
        assertEquals(10, set.getLineups().size());
        for (Lineup l : set.getLineups()) assertValid(l);
        Map<String, Integer> uses = uses(set);
        assertNull(uses.get("Grant Miller"));
        assertTrue(uses.toString(), uses.getOrDefault("Elijah Grant", 0) <= 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sort button's title laid out as drawn
    public void chosenModelRunsTheOnDeviceGenerator() {
        MainActivity main = openOptimizer("h4@opt.test");
        CompoundButton v3 = main.getBottomNav().findViewById(R.id.llLeftToggle).findViewById(R.id.toggle);
        assertTrue(v3.isShown());
        v3.performClick();
        assertFalse(PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true));
        // The player pool sheet's chosen toggle (Liked) reads on its accent fill.
        main.findViewById(R.id.llLikeSelect).performClick();
        waitFor(() -> dialogView() != null);
        TextView liked = (TextView) findText(dialogView(), "Liked (0)");
        // Its sort button shows its title whole, on one line.
        assertEquals(1, ((TextView) findText(dialogView().findViewById(R.id.llFilterButton), "Projection")).getLineCount());
        assertTrue(ColorUtils.calculateContrast(liked.getCurrentTextColor(), ((ColorDrawable) liked.getBackground()).getColor()) >= 4.5);
        dialog().dismiss();
        waitFor(() -> dialog() == null);
        main.findViewById(R.id.llModelSelect).performClick();
        waitFor(() -> dialogView() != null);
        // Each model's title and description read on its row, the chosen one's too.
        RecyclerView models = dialogView().findViewById(R.id.recyclerModels);
        for (int i = 0; i < models.getChildCount(); i++) {
            int bg = ((ColorDrawable) models.getChildAt(i).getBackground()).getColor();
            for (int id : new int[]{R.id.tvGenerateTitle, R.id.tvGenerateDescription})
                assertTrue(ColorUtils.calculateContrast(((TextView) models.getChildAt(i).findViewById(id)).getCurrentTextColor(), bg) >= 4.5);
        }
        scrollTo(dialogView(), LineupGenerationMethod.HighCeiling.GetDescription()).performClick();
        waitFor(() -> dialog() == null);
        assertTrue(texts(main.findViewById(R.id.llModelSelect)).contains(LineupGenerationMethod.HighCeiling.GetDescription()));
        SalaryInfo qb = lockInBuilder(main, 0, "Jordan Reyes");

        LineupSet set = optimize(main);
        assertFalse(set.getLineups().isEmpty());
        for (Lineup l : set.getLineups()) {
            assertValid(l);
            assertEquals(qb, l.getSalaryAtIndex(0));
            assertTrue(l.getName(), l.getName().startsWith(LineupGenerationMethod.HighCeiling.GetShortDescription()));
        }
        assertExposureAtMost(set, 7);
        assertEquals(LineupGenerationMethod.HighCeiling, set.mLineupSetEntity.getModel());
        assertStored(set);
    }

    @Test
    public void stackTemplateIsCreatedSelectedAndStacked() {
        MainActivity main = openOptimizer("h5@opt.test");
        // Advanced Options: stacked players of at most $35 (of $10-$40) projected at least 10 (of 1-24), no other MIA player.
        addStack(main, List.of("MIA"), () -> {
            touchRange(dialogView().findViewById(R.id.rangeIndvSalary), 25 / 30.0);
            touchRange(dialogView().findViewById(R.id.rangeProjection), 9 / 23.0);
            // each range titled above its value
            assertTrue(texts(dialogView()).containsAll(List.of("Individual Salary:", "$10 - $35", "Min Projection Per Player:", "10")));
        });
        assertTrue(texts(main.findViewById(R.id.llStackSelect)).contains("1 Stack Active"));
        assertEquals(1, SharedApp.getAppDatabase().teamTemplateDao().getAll().size());

        LineupSet set = optimize(main);
        assertFalse(set.getLineups().isEmpty());
        for (Lineup l : set.getLineups()) {
            assertValid(l);
            int mia = 0;
            for (SalaryInfo si : l.getList()) {
                if (!"MIA".equals(si.getTeamAbbreviation())) continue;
                mia++;
                assertTrue(si.getName(), si.getSalary() <= 35 && si.getProjected() >= 10);
            }
            assertEquals(l.getName(), 3, mia);
        }
    }

    @Test
    public void limitTeamToStackFillsEveryLineupAskedFor() {
        MainActivity main = openOptimizer("h6@opt.test");
        // A KC + DEN game stack: a QB, two of his receivers and two opponents, each projected at least 7 (of 1-24).
        addStack(main, List.of("KC", "DEN"), () -> {
            touchRange(dialogView().findViewById(R.id.rangeProjection), 6 / 23.0);
            touchRange(dialogView().findViewById(R.id.rangeGameStackParent).findViewById(R.id.rangeSalary), 1.0);
            assertTrue(texts(dialogView()).containsAll(List.of("Game Stack:", "2", "Min Projection Per Player:", "7")));
        });

        LineupSet set = optimize(main);
        assertEquals(10, set.getLineups().size());
        for (Lineup l : set.getLineups()) {
            assertValid(l);
            // The stack, and no other KC or DEN player: three of the QB's team and two of his opponent.
            Map<String, Integer> stacked = new HashMap<>();
            for (SalaryInfo si : l.getList()) {
                if (!List.of("KC", "DEN").contains(si.getTeamAbbreviation())) continue;
                stacked.merge(si.getTeamAbbreviation(), 1, Integer::sum);
                assertTrue(si.getName(), si.getProjected() >= 7);
            }
            String qb = l.getSalaryAtIndex(0).getTeamAbbreviation();
            assertEquals(l.getName(), Map.of(qb, 3, qb.equals("KC") ? "DEN" : "KC", 2), stacked);
        }
    }

    /**
     * Adds a 3 Player Stack by taps: Show More opens the team rows, each team but the given ones is excluded by its own
     * button; in Advanced Options Limit Team To Stack is turned on and the rest set; then it is saved and selected.
     */
    private static void addStack(MainActivity main, List<String> teams, Runnable advanced) {
        main.findViewById(R.id.llStackSelect).performClick();
        waitFor(() -> dialogView() != null);
        first(dialogView(), v -> v.getId() == R.id.itemAddStack).performClick();
        waitFor(() -> texts(dialogView()).contains("New Stack"));
        assertTrue(texts(dialogView()).contains("3 Players"));
        clickText(dialogView(), "Show More");
        RecyclerView rows = dialogView().findViewById(R.id.recylerTeams);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            waitFor(() -> true);
            View team = rows.findViewHolderForAdapterPosition(i).itemView;
            if (teams.contains(texts(team).get(0))) continue;
            tapAt(team.findViewById(R.id.buttonOverallExposureExclude));
        }
        tapText(dialogView(), "Advanced Options");
        waitFor(() -> texts(dialogView()).contains("Limit Team To Stack"));
        tapAt(dialogView().findViewById(R.id.itemLimitTeamToStack).findViewById(R.id.toggle));
        advanced.run();
        clickText(dialogView(), "Back");
        waitFor(() -> texts(dialogView()).contains("New Stack"));
        clickText(dialogView(), "Save");
        waitFor(() -> texts(dialogView()).contains("Stacks"));
        // the stack's More control shows its word
        ImageView more = row(dialogView(), "3 Player Stack").findViewById(R.id.ivSortFilterSettings);
        assertTrue(more.getDrawable().getIntrinsicWidth() > more.getDrawable().getIntrinsicHeight());
        row(dialogView(), "3 Player Stack").findViewById(R.id.llSelection).performClick();
        clickText(dialogView(), "Done");
        waitFor(() -> dialog() == null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics for the checks that the texts show whole
    public void lineupsShowsTheStoredSetAfterARestart() {
        MainActivity first = openOptimizer("i1@opt.test");
        LineupSet set = optimize(first);
        mController.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openLineups(main);
        List<String> shown = texts(main.findViewById(R.id.flMainContent));
        assertTrue(shown.toString(), shown.contains("Optimized Set") && shown.contains("10 lineups • moments ago"));
        RecyclerView rows = main.findViewById(R.id.recyclerCurrentSet);
        for (int i = 0; i < 2; i++) {
            Lineup l = set.getLineups().get(i);
            List<String> row = texts(rows.getChildAt(i));
            assertTrue(row.toString(), row.contains(l.getName()));
            for (SalaryInfo si : l.getList()) assertTrue(si.getName(), row.contains(si.getName()));
            // The card shows its name and its players' names whole.
            assertTrue(whole(rows.getChildAt(i).findViewById(R.id.tvLineupName)));
            RecyclerView slots = rows.getChildAt(i).findViewById(R.id.recyclerLineupRows);
            for (int j = 0; j < slots.getChildCount(); j++) assertTrue(whole(slots.getChildAt(j).findViewById(R.id.tvName)));
        }
        // A lineup's Del control shows its word, which reads on the card, and takes the lineup off the list.
        View del = rows.getChildAt(0).findViewById(R.id.ivDeleteLineup);
        assertTrue(del.getWidth() > del.getHeight() && wordContrast(del) >= 4.5);
        int lineups = rows.getAdapter().getItemCount();
        tapAt(del);
        assertEquals(lineups - 1, rows.getAdapter().getItemCount());
        // The search field lies whole below the set options.
        View options = main.findViewById(R.id.llSetOptions), search = main.findViewById(R.id.etPlayerName);
        assertTrue(screenY(search) >= screenY(options) + options.getHeight() && whole((TextView) search));

        // Delete on the set's card in the strip asks first, then deletes the set.
        RecyclerView strip = main.findViewById(R.id.recyclerLineupSets);
        tapAt(strip.getChildAt(0).findViewById(R.id.llDeleteSet));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null && confirm.isShowing());
        assertEquals("Do you really want to delete this lineup set?", shadowOf(confirm).getMessage().toString());
        // Its buttons read in a light blue on the dark dialog.
        assertEquals(main.getColor(R.color.dark_accent_text), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> strip.getChildCount() == 0);
        assertNull(stored(set));
    }

    /** All of the text shows: its lines fit the view's height, and no word is broken over lines. */
    private static boolean whole(TextView tv) {
        return tv.getLayout() != null && tv.getLineCount() <= tv.getText().toString().split(" ").length
                && tv.getHeight() >= tv.getLayout().getHeight() + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
    }

    @Test
    public void swapInLineupDetailsChangesTheStoredSet() {
        MainActivity main = openOptimizer("i2@opt.test");
        lockInBuilder(main, 0, "Marcus Hale");
        LineupSet set = optimize(main);
        LineupSet shown = openLineups(main).getActiveLineupSet();
        main.onNavSelected(NavItemEnum.Projections, null); // leaving Lineups uploads the set
        waitFor(() -> shown.mLineupSetEntity.RemoteId > 0);
        openLineups(main); // the server's copy is shown now
        RecyclerView rows = main.findViewById(R.id.recyclerCurrentSet);
        rows.getChildAt(0).findViewById(R.id.tvLineupName).performClick();
        waitFor(() -> dialogView() != null && ((RecyclerView) dialogView().findViewById(R.id.recyclerViewAll)).getChildCount() > 0);
        ((RecyclerView) dialogView().findViewById(R.id.recyclerViewAll)).getChildAt(0).performClick();
        waitFor(() -> scrollTo(dialogView(), "Ryan Sutton") != null);
        scrollTo(dialogView(), "Ryan Sutton").findViewById(R.id.llLineupBuilderContent).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(texts(dialogView()).contains("Found 9 other lineup(s) with Marcus Hale, do you want to swap with Ryan Sutton?"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(dialogView()).contains("Replaced Marcus Hale with Ryan Sutton in 9 lineup(s)"));

        main.onNavSelected(NavItemEnum.Projections, null); // leaving Lineups saves the changed set
        waitFor(() -> stored(set) != null && stored(set).getLineups().get(0).getSalaryAtIndex(0).getName().equals("Ryan Sutton"));
        for (Lineup l : stored(set).getLineups()) {
            assertEquals("Ryan Sutton", l.getSalaryAtIndex(0).getName());
            assertValid(l);
        }
    }

    @Test
    public void moveALineupThenMergeTheSets() {
        MainActivity main = openOptimizer("i3@opt.test");
        LineupSet a = optimize(main);
        lockInBuilder(main, 0, "Ryan Sutton");
        LineupSet b = optimize(main);
        LineupSectionFragment lineups = openLineups(main);
        LineupSet shown = lineups.getActiveLineupSet(); // as Lineups loaded it
        LineupSet other = shown.mLineupSetEntity.LocalId == a.mLineupSetEntity.LocalId ? b : a;
        List<String> ids = lineupIds(shown);

        RecyclerView rows = main.findViewById(R.id.recyclerCurrentSet);
        rows.getChildAt(0).findViewById(R.id.llMoveLineup).performClick();
        waitFor(() -> texts(dialogView()).contains("Select set to move lineup to..."));
        ((RecyclerView) dialogView().findViewById(R.id.recyclerModels)).getChildAt(0).performClick();
        waitFor(() -> dialog() == null);
        assertEquals(9, shown.getLineups().size());
        LineupSet target = lineups.getActiveLineupSet(); // the moved-to set is shown now
        assertEquals(other.mLineupSetEntity.LocalId, target.mLineupSetEntity.LocalId);
        assertTrue(lineupIds(target).contains(ids.get(0)));

        main.findViewById(R.id.llOpt3).performClick(); // Merge
        waitFor(() -> texts(dialogView()).contains("Select set to merge with..."));
        ((RecyclerView) dialogView().findViewById(R.id.recyclerModels)).getChildAt(0).performClick();
        waitFor(() -> dialog() == null);
        // The generator is randomized, so a moved-in lineup may equal one of the set's own and be dropped.
        Matcher merged = mergeReport();
        int added = Integer.parseInt(merged.group(1));
        assertEquals(9, added + Integer.parseInt(merged.group(2)));

        main.onNavSelected(NavItemEnum.Projections, null); // leaving Lineups saves the sets
        waitFor(() -> stored(target) != null && stored(target).getLineups().size() == 11 + added && stored(shown) == null);
        assertTrue(lineupIds(stored(target)).containsAll(ids));
        assertTrue(stored(target).mLineupSetEntity.SetName.endsWith("[M]"));
    }

    @Test
    public void mergeWithThisSetOnTheStripMergesTheSets() {
        MainActivity main = openOptimizer("i6@opt.test");
        optimize(main);
        optimize(main);
        openLineups(main);
        RecyclerView strip = main.findViewById(R.id.recyclerLineupSets);
        LineupSetsAdapter sets = (LineupSetsAdapter) strip.getAdapter();
        LineupSet first = sets.getAllSets().get(0);
        tapAt(strip.getChildAt(0).findViewById(R.id.llMergeSets)); // the first set's Merge offers the second set
        strip.scrollToPosition(1);
        waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null);
        TextView offer = strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvMoveLineup);
        assertEquals("Merge With This Set", offer.getText().toString());
        tapAt(offer);
        Matcher merged = mergeReport();
        // One set is left, the first with the second's lineups, and merge mode has ended.
        assertEquals(List.of(first), sets.getAllSets());
        assertEquals(10 + Integer.parseInt(merged.group(1)), first.getLineups().size());
        assertTrue(first.mLineupSetEntity.SetName.endsWith("[M]") && !texts(strip).contains("Merge With This Set"));
    }

    @Test
    public void playerAndTeamExposureAreCountedFromTheSet() {
        MainActivity main = openOptimizer("i4@opt.test");
        optimize(main);
        LineupSet set = openLineups(main).getActiveLineupSet();
        int n = set.getLineups().size();
        Map<String, Integer> teams = new HashMap<>(), stacks = new HashMap<>();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        for (Lineup l : set.getLineups()) {
            Map<String, Integer> players = new HashMap<>();
            for (SalaryInfo si : l.getList()) players.merge(period.getTeamName(si.getPlayerTeamId()), 1, Integer::sum);
            for (Map.Entry<String, Integer> e : players.entrySet()) {
                teams.merge(e.getKey(), 1, Integer::sum);
                stacks.merge(e.getKey(), e.getValue() >= 2 ? 1 : 0, Integer::sum);
            }
        }

        main.findViewById(R.id.llOpt2).performClick(); // Players %
        waitFor(() -> texts(dialogView()).contains("Player Exposure"));
        RecyclerView players = dialogView().findViewById(R.id.recyclerExposure);
        assertTrue(players.getChildCount() > 3);
        for (int i = 0; i < players.getChildCount(); i++) {
            List<String> row = texts(players.getChildAt(i));
            assertTrue(row.toString(), row.contains(String.format("%.1f%%", uses(set).get(row.get(0)) * 100.0 / n)));
        }
        dialog().dismiss();
        waitFor(() -> dialog() == null);

        main.findViewById(R.id.llOpt1).performClick(); // Teams %
        waitFor(() -> texts(dialogView()).contains("Team Exposure"));
        RecyclerView rows = dialogView().findViewById(R.id.recyclerExposureTeams);
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> row = texts(rows.getChildAt(i));
            String team = row.get(0);
            assertEquals(Arrays.asList(team, String.format("In %d lineups, stacked in %d", teams.get(team), stacks.get(team)),
                    String.format("%.1f%%", teams.get(team) * 100.0 / n)), row);
        }
    }

    @Test
    public void exportWritesTheSitesCsvOfTheStoredSet() {
        MainActivity main = openOptimizer("i5@opt.test");
        optimize(main);
        LineupSet set = openLineups(main).getActiveLineupSet();
        // This app's site (Yahoo) takes no upload file: the Export tab says so and offers no export.
        main.findViewById(R.id.llOpt4).performClick();
        waitFor(() -> texts(dialogView()).contains("IMPORTANT: Cannot export lineups for this DFS site."));
        assertFalse(dialogView().findViewById(R.id.llExport).isShown());
        dialog().dismiss();
        waitFor(() -> dialog() == null);

        // On the shared code's DraftKings site, Export writes the backend's upload file into Downloads.
        AppSpecificBase.getInstance().setSite(DailySiteEnum.DraftKings.getNumericType());
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowContentResolver resolver = shadowOf(main.getContentResolver());
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 1), file); // the first insert
            main.findViewById(R.id.llOpt4).performClick();
            waitFor(() -> texts(dialogView()).contains("Export"));
            dialogView().findViewById(R.id.llExport).performClick();
            waitFor(() -> file.size() > 0);

            List<String> expected = new ArrayList<>();
            StringBuilder header = new StringBuilder();
            for (PositionRequirement req : set.getSlate().LineupRequirements) header.append(header.length() > 0 ? "," : "").append(req.getPositionName());
            expected.add(header.toString());
            for (Lineup l : stored(set).getLineups()) {
                StringBuilder row = new StringBuilder();
                for (SalaryInfo si : l.getList()) row.append(row.length() > 0 ? "," : "").append(si.getPlayerId());
                expected.add(row.toString());
            }
            assertEquals(expected, Arrays.asList(file.toString().split("\n")));
            assertEquals("text/csv", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
            assertEquals("DraftKings_Lineups_" + set.getSlate().mId + ".csv", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        } finally {
            AppSpecificBase.getInstance().setSite(DailySiteEnum.Yahoo.getNumericType());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics for the like counter's width
    public void optimizeWithoutASubscriptionOffersOne() {
        MainActivity main = openOptimizer("free@opt.test", false);
        // The QB chooser lists every QB of the slate that a non-member may pick (here all), the last one too.
        ((RecyclerView) main.findViewById(R.id.rvLineupRows)).getChildAt(0).performClick();
        waitFor(() -> dialogView() != null && ((RecyclerView) dialogView().findViewById(R.id.recyclerViewAll)).getChildCount() > 0);
        for (String qb : List.of("Tyler Quinn", "Marcus Hale", "Jordan Reyes", "Ryan Sutton")) assertNotNull(qb, scrollTo(dialogView(), qb));
        // Hale's like counter shows whole at the end of his third line.
        View likes = scrollTo(dialogView(), "Marcus Hale").findViewById(R.id.llLikeContent);
        assertTrue(likes.isShown() && likes.getRight() <= ((View) likes.getParent()).getWidth());
        // The view control at the top right shows the view's word (a placeholder wider than high); Classic View picked
        // from its menu shows that view's word.
        LinearLayout viewControl = ((CustomBottomSheet) dialog()).getTopRightButton2();
        ImageView word = viewControl.findViewById(R.id.ivLeft);
        int adv = word.getWidth();
        assertTrue(word.isShown() && adv > word.getHeight());
        viewControl.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        waitFor(() -> word.getWidth() > adv);
        dialog().dismiss();
        waitFor(() -> dialog() == null);
        ((TextView) main.getBottomNav().findViewById(R.id.tvBottomButton)).performClick();
        waitFor(() -> texts(dialogView()).contains("Subscribe Now!"));
        assertTrue(main.getLoadedLineupSets().isEmpty());
        assertTrue(SharedApp.getAppDatabase().lineupSetDao().getAll().isEmpty());
    }

    @Test
    public void lineupsAndOptimizerFollowAPeriodChangeFromTheTopBar() {
        MainActivity main = openOptimizer("i8@opt.test");
        LineupSet set = optimize(main);
        SportPeriod first = PlayerDatabase.getInstance().getSelectedPeriod();
        openLineups(main);
        for (String week : Arrays.asList("Week 15", first.getName())) {
            pickPeriod(main, week);
            waitFor(() -> !main.findViewById(R.id.progress_bar_loadinglineups).isShown());
        }
        // Back on the first period: its set, with the set options and the list.
        assertSame(first, PlayerDatabase.getInstance().getSelectedPeriod());
        assertTrue(main.findViewById(R.id.llSetOptions).isShown() && main.findViewById(R.id.recyclerCurrentSet).isShown());
        assertTrue(texts(main.findViewById(R.id.flMainContent)).contains(set.getLineups().get(0).getName()));
        // The Optimizer shows its builder for the period picked there.
        main.onNavSelected(NavItemEnum.Optimizer, null);
        pickPeriod(main, "Week 15");
        waitFor(() -> fragment(main) instanceof OptimizerSectionFragment && main.findViewById(R.id.rvLineupRows).isShown());
        SportPeriod week15 = PlayerDatabase.getInstance().getSelectedPeriod();
        assertEquals("Week 15", week15.getName());
        assertSame(week15.getSelectedSlate(), ((OptimizerSectionFragment) fragment(main)).getDisplaySet().getLineupAtIndex(0).getSlate());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the warning mark as drawn
    public void aSetWithAZeroProjectionSaysWhyAndShowsItsMarkInBothThemes() {
        MainActivity main = openOptimizer("i9@opt.test");
        lockInBuilder(main, 0, "Marcus Hale");
        optimize(main);
        // Hale's projection set to 0: in Projections his row's projection opens the Adjust Projection sheet.
        main.onNavSelected(NavItemEnum.Projections, null);
        waitFor(() -> row(main.findViewById(R.id.flMainContent), "Marcus Hale") != null);
        tapAt(row(main.findViewById(R.id.flMainContent), "Marcus Hale").findViewById(R.id.tvProjText));
        ((EditText) dialogView().findViewById(R.id.etProjection)).setText("0");
        dialogView().findViewById(R.id.tvSave).performClick();
        assertZeroSetSaysWhy(main);
        MainActivity light = openInLight(main);
        assertZeroSetSaysWhy(light);
        // a lineup card's Del word reads on the light theme's card
        assertTrue(wordContrast(((RecyclerView) light.findViewById(R.id.recyclerCurrentSet)).getChildAt(0).findViewById(R.id.ivDeleteLineup)) >= 4.5);
    }

    /** The chosen set on the Lineups strip says why it shows its warning mark, and the mark reads on the row. */
    private void assertZeroSetSaysWhy(MainActivity main) {
        openLineups(main);
        View set = ((RecyclerView) main.findViewById(R.id.recyclerLineupSets)).getChildAt(0);
        assertNotNull(findText(set, "10 Lineups with a ZERO! (Hale)"));
        assertTrue(markReads(set.findViewById(R.id.ivWarning)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the control words measured as drawn
    public void controlWordsReadInEachStateInBothThemes() {
        MainActivity main = openOptimizer("h7@opt.test");
        // three players liked on the player sheet, opened from their rows in the exposure sheet; Hale locked
        for (String name : List.of("Marcus Hale", "Jordan Reyes", "Elijah Grant")) {
            main.findViewById(R.id.llLikeSelect).performClick();
            waitFor(() -> dialogView() != null);
            scrollTo(dialogView(), name).findViewById(R.id.llHeadshot).performClick();
            waitFor(() -> dialogView().findViewById(R.id.buttonOption1) != null);
            dialogView().findViewById(R.id.buttonOption1).performClick();
            closeSheets();
        }
        lockInBuilder(main, 0, "Marcus Hale");
        assertControlWordsRead(main);
        MainActivity light = openInLight(main);
        light.onNavSelected(NavItemEnum.Optimizer, null);
        waitFor(() -> fragment(light) instanceof OptimizerSectionFragment && ((RecyclerView) light.findViewById(R.id.rvLineupRows)).getChildCount() > 0);
        assertControlWordsRead(light);
    }

    /**
     * Each control word reads 4.5:1 against what shows through it: the builder slot's Close, the exposure list's Exclude
     * at rest and excluded, a new stack's team Exclude, the settings' Info and, in the liked players' pool (Optimizer V3
     * off), the Lock of a liked player, of the locked QB and of the other liked QB, whose row is shaded.
     */
    private void assertControlWordsRead(MainActivity main) {
        assertTrue(wordContrast(((RecyclerView) main.findViewById(R.id.rvLineupRows)).getChildAt(0).findViewById(R.id.ivRemove)) >= 4.5);
        main.findViewById(R.id.llLikeSelect).performClick();
        waitFor(() -> dialogView() != null);
        for (int i = 0; i < 2; i++) { // at rest, excluded, then back in
            View exclude = scrollTo(dialogView(), "Devin Carter").findViewById(R.id.buttonOverallExposureExclude);
            assertTrue(wordContrast(exclude.findViewById(R.id.ivLeft)) >= 4.5);
            exclude.performClick();
            waitFor(() -> true);
        }
        closeSheets();
        main.findViewById(R.id.llStackSelect).performClick();
        waitFor(() -> dialogView() != null);
        first(dialogView(), v -> v.getId() == R.id.itemAddStack).performClick();
        waitFor(() -> texts(dialogView()).contains("New Stack"));
        clickText(dialogView(), "Show More");
        View team = ((RecyclerView) dialogView().findViewById(R.id.recylerTeams)).getChildAt(0);
        assertTrue(wordContrast(team.findViewById(R.id.buttonOverallExposureExclude).findViewById(R.id.ivLeft)) >= 4.5);
        closeSheets();
        main.getBottomNav().findViewById(R.id.tvBottomButtonMini).performClick();
        waitFor(() -> dialogView() != null);
        assertTrue(wordContrast(first(dialogView(), v -> v.getId() == R.id.imgOption && v.isShown())) >= 4.5);
        closeSheets();
        View v3 = main.getBottomNav().findViewById(R.id.llLeftToggle).findViewById(R.id.toggle);
        v3.performClick();
        main.findViewById(R.id.llLikeSelect).performClick();
        waitFor(() -> texts(dialogView()).contains("Player Pool Adjustments"));
        assertTrue(row(dialogView(), "Jordan Reyes").findViewById(R.id.vShadow).isShown());
        for (String name : List.of("Elijah Grant", "Marcus Hale", "Jordan Reyes"))
            assertTrue(name, wordContrast(row(dialogView(), name).findViewById(R.id.ivLineupBuilderImg)) >= 4.5);
        closeSheets();
        v3.performClick();
    }

    /** Picks a period in the top bar's period and slate sheet. */
    private static void pickPeriod(MainActivity main, String name) {
        main.findViewById(R.id.llOutline).performClick();
        waitFor(() -> dialogView() != null);
        tapText(dialogView(), name);
    }

    @Test
    public void lineupsFooterOfANonMemberLiesAboveTheSetOptionsAndOpensThePurchaseScreen() {
        optimize(openOptimizer("i7@opt.test"));
        WebRequests.Logout(null); // the set stays on the phone; a guest is no member
        loadPlayerDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openLineups(main);
        View footer = main.findViewById(R.id.llPremium), options = main.findViewById(R.id.llSetOptions);
        assertTrue(options.isShown() && screenY(footer) + footer.getHeight() <= screenY(options));
        tapAt(main.findViewById(R.id.tvPremium));
        assertEquals(PurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    private LineupSectionFragment openLineups(MainActivity main) {
        // The optimized sets' uploads are stored first, so that Lineups loads them from the stand-in as well.
        waitFor(() -> !requestsRunning());
        main.onNavSelected(NavItemEnum.Lineups, null);
        waitFor(() -> fragment(main) instanceof LineupSectionFragment && ((LineupSectionFragment) fragment(main)).isFragmentReady()
                && ((RecyclerView) main.findViewById(R.id.recyclerCurrentSet)).getChildCount() > 0);
        return (LineupSectionFragment) fragment(main);
    }

    private MainActivity openOptimizer(String email) {
        return openOptimizer(email, true);
    }

    private MainActivity openOptimizer(String email, boolean subscribed) {
        Context c = RuntimeEnvironment.getApplication();
        boolean[] done = {false};
        WebRequests.AppRegister(c, "opt", "pw12345", email, (s, e) -> {
            Subscriptions.set(sServer, email, subscribed ? 1 : 0, subscribed ? 1 : 0);
            WebRequests.AppLogin(c, email, "pw12345", (s2, e2) -> done[0] = true);
        });
        waitFor(() -> done[0] && PlayerDatabase.getInstance().getUserProfile() != null);
        loadPlayerDatabase();
        // A later test finds the database initialized by the one before: wait for this refresh to end.
        waitFor(() -> PlayerDatabase.getInstance().getActiveQueryCount() == 0);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        main.onNavSelected(NavItemEnum.Optimizer, null);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.flMainContent) instanceof OptimizerSectionFragment
                && ((RecyclerView) main.findViewById(R.id.rvLineupRows)).getChildCount() > 0);
        return main;
    }

    /** Taps the builder's slot and picks the player in the chooser sheet. */
    private SalaryInfo lockInBuilder(MainActivity main, int slot, String name) {
        RecyclerView rows = main.findViewById(R.id.rvLineupRows);
        rows.getChildAt(slot).performClick();
        waitFor(() -> scrollTo(dialogView(), name) != null);
        scrollTo(dialogView(), name).findViewById(R.id.llLineupBuilderContent).performClick();
        waitFor(() -> dialog() == null);
        Lineup builder = ((OptimizerSectionFragment) fragment(main)).getDisplaySet().getLineupAtIndex(0);
        assertEquals(name, builder.getSalaryAtIndex(slot).getName());
        return builder.getSalaryAtIndex(slot);
    }

    /** Taps "Optimize Lineups" and waits for the generated set. */
    private LineupSet optimize(MainActivity main) {
        TextView button = main.getBottomNav().findViewById(R.id.tvBottomButton);
        assertEquals("Optimize Lineups", button.getText().toString());
        int before = main.getLoadedLineupSets().size();
        button.performClick();
        // The set is filled on the generator's thread; the generator ends (saved, shown) on the main thread.
        waitFor(() -> main.getLoadedLineupSets().size() > before && !main.getLoadedLineupSets().get(before).mIsGenerating
                && !PlayerDatabase.getInstance().getSelectedPeriod().getLineupGenerator().isRunning());
        return main.getLoadedLineupSets().get(before);
    }

    private static Object fragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flMainContent);
    }

    /** Every slot filled by an eligible player, no player twice, under the slate's cap and team and game rules. */
    private static void assertValid(Lineup l) {
        SlateJson slate = l.getSlate();
        assertTrue(l.getName(), l.isFilled());
        assertNull(l.verifyLineup(null));
        assertTrue(l.getName() + " costs " + l.getCost(), l.getCost() <= slate.SalaryCap);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < slate.LineupRequirements.size(); i++) {
            PositionRequirement req = slate.LineupRequirements.get(i);
            SalaryInfo si = l.getSalaryAtIndex(i);
            assertTrue(si.getName() + " in " + req.getPositions(), Arrays.asList(req.getPositionList()).contains(si.getLineupPosition()));
            assertTrue(ids.add(si.getPlayerId()));
        }
    }

    private static Map<String, Integer> uses(LineupSet set) {
        Map<String, Integer> uses = new HashMap<>();
        for (Lineup l : set.getLineups()) {
            for (SalaryInfo si : l.getList()) uses.merge(si.getName(), 1, Integer::sum);
        }
        return uses;
    }

    private static void assertExposureAtMost(LineupSet set, int max) {
        for (Map.Entry<String, Integer> e : uses(set).entrySet()) {
            assertTrue(e.toString(), e.getValue() <= max || e.getValue() == set.getLineups().size());
        }
    }

    /** The set as the app's database holds it (in its one row), or null. */
    private static LineupSet stored(LineupSet set) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        LineupSet stored = null;
        for (LineupSetEntity e : SharedApp.getAppDatabase().lineupSetDao().getAllWhere(period.getSport().getValue(), period.getID())) {
            if (e.LocalId != set.mLineupSetEntity.LocalId) continue;
            assertNull("a second row of the set", stored);
            stored = new LineupSet(period, period.getSelectedSlate());
            assertTrue(stored.populateLineupSet(e, period));
        }
        return stored;
    }

    private static void assertStored(LineupSet set) {
        assertNotNull(stored(set));
        assertEquals(lineupIds(set), lineupIds(stored(set)));
    }

    private static List<String> lineupIds(LineupSet set) {
        List<String> out = new ArrayList<>();
        for (Lineup l : set.getLineups()) {
            StringBuilder b = new StringBuilder();
            for (SalaryInfo si : l.getList()) b.append(si == null ? 0 : si.getSalaryId()).append(',');
            out.add(b.toString());
        }
        return out;
    }

    /** The topmost dialog (sheet) still showing. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The merge's report: the lineups merged (group 1) and the duplicates discarded (group 2). */
    private static Matcher mergeReport() {
        Matcher merged = Pattern.compile("Merge Complete. (\\d+) lineups merged, discarded (\\d+) duplicates.")
                .matcher(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText());
        assertTrue(merged.matches());
        return merged;
    }

    private static View dialogView() {
        return dialog() != null ? dialog().getWindow().getDecorView() : null;
    }

    /** The list row (a RecyclerView child) that shows the text. */
    private static View row(View root, String text) {
        if (root == null) return null;
        List<View> found = new ArrayList<>();
        find(root, v -> v.getParent() instanceof RecyclerView && texts(v).contains(text), found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Scrolls the dialog's lists until a row shows the text. */
    private static View scrollTo(View root, String text) {
        List<View> lists = new ArrayList<>();
        find(root, v -> v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null, lists);
        for (View list : lists) {
            RecyclerView rv = (RecyclerView) list;
            for (int i = 0; i < rv.getAdapter().getItemCount() && row(rv, text) == null; i++) {
                rv.scrollToPosition(i);
                waitFor(() -> true);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            }
            if (row(rv, text) != null) return row(rv, text);
        }
        return null;
    }

    private static void clickText(View root, String text) {
        first(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())).performClick();
        waitFor(() -> true);
    }

    private static View first(View root, Predicate<View> p) {
        List<View> found = new ArrayList<>();
        find(root, p, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View v, Predicate<View> p, List<View> out) {
        if (p.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), p, out);
        }
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        find(root, v -> v instanceof TextView && v.isShown(), views);
        List<String> out = new ArrayList<>();
        for (View v : views) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** A device whose language writes decimals with a comma still optimizes. */
    @Test
    public void optimizerGeneratesLineupsOnACommaDecimalDevice() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            LineupSet set = optimize(openOptimizer("h9@opt.test"));
            assertEquals(10, set.getLineups().size());
            for (Lineup l : set.getLineups()) assertValid(l);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Once a section's header was pinned and the list is back at its top, the top row (under no header) takes a tap. */
    @Test
    public void settingsSheetsTopRowTakesATapAfterAHeaderWasPinned() {
        MainActivity main = openOptimizer("header-tap@opt.test");
        main.getBottomNav().findViewById(R.id.tvBottomButtonMini).performClick();
        waitFor(() -> dialogView() != null);
        Dialog settings = dialog();
        RecyclerView options = dialogView().findViewById(R.id.recyclerViewOptions);
        Canvas frame = new Canvas(Bitmap.createBitmap(options.getWidth(), options.getHeight(), Bitmap.Config.ARGB_8888));
        // Scrolled down, the drawn frame pins a section's header; back at the top, the first row lies under none.
        scrollTo(dialogView(), "Reset Advanced Options");
        options.draw(frame);
        options.scrollToPosition(0);
        waitFor(() -> row(options, "Advanced Options Warning") != null);
        options.draw(frame);
        tapAt(row(options, "Advanced Options Warning"));
        // The tap opens the row's detail sheet.
        waitFor(() -> dialog() != settings && texts(dialogView()).contains("Advanced Options Warning"));
    }

    @Test
    public void aWebOptimizeEndsWithItsLineupsWhenThePeriodChangesWhileItRuns() {
        MainActivity main = openOptimizer("h8c@opt.test");
        SportPeriod first = PlayerDatabase.getInstance().getSelectedPeriod();
        // The period sheet is opened first, so that Week 15 is picked before the optimizer's answer comes back.
        main.findViewById(R.id.llOutline).performClick();
        waitFor(() -> findText(dialogView(), "Week 15") != null);
        ((TextView) main.getBottomNav().findViewById(R.id.tvBottomButton)).performClick();
        tapText(dialogView(), "Week 15");
        waitFor(() -> !first.getLineupGenerator().isRunning());
        assertEquals(10, first.getLineupGenerator().getLineups().size());
    }
}
