/*
 * Runs one-time app startup: it starts third-party SDKs and, in a later step, unpacks bundled web
 * assets into internal storage. init stores the Application and returns early unless the current
 * process is the main package. It then sets request parameters and a persisted device id, and
 * starts logging, analytics, one-key login, speech evaluation, WeChat, payment and Hubble
 * statistics in a fixed sequence. initResZipAndDynamicRes is a separate suspend entry point that
 * sets up the resource database, then extracts the web zip from assets when initWeb finds it
 * missing or outdated. The helpers read the application field that init assigns, so init has to
 * run first.
 */
package com.ixtavan.maodou.enlightenmentcourse.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.FileUtils
import com.ixtavan.common_library.utils.ProcessUtil
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.ZipUtilJava
import com.ixtavan.lib.speech.SpeechAPI
import com.ixtavan.lib.utils.FileLogger
import com.ixtavan.maodouldiom.resource.common.ResApp
import com.ixtavan.maodouldiom.resource.database.DatabaseManager
import com.ixtavan.maodouldiom.resource.manager.DynamicResourceManager
import com.ixtavan.network.http.constant.CommonParams
import com.ixtavan.network.http.interceptor.ApiInterceptor
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import com.baijiahulian.maodou.common_share.ShareApplication
import com.baijiahulian.maodou.common_share.wxapi.WXConstants
import com.baijiahulian.pay.sdk.BJPay
import com.baijiahulian.pay.sdk.BJPayConst
import com.blankj.utilcode.util.ToastUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.meituan.android.walle.WalleChannelReader
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.valravia.hubble.sdk.HubbleStatisticsSDK
import com.valravia.hubble.sdk.model.AppInfo
import com.valravia.hubble.sdk.model.ReportMode
import java.io.File
import java.util.UUID

class InitManager {

    /**
     * Assigned at the start of init and read by the helpers below.
     */
    private var application: Application? = null
    /**
     * Created by regToWx and shared with ShareApplication.api; WXReceiver uses it to register the
     * app id again.
     */
    var api: IWXAPI? = null

    companion object {
        /**
         * The synchronized lazy delegate means concurrent first accesses still create a single
         * shared instance.
         */
        val app by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            InitManager()
        }
        val TAG = "initManager"

        /**
         * Set to true by unzipLocalWebRes after an extraction attempt finishes, whether or not
         * anything was copied.
         */
        var initWeb: Boolean = false

