/*
 * Holds a Gson-deserialized defense-versus-position report and the view state for browsing it.
 * init links each team to the selected period's games and to the slate, collects the time frames,
 * and copies the salary site's FPPG and FPPM values into the shared fields. Every selection change
 * (position, starters, time frame, view mode, sort, team taps) stores its value and calls
 * refreshSelectedData. That method filters rows, computes per-stat values and rank colors for both
 * the "DVOA" and "Defense" targets, sorts the rows, ranks all teams and rebuilds two line-chart
 * series. updateFromPrev, if used, must come before init, and init must come before any update
 * call, because init fills teamList, teamMatchupDataDict and gameDict.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The annotated public fields come from the JSON; allGames and gameDict are transient, so Gson
 * skips them.
 */
public class DVOARootJson {

    /**
     * When true, FPPM is added as a column ahead of FPPG and becomes a valid sort column.
     */
    @SerializedName("SupportsFPPM")
    public boolean SupportsFPPM;
    @SerializedName("Message")
    public String Message;
    @SerializedName("Success")
    public boolean Success;

    @SerializedName("PlayerAvgGames")
    public int PlayerAvgGames;

    @SerializedName("ReportHasBench")
    public boolean ReportHasBench;

    String position = "ALL";
    /**
     * Used as a seen-set of tracking container names so each distinct name adds a single
     * timeFrames entry; the " " value only marks presence.
     */
    HashMap<String, String> tcDict = new HashMap<String, String>();

    boolean showTeamPopupSelector = false;
    /**
     * 1 divides non-FP stats by Games, 2 divides them by Mins, and any other value leaves the raw
     * totals.
     */
    int statViewMode = 1;
    /**
     * Rebuilt on each refresh from the stats shown for the current position, with FPPG (and FPPM)
     * put in front; updateSortByIndex indexes into it.
     */
    List<DVOAStatJson> showStats = new ArrayList<>();

    @SerializedName("Stats")
    public List<DVOAStatJson> Stats;

    @SerializedName("Positions")
    public List<DVOAPositionJson> Positions;

    @SerializedName("TeamMatchupData")
    public List<DVOATeamMatchupDataJson> TeamMatchupData;

    /**
     * Built by init from TeamMatchupData in the same order, holding the same team objects.
     */
    List<DVOATeamMatchupDataJson> teamList;

    boolean sortAsc = false;
    String sortTarg = "DVOA";
    String sortCol = "FPPG";
    /**
     * Starts as "false_DVOA_FPPG" and is rebuilt whenever sortAsc, sortTarg or sortCol change.
     */
    String sortStr = sortAsc + "_" + sortTarg + "_" + sortCol;
    /**
     * Used as a bit mask against opponent Pos and stat ForPos, but matched exactly against
     * DefenseVsPos Position and Positions Val.
     */
    int selectedPos = 4;

    boolean selectedStarters = true;
    /**
     * Matched against each tracking container's LastNGames and each timeFrames Val.
     */
    int selectedTimeFrame = 10;
    boolean selectedDvoa = false;

    /**
     * Keyed by "lineChartDefenseAdjusted" (DVOA target) and "lineChartDefense" (Defense target).
     */
    HashMap<String, DVOAChartItemSet> charts = new HashMap<String, DVOAChartItemSet>();

    SlateJson selectedSlate = null;

    /**
     * Carries the view selections of an earlier instance into this one. A null argument keeps the
     * defaults. init later checks selectedPos and selectedTimeFrame against this report's lists
     * and may still replace them.
     */
    public void updateFromPrev(DVOARootJson prevObj)
    {
        if(prevObj == null) return;
        this.statViewMode = prevObj.statViewMode;
        this.sortAsc = prevObj.sortAsc;
        this.sortTarg = prevObj.sortTarg;
        this.sortCol = prevObj.sortCol;
        this.sortStr = prevObj.sortStr;
        this.selectedPos = prevObj.selectedPos;
        this.selectedStarters = prevObj.selectedStarters;
        this.selectedTimeFrame = prevObj.selectedTimeFrame;
        this.selectedDvoa = prevObj.selectedDvoa;
        this.selectedSlate = prevObj.selectedSlate;
    }

    /**
     * One entry per distinct tracking container name in first-seen order, with Val taken from that
     * container's LastNGames.
     */
    List<DVOAPositionJson> timeFrames = new ArrayList<>();

    public List<GameInfo> getAllGames() {
        return allGames;
    }

    /**
     * Filled by init with the period's games, followed by one placeholder game for each team
     * without a period game.
     */
    transient List<GameInfo> allGames = new ArrayList<>();

