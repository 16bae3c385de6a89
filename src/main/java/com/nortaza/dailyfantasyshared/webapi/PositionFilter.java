package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.google.gson.annotations.SerializedName;

/**
 * A position choice in the filter lists. mPositionName holds the positions matched, separated by
 * ',' or '/' ("RB,WR,TE"), a tier ("T2") or "ALL"; mFilterText is the label shown. A depth above
 * 0 narrows football filters to that depth chart spot.
 */
public class PositionFilter {
    @SerializedName("PositionName")
    public String mPositionName;

    @SerializedName("FilterText")
    public String mFilterText;

    @SerializedName("PositionDepth")
    public int mPositionDepth;

    public PositionFilter() {
    }

    public PositionFilter(String positionName, String filterText) {
        mPositionName = positionName;
        mFilterText = filterText;
    }

    public String getPositionName() {
        return mPositionName;
    }

    public String getFilterText() {
        return mFilterText;
    }

    public boolean isMultiPosition() {
        return mPositionName != null && mPositionName.split("[,/]").length > 1;
    }

    /**
     * On tiered slates a player is matched by his tier ("T2") rather than his position.
     */
    public boolean doesMatchFilter(SalaryInfo si, boolean isTiered) {
        if ("ALL".equalsIgnoreCase(mPositionName))
            return true;
        return UtilityHelper.DoesPositionMatch(isTiered ? si.getLineupPosition() : si.getPosition(), mPositionName);
    }

    public boolean doesPropMatchFilter(SportPropWagerJson prop, boolean isTiered, SportType sport) {
        return doesPlayerMatchFilter(prop.PlayerId, isTiered, sport);
    }

    public boolean doesBBMatchFilter(BestBallPlayerSalary player, boolean isTiered, SportType sport) {
        return doesPlayerMatchFilter(player.PlayerId, isTiered, sport);
    }

    /**
     * Props and best ball players carry no position of their own, so the player's salary in the
     * selected period of that sport decides. A player without one does not match.
     */
    private boolean doesPlayerMatchFilter(int playerId, boolean isTiered, SportType sport) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        SalaryInfo si = (period != null && period.getSport() == sport) ? period.findSalaryInfoFromPlayerId(playerId) : null;
        return si != null && doesMatchFilter(si, isTiered);
    }
}
