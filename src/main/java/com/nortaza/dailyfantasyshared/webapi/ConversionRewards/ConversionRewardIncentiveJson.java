/*
 * Maps one conversion-reward incentive from JSON with Gson. The raw numeric Target is kept as sent
 * and is turned into a ConversionTargetEnum only when read, through getConversionTarget.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

import com.google.gson.annotations.SerializedName;

public class ConversionRewardIncentiveJson {

    @SerializedName("IncentiveId")
    public int IncentiveId;

    @SerializedName("Description")
    public String Description;

    // Hours of premium awarded
    @SerializedName("IncentiveValue")
    public int IncentiveValue;

    @SerializedName("Target")
    public int Target;

    /**
     * Any Target number other than 0, 1 or 2 reads as All, because fromInt falls back to it.
     */
    public ConversionTargetEnum getConversionTarget() {
        return ConversionTargetEnum.fromInt(Target);
    }
}
