/*
 * Handles "handleBackEventByH5": when the payload is a JSONObject, appends its "url" field to the
 * activity's handleJsBridgeBackEventByH5Urls. Any other payload is ignored, and the callback is
 * never called.
 */
package com.ixtavan.common_athena.jsbridge

import com.ixtavan.common_athena.ui.AthenaWebViewActivity
import com.ixtavan.lib.jsbridge.JSBridgeWebView

import org.json.JSONObject

/**
 * 由h5处理返回处理
 */
@JsBridgeEvent("handleBackEventByH5")
class HandleBackEventByH5JsBridgeEvent : IRegisterHandler {

    override fun registerHandler(
        athenaWebViewActivity: AthenaWebViewActivity,
        jsBridge: JsBridge,
        jsBridgeWebView: JSBridgeWebView,
        data: Any?,
        callback: JSBridgeWebView.WVJBResponseCallback<Any>?,
    ) {
        if (data is JSONObject) {
            val url = data.optString("url")
            athenaWebViewActivity.handleJsBridgeBackEventByH5Urls.add(url)
        }
    }

}
