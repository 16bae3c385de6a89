/*
 * Holds one complete filter setting: ranges, toggles, positions, bet type, advanced matchup
 * filters and filter groups, each kept apart for the player lists and the prop lists. Every change
 * made through its methods calls notifyFiltersChanged. That method makes PlayerDatabase apply the
 * filter again only when this object is the filter in use, so a saved or dialog-owned filter can
 * be edited without touching the visible lists. Default values stand for "no filter": open bounds
 * at the numeric extremes, full ranges for lines and batting order, empty lists, and null
 * positions. The two description methods read these defaults to list only the active parts.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All filter settings of the player, best ball, lineup and prop lists. Stored as Gson JSON by
 * SavedFilterDao. The list methods take isProps to pick the props lists over the player lists.
 * The name searches are session state and are not stored.
 */
public class FilterOptionsJson {
    @SerializedName("Id")
    public int Id;
    // The format version this app writes, by which the filter sheet lists the saved filters.
    @SerializedName("Version")
    public int Version = 2;
    @SerializedName("Name")
    public String mFilterName;
    /**
     * True by default, so a filter built in the app counts as user created unless this field is
     * set to false.
     */
    @SerializedName("UserCreated")
    public boolean UserCreated = true;
    @SerializedName("Sport")
    public SportType mSport;

    @SerializedName("SortMode")
    public PlayerDatabase.PlayerSortMode mSortMode;
    @SerializedName("AdvSortMode")
    public String mAdvancedSortMode;
    @SerializedName("AdvSortCol")
    public int mAdvancedSortCol = -1;

    /**
     * Each list type has its own position; null means no position filter, and so does a name equal
     * to "ALL" in any case.
     */
    @SerializedName("Position")
    public PositionFilter mPosition;
    @SerializedName("BBPosition")
    public PositionFilter mBBPosition;
    @SerializedName("PropPosition")
    public PositionFilter mPropPosition;
    @SerializedName("BetType")
    public SportPropBetTypeJson mBetType;

    /**
     * Transient fields are skipped by Gson, so a saved filter never carries a name search, and
     * resetFilterValues does not clear them either.
     */
    public transient String mPlayerName;
    public transient String mPlayerNameBB;
    public transient String mPlayerNameLineups;
    public transient String mPlayerNameProp;

    @SerializedName("AdjustedOnly")
    public boolean mShowOnlyAdjustedPlayers;
    @SerializedName("NoInjured")
    public boolean mExcludeInjuredPlayers;
    @SerializedName("ShowLocked")
    public boolean mShowLocked;
    @SerializedName("ShowClosed")
    public boolean mShowClosed;

    /**
     * The MAX_VALUE extremes are open bounds; getDescription compares against these same values to
     * decide whether a range is shown.
     */
    @SerializedName("MinSalary")
    public int mMinSalary = 0;
    @SerializedName("MaxSalary")
    public int mMaxSalary = Integer.MAX_VALUE;
    @SerializedName("MinProj")
    public double mMinProjection = -Double.MAX_VALUE;
    @SerializedName("MaxProj")
    public double mMaxProjection = Double.MAX_VALUE;

    @SerializedName("MinLine")
    public int mMinHockeyLine = 0;
    @SerializedName("MaxLine")
    public int mMaxHockeyLine = 4;
    @SerializedName("MinPPL")
    public int mMinPowerPlayLine = 0;
    @SerializedName("MaxPPL")
    public int mMaxPowerPlayLine = 2;
    @SerializedName("MinOrder")
    public int mMinBattingOrder = 0;
    @SerializedName("MaxOrder")
    public int mMaxBattingOrder = 9;

    @SerializedName("MinBestLine")
    public double mMinPropBestLine = 0;
    @SerializedName("MaxBestLine")
    public double mMaxPropBestLine = Double.MAX_VALUE;
    @SerializedName("MinEdge")
    public double mMinPropEdge = 0;
    @SerializedName("MaxEdge")
    public double mMaxPropEdge = Double.MAX_VALUE;
    @SerializedName("MinEdgePct")
    public double mMinPropEdgePct = 0;
    @SerializedName("MaxEdgePct")
    public double mMaxPropEdgePct = Double.MAX_VALUE;
    @SerializedName("MinConsensus")
    public double mMinPropConsensus = 0;
    @SerializedName("MaxConsensus")
    public double mMaxPropConsensus = Double.MAX_VALUE;
    // Over/under hit rates, in percent.
    @SerializedName("MinSeason")
    public float mMinPropSeason = 0;
    @SerializedName("MaxSeason")
    public float mMaxPropSeason = 100;
    @SerializedName("MinLast10")
    public float mMinPropLast10 = 0;
    @SerializedName("MaxLast10")
    public float mMaxPropLast10 = 100;
    @SerializedName("MinLast5")
    public float mMinPropLast5 = 0;
    @SerializedName("MaxLast5")
    public float mMaxPropLast5 = 100;

