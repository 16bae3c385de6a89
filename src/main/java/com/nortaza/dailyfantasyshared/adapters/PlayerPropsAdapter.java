/*
 * Shows prop wagers, each row holding a nested horizontal stat list, with an optional result-text
 * row on top. Positions go through getHeaderCount, so with a result row position p is prop p - 1.
 * All stat lists share one recycled view pool and take their scroll position from the inherited
 * state, so the columns line up across rows. A row tap goes to the callback with the row's salary
 * info. A stat tap changes the sort stored in PlayerDatabase, and overUnderPlayer changes the
 * user's pick together with the prop's community counts.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropUserPick;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Prop bets, one row each: player, line and book, the user's own pick, and a horizontal stat list
 * that scrolls together with the other rows. When a result string is set it is shown as a first
 * row, and adapter positions are shifted by one (getPropAtIndex takes care of that).
 */
public class PlayerPropsAdapter extends SyncedHorizontalScrollRecyclerAdapter {

    /**
     * onStatRecyclerViewCreated runs once for each new prop holder, and only if a callback is
     * already set at that time, so the owner can hook up scrolling.
     */
    public interface PropItemClickedCallback {
        void onItemClicked(int adapterPosition, SalaryInfo salaryInfo);
        void onStatRecyclerViewCreated(RecyclerView recyclerView);
    }

    /**
     * The result row is the only RESULT_VIEW; every other position is PROP_VIEW.
     */
    private static final int PROP_VIEW = 0;
    private static final int RESULT_VIEW = 1;

    /**
     * Row view chosen by the user; any view other than 0 hides the scrolling stats.
     */
    public int propView = 0;

    private final Activity mActivity;
    private final List<SportPropWagerJson> mProps = new ArrayList<>();
    private final RecyclerView.RecycledViewPool mViewPool = new RecyclerView.RecycledViewPool();
    private PropItemClickedCallback mCallback = null;
    /**
     * setResultString does not notify, so adding or removing the result row needs a full redraw.
     */
    private String mResultString = null;

    public PlayerPropsAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setItemClickedCallback(PropItemClickedCallback callback) {
        mCallback = callback;
    }

    public void setResultString(String resultString) {
        mResultString = resultString;
    }

    /**
     * Replaces the shown props with the given list.
     */
    public void addPropItems(List<SportPropWagerJson> props) {
        // Every read and write of mProps in this class locks on it, but notifyDataSetChanged is
        // called outside the lock.
        synchronized (mProps) {
            mProps.clear();
            if (props != null)
                mProps.addAll(props);
        }
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return (mResultString != null && mResultString.length() > 0) ? 1 : 0;
    }

    /**
     * The prop shown at an adapter position, or null for the result row or an invalid position.
     */
    public SportPropWagerJson getPropAtIndex(int position) {
        // Example: with a result row, position 0 gives index -1 and returns null, and position 3
        // gives prop 2; without the result row, position 3 gives prop 3.
        int index = position - getHeaderCount();
        synchronized (mProps) {
            return (index >= 0 && index < mProps.size()) ? mProps.get(index) : null;
        }
    }

