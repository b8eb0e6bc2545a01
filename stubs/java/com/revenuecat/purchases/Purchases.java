// Stand-in for com.revenuecat.purchases:purchases Purchases (not in this build's registry): it only keeps the configuration; in observer mode it decides nothing.
package com.revenuecat.purchases;

import android.util.Log;

public class Purchases {

    private static LogLevel logLevel = LogLevel.INFO;
    private static Purchases sharedInstance;
    private final PurchasesConfiguration configuration;

    private Purchases(PurchasesConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases(configuration);
        if (logLevel.compareTo(LogLevel.DEBUG) <= 0) {
            Log.d("Purchases", "configured for " + configuration.appUserID);
        }
        return sharedInstance;
    }
}
