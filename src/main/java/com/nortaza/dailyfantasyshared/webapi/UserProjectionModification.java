/*
 * Stores one user's per-player projection settings, read and written as JSON by Gson: a projection
 * adjustment, a love/hate mark, exposure bounds and a projection lock, with the active locks
 * recorded as bits in mFlags. Every setter marks mChanged so callers can tell the object needs
 * saving. setLoveHate and setMaxExpLock call each other to keep love/hate and the max exposure
 * lock in step. update overwrites the state from another instance.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.gson.annotations.SerializedName;

public class UserProjectionModification {
    /**
     * Each value is a distinct bit, so several can be ORed into mFlags; this class sets and tests
     * only the ProjLocked and MaxExpSet bits.
     */
    public enum ProjModStatusFlags
    {
        None(0x00),
        ProjLocked(0x01),
        AdjustmentActive(0x02),
        MaxExpSet(0x04),
        MinExpSet(0x08);

        private int type;

        ProjModStatusFlags(int _type)
        {
            this.type = _type;
        }

        public int getNumericType()
        {
            return type;
        }

        /**
         * Maps only single-bit values; a combined mask such as 0x03 falls through to None.
         */
        public static ProjModStatusFlags fromInt(int value) {
            switch (value) {
                case 0x00:
                    return None;
                case 0x01:
                    return ProjLocked;
                case 0x02:
                    return AdjustmentActive;
                case 0x04:
                    return MaxExpSet;
                case 0x08:
                    return MinExpSet;
            }
            return None;
        }
    }

    @SerializedName("PlayerSalaryId")
    public int mPlayerSalaryId;
    @SerializedName("PeriodId")
    public int mPeriodId;
    @SerializedName("Adjustment")
    public int mAdjustment;
    @SerializedName("Loved")
    public int mLoved;


    @SerializedName("MaxExp")
    public int mMaxExp;
    @SerializedName("MinExp")
    public int mMinExp;


    @SerializedName("PlayerSalaryVariantId")
    public int PlayerSalaryVariantId;

    @SerializedName("Mode")
    public int Mode;

    @SerializedName("Id")
    public int mId;

    @SerializedName("Pool")
    public int mPool;

    @SerializedName("MinExposure")
    public int MinExposure;

    @SerializedName("MaxExposure")
    public int MaxExposure;

    @SerializedName("Site")
    public int mSite;

    @SerializedName("ProjLock")
    public double mProjLock;
    
    @SerializedName("UserId")
    public int mUserId;

    @SerializedName("Flags")
    public int mFlags;

    /**
     * Transient, so Gson neither writes nor reads it; update also leaves it untouched.
     */
    public transient boolean mChanged = false;

    /**
     * Copies every persisted field except mId and mUserId, and does not set mChanged.
     */
    public void update(UserProjectionModification newSettings) {

        this.mPlayerSalaryId = newSettings.mPlayerSalaryId;
        this.mPeriodId = newSettings.mPeriodId;
        this.mAdjustment = newSettings.mAdjustment;
        this.mLoved = newSettings.mLoved;
        this.Mode = newSettings.Mode;

        this.PlayerSalaryVariantId = newSettings.PlayerSalaryVariantId;

        this.MaxExposure = newSettings.MaxExposure;
        this.MinExposure = newSettings.MinExposure;
        this.mSite = newSettings.mSite;
        this.mMinExp = newSettings.mMinExp;
        this.mMaxExp = newSettings.mMaxExp;
        this.mPool = newSettings.mPool;
        this.mProjLock = newSettings.mProjLock;
        this.mFlags = newSettings.mFlags;
    }

    public int getPlayerSalaryVariantId() {
        return PlayerSalaryVariantId;
    }

    public int getMode() {
        return  Mode;
    }

    public int getPlayerSalaryId() {
        return mPlayerSalaryId;
    }
    public int getPeriodId() { return mPeriodId; }
    public SalaryInfo.LoveHateStatus getLoveHate() { return SalaryInfo.LoveHateStatus.fromInteger(mLoved); }


    /**
     * The status is stored before the exposure check, so the nested setMaxExpLock sees the new
     * value. For example, Hate with max 40 calls setMaxExpLock(0), which calls back with Hate,
     * finds max 0 and stops.
     */
    public void setLoveHate(SalaryInfo.LoveHateStatus status) {
        mLoved = status.getValue();
        mChanged = true;

        // Keep the max exposure lock consistent with the love/hate status
        if(    status == SalaryInfo.LoveHateStatus.Love
            && this.getMaxExp() == 0)
        {
            // set it to 100%
            this.setMaxExpLock(100);

        } else if ( status == SalaryInfo.LoveHateStatus.Hate
                    && this.getMaxExp() > 0)
        {
            // set it to 0%
            this.setMaxExpLock(0);
        }
    }

    /**
     * Writes MinExposure and MaxExposure, which are separate from the mMinExp and mMaxExp fields
     * used by the max exposure lock. There is no range check and no flag change.
     */
    public void setMinMaxExposure(int minEst, int maxEst) {
        MaxExposure = maxEst;
        MinExposure = minEst;
        mChanged = true;
    }

    public void setAdjustment(int adj) {
        mAdjustment = adj;
        mChanged = true;
    }

    public void setProjLock(double projLo) {
        mProjLock = projLo;
        // OR keeps any other flag bits already set.
        mFlags |= ProjModStatusFlags.ProjLocked.getNumericType();
        mChanged = true;
    }

    public void clearProjLock() {
        // The last lock value is kept; only the flag is cleared
        mFlags &= ~ProjModStatusFlags.ProjLocked.getNumericType();
        mChanged = true;
    }

    public int getAdjustment() { return mAdjustment; }

    public boolean isProjLocked() {
        return (mFlags & ProjModStatusFlags.ProjLocked.getNumericType()) > 0;
    }


    public boolean isMaxExposureLocked() {
        return (mFlags & ProjModStatusFlags.MaxExpSet.getNumericType()) > 0;
    }

    public void setMaxExpLock(int maxExp) {
        if(maxExp > 100) {
            maxExp = 100;
        }
        // mMaxExp is assigned before love/hate is adjusted, so a nested setLoveHate sees the new
        // value and does not recurse again. For example, 150 is clamped to 100, which turns a Hate
        // into None.
        mMaxExp = maxExp;
        // You really gotta set Love/Hate if 0
        if (maxExp > 0 && getLoveHate() == SalaryInfo.LoveHateStatus.Hate) {
            setLoveHate(SalaryInfo.LoveHateStatus.None);
        } else if (maxExp == 0 && getLoveHate() != SalaryInfo.LoveHateStatus.Love) {
            setLoveHate(SalaryInfo.LoveHateStatus.Hate);
        }

        mFlags |= ProjModStatusFlags.MaxExpSet.getNumericType();
        mChanged = true;
    }

    public void clearMaxExpLock() {
        // The stored mMaxExp stays; only the flag is cleared.
        mFlags &= ~ProjModStatusFlags.MaxExpSet.getNumericType();
        mChanged = true;
    }

    public double getProjLock() { return mProjLock; }

    public int getMaxExp() {
        return mMaxExp;
    }
}