    public boolean showStartersToggle()
    {
        return this.ReportHasBench;
    }
    public boolean showStarters()
    {
        return this.selectedStarters;
    }

    /**
     * Returns a copy so callers cannot reorder or change the list used for lookups.
     */
    public List<DVOAPositionJson> getTimeFrames()
    {
        return new ArrayList<>(this.timeFrames);
    }

    public int getSelectedTimeFrame() {
        return selectedTimeFrame;
    }

    public List<DVOAPositionJson> getPositions()
    {
        return new ArrayList<>(this.Positions);
    }

    public int getSelectedPos()
    {
        return this.selectedPos;
    }

    public boolean isSortAsc() {
        return sortAsc;
    }

    public String getSortCol() {
        return sortCol;
    }

    /**
     * A null slate returns at once with no refresh. So when init runs without a slate, the display
     * lists stay empty until a later update call.
     */
    public void updateSlate(SlateJson slate)
    {
        if(slate == null) return;
        this.selectedSlate = slate;

        // The slate and selection flags are cleared for every team, then set again only for the
        // two teams of each slate game. A team not in the slate ends with both false. The period
        // flag is init's and is not cleared here; a slate game is a period game, so it stays true.
        for(int i =0; i < teamList.size(); i++)
        {
            DVOATeamMatchupDataJson teamMatchupData = teamList.get(i);
            teamMatchupData.IsInSelectedSlate = false;
            teamMatchupData.IsSelected = false;
        }

        // Game ids are looked up in gameDict, which init fills only with period games; a slate
        // game that is not in the period is skipped.
        List<SlateGameJson> slateGames = this.selectedSlate.mSlateGames;
        for(int j =0; j < slateGames.size(); j++)
        {
            SlateGameJson slateGame = slateGames.get(j);
            GameInfo gameInfo = gameDict.get(slateGame.mGameId);
            if(gameInfo != null) {
                DVOATeamMatchupDataJson team1 = teamMatchupDataDict.get(gameInfo.getHomeTeamId());
                if(team1 != null)
                {
                    team1.IsInSelectedSlate = true;
                    team1.IsSelected = true;
                    team1.IsInSelectedPeriod = true;
                }
                DVOATeamMatchupDataJson team2 = teamMatchupDataDict.get(gameInfo.getAwayTeamId());
                if(team2 != null)
                {
                    team2.IsInSelectedSlate = true;
                    team2.IsSelected = true;
                    team2.IsInSelectedPeriod = true;
                }
            }
        }
        refreshSelectedData(true);
    }

    /**
     * Order matters: loadSavedData sets the sport default before the position check, teams are
     * indexed before games are linked, and the period pass must set the team links before the
     * slate pass reads them.
     */
    public void init()
    {
        loadSavedData();
        this.teamList = new ArrayList<>();
        // The salary site chosen in the app singleton decides which site-specific FPPG and FPPM
        // values are copied into the shared fields below.
        DailySiteEnum dse = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId());

        // Falls back to the first position when selectedPos matches no Val. For example, default 4
        // with Vals {1, 2} becomes 1. An empty list leaves selectedPos unchanged.
        if(this.Positions != null)
        {
            boolean found = false;
            for(int i =0; i < Positions.size(); i++)
            {
                if(Positions.get(i).Val == this.selectedPos)
                {
                    found = true; break;
                }
            }
            if(!found && Positions.size() > 0)
            {
                this.selectedPos = Positions.get(0).Val;
            }
        }

        // Derives per-stat keys from the name; for example, Name "PTS" gives "PTS_col" and
        // "PTS_val".
        for(int i =0; i < Stats.size(); i++)
        {
            DVOAStatJson s = Stats.get(i);
            s.StatNameColor = s.Name + "_col";
            s.StatNameVal = s.Name + "_val";
        }

