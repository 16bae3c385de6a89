/*
 * A mutable holder for one stat cell, built through chained constructors that always set salaryId,
 * name and value plus one sort mode, player or prop. The wider constructors add a type, highlight,
 * rating, star count or chart data on top. isPropMode tells the two kinds apart by whether
 * mPropSortMode is set. The over/under highlight is stored as a private int code and read back
 * through three boolean tests.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.Props.PropWagerChartDataJson;

import java.util.List;

/**
 * One cell of a stat row: a name and value tied to a player sort mode, or to a prop sort mode in
 * the props list (isPropMode). Chart cells carry chart data instead of a value.
 */
public class StatInfo {
    /**
     * Constructors without a type leave NONE. The star constructor passes on the type it is given,
     * and the two chart constructors fix PIECHART or SHORTCHART.
     */
    public enum StatType {
        NONE,
        STARS,
        LIKE,
        CHAT,
        MINICHART,
        SHORTCHART,
        PIECHART
    }

    public int salaryId;
    public String statName;
    public String statValue;
    /**
     * Star rating in half stars (0 to 10) for STARS cells.
     */
    public int statResId;
    public StatType statType = StatType.NONE;
    /**
     * Stays None unless the rating constructor or setStatRating sets it.
     */
    public RankColoringEnum statRating = RankColoringEnum.None;
    public boolean highlighted;
    public boolean statRefreshed;
    public int statLabelCategory;
    /**
     * Advanced stat column of the cell, -1 for none.
     */
    public int sortColumnSelected = -1;
    /**
     * Each basic constructor sets only one of these two, and the other stays null; isPropMode
     * reads that.
     */
    public PlayerDatabase.PlayerSortMode mSortMode;
    public PropSortMode mPropSortMode;

    /**
     * Null for every cell except those built by the two chart constructors.
     */
    public List<PropWagerChartDataJson> chartEntries;
    /**
     * Set only by the SHORTCHART constructor; otherwise both stay 0.
     */
    public float chartComparedValue;
    public float chartProjectedValue;
    public boolean isProjectedOver;

    /**
     * 1 above the line, -1 below, 2 even, 0 none.
     */
    private int mOverUnderHighlight;

    public StatInfo(int salaryId, String statName, String statValue, PlayerDatabase.PlayerSortMode sortMode) {
        this.salaryId = salaryId;
        this.statName = statName;
        this.statValue = statValue;
        this.mSortMode = sortMode;
    }

    public StatInfo(int salaryId, String statName, String statValue, PropSortMode propSortMode) {
        this.salaryId = salaryId;
        this.statName = statName;
        this.statValue = statValue;
        this.mPropSortMode = propSortMode;
    }

    public StatInfo(int salaryId, String statName, String statValue, StatType statType, PlayerDatabase.PlayerSortMode sortMode) {
        this(salaryId, statName, statValue, sortMode);
        this.statType = statType;
    }

    public StatInfo(int salaryId, String statName, String statValue, StatType statType, PropSortMode propSortMode) {
        this(salaryId, statName, statValue, propSortMode);
        this.statType = statType;
    }

    public StatInfo(int salaryId, String statName, String statValue, boolean highlighted, StatType statType, PlayerDatabase.PlayerSortMode sortMode) {
        this(salaryId, statName, statValue, statType, sortMode);
        this.highlighted = highlighted;
    }

    public StatInfo(int salaryId, String statName, String statValue, StatType statType, RankColoringEnum statRating, PlayerDatabase.PlayerSortMode sortMode) {
        this(salaryId, statName, statValue, statType, sortMode);
        this.statRating = statRating;
    }

    /**
     * Star cell; the rating is in half stars.
     */
    public StatInfo(int salaryId, int halfStars, String statName, StatType statType, PlayerDatabase.PlayerSortMode sortMode) {
        // The shown value is half stars over two with one decimal, so 7 gives "3.5" and 10 gives
        // "5.0". String.format uses the default locale, which may print a decimal comma.
        this(salaryId, statName, String.format("%.1f", halfStars / 2.0), statType, sortMode);
        this.statResId = halfStars;
    }

    /**
     * Pie chart of a prop's season results.
     */
    public StatInfo(int salaryId, String statName, List<PropWagerChartDataJson> chartEntries, boolean isProjectedOver, PropSortMode propSortMode) {
        // Chart cells get an empty value because they carry chart entries instead.
        this(salaryId, statName, "", StatType.PIECHART, propSortMode);
        this.chartEntries = chartEntries;
        this.isProjectedOver = isProjectedOver;
    }

    /**
     * Bar chart of a prop's recent results against its line and projection.
     */
    public StatInfo(int salaryId, String statName, List<PropWagerChartDataJson> chartEntries, float comparedValue, float projectedValue, boolean isProjectedOver, PropSortMode propSortMode) {
        this(salaryId, statName, "", StatType.SHORTCHART, propSortMode);
        this.chartEntries = chartEntries;
        this.chartComparedValue = comparedValue;
        this.chartProjectedValue = projectedValue;
        this.isProjectedOver = isProjectedOver;
    }

    public String getStatName() {
        return statName;
    }

    public String getStatValue() {
        return statValue;
    }

    public void setStatRating(RankColoringEnum rating) {
        statRating = rating;
    }

    public void setStatLabelCategory(int category) {
        statLabelCategory = category;
    }

    /**
     * True only for cells built with a non-null prop sort mode.
     */
    public boolean isPropMode() {
        return mPropSortMode != null;
    }

    /**
     * Takes the 1, -1, 2 or 0 code; any other value makes all three tests below false.
     */
    public void setOverUnderHightlight(int highlight) {
        mOverUnderHighlight = highlight;
    }

    public boolean isOverHighlight() {
        return mOverUnderHighlight == 1;
    }

    public boolean isUnderHighlight() {
        return mOverUnderHighlight == -1;
    }

    public boolean isEvenHighlight() {
        return mOverUnderHighlight == 2;
    }
}
