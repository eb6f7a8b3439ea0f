// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing): a plain stand-in with
// no store behind it. It answers unpaid: no purchases, and every purchase flow ends as cancelled by the
// user (USER_CANCELED to the PurchasesUpdatedListener). Product details are built from the product ids
// asked for, with one plain price. Only a test's own call to recordPurchaseForTest records a
// subscription purchase, which the next queryPurchasesAsync and a purchase flow for that product then
// return; acknowledgePurchase marks it acknowledged. The app never calls the hook. Listeners are
// posted to the main looper, as the real ones run on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    static final String PLAIN_PRICE = "$4.99";
    static final long PLAIN_PRICE_MICROS = 4_990_000L;

    /** Recorded purchases by token: the purchase JSON. */
    private static final Map<String, JSONObject> purchases = new LinkedHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test hook: records an unacknowledged subscription purchase of productId. */
    public static void recordPurchaseForTest(String productId, String purchaseToken) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.test-" + purchaseToken)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", purchaseToken)
                    .put("autoRenewing", true)
                    .put("acknowledged", false);
            synchronized (purchases) {
                purchases.put(purchaseToken, json);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private List<Purchase> purchasesOf(String productId) {
        List<Purchase> list = new ArrayList<>();
        synchronized (purchases) {
            for (JSONObject json : purchases.values()) {
                if (productId == null || productId.equals(json.optString("productId"))) {
                    try {
                        JSONObject copy = new JSONObject(json.toString()).put("packageName", context.getPackageName());
                        list.add(new Purchase(copy.toString(), ""));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return list;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            details.add(new ProductDetails(p.productId, p.productType, PLAIN_PRICE, PLAIN_PRICE_MICROS));
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = ProductType.SUBS.equals(params.productType)
                ? purchasesOf(null) : Collections.emptyList();
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    /** Launches no screen: the flow ends with the recorded purchase of the product, else cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParams.isEmpty()
                ? null : params.productDetailsParams.get(0).productDetails.getProductId();
        List<Purchase> bought = productId == null ? Collections.emptyList() : purchasesOf(productId);
        main.post(() -> {
            if (bought.isEmpty()) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        boolean known;
        synchronized (purchases) {
            JSONObject json = purchases.get(params.purchaseToken);
            known = json != null;
            if (known) {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        BillingResult r = known ? result(BillingResponseCode.OK)
                : result(BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> l.onAcknowledgePurchaseResponse(r));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
