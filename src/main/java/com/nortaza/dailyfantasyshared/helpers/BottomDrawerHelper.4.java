package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import java.util.List;

public class BottomDrawerHelper
{
    /**
     * Builds and shows the player details bottom sheet; a null salaryinfo returns before vibrating
     * or showing anything. openChat opens page 3 and takes precedence over prop, and a non-null
     * prop opens page 1. isSecondary drops the Adjust spinner entry. activity must be a
     * FragmentActivity because of the casts below.
     */
    public static void showPlayerBottomDrawer(Activity activity, SalaryInfo salaryinfo, boolean openChat, boolean isSecondary, SportPropWagerJson prop)
    {
        if(salaryinfo == null)
            return;

        VibrationHelper.vibratePhone(activity);

        // Nothing is shown if the sheet could not be created.
        final CustomBottomSheet customBottomSheet = createBottomSheet(activity, R.layout.playerrowdetails, 3);
        if(customBottomSheet == null) return;
        // Lets the sheet window resize for the soft keyboard rather than being covered by it.
        customBottomSheet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        DialogObject dialogObject = customBottomSheet.getDialogObject();
        View view = dialogObject.getBaseView();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);


        RecyclerView rv_layout = view.findViewById(R.id.recyclerViewSingle);
        SalaryRecyclerAdapter salaryRecyclerAdapter = new SalaryRecyclerAdapter(activity, true);
        salaryRecyclerAdapter.salaryView = 1;
        rv_layout.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_layout.setAdapter(salaryRecyclerAdapter);

        ViewPager2 playerDetailsPager = view.findViewById(R.id.playerDetailsPager);
        // The pager does not save or restore state through its parent, so its pages are rebuilt
        // each time the sheet is built.
        playerDetailsPager.setSaveFromParentEnabled(false);

