/*
 * Shows the player salary and projection list for the selected period in a vertical RecyclerView,
 * where each row carries its own horizontally scrolling stat strip, and keeps every visible strip
 * at the same horizontal position. The fragment also drives the filter warning panel, the position
 * filter chips and the auto-advancing promo banners, which live in the bottom navigation layout
 * owned by MainActivity rather than in this fragment's own layout. Setup is deferred:
 * onViewCreated waits for the list's first layout, then runs onFragmentStart and onResume, and the
 * mFragmentLayoutReady flag gates the callbacks that need those views. Data then arrives through
 * the MainFragmentInterface callbacks, mainly onSalaryListUpdated, which goes to
 * updateSalaryAdapter and then updateFilterText. Filters, sort mode, the search text and the
 * banner hidden flag are read from and written to the PlayerDatabase singleton, while the shared
 * horizontal scroll state sits on the SalaryRecyclerAdapter.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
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
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PromoBannerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.TeamStackOptionsDialog;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.StartSnapHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.datatransport.runtime.logging.Logging;

import java.util.ArrayList;
import java.util.List;

public class ProjectionsFragmentB extends Fragment implements MainFragmentInterface {

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; all
     * setup happens in the lifecycle methods below.
     */
    public ProjectionsFragmentB() {

    }

    /**
     * Holds the SalaryRecyclerAdapter once updateCurrentAdapter has run and is null before that;
     * it is typed as a plain adapter, so callers cast or check with instanceof before using
     * adapter-specific members.
     */
    private RecyclerView.Adapter mCurrentNewsAdapter = null;

    private SwipeRefreshLayout rvRefreshLayout = null;
    private RecyclerView rvAll = null;
    /**
     * Set to true near the end of onFragmentStart and never cleared here; isFragmentReady returns
     * it so lifecycle and data callbacks can skip work until the views and adapters exist.
     */
    private boolean mFragmentLayoutReady = false;

    /**
     * These warning views are looked up in the activity's bottom navigation in onCreateView, so
     * they stay null when the host is not a MainActivity.
     */
    private LinearLayout llFilterWarningTop = null;
    private TextView     tvFilterWarningTop = null;
    private TextView     tvFilterWarningMid = null;
    private TextView     tvFilterWarningBot = null;

    private LinearLayout flBanners = null;
    private TextView tvShowBanners = null;

    private LinearLayout llBannerIndicators = null;
    private RecyclerView recyclerBanners = null;

    /**
     * Refers to the bottom navigation's right-hand button (llRightButton); updateCurrentAdapter
     * clears the padding on its label after configuring it as the Advanced toggle.
     */
    private LinearLayout llTopFilterButton = null;

    private PositionRecylcerAdapter posAdapter = null;
    private RecyclerView recylcerPositions = null;
    private LinearLayout layoutPositions = null;

    private PromoBannerAdapter mBannerAdapter = null;
    /**
     * Index of the banner treated as current; the auto-advance task increments it, the banner
     * scroll listener resets it from the snapped view, and updatePromoBanners sets it back to 0
     * when it falls outside the banner count.
     */
    private int mBannerIdx = 0;
    /**
     * Set when the user starts dragging the banners; the auto-advance task then skips one advance
     * and clears the flag, so a manual drag delays rotation by one interval.
     */
    private boolean mDelayAutoScroll = false;

    /**
     * Mirrors whether the warning panel is shown; updateFilterText compares the old and new values
     * to decide whether list padding and scroll position need updating.
     */
    boolean mFilterEnabled = false;

    /**
     * Debounce timer for search typing; a new keystroke cancels the pending timer before starting
     * another one.
     */
    private CountDownTimer mPlayerSearchTimer = null;

    /**
     * Created in onFragmentStart and passed to the bottom drawer search bar; it is null until
     * then, which is also what getSearchCallback returns before setup.
     */
    BottomDrawerHelper.SearchCallback searchCallback = null;

    /**
     * Inflates the fragment layout and captures the views hosted by the activity's bottom
     * navigation; the list and the refresh layout are located later from this fragment's own view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_projections, container, false);

        LinearLayout llNav = getBottomNav();
        // When the host is not a MainActivity, getBottomNav returns null and all the bottom
        // navigation fields below remain null.
        if(llNav != null){
            flBanners = llNav.findViewById(R.id.flBanners);
            llFilterWarningTop = llNav.findViewById(R.id.llFilterWarningTop);
            tvFilterWarningTop = llNav.findViewById(R.id.tvFilterWarningTop);
            tvFilterWarningMid = llNav.findViewById(R.id.tvFilterWarningMid);
            tvFilterWarningBot = llNav.findViewById(R.id.tvFilterWarningBot);
            llTopFilterButton = llNav.findViewById(R.id.llRightButton);
            layoutPositions = llNav.findViewById(R.id.layoutPositions);
            recylcerPositions = llNav.findViewById(R.id.rvPositions);
            tvShowBanners = llNav.findViewById(R.id.tvShowBanners);
            llBannerIndicators = llNav.findViewById(R.id.llBannerIndicators);
            recyclerBanners = llNav.findViewById(R.id.recyclerBanners);
        }

        return view;
    }

    /**
     * Refreshes the list, the warning text, the search bar and the banners, but only after
     * onFragmentStart has set the ready flag; onViewCreated also calls this directly once setup
     * finishes, so the first pass happens even if the framework's own resume ran earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        try{
            if(isFragmentReady()){

                Log.d("SDiffUtil", String.format("DiffCalled 646"));
                mCurrentNewsAdapter.notifyDataSetChanged();
                Log.d("Frag Detached", String.format("Projection fragment resume %s", this.toString()));

                // The current adapter row count is the value compared with the slate's total in
                // updateFilterText.
                int nCount = 0;
                if(mCurrentNewsAdapter != null) {
                    nCount = mCurrentNewsAdapter.getItemCount();
                }

                updateFilterText(
                        nCount,
                        NavItemEnum.Projections
                );

                // Passes the stored name filter back into the search bar so that, on returning to
                // this tab, the bar shows the filter that is still applied to the list.
                String currentSearchText = PlayerDatabase.getInstance().getNameFilter();

                BottomDrawerHelper.updateSearchBar(
                        getContext(),
                        getBottomNav(),
                        true,
                        "Find Players",
                        searchCallback,
                        NavItemEnum.Projections,
                        currentSearchText
                );

                updatePromoBanners();
            }
        }
        catch (Exception e){
            // Any failure during resume is reported instead of being thrown, so a partly built
            // view does not crash the activity.
            UtilityHelper.report(e);
        }
    }

    /**
     * Stops the pull-to-refresh spinner before pausing so that it is not still spinning when the
     * fragment comes back.
     */
    @Override
    public void onPause() {

        try {
            Log.d("Frag Detached", "Projection fragment paused");
            endListRefresh(false);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Returns the salary list that MainActivity prepared before this fragment was ready, or null
     * when the host is not a MainActivity or the lookup fails; onFragmentStart applies it once and
     * then clears it.
     */
    private List<SalaryInfo> getInitialList(){

        try {
            FragmentActivity activity = getActivity();

            if(activity != null && activity instanceof  MainActivity){

                return ((MainActivity)activity).getInitialSalaryList();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Forwards the vertical scroll delta and the absolute scroll offset to MainActivity; nothing
     * happens when the host is a different activity.
     */
    private void rvScrolled(int fromY, int listOffset) {
        try {
            FragmentActivity activity = getActivity();

            if(activity != null && activity instanceof  MainActivity){

                ((MainActivity) activity).rvScrolled(this, fromY, listOffset);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Gets the top spacing, in dp, that MainActivity computes for this list; it returns 0 without
     * a MainActivity host, and updateRVPadding converts the value to pixels.
     */
    private int getRVSpacing(){

        try {
            FragmentActivity activity = getActivity();

            if(activity != null && activity instanceof  MainActivity){

                return ((MainActivity) activity).handleRVSpacing(this, true);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns MainActivity's bottom navigation layout, or null when there is no such host or the
     * call fails; callers here check for null before using it.
     */
    private LinearLayout getBottomNav(){

        try {
            FragmentActivity activity = getActivity();

            if(activity != null && activity instanceof  MainActivity){

                return ((MainActivity)activity).getBottomNav();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Tells MainActivity that setup has finished; this is the last step of onFragmentStart.
     */
    private void fragmentIsReady() {

        try {
            FragmentActivity activity = getActivity();

            if(activity != null && activity instanceof  MainActivity){

                ((MainActivity)activity).onFragmentReady();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the list, the swipe handling, the refresh, the position chips and the banners in one
     * pass after the first layout. The order matters: the search callback comes first because
     * later steps and onResume hand it out, the adapter is created before the swipe helper because
     * getSwipeDirs casts it, and the ready flag is set before the initial list is applied and
     * MainActivity is notified.
     */
    public void onFragmentStart() {

        try {

            searchCallback = new BottomDrawerHelper.SearchCallback() {
                @Override
                public void scrollToTop() {
                    scrollToPlayerListTop();
                }

                @Override
                public void playerSearchTimer(String s) {
                    beginPlayerSearchTimer(s);
                }
            };

            // Creates the SalaryRecyclerAdapter and attaches it to the list before the layout
            // manager is set below.
            updateCurrentAdapter(false);

            final LinearLayoutManager rvLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rvAll.setLayoutManager(rvLayoutManager);
            // The list's own size does not depend on its content, so item changes do not force the
            // RecyclerView itself to be measured again.
            rvAll.setHasFixedSize(true);
            // Lets the layout manager prefetch up to 8 rows ahead during scrolling.
            rvLayoutManager.setInitialPrefetchItemCount(8);

            // Swipe-only helper: the drag flags are 0, so rows cannot be reordered and can only be
            // swiped left or right.
            ItemTouchHelper helper = new ItemTouchHelper(
                    new ItemTouchHelper.SimpleCallback(0,
                            ItemTouchHelper.LEFT |
                                    ItemTouchHelper.RIGHT) {
                        // These drawables are loaded once when the helper is built, which requires
                        // the fragment to be attached at that moment.
                        private final ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.v95_green));
                        private final Drawable likeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_fav);
                        private final Drawable unlikeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_reset);
                        private final Drawable excludeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_exclude);
                        private final Drawable includeDrawable = getActivity().getResources().getDrawable(R.drawable.v95_icon_plus2);

                        @Override
                        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                              RecyclerView.ViewHolder viewHolder1) {
                            // Returning false rejects every move, which fits the drag flags of 0.
                            return false;
                        }

                        // A right swipe calls likeExcludePlayer(true) and a left swipe calls
                        // likeExcludePlayer(false), matching the Like and Exclude labels drawn in
                        // onChildDraw; only salary rows react, and each of them also vibrates the
                        // phone.
                        @Override
                        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                            try {
                                if (viewHolder instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                    SalaryRecyclerAdapter.ViewHolderMain viewHolderMain = (SalaryRecyclerAdapter.ViewHolderMain) viewHolder;

                                    if(i == ItemTouchHelper.LEFT) {
                                        viewHolderMain.likeExcludePlayer(false);
                                    }
                                    else if(i == ItemTouchHelper.RIGHT){
                                        viewHolderMain.likeExcludePlayer(true);
                                    }

                                    VibrationHelper.vibratePhone(getActivity());
                                }
                            }
                            catch (Exception ex){
                                UtilityHelper.report(ex);
                            }
                        }

                        // Paints the strip that a swipe uncovers, from the row edge to the swipe
                        // distance, then lets the default drawing translate the row over it. For
                        // example, a row spanning x 0 to 1080 swiped right by dX 120 fills 0 to
                        // 120, and swiped left by dX -120 fills 960 to 1080.
                        @Override
                        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                            View itemView = null;

                            try {
                                if (viewHolder instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                    itemView = viewHolder.itemView;

                                    if (dX > 0) {

                                        SalaryRecyclerAdapter.ViewHolderMain viewHolderMain = (SalaryRecyclerAdapter.ViewHolderMain) viewHolder;

                                        // When the player is already liked, the right-swipe strip
                                        // uses the alternate color and the Unlike text and icon,
                                        // so the same gesture reads as undoing the like.
                                        boolean isLiked = viewHolderMain.getPlayerLikeStatus() == SalaryInfo.LoveHateStatus.Love;

                                        excludeDrawable.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());

                                        Paint marker = new Paint();
                                        marker.setStyle(Paint.Style.FILL);

                                        // The liked state uses the color from getColor4ResourceId,
                                        // and every other state uses the theme's accent color.
                                        if(isLiked)
                                            marker.setColor(getResources().getColor(UtilityHelper.getColor4ResourceId(getActivity())));
                                        else
                                            marker.setColor(UtilityHelper.getAccentColorFromTheme(getActivity()));

                                        c.drawRect(
                                                itemView.getLeft(), itemView.getTop(),
                                                itemView.getLeft() + dX, itemView.getBottom(),
                                                marker);

                                        RectF cArea = new RectF(
                                                itemView.getLeft(), itemView.getTop(),
                                                itemView.getLeft() + dX, itemView.getBottom());

                                        // The text and the icon are both placed inside cArea, the
                                        // same rectangle the background was filled into, so they
                                        // move with the swipe distance.
                                        ViewHelper.drawText(isLiked ? "Unlike" : "Like", c, cArea, new Paint());
                                        ViewHelper.drawImage(getActivity(), isLiked ? unlikeDrawable : likeDrawable, c, cArea);

                                    } else if (dX < 0) {

                                        SalaryRecyclerAdapter.ViewHolderMain viewHolderMain = (SalaryRecyclerAdapter.ViewHolderMain) viewHolder;

                                        // An already excluded player gets the Include text and
                                        // icon on a left swipe, so the same gesture reads as
                                        // undoing the exclusion.
                                        boolean isDisliked = viewHolderMain.getPlayerLikeStatus() == SalaryInfo.LoveHateStatus.Hate;

                                        likeDrawable.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());

                                        Paint marker = new Paint();
                                        marker.setStyle(Paint.Style.FILL);
                                        // The excluded state uses the color from
                                        // getColor4ResourceId, and every other state uses the red
                                        // resource.
                                        if(isDisliked)
                                            marker.setColor(getResources().getColor(UtilityHelper.getColor4ResourceId(getActivity())));
                                        else
                                            marker.setColor(getResources().getColor(R.color.v95_red));

                                        c.drawRect(
                                                itemView.getRight() + (int) dX, itemView.getTop(),
                                                itemView.getRight(), itemView.getBottom(),
                                                marker);

                                        RectF cArea = new RectF(
                                                itemView.getRight() + (int) dX, itemView.getTop(),
                                                itemView.getRight(), itemView.getBottom());

                                        ViewHelper.drawText(isDisliked ? "Include" : "Exclude", c, cArea, new Paint());
                                        ViewHelper.drawImage(getActivity(), isDisliked ? includeDrawable : excludeDrawable, c, cArea);

                                    } else {

                                        // With no horizontal offset nothing is drawn, and the
                                        // drawable bounds are collapsed to an empty rectangle.
                                        likeDrawable.setBounds(0, 0, 0, 0);
                                        excludeDrawable.setBounds(0, 0, 0, 0);
                                    }
                                } else {

                                    likeDrawable.setBounds(0, 0, 0, 0);
                                    excludeDrawable.setBounds(0, 0, 0, 0);
                                }

                            }
                            catch (Exception ex){
                                UtilityHelper.report(ex);
                            }

                            // Runs after the custom painting, and even if that painting failed, so
                            // the row itself is always translated by dX.
                            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        }

                        // Returns 0, which disables swiping, while a row's stat strip is being
                        // touched (isScrolling) or when the user is not both logged in and
                        // subscribed; otherwise it returns the LEFT and RIGHT directions given to
                        // the callback. This keeps a horizontal stat scroll from being read as a
                        // row swipe.
                        @Override
                        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                            int liveScroll = 0;

                            if(!((SalaryRecyclerAdapter) mCurrentNewsAdapter).isScrolling) {
                                if (WebRequests.getIsLoggedIn() && PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                                    liveScroll = super.getSwipeDirs(recyclerView, viewHolder);
                            }

                            return liveScroll;
                        }
                    });

            helper.attachToRecyclerView(rvAll);

            // Removes any scroll listeners already on the list so that only the listener added
            // below is active.
            rvAll.clearOnScrollListeners();

            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                    // Every vertical scroll, including programmatic ones, reports its delta and
                    // absolute offset to MainActivity.
                    rvScrolled(dy, rvAll.computeVerticalScrollOffset());

                    // On vertical movement, every visible salary row has the adapter's saved
                    // horizontal state restored into its stat strip, so rows scrolled into view
                    // line up with the strip the user moved last.
                    if (Math.abs(dy) > 0) {
                        for (int childCount = rvAll.getChildCount(), i = 0; i < childCount; ++i) {
                            if (rvAll.getChildAt(i) != null) {
                                if (rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {

                                    SalaryRecyclerAdapter.ViewHolderMain hM = ((SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(i)));

                                    // Rows are skipped while the adapter has no saved state yet,
                                    // which is the case before any stat strip has been scrolled
                                    // horizontally.
                                    if (hM.recyclerStackStats != recyclerView && ((SalaryRecyclerAdapter) mCurrentNewsAdapter).state != null)
                                        hM.recyclerStackStats.getLayoutManager().onRestoreInstanceState(((SalaryRecyclerAdapter) mCurrentNewsAdapter).state);
                                } else {
                                    Log.d("Recycler", "Couldn't get child rv ");
                                }
                            }

                        }
                    }

                    super.onScrolled(recyclerView, dx, dy);
                }
            };

            rvAll.addOnScrollListener(scrollListener);

            // Animator that re-syncs rows as they are added, so an inserted row appears with the
            // current sort mode and the shared horizontal position.
            DefaultItemAnimator animator = new DefaultItemAnimator() {

                @Override
                public void onMoveStarting(RecyclerView.ViewHolder item) {
                    super.onMoveStarting(item);
                }

                @Override
                public boolean animateAdd(RecyclerView.ViewHolder holder) {

                    if (holder instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                        SalaryRecyclerAdapter.ViewHolderMain holderItem = ((SalaryRecyclerAdapter.ViewHolderMain) holder);
                        // Re-applies the current sort mode to the row's existing stat items before
                        // the add animation starts.
                        holderItem.mStatAdapter.setItemsUpdated(
                                holderItem.mStatAdapter.getCurrentList(),
                                PlayerDatabase.getInstance().getSortMode(),
                                0
                        );

                        holderItem.mStatAdapter.notifyDataSetChanged();

                        // Unlike the scroll listener, this restore has no null check on the
                        // adapter's saved state.
                        holderItem.recyclerStackStats.getLayoutManager().onRestoreInstanceState(((SalaryRecyclerAdapter) mCurrentNewsAdapter).state);
                    }

                    return super.animateAdd(holder);
                }

                @Override
                public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {

                    // The props view holder is matched here but no work is done for it.
                    if(viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem){

                    }
                }
            };

            rvAll.setItemAnimator(animator);

            // The refresh layout is part of this fragment's own view, which exists at this point
            // because setup runs after the first layout.
            rvRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshRV);

            rvRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_dark,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_green_light);

            rvRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Starts a data refresh through PlayerDatabase; the spinner is
                            // normally stopped from onRefreshComplete.
                            PlayerDatabase.getInstance().queryIfStale(true);

                            //End the refresh after a delay if no query is running
                            if(PlayerDatabase.getInstance().getActiveQueryCount() <= 0){
                                // Fallback of 3000 ms, so that a pull which starts no query still
                                // lets the spinner stop.
                                rvRefreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        endListRefresh(true);
                                    }
                                }, 3000);
                            }
                        }
                    }
            );

            // Starts with no items; updatePositionList fills the chips from the selected period.
            posAdapter = new PositionRecylcerAdapter(null);

            LinearLayoutManager mLayoutManagerSpell = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recylcerPositions.setLayoutManager(mLayoutManagerSpell);
            recylcerPositions.setAdapter(posAdapter);

            // A chip tap vibrates the phone and stores the chosen filter in PlayerDatabase;
            // nothing here reloads the list directly, and onPositionFilterChanged handles the
            // scroll-to-top reaction.
            posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter position) {

                    VibrationHelper.vibratePhone(getContext());

                    String gameText = "";
                    if(position != null && position.getFilterText() != null)
                        gameText = position.getFilterText();

                    PlayerDatabase.getInstance().setPositionFilter(position);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> positions) {

                }
            }, null);

            // Measures the visible window frame and uses its width as the chip element size,
            // together with setAllVisibleAtOnce(true).
            Rect displayRectangle = new Rect();
            Window window = getActivity().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getActivity().getWindow().getAttributes());

            posAdapter.setAllVisibleAtOnce(true);
            posAdapter.setSingleElementSize(displayRectangle.width());

            // Fills the chips for the current period now that posAdapter and its RecyclerView are
            // set up.
            updatePositionList();

            //NEWS BANNERS

            mBannerAdapter = new PromoBannerAdapter();

            // The show-banners link clears the hidden flag, rebuilds the banner area, and after 10
            // ms scrolls the list back to the top so the banners come into view.
            tvShowBanners.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PlayerDatabase.getInstance().setBannersHidden(false);

                            VibrationHelper.vibratePhone(getActivity());

                            updatePromoBanners();

                            rvAll.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rvAll.smoothScrollToPosition(0);
                                }
                            }, 10);
                        }
                    }
            );

            LinearLayoutManager layoutManagerBanners = new LinearLayoutManager(getActivity());
            layoutManagerBanners.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerBanners.setLayoutManager(layoutManagerBanners);
            // Clears any fling listener first, because a SnapHelper cannot be attached to a
            // RecyclerView that already has an OnFlingListener and throws instead.
            recyclerBanners.setOnFlingListener(null);
            final StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerBanners);

            recyclerBanners.setAdapter(mBannerAdapter);

            // Tapping a banner routes it through onBannerClicked; dismissing sets the hidden flag
            // in PlayerDatabase and rebuilds the banner area, which then shows the show-banners
            // link instead.
            mBannerAdapter.setOnBannerSelected(
                    new PromoBannerAdapter.BannerSelectedInterface() {

                        @Override
                        public void onBannerSelected(PromotionBannerJson promo) {
                            VibrationHelper.vibratePhone(getActivity());
                            onBannerClicked(promo);
                        }

                        @Override
                        public void onDismissBanners() {

                            PlayerDatabase.getInstance().setBannersHidden(true);
                            VibrationHelper.vibratePhone(getActivity());

                            updatePromoBanners();
                        }
                    }
            );

            // Tracks manual banner scrolling: a drag sets mDelayAutoScroll, and when scrolling
            // stops the index is taken from the view the snap helper selects.
            recyclerBanners.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            try {

                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_DRAGGING:
                                        mDelayAutoScroll = true;
                                        break;

                                    case RecyclerView.SCROLL_STATE_IDLE:

                                        RecyclerView.LayoutManager lm = recyclerBanners.getLayoutManager();
                                        View centerView = snapHelper.findSnapView(lm);
                                        int nBanners = mBannerAdapter.getItemCount();
                                        if(centerView != null) {
                                            // With no snap view but banners present, the index
                                            // falls back to the last banner; with no banners the
                                            // index is left unchanged and no dots are updated.
                                            mBannerIdx = lm.getPosition(centerView);
                                        }
                                        else if(nBanners > 0){
                                            mBannerIdx = nBanners - 1;
                                        }

                                        if(nBanners > 0) {
                                            manageBannerIndicators(llBannerIndicators, nBanners, mBannerIdx);
                                        }

                                        break;
                                }
                            }
                            catch (Exception ex){
                                UtilityHelper.report(ex);
                            }
                        }
                    }
            );

            ((MainActivity) getActivity()).registerTrackWizTask(
                    new Runnable() {
                        // This task is registered with MainActivity at an 8000 ms interval and
                        // rotates the banners unless the user dragged them since the previous run.
                        @Override
                        public void run() {
                            try {
                                if (!mDelayAutoScroll) {

                                    int nMaxBanners = mBannerAdapter.getItemCount();
                                    // Advances with wrap-around: with 3 banners, index 2 goes to
                                    // 3, which is reset to 0. With 0 banners the index becomes 0
                                    // and the second check blocks the scroll.
                                    mBannerIdx++;

                                    if (mBannerIdx >= nMaxBanners) {
                                        mBannerIdx = 0;
                                    }

                                    if (mBannerIdx < nMaxBanners) {
                                        recyclerBanners.smoothScrollToPosition(mBannerIdx);
                                    }
                                }

                                // Clearing the flag on every run means a drag suppresses only one
                                // advance.
                                mDelayAutoScroll = false;
                            }
                            catch (Exception ex){
                                UtilityHelper.report(ex);
                            }
                        }
                    },
                    8000,
                    false);

            // From here on, isFragmentReady returns true, so deferred callbacks and onResume start
            // doing their work.
            mFragmentLayoutReady = true;

            // Applies the list MainActivity held while the adapter did not exist yet, then clears
            // it so that the same data is not applied twice.
            List<SalaryInfo> list = getInitialList();
            if(list != null){
                updateSalaryAdapter(list);
                list.clear();
            }

            // Restores the last viewed row: when that row is not laid out or is only partly
            // visible, the jump is posted so that it runs after the pending layout pass.
            View v = rvLayoutManager.findViewByPosition(PlayerDatabase.getInstance().getLastProjectionsIndex());
            if (v == null || rvLayoutManager.isViewPartiallyVisible(v, false, true)) {
                Logging.d("SR", "Scrolling to player");
                rvAll.post(
                        ()-> rvLayoutManager.scrollToPosition(PlayerDatabase.getInstance().getLastProjectionsIndex())
                );
            }

            fragmentIsReady();

        }catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * A new position filter puts the reader back at the top of the filtered list.
     */
    @Override
    public void onPositionFilterChanged() {

        scrollToPlayerListTop();
    }

    /**
     * Rebuilds the chips and the padding, scrolls to the top and resets the search toggle with
     * empty text; before setup it does nothing.
     */
    @Override
    public void onFiltersCleared() {

        if(!isFragmentReady()) return;

        updatePositionList();

        updateRVPadding();

        scrollToPlayerListTop();

        BottomDrawerHelper.updateSearchToggleLite(
                getContext(),
                getBottomNav(),
                false,
                "Find Players",
                searchCallback,
                NavItemEnum.Projections,
                ""
        );
    }

    @Override
    public void onFragmentPaused() {

    }

    /**
     * Shows the spinner for a refresh started elsewhere, but only once the views exist.
     */
    @Override
    public void onRefreshStarted() {

        if(!isFragmentReady()) return;

        beginListRefresh();
    }

    /**
     * Stops the spinner once the refresh is complete; it is ignored before setup.
     */
    @Override
    public void onRefreshComplete() {

        if(!isFragmentReady()) return;

        endListRefresh(true);
    }

    /**
     * A new period resets the shared horizontal stat position and rebuilds the banners and the
     * chips, because the period decides the slate and its positions or tiers.
     */
    @Override
    public void onPeriodChanged() {

        ((SalaryRecyclerAdapter)mCurrentNewsAdapter).resetStatScrollState();

        updatePromoBanners();
        updatePositionList();
    }

    /**
     * Reuses the existing adapter and requests fresh salary data; checkSelected is false, so no
     * scroll to the top happens here.
     */
    @Override
    public void onSalaryDataUpdated() {
        updateCurrentAdapter(false);
    }

    /**
     * Redraws all rows when salary details change; nothing happens before the adapter exists.
     */
    @Override
    public void onSalaryDetailsUpdated() {
        if(mCurrentNewsAdapter != null) {

            Log.d("SDiffUtil", String.format("DiffCalled 1579"));
            mCurrentNewsAdapter.notifyDataSetChanged();
            Log.i("RVALL", "NDSC: onSalaryDetailsUpdated");
        }
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean loved) {

    }

    /**
     * Redraws all rows so that the like and exclude state on each row matches the swipe that
     * changed it.
     */
    @Override
    public void onPlayerLoveHateChanged() {
        if(mCurrentNewsAdapter != null) {
            mCurrentNewsAdapter.notifyDataSetChanged();
            Log.d("SDiffUtil", String.format("DiffCalled 1589"));
            Log.i("RVALL", "NDSC: onPlayerLoveHateChanged");
        }
    }

    @Override
    public void onNewsItemsUpdated() {
        updateCurrentAdapter(false);
    }

    @Override
    public void onSportChanged() {

        try {
            ((SalaryRecyclerAdapter)mCurrentNewsAdapter).resetStatScrollState();
            scrollToPlayerListTop();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onSportsPopulated() {

    }

    @Override
    public void onOptionSelected(int control) {

    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public void onTopScoresUpdated() {

    }

    /**
     * Main data path: logs the size of the incoming list, treating null as 0, and hands it to
     * updateSalaryAdapter.
     */
    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

        try {

            BottomDrawerHelper.getActiveMode();

            Log.d("ProjFrag",
                    String.format("List updated with %d",
                            salaryInfoList != null ? salaryInfoList.size() : 0
                    ));
            updateSalaryAdapter(salaryInfoList);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Periodic redraw of the salary rows; it only applies while the current adapter is a
     * SalaryRecyclerAdapter.
     */
    @Override
    public void onSalaryUpdateTick() {

        try {
            if (mCurrentNewsAdapter != null &&
                    mCurrentNewsAdapter instanceof SalaryRecyclerAdapter
            ) {
                mCurrentNewsAdapter.notifyDataSetChanged();
                Log.i("RVALL", "NDSC: onSalaryUpdateTick");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onUsersLineupsRetrieved() {

    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo source) {

    }

    @Override
    public void onSortModeUpdated() {

        scrollToPlayerListTop();
    }

    @Override
    public void onBannersUpdated() {
        updatePromoBanners();
    }

    /**
     * Reflects only whether onFragmentStart has finished its setup, not whether the fragment is
     * currently visible.
     */
    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    /**
     * Returns 0 until onViewCreated has located the list.
     */
    @Override
    public int getVerticalOffset() {
        if(rvAll != null)
            return rvAll.computeVerticalScrollOffset();

        return 0;
    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> propList) {

    }

    /**
     * Number of position chips, or 0 before onFragmentStart creates the chip adapter.
     */
    @Override
    public int getPositionFilterCount() {
        if(posAdapter != null){
            return posAdapter.getItemCount();
        }

        return 0;
    }

    /**
     * Number of banners currently in the banner adapter, or 0 before onFragmentStart creates it.
     */
    @Override
    public int getBannerCount() {
        if(mBannerAdapter != null){
            return mBannerAdapter.getItemCount();
        }

        return 0;
    }

    @Override
    public boolean getFilterEnabled() {
        return mFilterEnabled;
    }

    /**
     * Defers setup until the list's first layout, when sizes and the window frame are available;
     * the listener removes itself, so onFragmentStart and the follow-up onResume run only once per
     * view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvAll = (RecyclerView) view.findViewById(R.id.recyclerViewAll);

        rvAll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rvAll.removeOnLayoutChangeListener(this);
                onFragmentStart();
                onResume();
            }
        });
    }

    /**
     * Null until onFragmentStart has created the callback.
     */
    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return searchCallback;
    }

    /**
     * The search bar's starting text is the name filter currently stored in PlayerDatabase.
     */
    @Override
    public String getSearchStartingText() {
        return PlayerDatabase.getInstance().getNameFilter();
    }

    /**
     * Chooses one of three warning messages, or hides the panel. With a slate total of 200 and
     * nCount 45, the middle line reads "Currently viewing 45 of 200 projections." and the top line
     * shows the filter description. An empty list for a populated period with a total of 0 shows
     * the no-data message, and a missing or unpopulated period shows the loading message.
     */
    private void updateFilterText(int nCount, NavItemEnum mode){

        // Another active mode leaves the panel untouched, because updateSalaryAdapter passes in
        // whichever mode the bottom drawer currently has.
        if(mode != NavItemEnum.Projections) return;

        try {

            BottomDrawerHelper.setCurrentViewPlayerCount(nCount);

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            // With no selected period the total is 0; that case is handled by the loading branch.
            int nTotalProjections = period == null ? 0 : period.getSalaryListCountForSelectedSlate();

            boolean showWarning = false;

            if(period != null && nCount < nTotalProjections){

                FilterOptionsJson fOpt = PlayerDatabase.getInstance().getCurrentFilter();
                String desc = null;
                if(fOpt != null){
                    desc = fOpt.getDescription();
                }

                showWarning = true;

                SpannableStringBuilder sBuilder = new SpannableStringBuilder();

                Resources res = getResources();

                // When there is no current filter or no description, the top line gets an empty
                // builder, so it shows nothing.
                if(desc != null){
                    ViewHelper.appendSpannable(
                            res,
                            sBuilder,
                            String.format("%s", desc),
                            1.0f,
                            UtilityHelper.getColor4ResourceId(getActivity())
                    );
                }

                    tvFilterWarningMid.setText(String.format("Currently viewing %d of %d projections.", nCount, nTotalProjections));
                    tvFilterWarningBot.setText("Tap to clear active filters");
                    tvFilterWarningTop.setText(sBuilder);

            }
            else if(period != null && period.getWasPopulated() && nCount == 0 ) {
                tvFilterWarningMid.setText("You can move to an earlier period using the filter button above.");
                tvFilterWarningBot.setText("");
                tvFilterWarningTop.setText("There is no salary data available for this period. It may be added at a later time - or this Daily Fantasy site may not support contests for this period.");
                tvFilterWarningTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_warning_white, 0, 0, 0);
                showWarning = true;
            }
            else if(period == null || !period.getWasPopulated()) {
                tvFilterWarningMid.setText("");
                tvFilterWarningBot.setText("");
                tvFilterWarningTop.setText("One moment while we fetch the salary data...");
                tvFilterWarningTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_warning_white, 0, 0, 0);

                showWarning = true;
            }

            // A count that matches the total, for a populated period, leaves showWarning false, so
            // the panel is hidden.
            llFilterWarningTop.setVisibility(showWarning ? View.VISIBLE : View.GONE);

            Log.i("RVBanner", "invalidate called");

            boolean filterEnabled = mFilterEnabled;

            mFilterEnabled = showWarning;

            // Padding and scroll position change only when the panel appears or disappears, not
            // every time its text changes.
            if(filterEnabled != mFilterEnabled) {
                updateRVPadding();
                scrollToPlayerListTop();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Applies a new salary list to the existing adapter: locked players are dropped, the period
     * and items are passed to the adapter, visible rows are re-sorted if the player mode changed,
     * and the warning text is updated. Before updateCurrentAdapter creates the adapter, nothing is
     * applied, which is why onFragmentStart replays the list from getInitialList.
     */
    private void updateSalaryAdapter(List<SalaryInfo> slist){

        try {

            int nCount = slist == null ? 0 : slist.size();

            // Records the full incoming count; updateFilterText later records the unlocked count
            // instead when the Projections mode is active.
            BottomDrawerHelper.setCurrentViewPlayerCount(nCount);

            SalaryRecyclerAdapter adapter = null;

            if(mCurrentNewsAdapter != null &&
                    mCurrentNewsAdapter instanceof SalaryRecyclerAdapter
            ) {
                adapter = ((SalaryRecyclerAdapter) mCurrentNewsAdapter);
            }

            if(adapter != null){
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

                // An adapter with no rows means this is the first fill, which decides the scroll
                // reset at the end.
                boolean isInitialSet = adapter.getItemCount() == 0;

                List<SalaryInfo> updateList = new ArrayList<>();
                if(slist != null){
                    for (SalaryInfo s : slist) {
                        // Only unlocked players reach the adapter, and that reduced count is what
                        // updateFilterText compares with the slate total.
                        if (!s.getLocked())
                            updateList.add(s);
                    }
                }

                adapter.setPeriod(period);
                adapter.addSalaryItems(updateList);

                // After a player mode change, every row already on screen re-sorts its stat strip,
                // because those rows are not rebound by addSalaryItems.
                if(
                        PlayerDatabase.getInstance().wasPlayerModeChanged()
                ){
                    Log.d("DiffUtil", String.format("sortmode %s", PlayerDatabase.getInstance().getSortMode().getDescription()));

                    for (int childCount = rvAll.getChildCount(), i = 0; i < childCount; ++i) {

                        Log.d("DiffUtil", String.format("sort mode changed viewholders %d", rvAll.getChildCount()));

                        if(rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain){

                            SalaryRecyclerAdapter.ViewHolderMain hM = ((SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(i)));

                            Log.d("DiffUtil", String.format("name %s", hM.salaryInfo.getName()));
                            hM.mStatAdapter.setItemsUpdated(
                                    hM.mStatAdapter.getCurrentList(),
                                    PlayerDatabase.getInstance().getSortMode(),
                                    0
                            );
                        }

                    }
                }

                int playerCount = 0;
                if(period != null){
                    playerCount = period.getSalaryListCountForSelectedSlate();
                }

                Log.i("RVALL", "NDSC: updateSalaryAdapter");

                NavItemEnum active = BottomDrawerHelper.getActiveMode();
                updateFilterText(updateList.size(), active);

                //If we just populated the list then we need to reset our scroll
                if(isInitialSet && adapter.getItemCount() > 0){
                    rvAll.smoothScrollToPosition(0);
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Creates the SalaryRecyclerAdapter once, together with the Advanced toggle, the touch and
     * scroll listeners shared by every stat strip, and the row click handling; on later calls it
     * only asks for a refresh and redraws. Every call in this file passes false for checkSelected,
     * so none of them ends with a scroll to the top.
     */
    private void updateCurrentAdapter(boolean checkSelected){

        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.recyclerViewAll);

        try {

            SalaryRecyclerAdapter adapter = null;

            // A new adapter is built only when none exists or the current one is of another type,
            // so the listeners below are created only once.
            if(mCurrentNewsAdapter == null ||
                    !(mCurrentNewsAdapter instanceof SalaryRecyclerAdapter)
            ) {

                final SalaryRecyclerAdapter salaryAdapter = new SalaryRecyclerAdapter(getActivity(), false);
                adapter = salaryAdapter;

                salaryAdapter.launchViewPool();

                if(getBottomNav() != null){
                    // The stored showclassicplayers flag sets hideScrollingStats, and the toggle
                    // is shown as selected when that flag is false.
                    boolean currentValue = salaryAdapter.hideScrollingStats = PrefSingleton.getInstance().getPreferenceBool(String.format("showclassicplayers"), false);

                    CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {

                            // Flips both the stored preference and the adapter flag, then sets the
                            // adapter on the list again and notifies it so that rows are rebound
                            // in the other layout.
                            if(salaryAdapter.hideScrollingStats){

                                PrefSingleton.getInstance().writePreferenceBool(String.format("showclassicplayers"), false);
                                salaryAdapter.hideScrollingStats = false;
                            }
                            else{
                                PrefSingleton.getInstance().writePreferenceBool(String.format("showclassicplayers"), true);
                                salaryAdapter.hideScrollingStats = true;
                            }

                            rv.setAdapter(salaryAdapter);

                            salaryAdapter.notifyDataSetChanged();

                            Log.d("SDiffUtil", String.format("DiffCalled 877"));
                            Log.i("RVALL", "NDSC: checkSelected");

                            VibrationHelper.vibratePhone(getActivity());
                        }
                    };

                    BottomDrawerHelper.updateTopRightButton(
                            getActivity(),
                            getBottomNav(),
                            "Advanced",
                            !currentValue,
                            switchListener
                    );

                    if(getBottomNav() != null){
                        TextView tvTopRightLabel = llTopFilterButton.findViewById(R.id.tvName);
                        tvTopRightLabel.setPadding(0, 0, 0, 0);
                    }
                }

                // Attached to every row's stat strip. Any touch stops the previously touched
                // strip's fling, records the new strip as touchedRV along with its scroll range,
                // and marks isScrolling until ACTION_UP or ACTION_CANCEL, which getSwipeDirs reads
                // to block row swipes. It returns false, so the events still reach the strip.
                RecyclerView.OnItemTouchListener itemListener = new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                        if(salaryAdapter.touchedRV != null && salaryAdapter.touchedRV != recyclerView) {
                            salaryAdapter.touchedRV.stopScroll();
                        }

                        salaryAdapter.touchedRV = recyclerView;
                        salaryAdapter.innerWidth = recyclerView.computeHorizontalScrollRange();

                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                salaryAdapter.isScrolling = false;
                                break;

                            default:
                                salaryAdapter.isScrolling = true;
                                break;
                        }

                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean b) {

                    }
                };

                // Attached to every stat strip as well. A drag hides the keyboard, and a
                // horizontal scroll of the touched strip saves its layout state into the adapter
                // and restores that state into every other visible row.
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            UtilityHelper.hideKeyboard(getActivity());
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                        if (dx != 0) {

                            // Only the strip the user touched last broadcasts its position;
                            // horizontal scrolls from other strips are skipped here.
                            if(recyclerView == salaryAdapter.touchedRV) {

                                if (recyclerView.getLayoutManager() != null) {
                                    salaryAdapter.state = recyclerView.getLayoutManager().onSaveInstanceState();
                                }

                                if (salaryAdapter.state == null) {
                                    Log.d("Recycler", "State is null!! ");
                                }

                                // Stores the horizontal scroll value on the adapter next to the
                                // saved layout state.
                                salaryAdapter.scrollOffset = recyclerView.getScrollX();

                                for (int childCount = rv.getChildCount(), i = 0; i < childCount; ++i) {
                                    if (rv.getChildAt(i) != null) {
                                        if (rv.getChildViewHolder(rv.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {

                                            SalaryRecyclerAdapter.ViewHolderMain hM = ((SalaryRecyclerAdapter.ViewHolderMain) rv.getChildViewHolder(rv.getChildAt(i)));

                                            if (hM.recyclerStackStats != recyclerView && salaryAdapter.state != null)
                                                hM.recyclerStackStats.getLayoutManager().onRestoreInstanceState(salaryAdapter.state);

                                        } else {
                                            Log.d("Recycler", "Couldn't get child rv ");
                                        }
                                    }
                                }
                            }
                            else{
                                Log.d("Recycler", "Skipping main ");
                            }
                        }

                        super.onScrolled(recyclerView, dx, dy);
                    }
                };

                // Each stat strip gets the shared touch and scroll listeners when it is created,
                // and a row tap opens the player bottom drawer.
                salaryAdapter.setItemClickedCallback(
                        new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                            @Override
                            public void onStatRecyclerViewCreated(RecyclerView view) {

                                view.addOnItemTouchListener(itemListener);
                                view.addOnScrollListener(scrollListener);
                            }

                            @Override
                            public void onItemClicked(int nSalaryIndex, SalaryInfo salaryInfo) {

                                BottomDrawerHelper.showPlayerBottomDrawer(getActivity(), salaryInfo);
                            }

                            @Override
                            public void onStatsPopulated(List<StatInfo> list) {

                            }

                            @Override
                            public void onSalaryItemAdded(SalaryInfo new_item) {
                            }

                            @Override
                            public void onSalaryItemRemoved() {
                            }
                        }
                );
            }

            // The adapter is assigned only when it was just built, and it is set on the list only
            // if the list has no adapter yet.
            if(adapter != null){
                mCurrentNewsAdapter = adapter;
                if(rv.getAdapter() == null)
                    rv.setAdapter(mCurrentNewsAdapter);
            }

            // Asks PlayerDatabase to refresh the salary data for the adapter; the result arrives
            // through the data callbacks.
            PlayerDatabase.getInstance().refreshSalaryAdapter();

            if(mCurrentNewsAdapter != null) {

                Log.d("SDiffUtil", String.format("DiffCalled 1037"));
                mCurrentNewsAdapter.notifyDataSetChanged();
                Log.i("RVALL", "NDSC: updateCurrentAdapter");
            }

             updatePromoBanners();

             // A positive fScrollToId means a specific scroll target is pending, so the jump to
             // the top is skipped; scrollToPlayerListTop applies the same check.
             if(ExtrasTracking.fScrollToId <= 0 && checkSelected){
                 scrollToPlayerListTop();
             }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stops the pull-to-refresh spinner; the needsSuccess argument has no effect on the outcome,
     * and a missing view is caught and printed.
     */
    public void endListRefresh(boolean needsSuccess){
        try {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshRV);
            refreshLayout.setRefreshing(false);

            Log.d("Fragment Projection", "Refresh ended");

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the banner area from PlayerDatabase. The container shows only when banners exist,
     * the view exists and the Props mode is not active, and the hidden flag swaps the carousel for
     * the show-banners link. The index is clamped, the dots and list padding are updated, and a
     * change in banner count sends the list back to the top.
     */
    private void updatePromoBanners(){

        try{

            List<PromotionBannerJson> jList = PlayerDatabase.getInstance().queryPromoBanners(false);

            if (jList.size() != 0 && getView() != null && BottomDrawerHelper.getActiveMode() != NavItemEnum.Props) {
                flBanners.setVisibility(View.VISIBLE);
            } else {
                flBanners.setVisibility(View.GONE);
            }

            if(PlayerDatabase.getInstance().isBannersHidden()){
                // INVISIBLE rather than GONE keeps the carousel's space in the layout while the
                // link is shown.
                recyclerBanners.setVisibility(View.INVISIBLE);
                tvShowBanners.setVisibility(View.VISIBLE);
            }
            else {

                // The carousel is made visible 100 ms later, after the other visibility changes in
                // this call have been applied.
                recyclerBanners.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerBanners.setVisibility(View.VISIBLE);
                    }
                }, 100);

                tvShowBanners.setVisibility(View.GONE);
            }

            // Compares counts before updateDataSet replaces the items; a change in content with
            // the same count does not count as a change.
            boolean bannerChanged = jList.size() != mBannerAdapter.getItemCount();

            mBannerAdapter.updateDataSet(jList);

            int nItemCount = mBannerAdapter.getItemCount();

            // Resets an index that is now out of range, for example index 3 with 2 banners; with 0
            // banners any index above -1 becomes 0.
            if(mBannerIdx > (nItemCount - 1))
                mBannerIdx = 0;

            manageBannerIndicators(llBannerIndicators, nItemCount, mBannerIdx);

            // The spacing from MainActivity can depend on the banner area, so the padding is
            // recomputed after every rebuild.
            updateRVPadding();

            if(bannerChanged){
                rvAll.smoothScrollToPosition(0);
                scrollToPlayerListTop();
            }

        }
        catch (Exception ex){
            Log.d("Banner Setup", String.format("Banners exception: %s", ex.toString()));
            UtilityHelper.report(ex);
        }

    }

    /**
     * Jumps to row 0 without animation and then reports a very large upward delta with offset 0,
     * so that MainActivity reacts as if the list had been scrolled fully up. Nothing happens while
     * a scroll target is pending.
     */
    private void scrollToPlayerListTop(){

        if(ExtrasTracking.fScrollToId > 0) return;

        try{
            if(getView() != null){

                if(rvAll != null && rvAll.getLayoutManager() != null)
                    rvAll.getLayoutManager().scrollToPosition(0);

                rvScrolled(-1000000, 0);
            }
        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Returns the first visible row; it relies on the LinearLayoutManager that onFragmentStart
     * sets on the list.
     */
    public int getCurrentAdapterPosition(){

        int nLocation = ((LinearLayoutManager)rvAll.getLayoutManager()).findFirstVisibleItemPosition();

        return nLocation;
    }

    /**
     * Debounces typing: each call cancels the previous timer and starts a 750 ms countdown, so
     * only the text left when typing pauses is applied. The tick interval equals the total, so
     * onTick does no work.
     */
    private void beginPlayerSearchTimer(String text){
        try {
            if(mPlayerSearchTimer != null){
                mPlayerSearchTimer.cancel();
            }

            final String searchText = text;
            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    try {
                        // Clears the reference first, so the next keystroke does not try to cancel
                        // a timer that has already finished.
                        mPlayerSearchTimer = null;

                        //We might lose focus while the timer is running. Only conduct a player search we are still the
                        //available/selected tab
                        if(BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections){
                            boolean textMatched = false;

                            String mSearchedText = PlayerDatabase.getInstance().getNameFilter();
                            // The text counts as matched when both values are null or when they
                            // are equal ignoring case; a stored filter with a null new text does
                            // not match.
                            if(mSearchedText == null && searchText == null || mSearchedText != null && mSearchedText.equalsIgnoreCase(searchText)){
                                textMatched = true;
                                Log.d("Player Search", "Text did match");
                            }

                            // The filter is written even when it matches, but only a changed
                            // filter scrolls the list back to the top.
                            PlayerDatabase.getInstance().setNameFilter(searchText);

                            //If we have a text we can log it - otherwise it is just resetting the filter
                            if(searchText != null){
                                // Trims leading and trailing whitespace before logging, so "
                                // Smith " is logged as "Smith" with a length of 5, and text made
                                // only of whitespace is not logged.
                                String cleansedText = searchText.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                                if(cleansedText.length() > 0)
                                    logSearchEvent(cleansedText.length(), cleansedText);
                            }

                            Log.d("TopSearch", String.format("Searching proj %s", searchText));

                            if(!textMatched){
                                scrollToPlayerListTop();
                            }
                        }
                    }
                    catch (Exception ex){
                        UtilityHelper.report(ex);
                    }
                }
            };

            mPlayerSearchTimer.start();
        }catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Logs the term and a length label such as "5-Char(s)" to Firebase Analytics, under an event
     * name chosen by the salary site id; any site id other than 1, 2 or 4 logs nothing.
     */
    private void logSearchEvent(int len, String searchText){

        Bundle bundle = new Bundle();
        bundle.putString("search_term", searchText);
        bundle.putString("content_type", len + "-Char(s)");

        int siteId = AppSpecificBase.getInstance().getSalarySiteId();
        switch (siteId){
            case 2:
                SharedApp.mFirebaseAnalytics.logEvent("FD_Search_Event", bundle);
                break;
            case 4:
                SharedApp.mFirebaseAnalytics.logEvent("Y_Search_Event", bundle);
                break;
            case 1:
                SharedApp.mFirebaseAnalytics.logEvent("DK_Search_Event", bundle);
                break;
        }
    }

    /**
     * Keeps one dot per banner, with the selected index filled and the rest outlined. The dots are
     * rebuilt only when the dot count differs from the item count; otherwise the existing ones are
     * restyled. A count of 0 removes every dot.
     */
    public void manageBannerIndicators(LinearLayout pagerContainer, int itemCount, int selectedIndex){

        try {

            LinearLayout mPagerIndicatorCtl = pagerContainer;

            int nChildCount = mPagerIndicatorCtl.getChildCount();
            if(nChildCount != itemCount){
                mPagerIndicatorCtl.removeAllViews();

                for(int i = 0; i < itemCount; i++){
                    ImageView iv = new ImageView(getActivity());
                    iv.setTag(i);
                    // The size comes from mBannerCircleSize * 7, given in pixels, so the dots are
                    // 14 by 14 px with 5 px side margins.
                    LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(mBannerCircleSize * 7, mBannerCircleSize * 7);
                    p1.setMargins(5, 0 , 5, 0);
                    iv.setLayoutParams(p1);

                    if(i == selectedIndex){
                        iv.setImageResource(R.drawable.v95_circle_filled_gray);
                    }
                    else{
                        iv.setImageResource(R.drawable.v95_circle_outline_gray);
                    }

                    mPagerIndicatorCtl.addView(iv);
                }
            }
            else{
                for(int i = 0; i < itemCount; i++){
                    ImageView iv = (ImageView)mPagerIndicatorCtl.getChildAt(i);
                    if(i == selectedIndex){
                        iv.setImageResource(R.drawable.v95_circle_filled_gray);
                    }
                    else{
                        iv.setImageResource(R.drawable.v95_circle_outline_gray);
                    }
                }
            }
        }catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Base size of the indicator dots, multiplied by 7 in manageBannerIndicators.
     */
    private int mBannerCircleSize = 2;

    /**
     * Opens the newsletter dialog with the banner's web link as the icon link, and reports any
     * failure.
     */
    private void showNewsLetterDialog(String iconLink){

        try{
            LineStarDialogHelper.showNewsLetterDialog(getActivity(), iconLink);
        }catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * A banner with Target 2 sends non-subscribers to the purchase screen and stops there. A
     * tap-to-dismiss banner shows a toast only when it has no deep link, then rebuilds the banner
     * area. The DeepLink value then selects the screen or dialog to open, and 0 or any unlisted
     * value opens nothing.
     */
    private void onBannerClicked(PromotionBannerJson banner){
        if(banner == null) return;

        try{

            final int activeChoice = banner.DeepLink;

            if(banner.Target == 2 &&
                    !PlayerDatabase.getInstance().getUserProfile().isSubscribed()
            ){
                NavigationHelper.gotoPurchaseActivity(getActivity());
                return;
            }

            if(banner.TapToDismiss) {
                if(banner.DeepLink <= 0)
                    UtilityHelper.showCustomToast(getActivity(), "Banner has been dismissed.");

                updatePromoBanners();
            }

            switch (activeChoice){
                case 0:

                    break;

                case 2:

                    LineStarDialogHelper.showNewsDialog(getActivity());

                    break;
                case 14:
                    // Hands the banner's WebLink to whichever app handles ACTION_VIEW; if none
                    // can, startActivity throws and the catch below reports it.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.WebLink));
                    startActivity(i);
                    break;
                case 9:

                    NavigationHelper.gotoAboutActivity(getActivity());

                    break;
                case 11:

                    NavigationHelper.gotoMVPActivity(getActivity());

                    break;
                case 10:

                    NavigationHelper.gotoSettingsActivity(getActivity(), null);

                    break;
                case 900:
                    LineStarDialogHelper.loadAppConversionDialog(getActivity(), banner.PlatformTarget);
                    break;

                case 104:
                    NavigationHelper.gotoPurchaseActivity(getActivity());
                    break;

                case 13:
                    showNewsLetterDialog(banner.WebLink);
                    break;

                    //Show our chat
                case 102:
                    NavigationHelper.gotoChatActivity(getActivity(),
                            PlayerDatabase.getInstance().getSelectedPeriod());
                    break;
                case 103:

                    SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

                    // The lineups screen opens only when the selected period has salary entries;
                    // otherwise the tap does nothing.
                    if(period != null && period.getSalaryListCount() > 0){
                        NavigationHelper.gotoLineupsActivity(getActivity());
                    }

                    break;
                case 6:
                    LineStarDialogHelper.showDailyMatchupDialog(getActivity());
                    break;
                case 5:
                    LineStarDialogHelper.showStartingLineupsDialog(getActivity());
                    break;
                case 100:

                    TeamStackOptionsDialog stackDialog = new TeamStackOptionsDialog();
                    stackDialog.init(getActivity(), null);
                    break;
            }

        }
        catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    /**
     * Turns the spinner on only if it is not already showing, so repeated refresh starts log only
     * once.
     */
    private void beginListRefresh(){
        try {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshRV);
            if(!refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(true);

                Log.d("Fragment Projection", "Refresh starting");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sets the list's top padding from MainActivity's spacing and moves the refresh spinner to
     * match. For example, at 2 px per dp a spacing of 100 dp gives 200 px of padding, a spinner
     * start of 180 px (10 dp higher) and an end of 240 px (20 dp lower).
     */
    private void updateRVPadding(){

        if(getView() != null) {

            int nDPSpacing = getRVSpacing();
            int nPixelSpacing = (int)UtilityHelper.convertDpToPixel(nDPSpacing, getContext());
           rvAll.setPadding(0, nPixelSpacing, 0, 0);

            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshRV);

            int start = nPixelSpacing - (int) UtilityHelper.convertDpToPixel(10, getActivity());
            int end = nPixelSpacing + (int) UtilityHelper.convertDpToPixel(20, getActivity());

            refreshLayout.setProgressViewOffset(true, start, end);
        }
    }

    /**
     * Rebuilds the position chips for the selected period. Tiered slates get ALL plus one chip per
     * tier, and other slates get the sport's position filters. With no stored selection the first
     * chip is selected, and the row is hidden when it would show 2 chips or fewer.
     */
    public void updatePositionList(){

        if(posAdapter == null)
            return;

        PositionFilter mSelectedFilter = PlayerDatabase.getInstance().getPositionFilter();

        List<PositionFilter> posList = new ArrayList<>();

        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // Without a selected period the chips keep their previous contents.
        if(period == null)
            return;

        SlateJson activeSlate = period.getSelectedSlate();
        SportType sType = period == null ? SportType.None : period.getSport();

        if(activeSlate != null && activeSlate.getIsTieredMode()){
            PositionFilter allFilter = new PositionFilter();
            allFilter.mPositionName = "ALL";
            allFilter.mFilterText = "ALL";
            posList.add(allFilter);

            // Starts at 1, so a tiered slate always gets at least a T1 chip; with a highest tier
            // of 4 the chips are ALL, T1, T2, T3 and T4.
            int nTiers = 1;
            List<SalaryInfo> list = period.getSalaryListForSlate(activeSlate, true);
            for(SalaryInfo info : list){
                nTiers = Math.max(info.getTier(), nTiers);
            }

            for(int i = 1; i <= nTiers; i++){
                PositionFilter tFilter = new PositionFilter();
                String tName = String.format("T%d", i);
                tFilter.mPositionName = tName;
                tFilter.mFilterText = tName;

                posList.add(tFilter);
            }
        }
        else {
            posList = period.getSportDescription().getPositionFilters();
        }

        //Default to the first filter when none is selected
        PositionFilter firstFilter = posList.size() > 0 ? posList.get(0) : null;
        // Only the adapter's selection changes here; the default is not written back to
        // PlayerDatabase.
        if(mSelectedFilter == null){
            mSelectedFilter = firstFilter;
        }

        posAdapter.setItems(posList);

        posAdapter.setSelectedFilter(mSelectedFilter);

        posAdapter.notifyDataSetChanged();

        // With 2 or fewer chips, for example ALL plus a single T1 tier, the chip row and its
        // container are hidden.
        if(posAdapter.getItemCount() <= 2){
            recylcerPositions.setVisibility(View.GONE);
            layoutPositions.setVisibility(View.GONE);
        }
        else{
            recylcerPositions.setVisibility(View.VISIBLE);
            layoutPositions.setVisibility(View.VISIBLE);
        }
    }
}
