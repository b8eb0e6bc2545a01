// Stand-in for com.google.android.gms:play-services-ads LoadAdError (not served by Maven Central).
package com.google.android.gms.ads;

public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override public String toString() {
        return code + ": " + message;
    }
}
