/*
 * Runs the lineup optimizer screen: one builder lineup filled slot by slot, a footer of salary and
 * projection totals, and menu rows for player pool adjustments, model and team stacking.
 * onViewCreated binds the views and takes the selected period and slate, onFragmentStart wires the
 * handlers and adapters, and onResume fills the rows. The builder lives in a display set that is
 * built on demand and cached in mDisplayLineupSet, and updateMenuItems and updateMainFormElements
 * redraw from it. The bottom button either saves a filled lineup or starts a LineupGenerator
 * stored on the period, which runs locally or after a web optimize request and reports back
 * through lineupGeneratedCompleted.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.AppReviewHelper;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerInput;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerResponse;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives period, slate, salary and bottom-button events through MainFragmentInterface. Only the
 * period, slate, salary-tick, salary-query, file-location, create-set and bottom-button hooks
 * change state here; the other hooks do nothing. All UI state is held in the fields below and is
 * rebuilt from the selected period and slate rather than restored from savedInstanceState.
 */
public class OptimizerSectionFragment extends Fragment implements MainFragmentInterface {

    /**
     * Set to true near the end of onFragmentStart, once the listeners and adapters exist.
     * isFragmentReady combines it with a non-null context, and most click handlers, dialogs and
     * setupLineupMenuItem return early while it is false.
     */
    private boolean mFragmentLayoutReady = false;
    BottomDrawerHelper.SearchCallback searchCallback = null;

    private CountDownTimer mPlayerSearchTimer = null;

    // Spinners
    private LinearLayout llprogress_bar_loadingoptimizer = null;
    /**
     * Passed to the display set's startGenLoading while that set is generating.
     * updateMainFormElements shows it only when the cached display set has mIsGenerating set.
     */
    LinearProgressIndicator progress_bar_generatinglineups = null;

    /**
     * Shows the slots of the single builder lineup through simpleLineupRowAdapter, which
     * updateMenuItems points at lineup 0 of the display set.
     */
    private RecyclerView rvLineupRows = null;

    /**
     * Footer totals filled by updateMenuItems from the builder lineup, with each showing "-" when
     * there is no lineup. tvTotalPOwned is filled from the lineup's getScored value when that
     * value is positive.
     */
    TextView tvTotalPOwned = null;
    TextView tvTotalLeft = null;
    TextView tvPerSlot = null;
    TextView tvTotalProjected = null;

    /**
     * Footer menu rows. Each is a layout holding tvLeft, tvRight and ivRightChevron, which
     * setupLineupMenuItem fills. Their click handlers are set in initializeOptimizerUI.
     */
    LinearLayout llLikeSelect;
    LinearLayout llStackSelect;
    LinearLayout llModelSelect;

    /**
     * Visible while lineups load or while a period change waits for onPeriodPopulated.
     * updateMainFormElements forces it off whenever the cached display set is generating.
     */
    ProgressBar progress_bar_loadinglineups = null;
    /**
     * Warning banner written by scanForLineGenOptionErrors. It is hidden whenever the scan finds
     * no problem.
     */
    TextView tvLineGenSettingsInvalid = null;

    /**
     * Created in onFragmentStart. The salary hooks and several callbacks call it without a null
     * check, so they depend on onFragmentStart having run first.
     */
    private SimpleLineupRowAdapter simpleLineupRowAdapter;


    /**
     * Hidden by updateMainFormElements while a generation, a lineup load or a pending period
     * change is under way, and shown again otherwise.
     */
    NestedScrollView svBuilder = null;

    // Customize Lineup
    SalaryRecyclerAdapter mSalaryAdapter = null;
    /**
     * Handles taps, additions and removals in the adjusted-players list. It is handed to
     * showLineupsLikedPlayers only when the v3 optimizer preference is off.
     */
    SalaryRecyclerAdapter.SalaryItemClickedCallback salaryItemClickedCallback = null;

    // Lineup Generation Variables
    private LineupSet mDisplayLineupSet = null;
    /**
     * Holds the display set that endGenerateInProgress replaced. This lets updateMainFormElements
     * still call endGenLoading on the finished set after mDisplayLineupSet already points at a
     * fresh builder set. It is cleared once that call is made.
     */
    private LineupSet setToClear = null;

    private boolean mLoadLineupsFailed = false;
    /**
     * While true, this disables the nav buttons and the bottom button, shows the loading bar and
     * hides the builder.
     */
    private boolean mLoadingLineups = false;
    /**
     * Set by setCurrentLineupGenerator when the attached generator already reports running, and
     * cleared in the finally block of lineupGeneratedCompleted. While true it disables the nav and
     * bottom buttons and shows the optimizer spinner.
     */
    private boolean mGenerateInProgress = false;
    /**
     * The generator this fragment listens to. setCurrentLineupGenerator sets the previous
     * generator's callback to null before replacing it. The Show Settings listener reads option
     * reasons from it.
     */
    private LineupGenerator mLineupGenerator = null;
    /**
     * Set by onPeriodChanged and cleared by onPeriodPopulated. While it is true, period and slate
     * are null, the loading bar shows, the builder is hidden and updateMainFormElements skips the
     * menu and footer refresh.
     */
    private boolean periodChanged = false;

    /**
     * The period and slate the builder works on. Both are taken from PlayerDatabase's selection in
     * onViewCreated and onPeriodPopulated, and onSlateChanged swaps only the slate. getDisplaySet
     * compares the cached set's slate id against this slate.
     */
    private SlateJson mLineupSlate = null;
    private SportPeriod mLineupPeriod = null;

