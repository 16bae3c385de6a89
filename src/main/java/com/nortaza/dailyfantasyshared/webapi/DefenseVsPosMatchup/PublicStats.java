/*
 * Maps the totals a defense allowed from JSON, and keeps three transient maps for values filled in
 * later. getVariableValueForStat reads the raw figures, handling FPPG and FPPM apart from the
 * Stats map. addStatToMap/getStatVal and addStatColToMap/getStatCol store and read derived values
 * and colours. Their key combines the view mode and the stat name, so a value stored for one view
 * mode is never returned for another.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Stat totals allowed over a number of games. FPPG and FPPM hold the selected site's values.
 */
public class PublicStats {
    @SerializedName("Games")
    public double Games;

    @SerializedName("Mins")
    public double Mins;

    @SerializedName("FPPG")
    public double FPPG;

    @SerializedName("FPPM")
    public double FPPM;

    @SerializedName("FPPG_DK")
    public double FPPG_DK;

    @SerializedName("FPPM_DK")
    public double FPPM_DK;

    @SerializedName("FPPG_FD")
    public double FPPG_FD;

    @SerializedName("FPPM_FD")
    public double FPPM_FD;

    @SerializedName("FPPG_YH")
    public double FPPG_YH;

    @SerializedName("FPPM_YH")
    public double FPPM_YH;

    // stat totals keyed by DVOAStatJson.Name
    @SerializedName("Stats")
    public Map<String, Double> Stats;

    private transient Map<String, Double> mRaw = new HashMap<>();
    private transient Map<String, Double> mValues = new HashMap<>();
    private transient Map<String, RankColoringEnum> mColors = new HashMap<>();

    public double getVariableValueForStat(String stat) {
        // Only FPPG and FPPM ignore case. Any other name must match a Stats key exactly, and a
        // missing key, or a null map, reads as 0.
        if ("FPPG".equalsIgnoreCase(stat)) {
            return FPPG;
        }
        if ("FPPM".equalsIgnoreCase(stat)) {
            return FPPM;
        }
        Double v = Stats != null ? Stats.get(stat) : null;
        return v != null ? v : 0;
    }

    public void addStatRawToMap(String stat, double value) {
        mRaw.put(stat, value);
    }

    /**
     * Stores the value shown for the stat in the given view mode (0 total, 1 per game, 2 per minute).
     */
    public void addStatToMap(String stat, double value, int viewMode) {
        // The key joins the mode and the name, so view mode 1 with stat "Yds" is stored under
        // "1_Yds".
        mValues.put(viewMode + "_" + stat, value);
    }

    public void addStatColToMap(String stat, RankColoringEnum color, int viewMode) {
        mColors.put(viewMode + "_" + stat, color);
    }

    public double getStatVal(String stat, int viewMode) {
        Double v = mValues.get(viewMode + "_" + stat);
        // A value never stored for this mode and stat reads as 0.
        return v != null ? v : 0;
    }

    public RankColoringEnum getStatCol(String stat, int viewMode) {
        RankColoringEnum c = mColors.get(viewMode + "_" + stat);
        // A colour never stored for this mode and stat reads as Neutral.
        return c != null ? c : RankColoringEnum.Neutral;
    }
}
