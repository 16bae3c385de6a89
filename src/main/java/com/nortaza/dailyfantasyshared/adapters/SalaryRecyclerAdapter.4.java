package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for player salary lists; the text and images for one player row are filled in by
 * updateLeftSide and updateRightSideText.
 */
public class SalaryRecyclerAdapter  extends SyncedHorizontalScrollRecyclerAdapter
{
    private Context mContext = null;
    /**
     * Supplies the point multiplier (PointMultiplier) and the salary multiplier (SalMult); when
     * null both are treated as 1.0.
     */
    private PositionRequirement singlePositionRequirement = null;
    private SportType mSport = SportType.None;
    private int mWhiteColor = 0, mRedColor2 = 0, mGreenColor3 = 0;
    private Drawable mPlayerDrawable = null, mPlayerDrawableAlt = null;
    private Drawable mTeamDrawable = null, mTeamDrawableAlt = null;

    /**
     * Builds one StatInfo per column of the selected advanced sort mode, with the column index in
     * sortColumnSelected. Returns an empty list when no mode is selected.
     */
    private List<StatInfo> getAdvancedStatList(SalaryInfo item)
    {
        PeriodMatchupDataJson mode;
        List<StatInfo> statInfoList = new ArrayList<>();

        mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
        if (mode == null)
            return statInfoList;

        PlayerMatchupItemJson rowItem = mode.getPlayerMatchup(item);
        int selectedColumn = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();

        PeriodMatchupDataJson sortMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
        int sortColumn = 0;
        List<String> columnTexts = new ArrayList<>();

        if (sortMode != null)
        {
            columnTexts.addAll(sortMode.Columns);
            selectedColumn = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
        }

        if (sortMode != null && sortMode.Columns != null)
        {
            if (sortMode.SortCol != null)
            {
                try
                {
                    // A non-numeric SortCol is logged and sortColumn stays 0.
                    sortColumn = Integer.parseInt(sortMode.SortCol);
                }
                catch (NumberFormatException e)
                {
                    Log.d("SortTest", String.format("invalid column"));
                }
            }

            for (int i = 0; i < sortMode.Columns.size(); i++)
            {
                String text = sortMode.Columns.get(i);

                String valueText = "-";
                // Values may be shorter than Columns; missing, null or "NaN" (any case) values
                // show as "-".
                if (rowItem != null && i < rowItem.Values.size())
                {
                    if (rowItem.Values.get(i) != null && !rowItem.Values.get(i).equalsIgnoreCase("NaN"))
                        valueText = rowItem.Values.get(i);
                }

                // A rank from 1 to 5 maps to VeryGood through VeryBad. A missing rank counts as 3
                // (Neutral); any other number leaves the rating unset.
                int colorNum = 3;
                if (rowItem != null && i < rowItem.Ranks.size())
                {
                    colorNum = rowItem.Ranks.get(i);
                }

                StatInfo info = new StatInfo(item.getSalaryId(), text, valueText, PlayerDatabase.PlayerSortMode.SortBySafety);

                switch (colorNum)
                {
                    case 1:
                        info.setStatRating(RankColoringEnum.VeryGood);
                        break;
                    case 2:
                        info.setStatRating(RankColoringEnum.Good);
                        break;
                    case 3:
                        info.setStatRating(RankColoringEnum.Neutral);
                        break;
                    case 4:
                        info.setStatRating(RankColoringEnum.Bad);
                        break;
                    case 5:
                        info.setStatRating(RankColoringEnum.VeryBad);
                        break;
                }

                info.sortColumnSelected = i;
                statInfoList.add(info);
            }

        }

        return statInfoList;
    }

    int loadedColor2 = 0, loadedColor3 = 0, loadedColor3Id = 0;
    /**
     * When null, both update methods fall back to the database's selected period, but the pace
     * estimate and the salary sort texts read this field directly and get zero or nothing instead.
     */
    private SportPeriod mPeriod = null;

