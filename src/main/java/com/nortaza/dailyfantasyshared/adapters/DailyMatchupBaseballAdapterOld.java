/*
 * Shows a day's baseball matchup data as a RecyclerView list: position 0 is a header row, or an
 * empty-message row when there is no matchup, and later positions map to position - 1 in either
 * the sorted hitter list or the sorted pitcher list, chosen by mShowingHitters. onCreateViewHolder
 * inflates a layout per view type and attaches click handlers that toggle a player's expanded
 * flag. onBindViewHolder sends each holder to the hitter or pitcher row filler, which writes
 * names, titles and stat cells. Stat cells are coloured by comparing each value with the per-stat
 * thresholds in BaseballGenericStats.mStatRanges, once the sample has at least 3 PA. createView
 * builds one row outside the list for a single SalaryInfo.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupHitter;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPitcher;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupPlayerBase;
import com.nortaza.dailyfantasyshared.webapi.BaseballGenericStats;

import java.util.List;

public class DailyMatchupBaseballAdapterOld extends DailyMatchupBaseAdaper
{
	/**
	 * When true, every hitter and pitcher row renders expanded whatever the player's own mExpanded
	 * flag is, so a click still flips that flag but the row stays open.
	 */
	private boolean				mAlwaysExpanded	= false;

	public DailyMatchupBaseballAdapterOld(Context context, BaseballDailyMatchupJson dailyMatchup, boolean alwaysExpanded)
	{
		super(context, dailyMatchup);

		mAlwaysExpanded = alwaysExpanded;
	}

	/**
	 * The row count is the length of whichever sorted list is shown, capped at 3 for non-premium
	 * users, plus one header row. For example, 10 hitters for a non-premium user gives 3 + 1 = 4
	 * rows, and a null matchup gives 1, which getItemViewType turns into the empty-message row.
	 */
	@Override
	public int getItemCount()
	{
		int count = 0;
		if (mDailyMatchup != null)
		{
			BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;
			if (dailyMatchup.mShowingHitters)
			{
				if (dailyMatchup.mSortedHitters != null)
				{
					count = dailyMatchup.mSortedHitters.size();
				}
			}
			else
			{
				if (dailyMatchup.mSortedPitchers != null)
				{
					count = dailyMatchup.mSortedPitchers.size();
				}
			}
		}

		// Non-premium users only see the first three rows.
		if (!mIsPremiumUser && count > 3)
		{
			count = 3;
		}

		return count + 1; // +1 for the header row.
	}

	/**
	 * Maps an adapter position to a player by shifting past the header: position 1 reads list
	 * index 0. Returns null for the header, when there is no matchup, or when the chosen list is
	 * null.
	 */
	public BaseballDailyMatchupPlayerBase getObj(int position)
	{
		if (mDailyMatchup == null)
		{
			return null;
		}
		if (position == 0)
		{
			return null; // Header row.
		}

		BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;
		if (dailyMatchup == null)
		{
			return null;
		}

		if (dailyMatchup.mShowingHitters)
		{
			if (dailyMatchup.mSortedHitters != null)
			{
				return dailyMatchup.mSortedHitters.get(position - 1);
			}
		}
		else
		{
			if (dailyMatchup.mSortedPitchers != null)
			{
				return dailyMatchup.mSortedPitchers.get(position - 1);
			}
		}
		return null;
	}

	/**
	 * Builds a standalone row for one SalaryInfo without going through the RecyclerView. A
	 * position string that contains the character 80 selects a pitcher lookup by player and game
	 * id; any other position selects a hitter lookup. The row is bound with rowIndex 0 and gets no
	 * click listeners. The result is null when no player matches or when binding throws.
	 */
	@Override
	public View createView(SalaryInfo si, ViewGroup parent)
	{
		BaseballDailyMatchupJson dailyMatchup = (BaseballDailyMatchupJson) mDailyMatchup;

		View view = null;
		try
		{
			BaseballDailyMatchupPlayerBase obj = null;
			if (dailyMatchup != null)
			{
				int playerId = si.getPlayerId();
				int gameId = si.getGameId();

				// Uses the same player and game id pair as the lookup functions, so the hitter and
				// pitcher lists must be keyed on both values.
				boolean bPitchers = (si.getPosition().indexOf(80) >= 0); // 80='P'
				if (bPitchers)
					obj = dailyMatchup.getPitcher(playerId, gameId);
				else
					obj = dailyMatchup.getHitter(playerId, gameId);
			}

			if (obj != null)
			{
				if (obj instanceof BaseballDailyMatchupHitter)
				{
					view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitterold, parent, false);

					ViewHolderHitter vhh = new ViewHolderHitter(view);
					proccessHitterRow((BaseballDailyMatchupHitter) obj, vhh, 0);
				}
				else if (obj instanceof BaseballDailyMatchupPitcher)
				{
					view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailypitcherold, parent, false);

					ViewHolderPitcher vhp = new ViewHolderPitcher(view);
					proccessPitcherRow((BaseballDailyMatchupPitcher) obj, vhp, 0);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return view;
	}

	// View types: 0=empty, 1=header, 2=hitter, 3=pitcher.
	@Override
	public int getItemViewType(int position)
	{
		// A null matchup at position 0 shows the empty message in place of the header.
		if (position == 0 && mDailyMatchup == null)
		{
			return 0;
		}

		if (position == 0)
		{
			return 1;
		}

		// Any later position whose player is null, for example when the shown list is null, also
		// falls back to type 0, the empty row.
		BaseballDailyMatchupPlayerBase obj = getObj(position);

		if (obj instanceof BaseballDailyMatchupHitter)
		{
			return 2;
		}
		else if (obj instanceof BaseballDailyMatchupPitcher)
		{
			return 3;
		}

		return 0;
	}

	/**
	 * Creates one holder layout per view type from getItemViewType. Listeners attached here find
	 * their player through the view's tag, which onBindViewHolder and the row fillers set to the
	 * holder itself. Because of that, a click that arrives before the first bind finds no holder,
	 * throws, and is only printed.
	 */
	@Override
	public DailyMatchupBaseAdaper.DailyMatchupBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if (viewType == 0)
		{
			View view = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
			ViewHolderEmpty vhe = new ViewHolderEmpty(view);
			return vhe;
		}
		else if (viewType == 1)
		{
			View view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitterheader, parent, false);
			ViewHolderHeader vhh = new ViewHolderHeader(view);

			// The non-premium footer is added once, when the header holder is created, and the
			// header is not rebuilt on bind. The click handler reads mIsPremiumUser again when
			// tapped, so a user who upgrades in the meantime is not sent to the purchase screen.
			if (!mIsPremiumUser)
			{
				View footer = LayoutInflater.from(mContext).inflate(R.layout.row_footernonpremium, parent, false);
				vhh.llPremium.addView(footer);

				vhh.llPremium.setVisibility(View.VISIBLE);

				vhh.llPremium.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (DailyMatchupBaseballAdapterOld.this.mIsPremiumUser == false)
						{
							NavigationHelper.gotoPurchaseActivity(mContext);
						}
					}
				});
			}

			return vhh;
		}
		else if (viewType == 2)
		{
			View view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailyhitterold, parent, false);

			ViewHolderHitter vhh = new ViewHolderHitter(view);

			// A long press opens the player popup. It finds the SalaryInfo for this row's player
			// and game in the currently selected period. A null period or tag throws here and is
			// caught, so nothing opens.
			view.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					try
					{
						ViewHolderPlayer vh = (ViewHolderPlayer) v.getTag();

						SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
						SalaryInfo si = period.findSalaryInfoFromPlayerAndGame(vh.mPlayer.Player.PlayerId,
								vh.mPlayer.Player.GameId);
						LineStarDialogHelper.showPlayerPopupDialog((Activity) mContext, si);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					return true;
				}
			});

			// A tap flips the player's expanded flag and then calls the base class's
			// onViewClicked. The row picks up the new flag on its next bind, because the fillers
			// read mExpanded.
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					try
					{
						ViewHolderPlayer vh = (ViewHolderPlayer) view.getTag();

						if (vh.mPlayer != null)
						{
							vh.mPlayer.toggleExpanded();
						}

						onViewClicked();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			return vhh;
		}
		else if (viewType == 3)
		{
			View view = LayoutInflater.from(mContext).inflate(R.layout.row_mlbdailypitcherold, parent, false);

			ViewHolderPitcher vhp = new ViewHolderPitcher(view);

			// Pitcher rows only respond to taps. Unlike hitter rows, they have no long-press
			// popup.
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					try
					{
						ViewHolderPlayer vh = (ViewHolderPlayer) view.getTag();

						if (vh.mPlayer != null)
						{
							vh.mPlayer.toggleExpanded();
						}

						onViewClicked();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			return vhp;
		}

		return null;
	}

	/**
	 * The cast to hitter or pitcher depends on getItemViewType having chosen the matching layout
	 * for this position. The header shows either the pitcher or the hitter column labels,
	 * following mShowingHitters. Failures are reported through UtilityHelper rather than printed.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
	{
		try
		{
			BaseballDailyMatchupPlayerBase obj = getObj(position);
			if (vh instanceof ViewHolderHitter)
			{
				proccessHitterRow((BaseballDailyMatchupHitter) obj, (ViewHolderHitter) vh, position);
			}
			else if (vh instanceof ViewHolderPitcher)
			{
				proccessPitcherRow((BaseballDailyMatchupPitcher) obj, (ViewHolderPitcher) vh, position);
			}
			else if (vh instanceof ViewHolderHeader)
			{
				ViewHolderHeader vhh = (ViewHolderHeader) vh;

				BaseballDailyMatchupJson dm = (BaseballDailyMatchupJson) mDailyMatchup;
				vhh.llPitcherHeader.setVisibility((dm.mShowingHitters) ? View.GONE : View.VISIBLE);
				vhh.llHitterHeader.setVisibility((dm.mShowingHitters) ? View.VISIBLE : View.GONE);
			}

			vh.itemView.setTag(vh);
		}
		catch (Exception e)
		{
			UtilityHelper.report(e);
		}
	}

	/**
	 * Fills a pitcher row and its optional expanded panel. A pitcher row gets one sub-row per
	 * opposing hitter, followed by the pitcher's split boards. Recycled holders still hold the
	 * sub-rows from their previous player, so both containers are cleared before anything is
	 * added.
	 */
	private void proccessPitcherRow(BaseballDailyMatchupPitcher bdmp, ViewHolderPitcher vhp, int position)
	{
		try
		{
			vhp.rowIndex = position;

			vhp.mPlayer = bdmp;
			vhp.itemView.setTag(vhp);

			BaseballDailyMatchupJson dm = (BaseballDailyMatchupJson) mDailyMatchup;

			List<BaseballDailyMatchupHitter> opposingHitters = dm.getHittersVersusPitcher(bdmp);

			boolean bExpanded = (bdmp.mExpanded || mAlwaysExpanded);

			vhp.llHitters.removeAllViews();
			vhp.llPitcherSplits.removeAllViews();

			vhp.llExpandedView.setVisibility((bExpanded) ? View.VISIBLE : View.GONE);

			// Takes the team name from the first opposing hitter. With no hitters it stays null,
			// and the titles below fall back to "???" and "Lineup".
			String teamName = null;
			for (BaseballDailyMatchupHitter h : opposingHitters)
			{
				if (teamName == null)
				{
					teamName = h.Player.Team;
				}

				LinearLayout ll = null;
				// Sub-rows are inflated only when the row is expanded. When collapsed, a null
				// layout is passed on, and the stat colour work runs without touching any view.
				if (bExpanded)
				{
					LayoutInflater inflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					ll = (LinearLayout) inflater.inflate(R.layout.mlbhitterinpitcherrowold, null, false);
				}

				proccessHitterForPitcher(bdmp, h, ll, vhp);

				if (ll != null)
				{
					vhp.llHitters.addView(ll);
				}
			}

			// Create the board
			if (bExpanded || mAlwaysExpanded)
			{
				// Adds two split boards in a fixed order: the one against left-handed batters
				// first, then the one against right-handed batters.
				createPitcherSplitView(vhp.llPitcherSplits, bdmp, true);
				createPitcherSplitView(vhp.llPitcherSplits, bdmp, false);
			}

			vhp.tvOppTeamTitle.setText(String.format("%s LINEUP", (teamName != null) ? teamName : "???"));

			if (teamName == null || teamName.length() <= 0)
			{
				teamName = "Lineup";
			}

			vhp.tvLineupSplitsTitle.setText(String.format("%s vs (%s) Pitching", teamName, bdmp.getThrowsName()));
			vhp.tvBVPTitle.setText("Batter vs Pitcher");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Appends three views to llRoot: a title naming the pitcher and the batter side, a row of six
	 * column labels, and a row of six values from the pitcher's Left or Right stats. The columns
	 * line up because every cell from createPitcherSplit has width 0 and weight 1, so the six
	 * share the row equally.
	 */
	private void createPitcherSplitView(LinearLayout llRoot, BaseballDailyMatchupPitcher mlbPitcher, boolean bVsLeft)
	{
		try
		{
			Resources res = mContext.getResources();
			int labelColor = res.getColor(R.color.fscLineStar_gray8);
			int labelTextColor = res.getColor(UtilityHelper.getColor9ResourceId(mContext));
			int textColor = res.getColor(UtilityHelper.getColor1ResourceId(mContext));

			TextView title = new TextView(mContext);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.setMargins(0, 20, 0, 0);
			title.setLayoutParams(textParams);
			title.setPadding(0, 0, 8, 8);
			title.setBackgroundColor(labelTextColor);
			title.setTextColor(textColor);
			title.setGravity(Gravity.CENTER);
			title.setText(String.format("%s vs %s", mlbPitcher.Player.Name, ((bVsLeft) ? "Lefties" : "Righties")));
			title.setSingleLine();
			llRoot.addView(title);

			// 0=Label Row
			LinearLayout labels = new LinearLayout(mContext);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			labels.setLayoutParams(ll);
			labels.setOrientation(LinearLayout.HORIZONTAL);

			labels.addView(createPitcherSplit(res, null, "AB", null, false, false));
			labels.addView(createPitcherSplit(res, null, "AVG", null, false, false));
			labels.addView(createPitcherSplit(res, null, "wOBA", null, false, false));
			labels.addView(createPitcherSplit(res, null, "ISO", null, false, false));
			labels.addView(createPitcherSplit(res, null, "HR/PA", null, false, false));
			labels.addView(createPitcherSplit(res, null, "kRate", null, false, false));
			llRoot.addView(labels);

			BaseballGenericStats obj = ((bVsLeft) ? mlbPitcher.Left : mlbPitcher.Right);

			// 1=Value Row
			LinearLayout values = new LinearLayout(mContext);
			values.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			values.setOrientation(LinearLayout.HORIZONTAL);
			// The first value cell passes the PA count as a label, so it is shown plainly with the
			// default colours. Only kRate is shown as a percentage, with low values counted as
			// good.
			values.addView(createPitcherSplit(res, null, String.format("%d", obj.PA), null, false, false));
			values.addView(createPitcherSplit(res, obj, null, "AVG", false, false));
			values.addView(createPitcherSplit(res, obj, null, "wOBA", false, false));
			values.addView(createPitcherSplit(res, obj, null, "ISO", false, false));
			values.addView(createPitcherSplit(res, obj, null, "HRperPA", false, false));
			values.addView(createPitcherSplit(res, obj, null, "kRate", true, true));

			llRoot.addView(values);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Makes one equal-width, bold, single-line cell. With a null field it just shows the label in
	 * the default colours. With a field, it reads that stat from obj and formats it: a percentage
	 * such as 0.2345 becomes "23.5%", exactly 1 becomes "100%", and other values such as 0.3456
	 * become "0.346" and then ".346". Returns null if building the cell throws.
	 */
	private TextView createPitcherSplit(Resources res, BaseballGenericStats obj, String label, String field,
			boolean isPercent, boolean greenLowValue)
	{
		TextView textView = null;

		try
		{
			textView = new TextView(mContext);

			textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();

			int bg = res.getColor(UtilityHelper.getColor9ResourceId(mContext));
			int fg = res.getColor(UtilityHelper.getColor1ResourceId(mContext));

			String text = label;
			if (field != null)
			{
				double[] ranges = (double[]) BaseballGenericStats.mStatRanges.get(field);
				double d = obj.getValue(field);
				if (isPercent)
				{
					if (d == 1)
					{
						text = "100%";
					}
					else
					{
						text = String.format("%.1f%%", d * 100.0);
					}
				}
				else
				{
					text = String.format("%.3f", d);

					if (text.startsWith("0."))
					{
						text = text.substring(1);
					}
				}

				// Colouring needs at least 3 PA. The thresholds at indices 0 and 1 mark the high
				// bands, and those at indices 5 and 4 mark the low bands, checked in that order.
				// With hypothetical ranges {0.40, 0.35, -, -, 0.28, 0.25}, a value of 0.37 lands
				// in the light high band, 0.26 in the light low band, and 0.30 in the yellow
				// middle. greenLowValue swaps green and red. Text stays in the default colour
				// except on light-green cells, which use the zero colour, and yellow cells, which
				// use black.
				if (obj.PA >= 3)
				{
					if (d >= ranges[0])
					{
						bg = res.getColor((greenLowValue) ? UtilityHelper.getColorDarkGreenResourceId(mContext)
								: UtilityHelper.getColorDarkRedResourceId(mContext));
					}
					else if (d >= ranges[1])
					{
						bg = res.getColor((greenLowValue) ? UtilityHelper.getColorLightGreenResourceId(mContext)
								: UtilityHelper.getColorLightRedResourceId(mContext));
						if (greenLowValue)
						{
							fg = res.getColor(UtilityHelper.getZeroColorResourceId(mContext));
						}
					}
					else if (d < ranges[5])
					{
						bg = res.getColor((greenLowValue) ? UtilityHelper.getColorDarkRedResourceId(mContext)
								: UtilityHelper.getColorDarkGreenResourceId(mContext));
					}
					else if (d < ranges[4])
					{
						bg = res.getColor((greenLowValue) ? UtilityHelper.getColorLightRedResourceId(mContext)
								: UtilityHelper.getColorLightGreenResourceId(mContext));
						if (!greenLowValue)
						{
							fg = res.getColor(UtilityHelper.getZeroColorResourceId(mContext));
						}
					}
					else
					{
						bg = res.getColor(UtilityHelper.getColorYellowResourceId(mContext));
						fg = res.getColor(R.color.fscLineStar_black);
					}
				}
			}

			textView.setTypeface(null, Typeface.BOLD);
			textView.setText(text);
			textView.setBackgroundColor(bg);
			textView.setTextColor(fg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return textView;
	}

	/**
	 * Fills one opposing-hitter sub-row in a pitcher's expanded panel. The name drops everything
	 * up to the first space, so "J. Smith" becomes "Smith". A name with no space, or one that
	 * starts with a space, is left as is. With a null layout both containers stay null, and only
	 * the colour logic runs.
	 */
	private void proccessHitterForPitcher(BaseballDailyMatchupPitcher pitcher, BaseballDailyMatchupHitter batter,
			LinearLayout ll, ViewHolderPitcher vhp)
	{
		LinearLayout llBvP = null;
		LinearLayout llLSplitsVP = null;

		if (ll != null)
		{
			TextView tvPlayerName = (TextView) ll.findViewById(R.id.tvPlayerName);
			TextView tvPlayerBats = (TextView) ll.findViewById(R.id.tvPlayerBats);

			String name = batter.Player.getShortPlayerName();
			int nPreSpace = name.indexOf(' ');
			if (nPreSpace > 0)
			{
				name = name.substring(nPreSpace + 1);
			}

			tvPlayerName.setText(name);
			tvPlayerBats.setText(String.format("(%s)", batter.getBatsName()));

			llBvP = (LinearLayout) ll.findViewById(R.id.llBvP);
			llLSplitsVP = (LinearLayout) ll.findViewById(R.id.llLSplitsVP);
		}

		populateHitterStats(llBvP, batter.BvP);
		populateHitterStats(llLSplitsVP, batter.Split);
	}

	/**
	 * Expects the container's first five children to be TextViews in the order PA, wOBA, ISO,
	 * HR/PA, kRate. obj must not be null even when ll is, because its fields are read either way.
	 * Here wOBA, ISO and HR/PA pass bMoreIsBetter false, so high values turn red. kRate passes
	 * true, so high values turn green, and it is shown as a percentage.
	 */
	private void populateHitterStats(LinearLayout ll, BaseballGenericStats obj)
	{
		TextView obp = null;
		TextView iso = null;
		TextView hr = null;
		TextView k = null;

		if (ll != null)
		{
			TextView pa = (TextView) ll.getChildAt(0);
			obp = (TextView) ll.getChildAt(1);
			iso = (TextView) ll.getChildAt(2);
			hr = (TextView) ll.getChildAt(3);
			k = (TextView) ll.getChildAt(4);
			pa.setText(String.format("%d", obj.PA));
		}

		setValue(obp, false, "wOBA", obj.wOBA, false, obj.PA);
		setValue(iso, false, "ISO", obj.ISO, false, obj.PA);
		setValue(hr, false, "HRperPA", obj.HRperPA, false, obj.PA);
		setValue(k, true, "kRate", obj.kRate, true, obj.PA);
	}

	/**
	 * Fills a hitter row. It finds the salary in the selected period and the opposing pitcher by
	 * OpposingPitcherId and game. It then builds a name line such as "Name, Team (Pos) $8.5k" and
	 * fills three stat blocks: against this pitcher, the hitter's split, and the pitcher's split
	 * against this batter side. The header texts are set only while the row is expanded, but the
	 * stat cells are filled every time.
	 */
	private void proccessHitterRow(BaseballDailyMatchupHitter bdmh, ViewHolderHitter vhh, int position)
	{
		try
		{
			vhh.rowIndex = position;

			vhh.mPlayer = bdmh;
			vhh.itemView.setTag(vhh);

			BaseballDailyMatchupJson dm = (BaseballDailyMatchupJson) mDailyMatchup;

			SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
			SalaryInfo si = null;
			if (period != null)
			{
				si = period.findSalaryInfoFromPlayerAndGame(bdmh.Player.PlayerId, bdmh.Player.GameId);
			}

			BaseballDailyMatchupPitcher bdmp = null;

			if (dm != null)
			{
				bdmp = dm.getPitcher(bdmh.OpposingPitcherId, bdmh.Player.GameId);
			}

			SpannableStringBuilder name = new SpannableStringBuilder();
			Resources res = mContext.getResources();

			ViewHelper.appendSpannable(res, name, String.format("%s, ", bdmh.Player.Name), 1.0f,
					UtilityHelper.getColor1ResourceId(mContext));
			ViewHelper.appendSpannable(res, name, bdmh.Player.Team, 0.85f,
					UtilityHelper.getColor1ResourceId(mContext));
			ViewHelper.appendSpannable(res, name, String.format(" (%s)", bdmh.Position), 0.85f,
					UtilityHelper.getColor1ResourceId(mContext));

			if (si != null)
			{
				int num = si.getSalary();
				// Salaries of 1000 or more are shown in thousands with one decimal, so 8500
				// becomes "8.5k". Smaller salaries are shown whole, so 950 becomes "950".
				String price = (num >= 1000) ? String.format("%.1fk", num / 1000.0f) : String.format("%d", num);

				ViewHelper.appendSpannable(res, name, String.format(" $%s", price), 0.85f, R.color.v95_green);
			}

			vhh.tvPlayerName.setText(name);

			vhh.mPlayer = bdmh;

			vhh.llExpandedView.setVisibility((bdmh.mExpanded || mAlwaysExpanded) ? View.VISIBLE : View.GONE);
			if (bdmh.mExpanded || mAlwaysExpanded)
			{
				vhh.tvBvPHeader.setText(String
						.format("%s vs %s", bdmh.Player.Name, (bdmp != null) ? bdmp.Player.Name : "-"));
				vhh.tvBvPSplitsHeader.setText(String.format("%s vs %s", bdmh.Player.Name,
						(bdmp != null) ? bdmp.getThrowsNameLong() : "-"));
				vhh.tvPvBHeader.setText(String
						.format("%s vs %s", (bdmp != null) ? bdmp.Player.Name : "-", bdmh.getBatsNameLong(bdmp)));
			}

			vhh.tvBvP_PA.setText(String.format("%d", bdmh.BvP.PA));
			setValue(vhh.tvBvP_AVG, true, "AVG", bdmh.BvP.AVG, false, bdmh.BvP.PA);
			setValue(vhh.tvBvP_wOBA, true, "wOBA", bdmh.BvP.wOBA, false, bdmh.BvP.PA);
			setValue(vhh.tvBvP_ISO, true, "ISO", bdmh.BvP.ISO, false, bdmh.BvP.PA);
			setValue(vhh.tvBvP_HRPPA, true, "HRperPA", bdmh.BvP.HRperPA, false, bdmh.BvP.PA);

			vhh.tvBvPSplit_PA.setText(String.format("%d", bdmh.Split.PA));
			setValue(vhh.tvBvPSplit_AVG, true, "AVG", bdmh.Split.AVG, false, bdmh.Split.PA);
			setValue(vhh.tvBvPSplit_wOBA, true, "wOBA", bdmh.Split.wOBA, false, bdmh.Split.PA);
			setValue(vhh.tvBvPSplit_ISO, true, "ISO", bdmh.Split.ISO, false, bdmh.Split.PA);
			setValue(vhh.tvBvPSplit_HRPPA, true, "HRperPA", bdmh.Split.HRperPA, false, bdmh.Split.PA);

			// Without an opposing pitcher, a newly constructed stats object fills the
			// pitcher-versus-batter block.
			BaseballGenericStats pvbSplit = new BaseballGenericStats();
			if (bdmp != null)
				pvbSplit = (bdmh.Bat == 1 || (bdmh.Bat == 3 && bdmp.Arm == 2)) ? bdmp.Right : bdmp.Left;

			vhh.tvPvBSplit_PA.setText(String.format("%d", pvbSplit.PA));
			setValue(vhh.tvPvBSplit_AVG, true, "AVG", pvbSplit.AVG, false, pvbSplit.PA);
			setValue(vhh.tvPvBSplit_wOBA, true, "wOBA", pvbSplit.wOBA, false, pvbSplit.PA);
			setValue(vhh.tvPvBSplit_ISO, true, "ISO", pvbSplit.ISO, false, pvbSplit.PA);
			setValue(vhh.tvPvBSplit_HRPPA, true, "HRperPA", pvbSplit.HRperPA, false, pvbSplit.PA);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unlike createPitcherSplit, this holds colour resource ids rather than resolved colours until
	 * the end. The text colour is resolved with getColor, and the background is applied with
	 * setBackgroundResource. The same band order applies: indices 0 and 1 first, then 5 and 4,
	 * then yellow. Every coloured band uses white text except yellow, which uses black. Below 3 PA
	 * the cell keeps the zero-colour background. A null tv skips all view updates, which lets
	 * collapsed pitcher rows call this safely.
	 */
	private void setValue(TextView tv, boolean bMoreIsBetter, String field, double d, boolean isPercent, int nPA)
	{
		double[] vec = (double[]) BaseballGenericStats.mStatRanges.get(field);
		int bg = UtilityHelper.getZeroColorResourceId(mContext);
		int fg = UtilityHelper.getColor1ResourceId(mContext);

		if (nPA >= 3)
		{
			if (d >= vec[0])
			{
				bg = (bMoreIsBetter) ? UtilityHelper.getColorDarkGreenResourceId(mContext)
						: UtilityHelper.getColorDarkRedResourceId(mContext);
				fg = R.color.fscLineStar_white;
			}
			else if (d >= vec[1])
			{
				bg = (bMoreIsBetter) ? UtilityHelper.getColorLightGreenResourceId(mContext)
						: UtilityHelper.getColorLightRedResourceId(mContext);
				fg = R.color.fscLineStar_white;
			}
			else if (d < vec[5])
			{
				bg = (bMoreIsBetter) ? UtilityHelper.getColorDarkRedResourceId(mContext)
						: UtilityHelper.getColorDarkGreenResourceId(mContext);
				fg = R.color.fscLineStar_white;
			}
			else if (d < vec[4])
			{
				bg = (bMoreIsBetter) ? UtilityHelper.getColorLightRedResourceId(mContext)
						: UtilityHelper.getColorLightGreenResourceId(mContext);
				fg = R.color.fscLineStar_white;
			}
			else
			{
				bg = UtilityHelper.getColorYellowResourceId(mContext);
				fg = R.color.fscLineStar_black;
			}
		}

		if (tv != null)
		{
			// Formats the same way as pitcher cells, so 0.3456 shows as ".346", 0.2345 as a
			// percentage shows as "23.5%", and exactly 1 shows as "100%".
			String val = "";

			if (isPercent)
			{
				if (d == 1)
				{
					val = "100%";
				}
				else
				{
					val = String.format("%.1f%%", d * 100.0);
				}
			}
			else
			{
				val = String.format("%.3f", d);
				if (val.startsWith("0."))
				{
					val = val.substring(1);
				}
			}

			tv.setTextColor(mContext.getResources().getColor(fg));
			tv.setText(val);
			tv.setBackgroundResource(bg);
		}
	}

	/**
	 * Shown alone when there is no matchup data. Its message is fixed when the holder is created.
	 */
	public class ViewHolderEmpty extends DailyMatchupBaseViewHolder
	{
		TextView	tvEmptyText;

		public ViewHolderEmpty(View itemView)
		{
			super(itemView);

			tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);
			tvEmptyText
					.setText("There is no Daily Matchup information available for this sport and/or period.");
		}
	}

	/**
	 * Holds both the pitcher and the hitter column-label blocks, so a bind only switches which one
	 * is visible. It also holds the container for the non-premium footer.
	 */
	public class ViewHolderHeader extends DailyMatchupBaseViewHolder
	{
		LinearLayout	llPitcherHeader;
		LinearLayout	llHitterHeader;
		LinearLayout	llPremium;

		public ViewHolderHeader(View itemView)
		{
			super(itemView);

			llPitcherHeader = (LinearLayout) itemView.findViewById(R.id.llPitcherHeader);
			llHitterHeader = (LinearLayout) itemView.findViewById(R.id.llHitterHeader);
			llPremium = (LinearLayout) itemView.findViewById(R.id.llPremium);
		}
	}

	/**
	 * Shared base for player rows. The click listeners read mPlayer through the view's tag, so
	 * every bind must set it before a tap can work.
	 */
	public class ViewHolderPlayer extends DailyMatchupBaseViewHolder
	{
		boolean							mLastExpanded	= false;
		BaseballDailyMatchupPlayerBase	mPlayer;

		public ViewHolderPlayer(View itemView)
		{
			super(itemView);
		}
	}

	/**
	 * The hitter and split containers are filled in code and cleared on each bind. rowIndex
	 * records the adapter position of the last bind, and standalone rows from createView record 0.
	 */
	public class ViewHolderPitcher extends ViewHolderPlayer
	{
		LinearLayout	llPitcherSplits;

		LinearLayout	llExpandedView;

		TextView		tvOppTeamTitle;
		TextView		tvLineupSplitsTitle;
		TextView		tvBVPTitle;
		LinearLayout	llHitters;

		int				rowIndex;

		public ViewHolderPitcher(View itemView)
		{
			super(itemView);

			llExpandedView = (LinearLayout) itemView.findViewById(R.id.llExpandedView);
			llPitcherSplits = (LinearLayout) itemView.findViewById(R.id.llPitcherSplits);
			tvOppTeamTitle = (TextView) itemView.findViewById(R.id.tvOppTeamTitle);
			tvLineupSplitsTitle = (TextView) itemView.findViewById(R.id.tvLineupSplitsTitle);
			tvBVPTitle = (TextView) itemView.findViewById(R.id.tvBVPTitle);
			llHitters = (LinearLayout) itemView.findViewById(R.id.llHitters);
		}
	}

	/**
	 * The fields cover three stat blocks of PA, AVG, wOBA, ISO and HR/PA: batter against pitcher,
	 * the batter's split, and the pitcher's split against this batter side. Each block has its own
	 * header, and the headers are filled only while the row is expanded.
	 */
	public class ViewHolderHitter extends ViewHolderPlayer
	{
		LinearLayout	llExpandedView;

		TextView		tvBvPHeader;
		TextView		tvBvP_PA;
		TextView		tvBvP_AVG;
		TextView		tvBvP_wOBA;
		TextView		tvBvP_ISO;
		TextView		tvBvP_HRPPA;

		TextView		tvBvPSplitsHeader;
		TextView		tvBvPSplit_PA;
		TextView		tvBvPSplit_AVG;
		TextView		tvBvPSplit_wOBA;
		TextView		tvBvPSplit_ISO;
		TextView		tvBvPSplit_HRPPA;

		TextView		tvPvBHeader;
		TextView		tvPvBSplit_PA;
		TextView		tvPvBSplit_AVG;
		TextView		tvPvBSplit_wOBA;
		TextView		tvPvBSplit_ISO;
		TextView		tvPvBSplit_HRPPA;

		int				rowIndex;

		public ViewHolderHitter(View itemView)
		{
			super(itemView);

			llExpandedView = (LinearLayout) itemView.findViewById(R.id.llExpandedView);
			tvBvPHeader = (TextView) itemView.findViewById(R.id.tvBvPHeader);
			tvBvP_PA = (TextView) itemView.findViewById(R.id.tvBvP_PA);
			tvBvP_AVG = (TextView) itemView.findViewById(R.id.tvBvP_AVG);
			tvBvP_wOBA = (TextView) itemView.findViewById(R.id.tvBvP_wOBA);
			tvBvP_ISO = (TextView) itemView.findViewById(R.id.tvBvP_ISO);
			tvBvP_HRPPA = (TextView) itemView.findViewById(R.id.tvBvP_HRPPA);

			tvBvPSplitsHeader = (TextView) itemView.findViewById(R.id.tvBvPSplitsHeader);
			tvBvPSplit_PA = (TextView) itemView.findViewById(R.id.tvBvPSplit_PA);
			tvBvPSplit_AVG = (TextView) itemView.findViewById(R.id.tvBvPSplit_AVG);
			tvBvPSplit_wOBA = (TextView) itemView.findViewById(R.id.tvBvPSplit_wOBA);
			tvBvPSplit_ISO = (TextView) itemView.findViewById(R.id.tvBvPSplit_ISO);
			tvBvPSplit_HRPPA = (TextView) itemView.findViewById(R.id.tvBvPSplit_HRPPA);

			tvPvBHeader = (TextView) itemView.findViewById(R.id.tvPvBHeader);
			tvPvBSplit_PA = (TextView) itemView.findViewById(R.id.tvPvBSplit_PA);
			tvPvBSplit_AVG = (TextView) itemView.findViewById(R.id.tvPvBSplit_AVG);
			tvPvBSplit_wOBA = (TextView) itemView.findViewById(R.id.tvPvBSplit_wOBA);
			tvPvBSplit_ISO = (TextView) itemView.findViewById(R.id.tvPvBSplit_ISO);
			tvPvBSplit_HRPPA = (TextView) itemView.findViewById(R.id.tvPvBSplit_HRPPA);

		}
	}

}
