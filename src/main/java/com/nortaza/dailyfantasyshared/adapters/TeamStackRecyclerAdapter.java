/*
 * Feeds a RecyclerView of team stacks, one row per TeamStackContainer, showing the stack's
 * players, its summed projection, salary and value figures, its game odds, and a horizontally
 * scrolling strip of team stats. At construction, each team stack entry of the selected slate goes
 * through one per-sport routine that reads matchup data from the period and stores a StatInfo list
 * per team id in teamStats. refreshStacks later copies the StackFinder's last generated stacks and
 * pushes those stats into each container before the list redraws. Tapping a row opens a
 * confirmation dialog that writes the stack into a lineup, and sort taps are forwarded through
 * StackEventsCallback.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.MathHelper;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.TeamStackContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Row binding relies on the inherited state field, a saved layout manager state that is restored
 * into each row's stat strip on create and on bind. It also relies on the holder's inherited
 * recyclerHorizontalStats and mStatAdapter, which are assigned in the ViewHolder constructor
 * below.
 */
public class TeamStackRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    /**
     * Rows shown by the adapter. refreshStacks replaces the whole list, and onBindViewHolder
     * indexes it by adapter position. It stays empty until the first refreshStacks call, because
     * the constructor does not fill it.
     */
    private List<TeamStackContainer> mStackList = new ArrayList<>();
    private SportPeriod mPeriod;
    private SportType mSport;
    /**
     * Salary list for the selected slate, taken once at construction. ProcessBaseball scans this
     * copy, while the other sport routines fetch the list again from the period for each team.
     */
    private List<SalaryInfo> mSalaryList;
    private StackFinder mStackFinder = null;
    /**
     * Selects the flow in showLineupBuilderDialog. When true (the default), the slate's building
     * lineup is used. When false, the stack goes into the StackFinder's lineup, or into a builder
     * lineup rebuilt from saved slots.
     */
    private boolean mNavigateToOldLineupsArea = true;

    /**
     * Advanced stats per team, keyed by team id and filled once by the sport routines in the
     * constructor. refreshStacks uses them to seed each container's stat map, and onBindViewHolder
     * appends them to the row's stat strip.
     */
    private HashMap<Integer, List<StatInfo>> teamStats = new HashMap<>();
    /**
     * Receives the first non-empty team stat list built during construction, so callers can read
     * the labels and their order without choosing a team. Later teams never replace it.
     */
    private List<StatInfo> sampleTeamStats = new ArrayList<>();

    /**
     * Separator color for each row's stat adapter. It is resolved from a theme-dependent color
     * resource id once in the constructor, so binding does not repeat the lookup.
     */
    private int mLoadedSeparatedColor = 0;
    private int mLoadedSeparatedColorAlt = 0;

    /**
     * May be null. Every call site checks it before use, so events are dropped when no callback is
     * set.
     */
    private StackEventsCallback mCallback = null;
    private Activity mActivity;

    public RecyclerView parentRV = null;

    /**
     * Headings for the team stat strip, in the order the sport routine adds them.
     * ProcessTeamForSportSpecific clears the list before every team, so after construction it
     * holds the headings of the last team processed.
     */
    List<String> statTeamCategoryList = new ArrayList<>();
    public List<String> getStatTeamCategoryList(){ return statTeamCategoryList;}
    public List<StatInfo> getSampleStatInfoList(){ return sampleTeamStats;}

    /**
     * Order matters here: the period, sport and salary list must be set before the team loop,
     * because the sport routines read all three. Each TeamStackInfoEntity of the selected slate's
     * lineup options is processed once. A later entry with the same team id overwrites the earlier
     * entry's list in teamStats.
     */
    public TeamStackRecyclerAdapter(StackFinder stackFinder, SportPeriod period, Activity activity){
        mStackFinder = stackFinder;
        mPeriod = period;
        mSport = period.getSport();
        mActivity = activity;
        mSalaryList = mPeriod.getSalaryListForSlate(mPeriod.getSelectedSlate(), false);
        for (TeamStackInfoEntity tsi : mPeriod.getSelectedSlate().getLineupOptions().getTeamStackList()){
            ProcessTeamForSportSpecific(tsi);
        }
        mLoadedSeparatedColor = activity.getColor(UtilityHelper.getColor8ResourceId(activity));
        mLoadedSeparatedColorAlt = activity.getColor(UtilityHelper.getColor5ResourceId(activity));
    }
    /**
     * The flag is read when a dialog is opened, so a change takes effect on the next tap and needs
     * no rebind.
     */
    public void setNavigateToOldLineupsArea(boolean val){
        mNavigateToOldLineupsArea = val;
    }
    /**
     * Copies the StackFinder's most recent stacks into mStackList instead of keeping the finder's
     * list, so clearing mStackList does not empty the finder's own list. A null or empty result
     * leaves the adapter with no rows. The full notifyDataSetChanged redraws every visible row.
     */
    public void refreshStacks(){
        List<TeamStackContainer> generatedStacks = mStackFinder.getLastStacksGenerated();

        mStackList.clear();

        if (generatedStacks != null && generatedStacks.size() > 0) {
            mStackList.addAll(generatedStacks);

            // Containers whose team has no entry in teamStats keep whatever stat map they already
            // had. For example, a Football team whose routine threw before storing its list is
            // skipped here.
            for (TeamStackContainer tsc : generatedStacks){
                List<StatInfo> siList = teamStats.get(tsc.mTeamId);
                if (siList != null){
                    // Clearing before refilling leaves the container holding exactly this team's
                    // list, whatever an earlier refresh added to it.
                    tsc.clearStatMap();
                    for (StatInfo si : siList){
                        tsc.addAdvancedStat(si.salaryId, si.statValue);
                    }
                }
            }
        }
        notifyDataSetChanged();
        Log.d("Stackfinder", "Stacks refreshed");
    }
    // Walks up the view hierarchy until a view tagged with the row's ViewHolder is found.
    private ViewHolder getViewHolder(View v){
        View temp = v;
        // Starting from the tapped view itself lets a click on the row root match at once, because
        // onBindViewHolder tags itemView with its holder. A click on a nested child climbs parent
        // by parent until it reaches that root. The method returns null once a parent is not a
        // View, such as the root of the window.
        while (temp != null) {
            Object tag = temp.getTag();
            if (tag != null && tag instanceof ViewHolder)
                return (ViewHolder) tag;

            ViewParent parent = temp.getParent();
            if (parent instanceof View)
                temp = (View) parent;
            else
                temp = null;
        }
        return null;
    }

    /**
     * Listeners are attached once per holder here, not on every bind. They look up the current
     * stack at click time through the holder tag, so a recycled row always acts on the stack it is
     * showing now.
     */
    @Override
    public TeamStackRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_teamstack2, parent, false);

        ViewHolder holder = new ViewHolder(v, mPeriod != null ? mPeriod.getSport() : SportType.None);
        // The ViewHolder constructor set each sorter's tag to its sort mode. The salary id is 0
        // because these headers sort by stack totals, not by a team stat column.
        for (int i=0; i < holder.sorters.length; i++ ){
            holder.sorters[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {
                    PlayerDatabase.PlayerSortMode sortMode = (PlayerDatabase.PlayerSortMode) vv.getTag();
                    requestSortModeChange(sortMode, 0);
                }
            });
        }
        // llDailyM is also sorters[0], so hiding it in Hockey rows also removes the daily matchup
        // sort header from those rows.
        if (mSport == SportType.Hockey)
            holder.llDailyM.setVisibility(View.GONE);

        // The layout manager is set in the ViewHolder constructor, so the null check only matters
        // if that ever changes.
        if (state != null && holder.recyclerHorizontalStats.getLayoutManager() != null)
            holder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);


        // The add button and the row itself open the same dialog. Exceptions are reported rather
        // than thrown, so a failed tap does not crash the list.
        holder.llAddToLineup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ViewHolder vh = getViewHolder(view);
                    if (vh != null && vh.mTeamStackContainer != null)
                        showLineupBuilderDialog(vh.mTeamStackContainer);
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv){
                try {
                    ViewHolder vh = getViewHolder(vv);
                    if (vh != null && vh.mTeamStackContainer != null)
                        showLineupBuilderDialog(vh.mTeamStackContainer);
                }
                catch (Exception err){
                    UtilityHelper.report(err);
                }
            }
        });

        // A tap on a player head in the inner list is routed to the row's own click listener, so
        // it opens the same dialog as tapping the row.
        holder.mAdapter.setCallback(new StackHeadAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped() {
                v.performClick();
            }
        });

        return holder;
    }
    /**
     * Shows one of three dialogs. When mNavigateToOldLineupsArea is false, it confirms and then
     * fills the StackFinder's lineup. Otherwise it checks the slate's building lineup: a missing
     * or empty builder gets a plain confirm, and a builder that already has players gets a New
     * Lineup or Existing Lineup choice. No lineup changes until a button is pressed, and the
     * button callbacks of the second and third dialogs run outside this try block.
     */
    private void showLineupBuilderDialog(final TeamStackContainer tsc){
        try {
            final SlateJson slate = mPeriod.getSelectedSlate();

            VibrationHelper.vibratePhone(mActivity);

            // This flow reports its own exceptions inside the button callback, and it ends by
            // showing the text returned from populateLineupB.
            if (!mNavigateToOldLineupsArea){
                new AlertDialog.Builder(mActivity)
                        .setTitle("Add Stack to Lineup Builder?")
                        .setMessage("Do you want to add this stack to the lineup?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    VibrationHelper.vibratePhone(mActivity);

                                    List<PositionRequirement> posReq = mPeriod.getPositionRequirements();

                                    // The StackFinder's own lineup takes precedence. A builder
                                    // lineup is assembled only when the StackFinder has none.
                                    Lineup l = mStackFinder.mLineup;
                                    LineupSet ls = null;


                                    // Builds a fresh lineup from the period and slate currently
                                    // selected in PlayerDatabase, not from mPeriod, and refills it
                                    // from the saved builder slots for that slate. The saved array
                                    // holds salary ids by slot and is used only when its length
                                    // equals the lineup's slot count. For example, 8 saved ids for
                                    // a 9-slot lineup are ignored entirely.
                                    if (l == null){
                                        SlateJson selectedSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                                        l = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), selectedSlate);
                                        l.setName("Builder Premade");

                                        int[] arr = SharedSportHelper.loadLineupBuilder(selectedSlate.mId);
                                        if (arr != null && arr.length == l.getList().length){
                                            // Ids that no longer resolve to a SalaryInfo leave
                                            // their slot empty, and the other slots are still
                                            // filled.
                                            for (int i=0; i < arr.length; i++){
                                                int salaryId = arr[i];
                                                SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(salaryId);
                                                // The player goes into slot i, which keeps each
                                                // saved id in the position it was saved from.
                                                if (si != null)
                                                    l.AddPlayer(si, i, null, true);
                                            }

                                        }

                                    }

                                    if (l == null) {
                                        ls = new LineupSet(mPeriod, slate);
                                        ls.mExpanded = true;
                                        ls.mIsGenerating = false;
                                        ls.setLineupSetChanged(true);

                                        ls.mLineupSetEntity = new LineupSetEntity();
                                        ls.mLineupSetEntity.SetName = "Team Stack Builder";
                                        ls.mLineupSetEntity.PeriodId = mPeriod.getID();
                                        ls.mLineupSetEntity.SlateId = slate.mId;
                                        ls.mLineupSetEntity.Model = LineupGenerationMethod.UserSet.getValue();
                                        ls.mLineupSetEntity.Sport = mSport.getValue();
                                        ls.mLineupSetEntity.GeneratedAt = new Date().getTime();
                                        ls.mLineupSetEntity.generateRandomLocalId();

                                        l= new Lineup(mPeriod, slate);
                                        l.setName("Team Stack");

                                        ls.addLineup(l);
                                    }
                                    // populateLineupB returns a text summary of the placement,
                                    // which the Results dialog below shows as its message.
                                    String results = tsc.populateLineupB(l, null, slate, posReq, false);

                                    if (ls != null) {
                                        ls.save(false);
                                    }
                                    if (l != null){
                                        SharedSportHelper.saveLineupBuilder(l);
                                    }


                                    // The callback receives the lineup that was filled, whichever
                                    // of the sources above it came from, before the Results dialog
                                    // appears.
                                    if (mCallback != null)
                                        mCallback.onStackInsertedIntoLineup(TeamStackRecyclerAdapter.this, tsc, l);
                                    PlayerDatabase.getInstance().setOnFileLocationReceived();

                                    new AlertDialog.Builder(mActivity)
                                            .setTitle("Results")
                                            .setMessage(String.format("%s", results))
                                            .setIcon(R.drawable.v95_icon_stackfinder)
                                            .setPositiveButton(android.R.string.yes, null)
                                            .show();
                                }
                                catch (Exception err){
                                    UtilityHelper.report(err);
                                }
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                return;
            }
            // Reached only when mNavigateToOldLineupsArea is true. The player count of the current
            // building lineup decides between the two dialogs that follow.
            Lineup buildingLineup = mPeriod.getSelectedSlate().getBuildingLineup();
            // A missing or empty builder has nothing to keep, so the user only confirms.
            // startBuildingLineup then supplies the lineup that receives the stack.
            if (buildingLineup == null || buildingLineup.getPlayerCount() == 0) {
                new AlertDialog.Builder(mActivity)
                        .setTitle("Add Stack to Lineup Builder?")
                        .setMessage("Do you want to add this stack to the lineup builder?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                VibrationHelper.vibratePhone(mActivity);

                                List<PositionRequirement> posReq = mPeriod.getPositionRequirements();

                                Lineup lineup = slate.startBuildingLineup();
                                // Passes false where the Existing Lineup path passes true. Unlike
                                // that path, the boolean result is not checked here, so the lineup
                                // is selected whether or not the stack fit.
                                tsc.PopulateLineup(lineup, null, slate, posReq, false, null, false);



                                mPeriod.setSelectedLineup(lineup);
                                if (mCallback != null)
                                    mCallback.onStackInsertedIntoLineup(TeamStackRecyclerAdapter.this, tsc, lineup);
                                PlayerDatabase.getInstance().setOnFileLocationReceived();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                return;
            }
            // True whenever execution reaches this point, since the missing or empty case returned
            // above. This dialog sets no negative button, only New Lineup and Existing Lineup.
            if (buildingLineup.getPlayerCount() > 0) {
                new AlertDialog.Builder(mActivity)
                        .setTitle("Add Stack to Lineup Builder?")
                        .setMessage(String.format("You have an existing Lineup Builder with %d slots filled, do you want to create a new one, or add this stack?", buildingLineup.getPlayerCount()))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("New Lineup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                VibrationHelper.vibratePhone(mActivity);

                                List<PositionRequirement> posReq = mPeriod.getPositionRequirements();

                                // New Lineup works like the empty-builder path: a fresh lineup
                                // from startBuildingLineup receives the stack and becomes the
                                // selected lineup.
                                Lineup lineup = slate.startBuildingLineup();
                                tsc.PopulateLineup(lineup, null, slate, posReq, false, null, false);

                                mPeriod.setSelectedLineup(lineup);
                                if (mCallback != null)
                                    mCallback.onStackInsertedIntoLineup(TeamStackRecyclerAdapter.this, tsc, lineup);
                                PlayerDatabase.getInstance().setOnFileLocationReceived();
                            }
                        })
                        .setNeutralButton("Existing Lineup", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                VibrationHelper.vibratePhone(mActivity);

                                List<PositionRequirement> posReq = mPeriod.getPositionRequirements();

                                // The stack is added to a copy of the builder, so a stack that
                                // does not fit leaves the current builder unchanged and only a
                                // toast is shown. On success, the copy becomes both the selected
                                // lineup and the slate's building lineup.
                                Lineup currentLineup = mPeriod.getSelectedSlate().getBuildingLineup();
                                Lineup lineupNew = new Lineup(mPeriod, slate);
                                lineupNew.duplicateLineup(currentLineup, slate.getLineupOptions());

                                if (tsc.PopulateLineup(lineupNew, null, slate, posReq, true, null, false)) {
                                    mPeriod.setSelectedLineup(lineupNew);
                                    slate.setBuildingLineup(lineupNew);
                                    if (mCallback != null)
                                        mCallback.onStackInsertedIntoLineup(TeamStackRecyclerAdapter.this, tsc, lineupNew);
                                    PlayerDatabase.getInstance().setOnFileLocationReceived();
                                } else {
                                    Toast.makeText(mActivity, "This stack did not fit into the current lineup builder properly.", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .show();
                return;
            }
        }catch (Exception err){
            UtilityHelper.report(err);
        }
    }

    /**
     * Fills the header views and builds the row's stat strip: nine stack-total entries in label
     * category 11, followed by the team's stats from teamStats. The separator color and the saved
     * scroll state are applied before the null check, so a row without a stack still gets them.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderOld, final int position) {
        ViewHolder holder = (ViewHolder)holderOld;
        final TeamStackContainer tsc = mStackList != null ? mStackList.get(position) : null;

        holder.mTeamStackContainer = tsc;
        // getViewHolder depends on this tag to resolve clicks from any child view back to this
        // holder.
        holder.itemView.setTag(holder);


        // Restores the shared saved scroll position into this row's stat strip each time the row
        // is bound, including recycled rows.
        if (state != null)
            holder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);

        int mod = position % 2;
        holder.mStatAdapter.setSeparatorColor(mLoadedSeparatedColor);

        if (tsc == null ){
            return;
        }

        Resources res = holder.itemView.getResources();

        List<SalaryInfo> player = tsc.getPlayers();
        holder.mAdapter.setItems(player, mSport);

        List<StatInfo> statListSingle = new ArrayList<>();
        String statDesc;


        List<String> statCategoryList = new ArrayList<>();
        statCategoryList.add("Stack Totals");

        // Stack totals use ids 0 and 101 to 109, which stay clear of the ids 1 to 63 used by the
        // sport routines. They also use label category 11, apart from the 100 to 102 used for team
        // stats.
        statDesc = String.format("%.1f%%", tsc.getTotalOwned());
        statListSingle.add( new StatInfo(0, "pOwn", statDesc, PlayerDatabase.PlayerSortMode.SortByPOwn));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        statDesc = String.format("%.2f", tsc.getTotalProj());
        holder.tvTotalProj.setText(statDesc);
        statListSingle.add( new StatInfo(101, "Proj", statDesc, PlayerDatabase.PlayerSortMode.SortByProjection));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        statDesc = String.format("%.2f", tsc.getTotalScored());
        statListSingle.add( new StatInfo(102, "Scored", statDesc, PlayerDatabase.PlayerSortMode.SortByScored));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        int totalSalary = tsc.getTotalSalary();
        // Salaries of 1000 or more are shown in thousands with one decimal: 52300 becomes 52.3k
        // and is shown as "$52.3k". Smaller totals stay whole, so 900 is shown as "$900".
        String salaryStr = totalSalary >= 1000 ?  String.format("%.1fk", totalSalary/1000f) : String.format("%d", totalSalary);
        holder.tvTotalSalary.setText(String.format("$%s", salaryStr));
        // StackFinder.getColor returns a color resource id that depends on the sort mode and on
        // this stack, and Resources resolves it to the text color.
        holder.tvTotalSalary.setTextColor(res.getColor(mStackFinder.getColor(mActivity, PlayerDatabase.PlayerSortMode.SortBySalary, tsc)));
        statDesc = String.format("$%s", salaryStr);
        statListSingle.add( new StatInfo(103, "Salary", statDesc, PlayerDatabase.PlayerSortMode.SortBySalary));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        // The value percentage comes from the StackFinder, not from the container, and the same
        // number is used for both the header text and the strip entry.
        double value = mStackFinder.getValuePercentage(tsc);
        holder.tvTotalValue.setText(String.format("%.1f%%", value));
        holder.tvTotalValue.setTextColor(res.getColor(mStackFinder.getColor(mActivity, PlayerDatabase.PlayerSortMode.SortByValue, tsc)));
        statDesc = String.format("%.1f%%", value);
        statListSingle.add( new StatInfo(104, "Value", statDesc, PlayerDatabase.PlayerSortMode.SortByValue));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        // The odds and implied score come from the first player's game only. Every other player in
        // the stack is ignored for these fields.
        double impliedScore = 0;
        double moneyline = 0;
        GameInfo gi = null;
        int playerTeamID = 0;
        Iterator<SalaryInfo> iter = player.iterator();
        if (iter.hasNext()){
            final SalaryInfo si = iter.next();
            gi = si.getGameInfo();
            playerTeamID = si.getPlayerTeamId();
            impliedScore = gi.getImpliedScore(mSport, playerTeamID);
            // Comparing the stack's team with the player's home team picks which side's moneyline
            // applies to this stack.
            if (playerTeamID == si.getHomeTeamId())
                moneyline = gi.getGameJson().getVegasMoneyLineHome();
            else
                moneyline = gi.getGameJson().getVegasMoneyLineAway();
        }


        // Positive lines get an explicit plus sign, and negative lines carry their own minus.
        // Lines whose magnitude is 1000 or more are shown in thousands, truncated toward zero:
        // 1250 becomes "+1k" and -1800 becomes "-1k", while -150 stays "-150" and 150 becomes
        // "+150".
        String positiveSign = moneyline > 0 ? "+" : "";
        if (Math.abs(moneyline) >= 1000)
            holder.tvOdds.setText(String.format("%s%dk", positiveSign, (int)(moneyline/1000)));
        else
            holder.tvOdds.setText(String.format("%s%d", positiveSign, (int)moneyline));

        // The implied score is shown with one decimal and an "imp" suffix, for example 4.5 becomes
        // "4.5 imp".
        holder.tvOddsImp.setText(String.format("%.1f imp", impliedScore));

        // Passes whether the stack's team is the away team of the game, which selects the color
        // pair for that team.
        GameInfo.TeamColors colors = gi.getTeamColors(gi.getAwayTeamId() == playerTeamID);
        holder.viewTeamColor1.setBackgroundColor(colors.Main);
        holder.viewTeamColor2.setBackgroundColor(colors.Secondary);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Hockey stack names carry the stack's line number after the team name. Other sports show
        // the team name alone, in both cases scaled by 1.5.
        if (mSport == SportType.Hockey)
            ViewHelper.appendSpannable(res, ssb,String.format("%s %d", tsc.getTeamName(), tsc.getHockeyLine()), 1.5f, UtilityHelper.getColor1ResourceId(mActivity));
        else
            ViewHelper.appendSpannable(res, ssb,tsc.getTeamName(), 1.5f, UtilityHelper.getColor1ResourceId(mActivity));

        // The same spannable is set on both team text views, so they always show identical text.
        holder.tvTeam.setText(ssb);
        holder.tvTeamName.setText(ssb);
        ViewHelper.populateTeamImagePrimary(mPeriod, playerTeamID, holder.ivTeamLogo, null);


        holder.tvCeil.setText(String.format("%.1f", tsc.getTotalCeiling()));
        holder.tvCeil.setTextColor(res.getColor(mStackFinder.getColor(mActivity, PlayerDatabase.PlayerSortMode.SortByCeiling, tsc)));
        statDesc = String.format("%.1f", tsc.getTotalCeiling());
        statListSingle.add( new StatInfo(105, "Ceiling", statDesc, PlayerDatabase.PlayerSortMode.SortByCeiling));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        holder.tvFloor.setText(String.format("%.1f", tsc.getTotalFloor()));
        holder.tvFloor.setTextColor(res.getColor(mStackFinder.getColor(mActivity, PlayerDatabase.PlayerSortMode.SortByFloor, tsc)));
        statDesc = String.format("%.1f", tsc.getTotalFloor());
        statListSingle.add( new StatInfo(106, "Floor", statDesc, PlayerDatabase.PlayerSortMode.SortByFloor));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        statDesc = String.format("%.0f", tsc.getTotalLeverage());
        statListSingle.add( new StatInfo(107, "Leverage", statDesc, PlayerDatabase.PlayerSortMode.SortByLeverage));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        statDesc = String.format("%.0f", tsc.getTotalSafety());
        statListSingle.add( new StatInfo(108, "Safety", statDesc, PlayerDatabase.PlayerSortMode.SortBySafety));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        holder.tvDailyM.setText(String.format("%.1f", tsc.getTotalDailyMatchupScore()));
        holder.tvDailyM.setTextColor(res.getColor(mStackFinder.getColor(mActivity, PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore, tsc)));
        statDesc = String.format("%.1f", tsc.getTotalDailyMatchupScore());
        statListSingle.add(new StatInfo(109, "Daily", statDesc, PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore));
        statListSingle.get(statListSingle.size() - 1).setStatLabelCategory(11);

        // The sorter matching the StackFinder's current sort mode gets the indicator background,
        // and every other sorter is cleared. The clearing matters because a recycled row keeps the
        // background from its previous bind.
        PlayerDatabase.PlayerSortMode psm = mStackFinder.getSortMode();
        int sortIdx = mStackFinder.getSortIndex();
        for (int i=0; i < holder.sorters.length; i++ ){
            PlayerDatabase.PlayerSortMode psmCompat = (PlayerDatabase.PlayerSortMode) holder.sorters[i].getTag();
            if (psmCompat == psm){
                holder.sorters[i].setBackgroundResource(R.drawable.rounded_sortingby_indictor);
            }
            else {
                holder.sorters[i].setBackgroundResource(0);

            }
        }


        // The Scored block is hidden when the scored total is exactly 0 and shown for any other
        // value, including negative totals.
        double scored = tsc.getTotalScored();
        holder.tvScored.setText(String.format("%.2f", scored));
        holder.llScored.setVisibility(scored != 0 ? View.VISIBLE : View.GONE);

        // The opponent line is shown only when the container returns an opponent. A smaller "vs. "
        // prefix is placed before the name.
        String opp = tsc.getOppPlayer();
        if (opp != null){
            SpannableStringBuilder oppSb = new SpannableStringBuilder();
            ViewHelper.appendSpannable(res, oppSb,"vs. ", 0.75f, UtilityHelper.getColor1ResourceId(mActivity));
            ViewHelper.appendSpannable(res, oppSb,opp, 1f, UtilityHelper.getColor1ResourceId(mActivity));
            holder.tvOppPlayer.setText(oppSb);
        }
        holder.tvOppPlayer.setVisibility(opp != null ? View.VISIBLE : View.GONE);


        // Team stats are appended after the stack totals, so the strip always opens with the nine
        // totals. A team without an entry shows only those nine.
        if (teamStats != null && teamStats.containsKey(tsc.mTeamId) && teamStats.get(tsc.mTeamId) != null)
            statListSingle.addAll(teamStats.get(tsc.mTeamId));
        statCategoryList.addAll(statTeamCategoryList);

        // The list is built fresh on every bind. Replacing the adapter's items therefore never
        // keeps entries from a previous stack shown in this recycled row.
        holder.mStatAdapter.setItems(statListSingle, psm, PlayerDatabase.getInstance().getPropSortMode());

        holder.mStatAdapter.setSortColumnSelected(sortIdx, false);

        // A new callback is set on each bind and simply replaces the previous one, since it
        // captures nothing from the row. Comment columns are ignored. Every other tap becomes a
        // sort request carrying the tapped column's salary id, a toast names the new sort unless
        // it is SortByAdvanced, and the phone vibrates.
        holder.mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
            @Override
            public void onHeadTapped(StatInfo.StatType stat,int salaryid, PlayerDatabase.PlayerSortMode psm, PropSortMode propSortMode, int idx, String category) {
                if (psm == PlayerDatabase.PlayerSortMode.SortByComments)
                    return;

                requestSortModeChange(psm, salaryid);

                if (psm != PlayerDatabase.PlayerSortMode.SortByAdvanced)
                    UtilityHelper.showCustomToast(mActivity, String.format("Sorting By: %s", psm.getDescription()));

                VibrationHelper.vibratePhone(mActivity);
            }
        });

        // Redraws the strip after its items, selected column and callback have all been replaced
        // above.
        holder.mStatAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Returns zero until the first refreshStacks call, because the constructor never fills
        // mStackList.
        return mStackList != null ? mStackList.size() : 0;
    }
    public void setCallback(TeamStackRecyclerAdapter.StackEventsCallback callback){
        mCallback = callback;
    }
    public StackEventsCallback getCallback(){
        return mCallback;
    }
    /**
     * onStatRecyclerViewCreated is called from the ViewHolder constructor, and onSortMethodRequest
     * is called when a sorter or a stat column is tapped. onStackInsertedIntoLineup is called
     * after a dialog places the stack in a lineup.
     */
    public interface StackEventsCallback{
        void onSortMethodRequest(PlayerDatabase.PlayerSortMode psm, int salaryId);
        void onStackInsertedIntoLineup(TeamStackRecyclerAdapter mTeamStackRecyclerAdapter, TeamStackContainer tsc, Lineup lineup);
        void onStatRecyclerViewCreated(RecyclerView recyclerView);
    }

    /**
     * The request is dropped when no callback is set. The salary id is 0 from the sorter headers
     * and comes from the tapped column when the request starts in the stat strip.
     */
    private void requestSortModeChange(PlayerDatabase.PlayerSortMode psm, int salaryId){
        if (mCallback != null)
            mCallback.onSortMethodRequest(psm, salaryId);
    }

    /**
     * Clears the heading list before dispatching, so headings never pile up across teams. Sports
     * missing from the switch get no teamStats entry and leave the headings empty. Any exception
     * the routines let escape is reported here rather than stopping the constructor's loop.
     */
    private void ProcessTeamForSportSpecific(TeamStackInfoEntity tsi) {
        try {
            statTeamCategoryList.clear();
            switch (mPeriod.getSport()) {
                case Baseball:
                    ProcessBaseball(tsi);
                    break;
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                    ProcessFootball(tsi);
                    break;
                case Hockey:
                    ProcessHockey(tsi);
                    break;
                case Basketball:
                case CollegeBasketball:
                    ProcessBasketball(tsi);
                    break;
                case WNBA:
                    ProcessWNBA(tsi);
                    break;
                case LeagueOfLegends:
                case CounterStrikeGo:
                    ProcessLeagueOfLegends(tsi);
                    break;
            }
        }catch (Exception err){
            UtilityHelper.report(err);
        }
    }

    /**
     * Serves both LeagueOfLegends and CounterStrikeGo. It stores an empty WNbaRank on the entity
     * and builds two Game Factors stats: a win chance derived from the team's moneyline, and the
     * team's Vegas odds. When the game JSON is absent, the moneyline is taken as 0 before
     * conversion.
     */
    private void ProcessLeagueOfLegends(TeamStackInfoEntity tsi) {
        List<StatInfo> statList= new ArrayList<>();
        try {
            int teamId = tsi.TeamId;

            tsi.mWnbaranks = new TeamStackInfoEntity.WNbaRank();

            statTeamCategoryList.add("Game Factors");

            double moneyline;
            GameInfoJson gj = tsi.Game.getGameJson();
            moneyline = gj != null ? gj.getVegasMoneyLineOdds(teamId) : 0;

            // The win chance is turned into a whole percent by truncation, not rounding, so a
            // probability of 0.637 is shown as "63% win".
            double implied = MathHelper.GetWinChancePctFromVegasMoneyLine((int)moneyline);
            statList.add(new StatInfo(1, "Win %" , String.format("%d%% win", (int)(implied*100d)), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);

            statList.add(new StatInfo(2, "Vegas Odds", String.format("%.1f", tsi.Game.getGameJson().getTeamOdds(teamId)), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        // The entry is stored even when an exception cut the list short, so a team can end up with
        // a partial or empty list rather than none.
        teamStats.put(tsi.TeamId, statList);


        // Only a list that holds something becomes the sample. An empty list from an earlier team
        // leaves the sample open for the next team.
        if (sampleTeamStats.size() == 0)
            sampleTeamStats.addAll(statList);
    }

    /**
     * Adds two Game Factors stats, then walks this team's starting players and keeps the first
     * matchup item found for each of four keys. Ranks read from those items go onto a fresh
     * WNbaRank on the entity, and stats from items that were never found show as "-".
     */
    private void ProcessWNBA(TeamStackInfoEntity tsi) {
        List<StatInfo> statList= new ArrayList<>();
        try {
            int teamId = tsi.TeamId;
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), teamId);

            tsi.mWnbaranks = new TeamStackInfoEntity.WNbaRank();

            statTeamCategoryList.add("Game Factors");

            statList.add(new StatInfo(3, "Imp Pts" , String.format("%.1f", impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);
            statList.add(new StatInfo(4, "Over/Under" , String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);


            PlayerMatchupItemJson cItem = null;
            PlayerMatchupItemJson gItem = null;
            PlayerMatchupItemJson fItem = null;
            PlayerMatchupItemJson pitchMisc = null;


            // The salary list is fetched again instead of reading mSalaryList. The loop stops
            // querying a key once it holds an item, but it still visits every player in the list.
            for (SalaryInfo si : mPeriod.getSalaryListForSlate(mPeriod.getSelectedSlate(), false)) {
                if (si.getPlayerTeamId() != teamId)
                    continue;

                if (si.getPlayerStatus() != SalaryInfo.PlayerStatus.Starting)
                    continue;

                if (pitchMisc == null) {
                    pitchMisc = mPeriod.findMatchupDataItemForPlayer("defOverall", si);
                    if (pitchMisc != null){
                        // Column 7 of the overall defense item is the same value shown below as
                        // "Rank". The three position items use column 6, which is shown below as
                        // their ranks.
                        tsi.mWnbaranks.DefenseRank = (int) pitchMisc.getValue(7);
                    }
                }

                if (cItem == null) {
                    cItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingC", si);
                    if (cItem != null){
                        tsi.mWnbaranks.CRank = (int)cItem.getValue(6);
                    }
                }
                if (fItem == null) {
                    fItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingF", si);
                    if (fItem != null){
                        tsi.mWnbaranks.FRank = (int) fItem.getValue(6);
                    }
                }
                if (gItem == null) {
                    gItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingG", si);
                    if (gItem != null){
                        tsi.mWnbaranks.GRank = (int)gItem.getValue(6);
                    }
                }
            }


            // Label category 101 goes with this second heading, just as 100 went with Game
            // Factors. Category 102 goes with the third heading added below.
            statTeamCategoryList.add("Opponent DEF L20");
            statList.add(new StatInfo(5, "PTS/G", getStatValueString(pitchMisc, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(6, "REB/G", getStatValueString(pitchMisc, 1), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(7, "AST/G", getStatValueString(pitchMisc, 2), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(8, "Pace", getStatValueString(pitchMisc, 5), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(9, "Rank", getStatValueString(pitchMisc, 7), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(10, "FPPG", getStatValueString(pitchMisc, 8), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);

            statTeamCategoryList.add("Opponent Pos Rank vs Starters L20");
            statList.add(new StatInfo(11, "Rank vs G", getStatValueString(gItem, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(12, "Rank vs F", getStatValueString(fItem, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(13, "Rank vs C", getStatValueString(cItem, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);


        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        teamStats.put(tsi.TeamId, statList);


        if (sampleTeamStats.size() == 0)
            sampleTeamStats.addAll(statList);
    }
    /**
     * Handles Basketball and CollegeBasketball. It follows the same pattern as ProcessWNBA, except
     * that it tracks five positions (PG, SG, SF, PF, C) plus the overall defense item, and writes
     * their ranks onto a fresh NbaRank.
     */
    private void ProcessBasketball(TeamStackInfoEntity tsi) {
        List<StatInfo> statList= new ArrayList<>();
        try {
            int teamId = tsi.TeamId;
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), teamId);

            tsi.mNbaRanks = new TeamStackInfoEntity.NbaRank();

            statTeamCategoryList.add("Game Factors");

            statList.add(new StatInfo(14, "Imp Pts" , String.format("%.1f", impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);
            statList.add(new StatInfo(15, "Over/Under" , String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);


            PlayerMatchupItemJson cItem = null;
            PlayerMatchupItemJson pgItem = null;
            PlayerMatchupItemJson sgItem = null;
            PlayerMatchupItemJson pfItem = null;
            PlayerMatchupItemJson sfItem = null;
            PlayerMatchupItemJson pitchMisc = null;


            // For each key, the first starting player whose lookup returns an item supplies it.
            // Players from other teams and non-starters are skipped before any lookup is made.
            for (SalaryInfo si : mPeriod.getSalaryListForSlate(mPeriod.getSelectedSlate(), false)) {
                if (si.getPlayerTeamId() != teamId)
                    continue;

                if (si.getPlayerStatus() != SalaryInfo.PlayerStatus.Starting)
                    continue;

                if (pitchMisc == null) {
                    pitchMisc = mPeriod.findMatchupDataItemForPlayer("defOverall", si);
                    if (pitchMisc != null){
                        // The rank is the value in column 7 of the overall defense item cast to
                        // int. The position ranks below use column 6 of their items.
                        tsi.mNbaRanks.DefenseRank = (int) pitchMisc.getValue(7);
                    }
                }

                if (cItem == null) {
                    cItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingC", si);
                    if (cItem != null){
                        tsi.mNbaRanks.CRank = (int)cItem.getValue(6);
                    }
                }
                if (pfItem == null) {
                    pfItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingPF", si);
                    if (pfItem != null){
                        tsi.mNbaRanks.PFRank = (int) pfItem.getValue(6);
                    }
                }
                if (pgItem == null) {
                    pgItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingPG", si);
                    if (pgItem != null){
                        tsi.mNbaRanks.PGRank = (int)pgItem.getValue(6);
                    }
                }
                if (sgItem == null) {
                    sgItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingSG", si);
                    if (sgItem != null){
                        tsi.mNbaRanks.SGRank = (int) sgItem.getValue(6);
                    }
                }
                if (sfItem == null) {
                    sfItem = mPeriod.findMatchupDataItemForPlayer("defVsStartingSF", si);
                    if (sfItem != null){
                        tsi.mNbaRanks.SFRank = (int)sfItem.getValue(6);
                    }
                }
            }


            statTeamCategoryList.add("Opponent DEF L20");
            statList.add(new StatInfo(16, "PTS/G", getStatValueString(pitchMisc, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(17, "REB/G", getStatValueString(pitchMisc, 1), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(18, "AST/G", getStatValueString(pitchMisc, 2), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(19, "Pace", getStatValueString(pitchMisc, 5), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(20, "Rank", getStatValueString(pitchMisc, 7), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(21, "FPPG", getStatValueString(pitchMisc, 8), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);


            // The five position ranks are listed PG, SG, SF, PF, C, an order that differs from the
            // order in which the loop looked them up.
            statTeamCategoryList.add("Opponent Rank vs Starters Pos L20");
            statList.add(new StatInfo(22, "Rank vs PG", getStatValueString(pgItem, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(23, "Rank vs SG", getStatValueString(sgItem, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(24, "Rank vs SF", getStatValueString(sfItem, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(25, "Rank vs PF", getStatValueString(pfItem, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(26, "Rank vs C", getStatValueString(cItem, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);


        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        teamStats.put(tsi.TeamId, statList);


        if (sampleTeamStats.size() == 0)
            sampleTeamStats.addAll(statList);
    }
    /**
     * Always adds implied goals and over/under. The goalie-based stats and their two extra
     * headings are added only when a starting goalie is found for the opposing team in this game.
     * A team without one therefore ends up with two stats and a single heading.
     */
    private void ProcessHockey(TeamStackInfoEntity tsi){
        List<StatInfo> statList = new ArrayList<>();

        try {

            int teamId = tsi.TeamId;
            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), teamId);

            statTeamCategoryList.add("Game Factors");

            statList.add(new StatInfo(27, "Imp Goals" , String.format("%.1f", impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);
            statList.add(new StatInfo(28, "Over/Under" , String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);


            // The opposing goalie is kept on the entity as well as used here, so other code that
            // reads the entity sees the same goalie.
            tsi.mOppGoalie = mPeriod.findStartingGoalie(tsi.Game.getOpposingTeam(teamId), tsi.Game.getGameId());
            if (tsi.mOppGoalie != null) {
                PlayerMatchupItemJson goalieMatchupLast5 = mPeriod.findMatchupDataItemForPlayer("goalieLast5", tsi.mOppGoalie);

                PlayerMatchupItemJson goalieVsTeamMatchup = mPeriod.findMatchupDataItemForPlayer("goalieOppTeam5", tsi.mOppGoalie);

                // Adds column 0 of the goalie's last-5 item to column 1 of the goalie's vs-team
                // item. For example, 30.2 + 28.5 is shown as "58.70", and a missing item counts as
                // 0 in the sum.
                double combinedOppShotsPerGame = getStatValue(goalieMatchupLast5, 0) + getStatValue(goalieVsTeamMatchup, 1);

                statList.add(new StatInfo(29, "Avg Salary", getStatValueString(goalieVsTeamMatchup, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statList.get(statList.size()-1).setStatLabelCategory(100);
                statList.add(new StatInfo(30, " Combined Shots/G  ", String.format("%.2f",combinedOppShotsPerGame), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statList.get(statList.size()-1).setStatLabelCategory(100);

                statTeamCategoryList.add(String.format("%s Last 5 Games", "Opp"));

                statList.add(new StatInfo(31, "   Saves Allowed/G   ", getStatValueString(goalieMatchupLast5, 1), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statList.get(statList.size()-1).setStatLabelCategory(101);
                statList.add(new StatInfo(32, "  Goals Allowed/G ", getStatValueString(goalieMatchupLast5, 2), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statList.get(statList.size()-1).setStatLabelCategory(101);

                statTeamCategoryList.add(String.format("Last 5 Games"));

                statList.add(new StatInfo(33, "Shots/G", getStatValueString(goalieVsTeamMatchup, 1), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statList.get(statList.size()-1).setStatLabelCategory(102);
                statList.add(new StatInfo(34, "Goals/G", getStatValueString(goalieVsTeamMatchup, 2), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statList.get(statList.size()-1).setStatLabelCategory(102);
                statList.add(new StatInfo(35, "PM Delta/G", getStatValueString(goalieVsTeamMatchup, 4), PlayerDatabase.PlayerSortMode.SortByAdvanced));
                statList.get(statList.size()-1).setStatLabelCategory(102);
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        teamStats.put(tsi.TeamId, statList);


        if (sampleTeamStats.size() == 0)
            sampleTeamStats.addAll(statList);
    }
    private void ProcessFootball(TeamStackInfoEntity tsi){
        try {

            tsi.FootballRanks = new TeamStackInfoEntity.FootballRank();

            SalaryInfo oppSi = null;
            SalaryInfo qbSi = null;
            SalaryInfo rbSi = null;
            SalaryInfo recSi = null;

            PlayerMatchupItemJson qbPmi = null;
            PlayerMatchupItemJson rbPmi = null;
            PlayerMatchupItemJson receiverPmi= null;
            PlayerMatchupItemJson defensePmi = null;

            PlayerMatchupItemJson qbLast4Pmi = null;
            PlayerMatchupItemJson rbLast4Pmi = null;
            PlayerMatchupItemJson receiverLast4Pmi= null;
            PlayerMatchupItemJson defenseLast4Pmi = null;

            for (SalaryInfo si : mPeriod.getSalaryListForSlate(mPeriod.getSelectedSlate(), false)) {

                // Opponents are handled first and then always skipped, so they never reach the
                // team checks. Only the first starting opponent whose position contains "D" is
                // used, and it also supplies the abbreviation used in the headings.
                if (si.getOpposingTeamId() == tsi.TeamId && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
                    if (oppSi == null && si.getPosition().indexOf("D") >= 0) {
                        defensePmi = mPeriod.findMatchupDataItemForPlayer("dstSeason", si);
                        defenseLast4Pmi = mPeriod.findMatchupDataItemForPlayer("dstLast4", si);
                        oppSi = si;
                    }
                    continue;
                }

                if (si.getPlayerTeamId() != tsi.TeamId)
                    continue;

                if (si.getPlayerStatus() != SalaryInfo.PlayerStatus.Starting)
                    continue;


                // The else-if chain gives each player at most one role, and the first starter
                // found for each of QB, RB and WR fills that role. When the season matchup set is
                // missing, the rank falls back to the player's own opposing rank.
                if (qbSi == null && si.getPosition().indexOf("QB") >= 0) {
                    PeriodMatchupDataJson pmd = mPeriod.findMatchupDataItem("qbOpposing");
                    qbPmi = pmd != null ? pmd.getPlayerMatchup(si) : null;
                    int rank = pmd != null ? (int) pmd.getValue(qbPmi, "Opp Rank") : si.getOpposingRank();
                    tsi.FootballRanks.RankVersusQuarterbacks = rank;
                    pmd = mPeriod.findMatchupDataItem("qbOpposingL4");
                    qbLast4Pmi = pmd != null ? pmd.getPlayerMatchup(si) : null;
                    qbSi = si;
                }
                else if (rbSi == null && si.getPosition().indexOf("RB") >= 0) {
                    PeriodMatchupDataJson pmd = mPeriod.findMatchupDataItem("rbOpposing");
                    rbPmi  = pmd != null ? pmd.getPlayerMatchup(si) : null;
                    int rank = pmd != null ? (int) pmd.getValue(rbPmi, "Opp Rank") : si.getOpposingRank();
                    tsi.FootballRanks.RankVersusRunningBacks = rank;
                    rbLast4Pmi = mPeriod.findMatchupDataItemForPlayer("rbOpposingL4", si);
                    rbSi = si;
                }
                else if (recSi == null && si.getPosition().indexOf("WR") >= 0) {
                    PeriodMatchupDataJson pmd = mPeriod.findMatchupDataItem("recOpposing");
                    receiverPmi  = pmd != null ? pmd.getPlayerMatchup(si) : null;
                    int rank = pmd != null ? (int) pmd.getValue(receiverPmi, "Opp Rank") : si.getOpposingRank();
                    tsi.FootballRanks.RankVersusWideOuts = rank;
                    receiverLast4Pmi = mPeriod.findMatchupDataItemForPlayer("recOpposingL4", si);
                    recSi= si;
                }
            }

            List<StatInfo> statList = new ArrayList<>();

            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);
            statTeamCategoryList.add("Game Factors");
            statList.add(new StatInfo(36, "Imp Pts" , String.format("%.1f", impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);
            statList.add(new StatInfo(37, "Over/Under" , String.format("%.1f", tsi.Game.getGameJson().getVegasOverUnder()), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(100);

            // The headings use the opponent's team abbreviation when a defense was found and fall
            // back to "Opponent" otherwise.
            statTeamCategoryList.add(String.format("%s DST Season ", oppSi != null ? oppSi.getTeamAbbreviation() : "Opponent"));


            // Each stat reads a fixed column from its item: QB columns 0 and 8, RB columns 0 and
            // 6, WR column 4, and defense column 3. A missing item is shown as "-".
            statList.add(new StatInfo(38, "Pass Yds", getStatValueString(qbPmi, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(39, "Rush Yds", getStatValueString(rbPmi, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(40, "QB FPPGA", getStatValueString(qbPmi, 8), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(41, "RB FPPGA", getStatValueString(rbPmi, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(42, "WR FPPGA", getStatValueString(receiverPmi, 4), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);
            statList.add(new StatInfo(43, "Pts/G", getStatValueString(defensePmi, 3), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(101);


            statTeamCategoryList.add(String.format("%s DST Last 4 ", oppSi != null ? oppSi.getTeamAbbreviation() : "Opponent"));

            statList.add(new StatInfo(44, "Pass Yds", getStatValueString(qbLast4Pmi, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(45, "Rush Yds", getStatValueString(rbLast4Pmi, 0), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(46, "QB FPPGA", getStatValueString(qbLast4Pmi, 8), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(47, "RB FPPGA", getStatValueString(rbLast4Pmi, 6), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(48, "WR FPPGA", getStatValueString(receiverLast4Pmi, 4), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(49, "Pts /G", getStatValueString(defenseLast4Pmi, 3), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);


            // Stored inside the try, like baseball and unlike the other sports. An exception
            // before this line therefore leaves the team with no teamStats entry, so its row and
            // container get no team stats.
            teamStats.put(tsi.TeamId, statList);


            if (sampleTeamStats.size() == 0)
                sampleTeamStats.addAll(statList);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }


    }

    /**
     * Collects the team's starting non-pitchers, finds the opposing starting pitcher and records
     * that pitcher's ranks. It then reads park, weather, umpire, pitcher and team-split values by
     * column name rather than by fixed index.
     */
    private void ProcessBaseball(TeamStackInfoEntity tsi){
        List<StatInfo> statList = new ArrayList<>();
        try {


            List<SalaryInfo> startingList = new ArrayList<>();

            for (SalaryInfo si : mSalaryList) {
                if (si.getPlayerTeamId() != tsi.TeamId)
                    continue;

                if (si.isMLBPitcher())
                    continue;

                if (si.getPlayerStatus() != SalaryInfo.PlayerStatus.Starting)
                    continue;

                startingList.add(si);
            }

            // The pitcher is looked up by the opposing team and the game id, and is kept on the
            // entity along with the ranks computed below.
            tsi.mOpposingPitcher = mPeriod.findStartingPitcher(tsi.Game.getOpposingTeam(tsi.TeamId), tsi.Game.getGameId());

            if (tsi.mOpposingPitcher != null) {
                tsi.OpposingPitcherRanks = new TeamStackInfoEntity.PitcherRank();
                for (SalaryInfo si : startingList) {
                    // A value of 0 counts as unset, so each side is filled by the first starter
                    // whose opposing extra value matches. TotalRank adds the totals of those at
                    // most two batters, for example 12 + 20 = 32.
                    if ("R".equals(si.getOpposingExtra()) && tsi.OpposingPitcherRanks.RankVersusRighties == 0) {
                        tsi.OpposingPitcherRanks.RankVersusRighties = si.getMatchupRank();
                        tsi.OpposingPitcherRanks.TotalRank += si.getMatchupRankTotal();
                    }
                    else if ("L".equals(si.getOpposingExtra()) && tsi.OpposingPitcherRanks.RankVersusLefties == 0) {
                        tsi.OpposingPitcherRanks.RankVersusLefties = si.getMatchupRank();
                        tsi.OpposingPitcherRanks.TotalRank += si.getMatchupRankTotal();
                    }
                }
            }

            // Park and umpire values come from the first collected starter. When no starter was
            // collected, null is passed to the lookup.
            SalaryInfo starterForMatchups = startingList.size() > 0 ? startingList.get(0) : null;

            PlayerMatchupItemJson batterMatchupParkUmpire = null;
            PlayerMatchupItemJson pitcherMatchupParkWeather = null;
            PlayerMatchupItemJson pitchSeason = null;
            PlayerMatchupItemJson batSeason = null;

            PeriodMatchupDataJson pmdPark = mPeriod.findMatchupDataItem("pitcherMisc");
            PeriodMatchupDataJson pmdPitch = mPeriod.findMatchupDataItem("pitchSeason");
            PeriodMatchupDataJson pmdBat = mPeriod.findMatchupDataItem("oppTeamSplits");
            PeriodMatchupDataJson pmBatPark = mPeriod.findMatchupDataItem("batterMisc");


            batterMatchupParkUmpire = pmBatPark.getPlayerMatchup(starterForMatchups);
            pitchSeason = pmdPitch.getPlayerMatchup(tsi.mOpposingPitcher);
            batSeason = pmdBat.getPlayerMatchup(tsi.mOpposingPitcher);
            pitcherMatchupParkWeather = pmdPark.getPlayerMatchup(tsi.mOpposingPitcher);


            double impliedScore = tsi.Game.getImpliedScore(mPeriod.getSport(), tsi.TeamId);
            statTeamCategoryList.add("Game Factors");
            statList.add(new StatInfo(50, "Imp Runs", String.format("%.1f", impliedScore), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(100);
            statList.add(new StatInfo(51, "Park", getStatValueString(batterMatchupParkUmpire, pmBatPark, "Ballpark"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(100);
            statList.add(new StatInfo(52, "Weather", getStatValueString(pitcherMatchupParkWeather, pmdPark, "Weather"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(100);
            statList.add(new StatInfo(53, "Umpire", getStatValueString(batterMatchupParkUmpire, pmBatPark, "Umpire"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(100);


            statTeamCategoryList.add(String.format("Opp Pitcher Last 20"));

            statList.add(new StatInfo(54, "ERA", getStatValueString(pitchSeason, pmdPitch, "ERA"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(101);
            statList.add(new StatInfo(55, "WHIP", getStatValueString(pitchSeason, pmdPitch, "WHIP"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(101);
            statList.add(new StatInfo(56, "FIP", getStatValueString(pitchSeason, pmdPitch, "FIP"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(101);
            statList.add(new StatInfo(57, "SB Allowed", getStatValueString(pitchSeason, pmdPitch, "SB Allowed"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(101);


            statTeamCategoryList.add(String.format("Team Splits (L20 Games)"));

            statList.add(new StatInfo(58, "AVG", getStatValueString(batSeason, pmdBat, "AVG"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(102);
            statList.add(new StatInfo(59, "WOBA", getStatValueString(batSeason, pmdBat, "WOBA"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(102);
            statList.add(new StatInfo(60, "ISO", getStatValueString(batSeason, pmdBat, "ISO"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(102);
            // A missing column counts as 0 in the sum, and the result is shown with three
            // decimals. For example, WOBA 0.320 plus ISO 0.180 is shown as "0.500".
            int wobaIdx = pmdBat != null ? pmdBat.getColIndex("WOBA") : -1;
            int isoIdx = pmdBat != null ? pmdBat.getColIndex("ISO") : -1;
            double woba_iso = (wobaIdx >= 0 ? getStatValue(batSeason, wobaIdx) : 0) + (isoIdx >= 0 ? getStatValue(batSeason, isoIdx) : 0);
            statList.add(new StatInfo(61, "WOBA+ISO", String.format("%.3f", woba_iso), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size()-1).setStatLabelCategory(102);
            statList.add(new StatInfo(62, "FP/PA", getStatValueString(batSeason, pmdBat, "FP/PA"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(102);
            statList.add(new StatInfo(63, "Salary", getStatValueString(batSeason, pmdBat, "Avg Batter Salary"), PlayerDatabase.PlayerSortMode.SortByAdvanced));
            statList.get(statList.size() - 1).setStatLabelCategory(102);


            // As in football, the list is stored only when every step above succeeded. Otherwise
            // the team gets no entry at all.
            teamStats.put(tsi.TeamId, statList);


            if (sampleTeamStats.size() == 0)
                sampleTeamStats.addAll(statList);

        } catch (Exception e) {
            UtilityHelper.report(e);
        }


    }

    /**
     * Returns 0 for a null item. Any exception, such as a column outside the list or a non-numeric
     * value like "-", is logged and also yields 0, so callers can add the results directly.
     */
    private double getStatValue(PlayerMatchupItemJson pmi, int colIdx ){
        if (pmi == null)
            return 0;

        double retVal = 0;

        try {
            retVal = Double.parseDouble(pmi.Values.get(colIdx));
        } catch (Exception err){
            Log.e("FSC", "getStatValue: ERROR!!");
        }
        return retVal;
    }
    /**
     * Returns "-" for a null item or a negative index. Any exception while reading the column is
     * logged and also yields "-", so a stat cell is never empty.
     */
    private String getStatValueString(PlayerMatchupItemJson pmi, int colIdx ){
        if (pmi == null || colIdx < 0)
            return "-";

        String retVal = "-";

        try {
            retVal = pmi.Values.get(colIdx);
        } catch (Exception err){
            Log.e("FSC", "getStatValueString: ERROR!!");
        }
        return retVal;
    }
    /**
     * Resolves the column by name through the data set before reading the item. A null data set or
     * an unknown name leaves the index at -1, which yields "-" exactly as a null item does.
     */
    private String getStatValueString(PlayerMatchupItemJson pmi, PeriodMatchupDataJson pmd, String colName ){
        String retVal = "-";
        int colIdx = -1;

        try {
            if (pmd != null)
                colIdx = pmd.getColIndex(colName);

            if (pmi == null || colIdx < 0)
                return "-";

            retVal = pmi.Values.get(colIdx);
        } catch (Exception err){
            Log.e("FSC", "getStatValueString: ERROR!!");
        }
        return retVal;
    }

    /**
     * An inner, non-static holder that reads mActivity and mCallback from the adapter. A callback
     * set after a row's holder is created is never told about that row's stat strip.
     */
    public class ViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {
        TextView tvTeam;
        TextView tvTeamName;
        ImageView ivTeamLogo;
        RecyclerView recyclerStackPlayers;
        View viewTeamColor1;
        View viewTeamColor2;
        TextView tvScored;
        LinearLayout llScored;
        LinearLayout llProj;
        LinearLayout llValue;
        LinearLayout llSalary;
        LinearLayout llCeil;
        LinearLayout llFloor;
        LinearLayout llDailyM;
        TextView tvDailyM;
        TextView tvTotalSalary;
        TextView tvTotalProj;
        TextView tvTotalValue;
        TextView tvFloor;
        TextView tvCeil;
        TextView tvOppPlayer;
        TextView tvOdds;
        TextView tvOddsImp;
        LinearLayout llAddToLineup;
        LinearLayout llVegasOdds;

        /**
         * Set on every bind, including to null when there is no stack. The click listeners read it
         * through the tag, so the value is current when a tap arrives.
         */
        public TeamStackContainer mTeamStackContainer = null;

        /**
         * Eight sort headers. Each view's tag carries the sort mode its click requests, and
         * onBindViewHolder compares against that same tag to highlight the active header.
         */
        View[] sorters = new View[8];

        StackHeadAdapter mAdapter;

        public ViewHolder(View itemView, SportType sportType) {
            super(itemView);
            recyclerStackPlayers = (RecyclerView) itemView.findViewById(R.id.recyclerStackPlayers);
            recyclerHorizontalStats = (RecyclerView) itemView.findViewById(R.id.recyclerStackStats);
            tvTeamName = (TextView) itemView.findViewById(R.id.tvTeamName);
            ivTeamLogo = (ImageView) itemView.findViewById(R.id.ivTeamLogo);
            viewTeamColor1 = (View) itemView.findViewById(R.id.viewTeamColor1);
            viewTeamColor2 = (View) itemView.findViewById(R.id.viewTeamColor2);
            tvScored = (TextView) itemView.findViewById(R.id.tvScored);
            tvTeam = (TextView) itemView.findViewById(R.id.tvTeam);
            llScored = (LinearLayout) itemView.findViewById(R.id.llScored);
            llProj = (LinearLayout) itemView.findViewById(R.id.llProj);
            llValue = (LinearLayout) itemView.findViewById(R.id.llValue);
            llSalary = (LinearLayout) itemView.findViewById(R.id.llSalary);
            llCeil = (LinearLayout) itemView.findViewById(R.id.llCeil);
            llFloor = (LinearLayout) itemView.findViewById(R.id.llFloor);
            llDailyM = (LinearLayout) itemView.findViewById(R.id.llDailyM);
            tvDailyM = (TextView) itemView.findViewById(R.id.tvDailyM);
            tvTotalSalary = (TextView) itemView.findViewById(R.id.tvSalary);
            tvTotalProj = (TextView) itemView.findViewById(R.id.tvProj);
            tvTotalValue = (TextView) itemView.findViewById(R.id.tvValue);
            tvFloor = (TextView) itemView.findViewById(R.id.tvFloor);
            tvCeil = (TextView) itemView.findViewById(R.id.tvCeil);
            tvOppPlayer = (TextView) itemView.findViewById(R.id.tvOppPlayer);
            tvOdds = (TextView) itemView.findViewById(R.id.tvOdds);
            tvOddsImp = (TextView) itemView.findViewById(R.id.tvOddsImp);
            llAddToLineup = (LinearLayout) itemView.findViewById(R.id.llAddToLineup);
            llVegasOdds = (LinearLayout) itemView.findViewById(R.id.llVegasOdds);

            // The tags must match the modes the StackFinder reports, because onBindViewHolder
            // highlights by identity comparison with the tag.
            sorters[0] = llDailyM;
            sorters[0].setTag(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
            sorters[1] = llSalary;
            sorters[1].setTag(PlayerDatabase.PlayerSortMode.SortBySalary);
            sorters[2] = llProj;
            sorters[2].setTag(PlayerDatabase.PlayerSortMode.SortByProjection);
            sorters[3] = llValue;
            sorters[3].setTag(PlayerDatabase.PlayerSortMode.SortByValue);
            sorters[4] = llFloor;
            sorters[4].setTag(PlayerDatabase.PlayerSortMode.SortByFloor);
            sorters[5] = llCeil;
            sorters[5].setTag(PlayerDatabase.PlayerSortMode.SortByCeiling);
            sorters[6] = llVegasOdds;
            sorters[6].setTag(PlayerDatabase.PlayerSortMode.SortByVegas);
            sorters[7] = llScored;
            sorters[7].setTag(PlayerDatabase.PlayerSortMode.SortByScored);

            mAdapter = new StackHeadAdapter();
            // The stat strip adapter is set up without a header, with a transparent background and
            // fixed heights of 24dp and 20dp. Its colors come from the activity's theme resources.
            mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);
            mStatAdapter.setIsDVOAItem();
            mStatAdapter.setBubbleMode(false);
            mStatAdapter.setMatchColumnForHighlight(true);
            mStatAdapter.setShowHeader(false);
            mStatAdapter.setBackgroundOverrideColor(R.color.transparent);
            mStatAdapter.setTotalHeightDp(24);
            mStatAdapter.setStatValueHeightDp(20f);
            mStatAdapter.setColors(UtilityHelper.getColorLightRedResourceId(mActivity),
                    UtilityHelper.getColorLightRedResourceId(mActivity),
                    UtilityHelper.getColorLightGreenResourceId(mActivity),
                    UtilityHelper.getColorDarkGreenResourceId(mActivity),
                    UtilityHelper.getColor1ResourceId(mActivity));

            // Each inner list gets its own LinearLayoutManager, because a RecyclerView does not
            // allow one layout manager to be shared between lists.
            LinearLayoutManager lm = new LinearLayoutManager(itemView.getContext());
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerStackPlayers.setLayoutManager(lm);
            recyclerStackPlayers.setAdapter(mAdapter);

            LinearLayoutManager lm2 = new LinearLayoutManager(itemView.getContext());
            lm2.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerHorizontalStats.setLayoutManager(lm2);
            recyclerHorizontalStats.setAdapter(mStatAdapter);

            // The strip is reported as soon as it has its adapter, before any bind, so the
            // callback sees every row's strip created while it is set.
            if (mCallback != null){
                mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }

        }
    }
}
