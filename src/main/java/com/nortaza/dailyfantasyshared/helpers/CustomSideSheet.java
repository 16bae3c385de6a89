/*
 * Builds a right-edge dialog in code as a vertical column: a header row (back icon, title, reset
 * text, add icon), a content frame that takes the remaining height, and a bottom button.
 * AddViewToBottomDrawer inflates a layout into the frame and wraps it in a DialogObject. The show
 * and dismiss listeners and the click handlers report to that object. show sizes the window from
 * the activity's visible frame. Dismissal removes the object through BottomDrawerHelper, either in
 * the dismiss listener or, for a sheet never shown, in dismiss itself.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.R;

/**
 * Sheet along the right edge holding one dialog (filters, sort and option pages). It has a header
 * with back button, title and a reset or add button, the dialog's content, and a bottom button.
 * Sheet events go to the DialogObject's callback, which for dialog subclasses is the dObjectOn*
 * hooks.
 */
public class CustomSideSheet extends AppCompatDialog {

    protected Context mContext;
    /**
     * Null until AddViewToBottomDrawer runs, and replaced by each later call. While it is null,
     * show leaves the window size alone and the show and dismiss listeners do nothing.
     */
    private DialogObject mDialogObject = null;
    /**
     * Receives every layout inflated by AddViewToBottomDrawer. Earlier children stay in it when
     * another is added.
     */
    private final FrameLayout drawerContent;
    private final ImageView ivBackButton, ivAddButton;
    private final TextView tvFilterTitle, tvResetNestedSVSide, tvSideBottomButton;

