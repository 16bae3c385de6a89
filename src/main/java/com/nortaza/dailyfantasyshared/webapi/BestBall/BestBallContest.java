package com.nortaza.dailyfantasyshared.webapi.BestBall;

import com.google.gson.annotations.SerializedName;

public class BestBallContest {

    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;

    /** The site that runs the contest (a DailySiteEnum code); its scoring counts the players' points. */
    @SerializedName("Site")
    public int Site;
}
