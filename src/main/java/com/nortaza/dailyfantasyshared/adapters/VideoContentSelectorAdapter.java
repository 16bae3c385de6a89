/*
 * Shows video items as selectable rows labeled by date, with the selected one marked by itemId. A
 * tap on a different item stores its id, rebinds all rows so the highlight moves, vibrates the
 * phone, and passes the id to the callback set through setOnVideoSelected. Tapping the item
 * already selected does nothing.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.VideoContentItem;

import java.util.List;

public class VideoContentSelectorAdapter extends RecyclerView.Adapter<VideoContentSelectorAdapter.ViewHolder>
{

    private List<VideoContentItem> items;
    /**
     * Selection is matched by itemId, not position, so it survives reordering; every item sharing
     * that id is highlighted.
     */
    private int mSelectedId = 0;

    public interface VideoSelectedInterface
    {
        void onVideoSelected(int selectedId);
    }

    private VideoSelectedInterface mCallback = null;

    public VideoContentSelectorAdapter(List<VideoContentItem> positions, int selectedId)
    {
        items = positions;
        mSelectedId = selectedId;
    }

    /**
     * Keeps the given list itself and does not notify, so the caller must trigger a rebind.
     */
    public void setItems(List<VideoContentItem> positions)
    {
        items = positions;
    }



    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvPositionName;
        LinearLayout llParent;
        VideoContentItem item = null;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPositionName = (TextView)itemView.findViewById(R.id.tvPositionName);
            llParent = (LinearLayout)itemView.findViewById(R.id.llParent);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                                          .inflate(R.layout.view_propcategoryfilter, parent, false);

        final ViewHolder viewHolder = new ViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // holder.item is set in onBindViewHolder, so it is always the item this row
                    // currently shows.
                    if (mSelectedId != viewHolder.item.itemId) {

                        mSelectedId = viewHolder.item.itemId;
                        notifyDataSetChanged();

                        VibrationHelper.vibratePhone(view.getContext());

                        // Needs setOnVideoSelected to have been called first; with no callback
                        // this call throws and the error is only reported, after the selection has
                        // already changed.
                        mCallback.onVideoSelected(viewHolder.item.itemId);
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        try {
            VideoContentItem item = items.get(position);

            holder.itemView.setTag(item);
            holder.item = item;
            Resources resources = holder.itemView.getResources();
            Context ctx = holder.itemView.getContext();


            // A null date shows an empty label.
            holder.tvPositionName.setText(String.format("%s", (item.videoDate != null ? item.videoDate : "" ) ));

            if (mSelectedId == item.itemId)
            {
                holder.tvPositionName.setTextColor(resources.getColor(R.color.fscLineStar_white));
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(ctx, resources.getColor(UtilityHelper.getAccentColorResourceId(ctx)), holder.llParent);
            }
            else {
                holder.tvPositionName.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(ctx)));
                // Clears any filter a previously selected row left on this background before
                // switching to the outline drawable.
                holder.llParent.getBackground().clearColorFilter();
                holder.llParent.setBackgroundResource(R.drawable.v95_propcategory_outline);
            }

        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {

        if (items != null)
            return items.size();

        return 0;
    }

    public void setOnVideoSelected(VideoSelectedInterface contr)
    {
        mCallback = contr;
    }
}
