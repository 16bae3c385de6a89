/*
 * Groups the players of a stack and keeps running totals for them. Projection, salary, ceiling,
 * floor, scored and matchup totals grow as each distinct player is added, and ownership, leverage
 * and safety grow only when ownership projections exist for the selected slate. Team, opponent,
 * name, hockey line and implied points are taken from the first player. A side map of stats keyed
 * by number comes with parsing helpers. The populate methods place the stack into free lineup
 * slots, trying players with fewer listed positions first, and can undo a partial placement so the
 * stack goes in whole or not at all. clear resets everything so the object can be reused.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.util.Log;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupErrorManager;
import com.nortaza.dailyfantasyshared.LineupGenErrorEnum;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamStackContainer {

    // map for storing stats that do not have their own field
    private Map<Integer, String> advancedStatMap = new HashMap<Integer, String>();

    // options that rejected players during the last PopulateLineup call
    List<LineupGenerateOption.OptionValue> lastFoundOptions = new ArrayList<>();

    /**
     * Keeps only digits, dots and minus signs before parsing, so "12.5%" gives 12.5 and "$3,400"
     * gives 3400. A value such as "3-1" keeps both parts and fails to parse, and "N/A" becomes
     * empty and fails too; either way the result is 0.
     */
    public double getStatDouble(int statKey)
    {
        if(advancedStatMap.containsKey(statKey))
        {
            // strip non-numeric characters so that we can do math on these fields
            try
            {
                String parseString = advancedStatMap.get(statKey).replaceAll("[^\\d.-]","");
                return Double.valueOf(parseString);
            }
            catch (Exception e)
            {
                // could not parseDouble
                Log.d("FSC", String.format("parseDouble error: %s", advancedStatMap.get(statKey)));
            }
        }

        // Runs after a failed parse as well as for a missing key; for a missing key the map lookup
        // is null, so the logged text reads "null".
        Log.d("FSC", String.format("parseDouble: %s unable to be parsed", advancedStatMap.get(statKey)));

        return 0;
    }

    // fetch the stat as an integer
    public int getStatInt(int statKey)
    {
        if(advancedStatMap.containsKey(statKey))
        {
            try
            {
                // No characters are stripped here, so "12.5" or "+7" fails to parse and the method
                // returns 0.
                return Integer.valueOf(advancedStatMap.get(statKey));
            }
            catch (Exception e)
            {
                // could not parseInt
                Log.d("FSC", String.format("parseInt error: %s", advancedStatMap.get(statKey)));
            }
        }

        return 0;
    }

    public void clear() {


        if (mPlayers != null) {
            mPlayers.clear();
        }

        // Resetting the flag makes the next populate call sort the newly added players again.
        mHasSortedList = false;
        mTeamName = null;
        mTotalProjection = 0D;
        mTotalOwned = 0D;
        mTotalLeverage = 0D;
        mTotalSafety = 0D;
        mTotalSalary = 0;
        mHockeyLine = 0;
        mTotalCeiling = 0D;
        mTotalFloor = 0D;
        mTotalScored = 0D;
        mPlayerCnt = 0;
        mOppTeamID = 0;
        mTeamId = 0;
        mTotalDailyMatchupScore = 0.0;
        mImpliedGamePoints = 0.0;

        clearStatMap();
    }

    // clear the advanced stats held by this stack
    public void clearStatMap()
    {
        if(advancedStatMap != null)
        {
            advancedStatMap.clear();
        }
    }

    public void addAdvancedStat(int keyVal, String statVal)
    {
        // The first value stored for a key wins: adding "10" and then "12" under the same key
        // keeps "10", so clearStatMap must run before reloading stats.
        if(!advancedStatMap.containsKey(keyVal))
            advancedStatMap.put(keyVal, statVal);
    }

    public String getAdvancedStat(int keyVal)
    {
        if(advancedStatMap.containsKey(keyVal))
            return advancedStatMap.get(keyVal);

        // A missing key gives an empty string instead of null.
        return "";
    }

    private boolean mHasSortedList = false;
    private List<SalaryInfo> mPlayers = new ArrayList<SalaryInfo>();
    private String mTeamName = null;
    private double mTotalProjection = 0D;
    private double mTotalOwned = 0D;
    private double mTotalLeverage = 0D;
    private double mTotalSafety = 0D;
    private int mTotalSalary = 0;
    /**
     * Set only when the first player added plays hockey; otherwise it stays 0.
     */
    private int mHockeyLine = 0;
    private double mTotalCeiling = 0D;
    private double mTotalFloor = 0D;
    private double mTotalScored = 0D;
    /**
     * Incremented once for each distinct player added, so it matches the size of the player list;
     * the populate methods use it to size their index arrays and to decide whether the whole stack
     * was placed.
     */
    public int mPlayerCnt = 0;
    /**
     * Copied from the first player's opposing team and used by getOpposingPlayerCount.
     */
    public int mOppTeamID = 0;
    // the team id
    public int mTeamId = 0;
    private double mTotalDailyMatchupScore = 0.0;


    // implied points for this team from the game info
    private double mImpliedGamePoints = 0.0;


    public List<SalaryInfo> getPlayers() {

        return mPlayers;

    }


    // count the number of players from this stack that are this stack's opponents
    public int getOpposingPlayerCount() {

        int opposingPlayerCount = 0;

        // Because the opponent id comes from the first player, a stack of three players from one
        // team and one from the opponent gives 1.
        if(mPlayers != null) {
            for (SalaryInfo sp : mPlayers) {
                if(sp.getPlayerTeamId() == mOppTeamID) {
                    opposingPlayerCount++;
                }
            }
        }

        return opposingPlayerCount;
    }


    public int getHockeyLine() {
        return mHockeyLine;
    }
    public String getTeamName() {
        return mTeamName;

    }
    public double getTotalProj() {
        return mTotalProjection;

    }
    public double getTotalOwned() {
        return mTotalOwned;

    }
    public double getTotalDailyMatchupScore() { return mTotalDailyMatchupScore; }
    public int getTotalSalary() {
        return mTotalSalary;

    }
    public double getTotalScored() {
        return mTotalScored;

    }
    public double getImpliedGamePoints() { return mImpliedGamePoints; }
    public double getTotalFloor() {
        return mTotalFloor;

    }
    public double getTotalCeiling() {
        return mTotalCeiling;

    }

    public double getTotalLeverage() {
        return mTotalLeverage;

    }

    public double getTotalSafety() {
        return mTotalSafety;

    }

    public String mOppPlayer;
    public void setOppPlayer(String oppPlayer) { mOppPlayer = oppPlayer; }
    public String getOppPlayer() { return mOppPlayer; }

    public static int countOccurrences(String haystack, char needle)
    {
        int count = 0;
        for (int i=0; i < haystack.length(); i++)
        {
            if (haystack.charAt(i) == needle)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * The sort runs once until clear resets the flag, so players added after a sort stay where
     * they were added. Collections.sort is stable, so players with equal slash counts keep their
     * insertion order: "C" (0 slashes) comes before "PG/SG" (1), which comes before "PG/SG/SF"
     * (2).
     */
    private void populateSortedList() {

        if(!mHasSortedList) {
            mHasSortedList = true;
            Collections.sort(mPlayers, new Comparator<SalaryInfo>() {
                @Override
                public int compare(SalaryInfo obj1, SalaryInfo obj2) {
                    // count the number of slashes in each position. Players with more slashes go towards the back of the list
                    int obj1SlashCount = countOccurrences(obj1.getPosition(), '/');
                    int obj2SlashCount = countOccurrences(obj2.getPosition(), '/');

                    if (obj1SlashCount > obj2SlashCount) {
                        return 1;
                    } else if (obj2SlashCount > obj1SlashCount) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Places each player not yet in the lineup into the first unset slot whose requirement it
     * matches, and returns a readable log with one entry per player. Unlike PopulateLineup, it
     * keeps trying the remaining players after one fails, it does not check lineup options, and it
     * reports no success flag.
     */
    public String populateLineupB(Lineup lineup, LineupGenerateOptions options, SlateJson currentSlate,
                                  List<PositionRequirement> positionRequirements, boolean deleteIfDoesNotContainStack)
    {
        List<PositionRequirement> lineupRequirements;

        // A null list falls back to the slate's own requirements, so currentSlate must be non-null
        // in that case.
        if(positionRequirements == null)
            lineupRequirements = currentSlate.LineupRequirements;
        else
            lineupRequirements = positionRequirements;

        // Used for tracking what slots were filled from the player choices from this stack
        // we only have to store the indexes for each spot created from this stack
        int[] chosenLineupIndexes;

        if(deleteIfDoesNotContainStack)
        {
            chosenLineupIndexes = new int[mPlayerCnt];
        }
        else
        {
            chosenLineupIndexes = null;
        }

        // make sure the players are in the correct order. Players with fewer positions are placed first
        populateSortedList();

        int addedPlayerCnt = 0;
        String currentLog = "\n";


        for(SalaryInfo player : getPlayers())
        {
            if (!lineup.doesContain(player))
            {
                boolean isValid = false;
                // This starts true and turns false at the first unset slot, so "No slots
                // available" means every slot was already filled, while "No available slots with
                // valid positions" means open slots existed but none matched the player.
                boolean isSlotTaken = true;
                String errorReason = "";
                int lineupIndex = -1;

                for(PositionRequirement posReq : lineupRequirements)
                {
                    lineupIndex++;

                    if(lineup.isLineupIndexSet(lineupIndex)) {
                        continue;
                    }

                    isSlotTaken = false;

                    if(!posReq.doesPlayerMatchRequirement(player))
                    {
                        continue;
                    }

                    lineup.AddPlayer(player, lineupIndex, options, false);

                    if(chosenLineupIndexes != null)
                        chosenLineupIndexes[addedPlayerCnt] = lineupIndex;

                    addedPlayerCnt++;
                    isValid = true;

                    break;
                }   // end PositionRequirement for loop


                if (isSlotTaken) {
                    errorReason = "No slots available";
                } else if (isValid == false) {
                    errorReason = "No available slots with valid positions";
                }
                else
                {
                    // the player was added, report any warning about the lineup
                    String errorStr = lineup.verifyLineupProgress();

                    if(errorStr != null && errorStr.length() > 0)
                    {
                        currentLog += String.format("%s Added\nWarning: %s\n\n", player.getShortName(), errorStr);
                        // The continue skips the generic "Added" line, so a player with a warning
                        // gets a single log entry.
                        continue;
                    }
                }

                if(errorReason.length() > 0)
                    currentLog += String.format("%s - %s\n\n", player.getShortName(), errorReason);
                else
                    currentLog += String.format("%s Added\n\n", player.getShortName());

            }   // end !lineup contains
            else
            {
                currentLog += String.format("%s - already in builder.\n\n", player.getShortName());
            }
        }// end for team players

        // A player already in the builder is not counted as added, so in a stack of 3 with 1 such
        // player and 2 placed, 2 is not 3 and both placed players are removed by their recorded
        // slot indexes.
        if(chosenLineupIndexes != null && addedPlayerCnt != mPlayerCnt)
        {
            for(int i=0; i < addedPlayerCnt; i++)
            {
                lineup.removePlayer(chosenLineupIndexes[i], options, false);
            }
        }

        return currentLog;
    }


    public List<LineupGenerateOption.OptionValue> getLastFoundOptions()
    {
        return lastFoundOptions;
    }

    /**
     * Same as the full overload, with no error manager to count rejections.
     */
    public boolean PopulateLineup(Lineup lineup, LineupGenerateOptions options, SlateJson currentSlate,
                                  List<PositionRequirement> positionRequirements, boolean deleteIfDoesNotContainStack,
                                  Set<String> allowedPositions, boolean ignoreDuplicatePlayers)
    {
        return PopulateLineup(lineup, options, currentSlate, positionRequirements, deleteIfDoesNotContainStack, allowedPositions, ignoreDuplicatePlayers, null);
    }


    /**
     * Places the stack's players in sorted order, each into the first open slot that matches its
     * position, passes the option checks when options are given, and lists a position in
     * allowedPositions when that set is given. The loop stops at the first player with no usable
     * slot, so later players are not tried. The method returns true only when every player of the
     * stack is either placed or, if duplicates are ignored, already in the lineup.
     */
    public boolean PopulateLineup(Lineup lineup, LineupGenerateOptions options, SlateJson currentSlate,
                                  List<PositionRequirement> positionRequirements, boolean deleteIfDoesNotContainStack, Set<String> allowedPositions,
                                  boolean ignoreDuplicatePlayers, LineupErrorManager lineupErrorManager)
    {
        List<PositionRequirement> lineupRequirements;

        if(positionRequirements == null)
            lineupRequirements = currentSlate.LineupRequirements;
        else
            lineupRequirements = positionRequirements;

        // Used for tracking what slots were filled from the player choices from this stack
        // we only have to store the indexes for each spot created from this stack
        int[] chosenLineupIndexes;

        if(deleteIfDoesNotContainStack)
        {
            chosenLineupIndexes = new int[mPlayerCnt];
        }
        else
        {
            chosenLineupIndexes = null;
        }

        // Cleared here so getLastFoundOptions reflects only this call's rejections.
        lastFoundOptions.clear();

        // make sure the players are in the correct order. Players with fewer positions are placed first
        populateSortedList();

        int addedPlayerCnt = 0;
        // track how many duplicate players are already in our builder
        int duplicatePlayerCnt = 0;


        for(SalaryInfo player : getPlayers())
        {
            // skip players already in the lineup when duplicates are ignored, otherwise stop
            if (lineup.doesContain(player)) {

                if(ignoreDuplicatePlayers) {
                    duplicatePlayerCnt++;
                    continue;
                }
                else {
                    // Without ignoreDuplicatePlayers, a player already in the lineup ends the
                    // whole placement, and the count check below then fails.
                    break;
                }
            }

            boolean foundMatchingSpot = false;
            int lineupIndex = -1;
            // loop through the lineup slots and stop when we find one that works
            for(PositionRequirement posReq : lineupRequirements)
            {
                lineupIndex++;

                // skip the slots that are already filled
                if(lineup.isLineupIndexSet(lineupIndex)) {
                    continue;
                }

                if(!posReq.doesPlayerMatchRequirement(player))
                {
                    continue;
                }

                if(options != null)
                {
                    // The flex flag and whether the slot's PointMultiplier is above 1.0 are passed
                    // so the lineup can judge this particular slot; a rejected slot records its
                    // reason and the next slot is tried.
                    boolean isValid = lineup.isValidOptionCore(player, options, posReq.isANYFlex(), posReq.PointMultiplier > 1.0f, false, lineupErrorManager, false);

                    // keep the reason the player was not added by the core logic
                    if(!isValid) {
                        lastFoundOptions.add(lineup.getLastReasonOption());
                        continue;
                    }
                }

                // only allow slots whose positions are in the allowed set
                if(allowedPositions != null) {

                    // A null position list skips the allowed-position filter for this slot.
                    String[] posList = posReq.getPositionList();

                    boolean doesFindMatching = false;

                    if (posList != null) {

                        for (String curPos : posList) {
                            // "W" in the allowed set also accepts slots that list "LW" or "RW", so
                            // allowed {"W"} lets a player into a slot listing ["LW", "RW"].
                            if (allowedPositions.contains(curPos) || (allowedPositions.contains("W") && (curPos.equalsIgnoreCase("LW") || curPos.equalsIgnoreCase("RW")))) {
                                doesFindMatching = true;
                                break;
                            }
                        }
                    }

                    if(posList != null && doesFindMatching == false) {

                        if(lineupErrorManager != null) {
                            // This is counted once for each rejected slot, so a single player can
                            // add several PositionNotAllowed entries.
                            lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PositionNotAllowed);
                        }
                        continue;
                    }
                }

                lineup.AddPlayer(player, lineupIndex, options, false);

                if(chosenLineupIndexes != null)
                    chosenLineupIndexes[addedPlayerCnt] = lineupIndex;

                addedPlayerCnt++;
                foundMatchingSpot = true;

                break;
            }

            if(!foundMatchingSpot) {
                // The first player that fits no slot ends the loop, leaving any players placed
                // before it in the lineup unless the rollback below removes them.
                break;
            }
        }// end for team players

        // undo the partially added stack
        if(deleteIfDoesNotContainStack && (addedPlayerCnt + duplicatePlayerCnt) != mPlayerCnt)
        {
            // For example, a stack of 4 with 1 duplicate ignored and 2 placed gives 3, which is
            // not 4, so the 2 placed players are removed and the method returns false; duplicates
            // are never removed because they were not added here.
            for(int i=0; i < addedPlayerCnt; i++)
            {
                lineup.removePlayer(chosenLineupIndexes[i], options, false);
            }

            return false;
        }

        // duplicates already in the lineup count toward the stack
        return ((addedPlayerCnt+duplicatePlayerCnt) == mPlayerCnt);
    }

    /**
     * Uses the generator's position wrappers: a slot must accept the player's eligibility, be
     * unset and pass isValidOption. A player that already sits in the lineup stops the loop, but a
     * player with no usable slot does not, so later players are still tried.
     */
    public boolean PopulateLineupEveryRestriction(Lineup lineup, LineupGenerateOptions options, SlateJson currentSlate,
                                                  LineupGenerator.LineupPositionWrapper[] positionRequirements, boolean deleteIfDoesNotContainStack)
    {
        // Used for tracking what slots were filled from the player choices from this stack
        // we only have to store the indexes for each spot created from this stack
        int[] chosenLineupIndexes;

        // Always allocated, because rollback may need the slot of every placed player; each placed
        // player takes one entry.
        chosenLineupIndexes = new int[mPlayerCnt];


        // make sure the players are in the correct order. Players with fewer positions are placed first
        populateSortedList();

        int addedPlayerCnt = 0;

        for(SalaryInfo player : getPlayers())
        {
            // do not let a player in more than one spot
            if (lineup.doesContain(player)) {

                break;
            }

            int i = -1;
            // loop through the lineup slots and stop when we find one that works
            for(LineupGenerator.LineupPositionWrapper posReq : positionRequirements)
            {
                i++;

                if(!posReq.Eligibility.isPlayerEligible(player)) {
                    continue;
                }

                if(lineup.isLineupIndexSet(i)) {
                    continue;
                }

                if(!lineup.isValidOption(player, options, posReq))
                {
                    continue;
                }

                lineup.AddPlayer(player, i, options, false);

                chosenLineupIndexes[addedPlayerCnt]=i;

                addedPlayerCnt++;
                break;
            }
        }// end for team players

        if(deleteIfDoesNotContainStack && addedPlayerCnt != mPlayerCnt)
        {
            for(int i=0; i < addedPlayerCnt; i++)
            {
                lineup.removePlayer(chosenLineupIndexes[i], options, false);
            }
            return false;
        }

        // True only when all mPlayerCnt players were placed by this call; with no rollback
        // requested, a partial placement stays in the lineup.
        return (addedPlayerCnt == mPlayerCnt) ? true : false;
    }

    public double getTotalValue() {

        // This is projected points per salary unit, with zero salary giving 0. Salaries under 1000
        // are scaled by 100 and larger ones by 10000, so a projection of 50 on a salary of 25000
        // gives 0.002 × 10000 = 20, and 50 on a salary of 200 gives 0.25 × 100 = 25.
        double val = mTotalSalary > 0 ? mTotalProjection / mTotalSalary : 0;

        if (mTotalSalary < 1000) {
            val = val*100;
        }
        else {
            val = val*10000;
        }


        return val;
    }

    public int getPlayerCount() {
        return mPlayerCnt;
    }

    public boolean containsPlayer(SalaryInfo si) {

        // This uses List.contains, so a player counts as present when it equals one already held;
        // that keeps each player's stats out of the totals a second time.
        return mPlayers.contains(si);
    }

    public void insertPlayer(SalaryInfo si, int position) {
        if (!containsPlayer(si)) {
            // List.add at an index throws when the index is below 0 or above the current size.
            mPlayers.add(position, si);
            proccessAddedPlayer(si);
        }
    }

    public void addPlayer(SalaryInfo si) {
        if (!containsPlayer(si)) {
            mPlayers.add(si);
            proccessAddedPlayer(si);
        }
    }

    /**
     * Adds the player's stats to the running totals and raises the count. Nothing subtracts them
     * again, so only clear undoes these totals.
     */
    private void proccessAddedPlayer(SalaryInfo si) {
        mTotalProjection += si.getProjected();
        mTotalSalary += si.getSalary();
        mTotalCeiling += si.getProjectedCeiling();
        mTotalFloor += si.getProjectedFloor();
        mTotalScored += si.getScored();
        mTotalDailyMatchupScore += si.getDailyMatchupScore();
        mPlayerCnt++;

        // The first player is the one seen while mTeamName is still null, so identity fields keep
        // being taken from each new player until one supplies a non-null abbreviation.
        boolean isFirstPlayer = mTeamName == null;
        if (isFirstPlayer) {
            if (si.getPeriod().getSport() == SportType.Hockey) {
                mHockeyLine = si.getLineupNumber();
            }
            mTeamId = si.getPlayerTeamId();
            mOppTeamID = si.getOpposingTeamId();
            mTeamName = si.getTeamAbbreviation();
        }

            // Without game info, implied points and the ownership, leverage and safety totals stay
            // unchanged for this player.
            GameInfo sotaGI = si.getGameInfo();
            if(sotaGI != null) {



                SportPeriod periodForTeam = si.getPeriod();
                SlateJson currentSlate = null;

                // only update the totals when the player's period is set
                if(periodForTeam != null)
                {
                    currentSlate = periodForTeam.getSelectedSlate();
                }

                if (periodForTeam != null) {
                    // Implied points are taken only for the first player's team, in that player's
                    // sport.
                    if (isFirstPlayer)
                        mImpliedGamePoints = sotaGI.getImpliedScore(periodForTeam.getSport(), si.getPlayerTeamId());

                    OwnershipPeriodReportJson ownReport = periodForTeam.getOwnershipReport();

                    if (ownReport != null) {
                        // With no selected slate the lookup uses slate id 0, and ownership is
                        // added only when the report has projections for that id.
                        int slateId = 0;
                        if (currentSlate != null) {
                            slateId = currentSlate.mId;

                        }
                        if (ownReport.doesSlateHaveOnwershipProjections(slateId)) {
                            double playerTotalOwned = ownReport.getProjected(si, slateId);
                            mTotalOwned += playerTotalOwned;
                            // Leverage and safety are both derived from the same projected
                            // ownership that was just added to mTotalOwned.
                            mTotalLeverage += si.getPlayerLeverage(playerTotalOwned);
                            mTotalSafety += si.getSafetyProjection(playerTotalOwned);
                        }
                    }
                }
            }
    }

    /**
     * Each player goes through addPlayer, so duplicates in the list, or players already held, are
     * skipped and counted only once.
     */
    public void addPlayers(List<SalaryInfo> playerstoAdd) {
        for (SalaryInfo si : playerstoAdd) {
            addPlayer(si);
        }
    }
}
