/*
 * Keeps the app's user settings in one private SharedPreferences file, exposes them through typed
 * getters and setters, and gives read-only access to Firebase Remote Config values. Init must run
 * before getInstance returns anything but null. Init opens the file, wipes it when the stored
 * schema version differs, loads each setting into a field, counts the launch and starts an
 * asynchronous remote config fetch. After that, getters read only the cached fields, and each
 * setter updates its field and writes the same key through the generic write helpers. Most cached
 * fields are static, so their values outlive any single instance.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class PrefSingleton {
    /**
     * Stored under the "version" key. Any other stored value, including the 0 read on a first
     * launch, makes Initialize erase the whole file except the user email.
     */
    private static final int fSettingsVersion = 10;

    /**
     * Set only by Init. A second Init replaces it and reloads every field from storage.
     */
    private static PrefSingleton fInstance = null;

    private static final String fSettingShowToastProjs = "toastproj";

    private static final String fSettingShowPhotos = "showphotos";
    private static final String fShowChatVoters = "showchatvotes";

    private static final String fSettingToggleExpand = "expandtoggle";

    private static final String fLineupSetSortMode = "lineupsort";

    private static final String fSettingKeepBuilderCopy = "keepBuilderCopy";

    private static final String fSettingAdjustmentsActive = "useadjustments";
    private static final String fSettingHideScoringMessages = "hideChatScoreMsg";
    private static final String fSettingHideNegChatMsgs = "hideNegChatMsgs";
    private static final String fSettingLegacyChatColorsView = "legacyChatColorsView";

    private static final String fSettingAdminOnlyChatMsg = "adminOnlyChatMsg";
    private static final String fSettingAdjProjPercent = "adjProjPercent";

    private static final String fSettingAppTheme = "appTheme";
    private static final String fAppTimesOpened = "appOpenedTimes";

    private static final String fFirebaseFirstTime = "firebaseSubscribedFirstTime";

    private static final String fSettingShowVegas = "showVegas";

    private static final String fSettingShowOwnership = "showOwnership";
    private static final String fSettingChartView = "chartview";
    private static final String fSettingHideLiveVideoView = "hideLiveViewView";
    private static final String fSettingHideLiveScoringView = "hideLiveScoringView";
    private static final String fSettingTeamStackEnabled = "teamStackEnabled_%d";

    private static final String fLineupSetView = "lineupsetview";

    /**
     * Kept as an int, not a boolean: any non-zero value means projection toasts are shown.
     */
    private static int mShowToastProjUpdates = 1;
    private static boolean mShowPhotos = true;
    private static boolean mShowChatVoters;

    /**
     * Cycled through 0, 1 and 2 by toggleExpandSetting.
     */
    private static int mExpandOption;

    private static int mChartView;

    /**
     * Starts at -1, but Initialize overwrites it with the stored value or 0.
     */
    private static int mLineupSetSort = -1;
    private static boolean mLineupSetView;

    private static boolean mKeepBuilderCopy;

    private static boolean mAdjustmentsActive = true;
    private static boolean mHideNegativeChatMessages;

    /**
     * Non-static, unlike most settings, but Initialize reloads it from storage in the same way.
     */
    private boolean mHideLiveScornigView = false;
    private boolean mLegacyChatColorsView = false;
    private boolean mHideLiveVideoView = false;

    /**
     * Expected within 2 to 10. Initialize replaces any loaded value outside that range with 2.
     */
    private static int mAdjProjPerecent = 2;

    private static int mAppAppearance;
    private static int mAppOpens;

    private boolean mHideScoringEventMessages = false;
    private boolean mShowOnlyAdminChatMessages = false;

    private static boolean mShowVegas = false;
    private static boolean mShowOwnership = false;
    /**
     * Stays null if Firebase setup throws before it is assigned, which is why each remote config
     * getter checks it first.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static boolean mFirebaseNotificationSetFirst = false;

    /**
     * Named after the package with a .dat suffix, so a package com.example.app uses
     * com.example.app.dat. It is opened private to the app.
     */
    private SharedPreferences mMyPreferences;

    /**
     * Private, so the only instance comes from Init.
     */
    private PrefSingleton() {

    }

    public static void Init(Context context) {
        fInstance = new PrefSingleton();
        fInstance.Initialize(context);
    }

    private void Initialize(Context context) {
        mMyPreferences = context.getSharedPreferences(
                context.getPackageName() + ".dat", Context.MODE_PRIVATE);

        // A missing version reads as 0, so a fresh install also passes through this reset. The
        // email is read first so it survives the clear.
        if (getPreferenceInt("version", 0) != fSettingsVersion) {
            String email = getPreference("USER_EMAIL", "");
            SharedPreferences.Editor editor = mMyPreferences.edit();
            editor.clear();
            // commit writes synchronously, so the cleared file is on disk before the version and
            // email are written back with apply.
            editor.commit();
            writePreferenceInt("version", fSettingsVersion);
            writePreference("USER_EMAIL", email);
        }

        // Each default below is what a new or just-reset install starts with.
        mChartView = getPreferenceInt(fSettingChartView, 0);
        mExpandOption = getPreferenceInt(fSettingToggleExpand, 0);

        mShowToastProjUpdates = getPreferenceInt(fSettingShowToastProjs, 1);

        mLineupSetSort = getPreferenceInt(fLineupSetSortMode, 0);
        mLineupSetView = getPreferenceBool(fLineupSetView, false);

        mFirebaseNotificationSetFirst = getPreferenceBool(fFirebaseFirstTime, false);
        mShowVegas = getPreferenceBool(fSettingShowVegas, true);
        mShowOwnership = getPreferenceBool(fSettingShowOwnership, true);
        mAdjProjPerecent = getPreferenceInt(fSettingAdjProjPercent, 2);

        mHideNegativeChatMessages = getPreferenceBool(fSettingHideNegChatMsgs, false);
        mShowPhotos = getPreferenceBool(fSettingShowPhotos, true);
        mShowChatVoters = getPreferenceBool(fShowChatVoters, true);
        mAppOpens = getPreferenceInt(fAppTimesOpened, 0);

        mAppAppearance = getPreferenceInt(fSettingAppTheme, 0);

        mShowOnlyAdminChatMessages = getPreferenceBool(fSettingAdminOnlyChatMsg, false);
        mHideScoringEventMessages = getPreferenceBool(fSettingHideScoringMessages, false);

        mKeepBuilderCopy = getPreferenceBool(fSettingKeepBuilderCopy, false);
        mAdjustmentsActive = getPreferenceBool(fSettingAdjustmentsActive, true);
        mHideLiveScornigView = getPreferenceBool(fSettingHideLiveScoringView, false);

        mHideLiveVideoView = getPreferenceBool(fSettingHideLiveVideoView, false);
        mLegacyChatColorsView = getPreferenceBool(fSettingLegacyChatColorsView, false);

        // Counts this launch: a stored count of 4 becomes 5 and is written back.
        setAppOpenCount(mAppOpens + 1);

        // The replacement is held only in memory, and the stored key keeps its old value until
        // setAdjustProjPercentage writes a new one. For example, a stored 15 reads back as 2.
        if (mAdjProjPerecent < 2 || mAdjProjPerecent > 10) {
            this.mAdjProjPerecent = 2;
        }

        // Runs last, after all stored settings are loaded, and returns before the fetch finishes.
        initializeRemoteConfig(context);
    }

    /**
     * Exceptions are printed and not rethrown, so startup continues. If getInstance itself fails,
     * the field stays null.
     */
    private void initializeRemoteConfig(final Context context) {
        try {
            // Get Remote Config instance.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Fetch at most once per hour.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600).build();
            // The settings and defaults calls are asynchronous and are not awaited before the
            // fetch starts.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // Set default Remote Config parameter values from the in-app defaults.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            // Fetched values become visible to getString and getLong only once fetchAndActivate
            // succeeds. Until then, reads return previously activated values or the in-app
            // defaults.
            mFirebaseRemoteConfig
                    .fetchAndActivate()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            // The result is only logged; nothing here retries or notifies callers.
                            if (task.isSuccessful()) {
                                Log.i("FSC", "FireBaseConfig Fetch Success.");
                            }
                            else{
                                Log.e("FSC", "FireBaseConfig Fetch FAILED!!");
                            }
                        }
                    });
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Plain holder for one pricing page promotion read from remote config. As an inner class, each
     * object is tied to a PrefSingleton instance.
     */
    public class LinestarPricingPagePromo{
        public String PromoLink;
        public String PromoName;
        public long PromoMonths;
        public String PromoImage;
    }

    /**
     * Builds keys from the promotion number, so promoNum 2 reads pricingpromo_2_link,
     * pricingpromo_2_name, pricingpromo_2_months and pricingpromo_2_imageUrl. Returns null when
     * remote config is null or the link is empty, which marks that promotion slot as not
     * configured.
     */
    public LinestarPricingPagePromo getPricingPromo(int promoNum){
        LinestarPricingPagePromo obj = null;

        try{
            if (mFirebaseRemoteConfig != null) {
                obj = new LinestarPricingPagePromo();
                obj.PromoLink = mFirebaseRemoteConfig.getString(String.format("pricingpromo_%d_link", promoNum));
                obj.PromoName = mFirebaseRemoteConfig.getString(String.format("pricingpromo_%d_name", promoNum));
                obj.PromoMonths = mFirebaseRemoteConfig.getLong(String.format("pricingpromo_%d_months", promoNum));
                obj.PromoImage = mFirebaseRemoteConfig.getString(String.format("pricingpromo_%d_imageUrl", promoNum));

                if (obj.PromoLink == null || obj.PromoLink.length() == 0) {
                    return null;
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return obj;
    }

    public String getKnownIssueMessage(){
        try{
            // Only a flag value of exactly 1 returns the status text. 0, any other number or a
            // missing key gives null.
            if (mFirebaseRemoteConfig != null && mFirebaseRemoteConfig.getLong("linestar_unavailable") == 1) {
                return mFirebaseRemoteConfig.getString("linestar_status");
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public boolean getIsLineupRestrictedMode(Context activity) {
        try{
            if (mFirebaseRemoteConfig != null) {
                // The site name is lowercased into the key, so a site named Alpha reads
                // hide_generate_alpha. Any value above 0 turns restricted mode on, and a missing
                // key reads as 0.
                String currentSite = AppSpecificBase.getInstance().getDailySiteName(activity);
                return mFirebaseRemoteConfig.getLong(String.format("hide_generate_%s",currentSite.toLowerCase())) > 0;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Also reached when remote config is null or the lookup throws, for example when the site
        // name is null.
        return false;
    }

    public static PrefSingleton getInstance() {
        return fInstance;
    }

    /**
     * Flips the cached value and persists it at once.
     */
    public void toggleAdjustmentsActive() {
        mAdjustmentsActive = !mAdjustmentsActive;
        writePreferenceBool(fSettingAdjustmentsActive, mAdjustmentsActive);
    }

    public boolean getAdjustmentsActive() {
        return mAdjustmentsActive;
    }

    public int getToggleExpandSetting() {
        return mExpandOption;
    }

    /**
     * Cycles 0 to 1 to 2 and back to 0. The second check resets any negative value to 0 before it
     * is saved.
     */
    public void toggleExpandSetting() {
        if (++mExpandOption > 2) {
            mExpandOption = 0;
        }

        if (mExpandOption < 0) {
            mExpandOption = 0;
        }

        writePreferenceInt(fSettingToggleExpand, mExpandOption);
    }

    public boolean getToastProjectionChanges() {
        return mShowToastProjUpdates != 0;
    }

    public void toggleShowToastNotifications() {
        // Maps 0 to 1 and every other value to 0.
        mShowToastProjUpdates = mShowToastProjUpdates == 0 ? 1 : 0;
        writePreferenceInt(fSettingShowToastProjs, mShowToastProjUpdates);
    }

    public void setKeepLineupBuilderCopy(boolean value) {
        // Writes only when the value changes. Most setters below follow the same pattern to skip
        // redundant writes.
        if (mKeepBuilderCopy != value) {
            mKeepBuilderCopy = value;
            writePreferenceBool(fSettingKeepBuilderCopy, mKeepBuilderCopy);
        }
    }

    public boolean getKeepLineupBuilderCopy() {
        return mKeepBuilderCopy;
    }

    public boolean getLineupSetViewSetting() {
        return mLineupSetView;
    }

    /**
     * Unlike most setters, this one and the sort and chart setters write even when the value is
     * unchanged.
     */
    public void setLineupSetViewSetting(boolean viewMode) {
        mLineupSetView = viewMode;
        writePreferenceBool(fLineupSetView, viewMode);
    }

    public int getLineupSetSortSetting() {
        return mLineupSetSort;
    }

    public void setLineupSetSortSetting(int sortMode) {
        mLineupSetSort = sortMode;
        writePreferenceInt(fLineupSetSortMode, sortMode);
    }

    public int getChartViewSetting() {
        return mChartView;
    }

    public void setChartViewSetting(int chartView) {
        mChartView = chartView;
        writePreferenceInt(fSettingChartView, chartView);
    }

    public int getAppOpenCnt() {
        return mAppOpens;
    }

    /**
     * Logs every call, but stores only when the count differs from the cached one.
     */
    public void setAppOpenCount(int value) {
        Log.d("App open", String.format("Count is %d check", value));

        if (mAppOpens != value) {
            Log.d("App open", String.format("Count is %d saved", value));
            mAppOpens = value;
            writePreferenceInt(fAppTimesOpened, mAppOpens);
        }
    }

    public int getAppAppearance() {
        return mAppAppearance;
    }

    public void setAppAppearance(int value) {
        if (mAppAppearance != value) {
            mAppAppearance = value;
            writePreferenceInt(fSettingAppTheme, mAppAppearance);
        }
    }

    /**
     * One-way flag: no method here sets it back to false, and repeat calls write nothing.
     */
    public void setFirebaseNotificationSubscribedFirstTime() {
        if (!mFirebaseNotificationSetFirst) {
            mFirebaseNotificationSetFirst = true;
            writePreferenceBool(fFirebaseFirstTime, true);
        }
    }

    public boolean getFirebaseNotificationSetFirstTime() {
        return mFirebaseNotificationSetFirst;
    }

    public void setShowVegas(boolean showVegas) {
        if (mShowVegas != showVegas) {
            mShowVegas = showVegas;
            writePreferenceBool(fSettingShowVegas, mShowVegas);
        }
    }

    public boolean getShowVegas() {
        return mShowVegas;
    }

    public boolean getHideLiveScoringView(){ return mHideLiveScornigView; }

    public void setHideLiveScoringView(boolean val){
        if (mHideLiveScornigView != val){
            mHideLiveScornigView = val;
            writePreferenceBool(fSettingHideLiveScoringView, val);
        }
    }

    public boolean getLegacyChatColorsView(){ return mLegacyChatColorsView; }

    public void setLegacyChatColorsView(boolean val){
        if (mLegacyChatColorsView != val){
            mLegacyChatColorsView = val;
            writePreferenceBool(fSettingLegacyChatColorsView, val);
        }
    }

    public boolean getHideLiveVideoView(){ return mHideLiveVideoView; }

    public void setHideLiveVideoView(boolean val){
        if (mHideLiveVideoView != val){
            mHideLiveVideoView = val;
            writePreferenceBool(fSettingHideLiveVideoView, val);
        }
    }

    public boolean getHideScoringEventMessages(){ return mHideScoringEventMessages; }

    public void setHideScoringEventMessages(boolean val){
        if (mHideScoringEventMessages != val){
            mHideScoringEventMessages = val;
            writePreferenceBool(fSettingHideScoringMessages, val);
        }
    }

    public boolean getShowOnlyAdminChatMessages(){ return mShowOnlyAdminChatMessages; }

    public void setShowOnlyAdminChatMessages(boolean val){
        if (mShowOnlyAdminChatMessages != val){
            mShowOnlyAdminChatMessages = val;
            writePreferenceBool(fSettingAdminOnlyChatMsg, val);
        }
    }

    public boolean getHideNegativeChatMessages() {
        return mHideNegativeChatMessages;
    }

    public void setHideNegativeChatMessages(boolean value) {
        if (mHideNegativeChatMessages != value) {
            mHideNegativeChatMessages = value;
            writePreferenceBool(fSettingHideNegChatMsgs, value);
        }
    }

    public void setShowOwnership(boolean showOwnership) {
        if (mShowOwnership != showOwnership) {
            mShowOwnership = showOwnership;
            writePreferenceBool(fSettingShowOwnership, showOwnership);
        }
    }

    public boolean getShowOwnership() {
        return mShowOwnership;
    }

    public boolean getShowPhotos() {
        return mShowPhotos;
    }

    public void setShowPhotos(boolean value) {
        if (mShowPhotos != value) {
            mShowPhotos = value;
            writePreferenceBool(fSettingShowPhotos, value);
        }
    }

    public int getAdjustProjectionPercentage() {
        return mAdjProjPerecent;
    }

    /**
     * No range check here; the 2 to 10 limit is applied only when Initialize reloads the value.
     */
    public void setAdjustProjPercentage(int value) {
        if (mAdjProjPerecent != value) {
            mAdjProjPerecent = value;
            writePreferenceInt(fSettingAdjProjPercent, mAdjProjPerecent);
        }
    }

    public boolean getShowChatVoters() {
        return mShowChatVoters;
    }

    public void setShowChatVoters(boolean value) {
        if (value != mShowChatVoters) {
            mShowChatVoters = value;
            writePreferenceBool(fShowChatVoters, value);
        }
    }


    /**
     * apply updates the in-memory copy at once and writes to disk in the background.
     */
    public void writePreference(String key, String value) {
        SharedPreferences.Editor editor = mMyPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reports the exception and falls back to defaultValue if reading fails, for example when the
     * key holds a non-string value.
     */
    public String getPreference(String key, String defaultValue) {
        String val = defaultValue;

        try {
            val = mMyPreferences.getString(key, defaultValue);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        return val;
    }

    public boolean getPreferenceBool(String key, boolean defaultValue) {
        boolean val = defaultValue;

        try {
            val = mMyPreferences.getBoolean(key, defaultValue);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        return val;
    }

    /**
     * Takes an int default that is widened to long.
     */
    public long getPreferenceLong(String key, int defaultValue) {
        long val = defaultValue;

        try {
            val = mMyPreferences.getLong(key, defaultValue);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        return val;
    }

    /**
     * Inspects the raw stored type first, because getInt throws when a key holds another type. A
     * String is parsed, so "15" gives 15, while an empty or non-numeric string keeps defaultValue.
     * A Boolean keeps defaultValue. Anything else, including a missing key, goes through getInt.
     */
    public int getPreferenceInt(String key, int defaultValue) {
        int val = defaultValue;

        try {
            Map<String, ?> allEntries = mMyPreferences.getAll();

            if (allEntries.get(key) instanceof String) {
                Log.e("FSC", String.format("MyPreferences: Found string %s", allEntries.get(key)));

                try {
                    String strVal = (String) allEntries.get(key);

                    if (strVal != null && !strVal.isEmpty()) {
                        val = Integer.parseInt(strVal);
                    }
                } catch (NumberFormatException nfe) {
                    UtilityHelper.report(nfe);
                }
            } else if (allEntries.get(key) instanceof Boolean) {
                Log.e("FSC", String.format("MyPreferences: Found bool"));
            } else {
                val = mMyPreferences.getInt(key, defaultValue);
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

        return val;
    }

    /**
     * Never returns null; an absent or null entry yields a new empty set.
     */
    public Set<String> getPreferenceList(String key) {
        Set<String> val = mMyPreferences.getStringSet(key, new HashSet<String>());

        if (val == null) {
            val = new HashSet<String>();
        }

        return val;
    }

    public void writePreferenceLong(String key, long val) {
        final SharedPreferences.Editor editor = mMyPreferences.edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public void writePreferenceInt(String key, int val) {
        final SharedPreferences.Editor editor = mMyPreferences.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public void writePreferenceBool(String key, boolean val) {
        final SharedPreferences.Editor editor = mMyPreferences.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public void writePreferenceSet(String key, Set<String> set) {
        final SharedPreferences.Editor editor = mMyPreferences.edit();
        editor.putStringSet(key, set);
        editor.apply();
    }

    /**
     * Stores the numbers as one comma-separated string with a trailing comma, so {3, 7} becomes
     * 3,7, and an empty array becomes an empty string.
     */
    public void writeIntArray(String key, int[] list) {
        final SharedPreferences.Editor editor = mMyPreferences.edit();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.length; i++) {
            sb.append(list[i]);
            sb.append(",");
        }

        editor.putString(key, sb.toString());
        editor.apply();
    }

    /**
     * Reverses writeIntArray. StringTokenizer skips the empty piece after the trailing comma, so
     * 3,7, yields {3, 7}. A missing key or empty string yields an empty array, and a non-numeric
     * piece makes parseInt throw.
     */
    public int[] getIntArray(String key) {
        int[] mArray = new int[0];

        String fullList = mMyPreferences.getString(key, "");

        if (fullList != null && fullList.length() > 0) {
            StringTokenizer st = new StringTokenizer(fullList, ",");

            if (st.countTokens() > 0) {
                mArray = new int[st.countTokens()];

                for (int z = 0; z < mArray.length; z++) {
                    mArray[z] = Integer.parseInt(st.nextToken());
                }
            }
        }

        return mArray;
    }

    /**
     * Null or empty keys are ignored rather than passed to the editor.
     */
    public void deleteKey(String key) {
        if (key != null && key.length() > 0) {
            final SharedPreferences.Editor editor = mMyPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
