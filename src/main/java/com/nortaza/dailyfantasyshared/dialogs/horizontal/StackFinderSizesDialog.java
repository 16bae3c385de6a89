/*
 * Shows the slate's stack types in a grid through an adapter that the caller owns.
 * initializeAndDisplay loads that adapter from the selected slate's lineup options and displays
 * the sheet. It returns early with a toast when no slate is set. When the dismissal completes, the
 * finder recomputes its stacks and the result adapter refreshes, so choices made here appear in
 * the stack list.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

/**
 * Side sheet of the slate's stack types. The given adapter's callback (set by the stack finder)
 * turns the picks into the finder's stack size; on close the stacks are generated again.
 */
public class StackFinderSizesDialog extends CustomSideSheet {

    private final StackFinder mStackFinder;
    private final TeamStackRecyclerAdapter mResultStackAdapter;
    private final StackTypesAdapter mStackTypesAdapter;

    public StackFinderSizesDialog(Context context, StackFinder stackFinder, TeamStackRecyclerAdapter resultStackAdapter, StackTypesAdapter stackTypesAdapter) {
        super(context);
        mStackFinder = stackFinder;
        mResultStackAdapter = resultStackAdapter;
        mStackTypesAdapter = stackTypesAdapter;
    }

    @Override
    public void initializeAndDisplay() {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // Treats a missing period the same as a missing slate.
        SlateJson slate = period != null ? period.getSelectedSlate() : null;
        if (slate == null) {
            UtilityHelper.showCustomToast(mContext, "Slate is not yet set.");
            // Returns before show, so the sheet is never displayed in this case.
            return;
        }

        // The stack finder saves these options when it closes.
        mStackTypesAdapter.setStacks(slate.getLineupOptions());
        RecyclerView recyclerStackTypes = getDialogObject().getBaseView().findViewById(R.id.recylclerStackTypes);
        // Five columns per row.
        recyclerStackTypes.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerStackTypes.setAdapter(mStackTypesAdapter);
        mStackTypesAdapter.notifyDataSetChanged();

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        setupSectionTabs("Stack Size", R.drawable.v95_icon_chevron_left, "Close", true, true, false, false);
    }

    @Override
    public void dObjectOnBottomButtonSelected() {
        dismiss();
    }

    @Override
    public void dObjectOnDismissCompleted() {
        // Runs on every completed dismissal. It is called with true and then refreshes the result
        // list.
        mStackFinder.getStacks(true);
        mResultStackAdapter.refreshStacks();
    }
}
