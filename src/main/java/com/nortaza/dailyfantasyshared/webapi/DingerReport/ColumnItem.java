package com.nortaza.dailyfantasyshared.webapi.DingerReport;

/**
 * One column of the dinger table. f is the DingerItem field shown, n the header and d its
 * description. sort 1 means lower values are better (the column sorts ascending first).
 */
public class ColumnItem {
    public String n;
    public String f;
    public String d;
    public String linkid;
    public String cls;
    public String name;
    public String tool;
    public int sort = 0;
    public int cols = 0;
    public boolean blank = false;
}
