package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallADPMoversDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallDepthChartDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallHeatmapDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallPlayerDetailsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.OwnershipDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PerfectLineupsDialog;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers that build and show bottom sheets. Every entry point returns without showing
 * anything when createBottomSheet gives back null.
 */
public class BottomDrawerHelper {

	public static void showHelpDialog(Activity activity) {
		// Unlike the dialog-class entry points below, this sheet is built from the layout alone,
		// and its content and callbacks are wired up here.
		final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_helpbanners, 28);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		final DialogObject dialogObject = bottomSheet.getDialogObject();
		dialogObject.setTabSection(true);
		dialogObject.setTitle("Help");
		final View baseView = dialogObject.getBaseView();

		final String[] tabNames = {
				"Glossary",
				"FAQ"};
		// Only tabContent2 (Glossary) and tabContent3 (FAQ) are used by this dialog. tabContent1
		// and tabContent4 are kept hidden in every branch.
		final LinearLayout tabContent1 = baseView.findViewById(R.id.tabContent1);
		final LinearLayout tabContent2 = baseView.findViewById(R.id.tabContent2);
		final LinearLayout tabContent3 = baseView.findViewById(R.id.tabContent3);
		final LinearLayout tabContent4 = baseView.findViewById(R.id.tabContent4);

		// The starting visibility matches tab 0, so the Glossary panel shows before any tab is
		// tapped.
		tabContent1.setVisibility(View.GONE);
		tabContent2.setVisibility(View.VISIBLE);
		tabContent3.setVisibility(View.GONE);
		tabContent4.setVisibility(View.GONE);

		final WebView webViewFAQ = baseView.findViewById(R.id.webViewFAQ);
		final WebView webViewGlossary = baseView.findViewById(R.id.webViewGlossary);
		final WebView webViewSport = baseView.findViewById(R.id.webViewSport);

		dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

			@Override
			public void onBeginDeploy() {
				// Tab 0 starts selected, and the glossary page is loaded here so the first visible
				// tab already has content without a selection event.
				bottomSheet.setupSectionTabs(tabNames, 0, 0, null, 0,
						null, null, false);

				webViewGlossary.loadUrl("https://www.fantasyhelp.example/SportsGlossary");
			}

			@Override
			public void onFinishedDeploy() {

			}

			@Override
			public void onDismissCompleted() {

			}

			@Override
			public void onBottomButtonSelected() {

			}

			@Override
			public void onTabSelected(int position) {
				// Tab positions are offset by one from the panel names: position 0 shows
				// tabContent2 and position 1 shows tabContent3. Each selection reloads its page.
				// Any other position changes no panel but still updates the selected tab.
				if (position == 0) {
					// Glossary
					webViewGlossary.loadUrl("https://www.fantasyhelp.example/SportsGlossary");

					tabContent1.setVisibility(View.GONE);
					tabContent2.setVisibility(View.VISIBLE);
					tabContent3.setVisibility(View.GONE);
					tabContent4.setVisibility(View.GONE);
				} else if (position == 1) {
					// FAQ
					webViewFAQ.loadUrl("https://www.fantasyhelp.example/FAQ");

					tabContent1.setVisibility(View.GONE);
					tabContent2.setVisibility(View.GONE);
					tabContent3.setVisibility(View.VISIBLE);
					tabContent4.setVisibility(View.GONE);
				}
				if (bottomSheet != null) {
					bottomSheet.updateSelectedTab(position);
				}

			}

