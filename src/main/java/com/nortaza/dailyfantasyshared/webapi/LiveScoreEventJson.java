package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A scoring play shown among the chat messages. The chat indexes link consecutive events in the
 * merged message list.
 */
public class LiveScoreEventJson {
    @SerializedName("GameId")
    public int GameId;

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("GameScore")
    public String GameScore;

    @SerializedName("GameDesc")
    public String GameDesc;

    @SerializedName("EventText")
    public String EventText;

    @SerializedName("FP_DK")
    public double FP_DK;

    @SerializedName("TotalFP_DK")
    public double TotalFP_DK;

    @SerializedName("FP_FD")
    public double FP_FD;

    @SerializedName("TotalFP_FD")
    public double TotalFP_FD;

    @SerializedName("CreatedUtc")
    public String CreatedUtc;

    public transient int chatPreviousIndex = -1;
    public transient int chatNextIndex = -1;

    private transient Date mDate = null;

    /**
     * CreatedUtc read as UTC in the same form as chat messages. Null while it is missing; a parse
     * failure gives the current time.
     */
    public Date getTime() {
        if (mDate == null && CreatedUtc != null && CreatedUtc.length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                mDate = sdf.parse(CreatedUtc);
            } catch (Exception e) {
                mDate = new Date();
            }
        }
        return mDate;
    }
}
