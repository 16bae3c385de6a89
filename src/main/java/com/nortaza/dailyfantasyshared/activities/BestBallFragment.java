/*
 * Lists best-ball players in a RecyclerView built in code and hosted by MainActivity, which it
 * casts to throughout. The list changes only in onBBListUpdated, which replaces mPlayers and
 * redraws. A refresh is requested when the view is created and when the sport changes. The list's
 * top padding tracks the height of the nav's top section through a layout listener added in
 * onViewCreated and removed in onDestroyView. Scrolls are forwarded to MainActivity, and the other
 * interface callbacks do nothing.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The Best Ball section: the players of the selected best-ball contest with team, position and
 * ADP, in the order served. Tapping a player opens his best-ball sheet.
 */
public class BestBallFragment extends Fragment implements MainFragmentInterface {

    /**
     * Final, so the adapter always reads the same list; its contents are swapped wholesale in
     * onBBListUpdated.
     */
    private final List<BestBallPlayerSalary> mPlayers = new ArrayList<>();
    /**
     * Null before onCreateView and after onDestroyView; isFragmentReady and updateTopSpace test
     * this.
     */
    private RecyclerView rvPlayers = null;
    // The list's top space follows the nav's top section as it is shown.
    private final View.OnLayoutChangeListener mTopSectionListener = (v, l, t, r, b, ol, ot, or, ob) -> {
        // Only a height change posts an update: a section growing from 100 to 160 px triggers one,
        // while a move at the same height does not. Posting defers the padding change until after
        // the current layout pass.
        if (b - t != ob - ot) v.post(this::updateTopSpace);
    };

    /**
     * The player field is set at each bind, so the click listener reads whichever player the
     * recycled holder currently shows.
     */
    static class PlayerHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName, tvDetail, tvAdp;
        BestBallPlayerSalary player = null;

        PlayerHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.ivImg);
            tvName = view.findViewById(R.id.tvName);
            tvDetail = view.findViewById(R.id.tvDetail);
            // The ADP goes into the row_exposure layout's tvExposure view.
            tvAdp = view.findViewById(R.id.tvExposure);
        }
    }

    private final RecyclerView.Adapter<PlayerHolder> mAdapter = new RecyclerView.Adapter<PlayerHolder>() {
        @NonNull
        @Override
        public PlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final PlayerHolder holder = new PlayerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exposure, parent, false));
            // Created once per holder and reads holder.player at click time, so reused holders
            // open the right player.
            holder.itemView.setOnClickListener(v -> BottomDrawerHelper.showBestBallPlayerDetails(getActivity(), holder.player.PlayerId));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PlayerHolder holder, int position) {
            BestBallPlayerSalary player = mPlayers.get(position);
            holder.player = player;
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            // Null when no period is selected or the player isn't in it; the position then falls
            // back to the player's own field.
            SalaryInfo si = period != null ? period.findSalaryInfoFromPlayerId(player.PlayerId) : null;
            // Team id 0 is passed when the player has no team.
            ViewHelper.populateTeamImagePrimary(period, player.Team != null ? player.Team.Id : 0, holder.ivImg, null);
            // The number is the row's place in the served order plus one, so the first row reads
            // "1. Name".
            holder.tvName.setText(String.format("%d. %s", position + 1, player.Name));
            holder.tvDetail.setText(String.format("%s  %s", player.Team != null && player.Team.Abbreviation != null ? player.Team.Abbreviation : "",
                    si != null ? si.getPosition() : player.Position != null ? player.Position : ""));
            holder.tvAdp.setText(String.format("ADP %.1f", player.ADP));
        }

        @Override
        public int getItemCount() {
            return mPlayers.size();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rvPlayers = new RecyclerView(inflater.getContext());
        rvPlayers.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Lets rows scroll through the top and bottom padding instead of being cut off at it.
        rvPlayers.setClipToPadding(false);
        rvPlayers.setAdapter(mAdapter);
        // Passes dy and the total scroll offset so MainActivity can react to this list's
        // scrolling.
        rvPlayers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                ((MainActivity) getActivity()).rvScrolled(BestBallFragment.this, dy, recyclerView.computeVerticalScrollOffset());
            }
        });
        return rvPlayers;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Under the nav's top controls once they are laid out.
        getTopSection().addOnLayoutChangeListener(mTopSectionListener);
        // Sets the first padding once the list is laid out, even if the top section never changes
        // height afterwards.
        rvPlayers.post(this::updateTopSpace);
        ((MainActivity) getActivity()).onFragmentReady();
        // Asks the database for the best-ball list; the rows appear when onBBListUpdated delivers
        // it.
        PlayerDatabase.getInstance().refreshBBAdapter();
    }

    /** The nav's top section, which lies over the list. */
    private View getTopSection() {
        MainActivity main = (MainActivity) getActivity();
        // The top section lives inside the activity's bottom nav view, not in this fragment's
        // views.
        return main.getBottomNav().findViewById(R.id.llTopSection);
    }

    private void updateTopSpace() {
        if (rvPlayers != null) {
            // handleRVSpacing gives the space in dp, which is converted to pixels here.
            int top = (int) UtilityHelper.convertDpToPixel(((MainActivity) getActivity()).handleRVSpacing(this, true), getContext());
            // A list at its top stays there, its first row below the new top space.
            boolean atTop = !rvPlayers.canScrollVertically(-1);
            // The bottom space, as under the Projections and Props lists, lets the last rows scroll above the bottom nav.
            rvPlayers.setPadding(0, top, 0, (int) UtilityHelper.convertDpToPixel(115, getContext()));
            if (atTop) rvPlayers.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        // The top section belongs to the activity, so the listener must come off before this view
        // goes or it would keep updating a dead list.
        getTopSection().removeOnLayoutChangeListener(mTopSectionListener);
        super.onDestroyView();
        // Cleared after super so isFragmentReady reports false from here on.
        rvPlayers = null;
    }

    @Override
    public boolean isFragmentReady() {
        // True only between onCreateView and onDestroyView.
        return rvPlayers != null;
    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList) {
        // Clears and then copies the elements in, so the adapter keeps its own list instance.
        mPlayers.clear();
        mPlayers.addAll(bbList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The remaining callbacks are no-ops, except onSportChanged.
     */
    @Override public void onFragmentPaused() {}
    @Override public boolean getSearchEnabled() { return false; }
    @Override public void setSearchToggled() {}
    @Override public BottomDrawerHelper.SearchCallback getSearchCallback() { return null; }
    @Override public String getSearchStartingText() { return null; }
    @Override public boolean getFilterEnabled() { return false; }
    @Override public int getPositionFilterCount() { return 0; }
    @Override public int getBannerCount() { return 0; }
    @Override public int getVerticalOffset() { return 0; }
    @Override public void onOptionSelected(int option) {}
    @Override public void onViewModeUpdated(int viewMode) {}
    @Override public void onBottomButtonClicked() {}
    @Override public void onBottomButtonMiniClicked() {}
    @Override public void createNewLineupSet() {}
    @Override public LineupSet getActiveLineupSet() { return null; }
    @Override public void onLineupGenerationCompleted() {}
    @Override public void onFileLocationReceived(Uri fileUri) {}
    @Override public void onRefreshStarted() {}
    @Override public void onRefreshComplete() {}
    @Override public void onSportsPopulated() {}
    /**
     * A sport change requests a fresh best-ball list.
     */
    @Override public void onSportChanged() { PlayerDatabase.getInstance().refreshBBAdapter(); }
    @Override public void onPeriodChanged() {}
    @Override public void onPeriodPopulated() {}
    @Override public void onSlateChanged(SlateJson slate) {}
    @Override public void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean isNewList, boolean isRefresh) {}
    @Override public void onSalaryValuesUpdated(SalaryInfo salaryInfo) {}
    @Override public void onSalaryDetailsUpdated() {}
    @Override public void onSalaryDataUpdated() {}
    @Override public void onSalaryUpdateTick() {}
    @Override public void onSalaryQueryComplete() {}
    @Override public void onPropListUpdated(List<SportPropWagerJson> propList) {}
    @Override public void onPropQueryComplete() {}
    @Override public void onBetTypeFilterChanged() {}
    @Override public void onPositionFilterChanged() {}
    @Override public void onFiltersCleared() {}
    @Override public void onSortModeUpdated() {}
    @Override public void onPlayerLoveHateChanged() {}
    @Override public void onMostLovedOrHatedUpdated(boolean loved) {}
    @Override public void onTopScoresUpdated() {}
    @Override public void onNewsItemsUpdated(NavItemEnum navItem) {}
    @Override public void onBannersUpdated() {}
    @Override public void onUsersLineupsRetrieved() {}
    @Override public void onLineupsListUpdated(List<Lineup> lineups) {}
}
