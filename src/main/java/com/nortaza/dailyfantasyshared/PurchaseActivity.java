/*
 * Drives the subscription screen from the billing callbacks of BillingActivity. onCreate builds
 * the plan rows before the billing client starts. OnBillingSetupCompleted fills in the prices and
 * enables buy buttons, and OnPurchaseTokensGathered stores the offer tokens that a later buy click
 * passes on. The three plan arrays share one index per plan, and the outcome callbacks either
 * report through the single status line or close the screen.
 */
package com.nortaza.dailyfantasyshared;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.Arrays;

/**
 * The subscription screen: the weekly, monthly and annual plans with their store prices and a
 * buy button each, plus the win-back offer sheet when the store has one for the user.
 */
public class PurchaseActivity extends BillingActivity {

    /**
     * Set by a login of a user without a subscription; MainActivity then opens this screen.
     */
    public static boolean fOpenNeeded = false;

    // Plan rows in INDEX_WEEKLY, INDEX_MONTHLY, INDEX_ANNUAL order.
    private final TextView[] mPrices = new TextView[3];
    private final Button[] mBuyButtons = new Button[3];
    /**
     * Each slot is null until OnPurchaseTokensGathered runs. A click reads its slot at that
     * moment, so tokens that arrive after the buttons are wired still reach the purchase.
     */
    private final String[] mOfferTokens = new String[3];
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views come first: without a store the billing client can answer during super.onCreate.
        setContentView(R.layout.activity_purchase);
        mStatus = findViewById(R.id.tvStatus);
        int[] priceIds = {R.id.tvWeeklyPrice, R.id.tvMonthlyPrice, R.id.tvAnnualPrice};
        int[] buyIds = {R.id.btBuyWeekly, R.id.btBuyMonthly, R.id.btBuyAnnual};
        for (int i = 0; i < 3; i++) {
            mPrices[i] = findViewById(priceIds[i]);
            mBuyButtons[i] = findViewById(buyIds[i]);
            // Copied into a final local so each listener keeps its own plan index rather than the
            // loop counter.
            final int plan = i;
            mBuyButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (plan == INDEX_WEEKLY) beginPurchaseWeeklySubscription(mOfferTokens[plan]);
                    else if (plan == INDEX_MONTHLY) beginPurchaseMonthlySubscription(mOfferTokens[plan]);
                    else beginPurchaseAnnualSubscription(mOfferTokens[plan]);
                }
            });
        }
        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void OnBillingSetupCompleted(String[] prices, long[] pricesMicros, String[] pricePeriods) {
        boolean anyPlan = false;
        for (int i = 0; i < 3; i++) {
            // An empty price means the store has no such plan, so its row keeps the layout's text
            // and its button is not enabled here. Every entry must be non-null, since length() is
            // called on it.
            if (prices[i].length() == 0) continue;
            anyPlan = true;
            String text = prices[i] + " / " + periodText(pricePeriods[i]);
            // The free-trial and intro entries sit at the INDEX_WEEKLY_FREE and INDEX_WEEKLY_INTRO
            // offsets in the same plan order. A free trial wins over an intro price: "$9.99" with
            // "P1M" and a free "P1W" gives "$9.99 / month" and then "Free for the first week".
            if (prices[INDEX_WEEKLY_FREE + i].length() > 0) {
                text += "\nFree for the first " + periodText(pricePeriods[INDEX_WEEKLY_FREE + i]);
            } else if (prices[INDEX_WEEKLY_INTRO + i].length() > 0) {
                text += "\nIntro price " + prices[INDEX_WEEKLY_INTRO + i] + " / " + periodText(pricePeriods[INDEX_WEEKLY_INTRO + i]);
            }
            mPrices[i].setText(text);
            mBuyButtons[i].setEnabled(true);
        }
        // The message appears only when all three base prices are empty.
        mStatus.setText(anyPlan ? "" : "Sorry, subscriptions are not available right now. Please try again later.");
    }

    @Override
    protected void OnPurchaseTokensGathered(String annualToken, String monthlyToken, String weeklyToken) {
        mOfferTokens[INDEX_WEEKLY] = weeklyToken;
        mOfferTokens[INDEX_MONTHLY] = monthlyToken;
        mOfferTokens[INDEX_ANNUAL] = annualToken;
    }

    /**
     * The store only returns a win-back offer to users it applies to; accepting it starts its purchase.
     */
    @Override
    protected void OnSpecialPricesRetrieved(String fullPrice, String discountPrice, long fullPriceMicros, long discountPriceMicros, String fullPricePeriod, String discountPricePeriod, int discountPriceCycleCount, final String skuId, final String offerToken) {
        // The discount line comes first, then the full price. When the helper returns null,
        // nothing is shown and no purchase can start.
        final CustomBottomSheet sheet = BottomDrawerHelper.showSubscriptionOffer(this, Arrays.asList(
                discountPrice + " / " + periodText(discountPricePeriod), fullPrice + " / " + periodText(fullPricePeriod)));
        if (sheet == null) return;
        sheet.getDialogObject().setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBottomButtonSelected() {
                // When beginSpecialOfferPurchase returns false, the sheet stays open.
                if (beginSpecialOfferPurchase(skuId, offerToken)) sheet.dismiss();
            }
        });
        sheet.show();
    }

    @Override
    protected void OnSubscriptionPurchaseComplete(String receipt) {
        UtilityHelper.showCustomToast(this, "Thank you for subscribing to LineStar Premium!");
        finish();
    }

    @Override
    protected void OnPurchaseCancelled(boolean userCancelled, String errorMessage) {
        mStatus.setText(userCancelled ? "Purchase cancelled." : errorMessage);
    }

    @Override
    protected void OnRestoreCompleted(boolean restoreSuccess, boolean errorOccurred, String errorMsg) {
        // An error wins over success; with neither, the status keeps its current text.
        if (errorOccurred) mStatus.setText(errorMsg);
        else if (restoreSuccess) mStatus.setText("Your Google Play subscription was found and is being restored.");
    }

    /**
     * Store billing periods are ISO 8601 (P1W, P1M, P3M, P1Y).
     */
    private static String periodText(String period) {
        if (period == null || period.length() < 3) return "";
        // The count is the text between the leading P and the unit letter. "P12M" gives count "12"
        // and unit 'M', hence "12 months", while "P1W" gives "week". Any unit letter other than D,
        // W or M reads as year.
        String count = period.substring(1, period.length() - 1);
        char unit = period.charAt(period.length() - 1);
        String name = unit == 'D' ? "day" : unit == 'W' ? "week" : unit == 'M' ? "month" : "year";
        return count.equals("1") ? name : count + " " + name + "s";
    }
}
