/*
 * Builds sets of daily-fantasy lineups for one slate on an Android background task and hands them
 * to a callback on the UI thread. The constructor turns the slate's position requirements into
 * slot wrappers. runGeneratorConfigs must run before execution: it loads the salary list, reads
 * the options and builds a filtered, sorted player pool for every slot. doInBackground then picks
 * one strategy (web optimizer results, random quick picks, team stacks or a high-projection
 * search) and moves higher-projected players into point-multiplier slots. It then sorts and names
 * the lineups and saves them into a LineupSet. The strategies share the slot wrappers, the
 * exposure counters held in mOptions and the reusable _pop search fields.
 */
package com.nortaza.dailyfantasyshared;

import android.os.AsyncTask;
import android.util.Log;

import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The String parameters of execute are not read, and doInBackground always returns null; results
 * travel through mLineups and mGeneratedLineupSet instead.
 */
public class LineupGenerator extends AsyncTask<String, Void, String> {

    /**
     * Called from onPostExecute, on the UI thread, with the generator's live result list and the
     * saved set; any exception it throws is caught and printed rather than propagated.
     */
    public interface LineupGeneratedCallback {
        void onLineupGenerated(List<Lineup> lineups, LineupSet builderSet);
    }

    /**
     * Bundle of scratch state for one generation pass: the order array, the lineups being tracked,
     * the lowest tracked projection and a lineup that can be reused.
     */
    private static class LineupGeneratorVariables {
        public Lineup[] tempLineupList;
        public int[] lineupOrder;

        public int lineupsTracked;
        public double minProj;
        public Random random;
        public Lineup builderLineup;
        public Lineup[] lineups;
        public Lineup recycled;

        public int lineupIndex;
        public int i;
        public List<PositionRequirement> requirements;
        public LineupPositionWrapper[] requirementWrappers;

        /**
         * Starts a fresh pass for a lineup of lineupModLen slots. minProj begins at
         * Double.MAX_VALUE so the first projection compared with it becomes the minimum, and the
         * tracked count and recycled lineup are dropped.
         */
        public void resetTemps(final int lineupModLen) {
            this.minProj = Double.MAX_VALUE;
            this.lineups = new Lineup[lineupModLen];
            this.lineupsTracked = 0;
            this.recycled = null;
        }
    }

    /**
     * Regex for splitting position strings on either a comma or a slash, so "PG/SG" and "WR,TE"
     * both yield two tokens; it is used on player positions and slot positions alike.
     */
    public static final String fPositionSplitter = "[,/]";

    /**
     * Orders lineups by internal projection, highest first: it returns 1 when the second lineup
     * projects more, so a 120.5 lineup sorts ahead of a 110.0 one.
     */
    public class SortByProjection implements Comparator<Lineup> {
        public int compare(Lineup o1, Lineup o2) {
            Lineup emp1 = (Lineup) o1;
            Lineup emp2 = (Lineup) o2;

            double pOne = emp1.getInternalProjected();
            double pTwo = emp2.getInternalProjected();

            if (pTwo > pOne)
                return 1;
            else if (pTwo < pOne)
                return -1;
            else
                return 0;
        }
    }

    /**
     * Per-tier state for a stack draw (tier 1 primary, 2 secondary, 3 tertiary). All tiers share
     * one Random, and mLookupDict maps team ids to the info whose current and maximum
     * primary-lineup counts limit how often a team is drawn.
     */
    public class RandomTeamStackResult {
        public int mStackOrder;
        /**
         * Cleared to false by getRandomTeamStack on every draw; when set,
         * generateTeamStackLineups4 switches to replacing a stored lineup that shares a stack
         * team.
         */
        public boolean ReplaceLowerTeamStack = false;
        public TeamStackContainer TeamStack = null;
        public Random mRandom;
        public StackFinder mStackFinder;
        public HashMap<Integer, TeamStackInfoEntity> mLookupDict;

        public RandomTeamStackResult(final int stackOrder, final Random random, final HashMap<Integer, TeamStackInfoEntity> lookupDict) {
            mStackOrder = stackOrder;
            mRandom = random;
            mLookupDict = lookupDict;
        }
    }

    /**
     * One slot's player pool plus the ranges gathered from it. SalaryList holds the pool in
     * descending lineup-projection order, and SalaryListByValue holds the same players by
     * descending lineup value. TrackSalary and EndInit fill the statistics before the
     * projection-based removals, so the ranges can include players later dropped from the pool.
     */
    public static class PositionEligibilityWrapper {
        public String Positions;
        public double SalaryMultipler = 1.0;
        public SalaryInfo[] SalaryList;
        public SalaryInfo[] SalaryListByValue;
        public boolean IsFlexPosition = false;
        /**
         * Keyed by salary id so isPlayerEligible answers in constant time; rebuilt on every
         * setSalaryList call.
         */
        public HashMap<Integer, SalaryInfo> mSalaryDict = new HashMap<Integer, SalaryInfo>();

        /**
         * Each Min field starts at its type's maximum and each Max field at 0, so the first
         * tracked player sets both bounds.
         */
        public double MinCeiling = Double.MAX_VALUE;
        public double MaxCeiling = 0;

        public double MinConfidence = Double.MAX_VALUE;
        public double MaxConfidence = 0;

        public double MaxFloor = 0;

        public double MinValue = Double.MAX_VALUE;
        public double MaxValue = 0;

        public int MinSalary = Integer.MAX_VALUE;
        public int MaxSalary = 0;

        public double AvgProjection = 0;
        public double MaxProjection = 0;
        public double MinProjection = Double.MAX_VALUE;

        public double AvgPPG = 0;

        public int SalariesTrackedCnt = 0;

        /**
         * The order of steps matters: SalaryList is copied before the sort, so it keeps the
         * caller's order, which is descending projection. The caller's list is then sorted in
         * place by lineup value and copied again. The list passed in is therefore reordered, and a
         * duplicate salary id leaves only the last player in mSalaryDict.
         */
        public void setSalaryList(final List<SalaryInfo> eligibleList)
        {
            // This copy must happen before the sort below, or SalaryList would come out in value
            // order instead of the caller's order.
            SalaryList = eligibleList.toArray(new SalaryInfo[eligibleList.size()]);

            mSalaryDict.clear();
            for(SalaryInfo si: SalaryList)
            {
                mSalaryDict.put(si.getSalaryId(), si);
            }

            // Descending by lineup value: emp2 is compared against emp1, so a 5.2 value sorts
            // ahead of 4.8.
            Collections.sort(eligibleList, new Comparator<SalaryInfo>() {
                @Override
                public int compare(SalaryInfo emp1, SalaryInfo emp2) {
                    return Double.valueOf(emp2.getLineupValue()).compareTo(
                            Double.valueOf(emp1.getLineupValue()));
                }
            });

            // Same players as SalaryList, now in value order; tier 0 and half of the tier 1
            // searches in populateEligiblePlayers walk this array.
            SalaryListByValue = eligibleList.toArray(new SalaryInfo[eligibleList.size()]);
        }

        /**
         * Membership test by salary id against the pool built by setSalaryList; the multiplier
         * swap in doInBackground uses it to check that both players may occupy each other's slot.
         */
        public boolean isPlayerEligible(final SalaryInfo salaryInfo)
        {
            return mSalaryDict.containsKey(salaryInfo.getSalaryId());
        }

        /**
         * Folds one eligible player into the ranges. Only the salary is scaled by the slot
         * multiplier and truncated, so 5500 at 1.5 records 8250. AvgProjection and AvgPPG hold
         * running sums until EndInit divides them.
         */
        public void TrackSalary(final SalaryInfo si, final double salaryMult)
        {
            // The cast truncates toward zero, so 5555 at 1.5 gives 8332, not 8332.5.
            final int adjSal = (int)(si.getSalary() * salaryMult);
            this.MinSalary = Math.min(adjSal, this.MinSalary);
            this.MaxSalary = Math.max(adjSal, this.MaxSalary);

            this.MinConfidence = Math.min(si.getConfidence(), this.MinConfidence);
            this.MaxConfidence = Math.max(si.getConfidence(), this.MaxConfidence);

            this.MinCeiling = Math.min(si.getProjectedCeiling(), this.MinCeiling);
            this.MaxCeiling = Math.max(si.getProjectedCeiling(), this.MaxCeiling);

            this.MaxFloor = Math.max(si.getProjectedFloor(), this.MaxFloor);

            final double playerValue = si.getValueOld(false);
            this.MinValue = Math.min(playerValue, this.MinValue);
            this.MaxValue = Math.max(playerValue, this.MaxValue);

            this.MinProjection = Math.min(si.getProjected(), this.MinProjection);
            this.MaxProjection = Math.max(si.getProjected(), this.MaxProjection);
            // Sum so far, not an average; EndInit turns it into the mean.
            this.AvgProjection += si.getProjected();
            this.AvgPPG += si.getPPG();

            SalariesTrackedCnt++;
        }

        /**
         * Converts the running sums into means, e.g. projections 10, 14 and 18 sum to 42 and
         * become 14. When nothing was tracked the sums stay 0, which avoids a division by zero.
         */
        public void EndInit()
        {
            if(SalariesTrackedCnt > 0) {
                this.AvgProjection /= SalariesTrackedCnt;
                this.AvgPPG /= SalariesTrackedCnt;
            }
        }

        /**
         * Places the player's value linearly between MinValue and MaxValue, e.g. min 2, max 6 and
         * value 5 give (5-2)/4 = 0.75.
         */
        public double getValuePercentile(final SalaryInfo si)
        {
            final double VALUE_SPREAD = MaxValue - MinValue;
            final double playerVal = si.getValueOld(false);
            return (playerVal - MinValue)/VALUE_SPREAD;
        }

        /**
         * Linear position of the salary, scaled by the slot's multiplier as TrackSalary does,
         * between MinSalary and MaxSalary, e.g. min 3000, max 9000 and salary 6000 give 0.5. A
         * zero salary in a pool whose max is 0, or a pool whose min equals its max, returns the
         * midpoint 0.5 instead of dividing by zero.
         */
        public double getSalaryPercentile(final SalaryInfo si)
        {
            // A multiplier of zero or below counts as 1.0, so an unset multiplier cannot reduce
            // the salary to 0.
            final int plSal = (int)(si.getSalary() * (SalaryMultipler <= 0 ? 1.0d : SalaryMultipler));

            if((plSal == 0 && MaxSalary == 0) || MaxSalary == MinSalary)
            {
                return 0.5;
            }
            return ((double)(plSal - MinSalary))/(MaxSalary - MinSalary);
        }
    }

    /**
     * One stack configuration: the stack sizes in mSte, up to three templates and the team ids
     * chosen for each tier. generateTeamStackLineups4 sets FirstIndexMustBePrimary for football.
     */
    private static class TeamStackLineupSetup
    {
        public StackTypeEntity mSte;
        public StackFinderTemplate stackFinderTemplate1 = null;
        public StackFinderTemplate stackFinderTemplate2 = null;
        public StackFinderTemplate stackFinderTemplate3 = null;

        public int mPrimaryTeamId;
        public int mSecondaryTeamId;
        public int mThirdTeamId;
        public int mLineupsNeeded = 1;
        /**
         * When true, slot 0 may only hold a player from the primary stack team.
         */
        public boolean FirstIndexMustBePrimary = false;

        /**
         * For a captain slot the player is valid only when his opposing team is none of the three
         * stack teams. With no stack sizes set, any player whose team is not a stack team is
         * valid. Otherwise the player's team must be a stack team whose tier has a size above 0.
         * Example with sizes 3-2-0, primary 10 and secondary 20: a team-20 player is valid at
         * index 2, and a team-30 player is rejected. With FirstIndexMustBePrimary set, a team-20
         * player at index 0 is rejected.
         */
        public boolean isTeamStackValid(boolean isCpt, int idx, SalaryInfo si) {
            int validTid = 0;
            if (isCpt)
                validTid = si.getOpposingTeamId();
            else
                validTid = si.getPlayerTeamId();
            boolean isValid = validTid == mPrimaryTeamId || validTid == mSecondaryTeamId || validTid == mThirdTeamId;

            // Captain slots check the opposing team id and invert the match, so they never pass
            // through the size checks below.
            if (isCpt)
                return !isValid;

            // no stack sizes are set
            if (mSte.mTeam1Size == 0 && mSte.mTeam2Size == 0 && mSte.mTeam3Size == 0)
            {
                return !isValid;
            }

            // validates team size is present
            if ((mPrimaryTeamId == validTid && mSte.mTeam1Size > 0)
                    || (mSecondaryTeamId == validTid && mSte.mTeam2Size > 0)
                    || (mThirdTeamId == validTid && mSte.mTeam3Size > 0))
            {
                // Index 0 is the first slot of the lineup; with the flag set, only the primary
                // team qualifies there.
                if (FirstIndexMustBePrimary && idx == 0)
                    return mPrimaryTeamId == validTid;

                return true;
            }

            return false;
        }
    }

    /**
     * Returns the options object this generator works on. configureOptions and the strategies
     * write exposure counts, overrides and limits into it during a run.
     */
    public LineupGenerateOptions getOptions()
    {
        return mOptions;
    }

    /**
     * Pairs a game with one of its teams so configureOptions can rank teams by implied score.
     */
    public class GameAndTeamKey
    {
        public int GameId;
        public int TeamId;
    }

    /**
     * Accumulates results across doInBackground and is never cleared there. clear() empties it and
     * sets it to null, after which the getters return 0 or null.
     */
    private List<Lineup> mLineups = new ArrayList<>();
    private int mLastSelectedIndex = 0;
    /**
     * Starts true and is set to false in onPostExecute; setIsRunning and doInBackground set it
     * back to true.
     */
    private boolean mRunning = true;
    private LineupGeneratedCallback mCallback;
    private SportPeriod mSportPeriod = null;
    private LineupGenerateOptions mOptions;
    /**
     * clear() only sets this flag while mGenerating is true; onPostExecute then calls clear again
     * after mGenerating drops, so the release happens once generation is over.
     */
    private boolean mClearOnExit = false;
    private boolean mGenerating = false;
    private SlateJson mSlate = null;
    private LineupPositionWrapper[] mRequiredPositions;
    private int mRequiredPosCnt = 0;
    private int mExemptPosCnt = 0;
    private Lineup mUserBuiltLineup = null;
    private LineupSet mBuilderSet = null;
    /**
     * Starts at the slate's salary cap and is lowered by the MaxSalaryUsage option; the
     * over-budget counters only count misses when this is below the cap.
     */
    private int mLineupBudget;
    private boolean mIsTeamStacking = false;
    private boolean mUseWebOptimizer = false;
    private boolean mGenerateError = false;
    /**
     * Set true in the constructor. When true, adjusted projections are used and hated players are
     * skipped; when false, raw projections are used and only the 0.5 floor applies.
     */
    private boolean mUseAdjustments = true;
    private int[][] mWebLineups = null;
    /**
     * Weighted tally of why candidates were rejected, keyed by option; cleared at the start of
     * doInBackground and filled through addValueToSkipCounter.
     */
    private HashMap<LineupGenerateOption.OptionValue, Integer> lineupGenSkipCounter = new HashMap<LineupGenerateOption.OptionValue, Integer>();
    private LineupErrorManager lineupErrorManager = new LineupErrorManager();
    /**
     * Slate salary list from loadSalaryList. configureOptions re-sorts it by love and hate counts,
     * and configureRequirements builds the slot pools from it.
     */
    List<SalaryInfo> optimizerSalaryList = null;

    private String mGenerateErrorStr = null;
    private LineupSet mGeneratedLineupSet = null;

    /**
     * Slot salary multiplier set by populateEligiblePlayers. getLowestSalaryEligible reads it
     * without setting it, so it sees the multiplier of the latest populateEligiblePlayers call.
     */
    private double _salaryMult;

    // Reused between calls to avoid allocating new objects.
    private int _popStartIndex;
    private SalaryInfo[] _popList;
    private int _popIndex;
    private int _popAttempt;
    private int _popTotalAttempts;
    private SalaryInfo _popSi;
    private int _popListLength;
    private int _popSalaryRemains;
    private int _popLookupSal;

    /**
     * One slot of the lineup. The wrappers sit in the same order as the slate's requirement list,
     * so RequirementIndex equals the lineup slot index passed to AddPlayer.
     */
    public static class LineupPositionWrapper
    {
        public PositionEligibilityWrapper Eligibility;
        public String Position;
        public PositionRequirement Requirement;
        /**
         * Equals the wrapper's position in mRequiredPositions; the football pre-pass uses it to
         * place a player in the chosen slot.
         */
        public int RequirementIndex;
        /**
         * Set by the constructor when the slot's position string contains the exempt position;
         * exempt slots still get filled during safe-matchup mode's first pass.
         */
        public boolean IsExemptPosition = false;
        public boolean IsCaptainSlot = false;
    }

    private LineupGenerator()
    {

    }

    public String getMostCommonReasonsForSkip(boolean shortString) {
        return lineupErrorManager.getMostCommonReasonsForSkip(shortString);
    }

    public List<LineupGenerateOption.OptionValue> getOptionListOfReasons() {
        return lineupErrorManager.getOptionListOfReasons();
    }

    /**
     * Adds the option's weight to its running total, e.g. an option of weight 2 recorded three
     * times totals 6. OptionValue.None is ignored, so callers can pass getLastReasonOption()
     * without checking it first.
     */
    private void addValueToSkipCounter(LineupGenerateOption.OptionValue option) {

        if (option == LineupGenerateOption.OptionValue.None)
            return;

        if (lineupGenSkipCounter.containsKey(option)) {
            lineupGenSkipCounter.put(option, lineupGenSkipCounter.get(option) + option.getWeight());
        } else {
            lineupGenSkipCounter.put(option, option.getWeight());
        }
    }

