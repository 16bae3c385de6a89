/*
 * Shows one team-defense report for the selected period and keeps none of the report's choices
 * itself: the DVOARootJson root holds the slate, position, time frame, sort, stat view and
 * starters setting. Every user action follows the same path. A position tab, a top button's picker
 * or a game-selector callback calls one root update method and then refresh(). refresh() rereads
 * the labels and swaps in new stats and items lists, which the inline teamAdapter reads at bind
 * time. initializeAndDisplay must run first, because it sets root, the views and the tabs that
 * refresh and the handlers use.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.DVOAGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOADisplayItem;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOAPositionJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOAStatJson;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.PublicStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Team defense report: what each selected team's defense allowed to the position picked in the
 * scrolling tabs, adjusted for the opponents faced (Adj.) and as allowed (Raw). The top buttons
 * pick the games, the time frame, the sort column and the stat view.
 */
public class TeamDefDialog extends CustomBottomSheet {

    /**
     * Indexed by root.getStatViewMode() and by the picker's position, so the order must match the
     * mode numbers root uses; the last entry is offered only when root.SupportsFPPM is set.
     */
    private static final String[] VIEW_MODES = {"Totals", "Per Game", "Per Minute"};

    /**
     * Set in initializeAndDisplay; the adapter and handlers assume it is non-null after that.
     */
    SportPeriod sportPeriod = null;
    DVOARootJson root = null;
    List<DVOAPositionJson> positions = new ArrayList<>();
    /**
     * Both lists are replaced whole by refresh(), never edited in place, and the adapter reads
     * whichever list the field holds at bind time.
     */
    List<DVOADisplayItem> items = new ArrayList<>();
    List<DVOAStatJson> stats = new ArrayList<>();
    RecyclerView rv = null;
    TextView tvTitle = null;
    FrameLayout flContent = null;
    View llNoContent = null;

