/*
 * Lists StatInfo entries as tiles showing a stat name and value. LIKE and CHAT entries show a
 * tinted icon with the value beside it, STARS entries hide both value views, and all other entries
 * show the plain value coloured by rating. The constructor resolves theme and resource colours
 * once, and binding reuses them; getRatingColor maps a rating to one of the colours stored by
 * setColors. setItems replaces the list without notifying, and reports only whether the item count
 * changed.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.github.mikephil.charting.jobs.MoveViewJob;

import java.util.ArrayList;
import java.util.List;

public class StatAdapter_PlayerDetails extends RecyclerView.Adapter<StatAdapter_PlayerDetails.ViewHolder> {

    /**
     * Resolved colour values, not resource ids, one per rating level; each stays 0 when setColors
     * receives id 0.
     */
    private int mLoadedVeryBadColor = 0;
    private int mLoadedBadColor = 0;
    private int mLoadedGoodColor = 0;
    private int mLoadedVeryGoodColor = 0;
    private int mLoadedNeutralColor = 0;
    private Context  mContext;
    private List<StatInfo> mItems    = new ArrayList<>();
    public StatAdapter_PlayerDetails(Context context) {
        mContext = context;
        // Both bad levels map to red, both good levels to green, and neutral to the theme's colour
        // 1; this needs mContext already assigned.
        setColors(R.color.v95_red2, R.color.v95_red2, R.color.v95_green, R.color.v95_green, UtilityHelper.getColor1ResourceId(mContext));
        mNormalColorThemeLoaded = UtilityHelper.getControlNormalColorFromTheme(context);
        mColor2Loaded = UtilityHelper.getColor2FromTheme(mContext);
        mColor1Id = UtilityHelper.getColor1ResourceId(mContext);
        mColor4Id = UtilityHelper.getColor4ResourceId(mContext);
        // Default text colour, also used as the border/text colour for unrated, unhighlighted
        // stats.
        mColorTextLoaded = mContext.getColor(UtilityHelper.getColor1ResourceId(mContext));
        mColorGreenLoaded = mContext.getColor(R.color.v95_green);
    }


    /**
     * Returns true only when the count differs, so replacing 4 items with 4 different ones returns
     * false; the caller must notify the adapter itself.
     */
    public boolean setItems(List<StatInfo> items) {
        // Compared before clearing, since afterwards mItems would be empty.
        boolean wasChanged = mItems.size() != items.size();

        mItems.clear();
        mItems.addAll(items);

        return wasChanged;
    }

    @Override
    public int getItemViewType(int position) {
        StatInfo item = mItems.get(position);

        // Every row uses the same view type, so one layout serves all items.
        int viewType = 0;

        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stat_playerdetails, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Background defaults to the theme's normal control colour; only a highlighted LIKE or
        // CHAT tile switches to the accent colour.
        int     controlNormalColor = mNormalColorThemeLoaded;
        try {
            // With no item, the default colours below are still applied to the recycled views.
            StatInfo item = mItems != null ? mItems.get(position) : null;
            holder.statInfo = item;

            //Texts color
            int textColor = mColorTextLoaded;
            int tvOwnershipColor = mColorTextLoaded;

            if (item != null) {
                // LIKE/CHAT show the icon container, STARS hide both value views, and every other
                // type shows the plain value text.
                boolean isLikeOrChat = item.statType == StatInfo.StatType.LIKE || item.statType == StatInfo.StatType.CHAT;
                boolean isStars = item.statType == StatInfo.StatType.STARS;
                holder.llImgContent.setVisibility(isLikeOrChat ? View.VISIBLE : View.GONE);
                holder.tvStatVal.setVisibility(!isLikeOrChat && !isStars ? View.VISIBLE : View.GONE);
                // Despite its name this holds a resolved colour value, which later becomes the
                // value text colour.
                int borderColorResourceId = 0;

                if (!isLikeOrChat) {
                    //Neutral rank color
                    borderColorResourceId = textColor;

                    // Highlighted wins over rating: a highlighted VeryBad stat is still green,
                    // while an unhighlighted None rating keeps the default colour.
                    if (item.statRating != RankColoringEnum.None || item.highlighted) {
                        //Populate the color based on the stat rank.
                        borderColorResourceId = item.highlighted ? mColorGreenLoaded : getRatingColor(item.statRating);
                    }
                } else {
                    if (holder.statInfo.statType == StatInfo.StatType.LIKE) {
                        holder.ivStatVal.setImageResource(R.drawable.v95_icon_fav);
                        // The LIKE icon turns white when highlighted, while CHAT uses colour 1;
                        // both use colour 4 otherwise.
                        UtilityHelper.ApplyColorFilter(mContext, item.highlighted ? R.color.fscLineStar_white : mColor4Id, holder.ivStatVal);
                    } else if (holder.statInfo.statType == StatInfo.StatType.CHAT) {
                        holder.ivStatVal.setImageResource(R.drawable.v95_icon_chat_simple);
                        UtilityHelper.ApplyColorFilter(mContext, item.highlighted ? mColor1Id : mColor4Id, holder.ivStatVal);
                    }

                    if (item.highlighted) {
                        controlNormalColor = UtilityHelper.getAccentColorFromTheme(mContext);
                    }

                    // Icon tiles keep the default text colour regardless of rating.
                    borderColorResourceId = textColor;
                }

                if (item.statName != null) {
                    holder.tvStatName.setText(item.statName);
                } else {
                    holder.tvStatName.setText("");
                }

                textColor = borderColorResourceId;

                tvOwnershipColor = mColor2Loaded;

                // Empty prefix and suffix leave only statValue's string form, e.g. 12.5 becomes
                // "12.5".
                String statVal = String.format("%s%s%s", "", item.statValue, "");
                holder.tvStatVal.setText(statVal);
                holder.tvStatValImg.setText(statVal);
            }

            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, controlNormalColor, holder.llBackground);

            // Restores full opacity after tinting, so recycled backgrounds share one alpha.
            holder.llBackground.getBackground().setAlpha(255);
            holder.tvStatVal.setTextColor(textColor);
            holder.tvStatValImg.setTextColor(mColorTextLoaded);
            holder.tvStatName.setTextColor(tvOwnershipColor);
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Ids of 0 are stored as 0 instead of resolved; rows already shown pick up new colours only
     * when rebound.
     */
    public void setColors(int veryBadColorId, int badColorId, int goodColorId, int veryGoodColorId, int neutralId) {
        mLoadedVeryBadColor = veryBadColorId != 0 ? mContext.getColor(veryBadColorId) : 0;
        mLoadedBadColor = badColorId != 0 ? mContext.getColor(badColorId) : 0;
        mLoadedNeutralColor = neutralId != 0 ? mContext.getColor(neutralId) : 0;
        mLoadedGoodColor = goodColorId != 0 ? mContext.getColor(goodColorId) : 0;
        mLoadedVeryGoodColor = veryGoodColorId != 0 ? mContext.getColor(veryGoodColorId) : 0;
    }

    //Helper functions
    @SuppressWarnings("deprecation")
    private int getRatingColor(RankColoringEnum rating) {
        // Null ratings and values without a case yield 0.
        int result = 0;

        if (rating != null) {
            switch (rating) {
                case VeryBad: {
                    result = mLoadedVeryBadColor;
                }
                break;
                case Bad: {
                    result = mLoadedBadColor;
                }
                break;
                case Neutral: {
                    result = mLoadedNeutralColor;
                }
                break;
                case Good: {
                    result = mLoadedGoodColor;
                }
                break;
                case VeryGood: {
                    result = mLoadedVeryGoodColor;
                }
                break;
                default:
                    break;
            }
        }

        return result;
    }
    /**
     * These initialisers run before the constructor body, so the values the constructor assigns
     * are kept.
     */
    private int mNormalColorThemeLoaded = 0;
    private int mColor2Loaded = 0;
    private int mColor1Id = 0;
    private int mColor4Id = 0;
    private int mColorTextLoaded = 0;
    private int mColorGreenLoaded = 0;

    @Override
    public void onDetachedFromRecyclerView (RecyclerView recyclerView)
    {
        MoveViewJob.getInstance(null, 0, 0, null, null);

        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Holds the tile's child views and the bound StatInfo, which binding reads back to pick the
     * icon.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        StatInfo statInfo;

        TextView tvStatName;
        TextView tvStatVal;
        TextView tvStatValImg;
        LinearLayout llBackground;
        LinearLayout llImgContent;
        ImageView ivStatVal;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStatVal = itemView.findViewById(R.id.tvStatVal);
            tvStatName = itemView.findViewById(R.id.tvStatName);
            ivStatVal = itemView.findViewById(R.id.ivStatVal);
            tvStatValImg = itemView.findViewById(R.id.tvStatValImg);
            llBackground = itemView.findViewById(R.id.llBackground);
            llImgContent = itemView.findViewById(R.id.llImgContent);
        }
    }
}
