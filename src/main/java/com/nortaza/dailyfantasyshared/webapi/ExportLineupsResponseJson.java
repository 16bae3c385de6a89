package com.nortaza.dailyfantasyshared.webapi;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

/**
 * Server export of a lineup set as CSV text. The transient fields record where the app saved it.
 */
public class ExportLineupsResponseJson {
    @SerializedName("Success")
    public boolean Success;

    @SerializedName("LineupString")
    public String LineupString;

    @SerializedName("FileName")
    public String FileName;

    public transient String FinalFileName;
    public transient String FilePath;
    public transient Uri FileUri;
}
