/*
 * On API 24 and 25 only, replaces the handler inside a Toast's internal TN object with an
 * XZToastHandlerProxy, so a bad window token is logged instead of thrown. The reflected fields are
 * looked up once when the companion loads. If that lookup fails, it is logged and the hook does
 * nothing afterwards.
 */
package com.valravia.xzkit.widgets.tip

import android.os.Build
import android.os.Handler
import android.widget.Toast

import com.lantelor.base.log.XZLog

import java.lang.reflect.Field

class XZToastSafeHandlerHook {
    companion object {
        private val TAG = XZToastSafeHandlerHook::class.java.simpleName

        private var fieldTn: Field? = null
        private var fieldTnHandler: Field? = null

        init {
            try {
                fieldTn = Toast::class.java.getDeclaredField("mTN")
                fieldTn?.isAccessible = true

                fieldTnHandler = fieldTn?.let {
                    it.type.getDeclaredField("mHandler")
                }
                fieldTnHandler?.isAccessible = true
            } catch (e: Exception) {
                XZLog.e(TAG, e)
            }
        }

        fun safeHookNougatToastHandler(toast: Toast) {
            if (Build.VERSION.SDK_INT in 24..25) {
                try {
                    // If TN cannot be read, or its handler is not a Handler, the toast is left
                    // unchanged.
                    val tn = fieldTn?.get(toast) ?: return
                    val target = fieldTnHandler?.get(tn) as? Handler
                    target?.let {
                        fieldTnHandler?.set(tn, XZToastHandlerProxy(target))
                    }
                } catch (e: Exception) {
                    XZLog.e(TAG, e)
                }
            }
        }
    }
}
