package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

public class BasketballLineupMatrixPlayer {
    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Starter")
    public boolean Starter;

    // The user's query: the player must be on (or off) the court
    public transient boolean isOn = false;
    public transient boolean isOff = false;
}
