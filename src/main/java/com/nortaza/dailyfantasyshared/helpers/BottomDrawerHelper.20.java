package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.HeaderItemDecoration;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptionAdapter;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StickyHeaderInterface;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import java.util.List;

/**
 * Static helpers that fill the shared top-control rows and build the optimizer settings sheets: a
 * bottom sheet for the option list, and a side sheet for one option's details.
 */
public class BottomDrawerHelper {

    /**
     * Fills a top-control row. maxWidth is a fraction of the visible window width; 0 lets the name
     * wrap its content. A drawable takes precedence over a resource id, and a resource id counts
     * only when above 0. textColor is a color resource id applied only when above 0; otherwise the
     * current text color stays.
     */
    public static void populateSharedTopcontrol(
          Activity activity,
          LinearLayout baseView,
          String name,
          int resourceImage,
          Drawable actualImage,
          int resourceImage2,
          Drawable actualImage2,
          int textColor,
          float maxWidth) {

        final int SPACING_PIXELS = 0;

        TextView tvName = baseView.findViewById(R.id.tvName);
        ImageView ivLeft = baseView.findViewById(R.id.ivLeft);
        ImageView ivRight = baseView.findViewById(R.id.ivRight);

        Rect r = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(r);
        int width = r.width();

        // The visible frame excludes system decorations. For example, a width of 1080 px and
        // maxWidth 0.4 give 432 px. This value is ignored when maxWidth is 0.
        int desiredWidth = (int) (width * maxWidth);
        tvName.setLayoutParams(new LinearLayout.LayoutParams(maxWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // A wrapped name gets 10dp on the right so the text does not touch the right icon. A
        // fixed-width name gets no extra space.
        int rightPadding = maxWidth == 0 ? (int) UtilityHelper.convertDpToPixel(10, activity) : SPACING_PIXELS;

        // Calculate left padding based on whether or not the left image exists ---------------------------------------------
        int leftPadding = SPACING_PIXELS;
        if (actualImage != null) {
            ivLeft.setImageDrawable(actualImage);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else if (resourceImage > 0) {
            ivLeft.setImageResource(resourceImage);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
            // With no left icon, 12dp of left padding stands in for the missing image so the text
            // does not start at the edge.
            leftPadding = (int) UtilityHelper.convertDpToPixel(12, activity);
        }

        if (actualImage2 != null) {
            ivRight.setImageDrawable(actualImage2);
        } else if (resourceImage2 > 0)
        {
            ivRight.setImageResource(resourceImage2);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }



        tvName.setPadding(leftPadding, 0, rightPadding, 0);
        tvName.setText(name);

        if (textColor > 0)
            tvName.setTextColor(activity.getResources().getColor(textColor));
    }

    /**
     * Outline variant of the row. customWidthDb, when above 0, gives a fixed width in dp that
     * overrides the maxWidth fraction. A null or empty name hides the text so the row shows only
     * its icons.
     */
    public static void populateSharedTopcontrolOutline(
            Activity activity,
            LinearLayout baseView,
            String name,
            int resourceImage,
            Drawable actualImage,
            int resourceImage2,
            Drawable actualImage2,
            int textColor,
            float maxWidth,
            float customWidthDb) {


        TextView tvName = baseView.findViewById(R.id.tvName);
        ImageView ivLeft = baseView.findViewById(R.id.ivLeft);
        ImageView ivRight = baseView.findViewById(R.id.ivRight);
        LinearLayout llInnerBackground = baseView.findViewById(R.id.llInnerBackground);
        llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);


        Rect r = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(r);
        int width = r.width();

        int desiredWidth = (int) (width * maxWidth);

        if (customWidthDb > 0)
        {
            desiredWidth = (int) UtilityHelper.convertDpToPixel(customWidthDb, activity);
            // Forcing maxWidth to 1 keeps the fixed dp width from falling into the wrap-content
            // branch when the caller passed 0.
            maxWidth = 1;
        }

        // Centering is set on the params so the text stays in the middle of the fixed width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        tvName.setLayoutParams(layoutParams);

        int spacingPixels = (int) UtilityHelper.convertDpToPixel(5, activity);

        if (actualImage != null) {
            ivLeft.setImageDrawable(actualImage);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else if (resourceImage > 0) {
            ivLeft.setImageResource(resourceImage);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
        }

        if (actualImage2 != null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(actualImage2);
        } else if (resourceImage2 > 0)
        {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resourceImage2);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }


        // Padding is reset on every call so a recycled row does not keep spacing from an earlier
        // population.
        tvName.setPadding(0, 0, 0, 0);
        ivLeft.setPadding(0, 0, 0, 0);
        ivRight.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams llpLeft = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams llpRight = (LinearLayout.LayoutParams) ivRight.getLayoutParams();

        LinearLayout.LayoutParams llpInner = (LinearLayout.LayoutParams) llInnerBackground.getLayoutParams();
        // These margins change the existing params object in place. No new params are set on the
        // view here.
        llpInner.topMargin = spacingPixels;
        llpInner.bottomMargin = spacingPixels;
        llpInner.rightMargin = spacingPixels;

        boolean hasName = name != null && name.length() > 0;
        // Horizontal padding on the outline is dropped when there is no name, so an icon-only row
        // stays tight.
        llInnerBackground.setPadding(hasName ? spacingPixels : 0, 0, hasName ? spacingPixels : 0, 0);



        if (!hasName)
            tvName.setVisibility(View.GONE);
        else
        {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(name);
        }

        if (textColor > 0)
            tvName.setTextColor(activity.getResources().getColor(textColor));

        tvName.setGravity(Gravity.CENTER);
    }

    /**
     * Opens the optimizer settings bottom sheet for the selected period's selected slate.
     * filterOptions goes to the list adapter and is used again on every reset. Any exception while
     * building the sheet is reported, and the sheet is not shown.
     */
    public static void showLineupsSettings(final Activity activity, List<LineupGenerateOption.OptionValue> filterOptions, final DialogObject.BottomDialogCallback callback) {
        try {

            // Without a selected period or slate there are no options to edit, so a toast is shown
            // instead of the sheet.
            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }

            final SlateJson slate = sportPeriod.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }


            final CustomBottomSheet cds = createBottomSheet(activity, R.layout.dialog_linegen_options, 14);

            // If the sheet could not be created, nothing is shown and no callback fires.
            if (cds != null) {
                DialogObject dO = cds.getDialogObject();
                if (dO != null) {
                    dO.setTitle("Optimizer Settings");
                }

                final View genericBaseView = dO.getBaseView();
                genericBaseView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(activity));

                // The reset label shows how many options differ from their defaults, e.g. "Reset
                // (3)", or plain "Reset" when there are none. The same count is recomputed after a
                // reset, a switch change, and the dismissal of another dialog, so the label stays
                // current.
                int numSettingsAlteredFromDefault = slate == null || slate.getLineupOptions() == null ? 0 : slate.getLineupOptions().getNumberOfChangedOptions();
                if (numSettingsAlteredFromDefault > 0)
                    cds.tvTopResetButton.setText(String.format("Reset (%d)", numSettingsAlteredFromDefault));
                else
                    cds.tvTopResetButton.setText(String.format("Reset"));

                final RecyclerView recyclerViewOptions = genericBaseView.findViewById(R.id.recyclerViewOptions);
                // The list fills the dialog's height less 10dp.
                int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(10, activity));
                ViewGroup.LayoutParams layoutParams = recyclerViewOptions.getLayoutParams();
                layoutParams.height = height;
                recyclerViewOptions.setLayoutParams(layoutParams);

                recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                // The list adapter gets no single option, only the filter list. The detail sheet
                // builds its adapter the other way round.
                final LineupGenerateOptionAdapter optionAdapter = new LineupGenerateOptionAdapter(activity, sportPeriod, null, filterOptions);
                recyclerViewOptions.setAdapter(optionAdapter);


                cds.tvTopResetButton.setVisibility(View.VISIBLE);
                cds.tvTopResetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        // The count is read again after the reset so the label reflects the new
                        // state, normally back to plain "Reset".
                        optionAdapter.handleReset(filterOptions);
                        UtilityHelper.showCustomToast(activity, "Optimizer Settings Set to Default Values");

                        int numSettingsAlteredFromDefault = slate == null || slate.getLineupOptions() == null ? 0 : slate.getLineupOptions().getNumberOfChangedOptions();

                        if (numSettingsAlteredFromDefault > 0) {
                            cds.tvTopResetButton.setText(String.format("Reset (%d)", numSettingsAlteredFromDefault));
                        } else
                            cds.tvTopResetButton.setText(String.format("Reset"));
                    }
                });

                final LineupGenerateOptionAdapter.LineupGenerateOptionsCallback myCallback = new LineupGenerateOptionAdapter.LineupGenerateOptionsCallback() {

                    @Override
                    public void onOptionsReset() {
                        // The scroll is posted with a 500 ms delay rather than run inline, so it
                        // happens after the current reset pass instead of inside it.
                        recyclerViewOptions.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerViewOptions.smoothScrollToPosition(0);
                            }
                        }, 500);
                    }

                    @Override
                    public void onSwitchChanged() {

                        int numSettingsAlteredFromDefault = slate == null || slate.getLineupOptions() == null ? 0 : slate.getLineupOptions().getNumberOfChangedOptions();

                        if (numSettingsAlteredFromDefault > 0) {
                            cds.tvTopResetButton.setText(String.format("Reset (%d)", numSettingsAlteredFromDefault));
                        } else
                            cds.tvTopResetButton.setText(String.format("Reset"));
                    }

                    @Override
                    public void goToOptionDetails(LineupGenerateOption lineupGenerateOption) {
                        // Tapping an option opens its detail side sheet. That sheet gets this
                        // adapter so it can refresh this list when it closes.
                        showLineupsSettingsDetail(activity, optionAdapter, lineupGenerateOption);
                    }
                };
                optionAdapter.setCallback(myCallback);


                // Only dismissal, deploy, other-dialog dismissal and reset matter to this sheet.
                // The other events are ignored.
                dO.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItem) {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> sList) {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onDismissCompleted() {
                        // Dismissal is forwarded to the caller's callback. Closing the sheet is
                        // the caller's only notice.
                        callback.onDismissCompleted();
                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                    }

                    @Override
                    public void onSearchStringProcessed(String strSearch) {

                    }

                    @Override
                    public void onTabSelected(int position) {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onBeginDeploy() {

                        if (cds != null) {
                            // The list is rebound once the sheet is deployed so rows pick up the
                            // final layout.
                            optionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                        int numSettingsAlteredFromDefault = slate == null || slate.getLineupOptions() == null ? 0 : slate.getLineupOptions().getNumberOfChangedOptions();

                        if (numSettingsAlteredFromDefault > 0) {
                            cds.tvTopResetButton.setText(String.format("Reset (%d)", numSettingsAlteredFromDefault));
                        } else
                            cds.tvTopResetButton.setText(String.format("Reset"));
                    }

                    @Override
                    public void onFilterSelected(int index) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onResetSelected() {
                        // The sheet's own reset action uses the same filter list as the top reset
                        // button.
                        optionAdapter.handleReset(filterOptions);
                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewId) {

                    }

                    @Override
                    public void onFileLocationReceived(Uri fileLocation) {

                    }
                });


                // Headers
                recyclerViewOptions.addItemDecoration(new HeaderItemDecoration(recyclerViewOptions, new StickyHeaderInterface() {
                    @Override
                    public int getHeaderPositionForItem(int itemPosition) {

                        // Walks back from the item to the nearest header at or above it. For
                        // example, with headers at 0 and 5, item 7 maps to 5 and item 3 maps to 0.
                        // If no header is found, the result is RecyclerView.NO_POSITION.
                        int headerPosition = RecyclerView.NO_POSITION;
                        do {
                            if (isHeader(itemPosition)) {
                                headerPosition = itemPosition;
                                break;
                            }
                            itemPosition -= 1;
                        } while (itemPosition >= 0);
                        return headerPosition;
                    }

                    @Override
                    public int getHeaderLayout(int headerPosition) {
                        return R.layout.rv_row_header;
                    }

                    @Override
                    public void bindHeaderData(View header, final int headerPosition, boolean isSticky) {

                        LinearLayout llHeaderParent = header.findViewById(R.id.llHeaderParent);
                        llHeaderParent.setVisibility(View.VISIBLE);


                        TextView tvTitle = header.findViewById(R.id.tvtitle);
                        TextView tvInfo = header.findViewById(R.id.tvinfo);
                        SwitchCompat switchRaceAlert = header.findViewById(R.id.switchRaceAlert);
                        ImageView ivNotificationBell = header.findViewById(R.id.ivNotificationBell);
                        ImageView ivSortType = header.findViewById(R.id.ivSortType);
                        TextView tvSortType = header.findViewById(R.id.tvSortType);
                        LinearLayout llSort = header.findViewById(R.id.llSort);
                        LinearLayout llAlert = header.findViewById(R.id.llAlert);
                        LinearLayout llCalc = header.findViewById(R.id.llCalc);
                        FrameLayout flRight = header.findViewById(R.id.flRight);


                        tvTitle.setText(optionAdapter.getOptionTitle(headerPosition));


                        // The shared header layout carries controls for other screens. All of them
                        // are hidden so only the option title shows.
                        switchRaceAlert.setVisibility(View.GONE);
                        ivNotificationBell.setVisibility(View.GONE);
                        tvSortType.setVisibility(View.GONE);
                        llAlert.setVisibility(View.GONE);
                        llSort.setVisibility(View.GONE);
                        llCalc.setVisibility(View.GONE);
                        flRight.setVisibility(View.GONE);

                        llHeaderParent.setBackgroundColor(UtilityHelper.getBackgroundFloatingColorFromTheme(activity));
                    }

                    @Override
                    public boolean isHeader(int itemPosition) {
                        // view type 4 marks a header row in the options adapter
                        return optionAdapter.getItemViewType(itemPosition) == 4;
                    }

                    @Override
                    public boolean isConsensusHeader(int headerPosition) {return false;}
                    @Override
                    public boolean isHorseHeader(int headerPosition) {return false;}
                    @Override
                    public boolean alertSwitch() { return false;}
                    @Override
                    public void infoClicked() {}
                    @Override
                    public void calcClicked() { }
                    @Override
                    public boolean simpleModeSwitch() {return false;}
                    @Override
                    public void sortClicked() {}
                }));

                cds.show();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Opens a side sheet listing the details of one option. lineGenOptionAdapter is the list it
     * was opened from and is refreshed when this sheet closes. It uses the same period and slate
     * preconditions as the bottom sheet, and failures are reported the same way.
     */
    public static void showLineupsSettingsDetail(final Activity activity, final LineupGenerateOptionAdapter lineGenOptionAdapter, LineupGenerateOption lineupGenerateOption) {
        try {

            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }

            SlateJson slate = sportPeriod.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }


            final CustomSideSheet cds = createSideSheet(activity, R.layout.dialog_linegen_options, 13);
            if (cds != null) {
                DialogObject dO = cds.getDialogObject();
                View genericBaseView = dO.getBaseView();
                genericBaseView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(activity));
                final RecyclerView recyclerViewOptions = genericBaseView.findViewById(R.id.recyclerViewOptions);

                // 67dp is taken off the dialog height here, compared with 10dp in the bottom
                // sheet, leaving room for the section tabs set on deploy.
                int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(67, activity));
                ViewGroup.LayoutParams layoutParams = recyclerViewOptions.getLayoutParams();
                layoutParams.height = height;
                recyclerViewOptions.setLayoutParams(layoutParams);

                recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

                // The adapter is scoped to the chosen option. It gets no filter list, so reset
                // here uses the no-argument form.
                final LineupGenerateOptionAdapter optionAdapter = new LineupGenerateOptionAdapter(activity, sportPeriod, lineupGenerateOption, null);
                optionAdapter.setCallback(new LineupGenerateOptionAdapter.LineupGenerateOptionsCallback() {

                    @Override
                    public void onOptionsReset() {
                        recyclerViewOptions.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerViewOptions.smoothScrollToPosition(0);
                            }
                        }, 500);
                    }

                    @Override
                    public void onSwitchChanged() {
                    }

                    @Override
                    public void goToOptionDetails(LineupGenerateOption lineupGenerateOption) {

                    }
                });
                recyclerViewOptions.setAdapter(optionAdapter);




                dO.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItem) {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> sList) {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onDismissCompleted() {
                        // Changes made in the detail sheet only show in the parent list after this
                        // rebind.
                        lineGenOptionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                    }

                    @Override
                    public void onSearchStringProcessed(String strSearch) {

                    }

                    @Override
                    public void onTabSelected(int position) {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onBeginDeploy() {

                        CustomSideSheet sideSheet = cds;
                        if (sideSheet != null) {
                            // The title and close icon are set once the sheet is deployed. The
                            // list is then rebound to match.
                            sideSheet.setupSectionTabs("Advanced Options", R.drawable.v95_icon_close, "", false, true, false, false);
                            optionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onFilterSelected(int index) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onResetSelected() {
                        optionAdapter.handleReset();
                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewId) {

                    }

                    @Override
                    public void onFileLocationReceived(Uri fileLocation) {

                    }
                });
                cds.show();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }
}
