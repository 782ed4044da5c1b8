/*
 * Callback that XZWebView invokes with the new and old scroll offsets after each scroll change.
 */
package com.lantelor.common.webview

interface XZWebViewOnScrollChangedListener {

    fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
}
