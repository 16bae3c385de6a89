/*
 * The constructor reads a SportPeriod's selected slate, a LineupGenerateOptions set and an
 * optional builder Lineup, and copies them into Gson-annotated fields. toJsonObject then turns
 * those fields into a JSON object keyed by the SerializedName names. The nested Slot, Player,
 * Stack and StackTeam objects carry the per-slot rules, the eligible players and the team stacks,
 * and they are filled only in the constructor. While stacks are built the per-team limit may be
 * raised. mSettingsAdjusted is transient, so it stays out of the JSON, and callers can read it
 * after construction.
 */
package com.nortaza.dailyfantasyshared.pythonobj;

import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of the web optimizer: the slate's slots and rules, the configured options of the
 * generator, the player pool with the generator's lineup projections, the builder's locked
 * players and the selected team stacks. Built after LineupGenerator.runGeneratorConfigs.
 */
public class OptimizerInput {
    /**
     * Set when a stack is larger than "Max Players Per Team"; the limit sent is then raised to
     * the stack size.
     */
    public transient boolean mSettingsAdjusted;

    @SerializedName("sport")
    private int mSport;
    @SerializedName("site")
    private int mSite;
    @SerializedName("slate_id")
    private int mSlateId;
    /**
     * Starts as the slate's salary cap and is replaced by the MaxSalaryUsage option's selected
     * value when that option exists.
     */
    @SerializedName("budget")
    private int mBudget;
    @SerializedName("min_salary")
    private int mMinSalary;
    @SerializedName("lineup_count")
    private int mLineupCount;
    /**
     * Can be raised above options.MaxPlayersPerTeam by the stack loop so that no selected stack
     * size exceeds it.
     */
    @SerializedName("max_per_team")
    private int mMaxPerTeam;
    @SerializedName("min_games")
    private int mMinGames;
    @SerializedName("min_teams")
    private int mMinTeams;
    @SerializedName("max_exposure")
    private int mMaxExposure;
    @SerializedName("unique_players")
    private int mUniquePlayers;
    @SerializedName("randomness")
    private int mRandomness;
    /**
     * Holds one Slot per slate lineup requirement, in the slate's order; mLocked uses the same
     * indexes.
     */
    @SerializedName("slots")
    private List<Slot> mSlots = new ArrayList<>();
    @SerializedName("players")
    private List<Player> mPlayers = new ArrayList<>();
    /**
     * Holds one salary id per slot, with 0 marking an open slot; its length always equals the slot
     * count.
     */
    @SerializedName("locked")
    private int[] mLocked;
    @SerializedName("stacks")
    private List<Stack> mStacks = new ArrayList<>();

    /**
     * The positions that may fill one lineup slot, and the multipliers applied to a player's
     * salary and points in that slot.
     */
    private static class Slot {
        @SerializedName("positions")
        String[] mPositions;
        @SerializedName("salary_mult")
        double mSalaryMult;
        @SerializedName("points_mult")
        double mPointsMult;
    }

    private static class Player {
        @SerializedName("salary_id")
        int mSalaryId;
        @SerializedName("player_id")
        int mPlayerId;
        @SerializedName("team_id")
        int mTeamId;
        @SerializedName("opp_team_id")
        int mOppTeamId;
        @SerializedName("game_id")
        int mGameId;
        @SerializedName("positions")
        String[] mPositions;
        @SerializedName("salary")
        int mSalary;
        @SerializedName("projection")
        double mProjection;
        @SerializedName("max_exposure")
        int mMaxExposure;
    }

    /**
     * Built from one selected stack finder template; mLimitTeam copies that finder's
     * mLimitTeamToStack.
     */
    private static class Stack {
        @SerializedName("size")
        int mSize;
        @SerializedName("teams")
        List<StackTeam> mTeams = new ArrayList<>();
        @SerializedName("limit_team")
        boolean mLimitTeam;
    }

    /**
     * A team the stack may use, the share of lineups (percent) it may be used in and the stacks
     * (salary ids) of the team that the template's stack finder finds with its options.
     */
    private static class StackTeam {
        @SerializedName("team_id")
        int mTeamId;
        @SerializedName("exposure")
        int mExposure;
        /**
         * Each array is one found stack of this team, listing its salary ids in the container's
         * player order.
         */
        @SerializedName("stacks")
        List<int[]> mStacks = new ArrayList<>();
    }

