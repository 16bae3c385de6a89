/*
 * Binds a football daily matchup to RecyclerView rows: one player row per entry in the starting
 * list, or a single message row when no matchup is loaded, with non-premium users limited to three
 * rows. Each player row shows the opponent's rank against the player's position as a colour band,
 * a salary and projection line, and up to five past opponents at that position with performance
 * arrows and, for expanded starters, a stat line. createView runs the same create-and-bind path to
 * build one detached row for a selected player. Binding stores the holder as the item view's tag,
 * and the row click listener reads that tag to open the player popup.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPastOpponentJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPeriodJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupStarterJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballOpponentMatchupTeamJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.List;

/**
 * Relies on fields inherited from the base adapter: mDailyMatchup (cast to the football payload
 * throughout), mContext, mIsPremiumUser and mSportPeriod.
 */
public class DailyMatchupFootballAdapter extends DailyMatchupBaseAdaper {

    public DailyMatchupFootballAdapter(Context context, FootballWeeklyMatchupJson dailyMatchup) {
        super(context, dailyMatchup);
    }

    @Override
    public int getItemCount() {
        // Count is the starting-list size, or 1 when no matchup is loaded so the message row can
        // appear; a loaded matchup with a null list gives 0. Example: 12 starters for a
        // non-premium user gives 3, and for a premium user 12.
        int num = 0;
        FootballWeeklyMatchupJson dm = (FootballWeeklyMatchupJson) mDailyMatchup;
        if (mDailyMatchup != null) {
            if (dm != null && dm.mStartingList != null) {
                num += dm.mStartingList.size();
            }
        } else {
            // Pairs with getItemViewType, which maps position 0 of a missing matchup to the
            // message view type.
            num = 1;
        }

        // The three-row cap also covers the message case, but 1 is already under it.
        if (!mIsPremiumUser && num > 3)
        {
            return 3;
        }

        return num;
    }

    /**
     * Returns null when no matchup or no list is loaded; an index past the list end throws from
     * List.get, so callers must stay within getItemCount.
     */
    public FootballOpponentMatchupStarterJson getObj(int index) {
        if (mDailyMatchup == null) {
            return null;
        }

        FootballWeeklyMatchupJson dm = (FootballWeeklyMatchupJson) mDailyMatchup;
        if (dm != null && dm.mStartingList != null) {
            return dm.mStartingList.get(index);
        }
        return null;
    }