    @Override
    public int getItemCount() {
        synchronized (mProps) {
            // The count includes the result row when there is one.
            return getHeaderCount() + mProps.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? RESULT_VIEW : PROP_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The result row is an anonymous holder on the empty-row layout and gets no stat list.
        if (viewType == RESULT_VIEW)
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_emptyrow, parent, false)) {};
        return new ViewHolderPropsItem(inflater.inflate(R.layout.row_prop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Any holder that is not a prop holder is the result row.
            if (!(holder instanceof ViewHolderPropsItem)) {
                ((TextView) holder.itemView.findViewById(R.id.tvEmptyText)).setText(mResultString);
                return;
            }
            ViewHolderPropsItem vh = (ViewHolderPropsItem) holder;
            SportPropWagerJson prop = getPropAtIndex(position);
            // The salary info comes from the period currently selected in PlayerDatabase; with no
            // period or no matching player id it is null.
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            SalaryInfo salaryInfo = period != null ? period.findSalaryInfoFromPlayerId(prop.PlayerId) : null;
            vh.mPropsItem = prop;
            vh.mSalaryInfo = salaryInfo;

            ViewHelper.populatePlayerImage(salaryInfo, vh.ivPlayerImg, null);
            vh.tvPlayerName.setText(prop.getPlayerName());
            // The digit count is built into the format string; with 1 digit the format becomes "%s
            // %.1f%s", which prints the stat name, the line and " - " plus the book name when a
            // book is present.
            int digits = UtilityHelper.decimalPlaceCount(prop.getOverUnderValue(), 2);
            vh.tvPropDesc.setText(String.format("%s %." + digits + "f%s", prop.Stat != null ? prop.Stat.StatName : "", prop.getOverUnderValue(),
                    prop.Book != null ? " - " + prop.Book.getName() : ""));

            // The user's pick, with the final stat once the line is settled.
            SportPropWagerResultEnum pick = vh.getPlayerOverUnderStatus(period);
            // Any pick other than Over or Under gives empty text, so a settled line shows only
            // "Final x.x", and an open line with no pick hides tvPick.
            String pickText = pick == SportPropWagerResultEnum.Over ? prop.getOverString() : pick == SportPropWagerResultEnum.Under ? prop.getUnderString() : "";
            if (prop.resultsReady())
                pickText += String.format("%sFinal %.1f", pickText.length() > 0 ? " - " : "", prop.FinalStat);
            vh.tvPick.setText(pickText);
            vh.tvPick.setVisibility(pickText.length() > 0 ? View.VISIBLE : View.GONE);
            // The colour follows the pick: green for over, red for under, and the theme's color1
            // otherwise.
            int pickColor = pick == SportPropWagerResultEnum.Over ? R.color.v95_green : pick == SportPropWagerResultEnum.Under ? R.color.v95_red : UtilityHelper.getColor1ResourceId(mActivity);
            vh.tvPick.setTextColor(mActivity.getColor(pickColor));

            vh.recyclerHorizontalStats.setVisibility(propView == 0 ? View.VISIBLE : View.GONE);
            PlayerDatabase db = PlayerDatabase.getInstance();
            // The sort column and mode are read from PlayerDatabase on every bind, so a sort
            // change shows once the rows are rebound.
            vh.mStatAdapter.setSortColumnSelected(db.getSelectedAdvancedSortModeColProps(), true);
            vh.mStatAdapter.setItemsUpdated(getDisplayStats(prop, salaryInfo), db.getPropSortMode(), 0);

            // Rows take the shared horizontal position, or the first bound row sets it.
            if (state != null)
                vh.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
            else
                state = vh.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
        } catch (Exception e) {
            // Failures are reported rather than thrown and leave the row partly bound.
            UtilityHelper.report(e);
        }
    }

    /**
     * The prop's cached stats. While sorting by a DFS stat, the advanced player stats go in front
     * of them, so that the sorted column shows, or else the chosen DFS stat goes in front ("-"
     * without salary info).
     */
    private List<StatInfo> getDisplayStats(SportPropWagerJson prop, SalaryInfo salaryInfo) {
        // The cached list is copied, so inserting at the front leaves the prop's own cache
        // unchanged.
        List<StatInfo> stats = new ArrayList<>(prop.cachedDisplayStats);
        PlayerDatabase db = PlayerDatabase.getInstance();
        // Other sort modes show only the cached stats.
        if (db.getPropSortMode() == PropSortMode.SortByDFS) {
            PlayerDatabase.PlayerSortMode dfsMode = db.getPropSortModeDFS();
            if (db.getSelectedAdvancedSortModeProps() != null && salaryInfo != null) {
                // Example: cached stats [A, B] with advanced stats [X, Y] give [X, Y, A, B].
                stats.addAll(0, salaryInfo.getAdvancedStatList(true));
            } else {
                // Without salary info, a placeholder keyed by the prop id stands in, showing "-"
                // under the mode's description.
                StatInfo statInfo = salaryInfo != null ? salaryInfo.getStatInfo(dfsMode)
                        : new StatInfo(prop.Id, dfsMode.getStatInfoDesc(), "-", StatInfo.StatType.NONE, PropSortMode.SortByProj);
                // A stat whose sort mode is SortByComments is left out.
                if (statInfo.mSortMode != PlayerDatabase.PlayerSortMode.SortByComments)
                    stats.add(0, statInfo);
            }
        }
        return stats;
    }

    public class ViewHolderPropsItem extends SyncedHorizontalScrollRecyclerViewHolder {
        /**
         * Set on each bind; getPlayerOverUnderStatus and overUnderPlayer both work on this field.
         */
        public SportPropWagerJson mPropsItem = null;
        /**
         * Passed to onItemClicked; null when the player has no salary match.
         */
        SalaryInfo mSalaryInfo = null;
        ImageView ivPlayerImg;
        TextView tvPlayerName, tvPropDesc, tvPick;

