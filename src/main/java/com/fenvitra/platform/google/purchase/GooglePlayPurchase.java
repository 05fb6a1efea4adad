/*
 * Wraps the Play Billing client and sends every purchase outcome to one listener. initPlugin
 * builds the client with this object as its purchase listener and starts connecting; the
 * connection is restarted whenever the service disconnects. Sku ids registered with
 * AddNeedQuerySku are fetched in one batch by QueryAllSku into a lock-guarded details map.
 * Purchase launches a flow only for an sku already in that map, so QueryAllSku must have completed
 * first. Launch failures, updates and already-owned lookups all reach the listener through
 * _OnPurchasesUpdated as a response code, a message and a JSON string whose payload field can be
 * passed to ConsumeItem.
 */
package com.fenvitra.platform.google.purchase;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Play Billing client to a single callback listener. At most one purchase is tracked
 * at a time, through mCurrPurchaseSku.
 */
public class GooglePlayPurchase implements PurchasesUpdatedListener {

    private static final String TAG = GooglePlayPurchase.class.getSimpleName();

    /**
     * Null until initPlugin runs; only _Purchase checks for that, and the other methods call it
     * directly.
     */
    private BillingClient mBillingClient;
    /**
     * True from startConnection until onBillingSetupFinished, so a second unforced call made
     * meanwhile does nothing.
     */
    private boolean mConnecting = false;
    /**
     * Key and value are the same id, so this acts as a set: adding one sku twice still sends it
     * once.
     */
    private final HashMap<String, String> mNeedQueryDetailSku = new HashMap<>();
    /**
     * Written in QueryAllSku's callback and read by GetSkuDetails, so both go through
     * mDetailSkuMapLock.
     */
    private final HashMap<String, SkuDetails> mDetailSkuMap = new HashMap<>();
    private final ReentrantLock mDetailSkuMapLock = new ReentrantLock();

    public interface OnQueryAllSkuListener {
        void onComplete(int responseCode);
    }
    public interface OnPurchasesUpdatedListener {
        /**
         * json is "" when no purchase is attached; otherwise it is an object with name, sign,
         * purchasedata and payload.
         */
        void OnPurchasesUpdated(int responseCode, String debugMessage, String json);
    }
    private OnPurchasesUpdatedListener mOnPurchasesUpdatedListener = null;
    /**
     * Set by _Purchase once a flow is being launched and cleared on each update or launch failure;
     * non-null means a purchase is in progress.
     */
    private String mCurrPurchaseSku = null;
    private Activity mActivity;

    public void initPlugin(Activity activity) {
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        _StartConnection(false);
    }

    /**
     * force lets the disconnect handler reconnect while mConnecting may still be true.
     */
    private void _StartConnection(boolean force) {
        if(!mConnecting || force) {
            mConnecting = true;
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Cleared on success and on failure, so a later call can try again; a failed
                    // setup only logs and does not retry by itself.
                    mConnecting = false;
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        String errmsg = "onBillingSetupFinished: " + billingResult.getResponseCode() + ":" + billingResult.getDebugMessage();
                        Log.e(TAG, errmsg);
                        return;
                    } else {
                        Log.d(TAG, "onBillingSetupFinished: succ");
                    }
                    // The BillingClient is ready. You can query purchases here.
                }

