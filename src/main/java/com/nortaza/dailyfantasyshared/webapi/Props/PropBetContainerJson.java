/*
 * Turns a deserialized prop-bet payload into linked, scored and display-ready bets. initBets is
 * the single entry point. It puts an "All" entry at the head of the bet types and sportsbooks and
 * indexes players, teams, types and books by id. It merges EvenStrength and PropBets into AllBets,
 * unpacks each bet's embedded JSON strings and links each bet to its lookups. Then it derives
 * edge, consensus, alert and payout figures, keeps the newest bet per book, stat and player in
 * AllLatestBets, and rolls counts into the "All" entries. compareMinAndMax and applyBetToMinMax
 * track the range of each sortable value across every bet. initBets expects to run once per
 * instance, because each call inserts another "All" entry and appends to AllBets again.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.TeamGameJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropBetContainerJson {

    @SerializedName("Status")
    public String Status;

    @SerializedName("Games")
    public List<TeamGameJson> Games;

    @SerializedName("BetTypes")
    public List<SportPropBetTypeJson> BetTypes;

    /**
     * Bets grouped under integer keys; initBets flattens only the values into AllBets and ignores
     * the keys.
     */
    @SerializedName("EvenStrength")
    public Map<Integer, List<SportPropWagerJson>> EvenStrength;

    @SerializedName("PropBets")
    public List<SportPropWagerJson> PropBets;

    @SerializedName("SportsBooks")
    public List<PropBetSportsbookJson> SportsBooks;

    @SerializedName("Players")
    public List<PlayerMinimumJson> Players;

    @SerializedName("Teams")
    public List<TeamSmallJson> Teams;

    /**
     * Looked up by bet Id; a bet with no entry, or a null map, gets a fresh empty aggregate
     * instead.
     */
    @SerializedName("Picks")
    public Map<Integer, SportPropUserPickWebJsonAggregate> Picks;

    /**
     * Filled by initBets and keyed by each type's Id, including the synthetic "All" type, so a
     * real type with the same Id replaces it in the map.
     */
    public Map<Integer, SportPropBetTypeJson> BetTypeDict = new HashMap<Integer, SportPropBetTypeJson>();
    /**
     * Keyed by Source; the "All" book sits under Unknown, so a bet whose Source is Unknown
     * resolves to it unless a real book also uses Unknown and overwrites that key.
     */
    public Map<SportPropWagerSourceEnum, PropBetSportsbookJson> SportsBooksDict = new HashMap<SportPropWagerSourceEnum, PropBetSportsbookJson>();
    public Map<Integer, PlayerMinimumJson> PlayerDict = new HashMap<Integer, PlayerMinimumJson>();
    public Map<Integer, TeamSmallJson> TeamDict = new HashMap<Integer, TeamSmallJson>();
    /**
     * All bets from EvenStrength first, then PropBets, duplicates included; every derived field is
     * computed on these.
     */
    public List<SportPropWagerJson> AllBets = new ArrayList<SportPropWagerJson>();
    // newest bet per sportsbook, stat and player
    public List<SportPropWagerJson> AllLatestBets = new ArrayList<SportPropWagerJson>();

    /**
     * Both maps are keyed by PropSortMode description and hold the smallest and largest value seen
     * across AllBets for that mode.
     */
    public Map<String, Double> MaxValues = new HashMap<String, Double>();
    public Map<String, Double> MinValues = new HashMap<String, Double>();

    /**
     * Holds the Id of the first bet type that is both a main and a projectable stat, or -1 if none
     * is; the "All" type is never picked because it is marked not projectable.
     */
    private int SelectedBetId = -1;

    /**
     * Builds lookups and derived fields in two passes over AllBets. The first pass parses embedded
     * JSON and records the first fully populated bet per prop key. The second pass needs those
     * results to score, dedupe and cache display stats. The counts are rolled up last.
     */
    public void initBets() {


        // May be null; salary lookups below then fall back to 0 for chat id and comment count.
        final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        SportPropBetTypeJson betTypeAll = new SportPropBetTypeJson();
        betTypeAll.IsMainStat = true;
        betTypeAll.IsProjectableStat = false;
        betTypeAll.SortOrder = 0;
        betTypeAll.StatName = "All";

        if (BetTypes == null) {
            BetTypes = new ArrayList<SportPropBetTypeJson>();
        }

        // Inserted at index 0 because the roll-up at the end addresses the "All" type as
        // BetTypes.get(0).
        BetTypes.add(0, betTypeAll);

        for (int i = 0; i < BetTypes.size(); i++) {
            SportPropBetTypeJson betType = BetTypes.get(i);

            // Only the first qualifying type is taken, because once SelectedBetId is no longer -1
            // this test fails.
            if (SelectedBetId == -1 && betType.IsMainStat && betType.IsProjectableStat) {
                SelectedBetId = betType.Id;
            }

            // Totals are reset so the later per-book counts start from zero.
            betType.Total = 0;
            BetTypeDict.put(Integer.valueOf(betType.Id), betType);
        }

        if (SportsBooks == null) {
            SportsBooks = new ArrayList<PropBetSportsbookJson>();
        }

        PropBetSportsbookJson allBooks = new PropBetSportsbookJson();
        allBooks.Source = SportPropWagerSourceEnum.Unknown;
        allBooks.Name = "All";
        allBooks.ShowPropBets = true;
        // Also kept at index 0, since the roll-up writes the grand total through
        // SportsBooks.get(0).
        SportsBooks.add(0, allBooks);

        for (int i = 0; i < SportsBooks.size(); i++) {
            PropBetSportsbookJson sportsBook = SportsBooks.get(i);
            sportsBook.Total = 0;
            // Every book, "All" included, starts with its filter turned on.
            sportsBook.setBookFilterIncluded(true);
            SportsBooksDict.put(sportsBook.Source, sportsBook);
        }

        if (Players == null) {
            Players = new ArrayList<PlayerMinimumJson>();
        }

        for (int i = 0; i < Players.size(); i++) {
            PlayerMinimumJson playerInfo = Players.get(i);

            // A null or empty image becomes an empty string, so later code sees a non-null Img.
            if (playerInfo.Img != null && playerInfo.Img.length() > 0) {
                playerInfo.Img = "" + playerInfo.Img;
            } else {
                playerInfo.Img = "";
            }

            playerInfo.MessageCount = 0;
            PlayerDict.put(Integer.valueOf(playerInfo.Id), playerInfo);
        }

        if (Teams == null) {
            Teams = new ArrayList<TeamSmallJson>();
        }

        for (int i = 0; i < Teams.size(); i++) {
            TeamSmallJson teamInfo = Teams.get(i);
            if (teamInfo.ImageUrl != null) {
                // Only non-null image names get the path prefix; a null stays null.
                teamInfo.ImageUrl = "/Portals/0/images/teams/small/" + teamInfo.ImageUrl;
            } else {
                teamInfo.ImageUrl = null;
            }
            TeamDict.put(Integer.valueOf(teamInfo.Id), teamInfo);
        }

        if (EvenStrength != null) {

            for (Map.Entry<Integer, List<SportPropWagerJson>> entry : EvenStrength.entrySet()) {
                Integer key = entry.getKey();
                List<SportPropWagerJson> value = entry.getValue();

                // The map order sets the order of these bets within AllBets; it is a HashMap when
                // Gson builds it.
                AllBets.addAll(value);
            }
        }

        if (PropBets == null) {
            PropBets = new ArrayList<SportPropWagerJson>();
        }

        AllBets.addAll(PropBets);

        // uniqueChoices is keyed by "source,stat,player" to find the newest bet; firstInfo is
        // keyed by getPropKey to share parsed details between bets of the same prop.
        Map<String, SportPropWagerJson> uniqueChoices = new HashMap<String, SportPropWagerJson>();
        Map<String, SportPropWagerJson> firstInfo = new HashMap<String, SportPropWagerJson>();

        for (int i = 0; i < AllBets.size(); i++) {

            SportPropWagerJson bet = AllBets.get(i);

            // All three raw JSON strings must be present for any of them to be parsed; if even one
            // is null, the bet keeps empty history and alert lists and no chart.
            boolean valuesExist = bet.LastOpponentsJson != null && bet.Alerts != null && bet.ChartData != null;

            if (valuesExist) {

                try {
                    Gson gson = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .disableHtmlEscaping()
                            .serializeNulls()
                            .create();

                    // If parsing throws, the error is reported, History keeps its prior value and
                    // LastOpponentsJson is not cleared.
                    bet.History = gson.fromJson(bet.LastOpponentsJson, new TypeToken<List<PropWagerPastOpponentJson>>() {
                    }.getType());
                    // Cleared only after a successful parse, so the raw text is not kept alongside
                    // the parsed list.
                    bet.LastOpponentsJson = null;

                } catch (Exception e) {
                    UtilityHelper.reportError("ERROR: initBets Last Opponents");
                }
            }

            // Guarantees a non-null History for the over/under loop and the averages computed
            // later.
            if (bet.History == null) {
                bet.History = new ArrayList<PropWagerPastOpponentJson>();
            }

            if (valuesExist) {
                try {
                    Gson gson = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .disableHtmlEscaping()
                            .serializeNulls()
                            .create();

                    bet.AlertList = gson.fromJson(bet.Alerts, new TypeToken<List<PropWagerAlertItemJson>>() {
                    }.getType());
                    bet.Alerts = null;

                } catch (Exception e) {
                    UtilityHelper.reportError("ERROR: initBets Alerts");
                }
            }

            // Guarantees a non-null AlertList; the alert-score loop in the second pass reads
            // firstBet.AlertList without a null check.
            if (bet.AlertList == null) {
                bet.AlertList = new ArrayList<PropWagerAlertItemJson>();
            }

            if (valuesExist) {

                try {
                    Gson gson = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .disableHtmlEscaping()
                            .serializeNulls()
                            .create();

                    // Chart can stay null here, which the mini-chart branch later checks through
                    // firstBet.Chart.
                    bet.Chart = gson.fromJson(bet.ChartData, new TypeToken<List<PropWagerChartDataJson>>() {
                    }.getType());

                    if (bet.Chart != null) {
                        // sort charts by descending chart type
                        Collections.sort(bet.Chart, new Comparator<PropWagerChartDataJson>() {
                            @Override
                            public int compare(PropWagerChartDataJson t1, PropWagerChartDataJson t2) {
                                // Puts higher ChartType first; types 1, 3, 2 sort to 3, 2, 1, and
                                // equal types compare as 0.
                                int diff = t2.ChartType - t1.ChartType;

                                if (diff > 0) {
                                    return 1;
                                } else if (diff < 0) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                    }

                    bet.ChartData = null;

                } catch (Exception e) {
                    UtilityHelper.reportError("ERROR: initBets Alerts");
                }
            }

            if (valuesExist) {
                // The first bet in AllBets order that has all three JSON strings becomes the
                // shared details source for its prop key. Later bets with the same key reuse it
                // through infoProp even if their own strings were missing.
                String key = bet.getPropKey();

                if (!firstInfo.containsKey(key)) {
                    firstInfo.put(key, bet);
                }
            }
        }

        for (int i = 0; i < AllBets.size(); i++) {
            SportPropWagerJson bet = AllBets.get(i);

            // A missing id gives null for Player, Team, Stat or Book, and later steps check Stat
            // and Book before counting.
            bet.Player = PlayerDict.get(bet.PlayerId);
            bet.Team = TeamDict.get(bet.TeamId);
            bet.Stat = BetTypeDict.get(bet.StatId);
            bet.Book = SportsBooksDict.get(bet.Source);

            bet.ChartAng = null;
            bet.UserChoice = null;
            bet.IsExpanded = false;
            // Null when no bet with this prop key had all three JSON strings; then AlertScore
            // stays 0 and placeholder charts are used.
            SportPropWagerJson firstBet = firstInfo.get(bet.getPropKey());
            bet.infoProp = firstBet;

            int alertBonus = 0;
            if (firstBet != null) {
                int score = 0;
                int alertIndex = 0;

                // Icon 1 counts -1, icon 2 counts +1 and any other icon counts 0; icons 2, 2, 1, 3
                // give a score of +1.
                while (alertIndex < firstBet.AlertList.size()) {
                    PropWagerAlertItemJson alertItem = firstBet.AlertList.get(alertIndex);
                    if (alertItem.Icon == 1) {
                        score--;
                    } else if (alertItem.Icon == 2) {
                        score++;
                    }

                    alertIndex++;
                }

                alertBonus = score;
            }
            bet.AlertScore = alertBonus;

            SportPropUserPickWebJsonAggregate userPick = Picks == null ? null : Picks.get(bet.Id);

            if (userPick == null) {
                userPick = new SportPropUserPickWebJsonAggregate();
            }

            bet.Counts = userPick;

            if (bet.History != null) {
                for (int k = 0; k < bet.History.size(); k++) {
                    PropWagerPastOpponentJson pastBet = bet.History.get(k);

                    // modify based on line
                    if (pastBet.Amount > bet.OverUnderValue) {
                        pastBet.Over = 1;
                    } else if (pastBet.Amount < bet.OverUnderValue) {
                        pastBet.Over = 2;
                    } else {
                        pastBet.Over = 0;
                    }
                }
            }

            double edgeDiff;

            if (bet.LineStarStatProj > 0) {
                bet.EdgeDiff = bet.LineStarStatProj - bet.OverUnderValue;
                edgeDiff = bet.LineStarStatProj - bet.OverUnderValue;
                bet.EdgePct = Math.round(Math.abs(bet.EdgeDiff) / bet.OverUnderValue * 100.0);

                // Consensus is measured against the projection, not the line. Consensus 22 against
                // projection 25 gives a diff of -3 and a percent of round(3 / 25 × 100) = 12.
                bet.ConsensusDiff = bet.ConsensusStatProj - bet.LineStarStatProj;
                bet.ConsensusPct = Math.round(Math.abs(bet.ConsensusDiff) / bet.LineStarStatProj * 100.0);

                bet.BetPick = new SportPropBetJson();
                bet.BetPick.OU = bet.OverUnderValue;
                // Over odds are used only when the projection is above the line; a tie or a
                // projection below the line takes the under odds.
                bet.BetPick.Odds = edgeDiff > 0 ? bet.PayoutLineOverAmerican : bet.PayoutLineAmerican;
                bet.BetPick.OUStr = edgeDiff > 0 ? "o" : "u";
                bet.BetPick.OUStrFull = edgeDiff > 0 ? bet.getOverString(): bet.getUnderString();

                // On an exact tie the labels switch to "p" and "Even", but Odds and
                // IsProjectedOver still follow the under side.
                if (edgeDiff == 0) {
                    bet.BetPick.OUStr = "p";
                    bet.BetPick.OUStrFull = "Even";
                }

                bet.BetPick.IsProjectedOver = edgeDiff > 0;

                // Positive odds get an explicit plus sign with no decimals, so 150 shows as "+150"
                // and -110 as "-110".
                bet.BetPick.OddsStr = bet.BetPick.Odds > 0 ? String.format("+%.0f", bet.BetPick.Odds) : String.format("%.0f", bet.BetPick.Odds);

                // For positive odds with a nonzero score, AlertX is score × odds, so score 2 at
                // +150 gives 300. For negative odds with a positive score it is score × (1000 /
                // odds) × -1, so score 2 at -200 gives 10. Every other case uses score × odds ×
                // -1, so score -1 at -110 gives -110 and a zero score gives 0.
                if ((bet.BetPick.Odds > 0 && bet.AlertScore > 0) || (bet.BetPick.Odds > 0 && bet.AlertScore < 0)) {
                    bet.AlertX = (bet.AlertScore) * bet.BetPick.Odds;
                } else if ((bet.BetPick.Odds < 0) && bet.AlertScore > 0) {
                    bet.AlertX = (bet.AlertScore) * ((1000.0 / bet.BetPick.Odds) * -1);
                } else {
                    bet.AlertX = (bet.AlertScore) * bet.BetPick.Odds * -1;
                }

                bet.AlertX = Math.round(bet.AlertX);

                // Positive odds are the payout as is; negative odds give 10000 / |odds|, so -200
                // pays 50 and -110 pays about 90.91.
                bet.BetPick.Payout = bet.BetPick.Odds > 0 ? bet.BetPick.Odds : 100.0 / (((bet.BetPick.Odds * -1) / 100.0));

            } else {
                bet.ConsensusDiff = 0.0;
                bet.ConsensusPct = 0.0;
                bet.EdgeDiff = 0.0;
                bet.EdgePct = 0.0;

                bet.BetPick = null;

                // Bets without a projection get zeroed edge and consensus figures and an AlertX of
                // -1000, which then becomes the SortByAlertX minimum.
                bet.AlertX = -1000.0;
            }

            if (bet.BestOddsType != null) {
                // Only a case-insensitive "O" or "U" is upper-cased; any other value is left as it
                // was.
                if (bet.BestOddsType.equalsIgnoreCase("O")) {
                    bet.BestOddsType = "O";
                } else if (bet.BestOddsType.equalsIgnoreCase("U")) {
                    bet.BestOddsType = "U";
                }
            }

            if (bet.ConsenusType != null) {
                if (bet.ConsenusType.equalsIgnoreCase("O")) {
                    bet.ConsenusType = "O";
                } else if (bet.ConsenusType.equalsIgnoreCase("U")) {
                    bet.ConsenusType = "U";
                }
            }

            // keep only the newest bet per sportsbook, stat and player, merging vote counts
            String dupe = String.format("%d,%d,%d", bet.Source.getNumericType(), bet.StatId, bet.PlayerId);

            // Source must be non-null for the key, and creation dates must be non-null because
            // Date.after throws on null. On a later date the new bet replaces the stored one and
            // absorbs its vote counts. On an equal or earlier date the stored bet keeps its place
            // and absorbs the new bet's counts.
            if (uniqueChoices.containsKey(dupe)) {
                SportPropWagerJson dupeBet = uniqueChoices.get(dupe);

                if (dupeBet != null && bet.getDateCreatedUTC().after(dupeBet.getDateCreatedUTC())) {
                    uniqueChoices.remove(dupe);
                    uniqueChoices.put(dupe, bet);

                    bet.addToAggOverCount(dupeBet.getAggOverCount());
                    bet.addToAggUnderCount(dupeBet.getAggUnderCount());

                } else if (dupeBet != null) {
                    dupeBet.addToAggOverCount(bet.getAggOverCount());
                    dupeBet.addToAggUnderCount(bet.getAggUnderCount());
                }

            } else {
                // Book, stat and team counts rise only on the first bet for a key, and only when
                // both Stat and Book resolved, so they count distinct book/stat/player
                // combinations.
                uniqueChoices.put(dupe, bet);

                if (bet.Stat != null && bet.Book != null) {
                    bet.Book.Total += 1;
                    bet.Stat.increaseBookCount(bet.Book.Source, 1);
                    TeamSmallJson team = TeamDict.get(bet.TeamId);
                    if (team != null) {
                        team.increaseBookCount(bet.Book.Source, 1);
                    }
                }
            }

            // Averages over the parsed History are stored for the formatting and highlights below.
            bet.lastScore = bet.getAvgVal(1);
            bet.avgLast5 = bet.getAvgVal(5);
            bet.avgLast10 = bet.getAvgVal(10);
            bet.avgSeason = bet.getSeasonAvg();


            int ouDigits = UtilityHelper.decimalPlaceCount(bet.getOverUnderValue(), 2);
            // Chat data comes from the selected period's salary record for this player, when there
            // is one.
            SalaryInfo salInfo = sportPeriod != null ? sportPeriod.findSalaryInfoFromPlayerId(bet.PlayerId) : null;

            // cached values

            List<StatInfo> stats = bet.cachedDisplayStats;

            // Stats are appended in a fixed order: chat, three chart slots, line, projections,
            // consensus, averages, AlertX, edges, best line, consensus line, votes and final diff.
            // The list is not cleared first.
            stats.add(new StatInfo(salInfo != null ? salInfo.getSalaryId() : 0, "Chat", String.format("%d", salInfo != null ? salInfo.getCommentCount() : 0), StatInfo.StatType.CHAT, PropSortMode.SortByChat));

            // add mini chart in the line slot

            if (firstBet != null && firstBet.Chart != null && firstBet.Chart.size() > 0) {

                // Real charts are built only when the shared details bet has parsed chart rows, so
                // bets of the same prop show the same chart data.
                stats.add(new StatInfo(bet.Id, bet.getSeasonHistoryChartName(), bet.getSeasonChart(), bet.getIsProjectedOver(), PropSortMode.SortBySeason));

                stats.add(new StatInfo(bet.Id, bet.getHistoryChartName(10), bet.getHistoryChart(10), (float) bet.getOverUnderValue(), (float) bet.getLineStarStatProj(), bet.getIsProjectedOver(), PropSortMode.SortByLast10));

                stats.add(new StatInfo(bet.Id, bet.getHistoryChartName(5), bet.getHistoryChart(5), (float) bet.getOverUnderValue(), (float) bet.getLineStarStatProj(), bet.getIsProjectedOver(), PropSortMode.SortByLast5));

            } else {
                // Placeholders use the same three sort modes as the real charts, so the number and
                // order of entries stay the same.
                stats.add(new StatInfo(bet.Id, "Season", String.format("-"), StatInfo.StatType.MINICHART, PropSortMode.SortBySeason));

                stats.add(new StatInfo(bet.Id, "Chart", String.format("-"), StatInfo.StatType.MINICHART, PropSortMode.SortByLast10));

                stats.add(new StatInfo(bet.Id, "Chart", String.format("-"), StatInfo.StatType.MINICHART, PropSortMode.SortByLast5));
            }


            // Precision comes from UtilityHelper.decimalPlaceCount on the line, called with 2.
            stats.add(new StatInfo(bet.Id, bet.getOverUnderShortString(), String.format("%." + ouDigits + "f", bet.getOverUnderValue()), PropSortMode.SortByOULine));


            int lstDigits = UtilityHelper.decimalPlaceCount(bet.getLineStarStatProj(), 1);
            StatInfo projStat = new StatInfo(bet.Id, "Proj", String.format("%." + lstDigits + "f", bet.getLineStarStatProj()), PropSortMode.SortByProj);
            projStat.setOverUnderHightlight(bet.getLineStarStatProj() != bet.getOverUnderValue() ? bet.getLineStarStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(projStat);


            lstDigits = UtilityHelper.decimalPlaceCount(bet.getConsensusStatProj(), 1);
            // Shows "-" when the consensus projection is not positive, but the highlight still
            // compares it with the line.
            StatInfo consensusProjStat = new StatInfo(bet.Id, "Consens Proj", bet.getConsensusStatProj() > 0 ? String.format("%." + lstDigits + "f", bet.getConsensusStatProj()) : "-", PropSortMode.SortByConsensusProj);
            consensusProjStat.setOverUnderHightlight(bet.getConsensusStatProj() != bet.getOverUnderValue() ? bet.getConsensusStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(consensusProjStat);

            lstDigits = UtilityHelper.decimalPlaceCount(bet.getConsensusDiff(), 1);
            StatInfo consensusDiffStat = new StatInfo(bet.Id, "Consens Diff", bet.getConsensusDiff() != 0 ? String.format("%." + lstDigits + "f", bet.getConsensusDiff()) : "-", PropSortMode.SortByConsensusEdge);
            // Both consensus diff and percent take their highlight from the consensus projection
            // against the line, not from the diff's own sign.
            consensusDiffStat.setOverUnderHightlight(bet.getConsensusStatProj() != bet.getOverUnderValue() ? bet.getConsensusStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(consensusDiffStat);

            lstDigits = UtilityHelper.decimalPlaceCount(bet.getConsensusPct(), 1);
            StatInfo consensusPctDiffStat = new StatInfo(bet.Id, "Consens Pct Diff", bet.getConsensusPct() != 0 ? String.format("%." + lstDigits + "f%%", bet.getConsensusPct()) : "-", PropSortMode.SortByConsensusEdgePct);
            consensusPctDiffStat.setOverUnderHightlight(bet.getConsensusStatProj() != bet.getOverUnderValue() ? bet.getConsensusStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(consensusPctDiffStat);

            lstDigits = UtilityHelper.decimalPlaceCount(bet.lastScore, 2);
            StatInfo lastGameStat = new StatInfo(bet.Id, "Last Game", String.format("%." + lstDigits + "f", bet.lastScore), PropSortMode.SortByLastGame);
            lastGameStat.setOverUnderHightlight(bet.lastScore != bet.getOverUnderValue() ? bet.lastScore > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(lastGameStat);

            lstDigits = UtilityHelper.decimalPlaceCount(bet.avgLast5, 2);
            StatInfo last5GameStat = new StatInfo(bet.Id, "Last 5 Avg", String.format("%." + lstDigits + "f", bet.avgLast5), PropSortMode.SortByLast5Avg);
            last5GameStat.setOverUnderHightlight(bet.avgLast5 != bet.getOverUnderValue() ? bet.avgLast5 > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(last5GameStat);

            lstDigits = UtilityHelper.decimalPlaceCount(bet.avgLast10, 2);
            StatInfo last10GameStat = new StatInfo(bet.Id, "Last 10 Avg", String.format("%." + lstDigits + "f", bet.avgLast10), PropSortMode.SortByLast10Avg);
            last10GameStat.setOverUnderHightlight(bet.avgLast10 != bet.getOverUnderValue() ? bet.avgLast10 > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(last10GameStat);

            lstDigits = UtilityHelper.decimalPlaceCount(bet.avgSeason, 2);
            StatInfo seasonAvgStat = new StatInfo(bet.Id, "Season Avg", String.format("%." + lstDigits + "f", bet.avgSeason), PropSortMode.SortBySeasonAvg);
            seasonAvgStat.setOverUnderHightlight(bet.avgSeason != bet.getOverUnderValue() ? bet.avgSeason > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(seasonAvgStat);

            lstDigits = UtilityHelper.decimalPlaceCount(bet.getAlertX(), 2);
            // AlertX gets no highlight, so the -1000 fallback shows as a plain number.
            stats.add(new StatInfo(bet.Id, "AlertX", String.format("%." + lstDigits + "f", bet.getAlertX()), PropSortMode.SortByAlertX));

            lstDigits = UtilityHelper.decimalPlaceCount(bet.getEdgePct(), 2);
            StatInfo edgePctStat = new StatInfo(bet.Id, "Edge Pct", String.format("%." + lstDigits + "f%%", bet.getEdgePct()), PropSortMode.SortByEdgePct);
            // Edge percent and diff are highlighted by the projection against the line, because
            // EdgePct alone is unsigned.
            edgePctStat.setOverUnderHightlight(bet.getLineStarStatProj() != bet.getOverUnderValue() ? bet.getLineStarStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(edgePctStat);

            lstDigits = UtilityHelper.decimalPlaceCount(bet.getEdgeDiff(), 1);
            StatInfo edgeDiffStat = new StatInfo(bet.Id, "Edge Diff", String.format("%." + lstDigits + "f", bet.getEdgeDiff()), PropSortMode.SortByEdgeDiff);
            edgeDiffStat.setOverUnderHightlight(bet.getLineStarStatProj() != bet.getOverUnderValue() ? bet.getLineStarStatProj() > bet.getOverUnderValue() ? 1 : -1 : 2);
            stats.add(edgeDiffStat);

            StatInfo bestLineStat = new StatInfo(bet.Id, "Best Line", bet.getBestLine(), PropSortMode.SortByBestLine);
            bestLineStat.setOverUnderHightlight(bet.getBestLineHighlight());
            stats.add(bestLineStat);
            StatInfo consensusStat = new StatInfo(bet.Id, "Consensus", bet.getConsenus(), PropSortMode.SortByConsensus);
            consensusStat.setOverUnderHightlight(bet.getConsensusLineHighlight());
            stats.add(consensusStat);

            StatInfo overVoteStat = new StatInfo(bet.Id, String.format("%s Votes", bet.getOverString()), String.format("%d", bet.getAggOverCount()), PropSortMode.SortByOverVote);
            // Vote columns use fixed highlights, 1 for over and -1 for under. The counts include
            // any votes merged from older duplicates so far.
            overVoteStat.setOverUnderHightlight(1);
            stats.add(overVoteStat);

            StatInfo underVoteStat = new StatInfo(bet.Id, String.format("%s Votes", bet.getUnderString()), String.format("%d", bet.getAggUnderCount()), PropSortMode.SortByUnderVote);
            underVoteStat.setOverUnderHightlight(-1);
            stats.add(underVoteStat);

            // A final diff is shown only once the projection result is Correct, Wrong or Wash; any
            // other result shows "-".
            if (bet.getProjResult() == SportPropProjectionResultEnum.Correct ||
                    bet.getProjResult() == SportPropProjectionResultEnum.Wrong ||
                    bet.getProjResult() == SportPropProjectionResultEnum.Wash) {

                lstDigits = UtilityHelper.decimalPlaceCount(bet.getFinalDiff(), 1);
                stats.add(new StatInfo(bet.Id, "Final Diff", String.format("%." + lstDigits + "f", bet.getFinalDiff()), PropSortMode.SortByEdgeScored));
            } else {
                stats.add(new StatInfo(bet.Id, "Final Diff", String.format("-"), PropSortMode.SortByEdgeScored));
            }


            // Every bet in AllBets feeds the ranges, including duplicates left out of
            // AllLatestBets and bets with no projection.
            applyBetToMinMax(bet);
        }

        // These come from a HashMap, so their order does not follow AllBets.
        AllLatestBets.addAll(uniqueChoices.values());

        // update counts
        int total = 0;
        // Sums every book's count, including the "All" book's own count from bets that resolved to
        // Unknown, before that entry is overwritten with the sum.
        for (int i = 0; i < SportsBooks.size(); i++) {
            PropBetSportsbookJson sportsBook = SportsBooks.get(i);
            total += sportsBook.Total;
        }

        SportsBooks.get(0).Total = total;

        // The "All" type and any team with Id 0 are cleared, then refilled with each book's total.
        BetTypes.get(0).clearBookCount();
        TeamSmallJson all = TeamDict.get(0);
        if (all != null) {
            all.clearBookCount();
        }

        // The loop includes the "All" book, now holding the grand total. With books All, A with 3
        // and B with 2, the "All" type gets Unknown 5, A 3 and B 2.
        for (int i = 0; i < SportsBooks.size(); i++) {
            PropBetSportsbookJson book = SportsBooks.get(i);
            BetTypes.get(0).increaseBookCount(book.Source, book.Total);
            TeamSmallJson team = TeamDict.get(0);
            if (team != null) {
                team.increaseBookCount(book.Source, book.Total);
            }
        }

        BetTypes.get(0).Total = total;
    }

    /**
     * The first value for a mode sets both bounds, and later values replace a bound only when
     * strictly smaller or larger; 3, 1, 5 leave min 1 and max 5. A NaN that arrives first stays,
     * since every comparison with NaN is false.
     */
    private void compareMinAndMax(double saveVal, PropSortMode sortMode) {
        if (MinValues.containsKey(sortMode.getDescription())) {
            if (saveVal < MinValues.get(sortMode.getDescription())) {
                MinValues.remove(sortMode.getDescription());
                MinValues.put(sortMode.getDescription(), saveVal);
            }
        } else {
            MinValues.put(sortMode.getDescription(), saveVal);
        }

        if (MaxValues.containsKey(sortMode.getDescription())) {
            if (saveVal > MaxValues.get(sortMode.getDescription())) {
                MaxValues.remove(sortMode.getDescription());
                MaxValues.put(sortMode.getDescription(), saveVal);
            }
        } else {
            MaxValues.put(sortMode.getDescription(), saveVal);
        }
    }

    /**
     * Recomputes each value through the bet's getters and records it under the same sort modes
     * that the cached StatInfo entries use, so each column's range matches its sort key.
     */
    private void applyBetToMinMax(final SportPropWagerJson bet) {
        compareMinAndMax(bet.getOverUnderValue(), PropSortMode.SortByOULine);
        compareMinAndMax(bet.getLineStarStatProj(), PropSortMode.SortByProj);
        compareMinAndMax(bet.getAlertX(), PropSortMode.SortByAlertX);
        compareMinAndMax(bet.getEdgePct(), PropSortMode.SortByEdgePct);
        compareMinAndMax(bet.getEdgeDiff(), PropSortMode.SortByEdgeDiff);
        compareMinAndMax(bet.getBestOdds(), PropSortMode.SortByBestLine);
        compareMinAndMax(bet.getConsensusOdds(), PropSortMode.SortByConsensus);
        compareMinAndMax(bet.getProjectedPercent(10), PropSortMode.SortByLast10);
        compareMinAndMax(bet.getProjectedPercent(5), PropSortMode.SortByLast5);
        compareMinAndMax(bet.getSeasonPercent(), PropSortMode.SortBySeason);
        compareMinAndMax(bet.getAggOverCount(), PropSortMode.SortByOverVote);
        compareMinAndMax(bet.getAggUnderCount(), PropSortMode.SortByUnderVote);
        compareMinAndMax(bet.getAvgVal(1), PropSortMode.SortByLastGame);
        compareMinAndMax(bet.getAvgVal(5), PropSortMode.SortByLast5Avg);
        compareMinAndMax(bet.getAvgVal(10), PropSortMode.SortByLast10Avg);
        compareMinAndMax(bet.getSeasonAvg(), PropSortMode.SortBySeasonAvg);
        compareMinAndMax(bet.getConsensusStatProj(), PropSortMode.SortByConsensusProj);
        compareMinAndMax(bet.getConsensusDiff(), PropSortMode.SortByConsensusEdge);
        compareMinAndMax(bet.getConsensusPct(), PropSortMode.SortByConsensusEdgePct);
        compareMinAndMax(bet.getFinalDiff(), PropSortMode.SortByEdgeScored);
    }
}
