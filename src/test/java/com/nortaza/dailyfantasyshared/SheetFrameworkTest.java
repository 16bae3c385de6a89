/*
 * Robolectric tests that open MainActivity in Projections mode and drive sheets that
 * BottomDrawerHelper creates, recording each callback as a string in mEvents so that the order of
 * events can be asserted. While a sheet with a given layout and number is showing, asking the
 * helper for the same sheet again must give null. After it is dismissed, the helper must give one
 * again. The views are found by their visible text, and the walk then climbs to the nearest
 * ancestor that has a click listener. A third test checks that the horizontal stat lists of
 * visible projection rows share one scroll offset after one of them is scrolled.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.activities.ProjectionsFragment;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Sheets opened through BottomDrawerHelper with their tabs and callbacks; a stat table's synced columns. */
public class SheetFrameworkTest extends AppTestBase {
    private MainActivity mMain;
    /**
     * Callbacks in the order they arrive. JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void openMain() {
        // Called before the activity is built, so each test starts with a cleared drawer in
        // Projections mode.
        BottomDrawerHelper.clearBottomDrawer();
        BottomDrawerHelper.setActiveMode(NavItemEnum.Projections);
        loadPlayerDatabase();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given text.
     * Matching views that are not shown are skipped, and null comes back when nothing matches.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void bottomSheetShowsItsTabsAndReportsTabSearchAndDismiss() {
        CustomBottomSheet sheet = BottomDrawerHelper.createBottomSheet(mMain, R.layout.dialog_generic, 55);
        sheet.getDialogObject().setCallback(new DialogObject.BottomDialogCallback() {
            @Override public void onTabSelected(int index) { mEvents.add("tab " + index); }
            @Override public void onSearchStringProcessed(String search) { mEvents.add("search " + search); }
            @Override public void onDismissCompleted() { mEvents.add("dismissed"); }
        });
        sheet.getDialogObject().setSearch(true);
        sheet.setupSectionTabs(new String[]{"All", "Top", "Value"}, 0, 0, null, 0, null, null, false);
        sheet.initializeAndDisplay();
        waitFor(sheet::isShowing);
        // Same layout and number 55 while the sheet is showing, so the helper refuses a second
        // sheet.
        assertNull(BottomDrawerHelper.createBottomSheet(mMain, R.layout.dialog_generic, 55));

        View root = sheet.getWindow().getDecorView();
        // "Value" is the third of the tabs given above, so the recorded event is "tab 2".
        clickable(withText(root, "Value")).performClick();
        ((EditText) root.findViewById(R.id.etPlayerName)).setText("Hale");
        sheet.dismiss();
        waitFor(() -> mEvents.contains("dismissed"));
        // The order must be: tab click, then the search text "Hale", then dismissal.
        assertEquals(List.of("tab 2", "search Hale", "dismissed"), mEvents);
        // Once the sheet is dismissed, the same layout and number give a new sheet.
        assertNotNull(BottomDrawerHelper.createBottomSheet(mMain, R.layout.dialog_generic, 55));
    }

    @Test
    public void sideSheetShowsItsHeaderAndReportsButtonsAndBack() {
        CustomSideSheet sheet = BottomDrawerHelper.createSideSheet(mMain, R.layout.dialog_generic, 77);
        sheet.getDialogObject().setCallback(new DialogObject.BottomDialogCallback() {
            @Override public void onBottomButtonSelected() { mEvents.add("bottom"); }
            @Override public void onResetSelected() { mEvents.add("reset"); }
            @Override public void onDismissCompleted() { mEvents.add("dismissed"); }
        });
        sheet.setupSectionTabs("Filters", R.drawable.v95_icon_chevron_left, "Show 12 players", true, true, true, false);
        sheet.initializeAndDisplay();
        waitFor(sheet::isShowing);
        assertNull(BottomDrawerHelper.createSideSheet(mMain, R.layout.dialog_generic, 77));

        View root = sheet.getWindow().getDecorView();
        assertNotNull(withText(root, "Filters"));
        withText(root, "Show 12 players").performClick();
        // No "Reset" text is passed to setupSectionTabs, yet the sheet must show a shown,
        // clickable Reset label.
        withText(root, "Reset").performClick();
        ViewGroup header = (ViewGroup) withText(root, "Filters").getParent();
        // The first child of the title's parent is clicked as the back control. Its click must end
        // in onDismissCompleted, as the recorded events show.
        header.getChildAt(0).performClick();
        waitFor(() -> mEvents.contains("dismissed"));
        assertEquals(List.of("bottom", "reset", "dismissed"), mEvents);
        assertNotNull(BottomDrawerHelper.createSideSheet(mMain, R.layout.dialog_generic, 77));
    }

    @Test
    public void projectionRowsScrollTheirStatColumnsTogether() {
        // Needs the Projections fragment in flMainContent and at least two shown stat lists,
        // because with a single list nothing could show them moving together.
        waitFor(() -> mMain.getSupportFragmentManager().findFragmentById(R.id.flMainContent) instanceof ProjectionsFragment
                && statLists().size() >= 2);
        List<RecyclerView> lists = statLists();
        RecyclerView touched = lists.get(0);
        long now = SystemClock.uptimeMillis();
        // A down event is sent before scrollBy, as in a real drag. The other lists are then
        // expected to follow the touched one.
        touched.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touched.scrollBy(150, 0);
        waitFor(() -> true);
        int offset = touched.computeHorizontalScrollOffset();
        // The scroll must have moved the touched list. Otherwise equal offsets of zero would pass
        // without any syncing.
        assertTrue(offset > 0);
        for (RecyclerView other : lists) {
            assertEquals(offset, other.computeHorizontalScrollOffset());
        }
    }

    /**
     * Collects the stat list of each laid-out row in recyclerViewAll whose holder has a non-null,
     * shown recyclerHorizontalStats. When the rows view is missing, the list is empty.
     */
    private List<RecyclerView> statLists() {
        List<RecyclerView> lists = new ArrayList<>();
        RecyclerView rows = mMain.findViewById(R.id.recyclerViewAll);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = rows.getChildViewHolder(rows.getChildAt(i));
            if (vh instanceof SyncedHorizontalScrollRecyclerViewHolder && ((SyncedHorizontalScrollRecyclerViewHolder) vh).recyclerHorizontalStats != null
                    && ((SyncedHorizontalScrollRecyclerViewHolder) vh).recyclerHorizontalStats.isShown()) {
                lists.add(((SyncedHorizontalScrollRecyclerViewHolder) vh).recyclerHorizontalStats);
            }
        }
        return lists;
    }
}
