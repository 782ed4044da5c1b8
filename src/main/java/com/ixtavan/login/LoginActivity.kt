/*
 * Runs the phone-login entry screen, which either opens the one-key auth page or hands off to
 * manual phone binding, depending on a boolean intent extra. The auth page is a separate activity.
 * App-wide lifecycle callbacks keep a reference to it in genLoginAuthActivity, and on each resume
 * they inject extra views into its layout. The SDK listeners log in through the view model, store
 * the user info and token, then call goToHomePage. goToHomePage loads rights, routes by profile
 * and rights, and posts LoginSuccessEvent, which finishes this activity. onCreate registers the
 * EventBus subscriber and the lifecycle callbacks before any flow starts, and onDestroy removes
 * both.
 */
package com.ixtavan.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.Constants
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.ext.isNotFastFastDoubleClick
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.widget.FontTextView
import com.ixtavan.login.databinding.ActivityLoginBinding
import com.ixtavan.login.dialog.BtnOnClickListener
import com.ixtavan.login.dialog.LoginNoticeDialog
import com.ixtavan.login.shanyan.LoginConfigUtils
import com.ixtavan.login.shanyan.ShanYanToken
import com.ixtavan.login.viewmodel.LoginViewModel
import com.ixtavan.network.http.exception.ExceptionUtil
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseActivity() {

    /**
     * Internal so the nested listener classes can call loginByShanYan and checkUserRightInfo on
     * it; assigned in onCreate before either login path begins.
     */
    internal lateinit var loginViewModel: LoginViewModel
    private lateinit var loginViewBinding: ActivityLoginBinding
    /**
     * Built lazily on the first call to bindPhoneByShanYanSdk and reused afterwards; the same
     * object is passed as both arguments of setAuthThemeConfig.
     */
    private var config: ShanYanUIConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Registered on the whole application, not this activity, because the auth page is a
        // different activity that these callbacks must observe; this has to happen before
        // openLoginAuth so onActivityStarted sees that page.
        AppConfig.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        loginViewBinding = ActivityLoginBinding.inflate(layoutInflater)
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        setContentView(loginViewBinding.root)
        // Defaults to true, so a missing extra takes the one-key path.
        val preloadPhoneSuccess = intent.getBooleanExtra(PRE_LOAD_PHONE_STATUS, true)
        XLog.d(TAG, "preloadPhoneSuccess : $preloadPhoneSuccess")
        if (preloadPhoneSuccess) {
            //预加载成功→走一键绑定
            bindPhoneByShanYanSdk()
        } else {
            //预加载失败→手动绑定
            bindPhoneByManual()
        }
    }

    /**
     * LOGIN_TYPE_SDK and LOGIN_TYPE_SMS choose which activity hosts the agreement dialog in
     * showAgreeNoticeDialog.
     */
    companion object {
        private const val LOGIN_TYPE_SDK = 1
        private const val LOGIN_TYPE_SMS = 2
        const val PRE_LOAD_PHONE_STATUS = "pre_load_phone_status"
        private const val TAG = "LoginActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes onCreate's registrations, so neither the EventBus subscriber nor the app-wide
        // callbacks outlive this activity.
        OneKeyLoginManager.getInstance().clearScripCache(this)
        AppConfig.application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun loginSuccess(event: LoginSuccessEvent) {
        runOnUiThread {
            finish()
        }
    }

    /**
     * Shared fallback for every failure path. It routes to the manual phone activity, closes the
     * auth page and finishes this activity, so the user ends up on the manual screen only.
     */
    internal fun bindPhoneByManual() {
        ARouter.getInstance().build("/login/LoginPhoneActivity")
            .navigation(this@LoginActivity)
        //关闭闪验授权页
        OneKeyLoginManager.getInstance().finishAuthActivity()
        finish()
    }

    /**
     * Written by onActivityStarted and by showAgreeNoticeDialog, and read by the dialog's right
     * button and by drawShanyanUI; null until one of those writers runs.
     */
    var genLoginAuthActivity: Activity? = null

    /**
     * Picks a host activity for the agreement dialog. For LOGIN_TYPE_SDK it uses the privacy
     * checkbox's context, but only when that context is an Activity; otherwise the earlier value
     * stays. For LOGIN_TYPE_SMS it uses this activity.
     */
    private fun showAgreeNoticeDialog(type: Int) {
        when (type) {
            LOGIN_TYPE_SDK -> {
                val context = OneKeyLoginManager.getInstance().getPrivacyCheckBox().context
                if (context is Activity) {
                    genLoginAuthActivity = context
                }
            }

            LOGIN_TYPE_SMS -> {
                genLoginAuthActivity = this
            }

            else -> {

            }
        }
        // With no host captured, no dialog is shown and the intercepted login action is simply
        // dropped.
        genLoginAuthActivity ?: return
        val dialog = LoginNoticeDialog(
            genLoginAuthActivity!!,
            R.style.LoginTransferDialogStyle
        )
        // The left button only dismisses. The right button ticks the SDK privacy checkbox and
        // clicks the SDK's own login button, so agreeing in the dialog replays the login the
        // checkbox had blocked.
        dialog.btnOnClickListener = object : BtnOnClickListener {
            override fun onLeftClick(v: View?) {
                super.onLeftClick(v)
                dialog.dismiss()
            }

            override fun onRightClick(v: View?) {
                super.onRightClick(v)
                val activity: Activity = genLoginAuthActivity ?: return
                // The host may have closed while the dialog was open; without this guard the
                // checkbox and button lookups would run on a finishing page.
                if (activity.isDestroyed || activity.isFinishing) return
                OneKeyLoginManager.getInstance().getPrivacyCheckBox()
                    .setChecked(true)
                val button =
                    activity.findViewById<View>(com.chuanglan.shanyan_sdk.R.id.shanyan_view_bt_one_key_login) as TextView
                button.performClick()
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Sees every activity in the app, not only login screens; only the started and resumed hooks
     * do any work.
     */
    private val activityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                // Any started activity of either SDK auth class replaces the stored reference, so
                // the most recently started auth page wins.
                if (activity is GenLoginAuthActivity || activity is ShanYanOneKeyActivity) {
                    genLoginAuthActivity = activity;
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // Runs for every resumed activity; drawShanyanUI does nothing unless the stored
                // page has the SDK body view, and it skips a page that already holds the injected
                // views.
                drawShanyanUI()
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        }

    /**
     * Holds the activity weakly, so the SDK's reference to this listener does not keep the
     * activity reachable; once the activity is collected, callbacks are ignored.
     */
    class MyOpenLoginAuthListener(private val weak: WeakReference<LoginActivity>) :
        OpenLoginAuthListener {

        override fun getOpenLoginAuthStatus(code: Int, result: String?) {
            val loginActivity = weak.get() ?: return
            try {
                XLog.d(TAG, "OpenLoginAuthListener code:$code result:$result")
                // Code 1000 does nothing here; any other code, or an exception while handling,
                // falls back to manual binding.
                when (code) {
                    1000 -> {

                    }

                    else -> {
                        XLog.d(TAG, "授权页拉起失败 code:$code  -->走手动绑定")
                        //闪验出现异常→走手动绑定
                        loginActivity.bindPhoneByManual()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                XLog.d(TAG, "OpenLoginAuthListener出现异常:${e.message}  -->走手动绑定")
                //闪验出现异常→走手动绑定
                loginActivity.bindPhoneByManual()
            }

        }
    }

    /**
     * Called from MyOneKeyLoginListener's coroutine after a successful login. It saves userInfo
     * under "mmkv_userinfo", the same key the listener has just written, then loads rights on
     * Dispatchers.IO. An exception anywhere in the coroutine only shows a toast; no
     * LoginSuccessEvent is posted, so this activity stays open.
     */
    internal fun goToHomePage(userInfo: UserInfo?) {
        MMKVManager.userMMKV.encode("mmkv_userinfo", userInfo)
        XLog.d(TAG, "goToHomePage is called userInfo:${userInfo}")
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            XLog.d(TAG, "LOGIN checkUserRightInfo error ${throwable.stackTraceToString()}")
            ToastUtils.showLong("登录异常，请重试~")
        }) {
            val baseResponse = loginViewModel.checkUserRightInfo()
            val checkUserRightInfo = ExceptionUtil.catchBusinessException(
                baseResponse,
                WeakReference(this@LoginActivity)
            )

            val data = checkUserRightInfo.data

            // A null data leaves the rights stored in UserConstants untouched, and routing below
            // then takes the final home branch.
            if (data != null) {
                UserConstants.setUserRightInfo(data)
            }
            loginViewModel.bindEffectiveRights()
            // Taken when nickName is an empty string, or when year and month are both 0. For
            // example, nickName "" goes to the profile editor, and year 0 with month 0 does too.
            // Year 0 with month 5 and a nickname does not. A null nickName fails the isEmpty
            // check, and a null userInfo skips this branch entirely.
            if ((userInfo != null && userInfo.nickName?.isEmpty() == true)
                || (userInfo != null && userInfo.year == 0) && userInfo.month == 0
            ) {
                // The first_login extra falls back to 0 when userInfo or its firstLogin is null.
                Constants.isFirstLogin = true
                ARouter.getInstance().build(RouterPath.editBobyInfoPath).withInt(
                    "first_login",
                    userInfo?.firstLogin ?: 0
                ).navigation(this@LoginActivity)
            } else if (data != null && data.isUsed) {//老用户
                if (data.isHasCtable) {
                    ARouter.getInstance().build(RouterPath.homePath).withString(
                        "url",
                        UserConstants.getUserHomePageUrl()
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(this@LoginActivity)
                } else {
                    ARouter.getInstance().build(RouterPath.levelPath)
                        .navigation(this@LoginActivity)
                }
            } else {
                // Covers a null data and any data with isUsed false; both open the home page with
                // the stored URL.
                ARouter.getInstance().build(RouterPath.homePath).withString(
                    "url",
                    UserConstants.getUserHomePageUrl()
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(this@LoginActivity)
            }
            // Posted once routing has run; subscribers, including this activity, finish on it.
            EventBus.getDefault().post(LoginSuccessEvent())
        }
    }

    /**
     * On code 1000, result is parsed as JSON into ShanYanToken, and the login request runs on the
     * activity's lifecycleScope. Exceptions thrown inside that coroutine go to its
     * CoroutineExceptionHandler, which shows a toast; they do not reach this catch block. Parse
     * errors and other synchronous errors do reach it and fall back to manual binding.
     */
    class MyOneKeyLoginListener(private val weak: WeakReference<LoginActivity>) :
        OneKeyLoginListener {
        override fun getOneKeyLoginStatus(code: Int, result: String?) {
            val loginActivity = weak.get() ?: return
            try {
                XLog.d(TAG, "OneKeyLoginListener code:$code")
                when (code) {
                    1000 -> {
                        val token = Gson().fromJson(result, ShanYanToken::class.java)
                        XLog.d(TAG, "获取token成功")
                        //进行网络请求获取用户信息
                        loginActivity.lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                            XLog.d(
                                TAG,
                                "MyOneKeyLoginListener exception : ${throwable.stackTraceToString()}"
                            )
                            ToastUtils.showLong("网络异常，请检查网络哦~")
                        }
                        ) {
                            val baseResponse = loginActivity.loginViewModel.loginByShanYan(
                                token.token
                            )
                            // Only the string code "0" with data counts as success. Anything else
                            // falls back to manual binding.
                            if (baseResponse.code == "0" && baseResponse.data != null) {
                                XLog.d(TAG, "一键登录成功")
                                // Stores the user info and the token before goToHomePage, which
                                // reads the view model and UserConstants and writes the same user
                                // info key again.
                                MMKVManager.userMMKV.encode(
                                    "mmkv_userinfo",
                                    baseResponse.data?.userInfo
                                )
                                // When userInfo or utoken is null, the token is still overwritten,
                                // with the fallback value.
                                MMKVManager.token = baseResponse.data?.userInfo?.utoken ?: ""
                                loginActivity.goToHomePage(baseResponse.data?.userInfo)
                            } else {
                                XLog.d(TAG, "一键登录失败")
                                //闪验登录失败→走手动绑定
                                loginActivity.bindPhoneByManual()
                            }
                        }
                    }

                    else -> {
                        XLog.d(TAG, "获取token失败 result:$result -->走手动绑定")
                        //闪验登录失败→走手动绑定
                        loginActivity.bindPhoneByManual()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                XLog.d(TAG, "OneKeyLoginListener出现异常:${e.message}  -->走手动绑定")
                //闪验出现异常→走手动绑定
                loginActivity.bindPhoneByManual()
            }

        }
    }

    /**
     * The checkbox starts unchecked, so pressing login raises the SDK action that opens the
     * agreement dialog. Both listeners get weak references to this activity. Any exception while
     * configuring or opening the page goes to manual binding.
     */
    private fun bindPhoneByShanYanSdk() {
        try {
            if (config == null) {
                config = LoginConfigUtils.getPortraitConfig(this)
            }
            OneKeyLoginManager.getInstance()
                .setAuthThemeConfig(config, config)
            //勾选框默认不勾选
            OneKeyLoginManager.getInstance().setCheckBoxValue(false)
            //授权页主动登录接口
            OneKeyLoginManager.getInstance()
                .openLoginAuth(
                    true, MyOpenLoginAuthListener(WeakReference(this)),
                    MyOneKeyLoginListener(WeakReference(this))
                )

            //根据闪验提供的回调结果，拦截了闪验的[登录并同意协议]事件，并在弹窗中重新执行闪验的执行过程
            OneKeyLoginManager.getInstance().setActionListener { type, code, msg ->
                XLog.d(TAG, "type " + type + "  code : " + code + "   message " + msg)
                //触发授权页事件
                if (type == 3 && code == 0) {
                    showAgreeNoticeDialog(LOGIN_TYPE_SDK);
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            XLog.d(TAG, "初始化出现异常:" + e.message + "  --->走手动绑定")
            //闪验出现异常→走手动绑定
            bindPhoneByManual()
        }

    }


    /**
     * Customises the SDK auth page inside its body view. It adds a bottom layout whose link
     * switches to manual binding and a caption placed above the SDK view shanyan_view_tv_per_code.
     * It also aligns the privacy checkbox with the privacy text and left-aligns that text. It does
     * nothing to the layout when the stored page lacks the body view.
     */
    private fun drawShanyanUI() {
        val activityRoot =
            genLoginAuthActivity?.findViewById<ViewGroup>(com.chuanglan.shanyan_sdk.R.id.shanyan_view_login_boby)
        // The injected views are added once per auth page; later resumes leave them in place.
        if (activityRoot?.findViewById<View>(R.id.otherBindTextView) != null) return
        var bottomRL =
            LayoutInflater.from(this).inflate(R.layout.activity_shanyan_sdk_bottom, null);
        var otherBindTextView = bottomRL.findViewById<TextView>(R.id.otherBindTextView)!!
        otherBindTextView.setOnClickListener {
            XLog.d(TAG, "setOnClickListener")
            // The isNotFastFastDoubleClick check stops repeated taps from starting manual binding
            // more than once.
            if (isNotFastFastDoubleClick(it)) {
                XLog.d(TAG, "isNotFastFastDoubleClick:$")
                bindPhoneByManual()
            }

        }
        if (activityRoot != null) {
            var bottomLayoutParam = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The bottom layout is centred horizontally and sits 66dp above the bottom edge of the
            // body view.
            bottomLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
            bottomLayoutParam.bottomMargin = SizeUtils.dp2px(66f)
            activityRoot.addView(bottomRL, bottomLayoutParam)

            var localRegisterTextView = FontTextView(this)
            localRegisterTextView.text = "本机号码可一键登录"
            localRegisterTextView.setTextColor(Color.parseColor("#131415"))
            localRegisterTextView.textSize = 16f
            var localRegisterParam = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            localRegisterParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // ABOVE only takes effect if shanyan_view_tv_per_code is a sibling in the same
            // RelativeLayout; the caption then sits 3.5dp above it.
            localRegisterParam.addRule(
                RelativeLayout.ABOVE,
                com.chuanglan.shanyan_sdk.R.id.shanyan_view_tv_per_code
            )
            localRegisterParam.bottomMargin = SizeUtils.dp2px(3.5f)
            localRegisterParam.topMargin = SizeUtils.dp2px(9.5f)
            activityRoot.addView(localRegisterTextView, localRegisterParam)

            var privacyCheckBoxRootLayout =
                activityRoot.findViewById<RelativeLayout>(com.chuanglan.shanyan_sdk.R.id.shanyan_view_privacy_checkbox_rootlayout)
            if (privacyCheckBoxRootLayout != null) {
                var layoutParams =
                    privacyCheckBoxRootLayout.layoutParams as RelativeLayout.LayoutParams
                if (layoutParams != null) {
                    // Aligns the checkbox's top with the privacy text's top, then offsets it 9dp
                    // down. Reassigning layoutParams makes the view lay itself out again with the
                    // new rules.
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, com.chuanglan.shanyan_sdk.R.id.shanyan_view_privacy_text)
                    layoutParams?.topMargin = SizeUtils.dp2px(9f)
                    privacyCheckBoxRootLayout.layoutParams = layoutParams;
                }
            }
            val view =
                activityRoot.findViewById<TextView>(com.chuanglan.shanyan_sdk.R.id.shanyan_view_privacy_text)
            if (view != null) {
                // Left gravity keeps the privacy text flush with the realigned checkbox.
                view.gravity = Gravity.LEFT
            }
        }
    }


}
