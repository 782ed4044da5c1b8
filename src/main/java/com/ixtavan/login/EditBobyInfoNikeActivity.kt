/*
 * Runs a two-step profile screen. First the user types a child's nickname and picks a sex, then
 * picks an age slot from a three-column grid. The next button drives both steps by switching on
 * editType. On the age step it derives a birth year, sends the profile through
 * LoginViewModel.editUserInfo on an IO coroutine, and saves the returned user to MMKV or patches
 * the in-memory user. gotoHome then loads right info and routes to the level page or the home page
 * before closing this screen.
 */
package com.ixtavan.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.login.databinding.ActivityEditBobyInfoNikenameBinding
import com.ixtavan.login.viewmodel.LoginViewModel
import com.ixtavan.network.http.exception.ExceptionUtil
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import com.baijiahulian.maodou.ui.adapter.EditAgeAdapter
import com.blankj.utilcode.util.ToastUtils
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class EditBobyInfoNikeActivity : BaseActivity() {
    protected lateinit var editBobyInfoNikenameBinding: ActivityEditBobyInfoNikenameBinding

    companion object {
        /**
         * Values of editType; the screen starts at the nickname step and initAgeLayout moves it to
         * the age step, with no way back.
         */
        const val EDIT_TYPE_NICKNAME = 0
        const val EDIT_TYPE_AGE = 1

        //性别  1 男 2 女 默认 -1
        const val SEX_BOY = 1
        const val SEX_GIRL = 2

        /**
         * Intent extra key read in initNickNameAndSex; a missing extra gives 0, which is passed
         * unchanged to editUserInfo.
         */
        const val FIRST_LOGIN = "first_login"
    }

    /**
     * Stays -1 if neither icon is tapped, and is still sent that way because only the nickname is
     * checked before moving on.
     */
    var sex = -1
    var firstLogin = 0

    /**
     * Index of the tapped age slot; the next button on the age step is only enabled after a tap
     * sets it.
     */
    var selectPosition = 0

    private var editType = EDIT_TYPE_NICKNAME

    lateinit var editViewModel: LoginViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editBobyInfoNikenameBinding = ActivityEditBobyInfoNikenameBinding.inflate(layoutInflater)
        editViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        setContentView(editBobyInfoNikenameBinding.root)
        // Disables the next button before initListener attaches the text watcher that re-enables
        // it.
        initNickNameAndSex()
        initListener()
    }

    private fun initListener() {
        // Each sex icon sets sex and swaps which of the two indicator images shows the selected
        // drawable.
        editBobyInfoNikenameBinding.girlIcon.setOnClickListenerWithEffect {
            sex = SEX_GIRL
            editBobyInfoNikenameBinding.selectBoyIcon.setImageResource(R.drawable.select_sex_icon)
            editBobyInfoNikenameBinding.selectGirlIcon.setImageResource(R.drawable.sex_select_icon)
        }

        editBobyInfoNikenameBinding.boyIcon.setOnClickListenerWithEffect {
            sex = SEX_BOY
            editBobyInfoNikenameBinding.selectBoyIcon.setImageResource(R.drawable.sex_select_icon)
            editBobyInfoNikenameBinding.selectGirlIcon.setImageResource(R.drawable.select_sex_icon)
        }

        editBobyInfoNikenameBinding.nextBtn.setOnClickListenerWithEffect {
            when (editType) {
                EDIT_TYPE_NICKNAME -> {
                    // Repeats the watcher's non-empty test, so the toast only appears if the
                    // button is clicked while the field is empty.
                    if (checkNickname()) {
                        initAgeLayout()
                    } else {
                        ToastUtils.showLong("请填写宝宝昵称~")
                    }
                }
                EDIT_TYPE_AGE -> {
                    val calendar = Calendar.getInstance()
                    val currentYear: Int = calendar.get(Calendar.YEAR)
                    // Calendar.MONTH counts from 0, so adding 1 gives a month from 1 to 12.
                    val currentMonth: Int = calendar[Calendar.MONTH] + 1
                    val selectItem = adapter.ageItemList[selectPosition]
                    // Map the selected age slot to a birth year
                    var targetYear: Int
                    // With current year Y: slot 0 gives Y-1, slot 4 gives Y-5, slots 5 and 6 both
                    // give Y-6, slot 7 gives Y-7 and slot 9 gives Y-9.
                    when (selectPosition) {
                        5,6 -> {
                            targetYear = currentYear - 6
                        }
                        in 7..Int.MAX_VALUE -> {
                            targetYear = currentYear - selectPosition
                        }
                        else -> {
                            targetYear = currentYear - selectPosition - 1
                        }
                    }
                    // Failures here are logged and a toast is shown; gotoHome is not reached and
                    // the page stays open.
                    lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { context, error ->
                        XLog.d(TAG, "editUserInfo error : ${error.message}")
                        ToastUtils.showLong("编辑信息异常，请重试~")
                    }) {
                        // Reads the stored user under the same key that the success branch below
                        // writes.
                        val userInfo =
                            MMKVManager.userMMKV.decodeParcelable("mmkv_userinfo", UserInfo::class.java)
                        // The last argument is selectPosition + 1, so the server gets a slot
                        // number that starts at 1.
                        val response = ExceptionUtil.catchBusinessException(
                            editViewModel.editUserInfo(
                                userInfo?.uid.orEmpty(),
                                editBobyInfoNikenameBinding.nickNameEdit.text.toString(),
                                firstLogin,
                                sex,
                                targetYear,
                                currentMonth,
                                null,
                                0,
                                selectPosition + 1
                            ), WeakReference(this@EditBobyInfoNikeActivity)
                        )
                        // A server copy of the user is saved to MMKV. Otherwise only the in-memory
                        // UserConstants.getUserInfo() gets the edited name, year and month, and nothing
                        // is written to MMKV.
                        if (response.data?.userInfo != null) {
                            MMKVManager.userMMKV.encode(
                                "mmkv_userinfo",
                                response.data?.userInfo?:UserInfo()
                            )
                        } else {
                            UserConstants.getUserInfo().also {
                                it.nickName = editBobyInfoNikenameBinding.nickNameEdit.text.toString()
                                it.year = targetYear
                                it.month = currentMonth
                            }
                        }

                        // Stores -1 as the level when the response carries no data.
                        UserConstants.setUserLevel(response.data?.courseLevel ?: -1)
                        // gotoHome starts its own coroutine and error handler, so a failure there
                        // shows its own toast after the profile has already been saved.
                        gotoHome()
                    }

                }
            }
        }

        editBobyInfoNikenameBinding.nickNameEdit.addTextChangedListener(nickNameTextWater)
    }

     fun gotoHome() {
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { context, error ->
            XLog.d(TAG, "LOGIN checkUserRightInfo error ${error.stackTraceToString()}")
            ToastUtils.showLong("编辑信息异常，请重试~")
        }) {
            // Fetches right info; when present it is stored in UserConstants before the route is
            // chosen.
            val response = ExceptionUtil.catchBusinessException(
                editViewModel.checkUserRightInfo(), WeakReference(this@EditBobyInfoNikeActivity)
            )
            val rightInfo = response.data
            if (rightInfo!=null){
                UserConstants.setUserRightInfo(rightInfo)
            }
            // A non-null right info with isUsed set opens the level page; anything else, including
            // a null response, opens the home page with the URL from UserConstants.
            if (rightInfo != null && rightInfo.isUsed){
                ARouter.getInstance().build(RouterPath.levelPath).navigation(this@EditBobyInfoNikeActivity)
            }else{
                ARouter.getInstance().build(RouterPath.homePath).withString(
                    "url",
                    UserConstants.getUserHomePageUrl()
                ).navigation(this@EditBobyInfoNikeActivity)
            }
            // Closes this screen after starting the next one, so pressing back does not return to
            // the profile steps.
            finish()
        }
    }


    private fun checkNickname(): Boolean {
        // Any non-empty text passes, including text made only of spaces.
        return editBobyInfoNikenameBinding.nickNameEdit.text.toString().isNotEmpty()
    }

    private fun initNickNameAndSex() {
        editBobyInfoNikenameBinding.nextBtn.setBackgroundResource(R.drawable.next_bg)
        // The button starts disabled on the nickname step; only the text watcher enables it.
        editBobyInfoNikenameBinding.nextBtn.isEnabled = false

        firstLogin = intent.getIntExtra(FIRST_LOGIN, 0)

    }

    /**
     * Switches to the age step by hiding the nickname group, showing the grid and setting the age
     * title. It installs the item click handler before attaching the adapter, and disables next
     * until a slot is picked.
     */
    private fun initAgeLayout() {
        editType = EDIT_TYPE_AGE
        editBobyInfoNikenameBinding.editNicknameAndSexGroup.visibility = View.GONE
        editBobyInfoNikenameBinding.editAgeRecyclerView.visibility = View.VISIBLE
        editBobyInfoNikenameBinding.nikeTitle.text = getString(R.string.age_title)
        adapter.setOnAgeItemClickListener {
            XLog.d(TAG, "AgeItemClick $it")
            selectPosition = it
            // Only entries whose views are currently laid out get updated; findViewByPosition
            // returns null for off-screen items, which keep their old isSelect flag.
            adapter.ageItemList.forEach { (index, selectItem) ->
                val targetView: View? =
                    editBobyInfoNikenameBinding.editAgeRecyclerView.layoutManager?.findViewByPosition(
                        index
                    )
                val textView: TextView? = targetView?.findViewById(R.id.ageItem)

                if (textView != null) {
                    if (index == it) {
                        // The tapped entry always ends up selected: the flip only runs when it is
                        // not already true, so tapping a selected slot again leaves it selected.
                        if (adapter.ageItemList.get(index)?.isSelect != true) {
                            adapter.ageItemList.get(index)?.isSelect =
                                !(adapter.ageItemList.get(index)?.isSelect ?: false)
                        }
                    } else {
                        // Every other visible entry is cleared, so among laid-out views at most
                        // one shows the selected background.
                        adapter.ageItemList.get(index)?.isSelect = false
                    }
                    textView.setBackgroundResource(
                        if (adapter.ageItemList.get(index)?.isSelect == true) R.drawable.age_item_select else R.drawable.age_item_default
                    )
                }
            }
            // Any age tap enables next; the tapped position is already in selectPosition for the
            // click handler above.
            editBobyInfoNikenameBinding.nextBtn.setBackgroundResource(R.drawable.next_bg_ok)
            editBobyInfoNikenameBinding.nextBtn.isEnabled = true
        }
        editBobyInfoNikenameBinding.editAgeRecyclerView.layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        editBobyInfoNikenameBinding.editAgeRecyclerView.adapter = adapter
        editBobyInfoNikenameBinding.nextBtn.setBackgroundResource(R.drawable.next_bg)
        editBobyInfoNikenameBinding.nextBtn.isEnabled = false

        editBobyInfoNikenameBinding.pageNumber3.visibility = View.VISIBLE
        editBobyInfoNikenameBinding.pageNumber4.visibility = View.VISIBLE

    }

    /**
     * Created with the activity and attached to the grid only once initAgeLayout runs.
     */
    private val adapter = EditAgeAdapter()


    private val nickNameTextWater = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // Non-empty text enables the next button and shows the ready background; clearing the
            // field disables it again. Only afterTextChanged does any work.
            if (s != null && s.length > 0) {
                editBobyInfoNikenameBinding.nextBtn.setBackgroundResource(R.drawable.next_bg_ok)
                editBobyInfoNikenameBinding.nextBtn.isEnabled = true
                editBobyInfoNikenameBinding.nextBtn.isClickable = true
            } else {
                editBobyInfoNikenameBinding.nextBtn.setBackgroundResource(R.drawable.next_bg)
                editBobyInfoNikenameBinding.nextBtn.isEnabled = false
                editBobyInfoNikenameBinding.nextBtn.isClickable = false

            }

        }
    }
}
