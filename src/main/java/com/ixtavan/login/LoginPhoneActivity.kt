/*
 * Drives login by phone number and SMS code: the user must accept the linked agreements, request a
 * code, then submit the number and code. Network calls run in lifecycleScope coroutines on the IO
 * dispatcher through LoginViewModel, and results are applied on the main thread. A successful SMS
 * login flows into loginSuccess. That method stores the user info and token in MMKV, fetches and
 * stores the user's rights, binds them, and hands off to goToHomePage. goToHomePage picks the next
 * screen from profile completeness and rights, then finishes this activity. The binding is shared
 * by every step and must be inflated in onCreate before any listener or getter reads it.
 */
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
import com.ixtavan.login.databinding.ActivityLoginPhoneBinding
import com.ixtavan.login.dialog.BtnOnClickListener
import com.ixtavan.login.dialog.LoginNoticeDialog
import com.ixtavan.login.shanyan.LoginConfigUtils
import com.ixtavan.login.viewmodel.LoginViewModel
import com.ixtavan.network.http.exception.ExceptionUtil
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import com.ixtavan.user.UserRightInfo
import com.blankj.utilcode.util.ToastUtils
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginPhoneActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the phone and code getters and every listener read views through it,
     * so none may run before onCreate.
     */
    lateinit var loginViewBinding: ActivityLoginPhoneBinding
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loginViewBinding = ActivityLoginPhoneBinding.inflate(layoutInflater)
        // Scoped to this activity through ViewModelProvider, so the same LoginViewModel instance
        // serves every coroutine launched here.
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]

        setContentView(loginViewBinding.root)

        // Runs after setContentView, so the views it configures are already attached to the
        // window.
        initView()
        initListener()
    }

    private fun initView() {

        // Each of the three agreement titles gets its own listener opening WebViewActivity with a
        // different LoginConfigUtils URL.
        val urlClickListener1 = object : OnUrlClickListener {
            override fun onClick(view: View) {
                startActivity(WebViewActivity.getIntent(this@LoginPhoneActivity, LoginConfigUtils.USE_TERMS_URL))
            }
        }

        val colorSpan1 = NoBaseLineUrlSpan(getColor(com.ixtavan.common_library.R.color.color_60C7F6), urlClickListener1)
        val spannableString = SpannableString("《用户服务协议》").apply {
            // The span runs from 0 to length, so the whole bracketed title is clickable;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to it from joining the span.
            setSpan(colorSpan1, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val urlClickListener2 = object : OnUrlClickListener {
            override fun onClick(view: View) {
                startActivity(WebViewActivity.getIntent(this@LoginPhoneActivity, LoginConfigUtils.PRIVACY_POLICY_URL))
            }
        }
        val colorSpan2 = NoBaseLineUrlSpan(getColor(com.ixtavan.common_library.R.color.color_60C7F6), urlClickListener2)
        val spannableString2 = SpannableString("《个人信息保护政策》").apply {
            setSpan(colorSpan2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val urlClickListener3 = object : OnUrlClickListener {
            override fun onClick(view: View) {
                startActivity(WebViewActivity.getIntent(this@LoginPhoneActivity, LoginConfigUtils.CHILD_URL))
            }
        }
        val colorSpan3 = NoBaseLineUrlSpan(getColor(com.ixtavan.common_library.R.color.color_60C7F6), urlClickListener3)
        val spannableString3 = SpannableString(getString(com.ixtavan.common_library.R.string.child2)).apply {
            setSpan(colorSpan3, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val ssb1 = SpannableStringBuilder()
        // Appending SpannableStrings to the builder carries their spans along, so the three titles
        // stay clickable inside the combined sentence.
        ssb1.append("我已阅读并同意").append(spannableString).append(" 、").append(spannableString2).append("和")
            .append(spannableString3).append("，并使用本手机号码登录")

        loginViewBinding.loginPrivateProtocol.apply {
            text = ssb1

            // LinkMovementMethod routes taps on clickable spans to their handlers; without a
            // movement method the titles would render coloured but not respond.
            val mo = LinkMovementMethod()
            movementMethod = mo
        }

    }

    private fun initListener() {
        // Both action buttons check the agreement box first; when it is unchecked they pass the
        // clicked view to the dialog so it can replay the click after consent.
        loginViewBinding.getVerificationCodeCountdown.setOnClickListenerWithEffect {
            if (!loginViewBinding.agreeCheckBox.isChecked) {
                showAgreeNoticeDialog(it)
                return@setOnClickListenerWithEffect
            }
            // checkPhone shows its own toast on failure, so no else branch is needed here.
            if (checkPhone()) {
                sendMsgCode(phoneNumber)
            }
        }

        loginViewBinding.bindPhoneNumberFinish.setOnClickListenerWithEffect {
            if (!loginViewBinding.agreeCheckBox.isChecked) {
                showAgreeNoticeDialog(it)
                return@setOnClickListenerWithEffect
            }
            // With && the code check is skipped when the phone check fails. For a phone of "123",
            // only the phone toast appears from the checks, and then the generic toast in the else
            // branch follows.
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

        loginViewBinding.inputPhoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button is shown while any text remains and hidden once the field is
                // empty.
                if (s.isNotEmpty()) {
                    if (loginViewBinding.phoneClear.visibility != View.VISIBLE) {
                        loginViewBinding.phoneClear.visibility = View.VISIBLE
                    }
                } else {
                    if (loginViewBinding.phoneClear.visibility == View.VISIBLE) {
                        // INVISIBLE rather than GONE keeps the button's layout space, so the row
                        // does not shift as it toggles.
                        loginViewBinding.phoneClear.visibility = View.INVISIBLE
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }


    private fun fillTestData(view: View?) {
        loginViewBinding.inputPhoneNumberEditText.setText("12222222222")
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        loginViewBinding.inputVerificationCodeEditText.setText("2222${day}")
        loginViewBinding.agreeCheckBox.isChecked = true
    }

    private fun sendMsgCode(phone: String) {
        // The CoroutineExceptionHandler catches anything thrown by the request, logging it and
        // showing a network toast instead of crashing.
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
            XLog.d(TAG, "sendMsgCode exception : ${exception.stackTraceToString()}")
            ToastUtils.showLong("网络异常，请检查网络哦~")
        }) {
            val response = loginViewModel.sendMsgCode(phone)
            // View changes must happen on the main thread; a code of "0" counts as success and
            // starts the countdown, while any other code shows the server message.
            withContext(Dispatchers.Main) {
                if (response.code == "0") {
                    loginViewBinding.getVerificationCodeCountdown.start()
                } else {
                    showToastOnTop(response.msg)
                }
            }
        }
    }

    private fun bindPhone(phone: String, smsCode: String) {
        XLog.d(TAG, "bindPhone")

        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
            XLog.d(TAG, "bindphone exception : ${exception.stackTraceToString()}")
            ToastUtils.showLong("网络异常，请检查网络哦~")
        }) {
            val response =
                loginViewModel.loginBySms(smsCode, phone)

            // A success response with null data leads to no navigation and no toast.
            if (response.code == "0") {
                response.data?.let {
                    loginSuccess(it)
                }
            } else {
                showToastOnTop("登录异常~")
            }
        }

    }


    private fun loginSuccess(loginInfo: LoginInfo) {
        XLog.d(TAG, "login sms : $loginInfo")
        // User info is saved under "mmkv_userinfo" and the token is set before the rights requests
        // below are launched; a null userInfo leaves the token as an empty string.
        MMKVManager.getUserMMKV().encode("mmkv_userinfo", loginInfo.userInfo)
        MMKVManager.token = loginInfo.userInfo?.utoken ?: ""

        lifecycleScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
                XLog.d(TAG, "LOGIN checkUserRightInfo error ${exception.stackTraceToString()}")
                ToastUtils.showLong("登录异常，请重试~")
            }) {
            // When data comes back null, the previously stored rights are left untouched rather
            // than cleared.
            val data: UserRightInfo? = ExceptionUtil.catchBusinessException(
                loginViewModel.checkUserRightInfo(),
                WeakReference(this@LoginPhoneActivity)
            ).data
            if (data != null) {
                UserConstants.setUserRightInfo(data)
            }
            // Runs whether or not rights data was returned, and before navigation.
            loginViewModel.bindEffectiveRights()

            // Navigation and finish() touch the activity, so they are dispatched to the main
            // thread.
            withContext(Dispatchers.Main) {
                goToHomePage(loginInfo.userInfo)
            }
        }

    }


    fun goToHomePage(userInfo: UserInfo?) {
        XLog.d(TAG, "goToHomePage is called userInfo:${userInfo}")
        // Profile is incomplete when the nickname is empty or neither year nor month is set
        if (userInfo?.nickName?.isEmpty() == true || (userInfo?.year == 0 && userInfo?.month == 0)) {
            Constants.isFirstLogin = true
            // isFirstLogin is set globally before routing; firstLogin defaults to 0 when userInfo
            // is null.
            ARouter.getInstance().build(RouterPath.editBobyInfoPath)
                .withInt("first_login", userInfo?.firstLogin ?: 0)
                .navigation(this@LoginPhoneActivity)
        } else {
            // Rights with isUsed and isHasCtable lead home, and rights with isUsed but no Ctable
            // lead to the level page. Missing or unused rights also lead home.
            val userRightInfo = UserConstants.getUserRightInfo()
            if (userRightInfo?.isUsed == true) {
                if (userRightInfo.isHasCtable) {
                    ARouter.getInstance().build(RouterPath.homePath)
                        .withString("url", UserConstants.getUserHomePageUrl())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(this@LoginPhoneActivity)
                } else {
                    ARouter.getInstance().build(RouterPath.levelPath).navigation(this@LoginPhoneActivity)
                }
            } else {
                ARouter.getInstance().build(RouterPath.homePath)
                    .withString("url", UserConstants.getUserHomePageUrl())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(this@LoginPhoneActivity)
            }
        }
        // Called after every route, so back navigation does not return to the login screen.
        finish()
    }

    fun checkPhone(): Boolean {
        // Only the trimmed length is tested, so any 11 characters such as "12345678901" pass.
        val isRight = phoneNumber.length == 11
        if (!isRight) {
            showToastOnTop(getString(R.string.input_right_phone_number))
        }
        return isRight
    }

    fun checkVerificationCode(): Boolean {
        // Any non-empty trimmed code passes; its length and format are not checked here.
        val isRight = verificationCode.isNotEmpty()
        if (!isRight) {
            showToastOnTop(getString(R.string.input_verification_code))
        }
        return isRight
    }

    /**
     * These getters re-read the fields on every access, so each check sees the current text rather
     * than a cached value.
     */
    private val phoneNumber: String
        get() = loginViewBinding.inputPhoneNumberEditText.text.toString().trim()

    private val verificationCode: String
        get() = loginViewBinding.inputVerificationCodeEditText.text.toString().trim()


    private fun showAgreeNoticeDialog(action: View) {
        val dialog = LoginNoticeDialog(this@LoginPhoneActivity, R.style.LoginTransferDialogStyle)
        dialog.btnOnClickListener = object : BtnOnClickListener {
            override fun onLeftClick(v: View?) {
                super.onLeftClick(v)
                // Cancelling only closes the dialog; the box stays unchecked and the original
                // click is dropped.
                dialog.dismiss()
            }

            override fun onRightClick(v: View?) {
                super.onRightClick(v)
                dialog.dismiss()
                loginViewBinding.agreeCheckBox.isChecked = true
                // Accepting ticks the box and then replays the click of the button that opened this
                // dialog, which now passes the agreement check and runs its own field checks.
                action.performClick()
            }
        }
        dialog.show()
    }
}
