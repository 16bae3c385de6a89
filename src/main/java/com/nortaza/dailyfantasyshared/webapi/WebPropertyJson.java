package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * One named stat line of a player summary, e.g. Name "FPPG", Value "21.4", Order 3.
 */
public class WebPropertyJson {
    @SerializedName("Order")
    public int Order;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Value")
    public String Value;
}
