package com.nortaza.dailyfantasyshared;

import android.view.View;

/**
 * Supplies HeaderItemDecoration with the list's header rows and receives taps on the sticky header.
 */
public interface StickyHeaderInterface {

    /**
     * Adapter position of the header row that item belongs under.
     */
    int getHeaderPositionForItem(int itemPosition);

    int getHeaderLayout(int headerPosition);

    /**
     * isSticky is true when header is the copy drawn pinned at the top of the list.
     */
    void bindHeaderData(View header, int headerPosition, boolean isSticky);

    boolean isHeader(int itemPosition);

    boolean isConsensusHeader(int headerPosition);

    boolean isHorseHeader(int headerPosition);

    boolean alertSwitch();

    void infoClicked();

    void calcClicked();

    boolean simpleModeSwitch();

    void sortClicked();
}
