/*
 * Holds the settings for one lineup generation run: numeric and boolean limits, per-position
 * salary and projection bounds, per-player exposure counts, and the stack configuration for a
 * sport period and slate. The constructor seeds the limits from the period, the slate and stored
 * preferences, then applies rules for each site and sport. initializeStackTypes,
 * initializeStackTemplates and initializeTeamStacks fill the stack lists from the app database, or
 * build defaults when nothing is stored; all three read the period and slate, so those must be
 * non-null first. saveAsync writes stack types and team stack rows back on a background thread.
 * The stack lists are locked on the list object itself, while the options list and the exposure
 * maps are used without locks.
 */
package com.nortaza.dailyfantasyshared;

import android.os.AsyncTask;
import android.util.Log;

import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public fields are read and written directly by callers. The private stack lists are reached only
 * through the methods below, most of which return snapshot copies.
 */
public class LineupGenerateOptions {

    /**
     * Both minimums keep these defaults unless the slate gives a positive Restriction_MinGames or
     * Restriction_MinTeams.
     */
    public int DiffGamesRequired = 2;
    public int DiffTeamsRequired = 2;
    public int MaxPlayersPerTeamSiteSpecific = 6;
    public int MaxPlayersPerTeam = 6;
    /**
     * Replaced in the constructor by the model stored for the sport; setModel changes it and
     * stores it again.
     */
    public LineupGenerationMethod Method = LineupGenerationMethod.Default;
    public boolean SportHasTeams = true;
    public int FavoritePlayerId = -1;
    public String ExemptPosition = null;
    public boolean SafeMatchupMode = false;
    public int VarianceLevel = 2;
    public int NHLLineMax = 4;
    public int MLBLineupPosMax = 9;
    public int MLBLineupPosMin = 1;
    public boolean DontUsePlayersOnOppositeTeam = false;
    public boolean FillWithMinSalaryTossCount = true;
    public boolean MLBExcludeOpposingPitchers = false;
    public int ExpectedLineupCount = 10;
    public boolean NhlStackMode;
    public int ExposureMax = 75;
    public int ExposureMaxPtsMultSlot = 100;
    public int ExposureMaxPitchers = 75;
    public int mMaxLineupsExposureCntFinal = 0;
    public int mMaxLineupsExposureCnt = 0;
    public int mMaxLineupExposureCntPitchers = 0;
    public int mMaxLineupsExposureMultCnt = 0;
    public boolean TreatLovedPlayersWithExposure = false;
    public boolean mUseLikedPlayerPool = false;
    public int mMinimumSalaryUsage = 0;
    public double mMinProjection = 0.25;
    public int mRandomness = 0;
    public String mFlexOverride = null;
    public String mCptnOverride = null;
    public String mSuperFlexOverride = null;
    public int mLikedProjectionBoost = 15;
    public boolean mConsensusProjection = false;
    public int mUniquePlayers = 1;
    public boolean mCheckForExcludedTeams = false;

    /**
     * Player id mapped to the number of counted lineups that use the player in a slot whose
     * PointMultiplier is above 1.0. changeExposure keeps it, and a key is dropped once its count
     * falls to zero.
     */
    public Map<Integer, Integer> mExposureMapMult = new HashMap<>();
    /**
     * Player id mapped to the number of counted lineups that contain the player in any slot.
     * changeExposure keeps it, and only positive counts are stored.
     */
    public Map<Integer, Integer> mExposureMap = new HashMap<>();
    /**
     * Keyed by a single position string. getSalaryPercentile and the two salary lookups read it
     * using only the first position of a multi-position string.
     */
    public Map<String, Integer> mMinSalary = new HashMap<>();
    public Map<String, Integer> mMaxSalary = new HashMap<>();
    /**
     * Keyed by a single position string. getMaxProjection takes the largest value across every
     * position listed in a combined string.
     */
    public Map<String, Double> mMaxProj = new HashMap<>();
    public List<SalaryInfo> mMostHated = new ArrayList<>();
    public List<SalaryInfo> mMostLoved = new ArrayList<>();
    /**
     * The position of a game and team pair in this list is what getImpliedPointsIndex returns.
     */
    public List<LineupGenerator.GameAndTeamKey> mSortedTeamImpliedPoints = new ArrayList<>();
    public SportType SportValue;
    public int Site;
    /**
     * Generation options. toggleTeamStack, isTeamStacked and findOption act on the first entry of
     * a given OptionValue type only.
     */
    private List<LineupGenerateOption> mOptions = new ArrayList<>();
    /**
     * Cleared on every initializeStackTypes run, so entries added by insertSavedStackItem last
     * only until the next reload.
     */
    private List<StackTypeEntity> mSavedStackTypes = new ArrayList<>();
    private List<StackFinderTemplate> mStackFinderTemplates = new ArrayList<>();
    private List<StackTypeEntity> mStackTypes = new ArrayList<>();
    private List<TeamStackInfoEntity> mTeamStackInfoList = new ArrayList<>();
    /**
     * Ids of the selected stack templates in the order they were picked. toggleStackIdToTemplate
     * caps the list at three, and getStackTemplateOrder reports a 1-based position within it.
     */
    private List<Long> mSelectedStacks = new ArrayList<>();
    /**
     * Mirrors the per-sport stored preference. isTeamStackEnabled does not read this flag; it
     * derives its answer from the template selection instead.
     */
    private boolean mTeamStackEnabled = false;
    private SportPeriod mPeriod;
    private SlateJson mSlate;

