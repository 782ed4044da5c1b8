/*
 * Gates every call on a single volatile level that any thread may set. A call logs only when the
 * set level's ordinal is at or beyond its own level's ordinal, so the LogLevel declaration order
 * decides which levels include which.
 */
package com.valravia.hubble.sdk.utils;

import android.util.Log;

import com.valravia.hubble.sdk.model.LogLevel;

/** The SDK's log, written to logcat under "Hubble" (or the given tag) up to the set level. */
public class Logger {
    private static final String DEFAULT_TAG = "Hubble";
    /**
     * Only the ERROR threshold applies until setDebug is called.
     */
    private static volatile LogLevel level = LogLevel.ERROR;

    public static void setDebug(LogLevel debug) {
        // A null level switches to NONE.
        level = debug == null ? LogLevel.NONE : debug;
    }

    public static LogLevel getDebug() {
        return level;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            // String.valueOf lets a null message print as "null" instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (level.ordinal() >= LogLevel.INFO.ordinal()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
