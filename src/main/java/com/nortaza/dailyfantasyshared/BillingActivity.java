/*
 * Handles subscription billing for an Android activity. On creation it builds a BillingManager,
 * and the manager's setup callback triggers a product-details query for the three subscription
 * products. The response sorts each product's offers into regular, introductory, free-trial and
 * win-back prices and hands them to overridable On... hooks, which subclasses fill in to drive the
 * UI. Purchases start through the begin methods, which refuse to run until the product list has
 * arrived. Updated purchases are acknowledged and their JSON receipts posted to a server, and a
 * restored purchase's receipt is posted too. Failed posts are retried through a counter shared by
 * all pending posts, and the outcome reaches OnSubscriptionPurchaseComplete or
 * OnPurchaseCancelled.
 */
package com.nortaza.dailyfantasyshared;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.nortaza.dailyfantasyshared.helpers.BillingManager;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionResponse;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply all user-facing behaviour by overriding the empty On... methods. This class
 * only talks to the billing manager, the analytics library and the server request helper.
 */
public class BillingActivity extends Activity {

    // billing things
    private static final String SKU_SUBSCRIPTION_MONTH = "linestar_monthly_2019"; // premium monthly
    private static final String SKU_SUBSCRIPTION_WEEK = "linestar_weekly_2019"; // premium weekly
    private static final String SKU_SUBSCRIPTION_YEAR = "linestar_annual_2019"; // premium yearly
    /**
     * Slots in the nine-element price arrays passed to OnBillingSetupCompleted. Slots 0 to 2 hold
     * each product's regular price, 3 to 5 the introductory price and 6 to 8 the free-trial phase,
     * and each group is ordered weekly, monthly, annual.
     */
    public static final int INDEX_ANNUAL = 2;
    public static final int INDEX_MONTHLY = 1;
    public static final int INDEX_WEEKLY = 0;
    public static final int INDEX_WEEKLY_INTRO = 3;
    public static final int INDEX_MONTHLY_INTRO = 4;
    public static final int INDEX_ANNUAL_INTRO = 5;
    public static final int INDEX_WEEKLY_FREE = 6;
    public static final int INDEX_MONTHLY_FREE = 7;
    public static final int INDEX_ANNUAL_FREE = 8;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private static final String INTRO_PRICE_TAG = "initialdiscounttest";
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private static final String INTRO_ANNUAL_PRICE_TAG = "initialdiscountannual";
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private static final String INTRO_MONTHLY_PRICE_TAG = "initialdiscountmonthly";
    /**
     * Tags are matched exactly, using case-sensitive List.contains, against each offer's tag list
     * in beginQuerySkuDetails. An offer carrying any of these or the three intro tags above is
     * never taken as the product's regular price.
     */
    private static final String FREE_MONTHLY_TRIAL_TAG = "monthlytrial";
    private static final String FREE_WEEKLY_TRIAL_TAG = "weeklytrial";
    private static final String FREE_ANNUAL_TRIAL_TAG = "annualtrial";
    /**
     * Offers with this tag are not stored in the price arrays and do not change the gathered offer
     * tokens. Each one is reported on its own through OnSpecialPricesRetrieved.
     */
    private static final String WINBACK_TAG = "winback-50-off";

    private static final String[] OLD_SKU_LIST = {"linestar_2018_monthly", "linestar_2018_weekly", "linestar_annual"};

    /**
     * Created in onCreate, then destroyed and set to null in onDestroy, so getBillingManager
     * returns null outside that window.
     */
    private BillingManager mBillingManager;
    /**
     * Counts consecutive failed receipt posts in issueSubscribeNotify and is reset to zero on
     * success or once retries run out. It is a single field, so concurrent posts share one retry
     * budget.
     */
    private int mSubNotifyErrors = 0;

    /**
     * Begin the purchase - offers a monthly subscription.
     */
    protected boolean beginPurchaseMonthlySubscription(String offerToken) {
        // Delegates to beginPurchase, so it returns false without starting anything while product
        // details have not yet been received.
        return beginPurchase(SKU_SUBSCRIPTION_MONTH, offerToken);
    }

    /**
     * Begin the purchase - offers an annual subscription.
     */
    protected boolean beginPurchaseAnnualSubscription(String offerToken) {
        // Same guard and delegation as the monthly variant, using the annual product ID.
        return beginPurchase(SKU_SUBSCRIPTION_YEAR, offerToken);
    }

