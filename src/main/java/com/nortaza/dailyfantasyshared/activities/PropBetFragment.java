/*
 * Shows prop wagers in a RecyclerView and uses rows in the host MainActivity's bottom nav for the
 * search bar, the bet-type category strip and a filter warning strip. onCreateView finds the nav
 * rows. onViewCreated waits for the list's first layout, then posts onFragmentStart and a second
 * onResume. onFragmentStart builds the adapter, swipe handling, item animator, pull-to-refresh and
 * category adapter, sets the ready flag and applies the activity's initial list. After that, the
 * host's MainFragmentInterface callbacks push new prop lists, period and sport changes and refresh
 * events. Filters, sort modes and the selected period are all read from the shared PlayerDatabase
 * instance.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PropCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ExtrasTracking;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerItemTouchListener;
import com.nortaza.dailyfantasyshared.helpers.SyncedRecyclerStatScrollListener;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the host's fragment callbacks; the ones near the end that don't apply to props have
 * empty bodies or return fixed values.
 */
public class PropBetFragment extends Fragment implements MainFragmentInterface
{
	/**
	 * Created lazily in updateCurrentAdapter and then kept across period changes; it is null until
	 * then, so most callers check it first.
	 */
	private PlayerPropsAdapter mPropAdapter =null;

	/**
	 * Built in onFragmentStart; onResume attaches it to rvCategories, which lives in the host's
	 * nav rather than in this fragment's layout.
	 */
	private PropCategoryRecylcerAdapter posAdapter =null;

	/**
	 * Found in the activity's bottom nav, so it stays null when the host is not a MainActivity.
	 */
	RecyclerView rvCategories =null;
	RecyclerView rvAll =null;
	ProgressBar pbLoadingProjContent =null;
	/**
	 * Set by onPeriodChanged and cleared by onPropQueryComplete; while true, the spinner stays
	 * visible after setup and the "no prop data" message is held back.
	 */
	boolean isLoading =false;

	/**
	 * Becomes true near the end of onFragmentStart; most host callbacks return early until then.
	 */
	private boolean mFragmentLayoutReady =false;
	BottomDrawerHelper.SearchCallback searchCallback =null;

	/**
	 * Debounces typing: each new search text cancels the pending timer, so only the last text is
	 * applied.
	 */
	private CountDownTimer mPlayerSearchTimer =null;
	RecyclerView.LayoutManager categoryLayoutManager =null;
	SwipeRefreshLayout rvRefreshLayout =null;

	LinearLayout flBanners =null;
	LinearLayout llFilterWarningTop =null;
	TextView tvFilterWarningTop =null;
	TextView tvFilterWarningMid =null;

	/**
	 * Mirrors whether the filter warning strip is shown; the host reads it through
	 * getFilterEnabled.
	 */
	boolean mFilterEnabled =false;
	// The list's top space follows the nav's top section as it is shown (search, chips, filter strip).
	private final View.OnLayoutChangeListener mTopSectionListener = (v, l, t, r, b, ol, ot, or, ob) -> {
		// Only a change in height matters, for example when the filter strip row appears; the
		// padding update is posted so it runs after the current layout pass.
		if (b - t != ob - ot)
			v.post(this::updateRVPadding);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only inflates; the list and spinner are looked up in onViewCreated.
		View view =inflater.inflate(R.layout.fragment_projections, container, false);

		// These views belong to the activity, not to this layout; when there is no MainActivity
		// host, the fields stay null.
		LinearLayout filtersLayout =getBottomNav();
		if (filtersLayout != null)
		{
			flBanners =	 (LinearLayout) filtersLayout.findViewById(R.id.flBanners);
			llFilterWarningTop = (LinearLayout) filtersLayout.findViewById(R.id.llFilterWarningTop);
			tvFilterWarningTop = (TextView) filtersLayout.findViewById(R.id.tvFilterWarningTop);
			tvFilterWarningMid = (TextView) filtersLayout.findViewById(R.id.tvFilterWarningMid);
			rvCategories = filtersLayout.findViewById(R.id.rvCategories);
			// The nav outlives this fragment, so this listener is removed again in onDestroy.
			filtersLayout.findViewById(R.id.llTopSection).addOnLayoutChangeListener(mTopSectionListener);
		}

		return view;

	}

