/*
 * Lists compound filters, each a set of filter groups, in a RecyclerView, and sends taps and menu
 * picks (edit, delete, export) to a StatFilterEventsCallback. setFilters fills the adapter's own
 * list, which drives the row count, view type and item lookup, and an empty list yields one
 * explanatory row. onCreateViewHolder attaches listeners once per holder, and onBindViewHolder
 * writes the row's filter into the holder and tags the row view with it so getViewHolder can
 * resolve a tapped view back to its current filter. Each row shows a checkmark when the active
 * filter options contain that set; those options come from setFilterOverride if one is given,
 * otherwise from PlayerDatabase. mContext is captured during holder creation and is needed by
 * binding.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupSetAdapter extends RecyclerView.Adapter<FilterGroupSetAdapter.ViewHolder> {

    /**
     * Hooks the host implements; each receives the filter set bound to the row when it was tapped.
     * Select comes from the row tap, while edit, delete and options come from the menu's Edit,
     * Delete and Export entries.
     */
    public interface StatFilterEventsCallback {
        void onFilterSelectRequest(FilterGroupSetJson filter);
        void onFilterEditRequest(FilterGroupSetJson filter);
        void onFilterDeleteRequest(FilterGroupSetJson filter);
        void onFilterOptionsRequest(FilterGroupSetJson filter);
    }

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; EMPTY_VIEW is returned
     * only when the list is empty.
     */
    private static final int FILTER_VIEW = 0;
    private static final int EMPTY_VIEW = 1;
    /**
     * Captured in onCreateViewHolder and used by binding and the menu listener; it is null until a
     * holder has been created.
     */
    private Context mContext = null;
    /**
     * Filled only by setFilters, which copies the caller's elements so that later edits to the
     * caller's list are not seen.
     */
    private List<FilterGroupSetJson> mSavedFilters = new ArrayList<>();
    /**
     * Passed to containsFilterGroup when deciding whether a row shows the checkmark; it can only
     * be turned on.
     */
    private boolean isProps = false;
    /**
     * When set, this replaces PlayerDatabase's current filter as the source of the checkmarks.
     * Changing it does not refresh rows, so rows bound earlier keep their old marks until they are
     * rebound.
     */
    private FilterOptionsJson mFilterOverride = null;

    public void setIsProps() { this.isProps = true; }
    public void setFilterOverride(FilterOptionsJson aOverride) { mFilterOverride = aOverride; }

    private StatFilterEventsCallback mCallback = null;
    public void setCallback(StatFilterEventsCallback callback) { mCallback = callback; }
    /**
     * A null argument clears the list, leaving only the empty-message row; every row is then
     * rebound.
     */
    public void setFilters(List<FilterGroupSetJson> newFilters) {
        mSavedFilters.clear();
        if (newFilters != null) mSavedFilters.addAll(newFilters);
        notifyDataSetChanged();
    }

    /**
     * Common base so the adapter can return either the empty-message holder or the filter holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) { super(itemView); }
    }

    public class EmpyViewHolder extends FilterGroupSetAdapter.ViewHolder {
        public TextView tvEmptyText;

        public EmpyViewHolder(View itemView) {
            super(itemView);
            tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);
        }
    }

    /**
     * mCurrentFilter is replaced on every bind, and the row's listeners read it, so a reused
     * holder always reports the set it shows now.
     */
    public class FilterViewHolder extends FilterGroupSetAdapter.ViewHolder {
        public FilterGroupSetJson mCurrentFilter = null;
        public TextView tvSortName;
        public TextView tvSortDesc;
        public ImageView ivSortFilterSettings;
        public LinearLayout llSelection;
        public ImageView rSelected;
        public Spinner spinnerOptions;

        public FilterViewHolder(View itemView) {
            super(itemView);
            tvSortName = (TextView) itemView.findViewById(R.id.tvSortName);
            tvSortDesc = (TextView) itemView.findViewById(R.id.tvSortDesc);
            ivSortFilterSettings = (ImageView) itemView.findViewById(R.id.ivSortFilterSettings);
            llSelection = (LinearLayout) itemView.findViewById(R.id.llSelection);
            rSelected = (ImageView) itemView.findViewById(R.id.rSelected);
            spinnerOptions = (Spinner) itemView.findViewById(R.id.spinnerOptions);
        }
    }

    /**
     * Climbs from the given view through its parents and returns the first tag that is a
     * ViewHolder, which onBindViewHolder puts on each itemView; it returns null if no ancestor
     * View carries one.
     */
    private FilterGroupSetAdapter.ViewHolder getViewHolder(View view) {
        while (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof FilterGroupSetAdapter.ViewHolder) return (FilterGroupSetAdapter.ViewHolder)tag;
            ViewParent parent = view.getParent();
            view = (parent instanceof View) ? (View)parent : null;
        }
        return null;
    }

    /**
     * The position is ignored: either every row is a filter row, or the list is empty and the
     * single row is the empty message.
     */
    @Override
    public int getItemViewType(int position) { return (mSavedFilters.size() == 0) ? EMPTY_VIEW : FILTER_VIEW; }

    @Override
    public FilterGroupSetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        // Stored for binding and for the vibration calls in the menu listener.
        mContext = context;
        FilterGroupSetAdapter.ViewHolder viewHolder = null;
        View contactView;

        // The empty row's help text and 16dp size are set once here, since binding does not touch
        // this kind of holder.
        if (viewType == EMPTY_VIEW) {
            contactView = LayoutInflater.from(context).inflate(R.layout.row_emptyrowlarge, parent, false);
            viewHolder = (FilterGroupSetAdapter.ViewHolder) new FilterGroupSetAdapter.EmpyViewHolder(contactView);
            ((FilterGroupSetAdapter.EmpyViewHolder)viewHolder).tvEmptyText.setText("No active compound filters. Add one using the controls above. Stat filters will hide players using the stat ranges you set.");
            ((FilterGroupSetAdapter.EmpyViewHolder)viewHolder).tvEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        }
        else if (viewType == FILTER_VIEW) {
            // Listeners are created once per holder and reach the bound filter through
            // getViewHolder instead of a captured position.
            contactView = LayoutInflater.from(context).inflate(R.layout.row_statfilterselect, parent, false);
            viewHolder = (FilterGroupSetAdapter.ViewHolder) new FilterGroupSetAdapter.FilterViewHolder(contactView);
            ((FilterGroupSetAdapter.FilterViewHolder)viewHolder).llSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FilterGroupSetAdapter.FilterViewHolder holder = (FilterGroupSetAdapter.FilterViewHolder) getViewHolder(v);
                    if (mCallback != null) mCallback.onFilterSelectRequest(holder.mCurrentFilter);
                }
            });

            // The blank entry at index 3 is the hidden resting selection, and the listener takes
            // no action for it.
            final String[] spinOpt = new String[]{"Edit", "Delete", "Export", ""};
            GenericSpinnerAdapter spinnerAdapter = new GenericSpinnerAdapter(spinOpt);
            spinnerAdapter.setHiddenIndex(spinOpt.length - 1);
            ((FilterGroupSetAdapter.FilterViewHolder)viewHolder).spinnerOptions.setAdapter(spinnerAdapter);
            ((FilterGroupSetAdapter.FilterViewHolder)viewHolder).spinnerOptions.setSelection(spinOpt.length - 1, false);
            ((FilterGroupSetAdapter.FilterViewHolder)viewHolder).spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override public void onItemSelected(AdapterView<?> aAdapter, View aView, int position, long id) {
                    // Looks up the holder from the listener's view so the pick applies to the set
                    // bound now.
                    FilterGroupSetAdapter.FilterViewHolder holder = (FilterGroupSetAdapter.FilterViewHolder)getViewHolder(aView);
                    try {
                        // Position 0 is Edit, 1 is Delete and 2 is Export, which calls
                        // onFilterOptionsRequest; position 3, the blank entry, calls nothing. Each
                        // pick vibrates first, and an exception from any pick is reported and
                        // still followed by the reset below.
                        if (position == 0) {
                            VibrationHelper.vibratePhone(mContext);
                            if (mCallback != null) mCallback.onFilterEditRequest(holder.mCurrentFilter);
                        }
                        else if (position == 1) {
                            VibrationHelper.vibratePhone(mContext);
                            if (mCallback != null) mCallback.onFilterDeleteRequest(holder.mCurrentFilter);
                        }
                        else if (position == 2) {
                            VibrationHelper.vibratePhone(mContext);
                            if (mCallback != null) mCallback.onFilterOptionsRequest(holder.mCurrentFilter);
                        }
                    }
                    catch(Exception o_O) { UtilityHelper.report(o_O); }
                    // Reset to the hidden blank entry so the same option can be picked again
                    holder.spinnerOptions.setSelection(spinOpt.length - 1, false);
                }

                @Override public void onNothingSelected(AdapterView<?> adapterView) { }
            });
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FilterGroupSetAdapter.ViewHolder aHolder, int position) {
        // Only filter rows are filled here; the tag at the end is set for every holder.
        try {
            if (aHolder instanceof FilterViewHolder) {
                FilterGroupSetAdapter.FilterViewHolder holder = (FilterGroupSetAdapter.FilterViewHolder) aHolder;
                final Resources r = mContext.getResources();
                // getItem yields null for a position outside the list.
                FilterGroupSetJson filterItem = getItem(position);

                SpannableStringBuilder nameString = new SpannableStringBuilder();
                SpannableStringBuilder valueString = new SpannableStringBuilder();

                // Recorded first so the listeners act on this position's set.
                holder.mCurrentFilter = filterItem;

                final int colorBlack = UtilityHelper.getColor4ResourceId(mContext);
                final int colorDarkGrey = UtilityHelper.getColor1ResourceId(mContext);

                // Selector rows get no menu.
                holder.spinnerOptions.setEnabled(!filterItem.Selector);

                if (!filterItem.Selector) {
                    holder.tvSortDesc.setVisibility(View.VISIBLE);
                    // The description is a pluralised group count: 1 gives "1 Group", while 0 or 3
                    // give "0 Groups" and "3 Groups".
                    String description = String.format("%d Group%s", filterItem.mFilterGroups.size(), filterItem.mFilterGroups.size() == 1 ? "" : "s");
                    ViewHelper.appendSpannable(r, nameString, String.format("%s", description), 1.0f, colorBlack);
                    // Without a Name the title is 0-based, so position 0 shows "Filter 0" and
                    // position 2 shows "Filter 2".
                    String filterName = filterItem.Name != null ? filterItem.Name : "Filter " + position;
                    ViewHelper.appendSpannable(r, valueString, String.format("%s", filterName), 1.1f, colorDarkGrey);
                    // The override wins over PlayerDatabase's current filter. With neither set,
                    // every row shows the empty unselected radio.
                    FilterOptionsJson nextFilter = mFilterOverride != null ? mFilterOverride : PlayerDatabase.getInstance().getCurrentFilter();
                    if (nextFilter != null) {
                        // A checkmark on the selected background marks a set that the active
                        // options contain; otherwise the radio is cleared to the unselected
                        // background. The image is reset in both cases because holders are reused.
                        if (nextFilter.containsFilterGroup(filterItem, isProps)) {
                              holder.rSelected.setImageResource(R.drawable.v95_icon_checkmark);
                              holder.rSelected.setBackgroundResource( R.drawable.v95_radio_filter_selected);
                        } else {
                            holder.rSelected.setImageResource(0);
                            holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
                        }
                    }
                    else {
                        holder.rSelected.setImageResource(0);
                        holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
                    }
                }
                else {
                    // A Selector row shows its own Name as the title, with a plus icon on the
                    // selected background and the description hidden. Visibility of tvSortDesc is
                    // set in both branches for reused holders.
                    ViewHelper.appendSpannable(r, valueString, String.format("%s", filterItem.Name), 1.1f, colorDarkGrey);
                    holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
                    holder.rSelected.setImageResource(R.drawable.v95_icon_plus2);
                    holder.tvSortDesc.setVisibility(View.GONE);
                }

                // Selector rows get a chevron and set rows get the dots menu icon.
                holder.ivSortFilterSettings.setImageResource(filterItem.Selector ? R.drawable.icon_chevron : R.drawable.v95_menu_dots);
                // Selector rows show the chevron mirrored horizontally.
                holder.ivSortFilterSettings.setScaleX(filterItem.Selector ? -1.0f : 1.0f);
                // nameString holds the group count and fills tvSortDesc, while valueString holds
                // the title and fills tvSortName.
                holder.tvSortDesc.setText(nameString);
                holder.tvSortName.setText(valueString);

            }
            // Lets getViewHolder resolve any view inside this row back to this holder.
            aHolder.itemView.setTag(aHolder);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Returns null for negative positions or positions at or beyond the list size, such as
     * position 0 when the list is empty.
     */
    public FilterGroupSetJson getItem(int position) {
        FilterGroupSetJson toReturn = null;
        if (mSavedFilters != null && position < mSavedFilters.size() && position >= 0)
            toReturn = mSavedFilters.get(position);
        return toReturn;
    }

    @Override
    public int getItemCount() {
        // An empty list still counts as one row so the empty message can be shown: 0 sets give 1
        // row, and 5 sets give 5.
        int numItems = mSavedFilters.size();
        if (numItems == 0) numItems++;
        return numItems;
    }
}
