// Stand-in for Firebase's FirebaseApp (firebase-common is not served from Maven Central). Firebase's
// cloud does not run here, and no google-services configuration is shipped, so no app is ever
// initialised: getApps lists none and the app skips its push-token sync.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> APPS = new ArrayList<>();

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (APPS) {
            return new ArrayList<>(APPS);
        }
    }
}
