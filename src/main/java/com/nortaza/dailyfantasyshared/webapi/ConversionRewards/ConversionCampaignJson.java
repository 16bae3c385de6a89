/*
 * A campaign's incentives as parsed from JSON; the list starts empty rather than null.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConversionCampaignJson {

    @SerializedName("Incentives")
    public List<ConversionRewardIncentiveJson> Incentives = new ArrayList<>();
}
