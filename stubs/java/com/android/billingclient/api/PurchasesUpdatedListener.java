// Stand-in for com.android.billingclient:billing PurchasesUpdatedListener (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
