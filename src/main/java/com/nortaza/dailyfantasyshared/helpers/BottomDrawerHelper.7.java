package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.CustomHistoryView;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

public class BottomDrawerHelper {

	/**
	 * Builds one vertical column for a single history item and appends it to parentLayout. Stats
	 * shows a stat table, Mins and Normal show a chart, and only non-Stats columns get the salary
	 * and icon rows. Errors are reported, never thrown.
	 */
	private static void addHistoryViewLegacy(ChartViewEnum historyView, SportPeriod sportPeriod, LinearLayout parentLayout, SportDescriptionJson sportDescriptionJson, Context context, Resources resources,
	                                         boolean isEvenRow, double maxPoints, PlayerHistoryItemJson itemJson) {
		try {

			int grey1Color = resources.getColor(R.color.fscLineStar_gray1);
			int grey2Color = resources.getColor(R.color.fscLineStar_gray2);
			int slateBlue = resources.getColor(R.color.fscLineStar_SlateBlue);
			int slateBlueDark = resources.getColor(R.color.fscLineStar_SlateBlueDark);
			int white = resources.getColor(R.color.fscLineStar_white);
			int grey8 = resources.getColor(R.color.fscLineStar_gray8);
			int grey10 = resources.getColor(R.color.fscLineStar_gray10);
			int green = resources.getColor(R.color.fscLineStar_green);
			int lightgreen = resources.getColor(R.color.fscLineStar_lightgreen);
			int red = resources.getColor(R.color.fscLineStar_red);
			int yellow = resources.getColor(R.color.fscLineStar_yellowText);
			int blue = resources.getColor(R.color.fscLineStar_blue);

			LinearLayout containerLayout = new LinearLayout(context);

			boolean hasTeams = sportDescriptionJson.getHasTeams();

			int boxWidth = hasTeams ? 40 : 60;

			containerLayout.setOrientation(LinearLayout.VERTICAL);
			// Stats columns are 180dp tall and the others 150dp; the width is 40dp for team sports
			// and 60dp otherwise.
			containerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					AppHelper.convertDp(boxWidth, context),
					AppHelper.convertDp(historyView == ChartViewEnum.Stats ? 180 : 150, context)
			));
			containerLayout.setBackgroundColor(isEvenRow ? grey1Color : grey2Color);
			containerLayout.setClickable(false);

