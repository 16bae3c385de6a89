/*
 * Binds MLB daily matchup data into a RecyclerView. Position 0 is a header, or an empty-notice row
 * when no matchup is loaded, and it is followed by either hitter rows or pitcher rows, as selected
 * by the matchup's mShowingHitters flag. Each bind rebuilds the row's text, its colored rating
 * strips, a category-grouped StatInfo list for mStatAdapter and QuickStatItem cards for a
 * horizontal recycler. Pitcher rows average the stats of opposing hitters that have 3+ plate
 * appearances, while hitter rows show three batter/pitcher stat blocks. Ratings come from
 * BaseballGenericStats.mStatRanges threshold arrays, and mAlwaysExpanded forces every row open.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupHitter;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPitcher;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPlayerBase;
import com.nortaza.dailyfantasyshared.webapi.BaseballGenericStats;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.MlbParkFactor;

import java.util.ArrayList;
import java.util.List;

/**
 * mDailyMatchup from the base class is cast to BaseballDailyMatchupJson throughout, so it must
 * hold that type; the only constructor accepts nothing else.
 */
public class DailyMatchupBaseballAdapter extends DailyMatchupBaseAdaper {

    //region Internal Variables
    private boolean mAlwaysExpanded;
    //endregion

    //region Public Methods
    public DailyMatchupBaseballAdapter(Context context, BaseballDailyMatchupJson dailyMatchup, boolean alwaysExpanded) {
        super(context, dailyMatchup);
        mAlwaysExpanded = alwaysExpanded;
    }

    @Override
    public int getItemCount() {
        // Counts the players in whichever list is shown, caps that for non-premium users, then
        // adds one for the header row. Example: 12 hitters for a non-premium user gives
        // min(12,3)+1 = 4, and a null matchup gives 0+1 = 1, the single empty row.
        int count = 0;

        if (mDailyMatchup != null) {
            BaseballDailyMatchupJson bpj = (BaseballDailyMatchupJson) mDailyMatchup;

            if (bpj.mShowingHitters) {
                count = bpj.mSortedHitters != null ? bpj.mSortedHitters.size() : 0;
            }
            else {
                count = bpj.mSortedPitchers != null ? bpj.mSortedPitchers.size() : 0;
            }
        }

        // The cap only shortens what RecyclerView asks for; the sorted lists keep all their
        // players.
        if (!mIsPremiumUser && count > 3) {
            count = 3;
        }

        // Slot 0 is always the header or the empty notice, so player i sits at adapter position
        // i+1; getObj reverses this shift.
        count += 1;

        return count;
    }

    /**
     * Flips expand-all mode and rebinds every row, because the flag is only read while binding.
     */
    public void toggleAlwaysExpanded() {
        mAlwaysExpanded = !mAlwaysExpanded;
        this.notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to a player. Position 0 and a null matchup give null; otherwise the
     * result is index position-1 of the hitter or pitcher list chosen by mShowingHitters. A null
     * list also yields null, which getItemViewType turns into type 0.
     */
    public BaseballDailyMatchupPlayerBase getObj(int position) {
        //Position 0 will always be the header info
        if (mDailyMatchup == null) {
            return null;
        }

        if (position == 0) { return null; }

        BaseballDailyMatchupPlayerBase obj = null;
        BaseballDailyMatchupJson bpj = (BaseballDailyMatchupJson) mDailyMatchup;

        if (bpj != null) {
            if (bpj.mShowingHitters) {
                if (bpj.mSortedHitters != null) {
                    // Positions come from getItemCount, whose count never exceeds list size plus
                    // one, so position-1 stays inside the list.
                    obj = bpj.mSortedHitters.get(position - 1);
                }
            }
            else {
                if (bpj.mSortedPitchers != null) {
                    obj = bpj.mSortedPitchers.get(position - 1);
                }
            }
        }

        return obj;
    }


    /**
     * Builds one detached hitter or pitcher row for a single salary entry, outside the
     * RecyclerView flow. Returns null when the player is not in the matchup or any step throws.
     */
    @Override
    public View createView(SalaryInfo si, ViewGroup parent) {
        View convertView = null;

        BaseballDailyMatchupJson bpj = (BaseballDailyMatchupJson) mDailyMatchup;

        try {
            BaseballDailyMatchupPlayerBase bdmpb = null;

            if (bpj != null) {
                int playerId = si.getPlayerId();
                int gameId = si.getGameId();

                // Any 'P' anywhere in the position string (e.g. "SP" or "RP") selects the pitcher
                // lookup by player and game id; every other position uses the hitter lookup.
                if (si.getPosition().indexOf('P') >= 0) { // Search for Pitcher
                    bdmpb = bpj.getPitcher(playerId, gameId);
                }
                else {
                    bdmpb = bpj.getHitter(playerId, gameId);
                }
            }

            if (bdmpb != null) {
                if (bdmpb instanceof BaseballDailyMatchupHitter) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitter, parent, false);
                    ViewHolderHitter vh = new ViewHolderHitter(convertView);
                    // Row index 0 is passed because this view has no adapter position.
                    proccessHitterRow((BaseballDailyMatchupHitter) bdmpb, vh, 0);
                }
                else if (bdmpb instanceof BaseballDailyMatchupPitcher) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailypitcher, parent, false);
                    ViewHolderPitcher vh = new ViewHolderPitcher(convertView);
                    proccessPitcherRow((BaseballDailyMatchupPitcher) bdmpb, vh, 0);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Type codes must match the branches in onCreateViewHolder. Position 0 is the empty type only
     * when there is no matchup, otherwise the header. Later positions depend on the concrete class
     * returned by getObj, and a null player falls through to 0.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 = empty, 1 = header, 2 = hitter, 3 = pitcher
        if (position == 0 && mDailyMatchup == null) {
            return 0;
        }

        if (position == 0) { return 1; }

        BaseballDailyMatchupPlayerBase bdmpb = getObj(position);

        if (bdmpb instanceof BaseballDailyMatchupHitter) {
            return 2;
        }
        else if (bdmpb instanceof BaseballDailyMatchupPitcher) {
            return 3;
        }

        return 0;
    }
    //endregion

