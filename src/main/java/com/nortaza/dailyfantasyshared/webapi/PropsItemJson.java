/*
 * Carries one player prop entry: the player's identity, game, lock state and projection, plus a
 * list of PropsItemBet offers. An entry comes from Gson data, from a bare id, or from fields
 * copied out of a SalaryInfo.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PropsItemJson {
    @SerializedName("Id")
    public int Id;
    @SerializedName("GID")
    public int GameId;
    @SerializedName("IMG")
    public String mPlayerImage;
    @SerializedName("Lock")
    public int mLocked;

    /**
     * Has no SerializedName, so Gson reads it under the key "bets".
     */
    public List<PropsItemBet> bets = new ArrayList<>();

    @SerializedName("Name")
    private String mPlayerName;
    @SerializedName("PlayerId")
    private int mPlayerId;
    @SerializedName("PTID")
    private int mPlayerTeamId;
    @SerializedName("OTID")
    private int mOpposingTeamId;
    @SerializedName("POS")
    private String mRealPosition;
    @SerializedName("PD")
    private double mSiteProjectionDifference;
    @SerializedName("PP")
    private double mSiteProjection;

    /**
     * Sets only the id and game; getPlayerName then returns "---" and the other numbers stay 0.
     */
    public PropsItemJson(int id) {
        Id = id;
        GameId = 0;
        mPlayerImage = "";
    }

    public PropsItemJson(SalaryInfo si) {
        Id = si.getSalaryId();
        GameId = si.getGameId();
        mPlayerImage = si.getPlayerImage();
        mPlayerName = si.getName();
        mPlayerId = si.getPlayerId();
        mPlayerTeamId = si.getPlayerTeamId();
        mOpposingTeamId = si.getOpposingTeamId();
        mRealPosition = si.getPosition();
        // mSiteProjectionDifference is not copied and stays 0; Id holds the salary id, not the
        // player id.
        mSiteProjection = si.getRawProjected();
        mLocked = si.mLocked;
    }

    public int getPlayerId() {return mPlayerId;}
    public int getTeamId() {return mPlayerTeamId;}
    public String getPlayerName() {return mPlayerName != null ? mPlayerName : "---";}
    public String getPosition() {return mRealPosition;}
    /**
     * Any positive lock value counts as locked.
     */
    public boolean getLocked() {return mLocked > 0;}
    public double getDiff() {return 19.2d;}
    public double getProjected() {return 98.6d;}

    public static class PropsItemBet {
        @SerializedName("Id")
        public int Id;
        @SerializedName("PlayerId")
        public int mPlayerId;
        @SerializedName("SiteId")
        public int mSiteId;
        @SerializedName("Top")
        public double mTop;
        @SerializedName("Odds")
        public int mOdds;

        /**
         * Id and mPlayerId are left at 0.
         */
        public PropsItemBet(double top, int odds, int siteId) {
            mSiteId = siteId;
            mTop = top;
            mOdds = odds;
        }

    }


}