    public OptimizerInput(SportPeriod period, LineupGenerateOptions options, Lineup builder) {
        SlateJson slate = period.getSelectedSlate();
        mSport = period.getSport().getValue();
        mSite = options.Site;
        mSlateId = slate.mId;
        mBudget = slate.SalaryCap;
        // For example, a slate cap of 50000 and an option value of 49500 send a budget of 49500;
        // without the option the cap stays.
        LineupGenerateOption budgetOption = options.findOption(LineupGenerateOption.OptionValue.MaxSalaryUsage);
        if (budgetOption != null) {
            mBudget = budgetOption.getSelectedValue();
        }
        mMinSalary = options.mMinimumSalaryUsage;
        mLineupCount = options.ExpectedLineupCount;
        mMaxPerTeam = options.MaxPlayersPerTeam;
        mMinGames = options.DiffGamesRequired;
        mMinTeams = options.DiffTeamsRequired;
        mMaxExposure = options.ExposureMax;
        mUniquePlayers = options.mUniquePlayers;
        mRandomness = options.mRandomness;

        for (PositionRequirement req : slate.LineupRequirements) {
            Slot slot = new Slot();
            slot.mPositions = req.getPositionList();
            slot.mSalaryMult = req.getSalaryMultiplier();
            slot.mPointsMult = req.getPointsMultiplier();
            mSlots.add(slot);
        }

        for (SalaryInfo si : period.getSalaryListForSlate(slate, true)) {
            // Players whose lineup projection is 0 or below, or who are flagged by getPlayerHate,
            // are never sent, so the optimizer cannot pick them.
            if (si.getLineupProjected() <= 0 || si.getPlayerHate()) {
                continue;
            }
            Player p = new Player();
            p.mSalaryId = si.getSalaryId();
            p.mPlayerId = si.getPlayerId();
            p.mTeamId = si.getPlayerTeamId();
            p.mOppTeamId = si.getOpposingTeamId();
            p.mGameId = si.getGameId();
            // Positions may be separated by commas or slashes, so "PG/SG" becomes ["PG", "SG"] and
            // "1B,OF" becomes ["1B", "OF"].
            p.mPositions = si.getLineupPosition().split("[,/]");
            p.mSalary = si.getSalary();
            p.mProjection = si.getLineupProjected();
            p.mMaxExposure = si.getLockedMaxExp();
            mPlayers.add(p);
        }

        // The array is sized by the slots and starts zero-filled. With a null builder every slot
        // stays open. Builder entries beyond the slot count are ignored.
        mLocked = new int[mSlots.size()];
        if (builder != null) {
            SalaryInfo[] list = builder.getList();
            for (int i = 0; i < list.length && i < mLocked.length; i++) {
                mLocked[i] = list[i] != null ? list[i].getSalaryId() : 0;
            }
        }

        // When team stacks are disabled, mStacks stays an empty list and is sent as [].
        if (options.isTeamStackEnabled()) {
            for (StackFinderTemplate template : options.getSelectedStackFinderTemplatesBySize()) {
                Stack stack = new Stack();
                stack.mSize = template.mStackSize;
                StackFinder finder = template.getStackFinder();
                // The finder is set up with this slate before its stacks are read.
                finder.setupForCurrentSlate(slate);
                List<TeamStackContainer> found = finder.getStacks(false);
                stack.mLimitTeam = finder.mLimitTeamToStack;
                for (TeamStackInfoEntity info : template.getTeamStackInfoList()) {
                    // Excluded teams and teams with a primary ownership of 0 or less are left out;
                    // that ownership percent becomes the team's exposure.
                    if (!info.Excluded && info.OwnershipPercentPrimary > 0) {
                        StackTeam team = new StackTeam();
                        team.mTeamId = info.TeamId;
                        team.mExposure = info.OwnershipPercentPrimary;
                        // A null result from the finder gives each kept team an empty stack list;
                        // the team itself is still added.
                        for (TeamStackContainer tsc : found != null ? found : new ArrayList<TeamStackContainer>()) {
                            if (tsc.mTeamId == info.TeamId) {
                                int[] ids = new int[tsc.getPlayerCount()];
                                for (int i = 0; i < ids.length; i++) {
                                    ids[i] = tsc.getPlayers().get(i).getSalaryId();
                                }
                                team.mStacks.add(ids);
                            }
                        }
                        stack.mTeams.add(team);
                    }
                }
                // The limit is only ever raised. For example, with a limit of 3, a size-4 stack
                // raises it to 4 and sets the flag, and a later size-2 stack leaves it at 4.
                if (stack.mSize > mMaxPerTeam) {
                    mMaxPerTeam = stack.mSize;
                    mSettingsAdjusted = true;
                }
                mStacks.add(stack);
            }
        }
    }

    /**
     * A new Gson serializes the fields under their SerializedName keys; transient
     * mSettingsAdjusted is skipped.
     */
    public JsonObject toJsonObject() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }
}
