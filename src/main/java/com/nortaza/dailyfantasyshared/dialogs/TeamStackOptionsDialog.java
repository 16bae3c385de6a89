/*
 * Builds and wires a bottom-drawer dialog for configuring and browsing team stacks on the selected
 * period and slate. init either takes an existing StackFinder or gets one from the period, then
 * binds each on-screen control to that finder's fields. Edits write straight into the finder, and
 * many of them set mOptionsChanged. Three tab containers (teams, options, stacks) share the
 * drawer's base view; onTabSelected switches between them and refreshes the stack list when the
 * stacks tab opens. The setters must be called before init because init reads their fields while
 * it builds controls and clamps the stack size. Reset calls init again on the same instance.
 */
package com.nortaza.dailyfantasyshared.dialogs;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialog;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.FootballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.MlbStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * One instance holds the settings given before init plus the drawer that init creates. Reset
 * re-runs init with a null finder, so mVerticalLayout, mStartingTab, mFitToLineup and mCallback
 * carry over into the rebuilt drawer.
 */
public class TeamStackOptionsDialog
{
	private Activity mActivity;
	private SportPeriod mSelectedPeriod;
	private SlateJson mSelectedSlate;
	/**
	 * Optional listener that receives tab selections and the dismiss event after this class has
	 * handled them; null means nothing is forwarded.
	 */
	private DialogObject.BottomDialogCallback mCallback = null;
	/**
	 * When set, the stack size is capped by this lineup's count of non-exempt empty slots, and the
	 * lineup is passed to the finder so that stacks fit into it.
	 */
	private Lineup mFitToLineup = null;
	/**
	 * Picks the drawer variant and a view-only finder. It also controls whether tab labels and
	 * headers are rewritten with stack counts and sort titles.
	 */
	private boolean mVerticalLayout = true;
	/**
	 * Index of the tab shown first: 0, 1 or 2, matching tabContent1 to tabContent3.
	 */
	private int mStartingTab = 0;
	/**
	 * Drawer created by init; it stays null if init returns before creating it.
	 */
	private DialogObject mDialog;

	public void setCallback(DialogObject.BottomDialogCallback callback)
	{
		mCallback = callback;
	}

	/**
	 * Only takes effect if called before init, since init reads the lineup while clamping the
	 * stack size.
	 */
	public void setFitsToLineup(Lineup l)
	{
		mFitToLineup = l;
	}

	/**
	 * The label shows what a click will do next. The button reads "Include All" in green only when
	 * every team is excluded; if some teams are included, it reads "Exclude All" in red.
	 */
	private void updateToggleButotn(TextView tvToggleAll, TeamStackOwnershipAdapter tsAdapter)
	{
		if(tsAdapter.getAllTeamsExcluded())
		{
			tvToggleAll.setText("Include All");
			tvToggleAll.setBackgroundResource(R.drawable.button_green);
		}
		else
		{
			tvToggleAll.setText("Exclude All");
			tvToggleAll.setBackgroundResource(R.drawable.button_red);
		}
	}

	public void setIsVertical(boolean vertical)
	{
		mVerticalLayout = vertical;
	}
	/**
	 * A value of 2 opens on the stacks tab, which is shown from onFinishedDeploy after the
	 * membership check.
	 */
	public void setStartingTab(int iTab)
	{
		mStartingTab = iTab;
	}

