/*
 * Exposes native actions to JavaScript running in an Android WebView: each @JavascriptInterface
 * method takes a call from page script, usually a JSON string, parses it with JSONObject or Gson,
 * and turns it into ARouter navigation, EventBus posts, MMKVManager writes or WebViewJSListener
 * callbacks. Bridge calls arrive on a WebView background thread, so UI work is moved to the main
 * thread through GlobalScope.launch(Dispatchers.Main) or runOnUiThread. The host activity is held
 * through a WeakReference; where the code checks activity.get() for null, the action is dropped
 * once the activity is gone. The constructor's listener must also implement WebViewJSListener,
 * because it is cast when the object is built.
 */
package com.ixtavan.maodou.enlightenmentcourse.js

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.activity.BaseDialogFragment
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.AppInstallUtils
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.app.MainApplication
import com.ixtavan.maodou.enlightenmentcourse.bean.CocosJumpModel
import com.ixtavan.maodou.enlightenmentcourse.bean.CommonPopModel
import com.ixtavan.maodou.enlightenmentcourse.bean.CourseBean
import com.ixtavan.maodou.enlightenmentcourse.bean.WebJumpModel
import com.ixtavan.maodou.enlightenmentcourse.scene.ChangeTabEvent
import com.ixtavan.maodou.enlightenmentcourse.ui.CommonWebViewActivity
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity
import com.ixtavan.maodou.enlightenmentcourse.ui.NewUserGuideEvent
import com.ixtavan.maodouldiom.resource.bean.DynamicResource
import com.ixtavan.maodouldiom.resource.manager.BaseResource
import com.ixtavan.maodouldiom.resource.manager.DynamicResourceManager
import com.ixtavan.maodouldiom.resource.ui.MaodouAppUpgradeDialogFragment
import com.ixtavan.network.http.constant.CommonParams
import com.ixtavan.network.http.respone.LoginOutEvent
import com.ixtavan.pay.PaySuccessEvent
import com.ixtavan.pay.bean.PayOrderInfo
import com.ixtavan.report.ReportConstants
import com.ixtavan.share.common_share.ShareInfoModel
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import com.ixtavan.resource_download.utils.DownloadByGoogle
import com.baijiahulian.maodou.common_share.utils.ShareUtil
import com.baijiahulian.maodou.common_share.wxapi.WXConstants
import com.baijiahulian.maodou.wxapi.WXSkip
import com.baijiahulian.pay.sdk.BJPay
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.meituan.android.walle.WalleChannelReader

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The activity is referenced only weakly, so this bridge does not keep the screen reachable; the
 * listener is kept through the cast in jsListener below.
 */
class WebViewJs(private val activity: WeakReference<FragmentActivity>, listener: WebViewJSListenerAdapter) {

    @JavascriptInterface
    fun learnPageElPos(params: String) {
        XLog.d(TAG, "learnPageElPos $params")
        val jsonObject = JSONObject(params)
        val tab = jsonObject.optInt("tab")
        EventBus.getDefault().post(NewUserGuideEvent(tab))
    }

    @JavascriptInterface
    fun handleHorizontalScroll() {
        XLog.d(TAG, "handleHorizontalScroll")
        EventBus.getDefault().post(HorizontalScrollEvent())
    }

    @JavascriptInterface
    fun downloadResource(params: String) {
        XLog.d(TAG, "downloadResource $params")
        val it = activity.get()
        if (it is CommonWebViewActivity) {
            it.downloadCocos(params)
        }
    }

    @JavascriptInterface
    fun nativeSpeech(params: String) {
        XLog.d(TAG, "nativeSpeech $params")
        GlobalScope.launch(Dispatchers.Main) {
            jsListener.nativeSpeech(params)
        }
    }

    @JavascriptInterface
    fun getVoicePermission() {
        GlobalScope.launch(Dispatchers.Main) {
            jsListener.getVoicePermission()
        }
    }

    @JavascriptInterface
    fun redeemSuccess(function: String) {
        GlobalScope.launch(Dispatchers.Main) {
            XLog.d(TAG, "redeemSuccess  $function")
            jsListener.callFunctionForJS(function)
            EventBus.getDefault().post(PaySuccessEvent(1))

        }
    }

