// Stand-in for com.android.billingclient:billing PurchasesResponseListener (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
