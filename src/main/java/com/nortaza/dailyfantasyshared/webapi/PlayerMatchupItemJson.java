/*
 * Holds one row of a matchup table as string values with ranks, tied to a player by PlayerId and
 * SID.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerMatchupItemJson {
    @SerializedName("Values")
    public List<String> Values;
    @SerializedName("Ranks")
    public List<Integer> Ranks;
    @SerializedName("PlayerId")
    public int PlayerId;
    @SerializedName("SID")
    public int SID;

    public PlayerMatchupItemJson() {
    }

    /**
     * An index of -1, as getColIndex returns for an unknown column, an out-of-range index, or text
     * that is not a number is reported and yields 0.
     */
    public double getValue(int colIdx) {
        double result = 0;
        try {
            if (Values != null) {
                result = Double.parseDouble(Values.get(colIdx));
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return result;
    }

}