    @JavascriptInterface
    fun goCustomerService() {
        XLog.d(TAG, "goCustomerService")
        activity.get()?.let {
            ARouter.getInstance().build(RouterPath.athenaPath).navigation(it)
        }
    }

    @JavascriptInterface
    fun downloadApp(params: String) {
        XLog.d(TAG, "downloadApp $params")
        GlobalScope.launch(Dispatchers.Main) {
            var url = ""
            var pkgName = ""
            var clsName = ""
            // The timestamp suffix gives each download its own name, e.g. key "poem" at 123 ms
            // gives "poem_123.apk".
            val fileName = params + "_" + System.currentTimeMillis() + ".apk"
            when (params) {
                DOWNLOAD_POEM -> {
                    url = "https://cdn.example/feihua/appPack/poem/poemh5.apk"
                    pkgName = "com.baijiahulian.maodou"
                    clsName = "com.baijiahulian.maodou.ui.SplashActivity"
                }
                DOWNLOAD_IDIOM -> {

                    url = "https://cdn.example/feihua/appPack/idiom/idiomh5.apk"
                    pkgName = "com.ixtavan.maodouloveidiom"
                    clsName = "com.ixtavan.maodouloveidiom.ui.MainActivity"
                }
                DOWNLOAD_READ -> {
                    url = "https://cdn.example/feihua/appPack/read/readh5.apk"
                    pkgName = "com.gaotu.maodou.poetry"
                    clsName = "com.baijiahulian.maodou.ui.SplashActivity"
                }

            }
            // The activity is re-read inside the coroutine, since it may be gone by the time the
            // main thread runs this.
            activity.get()?.let {
                val checkAppInstalled = AppInstallUtils.checkAppInstalled(it, pkgName)
                XLog.d(TAG, "是不是存在:$checkAppInstalled $params")
                when {
                    checkAppInstalled -> {
                        AppInstallUtils.startAnotherAppByPackageName(it, pkgName, clsName)
                    }
                    PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> {
                        DownloadByGoogle().setLister(object : DownloadByGoogle.IDownloadlister {
                            // A null Uri from the downloader is logged and not passed on.
                            override fun success(file: Uri?) {
                                XLog.d(TAG, "download success $file")
                                if (file != null)
                                    jsListener.checkInstallPermission(file)
                            }
                        }).startDownload(it, url, fileName)
                        ToastUtils.showLong("正在下载...")
                    }
                    else -> {
                        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .callback(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        DownloadByGoogle().setLister(object : DownloadByGoogle.IDownloadlister {
                                            override fun success(file: Uri?) {
                                                XLog.d(TAG, "download success $file")
                                                if (file != null)
                                                    jsListener.checkInstallPermission(file)
                                            }
                                        }).startDownload(it, url, fileName)
                                        ToastUtils.showLong("正在下载...")
                                    }

                                    override fun onDenied() {
                                        ToastUtils.showLong("下载失败，请授予存储权限后再进行下载。。。")
                                    }
                                }).request()
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun jumpPage(params: String) {
        XLog.d(TAG, "jumpPage $params")
        GlobalScope.launch(Dispatchers.Main) {
            var jumpModel = Gson().fromJson(params, WebJumpModel::class.java)
            if (jumpModel.isTab) {
                if (jumpModel.h5Url.contains("/recommendContent") || jumpModel.h5Url.contains("/learn")) {
                    EventBus.getDefault().post(ChangeTabEvent(0))

                }
                if (jumpModel.isCloseCurPage) {
                    activity.get()?.finish()
                }
            } else {
                when (jumpModel.jumpType) {
                    JUMP_TYPE_IN_H5 -> {
                        var router = "/ui/CommonWebViewActivity"
                        // isLandscape selects the landscape web route; the extras are identical
                        // for both routes.
                        if (jumpModel.isLandscape)
                            router = "/ui/CommonLanWebViewActivity"
                        ARouter.getInstance().build(router)
                                .withBoolean("native_web", true)
                                .withString("url", jumpModel.h5Url)
                                .withParcelable("jumpmodel", jumpModel)
                                .navigation()
                    }
                    JUMP_TYPE_MINI_PRO -> {
                        activity.get()?.let {
                            // mpId "1" and "2" map to the WXConstants program ids; any other id
                            // passes an empty id to the mini program call.
                            val proId = when (jumpModel.mpId) {
                                JUMP_MINI_MPID_POEM -> WXConstants.WX_MINI_PROGRAM_ORIGINAL_ID
                                JUMP_MINI_MPID_JIAZHANGDUAN -> WXConstants.WX_MINI_MaoDou_JIAZHANG_ID
                                else -> ""
                            }
                            WXSkip.skipToWeChatMiniProgram(jumpModel.mpPath, 0, proId, it)
                        }
                    }

                    JUMP_TYPE_OUT_H5 -> {
                        var router = "/ui/CommonWebViewActivity"
                        if (jumpModel.isLandscape)
                            router = "/ui/CommonLanWebViewActivity"
                        ARouter.getInstance().build(router)
                                .withBoolean("native_web", false)
                                .withString("url", jumpModel.h5Url)
                                .withParcelable("jumpmodel", jumpModel)
                                .navigation()
                    }
                }

                if (jumpModel.isCloseCurPage) {
                    activity.get()?.finish()
                }
            }
        }
    }

    @JavascriptInterface
    fun changeLevel(params: String) {
        XLog.d(TAG, "changeLevel $params")
    }

    @JavascriptInterface
    fun openDialog(params: String) {
        XLog.d(TAG, "openDialog $params" + " Constants.NEED_SHOW_POP_DIALOGtrue")
        val jsonObject = JSONObject(params)
        val transport = jsonObject.optString("transport")
        if (transport.isNotEmpty()) {
            val jsonModel = Gson().fromJson(transport, CommonPopModel::class.java)
            // ARouter returns the dialog fragment instance for this route; it is cast and then
            // shown on the host's support fragment manager with the tag "openDialog".
            val fragment = ARouter.getInstance().build("/ui/RouteDialogFragment").withParcelable("popmodel", jsonModel).navigation() as BaseDialogFragment
            activity.get()?.let {
                it.supportFragmentManager?.let { it1 ->
                    fragment.show(it1, "openDialog")
                }
            }

        }

    }

    @JavascriptInterface
    fun closeWebview(params: String) {
        XLog.d(TAG, "closeWebview is called ")

        activity.get()?.let {
            it.finish()
        }
    }

    @JavascriptInterface
    fun closeWebview() {
        XLog.d(TAG, "closeWebview is called ")

        activity.get()?.let {
            it.finish()
        }
    }

    @JavascriptInterface
    fun gotoHome() {
        XLog.d(TAG, "gotoHome is called ")

        activity.get()?.let {
            it.runOnUiThread {
                ARouter.getInstance().build(RouterPath.homePath).withString("url", UserConstants.getUserHomePageUrl()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()

            }
        }
    }

    @JavascriptInterface
    fun changeBGM(data: String) {
        XLog.d(TAG, "changeBGM is called $data")

        val jsonObject = JSONObject(data)
        val isBGMOpen = jsonObject.optBoolean("isBGMOpen")

    }

    @JavascriptInterface
    fun changeAvatar() {
        XLog.d(TAG, "changeAvatar is called")
        ARouter.getInstance()
                .build("/camera/CameraTransferActivity")
                .withString("cocos_event_name", "changeAvatar")
                .withInt("from_type", 2)
                .navigation(activity.get(), 1000)
    }

    @JavascriptInterface
    fun logout() {
        // Stored user data and token are reset on the bridge thread before any navigation, so the
        // login screen starts without the old session.
        XLog.d(TAG, "logout is called")
        MMKVManager.userMMKV.encode("mmkv_userinfo", UserInfo())
        MMKVManager.token = ""

        activity.get()?.let {
            // Opens login, finishes the host, then posts LoginOutEvent, all in that order on the
            // UI thread.
            it.runOnUiThread {
                ARouter.getInstance().build(RouterPath.loginPath).navigation()
                activity.get()?.finish()
                EventBus.getDefault().post(LoginOutEvent())
            }
        }
    }

    @JavascriptInterface
    fun handleIdiomMessage(params: String) {
        XLog.d(TAG, "handleIdiomMessage is called params:$params")
    }

    @JavascriptInterface
    fun openWebview(params: String) {
        activity.get()?.let {
            it.runOnUiThread {
                val jsonObject = JSONObject(params)
                val url = jsonObject.optString("url")
                ARouter.getInstance()
                        .build("/ui/CommonWebViewActivity")
                        .withString("url", url)
                        .navigation()
            }
        }

    }

    @JavascriptInterface
    fun openCocosQuestion(params: String) {
        // Builds the question target from courseId and questionData.questionId. A
        // CommonWebViewActivity host opens the question itself; any other host, or none, launches
        // the question activity with the CocosJumpModel.
        XLog.d(TAG, "openCocosQuestion $params")
        val jumpModel = Gson().fromJson(params, CourseBean::class.java)
        var cocosModel = CocosJumpModel(jumpModel.courseId, jumpModel.questionData.questionId)
        val it = activity.get()
        if (it is CommonWebViewActivity) {
            var jumpModel = Gson().fromJson(params, CourseBean::class.java)
            it.openCocosQuestion(jumpModel.courseId, jumpModel.questionData.questionId)
        } else {
            ARouter.getInstance().build(RouterPath.COCOS_QUESTION_ACTIVITY).withParcelable("jumpmodel", cocosModel).navigation()
        }
    }

    /*
        打开一层竖屏h5,webview
     */

    @JavascriptInterface
    fun openPortraitWebview(params: String?) {
        // Empty or null params return at once. needBackBtn defaults to true only when the key is
        // absent, so {"url":"u"} gives true and {"url":"u","needBackBtn":false} gives false; the
        // page opens on the pay web route.
        XLog.d(TAG, "openPortraitWebview----> 传递参数：$params")
        if (params.isNullOrEmpty()) {
            return
        }
        activity.get()?.runOnUiThread {
            val jsonObject = JSONObject(params)
            val url = jsonObject.optString("url")
            val needBackBtn = if (jsonObject.has("needBackBtn")) jsonObject.optBoolean("needBackBtn") else true
            ARouter.getInstance()
                    .build("/webView/PayWebActivity")
                    .withBoolean("needBackBtn", needBackBtn)
                    .withString("url", url)
                    .navigation()
        }
    }

    /*buyCourse
   some pay process
     */
    @JavascriptInterface
    fun buyCourse(params: String?) {
        // Parses a PayOrderInfo and registers its userKey and uToken with BJPay; the pay dialog is
        // shown only when registration returns true, and a false result shows nothing. Any
        // exception, e.g. null params making model null and its orderInfo access throw, falls back
        // to showQR.
        XLog.d(TAG, "buyCourse----> 传递参数：$params")
        GlobalScope.launch(Dispatchers.Main) {
            try {
                var model = Gson().fromJson(params, PayOrderInfo::class.java)
                if (BJPay.registerUserId(model.orderInfo.userKey, model.orderInfo.uToken))
                    jsListener.showPayDialog(model)
            } catch (e: Exception) {
                XLog.d(TAG, "${e.message}")
                jsListener.showQR()
            }
        }
    }

    @JavascriptInterface
    fun handleScroll(params: String) {
        XLog.d(TAG, "handleScroll $params")
        val jsonObject = JSONObject(params)
        val scrolled = jsonObject.optBoolean("isScrolled")
        if (activity.get() is HomeActivity) {
            EventBus.getDefault().post(OnScrollEvent(scrolled))
        }
    }

    /**
     * Callbacks the host supplies; this bridge invokes them on the main thread through its
     * coroutines.
     */
    interface WebViewJSListener {
        fun showPayDialog(payOrderInfo: PayOrderInfo)
        fun showQR()
        /**
         * params defaults to an empty string, as used by redeemSuccess.
         */
        fun callFunctionForJS(function: String, params: String = "")
        fun onPayFinished(state: Int)
        fun nativeSpeech(speechModel: String)
        fun onPageLoadFinished()
        fun refreshRights()
        fun handleHorizontalScroll()
        fun getVoicePermission()
        fun checkInstallPermission(uri: Uri)
        fun methodsIsOk()
        fun getWebTitle(title: String)
    }

    /**
     * Evaluated once at construction; a listener that does not implement WebViewJSListener throws
     * ClassCastException here, before any bridge call can run.
     */
    private val jsListener: WebViewJSListener = listener as WebViewJSListener

    /**
     * Replaced by each checkAppUpgrade call, so only the latest listener is retained.
     */
    private var upgradeListener: DynamicResourceManager.DynamicResourceUpgradeListener? = null


    @JavascriptInterface
    fun shareReport(data: String) {
        XLog.d(TAG, "shareReport----> 传递参数：$data")
        val jsonObject = JSONObject(data)
        if (jsonObject.opt("type") == null || jsonObject.opt("type") !is Int) {
            XLog.d(TAG, "type参数格式不正确")
            return
        }
        val shareInfo = jsonObject.opt("shareInfo") ?: run {
            XLog.d(TAG, "shareInfo参数格式不正确")
            return
        }
        val posterType = jsonObject.optInt("posterType")
        XLog.d(TAG, "posterType:" + posterType)
        shareInfo as JSONObject
        val shareModel = ShareInfoModel.StudyReportGuideShare(
                desc = shareInfo.optString("desc"),
                link = shareInfo.optString("link"),
                title = shareInfo.optString("title"),
                imgUrl = shareInfo.optString("imgUrl"),
                schemeUrl = shareInfo.optString("schemeUrl")
        )
        when (jsonObject.opt("type")) {
            1 -> {
                XLog.d(TAG, "发送好友")
                shareWeChatFriend(shareModel)
            }
            2 -> {
                XLog.d(TAG, "分享朋友圈")
                shareWeChatMoments(shareModel)
            }
        }
    }

    @JavascriptInterface
    fun methodsIsOk() {
        XLog.d(TAG, "methodsIsOk is called")
        GlobalScope.launch(Dispatchers.Main) {
            jsListener.methodsIsOk()
        }
    }

    companion object {
        /**
         * The jump constants match WebJumpModel.jumpType and mpId values, and the DOWNLOAD_ keys
         * are compared against downloadApp's raw argument.
         */
        const val entry_mode = "sId"
        const val TAG = "WebViewJs"
        const val JUMP_TYPE_IN_H5 = 1
        const val JUMP_TYPE_MINI_PRO = 2
        const val JUMP_TYPE_OUT_H5 = 3
        const val JUMP_MINI_MPID_POEM = "1"//原创诗词
        const val JUMP_MINI_MPID_JIAZHANGDUAN = "2"//猫斗家长端小程序


        const val DOWNLOAD_POEM = "poem"
        const val DOWNLOAD_IDIOM = "idiom"
        const val DOWNLOAD_READ = "read"
    }

    @JavascriptInterface
    fun growingIoReport(data: String) {
        XLog.d(TAG, "growingIoReport is called $data")
        val jsonObject = JSONObject(data)
        val eventName = jsonObject.optString("eventName")
        if (eventName.isEmpty()) {
            XLog.d(TAG, "埋点事件名为空")
            return
        }

        val eventSubObj = jsonObject.optJSONObject("eventSub")
        if (eventSubObj != null) {
            val map = HashMap<String, String>()
            val keys = eventSubObj.keys()
            while (keys.hasNext()) {
                val key1 = keys.next()
                val value = eventSubObj.opt(key1)
                if (value != null) {
                    map[key1] = eventSubObj.opt(key1).toString()
                }
            }
            ReportConstants.report(eventName, ReportConstants.createJSONObject(map))
        } else {
            ReportConstants.report(eventName)
        }
    }

    //分享微信好友
    private fun shareWeChatFriend(mShareInfo: ShareInfoModel.StudyReportGuideShare?) {
        // Shares with scene argument 0; returns without sharing when the model, its schemeUrl or
        // its imgUrl is null, though schemeUrl itself is not sent.
        XLog.d(TAG, "mShareInfo:" + mShareInfo)
        if (mShareInfo?.schemeUrl == null || mShareInfo.imgUrl == null) {
            return
        }
        ShareUtil.shareToWeChat(0, mShareInfo.link, mShareInfo.title, mShareInfo.desc, mShareInfo.imgUrl)
    }

    //分享朋友圈
    private fun shareWeChatMoments(mShareInfo: ShareInfoModel.StudyReportGuideShare?) {
        // Shares with scene argument 1; only imgUrl is required here.
        XLog.d(TAG, "mShareInfo:" + mShareInfo)
        if (mShareInfo?.imgUrl == null) {
            return
        }
        ShareUtil.shareToWeChat(1, mShareInfo.link, mShareInfo.title, mShareInfo.desc, mShareInfo.imgUrl)
    }

    @JavascriptInterface
    fun checkAppUpgrade() {
        // The listener is registered before the check starts, so the reply has a receiver. The
        // channel and version are then read on an IO thread and passed to the upgrade check. Of
        // the callbacks, only "no upgrade" (a toast) and "upgrade available" (a dialog) act.
        XLog.d(TAG, "checkAppUpgrade is called")

        val dynamicResourceUpgradeListener = object : DynamicResourceManager.DynamicResourceUpgradeListener {
            override fun onResourceProgressChanged(resource: BaseResource?, progress: Int) {

            }

            override fun onDownStart(maxProgress: Int) {

            }

            override fun onDownFinshed(hasForceFailed: Boolean) {

            }

            override fun onAllForceFinshed(upgradeResCount: Int) {
                // Reached when no app upgrade is offered; shows the already-latest toast.
                XLog.d(TAG, "onAllForceFinshed " + upgradeResCount)
                ToastUtils.showLong("当前版本已是最新版本哦~")

            }

            override fun onNetError() {

            }

            override fun onAppUpgrade(appInfo: DynamicResource?) {
                // A failed cast, e.g. when the route returns no MaodouAppUpgradeDialogFragment, is
                // caught and printed, so no dialog is shown.
                try {
                    val dialog = ARouter.getInstance().build("/loginui/MaodouAppUpgradeDialogFragment")
                            .withSerializable("key_version", appInfo)
                            .navigation(activity.get()) as MaodouAppUpgradeDialogFragment
                    // the answer comes on an IO thread; the dialog is shown on the main thread
                    activity.get()?.let {
                        it.runOnUiThread {
                            dialog.show(it.supportFragmentManager, "AppUpgradeDialogFragment")
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // DynamicResourceManager holds its listener weakly: this bridge keeps it until the answer comes
        upgradeListener = dynamicResourceUpgradeListener
        DynamicResourceManager.app.setDownloadListener(dynamicResourceUpgradeListener)

        GlobalScope.launch(Dispatchers.IO) {
            // The channel falls back to "" when the application instance is null or no channel is
            // found.
            val channelId = MainApplication.instance?.let {
                WalleChannelReader.getChannel(it)
            } ?: ""
            // The check runs only while the host is still alive, and it receives that activity.
            activity.get()?.let {
                val versionName = CommonParams.getAppVer()
                DynamicResourceManager.app.checkAppUpgrade(channelId, versionName, it)
            }
        }

    }

    @JavascriptInterface
    fun payFinished(state: Int) {
        // Forwards the page's payment state unchanged to the host on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            XLog.d(TAG, "state : $state")
            jsListener.onPayFinished(state)
        }
    }

    @JavascriptInterface
    fun updateUserInfo(params: String) {
        XLog.d(TAG, "updateUserInfo $params")
        val jsonObject = JSONObject(params)
        val userInfoStr = jsonObject.optString("userInfo");
        val userInfo = Gson().fromJson(userInfoStr, UserInfo::class.java)
        MMKVManager.userMMKV.encode("mmkv_userinfo", userInfo)
    }

}
