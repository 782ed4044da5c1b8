/*
 * A three-step onboarding screen collects a child's nickname, a birth year and month, and a
 * gender, showing one panel at a time while a progress line grows. showOne, showTwo and showThree
 * each restyle the three step circles, resize the white line and swap which panel is visible. Each
 * step's next button stays disabled until its input exists, and its click opens the next step. The
 * chosen birthday and gender are kept in activity fields across steps. The last button calls
 * editInfo, which reads the stored user info on a background coroutine, sends the edit through
 * LoginViewModel, stores the returned user info, opens the home route and finishes.
 */
package com.ixtavan.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.dp2px
import com.ixtavan.login.databinding.ActivityFillBabyInfoBinding
import com.ixtavan.login.viewmodel.LoginViewModel
import com.ixtavan.report.ReportConstants
import com.ixtavan.user.UserInfo
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class FillBabyInfoActivity : BaseActivity() {

    /**
     * Starts as the current date. The picker's select callback and every wheel change overwrite
     * it, and editInfo reads its year and month.
     */
    private var birthday: Date= Date()

    /**
     * Assigned in onCreate before showOne runs, so the step methods and the watcher can use it
     * without a null check.
     */
    lateinit var fillBabyInfoBinding: ActivityFillBabyInfoBinding

    /**
     * Null until the first showTwo builds the picker. Once set, later showTwo calls skip building
     * and showing it again.
     */
    private var birthdaySelectView : TimePickerView?=null

    private lateinit var loginViewModel : LoginViewModel

    companion object {
        private const val TAG = "FillBabyInfoActivity"
        /**
         * These codes are stored in selectGender by the boy and girl buttons. A value of -1 there
         * means nothing has been picked yet.
         */
        const val Gender_Boy = 1
        const val Gender_Girl = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView so its root becomes the content view and
        // showOne can reach its views.
        fillBabyInfoBinding = ActivityFillBabyInfoBinding.inflate(layoutInflater)

        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]

        setContentView(fillBabyInfoBinding.root)
        // The flow always starts at step one. No saved step is restored when the activity is
        // recreated.
        showOne()
    }


    /**
     * Step one highlights only the first circle, shows only the nickname panel and attaches the
     * watcher that controls the next button.
     */
    private fun showOne() {
        ReportConstants.report("idiom_browse_fill_name_page")
        fillBabyInfoBinding.oneText.setBackgroundResource(R.drawable.fill_baby_yellow_circle)
        fillBabyInfoBinding.twoText.setBackgroundResource(R.drawable.fill_baby_blue_circle)
        fillBabyInfoBinding.threeText.setBackgroundResource(R.drawable.fill_baby_blue_circle)

        fillBabyInfoBinding.oneText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.white))
        fillBabyInfoBinding.twoText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.color_5DD3FE))
        fillBabyInfoBinding.threeText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.color_5DD3FE))
        // The line width grows with each step (54dp here, 130dp in showTwo, 160dp in showThree).
        // The dot is shown on the first two steps only.
        val layoutParam = fillBabyInfoBinding.whiteLine.layoutParams as ConstraintLayout.LayoutParams
        layoutParam.width = dp2px(54f)
        fillBabyInfoBinding.whiteLine.layoutParams = layoutParam
        fillBabyInfoBinding.whiteLineDot.visibility = View.VISIBLE
        fillBabyInfoBinding.titleText.setImageResource(R.drawable.fill_baby_title_nick_name)
        fillBabyInfoBinding.nickNameConstraintLayout.visibility = View.VISIBLE
        fillBabyInfoBinding.birthdayConstraintLayout.visibility = View.GONE
        fillBabyInfoBinding.sexConstraintLayout.visibility = View.GONE
        fillBabyInfoBinding.nikeNameEditView.addTextChangedListener(nickNameTextWater)
    }
    /**
     * Enables nickNextBtn while the field has text and disables it when the field is empty. Each
     * non-empty change sets the click listener again, and the newest one replaces the earlier one.
     */
    private val nickNameTextWater = object :TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // For example, typing "A" turns the button yellow and enabled. Deleting back to an
            // empty field turns it gray and disabled, so a click can't fire on empty text.
            if (s!=null&&s.isNotEmpty()){
                fillBabyInfoBinding.nickNextBtn.setImageResource(R.drawable.fill_baby_next_btn_yellow)
                fillBabyInfoBinding.nickNextBtn.isClickable = true
                fillBabyInfoBinding.nickNextBtn.isEnabled = true
                fillBabyInfoBinding.nickNextBtn.setOnClickListenerWithEffect {
                    val editable = fillBabyInfoBinding.nikeNameEditView.text
                    // The text is checked again at click time because the listener was set on an
                    // earlier change. If the field is empty, the tap is logged and the screen
                    // stays on step one.
                    if (editable!!.isEmpty()){
                        XLog.d(TAG,"昵称为空")
                        return@setOnClickListenerWithEffect
                    }
                    // Here `this` is the watcher object, since the click lambda takes the view as
                    // its parameter. Detaching it stops later edits from toggling the button after
                    // the screen leaves step one.
                    fillBabyInfoBinding.nikeNameEditView.removeTextChangedListener(this)
                    ReportConstants.report("idiom_fill_name_page_next")
                    showTwo()
                }

            }else{
                fillBabyInfoBinding.nickNextBtn.setImageResource(R.drawable.fill_baby_next_btn_gray)
                fillBabyInfoBinding.nickNextBtn.isClickable = false
                fillBabyInfoBinding.nickNextBtn.isEnabled = false
            }

        }

    }


    /**
     * Step two shows the birthday panel. The year-and-month picker is built and shown only on the
     * first call.
     */
    internal fun showTwo() {
        ReportConstants.report("idiom_browse_fill_age_page")
        fillBabyInfoBinding.oneText.setBackgroundResource(R.drawable.fill_baby_yellow_circle)
        fillBabyInfoBinding.twoText.setBackgroundResource(R.drawable.fill_baby_yellow_circle)
        fillBabyInfoBinding.threeText.setBackgroundResource(R.drawable.fill_baby_blue_circle)

        fillBabyInfoBinding.oneText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.white))
        fillBabyInfoBinding.twoText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.white))
        fillBabyInfoBinding.threeText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.color_5DD3FE))
        val layoutParam = fillBabyInfoBinding.whiteLine.layoutParams as ConstraintLayout.LayoutParams
        layoutParam.width = dp2px(130f)
        fillBabyInfoBinding.whiteLine.layoutParams = layoutParam
        fillBabyInfoBinding.whiteLineDot.visibility = View.VISIBLE
        fillBabyInfoBinding.titleText.setImageResource(R.drawable.fill_baby_title_birthday)
        fillBabyInfoBinding.nickNameConstraintLayout.visibility = View.GONE
        fillBabyInfoBinding.birthdayConstraintLayout.visibility = View.VISIBLE
        fillBabyInfoBinding.sexConstraintLayout.visibility = View.GONE
        // Later calls only log. The existing picker keeps its wheels, and the next button keeps
        // whatever state it had.
        if (birthdaySelectView!=null){
            XLog.d(TAG,"已经初始化生日选择组件")

        } else {

            // Next stays disabled until the wheel reports a change, so the preset date alone can't
            // move the flow on.
            fillBabyInfoBinding.birthdayNextBtn.isEnabled = false
            fillBabyInfoBinding.birthdayNextBtn.isClickable = false

            val selectedDate = Calendar.getInstance()//系统当前时间
            val startDate = Calendar.getInstance()
            // Calendar months are 0-based, so this sets 1 January 2000. Together with the current
            // time as the end, it bounds the selectable range.
            startDate[2000, 0] = 1

            // Seeds the wheels from birthday. On the first build this is the current date.
            val instance = Calendar.getInstance().apply {
                this.time = birthday
            }

            // The type flags show only the year and month wheels. The select callback stores the
            // picked date, as the change listener below also does.
            birthdaySelectView = TimePickerBuilder(this) { date, _ ->
                //选中事件回调
                XLog.d(TAG, "DATE : -> $date")
                birthday = date
            }
                .setType(booleanArrayOf(true,true,false,false,false,false))
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setLineSpacingMultiplier(2f)
                .setItemVisibleCount(3)
                .setContentTextSize(20)
                .setTitleSize(20)
                .setTitleText("Title")
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setTitleBgColor(Color.TRANSPARENT)//标题背景颜色
                .setBgColor(Color.TRANSPARENT)//滚轮背景颜色
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .setDate(instance)//默认选中
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setTextColorCenter(-0xff8f25)//设置选中项的颜色
                .setTextColorOut(-0x422608)//设置没有被选中项的颜色
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(getColor(com.ixtavan.common_library.R.color.transparent))
                .setDecorView(fillBabyInfoBinding.wheelView)
                .setTimeSelectChangeListener {
                    // Every wheel movement stores the date and enables the next button. The click
                    // listener is set again each time, and the newest one replaces the old one.
                    XLog.d(TAG ,"onTimeSelectChanged is called :$it")
                    birthday = it
                    fillBabyInfoBinding.birthdayNextBtn.isEnabled = true
                    fillBabyInfoBinding.birthdayNextBtn.isClickable = true
                    fillBabyInfoBinding.birthdayNextBtn.setImageResource(R.drawable.fill_baby_next_btn_yellow)
                    fillBabyInfoBinding.birthdayNextBtn.setOnClickListenerWithEffect {
                        ReportConstants.report("idiom_fill_age_page_next")
                        showThree()
                    }
                }.build()

            // Hides the top bar of the picker's container. The picker is placed into wheelView
            // through setDecorView and shown at once.
            val birthdaySelectViewDialog = birthdaySelectView?.dialogContainerLayout
            birthdaySelectViewDialog?.findViewById<View>(com.ixtavan.widget.pickerview.R.id.rv_topbar)?.apply {
                 visibility = View.GONE
            }
            birthdaySelectView?.show()
        }

    }
    
    /**
     * Stays -1 until a gender button is tapped, and keeps its value between showThree calls.
     */
    private var selectGender = -1


    internal fun showThree() {
        ReportConstants.report("idiom_browse_fill_sexual_page")
        // With no gender chosen the final button stays disabled. If one was chosen before,
        // registerListener enables it again.
        if (selectGender==-1){
            fillBabyInfoBinding.sexNextBtn.isEnabled = false
            fillBabyInfoBinding.sexNextBtn.isClickable = false
        }else{
            registerListener()
        }
        fillBabyInfoBinding.oneText.setBackgroundResource(R.drawable.fill_baby_yellow_circle)
        fillBabyInfoBinding.twoText.setBackgroundResource(R.drawable.fill_baby_yellow_circle)
        fillBabyInfoBinding.threeText.setBackgroundResource(R.drawable.fill_baby_yellow_circle)
        fillBabyInfoBinding.oneText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.white))
        fillBabyInfoBinding.twoText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.white))
        fillBabyInfoBinding.threeText.setTextColor(ContextCompat.getColor(this,com.ixtavan.common_library.R.color.white))
        val layoutParam = fillBabyInfoBinding.whiteLine.layoutParams as ConstraintLayout.LayoutParams
        layoutParam.width = dp2px(160f)
        fillBabyInfoBinding.whiteLine.layoutParams = layoutParam
        fillBabyInfoBinding.whiteLineDot.visibility = View.GONE
        fillBabyInfoBinding.titleText.setImageResource(R.drawable.fill_baby_title_sex)
        fillBabyInfoBinding.nickNameConstraintLayout.visibility = View.GONE
        fillBabyInfoBinding.birthdayConstraintLayout.visibility = View.GONE
        fillBabyInfoBinding.sexConstraintLayout.visibility = View.VISIBLE
        // The two buttons are exclusive. Each sets its own selected image and white text, resets
        // the other one, stores its code and enables the final button.
        fillBabyInfoBinding.boyBg.setOnClickListenerWithEffect {
            fillBabyInfoBinding.boyBg.setImageResource(R.drawable.fill_baby_sex_nan_select_bg)
            fillBabyInfoBinding.girlBg.setImageResource(R.drawable.fill_baby_sex_mo_ren_bg)
            fillBabyInfoBinding.boyText.setTextColor(ContextCompat.getColor(it.context,com.ixtavan.common_library.R.color.color_FFFFFF))
            fillBabyInfoBinding.girlText.setTextColor(ContextCompat.getColor(it.context,com.ixtavan.common_library.R.color.color_874545))
            selectGender = Gender_Boy
            registerListener()
        }
        fillBabyInfoBinding.girlBg.setOnClickListenerWithEffect {
            fillBabyInfoBinding.boyBg.setImageResource(R.drawable.fill_baby_sex_mo_ren_bg)
            fillBabyInfoBinding.girlBg.setImageResource(R.drawable.fill_baby_sex_nv_select_bg)
            fillBabyInfoBinding.boyText.setTextColor(ContextCompat.getColor(it.context,com.ixtavan.common_library.R.color.color_874545))
            fillBabyInfoBinding.girlText.setTextColor(ContextCompat.getColor(it.context,com.ixtavan.common_library.R.color.color_FFFFFF))
            selectGender = Gender_Girl
            registerListener()
        }
    }

    /**
     * Enables the final button with the start image. Setting the click listener again replaces the
     * previous one, so repeated taps don't stack handlers.
     */
    private fun registerListener() {
        fillBabyInfoBinding.sexNextBtn.isEnabled = true
        fillBabyInfoBinding.sexNextBtn.isClickable = true
        fillBabyInfoBinding.sexNextBtn.setImageResource(R.drawable.fill_baby_start_read_btn_yellow)
        fillBabyInfoBinding.sexNextBtn.setOnClickListenerWithEffect {
            ReportConstants.report("idiom_fill_sexual_page_start")
            editInfo()
        }
    }

    /**
     * Sends the nickname and birthday collected in the earlier steps, then leaves the onboarding
     * flow.
     */
    private fun editInfo() {
        XLog.d(TAG,"currentNikeName : ${fillBabyInfoBinding.nikeNameEditView.text}  " +
                "birthday:$birthday ")

        // Runs on Dispatchers.IO, so the MMKV read and the editUserInfo call stay off the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO){
            val userInfo = MMKVManager.getUserMMKV()
                .decodeParcelable("mmkv_userinfo", UserInfo::class.java)
            XLog.d(TAG," editInfo is called birthday:${birthday}")
            // Without stored user info the coroutine ends, nothing is sent and the screen stays
            // open.
            if (userInfo==null){
                return@launch
            }
            // Date.year counts from 1900 and Date.month is 0-based, hence the +1900 and +1. For
            // example, March 2021 gives year 121 and month 2, which are sent as 2021 and 3. The
            // nickname is read from the field at this moment.
            val editUserInfo = loginViewModel.editUserInfo(
                userInfo.uid,
                fillBabyInfoBinding.nikeNameEditView.text.toString(),
                userInfo.firstLogin,
                -1,
                birthday.year+1900,
                birthday.month+1,
                null,
                1,
                1
            )

            // The stored user info is overwritten with the user info from the response. Without it
            // nothing is saved and the activity stays open.
            val newUserInfo = editUserInfo.data?.userInfo ?: return@launch
            // Uses the same key that was read above, so later reads of the user info get the
            // version returned by the server.
            MMKVManager.getUserMMKV().encode("mmkv_userinfo",newUserInfo)
            // The home route is opened with FLAG_ACTIVITY_NEW_TASK added to the navigation intent.
            ARouter.getInstance().build(RouterPath.homePath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()

            // Builds the parameters for the completion event, tagged with how the information was
            // filled in.
            val map = HashMap<String, String>()

            map["improve_information_method"] = "登录页"

            ReportConstants.report(
                "idiom_information_filled",
                ReportConstants.createJSONObject(
                    map
                )
            )

            // Runs after navigation and the report, so this screen closes only after a successful
            // edit.
            finish()
        }


    }

    /**
     * Back closes the activity from any step instead of returning to the previous step.
     */
    override fun onBackPressed() {
        finish()
    }
}
