/*
 * Holds a matchup table for a period. Columns names each column, and every PlayerMatchupItemJson
 * keeps its values in the same order, so a column's position is the index into each row's Values.
 * Name lookups scan Columns ignoring case. getPlayerMatchup builds a keyed index of the rows on
 * its first call and reuses it afterwards.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class PeriodMatchupDataJson {
    @SerializedName("Columns")
    public List<String> Columns;
    @SerializedName("ColumnsSortDir")
    public List<Integer> ColumnsSortDir;
    @SerializedName("PlayerMatchups")
    public List<PlayerMatchupItemJson> PlayerMatchups;
    @SerializedName("Id")
    public String Id;
    @SerializedName("Name")
    public String Name;
    @SerializedName("SortCol")
    public String SortCol;
    @SerializedName("SortDir")
    public int SortDir;

    /**
     * Set when the index is built; decides whether both rows and lookups key on SID or on
     * PlayerId.
     */
    private transient boolean mUseSalaryId = true;

    public transient Dictionary<Integer, PlayerMatchupItemJson> mPlayerMatchupsDict = null;

    /**
     * Returns the first case-insensitive match. It returns -1 when Columns is null, when nothing
     * matches, or after reporting an error such as a null column name.
     */
    public int getColIndex(String colName) {
        int result = -1;
        try {
            if (Columns != null)
                for (int i = 0; i < Columns.size(); i++) {
                    if (Columns.get(i).equalsIgnoreCase(colName)) {
                        result = i;
                        break;
                    }
                }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return result;
    }

    public double getValue(PlayerMatchupItemJson pm, String colName) {
        double result = 0;
        try {
            if (Columns != null) {
                for (int i = 0; i < Columns.size(); i++) {
                    if (Columns.get(i).equalsIgnoreCase(colName)) {
                        // Example: Columns ["Opp","Pts"] with Values ["4","12.5"] gives 12.5 for
                        // "pts". A short Values list or a non-numeric cell is reported and leaves
                        // 0.
                        result = Double.parseDouble(pm.Values.get(i));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return result;
    }

    public PlayerMatchupItemJson getPlayerMatchup(SalaryInfo si) {
        PlayerMatchupItemJson result = null;
        if (si != null && PlayerMatchups != null && PlayerMatchups.size() > 0) {
            // Built once, so later changes to PlayerMatchups are not seen unless
            // mPlayerMatchupsDict is set back to null. The first row's SID picks the key for every
            // row: if it is 0 or less, rows and lookups use PlayerId. Rows sharing a key keep the
            // last one.
            if (mPlayerMatchupsDict == null) {
                mPlayerMatchupsDict = new Hashtable<>();
                mUseSalaryId = PlayerMatchups.get(0).SID > 0;
                for (PlayerMatchupItemJson p : PlayerMatchups) {
                    int idx = mUseSalaryId ? p.SID : p.PlayerId;
                    mPlayerMatchupsDict.put(idx, p);
                }
            }

            int idx = mUseSalaryId ? si.getSalaryId() : si.getPlayerId();
            result = mPlayerMatchupsDict.get(idx);
        }
        return result;
    }

}
