/*
 * Builds one editable view per condition of a filter group inside a side sheet, and writes every
 * edit straight into the group's rows. buildRows clears and recreates all row views from
 * mGroup.mFilterRows, and each structural change calls it again: add, delete, stat change, or a
 * switch into or out of a list comparison. Typed values and other comparison picks update the row
 * without a rebuild. mPeriod, read when the sheet opens, feeds row descriptions and range hints,
 * and the filter is reapplied only once the sheet has closed.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.FilterEvaluateEnum;
import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.FilterItemRowJson;
import com.nortaza.dailyfantasyshared.FilterOperationEnum;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.FilterTypeEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Side sheet that edits one group of a compound stat filter in place: whether its conditions are
 * combined with AND or OR, and each condition (stat, comparison, value). Player filters compare
 * player stats, prop filters (isProps) prop stats; rows of the matchup-stat modes are listed and
 * can be removed. Closing applies the filter again.
 */
public class SingleFilterBuilderDialog extends CustomSideSheet {

    private final FilterGroupItemJson mGroup;
    private final FilterOptionsJson mFilterOptionsJson;
    private final boolean mIsProps;
    /**
     * Spinner positions index into this array, not into either enum, so a picked name is turned
     * back into a stat through fromDescription.
     */
    private final String[] mStatNames;
    private SportPeriod mPeriod;
    private LinearLayout llFilterRows;

    public SingleFilterBuilderDialog(Context context, FilterGroupItemJson group, FilterOptionsJson filterOptionsJson, boolean isProps) {
        super(context);
        mGroup = group;
        mFilterOptionsJson = filterOptionsJson;
        mIsProps = isProps;

        // Names are listed in enum declaration order; player groups leave out SortByAdvanced, so
        // it cannot be picked here.
        List<String> names = new ArrayList<>();
        if (isProps) {
            for (PropSortMode mode : PropSortMode.values())
                names.add(mode.getDescription());
        } else {
            for (PlayerDatabase.PlayerSortMode mode : PlayerDatabase.PlayerSortMode.values()) {
                if (mode != PlayerDatabase.PlayerSortMode.SortByAdvanced)
                    names.add(mode.getDescription());
            }
        }
        mStatNames = names.toArray(new String[0]);
    }

    @Override
    public void initializeAndDisplay() {
        // Read on each display, before buildRows, because row views need the period for matchup
        // descriptions and range hints.
        mPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        View v = getDialogObject().getBaseView();
        llFilterRows = v.findViewById(R.id.llFilterRows);

        Spinner spGroupOperator = v.findViewById(R.id.spGroupOperator);
        // The adapter lists FilterEvaluateEnum.values() in order, so spinner position and enum
        // ordinal match both ways.
        spGroupOperator.setAdapter(new GenericSpinnerAdapter(FilterEvaluateEnum.values()));
        spGroupOperator.setSelection(mGroup.Operator.ordinal(), false);
        spGroupOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mGroup.Operator = FilterEvaluateEnum.values()[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // New rows start as a player projection row; a prop group compares prop stats.
        if (mIsProps) {
            // Only Normal rows are converted; rows already in Props or a matchup mode keep their
            // settings.
            for (FilterItemRowJson row : mGroup.mFilterRows) {
                if (row.Mode == FilterTypeEnum.Normal)
                    row.setMode(FilterTypeEnum.Props, PropSortMode.SortByProj.getDescription(), null);
            }
        }

        v.findViewById(R.id.tvAddRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(mContext);
                // In a player group a fresh row keeps FilterItemRowJson's defaults; the rebuild
                // shows the new row at the end.
                FilterItemRowJson row = new FilterItemRowJson();
                if (mIsProps)
                    row.setMode(FilterTypeEnum.Props, PropSortMode.SortByProj.getDescription(), null);
                mGroup.mFilterRows.add(row);
                buildRows();
            }
        });