    //region Internal Methods
    @Override
    public DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
            DailyMatchupBaseballAdapter.ViewHolderEmpty vh = new ViewHolderEmpty(view);
            return vh;
        }
        else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitterheader, parent, false);
            ViewHolderHeader vh = new ViewHolderHeader(view);

            final ViewHolderHeader vhh = (ViewHolderHeader) vh;

            // The footer is added only when the header holder is created. The listener reads
            // mIsPremiumUser again on each click, so it navigates to purchase only while the user
            // is still non-premium.
            if (!mIsPremiumUser) {
                // Add a footer
                View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, parent, false);
                vh.llPremium.addView(rowView);
                vh.llPremium.setVisibility(View.VISIBLE);

                vh.llPremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mIsPremiumUser) {
                            NavigationHelper.gotoPurchaseActivity(mContext);
                        }
                    }
                });
            }

            return vh;
        }
        else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitter, parent, false);
            final ViewHolderHitter vh = new ViewHolderHitter(view);

            // The row's tag is the holder set during binding, so this works only after a bind. The
            // salary entry for the bound player's id and game id in the selected period is passed
            // to the popup. A failed cast of mContext to Activity or a failed lookup lands in the
            // catch, and the long click is still reported as consumed.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        ViewHolderPlayer vhp = (ViewHolderPlayer) v.getTag();

                        SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
                        SalaryInfo si = sp.findSalaryInfoFromPlayerAndGame(vhp.mPlayer.Player.PlayerId, vhp.mPlayer.Player.GameId);

                        LineStarDialogHelper.showPlayerPopupDialog((Activity) mContext, si);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            });

            // A tap flips the bound player's mExpanded flag, which the next bind turns into
            // llExpandedView visibility; the base adapter's onViewClicked runs after it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ViewHolderPlayer vhp = (ViewHolderPlayer) view.getTag();
                        if (vhp.mPlayer != null) {
                            vhp.mPlayer.toggleExpanded();
                        }

                        onViewClicked();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            return vh;
        }
        else if (viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailypitcher, parent, false);
            final ViewHolderPitcher vh = new ViewHolderPitcher(view);

            // Pitcher rows get the same tap-to-expand behavior but no long-click popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ViewHolderPlayer vhp = (ViewHolderPlayer) view.getTag();
                        if (vhp.mPlayer != null) {
                            vhp.mPlayer.toggleExpanded();
                        }

                        onViewClicked();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return vh;
        }

        // Unknown view types produce no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The base bind runs first; the code below then fills the row-specific views.
            super.onBindViewHolder(holder, position);

            // This is null for the header position, and the header branch never uses it.
            BaseballDailyMatchupPlayerBase bdmpb = getObj(position);

            if (holder instanceof DailyMatchupBaseballAdapter.ViewHolderHitter) {
                proccessHitterRow((BaseballDailyMatchupHitter) bdmpb, (DailyMatchupBaseballAdapter.ViewHolderHitter) holder, position);
            }
            else if (holder instanceof DailyMatchupBaseballAdapter.ViewHolderPitcher) {
                proccessPitcherRow((BaseballDailyMatchupPitcher) bdmpb, (DailyMatchupBaseballAdapter.ViewHolderPitcher) holder, position);
            }
            else if (holder instanceof DailyMatchupBaseballAdapter.ViewHolderHeader) {
                DailyMatchupBaseballAdapter.ViewHolderHeader vhh = (DailyMatchupBaseballAdapter.ViewHolderHeader) holder;
                BaseballDailyMatchupJson bpj = (BaseballDailyMatchupJson) mDailyMatchup;

                // Only one of the two column header strips is visible, matching the type of player
                // rows beneath it.
                vhh.llPitcherHeader.setVisibility(bpj.mShowingHitters ? View.GONE : View.VISIBLE);
                vhh.llHitterHeader.setVisibility(bpj.mShowingHitters ? View.VISIBLE : View.GONE);
            }

            // Tagging the holder on its view lets the click listeners made in onCreateViewHolder
            // reach the currently bound player.
            holder.itemView.setTag(holder);

            int rowColor;

            // Rows are striped by position parity. Even positions, including the header at 0, get
            // the theme's primary color; odd positions get the alternate row color.
            if (position % 2 == 0) {
                rowColor = UtilityHelper.getPrimaryColorFromTheme(mContext);
            }
            else {
                rowColor = UtilityHelper.getAltRowColorFromTheme(mContext);
            }

            holder.itemView.setBackgroundColor(rowColor);
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }
    //endregion

    //region View Holders
    // Base holder for hitter and pitcher rows
    public class ViewHolderPlayer extends DailyMatchupBaseViewHolder {
        boolean mLastExpanded = false;
        /**
         * The player last bound to this holder; click listeners read it back through the view tag.
         */
        BaseballDailyMatchupPlayerBase mPlayer;

        //region Internal Views
        LinearLayout llCard;

        //Defrag data
        RecyclerView recyclerDefragData;
        /**
         * Horizontal strip of quick-stat cards. It starts with no items and receives a fresh list
         * on every bind through setItems.
         */
        public QuickStatRecyclerAdapter mDefragDataAdapter;
        //endregion

        //region Public Methods
        public ViewHolderPlayer(View baseView) {
            super(baseView);

            llCard = baseView.findViewById(R.id.llCard);

            recyclerDefragData = baseView.findViewById(R.id.recyclerDefragData);

            //NOTE: The adapter items are populated later
            mDefragDataAdapter = new QuickStatRecyclerAdapter(null, itemView.getContext());

            LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerDefragData.setLayoutManager(llm);
            recyclerDefragData.setAdapter(mDefragDataAdapter);

            // Tapping any quick-stat card is forwarded as a click on the whole row, so it toggles
            // expansion like a tap anywhere else on the row.
            mDefragDataAdapter.setCallback(new QuickStatRecyclerAdapter.ItemCickedCallback() {
                @Override
                public void onItemSelected(int position) {
                    itemView.performClick();
                }
            });
        }
        //endregion
    }

    /**
     * The three llDefragView containers receive one colored strip per rated hitter stat, and
     * llHitters receives one inflated mini row per opposing hitter when the row is expanded.
     */
    public class ViewHolderPitcher extends ViewHolderPlayer {
        /**
         * Adapter position of the last bind, or 0 for rows built by createView.
         */
        int rowIndex;

        //Internal Views
        LinearLayout llExpandedView;
        LinearLayout llTopView;
        TextView tvPitcherThrows;
        TextView tvPitcherName;
        TextView tvSalary;
        TextView tvParkFactor;
        TextView tvOpponentTeam;
        TextView tvOppTeamTitle;
        TextView tvMoneyLine;
        TextView tvOverUnder;
        LinearLayout llPitcherSplits;

        //Stats View
        LinearLayout llDefragViewBvP;
        LinearLayout llDefragViewPVL;
        LinearLayout llDefragViewLVP;

        TextView tvLineupSplitsTitle;
        TextView tvBVPTitle;

        //Hitters VS This Pitcher
        LinearLayout llHitters;

        //region Public Methods
        public ViewHolderPitcher(View baseView) {
            super(baseView);

            llExpandedView      = baseView.findViewById(R.id.llExpandedView);
            llPitcherSplits     = baseView.findViewById(R.id.llPitcherSplits);
            llTopView           = baseView.findViewById(R.id.llTopView);
            tvPitcherThrows     = baseView.findViewById(R.id.tvPitcherThrows);
            tvPitcherName       = baseView.findViewById(R.id.tvPitcherName);
            tvSalary            = baseView.findViewById(R.id.tvSalary);
            tvParkFactor        = baseView.findViewById(R.id.tvParkFactor);
            tvOpponentTeam      = baseView.findViewById(R.id.tvOpponentTeam);
            tvOppTeamTitle      = baseView.findViewById(R.id.tvOppTeamTitle);
            tvMoneyLine         = baseView.findViewById(R.id.tvMoneyLine);
            tvOverUnder         = baseView.findViewById(R.id.tvOverUnder);

            llDefragViewBvP        = baseView.findViewById(R.id.llDefragViewBvP);
            llDefragViewPVL        = baseView.findViewById(R.id.llDefragViewPVL);
            llDefragViewLVP        = baseView.findViewById(R.id.llDefragViewLVP);

            tvLineupSplitsTitle = baseView.findViewById(R.id.tvLineupSplitsTitle);
            tvBVPTitle          = baseView.findViewById(R.id.tvBVPTitle);

            llHitters           = baseView.findViewById(R.id.llHitters);
            // svStats is declared in the base holder; the pitcher bind scrolls it to the header's
            // horizontal offset.
            svStats             = baseView.findViewById(R.id.svHitters);

            // Initial state; binding sets llTopView again from mAlwaysExpanded.
            if (mAlwaysExpanded) {
                llTopView.setVisibility(View.GONE);
            }
        }
        //endregion
    }

    /**
     * The fifteen BvP, BvP split and PvB text views form three blocks of PA plus four rated stats.
     * llDefragView receives one colored strip for each of the twelve rated stats.
     */
    public class ViewHolderHitter extends ViewHolderPlayer {
        int rowIndex;

        //region Internal Views
        LinearLayout llExpandedView;
        LinearLayout llTopView;
        TextView tvHitterName;
        TextView tvPitcherName;
        TextView tvHitterBats;
        TextView tvPitcherThrows;
        TextView tvParkFactor;
        TextView tvWeekAvg;
        TextView tvSeasonAvg;

        //Stats View
        LinearLayout llDefragView;
        //BvP
        TextView tvBvPHeader;
        TextView tvBvP_PA;
        TextView tvBvP_AVG;
        TextView tvBvP_wOBA;
        TextView tvBvP_ISO;
        TextView tvBvP_HRPPA;
        //BvP Splits
        TextView tvBvPSplitsHeader;
        TextView tvBvPSplit_PA;
        TextView tvBvPSplit_AVG;
        TextView tvBvPSplit_wOBA;
        TextView tvBvPSplit_ISO;
        TextView tvBvPSplit_HRPPA;
        //PvB
        TextView tvPvBHeader;
        TextView tvPvBSplit_PA;
        TextView tvPvBSplit_AVG;
        TextView tvPvBSplit_wOBA;
        TextView tvPvBSplit_ISO;
        TextView tvPvBSplit_HRPPA;
        //endregion

        //region Public Methods
        public ViewHolderHitter(View baseView) {
            super(baseView);

            llExpandedView      = baseView.findViewById(R.id.llExpandedView);
            llTopView           = baseView.findViewById(R.id.llTopView);
            tvHitterName        = baseView.findViewById(R.id.tvHitterName);
            tvPitcherName       = baseView.findViewById(R.id.tvPitcherName);
            tvHitterBats        = baseView.findViewById(R.id.tvHitterBats);
            tvPitcherThrows     = baseView.findViewById(R.id.tvPitcherThrows);
            tvParkFactor        = baseView.findViewById(R.id.tvParkFactor);
            tvWeekAvg           = baseView.findViewById(R.id.tvWeekAvg);
            tvSeasonAvg         = baseView.findViewById(R.id.tvSeasonAvg);

            llDefragView        = baseView.findViewById(R.id.llDefragView);

            tvBvPHeader         = baseView.findViewById(R.id.tvBvPHeader);
            tvBvP_PA            = baseView.findViewById(R.id.tvBvP_PA);
            tvBvP_AVG           = baseView.findViewById(R.id.tvBvP_AVG);
            tvBvP_wOBA          = baseView.findViewById(R.id.tvBvP_wOBA);
            tvBvP_ISO           = baseView.findViewById(R.id.tvBvP_ISO);
            tvBvP_HRPPA         = baseView.findViewById(R.id.tvBvP_HRPPA);
            tvBvPSplitsHeader   = baseView.findViewById(R.id.tvBvPSplitsHeader);
            tvBvPSplit_PA       = baseView.findViewById(R.id.tvBvPSplit_PA);
            tvBvPSplit_AVG      = baseView.findViewById(R.id.tvBvPSplit_AVG);
            tvBvPSplit_wOBA     = baseView.findViewById(R.id.tvBvPSplit_wOBA);
            tvBvPSplit_ISO      = baseView.findViewById(R.id.tvBvPSplit_ISO);
            tvBvPSplit_HRPPA    = baseView.findViewById(R.id.tvBvPSplit_HRPPA);
            tvPvBHeader         = baseView.findViewById(R.id.tvPvBHeader);
            tvPvBSplit_PA       = baseView.findViewById(R.id.tvPvBSplit_PA);
            tvPvBSplit_AVG      = baseView.findViewById(R.id.tvPvBSplit_AVG);
            tvPvBSplit_wOBA     = baseView.findViewById(R.id.tvPvBSplit_wOBA);
            tvPvBSplit_ISO      = baseView.findViewById(R.id.tvPvBSplit_ISO);
            tvPvBSplit_HRPPA    = baseView.findViewById(R.id.tvPvBSplit_HRPPA);

            // Initial state; binding sets llTopView again from mAlwaysExpanded.
            if (mAlwaysExpanded) {
                llTopView.setVisibility(View.GONE);
            }
        }
        //endregion
    }


    /**
     * Only the visibility of the two header strips changes on bind; llPremium gets the non-premium
     * footer at creation.
     */
    public class ViewHolderHeader extends DailyMatchupBaseViewHolder {
        //region Internal Views
        LinearLayout llPremium;
        LinearLayout llPitcherHeader;
        LinearLayout llHitterHeader;
        //endregion

        //region Public Methods
        public ViewHolderHeader(View baseView) {
            super(baseView);

            llPitcherHeader = baseView.findViewById(R.id.llPitcherHeader);
            llHitterHeader  = baseView.findViewById(R.id.llHitterHeader);
            llPremium       = baseView.findViewById(R.id.llPremium);
        }
        //endregion
    }

    /**
     * Shown at position 0 when no matchup is loaded. Its message is set once, at creation.
     */
    public class ViewHolderEmpty extends DailyMatchupBaseViewHolder {
        //region Internal Views
        TextView tvEmptyText;
        //endregion

        //region Public Methods
        public ViewHolderEmpty(View baseView) {
            super(baseView);
            tvEmptyText = baseView.findViewById(R.id.tvEmptyText);

            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
        }
        //endregion
    }

    public class ViewHolderKey extends DailyMatchupBaseViewHolder {
        TextView tvKeyTitle;
        TextView tvRankingHelp;
        LinearLayout llKeyContent;
        LinearLayout llBaseView;
        LinearLayout llPremium;

        public ViewHolderKey(View itemView) {
            super(itemView);
        }
    }
    //endregion

    //region Private Methods
    private void proccessPitcherRow(BaseballDailyMatchupPitcher bdmp, final ViewHolderPitcher vhp, final int rowIndex) {
        try {
            vhp.rowIndex = rowIndex;
            vhp.mPlayer = bdmp;
            // Tagging here as well covers createView, whose rows never go through
            // onBindViewHolder.
            vhp.itemView.setTag(vhp);

            List<StatInfo> lStats = new ArrayList<>();
            List<QuickStatItem> lQuickStatItems = new ArrayList<>();

            BaseballDailyMatchupJson bpj = (BaseballDailyMatchupJson) mDailyMatchup;

            Resources res = mContext.getResources();
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            SalaryInfo si = null;

            if (sp != null) {
                // The salary is found by player id alone, whereas hitter rows also match the game
                // id.
                si = sp.findSalaryInfoFromPlayerId(bdmp.Player.PlayerId);
            }

            MlbParkFactor mlbParkFactor = null;

            // Player information
            lStats.add(new StatInfo(0, "Rank", String.format("%.0f", bdmp.Rank), StatInfo.StatType.NONE, RankColoringEnum.None, PlayerDatabase.PlayerSortMode.SortByPOwn));
            // Category 99 groups the player-info entries. Each hitter block later numbers its
            // category from the last entry's category plus one.
            lStats.get(lStats.size() - 1).setStatLabelCategory(99);

            if (bpj != null) {
                mlbParkFactor = bpj.getParkFactor(bdmp.Player.HomeTeamId);
            }

            // Pitcher
            vhp.tvPitcherThrows.setText(String.format("(%s)", bdmp.getThrowsName()));
            vhp.tvPitcherName.setText(String.format("%s, %s", bdmp.Player.Name, bdmp.Player.Team));

            if (si != null) {
                // Example: 8500 shows as "$8.5k" and 950 shows as "$950".
                vhp.tvSalary.setText(si.getSalary() >= 1000 ? String.format("$%.1fk", si.getSalary() / 1000.0f) : String.format("$%d", si.getSalary()));
            }
            else {
                vhp.tvSalary.setText("");
            }

            int textColorRes = R.color.fscLineStar_white;
            int colorRes = UtilityHelper.getColorYellowResourceId(mContext);
            RankColoringEnum rating = RankColoringEnum.None;

            // A money line that truncates to 0 counts as missing and shows "-" on gray. A negative
            // line such as -150 is rated VeryGood on dark green. A positive line gets a "+"
            // prefix, e.g. +130, and is rated VeryBad on dark red.
            if ((int) bdmp.VegasMoneyLine == 0) {
                vhp.tvMoneyLine.setText("-");
                colorRes = R.color.fscLineStar_gray8;
            }
            else {
                if (bdmp.VegasMoneyLine < 0) {
                    vhp.tvMoneyLine.setText(String.format("%d", (int) bdmp.VegasMoneyLine));
                    colorRes = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    rating = RankColoringEnum.VeryGood;
                }
                else {
                    vhp.tvMoneyLine.setText(String.format("+%d", (int) bdmp.VegasMoneyLine));
                    colorRes = UtilityHelper.getColorDarkRedResourceId(mContext);
                    rating = RankColoringEnum.VeryBad;
                }
            }

            vhp.tvMoneyLine.setBackgroundResource(colorRes);
            vhp.tvMoneyLine.setTextColor(res.getColor(textColorRes));

            // The stat and the quick item copy the text just placed on tvMoneyLine, so both match
            // what the row shows.
            lStats.add(new StatInfo(2, "ML", String.format("%s", vhp.tvMoneyLine.getText()), StatInfo.StatType.NONE, rating, PlayerDatabase.PlayerSortMode.SortByPOwn));
            lStats.get(lStats.size() - 1).setStatLabelCategory(99);
            lQuickStatItems.add(new QuickStatItem(mContext.getColor(colorRes), "ML", String.format("%s", vhp.tvMoneyLine.getText())));

            textColorRes = R.color.fscLineStar_white;
            colorRes = UtilityHelper.getColorYellowResourceId(mContext);
            rating = RankColoringEnum.None;

            // Totals above 0 fall into bands: under 8 (e.g. 7.5) is green/VeryGood, over 9 (e.g.
            // 9.5) is red/VeryBad, and 8 through 9 keeps yellow with gray text and no rating. A
            // total of 0 or less shows "-" on gray.
            if (bdmp.VegasTotals > 0) {
                if (bdmp.VegasTotals < 8) {
                    colorRes = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    rating = RankColoringEnum.VeryGood;
                }
                else if (bdmp.VegasTotals > 9) {
                    colorRes = UtilityHelper.getColorDarkRedResourceId(mContext);
                    rating = RankColoringEnum.VeryBad;
                }
                else {
                    textColorRes = R.color.fscLineStar_gray10;
                }


                vhp.tvOverUnder.setText(String.format("%.1f", bdmp.VegasTotals));
            }
            else {
                vhp.tvOverUnder.setText("-");
                colorRes = R.color.fscLineStar_gray10;
            }

            vhp.tvOverUnder.setBackgroundResource(colorRes);
            vhp.tvOverUnder.setTextColor(res.getColor(textColorRes));

            lStats.add(new StatInfo(3, "O/U", String.format("%s", vhp.tvOverUnder.getText()), StatInfo.StatType.NONE, rating, PlayerDatabase.PlayerSortMode.SortByPOwn));
            lStats.get(lStats.size() - 1).setStatLabelCategory(99);
            lQuickStatItems.add(new QuickStatItem(mContext.getColor(colorRes), "O/U", String.format("%s", vhp.tvOverUnder.getText())));

            int parkRank = 0;
            textColorRes = R.color.fscLineStar_white;
            colorRes = UtilityHelper.getColorYellowResourceId(mContext);
            rating = RankColoringEnum.None;

            // Pitcher park ranks are colored the opposite way from hitter rows: above 20 is
            // green/VeryGood, below 10 is red/VeryBad, and 10 to 20 is yellow with gray text. With
            // no park factor the view is blank, but the stat and quick item still record rank 0.
            if (mlbParkFactor != null) {
                vhp.tvParkFactor.setText(String.format("%d", mlbParkFactor.OverallRank));
                parkRank = mlbParkFactor.OverallRank;

                if (mlbParkFactor.OverallRank > 20) {
                    colorRes = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    rating = RankColoringEnum.VeryGood;
                }
                else if (mlbParkFactor.OverallRank < 10) {
                    colorRes = UtilityHelper.getColorDarkRedResourceId(mContext);
                    rating = RankColoringEnum.VeryBad;
                }
                else {
                    textColorRes = R.color.fscLineStar_gray8;
                }
            }
            else {
                vhp.tvParkFactor.setText("");

            }

            vhp.tvParkFactor.setBackgroundResource(colorRes);
            vhp.tvParkFactor.setTextColor(res.getColor(textColorRes));

            StatInfo si2 = new StatInfo(1, "Park", String.format("%d", parkRank), StatInfo.StatType.NONE, rating, PlayerDatabase.PlayerSortMode.SortByPOwn);
            si2.setStatLabelCategory(99);

            // Inserting two from the end places Park second in lStats (Rank, Park, ML, O/U) and
            // first among the quick items (Park, ML, O/U).
            lStats.add(lStats.size() - 2, si2);
            lQuickStatItems.add(lQuickStatItems.size() - 2, new QuickStatItem(mContext.getColor(colorRes), "Park", String.format("%d", parkRank)));

            // Calculate Hitter Stats Versus The Pitcher
            List<BaseballDailyMatchupHitter> bdmhs = bpj.getHittersVersusPitcher(bdmp);

            // Every hitter adds strips to these containers through setValue, so they are cleared
            // before the loop; otherwise strips would pile up each time the holder is rebound.
            vhp.llDefragViewBvP.removeAllViews();
            vhp.llDefragViewLVP.removeAllViews();
            vhp.llDefragViewPVL.removeAllViews();

            boolean isExpanded = bdmp.mExpanded || mAlwaysExpanded;
            // The inflated hitter rows and split tables are cleared for the same reason.
            vhp.llHitters.removeAllViews();
            vhp.llPitcherSplits.removeAllViews();

            vhp.llExpandedView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            vhp.llTopView.setVisibility(mAlwaysExpanded ? View.GONE : View.VISIBLE);

            // Three blocks of six slots (PA, AVG, wOBA, ISO, HR/PA, kRate) sit at offset 0 (BvP),
            // offset 6 (the pitcher's split facing each hitter) and offset 12 (the hitter's own
            // split). averages holds the sums, and totals counts the hitters that had 3+ PA in
            // that block.
            double[] averages = new double[18];
            int[]    totals   = new int[18];

            // Only the first hitter writes StatInfo entries, which gives a single set of 18
            // labeled slots. Later hitters pass null and only add rows, strips and sums.
            boolean showStatsLabels = true;
            String opponentTeam = null;

            // Add Hitter Info
            for (BaseballDailyMatchupHitter bdmh : bdmhs) {
                // The first hitter's team names the opposing lineup in the titles.
                if (opponentTeam == null) {
                    opponentTeam = bdmh.Player.Team;
                }

                LinearLayout llHitter = null;

                // Mini rows are inflated only when the row is expanded; collapsed binds still call
                // proccessHitterForPitcher for the strips and sums.
                if (isExpanded) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    llHitter = (LinearLayout) inflater.inflate(R.layout.mlbhitterinpitcherrow, null, false);
                }

                proccessHitterForPitcher(bdmp, bdmh, llHitter, vhp, showStatsLabels ? lStats : null, null, averages, totals);

                if (llHitter != null) {
                    vhp.llHitters.addView(llHitter);
                }

                showStatsLabels = false;
            }

            // This is reached only after a hitter wrote its 18 entries (4 info entries + 18 = 22).
            // Example for slot 1 (AVG): two qualifying hitters at .300 and .200 sum to .500 over
            // 2, giving .250. The PA slot is averaged the same way, so 10 and 5 PA give 7.5.
            if (lStats.size() >= 18) {
                try {
                    for (int i = 0; i < 18; i++) {
                        double total = averages[i];
                        int pa = totals[i];
                        double average = 0;
                        int decimalPlaces;
                        // Counting from the end maps i=0 to the first appended PA entry and i=17
                        // to the last kRate entry.
                        StatInfo stat = lStats.get(lStats.size() - (18 - i));

                        if (pa > 0) {
                            average = total / pa;
                        }

                        if (pa > 0) {
                            decimalPlaces = UtilityHelper.decimalPlaceCount(average, 3);

                            stat.statValue = String.format("%." + decimalPlaces + "f", average);
                        }
                        else {
                            // A slot with no qualifying hitter shows "-".
                            stat.statValue = String.format("-");
                        }

                        // Every stat except PA also gets a rating and a quick stat item
                        if (!stat.statName.equalsIgnoreCase("PA")) {
                            // A "HR/PA" display name is switched to the "HRperPA" key that
                            // mStatRanges uses. kRate alone is rated with the isHitter direction,
                            // so a high kRate is VeryGood, while high values of the other stats
                            // rate as bad.
                            String statName = stat.statName.equalsIgnoreCase("HR/PA") ? "HRperPA" : stat.statName;
                            boolean lowerIsBetter = statName.equalsIgnoreCase("krate");
                            // Passing 3 when any hitter qualified satisfies the 3-PA gate in the
                            // rating helpers; passing 0 leaves the stat uncolored and rated None.
                            int plateAppearances = pa > 0 ? 3 : 0;
                            // Color 0 is only a placeholder; setQuickStatValue writes mLoadedColor
                            // on the next line.
                            QuickStatItem qsi = new QuickStatItem(0, statName, String.format("%.3f", average));

                            setQuickStatValue(lowerIsBetter, statName, average, plateAppearances, qsi);
                            setStatInfoValue(lowerIsBetter, statName, average, plateAppearances, stat);

                            lQuickStatItems.add(qsi);
                        }
                        else {
                            // PA slots pass 1 instead of 3 to decimalPlaceCount and are kept out
                            // of the quick items.
                            decimalPlaces = UtilityHelper.decimalPlaceCount(average, 1);

                            stat.statValue = String.format("%." + decimalPlaces + "f", average);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // A failure here returns before the titles, split tables and adapters are
                    // updated.
                    return;
                }
            }

            try {
                List<String> lGroupNames = new ArrayList<>();

                // Both split tables, lefties first and then righties, are built only for expanded
                // rows, into the container cleared above.
                if (isExpanded || mAlwaysExpanded) {
                    createPitcherSplitView(vhp.llPitcherSplits, bdmp, true, null, null);
                    createPitcherSplitView(vhp.llPitcherSplits, bdmp, false, null, null);
                }

                // With no opposing hitters the team titles show "???" and the splits title falls
                // back to "Lineup".
                String opponentName = opponentTeam != null ? opponentTeam : "???";

                vhp.tvOpponentTeam.setText(String.format("vs %s", opponentName));
                vhp.tvOppTeamTitle.setText(String.format("%s LINEUP", opponentName));

                if (opponentTeam == null || opponentTeam.length() <= 0) {
                    opponentTeam = "Lineup";
                }

                vhp.tvLineupSplitsTitle.setText(String.format("%s vs (%s) Pitching", opponentTeam, bdmp.getThrowsName()));

                lGroupNames.add("Player Info");
                lGroupNames.add("Pitcher vs Lineup");
                lGroupNames.add("Pitcher vs Lineup's R/L Split");
                lGroupNames.add("Lineup vs Pitcher's R/L Split");


                vhp.tvBVPTitle.setText("Batter vs Pitcher");

                // The four group names that follow are listed in the same order as categories 99,
                // 100, 101 and 102.
                vhp.mStatAdapter.setItems(lStats, PlayerDatabase.PlayerSortMode.SortByAdvanced, PlayerDatabase.getInstance().getPropSortMode());
                onStatsPopulated(lStats, lGroupNames);

                vhp.mStatAdapter.notifyDataSetChanged();

                // Each quick-stat card gets a size of 150 dp converted to pixels.
                vhp.mDefragDataAdapter.setSingleElementSize((int) UtilityHelper.convertDpToPixel(150, mContext));
                vhp.mDefragDataAdapter.setItems(lQuickStatItems);

                // Scroll the stats to match the header after a short delay
                if (mCallback != null) {
                    // The header offset is read once at bind time, and the posted runnable applies
                    // that captured value after the 10 ms delay.
                    final int rvScrollAmount = mCallback.headerScrollAmount();
                    Log.d("Matchups", String.format("PitcherScrollAmount2 %d", rvScrollAmount));
                    vhp.svStats.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vhp.svStats.scrollTo(rvScrollAmount, 0);
                        }
                    }, 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three views to llParent: a title "<pitcher> vs Lefties" or "vs Righties", a row of
     * six labels, and a row of six values taken from bdmp.Left or bdmp.Right. It is called twice
     * per expanded bind, so one bind leaves six views in the container.
     */
    private void createPitcherSplitView(LinearLayout llParent, BaseballDailyMatchupPitcher bdmp, boolean leftHanded, List<String> labels, List<StatInfo> stats) {
        try {
            Resources res = mContext.getResources();

            int colorGray = res.getColor(R.color.fscLineStar_gray8);
            int bgColor = res.getColor(UtilityHelper.getColor9ResourceId(mContext));
            int textColor = res.getColor(UtilityHelper.getColor1ResourceId(mContext));


            // Header
            TextView tv = null;

            tv = new TextView(mContext);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // setMargins and setPadding take raw pixels, not dp.
            lp.setMargins(0, 20, 0, 0);

            tv.setLayoutParams(lp);

            tv.setPadding(0, 0, 8, 8);
            tv.setBackgroundColor(bgColor);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);

            tv.setText(String.format("%s vs %s", bdmp.Player.Name, leftHanded ? "Lefties" : "Righties"));

            llParent.addView(tv);

            // Labels
            LinearLayout llLabels = new LinearLayout(mContext);
            lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );

            llLabels.setLayoutParams(lp);
            llLabels.setOrientation(LinearLayout.HORIZONTAL);

            // Label cells pass a null statName, so createPitcherSplit shows the text as given with
            // the default colors.
            tv = createPitcherSplit(res, null, "AB", null, false, false);
            llLabels.addView(tv);

            tv = createPitcherSplit(res, null, "AVG", null, false, false);
            llLabels.addView(tv);

            tv = createPitcherSplit(res, null, "wOBA", null, false, false);
            llLabels.addView(tv);

            tv = createPitcherSplit(res, null, "ISO", null, false, false);
            llLabels.addView(tv);

            tv = createPitcherSplit(res, null, "HR/PA", null, false, false);
            llLabels.addView(tv);

            tv = createPitcherSplit(res, null, "kRate", null, false, false);
            llLabels.addView(tv);

            llParent.addView(llLabels);

            // Values
            BaseballGenericStats bgs = leftHanded ? bdmp.Left : bdmp.Right;

            LinearLayout llValues = new LinearLayout(mContext);

            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            llValues.setLayoutParams(lp);
            llValues.setOrientation(LinearLayout.HORIZONTAL);

            // PA is preformatted into the label with no stat name, so it is never colored. Each
            // stat cell after it reads its value from bgs by key.
            tv = createPitcherSplit(res, null, String.format("%d", bgs.PA), null, false, false);
            llValues.addView(tv);

            tv = createPitcherSplit(res, bgs, null, "AVG", false, false);
            llValues.addView(tv);

            tv = createPitcherSplit(res, bgs, null, "wOBA", false, false);
            llValues.addView(tv);

            tv = createPitcherSplit(res, bgs, null, "ISO", false, false);
            llValues.addView(tv);

            tv = createPitcherSplit(res, bgs, null, "HRperPA", false, false);
            llValues.addView(tv);

            // kRate alone is shown as a percentage and uses reversed coloring, so high strikeout
            // rates are green.
            tv = createPitcherSplit(res, bgs, null, "kRate", true, true);
            llValues.addView(tv);

            llParent.addView(llValues);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one equal-share cell (width 0, weight 1) for a split row. When statName is null it
     * shows the label unchanged; otherwise it formats bgs's value for that key and, at 3+ PA,
     * colors it from mStatRanges. It returns null only if the TextView itself cannot be
     * constructed.
     */
    private TextView createPitcherSplit(Resources res, BaseballGenericStats bgs, String label, String statName, boolean percentage, boolean reverseColoring) {
        TextView tv = null;

        try {
            tv = new TextView(mContext);
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tv.setGravity(Gravity.CENTER);

            int bgColor = res.getColor(UtilityHelper.getColor9ResourceId(mContext));
            int textColor = res.getColor(UtilityHelper.getColor1ResourceId(mContext));

            if (statName != null) {
                double[] thresholds = BaseballGenericStats.mStatRanges.get(statName);
                // bgs must be non-null whenever a statName is given.
                double statValue = bgs.getValue(statName);

                if (percentage) {
                    // Example: 0.234 becomes "23.4%", and exactly 1 becomes "100%".
                    if (statValue == 1) {
                        label = "100%";
                    }
                    else {
                        label = String.format("%.1f%%", statValue * 100);
                    }
                }
                else {
                    label = String.format("%.3f", statValue);

                    // The leading zero is dropped, so 0.275 shows as ".275", while 1.000 keeps its
                    // digit.
                    if (label.startsWith("0.")) {
                        label = label.substring(1);
                    }
                }


                // The pre-incremented index visits thresholds 0, 1, 5 and 4 in turn (++threshold+3
                // with threshold 2 is 5; ++threshold+1 with threshold 3 is 4), the same bands that
                // setValue checks. Without reversal, high values are red and low values green.
                // Light green always pairs with the zero-color text, and yellow with black.
                if (bgs.PA >= 3) {
                    int threshold = 0;

                    if (statValue >= thresholds[threshold]) {
                        bgColor = res.getColor(reverseColoring ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext));
                    }
                    else if (statValue >= thresholds[++threshold]) {
                        bgColor = res.getColor(reverseColoring ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext));
                        if (reverseColoring) {
                            textColor = res.getColor(UtilityHelper.getZeroColorResourceId(mContext));
                        }
                    }
                    else if (statValue < thresholds[++threshold + 3]) {
                        bgColor = res.getColor(reverseColoring ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext));
                    }
                    else if (statValue < thresholds[++threshold + 1]) {
                        bgColor = res.getColor(reverseColoring ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext));
                        if (!reverseColoring) {
                            textColor = res.getColor(UtilityHelper.getZeroColorResourceId(mContext));
                        }
                    }
                    else {
                        bgColor = res.getColor(UtilityHelper.getColorYellowResourceId(mContext));
                        textColor = res.getColor(R.color.fscLineStar_black);
                    }
                }
            }

            tv.setTypeface(null, Typeface.BOLD);
            tv.setText(label);
            tv.setBackgroundColor(bgColor);
            tv.setTextColor(textColor);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return tv;
    }


    /**
     * Handles one opposing hitter within a pitcher row. It fills the hitter's mini row when one
     * exists, then feeds three stat blocks to populateHitterStats at slot offsets 0, 6 and 12,
     * sharing lStats, averages and totals with the caller.
     */
    private void proccessHitterForPitcher(BaseballDailyMatchupPitcher bdmp, BaseballDailyMatchupHitter bdmh, LinearLayout llHitter, final ViewHolderPitcher vhp, List<StatInfo> lStats, List<QuickStatItem> quickStats, double[] averages, int[] totals) {

        LinearLayout llBvP = null;
        LinearLayout llRSplitsVP = null;
        LinearLayout llLSplitsVP = null;

        if (llHitter != null) {
            TextView tvHitterName = llHitter.findViewById(R.id.tvPlayerName);
            TextView tvHitterBats = llHitter.findViewById(R.id.tvPlayerBats);

            // Show only the part of the short name after the first space
            String name = bdmh.Player.getShortPlayerName();
            // Example: "J. Smith" becomes "Smith". A name with no space, or one that starts with a
            // space, is kept whole.
            int index = name.indexOf(' ');
            if (index > 0) {
                name = name.substring(index + 1);
            }

            tvHitterName.setText(name);
            tvHitterBats.setText(String.format("(%s)", bdmh.getBatsName()));

            llBvP = llHitter.findViewById(R.id.llBvP);
            llRSplitsVP = llHitter.findViewById(R.id.llRSplitsVP);
            llLSplitsVP = llHitter.findViewById(R.id.llLSplitsVP);
        }

        // BvP block: the hitter's record against this pitcher, in slots 0 to 5.
        populateHitterStats(llBvP, vhp.llDefragViewBvP, bdmh.BvP, lStats, quickStats, averages, totals, 0);

        //  Versus pitchers splits
        if (bdmh.Bat == 1 || (bdmh.Bat == 3 && bdmp.Arm == 2)) { // Right
            populateHitterStats(llRSplitsVP, vhp.llDefragViewPVL, bdmp.Right, lStats, quickStats, averages, totals, 6);
        }
        else { // Left
            populateHitterStats(llRSplitsVP, vhp.llDefragViewPVL, bdmp.Left, lStats, quickStats, averages, totals, 6);
        }

        // Hitter splits for pitchers throw side
        populateHitterStats(llLSplitsVP, vhp.llDefragViewLVP, bdmh.Split, lStats, quickStats, averages, totals, 12);
    }

    /**
     * Writes one six-stat block (PA, AVG, wOBA, ISO, HRperPA, kRate). Text goes into ll's first
     * six children, one colored strip per rated stat goes into llParentDefragView, StatInfos go
     * into lStats when it is given, and sums go into averages and totals at averagesIndex when PA
     * is 3 or more. Children 0 to 5 of ll must be TextViews in that order.
     */
    private void populateHitterStats(LinearLayout ll, LinearLayout llParentDefragView, BaseballGenericStats stats, List<StatInfo> lStats, List<QuickStatItem> quickStats, double[] averages, int[] totals, int averagesIndex) {
        TextView tvPA         = null;
        TextView tvAVG        = null;
        TextView tvWOBA       = null;
        TextView tvISO        = null;
        TextView tvHRPPA      = null;
        TextView tvKRate      = null;

        if (ll != null) {
            tvPA = (TextView) ll.getChildAt(0);
            tvAVG = (TextView) ll.getChildAt(1);
            tvWOBA = (TextView) ll.getChildAt(2);
            tvISO = (TextView) ll.getChildAt(3);
            tvHRPPA = (TextView) ll.getChildAt(4);
            tvKRate = (TextView) ll.getChildAt(5);

            tvPA.setText(String.format("%d", stats.PA));
        }


        // Category 120 is used when lStats is null or empty. Otherwise the block takes the last
        // entry's category plus one, so after the player info (99) three calls in a row get 100,
        // 101 and 102.
        int label = 120;

        if (lStats != null && lStats.size() > 0) {
            int lastId = lStats.get(lStats.size() - 1).statLabelCategory + 1;

            label = lastId;
        }

        if (lStats != null) {
            StatInfo stat = new StatInfo(lStats.size(), "PA", String.format("%d", stats.PA), PlayerDatabase.PlayerSortMode.SortByPOwn);
            lStats.add(stat);
            lStats.get(lStats.size() - 1).setStatLabelCategory(label);
        }

        // setValue appends the StatInfo itself, so the block's category is stamped on the newest
        // entry after each call.
        setValue(tvAVG, llParentDefragView, false, "AVG", stats.AVG, false, stats.PA, lStats, quickStats);

        if (lStats != null) {
            lStats.get(lStats.size() - 1).setStatLabelCategory(label);
        }

        setValue(tvWOBA, llParentDefragView, false, "wOBA", stats.wOBA, false, stats.PA, lStats, quickStats);

        if (lStats != null) {
            lStats.get(lStats.size() - 1).setStatLabelCategory(label);
        }

        setValue(tvISO, llParentDefragView, false, "ISO", stats.ISO, false, stats.PA, lStats, quickStats);

        if (lStats != null) {
            lStats.get(lStats.size() - 1).setStatLabelCategory(label);
        }

        setValue(tvHRPPA, llParentDefragView, false, "HRperPA", stats.HRperPA, false, stats.PA, lStats, quickStats);

        if (lStats != null) {
            lStats.get(lStats.size() - 1).setStatLabelCategory(label);
        }

        // kRate is the one stat here rated with isHitter true, so in a pitcher row high strikeout
        // rates are green while high AVG, wOBA, ISO and HR/PA are red.
        setValue(tvKRate, llParentDefragView, true, "kRate", stats.kRate, true, stats.PA, lStats, quickStats);

        if (lStats != null) {
            lStats.get(lStats.size() - 1).setStatLabelCategory(label);
        }

        // Average together the Batter vs Pitcher data to learn an average of averages
        if (averages != null && totals != null) {
            // The PA slot sums plate appearances themselves, so dividing by the hitter count later
            // gives the mean PA.
            if (stats.PA >= 3) {
                averages[averagesIndex] += stats.PA;
                averages[averagesIndex + 1] += stats.AVG;
                averages[averagesIndex + 2] += stats.wOBA;
                averages[averagesIndex + 3] += stats.ISO;
                averages[averagesIndex + 4] += stats.HRperPA;
                averages[averagesIndex + 5] += stats.kRate;

                totals[averagesIndex]++;
                totals[averagesIndex + 1]++;
                totals[averagesIndex + 2]++;
                totals[averagesIndex + 3]++;
                totals[averagesIndex + 4]++;
                totals[averagesIndex + 5]++;
            }
        }
    }

    /**
     * Rebuilds a hitter row. It fills the name line (team, position, salary) and the opposing
     * pitcher, then the info stats Rank, Week Avg, Season Avg and Park in category 99. Three
     * four-stat blocks follow in categories 103, 104 and 105: the hitter against this pitcher, the
     * hitter's split, and the pitcher's split facing this batter. Every block rating uses the
     * hitter direction, so high values are green.
     */
    private void proccessHitterRow(BaseballDailyMatchupHitter bdmh, final ViewHolderHitter vhh, final int rowIndex) {
        try {
            vhh.rowIndex = rowIndex;
            vhh.mPlayer = bdmh;
            vhh.itemView.setTag(vhh);

            List<StatInfo> lStats = new ArrayList<>();
            List<QuickStatItem> lQuickStatItems = new ArrayList<>();

            BaseballDailyMatchupJson bpj = (BaseballDailyMatchupJson) mDailyMatchup;
            BaseballDailyMatchupPitcher bdmp = null;
            Resources res = mContext.getResources();
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            SalaryInfo si = null;

            if (sp != null) {
                // The salary is matched by both player id and game id.
                si = sp.findSalaryInfoFromPlayerAndGame(bdmh.Player.PlayerId, bdmh.Player.GameId);
            }

            MlbParkFactor mlbParkFactor = null;

            // Other stuff
            if (bpj != null) {
                // The opposing pitcher may be absent; later steps then show "???" or "-" and fall
                // back to empty split stats.
                bdmp = bpj.getPitcher(bdmh.OpposingPitcherId, bdmh.Player.GameId);
                mlbParkFactor = bpj.getParkFactor(bdmh.Player.HomeTeamId);
            }

            // Hitter Name and Team
            vhh.tvHitterBats.setText(String.format("(%s)", bdmh.getBatsName()));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ViewHelper.appendSpannable(res, ssb, String.format("%s, ", bdmh.Player.Name), 1.0f, UtilityHelper.getColor1ResourceId(mContext));
            ViewHelper.appendSpannable(res, ssb, bdmh.Player.Team, 0.85f, UtilityHelper.getColor1ResourceId(mContext));
            ViewHelper.appendSpannable(res, ssb, String.format(" (%s)", bdmh.Position), 0.85f, UtilityHelper.getColor1ResourceId(mContext));

            if (si != null) {
                int salary = si.getSalary();

                // The salary is appended in smaller green text, e.g. 4200 becomes " $4.2k".
                ViewHelper.appendSpannable(res, ssb, String.format(" $%s", salary >= 1000 ? String.format("%.1fk", salary / 1000.0f) : String.format("%d", salary)), 0.85f, R.color.v95_green);
            }

            vhh.tvHitterName.setText(ssb);

            // Pitcher
            if (bdmp != null) {
                vhh.tvPitcherThrows.setText(String.format("(%s)", bdmp.getThrowsName()));
                vhh.tvPitcherName.setText(String.format("%s, %s", bdmp.Player.Name, bdmp.Player.Team));
            }
            else {
                vhh.tvPitcherName.setText("???");
            }

            int textColorRes = R.color.fscLineStar_white;
            int colorRes = UtilityHelper.getColorYellowResourceId(mContext);

            lStats.add(new StatInfo(lStats.size(), "Rank", String.format("%.0f", bdmh.Rank), StatInfo.StatType.NONE, RankColoringEnum.None, PlayerDatabase.PlayerSortMode.SortByPOwn));
            lStats.get(lStats.size() - 1).setStatLabelCategory(99);

            StatInfo si1;
            QuickStatItem si2;
            if (mlbParkFactor != null) {
                vhh.tvParkFactor.setText(String.format("%d", mlbParkFactor.OverallRank));
                RankColoringEnum rating = RankColoringEnum.None;

                // Hitter park ranks are colored the opposite way from pitcher rows: below 10 is
                // green/VeryGood, above 20 is red/VeryBad, and anything between is Neutral with
                // gray text on yellow.
                if (mlbParkFactor.OverallRank < 10) {
                    colorRes = UtilityHelper.getColorDarkGreenResourceId(mContext);
                    rating = RankColoringEnum.VeryGood;
                }
                else if (mlbParkFactor.OverallRank > 20) {
                    colorRes = UtilityHelper.getColorDarkRedResourceId(mContext);
                    rating = RankColoringEnum.VeryBad;
                }
                else {
                    rating = RankColoringEnum.Neutral;
                    textColorRes = R.color.fscLineStar_gray8;
                }

                si1 = new StatInfo(lStats.size(), "Park", String.format("%d", mlbParkFactor.OverallRank), StatInfo.StatType.NONE, rating, PlayerDatabase.PlayerSortMode.SortByPOwn);
                si2 = new QuickStatItem(mContext.getColor(colorRes), "Park", String.format("%d", mlbParkFactor.OverallRank));
            }
            else {
                vhh.tvParkFactor.setText("");

                // Without a park factor the stat shows "-" and its quick item keeps the yellow
                // color.
                si1 = new StatInfo(lStats.size(), "Park", String.format("-"), StatInfo.StatType.NONE, RankColoringEnum.None, PlayerDatabase.PlayerSortMode.SortByPOwn);
                si2 = new QuickStatItem(mContext.getColor(colorRes), "Park", String.format("-"));
            }

            // si1 and si2 are added only after the week and season averages, so Park becomes the
            // fourth info entry and the third quick item.
            si1.setStatLabelCategory(99);

            vhh.tvParkFactor.setTextColor(res.getColor(textColorRes));
            vhh.tvParkFactor.setBackgroundResource(colorRes);

            // Fantasy-average thresholds are chosen per salary site, using the key "FPAVG_" plus
            // the site's short description; only indices 1 and 2 are read.
            DailySiteEnum dse = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId());
            double[] thresholds = BaseballGenericStats.mStatRanges.get(String.format("FPAVG_%s", dse.getShortDesc()));

            // Fantasy Point Averages
            RankColoringEnum rating = RankColoringEnum.Neutral;
            colorRes = UtilityHelper.getColorYellowResourceId(mContext);
            textColorRes = R.color.fscLineStar_white;

            vhh.tvWeekAvg.setText(String.format("%.1f", bdmh.Player.FPAvgWeek));

            // The high bound is checked first. A value at or above thresholds[1] is
            // green/VeryGood, at or below thresholds[2] is red/VeryBad, and anything between keeps
            // yellow with gray text and a Neutral rating.
            if (bdmh.Player.FPAvgWeek >= thresholds[1]) {
                rating = RankColoringEnum.VeryGood;
                colorRes = UtilityHelper.getColorDarkGreenResourceId(mContext);
            }
            else if (bdmh.Player.FPAvgWeek <= thresholds[2]) {
                colorRes = UtilityHelper.getColorDarkRedResourceId(mContext);
                rating = RankColoringEnum.VeryBad;
            }
            else {
                textColorRes = R.color.fscLineStar_gray8;
            }

            vhh.tvWeekAvg.setTextColor(res.getColor(textColorRes));
            vhh.tvWeekAvg.setBackgroundResource(colorRes);
            lStats.add(new StatInfo(lStats.size(), "Week Avg", String.format("%.1f", bdmh.Player.FPAvgWeek), StatInfo.StatType.NONE, rating, PlayerDatabase.PlayerSortMode.SortByPOwn));
            lStats.get(lStats.size() - 1).setStatLabelCategory(99);
            lQuickStatItems.add(new QuickStatItem(mContext.getColor(colorRes), "Week Avg", String.format("%.1f", bdmh.Player.FPAvgWeek)));

            rating = RankColoringEnum.Neutral;
            colorRes = UtilityHelper.getColorYellowResourceId(mContext);
            textColorRes = R.color.fscLineStar_white;

            vhh.tvSeasonAvg.setText(String.format("%.1f", bdmh.Player.FPAvgSeason));

            // Season average uses the same thresholds and band order as the week average above.
            if (bdmh.Player.FPAvgSeason >= thresholds[1]) {
                colorRes = UtilityHelper.getColorDarkGreenResourceId(mContext);
                rating = RankColoringEnum.VeryGood;
            }
            else if (bdmh.Player.FPAvgSeason <= thresholds[2]) {
                colorRes = UtilityHelper.getColorDarkRedResourceId(mContext);
                rating = RankColoringEnum.VeryBad;
            }
            else {
                textColorRes = R.color.fscLineStar_gray8;
            }

            vhh.tvSeasonAvg.setTextColor(res.getColor(textColorRes));
            vhh.tvSeasonAvg.setBackgroundResource(colorRes);
            lStats.add(new StatInfo(lStats.size(), "Season Avg", String.format("%.1f", bdmh.Player.FPAvgSeason), StatInfo.StatType.NONE, rating, PlayerDatabase.PlayerSortMode.SortByPOwn));
            lStats.get(lStats.size() - 1).setStatLabelCategory(99);
            lQuickStatItems.add(new QuickStatItem(mContext.getColor(colorRes), "Season Avg", String.format("%.1f", bdmh.Player.FPAvgSeason)));

            // si1 was constructed while lStats held only Rank, so its position field is set here
            // to the index it is about to take, which is 3.
            si1.salaryId = lStats.size();
            lStats.add(si1);
            lQuickStatItems.add(si2);

            vhh.mPlayer = bdmh;

            // Expanded View
            boolean isVisible = bdmh.mExpanded || mAlwaysExpanded;
            vhh.llExpandedView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            vhh.llTopView.setVisibility(mAlwaysExpanded ? View.GONE : View.VISIBLE);



            if (isVisible) {
                vhh.tvBvPHeader.setText(String.format("%s vs %s", bdmh.Player.Name, bdmp != null ? bdmp.Player.Name : "-"));
                vhh.tvBvPSplitsHeader.setText(String.format("%s vs %s", bdmh.Player.Name, bdmp != null ? bdmp.getThrowsNameLong() : "-"));
                // The third header names the pitcher first and passes the possibly null pitcher to
                // getBatsNameLong.
                vhh.tvPvBHeader.setText(String.format("%s vs %s", bdmp != null ? bdmp.Player.Name : "-", bdmh.getBatsNameLong(bdmp)));
            }

            //  Batter vs Pitcher Overall
            vhh.llDefragView.removeAllViews();
            vhh.llDefragView.setBackgroundResource(R.color.fscLineStar_gray8);

            // PA entries are added directly, unrated and without a strip; each of the four
            // setValue calls after it appends a rated entry.
            lStats.add(new StatInfo(lStats.size(), "PA", String.format("%d", bdmh.BvP.PA), PlayerDatabase.PlayerSortMode.SortByPOwn));
            lStats.get(lStats.size() - 1).setStatLabelCategory(103);

            vhh.tvBvP_PA.setText(String.format("%d", bdmh.BvP.PA));

            setValue(vhh.tvBvP_AVG, vhh.llDefragView, true, "AVG", bdmh.BvP.AVG, false, bdmh.BvP.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(103);
            setValue(vhh.tvBvP_wOBA, vhh.llDefragView, true, "wOBA", bdmh.BvP.wOBA, false, bdmh.BvP.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(103);
            setValue(vhh.tvBvP_ISO, vhh.llDefragView, true, "ISO", bdmh.BvP.ISO, false, bdmh.BvP.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(103);
            setValue(vhh.tvBvP_HRPPA, vhh.llDefragView, true, "HRperPA", bdmh.BvP.HRperPA, false, bdmh.BvP.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(103);
            // setValue needs the key HRperPA for its threshold lookup, and the stored entry is
            // then relabeled "HR/PA" for display.
            lStats.get(lStats.size() - 1).statName = "HR/PA";

            //  Batter vs Pitcher's right/left splits
            lStats.add(new StatInfo(lStats.size(), "PA", String.format("%d", bdmh.Split.PA), PlayerDatabase.PlayerSortMode.SortByPOwn));
            lStats.get(lStats.size() - 1).setStatLabelCategory(104);

            vhh.tvBvPSplit_PA.setText(String.format("%d", bdmh.Split.PA));
            setValue(vhh.tvBvPSplit_AVG, vhh.llDefragView, true, "AVG", bdmh.Split.AVG, false, bdmh.Split.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(104);
            setValue(vhh.tvBvPSplit_wOBA, vhh.llDefragView, true, "wOBA", bdmh.Split.wOBA, false, bdmh.Split.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(104);
            setValue(vhh.tvBvPSplit_ISO, vhh.llDefragView, true, "ISO", bdmh.Split.ISO, false, bdmh.Split.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(104);
            setValue(vhh.tvBvPSplit_HRPPA, vhh.llDefragView, true, "HRperPA", bdmh.Split.HRperPA, false, bdmh.Split.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(104);
            lStats.get(lStats.size() - 1).statName = "HR/PA";

            //  Today's pitchers right/left splits
            BaseballGenericStats pitcherSplits = null;

            if (bdmp != null) {
                pitcherSplits = (bdmh.Bat == 1 || (bdmh.Bat == 3 && bdmp.Arm == 2)) ? bdmp.Right : bdmp.Left;
            }
            else {
                pitcherSplits = new BaseballGenericStats(); // this will have no values
            }

            lStats.add(new StatInfo(lStats.size(), "PA", String.format("%d", pitcherSplits.PA), PlayerDatabase.PlayerSortMode.SortByPOwn));
            lStats.get(lStats.size() - 1).setStatLabelCategory(105);

            vhh.tvPvBSplit_PA.setText(String.format("%d", pitcherSplits.PA));
            setValue(vhh.tvPvBSplit_AVG, vhh.llDefragView, true, "AVG", pitcherSplits.AVG, false, pitcherSplits.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(105);
            setValue(vhh.tvPvBSplit_wOBA, vhh.llDefragView, true, "wOBA", pitcherSplits.wOBA, false, pitcherSplits.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(105);
            setValue(vhh.tvPvBSplit_ISO, vhh.llDefragView, true, "ISO", pitcherSplits.ISO, false, pitcherSplits.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(105);
            setValue(vhh.tvPvBSplit_HRPPA, vhh.llDefragView, true, "HRperPA", pitcherSplits.HRperPA, false, pitcherSplits.PA, lStats, lQuickStatItems);
            lStats.get(lStats.size() - 1).setStatLabelCategory(105);
            lStats.get(lStats.size() - 1).statName = "HR/PA";

            // The group names added next follow categories 99, 103, 104 and 105 in order.
            vhh.mStatAdapter.setItems(lStats, PlayerDatabase.PlayerSortMode.SortByAdvanced, PlayerDatabase.getInstance().getPropSortMode());
            List<String> lGroupNames = new ArrayList<>();

            lGroupNames.add("Player Info");
            lGroupNames.add("Batter vs Pitcher");
            lGroupNames.add("Batter vs Pitcher's R/L Split");
            lGroupNames.add("Pitcher vs Batter R/L Split");

            onStatsPopulated(lStats, lGroupNames);

            vhh.mStatAdapter.notifyDataSetChanged();

            // Card size is 150 dp converted to pixels, the same as in pitcher rows.
            vhh.mDefragDataAdapter.setSingleElementSize((int) UtilityHelper.convertDpToPixel(150, mContext));
            vhh.mDefragDataAdapter.setItems(lQuickStatItems);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rates one stat, formats it and records it in up to four places: tv's text, a weight-1
     * colored strip appended to llParent, a StatInfo in stats, and a QuickStatItem in quickStats.
     * tv, stats and quickStats are skipped when null, but llParent is required. isHitter true
     * means higher values are better.
     */
    private void setValue(TextView tv, LinearLayout llParent, boolean isHitter, String statName, double val, boolean showPercent, int plateAppearances, List<StatInfo> stats, List<QuickStatItem> quickStats) {
        double[] thresholds = BaseballGenericStats.mStatRanges.get(statName);
        View view = new View(mContext);

        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        int zeroColor = UtilityHelper.getZeroColorResourceId(mContext);
        int textColor = UtilityHelper.getColor1ResourceId(mContext);
        int colorRes = zeroColor;
        RankColoringEnum rating = RankColoringEnum.None;

        // Under 3 plate appearances the stat keeps the zero color, the default text color and
        // rating None. Bands are tested top-down on thresholds 0, 1, 5 and 4. Example with 0=.400,
        // 1=.350, 4=.250, 5=.200 and isHitter true: .360 is light green/Good, .190 is dark
        // red/VeryBad, .230 is light red/Bad, and .300 is yellow/Neutral.
        if (plateAppearances >= 3) {
            if (val >= thresholds[0]) {
                colorRes = isHitter ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext);
                rating = isHitter ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
            }
            else if (val >= thresholds[1]) {
                colorRes = isHitter ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext);
                rating = isHitter ? RankColoringEnum.Good : RankColoringEnum.Bad;
            }
            else if (val < thresholds[5]) {
                colorRes = isHitter ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext);
                rating = isHitter ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;
            }
            else if (val < thresholds[4]) {
                colorRes = isHitter ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext);
                rating = isHitter ? RankColoringEnum.Bad : RankColoringEnum.Good;
            }
            else {
                colorRes = UtilityHelper.getColorYellowResourceId(mContext);
                rating = RankColoringEnum.Neutral;
            }

            // The text takes the band color, so at 3+ PA the value is drawn in the same color as
            // its strip.
            textColor = colorRes;
        }

        String valueStr;

        // Formatting matches createPitcherSplit: 0.25 gives "25.0%" with showPercent and ".250"
        // without it.
        if (showPercent) {
            if (val == 1) {
                valueStr = "100%";
            }
            else {
                valueStr = String.format("%.1f%%", val * 100);
            }
        }
        else {
            valueStr = String.format("%.3f", val);

            if (valueStr.startsWith("0.")) {
                valueStr = valueStr.substring(1);
            }
        }

        if (tv != null) {
            // textColor holds a color resource id, which is resolved to a color here.
            tv.setTextColor(mContext.getResources().getColor(textColor));
            tv.setText(valueStr);
        }

        if (stats != null) {
            stats.add(new StatInfo(stats.size(), statName, valueStr, StatInfo.StatType.NONE, rating, PlayerDatabase.PlayerSortMode.SortByPOwn));
        }

        if (quickStats != null) {
            quickStats.add(new QuickStatItem(mContext.getColor(colorRes), statName, valueStr));
        }

        view.setBackgroundResource(colorRes);

        // Each strip has width 0 and weight 1, so all strips in llParent share its width equally.
        llParent.addView(view);
    }

    /**
     * Applies the same bands, in the same order as setValue, to an existing quick item, setting
     * only its mLoadedColor. Under 3 PA the item gets the zero color.
     */
    private void setQuickStatValue(boolean isHitter, String statName, double val, int plateAppearances, QuickStatItem quickStatItem) {
        double[] thresholds = BaseballGenericStats.mStatRanges.get(statName);

        int zeroColor = UtilityHelper.getZeroColorResourceId(mContext);
        int colorRes = zeroColor;
        RankColoringEnum rating = RankColoringEnum.None;

        if (plateAppearances >= 3) {
            if (val >= thresholds[0]) {
                colorRes = isHitter ? UtilityHelper.getColorDarkGreenResourceId(mContext) : UtilityHelper.getColorDarkRedResourceId(mContext);
                rating = isHitter ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
            }
            else if (val >= thresholds[1]) {
                colorRes = isHitter ? UtilityHelper.getColorLightGreenResourceId(mContext) : UtilityHelper.getColorLightRedResourceId(mContext);
                rating = isHitter ? RankColoringEnum.Good : RankColoringEnum.Bad;
            }
            else if (val < thresholds[5]) {
                colorRes = isHitter ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColorDarkGreenResourceId(mContext);
                rating = isHitter ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;
            }
            else if (val < thresholds[4]) {
                colorRes = isHitter ? UtilityHelper.getColorLightRedResourceId(mContext) : UtilityHelper.getColorLightGreenResourceId(mContext);
                rating = isHitter ? RankColoringEnum.Bad : RankColoringEnum.Good;
            }
            else {
                colorRes = UtilityHelper.getColorYellowResourceId(mContext);
                rating = RankColoringEnum.Neutral;
            }
        }

        // The item's color is resolved from the resource id at this point.
        quickStatItem.mLoadedColor = mContext.getColor(colorRes);
    }


    /**
     * Same bands again, this time storing only the rating on the given StatInfo; under 3 PA the
     * rating is None.
     */
    private void setStatInfoValue(boolean isHitter, String statName, double val, int plateAppearances, StatInfo stat) {
        double[] thresholds = BaseballGenericStats.mStatRanges.get(statName);
        RankColoringEnum rating = RankColoringEnum.None;

        if (plateAppearances >= 3) {
            if (val >= thresholds[0]) {
                rating = isHitter ? RankColoringEnum.VeryGood : RankColoringEnum.VeryBad;
            }
            else if (val >= thresholds[1]) {
                rating = isHitter ? RankColoringEnum.Good : RankColoringEnum.Bad;
            }
            else if (val < thresholds[5]) {
                rating = isHitter ? RankColoringEnum.VeryBad : RankColoringEnum.VeryGood;
            }
            else if (val < thresholds[4]) {
                rating = isHitter ? RankColoringEnum.Bad : RankColoringEnum.Good;
            }
            else {
                rating = RankColoringEnum.Neutral;
            }
        }

        stat.statRating = rating;
    }
    //endregion
}
