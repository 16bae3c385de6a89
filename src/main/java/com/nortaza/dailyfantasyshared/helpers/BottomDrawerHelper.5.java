package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bottom-sheet editors for projections and exposures, and the player history rows shown
 * in the chart.
 */
public class BottomDrawerHelper {

  /**
   * Shows a bottom sheet for setting or clearing one player's locked projection. Save and Reset
   * both close the sheet after updating PlayerDatabase.
   */
  public static void showAdjustProjections(final Activity activity, final SalaryInfo si){
    // A null sheet means nothing can be shown, so the method returns without touching si.
    final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.v95_input_proj, 32);
    if (bottomSheet == null){
      return;
    }

    final DialogObject dialogObject = bottomSheet.getDialogObject();
    dialogObject.setTitle(String.format("Adjust Projection for %s", si != null && si.getShortName() != null ? si.getShortName() : ""));
    dialogObject.setIsFullSize(false);

    final View baseView = dialogObject.getBaseView();
    final TextView tvClose = (TextView)baseView.findViewById(R.id.tvClose);

    final EditText etProj = (EditText)baseView.findViewById(R.id.etProjection);
    TextView tvSave = (TextView)baseView.findViewById(R.id.tvSave);
    TextView tvReset = (TextView)baseView.findViewById(R.id.tvReset);
    final TextView tvProjection = (TextView)baseView.findViewById(R.id.tvProjection);
    ImageView ivSub = (ImageView)baseView.findViewById(R.id.ivSub);
    ImageView ivAdd = (ImageView)baseView.findViewById(R.id.ivAdd);

    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          double projected = Double.parseDouble(etProj.getText().toString());
          // A negative value returns before dismiss, so the sheet stays open for another try. A
          // parse failure lands in the catch and the sheet still closes.
          if (projected < 0) {

            UtilityHelper.showCustomToast(activity, "Projection Must Be Positive!");
            return;
          }

          PlayerDatabase.getInstance().setProjectionLock(si, projected, true);
          UtilityHelper.showCustomToast(activity, "Projection Set!");
        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

