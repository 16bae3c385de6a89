/*
 * Shows the player projection list for the selected period and drives the views this screen owns
 * inside the activity's bottom nav: the filter warning strip, the position chips, the search bar
 * and the promo banners. Setup waits for the list's first layout. onViewCreated posts
 * onFragmentStart and then onResume. onFragmentStart builds the adapter, the swipe, scroll and
 * refresh handlers, the position and banner recyclers and the banner cycling task, then raises
 * mFragmentLayoutReady. After that, the activity pushes data through the MainFragmentInterface
 * callbacks, which read PlayerDatabase and refresh the adapter, the warning text, the banners and
 * the list's top padding. Several callbacks check isFragmentReady and do nothing before setup.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.nortaza.dailyfantasyshared.Lineup;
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
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CenterSmoothScroller;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.StartSnapHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the activity's fragment callback interface. The many empty overrides mean this screen
 * takes no action for those events.
 */
public class ProjectionsFragment extends Fragment implements MainFragmentInterface {

    /**
     * Created in onFragmentStart and null until then. Callbacks that use it without a check depend
     * on the activity calling them only after setup.
     */
    private SalaryRecyclerAdapter mSalaryAdapter = null;
    /**
     * Assigned in onFragmentStart. endListRefresh and beginListRefresh look the same view up again
     * through getView instead of using this field.
     */
    private SwipeRefreshLayout rvRefreshLayout = null;
    /**
     * Found in onViewCreated, before onFragmentStart runs, so the setup code and the synced stat
     * scroll listener can use it.
     */
    private RecyclerView rvAll = null;
    /**
     * Set true near the end of onFragmentStart, after every listener and the banner task are in
     * place but before the initial list is pushed; isFragmentReady returns it.
     */
    private boolean mFragmentLayoutReady = false;
    /**
     * Shown in onViewCreated and onPeriodChanged. Hidden by onSalaryQueryComplete, or right after
     * setup when no load is running.
     */
    ProgressBar pbLoadingProjContent = null;
    /**
     * True from onPeriodChanged until onSalaryQueryComplete. While it is set, updatePromoBanners
     * keeps the banners hidden and updateFilterText does not show the empty-period warning.
     */
    boolean loadingInProgress = false;

    // Warning to show when filters are enabled
    private LinearLayout llFilterWarningTop = null;
    /**
     * Three lines of the warning strip, filled in by updateFilterText for each of its cases.
     */
    private TextView tvFilterWarningTop = null, tvFilterWarningMid = null, tvFilterWarningBot = null;
    private LinearLayout flBanners = null;
    /**
     * Shown in place of the banner recycler while banners are hidden; tapping it unhides them.
     */
    private TextView tvShowBanners = null;
    /**
     * Holds one dot per banner, rebuilt or recolored by manageBannerIndicators.
     */
    private LinearLayout llBannerIndicators = null;
    private RecyclerView recyclerBanners = null;
    private LinearLayout llTopFilterButton = null;
    private PositionRecylcerAdapter posAdapter = null;
    private RecyclerView recylcerPositions = null;
    private LinearLayout layoutPositions = null;

    // Promotion banners
    private PromoBannerAdapter mBannerAdapter = null;
    /**
     * Index of the banner in view. The idle snap sets it, the cycling task advances it with
     * wrap-around, and updatePromoBanners resets it to 0 when it falls past the end.
     */
    private int mBannerIdx = 0;
    /**
     * Set when the user starts dragging the banners. The next run of the cycling task skips its
     * advance and clears the flag, so one drag delays cycling by one run.
     */
    private boolean mDelayAutoScroll = false;
    /**
     * The banner cycling task, registered with the activity while this fragment lives.
     */
    private Runnable mBannerTask = null;
    /**
     * The list's top space follows the nav's top section as it is shown (search, chips, filter
     * strip, banners).
     */
    private final View.OnLayoutChangeListener mTopSectionListener = (v, l, t, r, b, ol, ot, or, ob) -> {
        if (b - t != ob - ot) v.post(this::updateRVPadding);
    };

    /**
     * True whenever updateFilterText leaves the warning strip visible. That includes the loading
     * and no-data messages, not only active filters.
     */
    boolean mFilterEnabled = false;
    /**
     * Debounce timer for search typing. Each new keystroke cancels the previous timer.
     */
    private CountDownTimer mPlayerSearchTimer = null;
    /**
     * Flipped by setSearchToggled and passed to the search bar helper in onResume.
     */
    private boolean searchEnabled = false;

