package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

/**
 * Where a prop line comes from. Each serialized name equals the numeric code.
 */
public enum SportPropWagerSourceEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    PrizePicks(1),

    @SerializedName("2")
    Underdog(2);

    private final int numericType;

    SportPropWagerSourceEnum(int numericType) {
        this.numericType = numericType;
    }

    public int getNumericType() {
        return numericType;
    }
}
