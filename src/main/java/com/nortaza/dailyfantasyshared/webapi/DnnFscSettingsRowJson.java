package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * One setup setting row: the setting code with its int and string values.
 */
public class DnnFscSettingsRowJson {
    @SerializedName("Setting")
    public int Setting;

    @SerializedName("ValueInt")
    public int ValueInt;

    @SerializedName("ValueString")
    public String ValueString;

    public DnnFscSettingsEnum GetSetting() {
        return DnnFscSettingsEnum.fromInt(Setting);
    }
}
