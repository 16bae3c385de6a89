/*
 * Builds a centered dialog from the dialog_generic layout, with a title and up to four tabs whose
 * content areas are switched in code. The expected order is InitWithContext, then setDialogTitle,
 * setColors and populateTabData, then setCurrentTab and showDialog, because the tab methods read
 * views that only exist after inflation and lookup. Tab clicks go through setCurrentTab, which
 * notifies the registered callbacks, records the tab under the dialog title in a static map shared
 * by all instances, and recolors the tab strip. Dismissing the dialog notifies the callbacks once
 * more and then clears them.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nortaza.dailyfantasyshared.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Centered dialog with a title, up to four tabs and their content (layout dialog_generic). The
 * tab last chosen is remembered per dialog title.
 */
public class LineStarDialog {

    /**
     * Implemented by the screen that fills the tab contents; it is told on tab switches, on every
     * show and on dismiss.
     */
    public interface GenericTabCallback {
        void onDialogClosed();
        void onTabPageChanged(int newTabIndex);
    }

    static final int MaxTabCount = 4;
    static final double fDefaultDialogWidth = .95;
    /**
     * Static so a new dialog with the same title can reopen on the tab last chosen; a null title
     * is also a valid HashMap key.
     */
    private static Map<String, Integer> fLastTabIdList = new HashMap<>();

    public AlertDialog mDialog = null;
    public View mBaseView = null;
    private int mCurrentTab = 0;
    /**
     * Several callbacks can be registered; each is notified in the order it was added.
     */
    private List<GenericTabCallback> mCallbacks = new ArrayList<>();
    private int mSelectedColor = 0;
    private int mNonSelectedColor = 0;
    private int mTextColor = 0;
    private String mDialogTitle = null;
    private int mTag = -1;

    private View[] mTabHighlights = new View[MaxTabCount];
    private ViewGroup[] mTabContentList = new ViewGroup[MaxTabCount];
    private TextView[] mTabs = new TextView[MaxTabCount];

    public void setTag(int tag) { mTag = tag; }

    public void InitWithContext(Context context) {
        mBaseView = View.inflate(context, R.layout.dialog_generic, null);
        // The AlertDialog's own title stays empty because the title is drawn by tvTabName inside
        // the layout.
        mDialog = new AlertDialog.Builder(context)
                .setView(mBaseView)
                .setTitle("").create();

        // Dismissing drops every callback after telling them, so setCallback must be called again
        // to reuse this object.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                for (GenericTabCallback callback : mCallbacks)
                    callback.onDialogClosed();
                mCallbacks.clear();
            }
        });
    }

    public void setCallback(GenericTabCallback cb) {
        if (mCallbacks.size() > 0) Log.e("FSC", "WARNING: Dialog callback was already set!");
        // Adds the callback even after logging the warning, so a second one is also notified.
        mCallbacks.add(cb);
    }

    /**
     * Needs InitWithContext first. The title is always stored, because it keys the remembered tab.
     */
    public void setDialogTitle(String title) {
        mDialogTitle = title;
        if (mBaseView != null)
            ((TextView) mBaseView.findViewById(R.id.tvTabName)).setText(title);
        else
            Log.e("FSC", "setDialogTitle: Dialog must be initialized first!");
    }

    public void setColors(int selected, int nonSelected, int text) {
        mSelectedColor = selected;
        mNonSelectedColor = nonSelected;
        mTextColor = text;
    }

    /**
     * Needs InitWithContext first. Only the first four titles are used; the other tabs are hidden.
     */
    public void populateTabData(String[] tabTitles) {
        int[] tabIds = {R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.tvTab4};
        int[] highlightIds = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
        int[] contentIds = {R.id.tabContent1, R.id.tabContent2, R.id.tabContent3, R.id.tabContent4};

        // The first four tab views are always looked up, so a later setTabContentViewable finds no
        // null entries, even for hidden tabs.
        for (int i = 0; i < MaxTabCount; i++) {
            mTabs[i] = mBaseView.findViewById(tabIds[i]);
            mTabHighlights[i] = mBaseView.findViewById(highlightIds[i]);
            mTabContentList[i] = mBaseView.findViewById(contentIds[i]);
            // With two titles, tabs 3 and 4 and their highlight bars are set GONE; their content
            // areas are hidden later by setTabContentViewable.
            if (i < tabTitles.length) {
                // The loop index is copied into a final local so each click listener keeps its own
                // tab number.
                final int index = i;
                mTabs[i].setText(tabTitles[i]);
                mTabs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCurrentTab(index);
                    }
                });
            }
            else {
                mTabs[i].setVisibility(View.GONE);
                mTabHighlights[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * A negative index restores the tab last used by a dialog with the same title, or 0.
     */
    public void setCurrentTab(int which) {
        // Called before populateTabData, the view arrays are still null and the resulting
        // exception is reported here rather than thrown.
        try {
            if (which < 0) {
                which = 0;
                if (fLastTabIdList.containsKey(mDialogTitle)) which = fLastTabIdList.get(mDialogTitle);
            }
            mCurrentTab = which;
            for (GenericTabCallback callback : mCallbacks)
                callback.onTabPageChanged(which);
            // Stored after the callbacks have run, so even a negative index saves the tab that was
            // actually chosen.
            fLastTabIdList.put(mDialogTitle, which);
            setTabContentViewable(which);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    private void setTabContentViewable(int nowVisibleIndex) {
        for (int i = 0; i < MaxTabCount; i++) {
            boolean selected = i == nowVisibleIndex;
            // The selected tab gets mSelectedColor on both its bar and its text; other tabs get
            // mNonSelectedColor on the bar and mTextColor on the text.
            mTabHighlights[i].setBackgroundColor(selected ? mSelectedColor : mNonSelectedColor);
            if (mTabContentList[i] != null) mTabContentList[i].setVisibility(selected ? View.VISIBLE : View.GONE);
            mTabs[i].setTextColor(selected ? mSelectedColor : mTextColor);
        }
    }

    public void close() {
        if (mDialog != null) mDialog.dismiss();
    }

    public void showDialog(Activity parent) {
        showDialog(parent, fDefaultDialogWidth);
    }

    /**
     * Width is the given fraction of the visible window; widths above 2000 px are cut to 1200.
     * The callbacks are told the current tab on every show.
     */
    public void showDialog(Activity parent, double dWidthPercent) {
        if (mDialog != null) {
            mDialog.show();
            Rect rect = new Rect();
            parent.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // With a 1080 px visible frame and 0.95, the width is 1026; with 2200 px, 2090 exceeds
            // 2000 and becomes 1200.
            int width = (int) (rect.width() * dWidthPercent);
            if (width > 2000) width = 1200;
            // The size is set after show(), once the dialog's window is showing.
            mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the layout's own background and shape show
            // through.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Runs even when the dialog was never initialized, so callbacks still get the current tab.
        for (GenericTabCallback callback : mCallbacks)
            callback.onTabPageChanged(mCurrentTab);
    }
}
