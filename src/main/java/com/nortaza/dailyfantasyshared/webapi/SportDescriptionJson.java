package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A sport as the server describes it: default roster, salary budget, token cost and the position
 * filters offered for it.
 */
public class SportDescriptionJson {
    @SerializedName("Sport")
    public SportType mSport;

    @SerializedName("SportName")
    public String mSportName;

    @SerializedName("TokenCost")
    public int mTokenCost;

    @SerializedName("HasTeams")
    public boolean mHasTeams;

    @SerializedName("Budget")
    public int mBudget;

    @SerializedName("LineupRequirements")
    public List<PositionRequirement> mLineupRequirements;

    @SerializedName("PositionFilters")
    public List<PositionFilter> mPositionFilters;

    public SportType getSport() {
        return mSport;
    }

    public String getSportName() {
        return mSportName;
    }

    public int getTokenCost() {
        return mTokenCost;
    }

    public boolean getHasTeams() {
        return mHasTeams;
    }

    public int getBudget() {
        return mBudget;
    }

    public List<PositionRequirement> getLineupRequirements() {
        return mLineupRequirements;
    }

    /**
     * The positions of each roster slot, in roster order, e.g. "PG", "PG/SG", "UTIL".
     */
    public List<String> getLineupRequrementList() {
        List<String> list = new ArrayList<>();
        if (mLineupRequirements != null) {
            for (PositionRequirement req : mLineupRequirements)
                list.add(req.getPositions());
        }
        return list;
    }

    public List<PositionFilter> getPositionFilters() {
        return mPositionFilters;
    }

    /**
     * The position names of the filters, in order.
     */
    public List<String> getPositionFilterList() {
        List<String> list = new ArrayList<>();
        if (mPositionFilters != null) {
            for (PositionFilter filter : mPositionFilters)
                list.add(filter.mPositionName);
        }
        return list;
    }
}
