/*
 * Shows a landscape WebView that loads the address passed as the "url" intent extra and gives its
 * scripts a JavaScript bridge named "maodou". onCreate inflates the layout, reads the extra, wires
 * both buttons, then configures and loads the page. The stored url drives button visibility,
 * loading and the back-press behaviour. The activity stays on the default EventBus from onCreate
 * until onDestroy, so a CocosEvent can close it.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import com.ixtavan.common_library.Constants
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.CocosEvent
import com.ixtavan.maodou.enlightenmentcourse.databinding.ActivityLandscapeCocosWebviewBinding
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJSListenerAdapter
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class CocosLandscapeWebViewActivity: BaseActivity()  {
    private var maodouWebViewJs: WebViewJs? = null
    private var url: String = ""
    private lateinit var activityCocosWebviewBinding: ActivityLandscapeCocosWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        activityCocosWebviewBinding = ActivityLandscapeCocosWebviewBinding.inflate(layoutInflater)
        setContentView(activityCocosWebviewBinding.root)
        // parseIntent must run before initData, which reads url to pick the back button's
        // visibility and to load the page.
        parseIntent()
        initListener()
        initData()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initData() {
        activityCocosWebviewBinding.cocosWebView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        activityCocosWebviewBinding.cocosWebView.settings.setAllowFileAccess(true)
        activityCocosWebviewBinding.cocosWebView.settings.setMediaPlaybackRequiresUserGesture(false)
        activityCocosWebviewBinding.cocosWebView.settings.setAllowFileAccessFromFileURLs(true)
        activityCocosWebviewBinding.cocosWebView.settings.setAllowUniversalAccessFromFileURLs(false)
        // The activity is held through a WeakReference, so the bridge does not keep it alive.
        maodouWebViewJs = WebViewJs(WeakReference(this), WebViewJSListenerAdapter())
        activityCocosWebviewBinding.cocosWebView.addJavascriptInterface(maodouWebViewJs!!, "maodou")

        // The back button is hidden on the parent and works pages
        if (url.contains(Constants.html_parent) || url.contains(Constants.html_works)) {
            activityCocosWebviewBinding.goBackBtn.visibility = View.GONE
        } else {
            activityCocosWebviewBinding.goBackBtn.visibility = View.VISIBLE
        }
        activityCocosWebviewBinding.cocosWebView.loadUrl(url)
    }

    private fun initListener()  {
        activityCocosWebviewBinding.closeBtn.setOnClickListener {
            // Both buttons go through onBackPressed, so the parent-page refresh also runs when
            // closing.
            onBackPressed()
        }
        activityCocosWebviewBinding.goBackBtn.setOnClickListener {
            onBackPressed()
        }
    }

    private fun parseIntent() {
        url = intent.getStringExtra("url") ?: ""
        XLog.d(TAG, "url:${url}")
    }

    override fun onBackPressed() {
        if(url.contains(Constants.html_parent)){
            // Before a parent page is left, the bridge gets a refreshUserInfo request as a JSON
            // string; other pages skip this step.
            maodouWebViewJs?.handleIdiomMessage("{\"func\":\"refreshUserInfo\"}")
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeWebView(event: CocosEvent) {
        // Only type 1 finishes the activity; any other type is ignored here.
        if (event.type == 1) {
            finish()
        }
    }

    companion object {
        const val TAG = "CocosLandscapeWebViewActivity"
    }
}
