package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * Ownership of one player salary, in percent.
 */
public class OwnershipReportJson {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("SalaryId")
    public int SalaryId;

    @SerializedName("Owned")
    public double Owned;
}
