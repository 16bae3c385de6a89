/*
 * Hosts a stack of content views in one drawer window that the activity opens once. When
 * constructed vertical the window is a Material bottom sheet; otherwise it is a plain Dialog with
 * a transparent, undimmed window around a BottomSideDrawerScrollView. InitWithContext inflates the
 * layout for the mode, caches its child views and shows the window. Each AddViewToBottomDrawer or
 * addDialog call then pushes a hidden view, wrapped in a DialogObject, onto mDialog.
 * deployDialogOnDeck shows the last entry, makes it mDisplayedDO and sizes the header, search,
 * positions and button areas from its flags, while dismissNextDialog pops that entry and either
 * deploys the one beneath or closes the window once the stack is empty; clicks on tabs and buttons
 * go to mDisplayedDO, and nextDialogCooldown, shared by the close and deploy events, lets each
 * close be handled once until the next deploy.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.BottomSideDrawerScrollView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * This is used to display a simple generic bottom drawer over an activities layout. It manages showing dialogs so the
 * activity using it doesn't have to manage different dialogs appearing on top of one another.
 */
public class BottomDrawer
{
    /**
     * Set only by InitWithContext and cast to Activity for window measurements and for the shared
     * top controls, so the context passed there must be an Activity.
     */
    private Context mContext = null;
    private boolean mShowNavButtons = false;

    /**
     * Root view inflated by InitWithContext. Being non-null is what marks the drawer as
     * initialized, and nothing in this class sets it back to null, so later InitWithContext calls
     * do nothing.
     */
    public View mBaseView = null;
    /**
     * The window that dismissSystemAlertDialog closes: the bottom sheet in vertical mode, the
     * BottomDrawerDialog otherwise. It is cleared to null after dismissal.
     */
    private Dialog currentDialog = null;
    /**
     * Created only in vertical mode and null otherwise.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * These spinner rows, the tab names, highlights, spinners, vBuffer, tvTitleSpace and
     * tvLastUpdated declared below are assigned only by the vertical branch of InitWithContext and
     * stay null in side mode. Methods that use them without a null check, such as the array-based
     * setupSectionTabs, must only run on a vertical drawer.
     */
    LinearLayout llSpinner1, llSpinner2, llSpinner3, llSpinner4;
    TextView tvName1, tvName2, tvName3, tvName4, tvTitleSpace, tvSpinnerName1, tvSpinnerName2, tvSpinnerName3, tvSpinnerName4, tvLastUpdated;
    View vHighlight1, vHighlight2, vHighlight3, vHighlight4, vBuffer, vBottomLine;
    /**
     * Apart from tvSpacing, which both layouts provide, these header and footer views and the two
     * image buttons below are cached only when isVertical is false.
     */
    TextView tvSideBottomButton, tvSpacing, tvFilterTitle, tvResetNestedSVSide;
    ImageView ivBackButton, ivAddButton;
    /**
     * drawerContent, drawerHandle and llBottomButton are found in both layouts; the other layouts
     * here exist only in vertical mode.
     */
    LinearLayout drawerContent, drawerHandle, llBottomButton, layoutSearch, layoutPositions, llSecondSortButton, llFourthSortButton,
            llTab1, llTab2, llTab3, llTab4, llTopControlSection, llTopSortFilter, llTopFilterButton;
    Spinner spinner1,spinner2, spinner3, spinner4;
    NestedScrollView nestedSV;
    private LinearLayout llNestedSVSide;
    /**
     * Side-mode scroll view that runs the deploy and close animations; the callback attached in
     * InitWithContext turns its events into stack changes.
     */
    private BottomSideDrawerScrollView sideBottomDrawerSV;

    TextView tvBottomButton;

    /**
     * Set true when a close event is handled and false again when a deploy finishes, so close
     * callbacks that arrive before the next deploy are ignored and only one entry is popped per
     * close.
     */
    private boolean nextDialogCooldown = false;

    /**
     * Last entry shown by deployDialogOnDeck; every tab, sort and side button click is forwarded
     * to it, and those clicks are dropped while it is null. Popping an entry does not clear it, so
     * it can point at a removed entry until the next deploy.
     */
    public DialogObject mDisplayedDO = null;

    /**
     * Pixels left for entry content in vertical mode, recomputed by setupDialog on every deploy.
     */
    public int mDisplayHeight = 0;

    private int HANDLE_KEY = 1;
    private int FULL_SIZE_KEY = 2;


    //Interface is used to communicate events to the main activity so it can handle things like data management and page changes.
    // The bottom drawer focuses on handling ui elements only
    public interface GenericDrawerCallback
    {
        /**
         * Fired when the sheet finishes showing in vertical mode, or when the side scroll view
         * reports its deploy finished.
         */
        void onDialogDeployed();
        /**
         * Fired from the window's dismiss listener in either mode.
         */
        void onDialogClosed();
        void onTabPageChanged(int selected);
        void onSportChanged();
    }

    /**
     * showDialogPopup sets this to true on every call, replacing any value given here earlier.
     */
    public void setShowNavButtons(boolean showNavButtons)
    {
        mShowNavButtons = showNavButtons;
    }

    /**
     * Fixed at construction; picks the layout, the window type and which of the two
     * setupSectionTabs families applies.
     */
    boolean isVertical;

    /**
     * Only records the mode; no view exists until InitWithContext runs.
     */
    public BottomDrawer(boolean isVertical) {
        this.isVertical = isVertical;
    }
    private GenericDrawerCallback mDrawerCallback = null;

    /**
     * May be set before or after InitWithContext, since every use of mDrawerCallback checks for
     * null first.
     */
    public void setCallback(GenericDrawerCallback callback)
    {
        mDrawerCallback = callback;
    }


