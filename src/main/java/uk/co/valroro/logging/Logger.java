/*
 * Static helpers that each format one kind of value and write it straight to the Android system
 * log under one fixed tag, at debug, verbose, warning or error level.
 */
package uk.co.valroro.logging;

import android.util.Log;

import java.util.Arrays;

import uk.co.valroro.model.ImageVersions;

/**
 * Debug logging for the whole app, under one tag.
 */
public final class Logger {

    private static final String TAG = "Disciple";

    private Logger() {
    }

    /**
     * One argument is printed as itself and several as a bracketed list: log("a") writes a, while
     * log("a", 1) writes [a, 1].
     */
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

    /**
     * The array is passed on as the varargs array itself, not wrapped in another array, so the
     * output matches log exactly.
     */
    public static void logValues(Object... values) {
        log(values);
    }

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void trace(Object value) {
        Log.v(TAG, String.valueOf(value));
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(Object error) {
        Log.e(TAG, String.valueOf(error));
    }

    /**
     * Unlike error, this keeps the throwable's stack trace in the log entry.
     */
    public static void logError(Throwable error) {
        Log.e(TAG, "error", error);
    }

    public static void logBind(int position) {
        Log.v(TAG, "bind " + position);
    }

    public static void logFinalize() {
        Log.v(TAG, "finalize");
    }

    public static void logVersions(ImageVersions versions) {
        // Logs only the version names, such as [small, low_quality], in the map's iteration order,
        // or "no versions" when given null.
        Log.d(TAG, versions == null ? "no versions" : String.valueOf(versions.getVersions().keySet()));
    }

    /** Nothing is buffered: log lines go straight to the system log. */
    public static void setup() {
    }

    public static void flush() {
    }
}
