package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * Generic server answer. Data carries the new id (chat user or chat action) on success.
 */
public class MobileAppResponseJson {
    @SerializedName("Success")
    public boolean Success;

    @SerializedName("Error")
    public String Error;

    @SerializedName("Data")
    public int Data;

    public boolean getWasSuccess() {
        return Success;
    }
}
