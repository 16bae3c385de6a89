/*
 * Binds a daily basketball matchup into a RecyclerView list in which position 0 is a header, or an
 * empty-notice row when there is no matchup, and each later position shows one entry of the
 * matchup's starting list. The header's five toggle areas write the matchup's filter fields
 * (starter mode or per-minute flag). Each then calls filtersUpdated on the matchup, then
 * notifyDataSetChanged, then restyles the header through updateHeader. Player rows are bound in
 * onBindViewHolder, which resolves the starter and its player and hands both to
 * populateCommonElements to fill teams, salary, opponent-rank colours and up to five past
 * opponents. createView runs the same create-and-bind path to build one detached row for a given
 * salary entry, and non-premium users get at most three player rows plus a purchase banner in the
 * header.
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
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupPastOpponentJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupPeriodJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupStarterJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.BasketballOpponentMatchupTeamJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;

import java.util.ArrayList;

/**
 * mDailyMatchup, mIsPremiumUser and mSportPeriod are inherited from DailyMatchupBaseAdaper; every
 * method here casts mDailyMatchup to DailyMatchupBasketballJson, so the base must be constructed
 * with that type.
 */
public class DailyMatchupBasketballAdapter extends DailyMatchupBaseAdaper {
    private static Integer DynamicRowTag = 10012;

    /**
     * Chooses the rank colour thresholds in populateCommonElements: WNBA gets its own ranges and
     * every other value gets the default ranges.
     */
    private SportType mSport;
    /**
     * Used for inflation, resources and colour lookups; the player-row click casts it to Activity
     * to open the popup, so that click needs an Activity context.
     */
    private Context mContext;

    public DailyMatchupBasketballAdapter(Context context, DailyMatchupBasketballJson dailyMatchup, SportType sport) {
        super(context, dailyMatchup);

        mSport = SportType.Basketball;
        // The sport passed in is the value that is kept, so a WNBA caller gets the WNBA rank
        // thresholds.
        mSport = sport;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The three type numbers must match onCreateViewHolder, and createView asks for type 2
        // directly; without a matchup only position 0 exists (getItemCount returns 1), so that
        // single row is the empty notice.
        if (position == 0 && mDailyMatchup == null) {
            return 0; // empty
        } else  if (position == 0) {
            return 1; // header
        }

        return 2; // starter
    }

    @Override
    public int getItemCount() {
        // Example: with a starting list of 8, a non-premium user gets 3 + 1 = 4 rows and a premium
        // user gets 8 + 1 = 9; with no matchup or no list the count is 0 + 1, giving only the
        // empty row.
        int count = 0;
        if (mDailyMatchup != null) {
            DailyMatchupBasketballJson userMatchup = (DailyMatchupBasketballJson)mDailyMatchup;

            if (userMatchup.mStartingList != null) {
                count = userMatchup.mStartingList.size();
            }
        }

        if(mIsPremiumUser == false && count > 3) {
            count = 3;
        }

        count++;
        return count; // always add 1 for heading
    }

    /**
     * Adapter positions are offset by one for the header, so position 1 maps to list index 0; null
     * is returned for position 0 and whenever there is no matchup or list.
     */
    public BasketballOpponentMatchupStarterJson getObj(int position) {
        if(mDailyMatchup == null) {
            return null;
        } else if(position == 0) { // header
            return null;
        }

        DailyMatchupBasketballJson userMatchup = (DailyMatchupBasketballJson)mDailyMatchup;

        if(userMatchup != null) {
            if (userMatchup.mStartingList != null) {
                return userMatchup.mStartingList.get(position - 1);
            }
        }

        return null;
    }