    /**
     * A null period leaves SportValue null and keeps the default Method. A null slate keeps the
     * default difference minimums and passes mode 0 to InitSiteSpecificOptions.
     */
    public LineupGenerateOptions(SportPeriod period, SlateJson slate, int site) {
        mPeriod = period;
        mSlate = slate;
        Site = site;
        if (period != null) {
            SportType sport = mPeriod.getSport();
            SportValue = sport;
            SportHasTeams = mPeriod.getSportDescription().getHasTeams();
            // The preference key is built from the sport's integer value, for example "model_3". A
            // missing key falls back to 0, which fromInteger then maps to a method.
            Method = LineupGenerationMethod.fromInteger(PrefSingleton.getInstance().getPreferenceInt(String.format("model_%d", sport.getValue()), 0));
            mTeamStackEnabled = PrefSingleton.getInstance().getPreferenceBool(String.format("teamstackenabled_%d", sport.getValue()), false);
        }
        if (mSlate != null) {
            // Only positive slate restrictions override the defaults, so a value of 0 means the
            // slate sets no minimum.
            if (mSlate.Restriction_MinGames > 0) {
                DiffGamesRequired = mSlate.Restriction_MinGames;
            }

            if (mSlate.Restriction_MinTeams > 0) {
                DiffTeamsRequired = mSlate.Restriction_MinTeams;
            }
        }

        // The slate mode picks between site rules. It is read from the parameter, which holds the
        // same reference as mSlate.
        int mode = 0;
        if (slate != null)
            mode = slate.Mode;

        InitSiteSpecificOptions(mode);
    }

    public boolean isStackTemplateEnabled(long stackTemplateId) {
        return mSelectedStacks.contains(stackTemplateId);
    }

    /**
     * Gives a 1-based rank for a selected id and 0 for an id that is not selected. With selection
     * [7, 3], id 3 returns 2.
     */
    public int getStackTemplateOrder(long stackTemplateId) {
        for (int i = 0; i < mSelectedStacks.size(); i++) {
            if (mSelectedStacks.get(i) == stackTemplateId) {
                return i + 1;
            }
        }

        return 0;
    }

    public int enabledStackCount() {
        return mSelectedStacks.size();
    }

    /**
     * Returns true when the selection changed. Removing a selected id always succeeds. Adding one
     * succeeds only while fewer than three ids are selected, so a fourth add returns false and
     * changes nothing.
     */
    public boolean toggleStackIdToTemplate(long stackTemplateId) {
        if (isStackTemplateEnabled(stackTemplateId)) {
            // The primitive long is boxed to Long, so this calls remove(Object) and drops the
            // matching id rather than removing by index.
            mSelectedStacks.remove(stackTemplateId);

            return true;
        } else if (mSelectedStacks.size() < 3) {
            mSelectedStacks.add(stackTemplateId);
            return true;
        }
        return false;
    }

    /**
     * These initializers run before the constructor body, so the values InitSiteSpecificOptions
     * writes afterwards are not overwritten. Any site and sport pair it does not handle keeps true
     * for both.
     */
    public boolean ExemptPosCountsTowardsDiffTeamCnt = true;
    public boolean ExemptPosCountsInOverallPlayerOnTeamCnt = true;

    /**
     * Site 1 baseball counts the exempt position toward the team-difference count, but counts it
     * in a team's player total only when gameType is not 0. Site 1 hockey counts it in neither.
     * Site 2 baseball counts it only toward the difference count, and site 2 hockey counts it in
     * both.
     */
    private void InitSiteSpecificOptions(int gameType) {

        if (Site == 1) {
            if (SportValue == SportType.Baseball) {
                ExemptPosCountsTowardsDiffTeamCnt = true;
                ExemptPosCountsInOverallPlayerOnTeamCnt = (gameType != 0);
            } else if (SportValue == SportType.Hockey) {
                ExemptPosCountsTowardsDiffTeamCnt = false;
                ExemptPosCountsInOverallPlayerOnTeamCnt = false;
            }
        } else if (Site == 2)
        {
            if (SportValue == SportType.Baseball) {
                ExemptPosCountsTowardsDiffTeamCnt = true;
                ExemptPosCountsInOverallPlayerOnTeamCnt = false;
            } else if (SportValue == SportType.Hockey) {
                ExemptPosCountsTowardsDiffTeamCnt = true;
                ExemptPosCountsInOverallPlayerOnTeamCnt = true;
            }
        }
    }

