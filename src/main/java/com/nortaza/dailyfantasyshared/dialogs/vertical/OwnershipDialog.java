/*
 * Shows the selected period's ownership report. Tab 0 is the projection, and tab i + 1 shows
 * contests.get(i). Selecting a tab writes report.mSelectedContestId, calls
 * ownershipAdapter.updateReport with the period, then lets refreshList choose between the list and
 * the no-content panel. When the report has more than one position filter, a selector sets the
 * report's position and refreshes in the same way. The report object is shared: the dialog changes
 * its selection before each updateReport call.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.OwnershipRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ownership report of the selected period: tab 0 is the projected ownership of the slate, the
 * other tabs the actual ownership of each of the slate's contests. Positions filter the rows.
 */
public class OwnershipDialog extends CustomBottomSheet {

    SportPeriod sportPeriod = null;
    OwnershipPeriodReportJson report = null;
    OwnershipRecyclerAdapter ownershipAdapter = null;
    RecyclerView rv = null;
    FrameLayout flContent = null;
    /**
     * Contest of each scrolling tab after the first (projected) one.
     */
    List<OwnershipResultContainerJson> contests = new ArrayList<>();

    public OwnershipDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // report is null when there is no period or the period has no report. Then only the
        // Projected tab exists, no position selector is set up, and tab taps are ignored.
        report = sportPeriod != null ? sportPeriod.getOwnershipReport() : null;

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Ownership");
        dialogObject.setTabSection(true);
        dialogObject.setTopButtonsVisible(false);
        dialogObject.setScrollingTabsIncluded(true);
        dialogObject.setExtraRV(false);

        View baseView = dialogObject.getBaseView();
        flContent = baseView.findViewById(R.id.flContent);
        rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        ownershipAdapter = new OwnershipRecyclerAdapter(mContext);
        rv.setAdapter(ownershipAdapter);
        // Called before the contests are read below.
        ownershipAdapter.updateReport(sportPeriod);

        // Tabs are rebuilt from scratch with the same false flag used for each tab added here.
        clearScrollingTabs(false);
        addScrollingTab(0, "Projected", false);
        if (report != null) {
            // updateReport has set the report's slate, so these are the selected slate's contests.
            contests = report.getContestsBySlateId();
            // Contest i becomes tab i + 1. With contests [A, B] the tabs are Projected, A, B, and
            // if mSelectedContestId equals B's id, tab 2 is selected.
            for (int i = 0; i < contests.size(); i++) {
                addScrollingTab(i + 1, contests.get(i).Contest.ContestName, false);
                if (contests.get(i).Contest.ContestId == report.mSelectedContestId)
                    updateSelectedTab(i + 1);
            }
            // A selected contest id of 0 means the projection. A non-zero id that matches no
            // contest selects no tab here.
            if (report.mSelectedContestId == 0)
                updateSelectedTab(0);
            setupPositions();
        }

        refreshList();
        show();
    }

    private void setupPositions() {
        // With zero or one filter there is nothing to choose, so no selector is shown.
        if (report.PositionFilters == null || report.PositionFilters.size() <= 1)
            return;
        getDialogObject().setPositionSelector(true);
        RecyclerView rvPositions = getLayoutPositions().findViewById(R.id.rvPositions);
        rvPositions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(report.PositionFilters, mContext);
        positionAdapter.setAllVisibleAtOnce(true);
        // Element width is the sheet width minus 10 dp converted to pixels.
        positionAdapter.setSingleElementSize(getSheetWidth() - (int) UtilityHelper.convertDpToPixel(10, mContext));
        positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> filters) {
            }

            @Override
            public void onPositionChanged(PositionFilter filter) {
                // The report's position is changed before the adapter rebuilds, and the empty
                // check runs afterwards.
                report.setSelectedPosition(filter);
                ownershipAdapter.updateReport(sportPeriod);
                refreshList();
            }
        }, report.getSelectedPosition());
        rvPositions.setAdapter(positionAdapter);
    }

    /**
     * Shows the no-content panel instead of the list when the report has no rows to show.
     */
    private void refreshList() {
        View baseView = getDialogObject().getBaseView();
        // Emptiness is read from the adapter after its last updateReport call.
        boolean empty = ownershipAdapter.getItemCount() == 0;
        rv.setVisibility(empty ? View.GONE : View.VISIBLE);
        LinearLayout llNoContent = baseView.findViewById(R.id.llNoContent);
        llNoContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            ((TextView) baseView.findViewById(R.id.tvNoContent1)).setText("There is no ownership data available currently.");
            ((TextView) baseView.findViewById(R.id.tvNoContent2)).setText("Actual ownership data starts to become available shortly after contests begin. You can view historical ownership data by selecting an earlier period.");
        }
        else {
            // A non-empty list always starts at its top row.
            rv.scrollToPosition(0);
        }
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Content height is set to the display height when the sheet deploys.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight));
    }

    @Override
    public void dObjectOnTabSelected(int index) {
        // With no report there are no contests to map a tab to.
        if (report == null)
            return;
        updateSelectedTab(index);
        // Tab 0 is the projection; a contest is looked up by its ContestId.
        report.mSelectedContestId = index == 0 ? 0 : contests.get(index - 1).Contest.ContestId;
        ownershipAdapter.updateReport(sportPeriod);
        refreshList();
    }
}
