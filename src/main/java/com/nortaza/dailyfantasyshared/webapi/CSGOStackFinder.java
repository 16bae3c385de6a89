/*
 * Generates candidate player stacks for one slate by filtering the slate's salaries, grouping each
 * remaining player with teammates (and opponents when game stacking), enumerating combinations,
 * and keeping only those that fit into a copy of the base lineup. generateStacks drives the work:
 * it prunes relevantSalaries, then for each unvisited seed player calls getTeammatesSortedAsc,
 * combination and PopulateLineup, and passes the survivors to setLastStacksGenerated. The
 * opposing-team exclusion flag is read from and written back to the shared preference store under
 * one key, so setShouldExcludeOpposingTeams and reset both persist their value. Stacks default to
 * 3 players, and getMaxStackSize reports 4.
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

public class CSGOStackFinder extends StackFinder {

    /**
     * Defaults to true; the constructor then sets it either to true or to the stored preference.
     */
    private boolean _mShouldExcludeOpposingTeams = true;

    public CSGOStackFinder(SportPeriod period, Lineup lineup, boolean ignorePrefs, int stackPos) {
        super(period, lineup);

        // Default stack size for this finder; getMaxStackSize reports 4 as the upper bound.
        mStackSize = 3;

        // When preferences are ignored, the flag is forced to true rather than read from storage.
        if (ignorePrefs) {
            _mShouldExcludeOpposingTeams = true;
        }
        else {
            _mShouldExcludeOpposingTeams = PrefSingleton.getInstance().getPreferenceBool(
                    "csgo_excludeOppTeams", true);
        }

        // Any stackPos of -1 or more replaces the allowed primary positions with exactly P and
        // TEAM; values below -1 leave whatever the base class set up.
        if (stackPos >= -1) {
            // Reuses an existing set and only allocates one when the base class left it null.
            if (mPrimaryStackPositionsAllowed != null) {
                mPrimaryStackPositionsAllowed.clear();
            }
            else {
                mPrimaryStackPositionsAllowed = new HashSet<String>();
            }

            mPrimaryStackPositionsAllowed.add("P");
            mPrimaryStackPositionsAllowed.add("TEAM");
        }
    }

    public boolean getExcludeOpposingTeams() {
        return _mShouldExcludeOpposingTeams;
    }

    /**
     * Persists the value under the same preference key the constructor reads, so finders built
     * later without ignorePrefs start with this choice.
     */
    public void setShouldExcludeOpposingTeams(boolean newVal) {
        PrefSingleton.getInstance().writePreferenceBool("csgo_excludeOppTeams", newVal);

        _mShouldExcludeOpposingTeams = newVal;
    }

    @Override
    public void copyOptions(StackFinder stackFinder) {
        super.copyOptions(stackFinder);

        // Only another finder of this type carries the flag. For any other source, only the base
        // options are copied and this method does not set mOptionsChanged.
        if (stackFinder != null && stackFinder instanceof CSGOStackFinder) {
            _mShouldExcludeOpposingTeams = ((CSGOStackFinder)stackFinder).getExcludeOpposingTeams();

            mOptionsChanged = true;
        }
    }

    @Override
    public void reset() {
        // Besides resetting the base options, this writes true back to the preference store, not
        // just to the field.
        super.reset();

        setShouldExcludeOpposingTeams(true);
    }

    @Override
    protected String getRelevantPositions() {
        // Comma-separated form of the two positions the constructor puts into
        // mPrimaryStackPositionsAllowed.
        return "P,TEAM";
    }

    @Override
    public void generateStacks() {
        List<TeamStackContainer> teamStacks = new ArrayList<>();

        // Uses the slate from the last run when one is cached, otherwise the period's currently
        // selected slate.
        SlateJson slate = mLastSlate != null ? mLastSlate : mPeriod.getSelectedSlate();

        List<SalaryInfo> relevantSalaries = mPeriod.getSalaryListForSlate(slate, false);

        List<Integer> checkedTeams = new ArrayList<>();

        // The loop below removes from relevantSalaries while iterating this copy; removing from
        // the list being iterated would throw ConcurrentModificationException.
        List<SalaryInfo> copySalaries = new ArrayList<>(relevantSalaries);

        SportType sport = mPeriod.getSport();

        Lineup baseLineup = mLineup;

        // A stack primary of 2 filters by the secondary position set, and any other value uses the
        // primary set; a null or empty set disables the position filter below.
        Set<String> stackPosAllowed = getStackPrimary() == 2
                ? getSecondaryStackPositionsAllowed() : getPrimaryStackPositionsAllowed();
        //noinspection Java8CollectionRemoveIf
        for (SalaryInfo si : copySalaries) {
            // With favored-only on, a player is dropped when the game is unknown or the player's
            // team is not favored to win.
            if (mFavoredOnly) {
                GameInfo gi = mPeriod.getGameInfoByGameId(si.getGameId());

                if (gi == null || !gi.getGameJson().getIsTeamFavoredToWin(sport, si.getPlayerTeamId())) {
                    relevantSalaries.remove(si);

                    continue;
                }
            }

            if (stackPosAllowed != null && stackPosAllowed.size() > 0) {
                boolean isAllowed = false;

                String positions = si.getPosition();
                if (positions != null) {
                    // Positions may be joined by comma or slash, so "P/TEAM" yields P and TEAM,
                    // and a match on either allows the player.
                    String[] playerPositions = positions.split("[,/]");
                    for (String pos : playerPositions) {
                        if (stackPosAllowed.contains(pos)) {
                            isAllowed = true;
                            break;
                        }
                    }
                }

                if (!isAllowed) {
                    relevantSalaries.remove(si);

                    continue;
                }
            }

            final int playerSalary = si.getSalary();

            // Keeps the player only if the projection reaches mMinProj, the player is not marked
            // Hate, the salary lies within the individual min/max, and the team is not excluded.
            // With game stacking, a player from an excluded team still survives when its opponent
            // is not excluded; that case is handled by the side swap below.
            if (!(si.getProjected() < mMinProj)
                    && si.getLoveHateStatus() != SalaryInfo.LoveHateStatus.Hate
                    && playerSalary >= mMinIndvSalary
                    && playerSalary <= mMaxIndvSalary
                    && !(mExcludedTeams.contains(si.getPlayerTeamId())
                    && (mGameStack == 0 || mExcludedTeams.contains(si.getOpposingTeamId())))) {
                continue;
            }

            relevantSalaries.remove(si);
        }

        //grab all teams we're even looking at now
        for (SalaryInfo si : relevantSalaries) {
            Integer teamId = si.getPlayerTeamId();

            if (!checkedTeams.contains(teamId) && !mExcludedTeams.contains(teamId)) {
                checkedTeams.add(teamId);
            }
        }

        List<SalaryInfo> combinedList = new ArrayList<>();

        List<PositionRequirement> dailyReqs = slate.LineupRequirements;

        Lineup tempLineup;

        // Each seed pulls in its whole group, and once the group is processed its members are
        // added to combinedList, so later members are skipped instead of producing duplicate
        // stacks. Example: with a1 and a2 on one team, a1 builds every combination and a2 is
        // skipped.
        for (SalaryInfo si : relevantSalaries) {
            if (combinedList.contains(si)) {
                continue;
            }

            // The seed's team, plus its opponents when mGameStack is positive, ordered by lineup
            // number.
            List<SalaryInfo> teammates = getTeammatesSortedAsc(relevantSalaries, si);

            //get all possible teammate combinations
            List<TeamStackContainer> combVals = combination(teammates, combinedStackSize());

            // One scratch lineup per seed group, reused for every combination below.
            tempLineup = new Lineup(mPeriod, slate);

            if (baseLineup != null) {
                tempLineup.duplicateLineup(baseLineup, slate.getLineupOptions());
            }

            for (TeamStackContainer stackContainer : combVals) {
                //swap sides when the primary team is excluded
                if (mGameStack > 0 && mExcludedTeams.contains(stackContainer.mTeamId)) {
                    int pre = stackContainer.mOppTeamID;

                    stackContainer.mOppTeamID = stackContainer.mTeamId;
                    stackContainer.mTeamId = pre;
                }

                // Only combinations of exactly combinedStackSize() players are considered.
                if (stackContainer.getPlayerCount() != combinedStackSize()) {
                    continue;
                }

                //if it's too big just skip it
                if (stackContainer.getTotalSalary() > mMaxTotalSalary) {
                    continue;
                }

                // With game stacking, the number of opposing players must equal mGameStack
                // exactly; for example, mGameStack 1 rejects a stack with zero or two opponents.
                if (mGameStack > 0 && stackContainer.getOpposingPlayerCount() != mGameStack) {
                    continue;
                }

                // Each attempt starts from an empty lineup re-seeded with the base lineup, so
                // players placed by an earlier combination do not carry into this one.
                tempLineup.reset();

                if (baseLineup != null) {
                    tempLineup.duplicateLineup(baseLineup, slate.getLineupOptions());
                }

                // A stack is kept only if its players can be placed into the lineup under the
                // slate's requirements.
                boolean success = stackContainer.PopulateLineup(
                        tempLineup, null, slate, dailyReqs, false, null, false);

                if (success) {
                    stackContainer.setOppPlayer(mPeriod.getTeamName(stackContainer.mOppTeamID));

                    teamStacks.add(stackContainer);
                }
            }
            // Marks the whole group as visited, including opponents pulled in by game stacking.
            combinedList.addAll(teammates);
        }

        // Hands this run's stacks, possibly an empty list, to setLastStacksGenerated.
        setLastStacksGenerated(teamStacks);
    }

    /**
     * Collects every player on the seed's team, including the seed itself, and, when mGameStack is
     * positive, every player on the seed's opposing team. It then sorts them ascending by lineup
     * number; ties compare as 0, and because Collections.sort is stable they keep their list
     * order.
     */
    private List<SalaryInfo> getTeammatesSortedAsc(List<SalaryInfo> allSalaries,
                                                   SalaryInfo salaryToMatch) {
        List<SalaryInfo> teammates = new ArrayList<>();

        int playerSlot1 = salaryToMatch.getPlayerTeamId();
        int playerSlot2 = salaryToMatch.getOpposingTeamId();

        for (SalaryInfo player : allSalaries) {
            if (player.getPlayerTeamId() == playerSlot1) {
                teammates.add(player);
            }
            else if (mGameStack > 0 && player.getPlayerTeamId() == playerSlot2) {
                teammates.add(player);
            }
        }

        Collections.sort(teammates, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo obj1, SalaryInfo obj2) {
                int i1 = obj1.getLineupNumber();
                int i2 = obj2.getLineupNumber();

                if (i1 > i2) {
                    return 1;
                }
                if (i2 > i1) {
                    return -1;
                }

                return 0;
            }
        });

        return teammates;
    }

    @Override
    public int getMaxStackSize() {
        // Upper bound on stack size for this finder, one above the default mStackSize of 3.
        return 4;
    }
}
