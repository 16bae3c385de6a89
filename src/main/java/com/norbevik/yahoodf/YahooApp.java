package com.norbevik.yahoodf;

import com.google.firebase.FirebaseApp;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

/**
 * The Yahoo daily-fantasy app: the shared app showing Yahoo's salaries only.
 */
public class YahooApp extends SharedApp {
    @Override
    public void onCreate() {
        // FirebaseInitProvider (manifest) has done this on a device, where it returns the running app; a host that
        // installs no content providers (Robolectric) gets the same start here.
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    @Override
    public AppSpecificBase createAppSpecificBase() {
        return new AppSpecificBase() {
            private int mSite = DailySiteEnum.Yahoo.getNumericType();

            @Override
            public int getSalarySiteId() {
                return mSite;
            }

            @Override
            public void setSite(int site) {
                mSite = site;
            }

            @Override
            public Boolean getIsGenericApp() {
                return false;
            }
        };
    }
}
