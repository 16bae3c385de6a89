/*
 * Wraps one period entry from JSON behind read-only getters. Gson fills the private fields through
 * their serialized names, and the getters turn the start ticks and the last-updated string into
 * Date values.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.JsonHelper;
import com.nortaza.dailyfantasyshared.helpers.ISO8601DateParser;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

public class PeriodJson {
    @SerializedName("Id")
    private int mId;
    @SerializedName("EventName")
    private String mEventName;
    @SerializedName("StartDateTicks")
    private long StartDateTicks;
    @SerializedName("EndDateTicks")
    private long EndDateTicks;
    @SerializedName("LocationName")
    private String mLocationName;
    @SerializedName("TC")
    private int mTokenCost;
    @SerializedName("Name")
    private String mPeriodName;
    @SerializedName("LU")
    private String mLastUpdated;
    @SerializedName("Act")
    private boolean mActive;

    public Date getStartDate() {
        return JsonHelper.JsonDateToDate(StartDateTicks);
    }

    public int getPeriodId() {
        return mId;
    }

    public String getName() {
        return mPeriodName;
    }

    /**
     * Starts from the current time, so a missing LU value, or one that ISO8601DateParser rejects,
     * yields now rather than null. Errors are printed and swallowed, and the second catch covers
     * any other exception the parser throws.
     */
    public Date getLastUpdated() {
        Date result = new Date();
        if (mLastUpdated != null) {
            try {
                result = ISO8601DateParser.parse(mLastUpdated);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return result;
    }

    public boolean getActive() {
        return mActive;
    }

    public int getTokenCost() {
        return mTokenCost;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getEventName() {
        return mEventName;
    }
}
