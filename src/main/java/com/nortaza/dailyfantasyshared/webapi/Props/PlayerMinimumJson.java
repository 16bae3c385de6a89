/*
 * The minimal player data a prop carries: id, name and image, plus a message count kept only
 * locally.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.google.gson.annotations.SerializedName;

public class PlayerMinimumJson {
    @SerializedName("Id")
    public int Id;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Img")
    public String Img;

    public transient int MessageCount = 0;
}
