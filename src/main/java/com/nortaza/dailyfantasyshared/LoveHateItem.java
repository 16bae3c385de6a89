package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

/**
 * Community like and dislike counts and the average projection adjustment of one salary entry.
 */
public class LoveHateItem {
    @SerializedName("SID")
    private int mSalaryId;
    @SerializedName("Love")
    public int mLoveCount;
    @SerializedName("Hate")
    public int mHateCount;
    @SerializedName("Adj")
    public int mAdjustment;

    public int getSalaryId() {
        return mSalaryId;
    }

    public int getLoveCount() {
        return mLoveCount;
    }

    public int getHateCount() {
        return mHateCount;
    }

    public String getLoveAlertString() {
        return String.format("Liked by %d user%s", mLoveCount, mLoveCount == 1 ? "" : "s");
    }

    public String getHateAlertString() {
        return String.format("Disliked by %d user%s", mHateCount, mHateCount == 1 ? "" : "s");
    }

    public String getAdjustmentAlertString() {
        return String.format("Users adjusted the projection by %+d%% on average", mAdjustment);
    }
}
