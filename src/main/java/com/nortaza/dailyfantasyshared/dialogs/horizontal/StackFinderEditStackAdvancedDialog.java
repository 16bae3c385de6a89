/*
 * Builds and shows a side sheet of advanced stack options for one stack template, binding each
 * control directly to that template's stack finder. The constructor only stores the template; the
 * work happens in initializeAndDisplay, which reads the selected period and slate from the player
 * database. It then hides the controls that do not apply to the current sport, or that the
 * optimizer preference hides, and seeds each visible control from the finder's current fields.
 * Every listener writes straight back into the same finder, so changes apply as the user moves a
 * control, and closing the sheet only dismisses it.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.CSGOStackFinder;
import com.nortaza.dailyfantasyshared.webapi.FootballStackFinder;
import com.nortaza.dailyfantasyshared.webapi.LOLStackFinder;
import com.nortaza.dailyfantasyshared.webapi.MlbStackFinder;
import com.nortaza.dailyfantasyshared.webapi.NhlStackFinder;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Side sheet whose controls edit one stack finder in place; it keeps no copy, so there is nothing
 * to commit or roll back when it closes.
 */
public class StackFinderEditStackAdvancedDialog extends CustomSideSheet {
    /**
     * Template whose stack finder every control in this sheet reads and writes.
     */
    StackFinderTemplate mStackTemplate;
    /**
     * Filled in by initializeAndDisplay from the selected slate; it stays null if that method
     * returns early.
     */
    LineupGenerateOptions options = null;
    SportPeriod sportPeriod = null;
    SlateJson selectedSlate = null;

