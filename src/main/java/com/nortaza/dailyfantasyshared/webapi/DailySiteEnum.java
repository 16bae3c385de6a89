/*
 * Lists the sites the app knows, each with a numeric id, short and long names, drawable resources,
 * two package names and a website. Gson maps each constant to and from the string form of its id
 * through SerializedName. fromInt does the same lookup for plain integers and falls back to
 * Invalid for unknown ids. Missing data is held as "??" strings or 0 resource ids.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

public enum DailySiteEnum {
    @SerializedName("0")
    Invalid(0, "??", "??", 0, 0, "??", "??", "??", 0),

    @SerializedName("1")
    DraftKings(1, "DK", "DraftKings", R.drawable.icon_dk, R.drawable.v95_mini_draftkings,
            "com.atlasappco.draftkingsdailyfootball",
            "com.draftkings.dknativermgGP", "https://www.draftkings.com", 0),

    @SerializedName("2")
    FanDuel(2, "FD", "FanDuel", R.drawable.icon_fd, R.drawable.v95_mini_fanduel,
            "com.atlasappco.fanduellineups",
            "com.fanduel.android.self", "https://www.fanduel.com", 0),

    @SerializedName("4")
    Yahoo(4, "Y!", "Yahoo", R.drawable.icon_y, R.drawable.v95_mini_yahoo_2, "com.norbevik.yahoodf",
            "com.yahoo.mobile.client.android.fantasyfootball", "https://sports.yahoo.com/dailyfantasy/", 0),

    @SerializedName("32")
    FantasyDraft(32, "FantasyDraft", "FantasyDraft", 0, 0,
            "??", "??", "https://www.fantasydraft.com/", 0),

    @SerializedName("1024")
    Underdog(1024, "Underdog", "Underdog", 0,
            R.drawable.v95_mini_underdog_bg, "??", "??", "??", R.drawable.v95_mini_underdog);

    private final int numericType;
    private final String shortDesc;
    private final String longDesc;
    private final String lineStarPackageName;
    private final String dailyAppPackageName;
    private final String dailyAppWebsite;
    private final int imageResource;
    private final int siteLogo;
    private final int siteLogoShadow;

    public int getNumericType() {
        return numericType;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getSiteLogo() {
        return siteLogo;
    }

    /**
     * Unknown ids resolve to Invalid, so this returns 0 and getLongDesc(int) returns "??".
     */
    public static int getSiteLogo(int siteId) { return fromInt(siteId).siteLogo; }

    public static String getLongDesc(int siteId) { return fromInt(siteId).longDesc; }

    public int getSiteLogoShadow() {
        // A value of 0 means there is no shadow variant, so this falls back to the plain site
        // logo, which may itself be 0.
        if (siteLogoShadow != 0) {
            return siteLogoShadow;
        }

        return getSiteLogo();
    }

    public String getLineStarPackageName() {
        return lineStarPackageName;
    }

    public String getDailyAppPackageName() {
        return dailyAppPackageName;
    }

    public String getDailyAppWebsite() {
        return dailyAppWebsite;
    }

    /**
     * The argument order differs from the field order: imageResource comes before siteLogo, and
     * the sixth argument is stored as lineStarPackageName.
     */
    DailySiteEnum(int forInt, String shortDesc, String longDesc, int imageResource,
                  int siteLogo, String appPackageName, String dailyAppPackageName,
                  String dailyAppWebsite, int siteLogoShadow) {
        this.numericType = forInt;
        this.shortDesc = shortDesc;
        this.longDesc = longDesc;
        this.imageResource = imageResource;
        this.siteLogo = siteLogo;
        this.lineStarPackageName = appPackageName;
        this.dailyAppPackageName = dailyAppPackageName;
        this.dailyAppWebsite = dailyAppWebsite;
        this.siteLogoShadow = siteLogoShadow;
    }

    public static DailySiteEnum fromInt(int x) {
        // Linear scan over values(), which returns a fresh array on each call.
        for (DailySiteEnum t : DailySiteEnum.values()) {
            if (t.numericType == x) {
                return t;
            }
        }

        return Invalid;
    }

    /**
     * Only ids 1, 2 and 4 have full logos, and id 1 ignores lightBackground; every other id
     * returns 0.
     */
    public static int getSiteLogoFull(int siteId, boolean lightBackground) {
        if (siteId == DraftKings.numericType) {
            return R.drawable.v95_site_dk_full;
        }
        else if (siteId == FanDuel.numericType) {
            return lightBackground ? R.drawable.v95_site_fanduel_full : R.drawable.v95_site_fd_full;
        }
        else if (siteId == Yahoo.numericType) {
            return lightBackground ? R.drawable.v95_site_yahoo_full : R.drawable.v95_site_y_full;
        }

        return 0;
    }
}
