/*
 * Drives the lineups screen: it loads the user's saved lineup sets for the selected period from
 * the local database on a background task, merges in server-side sets for subscribers, and shows
 * them in a horizontal strip of sets with the selected set's lineups listed below. Period and
 * slate switches save first: saveCurrentLineupSets persists changed sets, then
 * loadSavedLineupSetsInBackground starts a load that ends in finalizeLineupSetsLoaded.
 * updateMainFormElements recomputes which progress, empty and option views show from the shared
 * flags mLoadingLineups and periodChanged and from the selected set's generating state. A bottom
 * sheet shows player exposure, team exposure and export; export writes a server-built CSV to
 * Downloads, which can then be shared by email. Salary changes refresh only the view holders on
 * screen, and a five-second loop between onResume and onPause does the same.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.LineupNavigationAdapter;
import com.nortaza.dailyfantasyshared.LineupNavigationItem;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackExposureAdapter;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.ExportLineupsResponseJson;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MainFragmentInterface so the host activity can push period, slate, salary and
 * generation events into this screen; many interface methods further down are empty because this
 * screen does not react to those events.
 */
public class LineupSectionFragment extends Fragment implements MainFragmentInterface
{
    /**
     * Main-looper handler and self-reposting runnable for the five-second salary refresh; both are
     * created anew on every onResume, and onPause removes the runnable from whichever handler is
     * current at that time.
     */
    private Handler handler;
    private Runnable updateRunnable;
    private static final long UPDATE_INTERVAL = 5000;  // 5 seconds
    /**
     * Set true only at the very end of onFragmentStart; isFragmentReady combines it with a
     * non-null context, so callbacks that fire before views and adapters exist, or after detach,
     * return early.
     */
    private boolean mFragmentLayoutReady = false;
    /**
     * Epoch milliseconds of the last export request that passed the throttle; because it starts at
     * 0, the first export in a session always passes the five-second check in the export click
     * handler.
     */
    private long mLastExportTime = 0;

    private LinearLayout llCurrentLineupSection = null;
    private FrameLayout llContent1Controls = null;


    private LineupNavigationAdapter mLineupAdapter = null;
    BottomDrawerHelper.SearchCallback searchCallback = null;
    private CountDownTimer mPlayerSearchTimer = null;
    /**
     * The set shown in the exposure and export bottom sheet; it is captured in showLineupsDialog,
     * so export and exposure keep using that set even if the strip's selection changes while the
     * sheet is open.
     */
    private LineupSet mViewingLineupSet = null;
    /**
     * Refreshed from the user profile at the start of every loadSavedLineupSetsInBackground; it
     * gates the server query, the empty-state views and the premium footer.
     */
    private boolean mUserHasSubscription = false;

    private View mNonPremiumView = null;

    /**
     * The local list holds the result of the last database load, written in onPostExecute; the
     * remote list holds the last server query. finalizeLineupSetsLoaded merges both into the strip
     * and then clears them.
     */
    private List<LineupSet> mLocalLineupSets = new ArrayList();
    private List<LineupSet> mRemoteLineupSets = new ArrayList();

    /**
     * True between onPeriodChanged and onPeriodPopulated; while set, the lineup list and set
     * options are hidden, the loading spinner shows, and salary list updates are ignored.
     */
    private boolean periodChanged = false;
    private SlateJson mLineupSlate = null;
    private SportPeriod mLineupPeriod = null;


    /**
     * Number of sets across the whole period (remote sets plus local sets with no remote twin by
     * LocalId), computed in the remote query callback; reset to 0 before each query, so it stays 0
     * for non-subscribers.
     */
    private int totalLineupSetCount = 0;
    /**
     * Distinct slate ids of every loaded local and remote set; updateControlsForSetCount uses it
     * to offer the period's other slates that have lineups when the current one has none.
     */
    private List<Integer> slateIdsWithLineups = new ArrayList<>();

    /**
     * Last export response; saveExportedLineups fills its FilePath, FileUri and FinalFileName, and
     * showExportedFileDetails and the email share read them. Reset to null when a sheet opens and
     * when a new export starts.
     */
    private ExportLineupsResponseJson mLastExportRequst = null;


    /**
     * True from the start of loadSavedLineupSetsInBackground until the local-only path or the
     * remote callback, on success or failure, finishes; it drives the spinner and hides content
     * meanwhile.
     */
    private boolean mLoadingLineups = false;
    private RecyclerView recyclerCurrentSet;

    /**
     * Sort mode for the exposure list, read from the "lineupsort" preference (default 1) in
     * onFragmentStart and handed to the LineupNavigationAdapter each time the sheet opens.
     */
    private int mLineupSortMode = 0;
    private LineupSetsAdapter mLineupSetAdapter = null;
    SimpleLineupAdapter mLUAdapter;

    private LineupSetDao mDbProvider = null;
    /**
     * LocalId of a set to open expanded once it loads, with -1 meaning none; whichever loader
     * first meets that LocalId expands the set and resets this to -1, so at most one set is
     * auto-expanded per value.
     */
    private int mAutoExpandLocalSetId = -1;

    private TextView tvEmptyDescriptionLineups = null;
    /**
     * Non-null only while the exposure sheet is open, cleared in onDismissCompleted;
     * showExportedFileDetails and refreshLineupsDialog use it to tell whether a sheet is up.
     */
    private DialogObject mLineupsDialog = null;

    LinearLayout llEmptyLineups = null;
    TextView tvRedirectLineups = null;
    TextView tvRedirectBuilding = null;
    TextView tvRedirectOr = null;
    TextView tvOtherDataAvailable = null;
    RecyclerView recyclerSlatesWithLineups = null;
    SlateRecyclerAdapter rvSlatesWithLineupsSlateAdapter = null;
    Thread loadingThread = null;

    public LineupSectionFragment() { }

    /**
     * Only inflates, without attaching to the container as a Fragment requires; every view lookup
     * and all adapter setup wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_lineupsection, container, false);

        getBottomNav();
        Log.d("LineupSection", "on resume called 3");
        return rootView;
    }

    /**
     * Runs from the platform and also directly at the end of onViewCreated, after onFragmentStart
     * has built the adapters it uses; each run replaces the refresh handler and runnable.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("LineupSection", "on resume called 2");
        try
        {
            // The database check runs only once the layout is ready; if the shared player database
            // is not initialized, the user is sent to the splash screen and nothing else in this
            // method runs.
            if (isFragmentReady())
            {

                if(!mLoadingLineups)
                {
                    Log.d("LineupSection", "onresume called");
                }

                PlayerDatabase db = PlayerDatabase.getInstance();
                if(!db.isInitialized())
                {
                    NavigationHelper.gotoSplashActivity(getActivity());
                    return;
                }
            }

            // The bottom navigation belongs to MainActivity; football gets a different button set
            // through the last argument, and the activity's filter warning and position strip are
            // hidden because this screen has its own.
            LinearLayout bottomNav = getBottomNav();
            BottomDrawerHelper.updateNavButtons(getActivity(), bottomNav,
                    false, PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);


            if(getBottomNav() != null)
            {
                ((LinearLayout)getBottomNav().findViewById(R.id.llFilterWarningTop)).setVisibility(View.GONE);
                ((LinearLayout)getBottomNav().findViewById(R.id.layoutPositions)).setVisibility(View.GONE);
            }

            // Sets held by the activity are moved into the strip here, so returning to this screen
            // shows sets that finished while it was not visible.
            List<LineupSet> loadedLineupSets = getLoadedLineupSets();
            if(loadedLineupSets.size() > 0)
            {
                onLineupGenerationCompleted();
            }

            // Collects only the lineup view holders currently attached to recyclerCurrentSet and
            // refreshes their salary figures; rows off screen are bound fresh when they scroll in.
            if(mLineupSetAdapter != null )
            {
                List<SimpleLineupAdapter.LineupViewHolder> lstAllLineupsets = new ArrayList<>();
                int childCount = recyclerCurrentSet.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    Object vh = recyclerCurrentSet.getChildViewHolder(recyclerCurrentSet.getChildAt(i));
                    if (vh instanceof SimpleLineupAdapter.LineupViewHolder) {
                        lstAllLineupsets.add((SimpleLineupAdapter.LineupViewHolder) vh);
                    }
                }

                mLUAdapter.refreshQuickSalaryUpdates(lstAllLineupsets);

            }

            // A new handler and runnable are made on each call; the runnable reposts itself, so
            // the refresh repeats every UPDATE_INTERVAL until onPause removes it.
            handler = new Handler(Looper.getMainLooper());


            updateRunnable = new Runnable() {
                @Override
                public void run() {

                    // Refresh the salaries of the visible lineups

                    if (mLineupSetAdapter != null) {
                        List<SimpleLineupAdapter.LineupViewHolder> lstAllLineupsets = new ArrayList<>();
                        int childCount = recyclerCurrentSet.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            Object vh = recyclerCurrentSet.getChildViewHolder(recyclerCurrentSet.getChildAt(i));
                            if (vh instanceof SimpleLineupAdapter.LineupViewHolder) {
                                lstAllLineupsets.add((SimpleLineupAdapter.LineupViewHolder) vh);
                            }
                        }

                        mLUAdapter.refreshQuickSalaryUpdates(lstAllLineupsets);

                    }
                    handler.postDelayed(updateRunnable, UPDATE_INTERVAL);  // Schedule the next update
                }
            };

            // The first run comes one interval later rather than at once, since the block above
            // has just refreshed the visible rows.
            handler.postDelayed(updateRunnable, UPDATE_INTERVAL);  // Initial call to start the updates

        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }

    }

    /**
     * Saves before super.onPause, so changed sets are written locally and queued for upload
     * whenever the screen is left.
     */
    @Override
    public void onPause() {
        Log.d("FragmentCheck","Fragment Pause");
        saveCurrentLineupSets();
        super.onPause();

        // Stops the loop started in onResume, when onResume got far enough to start it.
        if(handler != null)
            handler.removeCallbacks(updateRunnable);  // Stop the repetitive calls when the app is paused

    }


