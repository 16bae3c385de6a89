/*
 * Holds an ordered list of lineups for one sport period and slate, keeps summary statistics over
 * them, and converts them to and from a compact string stored in a LineupSetEntity row. Every path
 * that adds lineups attaches one shared change callback, and every path that removes them detaches
 * it. That callback and most mutators call CalculateSetStats, so the averages, extremes and
 * warning counts follow the list. getCompressedLineupStr writes an optional id-to-code map ahead
 * of the lineup text; decompressRemoteLineupString reads that map into mDecompressMap, and
 * populateLineupSet parses the lineups and then discards it. While lineups are generated, a
 * separate background thread fills progress bars with an estimated value until endGenLoading stops
 * it.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.LineupItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The list mLineups is also the lock object for almost every read and write of the set, so the
 * list reference itself must not be replaced, only its contents changed.
 */
public class LineupSet
{
    /**
     * Persisted row for the set; save, updateLineupString and populateLineupSet dereference it,
     * and setLineups creates one when it is still null.
     */
    public LineupSetEntity mLineupSetEntity = null;
    private List<Lineup> mLineups = new ArrayList<>();
    public boolean mIsGenerating = false;
    public boolean mIsTeamStack = false;
    public String GenerateString = "";
    /**
     * Estimated percentage written by the progress thread and read on the UI thread to set each
     * registered indicator.
     */
    private int genProgress = 0;
    /**
     * Captured once at construction and used only to tag progress log lines.
     */
    private int itemid = hashCode();
    /**
     * Every indicator registered through startGenLoading receives the same progress value, so
     * several views can show one generation run.
     */
    List<LinearProgressIndicator> mProgressIndicator = new ArrayList<>();
    Thread genThread = null;
    Activity mLoadingActivity = null;
    public boolean mExpanded = false;
    public boolean mIsBuilder = false;
    public double mMaxProj = 0;
    /**
     * Starts at MAX_VALUE so the first lineup's projection becomes the minimum; an empty set
     * leaves it there.
     */
    public double mMinProj = Double.MAX_VALUE;
    private double mAvgProj = 0;
    private double mLiveAvgProj = 0;
    private double mAvgScore = 0;
    private double mAvgSalary = 0;

    public boolean WasRemotelyLoaded = false;
    public boolean mSetChanged = false;
    /**
     * Epoch milliseconds of the last setLineupSetChanged call, stamped whether the flag was set or
     * cleared.
     */
    public Long mLastSetChangeTime = 0L;
    Random random = new Random();

    /**
     * Maps short codes back to salary ids; it exists only between decompressRemoteLineupString and
     * the end of populateLineupSet.
     */
    private HashMap<String, Integer> mDecompressMap = null;

    /**
     * Attached to each lineup in the set; any player add or remove inside a lineup recomputes the
     * set statistics first, so the outer listener sees current averages.
     */
    private Lineup.LineupChangedCallback mLineupChangedCallback = new Lineup.LineupChangedCallback() {
        @Override
        public void onPlayerAdded(SalaryInfo player, int slot_index) {
            CalculateSetStats();
            if (mCallback != null)
            {
                mCallback.onLineupSetChanged(LineupSet.this);
            }
        }

        @Override
        public void onPlayerRemoved(SalaryInfo player, int slot_index) {
            CalculateSetStats();
            if (mCallback != null)
            {
                mCallback.onLineupSetChanged(LineupSet.this);
            }
        }
    };
    private SportPeriod mPeriod;

    private int mInvalidLineupCnts = 0;
    private int mLineupHasPlayerWithZeroProjCnt = 0;
    private int mLineupsWithMissingPlayers = 0;
    private List<String> mPlayersWithZeroProj = new ArrayList<>();
    private LineupSetChangedCallback mCallback = null;
    private SlateJson mSlate;
    /**
     * Period and slate are passed to every lineup the set creates itself and are required by
     * replacePlayers; a null slate makes getSlate return null and replacePlayers return 0.
     */
    public LineupSet(SportPeriod period, SlateJson slate)
    {
        mPeriod = period;
        mSlate = slate;
    }


