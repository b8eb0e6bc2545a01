// Stand-in for com.google.firebase:firebase-analytics FirebaseAnalytics (not served by Maven Central): events are only logged.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "event " + name + " " + params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.d("FirebaseAnalytics", "screen " + screenName);
    }

    /**
     * Only logs the value, unlike the real SDK, which ends a session after this long without
     * activity.
     */
    public void setSessionTimeoutDuration(long milliseconds) {
        Log.d("FirebaseAnalytics", "session timeout " + milliseconds);
    }
}