    public CustomSideSheet(Context context) {
        super(context);
        mContext = context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(context));

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(10), dp(10), dp(10), dp(10));
        ivBackButton = new ImageView(context);
        // Hidden until setBackButton or setupSectionTabs shows it. The click listener also ignores
        // it while it is not visible.
        ivBackButton.setVisibility(View.INVISIBLE);
        ivBackButton.setAdjustViewBounds(true);
        header.addView(ivBackButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(28)));
        tvFilterTitle = text(18, UtilityHelper.getColor1FromTheme(context));
        tvFilterTitle.setTypeface(null, Typeface.BOLD);
        tvFilterTitle.setPadding(dp(10), 0, dp(10), 0);
        // Zero width with weight 1 lets the title take all header width the icons and reset text
        // leave over, which pushes the reset text and add icon to the end edge.
        header.addView(tvFilterTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvResetNestedSVSide = text(14, UtilityHelper.getAccentColorFromTheme(context));
        tvResetNestedSVSide.setText("Reset");
        // INVISIBLE rather than GONE, so the reset text's width stays reserved in the header
        // before it is ever turned on.
        tvResetNestedSVSide.setVisibility(View.INVISIBLE);
        header.addView(tvResetNestedSVSide);
        ivAddButton = new ImageView(context);
        ivAddButton.setImageResource(R.drawable.v95_icon_plus2);
        UtilityHelper.ApplyColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context), ivAddButton);
        ivAddButton.setVisibility(View.GONE);
        header.addView(ivAddButton, new LinearLayout.LayoutParams(dp(28), dp(28)));
        root.addView(header);

        drawerContent = new FrameLayout(context);
        // Height 0 with weight 1 gives the content frame all the height the header and bottom
        // button leave, so the bottom button stays at the bottom.
        root.addView(drawerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        tvSideBottomButton = text(16, context.getColor(R.color.fscLineStar_white));
        tvSideBottomButton.setGravity(Gravity.CENTER);
        tvSideBottomButton.setPadding(dp(10), dp(14), dp(10), dp(14));
        tvSideBottomButton.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(context));
        tvSideBottomButton.setVisibility(View.GONE);
        root.addView(tvSideBottomButton);

        setContentView(root);
        // Pins the window to the end edge. Its width is set only in show, and only once a dialog
        // object exists.
        getWindow().setGravity(Gravity.END);
        setListeners();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // With a dialog object, its own title replaces the header text when it has one.
                // The deploy hooks then run in order: begin at once, completed later.
                if (mDialogObject == null)
                    return;
                if (mDialogObject.getTitle() != null)
                    tvFilterTitle.setText(mDialogObject.getTitle());
                mDialogObject.onDeployAnimationBegin();
                // The post makes onDeployAnimationCompleted run on a later main-thread message,
                // after this show callback has returned.
                drawerContent.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialogObject.onDeployAnimationCompleted();
                    }
                });
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDialogObject != null) {
                    // The hook runs first, then the object is taken off BottomDrawerHelper's list.
                    mDialogObject.onDismissAnimationEnd();
                    BottomDrawerHelper.removeBottomSheetDialog(mDialogObject);
                }
            }
        });
    }

    /**
     * The sheet takes 86% of the visible width (of 1200 px on screens wider than 2000 px) from its first layout: a
     * list first laid out at the dialog's default width keeps the item sizes it measured there.
     */
    @Override
    public void show() {
        // Without a dialog object, the window keeps the dialog's default size.
        if (mDialogObject != null) {
            Rect frame = new Rect();
            ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // Frames up to 2000 px use their own width and wider ones use 1200. For example, a
            // 1080 px frame gives (int)(1080*0.86) = 928 px, and a 2560 px frame gives
            // (int)(1200*0.86) = 1032 px.
            int width = frame.width() <= 2000 ? frame.width() : 1200;
            getWindow().setLayout((int) (width * 0.86f), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.show();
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

    private void setListeners() {
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivBackButton.getVisibility() == View.VISIBLE) {
                    VibrationHelper.vibratePhone(mContext);
                    // This goes through the overridden dismiss. Since the sheet is showing, the
                    // dismiss listener then calls onDismissAnimationEnd and removes the dialog
                    // object.
                    dismiss();
                }
            }
        });
        // The reset text and the add icon share this listener, so both report onResetSelected.
        // setupSectionTabs shows the add icon only when reset is off.
        View.OnClickListener reset = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(mContext);
                mDialogObject.onResetSelected();
            }
        };
        tvResetNestedSVSide.setOnClickListener(reset);
        ivAddButton.setOnClickListener(reset);
        tvSideBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(mContext);
                mDialogObject.onBottomButtonSelected();
            }
        });
    }

    // --- Dialog content

    public DialogObject addViewToBottomDrawer(int dialogIdentifier, int layoutResourceId, NavItemEnum navItem) {
        // The inner call stores NavItemEnum.Invalid as the nav item. The identifiers are then set
        // again below with the given navItem, so the caller's value is what remains. A null result
        // for a layout id of 0 or less is returned as is.
        DialogObject dialogObject = AddViewToBottomDrawer(layoutResourceId, mContext, dialogIdentifier);
        if (dialogObject != null)
            dialogObject.setIdentifiers(dialogIdentifier, navItem);
        return dialogObject;
    }

    /**
     * Inflates the layout as this sheet's dialog. Returns null and adds nothing when
     * layoutResourceId is 0 or less.
     */
    public DialogObject AddViewToBottomDrawer(int layoutResourceId, Context activityContext, int dialogIdentifier) {
        if (layoutResourceId <= 0)
            return null;

        // Inflating against drawerContent without attaching gives the view FrameLayout layout
        // params from its XML attributes. The next line attaches it, as one more child each call.
        View view = LayoutInflater.from(activityContext).inflate(layoutResourceId, drawerContent, false);
        drawerContent.addView(view);
        mDialogObject = new DialogObject(view, true, false, false, false, false, false, true, null, false);
        mDialogObject.setIdentifiers(dialogIdentifier, NavItemEnum.Invalid);
        // Each event is forwarded to a dObjectOn* method. These do nothing here, so a subclass
        // must override them to react.
        mDialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() { dObjectOnBeginDeploy(); }
            @Override
            public void onBottomButtonSelected() { dObjectOnBottomButtonSelected(); }
            @Override
            public void onDismissCompleted() { dObjectOnDismissCompleted(); }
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
        show();
    }

    public void dObjectOnBeginDeploy() {}

    public void dObjectOnBottomButtonSelected() {}

    public void dObjectOnDismissCompleted() {}

    // --- Header and bottom button

    ///Sets up the header and the bottom button
    public void setupSectionTabs(String sectionTitle, int backButtonResId, String bottomButtonTitle, boolean includeBottomButton,
                                 boolean includeBackButton, boolean includeResetButton, boolean includeAddButton) {
        tvSideBottomButton.setVisibility(includeBottomButton ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the reset button's space in the header; the add button only shows in
        // place of the reset button.
        tvResetNestedSVSide.setVisibility(includeResetButton ? View.VISIBLE : View.INVISIBLE);
        ivAddButton.setVisibility(!includeResetButton && includeAddButton ? View.VISIBLE : View.GONE);

        tvFilterTitle.setText(sectionTitle == null ? "" : sectionTitle);
        tvSideBottomButton.setText(bottomButtonTitle == null ? "" : bottomButtonTitle);

        // A resource id of 0 or less keeps the current back icon. includeBackButton decides its
        // visibility either way.
        if (backButtonResId > 0)
            setBackButton(backButtonResId);
        // This is set after setBackButton, which always makes the icon visible, so
        // includeBackButton false still hides it.
        ivBackButton.setVisibility(includeBackButton ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String title) {
        tvFilterTitle.setText(title == null ? "" : title);
    }

    public void setBackButton(int resourceId) {
        ivBackButton.setImageResource(resourceId);
        // Tints the new image with the theme's color1 resource. Each call to setBackButton sets
        // the image and applies the tint again.
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor1ResourceId(mContext), ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
    }

    public void setBottomButtonText(String text) {
        tvSideBottomButton.setText(text);
    }

    public void showBottomButton(boolean show) {
        tvSideBottomButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void enableResetNestedSVSide() {
        // This leaves the add icon as it is, so if it is visible both show side by side.
        tvResetNestedSVSide.setVisibility(View.VISIBLE);
    }

    public void disableTopRightButtons() {
        // INVISIBLE keeps the reset text's space in the header. The add icon is taken out of the
        // layout with GONE.
        tvResetNestedSVSide.setVisibility(View.INVISIBLE);
        ivAddButton.setVisibility(View.GONE);
    }

    private TextView text(int sizeSp, int color) {
        TextView tv = new TextView(mContext);
        // setTextSize(float) reads its value in scaled pixels, so sizeSp is in sp.
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(int value) {
        // Converts through UtilityHelper and truncates the pixel value toward zero.
        return (int) UtilityHelper.convertDpToPixel(value, mContext);
    }
}
