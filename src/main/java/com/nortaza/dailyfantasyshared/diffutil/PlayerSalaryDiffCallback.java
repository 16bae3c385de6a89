package com.nortaza.dailyfantasyshared.diffutil;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;

import java.util.List;

/**
 * Row diff for the salary list. Rows are the same player when their salary ids match; their
 * contents match when everything the row shows is unchanged. The projection is the one for the
 * period's selected slate.
 */
public class PlayerSalaryDiffCallback extends DiffUtil.Callback {
    private final List<SalaryInfo> mOldList;
    private final List<SalaryInfo> mNewList;
    private final SportPeriod mPeriod;

    /**
     * Either list may be null and then counts as empty. The context is not needed for the
     * comparison.
     */
    public PlayerSalaryDiffCallback(List<SalaryInfo> oldList, List<SalaryInfo> newList, SportPeriod period, Context context) {
        mOldList = oldList;
        mNewList = newList;
        mPeriod = period;
    }

    @Override
    public int getOldListSize() {
        return mOldList != null ? mOldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewList != null ? mNewList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldList.get(oldItemPosition).getSalaryId() == mNewList.get(newItemPosition).getSalaryId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SalaryInfo oldInfo = mOldList.get(oldItemPosition);
        SalaryInfo newInfo = mNewList.get(newItemPosition);
        return oldInfo.getPlayerId() == newInfo.getPlayerId()
                && oldInfo.getSalary() == newInfo.getSalary()
                && projection(oldInfo) == projection(newInfo)
                && oldInfo.isProjLocked() == newInfo.isProjLocked()
                && oldInfo.getLockedMaxExp() == newInfo.getLockedMaxExp()
                && oldInfo.getLoveHateStatus() == newInfo.getLoveHateStatus()
                && oldInfo.getInjuryStatus() == newInfo.getInjuryStatus()
                && oldInfo.isPlayerLineupLocked() == newInfo.isPlayerLineupLocked();
    }

    private double projection(SalaryInfo info) {
        if (mPeriod == null || mPeriod.getSelectedSlate() == null)
            return info.getProjected();
        return info.getProjected(mPeriod.findVariantFromSalaryIdAndSlate(mPeriod.getSelectedSlate().mId, info.getSalaryId()));
    }
}
