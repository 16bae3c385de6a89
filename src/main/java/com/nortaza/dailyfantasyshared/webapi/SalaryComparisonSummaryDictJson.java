package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Comparison summaries keyed by site id. mShowingSite is the site the user is viewing.
 */
public class SalaryComparisonSummaryDictJson {
    @SerializedName("FullSummary")
    public Map<Integer, SalaryComparisonSummaryJson> FullSummary;

    public transient int mShowingSite = 0;
}
