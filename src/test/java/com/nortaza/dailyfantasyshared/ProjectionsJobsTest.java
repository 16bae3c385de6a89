package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortaza.dailyfantasyshared.activities.ProjectionsFragment;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.AppDatabase;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerInput;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

/**
 * Jobs of the Projections list (E1-E9): the list of the sample NFL slate, its filters and sorts, the player sheet,
 * projection and exposure changes and the import of custom projections.
 */
public class ProjectionsJobsTest extends AppTestBase {
    private MainActivity mMain;

    @Before
    public void openProjections() {
        BottomDrawerHelper.clearBottomDrawer();
        BottomDrawerHelper.setActiveMode(NavItemEnum.Projections);
        loadPlayerDatabase();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> fragment() != null && fragment().isFragmentReady() && adapter().getItemCount() > 0);
    }

    private ProjectionsFragment fragment() {
        return (ProjectionsFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.flMainContent);
    }

    private SalaryRecyclerAdapter adapter() {
        return (SalaryRecyclerAdapter) ((RecyclerView) fragment().getView().findViewById(R.id.recyclerViewAll)).getAdapter();
    }

    private List<SalaryInfo> shown() {
        List<SalaryInfo> list = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            // The non-member footer's row holds a blank SalaryInfo.
            if (adapter().getItem(i) != null && adapter().getItem(i).getName() != null) list.add(adapter().getItem(i));
        }
        return list;
    }

    private static SportPeriod period() {
        return PlayerDatabase.getInstance().getSelectedPeriod();
    }

    /** The position chip's fill as drawn, beside its label (in the label's left padding). */
    private int chipFill(String label) {
        View chip = (View) findText(mMain.getBottomNav().findViewById(R.id.rvPositions), label).getParent();
        Bitmap b = Bitmap.createBitmap(chip.getWidth(), chip.getHeight(), Bitmap.Config.ARGB_8888);
        chip.draw(new Canvas(b));
        return b.getPixel(2, chip.getHeight() / 2);
    }

    /** Taps the row showing the text, as a user does: the nearest clickable view holding it. */
    private static void tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** Runs the main looper a moment, so that posted work and the pending layout passes run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        settle();
        return d.getWindow().getDecorView();
    }

    /** The first visible view of this type in the tree. */
    private static <T extends View> T first(View v, Class<T> type) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static void waitForText(View v, String want) {
        try {
            waitFor(() -> texts(v).contains(want));
        } catch (AssertionError e) {
            throw new AssertionError(want + " not in " + texts(v));
        }
    }

    /** Taps the row of a sheet's list that shows the text, scrolling the list to it. */
    private static void tapInList(RecyclerView list, String text) {
        for (int i = 0; findText(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
        }
        tap(list, text);
    }

    private SalaryInfo byName(String name) {
        return period().getSalaryListForSelectedSlate(false).stream().filter(si -> si.getName().equals(name)).findFirst().get();
    }

    /** The row of the list that shows this player (the list scrolls to it). */
    private View row(SalaryInfo si) {
        RecyclerView rv = fragment().getView().findViewById(R.id.recyclerViewAll);
        int index = shown().indexOf(si);
        rv.scrollToPosition(index);
        waitFor(() -> rv.findViewHolderForAdapterPosition(index) != null);
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * The optimizer's input for the selected slate, as the optimizer section builds it for the web optimizer (with its
     * Randomness setting at 0, so that projections are not varied).
     */
    private static JsonObject optimizerPlayer(SalaryInfo si) {
        LineupGenerateOptions options = period().getSelectedSlate().getLineupOptions();
        options.findOption(LineupGenerateOption.OptionValue.Randomness).setValue(0, true);
        LineupGenerator gen = new LineupGenerator(period(), options, null, null);
        gen.runGeneratorConfigs(true);
        for (JsonElement p : new OptimizerInput(period(), gen.getOptions(), gen.getLineupBuilder()).toJsonObject().getAsJsonArray("players")) {
            if (p.getAsJsonObject().get("salary_id").getAsInt() == si.getSalaryId()) return p.getAsJsonObject();
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the chips' fills as drawn
    public void e1_listShowsTheSlatePlayersByProjectionAndPositionChipsFilterIt() {
        List<SalaryInfo> slate = period().getSalaryListForSelectedSlate(false);
        List<SalaryInfo> rows = shown();
        // A guest is not a member: the players the stand-in holds back (locked) are left out.
        assertEquals(slate.stream().filter(si -> !si.getLocked()).count(), rows.size());
        for (int i = 1; i < rows.size(); i++) assertTrue(rows.get(i - 1).getProjected() >= rows.get(i).getProjected());

        tap(mMain.getBottomNav().findViewById(R.id.rvPositions), "QB");
        // The chosen chip's (opaque) fill stands out from the others' and each label reads on its chip's fill.
        assertTrue(ColorUtils.calculateContrast(chipFill("QB"), chipFill("RB")) >= 1.5);
        for (String chip : new String[]{"QB", "RB"})
            assertTrue(ColorUtils.calculateContrast(((TextView) findText(mMain.getBottomNav().findViewById(R.id.rvPositions), chip)).getCurrentTextColor(), chipFill(chip)) >= 4.5);
        rows = shown();
        long qbs = slate.stream().filter(si -> si.getPosition().equals("QB") && !si.getLocked()).count();
        assertEquals(qbs, rows.size());
        assertTrue(rows.stream().allMatch(si -> si.getPosition().equals("QB")));
        assertEquals(String.format("Currently viewing %d of %d projections.", qbs, slate.size()),
                ((TextView) mMain.getBottomNav().findViewById(R.id.tvFilterWarningMid)).getText().toString());

        mMain.findViewById(R.id.action_search).performClick();
        EditText search = mMain.getBottomNav().findViewById(R.id.etPlayerName);
        assertTrue(search.isShown());
        search.setText("hale");
        waitFor(() -> shown().size() == 1);
        assertEquals("Marcus Hale", shown().get(0).getName());
        // the search's Clear word reads on the search field (in the light theme too: e3d)
        assertTrue(wordContrast(mMain.getBottomNav().findViewById(R.id.btClearPlayerName)) >= 4.5);
        // A tap on the filter strip clears the chip and the search: every row is back.
        View strip = mMain.getBottomNav().findViewById(R.id.llFilterWarningTop);
        assertTrue(strip.isShown());
        strip.performClick();
        waitFor(() -> shown().size() == slate.stream().filter(si -> !si.getLocked()).count());

        // 3-digit like and chat counters show whole on the Classic and Adv rows: Reyes's, whose third line is among the
        // longest, with 250 likes (the stand-in's data) and 120 chat messages
        byName("Jordan Reyes").AddChatAlert(120);
        for (int view : new int[]{R.id.advancedButtonTwo, R.id.advancedButtonOne}) {
            mMain.getBottomNav().findViewById(view).performClick();
            View chat = row(byName("Jordan Reyes")).findViewById(R.id.llChatContent);
            assertTrue(chat.isShown() && chat.getRight() <= ((View) chat.getParent()).getWidth());
        }
        mMain.getBottomNav().findViewById(R.id.advancedButtonThree).performClick();
        assertEquals(2, adapter().salaryView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the Position chips' labels measured as drawn
    public void e2_filterSheetHidesInjuredAndKeepsLikedAndAdjustedOnly() {
        SalaryInfo injured = byName("Devin Carter");
        assertTrue(shown().contains(injured));
        int all = shown().size();
        tap(mMain.getBottomNav(), "Filter");
        View sheet = sheet();
        // The bottom button's text reads white on the accent.
        assertEquals(0xFFFFFFFF, ((TextView) findText(sheet, String.format("Show %d players", all))).getCurrentTextColor());
        // Only the rows the projections filter fills show: no team toggle, no prop rows.
        assertFalse(sheet.findViewById(R.id.bottomToggle).isShown() || sheet.findViewById(R.id.itemProp1).isShown());
        first(sheet.findViewById(R.id.itemInjured), CompoundButton.class).performClick();
        settle();
        assertEquals(all - 1, shown().size());
        assertTrue(!shown().contains(injured));

        SalaryInfo adjusted = byName("Grant Miller");
        PlayerDatabase.getInstance().setProjectionLock(adjusted, 9, true);
        first(sheet.findViewById(R.id.itemAdjOnly), CompoundButton.class).performClick();
        settle();
        assertEquals(List.of(adjusted), shown());

        // Position opens with its chips' labels whole (the sheet's first layout was narrower)
        tap(sheet, "Position");
        assertTrue(showsWhole((TextView) findText(sheet(), "FLEX")));
    }

    @Test
    public void e3_compoundFilterIsBuiltAppliedExportedAndKeptInTheDatabase() {
        tap(mMain.getBottomNav(), "Filter");
        View filters = sheet();
        tap(filters, "Compound");
        // Both tab labels (the chosen white, the other grey) read on the tab row in either theme.
        View tabs = filters.findViewById(R.id.llSortTabs);
        for (String tab : new String[]{"Normal", "Compound"})
            assertTrue(ColorUtils.calculateContrast(((TextView) findText(tabs, tab)).getCurrentTextColor(), ((ColorDrawable) tabs.getBackground()).getColor()) >= 4.5);
        tap(filters, "Create New Filter");
        // The new set's group sheet adds a first group and opens its builder on a projection row.
        View builder = sheet();
        // A condition's Del control shows its word and takes the condition off.
        tap(builder, "+ Add Condition");
        ViewGroup conditions = builder.findViewById(R.id.llFilterRows);
        View del = ((ViewGroup) conditions.getChildAt(1)).getChildAt(1);
        assertTrue(del.getWidth() > del.getHeight());
        tapAt(del);
        assertEquals(1, conditions.getChildCount());
        List<Dialog> open = ShadowDialog.getShownDialogs();
        View groups = open.get(open.size() - 2).getWindow().getDecorView();
        first(builder.findViewById(R.id.llFilterRows), EditText.class).setText("15");
        tap(builder, "Done");
        settle();
        List<SalaryInfo> rows = shown();
        assertEquals(period().getSalaryListForSelectedSlate(false).stream().filter(si -> si.getProjected() > 15).count(), rows.size());
        assertTrue(rows.stream().allMatch(si -> si.getProjected() > 15));

        // Export copies the set to the clipboard; import adds it back as a second set.
        FilterGroupSetJson saved = PlayerDatabase.getInstance().getCurrentFilter().mGroupFilters.get(0);
        tap(groups, "Close");
        // A tap on the set's More control (its word) opens its Edit / Delete / Export menu.
        ImageView more = filters.findViewById(R.id.recyclerMatchupFilters).findViewById(R.id.ivSortFilterSettings);
        assertTrue(more.getDrawable().getIntrinsicWidth() > more.getDrawable().getIntrinsicHeight());
        tapAt(more);
        // The menu opens in a window of its own, the newest one.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View menu = windows.get(windows.size() - 1);
        assertEquals("Edit|Delete|Export|", texts(menu));
        tapAt(findText(menu, "Export"));
        ClipboardManager clipboard = (ClipboardManager) mMain.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(clipboard::hasPrimaryClip);
        String json = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(json, json.contains("\"Val\":\"15\""));
        tap(filters, "Import From Clipboard");

        // A restart reads the sets back from the app's Room database file.
        AppDatabase reopened = Room.databaseBuilder(mMain, AppDatabase.class, "linestardb").allowMainThreadQueries().build();
        List<FilterGroupSetJson> sets = reopened.savedFilterDao().getFilterFromVersion(2, SportType.Football).mGroupFilters;
        reopened.close();
        assertEquals(List.of(saved.Name, saved.Name + " [Imported]"), List.of(sets.get(0).Name, sets.get(1).Name));
        assertEquals("15", sets.get(0).mFilterGroups.get(0).mFilterRows.get(0).Val);
    }

    @Test
    public void e3b_statFilterKeepsThePlayersInItsRangeAndIsListed() {
        List<SalaryInfo> before = shown();
        PeriodMatchupDataJson defense = period().getMatchupData().get(1);
        tap(mMain.getBottomNav(), "Filter");
        tap(sheet(), "Advanced Stat Filter");
        View list = sheet();
        tap(list, "Create New Stat Filter");
        View create = sheet();
        // the data set's first column (Yds Allowed), on its own scale
        tap(create, "Opponent Defense");
        double[] range = touchStatRange(create, 0.95);
        tap(create, "Save Stat Filter");
        List<SalaryInfo> rows = before.stream().filter(si -> defense.getPlayerMatchup(si).getValue(0) >= range[0] && defense.getPlayerMatchup(si).getValue(0) <= range[1])
                .collect(Collectors.toList());
        assertTrue(rows.size() > 0 && rows.size() < before.size());
        waitForRows(rows);
        waitForText(list, "Filter 1");
        // a tap on the listed filter turns it off and on
        tap(list, "Filter 1");
        waitForRows(before);
        tap(list, "Filter 1");
        waitForRows(rows);

        // Edit opens it with its range; a narrower one is applied. Delete takes it off the list and the rows.
        View row = findText(list, "Filter 1");
        while (row.findViewById(R.id.spinnerOptions) == null) row = (View) row.getParent();
        Spinner options = row.findViewById(R.id.spinnerOptions);
        options.setSelection(0);
        settle();
        View edit = sheet();
        double[] edited = touchStatRange(edit, 0.9);
        assertEquals(range[0], edited[0], 0.001);
        tap(edit, "Save Stat Filter");
        List<SalaryInfo> narrower = rows.stream().filter(si -> defense.getPlayerMatchup(si).getValue(0) <= edited[1]).collect(Collectors.toList());
        assertTrue(narrower.size() > 0 && narrower.size() < rows.size());
        waitForRows(narrower);
        waitForText(list, String.format("%.2f - %.2f", edited[0], edited[1]));
        options.setSelection(1);
        settle();
        assertNull(findText(list, "Filter 1"));
        waitForRows(before);
    }

    @Test
    public void e3c_filterSavedUnderANameIsListedAndPickedAgain() {
        tapText(mMain.getBottomNav().findViewById(R.id.rvPositions), "QB");
        List<SalaryInfo> quarterbacks = shown();
        assertTrue(quarterbacks.stream().allMatch(si -> si.getPosition().equals("QB")));
        tap(mMain.getBottomNav(), "Filter");
        View filters = sheet();
        tap(filters, "Advanced Stat Filter");
        View list = sheet();
        ((EditText) list.findViewById(R.id.etFilterName)).setText("Quarterbacks");
        tap(list, "Save as new filter");
        // listed with its position, and its delete control
        waitForText(list, "Quarterbacks [QB]");
        ImageView delete = ((View) findText(list, "Quarterbacks [QB]").getParent()).findViewById(R.id.ivDeleteFilter);
        assertTrue(delete.isShown() && delete.getDrawable() != null && delete.getWidth() > delete.getHeight());
        // cleared from the list's strip, then picked again in the sheet
        mMain.getBottomNav().findViewById(R.id.llFilterWarningTop).performClick();
        waitFor(() -> shown().size() > quarterbacks.size());
        tap(list, "Quarterbacks [QB]");
        waitForRows(quarterbacks);
        // kept: the sheet lists it when it opens again
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getWindow().getDecorView() == list) d.dismiss();
        settle();
        tap(filters, "Advanced Stat Filter");
        View again = sheet();
        assertNotSame(list, again);
        waitForText(again, "Quarterbacks [QB]");

        // the filter in use, edited, is saved over under the name given
        tapText(mMain.getBottomNav().findViewById(R.id.rvPositions), "RB");
        ((EditText) again.findViewById(R.id.etFilterName)).setText("Backs");
        tap(again, "Save filter");
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getWindow().getDecorView() == again) d.dismiss();
        settle();
        tap(filters, "Advanced Stat Filter");
        View saved = sheet();
        waitForText(saved, "Backs [RB]");
        assertNull(findText(saved, "Quarterbacks [QB]"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words as drawn
    public void e3d_searchesClearAndTheFilterSheetsMoreAndDelReadInTheLightTheme() {
        mMain = openInLight(mMain);
        waitFor(() -> fragment() != null && fragment().isFragmentReady() && adapter().getItemCount() > 0);
        mMain.findViewById(R.id.action_search).performClick();
        ((EditText) mMain.getBottomNav().findViewById(R.id.etPlayerName)).setText("hale");
        settle();
        assertTrue(wordContrast(mMain.getBottomNav().findViewById(R.id.btClearPlayerName)) >= 4.5);
        // a compound set's More on the filter sheet
        tap(mMain.getBottomNav(), "Filter");
        View filters = sheet();
        tap(filters, "Compound");
        tap(filters, "Create New Filter");
        List<Dialog> open = ShadowDialog.getShownDialogs();
        tap(sheet(), "Done");
        tap(open.get(open.size() - 2).getWindow().getDecorView(), "Close");
        assertTrue(wordContrast(filters.findViewById(R.id.recyclerMatchupFilters).findViewById(R.id.ivSortFilterSettings)) >= 4.5);
        // a saved filter's Del
        tap(filters, "Normal");
        tap(filters, "Advanced Stat Filter");
        View list = sheet();
        ((EditText) list.findViewById(R.id.etFilterName)).setText("Saved");
        tap(list, "Save as new filter");
        waitForText(list, "Saved [");
        assertTrue(wordContrast(list.findViewById(R.id.ivDeleteFilter)) >= 4.5);
    }

    /** The list comes to show these players (a filter's change is applied to it in the background). */
    private void waitForRows(List<SalaryInfo> expected) {
        try {
            waitFor(() -> shown().equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError(expected.size() + " players expected, " + shown().size() + " shown");
        }
    }

    /** Touches the stat filter sheet's range bar at the fraction of its track (the nearer thumb moves there); the range it then holds. */
    private static double[] touchStatRange(View sheet, double fraction) {
        RangeSeekBar<?> bar = sheet.findViewById(R.id.rangeStatFilter);
        touchRange(bar, fraction);
        return new double[]{bar.getSelectedMinValue().doubleValue(), bar.getSelectedMaxValue().doubleValue()};
    }


    @Test
    public void e4_sortSheetSortsBySalary() {
        tap(mMain.getBottomNav(), "Sort");
        tap(sheet(), "Salary");
        List<SalaryInfo> rows = shown();
        assertEquals(PlayerDatabase.PlayerSortMode.SortBySalary, PlayerDatabase.getInstance().getSortMode());
        for (int i = 1; i < rows.size(); i++) assertTrue(rows.get(i - 1).getSalary() >= rows.get(i).getSalary());
    }

    @Test
    public void e4b_matchupDataSortShowsItsColumnsUntilASimpleSort() {
        PeriodMatchupDataJson usage = period().getMatchupData().get(0);
        // a player the data set has no row for (a QB, a defence) sorts last
        BiFunction<SalaryInfo, Integer, Double> stat = (si, col) -> usage.getPlayerMatchup(si) == null ? -1 : usage.getPlayerMatchup(si).getValue(col);
        tap(mMain.getBottomNav(), "Sort");
        View sort = sheet();
        tap(sort, "Advanced");
        tap(sort, "Usage Last 4");
        // by the data set's sort column (Touches), each row showing the set's columns; a tap on one sorts by it
        waitForOrder(si -> stat.apply(si, 2));
        tap(row(shown().get(0)).findViewById(R.id.recyclerStackStats), "RZ Opp");
        assertEquals("Sorting by RZ Opp", toast());
        waitForOrder(si -> stat.apply(si, 3));
        // the sorted column is outlined at the cell's size
        View cell = (View) findText(row(shown().get(0)).findViewById(R.id.recyclerStackStats), "RZ Opp").getParent().getParent();
        View outline = cell.findViewById(R.id.llSelectedOutline);
        assertTrue(outline.isShown() && outline.getHeight() == cell.findViewById(R.id.llBackground).getHeight() && outline.getWidth() > 0);

        // a simple sort brings back the rows' own stats
        tap(mMain.getBottomNav(), "Sort");
        sort = sheet();
        tap(sort, "Simple");
        tap(sort, "Projection");
        waitForOrder(SalaryInfo::getProjected);
        String first = texts(row(shown().get(0)));
        assertTrue(first, first.contains("Proj. Own") && !first.contains("Targets"));
    }

    /** The list comes to be sorted by the key, highest first. */
    private void waitForOrder(ToDoubleFunction<SalaryInfo> key) {
        waitFor(() -> sortedBy(shown(), key));
    }

    @Test
    public void e5_salaryComparisonSortsByTheOtherSitesGapAndShowsIt() {
        tap(mMain.getBottomNav(), "Sort");
        tapInList(sheet().findViewById(R.id.recyclerSorters), "Salary Comparison");
        // The stand-in's comparison with DraftKings: gaps of 21.5% (Trent Howard), 12% (Marcus Hale), -4% (Tyler Quinn).
        List<SalaryInfo> rows = shown();
        assertEquals(List.of("Trent Howard", "Marcus Hale", "Tyler Quinn"), List.of(rows.get(0).getName(), rows.get(1).getName(), rows.get(2).getName()));
        assertTrue(texts(row(rows.get(1))), texts(row(rows.get(1))).contains("DraftKings: $7600 +12%"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the labels measured as drawn
    public void e6_playerSheetShowsEachTabsData() {
        SalaryInfo hale = byName("Marcus Hale");
        waitFor(() -> period().getLatestPropWagers() != null && !period().getLatestPropWagers().isEmpty());
        tap(row(hale), "Marcus Hale");
        View sheet = sheet();
        waitFor(() -> hale.getPopupDetails() != null);
        // The header's max exposure control shows its whole label ("Max Exposure (v3 only)", no word broken).
        TextView exposure = sheet.findViewById(R.id.buttonOption3).findViewById(R.id.tvName2);
        assertTrue(exposure.getLineCount() <= 3 && exposure.getHeight() >= exposure.getLayout().getHeight());
        // Like, Exclude and Lock show their words (placeholders wider than high) and they and the steppers' - and + read
        // 4.5:1 or more at rest; Lock shows another word when locked; the steppers' - and + are cut out of their boxes.
        assertSheetWordsRead(sheet);
        ImageView lock = sheet.findViewById(R.id.buttonOption5).findViewById(R.id.ivLeft);
        int unlocked = lock.getDrawable().getIntrinsicWidth();
        sheet.findViewById(R.id.buttonOption5).performClick();
        assertTrue(unlocked != lock.getDrawable().getIntrinsicWidth());
        sheet.findViewById(R.id.buttonOption5).performClick();
        for (int id : new int[]{R.id.ivLeft, R.id.ivRight}) {
            Bitmap step = ((BitmapDrawable) ((ImageView) sheet.findViewById(R.id.buttonOption3).findViewById(id)).getDrawable()).getBitmap();
            assertEquals(0, Color.alpha(step.getPixel(step.getWidth() / 2, step.getHeight() / 2)));
        }
        TabLayout tabs = sheet.findViewById(R.id.mPlayerTabLayout);
        String[][] expected = {{"Info", "$38"}, {"Stats", "271.4"}, {"Matchup", "KC vs DEN"}, {"News", "Hale limited in practice"},
                {"Props", "268.5"}, {"Chat", "This conversation does not have any messages."}};
        for (int i = 0; i < expected.length; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            assertEquals(expected[i][0], tab.getText().toString());
            // The label shows whole, on one line.
            assertEquals(expected[i][0], 1, first(tab.view, TextView.class).getLineCount());
            tab.select();
            waitForText(sheet.findViewById(R.id.playerDetailsPager), expected[i][1]);
        }

        // Another player's Stats tab shows his own numbers, and Hale's stats stay his.
        ShadowDialog.getLatestDialog().dismiss();
        SalaryInfo quinn = byName("Tyler Quinn");
        tap(row(quinn), "Tyler Quinn");
        View other = sheet();
        waitFor(() -> quinn.getPopupDetails() != null);
        ((TabLayout) other.findViewById(R.id.mPlayerTabLayout)).getTabAt(1).select();
        waitForText(other.findViewById(R.id.playerDetailsPager), "288.8");
        assertFalse(texts(other.findViewById(R.id.playerDetailsPager)).contains("271.4"));
        assertEquals("271.4", hale.getPopupDetails().Season.get(0).Value);

        // The words read in the light theme too.
        ShadowDialog.getLatestDialog().dismiss();
        mMain = openInLight(mMain);
        waitFor(() -> fragment() != null && fragment().isFragmentReady() && adapter().getItemCount() > 0);
        tap(row(hale), "Marcus Hale");
        assertSheetWordsRead(sheet());
    }

    private static void assertSheetWordsRead(View sheet) {
        for (int id : new int[]{R.id.buttonOption1, R.id.buttonOption2, R.id.buttonOption5}) {
            ImageView word = sheet.findViewById(id).findViewById(R.id.ivLeft);
            assertTrue(word.getDrawable().getIntrinsicWidth() > word.getDrawable().getIntrinsicHeight());
            assertTrue(id + ": " + wordContrast(word), wordContrast(word) >= 4.5);
        }
        for (int id : new int[]{R.id.buttonOption3, R.id.buttonOption4})
            for (int step : new int[]{R.id.ivLeft, R.id.ivRight}) assertTrue(wordContrast(sheet.findViewById(id).findViewById(step)) >= 4.5);
        // The status line under them reads on each state's fill: locked, excluded, liked.
        for (int id : new int[]{R.id.buttonOption5, R.id.buttonOption2, R.id.buttonOption1}) {
            sheet.findViewById(id).performClick();
            TextView status = sheet.findViewById(R.id.tvAdjustment);
            assertTrue(status.getText().toString(), ColorUtils.calculateContrast(status.getCurrentTextColor(), ((ColorDrawable) status.getBackground()).getColor()) >= 4.5);
            sheet.findViewById(id).performClick();
        }
    }

    @Test
    public void e7_adjustedProjectionIsWhatTheListAndTheOptimizerRead() {
        SalaryInfo carter = byName("Devin Carter");
        tap(row(carter), String.format("%.2f", carter.getProjected()));
        View sheet = sheet();
        ((EditText) sheet.findViewById(R.id.etProjection)).setText("30");
        sheet.findViewById(R.id.tvSave).performClick();
        settle();
        assertEquals(carter, shown().get(0));
        assertTrue(texts(row(carter)).contains("30.00"));
        assertEquals(30.0, optimizerPlayer(carter).get("projection").getAsDouble(), 0.001);

        // Reset gives the site projection back.
        BottomDrawerHelper.showAdjustProjections(mMain, carter);
        sheet().findViewById(R.id.tvReset).performClick();
        settle();
        assertEquals(14.1, carter.getProjected(), 0.001);
    }

    @Test
    public void e8_maxExposureOfOneOrManyPlayersGoesToTheOptimizer() {
        SalaryInfo hale = byName("Marcus Hale");
        BottomDrawerHelper.showPlayerBottomDrawer(mMain, hale);
        View player = sheet();
        player.findViewById(R.id.buttonOption3).findViewById(R.id.llCenter).performClick();
        View sheet = sheet();
        ((EditText) sheet.findViewById(R.id.etExposure)).setText("40");
        sheet.findViewById(R.id.tvSave).performClick();
        settle();
        assertEquals(40, optimizerPlayer(hale).get("max_exposure").getAsInt());

        SalaryInfo quinn = byName("Tyler Quinn");
        BottomDrawerHelper.showAdjustExposuresList(mMain, List.of(hale, quinn), -1);
        sheet = sheet();
        sheet.findViewById(R.id.ivSub).performClick();
        sheet.findViewById(R.id.tvSave).performClick();
        settle();
        assertEquals(25, optimizerPlayer(hale).get("max_exposure").getAsInt());
        assertEquals(25, optimizerPlayer(quinn).get("max_exposure").getAsInt());
    }

    @Test
    public void e9_pastedProjectionsAreLockedOnTheMatchingPlayers() {
        ((ClipboardManager) mMain.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("", "Player\tFPTS\nDevin Carter\t30.5\nJaylen Price\t18\nNobody Known\t9\n"));
        tap(mMain.getBottomNav(), "Import");
        View sheet = sheet();
        sheet.findViewById(R.id.tvPaste).performClick();

        chooseColumn(sheet.findViewById(R.id.tvSelectName), "Player");
        chooseColumn(sheet.findViewById(R.id.tvSelectProjection), "FPTS");
        sheet.findViewById(R.id.tvSave).performClick();
        settle();
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(result).getMessage().toString().startsWith("Successful Uploads: 2\nError Count: 1"));
        assertEquals(30.5, byName("Devin Carter").getProjected(), 0.001);
        assertEquals(18.0, byName("Jaylen Price").getProjected(), 0.001);
        assertEquals(byName("Devin Carter"), shown().get(0));

        // "View Errors" leaves the row no player matched, to be matched by hand.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        RecyclerView imported = sheet.findViewById(R.id.recyclerImported);
        assertEquals(1, imported.getAdapter().getItemCount());
        assertTrue(texts(imported), texts(imported).contains("Nobody Known"));
    }

    @Test
    public void gates_likeNeedsASubscriptionAndANegativeProjectionIsRefused() {
        SalaryInfo hale = byName("Marcus Hale");
        BottomDrawerHelper.showPlayerBottomDrawer(mMain, hale);
        ((Spinner) sheet().findViewById(R.id.spinnerOptions)).setSelection(0, false);
        settle();
        assertEquals("You must be a LineStar premium member to Love or Hate players.", toast());
        assertEquals(SalaryInfo.LoveHateStatus.None, hale.getLoveHateStatus());

        BottomDrawerHelper.showAdjustProjections(mMain, hale);
        Dialog adjust = ShadowDialog.getLatestDialog();
        View sheet = sheet();
        ((EditText) sheet.findViewById(R.id.etProjection)).setText("-3");
        sheet.findViewById(R.id.tvSave).performClick();
        settle();
        assertEquals("Projection Must Be Positive!", toast());
        assertTrue(adjust.isShowing());
        assertEquals(22.4, hale.getProjected(), 0.001);
    }

    /** E1 as a non-member: the list ends in the footer, which opens the purchase screen; a member's list has every player. */
    @Test
    public void nonMembersListEndsInThePurchaseFooter() {
        PropsJobsTest.signIn("e1-nonmember@example.com", false);
        loadPlayerDatabase();
        RecyclerView rv = fragment().getView().findViewById(R.id.recyclerViewAll);
        int last = adapter().getItemCount() - 1;
        assertEquals(last, shown().size());
        rv.scrollToPosition(last);
        waitFor(() -> rv.findViewHolderForAdapterPosition(last) != null);
        // Scrolled, rows show up to the title bar, over the list's top padding (the top section slid away).
        assertTrue(rv.findChildViewUnder(1, 1) != null && !rv.getClipToPadding());
        tap(rv.findViewHolderForAdapterPosition(last).itemView, "Premium members see the full list");
        assertEquals(PurchaseActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());

        // A member, signed in after a logout, gets every player.
        WebRequests.Logout(null);
        loadPlayerDatabase();
        PropsJobsTest.signIn("e1-member@example.com", true);
        waitFor(() -> adapter().getItemCount() == period().getSalaryListForSelectedSlate(false).size());
        assertEquals(adapter().getItemCount(), shown().size());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /** Picks a column in the header chooser and confirms it. */
    private static void chooseColumn(View selector, String column) {
        selector.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = list.getListView();
        int index = 0;
        while (!column.equals(items.getAdapter().getItem(index))) index++;
        shadowOf(list).clickOnItem(index);
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(column, ((TextView) selector).getText().toString());
    }

    /** The first search typed while the list is scrolled down brings the list back to its top. */
    @Test
    public void aFirstSearchScrollsTheListToItsTop() {
        RecyclerView rv = fragment().getView().findViewById(R.id.recyclerViewAll);
        long named = shown().stream().filter(si -> si.getName().toLowerCase().contains("a")).count();
        row(shown().get(shown().size() - 1)); // scrolled down to the last player
        settle();
        assertTrue(rv.canScrollVertically(-1));
        mMain.findViewById(R.id.action_search).performClick();
        ((EditText) mMain.getBottomNav().findViewById(R.id.etPlayerName)).setText("a");
        waitFor(() -> shown().size() == named);
        settle();
        assertFalse(rv.canScrollVertically(-1));
    }

    /** A compound filter on Vegas Total between 47 and 49 keeps the players of the game with a total of 48; the rows' hint gives the slate's totals. */
    @Test
    public void aVegasTotalFilterKeepsThePlayersOfTheGameWithThatTotal() {
        List<SalaryInfo> before = shown();
        tap(mMain.getBottomNav(), "Filter");
        View filters = sheet();
        tap(filters, "Compound");
        tap(filters, "Create New Filter");
        View builder = sheet();
        tap(builder, "+ Add Condition");
        ViewGroup conditions = builder.findViewById(R.id.llFilterRows);
        for (int i = 0; i < 2; i++) {
            Spinner stat = first(conditions.getChildAt(i), Spinner.class);
            for (int j = 0; j < stat.getCount(); j++) if (stat.getItemAtPosition(j).toString().equals("Vegas Total")) stat.setSelection(j);
            settle();
        }
        assertTrue(texts(conditions), texts(conditions).contains("Slate range: 44.0 - 49.0"));
        // the second condition: Vegas Total < 49 (the comparison spinner beside its value)
        ViewGroup line = (ViewGroup) first(conditions.getChildAt(1), EditText.class).getParent();
        ((Spinner) line.getChildAt(0)).setSelection(FilterOperationEnum.LessThan.ordinal());
        settle();
        first(conditions.getChildAt(0), EditText.class).setText("47");
        first(conditions.getChildAt(1), EditText.class).setText("49");
        tap(builder, "Done");
        settle();
        List<SalaryInfo> rows = before.stream().filter(si -> si.getGameInfo().getGameJson().getVegasOverUnder() == 48.0).collect(Collectors.toList());
        assertTrue(rows.size() > 0 && rows.size() < before.size());
        assertEquals(rows, shown());
    }
}