    @Override
    public View createView(SalaryInfo selectedSalaryInfo, ViewGroup parent) {
        int selectedPlayerId = selectedSalaryInfo.getPlayerId();

        FootballWeeklyMatchupJson dm = (FootballWeeklyMatchupJson)mDailyMatchup;
        // Any active filter is cleared and filtersUpdated is called before the search, which scans
        // mStartingList directly.
        if (dm != null && dm.isFilterActive()) {
            dm.clearFilters();
            dm.filtersUpdated();
        }

        if (dm != null && dm.mStartingList != null) {
            for (int i = 0; i < dm.mStartingList.size(); i++) {
                FootballOpponentMatchupStarterJson starter = dm.mStartingList.get(i);
                if (starter.PlayerId == selectedPlayerId) {
                    // Builds a player row (type 2) and binds it at the matching list index;
                    // inflation does not attach to parent, so the caller gets a detached view.
                    // Returns null when no starter has the selected player id.
                    DailyMatchupBaseViewHolder holder = onCreateViewHolder(parent, 2);
                    onBindViewHolder(holder, i);
                    return holder.itemView;
                }
            }
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 with no matchup is the message row; every other position, loaded or not,
        // is a player row. This method never returns type 1.
        if (position == 0 && mDailyMatchup == null) {
            return 0;
        }

        return 2;
    }


    @Override
    public DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == 0) {
            v = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
            ViewHolderEmpty viewHolder = new ViewHolderEmpty(v);
            viewHolder.tvEmptyText.setText("There is no Daily Matchup information available for this period yet, please try again shortly.");
            return viewHolder;
        } else if (viewType == 1) {
            v = LayoutInflater.from(mContext).inflate(R.layout.row_dailyfootballheader, parent, false);
            ViewHolderEmpty viewHolder = new ViewHolderEmpty(v);

            // Non-premium users get a purchase footer inserted at index 0 of the header, so it
            // appears first; the cast requires the header layout's root to be a LinearLayout.
            if (!mIsPremiumUser)
            {
                View vNonPremium = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, parent, false);
                ((LinearLayout)v).addView(vNonPremium, 0);
                vNonPremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                    }
                });
            }

            return viewHolder;
        } else if (viewType == 2) {
            // Player rows inflate row_dailymatchupbasketball and use its view ids through the base
            // holder.
            v = LayoutInflater.from(mContext).inflate(R.layout.row_dailymatchupbasketball, parent, false);
            ViewHolderPlayer viewHolder = new ViewHolderPlayer(v);


            // The listener reads the holder from the view tag, which onBindViewHolder sets; a
            // missing tag, an unknown player or a non-Activity context throws, and the exception
            // is only printed.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolderPlayer svh = (ViewHolderPlayer) v.getTag();
                        SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(svh.mPlayer.PlayerId);
                        LineStarDialogHelper.showPlayerPopupDialog((Activity) mContext, si);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            return viewHolder;
        }

        // Any view type other than 0, 1 or 2 yields no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only player holders are bound; message and header rows keep the content set when they
        // were created. mStarter must be set before mPlayer, which is looked up by the starter's
        // player id, and the tag is set before populating so clicks can find the holder.
        try {
            if (holder instanceof ViewHolderPlayer) {
                FootballWeeklyMatchupJson dm = (FootballWeeklyMatchupJson) mDailyMatchup;
                ViewHolderPlayer viewHolder = (ViewHolderPlayer) holder;
                viewHolder.mStarter = getObj(position);
                viewHolder.mPlayer = dm.getPlayer(viewHolder.mStarter.PlayerId);

                viewHolder.itemView.setTag(viewHolder);

                populateCommonElements(viewHolder, dm);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    private static Integer DynamicRowTag = 10012;

    /**
     * The whole body runs in one try, so a missing team or player stops the bind part-way and
     * leaves earlier fields already set for this row.
     */
    private void populateCommonElements(ViewHolderPlayer viewHolder, FootballWeeklyMatchupJson dm) {
        try {
            FootballOpponentMatchupTeamJson playerTeam = dm.Teams.get(viewHolder.mPlayer.TeamId);
            FootballOpponentMatchupTeamJson opponentTeam = dm.Teams.get(viewHolder.mPlayer.OpposingTeamId);
            // Rank is the opponent team's rank against this player; 0 is shown as "-", any other
            // value through the readable-number helper.
            int Rank = opponentTeam.getRank(viewHolder.mPlayer);

            Resources r = mContext.getResources();

            // si stays null without a sport period or a salary entry, in which case salary text is
            // empty and team image ids fall back to 0.
            SalaryInfo si = null;
            if (mSportPeriod != null) {
                si = mSportPeriod.findSalaryInfoFromPlayerId(viewHolder.mPlayer.PlayerId);
            }

            viewHolder.tvPlayerName.setText(viewHolder.mPlayer.Name);

            // "vs " is used when the sport has teams and either no salary entry exists or the home
            // team id differs from the opposing team id; otherwise "@ ". Example: opposing team 7
            // with home team 7 gives "@ ", and no sport period also gives "@ ".
            String dSign = "@ ";
            if (mSportPeriod != null && mSportPeriod.getSportDescription().getHasTeams() && (si == null || si.getHomeTeamId() != si.getOpposingTeamId()))
            {
                dSign = "vs ";
            }
            viewHolder.tvOpponentName.setText(dSign + opponentTeam.Abbreviation);

            String opponentName = opponentTeam.Abbreviation;
            viewHolder.tvOpponentRank.setText((Rank != 0) ? AppHelper.numberToReadableNumberString2(Rank) : "-");

            // QB and K are shown without depth; every other position appends Depth, so WR with
            // Depth 2 reads "WR2" and "vs WR2".
            boolean isQbOrK = viewHolder.mPlayer.StartingPosition.equalsIgnoreCase("QB") || viewHolder.mPlayer.StartingPosition.equalsIgnoreCase("K");
            if (isQbOrK) {
                viewHolder.tvOpponentPos.setText(String.format("vs %s", viewHolder.mPlayer.StartingPosition));
                viewHolder.tvOpponentNameLeft.setText(opponentName + String.format("\nvs %s", viewHolder.mPlayer.StartingPosition));
                viewHolder.tvPlayerPosition.setText(viewHolder.mPlayer.StartingPosition);
            } else {
                viewHolder.tvOpponentPos.setText(String.format("vs %s%d", viewHolder.mPlayer.StartingPosition, viewHolder.mPlayer.Depth));
                viewHolder.tvOpponentNameLeft.setText(opponentName + String.format("\nvs %s%d", viewHolder.mPlayer.StartingPosition, viewHolder.mPlayer.Depth));
                viewHolder.tvPlayerPosition.setText(String.format("%s%d", viewHolder.mPlayer.StartingPosition, viewHolder.mPlayer.Depth));
            }

            // Example: salary 6500 and projection 18.44 give "$6500 •  18.4 Proj"; with no salary
            // entry the text starts with " •  18.4 Proj".
            String avgFPText = (si != null) ? String.format("$%d", si.getSalary()) : "";
            avgFPText += String.format(" \u2022  %.1f Proj", viewHolder.mPlayer.Projection);
            viewHolder.tvAvgFP.setText(avgFPText);

            // These defaults remain for ranks that fall between the red and green bands.
            int baseColorId = UtilityHelper.getColor8ResourceId(mContext);
            int baseTextColorId = UtilityHelper.getZeroColorResourceId(mContext);

            // Without a sport period the rank bands use the football thresholds.
            SportType sportType = (mSportPeriod != null) ? mSportPeriod.getSport() : SportType.Football;

            ViewHelper.populatePlayerImage(si, viewHolder.imgViewPlayer, viewHolder.imgViewPlayerBackground);

            GameInfo gameInfo = (si != null) ? si.getGameInfo() : null;

            ViewHelper.populateTeamImage(mSportPeriod, (si != null) ? si.getPlayerTeamId() : 0, viewHolder.ivTeamImg, viewHolder.vTeamImgBackground);
            ViewHelper.populateTeamImagePrimary(mSportPeriod, (si != null) ? si.getOpposingTeamId() : 0, viewHolder.ivOpponentRight, null);

            // Football bands: rank up to 5 red, 6-10 light red, 25 and above green, 19-24 light
            // green, 11-18 default. Canadian football: up to 2 red, 3-4 light red, 8 and above
            // green, 6-7 light green, 5 default. Red bands use white text.
            if (sportType == SportType.Football || sportType == SportType.CanadianFootball) {
                int topMost = 5;
                int belowTop = 10;
                int topLeast = 25;
                int aboveTopLeast = 19;
                if (sportType == SportType.CanadianFootball) {
                    topMost = 2;
                    belowTop = 4;
                    topLeast = 8;
                    aboveTopLeast = 6;
                }

                if (Rank <= topMost) {
                    baseColorId = R.color.v95_red;
                    baseTextColorId = R.color.fscLineStar_white;
                } else if (Rank <= belowTop) {
                    baseColorId = UtilityHelper.getColorLightRedResourceId(mContext);
                    baseTextColorId = R.color.fscLineStar_white;
                } else if (Rank >= topLeast) {
                    baseColorId = R.color.v95_green;
                    baseTextColorId = UtilityHelper.getZeroColorResourceId(mContext);
                } else if (Rank >= aboveTopLeast) {
                    baseColorId = UtilityHelper.getColorLightGreenResourceId(mContext);
                    baseTextColorId = UtilityHelper.getZeroColorResourceId(mContext);
                }
            } else {
                // Other sports use the same numbers as football.
                if (Rank <= 5) {
                    baseColorId = R.color.v95_red;
                    baseTextColorId = R.color.fscLineStar_white;
                } else if (Rank <= 10) {
                    baseColorId = UtilityHelper.getColorLightRedResourceId(mContext);
                    baseTextColorId = R.color.fscLineStar_white;
                } else if (Rank >= 25) {
                    baseColorId = R.color.v95_green;
                    baseTextColorId = UtilityHelper.getZeroColorResourceId(mContext);
                } else if (Rank >= 19) {
                    baseColorId = UtilityHelper.getColorLightGreenResourceId(mContext);
                    baseTextColorId = UtilityHelper.getZeroColorResourceId(mContext);
                }
            }

            // The chosen band colours the rank box background and both the rank and position text.
            UtilityHelper.ApplyBackgroundColorFilter(mContext, baseColorId, viewHolder.llRankPos);
            viewHolder.tvOpponentRank.setTextColor(r.getColor(baseTextColorId));
            viewHolder.tvOpponentPos.setTextColor(r.getColor(baseTextColorId));

            if (isQbOrK) {
                viewHolder.tvLast5.setText(String.format("Last 5 %s vs %s", viewHolder.mPlayer.StartingPosition, opponentTeam.Abbreviation));
            } else {
                viewHolder.tvLast5.setText(String.format("Last 5 %s%d vs %s", viewHolder.mPlayer.StartingPosition, viewHolder.mPlayer.Depth, opponentTeam.Abbreviation));
            }

            // Holders are recycled, so every past-opponent slot is hidden and its dynamic stat
            // views removed before refilling; slots not reached below stay hidden.
            for (int i = 0; i < viewHolder.tvPrevOpponents.length; i++) {
                viewHolder.llPrevOpponents[i].setVisibility(View.GONE);
                viewHolder.llPrevOpponentExtras[i].removeAllViews();

            }

            // Entries are shown in list order up to five; idx advances only after an entry renders
            // fully, so an entry that throws is skipped without using a slot.
            List<FootballOpponentMatchupPastOpponentJson> pastOpponents = dm.getLastOpponents(viewHolder.mStarter);
            int idx = 0;
            for (FootballOpponentMatchupPastOpponentJson pastOpponent : pastOpponents) {
                try {

                    // Stopping at five keeps idx within the per-slot arrays, which are indexed
                    // directly.
                    if (idx >= 5) {
                        break;
                    }

                    FootballOpponentMatchupPlayerJson pastPlayer = dm.getPlayer(pastOpponent.PlayerId);
                    FootballOpponentMatchupPeriodJson period = dm.getPeriod(pastOpponent);
                    FootballOpponentMatchupTeamJson team = dm.Teams.get(pastOpponent.TeamId);

                    // Colours are reset for each entry so earlier entries or the rank band do not
                    // carry over. Alert 0 red, 1 light red, 3 light green, 4 green; any other
                    // value keeps the defaults.
                    baseTextColorId = UtilityHelper.getZeroColorResourceId(mContext);
                    baseColorId = UtilityHelper.getColor8ResourceId(mContext);

                    if (pastOpponent.Alert == 0) {
                        baseColorId = R.color.v95_red;
                        baseTextColorId = R.color.fscLineStar_white;
                    } else if (pastOpponent.Alert == 1) {
                        baseColorId = UtilityHelper.getColorLightRedResourceId(mContext);
                        baseTextColorId = R.color.fscLineStar_white;
                    } else if (pastOpponent.Alert == 3) {
                        baseColorId = UtilityHelper.getColorLightGreenResourceId(mContext);
                        baseTextColorId = UtilityHelper.getZeroColorResourceId(mContext);
                    } else if (pastOpponent.Alert == 4) {
                        baseColorId = R.color.v95_green;
                        baseTextColorId = UtilityHelper.getZeroColorResourceId(mContext);
                    }

                    viewHolder.ivArrows[idx].setVisibility(View.VISIBLE);

                    // Only a known past player (id above 0) gets an arrow and colouring. Example:
                    // FPAvg 10 gives an up arrow for FP of 12.5 or more, a down arrow for 7.5 or
                    // less, and no arrow in between.
                    if (pastPlayer != null && pastPlayer.PlayerId > 0) {
                        if (pastOpponent.FP >= pastOpponent.FPAvg * 1.25) {
                            viewHolder.ivArrows[idx].setImageResource(R.drawable.arrow_up);
                        } else if (pastOpponent.FP <= pastOpponent.FPAvg * 0.75) {
                            viewHolder.ivArrows[idx].setImageResource(R.drawable.arrow_down);
                        } else {
                            // Middle
                            viewHolder.ivArrows[idx].setImageResource(0);
                            viewHolder.ivArrows[idx].setVisibility(View.GONE);
                        }

                        UtilityHelper.ApplyBackgroundColorFilter(mContext, baseColorId, viewHolder.llFPBackground[idx]);
                        UtilityHelper.ApplyColorFilter(mContext, baseTextColorId, viewHolder.ivArrows[idx]);
                        viewHolder.tvPrevOpponentsFP[idx].setTextColor(r.getColor(baseTextColorId));
                    } else {
                        viewHolder.ivArrows[idx].setImageResource(0);
                        viewHolder.ivArrows[idx].setBackgroundResource(0);
                        viewHolder.ivArrows[idx].setVisibility(View.GONE);
                    }

                    viewHolder.tvPrevOpponents[idx].setText((pastPlayer != null && pastPlayer.PlayerId > 0) ? pastPlayer.Name : "---");
                    viewHolder.tvPrevOpponentsFP[idx].setText((pastPlayer != null && pastPlayer.PlayerId > 0) ? String.format("%.2f", pastOpponent.FP) : "");
                    viewHolder.tvPrevOpponentsFPAvg[idx].setText((pastPlayer != null && pastPlayer.PlayerId > 0) ? String.format("%.2f avg", pastOpponent.FPAvg) : "");

                    viewHolder.llPrevOpponents[idx].setVisibility(View.VISIBLE);

                    // Unknown periods show "?" as their name.
                    String pName = (period != null) ? period.Name : "?";
                    // Team label order: the name from dm.Teams, replaced by the database
                    // abbreviation for the past player's team when one exists; if still null, the
                    // game's away or home team name when the past player's team matches one of
                    // them, else "?".
                    String tName = (team != null) ? team.Name : null;

                    if (pastPlayer != null) {
                        TeamSmallJson ts = PlayerDatabase.getInstance().getTeamSmallItem(pastPlayer.TeamId);
                        if (ts != null && ts.Abbreviation != null) {
                            tName = ts.Abbreviation;
                        }
                    }

                    if (tName == null) {
                        if (pastPlayer != null && gameInfo != null && (pastPlayer.TeamId == gameInfo.getAwayTeamId() || pastPlayer.TeamId == gameInfo.getHomeTeamId())) {
                            tName = pastPlayer.TeamId == gameInfo.getAwayTeamId() ? gameInfo.getAwayTeam() : gameInfo.getHomeTeam();
                        } else {
                            tName = "?";
                        }
                    }

                    // The label joins team and period with a bullet, as in "team • period".
                    viewHolder.tvPeriodName[idx].setText(tName + " \u2022 " + pName);
                    PlayerDatabase.getInstance().getSelectedSport().getImageResourceId();
                    viewHolder.ivOpponents[idx].setVisibility(View.VISIBLE);

                    // Team image uses the past player's team id, or 0 when the player is unknown.
                    int pid = (pastPlayer != null) ? pastPlayer.TeamId : 0;
                    ViewHelper.populateTeamImagePrimary(mSportPeriod, pid, viewHolder.ivOpponents[idx], null);

                    // The extra stat line is added only for expanded starters with a known past
                    // player, into the container emptied above. QB matches exactly ignoring case;
                    // the other tests are case-sensitive substring checks tried in order WR/TE/SB,
                    // RB, then K. A position matching none still adds an empty TextView.
                    if (viewHolder.mStarter.mExpanded && pastPlayer != null && pastPlayer.PlayerId > 0) {
                        TextView tv = new TextView(mContext);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        boolean isQBList = viewHolder.mPlayer.StartingPosition.equalsIgnoreCase("QB");
                        if (isQBList) {
                            // Example: 22 of 31 for 280 yards, 2 TD, 1 INT reads "22/31 | 280 YDS
                            // | 2 TD | 1 INT".
                            tv.setText(String.format("%d/%d | %d YDS | %d TD | %d INT",
                                    pastOpponent.PassingCompletions,
                                    pastOpponent.PassingAttempts,
                                    pastOpponent.PassingYards,
                                    pastOpponent.PassingTouchdowns,
                                    pastOpponent.PassingInterceptions));
                        } else if (viewHolder.mPlayer.StartingPosition.indexOf("WR") >= 0
                                || viewHolder.mPlayer.StartingPosition.indexOf("TE") >= 0
                                || viewHolder.mPlayer.StartingPosition.indexOf("SB") >= 0) {
                            // The TD figure is receiving plus rushing touchdowns, as in the RB
                            // line.
                            tv.setText(String.format("%d/%d REC | %d Yds | %d TD"
                                    , pastOpponent.Receptions
                                    , pastOpponent.Targets
                                    , pastOpponent.ReceivingYards
                                    , pastOpponent.ReceivingTouchdowns + pastOpponent.RushingTouchdowns));
                        } else if (viewHolder.mPlayer.StartingPosition.indexOf("RB") >= 0) {
                            tv.setText(String.format("%d CAR | %d RushYds | %d/%d REC | %d RecYds | %d TD"
                                    , pastOpponent.RushingAttempts
                                    , pastOpponent.RushingYards
                                    , pastOpponent.Receptions
                                    , pastOpponent.Targets
                                    , pastOpponent.ReceivingYards
                                    , pastOpponent.ReceivingTouchdowns + pastOpponent.RushingTouchdowns));
                        } else if (viewHolder.mPlayer.StartingPosition.indexOf("K") >= 0) {
                            tv.setText(String.format("%d/%d FG | %d/%d XP"
                                    , pastOpponent.FieldGoalsMade
                                    , pastOpponent.FieldGoalsAttempted
                                    , pastOpponent.ExtraPointsMade
                                    , pastOpponent.ExtraPointsAttempted));
                        }

                        // Stat lines use 12dip, left-aligned text in the secondary colour.
                        tv.setTextColor(r.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        tv.setGravity(Gravity.LEFT);
                        viewHolder.llPrevOpponentExtras[idx].addView(tv);
                    }

                    idx++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serves both the message row and the header row; tvEmptyText is looked up in whichever layout
     * was inflated.
     */
    public class ViewHolderEmpty extends DailyMatchupBaseViewHolder {
        TextView tvEmptyText;

        public ViewHolderEmpty(View itemView) {
            super(itemView);
            tvEmptyText = (TextView) this.itemView.findViewById(R.id.tvEmptyText);
        }
    }

    /**
     * All view fields come from the base holder; tvOppFPPG is hidden because this adapter never
     * fills it.
     */
    public class ViewHolderPlayer extends DailyMatchupBaseViewHolder {

        public ViewHolderPlayer(View itemView) {
            super(itemView);
            tvOppFPPG.setVisibility(View.GONE);
        }
    }
}
