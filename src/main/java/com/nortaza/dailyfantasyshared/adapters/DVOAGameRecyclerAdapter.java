/*
 * Lists games in a RecyclerView, one row per GameInfo, each showing up to two teams with a logo,
 * an abbreviation and a checkbox for the team's selection flag. A row tap or a checkbox change
 * goes to the registered GameSelectedInterface and then redraws the whole list, so any flags the
 * callback changed appear on the next bind. Binding also marks a row as outside the current period
 * when a team is missing, or outside the current slate when a present team is not in the selected
 * slate. mSportPeriod supplies the sport type for binding, while logos come from the database's
 * selected period.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOATeamMatchupDataJson;

import java.util.ArrayList;
import java.util.List;

public class DVOAGameRecyclerAdapter   extends RecyclerView.Adapter<DVOAGameRecyclerAdapter.ViewHolder> {
    private List<GameInfo> mItems = new ArrayList<>();
    private Resources mResources = null;
    private SportPeriod mSportPeriod = null;
    private GameSelectedInterface mCallback = null;

    public DVOAGameRecyclerAdapter(SportPeriod sportPeriod){
        mSportPeriod = sportPeriod;
    }

    public void setOnGameStatusChangedCallback(GameSelectedInterface cb){
        mCallback = cb;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        GameInfo gameInfo = null;
        DailyDashboardGame dailyDashboardGame;



        LinearLayout llBaseView;

        TextView tvLeft1;
        TextView tvRight1;
        ImageView ivTeam1;


        TextView tvLeft2;
        TextView tvRight2;
        ImageView ivTeam2;

        TextView tvSecondLeft1;
        TextView tvSecondLeft2;


        TextView tvLeft3;
        TextView tvRight3;
        CheckBox cbTeam2;
        CheckBox cbTeam1;
        ImageView ivRight3;
        LinearLayout llNewStuff;
        LinearLayout llOldStuff;

        TextView   tvSlateStatus;
        TextView   tvSlateStatusTop;
        TextView   tvMiddleSelect;
        TextView   tvGameStartTime;

        LinearLayout llTeamLeft;
        LinearLayout llTeamRight;


        View vTint;
        public ViewHolder(View itemView) {
            super(itemView);

            llBaseView = (LinearLayout)itemView.findViewById(R.id.llBaseView);

            tvLeft1 = (TextView)itemView.findViewById(R.id.tvLeft1);
            tvRight1 = (TextView)itemView.findViewById(R.id.tvRight1);
            ivTeam1 = (ImageView)itemView.findViewById(R.id.ivTeam1);

            tvLeft2 = (TextView)itemView.findViewById(R.id.tvLeft2);
            tvRight2 = (TextView)itemView.findViewById(R.id.tvRight2);
            ivTeam2 = (ImageView)itemView.findViewById(R.id.ivTeam2);

            tvSecondLeft1 = (TextView)itemView.findViewById(R.id.tvSecondLeft1);
            tvSecondLeft2 = (TextView)itemView.findViewById(R.id.tvSecondLeft2);

            tvLeft3 = (TextView)itemView.findViewById(R.id.tvLeft3);
            tvRight3 = (TextView)itemView.findViewById(R.id.tvRight3);
            ivRight3 = (ImageView)itemView.findViewById(R.id.ivRight3);
            llNewStuff = (LinearLayout)itemView.findViewById(R.id.llNewStuff);
            llOldStuff = (LinearLayout)itemView.findViewById(R.id.llOldStuff);


            cbTeam2 =  (CheckBox)itemView.findViewById(R.id.cbTeam2);
            cbTeam1 =  (CheckBox)itemView.findViewById(R.id.cbTeam1);
            tvMiddleSelect = (TextView)itemView.findViewById(R.id.tvMiddleSelect);
            tvSlateStatus  = (TextView)itemView.findViewById(R.id.tvSlateStatus);
            tvSlateStatusTop = (TextView)itemView.findViewById(R.id.tvSlateStatusTop);
            tvGameStartTime = (TextView)itemView.findViewById(R.id.tvGameStartTime);


            llTeamLeft = (LinearLayout)itemView.findViewById(R.id.llTeamLeft);
            llTeamRight = (LinearLayout)itemView.findViewById(R.id.llTeamRight);


            vTint = itemView.findViewById(R.id.vTint);

            // A tap on the right team area flips cbTeam1, the home checkbox, and a tap on the left
            // area flips cbTeam2; the flip fires that checkbox's listener, which reports to the
            // callback.
            llTeamRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbTeam1.setChecked(!cbTeam1.isChecked());
                }
            });
            llTeamLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbTeam2.setChecked(!cbTeam2.isChecked());
                }
            });
        }
    }
    /**
     * Copies the contents into the adapter's own list and redraws all rows.
     */
    public void setGames(List<GameInfo> gameInfos){
            mItems.clear();
            mItems.addAll(gameInfos);
        notifyDataSetChanged();
    }



    @Override
    public DVOAGameRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mResources == null) {
            mResources = parent.getResources();
        }
        View mViewContent;
        mViewContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_filter, parent, false);

        final DVOAGameRecyclerAdapter.ViewHolder viewHolder = new DVOAGameRecyclerAdapter.ViewHolder(mViewContent);
        // The redraw after a row tap happens only when a callback is set.
        mViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onGameRowSelected(viewHolder.gameInfo);
                    notifyDataSetChanged();
                }
            }
        });

        return viewHolder;
    }
    @Override
    public void onBindViewHolder(DVOAGameRecyclerAdapter.ViewHolder viewHolder, int position) {
        GameInfo gameInfo= mItems.get(position);
        viewHolder.gameInfo = gameInfo;
        boolean foundMatch = false;
        SportType sportType= mSportPeriod.getSport();
        PlayerDatabase.getInstance().getSportDesc(sportType);


        // Starts true and is ANDed with each present team's slate flag, so a missing team never
        // clears it.
        boolean includedInSlate = true;
        if(gameInfo.DVOAHomeTeam != null){
            // onBindTeam always returns true, so foundMatch ends true only when both teams are
            // present: the home branch sets it, and the away branch either leaves it or clears it.
            // Example: home present and away null gives false, and the row shows "NOT IN CURRENT
            // PERIOD".
            foundMatch = onBindTeam(true, gameInfo.DVOAHomeTeam.IsSelected, viewHolder.tvLeft1, viewHolder.tvSecondLeft1, viewHolder.tvRight1, viewHolder.ivTeam1, sportType, gameInfo);
            // The home team fills the right-hand section llTeamRight with cbTeam1, and the away
            // team fills llTeamLeft with cbTeam2.
            viewHolder.llTeamRight.setVisibility(View.VISIBLE);
            includedInSlate &= gameInfo.DVOAHomeTeam.IsInSelectedSlate;

            updateCheckListener(viewHolder.cbTeam1, true, gameInfo);
        } else {
            foundMatch = false;
            viewHolder.llTeamRight.setVisibility(View.GONE);
        }
        if(gameInfo.DVOAAwayTeam != null){
            onBindTeam(false, gameInfo.DVOAAwayTeam.IsSelected, viewHolder.tvLeft2, viewHolder.tvSecondLeft2, viewHolder.tvRight2, viewHolder.ivTeam2, sportType, gameInfo);
            viewHolder.llTeamLeft.setVisibility(View.VISIBLE);
            includedInSlate &= gameInfo.DVOAAwayTeam.IsInSelectedSlate;
            updateCheckListener(viewHolder.cbTeam2, false, gameInfo);
        } else {
            foundMatch = false;
            viewHolder.llTeamLeft.setVisibility(View.GONE);
        }

        String gameStartTime = gameInfo.getGameTime();
        boolean foundAwayAndHome = gameInfo.DVOAHomeTeam != null && gameInfo.DVOAAwayTeam != null;
        viewHolder.tvMiddleSelect.setText("@");
        // The start time is shown only when both teams are present.
        viewHolder.tvGameStartTime.setText(foundAwayAndHome ? gameStartTime : "");


        // A missing team takes priority over the slate. Example: both teams present, home in the
        // slate and away not, gives foundMatch true and includedInSlate false, so the top label
        // reads "NOT IN CURRENT SLATE" and the lower one is hidden.
        if (!foundMatch) {
            viewHolder.tvSlateStatus.setVisibility(View.VISIBLE);
            viewHolder.tvSlateStatusTop.setVisibility(View.GONE);
            viewHolder.tvSlateStatus.setText("NOT IN CURRENT PERIOD");
        } else if(!includedInSlate){
            viewHolder.tvSlateStatus.setVisibility(View.GONE);
            viewHolder.tvSlateStatusTop.setVisibility(View.VISIBLE);
            viewHolder.tvSlateStatusTop.setText("NOT IN CURRENT SLATE");
        } else {
            viewHolder.tvSlateStatus.setText("");
            viewHolder.tvSlateStatus.setVisibility(View.GONE);
            viewHolder.tvSlateStatusTop.setVisibility(View.GONE);

        }
    }
    private void updateCheckListener(CheckBox cb, boolean home, GameInfo gameI){
        // Detaching the old listener first keeps setChecked below from firing onCheckChanged for a
        // state that only mirrors the model, including on a recycled holder whose listener still
        // refers to its previous game.
        cb.setOnCheckedChangeListener(null);

        // The chosen team must be non-null; onBindViewHolder calls this only inside the matching
        // null check.
        boolean isSelected = home ? gameI.DVOAHomeTeam.IsSelected : gameI.DVOAAwayTeam.IsSelected;
        cb.setChecked(isSelected);

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mCallback != null){
                    // Only the game and the side are passed on, not the new checked value.
                    mCallback.onCheckChanged(gameI, home);
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if(mItems != null)
            return mItems.size();
        return 0;
    }







    public interface GameSelectedInterface {
        public void onGameRowSelected(GameInfo gameInfo);
        public void onCheckChanged(GameInfo gameInfo, boolean home);
        public void onAllGamesChecked(boolean home, boolean visitor);
    }

    /**
     * Draws the logo for one side, using the database's selected period rather than mSportPeriod,
     * and the abbreviation in bold: color 1 when the team is selected, color 8 otherwise.
     */
    private boolean onBindTeam(boolean home, boolean selected, TextView tvLeft1, TextView tvSecondLeft1, TextView tvRight1, ImageView ivTeam1, SportType sportType, GameInfo gameInfo){
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        sportType.getImageResourceId();
        DVOATeamMatchupDataJson team = home ? gameInfo.DVOAHomeTeam : gameInfo.DVOAAwayTeam;

        ViewHelper.populateTeamImagePrimary( sportPeriod, team.Id, ivTeam1, null);
        String teamAbbrev = team.Abbrev;

        if(teamAbbrev == null){
            // A null abbreviation is shown as empty text.
            teamAbbrev = "";
        }
        SpannableStringBuilder sb1 = new SpannableStringBuilder();
        SpannableStringBuilder sb2 = new SpannableStringBuilder();
        int colored = UtilityHelper.getColor8ResourceId(ivTeam1.getContext());
        int normal = UtilityHelper.getColor1ResourceId(ivTeam1.getContext());

         if(selected){
            ViewHelper.insertBeginningSpannableBold(mResources, sb1, teamAbbrev, 1f, normal);
        } else {
            ViewHelper.insertBeginningSpannableBold(mResources, sb1, teamAbbrev, 1f, colored);
        }

        tvLeft1.setText(sb1);
        // sb2 is never filled, so the secondary label is always cleared.
        tvSecondLeft1.setText(sb2);

        return true;
    }

}
