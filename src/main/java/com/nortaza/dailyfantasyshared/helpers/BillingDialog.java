/*
 * Shows a tabbed alert dialog whose tab clicks start a subscription purchase, and reports each
 * completed purchase receipt to a web service. InitWithContext must run first: it inflates the
 * layout, builds the AlertDialog and creates a BillingManager whose listener acknowledges updated
 * purchases and forwards their receipts to issueSubscribeNotify. populateTabData then binds up to
 * four tab views, and setCurrentTab highlights one tab and shows its content, remembering the
 * choice per dialog title in a static map shared by all instances. Outcomes reach subclasses
 * through the protected On... hooks, which do nothing here. Dismissing the dialog destroys the
 * billing manager, then notifies and clears the callbacks.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionResponse;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingDialog {

    /**
     * Listeners registered through setCallback; onTabPageChanged fires on every tab change and
     * again each time the dialog is shown, onDialogClosed once per dismissal.
     */
    public interface GenericTabCallback {
        void onDialogClosed();
        void onTabPageChanged(int newTabIndex);
    }
    /**
     * Matches the four tab, highlight and content view ids hard-coded in populateTabData; the
     * per-tab arrays are sized by it.
     */
    static final int MaxTabCount = 4;
    /**
     * Fraction of the visible display frame width used when no width is given, so 0.95 of a 1080
     * px frame gives 1026 px.
     */
    static final double fDefaultDialogWidth = .95;
    /**
     * Keyed by dialog title and static, so every dialog with the same title restores the same last
     * tab; a null title is a valid HashMap key and shares one slot.
     */
    private static Map<String, Integer> fLastTabIdList = new HashMap<>();
    /**
     * Billing Implementation.
     */
    private static final String SKU_SUBSCRIPTION_MONTH = "linestar_monthly_2019";

    private static final String SKU_SUBSCRIPTION_WEEK = "linestar_weekly_2019";

    private static final String SKU_SUBSCRIPTION_YEAR = "linestar_annual_2019";

    //Obsolete subscription SKUs
    private static final String[] OLD_SKU_LIST = {
            "linestar_2018_monthly",
            "linestar_2018_weekly",
            "linestar_annual",
    };

    /**
     * Owned by this dialog: created in InitWithContext, destroyed and set to null on dismiss, so a
     * dismissed dialog has no manager until InitWithContext runs again.
     */
    private BillingManager mBillingManager;

    private Context mContext;
    public AlertDialog mDialog = null;
    public View mBaseView = null;
    private int mCurrentTab = 0;
    /**
     * setCallback appends even when a listener is already present, only logging a warning, so
     * several listeners can be called in order of registration.
     */
    private List<GenericTabCallback> mCallbacks = new ArrayList<>();
    /**
     * The three colors stay 0, which Android treats as fully transparent, until setColors is
     * called.
     */
    private int mSelectedColor = 0;
    private int mNonSelectedColor = 0;
    private int mTextColor = 0;
    private String mDialogTitle = null;
    public void setTag(int tag) { mTag = tag; }
    public int getTag() { return mTag; }
    private int mTag = -1;
    /**
     * Counts failed receipt notifications for the current retry chain; it is reset to 0 on success
     * or after giving up.
     */
    private int mSubNotifyErrors = 0;

    public void showDialog(Activity parent) {
        showDialog(parent, fDefaultDialogWidth);
    }

    public void setCallback(GenericTabCallback cb) {
        if (mCallbacks.size() > 0) Log.e("FSC", "WARNING: Dialog callback was already set!");
        mCallbacks.add(cb);
    }

    /**
     * The title is also the key for the remembered tab, so set it before calling setCurrentTab
     * with a negative index; before InitWithContext the title is stored but not displayed.
     */
    public void setDialogTitle(String title) {
        mDialogTitle = title;
        if (mBaseView != null) {
            ((TextView)mBaseView.findViewById(R.id.tvTabName)).setText(title);
        } else {
            Log.e("FSC", "setDialogTitle: Dialog must be initialized first!");
        }
    }

    /**
     * A negative index restores the tab last saved for the current title, or 0 if none, so with
     * tab 2 saved, setCurrentTab(-1) selects 2. Listeners are notified before the views change,
     * and any exception is reported rather than thrown.
     */
    public void setCurrentTab(int which) {
        try {
            if (which < 0) {
                which = 0;
                if (fLastTabIdList.containsKey(mDialogTitle)) which = fLastTabIdList.get(mDialogTitle);
            }
            mCurrentTab = which;
            if (mCallbacks != null) {
                if (mCallbacks.size() > 0) for(GenericTabCallback callback : mCallbacks) {
                    callback.onTabPageChanged(which);
                }
            }
            // An index of 4 or more is still saved, but it matches no position in
            // setTabContentViewable, so every tab is then drawn unselected.
            fLastTabIdList.put(mDialogTitle, which);
            setTabContentViewable(which);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Indexed by tab position and filled by populateTabData, which must run before
     * setTabContentViewable or setTabText reads these arrays.
     */
    private View[] mTabHighlights = new View[MaxTabCount];
    private ViewGroup[] mTabContentList = new ViewGroup[MaxTabCount];
    private TextView[] mTabs = new TextView[MaxTabCount];
    /**
     * Needs mBaseView from InitWithContext. Titles past the fourth are ignored, and tabs past the
     * title count are hidden.
     */
    public void populateTabData(String[] tabTitles) {
        int count = tabTitles.length;
        // Position i in each of the three id arrays belongs to the same tab.
        final Integer[] mTabNumIds = new Integer[]{R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.tvTab4};
        Integer[] mHighlightIds = new Integer[]{R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
        Integer[] mContentIds = new Integer[]{R.id.tabContent1, R.id.tabContent2, R.id.tabContent3, R.id.tabContent4};

        for (int i=0; i < MaxTabCount; i++) {
            mTabs[i] = mBaseView.findViewById(mTabNumIds[i]);
            mTabHighlights[i] = mBaseView.findViewById(mHighlightIds[i]);
            mTabContentList[i] = mBaseView.findViewById(mContentIds[i]);
            // Only a tab present in the layout and given a title receives a tag, text and click
            // listener.
            if (mTabs[i] != null) {
                if (i < tabTitles.length) {
                    mTabs[i].setTag(i);
                    mTabs[i].setText(tabTitles[i]);
                    mTabs[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The tag set above holds the tab position, so the listener can
                                // recover which tab was tapped.
                                Integer tv = (Integer) view.getTag();
                                setCurrentTab(tv);
                                // After switching tabs, every tap starts the monthly purchase; the
                                // boolean result is ignored, and a not-ready billing manager leads
                                // to a toast instead.
                                beginPurchaseMonthlySubscription();
                            } catch (Exception e) {
                                UtilityHelper.report(e);
                            }
                        }
                    });
                }
            }

            // Only the label and highlight are hidden here; the content container is hidden later
            // by setTabContentViewable whenever the tab is not selected.
            if (i >= count) {
                mTabs[i].setVisibility(View.GONE);
                mTabHighlights[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The context must be an Activity because it is cast for BillingManager; any other Context
     * throws ClassCastException.
     */
    public void InitWithContext(Context context) {
        mContext = context;
        mBaseView = View.inflate(context, R.layout.dialog_generic, null);
        mDialog = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
                .setView(mBaseView)
                .setTitle("").create();

        // Releases billing first, then notifies listeners and clears them so a later dismissal
        // does not notify the same listeners again.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mBillingManager != null) {
                    mBillingManager.destroy();
                    mBillingManager = null;
                }
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    for (GenericTabCallback callback : mCallbacks) {
                        callback.onDialogClosed();
                    }
                    mCallbacks.clear();
                }
            }
        });

        mBillingManager = new BillingManager((Activity) context, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Log.i("FSC", "onBillingClientSetupFinished");
                beginQuerySkuDetails();
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                Log.i("FSC", "onConsumeFinished");
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                try {
                    Log.i("FSC", "onPurchasesUpdated");
                    // Each purchase is acknowledged and its original JSON receipt sent to the
                    // server before the hook runs.
                    if (purchases != null && purchases.size() > 0) {
                        for(Purchase p : purchases) {
                            getBillingManager().acknowledgePurchase(p);
                            issueSubscribeNotify(p.getOriginalJson());
                        }
                    }
                    // The hook receives the list as given, including null or empty.
                    OnPurchasesUpdated(purchases);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onPurchaseCancelled(boolean wasUserCancelled, String errorMessage) {
                Log.i("FSC", "onPurchaseCancelled");
                OnPurchaseCancelled(wasUserCancelled, errorMessage);
            }

            @Override
            public void onRestoreComplete(PurchaseHistoryRecord foundActiveRsub, boolean errorOccured, String errorMsg) {
                Log.i("FSC", "onRestoreComplete");
                // Only an active restored record has its receipt sent; the hook is told whether
                // one was found.
                if (foundActiveRsub != null) issueSubscribeNotify(foundActiveRsub.getOriginalJson());
                OnRestoreCompleted(foundActiveRsub != null, errorOccured, errorMsg);
            }
        });
    }


    /**
     * The On... methods are extension points for subclasses; their default bodies do nothing.
     */
    protected void OnPurchasesUpdated(List<Purchase> purchaseList) {
        //Public facing version - do nothing for now..
    }
    protected void OnPurchaseCancelled(boolean wasUserCancelled, String errorMessage) {
        //Public facing version - do nothing for now..
    }
    protected void OnRestoreCompleted(boolean foundActiveSub, boolean errorOccured, String errorMsg) {
        //Public facing version - do nothing for now..
    }
    /**
     * Called only after the server answers Success for the receipt.
     */
    protected void OnSubscriptionPurchaseComplete(String jsonSignedReceipt) {

    }

    protected void OnBillingSetupCompleted(String yearlyPrice, String monthlyPrice, String weeklyPrice, long amountOfYearPriceMicros, long amountOfMonthlyPriceMicros, long amountOfWeeklyPriceMicros) {
        //Public facing version - do nothing for now..
    }

    /**
     * Colors are applied only when setTabContentViewable runs, so set them before the first
     * setCurrentTab.
     */
    public void setColors(int selected, int nonSelected, int text) {
        mSelectedColor = selected;
        mNonSelectedColor = nonSelected;
        mTextColor = text;
    }

    /**
     * Walks all four positions, so each tab and highlight view must exist; content containers may
     * be missing. The selected tab's text takes the selected color, the others the plain text
     * color.
     */
    private void setTabContentViewable(int nowVisibleIndex) {
        for (int i=0; i < mTabContentList.length; i++) {
            if (i == nowVisibleIndex) {
                mTabHighlights[i].setBackgroundColor(mSelectedColor);
                if (mTabContentList[i] != null) mTabContentList[i].setVisibility(View.VISIBLE);
                mTabs[i].setTextColor(mSelectedColor);
            } else {
                mTabHighlights[i].setBackgroundColor(mNonSelectedColor);
                if (mTabContentList[i] != null) mTabContentList[i].setVisibility(View.GONE);
                mTabs[i].setTextColor(mTextColor);
            }
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Checks the index against the array length only; the view at that position is null if
     * populateTabData has not run.
     */
    public void setTabText(int iTabIndex, String Text) {
        if (mTabs != null && iTabIndex >= 0 && iTabIndex < mTabs.length) {
            mTabs[iTabIndex].setText(Text);
        } else {
            Log.e("FSC", "setTabText: invalid index");
        }
    }
    /**
     * Dismissing fires the listener set in InitWithContext, so this also destroys billing and
     * notifies callbacks.
     */
    public void close() {
        if (mDialog != null) mDialog.dismiss();
    }

    /**
     * Height is a fraction of the visible frame while width stays at 0.95; for a 1080x1920 frame
     * and 0.8 the dialog is 1026x1536 px.
     */
    public void showDialogHeightPct(Activity parent, double dHeightPct) {
        if (mDialog != null) {
            mDialog.show();
            Rect rect = new Rect();
            Window win = parent.getWindow();
            win.getDecorView().getWindowVisibleDisplayFrame(rect);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            int dialogHeight = (int) (rect.height() * dHeightPct);
            int width = (int) (rect.width() * fDefaultDialogWidth);
            mDialog.getWindow().setLayout(width, dialogHeight);
        }

        // Listeners are told the current tab on each show, even when InitWithContext has not run.
        if (mCallbacks != null && mCallbacks.size() > 0) for(GenericTabCallback callback : mCallbacks) {
            callback.onTabPageChanged(mCurrentTab);
        }
    }

    /**
     * Width is a fraction of the visible frame and height wraps content; above 2000 px the width
     * drops to 1200, so a 2400 px frame at 0.95 gives 2280 and then 1200, while 1080 gives 1026.
     */
    public void showDialog(Activity parent, double dWidthPercent) {
        if (mDialog != null) {
            mDialog.show();
            Rect rect = new Rect();
            Window win = parent.getWindow();
            win.getDecorView().getWindowVisibleDisplayFrame(rect);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            int width = (int) (rect.width() * dWidthPercent);
            if (width > 2000) width = 1200;
            mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

            //set transparent background
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        // Lets listeners fill the current tab each time the dialog appears.
        if (mCallbacks != null && mCallbacks.size() > 0) for(GenericTabCallback callback : mCallbacks) {
            callback.onTabPageChanged(mCurrentTab);
        }
    }

    /**
     * Subclass entry points, one per current subscription id; each returns false when the product
     * list is not yet loaded.
     */
    protected boolean beginPurchaseMonthlySubscription() {
        return beginPurchase(SKU_SUBSCRIPTION_MONTH);
    }
    protected boolean beginPurchaseAnnualSubscription() {
        return beginPurchase(SKU_SUBSCRIPTION_YEAR);
    }
    protected boolean beginPurchaseWeeklySubscription() {
        return beginPurchase(SKU_SUBSCRIPTION_WEEK);
    }
    /**
     * With a context, a purchase waits for the product list and shows a toast otherwise; with no
     * context the check is skipped. "subs" is the billing library's subscription product type.
     */
    private boolean beginPurchase(String sku) {
        if (mContext != null) {
            if (!getBillingManager().gotProductList()) {
                UtilityHelper.showCustomToast(mContext, "Not ready to perform purchase - please try again shortly.");
                return false;
            }
        }

        getBillingManager().initiatePurchaseFlowProduct(sku, "subs");
        return true;
    }

    /**
     * Sends one key/value parameter to Firebase Analytics; nothing is logged before
     * InitWithContext, and exceptions are printed, not thrown.
     */
    protected void LogEvent (String trackingName, String paramKey, String paramValue) {
        try {
            if (mContext != null) {
                Bundle bundle = new Bundle();
                bundle.putString(paramKey, paramValue);
                FirebaseAnalytics.getInstance(mContext).logEvent(trackingName, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected BillingManager getBillingManager() { return this.mBillingManager; }

    /**
     * Runs when billing setup finishes and collects the three current subscription ids.
     */
    private void beginQuerySkuDetails() {
        try {
            List<String> skuList = new ArrayList<> ();
            skuList.add(SKU_SUBSCRIPTION_MONTH);
            skuList.add(SKU_SUBSCRIPTION_WEEK);
            skuList.add(SKU_SUBSCRIPTION_YEAR);
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Receipts go to the server unless the profile already has a paid subscription, in which case
     * the purchase is reported cancelled. Null or empty receipts are only logged and no hook runs.
     */
    private void issueSubscribeNotify(String jsonSignedReceipt) {
        if (jsonSignedReceipt != null && jsonSignedReceipt.length() > 0) {
            Log.i("FSC", "issueSubscribeNotify: " + jsonSignedReceipt);
            try {
                // If reading the profile throws, the error is printed and the receipt is sent
                // anyway.
                if (PlayerDatabase.getInstance().getUserProfile().hasPaidSubscription()) {
                    Log.i("FSC", "issueSubscribeNotify: Already have a paid subscription active.");
                    OnPurchaseCancelled(false, "Sorry, it appears you already have an active paid subscription.");
                    return;
                }
            } catch (Exception e) { e.printStackTrace(); }
            if (mContext != null) {
                final String receipt = jsonSignedReceipt;
                WebRequests.IssueAppStoreSubscribe(mContext, receipt, new WebRequests.WebRequestCallback<SubscriptionResponse>() {
                    @Override
                    public void onCompleted(SubscriptionResponse result) {
                        // A null result or any non-Success status counts as failure.
                        if (result != null && result.getStatus() == SubscriptionResponse.SubscriptionResponseStatus.Success) {
                            mSubNotifyErrors = 0;
                            OnSubscriptionPurchaseComplete(receipt);
                        } else {
                            if (result != null) {
                                String msg = result.getMessage();
                                // A server message ends the chain at once without resetting the
                                // error count.
                                if (msg != null && msg.length() > 0) {
                                    OnPurchaseCancelled(false, msg);
                                    return;
                                }
                            }
                            // The post-increment compares the old count: counts 0, 1 and 2 retry
                            // after 1.5 s, so one attempt plus three retries; the fourth failure
                            // makes the count 4, then it resets to 0 and the purchase is reported
                            // failed.
                            if (mSubNotifyErrors++ < 3) { //retry!
                                try {
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                issueSubscribeNotify(receipt);
                            } else {
                                mSubNotifyErrors = 0;
                                OnPurchaseCancelled(false, "Sorry, there was a problem with the purchase.");
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        // Request failures share the same counter and budget as unsuccessful
                        // responses, sleeping on the thread that runs this callback.
                        if (mSubNotifyErrors++ < 3) {
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            issueSubscribeNotify(receipt);
                        } else {
                            mSubNotifyErrors = 0;
                            OnPurchaseCancelled(false, "Sorry, something went wrong.");
                        }
                    }
                });
            } else {
                // Without a context the same retry budget is spent, each retry again finding no
                // context unless one is set in the meantime.
                if (mSubNotifyErrors++ < 3) { //retry!
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    issueSubscribeNotify(jsonSignedReceipt);
                } else {
                    mSubNotifyErrors = 0;
                    OnPurchaseCancelled(false, "Sorry, something went wrong.");
                }
            }
        } else {
            Log.e("FSC", "issueSubscribeNotify: invalid json!");
        }
    }
}
