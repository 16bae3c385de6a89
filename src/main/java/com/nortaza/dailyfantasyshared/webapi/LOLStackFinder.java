/*
 * Builds League of Legends stacks, which are groups of players from one team, plus that team's
 * opponents when game stacking, and tries each group as a lineup. The constructor fixes the stack
 * size at 3 and may reset the allowed primary positions. generateStacks filters the slate's salary
 * list, groups the remaining players by team and enumerates combinations with the inherited
 * combination helper. It keeps the combinations that pass the salary, opponent-count and lineup
 * checks, then hands them to setLastStacksGenerated. The opposing-team exclusion flag is kept in
 * the "lol_excludeOppTeams" preference.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stack finder for League of Legends slates; stacks may include players from the opposing team.
 */
public class LOLStackFinder extends StackFinder {

    // Whether opposing teams are excluded; persisted in the preferences.
    private boolean _mShouldExcludeOpposingTeams = true;

    /**
     * When shouldUseDefaults is true, the stored preference is ignored and exclusion starts on. An
     * initialStackPos below -1 keeps whatever allowed-position set the base class holds, while -1
     * or more replaces it with the five positions below.
     */
    public LOLStackFinder(SportPeriod sportPeriod, Lineup lineup, boolean shouldUseDefaults, int initialStackPos) {
        super(sportPeriod, lineup);
        mStackSize = 3;

        if (shouldUseDefaults) {
            _mShouldExcludeOpposingTeams = true;
        } else {
            _mShouldExcludeOpposingTeams = PrefSingleton.getInstance().getPreferenceBool("lol_excludeOppTeams", true);
        }

        if (initialStackPos >= -1) {
            // default values.
            if (mPrimaryStackPositionsAllowed != null) {
                mPrimaryStackPositionsAllowed.clear();
            } else {
                mPrimaryStackPositionsAllowed = new HashSet<String>();
            }
            mPrimaryStackPositionsAllowed.add("TOP");
            mPrimaryStackPositionsAllowed.add("MID");
            mPrimaryStackPositionsAllowed.add("JNG");
            mPrimaryStackPositionsAllowed.add("ADC");
            mPrimaryStackPositionsAllowed.add("SUP");
        }
    }

    public boolean getExcludeOpposingTeams() {
        return _mShouldExcludeOpposingTeams;
    }

    /**
     * Writes the preference as well as the field, so a finder built later without defaults picks
     * up the value.
     */
    public void setShouldExcludeOpposingTeams(boolean value) {
        PrefSingleton.getInstance().writePreferenceBool("lol_excludeOppTeams", value);
        _mShouldExcludeOpposingTeams = value;
    }

    @Override
    public void copyOptions(StackFinder otherFinder) {
        super.copyOptions(otherFinder);

        // Base options are always copied first; only another LOLStackFinder also passes on its
        // exclusion flag.
        if (otherFinder == null || !(otherFinder instanceof LOLStackFinder)) {
            return;
        }

        LOLStackFinder lhs = (LOLStackFinder) otherFinder;
        // Unlike setShouldExcludeOpposingTeams, this copy leaves the stored preference untouched.
        _mShouldExcludeOpposingTeams = lhs.getExcludeOpposingTeams();
    }

    @Override
    public void reset() {
        super.reset();
        // Goes through the setter, so the preference is also written back to true.
        setShouldExcludeOpposingTeams(true);
    }

    @Override
    protected String getRelevantPositions() {
        return "TOP,MID,JNG,ADC,SUP";
    }