    /**
     * Begin the purchase - offers a weekly subscription.
     */
    protected boolean beginPurchaseWeeklySubscription(String offerToken) {
        // Same guard and delegation as the monthly variant, using the weekly product ID.
        return beginPurchase(SKU_SUBSCRIPTION_WEEK, offerToken);
    }

    /**
     * Begin offering special offer purchase (always a special promotional offer)
     */
    protected boolean beginSpecialOfferPurchase(String sku, String offerToken) {
        // Uses the same readiness guard as beginPurchase, but the caller chooses the product ID.
        // Any subscription product can therefore be started with a specific offer token, such as
        // the one passed to OnSpecialPricesRetrieved.
        if (!getBillingManager().gotProductList()) {
            UtilityHelper.showCustomToast(this, "Not ready to perform purchase - please try again shortly.");
            return false;
        }
        // "subs" is the Play Billing product type for subscriptions. Note the argument order: here
        // the type comes last, while initiatePurchaseFlowProduct takes it second.
        getBillingManager().initiatePurchaseFlowProductOffer(sku, offerToken, "subs");
        return true;
    }

    /**
     *  Begin purchasing a subscription product with the given SKU.
     */
    private boolean beginPurchase(String sku, String purchaseToken) {
        // gotProductList stays false until the details query has completed. Until then the user
        // sees a toast and the caller gets false.
        if (!getBillingManager().gotProductList()) {
            UtilityHelper.showCustomToast(this, "Not ready to perform purchase - please try again shortly.");
            return false;
        }

        // The token parameter is passed through unchanged as the offer token argument. A return of
        // true only means the flow was requested, not that anything was bought.
        getBillingManager().initiatePurchaseFlowProduct(
                sku, "subs", purchaseToken);
        return true;
    }


