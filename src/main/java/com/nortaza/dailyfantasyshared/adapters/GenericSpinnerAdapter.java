/*
 * Feeds a spinner from a fixed array and turns each element into a one-line TextView using
 * String.valueOf, so a null element shows as "null". The closed spinner draws through getView and
 * the open list through getDropDownView. Only getDropDownView checks the hidden index, so the
 * closed spinner can still show that entry while its drop-down row collapses.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Spinner of plain text options. One option can be hidden from the drop-down (setHiddenIndex):
 * it still exists, so the spinner can rest on it, but it cannot be picked.
 */
public class GenericSpinnerAdapter extends BaseAdapter {

    private final Object[] mItems;
    /**
     * -1 matches no position, so nothing is hidden until setHiddenIndex is called.
     */
    private int mHiddenIndex = -1;

    public GenericSpinnerAdapter(Object[] items) {
        mItems = items;
    }

    public void setHiddenIndex(int index) {
        mHiddenIndex = index;
    }

    @Override
    public int getCount() {
        // A null array counts as empty.
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createTextView(android.R.layout.simple_spinner_item, position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv = createTextView(android.R.layout.simple_spinner_dropdown_item, position, parent);
        if (position == mHiddenIndex) {
            // A zero-height layout and GONE are both set so that the hidden row takes no space in
            // the drop-down list.
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            tv.setVisibility(View.GONE);
        }
        return tv;
    }

    private TextView createTextView(int layoutId, int position, ViewGroup parent) {
        // A new view is inflated on every call, and attachToRoot is false because the spinner adds
        // the view itself.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        tv.setText(String.valueOf(mItems[position]));
        return tv;
    }
}
