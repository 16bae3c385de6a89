package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.annotations.SerializedName;

public class BestBallPlayerSalary {

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Team")
    public TeamSmallJson Team;

    /** His position, which the list shows when he has no salary this week. */
    @SerializedName("Position")
    public String Position;

    @SerializedName("ADP")
    public double ADP;

    /** Current ADP less the earlier one: negative when the player rose. */
    @SerializedName("ADPChange")
    public double ADPChange;

    private transient String mNormalizedName = null;

    public String getNormalizedName() {
        // Upper-cased so it can be matched against the upper-cased name filter.
        if (mNormalizedName == null) {
            mNormalizedName = UtilityHelper.getNormalizedString(Name);
            if (mNormalizedName != null) {
                mNormalizedName = mNormalizedName.toUpperCase();
            }
        }
        return mNormalizedName;
    }
}
