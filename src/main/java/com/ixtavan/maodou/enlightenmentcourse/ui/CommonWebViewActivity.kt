package com.ixtavan.maodou.enlightenmentcourse.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.baijiahulian.maodou.lantelor.CopyLanteLorCocosWebView
import com.blankj.utilcode.util.PermissionUtils
import com.ixtavan.common_library.Constants
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.utils.FileUtils
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.cocos.adapter.LanteLorNativeApiAdapter
import com.ixtavan.maodou.cocos.adapter.LanteLorNativeCallback
import com.ixtavan.maodou.enlightenmentcourse.bean.WebJumpModel
import com.ixtavan.maodou.enlightenmentcourse.databinding.CommonWebviewActivityBinding
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJSListenerAdapter
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.maodou.enlightenmentcourse.manager.DownloadResManager
import com.ixtavan.maodou.enlightenmentcourse.utils.WebViewInitManager
import com.ixtavan.pay.PayHelper
import com.ixtavan.pay.bean.PayOrderInfo
import com.ixtavan.speech.SpeechManager
import com.ixtavan.resource_download.viewmodel.DownLoadViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The in-app H5 container (route /ui/CommonWebViewActivity). Extras: `url`, `native_web` (true: a page
 * of the bundled H5 under filesDir/mqimengweb/, false: a remote page) and `jumpmodel` (WebJumpModel).
 * A relative url such as `ipad-pages/index.html#/learn` is always a bundled page. The page gets the
 * `maodou` bridge (WebViewJs), which downloads Cocos questions here (CocosDownloadResources) and opens
 * one in the question view over the page (RunOpenCocosQuestion).
 */
open class CommonWebViewActivity : BaseActivity() {

    companion object {
        const val TAG = "CommonWebViewActivity"
        const val REQUEST_CHANGE_AVATAR = 1000
    }

    lateinit var webViewBinding: CommonWebviewActivityBinding
    var jumpModel: WebJumpModel? = null
    var url = ""
    val webViewInitManager = WebViewInitManager()
    private val payHelper = PayHelper()
    lateinit var webViewJs: WebViewJs
    private var resumed = false
    val downloadModel by lazy { ViewModelProvider(this)[DownLoadViewModel::class.java] }

    /** The percent of each question download, by url. */
    val currentProgress = HashMap<String, Int>()

    /** The question view over the page, made on the first question opened. */
    var cocosWebView: CopyLanteLorCocosWebView? = null
    var courseId = 0
    var questionId = 0

    /** The question's folder, so that its index.html finds the files beside it. */
    val loadBaseUrl: String
        get() = "file://" + DownloadResManager.getInstance().getFolderPath(courseId, questionId)

