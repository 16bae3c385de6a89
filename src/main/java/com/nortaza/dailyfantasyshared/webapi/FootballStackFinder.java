/*
 * Builds football stacks from the salary list of the last or selected slate. generateStacks sorts
 * the filtered players into quarterbacks, defenses, receivers, running backs and skill players,
 * then addStacks joins each anchor with teammates and, when game stacking, opponents, and keeps
 * what acceptStack passes before setLastStacksGenerated stores them. updateSalaryBounds runs from
 * the constructor and setupForCurrentSlate and pulls the selected salary ranges inside the slate's
 * own ranges; reset widens them back to those ranges. The setters save options as preferences and
 * set mOptionsChanged only when a value changes.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenErrorEnum;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Football stacks: a quarterback with mStackSize - 1 of his pass catchers (WR, TE, SB, and RB when
 * mRb2IsReceiver), plus mGameStack opposing skill players when game stacking. With
 * mGenerateDstStack it also builds defense stacks, a DST with its team's running backs (not when
 * game stacking). The mAbs* salary bounds come from the slate; the selected ranges stay inside.
 */
public class FootballStackFinder extends StackFinder {
    /**
     * Stay 0 until a slate with salaries for that position group is read; updateSalaryBounds sets
     * all four together.
     */
    public int mAbsMinQuarterbackSal = 0;
    public int mAbsMaxQuarterbackSal = 0;
    public int mAbsMinRecieverSal = 0;
    public int mAbsMaxReceiverSal = 0;
    /**
     * Open defaults let every salary through until updateSalaryBounds clamps them to the slate's
     * range.
     */
    public int mMinQuarterbackSal = 0;
    public int mMaxQuarterbackSal = Integer.MAX_VALUE;
    public int mMinRecieverSal = 0;
    public int mMaxReceiverSal = Integer.MAX_VALUE;
    /**
     * Decides only whether running backs count as a quarterback's mates; defense stacks and
     * game-stack opponents use running backs either way.
     */
    public boolean mRb2IsReceiver = false;
    public boolean mGenerateDstStack = false;

    /**
     * With useDefaults the saved preferences are not read.
     */
    public FootballStackFinder(SportPeriod period, Lineup lineup, boolean useDefaults, int stackPrimary, boolean isViewOnly) {
        super(period, lineup);
        // Quarterback plus two mates; getMaxStackSize allows at most 4.
        mStackSize = 3;
        mViewOnly = isViewOnly;
        if (!useDefaults) {
            mRb2IsReceiver = PrefSingleton.getInstance().getPreferenceBool("stk_nfl_rb2", false);
            mGenerateDstStack = PrefSingleton.getInstance().getPreferenceBool("stk_nfl_dst", false);
        }
        // Without a period the absolute bounds stay 0 and the selected ranges stay open.
        if (period != null)
            updateSalaryBounds(period.getSelectedSlate());
    }

    @Override
    public void reset() {
        super.reset();
        // Going through the setters writes the preferences and flags the change only when the
        // value was on.
        setUseRunningBacks(false);
        setGenerateDstStack(false);
        // Widens the selected ranges to the whole range of the current slate.
        mMinQuarterbackSal = mAbsMinQuarterbackSal;
        mMaxQuarterbackSal = mAbsMaxQuarterbackSal;
        mMinRecieverSal = mAbsMinRecieverSal;
        mMaxReceiverSal = mAbsMaxReceiverSal;
    }

    @Override
    public void copyOptions(StackFinder other) {
        super.copyOptions(other);
        // Another kind of finder passes on only the base options.
        if (other instanceof FootballStackFinder) {
            FootballStackFinder s = (FootballStackFinder) other;
            mMinQuarterbackSal = s.mMinQuarterbackSal;
            mMaxQuarterbackSal = s.mMaxQuarterbackSal;
            mMinRecieverSal = s.mMinRecieverSal;
            mMaxReceiverSal = s.mMaxReceiverSal;
            mRb2IsReceiver = s.mRb2IsReceiver;
            mGenerateDstStack = s.mGenerateDstStack;
        }
    }

    @Override
    public void setupForCurrentSlate(SlateJson slate) {
        super.setupForCurrentSlate(slate);
        updateSalaryBounds(slate);
    }

