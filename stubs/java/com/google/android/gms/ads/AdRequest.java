// Stand-in for com.google.android.gms:play-services-ads AdRequest (not served by Maven Central).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
