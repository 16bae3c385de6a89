package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

/**
 * How a prop line ended (or a user's pick of it). None means not decided yet.
 */
public enum SportPropWagerResultEnum {
    @SerializedName("0")
    None,

    @SerializedName("1")
    Over,

    @SerializedName("2")
    Under,

    @SerializedName("3")
    Wash,

    @SerializedName("4")
    Cancelled,

    @SerializedName("5")
    DidNotPlay
}