    /**
     * Holds the row_exposure row: team logo, abbreviation, the two stat lines and the rank in the
     * exposure slot.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName, tvDetail, tvExposure;

        RowHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.ivImg);
            tvName = view.findViewById(R.id.tvName);
            tvDetail = view.findViewById(R.id.tvDetail);
            tvExposure = view.findViewById(R.id.tvExposure);
        }
    }

    /**
     * Binds from the fields items, stats and root, so refresh() must replace them before it calls
     * notifyDataSetChanged.
     */
    final RecyclerView.Adapter<RowHolder> teamAdapter = new RecyclerView.Adapter<RowHolder>() {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exposure, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            DVOADisplayItem item = items.get(position);
            Resources res = mContext.getResources();
            // Read at each bind so the values follow the current Totals, Per Game or Per Minute
            // choice.
            int mode = root.getStatViewMode();
            ViewHelper.populateTeamImagePrimary(sportPeriod, item.Team.Id, holder.ivImg, null);
            holder.tvName.setText(item.Team.Abbrev);

            SpannableStringBuilder sb = new SpannableStringBuilder();
            // Builds two lines, adjusted and then raw. The label is written even when its values
            // are missing, so a row may show a bare "Raw" line.
            String[] labels = {"Adj.  ", "\nRaw  "};
            PublicStats[] values = {item.DefenseVsItem.DVOA, item.DefenseVsItem.Defense};
            for (int t = 0; t < labels.length; t++) {
                ViewHelper.appendSpannable(res, sb, labels[t], UtilityHelper.getColor2ResourceId(mContext));
                if (values[t] == null)
                    continue;
                for (DVOAStatJson stat : stats) {
                    // Each stat is its abbreviation and a one-decimal value coloured by its rank
                    // class, for example a value of 21.46 gives "PTS 21.5  ".
                    ViewHelper.appendSpannable(res, sb, String.format("%s %.1f  ", stat.Abbrev, values[t].getStatVal(stat.Name, mode)),
                            getRankColor(values[t].getStatCol(stat.Name, mode)));
                }
            }
            holder.tvDetail.setText(sb);

            // A null rank leaves the field blank; otherwise rank 3 shows "#3".
            holder.tvExposure.setText(item.Team.Rank != null ? "#" + item.Team.Rank : "");
            holder.tvExposure.setTextColor(res.getColor(getRankColor(item.Team.RankCls)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public TeamDefDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        root = sportPeriod.getDefenseVsPosMatchup();
        // The report keeps no slate until told one; this also selects the slate's teams.
        root.updateSlate(sportPeriod.getSelectedSlate());

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Team Defense Report");
        // The scrolling tabs list the positions; the stat list sits under them.
        dialogObject.setScrollingTabsIncluded(true);
        dialogObject.setExtraRV(false);

        View baseView = dialogObject.getBaseView();
        tvTitle = baseView.findViewById(R.id.tvTitle);
        flContent = baseView.findViewById(R.id.flContent);
        llNoContent = baseView.findViewById(R.id.llNoContent);
        ((TextView) baseView.findViewById(R.id.tvNoContent1)).setText("No teams to show.");
        ((TextView) baseView.findViewById(R.id.tvNoContent2)).setText("Select games or teams with the Games button to see their defense.");
        rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv.setAdapter(teamAdapter);

        positions = root.getPositions();
        // Clears the tabs first so opening the dialog again does not add a second set.
        clearScrollingTabs(false);
        for (int i = 0; i < positions.size(); i++) {
            addScrollingTab(i, positions.get(i).Name, false);
            // Highlights the tab whose Val equals the stored position; if none matches, no tab is
            // highlighted.
            if (positions.get(i).Val == root.getSelectedPos())
                updateSelectedTab(i);
        }

        // Fills the list before show() so the first frame already has rows.
        refresh();
        show();
    }

    /**
     * Re-reads the report's rows and settings into the list, the header and the top buttons.
     */
    private void refresh() {
        // Stays empty when no time frame matches the stored value.
        String timeFrame = "";
        for (DVOAPositionJson frame : root.getTimeFrames()) {
            if (frame.Val == root.getSelectedTimeFrame())
                timeFrame = frame.Name;
        }
        String view = VIEW_MODES[root.getStatViewMode()];
        // The buttons carry the current time frame, sort column and view as their labels, so they
        // also act as a summary.
        setupSectionTabsWithExtraTopButton("Games", timeFrame, "Sort: " + root.getSortCol(), view, R.drawable.v95_icon_sort);

        String pos = "";
        for (DVOAPositionJson p : positions) {
            if (p.Val == root.getSelectedPos())
                pos = p.Name;
        }
        // Builds the title, for example position "C", bench on, "Last 4" and "Per Game" give
        // "Defense vs C (bench) - Last 4, Per Game".
        tvTitle.setText(String.format("Defense vs %s%s - %s, %s", pos, root.showStarters() ? "" : " (bench)", timeFrame, view));

        // Stats are read before the rows and the adapter is notified after both, so a bind never
        // mixes the new rows with the old columns.
        stats = root.getDisplayedStatNames();
        items = root.getDisplayItems();
        teamAdapter.notifyDataSetChanged();
        // Exactly one of the empty message and the list is visible.
        llNoContent.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        rv.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Good and VeryGood map to green, Bad and VeryBad to red, and anything else, null included, to
     * the theme's first colour.
     */
    private int getRankColor(RankColoringEnum rating) {
        if (rating == RankColoringEnum.Good || rating == RankColoringEnum.VeryGood)
            return R.color.v95_green;
        if (rating == RankColoringEnum.Bad || rating == RankColoringEnum.VeryBad)
            return R.color.v95_red2;
        return UtilityHelper.getColor1ResourceId(mContext);
    }

    /**
     * The listener's which is the index into choices.
     */
    private void choose(String title, String[] choices, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(mContext).setTitle(title).setItems(choices, listener).show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Gives the content all of the display height below the title.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight - tvTitle.getHeight()));
    }

    @Override
    public void dObjectOnTabSelected(int index) {
        // Ignores indexes outside the position list instead of throwing on get().
        if (index < 0 || index >= positions.size())
            return;
        updateSelectedTab(index);
        root.updatePosition(positions.get(index).Val);
        refresh();
    }

    /**
     * 1 opens the game selector, 0 the time frames, 2 the sort columns (adjusted, then raw) and 3
     * the stat view, with starters or bench when the report has both.
     */
    @Override
    public void dObjectOnFilterSelected(int index) {
        if (index == 1) {
            // Each callback changes the game or team selection in root and then redraws through
            // refresh().
            BottomDrawerHelper.showDVOAGameSelector((Activity) mContext, root, new DVOAGameRecyclerAdapter.GameSelectedInterface() {
                @Override
                public void onGameRowSelected(GameInfo gameInfo) {
                    root.gameRowTapped(gameInfo);
                    refresh();
                }

                @Override
                public void onCheckChanged(GameInfo gameInfo, boolean home) {
                    root.teamSelectTapped(gameInfo, home);
                    refresh();
                }

                @Override
                public void onAllGamesChecked(boolean checked, boolean slateOnly) {
                    root.onFilterAllTeams(slateOnly, checked);
                    refresh();
                }
            });
        }
        else if (index == 0) {
            // Held final so the click handler can map which back to the same frame list it showed.
            final List<DVOAPositionJson> frames = root.getTimeFrames();
            String[] names = new String[frames.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = frames.get(i).Name;
            choose("Time Frame", names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    root.updateTimeFrame(frames.get(which).Val);
                    refresh();
                }
            });
        }
        else if (index == 2) {
            // The array is twice the stat count, with adjusted entries first and raw entries
            // after, so which is one combined index; with 3 stats, which 4 is "Raw" of the second
            // stat.
            String[] names = new String[stats.size() * 2];
            for (int i = 0; i < stats.size(); i++) {
                names[i] = "Adj. " + stats.get(i).Abbrev;
                // The names come from the stats of the last refresh, the same columns the rows
                // show.
                names[i + stats.size()] = "Raw " + stats.get(i).Abbrev;
            }
            choose("Sort By", names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    root.updateSortByIndex(which);
                    refresh();
                }
            });
        }
        else if (index == 3) {
            // Without per-minute support the third view mode is left off by copying only the first
            // two names.
            final int modes = root.SupportsFPPM ? 3 : 2;
            final boolean bench = root.showStartersToggle();
            // Two extra entries, Starters and Bench, follow the view modes only when root offers
            // the toggle.
            String[] names = new String[modes + (bench ? 2 : 0)];
            System.arraycopy(VIEW_MODES, 0, names, 0, modes);
            if (bench) {
                names[modes] = "Starters";
                names[modes + 1] = "Bench";
            }
            choose("View", names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Below modes the pick is a view mode; with modes 2, which 2 passes true
                    // (starters) and which 3 passes false (bench).
                    if (which < modes)
                        root.updateStatView(which);
                    else
                        root.updateStatus(which == modes);
                    refresh();
                }
            });
        }
    }
}
