/*
 * Models one lineup-generator setting: the nested OptionValue enum gives each setting a fixed
 * integer code plus its title, help text, control kind (OptionType) and optimizer compatibility,
 * and an instance holds the current state of that setting for one sport. Scalar settings keep one
 * int in mSelectedValue, while list and dialog settings keep a list of integers in
 * mSelectedValues. State is stored through PrefSingleton under a key built from the site id, the
 * sport code, the option code and an optional persist key, so setPersistKey and setRange should
 * come before values are loaded. Scalar values are loaded with setValue(..., false) and written
 * with setValue(..., true); list selections are loaded by setOptionList and written by
 * setSelectedStrings or reset.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class LineupGenerateOption {
    /**
     * Each constant carries an explicit integer code instead of relying on its ordinal; the codes
     * have gaps (1, 6, 8, 11, 26, 27, 44 to 99) and the info and header rows start at 100, so they
     * are not positions. The code, not the constant name, goes into the persistence key, so
     * changing a code stops earlier stored preferences from being found.
     */
    public enum OptionValue {
        None(0),
        MinSalary(2),
        TeamStack(3),
        UseFanSense(4),
        MLB_LineupPositionMax(5),
        SafeMatchup(7),
        LineupCount(9),
        MLB_SafePitcher(10),
        VarianceLevel(12),
        MLB_LineupPositionMin(13),
        NHL_PreferPowerPlay1ForDefensiveMen(14),
        NHL_MaxLineOffense(15),
        NHL_MaxLineDefense(16),
        NHL_PowerPlayLine(17),
        ConfirmedStarters(18),
        ExpectedStarters(19),
        NoInjuryTags(20),
        Exposure(21),
        MaxPlayersPerTeam(22),
        TreatLovedPlayersWithExposure(23),
        MinSalaryUsage(24),
        MaxSalaryUsage(25),
        FillWithMinSalaryTossCount(28),
        NBAMinutesFilterL5(29),
        NBAMinutesFilterL20(30),
        MinProjection(31),
        MLB_OpposingPitchers(32),
        MLB_PitcherExposure(33),
        Exposure_PtsSlot(34),
        FlexPosition(35),
        CaptainPosition(36),
        DontUsePlayersOnOppositeTeam(37),
        SuperFlexPosition(38),
        MLBHittersFavored(39),
        LikedProjectionBoost(40),
        ConsensusProjection(41),
        Randomness(42),
        UseExcludedFanSense(43),
        InfoWarning(100),
        InfoReset(101),
        HeaderGeneral(102),
        HeaderProjection(103),
        HeaderSalary(104),
        HeaderPlayer(105),
        HeaderExposure(106),
        HeaderFlex(107),
        LikedPlayerPool(108),
        UniquePlayers(109);

        private int value;

        OptionValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only SafeMatchup uses sportType: Baseball, Hockey, the three football types and MMA each
         * get their own text, and any other sport gets "???", the same text returned for None. The
         * header rows return an empty string.
         */
        public String getDescription(SportType sportType) {
            // Switching on fromInteger(value) instead of this means a constant missing from
            // fromInteger's table would fall through to the final "???" return.
            switch (OptionValue.fromInteger(value)) {
                case Exposure:
                    return "Limits your exposure to players. 50% exposure will only allow a player to be in 50% of the lineups generated. Exposure does not effect loved or locked players.";
                case MLB_PitcherExposure:
                    return "Limits your exposure to Pitchers. 50% exposure will only allow a player to be in 50% of the lineups generated. Exposure does not effect loved or locked players.";
                case Exposure_PtsSlot:
                    return "Limit exposure to slots with Multiplier Points to allow more of a variety of players into those slots.";
                case LikedProjectionBoost:
                    return "Your liked players can receive a projection boost. Higher projection boosts will include them in more lineups.";
                case MinSalary:
                    return "Will not select players whose salary is lower than this minimum salary requirement.";
                case MinSalaryUsage:
                    return "Sets the minimum budget you want used to generate a valid lineup. (IE. If you set 60k, 60k salary must be used for a valid lineup)";
                case MaxSalaryUsage:
                    return "Sets the maximum budget you want used when generating lineups.";
                case DontUsePlayersOnOppositeTeam:
                    return "Don't select any players playing against each other.";
                case SuperFlexPosition:
                    return "Position preference for SuperFlex slots.";
                case CaptainPosition:
                    return "Position preference for Captain slots.";
                case FlexPosition:
                    return "Position preference for Flex slots.";
                case MLB_OpposingPitchers:
                    return "Prevent selecting two pitchers who are pitching in the same game.";
                case MinProjection:
                    return "Only selects players who meet or exceed this minimum number of projected fantasy points.";
                case NBAMinutesFilterL20:
                    return "Only selects players who meet the minutes requirement from their average minutes played over the last 20 games.";
                case NBAMinutesFilterL5:
                    return "Only selects players who meet the minutes requirement from their average minutes played over the last 5 games.";
                case FillWithMinSalaryTossCount:
                    return "Fills the lineup with a minimum priced player for each player that is not being used in the final lineup score. (NOTE: FanDuel discontinued this mode - so no slates currently use this option).";
                case TreatLovedPlayersWithExposure:
                    return "Liked Exposure (Your liked players can exceed the Max Exposure value).";
                case MaxPlayersPerTeam:
                    return "Limits the maximum number of players per team that can be included in a lineup.";
                case NoInjuryTags:
                    return "Will not select any players who have an active injury tag.";
                case NHL_PowerPlayLine:
                    return "Will only select players who meet the PowerPlay Line Requirement. 0 indicates no requirement. 1 indicates PP1 skaters only, 2 indicates PP1 and PP2 skaters are used.";
                case NHL_MaxLineOffense:
                    return "Will not select offensive players over this line number.";
                case NHL_MaxLineDefense:
                    return "Will not select defensive players over this line number.";
                case NHL_PreferPowerPlay1ForDefensiveMen:
                    return "Defensemen on PowerPlay Line #1 generally have a higher ceiling. Enable this option to prefer these guys.";
                case VarianceLevel:
                    return "Higher Variance Levels will result in more player variance within generated lineups. Players that are projected similarly will be treated equally even if one is projected a little higher.";
                case MLB_SafePitcher:
                    return "Enabling the Safe Pitcher option will favor more expensive pitching options, which are generally less risky. However depending on matchup, this is not always true.";
                case LineupCount:
                    return "Choose the number of lineups you want to have the lineup generator generate for you.";
                case SafeMatchup:
                    if (sportType == SportType.Baseball) {
                        return "Ensures your batters are not facing your selected pitcher(s).";
                    } else if (sportType == SportType.Hockey) {
                        return "Ensures your offensive players are not going against your starting goalie.";
                    } else if (sportType == SportType.Football || sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball) {
                        return "Ensures your offensive players are not going against your defense.";
                    } else if (sportType == SportType.MMA) {
                        return "Ensures your fighters do not face off.";
                    }
                    return "???";
                case ExpectedStarters:
                    return "Will only select players who are an EXPECTED or CONFIRMED starter.";
                case ConfirmedStarters:
                    return "Will only select players who are an CONFIRMED starter.";
                case TeamStack:
                    return "Will place more value on players on any team you select.";
                case MLB_LineupPositionMax:
                    return "Will not select players who are above this batting order value.";
                case MLB_LineupPositionMin:
                    return "Will not select players who are below this batting order value.";
                case UseFanSense:
                    return "Treats the top 10 liked players by the LineStar community as if you liked them.";
                case UseExcludedFanSense:
                    return "Treats the top 10 excluded players by the LineStar community as as if you excluded them.";
                case InfoReset:
                    return "Touch here to reset all advanced option selections to their default values.";
                case InfoWarning:
                    return "Please use advanced options with care, some options may lead to situations where a valid lineup cannot be generated. (IE. Raising the minimum salary too high)";
                case MLBHittersFavored:
                    return "Hitters will be favored when generating lineups. This generally will mean the cheapest pitchers are selected.";
                case ConsensusProjection:
                    return "Use the industry consensus projection (if available) instead of the LineStar projection";
                case HeaderGeneral:
                case HeaderProjection:
                case HeaderSalary:
                case HeaderPlayer:
                case HeaderExposure:
                case HeaderFlex:
                    return "";
                case LikedPlayerPool:
                    return "Optimizer only selects liked players when generating lineups.";
                case UniquePlayers:
                    return "Minimum number of unique players per line. Must be greater or equal to 1.";
                case Randomness:
                    return "Adds 0-100% randomness to each players projection. IE. 5% will adjust a players projection \u00b10-5% from their base projection. Every optimization is different.";
            }
            return "???";
        }

        /**
         * Short labels, also used as the prefix of the lines built by getSelectedOptionsText; None
         * has no case and yields "???".
         */
        public String getTitle() {
            switch (OptionValue.fromInteger(value)) {
                case Exposure:
                    return "Max Exposure";
                case MLB_PitcherExposure:
                    return "Max Pitcher Exposure";
                case Exposure_PtsSlot:
                    return "Multiplier Slots Exposure";
                case LikedProjectionBoost:
                    return "Liked Projection Boost";
                case MinSalary:
                    return "Minimum Salary";
                case MinSalaryUsage:
                    return "Min Budget Use";
                case MaxSalaryUsage:
                    return "Max Budget Use";
                case DontUsePlayersOnOppositeTeam:
                    return "No Opposing Players";
                case SuperFlexPosition:
                    return "Super-Flex Override";
                case CaptainPosition:
                    return "Captain Override";
                case FlexPosition:
                    return "Flex Override";
                case MLB_OpposingPitchers:
                    return "Opposing Pitchers";
                case MinProjection:
                    return "Minimum Projected FP";
                case NBAMinutesFilterL20:
                    return "Minimum Average Minutes (20 Games)";
                case NBAMinutesFilterL5:
                    return "Minimum Average Minutes (5 Games)";
                case FillWithMinSalaryTossCount:
                    return "Min Salary Filler";
                case TreatLovedPlayersWithExposure:
                    return "Liked Exposure";
                case MaxPlayersPerTeam:
                    return "Max Players Per Team";
                case NoInjuryTags:
                    return "No Injured Players";
                case NHL_PowerPlayLine:
                    return "PowerPlay Line";
                case NHL_MaxLineOffense:
                    return "Offensive Max Line";
                case NHL_MaxLineDefense:
                    return "Defensive Max Line";
                case NHL_PreferPowerPlay1ForDefensiveMen:
                    return "Defensemen Preferred on PP Line #1";
                case VarianceLevel:
                    return "Variance Level";
                case MLB_SafePitcher:
                    return "Safe Pitcher";
                case LineupCount:
                    return "Generated Lineup Count";
                case SafeMatchup:
                    return "Safe Matchup";
                case ExpectedStarters:
                    return "Expected or Confirmed Starters Only";
                case ConfirmedStarters:
                    return "Confirmed Starters Only";
                case TeamStack:
                    return "Team Stack";
                case MLB_LineupPositionMax:
                    return "Max Batting Order";
                case MLB_LineupPositionMin:
                    return "Min Batting Order";
                case UseFanSense:
                    return "FanSense (Top 10 Liked)";
                case UseExcludedFanSense:
                    return "FanSense (Top 10 Excluded)";
                case InfoReset:
                    return "Reset Advanced Options";
                case InfoWarning:
                    return "Advanced Options Warning";
                case MLBHittersFavored:
                    return "Hitters Boost";
                case ConsensusProjection:
                    return "Use Consensus Projection";
                case HeaderGeneral:
                    return "General";
                case HeaderProjection:
                    return "Projection";
                case HeaderSalary:
                    return "Salary";
                case HeaderPlayer:
                    return "Player";
                case HeaderExposure:
                    return "Exposure";
                case HeaderFlex:
                    return "Flex";
                case LikedPlayerPool:
                    return "Liked Player Pool";
                case UniquePlayers:
                    return "Unique Players";
                case Randomness:
                    return "Randomness";
            }
            return "???";
        }

        /**
         * Classifies each option by the kind of control and state it uses: Range and Bool keep one
         * integer in mSelectedValue, TeamStack (List) and the three position overrides
         * (OptionDialog) keep integers in mSelectedValues, and InfoReset, InfoWarning and the
         * headers reach the default branches of isDefault and getSelectedOptionsText. isDefault
         * and getSelectedOptionsText both branch on this result, so moving an option to another
         * type changes how its state is judged and printed. None has no case and returns
         * OptionType.None.
         */
        public OptionType getOptionType() {
            switch (OptionValue.fromInteger(value)) {
                case Exposure:
                case MLB_PitcherExposure:
                case Exposure_PtsSlot:
                case LikedProjectionBoost:
                case MinSalary:
                case MinSalaryUsage:
                case MaxSalaryUsage:
                case MinProjection:
                case NBAMinutesFilterL20:
                case NBAMinutesFilterL5:
                case MaxPlayersPerTeam:
                case NHL_PowerPlayLine:
                case NHL_MaxLineOffense:
                case NHL_MaxLineDefense:
                case VarianceLevel:
                case LineupCount:
                case MLB_LineupPositionMax:
                case MLB_LineupPositionMin:
                case UniquePlayers:
                case Randomness:
                    return OptionType.Range;
                case DontUsePlayersOnOppositeTeam:
                case MLB_OpposingPitchers:
                case FillWithMinSalaryTossCount:
                case TreatLovedPlayersWithExposure:
                case NoInjuryTags:
                case NHL_PreferPowerPlay1ForDefensiveMen:
                case MLB_SafePitcher:
                case SafeMatchup:
                case ExpectedStarters:
                case ConfirmedStarters:
                case UseFanSense:
                case UseExcludedFanSense:
                case MLBHittersFavored:
                case ConsensusProjection:
                case LikedPlayerPool:
                    return OptionType.Bool;
                case SuperFlexPosition:
                case CaptainPosition:
                case FlexPosition:
                    return OptionType.OptionDialog;
                case TeamStack:
                    return OptionType.List;
                case InfoReset:
                    return OptionType.ResetButton;
                case InfoWarning:
                    return OptionType.Info;
                case HeaderGeneral:
                case HeaderProjection:
                case HeaderSalary:
                case HeaderPlayer:
                case HeaderExposure:
                case HeaderFlex:
                    return OptionType.Header;
            }
            return OptionType.None;
        }

        /**
         * Explicit table that must match the constructor arguments above; a code left out here
         * would make every method that switches on fromInteger(value) treat that constant as None.
         * Unknown codes, including the gaps and negatives, return None instead of throwing.
         */
        public static OptionValue fromInteger(int input) {
            switch (input) {
                case 2:
                    return OptionValue.MinSalary;
                case 3:
                    return OptionValue.TeamStack;
                case 4:
                    return OptionValue.UseFanSense;
                case 5:
                    return OptionValue.MLB_LineupPositionMax;
                case 7:
                    return OptionValue.SafeMatchup;
                case 9:
                    return OptionValue.LineupCount;
                case 10:
                    return OptionValue.MLB_SafePitcher;
                case 12:
                    return OptionValue.VarianceLevel;
                case 13:
                    return OptionValue.MLB_LineupPositionMin;
                case 14:
                    return OptionValue.NHL_PreferPowerPlay1ForDefensiveMen;
                case 15:
                    return OptionValue.NHL_MaxLineOffense;
                case 16:
                    return OptionValue.NHL_MaxLineDefense;
                case 17:
                    return OptionValue.NHL_PowerPlayLine;
                case 18:
                    return OptionValue.ConfirmedStarters;
                case 19:
                    return OptionValue.ExpectedStarters;
                case 20:
                    return OptionValue.NoInjuryTags;
                case 21:
                    return OptionValue.Exposure;
                case 22:
                    return OptionValue.MaxPlayersPerTeam;
                case 23:
                    return OptionValue.TreatLovedPlayersWithExposure;
                case 24:
                    return OptionValue.MinSalaryUsage;
                case 25:
                    return OptionValue.MaxSalaryUsage;
                case 28:
                    return OptionValue.FillWithMinSalaryTossCount;
                case 29:
                    return OptionValue.NBAMinutesFilterL5;
                case 30:
                    return OptionValue.NBAMinutesFilterL20;
                case 31:
                    return OptionValue.MinProjection;
                case 32:
                    return OptionValue.MLB_OpposingPitchers;
                case 33:
                    return OptionValue.MLB_PitcherExposure;
                case 34:
                    return OptionValue.Exposure_PtsSlot;
                case 35:
                    return OptionValue.FlexPosition;
                case 36:
                    return OptionValue.CaptainPosition;
                case 37:
                    return OptionValue.DontUsePlayersOnOppositeTeam;
                case 38:
                    return OptionValue.SuperFlexPosition;
                case 39:
                    return OptionValue.MLBHittersFavored;
                case 40:
                    return OptionValue.LikedProjectionBoost;
                case 41:
                    return OptionValue.ConsensusProjection;
                case 42:
                    return OptionValue.Randomness;
                case 43:
                    return OptionValue.UseExcludedFanSense;
                case 100:
                    return OptionValue.InfoWarning;
                case 101:
                    return OptionValue.InfoReset;
                case 102:
                    return OptionValue.HeaderGeneral;
                case 103:
                    return OptionValue.HeaderProjection;
                case 104:
                    return OptionValue.HeaderSalary;
                case 105:
                    return OptionValue.HeaderPlayer;
                case 106:
                    return OptionValue.HeaderExposure;
                case 107:
                    return OptionValue.HeaderFlex;
                case 108:
                    return OptionValue.LikedPlayerPool;
                case 109:
                    return OptionValue.UniquePlayers;
                case 0:
                default:
                    return OptionValue.None;
            }
        }

        /**
         * Returns 50000 for HeaderGeneral, 10000 for both batting-order limits and 1 for every
         * other option; this class only returns the weights and does not use them itself.
         */
        public int getWeight() {
            switch (OptionValue.fromInteger(value)) {
                case HeaderGeneral:
                    return 50000;
                case MLB_LineupPositionMax:
                case MLB_LineupPositionMin:
                    return 10000;
            }
            return 1;
        }

        /**
         * Five options report false here; every other option, including None and the headers,
         * reports true.
         */
        public boolean webOptimizerCompatible() {
            switch (OptionValue.fromInteger(value)) {
                case Exposure_PtsSlot:
                case DontUsePlayersOnOppositeTeam:
                case MLB_OpposingPitchers:
                case FillWithMinSalaryTossCount:
                case TreatLovedPlayersWithExposure:
                    return false;
            }
            return true;
        }

        /**
         * Only UniquePlayers reports false, and it is not in the web list above, so it is the one
         * option accepted by the web check but rejected by this one.
         */
        public boolean localOptimizerCompatible() {
            switch (OptionValue.fromInteger(value)) {
                case UniquePlayers:
                    return false;
            }
            return true;
        }
    }

    /**
     * Codes follow OptionValue's layout: 0 to 4 for controls that carry a value and 100 to 102 for
     * info, reset and header rows.
     */
    public enum OptionType {
        None(0),
        Bool(1),
        Range(2),
        List(3),
        OptionDialog(4),
        Info(100),
        ResetButton(101),
        Header(102);

        private int value;

        OptionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown codes, and 0, map to None instead of throwing.
         */
        public static OptionType fromInteger(int input) {
            switch (input) {
                case 1:
                    return OptionType.Bool;
                case 2:
                    return OptionType.Range;
                case 3:
                    return OptionType.List;
                case 4:
                    return OptionType.OptionDialog;
                case 100:
                    return OptionType.Info;
                case 101:
                    return OptionType.ResetButton;
                case 102:
                    return OptionType.Header;
                case 0:
                default:
                    return OptionType.None;
            }
        }
    }

    private OptionValue mOption = OptionValue.None;
    /**
     * Current value of a Bool or Range option; for a Bool, getSelectedOptionsText prints any value
     * above zero as Enabled.
     */
    private int mSelectedValue = 0;
    /**
     * Compared with mSelectedValue by isDefault and getSelectedOptionsText, and restored by reset.
     */
    private int mDefaultValue = 0;
    private int mMinValue = 0;
    /**
     * Upper bound used by the clamp in setValue, but only once setRange has set mIsRange.
     */
    private int mMaxValue = 0;
    /**
     * Selections for List and OptionDialog options; every method that adds to it skips duplicates.
     * Values added through setSelectedStrings are indices into mOptionList, while
     * getSelectedOptionsText passes List-type values to SportPeriod.getTeamName instead.
     */
    private List<Integer> mSelectedValues = new ArrayList<>();
    private SportType mSportType = SportType.None;
    /**
     * Gates only the write in setValue; saveSelectedList writes list selections whatever this flag
     * holds.
     */
    private boolean mPersistChanges = false;
    private boolean mIsRange = false;
    /**
     * Part of the persistence key, so the same option keeps separate stored values per site.
     */
    private int mSiteId = 0;
    /**
     * Optional suffix for the persistence key; null gives the shorter key form.
     */
    private String mPersistKey = null;
    /**
     * Text entries whose positions are the indices stored in mSelectedValues for dialog options.
     */
    private List<String> mOptionList = new ArrayList<>();

    /**
     * Reads the salary site id once, at construction, so the persistence key keeps that site for
     * the life of the instance. Nothing is loaded here; callers configure range and default, then
     * call setValue(value, false) or setOptionList to pull stored state.
     */
    public LineupGenerateOption(SportType sportType, OptionValue option, boolean persistChanges) {
        mOption = option;
        mSportType = sportType;
        mPersistChanges = persistChanges;
        mSiteId = AppSpecificBase.getInstance().getSalarySiteId();
    }

    /**
     * Replaces the selection with the positions of the given strings in mOptionList, matching
     * case-insensitively, and stores the result. Example: with entries [QB, RB, WR], input [wr,
     * QB, wr, TE] selects [2, 0], because the repeat is skipped and TE is not an entry, and stores
     * "2,0". The option list must be filled first, or every string is dropped.
     */
    public void setSelectedStrings(List<String> selectedStrings) {
        mSelectedValues.clear();
        for (String str : selectedStrings) {
            setSelectedString(str);
        }
        saveSelectedList();
    }

    /**
     * Stops at the first equal entry, so if mOptionList holds the same text twice only the lower
     * index can be selected.
     */
    private void setSelectedString(String str) {
        for (int z = 0; z < mOptionList.size(); ++z) {
            if (str.equalsIgnoreCase(mOptionList.get(z))) {
                if (mSelectedValues.contains(z))
                    break;
                mSelectedValues.add(z);
                break;
            }
        }
    }

    /**
     * Returns a new list, so callers can edit it without changing mOptionList.
     */
    public List<String> getOptionList() {
        List<String> optionList = new ArrayList<>();
        optionList.addAll(mOptionList);
        return optionList;
    }

    /**
     * Turns stored indices back into text in selection order; each stored value must be a valid
     * index into mOptionList, so indices restored from preferences only map to the same text if
     * the list has the same entries as when they were saved.
     */
    public List<String> getSelectedOptionStrings() {
        List<String> selectedValues = new ArrayList<>();
        for (int value : mSelectedValues) {
            selectedValues.add(mOptionList.get(value));
        }
        return selectedValues;
    }

    /**
     * Joins the selected entries with commas and no spaces, e.g. [2, 0] over [QB, RB, WR] gives
     * "WR,QB"; an empty selection gives an empty string.
     */
    public String getSelectedString() {
        StringBuilder optionString = new StringBuilder();
        int z = 0;
        for (int value : mSelectedValues) {
            String option = mOptionList.get(value);
            if (z++ > 0) {
                optionString.append(",");
            }
            optionString.append(option);
        }
        return optionString.toString();
    }

    /**
     * Serialises the selected integers as a comma-separated string such as "2,0" and writes it
     * under the persistence key. If building the string throws, the error is reported and an empty
     * string is written, which setOptionList later reads back as no selection.
     */
    private void saveSelectedList() {
        String selectString = null;
        try {
            StringBuilder optionString = new StringBuilder();
            int z = 0;
            for (int value : mSelectedValues) {
                if (z++ > 0) {
                    optionString.append(",");
                }
                optionString.append(String.format("%d", value));
            }
            selectString = optionString.toString();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
        try {
            String key = getPersistentOptionKey();
            if (selectString == null) {
                selectString = "";
            }
            PrefSingleton.getInstance().writePreference(key, selectString);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Replaces the entries and then reloads the selection from preferences, discarding any
     * selection held in memory. A stored "2,0,2" becomes [2, 0] because repeats are skipped. A
     * piece that is not a number makes parseInt throw; the error is reported and only the values
     * parsed before it are kept. A null or empty list leaves mOptionList empty, but stored indices
     * are still restored.
     */
    public void setOptionList(List<String> optionList) {
        try {
            mOptionList.clear();
            if (optionList != null && optionList.size() > 0) {
                mOptionList.addAll(optionList);
            }
            mSelectedValues.clear();
            String key = getPersistentOptionKey();
            String value = PrefSingleton.getInstance().getPreference(key, "");
            if (value != null && value.length() > 0) {
                String[] ids = value.split(",");
                for (String id : ids) {
                    int idVal = Integer.parseInt(id);
                    if (!mSelectedValues.contains(idVal)) {
                        mSelectedValues.add(idVal);
                    }
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Appends to the end, so existing indices keep pointing at the same text; nothing is stored
     * and the selection is unchanged.
     */
    public void addOptionToList(String item) {
        mOptionList.add(item);
    }

    /**
     * Suffix that lets several instances of the same option, sport and site keep separate stored
     * values; set it before loading, since setValue and setOptionList build the key on each call.
     */
    public void setPersistKey(String key) {
        mPersistKey = key;
    }

    /**
     * Builds a copy whose option and selection lists are new ArrayLists, so edits to the copy's
     * lists do not reach the original. The copy is created with persistChanges false, so setValue
     * on it never writes; its site id, sport, option and persist key still match the original, so
     * setOptionList, setSelectedStrings and reset on the copy read or write the same stored entry.
     */
    public LineupGenerateOption createCopy() {
        LineupGenerateOption copyOption = new LineupGenerateOption(mSportType, mOption, false);
        copyOption.mSelectedValue = mSelectedValue;
        copyOption.mDefaultValue = mDefaultValue;
        copyOption.mMinValue = mMinValue;
        copyOption.mMaxValue = mMaxValue;
        copyOption.mIsRange = mIsRange;
        copyOption.mSiteId = mSiteId;
        copyOption.mPersistKey = mPersistKey;
        if (mOptionList != null) {
            copyOption.mOptionList = new ArrayList<>();
            for (String item : mOptionList) {
                copyOption.mOptionList.add(item);
            }
        }
        for (int item : mSelectedValues) {
            copyOption.mSelectedValues.add(item);
        }
        return copyOption;
    }

    /**
     * List options are default when nothing is selected, Bool and Range options when
     * mSelectedValue equals mDefaultValue, and OptionDialog options when the selection list is
     * empty. Info, reset, header and None rows count as default.
     */
    public boolean isDefault() {
        switch (getOption().getOptionType()) {
            case List:
                if (mSelectedValues.size() > 0) {
                    return false;
                }
                break;
            case Bool:
            case Range:
                if (getSelectedValue() != getDefaultValue()) {
                    return false;
                }
                break;
            case OptionDialog:
                return mSelectedValues != null && mSelectedValues.size() == 0;
            default:
                break;
        }
        return true;
    }

    /**
     * Produces a summary line only for options that differ from their default and returns an empty
     * string otherwise. For a List option with values [4, 9] and useLabel true, the loop builds
     * "Team Stack: <name of 4>, <name of 9>, " with names from sportPeriod.getTeamName, and the
     * last two characters are cut before a newline is added. Bool prints Enabled for any value
     * above zero; Range prints the bare integer without the % or $ that getSelectedValueString
     * adds.
     */
    public String getSelectedOptionsText(SportPeriod sportPeriod, boolean useLabel) {
        String retValue = "";
        switch (getOption().getOptionType()) {
            case List:
                if (mSelectedValues.size() > 0) {
                    if (useLabel) {
                        retValue += String.format("%s: ", mOption.getTitle());
                    }
                    for (int value : mSelectedValues) {
                        String teamName = sportPeriod.getTeamName(value);
                        retValue += String.format("%s, ", teamName);
                    }
                    // Once the loop has run, retValue ends with ", ", so the cut removes only the
                    // final separator.
                    if (retValue != null && retValue.length() > 2) {
                        return retValue.substring(0, retValue.length() - 2) + "\n";
                    }
                }
                break;
            case Bool:
                if (getSelectedValue() != getDefaultValue()) {
                    return String.format("%s: %s\n", getOption().getTitle(),
                            getSelectedValue() > 0 ? "Enabled" : "Disabled");
                }
                break;
            case Range:
                if (getSelectedValue() != getDefaultValue()) {
                    return String.format("%s: %d\n", getOption().getTitle(), getSelectedValue());
                }
                break;
            // Unlike the other cases, this line always carries the title whatever useLabel is, and
            // has no trailing newline.
            case OptionDialog:
                if (mOptionList != null && mSelectedValues != null && mSelectedValues.size() > 0) {
                    return String.format("%s: %s", mOption.getTitle(), getSelectedString());
                }
                break;
        }
        return retValue;
    }

    /**
     * The parameter is an Integer, so List.remove(Object) removes the matching value, not the
     * element at that position; changing it to int would switch to removal by index. The change
     * stays in memory and is not stored.
     */
    public void removeSelectedValue(Integer selectedValue) {
        if (mSelectedValues.contains(selectedValue)) {
            mSelectedValues.remove(selectedValue);
        }
    }

    /**
     * Keeps the list free of duplicates; like removeSelectedValue, the change is not stored.
     */
    public void addSelectedValue(Integer selectedValue) {
        if (!mSelectedValues.contains(selectedValue)) {
            mSelectedValues.add(selectedValue);
        }
    }

    /**
     * Passes the default as a user selection, so when mSelectedValue differs and mPersistChanges
     * is set the default is written; if it already equals the default nothing is written. The
     * selection is then cleared and an empty string stored for it regardless of mPersistChanges.
     */
    public void reset() {
        setValue(mDefaultValue, true);
        mSelectedValues.clear();
        saveSelectedList();
    }

    public int getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(int newDefault) {
        mDefaultValue = newDefault;
    }

    /**
     * Formats by option: the four percentage options get a % suffix (50 gives "50%"), the three
     * salary options a $ prefix with no digit grouping (50000 gives "$50000"), and all others the
     * bare integer.
     */
    public String getDefaultValueString() {
        switch (mOption) {
            case Exposure:
            case MLB_PitcherExposure:
            case Exposure_PtsSlot:
            case LikedProjectionBoost:
                return String.format("%d%%", mDefaultValue);
            case MinSalary:
            case MinSalaryUsage:
            case MaxSalaryUsage:
                return String.format("$%d", mDefaultValue);
        }
        return String.format("%d", mDefaultValue);
    }

    public int getSelectedValue() {
        return mSelectedValue;
    }

    /**
     * Same formatting rules as getDefaultValueString, applied to the current value.
     */
    public String getSelectedValueString() {
        switch (mOption) {
            case Exposure:
            case MLB_PitcherExposure:
            case Exposure_PtsSlot:
            case LikedProjectionBoost:
                return String.format("%d%%", mSelectedValue);
            case MinSalary:
            case MinSalaryUsage:
            case MaxSalaryUsage:
                return String.format("$%d", mSelectedValue);
        }
        return String.format("%d", mSelectedValue);
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it changes this option's selection
     * directly, without storing it.
     */
    public List<Integer> getSelectedValues() {
        return mSelectedValues;
    }

    public boolean getHasSelectedValues() {
        return mSelectedValues != null && mSelectedValues.size() > 0;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public int getMinValue() {
        return mMinValue;
    }

    /**
     * Builds keys of the form lgo.<site>.<sport>.<option>, plus .<persistKey> when a suffix is
     * set; for example site 2, a sport value of 5, MinSalary (code 2) and suffix "main" give
     * "lgo.2.5.2.main". setValue and saveSelectedList both use this one key.
     */
    private String getPersistentOptionKey() {
        if (mPersistKey != null) {
            return String.format("lgo.%d.%d.%d.%s", mSiteId, mSportType.getValue(), mOption.getValue(),
                    mPersistKey);
        } else {
            return String.format("lgo.%d.%d.%d", mSiteId, mSportType.getValue(), mOption.getValue());
        }
    }

    /**
     * With isUserSelection false the call always proceeds and assigns whatever it loads, even if
     * that equals the current value. With isUserSelection true an unchanged value is ignored;
     * otherwise it is assigned and, if mPersistChanges is set, written. An exception while reading
     * is reported and leaves mSelectedValue as it was.
     */
    public void setValue(int newValue, boolean isUserSelection) {
        try {
            if (mSelectedValue != newValue || ! isUserSelection) {
                String persistValue = getPersistentOptionKey();
                int saveValue = newValue;
                // Non-user calls load the stored value, falling back to the given one
                if (! isUserSelection) {
                    saveValue = PrefSingleton.getInstance().getPreferenceInt(persistValue, newValue);
                    // Only the upper bound is clamped and only after setRange: with a range of 0
                    // to 100, a stored 150 loads as 100, while with nothing stored and newValue 20
                    // the result is 20.
                    if (mIsRange && saveValue > mMaxValue) {
                        saveValue = mMaxValue;
                    }
                }
                mSelectedValue = saveValue;
                // Loads never write back, so a clamped value is held in memory while the stored
                // one stays as it was.
                if (mPersistChanges && isUserSelection)
                    PrefSingleton.getInstance().writePreferenceInt(persistValue, newValue);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Sets bounds and default together and marks the option as a range, which turns on the clamp
     * in setValue; call it before setValue(..., false) so a stored value above the new maximum is
     * cut down. It does not change mSelectedValue itself.
     */
    public void setRange(int min, int max, int defaultValue) {
        mMinValue = min;
        mMaxValue = max;
        mDefaultValue = defaultValue;
        mIsRange = true;
    }

    public OptionValue getOption() {
        return mOption;
    }

    /**
     * Uses contains(Object) on the Integer, so it matches by value; pass a stored index or list
     * value, not its text.
     */
    public boolean isOptionInList(Integer opt) {
        return mSelectedValues.contains(opt);
    }
}