    /**
     * Searches the full starting list by player id, ignoring the non-premium cap, and returns a
     * freshly bound player row, or null when there is no matchup, no list or no match;
     * clickedSalaryInfo must be non-null because its player id is read before any check.
     */
    @Override
    public View createView(SalaryInfo clickedSalaryInfo, ViewGroup viewToUse) {
        DailyMatchupBasketballJson userMatchup = (DailyMatchupBasketballJson)mDailyMatchup;
        int clickedPlayerId = clickedSalaryInfo.getPlayerId();

        if(userMatchup != null) {
            if (userMatchup.mStartingList != null) {
                for (int i = 0; i < userMatchup.mStartingList.size(); i++) {
                    BasketballOpponentMatchupStarterJson obj = userMatchup.mStartingList.get(i);

                    if (obj.PlayerId == clickedPlayerId) {
                        DailyMatchupBaseViewHolder viewHolder = onCreateViewHolder(viewToUse, 2);
                        // Passing i + 1 undoes the header offset that getObj applies, so the row
                        // is bound to list entry i.
                        this.onBindViewHolder(viewHolder, i + 1);
                        return viewHolder.itemView;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
            return new ViewHolderEmpty(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_dailybasketballheader, parent, false);
            final ViewHolderHeader viewHolder = new ViewHolderHeader(itemView);

            // Each header toggle follows the same order: write the filter field, let the matchup
            // rebuild via filtersUpdated, refresh the list, then restyle the header. The restyle
            // is needed because onBindViewHolder does nothing for header holders, so
            // notifyDataSetChanged alone leaves the old highlight.
            viewHolder.llAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DailyMatchupBasketballJson dailyMatchup = (DailyMatchupBasketballJson) mDailyMatchup;
                        // Mode 2 is "All"; updateHeader highlights llAll for it.
                        dailyMatchup.mShowingStartersMode = 2;

                        dailyMatchup.filtersUpdated();

                        notifyDataSetChanged();

                        updateHeader(viewHolder);
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            viewHolder.llStarters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DailyMatchupBasketballJson dailyMatchup = (DailyMatchupBasketballJson) mDailyMatchup;
                        // Mode 0 is "Starters"; updateHeader highlights llStarters for it.
                        dailyMatchup.mShowingStartersMode = 0;

                        dailyMatchup.filtersUpdated();

                        notifyDataSetChanged();

                        updateHeader(viewHolder);
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            viewHolder.llReserves.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DailyMatchupBasketballJson dailyMatchup = (DailyMatchupBasketballJson) mDailyMatchup;
                        // Mode 1 is "Reserves"; updateHeader treats every mode other than 0 and 2
                        // as reserves.
                        dailyMatchup.mShowingStartersMode = 1;

                        dailyMatchup.filtersUpdated();

                        notifyDataSetChanged();

                        updateHeader(viewHolder);
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });

            viewHolder.llFPPG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyMatchupBasketballJson dailyMatchup = (DailyMatchupBasketballJson) mDailyMatchup;
                    // The per-minute flag feeds opposingTeam.getRank and getFPPGString during
                    // binding, so switching it changes both the shown FP value and the rank
                    // colours of every row.
                    dailyMatchup.mShowingPerMinute = false;

                    dailyMatchup.filtersUpdated();

                    notifyDataSetChanged();

                    updateHeader(viewHolder);
                }
            });

            viewHolder.llFPPM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyMatchupBasketballJson dailyMatchup = (DailyMatchupBasketballJson) mDailyMatchup;
                    dailyMatchup.mShowingPerMinute = true;

                    dailyMatchup.filtersUpdated();

                    notifyDataSetChanged();

