package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Player exposure of a lineup set: each player with the share and number of lineups using him,
 * plus his value for the set's sort mode. Players of the selected lineup are shown in the accent
 * color. Info items show just an icon and a text.
 */
public class LineupNavigationAdapter extends RecyclerView.Adapter<LineupNavigationAdapter.ViewHolder> {

    private final Context mContext;
    private final List<LineupNavigationItem> mItems = new ArrayList<>();
    private Lineup mSelectedLineup = null;
    private PlayerDatabase.PlayerSortMode mSortMode = null;

    public LineupNavigationAdapter(Context context) {
        mContext = context;
    }

    public void addItems(List<LineupNavigationItem> items) {
        if (items != null)
            mItems.addAll(items);
    }

    public void clear() {
        mItems.clear();
    }

    public void setSelectedLineup(Lineup lineup) {
        mSelectedLineup = lineup;
    }

    /**
     * Takes a lineup set sort setting (a PlayerSortMode value; -1, the default sort, shows no
     * value).
     */
    public void setSortMode(int sortMode) {
        mSortMode = sortMode >= 0 ? PlayerDatabase.PlayerSortMode.fromInteger(sortMode) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exposure, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            LineupNavigationItem item = mItems.get(position);
            SalaryInfo si = item.IsExposureItem ? item.SalaryItem : null;
            boolean selected = si != null && mSelectedLineup != null && mSelectedLineup.doesContain(si);
            holder.tvName.setTextColor(selected ? UtilityHelper.getAccentColorFromTheme(mContext) : mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));

            if (si == null) {
                holder.ivImg.setImageResource(item.ImageResourceId);
                holder.tvName.setText(item.Text);
                holder.tvDetail.setVisibility(View.GONE);
                holder.tvExposure.setText("");
                return;
            }
            ViewHelper.populatePlayerImage(si, holder.ivImg, null);
            holder.tvName.setText(si.getName());
            String detail = String.format("%s %s - %d lineup%s", si.getPosition(), si.getTeamAbbreviation(), item.LineupCnt, item.LineupCnt == 1 ? "" : "s");
            if (mSortMode != null)
                detail += String.format(" - %s %s", si.getStatItemName(mSortMode), si.getStatItemValue(mSortMode));
            holder.tvDetail.setText(detail);
            holder.tvDetail.setVisibility(View.VISIBLE);
            holder.tvExposure.setText(String.format("%.1f%%", item.Exposure));
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName, tvDetail, tvExposure;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.ivImg);
            tvName = itemView.findViewById(R.id.tvName);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvExposure = itemView.findViewById(R.id.tvExposure);
        }
    }
}
