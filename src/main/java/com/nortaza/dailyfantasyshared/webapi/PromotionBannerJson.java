package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion banner. Target 2 shows it to non-members only; DeepLink picks the screen a tap
 * opens, WebLink the page for link banners. LocalResourceId is set for banners built in the app.
 */
public class PromotionBannerJson {
    @SerializedName("Name")
    public String Name;

    @SerializedName("Description")
    public String Description;

    @SerializedName("ImageUrl")
    public String ImageUrl;

    @SerializedName("Target")
    public int Target;

    @SerializedName("PlatformTarget")
    public int PlatformTarget;

    @SerializedName("DeepLink")
    public int DeepLink;

    @SerializedName("WebLink")
    public String WebLink;

    @SerializedName("TapToDismiss")
    public boolean TapToDismiss;

    public transient int LocalResourceId;
}