    /**
     * Order matters here: every view is bound first, then period and slate are read from the
     * shared database, then onFragmentStart builds adapters and listeners, and only then onResume
     * runs, because both read these fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        llCurrentLineupSection = view.findViewById(R.id.llCurrentLineupSection);
        llEmptyLineups = view.findViewById(R.id.llEmptyLineups);
        tvEmptyText = view.findViewById(R.id.tvEmptyText);
        tvRedirectLineups = llEmptyLineups.findViewById(R.id.tvRedirect);
        tvRedirectBuilding = llEmptyLineups.findViewById(R.id.tvRedirect2);
        tvRedirectOr = llEmptyLineups.findViewById(R.id.tvRedirectOr);
        tvOtherDataAvailable = llEmptyLineups.findViewById(R.id.tvOtherDataAvailable);
        recyclerSlatesWithLineups = llEmptyLineups.findViewById(R.id.recyclerRedirectSelector);
        // Horizontal selector of other slates that have saved sets; updateControlsForSetCount
        // fills it and shows it only in the empty state.
        rvSlatesWithLineupsSlateAdapter = new SlateRecyclerAdapter(null,false);
        recyclerSlatesWithLineups.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerSlatesWithLineups.setAdapter(rvSlatesWithLineupsSlateAdapter);
        recyclerSlatesWithLineups.setNestedScrollingEnabled(false);
        rvSlatesWithLineupsSlateAdapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson selectedSlate) {
                // Picking another slate saves the current sets under the old slate first, then
                // makes the picked slate current for the period, refreshes the activity's top bar
                // and hands the slate to the activity.
                if(mLineupPeriod == null || !isFragmentReady())
                    return;

                saveCurrentLineupSets();

                mLineupPeriod.setSelectedSlate(selectedSlate, true, true);
                BottomDrawerHelper.updateTopUI(getActivity(),
                        PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                handleSlateSelected(selectedSlate);
                return;

            }
        });

        rlLineupSets = view.findViewById(R.id.llBlankArea);
        recyclerCurrentSet = view.findViewById(R.id.recyclerCurrentSet);
        llContent1Controls = view.findViewById(R.id.llContent1Controls);
        llSetOptions = view.findViewById(R.id.llSetOptions);
        llOpt1 = view.findViewById(R.id.llOpt1);
        llOpt2 = view.findViewById(R.id.llOpt2);
        llOpt3 = view.findViewById(R.id.llOpt3);
        llOpt4 = view.findViewById(R.id.llOpt4);
        llOpt5 = view.findViewById(R.id.llOpt5);
        llOpt6 = view.findViewById(R.id.llOpt6);
        layoutSearch = view.findViewById(R.id.layoutSearch);
        llFilterWarningTop = view.findViewById(R.id.llFilterWarningLineupsParent);
        llFilterWarning = view.findViewById(R.id.llFilterWarningLineups);
        tvFilterWarningTop = view.findViewById(R.id.tvFilterWarningLineups);
        recyclerLineupSets = view.findViewById(R.id.recyclerLineupSets);
        progress_bar_loadinglineups = view.findViewById(R.id.progress_bar_loadinglineups);
        tvGenerationText = view.findViewById(R.id.tvGenerationText);
        progress_bar_generatinglineups = view.findViewById(R.id.progress_bar_generatinglineups);
        llprogress_bar_loadingoptimizer = view.findViewById(R.id.llprogress_bar_loadingoptimizer);
        tvEmptyDescriptionLineups = llEmptyLineups.findViewById(R.id.tvEmptyDescription);

        // Period and slate are kept as snapshots; onPeriodPopulated and onSlateChanged replace
        // them, and every adapter built in onFragmentStart receives this period.
        mLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if(mLineupPeriod != null)
            mLineupSlate = mLineupPeriod.getSelectedSlate();

        // Typing in the search bar goes through the 750 ms debounce in beginPlayerSearchTimer;
        // scrollToTop does nothing on this screen.
        searchCallback =  new BottomDrawerHelper.SearchCallback() {
            @Override
            public void playerSearchTimer(final String value) {
                beginPlayerSearchTimer(value);
            }

            @Override
            public void scrollToTop() {
            }

        };

        onFragmentStart();
        onResume();
    }

    LinearLayout rlLineupSets = null;
    LinearLayout llSetOptions = null;
    LinearLayout llOpt1 = null;//"Teams %", R.drawable.v95_icon_ownership
    LinearLayout llOpt2 = null;// "Players %", R.drawable.v95_icon_generated_lineups
    LinearLayout llOpt3 = null;// "Merge", R.drawable.v95_icon_merge
    LinearLayout llOpt4 = null;// "Export", R.drawable.v95_icon_share
    LinearLayout llOpt5 = null;// "Delete", R.drawable.v95_icon_trash
    LinearLayout llOpt6 = null;// "New Lineup", R.drawable.v95_icon_plus

    LinearLayout layoutSearch = null;
    LinearLayout llFilterWarningTop = null;
    LinearLayout llFilterWarning = null;
    TextView tvFilterWarningTop = null;
    RecyclerView recyclerLineupSets = null;
    ProgressBar progress_bar_loadinglineups = null;
    TextView tvGenerationText = null;
    LinearLayout llprogress_bar_loadingoptimizer = null;
    LinearProgressIndicator progress_bar_generatinglineups = null;
    TextView tvEmptyText = null;

    /**
     * Returns null when the host is not MainActivity or the fragment is detached, so every caller
     * has to handle a null result.
     */
    private LinearLayout getBottomNav() {
        try {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                return ((MainActivity) activity).getBottomNav();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tells MainActivity the screen is ready; it is called from the 100 ms delayed post at the end
     * of onFragmentStart.
     */
    private void fragmentIsReady()
    {
        try {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).onFragmentReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void handleSlateSelected(SlateJson selectedSlate)
    {
        try {

            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).handleSlateSelected(selectedSlate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the sets the activity holds for this screen, or an empty list when the host is not
     * MainActivity; onLineupGenerationCompleted clears the list it receives after adding its sets
     * to the strip.
     */
    private List<LineupSet> getLoadedLineupSets() {
        List<LineupSet> ret = new ArrayList<>();

        try {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ret = ((MainActivity) activity).getLoadedLineupSets();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
    /**
     * Preloaded sets come from the activity; finalizeLineupSetsLoaded removes stale entries from
     * the list this returns and puts what remains at the front of the strip.
     */
    private List<LineupSet> getPreloadedLineupSets() {
        List<LineupSet> ret = new ArrayList<>();

        try {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ret = ((MainActivity) activity).getPreLoadedLineupSets();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
    private void clearPreloadedLineupSets()
    {
        try {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).clearPreLoadedLineupSets();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds everything that needs views: the search bar, the six option buttons, both adapters
     * and their callbacks, the row style, the empty-state buttons, and starts the first load.
     * mFragmentLayoutReady is set only at its end, so readiness checks in the handlers pass only
     * once the screen is fully built.
     */
    public void onFragmentStart()
    {
        try
        {
            String search = PlayerDatabase.getInstance().getLineupsNameFilter();

            BottomDrawerHelper.updateSearchBar(getActivity(), llContent1Controls, true,
                    "Find Players", searchCallback, NavItemEnum.Lineups, search);

        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
        mLineupSortMode = PrefSingleton.getInstance().getPreferenceInt("lineupsort", 1);
        // Tapping the filter warning clears the search bar and the shared name filter, applied
        // over the selected set's lineups, which brings hidden lineups back into the list.
        llFilterWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFragmentReady())
                    return;

                String search = "";
                BottomDrawerHelper.updateSearchBar(getActivity(), llContent1Controls, true,
                        "Find Players", searchCallback, NavItemEnum.Lineups, search);

                List<Lineup> filteredSlist = null;
                if(mLineupSetAdapter != null && mLineupSetAdapter.getSelectedSet() != null)
                    filteredSlist = mLineupSetAdapter.getSelectedSet().getLineups();
                PlayerDatabase.getInstance().setNameFilterLineups(search, filteredSlist);
                VibrationHelper.vibratePhone(getActivity());
            }
        });

        // Kept for the background loader; deleteLineupSet fetches its own DAO instead of using
        // this field.
        mDbProvider = SharedApp.getAppDatabase().lineupSetDao();

        // All six option buttons share one style; each label and icon matches the field comments
        // above. Their handlers read the displayed set from mLUAdapter, so they do nothing while
        // no set is selected.
        MainActivity.populateSharedFiltercontrol(getActivity(), llOpt1, "", "Teams %",  R.drawable.v95_icon_ownership, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(getActivity(), llOpt2, "", "Players %",  R.drawable.v95_icon_generated_lineups, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(getActivity(), llOpt3, "", "Merge", R.drawable.v95_icon_merge, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(getActivity(), llOpt4, "", "Export", R.drawable.v95_icon_share, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(getActivity(), llOpt5, "", "Delete", R.drawable.v95_icon_trash, null, false, 0, false, false, true);
        MainActivity.populateSharedFiltercontrol(getActivity(), llOpt6, "", "New Lineup", R.drawable.v95_icon_plus, null, false, 0, false, false, true);
        // The number passed to showLineupsDialog picks the starting tab: 0 player exposure, 1 team
        // exposure, 2 export.
        llOpt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet displaySet = mLUAdapter.getLineupSet();
                if (displaySet != null)
                    showLineupsDialog(displaySet, 1);
            }
        });
        llOpt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet displaySet = mLUAdapter.getLineupSet();
                if (displaySet != null)
                    showLineupsDialog(displaySet, 0);
            }
        });
        // Merging needs at least one other set, so fewer than two sets shows a hint; the displayed
        // set is taken out of the candidate list before the picker opens.
        llOpt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LineupSet> lstSets = mLineupSetAdapter.getAllSets();
                LineupSet displaySet = mLUAdapter.getLineupSet();
                if (displaySet == null || lstSets == null)
                    return;


                if (lstSets.size() <= 1) {
                    UtilityHelper.showCustomToast(getActivity(), "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                    return;
                }

                lstSets.remove(displaySet);

                if(isFragmentReady())
                {
                    BottomDrawerHelper.showLineupsSets(
                            (Activity) getContext(), mLineupPeriod, lstSets, displaySet, mLineupSetAdapter);
                    VibrationHelper.vibratePhone(getContext());
                }
            }
        });
        llOpt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet displaySet = mLUAdapter.getLineupSet();
                if (displaySet != null)
                    showLineupsDialog(displaySet, 2);
            }
        });
        // Deletion goes through the adapter's confirmation dialog; the storage side comes back
        // through onDeleteLineupSet below.
        llOpt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineupSet displaySet = mLUAdapter.getLineupSet();
                if (displaySet != null)
                {
                    mLineupSetAdapter.showDeleteLineupSetConfirmationDialog(displaySet, mLineupSetAdapter.getIndexOfSet(displaySet));
                    if(isFragmentReady())
                        VibrationHelper.vibratePhone(getContext());
                }
            }
        });
        // New Lineup adds a blank lineup to the displayed set and opens its editor, and only when
        // a set is displayed.
        llOpt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLUAdapter.getLineupSet() != null)
                {
                    createNewLineupForDisplaySet();

                    if(isFragmentReady())
                        VibrationHelper.vibratePhone(getContext());

                }
            }
        });

        // The set strip adapter; its callbacks handle set-level actions (select, delete, rename,
        // save, exposure), while its lineup-level callbacks are empty here and handled on
        // mLUAdapter instead.
        mLineupSetAdapter = new LineupSetsAdapter(getActivity(),mLineupPeriod,false);
        recyclerLineupSets.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerLineupSets.setAdapter(mLineupSetAdapter);
        recyclerLineupSets.setItemAnimator(new DefaultItemAnimator());
        recyclerLineupSets.setNestedScrollingEnabled(false);
        mLineupSetAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            @Override
            public void onViewLineupSet(SimpleLineupAdapter adapter, LineupSet lineupSet, View baseView, int setIndex)
            {
                try
                {
                    if(isFragmentReady())
                    {
                        VibrationHelper.vibratePhone(getContext());
                    }

                    int idx = mLineupSetAdapter.getIndexOfSet(lineupSet);
                    if(mLineupSetAdapter != null)
                    {
                        mLUAdapter.setLineupSet(mLineupSetAdapter.getSelectedSet());
                    }
                    else
                    {
                        mLUAdapter.setLineupSet(null);
                    }
                    updateFilterText();

                    if(lineupSet.mExpanded)
                    {

                    }
                    else
                    {

                    }

                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }


            }

            @Override
            public void onDeleteLineupSet(LineupSet set)
            {
                try
                {
                    // Removes the set from local storage and, when it exists on the server, from
                    // there too; updateMainFormElements then refreshes the empty state and
                    // options.
                    int idx = mLineupSetAdapter.getIndexOfSet(set);
                    deleteLineupSet(set);
                    updateMainFormElements();

                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }

            // An empty or null name is ignored; otherwise the new name marks the set changed, so
            // the next saveCurrentLineupSets stores and uploads it, and only that set's card is
            // redrawn.
            @Override
            public void onRenameLineupSet(final LineupSet set)
            {
                if(isFragmentReady())
                {
                    LineStarDialogHelper.showNameSaveDialog(getActivity(),"Set Name", set.mLineupSetEntity.SetName, false, new LineStarDialogHelper.EditStringSavedCallback() {
                        @Override
                        public void onStringSaved(String newValue) {
                            try
                            {
                                if(newValue == null || newValue.length() <= 0)
                                    return;

                                set.mLineupSetEntity.SetName = newValue;
                                set.setLineupSetChanged(true);
                                int idx = mLineupSetAdapter.getIndexOfSet(set);
                                if(idx >= 0)
                                {
                                    mLineupSetAdapter.notifyItemChanged(idx);
                                }
                            }
                            catch (Exception e)
                            {
                                UtilityHelper.report(e);
                            }
                        }
                    });
                }

            }

            @Override
            public void onViewSetExposure(LineupSet value)
            {
                showLineupsDialog(value, 0);
            }

            // Explicit save: the set is marked unchanged before save(true), so a later
            // saveCurrentLineupSets uploads it again only while its RemoteId is still 0; the
            // upload here is sent only when the fragment is ready.
            @Override
            public void onSaveLineupsSet(LineupSet set)
            {
                try
                {
                    if(set != null)
                    {
                        List<LineupSet> sets = new ArrayList<>();
                        sets.add(set);
                        set.setLineupSetChanged(false);
                        set.save(true);

                        if(isFragmentReady())
                            WebRequests.SaveLineupSets(getActivity(), mLineupPeriod, sets);
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onCloneLineup(LineupSet set, Lineup clone)
            {
            }

            @Override
            public void onMoveLineup(LineupSet set, Lineup lineup)
            {
            }

            @Override
            public void onEditLineup(LineupSet set, Lineup lineup)
            {
            }

            @Override
            public void onOptimizeLineup(LineupSet set, Lineup lineup)
            {
            }

            @Override
            public void onDeleteLineup(LineupSet set, Lineup lineup)
            {

            }


            // Both hooks resync the lineup list with the strip's selected set; the second also
            // refreshes the progress and empty views.
            @Override
            public void onDisplayLineupUpdated()
            {
                updateMenuItems();
            }

            @Override
            public void onSelectedSetUpdated()
            {
                updateMainFormElements();
            }
        });

        // The lineup list for the selected set; setHideFilteredLineups(true) keeps lineups hidden
        // by the name filter out of the list.
        mLUAdapter = new SimpleLineupAdapter(getActivity(), mLineupPeriod, mLineupSetAdapter);
        mLUAdapter.setHideFilteredLineups(true);
        // Chooses the row style from the visible window width: below 300 dp full rows are forced;
        // otherwise the saved view setting decides, a true setting giving full rows. A 280 dp
        // window therefore always gets full rows.
        Rect r = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int width = r.width();
        int breakPoint = (int) UtilityHelper.convertDpToPixel(300,getActivity());
        boolean prefViewMode = PrefSingleton.getInstance().getLineupSetViewSetting();
        if(width < breakPoint)
        {
            mLUAdapter.setMinimalVersion(false);
        }
        else
            mLUAdapter.setMinimalVersion(!prefViewMode);

        // Lineup-level callbacks from the list: cloning or deleting a lineup redraws its set's
        // card in the strip, and a delete also refreshes the empty state.
        mLUAdapter.setCallback(new LineupSetsAdapter.LineupSetsCallback() {
            @Override
            public void onViewLineupSet(SimpleLineupAdapter adapter, LineupSet lineupSet, View baseView, int setIndex)
            {
            }

            @Override
            public void onOptimizeLineup(LineupSet set, Lineup lineup)
            {
            }

            @Override
            public void onDeleteLineupSet(LineupSet set)
            {
            }


            @Override
            public void onCloneLineup(LineupSet set, Lineup clone)
            {
                int idx = mLineupSetAdapter.getIndexOfSet(set);
                mLineupSetAdapter.notifyItemChanged(idx);

            }
            // Moving needs another set on the lineup's slate that does not already contain it; the
            // scan holds the list's monitor while iterating. With two sets on that slate where the
            // other already holds the lineup, there is no target and only the hint toast shows.
            @Override
            public void onMoveLineup(LineupSet set, Lineup lineup)
            {
                try
                {
                    List<LineupSet> sets = mLineupSetAdapter.getAllSets();
                    boolean hasAnotherSetsLineup = false;
                    synchronized(sets)
                    {
                        for (LineupSet s : sets)
                        {
                            if(set == s)
                                continue;
                            if(s.mLineupSetEntity.SlateId != lineup.getSlateId())
                                continue;
                            if(s.containsLineup(lineup))
                                continue;
                            hasAnotherSetsLineup = true;
                            break;
                        }
                    }

                    if(!hasAnotherSetsLineup)
                    {
                        UtilityHelper.showCustomToast(getActivity(), "There aren't any sets with the same slate as this lineup. You can create a new sets.");
                        return;
                    }

                    UtilityHelper.showCustomToast(getActivity(), "Scroll to and select the new set.");

                    List<LineupSet> lstSets = mLineupSetAdapter.getAllSets();
                    LineupSet displaySet = mLUAdapter.getLineupSet();
                    if (displaySet == null || lstSets == null)
                        return;
                    lstSets.remove(displaySet);

                    if(isFragmentReady())
                    {
                        BottomDrawerHelper.showMoveableLineupsSets(getActivity(), mLineupPeriod, lstSets, lineup, mLineupSetAdapter);
                    }

                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }

            }
            @Override
            public void onEditLineup(LineupSet set, Lineup lineup)
            {
            }

            @Override
            public void onDeleteLineup(LineupSet set, Lineup lineup)
            {
                int idx = mLineupSetAdapter.getIndexOfSet(set);
                if(idx >= 0)
                {
                    mLineupSetAdapter.notifyItemChanged(idx);
                }
                updateMainFormElements();
            }
            @Override
            public void onDisplayLineupUpdated()
            {

            }

            @Override
            public void onSelectedSetUpdated()
            {

            }

            @Override
            public void onViewSetExposure(LineupSet value)
            {

            }

            @Override
            public void onRenameLineupSet(LineupSet set)
            {

            }

            @Override
            public void onSaveLineupsSet(LineupSet set)
            {

            }
        });


        // Minimal rows are laid out in a two-column grid, full rows in a single vertical list.
        if(mLUAdapter.isMinimalVersion())
            recyclerCurrentSet.setLayoutManager(new GridLayoutManager(getContext(), 2));  // 2 columns
        else
            recyclerCurrentSet.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerCurrentSet.setAdapter(mLUAdapter);

        // Runs only with both period and slate present, since the scan reads both.
        if(mLineupPeriod != null && mLineupSlate != null)
        {
            scanForLineGenOptionErrors();
        }

        // Starts the first load of saved sets and attaches the scroll listener that slides the
        // header controls.
        loadSavedLineupSetsInBackground();
        handleRVListener();

        tvRedirectLineups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFragmentReady())
                {
                    VibrationHelper.vibratePhone(getActivity());
                    try {
                        Activity activity = getActivity();
                        if (activity != null && activity instanceof MainActivity) {
                            ((MainActivity) activity).onNavSelected(NavItemEnum.Optimizer, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        tvOtherDataAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFragmentReady())
                    VibrationHelper.vibratePhone(getActivity());
            }
        });
        // Start Building uses the displayed set or, when there is none, creates an empty user set
        // for the current slate with a random LocalId, marked changed and expanded, and adds it to
        // the strip; then it adds a blank lineup and opens its editor.
        tvRedirectBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LineupSet set = null;
                if(mLUAdapter != null && mLUAdapter.getLineupSet() != null)
                {
                    set = mLUAdapter.getLineupSet();
                }
                else
                {
                    set = new LineupSet(mLineupPeriod, mLineupSlate);
                    LineupSetEntity setEntity = new LineupSetEntity();
                    setEntity.SetName = "New Set";
                    setEntity.GeneratedAt = (new Date()).getTime();
                    setEntity.LineupString = null;
                    setEntity.Sport = mLineupPeriod.getSport().getValue();
                    setEntity.PeriodId = mLineupPeriod.getID();
                    setEntity.SlateId = mLineupSlate.mId;
                    setEntity.Model = LineupGenerationMethod.UserSet.getValue();
                    setEntity.generateRandomLocalId();

                    set.setLineupSetChanged(true);
                    set.mExpanded = true;
                    set.populateLineupSet(setEntity, mLineupPeriod);

                    mLineupSetAdapter.addSet(set);
                }

                int idx = mLineupSetAdapter.getIndexOfSet(set);
                recyclerLineupSets.scrollToPosition(idx);
                // updateMainFormElements runs before createNewLineupForDisplaySet because it
                // reaches updateMenuItems, which copies the strip's selected set into mLUAdapter;
                // createNewLineupForDisplaySet then adds the lineup to that set.
                updateMainFormElements();
                createNewLineupForDisplaySet();
                if(isFragmentReady())
                    VibrationHelper.vibratePhone(getActivity());
            }
        });

        // From here on isFragmentReady can return true, so every readiness-guarded handler above
        // becomes active.
        mFragmentLayoutReady = true;

        llOpt1.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                fragmentIsReady();
            }
        }, 100);


    }
    /**
     * First half of a period switch: saves while mLineupPeriod still points to the old period,
     * sets periodChanged so content hides and the spinner shows, and then waits for
     * onPeriodPopulated.
     */
    public void onPeriodChanged()
    {
        periodChanged = true;
        saveCurrentLineupSets();
        updateMainFormElements();
    }


    /**
     * Second half: acts only after onPeriodChanged, drops preloaded sets, takes the new period and
     * its slate from the shared database, resets that slate's generation options and reloads
     * through initializeWithPeriod.
     */
    public void onPeriodPopulated()
    {
        if(periodChanged)
        {
            clearPreloadedLineupSets();
            periodChanged = false;
            mLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            mLineupSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
            if(mLineupSlate != null)
            {
                mLineupSlate.clearLineGenOptions();
            }
            initializeWithPeriod();
            updateMainFormElements();
        }
    }

    public void onSportChanged()
    {
        try
        {
            if(!isFragmentReady())
                return;

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Ignored while a period switch is pending or no slate is selected; otherwise the displayed
     * set is reloaded against the new salaries and the option scan rerun.
     */
    public void onSalaryListUpdated(List<SalaryInfo> salaries, boolean fromRemote, boolean forceRefresh)
    {
        try
        {
            if(periodChanged || mLineupSlate == null)
                return;
            Log.d("SaveLineups", "Slateselected called");
            mLineupSetAdapter.reloadDisplaySet();
            scanForLineGenOptionErrors();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Single-salary update: the lineup list refreshes by that salary, and the strip refreshes only
     * the set cards attached right now.
     */
    @Override
    public void onSalaryValuesUpdated(SalaryInfo salary)
    {
        try
        {

            mLUAdapter.refreshQuickSalaryUpdates(salary);
            if(mLineupSetAdapter != null )
            {
                List<LineupSetsAdapter.ViewHolder> lstAllLineupsets = new ArrayList<>();
                int childCount = recyclerLineupSets.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    Object vh = recyclerLineupSets.getChildViewHolder(recyclerLineupSets.getChildAt(i));
                    if (vh instanceof LineupSetsAdapter.ViewHolder) {
                        lstAllLineupsets.add((LineupSetsAdapter.ViewHolder) vh);
                    }
                }

                mLineupSetAdapter.refreshQuickSalaryUpdates(lstAllLineupsets);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Periodic tick: refreshes the visible rows of both lists, then recomputes every set's stats
     * and redraws the whole strip, since set totals depend on all lineups and not only visible
     * ones.
     */
    @Override
    public void onSalaryUpdateTick()
    {
        if(mLineupSetAdapter != null )
        {
            List<LineupSetsAdapter.ViewHolder> lstAllLineupsets = new ArrayList<>();
            int childCount = recyclerLineupSets.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Object vh = recyclerLineupSets.getChildViewHolder(recyclerLineupSets.getChildAt(i));
                if (vh instanceof LineupSetsAdapter.ViewHolder) {
                    lstAllLineupsets.add((LineupSetsAdapter.ViewHolder) vh);
                }
            }

            mLineupSetAdapter.refreshQuickSalaryUpdates(lstAllLineupsets);

        }
        if(mLineupSetAdapter != null)
        {
            List<SimpleLineupAdapter.LineupViewHolder> lstAllLineupsets = new ArrayList<>();
            int childCount = recyclerCurrentSet.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Object vh = recyclerCurrentSet.getChildViewHolder(recyclerCurrentSet.getChildAt(i));
                if (vh instanceof SimpleLineupAdapter.LineupViewHolder) {
                    lstAllLineupsets.add((SimpleLineupAdapter.LineupViewHolder) vh);
                }
            }
            mLUAdapter.refreshQuickSalaryUpdates(lstAllLineupsets);

            //Force Update the SetStats Section
            List<LineupSet> lineupSets = mLineupSetAdapter.getAllSets();
            for(LineupSet s : lineupSets)
            {
                s.CalculateSetStats();
            }
            mLineupSetAdapter.notifyDataSetChanged();

        }
    }

    /**
     * A sort change only rebinds the lineup list, and only once the screen is ready.
     */
    @Override
    public void onSortModeUpdated()
    {
        if(!isFragmentReady())
            return;

        if(mLUAdapter != null)
            mLUAdapter.notifyDataSetChanged();

    }

    /**
     * Ready means onFragmentStart has finished and the fragment is attached; it guards anything
     * needing a live context, such as vibration, dialogs, navigation and uploads.
     */
    public boolean isFragmentReady()
    {
        if(!mFragmentLayoutReady || getContext() == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Query completion reuses the tick refresh of both lists and set stats.
     */
    @Override
    public void onSalaryQueryComplete()
    {
        onSalaryUpdateTick();
    }

    /**
     * Both hooks rebind the lineup list and recompute the filter notice, because the shared name
     * filter may have hidden or restored lineups.
     */
    @Override
    public void onLineupsListUpdated(List<Lineup> selectedLineupList)
    {
        if(mLUAdapter != null)
            mLUAdapter.notifyDataSetChanged();
        updateFilterText();
    }

    @Override
    public void onFileLocationReceived(Uri fileUri)
    {
        if(mLUAdapter != null)
            mLUAdapter.notifyDataSetChanged();
        updateFilterText();
    }

    /**
     * Returns null when no set is displayed or the lineup adapter is not built yet.
     */
    @Override
    public LineupSet getActiveLineupSet() {
        LineupSet ret = null;
        if(mLUAdapter != null)
            ret = mLUAdapter.getLineupSet();
        return ret;
    }

    /**
     * Builds an empty user set for the current slate, marked changed and expanded so the next save
     * stores it, and scrolls the strip to position 0 rather than to the set's index. It
     * dereferences mLineupPeriod and mLineupSlate, so both must be set.
     */
    @Override
    public void createNewLineupSet() {
        LineupSet set = new LineupSet(mLineupPeriod, mLineupSlate);
        LineupSetEntity setEntity = new LineupSetEntity();
        setEntity.SetName = "New Set";
        setEntity.GeneratedAt = (new Date()).getTime();
        setEntity.LineupString = null;
        setEntity.Sport = mLineupPeriod.getSport().getValue();
        setEntity.PeriodId = mLineupPeriod.getID();
        setEntity.SlateId = mLineupSlate.mId;
        setEntity.Model = LineupGenerationMethod.UserSet.getValue();
        setEntity.generateRandomLocalId();

        set.setLineupSetChanged(true);
        set.mExpanded = true;
        set.populateLineupSet(setEntity, mLineupPeriod);

        mLineupSetAdapter.addSet(set);

        int idx = mLineupSetAdapter.getIndexOfSet(set);
        recyclerLineupSets.scrollToPosition(0);
        updateMainFormElements();
        if(isFragmentReady())
            VibrationHelper.vibratePhone(getActivity());
    }

    /**
     * Saves under the old slate before switching, clears the new slate's generation options,
     * rescans them and reloads all sets; finalizeLineupSetsLoaded later keeps only sets on the new
     * slate.
     */
    public void onSlateChanged(SlateJson selectedSlate)
    {
        try
        {
            Log.d("SaveLineups", "Slateselected called3");
            saveCurrentLineupSets();
            mLineupSlate = selectedSlate;
            if(mLineupSlate != null)
            {
                mLineupSlate.clearLineGenOptions();
            }

            mLineupSetAdapter.reloadDisplaySet();
            scanForLineGenOptionErrors();

            Log.d("LoadLineups", "onslatechanged");
            loadSavedLineupSetsInBackground();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Moves finished sets from the activity into the strip. When none arrived, a leading set
     * holding exactly one unfilled lineup and not generating is removed through deleteGenSet. In
     * both cases the returned list is cleared afterward and the form refreshed.
     */
    @Override
    public void onLineupGenerationCompleted()
    {
        List<LineupSet> loadedLineupSets = getLoadedLineupSets();
        for(LineupSet s : loadedLineupSets)
        {
            mLineupSetAdapter.addSet(s);
            recyclerLineupSets.scrollToPosition(0);
        }

        if(loadedLineupSets.size() == 0)
        {
            List<LineupSet> sets = mLineupSetAdapter.getAllSets();
            LineupSet deleteGenSet = null;
            if(sets != null && sets.size() > 0
                    && sets.get(0).getLineupsCount() == 1
                    && !sets.get(0).getLineupAtIndex(0).isFilled()
                    && !sets.get(0).mIsGenerating)
            {
                deleteGenSet = sets.get(0);
            }
            if(deleteGenSet != null)
            {
                mLineupSetAdapter.deleteGenSet();
            }

            recyclerLineupSets.scrollToPosition(0);
            Log.d("lineGen", "generation c");
        }

        if(loadedLineupSets.size() == 0)
        {
            mLineupSetAdapter.notifyDataSetChanged();
            recyclerLineupSets.scrollToPosition(0);
        }

        if(loadedLineupSets.size() == 0)
            Log.d("LineupSection", "no loaded sets");
        else
            Log.d("LineupSection", "found loaded sets");
        loadedLineupSets.clear();
        updateMainFormElements();
    }

    /**
     * Debounces typing: each call cancels the pending timer and starts a new 750 ms one, so only
     * the latest value is applied. Keystrokes at 0, 300 and 600 ms apply once, at 1350 ms.
     */
    private void beginPlayerSearchTimer(final String value)
    {
        try
        {
            if(mPlayerSearchTimer != null)
                mPlayerSearchTimer.cancel();

            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                @Override
                public void onTick(long userTimeLeft) {
                }
                @Override
                public void onFinish() {
                    try
                    {
                        mPlayerSearchTimer = null;
                        List<Lineup> filteredSlist = null;
                        if(mLineupSetAdapter != null && mLineupSetAdapter.getSelectedSet() != null)
                            filteredSlist = mLineupSetAdapter.getSelectedSet().getLineups();
                        // Trims leading and trailing whitespace, so "  Smith " becomes "Smith";
                        // the filter is applied over the selected set's lineups, or with null when
                        // no set is selected.
                        String search = value;
                        if(search != null)
                            search = search.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                        PlayerDatabase.getInstance().setNameFilterLineups(search, filteredSlist);
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.report(e);
                    }
                }
            };
            mPlayerSearchTimer.start();
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Recomputes progress views from three inputs: mLoadingLineups, periodChanged and whether the
     * selected set is generating. The spinner shows for loading or a period switch, the
     * determinate bar and text for generation, and both sit in one container shown for any of the
     * three.
     */
    private void updateMainFormElements()
    {

        try
        {

            LineupSet displaySet = mLineupSetAdapter.getSelectedSet();
            boolean isGenerating = false;
            if(displaySet != null && displaySet.mIsGenerating)
                isGenerating = true;

            progress_bar_loadinglineups.setVisibility((this.mLoadingLineups || isGenerating || periodChanged) ? View.VISIBLE : View.GONE);
            if(isGenerating)
            {
                progress_bar_loadinglineups.setVisibility(View.GONE);
            }
            progress_bar_generatinglineups.setVisibility(isGenerating ? View.VISIBLE : View.GONE);
            tvGenerationText.setVisibility(isGenerating ? View.VISIBLE : View.GONE);
            llprogress_bar_loadingoptimizer.setVisibility((this.mLoadingLineups || isGenerating || periodChanged)?View.VISIBLE:View.GONE);

            // During generation the bar is driven by the slate's options: the lineup count from
            // the LineupCount option, 10 when that option is absent, and the number of enabled
            // stacks. With 20 lineups and 2 stacks it calls startGenLoading with 20 and 2.
            if(isGenerating)
            {
                LineupGenerateOptions lgo = mLineupSlate.getLineupOptions();
                LineupGenerateOption op = lgo.findOption(LineupGenerateOption.OptionValue.LineupCount);
                int lineupCount = 10;
                if(op != null)
                    lineupCount = op.getSelectedValue();
                int stackCount = lgo.enabledStackCount();
                displaySet.startGenLoading(getActivity(), progress_bar_generatinglineups, lineupCount,stackCount);
            }
            else
            {
                if(displaySet != null)
                {
                    Log.d("indicator", String.format("End loading 1"));
                    displaySet.endGenLoading();
                }
            }

            // Always ends with the set-count layout, which also resyncs the lineup list through
            // updateMenuItems.
            updateControlsForSetCount();
            return;
        }
        catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Sets the empty state and toolbar for the current counts. The empty text hides only when
     * there is a set and the displayed set has lineups; the lineup list shows only with lineups
     * and no load, generation or period switch in progress.
     */
    private void updateControlsForSetCount()
    {
        try
        {
            if(!isFragmentReady() || mLineupPeriod == null)
                return;

            int setCount = mLineupSetAdapter.getItemCount();
            LineupSet displaySet = mLineupSetAdapter.getSelectedSet();

            int lineupsCount = displaySet != null ? displaySet.getLineupsCount() : 0;
            tvEmptyText.setVisibility(setCount > 0 && lineupsCount > 0 ? View.GONE : View.VISIBLE);


            boolean isGenerating = false;
            if(displaySet != null && displaySet.mIsGenerating)
                isGenerating = true;

            recyclerCurrentSet.setVisibility(!isGenerating && !mLoadingLineups && lineupsCount != 0 && !this.periodChanged ? View.VISIBLE : View.GONE);

            if(setCount == 0)
                tvEmptyDescriptionLineups.setText("You have not saved any lineups for this slate.\nOptimize multiple lineups at once or hand build single lineups.");
            else
                tvEmptyDescriptionLineups.setText("You have not saved any lineups for this set.\nOptimize multiple lineups at once or hand build single lineups.");


            // A negative 60 dp bottom margin is applied to the empty block; with no sets it is
            // centred, otherwise it sits at the bottom below the strip.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llEmptyLineups.getLayoutParams();
            int topMarging = - (int) UtilityHelper.convertDpToPixel(60, getContext());
            params.setMargins(0, 0, 0, topMarging);
            llEmptyLineups.setLayoutParams(params);
            llEmptyLineups.setGravity(setCount == 0 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            tvRedirectBuilding.setVisibility(View.VISIBLE);
            tvRedirectOr.setVisibility(View.VISIBLE);

            tvRedirectLineups.setText("Go To Optimizer");
            tvRedirectBuilding.setText("Start Building");
            tvRedirectBuilding.setTextColor(getResources().getColor(R.color.fscLineStar_white));
            tvRedirectLineups.setTextColor(getResources().getColor(R.color.fscLineStar_white));
            tvRedirectLineups.setBackground(getContext().getDrawable(R.drawable.rounded_background_green));
            tvRedirectBuilding.setBackground(getContext().getDrawable(R.drawable.rounded_background_blue));
            UtilityHelper.ApplyBackgroundColorFilter(getContext(), R.color.v95_green, tvRedirectLineups);
            UtilityHelper.ApplyBackgroundColorFilter(getContext(), UtilityHelper.getAccentColorResourceId(getContext()), tvRedirectBuilding);

            // The empty block and slate selector show only for subscribers, with no load or switch
            // pending and no lineups in the displayed set.
            llEmptyLineups.setVisibility(!mLoadingLineups && !periodChanged && lineupsCount == 0 && mUserHasSubscription? View.VISIBLE : View.GONE);

            recyclerSlatesWithLineups.setVisibility(!mLoadingLineups && !periodChanged && lineupsCount == 0 && mUserHasSubscription ? View.VISIBLE : View.GONE);
            // Lists the period's slates that have saved sets, excluding the current slate. With
            // slate ids {5, 9} having lineups and slate 5 current, only slate 9 is offered.
            List<SlateJson> lstSlates = new ArrayList<>();
            if(mLineupSlate != null)
            {
                for(SlateJson slate : mLineupPeriod.getSlates())
                {
                    if(slateIdsWithLineups.contains(slate.mId))
                    {
                        if(slate.mId != mLineupSlate.mId)
                            lstSlates.add(slate);
                    }
                }
            }
            if(rvSlatesWithLineupsSlateAdapter != null && mLineupPeriod != null)
            {
                rvSlatesWithLineupsSlateAdapter.setSlateItems(lstSlates);

            }
            // The count message needs both a positive total and at least one other slate to offer.
            tvOtherDataAvailable.setVisibility(totalLineupSetCount > 0 && lstSlates.size() != 0 ? View.VISIBLE : View.GONE);
            tvOtherDataAvailable.setText(String.format("%d Lineup Set(s) found in the following slates:", totalLineupSetCount));
            // Set options show only with at least one set and nothing in progress; the search row
            // hides during loads, switches and whenever there are no sets.
            llSetOptions.setVisibility(!isGenerating && !mLoadingLineups && !periodChanged && setCount != 0 ? View.VISIBLE : View.GONE);
            llContent1Controls.setVisibility(this.mLoadingLineups || this.periodChanged ? View.GONE : View.VISIBLE);
            if(setCount == 0)
            {
                llContent1Controls.setVisibility(View.GONE);
            }

            updateMenuItems();
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }



    /**
     * Adds an empty lineup named "Builder" to the displayed set, redraws that set's card and opens
     * the lineup editor; the displayed set is dereferenced, so callers check it first.
     */
    private void createNewLineupForDisplaySet()
    {
        Lineup lineup = new Lineup(mLineupPeriod, mLineupSlate);
        lineup.setName("Builder");
        lineup.setCreatedDate(new Date());

        LineupSet lineupSet = mLUAdapter.getLineupSet();
        lineupSet.addLineup(lineup);

        int idx = mLineupSetAdapter.getIndexOfSet(lineupSet);
        if(idx >= 0)
        {
            mLineupSetAdapter.notifyItemChanged(idx);
        }
        updateMainFormElements();
        if(isFragmentReady())
        {
            BottomDrawerHelper.showLineupDetails((Activity) getContext(), mLineupPeriod, mLUAdapter, lineup, lineupSet);
        }
    }

    /**
     * Walks the slate's games and, for slate modes 0 and 4 with team stacking on, the non-excluded
     * team entries of up to two selected stack templates. Sports without teams return at once, and
     * any exception goes to the reporter.
     */
    private void scanForLineGenOptionErrors()
    {
        try
        {
            if(!mLineupPeriod.getSportDescription().getHasTeams())
                return;

            List<GameInfo> gameInfoList = mLineupPeriod.getGameInfoListForSlate(mLineupSlate);
            for(GameInfo gi : gameInfoList)
            {
                if(!gi.getAwayTeamIncluded(false))
                    gi.getHomeTeamIncluded(false);
            }

            // slate modes 0 and 4 support team stacks
            if(mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4)
            {
                LineupGenerateOptions lineupOptions = mLineupSlate.getLineupOptions();
                if(lineupOptions.isTeamStackEnabled())
                {
                    // Index 0 is examined when one or more templates are selected and index 1 when
                    // two or more are.
                    List<StackFinderTemplate> selectedModelTemplates = mLineupSlate.getLineupOptions().getSelectedStackFinderTemplatesBySize();
                    boolean teamStackEnabled3 = selectedModelTemplates.size() > 0;
                    boolean teamStackEnabled2 = selectedModelTemplates.size() > 1;
                    if(teamStackEnabled3)
                    {
                        StackFinderTemplate sf = selectedModelTemplates.get(0);
                        for(TeamStackInfoEntity tsi : sf.getTeamStackInfoList())
                        {
                            if(tsi.Excluded)
                                continue;
                            int stackLimit = tsi.OwnershipPercentPrimary;
                        }
                    }
                    if(teamStackEnabled2)
                    {
                        StackFinderTemplate sf = selectedModelTemplates.get(1);
                        for(TeamStackInfoEntity tsi : sf.getTeamStackInfoList())
                        {
                            if(tsi.Excluded)
                                continue;
                            int stackLimit = tsi.OwnershipPercentPrimary;
                        }
                    }
                }
                else
                {
                    return; //Stack Options not enabled; There are no errors
                }

            }


        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Starts every reload: refreshes subscription state, adds the premium footer for
     * non-subscribers, raises mLoadingLineups so the spinner shows, then runs the database task
     * whose onPostExecute continues the chain.
     */
    private void loadSavedLineupSetsInBackground()
    {
        // A reload (slate or period change) puts up the footer anew.
        if(mNonPremiumView != null && mNonPremiumView.getParent() != null)
            ((ViewGroup) mNonPremiumView.getParent()).removeView(mNonPremiumView);
        NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        if(profile != null && profile.isSubscribed())
        {
            mUserHasSubscription = true;
        }
        else
        {
            mUserHasSubscription = false;

            // Below the strip of sets, clear of the set options and the lineup list, which lie over the area under it.
            mNonPremiumView = LayoutInflater.from(getContext()).inflate(R.layout.row_footernonpremium, rlLineupSets, false);
            ((ViewGroup) recyclerLineupSets.getParent()).addView(mNonPremiumView, 1);
            TextView tvPremium = mNonPremiumView.findViewById(R.id.tvPremium);
            TextView tvPremium2 = mNonPremiumView.findViewById(R.id.tvPremium2);
            tvPremium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isFragmentReady())
                        return;

                    VibrationHelper.vibratePhone(getActivity());
                    NavigationHelper.gotoPurchaseActivity(getActivity());
                }
            });
            tvPremium2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isFragmentReady())
                        return;

                    VibrationHelper.vibratePhone(getActivity());
                    NavigationHelper.gotoPurchaseActivity(getActivity());
                }
            });
        }

        mLoadingLineups = true;
        this.updateMainFormElements();

        // The task's doInBackground runs off the main thread and onPostExecute back on it;
        // doInBackground ignores the argument 0.
        new LoadSavedLineupsAsyncTask().execute(0);


    }

    /**
     * Resets the counts and the remote list, then, for subscribers only, asks the server for every
     * set of the period; the callback merges them with the local sets the task already loaded.
     */
    private void remoteLoadSavedLineupsSets()
    {
        Log.d("LineupSection", "Loading remote lineups");
        totalLineupSetCount = 0;
        slateIdsWithLineups.clear();
        mRemoteLineupSets.clear();
        if(!mUserHasSubscription)
            return;

        WebRequests.QueryLineupSets(getContext(), mLineupPeriod, new WebRequests.WebRequestCallback<List<LineupSet>>() {
            @Override
            public void onCompleted(List<LineupSet> webRequest)
            {
                try
                {
                    if (webRequest != null) {
                        try
                        {
                            for (LineupSet s : webRequest) {
                                if (s == null || s.mLineupSetEntity == null)
                                    continue;
                                // A remote set can also satisfy the pending auto-expand.
                                if (s.mLineupSetEntity.LocalId == mAutoExpandLocalSetId) {
                                    s.mExpanded = true;
                                    mAutoExpandLocalSetId = -1;
                                }

                                mRemoteLineupSets.add(s);
                            }
                        }
                        catch (Exception e)
                        {
                            UtilityHelper.report(e);
                        }
                    }

                }
                finally
                {
                    // The finally block runs even when the response is null or reading it fails,
                    // so loading always ends and the merge still runs with whatever was collected.
                    mLoadingLineups = false;

                    // Counts each remote set once and each local set that has no remote twin by
                    // LocalId. Remote LocalIds {1, 2, 3} and local {3, 7} give 3 + 1 = 4.
                    totalLineupSetCount = mRemoteLineupSets.size();
                    for (LineupSet s : mLocalLineupSets)
                    {
                        boolean foundOne = false;
                        for(LineupSet r : mRemoteLineupSets)
                        {
                            if(r.mLineupSetEntity.LocalId == s.mLineupSetEntity.LocalId)
                            {
                                foundOne = true;
                                break;
                            }
                        }
                        if(!foundOne)
                        {
                            totalLineupSetCount++;
                        }

                        if(!slateIdsWithLineups.contains(s.mLineupSetEntity.SlateId))
                        {
                            slateIdsWithLineups.add(s.mLineupSetEntity.SlateId);
                        }
                    }
                    for (LineupSet s : mRemoteLineupSets)
                    {
                        if(!slateIdsWithLineups.contains(s.mLineupSetEntity.SlateId))
                        {
                            slateIdsWithLineups.add(s.mLineupSetEntity.SlateId);
                        }
                    }

                    // The first update shows the counts with loading off; finalize then fills the
                    // strip, and the second update reflects the strip's new selected set.
                    updateMainFormElements();

                    finalizeLineupSetsLoaded();

                    updateMainFormElements();

                }



            }

            @Override
            public void onFailed(Exception ex)
            {
                // On failure finalizeLineupSetsLoaded is not called, so the strip is not refilled;
                // only loading is turned off and the form refreshed.
                mLoadingLineups = false;
                updateMainFormElements();
            }


        });

    }



    /**
     * Builds the strip's list for the current slate: remote sets on that slate first, then local
     * sets on that slate whose LocalId matches no remote set, with the remaining preloaded sets
     * placed at the front. With no slate selected, sets of every slate are kept. Both source lists
     * are cleared afterward.
     */
    private void finalizeLineupSetsLoaded()
    {
        try
        {
            Log.d("LineupSection", "Finalizing loaded lineups");
            List<LineupSet> finalList = new ArrayList<>();
            boolean isDuplicate = false;
            if(mLineupSlate != null)
            {
                for(LineupSet set : mRemoteLineupSets) //we need to preserve remote one
                {
                    if(set.getSlateId() == mLineupSlate.mId)
                        finalList.add(set);
                }
            }
            else
            {
                finalList.addAll(mRemoteLineupSets); //add all remote sets
            }

            for (LineupSet localSet : mLocalLineupSets)
            {
                //see if in remote list
                isDuplicate = false;
                for (LineupSet remoteSet : mRemoteLineupSets)
                {
                    if(remoteSet.mLineupSetEntity.LocalId == localSet.mLineupSetEntity.LocalId)
                    {
                        isDuplicate = true;
                        break;
                    }
                }

                // Iterates over a copy so the removal below cannot disturb the loop; at most one
                // preloaded entry is removed per local set, the first matching its LocalId or
                // lying on another slate.
                List<LineupSet> lineupSets = new ArrayList<>(getPreloadedLineupSets());
                for(LineupSet loadedSet : lineupSets)
                {
                    if (loadedSet.mLineupSetEntity.LocalId == localSet.mLineupSetEntity.LocalId || (mLineupSlate != null && loadedSet.getSlateId() != mLineupSlate.mId)) {
                        getPreloadedLineupSets().remove(loadedSet);
                        break;
                    }
                }


                if (!isDuplicate)
                {
                    if (mLineupSlate != null) {
                        if (localSet.getSlateId() == mLineupSlate.mId)
                            finalList.add(localSet);
                    } else
                        finalList.add(localSet);
                }

            }
            finalList.addAll(0,getPreloadedLineupSets());
            this.mRemoteLineupSets.clear();
            this.mLocalLineupSets.clear();
            mLineupSetAdapter.setLineupSets(finalList);


            updateControlsForSetCount();
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Copies the strip's selected set into the lineup list adapter, or null without a strip
     * adapter, then recomputes the filter notice.
     */
    private void updateMenuItems()
    {
        try
        {
            if(mLUAdapter != null)
            {
                if(mLineupSetAdapter != null)
                {
                    mLUAdapter.setLineupSet(mLineupSetAdapter.getSelectedSet());
                }
                else
                    mLUAdapter.setLineupSet(null);
            }
            updateFilterText();
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }

    }

    /**
     * Shows a notice when the name filter hides lineups of the displayed set. With 20 lineups of
     * which 15 are not hidden it reads "Currently viewing 15 of 20 lineups." followed by a smaller
     * tap hint.
     */
    private void updateFilterText()
    {
        try
        {
            int setLineupCount = 0;
            int setFilteredCount = 0;

            if(mLUAdapter != null && mLUAdapter.getLineupSet() != null)
                setLineupCount = mLUAdapter.getLineupSet().getLineupsCount();

            if(mLUAdapter != null && mLUAdapter.getLineupSet() != null)
                setFilteredCount = mLUAdapter.getLineupSet().getNonHiddenLineupsCount();

            if (setLineupCount > setFilteredCount) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();

                int color1 = UtilityHelper.getColor1ResourceId(getActivity());
                int color2 = UtilityHelper.getColor1ResourceId(getActivity());
                Resources res = getResources();
                ViewHelper.appendSpannable(res, ssb, String.format("Currently viewing %d of %d lineups.", setFilteredCount, setLineupCount), 1f, color1);
                ViewHelper.appendSpannable(res,ssb, "\r\n" + "Tap to clear active filters", 0.8f, color2);

                tvFilterWarningTop.setText(ssb);
                tvFilterWarningTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                llFilterWarningTop.setVisibility(View.VISIBLE);

            } else {
                tvFilterWarningTop.setText("");
                llFilterWarningTop.setVisibility(View.GONE);
            }
            // Re-applies the section's layout params, then setCurrentLineupSectionParams adjusts
            // its top margin.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llCurrentLineupSection.getLayoutParams();
            llCurrentLineupSection.setLayoutParams(params);
            setCurrentLineupSectionParams();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Pushes the lineup list below the header: no margin without sets, 65 dp normally, and 107 dp
     * when the filter notice adds a row.
     */
    private void setCurrentLineupSectionParams()
    {
        if(!isFragmentReady())
            return;
        int setCount = mLineupSetAdapter != null ? mLineupSetAdapter.getItemCount() : 0;
        int setLineupCount = mLUAdapter != null && mLUAdapter.getLineupSet() != null ? mLUAdapter.getLineupSet().getLineupsCount() : 0;
        int setFilterCount = mLUAdapter != null && mLUAdapter.getLineupSet() != null ? mLUAdapter.getLineupSet().getNonHiddenLineupsCount() : 0;

        boolean showNotice = setLineupCount > setFilterCount;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llCurrentLineupSection.getLayoutParams();
        if(setCount == 0)
            layoutParams.topMargin = 0;
        else
            layoutParams.topMargin = (int) UtilityHelper.convertDpToPixel(showNotice ? 107 : 65, getContext());
        llCurrentLineupSection.setLayoutParams(layoutParams);
    }
    /**
     * Slides the set options, search bar and filter warning out of view as the list scrolls down
     * and back as it scrolls up, by moving their top margins; clearing listeners first keeps
     * repeated calls from stacking listeners.
     */
    private void handleRVListener()
    {
        recyclerCurrentSet.clearOnScrollListeners();

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                boolean scrollingUp = dy < 0;

                FrameLayout.LayoutParams setOptionParams = (FrameLayout.LayoutParams) llSetOptions.getLayoutParams();
                FrameLayout.LayoutParams topSearchBarParams = (FrameLayout.LayoutParams) layoutSearch.getLayoutParams();
                FrameLayout.LayoutParams filterWarningLinearLayoutParams = (FrameLayout.LayoutParams) llFilterWarningTop.getLayoutParams();

                // Scrolling up reveals three times faster than the finger moves and clamps at
                // margin 0. With dy = -10 and a search margin of -40, -40 + 30 = -10 is not
                // positive, so the search bar and warning move to -10 and the options also move 30
                // while the search margin is above minus the options height.
                if(scrollingUp)
                {
                    int setOptionH = llSetOptions.getMeasuredHeight() - llSetOptions.getPaddingTop();
                    int topSearchBarH = layoutSearch.getMeasuredHeight() - layoutSearch.getPaddingTop();

                    if (topSearchBarParams.topMargin + (-dy * 3) > 0)
                    {
                        topSearchBarParams.topMargin = 0;
                        filterWarningLinearLayoutParams.topMargin = 0;

                        if (setOptionParams.topMargin + (-dy * 3) > 0) {
                            setOptionParams.topMargin = 0;
                        } else {
                            setOptionParams.topMargin = setOptionParams.topMargin - (dy * 3);
                        }
                    }
                    else
                    {
                        if (topSearchBarParams.topMargin > -setOptionH)
                            setOptionParams.topMargin = setOptionParams.topMargin - (dy * 3);

                        topSearchBarParams.topMargin = topSearchBarParams.topMargin - (dy * 3);
                        filterWarningLinearLayoutParams.topMargin = filterWarningLinearLayoutParams.topMargin - (dy * 3);

                    }
                }
                else
                {
                    // Scrolling down moves all three at finger speed, clamping options at minus
                    // their height and the search bar and warning at minus both heights. With
                    // heights 100 and 50, margins -90 and dy 20, the options clamp to -100, and
                    // since -90 + 150 - 20 = 40 is not negative the search moves to -110.
                    int setOptionH = llSetOptions.getMeasuredHeight() - llSetOptions.getPaddingTop();
                    int topSearchBarH = layoutSearch.getMeasuredHeight() - layoutSearch.getPaddingTop();
                    if (setOptionParams.topMargin + setOptionH - dy < 0)
                    {
                        //check if topSearchBarParams + options height - dy < 0
                        //keep filter warning contact at top search bar.
                        setOptionParams.topMargin = -setOptionH;

                        if(topSearchBarParams.topMargin + setOptionH+topSearchBarH - dy < 0)
                        {
                            topSearchBarParams.topMargin = -setOptionH-topSearchBarH;
                            filterWarningLinearLayoutParams.topMargin = -setOptionH-topSearchBarH;
                        }
                        else
                        {
                            topSearchBarParams.topMargin = topSearchBarParams.topMargin - dy;
                            filterWarningLinearLayoutParams.topMargin = filterWarningLinearLayoutParams.topMargin - dy;
                        }

                    } else
                    {
                        setOptionParams.topMargin = setOptionParams.topMargin - dy;
                        topSearchBarParams.topMargin = topSearchBarParams.topMargin - dy;
                        filterWarningLinearLayoutParams.topMargin = filterWarningLinearLayoutParams.topMargin - dy;

                    }
                }
                  // The params objects are changed in place but take effect only once set back on
                  // each view.
                  llSetOptions.setLayoutParams(setOptionParams);
                  layoutSearch.setLayoutParams(topSearchBarParams);
                  llFilterWarningTop.setLayoutParams(filterWarningLinearLayoutParams);

                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerCurrentSet.addOnScrollListener(scrollListener);
    }

    /**
     * Opens the bottom sheet on the given tab for the given set: 0 player exposure, 1 team
     * exposure, 2 export. mViewingLineupSet and mLineupsDialog record what is open so the tab,
     * refresh and export code can reach it, and the previous export result is dropped.
     */
    private void showLineupsDialog(LineupSet set, int currentItem)
    {
        try
        {
            mViewingLineupSet = set;
            mLastExportRequst = null;
            int siteId = AppSpecificBase.getInstance().getSalarySiteId();
            String title = "";
            switch (currentItem) {
                case 0:
                    title = "Player Exposure";
                    break;

                case 1:
                    title = "Team Exposure";
                    break;

                case 2:
                    title = "Export";
                    break;
            }

            VibrationHelper.vibratePhone(getContext());
            // Returns early when the sheet cannot be created, so nothing is shown.
            CustomBottomSheet bottomSheetDialog =  BottomDrawerHelper.createBottomSheet(getContext(), R.layout.dialog_viewlineups_new, 55);
            if(bottomSheetDialog == null)
                return;

            DialogObject dialogObject = bottomSheetDialog.getDialogObject();
            dialogObject.setTabSection(true);
            dialogObject.setTitle(title);
            View dialogView = dialogObject.getBaseView();
            mLineupsDialog = dialogObject;

            LinearLayout tabContent1 = (LinearLayout) dialogView.findViewById(R.id.tabContent1);
            LinearLayout tabContent2 = (LinearLayout) dialogView.findViewById(R.id.tabContent2);
            LinearLayout tabContent3 = (LinearLayout) dialogView.findViewById(R.id.tabContent3);
            dialogObject.setCallback(new DialogObject.BottomDialogCallback()
            {
                @Override
                public void onBeginDeploy()
                {
                    // On first deploy the tab strip is set up without titles and only the
                    // requested tab's content shows; later tab taps rebuild it with the three
                    // titles.
                    bottomSheetDialog.setupSectionTabs(null,0, 0, null, 0, null, null, false);
                    tabContent1.setVisibility(currentItem == 0 ? View.VISIBLE : View.GONE);
                    tabContent2.setVisibility(currentItem == 1 ? View.VISIBLE : View.GONE);
                    tabContent3.setVisibility(currentItem == 2 ? View.VISIBLE : View.GONE);

                    refreshLineupsDialog(true, currentItem);

                }

                @Override
                public void onBottomButtonSelected()
                {
                }


                @Override
                public void onFinishedDeploy()
                {

                }

                @Override
                public void onOtherDialogDismissed()
                {
                }

                @Override
                public void onPlayerDatabaseUpdateSport()
                {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }


                @Override
                public void onPlayerDatabaseUpdateSort()
                {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod()
                {

                }


                @Override
                public void onNavItemDataUpdated(NavItemEnum navItem)
                {

                }

                @Override
                public void onSearchStringProcessed(String searchString)
                {

                }

                @Override
                public void onFilterBannerSelected()
                {

                }

                @Override
                public void onViewSelectionMade(int selectedPage)
                {

                }

                @Override
                public void onFilterSelected(int selectedPosition)
                {

                }

                @Override
                public void onTabSelected(int current)
                {
                    bottomSheetDialog.setupSectionTabs(new String[]{"Exposure", "Team Exp", "Export"}, current, 0, null,0, null, null, false);
                    tabContent1.setVisibility(current == 0 ? View.VISIBLE : View.GONE);
                    tabContent2.setVisibility(current == 1 ? View.VISIBLE : View.GONE);
                    tabContent3.setVisibility(current == 2 ? View.VISIBLE : View.GONE);

                    refreshLineupsDialog(true, current);
                    showExportedFileDetails();

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItem)
                {

                }

                @Override
                public void onPDSalaryDataUpdated()
                {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList)
                {
                }

                @Override
                public void onPDSalaryUpdateTick()
                {

                }
                @Override
                public void onPDUpdatePositionFilter()
                {

                }
                @Override
                public void onPDPlayerLoveHateChanged()
                {

                }

                @Override
                public void onPDFiltersCleared()
                {

                }

                @Override
                public void onResetSelected()
                {

                }

                @Override
                public void onFileLocationReceived(Uri fileUri)
                {

                }

                // Clears the sheet's references, so later refreshes and export-detail updates
                // become no-ops.
                @Override
                public void onDismissCompleted()
                {
                    mLineupsDialog = null;

                    if(mLineupAdapter != null)
                        mLineupAdapter.clear();
                    mLineupAdapter = null;
                }
            });

            RecyclerView recyclerLineups = (RecyclerView) dialogView.findViewById(R.id.recyclerExposure);
            RecyclerView recyclerTeamExposure = (RecyclerView) dialogView.findViewById(R.id.recyclerExposureTeams);

            LinearLayout llExport = (LinearLayout) dialogView.findViewById(R.id.llExport);
            ImageView ivSite = (ImageView) dialogView.findViewById(R.id.ivSite);
            LinearLayout llExportDetails = (LinearLayout) dialogView.findViewById(R.id.llExportDetails);
            LinearLayout llOpenWebsite = (LinearLayout) dialogView.findViewById(R.id.llOpenWebsite);
            LinearLayout llSendEmail = (LinearLayout) dialogView.findViewById(R.id.llSendEmail);
            TextView tvOpenWebsite = (TextView) dialogView.findViewById(R.id.tvOpenWebsite);
            TextView tvSiteInstructions = (TextView) dialogView.findViewById(R.id.tvSiteInstructions);

            recyclerLineups.setItemAnimator(new DefaultItemAnimator());
            mLineupAdapter = new LineupNavigationAdapter(getContext());

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerLineups.setLayoutManager(mLayoutManager);
            mLineupAdapter.setSortMode(mLineupSortMode);

            recyclerLineups.setAdapter(mLineupAdapter);

            // Team exposure gets the set only for sports with teams; otherwise its list stays
            // empty.
            StackExposureAdapter deAdapter = new StackExposureAdapter(mLineupPeriod, getContext());
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
            layoutManager2.setOrientation(RecyclerView.VERTICAL);
            recyclerTeamExposure.setLayoutManager(layoutManager2);
            recyclerTeamExposure.setAdapter(deAdapter);
            if(mLineupPeriod.getSportDescription().getHasTeams())
                deAdapter.setLineupSet(set);

            // site ids: 1 = DraftKings, 2 = FanDuel
            if(siteId == 1)
            {
                ivSite.setImageResource(R.drawable.export_draftkings);
                tvSiteInstructions.setText("IMPORTANT: Exported Lineups can only be imported to the DraftKings desktop website.");
                tvOpenWebsite.setText("Open DraftKings Website");
                showExportedFileDetails();
                llExport.setVisibility(View.VISIBLE);
            }
            else if(siteId == 2)
            {
                ivSite.setImageResource(R.drawable.export_fanduel);
                tvSiteInstructions.setText("IMPORTANT: Exported Lineups can only be imported to the FanDuel desktop website.");
                tvOpenWebsite.setText("Open FanDuel Website");
                showExportedFileDetails();
                llExport.setVisibility(View.VISIBLE);
            }
            else
            {
                tvSiteInstructions.setText("IMPORTANT: Cannot export lineups for this DFS site.");
                llExport.setClickable(false);
                llExportDetails.setVisibility(View.GONE);
                llExport.setVisibility(View.GONE);
            }

            // Reads the site id again at tap time and also handles site 32, which the export
            // section above does not.
            llOpenWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isFragmentReady())
                        return;
                    int siteId = AppSpecificBase.getInstance().getSalarySiteId();

                    if(siteId == 1)
                        NavigationHelper.gotoWebActivity((Activity) getContext(), "https://www.draftkings.com/lineup/upload");
                    else if(siteId == 2)
                        NavigationHelper.gotoWebActivity((Activity) getContext(), "https://www.fanduel.com");
                    else if(siteId == 32)
                        NavigationHelper.gotoWebActivity((Activity) getContext(), "https://www.fantasydraft.com/my-lineups");
                }
            });

            // Shares the last export result; ShareViaEmail shows a toast when nothing has been
            // saved yet.
            llSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareViaEmail(mLastExportRequst);
                }
            });

            // Checks run in order and each failure stops with a toast: fragment ready, period and
            // slate present, storage permission, slate not closed, lineups present, all lineups on
            // one slate, and the five-second throttle. Only then is the previous result cleared
            // and the server asked to build the file.
            llExport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        if(!isFragmentReady())
                            return;

                        VibrationHelper.vibratePhone(getActivity());

                        if (mLineupPeriod == null) {
                            UtilityHelper.showCustomToast(getActivity(), "Unable to find the period for the set.");
                            return;
                        }
                        if (mLineupSlate == null) {
                            UtilityHelper.showCustomToast(getActivity(), "Unable to find the slate for the set.");
                            return;
                        }

                        //check permission

                        if (!isWriteStoragePermissionGranted()) {
                            UtilityHelper.showCustomToast(getActivity(), "The Write Storage permission must be enabled in order to export lineups.");
                            return;
                        }


                        boolean continueOperation = true;
                        int slateId = 0;
                        boolean slateAlreadyClosed = false;
                        // The slate counts as closed as soon as any one of its games has a final
                        // score.
                        for (SlateGameJson slg : mLineupSlate.mSlateGames) {
                            GameInfo gi = mLineupPeriod.getGameInfoByGameId(slg.mGameId);
                            boolean started = gi != null && gi.getHasGameStarted();
                            if (gi != null && gi.getScoreStatus() == ScoreEnteredStatus.Final) {
                                slateAlreadyClosed = true;
                                break;
                            }
                        }
                        if (slateAlreadyClosed) {
                            UtilityHelper.showCustomToast(getActivity(), "Exporting lineups is disabled once a slate has closed.");
                            return;
                        }

                        List<Lineup> mSelectedLineupsToExport = null;
                        if (mViewingLineupSet != null)
                            mSelectedLineupsToExport = mViewingLineupSet.getLineups();
                        if (mSelectedLineupsToExport == null)
                            mSelectedLineupsToExport = new ArrayList<>();

                        if (mSelectedLineupsToExport.size() == 0)
                            continueOperation = false;
                        if (!continueOperation) {
                            UtilityHelper.showCustomToast(getActivity(), "Unable to export. No lineups found.");
                            return;
                        }

                        // A slateId of 0 means not yet set; the first lineup fixes it and any
                        // later lineup on another slate aborts. Slate ids 12, 12, 15 stop at the
                        // third lineup.
                        for (Lineup l : mSelectedLineupsToExport) {
                            if (slateId == 0) {
                                slateId = l.getSlateId();
                            } else if (l.getSlateId() != slateId) {
                                UtilityHelper.showCustomToast(getActivity(), "All lineups must be a part of the same slate in order to export them.");
                                return;
                            }

                        }

                        //Limit exporting
                        long nowTime = (new Date()).getTime();
                        // Whole seconds since the last accepted export, truncated: 4999 ms gives 4
                        // and is refused, 5000 ms gives 5 and passes. Only passing attempts reset
                        // the clock.
                        long sec = (nowTime - mLastExportTime) / 1000;

                        if(sec < 5)
                        {
                            UtilityHelper.showCustomToast(getActivity(), "Please wait a moment before exporting lineups again.");
                            return;
                        }
                        else
                        {
                            mLastExportTime = nowTime;
                        }

                        mLastExportRequst = null;
                        showExportedFileDetails();

                        WebRequests.ExportLineupSet(getActivity(), mLineupPeriod, mLineupSlate, mSelectedLineupsToExport, new WebRequests.WebRequestCallback<ExportLineupsResponseJson>() {
                            @Override
                            public void onCompleted(ExportLineupsResponseJson webExportResponse)
                            {
                                // Success needs the flag and a non-null CSV body; the body is then
                                // written to storage by saveExportedLineups.
                                if (webExportResponse != null && webExportResponse.Success && webExportResponse.LineupString != null) {
                                    saveExportedLineups(webExportResponse, llExportDetails);
                                } else {
                                    UtilityHelper.showCustomToast(getActivity(), "There was a problem exporting the lineups.");
                                }
                            }

                            @Override
                            public void onFailed(Exception ex) {
                                UtilityHelper.showCustomToast(getActivity(), "There was a problem exporting the lineups.");

                            }
                        }
                        );
                    }
                    catch(Exception e)
                    {
                        UtilityHelper.report(e);
                    }


                }
            });



            bottomSheetDialog.show();
        }
        catch(Exception e)
        {
            UtilityHelper.report(e);
        }
    }
    /**
     * Rebuilds the exposure list only for human-triggered refreshes with an adapter present; with
     * no sheet open it builds page 0. Returns the number of items added, or 0 when skipped or on
     * error.
     */
    public int refreshLineupsDialog(boolean humanInteraction, int showingTabPosition)
    {
        try {
            if (mLineupAdapter != null && humanInteraction) {
                List<LineupNavigationItem> lstItems = getLineupNavList(mLineupsDialog == null ? 0 : showingTabPosition);

                mLineupAdapter.clear();
                mLineupAdapter.addItems(lstItems);
                mLineupAdapter.setSelectedLineup(mLineupPeriod != null ? mLineupPeriod.getSelectedLineup() : null);

                mLineupAdapter.notifyDataSetChanged();
                return lstItems != null ? lstItems.size() : 0;
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }

        return 0;
    }



    /**
     * Per-player tally for the exposure tab: how many times lineups include the salary entry, and
     * that count as a percent of all lineups.
     */
    private class ExposureItem
    {
        public ExposureItem()
        {
            LineupCount = 0;
        }

        public int LineupCount = 0;
        public double ExposurePct;
        public SalaryInfo si;

    }
    /**
     * Only page 0 builds real rows, one per player, ordered by count; a page left empty gets a
     * single info row, whose text is set only for page 0.
     */
    public List<LineupNavigationItem> getLineupNavList(int currentPage)
    {
        List<LineupNavigationItem> lstItems = new ArrayList<>();

        if (mLineupPeriod != null)
        {

            if (currentPage == 0)
            {
                List<Lineup> cmpLineups = mViewingLineupSet != null ? mViewingLineupSet.getLineups() : new ArrayList<Lineup>();

                List<ExposureItem> pItems = proccessLineupsForExposure(cmpLineups);

                for(ExposureItem pp : pItems)
                {
                    LineupNavigationItem lItem = new LineupNavigationItem();
                    lItem.IsExposureItem = true;
                    lItem.SalaryItem = pp.si;
                    lItem.LineupCnt = pp.LineupCount;
                    lItem.Exposure = pp.ExposurePct;
                    lstItems.add(lItem);
                }
            }

            if (lstItems.size() == 0)
            {
                LineupNavigationItem lItem = new LineupNavigationItem();
                String infoText = "";
                switch (currentPage)
                {
                    case 0:
                        infoText = "Exposure of your generated lineups will be visible after generating lineups.";
                        break;
                }
                lItem.Text = infoText;
                lItem.ImageResourceId = R.drawable.v95_icon_info;
                lItem.IsInfo = true;
                lstItems.add(lItem);
            }


        }

        return lstItems;
    }
    /**
     * Counts, per salary id, each time a lineup lists that player and divides by the number of
     * lineups. Four lineups with a player in three give 3 / 4 * 100 = 75.0. The percent is
     * recomputed on each hit, so the last value stands. A null list yields an empty result.
     */
    private List<ExposureItem> proccessLineupsForExposure(List<Lineup> lineups)
    {

        Map<Integer, ExposureItem> mDict = new HashMap<>();
        List<ExposureItem> itemList = new ArrayList<>();
        ExposureItem expItem;
        if (lineups != null) {
            int lineupCount = lineups.size();

            for (Lineup l : lineups) {
                for (SalaryInfo si : l.getList()) {
                    if (si == null)
                        continue;
                    int key = si.getSalaryId();
                    if (mDict.containsKey(key)) {
                        expItem = mDict.get(key);
                    } else {
                        expItem = new ExposureItem();
                        expItem.si = si;
                        mDict.put(key, expItem);
                    }
                    expItem.LineupCount++;
                    expItem.ExposurePct = (double) expItem.LineupCount / lineupCount * 100;
                }
            }

            itemList.addAll(mDict.values());
            // Highest count first; the sort is stable, so ties keep the map's iteration order.
            Collections.sort(itemList, new Comparator<ExposureItem>() {
                public int compare(ExposureItem a, ExposureItem b) {
                    if (a.LineupCount > b.LineupCount) {
                        return -1;
                    } else if (b.LineupCount > a.LineupCount) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            });
        }

        return itemList;
    }

    /**
     * Shows where the last export went, only while a sheet is open; the details stay hidden until
     * saveExportedLineups has set FilePath.
     */
    private void showExportedFileDetails()
    {
        try
        {
            if(mLineupsDialog != null)
            {
                LinearLayout llExportDetails = (LinearLayout) mLineupsDialog.getBaseView().findViewById(R.id.llExportDetails);
                if(llExportDetails != null  && mLastExportRequst != null)
                {
                    TextView tvExportedFileName = (TextView) llExportDetails.findViewById(R.id.tvExportedFileName);
                    tvExportedFileName.setText(String.format("Exported Lineups were downloaded to:\r\nDownloads | %s", mLastExportRequst != null ? mLastExportRequst.FinalFileName: ""));
                    llExportDetails.setVisibility(mLastExportRequst != null && mLastExportRequst.FilePath != null ?View.VISIBLE: View.GONE );

                }
                else
                    llExportDetails.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }






    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and gives
     * false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Below Android 10 it checks WRITE_EXTERNAL_STORAGE and, when missing, requests it with code 2
     * and returns false, so the user has to tap again after granting. From Android 10 on,
     * MediaStore writes need no such permission, so it returns true; it also returns true when the
     * fragment is not ready.
     */
    public boolean isWriteStoragePermissionGranted() {

        if(!isFragmentReady())
            return true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("FSC", "Permission is granted2");
                return true;
            } else {

                Log.v("FSC", "Permission is revoked2");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is not requested on API >= Q
            Log.v("FSC", "Permission is granted2");
            return true;
        }
    }

    /**
     * Writes the server's CSV text to Downloads, records the location in the response and shows
     * it. Below Android 10 it writes a File in the public Downloads directory; from Android 10 on
     * it inserts a MediaStore entry.
     */
    public void saveExportedLineups(ExportLineupsResponseJson webExportResponse, LinearLayout llExportDetails)
    {
        OutputStream os = null;

        if (isExternalStorageWritable())
        {
            mLastExportRequst = webExportResponse;
            if (isWriteStoragePermissionGranted()) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    String fileName = webExportResponse.FileName;
                    File file = null;
                    //save to download folder
                    String lfile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
                    // Finds a free name by putting a counter before the first dot: when
                    // "lineups.csv" exists it tries "lineups1.csv", "lineups2.csv" and so on.
                    // After 100 numbered tries the loop ends with file null and the save reports a
                    // problem.
                    int cnt = 0;
                    while (cnt <= 100) {
                        file = new File(lfile + fileName);
                        if (file.exists()) {
                            int idx = webExportResponse.FileName.indexOf('.');
                            String prefix = webExportResponse.FileName.substring(0, idx);
                            cnt++;
                            fileName = prefix + Integer.toString(cnt) + webExportResponse.FileName.substring(idx);
                            file = null;
                        } else {
                            webExportResponse.FinalFileName = fileName;
                            webExportResponse.FilePath = lfile + fileName;
                            break;
                        }
                    }

                    if (file != null) {

                        try {
                            os = new FileOutputStream(file, false);
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                } else {
                    // Inserts a MediaStore entry with display name, CSV mime type and Downloads as
                    // relative path; here FilePath holds the content URI as a string and FileUri
                    // the URI itself, which sharing prefers.
                    ContentResolver resolver = getActivity().getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, webExportResponse.FileName);

                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                    String res = uri.toString();
                    try {
                        os = getActivity().getContentResolver().openOutputStream(uri);
                        webExportResponse.FileUri = uri;
                        webExportResponse.FinalFileName = webExportResponse.FileName;
                        webExportResponse.FilePath = res;
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                // The stream is closed on both success and failure; a null stream means neither
                // path could open a target.
                try {
                    if (os != null) {
                        os.write(webExportResponse.LineupString.getBytes());
                        os.close();
                        showExportedFileDetails();

                    } else {
                        UtilityHelper.showCustomToast(getActivity(), "There was a problem saving the file.");
                    }
                } catch (Exception ex) {
                    UtilityHelper.showCustomToast(getActivity(), "There was a problem saving the file: " + ex.getMessage());
                    UtilityHelper.report(ex);
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception closeEx) {
                            UtilityHelper.report(closeEx);
                        }
                    }
                }

            }
        } else {
            UtilityHelper.showCustomToast(getActivity(), "External storage is not writeable.");
        }
    }
    /**
     * Sends the exported file to the user's own profile email with ACTION_SEND; it needs a saved
     * export and a profile, and stops with a toast when no app handles the message/rfc822 type.
     */
    private void ShareViaEmail(ExportLineupsResponseJson exportedInfo)
    {
        if (exportedInfo != null && exportedInfo.FilePath != null) {
            NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            if (profile == null)
            {
                UtilityHelper.showCustomToast(getActivity(),"There was a problem getting your profile.");
                return;
            }
            try
            {
                if(!isMailClientPresent(getContext()))
                {
                    UtilityHelper.showCustomToast(getActivity(),"No Email Client detected.");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { profile.mEmail });
                intent.putExtra(Intent.EXTRA_SUBJECT, "Rosterly Exported Lineups");
                intent.putExtra(Intent.EXTRA_TEXT, "Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!");
                // Attaches the MediaStore content URI when there is one, otherwise a FileProvider
                // content URI (the authority declared in the manifest) for the path used below
                // Android 10; the mail app is granted read access to it.
                intent.putExtra(Intent.EXTRA_STREAM, (exportedInfo.FileUri != null) ? exportedInfo.FileUri :  FileProvider.getUriForFile(getContext(), "com.norbevik.yahoodf.fileprovider", new File(exportedInfo.FilePath)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

            }

            catch (Exception e)
            {
                System.out.println("is exception raises during sending mail"+e);
            }
        }
        else
        {
            UtilityHelper.showCustomToast(getActivity(),"There was a problem setting the email up.");
        }
    }

    /**
     * True when at least one activity handles ACTION_SEND with the message/rfc822 type; any
     * failure while querying counts as none.
     */
    public static boolean isMailClientPresent(Context context)
    {
        List<ResolveInfo> queryIntentActivities = null;

        try
        {
            Intent mailto = new Intent(Intent.ACTION_SEND);
            mailto.setType("message/rfc822");

            queryIntentActivities = context.getPackageManager().queryIntentActivities(mailto, 0);

        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }

        if(queryIntentActivities != null && queryIntentActivities.size() > 0)
            return true;
        else
            return false;
    }


    private void ShareViaEmail2(ExportLineupsResponseJson exportedInfo)
    {
        if (exportedInfo != null && exportedInfo.FilePath != null) {
            NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            if (profile == null)
            {
                UtilityHelper.showCustomToast(getActivity(),"There was a problem getting your profile.");
                return;
            }
            try
            {

                if(!isMailClientPresent(getContext()))
                {
                    UtilityHelper.showCustomToast(getActivity(),"No Email Client detected.");
                    return;
                }

                Uri uri = exportedInfo.FileUri != null ? exportedInfo.FileUri :  Uri.parse("file://" + exportedInfo.FilePath);
                String subject = "Rosterly Exported Lineups";
                String text = "Build more lineups @ rosterly.example - your Rosterly Premium subscription works on all apps + website!";

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setData(Uri.parse("mailto:" + profile.mEmail));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (exportedInfo.FileUri != null) {
                    // A content: URI was created successfully
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent intent2 = new Intent(Intent.ACTION_SENDTO);
                    intent2.setData(Uri.parse("mailto:"));
                    intent2.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent2.putExtra(Intent.EXTRA_TEXT, text);
                    intent.setSelector(intent2);

                    if(intent2.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    else
                    {
                        UtilityHelper.showCustomToast(getActivity(),"Problem starting the email activity selector.");
                    }
                } else {
                    startActivity(intent);
                }

            }

            catch (Exception e)
            {
                System.out.println("is exception raises during sending mail"+e);
            }
        }
        else
        {
            UtilityHelper.showCustomToast(getActivity(),"There was a problem setting the email up.");
        }


    }

    /**
     * Always deletes the local row; the server delete is sent only for sets that came from the
     * server or have a positive RemoteId. Errors are reported, not thrown, so callers carry on.
     */
    private void deleteLineupSet(LineupSet set)
    {
        if(set != null)
        {
            try {
                LineupSetDao localDb = SharedApp.getAppDatabase().lineupSetDao();
                localDb.deleteSet(set.mLineupSetEntity);
                if (set.WasRemotelyLoaded || set.mLineupSetEntity.RemoteId > 0)
                    WebRequests.DeleteLineupSet(getContext(), set);
            }
            catch (Exception e)
            {
                UtilityHelper.report(e);
            }
        }
    }

    /**
     * Points both adapters at the new period, empties the strip and reloads; does nothing when no
     * period is selected.
     */
    private void initializeWithPeriod()
    {
        if(mLineupPeriod == null)
            return;
        mLineupSetAdapter.setPeriod(mLineupPeriod);
        mLUAdapter.setPeriod(mLineupPeriod);

        if(mLineupPeriod != null && mLineupSlate != null)
        {
            scanForLineGenOptionErrors();
        }

        Log.d("LoadLineups", "period changed");
        mLineupSetAdapter.clearLineupSets();
        loadSavedLineupSetsInBackground();
    }

    /**
     * Persists the strip before something replaces it. For each set not generating, an empty set
     * (no lineup with a player) is deleted locally and remotely, a changed set is saved locally,
     * and for subscribers on the current period changed or never-uploaded (RemoteId 0) sets are
     * batched into one upload. Without a period the exception is reported and nothing is saved.
     */
    public void saveCurrentLineupSets()
    {
        try
        {
            Log.d("LineupSectionFragment", "Lineups saved");
            List<LineupSet> sets = new ArrayList<>();
            boolean currentPeriod = mLineupPeriod.getIsCurrentPeriod();

            boolean isPremium = false;
            NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
            if(profile != null && profile.isSubscribed())
                isPremium = true;


            List<LineupSet> allSets = mLineupSetAdapter.getAllSets();

            for (LineupSet s : allSets)
            {
                if (s.mIsGenerating)
                    continue;

                if (!s.hasAtLeastOneLineupWithAPlayer()) {
                    deleteLineupSet(s);
                    continue;
                }

                if (s.mLineupSetEntity.LocalId == 0)
                    Log.i("FSC", "ERROR LineupSet LocalId is ZERO!!!!! Should not happen!");

                if (s.mSetChanged) {
                    s.save(true);
                } else {
                    Log.d("LineupSectionFragment", "Lineup not saved");
                }

                // Read before the changed flag is reset below; reversing these two steps would
                // leave every changed set out of the upload.
                if(isPremium && currentPeriod)
                {
                    if(s.mSetChanged || s.mLineupSetEntity.RemoteId == 0)
                    {
                        sets.add(s);
                    }
                }
                s.setLineupSetChanged(false);
            }


            if (sets.size() > 0) {
                WebRequests.SaveLineupSets(getContext(), mLineupPeriod, sets);
            }

            LineStarDialogHelper.closeAllDialogs();
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }

    }

    @Override
    public void onFragmentPaused()
    {

    }

    @Override
    public void onSalaryDetailsUpdated()
    {

    }

    /**
     * Loads the period's sets from the local database and turns each row into a LineupSet; rows
     * whose slate is not in the period are skipped, and rows that throw while being built are
     * deleted from the database.
     */
    private class LoadSavedLineupsAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        private final List<LineupSet> mLoadedSets = new ArrayList<>();

        @Override
        protected Integer doInBackground(Integer... urls)
        {
            // Runs off the main thread and fills its own list, which replaces mLocalLineupSets on
            // the main thread in onPostExecute. The merge with remote sets happens later, on the
            // main thread.
            mLoadedSets.clear();

            if(mDbProvider != null && mLineupPeriod != null && mLineupPeriod.getSport() != null)
            {
                List<LineupSetEntity> lineupSets = mDbProvider.getAllWhere(mLineupPeriod.getSport().getValue(), mLineupPeriod.getID());

                if (lineupSets != null)
                {
                    for (LineupSetEntity s : lineupSets)
                    {
                        try {
                            LineupSet ls = new LineupSet(mLineupPeriod, mLineupPeriod.getSlate(s.SlateId));

                            SlateJson sj = ls.getSlate();
                            if(sj == null) {
                                Log.e("FSC", "LoadSavedLineupsAsyncTask: Failed to create lineupset.");
                                continue;
                            }

                            if (ls.populateLineupSet(s, mLineupPeriod)) {
                                if (ls.mLineupSetEntity.LocalId == mAutoExpandLocalSetId) {
                                    ls.mExpanded = true;
                                    mAutoExpandLocalSetId = -1;
                                }
                                mLoadedSets.add(ls);
                            }
                            else
                            {
                                Log.e("FSC", "LoadSavedLineupsAsyncTask: Failed to populate lineupset.");
                            }
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                            // The failing row is deleted, so later loads no longer meet it.
                            mDbProvider.delete(s.LocalId);


                        }
                    }
                }

            }



            return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
        }

        /**
         * Publishes the results even if the fragment has gone, then stops when views can't be
         * touched. Subscribers continue to the server query, which finishes the load; others
         * finalize now, updating the form on both sides of the merge.
         */
        @Override
        protected void onPostExecute(Integer result)
        {
            mLocalLineupSets.clear();
            mLocalLineupSets.addAll(mLoadedSets);

            if(getActivity() == null || getActivity().isDestroyed() || !isFragmentReady())
                return;

            if(mUserHasSubscription) //remote sets are merged in once loaded
            {
                remoteLoadSavedLineupsSets();
            }
            else
            {
                mLoadingLineups = false;
                updateMainFormElements();
                finalizeLineupSetsLoaded();
                updateMainFormElements();
            }

        }
    }

    /**
     * This hook and the other empty overrides below have no effect here; the getters report
     * neutral values such as 0, false or null.
     */
    @Override
    public void onBannersUpdated()
    {

    }

    @Override
    public void onOptionSelected(int optionResourceId)
    {

    }

    @Override
    public void onPositionFilterChanged()
    {

    }

    @Override
    public void onBetTypeFilterChanged()
    {

    }

    @Override
    public int getPositionFilterCount()
    {
        return 0;
    }

    @Override
    public int getVerticalOffset()
    {
        return 0;
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum newsItems)
    {

    }



    @Override
    public void setSearchToggled()
    {

    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean showHeader)
    {

    }

    @Override
    public void onUsersLineupsRetrieved()
    {

    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public void onSalaryDataUpdated()
    {

    }
    @Override
    public void onRefreshStarted()
    {

    }

    @Override
    public void onRefreshComplete()
    {

    }

    /**
     * Returns null; the search bar receives searchCallback directly through updateSearchBar in
     * onFragmentStart and the filter-warning handler.
     */
    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public void onSportsPopulated()
    {

    }

    @Override
    public void onPlayerLoveHateChanged() {

    }

    @Override
    public void onFiltersCleared() {
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public void onBottomButtonMiniClicked() {

    }

    @Override
    public void onBottomButtonClicked() {

    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbBestBallPlayers)
    {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList)
    {

    }

    @Override
    public void onPropQueryComplete()
    {

    }

    @Override
    public void onTopScoresUpdated() {

    }

    @Override
    public void onViewModeUpdated(int viewModeSelected){}

}
