package com.nortaza.dailyfantasyshared;

/**
 * A short stat label and value with the colour it is drawn in.
 */
public class QuickStatItem {
    public int mLoadedColor;
    public String mStatName;
    public String mStatValue;

    public QuickStatItem(int loadedColor, String statName, String statValue) {
        mLoadedColor = loadedColor;
        mStatName = statName;
        mStatValue = statValue;
    }
}
