package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * A player salary as it stands on one slate (salary, position, tier and projection can differ).
 */
public class PlayerSalaryVariantJson {
    @SerializedName("Id")
    public int Id;

    @SerializedName("PlayerSalaryId")
    public int PlayerSalaryId;

    @SerializedName("SlateId")
    public int SlateId;

    @SerializedName("SlateMode")
    public int SlateMode;

    @SerializedName("Salary")
    public int Salary;

    @SerializedName("Position")
    public String Position;

    @SerializedName("PointsScored")
    public double PointsScored;

    @SerializedName("SiteProjection")
    public double SiteProjection;

    @SerializedName("PickEmTier")
    public int PickEmTier;
}
