/*
 * Shows one Cocos question for the course and question ids passed in through the intent. onCreate
 * reads the ids first, then sets up the WebView, because the ids choose the downloaded folder from
 * DownloadResManager. If that folder path is empty, the WebView loads the file URL built from it.
 * Otherwise index.html is read on an IO coroutine and loaded on the main thread with that folder
 * as its base URL. The native adapter's callbacks only log, and exit does nothing.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebSettings
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import androidx.lifecycle.lifecycleScope
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.utils.FileUtils
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.cocos.adapter.LanteLorNativeApiAdapter
import com.ixtavan.maodou.cocos.adapter.LanteLorNativeCallback
import com.ixtavan.maodou.enlightenmentcourse.bean.CocosJumpModel
import com.ixtavan.maodou.enlightenmentcourse.databinding.ActivityCocosQuestionBinding
import com.ixtavan.maodou.enlightenmentcourse.manager.DownloadResManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *@Description 加载小早课程的Cocos题目
 */
class CocosQuestionActivity : BaseActivity() {

    private lateinit var cocosWebBinding: ActivityCocosQuestionBinding
    /**
     * Together with questionId, this picks the folder that getIndexUrl and getLoadBaseUrl ask
     * DownloadResManager for, so it must be set before either is called.
     */
    private var courseId = 0//判断是哪节课
    private var questionId = 0//判断是哪道题目

    //禁止私自改动COCOS_QUESTION_MZ 和 COCOS_QUESTION_CG
    companion object {
        const val COCOS_QUESTION_MZ = "web-mobile"
        const val COCOS_QUESTION_CG = "LanteLorBubbleJab"
        const val TAG = "CocosQuestionActivity"
    }

    /**
     * Passed to the WebView's setNativeApi after its callback is registered.
     */
    private val cocosNativeApiAdapter = LanteLorNativeApiAdapter()
    /**
     * Stays a default CocosJumpModel when the intent has no "jumpmodel" extra.
     */
    private var cocosJumpModel: CocosJumpModel = CocosJumpModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cocosWebBinding = ActivityCocosQuestionBinding.inflate(layoutInflater)
        setContentView(cocosWebBinding.root)
        // Must run before initCocosQuestionWebView, or the folder lookup would use the zero ids.
        initData()
        initCocosQuestionWebView()
    }

    private fun initData() {
        cocosJumpModel =
            intent.getParcelableExtra("jumpmodel") ?: CocosJumpModel()
        XLog.d(TAG, "cocosJumpModel $cocosJumpModel")
        courseId = cocosJumpModel.courseId
        questionId = cocosJumpModel.questionId
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun initCocosQuestionWebView() {
        cocosNativeApiAdapter.setLanteLorNativeCallBack(object : LanteLorNativeCallback {
            override fun onStart() {
                XLog.d(TAG, "onStart")
            }

            override fun onStop() {
                XLog.d(TAG, "onStop")
            }

            override fun onSceneScore(index: Int, score: Int, callback: () -> Unit) {
                XLog.d(TAG, "进行小早题目上报")
            }

            override fun exit() {
            }
        })

        cocosWebBinding.questionWebView.setNativeApi(cocosNativeApiAdapter)
        val cocosWebSettings = cocosWebBinding.questionWebView.settings
        cocosWebSettings.apply {
            cacheMode =
                WebSettings.LOAD_NO_CACHE//不使用缓存加载Cocos资源
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true//WebView 是否支持使用 HTML “viewport” 标签或者使用 wide viewport。
            loadWithOverviewMode = true//WebView 是否以概览模式加载页面，即缩放内容以适应屏幕宽度。
            mediaPlaybackRequiresUserGesture = false
            //开启对File访问的支持
            allowFileAccess = true
            allowContentAccess = true
            setAllowFileAccessFromFileURLs(true)
            // Pages opened from file URLs may read other file URLs, but they may not read content
            // from other origins.
            setAllowUniversalAccessFromFileURLs(false)
        }
        cocosWebBinding.questionWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                XLog.d(TAG, "newProgress: $newProgress")
                // When loading reaches 100, the hook that sets parameters is called.
                if (newProgress == 100) {
                    //Web加载完毕
                    setParamsBeforeLoadCocosFinished()
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                XLog.d(
                    TAG,
                    "onConsoleMessage ${consoleMessage?.messageLevel()} : ${consoleMessage?.message()}"
                )
                return super.onConsoleMessage(consoleMessage)
            }
        }
        cocosWebBinding.questionWebView.clearCache(true)
        // An empty folder path means no local copy was found, so the file-reading branch is
        // skipped.
        if (getIndexUrl().isEmpty()) {
            //本地缓存路径为空，直接加载地址
            XLog.d(TAG, "getIndexUrl isEmpty,加载在线地址")
            cocosWebBinding.questionWebView.loadUrl(getLoadBaseUrl())
        } else {
            //访问本地缓存的Cocos题目
            lifecycleScope.launch(Dispatchers.IO) {
                // Plain string concatenation, so the folder path must end with a separator:
                // "/res/1/" gives "/res/1/index.html".
                val url = "${getIndexUrl()}index.html"
                val htmlContent = FileUtils.readExternal(url)
                withContext(Dispatchers.Main) {
                    if (htmlContent != null) {
                        cocosWebBinding.questionWebView.loadDataWithBaseURL(
                            getLoadBaseUrl(),
                            htmlContent,
                            "text/html",
                            "UTF-8",
                            null
                        )
                    }
                }
            }
        }
        XLog.d(TAG, "initWebView: 结束")
    }

    //根据题目和课程Id返回缓存Cocos的首页主文件也就是Index.html所在文件夹路径
    private fun getIndexUrl(): String {
        return DownloadResManager.getInstance().getFolderPath(courseId, questionId)
    }

    private fun getLoadBaseUrl(): String {
        return "file://${DownloadResManager.getInstance().getFolderPath(courseId, questionId)}"
    }

    private fun setParamsBeforeLoadCocosFinished() {
    }

}
