/*
 * Holds one daily fantasy slate as Gson deserializes it, with the listed JSON names mapped onto
 * public fields, plus transient state attached after loading: the sport period, a lineup under
 * construction and a cached set of lineup generation options. setSlatePeriod has to be called
 * before the period-dependent methods are useful. getLineupOptions lazily builds the option set
 * from the period, the salary cap, the restrictions and the position requirements, and keeps it
 * until clearLineGenOptions. The start time parsed from mSlateStart feeds the three display-text
 * methods and getSlateProgress, which combines it with per-game score statuses from the period.
 * update copies server values from a newer copy of the same slate into this instance.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SlateJson {

    /**
     * Listener with one callback for a SalaryInfo being added and one for it being removed; each
     * receives the affected entry.
     */
    public interface ExcludedSalaryListChanged{
        public void onPlayerAdded(SalaryInfo info);
        public void onPlayerRemoved(SalaryInfo info);
    }

    @SerializedName("Id")
    public int mId;

    @SerializedName("PeriodId")
    public int mPeriodId;

    @SerializedName("SlateName")
    public String mSlateName;

    @SerializedName("SlateStart")
    public String mSlateStart;

    @SerializedName("PerfectLineupId")
    public int mPerfectLineupId;

    @SerializedName("DfsSlateId")
    public int mDfsSlateId;

    @SerializedName("SlateGames")
    public List<SlateGameJson> mSlateGames;

    /**
     * Declared game count from the JSON; getSlateProgress compares completed games against this
     * number, not against the size of mSlateGames.
     */
    @SerializedName("Games")
    public int mGamesCount;

    @SerializedName("Players")
    public int mPlayersCount;

    @SerializedName("DailySite")
    public int mDailySite;

    /**
     * Position slots a lineup must fill. A null or empty list changes several results:
     * getLineupRequirementPositionList returns null, getRequirementIndex returns 0, and the
     * per-team maximum keeps the value held by the option set.
     */
    @SerializedName("LineupRequirements")
    public List<PositionRequirement> LineupRequirements;

    @SerializedName("LineupRequirementsJson")
    public String LineupRequirementsJson;

    /**
     * Mode 2 counts as tiered even when IsTiered is false, and the decimal text of Mode is the
     * persist key of the captain, flex and super-flex options.
     */
    @SerializedName("Mode")
    public int Mode;

    /**
     * Basis for the salary-usage option ranges built in InitializeGenerateOptions.
     */
    @SerializedName("SalaryCap")
    public int SalaryCap;

    @SerializedName("Restriction_MinTeams")
    public int Restriction_MinTeams;

    /**
     * Replaces the site-specific per-team maximum as the upper bound of MaxPlayersPerTeam whenever
     * LineupRequirements is non-empty.
     */
    @SerializedName("Restriction_MaxPlayersPerTeam")
    public int Restriction_MaxPlayersPerTeam;

    @SerializedName("Restriction_MinGames")
    public int Restriction_MinGames;

    @SerializedName("IsTiered")
    public boolean IsTiered;

    @SerializedName("TossCount")
    public int TossCount;

    /**
     * Transient fields are skipped by Gson, so after deserialization they hold these defaults
     * until set by setSlatePeriod, the lineup methods or the option builder.
     */
    private transient SportPeriod mSlatePeriod = null;
    private transient Lineup mBuildingLineup = null;
    private transient LineupGenerateOptions mLineupOptions = null;
    /**
     * Memo flag for getExemptPositionCount; it is set only after a count completes, so a count
     * that throws is retried on the next call.
     */
    private transient boolean mHasrunExemptPosCount = false;
    private transient int mExemptPositionCount = 0;

    /**
     * Finds the requirement by equals through indexOf, so a missing requirement gives -1, while a
     * null list gives 0, the same as the first slot.
     */
    public int getRequirementIndex(PositionRequirement requirement) {
        int index = 0;
        if (LineupRequirements != null) {
            index = LineupRequirements.indexOf(requirement);
        }

        return index;
    }

    public boolean getIsTieredMode() {
        return IsTiered || (Mode == 2);
    }

    /**
     * Counts the non-flex requirements whose positions string contains the period's exempt
     * position as a substring, through String.indexOf; ANY-flex slots are skipped. Example:
     * requirements QB, RB, RB and an ANY flex with exempt position RB give 2. The result is
     * cached, and a null exempt position caches 0.
     */
    public int getExemptPositionCount() {

        if (mHasrunExemptPosCount == false) {
            // A null mSlatePeriod, or a null LineupRequirements when an exempt position exists,
            // throws here; the exception is reported, nothing is cached and the last stored count,
            // initially 0, is returned.
            try {
                String exemptPosition = mSlatePeriod.getExemptPosition();
                int exemptCount = 0;
                if (exemptPosition != null) {
                    //iterate through requirements
                    for (PositionRequirement requirement : LineupRequirements) {
                        if (!requirement.isANYFlex()) {
                            //is not flex, check for exempt position
                            int index = requirement.getPositions().indexOf(exemptPosition);
                            if (index >= 0) {
                                //bingo
                                exemptCount++;
                            }
                        }
                    }
                }
                mExemptPositionCount = exemptCount;
                mHasrunExemptPosCount = true;
            }
            catch (Exception e) {
                UtilityHelper.report(e);
            }
        }

        return mExemptPositionCount;
    }


    /**
     * Returns one entry per requirement, each its raw positions string, in list order; with no
     * requirements the result is null rather than an empty array.
     */
    public String[] getLineupRequirementPositionList() {
        String[] positions = null;

        if (LineupRequirements != null && (LineupRequirements.size() > 0)) {
            positions = new String[LineupRequirements.size()];
            int indexValue = 0;

            for (PositionRequirement req : LineupRequirements) {
                positions[indexValue] = req.getPositions();
                indexValue++;
            }
        }

        return positions;
    }
    /**
     * Dropping the cache makes the next getLineupOptions call rebuild everything from the current
     * fields and period.
     */
    public void clearLineGenOptions() {
        mLineupOptions = null;
    }

    /**
     * Builds on first use with the stored period, which must already be set. For an unsupported
     * sport the builder leaves the cache null, so every later call retries and returns null.
     */
    public LineupGenerateOptions getLineupOptions() {
        if (mLineupOptions == null) {
            InitializeGenerateOptions(mSlatePeriod);
        }
        return mLineupOptions;
    }

    /**
     * Reruns only the template step on an option set that is already built; before the first build
     * it does nothing.
     */
    public void updateStackTemplates() {
        if (mLineupOptions != null) {
            mLineupOptions.initializeStackTemplates();
        }
    }

    /**
     * Builds only when no option set is cached; otherwise it only refreshes the MinSalary option.
     * Options are appended in groups, each opened by a Header entry that gets no range or value,
     * and which options appear depends on SportValue, SportHasTeams, the site, the requirements
     * and the period.
     */
    public void InitializeGenerateOptions(SportPeriod period) {
        if (mLineupOptions == null) {
            // The constructor receives this slate and the app's salary site id, and its resulting
            // SportValue decides whether the sport is supported at all.
            mLineupOptions = new LineupGenerateOptions(period,this,AppSpecificBase.getInstance().getSalarySiteId());
            if (mLineupOptions.SportValue == null) {
                //unsupported sport
                mLineupOptions = null;
            }
            else {
                // These three stack setups run once per build; updateStackTemplates can later
                // rerun just the templates.
                mLineupOptions.initializeStackTypes();
                mLineupOptions.initializeTeamStacks();
                mLineupOptions.initializeStackTemplates();


                LineupGenerateOption option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.InfoWarning, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderGeneral, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.LineupCount, true);
                // For each ranged option the third setRange argument is the same number passed to
                // setValue next, here a lineup count of 10 within 1 to 150.
                option.setRange(1, 150, 10);
                option.setValue(10, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.VarianceLevel, true);
                option.setRange(0, 5, 0);
                option.setValue(0, false);
                mLineupOptions.addOption(option);


                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.UniquePlayers, true);
                option.setRange(1, 15, 1);
                option.setValue(1, false);
                mLineupOptions.addOption(option);

                // Options with no setRange call, like this one, get only a value and sometimes a
                // default of the same number.
                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.LikedPlayerPool, true);
                option.setValue(0, false);
                option.setDefaultValue(0);
                mLineupOptions.addOption(option);


                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderProjection, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MinProjection, true);
                option.setRange(1, 80, 1);
                option.setValue(1, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.LikedProjectionBoost, true);
                option.setRange(0, 100, 15);
                option.setValue(15, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.Randomness, true);
                option.setRange(0, 100, 2);
                option.setValue(2, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.ConsensusProjection, true);
                option.setValue(0, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderSalary, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MinSalary, false);
                // The salary bounds come from the period for this slate, so period must be
                // non-null here; MinSalary starts at the lowest salary of its range.
                int minSalary = period.getMinSalary(this);
                option.setRange(minSalary, period.getMaxSalary(this), minSalary);
                option.setValue(minSalary, false);
                mLineupOptions.addOption(option);

                // Salary-usage bounds are truncated fractions of the cap: SalaryCap 50000 gives a
                // 30000 floor and a 40000 starting minimum usage, and a 50001 cap still gives
                // 40000 because the int cast drops the fraction of 40000.8.
                int maxSalaryUsage = SalaryCap;
                int maxSalaryFilter = (int)(maxSalaryUsage * 0.80);
                int minSalaryFilter = (int)(maxSalaryUsage * .60);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MinSalaryUsage, true);
                // Both usage options carry the slate id as a decimal string, e.g. mId 812 gives
                // "812", so their key differs from slate to slate.
                option.setPersistKey(String.format("%d",mId));
                option.setRange(minSalaryFilter, maxSalaryUsage, maxSalaryFilter);
                option.setValue(maxSalaryFilter, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MaxSalaryUsage, true);
                option.setPersistKey(String.format("%d",mId));
                // Maximum usage shares the 60%-to-cap range but starts at the full cap.
                option.setRange(minSalaryFilter, maxSalaryUsage, maxSalaryUsage);
                option.setValue(maxSalaryUsage, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderPlayer, false);
                mLineupOptions.addOption(option);

                //allow team stack

                if (period.sportSupportsStackFinder()) {
                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.TeamStack, false);
                    mLineupOptions.addOption(option);
                }


                // Within team sports, Baseball gets confirmed starters, the listed football,
                // basketball and hockey sports get expected starters, LeagueOfLegends and
                // CounterStrikeGo get the opposite-team option, and every team sport gets the
                // injury-tag option.
                if (mLineupOptions.SportHasTeams) {
                    switch (mLineupOptions.SportValue) {
                        case Baseball: {
                            option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.ConfirmedStarters, true);
                            option.setValue(0, false);
                            mLineupOptions.addOption(option);
                            break;
                        }
                        case Basketball:
                        case CanadianFootball:
                        case CollegeBasketball:
                        case CollegeFootball:
                        case Football:
                        case Hockey:
                        case WNBA:{
                            option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.ExpectedStarters, true);
                            option.setValue(0, false);
                            mLineupOptions.addOption(option);

                            break;
                            }
                    }
                    switch (mLineupOptions.SportValue) {
                        case LeagueOfLegends:
                        case CounterStrikeGo: {
                            option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.DontUsePlayersOnOppositeTeam, true);
                            option.setValue(0, false);
                            mLineupOptions.addOption(option);
                            break;
                        }
                    }
                    //allowed for all sports that have teams
                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NoInjuryTags, true);
                    option.setValue(0, false);
                    mLineupOptions.addOption(option);

                    // Starts from the site-specific per-team maximum held by the option set.
                    int siteSpecificMaxPlayers = mLineupOptions != null ? mLineupOptions.MaxPlayersPerTeamSiteSpecific : 5;

                    // Starting per-team value: 4 for Baseball and Hockey, 2 for Basketball,
                    // CollegeBasketball, WNBA and CounterStrikeGo, 3 otherwise. This switch reads
                    // the period's sport rather than SportValue.
                    int maxSiteDefault = 3;

                    switch (period.getSport()) {
                        case Baseball:
                        case Hockey:
                            maxSiteDefault = 4;
                            break;
                        case Basketball:
                        case CollegeBasketball:
                        case WNBA:
                            maxSiteDefault = 2;
                            break;
                        case CounterStrikeGo:
                            maxSiteDefault = 2;
                            break;
                    }


                    //check for lineup requirements that may override max players and add team stack setting if site has teams
                    if (((LineupRequirements != null)) && (LineupRequirements.size() > 0)) {
                        // With any requirements the slate's own restriction becomes the upper
                        // bound; e.g. Basketball with Restriction_MaxPlayersPerTeam 4 gives a 1 to
                        // 4 range starting at 2.
                        siteSpecificMaxPlayers = Restriction_MaxPlayersPerTeam;
                    }

                    // MMA is excluded here even when the option set counts it as a team sport.
                    if (mLineupOptions.SportHasTeams && (period.getSport() != SportType.MMA)) {
                        option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MaxPlayersPerTeam, true);
                        option.setRange(1, siteSpecificMaxPlayers,maxSiteDefault);
                        option.setValue(maxSiteDefault, false);
                        mLineupOptions.addOption(option);
                    }

                }

                // At most one of these sport branches runs, chosen by SportValue; other sports get
                // no extra option here.
                if (mLineupOptions.SportValue == SportType.Baseball) {
                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_LineupPositionMin, true);
                    option.setRange(1, 9, 1);
                    option.setValue(1, false);
                    mLineupOptions.addOption(option);

                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_LineupPositionMax, true);
                    option.setRange(1, 9, 9);
                    option.setValue(9, false);
                    mLineupOptions.addOption(option);

                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SafeMatchup, true);
                    option.setValue(1, false);
                    option.setDefaultValue(1);
                    mLineupOptions.addOption(option);

                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_SafePitcher, true);
                    option.setValue(0, false);
                    option.setDefaultValue(0);
                    mLineupOptions.addOption(option);

                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLBHittersFavored, true);
                    option.setValue(0, false);
                    option.setDefaultValue(0);
                    mLineupOptions.addOption(option);

                    // Among Baseball slates the opposing-pitcher option is offered only for
                    // mDailySite 1, 4 or 32.
                    if ((mDailySite == 1) || (mDailySite == 4) || (mDailySite == 32)) {
                        option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_OpposingPitchers, true);
                        option.setValue(0, false);
                        option.setDefaultValue(0);
                        mLineupOptions.addOption(option);
                    }
                }
                else if (mLineupOptions.SportValue == SportType.Hockey) {
                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SafeMatchup, true);
                    option.setValue(1, false);
                    option.setDefaultValue(1);
                    mLineupOptions.addOption(option);

                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NHL_MaxLineOffense, true);
                    option.setRange(1, 4, 4);
                    option.setValue(4, false);
                    mLineupOptions.addOption(option);

                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NHL_MaxLineDefense, true);
                    option.setRange(1, 3, 3);
                    option.setValue(3, false);
                    mLineupOptions.addOption(option);

                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NHL_PowerPlayLine, true);
                    option.setRange(0, 2, 0);
                    option.setValue(0, false);
                    mLineupOptions.addOption(option);
                }
                else if ((mLineupOptions.SportValue == SportType.Football)
                        || (mLineupOptions.SportValue == SportType.CanadianFootball)
                        || (mLineupOptions.SportValue == SportType.CollegeFootball)) {
                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SafeMatchup, true);
                    option.setValue(1, false);
                    option.setDefaultValue(1);
                    mLineupOptions.addOption(option);
                }
                else if ((mLineupOptions.SportValue == SportType.Basketball)) {
                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NBAMinutesFilterL5, true);
                    option.setRange(0, 35, 0);
                    option.setValue(0, false);
                    mLineupOptions.addOption(option);

                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.NBAMinutesFilterL20, true);
                    option.setRange(0, 35, 0);
                    option.setValue(0, false);
                    mLineupOptions.addOption(option);
                }
                else if ((mLineupOptions.SportValue == SportType.MMA)) {
                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SafeMatchup, true);
                    option.setValue(1, false);
                    option.setDefaultValue(1);
                    mLineupOptions.addOption(option);
                }

                // From here on options are added for every supported sport, whether or not it has
                // teams.
                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.UseFanSense, true);
                option.setValue(0, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.UseExcludedFanSense, true);
                option.setValue(0, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderExposure, false);
                mLineupOptions.addOption(option);

                // Exposure runs 5 to 100 starting at 70; Baseball also gets a pitcher exposure
                // with the same bounds, and the per-slot exposure starts at its 100 maximum.
                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.Exposure, true);
                option.setRange(5, 100, 70);
                option.setValue(70, false);
                mLineupOptions.addOption(option);

                if (mLineupOptions.SportValue == SportType.Baseball) {
                    option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.MLB_PitcherExposure, true);
                    option.setRange(5, 100, 70);
                    option.setValue(70, false);
                    mLineupOptions.addOption(option);
                }

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.Exposure_PtsSlot, true);
                option.setRange(5, 100, 100);
                option.setValue(100, false);
                mLineupOptions.addOption(option);

                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.TreatLovedPlayersWithExposure, true);
                option.setValue(0, false);
                option.setDefaultValue(0);
                mLineupOptions.addOption(option);


                option = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.HeaderFlex, false);
                mLineupOptions.addOption(option);

                // Flex options need a team sport and non-null requirements. One requirement can
                // set more than one of these three, and when several requirements match one kind
                // the last in list order wins, since each match overwrites the variable.
                PositionRequirement capFound = null;
                PositionRequirement superflexFound = null;
                PositionRequirement flexFound = null;

                if (mLineupOptions.SportHasTeams) {
                    if (LineupRequirements != null) {
                        for (PositionRequirement req : LineupRequirements) {
                            if (req.isCaptain()) {
                                capFound = req;
                            }
                            if (req.isSuperFlex()) {
                                superflexFound = req;
                            }
                            if (req.isFlex()) {
                                flexFound = req;
                            }

                        }
                        if (capFound != null) {
                            //found cap, yay
                            LineupGenerateOption captainOption = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.CaptainPosition, true);
                            captainOption.setPersistKey(String.format("%d", Mode));
                            String[] capPositions = capFound.getPositionList();
                            List<String> optionList = new ArrayList<String>();
                            for (String pos : capPositions) {
                                optionList.add(pos);
                            }
                            captainOption.setOptionList(optionList);

                            mLineupOptions.addOption(captainOption);
                        }
                        if (flexFound != null) {
                            //found flex
                            LineupGenerateOption flexOption = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.FlexPosition, true);
                            flexOption.setPersistKey(String.format("%d", Mode));
                            String[] flexPositions = flexFound.getPositionList();
                            List<String> optionList = new ArrayList<String>();
                            for (String pos : flexPositions) {
                                optionList.add(pos);
                            }
                            flexOption.setOptionList(optionList);

                            mLineupOptions.addOption(flexOption);
                        }
                        if (superflexFound != null) {
                            //found super flex
                            LineupGenerateOption flexOption = new LineupGenerateOption(mLineupOptions.SportValue, LineupGenerateOption.OptionValue.SuperFlexPosition, true);
                            flexOption.setPersistKey(String.format("%d", Mode));
                            String[] flexPositions = superflexFound.getPositionList();
                            List<String> optionList = new ArrayList<String>();
                            for (String pos : flexPositions) {
                                optionList.add(pos);
                            }
                            flexOption.setOptionList(optionList);

                            mLineupOptions.addOption(flexOption);
                        }
                    }
                }
            }
        }
        else {
            //update the min/max salaries which might be stale

            int minSalary = period.getMinSalary(this);
            int maxSalary = period.getMaxSalary(this);
            LineupGenerateOption mingenoption = mLineupOptions.findOption(LineupGenerateOption.OptionValue.MinSalary);
            if (mingenoption != null) {
                mingenoption.setRange(minSalary, maxSalary, minSalary);
                mingenoption.setValue(minSalary, false);
            }
        }
    }

    public void clearLineupBuilder() {
        mBuildingLineup = null;
    }

    public void setBuildingLineup(Lineup lineup) {
        mBuildingLineup = lineup;
    }

    /**
     * Replaces any lineup already being built with a new one bound to the period and this slate;
     * without a period it returns null and leaves the current one in place.
     */
    public Lineup startBuildingLineup() {
        Lineup buildingLineup = null;
        if (mSlatePeriod != null) {
            mBuildingLineup = new Lineup(mSlatePeriod, SlateJson.this);
            buildingLineup = mBuildingLineup;
        }
        return buildingLineup;
    }

    public Lineup getBuildingLineup() {
        return mBuildingLineup;
    }

    /**
     * Copies the server-side values from a fresh copy. mId, LineupRequirements,
     * LineupRequirementsJson, TossCount and all transient state stay as they were, and mSlateGames
     * becomes the other object's list itself. A cached option set is not rebuilt, so
     * clearLineGenOptions is needed for a changed cap or restriction to reach the options.
     */
    public void update(SlateJson zelf) {
        mPeriodId = zelf.mPeriodId;
        mDailySite = zelf.mDailySite;
        mDfsSlateId = zelf.mDfsSlateId;
        mGamesCount = zelf.mGamesCount;
        mPlayersCount = zelf.mPlayersCount;
        mPerfectLineupId = zelf.mPerfectLineupId;
        mSlateName = zelf.mSlateName;
        mSlateStart = zelf.mSlateStart;
        mSlateGames = zelf.mSlateGames;

        Mode = zelf.Mode;
        SalaryCap = zelf.SalaryCap;
        Restriction_MinTeams = zelf.Restriction_MinTeams;
        Restriction_MaxPlayersPerTeam = zelf.Restriction_MaxPlayersPerTeam;
        Restriction_MinGames = zelf.Restriction_MinGames;
        IsTiered = zelf.IsTiered;
    }

    /**
     * Formats the shifted start time on a 12-hour clock with an AM/PM marker in the device's
     * default zone, e.g. "07:05 PM"; any exception is reported and "???" is returned.
     */
    public String getSlateSlartTimeTextNoTimezone() {
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(tz);
            return sdf.format(getSlateStartTime());
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
        return "???";
    }
    public String getSlateSlartTimeText() {
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(tz);
            // Passing false for daylight appends the zone's short standard-time name, even while
            // daylight time is in effect.
            return sdf.format(getSlateStartTime()) + " " + tz.getDisplayName(false,tz.SHORT);
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
        return "???";
    }

    public String getSlateSlartTimeWithDateText() {
        try {
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            // Puts the abbreviated weekday, abbreviated month and two-digit day before the time,
            // then the same zone name.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd hh:mm a");
            sdf.setTimeZone(tz);
            return sdf.format(getSlateStartTime()) + " " + tz.getDisplayName(false,tz.SHORT);
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
        return "???";
    }

    /**
     * Parses mSlateStart with the helper and moves the result three hours later. With a null
     * mSlateStart, or when parsing throws, the current time is returned instead.
     */
    public Date getSlateStartTime() {
        Date slateStartTime = new Date();
        if(mSlateStart != null) {
            try {
                slateStartTime = UtilityHelper.convertCSharpDateTimeStringToDate(mSlateStart);

                Calendar c = Calendar.getInstance();
                c.setTime(slateStartTime);
                c.add(Calendar.HOUR, 3);
                slateStartTime =  c.getTime();

            } catch (Exception e) {
                //parse error
                UtilityHelper.report(e);
            }

        }
        return slateStartTime;
    }

    /**
     * The period supplies game info, the exempt position, salaries and the sport; it must be set
     * before getLineupOptions, startBuildingLineup or getExemptPositionCount give useful results.
     */
    public void setSlatePeriod(SportPeriod period) {
        mSlatePeriod = period;
    }

    public SportPeriod getSportPeriod() {
        return mSlatePeriod;
    }

    /**
     * Final and Postponed both count as completed, and the total is compared with mGamesCount
     * rather than with mSlateGames. With mGamesCount 5, three Final and two Postponed games give
     * Final, while three Final and two unstarted games give InProgress. Slate games with no
     * GameInfo in the period are never counted, so with mGamesCount 0 and no counted game the
     * start time decides between None and InProgress.
     */
    public ScoreEnteredStatus getSlateProgress() {

        //default to none if there are no games
        ScoreEnteredStatus slateStatus = ScoreEnteredStatus.None;

        //need info from actual games
        if ((mSlatePeriod != null) && (mSlatePeriod.getGameInfoList() != null)) {
            // Delayed and InProgress games count as incomplete; every other status, such as a game
            // not yet started, adds to neither counter.
            int completedStatusGames = 0;
            int incompleteStatusGames = 0;

            // Counting more completed games than mGamesCount fails the equality, so five Final
            // games against a count of 4 yield InProgress; with a null period or game info list
            // the result stays None whatever the time.
            int slateGames = mGamesCount;
            if ((mSlateGames != null) && (mSlateGames.size() > 0)) {
                for (SlateGameJson gameJson : mSlateGames) {

                    // Games are matched by mGameId against the period's game info.
                    GameInfo gi = mSlatePeriod.getGameInfoByGameId(gameJson.mGameId);
                    if (gi != null) {
                        //found game info counterpart
                        switch (gi.getScoreStatus()) {
                            case Final:
                                completedStatusGames++;
                                break;
                            case Postponed:
                                completedStatusGames++;
                                break;
                            case Delayed:
                                incompleteStatusGames++;
                                break;
                            case InProgress:
                                incompleteStatusGames++;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            //now determine status of slate based on game statuses determined
            if ((completedStatusGames > 0) && (slateGames == completedStatusGames)) {
                //slate is final
                slateStatus = ScoreEnteredStatus.Final;
            }
            else if ((incompleteStatusGames > 0) || (completedStatusGames > 0)) {
                //not all games final, but have status beyond None
                slateStatus = ScoreEnteredStatus.InProgress;
            }
            else {
                // Reached only when no game has a counted status: a start time still ahead of now
                // keeps None, otherwise the slate is InProgress; an exception leaves None.
                try {
                    //no scores entered, check to see if the slate time is AFTER NOW to determine start sensitive status
                    Date now = new Date();
                    Date slateStart = getSlateStartTime();
                    if ((slateStart != null) && now.before(slateStart)) {
                        //slate still hasn't started yet
                        slateStatus = ScoreEnteredStatus.None;
                    }
                    else {
                        //slate has started
                        slateStatus = ScoreEnteredStatus.InProgress;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return slateStatus;
    }
}