    /**
     * Returns without changes when there is no item and no period. The salary text and headshot
     * block are shown or hidden together.
     */
    private void updateLeftSide(SalaryInfo item, LinearLayout llHeadshot, View vPlayerBackground, ImageView ivPlayerImg, View vTeamImgBackground, ImageView ivTeamImg, TextView tvSalary, int position, PlayerSalaryVariantJson variant, boolean tieredMode)
    {
        SportPeriod currPeriod = mPeriod;
        Resources res = mContext.getResources();
        if (currPeriod == null)
            currPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        boolean showIcons = false;

        if (item == null || currPeriod == null)
            return;
        if (PrefSingleton.getInstance().getShowPhotos() && (mSport.hasTeamLogo() || mSport.hasPlayerIcon()))
            showIcons = true;

        double salMult = 1.0;
        if (singlePositionRequirement != null)
            salMult = singlePositionRequirement.SalMult;

        int salary = item.getSalary();

        tvSalary.setVisibility((showIcons) ? View.VISIBLE : View.GONE);
        llHeadshot.setVisibility(showIcons ? View.VISIBLE : View.GONE);

        if (showIcons)
        {
            ViewHelper.populateTeamImage(currPeriod, item.getPlayerTeamId(), ivTeamImg, vTeamImgBackground);
            ViewHelper.populatePlayerImage(item, ivPlayerImg, vPlayerBackground);
        }

        // Odd rows get the alternate backgrounds only when scrolling stats are hidden; otherwise
        // every row uses the normal ones.
        if ((position % 2) != 0 && hideScrollingStats())
        {
            vPlayerBackground.setBackground(mPlayerDrawableAlt);
            vTeamImgBackground.setBackground(mTeamDrawableAlt);
        }
        else
        {
            vPlayerBackground.setBackground(mPlayerDrawable);
            vTeamImgBackground.setBackground(mTeamDrawable);
        }

        // In tiered mode a nonzero tier shows as "T3" and a zero tier leaves the text empty.
        // Otherwise the unscaled salary is shown, with a star when SalMult > 1.0, e.g. 5400 gives
        // "$5400*".
        String salaryString = "";
        if (tieredMode && variant != null && variant.PickEmTier != 0)
            salaryString = String.format("T%d", variant.PickEmTier);
        else if (!tieredMode)
        {
            String star = "";
            if (salMult > 1.0)
                star = "*";
            salaryString = String.format("$%d%s", salary, star);
        }

        tvSalary.setText(salaryString);
    }

