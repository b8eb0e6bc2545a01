// Stand-in for com.android.billingclient:billing BillingClientStateListener (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
