/*
 * Starts the connection as soon as it is built and reports every outcome through one
 * BillingUpdatesListener. When setup succeeds it tells the listener and then looks up owned
 * subscriptions. A purchase needs product details first: queryProductDetailsAsync caches them by
 * product id, and launchBillingFlow reads that cache. Purchase results come back to
 * onPurchasesUpdated, which passes on only completed purchases. The caller acknowledges each
 * purchase with acknowledgePurchase and calls destroy to close the connection.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the Play billing client for one activity: connects on creation, reports the connection,
 * the active subscription found on the store (restore) and purchase results to the listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int result);
        void onPurchasesUpdated(List<Purchase> purchases);
        void onPurchaseCancelled(boolean userCancelled, String message);
        void onRestoreComplete(Purchase lastPurchase, boolean errorOccurred, String errorMsg);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mListener;
    private final BillingClient mBillingClient;
    /**
     * Filled by queryProductDetailsAsync and read by launchBillingFlow; a later response
     * overwrites the entry for the same id.
     */
    private final Map<String, ProductDetails> mProductDetails = new HashMap<>();

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        mActivity = activity;
        mListener = listener;
        // Registers this object for purchase results and allows pending one-time purchases, which
        // the billing library requires on the builder.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Connecting is asynchronous; the listener hears nothing until this callback runs.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i("FSC", "onBillingSetupFinished: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mListener.onBillingClientSetupFinished();
                    queryActivePurchases();
                } else {
                    // A failed setup is reported through onPurchaseCancelled with userCancelled
                    // set to false.
                    mListener.onPurchaseCancelled(false, "Google Play billing is not available (" + billingResult.getDebugMessage() + ").");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged.
                Log.i("FSC", "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Looks for a subscription already owned on this store account; the newest purchased one is
     * handed to onRestoreComplete (null when there is none).
     */
    private void queryActivePurchases() {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // A failed query reports errorOccurred true with the store's debug message
                        // and no purchase.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            mListener.onRestoreComplete(null, true, billingResult.getDebugMessage());
                            return;
                        }
                        Purchase last = null;
                        // Keeps the latest purchaseTime among purchased items, for example times
                        // 100 and 250 give 250; pending purchases are skipped and a tie keeps the
                        // first seen.
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && (last == null || purchase.getPurchaseTime() > last.getPurchaseTime())) {
                                last = purchase;
                            }
                        }
                        mListener.onRestoreComplete(last, false, null);
                    }
                });
    }

    /**
     * The one productType is applied to every id in the list.
     */
    public void queryProductDetailsAsync(String productType, List<String> productIds, final ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The cache is filled only on OK, but the caller's listener gets the
                            // result either way.
                            for (ProductDetails details : result.getProductDetailsList()) {
                                mProductDetails.put(details.getProductId(), details);
                            }
                        } else {
                            Log.e("FSC", "queryProductDetailsAsync: " + billingResult.getDebugMessage());
                        }
                        listener.onProductDetailsResponse(billingResult, result);
                    }
                });
    }

    /**
     * True once the store has returned at least one product, which the purchase flow needs.
     */
    public boolean gotProductList() {
        return !mProductDetails.isEmpty();
    }

    /**
     * Buys the product's plan or offer named by offerToken; a null token buys its first offer.
     */
    public void initiatePurchaseFlowProduct(String sku, String productType, String offerToken) {
        launchBillingFlow(sku, offerToken);
    }

    public void initiatePurchaseFlowProductOffer(String sku, String offerToken, String productType) {
        launchBillingFlow(sku, offerToken);
    }

    private void launchBillingFlow(String sku, String offerToken) {
        // Missing details or no subscription offers stop here with a message, so
        // queryProductDetailsAsync must have returned this sku first.
        ProductDetails details = mProductDetails.get(sku);
        if (details == null || details.getSubscriptionOfferDetails() == null || details.getSubscriptionOfferDetails().isEmpty()) {
            mListener.onPurchaseCancelled(false, "Sorry, this subscription is not available right now.");
            return;
        }
        if (offerToken == null) {
            // A null token falls back to the product's first offer.
            offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
        }
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details).setOfferToken(offerToken).build();
        BillingResult result = mBillingClient.launchBillingFlow(mActivity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productParams)).build());
        // OK only means the store's purchase screen opened; the outcome arrives later in
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mListener.onPurchaseCancelled(false, "Sorry, the purchase could not be started (" + result.getDebugMessage() + ").");
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            // Pending purchases are not paid yet; they come back here once the payment completes.
            List<Purchase> purchased = new ArrayList<>();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) purchased.add(purchase);
                }
            }
            mListener.onPurchasesUpdated(purchased);
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            mListener.onPurchaseCancelled(true, "Purchase cancelled.");
        } else {
            mListener.onPurchaseCancelled(false, "Sorry, there was a problem with the purchase (" + billingResult.getDebugMessage() + ").");
        }
    }

    /**
     * Subscriptions must be acknowledged or the store refunds them after three days.
     */
    public void acknowledgePurchase(Purchase purchase) {
        // Already acknowledged purchases are skipped.
        if (purchase.isAcknowledged()) return;
        mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // The result is only logged; the caller is not told.
                        Log.i("FSC", "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
                    }
                });
    }

    public void destroy() {
        // The manager cannot be used after this, since the client it holds stays disconnected.
        mBillingClient.endConnection();
    }
}
