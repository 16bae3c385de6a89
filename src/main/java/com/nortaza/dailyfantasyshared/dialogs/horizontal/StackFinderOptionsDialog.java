/*
 * Builds and shows a side sheet where a subscribed user edits the options of a StackFinder for the
 * currently selected period and slate. initializeAndDisplay checks the period, the slate and the
 * subscription. It then looks up the controls in the dialog's base view and builds a horizontal
 * list of position chips, preselected from the finder's allowed primary positions. Next it shows
 * or hides sport-specific controls and seeds each control from the finder's current fields. Every
 * listener writes straight back into the same StackFinder instance passed to the constructor, so
 * edits take effect while the user drags or taps, not on close. dObjectOnBeginDeploy draws the tab
 * header, and dObjectOnDismissCompleted passes dismissal on to the optional callback.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.FootballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.MlbStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Side sheet whose context, dialog object, show() and tab setup are inherited from
 * CustomSideSheet; this class only binds controls to a StackFinder and relays dismissal.
 */
public class StackFinderOptionsDialog extends CustomSideSheet {

    /**
     * Finder whose option fields every control reads and mutates in place; set once by the
     * constructor and may be null, in which case initializeAndDisplay stops before binding and
     * dObjectOnBeginDeploy skips the tab header.
     */
    private StackFinder mStackFinder;
    /**
     * Cached at the start of initializeAndDisplay; supplies the sport, the position requirements,
     * and the projection and salary bounds used below.
     */
    private SportPeriod mSelectedPeriod;
    /**
     * Slate of the cached period, used to bound the projection and individual salary bars and to
     * decide whether the game stack row is shown.
     */
    private SlateJson mSelectedSlate;
    /**
     * Optional listener, null by default; it is consulted only when dismissal completes.
     */
    private DialogObject.BottomDialogCallback mCallback = null;

    /**
     * Only stores the finder; no views are touched until initializeAndDisplay runs.
     */
    public StackFinderOptionsDialog(Context context, StackFinder stackFinder) {
        super(context);
        mStackFinder = stackFinder;
    }

