/*
 * Shows the given sportsbooks as tiles and lets a tap change which books the selected period's
 * prop filter includes. A tap does four things in order: it toggles the book through the period,
 * refreshes the props list, rebinds every tile, and then tells the callback, so the callback runs
 * after the filter change and the refresh. The highlight is read from book.isBookIncluded each
 * time a tile is bound.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of prop sportsbooks with image and name. Books included in the prop filter are
 * highlighted. A tap toggles the book in the selected period's filter (SportPeriod
 * .toggleAllSportBooks) and then reports it.
 */
public class SportBookRecyclerAdapter extends RecyclerView.Adapter<SportBookRecyclerAdapter.ViewHolder> {

    public interface SportSelectedCallback {
        void onSportBookSelected(PropBetSportsbookJson sportBook);
    }

    /**
     * Copy of the books last passed to setSportBooks; the caller's list is not kept.
     */
    private final List<PropBetSportsbookJson> mBooks = new ArrayList<>();
    private SportSelectedCallback mCallback = null;
    /**
     * Fixed at construction and passed to SlateRecyclerAdapter.rowParams for every created tile.
     */
    private final boolean mGridMode;

    public SportBookRecyclerAdapter(List<PropBetSportsbookJson> books, boolean gridMode) {
        mGridMode = gridMode;
        // The constructor goes through setSportBooks, so a null list gives an empty grid here just
        // as in later calls.
        setSportBooks(books);
    }

    public void setCallback(SportSelectedCallback callback) {
        mCallback = callback;
    }

    public void setSportBooks(List<PropBetSportsbookJson> books) {
        mBooks.clear();
        if (books != null)
            mBooks.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selectgrid, parent, false);
        view.setLayoutParams(SlateRecyclerAdapter.rowParams(parent.getContext(), mGridMode, 0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book comes from the tag set in onBindViewHolder, so a recycled tile reports
                // the book it currently shows.
                PropBetSportsbookJson book = (PropBetSportsbookJson) v.getTag();
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                // With no selected period the filter is left unchanged, but the props list is
                // still refreshed, the grid is rebound and the callback still fires.
                if (period != null)
                    period.toggleAllSportBooks(book.getSource());
                // The props list shows the lines of the books now included.
                PlayerDatabase.getInstance().refreshPropAdapter(false);
                // Toggling can change every book's state, so all rows are rebound.
                notifyDataSetChanged();
                if (mCallback != null)
                    mCallback.onSportBookSelected(book);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            PropBetSportsbookJson book = mBooks.get(position);
            holder.itemView.setTag(book);
            ViewHelper.populateBookImage(book.getImageUrl1(), holder.ivLogo);
            holder.tvName.setText(book.getName());
            // Inclusion is read from the book at each bind, which is why the click handler rebinds
            // every tile after toggling.
            SlateRecyclerAdapter.applySelection(holder.itemView, book.isBookIncluded(), holder.tvName);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return mBooks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
