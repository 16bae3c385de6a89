/*
 * Shows a fixed list of sort modes for the stack finder, with the current one highlighted.
 * initializeAndDisplay hides the tab and advanced sections, puts the finder's sort mode into the
 * sheet's own filter, and builds the sorter list. A tap vibrates, hands the chosen mode to the
 * callback, and dismisses the sheet. The Close button only dismisses, so the callback hears
 * nothing in that case.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;

import java.util.Arrays;

/**
 * Side sheet of the stack totals the stack finder can sort by. A pick goes to the callback as a
 * sort request (stat index 0) and closes the sheet. Advanced stats are sorted by tapping their
 * column in the stack list, so only the simple list is shown.
 */
public class StackFinderSortOptions extends CustomSideSheet {

    /**
     * Receives the chosen mode. It is used without a null check, so it must not be null.
     */
    private final TeamStackRecyclerAdapter.StackEventsCallback mCallback;
    /**
     * The finder's current sort. It is used only to mark the matching row.
     */
    private final PlayerDatabase.PlayerSortMode mSortMode;

    public StackFinderSortOptions(Context context, TeamStackRecyclerAdapter.StackEventsCallback callback, PlayerDatabase.PlayerSortMode sortMode) {
        super(context);
        mCallback = callback;
        mSortMode = sortMode;
    }

    @Override
    public void initializeAndDisplay() {
        DialogObject dialogObject = getDialogObject();
        View baseView = dialogObject.getBaseView();
        // Hiding these sections leaves only the simple sorter list.
        baseView.findViewById(R.id.llSortTabs).setVisibility(View.GONE);
        baseView.findViewById(R.id.llAdvancedOptions).setVisibility(View.GONE);

        // The sheet's own filter holds the finder's sort, so the adapter highlights it.
        dialogObject.initializeFilterObject();
        dialogObject.getCurrentFilter().mSortMode = mSortMode;

        // These eleven modes are the only choices, in this order.
        SortingRecyclerAdapter sortingAdapter = new SortingRecyclerAdapter(Arrays.asList(
                PlayerDatabase.PlayerSortMode.SortByProjection,
                PlayerDatabase.PlayerSortMode.SortByValue,
                PlayerDatabase.PlayerSortMode.SortBySalary,
                PlayerDatabase.PlayerSortMode.SortByPOwn,
                PlayerDatabase.PlayerSortMode.SortByScored,
                PlayerDatabase.PlayerSortMode.SortByCeiling,
                PlayerDatabase.PlayerSortMode.SortByFloor,
                PlayerDatabase.PlayerSortMode.SortByLeverage,
                PlayerDatabase.PlayerSortMode.SortBySafety,
                PlayerDatabase.PlayerSortMode.SortByVegas,
                PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
        // Gives the adapter the dialog whose filter now holds mSortMode.
        sortingAdapter.setTargetDialog(dialogObject);
        sortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
            @Override
            public void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode) {
                VibrationHelper.vibratePhone(mContext);
                mCallback.onSortMethodRequest(sortMode, 0);
                // Each pick closes the sheet right away, so only one sort is chosen per opening.
                dismiss();
            }

            // Left empty because the advanced section is hidden.
            @Override
            public void onAdvancedSorterColumnSelected(int column) {
            }
        });
        RecyclerView recyclerSorters = baseView.findViewById(R.id.recyclerSorters);
        recyclerSorters.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerSorters.setAdapter(sortingAdapter);

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Uses a close icon where the other stack sheets use a back chevron.
        setupSectionTabs("Sort Stacks", R.drawable.v95_icon_close, "Close", true, true, false, false);
    }

    @Override
    public void dObjectOnBottomButtonSelected() {
        dismiss();
    }
}
