/*
 * Builds one bottom-sheet dialog from a shared shell layout and one dialog layout, and lets a
 * DialogObject decide which shell parts show and how much height the content gets. A caller adds
 * the dialog's layout with AddViewToBottomDrawer, sets up the top controls with the setup and add
 * methods, then calls show or initializeAndDisplay. On show, setupDialog applies the
 * DialogObject's flags, sizes the fixed parts and computes mDisplayHeight, and after the first
 * layout the DialogObject gets its deploy begin and completed events. Taps, search edits and
 * dismissal are forwarded to the DialogObject, and dismissal also drops it from
 * BottomDrawerHelper's list of open sheets.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

/**
 * Vertical sheet holding one dialog. The shell (v95_bottom_drawer_sheet) gives the title, the top
 * control section (scrolling tabs, top buttons, four tabs, spinners, search and position rows),
 * the dialog's content and a bottom button; the DialogObject decides which parts show. Sheet
 * events go to the DialogObject's callback, which for dialog subclasses is the dObjectOn* hooks.
 */
public class CustomBottomSheet extends BottomSheetDialog {

    /**
     * Cast to Activity by getSheetWidth, setupDialog and the setup methods, so the sheet must be
     * built with an Activity context.
     */
    protected Context mContext;
    /**
     * Pixel height left for the dialog's content, set each time the sheet is laid out.
     */
    public int mDisplayHeight = 0;
    /**
     * The dialog's inflated layout is added here; the filter banner is inserted just before it in
     * the same parent.
     */
    public LinearLayout drawerContent;
    /**
     * Starts hidden; the sheet never shows it itself, so a dialog must make it visible to offer a
     * reset.
     */
    public TextView tvTopResetButton;

    // State kept on the sheet by the dialogs built on it
    public int mGroupSelectedIndex = 0;
    /**
     * These three fields and mGroupSelectedIndex are only kept here; no code in this class reads
     * or writes them.
     */
    public String mSearchText = null;
    public String mStoreText = null;
    public PositionFilter mSelectedPositionFilter = null;

    /**
     * Null until AddViewToBottomDrawer runs, and replaced by each later call.
     */
    private DialogObject mDialogObject = null;
    private final View mBaseView;
    private final LinearLayout drawerHandle, llTopControlSection, llTopButtons, layoutSearch, layoutPositions,
            llTopSortFilter, llTopFilterButton, llSecondSortButton, llFourthSortButton, llBottomButton;
    private final TextView tvTitleSpace, tvSpacing, tvBottomButton;
    private final View vBuffer, vBottomLine;
    /**
     * Four slots each, matching the llTab1 to llTab4 and llSpinner1 to llSpinner4 ids of the shell
     * layout.
     */
    private final LinearLayout[] llTabs = new LinearLayout[4], llSpinners = new LinearLayout[4];
    private final TextView[] tvTabNames = new TextView[4], tvSpinnerNames = new TextView[4];
    private final View[] vHighlights = new View[4];
    private final Spinner[] spinners = new Spinner[4];

    // Parts built in code
    private LinearLayout llTitleRow, llScrollingTabs, llTopRightButton, llTopRightButton2, llViewSelectionText, llFilterBanner;
    private HorizontalScrollView svScrollingTabs;
    private TextView tvSearchSideButton, tvBannerTop, tvBannerMid, tvBannerBot;
    /**
     * Holds the tag (the index given to addScrollingTab), not the position, of the underlined
     * scrolling tab.
     */
    private int mSelectedScrollingTab = 0;
    /**
     * Index of the highlighted view-selection toggle; 0 until a toggle is tapped, so the first
     * toggle is highlighted from the start.
     */
    private int mSelectedToggle = 0;

