/*
 * Exercises GooglePlayPurchase, taken from DjGooglePlaySDK, against a BillingClient whose
 * catalogue, owned purchases and payment switch are static. Before each test, the store is reset
 * to two priced skus, the main activity is built to connect billing, and a listener records each
 * update as "code|message|json". Billing answers are posted to the main looper. Each step
 * therefore idles that looper before reading results, except where GooglePlayPurchase refuses a
 * purchase synchronously.
 */
package com.fenvitra.platform.google.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.fenvitra.bcm.DjMainActivity;
import com.fenvitra.platform.google.DjGooglePlaySDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchaseTest {

    /**
     * A singleton, so only its listener and the store are reset between tests.
     */
    private final GooglePlayPurchase purchase = DjGooglePlaySDK.getInstance().getPurchase();
    private final ArrayList<String> updates = new ArrayList<>();

    @Before
    public void startApp() {
        // The store's state is static, so without this reset owned purchases and the payment
        // switch would carry over from an earlier test.
        BillingClient.reset();
        // 990000 micros is 0.99 units of USD.
        BillingClient.addProduct("gem_10", "$0.99", 990000, "USD");
        BillingClient.addProduct("gem_50", "$4.99", 4990000, "USD");
        Robolectric.buildActivity(DjMainActivity.class).setup();
        purchase.SetPurchasesUpdatedListener((code, message, json) -> updates.add(code + "|" + message + "|" + json));
    }

    private int queryAllSku() {
        // -100 stays if the query callback never ran.
        final int[] result = {-100};
        purchase.AddNeedQuerySku("gem_10");
        purchase.AddNeedQuerySku("gem_50");
        // An sku the store doesn't sell, to check that it gets no details.
        purchase.AddNeedQuerySku("gem_unsold");
        purchase.QueryAllSku(code -> result[0] = code);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /** Buys sku and returns the purchase JSON that the listener got. */
    private JSONObject buy(String sku) throws Exception {
        purchase.Purchase(sku);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the newest update. The split limit of 3 keeps any "|" inside the JSON in the third
        // part.
        String[] update = updates.remove(updates.size() - 1).split("\\|", 3);
        // A bought sku must report code 0 with an empty message.
        assertEquals("0|", update[0] + "|" + update[1]);
        return new JSONObject(update[2]);
    }

    @Test
    public void queryAllSkuThenDetails() {
        assertEquals(0, queryAllSku());
        // Details come as JSON with exact key order and the price in micros.
        assertEquals("{\"Price\":\"$0.99\",\"PriceAmountMicros\":990000,\"PriceCurrencyCode\":\"USD\"}", purchase.GetSkuDetailsInfo("gem_10"));
        assertEquals("{\"Price\":\"$4.99\",\"PriceAmountMicros\":4990000,\"PriceCurrencyCode\":\"USD\"}", purchase.GetSkuDetailsInfo("gem_50"));
        // An sku with no details gives "", not null.
        assertEquals("", purchase.GetSkuDetailsInfo("gem_unsold"));
    }

    @Test
    public void purchaseIsUnpaidUnlessTheStoreTakesPayment() throws Exception {
        queryAllSku();
        purchase.Purchase("gem_10");
        shadowOf(Looper.getMainLooper()).idle();
        // Unpaid, the purchase ends with code 1 and empty JSON.
        assertTrue(updates.get(0), updates.get(0).startsWith("1|") && updates.get(0).endsWith("|"));
        updates.clear();

        BillingClient.setPaymentAccepted(true);
        JSONObject paid = buy("gem_10");
        assertEquals("gem_10", paid.getString("name"));
        JSONObject data = new JSONObject(paid.getString("purchasedata"));
        assertEquals("gem_10", data.getString("productId"));
        // The payload is the purchase token, which ConsumeItem takes later.
        assertEquals(data.getString("purchaseToken"), paid.getString("payload"));
        assertTrue(paid.getString("sign").length() > 0);
    }

    @Test
    public void purchaseRefusedWithoutDetailsOrWhileBusy() {
        queryAllSku();
        purchase.Purchase("gem_unsold");
        // No details means the purchase is refused at once, without reaching billing.
        assertEquals("1||", updates.remove(0));

        purchase.Purchase("gem_10");
        purchase.Purchase("gem_50");
        // A second purchase while one is still pending is refused at once. The first then ends
        // unpaid once the looper runs.
        assertEquals("1||", updates.remove(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updates.remove(0).startsWith("1|payment not taken: gem_10"));
    }

    @Test
    public void ownedPurchaseIsReportedUntilConsumed() throws Exception {
        queryAllSku();
        BillingClient.setPaymentAccepted(true);
        JSONObject paid = buy("gem_50");
        // Buying an owned sku again still reports code 0 and the same JSON, not a new purchase.
        assertEquals(paid.toString(), buy("gem_50").toString());

        purchase.ConsumeItem(paid.getString("payload"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once consumed, buying again yields a new token (the store makes a random one).
        assertNotEquals(paid.getString("payload"), buy("gem_50").getString("payload"));
    }
}
