/*
 * Hosts a JSBridgeWebView in a full-screen activity. onCreate inflates the binding, lets ARouter
 * inject url from the intent extras and reads the other flags through getIntentData. It then
 * builds and configures the web view in initView before startLoadUrl loads the page, optionally
 * tagged with a fresh request id. Subclasses can swap the chrome and page clients through
 * getWebChromeClient and getWebViewClient. The base clients log events, set the title bar text and
 * inject a debug console script when the companion flag enableConsole is on, with consoleMap
 * recording which page URLs already got it. Back presses walk web history first, and onDestroy
 * detaches and destroys the view.
 */
package com.ixtavan.common_athena.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.common_athena.databinding.ActivityWebAthenaBinding
import com.ixtavan.common_athena.utils.AppExecutors
import com.ixtavan.common_athena.utils.AppUtils
import com.ixtavan.common_athena.viewmodel.AuthTokenViewModel
import com.ixtavan.common_library.utils.showToastOnTop
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.lib.jsbridge.JSBridgeWebView
import com.bumptech.glide.Glide
import com.growingio.android.sdk.autoburry.VdsAgent

import java.io.InputStream
import java.util.UUID

/**
 * Open so subclasses can override startLoadUrl, initView, getIntentData and the client factories;
 * as a click listener it only forwards clicks to VdsAgent.
 */
