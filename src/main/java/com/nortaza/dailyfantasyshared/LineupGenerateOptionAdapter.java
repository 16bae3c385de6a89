/*
 * Shows the optimizer's lineup-generation options for the selected slate as a RecyclerView list.
 * It shows either the whole set, filtered by slate mode and an optional allow-list, or one option
 * in an expanded detail view. Each option's type picks a row layout and holder: headers get a
 * title row, while range, switch, list, dialog, info and reset rows share one holder whose
 * listeners write changes straight into the bound LineupGenerateOption and recolor its title when
 * it leaves its default. A preference flag decides whether web or local optimizer compatibility
 * applies, dimming and blocking rows that don't qualify. Navigation, reset and switch events go
 * out through the callback given to setCallback.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Adapter state is fixed at construction: mItems holds the rows to show, and isExpanded is true
 * only when a single option was passed in.
 */
public class LineupGenerateOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Receives navigation, reset and switch events; it may stay null, and each use in this adapter
   * checks for that.
   */
  private LineupGenerateOptionsCallback mCallback = null;
  private Activity mActivity = null;
  /**
   * True when the adapter shows one option in detail; such a row shows its description and
   * expanded range controls, hides the range chevron and drops the rounded group background.
   */
  private boolean isExpanded = false;
  /**
   * Rows in display order; getItemViewType, onBindViewHolder and the group edge checks all index
   * into this list by adapter position.
   */
  List<LineupGenerateOption> mItems = new ArrayList<>();
  Context mContext;
  private LineupGenerateOptions mOptions;
  private SlateJson mSlate; //this is to make sure slate.Mode is valid before displaying team stacks option
  private SportPeriod mSportPeriod;
  /**
   * Holder shared by every non-header row; it looks up whichever views the inflated layout has, so
   * views absent from a given layout come back null, and the switch, seek bar, range bar and reset
   * label are null-checked before listeners are attached. mOption is reassigned on each bind, so
   * every listener acts on the option currently shown.
   */
  public class LineupGenOptionViewHolder extends RecyclerView.ViewHolder {
      ImageView imgOption;
      TextView tvOptionTitle;
      TextView tvOptionDesc;
      TextView tvOptionNext;
      TextView tvOptionSelectedValue;
      TextView tvOptionReset;
      SwitchCompat swOption;
      SeekBar seekOption;
      LineupGenerateOption mOption;
      RangeSeekBar rangeSalary;
      ImageView ivRightChevron;
      LinearLayout llParent;
      RecyclerView rvBottom;
      View materialDivider;
      LinearLayout llExpandedContent;
      View itemView;
      public LineupGenOptionViewHolder(View itemView) {
          super(itemView);
          this.itemView = itemView;
          imgOption = (ImageView) itemView.findViewById(R.id.imgOption);
          tvOptionTitle = (TextView) itemView.findViewById(R.id.tvOptionTitle);
          tvOptionDesc = (TextView) itemView.findViewById(R.id.tvOptionDesc);
          tvOptionNext = (TextView) itemView.findViewById(R.id.tvOptionNext);
          tvOptionSelectedValue = (TextView) itemView.findViewById(R.id.tvOptionSelectedValue);
          tvOptionReset = (TextView) itemView.findViewById(R.id.tvOptionReset);
          swOption = (SwitchCompat) itemView.findViewById(R.id.swOption);
          seekOption = (SeekBar) itemView.findViewById(R.id.seekOption);
          rangeSalary = (RangeSeekBar) itemView.findViewById(R.id.rangeSalary);
          ivRightChevron = (ImageView) itemView.findViewById(R.id.ivRightChevron);
          llParent = (LinearLayout) itemView.findViewById(R.id.llParent);
          rvBottom = (RecyclerView) itemView.findViewById(R.id.rvBottom);
          materialDivider = (View)itemView.findViewById(R.id.vDivider);
          llExpandedContent = (LinearLayout)itemView.findViewById(R.id.llExpandedContent);

          // Row click order: block options the active optimizer can't run, then handle reset, then
          // open the stack finder for List rows, toggle the switch for Bool rows, and otherwise
          // ask the callback to open the option's detail screen.
          this.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  if(mOption != null && mOption.getOption() != null) {
                      // The flag defaults to true, so without a stored preference the web
                      // optimizer's compatibility rules apply.
                      boolean hasOptimizerV3Enabled = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);
                      if(hasOptimizerV3Enabled && !mOption.getOption().webOptimizerCompatible()) {
                          UtilityHelper.showCustomToast(mContext,"Optimizer V3: Option Not Currently Supported");
                          return;
                      }
                      if(!hasOptimizerV3Enabled && !mOption.getOption().localOptimizerCompatible()) {
                          UtilityHelper.showCustomToast(mContext,"Optimizer V3 Only!");
                          return;
                      }
                      //if reset button is clicked reset all options
                      if(mOption.getOption().getOptionType() == LineupGenerateOption.OptionType.ResetButton) {
                          handleReset();
                          return;
                      }

                      // List rows open the stack finder drawer directly instead of going through
                      // goToOptionDetails.
                      if(mOption.getOption().getOptionType() == LineupGenerateOption.OptionType.List) {
                          BottomDrawerHelper.showStackFinderSelector(mActivity,null);
                          return;
                      }
                      // Flipping the switch does not store the value here; setChecked fires the
                      // switch's change listener below, which stores 1 or 0 and notifies the
                      // callback. A selected value of 0 turns the switch on, any other value turns
                      // it off.
                      if(mOption.getOption().getOptionType() == LineupGenerateOption.OptionType.Bool) {
                          if(swOption != null)
                              swOption.setChecked(mOption.getSelectedValue() != 0 ? false : true);
                      }else {
                          if (mCallback != null)
                              mCallback.goToOptionDetails(mOption);
                      }
                  }
              }
          });

          if(swOption != null) {
              swOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                      if(mOption != null) {
                          // Booleans are stored as integers: checked is 1, unchecked is 0.
                          mOption.setValue(value == true ? 1 : 0, true);

                          //set the color of the textview to indicate if the selected option is the default or not
                          if (!mOption.isDefault()) {
                              tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColorOrangeResourceId(mContext)));
                          } else {
                              tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
                          }
                      }
                      // Called on every check change, including changes made from code by a row
                      // click or by binding, not only direct taps.
                      if(mCallback != null)
                          mCallback.onSwitchChanged();
                  }
              });
          }

          if(seekOption != null) {
              seekOption.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                  @Override
                  public void onProgressChanged(SeekBar seekBar, int value, boolean isDraggedManually) {
                  try {
                      // Only user drags are handled; progress set from code during binding arrives
                      // with isDraggedManually false and leaves the option untouched.
                      if(isDraggedManually) {
                          if(mOption != null) {
                              //snap down to increments on larger ranges
                              value = value + mOption.getMinValue();
                              // Step size depends on the option's maximum: at 1000 or more values
                              // round down to hundreds, at 100 or more to fives. For example min
                              // 0, max 5000, progress 1234 gives 1200; min 10, max 150, progress
                              // 23 gives 33, then 30.
                              if(mOption.getMaxValue() >= 1000) {
                                  value = (value / 100) * 100;
                              }else if(mOption.getMaxValue() >= 100) {
                                  value = (value / 5 ) * 5;
                              }
                              // Rounding down can fall below a minimum that isn't a multiple of
                              // the step, so it is clamped: min 7, max 200, progress 0 gives 7,
                              // rounds to 5, and is raised back to 7.
                              if(value < mOption.getMinValue()) {
                                  value = mOption.getMinValue();
                              }

                              mOption.setValue(value, true);

                              //set the color of the textview to indicate if the selected option is the default or not
                              if (!mOption.isDefault()) {
                                  tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColorOrangeResourceId(mContext)));
                              } else {
                                  tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
                              }
                              // The label is refreshed here because a drag doesn't rebind the row.
                              tvOptionSelectedValue.setText(mOption.getSelectedValueString());
                          }
                      }
                  }catch(Exception e) {
                      // Any failure during a drag is reported instead of thrown, so the listener
                      // keeps running on later moves.
                      UtilityHelper.report(e);
                  }
                  }

                  @Override
                  public void onStartTrackingTouch(SeekBar seekBar) {

                  }

                  @Override
                  public void onStopTrackingTouch(SeekBar seekBar) {

                  }
              });
          }

          if(rangeSalary != null) {
              // Values are delivered during the drag, not only on release, so the value label
              // tracks the thumb.
              rangeSalary.setNotifyWhileDragging(true);
              rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                  @Override
                  public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number value) {
                      if(mOption != null) {
                          // Only the upper thumb's value is stored; the lower value is ignored, so
                          // the option holds a single number like the plain seek bar.
                          mOption.setValue(value.intValue(), true);
                          //set the color of the textview to indicate if the selected option is the default or not
                          if(!mOption.isDefault()) {
                              tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColorOrangeResourceId(mContext)));
                          }else {
                              tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
                          }
                          tvOptionSelectedValue.setText(mOption.getSelectedValueString());
                      }
                  }
              });
          }

          if(tvOptionReset != null) {
              tvOptionReset.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Reset-to-default acts only when the row has both a value label and a range
                      // bar; besides restoring the value and label it moves the bar's upper thumb
                      // back to the restored value.
                      if(mOption != null && tvOptionSelectedValue != null && rangeSalary != null) {
                          mOption.setValue(mOption.getDefaultValue(), true);
                          //set the color of the textview to indicate if the selected option is the default or not
                          if(!mOption.isDefault()) {
                              tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColorOrangeResourceId(mContext)));
                          }else {
                              tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
                          }
                          tvOptionSelectedValue.setText(mOption.getSelectedValueString());
                          rangeSalary.setSelectedMaxValue(mOption.getSelectedValue());
                      }
                  }
              });
          }
      }
  }

    /**
     * Holder for Header rows (view type 4); it looks up many views, but onBindViewHolder in this
     * adapter only fills tvName with the option's title.
     */
    public class RowHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvDetail;
        SwitchCompat switchCompat;
        TextView tvSortType;
        LinearLayout llSort;
        LinearLayout llAlert;
        ImageView ivSortType;
        LinearLayout llCalc;
        FrameLayout flRight;
        TextView tvCalc;
        LinearLayout llInfo;
        LinearLayout llHeaderParent;
        LinearLayout llNotificationToggler;
        ImageView ivNotificationBell;
        public RowHeaderViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvtitle);
            tvDetail = (TextView) itemView.findViewById(R.id.tvinfo);
            switchCompat = (SwitchCompat) itemView.findViewById(R.id.switchRaceAlert);
            tvSortType = (TextView) itemView.findViewById(R.id.tvSortType);
            llSort = (LinearLayout) itemView.findViewById(R.id.llSort);
            llAlert = (LinearLayout) itemView.findViewById(R.id.llAlert);
            ivSortType = (ImageView) itemView.findViewById(R.id.ivSortType);
            llCalc = (LinearLayout) itemView.findViewById(R.id.llCalc);
            flRight = (FrameLayout) itemView.findViewById(R.id.flRight);
            tvCalc = (TextView) itemView.findViewById(R.id.tvCalc);
            llInfo = (LinearLayout) itemView.findViewById(R.id.llInfo);
            llHeaderParent = (LinearLayout) itemView.findViewById(R.id.llHeaderParent);
            llNotificationToggler = (LinearLayout) itemView.findViewById(R.id.llNotificationToggler);
            ivNotificationBell = (ImageView) itemView.findViewById(R.id.ivNotificationBell);
        }

    }

    /**
     * Options come from the sport period's selected slate. With no single option, the rows start
     * from the slate's option list, drop TeamStack for slate modes other than 0 and 4, and, when
     * exclusiveOptions is non-empty, keep only options whose OptionValue it contains. With a
     * single option, only that row is shown and isExpanded is set.
     */
    public LineupGenerateOptionAdapter(Activity context, SportPeriod sportPeriod, LineupGenerateOption singleOptionToDisplay, List<LineupGenerateOption.OptionValue>  exclusiveOptions) {
        mContext = context;
        mSlate = sportPeriod.getSelectedSlate();
        mOptions = mSlate.getLineupOptions();
        mActivity = context;
        if(singleOptionToDisplay == null) {
            List<LineupGenerateOption> mItems2 = mOptions.getOptions();

            for(LineupGenerateOption item : mItems2) {
                // Only the first TeamStack entry is removed; the break ends the loop right after
                // the removal, so iteration never continues over the changed list.
                if(item.getOption() == LineupGenerateOption.OptionValue.TeamStack && (mSlate.Mode != 0 && mSlate.Mode !=4)) {
                    mItems2.remove(item);
                    break;
                }
            }

            if(exclusiveOptions != null && exclusiveOptions.size() > 0) {
                // Iterating over a copy lets entries be removed from mItems2 inside the loop. If
                // exclusiveOptions holds two values, only the options carrying those two values
                // survive, in their original order.
                List<LineupGenerateOption> mItems2ToRemove = new ArrayList<>(mItems2);
                for(LineupGenerateOption option : mItems2ToRemove) {
                    if(!exclusiveOptions.contains(option.getOption())) {
                        mItems2.remove(option);
                    }
                }
            }

            // mItems is a separate list holding the surviving options, so later changes to mItems
            // leave mItems2 as it is.
            mItems.addAll(mItems2);
        }else {
            isExpanded = true;
            mItems.add(singleOptionToDisplay);
        }
        // Kept for sport-specific descriptions and for the List row's selected-options text.
        mSportPeriod = sportPeriod;
    }

    /**
     * Events raised before this call are dropped, since every callback use is skipped while it is
     * null.
     */
    public void setCallback(LineupGenerateOptionsCallback callback) {
        mCallback = callback;
    }

    //reset the options
    public void handleReset() {
        try {
            mOptions.reset();
            if (mCallback != null)
                mCallback.onOptionsReset();
            notifyDataSetChanged();
        }catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    //reset the options
    public void handleReset(List<LineupGenerateOption.OptionValue> excludedOptionTypes) {
        if(excludedOptionTypes == null || excludedOptionTypes.size() == 0) {
            handleReset();
            return;
        }
        try {
            mOptions.reset(excludedOptionTypes);
            if (mCallback != null)
                mCallback.onOptionsReset();
            notifyDataSetChanged();
        }catch(Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeId) {
        int resId = R.layout.row_option_info;
        switch (typeId) {
            case 1:
                try{
                    resId = R.layout.row_option_range;
                }catch(Exception ex) {
                    UtilityHelper.report(ex);
                }
                break;
            case 2:
                try{
                    resId = R.layout.row_option_bool;
                }catch(Exception ex) {
                    UtilityHelper.report(ex);
                }
                break;
            case 4:
                try{
                    resId = R.layout.rv_row_header;
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(resId,parent,false);
                    return new RowHeaderViewHolder(headerView);
                }catch(Exception ex) {
                   UtilityHelper.report(ex);
                }
                break;
            default:
                break;
        }
        View optionView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new LineupGenOptionViewHolder(optionView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class follows the option type: Header rows are cast to RowHeaderViewHolder,
        // all others to LineupGenOptionViewHolder, matching what onCreateViewHolder built for the
        // same view type.
        final LineupGenerateOption option = mItems.get(position);
        final LineupGenerateOption.OptionType optionType = option.getOption().getOptionType();

        if(optionType == LineupGenerateOption.OptionType.Header) {
            RowHeaderViewHolder headerViewHolder = (RowHeaderViewHolder)holder;

            headerViewHolder.tvName.setText(option.getOption().getTitle());

        }else {
            final LineupGenOptionViewHolder viewHolder = (LineupGenOptionViewHolder) holder;

            // Rows are drawn as rounded groups split by headers: a row is first in its group at
            // position 0 or after a header, and last at the end of the list or before a header.
            // For Header, A, B, Header, C: A gets the top shape, B the bottom shape and C the
            // single shape.
            boolean isFirstOnEdge = position == 0 || getItemViewType(position - 1) == 4;
            boolean isLastOnEdge = position == mItems.size() - 1;

            if(position + 1 < mItems.size() && getItemViewType(position + 1) == 4) {
                isLastOnEdge = true;
            }

            if(isFirstOnEdge) {
                if(isLastOnEdge) {
                    viewHolder.llParent.setBackgroundResource(R.drawable.optimizer_options_single);
                }else {
                    viewHolder.llParent.setBackgroundResource(R.drawable.optimizer_options_top);
                }

            }else if(isLastOnEdge) {
                if(isFirstOnEdge) {
                    viewHolder.llParent.setBackgroundResource(R.drawable.optimizer_options_single);
                }else {
                    viewHolder.llParent.setBackgroundResource(R.drawable.optimizer_options_bottom);
                }
            }else {
                viewHolder.llParent.setBackgroundResource(R.drawable.optimizer_options_center);
            }

            // An expanded single option drops the group background entirely.
            if(isExpanded)
                viewHolder.llParent.setBackgroundResource(0);

            // Same compatibility test as the row click: web rules when the optimizer_v3_enabled
            // flag is on, local rules otherwise.
            boolean isUnsupportedLocally = false;
            if(PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true)) {
                if(option.getOption() != null && !option.getOption().webOptimizerCompatible()) {
                    isUnsupportedLocally = true;
                }
            }else {
                if(option.getOption() != null && !option.getOption().localOptimizerCompatible()) {
                    isUnsupportedLocally = true;
                }
            }

            if(isUnsupportedLocally) {
                // Unsupported rows get a translucent foreground over the whole row; supported rows
                // clear it, since a recycled holder keeps the foreground from the row it showed
                // before.
                viewHolder.itemView.setForeground(new ColorDrawable(mActivity.getColor(R.color.v95_black_transparent)));
            }else {
                viewHolder.itemView.setForeground(null);
            }

            // Supported rows are inset by 10dp margins; unsupported rows use 10dp padding instead,
            // so with no margins the overlay spans the full width. The last row of each group gets
            // 30dp of bottom padding before the next header.
            int padding = (int)UtilityHelper.convertDpToPixel(10, mActivity);
            int paddingBottom = (isLastOnEdge ) ?  (int)UtilityHelper.convertDpToPixel(30,mActivity) : 0;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();

            if(!isUnsupportedLocally) {
                params.setMargins(padding, 0, padding, 0);
                viewHolder.itemView.setPadding(0, 0, 0, paddingBottom);
            }else {
                params.setMargins(0, 0, 0, 0);
                viewHolder.itemView.setPadding(padding,0, padding, paddingBottom);
            }

            // The divider is hidden under the last row of a group so it doesn't show against the
            // rounded bottom edge.
            if(isLastOnEdge) {
                viewHolder.materialDivider.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.materialDivider.setVisibility(View.VISIBLE);
            }

            //set the border color to indicate if it is default or not
            int borderColor = option.isDefault() ? UtilityHelper.getColor1ResourceId(mContext) : R.color.fsc_secondary_lightblue;
            int borderColorDefault = R.color.fscLineStar_gray10;
            int borderColorHighlight = R.color.fscLineStar_gray4;

            // mOption is set before any view is updated, so listeners fired by the setChecked and
            // setProgress calls below already see this row's option.
            viewHolder.mOption = option;

            viewHolder.tvOptionTitle.setText(option.getOption().getTitle());

            if (!option.isDefault()) {
                viewHolder.tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColorOrangeResourceId(mContext)));
            } else {
                viewHolder.tvOptionTitle.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
            }

            viewHolder.tvOptionDesc.setText(option.getOption().getDescription(mSportPeriod.getSport()));

            //the description is only shown when expanded
            viewHolder.tvOptionDesc.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

            // Hidden on every bind; only OptionDialog rows show it again through
            // initPositionRecyclerView, so a recycled holder doesn't keep another row's position
            // chips.
            if(viewHolder.rvBottom != null) {
                viewHolder.rvBottom.setVisibility(View.GONE);
            }

            switch (optionType) {
                // Info rows show an info icon and always show their description, even when not
                // expanded, with no chevron or value.
                case Info:
                    viewHolder.tvOptionSelectedValue.setText("");
                    viewHolder.tvOptionNext.setText("");
                    viewHolder.imgOption.setImageResource(R.drawable.v95_icon_info);
                    viewHolder.imgOption.setVisibility(View.VISIBLE);
                    UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), viewHolder.imgOption); // its word reads on the row
                    int imageColor = UtilityHelper.getColor1ResourceId(mContext);
                    imageColor = R.color.fscLineStar_SlateBlueDark;
                    int bgColor = R.color.fscLineStar_gray2;

                    viewHolder.ivRightChevron.setVisibility(View.GONE);
                    viewHolder.tvOptionDesc.setVisibility(View.VISIBLE);

                    break;
                case Range:

                    // Expanded range rows show the slider area and reset label; collapsed ones
                    // show only the value and a chevron, and a click leads to the detail screen.
                    viewHolder.llExpandedContent.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    viewHolder.ivRightChevron.setVisibility(!isExpanded ? View.VISIBLE : View.GONE);
                    UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), viewHolder.ivRightChevron);

                    viewHolder.tvOptionSelectedValue.setText(option.getSelectedValueString());

                    // The seek bar runs from 0 to maxValue minus minValue, with progress as the
                    // selected value minus minValue. With min 10, max 150 and selected 40, the
                    // bar's max is 140 and its progress 30.
                    viewHolder.seekOption.setMax(option.getMaxValue() - option.getMinValue());
                    viewHolder.seekOption.setProgress(option.getSelectedValue() - option.getMinValue());
                    viewHolder.seekOption.setTag(viewHolder);
                    // Step size matches the drag snapping above: 1 below 100, 5 from 100 to 999,
                    // and 100 from 1000 up.
                    int rangeInterval = viewHolder.mOption.getMaxValue() < 1000 ? viewHolder.mOption.getMaxValue() < 100 ? 1 : 5 : 100;
                    viewHolder.rangeSalary.setRangeValues(viewHolder.mOption.getMinValue(), viewHolder.mOption.getMaxValue(), rangeInterval);
                    viewHolder.rangeSalary.setSelectedMaxValue(viewHolder.mOption.getSelectedValue());
                    viewHolder.rangeSalary.setTag(viewHolder);

                    viewHolder.tvOptionReset.setTag(viewHolder);
                    //if the option is expanded display details on how to reset / how much value to reset to
                    if(isExpanded) {
                        // The label names the value a reset restores, e.g. "Set To Default ( 50 )"
                        // when getDefaultValueString returns 50.
                        viewHolder.tvOptionReset.setText(String.format("Set To Default ( %s )",viewHolder.mOption.getDefaultValueString()));
                    }
                    break;
                case List:
                    viewHolder.tvOptionSelectedValue.setText(option.getSelectedOptionsText(mSportPeriod, false));
                    viewHolder.tvOptionNext.setText("");
                    viewHolder.ivRightChevron.setVisibility(View.VISIBLE);
                    // TeamStack rows show no selection summary, so the text set just above is
                    // cleared.
                    if(option.getOption() == LineupGenerateOption.OptionValue.TeamStack) {
                        viewHolder.tvOptionSelectedValue.setText("");
                    }

                    UtilityHelper.ApplyColorFilter(mContext,UtilityHelper.getColor4ResourceId(mContext),viewHolder.ivRightChevron);
                    viewHolder.imgOption.setImageResource(0);
                    viewHolder.imgOption.setVisibility(View.GONE);

                    break;
                // Reset rows show a warning icon; a click runs handleReset through the row click
                // instead of opening details.
                case ResetButton:
                    viewHolder.tvOptionSelectedValue.setText("");
                    viewHolder.tvOptionNext.setText("");
                    viewHolder.ivRightChevron.setVisibility(View.VISIBLE);
                    viewHolder.imgOption.setImageResource(R.drawable.reset_warning);
                    viewHolder.imgOption.clearColorFilter(); // an Info row's holder keeps its tint
                    viewHolder.imgOption.setVisibility(View.VISIBLE);
                    UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext),viewHolder.ivRightChevron);

                    imageColor = R.color.fscLineStar_red;
                    bgColor = UtilityHelper.getColor1ResourceId(mContext);
                    borderColor = R.color.fscLineStar_gray2;

                    break;
                case Bool:
                    // A selected value above 0 counts as checked; the tag links the switch back to
                    // its holder.
                    viewHolder.swOption.setChecked(option.getSelectedValue() > 0);
                    viewHolder.swOption.setTag(viewHolder);

                    // Bool rows show their description whether or not the adapter is expanded.
                    viewHolder.tvOptionDesc.setVisibility(View.VISIBLE);
                    break;
                case OptionDialog:
                    // Dialog rows show the chosen strings plus a horizontal chip list built from
                    // getOptionList, with chips named in getSelectedOptionStrings pre-selected.
                    viewHolder.tvOptionSelectedValue.setText(option.getSelectedString());
                    viewHolder.tvOptionNext.setText("");
                    viewHolder.ivRightChevron.setVisibility(View.VISIBLE);

                    UtilityHelper.ApplyColorFilter(mContext,UtilityHelper.getColor4ResourceId(mContext),viewHolder.ivRightChevron);
                    viewHolder.imgOption.setImageResource(0);
                    viewHolder.imgOption.setVisibility(View.GONE);

                    initPositionRecyclerView(viewHolder.itemView, viewHolder.tvOptionTitle, viewHolder.mOption.getOptionList(), viewHolder.mOption.getSelectedOptionStrings(), new PositionRecylcerAdapter.PositionChangedCallback() {
                        @Override
                        public void onPositionChanged(PositionFilter selectedFilter) {

                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> selectedPositionFilters) {
                            try{
                                // Each change replaces the option's selections with the names of
                                // every currently selected chip, then refreshes the summary text;
                                // an empty selection stores an empty list.
                                List<String> selectedPositions = new ArrayList<>();
                                for(PositionFilter filter : selectedPositionFilters) {
                                    selectedPositions.add(filter.mPositionName);
                                }
                                viewHolder.mOption.setSelectedStrings(selectedPositions);

                                viewHolder.tvOptionSelectedValue.setText(option.getSelectedString());


                            }catch(Exception ex) {
                                UtilityHelper.report(ex);
                            }
                        }
                    });
                    break;
                default:
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers are shared with onCreateViewHolder and the header checks in
        // onBindViewHolder: 1 Range, 2 Bool, 4 Header, 0 for every other type.
        LineupGenerateOption option = mItems.get(position);

        if(option.getOption().getOptionType() == LineupGenerateOption.OptionType.Range) {
            return 1;
        }
        else if(option.getOption().getOptionType() == LineupGenerateOption.OptionType.Bool) {
            return 2;
        }

        else if(option.getOption().getOptionType() == LineupGenerateOption.OptionType.Header) {
            return 4;
        }else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if(mItems == null)
            return 0;
        return mItems.size();
    }

    public void setIndexFocus() {

    }

    /**
     * Builds one PositionFilter per string, using it as both label and position name, and collects
     * those that match a selected string ignoring case; a selected string listed twice adds the
     * same filter twice. The filters feed a horizontal, multi-select PositionRecylcerAdapter
     * placed in the row's rvBottom, and a new adapter is made on each bind.
     */
    private void initPositionRecyclerView(View baseView, TextView tvTitle, List<String> positionsToDisplay, List<String> selectedPositionsStrings, final PositionRecylcerAdapter.PositionChangedCallback callback) {
        List<PositionFilter> selectedPositions = new ArrayList<>();
        List<PositionFilter> positionsToDisplayFilters = new ArrayList<>();
        for(String positionToDisplay : positionsToDisplay) {
            PositionFilter posFilter = new PositionFilter();
            posFilter.mFilterText = positionToDisplay;
            posFilter.mPositionName = positionToDisplay;

            for(String selectedPosition : selectedPositionsStrings) {
                if(positionToDisplay.equalsIgnoreCase(selectedPosition))
                    selectedPositions.add(posFilter);
            }

            positionsToDisplayFilters.add(posFilter);
        }

        RecyclerView rvPositions = (RecyclerView)baseView.findViewById(R.id.rvBottom);
        rvPositions.setVisibility(View.VISIBLE);
        final PositionRecylcerAdapter posAdapter = new PositionRecylcerAdapter(positionsToDisplayFilters, mActivity);
        // In the expanded view, unselected chips take the floating background color.
        if(isExpanded)
            posAdapter.setUnselectedColor(UtilityHelper.getBackgroundFloatingColorResourceId(mActivity));
        rvPositions.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvPositions.setAdapter(posAdapter);
        rvPositions.setItemAnimator(new DefaultItemAnimator());

        posAdapter.setAllowMultiSelected(true);

        final TextView title = tvTitle;
        // The wrapper runs the caller's callback first, so the option is updated before the title
        // turns orange for any selection or back to the default color for none, and then the chips
        // are redrawn.
        posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter selectedFilter) {
                try{
                    if(callback != null)
                        callback.onPositionChanged(selectedFilter);
                }catch(Exception ex) {
                        UtilityHelper.report(ex);
                }
            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedPositionFilters) {
                try{
                    if(callback != null)
                        callback.onSelectedFiltersChanged(selectedPositionFilters);

                    //set the color of the textview to indicate if any position is selected or not
                    if(title != null) {
                        if (selectedPositionFilters != null && selectedPositionFilters.size() > 0) {
                            title.setTextColor(mContext.getColor(UtilityHelper.getColorOrangeResourceId(mContext)));
                        } else {
                            title.setTextColor(mContext.getColor(UtilityHelper.getColor1ResourceId(mContext)));
                        }
                    }

                    posAdapter.notifyDataSetChanged();

                }catch(Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        }, null);
        // Initial selections are applied last, once the adapter, layout manager and listener are
        // in place.
        posAdapter.setSelectedFilters(selectedPositions);
    }

    /**
     * goToOptionDetails fires when a row that isn't Bool, List or ResetButton is clicked;
     * onOptionsReset after either handleReset; onSwitchChanged on every switch change.
     */
    public interface LineupGenerateOptionsCallback {
        void goToOptionDetails(LineupGenerateOption option);
        void onOptionsReset();
        void onSwitchChanged();
    }

    /**
     * Returns the title at a position, or an empty string when the position is outside the list.
     */
    public String getOptionTitle(int position) {
        if(position >= 0 && position < mItems.size()) {
            return mItems.get(position).getOption().getTitle();
        }
        return "";
    }
}
