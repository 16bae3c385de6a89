/*
 * Backs a RecyclerView of saved stat filters whose first row is a "Create New Stat Filter" entry
 * that setFilters inserts. Each saved filter row shows a summary of its range and shows a
 * checkmark when the current filter options in PlayerDatabase contain it. Its tap area and its
 * Edit/Delete spinner pass the row's filter to the registered StatFilterEventsCallback. Listeners
 * are attached once per holder at creation, so at event time they find the row's filter by
 * climbing to the item view whose tag onBindViewHolder set to the holder. The empty-message row
 * appears only while the list has no entries, which is the case until setFilters is first called.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class StatFilterAdapter extends RecyclerView.Adapter<StatFilterAdapter.ViewHolder> {

    public interface StatFilterEventsCallback {
        void onFilterSelectRequest(FilterMatchupOptionJson item);
        void onFilterDeleteRequest(FilterMatchupOptionJson item);
        void onFilterEditRequest(FilterMatchupOptionJson item);
        void onFilterOptionsRequest(FilterMatchupOptionJson item);
    }

    private Context mContext = null;

    // Back end is a List of FilterMatchupOptionJson
    // The top option is a selector entry. Basically "Create New Stat Filter"

    private List<FilterMatchupOptionJson> mSavedFilters = new ArrayList<>();
    /**
     * Set once by setIsProps and never cleared; it is passed to FilterOptionsJson.containsFilter
     * when deciding each row's checkmark.
     */
    private boolean isProps = false;
    private StatFilterEventsCallback mCallback = null;
    public void setIsProps() { isProps = true; }
    public void setCallback(StatFilterEventsCallback callback) { mCallback = callback; }

    /**
     * Replaces the contents with the given items (null counts as none) and then inserts the
     * selector entry at index 0, so the list afterwards holds items.size() + 1 entries and never
     * falls back to the empty row; for example, three saved filters give four rows, the first
     * being the selector.
     */
    public void setFilters (List<FilterMatchupOptionJson> items) {
        mSavedFilters.clear();
        if (items!=null) {
            mSavedFilters.addAll(items);
        }
        // Create the "create new" option at the top
        FilterMatchupOptionJson aSort = new FilterMatchupOptionJson();
        aSort.MatchupName = "Create New Stat Filter";
        aSort.Selector = true;
        mSavedFilters.add(0, aSort);
        notifyDataSetChanged();
    }

    /**
     * Walks from the view up through its ancestors and returns the first tag that is a ViewHolder,
     * or null once it reaches a parent that is not a View; it depends on onBindViewHolder tagging
     * each item view with its holder.
     */
    private ViewHolder getViewHolder(View view) {
        while(view!=null) {
            Object oTag = view.getTag();
            if (oTag!=null) {
                if (oTag instanceof ViewHolder) {
                    return (ViewHolder) oTag;
                }
            }
            ViewParent vParent = view.getParent();
            if (vParent!=null && vParent instanceof View) {
                view = (View)vParent;
            } else {
                view = null;
            }

        }
        return null;
    }

    /**
     * View type ids returned by getItemViewType; EMPTY_VIEW is used only while mSavedFilters has
     * no entries.
     */
    private static final int FILTER_VIEW = 0;
    private static final int EMPTY_VIEW = 1;
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Kept for onBindViewHolder, which reads resources and colors from it; RecyclerView
        // creates a holder before it binds that holder, so the field is set by then.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType==EMPTY_VIEW) {
            final LinearLayout v = (LinearLayout) inflater.inflate(R.layout.row_emptyrowlarge, parent, false);
            EmpyViewHolder vh = new EmpyViewHolder(v);
            vh.tvEmptyText.setText("No active stat filters. Add one using the controls below. Stat filters will hide players using the stat ranges you set.");
            vh.tvEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            return vh;
        }

        if (viewType==FILTER_VIEW) {
            final LinearLayout v = (LinearLayout) inflater.inflate(R.layout.row_statfilterselect, parent, false);
            FilterViewHolder vh = new FilterViewHolder(v);
            // Created once per holder, it reads mCurrentFilter at click time, so it acts on
            // whatever filter the recycled row is bound to now.
            vh.llSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    ViewHolder viewHolder = getViewHolder(v2);
                    if (mCallback!=null) {
                        mCallback.onFilterSelectRequest(((FilterViewHolder) viewHolder).mCurrentFilter);
                    }
                }
            });
            // The blank third entry is hidden and stays selected while the spinner is idle,
            // because a Spinner reports a choice only when the selection changes; starting on it
            // and returning to it lets Edit or Delete be picked again and again on the same row.
            final String[] spinOpt = new String[]{"Edit", "Delete", ""};
            GenericSpinnerAdapter spinnerAdapter = new GenericSpinnerAdapter(spinOpt);
            spinnerAdapter.setHiddenIndex(2);
            vh.spinnerOptions.setAdapter(spinnerAdapter);
            vh.spinnerOptions.setSelection(2, false);
            vh.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> spinner, View view, int pos, long id) {
                    ViewHolder sHolder = getViewHolder(view);
                    try {
                        if (pos==0) {
                            VibrationHelper.vibratePhone(mContext);
                            if (mCallback!=null) {
                                mCallback.onFilterEditRequest(((FilterViewHolder)sHolder).mCurrentFilter);
                            }
                        }
                        if (pos==1) {
                            VibrationHelper.vibratePhone(mContext);
                            if (mCallback!=null) {
                                mCallback.onFilterDeleteRequest(((FilterViewHolder)sHolder).mCurrentFilter);
                            }
                        }
                    } catch (Exception ex) { UtilityHelper.report(ex); }
                    ((FilterViewHolder)sHolder).spinnerOptions.setSelection(spinOpt.length-1, false);
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            return vh;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        try {
            if (holder instanceof FilterViewHolder) {

                FilterViewHolder h = (FilterViewHolder) holder;
                Resources res = mContext.getResources();
                FilterMatchupOptionJson filter = getItem(pos);
                SpannableStringBuilder ssSort = new SpannableStringBuilder();
                SpannableStringBuilder ssName = new SpannableStringBuilder();
                h.mCurrentFilter = filter;

                // Update the Stat Filter subcontents
                int strCol = UtilityHelper.getColor4ResourceId(mContext);
                int clrCol = UtilityHelper.getColor1ResourceId(mContext);

                // The selector row has no Edit/Delete actions, so its spinner is disabled; saved
                // filter rows enable it again because both row kinds share FILTER_VIEW holders.
                h.spinnerOptions.setEnabled(!filter.Selector);


                // Show checkmark or plus icon depending on the entry type

                if (!filter.Selector) {
                    // Stat filter
                    h.tvSortDesc.setVisibility(View.VISIBLE);
                    ViewHelper.appendSpannable(res, ssSort, "Hiding players outside range ", 1f, strCol);
                    // Shows two decimals for each bound; for example, MinValue 1.5 and Value 12
                    // with ColName X give " 1.50 - 12.00 X" in the highlight color and at a larger
                    // size.
                    ViewHelper.appendSpannable(res, ssSort, String.format(" %.2f - %.2f %s", filter.MinValue, filter.Value, filter.ColName), 1.1f, clrCol);
                    ViewHelper.appendSpannable(res, ssSort, " (", 1f, strCol);
                    ViewHelper.appendSpannable(res, ssSort, String.format("%s", filter.MatchupName), 1.1f, strCol);
                    ViewHelper.appendSpannable(res, ssSort, ")", 1f, strCol);
                    // Unnamed filters fall back to their adapter position, which counts the
                    // selector row, so the first saved filter shows as "Filter 1".
                    ViewHelper.appendSpannable(res, ssName, String.format("%s", filter.CustomName != null ? filter.CustomName : "Filter " + pos), 1.1f, clrCol);

                    // The checkmark appears only when current options exist and contain this
                    // filter for the props mode; otherwise the icon is cleared, which also removes
                    // a checkmark or plus left on a recycled holder.
                    FilterOptionsJson opts = PlayerDatabase.getInstance().getCurrentFilter();
                    if (opts!=null) {
                        if (opts.containsFilter(filter, isProps)) {
                            h.rSelected.setImageResource(R.drawable.v95_icon_checkmark);
                            h.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
                        } else {
                            h.rSelected.setImageResource(0);
                            h.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
                        }

                    }else {
                        h.rSelected.setImageResource(0);
                        h.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
                    }

                } else {
                    // The selector row shows its MatchupName next to a plus icon on the selected
                    // background, with no description.
                    ViewHelper.appendSpannable(res, ssName, String.format("%s", filter.MatchupName), 1.1f, clrCol);
                    PlayerDatabase.getInstance().getCurrentFilter();
                    h.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
                    h.rSelected.setImageResource(R.drawable.v95_icon_plus2);
                    h.tvSortDesc.setVisibility(View.GONE);
                }

                h.ivSortFilterSettings.setImageResource(filter.Selector ? R.drawable.icon_chevron : R.drawable.v95_menu_dots);
                // Mirrors the chevron on the selector row. The value is reset to 1 on other
                // rows because a recycled holder may still be mirrored.
                h.ivSortFilterSettings.setScaleX(filter.Selector ? -1f : 1f);
                // For the selector row ssSort is empty, so a description left on a reused holder
                // is cleared even though the view is hidden.
                h.tvSortDesc.setText(ssSort);
                h.tvSortName.setText(ssName);
            }

            // Every bound row, the empty-message row included, is tagged with its holder so that
            // getViewHolder can find it from any view inside the row.
            holder.itemView.setTag(holder);
        } catch (Exception ex) {
            // A bind failure is only printed, which can leave the row partly updated.
            ex.printStackTrace();
        }
    }

    public FilterMatchupOptionJson getItem(int position) {
        if (mSavedFilters!=null) {
            // Positions outside the list give null instead of throwing.
            if (position>=mSavedFilters.size() || position < 0) { return null; }
            return mSavedFilters.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // EMPTY_VIEW is used only when there are no entries; FILTER_VIEW covers both the selector
        // row and saved filters.
        if (mSavedFilters.size()==0) {
            return EMPTY_VIEW;
        }
        return FILTER_VIEW;
    }

    @Override
    public int getItemCount() {
        int size = mSavedFilters.size();
        // Reports one row while the list is empty so that the empty-message row has a position to
        // fill.
        if (size==0) { size++; }
        return size;
    }

    /**
     * Common base type, so that getViewHolder can return either row holder from a view tag; the
     * listeners cast it to FilterViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class EmpyViewHolder extends ViewHolder {
        public TextView tvEmptyText = null;
        public EmpyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEmptyText = itemView.findViewById(R.id.tvEmptyText);
        }
    }

    public class FilterViewHolder extends ViewHolder {
        public TextView tvSortName = null;
        public TextView tvSortDesc = null;
        public ImageView ivSortFilterSettings = null;
        public ImageView rSelected = null;
        public LinearLayout llSelection = null;
        public Spinner spinnerOptions = null;

        /**
         * Filter from the most recent bind; the click and spinner listeners read it to tell the
         * callback which filter was acted on.
         */
        public FilterMatchupOptionJson mCurrentFilter = null;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSortName = itemView.findViewById(R.id.tvSortName);
            tvSortDesc = itemView.findViewById(R.id.tvSortDesc);
            ivSortFilterSettings = itemView.findViewById(R.id.ivSortFilterSettings);
            llSelection = itemView.findViewById(R.id.llSelection);
            rSelected = itemView.findViewById(R.id.rSelected);
            spinnerOptions = itemView.findViewById(R.id.spinnerOptions);
        }
    }
}