                @Override
                public void onBillingServiceDisconnected() {
                    String errmsg = "onBillingServiceDisconnected:" + mConnecting;
                    Log.e(TAG, errmsg);
                    _StartConnection(true);
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Kept in a local before the field is cleared, so the already-owned lookup and the
        // mismatch check below can still use it.
        String currPurchaseSku = mCurrPurchaseSku;
        Log.d(TAG, "Purchase finished: " + responseCode + ":" + debugMessage);
        // Cleared first; only an OK update for a different sku restores it below.
        mCurrPurchaseSku = null;

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Purchase purchase = null;
            // Only a single purchase is forwarded; with zero or several, the listener still gets
            // OK but with json "".
            if (purchases.size() == 1) {
                purchase = purchases.get(0);
            }
            String skuName = "";
            if(purchase!=null) {
                List<String> skus = purchase.getSkus();
                skuName = skus.get(0);
            }
            // An update for a different sku leaves the launched purchase pending. For example,
            // launching "gem_10" and receiving "gem_50" keeps mCurrPurchaseSku at "gem_10". An
            // update with zero or several purchases gives skuName "", so it also counts as
            // different.
            if(currPurchaseSku != null && !currPurchaseSku.equals(skuName)) {
                mCurrPurchaseSku = currPurchaseSku;
            }
            // Reported to the listener even on a mismatch, so another sku's result can arrive
            // while the launched sku stays busy.
            _OnPurchasesUpdated(BillingClient.BillingResponseCode.OK, "", purchase);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The launched sku is looked up among owned purchases instead of being reported as an
            // error.
            _OnItemAlreadyOwned(currPurchaseSku);
        } else {
            Log.e(TAG, "Error purchasing: " + responseCode + ":" + debugMessage);
            _OnPurchasesUpdated(responseCode, debugMessage, null);
        }
    }

    /**
     * Returns at once when no listener is set, so results before SetPurchasesUpdatedListener are
     * dropped.
     */
    private void _OnPurchasesUpdated(int responseCode, String message, Purchase purchase) {
        if(mOnPurchasesUpdatedListener==null) {
            return;
        }
        String json = "";
        if(purchase!=null) {
            try {
                int purchaseState = purchase.getPurchaseState();
                String token = purchase.getPurchaseToken();
                // Only the first sku of the purchase is reported as name.
                String sku = purchase.getSkus().get(0);
                String signature = purchase.getSignature();
                String originalJson = purchase.getOriginalJson();
                // Pending or other states are sent with an empty payload.
                if (purchaseState != Purchase.PurchaseState.PURCHASED)// 没标记成功
                {
                    token = "";
                }

                JSONObject js = new JSONObject();
                js.put("name", sku);//订单商品
                js.put("sign", signature);
                js.put("purchasedata", originalJson);
                js.put("payload", token);

                // If a put throws, json stays "" and the listener still receives the response
                // code.
                json =js.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mOnPurchasesUpdatedListener.OnPurchasesUpdated(responseCode, message, json);
    }

    public void SetPurchasesUpdatedListener(OnPurchasesUpdatedListener listener) {
        mOnPurchasesUpdatedListener = listener;
    }

    private void _OnItemAlreadyOwned(String skuName) {
        // An empty sku gives code 1 without querying the store.
        if(skuName.equals("")) {
            _OnPurchasesUpdated(1, "skuName is \"\"", null);
            return;
        }
        // Matches owned in-app purchases by their first sku; for example, launching "gem_10" and
        // getting ITEM_ALREADY_OWNED reports the owned gem_10 purchase as OK with its token.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    String errmsg = "onPurchasesUpdated-onQueryPurchasesResponse: " + responseCode + ":" + billingResult.getDebugMessage();
                    Log.e(TAG, errmsg);
                    _OnPurchasesUpdated(responseCode, billingResult.getDebugMessage(), null);
                } else {
                    for (Purchase purchase : purchases) {
                        List<String> skus = purchase.getSkus();
                        String sku = skus.get(0);
                        if(sku.equals(skuName)) {
                            _OnPurchasesUpdated(BillingClient.BillingResponseCode.OK, "", purchase);
                            return;
                        }
                    }
                    String errmsg = "onPurchasesUpdated-onQueryPurchasesResponse: not find " + skuName;
                    Log.e(TAG, errmsg);
                    // Code 1 is the generic failure code this class uses wherever no Billing code
                    // applies.
                    _OnPurchasesUpdated(1, "not find " + skuName, null);
                }
            }
        });
    }

    /**
     * Entries are added or overwritten but never removed, so details from an earlier query stay
     * available.
     */
    public void QueryAllSku(OnQueryAllSkuListener listener) {
        List<String> skuList = new ArrayList<>();
        for(String skuname: mNeedQueryDetailSku.keySet()) {
            skuList.add(mNeedQueryDetailSku.get(skuname));
        }

        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(paramsBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode != BillingClient.BillingResponseCode.OK) {
                            Log.e(TAG, "Failed to query inventory: " + billingResult.getResponseCode() + " : " + billingResult.getDebugMessage());
                        } else {
                            Log.d(TAG, "Query inventory successful.");
                            if(skuDetailsList!=null) {
                                mDetailSkuMapLock.lock();
                                for(SkuDetails details: skuDetailsList) {
                                    String sku = details.getSku();
                                    mDetailSkuMap.put(sku, details);
                                }
                                mDetailSkuMapLock.unlock();
                            }
                        }
                        // Called for every response, OK or not, with the Billing response code.
                        listener.onComplete(responseCode);
                    }
                });
    }

    public void AddNeedQuerySku(String sku) {
        mNeedQueryDetailSku.put(sku,sku);
    }

    /**
     * Returns null for an sku that QueryAllSku has not loaded.
     */
    public final SkuDetails GetSkuDetails(String sku) {
        mDetailSkuMapLock.lock();
        if(mDetailSkuMap.containsKey(sku)) {
            SkuDetails details = mDetailSkuMap.get(sku);
            mDetailSkuMapLock.unlock();
            return details;
        }
        mDetailSkuMapLock.unlock();
        return null;
    }

    /**
     * Returns "" when the sku has no details; otherwise the price fields, where a price of 1.99
     * gives PriceAmountMicros 1990000.
     */
    public final String GetSkuDetailsInfo(String sku) {
        SkuDetails details = GetSkuDetails(sku);
        String json = "";
        if(details!=null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("Price", details.getPrice());
                jo.put("PriceAmountMicros", details.getPriceAmountMicros());
                jo.put("PriceCurrencyCode", details.getPriceCurrencyCode());
                json = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Any false from _Purchase becomes a listener callback with code 1 and an empty message, so
     * the caller sees failure only through the listener.
     */
    public void Purchase(String sku) {
        if(!_Purchase(sku)) {
            _OnPurchasesUpdated(1, "", null);
        }
    }

    /**
     * Returns true only once launchBillingFlow succeeds; the outcome then arrives through
     * onPurchasesUpdated.
     */
    public boolean _Purchase(String sku) {
        if(mBillingClient == null) {
            return false;
        }
        if(!mBillingClient.isReady()) {
            Log.e(TAG, "Purchase not ready." + sku);
            return false;
        }

        SkuDetails details = GetSkuDetails(sku);
        if(details==null) {
            Log.e(TAG, "Purchase not find." + sku);
            return false;
        }

        // Only one purchase flow at a time. This check runs after the readiness and details
        // checks, so those failures never touch mCurrPurchaseSku.
        if(mCurrPurchaseSku!=null)
        {
            Log.e(TAG, "Purchase busy." + mCurrPurchaseSku);
            return false;
        }
        // Marked busy before the launch and reset below if the launch fails, so a failed launch
        // does not block later purchases.
        mCurrPurchaseSku = sku;

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, flowParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            mCurrPurchaseSku = null;
            Log.e(TAG, "Error launching purchase flow: " + responseCode + ":" + billingResult.getDebugMessage());
            return false;
        }
        return true;
    }


    /**
     * Consumes asynchronously by purchase token, such as the payload field of the listener JSON.
     */
    public void ConsumeItem(String token) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(token)
                        .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                billingResult.getResponseCode();
            }
        });
    }
}
