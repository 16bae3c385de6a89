package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * News counts for one player: NewCnt breaking items, OldCnt recent items.
 */
public class NewsSummaryItemJson {
    @SerializedName("PID")
    public int PID;

    @SerializedName("NewCnt")
    public int NewCnt;

    @SerializedName("OldCnt")
    public int OldCnt;
}
