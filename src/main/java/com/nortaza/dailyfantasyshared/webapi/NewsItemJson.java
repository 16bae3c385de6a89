/*
 * Holds one player news item as Gson reads it: player id, title, text and UTC creation time
 * string.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * One player news item.
 */
public class NewsItemJson {
    @SerializedName("PID")
    public int PID;

    @SerializedName("Title")
    public String Title;

    @SerializedName("Text")
    public String Text;

    @SerializedName("CreatedUtc")
    public String CreatedUtc;
}
