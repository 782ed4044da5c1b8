/*
 * A tab page that hosts a WebView. The index stored in its arguments picks which web page it
 * loads, and tab 0 loads nothing here. Script callbacks from the page are forwarded to PayHelper,
 * the host HomeActivity or SpeechManager, always with this tab's WebView. Redeem and pay signals
 * from the activity-scoped view model trigger a rights refresh. Only the discover "learn" tab also
 * fetches popups in the background and shows the ones with scene type "1" as dialogs.
 */
package com.ixtavan.maodou.enlightenmentcourse.scene

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.common_library.activity.BaseDialogFragment
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.databinding.ViewpagerItemWebviewBinding
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJSListenerAdapter
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity
import com.ixtavan.maodou.enlightenmentcourse.utils.WebViewInitManager
import com.ixtavan.maodou.enlightenmentcourse.viewmodel.MainModel
import com.ixtavan.network.http.exception.ExceptionUtil
import com.ixtavan.pay.PayHelper
import com.ixtavan.pay.bean.PayOrderInfo
import com.ixtavan.speech.SpeechManager
import com.ixtavan.user.UserConstants
import com.bytedance.scene.Scene
import com.bytedance.scene.ktx.activityViewModels
import com.bytedance.scene.ktx.requireFragmentActivity
import com.bytedance.scene.ui.template.AppCompatScene
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class TabChildScene : AppCompatScene() {

    companion object {
        const val TAG = "TabChildScene"
        @Suppress("UNCHECKED_CAST")
        fun <T : Scene> newInstance(index: Int): T {
            val scene = TabChildScene()
            scene.arguments = Bundle().apply {
                putInt("index", index)
            }
            return scene as T
        }
    }

    var webViewInitManager = WebViewInitManager()
    lateinit var webviewBinding: ViewpagerItemWebviewBinding
    private val payHelper = PayHelper()
    private var needToRefreshRight = false

    /**
     * Scoped to the host activity, so this instance is shared with the activity and its other
     * scenes.
     */
    private val mainViewModel: MainModel by activityViewModels()

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned here, because onViewCreated and onResume both read
        // webviewBinding.
        webviewBinding = ViewpagerItemWebviewBinding.inflate(layoutInflater)
        return webviewBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
       // Hides the toolbar and the status bar so the web content fills the scene.
       toolbar?.navigationIcon = null
       setToolbarVisible(false)
        setStatusBarVisible(false)
    }

    override fun onResume() {
        super.onResume()
        XLog.d(TAG, "onResume true")
        // If there are no arguments the index is -1. Tab 0 never loads a page and -1 has no tab,
        // so both skip the refresh; tab 2, for example, refreshes rights on every resume.
        val index = arguments?.getInt("index", -1) ?: -1
        if(index != -1 && index != 0) {
            webViewInitManager.refreshRights(webviewBinding.viewPagerItemWebview)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so a bundle without "index" takes the early
        // return. Null arguments give null, which falls to the else branch.
        val index = arguments?.getInt("index")

        var mainUrl = "/mqimengweb/course-pages/index.html"
        var url = ""
        // For example, index 1 gives "/mqimengweb/course-pages/index.html#/learnPage", with
        // mainUrl left at its course-pages default.
        when (index) {
            // 第一个标签页不在这里加载网页
            0 -> return
            1 -> {
                url = "$mainUrl#/learnPage"
            }
            2 -> {
                mainUrl = "/mqimengweb/my-pages/index.html"
                url = "$mainUrl#/myPage"
            }
            3 -> {
                mainUrl = "/mqimengweb/discover-pages/index.html"
                url = "$mainUrl#/learn"
            }
            4 -> {
                mainUrl = "/mqimengweb/discover-pages/index.html"
                url = "$mainUrl#/punchcardhome"
            }
            else -> {
                url = "/mqimengweb/"
            }
        }

        // Ensures the URL contains a query marker before checkUrl sees it, so index 3 becomes
        // ".../discover-pages/index.html#/learn?".
        if (!url.contains("?")) {
            url += "?"
        }

        // Registers the bridge listener for this WebView. Each override runs a request from the
        // page's script against native helpers.
        webViewInitManager.initView(
            webviewBinding.viewPagerItemWebview,
            requireFragmentActivity(),
            object : WebViewJSListenerAdapter() {
                override fun onPayFinished(state: Int) {
                    payHelper.payFinished(state, webviewBinding.viewPagerItemWebview)
                }

                override fun callFunctionForJS(function: String, params: String) {
                    webViewInitManager.callFunctionForJS(
                        webviewBinding.viewPagerItemWebview,
                        function,
                        params
                    )
                }

                override fun checkInstallPermission(uri: Uri) {
                    (requireFragmentActivity() as HomeActivity).checkInstallPermission(uri)
                }

                override fun showPayDialog(payOrderInfo: PayOrderInfo) {
                    val supportFragmentManager = requireFragmentActivity().supportFragmentManager
                    payHelper.showPayDialog(payOrderInfo, supportFragmentManager)
                }

                override fun showQR() {
                    payHelper.showQR(webviewBinding.viewPagerItemWebview)
                }

                override fun methodsIsOk() {
                    payHelper.setMethodsIsOk(true)
                }

                override fun getVoicePermission() {
                    (requireFragmentActivity() as HomeActivity).requestPerssionForJS()
                }

                override fun nativeSpeech(speechModel: String) {
                    SpeechManager.instance.speech(speechModel, webviewBinding.viewPagerItemWebview)
                }

            }
        )
        val afterFixUrl = webViewInitManager.checkUrl(url)
        webViewInitManager.loadWebViewNative(afterFixUrl, mainUrl, null, webviewBinding.viewPagerItemWebview)
        // The activity is the lifecycle owner, so this observer stays registered for the
        // activity's lifetime, not the scene's. Only a true value refreshes, and the refresh is
        // posted to Main through the scene's scope.
        mainViewModel.redeemSuccess.observe(requireFragmentActivity()) {
            XLog.d(TAG, "redeemSuccess $it $mainUrl")
            if (it) {
                lifecycleScope.launch(Dispatchers.Main) {
                    webViewInitManager.refreshRights(webviewBinding.viewPagerItemWebview)
                }
            }
        }
        mainViewModel.paySuccess.observe(requireFragmentActivity()) {
            XLog.d(TAG, "paySuccess $it $mainUrl")
            if (it) {
                lifecycleScope.launch(Dispatchers.Main) {
                    webViewInitManager.refreshRights(webviewBinding.viewPagerItemWebview)
                }
            }
        }


        // Of the mapped URLs, only index 3 contains this substring; index 4's "#/punchcardhome"
        // and index 1's "course-pages" path do not.
        if (!url.contains("discover-pages/index.html#/learn"))
        {
            XLog.d(TAG, "非首页")
            return
        }

        // 首页弹窗
        val handler = CoroutineExceptionHandler { _, exception ->
            XLog.d(TAG, "mainViewModel.getPop error : ${exception.stackTraceToString()}")
        }
        // The network call runs on IO, and the handler logs any failure instead of letting it
        // crash the scope.
        lifecycleScope.launch(Dispatchers.IO + handler) {
            val userInfo = UserConstants.getUserInfo()
            val instanceResponse = ExceptionUtil.catchBusinessException(
                mainViewModel.getPop(userInfo.uid),
                WeakReference(requireActivity())
            )
            // Builds and shows the dialogs on the main thread, since fragment transactions are
            // done there.
            withContext(Dispatchers.Main) {
                instanceResponse.data?.unifiedPopList?.forEach {
                    // Each popup with scene type "1" is routed to a dialog fragment, with the
                    // popup model passed as the "popmodel" parcelable.
                    if (it.sceneType == "1") {
                        val dialogFragment = ARouter.getInstance().build("/ui/RouteDialogFragment")
                            .withParcelable("popmodel", it)
                            .navigation() as BaseDialogFragment
                        val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager
                        dialogFragment.show(supportFragmentManager, "openDialog")
                        // Passes the same dialog, fragment manager and tag to the GrowingIO agent
                        // after the show call.
                        VdsAgent.showDialogFragment(
                            dialogFragment,
                            supportFragmentManager, "openDialog"
                        )
                    }
                }
            }
        }
    }

}
