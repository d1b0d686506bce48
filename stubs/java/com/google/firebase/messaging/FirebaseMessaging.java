// Stand-in for Firebase Cloud Messaging's entry point (not served from Maven Central). The cloud
// service does not run here, so a token request always fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Task.failed(new IllegalStateException("Firebase Cloud Messaging is not available"));
    }
}
