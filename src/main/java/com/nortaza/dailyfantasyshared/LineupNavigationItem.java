package com.nortaza.dailyfantasyshared;

/**
 * A row of the lineup navigation list: an info line, or a player with the share of lineups that
 * use him.
 */
public class LineupNavigationItem {
    public String Text;
    public int ImageResourceId;
    public boolean IsInfo;
    public boolean IsExposureItem;
    public SalaryInfo SalaryItem;
    public double Exposure;
    public int LineupCnt;
}