    /**
     * Inflates the list layout and collects the views hosted in the activity's bottom nav. If the
     * host is not MainActivity, those fields stay null and the setup code that needs them ends in
     * its catch block.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_projections, container, false);

        // Get references to the views hosted in the activity's bottom nav
        LinearLayout llBottomNav = getBottomNav();
        if(llBottomNav != null) {
            flBanners = llBottomNav.findViewById(R.id.flBanners);
            llFilterWarningTop = llBottomNav.findViewById(R.id.llFilterWarningTop);
            tvFilterWarningTop = llBottomNav.findViewById(R.id.tvFilterWarningTop);
            tvFilterWarningMid = llBottomNav.findViewById(R.id.tvFilterWarningMid);
            tvFilterWarningBot = llBottomNav.findViewById(R.id.tvFilterWarningBot);
            llTopFilterButton = llBottomNav.findViewById(R.id.llRightButton);
            layoutPositions = llBottomNav.findViewById(R.id.layoutPositions);
            recylcerPositions = llBottomNav.findViewById(R.id.rvPositions);
            tvShowBanners = llBottomNav.findViewById(R.id.tvShowBanners);
            llBannerIndicators = llBottomNav.findViewById(R.id.llBannerIndicators);
            recyclerBanners = llBottomNav.findViewById(R.id.recyclerBanners);
            // Follows the height of the nav's top section so the list padding can track it.
            // onDestroy removes this listener.
            llBottomNav.findViewById(R.id.llTopSection).addOnLayoutChangeListener(mTopSectionListener);
        }

        return view;
    }

    /**
     * The first system onResume arrives before the deferred setup, so the ready check makes it a
     * no-op. The post in onViewCreated calls onResume again once setup is done, which applies this
     * refresh for the first time.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isFragmentReady()) {
                mSalaryAdapter.notifyDataSetChanged();
                // The non-member footer is a row of the list, not a player.
                SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
                // When salaries are truncated the adapter carries one extra footer row. For
                // example, 51 items become 50 players before they are compared with the slate's
                // total.
                updateFilterText(mSalaryAdapter.getItemCount() - (sp != null && sp.getSalariesTruncated() ? 1 : 0), NavItemEnum.Projections);
                String possibleSearchText = PlayerDatabase.getInstance().getNameFilter();
                // Restores the search bar with the stored name filter so text typed earlier
                // reappears.
                BottomDrawerHelper.updateSearchBar(getContext(), getBottomNav(), searchEnabled, "Find Players", searchCallback, NavItemEnum.Projections, possibleSearchText);
                updatePromoBanners();
                updatePositionList();
                updateRVPadding();
                // The position recycler lives in the activity's bottom nav rather than this
                // layout, so the adapter is attached to it again on each resume.
                recylcerPositions.setAdapter(posAdapter);
            }
        } catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Stops any running refresh spinner before the fragment pauses. A failure here is only
     * printed.
     */
    @Override
    public void onPause() {
        try {
            // Resolve refresh state if there is one
            endListRefresh(false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Removes the cycling task and the top-section listener that onFragmentStart and onCreateView
     * added. This only happens when the host is MainActivity.
     */
    @Override
    public void onDestroy() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).unregisterTrackWizTask(mBannerTask);
            getBottomNav().findViewById(R.id.llTopSection).removeOnLayoutChangeListener(mTopSectionListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Asks MainActivity for the list to show on first setup, and returns null for any other host
     * or on error. onFragmentStart clears the returned list after passing it to the adapter.
     */
    private List<SalaryInfo> getInitialList() {
        try {
            FragmentActivity act = getActivity();
            if(act != null && act instanceof MainActivity) {
                return ((MainActivity) act).getInitialSalaryList();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Forwards a list scroll to the activity as the change and the absolute offset.
     * scrollToPlayerListTop sends -1000000 and 0 through this path.
     */
    private void rvScrolled(int shiftAmount, int totalScrollPos) {
        try {
            FragmentActivity act = getActivity();
            if(act != null && act instanceof MainActivity) {
                ((MainActivity) act).rvScrolled(this, shiftAmount, totalScrollPos);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the activity for the list's top spacing, which updateRVPadding converts from dp to px.
     * Returns 0 when the host is not MainActivity or the call fails.
     */
    private int getRVSpacing() {
        try {
            FragmentActivity act = getActivity();
            if(act != null && act instanceof MainActivity) {
                return ((MainActivity) act).handleRVSpacing(this, true);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Forwards a nav selection to MainActivity, passing this fragment as the source.
     */
    private void handleNavItemSelected(NavItemEnum selection) {
        try {
            FragmentActivity act = getActivity();
            if(act != null && act instanceof MainActivity) {
                ((MainActivity) act).onNavSelected(selection, this);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the activity's bottom nav container, or null when the host is not MainActivity.
     */
    private LinearLayout getBottomNav() {
        try {
            FragmentActivity act = getActivity();
            if(act != null && act instanceof MainActivity) {
                return ((MainActivity) act).getBottomNav();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Tells MainActivity that setup has finished. It is called last in onFragmentStart.
     */
    private void fragmentIsReady() {
        try {
            FragmentActivity act = getActivity();
            if(act != null && act instanceof MainActivity) {
                ((MainActivity) act).onFragmentReady();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onFragmentStart() {
        try {
            mSalaryAdapter = new SalaryRecyclerAdapter(getActivity(), false);
            mSalaryAdapter.launchViewPool();
            // Restores the row view mode saved under "salaryitemview", defaulting to 0.
            // onViewModeUpdated changes it later without saving it.
            int savedView = PrefSingleton.getInstance().getPreferenceInt("salaryitemview", 0);
            mSalaryAdapter.salaryView = savedView;

            // Set synced item click callbacks for RV update
            final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mSalaryAdapter);
            final RecyclerView.OnScrollListener scrollListener = new SyncedRecyclerStatScrollListener(mSalaryAdapter, rvAll);
            mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                @Override
                public void onStatsPopulated(List<StatInfo> sis) {

                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView recyclerView) {
                    recyclerView.addOnItemTouchListener(itemTouchListener);
                    recyclerView.addOnScrollListener(scrollListener);
                }

                // In view mode 2 a tap only rebinds the list. In every other mode it opens the
                // player drawer for the tapped player.
                public void onItemClicked(int itemIndex, SalaryInfo si) {
                    if(mSalaryAdapter.salaryView == 2) {
                        mSalaryAdapter.notifyDataSetChanged();
                    } else {
                        BottomDrawerHelper.showPlayerBottomDrawer(ProjectionsFragment.this.getActivity(), si);
                    }
                }

                @Override
                public void onSalaryItemRemoved() {

                }

                @Override
                public void onSalaryItemAdded(SalaryInfo si) {

                }
            });

            rvAll.setAdapter(mSalaryAdapter);
            // Built here, so getSearchCallback returns null until setup has run. Its two hooks
            // jump the list to the top and debounce name searches.
            searchCallback = new BottomDrawerHelper.SearchCallback() {
                @Override
                public void scrollToTop() {
                    scrollToPlayerListTop();
                }

                @Override
                public void playerSearchTimer(String playerName) {
                    beginPlayerSearchTimer(playerName);
                }
            };

            // Refreshes the adapter from PlayerDatabase without scrolling.
            updateCurrentAdapter(false);

            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            rvAll.setLayoutManager(mLayoutManager);
            rvAll.setHasFixedSize(true);
            // Sizes a dedicated view pool for the three row types, 20, 15 and 20 views, and
            // prefetches 20 rows so fast scrolling reuses views instead of inflating new ones.
            viewPool = new RecyclerView.RecycledViewPool();
            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getClassicView(), 20);
            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getAdvancedView(), 15);
            viewPool.setMaxRecycledViews(SalaryRecyclerAdapter.getQuickView(), 20);
            rvAll.setRecycledViewPool(viewPool);
            mLayoutManager.setInitialPrefetchItemCount(20);

            // Swipe list items to like or exclude players
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                // The drawables are loaded once per helper and reused on every draw frame.
                private final ColorDrawable background = new ColorDrawable(ProjectionsFragment.this.getResources().getColor(R.color.v95_green));
                private final Drawable likeDrawable = ProjectionsFragment.this.getActivity().getResources().getDrawable(R.drawable.v95_icon_fav);
                private final Drawable unlikeDrawable = ProjectionsFragment.this.getActivity().getResources().getDrawable(R.drawable.v95_icon_reset);
                private final Drawable excludeDrawable = ProjectionsFragment.this.getActivity().getResources().getDrawable(R.drawable.v95_icon_exclude);
                private final Drawable includeDrawable = ProjectionsFragment.this.getActivity().getResources().getDrawable(R.drawable.v95_icon_plus2);

                // Returning 0 disables swiping while the list is scrolling, while no user is
                // logged in, or while the profile is not subscribed. Otherwise both directions are
                // allowed.
                @Override
                public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    if(mSalaryAdapter.isScrolling || !WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                        return 0;
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    try {
                        if (viewHolder instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                            SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) viewHolder;
                            if (direction == ItemTouchHelper.LEFT) {
                                vh.likeExcludePlayer(false);
                            } else if (direction == ItemTouchHelper.RIGHT) {
                                vh.likeExcludePlayer(true);
                            }
                            VibrationHelper.vibratePhone(getActivity());
                        }
                    } catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    try {
                        if (vh instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                            SalaryRecyclerAdapter.ViewHolderMain vhm = (SalaryRecyclerAdapter.ViewHolderMain) vh;
                            View iv = vh.itemView;
                            if (dX > 0) {
                                boolean isLoved = vhm.getPlayerLikeStatus() == SalaryInfo.LoveHateStatus.Love;
                                excludeDrawable.setBounds(iv.getLeft(), iv.getTop(), iv.getRight(), iv.getBottom());
                                Paint paint = new Paint();
                                paint.setStyle(Paint.Style.FILL);
                                // A right swipe uses the color4 resource when the player is
                                // already loved, and the theme accent otherwise.
                                paint.setColor(isLoved ? ProjectionsFragment.this.getResources().getColor(UtilityHelper.getColor4ResourceId(getActivity())) : UtilityHelper.getAccentColorFromTheme(getActivity()));
                                c.drawRect(iv.getLeft(), iv.getTop(), iv.getLeft() + dX, iv.getBottom(), paint);
                                // Area revealed by the swipe, holds the label and icon
                                RectF rf = new RectF(iv.getLeft(), iv.getTop(), iv.getLeft() + dX, iv.getBottom());
                                ViewHelper.drawText(isLoved ? "Unlike" : "Like", c, rf, new Paint());
                                ViewHelper.drawImage(getActivity(), isLoved ? unlikeDrawable : likeDrawable, c, rf);
                            } else if (dX < 0) {
                                boolean isHated = vhm.getPlayerLikeStatus() == SalaryInfo.LoveHateStatus.Hate;
                                likeDrawable.setBounds(iv.getRight() + (int) dX, iv.getTop(), iv.getRight(), iv.getBottom());
                                Paint paint = new Paint();
                                paint.setStyle(Paint.Style.FILL);
                                // A left swipe uses the color4 resource when the player is already
                                // hated, and red otherwise.
                                paint.setColor(ProjectionsFragment.this.getResources().getColor(isHated ? UtilityHelper.getColor4ResourceId(getActivity()) : R.color.v95_red));
                                c.drawRect(iv.getRight() + (int) dX, iv.getTop(), iv.getRight(), iv.getBottom(), paint);
                                // Area revealed by the swipe, holds the label and icon
                                RectF rf = new RectF(iv.getRight() + (int) dX, iv.getTop(), iv.getRight(), iv.getBottom());
                                ViewHelper.drawText(isHated ? "Include" : "Exclude", c, rf, new Paint());
                                ViewHelper.drawImage(getActivity(), isHated ? includeDrawable : excludeDrawable, c, rf);
                            } else {
                                likeDrawable.setBounds(0, 0, 0, 0);
                                excludeDrawable.setBounds(0, 0, 0, 0);
                            }
                        } else {
                            likeDrawable.setBounds(0, 0, 0, 0);
                            excludeDrawable.setBounds(0, 0, 0, 0);
                        }
                    } catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }

                    // The default implementation applies the dX and dY translation that moves the
                    // row itself.
                    super.onChildDraw(c, rv, vh, dX, dY, actionState, isCurrentlyActive);
                }
            });

            itemTouchHelper.attachToRecyclerView(rvAll);

            // Removes every scroll listener already on the list before adding this one, so running
            // setup again does not stack duplicates.
            rvAll.clearOnScrollListeners();

            final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Report the list scroll to the activity
                    ProjectionsFragment.this.rvScrolled(dy, rvAll.computeVerticalScrollOffset());

                    // On any vertical movement, each visible main row's stat recycler is restored
                    // to the adapter's shared saved state, so rows that scroll into view line up
                    // horizontally. Nothing is restored while that state is null.
                    if (Math.abs(dy) > 0) {
                        int iChildCount = rvAll.getChildCount();
                        for (int idx2 = 0; idx2 < iChildCount; idx2++) {
                            if (rvAll.getChildAt(idx2) != null && rvAll.getChildViewHolder(rvAll.getChildAt(idx2)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(idx2));

                                if (vh.recyclerHorizontalStats != recyclerView &&
                                        mSalaryAdapter.state != null) {
                                    vh.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                                }
                            }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Hides the soft keyboard as soon as the user starts dragging the list.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        UtilityHelper.hideKeyboard(getActivity());
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            };

            rvAll.addOnScrollListener(onScrollListener);

            rvAll.setItemAnimator(new DefaultItemAnimator() {
                @Override
                public void onMoveStarting(RecyclerView.ViewHolder item) {
                    super.onMoveStarting(item);
                }

                // Rows that animate in are given the current advanced sort column and sort mode,
                // rebound, and set to the shared horizontal scroll state before the default add
                // animation runs.
                @Override
                public boolean animateAdd(final RecyclerView.ViewHolder holder) {
                    if (holder instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                        SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) holder;
                        vh.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                        vh.mStatAdapter.setItemsUpdated(vh.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                        vh.mStatAdapter.notifyDataSetChanged();

                        vh.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                    }

                    return super.animateAdd(holder);
                }

                @Override
                public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                    if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem) {
                    }
                }
            });

            // Pull to refresh the list
            rvRefreshLayout = getView().findViewById(R.id.swipeRefreshRV);
            rvRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_green_light);
            // Forces a stale-data query. If no query is active afterwards, the spinner is stopped
            // 3000 ms later. Otherwise it stays until endListRefresh runs, as it does from
            // onRefreshComplete and onPause.
            rvRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    PlayerDatabase.getInstance().queryIfStale(true);
                    if(PlayerDatabase.getInstance().getActiveQueryCount() <= 0) {
                        rvRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endListRefresh(true);
                            }
                        }, 3000);
                    }
                }
            });

            // Setup positions recycler
            posAdapter = new PositionRecylcerAdapter(null, getContext());
            final LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recylcerPositions.setLayoutManager(lm);
            recylcerPositions.setAdapter(posAdapter);

            // Set callback to handle position change
            posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter filter) {
                    VibrationHelper.vibratePhone(getContext());
                    if (filter != null && filter.getFilterText() != null) {
                        filter.getFilterText();
                    }
                    PlayerDatabase.getInstance().setPositionFilter(filter);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> filters) {
                }
            }, null);

            // The window's visible frame width is passed to the position adapter as the single
            // element size, with all chips set to be visible at once.
            Rect rectangle = new Rect();
            Window window = getActivity().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(getActivity().getWindow().getAttributes());

            posAdapter.setAllVisibleAtOnce(true);
            posAdapter.setSingleElementSize(rectangle.width());
            updatePositionList();

            // Promotion banners handling
            this.mBannerAdapter = new PromoBannerAdapter();
            // Unhides the banners, refreshes them (which also recomputes the padding), and then
            // posts a smooth scroll to the top 10 ms later.
            tvShowBanners.setOnClickListener(new View.OnClickListener() {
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
            });

            // Banner Recycler setup
            LinearLayoutManager bannerLayoutMgr = new LinearLayoutManager(getActivity());
            bannerLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerBanners.setLayoutManager(bannerLayoutMgr);
            // SnapHelper.attachToRecyclerView throws if the recycler already has a fling listener,
            // so any existing one is cleared first.
            recyclerBanners.setOnFlingListener(null);
            final StartSnapHelper snapHelper = new StartSnapHelper();
            snapHelper.attachToRecyclerView(recyclerBanners);
            recyclerBanners.setAdapter(mBannerAdapter);
            // Tapping a banner vibrates the phone and runs onBannerClicked. Dismissing hides all
            // banners in PlayerDatabase and refreshes their views.
            mBannerAdapter.setOnBannerSelected(new PromoBannerAdapter.BannerSelectedInterface() {
                @Override
                public void onBannerSelected(PromotionBannerJson banner) {
                    VibrationHelper.vibratePhone(getActivity());
                    onBannerClicked(banner);
                }

                @Override
                public void onDismissBanners() {
                    PlayerDatabase.getInstance().setBannersHidden(true);
                    VibrationHelper.vibratePhone(getActivity());
                    updatePromoBanners();
                }
            });

            recyclerBanners.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    try {
                        switch (newState) {
                            // When scrolling settles, the snapped view's position becomes the
                            // current index. With no snap view and items present, the last index
                            // is assumed. For example, with 4 banners that gives index 3. The dots
                            // are then updated.
                            case RecyclerView.SCROLL_STATE_IDLE: {
                                RecyclerView.LayoutManager layoutManager = recyclerBanners.getLayoutManager();
                                View snapView = snapHelper.findSnapView(layoutManager);
                                int n = mBannerAdapter.getItemCount();
                                if (snapView != null) {
                                    mBannerIdx = layoutManager.getPosition(snapView);
                                } else {
                                    if (n > 0) {
                                        mBannerIdx = n - 1;
                                    }
                                }
                                if (n > 0) {
                                    manageBannerIndicators(llBannerIndicators, n, mBannerIdx);
                                }

                                break;
                            }

                            case RecyclerView.SCROLL_STATE_DRAGGING: {
                                mDelayAutoScroll = true;
                                break;
                            }
                        }
                    } catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });

            // Register banner cycling
            if (mBannerTask != null)
                ((MainActivity) getActivity()).unregisterTrackWizTask(mBannerTask);
            ((MainActivity) getActivity()).registerTrackWizTask(mBannerTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Advances with wrap-around. With n = 3, index 2 becomes 3, which resets
                        // it to 0, and the list scrolls to 0. With n = 0, the index becomes 0 and
                        // the bound check skips the scroll. The flag is cleared on every run, so a
                        // drag skips exactly one advance.
                        if (!mDelayAutoScroll) {
                            int n = mBannerAdapter.getItemCount();
                            if (++mBannerIdx >= n) {
                                mBannerIdx = 0;
                            }
                            if (mBannerIdx < n) {
                                recyclerBanners.smoothScrollToPosition(mBannerIdx);
                            }
                        }
                        mDelayAutoScroll = false;
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            }, 8000, false);

