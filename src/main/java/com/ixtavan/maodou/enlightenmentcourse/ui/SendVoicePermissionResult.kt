package com.ixtavan.maodou.enlightenmentcourse.ui

import org.json.JSONObject

internal fun CommonWebViewActivity.sendVoicePermissionResult(hasAuth: Boolean) {
    val result = JSONObject().apply {
        put("hasAuth", hasAuth)
    }
    // The JSON object is inserted as a script literal, e.g.
    // getVoicePermissionCallback({"hasAuth":true}).
    webViewBinding.commonWebView.evaluateJavascript(
        "window.callbackMap.getVoicePermissionCallback(${result})",
        null
    )
}
