/*
 * Static logging front for the SDK. Each message goes to Android Log when enableLog is set and to
 * GTLog when useLogan is set. Both flags start false, so nothing is written until a setter is
 * called. Debug and info pass level 11 to GTLog and error passes 1; the overloads without a tag
 * use "PaySDK".
 */
package com.baijiahulian.pay.sdk.utils;

import android.util.Log;

import com.gaotu100.gtlog.GTLog;

public class Logger {

    private static String DEFAULT_TAG = "PaySDK";

    private static boolean enableLog = false;
    private static boolean useLogan = false;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void setUseLogan(boolean enable) {
        useLogan = enable;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
        if (useLogan) {
            logan(tag, msg, 11);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enableLog) {
            Log.i(tag, msg);
        }
        if (useLogan) {
            logan(tag, msg, 11);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enableLog) {
            Log.e(tag, msg);
        }
        if (useLogan) {
            logan(tag, msg, 1);
        }
    }

    public static void logan(String tag, String msg, int level) {
        // The level is passed to GTLog's w method unchanged, with an empty argument array.
        GTLog.INSTANCE.w(level, tag, msg, new Object[0]);
    }
}
