/*
 * Models one filter condition, stored as Gson-serialized public fields, and tests players or prop
 * wagers against it. setMode and the set...StatId methods choose the stat on each side of the
 * comparison, filling only empty slots with a default. checkSalaryPasses then reads those fields,
 * together with the salary info, the prop wager and the sport period, to decide pass or fail.
 * getDescription renders the same fields as text, getStatMinMax and getSliderStep give a numeric
 * range and step for Val, and getValList and saveValList convert Val between comma-separated text
 * and a list. All state lives in the public fields, which callers can also change directly.
 */
package com.nortaza.dailyfantasyshared;

import android.util.Log;

import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A single filter condition whose public fields are serialized under the short keys in their
 * SerializedName annotations. Mode decides which fields matter: Normal reads StatId, Advanced
 * reads Adv, AdvancedVsAdvanced reads Adv and AdvVal, Props reads Adv.Id, and PropsVsProps reads
 * Adv.Id and AdvVal.Id. Val is the right-hand side only in the modes that compare against a
 * constant. Fields set for an earlier mode are not cleared when the mode changes.
 */
public class FilterItemRowJson {
    /**
     * Selects which comparison checkSalaryPasses runs and which branch getDescription,
     * getStatMinMax and getSliderStep take.
     */
    @SerializedName("Mode")
    public FilterTypeEnum Mode = FilterTypeEnum.Normal;
    /**
     * Left-hand stat for the Advanced and Props modes. Id names a matchup data set in Advanced
     * mode or a PropSortMode description in Props mode, and Col names a column inside the matchup
     * set. The set methods create it lazily.
     */
    @SerializedName("Adv")
    public FilterItemAdvancedStatJson Adv;
    /**
     * PlayerSortMode description used only in Normal mode; it is stored through exportCompatible
     * in setNormalStatId and turned back into the enum with fromDescription wherever it is read.
     */
    @SerializedName("StatId")
    public String StatId;
    /**
     * Right-hand stat for the two Vs modes, where it replaces Val as the thing compared against;
     * it has the same Id and Col shape as Adv.
     */
    @SerializedName("AdvVal")
    public FilterItemAdvancedStatJson AdvVal;
    /**
     * Comparison operator despite the name. InList is evaluated as Equals against each
     * comma-separated entry of Val, and setNormalStatId switches it on automatically for position
     * filters.
     */
    @SerializedName("GT")
    public FilterOperationEnum GT = FilterOperationEnum.GreaterThan;
    /**
     * Right-hand constant kept as text: a single number, or for InList a comma-separated list such
     * as "1, 2, 3". What happens when it fails to parse differs by mode in checkSalaryPasses.
     */
    @SerializedName("Val")
    public String Val = "0";

    public FilterItemRowJson() {
        // Field initializers have already set Mode to Normal and StatId is still null, so this
        // call takes the Normal branch and stores the projection sort mode as the default stat.
        setMode(FilterTypeEnum.Normal, PlayerDatabase.PlayerSortMode.SortByProjection.getDescription(), null);
    }

    /**
     * Builds a sentence of the form "Players <stat> <operator> <value>", using GT's toString for
     * the operator. The Advanced and Props cases dereference Adv, and the Vs cases also AdvVal, so
     * those must already be filled, for example by setMode. pMatchups is only forwarded to
     * FilterItemAdvancedStatJson.getDescription.
     */
    public String getDescription(List<PeriodMatchupDataJson> pMatchups) {
        String retStr = "";
        switch (this.Mode) {
            case Normal:
                // Position filters hold position values rather than a number in Val, so they get
                // their own wording and skip the stat name.
                if (PlayerDatabase.PlayerSortMode.fromDescription(this.StatId) == PlayerDatabase.PlayerSortMode.SortByPosition) {
                    retStr = retStr + String.format("Players Position %s %s", this.GT.toString(), this.Val);
                    break;
                }
                retStr = retStr + String.format("Players %s %s %s", PlayerDatabase.PlayerSortMode.fromDescription(this.StatId).getDescription(), this.GT.toString(), this.Val);
                break;
            case Advanced:
                retStr = retStr + String.format("Players %s %s %s", this.Adv.getDescription(pMatchups), this.GT.toString(), this.Val);
                break;
            case AdvancedVsAdvanced:
                retStr = retStr + String.format("Players %s %s %s", this.Adv.getDescription(pMatchups), this.GT.toString(), this.AdvVal.getDescription(pMatchups));
                break;
            case Props:
                // Props modes keep a PropSortMode description in Adv.Id, so the label comes from
                // that enum rather than from Adv.getDescription, and Adv.Col is not used.
                retStr = retStr + String.format("Players %s %s %s", PropSortMode.fromDescription(this.Adv.Id).getDescription(), this.GT.toString(), this.Val);
                break;
            case PropsVsProps:
                retStr = retStr + String.format("Players %s %s %s", PropSortMode.fromDescription(this.Adv.Id).getDescription(), this.GT.toString(), PropSortMode.fromDescription(this.AdvVal.Id).getDescription());
                break;
        }
        return retStr;
    }