    /**
     * The budget starts at the slate cap and may be lowered later by configureOptions. Each slate
     * requirement becomes a wrapper carrying its position string, captain flag and exempt flag. A
     * slot counts as exempt when its position string contains the exempt position under an indexOf
     * substring test and the slot is not an ANY flex.
     */
    public LineupGenerator(final SportPeriod sportPeriod, final LineupGenerateOptions options, final Lineup lineupBuild, final LineupSet builderSet) {
        this.mBuilderSet = builderSet;
        this.mOptions = options.createCopy();
        this.mSportPeriod = sportPeriod;
        mGenerating = true;
        this.mSlate = sportPeriod.getSelectedSlate();

        // mLineupBudget is read by the player searches and the budget checks; configureOptions may
        // replace it with the MaxSalaryUsage option.
        mLineupBudget = this.mSlate.SalaryCap;
        mUserBuiltLineup = lineupBuild;
        mUseAdjustments = true;
        Log.i("FSC", String.format("LineupGenerator: Begin %s", this.mSlate.mSlateName));

        // A builder lineup from another slate is only logged; generation continues with it.
        if (mUserBuiltLineup != null && mUserBuiltLineup.getSlateId() != mSlate.mId)
        {
            Log.e("FSC", "Lineup slate does not match generator slate!");
        }
        // Must be set before the loop below, which compares each slot's positions against it.
        mOptions.ExemptPosition = this.mSportPeriod.getExemptPosition();

        // Runs before the wrappers are built; configureOptions later reads the option list this
        // call fills.
        SharedSportHelper.populateLineupGenerationOptions(this.mOptions);

        List<PositionRequirement> positionReqs = this.mSlate.LineupRequirements;
        this.mRequiredPositions = new LineupPositionWrapper[positionReqs.size()];
        for (int i = 0; i < mRequiredPositions.length; i++) {
            this.mRequiredPositions[i] = new LineupPositionWrapper();
            this.mRequiredPositions[i].RequirementIndex = i;
            this.mRequiredPositions[i].Position = positionReqs.get(i).getPositions();
            this.mRequiredPositions[i].Requirement = positionReqs.get(i);
            this.mRequiredPositions[i].IsCaptainSlot = mRequiredPositions[i].Requirement.isCaptain();
            // ANY-flex slots accept every position, so they are never marked exempt even when
            // their string contains the exempt position.
            if (mOptions.ExemptPosition != null && !mRequiredPositions[i].Requirement.isANYFlex()) {
                if (mRequiredPositions[i].Position.indexOf(mOptions.ExemptPosition) >= 0) {
                    mExemptPosCnt++;
                    this.mRequiredPositions[i].IsExemptPosition = true;
                }
            }
        }

        mRequiredPosCnt = mRequiredPositions.length;
    }

    public Lineup getLineupBuilder()
    {
        return mUserBuiltLineup;
    }

    public LineupSet getBuilderSet()
    {
        return mBuilderSet;
    }

    public void setCallback(final LineupGeneratedCallback callback)
    {
        this.mCallback = callback;
    }

    /**
     * Releases the callback, wrappers, results and slate references, unless a run is in progress.
     * In that case only mClearOnExit is set, and onPostExecute repeats the call once generation
     * has ended.
     */
    public void clear()
    {
        this.mClearOnExit = true;

        // Skipped during generation because doInBackground is still reading mRequiredPositions,
        // mSlate and mLineups on its own thread.
        if(!this.mGenerating)
        {
            this.mCallback = null;
            this.mRequiredPositions = null;

            if(this.mLineups != null) {
                this.mLineups.clear();
                this.mLineups = null;
            }

            this.mSportPeriod = null;
            this.mSlate = null;
        }
    }

    public SportPeriod getPeriod()
    {
        return this.mSportPeriod;
    }

    public SlateJson getSlate()
    {
        return this.mSlate;
    }

    public LineupGenerationMethod getModel()
    {
        return this.mOptions.Method;
    }

    public int getLineupCount()
    {
        if(this.mLineups != null) {
            return this.mLineups.size();
        }
        return 0;
    }

    /**
     * Uses List.get, so an index outside the current result count throws
     * IndexOutOfBoundsException; null comes back only after clear().
     */
    public Lineup getLineup(final int index)
    {
        if(this.mLineups != null) {
            return this.mLineups.get(index);
        }
        return null;
    }

    public List<Lineup> getLineups()
    {
        return this.mLineups;
    }

    public void removeGeneratedLineup(Lineup lineup)
    {
        if(mLineups != null)
        {
            mLineups.remove(lineup);
        }
    }

    public void setLastSelectedIndex(final int index)
    {
        this.mLastSelectedIndex = index;
    }

    public int getLastSelectedIndex()
    {
        return this.mLastSelectedIndex;
    }

    public boolean isRunning()
    {
        return this.mRunning;
    }

    /**
     * Runs on the UI thread after doInBackground. Both flags drop before the callback, so the
     * callback sees isRunning() false. A clear() requested during the run is carried out after the
     * callback has received the results.
     */
    @Override
    protected void onPostExecute(final String result)
    {
        this.mRunning = false;
        this.mGenerating = false;
        // Delivers mLineups and mGeneratedLineupSet; mGeneratedLineupSet stays null if
        // doInBackground failed before building it.
        issueLineupGeneratedEvent();

        if(this.mClearOnExit)
        {
            this.clear();
        }
    }

    /**
     * Must be set before execution; doInBackground turns stacking off for NFLTournamentMode
     * regardless of this value.
     */
    public void shouldTeamStack(final boolean isTeamStacking)
    {
        mIsTeamStacking = isTeamStacking;
    }

    public boolean isTeamStacking()
    {
        return mIsTeamStacking;
    }

    private Lineup createLineup()
    {
        return new Lineup(mSportPeriod, this.mSlate);
    }

    /**
     * The order matters: configureOptions sorts the list that loadSalaryList fetches, and
     * configureRequirements reads the overrides and minimum projection that configureOptions
     * decodes. The pools built here are needed by every strategy and by the cleanup in
     * doInBackground.
     */
    public void runGeneratorConfigs(boolean useWebOptimizer) {
        loadSalaryList();
        configureOptions();
        configureRequirements(useWebOptimizer);
    }