    /**
     * Running the constructor reloads the stored model and the team stack flag and reapplies the
     * slate minimums. The lines that follow then overwrite those values with this instance's own.
     */
    public LineupGenerateOptions createCopy() {
        // The exposure maps, the salary and projection bounds, the loved and hated lists,
        // mSortedTeamImpliedPoints and mCheckForExcludedTeams are not assigned here, so the copy
        // keeps the defaults the constructor gave them.
        LineupGenerateOptions other = new LineupGenerateOptions(mPeriod, mSlate, this.Site);
        other.ExemptPosCountsInOverallPlayerOnTeamCnt = this.ExemptPosCountsInOverallPlayerOnTeamCnt;
        other.ExemptPosCountsTowardsDiffTeamCnt = this.ExemptPosCountsTowardsDiffTeamCnt;
        other.SafeMatchupMode = this.SafeMatchupMode;
        other.ExemptPosition = this.ExemptPosition;
        other.FavoritePlayerId = this.FavoritePlayerId;
        other.SportHasTeams = this.SportHasTeams;
        other.Site = this.Site;
        other.SportValue = this.SportValue;
        other.Method = this.Method;
        other.MaxPlayersPerTeam = this.MaxPlayersPerTeam;
        other.MaxPlayersPerTeamSiteSpecific = this.MaxPlayersPerTeamSiteSpecific;
        other.DiffTeamsRequired = this.DiffTeamsRequired;
        other.DiffGamesRequired = this.DiffGamesRequired;
        other.mMaxLineupsExposureCntFinal = this.mMaxLineupsExposureCntFinal;
        other.ExposureMaxPitchers = this.ExposureMaxPitchers;
        other.ExposureMaxPtsMultSlot = this.ExposureMaxPtsMultSlot;
        other.ExposureMax = this.ExposureMax;
        other.NhlStackMode = this.NhlStackMode;
        other.ExpectedLineupCount = this.ExpectedLineupCount;
        other.MLBExcludeOpposingPitchers = this.MLBExcludeOpposingPitchers;
        other.FillWithMinSalaryTossCount = this.FillWithMinSalaryTossCount;
        other.MLBLineupPosMin = this.MLBLineupPosMin;
        other.MLBLineupPosMax = this.MLBLineupPosMax;
        other.NHLLineMax = this.NHLLineMax;
        other.VarianceLevel = this.VarianceLevel;
        other.mMinProjection = this.mMinProjection;
        other.mRandomness = this.mRandomness;
        other.TreatLovedPlayersWithExposure = this.TreatLovedPlayersWithExposure;
        other.mUseLikedPlayerPool = this.mUseLikedPlayerPool;
        other.mMaxLineupsExposureMultCnt = this.mMaxLineupsExposureMultCnt;
        other.mMinimumSalaryUsage = this.mMinimumSalaryUsage;
        other.mMaxLineupExposureCntPitchers = this.mMaxLineupExposureCntPitchers;
        other.mMaxLineupsExposureCnt = this.mMaxLineupsExposureCnt;
        other.mFlexOverride = this.mFlexOverride;
        other.mCptnOverride = this.mCptnOverride;
        other.mSuperFlexOverride = this.mSuperFlexOverride;
        other.DontUsePlayersOnOppositeTeam = this.DontUsePlayersOnOppositeTeam;
        other.mLikedProjectionBoost = this.mLikedProjectionBoost;
        other.mConsensusProjection = this.mConsensusProjection;
        other.mUniquePlayers = this.mUniquePlayers;

        // Options and the stack collections are copied element by element through each element's
        // createCopy, so the copy does not share these list objects with the original.
        other.mOptions = new ArrayList<>();
        for (LineupGenerateOption item : mOptions) {
            LineupGenerateOption newItem = item.createCopy();
            other.mOptions.add(newItem);
        }

        for (StackTypeEntity s : mStackTypes) {
            StackTypeEntity newEntity = s.createCopy();
            other.mStackTypes.add(newEntity);
        }

        for (StackTypeEntity s : mSavedStackTypes) {
            StackTypeEntity newEntity = s.createCopy();
            other.mSavedStackTypes.add(newEntity);
        }

        for (TeamStackInfoEntity item : mTeamStackInfoList) {
            TeamStackInfoEntity newEntity = item.createCopy();
            other.mTeamStackInfoList.add(newEntity);
        }

        for (StackFinderTemplate item : mStackFinderTemplates) {
            StackFinderTemplate newEntity = item.createCopy();
            other.mStackFinderTemplates.add(newEntity);
        }

        // Selected ids are Long values, so adding the same elements keeps the selection order and
        // therefore each template's rank.
        other.mSelectedStacks.addAll(mSelectedStacks);

        return other;
    }

    /**
     * Changes this instance's Method at once. The preference is written only when a period is
     * known, because the key needs the sport value.
     */
    public void setModel(LineupGenerationMethod model) {

        this.Method = model;

        if (mPeriod != null) {
            SportType sport = mPeriod.getSport();

            PrefSingleton.getInstance().writePreferenceInt(String.format("model_%d", sport.getValue()), model.getValue());
        }
    }

    /**
     * Returns a new list for the caller, built while holding the lock. The StackTypeEntity objects
     * inside are the same ones this instance holds.
     */
    public List<StackTypeEntity> getStackTypes() {
        List<StackTypeEntity> ret = new ArrayList<>();
        synchronized (mStackTypes) {
            ret.addAll(mStackTypes);
        }
        return ret;
    }