    /**
     * Switches the mode and fills in default stat selections for it, never overwriting a slot
     * whose Id is already non-empty, so switching modes back and forth keeps earlier choices.
     * nextVal is the default for the Normal and Props modes; pMatchups supplies the default for
     * the Advanced modes.
     */
    public void setMode(FilterTypeEnum mode, String nextVal, List<PeriodMatchupDataJson> pMatchups) {
        this.Mode = mode;
        // Advanced defaults come from the first matchup data set and its first column, so that set
        // must have at least one column. If pMatchups is null or empty this branch is skipped, and
        // because the checks below cover only Normal and Props, the Advanced slots stay as they
        // were.
        if ((this.Mode == FilterTypeEnum.Advanced || this.Mode == FilterTypeEnum.AdvancedVsAdvanced) && pMatchups != null && pMatchups.size() > 0) {
            String statId = pMatchups.get(0).Id;
            String col = pMatchups.get(0).Columns.get(0);
            if (this.Adv == null || this.Adv.Id == null || this.Adv.Id.length() == 0) {
                setAdvancedStatId(statId, col);
            }
            // Plain Advanced stops here; only AdvancedVsAdvanced also needs the right-hand slot
            // filled.
            if (this.Mode != FilterTypeEnum.AdvancedVsAdvanced) {
                return;
            }
            // Both sides default to the same data set and column, so a fresh AdvancedVsAdvanced
            // row compares a stat with itself until one side is changed.
            if (this.AdvVal == null || this.AdvVal.Id == null || this.AdvVal.Id.length() == 0) {
                setAdvancedVsStatId(statId, col);
                return;
            }
            return;
        }
        // StatId is set only when empty, so the default stored by the constructor survives later
        // setMode(Normal, ...) calls.
        if (nextVal != null && this.Mode == FilterTypeEnum.Normal && (this.StatId == null || this.StatId.length() == 0)) {
            setNormalStatId(nextVal);
        }
        // Props modes store their stat in Adv.Id. PropsVsProps also fills AdvVal.Id, so when both
        // are empty they take the same nextVal.
        if (nextVal != null && (this.Mode == FilterTypeEnum.Props || this.Mode == FilterTypeEnum.PropsVsProps)) {
            if (this.Adv == null || this.Adv.Id == null || this.Adv.Id.length() == 0) {
                setPropStatId(nextVal);
            }
            if (this.Mode == FilterTypeEnum.PropsVsProps && (this.AdvVal == null || this.AdvVal.Id == null || this.AdvVal.Id.length() == 0)) {
                setPropVsPropStatId(nextVal);
            }
        }
    }

    /**
     * Stores the stat and, when it is the position stat, forces the operator to InList so that
     * checkSalaryPasses matches positions as a list. Choosing a non-position stat afterwards does
     * not reset GT from InList.
     */
    public void setNormalStatId(String nextVal) {
        this.StatId = PlayerDatabase.PlayerSortMode.exportCompatible(nextVal);
        if (PlayerDatabase.PlayerSortMode.fromDescription(this.StatId) == PlayerDatabase.PlayerSortMode.SortByPosition) {
            this.GT = FilterOperationEnum.InList;
        }
    }

    /**
     * Creates Adv on first use and overwrites both Id and Col. setMode uses it for defaults, and
     * it can be called directly to change the left-hand advanced stat.
     */
    public void setAdvancedStatId(String statId, String col) {
        if (this.Adv == null) {
            this.Adv = new FilterItemAdvancedStatJson();
        }
        this.Adv.Id = statId;
        this.Adv.Col = col;
    }

    /**
     * Same as setAdvancedStatId, but for the right-hand AdvVal that AdvancedVsAdvanced compares
     * against.
     */
    public void setAdvancedVsStatId(String statId, String col) {
        if (this.AdvVal == null) {
            this.AdvVal = new FilterItemAdvancedStatJson();
        }
        this.AdvVal.Id = statId;
        this.AdvVal.Col = col;
    }

    /**
     * Sets only Adv.Id; any Col left from an earlier Advanced selection stays in place, since
     * Props evaluation never reads it.
     */
    public void setPropStatId(String nextVal) {
        String statId = PropSortMode.exportCompatible(nextVal);
        if (this.Adv == null) {
            this.Adv = new FilterItemAdvancedStatJson();
        }
        this.Adv.Id = statId;
    }

    /**
     * Right-hand counterpart of setPropStatId for PropsVsProps, again leaving AdvVal.Col
     * untouched.
     */
    public void setPropVsPropStatId(String nextVal) {
        String statId = PropSortMode.exportCompatible(nextVal);
        if (this.AdvVal == null) {
            this.AdvVal = new FilterItemAdvancedStatJson();
        }
        this.AdvVal.Id = statId;
    }

