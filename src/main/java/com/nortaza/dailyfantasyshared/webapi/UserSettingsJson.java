/*
 * Holds one user setting for Gson, with bean-style accessors; true means lineup-change
 * notifications are off, the same sense as the Disabled flag SetNotifyOnLineupChange sends.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class UserSettingsJson {
    @SerializedName("DisabledNotifyOnLineupChange")
    public boolean DisabledNotifyOnLineupChange;

    public boolean getDisabledNotifyOnLineupChange() {
        return DisabledNotifyOnLineupChange;
    }

    public void setDisabledNotifyOnLineupChange(boolean disabled) {
        DisabledNotifyOnLineupChange = disabled;
    }
}
