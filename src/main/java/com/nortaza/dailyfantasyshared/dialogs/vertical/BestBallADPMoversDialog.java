/*
 * Ranks best-ball players by how far their ADP moved, in two tabs. dObjectOnTabSelected rebuilds
 * the shared movers list from the database's latest salaries each time a tab is picked. It keeps
 * only players whose change has the tab's sign, sorts them by size of change and notifies the
 * adapter. The adapter reads movers by position, and each holder keeps its bound player so a tap
 * can open that player's details sheet. A player with a change of exactly 0 appears in neither
 * tab.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Best-ball players whose ADP moved the most: risers (now drafted earlier, ADPChange below 0) in
 * the first tab, fallers in the second, biggest move first. Tapping a player opens his sheet.
 */
public class BestBallADPMoversDialog extends CustomBottomSheet {

    /**
     * Backing list of moversAdapter. It is cleared and refilled in place, so the adapter always
     * reads the same list object.
     */
    List<BestBallPlayerSalary> movers = new ArrayList<>();
    RecyclerView rv = null;
    FrameLayout flContent = null;
    View llNoContent = null;

    /**
     * The holder stores the player it is bound to, so the click listener created once per holder
     * opens whichever player the row currently shows.
     */
    static class MoverHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName, tvDetail, tvExposure;
        BestBallPlayerSalary player = null;

        MoverHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.ivImg);
            tvName = view.findViewById(R.id.tvName);
            tvDetail = view.findViewById(R.id.tvDetail);
            tvExposure = view.findViewById(R.id.tvExposure);
        }
    }

    final RecyclerView.Adapter<MoverHolder> moversAdapter = new RecyclerView.Adapter<MoverHolder>() {
        @NonNull
        @Override
        public MoverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final MoverHolder holder = new MoverHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exposure, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext must be an Activity; holder.player was set by the most recent bind.
                    BottomDrawerHelper.showBestBallPlayerDetails((Activity) mContext, holder.player.PlayerId);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MoverHolder holder, int position) {
            BestBallPlayerSalary player = movers.get(position);
            holder.player = player;
            // A player without a team passes team id 0.
            ViewHelper.populateTeamImagePrimary(PlayerDatabase.getInstance().getSelectedPeriod(), player.Team != null ? player.Team.Id : 0, holder.ivImg, null);
            // The list is already sorted, so position + 1 is the rank; the first row reads "1. "
            // followed by the name.
            holder.tvName.setText(String.format("%d. %s", position + 1, player.Name));
            // With no team or abbreviation the text starts with the two spaces, e.g. "  ADP 12.3"
            // for an ADP of 12.34.
            holder.tvDetail.setText(String.format("%s  ADP %.1f", player.Team != null && player.Team.Abbreviation != null ? player.Team.Abbreviation : "", player.ADP));
            // A lower ADP means drafted earlier, so a negative change is shown as a gain.
            holder.tvExposure.setText(String.format("%s%.1f", player.ADPChange < 0 ? "+" : "-", Math.abs(player.ADPChange)));
            // On the dark theme's dark grey sheet a change reads in its light green or red; on the light theme's white one in its dark green (light_g) or v95_red2.
            boolean dark = UtilityHelper.getPrimaryColorResourceId(mContext) == R.color.dark_primary2;
            // The dark theme is detected only by the primary colour resource being dark_primary2;
            // any other primary is treated as light.
            holder.tvExposure.setTextColor(mContext.getColor(player.ADPChange < 0 ? (dark ? R.color.dark_g2 : R.color.light_g) : (dark ? R.color.dark_r2 : R.color.v95_red2)));
        }

        @Override
        public int getItemCount() {
            return movers.size();
        }
    };

    public BestBallADPMoversDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("ADP Movers");
        dialogObject.setTabSection(true);
        dialogObject.setTopButtonsVisible(false);
        dialogObject.setScrollingTabsIncluded(true);
        dialogObject.setExtraRV(false);

        View baseView = dialogObject.getBaseView();
        flContent = baseView.findViewById(R.id.flContent);
        llNoContent = baseView.findViewById(R.id.llNoContent);
        ((TextView) baseView.findViewById(R.id.tvNoContent1)).setText("No ADP movement yet.");
        ((TextView) baseView.findViewById(R.id.tvNoContent2)).setText("Movers show once drafts have moved a player's average draft position.");
        rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv.setAdapter(moversAdapter);

        // Both tabs are added, then tab 0 is filled before show, so the sheet opens on Risers with
        // its list ready.
        clearScrollingTabs(true);
        addScrollingTab(0, "Risers", true);
        addScrollingTab(1, "Fallers", true);
        dObjectOnTabSelected(0);
        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Content height is set to the display height when the sheet deploys.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight));
    }

    @Override
    public void dObjectOnTabSelected(int index) {
        updateSelectedTab(index);
        final boolean risers = index == 0;
        // The list is emptied before refilling, so switching tabs never mixes risers and fallers.
        movers.clear();
        for (BestBallPlayerSalary player : PlayerDatabase.getInstance().getLatestBBSalaries()) {
            // Strict comparisons, so a change of 0 is excluded from both tabs.
            if (risers ? player.ADPChange < 0 : player.ADPChange > 0)
                movers.add(player);
        }
        Collections.sort(movers, new Comparator<BestBallPlayerSalary>() {
            @Override
            public int compare(BestBallPlayerSalary p1, BestBallPlayerSalary p2) {
                // Arguments are compared in reversed order, so the largest absolute change comes
                // first; in Risers a change of -7.5 sorts above -2.0. The sort is stable, so equal
                // changes keep the database order.
                return Double.compare(Math.abs(p2.ADPChange), Math.abs(p1.ADPChange));
            }
        });
        moversAdapter.notifyDataSetChanged();
        // Each tab switch starts at the top of the list.
        rv.scrollToPosition(0);
        // The empty panel and the list are shown alternately, based on whether any player passed
        // the filter.
        llNoContent.setVisibility(movers.isEmpty() ? View.VISIBLE : View.GONE);
        rv.setVisibility(movers.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