    /**
     * Can be replaced at any time before dismissal; passing null turns notification off.
     */
    public void setCallback(DialogObject.BottomDialogCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Each guard returns before show(), so a missing period, slate or subscription leaves the
     * sheet undisplayed and the finder untouched, apart from a toast.
     */
    @Override
    public void initializeAndDisplay() {
        mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (mSelectedPeriod == null) {
            UtilityHelper.showCustomToast(mContext, "Period is not yet set.");
            return;
        }
        // The slate comes from the period, so this check has to follow the period check.
        mSelectedSlate = mSelectedPeriod.getSelectedSlate();
        if (mSelectedSlate == null) {
            UtilityHelper.showCustomToast(mContext, "Slate is not yet set.");
            return;
        }
        NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        // A null profile is treated the same as an unsubscribed one.
        if (profile == null || profile.isSubscribed() == false) {
            Toast.makeText(mContext, "You must be a member to use this tool.", Toast.LENGTH_LONG).show();
            return;
        }
        //setup the dialog
        DialogObject dObject = getDialogObject();
        // Title and tab section are set on the dialog object before the base view is searched for
        // controls.
        dObject.setTitle("Stacking Options");
        dObject.setTabSection(true);

        // Every id below must exist in the base view's layout, because findViewById returns null
        // for a missing id and the later setVisibility and setter calls would throw.
        View v = dObject.getBaseView();
        RecyclerView recyclerView = v.findViewById(R.id.recyclerStackPositions);
        LinearLayout llOffenseLines = v.findViewById(R.id.llOffenseLines);
        CheckBox cbPowerPlay1 = v.findViewById(R.id.cbPowerPlay1);
        CheckBox cbPowerPlay2 = v.findViewById(R.id.cbPowerPlay2);
        CheckBox cbPowerPlay3 = v.findViewById(R.id.cbPowerPlay3);
        final LinearLayout llMaxDefenceman = v.findViewById(R.id.llMaxDefenceman);
        final TextView tvMaxDefenceman = v.findViewById(R.id.tvMaxDefenceman);
        RangeSeekBar rangeMaxDefenceman = v.findViewById(R.id.rangeMaxDefenceman);
        LinearLayout llGameStackParent = v.findViewById(R.id.rangeGameStackParent);
        // Looked up inside the game stack container, so the rangeSalary id is resolved within that
        // row only.
        RangeSeekBar rangeGameStack = llGameStackParent.findViewById(R.id.rangeSalary);
        CheckBox cbFavoredOnly = v.findViewById(R.id.cbFavoredOnly);
        CheckBox cbMustFitLineup = v.findViewById(R.id.cbMustFitLineup);
        CheckBox cbMlbPitcherCheck = v.findViewById(R.id.cbMlbRLPitcherMatchup);
        LinearLayout llMlbBattingOrder = v.findViewById(R.id.llMlbBattingOrder);
        RangeSeekBar rangeProjection = v.findViewById(R.id.rangeProjection);
        RangeSeekBar rangeOffenseLines = v.findViewById(R.id.rangeOffenseLines);
        RangeSeekBar rangeBattingOrder = v.findViewById(R.id.rangeBattingOrder);
        RangeSeekBar rangeIndvSalary = v.findViewById(R.id.rangeIndvSalary);
        RangeSeekBar rangeMlbGapSize = v.findViewById(R.id.rangeMlbGapSize);
        LinearLayout llMlbGapSize = v.findViewById(R.id.llMlbGapSize);
        LinearLayout llIndvSalaryRange = v.findViewById(R.id.llIndvSalaryRange);
        LinearLayout llProjection = v.findViewById(R.id.llMinProjPerPlayer);
        final TextView tvProjMin = v.findViewById(R.id.tvProjMin);
        final TextView tvProjMax = v.findViewById(R.id.tvProjMax);
        TextView tvSportSpecific = v.findViewById(R.id.tvSportSpecific);
        final TextView tvIndvSalaryRange = v.findViewById(R.id.tvIndvSalaryRange);
        final TextView tvIndvSalaryMin = v.findViewById(R.id.tvIndvSalaryMin);
        final TextView tvIndvSalaryMax = v.findViewById(R.id.tvIndvSalaryMax);
        final TextView tvMinProjPerPlayer = v.findViewById(R.id.tvMinProjPerPlayer);
        final TextView tvHockeyLineRange = v.findViewById(R.id.tvHockeyLineRange);
        final TextView tvBattingOrderRange = v.findViewById(R.id.tvBattingOrderRange);
        final TextView tvMlbGapSize = v.findViewById(R.id.tvMlbGapSize);
        final TextView tvReset = v.findViewById(R.id.tvReset);


        final LinearLayout llFootballOptions = v.findViewById(R.id.llFootballOptions);
        final LinearLayout llLOLOptions = v.findViewById(R.id.llLOLOptions);
        final LinearLayout llCSGOOptions = v.findViewById(R.id.llCSGOOptions);

        // Checked after the view lookups but before any control is bound or shown, so a null
        // finder only logs and leaves the sheet hidden.
        if (mStackFinder == null) {
            Log.e("FSC", "StackFinder wasnt created.");
            return;
        }

        // The general reset link is hidden; only the game stack row's own reset link is wired
        // below.
        tvReset.setVisibility(View.GONE);

        // positionFilters is the ordered, distinct list of chip names. defaultBuilder holds those
        // that also appear in the finder's primary positions, and sb collects the same defaults as
        // text such as "LW, RW".
        List<String> positionFilters = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        List<String> defaultBuilder = new ArrayList<>();

        // May be null, so every membership test below checks for null first; with a null set no
        // chip starts selected.
        Set<String> primaryPositions = mStackFinder.getPrimaryStackPositionsAllowed();

        // The hockey branch runs only when the sport description's filter list is non-null;
        // otherwise hockey falls through to the general branch.
        List<String> posNames = mSelectedPeriod.getSportDescription().getPositionFilterList();
        if (mSelectedPeriod.getSport() == SportType.Hockey && posNames != null) {
            mSelectedPeriod.getPositionRequirements();
            // For hockey, a requirement flagged as a wing position contributes both LW and RW in
            // that order, instead of its own position list. Other requirements add each listed
            // position the first time it appears.
            for (PositionRequirement posReq : mSelectedPeriod.getPositionRequirements()) {
                if (mSelectedPeriod.getSport() == SportType.Hockey && posReq.isWingPosition()) {
                    if (positionFilters.contains("LW") == false) {
                        positionFilters.add("LW");
                        if (primaryPositions != null && primaryPositions.contains("LW")) {
                            defaultBuilder.add("LW");
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append("LW");
                        }
                    }
                    if (positionFilters.contains("RW") == false) {
                        positionFilters.add("RW");
                        if (primaryPositions != null && primaryPositions.contains("RW")) {
                            defaultBuilder.add("RW");
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append("RW");
                        }
                    }
                }else {
                    // A null list contributes nothing; duplicates across requirements are dropped
                    // by the contains check.
                    String positionList[]=posReq.getPositionList();
                    if(positionList!=null){
                        for(String positionl: positionList){
                            if (positionFilters.contains(positionl) == false) {
                                positionFilters.add(positionl);
                                if (primaryPositions != null && primaryPositions.contains(positionl)) {
                                    defaultBuilder.add(positionl);
                                    if (sb.length() > 0) {
                                        sb.append(", ");
                                    }
                                    sb.append(positionl);
                                }
                            }
                        }
                    }
                }
            }
        }else {
            // Non-hockey branch. A requirement with exactly one position adds it unless it is
            // already present or it is a baseball pitcher (P, SP or RP). Requirements with several
            // positions add each new member. For example, requirements [QB], [RB], [RB, WR, TE]
            // produce chips QB, RB, WR, TE.
            for (PositionRequirement posReq : mSelectedPeriod.getPositionRequirements()) {
                String posName[] = posReq.getPositionList();
                if (posName != null) {
                    if (posName.length == 1 && positionFilters.contains(posName[0]) == false &&
                            (mSelectedPeriod.getSport() != SportType.Baseball || (posName[0].equalsIgnoreCase("P") == false && posName[0].equalsIgnoreCase("SP") == false && posName[0].equalsIgnoreCase("RP") == false))) {
                        positionFilters.add(posName[0]);
                        if (primaryPositions != null && primaryPositions.contains(posName[0])) {
                            defaultBuilder.add(posName[0]);
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(posName[0]);
                        }

                    }
                }
                // Multi-position requirements are walked member by member; a member that was
                // skipped can still enter defaultBuilder, but it never becomes a chip because the
                // selection loop below walks only positionFilters.
                if (posName != null && posName.length > 1) {
                    for (String pos : posName) {
                        if (positionFilters.contains(pos) == false) {
                            // For football, the first defence spelling seen among D, def and DST
                            // is kept; a later spelling is skipped while D, DST or Def is already
                            // in the list.
                            if (mSelectedPeriod.getSport() == SportType.Football && (pos.equalsIgnoreCase("d") || pos.equalsIgnoreCase("def") || pos.equalsIgnoreCase("DST"))) {
                                //football has multiple formats for defense. Don't include D more than once.
                                if (positionFilters.contains("D") || positionFilters.contains("DST") || positionFilters.contains("Def")) {
                                    //they're added already. Don't add this one.
                                } else {
                                    positionFilters.add(pos);
                                }
                            } else if (mSelectedPeriod.getSport() == SportType.Baseball && (pos.equalsIgnoreCase("P") || pos.equalsIgnoreCase("SP") || pos.equalsIgnoreCase("RP"))) {
                            } else {
                                positionFilters.add(pos);
                            }
                            // Default selection is decided per new name, using a case-sensitive
                            // lookup in the finder's primary position set.
                            if (primaryPositions != null && primaryPositions.contains(pos)) {
                                defaultBuilder.add(pos);
                                if (sb.length() > 0) {
                                    sb.append(", ");
                                }
                                sb.append(pos);
                            }
                        }
                    }
                }
            }
        }

        // Each chip uses the same string for its display text and its position name, and it starts
        // selected when it matches a default name, ignoring case.
        List<PositionFilter> selectedFilters = new ArrayList<>();
        List<PositionFilter> filters = new ArrayList<>();
        for (String pos : positionFilters) {
            PositionFilter posFilter = new PositionFilter();
            posFilter.mFilterText = pos;
            posFilter.mPositionName = pos;
            for (String pos2 : defaultBuilder) {
                if (pos.equalsIgnoreCase(pos2)) {
                    selectedFilters.add(posFilter);
                }
            }
            filters.add(posFilter);
        }
        // Multi-select lets the user allow several primary positions at once; the list scrolls
        // horizontally.
        final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(filters, mContext);
        positionAdapter.setAllowMultiSelected(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(positionAdapter);
        // Whenever the selection changes, the selected chips' names are collapsed into a set and
        // replace the finder's allowed primary positions. Choosing LW, RW and LW again, for
        // example, yields {LW, RW}.
        positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> filters) {
                // Failures are passed to UtilityHelper.report instead of propagating into the
                // adapter's click handling.
                try {
                    Set<String> selDistinctPos = new HashSet<>();
                    for (PositionFilter selPosFilter : filters) {
                        selDistinctPos.add(selPosFilter.mPositionName);
                    }
                    mStackFinder.setPrimaryStackPositionsAllowed(selDistinctPos);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            // Single-chip changes are ignored; only the full selection list matters here.
            @Override
            public void onPositionChanged(PositionFilter filter) {
            }
        }, null);
        // Preselection is applied after the adapter is attached and its listener registered.
        positionAdapter.setSelectedFilters(selectedFilters);

        //setup items
        SportType sport = mSelectedPeriod.getSport();
        // Hockey keeps the line, power play and defenceman controls visible; every other sport
        // hides them.
        if (sport == SportType.Hockey) {

        } else {
            llOffenseLines.setVisibility(View.GONE);
            cbPowerPlay1.setVisibility(View.GONE);
            cbPowerPlay2.setVisibility(View.GONE);
            cbPowerPlay3.setVisibility(View.GONE);
            llMaxDefenceman.setVisibility(View.GONE);
        }
        // Batting order, gap size and pitcher matchup controls stay visible only for baseball.
        if (sport != SportType.Baseball) {
            cbMlbPitcherCheck.setVisibility(View.GONE);
            llMlbBattingOrder.setVisibility(View.GONE);
            llMlbGapSize.setVisibility(View.GONE);
        }

        // Shared football controls show for NFL, Canadian and college football alike.
        llFootballOptions.setVisibility((sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball) ? View.VISIBLE : View.GONE);


        if (sport == SportType.Hockey) {
            tvSportSpecific.setText("HOCKEY Specific Options");
            rangeOffenseLines.setRangeValues(1, 4, 1);
            rangeOffenseLines.setSelectedMinValue(((NhlStackFinder) mStackFinder).mMinLine);
            rangeOffenseLines.setSelectedMaxValue(((NhlStackFinder) mStackFinder).mMaxLine);
            // With notify-while-dragging on, the listener fires throughout a drag, so the finder
            // is updated live rather than only on release.
            rangeOffenseLines.setNotifyWhileDragging(true);
            rangeOffenseLines.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    ((NhlStackFinder) mStackFinder).setMinMaxHockeyLine(minValue.intValue(), maxValue.intValue());
                    tvHockeyLineRange.setText(String.format("%d - %d", minValue.intValue(), maxValue.intValue()));
                }
            });
            // Initial label, e.g. "1 - 2" for lines one and two; the listener keeps it in step
            // from the bar's values.
            tvHockeyLineRange.setText(String.format("%d - %d", ((NhlStackFinder) mStackFinder).mMinLine, ((NhlStackFinder) mStackFinder).mMaxLine));
            // The first power play checkbox maps to the power-play-line-only option.
            cbPowerPlay1.setChecked(((NhlStackFinder) mStackFinder).mUsePowerPlayLine);
            cbPowerPlay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((NhlStackFinder) mStackFinder).setUsePowerPlayLineOnly(isChecked);
                }
            });

            // The third power play checkbox maps to the same-line-only option.
            cbPowerPlay3.setChecked(((NhlStackFinder) mStackFinder).mUseSameLineOnly);
            cbPowerPlay3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((NhlStackFinder) mStackFinder).setUseSameLineOnly(isChecked);
                }
            });

            // Only the max thumb of this 0 to 2 bar is read. The label re-reads mMaxDefencemen
            // after the setter, so it shows whatever value the setter stored.
            rangeMaxDefenceman.setRangeValues(0,2,1);
            rangeMaxDefenceman.setNotifyWhileDragging(true);
            rangeMaxDefenceman.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    ((NhlStackFinder) mStackFinder).setMaxDefencemen(maxValue.intValue());
                    tvMaxDefenceman.setText(String.format("%d", ((NhlStackFinder) mStackFinder).mMaxDefencemen));
                }
            });
            // The max thumb and the label are seeded from the finder after the listener is
            // attached.
            rangeMaxDefenceman.setSelectedMaxValue(((NhlStackFinder) mStackFinder).mMaxDefencemen);
            tvMaxDefenceman.setText(String.format("%d",((NhlStackFinder) mStackFinder).mMaxDefencemen));

        }else if(sport==SportType.Baseball){
            tvSportSpecific.setText("BASEBALL Specific Options");

            // For baseball the finder must be an MlbStackFinder. The batting order bar spans spots
            // 1 to 9, and its label reads back the finder's fields after the setter, so it
            // reflects the stored values.
            rangeBattingOrder.setNotifyWhileDragging(true);
            rangeBattingOrder.setRangeValues(1, 9, 1);
            rangeBattingOrder.setSelectedMinValue(((MlbStackFinder) mStackFinder).mMinBattingOrder);
            rangeBattingOrder.setSelectedMaxValue(((MlbStackFinder) mStackFinder).mMaxBattingOrder);
            rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    ((MlbStackFinder) mStackFinder).setMinMaxBattingOrder(minValue.intValue(), maxValue.intValue());
                    tvBattingOrderRange.setText(String.format("%d - %d", ((MlbStackFinder) mStackFinder).mMinBattingOrder, ((MlbStackFinder) mStackFinder).mMaxBattingOrder));
                }
            });
            tvBattingOrderRange.setText(String.format("%d - %d", ((MlbStackFinder) mStackFinder).mMinBattingOrder, ((MlbStackFinder) mStackFinder).mMaxBattingOrder));

            // The gap size bar spans 0 to 3 with the min thumb pinned at 0, so only the max thumb
            // carries the gap size.
            rangeMlbGapSize.setRangeValues(0,3,1);
            rangeMlbGapSize.setNotifyWhileDragging(true);
            rangeMlbGapSize.setSelectedMinValue(0);
            rangeMlbGapSize.setSelectedMaxValue(((MlbStackFinder)mStackFinder).mGapSize);
            rangeMlbGapSize.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    ((MlbStackFinder) mStackFinder).setGapSize(maxValue.intValue());
                    // The top value 3 is labelled "ANY"; for example, dragging to 2 shows "2" and
                    // dragging to 3 shows "ANY".
                    if(((MlbStackFinder) mStackFinder).mGapSize==3) {
                        tvMlbGapSize.setText("ANY");
                    }else{
                        tvMlbGapSize.setText(String.format("%d", ((MlbStackFinder) mStackFinder).mGapSize));
                    }
                }
            });
            // Same labelling rule for the initial value, so the label matches before any drag.
            if (((MlbStackFinder) mStackFinder).mGapSize == 3) {
                tvMlbGapSize.setText("ANY");
            } else {
                tvMlbGapSize.setText(String.format("%d", ((MlbStackFinder) mStackFinder).mGapSize));
            }
            // Seeded from and written back to the opposite batting stance requirement.
            cbMlbPitcherCheck.setChecked(((MlbStackFinder) mStackFinder).mRequireOppositeBatPitchStance);
            cbMlbPitcherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((MlbStackFinder) mStackFinder).setOppositeBattingStance(isChecked);
                }
            });


        }else if(sport == SportType.CanadianFootball || sport==SportType.Football || sport==SportType.CollegeFootball){
            // Football sports require a FootballStackFinder. The QB bar runs between the finder's
            // absolute salary bounds, and the selected thumbs come from its current min and max.
            final FootballStackFinder footStack = (FootballStackFinder) mStackFinder;
            final TextView tvQBSalaryRange = v.findViewById(R.id.tvQBSalaryRange);
            final RangeSeekBar rangeQBSalary = v.findViewById(R.id.rangeQBSalary);
            final TextView tvQBSalaryMin = v.findViewById(R.id.tvQBSalMin);
            final TextView tvQBSalaryMax = v.findViewById(R.id.tvQBSalaryMax);
            // The step is 100 when the absolute max is at least 1000 and 1 otherwise; e.g. a max
            // of 9000 moves in hundreds and a max of 60 moves by one.
            rangeQBSalary.setRangeValues(footStack.mAbsMinQuarterbackSal, footStack.mAbsMaxQuarterbackSal, footStack.mAbsMaxQuarterbackSal >= 1000 ? 100 : 1);
            rangeQBSalary.setSelectedMinValue(footStack.mMinQuarterbackSal);
            rangeQBSalary.setSelectedMaxValue(footStack.mMaxQuarterbackSal);
            rangeQBSalary.setNotifyWhileDragging(true);
            rangeQBSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    // Fields are written directly here, so the listener flags mOptionsChanged
                    // itself before storing the new min and max.
                    mStackFinder.mOptionsChanged = true;
                    footStack.mMaxQuarterbackSal = maxValue.intValue();
                    footStack.mMinQuarterbackSal = minValue.intValue();
                    tvQBSalaryRange.setText(String.format("$%d - $%d", footStack.mMinQuarterbackSal, footStack.mMaxQuarterbackSal));
                }
            });
            // End labels show the bar's absolute bounds, e.g. "$4000" and "$9000".
            tvQBSalaryMin.setText(String.format("$%d", rangeQBSalary.getAbsoluteMinValue().intValue()));
            tvQBSalaryMax.setText(String.format("$%d", rangeQBSalary.getAbsoluteMaxValue().intValue()));
            tvQBSalaryRange.setText(String.format("$%d-$%d", footStack.mMinQuarterbackSal, footStack.mMaxQuarterbackSal));


            // Receiver salary bar follows the same pattern as the QB bar: absolute bounds, the
            // same step rule, direct field writes and the mOptionsChanged flag.
            final TextView tvRecSalaryRange = v.findViewById(R.id.tvRecSalaryRange);
            final RangeSeekBar rangeRecvSalary = v.findViewById(R.id.rangeRecvSalary);
            final TextView tvRecvSalaryMin = v.findViewById(R.id.tvRecvSalMin);
            final TextView tvRecvSalaryMax = v.findViewById(R.id.tvRecvSalaryMax);
            rangeRecvSalary.setRangeValues(footStack.mAbsMinRecieverSal, footStack.mAbsMaxReceiverSal, footStack.mAbsMaxReceiverSal >= 1000 ? 100 : 1);
            rangeRecvSalary.setSelectedMinValue(footStack.mMinRecieverSal);
            rangeRecvSalary.setSelectedMaxValue(footStack.mMaxReceiverSal);
            rangeRecvSalary.setNotifyWhileDragging(true);
            rangeRecvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    mStackFinder.mOptionsChanged = true;
                    footStack.mMaxReceiverSal = maxValue.intValue();
                    footStack.mMinRecieverSal = minValue.intValue();
                    tvRecSalaryRange.setText(String.format("$%d-$%d", footStack.mMinRecieverSal, footStack.mMaxReceiverSal));
                }
            });
            tvRecvSalaryMin.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMinValue().intValue()));
            tvRecvSalaryMax.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMaxValue().intValue()));
            tvRecSalaryRange.setText(String.format("$%d-$%d",footStack.mMinRecieverSal, footStack.mMaxReceiverSal));
        }else if(sport == SportType.LeagueOfLegends) {
            // League of Legends requires an LOLStackFinder; the checkbox mirrors and sets the
            // exclude-opposing-teams option.
            final LOLStackFinder stackFinder = (LOLStackFinder)this.mStackFinder;
            final CheckBox cbLoLLimitOpposingTeam = v.findViewById(R.id.cbLoLLimitOpposingTeam);
            cbLoLLimitOpposingTeam.setChecked(stackFinder.getExcludeOpposingTeams());
            cbLoLLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    stackFinder.setShouldExcludeOpposingTeams(isChecked);
                }
            });
        }else if(sport == SportType.CounterStrikeGo) {
            // Counter-Strike requires a CSGOStackFinder, bound the same way as the League of
            // Legends option.
            final CSGOStackFinder stackFinder = (CSGOStackFinder)this.mStackFinder;
            final CheckBox cbCSGOLimitOpposingTeam = v.findViewById(R.id.cbCSGOLimitOpposingTeam);
            cbCSGOLimitOpposingTeam.setChecked(stackFinder.getExcludeOpposingTeams());
            cbCSGOLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    stackFinder.setShouldExcludeOpposingTeams(isChecked);
                }
            });
        }

        // Bound to the favored-teams-only option for every sport even though the box is hidden
        // just below.
        cbFavoredOnly.setChecked(mStackFinder.mFavoredOnly);
        cbFavoredOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStackFinder.setUseFavoredTeamsOnly(isChecked);
            }
        });
        //always hidden.
        cbFavoredOnly.setVisibility(View.GONE);

        // The game stack row is a generic option row, so its title, description, value and reset
        // views are looked up inside its container; its chevron is hidden.
        final TextView tvGameStackTitle = llGameStackParent.findViewById(R.id.tvOptionTitle);
        final TextView tvGameStackDesc = llGameStackParent.findViewById(R.id.tvOptionDesc);
        final TextView tvGameStackSelectedValue = llGameStackParent.findViewById(R.id.tvOptionSelectedValue);
        final TextView tvGameStackReset = llGameStackParent.findViewById(R.id.tvOptionReset);
        final ImageView ivGameStackRightChevron = llGameStackParent.findViewById(R.id.ivRightChevron);

        ivGameStackRightChevron.setVisibility(View.GONE);
        // The bar spans 0 to 2 players and only the max thumb is used; dragging to 2 sets
        // mGameStack to 2 and flags the options as changed.
        rangeGameStack.setRangeValues(0, 2.0, 1);
        rangeGameStack.setSelectedMaxValue(mStackFinder.mGameStack);
        rangeGameStack.setNotifyWhileDragging(true);
        rangeGameStack.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                mStackFinder.mOptionsChanged = true;
                mStackFinder.mGameStack = maxValue.intValue();
                tvGameStackSelectedValue.setText(String.format("%d", mStackFinder.mGameStack));
            }
        });
        tvGameStackSelectedValue.setText(String.format("%d", mStackFinder.mGameStack));
        // Reset stores 0 first, then updates the label and moves the thumb, so the label and the
        // thumb agree with the finder.
        tvGameStackReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStackFinder.mOptionsChanged = true;
                mStackFinder.mGameStack = 0;
                tvGameStackSelectedValue.setText(String.format("%d", mStackFinder.mGameStack));
                rangeGameStack.setSelectedMaxValue(mStackFinder.mGameStack);
            }
        });

        tvGameStackTitle.setText("Game Stack:");
        tvGameStackDesc.setText("Include this many offensive players from the opposing team when this stack is used.");

        // The row is hidden when the finder turns it off, or when the slate's Mode is non-zero.
        if(mStackFinder.mShowGameStack==false){
            llGameStackParent.setVisibility(View.GONE);
        }else if(mSelectedSlate!=null && mSelectedSlate.Mode!=0){
            llGameStackParent.setVisibility(View.GONE);
        }

        // The bar runs from 1 up to the slate's highest projection rounded up. For example, a
        // maximum of 23.4 gives an upper bound of 24. A maximum projection of 0 or less gives an
        // upper bound equal to the lower bound of 1.
        double maxProj = mSelectedPeriod.getMaxProjection(mSelectedSlate);
        int rangeMaxProj = Math.max(1, (int)Math.ceil(maxProj));
        rangeProjection.setRangeValues(1,  rangeMaxProj,1);
        rangeProjection.setNotifyWhileDragging(true);
        // The bar's max thumb, not its min, carries the minimum projection per player; dragging it
        // to 12 stores mMinProj = 12 and flags the options as changed.
        rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                mStackFinder.mOptionsChanged = true;
                mStackFinder.mMinProj = maxValue.intValue();
                tvMinProjPerPlayer.setText(String.format("%d", mStackFinder.mMinProj));
            }
        });
        // Seeded after the range is set, so the thumb is placed within 1 to the rounded-up
        // maximum.
        rangeProjection.setSelectedMaxValue(mStackFinder.mMinProj);
        tvMinProjPerPlayer.setText(String.format("%d", mStackFinder.mMinProj));
        // End labels come from the bar's absolute bounds, i.e. 1 and the rounded-up maximum
        // projection.
        tvProjMin.setText(String.format("%d", rangeProjection.getAbsoluteMinValue().intValue()));
        tvProjMax.setText(String.format("%d", rangeProjection.getAbsoluteMaxValue().intValue()));


        if(mStackFinder.mShowMinProjPerPlayer==false){
            llProjection.setVisibility(View.GONE);
        }

        // The finder's individual salary bounds are clamped into the slate's non-exempt salary
        // range before seeding. For example, a range of 3000 to 9500 with stored bounds 2500 and
        // 10000 becomes 3000 and 9500. This writes to the finder even if the user changes nothing,
        // and it does not set mOptionsChanged.
        int absMin = mSelectedPeriod.getMinSalaryForNonExemptPositions(mSelectedSlate);
        if(mStackFinder.mMinIndvSalary<absMin){
            mStackFinder.mMinIndvSalary = absMin;
        }
        int tmpMaxIndvSal = mSelectedPeriod.getMaxSalaryForNonExemptPositions(mSelectedSlate);
        if(mStackFinder.mMaxIndvSalary>tmpMaxIndvSal){
            mStackFinder.mMaxIndvSalary = tmpMaxIndvSal;
        }
        // Step is 1 when the slate's top salary is below 1000 and 100 otherwise.
        rangeIndvSalary.setRangeValues(absMin, tmpMaxIndvSal, tmpMaxIndvSal<1000?1:100);
        rangeIndvSalary.setNotifyWhileDragging(true);
        rangeIndvSalary.setSelectedMinValue(mStackFinder.mMinIndvSalary);
        rangeIndvSalary.setSelectedMaxValue(mStackFinder.mMaxIndvSalary);
        // Drags write both bounds back and flag the options as changed; the label shows the bar's
        // values, e.g. "$3000 - $7500".
        rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                mStackFinder.mOptionsChanged = true;
                mStackFinder.mMinIndvSalary = minValue.intValue();
                mStackFinder.mMaxIndvSalary = maxValue.intValue();
                tvIndvSalaryRange.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));
            }
        });
        // End labels use the slate bounds computed above rather than reading them back from the
        // bar.
        tvIndvSalaryMin.setText(String.format("$%d", absMin));
        tvIndvSalaryMax.setText(String.format("$%d", tmpMaxIndvSal));
        tvIndvSalaryRange.setText(String.format("$%d - $%d", mStackFinder.mMinIndvSalary, mStackFinder.mMaxIndvSalary));

        // Hiding the row leaves the clamped bounds in place on the finder.
        if(mStackFinder.mShowIndSalaryRange==false){
            llIndvSalaryRange.setVisibility(View.GONE);
        }

        // Every successful opening resets the total salary cap to Integer.MAX_VALUE; no control in
        // this sheet edits it.
        mStackFinder.mMaxTotalSalary = Integer.MAX_VALUE;

        // Reached only when every guard passed and all controls are bound.
        show();
    }


    /**
     * The tab header, with a left chevron icon, is set up only when a finder exists, matching the
     * guard in initializeAndDisplay.
     */
    @Override
    public void dObjectOnBeginDeploy() {
        if(mStackFinder!=null){
            setupSectionTabs("Stacking Options", R.drawable.v95_icon_chevron_left, null, false, true, false, false);
        }
    }

    /**
     * Relays completed dismissal to the callback if one was set; edits were already applied to the
     * finder while the sheet was open.
     */
    @Override
    public void dObjectOnDismissCompleted() {
        if(mCallback!=null){
            mCallback.onDismissCompleted();
        }
    }

}
