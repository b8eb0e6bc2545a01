// Stand-in for com.revenuecat.purchases:purchases LogLevel (not in this build's registry).
package com.revenuecat.purchases;

public enum LogLevel {
    DEBUG, INFO
}