    /**
     * Stores the template only; views are looked up and bound later, in initializeAndDisplay.
     */
    public StackFinderEditStackAdvancedDialog(Context context, final StackFinderTemplate stackTemplate) {
        super(context);
        mStackTemplate = stackTemplate;
    }
    @Override
    public void dObjectOnBeginDeploy() {
        setupSectionTabs("Advanced Options", R.drawable.v95_icon_chevron_left, "Back", true, true, false, false);
    }
    @Override
    public void dObjectOnBottomButtonSelected() {
        this.dismiss();
    }
    @Override
    public void initializeAndDisplay() {

        // Without a selected period or slate, a toast is shown and the method returns before
        // show(), so the sheet is never displayed.
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if(sportPeriod == null) {
            UtilityHelper.showCustomToast(mContext,"Period is not set yet.");
            return;
        }

        selectedSlate = sportPeriod.getSelectedSlate();
        if(selectedSlate == null) {
            UtilityHelper.showCustomToast(mContext,"Slate is not set yet.");
            return;
        }

        options = selectedSlate.getLineupOptions();

        // Every view lookup below searches this base view, so each id must exist in the sheet's
        // layout.
        View zview = this.getDialogObject().getBaseView();

        LinearLayout llOffenseLines = zview.findViewById(R.id.llOffenseLines);
        CheckBox cbPowerPlay1 = zview.findViewById(R.id.cbPowerPlay1);
        CheckBox cbPowerPlay2 = zview.findViewById(R.id.cbPowerPlay2);
        CheckBox cbPowerPlay3 = zview.findViewById(R.id.cbPowerPlay3);
        LinearLayout llMaxDefenceman = zview.findViewById(R.id.llMaxDefenceman);
        final TextView tvMaxDefenceman = zview.findViewById(R.id.tvMaxDefenceman);
        final RangeSeekBar rangeMaxDefenceman = zview.findViewById(R.id.rangeMaxDefenceman);
        CheckBox cbFavoredOnly = zview.findViewById(R.id.cbFavoredOnly);
        // This checkbox is always hidden; the favored-teams choice is offered through the
        // itemFavoredOnly side item further down.
        cbFavoredOnly.setVisibility(View.GONE);
        CheckBox cbMlbRLPitcherMatchup = zview.findViewById(R.id.cbMlbRLPitcherMatchup);
        LinearLayout llMlbBattingOrder = zview.findViewById(R.id.llMlbBattingOrder);

        final RangeSeekBar rangeProjection = zview.findViewById(R.id.rangeProjection);

        final RangeSeekBar rangeOffenseLines = zview.findViewById(R.id.rangeOffenseLines);
        final RangeSeekBar rangeBattingOrder = zview.findViewById(R.id.rangeBattingOrder);

        final RangeSeekBar rangeIndvSalary = zview.findViewById(R.id.rangeIndvSalary);
        final RangeSeekBar rangeMlbGapSize = zview.findViewById(R.id.rangeMlbGapSize);
        LinearLayout llMlbGapSize = zview.findViewById(R.id.llMlbGapSize);
        LinearLayout llIndvSalaryRange = zview.findViewById(R.id.llIndvSalaryRange);
        LinearLayout llMinProjPerPlayer = zview.findViewById(R.id.llMinProjPerPlayer);
        TextView tvProjMin = zview.findViewById(R.id.tvProjMin);
        TextView tvProjMax = zview.findViewById(R.id.tvProjMax);
        TextView tvSportSpecific = zview.findViewById(R.id.tvSportSpecific);
        TextView tvIndvSalaryRange = zview.findViewById(R.id.tvIndvSalaryRange);
        TextView tvIndvSalaryMin = zview.findViewById(R.id.tvIndvSalaryMin);
        TextView tvIndvSalaryMax = zview.findViewById(R.id.tvIndvSalaryMax);
        TextView tvMinProjPerPlayer = zview.findViewById(R.id.tvMinProjPerPlayer);
        final TextView tvHockeyLineRange = zview.findViewById(R.id.tvHockeyLineRange);
        final TextView tvBattingOrderRange = zview.findViewById(R.id.tvBattingOrderRange);
        final TextView tvMlbGapSize = zview.findViewById(R.id.tvMlbGapSize);
        final LinearLayout llFootballOptions = zview.findViewById(R.id.llFootballOptions);
        final LinearLayout llLOLOptions = zview.findViewById(R.id.llLOLOptions);
        final LinearLayout llCSGOOptions = zview.findViewById(R.id.llCSGOOptions);

        LinearLayout llAdvancedSection = zview.findViewById(R.id.llAdvancedOptionsSection);
        llAdvancedSection.setVisibility(View.VISIBLE);

        // This finder object is shared by every listener below and is changed live as controls
        // move.
        StackFinder tmpStackFinder = mStackTemplate.getStackFinder();
        SportType sportType = sportPeriod.getSport();

        // When the optimizer_v3_enabled preference is on, which it is by default, the football
        // options and the favored-teams item are hidden, and hockey keeps its max-defencemen
        // control.
        boolean shouldHideConstraints = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);
        // Controls for other sports are hidden first, so the sport branch below only has to
        // configure the controls it keeps.
        if(sportType != SportType.Hockey) {
            llOffenseLines.setVisibility(View.GONE);
            cbPowerPlay1.setVisibility(View.GONE);
            cbPowerPlay2.setVisibility(View.GONE);
            cbPowerPlay3.setVisibility(View.GONE);
            llMaxDefenceman.setVisibility(View.GONE);
        }
        if(sportType != SportType.Baseball) {
            cbMlbRLPitcherMatchup.setVisibility(View.GONE);
            llMlbBattingOrder.setVisibility(View.GONE);
            llMlbGapSize.setVisibility(View.GONE);
        }

        // Football options appear only for the three football types, and only when the preference
        // is off.
        llFootballOptions.setVisibility((sportType == SportType.Football || sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball) && (!shouldHideConstraints) ? View.VISIBLE : View.GONE);
        llLOLOptions.setVisibility(sportType == SportType.LeagueOfLegends ? View.VISIBLE : View.GONE);
        llCSGOOptions.setVisibility(sportType == SportType.CounterStrikeGo ? View.VISIBLE : View.GONE);

