package com.baijiahulian.maodou.lantelor

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.lantelor.common.webview.jsbridge.XZJsBridgeWebView

/**
 * The system WebView as the JS bridge's web view (its loadUrl carries the bridge's script and
 * messages), for the question views that extend it.
 */
open class CopyXZWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), XZJsBridgeWebView
