/*
 * Handles the "setPageBack" bridge call. It reads an integer BackType from JSON data and passes it
 * to the activity's pageBackByNative. When the data is null or is not a JSONObject, 0 is passed
 * instead.
 */
package com.ixtavan.common_athena.jsbridge

import android.content.Intent
import com.ixtavan.common_athena.ui.AthenaWebViewActivity
import com.ixtavan.lib.jsbridge.JSBridgeWebView
import org.json.JSONObject

@JsBridgeEvent("setPageBack")
class SetPageBackJsBridgeEvent : IRegisterHandler {
    /**
     * Nothing beyond the default handling, since this event starts no activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun registerHandler(
        athenaWebViewActivity: AthenaWebViewActivity,
        jsBridge: JsBridge,
        jsBridgeWebView: JSBridgeWebView,
        data: Any?,
        callback: JSBridgeWebView.WVJBResponseCallback<Any>?
    ) {
        var backType = 0
        try {
            if (data != null && data is JSONObject) {
                val backTypeText = data.opt("BackType")
                // If BackType is absent (opt gives null) or is not an Int, such as the string "2",
                // the cast throws. The exception is caught and backType stays 0.
                backType = backTypeText as Int
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        athenaWebViewActivity.pageBackByNative(backType)

    }
}
