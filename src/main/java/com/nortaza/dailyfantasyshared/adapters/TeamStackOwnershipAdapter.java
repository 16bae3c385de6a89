/*
 * Drives a RecyclerView of team stacks, one row per TeamStackInfoEntity, where each team can be
 * included or excluded and given primary and secondary exposure percents. setGameList must run
 * first: it stores the period, slate and salary list, builds per-sport stat categories into
 * mStatDict, colors every stat by how it ranks across teams, and sorts the rows. Row buttons and
 * the bulk setters change the shared entity objects in place, then call sendPercentCallback. That
 * method recomputes the totals, mirrors exclusions into the StackFinder when not in
 * stack-view-only mode, and notifies the TeamStackPercentCallback. Tapping a stat inside a row
 * re-sorts the whole list by that stat through beginSort.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Rows are bound from the same entity objects the caller passes in, so every exposure or include
 * change made here is visible to whoever else holds that list.
 */
public class TeamStackOwnershipAdapter extends RecyclerView.Adapter<TeamStackOwnershipAdapter.ViewHolder> {

    /**
     * Filled from the list given to setGameList, with the list itself used as the lock while it is
     * replaced.
     */
    private List<GameInfo> mGameList = new ArrayList<>();
    /**
     * Row order is this list's order, and beginSort reorders it in place. Positions handed to
     * notifyItemChanged come from indexOf on this list, so any reorder must be followed by a full
     * notifyDataSetChanged, as beginSort does.
     */
    private List<TeamStackInfoEntity> mOwnershipList = new ArrayList<>();
    private Activity mActivity;
    private SportPeriod mPeriod;
    private TeamStackPercentCallback mCallback = null;
    private SlateJson mSlate;
    private List<SalaryInfo> mSalaryList;
    /**
     * Receives team exclusions, either through sendPercentCallback or directly from the row click
     * handlers in stack-view-only mode. Handlers in that mode also call getStacks(true) on it.
     */
    private StackFinder mStackFinder = null;
    /**
     * When true, rows show the expanded content instead of the one-line collapsed summary, unless
     * mSFViewOnly forces the expanded layout anyway.
     */
    public boolean mExpanded = true;

    /**
     * Picks the row layout and the click behavior. When true, rows toggle StackFinder exclusions
     * themselves and the seeker controls are hidden. When false, sendPercentCallback keeps the
     * StackFinder in step instead.
     */
    private boolean mSFViewOnly = false;

    /**
     * Sums over included teams only, recomputed by sendPercentCallback. Excluded teams never add
     * to them, even when their stored percent is non-zero.
     */
    private int mTotalPrimaryPctAllocated = 0;
    private int mSecondaryPctAllocated = 0;
    /**
     * Maps a team id to that team's ordered stat categories. It is written one team at a time and
     * never cleared here, so entries from earlier setGameList calls stay and also take part in
     * coloring and in choosing the sort direction.
     */
    private HashMap<Integer, List<CategoryStatViewAdapter.StatCategoryContainer>> mStatDict = new HashMap<>();

    private int mIncludedTeams = 0;

    /**
     * Current sort key: a category id plus an element index within that category. -1 means nothing
     * is selected yet. mSelectedStatPosition is the stat's position in the inner list, used to
     * scroll each row to it.
     */
    private int mSelectedCategoryId = -1;
    private int mSelectedElementIndex = -1;
    private int mSelectedStatPosition = -1;
    /**
     * When true, the list comparator sorts ascending by the selected stat value. Repeating the
     * same selection flips it.
     */
    private boolean mSortDirDesc = true;

    public TeamStackOwnershipAdapter(Activity activity, final StackFinder stackFinder, boolean stackViewOnly, boolean expanded) {
        mActivity = activity;
        mStackFinder = stackFinder;
        mExpanded = expanded;
        mSFViewOnly = stackViewOnly;
    }

    public void setCallback(TeamStackPercentCallback callback) {
        mCallback = callback;
    }

    public void toggleExpand() {
        expandCollapseAll(!mExpanded);
    }

    public boolean isContentExpanded() {
        return mExpanded;
    }
    /**
     * Rebinds every row only when the state actually changes, and returns the resulting state so
     * callers can update a toggle control.
     */
    public boolean expandCollapseAll(boolean expanded) {
        if (mExpanded != expanded) {
            mExpanded = expanded;
            notifyDataSetChanged();
        }
        return mExpanded;
    }

    private void triggerOnIncludedChanged() {
        if (mCallback != null) {
            mCallback.onIncludedChanged();
        }
    }
    /**
     * Acts as a single switch. If every team is excluded (or the list is empty), all are included;
     * if even one team is included, all are excluded.
     */
    public void toggleAllInclude() {
        if (getAllTeamsExcluded()) {
            toggleAll(true);
        } else {
            toggleAll(false);
        }
    }
    /**
     * Including resets each team to 50/50 primary/secondary, and excluding zeroes both. Any custom
     * percents are therefore lost on either path.
     */
    public void toggleAll(boolean isToggledOn) {
        for (TeamStackInfoEntity i : mOwnershipList) {
            i.Excluded = !isToggledOn;
            if (i.Excluded == true) {
                i.OwnershipPercentPrimary = 0;
                i.OwnershipPercentSecondary = 0;
            }else{
                i.OwnershipPercentPrimary = 50;
                i.OwnershipPercentSecondary = 50;
            }
        }

        notifyDataSetChanged();
        sendPercentCallback();
        triggerOnIncludedChanged();
    }

    public int getSecondaryPctAllocated() {
        return mSecondaryPctAllocated;
    }
    public int getPrimaryAllocated() {
        return mTotalPrimaryPctAllocated;
    }
    public int getIncludedTeams() {
        return mIncludedTeams;
    }

    /**
     * Walks all teams once. It sums the primary and secondary percents of included teams, counts
     * them, and pushes each team's state to the StackFinder when not view-only. Example: teams at
     * 50/50, 100/25 and one excluded give primary 150, secondary 75 and 2 included. Every mutation
     * path ends here so the getters and the listener see fresh totals.
     */
    private void   sendPercentCallback() {
        int primaryPct = 0;
        int secondaryPct = 0;
        int includedCtr = 0;
        for (TeamStackInfoEntity i : mOwnershipList) {
            if (!i.Excluded) {
                primaryPct += i.OwnershipPercentPrimary;
                secondaryPct += i.OwnershipPercentSecondary;
                includedCtr++;

                if (!mSFViewOnly)
                    mStackFinder.removeExcludedTeam(i.TeamId);
            } else {
                if (!mSFViewOnly)
                    mStackFinder.addExcludedTeam(i.TeamId);
            }
        }

        mTotalPrimaryPctAllocated = primaryPct;
        mSecondaryPctAllocated = secondaryPct;
        mIncludedTeams = includedCtr;

        if (mCallback != null) {
            mCallback.onTotalPercentChanged();
        }
    }

    /**
     * Clamps to 0..100 and writes only included teams, leaving excluded teams at whatever
     * secondary they had.
     */
    public void setSecondaryAll(int newVal) {
        if (newVal > 100) newVal = 100;
        if (newVal < 0) newVal = 0;
        for (TeamStackInfoEntity i : mOwnershipList) {
            if (i.Excluded) continue;
            i.OwnershipPercentSecondary = newVal;
        }

        notifyDataSetChanged();
        sendPercentCallback();
    }
    /**
     * Clamps to 0..100, then writes every team, tying the include flag to the value. Any positive
     * value includes all teams, and 0 excludes all of them. The single '&' still evaluates both
     * operands, which gives the same result here.
     */
    public void setPrimaryAll(int newVal) {
        if (newVal > 100) newVal = 100;
        if (newVal < 0) newVal = 0;
        for (TeamStackInfoEntity i : mOwnershipList) {
            if (newVal > 0 && i.Excluded) {
                i.Excluded = false;
            } else if (newVal==0&!i.Excluded) {
                i.Excluded = true;
            }
            i.OwnershipPercentPrimary = newVal;
        }

        notifyDataSetChanged();
        sendPercentCallback();
    }

    /**
     * Sums the primary percents of included teams but divides by the full list size, excluded
     * teams included. Example: 50, 100 and one excluded team give 150 / 3 = 50. The float result
     * is truncated by the int cast.
     */
    public int getPrimaryAvg() {
        float totalExposureAvg = 0;
        for (TeamStackInfoEntity i : mOwnershipList) {
            if (!i.Excluded)
                totalExposureAvg += i.OwnershipPercentPrimary;

        }
        if (mOwnershipList.size() > 0) totalExposureAvg /= mOwnershipList.size();
        return (int)totalExposureAvg;
    }

    /**
     * Returns the shared primary percent, such as "50%", only when every team, excluded ones
     * included, has the same value; otherwise it returns "-". An empty list yields "0%".
     */
    public String getExposureString() {
        int commonExposure = 0;
        if (!mOwnershipList.isEmpty()) {
            commonExposure = mOwnershipList.get(0).OwnershipPercentPrimary;
        }
        for (TeamStackInfoEntity tsi : mOwnershipList) {
            if (commonExposure != tsi.OwnershipPercentPrimary) {
                return "-";
            }
        }

        return String.format("%d%%", commonExposure);
    }

