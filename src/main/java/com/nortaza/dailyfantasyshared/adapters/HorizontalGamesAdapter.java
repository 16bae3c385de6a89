package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.SingleTeamItem;

/**
 * One heatmap cell per week of a team's best-ball schedule: week, opponent and the team's implied
 * points, tinted red for a weak week and green for a strong one.
 */
public class HorizontalGamesAdapter extends RecyclerView.Adapter<HorizontalGamesAdapter.ViewHolder> {

    // Implied points per game at or below which a week is weak, and at or above which it is strong.
    private static final double WEAK_IMPLIED = 20.0;
    private static final double STRONG_IMPLIED = 24.0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvWeek;
        TextView tvOpponent;
        TextView tvImplied;

        public ViewHolder(View itemView) {
            super(itemView);
            tvWeek = itemView.findViewById(R.id.tvPeriodName);
            tvOpponent = itemView.findViewById(R.id.tvOpponentTeam);
            tvImplied = itemView.findViewById(R.id.tvOddsImp);
        }
    }

    private final Context mContext;
    private SingleTeamItem[] mItems = null;

    public HorizontalGamesAdapter(Context context) {
        mContext = context;
    }

    public void setItems(SingleTeamItem[] items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_horizontal_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SingleTeamItem item = mItems[position];
        boolean bye = item == null || item.opp == null || item.opp.length() == 0;

        holder.tvWeek.setText(item != null ? String.format("W%d", item.week) : "");
        holder.tvOpponent.setText(bye ? "BYE" : item.opp);
        holder.tvImplied.setText(bye ? "-" : String.format("%.1f", item.imp));

        int backColor = UtilityHelper.getColor8ResourceId(mContext);
        if (!bye && item.imp <= WEAK_IMPLIED) {
            backColor = UtilityHelper.getColorLightRedResourceId(mContext);
        } else if (!bye && item.imp >= STRONG_IMPLIED) {
            backColor = UtilityHelper.getColorLightGreenResourceId(mContext);
        }
        holder.itemView.setBackgroundColor(mContext.getColor(backColor));

        // color8 is the theme's contrast colour (light grey in the dark theme), on which the theme's background
        // colour reads; black reads on the light red and green.
        int textColor = backColor == UtilityHelper.getColor8ResourceId(mContext) ? UtilityHelper.getPrimaryColorFromTheme(mContext) : mContext.getColor(R.color.fscLineStar_black);
        holder.tvWeek.setTextColor(textColor);
        holder.tvOpponent.setTextColor(textColor);
        holder.tvImplied.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.length : 0;
    }
}