                    updateHeader(viewHolder);
                }
            });

            // Styles the header once at creation so it reflects the current mode before any click;
            // later restyling happens only in the toggle listeners.
            updateHeader(viewHolder);

            // The banner is inserted at child index 0 of the header's root, which is cast to
            // LinearLayout, so row_dailybasketballheader must keep a LinearLayout root for this to
            // work.
            if(mIsPremiumUser == false) {
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, parent, false);
                ((LinearLayout)itemView).addView(view1, 0);

                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                    }
                });
            }

            return viewHolder;
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_dailymatchupbasketball, parent, false);
            ViewHolderPlayer viewHolder = new ViewHolderPlayer(itemView);

            // The holder is read from the view tag that onBindViewHolder sets, so after recycling
            // the click always uses the starter currently bound to this view rather than the one
            // present at creation.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolderPlayer viewHolder = (ViewHolderPlayer) v.getTag();
                        // The salary entry is looked up by player id and the starter's game id in
                        // the selected period; when none matches, no popup is shown.
                        SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerAndGame(viewHolder.mPlayer.playerId, viewHolder.mStarter.GameId);

                        if(salaryInfo != null) {
                            LineStarDialogHelper.showPlayerPopupDialog((Activity) mContext, salaryInfo);
                        }
                    } catch (Exception ex) { ex.printStackTrace(); }
                }
            });


            return viewHolder;
        }

        return null;
    }

    /**
     * Example: 5 starters and 8 reserves give "5 Starters", "8 Reserves" and "13 Players". The
     * selected toggle gets the selected drawable and colour 3, the others the plain drawable and
     * colour 2. Any exception, such as a missing matchup, is reported and the header keeps its
     * previous styling.
     */
    private void updateHeader(ViewHolderHeader viewHolder) {
        try {
            DailyMatchupBasketballJson dailyMatchup = (DailyMatchupBasketballJson) mDailyMatchup;
            Resources res = mContext.getResources();

            int starterCount = dailyMatchup.starters != null ? dailyMatchup.starters.size() : 0;
            viewHolder.tvStartersBot.setText(String.format("%d Starters", starterCount));

            int reserveCount = dailyMatchup.reserves != null ? dailyMatchup.reserves.size() : 0;
            viewHolder.tvReservesBot.setText(String.format("%d Reserves", reserveCount));

            // The total is shown only when both lists exist; if either is null the "Players" label
            // reads 0 even if the other list has entries.
            reserveCount = dailyMatchup.reserves != null && dailyMatchup.starters  != null? dailyMatchup.reserves.size() + dailyMatchup.starters.size() : 0;
            viewHolder.tvAllBot.setText(String.format("%d Players", reserveCount));

            if (dailyMatchup.mShowingStartersMode == 0) {
                viewHolder.llStarters.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                viewHolder.llReserves.setBackgroundResource(R.drawable.gamefilterincluded);
                viewHolder.llAll.setBackgroundResource(R.drawable.gamefilterincluded);

                viewHolder.tvStartersTop.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                viewHolder.tvReservesTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                viewHolder.tvAllTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            } else if (dailyMatchup.mShowingStartersMode == 2) {
                viewHolder.llAll.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                viewHolder.llReserves.setBackgroundResource(R.drawable.gamefilterincluded);
                viewHolder.llStarters.setBackgroundResource(R.drawable.gamefilterincluded);

                viewHolder.tvAllTop.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                viewHolder.tvReservesTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                viewHolder.tvStartersTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            } else { // reserves
                viewHolder.llStarters.setBackgroundResource(R.drawable.gamefilterincluded);
                viewHolder.llReserves.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                viewHolder.llAll.setBackgroundResource(R.drawable.gamefilterincluded);

                viewHolder.tvStartersTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
                viewHolder.tvReservesTop.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                viewHolder.tvAllTop.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            }

            // The per-minute pair is styled independently of the starter mode, so two toggles are
            // highlighted at a time.
            if(dailyMatchup.mShowingPerMinute == true) {
                viewHolder.llFPPM.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                viewHolder.llFPPG.setBackgroundResource(R.drawable.gamefilterincluded);

                viewHolder.tvFPPM.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                viewHolder.tvFPPG.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            } else {
                viewHolder.llFPPG.setBackgroundResource(R.drawable.gamefilterincluded_selected);
                viewHolder.llFPPM.setBackgroundResource(R.drawable.gamefilterincluded);

                viewHolder.tvFPPG.setTextColor(res.getColor(UtilityHelper.getColor3ResourceId(mContext)));
                viewHolder.tvFPPM.setTextColor(res.getColor(UtilityHelper.getColor2ResourceId(mContext)));
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if(holder instanceof ViewHolderPlayer) {
                this.getObj(position);
                ViewHolderPlayer viewHolder = (ViewHolderPlayer)holder;
                DailyMatchupBasketballJson userMatchup = (DailyMatchupBasketballJson) mDailyMatchup;

                viewHolder.mStarter = getObj(position);

                viewHolder.mPlayer = userMatchup.players.get(viewHolder.mStarter.PlayerId);

                // The tag must be set before the user can click, since the row listener set in
                // onCreateViewHolder reads the holder back from it.
                viewHolder.itemView.setTag(viewHolder);

                populateCommonElements(viewHolder, userMatchup);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Fills one player row. It takes team data from the matchup's teams map and salary, projection
     * and game data from mSportPeriod when present. It then colours the rank badge by the opposing
     * team's rank and rebuilds up to five past-opponent slots. Exceptions are only printed, so a
     * failure part-way leaves the rest of the row unfilled.
     */
    private void populateCommonElements(ViewHolderPlayer viewHolder, DailyMatchupBasketballJson userMatchup) {
        try {
            BasketballOpponentMatchupTeamJson usersTeam = userMatchup.teams.get(viewHolder.mPlayer.teamId);
            BasketballOpponentMatchupTeamJson opposingTeam = userMatchup.teams.get(viewHolder.mPlayer.opposingTeamId);
            // The rank depends on the per-minute flag, and a rank of 0 is shown as "-" below.
            int opposingTeamRank = opposingTeam.getRank(viewHolder.mPlayer, userMatchup.mShowingPerMinute);
            Resources res = mContext.getResources();

            // salaryInfo stays null when there is no sport period or no salary entry for the
            // player; the salary text is then empty and the projection shows "0.0 proj".
            SalaryInfo salaryInfo = null;
            if(mSportPeriod != null) {
                salaryInfo = mSportPeriod.findSalaryInfoFromPlayerId(viewHolder.mPlayer.playerId);
            }

            // a player with a starting position is treated as a starter, otherwise as a reserve
            boolean isPlayerStarter = viewHolder.mPlayer.startingPosition != null && viewHolder.mPlayer.startingPosition.length() > 0;

            ViewHelper.populatePlayerImage(salaryInfo, viewHolder.imgViewPlayer, viewHolder.imgViewPlayerBackground);

            viewHolder.tvPlayerName.setText(viewHolder.mPlayer.name);

            String s = opposingTeam.Abbreviation;

            // Example: opposing team "ABC" and starting position "PG" give the two-line label
            // "ABC\nvs PG"; reserves use reservePosition instead.
            if (isPlayerStarter) {
                s = s + String.format("\nvs %s", viewHolder.mPlayer.startingPosition);
                viewHolder.tvPlayerPosition.setText(viewHolder.mPlayer.startingPosition);
            } else {
                viewHolder.tvPlayerPosition.setText(viewHolder.mPlayer.reservePosition);
                s = s + String.format("\nvs %s", viewHolder.mPlayer.reservePosition);
            }

            viewHolder.tvOpponentNameLeft.setText(s);

            String team;
            // The prefix is "vs " unless the sport period says the sport has no teams or the
            // salary entry's home team id equals its opposing team id; for example home id 7 with
            // opposing id 7 gives "@ ABC".
            boolean showAsHomeGame = (mSportPeriod == null || mSportPeriod.getSportDescription().getHasTeams()) && (salaryInfo == null || salaryInfo.getHomeTeamId() != salaryInfo.getOpposingTeamId());

            team = showAsHomeGame ? "vs " : "@ ";

            if(opposingTeam.Abbreviation != null) {
                team += opposingTeam.Abbreviation;
            }

            viewHolder.tvOpponentName.setText("" + team);

            // A rank of 0 is shown as "-"; any other rank is formatted by
            // numberToReadableNumberString2.
            viewHolder.tvOpponentRank.setText(opposingTeamRank != 0 ? AppHelper.numberToReadableNumberString2(opposingTeamRank) : "-");

            viewHolder.tvOpponentPos.setText(String.format("vs. %s", isPlayerStarter ? viewHolder.mPlayer.startingPosition : viewHolder.mPlayer.reservePosition));

            String salaryString = "";

            if(salaryInfo != null) {
                salaryString = String.format("$%d", salaryInfo.getSalary());
            }

            double projection = 0;

            if(salaryInfo != null) {
                projection = salaryInfo.getRawProjected();
            }

            String projectionString = String.format("%.1f proj", projection);

            // Example line: "ABC • $7200 • 35.4 proj", with the salary part empty and projection
            // 0.0 when no salary entry was found.
            viewHolder.tvAvgFP.setText(usersTeam.Abbreviation + " \u2022 " + salaryString + " \u2022 " + projectionString);

            viewHolder.tvOppFPPG.setText(opposingTeam.getFPPGString(viewHolder.mPlayer, userMatchup.mShowingPerMinute));

            ViewHelper.populatePlayerImage(salaryInfo, viewHolder.imgViewPlayer, viewHolder.imgViewPlayerBackground);

            GameInfo gameInfo = null;
            if(salaryInfo != null) {
                gameInfo = salaryInfo.getGameInfo();
            }
            // A team id of 0 is passed when there is no player.
            ViewHelper.populateTeamImage(mSportPeriod, viewHolder.mPlayer != null ? viewHolder.mPlayer.teamId : 0, viewHolder.ivTeamImg, viewHolder.vTeamImgBackground);
            ViewHelper.populateTeamImagePrimary(mSportPeriod, viewHolder.mPlayer != null ? viewHolder.mPlayer.opposingTeamId : 0, viewHolder.ivOpponentRight, null);

            // These defaults stay for ranks outside every coloured range. rankTextRGB ends up
            // either a helper-returned id or a direct R.color id, and both are resolved the same
            // way through res.getColor.
            int rankRGB = UtilityHelper.getColor8ResourceId(mContext);
            int rankTextRGB = UtilityHelper.getColor1ResourceId(mContext);

            // WNBA ranks: 0 to 3 dark red, 4 to 5 light red, 6 default, 7 to 8 light green, 9 and
            // above dark green.
            if (mSport == SportType.WNBA) {
                if (opposingTeamRank <= 3) {
                    rankRGB = UtilityHelper.getColorDarkRedResourceId(mContext);
                    rankTextRGB = R.color.fscLineStar_white;
                } else if (opposingTeamRank <= 5) {
                    rankRGB = UtilityHelper.getColorLightRedResourceId(mContext);
                    rankTextRGB = R.color.fscLineStar_white;
                } else if (opposingTeamRank >= 9) {
                    rankRGB =  UtilityHelper.getColorDarkGreenResourceId(mContext);
                    rankTextRGB = R.color.fscLineStar_black;
                } else if (opposingTeamRank >= 7) {
                    rankRGB =  UtilityHelper.getColorLightGreenResourceId(mContext);
                    rankTextRGB = R.color.fscLineStar_black;
                }
            } else {
                // Other sports: below 6 dark red, 6 to 18 default, 19 to 24 light green, above 24
                // dark green; a rank of 0 also lands in dark red.
                if (opposingTeamRank < 6) {
                    rankRGB = UtilityHelper.getColorDarkRedResourceId(mContext);
                    rankTextRGB = R.color.fscLineStar_white;
                } else if (opposingTeamRank < 6) {
                    rankRGB = UtilityHelper.getColorLightRedResourceId(mContext);
                    rankTextRGB = R.color.fscLineStar_white;
                } else if (opposingTeamRank > 24) {
                    rankRGB =  UtilityHelper.getColorDarkGreenResourceId(mContext);
                    rankTextRGB = R.color.fscLineStar_black;
                } else if (opposingTeamRank > 18) {
                    rankRGB =  UtilityHelper.getColorLightGreenResourceId(mContext);
                    rankTextRGB = R.color.fscLineStar_black;
                }
            }

            UtilityHelper.ApplyBackgroundColorFilter(mContext, rankRGB, viewHolder.llRankPos);
            viewHolder.tvOpponentRank.setTextColor(res.getColor(rankTextRGB));
            viewHolder.tvOpponentPos.setTextColor(res.getColor(rankTextRGB));

            // Example: "Last 5 PG's vs ABC", using the same starting or reserve position chosen
            // above.
            viewHolder.tvLast5.setText( String.format("Last 5 %s's vs %s", isPlayerStarter ? viewHolder.mPlayer.startingPosition : viewHolder.mPlayer.reservePosition, opposingTeam.Abbreviation));

            // Holders are recycled, so every slot is hidden and its extra stat views removed
            // before refilling. The loop length comes from tvPrevOpponents, and the other per-slot
            // arrays must be at least as long.
            for(int i = 0; i < viewHolder.tvPrevOpponents.length; i++) {
                viewHolder.llPrevOpponents[i].setVisibility(View.GONE);
                viewHolder.llPrevOpponentExtras[i].removeAllViews();
            }

            int index = 0;
            // Only the first five entries are shown. index advances only after an entry succeeds,
            // so an entry that throws leaves its slot for the next one.
            ArrayList<BasketballOpponentMatchupPastOpponentJson> pastOpponentsList = userMatchup.getLastOpponents(viewHolder.mStarter);

            for (BasketballOpponentMatchupPastOpponentJson pastOpponent : pastOpponentsList) {
                if(index >= 5)
                    break;

                try {
                    BasketballOpponentMatchupPlayerJson playerPrevOpponent = userMatchup.getPlayer(pastOpponent.PlayerId);
                    BasketballOpponentMatchupTeamJson teamPrevOpponentPTS = userMatchup.teams.get(pastOpponent.TeamId);
                    BasketballOpponentMatchupPeriodJson periodPrevOpponent = userMatchup.getPeriod(pastOpponent);

                    int textColor = UtilityHelper.getColor1ResourceId(mContext);
                    int backgroundColor = UtilityHelper.getColor8ResourceId(mContext);

                    // Alert values 0, 1, 3 and 4 map to dark red, light red, light green and dark
                    // green; any other value, such as 2, keeps the default colours.
                    if (pastOpponent.Alert== 0) {
                        backgroundColor = UtilityHelper.getColorDarkRedResourceId(mContext);
                        textColor = R.color.fscLineStar_white;
                    } else if (pastOpponent.Alert == 1) {
                        backgroundColor = UtilityHelper.getColorLightRedResourceId(mContext);
                        textColor = R.color.fscLineStar_white;
                    } else if (pastOpponent.Alert == 3) {
                        backgroundColor = UtilityHelper.getColorLightGreenResourceId(mContext);
                        textColor = R.color.fscLineStar_black;
                    } else if (pastOpponent.Alert == 4) {
                        backgroundColor = UtilityHelper.getColorDarkGreenResourceId(mContext);
                        textColor = R.color.fscLineStar_black;
                    }

                    // see if up or down arrow
                    if (pastOpponent.FP >= pastOpponent.FPAvg * 1.25) {
                        // Example: with FPAvg 20, an FP of 25 or more picks the up arrow and an FP
                        // of 15 or less the down arrow.
                        viewHolder.ivArrows[index].setImageResource(R.drawable.arrow_up);
                    } else if (pastOpponent.FP <= pastOpponent.FPAvg * 0.75) {
                        viewHolder.ivArrows[index].setImageResource(R.drawable.arrow_down);
                    } else {
                        viewHolder.ivArrows[index].setImageResource(0);
                        viewHolder.ivArrows[index].setVisibility(View.GONE);
                    }

                    viewHolder.ivArrows[index].setVisibility(View.VISIBLE);

                    UtilityHelper.ApplyBackgroundColorFilter(mContext, backgroundColor, viewHolder.llFPBackground[index]);
                    if(viewHolder.ivArrows[index] != null) {
                        UtilityHelper.ApplyColorFilter(mContext, textColor, viewHolder.ivArrows[index]);
                    }
                    viewHolder.tvPrevOpponentsFP[index].setTextColor(res.getColor(textColor));

                    // Starter rows name the past opposing player; reserve rows name the past team
                    // as "ABC Reserves"; "??" appears when the lookup fails.
                    if (isPlayerStarter) {
                        viewHolder.tvPrevOpponents[index].setText(playerPrevOpponent != null ? playerPrevOpponent.name : "??");
                    } else {
                        viewHolder.tvPrevOpponents[index].setText(teamPrevOpponentPTS != null ? String.format("%s Reserves", teamPrevOpponentPTS.Abbreviation) : "??");
                    }

                    // FP and average use two decimals, for example "31.25" and "24.00 avg".
                    viewHolder.tvPrevOpponentsFP[index].setText(String.format("%.2f", pastOpponent.FP));
                    viewHolder.tvPrevOpponentsFPAvg[index].setText(String.format("%.2f avg", pastOpponent.FPAvg, pastOpponent.TimePlayed));

                    String secondLine = "";
                    secondLine = periodPrevOpponent != null ? periodPrevOpponent.Name : "?";

                    // Example second line: "ABC • " followed by the period name, with "?" standing
                    // in for a missing period.
                    String source = (teamPrevOpponentPTS != null ? teamPrevOpponentPTS.Abbreviation : null);

                    if(source == null) { // fall back on the player's team from the game
                        // "?" is used when the player or game is unknown, or when the player's
                        // team is neither team in this game.
                        if(playerPrevOpponent == null || gameInfo == null || (playerPrevOpponent.teamId != gameInfo.getAwayTeamId() && playerPrevOpponent.teamId != gameInfo.getHomeTeamId())) {
                            source = "?";
                        } else {
                            source = playerPrevOpponent.teamId == gameInfo.getAwayTeamId() ? gameInfo.getAwayTeam() : gameInfo.getHomeTeam();
                        }
                    }

                    secondLine =  source + " \u2022 " + secondLine;


                    viewHolder.tvPeriodName[index].setText(secondLine);
                    viewHolder.llPrevOpponents[index].setVisibility(View.VISIBLE);

                    // A team id of 0 is passed to the image helper when the past team is not in
                    // the teams map.
                    int teamId = teamPrevOpponentPTS != null ? teamPrevOpponentPTS.TeamId : 0;

                    ViewHelper.populateTeamImagePrimary(mSportPeriod, teamId, viewHolder.ivOpponents[index], null);

                    // add the stat breakdown when expanded
                    if(viewHolder.mStarter.mExpanded == true) {
                        // The stat line is rebuilt on each bind into a container cleared above, so
                        // repeated binds never stack lines. Rebounds are summed: 3 defensive + 5
                        // offensive show as "8 REB".
                        TextView tv = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tv.setLayoutParams(layoutParams);

                        tv.setText(String.format("%d/%d FG | %d/%d 3PT | %d AST | %d REB | %d STL | %d BLK",
                                pastOpponent.FieldGoalsMade, pastOpponent.FieldGoalsAttempted, pastOpponent.ThreePointShotsMade, pastOpponent.ThreePointShotsAttempted,
                                pastOpponent.Assists, pastOpponent.DefensiveRebounds + pastOpponent.OffensiveRebounds, pastOpponent.Steals, pastOpponent.Blocks));
                        tv.setTextColor(res.getColor(R.color.fscLineStar_SlateBlue));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        tv.setGravity(Gravity.LEFT);
                        viewHolder.llPrevOpponentExtras[index].addView(tv);
                    }

                    // Moves to the next slot only after the slot was fully filled.
                    index++;
                } catch (Exception ex) {
                    // A failing entry is printed and skipped; the loop goes on with the remaining
                    // past opponents.
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds the header toggles and labels: the ll fields receive the click listeners, the Top
     * labels are recoloured by updateHeader and the Bot labels carry the counts.
     */
    public class ViewHolderHeader extends DailyMatchupBaseViewHolder {
        LinearLayout llStarters;
        LinearLayout llReserves;
        LinearLayout llFPPG;
        LinearLayout llFPPM;
        LinearLayout llAll;

        TextView tvStartersTop;
        TextView tvReservesTop;
        TextView tvFPPG;
        TextView tvFPPM;
        TextView tvAllTop;

        TextView tvStartersBot;
        TextView tvReservesBot;
        TextView tvAllBot;

        public ViewHolderHeader(View view) {
            super(view);
            llStarters = view.findViewById(R.id.llStarters);
            tvStartersTop = view.findViewById(R.id.tvStartersTop);
            tvStartersBot = view.findViewById(R.id.tvStartersBot);

            llReserves = view.findViewById(R.id.llReserves);
            tvReservesTop = view.findViewById(R.id.tvReservesTop);
            tvReservesBot = view.findViewById(R.id.tvReservesBot);

            llFPPG = view.findViewById(R.id.llFPPG);
            tvFPPG = view.findViewById(R.id.tvFPPG);
            llFPPM = view.findViewById(R.id.llFPPM);
            tvFPPM = view.findViewById(R.id.tvFPPM);

            llAll = view.findViewById(R.id.llAll);
            tvAllTop = view.findViewById(R.id.tvAllTop);
            tvAllBot = view.findViewById(R.id.tvAllBot);
        }
    }

    /**
     * Shows a fixed message whenever the adapter has no matchup to display.
     */
    public class ViewHolderEmpty extends DailyMatchupBaseViewHolder {
        TextView tvEmptyText;

        public ViewHolderEmpty(View view) {
            super(view);
            tvEmptyText =  view.findViewById(R.id.tvEmptyText);

            tvEmptyText.setText("There is no Daily Matchup information available for this period yet, please try again shortly.");
        }
    }

    /**
     * mStarter and mPlayer are set on every bind and read back by the row click listener; the view
     * arrays used in populateCommonElements come from DailyMatchupBaseViewHolder.
     */
    public class ViewHolderPlayer extends DailyMatchupBaseViewHolder {
        BasketballOpponentMatchupStarterJson mStarter;
        BasketballOpponentMatchupPlayerJson mPlayer;

        public ViewHolderPlayer(View view) {
            super(view);

        }
    }
}
