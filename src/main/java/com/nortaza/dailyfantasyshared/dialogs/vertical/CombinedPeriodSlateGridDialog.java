/*
 * Combines a horizontal row of periods with a grid of the selected period's slates. Tapping a
 * period selects it if it differs from the current one, tells the caller, updates the top bar and
 * redraws the slates. Tapping a slate sets it on the selected period, tells the caller, updates
 * the top bar and closes the sheet 100 ms later. showSlates always reads the database's selected
 * period, so the dialog callback also calls it when period or salary data updates. mSlateAdapter
 * and mRvSlates must be assigned before showSlates first runs.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.PeriodRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodSelectorAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.List;

/**
 * Period row above the slate grid of the selected period. Picking a period selects it and shows
 * its slates (again once its data has loaded); picking a slate selects it and closes the sheet.
 * Both callbacks may be null.
 */
public class CombinedPeriodSlateGridDialog extends CustomBottomSheet {

    /**
     * Either callback may be null; each one is checked before it is called.
     */
    private final PeriodSelectorAdapter.SportPeriodSelectedInterface mPeriodCallback;
    private final SlateRecyclerAdapter.SlateSelectedInterface mSlateCallback;
    private SlateRecyclerAdapter mSlateAdapter;
    private RecyclerView mRvSlates;

    public CombinedPeriodSlateGridDialog(Context context, PeriodSelectorAdapter.SportPeriodSelectedInterface periodCallback, SlateRecyclerAdapter.SlateSelectedInterface slateCallback) {
        super(context);
        mPeriodCallback = periodCallback;
        mSlateCallback = slateCallback;
    }

    @Override
    public void initializeAndDisplay() {
        final Activity activity = (Activity) mContext;
        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Select a period and slate:");
        View baseView = dialogObject.getBaseView();

        final RecyclerView rvPeriods = baseView.findViewById(R.id.recyclerPeriods);
        final PeriodRecyclerAdapter periodAdapter = new PeriodRecyclerAdapter(PlayerDatabase.getInstance().getPeriods());
        periodAdapter.setGridMode(false);
        rvPeriods.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rvPeriods.setAdapter(periodAdapter);
        // A negative position from getSelectedPeriod is clamped to 0, so the row then starts at
        // its first period.
        rvPeriods.scrollToPosition(Math.max(0, periodAdapter.getSelectedPeriod(PlayerDatabase.getInstance().getSelectedPeriod())));

        mRvSlates = baseView.findViewById(R.id.recyclerSlates);
        // Created without items; showSlates supplies them.
        mSlateAdapter = new SlateRecyclerAdapter(null, true);
        mRvSlates.setItemAnimator(new DefaultItemAnimator());
        mRvSlates.setAdapter(mSlateAdapter);
        // Runs after the slate view and adapter are assigned, because showSlates sets both the
        // layout manager and the items.
        showSlates();

        periodAdapter.setCallback(new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
            @Override
            public void onSportPeriodSelected(SportPeriod period) {
                SportPeriod selected = PlayerDatabase.getInstance().getSelectedPeriod();
                // As in the period grid, only a different period is selected; the caller and the top
                // bar are told either way.
                if (period != null && selected != null && selected.getID() != period.getID()) {
                    VibrationHelper.vibratePhone(activity);
                    PlayerDatabase.getInstance().setSelectedPeriod(period, true);
                }
                // The caller is told even when the same period or null was tapped and nothing was
                // selected.
                if (mPeriodCallback != null)
                    mPeriodCallback.onSportPeriodSelected(period);
                BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                // Redraws right away with the period's slates; if its data is still loading, the
                // dialog callback redraws again later.
                showSlates();
            }
        });

        mSlateAdapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slate) {
                VibrationHelper.vibratePhone(activity);
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                // With no selected period the slate is not stored, but the caller is still told.
                if (period != null)
                    period.setSelectedSlate(slate, true, true);
                if (mSlateCallback != null)
                    mSlateCallback.onSlateSelected(slate);
                BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                // Dismissal is posted 100 ms later on the slate view's UI thread instead of
                // happening inside the tap handler.
                mRvSlates.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        });

        // A newly picked period may still be loading; its slates are shown when its data arrives.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onPlayerDatabaseUpdatePeriod() {
                showSlates();
            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {
                showSlates();
            }
        });

        show();
    }

    /**
     * Nascar and Golf slates are listed one per row, other sports in three columns.
     */
    private void showSlates() {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // Without a selected period the grid keeps whatever it last showed.
        if (period == null)
            return;
        boolean isClassic = period.getSport() == SportType.Nascar || period.getSport() == SportType.Golf;
        mSlateAdapter.setGridMode(isClassic);
        // A new layout manager is set on every call, so the column count follows the current
        // period's sport: a Golf period gives 1 column and other sports give 3.
        mRvSlates.setLayoutManager(new GridLayoutManager(mContext, isClassic ? 1 : 3));
        mSlateAdapter.setSlateItems(period.getSlates());
    }
}