        const val CUR_VERSION = "cur_version"
        const val WEB_VERSION: Int = 107
        const val WEB_VERSION_KEY = "web_version"
    }

    fun init(application: Application) {
        this.application = application
        // Other processes stop here, so neither sHasInit nor any SDK setup happens outside the
        // main process.
        if (!checkProcess()) return
        MainApplication.sHasInit = true
        CommonParams.did = Settings.System.getString(
            AppConfig.application.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        CommonParams.deviceModel = Build.MODEL
        val androidId = MMKVManager.configMMKV.decodeString("device_id_key", "")
        // A random UUID is stored only when no id is saved or the saved value is the literal text
        // "null", so an existing id survives restarts.
        if (androidId.isNullOrEmpty() || androidId == "null") {
            MMKVManager.configMMKV.encode("device_id_key", UUID.randomUUID().toString())
        }
        AppConfig.addInterceptor(ApiInterceptor())
        ResApp.instance.init(application)
        // Logging is set up before the XLog call below and before the other SDKs, so their
        // messages go through an initialised XLog.
        initLogan()
        XLog.d(TAG, "init")
        initYouMeng()
        initShanYanSDK()
        // GrowingIO starts with data collection and device identifiers off; startGrowing at the
        // end of init switches them on and attaches the saved user id.
        initGrowingIO()
        initEvaluatorEngine()
        regToWx()
        initPay()
        HubbleStatisticsSDK.initSDK(application, AppInfo().apply { userId = UserConstants.getUserInfo().userId }, ReportMode.wifiRealTime)
        startGrowing()
    }

    /**
     * 初始化动态资源，并解压本地 web 资源和 cocos 题目资源
     */
    suspend fun initResZipAndDynamicRes(){
        // The three suspend steps run in sequence on the caller's coroutine, so the database
        // manager is ready before the web assets are extracted.
        initDynamicRes()
        unzipLocalWebRes()
        unzipCocosQuestion()
    }

    private fun initYouMeng() {
        // Any exception from the Umeng setup, including one from the !! on application, is caught
        // and only logged, so startup continues.
        try {
            // Initialize SDK
            UMConfigure.init(
                application,
                "YOUR_UMENG_APP_KEY",
                WalleChannelReader.getChannel(application!!),
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )
            // Configure user login status
            MobclickAgent.onProfileSignIn(UserConstants.getUserInfo().userId)
        }catch (e: Exception){
            XLog.d(TAG, "initYouMeng ERROR ${e.stackTrace}")
        }

    }

    private suspend fun unzipCocosQuestion() {
        XLog.d(TAG, "unzipCocosQuestion")
    }

    private suspend fun unzipLocalWebRes() {
        XLog.d(TAG, "unzipLocalWebRes")
        ToastUtils.showLong("正在加载资源，请稍等~")
        // initWeb returns true only when it actually extracted the zip. False covers both an
        // up-to-date copy and a failed extraction, and the flag below is set in either case.
        val initWeb = initWeb()
        InitManager.initWeb = true
        XLog.d(TAG, "INIT WEB $initWeb")
    }

    /**
     * 仅在主进程中初始化
     *
     */
    private fun checkProcess(): Boolean {
        // Returns true only when the process name equals the main package name; any other process,
        // or a null application, gets false.
        application?.let {
            val cuurentProcess = ProcessUtil.getCurrentProcessName(it)
            Log.d(TAG, "process ${cuurentProcess}")
            if (cuurentProcess != "com.ixtavan.maodou.enlightenmentcourse") return false
        } ?: return false
        return true
    }

    private fun initPay() {
        BJPay.setPayDeploy(BJPayConst.EnvironmentType.TYPE_ONLINE)
        BJPay.registerAppType(214, "YOUR_BJPAY_APP_SECRET")
        BJPay.setEnableLog(false)
        BJPay.init(application)
    }

    private suspend fun initDynamicRes() {
        DatabaseManager.instance.initManager(application?.applicationContext)
    }

    private fun initGrowingIO() {
        // Collection and each identifier switch are turned off here; startGrowing turns them back
        // on after the other SDKs have started.
        GrowingIO.startWithConfiguration(
            application,
            Configuration()
                .trackAllFragments()
                .disableDataCollect()
                .setAndroidIdEnable(false)
                .setImeiEnable(false)
                .setAndroidIdEnable(false)
                .setGoogleAdIdEnable(false)
                .setOAIDEnable(false)
                .setReadClipBoardEnable(false)
                .setTestMode(false)
                .setDebugMode(false)
                .setChannel(AppConfig.appId)
        )
    }

    private fun startGrowing() {
        GrowingIO.getInstance().enableDataCollect()
        GrowingIO.getInstance()
            .setAndroidIdEnable(true)
            .setImeiEnable(true)
            .setGoogleAdIdEnable(true)
            .setOAIDEnable(true)
        // The user id comes from the saved UserInfo parcel. When nothing is stored or the id is
        // empty, no user id is set.
        var info = MMKVManager.userMMKV.decodeParcelable("mmkv_userinfo", UserInfo::class.java)
        if (!info?.userId.isNullOrEmpty()) {
            GrowingIO.getInstance().setUserId(info?.userId)
        }
    }

    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(application, WXConstants.APP_ID, true)
        api?.registerApp(WXConstants.APP_ID)
        // On each WeChat refresh broadcast the receiver registers the app id again.
        application?.registerReceiver(WXReceiver, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        ShareApplication.api = api
    }

    private fun initLogan() {
        application?.let {
            var info = MMKVManager.userMMKV.decodeParcelable("mmkv_userinfo", UserInfo::class.java)
            // The logger is tagged with the saved user id and device id, and falls back to empty
            // strings when either is missing.
            XLog.init(it, false, "com.ixtavan.qmhk", info?.userId ?: "", MMKVManager.configMMKV.decodeString("device_id_key", "") ?: "", "1", "1.04.04")
        }
        XLog.openLog()
        try {
            // A failure to open file logging is printed and ignored, so console logging from
            // openLog stays on.
            XLog.openFileLog(7)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initShanYanSDK() {
        OneKeyLoginManager.getInstance().init(
            application, "YOUR_SHANYAN_APP_ID"
        ) { code, result ->
            XLog.d("App", "code:" + code + "  result:" + result)
            // 1022 表示初始化成功
            if (code == 1022) {
                XLog.d("App", "成功")
            }
        }
    }


    private fun initEvaluatorEngine() {
        application?.let { SpeechAPI.init(it, "YOUR_SPEECH_APP_ID") }
        // The speech log goes to speech-eval.log in the external cache dir.
        SpeechAPI.setLogger(FileLogger(File(application?.getExternalCacheDir(), "speech-eval.log")))
        SpeechAPI.setTestEnv(false)
    }

    /**
     * Extracts mqimengweb.zip when the files directory or mqimengweb/discover-pages/index.html is
     * missing, or when the stored web version is below 10404. Example: with a stored 10300 and
     * index.html present, it extracts the zip and stores 10404. With a stored 10404 it returns
     * false and touches no files.
     */
    private suspend fun initWeb(): Boolean {
        val dir = File(application?.filesDir?.absolutePath + File.separator)
        if (!dir.exists()) {
            XLog.d("initWeb", "pay 文件不存在")
            // The version is saved only after a successful extraction, so a failed extraction is
            // retried on the next call.
            return doMainResCopyAndZip("mqimengweb.zip").also { if (it) setCurrentAppVersion(10404) }
        } else {
            val index =File(dir, "/mqimengweb/discover-pages/index.html")
            if(!index.exists()){
                XLog.d("initWeb", "index.html ${index.absolutePath} 文件不存在")
                return doMainResCopyAndZip("mqimengweb.zip").also { if (it) setCurrentAppVersion(10404) }
            }
            val version = MMKVManager.configMMKV.decodeInt(WEB_VERSION_KEY)
            XLog.d("initWeb", "curVersion 10404  version $version")
            if (version < 10404) {
                return doMainResCopyAndZip("mqimengweb.zip").also { if (it) setCurrentAppVersion(10404) }
            }
        }
        return false
    }

    private fun setCurrentAppVersion(curVersion: Int) {
        MMKVManager.configMMKV.encode(WEB_VERSION_KEY, curVersion)
    }

    /**
     * Extracts an asset zip into filesDir/cocosQuestion/<name without extension> when that folder
     * or its index.html is missing. It returns false when both already exist.
     */
    private suspend fun checkAndUnzipCocosQuestion(questionZip: String): Boolean {
        val fName = FileUtils.removeFileNameExtension(questionZip)
        val folder =
            application?.filesDir?.absolutePath + File.separator + "cocosQuestion" + File.separator + fName
        val zipPath =
            application?.filesDir?.absolutePath + File.separator + "cocosQuestion" + File.separator + questionZip
        XLog.d(TAG, "folder: $folder fName: $fName  zipPath: $zipPath")
        val dir = File(folder)
        if (!dir.exists()) {
            XLog.d("CocosQuestion", "pay 文件不存在")
            return doCopyAndZip(questionZip, dir.absolutePath)
        } else {
            val index =File(dir, "index.html")
            if(!index.exists()){
                XLog.d("CocosQuestion", "index.html ${index.absolutePath} 文件不存在")
                return doCopyAndZip(questionZip, dir.absolutePath)
            }
        }
        return false
    }

    /**
     * Unpacks the named asset into outPutPath. On any exception it logs and returns false without
     * recording version info; otherwise it records outPutPath under enlightenment_res and returns
     * true.
     */
    private suspend fun doCopyAndZip(fileName: String, outPutPath: String): Boolean {
        XLog.d("doCopyAndZip", "zip路径 START $fileName")
        FileUtils.deleteDir(fileName)
        try {
            ZipUtilJava.UnZipAssetsFolder(application, fileName, outPutPath)
        }catch (e:Exception){
            e.printStackTrace()
            XLog.d(TAG, "doCopyAndZip error : ${e.stackTraceToString()}")
            return false
        }
        DynamicResourceManager.app.setVersionInfo("enlightenment_res", outPutPath)
        return true
    }

    /**
     * Built together with the instance and registered by regToWx; it does nothing until api
     * exists.
     */
    var WXReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (api != null) api?.registerApp(WXConstants.APP_ID)
        }
    }

    private suspend fun doMainResCopyAndZip(fileName: String): Boolean {
        XLog.d("doCopyAndZip", "zip路径 START $fileName")
        // Deletes filesDir/<zip name without extension> before unzipping, which is
        // filesDir/mqimengweb for mqimengweb.zip. This is the same folder the extraction below
        // writes into, so stale files from an earlier copy are removed.
        FileUtils.deleteDir(
            application?.filesDir?.absolutePath + File.separator + FileUtils.removeFileNameExtension(fileName)
        )
        val outPutPath =
            application?.filesDir?.absolutePath + File.separator + "mqimengweb" + File.separator
        try {
            ZipUtilJava.UnZipAssetsFolder(application, fileName, outPutPath)
        }catch (e:Exception){
            e.printStackTrace()
            XLog.d(TAG, "doCopyAndZip error : ${e.stackTraceToString()}")
            return false
        }
        // Version info is recorded only when unzipping threw no exception, which is what lets
        // initWeb store the web version.
        DynamicResourceManager.app.setVersionInfo("enlightenment_res", outPutPath)
        return true
    }
}
