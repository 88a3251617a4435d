// Stand-in for Crashlytics (not served): messages go to the Android log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    /**
     * Nothing is kept for a crash report, unlike Crashlytics, which attaches logged messages to
     * the next report it sends.
     */
    public static void log(String message) {
        Log.i("Crashlytics", message);
    }
}
