/*
 * Binds each dinger report row: the batter's name, position, salary and batting order, the
 * opposing pitcher, the team logo, and a horizontal strip of cells built from the current
 * SportPeriod's dinger report column groups. The strip uses the same index and category numbering
 * as the header, so sortIndex highlights the matching cell. Each row starts from the shared saved
 * scroll state or, failing that, from the header's current offset. The callback is read while
 * holders are created as well as while rows are bound. It has to be set before the list first lays
 * out, or some strips are never registered with it.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.ColumnGroup;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.ColumnItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerItem;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the dinger (home run) report. Each row shows the batter, the opposing pitcher at the
 * right, and underneath a strip with one cell per report column, in the same order as the header
 * strip and scrolled in step with it. A row tap opens the batter, a tap on the pitcher opens the
 * pitcher.
 */
public class DingerReportAdapter extends SyncedHorizontalScrollRecyclerAdapter {

    public interface ViewClickedInterface {
        /**
         * Called after a row tap, once the batter's sheet has been requested; a pitcher tap does
         * not call it.
         */
        void onViewClicked();

        /**
         * Called once for each new row holder with its stat strip, and only if the callback is
         * already set at that moment.
         */
        void onStatRecyclerViewCreated(RecyclerView recyclerView);

        /**
         * Called on every bind with that row's freshly built cells and group names.
         */
        void onStatsPopulated(List<StatInfo> stats, List<String> categories);

        /**
         * Current horizontal offset of the header strip, which new rows line up with.
         */
        int headerScrollAmount();
    }

    /**
     * Index of the sorted column across all column groups.
     */
    public int sortIndex = -1;

    private final Context mContext;
    private final SportPeriod mSportPeriod;
    private List<DingerItem> mItems = new ArrayList<>();
    private ViewClickedInterface mCallback = null;

    public DingerReportAdapter(Context context, SportPeriod sportPeriod) {
        mContext = context;
        mSportPeriod = sportPeriod;
    }

    public void setCallback(ViewClickedInterface callback) {
        mCallback = callback;
    }

    /**
     * Copies the rows (null empties the table) and redraws.
     */
    public void setItems(List<DingerItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderTeam(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dinger_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolderTeam holder = (ViewHolderTeam) viewHolder;
        DingerItem item = mItems.get(position);
        holder.mItem = item;

        SalaryInfo si = item.SalaryData;
        holder.tvPlayerName.setText(item.BatterName != null ? item.BatterName : "");
        // With POS "OF" and batting order 3 this gives "OF • (salary text) • Bats 3". An order of
        // 0 or less drops the last part, and a null POS leaves just the separator and the salary.
        String second = (item.POS != null ? item.POS : "") + " \u2022 " + UtilityHelper.getReadableSalaryString(item.SAL);
        if (item.BattingOrder > 0) {
            second += String.format(" \u2022 Bats %d", item.BattingOrder);
        }
        holder.tvPlayerSecondLine.setText(second);
        holder.tvOpponentListHeader.setText(String.format("vs %s", item.OppPitcherName != null ? item.OppPitcherName : "-"));
        holder.tvPlayerName.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
        holder.tvPlayerSecondLine.setTextColor(UtilityHelper.getColor2FromTheme(mContext));
        holder.tvOpponentListHeader.setTextColor(UtilityHelper.getColor2FromTheme(mContext));
        // Without salary data, the logo is requested for team id 0.
        ViewHelper.populateTeamImagePrimary(mSportPeriod, si != null ? si.getPlayerTeamId() : 0, holder.ivTeamImg, null);

        // One cell per column, built exactly like the header cells so the two strips line up.
        List<StatInfo> stats = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        DingerReportJson report = mSportPeriod != null ? mSportPeriod.getDingerReport() : null;
        if (report != null) {
            // With no SportPeriod or no report, the strip is still set but left empty, so a
            // recycled row loses its old cells.
            for (ColumnGroup cg : report.getColumnGroups()) {
                categories.add(cg.n);
                for (ColumnItem ci : cg.list) {
                    // The colour is looked up by the column's field key; a column missing from the
                    // row's colour map is drawn with None.
                    RankColoringEnum rating = item.colors.get(ci.f);
                    // A name cell shows the last name (the row's own lines carry the whole names).
                    String value = "BatterName".equals(ci.f) ? item.BatterInitials : "OppPitcherName".equals(ci.f) ? item.OppPitcherInitials : item.getDisplayString(ci.f);
                    // The index is the running count over all groups, which is why sortIndex
                    // counts across them. Groups of 2 and 3 columns give indices 0 to 4, and
                    // sortIndex 3 is the second column of the second group.
                    StatInfo stat = new StatInfo(stats.size(), ci.n, value, StatInfo.StatType.NONE,
                            rating != null ? rating : RankColoringEnum.None, PlayerDatabase.PlayerSortMode.SortByPOwn);
                    // The category is the 1-based number of the group just added, so those five
                    // cells get categories 1, 1, 2, 2, 2.
                    stat.setStatLabelCategory(categories.size());
                    stats.add(stat);
                }
            }
        }
        holder.mStatAdapter.setItems(stats, PlayerDatabase.PlayerSortMode.SortByPOwn, PlayerDatabase.getInstance().getPropSortMode());
        holder.mStatAdapter.setSortColumnSelected(sortIndex, false);
        holder.mStatAdapter.notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onStatsPopulated(stats, categories);
        }

        // The row takes the shared scroll position; before anyone has scrolled it follows the
        // header strip's offset once laid out.
        RecyclerView.LayoutManager lm = holder.recyclerHorizontalStats.getLayoutManager();
        // When there is both a shared state and a layout manager, the row restores that state;
        // otherwise it uses the header offset.
        if (state != null && lm != null) {
            lm.onRestoreInstanceState(state);
        } else if (mCallback != null) {
            // The offset is read now, at bind time, but the scroll runs after layout, when the
            // strip can report its own offset. For example, a header at 240 px and a fresh strip
            // at 0 scroll the strip by 240.
            final int amount = mCallback.headerScrollAmount();
            holder.recyclerHorizontalStats.post(new Runnable() {
                @Override
                public void run() {
                    holder.recyclerHorizontalStats.scrollBy(amount - holder.recyclerHorizontalStats.computeHorizontalScrollOffset(), 0);
                }
            });
        }
    }