    /**
     * Understands how to log events for this platform (override)
     */
    protected void LogEvent(String event, String action, String param) {
        // Sends one analytics event whose bundle holds a single string parameter keyed by action.
        // Any exception is printed and swallowed, so logging cannot break the calling code.
        try {
            Bundle params = new Bundle();
            params.putString(action, param);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before onCreate and after onDestroy.
     */
    protected BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * Override --
     */
    @SuppressWarnings("unused")
    protected void OnBillingSetupCompleted(@SuppressWarnings("UnusedParameters") String[] prices, @SuppressWarnings("UnusedParameters") long[] pricesMicros, @SuppressWarnings("UnusedParameters") String[] pricePeriods) {
    }

    /**
     * Override --
     */
    @SuppressWarnings({"EmptyMethod", "unused"})
    protected void OnPurchaseTokensGathered(String annualToken, String monthlyToken, String weeklyToken) {

    }

    /**
     * Override --
     */
    @SuppressWarnings({"EmptyMethod", "unused"})
    protected void OnSpecialPricesRetrieved(String fullPrice, String discountPrice, long fullPriceMicros, long discountPriceMicros, String fullPricePeriod, String discountPricePeriod, int discountPriceCycleCount, String skuId, String offerToken) {

    }

    /**
     * Override --
     */
    @SuppressWarnings({"EmptyMethod", "unused"})
    protected void OnPurchaseCancelled(boolean userCancelled, String errorMessage) {
    }

    /**
     * Override --
     */
    @SuppressWarnings({"EmptyMethod", "unused"})
    protected void OnRestoreCompleted(boolean restoreSuccess, boolean errorOccurred, String errorMsg) {

    }

    /**
     * Override --
     */
    @SuppressWarnings({"EmptyMethod", "unused"})
    protected void OnSubscriptionPurchaseComplete(String receipt) {

    }

    /**
     * Hook called at the end of every purchases-updated callback, after each purchase has been
     * acknowledged and its receipt post started. It receives the same list, which may be null or
     * empty.
     */
    protected void OnPurchasesUpdated(List<Purchase> purchases) {

    }

    /**
     * Asks for details of the three subscription products, and in the response turns their offers
     * into the price arrays and offer tokens passed to the hooks. An exception while sending the
     * query or handling the response goes to UtilityHelper.report, and any hooks not yet reached
     * are then skipped.
     */
    private void beginQuerySkuDetails() {
        try {
            List<String> skuList = new ArrayList<>();
            skuList.add(SKU_SUBSCRIPTION_MONTH);
            skuList.add(SKU_SUBSCRIPTION_WEEK);
            skuList.add(SKU_SUBSCRIPTION_YEAR);

            // If the activity was destroyed before billing setup finished, no query is sent and no
            // hook fires.
            if(mBillingManager != null) {
                mBillingManager.queryProductDetailsAsync("subs", skuList, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                        try {
                            Log.i("FSC", "onSkuDetailsResponse");

                            List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

                            // Nine slots indexed by the INDEX_ constants. Strings start empty and
                            // micros start at Java's default of 0, so any price not found in the
                            // response is delivered as empty text and 0.
                            String[] skuPrices = new String[9];
                            long[] skuPriceMicros = new long[9];
                            String[] skuPricePeriods = new String[9];

                            for (int i = 0; i < 9; i++) {
                                skuPrices[i] = "";
                            }
                            for (int i = 0; i < 9; i++) {
                                skuPricePeriods[i] = "";
                            }

                            // One offer token per product for OnPurchaseTokensGathered. A tagged
                            // intro or trial offer always overwrites the token, while the regular
                            // offer fills it only when it is still null. So a tagged offer wins
                            // whatever order the offers arrive in; among several tagged offers for
                            // one product, the last one seen wins, and a product with no offers at
                            // all leaves null.
                            String discountYToken = null;
                            String discountMToken = null;
                            String discountWEToken = null;

                            for (ProductDetails productDetail : productDetailsList) {
                                List<ProductDetails.SubscriptionOfferDetails> offersList = productDetail.getSubscriptionOfferDetails();
                                // Products with no subscription offers contribute nothing to the
                                // arrays or tokens.
                                if(offersList != null && offersList.size() > 0) {
                                    for (ProductDetails.SubscriptionOfferDetails offerDetail : offersList) {
                                        List<String> offerTags = offerDetail.getOfferTags();

                                        // An offer can carry several tags, and it then feeds every
                                        // branch below whose tag it has.
                                        boolean winBackOffer = offerTags.contains(WINBACK_TAG);
                                        boolean specialDiscountTest = offerTags.contains(INTRO_PRICE_TAG);
                                        boolean specialDiscountAnnual = offerTags.contains(INTRO_ANNUAL_PRICE_TAG);
                                        boolean specialDiscountMonthly = offerTags.contains(INTRO_MONTHLY_PRICE_TAG);
                                        boolean monthlyTrial = offerTags.contains(FREE_MONTHLY_TRIAL_TAG);
                                        boolean weeklyTrial = offerTags.contains(FREE_WEEKLY_TRIAL_TAG);
                                        boolean annualTrial = offerTags.contains(FREE_ANNUAL_TRIAL_TAG);

                                        // The base price comes only from an offer with none of the
                                        // known tags and exactly one pricing phase. For example,
                                        // an untagged offer with a discount phase followed by a
                                        // full-price phase is skipped here.
                                        if(!weeklyTrial && !annualTrial && !monthlyTrial && !specialDiscountAnnual && !specialDiscountMonthly
                                        && !winBackOffer && !specialDiscountTest && offerDetail.getPricingPhases().getPricingPhaseList().size() == 1) {
                                            // regular full price offer
                                            ProductDetails.PricingPhase regularPrice = offerDetail.getPricingPhases().getPricingPhaseList().get(0);

                                            // Product IDs are compared case-insensitively, and a
                                            // product matching none of the three IDs is ignored.
                                            if(productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_YEAR)) {
                                                skuPrices[INDEX_ANNUAL] = String.format("%s", regularPrice.getFormattedPrice());
                                                skuPriceMicros[INDEX_ANNUAL] = regularPrice.getPriceAmountMicros();
                                                skuPricePeriods[INDEX_ANNUAL] = regularPrice.getBillingPeriod();
                                                // Only the first regular offer's token is kept, and
                                                // only if no tagged offer has already set one for
                                                // this product.
                                                if(discountYToken == null)
                                                    discountYToken = offerDetail.getOfferToken();
                                            } else if (productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_MONTH)) {
                                                skuPrices[INDEX_MONTHLY] = String.format("%s", regularPrice.getFormattedPrice());
                                                skuPriceMicros[INDEX_MONTHLY] = regularPrice.getPriceAmountMicros();
                                                skuPricePeriods[INDEX_MONTHLY] = regularPrice.getBillingPeriod();
                                                if(discountMToken == null)
                                                    discountMToken = offerDetail.getOfferToken();
                                            } else if (productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_WEEK)) {
                                                skuPrices[INDEX_WEEKLY] = String.format("%s", regularPrice.getFormattedPrice());
                                                skuPriceMicros[INDEX_WEEKLY] = regularPrice.getPriceAmountMicros();
                                                skuPricePeriods[INDEX_WEEKLY] = regularPrice.getBillingPeriod();
                                                if(discountWEToken == null)
                                                    discountWEToken = offerDetail.getOfferToken();
                                            }

                                        }

                                        // Only finite-recurring phases are read, which are the
                                        // limited discounted phases rather than the open-ended
                                        // price after them. If there are several, the last one
                                        // overwrites the slot. This tag is honoured only on the
                                        // weekly product, where it fills slot 3 and replaces the
                                        // weekly token.
                                        if(specialDiscountTest) {
                                            List<ProductDetails.PricingPhase> phaseList = offerDetail.getPricingPhases().getPricingPhaseList();
                                            for (ProductDetails.PricingPhase pricePhase : phaseList) {
                                                if(pricePhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                                                    if(productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_WEEK)) {
                                                        skuPrices[INDEX_WEEKLY_INTRO] = String.format("%s", pricePhase.getFormattedPrice());
                                                        skuPriceMicros[INDEX_WEEKLY_INTRO] = pricePhase.getPriceAmountMicros();
                                                        skuPricePeriods[INDEX_WEEKLY_INTRO] = pricePhase.getBillingPeriod();
                                                        discountWEToken = offerDetail.getOfferToken();
                                                    }
                                                }
                                            }
                                        }
                                        // Follows the same pattern as above: the annual intro tag
                                        // counts only on the annual product, fills slot 5 and
                                        // replaces the annual token.
                                        if(specialDiscountAnnual) {
                                            List<ProductDetails.PricingPhase> phaseList = offerDetail.getPricingPhases().getPricingPhaseList();
                                            for (ProductDetails.PricingPhase pricePhase : phaseList) {
                                                if(pricePhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                                                    if(productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_YEAR)) {
                                                        skuPrices[INDEX_ANNUAL_INTRO] = String.format("%s", pricePhase.getFormattedPrice());
                                                        skuPriceMicros[INDEX_ANNUAL_INTRO] = pricePhase.getPriceAmountMicros();
                                                        skuPricePeriods[INDEX_ANNUAL_INTRO] = pricePhase.getBillingPeriod();
                                                        discountYToken = offerDetail.getOfferToken();
                                                    }
                                                }
                                            }
                                        }

                                        // The monthly intro tag counts only on the monthly
                                        // product, fills slot 4 and replaces the monthly token.
                                        if(specialDiscountMonthly) {
                                            List<ProductDetails.PricingPhase> phaseList = offerDetail.getPricingPhases().getPricingPhaseList();
                                            for (ProductDetails.PricingPhase pricePhase : phaseList) {
                                                if(pricePhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                                                    if(productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_MONTH)) {
                                                        skuPrices[INDEX_MONTHLY_INTRO] = String.format("%s", pricePhase.getFormattedPrice());
                                                        skuPriceMicros[INDEX_MONTHLY_INTRO] = pricePhase.getPriceAmountMicros();
                                                        skuPricePeriods[INDEX_MONTHLY_INTRO] = pricePhase.getBillingPeriod();
                                                        discountMToken = offerDetail.getOfferToken();
                                                    }
                                                }
                                            }
                                        }

                                        // Trial offers are read the same way, taking the
                                        // finite-recurring phase. The weekly trial tag counts only
                                        // on the weekly product, fills slot 6 and replaces the
                                        // weekly token.
                                        if(weeklyTrial) {
                                            List<ProductDetails.PricingPhase> phaseList = offerDetail.getPricingPhases().getPricingPhaseList();
                                            for (ProductDetails.PricingPhase pricePhase : phaseList) {
                                                if(pricePhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                                                    if(productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_WEEK)) {
                                                        skuPrices[INDEX_WEEKLY_FREE] = String.format("%s", pricePhase.getFormattedPrice());
                                                        skuPriceMicros[INDEX_WEEKLY_FREE] = pricePhase.getPriceAmountMicros();
                                                        skuPricePeriods[INDEX_WEEKLY_FREE] = pricePhase.getBillingPeriod();
                                                        discountWEToken = offerDetail.getOfferToken();
                                                    }
                                                }
                                            }
                                        }

                                        // The monthly trial tag counts only on the monthly
                                        // product, fills slot 7 and replaces the monthly token.
                                        if(monthlyTrial) {
                                            List<ProductDetails.PricingPhase> phaseList = offerDetail.getPricingPhases().getPricingPhaseList();
                                            for (ProductDetails.PricingPhase pricePhase : phaseList) {
                                                if(pricePhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                                                    if(productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_MONTH)) {
                                                        skuPrices[INDEX_MONTHLY_FREE] = String.format("%s", pricePhase.getFormattedPrice());
                                                        skuPriceMicros[INDEX_MONTHLY_FREE] = pricePhase.getPriceAmountMicros();
                                                        skuPricePeriods[INDEX_MONTHLY_FREE] = pricePhase.getBillingPeriod();
                                                        discountMToken = offerDetail.getOfferToken();
                                                    }
                                                }
                                            }
                                        }

                                        // The annual trial tag counts only on the annual product,
                                        // fills slot 8 and replaces the annual token.
                                        if(annualTrial) {
                                            List<ProductDetails.PricingPhase> phaseList = offerDetail.getPricingPhases().getPricingPhaseList();
                                            for (ProductDetails.PricingPhase pricePhase : phaseList) {
                                                if(pricePhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                                                    if(productDetail.getProductId().equalsIgnoreCase(SKU_SUBSCRIPTION_YEAR)) {
                                                        skuPrices[INDEX_ANNUAL_FREE] = String.format("%s", pricePhase.getFormattedPrice());
                                                        skuPriceMicros[INDEX_ANNUAL_FREE] = pricePhase.getPriceAmountMicros();
                                                        skuPricePeriods[INDEX_ANNUAL_FREE] = pricePhase.getBillingPeriod();
                                                        discountYToken = offerDetail.getOfferToken();
                                                    }
                                                }
                                            }
                                        }

                                        // Each win-back offer is reported at once, so the hook can
                                        // fire several times, and within one response it always
                                        // fires before OnBillingSetupCompleted.
                                        if(winBackOffer) {
                                            List<ProductDetails.PricingPhase> phaseList = offerDetail.getPricingPhases().getPricingPhaseList();

                                            // These defaults remain when the offer has fewer
                                            // phases. With a single phase, the full-price fields
                                            // stay empty and 0.
                                            long fullPriceMicros = 0;
                                            long discountPriceMicros = 0;
                                            String fullPrice = "";
                                            String discountPrice = "";
                                            String fullPricePeriod = "";
                                            String discountPricePeriod = "";
                                            int discountCycleCount = 0;

                                            // phase 0 is the discounted period, phase 1 the regular price afterwards
                                            for (int i = 0; i < phaseList.size(); i++) {
                                                ProductDetails.PricingPhase pricePhase = phaseList.get(i);
                                                // Phases after index 1 are ignored. For example,
                                                // phases [discount for 3 cycles, regular monthly
                                                // price] give discountCycleCount 3, the first
                                                // phase's price as discountPrice and the second's as
                                                // fullPrice.
                                                if(i == 1) {
                                                    fullPrice = String.format("%s", pricePhase.getFormattedPrice());
                                                    fullPriceMicros = pricePhase.getPriceAmountMicros();
                                                    fullPricePeriod = pricePhase.getBillingPeriod();
                                                } else if(i == 0) {
                                                    discountPrice = String.format("%s", pricePhase.getFormattedPrice());
                                                    discountPriceMicros = pricePhase.getPriceAmountMicros();
                                                    discountPricePeriod = pricePhase.getBillingPeriod();
                                                    discountCycleCount = pricePhase.getBillingCycleCount();
                                                }
                                            }

                                            // Passes the product ID and this offer's token, which
                                            // together are what beginSpecialOfferPurchase takes.
                                            OnSpecialPricesRetrieved(fullPrice, discountPrice, fullPriceMicros, discountPriceMicros, fullPricePeriod, discountPricePeriod, discountCycleCount, productDetail.getProductId(), offerDetail.getOfferToken());
                                        }
                                    }
                                }
                            }

                            // Runs even when no product matched, in which case every slot is empty
                            // or 0 and every token is null. Prices are delivered before tokens.
                            OnBillingSetupCompleted(skuPrices, skuPriceMicros, skuPricePeriods);
                            OnPurchaseTokensGathered(discountYToken, discountMToken, discountWEToken);

                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No prices or tokens exist until the manager reports setup finished, because that
        // callback is what starts the details query.
        mBillingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Log.i("FSC", "onBillingClientSetupFinished");
                beginQuerySkuDetails();
            }
            @Override
            public void onConsumeFinished(String token, int result) {
                // The consume result is only logged.
                Log.i("FSC", "onConsumeFinished");
            }
            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                try {
                    Log.i("FSC", "onPurchasesUpdated");
                    // Each purchase is acknowledged and its receipt posted in turn. An exception
                    // partway throws out of the loop into the catch, so later purchases and the
                    // OnPurchasesUpdated hook are skipped.
                    if(purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            getBillingManager().acknowledgePurchase(purchase);
                            issueSubscribeNotify(purchase.getOriginalJson());
                        }
                    }

                    // The subclass hook is called even when the list is null or empty.
                    OnPurchasesUpdated(purchases);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
            @Override
            public void onPurchaseCancelled(boolean userCancelled, String message) {
                Log.i("FSC", "onPurchaseCancelled");
                // Forwards the cancel straight to the subclass with the manager's message.
                OnPurchaseCancelled(userCancelled, message);
            }

            @Override
            public void onRestoreComplete(Purchase lastPurchase, boolean errorOccurred, String errorMsg) {
                Log.i("FSC", "onRestoreComplete");
                // A restored purchase is only posted to the server, not acknowledged here. Restore
                // is reported as successful whenever a purchase was returned, without waiting for
                // the server's answer.
                if(lastPurchase != null)
                    issueSubscribeNotify(lastPurchase.getOriginalJson());
                OnRestoreCompleted(lastPurchase != null, errorOccurred, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroys the manager and clears the field, so a late setup callback finds null and sends
        // no query.
        super.onDestroy();
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts one purchase's JSON receipt to the server and maps the answer to the completion or
     * cancel hook, calling itself again after failures. A null or empty receipt is only logged.
     */
    private void issueSubscribeNotify(final String jsonReceipt) {
        if(jsonReceipt != null && jsonReceipt.length() > 0) {
            Log.i("FSC", "issueSubscribeNotify");

            // did the user already have a paid subscription prior?
            try {
                // If the local profile shows a paid subscription whose end date has not passed,
                // nothing is posted and the subclass gets a cancel message. If reading the profile
                // throws, the check is skipped and the receipt is still posted.
                if (PlayerDatabase.getInstance().getUserProfile().hasPaidSubscription() && !PlayerDatabase.getInstance().getUserProfile().getEndDateHasPassed()) {
                    Log.i("FSC", "issueSubscribeNotify: Already have a paid subscription active.");
                    OnPurchaseCancelled(false, "Sorry, it appears you already have an active paid subscription.");
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            WebRequests.IssueAppStoreSubscribe(this, jsonReceipt, new WebRequests.WebRequestCallback<SubscriptionResponse>() {
                @Override
                public void onCompleted(SubscriptionResponse result) {
                    // Success resets the shared retry counter and hands the original receipt, not
                    // the server response, to the completion hook.
                    if (result != null && result.getStatus() == SubscriptionResponse.SubscriptionResponseStatus.Success) {
                        mSubNotifyErrors = 0;
                        OnSubscriptionPurchaseComplete(jsonReceipt);
                    } else  {
                        // show the message (if any)
                        if(result != null) {
                            // A response that carries a non-null message is treated as final: the
                            // message goes to OnPurchaseCancelled and there is no retry.
                            String message = result.getMessage();
                            if(message != null && message.length() >= 0) {
                                OnPurchaseCancelled(false, message);
                                return;
                            }
                        }

                        // Uses post-increment, so counts 0, 1 and 2 pass and up to three retries
                        // follow the first failure, each after a 1.5 second sleep on the current
                        // thread. The fourth failure in a row resets the counter and reports a
                        // generic error.
                        if (mSubNotifyErrors++ < 3) {
                            try { Thread.sleep(1500); } catch(InterruptedException ie) { ie.printStackTrace(); }
                            issueSubscribeNotify(jsonReceipt);
                        } else {
                            mSubNotifyErrors = 0;
                            OnPurchaseCancelled(false, "Sorry, there was a problem with the purchase.");
                        }
                    }
                }
                @Override
                public void onFailed(Exception ex) {
                    // A request failure uses the same counter as an unsuccessful response with no
                    // message, so failures of both kinds add up towards the same three-retry
                    // limit.
                    if (mSubNotifyErrors++ < 3) {
                        try { Thread.sleep(1500); } catch(InterruptedException ie) { ie.printStackTrace(); }
                        issueSubscribeNotify(jsonReceipt);
                    } else {
                        mSubNotifyErrors = 0;
                        OnPurchaseCancelled(false, "Sorry, something went wrong.");
                    }
                }
            });
        } else {
            Log.e("FSC", "issueSubscribeNotify: invalid json!");
        }
    }
}
