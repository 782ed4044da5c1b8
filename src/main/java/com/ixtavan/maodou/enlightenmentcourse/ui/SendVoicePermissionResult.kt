package com.ixtavan.maodou.enlightenmentcourse.ui

import android.webkit.WebView
import org.json.JSONObject

internal fun CommonWebViewActivity.sendVoicePermissionResult(hasAuth: Boolean) {
    webViewBinding.commonWebView.sendVoicePermissionResult(hasAuth)
}

/** The same answer to a page in any web view (HomeActivity's tabs). */
internal fun WebView.sendVoicePermissionResult(hasAuth: Boolean) {
    val result = JSONObject().apply {
        put("hasAuth", hasAuth)
    }
    // The JSON object is inserted as a script literal, e.g.
    // getVoicePermissionCallback({"hasAuth":true}).
    evaluateJavascript(
        "window.callbackMap.getVoicePermissionCallback(${result})",
        null
    )
}
