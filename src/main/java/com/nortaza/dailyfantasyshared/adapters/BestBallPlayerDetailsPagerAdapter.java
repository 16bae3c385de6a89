/*
 * Supplies the five pages of a ViewPager2 player-details screen: recent, stats, career, news and
 * chat. Each fragment gets the player id as it is created, and the recent and career pages also
 * get the sport. Page ids are derived from the player id, so each page's fragment can later be
 * found by tag in the activity's FragmentManager, which is what the get…Frag methods do.
 * getItemId, containsItem and those lookups share one base formula; changing one without the
 * others breaks restoring and finding fragments.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.activities.BBPlayerDetailsCareerFragment;
import com.nortaza.dailyfantasyshared.activities.BBPlayerDetailsRecentFragment;
import com.nortaza.dailyfantasyshared.activities.BBPlayerDetailsStatsFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsNewsFragment;

public class BestBallPlayerDetailsPagerAdapter extends FragmentStateAdapter {
    /**
     * Must match the cases in createFragment; containsItem also uses it as the end of the id
     * range.
     */
    private static final int NUM_PAGES = 5;
    private int mPlayerId = 0;
    private SportType mSport = null;

    FragmentManager mFragmentManager = null;
    View.OnFocusChangeListener mMessageListener = null;

    public BestBallPlayerDetailsPagerAdapter(FragmentActivity activity, int playerId, SportType sportType, View.OnFocusChangeListener messageListener) {
        super(activity);

        // This is the same manager FragmentStateAdapter uses when built from an activity, so
        // fragments it tags can be found here.
        this.mFragmentManager = activity.getSupportFragmentManager();
        this.mPlayerId = playerId;
        this.mSport = sportType;
        this.mMessageListener = messageListener;
    }

    @Override
    public Fragment createFragment(int position) {
        // Only positions 0 to 4 are requested, since getItemCount returns NUM_PAGES; the default
        // case returns null.
        switch(position){
            case 0:
                BBPlayerDetailsRecentFragment detailRecentFragment = new BBPlayerDetailsRecentFragment();

                initializeRecentFrag(detailRecentFragment);
                return detailRecentFragment;
            case 1:
                BBPlayerDetailsStatsFragment detailStatsFragment = new BBPlayerDetailsStatsFragment();

                initializeStatsFrag(detailStatsFragment);
                return detailStatsFragment;
            case 2:
                BBPlayerDetailsCareerFragment detailCareerFragment = new BBPlayerDetailsCareerFragment();

                initializeCareerFrag(detailCareerFragment);
                return detailCareerFragment;
            case 3:
                PlayerDetailsNewsFragment detailNewsFragment = new PlayerDetailsNewsFragment();

                initializeNewsFrag(detailNewsFragment);
                return detailNewsFragment;
            case 4:
                PlayerDetailsChatFragment detailChatFragment = new PlayerDetailsChatFragment();

                initializeChatFrag(detailChatFragment);
                // Chat is the only page wired to the host's focus listener.
                detailChatFragment.setEditTextListener(mMessageListener);
                return detailChatFragment;
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The base is playerId*3, or 100 when the id is 0, plus the page position: player 7 gives
        // ids 21 to 25, and player 0 gives 100 to 104.
        return (mPlayerId != 0 ? mPlayerId * 3 : 100) + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Accepts exactly the five ids getItemId produces, e.g. 21 through 25 for player 7;
        // getItemId(NUM_PAGES) is one past the last page.
        return itemId >= getItemId(0) && itemId < getItemId(NUM_PAGES);
    }

    public MainFragmentInterface getRecentFrag(){
        if (mFragmentManager != null) {
            // FragmentStateAdapter tags each fragment "f" plus its item id, so this rebuilds page
            // 0's tag, e.g. "f21" for player 7. The result is null until that page's fragment has
            // been added, and the cast expects the fragment to implement MainFragmentInterface.
            String tag = String.format("f%d", mPlayerId != 0 ? mPlayerId * 3 : 100);

            MainFragmentInterface frag = (MainFragmentInterface) mFragmentManager.findFragmentByTag(tag);

            return frag;
        }

        return null;
    }

    public MainFragmentInterface getStatsFrag(){
        if (mFragmentManager != null) {
            // Same lookup for page 1, e.g. "f22" for player 7.
            String tag = String.format("f%d", (mPlayerId != 0 ? mPlayerId * 3 : 100) + 1);

            MainFragmentInterface frag = (MainFragmentInterface) mFragmentManager.findFragmentByTag(tag);

            return frag;
        }

        return null;
    }

    public MainFragmentInterface getCareerFrag(){
        if (mFragmentManager != null) {
            // Same lookup for page 2, the career page.
            String tag = String.format("f%d", (mPlayerId != 0 ? mPlayerId * 3 : 100) + 2);

            MainFragmentInterface frag = (MainFragmentInterface) mFragmentManager.findFragmentByTag(tag);

            return frag;
        }

        return null;
    }

    public MainFragmentInterface getNewsFrag(){
        if (mFragmentManager != null) {
            // Same lookup for page 3, the news page.
            String tag = String.format("f%d", (mPlayerId != 0 ? mPlayerId * 3 : 100) + 3);

            MainFragmentInterface frag = (MainFragmentInterface) mFragmentManager.findFragmentByTag(tag);

            return frag;
        }

        return null;
    }

    public MainFragmentInterface getChatFrag(){
        if (mFragmentManager != null) {
            // Same lookup for page 4, the chat page, e.g. "f104" for player 0.
            String tag = String.format("f%d", (mPlayerId != 0 ? mPlayerId * 3 : 100) + 4);

            MainFragmentInterface frag = (MainFragmentInterface) mFragmentManager.findFragmentByTag(tag);

            return frag;
        }

        return null;
    }

    /**
     * A null fragment is ignored; this is called from createFragment before the fragment is
     * returned to the pager.
     */
    public void initializeRecentFrag(BBPlayerDetailsRecentFragment frag) {
        if (frag != null) {
            frag.initializeFrag(mPlayerId, mSport);
        }
    }

    public void initializeCareerFrag(BBPlayerDetailsCareerFragment frag) {
        if (frag != null) {
            frag.initializeFrag(mPlayerId, mSport);
        }
    }

    public void initializeStatsFrag(BBPlayerDetailsStatsFragment frag){
        if (frag != null) {
            frag.initializeFrag(mPlayerId);
        }
    }

    public void initializeNewsFrag(PlayerDetailsNewsFragment frag) {
        if (frag != null) {
            frag.initializeFrag(mPlayerId);
        }
    }

    public void initializeChatFrag(PlayerDetailsChatFragment frag) {
        if (frag != null) {
            frag.initializeFrag(mPlayerId);
        }
    }


    @Override
    public int getItemCount() {
        return NUM_PAGES;
    }
}
