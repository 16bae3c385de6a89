/*
 * Common base for the matchup list adapters: it keeps the context, the matchup data, the sport
 * period and a callback, and provides one view holder that finds every view a matchup row may
 * have. Holders build the past-opponent slots in code. When a row has a stat list, the holder
 * gives it a horizontal layout manager restored from the shared state of the synced-scroll base
 * and reports it through the callback. onBindViewHolder reapplies that state so recycled rows line
 * up with the table. The base reports no rows, so subclasses supply counts, view types and
 * binding.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupStarterJson;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;

import java.util.List;

/**
 * Base of the per-sport daily matchup lists. On its own (no matchup data) it shows no rows. Rows
 * with a stat list (R.id.recyclerStackStats) take part in the table's synced horizontal scrolling.
 */
public class DailyMatchupBaseAdaper<T extends DailyMatchupBase> extends SyncedHorizontalScrollRecyclerAdapter {

    /**
     * Number of past-opponent slots in a player row.
     */
    static final int PREV_OPPONENT_SLOTS = 5;

    /**
     * Implemented by the screen hosting the table; each method is only called when a callback has
     * been set.
     */
    public interface ViewClickedInterface {
        void onViewClicked();

        /**
         * Called from the view holder constructor, so setCallback must come before rows are
         * created or their stat lists are not reported.
         */
        void onStatRecyclerViewCreated(RecyclerView recyclerView);

        /**
         * Reached through onStatsPopulated, which subclasses call once they have the stats and
         * group names.
         */
        void onStatsPopulated(List<StatInfo> stats, List<String> groupNames);

        /**
         * Current horizontal offset of the table's header, which new rows line up with.
         */
        int headerScrollAmount();
    }

    /**
     * Also used to inflate rows, in place of the parent's context.
     */
    protected Context mContext;
    protected T mDailyMatchup;
    protected SportPeriod mSportPeriod = null;
    protected ViewClickedInterface mCallback = null;
    /**
     * Read once at construction; non-members see only the first rows.
     */
    protected boolean mIsPremiumUser = false;

    public DailyMatchupBaseAdaper(Context context, T dailyMatchup) {
        mContext = context;
        // The base methods never read the matchup data; subclasses interpret it.
        mDailyMatchup = dailyMatchup;
        NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        // A missing profile counts as not subscribed.
        mIsPremiumUser = profile != null && profile.isSubscribed();
    }

    public void setCallback(ViewClickedInterface callback) {
        mCallback = callback;
    }

    public void setSportPeriod(SportPeriod sportPeriod) {
        mSportPeriod = sportPeriod;
    }

    /**
     * Swaps in new matchup data; the caller redraws the list.
     */
    public void updateMatchup(T dailyMatchup) {
        mDailyMatchup = dailyMatchup;
    }

    /**
     * Builds the one row shown for this player outside the list (player details), or null when
     * this adapter has no row for the player.
     */
    public View createView(SalaryInfo salaryInfo, ViewGroup parent) {
        // The base has no standalone row, so it always returns null; subclasses override this.
        return null;
    }

    protected void onViewClicked() {
        // Does nothing when no callback is set.
        if (mCallback != null)
            mCallback.onViewClicked();
    }

    protected void onStatsPopulated(List<StatInfo> stats, List<String> groupNames) {
        if (mCallback != null)
            mCallback.onStatsPopulated(stats, groupNames);
    }

