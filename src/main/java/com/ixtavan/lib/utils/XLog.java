/*
 * Forwards log calls to the Logger given to setLogger, and drops every call while none is set.
 * Variants without a tag use TAG, which starts as SpeechEval and can be changed with setTag. The
 * Throwable variants log the stack trace text at error level.
 */
package com.ixtavan.lib.utils;

import android.util.Log;

public class XLog {

    private static String TAG = "SpeechEval";
    private static Logger logger;

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void setLogger(Logger log) {
        logger = log;
    }

    public static void d(String msg) {
        if (logger != null) {
            logger.d(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (logger != null) {
            logger.v(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (logger != null) {
            logger.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (logger != null) {
            logger.e(TAG, msg);
        }
    }

    public static void e(Throwable throwable) {
        if (logger != null) {
            // The trace text is built only when a logger is set, so dropped calls skip the
            // formatting.
            String s = Log.getStackTraceString(throwable);
            logger.e(TAG, s);
        }
    }

    public static void d(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (logger != null) {
            logger.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (logger != null) {
            String s = Log.getStackTraceString(throwable);
            logger.e(tag, s);
        }
    }
}