	/**
	 * Returns early with a toast if the period or the slate is not set, so no drawer is built.
	 * Otherwise it creates the drawer, binds every control to the chosen StackFinder, and installs
	 * the drawer callback that handles tabs, filters, deploy and dismiss.
	 */
	public void init(final Activity activity, StackFinder existingStackFinder)
	{
		mActivity = activity;

		mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
		if (mSelectedPeriod == null)
		{
			UtilityHelper.showCustomToast(activity,"Period is not yet set.");
			return;
		}

		mSelectedSlate = mSelectedPeriod.getSelectedSlate();
		if (mSelectedSlate == null )
		{
			UtilityHelper.showCustomToast(activity,"Slate is not yet set.");
			return;
		}

		// A reused finder opens in the secondary drawer titled "Stacking Options". Without one,
		// mVerticalLayout chooses between two primary drawer variants that differ in title and in
		// one flag.
		if(existingStackFinder != null)
			mDialog = BottomDrawerHelper.createGenericBottomDrawerSecondary(activity, "Stacking Options", new String[]{"Player"}, R.layout.dialog_stackoptions,-1, false, true, false, true,  false);
		else
			mDialog = mVerticalLayout ? BottomDrawerHelper.createGenericBottomDrawer(activity, "Stack Finder", new String[]{"Player"}, R.layout.dialog_stackoptions,-1, false,  true, true, true, false,false, false) :
					BottomDrawerHelper.createGenericBottomDrawer(activity, "Stacking Options", new String[]{"Player"}, R.layout.dialog_stackoptions,-1, false,  true, false, true, false,false, false);
		// Every view below is looked up in this base view, which is inflated from
		// dialog_stackoptions.
		final View baseView = mDialog.getBaseView();
		final LinearLayout tab1 = baseView.findViewById(R.id.tabContent1);
		final ScrollView tab2 = baseView.findViewById(R.id.tabContent2);
		final LinearLayout tab3 = baseView.findViewById(R.id.tabContent3);
		// Only the first two containers are set here; the stacks container is switched in
		// onTabSelected and onFinishedDeploy.
		tab1.setVisibility(mStartingTab == 0 ? View.VISIBLE : View.GONE);
		tab2.setVisibility(mStartingTab == 1 ? View.VISIBLE : View.GONE);

		final TextView tvToggleAll = (TextView) baseView.findViewById(R.id.tvToggleAll);
		final TextView tvShowMoreLess = (TextView) baseView.findViewById(R.id.tvShowMoreLess);
		final TextView tvSetPrimary = (TextView) baseView.findViewById(R.id.tvSetPrimary);
		final TextView tvSetSecondary = (TextView) baseView.findViewById(R.id.tvSetSecondary);
		final LinearLayout llStackTypesHeader = (LinearLayout) baseView.findViewById(R.id.llStackTypesHeader);
		final RecyclerView recyclerStackTypes = (RecyclerView) baseView.findViewById(R.id.recylclerStackTypes);
		final RecyclerView recylcerTeams = (RecyclerView) baseView.findViewById(R.id.recylerTeams);
		final StackTypesAdapter stackTypesAdapter = new StackTypesAdapter(activity);
		final RecyclerView recyclerStackView = (RecyclerView) baseView.findViewById(R.id.recyclerStackList);
		// A null profile is treated as not subscribed everywhere below.
		final NorbeVikUserProfileJson fantasyProfile = PlayerDatabase.getInstance().getUserProfile();

		final LinearLayout llOffenseLines = (LinearLayout) baseView.findViewById(R.id.llOffenseLines);
		final CheckBox cbPowerPlay1 = baseView.findViewById(R.id.cbPowerPlay1);
		final CheckBox cbPowerPlay2 = baseView.findViewById(R.id.cbPowerPlay2);
		final LinearLayout llMaxDefenceman = (LinearLayout) baseView.findViewById(R.id.llMaxDefenceman);
		final TextView tvMaxDefenceman = baseView.findViewById(R.id.tvMaxDefenceman);
		final RangeSeekBar rangeMaxDefenceman = baseView.findViewById(R.id.rangeMaxDefenceman);

		final CheckBox cbFavoredOnly = baseView.findViewById(R.id.cbFavoredOnly);
		final CheckBox cbMlbRLPitcherMatchup = baseView.findViewById(R.id.cbMlbRLPitcherMatchup);

		final LinearLayout llMlbBattingOrder = (LinearLayout) baseView.findViewById(R.id.llMlbBattingOrder);
		final RangeSeekBar rangeProjection= (RangeSeekBar) baseView.findViewById(R.id.rangeProjection);
		final RangeSeekBar rangeOffenseLines = (RangeSeekBar) baseView.findViewById(R.id.rangeOffenseLines);
		final RangeSeekBar rangeBattingOrder = (RangeSeekBar) baseView.findViewById(R.id.rangeBattingOrder);
		final RangeSeekBar rangeIndvSalary = (RangeSeekBar) baseView.findViewById(R.id.rangeIndvSalary);
		final RangeSeekBar rangeMlbGapSize = (RangeSeekBar) baseView.findViewById(R.id.rangeMlbGapSize);
		final LinearLayout llMlbGapSize = (LinearLayout) baseView.findViewById(R.id.llMlbGapSize);
		final LinearLayout llIndvSalaryRange = baseView.findViewById(R.id.llIndvSalaryRange);
		final LinearLayout llMinProjPerPlayer = (LinearLayout) baseView.findViewById(R.id.llMinProjPerPlayer);

		final TextView tvOffLineMin = (TextView) baseView.findViewById(R.id.tvOffLineMin);
		final TextView tvOffLineMax = (TextView) baseView.findViewById(R.id.tvOffLineMax);
		final TextView tvProjMin= (TextView) baseView.findViewById(R.id.tvProjMin);
		final TextView tvProjMax = (TextView) baseView.findViewById(R.id.tvProjMax);
		final TextView tvSportSpecific = (TextView) baseView.findViewById(R.id.tvSportSpecific);

		final TextView tvIndvSalaryRange = (TextView) baseView.findViewById(R.id.tvIndvSalaryRange);
		final TextView tvIndvSalaryMin= (TextView) baseView.findViewById(R.id.tvIndvSalaryMin);
		final TextView tvIndvSalaryMax = (TextView) baseView.findViewById(R.id.tvIndvSalaryMax);
		final TextView tvMinProjPerPlayer = (TextView) baseView.findViewById(R.id.tvMinProjPerPlayer);
		final TextView tvHockeyLineRange = (TextView) baseView.findViewById(R.id.tvHockeyLineRange);
		final TextView tvBattingOrderRange = (TextView) baseView.findViewById(R.id.tvBattingOrderRange);
		final TextView tvMlbGapSize = (TextView) baseView.findViewById(R.id.tvMlbGapSize);
		final TextView tvReset = (TextView) baseView.findViewById(R.id.tvReset);
		final TextView tvNoStacks = (TextView) baseView.findViewById(R.id.tvNoStacks);
		final LinearLayout llGenerating = (LinearLayout) baseView.findViewById(R.id.llGenerating);
		final LinearLayout llNotPremium = (LinearLayout) baseView.findViewById(R.id.llNotPremium);

		final LinearLayout llFootballOptions = baseView.findViewById(R.id.llFootballOptions);
		final LinearLayout llLOLOptions = baseView.findViewById(R.id.llLOLOptions);
		final LinearLayout llCSGOOptions = baseView.findViewById(R.id.llCSGOOptions);

		// Vertical layout uses the period's view-only finder without a lineup; otherwise the
		// finder is built against mFitToLineup. A passed-in finder is used as is.
		final StackFinder stackFinder;
		if(existingStackFinder == null)
		{
			if(mVerticalLayout)
				stackFinder = mSelectedPeriod.getStackFinderViewOnly(null);
			else
				stackFinder = mSelectedPeriod.getStackFinder(mFitToLineup);
		}
		else
			stackFinder = existingStackFinder;

		// With no finder, none of the controls below are wired, and the method stops after
		// logging.
		if(stackFinder == null)
		{
			Log.e("FSC", "StackFinder wasnt created." );
			return;
		}

		// Only a fresh finder is primed here: it gets primary stack 1, the lineup and the current
		// slate. A reused finder keeps the settings it already has.
		if(existingStackFinder == null)
		{
			stackFinder.setStackPrimary(1);
			stackFinder.updateLineup(mFitToLineup);
			stackFinder.setupForCurrentSlate(mSelectedSlate);
		}

		// Reset is offered only for a fresh finder, because its handler discards the period's
		// finder and calls init again with null.
		tvReset.setVisibility(existingStackFinder != null ? View.GONE : View.VISIBLE);

		// Fits the stack size to the lineup, but only when at least 2 empty non-exempt slots
		// remain. With size 4 and 3 slots, the size drops to 3. With size 3, 6 slots and a max
		// stack size of 5, the size rises to 5.
		if(mFitToLineup != null)
		{
			int nUsedSlots = mFitToLineup.getNonExemptEmptySlotsCount();
			if(nUsedSlots >= 2)
			{
				int nMaxStackSize = stackFinder.getMaxStackSize();
				if (stackFinder.mStackSize > nUsedSlots)
				{
					stackFinder.mStackSize = nUsedSlots;
					Log.i("FSC","Lowering stack size to fit lineup requirements remaining." );
				}
				else if (nUsedSlots > nMaxStackSize) {
					stackFinder.mStackSize = nMaxStackSize;
					Log.i("FSC","Raising stack size to fit lineup requirements remaining." );
				}
			}
		}

		// When stack types are toggled, the largest selected size becomes the stack size, capped
		// by the lineup's empty slots. For example, selecting 5 with 3 slots left stores 3. The
		// equality check uses the uncapped value, so an unchanged selection leaves mOptionsChanged
		// untouched.
		stackTypesAdapter.setCallback(new StackTypesAdapter.StackPercentCallback()
		{
			@Override
			public void onStackStatusChanged()
			{
				int newStackAmt = stackTypesAdapter.getLargestStackSizeSelected();

				if(newStackAmt != stackFinder.mStackSize)
				{
					if(mFitToLineup != null)
					{
						int nUsedSlots = mFitToLineup.getNonExemptEmptySlotsCount();
						if(newStackAmt > nUsedSlots)
						{
							newStackAmt = nUsedSlots;
						}
					}
					stackFinder.mOptionsChanged = true;
					stackFinder.mStackSize = newStackAmt;
				}
			}
		});
		// The team list adapter works directly on the same finder, so include, exclude and
		// exposure edits land in the finder's team settings.
		final TeamStackOwnershipAdapter teamStackAdapter = new TeamStackOwnershipAdapter(activity, stackFinder, mVerticalLayout, false);
		teamStackAdapter.setCallback(new TeamStackOwnershipAdapter.TeamStackPercentCallback()
		{
			@Override
			public void onDataSorted()
			{
				// The scroll to the first row is posted 100 ms later rather than run at once, so
				// it happens after the sort callback returns.
				recylcerTeams.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						recylcerTeams.scrollToPosition(0);
					}
				}, 100);
			}

