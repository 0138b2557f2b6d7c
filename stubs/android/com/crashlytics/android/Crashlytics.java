// Stand-in for Fabric Crashlytics, which no registry serves: it writes what the app reports to the
// log under the tag "Crashlytics" instead of sending it to a crash-report service.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, "log: " + message);
    }

    public static void logException(Throwable error) {
        Log.e(TAG, "exception", error);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, "key " + key + " = " + value);
    }
}
