/*
 * Hosts a Cocos page on XZWebView with the com.tencent.smtt.sdk WebView classes and forwards every
 * CWCocosJSApi call unchanged to a lazily created CWCocosBridge. Construction installs a chrome
 * client that reports console errors to the bridge and supplies the current user agent. It
 * registers that client with VdsAgent and sets a WebViewClient that lets the bridge claim URL
 * loads and hears when a page finishes. Unlike CopyLanteLorCocosWebView, URL handling has no
 * exception guard and file pages get no universal access.
 */
package com.valravia.lantelor.study.ui.cocos

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixtavan.common_library.utils.XLog
import com.valravia.xzkit.extensions.android.versionName
import com.growingio.android.sdk.autoburry.VdsAgent
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.lantelor.common.webview.XZWebChromeClient
import com.lantelor.common.webview.XZWebView
import com.lantelor.common.webview.XZWebViewConsoleError

class CWCocosWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    XZWebView(context, attrs, defStyleAttr), CWCocosJSApi {

    companion object {
        const val TAG = "COCOSWEBVIEW"
    }

    private val bridge: CWCocosBridge by lazy {
        CWCocosBridge(this)
    }

    init {
        this.isVerticalScrollBarEnabled = false
        this.isHorizontalScrollBarEnabled = false
        WebView.setWebContentsDebuggingEnabled(true)
        val client = object : XZWebChromeClient() {
            // Read on each call, so once construction has finished it includes the LanteLor suffix
            // set in the settings block below.
            override fun getUa(): String {
                return this@CWCocosWebView.settings.userAgentString
            }

            override fun onConsoleError(error: XZWebViewConsoleError) {
                XLog.d(TAG, "onConsoleError:${error.message}")
                // The error is handed on as an Exception, the same type that
                // CWCocosNativeApi.onConsoleError takes.
                this@CWCocosWebView.bridge.onConsoleError(error as Exception)
            }
        }
        this.webChromeClient = client

        // Registers the same client instance with VdsAgent after it has been set on the view.
        VdsAgent.setWebChromeClient(this, client)

        this.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                XLog.d(TAG, "shouldOverrideUrlLoading:${url}")
               // No try/catch here, so an exception from the bridge leaves this callback; a true
               // from the bridge skips the default handler.
               return bridge.shouldOverrideUrlLoading(url) || super.shouldOverrideUrlLoading(
                        view, url
                    )
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                XLog.d(TAG, "onPageFinished:${url}")
                bridge.onPageFinished(view.context)
            }
        }


        settings.apply {
            defaultTextEncodingName = "UTF-8"
            useWideViewPort = false
            domStorageEnabled = true
            setGeolocationEnabled(true)
            javaScriptCanOpenWindowsAutomatically = true
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptEnabled = true
            // Read before the assignment below, so the suffix is added to the stock agent, e.g.
            // "<stock agent> LanteLor/2.1.0" for versionName 2.1.0.
            val ua = settings.userAgentString
            userAgentString = "${ua} LanteLor/${context.versionName}"


            // File pages may read other file URLs but are not granted access to content from other
            // origins.
            setAllowUniversalAccessFromFileURLs(false)
            allowFileAccess = true
            setAllowFileAccessFromFileURLs(true)
            mediaPlaybackRequiresUserGesture = false
        }
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun setNativeApi(nativeApi: CWCocosNativeApi) {
        bridge.setNativeApi(nativeApi)
    }

    override fun pause() {
        bridge.pause()
    }

    override fun resume() {
        bridge.resume()
    }

    /* Returns {boolean} true - pause, false - not pause */
    override suspend fun isPaused(): Boolean {
        return bridge.isPaused()
    }

    override fun restart() {
        bridge.restart()
    }

    override fun setParameter(
        params: Any,
        resourceUrls: Map<String, String>?,
        config: Map<String, Any?>
    ) {
        bridge.setParameter(params, resourceUrls, config)
    }

    override fun stop() {
        bridge.stop()
    }

    override fun recordAudioDidEnd(key: String, duration: Long, occurError: Int) {
        bridge.recordAudioDidEnd(key, duration, occurError)
    }

    override fun audioEvaluatingDidEnd(
        key: String,
        duration: Long,
        errorCode: Int,
        errorTip: String?,
        score: Int,
        text: String
    ) {
        bridge.audioEvaluatingDidEnd(key, duration, errorCode, errorTip, score, text)
    }

    fun onBackPressed(): Boolean {
        return if (this.canGoBack()) {
            this.goBack()
            true
        } else {
            false
        }
    }
}
