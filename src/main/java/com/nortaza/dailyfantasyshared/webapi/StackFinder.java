package com.nortaza.dailyfantasyshared.webapi;

import android.app.Activity;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupErrorManager;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Builds team stacks (groups of players from one team, plus mGameStack players from its opponent
 * when game stacking) for the period's slate. Subclasses generate the stacks for their sport; this
 * class holds the shared options, runs the generation (in the background when asked) and keeps
 * the last result sorted by the chosen sort mode. The options are public so the dialogs edit them
 * in place; a change must set mOptionsChanged so the next getStacks generates again.
 */
public abstract class StackFinder {

    public interface StackFinderEventsCallback {
        void onGenerateStarted();
        void onGenerateComplete();
    }

    public transient SportPeriod mPeriod;
    public transient Lineup mLineup;
    public transient SlateJson mLastSlate;

    public int mStackSize = 3;
    public int mGameStack = 0;
    public int mMinProj = 0;
    public int mMinIndvSalary = 0;
    public int mMaxIndvSalary = Integer.MAX_VALUE;
    public int mMaxTotalSalary = Integer.MAX_VALUE;
    public boolean mFavoredOnly = false;
    public boolean mLimitTeamToStack = false;
    public Set<Integer> mExcludedTeams = new HashSet<>();
    public Set<String> mPrimaryStackPositionsAllowed;
    public Set<String> mSecondaryStackPositionsAllowed = new HashSet<>();

    public boolean mShowGameStack = true;
    public boolean mShowIndSalaryRange = true;
    public boolean mShowMinProjPerPlayer = true;

    public transient boolean mOptionsChanged = true;
    public transient boolean mViewOnly = false;

    private int mStackPrimary = 1;
    private PlayerDatabase.PlayerSortMode mSortMode = PlayerDatabase.PlayerSortMode.SortByProjection;
    private int mSortIndex = 0;

    private transient volatile List<TeamStackContainer> mLastStacksGenerated = null;
    private transient volatile boolean mIsGenerating = false;
    private transient StackFinderEventsCallback mCallback = null;
    private transient LineupErrorManager mErrorManager = null;

    public StackFinder(SportPeriod period, Lineup lineup) {
        mPeriod = period;
        mLineup = lineup;
        mPrimaryStackPositionsAllowed = new HashSet<>(Arrays.asList(getRelevantPositions().split(",")));
    }

    public abstract void generateStacks();

    public abstract int getMaxStackSize();

    /**
     * The positions this sport stacks, comma separated; the default primary positions.
     */
    protected abstract String getRelevantPositions();

    /**
     * Puts the shared options back to their defaults; the stack size is kept.
     */
    public void reset() {
        mGameStack = 0;
        mMinProj = 0;
        mMinIndvSalary = 0;
        mMaxIndvSalary = Integer.MAX_VALUE;
        mMaxTotalSalary = Integer.MAX_VALUE;
        mFavoredOnly = false;
        mLimitTeamToStack = false;
        mExcludedTeams.clear();
        mPrimaryStackPositionsAllowed = new HashSet<>(Arrays.asList(getRelevantPositions().split(",")));
        mSecondaryStackPositionsAllowed = new HashSet<>();
        mLastStacksGenerated = null;
        mOptionsChanged = true;
    }

    /**
     * Takes over another finder's options. Stack size, excluded teams and lineup stay, since the
     * caller sets those for this stack.
     */
    public void copyOptions(StackFinder other) {
        if (other == null)
            return;
        mGameStack = other.mGameStack;
        mMinProj = other.mMinProj;
        mMinIndvSalary = other.mMinIndvSalary;
        mMaxIndvSalary = other.mMaxIndvSalary;
        mMaxTotalSalary = other.mMaxTotalSalary;
        mFavoredOnly = other.mFavoredOnly;
        mLimitTeamToStack = other.mLimitTeamToStack;
        mPrimaryStackPositionsAllowed = other.mPrimaryStackPositionsAllowed != null ? new HashSet<>(other.mPrimaryStackPositionsAllowed) : null;
        mSecondaryStackPositionsAllowed = other.mSecondaryStackPositionsAllowed != null ? new HashSet<>(other.mSecondaryStackPositionsAllowed) : null;
        mOptionsChanged = true;
    }

