/*
 * Opens the filter sheet with its salary range, taps the range bar 37% of the way along its track,
 * and expects three results: the minimum filter set to the tapped value rounded to the salary
 * step, the maximum unchanged, and the selection label showing both values.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The stepped salary range of the filter sheet. */
public class StandInsTest extends AppTestBase {

    @Test
    public void salaryRangeOfTheFilterSheetStepsAndReportsTheChosenValues() {
        loadPlayerDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after the activity is set up and before the filter sheet is shown.
        BottomDrawerHelper.clearBottomDrawer();
        // As the filter sheet's Salary row opens it.
        BottomDrawerHelper.showFilterOptionsDetailed(main, false, 3, null, null, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSideSheet && ShadowDialog.getLatestDialog().isShowing());
        CustomSideSheet sheet = (CustomSideSheet) ShadowDialog.getLatestDialog();
        RangeSeekBar<Integer> range = sheet.getDialogObject().getBaseView().findViewById(R.id.rangeSalary);
        // The tap position is computed from the bar's size, so the bar must be laid out first.
        waitFor(() -> range.getWidth() > 0);

        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson slate = period.getSelectedSlate();
        int min = period.getMinSalary(slate), max = period.getMaxSalary(slate);
        assertEquals(min, (int) range.getAbsoluteMinValue());
        // Half the height is used as the inset at each end of the track. For example, with width
        // 1000 and height 40: pad 20, and x = 20 + 0.37 × 960 = 375.2.
        float pad = range.getHeight() / 2f, x = pad + 0.37f * (range.getWidth() - 2 * pad);
        long now = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, pad, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, pad, 0));

        int step = max > 1000 ? 100 : 1;
        // For example, with min 3000 and max 9000 the step is 100: 0.37 × 6000 / 100 = 22.2 rounds
        // to 22, so the expected value is 3000 + 2200 = 5200.
        int expected = min + (int) Math.round(0.37 * (max - min) / step) * step;
        assertEquals(expected, PlayerDatabase.getInstance().getSalaryFilterMin());
        // The tap at 37% sets only the minimum; the maximum filter stays at the slate's maximum
        // salary.
        assertEquals(max, PlayerDatabase.getInstance().getSalaryFilterMax());
        assertEquals(String.format("$%d - $%d", expected, max), ((TextView) sheet.getDialogObject().getBaseView().findViewById(R.id.tvSalarySelection)).getText().toString());
    }
}
