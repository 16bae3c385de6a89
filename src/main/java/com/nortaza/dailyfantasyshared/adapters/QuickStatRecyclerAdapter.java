/*
 * Holds its own copy of the chips in mItems, which every fill path replaces through setItems.
 * getItemsFromSportsPeriod builds that list from the player's stat cells, and
 * QuickStatDetailedRecyclerAdapter overrides it along with getLayoutId. Binding paints each chip
 * from the list, and the click listener set once per holder in onCreateViewHolder reports the
 * holder's position at tap time. The chip width from setSingleElementSize is applied only during
 * binding.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of quick-stat chips (label and value, the value in the item's colour). A tap
 * on a chip reports its position.
 */
public class QuickStatRecyclerAdapter extends RecyclerView.Adapter<QuickStatRecyclerAdapter.ViewHolder> {

    public interface ItemCickedCallback {
        void onItemSelected(int position);
    }

    /**
     * Each layout returned by getLayoutId needs views with ids tvStatName and tvStatVal; otherwise
     * these fields are null and binding throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatName;
        TextView tvStatVal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStatName = itemView.findViewById(R.id.tvStatName);
            tvStatVal = itemView.findViewById(R.id.tvStatVal);
        }
    }

    protected final Context mContext;
    /**
     * The list object is never replaced, only cleared and refilled, so later edits to a caller's
     * list do not reach the adapter.
     */
    protected List<QuickStatItem> mItems = new ArrayList<>();
    protected ItemCickedCallback mCallback = null;
    /**
     * Pixel width of one chip; 0 lets a chip wrap its content.
     */
    protected int mSingleElementSize = 0;

    public QuickStatRecyclerAdapter(List<QuickStatItem> items, Context context) {
        mContext = context;
        setItems(items);
    }

    /**
     * Copies the items (null empties the strip) and redraws.
     */
    public void setItems(List<QuickStatItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Chips from the player's stat cells in the period: every plain-valued stat, coloured by its
     * rating.
     */
    public void getItemsFromSportsPeriod(SportPeriod period, SalaryInfo salaryInfo) {
        List<QuickStatItem> items = new ArrayList<>();
        // A null period or salary info still goes through setItems with an empty list, so chips
        // left from an earlier player are cleared.
        if (period != null && salaryInfo != null) {
            for (StatInfo si : salaryInfo.getStatInfoList()) {
                // Only plain stats with a non-empty value become chips; a NONE stat whose value is
                // "" is skipped.
                if (si.statType == StatInfo.StatType.NONE && si.statValue != null && si.statValue.length() > 0) {
                    items.add(new QuickStatItem(getRatingColor(si.statRating), si.statName, si.statValue));
                }
            }
        }
        setItems(items);
    }

    /**
     * Good and VeryGood map to green and Bad and VeryBad to red; any other rating, null included,
     * gives 0, which binding treats as unrated.
     */
    private int getRatingColor(RankColoringEnum rating) {
        if (rating == RankColoringEnum.Good || rating == RankColoringEnum.VeryGood)
            return mContext.getColor(R.color.v95_green);
        if (rating == RankColoringEnum.Bad || rating == RankColoringEnum.VeryBad)
            return mContext.getColor(R.color.v95_red2);
        return 0;
    }

    /**
     * The setter does not redraw, so the width reaches only rows bound afterwards; zero or less
     * keeps the width from the layout.
     */
    public void setSingleElementSize(int size) {
        mSingleElementSize = size;
    }

    public void setCallback(ItemCickedCallback callback) {
        mCallback = callback;
    }

    protected int getLayoutId() {
        return R.layout.row_quickstat;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are reused; NO_POSITION comes
                // back while the row is being removed or is not yet laid out, and then nothing is
                // reported.
                int pos = holder.getAdapterPosition();
                if (mCallback != null && pos != RecyclerView.NO_POSITION) {
                    mCallback.onItemSelected(pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuickStatItem item = mItems.get(position);
        if (mSingleElementSize > 0) {
            holder.itemView.getLayoutParams().width = mSingleElementSize;
        }
        holder.tvStatName.setText(item.mStatName);
        holder.tvStatVal.setText(item.mStatValue);
        // The label always uses the theme's second colour, whatever the rating.
        holder.tvStatName.setTextColor(UtilityHelper.getColor2FromTheme(mContext));
        // Colour 0 means unrated, drawn in the theme's text colour.
        holder.tvStatVal.setTextColor(item.mLoadedColor != 0 ? item.mLoadedColor : UtilityHelper.getColor1FromTheme(mContext));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
