// Stand-in for the Play Billing library's client (billing is a service that is not rebuilt). Its
// store sells only what a test's own addProduct call puts on sale, and answers unpaid: a purchase
// ends as USER_CANCELED unless a test's own setPaymentAccepted(true) call lets it take payment. A
// paid sku stays owned until its purchase is consumed. Every answer is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final String TAG = "BillingClient";
    private static final HashMap<String, SkuDetails> sProducts = new HashMap<>();
    private static final ArrayList<Purchase> sOwned = new ArrayList<>();
    private static boolean sPaymentAccepted = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** A test's own call: the store sells this sku from now on. */
    public static void addProduct(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
        sProducts.put(sku, new SkuDetails(sku, price, priceAmountMicros, priceCurrencyCode));
    }

    /** A test's own call: whether the store takes payment for a purchase. */
    public static void setPaymentAccepted(boolean accepted) {
        sPaymentAccepted = accepted;
    }

    /** A test's own call: the store sells and owns nothing and takes no payment. */
    public static void reset() {
        sProducts.clear();
        sOwned.clear();
        sPaymentAccepted = false;
    }

    /**
     * Ignores context; Play Billing's build() throws without one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases; Play Billing's build()
         * throws in both cases.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                Log.d(TAG, "startConnection: billing connection set up");
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (sProducts.containsKey(sku))
                details.add(sProducts.get(sku));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * Ignores activity and shows no purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSkuDetails().getSku();
        if (!sProducts.containsKey(sku))
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "not sold: " + sku);
        Log.d(TAG, "launchBillingFlow " + sku);
        post(new Runnable() {
            @Override
            public void run() {
                for (Purchase owned : sOwned) {
                    if (owned.getSkus().contains(sku)) {
                        mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "already owned: " + sku), null);
                        return;
                    }
                }
                if (!sPaymentAccepted) {
                    mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "payment not taken: " + sku), null);
                    return;
                }
                Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
                sOwned.add(purchase);
                mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Ignores skuType and returns every owned purchase.
     */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        final List<Purchase> owned = new ArrayList<>(sOwned);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Purchase owned : sOwned) {
                    if (owned.getPurchaseToken().equals(params.getPurchaseToken())) {
                        sOwned.remove(owned);
                        listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken());
                        return;
                    }
                }
                listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.getPurchaseToken());
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
