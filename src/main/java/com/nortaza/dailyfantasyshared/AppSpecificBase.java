package com.nortaza.dailyfantasyshared;

import android.content.Context;

import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

/**
 * What differs between the apps built on this shared code: the DFS site whose salaries they show
 * and whether the user may switch sites. The running app's SharedApp creates it.
 */
public abstract class AppSpecificBase {
    private static AppSpecificBase fInstance;

    public static AppSpecificBase getInstance() {
        if (fInstance == null) {
            fInstance = SharedApp.getInstance().createAppSpecificBase();
        }
        return fInstance;
    }

    public abstract int getSalarySiteId();

    public abstract void setSite(int site);

    public abstract Boolean getIsGenericApp();

    public String getDailySiteName(Context context) {
        return DailySiteEnum.fromInt(getSalarySiteId()).getLongDesc();
    }
}
