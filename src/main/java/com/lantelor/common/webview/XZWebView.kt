/*
 * A WebView that appends two tokens to its user agent when it is built, and that passes scroll
 * changes on to one optional listener after the base class handles them. The first token is a
 * fixed SDK identifier and the second is an App token built from the global XZWebViewSDK config.
 * The config is read only at construction, so later changes to it do not affect existing views.
 */
package com.lantelor.common.webview

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView
import com.lantelor.common.webview.jsbridge.XZJsBridgeWebView

open class XZWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), XZJsBridgeWebView {

    private var webViewOnScrollChangeListener: XZWebViewOnScrollChangedListener? = null

    private fun getSDKUserAgent() = "XZWebView/1.0.0 (JSBridge/2)"

    private fun getAppUserAgent(): String {
        // If config is unset, the null-safe calls give "App/null (version/null)"; with package
        // "pkg", version "1.2" and attributes {"channel" to "x"}, the result is "App/pkg
        // (version/1.2; channel/x)".
        val builder = StringBuilder("App/${XZWebViewSDK.config?.appPackage} (version/${XZWebViewSDK.config?.appVersion}")
        XZWebViewSDK.config?.appUserAgentAttribute?.let {
            it.forEach { entry ->
                builder.append("; ${entry.key}/${entry.value}")
            }
        }
        builder.append(")")
        return builder.toString()
    }

    private fun appendUsrAgent(appendUa: String) {
        // Each call adds a space and the token, so the order in init puts the SDK token before the
        // App token.
        settings.userAgentString = settings.userAgentString + " $appendUa"
    }

    init {
        appendUsrAgent(getSDKUserAgent())
        appendUsrAgent(getAppUserAgent())
    }

    fun setWebViewScrollChangeListener(listener: XZWebViewOnScrollChangedListener) {
        // Only one listener is kept; a new call replaces the previous one.
        webViewOnScrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        webViewOnScrollChangeListener?.onScrollChange(l, t, oldl, oldt)
    }
}
