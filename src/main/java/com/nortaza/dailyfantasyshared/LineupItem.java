package com.nortaza.dailyfantasyshared;

/**
 * One slot of a stored lineup: the salary id, 0 for an empty slot.
 */
public class LineupItem {
    private int mSalaryId;

    public int getSalaryId() {
        return mSalaryId;
    }

    /**
     * A null id (an unknown short code) leaves the slot empty.
     */
    public void setSalaryId(Integer salaryId) {
        mSalaryId = salaryId != null ? salaryId : 0;
    }
}
