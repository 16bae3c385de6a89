package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

/**
 * How many users picked the over and the under of a prop.
 */
public class SportPropUserPickWebJsonAggregate {
    @SerializedName("Over")
    public int Over;

    @SerializedName("Under")
    public int Under;
}
