package com.nortaza.dailyfantasyshared.helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.adapters.HorizontalGamesAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;

/**
 * Row of a SyncedHorizontalScrollRecyclerAdapter. recyclerHorizontalStats is the row's horizontal
 * list that scrolls together with the other rows; subclasses set it and its adapter.
 */
public class SyncedHorizontalScrollRecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerHorizontalStats = null;
    /**
     * The row's stat list view (R.id.recyclerStackStats), or null when the row has none.
     */
    public RecyclerView recyclerStackStats;
    public v95_StatAdapter mStatAdapter = null;
    public HorizontalGamesAdapter horizontalGamesAdapter = null;

    public SyncedHorizontalScrollRecyclerViewHolder(View itemView) {
        super(itemView);
        recyclerStackStats = itemView.findViewById(R.id.recyclerStackStats);
    }
}