    /**
     * Does nothing unless a progress thread exists. Otherwise it zeroes the bars, interrupts the
     * thread so its loop ends, and forgets the activity and the indicators, so the next
     * startGenLoading must register its indicator again.
     */
    public void endGenLoading()
    {
        Log.d("indicator", String.format("Ended Item %d", hashCode()));
        if (genThread != null) {
            for (LinearProgressIndicator progress : mProgressIndicator) {
                progress.setProgress(0);
                Log.d("indicator", String.format("%d Progress %d", hashCode(), 0));
            }
            Log.d("indicator", String.format("%d Progress cleared", hashCode()));
            if (genThread != null) {
                genThread.interrupt();
                genThread = null;
            }
            mLoadingActivity = null;
            mProgressIndicator.clear();
            genProgress = 0;
        }
    }

    /**
     * Registers the indicator even when a run is already going, so a view created mid-run joins
     * it; only when no live thread exists does it reset progress and start a new one.
     */
    public void startGenLoading(final Activity context, LinearProgressIndicator progress, final int lineupCount, final int stackCount) {
        mLoadingActivity = context;
        if (progress != null && !mProgressIndicator.contains(progress)) {
            mProgressIndicator.add(progress);
        }

        // A second call during a run must not restart the estimate or start a second thread.
        if (genThread != null && genThread.isAlive()) { return; }
        genProgress = 0;

        for (LinearProgressIndicator progress2 : mProgressIndicator) {
            progress2.setProgress(0);
            Log.d("indicator", String.format("%d Progress %d", hashCode(), 0));
        }

        Log.d("indicator", String.format("Started Item %d", hashCode()));
        genThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                while (genProgress < 100 && !Thread.currentThread().isInterrupted())
                {
                    // Scales the step to the expected amount of work. Example: 10 lineups and 2
                    // stacks give 10 * (2 * 1.2 + 1) = 34, and 100 / 34 truncates to 2, so each
                    // second adds 1 or 2.
                    int maxIncrement = (int) (100f / (lineupCount * ((stackCount * 1.2f) + 1)));
                    // Large jobs truncate to 0, and Random.nextInt needs a positive bound, so the
                    // step is held at 1.
                    if (maxIncrement <= 0) {
                        maxIncrement = 1;
                    }

                    // Progress stops growing once it reaches 90, so in most runs the loop keeps
                    // sleeping near that value until endGenLoading interrupts it; a step large
                    // enough to pass 100 ends the loop instead.
                    if (genProgress < 90) {
                        int progressIncrement = random.nextInt(maxIncrement) + 1;
                        genProgress += progressIncrement;
                    }
                    // Read into a local because endGenLoading can clear the field from another
                    // thread between the check and the post.
                    final Activity loadingActivity = mLoadingActivity;
                    if (loadingActivity != null && mProgressIndicator != null) {
                        loadingActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressIndicator != null) {
                                    for (LinearProgressIndicator progress : mProgressIndicator) {
                                        progress.setProgress(genProgress);
                                        Log.d("indicator", String.format("%d Progress %d", itemid, genProgress));
                                    }
                                }
                            }
                        });
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restore the flag so the loop condition sees the interruption
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
        genThread.start();
    }

    /**
     * Records whether the set differs from what was last saved, together with the time of the
     * call.
     */
    public void setLineupSetChanged(boolean changed) {
        Log.d("LineupSetSave", String.format("Set %d was %s", mLineupSetEntity != null ? mLineupSetEntity.LocalId : 0, changed ? "Changed" : "Not Changed"));
        mSetChanged = changed;
        mLastSetChangeTime = new Date().getTime();
    }

    public SlateJson getSlate() {
        return mSlate;
    }

    /**
     * Reads the slate id from the persisted row, not from mSlate, so it is 0 until an entity is
     * set.
     */
    public int getSlateId() {
        if (mLineupSetEntity != null) {
            return mLineupSetEntity.SlateId;
        }
        return 0;
    }

    /**
     * The new lineup goes to the front of the list, attached to the change callback, and the set
     * is marked changed.
     */
    public Lineup createNewLineup()
    {
        Lineup lineup = new Lineup(mPeriod, mSlate);
        lineup.setName("Builder");
        insertLineup(lineup, 0);

        return lineup;
    }

    public void save(boolean async) {
        if (async) {
            // The insert runs on an AsyncTask background thread, so the caller returns before
            // AutoId is set. Both paths save the uncompressed string in the set's one row (a set
            // loaded from the server has no AutoId) and do nothing without an entity.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (mLineupSetEntity != null) {
                        updateLineupString(null);
                        SharedApp.getAppDatabase().lineupSetDao().deleteSet(mLineupSetEntity);
                        mLineupSetEntity.AutoId = SharedApp.getAppDatabase().lineupSetDao().insert(mLineupSetEntity);
                    }
                }
            });

            return;
        }
        // Synchronous path: blocks the caller until the delete and the insert both finish, and
        // AutoId holds the new row id when it returns.
        if (mLineupSetEntity != null) {
            updateLineupString(null);
            SharedApp.getAppDatabase().lineupSetDao().deleteSet(mLineupSetEntity);
            mLineupSetEntity.AutoId = SharedApp.getAppDatabase().lineupSetDao().insert(mLineupSetEntity);
        }
    }

    /**
     * True as soon as any lineup holds at least one player; false for an empty set.
     */
    public boolean hasAtLeastOneLineupWithAPlayer() {
        if (mLineups != null) {
            synchronized (mLineups) {
                for (Lineup lineup : mLineups) {
                    if (lineup.getPlayerCount() > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public int getLineupsCount() {
        synchronized (mLineups) {
            return mLineups.size();
        }
    }

    /**
     * Counts lineups, not slots, so a player appearing twice in one lineup adds 1.
     */
    public int getPlayerAppearanceCount(int salaryId) {
        int cnt = 0;
        if (mLineups != null) {
            synchronized (mLineups) {
                for (Lineup lineup : mLineups) {
                    if (lineup.doesContainSalaryWithId(salaryId)) {
                        cnt++;
                    }
                }
            }
        }

        return cnt;
    }

    /**
     * Returns how many lineups reported a replacement. The slate's generation options are copied
     * before the exempt position is set, so the slate's own options stay unchanged.
     */
    public int replacePlayers(final int originalSalaryId, final SalaryInfo updatedPlayer) {
        final int[] replaceCnt = {0};
        if (mLineups == null || mSlate == null || mPeriod == null) {
            return replaceCnt[0];
        }

        LineupGenerateOptions options = mSlate.getLineupOptions();
        LineupGenerateOptions copyOptions = options.createCopy();
        copyOptions.ExemptPosition = mPeriod.getExemptPosition();
        SharedSportHelper.populateLineupGenerationOptions(copyOptions);

        List<PositionRequirement> dkRequirements = mSlate.LineupRequirements;

        if (dkRequirements == null) {
            return replaceCnt[0];
        }

        // Builds one wrapper per slate position requirement, in requirement order, which each
        // lineup's replacePlayer receives.
        final LineupGenerator.LineupPositionWrapper[] reqs = new LineupGenerator.LineupPositionWrapper[dkRequirements.size()];
        for (int i = 0; i < reqs.length; i++) {
            reqs[i] = new LineupGenerator.LineupPositionWrapper();
            reqs[i].RequirementIndex = i;
            reqs[i].Position = dkRequirements.get(i).getPositions();
            reqs[i].Requirement = dkRequirements.get(i);
            reqs[i].IsCaptainSlot = reqs[i].Requirement.isCaptain();
            // The exempt position is matched as a substring of the requirement's position text and
            // is skipped for any-position flex requirements.
            if (copyOptions.ExemptPosition != null && reqs[i].Requirement.isANYFlex() == false) {
                if (reqs[i].Position.indexOf(copyOptions.ExemptPosition) >= 0) {
                    reqs[i].IsExemptPosition = true;
                }
            }
            reqs[i].Eligibility = new LineupGenerator.PositionEligibilityWrapper();
            reqs[i].Eligibility.Positions = reqs[i].Position;
            reqs[i].Eligibility.SalaryMultipler = reqs[i].Requirement.SalMult;
            // A requirement listing more than one position, such as "RB/WR" or "RB,WR", counts as
            // a flex slot; "QB" does not.
            String[] splitPositions = reqs[i].Position.split("[,/]");
            reqs[i].Eligibility.IsFlexPosition = (splitPositions.length > 1);
        }

        synchronized (mLineups) {
            for (Lineup lineup : mLineups) {
                if (lineup.replacePlayer(originalSalaryId, updatedPlayer, copyOptions, reqs)) {
                    replaceCnt[0]++;
                }
            }
        }


        return replaceCnt[0];
    }

    /**
     * Counts lineups whose mMinimize flag is false, which is the index space getFilteredLineup
     * uses.
     */
    public int getNonHiddenLineupsCount() {
        int cnt = 0;
        if (mLineups != null) {
            synchronized (mLineups) {
                for (Lineup lineup : mLineups) {
                    if (lineup.mMinimize == false) {
                        cnt++;
                    }
                }
            }
        }

        return cnt;
    }

    /**
     * Maps an index among non-minimized lineups to the lineup. Example: with A shown, B minimized
     * and C shown, index 1 returns C. Returns null when the index is past the last shown lineup.
     */
    public Lineup getFilteredLineup(int filteredIndex) {
        if (mLineups != null) {
            synchronized (mLineups) {
                int index = 0;
                for (Lineup lineup : mLineups) {
                    if (lineup.mMinimize == false) {
                        if (filteredIndex == index) {
                            return lineup;
                        }
                        index++;
                    }
                }
            }
        }

        return null;
    }

    public static class SalaryCount {
        public int SalaryId;
        public int Count;
    }

    /**
     * Returns a new list, so callers can iterate or change it without the lock; the Lineup objects
     * themselves are shared with the set.
     */
    public List<Lineup> getLineups()
    {
        List<Lineup> returnList = new ArrayList<Lineup>();
        synchronized (mLineups) {
            returnList.addAll(mLineups);
        }

        return returnList;
    }

    /**
     * Out-of-range indexes return null instead of throwing.
     */
    public Lineup getLineupAtIndex(int index) {
        synchronized (mLineups) {
            if (index >= 0 && index < mLineups.size()) {
                return mLineups.get(index);
            }
        }

        return null;
    }

    public double getAverageCost() {
        return mAvgSalary;
    }

    public double getAverageProj() {
        return mAvgProj;
    }

    public double getLiveAverageProj() { return mLiveAvgProj; }

    public double getAverageScore() {
        return mAvgScore;
    }

    /**
     * Every mode uses the same ordering shell: unfilled lineups come before filled ones; unfilled
     * lineups sort newest creation date first, with null dates last; filled lineups sort by the
     * chosen value, highest first. A mode not listed here leaves the order unchanged.
     */
    public void SortLineups(PlayerDatabase.PlayerSortMode mode) {
        synchronized (mLineups) {
            if (mode == PlayerDatabase.PlayerSortMode.SortByProjection) {
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup lhs, Lineup rhs) {
                        double lhsProj = lhs.getProjection();
                        double rhsProj = rhs.getProjection();
                        if (lhs.isFilled() && !rhs.isFilled()) {
                            return 1;
                        } else if (!lhs.isFilled() && rhs.isFilled()) {
                            return -1;
                        } else if (!lhs.isFilled() && !rhs.isFilled()) {
                            if (lhs.getCreatedDate() == null) return rhs.getCreatedDate() == null ? 0 : 1;
                            if (rhs.getCreatedDate() == null) return -1;
                            return rhs.getCreatedDate().compareTo(lhs.getCreatedDate());
                        } else {
                            return Double.compare(rhsProj, lhsProj);
                        }
                    }
                });
            } else if (mode == PlayerDatabase.PlayerSortMode.SortByScored) {
                // Uses getScoredFast for the filled-lineup comparison.
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup lhs, Lineup rhs) {
                        double lhsScore = lhs.getScoredFast();
                        double rhsScore = rhs.getScoredFast();
                        if (lhs.isFilled() && !rhs.isFilled()) {
                            return 1;
                        } else if (!lhs.isFilled() && rhs.isFilled()) {
                            return -1;
                        } else if (!lhs.isFilled() && !rhs.isFilled()) {
                            if (lhs.getCreatedDate() == null) return rhs.getCreatedDate() == null ? 0 : 1;
                            if (rhs.getCreatedDate() == null) return -1;
                            return rhs.getCreatedDate().compareTo(lhs.getCreatedDate());
                        } else {
                            return Double.compare(rhsScore, lhsScore);
                        }
                    }
                });
            } else if (mode == PlayerDatabase.PlayerSortMode.SortBySalary) {
                // Filled lineups are ordered by total cost, highest first.
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup lhs, Lineup rhs) {
                        double lhsSal = lhs.getCost();
                        double rhsSal = rhs.getCost();
                        if (lhs.isFilled() && !rhs.isFilled()) {
                            return 1;
                        } else if (!lhs.isFilled() && rhs.isFilled()) {
                            return -1;
                        } else if (!lhs.isFilled() && !rhs.isFilled()) {
                            if (lhs.getCreatedDate() == null) return rhs.getCreatedDate() == null ? 0 : 1;
                            if (rhs.getCreatedDate() == null) return -1;
                            return rhs.getCreatedDate().compareTo(lhs.getCreatedDate());
                        } else {
                            return Double.compare(rhsSal, lhsSal);
                        }
                    }
                });
            } else if (mode == PlayerDatabase.PlayerSortMode.SortByPOwn) {
                // Filled lineups are ordered by summed ownership percentage, highest first.
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup lhs, Lineup rhs) {
                        double lhpOwn = lhs.getTotalPercentOwned();
                        double rhpOwn = rhs.getTotalPercentOwned();
                        if (lhs.isFilled() && !rhs.isFilled()) {
                            return 1;
                        } else if (!lhs.isFilled() && rhs.isFilled()) {
                            return -1;
                        } else if (!lhs.isFilled() && !rhs.isFilled()) {
                            if (lhs.getCreatedDate() == null) return rhs.getCreatedDate() == null ? 0 : 1;
                            if (rhs.getCreatedDate() == null) return -1;
                            return rhs.getCreatedDate().compareTo(lhs.getCreatedDate());
                        } else {
                            return Double.compare(rhpOwn, lhpOwn);
                        }
                    }
                });
            }
            else if (mode == null) {
                // A null mode orders filled lineups by lineup id, highest first.
                Collections.sort(mLineups, new Comparator<Lineup>() {
                    @Override
                    public int compare(Lineup lhs, Lineup rhs) {
                        int lhpOwn = lhs.getLineupId();
                        int rhpOwn = rhs.getLineupId();
                        if (lhs.isFilled() && !rhs.isFilled()) {
                            return 1;
                        } else if (!lhs.isFilled() && rhs.isFilled()) {
                            return -1;
                        } else if (!lhs.isFilled() && !rhs.isFilled()) {
                            if (lhs.getCreatedDate() == null) return rhs.getCreatedDate() == null ? 0 : 1;
                            if (rhs.getCreatedDate() == null) return -1;
                            return rhs.getCreatedDate().compareTo(lhs.getCreatedDate());
                        } else {
                            return Integer.compare(rhpOwn, lhpOwn);
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the whole list: old lineups lose the change callback before the new ones gain it.
     * It then recomputes stats and stamps the entity with sport, slate, model, period and the
     * generation time. period, slate and model must be non-null.
     */
    public void setLineups(List<Lineup> lineups, SportPeriod period, SlateJson slate, LineupGenerationMethod model)
    {
        synchronized (mLineups) {
            for (Lineup lineup : mLineups) {
                lineup.setChangedCallback(null);
            }
            mLineups.clear();
            for (Lineup lineup : lineups) {
                mLineups.add(lineup);
                lineup.setChangedCallback(mLineupChangedCallback);
            }
        }

        CalculateSetStats();

        setLineupSetChanged(true);

        // A set generated without a stored row gets a new entity with a default name and a random
        // local id.
        if (mLineupSetEntity == null) {
            mLineupSetEntity = new LineupSetEntity();
            mLineupSetEntity.SetName = "Optimized Set";
            mLineupSetEntity.generateRandomLocalId();
        }
        mLineupSetEntity.Sport = period.getSport().getValue();
        mLineupSetEntity.SlateId = slate.mId;
        mLineupSetEntity.Model = model.getValue();
        mLineupSetEntity.PeriodId = period.getID();
        mLineupSetEntity.GeneratedAt = new Date().getTime();
    }

    /**
     * Decompress a set of lineups from a remote server
     */
    public boolean decompressRemoteLineupString(LineupSetEntity lineupSetEntity) {
        // The entity is kept even when null, but populateLineupSet then dereferences it.
        mLineupSetEntity = lineupSetEntity;
        if (mLineupSetEntity != null && mLineupSetEntity.LineupString != null) {
            int compressIndex = mLineupSetEntity.LineupString.indexOf('#');
            // The map is read only when a '#' appears after the first character; with no '#', or
            // one at the start, the whole string is parsed as plain lineups.
            if (compressIndex > 0) {
                String compressMapString = mLineupSetEntity.LineupString.substring(0, compressIndex);
                String[] compressMapParts = compressMapString.split(",");
                mDecompressMap = new HashMap<>();
                for (String sc : compressMapParts) {
                    String[] tokens = sc.split("=");

                    // Each map entry is "salaryId=code" and is stored code-to-id for lookup; an
                    // entry without '=' throws.
                    mDecompressMap.put(tokens[1], Integer.parseInt(tokens[0]));
                }
                // The map prefix is stripped from the entity, so LineupString holds only the
                // lineup text when parsing starts.
                mLineupSetEntity.LineupString = mLineupSetEntity.LineupString.substring(compressIndex + 1);
            }
        }

        return populateLineupSet(lineupSetEntity, mPeriod);
    }

    /**
     * Only lineup slots holding a player are counted, so empty slots never receive a code.
     */
    public String getCompressedLineupStr() {
        HashMap<Integer, SalaryCount> compressHash = new HashMap<>();
        for (Lineup lineup : mLineups) {
            for (SalaryInfo item : lineup.getList()) {
                if (item != null) {
                    int id = item.getSalaryId();
                    SalaryCount sc;

                    if (compressHash.containsKey(id)) {
                        sc = compressHash.get(id);
                    }
                    else
                    {
                        sc = new SalaryCount();
                        sc.SalaryId = id;
                        sc.Count = 0;
                    }
                    sc.Count++;
                    compressHash.put(id, sc);
                }
            }
        }

        List<SalaryCount> compressList = new ArrayList<SalaryCount>(compressHash.values());
        // Most frequent ids come first and receive the earliest codes; ids with equal counts keep
        // the order from the hash map.
        Collections.sort(compressList,
                new Comparator<SalaryCount>() {
                    @Override
                    public int compare(SalaryCount lhs, SalaryCount rhs) {
                        if (lhs.Count > rhs.Count) {
                            return -1;
                        } else if (rhs.Count > lhs.Count) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
        String[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ123456789()!@$^*[]{}~?<>:_-".split("");
        int i = 1;
        HashMap<Integer, String> mapCompress = new HashMap<>();
        StringBuilder compressMap = new StringBuilder();
        // Stops once the character list runs out, so any further ids stay as plain numbers.
        // Example: id 1234 in five lineups and 5678 in three become "1234=c1,5678=c2#" followed by
        // lineups that use c1 and c2, where c1 and c2 are the first two codes.
        for (SalaryCount sc : compressList) {
            // Only compress ids that appear at least 3 times
            if (sc.Count < 3) {
                continue;
            }

            // Skip salary ids of 10 or less
            if (sc.SalaryId <= 10) { continue; }

            // Codes start at chars[1], and the counter also decides whether a separator is written
            // and whether any map exists.
            if (i < chars.length) {
                if (i > 1) {
                compressMap.append(",");/*Add separator 1*/ }
                compressMap.append(String.format("%d=%s", sc.SalaryId, chars[i]));
                mapCompress.put(sc.SalaryId, chars[i]);
            }
            else
            {
                break;
            }
            i++;
        }

        String lineupStr = getLineupString(mapCompress);
        // When no id was compressed, the result has no map, and decompressRemoteLineupString would
        // read everything before a '#' inside a lineup name as a map, so such characters are
        // replaced.
        if (i > 1) {
            compressMap.append("#");
        }
        else
        {
            // In this case, just replace the separator 2 with a + so it parses correctly
            lineupStr = lineupStr.replace('#', '+');
        }
        compressMap.append(lineupStr);

        return compressMap.toString();
    }

    /**
     * Build the lineup string, writing the short code from compressDict in place of any salary id it contains.
     * Lineups are separated by ';' and each has the format:
     *
     * lineupname|1,2,3,4... (lineup)
     * @param compressDict mapping of salary ids to short codes, may be null
     */
    private String getLineupString(HashMap<Integer, String> compressDict) {

        // Empty slots are written as 0, so the slot count and positions of each lineup survive the
        // round trip.
        StringBuilder builder = new StringBuilder();
        synchronized (mLineups) {
            int i = 0;
            for (Lineup lineup : mLineups) {
                if (i > 0) { builder.append(";"); }
                i++;
                String lineupName = lineup.getName();
                // A null name is written as the text "null" and also stored back on the lineup.
                if (lineupName == null) {
                    lineupName = "null";
                    lineup.setName(lineupName);
                }
                // '|' separates the name from the ids, so it cannot appear inside a name.
                if (lineupName.indexOf('|') >= 0) {
                    lineupName = lineupName.replace('|', '+');
                }
                builder.append(lineupName);
                builder.append("|");
                int p = 0;
                for (SalaryInfo item : lineup.getList()) {
                    p++;
                    if (p > 1) { builder.append(",");}
                    if (compressDict != null && item != null && compressDict.containsKey(item.getSalaryId())) {
                        builder.append(compressDict.get(item.getSalaryId()));
                    } else {
                        builder.append(String.format("%d", item != null ? item.getSalaryId() : 0));
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Requires a non-null entity; with a null map, every slot is written as its plain salary id.
     */
    public void updateLineupString(HashMap<Integer, String> compressDict) {
        mLineupSetEntity.LineupString = getLineupString(compressDict);
    }

    /**
     * Remove a lineup from the lineup set
     */
    public int removeLineup(Lineup lineup) {
        // Returns the lineup's former index, or -1 when it was not in the set, in which case
        // nothing changes.
        synchronized (mLineups) {
            int idx = -1;
            if (mLineups != null) {
                idx = mLineups.indexOf(lineup);
            }

            if (idx >= 0) {
                mLineups.remove(lineup);
                lineup.setChangedCallback(null);
                setLineupSetChanged(true);
                CalculateSetStats();
            }

            return idx;
        }
    }

    public int getIndexOfLineup(Lineup lineup) {
        synchronized (mLineups) {
            return mLineups.indexOf(lineup);
        }
    }

    /**
     * Ignores a lineup already in the list by equals; a new one goes to the front.
     */
    public void addLineup(final Lineup lineup) {
        synchronized (mLineups) {
            if (!mLineups.contains(lineup)) {
                mLineups.add(0, lineup);
                setLineupSetChanged(true);
                lineup.setChangedCallback(mLineupChangedCallback);
                CalculateSetStats();
            }
        }
    }

    /**
     * Appends without the duplicate check that addLineup makes, so the same lineup can end up in
     * the list twice.
     */
    public void addLineupToEndNoCheck(Lineup lineup) {
        synchronized (mLineups) {
            mLineups.add(lineup);
            setLineupSetChanged(true);
            lineup.setChangedCallback(mLineupChangedCallback);
            CalculateSetStats();
        }
    }

    /**
     * The index must lie between 0 and the list size inclusive, or List.add throws.
     */
    public void insertLineup(Lineup lineup, int i) {
        synchronized (mLineups) {
            mLineups.add(i, lineup);
            setLineupSetChanged(true);
            lineup.setChangedCallback(mLineupChangedCallback);
            CalculateSetStats();
        }
    }

    public boolean containsLineup(Lineup lineup) {
        synchronized (mLineups) {
            return mLineups.contains(lineup);
        }
    }


    /**
     * Appends the parsed lineups to those already in the list and does not clear it first.
     * Requires a non-null entity. Returns false only when the entity's slate is not in the period;
     * that check runs before any lineup is added.
     */
    public boolean populateLineupSet(LineupSetEntity lineupSetEntity, SportPeriod period) {
        mLineupSetEntity = lineupSetEntity;
        if (mLineupSetEntity.LineupString != null) {
            String[] lineupStrs = mLineupSetEntity.LineupString.split(";");

            for (String line : lineupStrs) {
                SlateJson slateJson = period.getSlate(mLineupSetEntity.SlateId);
                if (slateJson == null) {
                    Log.e("FSC", "populateLineupSet: slate not found - skipping lineup populate.");
                    mDecompressMap = null;
                    return false;
                }
                // A lineup written with no slots ("name|") splits into one part, because Java
                // drops trailing empty strings, so it is skipped along with malformed entries.
                String[] lineupSplits = line.split("\\|");
                if (lineupSplits == null || lineupSplits.length != 2) {
                    Log.e("FSC", "populateLineupSet: lineupParts split was invalid - skipping lineup populate.");
                    continue;
                }

                Lineup lineup = new Lineup(period, slateJson);
                lineup.setName(lineupSplits[0]);
                String playerLineStr = lineupSplits[1];
                String[] playerstr = playerLineStr.split(",");

                for (String playerid : playerstr) {
                    Integer salaryId;
                    // While a map is loaded, any one-character token other than "0" is read as a
                    // code; "0" marks an empty slot and is never issued as a code.
                    if (mDecompressMap != null && playerid.length() == 1 && !playerid.equalsIgnoreCase("0")) {
                        salaryId = mDecompressMap.get(playerid);
                    } else {
                        // Plain ids must be numeric, or parseInt throws and aborts the rest of the
                        // parse.
                        salaryId = Integer.parseInt(playerid);
                    }

                    LineupItem lineupItem = new LineupItem();
                    lineupItem.setSalaryId(salaryId);
                    lineup.addLineupItem(lineupItem);
                }

                // Resolves the collected salary ids against the period's player data.
                lineup.initializeFromJson(period);

                synchronized (mLineups) {
                    mLineups.add(lineup);
                }
                lineup.setChangedCallback(mLineupChangedCallback);
            }
        }

        // The map applies only to the string it came with, so it is dropped even when no lineups
        // were parsed.
        if (mDecompressMap != null) {
            mDecompressMap.clear();
        }
        mDecompressMap = null;
        CalculateSetStats();

        return true;
    }

    public List<String> getPlayersWithZeroProj() {
        return mPlayersWithZeroProj;
    }

    public int getLineupCountWithZeroProj() {
        return mLineupHasPlayerWithZeroProjCnt;
    }

    public int getLineupCountWithMissingPlayers() {
        return mLineupsWithMissingPlayers;
    }

    /**
     * Resets every statistic before summing, so an empty set reports zeros with mMinProj at
     * MAX_VALUE. totalScore accumulates getProjection and feeds mAvgProj; totalwayos accumulates
     * getScored and feeds mAvgScore; totalProj accumulates getLiveProjection and feeds
     * mLiveAvgProj. Example: projections 100 and 120 give an average of 110, a max of 120 and a
     * min of 100.
     */
    public void CalculateSetStats() {
        mMaxProj = 0;
        mMinProj = Double.MAX_VALUE;
        mAvgProj = 0;
        mLiveAvgProj = 0;
        mAvgScore = 0;
        mAvgSalary = 0;

        mLineupHasPlayerWithZeroProjCnt = 0;
        mLineupsWithMissingPlayers = 0;
        mPlayersWithZeroProj.clear();
        synchronized (mLineups) {
            if (mLineups.size() > 0) {
                double totalSal = 0;
                double totalwayos = 0;
                double totalScore = 0;
                double totalProj = 0;
                for (Lineup lineup : mLineups) {
                    double proj = lineup.getProjection();
                    totalProj += lineup.getLiveProjection();
                    totalwayos += lineup.getScored();
                    int sal = lineup.getCost();
                    totalScore += proj;
                    totalSal += sal;
                    // Lineups flagged with a zero projection add the last names of their
                    // non-positive players; names are kept once each, so two players sharing a
                    // last name appear once.
                    if (lineup.hasZeroProjection()) {
                        mLineupHasPlayerWithZeroProjCnt++;
                        for (SalaryInfo info : lineup.getList()) {
                            if (info != null) {
                                if (info.getProjected() <= 0) {
                                    if (!mPlayersWithZeroProj.contains(info.getPlayerLastName())) {
                                        mPlayersWithZeroProj.add(info.getPlayerLastName());
                                    }
                                }
                            }
                        }
                    }

                    if (!lineup.isFilled()) {
                        mLineupsWithMissingPlayers++;
                    }

                    mMaxProj = Math.max(mMaxProj, proj);
                    mMinProj = Math.min(mMinProj, proj);
                }

                mAvgProj = totalScore / mLineups.size();
                mAvgScore = totalwayos / mLineups.size();
                mAvgSalary = totalSal / mLineups.size();
                mLiveAvgProj = totalProj / mLineups.size();
            }
        }
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null turns
     * notifications off.
     */
    public void setCallback(LineupSetChangedCallback callback) {
        mCallback = callback;
    }

    public interface LineupSetChangedCallback {
        public void onLineupSetChanged(LineupSet lineupSet);
    }
}
