/*
 * Holds one ADP sample that Gson fills from the short keys "V" and "D". It also has a helper that
 * formats a year and day of year as a month/day label in the default time zone.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AdpMiniEntry {

    @SerializedName("V")
    public double ADP;

    @SerializedName("D")
    public int Date;

    public Date day;

    /**
     * DAY_OF_YEAR counts from 1, so day 32 gives "02/01". On failure the error is reported and
     * "???" is returned.
     */
    public String dateFromDay(int year, int dayOfYear){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
        TimeZone tz = cal.getTimeZone();

        /* date formatter in local timezone */
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            sdf.setTimeZone(tz);
            String localTime = sdf.format(cal.getTime());
            return localTime;
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return "???";
    }
}