            mFragmentLayoutReady = true;

            // The list handed over by the activity is shown and then cleared. The adapter receives
            // a filtered copy built in updateSalaryAdapter, so clearing does not empty the
            // adapter.
            List<SalaryInfo> sl = getInitialList();
            if(sl != null) {
                updateSalaryAdapter(sl);
                sl.clear();
            }

            // Restores the row last viewed. When that row has no view yet, or the layout manager
            // reports it in view under these flags, the jump is posted so it runs after the
            // pending layout.
            View iv = mLayoutManager.findViewByPosition(PlayerDatabase.getInstance().getLastProjectionsIndex());
            if(iv == null || mLayoutManager.isViewPartiallyVisible(iv, false, true)) {
                Logging.d("SR", "Scrolling to player");
                rvAll.post(() -> mLayoutManager.scrollToPosition(PlayerDatabase.getInstance().getLastProjectionsIndex()));
            }

            fragmentIsReady();
        } catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * A new position filter returns the list to its top.
     */
    @Override
    public void onPositionFilterChanged() {
        scrollToPlayerListTop();
    }

    /**
     * Rebuilds the position chips, recomputes the padding, scrolls to the top and resets the
     * search bar to empty text. It does nothing before setup.
     */
    @Override
    public void onFiltersCleared() {
        if(!isFragmentReady())
            return;

        updatePositionList();
        updateRVPadding();
        scrollToPlayerListTop();
        BottomDrawerHelper.updateSearchToggleLite(getContext(), getBottomNav(), false, "Find Players", searchCallback, NavItemEnum.Projections, "");
    }

    @Override
    public void onRefreshStarted() {
        if(!isFragmentReady())
            return;

        beginListRefresh();
    }

    @Override
    public void onRefreshComplete() {
        if(!isFragmentReady())
            return;

        endListRefresh(true);
    }

    @Override
    public void onPeriodPopulated() {

    }

    /**
     * Ends the loading state. The banner container is shown only when banners exist, the view is
     * still attached and Projections is the active mode. Unlike updatePromoBanners this does not
     * check loadingInProgress, because the flag is cleared right after.
     */
    @Override
    public void onSalaryQueryComplete() {
        pbLoadingProjContent.setVisibility(View.GONE);
        List<PromotionBannerJson> banners = PlayerDatabase.getInstance().queryPromoBanners(true);
        if(banners.size() != 0 && getView() != null && BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections)
            flBanners.setVisibility(View.VISIBLE);
        else
            flBanners.setVisibility(View.GONE);
        loadingInProgress = false;
    }

    @Override
    public void onSportsPopulated() {

    }

    /**
     * Starts the loading state for the new period. With loadingInProgress set, the banner update
     * hides the container, and the position chips are rebuilt for the new period's sport or tiers.
     */
    @Override
    public void onPeriodChanged() {
        mSalaryAdapter.resetStatScrollState();
        pbLoadingProjContent.setVisibility(View.VISIBLE);
        loadingInProgress = true;
        updatePromoBanners();
        updatePositionList();
    }

    @Override
    public void onSalaryDataUpdated() {
        updateCurrentAdapter(false);
    }

    @Override
    public void onSalaryDetailsUpdated() {
        mSalaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerLoveHateChanged() {
        mSalaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum newsType) {
        updateCurrentAdapter(false);
    }

    /**
     * Resets the horizontal stat scroll, jumps the list to the top and scrolls the nav's category
     * row back to its start. A failure is only printed.
     */
    @Override
    public void onSportChanged() {
        try {
            mSalaryAdapter.resetStatScrollState();
            scrollToPlayerListTop();
            LinearLayout bottomNav = getBottomNav();
            if(bottomNav != null) {
                final RecyclerView rvTopCats = bottomNav.findViewById(R.id.rvCategories2);
                rvTopCats.scrollToPosition(0);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> players, boolean scrollStats, boolean scrollToTop) {
        try {
            updateSalaryAdapter(players);
            if (scrollStats && !mSalaryAdapter.isAutoScrolling) {
                mSalaryAdapter.isAutoScrolling = true;
                rvAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoScrollStatsToPosition(PlayerDatabase.getInstance().getHightlightStatIndex());
                        rvRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mSalaryAdapter.isAutoScrolling) {
                                    mSalaryAdapter.scrollOffset = 0;
                                    int childCount = rvAll.getChildCount();
                                    for (int cIdx = 0; cIdx < childCount; cIdx++) {
                                        if (rvAll.getChildAt(cIdx) != null && rvAll.getChildViewHolder(rvAll.getChildAt(cIdx)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                            SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(cIdx));
                                            if(vh.recyclerHorizontalStats.getLayoutManager() != null) {
                                                mSalaryAdapter.state = vh.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
                                                break;
                                            }
                                        }
                                    }
                                }
                                mSalaryAdapter.isAutoScrolling = false;
                            }
                        }, 500);
                    }
                }, 500);
            }

            // After jumping to the top, the shared stat state is applied again to the visible rows
            // 500 ms later and the list is rebound, so the rows laid out at the top share one
            // horizontal position.
            if (scrollToTop) {
                scrollToPlayerListTop();
                rvAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int iChildCount = rvAll.getChildCount();

                        for (int i = 0; i < iChildCount; i++) {
                            if (rvAll.getChildAt(i) != null && rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(i));

                                if(mSalaryAdapter.state != null)
                                    vh.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mSalaryAdapter.state);
                            }
                        }

                        mSalaryAdapter.notifyDataSetChanged();
                    }
                }, 500);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Updates only the rows currently laid out, in place, rather than rebinding the whole list on
     * each tick.
     */
    @Override
    public void onSalaryUpdateTick() {
        // Refresh the visible salary items on each salary tick
        try {
            int childCount = rvAll.getChildCount();
            for (int cIdx = 0; cIdx < childCount; cIdx++) {
                if (rvAll.getChildViewHolder(rvAll.getChildAt(cIdx)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                    SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(cIdx));
                    mSalaryAdapter.updateFromSalaryTick(vh);
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSortModeUpdated() {
        scrollToPlayerListTop();
    }

    @Override
    public void onBannersUpdated() {
        updatePromoBanners();
    }

    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public void onLineupsListUpdated(List<Lineup> updateCount) {

    }

    /**
     * Returns 0 before onViewCreated has found the list.
     */
    @Override
    public int getVerticalOffset() {
        if(rvAll != null)
            return rvAll.computeVerticalScrollOffset();

        return 0;
    }

    /**
     * Both counts return 0 until onFragmentStart has created their adapters.
     */
    @Override
    public int getPositionFilterCount() {
        return posAdapter != null ? posAdapter.getItemCount() : 0;
    }

    @Override
    public int getBannerCount() {
        return mBannerAdapter != null ? mBannerAdapter.getItemCount() : 0;
    }

    /**
     * Reflects whether the warning strip is visible, as set by updateFilterText, not only whether
     * filters are active.
     */
    @Override
    public boolean getFilterEnabled() {
        return mFilterEnabled;
    }

    @Override
    public boolean getSearchEnabled() {
        return searchEnabled;
    }

    /**
     * Flips the search state and recomputes the list padding.
     */
    @Override
    public void setSearchToggled() {
        searchEnabled = !searchEnabled;
        updateRVPadding();
    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean canUnLove) {

    }

    @Override
    public void createNewLineupSet() {

    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public void onOptionSelected(int selItem) {

    }

    @Override
    public void onUsersLineupsRetrieved() {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> this_props) {

    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo si) {

    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bbList) {

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onBottomButtonClicked() {

    }

    @Override
    public void onSlateChanged(SlateJson updatedSlate) {

    }

    @Override
    public void onFragmentPaused() {

    }

    @Override
    public void onBottomButtonMiniClicked() {

    }

    @Override
    public void onLineupGenerationCompleted() {

    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public void onTopScoresUpdated() {

    }

    @Override
    public void onFileLocationReceived(Uri csvFileUrl) {

    }

    /**
     * Finds the list and the spinner and shows the spinner. A one-shot layout listener removes
     * itself on the first layout and posts setup. The manual onResume after onFragmentStart
     * applies the first refresh that the ready check blocked. The spinner is then hidden unless a
     * period change has already started a load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvAll = view.findViewById(R.id.recyclerViewAll);
        pbLoadingProjContent = view.findViewById(R.id.pbLoadingProjContent);
        pbLoadingProjContent.setVisibility(View.VISIBLE);
        rvAll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rvAll.removeOnLayoutChangeListener(this);
                // Set up once this layout has ended: the nav's slate and games buttons whose texts
                // are set here would keep no layout request made during it.
                rvAll.post(() -> {
                onFragmentStart();
                onResume();
                if(!loadingInProgress)
                    pbLoadingProjContent.setVisibility(View.GONE);
                });
            }
        });
    }

    /**
     * Changes the row layout for every row by rebinding. The new mode is not written back to
     * preferences here.
     */
    @Override
    public void onViewModeUpdated(int activeType) {
        mSalaryAdapter.salaryView = activeType;
        mSalaryAdapter.notifyDataSetChanged();
    }

    /**
     * Null until onFragmentStart builds it; the activity reads it through getSearchCallback.
     */
    BottomDrawerHelper.SearchCallback searchCallback = null;
    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return searchCallback;
    }

    @Override
    public String getSearchStartingText() {
        return PlayerDatabase.getInstance().getNameFilter();
    }

    /**
     * Chooses the warning strip text. Fewer rows than the slate total shows the filter text, for
     * example "Currently viewing 40 of 120 projections.". A populated period with no rows and no
     * running load shows the no-data message. A missing or unpopulated period shows the fetch
     * message. Any other case hides the strip. Calls for modes other than Projections are ignored.
     */
    private void updateFilterText(int recyclerCount, NavItemEnum activeItem) {
        if(activeItem != NavItemEnum.Projections)
            return;

        try {
            BottomDrawerHelper.setCurrentViewPlayerCount(recyclerCount);
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
            int listCount = sp == null ? 0 : sp.getSalaryListCountForSelectedSlate();
            int visibility;
            if (sp != null && recyclerCount < listCount) {
                FilterOptionsJson fo = PlayerDatabase.getInstance().getCurrentFilter();
                String filterDetails = fo != null ? fo.getDescription() : null;
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                Resources res = getResources();
                // Puts the current filter's description on the top line when there is one.
                // Otherwise the top line is set from an empty builder.
                if (filterDetails != null)
                    ViewHelper.appendSpannable(res, ssb, String.format("%s", filterDetails), 1, UtilityHelper.getColor1ResourceId(getActivity()));

                tvFilterWarningMid.setText(String.format("Currently viewing %d of %d projections.", recyclerCount, listCount));
                tvFilterWarningBot.setText("Tap to clear active filters");
                tvFilterWarningTop.setText(ssb);
                visibility = View.VISIBLE;
            } else if(sp != null && sp.getWasPopulated() && recyclerCount == 0 && !loadingInProgress) {
                tvFilterWarningMid.setText("You can move to an earlier period using the filter button above.");
                tvFilterWarningBot.setText("");
                tvFilterWarningTop.setText("There is no salary data available for this period. It may be added at a later time - or this Daily Fantasy site may not support contests for this period.");
                tvFilterWarningTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_warning_white, 0,0,0);
                visibility = View.VISIBLE;
            } else if(sp == null || !sp.getWasPopulated()){
                tvFilterWarningMid.setText("");
                tvFilterWarningBot.setText("");
                tvFilterWarningTop.setText("One moment while we fetch the salary data...");
                tvFilterWarningTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_warning_white, 0,0,0);
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            llFilterWarningTop.setVisibility(visibility);
            // Padding and scroll position change only when the strip switches between shown and
            // hidden, not on every count update.
            boolean fe = mFilterEnabled;
            mFilterEnabled = visibility != View.GONE;
            if(mFilterEnabled != fe) {
                updateRVPadding();
                scrollToPlayerListTop();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops locked players before handing the list to the adapter. For example, 10 players with 3
     * locked set the view count to 10 first, then updateFilterText overwrites it with 7 when
     * Projections is active. zeroSalary is captured before the items are added, so only the first
     * fill of an empty list scrolls to the top.
     */
    private void updateSalaryAdapter(List<SalaryInfo> players) {
        try {
            BottomDrawerHelper.setCurrentViewPlayerCount(players != null ? players.size() : 0);
            SportPeriod selPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            boolean zeroSalary = mSalaryAdapter.getItemCount() == 0;
            List<SalaryInfo> finalPlayers = new ArrayList<>();
            if(players != null) {
                for(SalaryInfo si : players) {
                    if(!si.getLocked())
                        finalPlayers.add(si);
                }
            }

            mSalaryAdapter.setPeriod(selPeriod);
            mSalaryAdapter.addSalaryItems(finalPlayers);
            // After a player mode change, the whole list is rebound only when sorting moved into
            // or out of advanced mode, or stayed advanced with a different column name (compared
            // ignoring case). The visible rows' stat adapters get the new sort column and mode in
            // every case.
            if(PlayerDatabase.getInstance().wasPlayerModeChanged()) {
                boolean updatedView = false;
                if(PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode() &&
                        (
                                PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced ||
                                        PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                        )
                ) {
                    updatedView = true;
                } else if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                        PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced &&
                        PlayerDatabase.getInstance().getLastAdvancedSortMode() != null &&
                        !PlayerDatabase.getInstance().getLastAdvancedSortMode().equalsIgnoreCase(PlayerDatabase.getInstance().getAdvancedSortMode())
                ) {
                    updatedView = true;
                }

                if (updatedView)
                    mSalaryAdapter.notifyDataSetChanged();

                int iChildCount = rvAll.getChildCount();
                for (int i = 0; i < iChildCount; i++) {
                    if (rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                        SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(i));

                        vh.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                        vh.mStatAdapter.setItemsUpdated(vh.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                    }
                }
            }

            int playersCount = selPeriod != null ? selPeriod.getSalaryListCountForSelectedSlate() : 0;
            updateFilterText(finalPlayers.size(), BottomDrawerHelper.getActiveMode());

            // Scrolls to the top only when the list went from empty to non-empty.
            if (zeroSalary && mSalaryAdapter.getItemCount() > 0) {
                rvAll.smoothScrollToPosition(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first adapter item's stat index for the current sort mode replaces the passed position
     * when it is 0 or more. For example, a passed 5 with an item index of 2 scrolls to 2, while an
     * index of -1 keeps 5. A row is skipped when the shared state is null, the index is outside
     * its stat adapter, or the activity is gone.
     */
    private void autoScrollStatsToPosition(int scrollPos) {
        // Prefer the first item's stat index for the current sort mode
        int firstVisibleIndex = 0;
        SalaryInfo si = mSalaryAdapter.getItem(firstVisibleIndex);
        if (si != null) {
            int updatedScrollPos = si.getStatInfoListIndex(PlayerDatabase.getInstance().getSortMode());
            scrollPos = updatedScrollPos >= 0 ? updatedScrollPos : scrollPos;
        }

        mSalaryAdapter.scrollOffset = 0;
        int iChildCount = rvAll.getChildCount();
        for (int i = 0; i < iChildCount; i++) {
            if (rvAll.getChildAt(i) != null && rvAll.getChildViewHolder(rvAll.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                SalaryRecyclerAdapter.ViewHolderMain vh = (SalaryRecyclerAdapter.ViewHolderMain) rvAll.getChildViewHolder(rvAll.getChildAt(i));

                if(vh.recyclerHorizontalStats != null) {
                    if (mSalaryAdapter.state != null &&
                            scrollPos >= 0 &&
                            vh.recyclerHorizontalStats.getAdapter() != null &&
                            scrollPos < vh.recyclerHorizontalStats.getAdapter().getItemCount() &&
                            getActivity() != null) {
                        CenterSmoothScroller scroller = new CenterSmoothScroller(getActivity());
                        scroller.mostDistance = true;
                        scroller.setTargetPosition(scrollPos);
                        RecyclerView.LayoutManager layoutMgr = vh.recyclerHorizontalStats.getLayoutManager();
                        if (layoutMgr != null)
                            layoutMgr.startSmoothScroll(scroller);
                    }
                }
            }
        }
    }

    /**
     * Has PlayerDatabase refresh the adapter, rebinds the list and refreshes the banners. While
     * ExtrasTracking.fScrollToId is positive it returns before the optional scroll to the top.
     */
    private void updateCurrentAdapter(boolean scrollToTopOnUpdate) {
        getView();

        try {
            PlayerDatabase.getInstance().refreshSalaryAdapter(false);
            mSalaryAdapter.notifyDataSetChanged();
            updatePromoBanners();

            if (ExtrasTracking.fScrollToId > 0)
                return;
            if(scrollToTopOnUpdate) {
                scrollToPlayerListTop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the pull-to-refresh spinner, looking the layout up from the current view. Failures,
     * such as a call after the view is gone, are only printed.
     */
    public void endListRefresh(boolean finished) {
        try {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshRV);
            refreshLayout.setRefreshing(false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Syncs the banners with PlayerDatabase. Hidden banners make the recycler INVISIBLE, which
     * keeps its space, and show the unhide text; otherwise the recycler is shown 100 ms later.
     * When the banner count changes, the list scrolls to the top. The index resets when it is past
     * the end, for example index 3 with 2 banners becomes 0.
     */
    private void updatePromoBanners() {
        try {
            List<PromotionBannerJson> banners = PlayerDatabase.getInstance().queryPromoBanners(false);
            if(banners.size() != 0 && getView() != null && BottomDrawerHelper.getActiveMode() == NavItemEnum.Projections && !loadingInProgress)
                flBanners.setVisibility(View.VISIBLE);
            else
                flBanners.setVisibility(View.GONE);

            if (PlayerDatabase.getInstance().isBannersHidden()) {
                recyclerBanners.setVisibility(View.INVISIBLE);
                tvShowBanners.setVisibility(View.VISIBLE);
            }
            else {
                recyclerBanners.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerBanners.setVisibility(View.VISIBLE);
                    }
                }, 100);
                tvShowBanners.setVisibility(View.GONE);
            }

            boolean refreshingData = mBannerAdapter != null && banners.size() != mBannerAdapter.getItemCount();
            if (mBannerAdapter != null)
                mBannerAdapter.updateDataSet(banners);

            int n = mBannerAdapter != null ? mBannerAdapter.getItemCount() : 0;
            if(mBannerIdx > n - 1) {
                mBannerIdx = 0;
            }
            manageBannerIndicators(llBannerIndicators, n, mBannerIdx);

            // Banner visibility changes the height of the nav's top section, so the list padding
            // is recomputed here as well as by the layout listener.
            updateRVPadding();
            if(refreshingData) {
                rvAll.smoothScrollToPosition(0);
                scrollToPlayerListTop();
            }
        } catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Jumps to row 0 without animation and reports an upward shift of 1000000 at offset 0 to the
     * activity. It is skipped entirely while ExtrasTracking.fScrollToId is positive.
     */
    private void scrollToPlayerListTop() {
        if(ExtrasTracking.fScrollToId <= 0) {
            try {
                if(getView() != null) {
                    if(rvAll != null && rvAll.getLayoutManager() != null) {
                        rvAll.getLayoutManager().scrollToPosition(0);
                    }
                    rvScrolled(-1000000, 0);
                }
            } catch(Exception ex) {
                UtilityHelper.report(ex);
            }
        }
    }

    /**
     * Casts the layout manager, so it needs the LinearLayoutManager set in onFragmentStart.
     */
    public int getCurrentAdapterPosition() {
        return ((LinearLayoutManager)rvAll.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private void beginPlayerSearchTimer(final String playerName) {
        try {
            if (mPlayerSearchTimer != null)
                mPlayerSearchTimer.cancel();

            // Waits 750 ms after the last keystroke. Typing "mi" and then "mik" within that time
            // applies only "mik". The filter is stored even when unchanged, but the list scrolls
            // to the top only when the name differs ignoring case, or when it moves between null
            // and non-null. The change only applies while Projections is the active mode.
            mPlayerSearchTimer = new CountDownTimer(750, 750) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    try {
                        mPlayerSearchTimer = null;
                        NavItemEnum curItem = BottomDrawerHelper.getActiveMode();
                        if (curItem == NavItemEnum.Projections) {
                            String existingPName = PlayerDatabase.getInstance().getNameFilter();
                            boolean namesEqual = (existingPName == null && playerName == null) || (playerName != null && playerName.equalsIgnoreCase(existingPName));
                            PlayerDatabase.getInstance().setNameFilter(playerName);
                            if(playerName != null) {
                                // Trims leading and trailing whitespace for logging only, so "
                                // Mike " is logged as "Mike" with length 4. The stored filter
                                // keeps the untrimmed text.
                                String trimmedName = playerName.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                                if(trimmedName.length() > 0) {
                                    logSearchEvent(trimmedName.length(), trimmedName);
                                }
                            }
                            if (!namesEqual) {
                                scrollToPlayerListTop();
                            }
                        }
                    } catch(Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            }.start();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Logs the search term with its length as the content type, for example "4-Char(s)". The event
     * name is chosen from salary site ids 1, 2 and 4; any other id logs nothing.
     */
    private void logSearchEvent(int term, String searchStr) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchStr);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, String.format("%s-Char(s)", term));
        switch (AppSpecificBase.getInstance().getSalarySiteId()) {
            case 1:
                SharedApp.mFirebaseAnalytics.logEvent("DK_Search_Event", bundle);
                break;

            case 2:
                SharedApp.mFirebaseAnalytics.logEvent("FD_Search_Event", bundle);
                break;

            case 4:
                SharedApp.mFirebaseAnalytics.logEvent("Y_Search_Event", bundle);
                break;
        }
    }

    /**
     * Dots are mBannerCircleSize * 7 px square, so 14 px here, with 5 px margins on each side.
     */
    private int mBannerCircleSize = 2;
    /**
     * Rebuilds the dots when their count differs from itemCount, and otherwise only recolors them.
     * For 3 banners at index 1 the dots are outline, filled, outline. If the activity goes away
     * mid-build, fewer dots remain, and the next call rebuilds them because the count differs.
     */
    public void manageBannerIndicators(final LinearLayout llBannerIndicators, int itemCount, int currentIdx) {
        try {
            if(llBannerIndicators.getChildCount() != itemCount) {
                llBannerIndicators.removeAllViews();
                for (int idx = 0; idx < itemCount; idx++) {
                    if(getActivity() == null)
                        break;
                    ImageView iv = new ImageView(getActivity());
                    iv.setTag(idx);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBannerCircleSize * 7, mBannerCircleSize * 7);
                    params.setMargins(5, 0, 5, 0);
                    iv.setLayoutParams(params);
                    if (idx == currentIdx)
                        iv.setImageResource(R.drawable.v95_circle_filled_gray);
                    else
                        iv.setImageResource(R.drawable.v95_circle_outline_gray);

                    llBannerIndicators.addView(iv);
                }
            } else {
                for(int i = 0; i < itemCount; i++) {
                    ImageView iv = (ImageView)llBannerIndicators.getChildAt(i);
                    if(i == currentIdx) {
                        iv.setImageResource(R.drawable.v95_circle_filled_gray);
                    } else {
                        iv.setImageResource(R.drawable.v95_circle_outline_gray);
                    }
                }
            }
        } catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    private void showNewsLetterDialog(String url) {
        try {
            LineStarDialogHelper.showNewsLetterDialog(getActivity(), url);
        } catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * A banner with Target 2 sends users who are not subscribed to the purchase screen. Any other
     * click handles TapToDismiss, showing the toast only when DeepLink is 0 or less, and then
     * dispatches DeepLink. 6, 104, 13 and 14 run the dialog, purchase, newsletter and browser
     * actions, and 9, 10 and 11 open the about, settings and MVP screens. Other values do nothing
     * further.
     */
    private void onBannerClicked(PromotionBannerJson banner) {
        if(banner == null)
            return;

        try {
            if (banner.Target == 2 && !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                NavigationHelper.gotoPurchaseActivity(getActivity());
            } else {
                if (banner.TapToDismiss) {
                    if (banner.DeepLink <= 0)
                        UtilityHelper.showCustomToast(getActivity(), "Banner has been dismissed.");
                    updatePromoBanners();
                }

                if (banner.DeepLink == 6) {
                    LineStarDialogHelper.showDailyMatchupDialog(getActivity());
                } else if (banner.DeepLink == 104) {
                    NavigationHelper.gotoPurchaseActivity(getActivity());
                } else if (banner.DeepLink == 13) {
                    showNewsLetterDialog(banner.WebLink);
                } else if (banner.DeepLink == 14) {
                    // Opens WebLink with the system view intent. If no app can handle it, the
                    // exception is caught and reported below.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.WebLink)));
                }
                switch (banner.DeepLink) {
                    case 9:
                        NavigationHelper.gotoAboutActivity(getActivity());
                        break;

                    case 10:
                        NavigationHelper.gotoSettingsActivity(getActivity(), null);
                        break;

                    case 11:
                        NavigationHelper.gotoMVPActivity(getActivity());
                        break;
                }
            }
        } catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Assigned in onFragmentStart with per-type limits and set on the list there.
     */
    RecyclerView.RecycledViewPool viewPool;
    /**
     * Starts the refresh spinner only if it is not already spinning, so repeated refresh-start
     * callbacks do not restart it.
     */
    private void beginListRefresh() {
        try {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshRV);
            if(!refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(true);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts the activity's spacing from dp to the top padding and uses a fixed 115 dp bottom
     * padding. For example, 100 dp at density 2 gives a top of 200 px, a bottom of 230 px and a
     * spinner running from 180 to 240 px. Whether the list is at its top is read before setPadding
     * changes the scroll range.
     */
    private void updateRVPadding() {
        View rootView = getView();
        if(rootView == null)
            return;
        int filterSpace = getRVSpacing();
        int padTop = (int)UtilityHelper.convertDpToPixel(filterSpace, getContext());

        // Fixed bottom padding
        int padBot = (int)UtilityHelper.convertDpToPixel(115, getContext());

        // A list at its top stays there, its first row below the new top space.
        boolean atTop = !rvAll.canScrollVertically(-1);
        rvAll.setPadding(0, padTop, 0, padBot);
        if (atTop) rvAll.scrollToPosition(0);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshRV);
        refreshLayout.setProgressViewOffset(true, padTop - (int)UtilityHelper.convertDpToPixel(10, getActivity()), padTop + (int)UtilityHelper.convertDpToPixel(20, getActivity()));
    }

    /**
     * A tiered slate gets an "ALL" chip plus T1 to the highest tier found, with at least T1. For
     * example, tiers 1, 3 and 2 give ALL, T1, T2, T3. Other slates use the sport's position
     * filters. The stored filter stays selected, or else the first chip. Two chips or fewer, such
     * as ALL and T1, hide the row. With no selected period nothing changes.
     */
    public void updatePositionList() {
        if(posAdapter != null) {
            PositionFilter pf = PlayerDatabase.getInstance().getPositionFilter();
            List<PositionFilter> sourceList = new ArrayList<>();
            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();

            if (sp != null) {
                SlateJson si = sp.getSelectedSlate();
                SportType st = sp != null ? sp.getSport() : SportType.None;

                if (si != null && si.getIsTieredMode()) {
                    PositionFilter pos = new PositionFilter();
                    pos.mPositionName = "ALL";
                    pos.mFilterText = "ALL";
                    sourceList.add(pos);
                    int maxTier = 1;
                    List<SalaryInfo> sis = sp.getSalaryListForSlate(si, true);
                    for (SalaryInfo si2 : sis) {
                        maxTier = Math.max(si2.getTier(), maxTier);
                    }
                    for (int i = 1; i <= maxTier; i++) {
                        PositionFilter tier = new PositionFilter();
                        tier.mPositionName = String.format("T%d", i);
                        tier.mFilterText = tier.mPositionName;
                        sourceList.add(tier);
                    }
                }
                else {
                    sourceList = sp.getSportDescription().getPositionFilters();
                }

                PositionFilter finalFilter = sourceList.size() > 0 ? sourceList.get(0) : null;
                pf = pf != null ? pf : finalFilter;
                posAdapter.setItems(sourceList);
                posAdapter.setSelectedFilter(pf);
                posAdapter.notifyDataSetChanged();
                if (posAdapter.getItemCount() <= 2) {
                    recylcerPositions.setVisibility(View.GONE);
                    layoutPositions.setVisibility(View.GONE);
                } else {
                    recylcerPositions.setVisibility(View.VISIBLE);
                    layoutPositions.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
