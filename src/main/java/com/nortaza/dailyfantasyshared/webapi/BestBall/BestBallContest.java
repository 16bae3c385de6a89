package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class BestBallContest {

    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;
}
