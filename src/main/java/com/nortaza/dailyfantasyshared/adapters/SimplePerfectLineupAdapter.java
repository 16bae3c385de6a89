/*
 * Feeds a RecyclerView with a lineup: row 0 summarizes the lineup's total salary and score, and
 * each later row shows one lineup item. setPerfectLineup stores the lineup and the sport period
 * and rebinds every row. onBindViewHolder reads both fields and picks which of two content blocks
 * a row shows. The sport period is searched for each item's salary entry, which supplies the
 * opponent text and the optional player and team images. Any exception thrown while binding is
 * passed to UtilityHelper.report instead of propagating.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.SharedSportHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.squareup.picasso.Picasso;

/**
 * Rows use one layout holding both a player block and a totals block, so any holder can serve
 * either kind of row.
 */
public class SimplePerfectLineupAdapter extends RecyclerView.Adapter<SimplePerfectLineupAdapter.SimplePerfectLineupViewHolder> {
    /**
     * Stays null until setPerfectLineup is called, and while it is null the list shows no rows.
     */
    PerfectLineupJson mPerfectLineup=null;
    /**
     * May be null, in which case player rows show only the item's team, with no opponent text and
     * no images.
     */
    SportPeriod mSportPeriod=null;
    /**
     * Taken from the first parent seen in onCreateViewHolder and kept afterwards. onBindViewHolder
     * depends on it, which works because a holder is always created before it is bound. It is
     * later cast to Activity, so the parent must belong to an Activity context.
     */
    private Context mContext=null;

    /**
     * Both values replace any earlier ones and every row is rebound with no diffing. Passing a
     * null lineup empties the list.
     */
    public void setPerfectLineup(PerfectLineupJson perfectLineup, SportPeriod sportPeriod) {
        this.mPerfectLineup = perfectLineup;
        this.mSportPeriod=sportPeriod;
        this.notifyDataSetChanged();
    }