    public CustomBottomSheet(Context context) {
        super(context);
        mContext = context;

        // Inflated with no parent; the view gets its parent through setContentView below.
        mBaseView = View.inflate(context, R.layout.v95_bottom_drawer_sheet, null);
        drawerContent = mBaseView.findViewById(R.id.llDrawerContent);
        drawerHandle = mBaseView.findViewById(R.id.ivDrawerHandle);
        tvTitleSpace = mBaseView.findViewById(R.id.tvTitleSpace);
        tvSpacing = mBaseView.findViewById(R.id.tvSpacing);
        llTopControlSection = mBaseView.findViewById(R.id.llTopControlSection);
        llTopButtons = llTopControlSection.findViewById(R.id.llTopButtons);
        layoutSearch = llTopControlSection.findViewById(R.id.layoutSearch);
        layoutPositions = llTopControlSection.findViewById(R.id.layoutPositions);
        llTopSortFilter = mBaseView.findViewById(R.id.llSortButton);
        llTopFilterButton = mBaseView.findViewById(R.id.llFilterButton);
        llSecondSortButton = mBaseView.findViewById(R.id.llSecondSortButton);
        llFourthSortButton = mBaseView.findViewById(R.id.llFourthSortButton);
        llBottomButton = mBaseView.findViewById(R.id.llBottomButton);
        tvBottomButton = mBaseView.findViewById(R.id.tvBottomButton);
        vBuffer = mBaseView.findViewById(R.id.vBuffer);
        vBottomLine = mBaseView.findViewById(R.id.vBottomLine);

        int[] tabIds = {R.id.llTab1, R.id.llTab2, R.id.llTab3, R.id.llTab4};
        int[] spinnerIds = {R.id.llSpinner1, R.id.llSpinner2, R.id.llSpinner3, R.id.llSpinner4};
        // Each tab and spinner row reuses the ids tvName and spinner, so children are looked up
        // inside their own row rather than in the whole sheet.
        for (int i = 0; i < 4; i++) {
            llTabs[i] = mBaseView.findViewById(tabIds[i]);
            tvTabNames[i] = llTabs[i].findViewById(R.id.tvName);
            vHighlights[i] = llTabs[i].findViewById(R.id.vHighlight);
            llSpinners[i] = mBaseView.findViewById(spinnerIds[i]);
            tvSpinnerNames[i] = llSpinners[i].findViewById(R.id.tvName);
            spinners[i] = llSpinners[i].findViewById(R.id.spinner);
        }

        // Must come before setListeners, which attaches click listeners to the reset button, side
        // button and banner that buildExtraViews creates.
        buildExtraViews();
        setListeners();
        // Nothing of the control section shows until a dialog sets it up.
        for (int i = 0; i < 4; i++) {
            llTabs[i].setVisibility(View.GONE);
            llSpinners[i].setVisibility(View.GONE);
        }
        llTopSortFilter.setVisibility(View.GONE);
        llTopFilterButton.setVisibility(View.GONE);
        llSecondSortButton.setVisibility(View.GONE);
        llFourthSortButton.setVisibility(View.GONE);
        drawerHandle.setVisibility(View.GONE);
        setContentView(mBaseView);

        // The dialog is told about the deploy after the first layout, so it can measure the sheet.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // With no dialog added, the sheet opens with no setup and no deploy events.
                if (mDialogObject == null)
                    return;
                // Width comes from getSheetWidth, so on very wide screens the sheet is capped at
                // 1200 px; height fills the window.
                getWindow().setLayout(getSheetWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                mBaseView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call so the deploy events fire once per show and
                        // not on every later layout pass.
                        mBaseView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mDialogObject.onDeployAnimationBegin();
                        // Posting defers the completed event until after the current layout pass,
                        // so it always follows onDeployAnimationBegin.
                        mBaseView.post(new Runnable() {
                            @Override
                            public void run() {
                                mDialogObject.onDeployAnimationCompleted();
                            }
                        });
                    }
                });
                // Runs after the layout listener is registered and before requestLayout, so the
                // layout the listener waits for already has setupDialog's visibilities and
                // heights.
                setupDialog();
                mBaseView.requestLayout();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDialogObject != null) {
                    // The dialog is told first, then removed from BottomDrawerHelper's list of
                    // open sheets.
                    mDialogObject.onDismissAnimationEnd();
                    BottomDrawerHelper.removeBottomSheetDialog(mDialogObject);
                }
            }
        });
    }

    /**
     * A sheet dismissed before it was ever shown is dropped from the open-sheet list here, since
     * no dismiss event comes for it.
     */
    @Override
    public void dismiss() {
        if (!isShowing() && mDialogObject != null)
            BottomDrawerHelper.removeBottomSheetDialog(mDialogObject);
        super.dismiss();
    }

    // --- Dialog content

    public DialogObject addViewToBottomDrawer(int dialogIdentifier, int layoutResourceId, NavItemEnum navItem) {
        // Same as AddViewToBottomDrawer with the arguments reordered and the sheet's own context
        // used for inflating.
        return AddViewToBottomDrawer(layoutResourceId, mContext, dialogIdentifier, navItem);
    }

    /**
     * Inflates the layout as this sheet's dialog. Returns null and adds nothing when
     * layoutResourceId is 0 or less.
     */
    public DialogObject AddViewToBottomDrawer(int layoutResourceId, Context activityContext, int dialogIdentifier, NavItemEnum navItem) {
        if (layoutResourceId <= 0)
            return null;

        // Inflating against drawerContent without attaching gives the view drawerContent's layout
        // params; addView then attaches it. A second call adds a second view beside the first and
        // points mDialogObject at the new one.
        View view = LayoutInflater.from(activityContext).inflate(layoutResourceId, drawerContent, false);
        drawerContent.addView(view);
        mDialogObject = new DialogObject(view, true, false, true, false, false, false, true, null, false);
        mDialogObject.setIdentifiers(dialogIdentifier, navItem);
        // Each DialogObject event is routed to an overridable dObjectOn* method, so subclasses
        // react by overriding those rather than setting their own callback.
        mDialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() { dObjectOnBeginDeploy(); }
            @Override
            public void onFinishedDeploy() { dObjectOnFinishedDeploy(); }
            @Override
            public void onDismissCompleted() { dObjectOnDismissCompleted(); }
            @Override
            public void onTabSelected(int index) { dObjectOnTabSelected(index); }
            @Override
            public void onFilterSelected(int index) { dObjectOnFilterSelected(index); }
            @Override
            public void onResetSelected() { dObjectOnResetSelected(); }
            @Override
            public void onOtherDialogDismissed() { dObjectOnOtherDialogDismissed(); }
            @Override
            public void onSearchStringProcessed(String search) { dObjectOnSearchStringProcessed(search); }
        });
        return mDialogObject;
    }

    public DialogObject getDialogObject() {
        return mDialogObject;
    }

    /**
     * Sets the dialog up and shows the sheet; dialog subclasses do their own setup first.
     */
    public void initializeAndDisplay() {
        // The setup itself happens in the show listener set in the constructor, which calls
        // setupDialog before the first layout.
        show();
    }

    /**
     * The dObjectOn* hooks do nothing here; they exist to be overridden.
     */
    public void dObjectOnBeginDeploy() {}

    public void dObjectOnFinishedDeploy() {}

    public void dObjectOnDismissCompleted() {}

    public void dObjectOnTabSelected(int index) {}

    public void dObjectOnFilterSelected(int index) {}

    public void dObjectOnResetSelected() {}

    public void dObjectOnOtherDialogDismissed() {}

    public void dObjectOnSearchStringProcessed(String search) {}

    // --- Layout

    /**
     * Applies the dialog's choices again, for example after it changed them on a tab switch. When
     * expand is set the sheet is also opened fully, so a focused field is not covered.
     */
    public void forceDialogSetup(boolean expand) {
        // Needs a dialog added first, since setupDialog reads mDialogObject without a null check.
        setupDialog();
        if (expand)
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Visible window width, or 1200 px on screens wider than 2000 px.
     */
    public int getSheetWidth() {
        // For example a 1080 px wide frame gives 1080, and a 2400 px frame gives 1200.
        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.width() <= 2000 ? frame.width() : 1200;
    }

    private void setupDialog() {
        DialogObject d = mDialogObject;
        boolean tabs = d.isTabSectionIncluded();
        boolean search = d.isSearchIncluded();
        boolean positions = d.positionsIncluded();
        boolean bottom = d.isBottomButtonIncluded();
        boolean title = d.includeTitle();
        // One row serves both kinds of scrolling tab; only its position differs, chosen below.
        boolean scrollingTabs = d.isScrollingTabsIncluded() || d.isTopScrollingTabsIncluded();

        drawerHandle.setVisibility(d.isHandleIncluded() ? View.VISIBLE : View.GONE);
        llTitleRow.setVisibility(title ? View.VISIBLE : View.GONE);
        // The title text is only updated while the title is on; when off, the whole row with the
        // reset button is hidden instead.
        if (title) {
            tvTitleSpace.setVisibility(View.VISIBLE);
            tvTitleSpace.setText(d.getTitle());
        }
        vBottomLine.setVisibility(d.showBottomNav() ? View.VISIBLE : View.GONE);
        llTopControlSection.setVisibility(tabs ? View.VISIBLE : View.GONE);
        llTopButtons.setVisibility(d.isTopButtonsVisible() ? View.VISIBLE : View.GONE);
        layoutSearch.setVisibility(search ? View.VISIBLE : View.GONE);
        layoutPositions.setVisibility(positions ? View.VISIBLE : View.GONE);
        llBottomButton.setVisibility(bottom ? View.VISIBLE : View.GONE);
        llTopRightButton.setVisibility(d.isShowRightFilterButton() ? View.VISIBLE : View.GONE);
        llTopRightButton2.setVisibility(d.isShowRightFilter2Button() ? View.VISIBLE : View.GONE);
        llViewSelectionText.setVisibility(d.isViewSelectorIncluded() ? View.VISIBLE : View.GONE);

        // The tab row goes above the top buttons for top tabs and below the other rows otherwise.
        llTopControlSection.removeView(svScrollingTabs);
        // Removing and re-adding on every setup moves the row: index 0 puts it above the top
        // buttons, the child count puts it after the last row.
        llTopControlSection.addView(svScrollingTabs, d.isTopScrollingTabsIncluded() ? 0 : llTopControlSection.getChildCount());
        svScrollingTabs.setVisibility(scrollingTabs ? View.VISIBLE : View.GONE);

        // The extra list is only ever hidden here; a dialog that turns isExtraRV on must show it
        // itself.
        if (!d.isExtraRV()) {
            View extraRV = d.getBaseView().findViewById(R.id.recyclerSelection2);
            if (extraRV != null)
                extraRV.setVisibility(View.GONE);
        }

        // Fixed dp heights per part, as the drawer uses; a part that is off counts as 0.
        int handleHeight = dp(16);
        int titleHeight = title ? dp(30) : 0;
        int searchHeight = search ? dp(59) : 0;
        int posHeight = positions ? dp(48) : 0;
        // Search height counts only inside the control section, so with tabs off a visible search
        // row is not subtracted from mDisplayHeight.
        int controlHeight = tabs ? dp(23 + (scrollingTabs ? 40 : 0)) + searchHeight + handleHeight / 4 : 0;
        int bottomHeight = bottom ? dp(70) : 0;

        drawerHandle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, handleHeight));
        layoutSearch.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, searchHeight));
        layoutPositions.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, posHeight));
        tvSpacing.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // With a density of 1 and a 2000 px frame this is 1925; with title, tabs, scrolling tabs,
        // search, positions and bottom button all on, the parts take 30 + 126 + 48 + 70 plus the
        // handle's 16 that is always subtracted, leaving mDisplayHeight 1635.
        int displayHeight = (int) (frame.height() * 0.9625f);
        mDisplayHeight = displayHeight - handleHeight - controlHeight - posHeight - bottomHeight - titleHeight;

        // A false isFullSize does not undo skipCollapsed or the expanded state set by an earlier
        // setup.
        if (d.isFullSize()) {
            getBehavior().setSkipCollapsed(true);
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Adds the views the shell layout lacks: the title row with its reset button, the
     * scrolling-tab row, the view-selection toggles, two extra top buttons, the search side button
     * and the filter banner.
     */
    private void buildExtraViews() {
        // Title row: the title with the reset button to its right
        ViewGroup titleParent = (ViewGroup) tvTitleSpace.getParent();
        // The title's index and layout params are read before it is removed, so the new row takes
        // its exact place and size.
        int titleIndex = titleParent.indexOfChild(tvTitleSpace);
        ViewGroup.LayoutParams titleParams = tvTitleSpace.getLayoutParams();
        titleParent.removeView(tvTitleSpace);
        llTitleRow = new LinearLayout(mContext);
        llTitleRow.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 lets the title take all free width, pushing the reset button to the right edge.
        llTitleRow.addView(tvTitleSpace, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvTopResetButton = text(14, UtilityHelper.getAccentColorFromTheme(mContext));
        tvTopResetButton.setText("Reset");
        tvTopResetButton.setPadding(dp(10), 0, dp(10), 0);
        tvTopResetButton.setVisibility(View.GONE);
        llTitleRow.addView(tvTopResetButton);
        titleParent.addView(llTitleRow, titleIndex, titleParams);

        svScrollingTabs = new HorizontalScrollView(mContext);
        svScrollingTabs.setHorizontalScrollBarEnabled(false);
        llScrollingTabs = new LinearLayout(mContext);
        svScrollingTabs.addView(llScrollingTabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        svScrollingTabs.setVisibility(View.GONE);
        // Starts first in the control section; setupDialog moves it on every setup.
        llTopControlSection.addView(svScrollingTabs, 0);

        llViewSelectionText = new LinearLayout(mContext);
        llViewSelectionText.setVisibility(View.GONE);
        // Index 0 puts the toggles to the left of the shell's own top buttons; the two right
        // buttons are appended after them.
        llTopButtons.addView(llViewSelectionText, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llTopRightButton = buildTopButton();
        llTopRightButton2 = buildTopButton();
        llTopButtons.addView(llTopRightButton);
        llTopButtons.addView(llTopRightButton2);

        tvSearchSideButton = text(13, UtilityHelper.getAccentColorFromTheme(mContext));
        tvSearchSideButton.setGravity(Gravity.CENTER);
        tvSearchSideButton.setPadding(dp(8), 0, dp(8), 0);
        tvSearchSideButton.setVisibility(View.GONE);
        // Appended after the search row's existing children, so it sits at the row's right end.
        layoutSearch.addView(tvSearchSideButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Filter banner, shown above the content
        llFilterBanner = new LinearLayout(mContext);
        llFilterBanner.setOrientation(LinearLayout.VERTICAL);
        llFilterBanner.setPadding(dp(10), dp(6), dp(10), dp(6));
        llFilterBanner.setBackgroundColor(UtilityHelper.getControlNormalColorFromTheme(mContext));
        tvBannerTop = text(13, UtilityHelper.getColor1FromTheme(mContext));
        tvBannerTop.setTypeface(null, Typeface.BOLD);
        tvBannerMid = text(11, UtilityHelper.getColor2FromTheme(mContext));
        tvBannerBot = text(11, UtilityHelper.getAccentColorFromTheme(mContext));
        llFilterBanner.addView(tvBannerTop);
        llFilterBanner.addView(tvBannerMid);
        llFilterBanner.addView(tvBannerBot);
        llFilterBanner.setVisibility(View.GONE);
        ViewGroup contentParent = (ViewGroup) drawerContent.getParent();
        // Inserting at drawerContent's index places the banner directly above the dialog's
        // content.
        contentParent.addView(llFilterBanner, contentParent.indexOfChild(drawerContent));
    }

    /**
     * A top button with the children the shared top-control helpers fill: ivLeft, tvName and
     * ivRight inside llInnerBackground.
     */
    private LinearLayout buildTopButton() {
        LinearLayout button = new LinearLayout(mContext);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(dp(4), dp(2), dp(4), dp(2));
        LinearLayout inner = new LinearLayout(mContext);
        inner.setId(R.id.llInnerBackground);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        ImageView ivLeft = new ImageView(mContext);
        ivLeft.setId(R.id.ivLeft);
        ivLeft.setAdjustViewBounds(true);
        TextView tvName = text(13, UtilityHelper.getColor1FromTheme(mContext));
        tvName.setId(R.id.tvName);
        tvName.setGravity(Gravity.CENTER);
        ImageView ivRight = new ImageView(mContext);
        ivRight.setId(R.id.ivRight);
        inner.addView(ivLeft, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(18)));
        inner.addView(tvName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inner.addView(ivRight, new LinearLayout.LayoutParams(dp(18), dp(18)));
        button.addView(inner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden; setupDialog shows it from isShowRightFilterButton or
        // isShowRightFilter2Button.
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Runs in the constructor, before any dialog exists; each listener reads mDialogObject only
     * when tapped, so a dialog must be added before the sheet can be used.
     */
    private void setListeners() {
        // Top buttons report fixed indices: filter 0, sort 1, second sort 2, fourth sort 3. Tabs
        // report 0 to 3 from left to right.
        LinearLayout[] buttons = {llTopFilterButton, llTopSortFilter, llSecondSortButton, llFourthSortButton};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every handler vibrates before reporting, so each tap gives feedback even if
                    // the dialog ignores the event.
                    VibrationHelper.vibratePhone(mContext);
                    mDialogObject.onFilterSelected(index);
                }
            });
            llTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(mContext);
                    mDialogObject.onTabSelected(index);
                }
            });
        }

        tvBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(mContext);
                mDialogObject.onBottomButtonSelected();
            }
        });
        tvTopResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(mContext);
                mDialogObject.onResetSelected();
            }
        });
        // The side button acts as the sheet's single tab (for example expand / collapse all).
        tvSearchSideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(mContext);
                mDialogObject.onTabSelected(0);
            }
        });
        llFilterBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(mContext);
                mDialogObject.onFilterBannerSelected();
            }
        });
        // Tapping the space above the content closes the sheet.
        tvSpacing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dismiss override, so an unshown sheet is also removed from the
                // open list.
                dismiss();
            }
        });

        // Both views come from the shell's search row, so the search works only while that row is
        // shown.
        final EditText etPlayerName = layoutSearch.findViewById(R.id.etPlayerName);
        final ImageView btClear = layoutSearch.findViewById(R.id.btClearPlayerName);
        btClear.setVisibility(View.GONE);
        btClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and reports an
                // empty search string.
                etPlayerName.setText("");
            }
        });
        etPlayerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the whole current string on every change, including changes made by
                // setText, so the dialog filters on each keystroke.
                btClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                mDialogObject.onSearchStringProcessed(s.toString());
            }
        });
    }

    // --- Top control section

    ///Sets up the top control bar, the four tabs and the spinner row, as the vertical drawer does
    public void setupSectionTabs(String[] sectionTitles, int tabSelected, int sortResourceId, String sortTitle, int filterResourceId, String filterTitle,
                                 String[] spinnerTitles, boolean showBottomButton) {
        // Marking the flags on the dialog keeps them when setupDialog runs again on show.
        mDialogObject.setTabSection(true);
        mDialogObject.setBottomButton(showBottomButton);
        llTopControlSection.setVisibility(View.VISIBLE);

        // Only the first four titles are used; a hidden tab or spinner keeps its old label.
        for (int i = 0; i < 4; i++) {
            boolean tabShow = sectionTitles != null && sectionTitles.length > i;
            llTabs[i].setVisibility(tabShow ? View.VISIBLE : View.GONE);
            if (tabShow)
                tvTabNames[i].setText(sectionTitles[i]);
            // INVISIBLE keeps each underline's space so tab heights stay equal; a tabSelected
            // outside 0 to 3, such as -1, underlines none.
            vHighlights[i].setVisibility(tabSelected == i ? View.VISIBLE : View.INVISIBLE);

            boolean spinnerShow = spinnerTitles != null && spinnerTitles.length > i;
            llSpinners[i].setVisibility(spinnerShow ? View.VISIBLE : View.GONE);
            if (spinnerShow)
                tvSpinnerNames[i].setText(spinnerTitles[i]);
        }
        vBuffer.setVisibility(View.GONE);

        // The button is populated even when hidden, so it holds its title and icon if later shown.
        llTopSortFilter.setVisibility(sortTitle != null && !sortTitle.isEmpty() ? View.VISIBLE : View.GONE);
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, llTopSortFilter, sortTitle, sortResourceId, null, 0, null, 0, 0);

        llTopFilterButton.setVisibility(filterTitle != null && !filterTitle.isEmpty() ? View.VISIBLE : View.GONE);
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, llTopFilterButton, filterTitle, filterResourceId, null, 0, null, 0, 0);

        llBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);
    }

    /**
     * No tabs or spinners: leftFilterTitle labels the sort button, tab1Title the filter button,
     * and tab2Title / tab3Title the second and fourth sort buttons, which hide when their title is
     * empty. Only the second sort button gets the drop-down arrow.
     */
    public void setupSectionTabsWithExtraTopButton(String leftFilterTitle, String tab1Title, String tab2Title, String tab3Title, int dropDownArrow) {
        llSecondSortButton.setVisibility(tab2Title == null || tab2Title.isEmpty() ? View.GONE : View.VISIBLE);
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, llSecondSortButton, tab2Title, dropDownArrow, null, 0, null, 0, 0);

        llFourthSortButton.setVisibility(tab3Title == null || tab3Title.isEmpty() ? View.GONE : View.VISIBLE);
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, llFourthSortButton, tab3Title, 0, null, 0, null, 0, 0);

        // Called last, it hides all four tabs and spinners and the bottom button, and gives the
        // sort and filter buttons no icon.
        setupSectionTabs(null, 0, 0, leftFilterTitle, 0, tab1Title, null, false);
    }

    /**
     * Underlines only the tab at tabSelected, both among the four tabs and among the scrolling
     * tabs; other values clear the underlines.
     */
    public void updateSelectedTab(int tabSelected) {
        for (int i = 0; i < 4; i++)
            vHighlights[i].setVisibility(tabSelected == i ? View.VISIBLE : View.INVISIBLE);
        // Compared against each scrolling tab's tag, so tabSelected must be an index passed to
        // addScrollingTab.
        mSelectedScrollingTab = tabSelected;
        highlightScrollingTabs();
    }

    public void setTabText(int tabSelected, String tabTitle) {
        // A null title or an index outside 0 to 3 leaves every tab unchanged.
        if (tabTitle != null && tabSelected >= 0 && tabSelected < 4)
            tvTabNames[tabSelected].setText(tabTitle);
    }

    /**
     * Null for an index outside 0 to 3.
     */
    public Spinner getSpinner(int spinnerSelected) {
        return spinnerSelected >= 0 && spinnerSelected < 4 ? spinners[spinnerSelected] : null;
    }

    public TextView getBottomButton() {
        return tvBottomButton;
    }

    public LinearLayout getLayoutSearch() {
        return layoutSearch;
    }

    public LinearLayout getLayoutPositions() {
        return layoutPositions;
    }

    public View getTopControlSection() {
        return llTopControlSection;
    }

    public LinearLayout getTopFilterButton() {
        return llTopFilterButton;
    }

    public LinearLayout getTopRightButton() {
        return llTopRightButton;
    }

    public LinearLayout getTopRightButton2() {
        return llTopRightButton2;
    }

    public LinearLayout getLayoutViewSelectionText() {
        return llViewSelectionText;
    }

    /**
     * Least widths, in dp, of the filter and the sort button; each grows to show its icon and title whole.
     */
    public void setFilterButtonWidth(int filterWidthDp, int sortWidthDp) {
        llTopFilterButton.setMinimumWidth(dp(filterWidthDp));
        llTopSortFilter.setMinimumWidth(dp(sortWidthDp));
    }

    public void showSearchSideButton(boolean show) {
        tvSearchSideButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSearchSideButtonText(String text) {
        tvSearchSideButton.setText(text);
    }

    public void setFilterBannerVisibility(boolean visible) {
        llFilterBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The banner's three lines; a null or empty line is hidden.
     */
    public void setTopFilterText(String top, String middle, String bottom) {
        setBannerLine(tvBannerTop, top);
        setBannerLine(tvBannerMid, middle);
        setBannerLine(tvBannerBot, bottom);
    }

    /**
     * Labels the view-selection toggle at index, adding toggles up to it. Tapping a toggle selects
     * it and reports its index as a view selection.
     */
    public void setToggleButtonText(int index, String text) {
        // For index 2 with no toggles yet, this adds toggles 0, 1 and 2; toggles 0 and 1 stay
        // blank until labelled.
        while (llViewSelectionText.getChildCount() <= index) {
            // Captured per toggle, so each listener reports its own index even after more toggles
            // are added.
            final int toggleIndex = llViewSelectionText.getChildCount();
            // Colour 0 is only a placeholder; highlightToggles sets the real text colour below.
            TextView toggle = text(12, 0);
            toggle.setGravity(Gravity.CENTER);
            toggle.setPadding(dp(6), 0, dp(6), 0);
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(mContext);
                    mSelectedToggle = toggleIndex;
                    highlightToggles();
                    mDialogObject.onViewSelectionMade(toggleIndex);
                }
            });
            // Weight 1 with zero width makes the toggles share the row equally.
            llViewSelectionText.addView(toggle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        ((TextView) llViewSelectionText.getChildAt(index)).setText(text);
        // Rerun after every label change so new toggles get the selected or unselected colours.
        highlightToggles();
    }

    // --- Scrolling tabs

    /**
     * Removes every scrolling tab. fillWidth makes the tabs share the row's width instead of
     * scrolling.
     */
    public void clearScrollingTabs(boolean fillWidth) {
        // mSelectedScrollingTab is kept, so tabs re-added with the same indices come back with the
        // same underline.
        llScrollingTabs.removeAllViews();
        svScrollingTabs.setFillViewport(fillWidth);
    }

    public void addScrollingTab(int index, String title, boolean fillWidth) {
        addScrollingTabWithIcon(index, title, 0, fillWidth);
    }

    public void addScrollingTabWithIcon(final int index, String title, int iconResourceId, boolean fillWidth) {
        LinearLayout content = new LinearLayout(mContext);
        content.setGravity(Gravity.CENTER);
        // The icon shows only for an id above 0 and the title only when not empty, so a tab may
        // have either, both or neither.
        if (iconResourceId > 0) {
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(iconResourceId);
            // Icon and title share the colour-3 theme colour.
            UtilityHelper.ApplyColorFilterLoadedColor(mContext, mContext.getColor(UtilityHelper.getColor3ResourceId(mContext)), icon);
            icon.setAdjustViewBounds(true);
            content.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(22)));
        }
        if (title != null && !title.isEmpty()) {
            TextView tv = text(13, mContext.getColor(UtilityHelper.getColor3ResourceId(mContext)));
            tv.setText(title);
            tv.setPadding(dp(4), 0, dp(4), 0);
            content.addView(tv);
        }

        LinearLayout tab = new LinearLayout(mContext);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setPadding(dp(8), dp(4), dp(8), 0);
        // The tag is the caller's index, used by highlightScrollingTabs and independent of the
        // tab's position in the row.
        tab.setTag(index);
        tab.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(30)));
        View underline = new View(mContext);
        underline.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
        // The underline must stay child 1 of the tab, since highlightScrollingTabs finds it by
        // that position.
        tab.addView(underline, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(mContext);
                mDialogObject.onTabSelected(index);
            }
        });
        llScrollingTabs.addView(tab, fillWidth ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rerun after each addition so the new tab shows or hides its underline at once.
        highlightScrollingTabs();
    }

    private void highlightScrollingTabs() {
        for (int i = 0; i < llScrollingTabs.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) llScrollingTabs.getChildAt(i);
            tab.getChildAt(1).setVisibility(((Integer) tab.getTag()) == mSelectedScrollingTab ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void highlightToggles() {
        for (int i = 0; i < llViewSelectionText.getChildCount(); i++) {
            TextView toggle = (TextView) llViewSelectionText.getChildAt(i);
            boolean selected = i == mSelectedToggle;
            // Colour 0 is fully transparent, so unselected toggles show the row's background.
            toggle.setBackgroundColor(selected ? UtilityHelper.getAccentColorFromTheme(mContext) : 0);
            toggle.setTextColor(selected ? UtilityHelper.getPrimaryColorFromTheme(mContext) : UtilityHelper.getColor2FromTheme(mContext));
        }
    }

    private void setBannerLine(TextView tv, String text) {
        // Null becomes an empty string, and both null and empty hide the line.
        tv.setText(text == null ? "" : text);
        tv.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private TextView text(int sizeSp, int color) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(int value) {
        // The pixel value is truncated toward zero.
        return (int) UtilityHelper.convertDpToPixel(value, mContext);
    }
}
