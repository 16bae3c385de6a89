/*
 * Binds a list of teams to heatmap rows, each showing a team name, a logo, an implied total with a
 * colour band, and a nested horizontal list of per-week or playoff entries. setItems replaces the
 * list and the playoffs flag, and together they decide which total and which entries every row
 * shows. Each row's inner RecyclerView gets a horizontal layout manager in its ViewHolder. The
 * adapter's shared state field carries one saved scroll position that new and rebound rows
 * restore, so the rows line up. The host can receive each inner RecyclerView through the callback,
 * which must be set before rows are created.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.SingleTeamItem;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.List;

public class BestBallHeatmapItemAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    private SportPeriod mSportPeriod = null;
    private SlateJson mSelectedSlate = null;
    private boolean mIsSubscribed = false;
    private Context mContext = null;

    /**
     * Owned by the adapter: setItems copies entries into it instead of keeping the caller's list,
     * so later changes to that list don't show until setItems runs again.
     */
    private List<TeamSmallJson> heatmapList = new ArrayList<>();

    /**
     * Set through setCallback; rows created while it is null are never reported to it.
     */
    protected ViewClickedInterface mCallback = null;
    /**
     * Chooses between playoff and season fields for every row; only setItems changes it.
     */
    private boolean isPlayoffs = false;

    public BestBallHeatmapItemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Lets the host receive each row's inner RecyclerView once, right after the ViewHolder
     * constructor sets it up.
     */
    public interface ViewClickedInterface {
        void onStatRecyclerViewCreated(RecyclerView recyclerView);
    }

    public void setCallback(ViewClickedInterface callback) {
        this.mCallback = callback;
    }

    @Override
    public int getItemCount() {
        if (heatmapList != null)
            return heatmapList.size();
        else
            return 0;
    }

    /**
     * items must not be null, because addAll throws NullPointerException on null; clearing first
     * means an empty items list leaves zero rows. notifyDataSetChanged rebinds every row because
     * the flag can change the fields that all rows show.
     */
    public void setItems(List<TeamSmallJson> items, boolean isPlayoffs){
        heatmapList.clear();

        heatmapList.addAll(items);

        this.isPlayoffs = isPlayoffs;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bestball_heatmap_team,parent,false);
        ViewHolder newHolder = new ViewHolder(view);

        return newHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int positionCount = getItemCount();

        try {
            ViewHolder viewholder = (ViewHolder) holder;

            // Placeholders reset a recycled row so that a null team doesn't keep the previous
            // team's text.
            viewholder.tvTeamName.setText(String.format("-"));
            viewholder.tvTotalImplied.setText(String.format("-"));

            // Stays 0 for a null team, which keeps the default colours below.
            double teamImplied = 0;

            TeamSmallJson team = heatmapList.get(position);
            if (team != null) {
                teamImplied = (isPlayoffs ? team.playoffsImp : team.seasonImp);

                // Shown with two decimals, e.g. 287.456 becomes 287.46.
                viewholder.tvTotalImplied.setText(String.format("%.2f", teamImplied));
                viewholder.tvTeamName.setText(team.Name);

                ViewHelper.populateTeamImagePrimary(mSportPeriod, team.Id, viewholder.ivTeamImg, null);

                viewholder.horizontalGamesAdapter.setItems(isPlayoffs ? team.playoffs : team.weeks);
            } else {
                // An empty array clears the inner list so a recycled row doesn't show the previous
                // team's entries.
                viewholder.horizontalGamesAdapter.setItems(new SingleTeamItem[0]);
            }

            int totalBackColor = UtilityHelper.getColor8ResourceId(mContext);
            int totalTextColor = UtilityHelper.getColor1ResourceId(mContext);

            // && binds tighter than ||, so each side pairs a mode with its own thresholds. Season
            // totals of 250 or less are red, 325 or more are green, and anything between keeps the
            // default; playoffs use 64 and 75. E.g. season 300 stays default, and playoffs 80
            // turns green. A total of exactly 0 skips red and keeps the default.
            if (!isPlayoffs && teamImplied <= 250 || isPlayoffs && teamImplied <= 64) {
                if (teamImplied != 0)
                    totalBackColor = UtilityHelper.getColorLightRedResourceId(mContext);
            }
            else if (!isPlayoffs && teamImplied >= 325 || isPlayoffs && teamImplied >= 75) {
                totalBackColor = UtilityHelper.getColorLightGreenResourceId(mContext);
            }

            UtilityHelper.ApplyBackgroundColorFilter(mContext, totalBackColor, viewholder.llRankPos);
            viewholder.tvTotalLabel.setTextColor(mContext.getColor(totalTextColor));
            viewholder.tvTotalImplied.setTextColor(mContext.getColor(totalTextColor));

            // The first bound row saves its scroll position into the shared state, and later binds
            // restore it, so every row shows the same horizontal offset.
            if (state != null) {
                viewholder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
            } else {
                state = viewholder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

//------------------------------------------------------------------------------------------------------------------------
//      ViewHolder ======================================================================================================
//------------------------------------------------------------------------------------------------------------------------
private class ViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {

    //outside table
    TextView tvTotalImplied;
    TextView tvTotalLabel;

    //inside table more detail
    TextView tvTeamName;
    ImageView ivTeamImg;

    LinearLayout llRankPos;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);

        //outside table
        tvTotalImplied = itemView.findViewById(R.id.tvTotalImplied);
        tvTotalLabel = itemView.findViewById(R.id.tvTotalLabel);

        //inside table more detail
        tvTeamName = itemView.findViewById(R.id.tvTeamName);
        ivTeamImg = (ImageView) itemView.findViewById(R.id.ivTeamImg);

        llRankPos = (LinearLayout) itemView.findViewById(R.id.llRankPos);


        // Fills the base holder's inner RecyclerView and adapter fields; onBindViewHolder later
        // feeds the adapter through setItems.
        recyclerHorizontalStats = itemView.findViewById(R.id.recyclerHorizontalGames);

        horizontalGamesAdapter = new HorizontalGamesAdapter(itemView.getContext());

        if (recyclerHorizontalStats != null) {//shouldn't need this just a precaution
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(itemView.getContext());
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerHorizontalStats.setLayoutManager(horizontalLayoutManager);
            recyclerHorizontalStats.setAdapter(horizontalGamesAdapter);

            // A row created after scrolling starts at the shared offset instead of at the
            // beginning.
            if (BestBallHeatmapItemAdapter.this.state != null) {
                horizontalLayoutManager.onRestoreInstanceState(BestBallHeatmapItemAdapter.this.state);
            }

            // Called once per new holder, not on every bind.
            if (mCallback != null) {
                mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }
        }
    }
}
}
