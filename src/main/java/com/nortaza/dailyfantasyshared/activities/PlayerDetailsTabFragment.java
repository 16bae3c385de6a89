/*
 * Shows a player's details as a vertical list of bold accent-coloured headers and label/value rows
 * that subclasses fill in populate(). Every rebuild goes through refresh(), which clears the rows,
 * runs populate() and shows the empty text when nothing was added. onCreateView builds the views
 * and does the first refresh. The data callbacks of MainFragmentInterface each refresh again, and
 * refresh does nothing while no view exists. getPopupDetails reads mSalaryInfo and falls back to
 * the best-ball popup when it is null.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalaryContainer;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.List;

/**
 * Shared base of the plain player-details tabs: a list of section headers and label/value rows
 * that is rebuilt from the player's data whenever the sheet reports new data.
 */
public abstract class PlayerDetailsTabFragment extends Fragment implements MainFragmentInterface {
    /**
     * Only onSalaryValuesUpdated replaces this here, and only with an update that carries the same
     * salary id, so a null value stays null there.
     */
    protected SalaryInfo mSalaryInfo = null;
    /**
     * Set in onCreateView and cleared in onDestroyView; null means there is no view, which refresh
     * and isFragmentReady both test.
     */
    private LinearLayout llRows = null;
    private TextView tvEmpty = null;

    /**
     * Adds this tab's headers and rows. mSalaryInfo may be null.
     */
    protected abstract void populate();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playerdetails, container, false);
        llRows = v.findViewById(R.id.llRows);
        tvEmpty = v.findViewById(R.id.tvEmpty);
        // Fills the rows right away, so data that arrived before the view existed is shown as soon
        // as it is created.
        refresh();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the views here makes later data callbacks skip refresh until a new view is
        // created.
        llRows = null;
        tvEmpty = null;
    }

    protected void refresh() {
        // Callbacks can come before onCreateView or after onDestroyView; without this guard
        // populate would add rows to a missing list.
        if (llRows == null)
            return;
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        llRows.removeAllViews();
        // A failing populate is reported, not thrown, so the rows added before the failure stay on
        // screen.
        try {
            populate();
        } catch (Exception err) {
            UtilityHelper.report(err);
        }
        // Counts what populate actually added, so a populate that adds nothing or fails at once
        // shows the empty text.
        tvEmpty.setVisibility(llRows.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The player's detail data; on the best-ball sheet, without a salary, the last loaded
     * best-ball popup.
     */
    protected PlayerPopupSummaryJson getPopupDetails() {
        // A loaded salary always wins, even when its popup details are null.
        if (mSalaryInfo != null)
            return mSalaryInfo.getPopupDetails();
        // The result is null when no best-ball popup has been loaded yet.
        BestBallPlayerSalaryContainer.BestBallPopupJson bbPopup = PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup;
        return bbPopup != null ? bbPopup.info : null;
    }

    protected void addHeader(String title) {
        TextView tv = addText(title);
        tv.setTypeface(null, Typeface.BOLD);
        // The helper gives a colour resource id, which getColor turns into the colour value.
        tv.setTextColor(getResources().getColor(UtilityHelper.getAccentColorResourceId(getContext())));
        // The 12 dp top gap separates a section from the rows above it; the fractional pixel value
        // is truncated.
        tv.setPadding(0, (int) UtilityHelper.convertDpToPixel(12, getContext()), 0, 0);
    }

    /**
     * Like addText and addHeader, this writes to llRows directly, so it may only be called from
     * populate, where refresh has already checked that the view exists.
     */
    protected void addRow(String label, String value) {
        LinearLayout row = new LinearLayout(getContext());
        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        // Zero width with weight 1 lets the label take all the spare width, which pushes the bold
        // value to the right edge.
        row.addView(tvLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tvValue = new TextView(getContext());
        tvValue.setText(value);
        tvValue.setTypeface(null, Typeface.BOLD);
        row.addView(tvValue);
        llRows.addView(row);
    }

    protected TextView addText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        llRows.addView(tv);
        return tv;
    }

    @Override
    public boolean isFragmentReady() {
        // True exactly while the view exists, between onCreateView and onDestroyView.
        return llRows != null;
    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo salaryInfo) {
        // A value for another salary is ignored and the tab still redraws from its current data; a
        // matching id swaps in the newer object.
        if (mSalaryInfo != null && salaryInfo != null && salaryInfo.getSalaryId() == mSalaryInfo.getSalaryId())
            mSalaryInfo = salaryInfo;
        refresh();
    }

    /**
     * These data callbacks ignore their arguments and rebuild from mSalaryInfo and the database.
     */
    @Override
    public void onSalaryDetailsUpdated() {
        refresh();
    }

    @Override
    public void onSalaryDataUpdated() {
        refresh();
    }

    @Override
    public void onPlayerLoveHateChanged() {
        refresh();
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navItem) {
        refresh();
    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList) {
        refresh();
    }

    /**
     * The remaining callbacks do nothing: this tab reports search and filter as off, no search
     * callback or text, and zero banners, filters and offset.
     */
    @Override
    public void onFragmentPaused() {
    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public void setSearchToggled() {
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public void onOptionSelected(int option) {
    }

    @Override
    public void onViewModeUpdated(int viewMode) {
    }

    @Override
    public void onBottomButtonClicked() {
    }

    @Override
    public void onBottomButtonMiniClicked() {
    }

    @Override
    public void createNewLineupSet() {
    }

    /**
     * A details tab owns no lineup set, so callers get null here.
     */
    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public void onLineupGenerationCompleted() {
    }

    @Override
    public void onFileLocationReceived(Uri fileUri) {
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onRefreshComplete() {
    }

    /**
     * Sport, period, slate and list changes are not tracked here; only the data callbacks above
     * redraw the tab.
     */
    @Override
    public void onSportsPopulated() {
    }

    @Override
    public void onSportChanged() {
    }

    @Override
    public void onPeriodChanged() {
    }

    @Override
    public void onPeriodPopulated() {
    }

    @Override
    public void onSlateChanged(SlateJson slate) {
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean isNewList, boolean isRefresh) {
    }

    @Override
    public void onSalaryUpdateTick() {
    }

    @Override
    public void onSalaryQueryComplete() {
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList) {
    }

    @Override
    public void onPropQueryComplete() {
    }

    @Override
    public void onBetTypeFilterChanged() {
    }

    @Override
    public void onPositionFilterChanged() {
    }

    @Override
    public void onFiltersCleared() {
    }

    @Override
    public void onSortModeUpdated() {
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean loved) {
    }

    @Override
    public void onTopScoresUpdated() {
    }

    @Override
    public void onBannersUpdated() {
    }

    @Override
    public void onUsersLineupsRetrieved() {
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineups) {
    }
}
