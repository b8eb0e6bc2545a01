// Stand-in for firebase-messaging's com.google.firebase.messaging.FirebaseMessaging (not served by Maven Central).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * The device's registration token (a random one until FirebaseMessagingService receives a new
 * token). Its tasks complete at once, successfully.
 */
public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private volatile String token = "local-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /**
     * Unlike Firebase, completes at once and subscribes nowhere.
     */
    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    void setToken(String token) {
        this.token = token;
    }
}
