/*
 * One player's salary change, keyed by PID, from OldSal to NewSal.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class SalaryChangeJson {
    @SerializedName("PID")
    public int PID;

    @SerializedName("OldSal")
    public int OldSal;

    @SerializedName("NewSal")
    public int NewSal;
}