    /**
     * Dispatches on the period's sport to build the team's stat categories and rank fields. Sports
     * not listed add nothing to mStatDict for the team. Exceptions are reported instead of thrown,
     * so one bad team does not stop setGameList.
     */
    private void ProcessTeamForSportSpecific(TeamStackInfoEntity tsi) {
        try {
            switch (mPeriod.getSport()) {
                case Football:
                case CollegeFootball:
                case CanadianFootball:
                    ProccessFootball(tsi);
                    break;
                case Baseball:
                    ProccessBaseball(tsi);
                    break;
                case Hockey:
                    ProccessHockey(tsi);
                    break;
                case Basketball:
                case CollegeBasketball:
                    ProccessBasketball(tsi);
                    break;
                case WNBA:
                    ProccessWNBA(tsi);
                    break;
                case CounterStrikeGo:
                case LeagueOfLegends:
                    ProccessLeagueOfLegends(tsi);
                    break;
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds one "Game Factors" category, for both esports types. The empty WNbaRank is created
     * only so the entity has a non-null rank object; the bind step reads it only for WNBA. The
     * list is stored even if a step throws, so a partial category list can appear.
     */
    private void ProccessLeagueOfLegends(TeamStackInfoEntity tsi) {
        List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
        try {
            tsi.mWnbaranks = new TeamStackInfoEntity.WNbaRank();

            CategoryStatViewAdapter.StatCategoryContainer c = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);

            GameInfoJson gameInfo = tsi.Game.getGameJson();
            // The money line is truncated to an int before being turned into a win chance. The
            // chance is multiplied by 100 and truncated again for display, so 0.625 becomes "62%
            // win".
            double vegasOdds = (int) (gameInfo != null ? gameInfo.getVegasMoneyLineOdds(tsi.TeamId) : 0);
            vegasOdds = MathHelper.GetWinChancePctFromVegasMoneyLine((int) vegasOdds) * 100;
            c.createStatEle("Win %", String.format("%d%% win", (int)vegasOdds));
            vegasOdds = gameInfo != null ? gameInfo.getTeamOdds(tsi.TeamId) : 0;
            c.createStatEle("Vegas Odds", String.format("%.1f",vegasOdds),true);

            statCategories.add(c);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        mStatDict.put(tsi.TeamId, statCategories);
    }
    /**
     * Builds three categories: game factors, the opponent defense over the last 20 games, and the
     * opponent's rank against starting guards, forwards and centers. Ranks are also copied into
     * mWnbaranks for the colored subtitle. The category list is stored even if a step throws part
     * way.
     */
    private void ProccessWNBA(TeamStackInfoEntity tsi) {
        List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
        try {

            //first category: game stats
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);

            tsi.mWnbaranks = new TeamStackInfoEntity.WNbaRank(); //this is used for colorizing the subtitle

            CategoryStatViewAdapter.StatCategoryContainer c = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);
            c.createStatEle("Imp Pts", String.format("%.1f", impliedScore));

            double overUnder = tsi.Game.getGameJson().getVegasOverUnder();
            c.createStatEle("Over/Under", String.format("%.1f", overUnder));

            statCategories.add(c);

            //ranks of the opposing defense, taken from the team's starters:
            //defOverall column 7, defVsStartingC/F/G column 6
            Iterator<SalaryInfo> it = mPeriod.getSalaryListForSlate(mSlate, false).iterator();
            PlayerMatchupItemJson pmiDefOverall = null;
            PlayerMatchupItemJson pmiCenter = null;
            PlayerMatchupItemJson pmiForward = null;
            PlayerMatchupItemJson pmiGuard = null;
            // Only this team's starters are used. For each matchup table, the first starter that
            // yields a non-null item fixes it, and later starters cannot replace it. If no starter
            // matches, that item stays null and its stats show "-".
            while (it.hasNext()) {
                SalaryInfo si = it.next();
                if (si.getPlayerTeamId() == tsi.TeamId) {
                    if (si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                        if (pmiDefOverall == null) {
                            pmiDefOverall = mPeriod.findMatchupDataItemForPlayer("defOverall", si);
                            if (pmiDefOverall != null) {
                                tsi.mWnbaranks.DefenseRank = (int) pmiDefOverall.getValue(7);
                            }
                        }
                        if (pmiCenter == null) {
                            pmiCenter = mPeriod.findMatchupDataItemForPlayer("defVsStartingC", si);
                            if (pmiCenter != null) {
                                tsi.mWnbaranks.CRank = (int) pmiCenter.getValue(6);
                            }
                        }
                        if (pmiForward == null) {
                            pmiForward = mPeriod.findMatchupDataItemForPlayer("defVsStartingF", si);
                            if (pmiForward != null) {
                                tsi.mWnbaranks.FRank = (int) pmiForward.getValue(6);
                            }
                        }
                        if (pmiGuard == null) {
                            pmiGuard = mPeriod.findMatchupDataItemForPlayer("defVsStartingG", si);
                            if (pmiGuard != null) {
                                tsi.mWnbaranks.GRank = (int) pmiGuard.getValue(6);
                            }
                        }
                    }
                }
            }

            // Builds category titles; when no opponent name is found, the word "Opponent" is used
            // instead.
            String teamAbbrev = mPeriod.getOpposingTeamName(tsi.TeamId, tsi.GameId);

            c = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s DEF L20", teamAbbrev!=null ? teamAbbrev : "Opponent"), 1);
            c.createStatEle("PTS/G", getStatValueString(pmiDefOverall, 0));
            c.createStatEle("REB/G", getStatValueString(pmiDefOverall, 1));
            c.createStatEle("AST/G", getStatValueString(pmiDefOverall, 2));
            c.createStatEle("Pace", getStatValueString(pmiDefOverall, 5));
            c.createStatEle("Rank", getStatValueString(pmiDefOverall, 7));
            c.createStatEle("FPPG", getStatValueString(pmiDefOverall, 8));

            statCategories.add(c);
            c = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s Pos Rank vs Starters L20", teamAbbrev==null ? "Opponent" : teamAbbrev), 2);
            c.createStatEle("Rank vs G",getStatValueString(pmiGuard, 6));
            c.createStatEle("Rank vs F",getStatValueString(pmiForward, 6));
            c.createStatEle("Rank vs C",getStatValueString(pmiCenter, 6));

            statCategories.add(c);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        mStatDict.put(tsi.TeamId, statCategories);
    }

    /**
     * Same flow as the WNBA version but with five starting positions (PG, SG, SF, PF, C) and ranks
     * stored in mNbaRanks. This runs for both Basketball and CollegeBasketball, though only
     * Basketball shows the rank subtitle when bound.
     */
    private void ProccessBasketball(TeamStackInfoEntity tsi) {
        List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
        try {
            //first category: game stats
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);

            tsi.mNbaRanks = new TeamStackInfoEntity.NbaRank(); //this is used for colorizing the subtitle

            CategoryStatViewAdapter.StatCategoryContainer c = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);
            c.createStatEle("Imp Pts", String.format("%.1f", impliedScore));

            double overUnder = tsi.Game.getGameJson().getVegasOverUnder();
            c.createStatEle("Over/Under", String.format("%.1f", overUnder));

            statCategories.add(c);

            //ranks of the opposing defense, taken from the team's starters:
            //defOverall column 7, defVsStartingC/PG/PF/SG/SF column 6
            Iterator<SalaryInfo> it = mPeriod.getSalaryListForSlate(mSlate, false).iterator();
            PlayerMatchupItemJson pmiDefOverall = null;
            PlayerMatchupItemJson pmiCenter = null;
            PlayerMatchupItemJson pmiPG = null;
            PlayerMatchupItemJson pmiPF = null;
            PlayerMatchupItemJson pmiSG = null;
            PlayerMatchupItemJson pmiSF = null;
            while (it.hasNext()) {
                SalaryInfo si = it.next();
                if (si.getPlayerTeamId() == tsi.TeamId) {
                    if (si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                        if (pmiDefOverall == null) {
                            pmiDefOverall = mPeriod.findMatchupDataItemForPlayer("defOverall", si);
                            if (pmiDefOverall != null) {
                                tsi.mNbaRanks.DefenseRank = (int) pmiDefOverall.getValue(7);
                            }
                        }
                        if (pmiCenter == null) {
                            pmiCenter = mPeriod.findMatchupDataItemForPlayer("defVsStartingC", si);
                            if (pmiCenter != null) {
                                tsi.mNbaRanks.CRank = (int) pmiCenter.getValue(6);
                            }
                        }
                        if (pmiPG == null) {
                            pmiPG = mPeriod.findMatchupDataItemForPlayer("defVsStartingPG", si);
                            if (pmiPG != null) {
                                tsi.mNbaRanks.PGRank = (int) pmiPG.getValue(6);
                            }
                        }
                        if (pmiPF == null) {
                            pmiPF = mPeriod.findMatchupDataItemForPlayer("defVsStartingPF", si);
                            if (pmiPF != null) {
                                tsi.mNbaRanks.PFRank = (int) pmiPF.getValue(6);
                            }
                        }
                        if (pmiSG == null) {
                            pmiSG = mPeriod.findMatchupDataItemForPlayer("defVsStartingSG", si);
                            if (pmiSG != null) {
                                tsi.mNbaRanks.SGRank = (int) pmiSG.getValue(6);
                            }
                        }
                        if (pmiSF == null) {
                            pmiSF = mPeriod.findMatchupDataItemForPlayer("defVsStartingSF", si);
                            if (pmiSF != null) {
                                tsi.mNbaRanks.SFRank = (int) pmiSF.getValue(6);
                            }
                        }
                    }
                }
            }

            String teamAbbrev = mPeriod.getOpposingTeamName(tsi.TeamId, tsi.GameId);

            c = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s DEF L20", teamAbbrev!=null ? teamAbbrev : "Opponent"), 1);
            c.createStatEle("PTS/G", getStatValueString(pmiDefOverall, 0));
            c.createStatEle("REB/G", getStatValueString(pmiDefOverall, 1));
            c.createStatEle("AST/G", getStatValueString(pmiDefOverall, 2));
            c.createStatEle("Pace", getStatValueString(pmiDefOverall, 5));
            c.createStatEle("Rank", getStatValueString(pmiDefOverall, 7));
            c.createStatEle("FPPG", getStatValueString(pmiDefOverall, 8));

            statCategories.add(c);

            c = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s Rank vs. Starting Pos L20", teamAbbrev==null ? "Opponent" : teamAbbrev), 2);
            c.createStatEle("Rank vs PG",getStatValueString(pmiPG, 6));
            c.createStatEle("Rank vs SG",getStatValueString(pmiSG, 6));
            c.createStatEle("Rank vs SF",getStatValueString(pmiSF, 6));
            c.createStatEle("Rank vs PF",getStatValueString(pmiPF, 6));
            c.createStatEle("Rank vs C",getStatValueString(pmiCenter, 6));

            statCategories.add(c);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        mStatDict.put(tsi.TeamId, statCategories);
    }
    /**
     * Always adds the game factors category. The goalie and team last-5 categories, plus two extra
     * game-factor stats, are added only when the opposing starting goalie is found. The goalie is
     * also kept on the entity for the row's opponent text.
     */
    private void ProccessHockey(TeamStackInfoEntity tsi) {
        List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
        try {
            double impliedGoals = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);

            //first category: game stats
            CategoryStatViewAdapter.StatCategoryContainer c = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);
            c.createStatEle("Imp Goals", String.format("%.1f", impliedGoals));
            double overUnder = tsi.Game.getGameJson().getVegasOverUnder();
            c.createStatEle("Over/Under", String.format("%.1f", overUnder));

            statCategories.add(c);
            // Looks up the goalie of the opposing team in this game, not of this team, so its
            // "allowed" stats describe what this team will face.
            tsi.mOppGoalie = mPeriod.findStartingGoalie(tsi.Game.getOpposingTeam(tsi.TeamId), tsi.Game.getGameId());
            if (tsi.mOppGoalie != null) {
                PlayerMatchupItemJson pmiGoalieLast5 = mPeriod.findMatchupDataItemForPlayer("goalieLast5", tsi.mOppGoalie);
                PlayerMatchupItemJson pmiTeamLast5 = mPeriod.findMatchupDataItemForPlayer("goalieOppTeam5",  tsi.mOppGoalie);

                String title = String.format("%s Last 5 Games", tsi.mOppGoalie.getName());
                CategoryStatViewAdapter.StatCategoryContainer goalieCat = new CategoryStatViewAdapter.StatCategoryContainer(title, 1);
                goalieCat.createStatEle("Saves Allowed/G", getStatValueString(pmiGoalieLast5, 1));
                goalieCat.createStatEle("Goals Allowed/G", getStatValueString(pmiGoalieLast5, 2));

                statCategories.add(goalieCat);

                String teamTitle = String.format("%s's Last 5 Games", tsi.Abbrev);
                CategoryStatViewAdapter.StatCategoryContainer teamCat = new CategoryStatViewAdapter.StatCategoryContainer(teamTitle, 2);

                teamCat.createStatEle("Shots/G", getStatValueString(pmiTeamLast5, 1));
                teamCat.createStatEle("Goals/G", getStatValueString(pmiTeamLast5, 2));
                teamCat.createStatEle("PM Delta/G", getStatValueString(pmiTeamLast5, 4));

                statCategories.add(teamCat);

                //these extend the game factors category
                c.createStatEle("Avg Salary", getStatValueString(pmiTeamLast5, 6));
                // Adds goalie column 0 to team column 1; a missing item or an unparsable value
                // counts as 0 through getStatValue. For example, 30.2 and 33.0 show as "63.20".
                double combinedShots = getStatValue(pmiGoalieLast5, 0) + getStatValue(pmiTeamLast5, 1);
                c.createStatEle("Combined Shots/G", String.format("%.2f", combinedShots));
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        mStatDict.put(tsi.TeamId, statCategories);

    }
    /**
     * Scans the slate once, collecting the opponent's starting DST and this team's first starting
     * QB, RB and WR. It then builds game factors plus season and last-4 categories for the
     * opposing defense. Unlike the other sports, mStatDict is only updated when the whole method
     * succeeds.
     */
    private void ProccessFootball(TeamStackInfoEntity tsi) {
        try {
            tsi.FootballRanks = new TeamStackInfoEntity.FootballRank();

            //find rank of qb, rb, wr
            SalaryInfo qbSalaryOpp = null;
            SalaryInfo rbSalaryOpp = null;
            SalaryInfo wrSalaryOpp = null;
            SalaryInfo dstSalaryOpp = null;
            PlayerMatchupItemJson pmiQBOpp = null;
            PlayerMatchupItemJson pmiRBOpp = null;
            PlayerMatchupItemJson pmiWROpp = null;
            PlayerMatchupItemJson pmiDSTOpp = null;

            PlayerMatchupItemJson pmiQBOppL4 = null;
            PlayerMatchupItemJson pmiRBOppL4 = null;
            PlayerMatchupItemJson pmiWROppL4 = null;
            PlayerMatchupItemJson pmiDSTOppL4 = null;

            Iterator<SalaryInfo> it = mPeriod.getSalaryListForSlate(mSlate, false).iterator();
            while (it.hasNext()) {
                SalaryInfo si = it.next();
                // Players whose opposing team is this team belong to the opponent, and the first
                // starter whose position contains "D" is used as the opposing DST. The else-if
                // means a player is checked for this team's QB, RB and WR slots only if it is not
                // on the opponent's side.
                if (si.getOpposingTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                    if (dstSalaryOpp == null && si.getPosition().indexOf("D") >= 0) {
                        pmiDSTOpp = mPeriod.findMatchupDataItemForPlayer("dstSeason", si);
                        pmiDSTOppL4 = mPeriod.findMatchupDataItemForPlayer("dstLast4", si);
                        dstSalaryOpp = si;
                    }
                } else if (si.getPlayerTeamId() == tsi.TeamId) {
                    if (si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                        // The else-if chain fills at most one slot per player, and each slot keeps
                        // the first matching starter.
                        if (qbSalaryOpp == null && si.getPosition().indexOf("QB") >= 0) {
                            PeriodMatchupDataJson legacyDataItem = mPeriod.findMatchupDataItem("qbOpposing");
                            pmiQBOpp = legacyDataItem != null ? legacyDataItem.getPlayerMatchup(si) : null;
                            // The rank comes from the "Opp Rank" column of the legacy table when
                            // that table exists. Without the table, it falls back to the player's
                            // own opposing rank.
                            int rank = legacyDataItem != null ? (int) legacyDataItem.getValue(pmiQBOpp, "Opp Rank"): si.getOpposingRank();
                            tsi.FootballRanks.RankVersusQuarterbacks = rank;
                            qbSalaryOpp = si;

                            legacyDataItem = mPeriod.findMatchupDataItem("qbOpposingL4");
                            pmiQBOppL4 = legacyDataItem != null ? legacyDataItem.getPlayerMatchup(si) : null;

                        } else if (rbSalaryOpp == null && si.getPosition().indexOf("RB") >= 0) {
                            PeriodMatchupDataJson legacyDataItem = mPeriod.findMatchupDataItem("rbOpposing");
                            pmiRBOpp = legacyDataItem != null ? legacyDataItem.getPlayerMatchup(si) : null;
                            int rank = legacyDataItem != null ? (int) legacyDataItem.getValue(pmiRBOpp, "Opp Rank") : si.getOpposingRank();
                            tsi.FootballRanks.RankVersusRunningBacks = rank;

                            pmiRBOppL4 = mPeriod.findMatchupDataItemForPlayer("rbOpposingL4", si);
                            rbSalaryOpp = si;
                        } else if (wrSalaryOpp == null && si.getPosition().indexOf("WR") >= 0) {
                            PeriodMatchupDataJson legacyDataItem = mPeriod.findMatchupDataItem("recOpposing");
                            pmiWROpp = legacyDataItem != null ? legacyDataItem.getPlayerMatchup(si) : null;
                            int rank = legacyDataItem != null ? (int) legacyDataItem.getValue(pmiWROpp, "Opp Rank") : si.getOpposingRank();
                            tsi.FootballRanks.RankVersusWideOuts = rank;

                            pmiWROppL4 = mPeriod.findMatchupDataItemForPlayer("recOpposingL4", si);
                            wrSalaryOpp = si;
                        }
                    }
                }
            }

            List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
            //first category: game stats
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);
            CategoryStatViewAdapter.StatCategoryContainer c = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);
            c.createStatEle("Imp Pts", String.format("%.1f", impliedScore));

            double overUnder = tsi.Game.getGameJson().getVegasOverUnder();
            c.createStatEle("Over/Under", String.format("%.1f", overUnder));
            statCategories.add(c);

            c = new CategoryStatViewAdapter.StatCategoryContainer(String.format("%s DST Season ", dstSalaryOpp!=null ? dstSalaryOpp.getTeamAbbreviation() : "Opponent"), 1);

            c.createStatEle("Pass Yds", getStatValueString(pmiQBOpp, 0));
            c.createStatEle("Rush Yds", getStatValueString(pmiRBOpp, 0));
            c.createStatEle("QB FPPGA", getStatValueString(pmiQBOpp, 8));
            c.createStatEle("RB FPPGA", getStatValueString(pmiRBOpp, 6));
            c.createStatEle("WR FPPGA", getStatValueString(pmiWROpp, 4));
            c.createStatEle("Pts/G", getStatValueString(pmiDSTOpp, 3));

            statCategories.add(c);

            c = new CategoryStatViewAdapter.StatCategoryContainer( String.format("%s DST Last 4 ", dstSalaryOpp!=null ? dstSalaryOpp.getTeamAbbreviation() : "Opponent"), 2);

            c.createStatEle("Pass Yds", getStatValueString(pmiQBOppL4, 0));
            c.createStatEle("Rush Yds", getStatValueString(pmiRBOppL4, 0));
            c.createStatEle("QB FPPGA", getStatValueString(pmiQBOppL4, 8));
            c.createStatEle("RB FPPGA", getStatValueString(pmiRBOppL4, 6));
            c.createStatEle("WR FPPGA", getStatValueString(pmiWROppL4, 4));
            c.createStatEle("Pts /G", getStatValueString(pmiDSTOppL4, 3));

            statCategories.add(c);

            // Storing here rather than after the catch means a failure leaves this team's previous
            // entry, if any, untouched.
            mStatDict.put(tsi.TeamId, statCategories);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }
    /**
     * Collects this team's starting non-pitchers as batters, finds the opposing starting pitcher,
     * and records the pitcher's ranks against the first right- and left-handed batters. It then
     * builds park, weather and umpire factors, the opposing pitcher's last-20 line and team split
     * categories. Batters come from mSalaryList, which setGameList must already have set.
     */
    private void ProccessBaseball(TeamStackInfoEntity tsi) {
        List<SalaryInfo> salariesThatBat = new ArrayList<>();

        try {
            for (SalaryInfo si : mSalaryList) {
                if (si.getPlayerTeamId() == tsi.TeamId && !si.isMLBPitcher()) {
                    if (si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                        salariesThatBat.add(si);
                    }
                }
            }

            tsi.mOpposingPitcher = mPeriod.findStartingPitcher(tsi.Game.getOpposingTeam(tsi.TeamId), tsi.Game.getGameId());

            if (tsi.mOpposingPitcher != null) {
                //if we got a pitcher, we'll process the matchup ranks
                tsi.OpposingPitcherRanks = new TeamStackInfoEntity.PitcherRank();
                // A rank of 0 means "not yet set", so only the first batter per opposing
                // handedness counts. TotalRank sums at most two matchup totals; the row color
                // compares against it.
                for (SalaryInfo si : salariesThatBat) {
                    //take the first righty rank and first lefty rank from the salariesThatBat list
                    if ("R".equals(si.getOpposingExtra()) && tsi.OpposingPitcherRanks.RankVersusRighties == 0) {
                        tsi.OpposingPitcherRanks.RankVersusRighties = si.getMatchupRank();
                        tsi.OpposingPitcherRanks.TotalRank += si.getMatchupRankTotal();
                    } else if ("L".equals(si.getOpposingExtra()) && tsi.OpposingPitcherRanks.RankVersusLefties == 0) {
                        tsi.OpposingPitcherRanks.RankVersusLefties = si.getMatchupRank();
                        tsi.OpposingPitcherRanks.TotalRank += si.getMatchupRankTotal();
                    }
                }
            }

            //get first salaryInfo that isn't a pitcher
            SalaryInfo firstNonPitcher = salariesThatBat.size() > 0 ? salariesThatBat.get(0) : null;

            // Tables are looked up by name. Any that are missing leave their stats at "-" through
            // the name-based getStatValueString.
            PeriodMatchupDataJson pitcherMisc = mPeriod.findMatchupDataItem("pitcherMisc");
            PeriodMatchupDataJson pitchSeason = mPeriod.findMatchupDataItem("pitchSeason");
            PeriodMatchupDataJson oppTeamSplits = mPeriod.findMatchupDataItem("oppTeamSplits");
            PeriodMatchupDataJson batterMisc = mPeriod.findMatchupDataItem("batterMisc");

            PlayerMatchupItemJson pmiBatterMisc = batterMisc != null ? batterMisc.getPlayerMatchup(firstNonPitcher) : null;
            PlayerMatchupItemJson pmiPitchSeason = pitchSeason != null ? pitchSeason.getPlayerMatchup(tsi.mOpposingPitcher) : null;
            PlayerMatchupItemJson pmiOppTeamSplit = oppTeamSplits != null ? oppTeamSplits.getPlayerMatchup(tsi.mOpposingPitcher) : null;
            PlayerMatchupItemJson pmiPitcherMisc = pitcherMisc != null ? pitcherMisc.getPlayerMatchup(tsi.mOpposingPitcher) : null;

            List<CategoryStatViewAdapter.StatCategoryContainer> statCategories = new ArrayList<>();
            //first category: game stats

            double impliedRuns = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);
            CategoryStatViewAdapter.StatCategoryContainer c = new CategoryStatViewAdapter.StatCategoryContainer("Game Factors", 0);
            c.createStatEle("Imp Runs", String.format("%.1f", impliedRuns));
            c.createStatEle("Park", getStatValueString(pmiBatterMisc, batterMisc, "Ballpark"));
            c.createStatEle("Weather", getStatValueString(pmiPitcherMisc, pitcherMisc, "Weather"), true);
            c.createStatEle("Umpire", getStatValueString(pmiBatterMisc, batterMisc, "Umpire"));
            statCategories.add(c);

            //ERA, WHIP, FIP, SB allowed
            c = new CategoryStatViewAdapter.StatCategoryContainer("Opp Pitcher Last 20", 1);
            c.createStatEle("ERA", getStatValueString(pmiPitchSeason, pitchSeason, "ERA"));
            c.createStatEle("WHIP", getStatValueString(pmiPitchSeason, pitchSeason, "WHIP"));
            c.createStatEle("FIP", getStatValueString(pmiPitchSeason, pitchSeason, "FIP"));
            c.createStatEle("SB Allowed", getStatValueString(pmiPitchSeason, pitchSeason, "SB Allowed"));
            statCategories.add(c);

            //team categories
            c = new CategoryStatViewAdapter.StatCategoryContainer("Team Splits (L20 Games)", 2);
            c.createStatEle("AVG", getStatValueString(pmiOppTeamSplit, oppTeamSplits, "AVG"));
            c.createStatEle("WOBA", getStatValueString(pmiOppTeamSplit, oppTeamSplits, "WOBA"));
            c.createStatEle("ISO", getStatValueString(pmiOppTeamSplit, oppTeamSplits, "ISO"));
            // A missing column counts as 0 in the sum. For example, WOBA 0.330 plus ISO 0.180
            // shows as "0.510".
            int wobaColIndex = oppTeamSplits != null ? oppTeamSplits.getColIndex("WOBA") : -1;
            int isoColIndex = oppTeamSplits != null ? oppTeamSplits.getColIndex("ISO") : -1;
            double wobaAndIso = (wobaColIndex >= 0 ? getStatValue(pmiOppTeamSplit, wobaColIndex) : 0) +
                    (isoColIndex >= 0 ? getStatValue(pmiOppTeamSplit, isoColIndex) : 0);
            c.createStatEle("WOBA+ISO", String.format("%.3f", wobaAndIso));
            c.createStatEle("FP/PA", getStatValueString(pmiOppTeamSplit, oppTeamSplits, "FP/PA"));
            c.createStatEle("Salary", getStatValueString(pmiOppTeamSplit, oppTeamSplits, "Avg Batter Salary"));
            statCategories.add(c);

            mStatDict.put(tsi.TeamId, statCategories);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Parses one column of a matchup row as a double. A null row gives 0; a bad index or a
     * non-numeric value is logged and also gives 0, so sums built from this never throw.
     */
    private double getStatValue(PlayerMatchupItemJson pmi, int colIndex) {
        double value = 0;
        try {
            if (pmi != null) {
                String stringVal = pmi.Values.get(colIndex);
                value = Double.parseDouble(stringVal);
            }
        } catch (Exception ex) {
            Log.e("FSC", "getStatValue: ERROR!!");
        }
        return value;
    }

    /**
     * Returns the raw column text, or "-" when the row is null, the index is negative, or the
     * lookup throws.
     */
    private String getStatValueString(PlayerMatchupItemJson pmi, int colIndex) {
        String value = "-";
        try {
            if (colIndex >= 0 && pmi != null) {
                value = pmi.Values.get(colIndex);
            }
        } catch (Exception ex) {
            Log.e("FSC", "getStatValueString: ERROR!!");
        }
        return value;
    }

    /**
     * Resolves the column by name in the table's header before reading the row, so stats stay
     * correct if column order changes. An unknown name or a missing table gives "-".
     */
    private String getStatValueString(PlayerMatchupItemJson pmi, PeriodMatchupDataJson dataSource, String colName) {
        String value = "-";
        try {
            int colIndex = dataSource != null ? dataSource.getColIndex(colName) : -1;
            if (colIndex >= 0 && pmi != null) {
                value = pmi.Values.get(colIndex);
            }
        } catch (Exception ex) {
            Log.e("FSC", "getStatValueString: ERROR!!");
        }
        return value;

    }

    /**
     * Updates only the away and home teams of the given game, copying their include flags from the
     * game. Newly included teams get 50/50 and excluded ones 0/0, then totals and listeners are
     * refreshed.
     */
    public void removeGameFromList(final SportPeriod period, final SlateJson delimSLate, GameInfo gi) {
        for (TeamStackInfoEntity tsi : mOwnershipList) {
            if (gi.getAwayTeamId() == tsi.TeamId) {

                tsi.Excluded = !gi.getAwayTeamIncluded(false);


                if (tsi.Excluded == true) { //this is referring to the individual TeamStackInfo that just got changed
                    tsi.OwnershipPercentPrimary = 0;
                    tsi.OwnershipPercentSecondary = 0;
                }else{
                    tsi.OwnershipPercentPrimary = 50; //Set it to 50
                    tsi.OwnershipPercentSecondary = 50; //Set it to 50
                }
            } else if (gi.getHomeTeamId() == tsi.TeamId) {

                tsi.Excluded = !gi.getHomeTeamIncluded(false);
                if (tsi.Excluded == true) { //this is referring to the individual TeamStackInfo that just got changed
                    tsi.OwnershipPercentPrimary = 0;
                    tsi.OwnershipPercentSecondary = 0;
                }else{
                    tsi.OwnershipPercentPrimary = 50; //Set it to 50
                    tsi.OwnershipPercentSecondary = 50; //Set it to 50
                }
            }
        }

        notifyDataSetChanged();
        sendPercentCallback();
        triggerOnIncludedChanged();
    }

    /**
     * Must run before any row is bound, since binding reads mPeriod, mSlate and mStatDict. Period,
     * slate and salary list are stored first because the per-sport processing reads them. Every
     * team is processed before coloring, because coloring ranks each stat across all teams at
     * once.
     */
    public void setGameList(final SportPeriod period, final SlateJson delimSLate, List<GameInfo> gameList, List<TeamStackInfoEntity> ownershipList) {
        try {

            mPeriod = period;
            mSlate = delimSLate;
            // Cached here because the baseball processing reads this list for every team.
            mSalaryList = period.getSalaryListForSlate(delimSLate, false);

            synchronized (mGameList) {
                mGameList.clear();
                mGameList.addAll(gameList);

            }
            synchronized (mOwnershipList) {
                mOwnershipList.clear();
                // A null list means the slate's saved lineup options supply the teams.
                if(ownershipList==null){
                    ownershipList = mSlate.getLineupOptions().getTeamStackList();
                }
                for (TeamStackInfoEntity tsi : ownershipList) {
                    ProcessTeamForSportSpecific(tsi);
                    mOwnershipList.add(tsi);
                }
                // Needs mStatDict filled for all teams, since colors depend on each team's place
                // among all the others.
                proccessDataColoring();
                mSelectedCategoryId = -1;
                // Resetting the category to -1 first guarantees beginSort treats (0, 0) as a new
                // selection. Because of that, the direction is taken from the stat's own
                // SortDescending flag rather than flipped.
                beginSort(0, 0);
            }

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        } finally {
            // Runs even when loading fails, so the totals, included count and StackFinder
            // exclusions always match whatever ended up in the list.
            sendPercentCallback();
        }
    }

    /**
     * For every stat position, sorts all teams' containers by that stat and colors them by rank.
     * The best tenth or so gets dark green, up to a quarter light green, the bottom quarter light
     * red, the bottom tenth dark red, and the rest neutral. The color is stored on each element
     * for CategoryStatViewAdapter to draw.
     */
    private void proccessDataColoring() {
        try {
            List<List<CategoryStatViewAdapter.StatCategoryContainer>> groupedCategories = new ArrayList<>();
            // Groups containers by their position in each team's list, so group 0 holds every
            // team's first category, group 1 every second category, and so on. A team with fewer
            // categories simply adds nothing to the later groups.
            for (List<CategoryStatViewAdapter.StatCategoryContainer> catList : mStatDict.values()) {
                int ctr = 0;
                for (CategoryStatViewAdapter.StatCategoryContainer catContainer : catList) {
                    List<CategoryStatViewAdapter.StatCategoryContainer> catListGroup;
                    if (ctr >= groupedCategories.size()) {
                        groupedCategories.add(catListGroup = new ArrayList<>());
                    } else {
                        catListGroup = groupedCategories.get(ctr);
                    }
                    ctr++;

                    catListGroup.add(catContainer);
                }
            }
            //now loop through every category and sort its individual elements, then colorize
            for (List<CategoryStatViewAdapter.StatCategoryContainer> catList : groupedCategories) {
                // The stat count comes from the first container in the group. Containers with
                // fewer stats are skipped for the extra positions by the null check below.
                int numStats = catList.get(0).Stats.size();
                for (int iterationVal = 0; iterationVal < numStats; iterationVal++) {
                    final int elementIndex = iterationVal;
                    // Sorts the shared group list once per stat position. When SortDescending is
                    // set, or the element is missing, smaller values come first and so receive the
                    // green end of the scale. Otherwise larger values come first.
                    Collections.sort(catList, new Comparator<CategoryStatViewAdapter.StatCategoryContainer>() {
                        @Override
                        public int compare(CategoryStatViewAdapter.StatCategoryContainer o1, CategoryStatViewAdapter.StatCategoryContainer o2) {
                            try {
                                CategoryStatViewAdapter.StatIndividualElement sie1 = o1.getElement(elementIndex);
                                CategoryStatViewAdapter.StatIndividualElement sie2 = o2.getElement(elementIndex);
                                double sortVal1 = 0;
                                if (sie1 != null) sortVal1 = sie1.getSortValue();
                                double sortVal2 = 0;
                                if (sie2 != null) sortVal2 = sie2.getSortValue();

                                if (sie1 != null ? sie1.SortDescending : true) { //defaults to true when the element is missing
                                    return Double.valueOf(sortVal1).compareTo(Double.valueOf(sortVal2));
                                } else {
                                    return Double.valueOf(sortVal2).compareTo(Double.valueOf(sortVal1));
                                }

                            } catch (Exception ex) {
                                UtilityHelper.report(ex);
                            }
                            return 0;
                        }
                    });

                    //now colorize them according to groups and their duplicates
                    int itemCount = catList.size();
                    int idx = 0;
                    // Starts at the smallest positive double so the first element almost never
                    // counts as a duplicate of a previous one.
                    double lastSortValue = Double.MIN_VALUE;
                    int laststatValue = 0;
                    for (CategoryStatViewAdapter.StatCategoryContainer catContainer : catList) {
                        CategoryStatViewAdapter.StatIndividualElement sie = null;
                        if (catContainer.Stats != null && elementIndex < catContainer.Stats.size())
                            sie = catContainer.Stats.get(elementIndex);

                        if (sie == null) continue;
                        double currentSortVal = sie.getSortValue();

                        int statColor = 0;

                        // Thresholds depend on the list size. With 20 teams, indexes up to about 2
                        // are dark green, 3 to 5 light green, 15 to 17 light red, 18 and 19 dark
                        // red, and 6 to 14 neutral. The green checks run first, so in very small
                        // lists an index can be green even when it also passes a red test.
                        if (idx <= itemCount - itemCount * .9f) {
                            statColor = UtilityHelper.getColorDarkGreenResourceId(mActivity);
                        } else if (idx <= itemCount - itemCount * .75f) {
                            statColor = UtilityHelper.getColorLightGreenResourceId(mActivity);
                        } else if (idx >= itemCount * .9f) {
                            statColor = UtilityHelper.getColorDarkRedResourceId(mActivity);
                        } else if (idx >= itemCount * .75f) {
                            statColor = UtilityHelper.getColorLightRedResourceId(mActivity);
                        } else {
                            statColor = UtilityHelper.getColor4ResourceId(mActivity);
                        }

                        //if current value is the same as last value, borrow the color from the view already colorized
                        if (currentSortVal == lastSortValue && laststatValue > 0)
                            statColor = laststatValue;

                        sie.Color = statColor;
                        laststatValue = statColor;

                        idx++;
                        lastSortValue = currentSortVal;
                    }
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }
    /**
     * Writes one percent on the row's entity and then refreshes totals. An unchanged value returns
     * early without any callback. regenForm rebinds just that row; callers that pass false rebind
     * it themselves. The include flag is not touched here.
     */
    private void adjustStackPercent(ViewHolder holder, final boolean isPrimary, int newVal, boolean regenForm) {
        TeamStackInfoEntity tsi = holder.mTeam;

        //nothing to do when the value didn't change
        if (isPrimary && tsi.OwnershipPercentPrimary == newVal || !isPrimary && tsi.OwnershipPercentSecondary == newVal)
            return;

        synchronized(mOwnershipList) {
            if (isPrimary) {
                tsi.OwnershipPercentPrimary = newVal;
            } else {
                tsi.OwnershipPercentSecondary = newVal;
            }
            if (regenForm)
                notifyItemChanged(mOwnershipList.indexOf(tsi));
        }
        sendPercentCallback();
    }

    /**
     * Sums the chosen percent over every team, excluded ones included, and refreshes
     * mIncludedTeams as a side effect.
     */
    private int countOwnershipTotal(boolean considerPrimary) {
        int currentPctTotal = 0;
        int includedTeams = 0;
        for (TeamStackInfoEntity st : mOwnershipList) {
            int usedVal = considerPrimary ? st.OwnershipPercentPrimary : st.OwnershipPercentSecondary;
            currentPctTotal += usedVal;

            if (!st.Excluded) includedTeams++;
        }
        mIncludedTeams = includedTeams;
        return currentPctTotal;
    }


    /**
     * Walks up from the clicked view to the first ancestor tagged with a ViewHolder, the tag
     * onBindViewHolder puts on each row. It returns null if no ancestor carries one.
     */
    private ViewHolder getViewHolder(View v) {
        View current = v;

        while (current != null) {
            Object tag = current.getTag();
            if (tag != null && tag instanceof ViewHolder)
                return (ViewHolder)tag;

            ViewParent parent = current.getParent();
            if (parent instanceof View) {
                current = (View)parent;
            } else {
                current = null;
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stack-view-only mode uses one row layout and every other mode uses the alternate one.
        // The ids looked up in ViewHolder must exist in both.
        View view = inflater.inflate(mSFViewOnly ? R.layout.row_teamstack_percent : R.layout.row_teamstack_percent_alt, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per holder but read holder.mTeam only at click time, so they
        // always act on whichever team the row is currently bound to. The whole-row click does
        // something only in stack-view-only mode.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mSFViewOnly) {
                        VibrationHelper.vibratePhone(mActivity);

                        ViewHolder holder = getViewHolder(view);

                        // The entity flag and the StackFinder are each flipped on their own, so
                        // they stay in step only while they start out equal.
                        holder.mTeam.Excluded = !holder.mTeam.Excluded;
                        if (mStackFinder.isTeamExcluded(holder.mTeam.TeamId)) {
                            mStackFinder.removeExcludedTeam(holder.mTeam.TeamId);
                        } else {
                            mStackFinder.addExcludedTeam(holder.mTeam.TeamId);
                        }
                        if (holder.mTeam.Excluded) {
                            adjustStackPercent(holder, true, 0, false);
                            adjustStackPercent(holder, false, 0, false);
                        } else {
                            adjustStackPercent(holder, true, 50, false);
                            adjustStackPercent(holder, false, 50, false);
                        }

                        // Uses the position saved at bind time, which matches the list as long as
                        // no sort has happened since that bind.
                        notifyItemChanged(holder.Pos);
                        triggerOnIncludedChanged();
                        mStackFinder.getStacks(true); //update the results
                    }
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        // Steps primary exposure down by 25 with a floor of 0, then keeps the include flag in step
        // with it.
        viewHolder.llExposureDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int newVal = viewHolder.mTeam.OwnershipPercentPrimary;
                // 60 becomes 35; anything under 25, such as 10, becomes 0.
                newVal = newVal < 25 ? 0 : newVal - 25;
                adjustStackPercent(viewHolder, true, newVal, false);


                // adjustStackPercent already sent totals, but a flag change alters which teams
                // count, so totals are sent again along with onIncludedChanged. When the flag is
                // unchanged, no second callback fires.
                if (viewHolder.mTeam.OwnershipPercentPrimary > 0 && viewHolder.mTeam.Excluded) { //this condition solves toggling to true
                    viewHolder.mTeam.Excluded = false;
                    sendPercentCallback();
                    triggerOnIncludedChanged();
                }
                else if(viewHolder.mTeam.OwnershipPercentPrimary <= 0 && !viewHolder.mTeam.Excluded){ //solves toggling to false
                    viewHolder.mTeam.Excluded = true;
                    sendPercentCallback();
                    triggerOnIncludedChanged();
                }
                notifyItemChanged(mOwnershipList.indexOf(viewHolder.mTeam));
            }
        });

        // Steps primary exposure up by 25, capped at 100, and includes the team again if it was
        // excluded.
        viewHolder.llExposureInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int newVal = viewHolder.mTeam.OwnershipPercentPrimary;
                // 50 becomes 75, and 60 becomes 85. Anything from 76 up becomes 100, and so does
                // 75, since 75 + 25 = 100.
                newVal = newVal > 75 ? 100 : newVal + 25;


                adjustStackPercent(viewHolder, true, newVal, false);

                if (viewHolder.mTeam.OwnershipPercentPrimary > 0 && viewHolder.mTeam.Excluded) { //this condition solves toggling to true
                    viewHolder.mTeam.Excluded = false;
                    sendPercentCallback();
                    triggerOnIncludedChanged();
                }
                else if(viewHolder.mTeam.OwnershipPercentPrimary <= 0 && !viewHolder.mTeam.Excluded){ //solves toggling to false
                    viewHolder.mTeam.Excluded = true;
                    sendPercentCallback();
                    triggerOnIncludedChanged();
                }
                notifyItemChanged(mOwnershipList.indexOf(viewHolder.mTeam));
            }
        });
        // Opens a text entry dialog prefilled with "100" for a typed primary percent. Only the
        // percent changes on this path; the include flag is left as it was.
        viewHolder.llExposureCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ViewHolder holder = getViewHolder(view);
                VibrationHelper.vibratePhone(mActivity);

                //show name save dialog
                LineStarDialogHelper.showNameSaveDialog(mActivity, "Percent", "100", false, new LineStarDialogHelper.EditStringSavedCallback() {
                    @Override
                    public void onStringSaved(String newName) {
                        try {
                            Integer newVal = Integer.parseInt(newName);
                            // Non-numeric text throws from parseInt and out-of-range numbers throw
                            // here, and both end in the same "not valid" toast.
                            if (newVal < 0 || newVal > 100) throw new Exception("");

                            adjustStackPercent(holder, true, newVal, true);

                        } catch (Exception ex) {
                            UtilityHelper.showCustomToast(mActivity, "Number was not valid.");
                        }
                    }
                });
            }
        });

        // A tap on a stat inside any row re-sorts every row by that stat. Tapping the same stat
        // again flips the direction. The tapped position is saved so each row can scroll its stats
        // to it after rebinding.
        viewHolder.mCategoryStatAdapter.setCallback(new CategoryStatViewAdapter.StatElementSortRequest() {
            @Override
            public void onSortRequest(CategoryStatViewAdapter.StatCategoryContainer catContainer, int selectedElementIndex, int selectedItemPosition) {
                mSelectedStatPosition = selectedItemPosition;
                beginSort(catContainer.CategoryId, selectedElementIndex);
                if (mCallback != null) mCallback.onDataSorted();
            }
        });
        // Toggles the row's team between excluded (0/0) and included (50/50). In stack-view-only
        // mode it also flips the StackFinder entry itself and reruns getStacks.
        viewHolder.buttonOverallExposureExclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(mActivity);
                    ViewHolder holder = getViewHolder(v);
                    if (mSFViewOnly) {

                        holder.mTeam.Excluded = !holder.mTeam.Excluded;
                        if (mStackFinder.isTeamExcluded(holder.mTeam.TeamId)) {
                            mStackFinder.removeExcludedTeam(holder.mTeam.TeamId);
                        } else {
                            mStackFinder.addExcludedTeam(holder.mTeam.TeamId);
                        }
                        if (holder.mTeam.Excluded) {
                            adjustStackPercent(holder, true, 0, false);
                            adjustStackPercent(holder, false, 0, false);
                        } else {
                            adjustStackPercent(holder, true, 50, false);
                            adjustStackPercent(holder, false, 50, false);
                        }

                        notifyItemChanged(holder.Pos);
                        triggerOnIncludedChanged();
                        mStackFinder.getStacks(true);
                    }else{
                        // Here the StackFinder is updated through sendPercentCallback, which runs
                        // both inside adjustStackPercent and again after the rebind.
                        holder.mTeam.Excluded = !holder.mTeam.Excluded;
                        if (holder.mTeam.Excluded) {
                            adjustStackPercent(holder, true, 0, false);
                            adjustStackPercent(holder, false, 0, false);

                        }else{
                            adjustStackPercent(holder, true, 50, false);
                            adjustStackPercent(holder, false, 50, false);
                        }

                        notifyItemChanged(holder.Pos);
                        sendPercentCallback();
                        triggerOnIncludedChanged();
                    }
                }catch(Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });

        viewHolder.buttonOverallExposure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing at the moment
            }
        });

        return viewHolder;
    }

    /**
     * Chooses the sort key and direction, then sorts mOwnershipList in place and rebinds every
     * row. Re-selecting the current key flips the direction. A new key takes its default direction
     * from that stat's SortDescending flag.
     */
    private void beginSort(int requestedCategory, int elementIndex) {
        //if same as last, flip dir
        if (requestedCategory == mSelectedCategoryId && elementIndex == mSelectedElementIndex) {
            mSortDirDesc = !mSortDirDesc;
        } else {
            mSelectedCategoryId = requestedCategory;
            mSelectedElementIndex = elementIndex;

            //get sort dir
            if (mStatDict != null && mStatDict.size() > 0) {
                // The flag is read from whichever team's list the HashMap iterator returns first.
                // This assumes all teams share the same category layout. If no category matches,
                // the previous direction is kept.
                List<CategoryStatViewAdapter.StatCategoryContainer> cats = mStatDict.values().iterator().next();
                for (CategoryStatViewAdapter.StatCategoryContainer cat : cats) {
                    if (cat.CategoryId == requestedCategory && elementIndex < cat.Stats.size()) {
                        mSortDirDesc = cat.Stats.get(elementIndex).SortDescending;
                        break;
                    }
                }
            }
        }

        synchronized (mOwnershipList) {
            // Sort values come from getActiveSortValue, so teams without the selected stat sort as
            // 0. For example, with ascending order, values 3.1, 0 and 5.2 end up ordered 0, 3.1,
            // 5.2.
            Collections.sort(mOwnershipList, new Comparator<TeamStackInfoEntity>() {
                @Override
                public int compare(TeamStackInfoEntity o1, TeamStackInfoEntity o2) {
                    double v1 = getActiveSortValue(o1.TeamId);
                    double v2 = getActiveSortValue(o2.TeamId);
                    if (!mSortDirDesc) {
                        return Double.valueOf(v2).compareTo(v1);
                    } else {
                        return Double.valueOf(v1).compareTo(v2);
                    }
                }
            });
        }

        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list too, which makes toggleAllInclude include everything in that
     * case.
     */
    public boolean getAllTeamsExcluded(){
        for(TeamStackInfoEntity i : mOwnershipList){
            if(!i.Excluded) return false;
        }
        return true;
    }


    /**
     * Finds the selected category in the team's list and returns the selected element's sort
     * value. A missing team, category or element index gives 0.
     */
    private double getActiveSortValue(int teamId) {
        List<CategoryStatViewAdapter.StatCategoryContainer> cats = mStatDict.get(teamId);
        if (cats != null) {
            for (CategoryStatViewAdapter.StatCategoryContainer cat : cats) {
                if (cat.CategoryId == mSelectedCategoryId) {
                    if (mSelectedElementIndex < 0 || mSelectedElementIndex >= cat.Stats.size()) return 0;
                    return cat.Stats.get(mSelectedElementIndex).getSortValue();
                }
            }
        }
        return 0;
    }

    /**
     * Fills one row from the team at this position: collapsed summary, sport-specific opponent
     * line and its color, stat categories, include styling and exposure control. Any failure is
     * reported, leaving the row partly bound rather than crashing the list.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            TeamStackInfoEntity tsi;
            synchronized (mOwnershipList) {
                tsi = mOwnershipList == null || position < 0 || position >= mOwnershipList.size() ? null : mOwnershipList.get(position);
            }

            holder.mTeam = tsi;
            holder.Pos = position;
            // The tag lets the click handlers find this holder again from any child view through
            // getViewHolder.
            holder.itemView.setTag(holder);

            double optImpliedPts = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);
            String sportPtsString = mPeriod.getSportPointsName();
            // For example, "23.5 implied <points name> | Primary 50% | Secondary 50%", where the
            // points name comes from the period.
            holder.tvExposuresCollapsed.setText(String.format("%.1f implied %s | Primary %d%% | Secondary %d%%",
                    optImpliedPts,
                    sportPtsString,
                    tsi.OwnershipPercentPrimary,
                    tsi.OwnershipPercentSecondary));

            holder.tvOpponentInfo.setText("");

            String opponentInfo = "";
            CharSequence opponentRankInfo = "";
            int versusColorResource = UtilityHelper.getColor4ResourceId(mActivity);

            SportType st = mPeriod.getSport();
            // Baseball shows the opposing pitcher's handedness, name and team, plus the ranks
            // against right- and left-handed batters colored by how their sum compares with
            // TotalRank.
            if (st == SportType.Baseball) {
                //get opposing pitcher,
                SalaryInfo pitcher = tsi.mOpposingPitcher;
                TeamStackInfoEntity.PitcherRank pr = tsi.OpposingPitcherRanks;
                if (pitcher != null) {
                    opponentInfo = String.format("(%s) %s, %s%s", pitcher.getOpposingExtra(), pitcher.getName(), "", pitcher.getTeamAbbreviation());
                    int rightSweet = pr.RankVersusRighties;
                    int leftSweet = pr.RankVersusLefties;
                    opponentRankInfo = String.format("%s vs RHB - %s vs LHB", AppHelper.numberToReadableNumberString2(rightSweet), AppHelper.numberToReadableNumberString2(leftSweet));
                    int rankTotal = rightSweet + leftSweet;
                    // Integer division is used. With TotalRank 60 the cut-offs are 20 and 30, so 8
                    // + 10 = 18 is dark red, 12 + 14 = 26 is neutral, and 20 + 18 = 38 is dark
                    // green.
                    versusColorResource = rankTotal <= pr.TotalRank / 3 ? UtilityHelper.getColorDarkRedResourceId(mActivity) : rankTotal <= pr.TotalRank / 2 ? UtilityHelper.getColor4ResourceId(mActivity) : UtilityHelper.getColorDarkGreenResourceId(mActivity);
                } else {
                    opponentInfo = String.format("%s (Unknown Pitcher)", tsi.Game.getHomeTeamId() == tsi.TeamId ? tsi.Game.getAwayTeam() : tsi.Game.getHomeTeam());
                }
            } else if (st == SportType.Football || st == SportType.CanadianFootball || st == SportType.CollegeFootball) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                opponentRankInfo = sb;
                TeamStackInfoEntity.FootballRank fr = tsi.FootballRanks;

                // The rank scale is 32 for Football, 9 for CanadianFootball and 500 for the
                // remaining football type. Ranks of 0 mean "not found" and are left out, and
                // commas are added only between parts.
                int maxRank = (st == SportType.Football ? 32 : st == SportType.CanadianFootball ? 9 : 500);
                if (fr != null) {
                    int rank = 0;

                    if (fr.RankVersusQuarterbacks > 0) {
                        rank = fr.RankVersusQuarterbacks;
                        appendColorizedRankString(sb, "%s vs QB", rank, maxRank);
                    }
                    if (fr.RankVersusRunningBacks > 0) {
                        rank = fr.RankVersusRunningBacks;
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs RB", rank, maxRank);
                    }
                    if (fr.RankVersusWideOuts > 0) {
                        rank = fr.RankVersusWideOuts;
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs WR", rank, maxRank);
                    }
                }
                opponentInfo = tsi.Game.getHomeTeamId() == tsi.TeamId ? tsi.Game.getAwayTeam() : tsi.Game.getHomeTeam();
            } else if (st == SportType.Hockey) {
                SalaryInfo goalie = tsi.mOppGoalie;
                if (goalie != null) {
                    opponentInfo = String.format("%s, %s%s", goalie.getName(), "", goalie.getTeamAbbreviation());
                }
            } else if (st == SportType.WNBA) {
                opponentInfo = tsi.Game.getOpposingTeamName(tsi.TeamId);

                TeamStackInfoEntity.WNbaRank r = tsi.mWnbaranks;
                if (r != null) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    opponentRankInfo = sb;
                    final int maxRank = 12;

                    if (r.DefenseRank > 0) appendColorizedRankString(sb, "%s DEF", r.DefenseRank, maxRank);
                    if (r.GRank > 0) {
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs G", r.GRank, maxRank);
                    }
                    if (r.FRank > 0) {
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs F", r.FRank, maxRank);
                    }
                    if (r.CRank > 0) {
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs C", r.CRank, maxRank);
                    }
                }
            } else if (st == SportType.Basketball) {
                // Only plain Basketball builds this subtitle; other sports fall through with no
                // rank line.
                opponentInfo = tsi.Game.getOpposingTeamName(tsi.TeamId);

                TeamStackInfoEntity.NbaRank r = tsi.mNbaRanks;

                if (r != null) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    opponentRankInfo = sb;
                    final int maxRank = 30;
                    if (r.DefenseRank > 0) appendColorizedRankString(sb, "%s DEF", r.DefenseRank, maxRank);
                    if (r.PGRank > 0) {
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs PG", r.PGRank, maxRank);
                    }
                    if (r.SGRank > 0) {
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs SG", r.SGRank, maxRank);
                    }
                    if (r.SFRank > 0) {
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs SF", r.SFRank, maxRank);
                    }
                    if (r.PFRank > 0) {
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs PF", r.PFRank, maxRank);
                    }
                    if (r.CRank > 0) {
                        if (sb.length() > 0) sb.append(", ");
                        appendColorizedRankString(sb, "%s vs C", r.CRank, maxRank);
                    }
                }
            }

            // Sports that set no opponent text, or found no pitcher name or goalie, fall back to
            // the opposing team name.
            if (opponentInfo == null || opponentInfo.length() <= 0)
                opponentInfo = tsi.Game.getOpposingTeamName(tsi.TeamId);
            holder.tvVersusOrAt.setText(tsi.Game.getHomeTeamId() == tsi.TeamId ? "vs" : "@");

            List<CategoryStatViewAdapter.StatCategoryContainer> categories = mStatDict.containsKey(tsi.TeamId) ? mStatDict.get(tsi.TeamId) : null;

            holder.tvOpponentInfo.setText(opponentInfo);
            holder.tvOpponentInfo2.setText(opponentRankInfo);
            int opponentRankTextColor = mActivity.getResources().getColor(versusColorResource);
            holder.tvOpponentInfo.setTextColor(opponentRankTextColor);
            holder.tvOpponentInfo2.setTextColor(opponentRankTextColor);
            tsi.Game.getImpliedScoreColor(optImpliedPts);
            holder.mCategoryStatAdapter.updateSelectedValues(mSelectedCategoryId, mSelectedElementIndex, mSelectedStatPosition);
            holder.mCategoryStatAdapter.setCategories(categories);
            holder.recyclerViewStats1.setVisibility(categories == null || categories.size() == 0 ? View.GONE : View.VISIBLE);
            //BC: Holder layout color changes based on excluded

            tsi.Game.getTeamColors(tsi.TeamId);
            holder.tvTeamAbbrev.setText(tsi.Abbrev);

            int setColor;

            ViewHelper.populateTeamImagePrimary(mPeriod, tsi.TeamId, holder.ivStackTeamImg, null);

            // A team at 0% primary is drawn as excluded even if its flag says included.
            if (holder.mTeam.Excluded || holder.mTeam.OwnershipPercentPrimary <= 0) {
                holder.itemView.setBackgroundResource(R.color.fscLineStar_lightred);

                holder.tvTeamAbbrev.setBackgroundResource(R.color.fscLineStar_lightred);
                holder.tvTeamAbbrev.setTextColor(mActivity.getColor(R.color.fscLineStar_black));
                holder.viewMatchupColor.setBackgroundResource(R.color.fscLineStar_lightred);
                holder.ivTeamIncluded.setImageResource(R.drawable.v95_icon_exclude);
                setColor = mActivity.getColor(R.color.v95_red);

            } else {
                holder.itemView.setBackgroundResource(UtilityHelper.getColor7ResourceId(mActivity));
                holder.tvTeamAbbrev.setBackgroundResource(UtilityHelper.getColor9ResourceId(mActivity));
                holder.tvTeamAbbrev.setTextColor(mActivity.getColor(UtilityHelper.getColor1ResourceId(mActivity)));
                holder.viewMatchupColor.setBackgroundResource(UtilityHelper.getColor9ResourceId(mActivity));
                holder.ivTeamIncluded.setImageResource(R.drawable.v95_icon_checkcircle);
                setColor = 0;

            }

            // Outside stack-view-only mode this resets the background set just above and hides the
            // include icon.
            if (!mSFViewOnly) {
                holder.itemView.setBackgroundResource(UtilityHelper.getColor7ResourceId(mActivity));
                holder.ivTeamIncluded.setVisibility(View.GONE);
            }
            BottomDrawerHelper.populateSharedTopcontrolOutlineIconOnly(mActivity, holder.buttonOverallExposureExclude, R.drawable.v95_icon_exlude, setColor, 40);

            int buttonWidth = (int) UtilityHelper.convertDpToPixel(120, mActivity);
            BottomDrawerHelper.populateSharedTopcontrolIncrementOutline(mActivity, holder.buttonOverallExposure, String.format("%d%%", holder.mTeam.OwnershipPercentPrimary), "Max Exposure\n(v3 only)",
                    R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20, buttonWidth);

            TextView tvName1 = holder.buttonOverallExposure.findViewById(R.id.tvName2);
            TextView tvName2 = holder.buttonOverallExposure.findViewById(R.id.tvName);
            int textColor = mActivity.getColor(UtilityHelper.getColor3ResourceId(mActivity));
            tvName1.setTextColor(textColor);
            tvName2.setTextColor(textColor);

            ImageView ivLeft = holder.buttonOverallExposure.findViewById(R.id.ivLeft);
            ImageView ivRight = holder.buttonOverallExposure.findViewById(R.id.ivRight);
            UtilityHelper.ApplyColorFilter(mActivity, UtilityHelper.getColor4ResourceId(mActivity), ivLeft);
            UtilityHelper.ApplyColorFilter(mActivity, UtilityHelper.getColor4ResourceId(mActivity), ivRight);

            // Stack-view-only rows always show the expanded content. Other rows show either
            // collapsed or expanded according to mExpanded, plus the seeker controls.
            holder.llCollapsedContent.setVisibility(mExpanded || mSFViewOnly ? View.GONE : View.VISIBLE);
            holder.llExpandedContent.setVisibility(!mExpanded && !mSFViewOnly ? View.GONE : View.VISIBLE);
            holder.llSeekerContent.setVisibility(mSFViewOnly ? View.GONE : View.VISIBLE);
            // The scroll is delayed by 250 ms so the inner list has laid out the categories just
            // set before it moves to the selected stat.
            final int selectedPos = mSelectedStatPosition;
            if (selectedPos >= 0 && categories != null && categories.size() > 0) {
                final RecyclerView finalRec = holder.recyclerViewStats1;
                holder.recyclerViewStats1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finalRec.smoothScrollToPosition(selectedPos);
                        }catch(Exception ex){
                            UtilityHelper.report(ex);
                        }
                    }

                }, 250);
            }

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Colors a rank by its share of maxRank: 0.7 or more is emerald, 0.3 or less is dark red,
     * otherwise neutral. For example, on a 32 scale, 24 gives 0.75 (emerald), 8 gives 0.25 (dark
     * red) and 16 gives neutral. A maxRank of 0 or less counts as a share of 0.
     */
    private void appendColorizedRankString(SpannableStringBuilder sb, String baseString, int sweet, int maxRank) {
        int color = UtilityHelper.getColor4ResourceId(mActivity);
        double half = maxRank > 0 ? (double) sweet / (double) maxRank : 0;

        if (half >= .7)
            color = UtilityHelper.getColorEmeraldResourceId(mActivity);
        else if (half <= .3)
            color = UtilityHelper.getColorDarkRedResourceId(mActivity);

        ViewHelper.appendSpannable(mActivity.getResources(), sb, String.format(baseString, AppHelper.numberToReadableNumberString2(sweet)), color);
    }

    @Override
    public int getItemCount() {
        return mOwnershipList != null ? mOwnershipList.size() : 0;
    }

    /**
     * Each row owns its own CategoryStatViewAdapter inside a horizontal RecyclerView, so stat
     * categories scroll sideways within the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View viewMatchupColor;
        LinearLayout buttonOverallExposure;
        LinearLayout buttonOverallExposureExclude;
        TextView tvExposuresCollapsed;
        TextView tvTeamAbbrev;
        TextView tvVersusOrAt;
        LinearLayout llExposureInc;
        LinearLayout llExposureDec;
        LinearLayout llExposureCenter;
        LinearLayout llSeekerContent;
        LinearLayout llCollapsedContent;
        LinearLayout llExpandedContent;
        ImageView ivStackTeamImg;
        ImageView ivTeamIncluded;
        TextView tvOpponentInfo;
        TextView tvOpponentInfo2;
        CategoryStatViewAdapter mCategoryStatAdapter;
        public RecyclerView recyclerViewStats1;

        TeamStackInfoEntity mTeam;
        /**
         * Adapter position at the last bind, used by the include toggles to rebind just this row.
         */
        int Pos;

        public ViewHolder(View itemView) {
            super(itemView);

            viewMatchupColor = itemView.findViewById(R.id.viewMatchupColor);
            ivTeamIncluded = itemView.findViewById(R.id.ivTeamIncluded);
            tvTeamAbbrev = itemView.findViewById(R.id.tvTeamAbbrev);
            ivStackTeamImg = itemView.findViewById(R.id.ivStackTeamImg);
            tvVersusOrAt = itemView.findViewById(R.id.tvVersusOrAt);
            llSeekerContent = itemView.findViewById(R.id.llSeekerContent);
            tvExposuresCollapsed = itemView.findViewById(R.id.tvExposuresCollapsed);
            llExpandedContent = itemView.findViewById(R.id.llExpandedContent);
            llCollapsedContent = itemView.findViewById(R.id.llCollapsedContent);
            tvOpponentInfo = itemView.findViewById(R.id.tvOpponentInfo);
            tvOpponentInfo2 = itemView.findViewById(R.id.tvOpponentInfo2);
            recyclerViewStats1 = itemView.findViewById(R.id.recyclerViewStats1);
            mCategoryStatAdapter = new CategoryStatViewAdapter(itemView.getContext());
            recyclerViewStats1.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerViewStats1.setAdapter(mCategoryStatAdapter);

            buttonOverallExposureExclude = itemView.findViewById(R.id.buttonOverallExposureExclude);

            buttonOverallExposure = itemView.findViewById(R.id.buttonOverallExposure);
            // The decrease, increase and center controls are looked up inside the exposure button
            // rather than the whole row, so they must be children of that view in both layouts.
            llExposureDec = buttonOverallExposure.findViewById(R.id.llLeftInc);
            llExposureInc = buttonOverallExposure.findViewById(R.id.llRightInc);
            llExposureCenter = buttonOverallExposure.findViewById(R.id.llCenter);
        }
    }
    /**
     * onTotalPercentChanged fires after every totals recount, onDataSorted only after a sort
     * started from a stat tap, and onIncludedChanged after any change to which teams are included.
     */
    public interface TeamStackPercentCallback {
        void onTotalPercentChanged();
        void onDataSorted();
        void onIncludedChanged();
    }
}