        for(int i =0; i < TeamMatchupData.size(); i++) {
            DVOATeamMatchupDataJson teamMatchupData = TeamMatchupData.get(i);
            // Only a non-empty relative name gets the path prefix; a null or empty ImageUrl is
            // left as is.
            if(teamMatchupData.ImageUrl != null && teamMatchupData.ImageUrl.length() > 0) {
                teamMatchupData.ImageUrl = "/Portals/0/images/teams/small/" + teamMatchupData.ImageUrl;
            }

            // All three flags start false; the period and slate passes below set them true again.
            teamMatchupData.IsInSelectedSlate = false;
            teamMatchupData.IsSelected = false;
            teamMatchupData.IsInSelectedPeriod = false;

            // Keyed by team Id; with a duplicate Id the later team wins here, while teamList keeps
            // both.
            teamMatchupDataDict.put(teamMatchupData.Id, teamMatchupData);

            for(int j = 0; j < teamMatchupData.TrackingContainers.size(); j++) {
                DVOATeamDefensePeriodJson te = teamMatchupData.TrackingContainers.get(j);

                // The first team that carries a container name decides that time frame's Val.
                if(tcDict.get(te.Name) == null)
                {
                    tcDict.put(te.Name, " ");
                    DVOAPositionJson dvoaTimeframes = new DVOAPositionJson();
                    dvoaTimeframes.Val = te.LastNGames;
                    dvoaTimeframes.Name = te.Name;
                    timeFrames.add(dvoaTimeframes);
                }


                for(int k = 0; k < te.DefenseVsPos.size(); k++)
                {
                    DVOATeamDefenseVsPosJson tedvo = te.DefenseVsPos.get(k);

                    // Sites without a case leave FPPG and FPPM as delivered in the JSON.
                    switch (dse) {
                        case Yahoo:
                            tedvo.DVOA.FPPG = tedvo.DVOA.FPPG_YH;
                            tedvo.DVOA.FPPM = tedvo.DVOA.FPPM_YH;
                            tedvo.Defense.FPPG = tedvo.Defense.FPPG_YH;
                            tedvo.Defense.FPPM = tedvo.Defense.FPPM_YH;
                            break;
                        case FanDuel:
                            tedvo.DVOA.FPPG = tedvo.DVOA.FPPG_FD;
                            tedvo.DVOA.FPPM = tedvo.DVOA.FPPM_FD;
                            tedvo.Defense.FPPG = tedvo.Defense.FPPG_FD;
                            tedvo.Defense.FPPM = tedvo.Defense.FPPM_FD;
                            break;
                        case DraftKings:
                            tedvo.DVOA.FPPG = tedvo.DVOA.FPPG_DK;
                            tedvo.DVOA.FPPM = tedvo.DVOA.FPPM_DK;
                            tedvo.Defense.FPPG = tedvo.Defense.FPPG_DK;
                            tedvo.Defense.FPPM = tedvo.Defense.FPPM_DK;
                            break;
                    }
                }
            }

            teamList.add(teamMatchupData);
        }

        // The period's full game list and the part of it in selectedSlate come from the selected
        // period of the player database.
        List<GameInfo> games = PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoListForPeriod();
        List<GameInfo> gamesSlate = PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoListForSlate(this.selectedSlate);

        for(int i =0; i < games.size(); i++)
        {
            GameInfo g = games.get(i);
            DVOATeamMatchupDataJson team1Data = teamMatchupDataDict.get(g.getHomeTeamId());
            DVOATeamMatchupDataJson team2Data = teamMatchupDataDict.get(g.getAwayTeamId());

            // Either link is null when the game's team Id is not in this report.
            g.DVOAHomeTeam = team1Data; g.DVOAAwayTeam = team2Data;
            if(g.DVOAAwayTeam != null){
                g.DVOAAwayTeam.IsInSelectedPeriod = true;
            }
            if(g.DVOAHomeTeam != null) {
                g.DVOAHomeTeam.IsInSelectedPeriod = true;
            }
            gameDict.put(g.getGameId(), g);
            allGames.add(g);
        }
        // Reads the team links set by the loop above, so this pass has to come after it.
        for(int i =0; i < gamesSlate.size(); i++)
        {
            GameInfo g = gamesSlate.get(i);

            if(g.DVOAAwayTeam != null){
                g.DVOAAwayTeam.IsInSelectedSlate = true;
            }
            if(g.DVOAHomeTeam != null){
                g.DVOAHomeTeam.IsInSelectedSlate = true;
            }
        }

        // teams without a game in the period get a game entry of their own
        for(int i =0; i < teamList.size(); i++) {
            DVOATeamMatchupDataJson team = teamList.get(i);
            if(!team.IsInSelectedPeriod)
            {
                // The lone team goes in the away slot and the home slot stays null.
                GameInfo gameInfo = new GameInfo();
                gameInfo.DVOAAwayTeam = team;
                allGames.add(gameInfo);
            }
        }

        // Same fallback as for position. For example, selectedTimeFrame 10 with frame Vals {5, 15}
        // becomes 5. With no frames the value is kept.
        boolean found = false;
        if(this.timeFrames.size() > 0) {
            for(int i =0; i < this.timeFrames.size(); i++)
            {
                if(this.timeFrames.get(i).Val == this.selectedTimeFrame) {
                    found = true;
                    break;
                }
            }
            if(!found)
            {
                selectedTimeFrame = this.timeFrames.get(0).Val;
            }
        }

