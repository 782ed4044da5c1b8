/*
 * Sets up an Android WebView to show course pages with JavaScript on, exposes a bridge object to
 * the page, and forwards page events to a listener. Call initView first: it applies settings,
 * installs the Chrome and view clients and returns the bridge. loadWebViewNative then reads an
 * HTML file from app storage on an IO coroutine and loads it on the main thread. callFunctionForJS
 * and the refresh methods run functions on window.callbackMap in the loaded page, and checkUrl
 * adds query parameters for app, resources, channel, user and device to a URL. The class keeps no
 * state; each method works only on the WebView it is given.
 */
package com.ixtavan.maodou.enlightenmentcourse.utils

import android.net.Uri
import android.text.TextUtils
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity

import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.app.BackendEnv
import com.ixtavan.common_library.utils.ADIntentUtils
import com.ixtavan.common_library.utils.FileUtils
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJSListenerAdapter
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.maodouldiom.resource.manager.DynamicResourceManager
import com.ixtavan.user.UserConstants
import com.meituan.android.walle.WalleChannelReader

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewInitManager {

    companion object {
        const val TAG = "WebViewInitManager"
    }

    /**
     * The returned WebViewJs is the same object the page reaches as window.maodou; it holds the
     * activity only through a WeakReference.
     */
    fun initView(webView: WebView, activity: FragmentActivity, listener: WebViewJSListenerAdapter): WebViewJs {
        webView.settings?.apply {
            // Every load skips the HTTP cache and fetches content again.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView.isHorizontalScrollBarEnabled = false//水平不显示
        webView.isVerticalScrollBarEnabled = false //垂直不显示

        webView.settings.allowFileAccess = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowUniversalAccessFromFileURLs = true

        val webViewJs = WebViewJs(WeakReference(activity), listener)
        webView.addJavascriptInterface(webViewJs, "maodou")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                XLog.d(TAG, "onReceivedTitle title: $title")
                // The title comes from the back-forward list's current entry, not the callback
                // argument; the default title is used when there is no entry or its title is null.
                val item = webView.copyBackForwardList().currentItem
                XLog.d(TAG, "getWebTitle item.title: ${item?.title}")
                listener.getWebTitle(item?.title ?: "毛豆启蒙好课")
            }

            // Returning true claims the request, but the method only logs, so no chooser is shown
            // here.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                XLog.d(TAG, "onShowFileChooser is called filePathCallback")
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                XLog.d(TAG, "newProgress : $newProgress")
                // The listener's load-finished event is driven only by progress reaching 100;
                // onPageFinished below only logs.
                if (newProgress == 100) {
                    listener.onPageLoadFinished()
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                XLog.d(TAG, "console msg : ${consoleMessage?.messageLevel()?.name} :=== ${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }
        }

        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                XLog.d(TAG, "onPageFinished url:$url resources.displayMetrics.widthPixels:${activity.resources.displayMetrics.widthPixels}")
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                XLog.d(TAG, "网页加载失败 ${error?.description}")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // ADIntentUtils decides for each navigation; true stops the WebView from loading
                // the URL itself. A null request is passed on as the string "null".
                return ADIntentUtils(activity).shouldOverrideUrlLoadingByApp(view, request?.url.toString())
            }
        }
        return webViewJs
    }

    /**
     * pageUrl and baseUrl are appended straight to the filesDir path, so they need a leading "/".
     * For example, baseUrl "/c/index.html" reads filesDir + "/c/index.html". The pageUrl file URL
     * becomes the base for relative links. If the read returns null, nothing is loaded.
     */
    fun loadWebViewNative(pageUrl: String, baseUrl: String, params: String?, webView: WebView) {
        GlobalScope.launch(Dispatchers.IO) {
            val nativeUrl = "file://" + AppConfig.application.filesDir?.absolutePath + pageUrl
            val html = FileUtils.readExternal(AppConfig.application.filesDir.absolutePath + baseUrl)
            XLog.d(TAG, "baseUrl = $baseUrl nativeUrl $nativeUrl html ${html != null}")
            if (html != null) {
                withContext(Dispatchers.Main) {
                    webView.loadDataWithBaseURL(nativeUrl, html, "text/html", "UTF-8", null)
                }
            }
        }
    }

    fun callFunctionForJS(webView: WebView, function: String, params: String) {
        XLog.d(TAG, "callFunctionForJS")
        // function and params are inserted into the script unchanged. For example, "play" with
        // "1,'a'" runs window.callbackMap.play(1,'a'). The JavaScript result is discarded.
        webView.evaluateJavascript("javascript:window.callbackMap.$function($params)", null)
    }

    fun refreshRights(webView: WebView) {
        XLog.d(TAG, "refreshRights")
        webView.evaluateJavascript("javascript:window.callbackMap.refreshRights()", null)
    }

    fun refreshSessionList(webView: WebView) {
        XLog.d(TAG, "refreshSessionList")
        webView.evaluateJavascript("javascript:window.callbackMap.refreshSessionList()", null)
    }

    fun checkUrl(urlPath: String): String {
        var url = urlPath
        val userInfo = UserConstants.getUserInfo()
        XLog.d(TAG, "拼接appVersion之前 url:$url")
        if (!TextUtils.isEmpty(url) && !url.contains("?")) {
            url += "?"
        }
        if (!TextUtils.isEmpty(url) && !url.contains("appVersion")) {
            // A URL that ends in "?", whether it was added just above or was already there, takes
            // the pair directly; otherwise the pair is joined with "&".
            url = if (url.endsWith("?")) {
                url + "appVersion=1.04.04"
            } else {
                "$url&appVersion=1.04.04"
            }
        }
        if (!TextUtils.isEmpty(url) && !url.contains("resVersion")) {
            // resVersion is the current version of the "enlightenment_res" dynamic resource.
            val versionInfo = DynamicResourceManager.app.getVersionInfo("enlightenment_res")
            url = if (url.endsWith("?")) {
                url + "resVersion=" + versionInfo.version
            } else {
                "$url&resVersion=" + versionInfo.version
            }
        }
        // The channel is read from the installed app package through Walle.
        val channel = WalleChannelReader.getChannel(AppConfig.application)
        ///channelName
        if (!TextUtils.isEmpty(url) && !url.contains("channel=")) {
            // From here on "&" is always used, because the earlier steps ensure the URL already
            // contains "?".
            url += "&channel=$channel"
        }

        //userId
        if (!TextUtils.isEmpty(url) && !url.contains("userId=")) {
            url += "&userId=" + userInfo.userId
        }

        //uid
        if (!TextUtils.isEmpty(url) && !url.contains("uid=")) {
            url += "&uid=" + userInfo.uid
        }

        //phone
        if (!TextUtils.isEmpty(url) && !url.contains("phone=")) {
            url += "&phone=" + userInfo.phone
        }
        //isPad
        if (!TextUtils.isEmpty(url) && !url.contains("isPad=")) {
            // The flag's string form is appended, for example "true" or "false" if it is a
            // Boolean.
            url += "&isPad=" + RouterPath.ISPAD
            XLog.d(TAG, "isPad " + RouterPath.ISPAD)
        }

        //isSH
        if (!TextUtils.isEmpty(url) && !url.contains("isSH=")) {
            url += "&isSH=" + BackendEnv.ISSH
            XLog.d(TAG, "isSH " + BackendEnv.ISSH)
        }

        XLog.d(TAG, "拼接appVersion之后 url:$url")
        return url
    }
}
