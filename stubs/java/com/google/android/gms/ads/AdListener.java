// Stand-in for com.google.android.gms:play-services-ads AdListener (not served by Maven Central).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