        if (sportType == SportType.Hockey) {
            // When the preference is off, hockey loses the max-defencemen row; when it is on, that
            // row stays visible.
            if(!shouldHideConstraints) {
                llMaxDefenceman.setVisibility(View.GONE);
            }
            tvSportSpecific.setText("HOCKEY Specific Options");
            // For hockey the template's finder must be an NhlStackFinder; any other type makes
            // this cast throw a ClassCastException.
            final NhlStackFinder tmpNhlStackFinder = (NhlStackFinder) tmpStackFinder;
            // Offense lines run from 1 to 4 in steps of 1, and the two thumbs are seeded from the
            // finder's stored min and max line.
            rangeOffenseLines.setRangeValues(1, 4, 1);
            rangeOffenseLines.setSelectedMinValue(tmpNhlStackFinder.mMinLine);
            rangeOffenseLines.setSelectedMaxValue(tmpNhlStackFinder.mMaxLine);
            // With notify-while-dragging on, the listener fires during a drag, so the label
            // updates live and not only on release.
            rangeOffenseLines.setNotifyWhileDragging(true);
            rangeOffenseLines.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rsb, Number minVal, Number maxVal) {
                    // Both ends go through the setter, and the label is built from the thumb
                    // values; for example, thumbs at 1 and 2 show "1 - 2".
                    tmpNhlStackFinder.setMinMaxHockeyLine(minVal.intValue(), maxVal.intValue());
                    tvHockeyLineRange.setText(String.format("%d - %d", minVal.intValue(), maxVal.intValue()));

                }
            });
            // The initial label is written directly from the stored values, because the listener
            // above has not run for the seeded thumbs.
            tvHockeyLineRange.setText(String.format("%d - %d", tmpNhlStackFinder.mMinLine, tmpNhlStackFinder.mMaxLine));
            // Keep the checkbox states linked to the in-memory boolean values.
            cbPowerPlay1.setChecked(tmpNhlStackFinder.mUsePowerPlayLine);
            cbPowerPlay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Each toggle is written through the finder's setter as the box changes.
                    tmpNhlStackFinder.setUsePowerPlayLineOnly(b);
                }
            });
            cbPowerPlay3.setChecked(tmpNhlStackFinder.mUseSameLineOnly);
            cbPowerPlay3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    tmpNhlStackFinder.setUseSameLineOnly(b);
                }
            });


            // Inside this branch the sport is always hockey, so the max-defencemen bar is hidden
            // only when the preference is off.
            if(sportPeriod.getSport() != SportType.Hockey || !shouldHideConstraints)
                rangeMaxDefenceman.setVisibility(View.GONE);

            // Only the max thumb is used, on a range of 0 to 2; the min thumb value is ignored.
            rangeMaxDefenceman.setRangeValues(0, 2, 1);
            rangeMaxDefenceman.setNotifyWhileDragging(true);
            rangeMaxDefenceman.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rsb, Number minVal, Number maxVal) {
                    tmpNhlStackFinder.setMaxDefencemen(maxVal.intValue());
                    // The label reads the field back after the setter runs, so it shows whatever
                    // value the setter stored; for example, dragging to 1 shows "1" if the setter
                    // keeps it unchanged.
                    tvMaxDefenceman.setText(String.format("%d", tmpNhlStackFinder.mMaxDefencemen));
                }
            });
            rangeMaxDefenceman.setSelectedMaxValue(tmpNhlStackFinder.mMaxDefencemen);
            tvMaxDefenceman.setText(String.format("%d", tmpNhlStackFinder.mMaxDefencemen));

        } else if (sportType == SportType.Baseball) {
            tvSportSpecific.setText("BASEBALL Specific Options");
            rangeBattingOrder.setNotifyWhileDragging(true);
            // Batting order positions run from 1 to 9 in steps of 1, seeded from the finder's
            // stored min and max.
            rangeBattingOrder.setRangeValues(1, 9, 1);
            final MlbStackFinder tmpMLBStackFinder = (MlbStackFinder) tmpStackFinder;
            rangeBattingOrder.setSelectedMinValue(tmpMLBStackFinder.mMinBattingOrder);
            rangeBattingOrder.setSelectedMaxValue(tmpMLBStackFinder.mMaxBattingOrder);
            rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    tmpMLBStackFinder.setMinMaxBattingOrder(minValue.intValue(), maxValue.intValue());
                    // Reads both values back from the finder after the setter, so the label
                    // reflects what was actually stored.
                    tvBattingOrderRange.setText(String.format("%d - %d", tmpMLBStackFinder.mMinBattingOrder, tmpMLBStackFinder.mMaxBattingOrder));
                }
            });
            tvBattingOrderRange.setText(String.format("%d - %d", tmpMLBStackFinder.mMinBattingOrder, tmpMLBStackFinder.mMaxBattingOrder));

            // Gap size runs from 0 to 3. The min thumb is pinned at 0, only the max thumb is
            // stored, and a value of 3 is displayed as "ANY".
            rangeMlbGapSize.setRangeValues(0, 3, 1);
            rangeMlbGapSize.setNotifyWhileDragging(true);
            rangeMlbGapSize.setSelectedMinValue(0);
            rangeMlbGapSize.setSelectedMaxValue(tmpMLBStackFinder.mGapSize);
            rangeMlbGapSize.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rsb, Number minVal, Number maxVal) {
                    // Dragging the max thumb to 2 stores 2 and shows "2"; dragging it to 3 stores
                    // 3 and shows "ANY".
                    tmpMLBStackFinder.setGapSize(maxVal.intValue());
                    if (tmpMLBStackFinder.mGapSize == 3) {
                        tvMlbGapSize.setText("ANY");
                    } else {
                        tvMlbGapSize.setText(String.format("%d", tmpMLBStackFinder.mGapSize));
                    }
                }
            });
            // Repeats the listener's label rule for the initial value, so the two must be changed
            // together.
            if (tmpMLBStackFinder.mGapSize == 3) {
                tvMlbGapSize.setText("ANY");
            } else {
                tvMlbGapSize.setText(String.format("%d", tmpMLBStackFinder.mGapSize));
            }
            // Keep the checkbox state linked to the in-memory boolean value.
            cbMlbRLPitcherMatchup.setChecked(tmpMLBStackFinder.mRequireOppositeBatPitchStance);
            cbMlbRLPitcherMatchup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Ties the left/right pitcher matchup checkbox to the finder's opposite-stance
                    // requirement.
                    tmpMLBStackFinder.setOppositeBattingStance(b);
                }
            });
        } else if (sportType == SportType.CanadianFootball || sportType == SportType.Football || sportType == SportType.CollegeFootball) {
            // For the football types the finder must be a FootballStackFinder. Both flags below
            // are reset to false every time the sheet is filled in, before their hidden checkboxes
            // are seeded.
            final FootballStackFinder tmpFootballStackFinder = (FootballStackFinder) tmpStackFinder;
            tmpFootballStackFinder.mGenerateDstStack = false;
            tmpFootballStackFinder.mRb2IsReceiver = false;

            final TextView tvQBSalMin = (TextView) zview.findViewById(R.id.tvQBSalMin);
            final TextView tvQBSalaryMax = (TextView) zview.findViewById(R.id.tvQBSalaryMax);
            final TextView tvQBSalaryRange = (TextView) zview.findViewById(R.id.tvQBSalaryRange);
            final RangeSeekBar rangeQBSalary = (RangeSeekBar) zview.findViewById(R.id.rangeQBSalary);
            // The QB salary bar spans the finder's absolute QB salary bounds. The step is 100 when
            // the absolute max is at least 1000, otherwise 1; for example, a max of 9000 steps by
            // 100, while a max of 50 steps by 1.
            rangeQBSalary.setRangeValues(tmpFootballStackFinder.mAbsMinQuarterbackSal, tmpFootballStackFinder.mAbsMaxQuarterbackSal, tmpFootballStackFinder.mAbsMaxQuarterbackSal >= 1000 ? 100 : 1);
            rangeQBSalary.setSelectedMinValue(tmpFootballStackFinder.mMinQuarterbackSal);
            rangeQBSalary.setSelectedMaxValue(tmpFootballStackFinder.mMaxQuarterbackSal);
            rangeQBSalary.setNotifyWhileDragging(true);
            rangeQBSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    // These fields are assigned directly rather than through a setter, so the
                    // listener raises the shared mOptionsChanged flag itself.
                    tmpStackFinder.mOptionsChanged = true;
                    tmpFootballStackFinder.mMaxQuarterbackSal = maxValue.intValue();
                    tmpFootballStackFinder.mMinQuarterbackSal = minValue.intValue();
                    tvQBSalaryRange.setText(String.format("$%d - $%d", tmpFootballStackFinder.mMinQuarterbackSal, tmpFootballStackFinder.mMaxQuarterbackSal));
                }
            });
            // The end labels come from the bar's absolute bounds, and the middle label from the
            // stored selection.
            tvQBSalMin.setText(String.format("$%d", rangeQBSalary.getAbsoluteMinValue().intValue()));
            tvQBSalaryMax.setText(String.format("$%d", rangeQBSalary.getAbsoluteMaxValue().intValue()));
            tvQBSalaryRange.setText(String.format("$%d-$%d", tmpFootballStackFinder.mMinQuarterbackSal, tmpFootballStackFinder.mMaxQuarterbackSal));


            final TextView tvRecvSalMin = (TextView) zview.findViewById(R.id.tvRecvSalMin);
            final TextView tvRecvSalaryMax = (TextView) zview.findViewById(R.id.tvRecvSalaryMax);
            final TextView tvRecSalaryRange = (TextView) zview.findViewById(R.id.tvRecSalaryRange);
            final RangeSeekBar rangeRecvSalary = (RangeSeekBar) zview.findViewById(R.id.rangeRecvSalary);
            // The receiver salary bar follows the same pattern as the QB bar, with its own
            // absolute bounds and the same 1000 threshold for a step of 100.
            rangeRecvSalary.setRangeValues(tmpFootballStackFinder.mAbsMinRecieverSal, tmpFootballStackFinder.mAbsMaxReceiverSal, tmpFootballStackFinder.mAbsMaxReceiverSal >= 1000 ? 100 : 1);
            rangeRecvSalary.setSelectedMinValue(tmpFootballStackFinder.mMinRecieverSal);
            rangeRecvSalary.setSelectedMaxValue(tmpFootballStackFinder.mMaxReceiverSal);
            rangeRecvSalary.setNotifyWhileDragging(true);
            rangeRecvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    // Marks the finder changed and stores both ends of the receiver salary range
                    // directly.
                    tmpStackFinder.mOptionsChanged = true;
                    tmpFootballStackFinder.mMaxReceiverSal = maxValue.intValue();
                    tmpFootballStackFinder.mMinRecieverSal = minValue.intValue();
                    tvRecSalaryRange.setText(String.format("$%d-$%d", tmpFootballStackFinder.mMinRecieverSal, tmpFootballStackFinder.mMaxReceiverSal));
                }
            });
            tvRecvSalMin.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMinValue().intValue()));
            tvRecvSalaryMax.setText(String.format("$%d", rangeRecvSalary.getAbsoluteMaxValue().intValue()));
            tvRecSalaryRange.setText(String.format("$%d-$%d", tmpFootballStackFinder.mMinRecieverSal, tmpFootballStackFinder.mMaxReceiverSal));

            // populate the RB2 checkbox and then hide it.
            final CheckBox cbAllowRB2AsRecv = zview.findViewById(R.id.cbAllowRB2AsRecv);
            cbAllowRB2AsRecv.setVisibility(View.GONE);
            // Seeded from the flag that was just reset to false, so the hidden box always starts
            // unchecked.
            cbAllowRB2AsRecv.setChecked(tmpFootballStackFinder.mRb2IsReceiver);
            cbAllowRB2AsRecv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    tmpFootballStackFinder.setUseRunningBacks(b);
                }
            });

            final CheckBox cbShowDefenseStacks = (CheckBox) zview.findViewById(R.id.cbShowDefenseStacks);
            cbShowDefenseStacks.setVisibility(View.GONE);
            // Also seeded from a flag forced to false above, so it starts unchecked while hidden.
            cbShowDefenseStacks.setChecked(tmpFootballStackFinder.mGenerateDstStack);
            cbShowDefenseStacks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    tmpFootballStackFinder.setGenerateDstStack(b);
                }
            });
        } else if (sportType == SportType.LeagueOfLegends) {
            // For League of Legends the finder must be an LOLStackFinder; the checkbox mirrors its
            // exclude-opposing-teams setting.
            final LOLStackFinder tmpLolStackFinder = (LOLStackFinder) tmpStackFinder;
            final CheckBox cbLoLLimitOpposingTeam = (CheckBox) zview.findViewById(R.id.cbLoLLimitOpposingTeam);
            cbLoLLimitOpposingTeam.setChecked(tmpLolStackFinder.getExcludeOpposingTeams());
            cbLoLLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    tmpLolStackFinder.setShouldExcludeOpposingTeams(b);
                }
            });
        } else if (sportType == SportType.CounterStrikeGo) {
            // Same binding as League of Legends, on a CSGOStackFinder with its own checkbox.
            final CSGOStackFinder tmpCSGOStackFinder = (CSGOStackFinder) tmpStackFinder;
            final CheckBox cbCSGOLimitOpposingTeam = (CheckBox) zview.findViewById(R.id.cbCSGOLimitOpposingTeam);
            cbCSGOLimitOpposingTeam.setChecked(tmpCSGOStackFinder.getExcludeOpposingTeams());
            cbCSGOLimitOpposingTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    tmpCSGOStackFinder.setShouldExcludeOpposingTeams(b);
                }
            });
        }

        LinearLayout itemLimitTeamToStack = zview.findViewById(R.id.itemLimitTeamToStack);
        // Configures a shared side-item row with the "Limit Team To Stack" title, then tints the
        // title with the app's first accent color.
        BottomDrawerHelper.configureSideItem( itemLimitTeamToStack, false, true,"Limit Team To Stack", "",  true, false);
        ((TextView)itemLimitTeamToStack.findViewById(R.id.tvTitle)).setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
        TextView tvItemDesc = itemLimitTeamToStack.findViewById(R.id.tvItemDesc);
        tvItemDesc.setVisibility(View.VISIBLE);
        tvItemDesc.setText("When a team is stacked, ensure the final optimizations don't include another player from this team.");
        // The last argument seeds the switch from mLimitTeamToStack. On each toggle the phone
        // vibrates, the finder is marked changed and the flag is stored directly.
        BottomDrawerHelper.addSwitchListenerToSideItem(itemLimitTeamToStack, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                VibrationHelper.vibratePhone(mContext);
                tmpStackFinder.mOptionsChanged = true;
                tmpStackFinder.mLimitTeamToStack = b;
            }
        }, tmpStackFinder.mLimitTeamToStack);

        LinearLayout itemFavoredOnly = zview.findViewById(R.id.itemFavoredOnly);
        // Built the same way as the limit-team row, but this switch stores its value through
        // setUseFavoredTeamsOnly and does not set mOptionsChanged here.
        BottomDrawerHelper.configureSideItem( itemFavoredOnly, false, true,"Favored Teams", "",  true, false);
        ((TextView)itemFavoredOnly.findViewById(R.id.tvTitle)).setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
        TextView tvItemDesc2 = itemFavoredOnly.findViewById(R.id.tvItemDesc);
        tvItemDesc2.setVisibility(View.VISIBLE);
        tvItemDesc2.setText("Only stack from teams favored to win.");
        BottomDrawerHelper.addSwitchListenerToSideItem(itemFavoredOnly, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VibrationHelper.vibratePhone(mContext);
                tmpStackFinder.setUseFavoredTeamsOnly(b);
            }
        }, tmpStackFinder.mFavoredOnly);

        // This row is hidden under the same preference that hides the football options.
        if(shouldHideConstraints)
            itemFavoredOnly.setVisibility(View.GONE);

        double maxProj = sportPeriod.getMaxProjection(selectedSlate);
        // The projection bar runs from 1 to the slate's top projection rounded up. For example, a
        // max projection of 23.4 gives a range of 1 to 24 in steps of 1; 0 or less gives 1 to 1.
        rangeProjection.setRangeValues(1, Math.max(1, (int) Math.ceil(maxProj)), 1);
        rangeProjection.setNotifyWhileDragging(true);
        // Only the max thumb is read, and its value becomes the minimum projection per player; for
        // example, dragging it to 12 stores 12 and shows "12".
        rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar rsb, Number minVal, Number maxVal)
            {
                tmpStackFinder.mOptionsChanged = true;
                tmpStackFinder.mMinProj = maxVal.intValue();
                tvMinProjPerPlayer.setText(String.format("%d", tmpStackFinder.mMinProj));
            }
        });
        // Seeds the max thumb with the stored minimum projection and writes the matching label,
        // since the listener has not run yet.
        rangeProjection.setSelectedMaxValue(tmpStackFinder.mMinProj);
        tvMinProjPerPlayer.setText(String.format("%d", tmpStackFinder.mMinProj));
        // The end labels show the bar's absolute bounds; with a top projection of 23.4 they read
        // "1" and "24".
        tvProjMin.setText(String.format("%d", rangeProjection.getAbsoluteMinValue().intValue()));
        tvProjMax.setText(String.format("%d", rangeProjection.getAbsoluteMaxValue().intValue()));

        // Each optional section is hidden unless the finder's matching show flag allows it.
        if(!tmpStackFinder.mShowMinProjPerPlayer)
            llMinProjPerPlayer.setVisibility(View.GONE);

        // The game-stack row reuses a generic option layout, so its seek bar is looked up under
        // the id rangeSalary within this parent.
        final LinearLayout rangeGameStackParent = zview.findViewById(R.id.rangeGameStackParent);
        final TextView tvOptionTitle = rangeGameStackParent.findViewById(R.id.tvOptionTitle);
        final TextView tvOptionDesc = rangeGameStackParent.findViewById(R.id.tvOptionDesc);
        final TextView tvOptionSelectedValue = rangeGameStackParent.findViewById(R.id.tvOptionSelectedValue);
        final TextView tvOptionReset = rangeGameStackParent.findViewById(R.id.tvOptionReset);
        final ImageView ivRightChevron = rangeGameStackParent.findViewById(R.id.ivRightChevron);
        final RangeSeekBar rangeGameStack = rangeGameStackParent.findViewById(R.id.rangeSalary);
        ivRightChevron.setVisibility(View.GONE);
        // The game stack count runs from 0 to 2. Only the max thumb holds the value, and it is
        // seeded from mGameStack.
        rangeGameStack.setRangeValues(0, 2.0, 1);
        rangeGameStack.setSelectedMaxValue(tmpStackFinder.mGameStack);
        rangeGameStack.setNotifyWhileDragging(true);
        rangeGameStack.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue)
            {
                tmpStackFinder.mOptionsChanged = true;
                tmpStackFinder.mGameStack = maxValue.intValue();
                tvOptionSelectedValue.setText(String.format("%d", tmpStackFinder.mGameStack));
            }
        });
        tvOptionSelectedValue.setText(String.format("%d", tmpStackFinder.mGameStack));
        // Reset sets the count to 0, updates the label, and then moves the thumb back to 0.
        tvOptionReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                tmpStackFinder.mOptionsChanged = true;
                tmpStackFinder.mGameStack = 0;
                tvOptionSelectedValue.setText(String.format("%d", tmpStackFinder.mGameStack));
                rangeGameStack.setSelectedMaxValue(tmpStackFinder.mGameStack);
            }
        });
        tvOptionTitle.setText("Game Stack:");
        tvOptionDesc.setText("Include this many offensive players from the opposing team when this stack is used.");

        // The game-stack row is hidden unless the finder allows it.
        if(!tmpStackFinder.mShowGameStack)
            rangeGameStackParent.setVisibility(View.GONE);

        // Before the bar is built, the stored per-player salary range is clamped into the slate's
        // bounds for non-exempt positions. For example, with bounds of 3000 to 9500, a stored min
        // of 2000 becomes 3000 and a stored max of 12000 becomes 9500. The clamp writes into the
        // finder without setting mOptionsChanged.
        int absMinIndSal = sportPeriod.getMinSalaryForNonExemptPositions(selectedSlate);
        if(tmpStackFinder.mMinIndvSalary < absMinIndSal)
            tmpStackFinder.mMinIndvSalary = absMinIndSal;
        int absMaxIndSal = sportPeriod.getMaxSalaryForNonExemptPositions(selectedSlate);
        if(tmpStackFinder.mMaxIndvSalary > absMaxIndSal)
            tmpStackFinder.mMaxIndvSalary = absMaxIndSal;
        // The step is 1 below 1000 and 100 from 1000 up, which matches the football salary bars.
        rangeIndvSalary.setRangeValues(absMinIndSal, absMaxIndSal, absMaxIndSal < 1000 ? 1 : 100);
        rangeIndvSalary.setNotifyWhileDragging(true);
        rangeIndvSalary.setSelectedMinValue(tmpStackFinder.mMinIndvSalary);
        rangeIndvSalary.setSelectedMaxValue(tmpStackFinder.mMaxIndvSalary);
        rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar rsb, Number minVal, Number maxVal)
            {
                // Both ends of the per-player salary range are stored directly, and the finder is
                // marked changed.
                tmpStackFinder.mOptionsChanged = true;
                tmpStackFinder.mMinIndvSalary = minVal.intValue();
                tmpStackFinder.mMaxIndvSalary = maxVal.intValue();
                tvIndvSalaryRange.setText(String.format("$%d - $%d", minVal.intValue(), maxVal.intValue()));
            }
        });
        // The end labels show the clamped absolute bounds; the middle label shows the clamped
        // stored selection.
        tvIndvSalaryMin.setText(String.format("$%d", absMinIndSal));
        tvIndvSalaryMax.setText(String.format("$%d", absMaxIndSal));
        tvIndvSalaryRange.setText(String.format("$%d - $%d", tmpStackFinder.mMinIndvSalary, tmpStackFinder.mMaxIndvSalary));

        if(!tmpStackFinder.mShowIndSalaryRange)
            llIndvSalaryRange.setVisibility(View.GONE);

        // Every time the sheet is filled in, the total salary cap is set to Integer.MAX_VALUE; no
        // control in this sheet edits it.
        tmpStackFinder.mMaxTotalSalary = Integer.MAX_VALUE;
        // The sport-specific title is shown only if at least one sport control is still marked
        // visible. For example, basketball hides all of them and the title disappears, while
        // hockey keeps its offense-lines row and the title shows. getVisibility reads each view's
        // own flag, not its parents'.
        boolean showSportSpecificTitle = llMlbBattingOrder.getVisibility() == View.VISIBLE ||
                llMlbGapSize.getVisibility() == View.VISIBLE ||
                llOffenseLines.getVisibility() == View.VISIBLE ||
                llMaxDefenceman.getVisibility() == View.VISIBLE ||
                cbPowerPlay1.getVisibility() == View.VISIBLE ||
                cbPowerPlay2.getVisibility() == View.VISIBLE ||
                cbPowerPlay3.getVisibility() == View.VISIBLE ||
                cbMlbRLPitcherMatchup.getVisibility() == View.VISIBLE ||
                llLOLOptions.getVisibility() == View.VISIBLE ||
                llCSGOOptions.getVisibility() == View.VISIBLE ||
                llFootballOptions.getVisibility() == View.VISIBLE;

        tvSportSpecific.setVisibility(showSportSpecificTitle ? View.VISIBLE : View.GONE);

        // Reached only after every control is bound, so the sheet is never shown half configured.
        show();
    }
}