	@Override
	public void onResume()
	{
		super.onResume();

		try
		{

			// An onResume that runs before onFragmentStart does nothing here; onViewCreated calls
			// onResume again once the fragment is ready.
			if (isFragmentReady())
			{
				// When the shared database has not been initialized, the user is sent to the
				// splash activity and the rest of the nav setup is skipped.
				if (PlayerDatabase.getInstance().isInitialized() == false)
				{
					NavigationHelper.gotoSplashActivity(getActivity());
					return;
				}

				LinearLayout filtersLayout = getBottomNav();

				// The strip is in the activity's nav, so its layout manager and adapter are
				// attached again on each resume.
				rvCategories.setLayoutManager(categoryLayoutManager);
				rvCategories.setAdapter(posAdapter);

				flBanners.setVisibility(View.GONE);

				String currentFilterText = PlayerDatabase.getInstance().getPropNameFilter();

				// Restores the search bar with the stored prop name filter as its text and hands
				// it this fragment's search callback.
				BottomDrawerHelper.updateSearchBar(getContext(), filtersLayout, true, "Find Players", searchCallback, NavItemEnum.Props, currentFilterText);
				// The adapter's item count is passed (this list has no result row). Before an
				// adapter exists, the count is 0.
				updateFilterText(mPropAdapter != null ? mPropAdapter.getItemCount() : 0, NavItemEnum.Props);
				BottomDrawerHelper.updatePropCategoryList(getContext(), filtersLayout, null, posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());

			}
		}
		catch (Exception ex)
		{
			// Failures are reported, not rethrown, so a resume that fails partway leaves the steps
			// that follow undone.
			UtilityHelper.report(ex);
		}
	}