    @Override
    public boolean isFragmentReady() {
        // getContext is null while the fragment is detached, so callbacks that arrive in that
        // window skip their UI work even after the layout flag is set.
        return mFragmentLayoutReady && getContext() != null;
    }
    /**
     * The optimizer screen reports filter and search as disabled and zero position filters,
     * banners and offset. getActiveLineupSet returns null rather than the builder set.
     */
    @Override
    public boolean getFilterEnabled() {
        return false;
    }
    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback(){ return null; }
    @Override
    public String getSearchStartingText(){ return null; }
    @Override
    public void setSearchToggled(){ }
    @Override
    public int getPositionFilterCount() {
        return 0;
    }
    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_optimizersection, container, false);

        // The returned bottom nav is not used here. Any failure is only printed, so inflation
        // still returns the view.
        try {
            getBottomNav();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Refreshes the nav buttons, the model and stacking rows, the liked-players adapter and the
     * bottom-nav extras. The lifecycle calls it, and onViewCreated also calls it directly after
     * setup.
     */
    @Override
    public void onResume(){
        super.onResume();

        try {
            if(isFragmentReady()) {
                // Without an initialized player database there is no period data to build from, so
                // the screen hands off to the splash activity and stops here.
                if(!PlayerDatabase.getInstance().isInitialized()){
                    NavigationHelper.gotoSplashActivity(getActivity());
                    return;
                }

                try {
                    // getBottomNav can return null outside MainActivity. That value is passed
                    // straight to updateNavButtons, and any failure in this block only prints a
                    // stack trace.
                    LinearLayout llBottomNav = getBottomNav();

                    NavItemEnum activeMode = BottomDrawerHelper.getActiveMode();
                    // Nav buttons are allowed only in Optimizer mode and only when no generation
                    // and no lineup load is running. The final argument tells updateNavButtons
                    // whether the selected sport is Football.
                    boolean navButtonsAllowed = activeMode == NavItemEnum.Optimizer;
                    navButtonsAllowed = navButtonsAllowed && !mGenerateInProgress && !mLoadingLineups;

                    BottomDrawerHelper.updateNavButtons(getActivity(), llBottomNav, navButtonsAllowed,
                            PlayerDatabase.getInstance().getSelectedSport() == SportType.Football);

                    LineupGenerateOptions lineupGenerateOptions = null;
                    if(mLineupSlate != null){
                        lineupGenerateOptions = mLineupSlate.getLineupOptions();
                    }

                    // Stacking label from the enabled stack count: 0 gives "No Stacks Active", 1
                    // gives "1 Stack Active" and 3 gives "3 Stacks Active". With no slate options
                    // the Model row shows "-".
                    String stackingStatusText = "No Stacks Active";
                    if(lineupGenerateOptions == null){
                        setupLineupMenuItem(llModelSelect, "Model", "-");
                        setupLineupMenuItem(llStackSelect, "Stacking", stackingStatusText);
                    }
                    else {
                        setupLineupMenuItem(llModelSelect, "Model", lineupGenerateOptions.Method.GetDescription());

                        if(lineupGenerateOptions.enabledStackCount() > 1){
                            stackingStatusText = String.format("%d Stacks Active", lineupGenerateOptions.enabledStackCount());
                        }
                        else if(lineupGenerateOptions.enabledStackCount() != 0){
                            stackingStatusText = "1 Stack Active";
                        }

                        setupLineupMenuItem(llStackSelect, "Stacking", stackingStatusText);
                    }

                    // The Stacking row shows only when there is a slate, the sport supports the
                    // stack finder and the slate Mode is 0 or 4. beginLineupGenerate uses the same
                    // Mode test before team stacking, and scanForLineGenOptionErrors uses it
                    // before checking stacks.
                    if(mLineupSlate == null || !mLineupPeriod.sportSupportsStackFinder() || !(mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4)) {
                        llStackSelect.setVisibility(View.GONE);
                    }
                    else{
                        llStackSelect.setVisibility(View.VISIBLE);
                    }

                    // A null salary list is treated as empty, so the loop below runs over nothing
                    // and the liked adapter receives an empty collection.
                    List<SalaryInfo> salaryList = mLineupPeriod.getSalaryListForSelectedSlate(false);
                    if(salaryList == null) salaryList = new ArrayList<>();

                    List<SalaryInfo> lovedList = new ArrayList<>();
                    List<SalaryInfo> hatedList = new ArrayList<>();
                    List<SalaryInfo> lockedList = new ArrayList<>();

                    // Each player is sorted by its single love/hate status, so it can land in the
                    // loved or the hated list but not both. A projection lock adds it to
                    // lockedList as well. Only lovedList is passed on to the adapter.
                    for(SalaryInfo info: salaryList){
                        if(info.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love){
                            lovedList.add(info);
                        }
                        if(info.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate){
                            hatedList.add(info);
                        }
                        if(info.isProjLocked()){
                            lockedList.add(info);
                        }
                    }

                    // The liked-list adapter gets the loved players and is pointed at the period
                    // and the builder lineup. getDisplayLineup may build and cache the display set
                    // on this call if none is cached yet.
                    mSalaryAdapter.addCollection(lovedList);
                    mSalaryAdapter.setPeriod(mLineupPeriod);

                    mSalaryAdapter.setLineupBuilder(mLineupPeriod, getDisplayLineup(),
                            null, true);

                    mSalaryAdapter.notifyDataSetChanged();

                    // The adapter's item count drives the "N Player(s)" label: 0 gives "0
                    // Players", 1 gives "1 Player" and 4 gives "4 Players". When the v3 preference
                    // is on (the default is true), the label is blank and the title reads "Player
                    // Pool Adjustments" instead of "Adjusted Players".
                    String likeCount = "0";
                    if(mSalaryAdapter != null){
                        int count = mSalaryAdapter.getItemCount();
                        if(count > 0){
                            likeCount = String.format("%d", count);
                        }
                    } else{
                        likeCount = String.format("0");
                    }

                    String P = "s";
                    if(mSalaryAdapter != null && mSalaryAdapter.getItemCount() == 1){
                        P = "";
                    }

                    boolean v3Enabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);
                    String playerAdjustmentTitle = v3Enabled ? "Player Pool Adjustments" : "Adjusted Players";
                    String likedPlayerText = v3Enabled ? "" : String.format("%s Player%s", likeCount, P);
                    setupLineupMenuItem(llLikeSelect, playerAdjustmentTitle, likedPlayerText);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // A failure outside the inner block is reported and ends onResume, which skips the
            // bottom-nav tweaks below. Inner failures only print a stack trace and fall through.
            UtilityHelper.report(e);
            return;
        }

        try {
            // This also runs when the fragment isn't ready. It hides the filter warning and the
            // position strip in the shared bottom nav and passes a null listener for the left
            // toggle.
            if (getBottomNav() != null) {

                ((LinearLayout) getBottomNav().findViewById(R.id.llFilterWarningTop)).setVisibility(View.GONE);

                ((LinearLayout) getBottomNav().findViewById(R.id.layoutPositions)).setVisibility(View.GONE);

                BottomDrawerHelper.setOptimizerModeListener(null, (LinearLayout) getBottomNav().findViewById(R.id.llLeftToggle));

            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds every view first, because onFragmentStart wires listeners on these fields and
        // dereferences them. It then takes the selected period and that period's selected slate.
        // With no period the slate stays null, and getDisplaySet then returns null.
        super.onViewCreated(view, savedInstanceState);

        Log.d("OptimizerFragment", "OnStart Called");

        llprogress_bar_loadingoptimizer = view.findViewById(R.id.llprogress_bar_loadingoptimizer);
        progress_bar_generatinglineups = view.findViewById(R.id.progress_bar_generatinglineups);

        tvLineGenSettingsInvalid = view.findViewById(R.id.tvLineGenSettingsInvalid);

        svBuilder = view.findViewById(R.id.svBuilder);

        rvLineupRows = view.findViewById(R.id.rvLineupRows);

        // Footer
        tvTotalPOwned = view.findViewById(R.id.tvTotalPOwned);
        tvPerSlot = view.findViewById(R.id.tvPerSlot);
        tvTotalLeft = view.findViewById(R.id.tvTotalLeft);
        tvTotalProjected = view.findViewById(R.id.tvTotalProjected);

        //Footer options
        llLikeSelect = view.findViewById(R.id.llLikeSelect);
        llStackSelect = view.findViewById(R.id.llStackSelect);

        llModelSelect = view.findViewById(R.id.llModelSelect);

        //Banner
        progress_bar_loadinglineups = view.findViewById(R.id.progress_bar_loadinglineups);

        mLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (mLineupPeriod != null)
            mLineupSlate = mLineupPeriod.getSelectedSlate();

        // onFragmentStart sets the ready flag, and onResume is called directly here so its refresh
        // runs against the freshly bound views. onResume also runs again through the normal
        // lifecycle.
        onFragmentStart();

        onResume();


    }



    /**
     * Returns the host's bottom nav only when the host is MainActivity. It returns null otherwise
     * or on error, and most callers return early on null.
     */
    private LinearLayout getBottomNav(){
        try {
            FragmentActivity activity = getActivity();
            if(activity instanceof MainActivity)
                return ((MainActivity)activity).getBottomNav();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tells MainActivity that setup is done. onFragmentStart posts this with a 100 ms delay on the
     * lineup list.
     */
    private void fragmentIsReady(){
        try {
            FragmentActivity activity = getActivity();
            if(activity instanceof MainActivity)
                ((MainActivity)activity).onFragmentReady();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * These forward to MainActivity's bottom buttons. The big button carries the Optimize/Save
     * text, and the mini button carries the lineup count. They do nothing without an activity.
     */
    private void updateBottomButtonText(String buttonText, boolean enabled) {
        try {
            FragmentActivity activity = getActivity();
            if(activity == null) return;
            if(activity instanceof MainActivity)
                ((MainActivity)activity).updateBottomButtonText(buttonText, enabled);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateBottomButtonMiniText(String buttonText, boolean enabled) {
        try {
            FragmentActivity activity = getActivity();
            if(activity == null) return;
            if(activity instanceof MainActivity)
                ((MainActivity)activity).updateBottomButtonMiniText(buttonText, enabled);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows a toast and notifies MainActivity. It runs from the finally block of
     * lineupGeneratedCompleted, so it fires after every completion callback, failed runs included.
     */
    private void onLineupGenerationCompletedCallback() {
        try {
            FragmentActivity a = getActivity();
            if(a == null) return;
            if(a instanceof MainActivity) {
                UtilityHelper.showCustomToast(a, "Generated Lineups Ready!");
                ((MainActivity) a).onLineupGenerationCompleted();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds a set to MainActivity's list of lineup sets. It is used both for a builder set that
     * starts generating and for a saved set that is being uploaded.
     */
    private void addSetToLineupSets(LineupSet set) {
        try {
            FragmentActivity a = getActivity();
            if(a instanceof MainActivity)
                ((MainActivity)a).addSetToLineupSets(set);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wiring that runs once per view: click handlers and the liked-players adapter, bottom-nav
     * styling, the lineup row adapter, the period's current generator, and the warning and
     * stacking rows, followed by the ready flag and the tab refresh. An exception after the first
     * block is reported and skips everything that follows it.
     */
    public void onFragmentStart() {
        try{
            View v = getView();

            // Errors here are reported, but setup continues, so the row adapter below still gets
            // created.
            try {
                initializeOptimizerUI();
                intializeTabUI();
            } catch (Exception e) {
                UtilityHelper.report(e);
            }

            Rect r = new Rect();
            View rootView = getActivity().getWindow().getDecorView();
            rootView.getWindowVisibleDisplayFrame(r);

            int screenWidth = r.width();
            UtilityHelper.convertDpToPixel(300, getActivity());

            PrefSingleton.getInstance().getLineupSetViewSetting();

            simpleLineupRowAdapter = new SimpleLineupRowAdapter(getActivity(), null);
            simpleLineupRowAdapter.setReadOnlyMode(false);

            rvLineupRows.setItemAnimator(new DefaultItemAnimator());
            rvLineupRows.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rvLineupRows.setNestedScrollingEnabled(false);
            rvLineupRows.setAdapter(simpleLineupRowAdapter);
            simpleLineupRowAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
                @Override
                public void onSalaryUpdateTick() {

                }

                @Override
                public void onPlayerSwapped(SalaryInfo replacing, SalaryInfo removing) {

                }
                @Override
                public void onRowTapped(Lineup lineup, View view) {

                }
                // After a slot edit, the footer is refreshed and the slot ids are written through
                // saveLineupBuilder. getDisplaySet later reads them back with loadLineupBuilder
                // for the same slate. Marking the set changed makes saveDisplaySet save it and
                // consider it for upload.
                @Override
                public void onLineupChanged(Lineup lineup) {
                    updateMenuItems();

                    LineupSet set = getDisplaySet();

                    if(set != null) {
                        set.setLineupSetChanged(true);
                        SharedSportHelper.saveLineupBuilder(getDisplayLineup());
                    }
                }

            });


            // Attaches to a generator already stored on the period. If that generator is still
            // running, the in-progress state and its builder set are restored, so a run started
            // before this view existed still reports here.
            setCurrentLineupGenerator(mLineupPeriod != null ? mLineupPeriod.getLineupGenerator() : null);

            // Both refreshes read the slate's line-gen options, so they run only when both a
            // period and a slate exist.
            if(mLineupPeriod != null && mLineupSlate != null) {
                refreshGameScreenerContent();
                refreshTeamStackingContent();
            }

            // Until this point, setupLineupMenuItem ignored every call, so the rows stay blank
            // until onResume or another refresh fills them.
            mFragmentLayoutReady = true;
            // The top row (the "Optimizer V3" toggle) waits for the ready flag.
            updateTabUI();

            // Posting with a 100 ms delay sends the ready signal after this setup pass has
            // finished, rather than during it.
            rvLineupRows.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentIsReady();
                }
            }, 100);


        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onPeriodChanged(){
        // Drops period and slate at once so nothing is built against the old period.
        // updateMainFormElements then shows the loading bar and hides the builder until
        // onPeriodPopulated.
        periodChanged = true;
        mLineupSlate = null;
        mLineupPeriod = null;

        updateMainFormElements();
    }

    @Override
    public void onPeriodPopulated(){
        // Acts only after onPeriodChanged has set the flag. It reloads period and slate from
        // PlayerDatabase, clears the slate's line-gen options, and clears the flag before the
        // refresh so that updateMainFormElements redraws the menus and footer.
        if(periodChanged) {
            mLineupPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            mLineupSlate = mLineupPeriod != null ? mLineupPeriod.getSelectedSlate() : null;

            if(mLineupSlate != null)
                mLineupSlate.clearLineGenOptions();

            Log.d("PD Callback", String.format("%s called new period %s", "onPeriodPopulated", mLineupPeriod != null ? mLineupPeriod.getShortenedName() : "Unassigned"));

            periodChanged = false;

            updateMainFormElements();
        }
    }

    @Override
    public void onOptionSelected(int optionIndex){
        return;
    }

    public void onSportChanged(){
        try {
            boolean isReady = isFragmentReady();
            if (!isReady) return;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSalaryUpdateTick() {
        try {
            simpleLineupRowAdapter.notifyDataSetChanged();
            updateMenuItems();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSalaryQueryComplete() {
        try {
            simpleLineupRowAdapter.notifyDataSetChanged();
            updateMenuItems();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSortModeUpdated() {
        boolean isReady = isFragmentReady();
    }

    /**
     * This hook and the ones that follow do nothing for the optimizer screen.
     */
    @Override
    public void onPlayerLoveHateChanged(){

    }

    @Override
    public void onFiltersCleared() {

    }
    @Override
    public void onPositionFilterChanged() {

    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean boost){

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onUsersLineupsRetrieved() {

    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList) {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList) {

    }

    @Override
    public void onLineupsListUpdated(List<Lineup> lineups) {

    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navEMode) {

    }

    @Override
    public void onSalaryDataUpdated() {

    }

    @Override
    public void onSalaryDetailsUpdated() {

    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo salaryInfo) {

    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryList, boolean checkDups, boolean tappedRefresh) {

    }

    @Override
    public void onSportsPopulated() {

    }

    @Override
    public void onBetTypeFilterChanged(){

    }

    @Override
    public void onLineupGenerationCompleted() {

    }
    @Override
    public void onBannersUpdated() {

    }

    @Override
    public void onTopScoresUpdated() {

    }
    @Override
    public void onFragmentPaused(){

    }

    @Override
    public void onRefreshStarted() {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onViewModeUpdated(int selectedMode) {

    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {
        mDisplayLineupSet = null;
        getDisplaySet();
        updateMenuItems();
    }

    @Override
    public void createNewLineupSet() {
        if(isFragmentReady() == false)
            return;

        BottomDrawerHelper.showLineupsSettings(getActivity(), null, new DialogObject.BottomDialogCallback() {
            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFilterSelected(int value) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navEMode) {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navEMode) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onViewSelectionMade(int viewSetting) {

            }

            @Override
            public void onTabSelected(int selection) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onDismissCompleted(){
                refreshGameScreenerContent();
                refreshTeamStackingContent();

                LinearLayout llBottomNav = getBottomNav();
                if(llBottomNav == null) return;

                // With no options, the mini button is blanked and disabled. Otherwise it shows the
                // LineupCount option, falling back to 10 when that option is missing; for example,
                // a selection of 20 gives "20\nLineups".
                if(mLineupPeriod == null || mLineupSlate == null || mLineupSlate.getLineupOptions() == null){
                    updateBottomButtonMiniText("", false);
                } else{
                    LineupGenerateOptions lineupGenerateOptions = mLineupSlate.getLineupOptions();
                    LineupGenerateOption option = lineupGenerateOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
                    int lineupCount = option != null ? option.getSelectedValue() : 10;

                    updateBottomButtonMiniText(String.format("%d\nLineups", lineupCount), true);
                }

                LinearLayout llSettings = (LinearLayout)llBottomNav.findViewById(R.id.llRightButton2);

                // The changed-option count comes from PlayerDatabase's currently selected slate,
                // not from mLineupSlate. Three changed options give "Settings (3)", and none gives
                // plain "Settings" with 70 instead of 0 as the final argument.
                int settingsCount = 0;
                if (PlayerDatabase.getInstance().getSelectedPeriod() != null && PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate() != null) {
                    SlateJson slate1 = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();

                    if (slate1.getLineupOptions() != null) {
                        settingsCount = slate1.getLineupOptions().getNumberOfChangedOptions();
                    }
                }

                if (settingsCount > 0)
                    BottomDrawerHelper.populateSharedTopcontrolOutline(getActivity(), llSettings, String.format("Settings (%d)", settingsCount), 0, null, 0,
                            null, 0,
                            0, 0);
                else
                    BottomDrawerHelper.populateSharedTopcontrolOutline(getActivity(), llSettings, "Settings", 0, null, 0,
                            null, 0,
                            0, 70);
            }

            @Override
            public void onBeginDeploy() {

            }

            @Override
            public void onFinishedDeploy() {

            }
        });
    }

    @Override
    public void onBottomButtonClicked() {
        Lineup displayLineup = getDisplayLineup();
        if(displayLineup == null)
            return;

        if(displayLineup.isFilled()){
            saveDisplaySet();
            return;
        }

        // getDisplaySet returns the same cached set that holds displayLineup, because
        // getDisplayLineup just read lineup 0 from it.
        LineupSet set = getDisplaySet();
        if(set != null) {
            displayLineup.clearLastRemovedPlayer();
            beginLineupGenerate(displayLineup, set);
        }
    }

    @Override
    public void onBottomButtonMiniClicked() {
        if(isFragmentReady() == false)
            return;

        BottomDrawerHelper.showLineupsSettings(getActivity(), null, new DialogObject.BottomDialogCallback() {
            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFilterSelected(int value) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navEMode) {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navEMode) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onViewSelectionMade(int viewSetting) {

            }

            @Override
            public void onTabSelected(int selection) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onDismissCompleted(){
                refreshGameScreenerContent();
                refreshTeamStackingContent();

                if(mLineupPeriod == null || mLineupSlate == null || mLineupSlate.getLineupOptions() == null){
                    updateBottomButtonMiniText(String.format(""), false);
                } else{
                    LineupGenerateOptions lineupGenerateOptions = mLineupSlate.getLineupOptions();
                    LineupGenerateOption option = lineupGenerateOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
                    int lineupCount = option != null ? option.getSelectedValue() : 10;

                    updateBottomButtonMiniText(String.format("%d\nLineups", lineupCount), true);
                }

                LinearLayout llBottomNav = getBottomNav();
                if(llBottomNav == null) return;

                LinearLayout llSettings = (LinearLayout)llBottomNav.findViewById(R.id.llRightButton2);

                int settingsCount = 0;
                if (PlayerDatabase.getInstance().getSelectedPeriod() != null && PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate() != null) {
                    SlateJson slate1 = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();

                    if (slate1.getLineupOptions() != null) {
                        settingsCount = slate1.getLineupOptions().getNumberOfChangedOptions();
                    }
                }

                if (settingsCount > 0)
                    BottomDrawerHelper.populateSharedTopcontrolOutline(getActivity(), llSettings, String.format("Settings (%d)", settingsCount), 0, null, 0,
                            null, 0,
                            0, 0);
                else
                    BottomDrawerHelper.populateSharedTopcontrolOutline(getActivity(), llSettings, "Settings", 0, null, 0,
                            null, 0,
                            0, 70);
            }

            @Override
            public void onBeginDeploy() {

            }

            @Override
            public void onFinishedDeploy() {

            }
        });

        VibrationHelper.vibratePhone(getActivity());
    }

    @Override
    public void onSlateChanged(SlateJson slate){
        try {
            Log.d("OptimizerSectionFragment", String.format("%s called new slate", "onSalaryListUpdated"));

            mLineupSlate = slate;
            if(mLineupSlate != null)
                mLineupSlate.clearLineGenOptions();

            LineupGenerateOptions lineupGenerateOptions = mLineupSlate.getLineupOptions();

            setupLineupMenuItem(llModelSelect, "Model", lineupGenerateOptions.Method.GetDescription());

            setupLineupMenuItem(llStackSelect, "Stacking", lineupGenerateOptions.enabledStackCount() > 1 ? String.format("%d Stacks Active", lineupGenerateOptions.enabledStackCount()) : lineupGenerateOptions.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active");

            if(mLineupSlate == null || !mLineupPeriod.sportSupportsStackFinder() || !(mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4)) {
                llStackSelect.setVisibility(View.GONE);
            }
            else{
                llStackSelect.setVisibility(View.VISIBLE);
            }

            // updateMenuItems calls getDisplaySet. That call discards a cached set whose slate id
            // differs from the new slate's and builds one from the slots saved for the new slate.
            updateMenuItems();
            scanForLineGenOptionErrors();

            LinearLayout llBottomNavButtons = getBottomNav();
            if(llBottomNavButtons != null) {
                LinearLayout llSettings = (LinearLayout)llBottomNavButtons.findViewById(R.id.llRightButton2);

                int settingsCount = 0;
                if (PlayerDatabase.getInstance().getSelectedPeriod() != null && PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate() != null) {
                    SlateJson slate1 = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();

                    if (slate1.getLineupOptions() != null) {
                        settingsCount = slate1.getLineupOptions().getNumberOfChangedOptions();
                    }
                }

                if (settingsCount > 0)
                    BottomDrawerHelper.populateSharedTopcontrolOutline(getActivity(), llSettings, String.format("Settings (%d)", settingsCount), 0, null, 0,
                            null, 0,
                            0, 0);
                else
                    BottomDrawerHelper.populateSharedTopcontrolOutline(getActivity(), llSettings, "Settings", 0, null, 0,
                            null, 0,
                            0, 70);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/////////////// States
    public boolean generationInProgress(){
        // Lets outside callers check whether a generation started here is still in progress.
        return mGenerateInProgress;
    }

/////////////// Lineup Optimizer
    private void initializeOptimizerUI(){
        // The Liked row opens the player exposure sheet when the v3 preference is on (the default
        // is true). Otherwise it opens the adjusted-players list backed by mSalaryAdapter, which
        // this method creates further down, before any click can reach this handler.
        llLikeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFragmentReady() == false)
                    return;

                boolean v3Enabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);
                if(v3Enabled){
                    BottomDrawerHelper.showPlayerExposure(getActivity());
                } else{
                    BottomDrawerHelper.showLineupsLikedPlayers(getActivity(), mSalaryAdapter, null, "Player Pool Adjustments", salaryItemClickedCallback);
                }

                VibrationHelper.vibratePhone(getActivity());
            }
        });

        llModelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFragmentReady() == false)
                    return;

                // The model picker starts from the slate's current method, or Default when there
                // are no options. The chosen method is written into those options, and the row is
                // relabeled from the slate's options.
                LineupGenerateOptions slateGenOptions = null;
                if(mLineupSlate != null)
                    slateGenOptions = mLineupSlate.getLineupOptions();

                LineupGenerateOptions options = slateGenOptions;
                LineupGenerationMethod val = slateGenOptions != null ? slateGenOptions.Method : LineupGenerationMethod.Default;

                BottomDrawerHelper.showLineupsModel(getActivity(), val, new LineGenModelsAdapter.LineGenModelCallback() {
                    @Override
                    public void onModelChanged(LineupGenerationMethod val) {
                        if(options != null){
                            options.setModel(val);
                        }

                        if(mLineupSlate != null){
                            LineupGenerateOptions localOptions = mLineupSlate.getLineupOptions();
                            setupLineupMenuItem(llModelSelect, "Model", localOptions.Method.GetDescription());
                        }
                        VibrationHelper.vibratePhone(getActivity());
                    }
                });

                VibrationHelper.vibratePhone(getActivity());

            }
        });

        // The stack finder sheet refreshes the warnings, the stacking label and the mini-button
        // lineup count on dismiss, but leaves the Settings label as it was.
        llStackSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFragmentReady() == false)
                    return;

                BottomDrawerHelper.showStackFinderSelector(getActivity(), new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onFilterSelected(int value) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navEMode) {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum navEMode) {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewSetting) {

                    }

                    @Override
                    public void onTabSelected(int selection) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchString) {

                    }

                    @Override
                    public void onFileLocationReceived(Uri fileUri) {

                    }

                    @Override
                    public void onDismissCompleted(){
                        refreshGameScreenerContent();
                        refreshTeamStackingContent();

                        LinearLayout llBottomNav = getBottomNav();
                        if(llBottomNav == null) return;

                        if(mLineupPeriod == null || mLineupSlate == null || mLineupSlate.getLineupOptions() == null){
                            updateBottomButtonMiniText("", false);
                        } else{
                            LineupGenerateOptions lineupGenerateOptions = mLineupSlate.getLineupOptions();
                            LineupGenerateOption option = lineupGenerateOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
                            int lineupCount = option != null ? option.getSelectedValue() : 10;

                            updateBottomButtonMiniText(String.format("%d\nLineups", lineupCount), true);
                        }
                    }

                    @Override
                    public void onBeginDeploy() {

                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                });

                VibrationHelper.vibratePhone(getContext());
            }
        });


        // Created here so that both the Liked click handler and onResume can use it.
        // setIsLikedList(true) at the end of this method marks it as a liked list.
        mSalaryAdapter = new SalaryRecyclerAdapter(getActivity(), false);
        salaryItemClickedCallback = new SalaryRecyclerAdapter.SalaryItemClickedCallback() {

            @Override
            public void onItemClicked(int position, SalaryInfo salaryInfo) {

                // Opens the player drawer for the tapped entry, but only while the fragment is
                // ready.
                if(isFragmentReady() == false)
                    return;

                BottomDrawerHelper.showPlayerBottomDrawer(getActivity(), salaryInfo);
                VibrationHelper.vibratePhone(getContext());
            }


            @Override
            public void onStatsPopulated(List<StatInfo> statInfoList) {

            }

            @Override
            public void onSalaryItemRemoved() {

                // Removing or adding a player saves the builder slots and marks the set changed,
                // so saveDisplaySet will save it. Adding a player also redraws the lineup rows
                // first.
                LineupSet set = getDisplaySet();

                if(set != null) {
                    SharedSportHelper.saveLineupBuilder(getDisplayLineup());
                    set.setLineupSetChanged(true);
                }

                updateMenuItems();
            }
            @Override
            public void onSalaryItemAdded(SalaryInfo info) {

                simpleLineupRowAdapter.notifyDataSetChanged();

                LineupSet set = getDisplaySet();

                if(set != null) {
                    SharedSportHelper.saveLineupBuilder(getDisplayLineup());
                    set.setLineupSetChanged(true);
                }


                updateMenuItems();
            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView){

            }

        };

        mSalaryAdapter.setIsLikedList(true);
    }

    private void refreshTeamStackingContent(){
        // Relabels the Stacking row from the slate's enabled stack count using the same 0, 1 or N
        // wording as onResume. A null slate or null options throws, and the exception is reported.
        try {
            LineupGenerateOptions lineupGenerateOptions = mLineupSlate.getLineupOptions();
            setupLineupMenuItem(llStackSelect, "Stacking", lineupGenerateOptions.enabledStackCount() > 1 ? String.format("%d Stacks Active", lineupGenerateOptions.enabledStackCount()) : lineupGenerateOptions.enabledStackCount() == 0 ? "No Stacks Active" : "1 Stack Active");
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    private void refreshGameScreenerContent(){
        // Runs the settings warning scan. It is called wherever the line-gen options may have
        // changed.
        scanForLineGenOptionErrors();
    }

    private void setupLineupMenuItem(LinearLayout llMainMenu, String menuName, String menuOption){
        // Writes a title and value into a menu row and tints its chevron with the theme colour.
        // Calls are ignored when the row is missing or the fragment isn't ready, so calls made
        // before onFragmentStart finishes leave the rows untouched. Null texts become empty
        // strings.
        if(llMainMenu == null || isFragmentReady() == false)
            return;

        TextView tvMainMenu = (TextView)llMainMenu.findViewById(R.id.tvLeft);
        TextView tvMainMenuSub = (TextView)llMainMenu.findViewById(R.id.tvRight);
        ImageView ivRightChevron = (ImageView)llMainMenu.findViewById(R.id.ivRightChevron);

        if(menuOption == null) menuOption = "";
        if(menuName == null) menuName = "";

        tvMainMenu.setText(menuName);
        tvMainMenuSub.setText(menuOption);

        ivRightChevron.setColorFilter(ContextCompat.getColor(getActivity(), UtilityHelper.getColor8ResourceId(getContext())), PorterDuff.Mode.SRC_IN);
    }

    public LineupSet getDisplaySet(){
        // Returns the cached builder set when it has no slate, when mLineupSlate is null, or when
        // the two slate ids match. Otherwise it falls through and builds a fresh one-lineup set
        // for the current slate, replacing the cache.
        if (mDisplayLineupSet != null) {
            if(mDisplayLineupSet.getSlate() != null){
                if(mLineupSlate == null || mLineupSlate.mId == mDisplayLineupSet.getSlate().mId){
                    return mDisplayLineupSet;
                }
            } else{
                return mDisplayLineupSet;
            }
        }

        // There is nothing to build without a slate or without its lineup requirements, so callers
        // get null and show dashes instead.
        if(mLineupSlate == null || mLineupSlate.LineupRequirements == null)
            return null;
        Lineup lineup = new Lineup(mLineupPeriod, mLineupSlate);
        lineup.setName("Builder Premade");

        // Saved slot ids are restored only when their count equals the lineup's slot count. For
        // example, 9 ids on a 9-slot lineup put the player with salary id ids[i] into slot i,
        // while 8 ids are ignored entirely. An id that matches no player leaves its slot empty.
        int[] lineupSlotPlayerSalaryIds = SharedSportHelper.loadLineupBuilder(mLineupSlate.mId);
        if(lineupSlotPlayerSalaryIds != null && lineupSlotPlayerSalaryIds.length == lineup.getList().length) {
            for (int lineupSlotIndex = 0; lineupSlotIndex < lineupSlotPlayerSalaryIds.length; lineupSlotIndex++) {
                int playerSalaryId = lineupSlotPlayerSalaryIds[lineupSlotIndex];

                SalaryInfo salInfo = mLineupPeriod.findSalaryInfoFromSalaryId(playerSalaryId);

                if (salInfo != null) {
                    lineup.AddPlayer(salInfo, lineupSlotIndex, null, true);
                }
            }
        }

        List<Lineup> lineups = new ArrayList<>();
        lineups.add(lineup);

        // The flags mark this as an expanded, changed builder set. A random local id is generated
        // so that saving it gives a nonzero LocalId, which saveDisplaySet checks and logs about.
        LineupSet set = new LineupSet(mLineupPeriod, mLineupSlate);
        set.mExpanded = true;
        set.mIsBuilder = true;
        set.setLineupSetChanged(true);
        set.setLineups(lineups, mLineupPeriod, mLineupSlate, mLineupSlate.getLineupOptions().Method);
        set.mLineupSetEntity.SetName = "Lineup Builder";
        set.mLineupSetEntity.generateRandomLocalId();
        mDisplayLineupSet = set;


        return mDisplayLineupSet;
    }

    // Returns lineup 0 of the display set, which holds the builder lineup
    private Lineup getDisplayLineup(){
        // Any exception is reported and returns null, so callers treat a failure the same as
        // having no lineup.
        try {
            LineupSet set = getDisplaySet();
            if (set != null) {
                return set.getLineupAtIndex(0);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        return null;
    }

    public void clearDisplaySet() {
        // Passes the current builder lineup to resetLineupBuilder, drops the cached set and builds
        // a replacement through getDisplaySet. It does nothing when no set is cached.
        if(mDisplayLineupSet == null)
            return;

        LineupSet set = getDisplaySet();
        Lineup displayLineup = set.getLineupAtIndex(0);
        SharedSportHelper.resetLineupBuilder(displayLineup);

        mDisplayLineupSet = null;
        getDisplaySet();

        updateMenuItems();
    }
    private void saveDisplaySet(){

        boolean isReady = isFragmentReady();
        if (!isReady) return;

        try {

            boolean isCurrentPeriod = mLineupPeriod.getIsCurrentPeriod();

            NorbeVikUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
            // A missing profile counts as not subscribed, so upload is skipped.
            boolean isSubscribed = userProfile != null ? userProfile.isSubscribed() : false;

            List<LineupSet> saveUploadLineupSets = new ArrayList<>();

            if (mDisplayLineupSet.mIsGenerating) {
                return;
            }

            if (mDisplayLineupSet.hasAtLeastOneLineupWithAPlayer() == false) {
                deleteLineupSet(mDisplayLineupSet);
                return;
            }

            if (mDisplayLineupSet.mLineupSetEntity.LocalId == 0) {
                Log.i("FSC", "ERROR LineupSet LocalId is ZERO!!!!! Should not happen!");
            }

            // Only a changed set is written locally. Upload is considered when the user is
            // subscribed, the period is current, and the set has changed or has no remote id yet
            // (RemoteId 0).
            if (mDisplayLineupSet.mSetChanged)
                mDisplayLineupSet.save(true);

            // Only upload the set if subscribed, on the current period, and it has changed or was never uploaded
            if (isSubscribed && isCurrentPeriod && (mDisplayLineupSet.mSetChanged || mDisplayLineupSet.mLineupSetEntity.RemoteId == 0)) {
                saveUploadLineupSets.add(mDisplayLineupSet);
            }

            // The changed flag is cleared after the upload decision, so that decision used its
            // earlier value.
            mDisplayLineupSet.setLineupSetChanged(false);

            // saveUploadLineupSets holds at most this one set. When it is queued, the set is added
            // to MainActivity's list and sent to SaveLineupSets for the current period.
            if (saveUploadLineupSets.size() > 0) {
                addSetToLineupSets(saveUploadLineupSets.get(0));
                WebRequests.SaveLineupSets(getActivity(), mLineupPeriod, saveUploadLineupSets);
            }

            LineStarDialogHelper.closeAllDialogs();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
        clearDisplaySet();
    }


    private void deleteLineupSet(LineupSet set) {
        // Deletes the set's row from the local database. When the set was loaded remotely or has a
        // RemoteId above 0, it also sends a delete request. It is skipped when the fragment isn't
        // ready or the set is null.
        try {

            if(isFragmentReady() == false) return;
            if (set == null) return;

            SharedApp.getAppDatabase().lineupSetDao().deleteSet(set.mLineupSetEntity);

            if (set.WasRemotelyLoaded || set.mLineupSetEntity.RemoteId > 0) {
                WebRequests.DeleteLineupSet(getActivity(), set);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }
    private void updateMenuItems(){

        try{

            LineupSet set = getDisplaySet();

            if(set != null)
                set.getLineupsCount();

            // The row adapter gets the builder lineup and the requirements of that lineup's slate.
            // The liked adapter then takes those requirements as the viewing lineup, with
            // requirement index -1.
            if(set != null && set.getLineupsCount() > 0) {
                simpleLineupRowAdapter.setLineupInfo(set.getLineupAtIndex(0), set.getLineupAtIndex(0).getSlate().LineupRequirements);
            }

            if(mSalaryAdapter != null && getDisplayLineup() != null) {
                mSalaryAdapter.setPeriod(mLineupPeriod);
                mSalaryAdapter.setLineupBuilder(mLineupPeriod, getDisplayLineup(), null, true);
                mSalaryAdapter.setViewingLineup(simpleLineupRowAdapter.getRequirements());
                mSalaryAdapter.setRequirementIndex(-1);
                mSalaryAdapter.notifyDataSetChanged();
            }

            if(getDisplayLineup() != null) {
                Lineup lineup = getDisplayLineup();


                // Remaining salary is cap minus cost and can go negative: a cap of 50000 with a
                // cost of 48200 shows "$1800". The scored and per-slot values show "-" unless they
                // are positive. Per-slot is truncated, so 1350.75 shows "$1350".
                int cost = lineup.getCost();
                int salaryCap = lineup.getSlate().SalaryCap;
                double perSlot = lineup.getSalaryPerSlotRemaining();

                lineup.getAveragePercentOwned();
                double pAccum = lineup.getScored();

                if(pAccum > 0) {
                    tvTotalPOwned.setText(String.format("%.2f", pAccum));
                } else{
                    tvTotalPOwned.setText(String.format("-"));
                }

                int remainingSalary = (salaryCap - cost);
                tvTotalLeft.setText(String.format("$%d", remainingSalary));

                if(perSlot > 0) {
                    tvPerSlot.setText(String.format("$%d", (int) perSlot));
                } else{
                    tvPerSlot.setText(String.format("-"));
                }

                // The projection is shown even when it is zero, as "0.00".
                double projected = lineup.getLiveProjection();
                tvTotalProjected.setText(String.format("%.2f", projected));
            } else {
                tvTotalPOwned.setText("-");
                tvTotalLeft.setText("-");
                tvPerSlot.setText("-");
                tvTotalProjected.setText("-");
            }

            updateBottomCenterButton();

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

    }

    private void updateBottomCenterButton(){
        // Sets the mini button to the LineupCount option (10 when missing) and the big button to
        // "Save Lineup" for a filled lineup or "Optimize Lineups" otherwise. A filled lineup
        // forces the mini button to "0\nLineups" and disables it. The big button is disabled
        // during generation or loading. Without a lineup the big button shows "-".
        LinearLayout llBottomNav = getBottomNav();
        if(llBottomNav == null) return;

        int lineupCount = 0;
        boolean bottomButtonState = true;

        // With no options, the mini button reads "0\nLineups" and is disabled.
        if(mLineupPeriod == null || mLineupSlate == null || mLineupSlate.getLineupOptions() == null) {
            updateBottomButtonMiniText(String.format("%d\nLineups", lineupCount), false);
        } else {

            LineupGenerateOptions lineupOptions = mLineupSlate.getLineupOptions();
            LineupGenerateOption lineupCountOption = lineupOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
            lineupCount = lineupCountOption != null ? lineupCountOption.getSelectedValue() : 10;


            updateBottomButtonMiniText(String.format("%d\nLineups", lineupCount), true);
        }

        Lineup displayLineup = getDisplayLineup();

        if(displayLineup != null){
            if(displayLineup.isFilled()){
                updateBottomButtonMiniText(String.format("%d\nLineups", 0), false);
            }

            String bottomButtonText = displayLineup.isFilled() ? "Save Lineup" : "Optimize Lineups";
            bottomButtonState = mGenerateInProgress == true || mLoadingLineups == true ? false : bottomButtonState;
            updateBottomButtonText(bottomButtonText, bottomButtonState);
        }
        else{
            updateBottomButtonText("-", mGenerateInProgress == true || mLoadingLineups == true ? false : bottomButtonState);
        }
    }

    private void intializeTabUI(){
        // Styles the bottom-nav buttons: a green outline for the big button and an accent tint for
        // both mini buttons. It then calls updateTabUI, which returns early at this point because
        // the ready flag is still false.
        LinearLayout llBottomNav = getBottomNav();
        if(llBottomNav == null) return;

        TextView tvBottomButton = (TextView)llBottomNav.findViewById(R.id.tvBottomButton);
        tvBottomButton.setBackgroundResource(R.drawable.v95_rounded_rect_outline_accent);
        UtilityHelper.ApplyBackgroundColorFilter(getActivity(), R.color.v95_green, (View)tvBottomButton);

        TextView tvBottomButtonMini = (TextView)llBottomNav.findViewById(R.id.tvBottomButtonMini);
        TextView tvBottomButtonMiniLeft = (TextView)llBottomNav.findViewById(R.id.tvBottomButtonMiniLeft);
        UtilityHelper.ApplyBackgroundColorFilter(getActivity(), UtilityHelper.getAccentColorResourceId(getActivity()), (View)tvBottomButtonMini);
        UtilityHelper.ApplyBackgroundColorFilter(getActivity(), UtilityHelper.getAccentColorResourceId(getActivity()), (View)tvBottomButtonMiniLeft);

        updateTabUI();
    }

    private void updateTabUI() {
        // Refreshes the bottom buttons, then fills the sort control from the saved lineup-set sort
        // setting ("Default" when it is unknown) and hides it, while showing the generate button
        // and the top buttons.
        LinearLayout llBottomNav = getBottomNav();
        if(llBottomNav == null)
            return;
        if (isFragmentReady() == false)
            return;

        updateBottomCenterButton();

        LinearLayout llGenerate = (LinearLayout)llBottomNav.findViewById(R.id.llRightButton);
        LinearLayout llSortButton = (LinearLayout)llBottomNav.findViewById(R.id.llSortButton);
        LinearLayout llViewButton = (LinearLayout)llBottomNav.findViewById(R.id.llTopButtons);

        try {

            PlayerDatabase.PlayerSortMode playerSortMode = PlayerDatabase.PlayerSortMode.fromInteger(PrefSingleton.getInstance().getLineupSetSortSetting());
            BottomDrawerHelper.populateSharedTopcontrol(getActivity(), llSortButton, playerSortMode != null ? playerSortMode.getDescription() : "Default", R.drawable.v95_icon_sort,
                    null, 0,
                    null, 0,
                    0.35f);
            llSortButton.setVisibility(View.GONE);

            llGenerate.setVisibility(View.VISIBLE);
            llViewButton.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    // Generating Lineups

    private void beginLineupGenerate(Lineup baseLineup, LineupSet builderSet) {

        // Refuses to start a second run while the period's generator is running. It blocks
        // non-subscribers only on the current period, so past periods can still be generated, and
        // it checks team stacking before building a new generator.
        LineupGenerator builderLGen = mLineupPeriod.getLineupGenerator();

        if (builderLGen != null && builderLGen.isRunning()) {
            // Already running; wait for it to finish.
            if(isFragmentReady())
                UtilityHelper.showCustomToast(getContext(), "LineGen is already running.");
            return;
        } else {
            {
                NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
                boolean isSubscribed = profile != null ? profile.isSubscribed() : false;

                // Only allow active subscriptions to use the lineup generator on the current period
                if (isSubscribed == false && mLineupPeriod.getIsCurrentPeriod() == true) {
                    if (isFragmentReady())
                        LineStarDialogHelper.showSubscribeNowDialog(getActivity(), null);
                    return;
                }

                // Reads the period's selected slate and its options here rather than mLineupSlate.
                SlateJson mLGenSlate = mLineupPeriod.getSelectedSlate();
                LineupGenerateOptions options = mLGenSlate.getLineupOptions();

                boolean doTeamStacking = false;

                // Team stacking needs a slate in Mode 0 or 4, stack finder support, a sport with
                // teams, and stacking enabled. The first template of the by-size list must then
                // include at least one team that is not excluded and has primary ownership above
                // 0. Otherwise a warning dialog stops the run.
                if (mLGenSlate != null && mLineupPeriod != null && mLineupPeriod.sportSupportsStackFinder() && (mLGenSlate.Mode == 0 || mLGenSlate.Mode == 4) && mLineupPeriod.getSportDescription().getHasTeams() && options.isTeamStackEnabled()) {
                    doTeamStacking = true;

                    List<StackFinderTemplate> sortedStackFinders = options.getSelectedStackFinderTemplatesBySize();
                    int includedCount = 0;

                    StackFinderTemplate stackFinderTemplate = sortedStackFinders.get(0);

                    for(TeamStackInfoEntity info: stackFinderTemplate.getTeamStackInfoList()){
                        if(!info.Excluded && info.OwnershipPercentPrimary > 0)
                            includedCount += 1;
                    }

                    if(includedCount <= 0){
                        if (isFragmentReady())
                            LineStarDialogHelper.showErrorDialog(getActivity(), "Warning: Invalid Setup",
                                "You have team-stacking enabled, but there are no teams selected to stack. Either disable team stacking, or include teams to be stacked.",null, null);
                        return;
                    }
                }

                // The preference defaults to true, so the web optimizer is used unless it has been
                // switched off.
                boolean useNewOptimizer = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);

                // The builder set is collapsed (mExpanded false) before it is handed to the new
                // generator.
                if (builderSet != null) {
                    builderSet.mExpanded = false;
                }

                mLGenSlate.setBuildingLineup(baseLineup);

                // The generator is built from the period, the options, the partly filled base
                // lineup and the builder set. Team stacking is turned on only when the check above
                // passed.
                final LineupGenerator lineGen = new LineupGenerator(mLineupPeriod, options, baseLineup, builderSet);
                lineGen.shouldTeamStack(doTeamStacking);

                // The generator must be stored on the period before the web request starts. Both
                // web callbacks and the Cancel handler fetch it back through the period's
                // getLineupGenerator() rather than from the local variable.
                mLineupPeriod.setLineupGenerator(lineGen);
                // Attaches this fragment's completion callback to the new generator and sets the
                // previous generator's callback to null.
                setCurrentLineupGenerator(lineGen);

                lineGen.runGeneratorConfigs(useNewOptimizer);
                lineGen.setIsWebOptimizer(useNewOptimizer);

                // Web path: the generator is marked running, an OptimizerInput is built from the
                // period, options and builder lineup, and the input is posted. Any lineups in the
                // response are handed to the generator, which is then executed on AsyncTask's
                // thread pool executor.
                if (useNewOptimizer) {
                    lineGen.setIsRunning();
                    Log.d("Optimizer", "Using web optimizer");

                    OptimizerInput input = new OptimizerInput(
                            mLineupPeriod,
                            lineGen.getOptions(),
                            lineGen.getLineupBuilder()
                    );

                    // lGenPeriod keeps the period that was current when the request began, so the
                    // web callbacks read the generator and sport from that period even if
                    // mLineupPeriod has changed since.
                    final SportPeriod lGenPeriod = mLineupPeriod;
                    // mSettingsAdjusted means the Max Players Per Team value is below the stack
                    // size. The user must confirm before the request is sent. Cancel executes the
                    // generator without any web results and sends no request.
                    if (input.mSettingsAdjusted) {
                        new AlertDialog.Builder(getActivity()).setTitle("Warning").setMessage("The selected value for \"Max Players Per Team\" optimizer setting is smaller than selected stack size. Optimize anyways?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                WebRequests.WebOptimizeLineups(getActivity(), input, new FutureCallback<OptimizerResponse>() {
                                    @Override
                                    public void onCompleted(Exception e, OptimizerResponse result) {
                                        Log.d("Optimizer 3.0", "Completed");
                                        final LineupGenerator lineGen = lGenPeriod.getLineupGenerator();

                                        // A null result or null lineup list leaves the generator
                                        // without web results. The generator is still executed
                                        // when one is found.
                                        if (result != null && result.mLineups != null) {
                                            lineGen.setWebResults(result.mLineups);
                                        }

                                        if (lineGen != null)
                                            lineGen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

                                        if (isFragmentReady())
                                            AppHelper.LogAnalyticEvent(getActivity(), "GenerateLineups", "Sport", String.format("%d", lGenPeriod.getSport().getValue()));

                                        // A run for a past period still goes ahead but shows a
                                        // toast saying the period is outdated. The analytics event
                                        // records the sport value.
                                        if (!lGenPeriod.getIsCurrentPeriod() && isFragmentReady())
                                            UtilityHelper.showCustomToast(getContext(), "Lineups are being generated, however this period is outdated.");
                                    }
                                });
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                final LineupGenerator lineGen = mLineupPeriod.getLineupGenerator();
                                lineGen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                            }
                        }).show();
                    } else {
                        WebRequests.WebOptimizeLineups(getActivity(), input, new FutureCallback<OptimizerResponse>() {
                            @Override
                            public void onCompleted(Exception e, OptimizerResponse result) {
                                Log.d("Optimizer 3.0", "Completed");
                                final LineupGenerator lineGen = lGenPeriod.getLineupGenerator();

                                if (result != null && result.mLineups != null) {
                                    lineGen.setWebResults(result.mLineups);
                                }
                                lineGen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

                                if (isFragmentReady())
                                    AppHelper.LogAnalyticEvent(getActivity(), "GenerateLineups", "Sport", String.format("%d", lGenPeriod.getSport().getValue()));

                                if (!lGenPeriod.getIsCurrentPeriod() && isFragmentReady())
                                    UtilityHelper.showCustomToast(getContext(), "Lineups are being generated, however this period is outdated.");
                            }
                        });
                    }
                }
                else{
                    // Local path: the generator runs directly on AsyncTask's thread pool executor,
                    // without a web request.
                    Log.d("Optimizer", "Using local optimizer");
                    lineGen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    if (isFragmentReady())
                        AppHelper.LogAnalyticEvent(getActivity(), "GenerateLineups", "Sport", String.format("%d", mLineupPeriod.getSport().getValue()));

                    if (!mLineupPeriod.getIsCurrentPeriod() && isFragmentReady())
                        UtilityHelper.showCustomToast(getContext(), "Lineups are being generated, however this period is outdated.");
                }
            }
        }
    }

    private void setCurrentLineupGenerator(final LineupGenerator lineGen) {
        // Replaces the tracked generator. mGenerateInProgress is reset and set again only if the
        // new generator already reports running. In that case its builder set is flagged as
        // generating, tagged with the team-stack state and added to MainActivity's sets. Passing
        // null only detaches the old callback.
        mGenerateInProgress = false;
        if (mLineupGenerator != null)
            mLineupGenerator.setCallback(null);

        mLineupGenerator = lineGen;
        if (lineGen != null) {
            lineGen.setCallback(new LineupGenerator.LineupGeneratedCallback() {
                @Override
                public void onLineupGenerated(List<Lineup> lineups, LineupSet set) {
                    // The callback captures lineGen, so completion is handled against the
                    // generator that produced these lineups.
                    lineupGeneratedCompleted(lineGen, lineups, set);
                }
            });

            if (lineGen.isRunning()) {
                mGenerateInProgress = true;

                LineupSet set = lineGen.getBuilderSet();
                if(set != null) {
                    set.mIsGenerating = true;
                    set.mIsTeamStack = lineGen != null && lineGen.isTeamStacking();
                    addSetToLineupSets(set);
                }
            }
        }

        // Redraws the spinners, the builder visibility and the menus to match the new in-progress
        // state.
        updateMainFormElements();
    }

    private void lineupGeneratedCompleted(final LineupGenerator lineGen, List<Lineup> lineups, final LineupSet set) {
        try {

            // A run counts as failed when the list is null or empty, when it holds a single lineup
            // that isn't filled, or when the generator reports no success. For example, one lineup
            // with an empty slot is a failure even if the generator reported success.
            if (lineups == null || lineups.size() == 0 || (lineups.size() == 1 && lineups.get(0).isFilled() == false) || (lineGen != null && lineGen.getWasGenerateSuccess() == false)) {
                // On failure an explanation is chosen in this order: the generator's most common
                // skip reasons, then turning off the SafeMatchup option, then resetting MinSalary,
                // then a hint about hated players when any exist, and finally a generic hint.
                String additionalInfo = lineGen.getGenerateErrorString();
                String intro = lineGen.getMostCommonReasonsForSkip(true);

                if(intro != null)
                    intro = "\nTry to adjust the following settings:" + intro;

                if(mLineupSlate != null  && intro == null){
                    LineupGenerateOption safe = mLineupSlate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.SafeMatchup);

                    // Example: a 3-game slate with SafeMatchup at 1 has it set to 0 and asks the
                    // user to retry, while a 4-game slate is left as it is.
                    if( safe != null && mLineupSlate != null && mLineupSlate.mSlateGames.size() <= 3){
                        int currentOption = safe.getSelectedValue();
                        if(currentOption > 0){
                            safe.setValue(0, true);
                            intro = "Safe Matchup being enabled on small slates can prevent valid lineups from being generated. We've turned off the option, please try again.";
                        }
                    }

                    if(intro == null){
                        LineupGenerateOption option = mLineupSlate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.MinSalary);

                        // When the MinSalary selection is above its default, it is set to the
                        // option's minimum value.
                        if(option != null && option.getSelectedValue() > option.getDefaultValue()){
                            option.setValue(option.getMinValue(), false);
                            intro = "The minimum salary selected may have been too high to generate a valid lineup. We've lowered the minimum salary back to the default value.";
                        }
                    }
                }

                if(intro == null && mLineupPeriod.getHateCount() > 0)
                    intro = "You may have to reduce the number of hated players, or adjust the advanced lineup options.";

                if(intro == null)
                    intro = "You may have to adjust the advanced lineup options.";

                // With the v3 preference on, the dialog shows a fixed message and the computed
                // intro is not used. Otherwise the intro is appended and a Show Settings button
                // opens the settings sheet with the generator's reasons.
                if (isFragmentReady()){
                    if(PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true)) {
                        LineStarDialogHelper.showErrorDialog(getActivity(), "Error", String.format("Optimizer v3 was unable to generate an eligible lineup.\n\n%s", "Please try again later or switch off Optimizer v3"), null, getLineupGenErrorSettings());
                    } else{
                        LineStarDialogHelper.showErrorDialog(getActivity(), "Error", String.format("Optimizer was unable to generate an eligible lineup. %s",
                                intro), "Show Settings", getLineupGenErrorSettings());
                    }
                }

            } else {
                // On success the review counter is incremented. When fewer lineups came back than
                // ExpectedLineupCount and skip reasons exist, a dialog reports the shortfall, for
                // example 7 of 10 requested.
                ShowReviewPrompt();

                if (lineups.size() != 0 && lineGen != null && lineGen.getWasGenerateSuccess() && lineGen.getOptions() != null) {
                    int requestedExpectedLineupCount = lineGen.getOptions().ExpectedLineupCount;

                    if (requestedExpectedLineupCount > lineups.size()) {
                        String errorReasons = lineGen.getMostCommonReasonsForSkip(false);
                        if(errorReasons != null)
                            LineStarDialogHelper.showErrorDialog(getActivity(), "Error", String.format("Optimizer was only able to generate %d of the %d requested lineups. Adjusting the following settings may produce more optimal results: %s", lineups.size(), requestedExpectedLineupCount, errorReasons), "Show Settings", getLineupGenErrorSettings());
                    }
                }
            }

            // Runs for both success and failure. It parks the finished set in setToClear and
            // builds a fresh builder set, so the next updateMainFormElements stops both loading
            // indicators.
            endGenerateInProgress();

            // Delete the lineup set unless generation succeeded
            if (lineGen != null && lineGen.getWasGenerateSuccess() == true && lineups != null &&  lineups.size() != 0 && (lineups.size() != 1 || lineups.get(0).isFilled() == true)) {
                Log.d("lineGen", String.format("Gen success"));
            } else {
                Log.d("lineGen", String.format("Gen failed: deleting"));
                deleteLineupSet(set);
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        } finally {
            // The finally block runs even after an exception. It clears the in-progress flag,
            // redraws the spinners and buttons, and notifies MainActivity.
            mGenerateInProgress = false;
            updateMainFormElements();

            onLineupGenerationCompletedCallback();
        }
    }



    public void endGenerateInProgress() {
        // Leaves mGenerateInProgress unchanged; the finally block of lineupGeneratedCompleted
        // clears it. The new builder set is built from the saved slots for the current slate.
        setToClear = mDisplayLineupSet;
        mDisplayLineupSet = null;
        getDisplaySet();
    }

    private DialogInterface.OnClickListener getLineupGenErrorSettings() {
        // Listener for the Show Settings button in the error dialogs. It opens the settings sheet
        // with the tracked generator's list of option reasons, and on dismiss it refreshes the
        // warnings, the stacking label and the mini button. It does nothing when no generator is
        // tracked.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(mLineupGenerator == null)
                    return;

                BottomDrawerHelper.showLineupsSettings(getActivity(), mLineupGenerator.getOptionListOfReasons(), new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onFilterSelected(int value) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navEMode) {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum navEMode) {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewSetting) {

                    }

                    @Override
                    public void onTabSelected(int selection) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchString) {

                    }

                    @Override
                    public void onFileLocationReceived(Uri fileUri) {

                    }

                    @Override
                    public void onDismissCompleted(){
                        refreshGameScreenerContent();
                        refreshTeamStackingContent();

                        LinearLayout llBottomNav = getBottomNav();
                        if(llBottomNav == null) return;

                        if(mLineupPeriod == null || mLineupSlate == null || mLineupSlate.getLineupOptions() == null){
                            updateBottomButtonMiniText("", false);
                        } else{
                            LineupGenerateOptions lineupGenerateOptions = mLineupSlate.getLineupOptions();
                            LineupGenerateOption option = lineupGenerateOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
                            int lineupCount = option != null ? option.getSelectedValue() : 10;

                            updateBottomButtonMiniText(String.format("%d\nLineups", lineupCount), true);
                        }
                    }

                    @Override
                    public void onBeginDeploy() {

                    }

                    @Override
                    public void onFinishedDeploy() {

                    }
                });


            }
        };
    }
    private void updateMainFormElements() {

        try {

            // This is true only while the cached display set is itself generating. In that case
            // the loading bar is forced off, and the set drives progress_bar_generatinglineups
            // with the lineup count (default 10) and the enabled stack count.
            boolean isVisible = mDisplayLineupSet != null && mDisplayLineupSet.mIsGenerating == true;


            Log.d("OptimizerFragment", "Start Spinner");

            if (mLoadingLineups)
                Log.d("OptimizerFragment", "Loading Lineups");

            if (periodChanged)
                Log.d("OptimizerFragment", "Period Changed");

            if (mGenerateInProgress) {

                Log.d("OptimizerFragment", "mGenerateInProgress");

            }

            if (isVisible) {
                Log.d("OptimizerFragment", "setIsGenerating");
            }

            // The loading bar follows mLoadingLineups or periodChanged. The optimizer spinner
            // follows mGenerateInProgress or a generating display set.
            progress_bar_loadinglineups.setVisibility(mLoadingLineups || periodChanged ? View.VISIBLE : View.GONE);
            llprogress_bar_loadingoptimizer.setVisibility(mGenerateInProgress || isVisible ? View.VISIBLE : View.GONE);


            if (isVisible)
                progress_bar_loadinglineups.setVisibility(View.GONE);

            progress_bar_generatinglineups.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            if (isVisible == true) {
                if (mLineupSlate != null) {
                    LineupGenerateOptions lineupGenOptions = mLineupSlate.getLineupOptions();
                    LineupGenerateOption lineupCountOption = lineupGenOptions.findOption(LineupGenerateOption.OptionValue.LineupCount);
                    int lineupCount = lineupCountOption != null ? lineupCountOption.getSelectedValue() : 10;

                    int stackCount = lineupGenOptions.enabledStackCount();

                    mDisplayLineupSet.startGenLoading(getActivity(), progress_bar_generatinglineups, lineupCount, stackCount);
                }
            } else {
                // When nothing is generating, endGenLoading is called on the current set and on
                // any set parked by endGenerateInProgress, and the parked set is then released.
                // With no current set, the parked set is kept for a later call.
                if (mDisplayLineupSet != null) {

                    Log.d("indicator", String.format("End loading 2"));

                    mDisplayLineupSet.endGenLoading();

                    if (setToClear != null) {
                        setToClear.endGenLoading();
                        setToClear = null;
                    }
                }
            }

            // The builder is hidden whenever any of the four busy states holds, and shown only
            // when none does.
            svBuilder.setVisibility(mGenerateInProgress || mLoadingLineups || isVisible || periodChanged ? View.GONE : View.VISIBLE);

            // Menu rows and the footer are refreshed only once the period has settled. The liked
            // label uses the same plural rule and v3 wording as onResume: one item gives "1
            // Player".
            if (periodChanged == false) {
                String playerCount = "0";
                if(mSalaryAdapter != null){
                    int count = mSalaryAdapter.getItemCount();
                    if(count > 0){
                        playerCount = String.format("%d", count);
                    }
                } else{
                    playerCount = String.format("0");
                }

                String P = "s";
                if(mSalaryAdapter != null && mSalaryAdapter.getItemCount() == 1){
                    P = "";
                }

                boolean v3Enabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);
                String playerAdjustmentTitle = v3Enabled ? "Player Pool Adjustments" : "Adjusted Players";
                String likedPlayerText = v3Enabled ? "" : String.format("%s Player%s", playerCount, P);
                setupLineupMenuItem(llLikeSelect, playerAdjustmentTitle, likedPlayerText);

                LineupGenerateOptions lineupGenerateOptions = null;
                if(mLineupSlate != null){
                    lineupGenerateOptions = mLineupSlate.getLineupOptions();
                }

                String stackingStatusText = "No Stacks Active";
                if(lineupGenerateOptions == null){
                    setupLineupMenuItem(llModelSelect, "Model", "-");
                    setupLineupMenuItem(llStackSelect, "Stacking", stackingStatusText);
                }
                else {
                    setupLineupMenuItem(llModelSelect, "Model", lineupGenerateOptions.Method.GetDescription());

                    if(lineupGenerateOptions.enabledStackCount() > 1){
                        stackingStatusText = String.format("%d Stacks Active", lineupGenerateOptions.enabledStackCount());
                    }
                    else if(lineupGenerateOptions.enabledStackCount() != 0){
                        stackingStatusText = "1 Stack Active";
                    }

                    setupLineupMenuItem(llStackSelect, "Stacking", stackingStatusText);
                }

                updateMenuItems();

            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }



    }

    private void ShowReviewPrompt() {
        // Increments the ReviewReq counter on each successful generation, then lets
        // AppReviewHelper decide on a review prompt for the FirstLineup location. It returns early
        // while the fragment isn't ready.
        try {
            if(isFragmentReady() == false)
                return;

            int wroteReview = PrefSingleton.getInstance().getPreferenceInt("WroteReview", 0);
            int reviewRequest = PrefSingleton.getInstance().getPreferenceInt("ReviewReq", 0);
            PrefSingleton.getInstance().writePreferenceInt("ReviewReq", reviewRequest + 1);

            AppReviewHelper.determineWhetherToReview(AppReviewHelper.ReviewLocation.FirstLineup, getActivity());
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    private void scanForLineGenOptionErrors(){
        // Shows a warning when the settings leave nothing to generate from. For team sports it
        // counts games with at least one included team, and zero gives "All teams have been
        // excluded!". With stacking on in Mode 0 or 4 it checks the first two templates of the
        // by-size list, and a stacking problem replaces the exclusion message.
        try{
            String message = null;

            if(mLineupPeriod.getSportDescription().getHasTeams()){
                int activeTeams = 0;
                List<GameInfo> games = mLineupPeriod.getGameInfoListForSlate(mLineupSlate);

                for(GameInfo info: games){
                    if(!info.getAwayTeamIncluded(false) && !info.getHomeTeamIncluded(false))
                        continue;

                    activeTeams += 1;
                }

                if(activeTeams == 0)
                    message = "All teams have been excluded!";

                if((mLineupSlate.Mode == 0 || mLineupSlate.Mode == 4) && mLineupSlate.getLineupOptions().isTeamStackEnabled()){
                    LineupGenerateOptions options = mLineupSlate.getLineupOptions();
                    options.getSortedTeamStackList();

                    options.getStackTypes();

                    List<StackFinderTemplate> sortedStackFinders = options.getSelectedStackFinderTemplatesBySize();

                    // The first template exists when the list has at least 1 entry, and the second
                    // when it has at least 2.
                    boolean firstStackEnabled = sortedStackFinders.size() > 0;
                    boolean secondStackEnabled = sortedStackFinders.size() > 1;

                    int firstStackEnabledCount = 0;
                    int secondStackEnabledCount = 0;
                    if(firstStackEnabled){
                        StackFinderTemplate stackFinderTemplate = sortedStackFinders.get(0);

                        // A team counts toward a stack only if it is not excluded and its primary
                        // ownership is above 0. For example, templates with 2 and 0 qualifying
                        // teams produce the secondary-stack warning.
                        for(TeamStackInfoEntity info: stackFinderTemplate.getTeamStackInfoList()){
                            if(!info.Excluded && info.OwnershipPercentPrimary > 0)
                                firstStackEnabledCount += 1;
                        }
                    }
                    if(secondStackEnabled){
                        StackFinderTemplate stackFinderTemplate = sortedStackFinders.get(1);

                        for(TeamStackInfoEntity info: stackFinderTemplate.getTeamStackInfoList()){
                            if(!info.Excluded && info.OwnershipPercentPrimary > 0)
                                secondStackEnabledCount += 1;
                        }
                    }


                    // An empty first stack wins over an empty second stack, so only one stacking
                    // message is shown at a time.
                    if(firstStackEnabled && firstStackEnabledCount <= 0){
                        message = "Team Stacking is Enabled but no teams have been included.";
                    } else if(secondStackEnabled && secondStackEnabledCount <= 0){
                        message = "Team Stacking is Enabled. A secondary stack size is set - but no secondary teams have been included.";
                    }
                }
            }

            // With no message, setText is skipped but the banner is hidden anyway, so stale text
            // is not shown.
            if(message != null)
                tvLineGenSettingsInvalid.setText("WARNING: " + message);
            tvLineGenSettingsInvalid.setVisibility(message == null ? View.GONE: View.VISIBLE);

        }catch (Exception e){
            // A failure here, such as a null period or slate, is reported and leaves the banner as
            // it was.
            UtilityHelper.report(e);
        }
    }
}
