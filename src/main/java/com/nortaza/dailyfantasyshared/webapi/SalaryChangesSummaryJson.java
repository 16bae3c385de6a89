package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Salary changes since the last period. mShowingIncreased is the user's view choice.
 */
public class SalaryChangesSummaryJson {
    @SerializedName("Changes")
    public List<SalaryChangeJson> Changes;

    public transient boolean mShowingIncreased = true;

    /**
     * The first change for the player, or null.
     */
    public SalaryChangeJson findSalaryChange(int playerId) {
        if (Changes != null) {
            for (SalaryChangeJson change : Changes) {
                if (change.PID == playerId)
                    return change;
            }
        }
        return null;
    }
}
