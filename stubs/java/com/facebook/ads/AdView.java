// Stand-in for com.facebook.android:audience-network-sdk AdView (not served here); only destroy() is called.
package com.facebook.ads;

public class AdView {

    public void destroy() {
    }
}