        buildRows();
        show();
    }

    private void buildRows() {
        // Views are recreated from scratch, so no row view holds state that the row itself lacks.
        llFilterRows.removeAllViews();
        for (FilterItemRowJson row : mGroup.mFilterRows)
            llFilterRows.addView(createRowView(row));
    }

    private boolean isPositionRow(FilterItemRowJson row) {
        // Props and matchup rows are never position rows, whatever their StatId.
        return row.Mode == FilterTypeEnum.Normal && PlayerDatabase.PlayerSortMode.fromDescription(row.StatId) == PlayerDatabase.PlayerSortMode.SortByPosition;
    }

    private View createRowView(final FilterItemRowJson row) {
        int pad = (int) UtilityHelper.convertDpToPixel(12, mContext);
        LinearLayout rowView = new LinearLayout(mContext);
        // Padding is 12 dp on the left and 6 dp on the other sides.
        rowView.setPadding(pad, pad / 2, pad / 2, pad / 2);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        rowView.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ImageView ivDelete = new ImageView(mContext);
        ivDelete.setImageResource(R.drawable.v95_icon_delete);
        ivDelete.setAdjustViewBounds(true);
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), ivDelete);
        // The delete icon is 24 dp high, twice the padding, and its width follows its aspect
        // ratio.
        rowView.addView(ivDelete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pad * 2));
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(mContext);
                // Removes this exact row object from the group, then redraws the remaining rows.
                mGroup.mFilterRows.remove(row);
                buildRows();
            }
        });

        // Matchup-stat rows cannot be edited here: they show only their description next to the
        // delete icon.
        if (row.Mode != FilterTypeEnum.Normal && row.Mode != FilterTypeEnum.Props) {
            content.addView(createText(row.getDescription(mPeriod.getMatchupData()), UtilityHelper.getColor1FromTheme(mContext)));
            return rowView;
        }

        // Stat
        Spinner spStat = new Spinner(mContext);
        spStat.setAdapter(new GenericSpinnerAdapter(mStatNames));
        // The stored stat id is mapped to its display name to pick the spinner entry; if no name
        // matches, no selection is made.
        String current = row.Mode == FilterTypeEnum.Props ? PropSortMode.fromDescription(row.Adv.Id).getDescription()
                : PlayerDatabase.PlayerSortMode.fromDescription(row.StatId).getDescription();
        for (int i = 0; i < mStatNames.length; i++) {
            if (mStatNames[i].equals(current))
                spStat.setSelection(i, false);
        }
        spStat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String stat = mStatNames[position];
                String before = row.Mode == FilterTypeEnum.Props ? PropSortMode.fromDescription(row.Adv.Id).getDescription()
                        : PlayerDatabase.PlayerSortMode.fromDescription(row.StatId).getDescription();
                // A pick equal to the stored stat changes nothing, so it returns before the
                // rebuild that would otherwise follow.
                if (stat.equals(before))
                    return;
                // Checked before the stat changes, because setNormalStatId rewrites StatId.
                boolean wasPosition = isPositionRow(row);
                if (row.Mode == FilterTypeEnum.Props) {
                    row.setPropStatId(stat);
                } else {
                    row.setNormalStatId(stat);
                    // A position row compares a list; other stats go back to a number comparison.
                    if (wasPosition && !isPositionRow(row))
                        row.GT = FilterOperationEnum.GreaterThan;
                }
                // Rebuilt so the value field's input type and the hint follow the new stat.
                buildRows();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        content.addView(spStat);

        // Comparison and value
        LinearLayout line = new LinearLayout(mContext);
        Spinner spOperation = new Spinner(mContext);
        spOperation.setAdapter(new GenericSpinnerAdapter(FilterOperationEnum.values()));
        // As with the group operator, position and ordinal line up because the adapter lists
        // FilterOperationEnum.values().
        spOperation.setSelection(row.GT.ordinal(), false);
        spOperation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any change that neither enters nor leaves InList keeps the current views
                // untouched.
                boolean wasList = row.GT == FilterOperationEnum.InList;
                row.GT = FilterOperationEnum.values()[position];
                // A list value is typed as text, a single value as a number.
                if (wasList != (row.GT == FilterOperationEnum.InList))
                    buildRows();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        line.addView(spOperation);

        boolean position = isPositionRow(row);
        EditText etValue = new EditText(mContext);
        etValue.setTextColor(UtilityHelper.getColor1FromTheme(mContext));
        // Position rows and InList rows take free text such as "QB, RB"; all others take a signed
        // decimal such as -2.5.
        etValue.setInputType(position || row.GT == FilterOperationEnum.InList ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        etValue.setText(row.Val);
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is stored as typed, unparsed; an emptied field leaves an empty string.
                row.Val = s.toString();
            }
        });
        line.addView(etValue, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(line);

        // Non-position rows show the slate's stat range from getStatMinMax (false, then true),
        // each rounded to one decimal, so 12.34 shows as 12.3.
        String hint = position ? "Positions separated by commas, e.g. QB, RB"
                : String.format("Slate range: %.1f - %.1f", row.getStatMinMax(mPeriod, false), row.getStatMinMax(mPeriod, true));
        content.addView(createText(hint, UtilityHelper.getColor2FromTheme(mContext)));
        return rowView;
    }

    private TextView createText(String text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        return tv;
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Sets the sheet's title to "Filter Group", with a back chevron and "Done".
        setupSectionTabs("Filter Group", R.drawable.v95_icon_chevron_left, "Done", true, true, false, false);
    }

    @Override
    public void dObjectOnBottomButtonSelected() {
        // Nothing is committed here: every edit already went into mGroup, so closing is enough.
        dismiss();
    }

    @Override
    public void dObjectOnDismissCompleted() {
        // Runs after the dismissal finishes, so the filter is reapplied once, with all rows as
        // they were left at close.
        mFilterOptionsJson.notifyFiltersChanged(mIsProps);
    }
}
