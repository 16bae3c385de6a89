package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own pick (Over or Under) of a prop.
 */
public class SportPropUserPick {
    @SerializedName("PeriodId")
    public int mPeriodId;

    @SerializedName("SportPropWagerId")
    public Integer mSportPropWagerId;

    @SerializedName("Pick")
    public SportPropWagerResultEnum mPick = SportPropWagerResultEnum.None;

    public transient boolean mChanged = false;
}
