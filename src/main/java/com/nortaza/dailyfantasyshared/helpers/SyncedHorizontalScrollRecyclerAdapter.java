package com.nortaza.dailyfantasyshared.helpers;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the stat tables whose rows each hold a horizontal list of stat columns. The rows scroll
 * together: the row the finger is on (touchedRV) writes its layout state into state, which every
 * other visible row, the header and each newly bound row restore.
 */
public abstract class SyncedHorizontalScrollRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Saved layout state of the last row scrolled by the user; null until one has scrolled.
     */
    public Parcelable state = null;
    /**
     * Horizontal offset, in pixels, of the last row scrolled by the user.
     */
    public int scrollOffset = 0;
    /**
     * The stat list currently or last touched; only its scrolling is passed on to the others.
     */
    public RecyclerView touchedRV = null;
    /**
     * True while a finger is down on a stat list, so row swipes can be turned off meanwhile.
     */
    public boolean isScrolling = false;
    /**
     * Set while a scroll started by code is pending, so a second one is not started.
     */
    public boolean isAutoScrolling = false;
    /**
     * Full scroll width of the touched stat list.
     */
    public int innerWidth = 0;
    /**
     * When set the rows are drawn without their scrolling stat columns.
     */
    public boolean hideScrollingStats = false;

    /**
     * Forgets the shared position, so rows bound from now on start at their first column.
     */
    public void resetStatScrollState() {
        state = null;
    }
}
