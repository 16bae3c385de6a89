package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * Server answer to a store receipt or a cancel request. A status code the app does not know is
 * read as null, so it never counts as Success.
 */
public class SubscriptionResponse {
    public enum SubscriptionResponseStatus {
        @SerializedName("0")
        Failed,
        @SerializedName("1")
        Success
    }

    @SerializedName("Status")
    private SubscriptionResponseStatus mStatus;

    @SerializedName("Message")
    private String mMessage;

    public SubscriptionResponseStatus getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
