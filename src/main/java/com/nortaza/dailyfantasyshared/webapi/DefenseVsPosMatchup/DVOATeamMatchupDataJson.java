/*
 * Maps one team of the defense-vs-position page from JSON. Opponents and TrackingContainers start
 * as empty lists and keep them when the JSON omits those fields. The transient selection flags,
 * rank text and colour, chartData and filteredOpps hold derived state on the device. Gson neither
 * reads nor writes that state.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DVOATeamMatchupDataJson {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Abbrev")
    public String Abbrev;

    @SerializedName("ImageUrl")
    public String ImageUrl;

    @SerializedName("ColorHex")
    public String ColorHex;

    @SerializedName("Opponents")
    public List<DVOAPlayerFacingTeamJson> Opponents = new ArrayList<>();

    @SerializedName("TrackingContainers")
    public List<DVOATeamDefensePeriodJson> TrackingContainers = new ArrayList<>();

    public transient boolean IsInSelectedPeriod = false;
    public transient boolean IsInSelectedSlate = false;
    public transient boolean IsSelected = false;

    /**
     * Rank is stored as display text, not as a number.
     */
    public transient String Rank;
    public transient RankColoringEnum RankCls;

    public transient List<DVOATeamDefenseVsPosJson> chartData = new ArrayList<>();
    public transient List<DVOAPlayerFacingTeamJson> filteredOpps = new ArrayList<>();
}
