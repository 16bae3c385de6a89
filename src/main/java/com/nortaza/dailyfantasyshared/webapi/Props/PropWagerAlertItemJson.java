package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public class PropWagerAlertItemJson {
    // 1 = against the prop, 2 = for it
    @SerializedName("Icon")
    public int Icon;
}
