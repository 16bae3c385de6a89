/*
 * Supplies the six pages of a player's detail view to a ViewPager2 as fragments. `createFragment`
 * builds each page by position and hands it the shared salary info, the optional prop and the
 * salary adapter. Page ids are the player's salary id times 3 plus the position, or 100 plus the
 * position when there is no salary info. `FragmentStateAdapter` tags each fragment "f" + id, so
 * each get-fragment method rebuilds that tag and finds the live page in the activity's fragment
 * manager.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsDFSFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsMatchupFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsNewsFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsPropsFragment;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsStatsFragment;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

public class PlayerDetailsPagerAdapter extends FragmentStateAdapter {

    /**
     * Page count for `getItemCount` and the upper bound in `containsItem`. It must match the cases
     * handled in `createFragment` (0 to 5).
     */
    private static final int NUM_PAGES = 6;
    /**
     * Drives the id offset and is passed to every page. When it is null, ids and tags fall back to
     * base 100.
     */
    private SalaryInfo mSalaryInfo = null;
    private SportPropWagerJson mProp = null;
    private Activity mActivity = null;
    SalaryRecyclerAdapter salaryRecyclerAdapter = null;
    FragmentManager mFragmentManager = null;

    /**
     * Keeps the last page-0 fragment created here. `getProjFrag` does not use it; it finds the
     * fragment by tag instead.
     */
    PlayerDetailsDFSFragment mProjFrag = null;

    /**
     * Handed only to the chat page, as its edit-text listener.
     */
    View.OnFocusChangeListener mMessageListener = null;

    public PlayerDetailsPagerAdapter(FragmentActivity fa, SalaryInfo pSalaryInfo, @Nullable SportPropWagerJson pPropInfo, SalaryRecyclerAdapter singlePlayer, View.OnFocusChangeListener messageListener) {
        super(fa);
        // This is the same manager `FragmentStateAdapter(FragmentActivity)` adds pages to, so tag
        // lookups here find those pages.
        mFragmentManager = fa.getSupportFragmentManager();
        mSalaryInfo = pSalaryInfo;
        mActivity = fa;
        mProp = pPropInfo;
        salaryRecyclerAdapter = singlePlayer;
        mMessageListener = messageListener;
    }

    @Override
    public Fragment createFragment(int position) {
        // Return a NEW fragment instance in createFragment(int)
        Fragment fragment = null;

        // Positions outside 0 to 5 match no case, and null is returned.
        switch (position)
        {
            case 0:

                mProjFrag = new PlayerDetailsDFSFragment();
                initializeProjFrag(mProjFrag);
                fragment = mProjFrag;
                break;
            case 1: //FRAGMENT_PROPS:


                PlayerDetailsPropsFragment mPropFrag = new PlayerDetailsPropsFragment();
                initializePropFrag(mPropFrag);
                fragment = mPropFrag;
                break;

            case 2://FRAGMENT_NEWS:


                PlayerDetailsNewsFragment mNewsFrag = new PlayerDetailsNewsFragment();
                initializeNewsFrag(mNewsFrag);
                fragment = mNewsFrag;
                break;

            case 3://FRAGMENT_CHAT:


                PlayerDetailsChatFragment mChatFrag = new PlayerDetailsChatFragment();
                initializeChatFrag(mChatFrag);
                fragment = mChatFrag;

                // Set after `initializeChatFrag`, so the chat page already holds its salary info
                // when the listener arrives.
                mChatFrag.setEditTextListener(mMessageListener);

                break;

            case 4://FRAGMENT_STATS:


                PlayerDetailsStatsFragment mStatsFrag = new PlayerDetailsStatsFragment();
                initializeStatsFrag(mStatsFrag);
                fragment = mStatsFrag;
                break;

            case 5://FRAGMENT_MATCHUP:

                PlayerDetailsMatchupFragment mMatchupFrag = new PlayerDetailsMatchupFragment();
                initializeMatchupFrag(mMatchupFrag);
                fragment = mMatchupFrag;
                break;
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Return a stable ID for the data at this position in the adapter.
        // The fragment tags ("f" + id) are looked up from this same offset.

        int tagOffset = 100;
        // Example: salary id 40 gives offset 120, so positions 0 to 5 map to ids 120 to 125.
        // Without salary info they map to 100 to 105.
        if(mSalaryInfo != null)
            tagOffset = mSalaryInfo.getSalaryId() * 3;
        return (tagOffset + position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Accepts exactly the ids getItemId returns.
        return itemId >= getItemId(0) && itemId < getItemId(NUM_PAGES);
    }

    /**
     * Rebuilds page 0's tag from the same offset `getItemId` uses, for example "f120" for salary
     * id 40. It returns null if that page has not been created yet, and the found fragment is cast
     * to `MainFragmentInterface`.
     */
    public MainFragmentInterface getProjFrag()
    {
        if (mFragmentManager != null)
        {
            int tagOffset = 100;
            if(mSalaryInfo != null)
                tagOffset = mSalaryInfo.getSalaryId() * 3;

            String tagName = String.format("f%d", tagOffset);
            MainFragmentInterface ret = (MainFragmentInterface)mFragmentManager.findFragmentByTag(tagName);
            return ret;
        }
        return null;
    }

    public MainFragmentInterface getPropFrag()
    {
        if (mFragmentManager != null)
        {
            int tagOffset = 100;
            if(mSalaryInfo != null)
                tagOffset = mSalaryInfo.getSalaryId() * 3;

            // Page 1, the props page; salary id 40 gives "f121".
            String tagName = String.format("f%d", tagOffset + 1);
            MainFragmentInterface ret = (MainFragmentInterface)mFragmentManager.findFragmentByTag(tagName);
            return ret;
        }
        return null;
    }

    public MainFragmentInterface getNewsFrag()
    {
        if (mFragmentManager != null)
        {
            int tagOffset = 100;
            if(mSalaryInfo != null)
                tagOffset = mSalaryInfo.getSalaryId() * 3;

            // Page 2, the news page; salary id 40 gives "f122".
            String tagName = String.format("f%d", tagOffset + 2);
            MainFragmentInterface ret = (MainFragmentInterface)mFragmentManager.findFragmentByTag(tagName);
            return ret;
        }
        return null;
    }

    public MainFragmentInterface getChatFrag()
    {
        if (mFragmentManager != null)
        {
            int tagOffset = 100;
            if(mSalaryInfo != null)
                tagOffset = mSalaryInfo.getSalaryId() * 3;

            // Page 3, the chat page; salary id 40 gives "f123".
            String tagName = String.format("f%d", tagOffset + 3);
            MainFragmentInterface ret = (MainFragmentInterface)mFragmentManager.findFragmentByTag(tagName);
            return ret;
        }
        return null;
    }

    public MainFragmentInterface getStatsFrag()
    {
        if (mFragmentManager != null)
        {
            int tagOffset = 100;
            if(mSalaryInfo != null)
                tagOffset = mSalaryInfo.getSalaryId() * 3;

            // Page 4, the stats page; salary id 40 gives "f124".
            String tagName = String.format("f%d", tagOffset + 4);
            MainFragmentInterface ret = (MainFragmentInterface)mFragmentManager.findFragmentByTag(tagName);
            return ret;
        }
        return null;
    }

    public MainFragmentInterface getMatchupFrag()
    {
        if (mFragmentManager != null)
        {
            int tagOffset = 100;
            if(mSalaryInfo != null)
                tagOffset = mSalaryInfo.getSalaryId() * 3;

            // Page 5, the matchup page; salary id 40 gives "f125".
            String tagName = String.format("f%d", tagOffset + 5);
            MainFragmentInterface ret = (MainFragmentInterface)mFragmentManager.findFragmentByTag(tagName);
            return ret;
        }
        return null;
    }


    /**
     * Each initializer forwards the shared state to its fragment and does nothing for a null
     * fragment. Page 0, stats and matchup also receive the salary adapter.
     */
    public void initializeProjFrag(PlayerDetailsDFSFragment mProjFrag) {

        if (mProjFrag != null) {
            mProjFrag.initializeFrag(mSalaryInfo, salaryRecyclerAdapter);
        }
    }

    public void initializePropFrag(PlayerDetailsPropsFragment mPropFrag) {
        if (mPropFrag != null) {
            // Reads the period from `mSalaryInfo` and passes the prop given to the constructor,
            // which may be null.
            mPropFrag.initializeFrag(mSalaryInfo.getPeriod(), mSalaryInfo, mProp);
        }
    }

    public void initializeNewsFrag(PlayerDetailsNewsFragment mNewsFrag) {
        if (mNewsFrag != null) {
            mNewsFrag.initializeFrag(mSalaryInfo);
        }
    }

    public void initializeChatFrag(PlayerDetailsChatFragment mChatFrag) {
        if (mChatFrag != null) {
            mChatFrag.initializeFrag(mSalaryInfo);
        }
    }

    public void initializeStatsFrag(PlayerDetailsStatsFragment mStatsFrag) {
        if (mStatsFrag != null) {
            mStatsFrag.initializeFrag(mSalaryInfo, salaryRecyclerAdapter);
        }
    }

    public void initializeMatchupFrag(PlayerDetailsMatchupFragment mMatchupFrag) {
        if (mMatchupFrag != null) {
            mMatchupFrag.initializeFrag(mSalaryInfo, salaryRecyclerAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed; it does not depend on the salary info or the prop.
        return NUM_PAGES;
    }
}
