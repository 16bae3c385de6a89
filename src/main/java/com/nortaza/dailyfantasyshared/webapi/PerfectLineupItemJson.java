/*
 * Holds one perfect-lineup player as Gson reads it, with salary id, name, position, team, salary
 * and points scored.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * One player of a perfect lineup.
 */
public class PerfectLineupItemJson {
    @SerializedName("SalaryId")
    public int SalaryId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Position")
    public String Position;

    @SerializedName("Team")
    public String Team;

    @SerializedName("Salary")
    public int Salary;

    @SerializedName("Scored")
    public double Scored;

    /**
     * Kept as the raw integer code the server sends.
     */
    @SerializedName("Status")
    public int Status;
}
