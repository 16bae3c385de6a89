package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

/**
 * One row of the team defense table: a team and its stats for the selected position and time frame.
 */
public class DVOADisplayItem {
    public DVOATeamMatchupDataJson Team;
    public DVOATeamDefenseVsPosJson DefenseVsItem;
}
