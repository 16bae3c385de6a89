package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

/**
 * An advanced stat filter: a column of a period matchup data set with the range its value must
 * fall in (MinValue to Value, both inclusive). Filters are identified by TimeCreated.
 */
public class FilterMatchupOptionJson {
    @SerializedName("MatchupId")
    public String MatchupId;
    @SerializedName("MatchupName")
    public String MatchupName;
    @SerializedName("MatchupCol")
    public int MatchupCol;
    @SerializedName("ColName")
    public String ColName;
    @SerializedName("CustomName")
    public String CustomName;
    @SerializedName("LessThan")
    public boolean LessThan;
    @SerializedName("Value")
    public double Value;
    @SerializedName("MinValue")
    public double MinValue;
    @SerializedName("TimeCreated")
    public long TimeCreated;
    public boolean Selector;

    /**
     * The same instance, or one with the same non-zero creation time.
     */
    boolean isSameFilter(FilterMatchupOptionJson other) {
        return other == this || (other != null && TimeCreated != 0 && other.TimeCreated == TimeCreated);
    }
}
