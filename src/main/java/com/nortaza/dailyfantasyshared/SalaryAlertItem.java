package com.nortaza.dailyfantasyshared;

import com.google.gson.annotations.SerializedName;

/**
 * One alert of a player, parsed from the player's notes JSON (a list of these) or built on the
 * client for love, hate and chat counts.
 */
public class SalaryAlertItem {
    @SerializedName("Alert")
    private int mAlert;
    @SerializedName("Text")
    private String mAlertString;
    @SerializedName("Hidden")
    private boolean mHidden;

    private transient String mTextNextToIcon;
    private transient boolean mFullHidden;

    public SalaryAlertItem(int alert, String alertString) {
        mAlert = alert;
        mAlertString = alertString;
    }

    public PlayerAlerts getAlert() {
        return PlayerAlerts.fromInteger(mAlert);
    }

    public String getAlertString() {
        return mAlertString;
    }

    public void setAlertString(String alertString) {
        mAlertString = alertString;
    }

    /**
     * A fully hidden alert counts as hidden whatever the plain flag says.
     */
    public boolean getHidden() {
        return mHidden || mFullHidden;
    }

    public void setHidden(boolean hidden) {
        mHidden = hidden;
    }

    public void setFullHidden(boolean fullHidden) {
        mFullHidden = fullHidden;
    }

    public String getTextNextToIcon() {
        return mTextNextToIcon;
    }

    public void setTextNextToIcon(String text) {
        mTextNextToIcon = text;
    }
}
