/*
 * Base activity that screens extend to get the chosen theme, a toolbar with a custom title bar, a
 * side drawer menu, a bottom navigation strip and repeating timed tasks. onCreate applies a theme
 * picked from the appearance preference, and onResume picks it again and recreates the activity
 * when the pick has changed. After setting its content view, a subclass calls
 * handleSideDrawerInit, which installs the toolbar through onContentViewSet and wires the drawer,
 * its toggle and the bubble strip; refreshSideDrawerMenu then fills both menus from
 * BottomDrawerHelper's order and active mode. Drawer and bubble clicks go through
 * selectSideDrawerItem and selectBottomNavItem, which change the active mode, open dialogs or
 * activities, or finish this activity. Registered tasks pause in onPause and restart in onResume.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.NavigationAdapter;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.NavItemCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class CustomChildActivity extends AppCompatActivity {

    /**
     * Repeating tasks owned by this activity. registerTrackWizTask appends, unregisterTrackWizTask
     * removes, and onPause and onResume walk the whole list to pause or restart each one.
     */
    private List<TrackWizTimedTask> mTaskList = new ArrayList<>();
    private DrawerLayout mDrawerLayout;
    /**
     * Subclasses set this to false before handleSideDrawerInit runs; onContentViewSet then hides
     * the action bar instead of inflating the custom title view.
     */
    protected boolean mShowTitleBar = true;
    /**
     * Rebuilt by refreshSideDrawerMenu and handed to navigationMenuAdapter as the same list, so a
     * drawer list position is also an index into this list; selectSideDrawerItem and
     * DrawerItemClickListener rely on that.
     */
    private List<NavigationItem> navigationMenuItems = new ArrayList<NavigationItem>();
    /**
     * Drawer entries that are also shown as bubbles in the horizontal strip of the bottom nav;
     * refreshed together with navigationMenuItems.
     */
    private List<NavigationItem> bubbleNavMenuItems = new ArrayList<>();
    private LinearLayout llLeftDrawer = null;
    private ListView lvLeftDrawer;
    private NavigationView mNavigationView;
    private TextView tvTerms;
    private TextView tvPrivacyPolicy;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected LinearLayout mBottomNav;
    private CharSequence mTitle;
    private Target mLoadDrawyerBackgroundTarget = null;
    /**
     * Set on the first drawer open so loadDrawyerBackgroundImage applies the background color once
     * per activity instance.
     */
    private boolean mDrawyerBackgroundLoaded = false;
    private NavigationAdapter navigationMenuAdapter;
    /**
     * Theme resource id applied in onCreate; onResume compares a fresh pick against it to decide
     * whether to recreate. Zero until onCreate has run.
     */
    private int lastAccessedTheme = 0;
    /**
     * Created in handleSideDrawerInit with no items; BottomDrawerHelper.updateMenuCategoryList
     * later gives it the bubble items.
     */
    private NavItemCategoryRecylcerAdapter navItemAdapter = null;
    RecyclerView rvBubbleCategories = null;
    RecyclerView.LayoutManager bubbleCategoriesLayoutManager = null;

    /**
     * A runnable that reposts itself every mDelay milliseconds on mHandler while mAwake is true.
     * new Handler() binds to the looper of the thread that constructs it, so runs happen on that
     * thread. mAwake is the only guard against scheduling the same task twice.
     */
    private class TrackWizTimedTask{
        public Handler mHandler = new Handler();
        public Runnable mRunTask = null;
        public Runnable mUserTask = null;
        public boolean mStartImmediate = false;
        /**
         * Default period in milliseconds; registerTrackWizTask always overwrites it with the
         * caller's delay.
         */
        public long mDelay = 10000;
        public boolean mAwake = false;
        /**
         * Clearing mAwake before removeCallbacks means a run already in progress still finishes
         * but its finally block sees mAwake false and does not post again. Calling it on a paused
         * task only logs.
         */
        public void pauseTask(){
            if (!mAwake){
                Log.i("FSC", "startTask: Already Paused.");
                return;
            }
            Log.i("FSC", "pauseTask");
            mAwake = false;
            mHandler.removeCallbacks(mRunTask);
        }
        /**
         * Builds a new wrapper runnable on each start, so the one removed by pauseTask is never
         * reposted. A second start while awake only logs, which keeps a task from having two
         * copies in the queue.
         */
        public void startTask(boolean startImmediately){
            if (mAwake){
                Log.i("FSC", "startTask: Already started.");
                return;
            }
            Log.i("FSC", "startTask");
            mAwake = true;
            mRunTask = new Runnable(){
                @Override
                public void run() {
                    try {
                        // Exceptions from the user task are reported and swallowed, so one failing
                        // run does not end the repetition.
                        mUserTask.run();
                    }
                    catch(Exception ex){
                        UtilityHelper.report(ex);
                    }
                    finally {
                        // Reschedule while the task is still awake.
                        if (mAwake && mHandler != null) {
                            mHandler.postDelayed(mRunTask, mDelay);
                        }
                    }
                }
            };
            // With startImmediately the first run comes after 1 ms, otherwise after a full period;
            // for a 30000 ms delay and false, runs fall at about 30 s, then 30 s after each run
            // ends, since the repost happens after the user task returns.
            mHandler.postDelayed(mRunTask, startImmediately? 1 : mDelay);
        }
    }
    /**
     * Each call adds a task that lives until unregisterTrackWizTask removes it or the activity
     * ends, is paused in onPause and restarted in onResume. The delay is in milliseconds.
     */
    protected void registerTrackWizTask(final Runnable userTask, final int delay, boolean startImmediate){
        Log.i("FSC", "registerTrackWizTask");
        TrackWizTimedTask newTask = new TrackWizTimedTask();
        // Replaces the handler from the field initializer; both are bound to the looper of the
        // calling thread.
        newTask.mHandler = new Handler();
        // The int delay widens to the long that postDelayed takes.
        newTask.mDelay = delay;
        newTask.mUserTask = userTask;
        newTask.mStartImmediate = startImmediate;
        mTaskList.add(newTask);

        // The task starts at once, even if the activity is not resumed yet. When this is called
        // from onCreate, the first onResume finds it awake and its startTask returns without
        // posting a second copy.
        newTask.startTask(startImmediate);
    }
    /**
     * Stops and removes the task that runs userTask, when what registered it goes away.
     */
    protected void unregisterTrackWizTask(final Runnable userTask){
        // Iterates over a copy so that removing from mTaskList inside the loop cannot throw
        // ConcurrentModificationException. Matching is by reference, so the caller must pass the
        // very Runnable instance it registered; if the same instance was registered twice, every
        // matching task is paused and removed.
        for (TrackWizTimedTask task : new ArrayList<>(mTaskList)) {
            if (task.mUserTask == userTask) {
                task.pauseTask();
                mTaskList.remove(task);
            }
        }
    }
    /**
     * Restarts each task with the startImmediate flag it was registered with; tasks still awake
     * are skipped by startTask.
     */
    private void resumeTrackWizTasks()
    {
        Log.i("FSC", "resumeTrackWizTasks");
        try {
            // The try surrounds the whole loop, so an exception on one task leaves the tasks after
            // it unstarted.
            for (TrackWizTimedTask task : mTaskList){
                task.startTask(task.mStartImmediate);
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }
    /**
     * Pauses every task; already paused tasks only log. As in resume, an exception stops the loop
     * for the remaining tasks.
     */
    private void pauseTrackWizTasks()
    {
        Log.i("FSC", "pauseTrackWizTasks");
        try {
            for (TrackWizTimedTask task : mTaskList) {
                task.pauseTask();
            }
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }
    /**
     * Sends one analytics event with a single string parameter; any failure is printed and ignored
     * so logging never interrupts the caller.
     */
    protected void LogEvent(String event, String paramKey, String paramValue){
        try {
            Bundle bundle = new Bundle();
            bundle.putString(paramKey, paramValue);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent(event, bundle);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    protected void showCustomToast(String text)
    {
        UtilityHelper.showCustomToast(this, text);
    }
    @Override
    public void setTitle(CharSequence title) {

        // super.setTitle runs first so getTitle holds the new value even when no custom title view
        // exists yet; onContentViewSet reads getTitle when it inflates the custom bar, so titles
        // set earlier still show.
        super.setTitle(title);

        try {
            // findViewById returns null until onContentViewSet has added the custom title view, so
            // the text is only copied when the view exists.
            TextView actionBarTitle = (TextView) findViewById(R.id.custom_action_bar_title);
            if (actionBarTitle != null)
                actionBarTitle.setText(title);
            ImageView ivChevron = (ImageView) findViewById(R.id.ivChevron);
            FrameLayout flChevron = (FrameLayout) findViewById(R.id.flChevron);
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }
    public void hideActionBar() {
        // Null when no support action bar has been installed, that is before onContentViewSet, in
        // which case nothing happens.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
            View v = actionBar.getCustomView();
            if (v != null) {
                // The custom view is hidden as well as the bar itself.
                v.setVisibility(View.GONE);
                ImageView ivInfo = (ImageView) v.findViewById(R.id.ivInfo);
            }
        }
    }

    /**
     * Read once in onContentViewSet; a subclass returns true to keep the info icon in the custom
     * title bar visible.
     */
    protected boolean showHelpIcon() {
        return false;
    }
    protected void refreshHelpIcon() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                View v = actionBar.getCustomView();
                if (v != null) {
                    ImageView ivInfo = (ImageView) v.findViewById(R.id.ivInfo);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Precondition: onContentViewSet must already have installed the custom title view, since the
     * action bar and its custom view are dereferenced without null checks.
     */
    protected void showTitleContent() {
        LinearLayout llCustomActionBarBaseView = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llCustomActionBarBaseView);
        llCustomActionBarBaseView.setVisibility(View.VISIBLE);
    }
    protected void hideTitleContent() {
        // INVISIBLE keeps the title area's layout space, unlike the GONE that onContentViewSet
        // starts it with.
        LinearLayout llCustomActionBarBaseView = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llCustomActionBarBaseView);
        llCustomActionBarBaseView.setVisibility(View.INVISIBLE);
    }

    /**
     * Index 0 is the sport outline, 1 the middle outline and 2 the period outline of the custom
     * title bar; 3 and 4 are the top-left and top-right buttons inside the bottom nav.
     */
    protected void onTitleClicked(int textViewIndex) {
        // override to handle custom behavior.
    }

    protected void handleSideDrawerInit(){
        // Sets up the action bar, side drawer and bottom nav. Typically called after a setContentView(R.Layout.xxxx).
        onContentViewSet();

        // Layouts without a drawer may yield null for the drawer views; only mDrawerLayout is
        // checked. The layout must still contain llUniversalNav, because mBottomNav and its
        // children are used unconditionally below.
        mNavigationView = findViewById(R.id.nvMainDrawer);
        llLeftDrawer = (LinearLayout) findViewById(R.id.llLeftDrawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mBottomNav = (LinearLayout) findViewById(R.id.llUniversalNav);
        lvLeftDrawer = (ListView) findViewById(R.id.lvLeftDrawer);
        tvTerms = (TextView) findViewById(R.id.tvTerms);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);

        // When a drawer exists, the list view, the terms view and the privacy view are required
        // too, since all are used without checks.
        if (mDrawerLayout != null){
            navigationMenuAdapter = new NavigationAdapter(this);
            lvLeftDrawer.setAdapter(navigationMenuAdapter);
            // Set the list's click listener
            lvLeftDrawer.setOnItemClickListener(new CustomChildActivity.DrawerItemClickListener());

            tvTerms.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_url)));
                                               startActivity(browserIntent);
                                           }
                                       }
            );
            tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                                                       startActivity(browserIntent);
                                                   }
                                               }
            );

            // Non-null here because onContentViewSet has just set the toolbar as the support
            // action bar. Enabling home as up restores the flag that setDisplayOptions cleared
            // there.
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setElevation(0f);

            // ActionBarDrawerToggle ties together the the proper interactions
            // between the sliding drawer and the action bar app icon
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* host Activity */
                    mDrawerLayout,         /* DrawerLayout object */
                    R.string.drawer_open,  /* "open drawer" description for accessibility */
                    R.string.drawer_close  /* "close drawer" description for accessibility */
            ) {
                public void onDrawerClosed(View view) {
                    invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                }

                // On each open the keyboard is hidden; the background color is applied only on the
                // first open.
                public void onDrawerOpened(View drawerView) {
                    loadDrawyerBackgroundImage(llLeftDrawer);
                    UtilityHelper.hideKeyboard((Activity) drawerView.getContext());
                }
            };
            // The toggle's arrow is built with dp sizes converted to pixels for this screen's
            // density and tinted with a color taken from the theme.
            DrawerArrowDrawable drawerArrowDrawable = new DrawerArrowDrawable(this);
            drawerArrowDrawable.setBarThickness(UtilityHelper.convertDpToPixel(1.5f, this));
            drawerArrowDrawable.setGapSize(UtilityHelper.convertDpToPixel(5.5f, this));
            drawerArrowDrawable.setColor(getResources().getColor(UtilityHelper.getColor4ResourceId(this)));
            mDrawerToggle.setDrawerArrowDrawable(drawerArrowDrawable);
        }

        // These two buttons route to onTitleClicked indices 3 and 4.
        LinearLayout llTopLeftButton = (LinearLayout) mBottomNav.findViewById(R.id.llTopLeftButton);
        LinearLayout llTopRightButton = (LinearLayout) mBottomNav.findViewById(R.id.llTopRightButton);

        llTopLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClicked(3);
            }
        });
        llTopRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClicked(4);
            }
        });

        // Horizontal and not reversed, so bubbles run left to right in the order
        // updateMenuCategoryList supplies.
        bubbleCategoriesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvBubbleCategories = (RecyclerView) mBottomNav.findViewById(R.id.rvCategories2);
        rvBubbleCategories.setLayoutManager(bubbleCategoriesLayoutManager);

        // Starts with no items; the callback below makes a bubble tap behave like picking an
        // UpdatedNav entry in the drawer.
        navItemAdapter = new NavItemCategoryRecylcerAdapter(null);
        navItemAdapter.setItemClickedCallback(new NavItemCategoryRecylcerAdapter.NavItemClickedCallback() {
            @Override
            public void onItemClicked(NavigationItem navItem) {
                // selectBottomNavItem returns at once when the mode is already active, yet the
                // BestBall check below still runs, so tapping BestBall while in BestBall mode
                // still makes MainActivity redisplay its fragment.
                selectBottomNavItem(navItem.BottomNavEnum);

                // If we're on the main activity, let it redisplay its fragment for best ball.
                if (navItem.BottomNavEnum == NavItemEnum.BestBall){
                    if (CustomChildActivity.this instanceof MainActivity){
                        MainActivity main = (MainActivity) CustomChildActivity.this;
                        main.displayFragment();
                    }
                }
            }
        });
        rvBubbleCategories.setAdapter(navItemAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set after super.onCreate but before any subclass setContentView, so
        // inflated views pick it up.
        super.onCreate(savedInstanceState);
        
        // Appearance 0 gives MyAppTheme; 2 follows the system, giving MyAppTheme when system dark
        // mode is on and MyAppThemeLight otherwise; any other value gives MyAppThemeLight.
        int appAppearance = PrefSingleton.getInstance().getAppAppearance();
        int theme = 0;
        if (appAppearance == 0){
            theme = R.style.MyAppTheme;
        }
        else if (appAppearance == 2){
            // Follow the system setting.
            if (UtilityHelper.isDarkModeEnabled(this)){
                theme = R.style.MyAppTheme;
            }
            else{
                theme = R.style.MyAppThemeLight;
            }
        }
        else {
            theme = R.style.MyAppThemeLight;
        }
        this.setTheme(theme);
        // Remembered so onResume can detect a later change of preference or system mode.
        lastAccessedTheme = theme;
    }
    protected void onContentViewSet(){
        // init the action bar if necessary
        Toolbar toolbar = (Toolbar) findViewById(R.id.myMaterialToolbar);
        // Zero inset puts the custom title view right after the navigation icon with no extra gap.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (mShowTitleBar == false){
            actionBar.hide();
        }
        else {
            actionBar.setDisplayShowCustomEnabled(true); //enable it to display a custom view in the action bar.
            // setDisplayOptions with one flag replaces all display options, clearing title and
            // home-as-up; handleSideDrawerInit turns home-as-up back on after this returns.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            // Set the custom title bar for this activity.
            LayoutInflater inflator = LayoutInflater.from(this);
            // Inflated without a parent; the layout parameters are supplied by setCustomView
            // below.
            View headView = (View) inflator.inflate(R.layout.custom_action_bar, null);
            ImageView ivInfo = (ImageView) headView.findViewById(R.id.ivInfo);
            LinearLayout llCustomActionBarBaseView = (LinearLayout) headView.findViewById(R.id.llCustomActionBarBaseView);
            LinearLayout llSportOutline = (LinearLayout) headView.findViewById(R.id.llSportOutline);
            LinearLayout llOutline = (LinearLayout) headView.findViewById(R.id.llOutline);
            LinearLayout llPeriodOutline = (LinearLayout) headView.findViewById(R.id.llPeriodOutline);
            TextView titleTV = (TextView) headView.findViewById(R.id.custom_action_bar_title);
            titleTV.setText(getTitle());
            // The bar takes the action bar's width, of which updateTopUI gives the outlines their shares.
            actionBar.setCustomView(headView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

            // showHelpIcon is asked only here, so changing its answer later has no effect on this
            // bar.
            if (showHelpIcon() == false) {
                ivInfo.setVisibility(View.GONE);
            }
            llSportOutline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleClicked(0);
                }
            });
            llOutline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleClicked(1);
                }
            });
            llPeriodOutline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleClicked(2);
                }
            });
            // The outline area starts GONE; subclasses reveal it with showTitleContent.
            llCustomActionBarBaseView.setVisibility(View.GONE);

            {
                // mutate gives this drawable its own state, so the white color filter does not
                // tint other users of the same resource.
                Drawable menuDots = getResources().getDrawable(R.drawable.v95_menu_dots).mutate();
                menuDots.setColorFilter(getResources().getColor(R.color.fscLineStar_white), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(menuDots);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected  void onResume() {
        // check if the theme has changed.
        int appAppearance = PrefSingleton.getInstance().getAppAppearance();
        int theme = 0;
        if (appAppearance == 0){
            theme = R.style.MyAppTheme;
        }
        else if (appAppearance == 2){
            // Follow the system setting.
            if (UtilityHelper.isDarkModeEnabled(this)){
                theme = R.style.MyAppTheme;
            }
            else{
                theme = R.style.MyAppThemeLight;
            }
        }
        else {
            theme = R.style.MyAppThemeLight;
        }

        // Example: with appearance 2 the activity was created in dark mode with MyAppTheme; the
        // system switches to light while it is paused, the pick becomes MyAppThemeLight, it is
        // stored and the activity is recreated.
        if (lastAccessedTheme != theme){
            lastAccessedTheme = theme;
            recreate();
        }

        // recreate only schedules the restart, so the normal resume still runs and the tasks
        // restart; they pause again as this instance is torn down.
        super.onResume();
        // Registers this instance with NavigationHelper as the current activity on every resume.
        NavigationHelper.setCurrentActivity(this);
        resumeTrackWizTasks();
    }

    private void loadDrawyerBackgroundImage(final LinearLayout llLeftDrawer){
        if (mDrawyerBackgroundLoaded)
            return;

        mDrawyerBackgroundLoaded = true;
        // Uses the theme's primary color; later opens return early because the flag is already
        // set.
        llLeftDrawer.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending reposts are removed, so no task runs while the activity is paused.
        pauseTrackWizTasks();
    }

    protected void onActivityHandleNavChange(){

    }
    /**
     * Maps the drawer's older item enum onto NavItemEnum; only PlayerNews is mapped, to
     * PlayerUpdates, and any other value is ignored.
     */
    public void selectBottomNavItem(NavigationItem.NavigationItemEnum itemEnum){
        switch(itemEnum){
            case PlayerNews:
                selectBottomNavItem(NavItemEnum.PlayerUpdates);
                break;
        }
    }
    /**
     * Projections, Props, Chat, BestBall, Lineups and Optimizer form a group: switching within it
     * only records the new active mode. Entering one from outside also clears the bottom drawer
     * and may finish this activity. The remaining items open a dialog or screen and leave the
     * active mode unchanged.
     */
    public void selectBottomNavItem(NavItemEnum newItem){
        NavItemEnum lastItem = BottomDrawerHelper.getActiveMode();

        // Picking the active mode again does nothing.
        if (lastItem == newItem){
            return;
        }

        switch(newItem){
            case Projections:
                // Within the group only the mode is recorded; the bottom drawer is left as it is
                // and nothing is finished.
                if (lastItem == NavItemEnum.Props ||
                        lastItem == NavItemEnum.Chat||
                        lastItem == NavItemEnum.BestBall||
                        lastItem == NavItemEnum.Lineups||
                        lastItem == NavItemEnum.Optimizer){
                    BottomDrawerHelper.setActiveMode(newItem);
                    return;
                }
                // Example: from Redzone, Projections is outside the group list, so the mode
                // becomes Projections, the drawer is cleared and a child activity finishes;
                // MainActivity stays open.
                BottomDrawerHelper.setActiveMode(newItem);
                BottomDrawerHelper.clearBottomDrawer();
                // A child activity closes itself for this transition.
                if ((this instanceof MainActivity) == false) {
                    finish();
                    // Zero animations make the close instant.
                    overridePendingTransition(0, 0);
                }
                break;
            case Props:
                if (lastItem == NavItemEnum.Projections ||
                    lastItem == NavItemEnum.Chat||
                    lastItem == NavItemEnum.BestBall||
                    lastItem == NavItemEnum.Lineups||
                    lastItem == NavItemEnum.Optimizer){
                    BottomDrawerHelper.setActiveMode(newItem);
                    return;
                }
                BottomDrawerHelper.setActiveMode(newItem);
                BottomDrawerHelper.clearBottomDrawer();
                // Unlike Projections, Props and BestBall finish this activity even when it is
                // MainActivity.
                finish();
                overridePendingTransition(0, 0);
                break;
            case Chat:
                if (lastItem == NavItemEnum.Projections||
                        lastItem == NavItemEnum.Props ||
                        lastItem == NavItemEnum.BestBall||
                        lastItem == NavItemEnum.Lineups||
                        lastItem == NavItemEnum.Optimizer){
                    BottomDrawerHelper.setActiveMode(newItem);
                    return;
                }
                BottomDrawerHelper.setActiveMode(newItem);
                BottomDrawerHelper.clearBottomDrawer();
                // A child activity closes itself for this transition.
                if ((this instanceof MainActivity) == false) {
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            case BestBall:
                if (lastItem == NavItemEnum.Projections||
                        lastItem == NavItemEnum.Props ||
                        lastItem == NavItemEnum.Chat||
                        lastItem == NavItemEnum.Lineups||
                        lastItem == NavItemEnum.Optimizer){
                    BottomDrawerHelper.setActiveMode(newItem);
                    return;
                }
                BottomDrawerHelper.setActiveMode(newItem);
                BottomDrawerHelper.clearBottomDrawer();
                finish();
                overridePendingTransition(0, 0);
                break;
            case Redzone:
                // The mode is recorded first. The drawer is cleared and this activity finished
                // only when coming from outside Projections, Props and Chat; the content activity
                // is started in every case, also from an activity that is finishing.
                BottomDrawerHelper.setActiveMode(newItem);
                if (lastItem != NavItemEnum.Projections &&
                    lastItem != NavItemEnum.Props &&
                    lastItem != NavItemEnum.Chat) {
                    BottomDrawerHelper.clearBottomDrawer();
                    finish();
                }
                NavigationHelper.gotoContentActivity(this);
                break;
            case StartingLineups: // redirect to scores page.
                // The false argument is passed through to the scores game selector.
                BottomDrawerHelper.showScoresGameSelector(this, false);
                break;
            case Ownership:
                BottomDrawerHelper.showOwnership(this);
                break;
            case PlayerUpdates:
                BottomDrawerHelper.showPlayerNews(this);
                break;
            case TeamDefenseReport:
                    BottomDrawerHelper.showTeamDefenseReport(this);
                    break;
            case DingerReport:
                BottomDrawerHelper.showDingerReport(this);
                break;
            case Snaps:
                BottomDrawerHelper.showUsageMatrix(this);
                break;
            case Lineups:
                if (lastItem == NavItemEnum.Projections ||
                        lastItem == NavItemEnum.Props ||
                        lastItem == NavItemEnum.BestBall||
                        lastItem == NavItemEnum.Chat||
                        lastItem == NavItemEnum.Optimizer){
                    BottomDrawerHelper.setActiveMode(newItem);
                    return;
                }
                BottomDrawerHelper.setActiveMode(newItem);
                BottomDrawerHelper.clearBottomDrawer();
                if ((this instanceof MainActivity) == false) {
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            case StackFinder:
                BottomDrawerHelper.showStackFinderDialog(this);
                break;
            case Optimizer:
                if (lastItem == NavItemEnum.Projections ||
                        lastItem == NavItemEnum.Props ||
                        lastItem == NavItemEnum.BestBall||
                        lastItem == NavItemEnum.Chat||
                        lastItem == NavItemEnum.Lineups){
                    BottomDrawerHelper.setActiveMode(newItem);
                    return;
                }
                BottomDrawerHelper.setActiveMode(newItem);
                BottomDrawerHelper.clearBottomDrawer();
                if ((this instanceof MainActivity) == false) {
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            case PerfectLineups:
                BottomDrawerHelper.showPerfectLineups(this);
                break;
            case Matchups:
                BottomDrawerHelper.showMatchups(this);
                break;
            case LiveScoring:
                BottomDrawerHelper.showLiveScoring(this);
                break;
            case BBDepthCharts:
                BottomDrawerHelper.showBestBallDepthCharts(this);
                break;
            case BBADPMovers:
                BottomDrawerHelper.showBestBallADPMovers(this);
                break;
            case BBGamesHeatMap:
                BottomDrawerHelper.showBestBallHeatmap(this);
                break;
        }
    }
    public void selectSideDrawerItem(int position) {

        // Positions at or past the end of the list are ignored. Each valid pick vibrates before
        // dispatch, so an item whose enum matches none of the branches below only vibrates.
        if (position < navigationMenuItems.size()) {
            NavigationItem navItem = navigationMenuItems.get(position);
            Fragment fragment = navItem.fragment;

            VibrationHelper.vibratePhone(CustomChildActivity.this);
            if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.LineStarMVP)   {
                NavigationHelper.gotoMVPActivity(this);
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.RewardSite)   {
                NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
                // The URL comes from the stored user profile's settings.
                NavigationHelper.gotoWebActivity(this, profile.getSettingString(DnnFscSettingsEnum.LineStarRewardSiteUrl));
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.Help)   {
                BottomDrawerHelper.showHelpDialog(this);
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.Feedback)   {
                NavigationHelper.gotoJotFormActivity(this);
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.VideoTutorial)   {
                NavigationHelper.gotoTutorialActivity(this);
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.Props) {
                LineStarDialogHelper.showPropsWebviewDialog(this);
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.About)   {
                NavigationHelper.gotoAboutActivity(this);
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.Settings)   {
                NavigationHelper.gotoSettingsActivity(this, null);
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.ContestPromo)   {
                NavigationHelper.gotoWebActivity(this, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.ContestPromoLink));
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.FreeRollPromo)   {
                NavigationHelper.gotoWebActivity(this, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.FreeRollPromoLink));
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.LineStarStore)   {
                NavigationHelper.gotoWebActivity(this, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarStoreUrl));
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.SignIn)   {
                NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
                // Three outcomes: not logged in opens login or register; logged in with a known
                // unsubscribed profile opens the purchase screen; logged in and subscribed, or
                // with no profile, opens login or register as well.
                if (WebRequests.getIsLoggedIn() == false){
                    // the user that exists is anon. prompt to login.
                    NavigationHelper.gotoLoginOrRegisterActivity(this, 0);
                }
                else if (profile != null && profile.isSubscribed() == false){
                    // otherwise, go to the upgrade immediately
                    NavigationHelper.gotoPurchaseActivity(this);
                }else {
                    NavigationHelper.gotoLoginOrRegisterActivity(this, 0);
                }
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.UpdatedNav)   {
                // Same handling as a bubble tap in handleSideDrawerInit.
                selectBottomNavItem(navItem.BottomNavEnum);
                if (navItem.BottomNavEnum == NavItemEnum.BestBall){
                    if (CustomChildActivity.this instanceof MainActivity){
                        MainActivity main = (MainActivity) CustomChildActivity.this;
                        main.displayFragment();
                    }
                }
                return;
            }
            else if (navItem.ItemEnum == NavigationItem.NavigationItemEnum.ExpandNavItems)   {
                // Only unfolds or folds the drawer list; DrawerItemClickListener keeps the drawer
                // open for this item.
                navigationMenuAdapter.toggleExpandItems();
                return;
            }
        }
    }
    protected void refreshSideDrawerMenu() {
        try {
            // Without a selected period the sport stays None, which fails every sport test below
            // that requires a particular sport.
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            SportType sport = SportType.None;
            if (period != null){
                sport = period.getSport();
            }

            // Both lists are cleared in place because the adapters hold these same instances.
            navigationMenuItems.clear();
            bubbleNavMenuItems.clear();

            List<NavItemEnum> bottomNavEnums = BottomDrawerHelper.getBottomNavOrder();
            // In BestBall mode the regular tools are filtered out and only the best ball tools
            // pass.
            boolean isBestBallMode = (BottomDrawerHelper.getActiveMode() == NavItemEnum.BestBall);

            if (bottomNavEnums != null) {
                List<NavItemEnum> refreshedEnums = new ArrayList<NavItemEnum>();
                boolean shouldAdd = false;
                for (NavItemEnum navEnum : bottomNavEnums) {
                    shouldAdd = false;
                    // Each enum in the saved order is kept or dropped; unlisted enums are always
                    // kept, and the kept ones keep their order.
                    switch (navEnum) {
                        case PlayerUpdates:
                        case Ownership:
                        case LiveScoring:
                        case PerfectLineups:{
                            if (!isBestBallMode){
                                shouldAdd = true;
                            }
                            break;
                        }
                        case BestBall:{
                            // BestBall is offered only for football, whatever the active mode.
                            if (sport == SportType.Football){
                                shouldAdd = true;
                            }
                            break;
                        }
                        case Matchups:{
                            if (sport != SportType.Golf &&
                                sport != SportType.Hockey &&
                                sport != SportType.MMA &&
                                sport != SportType.Nascar &&
                                sport != SportType.LeagueOfLegends&&
                                sport != SportType.CounterStrikeGo&&
                                sport != SportType.CollegeBasketball &&
                                !isBestBallMode){
                                shouldAdd = true;
                            }
                            break;
                        }
                        case DingerReport:{
                            if (sport == SportType.Baseball && !isBestBallMode){
                                shouldAdd = true;
                            }
                            break;
                        }
                        case TeamDefenseReport:{
                            if ((sport == SportType.Basketball ||
                                sport == SportType.Football ||
                                sport == SportType.WNBA ||
                                sport == SportType.Hockey) && !isBestBallMode){
                                shouldAdd = true;
                            }
                            break;
                        }
                        case Snaps: {
                            if (sport == SportType.Basketball && !isBestBallMode) {
                                shouldAdd = true;
                            }
                            break;
                        }
                        case StartingLineups:{
                            if (sport == SportType.Golf || sport == SportType.MMA || sport == SportType.Nascar){
                                shouldAdd = false;
                            }
                            else{
                                shouldAdd = !isBestBallMode;
                            }
                            break;
                        }
                        case StackFinder:{
                            // A null period does not exclude StackFinder; it is then shown
                            // whenever not in BestBall mode.
                            if (period != null && period.sportSupportsStackFinder() == false)
                                shouldAdd = false;
                            else
                                shouldAdd = !isBestBallMode;

                            break;
                        }
                        case BBDepthCharts:
                        case BBADPMovers:
                        case BBGamesHeatMap:
                            shouldAdd = isBestBallMode;
                            break;
                        default:
                            shouldAdd = true;
                            break;
                    }
                    if (shouldAdd){
                        // If the best ball views are visible, then hide the base items here.
                        refreshedEnums.add(navEnum);
                    }
                }

                boolean expandMenu = false;
                int listIndex = 0;
                int maxItemsToShow = 5;
                // The first five kept entries are skipped here. From index 5 on each becomes an
                // UpdatedNav drawer item whose expand flag is true from index 10 onward when more
                // than eleven entries were kept. Example: 14 kept entries give indices 5 to 9 with
                // false and 10 to 13 with true; with 11 kept, 11 minus 5 is 6, not more than 6, so
                // every flag is false.
                for(NavItemEnum navEnum : refreshedEnums){
                    if (maxItemsToShow <= listIndex){
                        if (listIndex >= 10 && refreshedEnums.size() - maxItemsToShow > 6){
                            expandMenu = true;
                        }
                        else {
                            expandMenu = false;
                        }
                        navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.UpdatedNav, navEnum.getShortDesc(), navEnum.getImageResource(), null, 0, navEnum, expandMenu, false));

                        // Every drawer nav item except BestBall is also shared, as the same
                        // object, with the bubble list.
                        if (navEnum != NavItemEnum.BestBall) {
                            // The bubble nav menu is an extra banner at the top of the menu hierachy that allows quick access to some items
                            bubbleNavMenuItems.add(navigationMenuItems.get(navigationMenuItems.size()-1));
                        }
                    }
                    listIndex++;
                }
                // The More entry is added only when at least twelve entries were kept, the same
                // cut-off that sets the expand flags.
                if (refreshedEnums.size() > 10 && refreshedEnums.size() - maxItemsToShow > 6){
                    navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.ExpandNavItems, "More", R.drawable.menu_settings, null, 0, NavItemEnum.Invalid));
                }
            }

            NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            navigationMenuItems.add(new NavigationItem(true, false));
            navigationMenuItems.add(new NavigationItem(true, true));
            navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.Feedback, "Feedback", R.drawable.v95_icon_chat_simple, null, 0, NavItemEnum.Invalid));
            // Promo entries depend on settings of the stored profile; with no profile only the
            // fixed entries appear.
            if (profile != null) {
                if (profile.isSubscribed()) {
                    String rewardSiteUrl = profile.getSettingString(DnnFscSettingsEnum.LineStarRewardSiteUrl);
                    if (rewardSiteUrl != null && rewardSiteUrl.length() > 0) {
                        String title = profile.getSettingString(DnnFscSettingsEnum.FantasyDraftPromoLink);
                        navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.RewardSite, title, R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
                    }
                }
                if (profile.getSettingBool(DnnFscSettingsEnum.ShouldShowLineStarMVPPromo)) {
                    navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.LineStarMVP, R.string.menu_MVP, R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
                }
                if (profile.getSettingBool(DnnFscSettingsEnum.ShouldShowContestPromo)) {
                    navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.ContestPromo, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.ContestPromoTitle), R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
                }
                if (profile.getSettingBool(DnnFscSettingsEnum.ShouldShowFreeRollPromo) && AppSpecificBase.getInstance().getSalarySiteId() == 2) {
                    navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.FreeRollPromo, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.FreeRollPromoTitle), R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
                }
                if (profile.getSettingBool(DnnFscSettingsEnum.LineStarStoreEnabled)) {
                    navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.LineStarStore, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarStoreText), R.drawable.v95_icon_mvp, null, 0, NavItemEnum.Invalid));
                }
            }
            navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.About, "About", R.drawable.v95_icon_info, null, 0, NavItemEnum.Invalid));
            NavigationItem nav1 = new NavigationItem(NavigationItem.NavigationItemEnum.Settings, "Settings", R.drawable.v95_icon_settings, null, 0, NavItemEnum.Invalid);
            nav1.isNonVector = true;
            navigationMenuItems.add(nav1);
            // Sign In is offered only to users who are not logged in.
            if (WebRequests.getIsLoggedIn() == false) {
                navigationMenuItems.add(new NavigationItem(NavigationItem.NavigationItemEnum.SignIn, "Sign In", R.drawable.v95_icon_account, null, 0, NavItemEnum.Invalid));
            }

            // The adapter receives navigationMenuItems itself, keeping drawer positions aligned
            // with list indices.
            navigationMenuAdapter.setItems(navigationMenuItems);
            refreshBottomBanner();
            // Sends the bubble items and the bubble adapter to BottomDrawerHelper to refresh the
            // strip inside the bottom nav.
            BottomDrawerHelper.updateMenuCategoryList(bubbleNavMenuItems, this, mBottomNav, navItemAdapter);
        }
        catch(Exception ex){
            // Any exception is reported, and the steps after it, including the adapter, banner and
            // bubble refresh, are skipped for this call.
            UtilityHelper.report(ex);
        }
    }
    private void refreshBottomBanner()
    {
        try {
            // Show the bottom banner if this is not a paying subscriber.
            if (mBottomNav != null) {
                // The banner and its text views are looked up inside the bottom nav on every
                // refresh.
                LinearLayout bottomBanner = (LinearLayout) mBottomNav.findViewById(R.id.llBottomBanner);
                final TextView tvBottomBannerText = (TextView) bottomBanner.findViewById(R.id.tvBottomBannerText);
                TextView tvBottomBannerInfo = (TextView) bottomBanner.findViewById(R.id.tvBottomBannerInfo);
                TextView tvBottomBannerInfoBottom = (TextView) bottomBanner.findViewById(R.id.tvBottomBannerInfoBottom);

                final NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

                // The click listener is installed only on the first refresh; it opens the purchase
                // screen for registered users and login or register with mode 1 otherwise.
                if (bottomBanner.hasOnClickListeners() == false) {
                    bottomBanner.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            VibrationHelper.vibratePhone(mBottomNav.getContext());
                            if (profile.mRegisteredUser) {
                                NavigationHelper.gotoPurchaseActivity(mBottomNav.getContext());
                            } else {
                                NavigationHelper.gotoLoginOrRegisterActivity((Activity) mBottomNav.getContext(), 1);
                            }
                        }
                    });
                }
                // Subscribed hides the banner; registered but unsubscribed shows the upgrade text
                // with the upper info line; unregistered shows the sign up text with the lower
                // info line. With no profile the banner is left as it was.
                if (profile != null) {
                    if (profile.isSubscribed()) {
                        bottomBanner.setVisibility(View.GONE);
                    } else {
                        if (profile.mRegisteredUser) {
                            tvBottomBannerInfo.setVisibility(View.VISIBLE);
                            tvBottomBannerInfoBottom.setVisibility(View.GONE);
                            bottomBanner.setVisibility(View.VISIBLE);
                            tvBottomBannerText.setText("Upgrade to LineStar Premium");
                            tvBottomBannerInfo.setText("Unlimited DFS/Props/Betting on Apps & Web.\nOne low price, promo offers available.");
                        } else {
                            bottomBanner.setVisibility(View.VISIBLE);
                            tvBottomBannerInfo.setVisibility(View.GONE);
                            tvBottomBannerInfoBottom.setVisibility(View.VISIBLE);
                            tvBottomBannerText.setText("Sign up for Free");
                            tvBottomBannerInfoBottom.setText("Access personalized features and tools by signing up for free.");
                        }
                    }
                }
            }
        }
        catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }
    /**
     * Attached to lvLeftDrawer in handleSideDrawerInit and reads the list that the adapter was
     * given.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The ListView position is used directly as an index into navigationMenuItems, the
            // same list handed to the adapter. A pick closes the drawer; "More" only unfolds it.
            boolean unfold = navigationMenuItems.get(position).ItemEnum == NavigationItem.NavigationItemEnum.ExpandNavItems;
            selectSideDrawerItem(position);
            if (!unfold) mDrawerLayout.closeDrawers();
        }
    }
}
