package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangeJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryChangesSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryDictJson;
import com.nortaza.dailyfantasyshared.webapi.SalaryComparisonSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Binds SalaryInfo rows for the salary list. salaryView selects the layout; 2 is the quick data
 * layout, which drops photos, news, batting order and the last row.
 */
public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    // 2 = quick data layout
    public int salaryView = 0;

    /**
     * Rows whose quick data details are expanded. Membership is checked with contains, so it
     * follows SalaryInfo equality.
     */
    protected List<SalaryInfo> mExpandedQuickStatItems = new ArrayList<>();

    private Context mContext = null;
    private boolean mIsSingleDisplayAdapter = false;
    private PositionRequirement singlePositionRequirement = null;
    private SalaryItemClickedCallback mCallback = null;
    private SportType mSport = SportType.None;

    private int mWhiteColor = 0;
    private int mRedColor2 = 0;
    private int mGreenColor3 = 0;
    private int mEmeraldColor = 0;
    private int mBlueColor = 0;
    private int mBlueColor2 = 0;

    int loadedColorAccentId = 0;
    int loadedColor2 = 0;
    int loadedColor2Id = 0;
    int loadedColor3 = 0;
    int loadedColor3Id = 0;
    int loadedColor4 = 0;
    int loadedColor4Id = 0;

    private SportPeriod mPeriod = null;
    private SportDescriptionJson mSportDesc = null;

    /**
     * In this method, only onStatsPopulated is called, and only for a single-display adapter.
     */
    public interface SalaryItemClickedCallback {
        void onItemClicked(int position, SalaryInfo salInfo);
        void onStatsPopulated(List<StatInfo> statInfoList);
        void onStatRecyclerViewCreated(RecyclerView rv);
        void onSalaryItemAdded(SalaryInfo salInfo);
        void onSalaryItemRemoved();
    }

    /**
     * Fills every view of one row from its SalaryInfo. The work is split into two try blocks, so a
     * failure while building names and opponent text still lets the score, stat and bubble views
     * be filled.
     */
    private void populateGenericData(final PlayerGenericViewHolder dataObjectHolder) {
        final Resources res = mContext.getResources();

        SpannableStringBuilder builderProj = new SpannableStringBuilder();
        SpannableStringBuilder builderRow2 = new SpannableStringBuilder();

        // The holder type, not the adapter flag mIsSingleDisplayAdapter, decides single display
        // for the advanced stats and the casts below.
        boolean isSingleDisplay = dataObjectHolder instanceof SalaryRecyclerAdapter.ViewHolderMain;
        boolean isBuilderDisplay = dataObjectHolder instanceof ViewHolderBuilder;

        SalaryInfo salInfo = dataObjectHolder.salaryInfo;

        // The adapter's period is preferred, with the database's selected period as a fallback.
        // Some later lookups still go through mPeriod directly.
        SportPeriod periodUse = mPeriod;

        if (periodUse == null) {
            periodUse = PlayerDatabase.getInstance().getSelectedPeriod();
        }

        SlateJson slate = null;

        if (periodUse != null) {
            slate = periodUse.getSelectedSlate();
        }

        GameInfo gameInfo = salInfo.getGameInfo();
        GameInfoJson gameJson = null;

        if (gameInfo != null) {
            gameJson = gameInfo.getGameJson();
        }

        // This must run before the lineup number is read for the batting-order flags and text
        // below.
        salInfo.populateLineupNumber();

        List<StatInfo> listForEval = salInfo.getStatInfoList();

        int secGameRemaining = gameInfo.getTimeRemaining();
        double currentPlayerProjected = salInfo.getRawProjected();
        int secGameLength = 0;

        // Game length is read from mPeriod only, not from the fallback periodUse. With no mPeriod,
        // the pace estimate is 0 and the hot check compares the scored points alone against 125%
        // of the projection.
        if (mPeriod != null) {
            secGameLength = mPeriod.getSecondsForGame();
        }

        double counterPerSecond = 0;

        if (secGameLength > 0) {
            counterPerSecond = currentPlayerProjected / secGameLength;
        }

        // This is a linear pace estimate. A 20-point projection for a 2880-second game with 1440
        // seconds left gives 20 / 2880 × 1440 = 10 points still expected. With no game length,
        // counterPerSecond stays 0 and so does the estimate.
        double projectedRemaining = counterPerSecond * secGameRemaining;
        double proj = 0;
        double baseProj = 0;

        PlayerSalaryVariantJson variantJson = salInfo.getActiveVariant();

        // The active variant can belong to another slate. In that case it is replaced by the one
        // matching the selected slate and this salary id. That lookup may yield null, and baseProj
        // then falls back to the raw projection. periodUse is non-null here because slate is only
        // ever set from it.
        if (slate != null && variantJson != null &&
                (variantJson.SlateMode != slate.Mode || variantJson.SlateId != slate.mId)) {
            variantJson = periodUse.findVariantFromSalaryIdAndSlate(slate.mId, salInfo.getSalaryId());
        }

        proj = salInfo.getProjected(variantJson);

        if (variantJson != null) {
            baseProj = variantJson.SiteProjection;
        } else {
            baseProj = salInfo.getRawProjected();
        }

        salInfo.getUserAdjustment();

        SportType mainPadType = mSport;

        double impliedScore = gameInfo.getImpliedScore(mainPadType, salInfo.getPlayerTeamId());
        ScoreEnteredStatus gameScoreStatus = gameInfo.getScoreStatus();

        // Photos are never shown in the quick data layout. They need the preference plus a sport
        // with team logos or player icons.
        boolean showImages = (salaryView != 2 && PrefSingleton.getInstance().getShowPhotos() &&
                (mainPadType.hasTeamLogo() || mainPadType.hasPlayerIcon()));
        boolean gameActive = (gameScoreStatus == ScoreEnteredStatus.InProgress ||
                gameScoreStatus == ScoreEnteredStatus.Final);
        boolean locked = salInfo.getLocked();
        boolean hasNews = (salInfo.getHasBreakingNews() || salInfo.getHasRecentNews());

        boolean isStarter = (salaryView != 2 && salInfo.isStarter() && mSportDesc.getHasTeams());

        boolean showOrder = (salaryView != 2 && (
                (mainPadType == SportType.Baseball && !salInfo.isMLBPitcher()) ||
                        mainPadType == SportType.Hockey) && salInfo.getLineupNumber() != 0);

        // on pace to beat the projection by more than 25%
        boolean aboveProjection = projectedRemaining + salInfo.getScored() > currentPlayerProjected * 1.25;

        // The check uses the raw projection, before any point multiplier. Example: projected 20,
        // scored 18 and 10 still expected gives 28 > 25, so the hot icon applies while the game is
        // in progress.
        boolean showPerformance = (salaryView != 2 &&
                gameScoreStatus == ScoreEnteredStatus.InProgress &&
                aboveProjection);

        double lockedProjection = salInfo.getLockedProjection();
        boolean projLocked = salInfo.isProjLocked();

        String name = "";

        name = salInfo.getName();
        int lineup = 0;

        lineup = salInfo.getLineupNumber();

        int matchupRank = salInfo.getMatchupRank();

        double pointMultiplier = 1.0;

        if (singlePositionRequirement != null) {
            pointMultiplier = singlePositionRequirement.PointMultiplier;
        }

        double salaryMultiplier = 1.0;

        if (singlePositionRequirement != null) {
            salaryMultiplier = singlePositionRequirement.SalMult;
        }

        boolean tieredMode = (slate != null && slate.getIsTieredMode());

        String statString = "";
        String playerStat = "";
        String oppStat = "";
        String opposingStr = "";
        String gameTeamAbbr = "";
        String homeTeamPointString = "";
        String awayTeamPointString = "";
        String timeStr = "";

        int salary = salInfo.getSalary();
        double moneyLineOdds = 0;

        if (gameJson != null) {
            moneyLineOdds = gameJson.getVegasMoneyLineOdds(salInfo.getPlayerTeamId());
        }

        // The multiplier only applies above 1.0; a requirement of 1.0 or less leaves both
        // projections unchanged. Example: 1.5 × 20.00 gives 30.00, shown with a trailing "*".
        if (pointMultiplier > 1.0) {
            proj *= pointMultiplier;
            baseProj *= pointMultiplier;
        }

        String lineupText = "-";
        if (!salInfo.isMLBPitcher() && lineup != 0) {
            lineupText = AppHelper.numberToReadableNumberString2(lineup);
        }

        String aggText = "-";

        // A consensus projection of 0 or less shows "-"; the delta is always formatted.
        if (salInfo.getAggregateProjection() > 0) {
            aggText = String.format("%.2f", salInfo.getAggregateProjection());
        }

        String aggTextDelta = String.format("%.2f", salInfo.getAggregateProjectionDelta());

        String playerRank = "-";

        if (matchupRank > 0) {
            playerRank = AppHelper.numberToReadableNumberString2(matchupRank);
        }

        String impliedStr = String.format("%.2f", impliedScore);
        // Zero odds show "-". Positive odds get a leading "+", so 150 gives "+150 ML" and -120
        // gives "-120 ML".
        String vegasStr = (moneyLineOdds == 0) ? "-" : String.format("%.0f ML", moneyLineOdds);

        if (moneyLineOdds > 0.0) {
            vegasStr = "+" + vegasStr;
        }

        // Scrolling stats are hidden for a single-display adapter, for locked players, or when
        // hideScrollingStats() is set. Chat and like counts appear only in that hidden state, and
        // only when above zero.
        dataObjectHolder.recyclerHorizontalStats.setVisibility(mIsSingleDisplayAdapter || locked || hideScrollingStats() ? View.GONE : View.VISIBLE);

        int commentCount = salInfo.getCommentCount();
        dataObjectHolder.llChatContent.setVisibility(commentCount <= 0 || !hideScrollingStats() ? View.GONE : View.VISIBLE);

        int loveCount = salInfo.getLoveCount();
        dataObjectHolder.llLikeContent.setVisibility(loveCount <= 0 || !hideScrollingStats() ? View.GONE : View.VISIBLE);

        dataObjectHolder.tvSalary.setVisibility(showImages ? View.VISIBLE : View.GONE);
        dataObjectHolder.llHeadshot.setVisibility(showImages ? View.VISIBLE : View.GONE);

        dataObjectHolder.llLastRow.setVisibility(salaryView == 2 ? View.GONE : View.VISIBLE);
        dataObjectHolder.tvProjText.setVisibility(salaryView == 2 ? View.GONE : View.VISIBLE);
        dataObjectHolder.tvRightThird.setVisibility(salaryView == 2 ? View.GONE : View.VISIBLE);
        dataObjectHolder.tvFirstExtra.setVisibility(salaryView == 2 ? View.GONE : View.VISIBLE);
        dataObjectHolder.llQuickDataPoint.setVisibility(salaryView == 2 ? View.VISIBLE : View.GONE);

        dataObjectHolder.ivStarter.setVisibility(isStarter ? View.VISIBLE : View.GONE);
        dataObjectHolder.ivNews.setVisibility((hasNews && salaryView != 2) ? View.VISIBLE : View.GONE);
        dataObjectHolder.tvOrder.setVisibility(showOrder ? View.VISIBLE : View.GONE);
        dataObjectHolder.ivPerformance.setVisibility(showPerformance && !gameActive ? View.VISIBLE : View.GONE);
        dataObjectHolder.ivPerformanceAlt.setVisibility(showPerformance && gameActive ? View.VISIBLE : View.GONE);

        dataObjectHolder.recyclerQuickData.setVisibility(salaryView == 2 ? View.VISIBLE : View.GONE);
        // The details list and the full-details link show only in the quick data layout, and only
        // for rows in mExpandedQuickStatItems.
        dataObjectHolder.recyclerQuickDataDetails.setVisibility(salaryView == 2 && mExpandedQuickStatItems.contains(salInfo) ? View.VISIBLE : View.GONE);
        dataObjectHolder.tvShowFullDetails.setVisibility(salaryView == 2 && mExpandedQuickStatItems.contains(salInfo) ? View.VISIBLE : View.GONE);

        dataObjectHolder.tvChatContent.setText(String.format("%d", salInfo.getCommentCount()));
        dataObjectHolder.tvLikeContent.setText(String.format("%d", salInfo.getLoveCount()));

        dataObjectHolder.tvChatContent.setTextColor(loadedColor2);
        dataObjectHolder.tvLikeContent.setTextColor(((salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) ? mBlueColor : loadedColor2));

        if (showImages) {
            int teamId = salInfo.getPlayerTeamId();
            ViewHelper.populateTeamImage(periodUse, teamId, dataObjectHolder.ivTeamImg, dataObjectHolder.vTeamImgBackground);
            ViewHelper.populatePlayerImage(salInfo, dataObjectHolder.ivPlayerImg, dataObjectHolder.vPlayerBackground);
        }

        dataObjectHolder.ivPerformance.setImageResource(R.drawable.v95_icon_alert_playerhot);
        dataObjectHolder.ivPerformanceAlt.setImageResource(R.drawable.v95_icon_alert_playerhot);

        dataObjectHolder.ivNews.setImageResource(R.drawable.v95_news);

        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
            UtilityHelper.ApplyColorFilter(mContext,
                    ((salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) ?
                            loadedColorAccentId : loadedColor2Id)
                    , dataObjectHolder.ivLikeContent);
        } else {
            UtilityHelper.ApplyColorFilterLoadedColor(mContext, UtilityHelper.getColor2FromTheme(mContext), dataObjectHolder.ivLikeContent);
        }

        UtilityHelper.ApplyColorFilter(mContext, loadedColor2Id, dataObjectHolder.ivChatContent);

        if (salInfo.getHasRecentNews()) {
            dataObjectHolder.ivNews.setColorFilter(mBlueColor2, PorterDuff.Mode.SRC_IN);
        }

        // The colour is green when the base projection is at or under the locked one, and red when
        // it has risen above it. The white override wins whenever the two are equal, the
        // projection is not locked, or the player is locked.
        int lockedColor = (baseProj <= lockedProjection) ? mGreenColor3 : mRedColor2;

        if (baseProj == lockedProjection || !projLocked || locked) {
            lockedColor = mWhiteColor;
        }

        // Tiered slates show "T3" for tier 3, or nothing when there is no variant or its tier is
        // 0. Otherwise the salary is shown as is, e.g. "$7500", with "*" added when SalMult is
        // above 1.0. The amount itself is not multiplied.
        String salaryText = tieredMode ? ((variantJson != null && variantJson.PickEmTier != 0) ? String.format("T%d", variantJson.PickEmTier) : "") : String.format("$%d%s", salary, salaryMultiplier > 1.0 ? "*" : "");

        // A locked projection is shown as stored, with no multiplier and no "*".
        dataObjectHolder.tvProjText.setText(String.format("%.2f%s", projLocked ? lockedProjection : proj, (pointMultiplier > 1.0 && !projLocked) ? "*" : ""));
        dataObjectHolder.tvProjText.setTextColor(lockedColor);
        dataObjectHolder.tvSalary.setText(salaryText);

        // Failures while building names and opponent text are caught here. The catch clears the
        // opponent strings it lists, so the score line below is built from empty pieces.
        try {
            dataObjectHolder.tvName.setText(name);
            int positionDetail = 0;
            // Position depth only applies to the football variants, so position "RB" with depth 2
            // reads "RB2".
            switch (mSport) {
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                    positionDetail = salInfo.getPositionDepth();
                    break;
            }

            String teamAbbr = "";

            // The team prefix is left out in the quick data layout, for MMA, and for sports
            // without teams.
            if (salaryView == 2 || mSport == SportType.MMA || !mSportDesc.getHasTeams()) {
            } else {
                teamAbbr = salInfo.getTeamAbbreviation();
            }

            if (positionDetail > 0) {
                playerStat = String.format("%s%d", salInfo.getPosition(), positionDetail);
            } else {
                if (mSport != SportType.MMA && mSportDesc.getHasTeams()) {
                    playerStat = salInfo.getPosition() + "";
                }
            }

            // In the quick data layout, the position is appended to the name as "<name> - QB". The
            // position line stays empty and is hidden further down.
            if (salaryView == 2 && playerStat.length() > 0) {
                playerStat = " - " + playerStat;

                if (name != null) {
                    dataObjectHolder.tvName.setText(name + playerStat);
                }
            }

            if (teamAbbr.length() > 0) {
                teamAbbr += " - ";
            }

            SpannableStringBuilder builderPosition = new SpannableStringBuilder();

            if (salaryView != 2) {
                ViewHelper.appendSpannable(res, builderPosition, teamAbbr, 0.9f, loadedColor2Id);
                ViewHelper.appendSpannableBoldNonItalic(res, builderPosition, playerStat, 1.0f, loadedColorAccentId);
            }

            dataObjectHolder.tvPosition.setText(builderPosition);

            if (isStarter) {
                if (salInfo.isConfirmedStarter()) {
                    UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColorEmeraldResourceId(mContext), dataObjectHolder.ivStarter);
                    dataObjectHolder.tvOrder.setTextColor(mEmeraldColor);
                } else {
                    UtilityHelper.ApplyColorFilter(mContext, loadedColor4Id, dataObjectHolder.ivStarter);
                    dataObjectHolder.tvOrder.setTextColor(loadedColor4);
                }
            }

            // The relative start time comes from PrettyTime measured against now. Sports without
            // teams replace it with "@ " plus the game info text.
            if (mSportDesc.getHasTeams() && gameInfo != null) {
                Date gameDate = gameInfo.getGameDate();
                PrettyTime prettyTime = new PrettyTime(new Date());
                timeStr = prettyTime.formatApproximateDuration(gameDate);
            }

            if (!mSportDesc.getHasTeams()) {
                timeStr = "@ " + gameInfo.getGameInfo();
            }

            if (salaryView != 2 && ((mSport == SportType.Baseball && !salInfo.isMLBPitcher()) ||
                    mSport == SportType.Hockey) && salInfo.getLineupNumber() != 0) {
                dataObjectHolder.tvOrder.setText(lineupText);
            } else {
                dataObjectHolder.tvOrder.setText("");
            }

            int matchupRankTotal = salInfo.getMatchupRankTotal();

            // A missing or non-positive total falls back to the period's maximum matchup rating,
            // so the colour bands below still have a scale.
            if (matchupRankTotal <= 0) {
                matchupRankTotal = periodUse.getmMaxMatchupRating();
            }

            // low ranks are tough matchups, high ranks are easy ones
            int rankColorId;

            // The thresholds scale with the total. With 30 ranks, 1–6 are light red, 7–24 neutral
            // and 25–30 light green. A rank of 0 or less always gets the neutral colour.
            if (matchupRank > 0) {
                if (matchupRank <= 0.2 * matchupRankTotal) {
                    rankColorId = UtilityHelper.getColorLightRedResourceId(mContext);
                } else if (matchupRank <= matchupRankTotal * 0.8) {
                    rankColorId = loadedColor2Id;
                } else {
                    rankColorId = UtilityHelper.getColorLightGreenResourceId(mContext);
                }
            } else {
                rankColorId = loadedColor2Id;
            }

            // Baseball hitters show the opposing starting pitcher with the hitter's matchup rank,
            // coloured by the bands above. When no pitcher is found, nothing is added.
            if (mSport == SportType.Baseball && !salInfo.isMLBPitcher()) {
                SalaryInfo pitcherInfo = periodUse.findStartingPitcher(salInfo);

                if (pitcherInfo != null) {
                    builderRow2.append(String.format("(%s) %s %s (", pitcherInfo.getOpposingExtra(),
                            pitcherInfo.getShortName(), pitcherInfo.getTeamAbbreviation()));
                    ViewHelper.appendSpannable(res, builderRow2, playerRank, rankColorId);
                    builderRow2.append(") ");
                }
            } else if (salInfo.getMatchupRank() > 0) {
                builderRow2.append(" (");
                ViewHelper.appendSpannable(res, builderRow2, playerRank, rankColorId);
                builderRow2.append(")");
            }

            if (mSport == SportType.Baseball && salInfo.getOpposingExtra() != null &&
                    !salInfo.getOpposingExtra().isEmpty()) {
                statString = String.format("(%s) ", salInfo.getOpposingExtra());
            }

            if (mSportDesc.getHasTeams()) {
                String opposingTeam = salInfo.getOpposingTeamAbbreviation();

                // For MMA, the opponent is the salary entry in the same game under the opposing
                // team id, shown by name. Without one, the opposing abbreviation is used.
                switch (mSport) {
                    case MMA:
                        oppStat = " vs ";

                        SalaryInfo opPlayerInfo = null;
                        opPlayerInfo = mPeriod.findSalaryInfo(salInfo.getGameId(), salInfo.getOpposingTeamId());

                        opposingStr = (opPlayerInfo != null) ? opPlayerInfo.getName() : opposingTeam;
                        break;

                    default:
                        gameTeamAbbr = salInfo.getTeamAbbreviation();
                        oppStat = (salInfo.getHomeTeamId() == salInfo.getOpposingTeamId()) ? "@ " : "vs ";

                        int homeTeamPoints = salInfo.getGameInfo().getGameJson().getHomeTeamPoints();
                        int awayTeamPoints = salInfo.getGameInfo().getGameJson().getAwayTeamPoints();

                        opposingStr = opposingTeam;

                        // Both point strings are ordered from the player's side: the first holds
                        // the player's team score and the second the opponent's. With the player's
                        // team away on 3 and the home opponent on 5, the live line reads "LAD 3 @
                        // 5 SF".
                        homeTeamPointString = String.format("%d", salInfo.getHomeTeamId() == salInfo.getOpposingTeamId() ? awayTeamPoints : homeTeamPoints);
                        awayTeamPointString = String.format("%d", salInfo.getHomeTeamId() == salInfo.getOpposingTeamId() ? homeTeamPoints : awayTeamPoints);

                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            oppStat = "";
            opposingStr = "";
            gameTeamAbbr = "";
            awayTeamPointString = "";
        }

        try {
            SpannableStringBuilder builderCol3 = new SpannableStringBuilder();

            String statusText = "";

            if (salInfo.getGameInfo() != null && salInfo.getGameInfo().getGameJson() != null &&
                    salInfo.getGameInfo().getGameJson().mStatusText != null) {
                statusText = salInfo.getGameInfo().getGameJson().mStatusText;
            }

            double scored = salInfo.getScored();

            // Scores of 1.0 or less are left unscaled. Example: 10.00 scored with a 1.5 multiplier
            // shows as 15.00*.
            if (scored > 1.0) {
                scored *= pointMultiplier;
            }

            String scoreStr = "";

            // Delayed, postponed and live games share one layout. Final games drop the status
            // suffix, and games not yet started show the opponent and value. Both live and final
            // clear builderRow2, so matchup rank and start time disappear once a game has begun.
            // Any other status leaves scoreStr and this line empty.
            switch (gameScoreStatus) {
                case Delayed:
                case Postponed:
                case InProgress: {
                    builderCol3.append(gameTeamAbbr);
                    builderRow2.clear();

                    // Only one status matches, so a single prefix applies. A live 12.50 score with
                    // a multiplier reads "Live 12.50*", and a postponed one reads "PPD 12.50".
                    String livePrefix = (gameScoreStatus == ScoreEnteredStatus.InProgress) ? "Live " : "";
                    livePrefix = (gameScoreStatus == ScoreEnteredStatus.Postponed) ? livePrefix + "PPD " : livePrefix;
                    livePrefix = (gameScoreStatus == ScoreEnteredStatus.Delayed) ? livePrefix + "Delayed " : livePrefix;

                    if (pointMultiplier > 1.0) {
                        scoreStr = livePrefix + String.format("%.2f*", scored);
                    } else {
                        scoreStr = livePrefix + String.format("%.2f", scored);
                    }

                    if (builderCol3.length() > 0 && homeTeamPointString.length() > 0) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(homeTeamPointString);

                    if (builderCol3.length() > 0 && (oppStat.length() > 0 || awayTeamPointString.length() > 0)) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(oppStat + awayTeamPointString);

                    if (builderCol3.length() > 0 && opposingStr.length() > 0) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(opposingStr);

                    // The game status always ends the live line. A separating space comes before
                    // the dash only when something precedes it.
                    if (builderCol3.length() > 0) {
                        builderCol3.append(" - " + statusText);
                    } else {
                        builderCol3.append("- " + statusText);
                    }
                }
                break;

                case Final: {
                    builderCol3.append(gameTeamAbbr);
                    builderRow2.clear();

                    if (pointMultiplier > 1.0) {
                        scoreStr = String.format("%.2f*", scored);
                    } else {
                        scoreStr = String.format("%.2f", scored);
                    }

                    if (builderCol3.length() > 0 && homeTeamPointString.length() > 0) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(homeTeamPointString);

                    if (builderCol3.length() > 0 && (oppStat.length() > 0 || awayTeamPointString.length() > 0)) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(oppStat + awayTeamPointString);

                    if (builderCol3.length() > 0 && opposingStr.length() > 0) {
                        builderCol3.append(" ");
                    }

                    builderCol3.append(opposingStr);

                }
                break;

                case None: {
                    if (mSport == SportType.Football && salInfo.getOpposingExtra().length() > 0) {
                        builderCol3.append(" " + oppStat + salInfo.getOpposingExtra() + " " + opposingStr);
                    } else if (mSport == SportType.Baseball && salInfo.isMLBPitcher() ||
                            mSport != SportType.Baseball && mSportDesc.getHasTeams()) {
                        builderCol3.append(" " + oppStat + opposingStr);
                    }

                    double value = salInfo.getValueX();

                    // Value is shown with one decimal, so 2.34 becomes "2.3x Value".
                    scoreStr = String.format("%s Value", String.format("%.1fx", value));

                    // The start time joins the matchup text with a bullet only when both are
                    // non-empty.
                    if (builderRow2.length() > 0 && timeStr.length() > 0) {
                        builderRow2.append(" \u2022 " + timeStr);
                    } else {
                        builderRow2.append("" + timeStr);
                    }
                }
                break;
            }

            String secondLine = "";

            // On the baseball second line, a non-empty opposing extra gets "H" added, or "HP" for
            // pitchers; "R" becomes "RH" or "RHP". Batting order follows after " - ". Other sports
            // show "Confirmed" or "Expected" starter status instead.
            if (mSport == SportType.Baseball) {
                secondLine += salInfo.getOpposingExtra();

                if (secondLine.length() > 0) {
                    secondLine += "H";

                    if (salInfo.isMLBPitcher()) {
                        secondLine += "P";
                    }
                }

                if (salInfo.getLineupNumber() > 0) {
                    if (secondLine.length() > 0) {
                        secondLine = secondLine + " - ";
                    }

                    secondLine += "Batting " + lineupText;
                }
            } else if (salInfo.isConfirmedStarter()) {
                secondLine += "Confirmed";

            } else if (salInfo.isStarter()) {
                secondLine += "Expected";
            }

            dataObjectHolder.tvPlayerSecondLine.setText(secondLine);
            dataObjectHolder.tvFirstExtra.setText(statString);

            builderCol3.append(builderRow2);

            if (builderCol3.length() > 0 && salaryText.length() > 0) {
                builderCol3.append(" \u2022 ");
            }

            builderCol3.append(salaryText);

            dataObjectHolder.tvPlayerThirdLine.setText(builderCol3);

            // The quick data layout replaces the third line with plain text: team, opponent and
            // salary, e.g. "LAD @ SF • $7500".
            if (salaryView == 2) {
                String thirdLine = "" + gameTeamAbbr;

                if (thirdLine.length() > 0 && oppStat.length() > 0) {
                    thirdLine += " ";
                }

                thirdLine += oppStat;
                thirdLine += opposingStr;

                if (thirdLine.length() > 0 && salaryText.length() > 0) {
                    thirdLine += " \u2022 ";
                }

                thirdLine += salaryText;

                dataObjectHolder.tvPlayerThirdLine.setText(thirdLine);
            }

            // When the game is live or final, the projection moves to tvRightThird as "proj.
            // 20.00*", copying both text and colour from tvProjText. Both reads must happen before
            // tvProjText is overwritten with the score below.
            if (gameActive) {
                dataObjectHolder.tvRightThird.setText(String.format("proj. %s", dataObjectHolder.tvProjText.getText()));
                dataObjectHolder.tvRightThird.setTextColor(dataObjectHolder.tvProjText.getCurrentTextColor());

                dataObjectHolder.tvProjText.setText(scoreStr);

                if (gameScoreStatus == ScoreEnteredStatus.Final) {
                    dataObjectHolder.tvProjText.setTextColor(mWhiteColor);
                    builderProj.clear();

                    ViewHelper.appendSpannable(res, builderProj, scoreStr, loadedColor3Id);
                    ViewHelper.insertBeginningSpannable(res, builderProj, "Final ", loadedColor3Id);

                    dataObjectHolder.tvProjText.setText(builderProj);
                } else {
                    dataObjectHolder.tvProjText.setTextColor(loadedColor3);
                }
            } else {
                dataObjectHolder.tvRightThird.setTextColor(loadedColor2);

                if (gameScoreStatus == ScoreEnteredStatus.Postponed) {
                    dataObjectHolder.tvRightThird.setTextColor(mRedColor2);
                }

                dataObjectHolder.tvRightThird.setText(scoreStr);
            }

            dataObjectHolder.tvRight2.setText(salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership) + " Proj. Own");

            String oppStr = "";

            if (impliedStr.length() > 1) {
                oppStr += impliedStr + " IMP";
            }

            String vegasStrFull = oppStr + (oppStr.length() > 0 ? " | " : "") + vegasStr;

            // The position line is hidden when empty, which is always the case in the quick data
            // layout.
            if (dataObjectHolder.tvPosition.getText() == null || dataObjectHolder.tvPosition.getText().length() == 0) {
                dataObjectHolder.tvPosition.setVisibility(View.GONE);
            } else {
                dataObjectHolder.tvPosition.setVisibility(View.VISIBLE);
            }

            // This marks the first stat whose sort mode matches the current one. With no match,
            // the highlight index is left as it was.
            try {
                for (int i=0; i < listForEval.size(); i++) {
                    if (listForEval.get(i).mSortMode == PlayerDatabase.getInstance().getSortMode()) {
                        PlayerDatabase.getInstance().setHighlightStatIndex(i);
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            dataObjectHolder.mStatAdapter.setItemsUpdated(listForEval, PlayerDatabase.getInstance().getSortMode(), 0);

            // Only a single-display adapter reports the stat list through the callback. The cast
            // assumes its holders are ViewHolderMain; any other holder throws, and the outer catch
            // skips the rest of the binding.
            if (mIsSingleDisplayAdapter && mCallback != null) {
                mCallback.onStatsPopulated(listForEval);

                ((SalaryRecyclerAdapter.ViewHolderMain)dataObjectHolder).mStatAdapter.setItemsUpdated(listForEval, PlayerDatabase.getInstance().getSortMode(), isSingleDisplay ? 0 : ((ViewHolderMain) dataObjectHolder).rowIndex);
            }

            dataObjectHolder.mQuickStatAdapter.getItemsFromSportsPeriod(mPeriod, salInfo);
            dataObjectHolder.mQuickStatAdapter.setSingleElementSize((int)UtilityHelper.convertDpToPixel(150.0f, mContext));

            Rect rect = new Rect();
            // mContext must be an Activity here. The details adapter gets the full visible window
            // width per element, while quick stats get a fixed 150 dp.
            Window window = ((Activity)mContext).getWindow();

            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            dataObjectHolder.mQuickDataDetailsAdapter.getItemsFromSportsPeriod(mPeriod, salInfo);
            dataObjectHolder.mQuickDataDetailsAdapter.setSingleElementSize(rect.width());

            boolean mainAlsoDoAdvancedStats = false;
            boolean hasAdvancedStat = (PlayerDatabase.getInstance().getSelectedAdvancedSortMode() != null);

            // When an advanced sort mode is selected, main and builder holders show the advanced
            // stat list instead of the regular one, with the selected column marked.
            // mainAlsoDoAdvancedStats then replaces the regular sort-column search below.
            if (hasAdvancedStat && isSingleDisplay) {
                ((SalaryRecyclerAdapter.ViewHolderMain)dataObjectHolder).mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                ((SalaryRecyclerAdapter.ViewHolderMain)dataObjectHolder).mStatAdapter.setItemsUpdated(getAdvancedStatList(salInfo), PlayerDatabase.getInstance().getSortMode(), isSingleDisplay ? 0 : ((ViewHolderMain) dataObjectHolder).rowIndex);
                mainAlsoDoAdvancedStats = true;
            }

            if (hasAdvancedStat && isBuilderDisplay) {
                ((ViewHolderBuilder)dataObjectHolder).mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                ((ViewHolderBuilder)dataObjectHolder).mStatAdapter.setItemsUpdated(getAdvancedStatList(salInfo), PlayerDatabase.getInstance().getSortMode(), isSingleDisplay ? 0 : ((ViewHolderBuilder) dataObjectHolder).rowIndex);
                mainAlsoDoAdvancedStats = true;
            }

            // Holders are reused across rows, so the alert strip is emptied before it is refilled.
            // Otherwise alerts from the previous player would remain.
            dataObjectHolder.lvPlayerAlerts.removeAllViews();

            List<SalaryAlertItem> alertList = salInfo.getPlayerAlertList();
            int runningTotalWidth = 0;

            if (alertList != null && alertList.size() > 0) {
                for (final SalaryAlertItem item : alertList) {
                    // These alert kinds are never drawn in this strip, and hidden items are
                    // skipped too. Each drawn alert returns its width, which accumulates as the
                    // offset for the next one.
                    switch (item.getAlert()) {
                        case Loved:
                        case Hated:
                        case Chat:
                        case Starter:
                        case ExpectedStarter:
                        case NumberOne:
                        case NumberTwo:
                        case NumberThree:
                        case NumberFour:
                        case NumberFive:
                        case NumberSix:
                        case NumberSeven:
                        case NumberEight:
                        case NumberNine:
                            break;

                        default:
                            if (!item.getHidden()) {
                                runningTotalWidth += addAlertImages(item, dataObjectHolder.lvPlayerAlerts, salInfo, true, runningTotalWidth, 0);
                            }
                            break;
                    }
                }
            }

            String bubbleText = "";
            String bubbleTextExtra = "";
            String miniDesc = "";

            SpannableStringBuilder builderAlt = null;

            int ownershipLength = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership).length();

            // Ownership text of one character or less is treated as missing and clears
            // tvThirdExtra. With power-play line 2, the text starts "PP2 • " followed by the
            // ownership value.
            if (ownershipLength > 1) {
                builderAlt = new SpannableStringBuilder();

                int powerPlayLine = salInfo.getHockeyPowerPlayLineNumber();

                if (powerPlayLine > 0) {
                    ViewHelper.appendSpannable(res, builderAlt, String.format("PP%d \u2022 ", powerPlayLine),
                            loadedColor2Id);
                }

                ViewHelper.appendSpannable(res, builderAlt, salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership),
                        loadedColorAccentId);

                // This depends on the alert strip having been filled above. The trailing bullet is
                // only added when at least one alert view follows the ownership text.
                if (dataObjectHolder.lvPlayerAlerts.getChildCount() > 0) {
                    ViewHelper.appendSpannable(res, builderAlt, " \u2022 ", loadedColor2Id);
                }

                dataObjectHolder.tvThirdExtra.setText(builderAlt);
            } else {
                dataObjectHolder.tvThirdExtra.setText("");
            }

            boolean scrollingStats = false;

            // scrollingStats says whether the current sort value is already visible in the
            // scrolling stat row. With advanced stats or hidden scrolling, it follows
            // mainAlsoDoAdvancedStats. Otherwise it is true when a stat in the list matches the
            // sort mode.
            if (mainAlsoDoAdvancedStats || hideScrollingStats()) {
                scrollingStats = mainAlsoDoAdvancedStats;
            } else {
                for (StatInfo statInfo : listForEval) {
                    if (statInfo.mSortMode == PlayerDatabase.getInstance().getSortMode()) {
                        scrollingStats = true;
                        break;
                    }
                }
            }

            // The bubble and mini description are filled whenever the sort value is not visible in
            // a scrolling row. That covers no matching stat, hidden scrolling, a non-main holder,
            // or the quick data layout.
            if (!scrollingStats || hideScrollingStats() || !isSingleDisplay || salaryView == 2) {
                PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                switch (sortMode) {
                    case SortByMatchupRank:
                        bubbleText = "";
                        bubbleTextExtra = String.format("%d", salInfo.getMatchupRank());
                        miniDesc = String.format("Matchup Rank: %d", salInfo.getMatchupRank());
                        break;

                    case SortByHate:
                        bubbleText = "Excludes";
                        bubbleTextExtra = String.format("%d", salInfo.getHateCount());
                        miniDesc = String.format("%d Hates", salInfo.getHateCount());
                        break;

                    case SortByLove:
                        bubbleText = "Likes";
                        bubbleTextExtra = String.format("%d", salInfo.getLoveCount());
                        miniDesc = "";
                        break;

                    case SortByComments:
                        bubbleText = "Comments";
                        bubbleTextExtra = String.format("%d", salInfo.getCommentCount());
                        miniDesc = "";
                        break;

                    case SortByOwnership:
                        bubbleText = "Ownership";
                        bubbleTextExtra = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership);
                        miniDesc = "";
                        break;

                    case SortByImpliedPoints:
                        bubbleText = "Implied Pts";
                        bubbleTextExtra = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                        miniDesc = "";
                        break;

                    case SortByProjection:
                        bubbleText = "Proj";
                        bubbleTextExtra = String.format("%.2f", salInfo.getProjected());
                        miniDesc = "";
                        break;

                    case SortByFloor:
                        bubbleText = "Floor";
                        bubbleTextExtra = String.format("%.2f", salInfo.getProjectedFloor());
                        miniDesc = String.format("Floor %.2f", salInfo.getProjectedFloor());
                        break;

                    case SortByCeiling:
                        bubbleText = "Ceil";
                        bubbleTextExtra = String.format("%.2f", salInfo.getProjectedCeiling());
                        miniDesc = String.format("Ceil %.2f", salInfo.getProjectedCeiling());
                        break;

                    case SortByAggregateProjection:
                        bubbleText = "Consensus Proj";
                        bubbleTextExtra = String.format("%s", aggText);
                        miniDesc = String.format("Consensus Proj: %s", aggText);
                        break;

                    case SortByAggregateProjectionDiff:
                        bubbleText = "Consensus Proj Diff";
                        bubbleTextExtra = String.format("%s", aggTextDelta);
                        miniDesc = String.format("Consensus Proj Delta: %s", aggTextDelta);
                        break;

                    case SortByScore:
                        bubbleText = "Stars";
                        bubbleTextExtra = String.format("%.1f", salInfo.getStars());

                        // The singular "Star" is used only for exactly 1.0, e.g. "1.0 Star" but
                        // "2.5 Stars".
                        if (salInfo.getStars() != 1.0) {
                            miniDesc = String.format("%.1f Stars", salInfo.getStars());
                        } else {
                            miniDesc = String.format("%.1f Star", salInfo.getStars());
                        }

                        break;

                    case SortByMlbLineupOrder:
                        bubbleText = "Batting";
                        bubbleTextExtra = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                        miniDesc = "";
                        break;

                    case SortByNhlPPL:
                        bubbleText = "PPL";
                        bubbleTextExtra = String.format("%d", salInfo.getPowerPlayLine());
                        miniDesc = String.format("%d PPL", salInfo.getPowerPlayLine());
                        break;

                    case SortByNhlLine:
                        bubbleText = "Line";
                        bubbleTextExtra = salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                        miniDesc = "";
                        break;

                    case SortByValue:
                        bubbleText = "Value";
                        bubbleTextExtra = String.format("%.2f", salInfo.getValueX());
                        miniDesc = String.format("Value: %.2f", salInfo.getValueX());
                        break;

                    case SortByScored:
                        bubbleText = "Scored";
                        bubbleTextExtra = String.format("%.2f", salInfo.getScored());
                        miniDesc = String.format("%.2f Scored", salInfo.getScored());
                        break;

                    case SortByConsistent:
                        bubbleText = "Consistency";
                        bubbleTextExtra = String.format("%d%%", (int)salInfo.getConfidence());
                        miniDesc = String.format("Consistency %d%%", (int)salInfo.getConfidence());
                        break;

                    case SortBySalary:
                        bubbleText = "Salary";
                        bubbleTextExtra = salaryText;
                        miniDesc = "";
                        break;

                    case SortByWinPct:
                        bubbleText = "Win%";
                        bubbleTextExtra = String.format("%s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByWinPct));
                        miniDesc = String.format("Win%%: %s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByWinPct));
                        break;

                    case SortByAlerts:
                        bubbleText = "Alert Score";
                        bubbleTextExtra = String.format("%d", salInfo.getAlertRank());
                        miniDesc = String.format("%d Alert Score", salInfo.getAlertRank());
                        break;

                    case SortByDailyMatchupScore:
                        bubbleText = "Daily Matchup";
                        bubbleTextExtra = String.format("%.1f", salInfo.getDailyMatchupScore());
                        miniDesc = String.format("%.1f DailyM", salInfo.getDailyMatchupScore());
                        break;

                    case SortByCeilingValue:
                        bubbleText = "Ceil Value";
                        bubbleTextExtra = String.format("%.1fX (%.2f)", salInfo.getProjectedCeilingValue(), salInfo.getProjectedCeiling());
                        miniDesc = String.format("Ceil Value %.1fX (%.2f)", salInfo.getProjectedCeilingValue(), salInfo.getProjectedCeiling());
                        break;

                    case SortByFloorValue:
                        bubbleText = "Floor Value";
                        bubbleTextExtra = String.format("%.1fX (%.2f)", salInfo.getProjectedFloorValue(), salInfo.getProjectedFloor());
                        miniDesc = String.format("Floor Value %.1fX (%.2f)", salInfo.getProjectedFloorValue(), salInfo.getProjectedFloor());
                        break;

                    case SortBySalaryChanges: {
                        bubbleText = "Sal Change";
                        SalaryChangesSummaryJson changeSummaryJson = mPeriod.getSalaryChanges();

                        if (changeSummaryJson != null) {
                            SalaryChangeJson changeJson = changeSummaryJson.findSalaryChange(salInfo.getPlayerId());

                            if (changeJson != null) {
                                // A positive diff means the salary dropped. Old 8000 and new 7600
                                // give "$400 decrease"; 7600 to 8000 gives "$400 increase"; no
                                // change reads "$0 increase".
                                int diff = changeJson.OldSal - changeJson.NewSal;

                                if (diff > 0) {
                                    miniDesc = String.format("$%d decrease", diff);
                                } else {
                                    miniDesc = String.format("$%d increase", Math.abs(diff));
                                }
                            }
                        }

                        bubbleTextExtra = miniDesc;
                    }
                    break;

                    case SortBySalaryComp: {
                        bubbleText = "Sal Comp";
                        SalaryComparisonSummaryDictJson salCompJson = mPeriod != null ? mPeriod.getSalaryCompSummary() : null;

                        // A showing site of 0 or less means no comparison is shown. The summary
                        // map is keyed by that site value, and Diff is truncated to an int for the
                        // percentage.
                        if (salCompJson != null && salCompJson.mShowingSite > 0 &&
                                salCompJson.FullSummary != null) {
                            SalaryComparisonSummaryJson realSummary = salCompJson.FullSummary.get(salCompJson.mShowingSite);

                            if (realSummary != null) {
                                SalaryComparisonJson playerComp = realSummary.findPosComparison(salInfo.getPlayerId());

                                if (playerComp != null) {
                                    miniDesc = String.format("%s: $%d +%d%%", DailySiteEnum.fromInt(playerComp.Site).getLongDesc(),
                                            playerComp.SalSite,
                                            (int)playerComp.Diff);
                                }
                            }
                        }

                        bubbleTextExtra = miniDesc;
                    }
                    break;

                    // Only the label is set; the value and mini description stay empty.
                    case SortByPOwn: {
                        bubbleText = "Pown";
                    }
                    break;

                    case SortByFFPGSzn: {
                        bubbleText = "PPG";
                        bubbleTextExtra = String.format("%.2f", salInfo.getPPG());
                        miniDesc = String.format("PPG %.2f", salInfo.getPPG());
                    }
                    break;

                    case SortBySafety: {
                        bubbleText = "Safety";
                        bubbleTextExtra = String.format("%s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortBySafety));
                        miniDesc = String.format("Safety: %s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortBySafety));
                    }
                    break;

                    case SortByLeverage: {
                        bubbleText = "Leverage";
                        bubbleTextExtra = String.format("%s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByLeverage));
                        miniDesc = String.format("Leverage: %s", salInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByLeverage));
                    }
                    break;

                    // Any other sort mode is read from the selected advanced matchup data, using
                    // the selected column for both the label and the value. A locked player, or no
                    // advanced mode, leaves the bubble empty.
                    default: {
                        String bubbleSecondExtra = "";

                        boolean isValidSortMode = (!salInfo.getLocked() && hasAdvancedStat);
                        PeriodMatchupDataJson json = null;
                        PlayerMatchupItemJson itemJson = null;
                        int colIndex = 0;

                        if (isValidSortMode) {
                            json = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                            itemJson = json.getPlayerMatchup(salInfo);
                            colIndex = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        }

                        if (itemJson != null) {
                            bubbleText = "" + json.Columns.get(colIndex);
                            miniDesc = bubbleText + ": " + (itemJson != null ? itemJson.Values.get(colIndex) : "-");
                            bubbleSecondExtra = (itemJson != null ? itemJson.Values.get(colIndex) : "-");
                        }

                        bubbleTextExtra = bubbleSecondExtra;
                    }
                    break;
                }
            }

            // With no mini description, the row shows implied points and money line instead, e.g.
            // "45.50 IMP | +150 ML".
            if (miniDesc != null && miniDesc.length() > 0) {
                dataObjectHolder.tvRightAlt.setText(miniDesc);
            } else {
                dataObjectHolder.tvRightAlt.setText(vegasStrFull);
            }

            if (bubbleText != null) {
                dataObjectHolder.tvQuickStatBubble1.setText(bubbleText);
            } else {
                dataObjectHolder.tvQuickStatBubble1.setText("");
            }

            if (bubbleTextExtra != null) {
                dataObjectHolder.tvQuickStatBubble2.setText(bubbleTextExtra);
            } else {
                dataObjectHolder.tvQuickStatBubble2.setText("");
            }

        } catch (Exception ex) {
            // A failure past this point leaves the remaining views with whatever they held before.
            // On a reused holder, that can be another player's values.
            ex.printStackTrace();
        }
    }
}