        bottomSheet.dismiss();
      }
    });

    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);

        try {
          double projected = Double.parseDouble(etProj.getText().toString());
          // Steps by 0.5 at or below 10 and by 1 above it: 10.00 becomes 10.50, then 11.50.
          projected += projected <= 10 ? .5 : 1 ;
          etProj.setText(String.format("%.2f", projected));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

      }
    });

    ivSub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          double projected = Double.parseDouble(etProj.getText().toString());
          // The step size depends on the value before subtracting: 10.50 becomes 9.50, and
          // anything under 0.5 is clamped to 0.
          projected -= projected <= 10 ? .5 : 1 ;
          projected = projected < 0 ? 0 : projected;
          etProj.setText(String.format("%.2f", projected));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }
      }
    });


    tvProjection.setText(String.format("Site Projection: %.2f",si.getRawProjected()));
    // The field starts at the locked projection when one is set, and at the site projection
    // otherwise.
    etProj.setText(String.format("%.2f", si.isProjLocked() ? si.getLockedProjection() : si.getRawProjected()));


    tvReset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        PlayerDatabase.getInstance().clearProjectionLock(si);
        UtilityHelper.showCustomToast(activity, "Projection Reset");
        bottomSheet.dismiss();
      }
    });


    bottomSheet.show();

  }

  /**
   * Shows a bottom sheet that applies one max-exposure value to every player in the list.
   * currentExposure of -1 means none is known.
   */
  public static void showAdjustExposuresList(final Activity activity, final List<SalaryInfo> playerList, int currentExposure){
    final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.v95_input_exp, 32);
    // A null list returns before the sheet is shown.
    if (bottomSheet == null || playerList == null){
      return;
    }


    final DialogObject dialogObject = bottomSheet.getDialogObject();
    dialogObject.setTitle(String.format("Adjust Exposure for %d Player%s", playerList.size(), playerList.size() != 1 ? "s" : ""));
    dialogObject.setIsFullSize(false);

    final View baseView = dialogObject.getBaseView();
    final TextView tvClose = (TextView)baseView.findViewById(R.id.tvClose);

    final EditText etExp = (EditText)baseView.findViewById(R.id.etExposure);
    TextView tvSave = (TextView)baseView.findViewById(R.id.tvSave);
    TextView tvReset = (TextView)baseView.findViewById(R.id.tvReset);
    final TextView tvExposure = (TextView)baseView.findViewById(R.id.tvExposure);
    ImageView ivSub = (ImageView)baseView.findViewById(R.id.ivSub);
    ImageView ivAdd = (ImageView)baseView.findViewById(R.id.ivAdd);

    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          int exp = Integer.parseInt(etExp.getText().toString());
          if (exp < 0){

            UtilityHelper.showCustomToast(activity, "Exposure Must Be Positive!");
            return;
          }

          boolean hasSet = false;
          SalaryInfo lastSalary = null;

          // Only 0 to 100 is applied. Larger values change no player but still show "Exposure
          // Set!".
          if (exp >= 0 && exp <= 100) {
            for (SalaryInfo si : playerList) {
              // Players already at the target exposure are skipped, so they do not count toward
              // hasSet.
              if (si.getLockedMaxExp() != exp) {
                PlayerDatabase.getInstance().setMaxExpLock(si, exp, false);
                hasSet = true;
                lastSalary = si;
              }
            }
          }


          // The call with true is made once, for the last player changed, after all the others
          // were set with false. If no player changed, it is never made.
          if (hasSet && lastSalary != null){
            PlayerDatabase.getInstance().setMaxExpLock(lastSalary, exp, true);
          }

          UtilityHelper.showCustomToast(activity, "Exposure Set!");
        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

        bottomSheet.dismiss();
      }
    });

    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);

        try {
          int exposure = Integer.parseInt(etExp.getText().toString());
          // Steps by 25 and caps at 100: 80 becomes 100.
          exposure += 25;
          exposure = exposure > 100 ? 100 : exposure;
          etExp.setText(String.format("%d", exposure));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

      }
    });

    ivSub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          int exposure = Integer.parseInt(etExp.getText().toString());
          // Steps down by 25 and floors at 0: 10 becomes 0.
          exposure -= 25;
          exposure = exposure < 0 ? 0 : exposure;
          etExp.setText(String.format("%d", exposure));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }
      }
    });

    // -1 means no current value, so the field starts at 50.
    if (currentExposure == -1) {
      currentExposure = 50;
    }

    tvExposure.setText(String.format("Current Exposure: %d%%", currentExposure));
    etExp.setText(String.format("%d", currentExposure));

    tvReset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);

        boolean hasUnset = false;
        SalaryInfo lastSalary = null;

        for (SalaryInfo si : playerList) {
          // Players already at 100 count as cleared and are skipped, so the final call runs only
          // if some player actually changed.
          if (si.getLockedMaxExp() != 100) {
            PlayerDatabase.getInstance().clearMaxExposureLock(si, false);
            hasUnset = true;
            lastSalary = si;
          }
        }

        if (hasUnset && lastSalary != null){
          PlayerDatabase.getInstance().clearMaxExposureLock(lastSalary, true);
        }

        UtilityHelper.showCustomToast(activity, "Exposure Reset");
        bottomSheet.dismiss();
      }
    });


    bottomSheet.show();

  }

  /**
   * Single-player form of the exposure sheet. Save and Reset update only this player.
   */
  public static void showAdjustExposures(final Activity activity, final SalaryInfo si){
    final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.v95_input_exp, 32);
    if (bottomSheet == null){
      return;
    }


    final DialogObject dialogObject = bottomSheet.getDialogObject();
    dialogObject.setTitle(String.format("Adjust Exposure for %s", si != null && si.getShortName() != null ? si.getShortName() : ""));
    dialogObject.setIsFullSize(false);

    final View baseView = dialogObject.getBaseView();
    final TextView tvClose = (TextView)baseView.findViewById(R.id.tvClose);

    final EditText etExp = (EditText)baseView.findViewById(R.id.etExposure);
    TextView tvSave = (TextView)baseView.findViewById(R.id.tvSave);
    TextView tvReset = (TextView)baseView.findViewById(R.id.tvReset);
    final TextView tvExposure = (TextView)baseView.findViewById(R.id.tvExposure);
    ImageView ivSub = (ImageView)baseView.findViewById(R.id.ivSub);
    ImageView ivAdd = (ImageView)baseView.findViewById(R.id.ivAdd);

    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          int exp = Integer.parseInt(etExp.getText().toString());
          if (exp < 0){

            UtilityHelper.showCustomToast(activity, "Exposure Must Be Positive!");
            return;
          }

          // Only negative values are rejected here. Unlike the list version, values above 100 are
          // passed on.
          PlayerDatabase.getInstance().setMaxExpLock(si, exp, true);
          UtilityHelper.showCustomToast(activity, "Exposure Set!");
        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

        bottomSheet.dismiss();
      }
    });

    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);

        try {
          int exposure = Integer.parseInt(etExp.getText().toString());
          exposure += 25;
          exposure = exposure > 100 ? 100 : exposure;
          etExp.setText(String.format("%d", exposure));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

      }
    });

    ivSub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          int exposure = Integer.parseInt(etExp.getText().toString());
          exposure -= 25;
          exposure = exposure < 0 ? 0 : exposure;
          etExp.setText(String.format("%d", exposure));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }
      }
    });


    // Shows the stored value directly, with no default for -1 as the list version has.
    tvExposure.setText(String.format("Current Exposure: %d%%", si.getLockedMaxExp()));
    etExp.setText(String.format("%d", si.getLockedMaxExp()));

    tvReset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        PlayerDatabase.getInstance().clearMaxExposureLock(si, true);
        UtilityHelper.showCustomToast(activity, "Exposure Reset");
        bottomSheet.dismiss();
      }
    });


    bottomSheet.show();
  }

  /**
   * Updates the current period's entry in place, or inserts a built entry into playerStats itself,
   * so the caller's list and items are changed. The returned list is a separate copy of that list.
   */
  public static List<PlayerHistoryItemJson> createPlayerHistoryList(SportDescriptionJson sportDesc, SportPeriod currentPeriod, final SalaryInfo salaryInfo, List<PlayerHistoryItemJson> playerStats){
    List<PlayerHistoryItemJson> retPlayerStats = new ArrayList<>();
    int lastPeriodId = -1;
    boolean addCurrentPeriod = false;
    int periodId = currentPeriod.getID();

    for (PlayerHistoryItemJson playerItem : playerStats){

      // An entry matches only when both the period id and the game id agree. Another game in the
      // same period still gets a new entry added.
      if (playerItem.PeriodId == periodId && salaryInfo != null && salaryInfo.GameId == playerItem.GID){
        addCurrentPeriod = true;
        playerItem.PointsProjected = salaryInfo.getProjected();
        playerItem.PointsScored = salaryInfo.getScored();
        playerItem.Ceil = salaryInfo.getProjectedCeiling();
        playerItem.Floor = salaryInfo.getProjectedFloor();
      }

      lastPeriodId = Math.max(playerItem.PeriodId, lastPeriodId);
    }

    // add the current period's game if it isn't in the history yet.
    if (!addCurrentPeriod && salaryInfo != null){
      int matchupCount = salaryInfo.getMatchupRankTotal();
      // Falls back to the period's maximum rating when the rank total is missing or zero. This
      // keeps the division below from using zero or a negative count.
      matchupCount = matchupCount <= 0 ? currentPeriod.getmMaxMatchupRating() : matchupCount;
      PlayerHistoryItemJson newPlayer = new PlayerHistoryItemJson();
      newPlayer.Ceil = salaryInfo.getProjectedCeiling();
      newPlayer.Floor = salaryInfo.getProjectedFloor();

      // The opposing rank as a fraction of the count: rank 8 of 32 gives 0.25.
      newPlayer.OppRank = (float)salaryInfo.getOpposingRank() / (float)matchupCount;

      newPlayer.PeriodName = currentPeriod.getName();
      newPlayer.Salary = salaryInfo.getSalary();
      newPlayer.PointsProjected = salaryInfo.getProjected();


      // GameTime below is in .NET ticks: one millisecond is 10,000 ticks and the offset is the
      // tick count at the Unix epoch, so 1,000 ms becomes 621355968010000000.
      newPlayer.PeriodId = currentPeriod.getID();
      newPlayer.GID = salaryInfo.getGameId();
      // convert epoch milliseconds to .NET ticks
      newPlayer.GameTime = salaryInfo.getGameDate().getTime() * 10000 + 621355968000000000L;


      GameInfo gameInfo = salaryInfo.getGameInfo();
      GameInfoJson gameInfoJson = null;
      if (gameInfo != null){
        gameInfoJson = gameInfo.getGameJson();
      }

      if (gameInfoJson != null) {
        newPlayer.AwayTeamScore = gameInfoJson.mAwayTeamPoints;
        newPlayer.HomeTeamScore = gameInfoJson.mHomeTeamPoints;

        if (gameInfoJson.mHomeTeamId == salaryInfo.getPlayerTeamId()) {
          // Bit 8 is set only when the player's team is the home team.
          newPlayer.Flags |= 8;
        }

        if (gameInfoJson.getScoreStatus() == ScoreEnteredStatus.Final) {
          // 4 = tie, 2 = win, 1 = loss
          if (gameInfoJson.mHomeTeamPoints == gameInfoJson.mAwayTeamPoints) {
            newPlayer.GameFlags |= 4;
          } else if ((salaryInfo.getPlayerTeamId() == gameInfoJson.mAwayTeamId && gameInfoJson.mAwayTeamPoints > gameInfoJson.mHomeTeamPoints) ||
            (salaryInfo.getPlayerTeamId() == gameInfoJson.mHomeTeamId && gameInfoJson.mHomeTeamPoints > gameInfoJson.mAwayTeamPoints)) {
            newPlayer.GameFlags |= 2;

          } else {
            newPlayer.GameFlags |= 1;
          }

        }
      }

      if (salaryInfo.getScoreStatus() == ScoreEnteredStatus.None) {
        // -100.0 marks a game with no score entered yet.
        newPlayer.PointsScored = -100.0;
      } else {
        newPlayer.PointsScored = salaryInfo.getScored();
      }
      // Sports without teams show the period's location name instead of an opponent.
      newPlayer.Opponent = sportDesc.getHasTeams() ? salaryInfo.getOpposingTeamAbbreviation() : currentPeriod.getLocationName();
      newPlayer.SetWasProjected();

      if (sportDesc.getHasTeams() && salaryInfo.isStarter()) {
        newPlayer.SetWasStarter();
      }

      // Marked as a home game when the home team is not the opponent.
      if (sportDesc.getHasTeams() && !salaryInfo.getHomeTeamAbbrevation().equalsIgnoreCase(salaryInfo.getOpposingTeamAbbreviation())) {
        newPlayer.SetWasHomeGame();
      }

      // get the player's starting lineup number.
      salaryInfo.populateLineupNumber();
      newPlayer.LineupOrder = salaryInfo.getLineupNumber();

      int i;
      // insert the game keeping the list ordered by descending game time.
      for (i = 0; i < playerStats.size() && playerStats.get(i).GameTime >= newPlayer.GameTime; i++){}
      // New entries go after every existing entry with the same or a later GameTime, so ties keep
      // the older entries first. With an empty history, i is 0.
      playerStats.add(i, newPlayer);

    }

    retPlayerStats.addAll(playerStats);
    return retPlayerStats;
  }

  /**
   * Same as createPlayerHistoryList, but returns the caller's list itself rather than a copy.
   */
  public static List<PlayerHistoryItemJson> createPlayerHistoryMatchupList(SportDescriptionJson sportDesc, SportPeriod currentPeriod, final SalaryInfo salaryInfo, List<PlayerHistoryItemJson> playerStats){
    int lastPeriodId = -1;
    boolean addCurrentPeriod = false;
    int periodId = currentPeriod.getID();

    for (PlayerHistoryItemJson playerItem : playerStats){

      if (playerItem.PeriodId == periodId && salaryInfo != null && salaryInfo.GameId == playerItem.GID){
        addCurrentPeriod = true;
        playerItem.PointsProjected = salaryInfo.getProjected();
        playerItem.PointsScored = salaryInfo.getScored();
        playerItem.Ceil = salaryInfo.getProjectedCeiling();
        playerItem.Floor = salaryInfo.getProjectedFloor();
      }

      lastPeriodId = Math.max(playerItem.PeriodId, lastPeriodId);
    }

    // add the current period's game if it isn't in the history yet.
    if (!addCurrentPeriod && salaryInfo != null){
      int matchupCount = salaryInfo.getMatchupRankTotal();
      matchupCount = matchupCount <= 0 ? currentPeriod.getmMaxMatchupRating() : matchupCount;
      PlayerHistoryItemJson newPlayer = new PlayerHistoryItemJson();
      newPlayer.Ceil = salaryInfo.getProjectedCeiling();
      newPlayer.Floor = salaryInfo.getProjectedFloor();

      newPlayer.OppRank = (float)salaryInfo.getOpposingRank() / (float)matchupCount;

      newPlayer.PeriodName = currentPeriod.getName();
      newPlayer.Salary = salaryInfo.getSalary();
      newPlayer.PointsProjected = salaryInfo.getProjected();


      newPlayer.PeriodId = currentPeriod.getID();
      newPlayer.GID = salaryInfo.getGameId();
      // convert epoch milliseconds to .NET ticks
      newPlayer.GameTime = salaryInfo.getGameDate().getTime() * 10000 + 621355968000000000L;


      GameInfo gameInfo = salaryInfo.getGameInfo();
      GameInfoJson gameInfoJson = null;
      if (gameInfo != null){
        gameInfoJson = gameInfo.getGameJson();
      }

      if (gameInfoJson != null) {
        newPlayer.AwayTeamScore = gameInfoJson.mAwayTeamPoints;
        newPlayer.HomeTeamScore = gameInfoJson.mHomeTeamPoints;

        if (gameInfoJson.mHomeTeamId == salaryInfo.getPlayerTeamId()) {
          newPlayer.Flags |= 8;
        }

        if (gameInfoJson.getScoreStatus() == ScoreEnteredStatus.Final) {
          // 4 = tie, 2 = win, 1 = loss
          if (gameInfoJson.mHomeTeamPoints == gameInfoJson.mAwayTeamPoints) {
            newPlayer.GameFlags |= 4;
          } else if ((salaryInfo.getPlayerTeamId() == gameInfoJson.mAwayTeamId && gameInfoJson.mAwayTeamPoints > gameInfoJson.mHomeTeamPoints) ||
            (salaryInfo.getPlayerTeamId() == gameInfoJson.mHomeTeamId && gameInfoJson.mHomeTeamPoints > gameInfoJson.mAwayTeamPoints)) {
            newPlayer.GameFlags |= 2;

          } else {
            newPlayer.GameFlags |= 1;
          }

        }
      }

      if (salaryInfo.getScoreStatus() == ScoreEnteredStatus.None) {
        newPlayer.PointsScored = -100.0;
      } else {
        newPlayer.PointsScored = salaryInfo.getScored();
      }
      newPlayer.Opponent = sportDesc.getHasTeams() ? salaryInfo.getOpposingTeamAbbreviation() : currentPeriod.getLocationName();
      newPlayer.SetWasProjected();

      if (sportDesc.getHasTeams() && salaryInfo.isStarter()) {
        newPlayer.SetWasStarter();
      }

      if (sportDesc.getHasTeams() && !salaryInfo.getHomeTeamAbbrevation().equalsIgnoreCase(salaryInfo.getOpposingTeamAbbreviation())) {
        newPlayer.SetWasHomeGame();
      }

      // get the player's starting lineup number.
      salaryInfo.populateLineupNumber();
      newPlayer.LineupOrder = salaryInfo.getLineupNumber();

      int i;
      // insert the game keeping the list ordered by descending game time.
      for (i = 0; i < playerStats.size() && playerStats.get(i).GameTime >= newPlayer.GameTime; i++){}
      playerStats.add(i, newPlayer);

    }

    return playerStats;
  }

  /**
   * Adds one row per history item to parentViewStats, in list order, with year separators between
   * seasons.
   */
  public static void populateNewChartViewUIOnly(final SportDescriptionJson sportDesc, SportPeriod currentPeriod, final List<PlayerHistoryItemJson> scoreList, final LinearLayout parentViewStats, final HorizontalScrollView scrollView, final Activity activity){
    int lastYearAdded = 0;
    int index = 0;
    for (int i = 0; i < scoreList.size(); i++){
      final PlayerHistoryItemJson player = scoreList.get(i);


      // A season separator goes before the first row of each new year. Rows with Year 0 or less
      // never add one.
      if (lastYearAdded != player.Year && player.Year > 0){
        lastYearAdded = player.Year;
        BottomDrawerHelper.addSeasonSeperator(parentViewStats, activity, activity.getResources(), lastYearAdded);
      }

      // index is incremented before use, so the first row gets the false (odd) shading and rows
      // alternate from there.
      index++;
      // add the view.
      BottomDrawerHelper.addHistoryView(currentPeriod, parentViewStats, sportDesc, activity, activity.getResources(), index % 2 == 0, 0, player);
    }
    // The 500 ms delay gives the added rows time to be laid out before scrolling to the right end.
    // Scrolling earlier could run against a layout with no width yet.
    scrollView.postDelayed(new Runnable() {
      @Override
      public void run() {
        scrollView.fullScroll(View.FOCUS_RIGHT);
      }
    }, 500);

    scrollView.setFocusableInTouchMode(false);
    scrollView.setFillViewport(true);
  }

}
