/*
 * Describes one lineup slot: its name, the positions it accepts, and multipliers for points and
 * salary. The accepted list is split from the Positions string once and cached, unless an override
 * list is set. The slot kind (super flex, captain or flex) is derived from the name on the first
 * query and cached. Matching a position string or a player against the slot goes through
 * UtilityHelper.DoesPositionMatch.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PositionRequirement {
    @SerializedName("Positions")
    public String mPositions;
    @SerializedName("PositionName")
    public String mPositionName;
    @SerializedName("PointMultiplier")
    public double PointMultiplier;
    @SerializedName("SalMult")
    public double SalMult;
    public transient String[] mPositionList = null;
    private transient boolean mCheckedFlex = false;
    private transient boolean mIsFlexSlot = false;
    private transient boolean mIsCptnSlot = false;
    private transient boolean mIsSuperFlexSlot = false;

    public transient String[] mOverridePositionList = null;

    public boolean isMultiPosition() {
        String[] po = getPositionList();
        return po != null && po.length > 1;
    }

    public String[] getPositionList() {
        // A non-empty override wins without touching the cache. Otherwise "PG/SG" or "PG,SG" is
        // split once into [PG, SG], and a later populate call does not refresh the cached array.
        if (mOverridePositionList != null && mOverridePositionList.length > 0) return mOverridePositionList;
        if (mPositionList == null && mPositions != null) {
            mPositionList = mPositions.split("[,/]");
        }
        return mPositionList;
    }
    public boolean doesPositionMatchRequirement(String pos) {
        // pos is split the same way, so "SG/SF" is checked as two positions; pos must not be null.
        return UtilityHelper.DoesPositionMatch(getPositionList(), pos.split("[,/]"));
    }
    public boolean doesPlayerMatchRequirement(SalaryInfo si) {
        return UtilityHelper.DoesPositionMatch(getPositionList(), si.getLineupPosition().split("[,/]"));
    }
    public boolean isANYFlex() {
        checkFlex();
        return mIsFlexSlot || mIsCptnSlot || mIsSuperFlexSlot;
    }
    public boolean isCaptain() {
        checkFlex();
        return mIsCptnSlot;
    }
    public boolean isFlex() {
        checkFlex();
        return mIsFlexSlot;
    }
    public boolean isSuperFlex() {
        checkFlex();
        return mIsSuperFlexSlot;
    }
    private void checkFlex() {
        // With a null name the flags stay false and the check runs again on the next call. The
        // kinds are exclusive and tested in order. "S-FLEX" or "SUPER FLEX" in any case is super
        // flex, even though it contains FLEX. Otherwise a case-sensitive CPT, MVP or STAR marks a
        // captain. Only after that is flex tested, so "UTIL" or "Flex" is flex while "cpt" is
        // neither.
        if (!mCheckedFlex && mPositionName != null) {
            mIsSuperFlexSlot = mPositionName.equalsIgnoreCase("S-FLEX") ||
                    mPositionName.equalsIgnoreCase("SUPER FLEX");
            if (!mIsSuperFlexSlot) {
                mIsCptnSlot = mPositionName.indexOf("CPT") >= 0 ||
                        mPositionName.indexOf("MVP") >= 0 ||
                        mPositionName.indexOf("STAR") >= 0;
                if (!mIsCptnSlot) {
                    mIsFlexSlot = mPositionName.equalsIgnoreCase("FLEX") ||
                            mPositionName.equalsIgnoreCase("AnyFLEX") ||
                            mPositionName.indexOf("FLEX") >= 0 ||
                            mPositionName.indexOf("CPT") >= 0 ||
                            mPositionName.indexOf("CPTN") >= 0 ||
                            mPositionName.indexOf("MVP") >= 0 ||
                            mPositionName.indexOf("STAR") >= 0 ||
                            mPositionName.equalsIgnoreCase("UTIL");
                }
            }
            mCheckedFlex = true;
        }
    }
    /**
     * Compares the slot name, not the Positions list, exactly and ignoring case.
     */
    public boolean isPitcherPosition() {
        if (mPositionName != null) {
            return mPositionName.equalsIgnoreCase("P") || mPositionName.equalsIgnoreCase("RP") || mPositionName.equalsIgnoreCase("SP");
        }
        return false;
    }
    public boolean isWingPosition() {
        if (mPositionName != null) {
            return mPositionName.equalsIgnoreCase("W") || mPositionName.equalsIgnoreCase("LW") || mPositionName.equalsIgnoreCase("RW");
        }
        return false;
    }
    public String getPositionName() {
        return mPositionName;
    }
    public String getPositions() {
        return mPositions;
    }
    public double getPointsMultiplier() {
        // Zero or negative, which includes a value absent from the JSON, counts as 1.0.
        return PointMultiplier <= 0 ? 1.0d : PointMultiplier;
    }
    public double getSalaryMultiplier() {
        return SalMult <= 0 ? 1.0d : SalMult;
    }
    public void populate(JsonObject obj) {
        // Both keys must be present: a missing key makes get return null and the call throws.
        mPositionName = obj.get("PositionName").getAsString();
        mPositions = obj.get("Positions").getAsString();
    }

    public void populate(String pList) {
        // The same text serves as the name and as the position list, e.g. "UTIL".
        mPositionName = pList;
        mPositions = pList;
    }
}