    /**
     * Translates the option list into working fields on mOptions. It also builds the most-loved
     * and most-hated lists, per-position salary and projection ranges, and teams ranked by implied
     * score. Exposure limits become lineup counts, and the per-team and safe-matchup settings are
     * adjusted to the slate's size and restrictions.
     */
    private void configureOptions() {
        SportType sportType = mSportPeriod.getSport();

        LineupGenerateOption lineupCountOption = mOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
        // Defaults to 10 lineups when the option is missing; the exposure counts below are derived
        // from this number.
        int lineupCount = 10;
        if (lineupCountOption != null) {
            lineupCount = lineupCountOption.getSelectedValue();
        }

        // Called after the lineup count has been read into a local; the count is read from the
        // option itself, not from a field this call may reset.
        mOptions.resetGenerator();

        // prepare mLoved and MostHated lists
        Collections.sort(optimizerSalaryList, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo player1, SalaryInfo player2) {
                int p1 = player1.getLoveCount();
                int p2 = player2.getLoveCount();
                if (p1 > p2) {
                    return -1;
                } else if (p2 > p1) {
                    return 1;
                }
                return 0;
            }
        });
        // Walks players in descending love count and keeps at most 10 whose love count exceeds 1
        // and also exceeds their hate count. A player loved 3 times and hated 4 times is skipped,
        // and the walk still continues past him.
        for (int i = 0; i < optimizerSalaryList.size() && mOptions.mMostLoved.size() < 10; ++i) {
            SalaryInfo salaryInfo = optimizerSalaryList.get(i);
            if (salaryInfo.getLoveCount() <= 1)
                continue;
            if (salaryInfo.getLoveCount() > salaryInfo.getHateCount())
                mOptions.mMostLoved.add(salaryInfo);
        }
        // Re-sorts the same shared list, so optimizerSalaryList ends up in descending hate order
        // for everything that follows.
        Collections.sort(optimizerSalaryList, new Comparator<SalaryInfo>() {
            @Override
            public int compare(SalaryInfo player1, SalaryInfo player2) {
                int p1 = player1.getHateCount();
                int p2 = player2.getHateCount();
                if (p1 > p2) {
                    return -1;
                } else if (p2 > p1) {
                    return 1;
                }
                return 0;
            }
        });
        // Mirror of the loved pass: at most 10 players hated more than once and more often than
        // they are loved.
        for (int i = 0; i < optimizerSalaryList.size() && mOptions.mMostHated.size() < 10; ++i) {
            SalaryInfo salaryInfo = optimizerSalaryList.get(i);
            if (salaryInfo.getHateCount() <= 1)
                continue;
            if (salaryInfo.getHateCount() > salaryInfo.getLoveCount())
                mOptions.mMostHated.add(salaryInfo);
        }


        // Sets up the maxes.
        for (int i = 0; i < optimizerSalaryList.size(); i++) {
            SalaryInfo salaryInfo = optimizerSalaryList.get(i);
            // A multi-position player updates every token, so a 7000 "PG/SG" player raises the
            // maximum salary of both PG and SG.
            String[] list = salaryInfo.getLineupPosition().split(fPositionSplitter);

            // The maps start absent per token; 0 and Integer.MAX_VALUE act as neutral starting
            // values, so the first player fixes both salary bounds.
            for (String pos : list) {
                Integer maxSalary = 0;
                Integer minSalary = Integer.MAX_VALUE;
                double maxProj = 0;

                if (mOptions.mMaxSalary.containsKey(pos)) {
                    maxSalary = mOptions.mMaxSalary.get(pos);
                }
                if (mOptions.mMinSalary.containsKey(pos)) {
                    minSalary = mOptions.mMinSalary.get(pos);
                }
                if (mOptions.mMaxProj.containsKey(pos)) {
                    maxProj = mOptions.mMaxProj.get(pos);
                }

                mOptions.mMaxSalary.put(pos, Math.max(maxSalary, salaryInfo.getSalary()));
                mOptions.mMinSalary.put(pos, Math.min(minSalary, salaryInfo.getSalary()));
                mOptions.mMaxProj.put(pos, Math.max(maxProj, salaryInfo.getProjected()));
            }
        }

        // sets up the MostImpliedTeams.
        if (mSportPeriod.getSportDescription().getHasTeams()) {
            // Each included away or home team becomes one key; teams whose game is not included
            // for this slate are left out.
            mOptions.mSortedTeamImpliedPoints = new ArrayList<GameAndTeamKey>();
            for (GameInfo gi : mSportPeriod.getGameInfoListForSlate(mSlate)) {
                if (gi.getAwayTeamIncluded(false)) {
                    GameAndTeamKey gt = new GameAndTeamKey();
                    gt.GameId = gi.getGameId();
                    gt.TeamId = gi.getAwayTeamId();
                    mOptions.mSortedTeamImpliedPoints.add(gt);
                }
                if (gi.getHomeTeamIncluded(false)) {
                    GameAndTeamKey gt = new GameAndTeamKey();
                    gt.GameId = gi.getGameId();
                    gt.TeamId = gi.getHomeTeamId();
                    mOptions.mSortedTeamImpliedPoints.add(gt);
                }
            }

            // Ranks teams by implied score, highest first. A game missing from the period scores
            // 0, which places its team at the end.
            Collections.sort(mOptions.mSortedTeamImpliedPoints, new Comparator<GameAndTeamKey>() {
                @Override
                public int compare(GameAndTeamKey p1, GameAndTeamKey p2) {
                    GameInfo g1 = LineupGenerator.this.mSportPeriod.getGameInfoByGameId(p1.GameId);
                    GameInfo g2 = LineupGenerator.this.mSportPeriod.getGameInfoByGameId(p2.GameId);
                    double i1 = 0;
                    double i2 = 0;
                    if (g1 != null) {
                        i1 = g1.getImpliedScore(sportType, p1.TeamId);
                    }
                    if (g2 != null) {
                        i2 = g2.getImpliedScore(sportType, p2.TeamId);
                    }
                    if (i1 > i2) {
                        return -1;
                    } else if (i2 > i1) {
                        return 1;
                    }
                    return 0;
                }
            });
        }

        // setup the default fields.
        mOptions.MaxPlayersPerTeam = mOptions.MaxPlayersPerTeamSiteSpecific;
        // Set here before the option loop; the MaxPlayersPerTeam line above supplies a
        // site-specific default that the option can override.
        mOptions.NhlStackMode = mOptions.Method == LineupGenerationMethod.NHLLineStack;

        // Decodes all of the config options.
        for (LineupGenerateOption option : mOptions.getOptions()) {
            // Each recognised option copies its selected value into a working field; options not
            // listed leave their fields unchanged. Flags become true when the selected value is
            // above 0.
            switch (option.getOption()) {
                case CaptainPosition:
                    this.mOptions.mCptnOverride = option.getSelectedString();

                    // An empty override string becomes null, so configureRequirements keeps the
                    // slot's own positions instead of splitting "".
                    if (mOptions.mCptnOverride != null && mOptions.mCptnOverride.length() <= 0) {
                        mOptions.mCptnOverride = null;
                    }
                    break;
                case FlexPosition:
                    this.mOptions.mFlexOverride = option.getSelectedString();

                    if (mOptions.mFlexOverride != null && mOptions.mFlexOverride.length() <= 0) {
                        mOptions.mFlexOverride = null;
                    }
                    break;
                case SuperFlexPosition:
                    this.mOptions.mSuperFlexOverride = option.getSelectedString();

                    if (mOptions.mSuperFlexOverride != null && mOptions.mSuperFlexOverride.length() <= 0) {
                        mOptions.mSuperFlexOverride = null;
                    }
                    break;
                case LineupCount:
                    // Stored on mOptions, while the exposure counts below use the local
                    // lineupCount read before resetGenerator.
                    this.mOptions.ExpectedLineupCount = option.getSelectedValue();
                    break;
                case MLB_OpposingPitchers:
                    mOptions.MLBExcludeOpposingPitchers = (option.getSelectedValue() > 0);
                    break;
                case MLB_LineupPositionMax:
                    mOptions.MLBLineupPosMax = option.getSelectedValue();
                    break;
                case MLB_LineupPositionMin:
                    mOptions.MLBLineupPosMin = option.getSelectedValue();
                    break;
                case NHL_MaxLineOffense:
                    mOptions.NHLLineMax = option.getSelectedValue();
                    break;
                case VarianceLevel:
                    mOptions.VarianceLevel = option.getSelectedValue();
                    break;
                case DontUsePlayersOnOppositeTeam:
                    mOptions.DontUsePlayersOnOppositeTeam = option.getSelectedValue() > 0;
                    break;
                case SafeMatchup:
                    mOptions.SafeMatchupMode = (option.getSelectedValue() > 0);
                    break;
                case Exposure:
                    mOptions.ExposureMax = option.getSelectedValue();
                    break;
                case MLB_PitcherExposure:
                    mOptions.ExposureMaxPitchers = option.getSelectedValue();
                    break;
                case Exposure_PtsSlot:
                    mOptions.ExposureMaxPtsMultSlot = option.getSelectedValue();
                    break;
                case MaxPlayersPerTeam:
                    mOptions.MaxPlayersPerTeam = option.getSelectedValue();
                    break;
                case TreatLovedPlayersWithExposure:
                    mOptions.TreatLovedPlayersWithExposure = (option.getSelectedValue() > 0);
                    break;
                case MinSalaryUsage:
                    mOptions.mMinimumSalaryUsage = option.getSelectedValue();
                    break;
                case MaxSalaryUsage:
                    // Replaces the slate cap as the budget that every strategy enforces.
                    mLineupBudget = option.getSelectedValue();
                    break;
                case MinProjection:
                    mOptions.mMinProjection = option.getSelectedValue();
                    break;
                case Randomness:
                    mOptions.mRandomness = option.getSelectedValue();
                    break;
                case LikedProjectionBoost:
                    mOptions.mLikedProjectionBoost = option.getSelectedValue();
                    break;
                case ConsensusProjection:
                    mOptions.mConsensusProjection = (option.getSelectedValue() > 0);
                    break;
                case LikedPlayerPool:
                    mOptions.mUseLikedPlayerPool = (option.getSelectedValue() > 0);
                    break;
                case UniquePlayers:
                    mOptions.mUniquePlayers = option.getSelectedValue();
                    break;
            }
        }

        // disables minimum usage.
        if (mSlate.getIsTieredMode()) {
            // Tiered slates drop the minimum salary usage, so lineups of any cost pass that check.
            this.mOptions.mMinimumSalaryUsage = 0;
        }

        // Populate the exposure values.
        mOptions.mMaxLineupsExposureCnt = (int) (mOptions.ExposureMax / 100.0 * lineupCount);
        // The count above truncates and is then raised to at least 1. For example, 30% of 20
        // lineups gives 6, while 30% of 3 gives (int)0.9 = 0, which becomes 1. The same rule
        // applies to the pitcher and multiplier-slot counts below.
        if (mOptions.mMaxLineupsExposureCnt < 1) {
            mOptions.mMaxLineupsExposureCnt = 1;
        }
        // Kept so generateTeamStackLineups4 can restore the limit after raising it during a run of
        // unfilled lineups.
        mOptions.mMaxLineupsExposureCntFinal = mOptions.mMaxLineupsExposureCnt;

        mOptions.mMaxLineupExposureCntPitchers = (int) (mOptions.ExposureMaxPitchers / 100.0 * lineupCount);
        if (mOptions.mMaxLineupExposureCntPitchers < 1) {
            mOptions.mMaxLineupExposureCntPitchers = 1;
        }

        mOptions.mMaxLineupsExposureMultCnt = (int) (lineupCount * (mOptions.ExposureMaxPtsMultSlot / 100.0));
        if (mOptions.mMaxLineupsExposureMultCnt < 1) {
            mOptions.mMaxLineupsExposureMultCnt = 1;
        }

        // validate if the sports period has teams.
        if (mSportPeriod.getSportDescription().getHasTeams()) {
            // The per-team cap must let every slot be filled from the teams on the slate. For
            // example, one game gives 2 teams; with 8 slots and a cap of 3, 2 × 3 = 6 is below 8,
            // so the cap rises to 4.
            int minimumMatchups = mRequiredPosCnt;
            int totalGameCount = mSlate.mGamesCount * 2;

            // Each pass raises the cap by one and logs it, until teams × cap covers the slot
            // count.
            while (totalGameCount * mOptions.MaxPlayersPerTeam < minimumMatchups) {
                mOptions.MaxPlayersPerTeam++;
                Log.i("FSC", "Increasing MaxPlayersPerTeam, Slate is not large enough to allow for it.");
            }

            // Safe matchup mode is turned off on slates with two games or fewer.
            if (mSlate.mGamesCount <= 2) {
                if (mOptions.SafeMatchupMode) {
                    mOptions.SafeMatchupMode = false;
                    Log.i("FSC", "Disabling Safe Matchup Mode, Slate is not large enough to allow for it.");
                }
            }
        }

        // Update requirements.
        if (mSlate.LineupRequirements != null) {
            // Slate restrictions only apply when it has requirements; the team limit can only
            // lower MaxPlayersPerTeam, never raise it.
            if (mSlate.LineupRequirements.size() > 0) {
                if (mSlate.Restriction_MinGames > 0) {
                    mOptions.DiffGamesRequired = mSlate.Restriction_MinGames;
                }
                if (mSlate.Restriction_MinTeams > 0) {
                    mOptions.DiffTeamsRequired = mSlate.Restriction_MinTeams;
                }
                // A restriction of 0 or less means none; a positive one caps the per-team count.
                if (mSlate.Restriction_MaxPlayersPerTeam > 0) {
                    if (mOptions.MaxPlayersPerTeam > mSlate.Restriction_MaxPlayersPerTeam) {
                        mOptions.MaxPlayersPerTeam = mSlate.Restriction_MaxPlayersPerTeam;
                    }
                }
            }
        }
    }

    /**
     * Builds each slot's pool in order. Candidates are filtered by hate, projection floor,
     * position, baseball batting order, minimum projection and inclusion. Survivors are tracked
     * into the slot's ranges and given a lineup projection, and those projecting 0 or less are
     * dropped. The rest are sorted by lineup projection and stored on the slot.
     */
    private void configureRequirements(boolean useWebOptimizer) {
        final int posCnt = mRequiredPositions.length;
        SportType sportType = mSportPeriod.getSport();
        List<PositionEligibilityWrapper> list = new ArrayList<PositionEligibilityWrapper>();

        for (int i = 0; i < posCnt; i++) {
            for (PositionEligibilityWrapper t : list) {
                PositionEligibilityWrapper pew = t;
                if (pew.Positions.equals(mRequiredPositions[i].Position) && pew.SalaryMultipler == mRequiredPositions[i].Requirement.SalMult) {
                    mRequiredPositions[i].Eligibility = pew;
                }
            }
            // Every slot gets its own eligibility wrapper, recording its position string and
            // salary multiplier.
            mRequiredPositions[i].Eligibility = new PositionEligibilityWrapper();
            mRequiredPositions[i].Eligibility.Positions = mRequiredPositions[i].Position;
            mRequiredPositions[i].Eligibility.SalaryMultipler = mRequiredPositions[i].Requirement.SalMult;
            list.add(mRequiredPositions[i].Eligibility);
            List<SalaryInfo> eligibleList = new ArrayList<SalaryInfo>();
            // Slot tokens used for matching; the overrides below may replace them for captain,
            // super flex and flex slots.
            String[] posReqTokens = mRequiredPositions[i].Position.split(fPositionSplitter);
            // A slot accepting more than one position counts as a flex, e.g. "RB,WR,TE" splits
            // into 3 tokens.
            mRequiredPositions[i].Eligibility.IsFlexPosition = posReqTokens.length > 1;

            // handle overriding positions.
            if (mRequiredPositions[i].Requirement.isCaptain()) {
                // The override tokens are also stored on the requirement; doInBackground clears
                // mOverridePositionList once the run ends.
                if (mOptions.mCptnOverride != null) {
                    posReqTokens = mOptions.mCptnOverride.split(fPositionSplitter);
                    mRequiredPositions[i].Requirement.mOverridePositionList = posReqTokens;
                }
            } else if (mRequiredPositions[i].Requirement.isSuperFlex()) {
                if (mOptions.mSuperFlexOverride != null) {
                    posReqTokens = mOptions.mSuperFlexOverride.split(fPositionSplitter);
                    mRequiredPositions[i].Requirement.mOverridePositionList = posReqTokens;
                }
            } else if (mRequiredPositions[i].Requirement.isFlex()) {
                if (mOptions.mFlexOverride != null) {
                    posReqTokens = mOptions.mFlexOverride.split(fPositionSplitter);
                    mRequiredPositions[i].Requirement.mOverridePositionList = posReqTokens;
                }
            }

            // Each slot scans the whole slate list, so a player eligible for several slots is
            // tracked and projected once per slot.
            for (int j = 0; j < optimizerSalaryList.size(); j++) {
                SalaryInfo salaryInfo = optimizerSalaryList.get(j);
                double plProjection = 0;
                // With adjustments, the projection from getProjected is used; otherwise the raw
                // projection is used.
                if(mUseAdjustments) {
                    plProjection = salaryInfo.getProjected();
                } else {
                    plProjection = salaryInfo.getRawProjected();
                }

                // Skips hated players and players with almost no projection.
                if(mUseAdjustments) {
                    // Hated players never enter any pool while adjustments are on, and each skip
                    // is counted as a PlayerHate error.
                    if(salaryInfo.getPlayerHate()) {
                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PlayerHate);
                        continue;
                    }

                    // Players under 0.5 points are dropped silently unless loved; a loved 0.3
                    // player survives this check but still faces the minimum projection check
                    // below.
                    if(plProjection < 0.5f && !salaryInfo.getPlayerLove()) {
                        continue;
                    }
                } else {
                    if(plProjection < 0.5f) {
                        continue;
                    }
                }


                // check if the player matches position.
                if (!UtilityHelper.DoesPositionMatch(salaryInfo.getLineupPosition().split(fPositionSplitter), posReqTokens)) {
                    // The player's own positions, split with the same regex, must match the slot
                    // tokens; mismatches are not counted as errors.
                    continue;
                }

                // Do Sport Specific Checks here.
                if (sportType == SportType.Baseball) {
                    // Applies only to baseball hitters who are not loved. The batting-order number
                    // must lie within the min/max options, unless the player is projection-locked
                    // with number 0. Example: min 1, max 5 and number 7 is skipped and counted
                    // under the max option.
                    if (!salaryInfo.isMLBPitcher() && !salaryInfo.getPlayerLove()) {
                        salaryInfo.populateLineupNumber();
                        int posNum = salaryInfo.getLineupNumber();
                        boolean skip = false;
                        boolean projLock = salaryInfo.isProjLocked();

                        // do position max, min check.
                        if (!projLock || posNum != 0) {
                            // Both bounds are checked, so a number outside both can add to both
                            // counters before the single skip.
                            boolean plMin = posNum < mOptions.MLBLineupPosMin;
                            boolean plMax = posNum > mOptions.MLBLineupPosMax;

                            if (plMin) {
                                addValueToSkipCounter(LineupGenerateOption.OptionValue.MLB_LineupPositionMin);
                                lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MLB_LineupPositionMin);
                                skip = true;
                            }
                            if (plMax) {
                                addValueToSkipCounter(LineupGenerateOption.OptionValue.MLB_LineupPositionMax);
                                lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MLB_LineupPositionMax);
                                skip = true;
                            }

                            if (skip) {
                                continue;
                            }
                        }
                    }
                }

                // Check if we should enforce min projection.
                if (plProjection < mOptions.mMinProjection) {
                    // Only players projecting at least 1.0 are counted as min-projection skips;
                    // lower ones are dropped silently.
                    if (plProjection >= 1.0) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.MinProjection);
                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MinProjection);
                    }
                    continue;
                }

                // Check to see if the player is excluded and skip.
                if(!salaryInfo.getIsIncluded(false)) {
                    // Excluded players are counted under the general header and as ExcludedTeam
                    // errors.
                    addValueToSkipCounter(LineupGenerateOption.OptionValue.HeaderGeneral);
                    lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.ExcludedTeam);
                    continue;
                }

                // Player is eligible.
                eligibleList.add(salaryInfo);
                // Ranges are tracked with the requirement's salary multiplier before the lineup
                // projection is computed.
                mRequiredPositions[i].Eligibility.TrackSalary(salaryInfo, mRequiredPositions[i].Requirement.getSalaryMultiplier());
            }

            // Runs after all tracking and before the removals below, so the averages include
            // players later dropped for a lineup projection of 0 or less.
            mRequiredPositions[i].Eligibility.EndInit();

            // now apply projection adjustments to the traits within our eligible list.
            List<SalaryInfo> salaryInfoToRemove = new ArrayList<>();
            // Removal is deferred to a second list so this index loop can run over eligibleList
            // without skipping entries.
            for (int iter = 0; iter < eligibleList.size(); iter++) {
                SalaryInfo salaryInfo = eligibleList.get(iter);
                // The web optimizer path and the local path compute the lineup projection in
                // different ways, both using the slot's eligibility ranges.
                if (useWebOptimizer) {
                    salaryInfo.getOptiProjection(salaryInfo, mSlate, mOptions, mRequiredPositions[i].Eligibility, mUseAdjustments);
                } else {
                    salaryInfo.populateLineupProjected(mOptions, mRequiredPositions[i].Eligibility, mUseAdjustments);
                }
                // Players with a lineup projection of 0 or less leave the pool; each survivor adds
                // one PlayerPoolSize count per slot.
                if (salaryInfo.getLineupProjected() <= 0) {
                    // remove players without a lineup projection.
                    salaryInfoToRemove.add(salaryInfo);
                } else {
                    lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.PlayerPoolSize);
                }
            }
            // Removes from the list.
            for (SalaryInfo salaryInfo : salaryInfoToRemove) {
                eligibleList.remove(salaryInfo);
            }

            // Sorts it.
            Collections.sort(eligibleList, new Comparator<SalaryInfo>() {
                @Override
                public int compare(SalaryInfo emp1, SalaryInfo emp2) {
                    // Descending lineup projection; setSalaryList keeps this order in SalaryList
                    // and then re-sorts eligibleList itself by value.
                    return Double.valueOf(emp2.getLineupProjected()).compareTo(Double.valueOf(emp1.getLineupProjected()));
                }
            });

            // Adds the list to the wrapper.
            mRequiredPositions[i].Eligibility.setSalaryList(eligibleList);

        }
    }



    /**
     * Fetches the slate's salary list; the true argument is passed through unchanged.
     */
    public void loadSalaryList() {
        optimizerSalaryList = mSportPeriod.getSalaryListForSlate(mSlate, true);
    }

    public void setIsRunning()
    {
        this.mRunning = true;
    }

    /**
     * Runs on the background thread. Counters are reset and one strategy fills an array of
     * lineups. The result is sorted, multiplier slots are improved, and the set is named and
     * saved. Any exception is reported and swallowed, so onPostExecute still delivers whatever
     * mLineups holds.
     */
    @Override
    protected String doInBackground(final String... params) {
        mGenerating = true;
        this.mRunning = true;
        // Counters start empty each run, so the skip reasons reported afterwards describe this run
        // only.
        lineupGenSkipCounter.clear();
        lineupErrorManager.clearErrors();

        Lineup[] lList = null;

        // mRequiredPositions is only filled in by runGeneratorConfigs; without it the strategies
        // fail inside this try and the run ends through the catch.
        try {
            final SortByProjection sortByProjection = new SortByProjection();
            int budget = mLineupBudget;

            LineupGenerateOption lineupCountOption = mOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
            int lineupCount = 10;
            if (lineupCountOption != null) {
                lineupCount = lineupCountOption.getSelectedValue();
            }

            int iter = 0;
            // Holds up to lineupCount results; the web and team-stack paths replace it with an
            // array sized to what they built, and random and high-projection fill it in place.
            lList = new Lineup[lineupCount];
            Random random = new Random();
            final int lineupModLen = this.mRequiredPositions.length;
            Lineup temporaryLineup = createLineup();
            // Starts as the identity order 0..n-1; the strategies shuffle it to vary the order in
            // which slots are filled.
            int[] lineupOrder = new int[lineupModLen];
            for (int i = 0; i < lineupOrder.length; i++) {
                lineupOrder[i] = i;
            }

            // Random quick picks skip the projection sort; every other path sorts.
            boolean shouldSort = true;

            // NFL tournament mode has its own quarterback and receiver pre-pass, so team stacking
            // is turned off for it.
            if (mOptions.Method == LineupGenerationMethod.NFLTournamentMode)
            {
                mIsTeamStacking = false;
            }

            // If setWebResults never supplied rows, lList stays full of nulls and no lineups are
            // added.
            if (mUseWebOptimizer) {
                if (this.mWebLineups != null) {
                    List<Lineup> builtLineups = generateWebLineups();
                    lList = new Lineup[builtLineups.size()];
                    builtLineups.toArray(lList);
                }
                shouldSort = true;
            } else {
                // Quick picks write straight into lList.
                if (mOptions.Method == LineupGenerationMethod.QuickPickRandom) {
                    generateRandomlyProjectedLineups(temporaryLineup, lList, lineupModLen, budget, lineupOrder, random);
                    shouldSort = false;
                } else {
                    // Team stacking returns its own list, which may be shorter than lineupCount.
                    if (mIsTeamStacking) {
                        List<Lineup> lineupList = generateTeamStackLineups4(temporaryLineup, lineupCount, lineupOrder, random);
                        lList = new Lineup[lineupList.size()];
                        lineupList.toArray(lList);
                        shouldSort = true;
                    } else {
                        // Caps the high-projection search at 900,000 iterations; it also stops on
                        // its own once more than 10 seconds have elapsed.
                        final int MAX_SINGLE_THREAD_ITER = 900 * 1000;
                        generateHighProjectionLineups(temporaryLineup, lList, lineupOrder, random, MAX_SINGLE_THREAD_ITER);
                        shouldSort = true;
                    }
                }
            }

            // Adds the generated lineups to the list.
            {
                // Null entries are slots a strategy never filled; they are skipped, so mLineups
                // may hold fewer than lineupCount lineups.
                for (iter = 0; iter < lList.length; iter++) {
                    Lineup lineup = lList[iter];
                    if (lineup == null) {
                        continue;
                    }
                    // clearLastRemovedPlayer is called after each lineup is added to the results.
                    mLineups.add(lineup);
                    lList[iter].clearLastRemovedPlayer();
                }
            }

            // Sorts the list of lineups.
            if (shouldSort) {
                Collections.sort(mLineups, sortByProjection);
            }

            // collects the requirements, only used for identity checks when a slot has a point multiplier.
            List<PositionRequirement> reqList = new ArrayList<PositionRequirement>();
            // Becomes true when any slot has a point multiplier above 1.0; only then are
            // requirements passed to the identity checks.
            boolean hasSliders = false;
            for (int i = 0; i < mRequiredPositions.length; i++) {
                LineupPositionWrapper wrapper = mRequiredPositions[i];
                if (wrapper.Requirement.PointMultiplier > 1.0) {
                    hasSliders = true;
                }
                reqList.add(wrapper.Requirement);
            }
            // A null list is what isLineupIdentical and changeExposure receive when no slot is
            // multiplied.
            if (!hasSliders) {
                reqList = null;
            }

            // move the best eligible player into each multiplier slot.
            for (Lineup lineup : mLineups) {
                // For each multiplied slot i that the builder did not fix, a later slot j with the
                // same salary multiplier and a smaller point multiplier may hold a better player.
                // If so, the highest-projected such player that passes every check is swapped into
                // slot i. Example: a 1.5x captain slot holds an 18-point player and a plain slot
                // holds a 24-point one; if both fit each other's slot, they trade places.
                SalaryInfo[] sList = lineup.getList();
                for (int i = 0; i < sList.length; i++) {

                    SalaryInfo salaryInfo = sList[i];
                    PositionRequirement req = mRequiredPositions[i].Requirement;

                    // Slots the builder fixed keep their player.
                    if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(i)) {
                        continue;
                    }

                    // Only slots whose point multiplier exceeds 1.0 are upgraded.
                    double origCapt = req.getPointsMultiplier();
                    if (origCapt <= 1.0) {
                        continue;
                    }

                    double origSal = req.getSalaryMultiplier();
                    SalaryInfo replaceWith = null;
                    int replaceIdx = -1;
                    // Only later slots are candidates, so a player is only pulled forward into an
                    // earlier multiplied slot.
                    for (int j = i + 1; j < sList.length; j++) {
                        // verify has the same multiplier.
                        PositionRequirement req2 = mRequiredPositions[j].Requirement;
                        SalaryInfo salaryInfo2 = sList[j];
                        double req2Capt = req2.getPointsMultiplier();
                        // Slots with a different salary multiplier would change the lineup's cost,
                        // and slots with an equal or higher point multiplier gain nothing from the
                        // trade.
                        if (origSal != req2.getSalaryMultiplier() || !(origCapt > req2Capt)) {
                            continue;
                        }

                        // swap the players.
                        if (salaryInfo2.getLineupProjected() > salaryInfo.getLineupProjected()) {
                            if (replaceWith == null || salaryInfo2.getLineupProjected() > replaceWith.getLineupProjected()) {
                                // Each player must be in the other slot's pool, or the trade would
                                // place someone where that slot's filters rejected him.
                                if (!mRequiredPositions[j].Eligibility.isPlayerEligible(salaryInfo) || !mRequiredPositions[i].Eligibility.isPlayerEligible(salaryInfo2)) {
                                    continue;
                                }

                                if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(j)) {
                                    continue;
                                }

                                // The incoming player must be below the multiplier-slot exposure
                                // count set by configureOptions.
                                Integer eCount = mOptions.mExposureMapMult.get(salaryInfo2.getPlayerId());
                                if (eCount != null && eCount >= mOptions.mMaxLineupsExposureMultCnt) {
                                    continue;
                                }

                                // then sub the player in the other slot into that slot.. then sub the preferable player in.
                                sList[i] = salaryInfo2;
                                sList[j] = salaryInfo;
                                // The trial writes the pair into sList, the array from
                                // lineup.getList(), so isValidOption and the identity check see
                                // the swapped arrangement.
                                boolean valid = lineup.isValidOption(salaryInfo2, mOptions, mRequiredPositions[i]) && lineup.isValidOption(salaryInfo, mOptions, mRequiredPositions[j]);

                                if (valid) {
                                    // A swap that would make this lineup identical to another
                                    // result is rejected.
                                    for (int checkIter = 0; checkIter < mLineups.size(); checkIter++) {
                                        Lineup lineup2 = mLineups.get(checkIter);
                                        if (lineup2 == lineup) {
                                            continue;
                                        }

                                        if (lineup.isLineupIdentical(lineup2, reqList)) {
                                            valid = false;
                                            break;
                                        }
                                    }
                                }

                                // reset the slot.
                                sList[i] = salaryInfo;
                                // The original pair is written back before the next candidate, so
                                // every trial starts from the unswapped lineup.
                                sList[j] = salaryInfo2;

                                // remember the best valid swap.
                                if (valid) {
                                    // Only the best candidate is kept; later candidates must
                                    // out-project it to replace it.
                                    replaceWith = salaryInfo2;
                                    replaceIdx = j;
                                }
                            }
                        }
                    }

                    // The final swap goes through removePlayer and AddPlayer, so the lineup's own
                    // records are updated, unlike the trial writes.
                    if (replaceWith != null) {
                        lineup.removePlayer(i, mOptions, false);
                        lineup.removePlayer(replaceIdx, mOptions, false);

                        lineup.AddPlayer(replaceWith, i, mOptions, false);
                        lineup.AddPlayer(salaryInfo, replaceIdx, mOptions, false);
                    }
                }
            }
            // Every lineup gets this same creation date.
            Date today = new Date();
            // The second sort uses getProjection, after the swaps may have changed lineup totals.
            if (shouldSort) {
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup obj1, Lineup obj2) {
                        double p1 = obj1.getProjection();
                        double p2 = obj2.getProjection();
                        int comp = Double.compare(p2, p1);
                        return comp;
                    }
                });
            }

            // names the lineups.
            {
                // Names follow the final order, e.g. the method's short description followed by 1,
                // 2, 3 and so on.
                for (iter = 0; iter < mLineups.size(); iter++) {
                    Lineup lineup = mLineups.get(iter);
                    lineup.setCreatedDate(today);
                    lineup.setName(String.format("%s %d", mOptions.Method.GetShortDescription(), iter + 1));
                }
            }

            // With no lineups the run is marked failed; the builder lineup, if any, is returned so
            // the callback still receives something.
            if (mLineups.size() == 0) {
                mGenerateError = true;

                if (mUserBuiltLineup != null) {
                    mLineups.add(mUserBuiltLineup);
                }
            }

            // A builder set passed to the constructor receives the lineups; otherwise a new set is
            // made for the period and slate.
            if (mBuilderSet == null) {
                mGeneratedLineupSet = new LineupSet(mSportPeriod, getSlate());
            } else {
                mGeneratedLineupSet = mBuilderSet;
            }

            // These flags are set before setLineups and the save.
            mGeneratedLineupSet.mIsGenerating = false;
            mGeneratedLineupSet.mExpanded = true;
            mGeneratedLineupSet.setLineupSetChanged(true);
            mGeneratedLineupSet.setLineups(mLineups, getPeriod(), getSlate(), getModel());


            // The set name shows whether team stacking was used.
            if (mIsTeamStacking) {
                mGeneratedLineupSet.mLineupSetEntity.SetName = "Optimized Set + Team Stack";
            } else {
                mGeneratedLineupSet.mLineupSetEntity.SetName = "Optimized Set";
            }
            mGeneratedLineupSet.mLineupSetEntity.generateRandomLocalId();

            // The builder lineup is added as well when the preference asks to keep a copy.
            if (this.mUserBuiltLineup != null && PrefSingleton.getInstance().getKeepLineupBuilderCopy()) {
                mGeneratedLineupSet.addLineup(mUserBuiltLineup);
            }

            // The set is saved with the argument false.
            mGeneratedLineupSet.save(false);

            // Pools and override lists are released. mRequiredPositions becomes null, and only the
            // constructor builds the wrappers, so a second run needs a new generator.
            for (LineupPositionWrapper wrapper : mRequiredPositions) {
                wrapper.Eligibility.SalaryList = null;
                wrapper.Requirement.mOverridePositionList = null;
            }
            mRequiredPositions = null;

        } catch (Exception e) {
            // Reported and swallowed; the feedback logs below and onPostExecute still run.
            UtilityHelper.report(e);
        }

        // Writes the collected error counts to the debug log between two marker lines.
        Log.d("LineupGenerator Feedback", "BEGINNING");
        lineupErrorManager.showLogs();
        Log.d("LineupGenerator Feedback", "END");
        return null;
    }

    /**
     * Each row lists salary ids in slot order; generateWebLineups places entry k in slot k.
     */
    public void setWebResults(final int[][] results)
    {
        mWebLineups = results;
    }

    public void setIsWebOptimizer(boolean isWebOpt)
    {
        mUseWebOptimizer = isWebOpt;
    }

    public String getGenerateErrorString()
    {
        return mGenerateErrorStr;
    }

    /**
     * True unless the last run produced no lineups; an exception that still leaves lineups in
     * mLineups counts as success.
     */
    public boolean getWasGenerateSuccess()
    {
        return !this.mGenerateError;
    }

    /**
     * Copies each position's list into an array and zeroes one cursor per position, following the
     * map's key order; nothing is returned or stored on the generator.
     */
    private void bruteForceOptimalLineup(final Map<String, List<SalaryInfo>> listMap)
    {
        int[] positionIndex    = new int[listMap.size()];
        SalaryInfo[][] saliArr = new SalaryInfo[listMap.size()][];
        int currPos = 0;
        for(String key : listMap.keySet()) {
            List<SalaryInfo> salaryList = listMap.get(key);
            positionIndex[currPos] = 0;
            saliArr[currPos] = new SalaryInfo[salaryList.size()];
            salaryList.toArray(saliArr[currPos]);
            currPos++;
        }
    }

    /* Builds random lineups within the budget and keeps the first unique valid ones,
     * relaxing the required salary usage as misses pile up. */
    private void generateRandomlyProjectedLineups(Lineup temporaryLineup, Lineup[] lineupsMod, final int lineupModLen, final int salaryCap, final int[] lineupOrder, Random random)
    {
        // Upper bound on attempts; filling every output slot ends the loop early by moving iter to
        // this bound.
        final int TOTAL_RUNS = 100000;
        Lineup l = temporaryLineup;
        int iter = 0;
        Map<String, Integer> minSalaryMap = new HashMap<String, Integer>();
        Map<String, Integer> maxSalaryMap = new HashMap<String, Integer>();
        Map<String, Double> avgProjectMap = new HashMap<String, Double>();
        List<PositionRequirement> requirements = new ArrayList<PositionRequirement>();
        int maxSal = 0;

        // Per-position salary bounds and half the mean lineup projection are collected from each
        // pool; slots sharing a position string write the same key.
        for(LineupPositionWrapper wrapper : mRequiredPositions)
        {
            int totalPlayers = 0;
            double avgProj = 0;
            int maxPlSal = 0;
            // Starting minimum for the pool scan; any pool salary below 100000 replaces it.
            int minPlSal = 100000;

            for (SalaryInfo salaryInfo: wrapper.Eligibility.SalaryList) {
                minPlSal = Math.min(salaryInfo.getSalary(), minPlSal);
                maxPlSal = Math.max(salaryInfo.getSalary(), maxPlSal);
                maxSal = Math.max(maxSal, salaryInfo.getSalary());
                double proj = salaryInfo.getLineupProjected();
                avgProj += proj;
                totalPlayers++;
            }

            minSalaryMap.put(wrapper.Position, minPlSal);
            maxSalaryMap.put(wrapper.Position, maxPlSal);
            // Half the pool's mean lineup projection becomes the projection floor for
            // findPlayerClosestToSalary, e.g. a mean of 12 gives 6.
            avgProjectMap.put(wrapper.Position, (avgProj/(double)totalPlayers)*0.5);
            requirements.add(wrapper.Requirement);
        }

        int attempts = 0;
        int generated = 0;
        int lineupsFilled = 0;
        // Misses allowed before budgetLeftRatio grows; see the counter logic at the end of the
        // loop.
        final int MISSES = 10000;
        // share of the salary cap that may be left unused
        double budgetLeftRatio = 0;
        int missRate = 0;

        // Each attempt resets the working lineup, copies the builder's players, shuffles the slot
        // order and fills open slots one by one. It then verifies the lineup and stores it if it
        // is new and spends enough of the cap.
        for(iter=0; iter<TOTAL_RUNS; iter++) {
            attempts++;
            l.reset();
            int budget = salaryCap;

            // Start from the user's pre-built lineup.
            if (mUserBuiltLineup != null) {
                // Builder players are copied in and their cost is taken from the budget before any
                // slot is filled.
                l.duplicateLineup(mUserBuiltLineup, mOptions);
                budget -= l.getCost();
            }

            // A fresh slot order per attempt means different slots draw first from the larger
            // share of budget.
            shuffleArray(lineupOrder, random);

            for (int i = 0; i < lineupModLen; i++) {
                int lineupIdx = lineupOrder[i];
                // Builder-fixed slots are never redrawn.
                if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(lineupIdx)) {
                    continue;
                }

                LineupPositionWrapper wrapper = mRequiredPositions[lineupIdx];

                // An even share of the full cap over the slots still to fill in this order. With a
                // 50000 cap and 8 slots, the first slot gets 6250 and the seventh gets 25000.
                int maxSalForThisSlot = salaryCap / (lineupModLen - i);
                Integer minPositionSalary = minSalaryMap.get(wrapper.Position);
                Integer maxPositionSalary = maxSalaryMap.get(wrapper.Position);
                Double avgProjection = avgProjectMap.get(wrapper.Position);

                // The slot is left empty when even its cheapest player is unaffordable; the count
                // check below then rejects the lineup.
                if (budget < minPositionSalary) {
                    continue;
                }
                Integer expLookbackVal;

                // The last slot in order aims at the entire remaining budget; earlier slots draw a
                // random target.
                if (i >= (lineupModLen - 1)) {
                    // Get The last.
                    expLookbackVal = budget;
                } else {
                    if (maxPositionSalary > maxSalForThisSlot) {
                        maxPositionSalary = maxSalForThisSlot;
                    }
                    if (maxPositionSalary > budget) {
                        maxPositionSalary = budget;
                    }
                    // The target's upper bound is clipped to both the slot share and the budget.
                    // Raising the minimum to max − 1 keeps the nextInt bound at least 1. Example:
                    // min 4000 with max clipped to 3500 gives min 3499, and the target is 3499.
                    if (minPositionSalary >= maxPositionSalary) {
                        minPositionSalary = maxPositionSalary - 1;
                    }

                    // draw a salary between the min and max.
                    expLookbackVal = random.nextInt(maxPositionSalary - minPositionSalary) + minPositionSalary;
                }

                SalaryInfo selectedSalary = null;
                if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(lineupIdx)) {
                    selectedSalary = mUserBuiltLineup.getSalaryAtIndex(lineupIdx);
                } else if (maxPositionSalary != 0) {
                    // The best pick is the most expensive player at or below the target who meets
                    // the half-average projection floor; if none qualifies, any affordable valid
                    // player is used.
                    selectedSalary = findPlayerClosestToSalary(l, avgProjection, wrapper, expLookbackVal, random);
                    if (selectedSalary == null) {
                        // Find anything as long as we don't go past our max_salary.
                        selectedSalary = findCompletelyRandomSalary(l, wrapper, random);
                    }
                } else {
                    selectedSalary = findCompletelyRandomSalary(l, wrapper, random);
                }

                // if the salary has been invalidated.
                if (selectedSalary == null) break;

                // add the player.
                l.AddPlayer(selectedSalary, lineupIdx, mOptions, false);

                // The budget may go negative here, since the fallback search checks against
                // mLineupBudget rather than this local budget; the check below rejects such
                // lineups.
                budget -= selectedSalary.getSalary();
            }

            LineupErrorManager verifyManager = null;

            // Errors are only recorded when the builder lineup already has players.
            if(mUserBuiltLineup != null && mUserBuiltLineup.getPlayerCount() > 0)
            {
                verifyManager = lineupErrorManager;
            }
            // validates the lineup to make sure it's kosher.
            String verify = l.verifyLineup(verifyManager);

            // Rejected if verification fails, any slot is empty, the budget is overspent or the
            // cost is below the minimum usage.
            if(verify != null || l.getPlayerCount() != lineupModLen || budget < 0 || l.getCost() < mOptions.mMinimumSalaryUsage)
            {
                continue;
            }

            // Counts lineups that passed validation, logged at the end next to the attempt count.
            generated++;

            // Accepts a lineup only when the salary left over is at most budgetLeftRatio of the
            // cap. The ratio starts at 0, so at first only lineups spending the whole cap are
            // kept. After two raises, 0.04 of a 50000 cap allows up to 2000 unused. A slate whose
            // pools all have salary 0 accepts every valid lineup.
            if (maxSal == 0 || budget <= salaryCap * budgetLeftRatio) {

                // find the first empty slot, unless the lineup is already in the list.
                int emptySpotIndex = -1;
                // The first empty output slot is the target; output slots are only ever filled,
                // never replaced, in this strategy.
                for (int i = 0; i < lineupsMod.length; i++) {
                    if (lineupsMod[i] == null) {
                        emptySpotIndex = i;
                        break;
                    }
                }

                // A duplicate of any stored lineup cancels the placement.
                for (int i = 0; i < lineupsMod.length; i++) {
                    Lineup l2 = lineupsMod[i];

                    if(l2 != null && l2.isLineupIdentical(l, requirements))
                    {
                        emptySpotIndex = -1;
                        break;
                    }
                }

                // Any lineup within budget, even a duplicate, pushes the miss counter back to
                // −5000. That delays relaxation to 15002 misses instead of the 10002 it takes from
                // 0.
                missRate = -5000;

                if(emptySpotIndex >= 0) {
                    // The output slot was empty, so a new lineup becomes the next working object;
                    // the stored one must not be reset by later attempts.
                    Lineup lRecycle = lineupsMod[emptySpotIndex];
                    lineupsMod[emptySpotIndex] = l;

                    if (lRecycle == null)
                    {
                        lRecycle = createLineup();
                    }

                    lineupsFilled++;
                    // Filling the last output slot ends the outer loop by moving iter to
                    // TOTAL_RUNS.
                    if (lineupsFilled == lineupsMod.length) {
                        // every slot is filled, stop generating.
                        iter = TOTAL_RUNS;
                    }

                    l = lRecycle;
                }
            } else {
                // The comparison uses the value before the increment, so from 0 the ratio grows by
                // 0.02 on the 10002nd consecutive miss and the count restarts.
                if (missRate++ > MISSES) {
                    budgetLeftRatio += 0.02;
                    missRate = 0;
                }
            }
        }

        // Reports total attempts and how many passed validation, not how many were stored.
        Log.i("FSC", String.format("GENERATED %d lineups, %d valid, RANDOM lineups.", attempts, generated));
    }

    /**
     * Walks the slot's pool in projection order and returns the first valid player priced at the
     * pool's minimum salary. The scaled salary must also fit the budget after reserving
     * leastSalaryPossible for the remaining slots. Returns null when none qualifies.
     */
    private SalaryInfo getLowestSalaryEligible(final LineupPositionWrapper lpw, final Lineup lineup, final int leastSalaryPossible_orig, boolean ignoreMaxCheck)
    {
        int leastSalaryPossible = leastSalaryPossible_orig;
        // Remaining budget after the lineup's cost and the reserve, e.g. 50000 − 41000 − 3000 =
        // 6000.
        _popSalaryRemains = mLineupBudget - lineup.getCost() - leastSalaryPossible;
        _popList = lpw.Eligibility.SalaryList;
        _popListLength = _popList.length;
        _popStartIndex = 0;
        _popTotalAttempts = 0;

        for(_popIndex = 0; _popIndex < _popListLength; _popIndex++)
        {
            _popSi       = _popList[_popIndex];
            _popLookupSal = _popSi.getSalary();

            // Only players at or below MinSalary pass, which in practice means those priced
            // exactly at the pool minimum.
            if (_popLookupSal <= lpw.Eligibility.MinSalary && _popLookupSal * _salaryMult <= _popSalaryRemains)
            {
                if (lineup.isValidOption(_popSi, mOptions, lpw, null, ignoreMaxCheck))
                    return _popSi;

                addValueToSkipCounter(lineup.getLastReasonOption());
            }
        }

        return null;
    }

    /**
     * Returns the first valid, affordable player from a slot's pool, searching by tier. Tier 0
     * walks the value list from a random start. Tier 1 starts within the first fifth of either
     * list. Any other tier walks the projection list from the top once. Affordability reserves
     * leastSalaryPossible for slots still open. Rejections are tallied, and errors are recorded
     * only when trackErrors is set.
     */
    private SalaryInfo populateEligiblePlayers(final LineupPositionWrapper lpw, final Lineup lineup, final Random rand, final int INCREASED_CHANCE_TIER, final int leastSalaryPossible, final boolean trackErrors, final boolean ignoreMaxCheck)
    {
        int maxSalary = lineup.getCost();
        // Budget left after the lineup's cost and the reserve, e.g. 50000 − 30000 − 12000 = 8000.
        _popSalaryRemains = mLineupBudget - maxSalary - leastSalaryPossible;
        _popList = lpw.Eligibility.SalaryList;
        _popListLength = _popList.length;
        _popStartIndex = 0;
        _popTotalAttempts = 1;

        // tier 0 walks the value list from a random start, tier 1 starts near the top of either list.
        if (INCREASED_CHANCE_TIER == 0)
        {
            // Tier 0 makes two passes: from a random start to the end, then the whole list from
            // index 0.
            _popList = lpw.Eligibility.SalaryListByValue;
            _popListLength = _popList.length;
            _popStartIndex = _popListLength > 0 ? rand.nextInt(_popListLength) : 0;
            _popTotalAttempts = 2;
        }
        else if (INCREASED_CHANCE_TIER == 1)
        {
            // An even draw from 0–9 (5 of 10 values) switches to the value list; otherwise the
            // projection-ordered SalaryList is kept.
            final int dd = rand.nextInt(10);
            if (dd % 2 == 0)
            {
                // Prioritize Value over Salary.
                _popList = lpw.Eligibility.SalaryListByValue;
            }
            _popListLength = _popList.length;
            // A start within the first fifth, e.g. 40 players give nextInt(8), so 0–7; pools of 5
            // or fewer start at 0.
            _popStartIndex = _popListLength > 5 ? rand.nextInt(_popListLength / 5) : 0;
            _popTotalAttempts = 2;
        }

        // Stored in a field so getLowestSalaryEligible sees the same multiplier afterwards.
        _salaryMult = lpw.Requirement.getSalaryMultiplier();
        for (_popAttempt = 0; _popAttempt < _popTotalAttempts; _popAttempt++)
        {
            for (_popIndex = _popStartIndex; _popIndex < _popListLength; _popIndex++)
            {
                _popSi        = _popList[_popIndex];
                // The salary is scaled by the slot multiplier before comparing, e.g. 6000 at 1.5
                // needs 9000 remaining.
                boolean triedRun = (_popSi.getSalary() * _salaryMult) <= _popSalaryRemains;

                if (triedRun)
                {
                    if(lineup.isValidOption(_popSi, mOptions, lpw, trackErrors ? lineupErrorManager : null, ignoreMaxCheck))
                    {
                        return _popSi;
                    }

                    addValueToSkipCounter(lineup.getLastReasonOption());
                } else if (mLineupBudget < mSlate.SalaryCap) {
                    addValueToSkipCounter(LineupGenerateOption.OptionValue.MaxSalaryUsage);

                    if (lineupErrorManager != null && trackErrors) {
                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxSalaryUsed);
                    }
                }
            }

            // wrap around and search the full list from the start.
            _popListLength = _popList.length;
            // Later passes rescan the whole list from the top, including players already tried.
            _popStartIndex = 0;
        }

        return null;
    }

    /**
     * Builds the stack finder for tier 1, 2 or 3, or returns null when tier 2 or 3 has size 0. A
     * new finder is created for the sport and sized from the stack type. It excludes teams whose
     * template entry has no primary ownership, adopts the template finder's options, registers its
     * error manager and computes its stacks.
     */
    private StackFinder createStackFinder(final TeamStackLineupSetup lineupSetup, final int stackTeamNumb)
    {
        StackFinder stackFinderOrig = null;
        // The template finder, if any, is only a source of options; the lineup is built with a new
        // finder created below.
        if (stackTeamNumb == 1 && lineupSetup.stackFinderTemplate1 != null)
        {
            stackFinderOrig = lineupSetup.stackFinderTemplate1.getStackFinder();
        } else if (stackTeamNumb == 2 && lineupSetup.stackFinderTemplate2 != null) {
            stackFinderOrig = lineupSetup.stackFinderTemplate2.getStackFinder();
        } else if (stackTeamNumb == 3 && lineupSetup.stackFinderTemplate3 != null) {
            stackFinderOrig = lineupSetup.stackFinderTemplate3.getStackFinder();
        }

        // The template finder is marked with setStackPrimary(1) before its options are copied
        // below.
        if(stackFinderOrig != null)
        {
            stackFinderOrig.setStackPrimary(1);
        }

        // Tier 1 always proceeds; tiers 2 and 3 proceed only when their stack size is above 0.
        if (stackTeamNumb != 1 && !(stackTeamNumb == 2 && lineupSetup.mSte.mTeam2Size > 0) && !(stackTeamNumb == 3 && lineupSetup.mSte.mTeam3Size > 0))
        {
            return null;
        }

        // Created with null, false and -1; the sport period chooses the finder's type.
        final StackFinder stackFinder = mSportPeriod.createNewStackFinder(null, false, -1);
        final SportType type = mSportPeriod.getSport();

        switch(type)
        {
            case Hockey:
                // Hockey finders get at most 2 defencemen when a third stack is in use.
                if(lineupSetup.mSte.mTeam3Size > 0)
                {
                    ((NhlStackFinder)stackFinder).mMaxDefencemen = 2;
                }

                break;
            default:
                break;
        }

        // The finder may be null if the sport period has no finder for this sport; that case is
        // only logged.
        if (stackFinder != null)
        {
            if (stackTeamNumb == 1) {
                // Only the primary finder sees the builder lineup, and only when it has players.
                stackFinder.mStackSize = lineupSetup.mSte.mTeam1Size;

                if(mUserBuiltLineup != null && mUserBuiltLineup.getPlayerCount() > 0)
                {
                    stackFinder.mLineup = mUserBuiltLineup;
                }
            } else if (stackTeamNumb == 2) {
                stackFinder.mStackSize = lineupSetup.mSte.mTeam2Size;
            } else if (stackTeamNumb == 3) {
                stackFinder.mStackSize = lineupSetup.mSte.mTeam3Size;
            }

            // teams with no primary ownership percent get excluded.
            List<TeamStackInfoEntity> infoEntity = new ArrayList<>();

            // Each tier reads exclusions from its own template's team list.
            if (stackTeamNumb == 1 && lineupSetup.stackFinderTemplate1 != null)
            {
                infoEntity.addAll(lineupSetup.stackFinderTemplate1.getTeamStackInfoList());
            } else if (stackTeamNumb == 2 && lineupSetup.stackFinderTemplate2 != null) {
                infoEntity.addAll(lineupSetup.stackFinderTemplate2.getTeamStackInfoList());
            } else if (stackTeamNumb == 3 && lineupSetup.stackFinderTemplate3 != null) {
                infoEntity.addAll(lineupSetup.stackFinderTemplate3.getTeamStackInfoList());
            }

            // converts that to exclude.
            for(TeamStackInfoEntity tsie : infoEntity)
            {
                // Teams with primary ownership of 0 or less are excluded from this finder's
                // stacks.
                if(tsie.OwnershipPercentPrimary <= 0)
                {
                    stackFinder.addExcludedTeam(tsie.TeamId);
                }
            }

            // The finder is set up for the slate before the template's options are copied over it.
            stackFinder.setupForCurrentSlate(mSlate);

            // Copy the template's options over.
            if(stackFinder != null && stackFinderOrig != null) {
                // Copied after the slate setup, so template options take precedence over what
                // setupForCurrentSlate set.
                stackFinder.copyOptions(stackFinderOrig);

                // For slate mode 4, mFavoredOnly is turned off after the copy.
                if(getSlate().Mode == 4)
                {
                    stackFinder.mFavoredOnly = false;
                }
            }

            // The finder's error manager joins the generator's, so stack errors show up in the
            // run's feedback.
            stackFinder.initializeLineupErrorManager();
            lineupErrorManager.addStackManager(stackFinder.getErrorManager());
            stackFinder.getStacks(false);
        }
        else
        {
            Log.e("FSC", "createStackFinder: attempted to create Stack Finder for unsupported sport!");
        }

        return stackFinder;
    }

    /**
     * Draws up to 10 random stacks and stops at the first whose team is still below its maximum
     * primary-lineup count. Example: a team with max 3 and current 3 is redrawn. When every draw
     * is capped, or the team has no entry in the map, the last draw is kept.
     */
    private void getRandomTeamStack(final RandomTeamStackResult result)
    {
        // reset the iteration checks
        result.ReplaceLowerTeamStack = false;

        // The cap of 10 bounds the loop when every team is at its limit.
        for(int freeRunIter = 0; freeRunIter < 10; freeRunIter++) {
            result.TeamStack = result.mStackFinder.getRandomStack(result.mRandom);
            TeamStackInfoEntity ti = result.mLookupDict.get(result.TeamStack.mTeamId);
            // Stops at the first team below its limit; otherwise the next draw replaces the
            // current one.
            if (ti != null && (ti.LineGenPrimaryLineupsCurrent < ti.LineGenPrimaryLineupsMax)) {
                // If we find a team who has not exceeded our primary lineup entries max exit and continue on.
                break;
            }
        }
    }

    /**
     * Builds stacked lineups for one stack type made from the first three selected templates. Each
     * iteration places a primary stack, then optional secondary and tertiary stacks, and fills the
     * open slots from the pools. It may upgrade fillers, and keeps the best distinct lineups in a
     * fixed array while tracking exposure and per-team stack counts. The array is then merged into
     * resultList, capped at lineupCount.
     */
    private List<Lineup> generateTeamStackLineups4(final Lineup temporaryLineup, final int lineupCount, final int[] lineupOrder, final Random random)
    {
        // Iterations allowed per needed lineup, e.g. 20 lineups give 12000; a 10-second limit can
        // stop the loop first.
        final int TEAM_RUNS = 600;
        int priGenErrorValue = 0;

        List<Lineup> resultList = new ArrayList<Lineup>();
        Lineup lineup = temporaryLineup;
        boolean[] hasMatchup = new boolean[mRequiredPosCnt];
        List<TeamStackLineupSetup> teamSetups = new ArrayList<TeamStackLineupSetup>();
        int totalStackSize = 0;
        boolean hasSliders = false;
        HashMap<Integer, TeamStackInfoEntity> dictInfoStack1 = new HashMap<Integer, TeamStackInfoEntity>();
        List<PositionRequirement> reqList = new ArrayList<PositionRequirement>();
        final SportType sportType = mSportPeriod.getSport();
        // these sports rebuild the secondary stacks against each lineup
        final boolean refreshStacksPerLineup = sportType == SportType.LeagueOfLegends || sportType == SportType.CounterStrikeGo;


        // Any exception is reported and ends generation; whatever resultList holds at that point
        // is returned.
        try {
            StackFinderTemplate ste1 = null;
            StackFinderTemplate ste2 = null;
            StackFinderTemplate ste3 = null;

            // Templates fill tiers 1, 2 and 3 in the order getSelectedStackFinderTemplatesBySize
            // returns them; any beyond the third are ignored, and their sizes are summed.
            for (StackFinderTemplate stackFinderTemplate : mOptions.getSelectedStackFinderTemplatesBySize()) {
                if (ste1 == null) {
                    totalStackSize += stackFinderTemplate.mStackSize;
                    ste1 = stackFinderTemplate;
                } else if (ste2 == null) {
                    totalStackSize += stackFinderTemplate.mStackSize;
                    ste2 = stackFinderTemplate;
                } else if (ste3 == null) {
                    totalStackSize += stackFinderTemplate.mStackSize;
                    ste3 = stackFinderTemplate;
                }
            }

            // Exposures are applied only to templates that carry a team list.
            if (ste1 != null && ste1.getTeamStackInfoList() != null)
            {
                ste1.applyExposures(mOptions, mSportPeriod.getGameInfoListForSlate(mSlate));
            }
            if (ste2 != null && ste2.getTeamStackInfoList() != null)
            {
                ste2.applyExposures(mOptions, mSportPeriod.getGameInfoListForSlate(mSlate));
            }
            if (ste3 != null && ste3.getTeamStackInfoList() != null)
            {
                ste3.applyExposures(mOptions, mSportPeriod.getGameInfoListForSlate(mSlate));
            }

            // count the pre-built players and collect the requirements.
            for (int i = 0; i < this.mRequiredPosCnt; i++) {
                final LineupPositionWrapper wrapper = this.mRequiredPositions[i];
                final SalaryInfo salaryInfo = mUserBuiltLineup != null ? mUserBuiltLineup.getSalaryAtIndex(i) : null;

                // Counts builder players outside exempt slots, which reduces the room the stacks
                // have.
                if (salaryInfo != null && !wrapper.IsExemptPosition) {
                    priGenErrorValue += 1;
                }

                if (wrapper.Requirement.PointMultiplier > 1.0) {
                    hasSliders = true;
                }
                reqList.add(wrapper.Requirement);
            }
            // As in doInBackground, identity and exposure checks get a null list unless some slot
            // is multiplied.
            if (!hasSliders) {
                reqList = null;
            }

            // warn when the stacks can't fit into the pre-built lineup.
            if (totalStackSize > lineup.getNonExemptEmptySlotsCount() - priGenErrorValue) {
                Log.i("FSC", "Selected Stack Templates not valid for pre-built lineup!");
            }

            // create the stack list.
            List<StackTypeEntity> stackList = new ArrayList<StackTypeEntity>();
            // A single stack type is built from the three tier sizes, so teamSetups always ends up
            // with exactly one entry.
            StackTypeEntity ste = new StackTypeEntity();
            ste.mTeam1Size = ste1 != null ? ste1.mStackSize : 0;
            ste.mTeam2Size = ste2 != null ? ste2.mStackSize : 0;
            ste.mTeam3Size = ste3 != null ? ste3.mStackSize : 0;
            ste.mExposure = 100;
            stackList.add(ste);

            // Build a setup for each stack type.
            for (StackTypeEntity stackTypeEntity : stackList) {
                // A lineup count of 0 or less still asks for one lineup.
                int exposureLineups = lineupCount;
                if (exposureLineups <= 0) {
                    exposureLineups = 1;
                }
                TeamStackLineupSetup teamSetup = new TeamStackLineupSetup();
                teamSetup.mSte = stackTypeEntity;
                teamSetup.stackFinderTemplate1 = ste1;
                teamSetup.stackFinderTemplate2 = ste2;
                teamSetup.stackFinderTemplate3 = ste3;

                // Football forces slot 0 to come from the primary team.
                if (mSportPeriod.isFootball()) {
                    teamSetup.FirstIndexMustBePrimary = true;
                }

                // A primary stack larger than the per-team cap raises the cap, e.g. a 4-player
                // stack lifts a cap of 3 to 4.
                if (teamSetup.mSte.mTeam1Size > mOptions.MaxPlayersPerTeam) {
                    Log.i("FSC", "Raising the Max Players Per Team Count since the stack requires it..");
                    mOptions.MaxPlayersPerTeam = teamSetup.mSte.mTeam1Size;
                }

                // The setup aims for the full lineup count; misses carry into the next setup
                // through lineupsMissed.
                teamSetup.mLineupsNeeded = exposureLineups;
                teamSetups.add(teamSetup);
            }

            // Sum of the cheapest salary of every slot not fixed by the builder; it is reserved
            // for later slots while earlier ones are filled.
            int totalRemainingSalary = 0;
            for(int i = 0; i < mRequiredPositions.length; i++) {
                if (mUserBuiltLineup == null || !mUserBuiltLineup.isLineupIndexSet(i)) {
                    totalRemainingSalary += mRequiredPositions[i].Eligibility.MinSalary;
                }
            }

            // Counts iterations across all setups and drives the periodic time check.
            int stackNotFoundIter = 0;
            int lineupsMissed = 0;
            boolean singleIdentical = false;

            // Tiers without a template get an empty map, so none of their teams has an entry and
            // getRandomTeamStack keeps only the last of its draws.
            RandomTeamStackResult primaryStackResult = new RandomTeamStackResult(1, random, ste1 != null ? ste1.getTeamStackInfoDict() : dictInfoStack1);
            RandomTeamStackResult secondaryStackResult = new RandomTeamStackResult(2, random, ste2 != null ? ste2.getTeamStackInfoDict() : dictInfoStack1);
            RandomTeamStackResult teritaryStackResult = new RandomTeamStackResult(3, random, ste3 != null ? ste3.getTeamStackInfoDict() : dictInfoStack1);

            for (TeamStackLineupSetup teamStackLineupSetup : teamSetups) {
                Log.d("LineupSkips", String.format("Handling stacks"));

                Log.i("FSC", String.format("Team Stack: %d-%d-%d", teamStackLineupSetup.mSte.mTeam1Size, teamStackLineupSetup.mSte.mTeam2Size, teamStackLineupSetup.mSte.mTeam3Size));

                Date testTime = new Date();
                // Without a primary finder the setup is skipped entirely.
                primaryStackResult.mStackFinder = createStackFinder(teamStackLineupSetup, 1);

                if (primaryStackResult.mStackFinder == null) {
                    Log.e("FSC", "Primary StackFinder wasn't created!");
                    continue;
                }

                // A missing secondary finder only matters when the secondary size is above 0.
                secondaryStackResult.mStackFinder = createStackFinder(teamStackLineupSetup, 2);
                if (secondaryStackResult.mStackFinder == null && teamStackLineupSetup.mSte.mTeam2Size > 0) {
                    Log.e("FSC", "Secondary StackFinder wasn't created!");
                    continue;
                }

                // The tertiary finder is cleared when unused, so the loop below skips tier 3.
                if (teamStackLineupSetup.mSte.mTeam3Size > 0) {
                    teritaryStackResult.mStackFinder = createStackFinder(teamStackLineupSetup, 3);
                } else {
                    teritaryStackResult.mStackFinder = null;
                }

                // League and Counter-Strike finders decide whether a stack's opposing team gets
                // excluded from the rest of the lineup.
                if (primaryStackResult.mStackFinder instanceof LOLStackFinder) {
                    this.mOptions.mCheckForExcludedTeams = ((LOLStackFinder) primaryStackResult.mStackFinder).getExcludeOpposingTeams();
                } else if (primaryStackResult.mStackFinder instanceof CSGOStackFinder) {
                    this.mOptions.mCheckForExcludedTeams = ((CSGOStackFinder) primaryStackResult.mStackFinder).getExcludeOpposingTeams();
                }


                // Any active tier whose finder produced no stacks skips the setup, with a counted
                // error for that tier.
                if (teamStackLineupSetup.mSte.mTeam1Size > 0) {
                    if (primaryStackResult.mStackFinder.getLastStacksGeneratedCnt() == 0) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack1Error);

                        Log.d("LineupSkips", String.format("Stack 1 count"));
                        continue;
                    }
                }

                if (teamStackLineupSetup.mSte.mTeam2Size > 0) {
                    if (secondaryStackResult.mStackFinder.getLastStacksGeneratedCnt() == 0) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                        Log.d("LineupSkips", String.format("Stack 2 count"));
                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack2Error);
                        continue;
                    }
                }

                if (teamStackLineupSetup.mSte.mTeam3Size > 0) {
                    if (teritaryStackResult.mStackFinder.getLastStacksGeneratedCnt() == 0) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                        Log.d("LineupSkips", String.format("Stack 3 count"));
                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack3Error);
                        continue;
                    }
                }

                // also try to make up for the lineups missed by the previous setup.
                int linesNbl = teamStackLineupSetup.mLineupsNeeded + lineupsMissed;
                // Holds the best distinct lineups for this setup; entries are replaced when a
                // higher-projecting one arrives.
                Lineup[] lineups = new Lineup[linesNbl];
                double minimumProj = 0;
                int duplicateCnt = 0;
                boolean useLowPrimaryFallback = true;
                int fillMisses = 0;
                int validCnt = 0;

                // Each iteration resets the working lineup and copies in the builder's players
                // before drawing the primary stack.
                for (int iter = 0; iter < (teamStackLineupSetup.mLineupsNeeded * TEAM_RUNS); iter++) {

                    // every 100 runs stop if it exceeds 10 seconds.
                    stackNotFoundIter++;
                    // The clock is checked every 100 iterations, and the setup stops once more
                    // than 10 whole seconds have passed since it began.
                    if (stackNotFoundIter % 100 == 0) {
                        Date newTime = new Date();
                        long diff = (newTime.getTime() - testTime.getTime()) / 1000;

                        if (stackNotFoundIter % 1000 == 0) {
                            Log.i("FSC", String.format("lineup generator at iteration %d, %d seconds elapsed", iter, diff));
                        }
                        if (diff > 10) {
                            Log.i("FSC", String.format("Stopping lineup generator at iteration %d, as 5 seconds has elapsed and hasn't finished.", iter));
                            break;
                        }
                    }

                    // reset the lineup.
                    lineup.reset();

                    // Builder players are in place before any stack is added.
                    if (mUserBuiltLineup != null) {
                        lineup.duplicateLineup(mUserBuiltLineup, mOptions);
                    }

                    // The draw respects each team's primary-lineup maximum through
                    // getRandomTeamStack.
                    getRandomTeamStack(primaryStackResult);

                    // validate stack is good.
                    if (primaryStackResult.TeamStack == null || primaryStackResult.TeamStack.PopulateLineup(lineup, mOptions, mSlate, mSlate.LineupRequirements, false, primaryStackResult.mStackFinder.getPrimaryStackPositionsAllowed(), true) == false) {

                        // The stack's recorded failure options are added to the skip counter
                        // before the TeamStack miss.
                        List<LineupGenerateOption.OptionValue> lookupList = primaryStackResult.TeamStack.getLastFoundOptions();
                        if (lookupList != null) {
                            for (LineupGenerateOption.OptionValue value : lookupList) {
                                addValueToSkipCounter(value);
                            }
                        }
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                        if (lineupErrorManager != null) {
                            lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack1Error);
                        }
                        continue;
                    }

                    // With exclusion on, the primary stack's opponent is barred from the lineup.
                    if (this.mOptions.mCheckForExcludedTeams) {
                        lineup.mExcludedTeams.add(primaryStackResult.TeamStack.mOppTeamID);
                    }

                    // Finders limited to their stack bar the stack team, and for game stacks the
                    // opponent too, from further picks.
                    if (primaryStackResult.mStackFinder.mLimitTeamToStack) {
                        lineup.mStackExcludedTeams.add(primaryStackResult.TeamStack.mTeamId);

                        if (primaryStackResult.mStackFinder.mGameStack > 0) {
                            lineup.mStackExcludedTeams.add(primaryStackResult.TeamStack.mOppTeamID);
                        }
                    }

                    if (secondaryStackResult.mStackFinder != null) {
                        // stack 2
                        if(refreshStacksPerLineup) {
                            // These sports recompute the secondary stacks against the current
                            // lineup, so they fit the players already placed.
                            secondaryStackResult.mStackFinder.setLineup(lineup);
                            secondaryStackResult.mStackFinder.getStacks(false);
                        }

                        // No secondary stacks available for this lineup means the iteration is
                        // abandoned.
                        if (secondaryStackResult.mStackFinder.getLastStacksGeneratedCnt() == 0) {
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                            continue;
                        }

                        boolean populated = false;

                        // Up to 10 secondary draws. Rejected are the primary's team, the primary's
                        // opponent when exclusion is on, and draws where both tiers carry the
                        // replace flag.
                        for (int i = 0; i < 10; i++) {
                            getRandomTeamStack(secondaryStackResult);

                            if (secondaryStackResult.TeamStack == null) {
                                continue;
                            }

                            // A secondary stack from the primary team would just enlarge the
                            // primary stack.
                            if (secondaryStackResult.TeamStack.mTeamId == primaryStackResult.TeamStack.mTeamId || (this.mOptions.mCheckForExcludedTeams && secondaryStackResult.TeamStack.mTeamId == primaryStackResult.TeamStack.mOppTeamID) || (primaryStackResult.ReplaceLowerTeamStack && secondaryStackResult.ReplaceLowerTeamStack)) {
                                continue;
                            }

                            // On success the same exclusions as the primary are applied, and the
                            // search stops.
                            if (secondaryStackResult.TeamStack.PopulateLineup(lineup, mOptions, mSlate, mSlate.LineupRequirements, true, null, true)) {
                                populated = true;

                                if (this.mOptions.mCheckForExcludedTeams) {
                                    lineup.mExcludedTeams.add(secondaryStackResult.TeamStack.mOppTeamID);
                                }

                                if (secondaryStackResult.mStackFinder.mLimitTeamToStack) {
                                    lineup.mStackExcludedTeams.add(secondaryStackResult.TeamStack.mTeamId);

                                    if (secondaryStackResult.mStackFinder.mGameStack > 0) {
                                        lineup.mStackExcludedTeams.add(secondaryStackResult.TeamStack.mOppTeamID);
                                    }
                                }
                                break;
                            }

                            List<LineupGenerateOption.OptionValue> lookupList = secondaryStackResult.TeamStack.getLastFoundOptions();
                            if (lookupList != null) {
                                for (LineupGenerateOption.OptionValue value : lookupList) {
                                    addValueToSkipCounter(value);
                                }
                            }
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                        }

                        // Ten failed secondary draws abandon the lineup with a Stack2Error.
                        if (!populated)
                        {
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                            if (lineupErrorManager != null) {
                                lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack2Error);
                            }
                            continue;
                        }
                    }

                    if (teritaryStackResult.mStackFinder != null) {
                        // stack 3
                        if(refreshStacksPerLineup) {
                            teritaryStackResult.mStackFinder.setLineup(lineup);
                            teritaryStackResult.mStackFinder.getStacks(false);
                        }

                        boolean populated = false;

                        // Up to 10 tertiary draws, each rejected when it repeats the primary or
                        // the secondary team.
                        for (int i = 0; i < 10; i++) {
                            getRandomTeamStack(teritaryStackResult);
                            if (teritaryStackResult.TeamStack != null) {
                                // The secondary stack's team id is read here, so a secondary stack
                                // is needed alongside a tertiary one.
                                if (teritaryStackResult.TeamStack.mTeamId == primaryStackResult.TeamStack.mTeamId || teritaryStackResult.TeamStack.mTeamId == secondaryStackResult.TeamStack.mTeamId) {
                                    continue;
                                }

                                // The tertiary placement passes false as the last argument, where
                                // the secondary one passes true.
                                if (teritaryStackResult.TeamStack.PopulateLineup(lineup, mOptions, mSlate, mSlate.LineupRequirements, true, null, false)) {
                                    populated = true;

                                    if (this.mOptions.mCheckForExcludedTeams) {
                                        lineup.mExcludedTeams.add(teritaryStackResult.TeamStack.mOppTeamID);
                                    }

                                    if (teritaryStackResult.mStackFinder.mLimitTeamToStack) {
                                        lineup.mStackExcludedTeams.add(teritaryStackResult.TeamStack.mTeamId);

                                        if (teritaryStackResult.mStackFinder.mGameStack > 0) {
                                            lineup.mStackExcludedTeams.add(teritaryStackResult.TeamStack.mOppTeamID);
                                        }
                                    }
                                    break;
                                }

                                // Here each recorded reason also adds one TeamStack count, so
                                // failures weigh more than at the secondary tier.
                                List<LineupGenerateOption.OptionValue> lookupList = teritaryStackResult.TeamStack.getLastFoundOptions();
                                if (lookupList != null) {
                                    for (LineupGenerateOption.OptionValue value : lookupList) {
                                        addValueToSkipCounter(value);
                                        addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                                    }
                                }
                            }
                        }

                        // Ten failed tertiary draws abandon the lineup with a Stack3Error.
                        if (!populated)
                        {
                            if (lineupErrorManager != null) {
                                lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.Stack3Error);
                            }
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.TeamStack);
                            continue;
                        }
                    }

                    // The stacks alone already exceed the budget; that is only counted as a
                    // salary-usage miss when the budget is below the cap.
                    int totalSalary = lineup.getCost();
                    if (totalSalary > mLineupBudget) {
                        if (mLineupBudget < this.mSlate.SalaryCap) {
                            addValueToSkipCounter(LineupGenerateOption.OptionValue.MaxSalaryUsage);
                            if (lineupErrorManager != null) {
                                lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxSalaryUsed);
                            }
                        }
                        continue;
                    }

                    // Sums the cheapest salary of every slot already taken. Subtracting it from
                    // the open-slot total shrinks the reserve as slots are filled.
                    int estimatedSalaryLeft = 0;

                    for (int i = 0; i < mRequiredPosCnt; i++) {
                        final int idx = lineupOrder[i];
                        final LineupPositionWrapper wrapper = mRequiredPositions[idx];

                        // track the salary usage.
                        if (lineup.isLineupIndexSet(idx)) {
                            // Filled slots add their pool minimum, so the reserve for the slots
                            // still open shrinks.
                            estimatedSalaryLeft += wrapper.Eligibility.MinSalary;
                        }
                    }

                    // Stack team ids stay on the lineup for the per-team counters and for
                    // replacement matching.
                    lineup.mPrimaryStackTeamId = primaryStackResult.TeamStack.mTeamId;
                    lineup.mSecondaryStackTeamId = secondaryStackResult.TeamStack != null ? secondaryStackResult.TeamStack.mTeamId : 0;
                    lineup.mTertiaryStackTeamId = teritaryStackResult.TeamStack != null ? teritaryStackResult.TeamStack.mTeamId : 0;

                    // Shuffles the lineup ordering.
                    shuffleArray(lineupOrder, random);

                    // fill each open slot.
                    for (int orderIdx = 0; orderIdx < mRequiredPosCnt; orderIdx++) {
                        // Open slots are filled in the shuffled order.
                        final int lineupIdx = lineupOrder[orderIdx];

                        // Builder slots are flagged so the upgrade pass leaves them alone.
                        if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(lineupIdx)) {
                            hasMatchup[lineupIdx] = false;
                            continue;
                        }

                        // validate we aren't populating spot which is taken up by team stack.
                        final LineupPositionWrapper currentWrapper = mRequiredPositions[lineupIdx];

                        // Slots the stacks already filled are skipped.
                        if (!lineup.isLineupIndexSet(lineupIdx)) {
                            // The reserve for later slots: e.g. open-slot minimums 30000,
                            // filled-slot minimums 9000 and this slot's 3000 leave 18000.
                            final int remainderLeft = totalRemainingSalary - estimatedSalaryLeft - currentWrapper.Eligibility.MinSalary;

                            // Tier 0 draws from the value list at a random start, without
                            // recording errors.
                            SalaryInfo selectedPlayer = populateEligiblePlayers(currentWrapper, lineup, random, 0, remainderLeft, false, false);

                            if (selectedPlayer == null) {
                                continue;
                            }

                            // verifyLineup is called before AddPlayer and its result is not used;
                            // verifyLineupProgress follows the add.
                            lineup.verifyLineup(null);
                            lineup.AddPlayer(selectedPlayer, lineupIdx, mOptions, false);
                            lineup.verifyLineupProgress();
                            hasMatchup[lineupIdx] = true;
                            estimatedSalaryLeft += currentWrapper.Eligibility.MinSalary;
                        }
                    }

                    // skip over lineups that didn't automatically fill every position.
                    if (lineup.getPlayerCount() == this.mRequiredPosCnt) {
                        // A complete lineup resets the run of unfilled lineups.
                        fillMisses = 0;

                        // Should we upgrade the worst result?
                        if (useLowPrimaryFallback) {
                            // Each filler that is not locked and not in any drawn stack is removed
                            // and redrawn. The last two slots in order use tier 2 and the rest
                            // tier 1. The new player is kept unless he is lower in both projection
                            // and value, and a failed draw keeps the original.
                            for (int orderIdx = 0; orderIdx < mRequiredPosCnt; orderIdx++) {
                                final int lineupIdx = lineupOrder[orderIdx];
                                final LineupPositionWrapper wrapper = mRequiredPositions[lineupIdx];

                                // Only slots filled in this iteration are candidates; builder
                                // slots were flagged false.
                                if (!hasMatchup[lineupIdx]) {
                                    continue;
                                }

                                final SalaryInfo salaryInfo = lineup.getSalaryAtIndex(lineupIdx);

                                // skip over locked players as well.
                                if (lineup.isPlayerLocked(salaryInfo.getPlayerId())) {
                                    continue;
                                }

                                // Stack players never get swapped out, so the stacks stay intact.
                                if (primaryStackResult.TeamStack != null && primaryStackResult.TeamStack.containsPlayer(salaryInfo)) {
                                    continue;
                                }

                                if (secondaryStackResult.TeamStack != null && secondaryStackResult.TeamStack.containsPlayer(salaryInfo)) {
                                    continue;
                                }

                                if (teritaryStackResult.TeamStack != null && teritaryStackResult.TeamStack.containsPlayer(salaryInfo)) {
                                    continue;
                                }

                                // try to swap the player for a better one.
                                lineup.removePlayer(lineupIdx, mOptions, false);

                                // With 9 slots, order positions 0–6 search from near the top of
                                // either list and 7–8 walk the projection list from the top.
                                int POPULATION_CHANCE_FLAGS = 0;
                                if (orderIdx < mRequiredPosCnt - 2) {
                                    POPULATION_CHANCE_FLAGS = 1;
                                } else {
                                    POPULATION_CHANCE_FLAGS = 2;
                                }

                                SalaryInfo newSalaryInfo = populateEligiblePlayers(wrapper, lineup, random, POPULATION_CHANCE_FLAGS, 0, false, false);

                                // Both figures must be lower to reject the draw; a cheaper,
                                // higher-value player with less projection is still taken.
                                if (newSalaryInfo != null && newSalaryInfo.getProjected() < salaryInfo.getProjected() && newSalaryInfo.getValueOld(true) < salaryInfo.getValueOld(true)) {
                                    newSalaryInfo = salaryInfo;
                                }

                                // handle the non-possible.
                                if (newSalaryInfo == null) {
                                    newSalaryInfo = salaryInfo;
                                }

                                lineup.AddPlayer(newSalaryInfo, lineupIdx, mOptions, false);
                            }
                        }

                        // On slates with a toss count, the full lineup's projection is
                        // re-evaluated with it before the checks.
                        if (mSlate.TossCount > 0) {
                            if (lineup.getPlayerCount() == mRequiredPosCnt) {
                                lineup.ReEvaulateProjection(mSlate.TossCount);
                            }
                        }

                        // Budget validity is recorded now but only acted on after verification and
                        // the projection test.
                        boolean validBudget = (lineup.getCost() <= mLineupBudget);
                        boolean validMinBudget = (lineup.getCost() >= mOptions.mMinimumSalaryUsage);

                        LineupErrorManager verifyManager = null;

                        if(mUserBuiltLineup != null && mUserBuiltLineup.getPlayerCount() > 0)
                        {
                            verifyManager = lineupErrorManager;
                        }

                        // validates the lineup to make sure it's kosher.
                        String verify = lineup.verifyLineup(verifyManager);
                        // Lineups failing verification are dropped before any projection
                        // comparison.
                        if (verify != null) {
                            continue;
                        }

                        // The internal projection is what places lineups in the array and what
                        // minimumProj tracks.
                        final double proj = lineup.getInternalProjected();

                        // minimumProj stays 0 while the array has empty slots, so any positive
                        // lineup competes until it is full.
                        if (proj > minimumProj && lineup.getPlayerCount() == mRequiredPosCnt) {

                            if (!validMinBudget) {
                                addValueToSkipCounter(LineupGenerateOption.OptionValue.MinSalaryUsage);
                            } else if (!validBudget) {
                                // only track it when the budget was lowered below the salary cap.
                                if (this.mLineupBudget < this.mSlate.SalaryCap) {
                                    addValueToSkipCounter(LineupGenerateOption.OptionValue.MaxSalaryUsage);

                                    if (lineupErrorManager != null) {
                                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MaxSalaryUsed);
                                    }
                                }
                            }

                            // A lineup breaking either salary bound is dropped after its reason
                            // has been counted.
                            if (!validMinBudget || !validBudget) {
                                continue;
                            }

                            // find an empty slot or one to replace.
                            int lowestProjIter = -1;
                            // The normal mode takes the first empty entry, or, once validCnt shows
                            // the array full, the first entry that projects lower (not necessarily
                            // the lowest).
                            if (!primaryStackResult.ReplaceLowerTeamStack && !secondaryStackResult.ReplaceLowerTeamStack) {
                                for (int lineupIdentityIter = 0; lineupIdentityIter < linesNbl; lineupIdentityIter++) {
                                    Lineup l = lineups[lineupIdentityIter];
                                    if (l == null || (validCnt >= linesNbl && proj > l.getInternalProjected())) {
                                        lowestProjIter = lineupIdentityIter;
                                        break;
                                    }
                                }
                            } else {
                                // Replacement mode only swaps out a lower-projecting lineup that
                                // shares a stack team at some tier, or any when a tier's replace
                                // flag is set.
                                Log.i("FSC", "Find Lineup to replace!");
                                for (int lineupIdentityIter = 0; lineupIdentityIter < linesNbl; lineupIdentityIter++) {
                                    Lineup l = lineups[lineupIdentityIter];

                                    if (l == null || proj <= l.getInternalProjected()) continue;

                                    // The team ids read here come from the current draw at every
                                    // tier, which this mode relies on.
                                    if (primaryStackResult.ReplaceLowerTeamStack
                                            || l.mPrimaryStackTeamId == primaryStackResult.TeamStack.mTeamId
                                            || secondaryStackResult.ReplaceLowerTeamStack
                                            || l.mSecondaryStackTeamId == secondaryStackResult.TeamStack.mTeamId
                                            || teritaryStackResult.ReplaceLowerTeamStack
                                            || l.mTertiaryStackTeamId == teritaryStackResult.TeamStack.mTeamId)
                                    {
                                        lowestProjIter = lineupIdentityIter;
                                        break;
                                    }
                                }
                            }

                            // recompute the lowest projection and skip duplicates.
                            if (lowestProjIter >= 0) {
                                // Recounts the filled entries and recomputes the lowest stored
                                // projection from a large starting value. A stored lineup
                                // identical to the new one cancels the placement and marks a
                                // duplicate. Example with 3 entries and only slot 0 filled: the
                                // walk stops at slot 1 with the count at 2 and the minimum 0, so
                                // the next positive lineup still qualifies.
                                minimumProj = 2147483647;
                                validCnt = 0;
                                singleIdentical = false;

                                for (int lineupIdentityIter = 0; lineupIdentityIter < linesNbl; lineupIdentityIter++) {
                                    Lineup l = lineups[lineupIdentityIter];
                                    if (l == null) {
                                        // An empty entry that completes the count brings the new
                                        // lineup into the minimum, since it will occupy the last
                                        // place.
                                        if (lowestProjIter >= 0) {
                                            validCnt++;
                                            if (validCnt >= linesNbl) {
                                                minimumProj = Math.min(minimumProj, lineup.getInternalProjected());
                                                break;
                                            }
                                        }
                                        minimumProj = 0;
                                        break;
                                    }
                                    validCnt++;

                                    // Only the first identical match is acted on; singleIdentical
                                    // then blocks further checks in this walk.
                                    if (!singleIdentical && l.isLineupIdentical(lineup, reqList)) {
                                        lowestProjIter = -1;
                                        singleIdentical = true;
                                    }

                                    minimumProj = Math.min(minimumProj, l.getInternalProjected());
                                }
                            }

                            // The new lineup takes the chosen entry. The displaced lineup's
                            // exposure and per-team stack counts are undone, and the new one's are
                            // added.
                            if (lowestProjIter >= 0) {
                                Lineup oldLineup = lineups[lowestProjIter];
                                lineups[lowestProjIter] = lineup;

                                // Secondary and tertiary counts only change for ids above 0,
                                // meaning those tiers were used.
                                if (oldLineup != null) {
                                    this.mOptions.changeExposure(oldLineup, reqList, false);

                                    if (ste1 != null) {
                                        TeamStackInfoEntity ti = ste1.getTeamStackInfoDict().get(oldLineup.mPrimaryStackTeamId);
                                        if (ti != null) {
                                            ti.LineGenPrimaryLineupsCurrent--;
                                        }
                                    }

                                    if (ste2 != null) {
                                        if (oldLineup.mSecondaryStackTeamId > 0) {
                                            TeamStackInfoEntity ti = ste2.getTeamStackInfoDict().get(oldLineup.mSecondaryStackTeamId);
                                            if (ti != null) {
                                                ti.LineGenPrimaryLineupsCurrent--;
                                            }
                                        }
                                    }

                                    if (ste3 != null) {
                                        if (oldLineup.mTertiaryStackTeamId > 0) {
                                            TeamStackInfoEntity ti = ste3.getTeamStackInfoDict().get(oldLineup.mTertiaryStackTeamId);
                                            if (ti != null) {
                                                ti.LineGenPrimaryLineupsCurrent--;
                                            }
                                        }
                                    }
                                }

                                // Exposure from stored lineups builds up in mOptions, which steers
                                // later player validation away from overused players.
                                this.mOptions.changeExposure(lineup, reqList, true);

                                if (ste1 != null) {
                                    TeamStackInfoEntity ti = ste1.getTeamStackInfoDict().get(lineup.mPrimaryStackTeamId);
                                    if (ti != null) {
                                        ti.LineGenPrimaryLineupsCurrent++;
                                    }
                                }

                                if (ste2 != null) {
                                    if (lineup.mSecondaryStackTeamId > 0) {
                                        TeamStackInfoEntity ti = ste2.getTeamStackInfoDict().get(lineup.mSecondaryStackTeamId);
                                        if (ti != null) {
                                            ti.LineGenPrimaryLineupsCurrent++;
                                        }
                                    }
                                }

                                if (ste3 != null) {
                                    if (lineup.mTertiaryStackTeamId > 0) {
                                        TeamStackInfoEntity ti = ste3.getTeamStackInfoDict().get(lineup.mTertiaryStackTeamId);
                                        if (ti != null) {
                                            ti.LineGenPrimaryLineupsCurrent++;
                                        }
                                    }
                                }

                                // The displaced lineup, or a new one, becomes the working object;
                                // the stored lineup must not be reset by the next iteration.
                                if (oldLineup == null) {
                                    oldLineup = createLineup();
                                }
                                lineup = oldLineup;
                                // Any placement restarts the duplicate streak and turns the
                                // upgrade pass back on.
                                duplicateCnt = 0;
                                useLowPrimaryFallback = true;
                            } else if (singleIdentical) {
                                // stop upgrading after repeated duplicates.
                                if (duplicateCnt++ > 5) {
                                    // Reached on the seventh consecutive duplicate, since the
                                    // check reads the count before incrementing; upgrades pause
                                    // until the next placement.
                                    useLowPrimaryFallback = false;
                                }
                            }
                        }
                    } else {
                        // handling missed lineups.
                        if (fillMisses++ > 8) {
                            // From the tenth consecutive unfilled lineup onwards, each further
                            // miss raises the exposure cap by one; it is restored after the setup.
                            this.mOptions.mMaxLineupsExposureCnt++;
                        }
                    }
                }

                // Distinct lineups merge into resultList; once it holds lineupCount entries, the
                // lowest-projected one is removed for each addition.
                int lineupsCreated = 0;
                for (int i = 0; i < lineups.length; i++) {
                    if (lineups[i] == null) {
                        continue;
                    }

                    // A lineup identical to any already collected is dropped.
                    boolean isDuplicated = false;
                    for (int collectedLineupIter = 0; collectedLineupIter < resultList.size(); collectedLineupIter++) {
                        Lineup l = resultList.get(collectedLineupIter);

                        if (l == null || !l.isLineupIdentical(lineups[i], reqList)) {
                            continue;
                        }
                        isDuplicated = true;
                        break;
                    }
                    if (!isDuplicated) {
                        // Keeps resultList at most lineupCount long.
                        if (resultList.size() >= lineupCount) {
                            Lineup lowestLineup = null;
                            for (Lineup collectedLineup : resultList) {
                                if (lowestLineup == null || collectedLineup.getInternalProjected() < lowestLineup.getInternalProjected()) {
                                    lowestLineup = collectedLineup;
                                }
                            }

                            resultList.remove(lowestLineup);
                        }

                        // Counted as created only when actually added.
                        resultList.add(lineups[i]);
                        lineupsCreated++;
                    }
                }

                // Shortfalls carry forward and enlarge the next setup's array.
                lineupsMissed = linesNbl - lineupsCreated;
                Log.d("Generator", String.format("Created %d lineups missed %d, goal: %d", lineupsCreated, lineupsMissed, linesNbl));
                Log.d("Generator", String.format("Lineups skipped %d", 0));

                // The finders are released at the end of each setup.
                if (primaryStackResult.mStackFinder != null) {
                    primaryStackResult.mStackFinder.clear();
                }

                if (secondaryStackResult.mStackFinder != null) {
                    secondaryStackResult.mStackFinder.clear();
                }

                if (teritaryStackResult.mStackFinder != null) {
                    teritaryStackResult.mStackFinder.clear();
                }

                // Exposure is rebuilt from the kept lineups only, so candidates that were replaced
                // no longer count.
                this.mOptions.clearExposure();

                // Each kept lineup adds its exposure back.
                for (Lineup l : resultList) {
                    this.mOptions.changeExposure(l, reqList, true);
                }

                // Undoes any increases made while lineups went unfilled.
                mOptions.mMaxLineupsExposureCnt = mOptions.mMaxLineupsExposureCntFinal;
            }
        }
        catch(Exception e)
        {
            // Reported and swallowed; lineups merged so far are still returned.
            UtilityHelper.report(e);
        }

        return resultList;
    }

    /**
     * Converts each row of web results into a lineup, placing the k-th salary id in slot k. Ids
     * not found are logged and leave their slot empty, but the lineup is still added. An exception
     * is reported and the lineups built so far are returned.
     */
    private List<Lineup> generateWebLineups()
    {
        List<Lineup> list = new ArrayList<Lineup>();
        List<LineupGenErrorEnum> skipOptionsList = new ArrayList<LineupGenErrorEnum>();

        try {
            // Each row becomes one lineup, in the row order the web results supplied.
            for (int i = 0; i < mWebLineups.length; i++) {
                int[] prList = mWebLineups[i];
                Lineup lineup = createLineup();

                // The entry's position in the row is the slot index.
                for (int plIter = 0; plIter < prList.length; plIter++) {
                    SalaryInfo salaryInfo = mSportPeriod.findSalaryInfoFromSalaryId(prList[plIter]);

                    if (salaryInfo != null) {
                        lineup.AddPlayer(salaryInfo, plIter, mOptions, false);
                    } else {
                        // A missing id leaves that slot empty rather than rejecting the lineup.
                        Log.e("FSC", String.format("initializeFromWeb: %d wasn't found!", prList[plIter]));
                    }
                }

                // Lineups are added without verification or budget checks.
                list.add(lineup);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        return list;
    }

    /**
     * Randomised search for high-projecting lineups. Each iteration copies the builder's players,
     * runs the tournament pre-pass if needed, fills slots from the pools in shuffled order and may
     * upgrade fillers. A complete, verified lineup within the salary bounds enters the fixed array
     * in place of a lower one. The array stays free of duplicates, and placements update mOptions
     * exposure.
     */
    private void generateHighProjectionLineups(final Lineup temporaryLineup, Lineup[] lineupsMod, final int[] lineupOrder, final Random random, final int MAX_SINGLE_THREAD_ITER)
    {
        Lineup l = temporaryLineup;
        Date testTime = new Date();

        // Fill passes per iteration. Safe matchup mode adds one, because its first pass only fills
        // exempt slots, leaving two passes for the rest.
        int EXTRA_RETRIES = 2;
        if (mOptions.SafeMatchupMode) {
            EXTRA_RETRIES = 3;
        }

        // Records which slots this iteration filled, so the upgrade pass touches only those.
        boolean[] hasMatchup     = new boolean[mRequiredPosCnt];
        List<PositionRequirement> requirements = new ArrayList<PositionRequirement>();
        // Tournament mode places a quarterback and one or two of his receivers before the normal
        // fill.
        boolean isNFLTournament = mOptions.Method == LineupGenerationMethod.NFLTournamentMode;
        List<SalaryInfo> qbList = new ArrayList<SalaryInfo>();
        List<LineupPositionWrapper> qbSlotWrappers = new ArrayList<LineupPositionWrapper>();
        List<LineupPositionWrapper> recSlotWrappers = new ArrayList<LineupPositionWrapper>();

        // Quarterbacks come from the full slate list, not from the filtered slot pools, and must
        // project above 0.
        if(isNFLTournament)
        {
            for (SalaryInfo si : mSportPeriod.getSalaryListForSlate(mSlate, true))
            {
                if( si.getProjected() > 0 && si.isNFLQuarterback())
                {
                    qbList.add(si);
                }
            }
        }

        // Cheapest salary summed over slots the builder left open, used as the reserve; QB and
        // WR/TE slots are collected only among open slots.
        int remainingBudget = 0;
        boolean hasSliders = false;
        for (int i=0; i < mRequiredPositions.length; i++) {
            final LineupPositionWrapper wrapper = mRequiredPositions[i];

            if(mUserBuiltLineup == null || !mUserBuiltLineup.isLineupIndexSet(i)) {
                remainingBudget += mRequiredPositions[i].Eligibility.MinSalary;

                // Requirement matching decides which open slots can take the quarterback.
                if(wrapper.Requirement.doesPositionMatchRequirement("QB")) {
                    qbSlotWrappers.add(wrapper);
                }

                if(wrapper.Requirement.doesPositionMatchRequirement("WR,TE")) {
                    recSlotWrappers.add(wrapper);
                }
            }

            if(wrapper.Requirement.PointMultiplier > 1.0)
            {
                hasSliders = true;
            }

            requirements.add(wrapper.Requirement);
        }
        // A null list means identity and exposure checks ignore slot multipliers.
        if (!hasSliders) {
            requirements = null;
        }

        // The lowest projection among stored lineups, 0 while any entry is empty.
        double minimumProj = 0;
        int failCnt = 0;
        int completedCnt = 0;
        int validCnt = 0;
        int generatedCnt = 0;
        int duplicateCnt = 0;
        boolean singleIdentical = false;
        boolean useLowPrimaryFallback = true;

        // Starts at 1, so the first clock check comes after 99 iterations.
        for (int iter = 1; iter < MAX_SINGLE_THREAD_ITER; iter++) {
            // Every 100 iterations the clock is checked; more than 10 whole seconds ends the
            // search.
            if(iter % 100 == 0) {
                Date newTime = new Date();
                long diff = (newTime.getTime() - testTime.getTime()) / 1000;

                if(iter % 1000 == 0) {
                    Log.i("FSC", String.format("lineup generator at iteration %d, %d seconds elapsed", iter, diff));
                }
                if(diff > 10) {
                    Log.i("FSC", String.format("Stopping lineup generator at iteration %d, as 15 seconds has elapsed and hasn't finished.", iter));
                    break;
                }
            }

            // reset the lineup.
            l.reset();

            // The working lineup restarts from the builder's players each iteration.
            if(mUserBuiltLineup != null) {
                l.duplicateLineup(mUserBuiltLineup, mOptions);
            }

            // do a pre-pass for football tournament mode guys.
            int estimatedSalaryCap = 0;
            // The pre-pass's salary goes into the reserve offset, so the normal fill reserves
            // less.
            if(isNFLTournament)
            {
                final int pastConsumed = l.getCost();
                populateLineupForFootballTournamentMode(l, random, qbList, qbSlotWrappers, recSlotWrappers);

                final int nowConsumed = l.getCost();
                estimatedSalaryCap = nowConsumed - pastConsumed;
            }

            // A new slot order each iteration varies which slots get first pick.
            shuffleArray(lineupOrder, random);

            // Hold salary ids of players placed only because the relaxed check allowed them;
            // multiplied slots use the prioritized set. The upgrade pass tries to replace them,
            // and a lineup still holding any is not stored.
            Set<Integer> playerPool = new HashSet<Integer>();
            Set<Integer> prioritizedSwitchOutPlayerPool = new HashSet<Integer>();

            // fill each open slot.
            for (int swapOutIter = 0; swapOutIter < EXTRA_RETRIES; ++swapOutIter) {
                // Stops as soon as every slot is filled.
                if( l.getPlayerCount() >= mRequiredPosCnt)
                {
                    break;
                }

                for (int orderIdx = 0; orderIdx < mRequiredPosCnt; orderIdx++) {
                    final int lineupIdx = lineupOrder[orderIdx];

                    if (mUserBuiltLineup != null && mUserBuiltLineup.isLineupIndexSet(lineupIdx)) {
                        hasMatchup[lineupIdx] = false;
                        continue;
                    }

                    final LineupPositionWrapper currentWrapper = mRequiredPositions[lineupIdx];

                    // Safe matchup mode skips non-exempt slots on the first pass, and each skip is
                    // counted.
                    if (mOptions.SafeMatchupMode && swapOutIter == 0 && !currentWrapper.IsExemptPosition) {
                        addValueToSkipCounter(LineupGenerateOption.OptionValue.SafeMatchup);

                        if (lineupErrorManager != null) {
                            lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.SafeMatchup);
                        }
                        continue;
                    }

                    // The first pass fills every slot; later passes only revisit empty ones.
                    if(swapOutIter <= 0 || !l.isLineupIndexSet(lineupIdx))
                    {
                        // Reserve for later slots: the open-slot minimum total, less what was
                        // already placed and this slot's minimum.
                        final int remainderLeft = remainingBudget - estimatedSalaryCap - currentWrapper.Eligibility.MinSalary;

                        // The relaxed check switches on once more complete lineups have been built
                        // than the array holds, e.g. from the 21st with 20 entries.
                        boolean m = completedCnt > lineupsMod.length;
                        SalaryInfo selectedPlayer = populateEligiblePlayers(currentWrapper, l, random, 0, remainderLeft, true, m);

                        // A pick accepted only under the relaxed check fails here and is
                        // remembered for replacement.
                        if (selectedPlayer != null && l.isValidOption(selectedPlayer, mOptions, currentWrapper, null, false) == false)
                        {
                            if (currentWrapper.Requirement.PointMultiplier > 1.0)
                            {
                                prioritizedSwitchOutPlayerPool.add(selectedPlayer.getSalaryId());
                            } else {
                                playerPool.add(selectedPlayer.getSalaryId());
                            }
                        }

                        // estimatedSalaryCap grows by the slot minimum, not the player's actual
                        // salary.
                        if (selectedPlayer != null)
                        {
                            l.AddPlayer(selectedPlayer, lineupIdx, mOptions, false);
                            hasMatchup[lineupIdx] = true;
                            estimatedSalaryCap += currentWrapper.Eligibility.MinSalary;
                        }
                    }
                }
            }

            // Only complete lineups are upgraded and compared; incomplete ones count toward
            // failCnt.
            if(l.getPlayerCount() == mRequiredPosCnt) {
                completedCnt++;

                // Should we upgrade the worst result?
                if(useLowPrimaryFallback) {
                    // Same upgrade pass as the stacking path, except that the pools are updated.
                    // The outgoing player leaves them, and a replacement or kept player that still
                    // fails the strict check goes back in.
                    for (int orderIdx = 0; orderIdx < mRequiredPosCnt; orderIdx++) {
                        final int lineupIdx = lineupOrder[orderIdx];

                        if (!hasMatchup[lineupIdx]) {
                            continue;
                        }

                        SalaryInfo salaryInfo = l.getSalaryAtIndex(lineupIdx);

                        // skip over locked players as well.
                        if (l.isPlayerLocked(salaryInfo.getPlayerId())) {
                            continue;
                        }

                        // try to swap the player for a better one.
                        l.removePlayer(lineupIdx, mOptions, false);

                        // remove.
                        if(playerPool.contains(salaryInfo.getSalaryId())) {
                            // The outgoing player's id leaves the pools; it returns below if he is
                            // kept and still fails the strict check.
                            playerPool.remove(salaryInfo.getSalaryId());
                        }

                        // remove.
                        if(prioritizedSwitchOutPlayerPool.contains(salaryInfo.getSalaryId())) {
                            prioritizedSwitchOutPlayerPool.remove(salaryInfo.getSalaryId());
                        }

                        final LineupPositionWrapper wrapper = mRequiredPositions[lineupIdx];

                        // The last two slots in order use tier 2, which walks the projection list
                        // from the top.
                        int POPULATION_CHANCE_FLAGS = 0;
                        if (orderIdx < mRequiredPosCnt -2) {
                            POPULATION_CHANCE_FLAGS = 1;
                        } else {
                            POPULATION_CHANCE_FLAGS = 2;
                        }

                        // The reserve is 0 here, since the other slots are already filled.
                        SalaryInfo newSalaryInfo = populateEligiblePlayers(wrapper, l, random, POPULATION_CHANCE_FLAGS, 0, false, completedCnt > lineupsMod.length);

                        // A draw lower in both projection and value is discarded in favour of the
                        // original.
                        if (newSalaryInfo != null && newSalaryInfo.getProjected() < salaryInfo.getProjected() && newSalaryInfo.getValueOld(true) < salaryInfo.getValueOld(true)) {
                            newSalaryInfo = salaryInfo;
                        }

                        // handle the non-possible.
                        if (newSalaryInfo == null && !l.isValidOption(salaryInfo, mOptions, mRequiredPositions[lineupIdx], null, false) )
                        {
                            // No replacement and an original that fails the strict check: he stays
                            // but is pooled, which keeps the lineup out of the array.
                            Log.d("Generator3", String.format("Player %s at max exposure2", salaryInfo.getName()));

                            if(mRequiredPositions[lineupIdx] != null && mRequiredPositions[lineupIdx].Requirement != null && mRequiredPositions[lineupIdx].Requirement.PointMultiplier > 1.0)
                            {
                                prioritizedSwitchOutPlayerPool.add(salaryInfo.getSalaryId());
                            } else {
                                playerPool.add(salaryInfo.getSalaryId());
                            }
                        }
                        else if (newSalaryInfo != null && l.isValidOption(newSalaryInfo, mOptions, mRequiredPositions[lineupIdx], null, false) == false)
                        {
                            Log.d("Generator3", String.format("Player %s at max exposure3", newSalaryInfo.getName()));

                            if(mRequiredPositions[lineupIdx] != null && mRequiredPositions[lineupIdx].Requirement != null && mRequiredPositions[lineupIdx].Requirement.PointMultiplier > 1.0)
                            {
                                prioritizedSwitchOutPlayerPool.add(newSalaryInfo.getSalaryId());
                            } else {
                                playerPool.add(newSalaryInfo.getSalaryId());
                            }
                        }

                        // The replacement takes the slot when there is one; otherwise the original
                        // is put back.
                        if (newSalaryInfo != null) {
                            salaryInfo = newSalaryInfo;
                        }

                        l.AddPlayer(salaryInfo, lineupIdx, mOptions, false);
                    }
                }

                // handle any reevaluations.
                if(mSlate.TossCount > 0) {
                    // On slates with a toss count, the full lineup's projection is re-evaluated
                    // before the checks.
                    if(l.getPlayerCount() == mRequiredPosCnt) {
                        l.ReEvaulateProjection(mSlate.TossCount);
                    }
                }

                // Only counted here; the placement condition below rejects the lineup on the same
                // test.
                if(l.getCost() < mOptions.mMinimumSalaryUsage){
                    addValueToSkipCounter(LineupGenerateOption.OptionValue.MinSalaryUsage);
                    if (lineupErrorManager != null) {
                        lineupErrorManager.addValueToErrorCounter(LineupGenErrorEnum.MinSalaryUsed);
                    }
                }

                LineupErrorManager verifyManager = null;

                if(mUserBuiltLineup != null && mUserBuiltLineup.getPlayerCount() > 0)
                {
                    verifyManager = lineupErrorManager;
                }

                // validates the lineup to make sure it's kosher.
                String verify = l.verifyLineup(verifyManager);

                // Only lineups that pass verification, and hold no player still over his exposure
                // (the switch-out pools), compete for a place.
                if(verify == null && playerPool.isEmpty() && prioritizedSwitchOutPlayerPool.isEmpty()) {
                    // The internal projection ranks lineups in the array.
                    final double proj = l.getInternalProjected();

                    // Must beat the lowest stored projection, fill every slot and spend at least
                    // the minimum usage.
                    if(proj > minimumProj && l.getPlayerCount() == mRequiredPosCnt && l.getCost() >= mOptions.mMinimumSalaryUsage)
                    {
                        int lowestProjIter = -1;

                        // take the first empty slot, or a lower one once the list is full.
                        for (int i = 0; i < lineupsMod.length; i++) {
                            Lineup l2 = lineupsMod[i];
                            if(l2 == null || (validCnt >= lineupsMod.length && proj > l2.getInternalProjected())) {
                                lowestProjIter = i;
                                break;
                            }
                        }

                        // recompute the lowest projection and skip duplicates.
                        if(lowestProjIter >= 0) {
                            // Walks the array, counting filled entries and tracking the lowest
                            // projection, from a large starting value. An empty entry sets the
                            // minimum to 0 and ends the walk. An entry identical to the working
                            // lineup cancels the placement.
                            minimumProj = 2147483647;
                            validCnt = 0;
                            singleIdentical = false;

                            for (int i = 0; i < lineupsMod.length; i++) {
                                Lineup currentRevisedLineup = lineupsMod[i];

                                // The chosen entry has not been written yet, so an empty target
                                // still ends the walk with the minimum at 0.
                                if (currentRevisedLineup == null) {
                                    validCnt = lowestProjIter >= 0 ? validCnt + 1 : validCnt;
                                    minimumProj = 0;
                                    break;
                                }
                                validCnt++;

                                // Only the first identical entry is acted on in a walk.
                                if (!singleIdentical && currentRevisedLineup.isLineupIdentical(l, requirements)) {
                                    lowestProjIter = -1;
                                    singleIdentical = true;
                                } else {
                                    currentRevisedLineup.isLineupIdentical(l, requirements);
                                }

                                double currentLineupProj = currentRevisedLineup.getInternalProjected();
                                minimumProj = Math.min(minimumProj, currentLineupProj);
                            }
                        }

                        if(lowestProjIter >= 0) {
                            // usedPositions and excludedTeams are created here but not read before
                            // the working lineup is swapped.
                            boolean[] usedPositions = new boolean[lineupsMod.length];
                            Set<Integer> excludedTeams = new HashSet<>();

                            // insert the lineup and shift the rest down.
                            Lineup oldLineup = lineupsMod[lowestProjIter];
                            lineupsMod[lowestProjIter] = l;
                            Log.d("Generator2", String.format("Lineups placing in %d", lowestProjIter));
                            int popIter = lowestProjIter + 1;

                            // Later entries each move down one place. The first empty entry
                            // absorbs the shifted lineup; if there is none, the last one falls
                            // out. Example: [A, B, C] with X placed at index 1 becomes [A, X, B],
                            // and C leaves the array.
                            while(popIter < lineupsMod.length)
                            {
                                Lineup tempLin = lineupsMod[popIter];
                                if(tempLin == null) {
                                    Log.d("Generator2", String.format("Empty placing lineup at %d", popIter));
                                    lineupsMod[popIter] = oldLineup;
                                    oldLineup = null;
                                    break;
                                }

                                Log.d("Generator2", String.format("Lineups shifting lineup with proj %.2f to pos %d", tempLin.getInternalProjected(), popIter));

                                lineupsMod[popIter] = oldLineup;
                                oldLineup = tempLin;
                                popIter++;
                            }

                            // The lineup pushed off the end gives back its exposure.
                            if(oldLineup != null) {
                                mOptions.changeExposure(oldLineup, requirements, false);
                            }

                            // The placed lineup's exposure is added, which steers later picks away
                            // from overused players.
                            mOptions.changeExposure(l, requirements, true);

                            // The displaced lineup, or a new one, becomes the working object, so
                            // stored lineups are never reset.
                            if(oldLineup != null) {
                                l = oldLineup;
                            } else {
                                l = createLineup();
                            }

                            // A placement re-enables upgrades and restarts the duplicate streak.
                            useLowPrimaryFallback = true;
                            duplicateCnt = 0;
                        } else if (singleIdentical) {
                            // stop upgrading after repeated duplicates.
                            if (duplicateCnt++ > 5) {
                                // The seventh consecutive duplicate pauses upgrades until the next
                                // placement, since the comparison reads the value before the
                                // increment.
                                useLowPrimaryFallback = false;
                            }
                        }
                    }
                }
            } else {
                // failCnt is never reset on success, so every 27th incomplete lineup overall
                // pauses upgrades and restarts the count.
                if(failCnt > 25) {
                    failCnt = 0;
                    useLowPrimaryFallback = false;
                } else {
                    failCnt++;
                }
            }
            // Counts every iteration, complete or not, for the final log.
            generatedCnt++;
        }

        // Reports iterations run and complete lineups built, not how many were stored.
        Log.i("FSC", String.format("GENERATED %d lineups, %d valid, high projection lineups.", generatedCnt, completedCnt));
    }

    /**
     * Tournament pre-pass. The first quarterback already in the lineup fixes the team; if there is
     * none, a random quarterback goes into a random QB slot and is locked. Then one or two
     * receivers from his team are drawn from a random WR/TE slot's pool, validated and locked,
     * within 11 tries. Returns false only when the chosen quarterback cannot be placed.
     */
    private boolean populateLineupForFootballTournamentMode(Lineup l, Random random, List<SalaryInfo> qbList, List<LineupPositionWrapper> qbSlotWrappers, List<LineupPositionWrapper> recSlotWrappers)
    {
        // populate starting qb.
        final SportType type = mSportPeriod.getSport();
        // Only college football sets this flag.
        final boolean hasOppositeQuarterbackRequirement = type == SportType.CollegeFootball;

        int initialQbTeam = 0;
        int initialQbOppTeam = 0;

        // Builder players are scanned. The first quarterback's team becomes the stack team, and a
        // second quarterback's team is recorded separately.
        if(l.getPlayerCount() > 0)
        {
            for(SalaryInfo si : l.getActualList())
            {
                if(!si.isNFLQuarterback())
                {
                    continue;
                }

                // Only the first quarterback found sets the stack team.
                if(initialQbTeam == 0)
                {
                    initialQbTeam = si.getPlayerTeamId();
                    si.getOpposingTeamId();
                }
                else
                {
                    initialQbOppTeam = si.getPlayerTeamId();
                }
            }
        }

        random.nextInt(2);
        // Draws 1 or 2 receivers.
        int wrCnt = random.nextInt(2) + 1;

        // select the QB.
        if(initialQbTeam == 0) {
            // A random quarterback from the slate-wide list, not from a slot pool.
            SalaryInfo topSi = qbList.get(random.nextInt(qbList.size()));
            initialQbTeam = topSi.getPlayerTeamId();
            topSi.getOpposingTeamId();
            // A random slot among the open QB-capable slots; an invalid pick abandons the whole
            // pre-pass.
            LineupPositionWrapper qbSlot = qbSlotWrappers.get(random.nextInt(qbSlotWrappers.size()));

            // The quarterback must pass the lineup's validation for that slot, or nothing is
            // placed.
            if(qbSlot == null || !l.isValidOption(topSi, mOptions, qbSlot))
            {
                return false;
            }

            l.AddPlayer(topSi, qbSlot.RequirementIndex, mOptions, false);

            // prevent the qb from being dropped.
            l.setPlayerLocked(topSi.getPlayerId());
        }

        List<SalaryInfo> generatedQbList = new ArrayList<SalaryInfo>();

        // add receivers from the QB's team.
        int wrAdded = 0;
        // Up to 11 tries to add the drawn number of receivers; each try picks a random WR/TE slot.
        for(int tries = 0; wrAdded < wrCnt && tries <= 10; tries++)
        {
            LineupPositionWrapper rec1 = recSlotWrappers.get(random.nextInt(recSlotWrappers.size()));

            if(rec1 == null)
            {
                continue;
            }

            // collect the eligible players on the QB's team.
            if(generatedQbList.size() == 0) {
                // The teammate list is built once, from the first slot drawn, and reused for later
                // slots; isValidOption still checks each pick against its slot.
                for(int eligIter = 0; eligIter < rec1.Eligibility.SalaryList.length; eligIter++)
                {
                    if(rec1.Eligibility.SalaryList[eligIter].getPlayerTeamId() == initialQbTeam)
                    {
                        generatedQbList.add(rec1.Eligibility.SalaryList[eligIter]);
                    }
                }
            }

            // get the list
            if(generatedQbList.size() <= 0)
            {
                // When that slot has no teammates of the quarterback, the try is spent without a
                // receiver.
                continue;
            }

            // get the wideout guy.
            SalaryInfo rec = generatedQbList.get(random.nextInt(generatedQbList.size()));

            // validate WR with QB
            if(rec == null || l.isValidOption(rec, mOptions, rec1) == false)
            {
                continue;
            }

            // The receiver is locked, so the upgrade pass in generateHighProjectionLineups never
            // swaps him out.
            l.AddPlayer(rec, rec1.RequirementIndex, mOptions, false);
            l.setPlayerLocked(rec.getPlayerId());
            wrAdded++;
        }

        if(hasOppositeQuarterbackRequirement && initialQbOppTeam == 0)
        {
            // select the backup qb.
            for(int i = 0; i < 3; i++)
            {
                qbList.get(random.nextInt(qbList.size())).getPlayerTeamId();
            }
        }

        // True also when fewer receivers than drawn could be added.
        return true;
    }

    /**
     * Exceptions from the callback are printed, not rethrown, so onPostExecute goes on to the
     * deferred clear.
     */
    private void issueLineupGeneratedEvent()
    {
        try
        {
            // Without a callback the results stay in mLineups and mGeneratedLineupSet for the
            // getters.
            if(mCallback != null)
            {
                mCallback.onLineupGenerated(mLineups, mGeneratedLineupSet);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first valid, affordable player projecting at least 1.0, scanning from a random
     * start to the end and then from 0 up to the start. Example with 10 players: the start is
     * drawn from 0–8; start 4 scans 4–9, then 0–3.
     */
    private SalaryInfo findCompletelyRandomSalary(Lineup l, LineupPositionWrapper lpw, Random rnd)
    {
        int iterStart = 0;
        int listLen = lpw.Eligibility.SalaryList.length;
        final double salaryMul = lpw.Requirement.getSalaryMultiplier();
        final int localRemainingBudget = mLineupBudget - l.getCost();

        // The start is drawn from 0 to len − 2, so the last player is never the starting point; a
        // single-player pool starts at 0.
        if(listLen > 1)
        {
            iterStart = rnd.nextInt(listLen-1);
        }

        // Two passes cover the list once: start to end, then the part before the start.
        for(int startAttempt = 0; startAttempt<2;startAttempt++) {
            for (int i = iterStart; i < listLen; i++) {
                SalaryInfo salaryInfo = lpw.Eligibility.SalaryList[i];

                // Players projecting under 1.0 are never picked at random.
                if(salaryInfo.getLineupProjected() < 1.0)
                {
                    continue;
                }

                // The slot multiplier scales the salary against the budget the lineup has left,
                // e.g. 6000 at 1.5 needs 9000.
                if (salaryInfo.getSalary()*salaryMul <= localRemainingBudget) {
                    // validate player isn't exposure limited.
                    if (l.isValidOption(salaryInfo, mOptions, lpw)) {
                        return salaryInfo;
                    }
                }
            }

            // The second pass stops where the first began, so no player is visited twice.
            listLen = iterStart;
            iterStart = 0;
        }

        return null;
    }

    /**
     * Finds the most expensive valid, affordable player at or below the target salary whose lineup
     * projection meets minProjection, scanning with the same wrap-around as
     * findCompletelyRandomSalary. An exact match returns immediately. Example with target 5000:
     * 4800 (gap 200) is replaced by 4950 (gap 50), and 5100 is skipped for being above the target.
     */
    private SalaryInfo findPlayerClosestToSalary(Lineup l, Double minProjection, LineupPositionWrapper lpw, int closestLookupSalary, Random rnd)
    {
        int iterStart = 0;
        int listLen = lpw.Eligibility.SalaryList.length;
        final double salaryMul = lpw.Requirement.getSalaryMultiplier();
        final int localRemainingBudget = mLineupBudget - l.getCost();

        if(listLen > 1)
        {
            iterStart = rnd.nextInt(listLen-1);
        }
        SalaryInfo closestSalary = null;
        // The gap must be strictly smaller than the target itself, so a player priced at 0 (gap
        // equal to the target) is never chosen.
        int closestDiff          = closestLookupSalary;

        for(int startAttempt = 0; startAttempt<2;startAttempt++) {
            for (int i = iterStart; i < listLen; i++) {
                SalaryInfo salaryInfo = lpw.Eligibility.SalaryList[i];
                int distance = closestLookupSalary - salaryInfo.getSalary();

                // check if the salary is greater, and lower than previous guy.
                if(!(distance >= 0 && distance < closestDiff))
                {
                    // Players above the target, or no closer than the best so far, are skipped.
                    continue;
                }

                // check if their projection is in range.
                if(salaryInfo.getLineupProjected() < minProjection)
                {
                    // minProjection is unboxed here; random generation passes half the pool's mean
                    // lineup projection.
                    continue;
                }

                // player is cheaper, now check if he's viable.
                if (salaryInfo.getSalary()*salaryMul <= localRemainingBudget) {
                    // validate player isn't exposure limited.
                    if (l.isValidOption(salaryInfo, mOptions, lpw)) {
                        // An exact salary match cannot be beaten and ends the search.
                        if(distance == 0) {
                            return salaryInfo;
                        }

                        closestSalary = salaryInfo;
                        closestDiff = distance;
                    }
                }
            }

            // The wrap-around pass covers only the players before the first start.
            listLen = iterStart;
            iterStart = 0;
        }

        // Null when no player at or below the target passed; the caller then falls back to a
        // random pick.
        return closestSalary;
    }


    /**
     * In-place Fisher–Yates shuffle: each position from the end swaps with a random position at or
     * before it. Arrays of length 0 or 1 stay unchanged.
     */
    private static void shuffleArray(int[] ar, Random rnd)
    {
        int index, temp;
        for (int i = ar.length - 1; i > 0; i--)
        {
            // The bound i + 1 lets an element stay in place, which the shuffle needs so that every
            // ordering can occur.
            index = rnd.nextInt(i + 1);
            temp = ar[index];
            ar[index] = ar[i];
            ar[i] = temp;
        }
    }
}
