/*
 * Holds one CSV row bound by OpenCSV. The Name and Projected columns land in their own fields, and
 * every column matching the catch-all pattern is collected in theRest. getFoundHeaders lists which
 * headers arrived, and the getHeader methods read the first value under a chosen column, falling
 * back to Name or Projected. The name and projection read elsewhere are separate values that
 * callers assign.
 */
package com.nortaza.dailyfantasyshared.beans;

import com.opencsv.bean.CsvBindAndJoinByName;
import com.opencsv.bean.CsvBindByName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.MultiValuedMap;

public class PlayerBeanCSV extends PlayerBean {

    @CsvBindByName(column = "Name", required = false)
    private String firstName;

    @CsvBindByName(column = "Projected", required = false)
    private String projection;

    @CsvBindAndJoinByName(column = ".*", elementType = String.class)
    private MultiValuedMap<String, String> theRest;

    /**
     * Field initializers run before any CSV binding, so firstName is still null here and
     * assignedName starts null; getPlayerName returns null until setPlayerName is called.
     */
    private String assignedName = firstName;
    private double assignedProjection = 0;

    public List<String> getFoundHeaders() {
        List<String> headers = new ArrayList<String>();
        if (theRest != null) {
            if (firstName != null)
                headers.add("Name");
            if (projection != null)
                headers.add("Projected");
            headers.addAll(theRest.keySet());
        }
        return headers;
    }

    public String getHeaderPlayerName(String colName) {
        try {
            if (colName != null) {
                // Uses the first value under colName, and an empty value list falls back to the
                // Name column. Any exception, such as theRest never having been bound, is
                // swallowed and yields an empty string.
                List<String> playerNames = new ArrayList<>(theRest.get(colName));
                if (playerNames.size() > 0) {
                    return playerNames.get(0);
                } else {
                    if (firstName != null)
                        return firstName;
                    return "";
                }
            } else {
                if (firstName != null)
                    return firstName;
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public double getHeaderProjection(String colName) {
        getFoundHeaders();

        double fpts = 0;
        try {

            if (colName != null) {
                List<String> projs = new ArrayList<>(theRest.get(colName));
                if (projs.size() > 0) {
                    // A value of "12.5" gives 12.5. Text that is not a number throws, is
                    // swallowed, and the method returns 0 because fpts is still unset on this
                    // path.
                    return Double.parseDouble(projs.get(0));
                } else {
                    if (projection != null)
                        fpts = Double.parseDouble(projection);
                    return fpts;
                }
            } else {
                if (projection != null)
                    fpts = Double.parseDouble(projection);
            }

        } catch (Exception ex) { }
        return fpts;
    }

    public String getPlayerName() {
        return assignedName;
    }

    public double getProjection() {
        return assignedProjection;
    }

    public void setProjection(double updatedProjection) {
        assignedProjection = updatedProjection;
    }

    public void setPlayerName(String updatedName) {
        assignedName = updatedName;
    }

}
