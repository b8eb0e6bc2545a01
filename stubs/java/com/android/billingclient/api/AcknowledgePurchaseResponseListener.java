// Stand-in for com.android.billingclient:billing AcknowledgePurchaseResponseListener (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
