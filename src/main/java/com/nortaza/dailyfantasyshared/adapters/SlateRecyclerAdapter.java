package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the slates of a period. The selected slate of the selected period is highlighted; a tap
 * reports the slate, and the caller stores it as the period's selection.
 */
public class SlateRecyclerAdapter extends RecyclerView.Adapter<SlateRecyclerAdapter.ViewHolder> {

    public interface SlateSelectedInterface {
        void onSlateSelected(SlateJson slate);
    }

    private final List<SlateJson> mSlates = new ArrayList<>();
    private SlateSelectedInterface mCallback = null;
    private boolean mGridMode;

    /**
     * A null list starts empty. In grid mode a row fills its cell; otherwise it is a chip as wide
     * and as tall as its text, for horizontal lists.
     */
    public SlateRecyclerAdapter(List<SlateJson> slates, boolean gridMode) {
        mGridMode = gridMode;
        setSlateItems(slates);
    }

    public void setGridMode(boolean gridMode) {
        mGridMode = gridMode;
    }

    public void setOnSlateSelectedCallback(SlateSelectedInterface callback) {
        mCallback = callback;
    }

    public void setSlateItems(List<SlateJson> slates) {
        mSlates.clear();
        if (slates != null)
            mSlates.addAll(slates);
        notifyDataSetChanged();
    }

    /**
     * Index of the selected period's selected slate, matched by id, or -1.
     */
    public int getSelectedIndex() {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson selected = period != null ? period.getSelectedSlate() : null;
        if (selected != null) {
            for (int i = 0; i < mSlates.size(); i++) {
                if (mSlates.get(i).mId == selected.mId)
                    return i;
            }
        }
        return -1;
    }

    /**
     * Shared look of the selectable rows: a selected row gets the theme accent behind white text,
     * any other row loses a filter left from an earlier bind and uses the theme text color.
     */
    static void applySelection(View background, boolean selected, TextView... labels) {
        Context context = background.getContext();
        int color = context.getColor(selected ? R.color.fscLineStar_white : UtilityHelper.getColor1ResourceId(context));
        for (TextView label : labels)
            label.setTextColor(color);

        if (selected)
            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context), background);
        else if (background.getBackground() != null)
            background.getBackground().clearColorFilter();
    }

    /**
     * Row params for grid (fills the cell) or list (wraps, fixedHeightDp tall when above 0) mode,
     * with 2dp margins.
     */
    static RecyclerView.LayoutParams rowParams(Context context, boolean gridMode, int fixedHeightDp) {
        int height = (!gridMode && fixedHeightDp > 0) ? (int) UtilityHelper.convertDpToPixel(fixedHeightDp, context) : ViewGroup.LayoutParams.WRAP_CONTENT;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(gridMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, height);
        int margin = (int) UtilityHelper.convertDpToPixel(2, context);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_slate, parent, false);
        view.setLayoutParams(rowParams(parent.getContext(), mGridMode, 0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlateJson slate = (SlateJson) v.getTag();
                if (mCallback != null)
                    mCallback.onSlateSelected(slate);
                // The callback stores the selection, so the rebind shows the new highlight.
                notifyDataSetChanged();
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            SlateJson slate = mSlates.get(position);
            holder.itemView.setTag(slate);

            holder.tvSlateName.setText(slate.mSlateName);
            holder.tvSlateTime.setText(slate.getSlateSlartTimeText());
            holder.tvSlateGameCnt.setText(String.format("%d Game%s", slate.mGamesCount, slate.mGamesCount == 1 ? "" : "s"));

            ScoreEnteredStatus status = slate.getSlateProgress();
            holder.tvSlateStatus.setText(status == ScoreEnteredStatus.Final ? "Final" : status == ScoreEnteredStatus.InProgress ? "Live" : "");
            holder.tvSlateStatus.setVisibility(holder.tvSlateStatus.length() > 0 ? View.VISIBLE : View.GONE);

            applySelection(holder.itemView, position == getSelectedIndex(), holder.tvSlateName, holder.tvSlateTime, holder.tvSlateGameCnt, holder.tvSlateStatus);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return mSlates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSlateName, tvSlateTime, tvSlateGameCnt, tvSlateStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSlateName = itemView.findViewById(R.id.tvSlateName);
            tvSlateTime = itemView.findViewById(R.id.tvSlateTime);
            tvSlateGameCnt = itemView.findViewById(R.id.tvSlateGameCnt);
            tvSlateStatus = itemView.findViewById(R.id.tvSlateStatus);
        }
    }
}
