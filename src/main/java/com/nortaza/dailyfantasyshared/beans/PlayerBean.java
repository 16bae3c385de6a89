package com.nortaza.dailyfantasyshared.beans;

import com.nortaza.dailyfantasyshared.SalaryInfo;

import java.util.List;

/**
 * A player row of an imported projection list. The fields are not CSV columns (the subclass
 * binds its own): playerSalary is the player the row was matched to, and changesApplied tells
 * whether its projection was applied.
 */
public abstract class PlayerBean {
    public SalaryInfo playerSalary;
    public boolean changesApplied;

    public abstract List<String> getFoundHeaders();

    public abstract String getPlayerName();

    public abstract void setPlayerName(String name);

    public abstract double getProjection();
}
