package com.nortaza.dailyfantasyshared.webapi.UsageMatrix;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Results holds each player's statline for the queried lineup; AllStatlines his statline over all
 * his games, to compare with.
 */
public class BasketballLineupMatrixStatLines {
    @SerializedName("Results")
    public List<BasketballLineupMatrixStatLine> Results;

    @SerializedName("AllStatlines")
    public List<BasketballLineupMatrixStatLine> AllStatlines;

    public BasketballLineupMatrixStatLine getAllStatline(int playerId) {
        if (AllStatlines != null) {
            for (BasketballLineupMatrixStatLine s : AllStatlines) {
                if (s.PlayerId == playerId) {
                    return s;
                }
            }
        }
        return null;
    }
}
