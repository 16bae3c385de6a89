package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.beans.PlayerBean;
import com.nortaza.dailyfantasyshared.beans.PlayerBeanCSV;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an imported projection list: the name and projection read from the chosen columns and
 * the player each row was matched to. A tap reports the row index so the caller can pick the
 * player by hand.
 */
public class ImportPlayerAdapter extends RecyclerView.Adapter<ImportPlayerAdapter.ViewHolder> {

    public interface ItemSelectedCallback {
        void onItemSelected(int index);
    }

    /**
     * Column headers chosen for the name and the projection; null uses the "Name" and "Projected"
     * columns.
     */
    public String selectedColumnName = null;
    public String selectedColumnProjection = null;

    private final SportPeriod mPeriod;
    private final List<PlayerBean> mItems = new ArrayList<>();
    private ItemSelectedCallback mCallback = null;

    public ImportPlayerAdapter(SportPeriod period) {
        mPeriod = period;
    }

    public void setCallback(ItemSelectedCallback callback) {
        mCallback = callback;
    }

    public List<PlayerBean> getItems() {
        return mItems;
    }

    /**
     * Replaces the rows (null clears them) and reads their names and projections from the chosen
     * columns.
     */
    public void setItems(List<? extends PlayerBean> items) {
        mItems.clear();
        if (items != null)
            mItems.addAll(items);
        updateBeansWithColumnsName();
        updateBeansWithColumnsProjection();
        notifyDataSetChanged();
    }

    /**
     * Re-reads every name from the chosen column. A changed name drops the earlier player match.
     */
    public void updateBeansWithColumnsName() {
        for (PlayerBean bean : mItems) {
            if (bean instanceof PlayerBeanCSV) {
                bean.setPlayerName(((PlayerBeanCSV) bean).getHeaderPlayerName(selectedColumnName));
                bean.playerSalary = null;
                bean.changesApplied = false;
            }
        }
    }

    public void updateBeansWithColumnsProjection() {
        for (PlayerBean bean : mItems) {
            if (bean instanceof PlayerBeanCSV)
                ((PlayerBeanCSV) bean).setProjection(((PlayerBeanCSV) bean).getHeaderProjection(selectedColumnProjection));
        }
    }

    /**
     * Matches every row not yet processed to a player of the period by name, ignoring accents and
     * case. Rows matched by hand keep their player.
     */
    public void processCurrentItemsWithPeriod() {
        SalaryInfo[] salaries = mPeriod != null ? mPeriod.getSalaryList() : null;
        for (PlayerBean bean : mItems) {
            if (bean.changesApplied)
                continue;
            String name = UtilityHelper.getNormalizedString(bean.getPlayerName());
            if (bean.playerSalary == null && name != null && salaries != null) {
                name = name.trim();
                for (SalaryInfo si : salaries) {
                    if (name.equalsIgnoreCase(si.getNormalizedName())) {
                        bean.playerSalary = si;
                        break;
                    }
                }
            }
            bean.changesApplied = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps only the rows that could not be saved: no player, or a negative projection.
     */
    public void clearSuccessItems() {
        List<PlayerBean> failed = new ArrayList<>();
        for (PlayerBean bean : mItems) {
            if (bean.playerSalary == null || bean.getProjection() < 0)
                failed.add(bean);
        }
        mItems.clear();
        mItems.addAll(failed);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_importplayer, parent, false));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = vh.getAdapterPosition();
                if (mCallback != null && index != RecyclerView.NO_POSITION)
                    mCallback.onItemSelected(index);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            PlayerBean bean = mItems.get(position);
            String name = bean.getPlayerName();
            holder.tvPlayerName.setText(name != null && name.length() > 0 ? name : "---");
            holder.tvProjection.setText(String.format("%.2f", bean.getProjection()));

            SalaryInfo si = bean.playerSalary;
            if (si != null) {
                holder.tvMatch.setText(String.format("%s %s %s", si.getName(), si.getPosition(), si.getTeamAbbreviation()));
                holder.tvMatch.setTextColor(holder.itemView.getContext().getColor(R.color.fscLineStar_green));
            } else {
                holder.tvMatch.setText(bean.changesApplied ? "No player found, tap to choose" : "Tap to choose a player");
                holder.tvMatch.setTextColor(holder.itemView.getContext().getColor(bean.changesApplied ? R.color.fscLineStar_red : UtilityHelper.getColor1ResourceId(holder.itemView.getContext())));
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName, tvProjection, tvMatch;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvProjection = itemView.findViewById(R.id.tvProjection);
            tvMatch = itemView.findViewById(R.id.tvMatch);
        }
    }
}
