package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Salary comparisons against one other site.
 */
public class SalaryComparisonSummaryJson {
    @SerializedName("Comparisons")
    public List<SalaryComparisonJson> Comparisons;

    /**
     * The first comparison for the player, or null.
     */
    public SalaryComparisonJson findPosComparison(int playerId) {
        if (Comparisons != null) {
            for (SalaryComparisonJson comp : Comparisons) {
                if (comp.PID == playerId)
                    return comp;
            }
        }
        return null;
    }
}
