/*
 * Turns a home-run ("dinger") report, deserialized by Gson, into the data the UI reads: a filtered
 * and sorted table, three top-N chart lists and a list of per-game park and weather conditions.
 * initializeData must run first. It builds the seven column groups, registers every column in
 * colDict, indexes the items by player and game, assigns rating colors and sets the salary slider
 * bounds, then calls refreshSelectedData. refreshSelectedData joins the items with the selected
 * slate's salaries from PlayerDatabase, fills the derived fields, applies the name, position,
 * salary, batting-order and team filters, and sorts by sortCol. The position, name and sort
 * setters each store their value and rerun it. Results are published through the public
 * tableItems, pie and stadiums fields, not through return values.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.SlateGameJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DingerReportJson {
    /**
     * The four annotated fields come from the JSON keys named in their annotations; every other
     * field is state derived from them by initializeData and refreshSelectedData.
     */
    @SerializedName("LastUpdate")
    public String LastUpdate;
    @SerializedName("PeriodId")
    public int PeriodId;
    @SerializedName("Truncated")
    public boolean Truncated;
    @SerializedName("Items")
    public List<DingerItem> Items;

    /**
     * Keyed as "PlayerId.GameId", the same format refreshSelectedData builds from each SalaryInfo.
     * A batter appearing in two games therefore gets two separate entries.
     */
    HashMap<String,DingerItem> dingerReportDict = new HashMap<>();
    /**
     * Cache from opposing-pitcher id to that pitcher's SalaryInfo, filled lazily in
     * refreshSelectedData. It is never cleared here, so a pitcher found once is reused on later
     * refreshes.
     */
    HashMap<Integer,SalaryInfo> pitcherDict = new HashMap<>();

    /**
     * Seven fixed slots, one per group, filled by index 0 to 6 in initColumnGroups; until then
     * every slot is null.
     */
    ColumnGroup[] collumnGroups = new ColumnGroup[7];
    public String selectedPos = "ALL";
    /**
     * "ALL" is the only value refreshSelectedData treats as no position filter; any other value is
     * matched as a substring of the player's position.
     */
    public String[] Positions = new String[] {"ALL", "1B", "2B", "3B", "SS", "OF", "C"};
    /**
     * Selects the conditions comparator case: 0 is name, 1 is batting side, 2 is park-plus-weather
     * score and 3 is runs score. sortCondAsc false means the descending direction.
     */
    int sortCondVal = 2;
    boolean sortCondAsc = false;

    /**
     * 1 means ascending and 0 means descending; updateSort toggles it between exactly these two
     * values.
     */
    int sortAsc = 0;
    String sortCol = "DP";

    /**
     * Inclusive salary bounds for the table filter, set by initDingerReport to the selected
     * slate's minimum and maximum salary.
     */
    public int salarySliderMinValue;
    public int salarySliderMaxValue;

    /**
     * Filtered and sorted rows for the table; null until the first refresh that finds salaries.
     */
    public List<DingerItem> tableItems = null;
    /**
     * Top-N chart lists, built from all matched items with the filters ignored; each is a new list
     * on every refresh.
     */
    public List<DingerItem> pieLinestarItems = null;
    public List<DingerItem> pieVegasItems = null;
    public List<DingerItem> pieSizzleItems = null;

    /**
     * One entry per game and batting side (right or left), sorted by sortConditions.
     */
    public List<DingerCondition> stadiums = null;

    String filterName = null;
    /**
     * An empty name clears the filter just as null does, because refreshSelectedData only filters
     * on a non-empty string.
     */
    public void onFilterNameChanged(String newName)
    {
        filterName = newName;
        refreshSelectedData(true);
    }

    private void clearNameFilter()
    {
        filterName = null;
        refreshSelectedData(true);
    }

    /**
     * Math.round rounds halves upward. For example, 7.456 becomes 745.6, then 746, then 7.46, and
     * -0.005 becomes -0.5, then 0, then 0.0.
     */
    private double round(double val)
    {
        //Round to 2 places
        val = Math.round(val * 100.0);
        val = val / 100.0;
        return val;
    }

    public boolean isSortAsc() {
        return sortAsc == 1;
    }

    public boolean isSortCondAsc() {
        return  sortCondAsc;
    }

    /**
     * Each group's plain-text description followed by one newline. All seven slots must already be
     * filled, since every element is dereferenced.
     */
    public String getInfoDescription()
    {
        String rVal = "";
        if (collumnGroups != null) {
            for (ColumnGroup cg : collumnGroups) {
                rVal += cg.getInfoDescription() + "\n";
            }
        }

        return rVal;
    }

    /**
     * Each group writes its own styled text into the shared builder, followed by two line breaks
     * appended through ViewHelper with a 0.6f size factor and a color resource.
     */
    public SpannableStringBuilder getInfoDescriptionSpannable(Context context)
    {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if(collumnGroups != null) {
            for (ColumnGroup g : collumnGroups) {
                g.getInfoDescriptionSpannable(sb, context);
                ViewHelper.appendSpannable(context.getResources(), sb, "\n\n", 0.6f, R.color.v95_red2);
            }
        }

        return sb;
    }

    /**
     * Pass "ALL" to drop the position filter; the table is rebuilt immediately.
     */
    public void updatePosition(String position)
    {
        selectedPos = position;
        refreshSelectedData(true);
    }

    /**
     * The index is flat across all groups in group order, with no separator columns counted. Group
     * 0 has six columns, so index 6 selects ISO, the first column of group 1. An index past the
     * last column does nothing.
     */
    public void updateSortByIndex(int col)
    {
        int i = 0;
        ColumnGroup[] columnGroups = getColumnGroups();
        for (ColumnGroup columnGroup : columnGroups) {
            for (ColumnItem c : columnGroup.list) {
                if(i == col)
                {
                    updateSort(c.f);
                    return;
                }
                i++;
            }
        }
    }

    /**
     * The inverse of updateSortByIndex. With the default sortCol "DP" the result is 12 (6 + 5
     * columns in the first two groups, plus AVP before it). If sortCol is not found, it returns
     * the total column count, 31.
     */
    public int getSortIndex()
    {
        int i = 0;
        ColumnGroup[] columnGroups = getColumnGroups();
        for (ColumnGroup columnGroup : columnGroups) {
            for (ColumnItem c : columnGroup.list) {
                if(c.f.equalsIgnoreCase(sortCol))
                {
                    return i;
                }
                i++;
            }
        }
        return i;
    }


    /**
     * Clicking the current column flips the direction; a new column starts in that column's
     * default direction.
     */
    public void updateSort(String col)
    {
        //Is this the same field we are sorted by?
        if(sortCol.equalsIgnoreCase(col))
        {
            //Toggle the sort
            sortAsc = (sortAsc == 0) ? 1 : 0;
        }
        else
        {
            // The default comes from the column's sort value: 1, as set for BO and AGBD, starts
            // ascending. colDict is filled only by buildCols, so this needs initializeData to have
            // run and col to be a registered field key.
            sortAsc = colDict.get(col).sort;
        }

        sortCol = col;
        refreshSelectedData(true);
    }

    /**
     * Reclicking the same column flips the direction, while a new column starts descending.
     * stadiums must already have been set by refreshSelectedData, because it is sorted in place.
     */
    public void sortConditions(int col)
    {
        if(sortCondVal == col)
        {
            sortCondAsc = !sortCondAsc;
        }
        else
        {
            sortCondAsc = false;
        }

        sortCondVal = col;

        // The comparator reads the fields sortCondVal and sortCondAsc, so they must be updated
        // before this sort.
        Collections.sort(stadiums, new Comparator<DingerCondition>() {
            @Override
            public int compare(DingerCondition o1, DingerCondition o2) {
                switch(sortCondVal)
                {
                    case 0:
                    {
                        if(!sortCondAsc) {
                            // For the text columns the "descending" state (sortCondAsc false)
                            // lists names A to Z, and the reverse state lists Z to A. Ties on the
                            // text always fall back to higher score first, whatever the direction.
                            return (o1.Name.compareToIgnoreCase(o2.Name) == 0)
                                    ? Double.compare(o2.Score, o1.Score)
                                    : o1.Name.compareToIgnoreCase(o2.Name);
                        }
                        else
                        {
                            return (o2.Name.compareToIgnoreCase(o1.Name) == 0)
                                    ? Double.compare(o2.Score, o1.Score)
                                    : o2.Name.compareToIgnoreCase(o1.Name);
                        }
                    }
                    case 1:
                    {
                        if(!sortCondAsc) {
                            return (o1.Bats.compareToIgnoreCase(o2.Bats) == 0)
                                    ? Double.compare(o2.Score, o1.Score)
                                    : o1.Bats.compareToIgnoreCase(o2.Bats);
                        }
                        else
                        {
                            return (o2.Bats.compareToIgnoreCase(o1.Bats) == 0)
                                    ? Double.compare(o2.Score, o1.Score)
                                    : o2.Bats.compareToIgnoreCase(o1.Bats);
                        }
                    }
                    case 2:
                    {
                        if(sortCondAsc) {
                            return Double.compare(o1.Score, o2.Score);
                        }
                        else
                        {
                            return Double.compare(o2.Score, o1.Score);
                        }
                    }
                    case 3:
                    {
                        if(sortCondAsc) {
                            return Double.compare(o1.ScoreRuns, o2.ScoreRuns);
                        }
                        else
                        {
                            return Double.compare(o2.ScoreRuns, o1.ScoreRuns);
                        }
                    }
                }
                // Any other column index compares everything as equal, and Collections.sort is
                // stable, so the current order is kept.
                return 0;
            }
        });
    }

    /**
     * Rebuilds the groups when slot 0 or its list is missing. This refills only collumnGroups;
     * colDict and the header rows are rebuilt only by buildCols.
     */
    public ColumnGroup[] getColumnGroups() {
        if(collumnGroups == null
                || collumnGroups.length == 0
                || collumnGroups[0] == null
                || collumnGroups[0].list == null)
        {
            Log.d("Column Groups", String.format("Reinitializing columns"));
            initColumnGroups();
        }
        return collumnGroups;
    }

    /**
     * Inclusive batting-order bounds; the defaults 1 to 9 let every lineup spot through.
     */
    public int battingOrderSliderMinValue = 1;
    public int battingOrderSliderMaxValue = 9;

    /**
     * Two header rows produced by buildCols. The top row has one spanning cell per group, and the
     * bottom row has one cell per column; each group in both rows is followed by a blank
     * separator.
     */
    List<ColumnItem> collumnListTop = new ArrayList<>();
    List<ColumnItem> collumnListBot = new ArrayList<>();

    /**
     * chartUpdate is accepted but not read; createCharts runs on every call that gets past the
     * salary check.
     */
    public void refreshSelectedData(final boolean chartUpdate) {

        List<SlateGameJson> games = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().mSlateGames;
        List<SalaryInfo> salaries = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForSelectedSlate(false);
        List<DingerItem> filteredList = new ArrayList<>();
        List<DingerItem> unfilteredList = new ArrayList<>();
        String pos = (selectedPos.equalsIgnoreCase("ALL")) ? null : selectedPos;
        String name = (filterName != null && filterName.length() > 0) ? filterName.toLowerCase() : null;

        // With no salary list the method returns early and tableItems, the chart lists and
        // stadiums keep their previous values.
        if(salaries == null)
            return;

        List<DingerCondition> stadiums = new ArrayList<>();
        HashMap<String,DingerCondition> stadiumDict = new HashMap<>();

        // Only players present in both the slate's salary list and the report are processed, so
        // report items for players outside the slate never reach the table or the charts.
        for(SalaryInfo si : salaries)
        {
            DingerItem item = dingerReportDict.get(si.getPlayerId() + "." + si.getGameId());
            if(item != null)
            {
                // Items from the same game with the same batting side share one conditions entry.
                String key = item.GameId + "." + item.Bats;
                if(!stadiumDict.containsKey(key))
                {
                    int BallPark = item.BallPark;
                    int Weather = item.Weather;
                    GameInfo info = PlayerDatabase.getInstance().getSelectedPeriod().getGameInfoByGameId(item.GameId);
                    if(info != null)
                    {
                        //1 = right 2 = left 3 = switch
                        if(item.Bats < 3) {
                            // Switch hitters (Bats 3) and games with no GameInfo never get an
                            // entry. Their key is never stored, so the lookup is repeated for
                            // every such batter without effect.
                            String name1 = String.format("%s @ %s", info.getAwayTeam(), info.getHomeTeam());
                            // Park and weather grades are summed. For example, BallPark 60 and
                            // Weather 20 give a score of 80; with BallPark_Runs 50, the runs score
                            // is 70.
                            DingerCondition sc = new DingerCondition(item.BallPark + item.Weather, item.BallPark_Runs + item.Weather, name1,
                                    (item.Bats == 1) ? "R" : (item.Bats == 2) ? "L" : "");
                            stadiumDict.put(key, sc);
                            stadiums.add(sc);
                        }
                    }
                }

                //Filter by name
                boolean filtered = false;

                // Case-insensitive substring match: "judge" keeps "Aaron Judge".
                if(name != null)
                {
                    if(si.getName().toLowerCase().indexOf(name) < 0)
                    {
                        filtered = true;
                    }
                }

                if(pos != null)
                {
                    // Case-sensitive substring match, so "OF" also keeps any position string that
                    // contains "OF" alongside other positions.
                    if(si.getPosition().indexOf(pos) < 0)
                    {
                        filtered = true;
                    }
                }

                // Both salary bounds are inclusive, so a salary equal to either bound is kept.
                if(si.getSalary() < salarySliderMinValue || si.getSalary() > salarySliderMaxValue)
                {
                    filtered = true;
                }

                if(item.BattingOrder < battingOrderSliderMinValue || item.BattingOrder > battingOrderSliderMaxValue)
                {
                    filtered = true;
                }

                // Derived fields are written on every matched item, filtered or not, because
                // createCharts ranks the unfiltered list by them.
                item.SalaryData = si;
                item.BatterName = si.getName() + " (" + si.getOpposingExtra() + ")";
                item.BatterInitials = si.getPlayerLastName();
                item.POS = si.getPosition();
                item.SAL = si.getSalary();
                item.OddsDiff = round(item.DingerProb - item.AvgVegasProbToHitDinger);
                // For example, Vegas odds 12 and report odds 18 at a salary of 4000 give 30 / 4000
                // * 1000 = 7.5, and LSValue gives 18 / 4000 * 1000 = 4.5.
                item.VegValue = round(((item.AvgVegasProbToHitDinger + item.DingerProb) / si.getSalary()) * 1000d);
                item.LSValue = round((item.DingerProb / si.getSalary()) * 1000d);
                // Positive means more games have passed than the batter's average gap. For
                // example, 14 games since the last one against an average of 11.5 gives 2.5.
                item.OverDueCnt = round(item.GamesSinceLastDinger - item.AvgGamesBetweenDingers);
                // On a cache miss the pitcher is found by a linear scan of the same salary list
                // and cached only if found. A pitcher missing from the slate shows "-" and is
                // searched for again on every refresh.
                SalaryInfo info = pitcherDict.get(item.PitcherId);
                if(info == null)
                {
                    // Look up the opposing pitcher once and cache it
                    for(SalaryInfo info2 : salaries)
                    {
                        if(info2.getPlayerId() == item.PitcherId)
                        {
                            info = info2;
                            pitcherDict.put(item.PitcherId, info);
                            break;
                        }
                    }
                }
                item.OppPitcher = info;
                item.OppPitcherName = (info != null) ? info.getName() + " (" + info.getOpposingExtra() + ")" : "-";
                item.OppPitcherInitials = (info != null) ? info.getPlayerLastName() : "-";
                // Teams whose selection flag is off are hidden from the table but still feed the
                // charts.
                item.Team = PlayerDatabase.getInstance().getTeamSmallItem(si.getPlayerTeamId());

                if(!item.Team.mDingerIsSelected)
                {
                    filtered = true;
                }

                // The key is computed once per item here so the comparator below does not look it
                // up on every comparison.
                item.sortValue = item.getVariableValueForStat(sortCol);

                if(!filtered)
                {
                    filteredList.add(item);
                }
                unfilteredList.add(item);
            }
        }

        NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        // Without a subscribed profile, at most ten rows are kept. The cap is taken before
        // sorting, so the rows kept are the first ten in salary-list order, which are then sorted.
        // subList returns a view, not a copy.
        if(profile == null || !profile.isSubscribed())
        {
            if(filteredList.size() > 10){
                filteredList = filteredList.subList(0,10);
            }
        }

        this.stadiums = stadiums;
        // The field must be assigned before this call because sortConditions sorts this.stadiums,
        // not the local list. Passing the current sortCondVal takes the toggle branch, so
        // sortCondAsc is flipped first to keep the current direction.
        sortCondAsc = !sortCondAsc;
        sortConditions(sortCondVal);
        // The charts use every matched item, ignoring all filters and the subscription cap.
        createCharts(unfilteredList);

        // The value type is taken from o1 alone, so every item must return the same type for
        // sortCol or the casts fail.
        Collections.sort(filteredList, new Comparator<DingerItem>() {
            @Override
            public int compare(DingerItem o1, DingerItem o2) {
                boolean asc = (sortAsc == 1);
                // Text runs opposite to numbers: sortAsc 0 orders names A to Z, while numeric
                // columns go highest first.
                if(o1.sortValue instanceof String)
                {
                    if(!asc) {
                        return ((String)(o1.sortValue)).compareToIgnoreCase((String)(o2.sortValue));
                    }
                    else
                    {
                        return ((String)(o2.sortValue)).compareToIgnoreCase((String)(o1.sortValue));
                    }
                }
                else if(o1.sortValue instanceof Double)
                {
                    double value1 = (Double)o1.sortValue;
                    double value2 = (Double)o2.sortValue;
                    if(!asc) {
                        return Double.compare(value2, value1);
                    }
                    else {
                        return Double.compare(value1, value2);
                    }
                }
                else
                {
                    int value1 = (Integer)o1.sortValue;
                    int value2 = (Integer)o2.sortValue;
                    if(!asc) {
                        return Integer.compare(value2, value1);
                    }
                    else {
                        return Integer.compare(value1, value2);
                    }
                }
            }
        });

        // Replaced only after sorting, so readers of tableItems never see a partly built list.
        this.tableItems = filteredList;
    }

    /**
     * The same list is sorted three times in turn. addAll copies each top slice into its own list
     * before the next sort reorders the shared list, so the earlier slices stay intact.
     */
    private void createCharts(List<DingerItem> unfilteredList) {
        pieLinestarItems = new ArrayList<>();
        pieSizzleItems = new ArrayList<>();
        pieVegasItems = new ArrayList<>();

        Collections.sort(unfilteredList, new Comparator<DingerItem>() {
            @Override
            public int compare(DingerItem o1, DingerItem o2) {
                // These casts require getVariableValueForStat to return a Double for "DP" and
                // "AVP" and an Integer for "SIZ".
                double value1 = (double) (o1.getVariableValueForStat("DP"));
                double value2 = (double) o2.getVariableValueForStat("DP");
                return Double.compare(value2,value1);
            }
        });
        // The top 10 by report odds; fewer when fewer items matched, and an empty list when none
        // did.
        if(unfilteredList.size() > 10)
            pieLinestarItems.addAll(unfilteredList.subList(0, 10));
        else
            pieLinestarItems.addAll(unfilteredList);

        Collections.sort(unfilteredList, new Comparator<DingerItem>() {
            @Override
            public int compare(DingerItem o1, DingerItem o2) {
                int value1 =  ((Integer)o1.getVariableValueForStat("SIZ"));
                int value2 =  (Integer)o2.getVariableValueForStat("SIZ");
                return Integer.compare(value2,value1);
            }
        });
        if(unfilteredList.size() > 5)
            pieSizzleItems.addAll(unfilteredList.subList(0, 5));
        else
            pieSizzleItems.addAll(unfilteredList);

        Collections.sort(unfilteredList, new Comparator<DingerItem>() {
            @Override
            public int compare(DingerItem o1, DingerItem o2) {
                double value1 = (double)o1.getVariableValueForStat("AVP");
                double value2  = (double)o2.getVariableValueForStat("AVP");
                return Double.compare(value2,value1);
            }
        });
        if(unfilteredList.size() > 10)
            pieVegasItems.addAll(unfilteredList.subList(0, 10));
        else
            pieVegasItems.addAll(unfilteredList);
    }

    HashMap<String,ColumnItem> colDict = new HashMap<>();

    /**
     * Each entry pairs fields with four thresholds, best-side first. Indexes 0 and 1 set the
     * VeryGood and Good cut-offs, and 3 and 2 set the VeryBad and Bad cut-offs. How they are
     * compared depends on the column's sort value, as shown in initDingerReport.
     */
    FieldRange[] colorize = new FieldRange[] {
            new FieldRange(new String[] { "ISO", "SISO", "PISO", "BPISO", "BVPISO"}, new double[] { .2364, .1912, .1308, .0856}),
            new FieldRange(new String[] { "EV"}, new double[] { 110.0, 105.0, 88.0, 82.0 }),
            new FieldRange(new String[] { "LP", "STK", "SIZ", "WTR", "FLY"}, new double[] { 90.0, 75.0, 25.0, 10.0}),
            new FieldRange(new String[] { "AVP", "DP"}, new double[] { 25.0, 20.0, 14.0, 10.0}),
            new FieldRange(new String[] { "PRK", "PRKR"}, new double[] { 80.0, 60.0, 40.0, 20.0}),
            new FieldRange(new String[] { "DH"}, new double[] { 1.0, 1.0, -1.0, -1.0}),
            new FieldRange(new String[] { "HC"}, new double[] { 60.0, 50.0, 20.0, 10.0}),
            new FieldRange(new String[] { "BO"}, new double[] { 4.0, 5.0, 6.0, 8.0}),
            new FieldRange(new String[] { "VegValue"}, new double[] { 11.0, 9.0, 4.0, 2.0}),
            new FieldRange(new String[] { "OverDueCnt"}, new double[] { 1001.0, 1.0, -1000.0, -1000.0})

    };

    /**
     * Creates new ColumnItem objects for all seven groups. Only BO and AGBD set sort to 1; every
     * other column keeps its default, which initDingerReport's coloring treats as
     * higher-is-better.
     */
    private void initColumnGroups() {
        List<ColumnItem> list = new ArrayList<>();
        ColumnItem c = new ColumnItem();
        c.n = "BO";
        c.f = "BO";
        c.d = "Batting Order";
        c.sort = 1;
        list.add(c);
        c = new ColumnItem();
        c.n = "Team";
        c.f = "TeamUrl";
        c.d = "Team";
        list.add(c);
        c = new ColumnItem();
        c.n = "Player";
        c.f = "BatterName";
        c.d = "Player Name";
        c.linkid = "PID";
        list.add(c);
        c = new ColumnItem();
        c.n = "POS";
        c.f = "POS";
        c.d = "Position";
        list.add(c);
        c = new ColumnItem();
        c.n = "Salary";
        c.f = "SAL";
        c.d = "DFS Salary";
        list.add(c);
        c = new ColumnItem();
        c.n = "PPA";
        c.f = "PPA";
        c.d = "Projected Plate Appearances";
        list.add(c);
        ColumnGroup grp = new ColumnGroup("Batter Info", "Basic Batter Information listed.", list);
        // The group order here sets the flat column indexes used by updateSortByIndex and
        // getSortIndex.
        collumnGroups[0] = grp;

        list = new ArrayList<>();
        c = new ColumnItem();
        c.n = "ISO";
        c.f = "ISO";
        c.d = "Isolated power value for the player over the last 150 games.";
        list.add(c);
        c = new ColumnItem();
        c.n = "ISO R/L";
        c.f = "SISO";
        c.d = "Isolated power splits vs the starting pitcher for the player over the last 150 games.";
        list.add(c);
        c = new ColumnItem();
        c.n = "PROT";
        c.f = "LP";
        c.d = "Lineup Protection Value (0-100). Higher values indicate the next batter is providing protection for this batter.";
        list.add(c);
        c = new ColumnItem();
        c.n = "HC%";
        c.f = "HC";
        c.d = "Hard Contact Percentage over last 2 weeks.";
        list.add(c);
        c = new ColumnItem();
        c.n = "VEL";
        c.f = "EV";
        c.d = "Average Exit Velocity value for this player over last 2 weeks.";
        list.add(c);
        grp = new ColumnGroup("Batter Stats", "Batter stats.", list);
        collumnGroups[1] = grp;

        list = new ArrayList<>();

        c = new ColumnItem();
        c.n = "Vegas";
        c.f = "AVP";
        c.d = "Vegas Average Odds to hit a home run.";
        list.add(c);
        c = new ColumnItem();
        c.n = "LineStar";
        c.f = "DP";
        c.d = "LineStar Odds for the player to hit a home run.";
        list.add(c);
        c = new ColumnItem();
        c.n = "Diff";
        c.f = "OddsDiff";
        c.d = "The difference between the LineStar and Vegas odds.";
        list.add(c);
        c = new ColumnItem();
        c.n = "Value";
        c.f = "VegValue";
        c.d = "(Vegas+LineStar Probability) / DFS Salary";
        list.add(c);
        c = new ColumnItem();
        c.n = "TOT";
        c.f = "DH";
        c.d = "The number of home runs the batter ends up hitting during this game.";
        list.add(c);
        grp = new ColumnGroup("DINGER Odds", "Vegas and LineStar odds for the batter to hit a HomeRun.", list);
        collumnGroups[2] = grp;

        list = new ArrayList<>();
        c = new ColumnItem();
        c.n = "Opp Pitcher";
        c.f = "OppPitcherName";
        c.d = "Opposing Pitcher Name";
        c.linkid = "PIID";
        list.add(c);
        c = new ColumnItem();
        c.n = "Fly";
        c.f = "FLY";
        c.d = "Pitchers GroundBall to FlyBall Ratio converted to a 0-100 rating. Higher numbers indicate the pitcher allows MORE fly balls and is good for the batter.";
        list.add(c);
        c = new ColumnItem();
        c.n = "ISO R/L";
        c.f = "PISO";
        c.d = "Pitchers ISO Splits versus the batter";
        list.add(c);
        c = new ColumnItem();
        c.n = "BP ISO R/L";
        c.f = "BPISO";
        c.d = "Bullpen ISO Splits versus the batter";
        list.add(c);
        c = new ColumnItem();
        c.n = "BVP ISO";
        c.f = "BVPISO";
        c.d = "Actual Batter vs Pitcher ISO";
        list.add(c);
        grp = new ColumnGroup("Pitcher Stats", "Opposing Pitcher Information. These are each over the last 150 games.", list);
        collumnGroups[3] = grp;

        list = new ArrayList<>();
        c = new ColumnItem();
        c.n = "ParkHR";
        c.f = "PRK";
        c.d = "Ballpark HR Grade (0-100). Higher numbers indicate better ball parks to hit home runs.";
        list.add(c);
        c = new ColumnItem();
        c.n = "ParkR";
        c.f = "PRKR";
        c.d = "Ballpark RUNS Grade (0-100). Higher numbers indicate ball parks that allow more runs.";
        list.add(c);
        c = new ColumnItem();
        c.n = "Weather";
        c.f = "WTR";
        c.d = "Weather Grade (0-100). Higher numbers here indicate more positive conditions for the batter.";
        list.add(c);

        grp = new ColumnGroup("Conditions", "Ball park and weather data which can affect hitting conditions.", list);
        collumnGroups[4] = grp;

        list = new ArrayList<>();

        c = new ColumnItem();
        c.n = "Last";
        c.f = "GSLD";
        c.d = "# of games since the player last hit a home run";
        list.add(c);
        c = new ColumnItem();
        c.n = "Avg";
        c.f = "AGBD";
        c.d = "The Average # of games for the player between hitting a home run";
        // sort 1 makes this column start ascending in updateSort.
        c.sort = 1;
        list.add(c);
        c = new ColumnItem();
        c.n = "Due?";
        c.f = "OverDueCnt";
        c.d = "Indicates whether the player is beyond their average number of games when hitting a home run";
        list.add(c);

        grp = new ColumnGroup("Batter Dinger Data", "Batter home run information. How often do they hit one? When was their last one..", list);
        collumnGroups[5] = grp;

        list = new ArrayList<>();

        c = new ColumnItem();
        c.n = "Avg";
        c.f = "ASG";
        c.d = "The average number of games the player remains in a hot streak.";
        list.add(c);
        c = new ColumnItem();
        c.n = "Current";
        c.f = "CSG";
        c.d = "The current number of games the player is in a hot streak";
        list.add(c);
        c = new ColumnItem();
        c.n = "Streakiness";
        c.f = "STK";
        c.d = "A rating for the players streakiness. 0-100, higher numbers indicate the player is more streaky.";
        list.add(c);
        c = new ColumnItem();
        c.n = "Sizzle";
        c.f = "SIZ";
        c.d = "How hot the player currently is. 0-100, higher numbers indicate the player is hotter";
        list.add(c);

        grp = new ColumnGroup("Batter Streak Data", "Batter hot streak info. A hot streak is 3+ more games over 10 DraftKings Fantasy Points. The streak ends with 2 consecutive duds.", list);
        collumnGroups[6] = grp;
    }


    /**
     * The order matters. buildCols needs the groups, initDingerReport needs colDict for its
     * coloring, and refreshSelectedData needs the item index and the salary bounds. sortCol is
     * reset to "DP", but the direction in sortAsc is not reset.
     */
    public void initializeData() {
        sortCol = "DP";
        initColumnGroups();
        buildCols();
        initDingerReport(Items, Truncated);
        refreshSelectedData(true);
    }

    /**
     * The truncated flag is passed in but not read. Items must be non-null, as the loop calls size
     * on it.
     */
    private void initDingerReport(List<DingerItem> items, boolean truncated) {
        dingerReportDict.clear();
        DingerItem item;
        for(int i = 0; i < items.size(); i++)
        {
            item = items.get(i);
            // A later item with the same player and game replaces the earlier one in the index.
            dingerReportDict.put(item.PlayerId + "." + item.GameId, item);
            item.OverDueCnt = round(item.GamesSinceLastDinger - item.AvgGamesBetweenDingers);
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if(period != null) {
                SalaryInfo salaryInfo = period.findSalaryInfoFromPlayerId(item.PlayerId);
                if(salaryInfo != null){
                    // VegValue and OverDueCnt are computed here, ahead of refreshSelectedData,
                    // because the coloring below reads them. VegValue here uses the period-wide
                    // salary lookup by player id; refreshSelectedData later overwrites it with the
                    // slate salary but does not recompute the colors.
                    item.VegValue = round(((item.AvgVegasProbToHitDinger + item.DingerProb) / salaryInfo.getSalary()) * 1000d);
                }
            }

            // Colors are assigned only once per initialization; the filters, sorts and refreshes
            // leave them unchanged.
            item.colors.clear();
            for (int colorizeCols = 0; colorizeCols < colorize.length; colorizeCols++) {
                FieldRange colorizeCol = colorize[colorizeCols];
                for (int fieldRangesInColorizeCol = 0; fieldRangesInColorizeCol < colorizeCol.fields.length; fieldRangesInColorizeCol++) {
                    String field = colorizeCol.fields[fieldRangesInColorizeCol];
                    Object oval = item.getVariableValueForStat(field);
                    if (oval instanceof Double) {
                        double val = (double) item.getVariableValueForStat(field);
                        ColumnItem cc = colDict.get(field);


                        RankColoringEnum e = RankColoringEnum.Neutral;
                        // Lower is better here. BO uses thresholds 4, 5, 6 and 8: spot 3 is
                        // VeryGood, 5 is Good, 9 is VeryBad, 7 is Bad, and a value between the
                        // Good and Bad cut-offs stays Neutral.
                        if (cc.sort == 1) {
                            if (val <= colorizeCol.ranges[0]) {
                                e = RankColoringEnum.VeryGood;
                            } else if (val <= colorizeCol.ranges[1]) {
                                e = RankColoringEnum.Good;
                            } else if (val >= colorizeCol.ranges[3]) {
                                e = RankColoringEnum.VeryBad;
                            } else if (val >= colorizeCol.ranges[2]) {
                                e = RankColoringEnum.Bad;
                            }
                        } else {
                            // Higher is better here. AVP uses thresholds 25, 20, 14 and 10: 22 is
                            // Good, 12 is Bad and 9 is VeryBad. For DH, with thresholds 1, 1, -1
                            // and -1, 1 is VeryGood, -1 is VeryBad and 0 stays Neutral.
                            if (val >= colorizeCol.ranges[0]) {
                                e = RankColoringEnum.VeryGood;
                            } else if (val >= colorizeCol.ranges[1]) {
                                e = RankColoringEnum.Good;
                            } else if (val <= colorizeCol.ranges[3]) {
                                e = RankColoringEnum.VeryBad;
                            } else if (val <= colorizeCol.ranges[2]) {
                                e = RankColoringEnum.Bad;
                            }
                        }
                        item.colors.put(field, e);
                    } else if (oval instanceof Integer) {
                        int intval = (int) item.getVariableValueForStat(field);
                        ColumnItem cc = colDict.get(field);
                        RankColoringEnum e = RankColoringEnum.Neutral;
                        if (cc.sort == 1) {
                            if (intval <= colorizeCol.ranges[0]) {
                                e = RankColoringEnum.VeryGood;
                            } else if (intval <= colorizeCol.ranges[1]) {
                                e = RankColoringEnum.Good;
                            } else if (intval >= colorizeCol.ranges[3]) {
                                e = RankColoringEnum.VeryBad;
                            } else if (intval >= colorizeCol.ranges[2]) {
                                e = RankColoringEnum.Bad;
                            }
                        } else {
                            if (intval >= colorizeCol.ranges[0]) {
                                e = RankColoringEnum.VeryGood;
                            } else if (intval >= colorizeCol.ranges[1]) {
                                e = RankColoringEnum.Good;
                            } else if (intval <= colorizeCol.ranges[3]) {
                                e = RankColoringEnum.VeryBad;
                            } else if (intval <= colorizeCol.ranges[2]) {
                                e = RankColoringEnum.Bad;
                            }
                        }
                        item.colors.put(field, e);
                    }
                }
            }
        }

        // The slider bounds are reset to the full salary range of the selected slate, so the first
        // refresh applies no salary filter. A null selected period fails here.
        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson selectedSlate = selectedPeriod.getSelectedSlate();
        this.salarySliderMaxValue = selectedPeriod.getMaxSalary(selectedSlate);
        this.salarySliderMinValue = selectedPeriod.getMinSalary(selectedSlate);
    }

    /**
     * Rebuilds both header rows and registers every column in colDict under its field key. colDict
     * is not cleared first, but each key is overwritten on every pass.
     */
    private void buildCols()
    {
        collumnListTop.clear();
        collumnListBot.clear();

        for(int j = 0; j < collumnGroups.length; j++) {
            ColumnGroup grp = collumnGroups[j];
            for (int i = 0; i < grp.list.size(); i++) {
                ColumnItem c = grp.list.get(i);
                c.cls = "sortable";
                collumnListBot.add(c);
                // The field keys in the groups are all distinct, so no registration replaces
                // another column.
                colDict.put(c.f,c);
            }
            // Blank cell after each group in the bottom row, matching the one-column blank that
            // follows each group header in the top row.
            ColumnItem c = new ColumnItem();
            c.cls = "blank";
            c.blank = true;
            collumnListBot.add(c);

            c = new ColumnItem();
            c.cls = "rshade colheader odd1";
            // The group header spans as many bottom-row cells as the group has columns; for
            // example, the Batter Info header spans 6.
            c.cols = grp.list.size();
            c.tool = grp.tool;
            c.name = grp.n;

            collumnListTop.add(c);

            c = new ColumnItem();
            c.cls = "blank";
            c.cols = 1;
            c.blank = true;
            collumnListTop.add(c);
        }
    }
}
