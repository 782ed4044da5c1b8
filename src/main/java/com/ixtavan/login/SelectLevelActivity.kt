/*
 * Collects a nickname and a year-and-month birthday, sends them to the server and opens the home
 * page. initView builds a year/month wheel picker inside the layout, and its callback writes the
 * picked date into birthday. The next button calls returnData() to pull that date, then reads the
 * cached UserInfo from MMKV and sends it through LoginViewModel.editUserInfo on the IO dispatcher.
 * It then caches the returned user and routes to the home path with the user home-page URL.
 */
package com.ixtavan.login

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.showToastOnTop
import com.ixtavan.common_library.utils.KeyBoardUtil
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.login.api.UserEditResponseData
import com.ixtavan.login.databinding.ActivitySelectLevelBinding
import com.ixtavan.login.viewmodel.LoginViewModel
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import com.blankj.utilcode.util.ToastUtils

class SelectLevelActivity : BaseActivity() {

    lateinit var selectLevelBinding: ActivitySelectLevelBinding
    private var birthdaySelectView: TimePickerView? = null

    lateinit var loginViewModel: LoginViewModel

    /**
     * Starts at the current time, so the picker opens on the current year and month until the user
     * scrolls.
     */
    var birthday: Date = Date()
    /**
     * The binding must be inflated before initView, because the picker is attached to
     * selectLevelBinding.wheelView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectLevelBinding = ActivitySelectLevelBinding.inflate(layoutInflater)

        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        setContentView(selectLevelBinding.root)
        initView()
        initListener()
    }

    private fun initView() {
        // 时间选择器展示
        val selectedDate: Calendar = Calendar.getInstance()
        selectedDate.time = birthday
        val startDate: Calendar = Calendar.getInstance()
        // The selectable range runs from January 2000 to the current month, because endDate is
        // left at now.
        startDate.set(2000, Calendar.JANUARY, 1)
        val endDate: Calendar = Calendar.getInstance()
        // This callback runs when returnData() is called in the click handler, and it is the only
        // place birthday is updated.
        birthdaySelectView = TimePickerBuilder(
            this@SelectLevelActivity
        ) { date, v ->
            XLog.d(TAG, "DATE : -> $date")
            birthday = date
            if (selectLevelBinding.nikeNameEditView.text.toString().isEmpty()) {
                resources.getString(R.string.nikenamehint)
            }
        }
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("Cancel")
            .setSubmitText("Sure")
            .setLineSpacingMultiplier(1.5f)
            .setItemVisibleCount(3)
            .setContentTextSize(20)
            .setTitleSize(20)
            .setTitleText("Title")
            .setOutSideCancelable(false)
            .isCyclic(true)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLUE)
            .setCancelColor(Color.BLUE)
            .setTitleBgColor(0x00000000)
            .setBgColor(0x00000000)
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .setTextColorCenter(-0xff8f25)
            .setTextColorOut(-0xa96a16)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false)
            .setDividerType(WheelView.DividerType.WRAP)
            .setDividerColor(getColor(com.ixtavan.common_library.R.color.transparent))
            .setDecorView(selectLevelBinding.wheelView)
            .build()
        // Finds the picker's top bar with its Cancel and Sure buttons, so both buttons stay hidden
        // and the next button is the only way to confirm a date.
        var btnSubmit: View? = null
        if (birthdaySelectView != null) {
            if (birthdaySelectView!!.dialogContainerLayout != null) {
                btnSubmit = birthdaySelectView!!.dialogContainerLayout
                    .findViewById(com.ixtavan.widget.pickerview.R.id.rv_topbar)
            }
        }
        if (btnSubmit != null) {
            btnSubmit.visibility = View.GONE
            // Tells the GrowingIO agent about the visibility change made on the line above.
            VdsAgent.onSetViewVisibility(btnSubmit, View.GONE)
        }
        // isDialog(false) and setDecorView mean the wheels are shown inside the page layout, not
        // in a popup.
        birthdaySelectView?.show()
    }

    private fun initListener() {
        var collect = selectLevelBinding.nextBtnLayout
        // Catches any exception thrown in the coroutine below, such as a failed request, then logs
        // it and shows a network-error toast instead of crashing.
        val handler = CoroutineExceptionHandler { _, throwable ->
            XLog.d(TAG, "editUserinfo exception : ${throwable.stackTraceToString()}")
            ToastUtils.showLong("网络异常，请检查网络哦~")
        }
        collect.setOnClickListenerWithEffect {
            // An empty nickname stops the flow here, before the date is read and before any
            // request is sent.
            if (selectLevelBinding.nikeNameEditView.text.toString().isEmpty()) {
                showToastOnTop(R.string.nickname_empty_tip)
                return@setOnClickListenerWithEffect
            }
            // 获取数据
            birthdaySelectView?.returnData()

            lifecycleScope.launch ( handler + Dispatchers.IO ){
                val user = MMKVManager.userMMKV.decodeParcelable("mmkv_userinfo", UserInfo::class.java)
                XLog.d(TAG, "nextBtnLayout is called user:"+user)
                XLog.d(TAG, "nextBtnLayout is called birthday:"+birthday.toString())
                // With no cached user, the coroutine ends silently and the screen stays open.
                if (user == null) {
                    return@launch
                }
                // Date.year counts from 1900 and Date.month is 0-based, so the values are
                // adjusted. For example, March 2005 gives year 105 and month 2, which are sent as
                // 2005 and 3.
                val httpResponse = loginViewModel.editUserInfo(user.uid, selectLevelBinding.nikeNameEditView.text.toString(), user.firstLogin, -1,
                    birthday.year + 1900, birthday.month + 1, null, 1, 1)

                // Replaces the cached user with the one returned by the server. Without it nothing
                // is saved and the screen stays open.
                val newUserInfo = (httpResponse.data as UserEditResponseData?)?.userInfo ?: return@launch
                MMKVManager.userMMKV.encode("mmkv_userinfo", newUserInfo)
                val userHomePageUrl = UserConstants.getUserHomePageUrl()
                // The home route gets the home-page URL under WebViewActivity.KEY_URL, the same
                // extra key WebViewActivity reads in initData.
                ARouter.getInstance().build(RouterPath.homePath).withString(WebViewActivity.KEY_URL,
                    userHomePageUrl).navigation(this@SelectLevelActivity)

            }
        }

        // Enter hides the keyboard and consumes the key. Every other key returns false, so the
        // EditText still handles it.
        selectLevelBinding.nikeNameEditView.setOnKeyListener { _, keyCode, _ ->
            XLog.d(TAG, "keyCode:$keyCode")
            if (keyCode == KeyEvent.KEYCODE_ENTER) { //监听回车键
                KeyBoardUtil.closeKeyBord(selectLevelBinding.nikeNameEditView, this@SelectLevelActivity)
                return@setOnKeyListener true
            }
            false
        }

    }

}
