// Stand-in for com.google.android.gms:play-services-ads LoadAdError (not served by Maven Central); the app reads none of its members.
package com.google.android.gms.ads;

public class LoadAdError {
}