    /**
     * Returns the first entry of Val as a number, or 0.0 when it does not parse. For example, Val
     * "12.5, 20" gives 12.5 and Val "abc" gives 0.0.
     */
    public double getParsedVal() {
        List<String> valList = getValList();
        // The split can produce no entries, for example when Val is only a comma, so "0" is the
        // fallback.
        String testVal = "0";
        if (valList.size() > 0) {
            testVal = valList.get(0);
        }
        try {
            return Double.parseDouble(testVal);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    /**
     * Returns true when the entry passes this row; every failed check sets hasError, and the
     * result is simply its negation. For InList rows each comma-separated entry is tried in turn
     * with the flag reset, which gives OR semantics. Every other row runs the loop once on the
     * whole of Val. sPeriod feeds the Advanced modes and some Normal stats, sInfo the player
     * stats, and wagerData the props and the names in log lines.
     */
    public boolean checkSalaryPasses(SalaryInfo sInfo, SportPropWagerJson wagerData, SportPeriod sPeriod) {
        String testVal;
        boolean hasError = false;
        boolean isDynamicFilter = false;
        // Only single-sided modes can be list filters; a Vs mode with InList is not split and is
        // compared once with Equals.
        if ((this.Mode == FilterTypeEnum.Normal || this.Mode == FilterTypeEnum.Advanced || this.Mode == FilterTypeEnum.Props) && this.GT == FilterOperationEnum.InList) {
            isDynamicFilter = true;
        }
        boolean isPositionFilter = false;
        // Position filters sit under Normal mode but bypass the numeric stat path and go through
        // PositionFilter instead.
        if (this.Mode == FilterTypeEnum.Normal && this.StatId != null && PlayerDatabase.PlayerSortMode.fromDescription(this.StatId) == PlayerDatabase.PlayerSortMode.SortByPosition) {
            isPositionFilter = true;
        }
        // InList becomes Equals, so each list entry is an exact match; any other operator is used
        // as is.
        FilterOperationEnum op = this.GT == FilterOperationEnum.InList ? FilterOperationEnum.Equals : this.GT;
        // A LinkedList copy is used because Arrays.asList is fixed-size. Non-list rows start with
        // an empty list and add the whole Val below. Example: Val "1, 2,3" with InList gives ["1",
        // "2", "3"].
        List<String> listVals = isDynamicFilter ? new LinkedList<>(Arrays.asList(this.Val.split("\\s*,\\s*"))) : new ArrayList<>();
        // Covers non-list rows and a list Val that splits to nothing, so the loop always runs at
        // least once.
        if (listVals.size() == 0) {
            listVals.add(this.Val);
        }
        Iterator<String> it = listVals.iterator();
        while (it.hasNext()) {
            testVal = it.next();
            // Each list entry is judged on its own, so a failure left by the previous entry must
            // not carry over; non-list rows run once and never need this reset.
            if (isDynamicFilter && hasError) {
                hasError = false;
            }
            // The chain picks one branch per mode: AdvancedVsAdvanced first, then Props,
            // PropsVsProps and position filters, then plain Normal stats; the final else handles
            // Advanced.
            if (this.Mode != FilterTypeEnum.Advanced) {
                if (this.Mode == FilterTypeEnum.AdvancedVsAdvanced) {
                    // Both sides look up matchup data sets on the period by Id; if either is
                    // missing the row fails and no comparison is made.
                    PeriodMatchupDataJson mData = sPeriod.findMatchupDataItem(this.Adv.Id);
                    PeriodMatchupDataJson mData2 = sPeriod.findMatchupDataItem(this.AdvVal.Id);
                    if (mData == null || mData2 == null) {
                        hasError = true;
                    } else {
                        // This is the player's row in the left data set. If it is missing the row
                        // fails, but the comparison below still runs with 0.0 for that side.
                        PlayerMatchupItemJson statItem2 = mData.getPlayerMatchup(sInfo);
                        Double mAdv = Double.valueOf(0.0d);
                        Double mAdv2 = Double.valueOf(0.0d);
                        if (statItem2 != null) {
                            int mColIndex = 0;
                            try {
                                // If the column cannot be resolved, the index stays 0 and the
                                // first column's value is read, although hasError already marks
                                // the row as failed.
                                mColIndex = mData.getColIndex(this.Adv.Col);
                            } catch (Exception e) {
                                hasError = true;
                            }
                            String statVal = statItem2.Values.get(mColIndex);
                            try {
                                mAdv = Double.valueOf(Double.parseDouble(statVal));
                            } catch (Exception e2) {
                                hasError = true;
                            }
                        } else {
                            hasError = true;
                        }
                        // The right-hand side mirrors the left, using AdvVal's data set and
                        // column.
                        PlayerMatchupItemJson statItem3 = mData2.getPlayerMatchup(sInfo);
                        if (statItem3 != null) {
                            int mColIndex2 = 0;
                            try {
                                mColIndex2 = mData2.getColIndex(this.AdvVal.Col);
                            } catch (Exception e3) {
                                hasError = true;
                            }
                            String statVal2 = statItem3.Values.get(mColIndex2);
                            try {
                                mAdv2 = Double.valueOf(Double.parseDouble(statVal2));
                            } catch (Exception e4) {
                                hasError = true;
                            }
                        } else {
                            hasError = true;
                        }
                        // Both sides are compared strictly, so equal values fail GreaterThan and
                        // LessThan. Equals uses Double.equals, an exact match on the parsed
                        // values, under which 0.0 and -0.0 differ.
                        if (op == FilterOperationEnum.GreaterThan && mAdv.doubleValue() <= mAdv2.doubleValue()) {
                            hasError = true;
                        }
                        if (op == FilterOperationEnum.LessThan && mAdv.doubleValue() >= mAdv2.doubleValue()) {
                            hasError = true;
                        }
                        if (op == FilterOperationEnum.Equals && !mAdv.equals(mAdv2)) {
                            hasError = true;
                        }
                    }
                } else if (this.Mode != FilterTypeEnum.Normal || isPositionFilter) {
                    // Position rows need sInfo. PositionFilter is built with the current list
                    // entry as both arguments and decides whether the player matches it.
                    if (this.Mode == FilterTypeEnum.Normal && isPositionFilter) {
                        if (sInfo == null) {
                            // Without salary info a position cannot be checked, so the row fails;
                            // the log line takes the player's name from wagerData.
                            Log.d("FilterRow", String.format("%s Salary Null", wagerData.getPlayerName()));
                            hasError = true;
                        }
                        if (sInfo != null) {
                            if (!new PositionFilter(testVal, testVal).doesMatchFilter(sInfo, false)) {
                                hasError = true;
                            }
                        }
                    } else if (this.Mode == FilterTypeEnum.Props) {
                        // An unparseable Val is not an error here: the threshold quietly stays
                        // 0.0, unlike Advanced mode, which fails the row.
                        Double mPropVal = Double.valueOf(0.0d);
                        Double mTestVal = Double.valueOf(0.0d);
                        try {
                            mTestVal = Double.parseDouble(testVal);
                        } catch (Exception e5) {
                        }
                        // Each PropSortMode reads one value from the wager. A null Adv, or a mode
                        // missing from the switch, leaves 0.0 in the comparison.
                        if (this.Adv != null) {
                            switch (PropSortMode.fromDescription(this.Adv.Id)) {
                                case SortByOULine:
                                    mPropVal = Double.valueOf(wagerData.getOverUnderValue());
                                    break;
                                case SortByProj:
                                    mPropVal = wagerData.getLineStarStatProj();
                                    break;
                                case SortByAlertX:
                                    mPropVal = wagerData.getAlertX();
                                    break;
                                case SortByEdgePct:
                                    mPropVal = wagerData.getEdgePct();
                                    break;
                                case SortByEdgeDiff:
                                    mPropVal = wagerData.getEdgeDiff();
                                    break;
                                case SortByBestLine:
                                    mPropVal = Double.valueOf(wagerData.getBestOdds());
                                    break;
                                case SortByConsensus:
                                    mPropVal = Double.valueOf(wagerData.getConsensusOdds());
                                    break;
                                case SortByChat:
                                    // SortByChat reads the same over/under value as SortByOULine.
                                    mPropVal = Double.valueOf(wagerData.getOverUnderValue());
                                    break;
                                case SortByLast10:
                                    // The argument matches the number in the sort mode's name: 10
                                    // for SortByLast10 and 5 for SortByLast5.
                                    mPropVal = Double.valueOf((double) wagerData.getProjectedPercent(10));
                                    break;
                                case SortByLast5:
                                    mPropVal = Double.valueOf((double) wagerData.getProjectedPercent(5));
                                    break;
                                case SortBySeason:
                                    mPropVal = Double.valueOf((double) wagerData.getSeasonPercent());
                                    break;
                                case SortByOverVote:
                                    mPropVal = Double.valueOf((double) wagerData.getAggOverCount());
                                    break;
                                case SortByUnderVote:
                                    mPropVal = Double.valueOf((double) wagerData.getAggUnderCount());
                                    break;
                                case SortByLastGame:
                                    // getAvgVal takes the same kind of count: 1 for the last game,
                                    // and 5 or 10 for the averages below.
                                    mPropVal = wagerData.getAvgVal(1);
                                    break;
                                case SortByLast5Avg:
                                    mPropVal = wagerData.getAvgVal(5);
                                    break;
                                case SortByLast10Avg:
                                    mPropVal = wagerData.getAvgVal(10);
                                    break;
                                case SortBySeasonAvg:
                                    mPropVal = wagerData.getSeasonAvg();
                                    break;
                                case SortByConsensusProj:
                                    mPropVal = wagerData.getConsensusStatProj();
                                    break;
                                case SortByConsensusEdge:
                                    mPropVal = wagerData.getConsensusDiff();
                                    break;
                                case SortByConsensusEdgePct:
                                    mPropVal = wagerData.getConsensusPct();
                                    break;
                                case SortByEdgeScored:
                                    mPropVal = wagerData.getFinalDiff();
                                    break;
                            }
                        }
                        // This is the same strict comparison as in the other modes. With
                        // GreaterThan and Val "2.5", a value of 3.0 passes because 3.0 <= 2.5 is
                        // false, while 2.5 fails.
                        if (op == FilterOperationEnum.GreaterThan && mPropVal.doubleValue() <= mTestVal.doubleValue()) {
                            hasError = true;
                        }
                        if (op == FilterOperationEnum.LessThan && mPropVal.doubleValue() >= mTestVal.doubleValue()) {
                            hasError = true;
                        }
                        if (op == FilterOperationEnum.Equals && !mPropVal.equals(mTestVal)) {
                            hasError = true;
                        }
                    } else if (this.Mode == FilterTypeEnum.PropsVsProps) {
                        // Both sides come from the same wager and are picked by Adv.Id and
                        // AdvVal.Id through identical switch tables; Val is ignored.
                        Double propVal = Double.valueOf(0.0d);
                        Double propVsVal = Double.valueOf(0.0d);
                        if (this.Adv != null) {
                            switch (PropSortMode.fromDescription(this.Adv.Id)) {
                                case SortByOULine:
                                    propVal = Double.valueOf(wagerData.getOverUnderValue());
                                    break;
                                case SortByProj:
                                    propVal = wagerData.getLineStarStatProj();
                                    break;
                                case SortByAlertX:
                                    propVal = wagerData.getAlertX();
                                    break;
                                case SortByEdgePct:
                                    propVal = wagerData.getEdgePct();
                                    break;
                                case SortByEdgeDiff:
                                    propVal = wagerData.getEdgeDiff();
                                    break;
                                case SortByBestLine:
                                    propVal = Double.valueOf(wagerData.getBestOdds());
                                    break;
                                case SortByConsensus:
                                    propVal = Double.valueOf(wagerData.getConsensusOdds());
                                    break;
                                case SortByChat:
                                    propVal = Double.valueOf(wagerData.getOverUnderValue());
                                    break;
                                case SortByLast10:
                                    propVal = Double.valueOf((double) wagerData.getProjectedPercent(10));
                                    break;
                                case SortByLast5:
                                    propVal = Double.valueOf((double) wagerData.getProjectedPercent(5));
                                    break;
                                case SortBySeason:
                                    propVal = Double.valueOf((double) wagerData.getSeasonPercent());
                                    break;
                                case SortByOverVote:
                                    propVal = Double.valueOf((double) wagerData.getAggOverCount());
                                    break;
                                case SortByUnderVote:
                                    propVal = Double.valueOf((double) wagerData.getAggUnderCount());
                                    break;
                                case SortByLastGame:
                                    propVal = wagerData.getAvgVal(1);
                                    break;
                                case SortByLast5Avg:
                                    propVal = wagerData.getAvgVal(5);
                                    break;
                                case SortByLast10Avg:
                                    propVal = wagerData.getAvgVal(10);
                                    break;
                                case SortBySeasonAvg:
                                    propVal = wagerData.getSeasonAvg();
                                    break;
                                case SortByConsensusProj:
                                    propVal = wagerData.getConsensusStatProj();
                                    break;
                                case SortByConsensusEdge:
                                    propVal = wagerData.getConsensusDiff();
                                    break;
                                case SortByConsensusEdgePct:
                                    propVal = wagerData.getConsensusPct();
                                    break;
                                case SortByEdgeScored:
                                    propVal = wagerData.getFinalDiff();
                                    break;
                            }
                        }
                        // This table must stay in step with the Adv table above and with the Props
                        // table; otherwise the two sides of a PropsVsProps row would read
                        // different data for the same mode.
                        if (this.AdvVal != null) {
                            switch (PropSortMode.fromDescription(this.AdvVal.Id)) {
                                case SortByOULine:
                                    propVsVal = Double.valueOf(wagerData.getOverUnderValue());
                                    break;
                                case SortByProj:
                                    propVsVal = wagerData.getLineStarStatProj();
                                    break;
                                case SortByAlertX:
                                    propVsVal = wagerData.getAlertX();
                                    break;
                                case SortByEdgePct:
                                    propVsVal = wagerData.getEdgePct();
                                    break;
                                case SortByEdgeDiff:
                                    propVsVal = wagerData.getEdgeDiff();
                                    break;
                                case SortByBestLine:
                                    propVsVal = Double.valueOf(wagerData.getBestOdds());
                                    break;
                                case SortByConsensus:
                                    propVsVal = Double.valueOf(wagerData.getConsensusOdds());
                                    break;
                                case SortByChat:
                                    propVsVal = Double.valueOf(wagerData.getOverUnderValue());
                                    break;
                                case SortByLast10:
                                    propVsVal = Double.valueOf((double) wagerData.getProjectedPercent(10));
                                    break;
                                case SortByLast5:
                                    propVsVal = Double.valueOf((double) wagerData.getProjectedPercent(5));
                                    break;
                                case SortBySeason:
                                    propVsVal = Double.valueOf((double) wagerData.getSeasonPercent());
                                    break;
                                case SortByOverVote:
                                    propVsVal = Double.valueOf((double) wagerData.getAggOverCount());
                                    break;
                                case SortByUnderVote:
                                    propVsVal = Double.valueOf((double) wagerData.getAggUnderCount());
                                    break;
                                case SortByLastGame:
                                    propVsVal = wagerData.getAvgVal(1);
                                    break;
                                case SortByLast5Avg:
                                    propVsVal = wagerData.getAvgVal(5);
                                    break;
                                case SortByLast10Avg:
                                    propVsVal = wagerData.getAvgVal(10);
                                    break;
                                case SortBySeasonAvg:
                                    propVsVal = wagerData.getSeasonAvg();
                                    break;
                                case SortByConsensusProj:
                                    propVsVal = wagerData.getConsensusStatProj();
                                    break;
                                case SortByConsensusEdge:
                                    propVsVal = wagerData.getConsensusDiff();
                                    break;
                                case SortByConsensusEdgePct:
                                    propVsVal = wagerData.getConsensusPct();
                                    break;
                                case SortByEdgeScored:
                                    propVsVal = wagerData.getFinalDiff();
                                    break;
                            }
                        }
                        // The two wager values are compared strictly; Equals is an exact
                        // Double.equals match.
                        if (op == FilterOperationEnum.GreaterThan && propVal.doubleValue() <= propVsVal.doubleValue()) {
                            hasError = true;
                        }
                        if (op == FilterOperationEnum.LessThan && propVal.doubleValue() >= propVsVal.doubleValue()) {
                            hasError = true;
                        }
                        if (op == FilterOperationEnum.Equals && !propVal.equals(propVsVal)) {
                            hasError = true;
                        }
                    }
                } else if (sInfo == null) {
                    // Plain Normal stats are all read from sInfo, so without it the row fails.
                    Log.d("FilterRow", String.format("%s Salary Null2", wagerData.getPlayerName()));
                    hasError = true;
                } else {
                    // In Normal mode an unparseable Val compares as 0.0 rather than failing the
                    // row.
                    Double mTestVal2 = Double.valueOf(0.0d);
                    try {
                        mTestVal2 = Double.parseDouble(testVal);
                    } catch (Exception e6) {
                    }
                    Double mPlayerAdv = Double.valueOf(0.0d);
                    // A null StatId leaves the player value at 0.0, so the comparison runs against
                    // 0.
                    if (this.StatId != null) {
                        // Ownership-based stats need a report with projections for the selected
                        // slate. With no slate selected the id 0 is used, and without projections
                        // those stats stay at 0.0.
                        SlateJson selSlate = sPeriod.getSelectedSlate();
                        OwnershipPeriodReportJson ownReport = sPeriod.getOwnershipReport();
                        int mSlateId = selSlate != null ? selSlate.mId : 0;
                        boolean teamWithProjections = ownReport != null && ownReport.doesSlateHaveOnwershipProjections(mSlateId);
                        switch (PlayerDatabase.PlayerSortMode.fromDescription(this.StatId)) {
                            case SortByProjection:
                                mPlayerAdv = Double.valueOf(sInfo.getProjected());
                                break;
                            case SortBySalary:
                                mPlayerAdv = Double.valueOf((double) sInfo.getSalary());
                                break;
                            case SortByValue:
                                mPlayerAdv = Double.valueOf(sInfo.getValue(false));
                                break;
                            case SortByAggregateProjection:
                                mPlayerAdv = Double.valueOf(sInfo.getAggregateProjection());
                                break;
                            case SortByOwnership:
                                // Both breaks lead to the same place; the only effect is that
                                // mPlayerAdv keeps 0.0 when there are no projections.
                                if (teamWithProjections) {
                                    mPlayerAdv = Double.valueOf(ownReport.getProjected(sInfo, mSlateId));
                                    break;
                                }
                                break;
                            case SortByLeverage:
                                if (teamWithProjections) {
                                    // Leverage here, and safety below, are both derived from the
                                    // same projected ownership value, which is passed into sInfo.
                                    mPlayerAdv = Double.valueOf(sInfo.getPlayerLeverage(ownReport.getProjected(sInfo, mSlateId)));
                                    break;
                                }
                                break;
                            case SortBySafety:
                                if (teamWithProjections) {
                                    mPlayerAdv = Double.valueOf(sInfo.getSafetyProjection(ownReport.getProjected(sInfo, mSlateId)));
                                    break;
                                }
                                break;
                            case SortByMatchupRank:
                                mPlayerAdv = Double.valueOf((double) sInfo.getMatchupRank());
                                break;
                            case SortByFloor:
                                mPlayerAdv = Double.valueOf(sInfo.getProjectedFloor());
                                break;
                            case SortByCeiling:
                                mPlayerAdv = Double.valueOf(sInfo.getProjectedCeiling());
                                break;
                            case SortByAlerts:
                                mPlayerAdv = Double.valueOf((double) sInfo.getAlertRank());
                                break;
                            case SortByFFPGSzn:
                                mPlayerAdv = Double.valueOf(sInfo.getPPG());
                                break;
                            case SortByImpliedPoints:
                                // The implied score depends on the sport and on the player's team
                                // id; without game info the value is 0.0.
                                mPlayerAdv = Double.valueOf(sInfo.getGameInfo() != null ? sInfo.getGameInfo().getImpliedScore(sPeriod.getSport(), sInfo.getPlayerTeamId()) : 0.0d);
                                break;
                            case SortByVegasLineAbsolute:
                                GameInfoJson gInfo = null;
                                if (sInfo.getGameInfo() != null) {
                                    gInfo = sInfo.getGameInfo().getGameJson();
                                }
                                // Takes the home line when the player's team id equals the game's
                                // home team id and the away line otherwise, then casts it to
                                // double; without game JSON the value is 0.0.
                                mPlayerAdv = Double.valueOf(gInfo != null ? (double) (gInfo.mHomeTeamId == sInfo.getPlayerTeamId() ? gInfo.getVegasLineHome() : gInfo.getVegasLineAway()) : 0.0d);
                                break;
                            case SortByVegasTotalPts:
                                GameInfoJson gInfo2 = null;
                                if (sInfo.getGameInfo() != null) {
                                    gInfo2 = sInfo.getGameInfo().getGameJson();
                                }
                                // This reads the game's over/under.
                                mPlayerAdv = Double.valueOf(gInfo2 != null ? gInfo2.getVegasOverUnder() : 0.0d);
                                break;
                            case SortByLove:
                                mPlayerAdv = Double.valueOf((double) sInfo.getLoveCount());
                                break;
                            case SortByHate:
                                mPlayerAdv = Double.valueOf((double) sInfo.getHateCount());
                                break;
                            case SortByMlbLineupOrder:
                            // The MLB lineup order and the NHL line both read getLineupNumber.
                            case SortByNhlLine:
                                mPlayerAdv = Double.valueOf((double) sInfo.getLineupNumber());
                                break;
                            case SortByNhlPPL:
                                mPlayerAdv = Double.valueOf((double) sInfo.getPowerPlayLine());
                                break;
                            case SortBySic:
                                mPlayerAdv = Double.valueOf(sInfo.getSicScore());
                                break;
                            case SortByDailyMatchupScore:
                                mPlayerAdv = Double.valueOf(sInfo.getDailyMatchupScore());
                                break;
                            case SortByConsistent:
                                mPlayerAdv = Double.valueOf(sInfo.getConfidence());
                                break;
                            case SortByWinPct:
                                GameInfoJson gInfo3 = null;
                                if (sInfo.getGameInfo() != null) {
                                    gInfo3 = sInfo.getGameInfo().getGameJson();
                                }
                                // The money-line odds for the player's team are truncated to int
                                // before the conversion, and the result is multiplied by 100
                                // before the comparison. Without game JSON, 0 odds are passed.
                                mPlayerAdv = Double.valueOf(MathHelper.GetWinChancePctFromVegasMoneyLine((int) (gInfo3 != null
                                        ? gInfo3.getVegasMoneyLineOdds(sInfo.getPlayerTeamId()) : 0.0d)) * 100.0d);
                                break;
                            case SortByAggregateProjectionDiff:
                                mPlayerAdv = Double.valueOf(sInfo.getAggregateProjectionDelta());
                                break;
                        }
                    }
                    // The comparison is strict: for example, a salary of 5000 with LessThan and
                    // Val "5000" fails, because 5000 >= 5000.
                    if (op == FilterOperationEnum.GreaterThan && mPlayerAdv.doubleValue() <= mTestVal2.doubleValue()) {
                        hasError = true;
                    }
                    if (op == FilterOperationEnum.LessThan && mPlayerAdv.doubleValue() >= mTestVal2.doubleValue()) {
                        hasError = true;
                    }
                    if (op == FilterOperationEnum.Equals && !mPlayerAdv.equals(mTestVal2)) {
                        hasError = true;
                    }
                }
            } else {
                // Advanced mode takes one matchup data set by Adv.Id, finds the player's row in
                // it, and compares the column named by Adv.Col with the numeric Val.
                PeriodMatchupDataJson mData = sPeriod.findMatchupDataItem(this.Adv.Id);
                PlayerMatchupItemJson statItem = mData != null ? mData.getPlayerMatchup(sInfo) : null;
                if (statItem != null) {
                    int mColIndex = 0;
                    try {
                        // A failed column lookup marks the row as failed, but index 0 is still
                        // read below.
                        mColIndex = mData.getColIndex(this.Adv.Col);
                    } catch (Exception e) {
                        hasError = true;
                    }
                    String statVal = statItem.Values.get(mColIndex);
                    try {
                        Double mAdv = Double.valueOf(Double.parseDouble(statVal));
                        // Unlike Normal and Props, a Val that does not parse throws into the catch
                        // and fails the row, as does a stat value that does not parse.
                        Double mTestVal = Double.valueOf(Double.parseDouble(testVal));
                        if (op == FilterOperationEnum.GreaterThan && mAdv.doubleValue() <= mTestVal.doubleValue()) {
                            hasError = true;
                        }
                        if (op == FilterOperationEnum.LessThan && mAdv.doubleValue() >= mTestVal.doubleValue()) {
                            hasError = true;
                        }
                        if (op == FilterOperationEnum.Equals && !mAdv.equals(mTestVal)) {
                            hasError = true;
                        }
                    } catch (Exception e2) {
                        hasError = true;
                    }
                } else {
                    hasError = true;
                }
            }
            // In-list filters pass as soon as one value matches
            if (isDynamicFilter && !hasError) {
                // Without this break a later failing entry would overwrite the success, because
                // hasError is reset for each entry.
                break;
            }
        }
        // Failures without salary info are logged, again taking the player's name from wagerData.
        if (sInfo == null && hasError) {
            Log.d("FilterRow", String.format("%s Salary Did not pass", wagerData.getPlayerName()));
        }
        if (!hasError) {
            return true;
        }
        return false;
    }

    /**
     * Returns the lower or upper bound for this row's value, depending on isMax. Modes with no
     * range computed here return sentinels: 0 as the maximum and 2147483647, the largest int, as
     * the minimum, so the caller gets an inverted range.
     */
    public double getStatMinMax(SportPeriod sPeriod, boolean isMax) {
        boolean isPositionFilter = this.Mode == FilterTypeEnum.Normal && this.StatId != null && PlayerDatabase.PlayerSortMode.fromDescription(this.StatId) == PlayerDatabase.PlayerSortMode.SortByPosition;
        Double mMAX = Double.valueOf(isMax ? 0.0d : 2.147483647E9d);
        // Both Advanced modes keep the sentinel; their range is not derived here.
        if (this.Mode == FilterTypeEnum.Advanced || this.Mode == FilterTypeEnum.AdvancedVsAdvanced) {
        } else if (this.Mode != FilterTypeEnum.Normal || isPositionFilter) {
            // Props ranges come from the period and are keyed by the PropSortMode in Adv.Id;
            // PropsVsProps and position filters keep the sentinel.
            if (this.Mode == FilterTypeEnum.Props && this.Adv != null && this.Adv.Id != null) {
                mMAX = Double.valueOf((double) sPeriod.getMinMax(PropSortMode.fromDescription(this.Adv.Id), isMax));
            }
        } else if (this.StatId != null) {
            SlateJson selSlate = sPeriod.getSelectedSlate();
            OwnershipPeriodReportJson ownReport = sPeriod.getOwnershipReport();
            boolean hasOwnReport = ownReport != null ? ownReport.doesSlateHaveOnwershipProjections(selSlate != null ? selSlate.mId : 0) : false;
            // The generic bound for the stat is taken first. Projection and salary then replace it
            // with bounds computed for the selected slate.
            mMAX = Double.valueOf((double) sPeriod.getMinMax(PlayerDatabase.PlayerSortMode.fromDescription(this.StatId), isMax));
            switch (PlayerDatabase.PlayerSortMode.fromDescription(this.StatId)) {
                case SortByProjection:
                    mMAX = Double.valueOf((double) (isMax ? sPeriod.getMaxProjection(selSlate) : sPeriod.getMinProjection(selSlate)));
                    break;
                case SortBySalary:
                    mMAX = Double.valueOf((double) (isMax ? sPeriod.getMaxSalary(selSlate) : sPeriod.getMinSalary(selSlate)));
                    break;
            }
        }
        return mMAX.doubleValue();
    }

    /**
     * Returns the step for this row's value. Advanced gets a step scaled to the range, Props a
     * fixed step per prop mode, and Normal a fixed step per stat. AdvancedVsAdvanced,
     * PropsVsProps, position filters and a Normal row without StatId get 0.
     */
    public float getSliderStep(double nMin, double nMax) {
        boolean isPositionFilter = this.Mode == FilterTypeEnum.Normal && this.StatId != null && PlayerDatabase.PlayerSortMode.fromDescription(this.StatId) == PlayerDatabase.PlayerSortMode.SortByPosition;
        if (this.Mode == FilterTypeEnum.Advanced) {
            // Ranges below 100 are multiplied by ten until they reach 100, and the step is the
            // reciprocal of the multiplier. For example, a range of 5 becomes 50 and then 500, so
            // the step is 0.01.
            double valRange = nMax - nMin;
            // A zero range, such as equal min and max, falls through to the final step of 0.
            if (valRange != 0.0d) {
                if (valRange < 100.0d) {
                    int mult = 1;
                    while (valRange < 100.0d) {
                        mult *= 10;
                        valRange *= 10.0d;
                    }
                    return 1.0f / ((float) mult);
                }
                // Larger ranges are divided by ten until they drop below 100, and the step is the
                // total divisor. A range of 250 gives step 10, about 25 steps, and a range of 100
                // also gives step 10.
                int i = (int) (valRange / 100.0d);
                int mult2 = 1;
                while (i > 0) {
                    mult2 *= 10;
                    valRange /= 10.0d;
                    i = (int) (valRange / 100.0d);
                }
                return (float) mult2;
            }
        } else if (this.Mode != FilterTypeEnum.AdvancedVsAdvanced) {
            if (this.Mode != FilterTypeEnum.Normal || isPositionFilter) {
                if (this.Mode == FilterTypeEnum.Props) {
                    // Props reads Adv.Id, so Adv must be set. Every prop mode listed gets a step
                    // of 0.5, and any other mode gets 1.
                    switch (PropSortMode.fromDescription(this.Adv.Id)) {
                        case SortByOULine:
                        case SortByProj:
                        case SortByAlertX:
                        case SortByEdgePct:
                        case SortByEdgeDiff:
                        case SortByBestLine:
                        case SortByConsensus:
                        case SortByChat:
                        case SortByLast10:
                        case SortByLast5:
                        case SortBySeason:
                        case SortByOverVote:
                        case SortByUnderVote:
                        case SortByLastGame:
                        case SortByLast5Avg:
                        case SortByLast10Avg:
                        case SortBySeasonAvg:
                        case SortByConsensusProj:
                        case SortByConsensusEdge:
                        case SortByConsensusEdgePct:
                        case SortByEdgeScored:
                            return 0.5f;
                        default:
                            return 1.0f;
                    }
                }
            } else if (this.StatId != null) {
                // Steps keyed by PlayerSortMode ordinal
                switch (PlayerDatabase.PlayerSortMode.fromDescription(this.StatId).ordinal()) {
                    // Because the cases are ordinals, adding or reordering PlayerSortMode
                    // constants changes which stat gets which step.
                    case 2:
                    case 26:
                        return 0.5f;
                    case 1:
                        return 100.0f;
                    case 0:
                    case 9:
                    case 12:
                    case 13:
                    case 27:
                    case 28:
                    case 29:
                    case 35:
                        return 0.1f;
                    default:
                        return 1.0f;
                }
            }
        }
        // Reached by modes and cases that chose no step above.
        return 0.0f;
    }

    /**
     * Splits Val on commas and drops the whitespace around each comma. Leading spaces before the
     * first entry are kept and trailing empty entries are dropped, so " 1, 2," gives [" 1", "2"].
     * The result is a fresh LinkedList that callers can edit before passing it to saveValList.
     */
    public List<String> getValList() {
        return new LinkedList<>(Arrays.asList(this.Val.split("\\s*,\\s*")));
    }

    /**
     * Joins the entries back into Val with ", " between them and nothing after the last, so ["1",
     * "2"] becomes "1, 2" and an empty list becomes an empty string. Entries are written as they
     * are, so an entry that contains a comma splits into several on the next getValList.
     */
    public void saveValList(List<String> nvList) {
        String outString = "";
        int i = 0;
        while (i < nvList.size()) {
            String entry = nvList.get(i);
            // The separator is left out only at the last index, nvList.size() - 1.
            outString = outString + String.format("%s%s", new Object[]{entry, i == nvList.size() + -1 ? "" : ", "});
            i++;
        }
        this.Val = outString;
    }
}