    @Override
    public SimplePerfectLineupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mContext==null) {
            mContext = parent.getContext();
        }

        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simple_perfectlineup_new, parent, false);

        final SimplePerfectLineupViewHolder holder = new SimplePerfectLineupViewHolder(vi);

        // The name column is fixed at 35% of the window's visible frame width, measured each time
        // a holder is created. For example, a frame 1080 pixels wide gives 378 pixels, and the int
        // cast drops any fraction.
        Rect r = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int thirtyFivePercentOfWidth = (int) (r.width() * 0.35f);
        // This cast requires the parent of tvName in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.tvName.getLayoutParams();
        layoutParams.width=thirtyFivePercentOfWidth;
        holder.tvName.setLayoutParams(layoutParams);


        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.item != null) {
                }
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        // Adds one for the totals row, so 9 items give 10 rows.
        return (mPerfectLineup==null?0:mPerfectLineup.Items.size()+1);
    }

    @Override
    public void onBindViewHolder(SimplePerfectLineupViewHolder holder, int position) {
        try {

            mContext.getResources();
            GameInfo game = null;
            // Cleared first so that a holder recycled from a player row does not keep its old item
            // on the totals row.
            holder.item = null;
            if (position==0) {

                // Both blocks are toggled on every bind because the same holder may have shown the
                // other kind of row before.
                holder.llPlayerContent.setVisibility(View.GONE);
                holder.llTotalContent.setVisibility(View.VISIBLE);

                // row 0 is total row
                int iAppResourceId = UtilityHelper.getAppLogoResourceId(mContext);
                // A logo resource id of zero or less hides the totals image.
                if (iAppResourceId > 0) {
                    holder.ivTotalImg.setImageResource(iAppResourceId);
                    Picasso.get().load(iAppResourceId).into(holder.ivTotalImg);
                    holder.ivTotalImg.setVisibility(View.VISIBLE);
                } else {
                    holder.ivTotalImg.setVisibility(View.GONE);
                }
                holder.tvName.setText("TOTALS");
                holder.tvName.setTypeface(null, Typeface.BOLD);
                // Cleared so that text from a recycled player row does not stay visible on the
                // totals row.
                holder.tvPosition.setText("");
                holder.tvTeam.setText("");

                String tempSalary;
                // Salaries of 1000 and above are shown in thousands with one decimal: 50000
                // becomes "$50.0k" and 1234 becomes "$1.2k". Smaller values are printed whole, so
                // 800 becomes "$800".
                if (mPerfectLineup.Salary>=1000) {
                    double salary = (double)mPerfectLineup.Salary;
                    salary /= 1000;
                    tempSalary = String.format("%.1fk", salary);
                } else {
                    tempSalary = String.format("%d", mPerfectLineup.Salary);
                }

                // The same salary text goes both to the shared salary view and to the totals
                // block.
                holder.tvSalary.setText(String.format("$%s", tempSalary));
                holder.tvTotalSalary.setText(String.format("$%s", tempSalary));
                // Shown with two decimals, so 187.456 displays as "187.46". String.format uses the
                // default locale, so the decimal separator follows the device locale.
                holder.tvScored.setText(String.format("%.2f", mPerfectLineup.Scored));
                holder.tvScored.setTypeface(null, Typeface.BOLD);
                holder.tvTotalScored.setText(String.format("%.2f", mPerfectLineup.Scored));


                if (mPerfectLineup != null && mPerfectLineup.Items != null) {
                    for (PerfectLineupItemJson item : mPerfectLineup.Items) {
                        if (item.Status == 4) {
                        } else {
                            break;
                        }
                    }
                }

            } else {
                // -1 from position index because of total row
                holder.item = mPerfectLineup.Items.get(position-1);

                holder.llPlayerContent.setVisibility(View.VISIBLE);
                holder.llTotalContent.setVisibility(View.GONE);

                holder.tvName.setText(holder.item.Name);
                holder.tvName.setTypeface(null, Typeface.BOLD);

                holder.tvPosition.setText(holder.item.Position);
                int positionColorId = SharedSportHelper.getPositionColorResourceId(mContext, holder.item.Position);
                String tempSalary;
                // Uses the same thousands rule as the totals row, applied to this item's own
                // salary.
                if (holder.item.Salary>=1000) {
                    double dSalary = (double)holder.item.Salary;
                    dSalary /= 1000;
                    tempSalary = String.format("%.1fk", dSalary);
                } else {
                    tempSalary = String.format("%d", holder.item.Salary);
                }
                holder.tvSalary.setText(String.format("$%s", tempSalary));
                holder.tvScored.setText(String.format("%.2f", holder.item.Scored));
                holder.tvScored.setTypeface(null, Typeface.BOLD);

                // Null when no sport period has been set.
                SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : null;

                SalaryInfo salaryInfo = null;
                // The item's SalaryId links it to a salary entry of the sport period. If none is
                // found, no opponent text and no images are shown.
                if (mSportPeriod != null) {
                    salaryInfo = mSportPeriod.findSalaryInfoFromSalaryId(holder.item.SalaryId);
                } else {
                    salaryInfo = null;
                }
                game = salaryInfo != null ? salaryInfo.getGameInfo() : null;
                String vsString="";
                String atVsInitials=" vs ";
                // The opponent suffix is built only when both the salary entry and the sport
                // period exist. Otherwise the team line is the item's team alone.
                if (salaryInfo!=null && mSportPeriod!=null) {
                    String opponointInitials = salaryInfo.getOpposingTeamAbbreviation();
                    switch (sportType) {
                        case MMA:
                            // For MMA the opponent's name replaces the abbreviation. It comes from
                            // the salary entry found by this game id and the opposing team id, and
                            // if no entry is found the abbreviation stays.
                            SalaryInfo oppositeInfo = mSportPeriod.findSalaryInfo(salaryInfo.getGameId(), salaryInfo.getOpposingTeamId());
                            if (oppositeInfo != null) {
                                opponointInitials = oppositeInfo.getName();
                            }
                            break;
                        case Football:
                        default:
                            salaryInfo.getTeamAbbreviation();
                            // When the opposing team is the home team, this player is away and " @
                            // " is used. So team "ABC" playing at "XYZ" reads "ABC @ XYZ", and
                            // otherwise "ABC vs XYZ".
                            if (salaryInfo.getHomeTeamId() == salaryInfo.getOpposingTeamId()) {
                                atVsInitials = " @ ";
                            }
                            break;
                    }

                    vsString = atVsInitials + opponointInitials;
                }
                if (vsString==null)
                    vsString="";

                holder.tvTeam.setText(holder.item.Team + vsString);

                // The preference is read on every bind, so a change shows up the next time rows
                // are rebound.
                boolean showPlayerImages= PrefSingleton.getInstance().getShowPhotos();


                // Photos are loaded only when a salary entry and a game are found, the photo
                // preference is on, and the sport is one of the four listed. The images of the
                // row's previous bind are cleared first, so other rows show none.
                ViewHelper.populatePlayerImage(null, holder.ivPlayerImg);
                ViewHelper.populateTeamImage(null, 0, holder.ivTeamImg, holder.vTeamBackground);
                if (salaryInfo != null && game!=null && showPlayerImages) {
                    switch (sportType) {
                        case Football:
                        case Baseball:
                        case Basketball:
                        case Hockey:
                                ViewHelper.populatePlayerImage(salaryInfo, holder.ivPlayerImg);
                                // The team image uses the player's own team id from the salary
                                // entry, not the opponent's.
                                ViewHelper.populateTeamImage(mSportPeriod, salaryInfo.getPlayerTeamId(), holder.ivTeamImg, holder.vTeamBackground);
                            break;
                        default:
                            break;
                    }

                }
            }

        } catch (Exception e) {
            // The error is reported and swallowed, so a row can be left partly bound with some
            // views still holding older values.
            UtilityHelper.report(e);
        }
    }

    /**
     * Looks up the views of both blocks once, at construction, so binding only sets their values.
     */
    public class SimplePerfectLineupViewHolder extends RecyclerView.ViewHolder {
        TextView tvPosition;
        TextView tvName;
        TextView tvTeam;
        TextView tvSalary;
        TextView tvScored;

        ImageView ivTotalImg;

        ImageView ivPlayerImg;
        ImageView ivTeamImg;

        LinearLayout llPlayerContent;
        LinearLayout llTotalContent;

        TextView tvTotalSalary;
        TextView tvTotalScored;

        View vTeamBackground;

        /**
         * Holds the bound lineup item on player rows and null on the totals row.
         */
        public PerfectLineupItemJson item=null;

        public SimplePerfectLineupViewHolder(View view) {
            super(view);
            tvPosition = (TextView) view.findViewById(R.id.tvPosition);
            tvTeam = (TextView) view.findViewById(R.id.tvTeam);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvSalary = (TextView) view.findViewById(R.id.tvSalary);
            tvScored = (TextView) view.findViewById(R.id.tvScored);
            ivPlayerImg = (ImageView) view.findViewById(R.id.ivPlayerImg);
            ivTeamImg = (ImageView) view.findViewById(R.id.ivTeamImg);
            llTotalContent = (LinearLayout) view.findViewById(R.id.llTotalContent);
            llPlayerContent = (LinearLayout) view.findViewById(R.id.llPlayerContent);
            ivTotalImg = (ImageView) view.findViewById(R.id.ivTotalImg);
            tvTotalSalary = (TextView) view.findViewById(R.id.tvTotalSalary);
            tvTotalScored = (TextView) view.findViewById(R.id.tvTotalScored);
            vTeamBackground = (View) view.findViewById(R.id.vTeamBackground);
        }
    }
}