        // Pages report focus changes through this listener so the sheet can adjust; tab clicks
        // always pass false.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                customBottomSheet.forceDialogSetup(hasFocus);
            }
        };

        PlayerDetailsPagerAdapter pagerAdapter = new PlayerDetailsPagerAdapter((FragmentActivity) activity, salaryinfo, prop, salaryRecyclerAdapter, onFocusChangeListener);
        playerDetailsPager.setAdapter(pagerAdapter);
        // Swiping is off; pages change only through tab clicks and setCurrentItem.
        playerDetailsPager.setUserInputEnabled(false);

        dialogObject.setPlayerDetailsPagerAdapter(pagerAdapter);

        // Only onBeginDeploy, onFinishedDeploy and onDismissCompleted do work; the other callbacks
        // are deliberately empty.
        final DialogObject.BottomDialogCallback callback = new DialogObject.BottomDialogCallback() {
            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> updatedList) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onFinishedDeploy() {
                // The stats query runs on the app executor, not the calling thread, for the salary
                // set on dialogObject below.
                SharedApp.getAppExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        PlayerDatabase.getInstance().queryDetailedPlayerStats(dialogObject.getSalary());
                    }
                });
            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onViewSelectionMade(int option) {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFileLocationReceived(Uri uri) {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onFilterSelected(int resId) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onBeginDeploy() {
                // Widths are measured here because the drawer has been laid out by now. For
                // example, a 1080 px wide drawer at density 2.625 gives 155 dp = 406.9 px, so each
                // item gets (1080 - 406.9) / 2 = 336 px.
                customBottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                int fullDp = 155;
                int width = customBottomSheet.drawerContent.getWidth();
                float px = UtilityHelper.convertDpToPixel(fullDp, activity);
                int newWidthForItems = (int)((width - px)/2);

                LinearLayout buttonOption3 = (LinearLayout) view.findViewById(R.id.buttonOption3);
                LinearLayout buttonOption4 = (LinearLayout) view.findViewById(R.id.buttonOption4);
                // The placeholder labels passed here are replaced just below with the player's own
                // values.
                populateSharedTopcontrolIncrementOutline(activity, buttonOption3, "100%", "Max Exposure\n(v3 only)",R.drawable.v95_icon_minus,R.drawable.v95_icon_plus2, 0, 20, newWidthForItems);
                populateSharedTopcontrolIncrementOutline(activity, buttonOption4, "50.2", "Projection",R.drawable.v95_icon_minus,R.drawable.v95_icon_plus2, 0, 20, newWidthForItems);

                // Shows the locked projection when the projection is locked, otherwise the raw
                // one.
                double projected = salaryinfo.isProjLocked() ? salaryinfo.getLockedProjection() : salaryinfo.getRawProjected();
                int maxExp = salaryinfo.getLockedMaxExp();


                TextView tvName = (TextView) buttonOption3.findViewById(R.id.tvName);
                tvName.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
                String maxStr = String.format("%d%%", maxExp);
                tvName.setText(maxStr);

                salaryinfo.getLockedProjection();
                salaryinfo.getLocked();

                tvName = (TextView) buttonOption4.findViewById(R.id.tvName);
                // Formats with two decimals in the default locale, e.g. 50.2 becomes "50.20".
                String projStr = String.format("%.2f", projected);
                tvName.setText(projStr);

                TabLayout mPlayerTabLayout = (TabLayout) view.findViewById(R.id.mPlayerTabLayout);
                // Tabs scroll when 464 dp is wider than the drawer and are fixed otherwise. For
                // example, at density 2.625, 464 dp is 1218 px, which is above 1080 px, so the
                // mode is scrollable.
                int pxSize = (int)UtilityHelper.convertDpToPixel(464, activity);
                width = customBottomSheet.drawerContent.getWidth();
                mPlayerTabLayout.setTabMode(pxSize > width ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            }

            @Override
            public void onDismissCompleted() {

                // Stops the chat page's repeating task before its fragment is removed.
                if(pagerAdapter.getChatFrag() != null)
                    ((PlayerDetailsChatFragment)pagerAdapter.getChatFrag()).stopRepeatingTask();


                // Removes every page fragment the adapter created from the activity's fragment
                // manager; pages never created are null and skipped. commit() schedules the
                // removal rather than running it at once.
                FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();


                if(pagerAdapter.getProjFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getProjFrag());
                if(pagerAdapter.getPropFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getPropFrag());
                if(pagerAdapter.getNewsFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getNewsFrag());
                if(pagerAdapter.getChatFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getChatFrag());
                if(pagerAdapter.getStatsFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getStatsFrag());
                if(pagerAdapter.getMatchupFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getMatchupFrag());

                transaction.commit();
            }
        };

        dialogObject.setCallback(callback);


        // Must be set before show() so onFinishedDeploy queries this player.
        dialogObject.setSalary(salaryinfo);
        Resources res = activity.getResources();
        TabLayout mPlayerTabLayout = (TabLayout) view.findViewById(R.id.mPlayerTabLayout);

        GenericSpinnerAdapter spinnerAdapter = isSecondary ? new GenericSpinnerAdapter(new String[]{ "Like","Exclude"  , "Cancel"}) :
                new GenericSpinnerAdapter(new String[]{ "Like","Exclude", "Adjust", "Cancel"});


        Spinner spinnerOptions = (Spinner)view.findViewById(R.id.spinnerOptions);
        spinnerOptions.setAdapter(spinnerAdapter);
        // The resting selection is the last entry, Cancel: index 2 without Adjust, 3 with it. Each
        // handler resets to it, so picking the same action twice still reports a change.
        spinnerOptions.setSelection(isSecondary ? 2 : 3, false);
        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Like toggles Love and None, but only for a logged-in subscriber; anyone else
                // gets a toast.
                if(position == 0) {
                    try
                    {
                        if(salaryinfo != null)
                        {
                            if(WebRequests.getIsLoggedIn() && PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                                PlayerDatabase.getInstance().setPlayerLoveHate(salaryinfo, salaryinfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
                            else
                                UtilityHelper.showCustomToast(activity, "You must be a LineStar premium member to Love or Hate players.");

                            spinnerOptions.setSelection(isSecondary ? 2 : 3, false);
                        }
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
                else if(position == 1) {
                    // Exclude toggles Hate and None under the same login and subscription rule as
                    // Like.
                    try
                    {
                        if(salaryinfo != null)
                        {
                            if(WebRequests.getIsLoggedIn() && PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                                PlayerDatabase.getInstance().setPlayerLoveHate(salaryinfo, salaryinfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                            else
                                UtilityHelper.showCustomToast(activity, "You must be a LineStar premium member to Love or Hate players.");

                            spinnerOptions.setSelection(isSecondary ? 2 : 3, false);
                        }
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
                else if(position == 2)
                {
                    // In the secondary list position 2 is Cancel, so only the full list opens
                    // Adjust here. Position 3 in the full list is Cancel and does nothing.
                    if(!isSecondary)
                        showAdjustProjections(activity, salaryinfo);

                    spinnerOptions.setSelection(isSecondary ? 2 : 3, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Each tab's tag is the pager page it opens, not its own position. Tabs in order Info,
        // Stats, Matchup, News, Props, Chat open pages 0, 4, 5, 2, 1, 3. onTabSelected reads the
        // tag, so reordering tabs needs the tags kept in step. getTabAt returns null past the last
        // tab, so the layout must hold at least six.
        TabLayout.Tab tab1 = mPlayerTabLayout.getTabAt(0);
        tab1.setText(String.format("Info"));
        tab1.setTag(0);

        TabLayout.Tab tab24 = mPlayerTabLayout.getTabAt(1);
        tab24.setText(String.format("Stats"));
        tab24.setTag(4);

        TabLayout.Tab tab25 = mPlayerTabLayout.getTabAt(2);
        tab25.setText(String.format("Matchup"));
        tab25.setTag(5);

        TabLayout.Tab tab2 = mPlayerTabLayout.getTabAt(3);
        tab2.setText(String.format("News"));
        tab2.setTag(2);

        TabLayout.Tab tab3 = mPlayerTabLayout.getTabAt(4);
        tab3.setText(String.format("Props"));
        tab3.setTag(1);

        TabLayout.Tab tab4 = mPlayerTabLayout.getTabAt(5);
        tab4.setText(String.format("Chat"));
        tab4.setTag(3);

        final int textColor = res.getColor(R.color.fscLineStar_white);
        final int graytextColor = res.getColor(R.color.v95_gray3);


        LinearLayout llSummary = (LinearLayout) view.findViewById(R.id.tabSummary);
        LinearLayout llprops = (LinearLayout) view.findViewById(R.id.tabProps);
        LinearLayout llNews = (LinearLayout) view.findViewById(R.id.tabNews);
        LinearLayout llChat = (LinearLayout) view.findViewById(R.id.tabChat);
        LinearLayout llDFS5 = (LinearLayout) view.findViewById(R.id.tabDFS5);
        LinearLayout llDFS6 = (LinearLayout) view.findViewById(R.id.tabDFS6);


        TextView tvNametab1 = (TextView) llSummary.findViewById(R.id.tvName);
        TextView tvNametab2 = (TextView) llprops.findViewById(R.id.tvName);
        TextView tvNametab3 = (TextView) llNews.findViewById(R.id.tvName);
        TextView tvNametab4 = (TextView) llChat.findViewById(R.id.tvName);
        TextView tvNametab5 = (TextView) llDFS5.findViewById(R.id.tvName);
        TextView tvNametab6 = (TextView) llDFS6.findViewById(R.id.tvName);

        tvNametab1.setText("Info");
        tvNametab2.setText("Stats");
        tvNametab3.setText("News");
        tvNametab4.setText("Chat");
        tvNametab5.setText("Matchup");
        tvNametab6.setText("Props");


        // A count above 0 is appended to both the custom label and the Chat tab, e.g. 7 gives
        // "Chat (7)"; 0 leaves plain "Chat".
        int commentCount = salaryinfo.getCommentCount();
        String msgStr = String.format(" (%d)", commentCount);
        tvNametab4.setText(String.format("Chat" + (commentCount > 0 ? msgStr : "")));
        mPlayerTabLayout.getTabAt(5).setText(String.format("Chat" + (commentCount > 0 ? msgStr : "")));


        View vHighlight = llSummary.findViewById(R.id.vHighlight);
        View vHighlight2 = llprops.findViewById(R.id.vHighlight);
        View vHighlight3 = llNews.findViewById(R.id.vHighlight);
        View vHighlight4 = llChat.findViewById(R.id.vHighlight);
        View vHighlight5 = llDFS5.findViewById(R.id.vHighlight);
        View vHighlight6 = llDFS6.findViewById(R.id.vHighlight);


        // The highlight helper handles only the first four custom tabs, so these two are hidden.
        vHighlight5.setVisibility(View.GONE);
        vHighlight6.setVisibility(View.GONE);


        // Same start page as the setCurrentItem calls below: 3 for chat, 1 for a prop, else 0.
        int currentTab = openChat ? 3 : (prop != null ? 1 : 0);
        handleTabHightlight(currentTab, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);

        ViewHelper.getDialogScreenHeight(activity);
        UtilityHelper.convertDpToPixel(135, activity);

        llSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(0,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(0, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }
        });
        llprops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(1,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(1, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }
        });
        llNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(2,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(2, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }
        });
        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(3,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(3, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }
        });
        if(openChat) {
            playerDetailsPager.setCurrentItem(3, false);
            // Selecting the tab is deferred. By the time it runs, the tab listener added below is
            // registered, so the selection also goes through onTabSelected and re-applies page 3.
            // Any exception from the deferred select is swallowed.
            mPlayerTabLayout.postDelayed(new Runnable() {
                public void run() {
                    try {
                        mPlayerTabLayout.selectTab(tab4, true);
                    } catch(Exception ex2) {}
                }
            }, 250L);
        }
        else if(prop != null)
            playerDetailsPager.setCurrentItem(1, false);

        // The tag is unboxed to int, so every tab must carry an Integer tag or this throws.
        mPlayerTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = (int)tab.getTag();
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(position,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(position, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        mPlayerTabLayout.setTabTextColors(UtilityHelper.getColor1FromTheme(activity), activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
        mPlayerTabLayout.setSelectedTabIndicatorColor(UtilityHelper.getAccentColorFromTheme(activity));




        LinearLayout buttonOption1 = (LinearLayout) view.findViewById(R.id.buttonOption1);
        LinearLayout buttonOption2 = (LinearLayout) view.findViewById(R.id.buttonOption2);
        LinearLayout buttonOption3 = (LinearLayout) view.findViewById(R.id.buttonOption3);
        LinearLayout buttonOption4 = (LinearLayout) view.findViewById(R.id.buttonOption4);
        LinearLayout buttonOption5 = (LinearLayout) view.findViewById(R.id.buttonOption5);


        TextView option1tvName = (TextView) buttonOption1.findViewById(R.id.tvName);
        TextView option2tvName = (TextView) buttonOption2.findViewById(R.id.tvName);
        TextView option3tvName = (TextView) buttonOption3.findViewById(R.id.tvName);
        TextView option4tvName = (TextView) buttonOption4.findViewById(R.id.tvName);
        TextView option5tvName = (TextView) buttonOption5.findViewById(R.id.tvName);

        buttonOption1.findViewById(R.id.vHighlight);
        buttonOption2.findViewById(R.id.vHighlight);
        buttonOption3.findViewById(R.id.vHighlight);
        buttonOption4.findViewById(R.id.vHighlight);
        buttonOption5.findViewById(R.id.vHighlight);

        option1tvName.setText("Exclude");
        option2tvName.setText("Like");
        option3tvName.setText("Edit Proj");

        // The step is the preference percentage of the raw projection, with a floor of 0.5 FP. For
        // example, pref 5 and raw 20 give 1.00; raw 6 gives 0.30, which is raised to 0.50.
        double adjPercent = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
        double projChange = adjPercent * salaryinfo.getRawProjected();
        if(projChange < 0.5)
            projChange = 0.5;

        option4tvName.setText(String.format("-%.2f FP", projChange));
        option5tvName.setText(String.format("+%.2f FP", projChange));



        option1tvName.setTextColor(textColor);
        option2tvName.setTextColor(textColor);
        option3tvName.setTextColor(textColor);
        option4tvName.setTextColor(textColor);
        option5tvName.setTextColor(textColor);

        Rect r = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        int fullDp = 155;
        // getWidth() returns 0 until the drawer has been laid out, so this width may not be final.
        // onBeginDeploy recomputes it and re-populates both increment controls.
        int width = customBottomSheet.drawerContent.getWidth();
        float px = UtilityHelper.convertDpToPixel(fullDp, activity);
        int newWidthForItems = (int)((width - px)/2);


        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption1, R.drawable.v95_icon_alert_thumbsup,0, 40);
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption2, R.drawable.v95_icon_exlude,0, 40);
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption5, R.drawable.v95_icon_unlocked,0, 40);

        populateSharedTopcontrolIncrementOutline(activity, buttonOption3, "100%", "Max Exposure\n(v3 only)",R.drawable.v95_icon_minus,R.drawable.v95_icon_plus2, 0, 20, newWidthForItems);
        populateSharedTopcontrolIncrementOutline(activity, buttonOption4, "50.2", "Projection",R.drawable.v95_icon_minus,R.drawable.v95_icon_plus2, 0, 20, newWidthForItems);


        LinearLayout itemcenter = (LinearLayout) buttonOption4.findViewById(R.id.llCenter);
        itemcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(activity);
                showAdjustProjections(activity, salaryinfo);
            }
        });



        LinearLayout buttonPlusRight = (LinearLayout) buttonOption4.findViewById(R.id.llRightInc);
        LinearLayout buttonMinusLeft = (LinearLayout) buttonOption4.findViewById(R.id.llLeftInc);

        // The new locked projection is the current base plus one step. The base is the locked
        // value if locked, else raw, but the step always comes from the raw projection. For
        // example, raw 20, locked 22 and pref 5 give a step of 1.0, so the result is 23.0.
        buttonPlusRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salaryinfo.getUserMod();


                double adjPercent = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
                double basePoints = salaryinfo.isProjLocked() ? salaryinfo.getLockedProjection() : salaryinfo.getRawProjected();

                double projChange = adjPercent * salaryinfo.getRawProjected();
                if(projChange < 0.5)
                    projChange = 0.5;
                projChange += basePoints;


                PlayerDatabase.getInstance().setProjectionLock(salaryinfo, projChange, true);
            }
        });

        // The new locked projection is the base minus one step and is not clamped here. For
        // example, a base of 0.3 with the minimum 0.5 step gives -0.2.
        buttonMinusLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salaryinfo.getUserMod();


                double adjPercent = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
                double basePoints = salaryinfo.isProjLocked() ? salaryinfo.getLockedProjection() : salaryinfo.getRawProjected();

                double projChange = adjPercent * salaryinfo.getRawProjected();
                if(projChange < 0.5)
                    projChange = 0.5;
                projChange = basePoints - projChange;


                PlayerDatabase.getInstance().setProjectionLock(salaryinfo, projChange, true);
            }
        });


        itemcenter = (LinearLayout) buttonOption3.findViewById(R.id.llCenter);
        itemcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exposure cannot be edited for lineup-locked players.
                if(!salaryinfo.isPlayerLineupLocked()) {
                    VibrationHelper.vibratePhone(activity);
                    showAdjustExposures(activity, salaryinfo);
                }
                else
                {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });


        buttonPlusRight = (LinearLayout) buttonOption3.findViewById(R.id.llRightInc);
        buttonMinusLeft = (LinearLayout) buttonOption3.findViewById(R.id.llLeftInc);

        // Each tap adds 25 to max exposure with no clamp here. For example, 100 becomes 125; the
        // minus button takes 0 to -25.
        buttonPlusRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!salaryinfo.isPlayerLineupLocked()) {
                    salaryinfo.getUserMod();

                    int maxExpo = salaryinfo.getLockedMaxExp();
                    maxExpo+= 25;
                    PlayerDatabase.getInstance().setMaxExpLock(salaryinfo, maxExpo, true);
                }
                else
                {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });

        buttonMinusLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!salaryinfo.isPlayerLineupLocked()) {
                    salaryinfo.getUserMod();

                    int maxExpo = salaryinfo.getLockedMaxExp();
                    maxExpo-= 25;
                    PlayerDatabase.getInstance().setMaxExpLock(salaryinfo, maxExpo, true);
                }
                else
                {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });


        buttonOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(activity);
                // This button toggles Love and None with no login or subscription check, unlike
                // the spinner.
                PlayerDatabase.getInstance().setPlayerLoveHate(salaryinfo, salaryinfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
            }
        });
        buttonOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(activity);
                if(!salaryinfo.isPlayerLineupLocked()) {
                    // Exclusion is stored as 0% max exposure. A player at 0 goes back to 100 and
                    // None; any other value goes to 0 and Hate.
                    int curToMax = salaryinfo.getLockedMaxExp() == 0 ? 100 : 0;
                    salaryinfo.setMaxExpLock(curToMax);
                    PlayerDatabase.getInstance().setPlayerLoveHate(salaryinfo, curToMax != 0 ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                }
                else
                {
                    UtilityHelper.showCustomToast(activity, "Cannot exclude locked players!");
                }
            }
        });
        buttonOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        buttonOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Toggles this player in the saved lineup-builder lineup for the selected slate. If the
        // player is absent they are added to a slot; if present they are removed. Either way max
        // exposure is set to 100 and the lineup is saved.
        buttonOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(activity);


                    List<PositionRequirement> posRequirements = salaryinfo.getPeriod().getPositionRequirements();

                    SlateJson slate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    Lineup lineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), slate);
                    lineup.setName("Builder Premade");


                    int[] found = SharedSportHelper.loadLineupBuilder(slate.mId);
                    // The saved ids are restored only when their count equals the lineup's slot
                    // count; otherwise the lineup starts empty. Ids not found in the selected
                    // period leave their slot empty.
                    if(found != null && found.length == lineup.getList().length)
                    {
                        for(int iter = 0; iter < found.length; iter++)
                        {
                            int salaryId = found[iter];

                            SalaryInfo fSI = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(salaryId);
                            if(fSI != null) {
                                lineup.AddPlayer(fSI, iter, null, true);
                            }
                        }
                    }


                    String errorReport = "";
                    // Falls back to the slate's requirements when the player's period supplies
                    // none.
                    if(posRequirements == null)
                        posRequirements = slate.LineupRequirements;


                    boolean playerAlreadyExists = lineup.doesContain(salaryinfo);
                    if(!playerAlreadyExists) {
                        // stays true while every slot seen so far is already filled
                        boolean noSlotsAvailable = true;
                        // stays true until the player has been placed in a slot
                        boolean posNotFound = true;

                        int iter = -1;
                        // Places the player in the first unfilled slot whose requirement accepts
                        // them. noSlotsAvailable stays true only if every slot is already filled,
                        // because any free slot clears it, matching or not. posNotFound stays true
                        // until the player is actually placed.
                        for (PositionRequirement posR : posRequirements) {

                            ++iter;
                            if (lineup.isLineupIndexSet(iter))
                                continue;

                            if (posR.doesPlayerMatchRequirement(salaryinfo) == false) {
                                noSlotsAvailable = false;
                                continue;
                            }

                            lineup.AddPlayer(salaryinfo, iter, null, false);
                            String report = lineup.verifyLineupProgress();

                            if (report == null)
                                report = "";

                            // A placed player gets 100% max exposure; removal sets the same.
                            PlayerDatabase.getInstance().setMaxExpLock(salaryinfo, 100, true);
                            errorReport = report;
                            noSlotsAvailable = false;
                            posNotFound = false;
                            break;
                        }

                        // Only one message is shown. A warning from verifyLineupProgress after a
                        // successful add wins, then "No slots available", then "No available slots
                        // with valid positions". Each is prefixed with the player's short name.
                        if ((errorReport != null && errorReport.length() > 0) || noSlotsAvailable || posNotFound) {
                            if (errorReport != null && errorReport.length() > 0)
                                errorReport = String.format("%s Added\nWarning: %s\n\n", salaryinfo.getShortName(), errorReport);
                            else {
                                if (noSlotsAvailable)
                                    errorReport = "No slots available";
                                else if (posNotFound)
                                    errorReport = "No available slots with valid positions";

                                errorReport = String.format("%s - %s\n\n", salaryinfo.getShortName(), errorReport);
                            }
                        }
                    }
                    else
                    {
                        lineup.removePlayer(salaryinfo);
                        PlayerDatabase.getInstance().setMaxExpLock(salaryinfo, 100, true);
                    }

                    // The lineup is saved whether the player was added, removed or not placed.
                    SharedSportHelper.saveLineupBuilder(lineup);
                    PlayerDatabase.getInstance().setOnFileLocationReceived();

                    if(errorReport != null && errorReport.length() > 0) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Failed To Lock Player")
                                .setMessage(String.format("%s", errorReport))
                                .setIcon(R.drawable.v95_icon_exlude)
                                .setPositiveButton(android.R.string.yes, null)
                                .show();
                    }



                    handlePlayerDetailsData(activity, salaryinfo, view, prop != null ? prop.Id : 0);
                }
                catch(Exception ex)
                {
                    UtilityHelper.report(ex);
                }
            }
        });

        handlePlayerDetailsData(activity, salaryinfo, view, prop != null ? prop.Id : 0);
        // Shown last, after every view and listener has been wired.
        customBottomSheet.show();
    }

}