open class WebBrowserActivity : FragmentActivity(), View.OnClickListener {
    private val TAG: String = "WebBrowserActivity"
    lateinit var activityWebAthenaBinding: ActivityWebAthenaBinding
    @JvmField
    var url: String? = null
    private var title: String? = null
    private var isUseWpsOpen = false
    private var originalUrl: String? = null
    private var showMoreView = true
    /**
     * Set by getIntentData before any load; appendParameterToUrl acts only on an explicit true.
     */
    private var needRequestId: Boolean? = null
    private lateinit var parent: ViewGroup
    protected lateinit var webView: JSBridgeWebView
    lateinit var authTokenViewModel: AuthTokenViewModel
    /**
     * Keyed by the web view's URL at the moment the console script was evaluated; a URL maps to
     * true once it has been injected.
     */
    private var consoleMap = mutableMapOf<String, Boolean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityWebAthenaBinding = ActivityWebAthenaBinding.inflate(layoutInflater)
        setContentView(activityWebAthenaBinding.root)
        authTokenViewModel = ViewModelProvider(this).get(
            AuthTokenViewModel::class.java
        )
        // Must run before getIntentData, which copies url into originalUrl; the injector fills
        // only url.
        ARouter.getInstance().inject(this)
        getIntentData()
        // Any failure while creating, configuring or first loading the web view shows a toast and
        // closes the activity instead of crashing it.
        try {
            initView()
            url?.let { startLoadUrl(it) }
        } catch (e: Throwable) {
            e.printStackTrace()
            XLog.d(TAG, "onCreate: initView error $e")
            showToastOnTop("WebView初始化失败")
            finish()
        }
    }

    open fun startLoadUrl(url: String) {
        XLog.d(TAG, "startLoadUrl:$url")
        webView.loadUrl(appendParameterToUrl(url))
    }

    private fun appendParameterToUrl(url: String): String {
        var resultUrl = url
        val requestId = UUID.randomUUID().toString()
        if (needRequestId == true) {
            try {
                val uri = Uri.parse(url)
                resultUrl =
                    uri.buildUpon().appendQueryParameter("x-request-id", requestId).build().toString()
                XLog.i(TAG, "resultUrl = " + resultUrl + ",currentTime = " + System.currentTimeMillis())
            } catch (e: Exception) {
                XLog.e(TAG, "parseUrl exception " + e.message)
                e.printStackTrace()
            }
        }
        return resultUrl
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before the view is destroyed; if webView was never initialized, the lateinit access
        // throws inside that method's try and is swallowed.
        clearWebViewHandlerCallback()
        if (::webView.isInitialized) {
            // Removed from its parent before destroy so the view hierarchy no longer holds it.
            parent.removeView(webView)
            webView.destroy()
        }
    }

    /**
     * 清除webview的handler的callback
     */
    private fun clearWebViewHandlerCallback() {
        try {
            // Reads a field named mainThreadHandler by reflection; getDeclaredField looks only at
            // the runtime class itself, so if the field is missing there, the exception is caught
            // and nothing is cleared.
            val declaredField = webView.javaClass.getDeclaredField("mainThreadHandler")
            declaredField.isAccessible = true
            val any = declaredField[webView]
            (any as Handler).removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun initView() {
        parent = activityWebAthenaBinding.rootView
        webView = JSBridgeWebView(this)
        val webSettings = webView.settings
        // Two fixed tokens are stripped, each only when surrounded by single spaces, and "-" plus
        // a tag built from the app version name is appended, so pages can identify the app and its
        // version.
        var ua = webSettings.userAgentString
        ua = ua.replace(" AgentWeb/4.1.3 ", "")
        ua = ua.replace(" UCBrowser/11.6.4.950 ", "")
        val uaParam = String.format("feihua-android-%s", AppUtils.getVerName(this))
        ua += "-$uaParam"
        webSettings.userAgentString = ua
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false

        webSettings.useWideViewPort = true // 铺满画面
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Pages loaded from file URLs may not read other file URLs or other origins.
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false
        val webChromeClient = getWebChromeClient()
        webView.webChromeClient = webChromeClient
        VdsAgent.setWebChromeClient(webView, webChromeClient)
        webView.webViewClient = getWebViewClient()
        // -1 for width and height is MATCH_PARENT, so the view fills rootView.
        parent.addView(webView, -1, -1)
    }


    open inner class BaseWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            XLog.d(TAG, "onReceivedTitle: $title")
            // A null or empty page title falls back to a fixed label rather than leaving the
            // previous page's text.
            if (title.isNullOrEmpty()) {
                activityWebAthenaBinding.webTitle.text = "毛豆启蒙好课"
            } else {
                activityWebAthenaBinding.webTitle.text = title
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The VdsAgent start and end hooks bracket the framework call.
            VdsAgent.onProgressChangedStart(view, newProgress)
            super.onProgressChanged(view, newProgress)
            XLog.d(TAG, "onProgressChanged: " + view.url + ", " + newProgress)
            VdsAgent.onProgressChangedEnd(view, newProgress)
        }

    }


    open fun getWebChromeClient(): WebChromeClient {
        return BaseWebChromeClient()
    }

    // webView监听
    open inner class BaseWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            XLog.d(TAG, "onPageStarted: $url")
        }

        override fun onLoadResource(view: WebView, url: String) {
            // Injects the console when a .js resource loads for a page not yet marked in
            // consoleMap, so it can be present before the page finishes; onPageFinished injects
            // again without checking the mark.
            if (url.endsWith(".js") && consoleMap[view.url] != true) {
                loadConsole(view)
            }
            super.onLoadResource(view, url)
            XLog.v(TAG, "onLoadResource: $url")
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            XLog.d(TAG, "onPageFinished: $url")
            loadConsole(view)
        }


        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?,
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Logs the activity's launch url, not the URL of the failing request.
            XLog.d(TAG, "onReceivedHttpError: ${this@WebBrowserActivity.url}  statusCode:${errorResponse?.statusCode}")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            XLog.e(
                TAG,
                "onReceivedError: ${this@WebBrowserActivity.url} error?.errorCode${error?.errorCode}"
            )
        }

        // 此回调是一个真正意义上的崩溃保护，建议调用
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            // didCrash false means the system killed the renderer, and memory caches are then
            // cleared on the main thread. In both cases the activity finishes, and returning true
            // tells WebView the app handled the loss, so the app process is not killed with the
            // renderer.
            if (!detail.didCrash()) {
                XLog.e("System killed the WebView rendering process to reclaim memory. Recreating...")
                //这个异步没做处理 必要的可以判定下context的存活状态
                AppExecutors.instance.mainThread()
                    .execute { Glide.get(this@WebBrowserActivity).clearMemory() }
            }
            XLog.e("The WebView rendering process crashed!")
            // 进行资源回收释放
            finish()
            return true
        }
    }


    open fun getWebViewClient(): WebViewClient {
        return BaseWebViewClient()
    }

    private fun loadConsole(webView: WebView) {
        // Does nothing unless enableConsole is set, or when the view has no URL yet.
        if (!enableConsole || webView.url == null) return
        XLog.d(TAG, "loadConsole:url= ${webView.url}")
        try {
            // Reads the whole asset into memory and evaluates it as one script; the callback only
            // logs the script's result.
            val inputStream: InputStream = assets.open("vconsole.min.js")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            webView.evaluateJavascript(String(buffer)) { value: String ->
                XLog.d(
                    TAG,
                    "loadConsole: $value"
                )
            }
            if (webView.url.isNullOrEmpty()) return
            // Marks the URL current at evaluation time so onLoadResource skips further injection
            // for it.
            consoleMap[webView.url!!] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, keyEvent)
    }

    // 通过intent拿到参数
    open fun getIntentData() {
        // Defaults are showMoreView true and the other flags false; title is read only when its
        // extra exists, otherwise it stays null.
        showMoreView = intent.getBooleanExtra(SHOWMOREVIEW, true)
        isUseWpsOpen = intent.getBooleanExtra(USE_WPS_OPEN, false)
        needRequestId = intent.getBooleanExtra(NEED_REQUEST_ID, false)
        originalUrl = url
        originalUrl = replaceUrlEndSlash(url)
        if (intent.hasExtra(TITLE_TAG)) {
            title = intent.getStringExtra(TITLE_TAG)
        }
    }

    private fun replaceUrlEndSlash(sourceUrl: String?): String? {
        var url = sourceUrl
        if (sourceUrl != null && sourceUrl.endsWith("/")) {
            url = sourceUrl.substring(0, sourceUrl.length - 1)
        }
        return url
    }

    override fun onBackPressed() {
        // Goes back in web history while any exists; only after that does the activity handle back
        // itself.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The empty body ignores every request to change this activity's orientation, from any caller.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
    }

    /**
     * Applies bgAlpha, from 0 transparent to 1 opaque, as the window alpha; the attributes are
     * reassigned so the change takes effect.
     */
    private fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        val currentWindow: Window? = window
        currentWindow?.setFlags(2, 2)
        lp.alpha = bgAlpha
        window.attributes = lp
    }


    protected fun getGetUrl(): String? {
        // Prefers the web view's current URL, which follows navigation and redirects, and
        // otherwise falls back to the launch url, which must then be non-null.
        return if (!TextUtils.isEmpty(webView.url)) webView.url else url!!
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        const val FILE_MESSAGE = "file_message"
        const val URL_TAG = "url"
        const val TITLE_TAG = "title"
        const val USE_WPS_OPEN = "use_wps_open"
        const val SHOWMOREVIEW = "showMoreView"
        const val NEED_REQUEST_ID = "needRequestId"
        const val DIDI_REQUEST = "ei-oauth/thirdSystem"
        /**
         * Shared by all instances and read by loadConsole to decide whether to inject.
         */
        private var enableConsole: Boolean = false
        /**
         * Builds an explicit intent whose extras getIntentData and the ARouter injector read back;
         * USE_WPS_OPEN and NEED_REQUEST_ID are not put, so they default to false.
         */
        fun getIntent(
            context: Context,
            showMoreView: Boolean,
            url: String,
            title: String,
        ): Intent {
            val intent = Intent(context, WebBrowserActivity::class.java)
            intent.putExtra(SHOWMOREVIEW, showMoreView)
            intent.putExtra(URL_TAG, url)
            intent.putExtra(TITLE_TAG, title)
            return intent
        }
    }

    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
    }
}
