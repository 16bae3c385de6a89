/*
 * Maps one wager source record from JSON through Gson's SerializedName keys and adds a local
 * include flag that none of those keys sets. The wording getters pick user-facing terms for
 * over/under, line and bet labels from Source: two named sources get their own terms, and a null
 * Source or any other value falls back to the generic Over, Under, Line and Bets wording. getName
 * and getSource replace null with an empty string and Unknown, so their callers get no nulls.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public class PropBetSportsbookJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("Name")
    public String Name;
    @SerializedName("AffiliateLink")
    public String AffiliateLink;
    @SerializedName("Priority")
    public int Priority;
    @SerializedName("ImageUrl1")
    public String ImageUrl1;
    @SerializedName("ImageUrl2")
    public String ImageUrl2;
    @SerializedName("ImageUrl3")
    public String ImageUrl3;
    @SerializedName("Affiliate")
    public boolean Affiliate;
    @SerializedName("Mode")
    public int Mode;
    @SerializedName("ShowPropBets")
    public boolean ShowPropBets;
    @SerializedName("Source")
    public SportPropWagerSourceEnum Source;
    public int Total;

    /**
     * Starts true, so every book counts as included until setBookFilterIncluded(false) is called
     * on it.
     */
    private boolean mBookFilterIncluded = true;

    public boolean isBookIncluded() {
        return mBookFilterIncluded;
    }

    public void setBookFilterIncluded(boolean show) {
        mBookFilterIncluded = show;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        if(Name == null) return "";
        return Name;
    }

    public SportPropWagerSourceEnum getSource() {
        if(Source == null) return SportPropWagerSourceEnum.Unknown;
        return Source;
    }

    public String getOverString() {
        // The null check is needed because switching on a null enum throws NullPointerException.
        // The switch has no default, so any other source drops through to the generic word below.
        if(Source != null) {
            switch(Source) {
                case Underdog:
                    return "Higher";
                case PrizePicks:
                    return "More";
            }
        }

        return "Over";
    }

    public String getUnderString() {
        if(Source != null) {
            switch(Source) {
                case Underdog:
                    return "Lower";
                case PrizePicks:
                    return "Less";
            }
        }

        return "Under";
    }

    public String getOverUnderString() {
        if(Source != null) {
            switch(Source) {
                case Underdog:
                    return "Higher/Lower";
                case PrizePicks:
                    return "More/Less";
            }
        }

        return "Over/Under";
    }

    public String getOverUnderShortString() {
        if(Source != null) {
            switch(Source) {
                case Underdog:
                    return "H/L Stat";
                case PrizePicks:
                    return "M/L Stat";
            }
        }

        return "O/U Line";
    }

    /**
     * The two named sources share one branch and get an empty string instead of a line label.
     * Every other source, and a null one, gets Line.
     */
    public String getLineString() {
        if(Source != null) {
            switch(Source) {
                case Underdog:
                case PrizePicks:
                    return "";
            }
        }

        return "Line";
    }

    public String getLineShortString() {
        if(Source != null) {
            switch(Source) {
                case Underdog:
                case PrizePicks:
                    return "";
            }
        }

        return "Ln";
    }

    /**
     * The two named sources call their wagers Entries. Everything else, including a null Source,
     * says Bets.
     */
    public String getBetString() {
        if(Source != null) {
            switch(Source) {
                case Underdog:
                case PrizePicks:
                    return "Entries";
            }
        }

        return "Bets";
    }

    public String getImageUrl1() {
        return ImageUrl1;
    }
}
