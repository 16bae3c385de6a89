package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.UserProjectionModification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A lineup for one slate: one player slot per slate requirement, in requirement order. Cost and
 * projections apply each slot's salary and point multipliers. The rule checks use the optimizer
 * options last passed in, or else the slate's options.
 */
public class Lineup {

    public interface LineupChangedCallback {
        void onPlayerAdded(SalaryInfo player, int slotIndex);
        void onPlayerRemoved(SalaryInfo player, int slotIndex);
    }

    private static int sNextLineupId = 1;

    private final SportPeriod mSportPeriod;
    private final SlateJson mSlate;
    private final SalaryInfo[] mList;
    private final int mLineupId;
    private final List<LineupItem> mItems = new ArrayList<>();
    private final Set<Integer> mLockedPlayers = new HashSet<>();
    private String mName;
    private Date mCreatedDate;
    private PositionRequirement mBuilderPos;
    private LineupChangedCallback mChangedCallback;
    private LineupGenerateOptions mOptions;
    private SalaryInfo mLastRemovedPlayer;
    private int mTossCount;
    private LineupGenerateOption.OptionValue mLastReasonOption = LineupGenerateOption.OptionValue.None;
    private String mLastReasonText;

    /**
     * Teams no further player may come from (opponents of a placed stack, stack teams).
     */
    public Set<Integer> mExcludedTeams = new HashSet<>();
    public Set<Integer> mStackExcludedTeams = new HashSet<>();
    public int mPrimaryStackTeamId;
    public int mSecondaryStackTeamId;
    public int mTertiaryStackTeamId;
    /**
     * Set when the lineup is hidden by the lineup name search.
     */
    public boolean mMinimize;

    public Lineup(SportPeriod period, SlateJson slate) {
        mSportPeriod = period;
        mSlate = slate;
        mList = new SalaryInfo[slate != null && slate.LineupRequirements != null ? slate.LineupRequirements.size() : 0];
        synchronized (Lineup.class) {
            mLineupId = sNextLineupId++;
        }
    }

    public SportPeriod getSportPeriod() {
        return mSportPeriod;
    }

    public SlateJson getSlate() {
        return mSlate;
    }

    public int getSlateId() {
        return mSlate != null ? mSlate.mId : 0;
    }