    private void openPlayer(SalaryInfo si) {
        // Does nothing without salary data, or when the adapter was built with a context that is
        // not an Activity, since the bottom sheet is shown from an Activity.
        if (si != null && mContext instanceof Activity) {
            BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, si, false, true, null);
        }
    }

    /**
     * An inner class, so it can read mContext and mCallback of the adapter that creates it.
     */
    public class ViewHolderTeam extends SyncedHorizontalScrollRecyclerViewHolder {
        ImageView ivTeamImg;
        TextView tvPlayerName;
        TextView tvPlayerSecondLine;
        public TextView tvOpponentListHeader;
        /**
         * Row last bound into this holder, null until the first bind; both click listeners read it
         * at tap time.
         */
        DingerItem mItem;

        public ViewHolderTeam(View itemView) {
            super(itemView);
            ivTeamImg = itemView.findViewById(R.id.ivTeamImg);
            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvPlayerSecondLine = itemView.findViewById(R.id.tvPlayerSecondLine);
            tvOpponentListHeader = itemView.findViewById(R.id.tvOpponentListHeader);

            // Same cell look as the other synced stat rows (value cells, no header, rated colours).
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            mStatAdapter.setIsDVOAItem();
            mStatAdapter.setBubbleMode(false);
            mStatAdapter.setMatchColumnForHighlight(true);
            mStatAdapter.setShowHeader(false);
            mStatAdapter.setBackgroundOverrideColor(R.color.transparent);
            mStatAdapter.setTotalHeightDp(24);
            mStatAdapter.setStatValueHeightDp(20f);
            // The theme's Dinger palette (attrs.xml), which reads on the sheet and its sorted column.
            int[] palette = {R.attr.color_dinger_r, R.attr.color_dinger_r2, R.attr.color_dinger_g2, R.attr.color_dinger_g};
            TypedValue typedValue = new TypedValue();
            // Replaces each theme attribute in the array, in place, with the resource id it
            // resolves to, reusing one TypedValue.
            for (int i = 0; i < palette.length; i++) {
                mContext.getTheme().resolveAttribute(palette[i], typedValue, true);
                palette[i] = typedValue.resourceId;
            }
            mStatAdapter.setColors(palette[0], palette[1], palette[2], palette[3], UtilityHelper.getColor1ResourceId(mContext));

            // Points the scrolled-strip field at the layout's stack strip, so the state restore
            // and header alignment in onBindViewHolder act on that view.
            recyclerHorizontalStats = recyclerStackStats;
            recyclerHorizontalStats.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerHorizontalStats.setAdapter(mStatAdapter);
            if (mCallback != null) {
                mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that arrive before the first bind are ignored.
                    if (mItem == null) return;
                    // onViewClicked still fires even when openPlayer shows nothing.
                    openPlayer(mItem.SalaryData);
                    if (mCallback != null) {
                        mCallback.onViewClicked();
                    }
                }
            });
            tvOpponentListHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItem != null) {
                        openPlayer(mItem.OppPitcher);
                    }
                }
            });
        }
    }
}
