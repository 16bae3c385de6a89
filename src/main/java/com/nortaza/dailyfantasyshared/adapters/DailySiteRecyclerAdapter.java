package com.nortaza.dailyfantasyshared.adapters;

import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

/**
 * Holds the callback the site pickers (SiteRecyclerAdapter, DailySiteSpinnerAdapter) report a
 * chosen daily site through.
 */
public class DailySiteRecyclerAdapter {

    public interface SiteChangingCallback {
        void onSiteChanging(DailySiteEnum newSite);
    }
}
