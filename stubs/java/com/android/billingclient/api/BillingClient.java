// Stand-in for com.android.billingclient:billing BillingClient: the store answers "no purchase"; only a test's own call (addTestPurchase) adds one (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** Purchases the store holds for this user; empty unless a test adds one. */
    private static final List<Purchase> owned = new ArrayList<>();

    /** Test hook: the user owns (or, in a purchase flow, buys) this product. */
    public static synchronized void addTestPurchase(String productId) {
        owned.add(new Purchase(productId, "GPA.test-" + (owned.size() + 1), "token-" + productId));
    }

    /** Test hook: forget every purchase a test added. */
    public static synchronized void clearTestPurchases() {
        owned.clear();
    }

    private static synchronized List<Purchase> ownedOf(String productId) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            if (productId == null || p.getProducts().contains(productId)) list.add(p);
        }
        return list;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK on the main thread, unlike Play Billing, whose setup can fail.
     * onBillingServiceDisconnected is never called here.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        if (!ready) {
            handler.post(() -> l.onQueryPurchasesResponse(
                    BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED), Collections.<Purchase>emptyList()));
            return;
        }
        // The product type is ignored, so every added purchase comes back, whereas Play Billing
        // returns only purchases of the queried type.
        final List<Purchase> list = ownedOf(null);
        handler.post(() -> l.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.getProducts()) {
            list.add(new ProductDetails(p.getProductId()));
        }
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        handler.post(() -> l.onProductDetailsResponse(BillingResult.of(code),
                code == BillingResponseCode.OK ? list : new ArrayList<ProductDetails>()));
    }

    /** The purchase sheet: it completes only for a product a test added, else the user backs out. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        final List<Purchase> bought = ownedOf(productId);
        handler.post(() -> {
            if (listener == null) return;
            if (bought.isEmpty()) {
                listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK), bought);
            }
        });
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        synchronized (BillingClient.class) {
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) p.acknowledged = true;
            }
        }
        handler.post(() -> l.onAcknowledgePurchaseResponse(BillingResult.of(BillingResponseCode.OK)));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener, unlike Play Billing, which throws when none is set. With a
         * null listener, purchase-flow results are simply dropped.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