    @Override
    public int getItemCount() {
        // Zero rows, so the base on its own draws an empty list.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with mContext rather than the parent's context.
        return new DailyMatchupBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false));
    }

    /**
     * Puts the row's stat list at the table's shared horizontal position. Subclasses call this
     * first and then fill the row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders from the synced-scroll base carry a stat list; other holders are left as
        // they are.
        if (holder instanceof SyncedHorizontalScrollRecyclerViewHolder) {
            RecyclerView rv = ((SyncedHorizontalScrollRecyclerViewHolder) holder).recyclerHorizontalStats;
            // Restoring the shared state on each bind scrolls a recycled stat list to where the
            // other rows are; with no saved state, the row keeps its current offset.
            if (state != null && rv != null && rv.getLayoutManager() != null)
                rv.getLayoutManager().onRestoreInstanceState(state);
        }
    }

    /**
     * Holds the views of every matchup row type; a view a row's layout does not have stays null.
     * The past-opponent slots of a player row are built into its R.id.llPrevOpponentsList.
     */
    public class DailyMatchupBaseViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {
        public HorizontalScrollView svStats;

        public ImageView imgViewPlayer, ivTeamImg, ivOpponentRight;
        public View imgViewPlayerBackground, vTeamImgBackground, llRankPos;
        public TextView tvPlayerName, tvPlayerPosition, tvAvgFP, tvLast5, tvOppFPPG, tvOpponentName, tvOpponentNameLeft,
                tvOpponentPos, tvOpponentRank;

        /**
         * Each array has one entry per slot, filled by buildSlot; every entry stays null when the
         * layout has no slot list.
         */
        public LinearLayout[] llPrevOpponents = new LinearLayout[PREV_OPPONENT_SLOTS];
        public LinearLayout[] llPrevOpponentExtras = new LinearLayout[PREV_OPPONENT_SLOTS];
        public LinearLayout[] llFPBackground = new LinearLayout[PREV_OPPONENT_SLOTS];
        public ImageView[] ivOpponents = new ImageView[PREV_OPPONENT_SLOTS];
        public ImageView[] ivArrows = new ImageView[PREV_OPPONENT_SLOTS];
        public TextView[] tvPrevOpponents = new TextView[PREV_OPPONENT_SLOTS];
        public TextView[] tvPeriodName = new TextView[PREV_OPPONENT_SLOTS];
        public TextView[] tvPrevOpponentsFP = new TextView[PREV_OPPONENT_SLOTS];
        public TextView[] tvPrevOpponentsFPAvg = new TextView[PREV_OPPONENT_SLOTS];

        /**
         * Set by subclasses while binding football rows; the base never reads them.
         */
        public FootballOpponentMatchupStarterJson mStarter;
        public FootballOpponentMatchupPlayerJson mPlayer;

        public DailyMatchupBaseViewHolder(View itemView) {
            super(itemView);

            imgViewPlayer = itemView.findViewById(R.id.imgViewPlayer);
            imgViewPlayerBackground = itemView.findViewById(R.id.imgViewPlayerBackground);
            ivTeamImg = itemView.findViewById(R.id.ivTeamImg);
            vTeamImgBackground = itemView.findViewById(R.id.vTeamImgBackground);
            ivOpponentRight = itemView.findViewById(R.id.ivOpponentRight);
            llRankPos = itemView.findViewById(R.id.llRankPos);
            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvPlayerPosition = itemView.findViewById(R.id.tvPlayerPosition);
            tvAvgFP = itemView.findViewById(R.id.tvAvgFP);
            tvLast5 = itemView.findViewById(R.id.tvLast5);
            tvOppFPPG = itemView.findViewById(R.id.tvOppFPPG);
            tvOpponentName = itemView.findViewById(R.id.tvOpponentName);
            tvOpponentNameLeft = itemView.findViewById(R.id.tvOpponentNameLeft);
            tvOpponentPos = itemView.findViewById(R.id.tvOpponentPos);
            tvOpponentRank = itemView.findViewById(R.id.tvOpponentRank);

            // Rows whose layout lacks this list get no slots.
            LinearLayout slotList = itemView.findViewById(R.id.llPrevOpponentsList);
            if (slotList != null) {
                for (int i = 0; i < PREV_OPPONENT_SLOTS; i++)
                    slotList.addView(buildSlot(i));
            }

            // The stat adapter is created for every row, even when the layout has no stat list to
            // attach it to.
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            if (recyclerStackStats != null) {
                // The stacked stat list doubles as the list the synced-scroll base moves.
                recyclerHorizontalStats = recyclerStackStats;
                LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                // Restoring before the manager is attached opens a new row at the table's current
                // offset.
                if (state != null)
                    llm.onRestoreInstanceState(state);
                recyclerHorizontalStats.setLayoutManager(llm);
                recyclerHorizontalStats.setAdapter(mStatAdapter);
                // Read during construction, so a callback set later misses this row.
                if (mCallback != null)
                    mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }
        }

        /**
         * One past opponent: logo, name over period, the FP box with its trend arrow and the
         * average, and below them a list for the expanded stat lines. Slots start hidden.
         */
        private LinearLayout buildSlot(int i) {
            // All slot views are built in code from the row's context, so the theme colours match
            // the row.
            Context ctx = itemView.getContext();
            int textColor = UtilityHelper.getColor1FromTheme(ctx);
            int pad = dp(4);

            LinearLayout slot = new LinearLayout(ctx);
            slot.setOrientation(LinearLayout.VERTICAL);
            slot.setPadding(pad, pad, pad, pad);
            // Hidden until a subclass has an opponent to show in the slot.
            slot.setVisibility(View.GONE);

            LinearLayout row = new LinearLayout(ctx);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The array entries are filled as the views are built, so index i of every array
            // refers to the same slot.
            ivOpponents[i] = new ImageView(ctx);
            row.addView(ivOpponents[i], new LinearLayout.LayoutParams(dp(24), dp(24)));

            LinearLayout names = new LinearLayout(ctx);
            names.setOrientation(LinearLayout.VERTICAL);
            names.setPadding(pad, 0, pad, 0);
            tvPrevOpponents[i] = text(ctx, 13, textColor);
            tvPeriodName[i] = text(ctx, 10, UtilityHelper.getColor2FromTheme(ctx));
            names.addView(tvPrevOpponents[i]);
            names.addView(tvPeriodName[i]);
            // Zero width with weight 1 gives the names the spare width, pushing the FP box and the
            // average to the right.
            row.addView(names, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            llFPBackground[i] = new LinearLayout(ctx);
            llFPBackground[i].setGravity(Gravity.CENTER_VERTICAL);
            llFPBackground[i].setPadding(pad, 0, pad, 0);
            // The FP text and its arrow sit together inside this box and share its background.
            llFPBackground[i].setBackgroundResource(R.drawable.v95_rounded_rect_gray);
            tvPrevOpponentsFP[i] = text(ctx, 13, textColor);
            ivArrows[i] = new ImageView(ctx);
            llFPBackground[i].addView(tvPrevOpponentsFP[i]);
            llFPBackground[i].addView(ivArrows[i], new LinearLayout.LayoutParams(dp(12), dp(12)));
            row.addView(llFPBackground[i]);

            tvPrevOpponentsFPAvg[i] = text(ctx, 10, textColor);
            tvPrevOpponentsFPAvg[i].setPadding(pad, 0, 0, 0);
            row.addView(tvPrevOpponentsFPAvg[i]);
            slot.addView(row);

            llPrevOpponentExtras[i] = new LinearLayout(ctx);
            llPrevOpponentExtras[i].setOrientation(LinearLayout.VERTICAL);
            slot.addView(llPrevOpponentExtras[i]);

            // Stored last, so llPrevOpponents[i] is the whole slot, which callers show or hide.
            llPrevOpponents[i] = slot;
            return slot;
        }

        private TextView text(Context ctx, int sizeDp, int color) {
            TextView tv = new TextView(ctx);
            // Sizes are in dp rather than sp, so the system font scale does not change these
            // texts.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
            tv.setTextColor(color);
            return tv;
        }

        private int dp(int value) {
            // The helper's fractional pixel result is truncated toward zero.
            return (int) UtilityHelper.convertDpToPixel(value, itemView.getContext());
        }
    }
}
