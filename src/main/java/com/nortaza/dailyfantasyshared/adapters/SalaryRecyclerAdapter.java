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

public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {

    /**
     * The six view type ids must stay distinct from each other and from 3, which is the truncated
     * placeholder row.
     */
    private static final int BUILDER_CLASSIC_VIEW = 622;
    private static final int BUILDER_ADVANCED_VIEW = 349;
    private static final int BUILDER_QUICK_VIEW = 681;

    private static final int CLASSIC_VIEW = 219;
    private static final int ADVANCED_VIEW = 102;
    private static final int QUICK_VIEW = 999;

    public int salaryView = 0;


    RecyclerView.RecycledViewPool viewPool;

    boolean isInnerAdapter = false;

    /**
     * Every view other than 0 hides the scrolling stats.
     */
    public boolean hideScrollingStats(){
        return salaryView != 0;
    }

    /**
     * Counts only recycled views of type 0. viewPool is null until launchViewPool runs.
     */
    public int getPoolCount(){
        return viewPool.getRecycledViewCount(0);
    }

    private boolean mIsSingleDisplayAdapter = false;
    private boolean mLikedList = false;

    private boolean mTruncated = false;

    public void setIsLikedList(boolean isLiked){
        mLikedList = isLiked;
    }

    private Context mContext = null;
    private List<SalaryInfo> mList = new ArrayList<>();

    protected List<SalaryInfo> mExpandedItems = new ArrayList<>();
    protected List<SalaryInfo> mExpandedQuickStatItems = new ArrayList<>();

    /**
     * Replaces the contents without notifying the adapter, so the caller must refresh the view.
     */
    public void addCollection(List<SalaryInfo> collection){
        if(this.mList != null) {
            synchronized (mList){
                this.mList.clear();
                this.mList.addAll(collection);
            }
        }
    }

    public void addSalaryItems(List<SalaryInfo> items){


        // A preference value of 2 always takes the full-refresh path below.
        int viewType = PrefSingleton.getInstance().getPreferenceInt("salaryitemview",0);

        // Keep mTruncated in step with the period so the placeholder row is added or dropped on
        // this refresh.
        if(mPeriod != null && mPeriod.getSalariesTruncated() != mTruncated){
            mTruncated = mPeriod.getSalariesTruncated();

        }

        // Any of these forces a full rebind instead of a diff: an empty or very large (over 2000)
        // current list, a signed-out or unsubscribed user, or the view preference set to 2.
        if(mList == null || mList.size() == 0 || mList.size() > 2000 || !WebRequests.getIsLoggedIn() || PlayerDatabase.getInstance().getUserProfile() == null || !PlayerDatabase.getInstance().getUserProfile().isSubscribed() || viewType == 2){
            // Full refresh instead of diffing
            synchronized (mList) {
                this.mList.clear();

                if(items != null)
                    this.mList.addAll(items);

                if(mTruncated){
                    mList.add(new SalaryInfo());
                }
            }
            notifyDataSetChanged();
            return;

        }
        // The diff must run before mList is cleared, because the callback compares the current
        // contents of mList with the new items.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PlayerSalaryDiffCallback(mList, items, PlayerDatabase.getInstance().getSelectedPeriod(), mContext));


        this.mList.clear();
        if(items != null) {
            this.mList.addAll(items);

            // The trailing empty SalaryInfo is the placeholder row that getItemViewType reports as
            // type 3 while salaries are truncated.
            if(mTruncated){
                mList.add(new SalaryInfo());
            }

        }
        diffResult.dispatchUpdatesTo(this);

    }

    /**
     * Also drops expanded-row state so stale rows do not reopen. The adapter is not notified here.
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

    private int currentMaxAlertWidth = 0;
    private int mColorPrimary = 0;
    private int mColorPrimaryAlt = 0;
    private int mColorLiked = 0;
    private int mColorLocked = 0;

    private Drawable mPlayerDrawable = null,
                     mPlayerDrawableAlt = null,
                     mTeamDrawable = null,
                     mTeamDrawableAlt = null;

    private int mAlertSize = 12;


    private SalaryItemClickedCallback mCallback = null;



    /**
     * Row click, lineup add and remove, and stats-loading events are sent to the host through this
     * callback.
     */
    public interface SalaryItemClickedCallback{
        void onItemClicked(int position, SalaryInfo data);

        void onSalaryItemAdded(SalaryInfo data);

        void onSalaryItemRemoved();

        void onStatsPopulated(List<StatInfo> data);

        void onStatRecyclerViewCreated(RecyclerView rv);
    }


    private boolean mAdapterIsInDialog = false;



    int loadedColorAccent = 0, loadedColorAccentId = 0,
            loadedColor2 = 0, loadedColor2Id = 0,
            loadedColor3 = 0, loadedColor3Id = 0,
            loadedColor4 = 0, loadedColor4Id = 0;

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
        mBlueColor = UtilityHelper.getAccentColorFromTheme(mContext);
        mBlueColor2 = r.getColor(R.color.fscLineStar_blue);
        mGray8Color = r.getColor(R.color.fscLineStar_gray8);
        mGray1Color = r.getColor(R.color.fscLineStar_gray1);
        mColorPrimary = r.getColor(UtilityHelper.getPrimaryColorResourceId(mContext));
        mColorPrimaryAlt = UtilityHelper.getAltRowColorFromTheme(mContext);
        mColorLiked = UtilityHelper.getAccentColorFromTheme(mContext);
        mColorLocked = mContext.getColor(UtilityHelper.getColorLightGreenResourceId(mContext));

        // Each assignment inside the call keeps the resource id as well as the resolved color.
        loadedColorAccent = mContext.getColor(loadedColorAccentId = UtilityHelper.getAccentColorResourceId(mContext));
        loadedColor2 = mContext.getColor(loadedColor2Id = UtilityHelper.getColor2ResourceId(mContext));
        loadedColor3 = mContext.getColor(loadedColor3Id = UtilityHelper.getColor3ResourceId(mContext));
        loadedColor4 = mContext.getColor(loadedColor4Id = UtilityHelper.getColor4ResourceId(mContext));


        int red,green ,blue;
        int appAppearance = PrefSingleton.getInstance().getAppAppearance();

        red = Color.red(mColorLiked);
        green = Color.green(mColorLiked);
        blue = Color.blue(mColorLiked);
        if(appAppearance == 0) {
            // Liked rows get alpha 76 of 255 (about 30%) in appearance 0 or system dark mode, and
            // 38 (about 15%) otherwise.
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

        red = Color.red(mColorLocked);
        green = Color.green(mColorLocked);
        blue = Color.blue(mColorLocked);
        if(appAppearance == 0) {
            // Locked rows use the same alpha rule as liked rows.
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

        checkShrinkNameStatus();
    }

    private LineupGenerateOptions options = null;
    private LineupGenerator.LineupPositionWrapper wrapper = null;
    LineupGenerator.LineupPositionWrapper[] mRequiredPositions = null;
    private int mRequiredIndex = -1;
    private SalaryInfo mMinScorer = null;
    private List<PositionRequirement> mPositionRequirements = null;
    private PositionRequirement singlePositionRequirement = null;

    private DailyMatchupBaseAdaper matchupBaseAdaper = null;

    public void launchViewPool(){
        viewPool = new RecyclerView.RecycledViewPool();
        // Keep up to 100 spare type-0 views.
        viewPool.setMaxRecycledViews(0, 100);  // 0 is type-id
        Log.i("RVALL", "NDSC: launched pool");
    }

    public void setSingleRequirement(PositionRequirement posreq){
        singlePositionRequirement = posreq;
    }

    public void setAdapterIsInDialog(boolean containedInDialog){
        mAdapterIsInDialog = containedInDialog;
    }


    private boolean canPlayerFillAnySpot(SalaryInfo salo){

        SalaryInfo[] salaries = mLineupBuilder.getList();


        // A player already in the lineup always counts as fitting, so existing picks stay
        // selectable.
        if(mLineupBuilder.getPlayerLineupIndex(salo) >= 0)
            return true;
        if(mRequiredPositions == null || salaries == null || mLineupBuilder == null)
            return true;


        // Outside add mode, players who are not already in the lineup never fit.
        if(!mLineupBuilderAddMode)
            return false;

        // With no fixed requirement, scan the empty lineup slots. Each slot is loaded into wrapper
        // before its check, so isSalaryValidForCurrentLineup uses that slot's multiplier and
        // options. Only slots that exist in both mRequiredPositions and mPositionRequirements are
        // tried.
        if((mRequiredIndex < 0 || wrapper == null) && mPositionRequirements != null) {
            for (int x = 0; x < salaries.length; x++) {
                if(salaries[x] != null){
                    continue;

                }
                if(x < mRequiredPositions.length && x < mPositionRequirements.size()) {
                    LineupGenerator.LineupPositionWrapper temp = mRequiredPositions[x];
                    wrapper =  (temp);

                    if (((mPositionRequirements.get(x).doesPlayerMatchRequirement(salo)) && isSalaryValidForCurrentLineup(salo))) {

                        return  true;
                    }
                }
            }

            // No empty slot accepts this player.
            return false;
        }else{
            //requirement already known
            if(isSalaryValidForCurrentLineup(salo) && wrapper.Requirement.doesPlayerMatchRequirement(salo)){

                return true;


            }
        }



        return false;

    }

    private String canPlayerFillAnySpotReason(SalaryInfo salo){

        SalaryInfo[] salaries = mLineupBuilder.getList();


        if(mLineupBuilder.getPlayerLineupIndex(salo) >= 0)
            return "Unknown Error";
        if(mRequiredPositions == null || salaries == null || mLineupBuilder == null)
            return "Unknown Error";


        if(!mLineupBuilderAddMode)
            return "";
        // This needs wrapper to be set already. A position mismatch is reported before any budget
        // or rule reason.
        boolean item = wrapper.Requirement.doesPlayerMatchRequirement(salo);
        String reason = "";
        if(item){
            reason = isSalaryValidForCurrentLineupReason(salo);
        }else{
            reason = "Incompatible position";
        }


        return reason;




    }

    private void setupPositionWrappers(){
        if(mLineupBuilder == null)
            return;
        if(mLineupBuilder.getSlate() == null)
            return;
        // The slate's options come through createCopy, and only that result gets this adapter's
        // ExemptPosition.
        options = mLineupBuilder.getSlate().getLineupOptions().createCopy();
        if(options == null)
            return;

        // mPeriod must be set before this runs.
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

            // The exempt flag is a substring match on the slot's position text. It never applies
            // to ANY-flex slots.
            if(options.ExemptPosition != null && !mRequiredPositions[x].Requirement.isANYFlex() && mRequiredPositions[x].Position.indexOf(options.ExemptPosition) >= 0  )
                mRequiredPositions[x].IsExemptPosition = true;

            mRequiredPositions[x].Eligibility = new LineupGenerator.PositionEligibilityWrapper();
            mRequiredPositions[x].Eligibility.Positions = mRequiredPositions[x].Position;
            mRequiredPositions[x].Eligibility.SalaryMultipler = mRequiredPositions[x].Requirement.SalMult;
            // A slot is flex when its positions split on ',' or '/' into more than one part. For
            // example "RB/WR" gives 2 and is flex, while "QB" gives 1 and is not.
            mRequiredPositions[x].Eligibility.IsFlexPosition = (mRequiredPositions[x].Position.split("[,/]").length > 1);

        }
        // An out-of-range index leaves wrapper at its previous value.
        if(mRequiredIndex >= 0 && mRequiredIndex < mRequiredPositions.length)
            wrapper = mRequiredPositions[mRequiredIndex];
    }

    /**
     * Changing the index rebuilds every slot wrapper so that wrapper follows the new index.
     */
    public void setRequirementIndex(int index){
        mRequiredIndex = index;
        setupPositionWrappers();
    }

    /**
     * Clicks are dropped when no callback is set.
     */
    private void triggerOnItemClicked(int position, SalaryInfo data){

        if(mCallback != null){
            mCallback.onItemClicked(position,data);
        }

    }


    private boolean isSalaryValidForCurrentLineup(SalaryInfo salo){

        // When the lineup state is incomplete, every player is treated as valid.
        if(options == null || wrapper == null || wrapper.Requirement == null || mLineupBuilder == null || mLineupBuilder.getSlate() == null)
            return true;
        double mult = wrapper.Requirement.getSalaryMultiplier();
        int budgetLeft = mLineupBuilder.getSlate().SalaryCap - mLineupBuilder.getCost();

        // The salary is scaled by the slot multiplier before it is compared with the remaining
        // budget. Example: cap 50000 and cost 42000 leave 8000, so a 6000 player in a 1.5x slot
        // costs 9000 and is rejected.
        boolean mult3 = (salo.getSalary() * mult) <= budgetLeft;
        boolean valid = mult3 && mLineupBuilder.isValidOptionReason(salo, options, wrapper);

        return  mult3 && valid;
    }


    private String isSalaryValidForCurrentLineupReason(SalaryInfo salo){

        if(options == null || wrapper == null || wrapper.Requirement == null || mLineupBuilder == null || mLineupBuilder.getSlate() == null)
            return "Error, unknown ";

        double mult = wrapper.Requirement.getSalaryMultiplier();
        int aleft = mLineupBuilder.getSlate().SalaryCap;
        int budgetLeft = aleft - mLineupBuilder.getCost();

        boolean mult3 = (salo.getSalary() * mult) <= budgetLeft;

        String reason;

        if(!mult3){
            // The message quotes the full salary cap, not the remaining budget.
            reason = String.format("%s will break budget requirement of $%d", salo.getName(), aleft);
        }else{
            reason = mLineupBuilder.isValidOptionReasonSentence(salo, options, wrapper);
        }

        return reason;
    }



    public @Override
    int getItemViewType(int position) {


        int totalsize = getItemCount();

        // When truncated, the last row is the placeholder (type 3). A single-display adapter never
        // uses that row type.
        if (mTruncated && position >= totalsize - 1 && !mIsSingleDisplayAdapter)
            return 3;

        if(mLineupBuilder != null){
            if(salaryView == 2)
                return BUILDER_QUICK_VIEW;

            if(salaryView == 1)
                return BUILDER_CLASSIC_VIEW;

            return BUILDER_ADVANCED_VIEW;
        }

        if(salaryView == 2)
            return QUICK_VIEW;

        if(salaryView == 1)
            return CLASSIC_VIEW;

        return ADVANCED_VIEW;

    }


    /**
     * Rows use the player id as their stable id. A null item gets id 0.
     */
    public @Override long getItemId(int position) {
        SalaryInfo salo = getItem(position);

        if (salo != null)
            return salo.getPlayerId();

        return 0;
    }

    // Lineup builder state
    private Lineup mLineupBuilder = null;


    private boolean mLineupBuilderAddMode = false;
    private ChartViewEnum mView = ChartViewEnum.Normal;
    private SportType mSport = SportType.None;
    private SportPeriod mPeriod = null;
    private SportDescriptionJson mSportDesc = null;
    private Object mDynamicTag = new Object();

    public void setLineupBuilder(SportPeriod period, Lineup builder, PositionRequirement limitReqPos,  boolean addMode){
        // The period is set before the builder so that the name-shrink check and the min-scorer
        // update see both.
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

}