    @Override
    public void generateStacks() {
        List<TeamStackContainer> teamStacks = new ArrayList<TeamStackContainer>();
        // A slate remembered from an earlier run takes precedence over the period's currently
        // selected slate.
        SlateJson slate = (mLastSlate != null) ? mLastSlate : mPeriod.getSelectedSlate();
        List<SalaryInfo> salaryList = mPeriod.getSalaryListForSlate(slate, false);
        List<Integer> processedTeamIds = new ArrayList<>();

        // The loop walks this copy while removing rejected players from salaryList; removing from
        // the list being iterated would throw ConcurrentModificationException.
        List<SalaryInfo> filteredSalaryList = new ArrayList<SalaryInfo>(salaryList);
        SportType sport = mPeriod.getSport();
        Lineup preselectedLineup = mLineup;

        Set<String> positionsAllowed;
        // A stack primary of 2 filters on the secondary stack's positions instead of the primary
        // ones.
        if (getStackPrimary() == 2) positionsAllowed = getSecondaryStackPositionsAllowed();
        else positionsAllowed = getPrimaryStackPositionsAllowed();

        // First let's filter out players who are hated, have less projection than desired, or have invalid position so they don't get included in team stacks.
        for (SalaryInfo salaryInfo : filteredSalaryList) {
            // Keep only players whose team is favored to win.
            if (mFavoredOnly) {
                GameInfo gameInfo = mPeriod.getGameInfoByGameId(salaryInfo.getGameId());
                // A player whose game is not found is treated as not favored and dropped.
                if (gameInfo == null || !gameInfo.getGameJson().getIsTeamFavoredToWin(sport, salaryInfo.getPlayerTeamId())) {
                    salaryList.remove(salaryInfo);
                    continue;
                }
            }

            // A null or empty allowed set turns position filtering off.
            if (positionsAllowed != null && positionsAllowed.size() > 0) {
                // Skip if the position is null or not allowed for stacking.
                boolean foundPosition = false;
                String fullPosition = salaryInfo.getPosition();
                if (fullPosition != null) {
                    // Multi-position text is split on commas and slashes, so "MID/ADC" passes if
                    // either MID or ADC is allowed.
                    String[] positions = fullPosition.split("[,/]");
                    for (String position : positions) {
                        if (positionsAllowed.contains(position)) {
                            foundPosition = true;
                            break;
                        }
                    }
                }
                if (!foundPosition) {
                    salaryList.remove(salaryInfo);
                    continue;
                }

            }

            int playerSalary = salaryInfo.getSalary();
            // A player on an excluded team is dropped when not game stacking, or when the opposing
            // team is excluded too. For example, with mGameStack 1, team A excluded and opponent B
            // not, A's players stay and can fill the opponent side of a B stack.
            if (salaryInfo.getProjected() < mMinProj || salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate || playerSalary < mMinIndvSalary || playerSalary > mMaxIndvSalary ||
                    (mExcludedTeams.contains(salaryInfo.getPlayerTeamId()) && (mGameStack == 0 || mExcludedTeams.contains(salaryInfo.getOpposingTeamId())))) {
                salaryList.remove(salaryInfo);
            }
        }

        // Second pass: collect the IDs of the players' teams that aren't excluded.
        for (SalaryInfo si : salaryList) {
            Integer teamIds = si.getPlayerTeamId();
            if (!processedTeamIds.contains(teamIds) && !mExcludedTeams.contains(teamIds)) {
                processedTeamIds.add(teamIds);
            }
        }

        List<SalaryInfo> pastTeams = new ArrayList<>();
        Lineup lineup;
        List<PositionRequirement> positionRequirements = slate.LineupRequirements;

        // Third pass: For each team, let's create all possible stacks from that team, then make each into a lineup.
        for (SalaryInfo salaryInfo : salaryList) {
            // A player already added through an earlier team's group, including opponents pulled
            // in when game stacking, is skipped, so each team is enumerated once.
            if (pastTeams.contains(salaryInfo)) continue;

            List<SalaryInfo> playerListForTeam = getTeammatesSortedAsc(salaryList, salaryInfo);
            List<TeamStackContainer> preProcessedStacks = combination(playerListForTeam, combinedStackSize());

            // Start from the preselected lineup, if any.
            lineup = new Lineup(mPeriod, slate);
            if (preselectedLineup != null) {
                lineup.duplicateLineup(preselectedLineup, slate.getLineupOptions());
            }

            for (TeamStackContainer teamStack : preProcessedStacks) {
                // When game stacking and this team is excluded, swap the team and the opposing team.
                if (mGameStack > 0 && mExcludedTeams.contains(teamStack.mTeamId)) {
                    int temp = teamStack.mOppTeamID;
                    teamStack.mOppTeamID = teamStack.mTeamId;
                    teamStack.mTeamId = temp;
                }

                // Only keep stacks of exactly the combined stack size.
                if (teamStack.getPlayerCount() != combinedStackSize()) continue;
                if (teamStack.getTotalSalary() > mMaxTotalSalary) continue;

                // With game stacking, a stack needs exactly mGameStack opposing players; for
                // example, a value of 2 rejects stacks holding one or three.
                if (mGameStack > 0 && teamStack.getOpposingPlayerCount() != mGameStack) continue;

                // Resets and copies again before every attempt, so players placed for the previous
                // stack don't carry over.
                lineup.reset();
                if (preselectedLineup != null) {
                    lineup.duplicateLineup(preselectedLineup, slate.getLineupOptions());
                }

                if (!teamStack.PopulateLineup(lineup, null, slate, positionRequirements, false, null, false)) {
                    continue;
                }
                // Only stacks that fit into the lineup reach this point; the opponent's team name
                // is recorded on the stack.
                teamStack.setOppPlayer(mPeriod.getTeamName(teamStack.mOppTeamID));
                teamStacks.add(teamStack);
            }

            // Adds the whole group, opponents included, so their later appearances in salaryList
            // are skipped.
            pastTeams.addAll(playerListForTeam);
        }

        setLastStacksGenerated(teamStacks);
    }

    /**
     * Returns the requestor's teammates, the requestor included, plus its opponents when game
     * stacking, ordered by ascending lineup number. The comparator compares rather than subtracts,
     * so extreme values cannot overflow.
     */
    private List<SalaryInfo> getTeammatesSortedAsc(List<SalaryInfo> allPlayers, SalaryInfo teamRequestor) {
        List<SalaryInfo> filtered = new ArrayList<SalaryInfo>();
        int originalTeam = teamRequestor.getPlayerTeamId();
        int opposingTeam = teamRequestor.getOpposingTeamId();
        for (SalaryInfo salaryInfo : allPlayers) {
            if (salaryInfo.getPlayerTeamId() == originalTeam) filtered.add(salaryInfo);
            else if (mGameStack > 0 && salaryInfo.getPlayerTeamId() == opposingTeam) {
                filtered.add(salaryInfo);
            }
        }
        Collections.sort(filtered, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo lhs, SalaryInfo rhs) {
                int lhsLineupNum = lhs.getLineupNumber();
                int rhsLineupNum = rhs.getLineupNumber();
                return lhsLineupNum > rhsLineupNum ? 1 : (rhsLineupNum > lhsLineupNum ? -1 : 0);
            }
        });
        return filtered;
    }

    @Override
    public int getMaxStackSize() {
        // Allows stacks of up to four, one more than the size the constructor starts with.
        return 4;
    }
}
