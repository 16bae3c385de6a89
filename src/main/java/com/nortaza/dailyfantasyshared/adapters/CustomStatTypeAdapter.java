/*
 * Shows a list of strings as selectable rows in a RecyclerView, with one index marked as selected.
 * Tapping a row stores its bound position as the selection, redraws every row so only that one
 * gets white text on the accent background, and then reports the index to the callback. Reads and
 * writes of the backing list lock on the list itself. setItems also moves the selection back to
 * the first entry.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomStatTypeAdapter extends RecyclerView.Adapter<CustomStatTypeAdapter.ViewHolder> {
    private List<String> mItems = new ArrayList<>();
    private Resources mResources = null;
    private ItemSelectedCallback mCallback = null;
    /**
     * The index is not range-checked; a value outside the list leaves every row unhighlighted,
     * since no position equals it.
     */
    int mSelectedIndex = 0;

    public CustomStatTypeAdapter(){}

    public CustomStatTypeAdapter(List<String> positionList){
        setItems(positionList);


    }


    /**
     * A null or empty argument leaves the list empty, and the selection returns to 0 either way.
     */
    public void setItems(List<String> items){
        synchronized (mItems){
            mItems.clear();

            if(items != null && items.size() > 0)
                mItems.addAll(items);

            mSelectedIndex = 0;
        }
        notifyDataSetChanged();
    }
    public List<String>  getItems(){
        // Returns a copy, so changes made by the caller don't reach the adapter.
        return new ArrayList<>(mItems);
    }

    /* calls a manual callback to refresh */
    public void refreshContent(){
        if(mCallback != null){
            mCallback.onItemSetManually();
        }
    }
    public int getSelectedSportIndex(){
        return mSelectedIndex;
    }
    /**
     * Does not redraw, so rows keep the old highlight until the next notifyDataSetChanged or
     * rebind.
     */
    public void setSelectedSportIndex(int index){
        mSelectedIndex = index;
    }


    public void setCallback(ItemSelectedCallback cb){
        mCallback = cb;
    }

    public interface ItemSelectedCallback {
        public void onItemSelected(int index);

        public void onItemSetManually();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPositionName;
        LinearLayout llParent;
        int mIndex = -1;
        public ViewHolder(View itemView) {
            super(itemView);
            tvPositionName = (TextView)itemView.findViewById(R.id.tvPositionName);
            llParent       = (LinearLayout)itemView.findViewById(R.id.llParent);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Resources from the first parent are kept and reused by onBindViewHolder for the text
        // colors.
        if(mResources == null) {
            mResources = parent.getResources();
        }
        View mViewContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_customstatfilter, parent, false);

        final ViewHolder viewHolder = new ViewHolder(mViewContent);
        mViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // mIndex holds the position from the last bind, and the same value goes to the
                    // callback after the redraw.
                    mSelectedIndex = viewHolder.mIndex;
                    notifyDataSetChanged();
                    if(mCallback != null){
                        mCallback.onItemSelected(viewHolder.mIndex);
                    }
                }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        String position_name = "";
        try{
            viewHolder.mIndex = position;
            Context context = viewHolder.itemView.getContext();
            synchronized (mItems){
                position_name = mItems.get(position);
            }
            viewHolder.tvPositionName.setText(position_name);

            // Selected row: white text on the theme's accent color; other rows use theme color 1
            // text on the primary color.
            if(position == mSelectedIndex){
                viewHolder.tvPositionName.setTextColor(mResources.getColor(R.color.fscLineStar_white));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context), viewHolder.llParent);

            } else {
                viewHolder.tvPositionName.setTextColor(mResources.getColor(UtilityHelper.getColor1ResourceId(context)));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getPrimaryColorFromTheme(context), viewHolder.llParent);

            }
        } catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (mItems){
            return mItems.size();
        }
    }
}