			@Override
			public void onTotalPercentChanged() {

			}

			// Keeps the Include All / Exclude All button in step with per-team include changes
			// made inside the list.
			@Override
			public void onIncludedChanged()
			{
				updateToggleButotn(tvToggleAll,teamStackAdapter);
			}
		});
		// Sets every team's secondary exposure in one step, and requires at least one included
		// team. The prompt starts at "50". Input that Integer.parseInt rejects, such as "abc" or
		// "50%", shows a toast and changes nothing.
		tvSetSecondary.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(teamStackAdapter.getIncludedTeams() == 0)
				{
					UtilityHelper.showCustomToast(mActivity,"There must be at least 1 team included before setting the exposure levels.");
					return;
				}
				LineStarDialogHelper.showNameSaveDialog(activity, "Secondary %", "50",false, new LineStarDialogHelper.EditStringSavedCallback() {
					@Override
					public void onStringSaved(String value)
					{
						try
						{
							teamStackAdapter.setSecondaryAll(Integer.parseInt(value));
						}
						catch (Exception e)
						{
							UtilityHelper.showCustomToast(activity, "Unable to read percentage set.");
						}
					}
				});
			}
		});
		// Same flow as the secondary button, but applies the entered percentage to every team's
		// primary exposure.
		tvSetPrimary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(teamStackAdapter.getIncludedTeams() == 0)
				{
					UtilityHelper.showCustomToast(mActivity,"There must be at least 1 team included before setting the exposure levels.");
					return;
				}
				LineStarDialogHelper.showNameSaveDialog(activity, "Primary %", "50",false, new LineStarDialogHelper.EditStringSavedCallback() {
					@Override
					public void onStringSaved(String value)
					{
						try
						{
							teamStackAdapter.setPrimaryAll(Integer.parseInt(value));
						}
						catch (Exception e)
						{
							UtilityHelper.showCustomToast(activity, "Unable to read percentage set.");
						}
					}
				});
			}
		});

		// Stack sizes are shown as a five-column grid. The grid and its header are hidden for a
		// reused finder, whose stack size is not edited here.
		recyclerStackTypes.setLayoutManager(new GridLayoutManager(activity, 5));
		recyclerStackTypes.setAdapter(stackTypesAdapter);
		recyclerStackTypes.setVisibility(existingStackFinder == null ? View.VISIBLE : View.GONE);
		llStackTypesHeader.setVisibility(existingStackFinder == null ? View.VISIBLE : View.GONE);



		recylcerTeams.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false));
		recylcerTeams.setAdapter(teamStackAdapter);

		// Stack type choices come from the slate's saved lineup options, and the team list from
		// the slate's games. The same options object is reset and saved by the Reset button.
		LineupGenerateOptions options = mSelectedSlate.getLineupOptions();
		stackTypesAdapter.setStacks(options);
		teamStackAdapter.setGameList(mSelectedPeriod, mSelectedSlate, mSelectedPeriod.getGameInfoListForSlate( mSelectedSlate), null);
		// For a fresh finder, the largest selected stack type replaces the size set above and is
		// then capped by the lineup's empty slots. For example, largest 4 with 2 empty slots gives
		// 2. Unlike the earlier block, this one never raises the size.
		if(existingStackFinder == null)
		{
			stackFinder.mStackSize = stackTypesAdapter.getLargestStackSizeSelected();
			if(mFitToLineup != null)
			{
				int nUsedSlots = mFitToLineup.getNonExemptEmptySlotsCount();
				if(stackFinder.mStackSize > nUsedSlots)
				{
					stackFinder.mStackSize = nUsedSlots;
				}
			}
		}

		tvToggleAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				teamStackAdapter.toggleAllInclude();
				updateToggleButotn(tvToggleAll, teamStackAdapter);
			}
		});

		// Sets the toggle label once for the initial include state, before any callback has fired.
		updateToggleButotn(tvToggleAll, teamStackAdapter);

		tvShowMoreLess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				teamStackAdapter.toggleExpand();
				tvShowMoreLess.setText(teamStackAdapter.isContentExpanded() ? "Show Less" : "Show More");
			}
		});
		// Initial label; the click handler above flips it after each expand or collapse.
		tvShowMoreLess.setText(teamStackAdapter.isContentExpanded() ? "Show Less" : "Show More");

		// Primary and secondary position filters use the same helper, which rebuilds itself after
		// each edit. Both rows are hidden for a reused finder.
		final LinearLayout llPrimaryStackPositions = baseView.findViewById(R.id.llPrimaryStackPositions);
		final TextView tvPrimaryStackPositions = baseView.findViewById(R.id.tvPrimaryStackPositions);
		setupStackPositionOverrideControl(llPrimaryStackPositions, tvPrimaryStackPositions, true, stackFinder);
		final LinearLayout llSecondaryStackPositions = baseView.findViewById(R.id.llSecondaryStackPositions);
		final TextView tvSecondaryStackPositions = baseView.findViewById(R.id.tvSecondaryStackPositions);
		setupStackPositionOverrideControl(llSecondaryStackPositions, tvSecondaryStackPositions, false, stackFinder);

		llPrimaryStackPositions.setVisibility(existingStackFinder == null ? View.VISIBLE : View.GONE);
		llSecondaryStackPositions.setVisibility(existingStackFinder == null ? View.VISIBLE : View.GONE);

		// Hides the hockey-only and baseball-only controls for other sports; the football, LOL and
		// CSGO groups are shown only for their own sports.
		SportType sportType = mSelectedPeriod.getSport();
		if (sportType != SportType.Hockey)
		{
			llOffenseLines.setVisibility(View.GONE);
			cbPowerPlay1.setVisibility(View.GONE);
			cbPowerPlay2.setVisibility(View.GONE);
			llMaxDefenceman.setVisibility(View.GONE);
		}
		if (sportType != SportType.Baseball)
		{
			cbMlbRLPitcherMatchup.setVisibility(View.GONE);
			llMlbBattingOrder.setVisibility(View.GONE);
			llMlbGapSize.setVisibility(View.GONE);
		}
		llFootballOptions.setVisibility((sportType == SportType.Football || sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball) ? View.VISIBLE : View.GONE);
		llLOLOptions.setVisibility(sportType == SportType.LeagueOfLegends ? View.VISIBLE : View.GONE);
		llCSGOOptions.setVisibility(sportType == SportType.CounterStrikeGo ? View.VISIBLE : View.GONE);
		final int wEachPos = mSelectedSlate.Restriction_MaxPlayersPerTeam;
		// The cast assumes a hockey period supplies an NhlStackFinder; any other type would throw
		// here. Offensive lines run from 1 to 4 in steps of 1.
		if (sportType == SportType.Hockey)
		{
			tvSportSpecific.setText("HOCKEY Specific Options");

			rangeOffenseLines.setRangeValues(1 ,4, 1);
			final NhlStackFinder nhlStackFinder = (NhlStackFinder) stackFinder;
			rangeOffenseLines.setSelectedMinValue(nhlStackFinder.mMinLine);
			rangeOffenseLines.setSelectedMaxValue(nhlStackFinder.mMaxLine);
			rangeOffenseLines.setNotifyWhileDragging(true);
			rangeOffenseLines.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
			{
				@Override
				public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
				{
					nhlStackFinder.setMinMaxHockeyLine(minValue.intValue(), maxValue.intValue());
					tvHockeyLineRange.setText(String.format("%d - %d", minValue.intValue(), maxValue.intValue()));
				}
			});
			tvHockeyLineRange.setText(String.format("%d - %d", nhlStackFinder.mMinLine, nhlStackFinder.mMaxLine));

			// Each checkbox is set before its listener is attached, so restoring the stored value
			// does not call back into the finder.
			cbPowerPlay1.setChecked(nhlStackFinder.mUsePowerPlayLineStacks1);
			cbPowerPlay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Passes the other flag's current value, so each checkbox changes only its own
					// power-play line.
					nhlStackFinder.setPowerPlayLineStacks(isChecked, nhlStackFinder.mUsePowerPlayLineStacks2);
				}
			});

			cbPowerPlay2.setChecked(nhlStackFinder.mUsePowerPlayLineStacks2);
			cbPowerPlay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					nhlStackFinder.setPowerPlayLineStacks(nhlStackFinder.mUsePowerPlayLineStacks1, isChecked);
				}
			});

			// Max defencemen is picked from 0 to 2 using only the max thumb. The label reads the
			// value back from the finder after the setter runs.
			rangeMaxDefenceman.setRangeValues(0,2, 1);
			rangeMaxDefenceman.setNotifyWhileDragging(true);
			rangeMaxDefenceman.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
			{
				@Override
				public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
				{
					nhlStackFinder.setMaxDefencemen(maxValue.intValue());
					tvMaxDefenceman.setText(String.format("%d", nhlStackFinder.mMaxDefencemen));
				}
			});
			rangeMaxDefenceman.setSelectedMaxValue(nhlStackFinder.mMaxDefencemen);
			tvMaxDefenceman.setText(String.format("%d", nhlStackFinder.mMaxDefencemen));
		}
		else if (sportType == SportType.Baseball)
		{
			// The batting order spans spots 1 to 9. The label is formatted from the finder's
			// fields after setMinMaxBattingOrder, so it shows what the finder kept rather than the
			// raw thumb values.
			tvSportSpecific.setText("BASEBALL Specific Options");

			rangeBattingOrder.setNotifyWhileDragging(true);
			rangeBattingOrder.setRangeValues(1, 9, 1);
			final MlbStackFinder mlbStackFinder = (MlbStackFinder) stackFinder;
			rangeBattingOrder.setSelectedMinValue(mlbStackFinder.mMinBattingOrder);
			rangeBattingOrder.setSelectedMaxValue(mlbStackFinder.mMaxBattingOrder);
			rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
			{
				@Override
				public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
				{
					mlbStackFinder.setMinMaxBattingOrder(minValue.intValue(), maxValue.intValue());
					tvBattingOrderRange.setText(String.format("%d - %d", mlbStackFinder.mMinBattingOrder, mlbStackFinder.mMaxBattingOrder));
				}
			});
			tvBattingOrderRange.setText(String.format("%d - %d", mlbStackFinder.mMinBattingOrder, mlbStackFinder.mMaxBattingOrder));

			// The gap size uses only the max thumb, with the min pinned at 0, over 0 to 3. The top
			// value 3 is shown as "ANY": dragging to 3 shows "ANY", dragging to 2 shows "2".
			rangeMlbGapSize.setRangeValues(0, 3, 1);
			rangeMlbGapSize.setNotifyWhileDragging(true);
			rangeMlbGapSize.setSelectedMinValue(0);
			rangeMlbGapSize.setSelectedMaxValue(mlbStackFinder.mGapSize);
			rangeMlbGapSize.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
			{
				@Override
				public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
				{
					mlbStackFinder.setGapSize(maxValue.intValue());
					if(mlbStackFinder.mGapSize == 3)
						tvMlbGapSize.setText("ANY");
					else
						tvMlbGapSize.setText(String.format("%d", mlbStackFinder.mGapSize));
				}
			});

			if (mlbStackFinder.mGapSize == 3)
				tvMlbGapSize.setText("ANY");
			else
				tvMlbGapSize.setText(String.format("%d", mlbStackFinder.mGapSize));

			// Mirrors the finder's opposite bat/pitch stance flag and writes changes back through
			// its setter.
			cbMlbRLPitcherMatchup.setChecked(mlbStackFinder.mRequireOppositeBatPitchStance);
			cbMlbRLPitcherMatchup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					mlbStackFinder.setOppositeBattingStance(isChecked);
				}
			});
		}
		else if (sportType == SportType.CanadianFootball || sportType == SportType.Football || sportType == SportType.CollegeFootball)
		{
			// Football variants share one block and cast to FootballStackFinder. The quarterback
			// salary step is 100 when the absolute max is at least 1000, otherwise 1. For example,
			// a max of 9000 steps by 100 and a max of 60 steps by 1.
			final FootballStackFinder footStackFinder = (FootballStackFinder) stackFinder;

			final TextView tvQBSalaryRange = (TextView) baseView.findViewById(R.id.tvQBSalaryRange);
			final RangeSeekBar rangeQBSalary = baseView.findViewById(R.id.rangeQBSalary);
			final TextView tvQBSalMin = baseView.findViewById(R.id.tvQBSalMin);
			final TextView tvQBSalaryMax = baseView.findViewById(R.id.tvQBSalaryMax);

			rangeQBSalary.setRangeValues(footStackFinder.mAbsMinQuarterbackSal, footStackFinder.mAbsMaxQuarterbackSal, footStackFinder.mAbsMaxQuarterbackSal >= 1000 ? 100 : 1);
			rangeQBSalary.setSelectedMinValue(footStackFinder.mMinQuarterbackSal);
			rangeQBSalary.setSelectedMaxValue(footStackFinder.mMaxQuarterbackSal);
			rangeQBSalary.setNotifyWhileDragging(true);
			rangeQBSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
			{
				@Override
				public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
				{
					// These are direct field writes with no setter, so the listener sets
					// mOptionsChanged itself.
					stackFinder.mOptionsChanged = true;
					footStackFinder.mMaxQuarterbackSal = maxValue.intValue();
					footStackFinder.mMinQuarterbackSal = minValue.intValue();
					tvQBSalaryRange.setText(String.format("$%d - $%d", footStackFinder.mMinQuarterbackSal, footStackFinder.mMaxQuarterbackSal));
				}
			});

			// The end labels show the bar's absolute bounds, not the selected range.
			tvQBSalMin.setText(String.format("$%d", rangeQBSalary.getAbsoluteMinValue().intValue()));
			tvQBSalaryMax.setText(String.format("$%d", rangeQBSalary.getAbsoluteMaxValue().intValue()));
			tvQBSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinQuarterbackSal, footStackFinder.mMaxQuarterbackSal));


			final TextView tvRecSalaryRange = (TextView) baseView.findViewById(R.id.tvRecSalaryRange);
			final RangeSeekBar rangeRecvSalary = baseView.findViewById(R.id.rangeRecvSalary);
			final TextView tvRecvSalMin = baseView.findViewById(R.id.tvRecvSalMin);
			final TextView tvRecvSalaryMax = baseView.findViewById(R.id.tvRecvSalaryMax);

			// Receiver salary follows the same pattern as the quarterback bar: the step depends on
			// the absolute max, and the fields are written directly.
			rangeRecvSalary.setRangeValues(footStackFinder.mAbsMinRecieverSal, footStackFinder.mAbsMaxReceiverSal, footStackFinder.mAbsMaxReceiverSal >= 1000 ? 100 : 1);
			rangeRecvSalary.setSelectedMinValue(footStackFinder.mMinRecieverSal);
			rangeRecvSalary.setSelectedMaxValue(footStackFinder.mMaxReceiverSal);
			rangeRecvSalary.setNotifyWhileDragging(true);
			rangeRecvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
			{
				@Override
				public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
				{
					stackFinder.mOptionsChanged = true;
					footStackFinder.mMaxReceiverSal = maxValue.intValue();
					footStackFinder.mMinRecieverSal = minValue.intValue();
					tvRecSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinRecieverSal, footStackFinder.mMaxReceiverSal));
				}
			});
			tvRecvSalMin.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMinValue().intValue()));
			tvRecvSalaryMax.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMaxValue().intValue()));
			tvRecSalaryRange.setText(String.format("$%d-$%d", footStackFinder.mMinRecieverSal, footStackFinder.mMaxReceiverSal));

			// Ticking this passes true to setUseRunningBacks, which lets the second running back
			// count as a receiver in stacks.
			final CheckBox cbAllowRB2AsRecv = baseView.findViewById(R.id.cbAllowRB2AsRecv);
			cbAllowRB2AsRecv.setChecked(footStackFinder.mRb2IsReceiver);
			cbAllowRB2AsRecv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					footStackFinder.setUseRunningBacks(isChecked);
				}
			});
			// Turns defense stack generation on or off through the finder's setter.
			final CheckBox cbShowDefenseStacks = baseView.findViewById(R.id.cbShowDefenseStacks);
			cbShowDefenseStacks.setChecked(footStackFinder.mGenerateDstStack);
			cbShowDefenseStacks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					footStackFinder.setGenerateDstStack(isChecked);
				}
			});
		}
		else if (sportType == SportType.LeagueOfLegends)
		{
			// The LOL and CSGO blocks are identical except for the finder type and checkbox id.
			// Each toggles whether opposing teams are excluded.
			final LOLStackFinder lolStackFinder = (LOLStackFinder) stackFinder;
			final CheckBox cbLimitOpposingTeam = baseView.findViewById(R.id.cbLoLLimitOpposingTeam);
			cbLimitOpposingTeam.setChecked(lolStackFinder.getExcludeOpposingTeams());
			cbLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					lolStackFinder.setShouldExcludeOpposingTeams(isChecked);
				}
			});
		}
		else if (sportType == SportType.CounterStrikeGo)
		{
			final CSGOStackFinder csgoStackFinder = (CSGOStackFinder) stackFinder;
			final CheckBox cbLimitOpposingTeam = baseView.findViewById(R.id.cbCSGOLimitOpposingTeam);
			cbLimitOpposingTeam.setChecked(csgoStackFinder.getExcludeOpposingTeams());
			cbLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					csgoStackFinder.setShouldExcludeOpposingTeams(isChecked);
				}
			});
		}

		// The favored-teams filter applies to every sport and is wired after the sport-specific
		// blocks.
		cbFavoredOnly.setChecked(stackFinder.mFavoredOnly);
		cbFavoredOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				stackFinder.setUseFavoredTeamsOnly(isChecked);
			}
		});
			

		// The projection bar spans 1 to the slate's max projection rounded up. For example, 47.3
		// gives 1 to 48, and 0 or less gives 1 to 1. Only the max thumb is read and stored as
		// mMinProj, and it is restored from mMinProj below.
		double maxScore = mSelectedPeriod.getMaxProjection(mSelectedSlate);
		rangeProjection.setRangeValues(1, Math.max(1, (int)Math.ceil(maxScore)), 1);
		rangeProjection.setNotifyWhileDragging(true);
		rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
		{
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				stackFinder.mOptionsChanged = true;
				stackFinder.mMinProj = maxValue.intValue();
				tvMinProjPerPlayer.setText(String.format("%d", stackFinder.mMinProj));
			}
		});
		rangeProjection.setSelectedMaxValue(stackFinder.mMinProj);
		tvMinProjPerPlayer.setText(String.format("%d", stackFinder.mMinProj));
		// The end labels show the bar's absolute bounds, 1 and the rounded-up max projection.
		tvProjMin.setText(String.format("%d", rangeProjection.getAbsoluteMinValue().intValue()));
		tvProjMax.setText(String.format("%d", rangeProjection.getAbsoluteMaxValue().intValue()));

		// The bar is still wired when hidden, so stored values keep their range.
		if(!stackFinder.mShowMinProjPerPlayer)
		{
			llMinProjPerPlayer.setVisibility(View.GONE);
		}


		// The stored salary bounds are clamped into the slate's non-exempt salary range before
		// seeding the bar. For example, a stored min of 2000 with a slate min of 3000 becomes
		// 3000, and a stored max of 15000 with a slate max of 10000 becomes 10000.
		int minSal = mSelectedPeriod.getMinSalaryForNonExemptPositions(mSelectedSlate);
		if(stackFinder.mMinIndvSalary < minSal)
			stackFinder.mMinIndvSalary = minSal;
		int maxSal = mSelectedPeriod.getMaxSalaryForNonExemptPositions(mSelectedSlate);
		if(stackFinder.mMaxIndvSalary > maxSal)
			stackFinder.mMaxIndvSalary = maxSal;

		stackFinder.getMaxStackSize();
		// Same step rule as the football bars: 100 when the slate max is at least 1000, else 1.
		rangeIndvSalary.setRangeValues(minSal,maxSal, maxSal >= 1000 ? 100 : 1);
		rangeIndvSalary.setNotifyWhileDragging(true);
		rangeIndvSalary.setSelectedMinValue(stackFinder.mMinIndvSalary);
		rangeIndvSalary.setSelectedMaxValue(stackFinder.mMaxIndvSalary);
		rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
		{
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
			{
				stackFinder.mOptionsChanged = true;
				stackFinder.mMinIndvSalary = minValue.intValue();
				stackFinder.mMaxIndvSalary = maxValue.intValue();
				tvIndvSalaryRange.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));
			}
		});
		tvIndvSalaryMin.setText(String.format("$%d", minSal));
		tvIndvSalaryMax.setText(String.format("$%d", maxSal));

		tvIndvSalaryRange.setText(String.format("$%d - $%d",  stackFinder.mMinIndvSalary, stackFinder.mMaxIndvSalary));

		// As with projection, hiding the row leaves the bar and its listener in place.
		if(!stackFinder.mShowIndSalaryRange)
		{
			llIndvSalaryRange.setVisibility(View.GONE);
		}

		// Each time the dialog opens, the total salary bound is set to the largest int,
		// overwriting any earlier value.
		stackFinder.mMaxTotalSalary = Integer.MAX_VALUE;

		// The stack list adapter gets its parent RecyclerView so it can reach the outer list.
		final TeamStackRecyclerAdapter stackAdapter = new TeamStackRecyclerAdapter(stackFinder, mSelectedPeriod, mActivity);
		stackAdapter.parentRV = recyclerStackView;
									
		recyclerStackView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		recyclerStackView.setAdapter(stackAdapter);
		// Removes any scroll listeners already on this view, so only the one added below runs.
		recyclerStackView.clearOnScrollListeners();
		recyclerStackView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
			}
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy)
			{
				// On each vertical scroll, every visible stack row's inner stats list is restored
				// from the adapter's shared saved state, so the rows share one inner scroll
				// position. This is skipped while no state is saved, and for the list that is
				// itself scrolling.
				if (Math.abs(dy) > 0)
				{
					final int itemsVisible = recyclerStackView.getChildCount();
					for (int i = 0; i < itemsVisible; i++)
					{
						if(recyclerStackView.getChildAt(i) != null)
						{
							if(recyclerStackView.getChildViewHolder(recyclerStackView.getChildAt(i)) instanceof TeamStackRecyclerAdapter.ViewHolder)
							{
								final TeamStackRecyclerAdapter.ViewHolder vh = (TeamStackRecyclerAdapter.ViewHolder) recyclerStackView.getChildViewHolder(recyclerStackView.getChildAt(i));
								if (vh.recyclerStackStats != rv && stackAdapter.state != null)
								{
									vh.recyclerStackStats.getLayoutManager().onRestoreInstanceState(stackAdapter.state);
								}
							}
							else
								Log.d("Recycler", "Couldn't get child rv " );
						}
					}
				}
				super.onScrolled(rv, dx, dy);
			}
		});
		stackAdapter.setNavigateToOldLineupsArea(false);

		// The first fill of the stack list; later refreshes come from sort, tab and generate
		// events.
		stackAdapter.refreshStacks();

		// sf is the alias of the finder that the callbacks below use.
		final StackFinder sf = stackFinder;
		// Shows the generating, empty or count state that matches the finder before any tab is
		// opened.
		updateNoStacksText(tvNoStacks, llGenerating, sf, teamStackAdapter);
		stackAdapter.setCallback(new TeamStackRecyclerAdapter.StackEventsCallback()
		{
			// The advanced sort mode is titled "Daily"; any other mode uses its description. The
			// tab header is rebuilt with the stack size and this title before the finder re-sorts,
			// and the list then returns to the top. Any exception is reported, not thrown.
			@Override
			public void onSortMethodRequest(PlayerDatabase.PlayerSortMode sortMode)
			{
				try
				{
					String tabTitle = sortMode.getDescription();
					if(sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced)
						tabTitle = "Daily";

					BottomDrawerHelper.getBottomDrawer().setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player",sf.getStackSize()),String.format("%s",tabTitle),"Options",R.drawable.v95_icon_sort_ascending);
					sf.updateSortMode(sortMode);
					stackAdapter.refreshStacks();
					recyclerStackView.getLayoutManager().scrollToPosition(0);
				}
				catch (Exception e)
				{
					UtilityHelper.report(e);
				}
			}

			@Override
			public void onStackInsertedIntoLineup(TeamStackRecyclerAdapter adapter, final TeamStackContainer tsc, Lineup editLineup)
			{
				// Saves the edited lineup when a stack is inserted into it, provided this dialog's
				// drawer exists.
				if(mDialog != null)
				{
					SharedSportHelper.saveLineupBuilder(editLineup);
				}
			}
		});

		// Dismisses the drawer, resets and saves the slate's stack type values, discards the
		// period's finder, then runs init with null. That builds a fresh finder and drawer with
		// the same layout settings.
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					if(mDialog != null)
						BottomDrawerHelper.dismissDialog();

					options.resetStackTypeValues();
					options.saveAsync();
					mSelectedPeriod.resetStackFinder();
					init(mActivity, null);
				}
				catch (Exception e)
				{
					UtilityHelper.report(e);
				}
			}
		});

		// Generate events are wired only for a fresh finder. Each handler posts to the main
		// looper, so the view updates run on the main thread whichever thread reports.
		if(existingStackFinder == null)
		{
			stackFinder.setCallback(new StackFinder.StackFinderEventsCallback() {
				@Override
				public void onGenerateComplete()
				{
					new Handler(mActivity.getMainLooper()).post(new Runnable() {
						@Override
						public void run()
						{
							// After generating, the stacks tab label shows the count from
							// getStacks(true), and a null list counts as 0.
							List<TeamStackContainer> stacks = sf.getStacks(true);
							if(mVerticalLayout)
								BottomDrawerHelper.getBottomDrawer().setTabText(2, String.format("STACKS(%d)", stacks != null ? stacks.size() : 0));
							updateNoStacksText(tvNoStacks, llGenerating, sf, teamStackAdapter);
							stackAdapter.refreshStacks();
						}
					});
				}

				@Override
				public void onGenerateStarted()
				{
					new Handler(mActivity.getMainLooper()).post(new Runnable() {
						@Override
						public void run()
						{
							// While generating, the label loses its count and the progress row
							// replaces the empty-stack message.
							if(mVerticalLayout)
								BottomDrawerHelper.getBottomDrawer().setTabText(2, "STACKS");
							llGenerating.setVisibility(View.VISIBLE);
							tvNoStacks.setVisibility(View.GONE);
							stackAdapter.refreshStacks();
						}
					});
				}
			});
		}

		// Non-members get a footer row that opens the purchase screen when tapped.
		if (fantasyProfile == null || !fantasyProfile.isSubscribed())
		{
			View view = LayoutInflater.from(mActivity).inflate(R.layout.row_footernonpremium, llNotPremium, false);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationHelper.gotoPurchaseActivity(mActivity);
				}
			});
			llNotPremium.addView(view);
		}

		//watch for closing the page.
		mDialog.setCallback(new DialogObject.BottomDialogCallback()
		{
			@Override
			public void onBottomButtonSelected()
			{}
			@Override
			public void onTabSelected(int nTab)
			{
				try
				{
					if (nTab == 2  && (fantasyProfile == null || !fantasyProfile.isSubscribed()))
					{
						Toast.makeText(mActivity, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
						return;
					}

					if(nTab == 2)
					{
						// Entering the stacks tab refreshes its count label, empty-state text and
						// list each time.
						List<TeamStackContainer> stacks = sf.getStacks(true);
						if(mVerticalLayout)
							BottomDrawerHelper.getBottomDrawer().setTabText(2, String.format("STACKS(%d)", stacks != null ? stacks.size() : 0));
						updateNoStacksText(tvNoStacks, llGenerating, sf, teamStackAdapter);
						stackAdapter.refreshStacks();
					}

					if(mCallback != null)
						mCallback.onTabSelected(nTab);

					// Exactly one of the three containers is visible after this, chosen by the tab
					// index.
					final LinearLayout tab1 = baseView.findViewById(R.id.tabContent1);
					final ScrollView tab2 = baseView.findViewById(R.id.tabContent2);
					final LinearLayout tab3 = baseView.findViewById(R.id.tabContent3);
					tab1.setVisibility(nTab == 0 ? View.VISIBLE : View.GONE);
					tab2.setVisibility(nTab == 1 ? View.VISIBLE : View.GONE);
					tab3.setVisibility(nTab == 2 ? View.VISIBLE : View.GONE);
				}
				catch (Exception e)
				{
					UtilityHelper.report(e);
				}

				// Runs after the try block, so the highlight still updates if an exception was
				// reported above.
				if(mVerticalLayout && BottomDrawerHelper.getBottomDrawer() != null)
					BottomDrawerHelper.getBottomDrawer().updateSelectedTab(nTab);
			}
			@Override
			public void onFilterSelected(int iOperation)
			{
				// Operation 2 opens the sort options sheet. Operation 3 opens the secondary stack
				// finder view with 4. Any other value opens the detailed options with the value
				// plus one; for example, 0 opens page 1.
				if (iOperation == 2)
				{
					BottomDrawerHelper.showStackFinderSortOptions(activity, true, new TeamStackRecyclerAdapter.StackEventsCallback()
					{
						@Override
						public void onSortMethodRequest(PlayerDatabase.PlayerSortMode sortMode) {
							try
							{
								// The sort mode is applied first, and the tab title is then read
								// back from the finder, so the header shows the mode the finder
								// actually holds.
								sf.updateSortMode(sortMode);
								stackAdapter.refreshStacks();
								recyclerStackView.getLayoutManager().scrollToPosition(0);
								String tabTitle = sf.getSortMode().getDescription();
								if(sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced)
									tabTitle = "Daily";
								BottomDrawerHelper.getBottomDrawer().setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player", sf.getStackSize()), String.format("%s", tabTitle), "Options", R.drawable.v95_icon_sort_ascending);
							}
							catch (Exception e)
							{
								UtilityHelper.report(e);
							}
						}

						@Override
						public void onStackInsertedIntoLineup(TeamStackRecyclerAdapter adapter, TeamStackContainer tsc, Lineup editLineup) {

						}
					}, sf.getSortMode());
				}
				else if (iOperation == 3)
				{
					BottomDrawerHelper.showStackfinderSecondary(mActivity, iOperation+1, sf);
				}
				else
				{
					BottomDrawerHelper.showStandaloneStackTeamOptionsDetailed(mActivity, sf, teamStackAdapter, stackAdapter, stackTypesAdapter,iOperation+1);
				}
			}
			@Override
			public void onResetSelected()
			{}
			@Override
			public void onPlayerDatabaseUpdateSite()
			{}
			@Override
			public void onPlayerDatabaseUpdatePeriod()
			{}
			@Override
			public void onPlayerDatabaseUpdateSport()
			{}
			@Override
			public void onBeginDeploy()
			{
				// Before the drawer slides in, the vertical header is built with the stack size
				// and sort title, a reused finder gets its secondary header, and the stack list is
				// sized to the drawer's display height.
				if(mVerticalLayout)
				{
					String tabTitle = stackFinder.getSortMode().getDescription();
					if(stackFinder.getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced)
						tabTitle = "Daily";
					BottomDrawerHelper.getBottomDrawer().setupSectionTabsWithExtraTopButton("Teams", String.format("%d-Player", stackFinder.getStackSize()), String.format("%s", tabTitle), "Options", R.drawable.v95_icon_sort_ascending);
				}

				if(existingStackFinder != null)
					BottomDrawerHelper.getmBottomDrawerSecondary().setupSectionTabs("Stacking Options", R.drawable.v95_icon_chevron_left, null, false, true, false, false);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, BottomDrawerHelper.getBottomDrawer().mDisplayHeight);
				recyclerStackView.setLayoutParams(params);
			}
			@Override
			public void onFinishedDeploy()
			{
				// Only a starting tab of 2 needs work here: the membership check, a stacks
				// refresh, then showing tab 2 alone.
				if(mStartingTab == 2)
				{
					try
					{
						if (fantasyProfile == null || !fantasyProfile.isSubscribed())
						{
							Toast.makeText(mActivity, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
							return;
						}

						List<TeamStackContainer> stacks = sf.getStacks(true);
						if(mVerticalLayout)
							BottomDrawerHelper.getBottomDrawer().setTabText(2, String.format("STACKS(%d)", stacks != null ? stacks.size() : 0));
						updateNoStacksText(tvNoStacks, llGenerating, sf, teamStackAdapter);
						stackAdapter.refreshStacks();

						final LinearLayout tab1 = baseView.findViewById(R.id.tabContent1);
						final ScrollView tab2 = baseView.findViewById(R.id.tabContent2);
						final LinearLayout tab3 = baseView.findViewById(R.id.tabContent3);
						tab1.setVisibility(mStartingTab == 0 ? View.VISIBLE : View.GONE);
						tab2.setVisibility(mStartingTab == 1 ? View.VISIBLE : View.GONE);
						tab3.setVisibility(mStartingTab == 2 ? View.VISIBLE : View.GONE);
					}
					catch (Exception e)
					{
						UtilityHelper.report(e);
					}
				}
			}
			@Override
			public void onDismissCompleted()
			{
				// On close, the slate's lineup options are saved asynchronously and the dismiss is
				// forwarded. For a reused finder, getStacks(true) is then called and its list is
				// not kept.
				mSelectedSlate.getLineupOptions().saveAsync();
				if(mCallback != null)
					mCallback.onDismissCompleted();

				if(existingStackFinder != null)
				{
					sf.getStacks(true);
				}
			}

			// unused player db callbacks.
			@Override
			public void onPlayerDatabaseUpdateSort()
			{}
			@Override
			public void onPDUpdatePositionFilter()
			{}
			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> list)
			{}
			@Override
			public void onPDNewsItemsUpdated()
			{}
			@Override
			public void onPDSalaryDataUpdated()
			{}
			@Override
			public void onFileLocationReceived(Uri uri)
			{}
			@Override
			public void onPDFiltersCleared()
			{}
		});
	}

	/**
	 * Fills a primary or secondary position row from the finder's allowed set. Only requirements
	 * with exactly one position name are offered. The label lists the allowed ones in requirement
	 * order and shows "ALL" when none match, including when the set is null. For example,
	 * positions C, W and D with allowed {C, W} show "C, W".
	 */
	private void setupStackPositionOverrideControl(final LinearLayout llStackOverride, final TextView tvOverridePositions, final boolean isPrimary, final StackFinder stackFinder)
	{
		try
		{
			Set<String> stackPositionsAllowed = null;
			if(isPrimary)
				stackPositionsAllowed = stackFinder.getPrimaryStackPositionsAllowed();
			else
				stackPositionsAllowed = stackFinder.getSecondaryStackPositionsAllowed();

			final List<String> allPositions = new ArrayList<>();
			final List<String> selectedOptions = new ArrayList<>();
			final StringBuilder sbSelectedPositions = new StringBuilder();
			for (PositionRequirement pr : mSelectedPeriod.getPositionRequirements())
			{
				String[] aPositionNames = pr.getPositionList();
				if (aPositionNames != null && aPositionNames.length == 1)
				{
					allPositions.add(aPositionNames[0]);
					if(stackPositionsAllowed == null || !stackPositionsAllowed.contains(aPositionNames[0]))
						continue;

					selectedOptions.add(aPositionNames[0]);
					if(sbSelectedPositions.length() > 0)
						sbSelectedPositions.append(", ");
					sbSelectedPositions.append(aPositionNames[0]);
				}
			}

			if(sbSelectedPositions.length() <= 0)
				tvOverridePositions.setText("ALL");
			else
				tvOverridePositions.setText(sbSelectedPositions);

			llStackOverride.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each selection change replaces the finder's allowed set with the positions
					// just picked, collected into a new HashSet.
					LineStarDialogHelper.showGenericOptionDialog(String.format("%s Stack Positions", isPrimary ? "Primary" : "Secondary"), mActivity, allPositions, selectedOptions, new PositionRecylcerAdapter.PositionChangedCallback() {
						@Override
						public void onSelectedFiltersChanged(List<PositionFilter> results)
						{
							try
							{
								final Set<String> stackPositionsAllowed = new HashSet<>();
								for (PositionFilter pf : results)
								{
									stackPositionsAllowed.add(pf.mPositionName);
								}
								if(isPrimary)
									stackFinder.setPrimaryStackPositionsAllowed(stackPositionsAllowed);
								else
									stackFinder.setSecondaryStackPositionsAllowed(stackPositionsAllowed);
							}
							catch (Exception e)
							{
								UtilityHelper.report(e);
							}
						}
						@Override
						public void onPositionChanged(PositionFilter position)
						{
						}
					}, false).setCallback(new LineStarDialog.GenericTabCallback() {
						@Override
						public void onDialogClosed()
						{
							// Closing the dialog rebuilds this control, so the label and the lists
							// captured by the click handler reflect the new allowed set.
							setupStackPositionOverrideControl(llStackOverride, tvOverridePositions,isPrimary , stackFinder);
						}
						@Override
						public void onTabPageChanged(int nNewTab)
						{}
					});
				}
			});
		}
		catch (Exception e)
		{
			UtilityHelper.report(e);
		}
	}

	/**
	 * While generating, only the progress row shows. Otherwise the empty message appears only when
	 * the last run found no stacks, worded by cause: no teams included, no lineup set, or limited
	 * to a lineup. A vertical layout with a secondary drawer also gets a "Show N Stacks" header.
	 */
	private void updateNoStacksText(TextView tvNoStacksFound, LinearLayout llGenerateText, StackFinder sf, TeamStackOwnershipAdapter tsa)
	{
		int nStacksFound = sf.getLastStacksGeneratedCnt();
		if(sf.getIsGenerating())
		{
			llGenerateText.setVisibility(View.VISIBLE);
			tvNoStacksFound.setVisibility(View.GONE);
		}
		else
		{
			if (nStacksFound > 0)
				tvNoStacksFound.setVisibility(View.GONE);
			else
			{
				if(tsa.getIncludedTeams() == 0)
				{
					tvNoStacksFound.setText("No Stacks to display.\n\n0 teams have been included. Go to the Teams tab and include any teams you wish to stack.");
				}
				else if (!sf.isLineupSet())
				{
					tvNoStacksFound.setText("No Stacks to display.\n\nChanging the options or teams will affect the displayed stacks.");
				} else
				{
					tvNoStacksFound.setText("No Stacks to display.\n\nChanging the options or teams will affect the displayed stacks.\n\nWhen using the Stack Finder on a lineup, it's limited to showing stacks that fit into that lineup.");
				}
				tvNoStacksFound.setVisibility(View.VISIBLE);
			}
			llGenerateText.setVisibility(View.GONE);
		}

		if(BottomDrawerHelper.getmBottomDrawerSecondary() != null && mVerticalLayout)
		{
			BottomDrawerHelper.getmBottomDrawerSecondary().setupSectionTabsKeepTitle(R.drawable.v95_icon_chevron_left, String.format("Show %d Stacks", nStacksFound), true, true, false, false);
		}
	}
}
