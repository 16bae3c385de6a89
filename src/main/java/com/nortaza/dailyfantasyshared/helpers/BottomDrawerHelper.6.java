package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper
{
	public static List<PlayerHistoryItemJson> populateNewChartView(
	final SportDescriptionJson sportDesc,
	final SportPeriod sportPeriod,
	final SalaryInfo salaryInfo,
	final List<PlayerHistoryItemJson> stats,
	final LinearLayout parentViewStats,
	final Activity mContext)
	{
		// Returned in the same oldest-first order the views were added, so positions match the
		// children drawn in parentViewStats.
		List<PlayerHistoryItemJson> result = new ArrayList<>();

		int maxMatchupRating = -1;

		int lastYear = 0;
		int index = 0;
		boolean alreadyIn = false;

		int gamesPlayed = 0;
		int currentPeriodId = sportPeriod.getID();

		for (PlayerHistoryItemJson stat : stats)
		{
			// A match needs both the current period and the same game. It is updated in place in
			// the caller's list, and no new entry is inserted afterwards.
			if (stat.PeriodId == currentPeriodId && salaryInfo.GameId == stat.GID)
			{
				stat.PointsProjected = salaryInfo.getProjected();
				stat.PointsScored = salaryInfo.getScored();
				stat.Ceil = salaryInfo.getProjectedCeiling();
				stat.Floor = salaryInfo.getProjectedFloor();
				alreadyIn = true;
			}

			maxMatchupRating = Math.max(stat.PeriodId, maxMatchupRating);
		}

		if (!alreadyIn)
		{
			// When the salary gives no rank total, the period maximum is used. For example, rank 5
			// of 32 gives OppRank 0.15625.
			int updateMaxMatchupRating = salaryInfo.getMatchupRankTotal();
			if (updateMaxMatchupRating <= 0)
				updateMaxMatchupRating = sportPeriod.getmMaxMatchupRating();

			PlayerHistoryItemJson updatedItem = new PlayerHistoryItemJson();
			updatedItem.Ceil = salaryInfo.getProjectedCeiling();
			updatedItem.Floor = salaryInfo.getProjectedFloor();
			updatedItem.OppRank = salaryInfo.getOpposingRank() / (float) updateMaxMatchupRating;
			updatedItem.PeriodName = sportPeriod.getName();
			updatedItem.Salary = salaryInfo.getSalary();
			updatedItem.PointsProjected = salaryInfo.getProjected();
			updatedItem.PeriodId = sportPeriod.getID();
			updatedItem.GID = salaryInfo.getGameId();
			// Game date as .NET ticks
			updatedItem.GameTime = salaryInfo.getGameDate().getTime() * 10000L + 621355968000000000L;

			GameInfo gameInfo = salaryInfo.getGameInfo();
			GameInfoJson gameInfoJ = null;
			if (gameInfo != null)
				gameInfoJ = gameInfo.getGameJson();

			if (gameInfoJ != null)
			{
				updatedItem.AwayTeamScore = gameInfoJ.mAwayTeamPoints;
				updatedItem.HomeTeamScore = gameInfoJ.mHomeTeamPoints;

				if (gameInfoJ.mHomeTeamId == salaryInfo.getPlayerTeamId())
					updatedItem.Flags |= 0x8;

				// Win, loss and tie flags are set only for final scores. A player whose team is
				// neither home nor away falls into the 0x1 branch.
				if (gameInfoJ.getScoreStatus() == ScoreEnteredStatus.Final)
				{
					if (gameInfoJ.mHomeTeamPoints == gameInfoJ.mAwayTeamPoints)
					{
						// tie game
						updatedItem.GameFlags |= 0x4;
					}
					else if ((salaryInfo.getPlayerTeamId() == gameInfoJ.mAwayTeamId && gameInfoJ.mAwayTeamPoints > gameInfoJ.mHomeTeamPoints)
							|| (salaryInfo.getPlayerTeamId() == gameInfoJ.mHomeTeamId && gameInfoJ.mHomeTeamPoints > gameInfoJ.mAwayTeamPoints))
					{
						updatedItem.GameFlags |= 0x2;
					}
					else
					{
						updatedItem.GameFlags |= 0x1;
					}
				}
			}

			if (salaryInfo.getScoreStatus() == ScoreEnteredStatus.None)
				updatedItem.PointsScored = -100.00f;
			else
				updatedItem.PointsScored = salaryInfo.getScored();

			updatedItem.Opponent = sportDesc.getHasTeams() ? salaryInfo.getOpposingTeamAbbreviation()
					: sportPeriod.getLocationName();

			updatedItem.SetWasProjected();
			if (sportDesc.getHasTeams() && salaryInfo.isStarter())
				updatedItem.SetWasStarter();

			// Home is inferred when the home abbreviation differs from the opponent abbreviation.
			if (sportDesc.getHasTeams() && !salaryInfo.getHomeTeamAbbrevation().equalsIgnoreCase(salaryInfo.getOpposingTeamAbbreviation()))
				updatedItem.SetWasHomeGame();

			// The lineup number must be populated before it is read.
			salaryInfo.populateLineupNumber();
			updatedItem.LineupOrder = salaryInfo.getLineupNumber();

			int slot = 0;

			// Assumes stats is sorted newest GameTime first. The slot lands after every item at
			// the same time or later, so descending order holds and the new game goes after any
			// equal time. The tick value (milliseconds * 10000 + 621355968000000000) must use the
			// same units as the loaded GameTime values.
			while (slot < stats.size() && stats.get(slot).GameTime >= updatedItem.GameTime)
			{
				slot++;
			}

			stats.add(slot, updatedItem);
		}

		index = stats.size() - 1;

		lastYear = 0;

		// Walks from the end of the newest-first list, so the oldest game is drawn leftmost and
		// the current one ends up on the right.
		while (index >= 0)
		{
			PlayerHistoryItemJson drawerItem = stats.get(index);

			int yearTouse = lastYear;

			// Adds a season header whenever the year changes. Items with Year 0 or less never
			// start a season and stay under the previous header.
			if (yearTouse != drawerItem.Year && drawerItem.Year > 0)
			{
				lastYear = drawerItem.Year;

				addSeasonSeperator(parentViewStats, mContext, mContext.getResources(), lastYear);
			}

			result.add(drawerItem);

			// Stripes alternate starting from the oldest item: the first gets false, the second
			// true. No vertical scale is passed here.
			addHistoryView(sportPeriod, parentViewStats, sportDesc, mContext, mContext.getResources(), (++gamesPlayed % 2 == 0) ? true : false, 0.0,
				drawerItem);

			--index;
		}

		return result;
	}

	/**
	 * Draws stats in the order given, without inserting or updating the current game. Here
	 * salaryInfo may be null, which only drops the current-game markers.
	 */
	public static void populateNewChartViewLegacyUIOnly(
			final ChartViewEnum chartView,
			final HorizontalScrollView scrollView,
			final LinearLayout parentViewStats,
			final SportDescriptionJson sportDesc,
			final SportPeriod sportPeriod,
			final SalaryInfo salaryInfo,
			final List<PlayerHistoryItemJson> stats,
			final Resources res,
			final Context mContext)
	{
		double maxVerticalValue = 0.0;

		int currentPeriodId = sportPeriod.getID();

		for (PlayerHistoryItemJson stat : stats)
		{
			// Minutes count toward the scale only in the Mins chart. Points, ceiling and
			// projection always count.
			if (chartView == ChartViewEnum.Mins)
				maxVerticalValue = Math.max(stat.getMinutesPlayed(), maxVerticalValue);

			maxVerticalValue = Math.max(stat.Ceil, maxVerticalValue);
			maxVerticalValue = Math.max(stat.PointsProjected, maxVerticalValue);
			maxVerticalValue = Math.max(stat.PointsScored, maxVerticalValue);
		}

		// Add 15% to the top just to make it look nice(this would be the padding, if it was CSS)
		maxVerticalValue += 0.15 * maxVerticalValue;

		int gamesPlayed = 0;
		int lastYear = 0;

		for(int index = 0; index < stats.size(); index++)
		{
			PlayerHistoryItemJson drawerItem = stats.get(index);

			// Seasons are detected in list order, so a year reappearing after a different one gets
			// a second header.
			if(lastYear != drawerItem.Year && drawerItem.Year > 0)
			{
				lastYear = drawerItem.Year;

				addSeasonSeperator(parentViewStats, mContext, res, lastYear);
			}

			// Have a separator for the current game
			if(salaryInfo != null && drawerItem.GID == salaryInfo.getGameId())
			{
				LinearLayout lv = new LinearLayout(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
				lv.setLayoutParams(param);
				lv.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
				lv.setClickable(false);
				parentViewStats.addView(lv);
			}

			++gamesPlayed;
			addHistoryViewLegacy(
					chartView,
					sportPeriod,
					parentViewStats,
					sportDesc,
					mContext,
					res,
					(gamesPlayed % 2 == 0),
					maxVerticalValue,
					drawerItem);

			if(salaryInfo != null && drawerItem.GID == salaryInfo.getGameId())
			{
				LinearLayout lv = new LinearLayout(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
				lv.setLayoutParams(param);
				lv.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
				lv.setClickable(false);
				parentViewStats.addView(lv);
			}
		}

		// Scroll to the right
		scrollView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				scrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 500L);

		scrollView.setFocusableInTouchMode(false);
		scrollView.setFillViewport(true);
	}


	/**
	 * Same as populateNewChartView, but it also computes a vertical scale and draws legacy columns
	 * with bars around the current game. salaryInfo must not be null.
	 */
	public static void populateNewChartViewLegacy(
		final ChartViewEnum chartView,
		final HorizontalScrollView scrollView,
		final LinearLayout parentViewStats,
		final SportDescriptionJson sportDesc,
		final SportPeriod sportPeriod,
		final SalaryInfo salaryInfo,
		final List<PlayerHistoryItemJson> stats,
		final Resources res,
		final Context mContext)
	{
		boolean alreadyInSeason = false;

		double maxVerticalValue = 0.0;

		int maxMatchupRating = -1;
		int currentPeriodId = sportPeriod.getID();

		for (PlayerHistoryItemJson stat : stats)
		{
			if (stat.PeriodId == currentPeriodId && salaryInfo.GameId == stat.GID)
			{
				stat.PointsProjected = salaryInfo.getProjected();
				stat.PointsScored = salaryInfo.getScored();
				stat.Ceil = salaryInfo.getProjectedCeiling();
				stat.Floor = salaryInfo.getProjectedFloor();

				alreadyInSeason = true;
			}

			maxMatchupRating = Math.max(stat.PeriodId, maxMatchupRating);

			if (chartView == ChartViewEnum.Mins)
				maxVerticalValue = Math.max(stat.getMinutesPlayed(), maxVerticalValue);

			maxVerticalValue = Math.max(stat.Ceil, maxVerticalValue);
			maxVerticalValue = Math.max(stat.PointsProjected, maxVerticalValue);
			maxVerticalValue = Math.max(stat.PointsScored, maxVerticalValue);
		}

		// The inserted item missed the scale loop above, so its projected and scored points are
		// added to the maximum here.
		if (!alreadyInSeason)
		{
			int updateMaxMatchupRating = salaryInfo.getMatchupRankTotal();
			if (updateMaxMatchupRating <= 0)
				updateMaxMatchupRating = sportPeriod.getmMaxMatchupRating();

			PlayerHistoryItemJson updatedItem = new PlayerHistoryItemJson();
			updatedItem.Ceil = salaryInfo.getProjectedCeiling();
			updatedItem.Floor = salaryInfo.getProjectedFloor();
			updatedItem.OppRank = salaryInfo.getOpposingRank() / (float) updateMaxMatchupRating;
			updatedItem.PeriodName = sportPeriod.getName();
			updatedItem.Salary = salaryInfo.getSalary();
			updatedItem.PointsProjected = salaryInfo.getProjected();
			updatedItem.PeriodId = sportPeriod.getID();
			updatedItem.GID = salaryInfo.getGameId();
			// Game date as .NET ticks
			updatedItem.GameTime = salaryInfo.getGameDate().getTime() * 10000L + 621355968000000000L;

			GameInfo gameInfo = salaryInfo.getGameInfo();
			GameInfoJson gameInfoJ = null;
			if (gameInfo != null)
				gameInfoJ = gameInfo.getGameJson();

			if (gameInfoJ != null)
			{
				updatedItem.AwayTeamScore = gameInfoJ.mAwayTeamPoints;
				updatedItem.HomeTeamScore = gameInfoJ.mHomeTeamPoints;

				if (gameInfoJ.mHomeTeamId == salaryInfo.getPlayerTeamId())
					updatedItem.Flags |= 0x8;

				if (gameInfoJ.getScoreStatus() == ScoreEnteredStatus.Final)
				{
					if (gameInfoJ.mHomeTeamPoints == gameInfoJ.mAwayTeamPoints)
					{
						// tie game
						updatedItem.GameFlags |= 0x4;
					}
					else if ((salaryInfo.getPlayerTeamId() == gameInfoJ.mAwayTeamId && gameInfoJ.mAwayTeamPoints > gameInfoJ.mHomeTeamPoints)
							|| (salaryInfo.getPlayerTeamId() == gameInfoJ.mHomeTeamId && gameInfoJ.mHomeTeamPoints > gameInfoJ.mAwayTeamPoints))
					{
						updatedItem.GameFlags |= 0x2;
					}
					else
					{
						updatedItem.GameFlags |= 0x1;
					}
				}
			}

			if (salaryInfo.getScoreStatus() == ScoreEnteredStatus.None)
				updatedItem.PointsScored = -100.00f;
			else
				updatedItem.PointsScored = salaryInfo.getScored();

			updatedItem.Opponent = sportDesc.getHasTeams() ? salaryInfo.getOpposingTeamAbbreviation()
					: sportPeriod.getLocationName();

			updatedItem.SetWasProjected();
			if (sportDesc.getHasTeams() && salaryInfo.isStarter())
				updatedItem.SetWasStarter();
			if (sportDesc.getHasTeams() && !salaryInfo.getHomeTeamAbbrevation().equalsIgnoreCase(salaryInfo.getOpposingTeamAbbreviation()))
				updatedItem.SetWasHomeGame();

			salaryInfo.populateLineupNumber();
			updatedItem.LineupOrder = salaryInfo.getLineupNumber();

			maxVerticalValue = Math.max(updatedItem.PointsProjected, maxVerticalValue);
			maxVerticalValue = Math.max(updatedItem.PointsScored, maxVerticalValue);

			int slot = 0;

			// Same ordered insert as in populateNewChartView. stats must be newest first, and the
			// new item lands after any entry with an equal or later GameTime.
			while (slot < stats.size() && stats.get(slot).GameTime >= updatedItem.GameTime)
			{
				slot++;
			}

			stats.add(slot, updatedItem);
		}

		// Add 15% to the top just to make it look nice(this would be the padding, if it was CSS)
		maxVerticalValue += 0.15 * maxVerticalValue;

		// Iterate through the list in reverse order
		int index = stats.size() - 1;
		int gamesPlayed = 0;
		int lastYear = 0;

		while (index >= 0)
		{
			PlayerHistoryItemJson drawerItem = stats.get(index);

			int yearTouse = lastYear;

			if(yearTouse != drawerItem.Year && drawerItem.Year > 0)
			{
				lastYear = drawerItem.Year;

				addSeasonSeperator(parentViewStats, mContext, res, lastYear);
			}

			// Have a separator for the current game
			if(drawerItem.GID == salaryInfo.getGameId())
			{
				LinearLayout lv = new LinearLayout(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
				lv.setLayoutParams(param);
				lv.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
				lv.setClickable(false);
				parentViewStats.addView(lv);
			}

			addHistoryViewLegacy(
					chartView,
					sportPeriod,
					parentViewStats,
					sportDesc,
					mContext,
					res,
					(++gamesPlayed % 2 == 0),
					maxVerticalValue,
					drawerItem);

			if(drawerItem.GID == salaryInfo.getGameId())
			{
				LinearLayout lv = new LinearLayout(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
				lv.setLayoutParams(param);
				lv.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
				lv.setClickable(false);
				parentViewStats.addView(lv);
			}

			index--;
		}

		// Scroll to the right
		scrollView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				scrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 500L);

		scrollView.setFocusableInTouchMode(false);
		scrollView.setFillViewport(true);
	}

	/**
	 * Adds one non-clickable white column with a border, showing the year, a "season" label and an
	 * arrow icon, to the end of parentViewStats.
	 */
	private static void addSeasonSeperator(LinearLayout parentViewStats, Context mContext, Resources res, int year)
	{
		LinearLayout innerLL = new LinearLayout(mContext);

		innerLL.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		innerLL.setLayoutParams(ll);

		innerLL.setGravity(Gravity.CENTER);
		innerLL.setClickable(false);

		GradientDrawable rd = new GradientDrawable();
		rd.setColor(Color.WHITE);
		rd.setStroke(1, res.getColor(UtilityHelper.getColor4ResourceId(mContext)));
		innerLL.setBackground(rd);

		TextView tvSeason = new TextView(mContext);
		LinearLayout.LayoutParams innerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvSeason.setPadding(5, 0, 5, 0);
		tvSeason.setTextColor(res.getColor(UtilityHelper.getColor4ResourceId(mContext)));
		tvSeason.setGravity(Gravity.CENTER);
		tvSeason.setLayoutParams(innerParam);
		tvSeason.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		tvSeason.setTypeface(null, Typeface.BOLD);
		tvSeason.setText(String.format("%d", year));
		tvSeason.setClickable(false);
		innerLL.addView(tvSeason);

		TextView tvSeas = new TextView(mContext);
		LinearLayout.LayoutParams innerParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvSeas.setPadding(5, 0, 5, 0);
		tvSeas.setTextColor(res.getColor(UtilityHelper.getColor4ResourceId(mContext)));
		tvSeas.setGravity(Gravity.CENTER);
		tvSeas.setLayoutParams(innerParam2);
		tvSeas.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
		tvSeas.setText("season");
		tvSeas.setClickable(false);
		innerLL.addView(tvSeas);

		ImageView iv = new ImageView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setPadding(15, 0, 15, 0);
		iv.setImageResource(R.drawable.ic_trending_flat_black_24dp);
		iv.setLayoutParams(lp);
		iv.setClickable(false);

		innerLL.addView(iv);

		parentViewStats.addView(innerLL);
	}
}