    /**
     * For an index 0 to 3 exactly one highlight becomes visible and the rest INVISIBLE, which
     * keeps their layout space; any other index hides all four. The null checks make it a no-op in
     * side mode.
     */
    public void updateSelectedTab(int tabSelected)
    {
        boolean t1 = tabSelected == 0;
        boolean t2 = tabSelected == 1;
        boolean t3 = tabSelected == 2;
        boolean t4 = tabSelected == 3;

        if (vHighlight1 != null) { vHighlight1.setVisibility(t1 ? View.VISIBLE : View.INVISIBLE); }
        if (vHighlight2 != null) {vHighlight2.setVisibility(t2 ? View.VISIBLE : View.INVISIBLE);}
        if (vHighlight3 != null) {vHighlight3.setVisibility(t3 ? View.VISIBLE : View.INVISIBLE);}
        if (vHighlight4 != null) {vHighlight4.setVisibility(t4 ? View.VISIBLE : View.INVISIBLE);}
    }

    /**
     * Returns null before InitWithContext. The three getters below also return null in side mode,
     * where those layouts are never looked up.
     */
    public TextView getBottomButton() {
        return tvBottomButton;
    }


    public LinearLayout getLayoutSearch() {
        return layoutSearch;
    }

    public LinearLayout getLayoutPositions() {
        return layoutPositions;
    }

    public LinearLayout getTopControlSection() {
        return llTopControlSection;
    }

