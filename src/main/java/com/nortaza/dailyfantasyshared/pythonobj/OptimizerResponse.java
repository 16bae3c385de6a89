package com.nortaza.dailyfantasyshared.pythonobj;

import com.google.gson.annotations.SerializedName;

/**
 * Web optimizer answer: per lineup, the salary ids in slot order.
 */
public class OptimizerResponse {
    @SerializedName("lineups")
    public int[][] mLineups;
}