	@Override
	public void onDestroy()
	{
		// The nav belongs to the activity, so the top-section listener must be detached here or it
		// would keep calling into a destroyed fragment.
		if (getBottomNav() != null)
			getBottomNav().findViewById(R.id.llTopSection).removeOnLayoutChangeListener(mTopSectionListener);
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		try
		{
			// Clears any pull-to-refresh spinner so it is not still showing when the fragment
			// returns.
			endListRefresh(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);


		rvAll = view.findViewById(R.id.recyclerViewAll);
		pbLoadingProjContent = view.findViewById(R.id.pbLoadingProjContent);
		pbLoadingProjContent.setVisibility(View.VISIBLE);//hidden again once loading has finished

		// A one-shot listener: it removes itself on its first call, so setup runs once even though
		// the list lays out many more times.
		rvAll.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				rvAll.removeOnLayoutChangeListener(this);
				// Set up once this layout has ended: the list's adapter and the nav's rows shown here
				// (search, bet types, filter strip) would keep no layout request made during it.
				rvAll.post(() -> {
				onFragmentStart();
				// The lifecycle onResume already ran while the fragment was not ready and did
				// nothing, so it is repeated here now that setup is done.
				onResume();
				// If a period change started loading in the meantime, the spinner stays until
				// onPropQueryComplete hides it.
				if (!isLoading)
					pbLoadingProjContent.setVisibility(View.GONE);
				});
			}
		});


	}


	/**
	 * Returns the host's top spacing for the list in dp (updateRVPadding converts it to pixels),
	 * or 0 when the host is not a MainActivity or the call throws.
	 */
	private int getRVSpacing()
	{
		try
		{
			FragmentActivity a = getActivity();

			if (a instanceof MainActivity)
				return ((MainActivity) a).handleRVSpacing(this, true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return 0;
	}

	/**
	 * Passes scroll deltas on to MainActivity; does nothing for any other host.
	 */
	private void rvScrolled(int dX, int dY)
	{
		try
		{
			FragmentActivity a = getActivity();

			if (a instanceof MainActivity)
				((MainActivity) a).rvScrolled(this, dX, dY);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Gets the prop list the activity already holds, so the list can be filled at once; null
	 * without a MainActivity host.
	 */
	private List<SportPropWagerJson> getInitialList()
	{
		try
		{
			FragmentActivity a = getActivity();

			if (a instanceof MainActivity)
				return ((MainActivity) a).getInitialPropList();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns null unless the host is a MainActivity, so every caller has to handle a missing nav.
	 */
	private LinearLayout getBottomNav()
	{
		try
		{
			FragmentActivity a = getActivity();
			if (a instanceof MainActivity)
				return ((MainActivity) a).getBottomNav();


		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}


		return null;

	}


	/**
	 * Tells the host that setup is done; onFragmentStart calls it as its last step.
	 */
	private void fragmentIsReady()
	{
		try
		{
			FragmentActivity a = getActivity();
			if (a instanceof MainActivity)
				((MainActivity) a).onFragmentReady();


		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Picks one of three messages for the warning strip from the shown count and the selected
	 * period's prop count. For example, 30 shown of a period with 120 props gives "Currently
	 * viewing 30 of 120 props." and the strip is shown. A populated period with 0 props and
	 * nothing loading sets the "no prop data" text. A missing or unpopulated period shows the
	 * fetching message. When every prop is shown, none of the branches runs and the strip is
	 * hidden.
	 */
	private void updateFilterText(int count, NavItemEnum navMode)
	{
		try
		{

			// Other nav modes leave the strip as it is.
			if (navMode == NavItemEnum.Props)
			{
				BottomDrawerHelper.setCurrentViewPlayerCount(count);
				SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

				boolean displayFilterText = false;


				// Stays 0 without a period, so the "viewing X of Y" branch needs a period with a
				// positive prop count.
				int maxPropsAvailable = 0;

				if (selectedPeriod != null)
					maxPropsAvailable = selectedPeriod.getPropCount();

				if (selectedPeriod != null && count < maxPropsAvailable)
				{

					FilterOptionsJson filter =	PlayerDatabase.getInstance().getCurrentFilter();
					String filterDesc = null;
					if (filter != null)
						filterDesc = filter.getPropDescription();

					SpannableStringBuilder builder = new SpannableStringBuilder();
					Resources r = getResources();

					if (filterDesc != null)
						ViewHelper.appendSpannable(r, builder, String.format("%s", filterDesc), 1.0f, UtilityHelper.getColor1ResourceId(getActivity()));


					tvFilterWarningMid.setText(String.format("Currently viewing %d of %d props.", count, maxPropsAvailable));
					tvFilterWarningTop.setText(builder);

					displayFilterText = true;
				}
				else if (selectedPeriod != null && selectedPeriod.getWasPopulated() && count == 0 && isLoading == false)
				{
					//period populated, yet no props are available
					tvFilterWarningMid.setText("");
					tvFilterWarningTop.setText("There is no prop data available for this period. It may be added at a later time - or this Daily Fantasy site may not support contests for this period. You can move to an earlier period using the filter bar below.");


				}
				else if (selectedPeriod == null || selectedPeriod.getWasPopulated() == false)
				{
					//period was not populated.
					tvFilterWarningTop.setText("One moment while we fetch the prop data...");
					tvFilterWarningMid.setText("");
					displayFilterText = true;
				}


				// The strip's visibility and mFilterEnabled follow the same flag, and the padding
				// is recomputed because showing the strip changes the nav's height above the list.
				llFilterWarningTop.setVisibility(displayFilterText ? View.VISIBLE : View.GONE);
				this.mFilterEnabled = displayFilterText;
				updateRVPadding();
			}


		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}




	/**
	 * Applies a new prop list from the host: it makes sure the adapter exists, adds the items,
	 * rebuilds visible stat rows when the prop mode changed, then refreshes the warning strip and
	 * category strip.
	 */
	private void updateSalaryAdapter(List<SportPropWagerJson> list)
	{
		try
		{


			// A null list counts as 0.
			BottomDrawerHelper.setCurrentViewPlayerCount(list != null ? list.size() : 0);


			// If creating the adapter fails, it stays null and everything below is skipped.
			if (mPropAdapter == null)
			{
				updateCurrentAdapter(false);
			}

			if (mPropAdapter != null)
			{

				SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

				// Recorded before adding so that a list filled from empty is scrolled to its top.
				boolean startClean = (mPropAdapter.getItemCount() == 0);

				mPropAdapter.addPropItems(list);


				// When the prop mode changed, the stat columns of the rows now on screen are
				// rebuilt in place, with the same steps animateAdd uses for new rows.
				if (PlayerDatabase.getInstance().wasPropModeChanged())
				{
					int total = rvAll.getChildCount();

					for (int j = 0; j < total; j++)
					{
						if (rvAll.getChildViewHolder(rvAll.getChildAt(j)) instanceof PlayerPropsAdapter.ViewHolderPropsItem)
						{

							PlayerPropsAdapter.ViewHolderPropsItem vh = (PlayerPropsAdapter.ViewHolderPropsItem) rvAll.getChildViewHolder(rvAll.getChildAt(j));

							// Works on a copy so that the item's cached display stats are not
							// changed.
							List<StatInfo> currentList = new ArrayList<>();
							currentList.addAll(vh.mPropsItem.cachedDisplayStats);


							// In DFS sort mode, extra columns are added: the player's advanced
							// stat list when an advanced sort is selected and salary info exists;
							// otherwise one default stat at the front, using a "-" value when the
							// player has no salary info. A comments stat is never added.
							if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS)
							{
								PlayerDatabase.PlayerSortMode mDefaultProjectionsSortMode = PlayerDatabase.getInstance().getPropSortModeDFS();

								// selectedPeriod is read once above the loop and used here without
								// a null check.
								SalaryInfo salaryInfo = selectedPeriod.findSalaryInfoFromPlayerId(vh.mPropsItem.PlayerId);

								if (PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps() != null && salaryInfo != null)
									currentList.addAll(salaryInfo.getAdvancedStatList(true));
								else
								{
									StatInfo statInfo;

									if (salaryInfo != null)
										statInfo = salaryInfo.getStatInfo(mDefaultProjectionsSortMode);
									else
										statInfo = new StatInfo(vh.mPropsItem.Id, mDefaultProjectionsSortMode.getStatInfoDesc(), String.format("-"), StatInfo.StatType.NONE, PropSortMode.SortByProj);


									if (statInfo.mSortMode != PlayerDatabase.PlayerSortMode.SortByComments)
										currentList.add(0, statInfo);
								}
							}

							vh.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps(), true);
							vh.mStatAdapter.setItemsUpdated(currentList, PlayerDatabase.getInstance().getPropSortMode(), 0);
						}
					}
				}


				// Uses the new list's size; updateFilterText does nothing unless the active mode
				// is Props.
				updateFilterText(list.size(), BottomDrawerHelper.getActiveMode());
				BottomDrawerHelper.updatePropCategoryList(getContext(), getBottomNav(), null, posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());

				// Example: an empty adapter that receives 40 items scrolls back to row 0; later
				// updates keep the user's position.
				if (startClean && mPropAdapter.getItemCount() > 0)
					rvAll.smoothScrollToPosition(0);


			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}


	}


	/**
	 * Restarts a 750 ms debounce on each call; only the text from the final call reaches the prop
	 * name filter.
	 */
	private void beginPlayerSearchTimer(final String searchText)
	{


		try
		{

			if (mPlayerSearchTimer != null)
				mPlayerSearchTimer.cancel();

			// The tick interval equals the total duration, so all the work is done in onFinish.
			mPlayerSearchTimer = new CountDownTimer(750, 750)
			{
				public void onTick(long millisUntilFinished)
				{

				}

				public void onFinish()
				{
					try
					{

						// Cleared first so that the next search does not cancel a timer that has
						// already finished.
						mPlayerSearchTimer = null;

						// If the user left Props mode during the wait, the text is dropped.
						if (BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
						{
							String currentFilter = PlayerDatabase.getInstance().getPropNameFilter();


							String filterText = searchText;
							if (filterText != null)
								filterText = filterText.replaceAll("^\\s+", "").replaceAll("\\s+$", "");

							// Two null filters, or texts equal ignoring case, count as the same
							// filter; "Smith" against a stored "smith" still sets the filter but
							// does not scroll.
							boolean isSameFilter =
									currentFilter == null && filterText == null ||
											(filterText != null && currentFilter != null && currentFilter.equalsIgnoreCase(filterText));

							PlayerDatabase.getInstance().setNameFilterProp(filterText);

							if (isSameFilter == false)
							{
								scrollToPlayerListTopRV();
							}
						}

					}
					catch (Exception ex)
					{
						UtilityHelper.report(ex);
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
	 * Looks the layout up through getView on each call; if the view is gone, the exception is
	 * caught and printed.
	 */
	private void endListRefresh(boolean async)
	{
		try
		{
			SwipeRefreshLayout lrRefreshLayout = getView().findViewById(R.id.swipeRefreshRV);
			lrRefreshLayout.setRefreshing(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Uses the field set in onFragmentStart; before then it is null and the exception is caught.
	 */
	private void beginListRefresh()
	{

		try
		{

			if (rvRefreshLayout.isRefreshing() == false)
			{
				rvRefreshLayout.setRefreshing(true);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void scrollToPlayerListTopRV()
	{


		// While ExtrasTracking.fScrollToId is positive, the jump to the top is skipped so that
		// pending scroll target wins.
		if (ExtrasTracking.fScrollToId > 0)
			return;

		try
		{
			View v = getView();

			if (v != null && rvAll != null && rvAll.getLayoutManager() != null)
				rvAll.getLayoutManager().scrollToPosition(0);
		}
		catch (Exception ex)
		{
			UtilityHelper.report(ex);

		}
	}


	/**
	 * Sets the list's top padding from the host's spacing and a fixed 115 dp bottom padding, and
	 * moves the pull-to-refresh spinner to fit. Example: 100 dp spacing at density 2 gives 200 px
	 * top padding and spinner offsets from 180 px to 240 px.
	 */
	private void updateRVPadding()
	{
		View v = getView();


		if (v != null)
		{
			int topSpace = (int) UtilityHelper.convertDpToPixel((float) getRVSpacing(), getContext());
			// A list at its top stays there, its first row below the new top space.
			boolean atTop = !rvAll.canScrollVertically(-1);
			rvAll.setPadding(0, topSpace, 0, (int) UtilityHelper.convertDpToPixel(115.0f, getContext()));
			if (atTop)
				rvAll.scrollToPosition(0);
			rvRefreshLayout.setProgressViewOffset(true, topSpace - (int) UtilityHelper.convertDpToPixel(10.0f, getActivity()), topSpace + (int) UtilityHelper.convertDpToPixel(20.0f, getActivity()));
		}
	}


	/**
	 * Creates the adapter once, attaches it to the list, and asks the database to refresh the prop
	 * adapter; a period change also scrolls to the top unless a scroll target is pending.
	 */
	private void updateCurrentAdapter(boolean isPeriodChange)
	{
		try
		{
			if (mPropAdapter == null)
			{
				mPropAdapter = new PlayerPropsAdapter(getActivity());

				if (getBottomNav() != null)
				{
					// The saved row view mode, 0 by default; it is only read when the nav exists.
					int propViewMode =	PrefSingleton.getInstance().getPreferenceInt("propitemview", 0);
					mPropAdapter.propView = propViewMode;
				}

				// The same two listener objects are added to every stat RecyclerView the adapter
				// creates, so all rows share them.
				final RecyclerView.OnItemTouchListener touchListener = new SyncedRecyclerItemTouchListener(mPropAdapter);
				final RecyclerView.OnScrollListener onScrollListener = new SyncedRecyclerStatScrollListener(mPropAdapter, rvAll);

				mPropAdapter.setItemClickedCallback(new PlayerPropsAdapter.PropItemClickedCallback() {
					@Override
					public void onItemClicked(int adapterPositionClicked, SalaryInfo salaryInfo)
					{
						// Looks up the clicked prop by its adapter position and opens the bottom
						// drawer with it and the player's salary info.
						SportPropWagerJson props = mPropAdapter.getPropAtIndex(adapterPositionClicked);
						BottomDrawerHelper.showPlayerPropBottomDrawer(getActivity(), salaryInfo, props);
					}

					@Override public void onStatRecyclerViewCreated(RecyclerView rv)
					{
						rv.addOnItemTouchListener(touchListener);
						rv.addOnScrollListener(onScrollListener);
					}
				});
			}

			// Attached again on every call, even when it is already the list's adapter.
			rvAll.setAdapter(mPropAdapter);

			PlayerDatabase.getInstance().refreshPropAdapter(false);



			if (ExtrasTracking.fScrollToId > 0)
				return;

			if (isPeriodChange)
				scrollToPlayerListTopRV();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * One-time setup, run from the post in onViewCreated. The ready flag is set only after the
	 * list, swipe handling, animator, refresh and category adapter exist, so host callbacks that
	 * check it never find these missing. The initial list is applied before the host is told the
	 * fragment is ready.
	 */
	public void onFragmentStart()
	{

		try
		{
			View v = getView();

			rvRefreshLayout = v.findViewById(R.id.swipeRefreshRV);
			rvRefreshLayout.setColorSchemeResources(
					android.R.color.holo_blue_dark,
					android.R.color.holo_blue_light,
					android.R.color.holo_green_light,
					android.R.color.holo_green_light
			);


			// Handed to the nav's search bar in onResume and returned to the host by
			// getSearchCallback.
			searchCallback = new BottomDrawerHelper.SearchCallback()
			{
				public void scrollToTop()
				{
					scrollToPlayerListTopRV();
				}

				public void playerSearchTimer(String searchText)
				{
					beginPlayerSearchTimer(searchText);
				}
			};


			// Runs before rvAll has a layout manager; the manager is attached just below.
			updateCurrentAdapter(false);

			LinearLayoutManager mLayoutManager = new LinearLayoutManager(v.getContext(), RecyclerView.VERTICAL, false);
			rvAll.setLayoutManager(mLayoutManager);
			rvAll.setHasFixedSize(true);
			mLayoutManager.setInitialPrefetchItemCount(8);


			// Swipes left or right on a row; dragging is turned off (drag flags 0).
			new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
			{

				private final ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.v95_green));
				private final Drawable upChevron =getActivity().getResources().getDrawable(R.drawable.v95_arrow_up);
				private final Drawable resetIcon = getActivity().getResources().getDrawable(R.drawable.v95_icon_reset);
				private final Drawable downChevron = getActivity().getResources().getDrawable(R.drawable.v95_arrow_down);
				private final Drawable resetIconUnder = getActivity().getResources().getDrawable(R.drawable.v95_icon_reset);

				@Override
				public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
				{

					// Rows cannot be reordered.
					return false;
				}

				@Override
				public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
				{
					try
					{
						if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
						{
							PlayerPropsAdapter.ViewHolderPropsItem vh = ((PlayerPropsAdapter.ViewHolderPropsItem) viewHolder);

							if (direction == ItemTouchHelper.LEFT) //take the under
								vh.overUnderPlayer(false, PlayerDatabase.getInstance().getSelectedPeriod(), viewHolder.getAdapterPosition());

							else if (direction == ItemTouchHelper.RIGHT) //take the over
								vh.overUnderPlayer(true, PlayerDatabase.getInstance().getSelectedPeriod(), viewHolder.getAdapterPosition());

							// The phone vibrates after each prop row swipe, whichever direction it
							// went.
							VibrationHelper.vibratePhone(getActivity());
						}

					}
					catch (Exception ex)
					{
						UtilityHelper.report(ex);
					}
				}


				@Override
				public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
				{
					// A row can be swiped only while the list is not scrolling, the user is logged
					// in and subscribed, and the row is a prop item; in every other case 0 turns
					// swiping off.
					if (mPropAdapter.isScrolling == false)
						if (WebRequests.getIsLoggedIn() && PlayerDatabase.getInstance().getUserProfile().isSubscribed())
							if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
								return super.getSwipeDirs(recyclerView, viewHolder);

					return 0;
				}

				@Override
				public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
				{
					try
					{
						if (viewHolder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
						{
							View itemView = viewHolder.itemView;

							// Right swipe: fills from the row's left edge to the finger. When the
							// player is already Over, the fill uses accent color 4 and shows
							// "Undo" and a reset icon; otherwise it is light green and shows the
							// over text and an up chevron.
							if (dX > 0)
							{
								boolean currentlyOver = ((PlayerPropsAdapter.ViewHolderPropsItem) viewHolder).getPlayerOverUnderStatus(PlayerDatabase.getInstance().getSelectedPeriod()) == SportPropWagerResultEnum.Over;


								downChevron.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());

								Paint fill = new Paint();
								fill.setStyle(Paint.Style.FILL);
								fill.setColor(getResources().getColor(currentlyOver ? 	UtilityHelper.getColor4ResourceId(getActivity()) : UtilityHelper.getColorLightGreenResourceId(getActivity())	));
								c.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(), fill);


								RectF rectF = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft()+dX, itemView.getBottom());

								Paint text = new Paint();
								ViewHelper.drawText(currentlyOver ? "Undo" : ((PlayerPropsAdapter.ViewHolderPropsItem) viewHolder).mPropsItem.getOverString(), c, rectF, text);

								ViewHelper.drawImage(getActivity(), currentlyOver ? resetIcon : upChevron, c, rectF);
							}
							else if (dX < 0)
							{
								boolean currentlyOver = ((PlayerPropsAdapter.ViewHolderPropsItem) viewHolder).getPlayerOverUnderStatus(PlayerDatabase.getInstance().getSelectedPeriod()) == SportPropWagerResultEnum.Under;


								upChevron.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());

								Paint fill = new Paint();
								fill.setStyle(Paint.Style.FILL);
								fill.setColor(getResources().getColor(currentlyOver ? 	UtilityHelper.getColor4ResourceId(getActivity()) : R.color.v95_red	));
								c.drawRect(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), fill);

								RectF rectF = new RectF(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());

								Paint text = new Paint();
								ViewHelper.drawText(currentlyOver ? "Undo" : ((PlayerPropsAdapter.ViewHolderPropsItem) viewHolder).mPropsItem.getUnderString(), c, rectF, text);

								ViewHelper.drawImage(getActivity(), currentlyOver ? resetIconUnder : downChevron, c, rectF);
							}
							else
							{ // view is unSwiped
								// With no offset, both chevrons get empty bounds.
								upChevron.setBounds(0, 0, 0, 0);
								downChevron.setBounds(0, 0, 0, 0);
							}

						}

					}
					catch (Exception ex)
					{
						UtilityHelper.report(ex);
					}

					// Called outside the try, so the row still moves with the finger even if the
					// drawing above throws.
					super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
				}


			}).attachToRecyclerView(rvAll);

			// Clears any earlier scroll listeners so that only this one stays on rvAll.
			rvAll.clearOnScrollListeners();
			RecyclerView.OnScrollListener synced = new SyncedRecyclerStatScrollListener(mPropAdapter, rvAll);
			rvAll.addOnScrollListener(synced);


			DefaultItemAnimator itemAnimator = new DefaultItemAnimator()
			{
				@Override
				public void onMoveStarting(RecyclerView.ViewHolder item)
				{

					super.onMoveStarting(item);
				}

				// When a row is added, its stat columns are rebuilt like in updateSalaryAdapter,
				// and its horizontal stat list is restored to the scroll state saved in the
				// adapter.
				@Override
				public boolean animateAdd(RecyclerView.ViewHolder holder)
				{

					if (holder instanceof PlayerPropsAdapter.ViewHolderPropsItem)
					{
						PlayerPropsAdapter.ViewHolderPropsItem vh = (PlayerPropsAdapter.ViewHolderPropsItem) holder;

						List<StatInfo> currentList = new ArrayList<>();
						currentList.addAll(vh.mPropsItem.cachedDisplayStats);

						if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS)
						{
							PlayerDatabase.PlayerSortMode mDefaultProjectionsSortMode = PlayerDatabase.getInstance().getPropSortModeDFS();

							// The selected period is used here without a null check; any exception
							// goes to the caller of animateAdd.
							SalaryInfo salaryInfo = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(vh.mPropsItem.PlayerId);


							if (PlayerDatabase.getInstance().getSelectedAdvancedSortModeProps() != null && salaryInfo != null)
								currentList.addAll(salaryInfo.getAdvancedStatList(true));
							else
							{
								StatInfo statInfo;

								if (salaryInfo != null)
									statInfo = salaryInfo.getStatInfo(mDefaultProjectionsSortMode);
								else
									statInfo = new StatInfo(vh.mPropsItem.Id, mDefaultProjectionsSortMode.getStatInfoDesc(), String.format("-"), StatInfo.StatType.NONE, PropSortMode.SortByProj);


								if (statInfo.mSortMode != PlayerDatabase.PlayerSortMode.SortByComments)
									currentList.add(0, statInfo);
							}
						}


						vh.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps(),true);
						vh.mStatAdapter.setItemsUpdated(currentList, PlayerDatabase.getInstance().getPropSortMode(), 0);

						vh.mStatAdapter.notifyDataSetChanged();

						vh.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(mPropAdapter.state);
					}

					return super.animateAdd(holder);

				}


				@Override
				public void onAnimationFinished(RecyclerView.ViewHolder viewHolder)
				{
				}
			};
			rvAll.setItemAnimator(itemAnimator);


			rvRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					// Pull to refresh asks the database to query stale data. If no query is
					// running afterwards, the spinner is cleared after 3 seconds; otherwise
					// onRefreshComplete ends it when the query finishes.
					PlayerDatabase.getInstance().queryIfStale(true);


					boolean verifyLoadFinished = PlayerDatabase.getInstance().getActiveQueryCount() > 0;

					if (verifyLoadFinished == false)
					{
						rvRefreshLayout.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								endListRefresh(true);
							}
						}, 3000);
					}
				}
			});


			// Starts with no categories; picking one stores the bet type filter in the database.
			posAdapter = new PropCategoryRecylcerAdapter(null);
			posAdapter.setCallback(new PropCategoryRecylcerAdapter.SportPropBetTypeCallback() {
				@Override
				public void onSportPropBetTypeReceived(SportPropBetTypeJson selectedBetType)
				{
					PlayerDatabase.getInstance().setBetTypeFilter(selectedBetType);

				}
			});

			// Horizontal layout for the category strip; onResume attaches it to rvCategories.
			categoryLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);


			{
				// Initial spinner offsets of 28 dp and 78 dp; updateRVPadding replaces them once
				// the top spacing is known.
				int spacingTop = (int) (UtilityHelper.convertDpToPixel(28.0f, getActivity()));
				int spacingBottom = (int) (UtilityHelper.convertDpToPixel(78.0f, getActivity()));
				rvRefreshLayout.setProgressViewOffset(true, spacingTop, spacingBottom);
			}

			rvAll.smoothScrollToPosition(0);


			// Set before the initial list is applied and before the host is told, so callbacks
			// that follow pass their readiness checks.
			mFragmentLayoutReady = true;


			List<SportPropWagerJson> list = getInitialList();

			if (list != null)
			{
				updateSalaryAdapter(list);
				list.clear();
			}

			fragmentIsReady();
		}
		catch (Exception ex)
		{
			UtilityHelper.report(ex);
		}
	}


	@Override
	public void onBetTypeFilterChanged()
	{

		// Not gated on readiness; scrollToPlayerListTopRV checks its own views.
		scrollToPlayerListTopRV();


	}

	@Override
	public void onFiltersCleared()
	{
		if (isFragmentReady() == false)
			return;

		BottomDrawerHelper.updatePropCategoryList(getContext(), getBottomNav(), null, posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());
		// Clears the search text in the nav.
		BottomDrawerHelper.updateSearchToggleLite(getContext(), getBottomNav(), false, "Find Players", searchCallback, NavItemEnum.Props, "");
		// rvCategories is only set when the nav was found in onCreateView.
		if (getBottomNav() != null)
			rvCategories.scrollToPosition(0);
		// Clearing filters can change the rows above the list, so the padding is recomputed.
		updateRVPadding();

		scrollToPlayerListTopRV();

	}

	@Override
	public void onRefreshStarted()
	{
		if (isFragmentReady() == false)
			return;

		beginListRefresh();
	}

	@Override
	public void onRefreshComplete()
	{
		if (isFragmentReady() == false)
			return;
		endListRefresh(true);

	}

	@Override
	public void onPeriodChanged()
	{
		if (isFragmentReady() == false)
			return;

		// Resets the saved horizontal stat scroll; the spinner stays until onPropQueryComplete.
		if (mPropAdapter != null)
			mPropAdapter.resetStatScrollState();
		pbLoadingProjContent.setVisibility(View.VISIBLE);
		isLoading = true;

		// Passing true scrolls to the top unless a scroll target is pending.
		updateCurrentAdapter(true);
	}

	@Override
	public void onSalaryDataUpdated()
	{
		if (isFragmentReady() == false)
			return;


		updateCurrentAdapter(false);


		BottomDrawerHelper.updatePropCategoryList(getContext(), getBottomNav(), null, posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());


	}



	@Override
	public void onSportChanged()
	{
		try
		{
			if (isFragmentReady() == false)
				return;

			// Passing null to addPropItems clears the list for the new sport.
			mPropAdapter.resetStatScrollState();
			mPropAdapter.addPropItems(null);

			scrollToPlayerListTopRV();


			BottomDrawerHelper.updatePropCategoryList(getContext(), getBottomNav(), null, posAdapter, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getBetTypeFilterId());



		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}


	}

	@Override
	public void onPropListUpdated(List<SportPropWagerJson> propPeriodList)
	{
		try
		{

			// The nav toggles are refreshed only in Props mode, but the list is updated whatever
			// the mode.
			if (BottomDrawerHelper.getActiveMode() == NavItemEnum.Props)
				BottomDrawerHelper.updatePropTogglesOnly(getContext(), getBottomNav(), true, "Find Players", searchCallback, NavItemEnum.Props, null);


			updateSalaryAdapter(propPeriodList);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void onSalaryUpdateTick()
	{
		try
		{
			if (isFragmentReady() == false)
				return;

			if (mPropAdapter == null)
				return;

			// Re-applies each visible row's current stats using PlayerDatabase.getSortMode().
			int total = rvAll.getChildCount();

			for (int j = 0; j < total; j++)
			{
				if (rvAll.getChildViewHolder(rvAll.getChildAt(j)) instanceof PlayerPropsAdapter.ViewHolderPropsItem)
				{
					PlayerPropsAdapter.ViewHolderPropsItem vh = (PlayerPropsAdapter.ViewHolderPropsItem) rvAll.getChildViewHolder(rvAll.getChildAt(j));

					vh.mStatAdapter.setItemsUpdated(vh.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	@Override
	public void onSortModeUpdated()
	{
		if (isFragmentReady() == false)
			return;

		scrollToPlayerListTopRV();


	}

	@Override
	public boolean isFragmentReady()
	{
		// Set to true in onFragmentStart; no code here resets it.
		return mFragmentLayoutReady;
	}

	@Override
	public int getVerticalOffset()
	{
		int offset = 0;
		// Returns 0 before the list view exists.
		if (rvAll != null)
			offset = rvAll.computeVerticalScrollOffset();

		return offset;
	}

	@Override
	public void onPropQueryComplete()
	{
		// Not gated on readiness; the spinner is found in onViewCreated.
		pbLoadingProjContent.setVisibility(View.GONE);
		isLoading = false;
	}

	@Override
	public boolean getFilterEnabled()
	{
		return mFilterEnabled;
	}

	@Override
	public void onViewModeUpdated(int updatedPropModeView)
	{
		// A new row view mode is stored on the adapter, which is attached again and notified so
		// every row is rebound in that mode.
		if (getBottomNav() != null)
		{
			if (mPropAdapter != null)
			{
				mPropAdapter.propView = updatedPropModeView;
				rvAll.setAdapter(mPropAdapter);
				mPropAdapter.notifyDataSetChanged();
			}
		}

	}
	@Override
	public BottomDrawerHelper.SearchCallback getSearchCallback()
	{return searchCallback;}
	/**
	 * The search bar starts with the stored prop name filter.
	 */
	@Override
	public String getSearchStartingText()
	{return PlayerDatabase.getInstance().getPropNameFilter();}
	/**
	 * The callbacks from here down do nothing for the prop list or return fixed values (null, 0 or
	 * true).
	 */
	@Override
	public void onPlayerLoveHateChanged()
	{}
	@Override
	public void onOptionSelected(int id)
	{}
	@Override
	public void onSalaryValuesUpdated(SalaryInfo salary)
	{}
	@Override
	public void onSalaryDetailsUpdated()
	{}
	@Override
	public void createNewLineupSet()
	{}
	@Override
	public void onBannersUpdated()
	{}
	@Override
	public void onSlateChanged(SlateJson updatedSlate)
	{}
	@Override
	public void onSportsPopulated()
	{}
	@Override
	public void onPeriodPopulated()
	{}
	@Override
	public void setSearchToggled()
	{}
	@Override
	public void onNewsItemsUpdated(NavItemEnum singleNewsItem)
	{}
	@Override
	public void onFragmentPaused()
	{}
	@Override
	public void onFileLocationReceived(Uri fileUri)
	{}
	@Override
	public LineupSet getActiveLineupSet()
	{return null;}
	@Override
	public void onMostLovedOrHatedUpdated(boolean mostLoved)
	{}
	@Override
	public void onSalaryListUpdated(List<SalaryInfo> salaryInfoList, boolean isNewPeriod, boolean isQueryFinished)
	{}
	@Override
	public void onSalaryQueryComplete()
	{}
	@Override
	public void onBottomButtonMiniClicked()
	{}
	@Override
	public void onBottomButtonClicked()
	{}
	@Override
	public void onTopScoresUpdated()
	{}
	@Override
	public int getPositionFilterCount()
	{return 0;}
	@Override
	public void onLineupGenerationCompleted()
	{}
	@Override
	public void onLineupsListUpdated(List<Lineup> lineupList)
	{}
	@Override
	public void onUsersLineupsRetrieved()
	{}
	@Override
	public int getBannerCount()
	{return 0;}
	@Override
	public boolean getSearchEnabled()
	{return true;}
	@Override
	public void onPositionFilterChanged()
	{}
	@Override
	public void onBBListUpdated(List<BestBallPlayerSalary> bbPlayers)
	{}
}