			if(historyView != ChartViewEnum.Stats) {
				TextView salaryTextView = new TextView(context);
				salaryTextView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				));

				if (itemJson.Salary == 0) {
					salaryTextView.setText("-");
				} else if (itemJson.Salary >= 1000) {
					// Float division keeps one decimal, e.g. 12500 gives 12.5 and "$12.5k", while
					// 8000 gives exactly 8.0 and prints as "$8k". Amounts under 1000 print whole,
					// such as "$950", and 0 shows "-".
					float value = itemJson.Salary / 1000f;
					long cast = (long) value;

					if (value == cast) {
						salaryTextView.setText(String.format("$%dk", cast));
					} else {
						// %.1f follows the default locale, so the decimal mark may be a comma.
						salaryTextView.setText(String.format("$%.1fk", value));
					}
				} else {
					salaryTextView.setText(String.format("$%d", itemJson.Salary));
				}

				salaryTextView.setTextColor(lightgreen);
				salaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				salaryTextView.setGravity(Gravity.CENTER);
				salaryTextView.setClickable(false);

				// The column for the currently selected period is highlighted in blue; the period
				// row below uses the same test.
				if(sportPeriod.getID() == itemJson.PeriodId){
					salaryTextView.setBackgroundColor(blue);
				} else{
					salaryTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				}

				containerLayout.addView(salaryTextView);
			}

			if(historyView == ChartViewEnum.Stats){
				//add stats rows here
				LinearLayout statsLayout = new LinearLayout(context);
				statsLayout.setOrientation(LinearLayout.VERTICAL);
				// Zero height with weight 1 lets the stats block take whatever height the fixed
				// rows below leave over.
				statsLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0,
						1f
				));
				statsLayout.setBackgroundColor(isEvenRow ? slateBlue : slateBlueDark);
				statsLayout.setClickable(false);

				if(itemJson.Stats != null && itemJson.Stats.size() > 0){

					// One row per key, in the map's own iteration order.
					for (String statDescription : itemJson.Stats.keySet()) {
						LinearLayout singleStatLayout = new LinearLayout(context);
						singleStatLayout.setOrientation(LinearLayout.HORIZONTAL);
						singleStatLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT
						));
						singleStatLayout.setClickable(false);

						statsLayout.addView(singleStatLayout);

						Double value = itemJson.Stats.get(statDescription);

						TextView statDescriptionTextView = new TextView(context);
						// Weights 3 and 2 split each stat row 60/40 between the name and the
						// value.
						statDescriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.WRAP_CONTENT,
								3f
						));
						statDescriptionTextView.setText(statDescription);
						statDescriptionTextView.setClickable(false);
						statDescriptionTextView.setTextColor(white);
						statDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
						statDescriptionTextView.setGravity(Gravity.RIGHT);
						statDescriptionTextView.setSingleLine(true);
						statDescriptionTextView.setTypeface(null, Typeface.BOLD);
						statDescriptionTextView.setPadding(3, 0, 3, 0);

						singleStatLayout.addView(statDescriptionTextView);

						TextView statValueTextView = new TextView(context);
						statValueTextView.setLayoutParams(new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.WRAP_CONTENT,
								2f
						));
						// intValue truncates toward zero, so 3.7 shows "3". A null value in Stats
						// throws here; the outer catch reports it and the whole column is left
						// out.
						statValueTextView.setText(String.format("%d", (int) value.intValue()));
						statValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
						statValueTextView.setClickable(false);
						statValueTextView.setTextColor(white);
						statValueTextView.setGravity(Gravity.CENTER);
						statValueTextView.setTypeface(null, Typeface.BOLD);
						statValueTextView.setSingleLine(true);

						singleStatLayout.addView(statValueTextView);
					}

				}

				containerLayout.addView(statsLayout);

			}
			else if (historyView == ChartViewEnum.Mins) {
				// add points view here
				CustomHistoryView historyChart = new CustomHistoryView(context, null);
				// Zero height with weight 1 lets the chart fill the space between the salary row
				// and the rows below it.
				historyChart.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0,
						1f
				));

				// The cast truncates, so a maxPoints of 42.9 gives a chart scale of 0 to 42.
				historyChart.updateMinMax(0, (int)maxPoints);
				historyChart.setClickable(false);

				historyChart.setValues(itemJson.PointsProjected, itemJson.PointsScored, itemJson.Ceil, itemJson.Floor);

				//this way we can show just points instead of projection comparison
				if(!itemJson.WasProjected()){
					// Items that were never projected draw only the scored points, and in that
					// case the minutes value is not set either.
					historyChart.setOnlyDrawScored();
				} else if(itemJson.Stats != null){
					// MINS is preferred over TOI, and 0 is used when neither key exists. The mixed
					// ternary unboxes the Double, so a key mapped to null throws and the column is
					// dropped.
					double mins = itemJson.Stats.containsKey("MINS") ? itemJson.Stats.get("MINS") :
							itemJson.Stats.containsKey("TOI") ? itemJson.Stats.get("TOI") : 0;

					historyChart.setThirdStatValue(mins);
				}

				historyChart.setClickable(false);

				containerLayout.addView(historyChart);

			} else if(historyView == ChartViewEnum.Normal) {
				// add points view here
				CustomHistoryView historyChart = new CustomHistoryView(context, null);
				historyChart.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0,
						1f
				));

				historyChart.updateMinMax(0, (int)maxPoints);
				historyChart.setClickable(false);

				historyChart.setValues(itemJson.PointsProjected, itemJson.PointsScored, itemJson.Ceil, itemJson.Floor);

				//this way we can show just points instead of projection comparison
				if(!itemJson.WasProjected()){
					historyChart.setOnlyDrawScored();
				}

				historyChart.setClickable(false);

				containerLayout.addView(historyChart);
			}

			if(historyView != ChartViewEnum.Stats) {
				LinearLayout iconLayout = new LinearLayout(context);
				iconLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						AppHelper.convertDpToPixel(15, context)
				));

				iconLayout.setGravity(Gravity.CENTER);
				iconLayout.setClickable(false);

				if (hasTeams) {
					// In team sports a lineup-order icon takes precedence over the starter icon.
					// Overtime, perfect-lineup and injury icons can all be added after it, in that
					// order.
					if (itemJson.LineupOrder > 0) {
						int resourceId = ViewHelper.getLineupOrderImageResourceId(itemJson.LineupOrder);

						addImageToLayout(context, iconLayout, resourceId, null, 12, false);
					} else if (itemJson.WasStarter()) {
						addImageToLayout(context, iconLayout, R.drawable.v95_icon_alert_expected_starter, null, 8, false);
					}
				}

				if (itemJson.HadOverTime()) {
					//OT
					addImageToLayout(context, iconLayout, R.drawable.overtime, null, 8, false);
				}

				if (itemJson.WasInPerfectLineup()) {
					addImageToLayout(context, iconLayout, R.drawable.v95_icon_alert_perfect, null, 8, false);
				}

				if (itemJson.WasInjured()) {
					int resourceId = itemJson.getInjury().getImageResourceId();

					// An injury with no image (id 0 or less) adds nothing.
					if (resourceId > 0)
						addImageToLayout(context, iconLayout, resourceId, null, 8, false);
				}

				iconLayout.setClickable(false);
				containerLayout.addView(iconLayout);
			}

			if(itemJson.Opponent != null && itemJson.Opponent.length() > 0){

				TextView opponentTextView = new TextView(context);

				LinearLayout.LayoutParams oppLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						AppHelper.convertDp(13, context)
				);

				opponentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hasTeams ? 10 : 8);
				opponentTextView.setTypeface(null, Typeface.BOLD);

				opponentTextView.setGravity(Gravity.CENTER);
				opponentTextView.setLayoutParams(oppLayoutParams);

				opponentTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				// The "@" prefix marks away games in team sports only, e.g. opponent "ABC" shows
				// "@ABC".
				opponentTextView.setText(!itemJson.WasHomeGame() && hasTeams ? String.format("@%s", itemJson.Opponent) : String.format("%s", itemJson.Opponent));
				// In team sports with a projection, OppRank 0.7 and above is green, below 0.3 red
				// and anything between yellow, so 0.7 itself is green and 0.3 yellow. Every other
				// case uses white.
				opponentTextView.setTextColor(hasTeams && itemJson.WasProjected() ? (itemJson.OppRank >= .7 ? green : itemJson.OppRank < .3 ? red : yellow) : white);
				opponentTextView.setClickable(false);
				opponentTextView.setShadowLayer(1, -1, 1, grey8);

				containerLayout.addView(opponentTextView);
			}

			if(sportDescriptionJson.getHasTeams()){

				TextView scoreTextView = new TextView(context);

				LinearLayout.LayoutParams heightLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);

				scoreTextView.setGravity(Gravity.CENTER);
				scoreTextView.setLayoutParams(heightLayoutParams);

				scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				scoreTextView.setTextColor(white);

				if(itemJson.GameFlags > 0){

					SpannableStringBuilder scoreBuilder = new SpannableStringBuilder();

					String resultText = "?";
					int teamColorResId = R.color.fscLineStar_blue;
					int awayScore = 0;
					int homeScore = 0;

					// GameFlags 4 is a tie, 1 a loss, 2 a win; any other positive value keeps the
					// defaults and shows "?" in blue followed by " 0-0".
					if(itemJson.GameFlags == 4){
						//tie

						awayScore = homeScore = itemJson.AwayTeamScore;
						// A tie shows the away score twice, e.g. away 2 shows "T 2-2".
						teamColorResId = R.color.fscLineStar_orange;
						resultText = "T";

					} else if(itemJson.GameFlags == 1){
						//loss

						resultText = "L";
						teamColorResId = R.color.fscLineStar_red;

						// Despite the names, for a loss the first number is the lower score and
						// the second the higher, whichever team scored them; e.g. away 5, home 3
						// shows "L 3-5".
						awayScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.HomeTeamScore : itemJson.AwayTeamScore;
						homeScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.AwayTeamScore : itemJson.HomeTeamScore;

					} else if(itemJson.GameFlags == 2){
						// win

						resultText = "W";
						teamColorResId = R.color.fscLineStar_green;

						// For a win the order flips and the higher score comes first, so away 5,
						// home 3 shows "W 5-3".
						awayScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.AwayTeamScore : itemJson.HomeTeamScore;
						homeScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.HomeTeamScore : itemJson.AwayTeamScore;
					}

					ViewHelper.appendSpannable(resources, scoreBuilder, resultText, 1.1f, teamColorResId);
					String scoreTextValue = String.format(" %d-%d", awayScore, homeScore);

					ViewHelper.appendSpannable(resources, scoreBuilder, scoreTextValue, 1f, R.color.fscLineStar_white);

					scoreTextView.setText(scoreBuilder);

				} else {
					scoreTextView.setText("");
				}

				scoreTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				// One fixed line keeps the row the same height even when the text is empty, so
				// columns stay aligned.
				scoreTextView.setLines(1);

				containerLayout.addView(scoreTextView);
			}

			TextView periodTextView = new TextView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					AppHelper.convertDp(13, context)
			);

			periodTextView.setGravity(Gravity.CENTER);
			periodTextView.setLayoutParams(params);
			String periodName = itemJson.PeriodName;

			if(periodName != null){

				// The name is cut at the first comma, e.g. "Week 5, Sun" becomes "Week 5". A comma
				// at position 0 is not cut.
				int commaPos = periodName.indexOf(",");

				if(commaPos > 0)
				{
					periodName = periodName.substring(0, commaPos);
				}

				// 8 or more characters use 6dip, exactly 7 use 7dip, and shorter names use 8dip. A
				// null name keeps the default size and shows empty text.
				if(periodName.length() >= 8){
					//shrink the text, the period name is too long to show here
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
				} else if(periodName.length() >= 7){
					//shrink the text, the period name is too long to show here
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
				} else {
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				}
			}

			if(sportPeriod.getID() == itemJson.PeriodId) {
				periodTextView.setBackgroundColor(blue);
			} else {
				periodTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
			}

			periodTextView.setTextColor(white);
			periodTextView.setText(periodName != null ? periodName : "");
			periodTextView.setClickable(false);

			containerLayout.addView(periodTextView);

			// The column is attached only after every row is built, so an exception anywhere
			// leaves the parent untouched rather than holding a half-built column.
			parentLayout.addView(containerLayout);

		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}

	/**
	 * Builds the stats-only column: always 180dp tall, with no salary row, no chart and no icon
	 * row. Errors are reported, never thrown.
	 */
	private static void addHistoryView(SportPeriod sportPeriod, LinearLayout parentLayout, SportDescriptionJson sportDescriptionJson, Context context, Resources resources,
	                                         boolean isEvenRow, double maxPoints, PlayerHistoryItemJson itemJson) {
		try {

			LinearLayout containerLayout = new LinearLayout(context);

			boolean hasTeams = sportDescriptionJson.getHasTeams();

			int boxWidth = hasTeams ? 40 : 60;

			int grey1Color = resources.getColor(R.color.fscLineStar_gray1);
			int grey2Color = resources.getColor(R.color.fscLineStar_gray2);
			int slateBlue = resources.getColor(R.color.fscLineStar_SlateBlue);
			int slateBlueDark = resources.getColor(R.color.fscLineStar_SlateBlueDark);
			int white = resources.getColor(R.color.fscLineStar_white);
			int grey8 = resources.getColor(R.color.fscLineStar_gray8);
			int grey10 = resources.getColor(R.color.fscLineStar_gray10);

			int green = resources.getColor(R.color.fscLineStar_green);
			int red = resources.getColor(R.color.fscLineStar_red);
			int yellow = resources.getColor(R.color.fscLineStar_yellowText);

			int blue = resources.getColor(R.color.fscLineStar_blue);

			containerLayout.setOrientation(LinearLayout.VERTICAL);
			containerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					AppHelper.convertDp(boxWidth, context),
					AppHelper.convertDp(180, context)
			));
			containerLayout.setBackgroundColor(isEvenRow ? grey1Color : grey2Color);
			containerLayout.setClickable(false);

			LinearLayout statsLayout = new LinearLayout(context);
			statsLayout.setOrientation(LinearLayout.VERTICAL);
			statsLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					0,
					1f
			));
			statsLayout.setBackgroundColor(isEvenRow ? slateBlue : slateBlueDark);
			statsLayout.setClickable(false);

			if(itemJson.Stats != null && itemJson.Stats.size() > 0){

				for (String statDescription : itemJson.Stats.keySet()) {
					LinearLayout singleStatLayout = new LinearLayout(context);
					singleStatLayout.setOrientation(LinearLayout.HORIZONTAL);
					singleStatLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT
					));
					singleStatLayout.setClickable(false);

					statsLayout.addView(singleStatLayout);

					Double value = itemJson.Stats.get(statDescription);

					TextView statDescriptionTextView = new TextView(context);
					statDescriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(
							0,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							3f
					));
					statDescriptionTextView.setText(statDescription);
					statDescriptionTextView.setClickable(false);
					statDescriptionTextView.setTextColor(white);
					statDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
					statDescriptionTextView.setGravity(Gravity.RIGHT);
					statDescriptionTextView.setSingleLine(true);
					statDescriptionTextView.setTypeface(null, Typeface.BOLD);
					statDescriptionTextView.setPadding(3, 0 , 3, 0);

					singleStatLayout.addView(statDescriptionTextView);

					TextView statValueTextView = new TextView(context);
					statValueTextView.setLayoutParams(new LinearLayout.LayoutParams(
							0,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							2f
					));
					// Truncates like the legacy view (3.7 shows "3"), and a null map value drops
					// the whole column through the catch below.
					statValueTextView.setText(String.format("%d", (int) value.intValue()));
					statValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					statValueTextView.setClickable(false);
					statValueTextView.setTextColor(white);
					statValueTextView.setGravity(Gravity.CENTER);
					statValueTextView.setTypeface(null, Typeface.BOLD);
					statValueTextView.setSingleLine(true);

					singleStatLayout.addView(statValueTextView);
				}

			}

			containerLayout.addView(statsLayout);

			if(itemJson.Opponent != null && itemJson.Opponent.length() > 0){

				TextView opponentTextView = new TextView(context);

				LinearLayout.LayoutParams oppLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						AppHelper.convertDp(13, context)
				);

				opponentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hasTeams ? 10 : 8);
				opponentTextView.setTypeface(null, Typeface.BOLD);

				opponentTextView.setGravity(Gravity.CENTER);
				opponentTextView.setLayoutParams(oppLayoutParams);

				opponentTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				opponentTextView.setText(!itemJson.WasHomeGame() && hasTeams ? String.format("@%s", itemJson.Opponent) : String.format("%s", itemJson.Opponent));
				opponentTextView.setTextColor(hasTeams && itemJson.WasProjected() ? (itemJson.OppRank >= .7 ? green : itemJson.OppRank < .3 ? red : yellow) : white);
				opponentTextView.setClickable(false);
				opponentTextView.setShadowLayer(1, -1, 1, grey8);

				containerLayout.addView(opponentTextView);
			}

			if(sportDescriptionJson.getHasTeams()){

				TextView scoreTextView = new TextView(context);

				LinearLayout.LayoutParams heightLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);

				scoreTextView.setGravity(Gravity.CENTER);
				scoreTextView.setLayoutParams(heightLayoutParams);

				scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				scoreTextView.setTextColor(white);

				if(itemJson.GameFlags > 0){

					SpannableStringBuilder scoreBuilder = new SpannableStringBuilder();

					String resultText = "?";
					int teamColorResId = R.color.fscLineStar_blue;
					int awayScore = 0;
					int homeScore = 0;

					// Same flag meanings as in addHistoryViewLegacy: 4 tie, 1 loss, 2 win, any
					// other positive value "?" with " 0-0".
					if(itemJson.GameFlags == 4){
						//tie

						awayScore = homeScore = itemJson.AwayTeamScore;
						teamColorResId = R.color.fscLineStar_orange;
						resultText = "T";

					} else if(itemJson.GameFlags == 1){
						//loss

						resultText = "L";
						teamColorResId = R.color.fscLineStar_red;

						// As above, a loss puts the lower score first and a win the higher,
						// regardless of which team is away or home.
						awayScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.HomeTeamScore : itemJson.AwayTeamScore;
						homeScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.AwayTeamScore : itemJson.HomeTeamScore;

					} else if(itemJson.GameFlags == 2){
						// win

						resultText = "W";
						teamColorResId = R.color.fscLineStar_green;

						awayScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.AwayTeamScore : itemJson.HomeTeamScore;
						homeScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.HomeTeamScore : itemJson.AwayTeamScore;
					}

					ViewHelper.appendSpannable(resources, scoreBuilder, resultText, 1.1f, teamColorResId);
					String scoreTextValue = String.format(" %d-%d", awayScore, homeScore);

					ViewHelper.appendSpannable(resources, scoreBuilder, scoreTextValue, 1f, R.color.fscLineStar_white);

					scoreTextView.setText(scoreBuilder);

				} else {
					scoreTextView.setText("");
				}

				scoreTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				scoreTextView.setLines(1);

				containerLayout.addView(scoreTextView);
			}

			TextView periodTextView = new TextView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					AppHelper.convertDp(13, context)
			);

			periodTextView.setGravity(Gravity.CENTER);
			periodTextView.setLayoutParams(params);
			String periodName = itemJson.PeriodName;

			if(periodName != null){

				int commaPos = periodName.indexOf(",");

				if(commaPos > 0)
				{
					periodName = periodName.substring(0, commaPos);
				}

				if(periodName.length() >= 8){
					//shrink the text, the period name is too long to show here
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
				} else if(periodName.length() >= 7){
					//shrink the text, the period name is too long to show here
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
				} else {
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				}
			}

			if(sportPeriod.getID() == itemJson.PeriodId) {
				periodTextView.setBackgroundColor(blue);
			} else {
				periodTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
			}

			periodTextView.setTextColor(white);
			periodTextView.setText(periodName != null ? periodName : "");
			periodTextView.setClickable(false);

			containerLayout.addView(periodTextView);

			// Added last for the same reason as in the legacy view: a failure part way leaves
			// nothing in the parent.
			parentLayout.addView(containerLayout);

		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}

	/**
	 * Opens the drawer for the tapped filter slot: 3 slates, 4 props teams or game selector, 2
	 * games or periods, 0 site and sport, 1 contests or slate grid. Any other index opens nothing.
	 */
	public static void showGameFilterBottomDrawer(Activity activity, final NavItemEnum navItem, SportPeriod period, final boolean ignoreExhibTeams, int selectedIndex, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectionChangedCallback) {

		//load what we currently have as actives
		//and then switch off selectedIndex to show the correct grid
		boolean isProjectionsorScoresCurrentlyShown = getActiveMode() != NavItemEnum.Props;

		if(selectedIndex == 3) {
			showSlateGridStandaloneBottomDrawer(activity, slateChangedCallback, gameSelectionChangedCallback);
		}
		else if(selectedIndex == 4) {
			if(navItem == NavItemEnum.Props){
				//load props game dropdown here
				showPropTeamsGrid(activity, period);
			}
			else {
				showScoresGameSelector(activity, true);
			}
		}
		else if(selectedIndex == 2) {
			// Slot 2 decides by the active mode, while slot 4 decides by navItem.
			if(isProjectionsorScoresCurrentlyShown) {
				showScoresGameSelector(activity, true);
			}
			else {
				showPeriodGrid(activity, null);
			}
		}
		else if(selectedIndex == 0) {
			// BestBall is checked on navItem before the active mode, so it wins even when
			// projections or scores are shown.
			if(navItem == NavItemEnum.BestBall) {
				showSiteSportSelector(activity, NavItemEnum.BestBall);
			}
			else if(isProjectionsorScoresCurrentlyShown) {
				showSiteSportSelector(activity, NavItemEnum.Projections);
			} else {
				//props, load new site view here
				showSiteSportSelector(activity, NavItemEnum.Props);
			}
		}
		else if(selectedIndex == 1) {
			if(navItem == NavItemEnum.BestBall) {
				showBBContests(activity);
			}
			else if(isProjectionsorScoresCurrentlyShown) {
				showCombinedPeriodSlateGrid(activity, null, slateChangedCallback);
			} else {
				//load props slate view here
				showCombinedSiteAndSportsBookGrid(activity, null);
			}
		}
	}

}
