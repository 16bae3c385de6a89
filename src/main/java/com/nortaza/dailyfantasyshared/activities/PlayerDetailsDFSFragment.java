package com.nortaza.dailyfantasyshared.activities;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;

/**
 * Info tab of the player sheet: the player's DFS values (salary, position, projection and the
 * projection stats such as value, ownership, floor and ceiling).
 */
public class PlayerDetailsDFSFragment extends PlayerDetailsTabFragment {

    public void initializeFrag(SalaryInfo salary, SalaryRecyclerAdapter parentAdapter) {
        mSalaryInfo = salary;
    }

    @Override
    protected void populate() {
        if (mSalaryInfo == null)
            return;
        addHeader("DFS");
        addRow("Salary", String.format("$%,d", mSalaryInfo.getSalary()));
        addRow("Position", mSalaryInfo.getPosition());
        addRow("Projection", String.format("%.2f", mSalaryInfo.getProjected()));
        for (StatInfo stat : mSalaryInfo.getStatInfoList()) {
            addRow(stat.getStatName(), stat.getStatValue());
        }
    }
}
