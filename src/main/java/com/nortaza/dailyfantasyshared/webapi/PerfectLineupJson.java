/*
 * Holds one perfect lineup for a slate as Gson reads it from JSON: salary, scored and projected
 * points, game count and the lineup items. getCreatedTime turns the raw Created timestamp into a
 * phrase relative to the current time.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class PerfectLineupJson {
    @SerializedName("SlateId")
    public int SlateId;
    @SerializedName("SlateName")
    public String SlateName;
    @SerializedName("Salary")
    public int Salary;
    @SerializedName("Scored")
    public double Scored;
    @SerializedName("GamesCount")
    public int GamesCount;
    @SerializedName("Projected")
    public double Projected;
    @SerializedName("Created")
    public String Created;
    @SerializedName("Items")
    public List<PerfectLineupItemJson> Items = null;

    public String getCreatedTime() {
        if (Created != null) {
            // Parses in the default time zone and needs the .SSS milliseconds part, so a timestamp
            // without them fails. Null or unparsable input falls through to the empty string, and
            // PrettyTime measures against the moment of the call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            try {
                Date dtParsed = sdf.parse(Created);
                if (dtParsed != null) {
                    PrettyTime t = new PrettyTime(new Date());
                    return t.format(dtParsed);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