    /**
     * Maps index 0 to 3 onto spinner1 to spinner4; any other index, or a side-mode drawer, yields
     * null.
     */
    public Spinner getSpinner(int spinnerSelected)
    {
        Spinner currentSpinner = null;

        switch (spinnerSelected)
        {
            case 0:
                currentSpinner = spinner1;
                break;
            case 1:
                currentSpinner = spinner2;
                break;
            case 2:
                currentSpinner = spinner3;
                break;
            case 3:
                currentSpinner = spinner4;
                break;
        }

        return currentSpinner;
    }
    /**
     * Replaces the listener setTabListeners put on the filter button, which sent
     * onFilterSelected(0) to the displayed entry. The wrapper vibrates and then calls the given
     * listener; a null listener leaves the button with none. Nothing happens when the button was
     * never found, as in side mode.
     */
    public void setLeftOnClickListener(View.OnClickListener listener)
    {
        if (llTopFilterButton != null)
        {
            llTopFilterButton.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(mContext);
                    listener.onClick(view);
                }
            });
        }
    }

    /**
     * Uses GONE, so a hidden tab gives up its width to the others. Indexes outside 0 to 3 are
     * ignored; in side mode the tab layouts are null and a valid index throws
     * NullPointerException.
     */
    public void setTabVisibility(int tabSelected, boolean visible)
    {
        if (tabSelected < 4 && tabSelected >= 0)
        {
            switch (tabSelected)
            {
                case 0:
                    llTab1.setVisibility(visible ? View.VISIBLE : View.GONE);
                    break;
                case 1:
                    llTab2.setVisibility(visible ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    llTab3.setVisibility(visible ? View.VISIBLE : View.GONE);
                    break;
                case 3:
                    llTab4.setVisibility(visible ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    /**
     * Unlike updateSelectedTab this changes one highlight and leaves the other three alone, and it
     * has no null check.
     */
    public void setTabUnderline(int tabSelected, boolean visible)
    {
        if (tabSelected < 4 && tabSelected >= 0)
        {
            switch (tabSelected)
            {
                case 0:
                    vHighlight1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 1:
                    vHighlight2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 2:
                    vHighlight3.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 3:
                    vHighlight4.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
        }
    }

    public void setTabText(int tabSelected, String tabTitle)
    {
        // A null title or an index outside 0 to 3 leaves every label unchanged.
        if (tabTitle != null) {
            if (tabSelected < 4 && tabSelected >= 0)
            {
                switch (tabSelected) {
                    case 0:
                        tvName1.setText(tabTitle);
                        break;
                    case 1:
                        tvName2.setText(tabTitle);
                        break;
                    case 2:
                        tvName3.setText(tabTitle);
                        break;
                    case 3:
                        tvName4.setText(tabTitle);
                        break;
                }
            }
        }
    }

    public void setupSectionTabsWithExtraTopButton(String leftFilterTitle, String tab1Title, String tab2Title, String tab3Title,
                                                   int dropDownArrow)
    {
        // Each extra button is hidden when its title is null or empty, and both are filled before
        // setupSectionTabs runs, which never touches them. The call below passes leftFilterTitle
        // as the sort title and tab1Title as the filter title with no section or spinner titles,
        // so all four tabs and spinner rows are hidden, tab 0's highlight is set visible inside
        // its hidden tab, and the bottom button row is hidden.
        llSecondSortButton.setVisibility(tab2Title == null  || tab2Title.isEmpty() ? View.GONE : View.VISIBLE);
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, llSecondSortButton, tab2Title, dropDownArrow,
                        null,0,  null,0,0);

        llFourthSortButton.setVisibility(tab3Title == null || tab3Title.isEmpty() ? View.GONE : View.VISIBLE);
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, llFourthSortButton, tab3Title, 0,
                null,0,  null,0,0);

        setupSectionTabs(null, 0, 0,
               leftFilterTitle, 0, tab1Title, null,false);

    }

    public void setTopControlHeight(int dpHeight, Context context)
    {
        // The inner llTopButtons row and the outer section get the same pixel height converted
        // from dpHeight. In vertical mode setupDialog replaces the section's layout params on each
        // deploy, so the outer height set here lasts only until the next deployDialogOnDeck.
        LinearLayout llTopControl = llTopControlSection.findViewById(R.id.llTopButtons);
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) llTopControl.getLayoutParams();
        buttonParams.height = (int) UtilityHelper.convertDpToPixel(dpHeight, context);
        llTopControl.setLayoutParams(buttonParams);


        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) llTopControlSection.getLayoutParams();
        topParams.height = (int) UtilityHelper.convertDpToPixel(dpHeight, context);
        llTopControlSection.setLayoutParams(topParams);
    }


    ///This method is the core setup method for the top control bar, the fake "tab" bar and the spinner layout
    public void setupSectionTabs(String[] sectionTitles, int tabSelected, int sortResourceId, String sortTitle, int filterResourceId, String filterTitle,
                                 String[] spinnerTitles,boolean showBottomButton)
    {

        // Tabs and spinner rows follow array length: slot i is shown and labelled only when the
        // array has more than i entries, and a null array hides all four. For example, two section
        // titles show llTab1 and llTab2 with those labels and hide llTab3 and llTab4.
        llTopControlSection.setVisibility(View.VISIBLE);


        boolean tab1Show = false;
        boolean tab2Show = false;
        boolean tab3Show = false;
        boolean tab4Show = false;

        String label1, label2, label3, label4;

        label1 = "";
        label2 = "";
        label3 = "";
        label4 = "";

        if (sectionTitles != null) {
            if (sectionTitles.length > 0) {
                tab1Show = true;
                label1 = sectionTitles[0];
            }
            if (sectionTitles.length > 1) {
                tab2Show = true;
                label2 = sectionTitles[1];
            }

            if (sectionTitles.length > 2) {
                tab3Show = true;
                label3 = sectionTitles[2];
            }

            if (sectionTitles.length > 3) {
                tab4Show = true;
                label4 = sectionTitles[3];
            }
        }

        llTab1.setVisibility(tab1Show ? View.VISIBLE : View.GONE);
        llTab2.setVisibility(tab2Show ? View.VISIBLE : View.GONE);
        llTab3.setVisibility(tab3Show ? View.VISIBLE : View.GONE);
        llTab4.setVisibility(tab4Show  ? View.VISIBLE : View.GONE);


        if (tab1Show) { tvName1.setText(label1); }
        if (tab2Show) { tvName2.setText(label2); }
        if (tab3Show) { tvName3.setText(label3); }
        if (tab4Show) { tvName4.setText(label4); }

        // The highlight follows tabSelected regardless of which tabs are shown, so selecting 3
        // with only two titles highlights a hidden tab and none of the visible ones.
        boolean t1 = tabSelected == 0;
        boolean t2 = tabSelected == 1;
        boolean t3 = tabSelected == 2;
        boolean t4 = tabSelected == 3;

        vHighlight1.setVisibility(t1 ? View.VISIBLE : View.INVISIBLE);
        vHighlight2.setVisibility(t2 ? View.VISIBLE : View.INVISIBLE);
        vHighlight3.setVisibility(t3 ? View.VISIBLE : View.INVISIBLE);
        vHighlight4.setVisibility(t4 ? View.VISIBLE : View.INVISIBLE);


        String spinnerLabel1 = "";
        String spinnerLabel2 = "";
        String spinnerLabel3 = "";
        String spinnerLabel4 = "";


        boolean sp1 = false;
        boolean sp2 = false;
        boolean sp3 = false;
        boolean sp4 = false;

        if (spinnerTitles != null) {
            if (spinnerTitles.length > 0) {
                sp1 = true;
                spinnerLabel1 = spinnerTitles[0];
            }
            if (spinnerTitles.length > 1) {
                sp2 = true;
                spinnerLabel2 = spinnerTitles[1];
            }

            if (spinnerTitles.length > 2) {
                sp3 = true;
                spinnerLabel3 = spinnerTitles[2];
            }

            if (spinnerTitles.length > 3) {
                sp4 = true;
                spinnerLabel4 = spinnerTitles[3];
            }
        }

        llSpinner1.setVisibility(sp1 ? View.VISIBLE : View.GONE);
        llSpinner2.setVisibility(sp2  ? View.VISIBLE : View.GONE);
        llSpinner3.setVisibility(sp3 ? View.VISIBLE : View.GONE);
        llSpinner4.setVisibility(sp4 ? View.VISIBLE : View.GONE);
        // The buffer view is hidden on every call, whatever the spinner count.
        vBuffer.setVisibility(View.GONE);

        if (sp1) { tvSpinnerName1.setText(spinnerLabel1); }
        if (sp2) { tvSpinnerName2.setText(spinnerLabel2); }
        if (sp3) { tvSpinnerName3.setText(spinnerLabel3); }
        if (sp4) { tvSpinnerName4.setText(spinnerLabel4); }


        // Each top button is hidden when its title is null or empty, but populateSharedTopcontrol
        // is still called for it.
        llTopSortFilter.setVisibility(sortTitle != null  && !sortTitle.isEmpty() ? View.VISIBLE : View.GONE);
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, llTopSortFilter, sortTitle, sortResourceId,
                null,0,  null,0,0);

        llTopFilterButton.setVisibility(filterTitle != null  && !filterTitle.isEmpty() ? View.VISIBLE : View.GONE);
        BottomDrawerHelper.populateSharedTopcontrol((Activity) mContext, llTopFilterButton, filterTitle, filterResourceId,
                        null,0,  null,0,0);

        llBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);

    }

    ///Sets up the header and bottom button of the side drawer
    public void setupSectionTabs(String sectionTitle, int backButtonResId, String bottomButtonTitle, boolean includeBottomButton,
                                 boolean includeBackButton, boolean includeResetButton, boolean includeAddButton)
    {
        // Side-mode header and footer setup; these views are null in vertical mode. The bottom
        // button is tinted with the theme accent color on every call, even when it is being
        // hidden.
        tvSideBottomButton.setVisibility(includeBottomButton ? View.VISIBLE : View.GONE);
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getAccentColorFromTheme(mContext), tvSideBottomButton);

        // Reset uses INVISIBLE and keeps its slot, while the add button below uses GONE; both
        // buttons send onResetSelected to the displayed entry.
        tvResetNestedSVSide.setVisibility(includeResetButton ? View.VISIBLE : View.INVISIBLE);

        //The add button only shows in place of the reset button
        if (!includeResetButton && includeAddButton) {
            ivAddButton.setVisibility(View.VISIBLE);
        } else {
            ivAddButton.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the back button's space so the title does not shift when it is hidden.
        ivBackButton.setVisibility(includeBackButton ? View.VISIBLE : View.INVISIBLE);

        // Null texts become empty strings instead of leaving the previous text in place.
        tvFilterTitle.setText(sectionTitle == null ? "" : sectionTitle);
        tvSideBottomButton.setText(bottomButtonTitle == null ? "" : bottomButtonTitle);

        // A resource id of 0 or less keeps the current back icon and its current tint.
        if (backButtonResId > 0) {
            ivBackButton.setImageResource(backButtonResId);
            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), ivBackButton);
        }
    }

    ///Same as the side drawer setup, but leaves the current title in place
    public void setupSectionTabsKeepTitle(int backButtonResId, String bottomButtonTitle, boolean includeBottomButton,
                                          boolean includeBackButton, boolean includeResetButton, boolean includeAddButton)
    {
        // Every step matches the overload above except the title write, so a change to one usually
        // has to be copied to the other.
        tvSideBottomButton.setVisibility(includeBottomButton ? View.VISIBLE : View.GONE);
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getAccentColorFromTheme(mContext), tvSideBottomButton);

        tvResetNestedSVSide.setVisibility(includeResetButton ? View.VISIBLE : View.INVISIBLE);

        if (!includeResetButton && includeAddButton) {
            ivAddButton.setVisibility(View.VISIBLE);
        } else {
            ivAddButton.setVisibility(View.GONE);
        }

        ivBackButton.setVisibility(includeBackButton ? View.VISIBLE : View.INVISIBLE);

        tvSideBottomButton.setText(bottomButtonTitle == null ? "" : bottomButtonTitle);

        if (backButtonResId > 0) {
            ivBackButton.setImageResource(backButtonResId);
            UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), ivBackButton);
        }
    }

    public void InitWithContext(Context context, boolean showNavButtons)
    {

        // Must run before any setup, add or deploy call, because it assigns every cached view. It
        // runs only while mBaseView is null, so later calls, even with a different context or
        // showNavButtons value, are ignored.
        if (mBaseView == null)
        {

            mContext = context;


            if (isVertical) {
                mBaseView = View.inflate(mContext, R.layout.v95_bottom_drawer_sheet, null);
                // The sheet receives mBaseView as its content later, in showDialogPopup.
                bottomSheetDialog = new BottomSheetDialog(context);
                drawerContent = (LinearLayout) mBaseView.findViewById(R.id.llDrawerContent);
                drawerHandle = (LinearLayout) mBaseView.findViewById(R.id.ivDrawerHandle);
                tvTitleSpace = (TextView) mBaseView.findViewById(R.id.tvTitleSpace);
                tvSpacing = (TextView) mBaseView.findViewById(R.id.tvSpacing);
                llTopControlSection = (LinearLayout) mBaseView.findViewById(R.id.llTopControlSection);
                layoutSearch = (LinearLayout) llTopControlSection.findViewById(R.id.layoutSearch);
                layoutPositions = (LinearLayout) llTopControlSection.findViewById(R.id.layoutPositions);
                llTopSortFilter = (LinearLayout) mBaseView.findViewById(R.id.llSortButton);
                llTopFilterButton = (LinearLayout) mBaseView.findViewById(R.id.llFilterButton);
                llSecondSortButton = (LinearLayout) mBaseView.findViewById(R.id.llSecondSortButton);
                llFourthSortButton = (LinearLayout) mBaseView.findViewById(R.id.llFourthSortButton);
                tvLastUpdated = (TextView) mBaseView.findViewById(R.id.tvLastUpdated);

                llTab1 = (LinearLayout) mBaseView.findViewById(R.id.llTab1);
                llTab2 = (LinearLayout) mBaseView.findViewById(R.id.llTab2);
                llTab3 = (LinearLayout) mBaseView.findViewById(R.id.llTab3);
                llTab4 = (LinearLayout) mBaseView.findViewById(R.id.llTab4);

                tvName1 = (TextView) llTab1.findViewById(R.id.tvName);
                tvName2 = (TextView) llTab2.findViewById(R.id.tvName);
                tvName3 = (TextView) llTab3.findViewById(R.id.tvName);
                tvName4 = (TextView) llTab4.findViewById(R.id.tvName);

                vHighlight1 = llTab1.findViewById(R.id.vHighlight);
                vHighlight2 = llTab2.findViewById(R.id.vHighlight);
                vHighlight3 = llTab3.findViewById(R.id.vHighlight);
                vHighlight4 = llTab4.findViewById(R.id.vHighlight);

                llSpinner1 = (LinearLayout) mBaseView.findViewById(R.id.llSpinner1);
                llSpinner2 = (LinearLayout) mBaseView.findViewById(R.id.llSpinner2);
                llSpinner3 = (LinearLayout) mBaseView.findViewById(R.id.llSpinner3);
                llSpinner4 = (LinearLayout) mBaseView.findViewById(R.id.llSpinner4);
                vBuffer = (View) mBaseView.findViewById(R.id.vBuffer);

                tvSpinnerName1 = (TextView) llSpinner1.findViewById(R.id.tvName);
                tvSpinnerName2 = (TextView) llSpinner2.findViewById(R.id.tvName);
                tvSpinnerName3 = (TextView) llSpinner3.findViewById(R.id.tvName);
                tvSpinnerName4 = (TextView) llSpinner4.findViewById(R.id.tvName);

                spinner1 = (Spinner) llSpinner1.findViewById(R.id.spinner);
                spinner2 = (Spinner) llSpinner2.findViewById(R.id.spinner);
                spinner3 = (Spinner) llSpinner3.findViewById(R.id.spinner);
                spinner4 = (Spinner) llSpinner4.findViewById(R.id.spinner);

                // setTabListeners uses the tabs and top buttons found above, so it has to stay
                // after these lookups.
                setTabListeners();
            } else {
                mBaseView = View.inflate(mContext, R.layout.v95_bottom_drawer, null);
                nestedSV = (NestedScrollView) mBaseView.findViewById(R.id.nestedSVSide);
                sideBottomDrawerSV = (BottomSideDrawerScrollView) mBaseView.findViewById(R.id.svBottomDrawerSide);
                sideBottomDrawerSV.setVisibility(View.VISIBLE);
                llNestedSVSide = (LinearLayout) mBaseView.findViewById(R.id.llNestedSVSide);
                drawerContent = (LinearLayout) mBaseView.findViewById(R.id.llDrawerContentSide);
                drawerHandle = (LinearLayout) mBaseView.findViewById(R.id.ivDrawerHandleSide);
                tvSpacing = (TextView) mBaseView.findViewById(R.id.tvSpacingSide);
                tvResetNestedSVSide = (TextView) mBaseView.findViewById(R.id.tvResetNestedSVSide);
                tvSideBottomButton = (TextView) mBaseView.findViewById(R.id.tvSideBottomButton);
                tvFilterTitle = (TextView) mBaseView.findViewById(R.id.tvFilterTitle);
                ivAddButton = (ImageView) mBaseView.findViewById(R.id.ivAddButton);
                ivBackButton = (ImageView) mBaseView.findViewById(R.id.ivBackButton);
                // Needs the four side views found just above, so it must stay after these lookups.
                setSideDrawerButtonListeners();
            }

            // Tapping the spacing area outside the content pops the top entry, as the back button
            // does.
            tvSpacing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissNextDialog();
                }
            });


            llBottomButton = (LinearLayout) mBaseView.findViewById(R.id.llBottomButton);
            tvBottomButton = (TextView) mBaseView.findViewById(R.id.tvBottomButton);

            vBottomLine = (View) mBaseView.findViewById(R.id.vBottomLine);
            // Starting line visibility only; setupDialog overrides it on each deploy from the
            // entry's showBottomNav flag.
            vBottomLine.setVisibility(showNavButtons ? View.VISIBLE : View.GONE);

            // Stays hidden until an entry whose flags include a handle is deployed.
            drawerHandle.setVisibility(View.GONE);

            // The window opens before any entry is deployed and before the side callback below is
            // attached; the first entry is deployed by the sheet's show listener in vertical mode
            // or by onFirstDrawComplete in side mode.
            showDialogPopup(mBaseView);

            //Consumes clicks so they don't reach the spacing behind the content
            drawerContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ///this is the response after the scrollView is fully deployed and swiped down so that a new layout can be displayed
            if (!isVertical) {
                // Only side mode attaches this callback; vertical mode gets the same effects from
                // the sheet's show and dismiss listeners.
                BottomSideDrawerScrollView.BottomDrawerScrollViewCallback bottomDrawerScrollViewCallback =
                        new BottomSideDrawerScrollView.BottomDrawerScrollViewCallback() {
                            @Override
                            public void onDialogDeployed() {
                                // Deploy finished: close handling is allowed again, then the
                                // activity and the displayed entry are told.
                                nextDialogCooldown = false;
                                Log.d("BottomDrawer", String.format("Cool disabled"));
                                if (mDrawerCallback != null) {
                                    mDrawerCallback.onDialogDeployed();
                                }

                                if (mDisplayedDO != null) {
                                    mDisplayedDO.onDeployAnimationCompleted();
                                }
                            }

                            @Override
                            public void onDialogClosed() {
                                // Ignored while a close is already being handled; otherwise the
                                // entry is told its dismissal ended and the top entry is popped,
                                // which deploys the next one or closes the window.
                                if (!nextDialogCooldown) {
                                    Log.d("BottomDrawer", String.format("Cool start"));
                                    nextDialogCooldown = true;


                                    if (mDisplayedDO != null) {
                                        mDisplayedDO.onDismissAnimationEnd();
                                    }

                                    dismissNextDialog();
                                }
                            }

                            @Override
                            public void onSystemClosed() {
                                if (!nextDialogCooldown) {
                                    Log.d("BottomDrawer", String.format("Cool start"));
                                    nextDialogCooldown = true;
                                    Log.d("BottomDrawer", "System closed");


                                    if (mDisplayedDO != null) {
                                        mDisplayedDO.onDismissAnimationEnd();
                                    }

                                    // getVisibleIndex returns the lowest index whose view reports
                                    // visible. With three entries and only index 1 visible, 1 is
                                    // not 2, so every entry is hidden and the top one deployed
                                    // instead of popped. With an empty stack, -1 equals size - 1,
                                    // so dismissNextDialog runs and only logs a failure.
                                    int visibleIndex = getVisibleIndex();

                                    //if this is the lastDialog, or it's the topside dialog, just close it entirely
                                    if (mDialog.size() == 1 || visibleIndex == mDialog.size() - 1) {

                                        dismissNextDialog();
                                    } else //Means the underneath dialog was closed, so we need to hide the rest of the dialogs
                                    {
                                        hideAllDialogsOnDeck();
                                        //Now display  the top dialog
                                        deployDialogOnDeck();
                                    }

                                }
                            }

                            @Override
                            public void onFirstDrawComplete() {
                                // In side mode this is where the top entry is first deployed after
                                // the window opens.
                                deployDialogOnDeck();
                            }
                        };

                sideBottomDrawerSV.setCallback(bottomDrawerScrollViewCallback);
            }
        }
    }
    /**
     * The four top buttons send onFilterSelected with 0 for filter, 1 for sort, 2 for the second
     * sort and 3 for the fourth, and the four tabs send onTabSelected 0 to 3. Clicks vibrate and
     * forward only while an entry is displayed, and a tab click does not move the highlight by
     * itself.
     */
    private void setTabListeners()
    {


        llTopFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onFilterSelected(0);
                }
            }
        });

        llTopSortFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onFilterSelected(1);
                }
            }
        });

        llSecondSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onFilterSelected(2);
                }
            }
        });

        llFourthSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onFilterSelected(3);
                }
            }
        });

        llTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(0);
                }
            }
        });
        llTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(1);
                }
            }
        });

        llTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(2);
                }
            }
        });

        llTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);
                    mDisplayedDO.onTabSelected(3);
                }
            }
        });
    }

    /**
     * Reset and add both send onResetSelected to the displayed entry. The back button pops the top
     * entry only while it is VISIBLE, and unlike the others it works with no displayed entry.
     */
    private void setSideDrawerButtonListeners()
    {

        tvResetNestedSVSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);

                    mDisplayedDO.onResetSelected();
                }
            }
        });

        ivAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);

                    mDisplayedDO.onResetSelected();
                }
            }
        });

        tvSideBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDisplayedDO != null) {
                    VibrationHelper.vibratePhone(mContext);

                    mDisplayedDO.onBottomButtonSelected();
                }
            }
        });

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivBackButton.getVisibility() == View.VISIBLE) {
                    VibrationHelper.vibratePhone(mContext);
                    dismissNextDialog();
                }
            }
        });

    }




    public Context getContext()
    {
        return mContext;
    }



    public DialogObject AddViewToBottomDrawer(int layoutResourceId, Context activityContext, boolean isFoundationDialog, boolean hasNavigation, boolean showNavButtons, boolean hasSearch, boolean hasTabs, boolean parentScrollEnabled, String title, boolean hasDrawerHandle, boolean hasPositions)
    {
        DialogObject returnedDialogObject = null;
        // A resource id of 0 or less adds nothing and returns null. Otherwise the view is attached
        // to drawerContent, and addDialog sets it GONE in the same call, so it appears only once
        // deployed; showNavButtons becomes the entry's showBottomNav flag.
        if (layoutResourceId > 0)
        {
            View dialog = View.inflate(activityContext, layoutResourceId, null);
            drawerContent.addView(dialog);
            returnedDialogObject = addDialog(dialog,isFoundationDialog, hasNavigation, showNavButtons, hasSearch, hasTabs, parentScrollEnabled, title, hasDrawerHandle, hasPositions);
        }

        return returnedDialogObject;
    }


    public void showDialogPopup(View view)
    {




        // Called once by InitWithContext. In vertical mode the view argument is not used and
        // mBaseView is set as the sheet's content. Both branches take the visible frame width when
        // it is at most 2000 pixels and 1200 otherwise: a 1080-pixel frame gives 1080, a
        // 2560-pixel frame gives 1200.
        if(isVertical)
        {


            bottomSheetDialog.setContentView(mBaseView);

            Rect displayRectangle = new Rect();
            ((android.app.Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(bottomSheetDialog.getWindow().getAttributes());


            int maxWidth = 1200;
            int dialogScaledWidth = displayRectangle.width();

            int desiredWidth = dialogScaledWidth <= 2000 ? dialogScaledWidth : maxWidth;
            bottomSheetDialog.getWindow().setLayout(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            currentDialog = bottomSheetDialog;

            setShowNavButtons(true);
            // The sheet's show event does what onFirstDrawComplete does in side mode: deploy the
            // top entry, reopen close handling, then notify.
            bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    deployDialogOnDeck();
                    nextDialogCooldown = false;
                    Log.d("BottomDrawer", String.format("Cool disabled"));


                    if (mDrawerCallback != null) {
                        mDrawerCallback.onDialogDeployed();
                    }

                    if (mDisplayedDO != null) {
                        mDisplayedDO.onDeployAnimationCompleted();
                    }

                }
            });

            // Only notifies; the stack is not touched, so entries left in mDialog stay there after
            // the sheet closes.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (mDisplayedDO != null) {
                        mDisplayedDO.onDismissAnimationEnd();
                    }

                    if (mDrawerCallback != null) {
                        mDrawerCallback.onDialogClosed();
                    }

                }
            });

            bottomSheetDialog.show();



        }
        else
        {
            // Its back key handling goes to the scroll view's closeDrawer instead of dismissing
            // the window directly.
            BottomDrawerDialog dialog = new BottomDrawerDialog (mContext);

            dialog.setContentView(view);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Order here is activity first, then the entry, the reverse of the vertical
                    // dismiss listener.
                    if (mDrawerCallback != null) {
                        mDrawerCallback.onDialogClosed();
                    }

                    if (mDisplayedDO != null) {
                        mDisplayedDO.onDismissAnimationEnd();
                    }

                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            });

            Rect displayRectangle = new Rect();
            ((android.app.Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());


            int maxWidth = 1200;
            int dialogScaledWidth = displayRectangle.width();

            int desiredWidth = dialogScaledWidth <= 2000 ? dialogScaledWidth : maxWidth;

            dialog.getWindow().setLayout(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent background with no dimming leaves the activity visible around and
            // behind the drawer views.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            currentDialog = dialog;

            setShowNavButtons(true);
            dialog.show();
        }

    }


    /**
     * Stack of entries. The last element is the top: the one deployed, and the one
     * dismissNextDialog removes.
     */
    private List<DialogObject> mDialog = new ArrayList<>();

    /**
     * Hides every entry's view without removing any from the stack.
     */
    private void hideAllDialogsOnDeck()
    {
        if (mDialog != null) {
            for (DialogObject dialog : mDialog) {
                dialog.hideBaseView();
            }
        }
    }

    /**
     * Returns the lowest visible index, not the highest, and -1 when none reports visible.
     */
    private int getVisibleIndex()
    {
        int visibleIndex = -1;
        if (mDialog != null) {
            for (int i = 0; i < mDialog.size(); i++) {
                if (mDialog.get(i).isBaseViewVisible()) {
                    visibleIndex = i;
                    break;
                }
            }
        }

        return visibleIndex;
    }

    /**
     * Only mDisplayedDO is checked, never lower entries; null comes back when it is null or lacks
     * a salary.
     */
    public DialogObject getCurrentDialogWithSalary()
    {
        DialogObject salaryDO = null;

        if (mDisplayedDO != null && mDisplayedDO.hasSalary())
        {
            salaryDO = mDisplayedDO;
        }


        return salaryDO;
    }

    /**
     * Same rule as the salary lookup: only the displayed entry is checked.
     */
    public DialogObject getCurrentDialogWithPlayerChooserDialog()
    {
        DialogObject playerChooserDO = null;

        if (mDisplayedDO != null && mDisplayedDO.hasPlayerChooserDialog())
        {
            playerChooserDO = mDisplayedDO;
        }


        return playerChooserDO;
    }

    public RecyclerView.Adapter getActiveDialogAdapter()
    {
        // Null when nothing is displayed; otherwise whatever the displayed entry returns, which
        // may itself be null.
        RecyclerView.Adapter adapter = null;
        if (mDisplayedDO != null)
        {
            adapter = mDisplayedDO.getAdapter();
        }


        return adapter;
    }

    public RecyclerView.Adapter getActiveDialogSelectionAdapter()
    {
        RecyclerView.Adapter selectionAdapter = null;
        if (mDisplayedDO != null)
        {
            selectionAdapter = mDisplayedDO.getSelectionAdapter();
        }
        return selectionAdapter;
    }


    private void removeDialog(int index)
    {
        // Negative or out-of-range indexes are ignored, so removing from an empty list does
        // nothing.
        if (index < 0)
        {
            return;
        }
        if (mDialog != null && index < mDialog.size()) {
            mDialog.remove(index);
        }
    }

    private void addDialog(DialogObject dialog)
    {

        // Null entries are skipped, so the stack never holds null.
        if (dialog == null)
        {
            return;
        }

        if (mDialog != null)
        {
            mDialog.add(dialog);
        }
    }

    public void dismissNextDialog()
    {



        // The top entry is hidden, then removed. If entries remain, the new top is deployed. If
        // none remain the window is closed: at once in vertical mode, and in side mode after
        // isDismissed is set on the scroll view and a 10 ms delay. An empty stack only logs.
        if (mDialog != null && mDialog.size() > 0) {
            DialogObject lastDialog = mDialog.get(mDialog.size() - 1);

            lastDialog.hideBaseView();
            removeDialog(mDialog.size() - 1);


            if (mDialog.size() > 0) {
                deployDialogOnDeck();

            } else {
                if (isVertical) {
                    dismissSystemAlertDialog();
                }else
                {
                    sideBottomDrawerSV.isDismissed = true;
                    sideBottomDrawerSV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissSystemAlertDialog();
                        }
                    }, 10);

                }
            }
        }
        else
        {
            Log.d("BottomDrawer", "Failed to dismiss dialog");
        }


    }



    public DialogObject addDialog(View dialog, boolean isFoundationDialog, boolean hasNavigation, boolean showBottomNav, boolean hasSearch, boolean hasTabs, boolean parentScrollEnabled, String title, boolean hasDrawerHandle, boolean hasPositions)
    {
        DialogObject dialogObject = null;
        if (dialog != null)
        {
            // Starts hidden so it stays out of sight until deployDialogOnDeck shows it. The
            // DialogObject constructor takes hasDrawerHandle before showBottomNav, unlike this
            // method's own argument order.
            dialog.setVisibility(View.GONE);
            dialogObject = new DialogObject(dialog,isFoundationDialog, hasNavigation, hasDrawerHandle, showBottomNav, hasSearch, hasTabs, parentScrollEnabled, title, hasPositions);
            addDialog(dialogObject);

            // The first entry closes nothing and is deployed when the window first shows or draws.
            // For later entries the open window is closed first, the sheet by dismiss and the side
            // drawer by closeDrawer, and the close handling set up in InitWithContext decides what
            // appears next.
            if (mDialog.size() > 1)
            {
                if (isVertical) {
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                }else
                {
                    if (sideBottomDrawerSV != null) {
                        sideBottomDrawerSV.closeDrawer();
                    }
                }
            }

        }


        return dialogObject;
    }





    public void deployDialogOnDeck()
    {



        // The previously displayed entry is not hidden here, so callers hide it first, as
        // dismissNextDialog and onSystemClosed do. With an empty stack nothing happens and
        // mDisplayedDO keeps its old value.
        if (mDialog != null && mDialog.size() > 0)
        {
            mDisplayedDO = mDialog.get(mDialog.size() - 1);

            mDisplayedDO.showBaseView();

            ///Get the view settings
            boolean foundation = mDisplayedDO.isFullSize();
            boolean handleIncluded = mDisplayedDO.isHandleIncluded();
            boolean showNav = mDisplayedDO.showBottomNav();
            mDisplayedDO.nestedScrollingDisabled();
            boolean searchIncluded = mDisplayedDO.isSearchIncluded();
            boolean tabsIncluded = mDisplayedDO.isTabSectionIncluded();
            boolean bottomButtonIncluded = mDisplayedDO.isBottomButtonIncluded();
            boolean titleIncluded = mDisplayedDO.includeTitle();
            boolean positionsIncluded = mDisplayedDO.positionsIncluded();

            // Only vertical mode has tvTitleSpace. An entry without a title leaves the old text,
            // and setupDialog hides the view.
            if (titleIncluded && tvTitleSpace != null) {
                tvTitleSpace.setText(mDisplayedDO.getTitle());


            }

            ///Update any information before the call
            setupDialog(foundation, bottomButtonIncluded, handleIncluded, showNav, searchIncluded, tabsIncluded, titleIncluded, positionsIncluded);

            if (isVertical) {
                mDisplayedDO.onDeployAnimationBegin();
            }else
            {
                // The scroll view is sized for this entry before its deploy starts, with
                // onDeployAnimationBegin called in between.
                sideBottomDrawerSV.assignHeight(mDisplayedDO);
                mDisplayedDO.onDeployAnimationBegin();
                sideBottomDrawerSV.deployDrawer();

            }

        }

    }


    private void setupDialog(boolean foundation, boolean includeBottomButton, boolean includeHandle, boolean showBottomNav, boolean includeSearch, boolean includeTabs, boolean includeTitle, boolean includePositions)
    {

        // Lays out the fixed parts around the entry; vertical mode sizes them by height, side mode
        // by width.
        drawerHandle.setVisibility(includeHandle ? View.VISIBLE : View.GONE);
        if (tvTitleSpace != null) {
            tvTitleSpace.setVisibility(includeTitle ? View.VISIBLE : View.GONE);
        }
        vBottomLine.setVisibility(showBottomNav ? View.VISIBLE : View.GONE);

        Rect frameRect = new Rect();
        ((android.app.Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frameRect);


        if (isVertical) {
            int searchHeight = 59;
            int posHeight = 48;

            int topControlSectionHeight = 23;

            // Without tabs the 23 dp tab strip is dropped, but a search bar still adds its 59 dp
            // to controlHeight.
            if (!includeTabs) {topControlSectionHeight = 0;}
            int drawerTitleHeight = (int) UtilityHelper.convertDpToPixel(includeTitle ? 30 : 0, mContext);
            int handleHeight = (int) UtilityHelper.convertDpToPixel(16, mContext);
            int searchBarHeight = (int) UtilityHelper.convertDpToPixel(includeSearch ? searchHeight : 0, mContext);


            int posBarHeight = (int) UtilityHelper.convertDpToPixel(includePositions ? posHeight : 0, mContext);
            // controlHeight is converted from 23 dp of tabs plus 59 dp of search when each is
            // included, plus a quarter of the converted handle height.
            int controlHeight = (int) UtilityHelper.convertDpToPixel(includeSearch ? topControlSectionHeight + searchHeight: topControlSectionHeight, mContext)+ handleHeight/4;

            int bottomHeight = (int) UtilityHelper.convertDpToPixel(includeBottomButton ? 70 : 0, mContext);

            // Usable height is 96.25 percent of the visible frame, truncated: a 2000-pixel frame
            // gives 1925.
            int displayHeight = (int) (frameRect.height() * 0.9625f);

            layoutPositions.setVisibility(includePositions ? View.VISIBLE : View.GONE);
            layoutSearch.setVisibility(includeSearch ? View.VISIBLE : View.GONE);
            // layoutSearch and layoutPositions were looked up inside llTopControlSection, so
            // hiding the section when tabs are excluded hides them too.
            llTopControlSection.setVisibility(includeTabs ? View.VISIBLE : View.GONE);
            llBottomButton.setVisibility(includeBottomButton ? View.VISIBLE : View.GONE);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            drawerContent.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams drawerHandleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, handleHeight);
            drawerHandle.setLayoutParams(drawerHandleParams);

            // The section's height covers the tab strip, search bar, a quarter handle and the
            // positions bar, replacing any height set by setTopControlHeight.
            LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, controlHeight + posBarHeight);
            llTopControlSection.setLayoutParams(searchLayoutParams);

            LinearLayout.LayoutParams searchChildLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, searchBarHeight);
            layoutSearch.setLayoutParams(searchChildLayoutParams);

            LinearLayout.LayoutParams posChildLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, posBarHeight);
            layoutPositions.setLayoutParams(posChildLayoutParams);

            if (nestedSV != null) {
                LinearLayoutCompat.LayoutParams nestedSVParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, foundation ? displayHeight - handleHeight - posBarHeight - controlHeight - bottomHeight - drawerTitleHeight : LinearLayoutCompat.LayoutParams.MATCH_PARENT);
                nestedSV.setLayoutParams(nestedSVParams);
            }

            LinearLayout.LayoutParams placeholderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            // The spacing view gets zero height, so in vertical mode it offers no tap area outside
            // the content.
            tvSpacing.setLayoutParams(placeholderParams);


            // With title, search, tabs, positions and a bottom button on a 2000-pixel frame, the
            // converted heights of the 16 dp handle, the 82 dp controls plus a quarter handle, the
            // 48 dp positions bar, the 70 dp button and the 30 dp title are all subtracted from
            // 1925.
            mDisplayHeight = (displayHeight - handleHeight - controlHeight - posBarHeight - bottomHeight - drawerTitleHeight);
        }else
        {

            ViewGroup.MarginLayoutParams vGroup = (ViewGroup.MarginLayoutParams) sideBottomDrawerSV.getLayoutParams();

            int drawerWidth = frameRect.width();
            int paddingPercent = 0;
            // Content takes 86 percent of the frame width, truncated: 1080 gives 928;
            // paddingPercent is 0 and changes nothing.
            int actualDrawerWidth = (int) ((drawerWidth + paddingPercent) * 0.86f);

            FrameLayout.LayoutParams drawerContentParams = new FrameLayout.LayoutParams(actualDrawerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            drawerContent.setLayoutParams(drawerContentParams);

            //Hide the handle
            LinearLayoutCompat.LayoutParams drawerHandleParams = new LinearLayoutCompat.LayoutParams(0, 0);
            drawerHandle.setLayoutParams(drawerHandleParams);

            //expand the spacing
            LinearLayoutCompat.LayoutParams tvSpacingParams = new LinearLayoutCompat.LayoutParams(drawerWidth, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
            // The spacing view spans the full frame width beside the content; tapping it pops the
            // top entry through the listener set in InitWithContext.
            tvSpacing.setLayoutParams(tvSpacingParams);


            LinearLayoutCompat.LayoutParams innerParams = new LinearLayoutCompat.LayoutParams(actualDrawerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            llNestedSVSide.setLayoutParams(innerParams);

            sideBottomDrawerSV.drawerTopBoundary = drawerHandle;

            // In this mode the scroll view's displayHeight receives the content width rather than
            // a height.
            sideBottomDrawerSV.displayHeight = (actualDrawerWidth - paddingPercent);



        }





    }

    /**
     * Closes the window and forgets it, so later calls do nothing until a new window is assigned;
     * mDialog is not emptied. In vertical mode this fires the sheet's dismiss listener, and any
     * exception from dismiss is reported, not thrown.
     */
    public void dismissSystemAlertDialog() {

        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            currentDialog = null;
        }catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Non-static, so it reads the drawer's mode and views; showDialogPopup creates it only when
     * isVertical is false.
     */
    public class BottomDrawerDialog extends Dialog {

        public BottomDrawerDialog(Context context) {
            super(context);
        }
        /**
         * The base implementation is not called, so back never dismisses the window directly. In
         * side mode closeDrawer runs, and the scroll view's close events decide whether an entry
         * is popped or the window closes; errors are reported, not thrown.
         */
        @Override
        public void onBackPressed()
        {
            try {
                if (isVertical)
                {
                    bottomSheetDialog.dismiss();
                }else
                {
                    sideBottomDrawerSV.closeDrawer();
                }
            }catch(Exception ex)
            {
                UtilityHelper.report(ex);
            }

        }
    }

}