			@Override
			public void onResetSelected() {

			}

			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

			}

			@Override
			public void onPDSalaryUpdateTick() {

			}

			@Override
			public void onFileLocationReceived(Uri fileLocation) {

			}

			@Override
			public void onPDSalaryDataUpdated() {

			}

			@Override
			public void onViewSelectionMade(int viewTypeEnum) {

			}

			@Override
			public void onSearchStringProcessed(String searchString) {

			}

			@Override
			public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

			}

			@Override
			public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

			}

			@Override
			public void onOtherDialogDismissed() {

			}

			@Override
			public void onPDUpdatePositionFilter() {

			}

			@Override
			public void onPDFiltersCleared() {

			}

			@Override
			public void onPlayerDatabaseUpdateSport() {

			}

			@Override
			public void onPlayerDatabaseUpdatePeriod() {

			}

			@Override
			public void onPlayerDatabaseUpdateSite() {

			}

			@Override
			public void onPlayerDatabaseUpdateSort() {

			}

			@Override
			public void onFilterBannerSelected() {

			}

			@Override
			public void onFilterSelected(int selections) {

			}

			@Override
			public void onPDPlayerLoveHateChanged() {

			}

		});

		bottomSheet.show();

	}

	public static void showPerfectLineups(Activity activity) {
		CustomBottomSheet bottomSheet = new PerfectLineupsDialog(activity);
		// The dialog subclass is passed in and the result replaces it. A null result means the
		// sheet was not created.
		bottomSheet = createBottomSheet(bottomSheet, R.layout.dialog_perfectlineups, NavItemEnum.PerfectLineups);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		bottomSheet.initializeAndDisplay();

	}

	public static void showOwnership(Activity activity) {
		CustomBottomSheet bottomSheet = new OwnershipDialog(activity);
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bottom_main_view, NavItemEnum.Ownership);
		if (bottomSheet == null) {
			return;
		}

		bottomSheet.initializeAndDisplay();

	}

	public static void showBestBallDepthCharts(Activity activity) {
		CustomBottomSheet bottomSheet = new BestBallDepthChartDialog(activity);
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bottom_main_view, NavItemEnum.BBDepthCharts);
		if (bottomSheet == null) {
			return;
		}

		bottomSheet.initializeAndDisplay();

	}

	public static void showBestBallADPMovers(Activity activity) {
		CustomBottomSheet bottomSheet = new BestBallADPMoversDialog(activity);
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bestball_adpmovers_dialog, NavItemEnum.BBADPMovers);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		bottomSheet.initializeAndDisplay();

	}

	public static void showBestBallHeatmap(Activity activity) {
		CustomBottomSheet bottomSheet = new BestBallHeatmapDialog(activity);
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bottom_main_view, NavItemEnum.BBGamesHeatMap);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		bottomSheet.initializeAndDisplay();

	}

	public static void showBestBallPlayerDetails(Activity activity, int playerId) {
		CustomBottomSheet bottomSheet = new BestBallPlayerDetailsDialog(activity, playerId);
		// Player details take the playerId through the dialog constructor. This entry point uses
		// NavItemEnum.BestBall instead of a dedicated item.
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bestball_playerdetails, NavItemEnum.BestBall);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		bottomSheet.initializeAndDisplay();

	}

	public static void showLiveScoring(final Activity activity) {
		// The no-content views looked up later (llNoContent, tvNoContent1/2) come from
		// bottom_main_view, so that layout has to keep those ids.
		final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 30);
		if (bottomSheet == null) {
			return;
		}


		// Populate the Bottom Sheet controls
		final DialogObject dialogObject = bottomSheet.getDialogObject();
		dialogObject.setTitle("Live Scoring");

		final View baseView = dialogObject.getBaseView();

		final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
		final FrameLayout flContent = baseView.findViewById(R.id.flContent);
		final SalaryRecyclerAdapter mLiveScoreAdapter;
		final RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
		rv.setVisibility(View.VISIBLE);
		rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

		// The adapter and the listener are created once per sheet. Tapping a row opens the player
		// drawer with the fourth flag set to true, unlike the other overloads.
		mLiveScoreAdapter = new SalaryRecyclerAdapter(activity, false);
		mLiveScoreAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
			@Override
			public void onItemClicked(int position, SalaryInfo salaryInfo) {
				showPlayerBottomDrawer(activity, salaryInfo, false, true, null);
			}

			@Override
			public void onSalaryItemAdded(SalaryInfo salaryInfo) {

			}

			@Override
			public void onSalaryItemRemoved() {

			}

			@Override
			public void onStatRecyclerViewCreated(RecyclerView rv) {

			}

			@Override
			public void onStatsPopulated(List<StatInfo> statList) {

			}
		});

		rv.setAdapter(mLiveScoreAdapter);

		dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

			@Override
			public void onBeginDeploy() {
				// A null tab-name array sets up the sheet with no section tabs.
				bottomSheet.setupSectionTabs(null, 0, 0, null, 0,
						null, null, false);
				loadingDialog.setVisibility(View.VISIBLE);

				// Set the max size before rendering occurs
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
				// The width is MATCH_PARENT and the height is fixed at the sheet's display height,
				// which is set before any rows are added.
				flContent.setLayoutParams(params);
			}

			@Override
			public void onFinishedDeploy() {
				try {
					// The scored players are copied into a separate list before sorting, so the
					// list returned by getSalaryListForSlate keeps its order.
					List<SalaryInfo> liveScoreSalaries = new ArrayList<>();
					SlateJson selectedSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
					List<SalaryInfo> salaries = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForSlate(selectedSlate, false);
					List<SalaryInfo> scoredSalaries = new ArrayList<>();

					// Show only players that have a score
					for (SalaryInfo si : salaries) {
						// A player is kept when its status is anything but None, even if its score
						// is still zero.
						if (si.getScoreStatus() != ScoreEnteredStatus.None) {
							scoredSalaries.add(si);
						}
					}
					liveScoreSalaries.addAll(scoredSalaries);

					// Sort by scored, then by projected, both descending
					Collections.sort(liveScoreSalaries, new Comparator<SalaryInfo>() {
						@Override
						public int compare(SalaryInfo salaryInfo1, SalaryInfo salaryInfo2) {
							if (salaryInfo1.getScored() > salaryInfo2.getScored()) {
								return -1;
							} else if (salaryInfo1.getScored() < salaryInfo2.getScored()) {
								return 1;
							} else {
								if (salaryInfo1.getProjected() > salaryInfo2.getProjected()) {
									return -1;
								} else if (salaryInfo1.getProjected() < salaryInfo2.getProjected()) {
									return 1;
								} else {
									// Tie on projected scores
									return 0;
								}
							}
						}
					});

					// The adapter is filled, the period is set and salaryView is set before
					// notifyDataSetChanged, so the first bind sees all of them.
					mLiveScoreAdapter.clear();
					mLiveScoreAdapter.addCollection(liveScoreSalaries);
					mLiveScoreAdapter.setPeriod(selectedSlate.getSportPeriod());
					mLiveScoreAdapter.salaryView = 1;
					mLiveScoreAdapter.notifyDataSetChanged();
					// If anything above throws, the catch reports it and this line never runs, so
					// the spinner stays visible.
					loadingDialog.setVisibility(View.GONE);

					// An empty result hides the list and shows the no-content panel instead. This
					// happens both when the slate has no salaries and when none of them have a
					// score yet.
					if (liveScoreSalaries.size() == 0) {
						rv.setVisibility(View.GONE);
						final LinearLayout noContentLayout = baseView.findViewById(R.id.llNoContent);
						final TextView noContentTitle = baseView.findViewById(R.id.tvNoContent1);
						final TextView noContentSubtitle = baseView.findViewById(R.id.tvNoContent2);
						final ImageView noContentIcon = baseView.findViewById(R.id.ivNoContent);
						noContentLayout.setVisibility(View.VISIBLE);

						noContentTitle.setText("The live data for this period is not yet available. Check back shortly after games begin!");
						noContentSubtitle.setText("You can also view leaderboards for other periods by changing the period/slate/sport");
					}
				} catch (Exception e) {
					UtilityHelper.report(e);
				}

			}

			@Override
			public void onBottomButtonSelected() {
			}

			@Override
			public void onTabSelected(int position) {

			}

			@Override
			public void onResetSelected() {

			}

			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

			}

			@Override
			public void onPDSalaryUpdateTick() {

			}

			@Override
			public void onFileLocationReceived(Uri fileLocation) {

			}

			@Override
			public void onPDSalaryDataUpdated() {
			}

			@Override
			public void onViewSelectionMade(int viewTypeEnum) {

			}

			@Override
			public void onSearchStringProcessed(String searchString) {

			}

			@Override
			public void onPDNewsItemsUpdated(NavItemEnum newsType) {

			}

			@Override
			public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

			}

			@Override
			public void onOtherDialogDismissed() {

			}

			@Override
			public void onPDUpdatePositionFilter() {

			}

			@Override
			public void onPDFiltersCleared() {

			}

			@Override
			public void onDismissCompleted() {

			}

			@Override
			public void onPlayerDatabaseUpdateSport() {

			}

			@Override
			public void onPlayerDatabaseUpdatePeriod() {

			}

			@Override
			public void onPlayerDatabaseUpdateSite() {

			}

			@Override
			public void onPlayerDatabaseUpdateSort() {

			}

			@Override
			public void onFilterBannerSelected() {

			}

			@Override
			public void onFilterSelected(int selections) {

			}

			@Override
			public void onPDPlayerLoveHateChanged() {

			}
		});

		bottomSheet.show();

	}

	public static void showMyPropPicks(final Activity activity) {
		final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 31);
		if (bottomSheet == null) {
			return;
		}


		// Populate the Bottom Sheet controls
		final DialogObject dialogObject = bottomSheet.getDialogObject();
		dialogObject.setTitle("My Picks");

		final View baseView = dialogObject.getBaseView();

		final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
		final FrameLayout flContent = baseView.findViewById(R.id.flContent);
		final PlayerPropsAdapter mMyPicksAdapter;
		final RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
		rv.setVisibility(View.VISIBLE);

		rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

		mMyPicksAdapter = new PlayerPropsAdapter(activity);
		// One scroll listener and one touch listener are shared by every stat row view the adapter
		// creates. Attaching the same instances is what keeps the rows scrolling together.
		final SyncedRecyclerStatScrollListener onScrollListener = new SyncedRecyclerStatScrollListener(mMyPicksAdapter, rv);
		final SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mMyPicksAdapter);
		mMyPicksAdapter.setItemClickedCallback(new PlayerPropsAdapter.PropItemClickedCallback() {
			@Override
			public void onItemClicked(int position, SalaryInfo salaryInfo) {
				// The prop is looked up by the clicked adapter position, so it has to match the
				// order given to addPropItems.
				SportPropWagerJson prop = mMyPicksAdapter.getPropAtIndex(position);
				BottomDrawerHelper.showPlayerPropBottomDrawer(activity, salaryInfo, prop);
			}

			@Override
			public void onStatRecyclerViewCreated(RecyclerView customRecyclerView) {
				// Add our custom onScroll listener to the new view so that
				// we can sync the scroll bars
				customRecyclerView.addOnItemTouchListener(itemTouchListener);
				customRecyclerView.addOnScrollListener(onScrollListener);
			}
		});

		rv.setAdapter(mMyPicksAdapter);

		dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

			@Override
			public void onBeginDeploy() {
				bottomSheet.setupSectionTabs(null, 0, 0, null, 0,
						null, null, false);
				loadingDialog.setVisibility(View.VISIBLE);

				// Set the max size before rendering occurs
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
				flContent.setLayoutParams(params);
			}

			@Override
			public void onFinishedDeploy() {
				try {
					String wins = "";
					String finals = "";
					SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
					// The adapter gets the full prop list, including picks that are not settled
					// yet. Only the tallies below skip them.
					List<SportPropWagerJson> propList = period.getAdjustedPropWagers();
					mMyPicksAdapter.addPropItems(propList);

					if (period != null) {
						int numWins = 0;
						int numLosses = 0;
						int numPushes = 0;
						int numOvers = 0;
						int numUnders = 0;
						int numResultPushes = 0;
						SportPropWagerResultEnum overUnderResult;
						// A pick is tallied only once resultsReady() is true and its line result
						// is neither Cancelled nor DidNotPlay.
						for (SportPropWagerJson pick : propList) {
							overUnderResult = pick.getOverUnderStatus(period);
							if (pick.resultsReady() && pick.getLineResult() != SportPropWagerResultEnum.Cancelled && pick.getLineResult() != SportPropWagerResultEnum.DidNotPlay) {
								// The equality test runs first. Only a non-matching result is then
								// split into a push (Wash) or a loss.
								if (pick.getLineResult() == overUnderResult) {
									// Check for win
									numWins += 1;
								} else {
									if (pick.getLineResult() == SportPropWagerResultEnum.Wash) {
										numPushes += 1;
									} else {
										numLosses += 1;
									}
								}

								// Check over under
								if (pick.getLineResult() == SportPropWagerResultEnum.Over) {
									numOvers += 1;
								}
								if (pick.getLineResult() == SportPropWagerResultEnum.Under) {
									numUnders += 1;
								}
								if (pick.getLineResult() == SportPropWagerResultEnum.Wash) {
									numResultPushes += 1;
								}

							}
						}

						// Each part is added only when its count is non-zero, and the separator is
						// added only after an earlier part. Labels are not singularised, so one
						// win shows as "1 Wins".
						if (numWins > 0) {
							wins += String.format("%d Wins", numWins);
						}
						if (numLosses > 0) {
							wins += String.format("%s%d Losses", wins.length() > 0 ? ", " : "",
									numLosses);
						}
						if (numPushes > 0) {
							wins += String.format("%s%d Pushes", wins.length() > 0 ? ", " : "",
									numPushes);
						}
						if (numOvers > 0) {
							finals += String.format("%d Over", numOvers);
						}
						if (numUnders > 0) {
							finals += String.format("%s%d Under", finals.length() > 0 ? ", " : "",
									numUnders);
						}
						if (numResultPushes > 0) {
							finals += String.format("%s%d Push", finals.length() > 0 ? ", " : "",
									numResultPushes);
						}

					}
					// For example, 2 wins, 1 loss, 2 Over and 1 Under give "Pick Results: 2 Wins,
					// 1 Losses\nFinal: 2 Over, 1 Under". With only finals, no leading newline is
					// added. With nothing settled, the result string is empty.
					if (wins.length() > 0) {
						wins = "Pick Results: " + wins;
					}
					if (finals.length() > 0) {
						if (wins.length() > 0) {
							wins += "\n";
						}
						finals = "Final: " + finals;
						wins += finals;
					}
					mMyPicksAdapter.setResultString(wins);
					mMyPicksAdapter.notifyDataSetChanged();
					loadingDialog.setVisibility(View.GONE);

					// The empty check runs after the adapter is updated, so an empty list still
					// clears the spinner and sets an empty result string before the no-content
					// panel replaces the list.
					if (propList.size() == 0) {
						rv.setVisibility(View.GONE);
						final LinearLayout noContentLayout = baseView.findViewById(R.id.llNoContent);
						final TextView noContentTitle = baseView.findViewById(R.id.tvNoContent1);
						final TextView noContentSubtitle = baseView.findViewById(R.id.tvNoContent2);
						final ImageView noContentIcon = baseView.findViewById(R.id.ivNoContent);
						noContentLayout.setVisibility(View.VISIBLE);

						noContentTitle.setText("Your picks appear here for easy tracking.");
						noContentSubtitle.setText("Swipe left or right on a player to vote!");
					}
				} catch (Exception e) {
					UtilityHelper.report(e);
				}

			}

			@Override
			public void onBottomButtonSelected() {
			}

			@Override
			public void onTabSelected(int position) {

			}

			@Override
			public void onResetSelected() {

			}

			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

			}

			@Override
			public void onPDSalaryUpdateTick() {

			}

			@Override
			public void onFileLocationReceived(Uri fileLocation) {

			}

			@Override
			public void onPDSalaryDataUpdated() {
			}

			@Override
			public void onViewSelectionMade(int viewTypeEnum) {

			}

			@Override
			public void onSearchStringProcessed(String searchString) {

			}

			@Override
			public void onPDNewsItemsUpdated(NavItemEnum newsType) {

			}

			@Override
			public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

			}

			@Override
			public void onOtherDialogDismissed() {

			}

			@Override
			public void onPDUpdatePositionFilter() {

			}

			@Override
			public void onPDFiltersCleared() {

			}

			@Override
			public void onDismissCompleted() {

			}

			@Override
			public void onPlayerDatabaseUpdateSport() {

			}

			@Override
			public void onPlayerDatabaseUpdatePeriod() {

			}

			@Override
			public void onPlayerDatabaseUpdateSite() {

			}

			@Override
			public void onPlayerDatabaseUpdateSort() {

			}

			@Override
			public void onFilterBannerSelected() {

			}

			@Override
			public void onFilterSelected(int selections) {

			}

			@Override
			public void onPDPlayerLoveHateChanged() {

			}
		});

		bottomSheet.show();

	}

	/**
	 * Every overload below delegates to the five-argument showPlayerBottomDrawer. Only this one
	 * passes a selected prop. The rest pass null.
	 */
	public static void showPlayerPropBottomDrawer(Activity activity, SalaryInfo salary, SportPropWagerJson selectedProp) {
		showPlayerBottomDrawer(activity, salary, false, false, selectedProp);
	}

	public static void showPlayerBottomDrawer(Activity activity, SalaryInfo salary) {
		showPlayerBottomDrawer(activity, salary, false, false, null);
	}

	/**
	 * Here openChat is passed straight through, and the fourth flag stays false.
	 */
	public static void showPlayerBottomDrawer(Activity activity, SalaryInfo salary, boolean openChat) {
		showPlayerBottomDrawer(activity, salary, openChat, false, null);
	}

}
