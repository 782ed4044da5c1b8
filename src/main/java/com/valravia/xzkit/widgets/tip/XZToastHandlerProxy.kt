/*
 * Wraps another Handler, passing each message to its handleMessage and logging, rather than
 * propagating, any WindowManager.BadTokenException it throws.
 */
package com.valravia.xzkit.widgets.tip

import android.os.Handler
import android.os.Message
import android.view.WindowManager

import com.lantelor.base.log.XZLog

/**
 * Handler代理
 */
class XZToastHandlerProxy(handler: Handler?) : Handler() {
    private var mHandler: Handler? = null

    init {
        mHandler = handler
    }

    override fun handleMessage(msg: Message) {
        try {
            // A null wrapped handler silently drops the message.
            mHandler?.handleMessage(msg)
        } catch (e: WindowManager.BadTokenException) {
            XZLog.e(TAG, e)
        }
    }

    companion object {
        private const val TAG = "XZTipHandlerProxy"
    }
}
