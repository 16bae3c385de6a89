/*
 * Shows a player ownership report for a sport period as a list: one header row, one row per report
 * entry, and, for users who are not subscribed, a final row that opens the purchase screen.
 * updateReport must run before the list shows anything. It pulls the report and slate from the
 * period, matches each entry to the period's salary record and hands those records to an inner
 * SalaryRecyclerAdapter. That inner adapter creates and fills the entry rows, which are then
 * reworked here to show the ownership percentage where the projection was. The header text
 * switches between projected and actual ownership depending on whether a contest is selected in
 * the report.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyContestJson;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipPeriodReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipReportJson;
import com.nortaza.dailyfantasyshared.webapi.OwnershipResultContainerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mixes its own row types with holders from the inner adapter, so holders are typed as the base
 * RecyclerView.ViewHolder and cast per row type.
 */
public class OwnershipRecyclerAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SportPeriod mSportPeriod = null;
    private SlateJson mSelectedSlate = null;
    private OwnershipPeriodReportJson mReport = null;
    private boolean mIsSubscribed = false;
    private Context mContext = null;
    /**
     * Entries in display order. Row position p (p >= 1) maps to index p - 1, and after
     * updateReport this list lines up index for index with the list given to the inner adapter.
     */
    private List<OwnershipReportJson> reportList = new ArrayList<>();
    /**
     * Creates and fills the player rows; this adapter calls its onCreateViewHolder and
     * setupMainHolder directly.
     */
    SalaryRecyclerAdapter salaryRecyclerAdapter = null;

    /**
     * Row view type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; OWNERSHIP rows use holders built by the inner adapter.
     */
    private final int EMPTY = 0;
    private final int HEADER = 1;
    private final int PREMIUM = 2;
    private final int OWNERSHIP = 3;

    /**
     * The context is cast to Activity here and in the holders, so it must be an Activity or
     * construction throws ClassCastException.
     */
    public OwnershipRecyclerAdapter(Context context) {
        mContext = context;


        // The inner adapter is flagged as inner, and of its callbacks only item clicks do
        // anything.
        salaryRecyclerAdapter = new SalaryRecyclerAdapter((Activity)mContext, false);
        salaryRecyclerAdapter.isInnerAdapter = true;
        salaryRecyclerAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onSalaryItemAdded(SalaryInfo salaryInfo) {

            }

            @Override
            public void onSalaryItemRemoved() {

            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> statInfoList) {

            }

            @Override
            public void onItemClicked(int rowIndex, SalaryInfo salaryInfo) {
                // Tapping a player row opens the player bottom drawer for that row's salary
                // record.
                BottomDrawerHelper.showPlayerBottomDrawer((Activity)mContext, salaryInfo, false, true, null);
            }
        });
    }

    /**
     * Rebuilds every row from the period, and a null period clears the list so the adapter shows
     * zero rows. Nothing else refills reportList, so this must be called again whenever the period
     * or its report changes.
     */
    public void updateReport(SportPeriod period) {
        // Get the report from the period passed in
        mSportPeriod = period;

        // A non-null mReport implies a non-null mSportPeriod, which the slate choice relies on
        // when it calls getSlate. For example, mProjectedId of 0 falls back to the period's
        // selected slate.
        mReport = mSportPeriod != null ? mSportPeriod.getOwnershipReport() : null;

        // the slate used to display the ownership report is either the report selected slate,
        // or the selected period's selected slate
        mSelectedSlate = (mReport != null && mReport.mProjectedId > 0) ? mSportPeriod.getSlate(mReport.mProjectedId) : (mSportPeriod != null ? mSportPeriod.getSelectedSlate() : null);
        // Cleared before refilling so no entry from a previous period remains; with a null report
        // the list stays empty.
        this.reportList.clear();

        if (mReport != null) {
            // The chosen slate is stored on the report before its entries are read, and the header
            // later reads mSelectedSlate.mId when a contest is selected.
            mReport.setSelectedSlate(mSelectedSlate);
            this.reportList.addAll(mReport.getOwnershipList(mSportPeriod));
        }

        // Now make a list of players and inject those into the inner salary adapter
        List<SalaryInfo> salaryInfoList = new ArrayList<>();

        if (this.reportList != null) {
            // Entries whose SalaryId has no SalaryInfo in the period are dropped from reportList
            // too, so both lists stay the same length. reportList is only filled from a report of a non-null
            // period, so mSportPeriod is set whenever the loop runs.
            for (Iterator<OwnershipReportJson> it = this.reportList.iterator(); it.hasNext(); ) {
                OwnershipReportJson entry = it.next();
                // get the salary info mapping to the entry's salary ID
                SalaryInfo salaryInfo = mSportPeriod.findSalaryInfoFromSalaryId(entry.SalaryId);
                if (salaryInfo != null) {
                    salaryInfoList.add(salaryInfo);
                } else {
                    // Removing through the iterator keeps the loop valid while deleting. For
                    // example, entries A, B and C with B unmatched leave reportList as [A, C] and
                    // salaryInfoList as [infoA, infoC].
                    it.remove();
                }
            }
        }

        // The inner adapter gets the matched records in the same order, so position p - 1 indexes
        // both lists.
        salaryRecyclerAdapter.addCollection(salaryInfoList);
        salaryRecyclerAdapter.setPeriod(mSportPeriod);
        salaryRecyclerAdapter.salaryView = 1;

        // Set subscription information
        NorbeVikUserProfileJson entity = PlayerDatabase.getInstance().getUserProfile();

        // With no profile loaded, mIsSubscribed keeps its previous value, which is false at first,
        // so the premium row shows.
        if (entity != null) {
            mIsSubscribed = entity.isSubscribed();
        }

        // Full refresh, because both the row count and every row's contents may change.
        notifyDataSetChanged();

    }

    /**
     * The header row comes first, and non-subscribers get one extra row, but only when there is at
     * least one entry, so an empty report stays at zero rows. For example, 10 entries give 12 rows
     * unsubscribed and 11 subscribed.
     */
    @Override
    public int getItemCount() {
        int itemCount = (this.reportList != null && this.reportList.size() > 0) ? this.reportList.size() + 1 : 0;

        if (mIsSubscribed == false && itemCount > 0) {
            // Footer row now
            itemCount = itemCount + 1;
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // The row count is recomputed so the type agrees with the subscription state and list size
        // used by getItemCount.
        int itemCount = getItemCount();

        if (mReport != null && itemCount != 0) {
            if (position == 0) {
                return HEADER;
            } else if (mIsSubscribed == false && position > this.reportList.size()) {
                return PREMIUM;
            }

            return OWNERSHIP;
        }

        // Chosen when there is no report or when there are zero rows.
        return EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder and view start null so a failed inflate or an unknown type falls through to the
        // empty-row fallback below.
        RecyclerView.ViewHolder vholder = null;
        View view = null;

        try {
            switch (viewType) {
                case HEADER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ownershipheader, parent, false);
                    vholder = new ViewHolderHeader(view);
                    break;

                case EMPTY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emptyrow, parent, false);
                    vholder = new ViewHolderEmpty(view);
                    break;

                case PREMIUM:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footernonpremium, parent, false);
                    vholder = new ViewHolderNonPremium(view);
                    break;

                case OWNERSHIP:
                    // Player rows come straight from the inner adapter's view type 0 and skip the
                    // fallback, so onBindViewHolder can cast them to that adapter's holder
                    // classes.
                    return salaryRecyclerAdapter.onCreateViewHolder(parent, 0);

                default:
                    break;
            }

        } catch (Exception e) {
            // Errors are reported rather than thrown, and the row then becomes an empty row.
            UtilityHelper.report(e);
        }

        if (view == null || vholder == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emptyrow, parent, false);
            vholder = new ViewHolderEmpty(view);
        }

        return vholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemCount();

        // Switches on the holder's own type rather than recomputing it from position, so each
        // holder is filled the way it was created.
        switch (holder.getItemViewType()) {
            case EMPTY:
                ViewHolderEmpty empty = (ViewHolderEmpty) holder;
                empty.tvEmptyText.setText("There is no ownership data available currently.\n\nActual ownership data starts to becomes available shortly after contests begin. You can view historical ownership data by selecting an earlier period in the filter bar below.");
                break;

            case HEADER:
                ViewHolderHeader header = (ViewHolderHeader) holder;

                // Are we in contest type mode or projected mode?
                boolean isProjectedMode = mReport != null && mReport.mSelectedContestId == 0;

                // Projected mode means a contest id of 0, so no contest is chosen and the title
                // names the projected slate.
                if (isProjectedMode == true) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    Resources res = mContext.getResources();

                    SlateJson slate = mReport.getSlate(mReport.mProjectedId);

                    ViewHelper.appendSpannable(res, sb, "Projected GPP Ownership\n", 1.2f, UtilityHelper.getColor1ResourceId(mContext));
                    // The suffix gives "1 game" and "3 games"; a missing slate prints "???, 0
                    // game".
                    ViewHelper.appendSpannable(res, sb, String.format("%s, %d game%s", slate != null ? slate.mSlateName : "???", slate != null ? slate.mGamesCount : 0, (slate == null || slate.mGamesCount <= 1) ? "" : "s"), .85f, UtilityHelper.getColor2ResourceId(mContext));

                    header.tvTitle.setText(sb);

                    header.tvOwnership.setText("Projected Ownership");

                } else {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    Resources res = mContext.getResources();

                    // Looks up the contest for the selected contest type on the slate chosen in
                    // updateReport, so mSelectedSlate must be non-null here.
                    OwnershipResultContainerJson resultContainer = mReport.getContestByContestTypeId(mReport.mSelectedContestId, mSelectedSlate.mId);
                    DailyContestJson contest = resultContainer != null ? resultContainer.Contest : null;

                    if (contest != null) {
                        ViewHelper.appendSpannable(res, sb, String.format("Actual %s Ownership\n", contest.getContestTypeName()), 1.2f, UtilityHelper.getColor1ResourceId(mContext));

                        SlateJson slate = mReport.getSlate(contest.SlateId);
                        ViewHelper.appendSpannable(res, sb, String.format("%s\n", contest.ContestName), .85f, R.color.fscLineStar_blue);

                        String type = contest.getContestTypeName().length() > 0 ? String.format("Type: %s", contest.getContestTypeName()) : "";
                        // Each field becomes an empty string when its value is zero, while the
                        // combined format below keeps all three comma separators.
                        String entryCnt = contest.EntryCount > 0 ? String.format("Entries: %d", contest.EntryCount) : "";

                        int decimals = UtilityHelper.decimalPlaceCount(contest.EntryFee, 2);
                        // The decimal count comes from decimalPlaceCount with 2 passed in and is
                        // spliced into the pattern, so a result of 0 gives "BuyIn: $%.0f".
                        String buyIn = contest.EntryFee > 0 ? String.format("BuyIn: $%." + decimals + "f", contest.EntryFee) : "";

                        decimals = UtilityHelper.decimalPlaceCount(contest.Purse, 2);
                        String purse = contest.Purse > 0 ? String.format("Purse: $%." + decimals + "f", contest.Purse) : "";

                        ViewHelper.appendSpannable(res, sb, String.format("%s, %s, %s, %s\n", type, entryCnt, buyIn, purse), .85f, R.color.fscLineStar_blue);
                        ViewHelper.appendSpannable(res, sb, String.format("%s, %d game%s", slate != null ? slate.mSlateName : "???", slate != null ? slate.mGamesCount : 0, (slate == null || slate.mGamesCount <= 1) ? "" : "s"), .85f, R.color.fscLineStar_blue);

                    } else {
                        // Shown when no contest result exists yet for the selected type and slate.
                        ViewHelper.appendSpannable(res, sb, String.format("Contest data not yet available"), .85f, R.color.fscLineStar_blue);
                    }

                    header.tvTitle.setText(sb);
                    header.tvOwnership.setText("Actual Ownership");
                }

                break;

            case PREMIUM:
                // The premium row needs no binding, because its click handler is set when its
                // holder is created.
                break;

            case OWNERSHIP:
                // position - 1 skips the header row, so the first player row maps to index 0 of
                // both the inner adapter's list and reportList.
                try {
                    // Let the inner salary adapter fill in the player row
                    salaryRecyclerAdapter.setupMainHolder((SalaryRecyclerAdapter.PlayerGenericViewHolder) holder, position - 1);

                    OwnershipReportJson player = this.reportList.get(position - 1);
                    OwnershipResultContainerJson resultContainer = mReport.getContestByContestTypeId(mReport.mSelectedContestId, mSelectedSlate.mId);
                    DailyContestJson contest = resultContainer != null ? resultContainer.Contest : null;

                    // Assigned again because the variable is declared in the HEADER case, and a
                    // later case of the same switch sees it in scope but not initialized.
                    isProjectedMode = mReport != null && mReport.mSelectedContestId == 0;

                    if (player != null) {
                        // Move the projection to the right column and show ownership in its place
                        CharSequence s = ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvProjText.getText();
                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvRight2.setText(s);

                        // Ownership is formatted to two decimals with a mode suffix. For example,
                        // Owned 7.5 in contest mode reads "7.50% Actual".
                        String appendText = isProjectedMode ? "Proj. Own" : "Actual";

                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvProjText.setText(String.format("%.2f", player.Owned) + "% " + appendText);
                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvProjText.setTextColor(mContext.getResources().getColor(UtilityHelper.getColor1ResourceId(mContext)));

                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).ivPerformance.setVisibility(View.GONE);
                        ((SalaryRecyclerAdapter.ViewHolderMain) holder).ivPerformanceAlt.setVisibility(View.GONE);

                        // Remove the weight specification
                        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)((SalaryRecyclerAdapter.ViewHolderMain) holder).tvProjText.getLayoutParams());
                        // Width is fixed at 90 dp, converted to pixels for this device.
                        lp.width = (int)UtilityHelper.convertDpToPixel(90, mContext);

                        // if no period is set, bail!
                        if (mSportPeriod != null) {
                            // player info
                            SalaryInfo si = mSportPeriod.findSalaryInfoFromSalaryId(player.SalaryId);
                            // Runs only when the entry still has a salary record. In contest mode,
                            // the third right column adds the projected ownership stat next to the
                            // actual figure.
                            if (si != null) {
                                // For contest type mode, also show the projected ownership
                                if (isProjectedMode == false) {
                                    ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvRightThird.setText(si.getStatItemValue(PlayerDatabase.PlayerSortMode.SortByOwnership) + " Proj. Own");
                                }
                                // The name is sized against the position text that the inner
                                // adapter has already set.
                                salaryRecyclerAdapter.setPlayerNameSize(((SalaryRecyclerAdapter.ViewHolderMain) holder).tvName, si.getName(), ((SalaryRecyclerAdapter.ViewHolderMain) holder).tvPosition.getText().toString(), true);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Binding errors are printed and swallowed, leaving the row as far as the
                    // inner adapter had filled it.
                    ex.printStackTrace();
                }

                break;
        }

    }

    /*
        VIEWHOLDERS
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Player row holder with team art, salary and ownership views. Tapping it opens the
         * purchase screen only when subscribeToSee is true.
         */
        TextView tvPlayerName, tvPlayerPos, tvPlayerTeam, tvSalary, tvOwnership;
        ImageView ivTeam, ivPlayer;
        View vTeamBackground;

        OwnershipReportJson mOwnershipItem;
        boolean subscribeToSee = false;
        int rowIndex;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvPlayerPos = itemView.findViewById(R.id.tvPlayerPos);
            tvPlayerTeam = itemView.findViewById(R.id.tvPlayerTeam);
            tvSalary = itemView.findViewById(R.id.tvSalary);
            tvOwnership = itemView.findViewById(R.id.tvOwnership);
            ivTeam = itemView.findViewById(R.id.ivTeamImg);
            ivPlayer = itemView.findViewById(R.id.ivPlayerImg);
            vTeamBackground = itemView.findViewById(R.id.vTeamBackground);

            // The name column width is set to 40% of the window's visible display width, so a 1080
            // px frame gives 432 px.
            Rect r = new Rect();
            Window w = ((Activity)mContext).getWindow();
            w.getDecorView().getWindowVisibleDisplayFrame(r);
            int screenWidth = r.width();

            int width = (int) (screenWidth * 0.4f);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvPlayerName.getLayoutParams();
            layoutParams.width = width;
            tvPlayerName.setLayoutParams(layoutParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscribeToSee == true) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                    }
                }
            });
        }
    }

    /**
     * Holds the two text views that the HEADER case fills.
     */
    private class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView tvOwnership, tvTitle;

        public ViewHolderHeader(View itemView) {
            super(itemView);

            tvOwnership = itemView.findViewById(R.id.tvOwnership);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    private class ViewHolderEmpty extends RecyclerView.ViewHolder {
        TextView tvEmptyText;

        public ViewHolderEmpty(View itemView) {
            super(itemView);
            tvEmptyText = itemView.findViewById(R.id.tvEmptyText);
        }
    }

    /**
     * Footer row for non-subscribers; tapping anywhere on it opens the purchase screen.
     */
    private class ViewHolderNonPremium extends RecyclerView.ViewHolder {
        public ViewHolderNonPremium(View itemView) {
            super(itemView);

            // Add event to click the row
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });
        }
    }
}
