package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * One contest of an ownership report. ContestType 1 is a double up, 4 a tournament.
 */
public class DailyContestJson {
    @SerializedName("ContestId")
    public int ContestId;

    @SerializedName("ContestName")
    public String ContestName;

    @SerializedName("ContestType")
    public int ContestType;

    @SerializedName("SlateId")
    public int SlateId;

    @SerializedName("EntryCount")
    public int EntryCount;

    @SerializedName("EntryFee")
    public double EntryFee;

    @SerializedName("Purse")
    public double Purse;

    /**
     * Empty for types without a name.
     */
    public String getContestTypeName() {
        switch (ContestType) {
            case 1:
                return "Double Up";
            case 4:
                return "Tournament";
            default:
                return "";
        }
    }
}