    @SerializedName("MatchupFilters")
    public List<FilterMatchupOptionJson> mMatchupFilters = new ArrayList<>();
    @SerializedName("PropMatchupFilters")
    public List<FilterMatchupOptionJson> mPropMatchupFilters = new ArrayList<>();
    @SerializedName("GroupFilters")
    public List<FilterGroupSetJson> mGroupFilters = new ArrayList<>();
    @SerializedName("PropGroupFilters")
    public List<FilterGroupSetJson> mPropGroupFilters = new ArrayList<>();

    /**
     * Puts every range, toggle, position and list back to "no filter". Identity, name, sport and
     * sort settings are kept.
     */
    public void resetFilterValues() {
        // The fresh instance's field initializers supply the defaults, so the values live in one
        // place and each reset copies them without repeating the literals.
        FilterOptionsJson d = new FilterOptionsJson();
        // mShowLocked and mShowClosed are not touched here, so they keep their values along with
        // the identity and sort fields.
        mPosition = null;
        mBBPosition = null;
        mPropPosition = null;
        mBetType = null;
        mShowOnlyAdjustedPlayers = false;
        mExcludeInjuredPlayers = false;
        mMinSalary = d.mMinSalary;
        mMaxSalary = d.mMaxSalary;
        mMinProjection = d.mMinProjection;
        mMaxProjection = d.mMaxProjection;
        mMinHockeyLine = d.mMinHockeyLine;
        mMaxHockeyLine = d.mMaxHockeyLine;
        mMinPowerPlayLine = d.mMinPowerPlayLine;
        mMaxPowerPlayLine = d.mMaxPowerPlayLine;
        mMinBattingOrder = d.mMinBattingOrder;
        mMaxBattingOrder = d.mMaxBattingOrder;
        mMinPropBestLine = d.mMinPropBestLine;
        mMaxPropBestLine = d.mMaxPropBestLine;
        mMinPropEdge = d.mMinPropEdge;
        mMaxPropEdge = d.mMaxPropEdge;
        mMinPropEdgePct = d.mMinPropEdgePct;
        mMaxPropEdgePct = d.mMaxPropEdgePct;
        mMinPropConsensus = d.mMinPropConsensus;
        mMaxPropConsensus = d.mMaxPropConsensus;
        mMinPropSeason = d.mMinPropSeason;
        mMaxPropSeason = d.mMaxPropSeason;
        mMinPropLast10 = d.mMinPropLast10;
        mMaxPropLast10 = d.mMaxPropLast10;
        mMinPropLast5 = d.mMinPropLast5;
        mMaxPropLast5 = d.mMaxPropLast5;
        // The lists are cleared in place, so anything holding these list objects sees them empty
        // too.
        mMatchupFilters.clear();
        mPropMatchupFilters.clear();
        mGroupFilters.clear();
        mPropGroupFilters.clear();
        // Both the player side and the prop side are notified, since the reset covers both.
        notifyFiltersChanged(false);
        notifyFiltersChanged(true);
    }

    public void setHockeyLineFilter(int min, int max) {
        // The sport-specific setters notify only the player side.
        mMinHockeyLine = min;
        mMaxHockeyLine = max;
        notifyFiltersChanged(false);
    }

    public void setHockeyPowerPlayLineFilter(int min, int max) {
        mMinPowerPlayLine = min;
        mMaxPowerPlayLine = max;
        notifyFiltersChanged(false);
    }

    public void setMlbBattingOrder(int min, int max) {
        mMinBattingOrder = min;
        mMaxBattingOrder = max;
        notifyFiltersChanged(false);
    }

