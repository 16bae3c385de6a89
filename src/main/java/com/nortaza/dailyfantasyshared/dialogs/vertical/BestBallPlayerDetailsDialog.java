/*
 * Shows one best-ball player's details on five pager pages, chosen by tabs. initializeAndDisplay
 * finds the player in the latest best-ball salaries for the header, builds the pager adapter and
 * gives it to the dialog object, and links the tabs to the pages. It then installs a dialog
 * callback that passes loaded salary data to the four non-chat pages. Finally it clears the
 * previous popup data and requests this player's details. On dismiss the chat page's repeating
 * task is stopped and every created page fragment is removed in a single transaction.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.adapters.BestBallPlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;

/**
 * Best-ball player sheet: tabs Recent, Stats, Career, News and Chat over the player's details,
 * which are loaded when the sheet opens.
 */
public class BestBallPlayerDetailsDialog extends CustomBottomSheet {

    /**
     * A tab's position is used directly as the page index, so this order must match the pager's
     * pages.
     */
    private static final String[] TABS = {"Recent", "Stats", "Career", "News", "Chat"};

    int mPlayerId;
    BestBallPlayerDetailsPagerAdapter pagerAdapter = null;
    ViewPager2 playerDetailsPager = null;
    TabLayout mPlayerTabLayout = null;
    TextView tvTitle = null;

    public BestBallPlayerDetailsDialog(Context context, int playerId) {
        super(context);
        mPlayerId = playerId;
    }

    @Override
    public void initializeAndDisplay() {
        BestBallPlayerSalary player = null;
        // The loop does not break, so if two entries share the id the last one is used. With no
        // match, player stays null and the generic title and an empty subtitle are shown.
        for (BestBallPlayerSalary p : PlayerDatabase.getInstance().getLatestBBSalaries()) {
            if (p.PlayerId == mPlayerId)
                player = p;
        }

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle(player != null ? player.Name : "Player Details");
        View baseView = dialogObject.getBaseView();
        tvTitle = baseView.findViewById(R.id.tvTitle);
        tvTitle.setText(player != null && player.Team != null ? player.Team.Name : "");

        playerDetailsPager = baseView.findViewById(R.id.playerDetailsPager);
        // The pager does not take part in its parent's state save and restore.
        playerDetailsPager.setSaveFromParentEnabled(false);
        // Swiping is off, so pages change only through the tabs.
        playerDetailsPager.setUserInputEnabled(false);
        pagerAdapter = new BestBallPlayerDetailsPagerAdapter((FragmentActivity) mContext, mPlayerId, PlayerDatabase.getInstance().getSelectedSport(),
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        forceDialogSetup(hasFocus);
                    }
                });
        playerDetailsPager.setAdapter(pagerAdapter);
        dialogObject.setBBPlayerDetailsPagerAdapter(pagerAdapter);

        mPlayerTabLayout = baseView.findViewById(R.id.mPlayerTabLayout);
        for (String tab : TABS)
            mPlayerTabLayout.addTab(mPlayerTabLayout.newTab().setText(tab));
        // Unselected tabs use theme colour 2 and the selected tab uses theme colour 1.
        mPlayerTabLayout.setTabTextColors(UtilityHelper.getColor2FromTheme(mContext), UtilityHelper.getColor1FromTheme(mContext));
        mPlayerTabLayout.setSelectedTabIndicatorColor(UtilityHelper.getAccentColorFromTheme(mContext));
        mPlayerTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Pages switch without animation.
                playerDetailsPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The player database tells best-ball sheets of loaded details through onPDSalaryDataUpdated,
        // which the sheet's own callback does not pass on.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            // Deploy and dismiss are forwarded to this sheet's own hooks, which size the pager and
            // tear down the pages.
            @Override
            public void onBeginDeploy() {
                dObjectOnBeginDeploy();
            }

            @Override
            public void onDismissCompleted() {
                dObjectOnDismissCompleted();
            }

            @Override
            public void onPDSalaryDataUpdated() {
                // The chat page is not told. Page getters can return null, and those pages are
                // skipped.
                for (MainFragmentInterface frag : new MainFragmentInterface[]{pagerAdapter.getRecentFrag(), pagerAdapter.getStatsFrag(),
                        pagerAdapter.getCareerFrag(), pagerAdapter.getNewsFrag()}) {
                    if (frag != null)
                        frag.onSalaryDataUpdated();
                }
            }
        });

        // Details of a player shown before must not show while this player's load.
        PlayerDatabase.getInstance().getBestBallSalaryContainer().latestPopup = null;
        // The query is made after the callback and the cleared popup are in place, so updates it
        // causes reach this sheet's pages.
        PlayerDatabase.getInstance().queryBestBallPlayerDetails(mPlayerId);

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // The pager fills what is left below the title and tabs; for example 1800 - 60 - 120 =
        // 1620 px.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        playerDetailsPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mDisplayHeight - tvTitle.getHeight() - mPlayerTabLayout.getHeight()));
    }

    /**
     * Stops the chat page's refresh and removes the pages from the activity.
     */
    @Override
    public void dObjectOnDismissCompleted() {
        // The chat page is cast to PlayerDetailsChatFragment to stop its repeating refresh before
        // it is removed.
        if (pagerAdapter.getChatFrag() != null)
            ((PlayerDetailsChatFragment) pagerAdapter.getChatFrag()).stopRepeatingTask();
        // mContext must be a FragmentActivity; all removals are committed together at the end.
        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        for (MainFragmentInterface frag : new MainFragmentInterface[]{pagerAdapter.getRecentFrag(), pagerAdapter.getStatsFrag(),
                pagerAdapter.getCareerFrag(), pagerAdapter.getNewsFrag(), pagerAdapter.getChatFrag()}) {
            if (frag != null)
                transaction.remove((Fragment) frag);
        }
        transaction.commit();
    }
}
