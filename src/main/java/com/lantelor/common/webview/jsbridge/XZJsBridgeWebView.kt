/*
 * Abstraction the bridge helper uses to run javascript: URLs in a WebView.
 */
package com.lantelor.common.webview.jsbridge

interface XZJsBridgeWebView {
    fun loadUrl(url: String)
}
