/*
 * Base Application class that each app build extends, supplying its app-specific object through
 * createAppSpecificBase. On startup, onCreate publishes the instance and sets up, in order, a
 * four-thread pool, analytics, PrefSingleton, web requests with a logout callback, a device id,
 * the player database and a Room database. It then purges old rows in the background. Static
 * getters expose the instance, database and thread pool, and each returns null until onCreate
 * reaches the step that sets it. Memory callbacks ask the player database to drop non-critical
 * data.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.room.Room;

import com.nortaza.dailyfantasyshared.helpers.AppDatabase;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SharedApp extends Application {
    private static SharedApp fInstance = null;
    private static AppDatabase mSharedInstance;
    private static ExecutorService executorService;

    public static FirebaseAnalytics mFirebaseAnalytics;

    protected static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    protected static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    public abstract AppSpecificBase createAppSpecificBase();

    public static SharedApp getInstance(){
        return fInstance;
    }

    public static AppDatabase getAppDatabase(){
        return mSharedInstance;
    }

    public static ExecutorService getAppExecutorService(){
        return executorService;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes from secondary dex files
        // can load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the setup steps, so getInstance and the logout callback still work if a later
        // step fails.
        fInstance = this;

        try{
            executorService = Executors.newFixedThreadPool(4);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Must run before any code calls PrefSingleton.getInstance, which is null until here.
            PrefSingleton.Init(this);

            WebRequests.Init(this, new WebRequests.WebRequestLoggedOut() {
                @Override
                public void onLoggedOut() {
                    NavigationHelper.loggedOut(fInstance);
                }
            });

            AppHelper.generateUniqueDeviceId(getApplicationContext());

            PlayerDatabase.Create(this);
            // Allows queries on the main thread. A schema version change without a migration drops
            // and rebuilds the tables instead of failing.
            mSharedInstance = Room.databaseBuilder(
                    getApplicationContext(),
                    AppDatabase.class, "linestardb")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();


            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        Calendar date = Calendar.getInstance();
                        Date currentDate = new Date();
                        date.setTime(currentDate);
                        // The cutoff is this moment eight days ago. Run on the 20th at noon, each
                        // DAO below purges rows timestamped before the 12th at noon.
                        date.add(Calendar.DAY_OF_MONTH, -8);

                        // Remove anything older than 8 days.
                        mSharedInstance.excludedPlayerDao().purgeOldData(date.getTimeInMillis());
                        mSharedInstance.chatTopicLastReadDao().purgeOldData(date.getTimeInMillis());
                        mSharedInstance.lineupSetDao().purgeOldData(date.getTimeInMillis());
                        mSharedInstance.stackTypeDao().purgeOldData(date.getTimeInMillis());
                        mSharedInstance.teamStackDao().purgeOldData(date.getTimeInMillis());
                        mSharedInstance.savedFilterDao().purgeOldData(date.getTimeInMillis());
                    } catch(Exception ex){
                        UtilityHelper.report(ex);
                    }
                }
            });
        } catch(Exception ex){
            // One catch covers every step, so a failure skips the remaining setup and leaves their
            // static fields null.
            UtilityHelper.report(ex);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Log.i("FAN", "onLowMemory");

        if (PlayerDatabase.getInstance() != null){
            PlayerDatabase.getInstance().freeNonCriticalMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        Log.i("FAN", String.format("onTrimMemory: %d", level));

        // Only the levels sent while the app is still running free memory; every other trim level
        // is ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_RUNNING_LOW ||
                level == TRIM_MEMORY_RUNNING_MODERATE){
            if (PlayerDatabase.getInstance() != null){
                PlayerDatabase.getInstance().freeNonCriticalMemory();
            }
        }
    }
}
