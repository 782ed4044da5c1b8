/*
 * Shows toasts for the SDK after checking that the context is non-null and not a destroyed
 * Activity. On API 24 and 25 it first uses reflection to replace the handler inside the toast's
 * internal TN object with SafeToastHandler. That wrapper passes each message to the original
 * handler and swallows WindowManager.BadTokenException. The reflective fields are looked up once
 * in the static initializer. Every shown toast is also reported to VdsAgent after show.
 */
package com.baijiahulian.pay.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Field;

public class ToastUtils {
    private final static String TAG = ToastUtils.class.getSimpleName();
    /**
     * Cached handles for Toast.mTN and the mHandler field of its type; they stay null if the
     * lookup in the static block fails.
     */
    private static Field sField_mTN;
    private static Field sField_mHandler;

    static {
        try {
            sField_mTN = Toast.class.getDeclaredField("mTN");
            sField_mTN.setAccessible(true);
            // mHandler is looked up on the declared type of mTN, not on Toast.
            sField_mHandler = sField_mTN.getType().getDeclaredField("mHandler");
            sField_mHandler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toast by duration length.Toast.LENGTH_LONG
     *
     * @param context
     * @param msg
     */
    public static void showLongToast(Context context, String msg) {
        if (!checkContextAvailable(context)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        showToast(toast);
    }

    public static void showLongToast(Context context, int resid) {
        if (!checkContextAvailable(context)) {
            return;
        }
        Toast toast = Toast.makeText(context, context.getText(resid), Toast.LENGTH_LONG);
        showToast(toast);
    }

    public static void showShortToast(Context context, String msg) {
        if (!checkContextAvailable(context)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        showToast(toast);
    }

    public static void showShortToast(Context context, int resid) {
        if (!checkContextAvailable(context)) {
            return;
        }
        Toast toast = Toast.makeText(context, context.getText(resid), Toast.LENGTH_SHORT);
        showToast(toast);
    }

    private static void showToast(final Toast toast) {
        // The range is N inclusive to O exclusive, that is API 24 and 25 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The hook must run before show so that the toast's messages go through the wrapper.
            hook(toast);
        }
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void hook(Toast toast) {
        try {
            Object tn = sField_mTN.get(toast);
            Handler preHandler = (Handler) sField_mHandler.get(tn);
            // The toast's handler is swapped for a wrapper that delegates to the previous handler.
            sField_mHandler.set(tn, new SafeToastHandler(preHandler));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static boolean checkContextAvailable(Context context) {
        if (context == null) {
            return false;
        } else if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * calls hook. Messages posted to it run on that thread and are passed straight to the wrapped
     * handler's handleMessage.
     */
    private static class SafeToastHandler extends Handler {
        private Handler mImp;

        SafeToastHandler(Handler handler) {
            mImp = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only BadTokenException is caught; any other exception from the wrapped handler
                // still propagates.
                mImp.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // ignore: the toast's window token is no longer valid
            }
        }
    }
}