    private List<FilterMatchupOptionJson> matchupList(boolean isProps) {
        return isProps ? mPropMatchupFilters : mMatchupFilters;
    }

    public List<FilterGroupSetJson> getFilterGroupSets(boolean isProps) {
        return isProps ? mPropGroupFilters : mGroupFilters;
    }

    private int indexOfFilter(FilterMatchupOptionJson filter, boolean isProps) {
        List<FilterMatchupOptionJson> list = matchupList(isProps);
        for (int i = 0; i < list.size(); i++) {
            // Calls isSameFilter on the stored entry: it matches the same instance, or a stored
            // entry with a non-zero TimeCreated equal to the argument's, so a filter with
            // TimeCreated 0 matches only itself.
            if (list.get(i).isSameFilter(filter)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsFilter(FilterMatchupOptionJson filter, boolean isProps) {
        return indexOfFilter(filter, isProps) >= 0;
    }

    public void addMatchupFilter(FilterMatchupOptionJson filter, boolean isProps) {
        // No duplicate check is made here; toggleMatchupFilter checks first, but a direct call can
        // add a second entry with the same creation time.
        matchupList(isProps).add(filter);
        notifyFiltersChanged(isProps);
    }

    public void removeMatchupFilter(FilterMatchupOptionJson filter, boolean isProps) {
        int index = indexOfFilter(filter, isProps);
        if (index >= 0) {
            // Only the first matching entry is removed.
            matchupList(isProps).remove(index);
            notifyFiltersChanged(isProps);
        }
    }

    public void toggleMatchupFilter(FilterMatchupOptionJson filter, boolean isProps) {
        if (containsFilter(filter, isProps)) {
            removeMatchupFilter(filter, isProps);
        } else {
            addMatchupFilter(filter, isProps);
        }
    }

    /**
     * Replaces the stored copy of an edited filter (same creation time) with it. The filter in
     * use, when it holds the edited filter too, is applied again to the lists.
     */
    public void modifyFilter(FilterMatchupOptionJson filter, boolean isProps) {
        int index = indexOfFilter(filter, isProps);
        if (index >= 0) {
            // The edited instance takes the place of the stored one, so later identity matches
            // find the new object.
            matchupList(isProps).set(index, filter);
            notifyFiltersChanged(isProps);
        }
        // Covers the case where this is a saved filter and the filter in use is a different object
        // holding the same entry; that object is told to apply itself again.
        FilterOptionsJson current = PlayerDatabase.getInstance().getCurrentFilter();
        if (current != this && current.containsFilter(filter, isProps)) {
            current.notifyFiltersChanged(isProps);
        }
    }

    private int indexOfFilterGroup(FilterGroupSetJson set, boolean isProps) {
        List<FilterGroupSetJson> list = getFilterGroupSets(isProps);
        for (int i = 0; i < list.size(); i++) {
            FilterGroupSetJson t = list.get(i);
            // Same matching rule as indexOfFilter: identity, or an equal non-zero creation time on
            // the stored group.
            if (t == set || (t.TimeCreated != 0 && t.TimeCreated == set.TimeCreated)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsFilterGroup(FilterGroupSetJson set, boolean isProps) {
        return indexOfFilterGroup(set, isProps) >= 0;
    }

    public void addMatchupFilterGroup(FilterGroupSetJson set, boolean isProps) {
        getFilterGroupSets(isProps).add(set);
        notifyFiltersChanged(isProps);
    }

    public void removeMatchupFilterGroup(FilterGroupSetJson set, boolean isProps) {
        int index = indexOfFilterGroup(set, isProps);
        if (index >= 0) {
            getFilterGroupSets(isProps).remove(index);
            notifyFiltersChanged(isProps);
        }
    }

    public void toggleMatchupFilterGroup(FilterGroupSetJson set, boolean isProps) {
        if (containsFilterGroup(set, isProps)) {
            removeMatchupFilterGroup(set, isProps);
        } else {
            addMatchupFilterGroup(set, isProps);
        }
    }

    /**
     * When this is the filter in use, PlayerDatabase applies it again to the lists.
     */
    public void notifyFiltersChanged(boolean isProps) {
        PlayerDatabase db = PlayerDatabase.getInstance();
        // Both isProps values lead to the same updateGamesFilter call; nothing happens unless this
        // exact object is PlayerDatabase's current filter.
        if (db.getCurrentFilter() == this) {
            db.updateGamesFilter();
        }
    }

    private static boolean isPositionSet(PositionFilter position) {
        // Example: a position named "all" or "ALL", or with no name, counts as no position.
        return position != null && position.mPositionName != null && !position.mPositionName.equalsIgnoreCase("ALL");
    }

    private static void appendPart(StringBuilder sb, String part) {
        if (sb.length() > 0) {
            sb.append(", ");
        }
        sb.append(part);
    }

    private static void appendMatchupFilters(StringBuilder sb, List<FilterMatchupOptionJson> list) {
        for (FilterMatchupOptionJson f : list) {
            // Without a custom name the column and range are shown, e.g. ColName "Pts", MinValue
            // 1.5, Value 3 gives "Pts 1.50 - 3.00".
            appendPart(sb, f.CustomName != null ? f.CustomName : String.format("%s %.2f - %.2f", f.ColName, f.MinValue, f.Value));
        }
    }

    private static void appendGroupFilters(StringBuilder sb, List<FilterGroupSetJson> list) {
        for (FilterGroupSetJson set : list) {
            appendPart(sb, set.getName());
        }
    }

    /**
     * The active player filters in words, e.g. "QB, $5000 - $8000, Filter 1"; empty when none is
     * active.
     */
    public String getDescription() {
        StringBuilder sb = new StringBuilder();
        if (isPositionSet(mPosition)) {
            appendPart(sb, mPosition.mPositionName);
        }
        if (mMinSalary > 0 || mMaxSalary < Integer.MAX_VALUE) {
            // Example: min 5000 with the open maximum gives "$5000+"; min 0 and max 8000 gives "$0
            // - $8000".
            appendPart(sb, mMaxSalary < Integer.MAX_VALUE ? String.format("$%d - $%d", mMinSalary, mMaxSalary) : String.format("$%d+", mMinSalary));
        }
        if (mMinProjection > -Double.MAX_VALUE || mMaxProjection < Double.MAX_VALUE) {
            // With only a maximum set, the open minimum is shown as 0: max 30 gives "0fp - 30fp";
            // min 10 with the open maximum gives "10fp+".
            appendPart(sb, mMaxProjection < Double.MAX_VALUE ? String.format("%.0ffp - %.0ffp", Math.max(mMinProjection, 0), mMaxProjection) : String.format("%.0ffp+", mMinProjection));
        }
        // Line, power play and batting order parts appear only for their own sport and only when
        // they differ from the full range.
        if (mSport == SportType.Hockey && (mMinHockeyLine > 0 || mMaxHockeyLine < 4)) {
            appendPart(sb, String.format("Line %d - %d", mMinHockeyLine, mMaxHockeyLine));
        }
        if (mSport == SportType.Hockey && (mMinPowerPlayLine > 0 || mMaxPowerPlayLine < 2)) {
            appendPart(sb, String.format("PP %d - %d", mMinPowerPlayLine, mMaxPowerPlayLine));
        }
        if (mSport == SportType.Baseball && (mMinBattingOrder > 0 || mMaxBattingOrder < 9)) {
            appendPart(sb, String.format("Order %d - %d", mMinBattingOrder, mMaxBattingOrder));
        }
        if (mShowOnlyAdjustedPlayers) {
            appendPart(sb, "Adjusted Only");
        }
        if (mExcludeInjuredPlayers) {
            appendPart(sb, "No Injured");
        }
        // Group names come before the matchup filters, in list order.
        appendGroupFilters(sb, mGroupFilters);
        appendMatchupFilters(sb, mMatchupFilters);
        return sb.toString();
    }

    /**
     * The active prop filters in words; empty when none is active.
     */
    public String getPropDescription() {
        StringBuilder sb = new StringBuilder();
        if (isPositionSet(mPropPosition)) {
            appendPart(sb, mPropPosition.mPositionName);
        }
        // A bet type is listed only when it has a positive Id and a stat name.
        if (mBetType != null && mBetType.Id > 0 && mBetType.StatName != null) {
            appendPart(sb, mBetType.StatName);
        }
        appendGroupFilters(sb, mPropGroupFilters);
        appendMatchupFilters(sb, mPropMatchupFilters);
        return sb.toString();
    }
}