        // Re-applies the slate selection and, when a slate is set, runs the first refresh.
        updateSlate(selectedSlate);
    }

    /**
     * Sets the sport's default position. Because init calls it first, it overrides a position
     * copied by updateFromPrev for the sports listed.
     */
    private void loadSavedData()
    {
        switch(sport)
        {
            case Football:
            case CanadianFootball:
                selectedPos = 1;
                break;
            case Basketball:
                selectedPos = 1;
                break;
            case Hockey:
                selectedPos = 1;
                break;
            case WNBA:
                selectedPos = 3;
                break;
            default:
                break;
        }
    }

    SportType sport = SportType.None;

    boolean showSportNotSupported = false;

    /**
     * This and the update methods below each store one selection and rebuild everything via
     * refreshSelectedData.
     */
    public void updateStatus(boolean starters)
    {
        this.selectedStarters = starters;
        refreshSelectedData(true);
    }

    public void updateStatView(int selected)
    {
        this.statViewMode = selected;
        refreshSelectedData(true);
    }

    public int getStatViewMode()
    {
        return statViewMode;
    }

    public void updatePosition(int pos)
    {
        this.selectedPos = pos;
        refreshSelectedData(true);
    }

    public void updateTimeFrame(int frame)
    {
        this.selectedTimeFrame = frame;
        refreshSelectedData(true);
    }

    /**
     * Indexes two stacked copies of showStats: 0..n-1 sort the DVOA target and n..2n-1 sort
     * Defense. For example, with n = 5, index 7 sorts Defense by showStats[2], and index 10
     * becomes 5, which is out of range, so nothing changes.
     */
    public void updateSortByIndex(int index) {
        String target = "DVOA";
        if(index >= showStats.size())
        {
            index -= showStats.size();
            target = "Defense";
        }
        if(index < 0 || index >= showStats.size())
        {
           return;
        }
        DVOAStatJson ds = showStats.get(index);
        updateSort(target, ds);
    }

    private void updateSort(String target, DVOAStatJson ds)
    {
        updateSortByName(target, ds.Name);
    }

    /**
     * Choosing the current target and column again flips the direction. Any other choice starts
     * descending, because sortAsc false keeps the comparator's v2-versus-v1 order.
     */
    private void updateSortByName(String tar, String col)
    {
        if(this.sortTarg.equalsIgnoreCase(tar) && this.sortCol.equalsIgnoreCase(col))
        {
            this.sortAsc = !this.sortAsc;
        }
        else
        {
            this.sortAsc = false;
        }
        this.sortTarg = tar;
        this.sortCol = col;
        this.sortStr = this.sortAsc + "_" + this.sortTarg + "_" + this.sortCol;
        refreshSelectedData(true);
    }

    List<DVOADisplayItem> items = new ArrayList<DVOADisplayItem>();
    List<DVOATeamDefenseVsPosJson> chartItems = new ArrayList<DVOATeamDefenseVsPosJson>();

    /**
     * Rounds to two decimals, e.g. 7/3 = 2.3333 gives 233.33, which rounds to 233 and returns
     * 2.33.
     */
    private double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    private void refreshSelectedDataAndCharts()
    {
        refreshSelectedData(true);
    }

    List<DVOADisplayItem> itemsAll = new ArrayList<DVOADisplayItem>();

    List<DVOAStatJson> sortCols = new ArrayList<>();

    /**
     * Each call rebuilds items, itemsAll, chartItems, every team's chartData and filteredOpps, and
     * showStats from scratch. Every caller in this class passes true.
     */
    private void refreshSelectedData(boolean reloadChart)
    {
        items.clear();

        chartItems = new ArrayList<DVOATeamDefenseVsPosJson>();
        itemsAll.clear();
        for (int i = 0; i < TeamMatchupData.size(); i++) {
            DVOATeamMatchupDataJson team = TeamMatchupData.get(i);
            team.chartData = new ArrayList<>();
            team.filteredOpps = new ArrayList<>();
            for(int j = 0; j < team.Opponents.size(); j++)
            {
                DVOAPlayerFacingTeamJson oppItem = team.Opponents.get(j);
                // An opponent must match the starter flag and share a bit with selectedPos. For
                // example, selectedPos 3 keeps Pos 2 (3 & 2 = 2) but drops Pos 4 (3 & 4 = 0).
                if(oppItem.Starting != this.selectedStarters) continue;
                if ((this.selectedPos & oppItem.Pos) > 0) {
                    team.filteredOpps.add(oppItem);
                }
            }
            for (int j = 0; j < team.TrackingContainers.size(); j++) {
                DVOATeamDefensePeriodJson container = team.TrackingContainers.get(j);
                for (int k = 0; k < container.DefenseVsPos.size(); k++) {
                    DVOATeamDefenseVsPosJson dv = container.DefenseVsPos.get(k);
                    // Chart data keeps every time frame for the exact position and starter flag;
                    // only the selected time frame becomes a table row.
                    if (this.selectedStarters != dv.Starters) continue;
                    if (this.selectedPos != dv.Position) continue;

                    team.chartData.add(dv);
                    chartItems.add(dv);

                    if (this.selectedTimeFrame != container.LastNGames) {continue;}
                    DVOADisplayItem displayItem = new DVOADisplayItem();
                    displayItem.DefenseVsItem = dv;
                    displayItem.Team = team;
                    // items holds only selected teams for the table and charts, while itemsAll
                    // holds every team and drives Team.Rank.
                    if(team.IsSelected) {
                        items.add(displayItem);
                    }
                    itemsAll.add(displayItem);
                }
            }
        }

        showStats = new ArrayList<>();
        boolean foundStatForSort = false;
        for(int i =0; i < Stats.size(); i++)
        {
            DVOAStatJson s = Stats.get(i);
            if(!s.Show) continue;
            // A ForPos of 0 shows the stat for every position; otherwise it needs a bit in common
            // with selectedPos.
            if(s.ForPos != 0 && (s.ForPos & this.selectedPos) == 0) continue;
            showStats.add(s);
            if(sortCol.equalsIgnoreCase(s.Name))
            {
                foundStatForSort = true;
            }
        }
        // FPPG is always a valid sort column and FPPM only when SupportsFPPM. Any other unknown
        // column resets to FPPG, keeping the direction and target.
        if(!foundStatForSort && (this.sortCol.equalsIgnoreCase("FPPG") || (this.sortCol.equalsIgnoreCase("FPPM") && SupportsFPPM)))
        {
            foundStatForSort = true;
        }
        if(!foundStatForSort){
            this.sortCol = "FPPG";
            this.sortStr = this.sortAsc + "_" + this.sortTarg + "_" + this.sortCol;
        }
        // Counted before the FP entries are put in front, e.g. 4 shown stats with FPPM gives 6.
        this.StatColCount = showStats.size() + (SupportsFPPM ? 2 : 1);

        /**
         * SORT ROWS **
         */
        String[] targets = {"DVOA", "Defense"};
        // top and bottom 20% of the rows get a rank color per stat
        float rankMax = items.size() * 0.2f;
        // sortCols covers every stat, shown or not, with the FP entries in front. FPPM is inserted
        // at 0 after FPPG, so the order is FPPM, FPPG, then Stats.
        sortCols = new ArrayList<>(Stats);
        DVOAStatJson d;
        d = new DVOAStatJson();
        d.Name = "FPPG";
        d.Abbrev = "FPPG";
        sortCols.add(0, d);
        showStats.add(0, d);
        if(this.SupportsFPPM)
        {
            d = new DVOAStatJson();
            d.Name = "FPPM";
            d.Abbrev = "FPPM";
            sortCols.add(0, d);
            showStats.add(0, d);
        }

        // Ranking works on a copy so the per-column sorts below do not reorder items.
        List<DVOADisplayItem> tmpListItem = new ArrayList<>(items);
        // the FP columns at the front of sortCols: FPPM and FPPG, or FPPG alone
        int fpCols = this.SupportsFPPM ? 2 : 1;
        // For every column and both targets, values are stored on every chart entry across all
        // time frames, then the rows are sorted by that column to assign rank colors.
        for (int z = 0; z < sortCols.size(); z++)
        {
            final String col = sortCols.get(z).Name;
            for (int m = 0; m < targets.length; m++) {
                final String targ = targets[m];
                for (int a = 0; a < chartItems.size(); a++) {
                    DVOATeamDefenseVsPosJson td = chartItems.get(a);
                    PublicStats ww = null;
                    if (targ.equalsIgnoreCase("DVOA")) {
                        ww = td.DVOA;
                    } else if (targ.equalsIgnoreCase("Defense")) {
                        ww = td.Defense;
                    }
                    if (ww != null) {
                        // The raw value is stored first. The derived value is stored under
                        // statViewMode, e.g. a raw 24 with Games 8 stores 3.0 in mode 1. A Games
                        // or Mins of zero makes the double division give infinity or NaN rather
                        // than throw.
                        double colValue = ww.getVariableValueForStat(col);
                        ww.addStatRawToMap(col, colValue);
                        if (statViewMode == 1) {
                            // Columns after the FP columns are divided by games (mode 1) or minutes
                            // (mode 2) and rounded. The FP columns keep the value from
                            // getVariableValueForStat.
                            if (z >= fpCols)
                            {
                                // per game
                                colValue = round(colValue / ww.Games);
                            }
                        } else if (statViewMode == 2) {
                            if (z >= fpCols)
                            {
                                // per min
                                colValue = round(colValue / ww.Mins);
                            }
                        }
                        ww.addStatToMap(col, colValue, statViewMode);
                    }
                }
                // Repeats the computation for the ranked rows. Their stat objects are also in
                // chartItems, so the same values are stored again.
                for (int a = 0; a < tmpListItem.size(); a++) {
                    DVOATeamDefenseVsPosJson td = tmpListItem.get(a).DefenseVsItem;
                    PublicStats ww = null;
                    if (targ.equalsIgnoreCase("DVOA")) {
                        ww = td.DVOA;
                    } else if (targ.equalsIgnoreCase("Defense")) {
                        ww = td.Defense;
                    }
                    if (ww != null) {
                        double colValue = ww.getVariableValueForStat(col);
                        ww.addStatRawToMap(col, colValue);
                        if(statViewMode == 1) {
                            if (z >= fpCols)
                                colValue = round(colValue / ww.Games);
                        }
                        else if(statViewMode == 2)
                        {
                            if (z >= fpCols)
                                colValue = round(colValue / ww.Mins);
                        }
                        ww.addStatToMap(col, colValue, statViewMode);
                    }
                }

                // Sorts descending by this column, so index 0 holds the highest value and gets
                // VeryGood.
                Collections.sort(tmpListItem, new Comparator<DVOADisplayItem>() {
                    public int compare(DVOADisplayItem o1, DVOADisplayItem o2) {
                        DVOATeamDefenseVsPosJson a1 = o1.DefenseVsItem;
                        DVOATeamDefenseVsPosJson a2 = o2.DefenseVsItem;

                        PublicStats ww = null;
                        PublicStats ww2 = null;
                        if (targ.equalsIgnoreCase("DVOA")) {
                            ww = a1.DVOA;
                            ww2 = a2.DVOA;
                        } else if (targ.equalsIgnoreCase("Defense")) {
                            ww = a1.Defense;
                            ww2 = a2.Defense;
                        }
                        double v1 = 0;
                        double v2 = 0;
                        if (ww != null) {
                            v1 = ww.getStatVal(col, statViewMode);
                        }
                        if (ww2 != null) {
                            v2 = ww2.getStatVal(col, statViewMode);
                        }

                        return Double.compare(v2, v1);

                    }
                });
                for (int a = 0; a < tmpListItem.size(); a++) {
                    RankColoringEnum rce = RankColoringEnum.Neutral;
                    // With 12 rows, rankMax is 2.4: indices 0 to 2 are VeryGood (a <= 2.4), 10 and
                    // 11 are VeryBad (a >= 9.6), and the rest are Neutral.
                    if (a <= rankMax) {
                        rce = RankColoringEnum.VeryGood;
                    } else if (a >= tmpListItem.size() - rankMax) {
                        rce = RankColoringEnum.VeryBad;
                    }
                    PublicStats ww = null;
                    if (targ.equalsIgnoreCase("DVOA")) {
                        ww = tmpListItem.get(a).DefenseVsItem.DVOA;
                    } else if (targ.equalsIgnoreCase("Defense")) {
                        ww = tmpListItem.get(a).DefenseVsItem.Defense;
                    }
                    if (ww != null) {
                        ww.addStatColToMap(col, rce, statViewMode);
                    }
                }
            }
        }

        // Orders the table by sortTarg and sortCol, descending unless sortAsc. The reset above
        // keeps sortCol among sortCols, so the loop has stored its values.
        Collections.sort(items, new Comparator<DVOADisplayItem>() {
            public int compare(DVOADisplayItem o1, DVOADisplayItem o2) {
                DVOATeamDefenseVsPosJson a1 = o1.DefenseVsItem;
                DVOATeamDefenseVsPosJson a2 = o2.DefenseVsItem;

                PublicStats ww = null;
                PublicStats ww2 = null;
                if (sortTarg.equalsIgnoreCase("DVOA")) {
                    ww = a1.DVOA;
                    ww2 = a2.DVOA;
                } else if (sortTarg.equalsIgnoreCase("Defense")) {
                    ww = a1.Defense;
                    ww2 = a2.Defense;
                }
                double v1 = 0;
                double v2 = 0;
                if (ww != null) {
                    v1 = ww.getStatVal(sortCol, statViewMode);
                }
                if (ww2 != null) {
                    v2 = ww2.getStatVal(sortCol, statViewMode);
                }

                int res = Double.compare(v2, v1);
                if (sortAsc)
                    res = res * -1;
                return res;

            }
        });

        // Runs after the table sort, so the chart series follow the table's row order.
        if (reloadChart) {
            this.createLineChart("lineChartDefenseAdjusted", "DVOA", items);
            this.createLineChart("lineChartDefense", "Defense", items);
        }

        // Team ranking always uses the DVOA target on sortCol in descending order, whatever
        // sortTarg or sortAsc say.
        Collections.sort(itemsAll, new Comparator<DVOADisplayItem>() {
            public int compare(DVOADisplayItem o1, DVOADisplayItem o2) {
                DVOATeamDefenseVsPosJson a1 = o1.DefenseVsItem;
                DVOATeamDefenseVsPosJson a2 = o2.DefenseVsItem;

                PublicStats ww = a1.DVOA;
                PublicStats ww2 = a2.DVOA;
                double v1 = 0;
                double v2 = 0;
                if (ww != null) {
                    v1 = ww.getStatVal(sortCol, statViewMode);
                }
                if (ww2 != null) {
                    v2 = ww2.getStatVal(sortCol, statViewMode);
                }

                return Double.compare(v2, v1);

            }
        });

        // The top and bottom 30% get colors. With 10 teams the boundary is 3.0: indices 0 to 3 are
        // VeryGood and 7 to 9 are VeryBad. The Rank number counts down from the size, so the
        // highest value gets 10 and the last gets 1.
        double boundary2 = itemsAll.size() * 0.3;
        for (int a = 0; a < itemsAll.size(); a++) {
            itemsAll.get(a).Team.Rank = AppHelper.numberToReadableNumberString2(this.itemsAll.size() - a);
            RankColoringEnum rce = RankColoringEnum.Neutral;
            if (a <= boundary2) {
                rce = RankColoringEnum.VeryGood;
            } else if (a >= itemsAll.size() - boundary2) {
                rce = RankColoringEnum.VeryBad;
            }
            itemsAll.get(a).Team.RankCls = rce;
        }

        // If no position matches, the label keeps its previous value; the time frame label below
        // works the same way.
        for (int a = 0; a < Positions.size(); a++) {
            if (Positions.get(a).Val == this.selectedPos) {
                this.selectedPosStr = Positions.get(a).Name;
                break;
            }
        }

        for(int b=0; b < this.timeFrames.size(); b++)
        {
            if(timeFrames.get(b).Val == this.selectedTimeFrame)
            {
                this.selectedTimeFrameStr = timeFrames.get(b).Name;
                break;
            }
        }
    }

    int StatColCount = 2;

    /**
     * Builds one series per display row whose team is in teamMatchupDataDict. Its points are that
     * team's chartData values for sortCol in container order, giving one point per matching time
     * frame.
     */
    private void createLineChart(String div, String target, List<DVOADisplayItem> tmpList)
    {
        List<DVOAChartItem> series = new ArrayList<DVOAChartItem>();
        for(int i =0; i < tmpList.size(); i++)
        {
            DVOADisplayItem displayItem = tmpList.get(i);
            DVOATeamMatchupDataJson teamData = this.teamMatchupDataDict.get(displayItem.Team.Id);
            if(teamData == null)
            {
                continue;
            }
            DVOAChartItem itemA = new DVOAChartItem();
            itemA.TeamImgUrl = displayItem.Team.ImageUrl;
            itemA.TeamId = displayItem.Team.Id;
            itemA.Name = displayItem.Team.Abbrev;
            itemA.Color = "#" + displayItem.Team.ColorHex;
            for(int k =0; k < teamData.chartData.size(); k++)
            {
                DVOATeamDefenseVsPosJson dv = teamData.chartData.get(k);
                PublicStats ww = null;
                if(target.equalsIgnoreCase("DVOA"))
                {
                    ww = dv.DVOA;
                }
                else if(target.equalsIgnoreCase("Defense"))
                {
                    ww = dv.Defense;
                }
                if(ww != null)
                {
                    double val = ww.getStatVal(sortCol, statViewMode);
                    itemA.data.add(val);
                }
            }
            series.add(itemA);
        }
        // The first call creates the set for this key; later calls only replace its Series.
        if(this.charts.get(div) == null) {
            DVOAChartItemSet dis = new DVOAChartItemSet();
            List<String> labels = new ArrayList<>();
            for(int i =0; i < timeFrames.size(); i++)
            {
                int frameVal = timeFrames.get(i).Val;
                labels.add(timeFrames.get(i).Name);
            }
            dis.Series = series;
            charts.put(div, dis);
        }
        else
        {
            charts.get(div).Series = series;
        }
    }

    /**
     * Returns the DVOA-target chart set for any argument; it is null until the first refresh with
     * charts.
     */
    public DVOAChartItemSet getChartSet(String div)
    {
        return charts.get("lineChartDefenseAdjusted");
    }
    /**
     * Returns the Defense-target chart set for any argument.
     */
    public DVOAChartItemSet getChartSetSecond(String div)
    {
        return charts.get("lineChartDefense");
    }

    private void hideTeamPopup()
    {
        this.showTeamPopupSelector = false;
    }

    String selectedPosStr = "";
    String selectedTimeFrameStr = "";

    /**
     * Keyed by game id and holding only the period's games; updateSlate uses it to find slate
     * games.
     */
    transient HashMap<Integer, GameInfo> gameDict = new HashMap<>();

    /**
     * If both teams are selected, both are cleared; otherwise both are selected. For example, with
     * one team selected, both end up selected. Both team links must be set.
     */
    public void gameRowTapped(GameInfo gameInfo)
    {
        if(gameInfo.DVOAAwayTeam.IsSelected && gameInfo.DVOAHomeTeam.IsSelected) {
            gameInfo.DVOAAwayTeam.IsSelected = false;
            gameInfo.DVOAHomeTeam.IsSelected = false;
        }
        else
        {
            gameInfo.DVOAAwayTeam.IsSelected = true;
            gameInfo.DVOAHomeTeam.IsSelected = true;
        }

        refreshSelectedDataAndCharts();
    }

    /**
     * Flips the selection of one team of the game, then rebuilds the table and charts.
     */
    public void teamSelectTapped(GameInfo gameInfo, boolean isHomeTeam)
    {
        if(isHomeTeam) {
            gameInfo.DVOAHomeTeam.IsSelected = !gameInfo.DVOAHomeTeam.IsSelected;
        }
        else {
            gameInfo.DVOAAwayTeam.IsSelected = !gameInfo.DVOAAwayTeam.IsSelected;
        }
        refreshSelectedDataAndCharts();
    }

    /**
     * With selectedPeriodOnly, only slate teams change. Without it, only teams in neither the
     * period nor the slate change. A period team outside the slate is left alone either way.
     */
    public void onFilterAllTeams(boolean selectedPeriodOnly, boolean selectAll)
    {
        for(int i =0; i < teamList.size(); i++) {
            DVOATeamMatchupDataJson team = teamList.get(i);
            if(selectedPeriodOnly && team.IsInSelectedSlate) {
                team.IsSelected = selectAll;
            } else if(!selectedPeriodOnly && !team.IsInSelectedPeriod && !team.IsInSelectedSlate) {
                team.IsSelected = selectAll;
            }
        }
        refreshSelectedDataAndCharts();
    }

    /**
     * Uses the same grouping as onFilterAllTeams and returns true when that group is empty.
     */
    public boolean allTeamsSelected(boolean selectedPeriodOnly)
    {
        for(int i =0; i < teamList.size(); i++) {
            DVOATeamMatchupDataJson team = teamList.get(i);
            if(selectedPeriodOnly && team.IsInSelectedSlate) {
                if(!team.IsSelected)
                {
                    return false;
                }
            }
            else if(!selectedPeriodOnly && !team.IsInSelectedPeriod && !team.IsInSelectedSlate) {
                if(!team.IsSelected)
                {
                    return false;
                }
            }
        }
        return true;
    }

    private void onTeamFilterChanged()
    {
        refreshSelectedDataAndCharts();
    }

    /**
     * Returns a copy, so callers cannot change the list that updateSortByIndex indexes.
     */
    public List<DVOAStatJson> getDisplayedStatNames()
    {
        if(this.showStats != null) return new ArrayList<>(this.showStats);
        else return new ArrayList<>();
    }

    public List<DVOADisplayItem> getDisplayItems()
    {
        if(this.items != null) return new ArrayList<>(this.items);
        else return new ArrayList<>();
    }

    boolean showHelpDialog = false;

    HashMap<String, String> data = new HashMap<String, String>();

    /**
     * Filled by init; used to link games to teams, to apply slate flags and to find chart data for
     * each display row.
     */
    HashMap<Integer, DVOATeamMatchupDataJson> teamMatchupDataDict = new HashMap<Integer, DVOATeamMatchupDataJson>();

}