    public int getLineupId() {
        return mLineupId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(Date date) {
        mCreatedDate = date;
    }

    public PositionRequirement getBuilderPos() {
        return mBuilderPos;
    }

    public void setBuilderPos(PositionRequirement requirement) {
        mBuilderPos = requirement;
    }

    public void setChangedCallback(LineupChangedCallback callback) {
        mChangedCallback = callback;
    }

    /**
     * The slot array itself, empty slots null; writing into it changes the lineup.
     */
    public SalaryInfo[] getList() {
        return mList;
    }

    public List<SalaryInfo> getActualList() {
        List<SalaryInfo> list = new ArrayList<>();
        for (SalaryInfo si : mList) {
            if (si != null) {
                list.add(si);
            }
        }
        return list;
    }

    public SalaryInfo getSalaryAtIndex(int index) {
        return mList[index];
    }

    public boolean isLineupIndexSet(int index) {
        return index >= 0 && index < mList.length && mList[index] != null;
    }

    public int getPlayerCount() {
        int count = 0;
        for (SalaryInfo si : mList) {
            if (si != null) {
                count++;
            }
        }
        return count;
    }

    public boolean isFilled() {
        return getPlayerCount() == mList.length;
    }

    /**
     * Slot of the player (matched by player id), or -1.
     */
    public int getPlayerLineupIndex(SalaryInfo salaryInfo) {
        if (salaryInfo != null) {
            for (int i = 0; i < mList.length; i++) {
                if (mList[i] != null && mList[i].getPlayerId() == salaryInfo.getPlayerId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean doesContain(SalaryInfo salaryInfo) {
        return getPlayerLineupIndex(salaryInfo) >= 0;
    }

    public boolean doesContainSalaryWithId(int salaryId) {
        for (SalaryInfo si : mList) {
            if (si != null && si.getSalaryId() == salaryId) {
                return true;
            }
        }
        return false;
    }

    public boolean hasZeroProjection() {
        for (SalaryInfo si : mList) {
            if (si != null && si.getProjected() <= 0) {
                return true;
            }
        }
        return false;
    }

    private PositionRequirement getRequirement(int index) {
        if (mSlate != null && mSlate.LineupRequirements != null && index < mSlate.LineupRequirements.size()) {
            return mSlate.LineupRequirements.get(index);
        }
        return null;
    }

    private double pointsMultiplier(int index) {
        PositionRequirement req = getRequirement(index);
        return req != null ? req.getPointsMultiplier() : 1.0;
    }

    /**
     * Salary used, each slot at its salary multiplier: 6000 in a 1.5x captain slot costs 9000.
     */
    public int getCost() {
        int cost = 0;
        for (int i = 0; i < mList.length; i++) {
            if (mList[i] != null) {
                PositionRequirement req = getRequirement(i);
                cost += (int) (mList[i].getSalary() * (req != null ? req.getSalaryMultiplier() : 1.0));
            }
        }
        return cost;
    }

    /**
     * Salary left per empty slot, 0 when the lineup is full.
     */
    public double getSalaryPerSlotRemaining() {
        int empty = mList.length - getPlayerCount();
        if (empty <= 0 || mSlate == null) {
            return 0;
        }
        return (double) (mSlate.SalaryCap - getCost()) / empty;
    }

    private static final int VALUE_PROJECTED = 0;
    private static final int VALUE_INTERNAL = 1;
    private static final int VALUE_LIVE = 2;
    private static final int VALUE_SCORED = 3;

    /**
     * Sum of one value per filled slot times its point multiplier. On a full lineup of a slate
     * with a toss count (see ReEvaulateProjection) the lowest values do not count.
     */
    private double sumSlots(int kind) {
        double[] values = new double[mList.length];
        int n = 0;
        for (int i = 0; i < mList.length; i++) {
            SalaryInfo si = mList[i];
            if (si == null) {
                continue;
            }
            double v;
            switch (kind) {
                case VALUE_INTERNAL:
                    v = si.getLineupProjected();
                    break;
                case VALUE_LIVE:
                    v = getLiveProjection(si);
                    break;
                case VALUE_SCORED:
                    v = si.getScored();
                    break;
                default:
                    v = si.getProjected();
                    break;
            }
            values[n++] = v * pointsMultiplier(i);
        }
        int start = 0;
        if (mTossCount > 0 && n == mList.length && n > mTossCount) {
            Arrays.sort(values, 0, n);
            start = mTossCount;
        }
        double sum = 0;
        for (int i = start; i < n; i++) {
            sum += values[i];
        }
        return sum;
    }

    /**
     * Points a player is expected to end with: his projection before the game, his score once it
     * is final, and in between his score plus his projection for the time that remains.
     */
    private double getLiveProjection(SalaryInfo si) {
        GameInfo game = si.getGameInfo();
        ScoreEnteredStatus status = game != null ? game.getScoreStatus() : ScoreEnteredStatus.None;
        if (status == ScoreEnteredStatus.Final) {
            return si.getScored();
        }
        if (status == ScoreEnteredStatus.InProgress || status == ScoreEnteredStatus.Delayed) {
            int seconds = mSportPeriod != null ? mSportPeriod.getSecondsForGame() : 0;
            double remaining = seconds > 0 ? si.getProjected() * game.getTimeRemaining() / seconds : 0;
            return si.getScored() + remaining;
        }
        return si.getProjected();
    }

    public double getProjection() {
        return sumSlots(VALUE_PROJECTED);
    }

    /**
     * Projection from the optimizer's lineup projections of the players.
     */
    public double getInternalProjected() {
        return sumSlots(VALUE_INTERNAL);
    }

    public double getLiveProjection() {
        return sumSlots(VALUE_LIVE);
    }

    public double getScored() {
        return sumSlots(VALUE_SCORED);
    }

    public double getScoredFast() {
        return getScored();
    }

    /**
     * From now on the tossCount lowest players of the full lineup do not count toward its totals.
     */
    public void ReEvaulateProjection(int tossCount) {
        mTossCount = tossCount;
    }

    /**
     * Sum of the projected ownership percentages of the players on this slate, 0 without an
     * ownership report.
     */
    public double getTotalPercentOwned() {
        OwnershipPeriodReportJson report = mSportPeriod != null ? mSportPeriod.getOwnershipReport() : null;
        int slateId = getSlateId();
        if (report == null || !report.doesSlateHaveOnwershipProjections(slateId)) {
            return 0;
        }
        double total = 0;
        for (SalaryInfo si : mList) {
            if (si != null) {
                total += report.getProjected(si, slateId);
            }
        }
        return total;
    }

    public double getAveragePercentOwned() {
        int count = getPlayerCount();
        return count > 0 ? getTotalPercentOwned() / count : 0;
    }

    /**
     * Places a player in a slot. Options, when given, become the rule options of the lineup.
     * notify tells the changed callback; the optimizer passes false.
     */
    public void AddPlayer(SalaryInfo salaryInfo, int index, LineupGenerateOptions options, boolean notify) {
        if (index < 0 || index >= mList.length) {
            return;
        }
        if (options != null) {
            mOptions = options;
        }
        mList[index] = salaryInfo;
        if (salaryInfo != null && salaryInfo == mLastRemovedPlayer) {
            mLastRemovedPlayer = null;
        }
        if (notify && mChangedCallback != null) {
            mChangedCallback.onPlayerAdded(salaryInfo, index);
        }
    }

    /**
     * Empties a slot. A notified removal (a user's) is remembered as the last removed player,
     * which is not offered again (isValidOption) until clearLastRemovedPlayer.
     */
    public void removePlayer(int index, LineupGenerateOptions options, boolean notify) {
        if (index < 0 || index >= mList.length || mList[index] == null) {
            return;
        }
        if (options != null) {
            mOptions = options;
        }
        SalaryInfo removed = mList[index];
        mList[index] = null;
        if (notify) {
            mLastRemovedPlayer = removed;
            if (mChangedCallback != null) {
                mChangedCallback.onPlayerRemoved(removed, index);
            }
        }
    }

    public void removePlayer(SalaryInfo salaryInfo) {
        removePlayer(getPlayerLineupIndex(salaryInfo), null, true);
    }

    public void clearLastRemovedPlayer() {
        mLastRemovedPlayer = null;
    }

    /**
     * Copies the other lineup's players into the same slots.
     */
    public void duplicateLineup(Lineup other, LineupGenerateOptions options) {
        SalaryInfo[] list = other.getList();
        for (int i = 0; i < mList.length && i < list.length; i++) {
            if (list[i] != null) {
                AddPlayer(list[i], i, options, false);
            }
        }
    }

    /**
     * Empties the lineup and drops its stack and lock state.
     */
    public void reset() {
        Arrays.fill(mList, null);
        mExcludedTeams.clear();
        mStackExcludedTeams.clear();
        mLockedPlayers.clear();
        mPrimaryStackTeamId = 0;
        mSecondaryStackTeamId = 0;
        mTertiaryStackTeamId = 0;
        mTossCount = 0;
        mLastRemovedPlayer = null;
    }

    public void addLineupItem(LineupItem item) {
        mItems.add(item);
    }

    /**
     * Fills the slots from the stored salary ids added with addLineupItem; ids the period does not
     * know leave their slot empty.
     */
    public void initializeFromJson(SportPeriod period) {
        for (int i = 0; i < mItems.size() && i < mList.length; i++) {
            int salaryId = mItems.get(i).getSalaryId();
            mList[i] = salaryId > 0 ? period.findSalaryInfoFromSalaryId(salaryId) : null;
        }
        mItems.clear();
    }

    public void setPlayerLocked(int playerId) {
        mLockedPlayers.add(playerId);
    }

    public boolean isPlayerLocked(int playerId) {
        return mLockedPlayers.contains(playerId);
    }

    /**
     * True when both hold the same players, and the same ones in every slot whose point
     * multiplier is above 1 when requirements are given.
     */
    public boolean isLineupIdentical(Lineup other, List<PositionRequirement> requirements) {
        if (other == null || other.getPlayerCount() != getPlayerCount()) {
            return false;
        }
        SalaryInfo[] otherList = other.getList();
        for (int i = 0; i < mList.length; i++) {
            SalaryInfo si = mList[i];
            if (si == null) {
                continue;
            }
            if (!other.doesContain(si)) {
                return false;
            }
            if (requirements != null && i < requirements.size() && requirements.get(i).PointMultiplier > 1.0
                    && (i >= otherList.length || otherList[i] == null || otherList[i].getPlayerId() != si.getPlayerId())) {
                return false;
            }
        }
        return true;
    }

    private String getExemptPosition(LineupGenerateOptions options) {
        if (options != null && options.ExemptPosition != null) {
            return options.ExemptPosition;
        }
        return mSportPeriod != null ? mSportPeriod.getExemptPosition() : null;
    }

    /**
     * A slot is exempt (goalie, pitcher...) when it is not a flex slot and lists the exempt
     * position.
     */
    private boolean isExemptIndex(int index, String exemptPosition) {
        PositionRequirement req = getRequirement(index);
        return exemptPosition != null && req != null && !req.isANYFlex() && req.getPositions() != null
                && req.getPositions().indexOf(exemptPosition) >= 0;
    }

    public int getNonExemptEmptySlotsCount() {
        String exempt = getExemptPosition(mOptions);
        int count = 0;
        for (int i = 0; i < mList.length; i++) {
            if (mList[i] == null && !isExemptIndex(i, exempt)) {
                count++;
            }
        }
        return count;
    }

    public LineupGenerateOption.OptionValue getLastReasonOption() {
        return mLastReasonOption;
    }

    private boolean reject(LineupGenerateOption.OptionValue option, LineupGenErrorEnum error, LineupErrorManager errorManager, String reason) {
        mLastReasonOption = option;
        mLastReasonText = reason;
        if (errorManager != null && error != null) {
            errorManager.addValueToErrorCounter(error);
        }
        return false;
    }

    private int maxExposureCount(SalaryInfo si, LineupGenerateOptions options) {
        UserProjectionModification mod = si.getUserMod();
        if (mod != null && mod.isMaxExposureLocked()) {
            return (int) (mod.getMaxExp() / 100.0 * options.ExpectedLineupCount);
        }
        return si.isMLBPitcher() ? options.mMaxLineupExposureCntPitchers : options.mMaxLineupsExposureCnt;
    }

    /**
     * Whether the player may join the lineup, checked against every slot.
     */
    public boolean isValidOptionCore(SalaryInfo si, LineupGenerateOptions options, boolean isAnyFlex, boolean isPointMultiplierSlot,
                                     boolean isExemptSlot, LineupErrorManager errorManager, boolean ignoreMaxCheck) {
        return isValidForSlot(si, options, -1, isPointMultiplierSlot, isExemptSlot, errorManager, ignoreMaxCheck);
    }

    /**
     * Whether the player may go into the given slot (-1: any free slot): not already in another
     * slot, not just removed, not from an excluded team, under his exposure (unless
     * ignoreMaxCheck), within the players-per-team limit and clear of the opponent rules. The
     * player now in that slot is left out of the checks, as he would be replaced. The reason for
     * a rejection is kept for getLastReasonOption and counted in errorManager when one is given.
     */
    private boolean isValidForSlot(SalaryInfo si, LineupGenerateOptions options, int slot, boolean isPointMultiplierSlot,
                                   boolean isExemptSlot, LineupErrorManager errorManager, boolean ignoreMaxCheck) {
        mLastReasonOption = LineupGenerateOption.OptionValue.None;
        mLastReasonText = null;
        if (si == null) {
            return reject(LineupGenerateOption.OptionValue.None, null, errorManager, "No player selected");
        }
        for (int i = 0; i < mList.length; i++) {
            if (i != slot && mList[i] != null && mList[i].getPlayerId() == si.getPlayerId()) {
                return reject(LineupGenerateOption.OptionValue.None, null, errorManager, String.format("%s is already in this lineup", si.getName()));
            }
        }
        if (si == mLastRemovedPlayer) {
            return reject(LineupGenerateOption.OptionValue.None, null, errorManager, String.format("%s was just removed from this lineup", si.getName()));
        }
        if (options == null) {
            return true;
        }

        int team = si.getPlayerTeamId();
        int opponent = si.getOpposingTeamId();
        if (mExcludedTeams.contains(team) || mStackExcludedTeams.contains(team)) {
            return reject(LineupGenerateOption.OptionValue.TeamStack, LineupGenErrorEnum.ExcludedTeam, errorManager, String.format("%s's team is excluded from this lineup", si.getName()));
        }

        if (!ignoreMaxCheck) {
            Integer count = options.mExposureMap.get(si.getPlayerId());
            if (count != null && !(options.TreatLovedPlayersWithExposure && si.getPlayerLove()) && count >= maxExposureCount(si, options)) {
                return reject(si.isMLBPitcher() ? LineupGenerateOption.OptionValue.MLB_PitcherExposure : LineupGenerateOption.OptionValue.Exposure,
                        LineupGenErrorEnum.MaxExposure, errorManager, String.format("%s is at his maximum exposure", si.getName()));
            }
            Integer multCount = options.mExposureMapMult.get(si.getPlayerId());
            if (isPointMultiplierSlot && multCount != null && multCount >= options.mMaxLineupsExposureMultCnt) {
                return reject(LineupGenerateOption.OptionValue.Exposure_PtsSlot, LineupGenErrorEnum.MaxExposure, errorManager, String.format("%s is at his maximum exposure for multiplier slots", si.getName()));
            }
        }

        if (!options.SportHasTeams) {
            return true;
        }

        String exempt = getExemptPosition(options);
        int sameTeam = 0;
        for (int i = 0; i < mList.length; i++) {
            SalaryInfo p = mList[i];
            if (p == null || i == slot) {
                continue;
            }
            boolean exemptSlot = isExemptIndex(i, exempt);
            if (p.getPlayerTeamId() == team && (options.ExemptPosCountsInOverallPlayerOnTeamCnt || !exemptSlot)) {
                sameTeam++;
            }
            if (p.getPlayerTeamId() != opponent) {
                continue;
            }
            if (options.DontUsePlayersOnOppositeTeam) {
                return reject(LineupGenerateOption.OptionValue.DontUsePlayersOnOppositeTeam, LineupGenErrorEnum.OpposingTeam, errorManager, String.format("%s plays against %s", si.getName(), p.getName()));
            }
            if (options.MLBExcludeOpposingPitchers && si.isMLBPitcher() && p.isMLBPitcher()) {
                return reject(LineupGenerateOption.OptionValue.MLB_OpposingPitchers, LineupGenErrorEnum.OpposingPitchers, errorManager, String.format("%s pitches against %s", si.getName(), p.getName()));
            }
            if (options.SafeMatchupMode && isExemptSlot != exemptSlot) {
                return reject(LineupGenerateOption.OptionValue.SafeMatchup, LineupGenErrorEnum.SafeMatchup, errorManager, String.format("%s faces %s", si.getName(), p.getName()));
            }
        }
        boolean countsForTeam = options.ExemptPosCountsInOverallPlayerOnTeamCnt || !isExemptSlot;
        if (countsForTeam && sameTeam + 1 > options.MaxPlayersPerTeam) {
            return reject(LineupGenerateOption.OptionValue.MaxPlayersPerTeam, LineupGenErrorEnum.MaxPlayersPerTeam, errorManager,
                    String.format("Only %d players per team are allowed", options.MaxPlayersPerTeam));
        }
        return true;
    }

    public boolean isValidOption(SalaryInfo si, LineupGenerateOptions options, LineupGenerator.LineupPositionWrapper wrapper,
                                 LineupErrorManager errorManager, boolean ignoreMaxCheck) {
        return isValidForSlot(si, options, wrapper.RequirementIndex, wrapper.Requirement.PointMultiplier > 1.0,
                wrapper.IsExemptPosition, errorManager, ignoreMaxCheck);
    }

    public boolean isValidOption(SalaryInfo si, LineupGenerateOptions options, LineupGenerator.LineupPositionWrapper wrapper) {
        return isValidOption(si, options, wrapper, null, false);
    }

    /**
     * The check for adding by hand: exposure does not apply.
     */
    public boolean isValidOptionReason(SalaryInfo si, LineupGenerateOptions options, LineupGenerator.LineupPositionWrapper wrapper) {
        return isValidOption(si, options, wrapper, null, true);
    }

    /**
     * Why isValidOptionReason rejects the player, or "" when it accepts him.
     */
    public String isValidOptionReasonSentence(SalaryInfo si, LineupGenerateOptions options, LineupGenerator.LineupPositionWrapper wrapper) {
        return isValidOptionReason(si, options, wrapper) ? "" : mLastReasonText;
    }

    /**
     * Swaps the player with the given salary id for another, when the other fits that slot's
     * position, the salary cap and the rules. Returns whether the swap was made.
     */
    public boolean replacePlayer(int originalSalaryId, SalaryInfo updatedPlayer, LineupGenerateOptions options,
                                 LineupGenerator.LineupPositionWrapper[] wrappers) {
        for (int i = 0; i < mList.length; i++) {
            SalaryInfo old = mList[i];
            if (old == null || old.getSalaryId() != originalSalaryId) {
                continue;
            }
            if (updatedPlayer == null || i >= wrappers.length || !wrappers[i].Requirement.doesPlayerMatchRequirement(updatedPlayer)) {
                return false;
            }
            int oldCost = (int) (old.getSalary() * wrappers[i].Requirement.getSalaryMultiplier());
            int newCost = (int) (updatedPlayer.getSalary() * wrappers[i].Requirement.getSalaryMultiplier());
            if (getCost() - oldCost + newCost > mSlate.SalaryCap || !isValidOption(updatedPlayer, options, wrappers[i], null, true)) {
                return false;
            }
            removePlayer(i, options, false);
            AddPlayer(updatedPlayer, i, options, true);
            return true;
        }
        return false;
    }

    /**
     * The rule options: the last ones passed in, or a copy of the slate's optimizer options with
     * the site's rules.
     */
    private LineupGenerateOptions getRuleOptions() {
        if (mOptions == null && mSlate != null && mSportPeriod != null) {
            LineupGenerateOptions slateOptions = mSlate.getLineupOptions();
            if (slateOptions != null) {
                mOptions = slateOptions.createCopy();
                mOptions.ExemptPosition = mSportPeriod.getExemptPosition();
                SharedSportHelper.populateLineupGenerationOptions(mOptions);
                // The site's per-team limit, narrowed by the slate's own restriction.
                mOptions.MaxPlayersPerTeam = mOptions.MaxPlayersPerTeamSiteSpecific;
                if (mSlate.Restriction_MaxPlayersPerTeam > 0 && mSlate.Restriction_MaxPlayersPerTeam < mOptions.MaxPlayersPerTeam) {
                    mOptions.MaxPlayersPerTeam = mSlate.Restriction_MaxPlayersPerTeam;
                }
            }
        }
        return mOptions;
    }

    /**
     * Checks the lineup as a whole. Complete checks need a full lineup for the different games
     * and teams rules; progress checks ask whether the empty slots can still meet them.
     */
    private String checkLineup(LineupErrorManager errorManager, boolean progress) {
        if (mSlate == null) {
            return null;
        }
        for (int i = 0; i < mList.length; i++) {
            for (int j = i + 1; j < mList.length; j++) {
                if (mList[i] != null && mList[j] != null && mList[i].getPlayerId() == mList[j].getPlayerId()) {
                    return String.format("%s is in the lineup more than once", mList[i].getName());
                }
            }
        }
        int cost = getCost();
        if (cost > mSlate.SalaryCap) {
            if (errorManager != null) {
                errorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxSalaryUsed);
            }
            return String.format("Lineup is $%d over the salary cap", cost - mSlate.SalaryCap);
        }

        LineupGenerateOptions options = getRuleOptions();
        if (options == null || !options.SportHasTeams) {
            return null;
        }
        String exempt = getExemptPosition(options);
        Map<Integer, Integer> teamCounts = new HashMap<>();
        Set<Integer> teams = new HashSet<>();
        Set<Integer> games = new HashSet<>();
        for (int i = 0; i < mList.length; i++) {
            SalaryInfo si = mList[i];
            if (si == null) {
                continue;
            }
            boolean exemptSlot = isExemptIndex(i, exempt);
            int team = si.getPlayerTeamId();
            if (options.ExemptPosCountsInOverallPlayerOnTeamCnt || !exemptSlot) {
                Integer count = teamCounts.get(team);
                teamCounts.put(team, count == null ? 1 : count + 1);
            }
            if (options.ExemptPosCountsTowardsDiffTeamCnt || !exemptSlot) {
                teams.add(team);
            }
            games.add(si.getGameId());
        }
        for (Map.Entry<Integer, Integer> entry : teamCounts.entrySet()) {
            if (entry.getValue() > options.MaxPlayersPerTeam) {
                if (errorManager != null) {
                    errorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxPlayersPerTeam);
                }
                String teamName = mSportPeriod != null ? mSportPeriod.getTeamName(entry.getKey()) : null;
                return String.format("Too many players from %s (max %d)", teamName != null ? teamName : "one team", options.MaxPlayersPerTeam);
            }
        }
        int open = progress ? mList.length - getPlayerCount() : 0;
        if (progress || isFilled()) {
            if (games.size() + open < options.DiffGamesRequired) {
                if (errorManager != null) {
                    errorManager.addValueToErrorCounter(LineupGenErrorEnum.DifferentGamesRequired);
                }
                return String.format("Players from at least %d different games are required", options.DiffGamesRequired);
            }
            if (teams.size() + open < options.DiffTeamsRequired) {
                if (errorManager != null) {
                    errorManager.addValueToErrorCounter(LineupGenErrorEnum.DifferentTeamsRequired);
                }
                return String.format("Players from at least %d different teams are required", options.DiffTeamsRequired);
            }
        }
        return null;
    }

    /**
     * Why the lineup breaks the slate's rules, or null when it does not. An unfilled lineup is
     * only checked for what its players already break.
     */
    public String verifyLineup(LineupErrorManager errorManager) {
        return checkLineup(errorManager, false);
    }

    /**
     * Warning for a lineup being built, or null: a rule it breaks, or one its empty slots can no
     * longer satisfy.
     */
    public String verifyLineupProgress() {
        return checkLineup(null, true);
    }
}
