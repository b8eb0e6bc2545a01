// Stand-in for com.android.billingclient:billing BillingResult (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    static BillingResult of(int code) {
        return new BillingResult(code);
    }

    public int getResponseCode() {
        return responseCode;
    }
}
