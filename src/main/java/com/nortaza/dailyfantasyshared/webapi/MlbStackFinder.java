/*
 * Builds baseball stacks from the salary list of the last or selected slate. generateStacks groups
 * hitters by team, dropping pitchers, inactive positions, those failing the common filters or the
 * batting order range and, when asked, those facing a starter of the same arm, and sorts each team
 * by order spot. Each combination of mStackSize hitters that passes isWithinGap, joined with
 * mGameStack opposing hitters when game stacking, is kept if acceptStack passes and is labelled
 * with the opposing starter's short name. The setters save options as preferences and set
 * mOptionsChanged only on change.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Baseball stacks: hitters of one team within a batting order range whose order spots lie close
 * together. A gap size of 3 means any spacing.
 */
public class MlbStackFinder extends StackFinder {
    /**
     * Inclusive range of batting order spots, 1 to 9 by default.
     */
    public int mMinBattingOrder = 1;
    public int mMaxBattingOrder = 9;
    /**
     * 3 or more turns the spacing check off.
     */
    public int mGapSize = 3;
    /**
     * When set, hitters must bat from the side opposite the opposing starter's arm.
     */
    public boolean mRequireOppositeBatPitchStance = false;

    /**
     * With useDefaults the saved preferences are not read.
     */
    public MlbStackFinder(SportPeriod period, Lineup lineup, boolean useDefaults, int stackPrimary) {
        super(period, lineup);
        // Four hitters by default; getMaxStackSize caps it at 4 or 5.
        mStackSize = 4;
        if (!useDefaults) {
            mMinBattingOrder = PrefSingleton.getInstance().getPreferenceInt("stk_mlb_minorder", 1);
            mMaxBattingOrder = PrefSingleton.getInstance().getPreferenceInt("stk_mlb_maxorder", 9);
            mGapSize = PrefSingleton.getInstance().getPreferenceInt("stk_mlb_gap", 3);
            mRequireOppositeBatPitchStance = PrefSingleton.getInstance().getPreferenceBool("stk_mlb_oppstance", false);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Resetting through the setters saves the defaults and flags a change only for values that
        // differ.
        setMinMaxBattingOrder(1, 9);
        setGapSize(3);
        setOppositeBattingStance(false);
    }

    @Override
    public void copyOptions(StackFinder other) {
        super.copyOptions(other);
        // Another kind of finder passes on only the base options.
        if (other instanceof MlbStackFinder) {
            MlbStackFinder s = (MlbStackFinder) other;
            mMinBattingOrder = s.mMinBattingOrder;
            mMaxBattingOrder = s.mMaxBattingOrder;
            mGapSize = s.mGapSize;
            mRequireOppositeBatPitchStance = s.mRequireOppositeBatPitchStance;
        }
    }

    /**
     * The setters store the value as a preference and flag the change only when it differs.
     */
    public void setMinMaxBattingOrder(int minOrder, int maxOrder) {
        // Both edges are saved whenever either one changes.
        if (minOrder != mMinBattingOrder || maxOrder != mMaxBattingOrder) {
            mMinBattingOrder = minOrder;
            mMaxBattingOrder = maxOrder;
            PrefSingleton.getInstance().writePreferenceInt("stk_mlb_minorder", minOrder);
            PrefSingleton.getInstance().writePreferenceInt("stk_mlb_maxorder", maxOrder);
            mOptionsChanged = true;
        }
    }

    public void setGapSize(int gapSize) {
        if (gapSize != mGapSize) {
            mGapSize = gapSize;
            PrefSingleton.getInstance().writePreferenceInt("stk_mlb_gap", gapSize);
            mOptionsChanged = true;
        }
    }

    public void setOppositeBattingStance(boolean require) {
        if (require != mRequireOppositeBatPitchStance) {
            mRequireOppositeBatPitchStance = require;
            PrefSingleton.getInstance().writePreferenceBool("stk_mlb_oppstance", require);
            mOptionsChanged = true;
        }
    }

    /**
     * Salary site 2 allows four hitters of a team, the others five.
     */
    @Override
    public int getMaxStackSize() {
        // Any other salary site id gives 5.
        return AppSpecificBase.getInstance().getSalarySiteId() == 2 ? 4 : 5;
    }

    @Override
    protected String getRelevantPositions() {
        // Pitchers are left out separately by isPitcher, whatever the active positions are.
        return "C,1B,2B,3B,SS,OF";
    }

    @Override
    public void generateStacks() {
        // The slate set by setupForCurrentSlate wins over the period's selected slate.
        SlateJson slate = (mLastSlate != null) ? mLastSlate : mPeriod.getSelectedSlate();
        List<SalaryInfo> salaries = mPeriod.getSalaryListForSlate(slate, false);
        Set<String> positions = getActivePositions();

        // Eligible hitters by team, each team in batting order.
        Map<Integer, List<SalaryInfo>> teams = new LinkedHashMap<>();
        for (SalaryInfo si : salaries) {
            if (isPitcher(si) || !hasPosition(si, positions) || !passesCommonFilters(si))
                continue;
            // The lineup number has to be filled in before it is read on the next line.
            si.populateLineupNumber();
            int order = si.getLineupNumber();
            // For example a range of 1 to 5 drops a hitter batting seventh.
            if (order < mMinBattingOrder || order > mMaxBattingOrder)
                continue;
            // The check looks up the opposing starter in the full salary list, so it is not
            // limited to hitters kept so far.
            if (mRequireOppositeBatPitchStance && !facesOppositeArm(si, salaries))
                continue;
            // The LinkedHashMap keeps teams in the order their first hitter appears in the salary
            // list.
            List<SalaryInfo> team = teams.get(si.getPlayerTeamId());
            if (team == null)
                teams.put(si.getPlayerTeamId(), team = new ArrayList<>());
            team.add(si);
        }
        for (List<SalaryInfo> team : teams.values()) {
            // Ascending spots let isWithinGap measure each gap as the next spot minus the current
            // one, wrapping from the last back to the first.
            Collections.sort(team, new Comparator<SalaryInfo>() {
                @Override
                public int compare(SalaryInfo s1, SalaryInfo s2) {
                    return Integer.compare(s1.getLineupNumber(), s2.getLineupNumber());
                }
            });
        }

        List<TeamStackContainer> stacks = new ArrayList<>();
        for (List<SalaryInfo> team : teams.values()) {
            // Every team list holds at least one hitter, since a list is made only when a hitter
            // is added.
            SalaryInfo first = team.get(0);
            SalaryInfo oppPitcher = findStartingPitcher(salaries, first.getOpposingTeamId(), first.getGameId());
            // Null when the opposing team has no eligible hitters; game stacking then yields no
            // candidates for this team.
            List<SalaryInfo> opponents = teams.get(first.getOpposingTeamId());
            for (TeamStackContainer core : combination(team, mStackSize)) {
                if (!isWithinGap(core.getPlayers()))
                    continue;
                List<TeamStackContainer> candidates = new ArrayList<>();
                if (mGameStack <= 0) {
                    candidates.add(core);
                } else if (opponents != null) {
                    for (TeamStackContainer opp : combination(opponents, mGameStack)) {
                        TeamStackContainer tsc = new TeamStackContainer();
                        tsc.addPlayers(core.getPlayers());
                        tsc.addPlayers(opp.getPlayers());
                        candidates.add(tsc);
                    }
                }
                for (TeamStackContainer tsc : candidates) {
                    if (acceptStack(tsc, slate)) {
                        // With no opposing starter found the label is null.
                        tsc.setOppPlayer(oppPitcher != null ? oppPitcher.getShortName() : null);
                        stacks.add(tsc);
                    }
                }
            }
        }

        setLastStacksGenerated(stacks);
    }

    /**
     * Any part of a comma or slash list that is P, SP or RP makes a pitcher, ignoring case.
     */
    private static boolean isPitcher(SalaryInfo si) {
        String pos = si.getPosition();
        if (pos != null) {
            for (String p : pos.split("[,/]")) {
                if (p.equalsIgnoreCase("P") || p.equalsIgnoreCase("SP") || p.equalsIgnoreCase("RP"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the first starting pitcher of that team in that game, or null.
     */
    private static SalaryInfo findStartingPitcher(List<SalaryInfo> salaries, int teamId, int gameId) {
        for (SalaryInfo si : salaries) {
            if (si.getPlayerTeamId() == teamId && si.getGameId() == gameId && isPitcher(si)
                    && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting)
                return si;
        }
        return null;
    }

    /**
     * The hitter's stance (OE, e.g. "L") against the opposing starter's arm. Switch hitters and
     * unknown stances or pitchers pass.
     */
    private static boolean facesOppositeArm(SalaryInfo hitter, List<SalaryInfo> salaries) {
        // With no starter the arm is empty, so the hitter passes.
        SalaryInfo pitcher = findStartingPitcher(salaries, hitter.getOpposingTeamId(), hitter.getGameId());
        String stance = hitter.getOpposingExtra();
        String arm = pitcher != null ? pitcher.getOpposingExtra() : "";
        // A stance starting with S passes against either arm.
        if (stance.length() == 0 || arm.length() == 0 || Character.toUpperCase(stance.charAt(0)) == 'S')
            return true;
        // For example stance "L" against arm "R" passes, "R" against "R" fails.
        return Character.toUpperCase(stance.charAt(0)) != Character.toUpperCase(arm.charAt(0));
    }

    /**
     * The order spots (in order, wrapping from 9 to 1) may skip at most mGapSize spots between
     * stacked hitters; the widest gap is the part of the order outside the stack. For example
     * 8, 9, 1, 2 has no gap.
     */
    private boolean isWithinGap(List<SalaryInfo> players) {
        // Also passes a single hitter, for whom no spacing exists.
        if (mGapSize >= 3 || players.size() < 2)
            return true;
        int n = players.size();
        int over = 0;
        for (int i = 0; i < n; i++) {
            int cur = players.get(i).getLineupNumber();
            // The last hitter wraps to the first spot plus 9, so for spots 1, 3, 5, 7 the gaps are
            // 1, 1, 1 and 2.
            int next = (i + 1 < n) ? players.get(i + 1).getLineupNumber() : players.get(0).getLineupNumber() + 9;
            int gap = next - cur - 1;
            if (gap > mGapSize)
                over++;
        }
        // One oversized gap is allowed as the stretch outside the stack; spots 1, 3, 5, 7 pass
        // with mGapSize 1 but fail with 0, where all four gaps are over.
        return over <= 1;
    }
}
