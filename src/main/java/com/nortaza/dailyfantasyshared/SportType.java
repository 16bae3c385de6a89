/*
 * Each constant carries the server's sport id, a short label, a drawable for the sport and two
 * flags saying which artwork exists. fromInteger turns a server id back into a constant. The ids
 * run 0 to 15 in declaration order, yet lookup searches by value rather than by ordinal.
 */
package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

/**
 * Sports with the server's numeric sport id. Each serialized name equals the id, so Gson values
 * and fromInteger agree (as in DailySiteEnum).
 */
public enum SportType {
    /**
     * None is the fallback of fromInteger, with an empty label, no drawable and both flags false.
     */
    @SerializedName("0")
    None(0, "", 0, false, false),
    /**
     * Several sports share a drawable; the football image serves Football, CollegeFootball and
     * CanadianFootball.
     */
    @SerializedName("1")
    Football(1, "NFL", R.drawable.v95_sport_football, true, true),
    @SerializedName("2")
    Baseball(2, "MLB", R.drawable.v95_sport_baseball, true, true),
    @SerializedName("3")
    Basketball(3, "NBA", R.drawable.v95_sport_basketball, true, true),
    @SerializedName("4")
    Hockey(4, "NHL", R.drawable.v95_sport_hockey, true, true),
    @SerializedName("5")
    CollegeFootball(5, "CFB", R.drawable.v95_sport_football, false, true),
    @SerializedName("6")
    CollegeBasketball(6, "CBB", R.drawable.v95_sport_basketball, false, true),
    /**
     * Golf, MMA and Nascar have headshots but no team logos; HorseRacing has neither.
     */
    @SerializedName("7")
    Golf(7, "PGA", R.drawable.v95_sport_golf, true, false),
    @SerializedName("8")
    MMA(8, "MMA", R.drawable.v95_sport_ufc, true, false),
    @SerializedName("9")
    Nascar(9, "NASCAR", R.drawable.v95_sport_nascar, true, false),
    @SerializedName("10")
    Soccer(10, "SOC", R.drawable.soccer_dark, false, true),
    @SerializedName("11")
    CanadianFootball(11, "CFL", R.drawable.v95_sport_football, false, true),
    @SerializedName("12")
    WNBA(12, "WNBA", R.drawable.v95_sport_basketball, true, true),
    @SerializedName("13")
    LeagueOfLegends(13, "LOL", R.drawable.v95_sport_lol, false, true),
    @SerializedName("14")
    CounterStrikeGo(14, "CSGO", R.drawable.v95_sport_csgo, false, true),
    @SerializedName("15")
    HorseRacing(15, "HR", R.drawable.sport_horse_icon, false, false);

    private final int value;
    private final String abbreviation;
    private final int imageResourceId;
    private final boolean playerIcon;
    private final boolean teamLogo;

    SportType(int value, String abbreviation, int imageResourceId, boolean playerIcon, boolean teamLogo) {
        this.value = value;
        this.abbreviation = abbreviation;
        this.imageResourceId = imageResourceId;
        this.playerIcon = playerIcon;
        this.teamLogo = teamLogo;
    }

    public int getValue() {
        return value;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    /**
     * True when the server has player headshots for the sport.
     */
    public boolean hasPlayerIcon() {
        return playerIcon;
    }

    /**
     * True for team sports, whose teams have logos.
     */
    public boolean hasTeamLogo() {
        return teamLogo;
    }

    /**
     * Unknown ids map to None.
     */
    public static SportType fromInteger(int x) {
        // A linear scan of the sixteen constants; values() builds a new array on each call.
        for (SportType t : values()) {
            if (t.value == x) {
                return t;
            }
        }
        // Also reached for id 0, so the result cannot tell an unknown id apart from None.
        return None;
    }
}
