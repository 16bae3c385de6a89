package com.nortaza.dailyfantasyshared.adapters;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    private SportDescriptionJson mSportDesc = null;
    private Lineup mLineupBuilder = null;

    private SportPeriod mPeriod = null;
    private Context mContext = null;
    private PositionRequirement singlePositionRequirement = null;
    private SportType mSport = SportType.None;

    private int mEmeraldColor = 0;
    private int mBlueColor = 0;
    private int mBlueColor2 = 0;
    int loadedColorAccentId = 0;
    int loadedColor2 = 0;
    int loadedColor2Id = 0;
    int loadedColor4 = 0;
    int loadedColor4Id = 0;

    public void updateThirdLine(SalaryInfo salaryInfo, TextView tvThirdExtra, LinearLayout llLikeContent, LinearLayout llChatContent, TextView tvLikeContent, TextView tvChatContent, LinearLayout lvPlayerAlerts, ImageView ivLikeContent, ImageView ivChatContent) {
        Resources resources = mContext.getResources();

        if (salaryInfo == null)
            return;

        int playerAlertViewsDisplayed = salaryInfo.getMiniAlertIconsDisplayedCount();
        int chatCount = salaryInfo.getCommentCount();
        int loveCount = salaryInfo.getLoveCount();
        boolean playerLoveStatus = salaryInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love;
        List<SalaryAlertItem> statusAlertList = salaryInfo.getPlayerAlertList();

        String pOwnerString = salaryInfo.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByPOwn);
        // A value of one character or less counts as no ownership and clears the line.
        if (pOwnerString.length() > 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // HOCKEY POWER PLAY
            int powerPlayLineNumber = salaryInfo.getHockeyPowerPlayLineNumber();
            if (powerPlayLineNumber > 0) {
                // For a power play line of 2 this prefixes "PP2 • ". Zero or negative adds
                // nothing.
                String prefix = String.format("PP%d \u2022 ", powerPlayLineNumber);
                ViewHelper.appendSpannable(resources, ssb, prefix, loadedColor2Id);
            }

            // POWN
            ViewHelper.appendSpannable(resources, ssb, pOwnerString, loadedColorAccentId);
            // The bullet depends on the stored displayed-alert count, not on how many alerts the
            // loop below actually adds.
            if (playerAlertViewsDisplayed > 0) {
                ViewHelper.appendSpannable(resources, ssb, " \u2022 ", loadedColor2Id);
            }

            tvThirdExtra.setText(ssb);
        }
        else {
            tvThirdExtra.setText("");
        }


        // Chat and like counters are hidden entirely at zero rather than showing "0".
        llChatContent.setVisibility(chatCount > 0 ? View.VISIBLE : View.GONE);
        llLikeContent.setVisibility(loveCount > 0 ? View.VISIBLE : View.GONE);

        tvChatContent.setText(String.format("%d", chatCount));
        tvLikeContent.setText(String.format("%d", loveCount));
        tvLikeContent.setTextColor(playerLoveStatus ? mBlueColor : loadedColor2);

        // The like icon takes the accent color only when this user loves the player. The chat icon
        // is always the secondary color.
        UtilityHelper.ApplyColorFilter(mContext, playerLoveStatus ? loadedColorAccentId : loadedColor2Id, ivLikeContent);
        UtilityHelper.ApplyColorFilter(mContext, loadedColor2Id, ivChatContent);

        // MINI ALERTS

        int miniAlertDisplayedIndex = 0;
        // Every alert slot is hidden first so a reused row shows no icons from its previous
        // player. Every child must be an ImageView or the cast throws.
        for (int i=0; i<lvPlayerAlerts.getChildCount(); i++) {
            ImageView iv = (ImageView) lvPlayerAlerts.getChildAt(i);
            iv.setVisibility(View.GONE);
        }

        int y = 0;

        if (statusAlertList != null && statusAlertList.size() > 0) {
            for (SalaryAlertItem alertItem : statusAlertList) {
                // Only alert types outside both skipped groups, and only ones not hidden, take a
                // slot. miniAlertDisplayedIndex counts just those, and y carries the running value
                // returned by each addAlertImages call into the next.
                switch (alertItem.getAlert()) {
                    case Chat:
                    case Loved:
                    case Hated:
                    case Starter:
                    case ExpectedStarter:
                        // NOT A MINI ALERT TYPE
                        break;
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
                        if (!alertItem.getHidden()) {
                            y += addAlertImages(alertItem, lvPlayerAlerts, salaryInfo, true, y, miniAlertDisplayedIndex);
                            miniAlertDisplayedIndex++;
                        }
                        break;
                }
            }
        }

    }

    public void updateSecondLine(SalaryInfo salaryInfo, PlayerSalaryVariantJson activeVariant, boolean isPickEmMode, TextView tvPlayerThirdLine) {
        // Returns without touching tvPlayerThirdLine, so a reused row keeps whatever text it last
        // showed.
        if (salaryInfo == null || salaryInfo.getGameInfo() == null || salaryInfo.getGameInfo().getGameJson() == null)
            return;

        Resources resources = mContext.getResources();

        // MMA never shows team abbreviations or scores, even if the sport description reports
        // teams.
        boolean showTeams = mSport != SportType.MMA && mSportDesc.getHasTeams();
        ScoreEnteredStatus salaryScoreStatus = salaryInfo.getGameInfo().getScoreStatus();

        // An adapter without its own period reads the globally selected one.
        SportPeriod period = this.mPeriod != null ? this.mPeriod : PlayerDatabase.getInstance().getSelectedPeriod();

        int salaryMatchupRank = salaryInfo.getMatchupRank();

        String secondLineStringPlayerTeam = showTeams ? salaryInfo.getTeamAbbreviation() : "";
        int homePoints = salaryInfo.getGameInfo().getGameJson().getHomeTeamPoints();
        int awayPoints = salaryInfo.getGameInfo().getGameJson().getAwayTeamPoints();

        // If the home team is the opponent, the player is away, so the player's score is
        // awayPoints. For example, home 3 and away 5 with the home team opposing gives player "5"
        // and opponent "3". Both strings stay empty when teams are hidden.
        String secondLineStringPlayerTeam_Points = showTeams ? String.format("%d", (salaryInfo.getHomeTeamId() == salaryInfo.getOpposingTeamId() ? awayPoints : homePoints)) : "";
        String secondLineStringOppTeam_Points = showTeams ? String.format("%d", (salaryInfo.getHomeTeamId() == salaryInfo.getOpposingTeamId() ? homePoints : awayPoints)) : "";

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int salary = salaryInfo.getSalary();

        double salaryMultiplier = 1.0f;
        if (singlePositionRequirement != null) {
            salaryMultiplier = singlePositionRequirement.SalMult;
        }

        String statusText = salaryInfo.getGameInfo().getGameJson().mStatusText;

        String matchupRating_ForDisplay = "-";
        if (salaryMatchupRank > 0) {
            matchupRating_ForDisplay = AppHelper.numberToReadableNumberString2(salaryMatchupRank);
        }

        int matchupRatingTotal = salaryInfo.getMatchupRankTotal();
        // A missing or non-positive total falls back to the period maximum, so the 20%/80% bands
        // below still have a scale.
        if (matchupRatingTotal <= 0)
            matchupRatingTotal = period.getmMaxMatchupRating();

        SpannableStringBuilder ssbMatchupText = new SpannableStringBuilder();

        int mMatchupDefaultColorResourceId = loadedColor2Id;
        int mMatchupColorResourceId = mMatchupDefaultColorResourceId;
        if (salaryMatchupRank > 0) {
            // With a total of 32, ranks 1 to 6 (at most 6.4) get light red and ranks 26 to 32
            // (above 25.6) get light green. A rank of 0 or less keeps the default color and shows
            // "-".
            if (salaryMatchupRank <= matchupRatingTotal * 0.20)
                mMatchupColorResourceId = UtilityHelper.getColorLightRedResourceId(mContext);
            else if (salaryMatchupRank > matchupRatingTotal * 0.80)
                mMatchupColorResourceId = UtilityHelper.getColorLightGreenResourceId(mContext);
            else
                mMatchupColorResourceId = mMatchupDefaultColorResourceId;
        }

        String secondLineStringGameInfo = "";

        if (mSportDesc.getHasTeams()) {
            Date gameDate = salaryInfo.getGameInfo().getGameDate();
            PrettyTime prettyTime = new PrettyTime(new Date());
            secondLineStringGameInfo = prettyTime.formatApproximateDuration(gameDate);
        }
        else {
            secondLineStringGameInfo = "@ " + salaryInfo.getGameInfo().getGameInfo();
        }

        String secondLineStringModeSalaryInfo;
        // In pick-em mode a null variant or tier 0 leaves the salary part empty. Outside pick-em
        // the salary shows, with "*" when the position multiplier exceeds 1.0, e.g. "$5400*".
        if (isPickEmMode && activeVariant != null && activeVariant.PickEmTier != 0) {
            secondLineStringModeSalaryInfo = String.format("T%d", activeVariant.PickEmTier);
        }
        else if (!isPickEmMode) {
            secondLineStringModeSalaryInfo = String.format("$%d%s", salary, salaryMultiplier > 1.0f ? "*" : "");
        }
        else {
            secondLineStringModeSalaryInfo = "";
        }

        // A home player reads "vs " and an away player "@ ". MMA is forced to " vs " below.
        String vsStr = !showTeams ? "" : ((salaryInfo.getHomeTeamId() != salaryInfo.getOpposingTeamId()) ? "vs " : "@ ");

        if (mSport == SportType.MMA) {
            vsStr = " vs ";
        }

        String secondLineStringOppTeam = "";

        if (mSportDesc.getHasTeams()) {
            int opposingTeamId = salaryInfo.getOpposingTeamId();
            secondLineStringOppTeam = salaryInfo.getOpposingTeamAbbreviation();

            if (mSport == SportType.MMA) {
                // For MMA the opposing "team" id is looked up as a fighter in the same game, so
                // the opponent's name replaces the abbreviation when found.
                SalaryInfo mmaSalaryInfo = period.findSalaryInfo(salaryInfo.getGameId(), opposingTeamId);
                if (mmaSalaryInfo != null) {
                    secondLineStringOppTeam = mmaSalaryInfo.getName();
                }
            }

            // Normalized to empty so the length checks in the switch below cannot hit null.
            if (secondLineStringOppTeam == null)
                secondLineStringOppTeam = "";
        }



        // Matchup text is built only before any score is entered. Once a game is live or final,
        // only the score line shows.
        if (salaryScoreStatus == ScoreEnteredStatus.None) {
            if (mSport == SportType.Baseball && !salaryInfo.isMLBPitcher()) {
                // Batters show the opposing starting pitcher
                SalaryInfo pitcher = period.findStartingPitcher(salaryInfo);
                if (pitcher != null) {
                    String secondLineStringOppPitcherName = pitcher.getShortName();
                    // Produces e.g. "(extra) Name NYY (" followed by the colored rank and ") ".
                    ssbMatchupText.append(String.format("(%s) %s %s (", pitcher.getOpposingExtra(), secondLineStringOppPitcherName, pitcher.getTeamAbbreviation()));
                    ViewHelper.appendSpannable(resources, ssbMatchupText, matchupRating_ForDisplay, mMatchupColorResourceId);
                    ssbMatchupText.append(String.format(") "));
                }
            }
            else {
                // GENERIC SPORT
                if (salaryInfo.getMatchupRank() > 0) {
                    ssbMatchupText.append(String.format(" ("));
                    ViewHelper.appendSpannable(resources, ssbMatchupText, matchupRating_ForDisplay, mMatchupColorResourceId);
                    ssbMatchupText.append(String.format(")"));
                }
            }
        }

        // Spaces are added only between non-empty pieces. For example, "BOS", "3", "vs 2" and
        // "NYY" give "BOS 3 vs 2 NYY". Live and delayed games also append " - " plus the status
        // text.
        switch (salaryScoreStatus) {
            case Delayed:
            case InProgress: {
                ssb.append(secondLineStringPlayerTeam);
                if (ssb.length() > 0 && secondLineStringPlayerTeam_Points.length() > 0)
                    ssb.append(" ");
                ssb.append(secondLineStringPlayerTeam_Points);

                if (ssb.length() > 0 && (vsStr.length() > 0 || secondLineStringOppTeam_Points.length() > 0))
                    ssb.append(" ");
                ssb.append(vsStr + secondLineStringOppTeam_Points);

                if (ssb.length() > 0 && secondLineStringOppTeam.length() > 0)
                    ssb.append(" ");
                ssb.append(secondLineStringOppTeam);

                if (statusText != null) {
                    if (ssb.length() > 0)
                        ssb.append(" - " + statusText);
                    else
                        ssb.append("" + statusText);
                }

                break;
            }

            case Final: {
                ssb.append(secondLineStringPlayerTeam);
                if (ssb.length() > 0 && secondLineStringPlayerTeam_Points.length() > 0)
                    ssb.append(" ");
                ssb.append(secondLineStringPlayerTeam_Points);

                if (ssb.length() > 0 && (vsStr.length() > 0 || secondLineStringOppTeam_Points.length() > 0))
                    ssb.append(" ");
                ssb.append(vsStr + secondLineStringOppTeam_Points);

                if (ssb.length() > 0 && secondLineStringOppTeam.length() > 0)
                    ssb.append(" ");
                ssb.append(secondLineStringOppTeam);

                break;
            }

            case None: {
                // Non-pitcher baseball players add nothing here. Their opponent appears through
                // the starting pitcher in the matchup text.
                if (mSport == SportType.Football && salaryInfo.getOpposingExtra().length() > 0) {
                    ssb.append(" " + vsStr + salaryInfo.getOpposingExtra() + " " + secondLineStringOppTeam);
                }
                else if (mSport == SportType.Baseball && salaryInfo.isMLBPitcher()) {
                    ssb.append(" " + vsStr + secondLineStringOppTeam);
                }
                else if (mSport != SportType.Baseball && mSportDesc.getHasTeams()) {
                    ssb.append(" " + vsStr + secondLineStringOppTeam);
                }

                // Game time or location follows the matchup rank, joined by a bullet only when
                // both exist.
                if (ssbMatchupText.length() > 0 && secondLineStringGameInfo.length() > 0)
                    ssbMatchupText.append(" \u2022 " + secondLineStringGameInfo);
                else
                    ssbMatchupText.append("" + secondLineStringGameInfo);

                break;
            }

        default:
            break;
        }


        // Final order is score or opponent, then matchup and game info, then a bullet and the
        // salary or tier.
        ssb.append(ssbMatchupText);
        if (ssb.length() > 0 && secondLineStringModeSalaryInfo.length() > 0)
            ssb.append(" \u2022 ");
        ssb.append(secondLineStringModeSalaryInfo);

        tvPlayerThirdLine.setText(ssb);
    }

    private void updateFirstLine(SalaryInfo salaryInfo, TextView tvName, ImageView ivNews, ImageView ivStarter, TextView tvOrder, TextView tvFirstExtra, TextView tvPosition) {
        if (salaryInfo == null)
            return;

        Resources resources = mContext.getResources();

        String playerName = salaryInfo.getName();

        boolean hasRecentNews = salaryInfo.getHasRecentNews();
        boolean hasBreakingNews = salaryInfo.getHasBreakingNews();

        boolean showNewsImage = (hasBreakingNews || hasRecentNews);
        boolean showStarterInfo = salaryInfo.isStarter() && mSportDesc.getHasTeams();
        boolean isPitcher = salaryInfo.isMLBPitcher();
        boolean isHockey = mSport == SportType.Hockey;
        boolean isMLBBatter = mSport == SportType.Baseball;

        int lineupOrderNumber = salaryInfo.getLineupNumber();
        String opposingExtraInfo = salaryInfo.getOpposingExtra();
        boolean showMLBOppInfo = isMLBBatter && opposingExtraInfo != null && !opposingExtraInfo.isEmpty();

        // Only football variants append a depth number, e.g. "WR" with depth 2 gives "WR2".
        int depthNumber = mSport == SportType.Football || mSport == SportType.CollegeFootball || mSport == SportType.CanadianFootball ? salaryInfo.getPositionDepth() : 0;
        boolean showTeamInfo = mSport != SportType.MMA && mSportDesc.getHasTeams();
        String positionAbbreviation = showTeamInfo ? String.format("%s%s", salaryInfo.getPosition(), depthNumber > 0 ? "" + depthNumber : "") : "";

        tvName.setText(playerName);

        ivNews.setVisibility(showNewsImage ? View.VISIBLE : View.GONE);
        // Recent news tints the icon. Breaking news alone uses the drawable's own color, and
        // clearing matters because rows are reused.
        if (hasRecentNews)
            ivNews.setColorFilter(mBlueColor2, PorterDuff.Mode.SRC_IN);
        else
            ivNews.clearColorFilter();
        ivStarter.setVisibility(showStarterInfo ? View.VISIBLE : View.GONE);

        // Order text color is set only for shown starters, emerald when confirmed.
        if (showStarterInfo) {
            if (salaryInfo.isConfirmedStarter()) {
                UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColorEmeraldResourceId(mContext), ivStarter);
                tvOrder.setTextColor(mEmeraldColor);
            }
            else {
                UtilityHelper.ApplyColorFilter(mContext, loadedColor4Id, ivStarter);
                tvOrder.setTextColor(loadedColor4);
            }
        }

        // The lineup order shows for non-pitcher baseball players and for hockey players with a
        // non-zero number.
        if (((isMLBBatter && !isPitcher) || isHockey) && lineupOrderNumber != 0) {
            tvOrder.setText(salaryInfo.isMLBPitcher() ? "-" : AppHelper.numberToReadableNumberString2(lineupOrderNumber));
            tvOrder.setVisibility(View.VISIBLE);
        }
        else {
            tvOrder.setVisibility(View.GONE);
        }

        tvFirstExtra.setText(showMLBOppInfo ? String.format("(%s) ", opposingExtraInfo) : "");
        tvFirstExtra.setVisibility(showMLBOppInfo ? View.VISIBLE : View.GONE);

        String teamAbbreviation = showTeamInfo ? salaryInfo.getTeamAbbreviation() : "";
        // The " - " separator is added only when there is an abbreviation to separate.
        if (teamAbbreviation.length() > 0)
            teamAbbreviation += " - ";

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        float positionSizePercent = 1.0f;

        ViewHelper.appendSpannable(resources, ssb, teamAbbreviation, 0.9f, loadedColor2Id);
        ViewHelper.appendSpannableBoldNonItalic(resources, ssb, positionAbbreviation, positionSizePercent, loadedColorAccentId);
        tvPosition.setText(ssb);

        setPlayerNameSize(tvName, playerName, positionAbbreviation, false);

        if (playerName != null) {
            float nameSizePercent = 0.9f;
            // Same thresholds as setPlayerNameSize without extraShrink. This size replaces the one
            // set just above.
            if (playerName.length() + positionAbbreviation.length() > 22) {
                nameSizePercent = 0.80f;
            }
            else if (playerName.length() + positionAbbreviation.length() > 18) {
                nameSizePercent = 0.85f;
            }
            else if (playerName.length() + positionAbbreviation.length() <= 15) {
                nameSizePercent = 1.0f;
            }

            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * nameSizePercent);
        }
    }

    /**
     * Scales the 16dip name by combined name and position length: up to 15 chars gives 1.0, 16 to
     * 18 gives 0.90, 19 to 22 gives 0.85, and over 22 gives 0.80. For example, 14 + "QB1" is 17,
     * giving 14.4dip. extraShrink subtracts 0.075 more. positionAbbreviation must be non-null.
     */
    public void setPlayerNameSize(TextView tvPlayerName, String playerNameAsString, String positionAbbreviation, boolean extraShrink) {
        if (playerNameAsString != null) {
            float size = 1.0f;
            if (playerNameAsString.length() + positionAbbreviation.length() > 22) {
                size = 0.80f;
            }
            else if (playerNameAsString.length() + positionAbbreviation.length() > 18) {
                size = 0.85f;
            }
            else if (playerNameAsString.length() + positionAbbreviation.length() > 15) {
                size = 0.90f;
            }

            if (extraShrink)
                size -= 0.075f;

            tvPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * size);
        }
    }

    /**
     * Binds the lineup-builder lock icon and shadow for the row at position.
     */
    private void setupBuilderHolder(ViewHolderBuilder viewHolder, int position) {
        SalaryInfo cpu = getItem(position);
        try {
            viewHolder.rowIndex = position;
            // Expanded state is reset only when the row now holds a different player. Rebinding
            // the same player keeps it.
            if (viewHolder.salaryInfo != cpu) {
                viewHolder.mDrewExpanded = false;
            }
            viewHolder.salaryInfo = cpu;

            boolean isPlayerSalaryValidForCurrentBuilder = isSalaryValidForCurrentLineup(viewHolder.salaryInfo);
            if (mLineupBuilder != null) {
                viewHolder.llLineupBuilderContent.setVisibility(View.VISIBLE);
                if (mLineupBuilder.getPlayerLineupIndex(viewHolder.salaryInfo) >= 0) {
                    viewHolder.ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_lock_locked);
                    UtilityHelper.ApplyColorFilter(mContext, R.color.v95_green2, viewHolder.ivLineupBuilderImg);
                    viewHolder.vShadow.setVisibility(View.GONE);
                }
                else {
                    viewHolder.ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_unlocked);
                    UtilityHelper.ApplyColorFilter(mContext, loadedColor4Id, viewHolder.ivLineupBuilderImg);
                    boolean isAnySpotViable = canPlayerFillAnySpot(viewHolder.salaryInfo);
                    // Unlocked players are shaded when they fit no open spot, break the current
                    // lineup's salary rule, or are hated. Locked players are never shaded.
                    boolean showShadow = !isAnySpotViable || !isPlayerSalaryValidForCurrentBuilder || viewHolder.salaryInfo.getPlayerHate();
                    viewHolder.vShadow.setVisibility(showShadow ? View.VISIBLE : View.GONE);
                }
            }
            else {
                viewHolder.llLineupBuilderContent.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
