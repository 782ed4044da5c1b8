/*
 * Hosts a Cocos page in a WebView and implements CWCocosJSApi by forwarding each JS-API call
 * unchanged to a CWCocosBridge built around this view. The init block installs a WebViewClient
 * that offers every URL load to the bridge before default handling and tells the bridge when a
 * page finishes. It then sets up scrolling, settings and a hardware layer. Only the client
 * callbacks and the forwarding methods touch the lazy bridge, so it is created on first use, not
 * during construction.
 */
package com.baijiahulian.maodou.lantelor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtavan.common_library.utils.XLog
import com.valravia.lantelor.study.ui.cocos.CWCocosBridge
import com.valravia.lantelor.study.ui.cocos.CWCocosJSApi
import com.valravia.lantelor.study.ui.cocos.CWCocosNativeApi
import com.valravia.xzkit.extensions.android.versionName

class CopyLanteLorCocosWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    CopyXZWebView(context, attrs, defStyleAttr), CWCocosJSApi {

    companion object {
        const val TAG = "CopyLanteLorCocosWebView"
    }

    private val bridge: CWCocosBridge by lazy {
        CWCocosBridge(this)
    }

    init {
        this.isVerticalScrollBarEnabled = false
        this.isHorizontalScrollBarEnabled = false
        // Static call, so it turns on remote debugging for every WebView in the process, not just
        // this one.
        android.webkit.WebView.setWebContentsDebuggingEnabled(true)

        this.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                XLog.d(TAG, "shouldOverrideUrlLoading:${url}")

                try {
                    // The bridge sees the URL first; when it returns true the || short-circuits
                    // and the default handler is never consulted.
                    return bridge.shouldOverrideUrlLoading(url) || super.shouldOverrideUrlLoading(
                        view, url
                    )
                } catch (e: Throwable) {
                    // Any Throwable from the bridge or the default handler is logged here, and
                    // control falls to the return below.
                    XLog.e(TAG, "shouldOverrideUrlLoading failed:${url} $e")
                }
                // A failing bridge still consumes the URL
                return true
            }

            override fun onPageFinished(view: android.webkit.WebView, url: String?) {
                super.onPageFinished(view, url)

                XLog.d(TAG, "onPageFinished:${url}")

                bridge.onPageFinished(view.context)
            }

            override fun onLoadResource(view: android.webkit.WebView?, url: String?) {
                XLog.d(TAG, "onLoadResource ${url}")
                super.onLoadResource(view, url)
            }
        }
        settings.defaultTextEncodingName = "UTF-8"
        settings.setUseWideViewPort(false)
        settings.setDomStorageEnabled(true)
        settings.setGeolocationEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        settings.setJavaScriptEnabled(true)
        val ua = settings.userAgentString
        // Appends the app version to the stock agent, e.g. "<stock agent> LanteLor/2.1.0" when
        // versionName is 2.1.0.
        settings.setUserAgentString("${ua} LanteLor/${context.versionName}")
        // With the two lines after it, this lets pages loaded from file URLs read other file URLs
        // and reach any origin.
        settings.allowUniversalAccessFromFileURLs = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = true
        settings.mediaPlaybackRequiresUserGesture = false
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
    // android-all, which the build compiles against, shows WebView's hidden isPaused() as well
    @Suppress("CONFLICTING_OVERLOADS")
    override suspend fun isPaused(): Boolean {
        return bridge.isPaused()
    }

    override fun restart() {
        bridge.restart()
    }

    override fun setParameter(params: Any, resourceUrls: Map<String, String>?, config: Map<String, Any?>) {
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
        // Returns true when it stepped back in this view's history, so the caller should treat the
        // back press as handled; false leaves the press to the caller.
        return if (this.canGoBack()) {
            this.goBack()
            true
        } else {
            false
        }
    }
}
