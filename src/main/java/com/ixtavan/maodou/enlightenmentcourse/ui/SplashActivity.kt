/*
 * Splash screen that gates startup on privacy consent, prepares bundled and dynamic resources,
 * checks for upgrades and finally picks the next screen. onCreate either shows the consent dialog
 * or goes straight to iniRes, which unzips resources on IO and then calls unZipWebResFinished to
 * start initDynamicResource. The dynamicListener callbacks drive the download overlay and may show
 * an app upgrade dialog. On completion or network error they call checkAuditSwitch, which loads
 * config and user rights concurrently and ends in gotoNext. gotoNext reads routePath and
 * userRightInfo, so checkAuditSwitch must fill them first; each launched coroutine carries its own
 * exception handler.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.activity.BaseDialogFragment
import com.ixtavan.common_library.app.BackendEnv
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.login.PrivateProtocolDialogFragment
import com.ixtavan.maodou.enlightenmentcourse.app.INIT_EVENT
import com.ixtavan.maodou.enlightenmentcourse.app.InitManager
import com.ixtavan.maodou.enlightenmentcourse.app.MainApplication
import com.ixtavan.maodou.enlightenmentcourse.databinding.ActivitySplashBinding
import com.ixtavan.maodou.enlightenmentcourse.viewmodel.SplashModel
import com.ixtavan.maodouldiom.resource.bean.DynamicResource
import com.ixtavan.maodouldiom.resource.manager.BaseResource
import com.ixtavan.maodouldiom.resource.manager.DynamicResourceManager
import com.ixtavan.maodouldiom.resource.ui.MaodouAppUpgradeDialogFragment
import com.ixtavan.network.http.exception.ExceptionUtil
import com.ixtavan.report.ReportConstants
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserRightInfo
import com.blankj.utilcode.util.ScreenUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.meituan.android.walle.WalleChannelReader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

class SplashActivity : BaseActivity() {
    private var dialog: PrivateProtocolDialogFragment? = null
    private lateinit var mViewBinding: ActivitySplashBinding
    /**
     * Copied from the audit config response and persisted to config MMKV under new_user_register;
     * false when the response or the flag is null.
     */
    private var newUserRegister: Boolean = false
    lateinit var splashModel: SplashModel
    /**
     * Set by gotoNext just before the phone-info preload and read back inside its callback to
     * build the route.
     */
    private var routePath = ""
    private var preloadPhoneSuccess = true
    /**
     * Starts as an empty object and is replaced in checkAuditSwitch only when a uid is present, so
     * for logged-out users gotoNext sees the defaults.
     */
    private var userRightInfo = UserRightInfo()
    /**
     * Dismiss listener for the consent dialog: it rechecks the stored private_protocol flag and
     * closes the splash when consent was not recorded, so dismissing without agreeing exits.
     */
    private var listener = object : BaseDialogFragment.DialogFragmentDismissListener {
        override fun onDismiss(action: Int, dialog: DialogInterface?) {
            val privateProtocolSuccess =
                MMKVManager.getUserMMKV().decodeBool("private_protocol")
            if (!privateProtocolSuccess) {
                finish()
            }
        }
    }

    /**
     * Receives callbacks from DynamicResourceManager once initDynamicResource registers it; each
     * view update is posted through runOnUiThread.
     */
    private val dynamicListener = object : DynamicResourceManager.DynamicResourceUpgradeListener {
        override fun onResourceProgressChanged(resource: BaseResource?, progress: Int) {
            runOnUiThread {
                mViewBinding.downloadProgressLayoutInclude.downloadProgressBar.setProgress(progress)
            }
        }

        override fun onDownFinshed(hasForceFailed: Boolean) {
            runOnUiThread {
                showUploadResouceView(false,hasForceFailed)
            }
        }

        override fun onAllForceFinshed(upgradeResCount: Int) {
            XLog.d(TAG, "onAllForceFinshed " + upgradeResCount)
            runOnUiThread {
                // Guards against starting the audit request and navigation from an activity that
                // is already finishing or destroyed.
                if (isFinishing || isDestroyed) return@runOnUiThread
                checkAuditSwitch("")
            }
        }

        override fun onDownStart(maxProgress: Int) {
            runOnUiThread {
                mViewBinding.downloadProgressLayoutInclude.downloadProgressBar.setMax(maxProgress)
                showUploadResouceView(true,false)
            }
        }

        override fun onAppUpgrade(appInfo: DynamicResource?) {
            // A null app info is ignored, so no upgrade dialog appears.
            runOnUiThread { showUpgradeDialog(appInfo ?: return@runOnUiThread) }
        }

        override fun onNetError() {
            XLog.d(TAG, "onNetError")
            // A network failure does not block startup: it goes straight to the audit check and
            // routing.
            checkAuditSwitch("")
        }

    }

    /**
     * Dismissing the app upgrade dialog resumes the resource upgrade on IO; failures there only
     * toast via UploadDialogExceptionHandler.
     */
    private val uploadDialogDismissListener =
        object : BaseDialogFragment.DialogFragmentDismissListener {
            override fun onDismiss(action: Int, dialog: DialogInterface?) {
                XLog.d(TAG, "uploadDialogDismissListener dismiss")
                // BaseDialogFragment passes action 0 on every dismiss: closing the upgrade dialog goes on.
                when (action) {
                    else -> {
                        lifecycleScope.launch(Dispatchers.IO+UploadDialogExceptionHandler(CoroutineExceptionHandler)){
                            DynamicResourceManager.app.upgradeResource()
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "oncreate")
        // When this splash is not the task root and was started by a MAIN/LAUNCHER intent, it
        // finishes at once instead of repeating the startup flow.
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                XLog.d(TAG, "return isTaskRoot")
                finish()
                return
            }
        }
        // Static flag that is set only after the early-exit check, so a splash that finishes
        // immediately leaves it unchanged.
        hasOnCreate = true
        mViewBinding = ActivitySplashBinding.inflate(layoutInflater)
        splashModel = ViewModelProvider(this).get(SplashModel::class.java)
        setContentView(mViewBinding.root)
        // Registration lets unZipWebResFinished also receive posted INIT_EVENTs; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        initDynamicView()
        val privateProtocolSuccess =
            MMKVManager.getUserMMKV().decodeBool("private_protocol")
        if (!privateProtocolSuccess) {

            XLog.d(TAG, "没有同意隐私政策")
            dialog = ARouter.getInstance().build("/dialog/PrivateProtocolDialogFragment")
                .navigation() as PrivateProtocolDialogFragment
            // Agreeing runs the same pad setup as the already-consented branch, plus initSDK,
            // which that branch skips.
            dialog?.agreeProtocolListener = (object : PrivateProtocolDialogFragment.AgreeProtocolListener {
                override fun agree(yes: Boolean) {
                    if (yes) {
                        RouterPath.ISPAD = if (isPad()) 1 else 0
                        changeScreenToFixPad()
                        initSDK()
                        iniRes()
                    }
                }
            })
            dialog?.setOnDismissListener(listener)
            // Showing the fragment waits until the activity is resumed, so the transaction is not
            // committed in an earlier lifecycle state.
            lifecycleScope.launchWhenResumed {
                dialog?.show(supportFragmentManager, "/dialog/PrivateProtocolDialogFragment")
            }
        } else {
            XLog.d(TAG, "已经同意隐私政策")
            RouterPath.ISPAD = if (isPad()) 1 else 0
            changeScreenToFixPad()
            iniRes()
        }
    }

    private fun iniRes() {
        // Unzipping runs on IO, and the completion step is called directly in this coroutine
        // rather than through EventBus, so initDynamicResource starts on the IO thread.
        lifecycleScope.launch(Dispatchers.IO + InitResExceptionHandler(CoroutineExceptionHandler)) {
            InitManager.app.initResZipAndDynamicRes()
            unZipWebResFinished(INIT_EVENT())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        XLog.d(TAG, "onConfigurationChanged " + newConfig.orientation)
    }

    override fun onStop() {
        super.onStop()
        XLog.d(TAG, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        XLog.d(TAG, "onDestroy")
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun unZipWebResFinished(event: INIT_EVENT) {
        val versionInfo = DynamicResourceManager.app.getVersionInfo("enlightenment_res")
        XLog.d(TAG, "unZipWebResFinished $versionInfo")
        initDynamicResource()
    }

    companion object {
        const val TAG = "SplashActivity"
        /**
         * Lives in the companion, so it outlasts this activity instance.
         */
        var hasOnCreate = false
    }

    // Treats screens with a diagonal of at least 8 inches as pads.
    private fun isPad(): Boolean {
        // Each axis converts pixels to inches with its own dpi. For example, 1600 by 2560 px at
        // 320 dpi gives 5 and 8 inches and a diagonal of about 9.43, so a pad; 1080 by 1920 at 440
        // dpi gives about 5.0, so not a pad.
        val screenInches = Math.sqrt(
            Math.pow(
                ScreenUtils.getScreenWidth().toDouble() * 1.0 / ScreenUtils.getScreenXDpi(),
                2.0
            ) +
                    Math.pow(
                        ScreenUtils.getScreenHeight().toDouble() * 1.0 / ScreenUtils.getScreenYDpi(),
                        2.0
                    )
        )
        return screenInches >= 8.0
    }

    private fun changeScreenToFixPad() {
        // Only on pads, and once resumed: lowers the splash icon by dp_60 and locks landscape;
        // other devices keep the layout and orientation untouched.
        if (RouterPath.ISPAD == 1) {
            lifecycleScope.launchWhenResumed {
                val layoutParams =
                    mViewBinding.splashIcon.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin =
                    resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_60)
                mViewBinding.splashIcon.layoutParams = layoutParams
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    private fun initDynamicView() {
        mViewBinding.downloadProgressLayoutInclude.downloadProgressTv.text =
            getString(com.ixtavan.maodouldiom.resource.R.string.res_download_tips)
        // Swallows clicks on the download progress overlay.
        mViewBinding.downloadProgressLayoutInclude.downloadProgressLayout.setOnClickListener {
        }
    }

    private fun initSDK() {
        Log.d(TAG, "MainApplication.sHasInit " + MainApplication.sHasInit)
        // Initializes through InitManager only when sHasInit is false and an application instance
        // exists; the launch report is sent either way.
        if (!MainApplication.sHasInit) {
            MainApplication.instance?.let {
                InitManager.app.init(it)
            }
        }
        val conditionMap = HashMap<String, String>()
        conditionMap["condition"] = "1.04.04"
        ReportConstants.report("qmhk_launch_app", ReportConstants.createJSONObject(conditionMap))
    }

    fun gotoNext() {
        val userInfo = UserConstants.getUserInfo()
        XLog.d(TAG, "gotoNext is called user:$userInfo  isPad ${RouterPath.ISPAD}")
        val path: String
        // Branch order matters: no user or an empty uid goes to login, and a zero year or month
        // goes to editBobyInfoPath. Used rights pick home or level by isHasCtable, and everything
        // else goes home. For example, a set uid with year 2019 and month 0 leads to
        // editBobyInfoPath.
        if (userInfo == null || userInfo.uid.isEmpty()) {
            path = RouterPath.loginPath
        } else if (userInfo.year == 0 || userInfo.month == 0) {
            path = RouterPath.editBobyInfoPath
        } else if (userRightInfo.isUsed) {
            path = if (userRightInfo.isHasCtable) RouterPath.homePath else RouterPath.levelPath
        } else {
            path = RouterPath.homePath
        }
        XLog.d(TAG, "path:$path")
        routePath = path
        preloadPhoneSuccess = true
        // Navigation waits for the phone-info preload callback. Its result is passed on as
        // pre_load_phone_status, which is true only when the code is 1022, and the splash then
        // finishes without a transition animation.
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            XLog.d(TAG, "preload $code  $result")
            preloadPhoneSuccess = code == 1022
            val navigation = ARouter.getInstance().build(routePath)
            // MainActivity gets FLAG_ACTIVITY_NEW_TASK, and LanHomeActivity receives the user home
            // page url as an extra.
            if (routePath == "/app/MainActivity") {
                navigation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else if (routePath == "/app/LanHomeActivity") {
                navigation.withString("url", UserConstants.getUserHomePageUrl())
            }
            navigation.withBoolean("pre_load_phone_status", preloadPhoneSuccess).navigation(this)
            finish()
            overridePendingTransition(0, 0)
        }
    }

    private fun initDynamicResource() {
        val app = DynamicResourceManager.app
        // The listener is set before the check starts, so callbacks from this check reach
        // dynamicListener.
        app.setDownloadListener(dynamicListener)
        lifecycleScope.launch(Dispatchers.IO + DynamicResourceExceptionHandler(CoroutineExceptionHandler)) {
            // Falls back to an empty channel when the application instance is null.
            val channel = MainApplication.instance?.let { WalleChannelReader.getChannel(it) } ?: ""
            DynamicResourceManager.app
                .checkUpgradeInfo(channel, "1.04.04")
        }
    }

    private fun showUpgradeDialog(appVersion: DynamicResource) {
        XLog.d(TAG, "showUpgradeDialog " + appVersion.uploadType + "  " + appVersion.version)
        // Any failure building or showing the dialog is only printed; no dismiss listener is then
        // attached to resume the resource upgrade.
        try {
            val fragment = ARouter.getInstance()
                .build("/loginui/MaodouAppUpgradeDialogFragment")
                .withSerializable("key_version", appVersion)
                .navigation(this) as MaodouAppUpgradeDialogFragment
            fragment.setOnDismissListener(uploadDialogDismissListener)
            fragment.show(
                supportFragmentManager,
                "AppUpgradeDialogFragment"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showUploadResouceView(show: Boolean,hasForceFailed: Boolean) {
        // On a forced failure only the text changes to the failed message, and the overlay keeps
        // its current visibility; otherwise show toggles the overlay between VISIBLE and GONE.
        if (hasForceFailed){
            mViewBinding.downloadProgressLayoutInclude.downloadProgressTv.text =
                getString(com.ixtavan.maodouldiom.resource.R.string.res_download_failed)
        }else{
            mViewBinding.downloadProgressLayoutInclude.downloadProgressLayout.visibility =
                if (show) View.VISIBLE else View.GONE
        }

    }

    private fun checkAuditSwitch(deviceInfo: String) {
        // An exception in either request skips the rest and reaches
        // CheckAuditSwitchExceptionHandler, which still calls gotoNext, so routing happens on
        // success and on failure.
        lifecycleScope.launch(Dispatchers.IO + CheckAuditSwitchExceptionHandler(CoroutineExceptionHandler,this@SplashActivity)) {
            // The config request starts at once and runs alongside the user-rights request; rights
            // are awaited first.
            val request = async { splashModel.getIPhoneCheckConfig(deviceInfo) }
            // Rights are fetched only for a non-empty uid; otherwise userRightInfo keeps its
            // previous value.
            if (UserConstants.getUserInfo().uid.isNotEmpty()) {
                val userRightRequest = async { splashModel.checkUserRightInfo() }
                userRightInfo =
                    ExceptionUtil.catchBusinessException(userRightRequest.await(), WeakReference(this@SplashActivity)).data as UserRightInfo
            }
            val response = request.await()
            XLog.d(TAG, "getIPhoneCheckConfig " + response?.data)
            newUserRegister = response?.data?.newUserRegister?:false
            // A missing switchFlag stores 0 in BackendEnv.ISSH.
            BackendEnv.ISSH = response?.data?.switchFlag?:0
            // Stored before gotoNext, which reads userRightInfo from this field to choose between
            // home and level.
            UserConstants.setUserRightInfo(userRightInfo)
            MMKVManager.getConfigMMKV().encode("new_user_register",newUserRegister)
            gotoNext()

        }
    }
}