    /**
     * Keeps only selected templates. The largest mStackSize is placed first and the second largest
     * next, and any others are appended in list order. Sizes 3, 5 and 4 give 5, 4, 3: 3 goes in
     * first, 5 is inserted at the front, and 4 is inserted at index 1.
     */
    public List<StackFinderTemplate> getSelectedStackFinderTemplatesBySize() {
        List<StackFinderTemplate> sfTemplates = new ArrayList<>();
        int lastBiggest = 0;
        int lastSecondBiggest = 0;
        synchronized (mStackFinderTemplates) {
            for (StackFinderTemplate template : mStackFinderTemplates) {
                boolean selected = mSelectedStacks.contains(template.Id);
                if (selected) {
                    // A new largest value pushes the old largest into second place. A larger first
                    // element therefore always lands at index 0 before index 1 is ever used.
                    if (lastBiggest < template.mStackSize) {
                        lastSecondBiggest = lastBiggest;
                        lastBiggest = template.mStackSize;
                        sfTemplates.add(0, template);
                    } else if (lastSecondBiggest < template.mStackSize) {
                        lastSecondBiggest = template.mStackSize;
                        sfTemplates.add(1, template);
                    } else {
                        // Sizes that are not above the current second largest, including 0 or a
                        // tie with it, keep their encounter order at the end of the list.
                        sfTemplates.add(template);
                    }
                }
            }
        }
        return sfTemplates;
    }

    /**
     * Snapshot of the saved stack types, copied under the lock.
     */
    public List<StackTypeEntity> getSavedStackTypes() {

        List<StackTypeEntity> ret = new ArrayList<>();
        synchronized (mSavedStackTypes) {
            ret.addAll(mSavedStackTypes);
        }
        return ret;
    }

    /**
     * The added item is dropped again on the next initializeStackTypes run, which clears this
     * list.
     */
    public void insertSavedStackItem(StackTypeEntity item) {
        synchronized (mSavedStackTypes) {
            mSavedStackTypes.add(item);
        }
    }

    /**
     * Returns the live list rather than a copy. Changes made by addStackTemplate,
     * removeStackTemplate and initializeStackTemplates show through it.
     */
    public List<StackFinderTemplate> getStackTemplates() {
        return mStackFinderTemplates;
    }

