// Stand-in for Firebase Analytics: getInstance hands out an instance that records and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // Gives a new instance on each call; Firebase hands out one shared instance.
        return new FirebaseAnalytics();
    }
}
