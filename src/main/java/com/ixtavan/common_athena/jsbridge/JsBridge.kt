/*
 * Connects a fixed set of event handlers to a JSBridgeWebView and sends activity results back to
 * the handler that asked for them. The constructor fills jockeyEvents with five handlers.
 * registerJsBridgeEvents registers each one under its @JsBridgeEvent name and forwards every
 * incoming call to that handler's registerHandler, passing this JsBridge. startForResult records
 * the handler by request code before launching; onActivityResult removes and calls it; release
 * drops any pending entries.
 */
package com.ixtavan.common_athena.jsbridge

import android.content.Intent

import com.ixtavan.common_athena.ui.AthenaWebViewActivity
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.lib.jsbridge.JSBridgeWebView

import java.util.concurrent.ConcurrentHashMap

class JsBridge private constructor() {

    /**
     * Typed as Any, which is why the forwarding lambda checks each entry for IRegisterHandler
     * before calling it.
     */
    private val jockeyEvents: MutableList<Any> = ArrayList()

    /**
     * 需要返回的事件
     */
    private var mForResultEvents = ConcurrentHashMap<Int, IRegisterHandler>()

    init {
        jockeyEvents.add(HandleBackEventByH5JsBridgeEvent())
        jockeyEvents.add(ScanQrCodeJsBridgeEvent())
        jockeyEvents.add(SetPageBackJsBridgeEvent())
        jockeyEvents.add(CheckIndicatePrivilegeJsBridgeEvent())
        jockeyEvents.add(SaveToLocalJsBridgeEvent())
    }

    fun registerJsBridgeEvents(baseActivity: AthenaWebViewActivity, jsBridgeWebView: JSBridgeWebView) {
        for (event in jockeyEvents) {
            try {
                // Reads the event name from the class annotation; a class without @JsBridgeEvent
                // yields null as its name.
                val jsBridgeEvent = event.javaClass.getAnnotation(JsBridgeEvent::class.java)
                val eventString = if (jsBridgeEvent is JsBridgeEvent) {
                    jsBridgeEvent.value
                } else {
                    null
                }
                XLog.d(TAG, "registerJsBridgeEvents: event=$eventString")
                // Each entry registers one handler, and every call from the page passes its data
                // and response function straight to the event.
                jsBridgeWebView.registerHandler(eventString) { data, function ->
                    XLog.i(TAG, "handleEvent=${event.javaClass}, data=$data")
                    if (event is IRegisterHandler) {
                        event.registerHandler(baseActivity, this, jsBridgeWebView, data, function)
                    }
                }
            } catch (e: Exception) {
                XLog.w(TAG, "registerJsBridgeEvents：exception=${e.message}")
                e.printStackTrace()
            }
        }
    }

    fun startForResult(
        athenaWebViewActivity: AthenaWebViewActivity,
        intent: Intent,
        requestCode: Int,
        jockeyEvent: IRegisterHandler,
    ) {
        // Stored before launching so the result can find its handler; reusing a request code
        // replaces the earlier handler.
        mForResultEvents[requestCode] = jockeyEvent
        athenaWebViewActivity.startActivityForResult(intent, requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // remove makes each result reach a handler at most once; false tells the caller that no
        // bridge event claimed this request code.
        val handler = mForResultEvents.remove(requestCode)
        handler?.let {
            it.onActivityResult(requestCode, resultCode, data)
            return true
        }
        return false
    }

    fun release() {
        // After clearing, results for activities that are still open return false from
        // onActivityResult.
        mForResultEvents.clear()
    }

    companion object {
        const val TAG = "JsBridge"
        /**
         * The getter builds a new JsBridge on every access, so handlers stored by startForResult
         * are only found through the same instance; callers must keep a reference.
         */
        val default: JsBridge
            get() = JsBridge()
    }
}
