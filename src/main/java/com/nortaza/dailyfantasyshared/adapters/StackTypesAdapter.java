/*
 * Shows the available stack types as toggle rows and turns each one on or off by setting its
 * exposure to 100 or 0. setStacks loads the entries from a LineupGenerateOptions object; a tap
 * flips the tapped entry's mExposure, redraws that row and notifies the callback. A row counts as
 * selected when its exposure is above zero, and the two size helpers scan the list for the largest
 * team-one stack size, either among the selected entries or among all of them.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class StackTypesAdapter extends RecyclerView.Adapter<StackTypesAdapter.ViewHolder> {
    /**
     * Called after a tap changes an entry's exposure; it takes no argument, so the host reads the
     * new state from the list.
     */
    public interface StackPercentCallback {
        void onStackStatusChanged();
    }

    public List<StackTypeEntity> mStackTypes = new ArrayList<>();

    private Activity mActivity;
    private StackPercentCallback mCallback = null;
    private LineupGenerateOptions mOptions = null;

    public boolean setItemWidth = false;
    public StackTypesAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Strict > keeps the first of several equal sizes, and with no entry above zero exposure the
     * result falls back to 2. Example: sizes 3 (exposure 0) and 4 (exposure 50) give 4; if both
     * had exposure 0 the result would be 2.
     */
    public int getLargestStackSizeSelected() {
        StackTypeEntity max = null;
        for (StackTypeEntity item : mStackTypes) {
            if (item.mExposure > 0 && (max == null || item.mTeam1Size > max.mTeam1Size))
                max = item;
        }
        if (max != null)
            return max.mTeam1Size;
        return 2;
    }

    /**
     * The same scan without the exposure test; an empty list also yields 2.
     */
    public int getLargestStackSizePossible() {
        StackTypeEntity max = null;
        for (StackTypeEntity item : mStackTypes) {
            if (max == null || item.mTeam1Size > max.mTeam1Size)
                max = item;
        }
        if (max != null)
            return max.mTeam1Size;
        return 2;
    }
    public void setCallback(StackPercentCallback callback) {
        mCallback = callback;
    }

    public void setStacks(LineupGenerateOptions options) {
        mOptions = options;
        synchronized (mStackTypes) {
            mStackTypes.clear();
            // addAll copies references, so taps change mExposure on the very objects returned by
            // getStackTypes.
            mStackTypes.addAll(options.getStackTypes());
        }
    }

    // Walks up the view hierarchy until a view tagged with its ViewHolder is found
    private ViewHolder getViewHolder(View view) {
        View currentView = view;
        while (currentView != null) {
            Object obj = currentView.getTag();
            if (obj != null && obj instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder)obj;
                return vh;
            }
            ViewParent parent = currentView.getParent();
            if (parent instanceof View) {
                currentView = (View)parent;
            }
            else
                currentView = null;
        }
        return null;
    }

    @NonNull
    @Override
    public StackTypesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_stacktype_option, parent, false);

        // Only affects holders created after the flag is set; when it is on, each new row is fixed
        // at 100 dp wide.
        if (setItemWidth) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = (int) UtilityHelper.convertDpToPixel(100, mActivity);
        }
        StackTypesAdapter.ViewHolder viewHolder = new StackTypesAdapter.ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ViewHolder vh = getViewHolder(view);
                    // Any non-zero exposure goes to 0 and 0 goes to 100, so an exposure of 40
                    // becomes 0, and a second tap gives 100, not 40.
                    vh.mStackType.mExposure = vh.mStackType.mExposure == 0 ? 100 : 0;
                    // Only the tapped row is redrawn because its look depends on nothing but its
                    // own entry.
                    notifyItemChanged(vh.getAdapterPosition());
                    if (mCallback != null)
                        mCallback.onStackStatusChanged();
                }
                catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StackTypesAdapter.ViewHolder viewHolder, int position) {
        try {
            StackTypeEntity item = null;
            synchronized (mStackTypes) {
                if (mStackTypes != null && position >= 0 && position < mStackTypes.size())
                    item = mStackTypes.get(position);
            }

            Resources r = mActivity.getResources();
            // Checked rows get primary-colour text on an accent background; unchecked rows get
            // colour-1 text on a primary background.
            boolean isChecked = item.mExposure > 0;
            viewHolder.mStackType = item;
            // Tagging itemView lets getViewHolder resolve a tap anywhere in the row to this
            // holder.
            viewHolder.itemView.setTag(viewHolder);

            if (item != null)
                viewHolder.tvStackName.setText(item.getDescription());
            else
                viewHolder.tvStackName.setText("");

            if (isChecked) {
                viewHolder.tvStackName.setTextColor(UtilityHelper.getPrimaryColorFromTheme(mActivity));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mActivity, UtilityHelper.getAccentColorFromTheme(mActivity), viewHolder.itemView);
            }
            else {
                viewHolder.tvStackName.setTextColor(r.getColor(UtilityHelper.getColor1ResourceId(mActivity)));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mActivity, UtilityHelper.getPrimaryColorFromTheme(mActivity), viewHolder.itemView);
            }
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return (mStackTypes != null) ? mStackTypes.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStackName;
        StackTypeEntity mStackType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStackName = itemView.findViewById(R.id.tvStackName);
        }
    }
}
