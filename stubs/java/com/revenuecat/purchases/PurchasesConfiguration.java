// Stand-in for com.revenuecat.purchases:purchases PurchasesConfiguration (not in this build's registry).
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {

    final Context context;
    final String apiKey;
    final String appUserID;
    final boolean observerMode;

    PurchasesConfiguration(Builder builder) {
        context = builder.context;
        apiKey = builder.apiKey;
        appUserID = builder.appUserID;
        observerMode = builder.observerMode;
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private String appUserID;
        private boolean observerMode;

        public Builder(Context context, String apiKey) {
            this.context = context;
            this.apiKey = apiKey;
        }

        public Builder appUserID(String appUserID) {
            this.appUserID = appUserID;
            return this;
        }

        public Builder observerMode(boolean observerMode) {
            this.observerMode = observerMode;
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(this);
        }
    }
}
