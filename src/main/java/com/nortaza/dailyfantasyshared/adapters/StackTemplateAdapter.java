/*
 * Shows a list of stack finder templates as selectable rows and keeps which ones are enabled in a
 * LineupGenerateOptions object. Tapping a row toggles that template in the options, re-reads its
 * enabled flag, saves it to the app database under the selected slate's mode and redraws the list.
 * A spinner on each row offers Edit and Delete, which are passed to the registered callback. Both
 * listeners find their row by walking up to the item view, which onBindViewHolder tags with its
 * holder, so a row must be bound before its clicks can be handled.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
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
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class StackTemplateAdapter extends RecyclerView.Adapter<StackTemplateAdapter.ViewHolder> {
    /**
     * Implemented by the host: onStackStatusChanged receives the row's template when Edit is
     * picked, and onDeleteStack receives it when Delete is picked.
     */
    public interface StackPercentCallback {
        void onStackStatusChanged(StackFinderTemplate stack);
        void onDeleteStack(StackFinderTemplate stack);
    }

    /**
     * Backing list for the rows; setStacks, addStack and onBindViewHolder each lock on this list
     * while they touch it.
     */
    public List<StackFinderTemplate> mStackTypes = new ArrayList<>();

    private Activity mActivity;
    private StackPercentCallback mCallback = null;
    private LineupGenerateOptions mOptions;

    public boolean setItemWidth = false;
    public StackTemplateAdapter(Activity activity, LineupGenerateOptions options) {
        mActivity = activity;
        mOptions = options;
    }

    public void setCallback(StackPercentCallback callback) {
        mCallback = callback;
    }

    /**
     * Replaces the contents in place under the list lock; it does not notify the adapter, so the
     * rows on screen are not redrawn by this call.
     */
    public void setStacks(List<StackFinderTemplate> options) {
        synchronized (mStackTypes) {
            mStackTypes.clear();
            mStackTypes.addAll(options);
        }
    }

    public void addStack(StackFinderTemplate option) {
        synchronized (mStackTypes) {
            mStackTypes.add(option);
        }
    }

    // Walks up the view hierarchy until a view tagged with its ViewHolder is found
    private ViewHolder getViewHolder(View view) {
        // Returns null when no view up to the top of the hierarchy carries a holder tag; because
        // the tag is set on itemView, a click on any view inside a bound row resolves to that
        // row's holder.
        View currentView = view;
        while (currentView != null) {
            Object obj = currentView.getTag();
            if (obj != null && obj instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder)obj;
                return vh;
            }
            ViewParent parent = currentView.getParent();
            if (parent instanceof View) {
                currentView = (View)parent;
            }
            else
                currentView = null;
        }
        return null;
    }

    @NonNull
    @Override
    public StackTemplateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                R.layout.row_statfilterselect, parent, false);

        StackTemplateAdapter.ViewHolder viewHolder = new StackTemplateAdapter.ViewHolder(view);
        viewHolder.llSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ViewHolder vh = getViewHolder(view);
                    boolean showToast = true;
                    // A false result from toggleStackIdToTemplate is treated as the limit being
                    // reached, so the toast is shown and the database save below is skipped.
                    if (!mOptions.toggleStackIdToTemplate(vh.mStackType.Id)) {
                        showToast = false;
                        UtilityHelper.showCustomToast(mActivity, String.format("Unable to add stack, max limit (3) reached"));
                    }
                    // The flag is read back from the options rather than flipped here, so it
                    // matches whatever the toggle actually did.
                    vh.mStackType.mEnabled = mOptions.isStackTemplateEnabled(vh.mStackType.Id);
                    // The template is saved with the selected slate's Mode; any exception along
                    // the way, including a holder that was not found, is caught and reported.
                    if (showToast)
                        SharedApp.getAppDatabase().teamTemplateDao().save(vh.mStackType, PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate().Mode);
                    // A full refresh redraws every row, including the order numbers that
                    // onBindViewHolder reads from the options.
                    notifyDataSetChanged();
                }
                catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });
        // The empty last entry is a hidden resting choice: the spinner sits on it, so picking Edit
        // or Delete is a change of selection and fires the listener.
        String[] spinOpt = { "Edit", "Delete", ""};

        GenericSpinnerAdapter adapter = new GenericSpinnerAdapter(spinOpt);
        adapter.setHiddenIndex(spinOpt.length-1);
        viewHolder.spinnerOptions.setAdapter(adapter);
        // Passing false sets the selection without animation; starting on the hidden entry means
        // that a call for this initial selection (position 2) matches neither branch.
        viewHolder.spinnerOptions.setSelection(spinOpt.length-1, false);
        viewHolder.spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int length, long id) {
                // length is the selected position: 0 is Edit, 1 is Delete and 2 is the hidden
                // entry, which does nothing. The holder is found from the selected item's view,
                // which sits inside the row.
                ViewHolder vh = getViewHolder(view);
                try {
                    if (length == 0) {
                        VibrationHelper.vibratePhone(mActivity);
                        StackPercentCallback cb = mCallback;
                        if (mCallback != null)
                            mCallback.onStackStatusChanged(vh.mStackType);
                    } else if (length == 1) {
                        VibrationHelper.vibratePhone(mActivity);
                        if (mCallback != null)
                            mCallback.onDeleteStack(vh.mStackType);
                    }
                }
                catch (Exception e){
                    UtilityHelper.report(e);
                }
                // Returns to the hidden entry after every choice so the same option can be picked
                // again; this runs after the callback and outside the try.
                vh.spinnerOptions.setSelection(spinOpt.length-1, false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        try {
            StackFinderTemplate item = null;
            synchronized (mStackTypes) {
                // A position outside the list leaves item null, so the first use of it throws and
                // the catch below reports the exception.
                if (mStackTypes != null && position >= 0 && position < mStackTypes.size())
                    item = mStackTypes.get(position);
            }

            Resources r = mActivity.getResources();

            int txtColor4 = UtilityHelper.getColor4ResourceId(mActivity);
            int txtColor1 = UtilityHelper.getColor1ResourceId(mActivity);

            SpannableStringBuilder sbFilterGrp = new SpannableStringBuilder();
            SpannableStringBuilder sbFilterName = new SpannableStringBuilder();

            viewHolder.spinnerOptions.setEnabled(true);

            viewHolder.tvSortDesc.setVisibility(View.VISIBLE);
            ViewHelper.appendSpannable(r, sbFilterGrp, "Positions: ", 1.0f, txtColor4);
            ViewHelper.appendSpannable(r, sbFilterGrp, item.getDescription(), 1.0f, txtColor4);

            // Example: a global exposure of 25 adds a second line reading Global Exposure: 25%,
            // since %% produces a literal percent sign.
            ViewHelper.appendSpannable(r, sbFilterGrp, String.format("\nGlobal Exposure: %d%%", item.getGlobalExposure()), 1.0f, txtColor4);

            ViewHelper.appendSpannable(r, sbFilterName, item.getTitle(), 1.0f, txtColor1);

            // Cleared on every bind because a recycled holder may still show the previous row's
            // order.
            viewHolder.tvOrderValue.setText("");

            // Enabled templates get the selected radio background and show the number from
            // getStackTemplateOrder when it is above zero; disabled ones get the unselected
            // background.
            if (mOptions.isStackTemplateEnabled(item.Id)) {
                int order = mOptions.getStackTemplateOrder(item.Id);
                viewHolder.rSelected.setImageResource(0);
                if (order > 0) {
                    viewHolder.tvOrderValue.setText(String.format("%d", order));
                    viewHolder.tvOrderValue.setVisibility(View.VISIBLE);
                }
                viewHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_selected);
            } else {
                viewHolder.rSelected.setImageResource(0);
                viewHolder.rSelected.setBackgroundResource(R.drawable.v95_radio_filter_unselected);
            }

            viewHolder.ivSortFilterSettings.setImageResource(R.drawable.v95_menu_dots);
            viewHolder.ivSortFilterSettings.setScaleX(1);

            viewHolder.tvSortDesc.setText(sbFilterGrp);
            viewHolder.tvSortName.setText(sbFilterName);
            // Stores the template on the holder so that the click and spinner listeners act on the
            // item currently bound to this row.
            viewHolder.mStackType = item;

            viewHolder.itemView.setTag(viewHolder);
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        return (mStackTypes != null) ? mStackTypes.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSortName, tvSortDesc;
        public ImageView ivSortFilterSettings;

        public LinearLayout llSelection;
        public ImageView rSelected;

        public Spinner spinnerOptions;
        public FilterMatchupOptionJson mCurrentFilter = null;
        StackFinderTemplate mStackType;
        public TextView tvOrderValue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSortName = itemView.findViewById(R.id.tvSortName);
            tvSortDesc = itemView.findViewById(R.id.tvSortDesc);
            ivSortFilterSettings = itemView.findViewById(R.id.ivSortFilterSettings);
            llSelection = itemView.findViewById(R.id.llSelection);
            rSelected = itemView.findViewById(R.id.rSelected);
            tvOrderValue = itemView.findViewById(R.id.tvOrderValue);
            spinnerOptions = itemView.findViewById(R.id.spinnerOptions);
        }
    }
}
