/*
 * The user's progress on one incentive, with the status carried as a string code in JSON that Gson
 * maps to an enum constant.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

import com.google.gson.annotations.SerializedName;

/**
 * The user's progress on one reward incentive of a campaign.
 */
public class AppConversionEventJson {

    /**
     * Gson maps the JSON values "0", "1" and "2" to these constants through SerializedName; for
     * example "2" becomes Awarded.
     */
    public enum ConversionEventStatusEnum {
        @SerializedName("0")
        None,
        @SerializedName("1")
        Qualified,
        @SerializedName("2")
        Awarded
    }

    @SerializedName("IncentiveId")
    public int IncentiveId;

    /**
     * Starts as None, and keeps that value when the JSON has no Status key.
     */
    @SerializedName("Status")
    public ConversionEventStatusEnum Status = ConversionEventStatusEnum.None;

    @SerializedName("TimeAwardedUtc")
    public String TimeAwardedUtc;

    public ConversionEventStatusEnum getStatus() {
        return Status;
    }
}
