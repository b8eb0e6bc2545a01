// Stand-in for com.android.billingclient:billing AcknowledgePurchaseParams (Play Billing is not served by Maven Central).
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String token) {
            params.purchaseToken = token;
            return this;
        }

        /**
         * Builds even with no token set, unlike Play Billing, which throws when the purchase token
         * is missing.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