    /**
     * Removes only the first template with a matching Id. It does not remove the id from the
     * selection.
     */
    public void removeStackTemplate(long stackId) {
        synchronized (mStackFinderTemplates) {
            for (int i = 0; i < mStackFinderTemplates.size(); i++) {
                if (stackId == mStackFinderTemplates.get(i).Id) {
                    mStackFinderTemplates.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Appends without checking for a duplicate Id and without selecting the new template.
     */
    public void addStackTemplate(StackFinderTemplate item) {
        synchronized (mStackFinderTemplates) {
            mStackFinderTemplates.add(item);
        }
    }

    /**
     * Snapshot copy of the team stack entries, taken under the lock.
     */
    public List<TeamStackInfoEntity> getTeamStackList() {
        List<TeamStackInfoEntity> ret = new ArrayList<>();
        synchronized (mTeamStackInfoList) {
            ret.addAll(mTeamStackInfoList);
        }
        return ret;
    }

    /**
     * The preference is written only when the value actually changes and a period is set.
     */
    public void setTeamStackEnabled(boolean val) {
        if (mTeamStackEnabled != val) {
            mTeamStackEnabled = val;
            if (mPeriod != null) {
                SportType sport = mPeriod.getSport();

                PrefSingleton.getInstance().writePreferenceBool(String.format("teamstackenabled_%d", sport.getValue()), val);
            }
        }
    }

    /**
     * True whenever at least one stored template is selected, no matter what setTeamStackEnabled
     * recorded.
     */
    public boolean isTeamStackEnabled() {
        return getSelectedStackFinderTemplatesBySize().size() > 0;
    }

    /**
     * Keeps only entries with positive primary ownership and sorts them in ascending order, so the
     * smallest percentage comes first; ties keep their original order. Values of 20, 50 and 0
     * become 20, 50.
     */
    public List<TeamStackInfoEntity> getSortedTeamStackList() {
        List<TeamStackInfoEntity> ret = new ArrayList<>();
        synchronized (mTeamStackInfoList) {
            for (TeamStackInfoEntity item : mTeamStackInfoList) {
                if (item.OwnershipPercentPrimary > 0) {
                    ret.add(item);
                }
            }
        }

        if (ret.size() > 0) {
            Collections.sort(ret, new Comparator<TeamStackInfoEntity>() {
                @Override
                public int compare(TeamStackInfoEntity o1, TeamStackInfoEntity o2) {
                    if (o1.OwnershipPercentPrimary > o2.OwnershipPercentPrimary) {
                        return 1;
                    } else if (o2.OwnershipPercentPrimary > o1.OwnershipPercentPrimary) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
        return ret;
    }

    /**
     * Rebuilds the team stack list for the current slate. Stored rows are preferred. When none are
     * stored, two rows are built for each game that is not postponed, one home and one away, each
     * at 50 percent ownership. Needs both mPeriod and mSlate to be non-null.
     */
    public void initializeTeamStacks() {
        synchronized (mTeamStackInfoList) {
            mTeamStackInfoList.clear();
            // For a sport without teams the list is left empty after the clear above.
            if (mPeriod.getSportDescription().getHasTeams()) {
                // The trailing -1 is the same StackTemplateId value given to rows built here, so
                // built and loaded rows match the same query.
                List<TeamStackInfoEntity> ret = SharedApp.getAppDatabase().teamStackDao().getAllWhere(SportValue.getValue(), mSlate.mId, -1);

                if (ret == null || ret.size() == 0) {
                    // Build teams from games
                    ret = new ArrayList<>();
                    // A single timestamp is shared by every row built in this pass.
                    long currentStamp = new Date().getTime();
                    List<GameInfo> lst = mPeriod.getGameInfoListForSlate(mSlate);
                    for (GameInfo game : lst) {
                        if (game.getScoreStatus() == ScoreEnteredStatus.Postponed) {
                            continue;
                        }
                        TeamStackInfoEntity item = new TeamStackInfoEntity();
                        item.TeamId = game.getHomeTeamId();
                        item.Game = game;
                        item.Abbrev = game.getHomeTeam();
                        item.OwnershipPercentPrimary = 50;
                        item.Sport = SportValue.getValue();
                        item.CreatedAt = currentStamp;
                        item.GameId = game.getGameId();
                        item.Excluded = false;
                        item.SlateId = mSlate.mId;
                        item.StackTemplateId = -1;

                        ret.add(item);

                        item = new TeamStackInfoEntity();
                        item.TeamId = game.getAwayTeamId();
                        item.Game = game;
                        item.Abbrev = game.getAwayTeam();
                        item.OwnershipPercentPrimary = 50;
                        item.Sport = SportValue.getValue();
                        item.CreatedAt = currentStamp;
                        item.GameId = game.getGameId();
                        item.Excluded = false;
                        item.SlateId = mSlate.mId;
                        item.StackTemplateId = -1;

                        ret.add(item);
                    }
                } else {
                    // Loops over a copy so rows can be removed from ret during iteration without a
                    // ConcurrentModificationException.
                    List<TeamStackInfoEntity> cpy = new ArrayList<>();
                    cpy.addAll(ret);
                    for (TeamStackInfoEntity item : cpy) {
                        // Game is looked up again on each load. Rows whose game can no longer be
                        // found, or is postponed, are dropped.
                        item.Game = mPeriod.getGameInfoByGameId(item.GameId);
                        if (item.Game == null || item.Game.getScoreStatus() == ScoreEnteredStatus.Postponed) {
                            ret.remove(item);
                            continue;
                        }
                        // Abbrev comes from whichever side of the game matches TeamId, and every
                        // non-home team falls to the away abbreviation.
                        item.Abbrev = item.TeamId == item.Game.getHomeTeamId() ? item.Game.getHomeTeam() : item.Game.getAwayTeam();
                    }
                }

                mTeamStackInfoList.addAll(ret);

            }
        }
    }

    /**
     * Replaces the template list with the stored templates for this sport, period and slate mode,
     * then adds each template flagged enabled to the selection. Any exception is reported and
     * leaves the lists as they stood when it was thrown.
     */
    public void initializeStackTemplates() {
        try {
            int skippedPositions = mSlate.getExemptPositionCount();
            int maxPlayersOnTeamForSlate = mSlate.Restriction_MaxPlayersPerTeam;

            int salaryReqSize = mSlate.LineupRequirements.size();
            int salarySiteId = AppSpecificBase.getInstance().getSalarySiteId();

            List<StackFinderTemplate> items = SharedApp.getAppDatabase().teamTemplateDao().getAllStackTemplates(SportValue, this.mPeriod, mSlate.Mode);

            synchronized (mStackFinderTemplates) {
                mStackFinderTemplates.clear();
                mStackFinderTemplates.addAll(items);
                // Iterates in stored order, so when more than three templates are flagged enabled,
                // the first three are kept.
                for (StackFinderTemplate item : mStackFinderTemplates) {
                    if (item.mEnabled) {
                        // Stores the toggle result, so a template that could not be added because
                        // three were already selected is marked disabled.
                        item.mEnabled = toggleStackIdToTemplate(item.Id);
                    }
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds the list of allowed stack shapes as team sizes (first, second, third), then applies
     * exposures from any stored shapes with the same sizes. When nothing stored is used, the
     * percentages are reset so the preferred shape gets 100.
     */
    public void initializeStackTypes() {

        try {
            int skippedPositions = mSlate.getExemptPositionCount();
            int maxPlayersOnTeamForSlate = mSlate.Restriction_MaxPlayersPerTeam;

            int salaryReqSize = mSlate.LineupRequirements.size();
            int salarySiteId = AppSpecificBase.getInstance().getSalarySiteId();

            boolean usingSaved = false;
            boolean clearSaved = false;
            // The primary stack size is capped both by the slate's per-team maximum and by the
            // slots left after exempt positions. With 8 requirements, 1 exempt and a maximum of 4,
            // size is 4 and teamAndGoalSize is 7.
            int size = maxPlayersOnTeamForSlate;
            int teamAndGoalSize = salaryReqSize - skippedPositions;
            if (size > teamAndGoalSize) {
                size = teamAndGoalSize;
            }

            // Stored rows are looked up by sport and salary site id. A null result simply means
            // nothing is applied.
            List<StackTypeEntity> items = SharedApp.getAppDatabase().stackTypeDao().getAllWhere(SportValue.getValue(), salarySiteId);

            // For college football, any stored shape with a first team of four discards all stored
            // exposures, because clearSaved blocks them from being applied below.
            if (SportValue == SportType.CollegeFootball && items != null) {
                // Saved stacks with a four-player primary team are discarded
                List<Integer> toDelete = new ArrayList<>();
                // Indices are gathered from the end backwards, but removal uses the element at
                // each index, so it takes out matching objects rather than shifting positions.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).mTeam1Size == 4) {
                        toDelete.add(i);
                        clearSaved = true;
                    }
                }

                for (Integer i : toDelete) {
                    items.remove(items.get(i));
                }
            }

            // Football, hockey, League of Legends and Counter-Strike use fixed shape lists, some
            // extra shapes only for certain salary sites. Every other sport gets shapes generated
            // from size.
            List<StackTypeEntity> filteredItems = new ArrayList<>();
            if ((SportValue == SportType.Football ||
                    SportValue == SportType.CanadianFootball || SportValue == SportType.CollegeFootball)) {
                StackTypeEntity se1 = new StackTypeEntity(SportValue, salarySiteId, 4, 2, 0);
                StackTypeEntity se2 = new StackTypeEntity(SportValue, salarySiteId, 4, 0, 0);

                filteredItems.add(se1);
                filteredItems.add(se2);

                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 0, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 0, 0));
            } else if ((SportValue == SportType.Hockey)) {
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 3, 2));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 2, 2));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 2, 2));

                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 4, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 4, 0, 0));
                if (salarySiteId == 2 || salarySiteId == 1)
                {
                    filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 3, 0));
                }
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 0, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 2, 0));
            } else if (SportValue == SportType.LeagueOfLegends) {
                if (salarySiteId == 1)
                {
                    filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 4, 3, 0));
                }
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 4, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 4, 0, 0));

                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 3, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 0, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 2, 2));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 0, 0));
            } else if (SportValue == SportType.CounterStrikeGo) {
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 4, 0, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 3, 0, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 2, 2));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 2, 0));
                filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, 2, 0, 0));
            } else {
                // Generates every (i, i2, i3) where i runs from size down to 2, i2 is 0 or from 2
                // up to i, i3 is 0 or from 2 up to i2, and the sum fits teamAndGoalSize. With size
                // 4 and total 8, i = 4 gives (4,4,0), (4,3,0), (4,2,2), (4,2,0) and (4,0,0).
                for (int i = size; i >= 2; i--) {
                    for (int i2 = size; i2 >= 0; i2--) {
                        // A secondary or tertiary team of exactly one player is never produced,
                        // and no later team may be larger than the one before it.
                        if ((i2 == 1) || (i2 > i)) {
                            continue;
                        }

                        for (int i3 = size; i3 >= 0; i3--) {
                            if ((i3 == 1) || (i3 > i2)) {
                                continue;
                            }

                            // Skips shapes that need more players than there are non-exempt lineup
                            // slots.
                            if ((i + i2 + i3) > teamAndGoalSize) {
                                continue;
                            }

                            filteredItems.add(new StackTypeEntity(SportValue, salarySiteId, i, i2, i3));
                        }
                    }
                }
            }

            // Only exposure is copied from a stored shape. Shapes built here with no stored match
            // keep whatever exposure their constructor gave them.
            if (items != null && items.size() != 0 && !clearSaved) {
                Log.i("FSC", "initializeStackTypes: found saved stack types.");
                usingSaved = true;
                for (StackTypeEntity item : filteredItems) {
                    for (StackTypeEntity savedItem : items) {
                        // The first stored entry with equal sizes for all three teams wins.
                        if ((savedItem.mTeam1Size == item.mTeam1Size) && (savedItem.mTeam2Size == item.mTeam2Size) && (savedItem.mTeam3Size == item.mTeam3Size)) {
                            item.mExposure = savedItem.mExposure;
                            break;
                        }
                    }
                }
            }

            synchronized (mStackTypes) {
                mStackTypes.clear();
                mStackTypes.addAll(filteredItems);
            }

            // Stored shapes have just been applied or ignored, so the saved list is emptied each
            // time.
            synchronized (mSavedStackTypes) {
                mSavedStackTypes.clear();
            }

            // With no stored data, the defaults below give all weight to one preferred shape.
            if (!usingSaved) {
                resetStackTypeValues();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Sets every shape to 0 percent and one shape to 100. The shape picked is the sport's
     * preferred pair of first and second sizes. For baseball, 4 and 4 is used when 5 and 3 is
     * missing. Otherwise the first shape in the list is used.
     */
    public void resetStackTypeValues() {
        synchronized (mStackTypes) {
            int biggest = -1;
            int preferred = -1;
            for (int i = 0; i < mStackTypes.size(); i++) {
                StackTypeEntity item = mStackTypes.get(i);

                // When several shapes share the preferred first and second sizes but differ in the
                // third, the last one in the list wins, because preferred is overwritten.
                if (SportValue == SportType.Basketball || SportValue == SportType.WNBA || SportValue == SportType.CollegeBasketball) {
                    if (item.mTeam1Size == 3 && item.mTeam2Size == 3) {
                        preferred = i;
                    }
                } else if (SportValue == SportType.Baseball) {
                    if (item.mTeam1Size == 5 && item.mTeam2Size == 3) {
                        preferred = i;
                    }
                    else if (item.mTeam1Size == 4 && item.mTeam2Size == 4) {
                        biggest = i;
                    }
                } else if (SportValue == SportType.Hockey || SportValue == SportType.CollegeFootball) {
                    if (item.mTeam1Size == 3 && item.mTeam2Size == 2) {
                        preferred = i;
                    }
                } else if (SportValue == SportType.LeagueOfLegends) {
                    if (item.mTeam1Size == 4 && item.mTeam2Size == 2) {
                        preferred = i;
                    }
                } else if (SportValue == SportType.CounterStrikeGo) {
                    if (item.mTeam1Size == 3 && item.mTeam2Size == 2) {
                        preferred = i;
                    }
                }

                item.setStackPercent(0);
            }

            // Only baseball sets biggest, so this fallback applies to baseball alone.
            if (preferred < 0 && biggest >= 0) {
                preferred = biggest;
            }

            // Falls back to the first shape in the list.
            if (preferred < 0) {
                preferred = 0;
            }

            // Guards against an empty list, where preferred is 0 but there is no element to set.
            if (preferred >= 0 && preferred < mStackTypes.size()) {
                StackTypeEntity best = mStackTypes.get(preferred);
                best.setStackPercent(100);
            }
        }
    }

    /**
     * Returns right away; the writes run on AsyncTask's shared executor. Each list is locked while
     * it is written, so reloads on another thread wait for that step to finish.
     */
    public void saveAsync() {
        Log.i("FSC", "saveAsync: start");
        // mPeriod is dereferenced inside the task, so a period must be set before this runs.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("FSC", "saveAsync: Saving Stack Types..");
                synchronized (mStackTypes) {
                    // Deletion is keyed by sport and salary site, as initializeStackTypes reads.
                    // Team stack rows below are inserted without a prior delete.
                    SharedApp.getAppDatabase().stackTypeDao().deleteallWhere(mPeriod.getSport().getValue(), Site);
                    SharedApp.getAppDatabase().stackTypeDao().insertAll(mStackTypes);
                }

                Log.i("FSC", "saveAsync: Saving Team Stack Info...");
                synchronized (mTeamStackInfoList) {
                    SharedApp.getAppDatabase().teamStackDao().insertAll(mTeamStackInfoList);
                }

                Log.i("FSC", "saveAsync: Complete");
            }
        });
    }

    /**
     * Returns the position of the matching game and team pair. When there is no match it returns
     * the list size, so an absent pair ranks after every known one.
     */
    public int getImpliedPointsIndex(int gameId, int teamId) {

        int i = 0;
        for (LineupGenerator.GameAndTeamKey item : mSortedTeamImpliedPoints) {
            if (item.GameId == gameId && item.TeamId == teamId)
                break;
            i += 1;
        }

        return i;
    }

    /**
     * Clears all per-run generator state: exposure counts, salary and projection bounds, loved and
     * hated lists, implied-point order, the scratch fields, and the tuning values, which return to
     * their field defaults. Stack configuration and options are not touched.
     */
    public void resetGenerator() {
        mMostLoved.clear();
        mMostHated.clear();
        mExposureMap.clear();
        mExposureMapMult.clear();
        mMinSalary.clear();
        mMaxSalary.clear();
        mMaxProj.clear();
        mSortedTeamImpliedPoints.clear();

        VarianceLevel = 2;
        mMinimumSalaryUsage = 0;
        mMinProjection = 0.25;
        mRandomness = 0;
        NhlStackMode = false;
        mFlexOverride = null;
        mCptnOverride = null;
        mSuperFlexOverride = null;
        mLikedProjectionBoost = 15;
        mConsensusProjection = false;
        mUniquePlayers = 1;
        _expSi = null;
        _expCnt = 0;
        _expPlayerId = 0;
        _expMod = 0;
    }

    /**
     * Clears only the exposure counts and keeps the other per-run data.
     */
    public void clearExposure() {
        mExposureMap.clear();
        mExposureMapMult.clear();
    }

    /**
     * Scratch fields for changeExposure. They hold the values from the last player processed until
     * resetGenerator clears them.
     */
    private SalaryInfo _expSi;
    private int _expCnt;
    private int _expPlayerId;
    private int _expMod;

    /**
     * Adds or removes one lineup's players from the exposure counts, one slot at a time.
     * positionReqs, when given, must list at least as many requirements as the lineup has players,
     * indexed in the same slot order. A player counted once and then removed drops out of the map
     * instead of staying at zero.
     */
    public void changeExposure(Lineup v, List<PositionRequirement> positionReqs, boolean addExposure) {

        _expCnt = v.getPlayerCount();
        // The same loop serves both directions, moving each count by plus one or minus one.
        _expMod = addExposure ? 1 : -1;

        for (int i = 0; i < _expCnt; i++) {
            _expSi = v.getSalaryAtIndex(i);
            _expPlayerId = _expSi.getPlayerId();

            Integer exposure = mExposureMap.get(_expPlayerId);

            if (exposure == null) {
                exposure = 0;
            }

            exposure += _expMod;

            // Counts at or below zero are removed. Removing a lineup that was never added
            // therefore leaves no negative count behind.
            if (exposure > 0) {
                mExposureMap.put(_expPlayerId, exposure);
            } else {
                mExposureMap.remove(_expPlayerId);
            }

            // Only slots with a point multiplier above 1.0 update the separate multiplier count. A
            // null positionReqs skips that count entirely.
            if (positionReqs != null && positionReqs.get(i).PointMultiplier > 1.0) {
                exposure = mExposureMapMult.get(_expPlayerId);

                if (exposure == null) {
                    exposure = 0;
                }

                exposure += _expMod;

                if (exposure > 0) {
                    mExposureMapMult.put(_expPlayerId, exposure);
                } else {
                    mExposureMapMult.remove(_expPlayerId);
                }
            }
        }

    }

    /**
     * Splits a combined position such as "RB/WR" on commas and slashes and returns the largest
     * stored projection among the parts. Returns 0.0 when none is stored, and negative stored
     * values also give 0.0.
     */
    public double getMaxProjection(String pos) {
        String[] posArr = pos.split("[,/]");
        double ret = 0.0;
        for (String apos : posArr) {
            if (mMaxProj.containsKey(apos)) {
                ret = Math.max(ret, mMaxProj.get(apos));
            }
        }

        return ret;
    }

    /**
     * Returns where the salary sits between the position's minimum and maximum. A salary of 5000
     * with bounds 3000 and 7000 gives 0.5.
     */
    public double getSalaryPercentile(SalaryInfo si) {
        int min = getMinSalaryForPosition(si.getPosition());
        int max = getMaxSalaryForPosition(si.getPosition());

        // Uses double division, so equal bounds give NaN or infinity instead of throwing an
        // exception.
        return ((double) (si.getSalary() - min) / (double) (max - min));
    }

    /**
     * Uses only the first listed position. A position with no stored maximum unboxes null and
     * throws NullPointerException.
     */
    public int getMaxSalaryForPosition(String pos) {
        String[] posArr = pos.split("[,/]");
        return mMaxSalary.get(posArr[0]);
    }

    /**
     * Same lookup rule as the maximum: only the first listed position is used, and a missing key
     * throws when unboxed.
     */
    public int getMinSalaryForPosition(String pos) {
        String[] posArr = pos.split("[,/]");
        return mMinSalary.get(posArr[0]);
    }

    /**
     * Adds the team to, or removes it from, the selected values of the first TeamStack option.
     * Nothing happens when no such option exists.
     */
    public void toggleTeamStack(int teamId, boolean isSet) {

        for (LineupGenerateOption item : mOptions) {
            if (item.getOption() != LineupGenerateOption.OptionValue.TeamStack) {
                continue;
            }

            if (isSet) {
                item.addSelectedValue(teamId);
            } else {
                item.removeSelectedValue(teamId);
            }
            break;
        }


    }

    /**
     * Checks only the first TeamStack option and returns false when none exists.
     */
    public boolean isTeamStacked(int teamId) {
        for (LineupGenerateOption item : mOptions) {
            if (item.getOption() != LineupGenerateOption.OptionValue.TeamStack) {
                continue;
            }

            return item.getSelectedValues().contains(teamId);
        }

        return false;
    }

    /**
     * Resets every option through a copy of the options list.
     */
    public void reset() {
        Log.i("OptimizerFeedback", "Resetting all options");
        List<LineupGenerateOption> options = getOptions();
        for (LineupGenerateOption option : options) {
            option.reset();
        }
    }

    /**
     * Resets only options whose type is in the filter. A null filter resets nothing and logs a
     * count of 0.
     */
    public void reset(List<LineupGenerateOption.OptionValue> filteredOptionTypes) {
        Log.i("OptimizerFeedback", String.format("Resetting %d options", filteredOptionTypes != null ? filteredOptionTypes.size() : 0));
        List<LineupGenerateOption> options = getOptions();
        for (LineupGenerateOption option : options) {
            if (filteredOptionTypes != null && filteredOptionTypes.contains(option.getOption())) {
                Log.i("OptimizerFeedback", String.format("Resetting %s option", option.getOption().getTitle()));
                option.reset();
            }
        }
    }

    /**
     * Counts options that differ from their defaults and leaves out the TeamStack option.
     */
    public int getNumberOfChangedOptions() {
        int i = 0;

        if (mOptions != null) {
            for (LineupGenerateOption option : mOptions) {
                if (option.getOption() == LineupGenerateOption.OptionValue.TeamStack) {
                    continue;
                }

                if (!option.isDefault()) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Joins each option's text with no separator, skipping TeamStack. Returns an empty string when
     * no option adds text.
     */
    public String getSelectedOptionsText(SportPeriod period) {
        String str = "";

        if (mOptions != null) {
            for (LineupGenerateOption option : mOptions) {
                if (option.getOption() == LineupGenerateOption.OptionValue.TeamStack) {
                    continue;
                }
                String retStr = option.getSelectedOptionsText(period, true);
                str += retStr;
            }
        }

        return str;
    }

    /**
     * New list holding the same option objects, so adding or removing entries does not change this
     * instance.
     */
    public List<LineupGenerateOption> getOptions() {
        List<LineupGenerateOption> ret = new ArrayList<>();
        ret.addAll(mOptions);
        return ret;
    }

    /**
     * Returns the first option of the given type, or null when there is none.
     */
    public LineupGenerateOption findOption(LineupGenerateOption.OptionValue optionType) {
        for (LineupGenerateOption option : mOptions) {
            if (option.getOption() == optionType) {
                return option;
            }
        }

        return null;
    }

    /**
     * Appends without checking for an option of the same type. The lookups above only see the
     * first one of each type.
     */
    public void addOption(LineupGenerateOption option) {
        mOptions.add(option);
    }


}