    public void setCallback(StackFinderEventsCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns the current stacks, generating them first when the options changed or none exist.
     * With runAsync the generation runs on a background thread and this returns the previous
     * result (possibly null); the callback reports start and end. Otherwise it generates here.
     */
    public List<TeamStackContainer> getStacks(boolean runAsync) {
        if ((mOptionsChanged || mLastStacksGenerated == null) && !mIsGenerating) {
            if (runAsync) {
                mIsGenerating = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runGenerate();
                    }
                }).start();
            } else {
                runGenerate();
            }
        }
        return mLastStacksGenerated;
    }

    private void runGenerate() {
        mIsGenerating = true;
        // Cleared first, so an option changed while generating triggers the next generation.
        mOptionsChanged = false;
        if (mCallback != null)
            mCallback.onGenerateStarted();
        try {
            generateStacks();
        } catch (Exception e) {
            UtilityHelper.report(e);
        } finally {
            mIsGenerating = false;
        }
        if (mCallback != null)
            mCallback.onGenerateComplete();
    }

    public boolean getIsGenerating() {
        return mIsGenerating;
    }

    public List<TeamStackContainer> getLastStacksGenerated() {
        return mLastStacksGenerated;
    }

    public int getLastStacksGeneratedCnt() {
        List<TeamStackContainer> stacks = mLastStacksGenerated;
        return stacks != null ? stacks.size() : 0;
    }

    /**
     * Stores a generation result, sorted by the current sort mode.
     */
    public void setLastStacksGenerated(List<TeamStackContainer> stacks) {
        if (stacks != null)
            sortStacks(stacks);
        mLastStacksGenerated = stacks;
    }

    /**
     * Frees the stacks once a generator is done with this finder.
     */
    public void clear() {
        mLastStacksGenerated = null;
        mOptionsChanged = true;
    }

    public TeamStackContainer getRandomStack(Random random) {
        List<TeamStackContainer> stacks = mLastStacksGenerated;
        if (stacks == null || stacks.size() == 0)
            return null;
        return stacks.get(random.nextInt(stacks.size()));
    }

    public int combinedStackSize() {
        return mStackSize + mGameStack;
    }

    public int getStackSize() {
        return mStackSize;
    }

    /**
     * 1 stacks the primary positions, 2 the secondary ones.
     */
    public int getStackPrimary() {
        return mStackPrimary;
    }

    public void setStackPrimary(int stackPrimary) {
        if (mStackPrimary != stackPrimary) {
            mStackPrimary = stackPrimary;
            mOptionsChanged = true;
        }
    }

    public Set<String> getPrimaryStackPositionsAllowed() {
        return mPrimaryStackPositionsAllowed;
    }

    public void setPrimaryStackPositionsAllowed(Set<String> positions) {
        mPrimaryStackPositionsAllowed = positions;
        mOptionsChanged = true;
    }

    public Set<String> getSecondaryStackPositionsAllowed() {
        return mSecondaryStackPositionsAllowed;
    }

    public void setSecondaryStackPositionsAllowed(Set<String> positions) {
        mSecondaryStackPositionsAllowed = positions;
        mOptionsChanged = true;
    }

    public void setUseFavoredTeamsOnly(boolean favoredOnly) {
        if (mFavoredOnly != favoredOnly) {
            mFavoredOnly = favoredOnly;
            mOptionsChanged = true;
        }
    }

    public void addExcludedTeam(int teamId) {
        if (mExcludedTeams.add(teamId))
            mOptionsChanged = true;
    }

    public void removeExcludedTeam(int teamId) {
        if (mExcludedTeams.remove(teamId))
            mOptionsChanged = true;
    }

    public boolean isTeamExcluded(int teamId) {
        return mExcludedTeams.contains(teamId);
    }

    /**
     * The stacks then have to fit into this lineup's open slots.
     */
    public void setLineup(Lineup lineup) {
        mLineup = lineup;
        mOptionsChanged = true;
    }

    public void updateLineup(Lineup lineup) {
        if (mLineup != lineup)
            setLineup(lineup);
    }

    public boolean isLineupSet() {
        return mLineup != null && mLineup.getPlayerCount() > 0;
    }

    public void setupForCurrentSlate(SlateJson slate) {
        if (mLastSlate != slate) {
            mLastSlate = slate;
            mOptionsChanged = true;
        }
    }

    public void initializeLineupErrorManager() {
        mErrorManager = new LineupErrorManager();
    }

    public LineupErrorManager getErrorManager() {
        return mErrorManager;
    }

    public PlayerDatabase.PlayerSortMode getSortMode() {
        return mSortMode;
    }

    /**
     * For SortByAdvanced, the key of the stack stat sorted by; 0 sorts by daily matchup score.
     */
    public int getSortIndex() {
        return mSortIndex;
    }

    public void updateSortMode(PlayerDatabase.PlayerSortMode sortMode) {
        updateSortMode(sortMode, mSortIndex);
    }

    public void updateSortMode(PlayerDatabase.PlayerSortMode sortMode, int sortIndex) {
        mSortMode = sortMode;
        mSortIndex = sortIndex;
        List<TeamStackContainer> stacks = mLastStacksGenerated;
        if (stacks != null)
            sortStacks(stacks);
    }

    /**
     * Highest value first for every mode.
     */
    private void sortStacks(List<TeamStackContainer> stacks) {
        Collections.sort(stacks, new Comparator<TeamStackContainer>() {
            @Override
            public int compare(TeamStackContainer s1, TeamStackContainer s2) {
                return Double.compare(getSortValue(mSortMode, s2), getSortValue(mSortMode, s1));
            }
        });
    }

    private double getSortValue(PlayerDatabase.PlayerSortMode mode, TeamStackContainer tsc) {
        switch (mode) {
            case SortBySalary:
                return tsc.getTotalSalary();
            case SortByValue:
                return tsc.getTotalValue();
            case SortByCeiling:
                return tsc.getTotalCeiling();
            case SortByFloor:
                return tsc.getTotalFloor();
            case SortByScored:
                return tsc.getTotalScored();
            case SortByPOwn:
                return tsc.getTotalOwned();
            case SortByLeverage:
                return tsc.getTotalLeverage();
            case SortBySafety:
                return tsc.getTotalSafety();
            case SortByVegas:
                return tsc.getImpliedGamePoints();
            case SortByDailyMatchupScore:
                return tsc.getTotalDailyMatchupScore();
            case SortByAdvanced:
                return mSortIndex > 0 ? tsc.getStatDouble(mSortIndex) : tsc.getTotalDailyMatchupScore();
            default:
                return tsc.getTotalProj();
        }
    }

    /**
     * The stack's value as a percentage of the best value among the current stacks.
     */
    public double getValuePercentage(TeamStackContainer tsc) {
        double best = 0;
        List<TeamStackContainer> stacks = mLastStacksGenerated;
        if (stacks != null) {
            for (TeamStackContainer s : stacks)
                best = Math.max(best, s.getTotalValue());
        }
        return best > 0 ? tsc.getTotalValue() * 100 / best : 0;
    }

    /**
     * Colour resource for a stack total: dark green in the top fifth of the current stacks, dark
     * red in the bottom fifth, the normal text colour between. A lower salary counts as better.
     */
    public int getColor(Activity activity, PlayerDatabase.PlayerSortMode mode, TeamStackContainer tsc) {
        List<TeamStackContainer> stacks = mLastStacksGenerated;
        if (stacks == null || stacks.size() < 2)
            return UtilityHelper.getColor1ResourceId(activity);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (TeamStackContainer s : stacks) {
            double v = getSortValue(mode, s);
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (max <= min)
            return UtilityHelper.getColor1ResourceId(activity);
        double pct = (getSortValue(mode, tsc) - min) / (max - min);
        if (mode == PlayerDatabase.PlayerSortMode.SortBySalary)
            pct = 1 - pct;
        if (pct >= 0.8)
            return UtilityHelper.getColorDarkGreenResourceId(activity);
        if (pct <= 0.2)
            return UtilityHelper.getColorDarkRedResourceId(activity);
        return UtilityHelper.getColor1ResourceId(activity);
    }

    /**
     * Every combination of size players from the list, in list order.
     */
    public List<TeamStackContainer> combination(List<SalaryInfo> players, int size) {
        List<TeamStackContainer> result = new ArrayList<>();
        if (size <= 0 || size > players.size())
            return result;
        int[] idx = new int[size];
        for (int i = 0; i < size; i++)
            idx[i] = i;
        while (true) {
            TeamStackContainer tsc = new TeamStackContainer();
            for (int i : idx)
                tsc.addPlayer(players.get(i));
            result.add(tsc);
            int i = size - 1;
            while (i >= 0 && idx[i] == players.size() - size + i)
                i--;
            if (i < 0)
                return result;
            idx[i]++;
            for (int j = i + 1; j < size; j++)
                idx[j] = idx[j - 1] + 1;
        }
    }

    /**
     * The filters every stacked player passes: favored team, projection, not hated, salary range,
     * and an excluded team only when game stacking against a team that is not excluded.
     */
    protected boolean passesCommonFilters(SalaryInfo si) {
        if (mFavoredOnly) {
            GameInfo gi = mPeriod.getGameInfoByGameId(si.getGameId());
            if (gi == null || !gi.getGameJson().getIsTeamFavoredToWin(mPeriod.getSport(), si.getPlayerTeamId()))
                return false;
        }
        int salary = si.getSalary();
        return si.getProjected() >= mMinProj
                && si.getLoveHateStatus() != SalaryInfo.LoveHateStatus.Hate
                && salary >= mMinIndvSalary && salary <= mMaxIndvSalary
                && !(mExcludedTeams.contains(si.getPlayerTeamId()) && (mGameStack == 0 || mExcludedTeams.contains(si.getOpposingTeamId())));
    }

    /**
     * Keeps a full stack under the salary cap with mGameStack opponents, moved to the opponent
     * when its team is excluded, that fits a copy of mLineup (or an empty lineup) for the slate.
     */
    protected boolean acceptStack(TeamStackContainer tsc, SlateJson slate) {
        if (mGameStack > 0 && mExcludedTeams.contains(tsc.mTeamId)) {
            int tmp = tsc.mTeamId;
            tsc.mTeamId = tsc.mOppTeamID;
            tsc.mOppTeamID = tmp;
        }
        if (tsc.getPlayerCount() != combinedStackSize() || tsc.getTotalSalary() > mMaxTotalSalary
                || (mGameStack > 0 && tsc.getOpposingPlayerCount() != mGameStack))
            return false;
        Lineup lineup = new Lineup(mPeriod, slate);
        if (mLineup != null)
            lineup.duplicateLineup(mLineup, slate.getLineupOptions());
        return tsc.PopulateLineup(lineup, null, slate, slate.LineupRequirements, false, null, false);
    }

    /**
     * The allowed positions of the stack in use; null or empty allows all.
     */
    protected Set<String> getActivePositions() {
        return getStackPrimary() == 2 ? getSecondaryStackPositionsAllowed() : getPrimaryStackPositionsAllowed();
    }

    protected static boolean hasPosition(SalaryInfo si, Set<String> positions) {
        if (positions == null || positions.size() == 0)
            return true;
        String pos = si.getPosition();
        if (pos != null) {
            for (String p : pos.split("[,/]")) {
                if (positions.contains(p))
                    return true;
            }
        }
        return false;
    }
}
