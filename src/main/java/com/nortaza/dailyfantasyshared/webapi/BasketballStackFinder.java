/*
 * Builds basketball team stacks: groups of players from one team, plus opposing players when game
 * stacking, that fit together into a lineup. generateStacks filters the slate's salary list by the
 * finder's settings and scores the remaining players. For each team group it then enumerates
 * combinations and keeps those that match the size and salary limits. Each kept combination is
 * test-fitted into a copy of the current lineup before the results go to setLastStacksGenerated.
 * The period, the lineup and the filter settings come from the StackFinder base.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BasketballStackFinder extends StackFinder
{
    public BasketballStackFinder(SportPeriod sportperiod, Lineup lineup, boolean useDefaults, int primaryStack2nd)
    {
        // Default stack size is 3. When primaryStack2nd is -1 or higher, the allowed primary
        // positions are replaced with the seven basketball positions; lower values keep the
        // inherited set.
        super(sportperiod, lineup);
        mStackSize = 3;
        if (primaryStack2nd >= -1)
        {
            if (mPrimaryStackPositionsAllowed != null)
            {
                mPrimaryStackPositionsAllowed.clear();
            }
            else
            {
                mPrimaryStackPositionsAllowed = new HashSet<>();
            }
            mPrimaryStackPositionsAllowed.add("PG");
            mPrimaryStackPositionsAllowed.add("SG");
            mPrimaryStackPositionsAllowed.add("C");
            mPrimaryStackPositionsAllowed.add("SF");
            mPrimaryStackPositionsAllowed.add("PF");
            mPrimaryStackPositionsAllowed.add("G");
            mPrimaryStackPositionsAllowed.add("F");
        }
    }

    @Override
    public void reset()
    {
        super.reset();
    }

    @Override
    public int getMaxStackSize()
    {
        return 5;
    }

    @Override
    protected String getRelevantPositions()
    {
        return "PG,SG,C,SF,PF,G,F";
    }

    @Override
    public void generateStacks()
    {
        List<TeamStackContainer> stacks = new ArrayList<>();
        // A previously used slate takes precedence over the period's currently selected one.
        final SlateJson slate = (mLastSlate != null) ? mLastSlate : mPeriod.getSelectedSlate();
        List<SalaryInfo> fullsalarylist = mPeriod.getSalaryListForSlate(slate, false);
        List<Integer> usedTeams = new ArrayList<>();
        // The filter loop iterates over this copy while removing from fullsalarylist, so the
        // removals never disturb the iteration.
        List<SalaryInfo> salaryinfo = new ArrayList<>(fullsalarylist);
        int combinedsize = combinedStackSize();

        // prune out the players who don't qualify before we start grouping them
        SportType sportType = mPeriod.getSport();
        final Lineup lineup = mLineup;
        // The position filter uses the secondary set when the primary stack setting is 2, and the
        // primary set otherwise. A null or empty set skips position filtering.
        Set<String> relevantPositions = (getStackPrimary() == 2) ? getSecondaryStackPositionsAllowed() : getPrimaryStackPositionsAllowed();
        for (SalaryInfo si : salaryinfo)
        {
            if (mFavoredOnly)
            {
                // With mFavoredOnly, a player with no game info, or whose team is not favored to
                // win, is dropped.
                GameInfo gi = mPeriod.getGameInfoByGameId(si.getGameId());
                if (gi == null || !gi.getGameJson().getIsTeamFavoredToWin(sportType, si.getPlayerTeamId()))
                {
                    fullsalarylist.remove(si); continue;
                }
            }
            if (relevantPositions != null && relevantPositions.size() > 0)
            {
                String playerpos = si.getPosition();
                // Position strings are split on comma or slash, so "PG/SG" passes if either PG or
                // SG is allowed. A null position is dropped.
                String[] positions = (playerpos != null) ? playerpos.split("[,/]") : null;
                boolean hasPos = false;
                if (positions != null)
                {
                    for (String pos : positions)
                    {
                        if (relevantPositions.contains(pos))
                        {
                            hasPos = true;
                            break;
                        }
                    }
                }
                if (!hasPos)
                {
                    fullsalarylist.remove(si); continue;
                }
            }
            int salary = si.getSalary();
            // && binds tighter than ||, so the excluded-team test drops a player only when the
            // team is excluded and either game stacking is off or the opponent is excluded too.
            // Each of the other clauses drops the player on its own.
            if ( (si.getPlayerStatus() != SalaryInfo.PlayerStatus.Starting)
                    || (si.getProjected() < mMinProj)
                    || si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate
                    || salary < mMinIndvSalary
                    || salary > mMaxIndvSalary
                    || mExcludedTeams.contains(si.getPlayerTeamId())
                    && (mGameStack == 0 || mExcludedTeams.contains(si.getOpposingTeamId())) )
            {
                fullsalarylist.remove(si);
                continue;
            }
        }

        // populate DailyMatchup Score
        DailyMatchupBase dm = mPeriod.getDailyMatchup();
        // Each kept player gets its matchup score, and teams that are not excluded are collected
        // once each into usedTeams.
        for (SalaryInfo si : fullsalarylist)
        {
            Integer teamid = si.getPlayerTeamId();
            si.populateDailyMatchupScore(dm);
            if (!usedTeams.contains(teamid) && !mExcludedTeams.contains(teamid))
            {
                usedTeams.add(teamid);
            }
        }

        // Every player from a processed group is added here, so each group is enumerated once
        // rather than once per member.
        List<SalaryInfo> assignedPlayers = new ArrayList<>();
        List<PositionRequirement> reqs = slate.LineupRequirements;
        for (SalaryInfo si : fullsalarylist)
        {
            if (assignedPlayers.contains(si))
            {
                continue;
            }

            List<SalaryInfo> teammates = getTeammatesSortedAsc(fullsalarylist, si);
            List<TeamStackContainer> teamContainer = combination(teammates, combinedsize);

            // Scratch lineup, seeded from the current lineup when one exists.
            Lineup tmpLineup = new Lineup(mPeriod, slate);
            if (lineup != null)
            {
                tmpLineup.duplicateLineup(lineup, slate.getLineupOptions());
            }

            for (TeamStackContainer stackContainer : teamContainer)
            {
                // if game stacking and we're reusing a team, swap the primary/opp team in the stack container
                if (mGameStack > 0 && mExcludedTeams.contains(stackContainer.mTeamId))
                {
                    int tmp = stackContainer.mTeamId;
                    stackContainer.mTeamId = stackContainer.mOppTeamID;
                    stackContainer.mOppTeamID = tmp;
                }

                // Skips combinations of the wrong size, those over mMaxTotalSalary, and, when game
                // stacking, those without exactly mGameStack opposing players.
                if (stackContainer.getPlayerCount() != combinedsize
                        || stackContainer.getTotalSalary() > mMaxTotalSalary
                        || (mGameStack > 0 && stackContainer.getOpposingPlayerCount() != mGameStack) )
                {
                    continue;
                }

                // Reset and reseed so that placements from the previous attempt don't carry into
                // this one.
                tmpLineup.reset();
                if (lineup != null)
                {
                    tmpLineup.duplicateLineup(lineup, slate.getLineupOptions());
                }

                // Only combinations that fit the slate's position requirements are kept, each
                // tagged with the opposing team's name.
                boolean success = stackContainer.PopulateLineup(tmpLineup, null, slate, reqs, false, mPrimaryStackPositionsAllowed, false);
                if (success)
                {
                    stackContainer.setOppPlayer(mPeriod.getTeamName(stackContainer.mOppTeamID));
                    stacks.add(stackContainer);
                }
            }

            assignedPlayers.addAll(teammates);
        }

        setLastStacksGenerated(stacks);
    }

    /**
     * Collects the given player's team, the player included, and when game stacking also the
     * opponent's players. It then sorts them ascending by lineup number. Collections.sort is
     * stable, so equal numbers keep their list order; for example, numbers 3, 1, 3 come out as 1,
     * 3, 3.
     */
    private List<SalaryInfo> getTeammatesSortedAsc(List<SalaryInfo> fullsalarylist, SalaryInfo si)
    {
        List<SalaryInfo> teammates = new ArrayList<>();
        int teamId = si.getPlayerTeamId();
        int oppId = si.getOpposingTeamId();
        for (SalaryInfo tmpinfo : fullsalarylist)
        {
            int playerTeamId = tmpinfo.getPlayerTeamId();
            if (playerTeamId == teamId)
            {
                teammates.add(tmpinfo);
            }
            else if (mGameStack > 0 && playerTeamId == oppId)
            {
                teammates.add(tmpinfo);
            }
        }

        // now sort based only on pre-determined lineup order
        Collections.sort(teammates, new Comparator<SalaryInfo>()
        {
            @Override
            public int compare(SalaryInfo obj1, SalaryInfo obj2)
            {
                int lineup1 = obj1.getLineupNumber();
                int lineup2 = obj2.getLineupNumber();

                if (lineup1 > lineup2)
                {
                    return 1;
                }
                else if (lineup2 > lineup1)
                {
                    return -1;
                }
                else
                {
                    return 0;
                }
            }
        });

        return teammates;
    }
}
