package uk.co.valroro.logging;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug logging for the whole app, under one tag.
 */
public final class Logger {

    private static final String TAG = "Disciple";

    private Logger() {
    }

    public static void log(Object... values) {
        Log.d(TAG, values.length == 1 ? String.valueOf(values[0]) : Arrays.toString(values));
    }

    public static void logValue(Object value) {
        Log.d(TAG, String.valueOf(value));
    }

    public static void logId(long id) {
        Log.d(TAG, "id " + id);
    }

    public static void logDelay(long id, int delay) {
        Log.d(TAG, "id " + id + " delay " + delay);
    }
}
