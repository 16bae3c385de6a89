package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.LineupGenerator;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.diffutil.PlayerSalaryDiffCallback;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropAvailabilityStatusEnum;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangeJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.Date;
import org.ocpsoft.prettytime.PrettyTime;

/**
 * Extends the synced horizontal-scroll adapter so that every row's stat strip can follow one
 * shared scroll position, held in the inherited state field that the setup methods restore or
 * capture.
 */
public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {

    /**
     * View type codes returned when a lineup builder is attached. onCreateViewHolder and
     * onBindViewHolder match them as the literals 622, 349 and 681, so a change here must be made
     * there too.
     */
    private static final int BUILDER_CLASSIC_VIEW = 622;
    private static final int BUILDER_ADVANCED_VIEW = 349;
    private static final int BUILDER_QUICK_VIEW = 681;

    /**
     * View type codes for rows without a builder. onCreateViewHolder, onBindViewHolder and the
     * static getAdvancedView/getClassicView/getQuickView accessors repeat 102, 219 and 999 as
     * literals.
     */
    private static final int CLASSIC_VIEW = 219;
    private static final int ADVANCED_VIEW = 102;
    private static final int QUICK_VIEW = 999;

    /**
     * Layout selector written by callers: 0 gives the advanced layout, 1 the classic layout and 2
     * the quick layout, per getItemViewType. ViewHolderMain reads it when a holder is constructed
     * to set margins and heights, so changing it only reaches existing holders once they are
     * rebuilt.
     */
    public int salaryView = 0;


    /**
     * Pool shared by every row's horizontal stat RecyclerView. Each PlayerGenericViewHolder hands
     * it to its strip when it is constructed, so launchViewPool has to run before the first holder
     * is created.
     */
    RecyclerView.RecycledViewPool viewPool;

    /**
     * When true, every row binds as a quick-view row whatever its view type (see onBindViewHolder
     * and updateFromSalaryTick).
     */
    boolean isInnerAdapter = false;

    /**
     * True for the classic (1) and quick (2) layouts. In those layouts the stat strip is hidden,
     * the chat and like counters may show, and odd rows use the alternate background.
     */
    public boolean hideScrollingStats(){
        return salaryView != 0;
    }

    /**
     * Counts recycled views of type 0 in the shared pool. viewPool is dereferenced directly, so
     * this throws if launchViewPool has not run.
     */
    public int getPoolCount(){
        return viewPool.getRecycledViewCount(0);
    }

    /**
     * Single-display mode forces getItemCount to 1, never uses the truncation footer type, and
     * reports stats through onStatsPopulated.
     */
    private boolean mIsSingleDisplayAdapter = false;
    /**
     * A liked list always counts rows from mList, even when position requirements are set.
     */
    private boolean mLikedList = false;

    /**
     * Mirrors the period's truncated flag. While it is true, addSalaryItems appends an empty
     * SalaryInfo as the last row, and getItemViewType turns that row into the premium footer (type
     * 3).
     */
    private boolean mTruncated = false;

    public void setIsLikedList(boolean isLiked){
        mLikedList = isLiked;
    }

    private Context mContext = null;
    /**
     * Backing list of rows. It is created here and never reassigned, only cleared and refilled,
     * and the writers and getItem synchronize on it.
     */
    private List<SalaryInfo> mList = new ArrayList<>();

    /**
     * Rows the user has toggled open by tapping. Membership uses the list's contains/remove, so it
     * follows SalaryInfo equality.
     */
    protected List<SalaryInfo> mExpandedItems = new ArrayList<>();
    /**
     * Rows whose quick-stat detail strip and "full details" link are visible in the quick layout.
     * Every handled row tap adds or removes the tapped row here.
     */
    protected List<SalaryInfo> mExpandedQuickStatItems = new ArrayList<>();

    /**
     * Replaces the contents without notifying the RecyclerView and without the truncation
     * placeholder, so the caller has to trigger a refresh itself.
     */
    public void addCollection(List<SalaryInfo> collection){
        if(this.mList != null) {
            synchronized (mList){
                this.mList.clear();
                this.mList.addAll(collection);
            }
        }
    }

    /**
     * Installs a new set of rows. It diffs against the current list when that is practical, and
     * otherwise replaces the list and refreshes everything.
     */
    public void addSalaryItems(List<SalaryInfo> items){


        // A "salaryitemview" preference of 2 forces the full-refresh path below.
        int viewType = PrefSingleton.getInstance().getPreferenceInt("salaryitemview",0);

        // Picks up any change in the period's truncation flag before deciding whether to append
        // the footer placeholder.
        if(mPeriod != null && mPeriod.getSalariesTruncated() != mTruncated){
            mTruncated = mPeriod.getSalariesTruncated();

        }

        // A full refresh is used when there is nothing to diff (empty list), the list is large
        // (over 2000 rows), the user is not logged in or has no subscribed profile, or the
        // quick-view preference is set. Otherwise the diff path is taken.
        if(mList == null || mList.size() == 0 || mList.size() > 2000 || !WebRequests.getIsLoggedIn() || PlayerDatabase.getInstance().getUserProfile() == null || !PlayerDatabase.getInstance().getUserProfile().isSubscribed() || viewType == 2){
            // Full refresh instead of diffing
            synchronized (mList) {
                // The list is cleared and refilled under its lock so that getItem on another
                // thread never sees a half-filled list.
                this.mList.clear();

                if(items != null)
                    this.mList.addAll(items);

                if(mTruncated){
                    // The empty SalaryInfo has player id 0, which is what getItemViewType checks
                    // to render the footer.
                    mList.add(new SalaryInfo());
                }
            }
            notifyDataSetChanged();
            return;

        }
        // The diff must be computed before mList is cleared, because the callback compares the
        // current mList with the new items. calculateDiff runs on the calling thread.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PlayerSalaryDiffCallback(mList, items, PlayerDatabase.getInstance().getSelectedPeriod(), mContext));


        this.mList.clear();
        if(items != null) {
            this.mList.addAll(items);

            // The placeholder is appended after the real items, so it stays the last row as
            // getItemViewType expects.
            if(mTruncated){
                mList.add(new SalaryInfo());
            }

        }
        // Dispatches after mList already holds the new rows, so the item count the RecyclerView
        // reads matches the reported changes.
        diffResult.dispatchUpdatesTo(this);

    }

    /**
     * Empties the rows and both expansion lists without notifying the RecyclerView. The caller
     * decides when to refresh.
     */
    public void clear(){
        if(mList != null) {
            synchronized (mList){
                this.mList.clear();
            }
        }

        if(mExpandedItems != null)
            mExpandedItems.clear();

        if(mExpandedQuickStatItems != null)
            mExpandedQuickStatItems.clear();
    }

    // Colors resolved in the constructor
    private int mMainChartColColor = 0,
            mAltChartColColor = 0,
            mMainMatchupChartCol = 0,
            mAltMatchupChartCol = 0;

    /**
     * Colors are resolved once in the constructor so that binding never looks up resources per
     * row. A theme change therefore needs a new adapter.
     */
    private int mWhiteColor = 0,
            mRedColor = 0,
            mRedColor2 = 0,
            mLightRedColor = 0,
            mGreenColor = 0,
            mGreenColor2 = 0,
            mGreenColor3 = 0,
            mEmeraldColor = 0,
            mYellowColor = 0,
            mLightGreen = 0,
            mBoxScoreMain = 0,
            mBoxScoreAlt = 0,
            mGray0Color = 0,
            mGray4Color = 0,
            mGray2Color = 0,
            mGray1Color = 1,
            mGray6Color = 0,
            mGray8Color = 0,
            mGray10Color = 0,
            mOrangeColor = 0,
            mBlueColor = 0,
            mBlueColor2 = 0;

    /**
     * Pixel width the alert icon strip may fill. Holder constructors write it from the visible
     * window width and addImageToLayout reads it. The field is shared, so the most recently
     * constructed holder sets it for all rows.
     */
    private int currentMaxAlertWidth = 0;
    /**
     * Row background colors for normal and alternate (odd) rows in the classic and quick layouts.
     */
    private int mColorPrimary = 0;
    private int mColorPrimaryAlt = 0;
    /**
     * Background tints for liked and lineup-locked rows. The constructor replaces their alpha so
     * the row content stays readable under them.
     */
    private int mColorLiked = 0;
    private int mColorLocked = 0;

    /**
     * Circle backgrounds behind the player and team images. The _Alt versions go on odd rows when
     * scrolling stats are hidden.
     */
    private Drawable mPlayerDrawable = null,
                     mPlayerDrawableAlt = null,
                     mTeamDrawable = null,
                     mTeamDrawableAlt = null;

    private int mAlertSize = 12;


    /**
     * Receiver for row clicks, lineup add/remove events, stat population and stat strip creation.
     * It may be null, and every call site checks for that.
     */
    private SalaryItemClickedCallback mCallback = null;



    /**
     * Events raised by the adapter. onItemClicked fires after a row's expansion state is toggled.
     * onSalaryItemAdded/onSalaryItemRemoved fire from the builder lock icon. onStatsPopulated
     * fires only in single-display mode. onStatRecyclerViewCreated fires once per holder
     * construction.
     */
    public interface SalaryItemClickedCallback{
        void onItemClicked(int position, SalaryInfo data);

        void onSalaryItemAdded(SalaryInfo data);

        void onSalaryItemRemoved();

        void onStatsPopulated(List<StatInfo> data);

        void onStatRecyclerViewCreated(RecyclerView rv);
    }


    /**
     * When the adapter lives in a dialog, a row tap never opens the player popup (expand mode 2);
     * it toggles inline instead.
     */
    private boolean mAdapterIsInDialog = false;



    /**
     * Both the color value and its resource id are kept for four theme colors. setTextColor takes
     * the value, while ViewHelper spans and UtilityHelper.ApplyColorFilter take the id.
     */
    int loadedColorAccent = 0, loadedColorAccentId = 0,
            loadedColor2 = 0, loadedColor2Id = 0,
            loadedColor3 = 0, loadedColor3Id = 0,
            loadedColor4 = 0, loadedColor4Id = 0;

    /**
     * The context must be an Activity: the holders and checkShrinkNameStatus cast it to Activity
     * to read the window.
     */
    public SalaryRecyclerAdapter(Activity context, boolean isSingleDisplay) {
        super();
        mIsSingleDisplayAdapter = isSingleDisplay;
        mContext = context;


        Resources r = mContext.getResources();

        mMainChartColColor = r.getColor(R.color.fscLineStar_gray1);
        mAltChartColColor = r.getColor(R.color.fscLineStar_gray2);
        mMainMatchupChartCol = r.getColor(R.color.fscLineStar_gray8);
        mAltMatchupChartCol = r.getColor(R.color.fscLineStar_gray10);

        mWhiteColor = r.getColor(UtilityHelper.getColor1ResourceId(mContext));
        mRedColor = r.getColor(R.color.v95_red);
        mRedColor2 = r.getColor(R.color.v95_red2);
        mGreenColor = r.getColor(R.color.v95_green2);
        mGreenColor2 = r.getColor(R.color.v95_green3);
        mGreenColor3 = r.getColor(R.color.v95_green);
        mEmeraldColor = r.getColor(UtilityHelper.getColorEmeraldResourceId(mContext));
        mYellowColor = r.getColor(R.color.fscLineStar_yellowText);
        mLightGreen = r.getColor(R.color.v95_green2);
        mBoxScoreMain = r.getColor(R.color.fscLineStar_SlateBlue);
        mBoxScoreAlt = r.getColor(R.color.fscLineStar_SlateBlueDark);
        mGray0Color = r.getColor(R.color.fscLineStar_gray0);
        mGray4Color = r.getColor(R.color.fscLineStar_gray4);
        mGray2Color = r.getColor(R.color.fscLineStar_gray2);
        mGray10Color = r.getColor(R.color.fscLineStar_gray10);
        mLightRedColor = r.getColor(R.color.fscLineStar_lightred);
        mOrangeColor = r.getColor(R.color.fsc_secondary_orange);
        // Unlike the resource-based colors above, this helper returns a resolved theme color, so
        // it is used directly.
        mBlueColor = UtilityHelper.getAccentColorFromTheme(mContext);
        mBlueColor2 = r.getColor(R.color.fscLineStar_blue);
        mGray8Color = r.getColor(R.color.fscLineStar_gray8);
        mGray1Color = r.getColor(R.color.fscLineStar_gray1);
        mColorPrimary = r.getColor(UtilityHelper.getPrimaryColorResourceId(mContext));
        mColorPrimaryAlt = UtilityHelper.getAltRowColorFromTheme(mContext);
        mColorLiked = UtilityHelper.getAccentColorFromTheme(mContext);
        mColorLocked = mContext.getColor(UtilityHelper.getColorLightGreenResourceId(mContext));

        // Each assignment inside getColor stores the resource id in the matching ...Id field and
        // resolves the color in one step.
        loadedColorAccent = mContext.getColor(loadedColorAccentId = UtilityHelper.getAccentColorResourceId(mContext));
        loadedColor2 = mContext.getColor(loadedColor2Id = UtilityHelper.getColor2ResourceId(mContext));
        loadedColor3 = mContext.getColor(loadedColor3Id = UtilityHelper.getColor3ResourceId(mContext));
        loadedColor4 = mContext.getColor(loadedColor4Id = UtilityHelper.getColor4ResourceId(mContext));


        // The liked and locked tints keep their RGB and get a fixed alpha: 76/255 (about 30%) when
        // appearance is 0 or when appearance 2 follows a system dark mode, and 38/255 (about 15%)
        // otherwise.
        int red,green ,blue;
        int appAppearance = PrefSingleton.getInstance().getAppAppearance();

        red = Color.red(mColorLiked);
        green = Color.green(mColorLiked);
        blue = Color.blue(mColorLiked);
        // Appearance 0 takes the same stronger tint as system dark mode. Any value other than 0 or
        // 2 takes the lighter tint.
        if(appAppearance == 0) {
            mColorLiked = Color.argb(76, red, green, blue);
        }else if(appAppearance == 2) {//match system
            if(UtilityHelper.isDarkModeEnabled(mContext)) {
                //Dark mode enabled
                mColorLiked = Color.argb(76, red, green, blue);
            }else{
                mColorLiked = Color.argb(38, red, green, blue);
            }
        }else{
            mColorLiked = Color.argb(38, red, green, blue);

        }

        // Same alpha rule as the liked tint, applied to the lineup-locked color.
        red = Color.red(mColorLocked);
        green = Color.green(mColorLocked);
        blue = Color.blue(mColorLocked);
        if(appAppearance == 0) {
            mColorLocked = Color.argb(76, red, green, blue);
        }else if(appAppearance == 2) {//match system
            if(UtilityHelper.isDarkModeEnabled(mContext)) {
                //Dark mode enabled
                mColorLocked = Color.argb(76, red, green, blue);
            }else{
                mColorLocked = Color.argb(38, red, green, blue);
            }
        }else{
            mColorLocked = Color.argb(38, red, green, blue);

        }
        mPlayerDrawable = ContextCompat.getDrawable(mContext, R.drawable.v95_circle_filled_gray);
        mPlayerDrawableAlt = ContextCompat.getDrawable(mContext, R.drawable.v95_circle_filled_gray_alt);
        mTeamDrawable = ContextCompat.getDrawable(mContext, R.drawable.v95_circle_filled_blue);
        mTeamDrawableAlt = ContextCompat.getDrawable(mContext, R.drawable.v95_circle_filled_blue_alt);

        // Run once here and again whenever the period or builder changes.
        checkShrinkNameStatus();
    }

    /**
     * Lineup options copied from the builder's slate and completed with the period's exempt
     * position. isSalaryValidForCurrentLineup needs them for the rule check.
     */
    private LineupGenerateOptions options = null;
    /**
     * Slot currently being filled, chosen by mRequiredIndex. canPlayerFillAnySpot swaps it
     * temporarily while it scans empty slots and then puts it back.
     */
    private LineupGenerator.LineupPositionWrapper wrapper = null;
    /**
     * One wrapper per slate lineup requirement, in the same order as the requirements. Built by
     * setupPositionWrappers.
     */
    LineupGenerator.LineupPositionWrapper[] mRequiredPositions = null;
    /**
     * -1 means no particular slot is selected. In that case canPlayerFillAnySpot tests every empty
     * slot.
     */
    private int mRequiredIndex = -1;
    /**
     * Lowest-scoring player currently in the builder lineup, computed by updateMinScoringPlayer
     * only for slates with a toss count.
     */
    private SalaryInfo mMinScorer = null;
    /**
     * Requirements of the lineup being viewed. When set (and the list is not the liked list),
     * getItemCount returns their count instead of the row count.
     */
    private List<PositionRequirement> mPositionRequirements = null;
    /**
     * When set, its PointMultiplier scales the shown projections and scores, and a SalMult above 1
     * adds a "*" to salary labels.
     */
    private PositionRequirement singlePositionRequirement = null;

    /**
     * Sport-specific matchup adapter that setPeriod builds from the period's daily matchup data.
     */
    private DailyMatchupBaseAdaper matchupBaseAdaper = null;

    /**
     * Must run before any holder is created, because each PlayerGenericViewHolder attaches
     * viewPool to its stat strip in its constructor.
     */
    public void launchViewPool(){
        viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 100);  // 0 is type-id
        Log.i("RVALL", "NDSC: launched pool");
    }

    public void setSingleRequirement(PositionRequirement posreq){
        singlePositionRequirement = posreq;
    }

    public void setAdapterIsInDialog(boolean containedInDialog){
        mAdapterIsInDialog = containedInDialog;
    }


    /**
     * Decides whether a player not yet in the lineup could fill an open slot, which decides the
     * builder row's shadow. mLineupBuilder is read on the first line, so callers must have
     * attached a builder.
     */
    private boolean canPlayerFillAnySpot(SalaryInfo salo){

        SalaryInfo[] salaries = mLineupBuilder.getList();


        // A player already in the lineup always counts as placeable, so its row is never shadowed.
        if(mLineupBuilder.getPlayerLineupIndex(salo) >= 0)
            return true;
        // Without slot wrappers or a lineup list there is nothing to check against, so the player
        // is allowed.
        if(mRequiredPositions == null || salaries == null || mLineupBuilder == null)
            return true;


        // Outside add mode no slot can be filled from this list.
        if(!mLineupBuilderAddMode)
            return false;

        // No slot selected: each empty slot is tried in turn. For each one, wrapper is pointed at
        // that slot so the budget check uses the slot's salary multiplier. For example, with slots
        // [filled, empty RB, empty FLEX], index 0 is skipped and the RB slot is tested first.
        if((mRequiredIndex < 0 || wrapper == null) && mPositionRequirements != null) {
            for (int x = 0; x < salaries.length; x++) {
                if(salaries[x] != null){
                    continue;

                }
                // Guards both arrays, because the lineup list, the wrappers and the requirements
                // can differ in length.
                if(x < mRequiredPositions.length && x < mPositionRequirements.size()) {
                    LineupGenerator.LineupPositionWrapper previous = wrapper;
                    wrapper = mRequiredPositions[x];

                    boolean fits = ((mPositionRequirements.get(x).doesPlayerMatchRequirement(salo)) && isSalaryValidForCurrentLineup(salo));
                    // wrapper is restored before returning so the selected slot is not lost.
                    wrapper = previous;
                    if (fits) {

                        return  true;
                    }
                }
            }

            // Every empty slot was tried and none fits the player's position, the budget or the
            // rules.
            return false;
        }else{
            //requirement already known
            if(isSalaryValidForCurrentLineup(salo) && wrapper.Requirement.doesPlayerMatchRequirement(salo)){

                return true;


            }
        }



        return false;

    }

    /**
     * Builds the text for the "Sorry!" dialog shown when a player cannot take the selected slot.
     * The position check comes first, then the budget/rule reason. It reads wrapper directly, so a
     * slot must have been selected with setRequirementIndex.
     */
    private String canPlayerFillAnySpotReason(SalaryInfo salo){

        SalaryInfo[] salaries = mLineupBuilder.getList();


        if(mLineupBuilder.getPlayerLineupIndex(salo) >= 0)
            return "Unknown Error";
        if(mRequiredPositions == null || salaries == null || mLineupBuilder == null)
            return "Unknown Error";


        // An empty reason means the builder is not in add mode.
        if(!mLineupBuilderAddMode)
            return "";
        boolean item = wrapper.Requirement.doesPlayerMatchRequirement(salo);
        String reason = "";
        if(item){
            reason = isSalaryValidForCurrentLineupReason(salo);
        }else{
            reason = "Incompatible position";
        }


        return reason;




    }

    /**
     * Rebuilds the slot wrappers from the builder's slate requirements. Each early return leaves
     * the previous options and wrappers in place.
     */
    private void setupPositionWrappers(){
        if(mLineupBuilder == null)
            return;
        if(mLineupBuilder.getSlate() == null)
            return;
        options = mLineupBuilder.getSlate().getLineupOptions().createCopy();
        if(options == null)
            return;

        // Reads mPeriod, so setLineupBuilder (which calls setPeriod first) must have run with a
        // period.
        options.ExemptPosition = mPeriod.getExemptPosition();
        SharedSportHelper.populateLineupGenerationOptions(options);
        List<PositionRequirement> reqs = mLineupBuilder.getSlate().LineupRequirements;
        if(reqs == null )
            return;

        mRequiredPositions = new LineupGenerator.LineupPositionWrapper[reqs.size()];
        for(int x = 0; x < mRequiredPositions.length; x++){

            mRequiredPositions[x]  = new LineupGenerator.LineupPositionWrapper();
            mRequiredPositions[x].RequirementIndex = x;
            mRequiredPositions[x].Position = reqs.get(x).getPositions();
            mRequiredPositions[x].Requirement = reqs.get(x);
            mRequiredPositions[x].IsCaptainSlot = mRequiredPositions[x].Requirement.isCaptain();

            // The exempt position is matched with indexOf, so it also matches inside a longer
            // position string; a slot that accepts any position is never marked exempt. For
            // example, exempt "P" marks both a "P" slot and an "SP" slot.
            if(options.ExemptPosition != null && !mRequiredPositions[x].Requirement.isANYFlex() && mRequiredPositions[x].Position.indexOf(options.ExemptPosition) >= 0  )
                mRequiredPositions[x].IsExemptPosition = true;

            mRequiredPositions[x].Eligibility = new LineupGenerator.PositionEligibilityWrapper();
            mRequiredPositions[x].Eligibility.Positions = mRequiredPositions[x].Position;
            mRequiredPositions[x].Eligibility.SalaryMultipler = mRequiredPositions[x].Requirement.SalMult;
            // A slot counts as flex when its position list splits on "," or "/" into more than one
            // part: "RB/WR/TE" has 3 parts and is flex, "QB" is not.
            mRequiredPositions[x].Eligibility.IsFlexPosition = (mRequiredPositions[x].Position.split("[,/]").length > 1);

        }
        // wrapper is updated only for an index inside the array. Otherwise it keeps its previous
        // value.
        if(mRequiredIndex >= 0 && mRequiredIndex < mRequiredPositions.length)
            wrapper = mRequiredPositions[mRequiredIndex];
    }

    /**
     * Selects the builder slot being filled and rebuilds the wrappers, so it must be called after
     * setLineupBuilder.
     */
    public void setRequirementIndex(int index){
        mRequiredIndex = index;
        setupPositionWrappers();
    }

    private void triggerOnItemClicked(int position, SalaryInfo data){

        if(mCallback != null){
            mCallback.onItemClicked(position,data);
        }

    }


    /**
     * Checks the player against the selected slot's budget and lineup rules. It returns true when
     * any needed state is missing, so a row is not shadowed without a reason.
     */
    private boolean isSalaryValidForCurrentLineup(SalaryInfo salo){

        if(options == null || wrapper == null || wrapper.Requirement == null || mLineupBuilder == null || mLineupBuilder.getSlate() == null)
            return true;
        double mult = wrapper.Requirement.getSalaryMultiplier();
        // Remaining budget: for example, a 50000 cap and 42000 already spent leave 8000. A 6000
        // salary in a 1.5x slot costs 9000 and fails.
        int budgetLeft = mLineupBuilder.getSlate().SalaryCap - mLineupBuilder.getCost();

        boolean mult3 = (salo.getSalary() * mult) <= budgetLeft;
        boolean valid = mult3 && mLineupBuilder.isValidOptionReason(salo, options, wrapper);

        return  mult3 && valid;
    }


    /**
     * Same checks as isSalaryValidForCurrentLineup, but returns the text of the first failure for
     * the dialog.
     */
    private String isSalaryValidForCurrentLineupReason(SalaryInfo salo){

        if(options == null || wrapper == null || wrapper.Requirement == null || mLineupBuilder == null || mLineupBuilder.getSlate() == null)
            return "Error, unknown ";

        double mult = wrapper.Requirement.getSalaryMultiplier();
        int aleft = mLineupBuilder.getSlate().SalaryCap;
        int budgetLeft = aleft - mLineupBuilder.getCost();

        boolean mult3 = (salo.getSalary() * mult) <= budgetLeft;

        String reason;

        if(!mult3){
            // The message quotes the full salary cap (aleft), not the remaining budget.
            reason = String.format("%s will break budget requirement of $%d", salo.getName(), aleft);
        }else{
            reason = mLineupBuilder.isValidOptionReasonSentence(salo, options, wrapper);
        }

        return reason;
    }



    public @Override
    int getItemViewType(int position) {


        // Footer detection needs the full count, because the placeholder is always the last row.
        int totalsize = getItemCount();

        // When truncated, the last row is the placeholder (type 3) if the list holds it (an empty
        // SalaryInfo; addCollection adds none). A single-display adapter never uses that row type.
        if (mTruncated && position >= totalsize - 1 && !mIsSingleDisplayAdapter && getItem(position) != null && getItem(position).getPlayerId() == 0)
            return 3;

        // The builder layouts are chosen whenever a builder is attached, whether or not it is in
        // add mode.
        if(mLineupBuilder != null){
            if(salaryView == 2)
                return BUILDER_QUICK_VIEW;

            if(salaryView == 1)
                return BUILDER_CLASSIC_VIEW;

            return BUILDER_ADVANCED_VIEW;
        }

        // Without a builder, salaryView 2 gives the quick layout, 1 the classic layout, and
        // anything else the advanced layout.
        if(salaryView == 2)
            return QUICK_VIEW;

        if(salaryView == 1)
            return CLASSIC_VIEW;

        return ADVANCED_VIEW;

    }


    /**
     * Uses the player id as the row id. Missing rows and the footer placeholder both give 0.
     */
    public @Override long getItemId(int position) {
        SalaryInfo salo = getItem(position);

        if (salo != null)
            return salo.getPlayerId();

        return 0;
    }

    // Lineup builder state
    private Lineup mLineupBuilder = null;


    /**
     * Whether tapping the lock icon adds the player. When false, canPlayerFillAnySpot rejects
     * every player who is not already in the lineup.
     */
    private boolean mLineupBuilderAddMode = false;
    /**
     * Chart mode. setPeriod resets Mins to Legacy for sports other than hockey, basketball and
     * WNBA.
     */
    private ChartViewEnum mView = ChartViewEnum.Normal;
    private SportType mSport = SportType.None;
    private SportPeriod mPeriod = null;
    private SportDescriptionJson mSportDesc = null;
    private Object mDynamicTag = new Object();

    /**
     * Attaches a builder. setPeriod runs first because updateMinScoringPlayer reads mPeriod.
     */
    public void setLineupBuilder(SportPeriod period, Lineup builder, PositionRequirement limitReqPos,  boolean addMode){
        setPeriod(period);
        mLineupBuilder = builder;
        mLineupBuilderAddMode = addMode;

        checkShrinkNameStatus();

        updateMinScoringPlayer();
    }


    private List<ViewHolderMain> fRecentHolders = new ArrayList<>();

    public void setItemClickedCallback(SalaryItemClickedCallback callback){
        mCallback = callback;
    }

    /**
     * Row shown for the truncated-list placeholder. Both premium texts open the purchase screen.
     */
    public class ViewHolderFooter extends RecyclerView.ViewHolder {
        public LinearLayout llFooter;
        public TextView tvPremium;
        public TextView tvPremium2;

        public ViewHolderFooter(View view) {
            super(view);
            llFooter = (LinearLayout) view.findViewById(R.id.llPremium);
            tvPremium = (TextView) view.findViewById(R.id.tvPremium);
            tvPremium2 = (TextView) view.findViewById(R.id.tvPremium2);

            tvPremium.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });
            tvPremium2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });
        }

    }
    
    /**
     * Finds the lineup player with the lowest score, with ties going to the lower salary. For
     * example, A (10 pts, 5000) and B (10 pts, 4000) give B. mPeriod must be set when a builder is
     * attached.
     */
    private void updateMinScoringPlayer() {
        mMinScorer = null;

        if (mLineupBuilder != null) {

            SlateJson slate = mPeriod.getSlate(mLineupBuilder.getSlateId());

            if (slate == null) {
                Log.e("FSC", "updateMinScoringPlayer: Slate on lineup was not found!");
                return;
            }

            // Only slates with a positive toss count track a minimum scorer. Otherwise mMinScorer
            // stays null.
            if (slate.TossCount > 0) {
                for (SalaryInfo si : mLineupBuilder.getList()) {
                    // Empty lineup slots are null and are skipped.
                    if (si == null) continue;

                    if (mMinScorer == null
                            || si.getScored() < mMinScorer.getScored()
                            || (si.getScored() <= mMinScorer.getScored() && si.getSalary() < mMinScorer.getSalary())) {
                        mMinScorer = si;
                    }
                }
            }
        }
    }

    /**
     * Setting the requirements switches getItemCount to their count (except for a liked list).
     * Passing null switches back to mList.
     */
    public void setViewingLineup(List<PositionRequirement> posReqs) {
        mPositionRequirements   = posReqs;
    }

    public List<PositionRequirement> getRequirements() {
        return mPositionRequirements;
    }

    /**
     * Takes in a period: truncation flag, sport, sport description and a matching daily-matchup
     * adapter. A null period only clears truncation and the matchup adapter; mPeriod and mSport
     * keep their old values.
     */
    public void setPeriod(SportPeriod sp) {
        if (sp != null) {
            mPeriod = sp;

            mTruncated = sp.getSalariesTruncated();

            mSport = sp.getSport();
            // mSportDesc is read without null checks throughout binding, so a period must be set
            // before rows are bound.
            mSportDesc = PlayerDatabase.getInstance().getSportDesc(mSport);

            // The Mins chart is kept only for hockey and the basketball leagues listed. Any other
            // sport falls back to Legacy.
            if (mView == ChartViewEnum.Mins) {
                switch (mSport) {
                    case Hockey:
                    case Basketball:
                    case WNBA:
                        break;
                    default:
                        mView = ChartViewEnum.Legacy;
                        break;
                }
            }

            // Exceptions from the matchup setup are printed and swallowed. matchupBaseAdaper then
            // keeps whatever it held before.
            try{
                DailyMatchupBase dailyMatchupBase = sp.getDailyMatchup();
                if (dailyMatchupBase != null) {
                    switch (mSport) {
                        case Basketball:
                        case WNBA:
                        case CollegeBasketball:
                            if (dailyMatchupBase != null && dailyMatchupBase instanceof DailyMatchupBasketballJson) {
                                final DailyMatchupBasketballJson json = (DailyMatchupBasketballJson)dailyMatchupBase;
                                // Starters mode 2 and cleared name/position filters show the
                                // basketball matchup unfiltered for this period.
                                json.mShowingStartersMode = 2;
                                dailyMatchupBase.setNameFilter(null);
                                dailyMatchupBase.setPositionFilter(null);

                                // filtersUpdated is called explicitly only when setSlateFilter
                                // returns false.
                                if(!dailyMatchupBase.setSlateFilter(sp.getSelectedSlate())){
                                    dailyMatchupBase.filtersUpdated();
                                }

                                matchupBaseAdaper = new DailyMatchupBasketballAdapter(mContext, json, mSport);
                            }
                            break;
                        case Football:
                        case CollegeFootball:
                        case CanadianFootball:
                            if (dailyMatchupBase != null && dailyMatchupBase instanceof FootballWeeklyMatchupJson) {
                                if(!dailyMatchupBase.setSlateFilter(sp.getSelectedSlate())){
                                    dailyMatchupBase.filtersUpdated();
                                }
                                matchupBaseAdaper = new DailyMatchupFootballAdapter(mContext, (FootballWeeklyMatchupJson) dailyMatchupBase);
                            }
                            break;
                        case Baseball:
                            if (dailyMatchupBase != null && dailyMatchupBase instanceof BaseballDailyMatchupJson) {
                                if(!dailyMatchupBase.setSlateFilter(sp.getSelectedSlate())){
                                    dailyMatchupBase.filtersUpdated();
                                }
                                matchupBaseAdaper = new DailyMatchupBaseballAdapter(mContext, (BaseballDailyMatchupJson) dailyMatchupBase, true);
                            }
                            break;
                    }

                    // The matchup adapter's clicks trigger a full rebind of this list. Its header
                    // scroll and stat hooks do nothing here.
                    if (matchupBaseAdaper != null) {
                        matchupBaseAdaper.setSportPeriod(sp);
                        matchupBaseAdaper.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface() {
                            @Override
                            public void onViewClicked() {
                                Log.d("ProjectionsDebug", String.format("Refresh Called 22"));
                                notifyDataSetChanged();
                            }

                            @Override
                            public int headerScrollAmount() {
                                return 0;
                            }

                            @Override
                            public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

                            }

                            @Override
                            public void onStatsPopulated(List<StatInfo> statInfos, List<String> statCategories) {

                            }
                        });
                    }
                }
                else {
                    // No matchup data for this period, so nothing is shown.
                    matchupBaseAdaper = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Without a period there is no truncation footer and no matchup adapter.
            mTruncated = false;
            matchupBaseAdaper = null;
        }
        checkShrinkNameStatus();
    }

    @Override
    public int getItemCount() {
        // With requirements set the count can be larger than mList, in which case getItem returns
        // null for the extra positions.
        int itemCount = (mPositionRequirements != null && (!mLikedList)) ? mPositionRequirements.size() : mList.size();

        if (mIsSingleDisplayAdapter)
            itemCount = 1;

        return itemCount;
    }

    /**
     * Returns the row at a position, or null when the position is out of range. It locks on mList
     * so it never reads during a refill.
     */
    public SalaryInfo getItem(int displayPosition) {
        SalaryInfo displayedInfo = null;

        try {
            synchronized (mList) {
                if (displayPosition >= 0 && displayPosition < mList.size()) {
                    displayedInfo = mList.get(displayPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayedInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Unknown view types, and any inflation failure, fall back to the lineup set row below
        switch (viewType) {
            // Footer for the truncated list. If inflation fails, the error is reported and the
            // switch falls through to the lineup-set row below.
            case 3:
                try {
                    View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footernonpremium, parent, false);
                    return new ViewHolderFooter(footerView);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
                break;

            // All non-builder layouts share the same row layout. The selected layout is applied
            // while binding.
            case 0:
            case 102:
            case 219:
            case 999: {
                try {
                    View lineupSetView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playerrow_lite, parent, false);
                    return new ViewHolderMain(lineupSetView);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
                break;
            }
            case 349:
            case 622:
            case 681: {
                try {
                    View lineupSetView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playerrow_builder, parent, false);
                    return new ViewHolderBuilder(lineupSetView);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
                break;
            }

        }

        // This fallback inflation is outside any try, so a failure here propagates to the
        // RecyclerView.
        View lineupSetView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lineupset, parent, false);
        return new ViewHolderMain(lineupSetView);
    }

    /**
     * Fills every view of a row from its SalaryInfo: visibility, name and position, the
     * matchup/game line, the score or projection, ownership, alert icons and the sort-mode bubble.
     * The quick layout and salary ticks use it.
     */
    private void populateGenericData(final PlayerGenericViewHolder dataObjectHolder) {
        final Resources res = mContext.getResources();

        SpannableStringBuilder builderProj = new SpannableStringBuilder();
        SpannableStringBuilder builderRow2 = new SpannableStringBuilder();

        // True for every ViewHolderMain, which is not the same as mIsSingleDisplayAdapter. It
        // decides which holder cast is used for advanced stats.
        boolean isSingleDisplay = dataObjectHolder instanceof SalaryRecyclerAdapter.ViewHolderMain;
        boolean isBuilderDisplay = dataObjectHolder instanceof ViewHolderBuilder;

        // Callers set salaryInfo on the holder before this runs. A null row throws here.
        SalaryInfo salInfo = dataObjectHolder.salaryInfo;

        // Falls back to the globally selected period when none was set.
        SportPeriod periodUse = mPeriod;

        if (periodUse == null) {
            periodUse = PlayerDatabase.getInstance().getSelectedPeriod();
        }

        SlateJson slate = null;

        if (periodUse != null) {
            slate = periodUse.getSelectedSlate();
        }

        GameInfo gameInfo = salInfo.getGameInfo();
        GameInfoJson gameJson = null;

        if (gameInfo != null) {
            gameJson = gameInfo.getGameJson();
        }

        // Fills the lineup number before getLineupNumber is read further down.
        salInfo.populateLineupNumber();

        List<StatInfo> listForEval = salInfo.getStatInfoList();

        // Projected points still to come = projection / game length * seconds left. For example,
        // 30 pts over 2880 s with 1440 s left gives 15.
        int secGameRemaining = (gameInfo != null) ? gameInfo.getTimeRemaining() : 0;
        double currentPlayerProjected = salInfo.getRawProjected();
        int secGameLength = 0;

        if (mPeriod != null) {
            secGameLength = mPeriod.getSecondsForGame();
        }

        double counterPerSecond = 0;

        if (secGameLength > 0) {
            counterPerSecond = currentPlayerProjected / secGameLength;
        }

        double projectedRemaining = counterPerSecond * secGameRemaining;
        double proj = 0;
        double baseProj = 0;

        PlayerSalaryVariantJson variantJson = salInfo.getActiveVariant();

        // A variant that belongs to another slate or mode is replaced by the variant for the
        // selected slate, so the projection matches the current slate.
        if (slate != null && variantJson != null &&
                (variantJson.SlateMode != slate.Mode || variantJson.SlateId != slate.mId)) {
            variantJson = periodUse.findVariantFromSalaryIdAndSlate(slate.mId, salInfo.getSalaryId());
        }

        proj = salInfo.getProjected(variantJson);

        // The site projection is the baseline compared against the locked projection for coloring.
        if (variantJson != null) {
            baseProj = variantJson.SiteProjection;
        } else {
            baseProj = salInfo.getRawProjected();
        }

        salInfo.getUserAdjustment();

        SportType mainPadType = mSport;

        double impliedScore = (gameInfo != null) ? gameInfo.getImpliedScore(mainPadType, salInfo.getPlayerTeamId()) : 0;
        ScoreEnteredStatus gameScoreStatus = (gameInfo != null) ? gameInfo.getScoreStatus() : ScoreEnteredStatus.None;

        // Images show outside the quick layout only when photos are enabled and the sport has
        // logos or headshots.
        boolean showImages = (salaryView != 2 && PrefSingleton.getInstance().getShowPhotos() &&
                (mainPadType.hasTeamLogo() || mainPadType.hasPlayerIcon()));
        boolean gameActive = (gameScoreStatus == ScoreEnteredStatus.InProgress ||
                gameScoreStatus == ScoreEnteredStatus.Final);
        boolean locked = salInfo.getLocked();
        boolean hasNews = (salInfo.getHasBreakingNews() || salInfo.getHasRecentNews());

        // Starter and lineup-order icons are hidden in the quick layout. Order is shown for
        // baseball batters and hockey only.
        boolean isStarter = (salaryView != 2 && salInfo.isStarter() && mSportDesc.getHasTeams());

        boolean showOrder = (salaryView != 2 && (
                (mainPadType == SportType.Baseball && !salInfo.isMLBPitcher()) ||
                        mainPadType == SportType.Hockey) && salInfo.getLineupNumber() != 0);

        // on pace to beat the projection by more than 25%
        boolean aboveProjection = projectedRemaining + salInfo.getScored() > currentPlayerProjected * 1.25;

        // The hot icon needs a live game and the 25% pace. For example, projection 20, 14 scored
        // and 12 still projected gives 26 > 25.
        boolean showPerformance = (salaryView != 2 &&
                gameScoreStatus == ScoreEnteredStatus.InProgress &&
                aboveProjection);

        double lockedProjection = salInfo.getLockedProjection();
        boolean projLocked = salInfo.isProjLocked();

        String name = "";

        name = salInfo.getName();
        int lineup = 0;

        lineup = salInfo.getLineupNumber();

        int matchupRank = salInfo.getMatchupRank();

        double pointMultiplier = 1.0;

        // A selected slot's point and salary multipliers change the shown numbers. Without one
        // both stay 1.0.
        if (singlePositionRequirement != null) {
            pointMultiplier = singlePositionRequirement.PointMultiplier;
        }

        double salaryMultiplier = 1.0;

        if (singlePositionRequirement != null) {
            salaryMultiplier = singlePositionRequirement.SalMult;
        }

        // Tiered slates show a tier label instead of a dollar salary.
        boolean tieredMode = (slate != null && slate.getIsTieredMode());

        String statString = "";
        String playerStat = "";
        String oppStat = "";
        String opposingStr = "";
        String gameTeamAbbr = "";
        String homeTeamPointString = "";
        String awayTeamPointString = "";
        String timeStr = "";

        int salary = salInfo.getSalary();
        double moneyLineOdds = 0;

        if (gameJson != null) {
            moneyLineOdds = gameJson.getVegasMoneyLineOdds(salInfo.getPlayerTeamId());
        }

        // Only multipliers above 1 are applied to projections.
        if (pointMultiplier > 1.0) {
            proj *= pointMultiplier;
            baseProj *= pointMultiplier;
        }

        String lineupText = "-";
        // Pitchers and unknown lineup spots show "-".
        if (!salInfo.isMLBPitcher() && lineup != 0) {
            lineupText = AppHelper.numberToReadableNumberString2(lineup);
        }

        String aggText = "-";

        if (salInfo.getAggregateProjection() > 0) {
            aggText = String.format("%.2f", salInfo.getAggregateProjection());
        }

        String aggTextDelta = String.format("%.2f", salInfo.getAggregateProjectionDelta());

        String playerRank = "-";

        if (matchupRank > 0) {
            playerRank = AppHelper.numberToReadableNumberString2(matchupRank);
        }

        String impliedStr = String.format("%.2f", impliedScore);
        // Money line text: +150 gives "+150 ML", -120 gives "-120 ML", and 0 gives "-".
        String vegasStr = (moneyLineOdds == 0) ? "-" : String.format("%.0f ML", moneyLineOdds);

        if (moneyLineOdds > 0.0) {
            vegasStr = "+" + vegasStr;
        }

        // The stat strip is hidden in single display, for locked players, and in the classic/quick
        // layouts.
        dataObjectHolder.recyclerHorizontalStats.setVisibility(mIsSingleDisplayAdapter || locked || hideScrollingStats() ? View.GONE : View.VISIBLE);

        int commentCount = salInfo.getCommentCount();
        // Chat and like counters appear only when scrolling stats are hidden and the count is
        // above zero.
        dataObjectHolder.llChatContent.setVisibility(commentCount <= 0 || !hideScrollingStats() ? View.GONE : View.VISIBLE);

        int loveCount = salInfo.getLoveCount();
        dataObjectHolder.llLikeContent.setVisibility(loveCount <= 0 || !hideScrollingStats() ? View.GONE : View.VISIBLE);

        dataObjectHolder.tvSalary.setVisibility(showImages ? View.VISIBLE : View.GONE);
        dataObjectHolder.llHeadshot.setVisibility(showImages ? View.VISIBLE : View.GONE);

        // The quick layout hides the projection and extra columns and shows the quick data point
        // bubble instead.
        dataObjectHolder.llLastRow.setVisibility(salaryView == 2 ? View.GONE : View.VISIBLE);
        dataObjectHolder.tvProjText.setVisibility(salaryView == 2 ? View.GONE : View.VISIBLE);
        dataObjectHolder.tvRightThird.setVisibility(salaryView == 2 ? View.GONE : View.VISIBLE);
        dataObjectHolder.tvFirstExtra.setVisibility(salaryView == 2 ? View.GONE : View.VISIBLE);
        dataObjectHolder.llQuickDataPoint.setVisibility(salaryView == 2 ? View.VISIBLE : View.GONE);

        dataObjectHolder.ivStarter.setVisibility(isStarter ? View.VISIBLE : View.GONE);
        dataObjectHolder.ivNews.setVisibility((hasNews && salaryView != 2) ? View.VISIBLE : View.GONE);
        dataObjectHolder.tvOrder.setVisibility(showOrder ? View.VISIBLE : View.GONE);
        dataObjectHolder.ivPerformance.setVisibility(showPerformance && !gameActive ? View.VISIBLE : View.GONE);
        dataObjectHolder.ivPerformanceAlt.setVisibility(showPerformance && gameActive ? View.VISIBLE : View.GONE);

        dataObjectHolder.recyclerQuickData.setVisibility(salaryView == 2 ? View.VISIBLE : View.GONE);
        // The quick detail strip and its link are shown only for rows the user has expanded in the
        // quick layout.
        dataObjectHolder.recyclerQuickDataDetails.setVisibility(salaryView == 2 && mExpandedQuickStatItems.contains(salInfo) ? View.VISIBLE : View.GONE);
        dataObjectHolder.tvShowFullDetails.setVisibility(salaryView == 2 && mExpandedQuickStatItems.contains(salInfo) ? View.VISIBLE : View.GONE);

        dataObjectHolder.tvChatContent.setText(String.format("%d", salInfo.getCommentCount()));
        dataObjectHolder.tvLikeContent.setText(String.format("%d", salInfo.getLoveCount()));

        dataObjectHolder.tvChatContent.setTextColor(loadedColor2);
        dataObjectHolder.tvLikeContent.setTextColor(((salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) ? mBlueColor : loadedColor2));

        if (showImages) {
            int teamId = salInfo.getPlayerTeamId();
            ViewHelper.populateTeamImage(periodUse, teamId, dataObjectHolder.ivTeamImg, dataObjectHolder.vTeamImgBackground);
            ViewHelper.populatePlayerImage(salInfo, dataObjectHolder.ivPlayerImg, dataObjectHolder.vPlayerBackground);
        }

        dataObjectHolder.ivPerformance.setImageResource(R.drawable.v95_icon_alert_playerhot);
        dataObjectHolder.ivPerformanceAlt.setImageResource(R.drawable.v95_icon_alert_playerhot);

        dataObjectHolder.ivNews.setImageResource(R.drawable.v95_news);

        // Liked players get an accent-tinted like icon. Everyone else gets the theme's second
        // color.
        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
            UtilityHelper.ApplyColorFilter(mContext,
                    ((salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) ?
                            loadedColorAccentId : loadedColor2Id)
                    , dataObjectHolder.ivLikeContent);
        } else {
            UtilityHelper.ApplyColorFilterLoadedColor(mContext, UtilityHelper.getColor2FromTheme(mContext), dataObjectHolder.ivLikeContent);
        }

        UtilityHelper.ApplyColorFilter(mContext, loadedColor2Id, dataObjectHolder.ivChatContent);

        // Recent news tints the news icon blue.
        if (salInfo.getHasRecentNews()) {
            dataObjectHolder.ivNews.setColorFilter(mBlueColor2, PorterDuff.Mode.SRC_IN);
        }

        // When a locked projection differs from the site projection, it is green if the site
        // number is not higher and red if it is. For example, site 20 and locked 22 give green.
        // Equal values, no lock, or a locked player give white.
        int lockedColor = (baseProj <= lockedProjection) ? mGreenColor3 : mRedColor2;

        if (baseProj == lockedProjection || !projLocked || locked) {
            lockedColor = mWhiteColor;
        }

        // Salary label: 6000 with a 1.5 slot multiplier gives "$6000*". A tiered slate with tier 2
        // gives "T2", and a tiered slate without a tier gives "".
        String salaryText = tieredMode ? ((variantJson != null && variantJson.PickEmTier != 0) ? String.format("T%d", variantJson.PickEmTier) : "") : String.format("$%d%s", salary, salaryMultiplier > 1.0 ? "*" : "");

        // A locked projection is shown instead of the computed one. The "*" marks a point
        // multiplier only when the projection is not locked.
        dataObjectHolder.tvProjText.setText(String.format("%.2f%s", projLocked ? lockedProjection : proj, (pointMultiplier > 1.0 && !projLocked) ? "*" : ""));
        dataObjectHolder.tvProjText.setTextColor(lockedColor);
        dataObjectHolder.tvSalary.setText(salaryText);

        // Any failure while building the name and matchup text is printed, and the matchup strings
        // are reset to empty.
        try {
            dataObjectHolder.tvName.setText(name);
            int positionDetail = 0;
            // Football leagues append the depth-chart number to the position: "WR" at depth 2
            // becomes "WR2".
            switch (mSport) {
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                    positionDetail = salInfo.getPositionDepth();
                    break;
            }

            String teamAbbr = "";

            // The team abbreviation is omitted in the quick layout, for MMA and for sports without
            // teams.
            if (salaryView == 2 || mSport == SportType.MMA || !mSportDesc.getHasTeams()) {
            } else {
                teamAbbr = salInfo.getTeamAbbreviation();
            }

            if (positionDetail > 0) {
                playerStat = String.format("%s%d", salInfo.getPosition(), positionDetail);
            } else {
                if (mSport != SportType.MMA && mSportDesc.getHasTeams()) {
                    playerStat = salInfo.getPosition() + "";
                }
            }

            // In the quick layout the position is folded into the name, for example "Name - WR2".
            if (salaryView == 2 && playerStat.length() > 0) {
                playerStat = " - " + playerStat;

                if (name != null) {
                    dataObjectHolder.tvName.setText(name + playerStat);
                }
            }

            if (teamAbbr.length() > 0) {
                teamAbbr += " - ";
            }

            SpannableStringBuilder builderPosition = new SpannableStringBuilder();

            if (salaryView != 2) {
                ViewHelper.appendSpannable(res, builderPosition, teamAbbr, 0.9f, loadedColor2Id);
                ViewHelper.appendSpannableBoldNonItalic(res, builderPosition, playerStat, 1.0f, loadedColorAccentId);
            }

            dataObjectHolder.tvPosition.setText(builderPosition);

            if (isStarter) {
                if (salInfo.isConfirmedStarter()) {
                    UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColorEmeraldResourceId(mContext), dataObjectHolder.ivStarter);
                    dataObjectHolder.tvOrder.setTextColor(mEmeraldColor);
                } else {
                    UtilityHelper.ApplyColorFilter(mContext, loadedColor4Id, dataObjectHolder.ivStarter);
                    dataObjectHolder.tvOrder.setTextColor(loadedColor4);
                }
            }

            // Relative start time, rendered by PrettyTime against the current time.
            if (mSportDesc.getHasTeams() && gameInfo != null) {
                Date gameDate = gameInfo.getGameDate();
                PrettyTime prettyTime = new PrettyTime(new Date());
                timeStr = prettyTime.formatApproximateDuration(gameDate);
            }

            // Teamless sports show "@ " plus the game info. A null gameInfo throws here and ends
            // up in the catch below.
            if (!mSportDesc.getHasTeams()) {
                timeStr = "@ " + gameInfo.getGameInfo();
            }

            if (salaryView != 2 && ((mSport == SportType.Baseball && !salInfo.isMLBPitcher()) ||
                    mSport == SportType.Hockey) && salInfo.getLineupNumber() != 0) {
                dataObjectHolder.tvOrder.setText(lineupText);
            } else {
                dataObjectHolder.tvOrder.setText("");
            }

            // Falls back to the period's maximum rating when the player has no rank total.
            int matchupRankTotal = salInfo.getMatchupRankTotal();

            if (matchupRankTotal <= 0) {
                matchupRankTotal = periodUse.getmMaxMatchupRating();
            }

            // low ranks are tough matchups, high ranks are easy ones
            int rankColorId;

            // Rank bands: with 30 total, ranks 1-6 are light red, 7-24 the default color and 25-30
            // light green.
            if (matchupRank > 0) {
                if (matchupRank <= 0.2 * matchupRankTotal) {
                    rankColorId = UtilityHelper.getColorLightRedResourceId(mContext);
                } else if (matchupRank <= matchupRankTotal * 0.8) {
                    rankColorId = loadedColor2Id;
                } else {
                    rankColorId = UtilityHelper.getColorLightGreenResourceId(mContext);
                }
            } else {
                rankColorId = loadedColor2Id;
            }

            // Baseball batters show the opposing starting pitcher with the matchup rank. Other
            // players show only the rank in parentheses.
            if (mSport == SportType.Baseball && !salInfo.isMLBPitcher()) {
                SalaryInfo pitcherInfo = periodUse.findStartingPitcher(salInfo);

                if (pitcherInfo != null) {
                    builderRow2.append(String.format("(%s) %s %s (", pitcherInfo.getOpposingExtra(),
                            pitcherInfo.getShortName(), pitcherInfo.getTeamAbbreviation()));
                    ViewHelper.appendSpannable(res, builderRow2, playerRank, rankColorId);
                    builderRow2.append(") ");
                }
            } else if (salInfo.getMatchupRank() > 0) {
                builderRow2.append(" (");
                ViewHelper.appendSpannable(res, builderRow2, playerRank, rankColorId);
                builderRow2.append(")");
            }

            if (mSport == SportType.Baseball && salInfo.getOpposingExtra() != null &&
                    !salInfo.getOpposingExtra().isEmpty()) {
                statString = String.format("(%s) ", salInfo.getOpposingExtra());
            }

            if (mSportDesc.getHasTeams()) {
                String opposingTeam = salInfo.getOpposingTeamAbbreviation();

                // In MMA the opponent is the fighter found by game id and opposing team id. It
                // falls back to the opposing abbreviation.
                switch (mSport) {
                    case MMA:
                        oppStat = " vs ";

                        SalaryInfo opPlayerInfo = null;
                        opPlayerInfo = mPeriod.findSalaryInfo(salInfo.getGameId(), salInfo.getOpposingTeamId());

                        opposingStr = (opPlayerInfo != null) ? opPlayerInfo.getName() : opposingTeam;
                        break;

                    default:
                        gameTeamAbbr = salInfo.getTeamAbbreviation();
                        // "@ " when the opponent is the home team, otherwise "vs ".
                        oppStat = (salInfo.getHomeTeamId() == salInfo.getOpposingTeamId()) ? "@ " : "vs ";

                        int homeTeamPoints = salInfo.getGameInfo().getGameJson().getHomeTeamPoints();
                        int awayTeamPoints = salInfo.getGameInfo().getGameJson().getAwayTeamPoints();

                        opposingStr = opposingTeam;

                        // The first string holds the player's team points and the second the
                        // opponent's. For example, home 3 and away 5 with the player away give "5"
                        // and then "3".
                        homeTeamPointString = String.format("%d", salInfo.getHomeTeamId() == salInfo.getOpposingTeamId() ? awayTeamPoints : homeTeamPoints);
                        awayTeamPointString = String.format("%d", salInfo.getHomeTeamId() == salInfo.getOpposingTeamId() ? homeTeamPoints : awayTeamPoints);

                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            oppStat = "";
            opposingStr = "";
            gameTeamAbbr = "";
            awayTeamPointString = "";
        }

        try {
            SpannableStringBuilder builderCol3 = new SpannableStringBuilder();

            String statusText = "";

            if (salInfo.getGameInfo() != null && salInfo.getGameInfo().getGameJson() != null &&
                    salInfo.getGameInfo().getGameJson().mStatusText != null) {
                statusText = salInfo.getGameInfo().getGameJson().mStatusText;
            }

            double scored = salInfo.getScored();

            // The point multiplier is applied only to scores above 1.0.
            if (scored > 1.0) {
                scored *= pointMultiplier;
            }

            String scoreStr = "";

            // Live, delayed and postponed games clear the matchup/time text and show the score
            // line with the game status. Final games show the score line without status. Pregame
            // shows the opponent, value and start time.
            switch (gameScoreStatus) {
                case Delayed:
                case Postponed:
                case InProgress: {
                    builderCol3.append(gameTeamAbbr);
                    builderRow2.clear();

                    // Exactly one prefix applies, depending on the status: "Live ", "PPD " or
                    // "Delayed ".
                    String livePrefix = (gameScoreStatus == ScoreEnteredStatus.InProgress) ? "Live " : "";
                    livePrefix = (gameScoreStatus == ScoreEnteredStatus.Postponed) ? livePrefix + "PPD " : livePrefix;
                    livePrefix = (gameScoreStatus == ScoreEnteredStatus.Delayed) ? livePrefix + "Delayed " : livePrefix;

                    if (pointMultiplier > 1.0) {
                        scoreStr = livePrefix + String.format("%.2f*", scored);
                    } else {
                        scoreStr = livePrefix + String.format("%.2f", scored);
                    }

                    if (builderCol3.length() > 0 && homeTeamPointString.length() > 0) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(homeTeamPointString);

                    if (builderCol3.length() > 0 && (oppStat.length() > 0 || awayTeamPointString.length() > 0)) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(oppStat + awayTeamPointString);

                    if (builderCol3.length() > 0 && opposingStr.length() > 0) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(opposingStr);

                    if (builderCol3.length() > 0) {
                        builderCol3.append(" - " + statusText);
                    } else {
                        builderCol3.append("- " + statusText);
                    }
                }
                break;

                case Final: {
                    builderCol3.append(gameTeamAbbr);
                    builderRow2.clear();

                    if (pointMultiplier > 1.0) {
                        scoreStr = String.format("%.2f*", scored);
                    } else {
                        scoreStr = String.format("%.2f", scored);
                    }

                    if (builderCol3.length() > 0 && homeTeamPointString.length() > 0) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(homeTeamPointString);

                    if (builderCol3.length() > 0 && (oppStat.length() > 0 || awayTeamPointString.length() > 0)) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(oppStat + awayTeamPointString);

                    if (builderCol3.length() > 0 && opposingStr.length() > 0) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(opposingStr);

                }
                break;

                case None: {
                    // Football reads getOpposingExtra without a null check. A null value throws
                    // into the outer catch.
                    if (mSport == SportType.Football && salInfo.getOpposingExtra().length() > 0) {
                        builderCol3.append(" " + oppStat + salInfo.getOpposingExtra() + " " + opposingStr);
                    } else if (mSport == SportType.Baseball && salInfo.isMLBPitcher() ||
                            mSport != SportType.Baseball && mSportDesc.getHasTeams()) {
                        builderCol3.append(" " + oppStat + opposingStr);
                    }

                    double value = salInfo.getValueX();

                    // Pregame the score slot shows value: 4.25 gives "4.3x Value".
                    scoreStr = String.format("%s Value", String.format("%.1fx", value));

                    if (builderRow2.length() > 0 && timeStr.length() > 0) {
                        builderRow2.append(" \u2022 " + timeStr);
                    } else {
                        builderRow2.append("" + timeStr);
                    }
                }
                break;
            }

            String secondLine = "";

            // For baseball the second line is the opposing extra followed by "H" (plus "P" for
            // pitchers), then "Batting " and the lineup text when a lineup number exists. Other
            // sports show "Confirmed" or "Expected" for starters.
            if (mSport == SportType.Baseball) {
                secondLine += (salInfo.getOpposingExtra() != null) ? salInfo.getOpposingExtra() : "";

                if (secondLine.length() > 0) {
                    secondLine += "H";

                    if (salInfo.isMLBPitcher()) {
                        secondLine += "P";
                    }
                }

                if (salInfo.getLineupNumber() > 0) {
                    if (secondLine.length() > 0) {
                        secondLine = secondLine + " - ";
                    }

                    secondLine += "Batting " + lineupText;
                }
            } else if (salInfo.isConfirmedStarter()) {
                secondLine += "Confirmed";

            } else if (salInfo.isStarter()) {
                secondLine += "Expected";
            }

            dataObjectHolder.tvPlayerSecondLine.setText(secondLine);
            dataObjectHolder.tvFirstExtra.setText(statString);

            // The third line is the game or opponent text, then the matchup/time text, then " • "
            // and the salary label.
            builderCol3.append(builderRow2);

            if (builderCol3.length() > 0 && salaryText.length() > 0) {
                builderCol3.append(" \u2022 ");
            }

            builderCol3.append(salaryText);

            dataObjectHolder.tvPlayerThirdLine.setText(builderCol3);

            // The quick layout replaces it with a compact "TEAM vs OPP • $salary" line.
            if (salaryView == 2) {
                String thirdLine = "" + gameTeamAbbr;

                if (thirdLine.length() > 0 && oppStat.length() > 0) {
                    thirdLine += " ";
                }

                thirdLine += oppStat;
                thirdLine += opposingStr;

                if (thirdLine.length() > 0 && salaryText.length() > 0) {
                    thirdLine += " \u2022 ";
                }

                thirdLine += salaryText;

                dataObjectHolder.tvPlayerThirdLine.setText(thirdLine);
            }

            // While the game is live or final, the right column takes the projection text and
            // color set above, prefixed "proj.", before tvProjText is overwritten with the score.
            // Reversing these steps would copy the score instead.
            if (gameActive) {
                dataObjectHolder.tvRightThird.setText(String.format("proj. %s", dataObjectHolder.tvProjText.getText()));
                dataObjectHolder.tvRightThird.setTextColor(dataObjectHolder.tvProjText.getCurrentTextColor());

                dataObjectHolder.tvProjText.setText(scoreStr);

                if (gameScoreStatus == ScoreEnteredStatus.Final) {
                    dataObjectHolder.tvProjText.setTextColor(mWhiteColor);
                    builderProj.clear();

                    ViewHelper.appendSpannable(res, builderProj, scoreStr, loadedColor3Id);
                    ViewHelper.insertBeginningSpannable(res, builderProj, "Final ", loadedColor3Id);

                    dataObjectHolder.tvProjText.setText(builderProj);
                } else {
                    dataObjectHolder.tvProjText.setTextColor(loadedColor3);
                }
            } else {
                // Pregame, the right column shows value, in red when the game is postponed.
                dataObjectHolder.tvRightThird.setTextColor(loadedColor2);

                if (gameScoreStatus == ScoreEnteredStatus.Postponed) {
                    dataObjectHolder.tvRightThird.setTextColor(mRedColor2);
                }

                dataObjectHolder.tvRightThird.setText(scoreStr);
            }

            dataObjectHolder.tvRight2.setText(salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership) + " Proj. Own");

            String oppStr = "";

            if (impliedStr.length() > 1) {
                oppStr += impliedStr + " IMP";
            }

            String vegasStrFull = oppStr + (oppStr.length() > 0 ? " | " : "") + vegasStr;

            if (dataObjectHolder.tvPosition.getText() == null || dataObjectHolder.tvPosition.getText().length() == 0) {
                dataObjectHolder.tvPosition.setVisibility(View.GONE);
            } else {
                dataObjectHolder.tvPosition.setVisibility(View.VISIBLE);
            }

            // Marks, in the shared database, the first stat whose sort mode is the current sort,
            // so that stat strip can highlight it.
            try {
                for (int i=0; i < listForEval.size(); i++) {
                    if (listForEval.get(i).mSortMode == PlayerDatabase.getInstance().getSortMode()) {
                        PlayerDatabase.getInstance().setHighlightStatIndex(i);
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            dataObjectHolder.mStatAdapter.setItemsUpdated(listForEval, PlayerDatabase.getInstance().getSortMode(), 0);

            // Single display reports its stats to the callback and binds them with row index 0.
            if (mIsSingleDisplayAdapter && mCallback != null) {
                mCallback.onStatsPopulated(listForEval);

                ((SalaryRecyclerAdapter.ViewHolderMain)dataObjectHolder).mStatAdapter.setItemsUpdated(listForEval, PlayerDatabase.getInstance().getSortMode(), isSingleDisplay ? 0 : ((ViewHolderMain) dataObjectHolder).rowIndex);
            }

            // The quick stat tiles are 150 dp wide. The detail pages are as wide as the visible
            // window, so one page fills the screen.
            dataObjectHolder.mQuickStatAdapter.getItemsFromSportsPeriod(mPeriod, salInfo);
            dataObjectHolder.mQuickStatAdapter.setSingleElementSize((int)UtilityHelper.convertDpToPixel(150.0f, mContext));

            Rect rect = new Rect();
            Window window = ((Activity)mContext).getWindow();

            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            dataObjectHolder.mQuickDataDetailsAdapter.getItemsFromSportsPeriod(mPeriod, salInfo);
            dataObjectHolder.mQuickDataDetailsAdapter.setSingleElementSize(rect.width());

            boolean mainAlsoDoAdvancedStats = false;
            boolean hasAdvancedStat = (PlayerDatabase.getInstance().getSelectedAdvancedSortMode() != null);

            // With an advanced sort mode selected, the stat strip shows that mode's columns
            // instead of the player's normal stats.
            if (hasAdvancedStat && isSingleDisplay) {
                ((SalaryRecyclerAdapter.ViewHolderMain)dataObjectHolder).mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                ((SalaryRecyclerAdapter.ViewHolderMain)dataObjectHolder).mStatAdapter.setItemsUpdated(getAdvancedStatList(salInfo), PlayerDatabase.getInstance().getSortMode(), isSingleDisplay ? 0 : ((ViewHolderMain) dataObjectHolder).rowIndex);
                mainAlsoDoAdvancedStats = true;
            }

            if (hasAdvancedStat && isBuilderDisplay) {
                ((ViewHolderBuilder)dataObjectHolder).mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                ((ViewHolderBuilder)dataObjectHolder).mStatAdapter.setItemsUpdated(getAdvancedStatList(salInfo), PlayerDatabase.getInstance().getSortMode(), isSingleDisplay ? 0 : ((ViewHolderBuilder) dataObjectHolder).rowIndex);
                mainAlsoDoAdvancedStats = true;
            }

            // Holders are reused across rows, so the alert slots are hidden before they are refilled.
            // Otherwise alerts from the previous player would remain.
            for (int i = 0; i < dataObjectHolder.lvPlayerAlerts.getChildCount(); i++) {
                dataObjectHolder.lvPlayerAlerts.getChildAt(i).setVisibility(View.GONE);
            }

            List<SalaryAlertItem> alertList = salInfo.getPlayerAlertList();
            int runningTotalWidth = 0;
            int alertIndex = 0;

            if (alertList != null && alertList.size() > 0) {
                // Love, hate, chat, starter and lineup-number alerts are shown elsewhere in the
                // row. Other non-hidden alerts get icons until the width runs out.
                for (final SalaryAlertItem item : alertList) {
                    switch (item.getAlert()) {
                        case Loved:
                        case Hated:
                        case Chat:
                        case Starter:
                        case ExpectedStarter:
                        case NumberOne:
                        case NumberTwo:
                        case NumberThree:
                        case NumberFour:
                        case NumberFive:
                        case NumberSix:
                        case NumberSeven:
                        case NumberEight:
                        case NumberNine:
                            break;

                        default:
                            if (!item.getHidden()) {
                                // addAlertImages returns 0 when the alert has no image or no
                                // longer fits, so runningTotalWidth counts only the icons shown.
                                runningTotalWidth += addAlertImages(item, dataObjectHolder.lvPlayerAlerts, salInfo, true, runningTotalWidth, alertIndex);
                                alertIndex++;
                            }
                            break;
                    }
                }
            }

            String bubbleText = "";
            String bubbleTextExtra = "";
            String miniDesc = "";

            SpannableStringBuilder builderAlt = null;

            int ownershipLength = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership).length();

            // Ownership is shown only when its text is longer than one character, so a single "-"
            // is skipped.
            if (ownershipLength > 1) {
                builderAlt = new SpannableStringBuilder();

                int powerPlayLine = salInfo.getHockeyPowerPlayLineNumber();

                // Hockey power-play line as a "PPn • " prefix.
                if (powerPlayLine > 0) {
                    ViewHelper.appendSpannable(res, builderAlt, String.format("PP%d \u2022 ", powerPlayLine),
                            loadedColor2Id);
                }

                ViewHelper.appendSpannable(res, builderAlt, salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership),
                        loadedColorAccentId);

                // The trailing separator is added only when at least one alert icon follows.
                if (runningTotalWidth > 0) {
                    ViewHelper.appendSpannable(res, builderAlt, " \u2022 ", loadedColor2Id);
                }

                dataObjectHolder.tvThirdExtra.setText(builderAlt);
            } else {
                dataObjectHolder.tvThirdExtra.setText("");
            }

            // scrollingStats tells whether the stat strip already shows the current sort value. If
            // it does not (or the row is compact), the bubble and right text describe the sort
            // value instead.
            boolean scrollingStats = false;

            if (mainAlsoDoAdvancedStats || hideScrollingStats()) {
                scrollingStats = mainAlsoDoAdvancedStats;
            } else {
                for (StatInfo statInfo : listForEval) {
                    if (statInfo.mSortMode == PlayerDatabase.getInstance().getSortMode()) {
                        scrollingStats = true;
                        break;
                    }
                }
            }

            if (!scrollingStats || hideScrollingStats() || !isSingleDisplay || salaryView == 2) {
                PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                switch (sortMode) {
                    case SortByMatchupRank:
                        bubbleText = "";
                        bubbleTextExtra = String.format("%d", salInfo.getMatchupRank());
                        miniDesc = String.format("Matchup Rank: %d", salInfo.getMatchupRank());
                        break;

                    case SortByHate:
                        bubbleText = "Excludes";
                        bubbleTextExtra = String.format("%d", salInfo.getHateCount());
                        miniDesc = String.format("%d Hates", salInfo.getHateCount());
                        break;

                    case SortByLove:
                        bubbleText = "Likes";
                        bubbleTextExtra = String.format("%d", salInfo.getLoveCount());
                        miniDesc = "";
                        break;

                    case SortByComments:
                        bubbleText = "Comments";
                        bubbleTextExtra = String.format("%d", salInfo.getCommentCount());
                        miniDesc = "";
                        break;

                    case SortByOwnership:
                        bubbleText = "Ownership";
                        bubbleTextExtra = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership);
                        miniDesc = "";
                        break;

                    case SortByImpliedPoints:
                        bubbleText = "Implied Pts";
                        bubbleTextExtra = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                        miniDesc = "";
                        break;

                    case SortByProjection:
                        bubbleText = "Proj";
                        bubbleTextExtra = String.format("%.2f", salInfo.getProjected());
                        miniDesc = "";
                        break;

                    case SortByFloor:
                        bubbleText = "Floor";
                        bubbleTextExtra = String.format("%.2f", salInfo.getProjectedFloor());
                        miniDesc = String.format("Floor %.2f", salInfo.getProjectedFloor());
                        break;

                    case SortByCeiling:
                        bubbleText = "Ceil";
                        bubbleTextExtra = String.format("%.2f", salInfo.getProjectedCeiling());
                        miniDesc = String.format("Ceil %.2f", salInfo.getProjectedCeiling());
                        break;

                    case SortByAggregateProjection:
                        bubbleText = "Consensus Proj";
                        bubbleTextExtra = String.format("%s", aggText);
                        miniDesc = String.format("Consensus Proj: %s", aggText);
                        break;

                    case SortByAggregateProjectionDiff:
                        bubbleText = "Consensus Proj Diff";
                        bubbleTextExtra = String.format("%s", aggTextDelta);
                        miniDesc = String.format("Consensus Proj Delta: %s", aggTextDelta);
                        break;

                    case SortByScore:
                        bubbleText = "Stars";
                        bubbleTextExtra = String.format("%.1f", salInfo.getStars());

                        if (salInfo.getStars() != 1.0) {
                            miniDesc = String.format("%.1f Stars", salInfo.getStars());
                        } else {
                            miniDesc = String.format("%.1f Star", salInfo.getStars());
                        }

                        break;

                    case SortByMlbLineupOrder:
                        bubbleText = "Batting";
                        bubbleTextExtra = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                        miniDesc = "";
                        break;

                    case SortByNhlPPL:
                        bubbleText = "PPL";
                        bubbleTextExtra = String.format("%d", salInfo.getPowerPlayLine());
                        miniDesc = String.format("%d PPL", salInfo.getPowerPlayLine());
                        break;

                    case SortByNhlLine:
                        bubbleText = "Line";
                        bubbleTextExtra = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                        miniDesc = "";
                        break;

                    case SortByValue:
                        bubbleText = "Value";
                        bubbleTextExtra = String.format("%.2f", salInfo.getValueX());
                        miniDesc = String.format("Value: %.2f", salInfo.getValueX());
                        break;

                    case SortByScored:
                        bubbleText = "Scored";
                        bubbleTextExtra = String.format("%.2f", salInfo.getScored());
                        miniDesc = String.format("%.2f Scored", salInfo.getScored());
                        break;

                    case SortByConsistent:
                        bubbleText = "Consistency";
                        bubbleTextExtra = String.format("%d%%", (int)salInfo.getConfidence());
                        miniDesc = String.format("Consistency %d%%", (int)salInfo.getConfidence());
                        break;

                    case SortBySalary:
                        bubbleText = "Salary";
                        bubbleTextExtra = salaryText;
                        miniDesc = "";
                        break;

                    case SortByWinPct:
                        bubbleText = "Win%";
                        bubbleTextExtra = String.format("%s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByWinPct));
                        miniDesc = String.format("Win%%: %s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByWinPct));
                        break;

                    case SortByAlerts:
                        bubbleText = "Alert Score";
                        bubbleTextExtra = String.format("%d", salInfo.getAlertRank());
                        miniDesc = String.format("%d Alert Score", salInfo.getAlertRank());
                        break;

                    case SortByDailyMatchupScore:
                        bubbleText = "Daily Matchup";
                        bubbleTextExtra = String.format("%.1f", salInfo.getDailyMatchupScore());
                        miniDesc = String.format("%.1f DailyM", salInfo.getDailyMatchupScore());
                        break;

                    case SortByCeilingValue:
                        bubbleText = "Ceil Value";
                        bubbleTextExtra = String.format("%.1fX (%.2f)", salInfo.getProjectedCeilingValue(), salInfo.getProjectedCeiling());
                        miniDesc = String.format("Ceil Value %.1fX (%.2f)", salInfo.getProjectedCeilingValue(), salInfo.getProjectedCeiling());
                        break;

                    case SortByFloorValue:
                        bubbleText = "Floor Value";
                        bubbleTextExtra = String.format("%.1fX (%.2f)", salInfo.getProjectedFloorValue(), salInfo.getProjectedFloor());
                        miniDesc = String.format("Floor Value %.1fX (%.2f)", salInfo.getProjectedFloorValue(), salInfo.getProjectedFloor());
                        break;

                    // Salary change = old - new: 6000 to 5600 gives "$400 decrease", 5600 to 6000
                    // gives "$400 increase", and no change gives "$0 increase".
                    case SortBySalaryChanges: {
                        bubbleText = "Sal Change";
                        SalaryChangesSummaryJson changeSummaryJson = mPeriod.getSalaryChanges();

                        if (changeSummaryJson != null) {
                            SalaryChangeJson changeJson = changeSummaryJson.findSalaryChange(salInfo.getPlayerId());

                            if (changeJson != null) {
                                int diff = changeJson.OldSal - changeJson.NewSal;

                                if (diff > 0) {
                                    miniDesc = String.format("$%d decrease", diff);
                                } else {
                                    miniDesc = String.format("$%d increase", Math.abs(diff));
                                }
                            }
                        }

                        bubbleTextExtra = miniDesc;
                    }
                    break;

                    // Uses the comparison site chosen in the summary. A site value of 0 or less
                    // shows nothing.
                    case SortBySalaryComp: {
                        bubbleText = "Sal Comp";
                        SalaryComparisonSummaryDictJson salCompJson = mPeriod != null ? mPeriod.getSalaryCompSummary() : null;

                        if (salCompJson != null && salCompJson.mShowingSite > 0 &&
                                salCompJson.FullSummary != null) {
                            SalaryComparisonSummaryJson realSummary = salCompJson.FullSummary.get(salCompJson.mShowingSite);

                            if (realSummary != null) {
                                SalaryComparisonJson playerComp = realSummary.findPosComparison(salInfo.getPlayerId());

                                if (playerComp != null) {
                                    miniDesc = String.format("%s: $%d +%d%%", DailySiteEnum.fromInt(playerComp.Site).getLongDesc(),
                                            playerComp.SalSite,
                                            (int)playerComp.Diff);
                                }
                            }
                        }

                        bubbleTextExtra = miniDesc;
                    }
                    break;

                    // Ownership-by-this-sort leaves the bubble value and description empty.
                    case SortByPOwn: {
                        bubbleText = "Pown";
                    }
                    break;

                    case SortByFFPGSzn: {
                        bubbleText = "PPG";
                        bubbleTextExtra = String.format("%.2f", salInfo.getPPG());
                        miniDesc = String.format("PPG %.2f", salInfo.getPPG());
                    }
                    break;

                    case SortBySafety: {
                        bubbleText = "Safety";
                        bubbleTextExtra = String.format("%s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortBySafety));
                        miniDesc = String.format("Safety: %s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortBySafety));
                    }
                    break;

                    case SortByLeverage: {
                        bubbleText = "Leverage";
                        bubbleTextExtra = String.format("%s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByLeverage));
                        miniDesc = String.format("Leverage: %s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByLeverage));
                    }
                    break;

                    // Any other sort mode is treated as an advanced matchup column, read only for
                    // unlocked players with an advanced mode selected.
                    default: {
                        String bubbleSecondExtra = "";

                        boolean isValidSortMode = (!salInfo.getLocked() && hasAdvancedStat);
                        PeriodMatchupDataJson json = null;
                        PlayerMatchupItemJson itemJson = null;
                        int colIndex = 0;

                        if (isValidSortMode) {
                            json = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                            itemJson = json.getPlayerMatchup(salInfo);
                            colIndex = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        }

                        if (itemJson != null) {
                            bubbleText = "" + json.Columns.get(colIndex);
                            miniDesc = bubbleText + ": " + (itemJson != null ? itemJson.Values.get(colIndex) : "-");
                            bubbleSecondExtra = (itemJson != null ? itemJson.Values.get(colIndex) : "-");
                        }

                        bubbleTextExtra = bubbleSecondExtra;
                    }
                    break;
                }
            }

            // The sort description takes priority. Without one, the implied score and money line
            // are shown.
            if (miniDesc != null && miniDesc.length() > 0) {
                dataObjectHolder.tvRightAlt.setText(miniDesc);
            } else {
                dataObjectHolder.tvRightAlt.setText(vegasStrFull);
            }

            if (bubbleText != null) {
                dataObjectHolder.tvQuickStatBubble1.setText(bubbleText);
            } else {
                dataObjectHolder.tvQuickStatBubble1.setText("");
            }

            if (bubbleTextExtra != null) {
                dataObjectHolder.tvQuickStatBubble2.setText(bubbleTextExtra);
            } else {
                dataObjectHolder.tvQuickStatBubble2.setText("");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one StatInfo per column of the selected advanced matchup mode. Each carries the
     * column title, this player's value and a rating from the column rank. With no mode selected
     * it returns an empty list.
     */
    private List<StatInfo> getAdvancedStatList(SalaryInfo item)
    {
        PeriodMatchupDataJson mode;
        List<StatInfo> statInfoList = new ArrayList<>();

        mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
        if (mode == null)
            return statInfoList;

        PlayerMatchupItemJson rowItem = mode.getPlayerMatchup(item);
        int selectedColumn = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();

        PeriodMatchupDataJson sortMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
        int sortColumn = 0;
        List<String> columnTexts = new ArrayList<>();

        if (sortMode != null)
        {
            columnTexts.addAll(sortMode.Columns);
            selectedColumn = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
        }

        if (sortMode != null && sortMode.Columns != null)
        {
            if (sortMode.SortCol != null)
            {
                try
                {
                    sortColumn = Integer.parseInt(sortMode.SortCol);
                }
                catch (NumberFormatException e)
                {
                    Log.d("SortTest", String.format("invalid column"));
                }
            }

            for (int i = 0; i < sortMode.Columns.size(); i++)
            {
                String text = sortMode.Columns.get(i);

                String valueText = "-";
                // Missing, null or "NaN" values show as "-".
                if (rowItem != null && i < rowItem.Values.size())
                {
                    if (rowItem.Values.get(i) != null && !rowItem.Values.get(i).equalsIgnoreCase("NaN"))
                        valueText = rowItem.Values.get(i);
                }

                // Ranks 1-5 map to VeryGood through VeryBad. A missing rank counts as 3 (Neutral),
                // and any other number leaves the StatInfo's default rating.
                int colorNum = 3;
                if (rowItem != null && i < rowItem.Ranks.size())
                {
                    colorNum = rowItem.Ranks.get(i);
                }

                // Every advanced stat is tagged with the same sort mode. The column index set
                // below is what identifies which column a tap refers to.
                StatInfo info = new StatInfo(item.getSalaryId(), text, valueText, PlayerDatabase.PlayerSortMode.SortBySafety);

                switch (colorNum)
                {
                    case 1:
                        info.setStatRating(RankColoringEnum.VeryGood);
                        break;
                    case 2:
                        info.setStatRating(RankColoringEnum.Good);
                        break;
                    case 3:
                        info.setStatRating(RankColoringEnum.Neutral);
                        break;
                    case 4:
                        info.setStatRating(RankColoringEnum.Bad);
                        break;
                    case 5:
                        info.setStatRating(RankColoringEnum.VeryBad);
                        break;
                }

                info.sortColumnSelected = i;
                statInfoList.add(info);
            }

        }

        return statInfoList;
    }

    /**
     * Shows or hides the headshot/logo block and sets the salary or tier label. Odd rows get the
     * alternate circle backgrounds only when scrolling stats are hidden.
     */
    private void updateLeftSide(SalaryInfo item, LinearLayout llHeadshot, View vPlayerBackground, ImageView ivPlayerImg, View vTeamImgBackground, ImageView ivTeamImg, TextView tvSalary, int position, PlayerSalaryVariantJson variant, boolean tieredMode)
    {
        SportPeriod currPeriod = mPeriod;
        Resources res = mContext.getResources();
        if (currPeriod == null)
            currPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        boolean showIcons = false;

        if (item == null || currPeriod == null)
            return;
        if (PrefSingleton.getInstance().getShowPhotos() && (mSport.hasTeamLogo() || mSport.hasPlayerIcon()))
            showIcons = true;

        double salMult = 1.0;
        if (singlePositionRequirement != null)
            salMult = singlePositionRequirement.SalMult;

        int salary = item.getSalary();

        tvSalary.setVisibility((showIcons) ? View.VISIBLE : View.GONE);
        llHeadshot.setVisibility(showIcons ? View.VISIBLE : View.GONE);

        if (showIcons)
        {
            ViewHelper.populateTeamImage(currPeriod, item.getPlayerTeamId(), ivTeamImg, vTeamImgBackground);
            ViewHelper.populatePlayerImage(item, ivPlayerImg, vPlayerBackground);
        }

        if ((position % 2) != 0 && hideScrollingStats())
        {
            vPlayerBackground.setBackground(mPlayerDrawableAlt);
            vTeamImgBackground.setBackground(mTeamDrawableAlt);
        }
        else
        {
            vPlayerBackground.setBackground(mPlayerDrawable);
            vTeamImgBackground.setBackground(mTeamDrawable);
        }

        String salaryString = "";
        if (tieredMode && variant != null && variant.PickEmTier != 0)
            salaryString = String.format("T%d", variant.PickEmTier);
        else if (!tieredMode)
        {
            String star = "";
            if (salMult > 1.0)
                star = "*";
            salaryString = String.format("$%d%s", salary, star);
        }

        tvSalary.setText(salaryString);
    }

    /**
     * Fills the right-hand column. tvTop gets the projection pregame or the score once live.
     * tvRightThird gets value pregame or "proj. X" once live. tvAlt gets the sort description, or
     * the implied score and money line. It does nothing without a row, a period or a selected
     * slate.
     */
    private void updateRightSideText(SalaryInfo item, TextView tvTop, ImageView ivPerformanceAlt, TextView tvRightThird, ImageView ivPerformance, TextView tvAlt)
    {
        Resources res = mContext.getResources();
        SportPeriod currPeriod = mPeriod;
        if (currPeriod == null)
            currPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson slate = null;

        if (currPeriod != null)
            slate = currPeriod.getSelectedSlate();

        if (item == null || currPeriod == null || slate == null)
            return;

        GameInfo gameInfo = item.getGameInfo();
        GameInfoJson gameData = null;
        if (gameInfo != null)
            gameData = gameInfo.getGameJson();

        // Holds the aggregate projection. It is used only for the consensus text.
        double pointMulti = item.getAggregateProjection();
        int timeRemaining = (gameInfo != null) ? gameInfo.getTimeRemaining() : 0;
        double peraentUnit = item.getRawProjected();
        // projected points still to come in the remaining game time
        double ppp = timeRemaining * ((mPeriod != null && mPeriod.getSecondsForGame() > 0) ? peraentUnit / mPeriod.getSecondsForGame() : 0);
        ScoreEnteredStatus status = (gameInfo != null) ? gameInfo.getScoreStatus() : ScoreEnteredStatus.None;
        boolean gameActive = (status == ScoreEnteredStatus.InProgress || status == ScoreEnteredStatus.Final);
        boolean hasValue = status == ScoreEnteredStatus.Final;

        String rightText = "";
        String sortData = "";

        // Format fragments joined with "%": "%" + ".2f" gives "%.2f".
        String spikeString = ".2f";
        String aggProj = (pointMulti > 0) ? String.format("%.2f", pointMulti) : "-";
        String aggProjDelta = String.format("%.2f", item.getAggregateProjectionDelta());

        PlayerSalaryVariantJson variant = item.getActiveVariant();
        // Same slate-variant correction as populateGenericData, so projections match the selected
        // slate.
        if (variant != null && (variant.SlateMode != slate.Mode || variant.SlateId != slate.mId))
            variant = currPeriod.findVariantFromSalaryIdAndSlate(slate.mId, item.getSalaryId());

        double proj = item.getProjected(variant);
        double siteProj = (variant != null) ? variant.SiteProjection : item.getRawProjected();
        double implied = (gameInfo != null) ? gameInfo.getImpliedScore(mSport, item.getPlayerTeamId()) : 0;
        boolean showTeamLogos = PrefSingleton.getInstance().getShowPhotos() && !mSport.hasTeamLogo() && !mSport.hasPlayerIcon();
        boolean injury = item.getLocked();

        double imp1 = ppp + item.getScored();
        double imp2 = peraentUnit * 1.25;
        // player is on pace to beat his projection by more than 25%
        boolean imp = imp1 > imp2;

        boolean playerHot = status == ScoreEnteredStatus.InProgress && imp;
        double scorePointsProj =  item.getLockedProjection();
        boolean lockProj = item.isProjLocked();
        double topRightMulti = (singlePositionRequirement != null) ? singlePositionRequirement.PointMultiplier : 1.0;
        double botRightMulti = (singlePositionRequirement != null) ? singlePositionRequirement.SalMult : 1.0;

        String decimal = ".2f";
        double ma = item.getSalary();
        ma *= botRightMulti;
        // Here the slot multiplier is applied to every score, not only to scores above 1.0.
        double scored = item.getScored() * topRightMulti;
        double moneyLineOdds = (gameData != null) ? gameData.getVegasMoneyLineOdds(item.getPlayerTeamId()) : 0.0;

        double valueX = item.getValueX();

        if (topRightMulti > 1.0)
        {
            proj *= topRightMulti;
            siteProj *= topRightMulti;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String proText = "";
        // Only one status prefix can apply: "Delayed ", "PPD " or "Live ".
        proText += (status == ScoreEnteredStatus.Delayed) ? "Delayed " : "";
        proText += (status == ScoreEnteredStatus.Postponed) ? "PPD " : "";
        proText += (status == ScoreEnteredStatus.InProgress) ? "Live " : "";

        int poinProColor = 0;

        if (topRightMulti > 1.0)
        {
            proText += String.format("%" + spikeString + "*", scored);
        }
        else
        {
            proText += String.format("%" + spikeString, scored);
        }

        // Pregame the score text becomes value, for example 3.84 gives "3.8x Value".
        if (status == ScoreEnteredStatus.None)
            proText = String.format("%s Value", String.format("%.1fx", valueX));

        // Red when the site projection is above the locked one, otherwise green. It is white when
        // they are equal, when no lock exists, or when the player is locked.
        poinProColor = (siteProj > scorePointsProj) ? mRedColor2 : mGreenColor3;

        if (siteProj == scorePointsProj || !lockProj || lockProj && injury)
            poinProColor = mWhiteColor;

        String dealProText = String.format("%" + decimal + "%s", (!lockProj) ? proj : scorePointsProj, (topRightMulti > 1.0 && !lockProj) ? "*" : "");

        String moneyLineText = (moneyLineOdds == 0) ? "-" : String.format("%.0f ML", moneyLineOdds);
        if (moneyLineOdds > 0)
            moneyLineText = "+" + moneyLineText;

        String impliedText = String.format("%" + decimal, implied);
        String impliedString = (impliedText.length() > 1) ? impliedText + " IMP" : "";
        rightText = impliedString + ((impliedString.length() > 0) ? " | " : "") + moneyLineText;
        String sortModeExtra = "";


        // The plain performance icon is always hidden here. Only the alternate hot icon can show.
        ivPerformance.setVisibility(View.GONE);
        ivPerformanceAlt.setVisibility(playerHot ? View.VISIBLE : View.GONE);
        ivPerformance.setImageResource(R.drawable.v95_icon_alert_playerhot);
        ivPerformanceAlt.setImageResource(R.drawable.v95_icon_alert_playerhot);


        if (gameActive)
        {
            tvRightThird.setText(String.format("proj. %s", dealProText));
            tvRightThird.setTextColor(poinProColor);
            tvTop.setText(proText);
            if (status == ScoreEnteredStatus.Final)
            {
                tvTop.setTextColor(mWhiteColor);
                builder.clear();
                ViewHelper.appendSpannable(res, builder, proText, loadedColor3Id);
                ViewHelper.insertBeginningSpannable(res, builder, "Final ", loadedColor3Id);
                tvTop.setText(builder);
            }
            else
                tvTop.setTextColor(loadedColor3);
        }
        else
        {

            tvRightThird.setTextColor(loadedColor2);
            if (status == ScoreEnteredStatus.Postponed)
                tvRightThird.setTextColor(mRedColor2);

            tvRightThird.setText(proText);

            tvTop.setText(dealProText);
            tvTop.setTextColor(poinProColor);
        }


        PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
        String sortResult = "";

        // Each sort mode shows the same description text as the miniDesc values in
        // populateGenericData.
        switch (sortMode)
        {

            case SortByValue:
                sortResult = String.format("Value: %.2f", valueX);
                break;
            case SortByHate:
                sortResult = String.format("%d Hates", Integer.valueOf( item.getHateCount()));
                break;
            case SortByScored:
                sortResult = String.format("%.2f Scored", item.getScored());
                break;
            case SortByConsistent:
                sortResult = String.format("Consistency %d%%", (int)item.getConfidence());
                break;
            case SortByAlerts:
                sortResult = String.format("%d Alert Score", Integer.valueOf(item.getAlertRank()));
                break;
            case SortBySalaryChanges:
                SalaryChangesSummaryJson summaryJson = (mPeriod != null) ? mPeriod.getSalaryChanges() : null;
                if (summaryJson != null)
                {
                    SalaryChangeJson json = summaryJson.findSalaryChange(item.getPlayerId());

                    if (json != null )
                    {
                        int diff = json.OldSal - json.NewSal;
                        if (diff > 0)
                            sortResult = String.format("$%d decrease", diff);
                        else
                            sortResult = String.format("$%d increase", Math.abs(diff));
                    }
                }
                break;
            case SortBySalaryComp:
            {
                SalaryComparisonSummaryDictJson sGuideSumDict = (mPeriod != null) ? mPeriod.getSalaryCompSummary() : null;
                if (sGuideSumDict != null && sGuideSumDict.mShowingSite > 0 && sGuideSumDict.FullSummary != null)
                {
                    SalaryComparisonSummaryJson summary = sGuideSumDict.FullSummary.get(sGuideSumDict.mShowingSite);
                    if (summary != null)
                    {
                        SalaryComparisonJson json = summary.findPosComparison(item.getPlayerId());
                        if (json != null)
                        {
                            DailySiteEnum site = DailySiteEnum.fromInt(json.Site);

                            sortResult = String.format("%s: $%d +%d%%", site.getLongDesc(), json.SalSite, (int)json.Diff);
                        }
                    }
                }
            }
                break;
            case SortByFloor:
                sortResult = String.format("Floor %.2f", item.getProjectedFloor());
                break;
            case SortByCeiling:
                sortResult = String.format("Ceil %.2f", item.getProjectedCeiling());
                break;
            case SortByCeilingValue:
                sortResult = String.format("Ceil Value %.1fX (%.2f)", item.getProjectedCeilingValue(), item.getProjectedCeiling());
                break;
            case SortByFloorValue:
                sortResult = String.format("Floor Value %.1fX (%.2f)", item.getProjectedFloorValue(), item.getProjectedFloor());
                break;
            case SortByDailyMatchupScore:
                sortResult = String.format("%.1f DailyM", item.getDailyMatchupScore());
                break;
            case SortByMatchupRank:
                sortResult = String.format("Matchup Rank: %d", item.getMatchupRank());
                break;
            case SortByScore:
                if (item.getStars() != 1.0)
                    sortResult = String.format("%.1f Stars", item.getStars());
                else
                    sortResult = String.format("%.1f Star", item.getStars());
                break;
            case SortByNhlPPL:
                sortResult = String.format("%d PPL", item.getPowerPlayLine());
                break;
            case SortByAggregateProjection:
                sortResult = String.format("Consensus Proj: %s", aggProj);
                break;
            case SortByFFPGSzn:
                sortResult = String.format("PPG %.2f", item.getPPG());
                break;

            case SortByLeverage:
                sortResult = String.format("Leverage: %s", item.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByLeverage));
                break;
            case SortBySafety:
                sortResult = String.format("Safety: %s", item.getStatItemValue(PlayerDatabase.PlayerSortMode.SortBySafety));
                break;
            case SortByWinPct:
                sortResult = String.format("Win%%: %s", item.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByWinPct));
                break;

            case SortByAggregateProjectionDiff:
                sortResult = String.format("Consensus Proj Delta: %s", aggProjDelta);
                break;

            // Other sort modes read the selected advanced column for unlocked players. Locked
            // players keep the implied/money line text.
            default:
            {
                PeriodMatchupDataJson mode = null;
                PlayerMatchupItemJson rowItem = null;
                int selectedColumn = 0;
                boolean isInjury = item.getLocked();

                if (!isInjury)
                {
                    mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();

                    if (mode != null)
                        rowItem = mode.getPlayerMatchup(item);

                    selectedColumn = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                }

                //noinspection ConstantConditions
                if (rowItem != null)
                {
                    sortResult = sortModeExtra;
                    sortResult += mode.Columns.get(selectedColumn);
                    sortResult += ": " + ((rowItem != null) ? rowItem.Values.get(selectedColumn) : "-");
                }
                break;
            }
        }

        if (sortResult.length() > 0)
        {
            sortData = sortResult;
        }


        if (sortData.length() > 0)
        {
            tvAlt.setText(sortData);
        }
        else
            tvAlt.setText(rightText);
    }

    /**
     * Fills the third line: an optional power-play prefix, ownership, a separator when mini alerts
     * are shown, the like/chat counters, and alert icons placed by addAlertImages. lvPlayerAlerts
     * must contain only ImageViews, because its children are cast.
     */
    public void updateThirdLine(SalaryInfo salaryInfo, TextView tvThirdExtra, LinearLayout llLikeContent, LinearLayout llChatContent, TextView tvLikeContent, TextView tvChatContent, LinearLayout lvPlayerAlerts, ImageView ivLikeContent, ImageView ivChatContent) {
        Resources resources = mContext.getResources();

        if (salaryInfo == null)
            return;

        int playerAlertViewsDisplayed = salaryInfo.getMiniAlertIconsDisplayedCount();
        int chatCount = salaryInfo.getCommentCount();
        int loveCount = salaryInfo.getLoveCount();
        boolean playerLoveStatus = salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love;
        List<SalaryAlertItem> statusAlertList = salaryInfo.getPlayerAlertList();

        String pOwnerString = salaryInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByPOwn);
        // Ownership is shown only when its text is longer than one character.
        if (pOwnerString.length() > 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // HOCKEY POWER PLAY
            int powerPlayLineNumber = salaryInfo.getHockeyPowerPlayLineNumber();
            if (powerPlayLineNumber > 0) {
                String prefix = String.format("PP%d \u2022 ", powerPlayLineNumber);
                ViewHelper.appendSpannable(resources, ssb, prefix, loadedColor2Id);
            }

            // POWN
            ViewHelper.appendSpannable(resources, ssb, pOwnerString, loadedColorAccentId);
            // The separator depends on the row's own count of displayed mini alerts, not on the
            // icons placed below.
            if (playerAlertViewsDisplayed > 0) {
                ViewHelper.appendSpannable(resources, ssb, " \u2022 ", loadedColor2Id);
            }

            tvThirdExtra.setText(ssb);
        }
        else {
            tvThirdExtra.setText("");
        }


        // Unlike populateGenericData, the counters here depend only on their counts.
        llChatContent.setVisibility(chatCount > 0 ? View.VISIBLE : View.GONE);
        llLikeContent.setVisibility(loveCount > 0 ? View.VISIBLE : View.GONE);

        tvChatContent.setText(String.format("%d", chatCount));
        tvLikeContent.setText(String.format("%d", loveCount));
        tvLikeContent.setTextColor(playerLoveStatus ? mBlueColor : loadedColor2);

        UtilityHelper.ApplyColorFilter(mContext, playerLoveStatus ? loadedColorAccentId : loadedColor2Id, ivLikeContent);
        UtilityHelper.ApplyColorFilter(mContext, loadedColor2Id, ivChatContent);

        // MINI ALERTS

        int miniAlertDisplayedIndex = 0;
        // Every alert slot is hidden before refilling, so a reused holder does not keep the
        // previous player's icons.
        for (int i=0; i<lvPlayerAlerts.getChildCount(); i++) {
            ImageView iv = (ImageView) lvPlayerAlerts.getChildAt(i);
            iv.setVisibility(View.GONE);
        }

        // Running pixel width of the icons placed so far. addImageToLayout compares it with
        // currentMaxAlertWidth.
        int y = 0;

        if (statusAlertList != null && statusAlertList.size() > 0) {
            for (SalaryAlertItem alertItem : statusAlertList) {
                switch (alertItem.getAlert()) {
                    case Chat:
                    case Loved:
                    case Hated:
                    case Starter:
                    case ExpectedStarter:
                        // NOT A MINI ALERT TYPE
                        break;
                    case NumberOne:
                    case NumberTwo:
                    case NumberThree:
                    case NumberFour:
                    case NumberFive:
                    case NumberSix:
                    case NumberSeven:
                    case NumberEight:
                    case NumberNine:
                        break;
                    default:
                        if (!alertItem.getHidden()) {
                            y += addAlertImages(alertItem, lvPlayerAlerts, salaryInfo, true, y, miniAlertDisplayedIndex);
                            miniAlertDisplayedIndex++;
                        }
                        break;
                }
            }
        }

    }

    /**
     * Builds the game/matchup line: team and score while live, delayed or final; opponent, matchup
     * rank and start time pregame; the salary or tier label at the end. It needs the game JSON,
     * and without it the view keeps its previous text.
     */
    public void updateSecondLine(SalaryInfo salaryInfo, PlayerSalaryVariantJson activeVariant, boolean isPickEmMode, TextView tvPlayerThirdLine) {
        if (salaryInfo == null || salaryInfo.getGameInfo() == null || salaryInfo.getGameInfo().getGameJson() == null)
            return;

        Resources resources = mContext.getResources();

        boolean showTeams = mSport != SportType.MMA && mSportDesc.getHasTeams();
        ScoreEnteredStatus salaryScoreStatus = salaryInfo.getGameInfo().getScoreStatus();

        SportPeriod period = this.mPeriod != null ? this.mPeriod : PlayerDatabase.getInstance().getSelectedPeriod();

        int salaryMatchupRank = salaryInfo.getMatchupRank();

        String secondLineStringPlayerTeam = showTeams ? salaryInfo.getTeamAbbreviation() : "";
        int homePoints = salaryInfo.getGameInfo().getGameJson().getHomeTeamPoints();
        int awayPoints = salaryInfo.getGameInfo().getGameJson().getAwayTeamPoints();

        // Player's team points first and opponent's second. When the opponent is home, the
        // player's team is away.
        String secondLineStringPlayerTeam_Points = showTeams ? String.format("%d", (salaryInfo.getHomeTeamId() == salaryInfo.getOpposingTeamId() ? awayPoints : homePoints)) : "";
        String secondLineStringOppTeam_Points = showTeams ? String.format("%d", (salaryInfo.getHomeTeamId() == salaryInfo.getOpposingTeamId() ? homePoints : awayPoints)) : "";

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int salary = salaryInfo.getSalary();

        double salaryMultiplier = 1.0f;
        if (singlePositionRequirement != null) {
            salaryMultiplier = singlePositionRequirement.SalMult;
        }

        String statusText = salaryInfo.getGameInfo().getGameJson().mStatusText;

        String matchupRating_ForDisplay = "-";
        if (salaryMatchupRank > 0) {
            matchupRating_ForDisplay = AppHelper.numberToReadableNumberString2(salaryMatchupRank);
        }

        int matchupRatingTotal = salaryInfo.getMatchupRankTotal();
        if (matchupRatingTotal <= 0)
            matchupRatingTotal = period.getmMaxMatchupRating();

        SpannableStringBuilder ssbMatchupText = new SpannableStringBuilder();

        int mMatchupDefaultColorResourceId = loadedColor2Id;
        int mMatchupColorResourceId = mMatchupDefaultColorResourceId;
        // Rank bands: with 30 total, 1-6 are light red, 25-30 light green, and the rest the
        // default color.
        if (salaryMatchupRank > 0) {
            if (salaryMatchupRank <= matchupRatingTotal * 0.20)
                mMatchupColorResourceId = UtilityHelper.getColorLightRedResourceId(mContext);
            else if (salaryMatchupRank > matchupRatingTotal * 0.80)
                mMatchupColorResourceId = UtilityHelper.getColorLightGreenResourceId(mContext);
            else
                mMatchupColorResourceId = mMatchupDefaultColorResourceId;
        }

        String secondLineStringGameInfo = "";

        if (mSportDesc.getHasTeams()) {
            Date gameDate = salaryInfo.getGameInfo().getGameDate();
            PrettyTime prettyTime = new PrettyTime(new Date());
            secondLineStringGameInfo = prettyTime.formatApproximateDuration(gameDate);
        }
        else {
            secondLineStringGameInfo = "@ " + salaryInfo.getGameInfo().getGameInfo();
        }

        String secondLineStringModeSalaryInfo;
        // Pick'em slates show the tier ("T2"), or nothing without one. Salary slates show
        // "$salary", with "*" when a slot multiplier is above 1.
        if (isPickEmMode && activeVariant != null && activeVariant.PickEmTier != 0) {
            secondLineStringModeSalaryInfo = String.format("T%d", activeVariant.PickEmTier);
        }
        else if (!isPickEmMode) {
            secondLineStringModeSalaryInfo = String.format("$%d%s", salary, salaryMultiplier > 1.0f ? "*" : "");
        }
        else {
            secondLineStringModeSalaryInfo = "";
        }

        // "vs " when the opponent is away, "@ " when the opponent is home, " vs " for MMA, and
        // nothing for sports without teams.
        String vsStr = !showTeams ? "" : ((salaryInfo.getHomeTeamId() != salaryInfo.getOpposingTeamId()) ? "vs " : "@ ");

        if (mSport == SportType.MMA) {
            vsStr = " vs ";
        }

        String secondLineStringOppTeam = "";

        if (mSportDesc.getHasTeams()) {
            int opposingTeamId = salaryInfo.getOpposingTeamId();
            secondLineStringOppTeam = salaryInfo.getOpposingTeamAbbreviation();

            if (mSport == SportType.MMA) {
                SalaryInfo mmaSalaryInfo = period.findSalaryInfo(salaryInfo.getGameId(), opposingTeamId);
                if (mmaSalaryInfo != null) {
                    secondLineStringOppTeam = mmaSalaryInfo.getName();
                }
            }

            if (secondLineStringOppTeam == null)
                secondLineStringOppTeam = "";
        }



        // The matchup rank text is built only before the game starts. During or after the game the
        // line shows scores instead.
        if (salaryScoreStatus == ScoreEnteredStatus.None) {
            if (mSport == SportType.Baseball && !salaryInfo.isMLBPitcher()) {
                // Batters show the opposing starting pitcher
                SalaryInfo pitcher = period.findStartingPitcher(salaryInfo);
                if (pitcher != null) {
                    String secondLineStringOppPitcherName = pitcher.getShortName();
                    ssbMatchupText.append(String.format("(%s) %s %s (", pitcher.getOpposingExtra(), secondLineStringOppPitcherName, pitcher.getTeamAbbreviation()));
                    ViewHelper.appendSpannable(resources, ssbMatchupText, matchupRating_ForDisplay, mMatchupColorResourceId);
                    ssbMatchupText.append(String.format(") "));
                }
            }
            else {
                // GENERIC SPORT
                if (salaryInfo.getMatchupRank() > 0) {
                    ssbMatchupText.append(String.format(" ("));
                    ViewHelper.appendSpannable(resources, ssbMatchupText, matchupRating_ForDisplay, mMatchupColorResourceId);
                    ssbMatchupText.append(String.format(")"));
                }
            }
        }

        // Postponed games match no case, so they show only the salary label.
        switch (salaryScoreStatus) {
            case Delayed:
            case InProgress: {
                ssb.append(secondLineStringPlayerTeam);
                if (ssb.length() > 0 && secondLineStringPlayerTeam_Points.length() > 0)
                    ssb.append(" ");
                ssb.append(secondLineStringPlayerTeam_Points);

                if (ssb.length() > 0 && (vsStr.length() > 0 || secondLineStringOppTeam_Points.length() > 0))
                    ssb.append(" ");
                ssb.append(vsStr + secondLineStringOppTeam_Points);

                if (ssb.length() > 0 && secondLineStringOppTeam.length() > 0)
                    ssb.append(" ");
                ssb.append(secondLineStringOppTeam);

                if (statusText != null) {
                    if (ssb.length() > 0)
                        ssb.append(" - " + statusText);
                    else
                        ssb.append("" + statusText);
                }

                break;
            }

            case Final: {
                ssb.append(secondLineStringPlayerTeam);
                if (ssb.length() > 0 && secondLineStringPlayerTeam_Points.length() > 0)
                    ssb.append(" ");
                ssb.append(secondLineStringPlayerTeam_Points);

                if (ssb.length() > 0 && (vsStr.length() > 0 || secondLineStringOppTeam_Points.length() > 0))
                    ssb.append(" ");
                ssb.append(vsStr + secondLineStringOppTeam_Points);

                if (ssb.length() > 0 && secondLineStringOppTeam.length() > 0)
                    ssb.append(" ");
                ssb.append(secondLineStringOppTeam);

                break;
            }

            case None: {
                // Football reads getOpposingExtra without a null check, so it must be non-null for
                // football rows.
                if (mSport == SportType.Football && salaryInfo.getOpposingExtra().length() > 0) {
                    ssb.append(" " + vsStr + salaryInfo.getOpposingExtra() + " " + secondLineStringOppTeam);
                }
                else if (mSport == SportType.Baseball && salaryInfo.isMLBPitcher()) {
                    ssb.append(" " + vsStr + secondLineStringOppTeam);
                }
                else if (mSport != SportType.Baseball && mSportDesc.getHasTeams()) {
                    ssb.append(" " + vsStr + secondLineStringOppTeam);
                }

                if (ssbMatchupText.length() > 0 && secondLineStringGameInfo.length() > 0)
                    ssbMatchupText.append(" \u2022 " + secondLineStringGameInfo);
                else
                    ssbMatchupText.append("" + secondLineStringGameInfo);

                break;
            }

        default:
            break;
        }


        // Matchup/time text first, then " • " and the salary label when there is text before it.
        ssb.append(ssbMatchupText);
        if (ssb.length() > 0 && secondLineStringModeSalaryInfo.length() > 0)
            ssb.append(" \u2022 ");
        ssb.append(secondLineStringModeSalaryInfo);

        tvPlayerThirdLine.setText(ssb);
    }

    /**
     * Fills the name line: name, news icon, starter icon, lineup order, the baseball extra text
     * and a "TEAM - POS" label.
     */
    private void updateFirstLine(SalaryInfo salaryInfo, TextView tvName, ImageView ivNews, ImageView ivStarter, TextView tvOrder, TextView tvFirstExtra, TextView tvPosition) {
        if (salaryInfo == null)
            return;

        Resources resources = mContext.getResources();

        String playerName = salaryInfo.getName();

        boolean hasRecentNews = salaryInfo.getHasRecentNews();
        boolean hasBreakingNews = salaryInfo.getHasBreakingNews();

        boolean showNewsImage = (hasBreakingNews || hasRecentNews);
        boolean showStarterInfo = salaryInfo.isStarter() && mSportDesc.getHasTeams();
        boolean isPitcher = salaryInfo.isMLBPitcher();
        boolean isHockey = mSport == SportType.Hockey;
        boolean isMLBBatter = mSport == SportType.Baseball;

        int lineupOrderNumber = salaryInfo.getLineupNumber();
        String opposingExtraInfo = salaryInfo.getOpposingExtra();
        boolean showMLBOppInfo = isMLBBatter && opposingExtraInfo != null && !opposingExtraInfo.isEmpty();

        int depthNumber = mSport == SportType.Football || mSport == SportType.CollegeFootball || mSport == SportType.CanadianFootball ? salaryInfo.getPositionDepth() : 0;
        boolean showTeamInfo = mSport != SportType.MMA && mSportDesc.getHasTeams();
        // The position gets the football depth appended, for example "WR" + 2 gives "WR2". It is
        // empty for MMA and for sports without teams.
        String positionAbbreviation = showTeamInfo ? String.format("%s%s", salaryInfo.getPosition(), depthNumber > 0 ? "" + depthNumber : "") : "";

        tvName.setText(playerName);

        ivNews.setVisibility(showNewsImage ? View.VISIBLE : View.GONE);
        // The color filter is cleared when there is no recent news, because recycled views keep
        // their last filter.
        if (hasRecentNews)
            ivNews.setColorFilter(mBlueColor2, PorterDuff.Mode.SRC_IN);
        else
            ivNews.clearColorFilter();
        ivStarter.setVisibility(showStarterInfo ? View.VISIBLE : View.GONE);

        if (showStarterInfo) {
            if (salaryInfo.isConfirmedStarter()) {
                UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColorEmeraldResourceId(mContext), ivStarter);
                tvOrder.setTextColor(mEmeraldColor);
            }
            else {
                UtilityHelper.ApplyColorFilter(mContext, loadedColor4Id, ivStarter);
                tvOrder.setTextColor(loadedColor4);
            }
        }

        // Order is shown for baseball batters and hockey players with a nonzero lineup number.
        if (((isMLBBatter && !isPitcher) || isHockey) && lineupOrderNumber != 0) {
            tvOrder.setText(salaryInfo.isMLBPitcher() ? "-" : AppHelper.numberToReadableNumberString2(lineupOrderNumber));
            tvOrder.setVisibility(View.VISIBLE);
        }
        else {
            tvOrder.setVisibility(View.GONE);
        }

        tvFirstExtra.setText(showMLBOppInfo ? String.format("(%s) ", opposingExtraInfo) : "");
        tvFirstExtra.setVisibility(showMLBOppInfo ? View.VISIBLE : View.GONE);

        String teamAbbreviation = showTeamInfo ? salaryInfo.getTeamAbbreviation() : "";
        if (teamAbbreviation.length() > 0)
            teamAbbreviation += " - ";

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        float positionSizePercent = 1.0f;

        ViewHelper.appendSpannable(resources, ssb, teamAbbreviation, 0.9f, loadedColor2Id);
        ViewHelper.appendSpannableBoldNonItalic(resources, ssb, positionAbbreviation, positionSizePercent, loadedColorAccentId);
        tvPosition.setText(ssb);

        // When the name is not null, the block below sets the text size again, so its thresholds
        // decide the final size.
        setPlayerNameSize(tvName, playerName, positionAbbreviation, false);

        if (playerName != null) {
            float nameSizePercent = 0.9f;
            // Combined length of name and position: above 22 gives 80%, 19-22 gives 85%, 15 or
            // less gives 100%, and 16-18 keeps 90%. For example, 17 + 3 = 20 gives 0.85 * 16 =
            // 13.6 dp.
            if (playerName.length() + positionAbbreviation.length() > 22) {
                nameSizePercent = 0.80f;
            }
            else if (playerName.length() + positionAbbreviation.length() > 18) {
                nameSizePercent = 0.85f;
            }
            else if (playerName.length() + positionAbbreviation.length() <= 15) {
                nameSizePercent = 1.0f;
            }

            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * nameSizePercent);
        }
    }

    /**
     * Scales the name from 16 dp by its combined length with the position: above 22 gives 0.80,
     * above 18 gives 0.85, above 15 gives 0.90, otherwise 1.0. extraShrink subtracts 0.075 more,
     * so a length of 20 with extraShrink gives 0.775 * 16 = 12.4 dp. A null name leaves the size
     * unchanged.
     */
    public void setPlayerNameSize(TextView tvPlayerName, String playerNameAsString, String positionAbbreviation, boolean extraShrink) {
        if (playerNameAsString != null) {
            float size = 1.0f;
            if (playerNameAsString.length() + positionAbbreviation.length() > 22) {
                size = 0.80f;
            }
            else if (playerNameAsString.length() + positionAbbreviation.length() > 18) {
                size = 0.85f;
            }
            else if (playerNameAsString.length() + positionAbbreviation.length() > 15) {
                size = 0.90f;
            }

            if (extraShrink)
                size -= 0.075f;

            tvPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * size);
        }
    }

    /**
     * Applies the builder column: a locked icon for players already in the lineup, otherwise an
     * unlocked icon with a shadow when the player cannot be placed. The expansion flag is reset
     * when the holder moves to another player.
     */
    private void setupBuilderHolder(ViewHolderBuilder viewHolder, int position) {
        SalaryInfo cpu = getItem(position);
        try {
            viewHolder.rowIndex = position;
            if (viewHolder.salaryInfo != cpu) {
                viewHolder.mDrewExpanded = false;
            }
            viewHolder.salaryInfo = cpu;

            // Checked against the currently selected slot wrapper.
            boolean isPlayerSalaryValidForCurrentBuilder = isSalaryValidForCurrentLineup(viewHolder.salaryInfo);
            if (mLineupBuilder != null) {
                viewHolder.llLineupBuilderContent.setVisibility(View.VISIBLE);
                if (mLineupBuilder.getPlayerLineupIndex(viewHolder.salaryInfo) >= 0) {
                    viewHolder.ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_lock_locked);
                    UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), viewHolder.ivLineupBuilderImg);
                    viewHolder.vShadow.setVisibility(View.GONE);
                }
                else {
                    viewHolder.ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_unlocked);
                    UtilityHelper.ApplyColorFilter(mContext, loadedColor3Id, viewHolder.ivLineupBuilderImg);
                    boolean isAnySpotViable = canPlayerFillAnySpot(viewHolder.salaryInfo);
                    // Shadowed when no open slot fits, the selected slot's budget or rules fail,
                    // or the player is hated.
                    boolean showShadow = !isAnySpotViable || !isPlayerSalaryValidForCurrentBuilder || viewHolder.salaryInfo.getPlayerHate();
                    viewHolder.vShadow.setVisibility(showShadow ? View.VISIBLE : View.GONE);
                }
            }
            else {
                viewHolder.llLineupBuilderContent.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Same codes as ADVANCED_VIEW, CLASSIC_VIEW and QUICK_VIEW, written as literals.
     */
    public static int getAdvancedView() {
        return 102;
    }
    public static int getClassicView() {
        return 219;
    }
    public static int getQuickView() {
        return 999;
    }

    /**
     * Binds the advanced layout through the update* line helpers. It then fills the stat strip,
     * syncs its scroll position and colors the background. The row must exist, because salaryInfo
     * is read without a null check.
     */
    private void setupAdvancedHolder(final PlayerGenericViewHolder viewHolder, int position) {
        final SalaryInfo salaryInfo = getItem(position);
        SportPeriod period = mPeriod;
        if (period == null)
            period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson selectedSlate = null;
        if (period != null) {
            selectedSlate = period.getSelectedSlate();
        }
        final boolean inTieredMode = selectedSlate != null && selectedSlate.getIsTieredMode();
        viewHolder.rowIndex = position;
        viewHolder.salaryInfo = salaryInfo;
        PlayerSalaryVariantJson variant = salaryInfo.getActiveVariant();
        if (selectedSlate != null && variant != null)
            if (variant.SlateMode != selectedSlate.Mode || variant.SlateId != selectedSlate.mId)
                 variant = period.findVariantFromSalaryIdAndSlate(selectedSlate.mId, salaryInfo.getSalaryId());

        updateFirstLine(viewHolder.salaryInfo, viewHolder.tvName, viewHolder.ivNews, viewHolder.ivStarter, viewHolder.tvOrder, viewHolder.tvFirstExtra, viewHolder.tvPosition);
        updateSecondLine(viewHolder.salaryInfo, variant, inTieredMode, viewHolder.tvPlayerThirdLine);
        updateThirdLine(viewHolder.salaryInfo, viewHolder.tvThirdExtra, viewHolder.llLikeContent, viewHolder.llChatContent, viewHolder.tvLikeContent, viewHolder.tvChatContent, viewHolder.lvPlayerAlerts,viewHolder.ivLikeContent, viewHolder.ivChatContent);
        updateRightSideText(viewHolder.salaryInfo, viewHolder.tvProjText, viewHolder.ivPerformanceAlt, viewHolder.tvRightThird, viewHolder.ivPerformance, viewHolder.tvRightAlt);
        updateLeftSide(viewHolder.salaryInfo, viewHolder.llHeadshot, viewHolder.vPlayerBackground, viewHolder.ivPlayerImg, viewHolder.vTeamImgBackground, viewHolder.ivTeamImg, viewHolder.tvSalary, position, variant, inTieredMode);

        viewHolder.recyclerHorizontalStats.setVisibility(View.VISIBLE);

        boolean isAdvancedView = PlayerDatabase.getInstance().getSelectedAdvancedSortMode() != null;

        // With an advanced mode the strip shows that mode's columns. Otherwise it shows the
        // player's stats, which single display also reports to the callback.
        if (isAdvancedView) {
                viewHolder.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                List<StatInfo> advList = getAdvancedStatList(salaryInfo);
                viewHolder.mStatAdapter.setItemsUpdated(advList, PlayerDatabase.getInstance().getSortMode(),0);
        }
        else {
            List<StatInfo> statList = salaryInfo.getStatInfoList();
            viewHolder.mStatAdapter.setItemsUpdated(statList, PlayerDatabase.getInstance().getSortMode(),0);
            if (mIsSingleDisplayAdapter) {
                if (mCallback != null) {
                    mCallback.onStatsPopulated(statList);
                    viewHolder.mStatAdapter.setItemsUpdated(statList,PlayerDatabase.getInstance().getSortMode(), 0);
                }
            }
        }

        // restore the shared horizontal scroll position, or capture it from the first bound row
        if (state != null) {
            viewHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
        }
        else {
            state = viewHolder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
        }


        // Background priority: lineup-locked tint first, then liked tint, then the plain primary
        // color.
        if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.isPlayerLineupLocked()) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLocked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        else if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.getPlayerLove()) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLiked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        else {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorPrimary);
            viewHolder.llBackgroundInner.setBackgroundColor(mColorPrimary);
        }


        // In single display the exclude shadow shows when locked max exposure is 0 and the player
        // is neither liked nor lineup-locked. In list mode it shows for hated players.
        if (viewHolder.vShadowExclude != null && mIsSingleDisplayAdapter) {

            boolean vis = salaryInfo.getLockedMaxExp() == 0;
            boolean isLiked = salaryInfo.getPlayerLove();
            boolean isAvailable = salaryInfo.isPlayerLineupLocked();

            viewHolder.vShadowExclude.setVisibility(!vis || isLiked || isAvailable ? View.GONE : View.VISIBLE);
        }
        else if (viewHolder.vShadowExclude != null) {
            viewHolder.vShadowExclude.setVisibility(!salaryInfo.getPlayerHate() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Binds the classic layout through the update* line helpers, with alternating backgrounds when
     * scrolling stats are hidden.
     */
    private void setupSimpleHolder(final PlayerGenericViewHolder viewHolder, int position) {
        final SalaryInfo salaryInfo = getItem(position);

        viewHolder.rowIndex = position;
        viewHolder.salaryInfo = salaryInfo;

        if (viewHolder.vShadowExclude != null && mIsSingleDisplayAdapter) {
            boolean vis = salaryInfo.getLockedMaxExp() == 0;
            boolean isLiked = salaryInfo.getPlayerLove();
            boolean isAvailable = salaryInfo.isPlayerLineupLocked();
            viewHolder.vShadowExclude.setVisibility(vis && !isLiked && !isAvailable ? View.VISIBLE : View.GONE);
        }
        else if (viewHolder.vShadowExclude != null) {
            viewHolder.vShadowExclude.setVisibility(salaryInfo.getPlayerHate() ? View.VISIBLE : View.GONE);
        }


        // Odd rows get the alternate color and circles only in the classic/quick layouts.
        viewHolder.llBackgroundOuter.setBackgroundColor(position % 2 != 0 && hideScrollingStats() ? mColorPrimaryAlt : mColorPrimary);
        viewHolder.llBackgroundInner.setBackgroundColor(position % 2 != 0 && hideScrollingStats() ? mColorPrimaryAlt : mColorPrimary);
        viewHolder.vPlayerBackground.setBackground(position % 2 != 0 && hideScrollingStats() ? mPlayerDrawableAlt : mPlayerDrawable);
        viewHolder.vTeamImgBackground.setBackground(position % 2 != 0 && hideScrollingStats() ? mTeamDrawableAlt : mTeamDrawable);

        // The locked and liked tints override the alternating color set above.
        if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.isPlayerLineupLocked()) {
                viewHolder.llBackgroundOuter.setBackgroundColor(mColorLocked);
                viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        else if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.getPlayerLove()) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLiked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }

        SportPeriod period = mPeriod;
        if (period == null)
            period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson selectedSlate = null;
        if (period != null)
            selectedSlate = period.getSelectedSlate();
        // Fills the lineup number before the line helpers read it.
        salaryInfo.populateLineupNumber();
        PlayerSalaryVariantJson variant = salaryInfo.getActiveVariant();
        if (selectedSlate != null && variant != null)
            if (variant.SlateMode != selectedSlate.Mode || variant.SlateId != selectedSlate.mId)
                variant = period.findVariantFromSalaryIdAndSlate(selectedSlate.mId, salaryInfo.getSalaryId());
        final boolean inTieredMode = selectedSlate != null && selectedSlate.getIsTieredMode();

        updateFirstLine(viewHolder.salaryInfo, viewHolder.tvName, viewHolder.ivNews, viewHolder.ivStarter, viewHolder.tvOrder, viewHolder.tvFirstExtra, viewHolder.tvPosition);
        updateSecondLine(viewHolder.salaryInfo, variant, inTieredMode, viewHolder.tvPlayerThirdLine);
        updateThirdLine(viewHolder.salaryInfo, viewHolder.tvThirdExtra, viewHolder.llLikeContent, viewHolder.llChatContent, viewHolder.tvLikeContent, viewHolder.tvChatContent, viewHolder.lvPlayerAlerts, viewHolder.ivLikeContent, viewHolder.ivChatContent);
        updateRightSideText(viewHolder.salaryInfo, viewHolder.tvProjText, viewHolder.ivPerformanceAlt, viewHolder.tvRightThird, viewHolder.ivPerformance, viewHolder.tvRightAlt);
        updateLeftSide(viewHolder.salaryInfo, viewHolder.llHeadshot, viewHolder.vPlayerBackground, viewHolder.ivPlayerImg, viewHolder.vTeamImgBackground, viewHolder.ivTeamImg, viewHolder.tvSalary, position, variant, inTieredMode);
    }

    /**
     * Binds the quick layouts through populateGenericData, after setting the shadow, the
     * alternating background and the tints.
     */
    public void setupMainHolder(final PlayerGenericViewHolder viewHolder, int position) {
        final SalaryInfo salaryInfo = getItem(position);

        viewHolder.rowIndex = position;
        viewHolder.salaryInfo = salaryInfo;

        if (viewHolder.vShadowExclude != null && mIsSingleDisplayAdapter) {
            boolean vis = salaryInfo.getLockedMaxExp() == 0;
            boolean isLiked = salaryInfo.getPlayerLove();
            boolean isAvailable = salaryInfo.isPlayerLineupLocked();
            viewHolder.vShadowExclude.setVisibility(vis && !isLiked && !isAvailable ? View.VISIBLE : View.GONE);
        }
        else if (viewHolder.vShadowExclude != null) {
            viewHolder.vShadowExclude.setVisibility(salaryInfo.getPlayerHate() ? View.VISIBLE : View.GONE);
        }

            viewHolder.llBackgroundOuter.setBackgroundColor(position % 2 != 0 && hideScrollingStats() ? mColorPrimaryAlt : mColorPrimary);
            viewHolder.llBackgroundInner.setBackgroundColor(position % 2 != 0 && hideScrollingStats() ? mColorPrimaryAlt : mColorPrimary);
            viewHolder.vPlayerBackground.setBackground(position % 2 != 0 && hideScrollingStats() ? mPlayerDrawableAlt : mPlayerDrawable);
            viewHolder.vTeamImgBackground.setBackground(position % 2 != 0 && hideScrollingStats() ? mTeamDrawableAlt : mTeamDrawable);

        if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.isPlayerLineupLocked()) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLocked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        else if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.getPlayerLove() && mLineupBuilder == null) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLiked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        // Locked players get the "subscription required" overlay in list mode.
        if (salaryInfo.getLocked()) {
            if (!mIsSingleDisplayAdapter && viewHolder.llSubRequired != null)
                viewHolder.llSubRequired.setVisibility(View.VISIBLE);
        } else if (viewHolder.llSubRequired != null)
            viewHolder.llSubRequired.setVisibility(View.GONE);

        populateGenericData(viewHolder);

        // The quick-layout exclude shadow grows to 92 dp when the row's detail strip is expanded,
        // and shrinks back to 55 dp otherwise.
        if (salaryView == 2 && viewHolder.vShadowExclude != null) {
            if (mExpandedQuickStatItems.contains(salaryInfo)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.vShadowExclude.getLayoutParams();
                params.height = (int) UtilityHelper.convertDpToPixel(92, mContext);
                viewHolder.vShadowExclude.setLayoutParams(params);
            }
            else  {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.vShadowExclude.getLayoutParams();
                params.height = (int) UtilityHelper.convertDpToPixel(55, mContext);
                viewHolder.vShadowExclude.setLayoutParams(params);
            }
        }

        // restore the shared horizontal scroll position, or capture it from the first bound row
        if (state != null) {
            viewHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
        }
        else {
            state = viewHolder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
        }


    }

    /**
     * Refreshes one attached row in place on a salary tick, without a rebind: quick view rows are
     * refilled from their SalaryInfo, other rows redo the game line and the score/projection side.
     */
    public void updateFromSalaryTick(PlayerGenericViewHolder viewHolder) {
        SalaryInfo salaryInfo = viewHolder.salaryInfo;
        if (salaryInfo == null)
            return;
        // Inner adapters are always treated as quick view, whatever the holder's type.
        int holdertype = isInnerAdapter ? QUICK_VIEW : viewHolder.getItemViewType();
        if (holdertype == QUICK_VIEW || holdertype == BUILDER_QUICK_VIEW) {
            populateGenericData(viewHolder);
            return;
        }
        SportPeriod period = mPeriod;
        if (period == null)
            period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson selectedSlate = (period != null) ? period.getSelectedSlate() : null;
        PlayerSalaryVariantJson variant = salaryInfo.getActiveVariant();
        // Uses the variant for the selected slate, as the full bind does.
        if (selectedSlate != null && variant != null && (variant.SlateMode != selectedSlate.Mode || variant.SlateId != selectedSlate.mId))
            variant = period.findVariantFromSalaryIdAndSlate(selectedSlate.mId, salaryInfo.getSalaryId());
        updateSecondLine(salaryInfo, variant, selectedSlate != null && selectedSlate.getIsTieredMode(), viewHolder.tvPlayerThirdLine);
        updateRightSideText(salaryInfo, viewHolder.tvProjText, viewHolder.ivPerformanceAlt, viewHolder.tvRightThird, viewHolder.ivPerformance, viewHolder.tvRightAlt);
    }

    /**
     * Dispatches by view type: advanced, classic and quick setup, with the builder variants
     * running setupBuilderHolder afterwards. Errors are reported rather than thrown.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            int holdertype = holder.getItemViewType();

            // The footer needs no binding; its listeners are set in its constructor.
            if (holdertype == 3 || holder instanceof ViewHolderFooter) {
                return;
            }
            else {
                PlayerGenericViewHolder viewHolder = (PlayerGenericViewHolder) holder;
                if (isInnerAdapter) holdertype = getQuickView();

                switch (holdertype) {
                    case 102:
                        setupAdvancedHolder(viewHolder, position);
                        break;
                    case 219:
                        setupSimpleHolder(viewHolder, position);
                        break;
                    // The builder pass runs after the base pass. It sets rowIndex and salaryInfo
                    // again and overlays the lock icon and shadow.
                    case 681:
                        setupMainHolder(viewHolder, position);
                        setupBuilderHolder((ViewHolderBuilder) holder, position);
                        break;
                    case 622:
                        setupSimpleHolder(viewHolder, position);
                        setupBuilderHolder((ViewHolderBuilder) holder, position);
                        break;
                    case 999:
                        setupMainHolder(viewHolder, position);
                        break;
                    case 349:
                        setupAdvancedHolder(viewHolder, position);
                        setupBuilderHolder((ViewHolderBuilder) holder, position);
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * An empty payload list falls through to the full bind. Otherwise the row is not rebound: only
     * the first payload is read, and it must be a Bundle, or the cast throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        SportPropAvailabilityStatusEnum availability = SportPropAvailabilityStatusEnum.None;
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder,position, payloads);
            return;
        }

        Bundle o = (Bundle) payloads.get(0);
        int overCount = 0;
        int underCount = 0;
        boolean scrollingStats = false;
        boolean gameStatusChange = false;
        for (String key : o.keySet()) {
            if (key.equals("propAvailability")) {
                availability = (SportPropAvailabilityStatusEnum) o.getSerializable(key);
            }
            if (key.equals("propOverCount")) {
                overCount = o.getInt(key);
            }
            if (key.equals("propUnderCount")) {
                underCount = o.getInt(key);
            }
            if (key.equals("propScrollingStats")) {
                scrollingStats = true;
            }
            if (key.equals("propGameStatusChange")) {
                gameStatusChange = true;
            }
        }
    }

    /**
     * Narrow screens (under 800 px wide) set mAlertSize to 12. Failures, such as a context that is
     * not an Activity, are ignored.
     */
    public void checkShrinkNameStatus() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            if (width < 800)
                mAlertSize = 12;
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Places the icon for one alert and returns the pixels it used. It returns 0 when the alert
     * has no image for the player's injury status, or when the icon no longer fits.
     */
    private int addAlertImages(SalaryAlertItem ai, LinearLayout llParent, SalaryInfo salaryInfo, boolean isQuickview, int spaceused, int index) {
        int imgWidth = 0;
        int image = ai.getAlert().getImageResourceId(salaryInfo.getInjuryStatus());
        if (image > 0) {
            String strRight = "";
            if (isQuickview) {
                strRight = ai.getTextNextToIcon();
            }
            imgWidth += addImageToLayout(llParent, image, index,  spaceused);
        }
        return imgWidth;
    }



    /**
     * Reuses the existing ImageView at the given index rather than adding views, and returns 0
     * when there is no such child. Each icon is 14 dp. At density 3 (42 px) with a 300 px limit,
     * an icon at running width 252 shows (294 < 300) and the next is hidden (336).
     */
    private int addImageToLayout(LinearLayout llParent, int imageresource, int index, int runningWidth) {
        int width = (int) UtilityHelper.convertDpToPixel(14, mContext);
        int imgWidth = 0;
        if (index >= llParent.getChildCount())
            return 0;
        ImageView iv = (ImageView) llParent.getChildAt(index);
        iv.setImageResource(imageresource);
        if (currentMaxAlertWidth <= runningWidth + width) {
            iv.setVisibility(View.GONE);
            return 0;
        }
        else {
            iv.setVisibility(View.VISIBLE);
        }
        imgWidth = width;
        imgWidth += 0;
        return imgWidth;
    }

    /**
     * Row holder for the non-builder layouts. Its margins and heights are fixed from salaryView
     * and single-display mode at construction time.
     */
    public class ViewHolderMain extends PlayerGenericViewHolder {
        ViewGroup parent;
        FrameLayout llFront;

        public ViewHolderMain(final View itemView) {
            super(itemView);
            llBackgroundOuter = (LinearLayout) itemView.findViewById(R.id.llBackgroundOuter);
            llBackgroundInner = (LinearLayout) itemView.findViewById(R.id.llBackgroundInner);
            llFront = (FrameLayout) itemView.findViewById(R.id.llFront);
            llSubRequired = (LinearLayout) itemView.findViewById(R.id.llSubRequired);
            vShadowExclude = itemView.findViewById(R.id.vShadowExclude);

            // The visible window frame gives the screen width used to size this row.
            Rect displayRectangle = new Rect();
            Window window = ((Activity) mContext).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(((Activity) mContext).getWindow().getAttributes());

            boolean isSingleDisplay = mIsSingleDisplayAdapter;
            int parentWidth = displayRectangle.width();
            int tvWidth = displayRectangle.width() / 12;
            int playerInfoWidth = displayRectangle.width();

            RecyclerView.LayoutParams vglpFront = (RecyclerView.LayoutParams) llFront.getLayoutParams();
            FrameLayout.LayoutParams vglpExclude = (FrameLayout.LayoutParams) vShadowExclude.getLayoutParams();

            // The list-mode quick layout keeps the stat strip and gets a 2 dp top margin. Every
            // other case hides the strip and resizes the front and shadow views.
            if (!mIsSingleDisplayAdapter && !hideScrollingStats() && salaryView == 2) {
                vglpFront.setMargins(0, (int)UtilityHelper.convertDpToPixel(2,mContext), 0, 0);
            } else {
                recyclerHorizontalStats.setVisibility(View.GONE);
                if (hideScrollingStats() && salaryView != 2) {
                    vglpFront.setMargins(0, 0, 0, 0);
                    // The classic layout uses a fixed 53 dp front and a 92 dp exclude shadow. The
                    // advanced layout wraps content.
                    vglpFront.height = (int)UtilityHelper.convertDpToPixel(53,mContext);
                    vglpExclude.height = (int)UtilityHelper.convertDpToPixel(92,mContext);
                } else {

                    vglpFront.setMargins(0, 0, 0, 0);
                    vglpFront.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    vglpExclude.height = (int)UtilityHelper.convertDpToPixel(92,mContext);
                }
                llFront.setLayoutParams(vglpFront);
                vShadowExclude.setLayoutParams(vglpExclude);
            }


            // Shorter exclude shadow for the single display adapter
            if (mIsSingleDisplayAdapter) {
                vglpExclude.height = (int)UtilityHelper.convertDpToPixel(53,mContext);
                vShadowExclude.setLayoutParams(vglpExclude);
            }
            // Tapping the projection opens the adjust-projections drawer for the row bound at that
            // moment.
            tvProjText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d ("Salary RV","Show adjust projections popup");
                    BottomDrawerHelper.showAdjustProjections((Activity) mContext,salaryInfo);
                }
            });

            // Stat header taps find the row by salary id in mList. Like toggles love, chat opens
            // the player drawer, an advanced column re-sorts by that column, and anything else
            // sets the sort mode, with a toast only when it changes.
            mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                @Override
                public void onHeadTapped(StatInfo.StatType idx, int salaryId, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int advancedSortColumn, String headerName) {
                    // Find the salary info in mList using salaryId
                    if (salaryId > 0) {
                        SalaryInfo si = null;

                        for (SalaryInfo salInfo : mList) {
                            if (salaryId == salInfo.getSalaryId()) {

                                si = salInfo;
                                break;
                            }
                        }
                        if (si != null) {
                            VibrationHelper.vibratePhone(mContext);
                            if (idx == StatInfo.StatType.LIKE) {

                                likeExcludePlayer(true, si);
                            } else if (idx == StatInfo.StatType.CHAT) {
                                BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, si, true);
                            } else if (advancedSortColumn >= 0) {
                                PeriodMatchupDataJson mmd = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                if (mmd != null) {
                                    PlayerDatabase.getInstance().setAdvancedSortMode(mmd.Id,advancedSortColumn,true);
                                    UtilityHelper.showCustomToast(mContext,String.format("Sorting by %s",mmd.Columns.get(advancedSortColumn)));
                                }
                            } else {
                                if (PlayerDatabase.getInstance().getSortMode() != sortMode)
                                    UtilityHelper.showCustomToast(mContext, String.format("Sorting by %s", sortMode.getDescription()));
                                PlayerDatabase.getInstance().setSortMode(sortMode);
                            }
                        }
                    }
                }
            });

            // Set the OnClickListener on the item view
            itemView.setOnClickListener(new View.OnClickListener() {
                // Row tap: locked players open the purchase screen, expanded rows collapse, and in
                // expand mode 2 a list row opens the popup and returns. Every path that does not
                // return toggles the quick-stat expansion and reports the click.
                @Override
                public void onClick(View v) {
                    try {
                        UtilityHelper.hideKeyboard((Activity)mContext);
                        if (salaryInfo != null) {
                            if (salaryInfo.getLocked()) {
                                NavigationHelper.gotoPurchaseActivity((Activity) mContext);

                            } else if (mExpandedItems.contains(salaryInfo)) {
                                mExpandedItems.remove(salaryInfo);
                            } else {
                                int expandMode = PrefSingleton.getInstance().getToggleExpandSetting();
                                boolean isInDialog = mAdapterIsInDialog;

                                // Expand mode 2 opens a popup instead of expanding the row
                                if (expandMode == 2 && !mIsSingleDisplayAdapter && !mAdapterIsInDialog) {

                                    LineStarDialogHelper.showPlayerPopupDialog((Activity) mContext, salaryInfo);
                                    return;
                                }
                                // Expand mode 1 keeps only this row expanded
                                if (expandMode == 1) {

                                    List<SalaryInfo> itemsToDelete = new ArrayList<>();
                                    itemsToDelete.addAll(mExpandedItems);
                                    for (SalaryInfo item : itemsToDelete) {
                                        if (salaryInfo == item)
                                            continue;
                                        mExpandedItems.remove(item);
                                    }
                                }

                            }
                        }
                        if (mExpandedQuickStatItems.contains(salaryInfo)) {
                            mExpandedQuickStatItems.remove(salaryInfo);
                        } else {
                            mExpandedQuickStatItems.add(salaryInfo);
                        }
                        triggerOnItemClicked(rowIndex, salaryInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Love/hate changes need a logged-in subscriber. getUserProfile is dereferenced once the
         * user is logged in, so a logged-in session must have a profile.
         */
        public void likeExcludePlayer(boolean like, SalaryInfo si) {

            if (si != null) {
                if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                    UtilityHelper.showCustomToast(mContext, "You must be a LineStar premium member to Love or Hate players.");
                } else {
                    // Toggle between the requested status and None
                    if (like) {
                        // Toggles: an already loved player returns to None, anyone else becomes
                        // loved (or hated in the other branch).
                        PlayerDatabase.getInstance().setPlayerLoveHate(si, si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
                    } else {
                        PlayerDatabase.getInstance().setPlayerLoveHate(si, si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                    }
                }

            }

        }

        /**
         * Status of the row currently bound, or None when the holder is not bound.
         */
        public SalaryInfo.LoveHateStatus getPlayerLikeStatus() {
            if (salaryInfo != null) {
                return salaryInfo.getLoveHateStatus();
            } else {
                return SalaryInfo.LoveHateStatus.None;
            }
        }

        public void likeExcludePlayer(boolean like) {
            if (salaryInfo != null)
            {
                likeExcludePlayer(like, salaryInfo);
            }
        }
    }

    /**
     * Row holder for the builder layouts, adding the lock icon, its container and the unavailable
     * shadow.
     */
    public class ViewHolderBuilder extends PlayerGenericViewHolder {
        /**
         * This field hides PlayerGenericViewHolder.rowIndex. Code holding a ViewHolderBuilder
         * reference (setupBuilderHolder, the click listener below) uses this one, while code
         * holding the base type uses the inherited field.
         */
        int rowIndex;
        int lastTextColor = -100;
        int lastValueTypeface = -100;
        /**
         * Reset by setupBuilderHolder whenever the holder is bound to a different player.
         */
        boolean mDrewExpanded;
        LinearLayout llLineupBuilderContent;
        ImageView ivLineupBuilderImg;
        View vShadow;
        public ViewHolderBuilder(View pItemView) {
            super(pItemView);
            mDrewExpanded = false;

            llBackgroundOuter = (LinearLayout) pItemView.findViewById(R.id.llBuilderRowParent);

            llBackgroundInner = (LinearLayout) pItemView.findViewById(R.id.llBackgroundInner);
            llLineupBuilderContent = (LinearLayout) pItemView.findViewById(R.id.llLineupBuilderContent);
            ivLineupBuilderImg = (ImageView) pItemView.findViewById(R.id.ivLineupBuilderImg);
            vShadow = pItemView.findViewById(R.id.vShadow);

            Rect displayRectangle = new Rect();
            Window window = ((Activity) mContext).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(((Activity) mContext).getWindow().getAttributes());

            boolean simpleDisplay = mIsSingleDisplayAdapter;

            // The second and third lines take 40% of the window width in single display and 50%
            // otherwise.
            float percentage = simpleDisplay ? .4f : .50f;
            int width = displayRectangle.width();
            width = (int)(displayRectangle.width() * percentage);
            tvPlayerSecondLine.setWidth(width);
            tvPlayerThirdLine.setWidth(width);
            boolean showIcons = PrefSingleton.getInstance().getShowPhotos() && (mSport.hasTeamLogo() || mSport.hasPlayerIcon());
            int showIconWidth = showIcons ? 50 : 0;
            // Space reserved beside the alerts: 100 dp, plus 50 dp for photos, plus 40 dp and 100
            // dp, plus 10 dp padding. With photos at density 2 that is 580 + 20 = 600 px, which
            // leaves 480 px of a 1080 px window.
            int maxAlertWidth = 100 + showIconWidth;

            // Room for the lock icon and its padding.
            maxAlertWidth += 40;
            maxAlertWidth += 100;

            maxAlertWidth = (int)UtilityHelper.convertDpToPixel(maxAlertWidth,mContext);
            // Some padding just to make sure the alerts don't go outside of the bounds.
            maxAlertWidth += (int)UtilityHelper.convertDpToPixel(10,mContext);

            // Overwrites the width the base constructor just computed, so builder rows use this
            // reservation. The field is shared by all rows.
            currentMaxAlertWidth =displayRectangle.width() - maxAlertWidth;
            // Set the width
            lvPlayerAlerts.getLayoutParams().width = currentMaxAlertWidth;

            // Same tap handling as ViewHolderMain, except that expand mode 2 suppresses the toggle
            // instead of returning.
            pItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        UtilityHelper.hideKeyboard((Activity)mContext);

                        boolean dontToggle = false;
                        if (salaryInfo != null){
                            if (salaryInfo.getLocked()){
                                NavigationHelper.gotoPurchaseActivity((Activity)mContext);
                            } else {
                                if (mExpandedItems.contains(salaryInfo)) {
                                    mExpandedItems.remove(salaryInfo);
                                } else {
                                    // Show the player popup instead of expanding the row when that setting is chosen.
                                    int ToggleExpandType = PrefSingleton.getInstance().getToggleExpandSetting();
                                    if(ToggleExpandType == 2 && !mIsSingleDisplayAdapter && !mAdapterIsInDialog){
                                        LineStarDialogHelper.showPlayerPopupDialog((Activity)mContext,salaryInfo);
                                        dontToggle = true;
                                    }
                                }
                            }
                        }
                        if (!dontToggle){
                            if (mExpandedQuickStatItems.contains(salaryInfo)) {
                                mExpandedQuickStatItems.remove(salaryInfo);
                            } else {
                                mExpandedQuickStatItems.add(salaryInfo);
                            }
                            triggerOnItemClicked(rowIndex, salaryInfo);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });


            // Same header handling as ViewHolderMain, except that like taps do nothing in builder
            // rows.
            mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                @Override
                public void onHeadTapped(StatInfo.StatType statType, int mSalaryId, PlayerDatabase.PlayerSortMode sortMode,PropSortMode propSortMode, int advancedSortColumnIndex,
                        String pAdvancedLabel) {
                    // Taps on the header itself (no salary id) are ignored.
                    if (mSalaryId > 0) {

                        SalaryInfo salInfo = null;
                        for(SalaryInfo info : mList){
                            if(mSalaryId == info.getSalaryId()){
                                salInfo = info;
                                break;
                            }
                        }

                        if(salInfo != null) {
                            VibrationHelper.vibratePhone(mContext);

                            if (statType == StatInfo.StatType.LIKE){
                                // Likes are not handled here.

                            }
                            else if(statType == StatInfo.StatType.CHAT) {

                                BottomDrawerHelper.showPlayerBottomDrawer((Activity)mContext,salInfo,true);

                            } else if (advancedSortColumnIndex >= 0){
                                PeriodMatchupDataJson advancedMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                if (advancedMode != null) {
                                    // This is where we sort by an advanced column!
                                    PlayerDatabase.getInstance().setAdvancedSortMode(advancedMode.Id, advancedSortColumnIndex, true);
                                    UtilityHelper.showCustomToast(mContext, String.format("Sorting by %s", advancedMode.Columns.get(advancedSortColumnIndex)));
                                }

                            } else {
                                if (PlayerDatabase.getInstance().getSortMode() != sortMode){
                                    UtilityHelper.showCustomToast(mContext, String.format("Sorting by %s", sortMode.getDescription()));
                                }
                                PlayerDatabase.getInstance().setSortMode(sortMode);
                            }
                        }

                    }
                }
            });
            // This is where we click on the lineup builder icon
            llLineupBuilderContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if (mLineupBuilder != null){
                            SlateJson slate = mLineupBuilder.getSlate();
                            int playerLineupIndex = mLineupBuilder.getPlayerLineupIndex(salaryInfo);
                            // Adds only when the builder accepts additions and the player is not
                            // already in the lineup. A player already in the lineup is removed
                            // instead.
                            boolean addMode = mLineupBuilderAddMode && playerLineupIndex < 0;

                            //Verify we're adding a player to the validate position here rather than in the Lineup class.
                            //Only check for "addMode" which means we have available spot to add and we're not clicking an existing player.
                            if (addMode) {
                                // With requirements known, the player goes into the first empty
                                // slot whose requirement matches. For example, with slots [filled,
                                // empty RB, empty FLEX], an RB lands at index 1.
                                if (mPositionRequirements != null) {
                                    int requirementIndex = -1;

                                    //Add the player into the first open spot whose requirement the player matches.

                                    SalaryInfo[] list = mLineupBuilder.getList();
                                    if (list != null && mPositionRequirements != null) {
                                        for (int i=0; i<list.length; i++){
                                            if (list[i] == null){
                                                if (i < mPositionRequirements.size() && mPositionRequirements.get(i).doesPlayerMatchRequirement(salaryInfo)) {
                                                    requirementIndex = i;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    if (mLineupBuilderAddMode &&  requirementIndex >= 0){
                                        //We have to check for requirement index for custom slate because it "fills" the missed spots with null value.
                                        ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_lock_locked);
                                        int colorResource = UtilityHelper.getColor1ResourceId(mContext);
                                        UtilityHelper.ApplyColorFilter(mContext, colorResource, ivLineupBuilderImg);
                                        mLineupBuilder.AddPlayer(salaryInfo ,requirementIndex,null,true);
                                        if(mCallback != null){
                                            mCallback.onSalaryItemAdded(salaryInfo);
                                        }

                                    }else{
                                        Log.e("FSC","Position Requirement Index not found to Add Player to lineup!");
                                    }
                                } else {
                                    // Add the player into the spot selected in the builder.

                                    final SalaryInfo salaryToAdd = salaryInfo;

                                    // Without requirements, the target is the slot selected in the
                                    // builder. If the player cannot fill it, a dialog shows the
                                    // reason and still offers to add the player.
                                    int index = slate.getRequirementIndex(mLineupBuilder.getBuilderPos());
                                    if (index >= 0 && canPlayerFillAnySpot(salaryInfo) ){
                                        ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_lock_locked);
                                        int colorResource = UtilityHelper.getColor1ResourceId(mContext);
                                        UtilityHelper.ApplyColorFilter(mContext, colorResource, ivLineupBuilderImg);
                                        mLineupBuilder.AddPlayer(salaryInfo, index, null, true);

                                        if(mCallback != null)
                                            mCallback.onSalaryItemAdded(salaryInfo);
                                    } else {
                                        // The player can't fill the selected spot: tell the user why.

                                        String cantReplaceReason = canPlayerFillAnySpotReason(salaryInfo);

                                        Log.e("FSC","Position Requirement Index not found to Add Player to lineup!");

                                        //Let them Replace anyway.
                                        new AlertDialog.Builder(mContext)
                                                .setTitle("Sorry!")
                                                .setMessage(String.format("Reason: %s",cantReplaceReason))
                                                .setPositiveButton("Don't Replace", null)
                                                .setNegativeButton("Do It Anyway", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_lock_locked);
                                                        int colorResource = UtilityHelper.getColor1ResourceId(mContext);
                                                        UtilityHelper.ApplyColorFilter(mContext, colorResource, ivLineupBuilderImg);
                                                        mLineupBuilder.AddPlayer(salaryToAdd ,index,null,true);
                                                        if(mCallback != null)
                                                            mCallback.onSalaryItemAdded(salaryToAdd);
                                                    }
                                                }).show();
                                    }
                                }
                            } else if (playerLineupIndex >= 0) {
                                ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_unlocked);
                                int colorResource = UtilityHelper.getColor3ResourceId(mContext);
                                UtilityHelper.ApplyColorFilter(mContext, colorResource, ivLineupBuilderImg);
                                mLineupBuilder.removePlayer(playerLineupIndex,null,true);
                                if(mCallback != null)
                                    mCallback.onSalaryItemRemoved();
                            }
                            // The slate is updated with the changed lineup, then every row is
                            // refreshed so each lock icon and shadow is recomputed against the new
                            // lineup and budget.
                            if (slate != null){
                                slate.setBuildingLineup(mLineupBuilder);
                            }

                            Log.d("ProjectionsDebug", String.format("Refresh Called 21"));
                            notifyDataSetChanged();

                        }
                    }catch (Exception ex){
                        UtilityHelper.report(ex);
                    }
                }
            });
        }
    }

    /**
     * Base holder for every player row. It finds the shared views, creates the stat, quick-stat
     * and detail adapters, joins the shared pool and scroll state, and computes the alert strip
     * width.
     */
    public class PlayerGenericViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {

        TextView tvShowFullDetails;
        TextView tvPosition;
        TextView tvSalary;
        ImageView ivPerformance, ivPerformanceAlt;
        public LinearLayout llHeadshot;
        ImageView ivPlayerImg, ivTeamImg;
        public TextView tvRight2;
        public LinearLayout llLastRow;
        public TextView tvRightThird;
        TextView tvName;
        TextView tvPlayerSecondLine;
        public TextView tvPlayerThirdLine;
        TextView tvRightAlt;
        TextView tvOrder;
        ImageView ivStarter;
        TextView tvProjText;
        ImageView ivNews;
        LinearLayout llQuickDataPoint;
        TextView tvQuickStatBubble1,tvQuickStatBubble2;
        LinearLayout llBottomRVs;
        public RecyclerView recyclerQuickData, recyclerQuickDataDetails;
        public View vPlayerBackground;
        public LinearLayout llBackgroundOuter;
        public LinearLayout llBackgroundInner,lvPlayerAlerts;
        public TextView tvThirdExtra,tvFirstExtra;
        public LinearLayout llLikeContent;
        public TextView tvLikeContent;
        public ImageView ivLikeContent;
        public LinearLayout llChatContent;
        public ImageView ivChatContent;
        public TextView tvChatContent;
        LinearLayout llSubRequired;
        View vShadowExclude;
        View vTeamImgBackground;
        public QuickStatRecyclerAdapter mQuickStatAdapter;
        public QuickStatDetailedRecyclerAdapter mQuickDataDetailsAdapter;
        public SalaryInfo salaryInfo;
        /**
         * Adapter position of the bound row, passed to onItemClicked.
         */
        int rowIndex;

        public PlayerGenericViewHolder(View itemView) {
            super(itemView);

            tvRightThird = itemView.findViewById(R.id.tvRightThird);
            tvPlayerThirdLine = itemView.findViewById(R.id.tvPlayerThirdLine);
            tvPlayerSecondLine = itemView.findViewById(R.id.tvPlayerSecondLine);
            tvName = itemView.findViewById(R.id.playername);
            ivNews = itemView.findViewById(R.id.ivNews);
            ivStarter = itemView.findViewById(R.id.ivStarter);
            tvPosition = itemView.findViewById(R.id.playerposition);
            tvOrder = itemView.findViewById(R.id.tvOrder);
            tvProjText = itemView.findViewById(R.id.tvProjText);
            tvSalary = itemView.findViewById(R.id.playersalary);
            ivPerformance = itemView.findViewById(R.id.ivPerformance);
            ivPerformanceAlt = itemView.findViewById(R.id.ivPerformanceAlt);
            llHeadshot = itemView.findViewById(R.id.llHeadshot);
            ivPlayerImg = itemView.findViewById(R.id.ivPlayerImg);
            ivTeamImg = itemView.findViewById(R.id.ivTeamImg);
            vTeamImgBackground = itemView.findViewById(R.id.vTeamImgBackground);
            tvRight2 = itemView.findViewById(R.id.tvRight2);
            llQuickDataPoint = itemView.findViewById(R.id.llQuickDataPoint);
            tvQuickStatBubble1 = itemView.findViewById(R.id.tvQuickStatBubble1);
            tvQuickStatBubble2 = itemView.findViewById(R.id.tvQuickStatBubble2);
            tvRightAlt = itemView.findViewById(R.id.tvRightAlt);
            lvPlayerAlerts = itemView.findViewById(R.id.lvPlayerAlerts);
            tvThirdExtra = itemView.findViewById(R.id.tvThirdExtra);
            tvFirstExtra = itemView.findViewById(R.id.tvFirstExtra);
            llLikeContent = itemView.findViewById(R.id.llLikeContent);
            ivLikeContent = itemView.findViewById(R.id.ivLikeContent);
            tvLikeContent = itemView.findViewById(R.id.tvLikeContent);
            llChatContent = itemView.findViewById(R.id.llChatContent);
            ivChatContent = itemView.findViewById(R.id.ivChatContent);
            tvChatContent = itemView.findViewById(R.id.tvChatContent);

            recyclerHorizontalStats = itemView.findViewById(R.id.recyclerStackStats);
            recyclerQuickData = itemView.findViewById(R.id.recyclerQuickData);
            recyclerQuickDataDetails = itemView.findViewById(R.id.recyclerQuickDataDetails);
            llBottomRVs = itemView.findViewById(R.id.llBottomRVs);
            tvShowFullDetails = itemView.findViewById(R.id.tvShowFullDetails);

            // Each row gets its own stat adapter; its cells are recycled through the shared pool
            // set below.
            this.mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);

            mQuickStatAdapter = new QuickStatRecyclerAdapter(null, itemView.getContext());
            llLastRow = itemView.findViewById(R.id.llLastRow);
            vPlayerBackground = itemView.findViewById(R.id.vPlayerBackground);

            Rect r = new Rect();
            ((Activity) mContext).getWindow()
                    .getDecorView()
                    .getWindowVisibleDisplayFrame(r);

            // Tapping a quick stat tile acts like tapping the row.
            mQuickStatAdapter.setCallback(new QuickStatRecyclerAdapter.ItemCickedCallback() {
                @Override
                public void onItemSelected(int position) {
                    itemView.performClick();
                }
            });

            this.mQuickDataDetailsAdapter = new QuickStatDetailedRecyclerAdapter(null,mContext);
            this.mQuickDataDetailsAdapter.setCallback(new QuickStatDetailedRecyclerAdapter.ItemCickedCallback() {
                @Override
                public void onItemSelected(int position) {
                    // Tapping a detail page opens the player drawer through llBottomRVs's
                    // listener.
                    llBottomRVs.performClick();
                }
            });
            LinearLayoutManager layoutManagerQuickData = new LinearLayoutManager(itemView.getContext());
            layoutManagerQuickData.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerQuickData.setLayoutManager(layoutManagerQuickData);
            recyclerQuickData.setAdapter(mQuickStatAdapter);

            // Shares recycled stat cells across rows. The pool comes from launchViewPool.
            this.recyclerHorizontalStats.setRecycledViewPool(viewPool);

            LinearLayoutManager layoutManagerQuickDataDetails = new LinearLayoutManager(itemView.getContext());
            layoutManagerQuickDataDetails.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerQuickDataDetails.setLayoutManager(layoutManagerQuickDataDetails);
            recyclerQuickDataDetails.setAdapter(mQuickDataDetailsAdapter);

            LinearLayoutManager HorizontalLayoutManagaer
                    = new LinearLayoutManager(itemView.getContext());
            HorizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);

            this.recyclerHorizontalStats.setLayoutManager(HorizontalLayoutManagaer);
            this.recyclerHorizontalStats.setHasFixedSize(true);


            // Detached children go back to the shared pool, and 8 cells are prefetched for
            // horizontal scrolling.
            HorizontalLayoutManagaer.setRecycleChildrenOnDetach(true);
            HorizontalLayoutManagaer.setInitialPrefetchItemCount(8);

            // New holders start at the shared scroll position so their strip lines up with the
            // rows already shown.
            if (state != null) {{
                HorizontalLayoutManagaer.onRestoreInstanceState(state);
            }}

            this.recyclerHorizontalStats.setAdapter(mStatAdapter);
            // Lets the owner register each new strip, for example to keep scrolling in sync.
            if (mCallback != null){
                mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }

            llBottomRVs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext,salaryInfo,false);
                }
            });

            int screenwidth =
                    (int) (r.width() * 1f);


            boolean showPhotos = false;
            if(PrefSingleton.getInstance().getShowPhotos()
                    && (mSport.hasTeamLogo() || mSport.hasPlayerIcon())) {
                showPhotos = true;
            }

            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(((Activity) mContext).getWindow().getAttributes());

            // The left section reserves 200 dp, plus 50 dp with photos. At density 3 with photos
            // that is 750 px, so a 1080 px window leaves 330 - 30 = 300 px for alerts.
            int leftsection = 100 + 100;
            if (showPhotos){
                leftsection += 50;
            }
            //convert dp to pixels
            int leftSectionInsideGap = (int)UtilityHelper.convertDpToPixel(leftsection, mContext);
            int lvGap = (int)UtilityHelper.convertDpToPixel(10, mContext);

            // alerts take the visible width left over beside the left section
            int newWidth = screenwidth - leftSectionInsideGap;
            currentMaxAlertWidth = newWidth - lvGap;
            lvPlayerAlerts.getLayoutParams().width = currentMaxAlertWidth;
        }

    }

}
