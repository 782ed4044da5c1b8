/*
 * Contract for bridge event handlers. JsBridge calls registerHandler each time the page fires the
 * handler's event. onActivityResult is reached only for a handler that launched an activity
 * through JsBridge.startForResult, and its default does nothing.
 */
package com.ixtavan.common_athena.jsbridge

import android.content.Intent

import com.ixtavan.common_athena.ui.AthenaWebViewActivity
import com.ixtavan.lib.jsbridge.JSBridgeWebView

interface IRegisterHandler {

    /**
     * 注册事件
     */
    fun registerHandler(
        athenaWebViewActivity: AthenaWebViewActivity,
        jsBridge: JsBridge,
        jsBridgeWebView: JSBridgeWebView,
        data: Any?,
        callback: JSBridgeWebView.WVJBResponseCallback<Any>?,
    )

    /**
     * 注册 activity 处理结果
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
    }
}
