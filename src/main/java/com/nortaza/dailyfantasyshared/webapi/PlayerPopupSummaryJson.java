package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Detail data of a player: game history, matchup history, stat lines per time span and news.
 */
public class PlayerPopupSummaryJson {
    @SerializedName("History")
    public List<PlayerHistoryItemJson> History;

    @SerializedName("Matchup")
    public List<PlayerHistoryItemJson> Matchup;

    @SerializedName("Week")
    public List<WebPropertyJson> Week;

    @SerializedName("Month")
    public List<WebPropertyJson> Month;

    @SerializedName("Season")
    public List<WebPropertyJson> Season;

    @SerializedName("LastSeason")
    public List<WebPropertyJson> LastSeason;

    @SerializedName("News")
    public List<NewsItemJson> News;
}