    public void setUseRunningBacks(boolean useRunningBacks) {
        // An unchanged value writes nothing and leaves mOptionsChanged as it was.
        if (mRb2IsReceiver != useRunningBacks) {
            mRb2IsReceiver = useRunningBacks;
            PrefSingleton.getInstance().writePreferenceBool("stk_nfl_rb2", useRunningBacks);
            mOptionsChanged = true;
        }
    }

    public void setGenerateDstStack(boolean generate) {
        if (mGenerateDstStack != generate) {
            mGenerateDstStack = generate;
            PrefSingleton.getInstance().writePreferenceBool("stk_nfl_dst", generate);
            mOptionsChanged = true;
        }
    }

    @Override
    public int getMaxStackSize() {
        return 4;
    }

    @Override
    protected String getRelevantPositions() {
        // RB is listed so running backs can be active positions for the hasPosition check on skill
        // players.
        return "QB,RB,WR,TE,SB";
    }

    /**
     * Reads the quarterback and receiver salary bounds of the slate and pulls the selected ranges
     * inside them.
     */
    private void updateSalaryBounds(SlateJson slate) {
        // A null slate leaves both the bounds and the selected ranges as they were.
        if (slate == null)
            return;
        // Minimums start at Integer.MAX_VALUE and maximums at 0, so the first matching salary sets
        // both.
        int qbMin = Integer.MAX_VALUE, qbMax = 0, recMin = Integer.MAX_VALUE, recMax = 0;
        // For example quarterbacks at 5000 and 8000 give the bounds 5000 to 8000.
        for (SalaryInfo si : mPeriod.getSalaryListForSlate(slate, false)) {
            int salary = si.getSalary();
            if (isPosition(si, "QB")) {
                qbMin = Math.min(qbMin, salary);
                qbMax = Math.max(qbMax, salary);
            } else if (isPosition(si, "WR") || isPosition(si, "TE") || isPosition(si, "SB") || isPosition(si, "RB")) {
                recMin = Math.min(recMin, salary);
                recMax = Math.max(recMax, salary);
            }
        }
        // When no quarterback was found qbMax is 0 and qbMin still Integer.MAX_VALUE, so both
        // bounds become 0.
        mAbsMinQuarterbackSal = qbMax > 0 ? qbMin : 0;
        mAbsMaxQuarterbackSal = qbMax;
        mAbsMinRecieverSal = recMax > 0 ? recMin : 0;
        mAbsMaxReceiverSal = recMax;
        // An edge outside the bounds snaps back to the bound on its own side; with bounds 5000 to
        // 8000 a selected minimum of 4000 becomes 5000 and an open maximum becomes 8000.
        if (mMinQuarterbackSal < mAbsMinQuarterbackSal || mMinQuarterbackSal > mAbsMaxQuarterbackSal)
            mMinQuarterbackSal = mAbsMinQuarterbackSal;
        if (mMaxQuarterbackSal > mAbsMaxQuarterbackSal || mMaxQuarterbackSal < mAbsMinQuarterbackSal)
            mMaxQuarterbackSal = mAbsMaxQuarterbackSal;
        if (mMinRecieverSal < mAbsMinRecieverSal || mMinRecieverSal > mAbsMaxReceiverSal)
            mMinRecieverSal = mAbsMinRecieverSal;
        if (mMaxReceiverSal > mAbsMaxReceiverSal || mMaxReceiverSal < mAbsMinRecieverSal)
            mMaxReceiverSal = mAbsMaxReceiverSal;
    }

