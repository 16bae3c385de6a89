/*
 * Shows each prop sort mode as a text row, highlights the one equal to the database's current prop
 * sort mode, and passes a tapped row's mode to the registered callback. The mode travels from
 * onBindViewHolder to the click listener through the row view's tag, so a click reports whatever
 * mode the row was last bound to.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List of prop sort modes; the current prop sort is highlighted and a tap reports the mode.
 */
public class SortingPropRecyclerAdapter extends RecyclerView.Adapter<SortingPropRecyclerAdapter.ViewHolder> {

    public interface SorterSelectedInterface {
        void onSorterSelected(PropSortMode sortMode);
        void onAdvancedSorterColumnSelected(int column);
    }

    /**
     * Private copy of the modes given to the constructor. There is no setter, so the rows stay
     * fixed for the adapter's life, and a null list yields no rows.
     */
    private final List<PropSortMode> mSortModes = new ArrayList<>();
    private SorterSelectedInterface mCallback = null;

    public SortingPropRecyclerAdapter(List<PropSortMode> sortModes) {
        if (sortModes != null)
            mSortModes.addAll(sortModes);
    }

    public void setOnSorterChangedCallback(SorterSelectedInterface callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sorter, parent, false);
        // One listener is made per created view. It reads the tag rather than a captured position,
        // so it stays correct when the holder is recycled for another row. Without a callback, a
        // tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null)
                    mCallback.onSorterSelected((PropSortMode) v.getTag());
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            PropSortMode mode = mSortModes.get(position);
            holder.itemView.setTag(mode);
            holder.tvSortName.setText(mode.getDescription());
            // The highlight is an identity match against the singleton's current prop sort mode.
            // No notification happens here, so only rows bound after that mode changes show the
            // new choice.
            SlateRecyclerAdapter.applySelection(holder.tvSortName, PlayerDatabase.getInstance().getPropSortMode() == mode, holder.tvSortName);
        } catch (Exception e) {
            // A binding error is reported, and the row is left partly bound.
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return mSortModes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSortName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSortName = itemView.findViewById(R.id.tvSortName);
        }
    }
}