    /**
     * Returns without changes when there is no item, period or selected slate. Fills the
     * score/projection lines, the hot icon and the sort-specific line.
     */
    private void updateRightSideText(SalaryInfo item, TextView tvTop, ImageView ivPerformanceAlt, TextView tvRightThird, ImageView ivPerformance, TextView tvAlt)
    {
        Resources res = mContext.getResources();
        SportPeriod currPeriod = mPeriod;
        if (currPeriod == null)
            currPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson slate = null;

        if (currPeriod != null)
            slate = currPeriod.getSelectedSlate();

        if (item == null || currPeriod == null || slate == null)
            return;

        GameInfo gameInfo = item.getGameInfo();
        GameInfoJson gameData = null;
        if (gameInfo != null)
            gameData = gameInfo.getGameJson();

        double pointMulti = item.getAggregateProjection();
        int timeRemaining = (gameInfo != null) ? gameInfo.getTimeRemaining() : 0;
        double peraentUnit = item.getRawProjected();
        // projected points still to come in the remaining game time
        double ppp = timeRemaining * ((mPeriod != null && mPeriod.getSecondsForGame() > 0) ? peraentUnit / mPeriod.getSecondsForGame() : 0);
        ScoreEnteredStatus status = gameInfo.getScoreStatus();
        boolean gameActive = (status == ScoreEnteredStatus.InProgress || status == ScoreEnteredStatus.Final);
        boolean hasValue = status == ScoreEnteredStatus.Final;

        String rightText = "";
        String sortData = "";

        String spikeString = ".2f";
        String aggProj = (pointMulti > 0) ? String.format("%.2f", pointMulti) : "-";
        String aggProjDelta = String.format("%.2f", item.getAggregateProjectionDelta());

        PlayerSalaryVariantJson variant = item.getActiveVariant();
        // The active variant may belong to another slate; it is looked up again for the selected
        // slate's mode and id.
        if (variant != null && (variant.SlateMode != slate.Mode || variant.SlateId != slate.mId))
            variant = currPeriod.findVariantFromSalaryIdAndSlate(slate.mId, item.getSalaryId());

        double proj = item.getProjected(variant);
        double siteProj = (variant != null) ? variant.SiteProjection : item.getRawProjected();
        double implied = gameInfo.getImpliedScore(mSport, item.getPlayerTeamId());
        boolean showTeamLogos = PrefSingleton.getInstance().getShowPhotos() && !mSport.hasTeamLogo() && !mSport.hasPlayerIcon();
        boolean injury = item.getLocked();

        double imp1 = ppp + item.getScored();
        double imp2 = peraentUnit * 1.25;
        // player is on pace to beat his projection by more than 25%
        boolean imp = imp1 > imp2;

        // A player can only be flagged hot while the game is in progress.
        boolean playerHot = status == ScoreEnteredStatus.InProgress && imp;
        double scorePointsProj =  item.getLockedProjection();
        boolean lockProj = item.isProjLocked();
        double topRightMulti = (singlePositionRequirement != null) ? singlePositionRequirement.PointMultiplier : 1.0;
        double botRightMulti = (singlePositionRequirement != null) ? singlePositionRequirement.SalMult : 1.0;

        String decimal = ".2f";
        double ma = item.getSalary();
        ma *= botRightMulti;
        double scored = item.getScored() * topRightMulti;
        double moneyLineOdds = (gameData != null) ? gameData.getVegasMoneyLineOdds(item.getPlayerTeamId()) : 0.0;

        double valueX = item.getValueX();

        // Only multipliers above 1.0 scale the projections; the salary and score are scaled
        // regardless.
        if (topRightMulti > 1.0)
        {
            proj *= topRightMulti;
            siteProj *= topRightMulti;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String proText = "";
        proText += (status == ScoreEnteredStatus.Delayed) ? "Delayed " : "";
        proText += (status == ScoreEnteredStatus.Postponed) ? "PPD " : "";
        proText += (status == ScoreEnteredStatus.InProgress) ? "Live " : "";

        int poinProColor = 0;

        if (topRightMulti > 1.0)
        {
            proText += String.format("%" + spikeString + "*", scored);
        }
        else
        {
            proText += String.format("%" + spikeString, scored);
        }

        // Before the game, the score text is replaced by the value multiple, e.g. 3.8 gives "3.8x
        // Value".
        if (status == ScoreEnteredStatus.None)
            proText = String.format("%s Value", String.format("%.1fx", valueX));

        // Red when the locked projection is below the site projection, green when above. White
        // when they are equal, when the projection is not locked, or when it is locked and the
        // player is locked.
        poinProColor = (siteProj > scorePointsProj) ? mRedColor2 : mGreenColor3;

        if (siteProj == scorePointsProj || !lockProj || lockProj && injury)
            poinProColor = mWhiteColor;

        // Shows the locked projection when locked, otherwise the scaled projection. The star only
        // marks a multiplied, unlocked projection.
        String dealProText = String.format("%" + decimal + "%s", (!lockProj) ? proj : scorePointsProj, (topRightMulti > 1.0 && !lockProj) ? "*" : "");

        // Zero odds show "-". Positive odds get a "+", e.g. 150 gives "+150 ML"; negative odds
        // keep their own sign.
        String moneyLineText = (moneyLineOdds == 0) ? "-" : String.format("%.0f ML", moneyLineOdds);
        if (moneyLineOdds > 0)
            moneyLineText = "+" + moneyLineText;

        String impliedText = String.format("%" + decimal, implied);
        String impliedString = (impliedText.length() > 1) ? impliedText + " IMP" : "";
        // Example: implied 24.5 and odds -150 give "24.50 IMP | -150 ML".
        rightText = impliedString + ((impliedString.length() > 0) ? " | " : "") + moneyLineText;
        String sortModeExtra = "";


        // Only the alternate icon is ever shown, and only for a hot player.
        ivPerformance.setVisibility(View.GONE);
        ivPerformanceAlt.setVisibility(playerHot ? View.VISIBLE : View.GONE);
        ivPerformance.setImageResource(R.drawable.v95_icon_alert_playerhot);
        ivPerformanceAlt.setImageResource(R.drawable.v95_icon_alert_playerhot);


        // Once the game has started, the score goes on top and the projection below it. Before
        // that the two swap, and the third line is red for a postponed game.
        if (gameActive)
        {
            tvRightThird.setText(String.format("proj. %s", dealProText));
            tvRightThird.setTextColor(poinProColor);
            tvTop.setText(proText);
            if (status == ScoreEnteredStatus.Final)
            {
                tvTop.setTextColor(mWhiteColor);
                builder.clear();
                ViewHelper.appendSpannable(res, builder, proText, loadedColor3Id);
                ViewHelper.insertBeginningSpannable(res, builder, "Final ", loadedColor3Id);
                tvTop.setText(builder);
            }
            else
                tvTop.setTextColor(loadedColor3);
        }
        else
        {

            tvRightThird.setTextColor(loadedColor2);
            if (status == ScoreEnteredStatus.Postponed)
                tvRightThird.setTextColor(mRedColor2);

            tvRightThird.setText(proText);

            tvTop.setText(dealProText);
            tvTop.setTextColor(poinProColor);
        }


        // The sort mode picks the text for tvAlt; an empty result falls back to the implied/money
        // line text.
        PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
        String sortResult = "";

        switch (sortMode)
        {

            case SortByValue:
                sortResult = String.format("Value: %.2f", valueX);
                break;
            case SortByHate:
                sortResult = String.format("%d Hates", Integer.valueOf( item.getHateCount()));
                break;
            case SortByScored:
                sortResult = String.format("%.2f Scored", item.getScored());
                break;
            case SortByConsistent:
                sortResult = String.format("Consistency %d%%", (int)item.getConfidence());
                break;
            case SortByAlerts:
                sortResult = String.format("%d Alert Score", Integer.valueOf(item.getAlertRank()));
                break;
            case SortBySalaryChanges:
                SalaryChangesSummaryJson summaryJson = (mPeriod != null) ? mPeriod.getSalaryChanges() : null;
                if (summaryJson != null)
                {
                    SalaryChangeJson json = summaryJson.findSalaryChange(item.getPlayerId());

                    if (json != null )
                    {
                        // Old minus new, so a drop from 6000 to 5500 reads "$500 decrease"; no
                        // change reads "$0 increase".
                        int diff = json.OldSal - json.NewSal;
                        if (diff > 0)
                            sortResult = String.format("$%d decrease", diff);
                        else
                            sortResult = String.format("$%d increase", Math.abs(diff));
                    }
                }
                break;
            case SortBySalaryComp:
            {
                SalaryComparisonSummaryDictJson sGuideSumDict = (mPeriod != null) ? mPeriod.getSalaryCompSummary() : null;
                // A site index of 0 or below shows nothing.
                if (sGuideSumDict != null && sGuideSumDict.mShowingSite > 0 && sGuideSumDict.FullSummary != null)
                {
                    SalaryComparisonSummaryJson summary = sGuideSumDict.FullSummary.get(sGuideSumDict.mShowingSite);
                    if (summary != null)
                    {
                        SalaryComparisonJson json = summary.findPosComparison(item.getPlayerId());
                        if (json != null)
                        {
                            DailySiteEnum site = DailySiteEnum.fromInt(json.Site);

                            sortResult = String.format("%s: $%d +%d%%", site.getLongDesc(), json.SalSite, (int)json.Diff);
                        }
                    }
                }
            }
                break;
            case SortByFloor:
                sortResult = String.format("Floor %.2f", item.getProjectedFloor());
                break;
            case SortByCeiling:
                sortResult = String.format("Ceil %.2f", item.getProjectedCeiling());
                break;
            case SortByCeilingValue:
                sortResult = String.format("Ceil Value %.1fX (%.2f)", item.getProjectedCeilingValue(), item.getProjectedCeiling());
                break;
            case SortByFloorValue:
                sortResult = String.format("Floor Value %.1fX (%.2f)", item.getProjectedFloorValue(), item.getProjectedFloor());
                break;
            case SortByDailyMatchupScore:
                sortResult = String.format("%.1f DailyM", item.getDailyMatchupScore());
                break;
            case SortByMatchupRank:
                sortResult = String.format("Matchup Rank: %d", item.getMatchupRank());
                break;
            case SortByScore:
                // Only exactly 1.0 uses the singular "Star".
                if (item.getStars() != 1.0)
                    sortResult = String.format("%.1f Stars", item.getStars());
                else
                    sortResult = String.format("%.1f Star", item.getStars());
                break;
            case SortByNhlPPL:
                sortResult = String.format("%d PPL", item.getPowerPlayLine());
                break;
            case SortByAggregateProjection:
                sortResult = String.format("Consensus Proj: %s", aggProj);
                break;
            case SortByFFPGSzn:
                sortResult = String.format("PPG %.2f", item.getPPG());
                break;

            case SortByLeverage:
                sortResult = String.format("Leverage: %s", item.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByLeverage));
                break;
            case SortBySafety:
                sortResult = String.format("Safety: %s", item.getStatItemValue(PlayerDatabase.PlayerSortMode.SortBySafety));
                break;
            case SortByWinPct:
                sortResult = String.format("Win%%: %s", item.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByWinPct));
                break;

            case SortByAggregateProjectionDiff:
                sortResult = String.format("Consensus Proj Delta: %s", aggProjDelta);
                break;

            // Advanced sort column, skipped for locked players. Unlike getAdvancedStatList, the
            // raw value is shown with no "NaN" or bounds check, so selectedColumn must index both
            // Columns and Values.
            default:
            {
                PeriodMatchupDataJson mode = null;
                PlayerMatchupItemJson rowItem = null;
                int selectedColumn = 0;
                boolean isInjury = item.getLocked();

                if (!isInjury)
                {
                    mode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();

                    if (mode != null)
                        rowItem = mode.getPlayerMatchup(item);

                    selectedColumn = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                }

                //noinspection ConstantConditions
                if (rowItem != null)
                {
                    sortResult = sortModeExtra;
                    sortResult += mode.Columns.get(selectedColumn);
                    sortResult += ": " + ((rowItem != null) ? rowItem.Values.get(selectedColumn) : "-");
                }
                break;
            }
        }

        if (sortResult.length() > 0)
        {
            sortData = sortResult;
        }


        if (sortData.length() > 0)
        {
            tvAlt.setText(sortData);
        }
        else
            tvAlt.setText(rightText);
    }
}
