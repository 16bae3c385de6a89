/*
 * Lists stat filter groups in a RecyclerView, showing one explanatory row when the list is empty,
 * and passes row taps and menu picks to a StatFilterEventsCallback. setFilters replaces the
 * adapter's own list, and getItemCount, getItemViewType and getItem all read from that list.
 * onCreateViewHolder inflates one of two row layouts and attaches listeners once per holder, and
 * onBindViewHolder fills a holder for a position. Listeners outlive any single binding, so binding
 * stores the holder as the row's tag and getViewHolder climbs from the tapped view to that tag to
 * find the filter shown now. mContext is captured when holders are created and is read during
 * binding, so a holder must be created before it is bound.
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

import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupAdapter extends RecyclerView.Adapter<FilterGroupAdapter.ViewHolder> {

    /**
     * Hooks the host implements to act on a row; each receives the filter bound to that row at the
     * moment of the tap. Select comes from tapping the row, and edit and delete come from the
     * row's menu.
     */
    public interface StatFilterEventsCallback {
        void onFilterSelectRequest(FilterGroupItemJson filter);
        void onFilterEditRequest(FilterGroupItemJson filter);
        void onFilterDeleteRequest(FilterGroupItemJson filter);
        void onFilterOptionsRequest(FilterGroupItemJson filter);
    }

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * EMPTY_VIEW is returned only when the list holds no filters.
     */
    private static final int FILTER_VIEW = 0;
    private static final int EMPTY_VIEW = 1;
    /**
     * Set from the parent in onCreateViewHolder and read later by binding and by the menu
     * listener; it stays null until the first holder is created.
     */
    private Context mContext = null;
    /**
     * Owned by the adapter: setFilters copies the caller's elements into it, so later changes to
     * the caller's list are not seen until setFilters runs again.
     */
    private List<FilterGroupItemJson> mSavedFilters = new ArrayList<>();
    private boolean isProps = false;

    /**
     * Only turns the flag on; nothing here turns it back off.
     */
    public void setIsProps() { this.isProps = true; }

    private StatFilterEventsCallback mCallback = null;
    public void setCallback(StatFilterEventsCallback callback) { mCallback = callback; }
    /**
     * A null argument just empties the list, which makes the adapter show its single empty-message
     * row; notifyDataSetChanged then rebinds every row.
     */
    public void setFilters(List<FilterGroupItemJson> newFilters) {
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

    public class EmpyViewHolder extends FilterGroupAdapter.ViewHolder {
        public TextView tvEmptyText;

        public EmpyViewHolder(View itemView) {
            super(itemView);
            tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);
        }
    }

    /**
     * mCurrentFilter is rewritten on each bind, and the row's listeners pass it to the callback,
     * because those listeners are attached once and the holder is reused for other positions.
     */
    public class FilterViewHolder extends FilterGroupAdapter.ViewHolder {
        public FilterGroupItemJson mCurrentFilter = null;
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
     * Starts at the given view and climbs its parents until one carries a ViewHolder tag, which
     * onBindViewHolder sets on each row's itemView. For example, a tap on llSelection climbs to
     * the itemView and returns its holder. Returns null if the climb reaches a parent that is not
     * a View without finding a tag.
     */
    private FilterGroupAdapter.ViewHolder getViewHolder(View view) {
        while (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof FilterGroupAdapter.ViewHolder) return (FilterGroupAdapter.ViewHolder)tag;
            ViewParent parent = view.getParent();
            view = (parent instanceof View) ? (View)parent : null;
        }
        return null;
    }

    /**
     * The position is ignored: with an empty list the only row is the empty message, and otherwise
     * every row is a filter row.
     */
    @Override
    public int getItemViewType(int position) { return (mSavedFilters.size() == 0) ? EMPTY_VIEW : FILTER_VIEW; }

    @Override
    public FilterGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        // Stored for onBindViewHolder and the menu listener, which have no parent view to ask for
        // a context.
        mContext = context;
        FilterGroupAdapter.ViewHolder viewHolder = null;
        View contactView;

        // The empty row gets fixed help text at 16dp, set once here because binding skips this
        // kind of holder.
        if (viewType == EMPTY_VIEW) {
            contactView = LayoutInflater.from(context).inflate(R.layout.row_emptyrowlarge, parent, false);
            viewHolder = (FilterGroupAdapter.ViewHolder) new FilterGroupAdapter.EmpyViewHolder(contactView);
            ((FilterGroupAdapter.EmpyViewHolder)viewHolder).tvEmptyText.setText("No active stat filter group. Add one using the controls above. Stat filters will hide players using the stat ranges you set.");
            ((FilterGroupAdapter.EmpyViewHolder)viewHolder).tvEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        }
        else if (viewType == FILTER_VIEW) {
            // Filter-row listeners are attached here once per holder, and they find their data
            // through getViewHolder instead of capturing a position.
            contactView = LayoutInflater.from(context).inflate(R.layout.row_statfilterselect, parent, false);
            viewHolder = (FilterGroupAdapter.ViewHolder) new FilterGroupAdapter.FilterViewHolder(contactView);
            ((FilterGroupAdapter.FilterViewHolder)viewHolder).llSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FilterGroupAdapter.FilterViewHolder holder = (FilterGroupAdapter.FilterViewHolder) getViewHolder(v);
                    if (mCallback != null) mCallback.onFilterSelectRequest(holder.mCurrentFilter);
                }
            });

            // The blank entry at index 2 is passed to setHiddenIndex and used as the spinner's
            // resting selection; the listener takes no action for it.
            final String[] spinOpt = new String[]{"Edit", "Delete", ""};
            GenericSpinnerAdapter spinnerAdapter = new GenericSpinnerAdapter(spinOpt);
            spinnerAdapter.setHiddenIndex(spinOpt.length - 1);
            ((FilterGroupAdapter.FilterViewHolder)viewHolder).spinnerOptions.setAdapter(spinnerAdapter);
            ((FilterGroupAdapter.FilterViewHolder)viewHolder).spinnerOptions.setSelection(spinOpt.length - 1, false);
            ((FilterGroupAdapter.FilterViewHolder)viewHolder).spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override public void onItemSelected(AdapterView<?> aAdapter, View aView, int position, long id) {
                    // Resolves the holder from the view passed to the listener, so the menu acts
                    // on whatever filter is bound at that moment.
                    FilterGroupAdapter.FilterViewHolder holder = (FilterGroupAdapter.FilterViewHolder)getViewHolder(aView);
                    try {
                        // Position 0 is Edit and position 1 is Delete; the blank entry falls
                        // through with no callback. Each pick vibrates before calling back, and an
                        // exception from either is reported without skipping the reset below.
                        if (position == 0) {
                            VibrationHelper.vibratePhone(mContext);
                            if (mCallback != null) mCallback.onFilterEditRequest(holder.mCurrentFilter);
                        }
                        else if (position == 1) {
                            VibrationHelper.vibratePhone(mContext);
                            if (mCallback != null) mCallback.onFilterDeleteRequest(holder.mCurrentFilter);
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
    public void onBindViewHolder(FilterGroupAdapter.ViewHolder aHolder, int position) {
        // Only filter rows are filled here, since the empty row's text was set at creation; the
        // tag at the end is set for both kinds.
        try {
            if (aHolder instanceof FilterViewHolder) {
                FilterGroupAdapter.FilterViewHolder holder = (FilterGroupAdapter.FilterViewHolder) aHolder;
                final Resources r = mContext.getResources();
                // getItem returns null for a position outside the list.
                FilterGroupItemJson filterItem = getItem(position);

                SpannableStringBuilder nameString = new SpannableStringBuilder();
                SpannableStringBuilder valueString = new SpannableStringBuilder();

                // Saved before the text is built so that the row's listeners act on this
                // position's filter.
                holder.mCurrentFilter = filterItem;

                final int colorBlack = UtilityHelper.getColor4ResourceId(mContext);
                final int colorDarkGrey = UtilityHelper.getColor1ResourceId(mContext);

                // Selector rows get no Edit/Delete menu.
                holder.spinnerOptions.setEnabled(!filterItem.Selector);

                // Normal group rows hide the radio image and show both the description and the
                // title.
                if (!filterItem.Selector) {
                    holder.rSelected.setVisibility(View.GONE);
                    holder.tvSortDesc.setVisibility(View.VISIBLE);
                    final SportPeriod mCurrentDraft = PlayerDatabase.getInstance().getSelectedPeriod();
                    // The description is built from the selected period's matchup data, or from
                    // null when no period is selected.
                    String description = filterItem.getDescription(mCurrentDraft != null ? mCurrentDraft.getMatchupData() : null);
                    ViewHelper.appendSpannable(r, nameString, String.format("%s", description), 1.0f, colorBlack);
                    // Titles are 1-based: position 0 shows "Group 1" and position 2 shows "Group
                    // 3".
                    String filterName = "Group " + (position + 1);
                    ViewHelper.appendSpannable(r, valueString, String.format("%s", filterName), 1.1f, colorDarkGrey);

                    // Both outcomes set the unselected radio background with no image.
                    if (PlayerDatabase.getInstance().getCurrentFilter() != null) {
                        holder.rSelected.setImageResource(0);
                        holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
                    }
                    else {
                        holder.rSelected.setImageResource(0);
                        holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
                    }
                }
                else {
                    // A Selector row shows an "Add Group" title beside a plus icon on the selected
                    // background, with the description hidden. Visibility is set in both branches
                    // because holders are reused between the two kinds of row.
                    ViewHelper.appendSpannable(r, valueString, String.format("%s", "Add Group"), 1.1f, colorDarkGrey);
                    PlayerDatabase.getInstance().getCurrentFilter();
                    holder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
                    holder.rSelected.setImageResource(R.drawable.v95_icon_plus2);
                    holder.tvSortDesc.setVisibility(View.GONE);
                    holder.rSelected.setVisibility(View.VISIBLE);
                }

                // Selector rows use a chevron and group rows use the dots menu icon.
                holder.ivSortFilterSettings.setImageResource(filterItem.Selector ? R.drawable.icon_chevron : R.drawable.v95_menu_dots);
                // Selector rows show the chevron mirrored horizontally.
                // Other rows keep the dots icon at normal scale.
                holder.ivSortFilterSettings.setScaleX(filterItem.Selector ? -1.0f : 1.0f);
                // nameString holds the description and goes to tvSortDesc, while valueString holds
                // the title and goes to tvSortName.
                holder.tvSortDesc.setText(nameString);
                holder.tvSortName.setText(valueString);

            }
            // Lets getViewHolder map any view inside this row back to this holder.
            aHolder.itemView.setTag(aHolder);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * A bounds-checked lookup that returns null for negative positions or positions at or past the
     * end, such as position 0 on an empty list.
     */
    public FilterGroupItemJson getItem(int position) {
        FilterGroupItemJson toReturn = null;
        if (mSavedFilters != null && position < mSavedFilters.size() && position >= 0)
            toReturn = mSavedFilters.get(position);
        return toReturn;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the empty message: 0 filters give 1 row, while 4
        // filters give 4.
        int numItems = mSavedFilters.size();
        if (numItems == 0) numItems++;
        return numItems;
    }

}