        public ViewHolderPropsItem(View itemView) {
            super(itemView);
            ivPlayerImg = itemView.findViewById(R.id.ivPlayerImg);
            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvPropDesc = itemView.findViewById(R.id.tvPropDesc);
            tvPick = itemView.findViewById(R.id.tvPick);

            // recyclerStackStats is the inherited stat list, and both fields refer to the same
            // view.
            recyclerHorizontalStats = recyclerStackStats;
            // Each prop holder owns its own stat adapter; only the view pool is shared between
            // rows.
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            // When a row is detached, its stat cells go back into the shared pool for other rows
            // to reuse.
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerHorizontalStats.setLayoutManager(layoutManager);
            // One pool serves the stat lists of all rows, so stat cells move between rows instead
            // of being inflated for each row.
            recyclerHorizontalStats.setRecycledViewPool(mViewPool);
            recyclerHorizontalStats.setAdapter(mStatAdapter);
            // A tap on a stat sorts the props by it, as a tap does in the player rows.
            mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                @Override
                public void onHeadTapped(StatInfo.StatType key, int salaryId, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int colSelected, String title) {
                    PlayerDatabase db = PlayerDatabase.getInstance();
                    PeriodMatchupDataJson matchupData = db.getSelectedAdvancedSortModeProps();
                    // A matchup column takes precedence when an advanced sort is active, then a
                    // prop sort mode, then a DFS stat mode; a tap that carries none of these does
                    // nothing.
                    if (colSelected >= 0 && matchupData != null) {
                        db.setAdvancedSortModeProps(matchupData.Id, colSelected, true);
                        UtilityHelper.showCustomToast(mActivity, String.format("Sorting by %s", matchupData.Columns.get(colSelected)));
                    } else if (propSortMode != null) {
                        db.setPropSortMode(propSortMode, null);
                        UtilityHelper.showCustomToast(mActivity, String.format("Sorting by %s", propSortMode.getDescription()));
                    } else if (sortMode != null) {
                        db.setPropSortMode(PropSortMode.SortByDFS, sortMode);
                        UtilityHelper.showCustomToast(mActivity, String.format("Sorting by %s", sortMode.getDescription()));
                    }
                }
            });
            // A holder created after the user has scrolled starts at the shared horizontal
            // position.
            if (state != null)
                layoutManager.onRestoreInstanceState(state);
            // Only a callback that is set before the holder is built hears of its stat list.
            if (mCallback != null)
                mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time and still includes the result-row offset,
                    // so getPropAtIndex is needed to turn it into a prop.
                    int position = getAdapterPosition();
                    if (mCallback != null && position != RecyclerView.NO_POSITION)
                        mCallback.onItemClicked(position, mSalaryInfo);
                }
            });
        }

        public SportPropWagerResultEnum getPlayerOverUnderStatus(SportPeriod period) {
            // With no bound prop, the status is no pick.
            return mPropsItem != null ? mPropsItem.getOverUnderStatus(period) : SportPropWagerResultEnum.None;
        }

        /**
         * Takes the over (or under) for this prop, or takes the pick back when it is already the
         * user's pick. The community counts follow, and the pick is marked for upload.
         */
        public void overUnderPlayer(boolean over, SportPeriod period, int position) {
            // Nothing changes without a period or a bound prop.
            if (period == null || mPropsItem == null)
                return;
            SportPropUserPick pick = period.findOrCreateUserPropMod(mPropsItem);
            SportPropWagerResultEnum choice = over ? SportPropWagerResultEnum.Over : SportPropWagerResultEnum.Under;

            // The old pick's count is taken back first, so the counts hold at most one vote from
            // this user. Example: Over followed by Under moves one count from over to under, and
            // Over followed by Over removes the count and clears the pick.
            if (pick.mPick == SportPropWagerResultEnum.Over)
                mPropsItem.addToAggOverCount(-1);
            else if (pick.mPick == SportPropWagerResultEnum.Under)
                mPropsItem.addToAggUnderCount(-1);

            if (pick.mPick == choice) {
                pick.mPick = SportPropWagerResultEnum.None;
            } else {
                pick.mPick = choice;
                if (over)
                    mPropsItem.addToAggOverCount(1);
                else
                    mPropsItem.addToAggUnderCount(1);
            }
            // Set even when the pick is cleared, so the clearing is marked as a change as well.
            pick.mChanged = true;

            // Rebinding also brings the swiped row back into place.
            if (position != RecyclerView.NO_POSITION)
                notifyItemChanged(position);
        }
    }
}
