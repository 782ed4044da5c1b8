package com.ixtavan.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.Constants
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.ext.setOnClickListenerWithoutEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.showToastOnTop
import com.ixtavan.commonview.NoBaseLineUrlSpan
import com.ixtavan.commonview.OnUrlClickListener
import com.ixtavan.login.api.LoginInfo
import com.ixtavan.login.databinding.ActivityLoginLanPhoneBinding
import com.ixtavan.login.dialog.BtnOnClickListener
import com.ixtavan.login.dialog.LoginNoticeDialog
import com.ixtavan.login.shanyan.LoginConfigUtils
import com.ixtavan.login.viewmodel.LoginViewModel
import com.ixtavan.network.http.exception.ExceptionUtil
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import com.blankj.utilcode.util.ToastUtils
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 登录界面 - 通过短信验证码登录
 */
class LoginLanActivity : BaseActivity() {
    /**
     * View binding for the whole screen; it is assigned in onCreate before initView and
     * initListener run, and every view read or write in this class goes through it, so nothing may
     * touch it earlier.
     */
    lateinit var loginViewBinding: ActivityLoginLanPhoneBinding

    /**
     * Activity-scoped view model that supplies the suspend calls for sending the SMS code, logging
     * in, checking user rights and binding rights.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView uses its root, and the two init calls come
        // after because they reach views through the binding.
        loginViewBinding = ActivityLoginLanPhoneBinding.inflate(layoutInflater)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        setContentView(loginViewBinding.root)
        initView()
        initListener()
    }

    private fun initView() {
        // Each of the three agreement texts gets one clickable span over its full length (0 to
        // length) in the same color; each span differs only in the LoginConfigUtils URL it opens
        // in WebViewActivity.
        val privacyPolicy =
            SpannableString("《用户服务协议》")
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link, so the
        // plain words placed beside it in the builder stay unclickable.
        privacyPolicy.setSpan(
            NoBaseLineUrlSpan(
                getColor(com.ixtavan.common_library.R.color.color_60C7F6),
                object : OnUrlClickListener {
                    override fun onClick(view: View) {
                        startActivity(
                            WebViewActivity.getIntent(
                                this@LoginLanActivity,
                                LoginConfigUtils.USE_TERMS_URL
                            )
                        )
                    }
                }), 0, privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privateProtocol = SpannableString("《个人信息保护政策》")
        privateProtocol.setSpan(
            NoBaseLineUrlSpan(
                getColor(com.ixtavan.common_library.R.color.color_60C7F6),
                object : OnUrlClickListener {
                    override fun onClick(view: View) {
                        startActivity(
                            WebViewActivity.getIntent(
                                this@LoginLanActivity,
                                LoginConfigUtils.PRIVACY_POLICY_URL
                            )
                        )
                    }
                }), 0, privateProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Unlike the two literals above, this label comes from a string resource, but the span
        // still covers whatever length that string has.
        val child = SpannableString(getString(com.ixtavan.common_library.R.string.child2))
        child.setSpan(
            NoBaseLineUrlSpan(
                getColor(com.ixtavan.common_library.R.color.color_60C7F6),
                object : OnUrlClickListener {
                    override fun onClick(view: View) {
                        startActivity(
                            WebViewActivity.getIntent(
                                this@LoginLanActivity,
                                LoginConfigUtils.CHILD_URL
                            )
                        )
                    }
                }), 0, child.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Appending a SpannableString carries its span at the new offset: "我已阅读并同意" is 7
        // characters, so the 8-character "《用户服务协议》" link occupies positions 7 to 15 of the final
        // text.
        val builder = SpannableStringBuilder()
        builder.append("我已阅读并同意")
        builder.append(privacyPolicy)
        builder.append(" 、")
        builder.append(privateProtocol)
        builder.append("和")
        builder.append(child)
        builder.append("，并使用本手机号码登录")
        loginViewBinding.loginPrivateProtocol.text = builder
        // Without LinkMovementMethod the spans are drawn but taps never reach their click
        // listeners.
        loginViewBinding.loginPrivateProtocol.movementMethod = LinkMovementMethod()

    }

    private fun initListener() {
        // The clicked view is passed to the agreement dialog so that confirming the dialog can
        // replay this exact click.
        loginViewBinding.getVerificationCodeCountdown.setOnClickListenerWithEffect {
            // 未勾选同意协议按钮
            if (!loginViewBinding.agreeCheckBox.isChecked) {
                showAgreeNoticeDialog(it)
                return@setOnClickListenerWithEffect
            }

            // 检测手机号码
            if (checkPhone()){
                sendMsgCode(phoneNumber)
            }
        }

        loginViewBinding.bindPhoneNumberFinish.setOnClickListenerWithEffect {
            // 非协议同意
            if (!loginViewBinding.agreeCheckBox.isChecked) {
                showAgreeNoticeDialog(it)
                return@setOnClickListenerWithEffect
            }
            // Because of &&, the code check runs only if the phone check passes; when a check
            // fails, that check's own toast is shown and then this general one as well.
            if (checkPhone() && checkVerificationCode()) {
                bindPhone(phoneNumber, verificationCode)
            } else {
                showToastOnTop("请正确输入手机号和验证码~")
            }

        }

        loginViewBinding.phoneClear.setOnClickListenerWithoutEffect {
            // Setting empty text fires onTextChanged with an empty sequence, which hides the clear
            // button.
            loginViewBinding.inputPhoneNumberEditText.setText("")
        }
        loginViewBinding.inputPhoneNumberEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // nothing to do.
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button shows while the field holds text and hides once it is empty.
                if (s.isNotEmpty()) {
                    if (loginViewBinding.phoneClear.visibility != View.VISIBLE) {
                        loginViewBinding.phoneClear.visibility = View.VISIBLE
                    }
                } else {
                    if (loginViewBinding.phoneClear.visibility == View.VISIBLE) {
                        // INVISIBLE rather than GONE keeps the button's space in the layout, so
                        // the row does not shift as text comes and goes.
                        loginViewBinding.phoneClear.visibility = View.INVISIBLE
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // nothing to do.
            }
        })
    }

    private fun fillTestAccount(v : View) {
        loginViewBinding.inputPhoneNumberEditText.setText("13000001234")
        val calendar = Calendar.getInstance()
        loginViewBinding.inputVerificationCodeEditText.setText("1234" + calendar.get(Calendar.DATE))
        loginViewBinding.agreeCheckBox.isChecked = true
    }

    private fun sendMsgCode(phone: String) {
        // The request runs on the IO dispatcher; any exception it throws goes to this handler,
        // which only logs and shows a network toast, so the countdown does not start.
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            XLog.d(TAG, "sendMsgCode exception : ${throwable.stackTraceToString()}")
            ToastUtils.showLong("网络异常，请检查网络哦~")
        }) {
            val response = loginViewModel.sendMsgCode(phone)
            // Starting the countdown and showing the toast touch views, so this part switches back
            // to the main dispatcher.
            withContext(Dispatchers.Main) {
                // 发送短信验证码成功
                if (response.code == "0") {
                    // 获取验证码倒计时启动
                    loginViewBinding.getVerificationCodeCountdown.start()
                }else{
                    // A non-"0" code shows the server's own message.
                    showToastOnTop(response.msg)
                }
            }

        }
    }

    /**
     * 短信验证码登录
     */
    private fun bindPhone(phone: String, smsCode: String) {
        XLog.d(TAG, "bindPhone")
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            XLog.d(TAG, "bindphone exception : ${throwable.stackTraceToString()}")
            ToastUtils.showLong("网络异常，请检查网络哦~")
        }) {
            // The arguments are passed to loginBySms as code first, then phone, the reverse of
            // this method's parameter order.
            val requestLogin = loginViewModel.loginBySms(smsCode, phone)
            // Only code "0" counts as success; a "0" response whose data is null ends with no
            // toast and no navigation.
            if (requestLogin.code == "0") {
                val loginInfo = requestLogin.data
                if (loginInfo != null) {
                    loginSuccess(loginInfo)
                }
            } else {
                // A failed login shows a fixed message; the server's msg is not used here, unlike
                // in sendMsgCode.
                showToastOnTop("登录异常~")
            }
        }
    }

    /**
     * 短信验证码登陆成功
     */
    private fun loginSuccess(loginInfo: LoginInfo) {
        XLog.d(TAG, "login sms : $loginInfo")
        // User info and token are persisted before navigation starts. A missing userInfo or utoken
        // stores an empty token.
        MMKVManager.userMMKV.encode("mmkv_userinfo", loginInfo.userInfo)
        val token = loginInfo.userInfo?.utoken ?: ""
        MMKVManager.token = token
        goToHomePage(loginInfo.userInfo)
    }

    /**
     * 去首页
     */
    private fun goToHomePage(userInfo: UserInfo?) {
        // A second IO coroutine. If the rights check, the binding or navigation throws, the
        // handler shows a retry toast and finish is never reached, so the user stays on this
        // screen.
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            XLog.d(TAG, "LOGIN checkUserRightInfo error ${throwable.stackTraceToString()}")
            ToastUtils.showLong("登录异常，请重试~")
        }) {
            // 检查权益是否可用
            val action = loginViewModel.checkUserRightInfo()

            // When the returned data is null, the stored right info is left as it was, and the
            // branches below read whatever UserConstants already holds.
            val request = ExceptionUtil.catchBusinessException(
                action,
                WeakReference(this@LoginLanActivity)
            )
            val userRightInfo = request.data
            userRightInfo?.let {
                UserConstants.setUserRightInfo(userRightInfo)
            }

            // 绑定课程权益
            loginViewModel.bindEffectiveRights()

            XLog.d(TAG, "goToHomePage is called userInfo:$userInfo")
            // The profile page is chosen when nickName is an empty string (a null nickName does
            // not count) or when year and month are both 0. For example, nickName "" leads to the
            // profile page, while nickName null with year 0 and month 3 falls through. A null
            // userInfo always falls through.
            if ((userInfo?.nickName?.isEmpty() == true) || (userInfo != null && userInfo.year == 0 && userInfo.month == 0)) {
                // 完善个人信息页面
                Constants.isFirstLogin = true
                // The flag is set before routing, and firstLogin defaults to 0 when absent; finish
                // removes the login screen from the back stack.
                ARouter
                    .getInstance()
                    .build(RouterPath.editBobyInfoPath)
                    .withInt("first_login", userInfo?.firstLogin ?: 0)
                    .navigation(this@LoginLanActivity)
                finish()
            } else {
                // There are three outcomes: isUsed and isHasCtable both true open home; isUsed
                // true without isHasCtable opens the level page; isUsed not true, including no
                // stored info, also opens home. Both home routes pass the stored home page URL and
                // FLAG_ACTIVITY_NEW_TASK.
                if (UserConstants.getUserRightInfo()?.isUsed == true) {
                    // 有课程权限才跳到首页，没有课程权限跳到权益页
                    if (UserConstants.getUserRightInfo()?.isHasCtable == true) {
                        // 首页
                        ARouter.getInstance().build(RouterPath.homePath)
                            .withString("url", UserConstants.getUserHomePageUrl())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(this@LoginLanActivity)
                        finish()
                    } else {
                        // 权益页
                        ARouter.getInstance().build(RouterPath.levelPath)
                            .navigation(this@LoginLanActivity)
                        finish()
                    }
                } else {
                    // 首页
                    ARouter.getInstance().build(RouterPath.homePath)
                        .withString("url", UserConstants.getUserHomePageUrl())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(this@LoginLanActivity)
                    finish()
                }
            }

        }
    }

    /**
     * 校验手机号
     *
     * @return false 校验不通过提示 true 通过
     */
    fun checkPhone(): Boolean {
        // Only the length after trimming is tested: exactly 11 characters passes, whatever those
        // characters are.
        val phoneNumber = phoneNumber
        if (phoneNumber.length != 11) {
            showToastOnTop(getString(R.string.input_right_phone_number))
            return false
        }
        return true
    }

    /**
     * 校验验证码
     *
     * @return false 校验不通过提示 true 通过
     */
    fun checkVerificationCode(): Boolean {
        // Any non-empty trimmed text passes; length and content are not checked.
        val verificationCode = verificationCode
        if (verificationCode.isEmpty()) {
            showToastOnTop(getString(R.string.input_verification_code))
            return false
        }
        return true
    }

    /**
     * Both getters read the field fresh on every access and trim only leading and trailing
     * whitespace.
     */
    private val phoneNumber: String
        get() = loginViewBinding.inputPhoneNumberEditText.text.toString().trim()

    private val verificationCode: String
        get() = loginViewBinding.inputVerificationCodeEditText.text.toString().trim()

    /**
     * 显示用户协议弹窗
     */
    private fun showAgreeNoticeDialog(action: View) {
        // A new dialog is built on each call. The left button only dismisses it.
        val loginTransferDialog = LoginNoticeDialog(this, R.style.LoginTransferDialogStyle)
        loginTransferDialog.btnOnClickListener = object : BtnOnClickListener {
            override fun onLeftClick(v: View?) {
                super.onLeftClick(v)
                loginTransferDialog.dismiss()
            }

            override fun onRightClick(v: View?) {
                super.onRightClick(v)
                loginTransferDialog.dismiss()
                // The box is checked before the replayed click so that the click passes the
                // agreement test instead of opening this dialog again.
                loginViewBinding.agreeCheckBox.isChecked = true

                // Replays the button that opened this dialog (get code or login); its own checks run.
                action.performClick()
            }
        }
        // The dialog's buttons are the only way forward; without confirming, the agreement box
        // stays unchecked and nothing is sent.
        loginTransferDialog.show()
    }
}
