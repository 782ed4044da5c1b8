/*
 * Shows a web page whose URL arrives as an intent extra, with a title bar and a back button.
 * getIntent builds the launching intent and picks the activity class from RouterPath.ISPAD.
 * onCreate reads the URL, wires the back button, configures the WebView and queues the load. The
 * system back key walks back through the WebView history and updates the title from the current
 * history item. It closes the screen only when the WebView has no page to go back to.
 */
package com.ixtavan.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.ext.setOnClickListenerWithoutEffect
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.login.databinding.ActivityWebViewBinding
import com.growingio.android.sdk.autoburry.VdsAgent

open class WebViewActivity : BaseActivity() {
    companion object{
        private const val TAG = "WebViewActivity"
        const val KEY_URL = "url"
        /**
         * When RouterPath.ISPAD is 1 it targets WebViewLanActivity, and otherwise this class. Both
         * get the URL under KEY_URL.
         */
        fun getIntent(context: Context, url: String): Intent {
            val intent: Intent
            if (RouterPath.ISPAD == 1){
                intent = Intent(context, WebViewLanActivity::class.java)
                intent.putExtra(KEY_URL, url)
            } else {
                intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra(KEY_URL, url)
            }
            return intent
        }
    }
    private lateinit var webViewBinding: ActivityWebViewBinding
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webViewBinding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(webViewBinding.root)
        initData()
        initListener()
        initWebView(webViewBinding.webView)
    }

    /**
     * super is not called, so the back key never closes the activity while the WebView still has
     * history.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // 点击放回键时，判断webview是否可以后退，
        if (webViewBinding.webView.canGoBack()) {
            onWebViewGoBack()
        } else {
            finish()
        }
    }

    private fun onWebViewGoBack() {
        // 若webview历史记录可以后退一页，则goBack
        // 此时后退到上一个webview页面，更新标题
        webViewBinding.webView.goBack()
        getWebTitle()
    }

    /**
     * 获取后退到的历史webview的记录，更新标题
     */
    private fun getWebTitle() {
        // The title comes from the current item of a copied history list, and a null item leaves
        // the title empty.
        val history = webViewBinding.webView.copyBackForwardList()
        val item = history.currentItem
        // 获取当前item的title
        XLog.d(TAG, "getWebTitle item.title: ${item?.title}")
        webViewBinding.webTitle.text = item?.title

    }

    private fun initData() {
        // A missing extra becomes an empty string, and that string is what gets loaded.
        url = intent.getStringExtra(KEY_URL)?:""
        XLog.d(TAG, "initData: url = $url")
    }


    private fun initListener() {
        // This button closes the screen at once, unlike the back key, which first steps back
        // through the history.
        webViewBinding.goBackBtn.setOnClickListenerWithoutEffect {
            finish()
        }
    }

    class BaseJsBridge {
        /**
         * Pages can reach this through the JavaScript object named maodou, and it only writes the
         * received string to the log.
         */
        @JavascriptInterface
        fun logNative(data: String) {
            XLog.d(TAG, "logNative is called data:$data")
        }
    }

    private fun initWebView(webView: WebView) {
        val settings = webView.settings
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true

        // File access is allowed, but pages loaded from file URLs cannot reach other files or
        // other origins.
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.addJavascriptInterface(BaseJsBridge(), "maodou")
        // Posting the load queues it on the view's message queue, so it runs after onCreate has
        // finished.
        webView.post {
            webView.loadUrl(url)
            VdsAgent.loadUrl(webView, url)
        }
    }

    class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return false
        }
    }
}
