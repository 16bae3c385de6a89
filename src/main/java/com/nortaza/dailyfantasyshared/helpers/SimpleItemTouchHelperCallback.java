package com.nortaza.dailyfantasyshared.helpers;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback {

    /**
     * Told when a row's drag handle is pressed, so the owner can start the drag on its
     * ItemTouchHelper.
     */
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
}