    /**
     * true: the url is always a page of the bundled H5, whatever `native_web` says.
     */
    open fun forceLoadNative(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webViewBinding = CommonWebviewActivityBinding.inflate(layoutInflater)
        setContentView(webViewBinding.root)
        url = intent.getStringExtra("url") ?: ""
        jumpModel = intent.getParcelableExtra("jumpmodel")
        val nativeWeb = intent.getBooleanExtra("native_web", false)
        XLog.d(TAG, "url $url native_web $nativeWeb jumpModel $jumpModel")
        webViewJs = webViewInitManager.initView(webViewBinding.commonWebView, this, object : WebViewJSListenerAdapter() {
            override fun callFunctionForJS(function: String, params: String) {
                webViewInitManager.callFunctionForJS(webViewBinding.commonWebView, function, params)
            }

            override fun getVoicePermission() {
                if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    sendVoicePermissionResult(true)
                    return
                }
                PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                sendVoicePermissionResult(true)
                            }

                            override fun onDenied() {
                                sendVoicePermissionResult(false)
                            }
                        }).request()
            }

            override fun checkInstallPermission(uri: Uri) {
                installApk(uri)
            }

            override fun showPayDialog(payOrderInfo: PayOrderInfo) {
                payHelper.showPayDialog(payOrderInfo, supportFragmentManager)
            }

            override fun nativeSpeech(speechModel: String) {
                SpeechManager.instance.speech(speechModel, webViewBinding.commonWebView)
            }
        })
        loadPage(nativeWeb || forceLoadNative() || !url.startsWith("http"))
    }

    private fun loadPage(local: Boolean) {
        val webView = webViewBinding.commonWebView
        if (local) {
            // ipad-pages/index.html#/learn: the file is ipad-pages/index.html, the rest is the page's route
            val path = url.trimStart('/').removePrefix(Constants.LOCAL_WEB_HOST.trimStart('/'))
            val page = path.substringBefore('#').substringBefore('?')
            webViewInitManager.loadWebViewNative(
                webViewInitManager.checkUrl(Constants.LOCAL_WEB_HOST + path),
                Constants.LOCAL_WEB_HOST + page, null, webView
            )
        } else {
            webView.loadUrl(webViewInitManager.checkUrl(url))
        }
    }

    override fun onResume() {
        super.onResume()
        // the page learns of rights bought or redeemed elsewhere when it comes back
        if (resumed) {
            webViewInitManager.refreshRights(webViewBinding.commonWebView)
        }
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        webViewBinding.commonWebView.evaluateJavascript("javascript:window.callbackMap.onPagePause()", null)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webViewBinding.commonWebView.canGoBack()) {
            webViewBinding.commonWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        XLog.d(TAG, "onActivityResult $requestCode $resultCode")
        // WebViewJs.changeAvatar: CameraTransferActivity answers {"url": path} in extra changeAvatar
        if (requestCode == REQUEST_CHANGE_AVATAR && resultCode == RESULT_OK) {
            val avatar = data?.getStringExtra("changeAvatar") ?: return
            webViewInitManager.callFunctionForJS(webViewBinding.commonWebView, "changeAvatar", avatar)
        }
    }

    override fun onDestroy() {
        webViewBinding.commonWebView.removeJavascriptInterface("maodou")
        webViewBinding.commonWebView.destroy()
        super.onDestroy()
    }

    /** H5 downloadResource (the bridge calls it off the main thread). */
    fun downloadCocos(params: String) {
        runOnUiThread { downloadCocosResources(params) }
    }

    fun openCocosQuestion(courseId: Int, questionId: Int) {
        runOnUiThread { runOpenCocosQuestion(questionId, courseId) }
    }

    /** The sum of the downloads' percents. */
    fun culProgress(): Int = currentProgress.values.sum()

    /** Hides the download overlay and tells the page whether every question is there. */
    fun downloadCocosFinish(result: Boolean) {
        XLog.d(TAG, "downloadCocosFinish $result")
        webViewBinding.resDownloadProgressLayoutInclude.progressLottie.cancelAnimation()
        webViewBinding.resDownloadProgressLayoutInclude.downloadProgressLayout.visibility = View.GONE
        currentProgress.clear()
        webViewInitManager.callFunctionForJS(webViewBinding.commonWebView, "downloadCocosFinish", result.toString())
    }

    /** Loads the downloaded question's index.html into the question view, made on first use. */
    fun initCocosQuestionWebView() {
        if (cocosWebView == null) {
            val view = CopyLanteLorCocosWebView(this)
            view.visibility = View.GONE
            view.setNativeApi(LanteLorNativeApiAdapter().apply {
                setLanteLorNativeCallBack(object : LanteLorNativeCallback {
                    override fun onStart() = XLog.d(TAG, "cocos onStart")
                    override fun onStop() = XLog.d(TAG, "cocos onStop")
                    override fun exit() = showTranslationAnim(false)
                })
            })
            webViewBinding.commonWebViewRootLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            cocosWebView = view
        }
        val index = DownloadResManager.getInstance().getFolderPath(courseId, questionId) + "index.html"
        lifecycleScope.launch(Dispatchers.IO) {
            val html = FileUtils.readExternal(index)
            withContext(Dispatchers.Main) { loadCocosHtml(html) }
        }
    }

    /** Slides the question view in from the right (true) or out to it (false). */
    fun showTranslationAnim(show: Boolean) {
        val view = cocosWebView ?: return
        val width = webViewBinding.root.width.toFloat()
        view.visibility = View.VISIBLE
        view.translationX = if (show) width else 0f
        view.animate().translationX(if (show) 0f else width).withEndAction {
            if (!show) view.visibility = View.GONE
        }.start()
    }
}

/**
 * Installs an APK that WebViewJs.downloadApp downloaded, after the user allows installs from
 * this app where the system asks for it. Used by CommonWebViewActivity and HomeActivity.
 */
fun Activity.installApk(uri: Uri) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
        startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName")))
        return
    }
    startActivity(Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "application/vnd.android.package-archive")
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}