    @Override
    public void generateStacks() {
        // The slate set by setupForCurrentSlate wins over the period's selected slate.
        SlateJson slate = (mLastSlate != null) ? mLastSlate : mPeriod.getSelectedSlate();
        List<SalaryInfo> salaries = mPeriod.getSalaryListForSlate(slate, false);
        Set<String> positions = getActivePositions();

        List<SalaryInfo> quarterbacks = new ArrayList<>();
        List<SalaryInfo> defenses = new ArrayList<>();
        List<SalaryInfo> receivers = new ArrayList<>();
        List<SalaryInfo> runningBacks = new ArrayList<>();
        List<SalaryInfo> skillPlayers = new ArrayList<>();
        for (SalaryInfo si : salaries) {
            if (!passesCommonFilters(si))
                continue;
            int salary = si.getSalary();
            boolean rb = isPosition(si, "RB");
            // Only quarterbacks and receivers face the salary ranges; defenses are kept without a
            // salary or active-position check.
            if (isPosition(si, "QB")) {
                if (salary >= mMinQuarterbackSal && salary <= mMaxQuarterbackSal)
                    quarterbacks.add(si);
            } else if (si.isFootballDefense()) {
                defenses.add(si);
            } else if (rb || isPosition(si, "WR") || isPosition(si, "TE") || isPosition(si, "SB")) {
                // Running backs are collected before the position and salary check, so defense
                // stacks can use any running back of the team that passes the common filters.
                if (rb)
                    runningBacks.add(si);
                // Skill players, the game-stack opponents, always include running backs, while
                // receivers take them only with mRb2IsReceiver.
                if (!hasPosition(si, positions) || salary < mMinRecieverSal || salary > mMaxReceiverSal)
                    continue;
                skillPlayers.add(si);
                if (!rb || mRb2IsReceiver)
                    receivers.add(si);
            }
        }

        // When no stack fits a lineup that is set, its quarterback (or defense) slot is taken.
        List<TeamStackContainer> stacks = new ArrayList<>();
        // Mates come from the quarterback's own team, opponents from the skill players of the team
        // he faces.
        for (SalaryInfo qb : quarterbacks)
            addStacks(stacks, slate, qb, teamOf(receivers, qb.getPlayerTeamId()), teamOf(skillPlayers, qb.getOpposingTeamId()));
        // The error counts only when quarterbacks exist yet none of them gave a stack.
        if (stacks.isEmpty() && !quarterbacks.isEmpty() && isLineupSet() && getErrorManager() != null)
            getErrorManager().addValueToErrorCounter(LineupGenErrorEnum.RequiresQB);

        // qbStacks marks the size before defenses, so an unchanged size afterwards means no
        // defense stack was accepted.
        if (mGenerateDstStack && mGameStack <= 0) {
            int qbStacks = stacks.size();
            for (SalaryInfo dst : defenses)
                addStacks(stacks, slate, dst, teamOf(runningBacks, dst.getPlayerTeamId()), null);
            if (stacks.size() == qbStacks && !defenses.isEmpty() && isLineupSet() && getErrorManager() != null)
                getErrorManager().addValueToErrorCounter(LineupGenErrorEnum.RequiresDef);
        }

        setLastStacksGenerated(stacks);
    }

    /**
     * Every stack of the anchor with mStackSize - 1 mates and mGameStack opponents.
     */
    private void addStacks(List<TeamStackContainer> stacks, SlateJson slate, SalaryInfo anchor, List<SalaryInfo> mates, List<SalaryInfo> opponents) {
        // With mStackSize 1 or less one empty core stands in, so the anchor forms a stack alone.
        List<TeamStackContainer> cores = new ArrayList<>();
        if (mStackSize <= 1)
            cores.add(new TeamStackContainer());
        else
            cores.addAll(combination(mates, mStackSize - 1));
        for (TeamStackContainer core : cores) {
            List<TeamStackContainer> opps = new ArrayList<>();
            // Without game stacking one empty opponent set pairs with each core; with game
            // stacking and null opponents no stack is built for the core.
            if (mGameStack <= 0)
                opps.add(new TeamStackContainer());
            else if (opponents != null)
                opps.addAll(combination(opponents, mGameStack));
            for (TeamStackContainer opp : opps) {
                // The anchor goes in first, then its mates, then the opponents.
                TeamStackContainer tsc = new TeamStackContainer();
                tsc.addPlayer(anchor);
                tsc.addPlayers(core.getPlayers());
                tsc.addPlayers(opp.getPlayers());
                if (acceptStack(tsc, slate)) {
                    // The stack is labelled with the name of the opposing team held in mOppTeamID.
                    tsc.setOppPlayer(mPeriod.getTeamName(tsc.mOppTeamID));
                    stacks.add(tsc);
                }
            }
        }
    }

    /**
     * Keeps the input order of the matching players.
     */
    private static List<SalaryInfo> teamOf(List<SalaryInfo> players, int teamId) {
        List<SalaryInfo> team = new ArrayList<>();
        for (SalaryInfo si : players) {
            if (si.getPlayerTeamId() == teamId)
                team.add(si);
        }
        return team;
    }

    /**
     * Each part of a comma or slash list is compared ignoring case, so "RB/WR" matches both "RB"
     * and "WR"; a null position matches nothing.
     */
    private static boolean isPosition(SalaryInfo si, String position) {
        String pos = si.getPosition();
        if (pos != null) {
            for (String p : pos.split("[,/]")) {
                if (p.equalsIgnoreCase(position))
                    return true;
            }
        }
        return false;
    }
}
