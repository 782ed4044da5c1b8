/*
 * Shows a popup dialog that displays one kind of media (a still image, a video, a Lottie animation
 * or a strip of long images) and, on tap or at the end of a video, routes the user to an in-app
 * page, a mini program, a web page or the app market. parseIntent fills the configuration fields
 * either from one CommonPopModel parcelable or from separate argument keys. It then picks the
 * display branch, or for immediate and empty types skips display and runs doAction once the view
 * is laid out. When the parental check is enabled, a tap or a close first opens a number gate. The
 * gate shows three random numerals, and the user must tap the matching digit buttons in order
 * before the action runs or the dialog closes. Both paths end in dismiss, and every dismissal
 * posts an EventBus notice.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieDrawable
import com.aliyun.player.source.UrlSource
import com.ixtavan.common_library.activity.BaseDialogFragment
import com.ixtavan.common_library.ext.playAnimWithoutSystemScaleValue
import com.ixtavan.common_library.ext.setOnClickListenerWithEffect
import com.ixtavan.common_library.ext.setOnClickListenerWithoutEffect
import com.ixtavan.common_library.utils.MediaUtil
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.bean.CommonPopModel
import com.ixtavan.maodou.enlightenmentcourse.databinding.FragmentImgDialogBinding
import com.ixtavan.maodou.enlightenmentcourse.utils.RouteDistributeUtils
import com.ixtavan.report.ReportConstants
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import org.greenrobot.eventbus.EventBus

import java.util.Random

/**
 * Open so subclasses can override parseIntent, the two parental-check flags and the long-image
 * layout manager.
 */
open class RouteDialogFragment : BaseDialogFragment() {

    /**
     * Argument keys read by parseIntent when no "popmodel" parcelable is passed, plus the numeric
     * codes used for media type and jump target.
     */
    companion object {
        private const val TAG = "RouteDialogFragment"
        const val MEDIA_TYPE = "mediaType"
        const val TO = "to"
        const val ROUTE = "route"
        const val LINK = "URL"
        const val VOICE_URL = "voiceUrl"
        const val ENTRANCEMODE = "entrancemode"
        const val MEDIA_URL = "mediaUrl"
        const val IMG_URL = "imgUrl"
        const val LOTTIE_URL = "lottieUrl"
        const val BUTTON_TEXT = "buttonText"
        const val CLOSE_BUTTON_IS_SHOW = "closeButton"
        const val DO_ACTION_IMMEDIATELY = "doActionImmediately"

        const val FROM_ACTIVITY = "fromActivity"
        const val PICTURE_NUMBER = "pictureNumber"

        const val HAS_FINISH_EXP_NUM = "hasFinishExpNum"

        //首节课
        const val STUDY_REPOST_FIRST_CLASS = "first_class"

        const val SHOW_PARENT_VERIFY = "showParentVerify"

        const val CLOSE_SHOW_PARENT_VERIFY = "closeShowParentVerify"

        const val NEED_FULL_SCREEN = "needFullScreen"
        const val MINI_ENV = "miniEnv"
        const val MINI_APP_KEY = "miniAppKey"

        const val SCREEN_ORIENTATION = "screen_orientation"

        /**
         * Media type codes compared in parseIntent. CERTIFICATE has no branch of its own and falls
         * to the default image branch.
         */
        const val IMG = 1
        const val VIDEO = 2
        const val LOTTIE = 3
        const val CERTIFICATE = 4
        const val EMPTY = 5
        const val LONG_IMG = 6

        /**
         * Jump target codes compared in doAction. WEB and TO_APP_H5 share the value 3, so the WEB
         * branch handles both.
         */
        const val TO_DEFAULT = 0
        const val TO_APP = 1
        const val TO_WX = 2
        const val WEB = 3
        const val TO_APP_H5 = 3
        const val TO_APP_STORE = 4
    }

    /**
     * Assigned in onCreateView. Every later method reads views through it, so none may run before
     * the view exists.
     */
    private lateinit var routeDialogViewBinding: FragmentImgDialogBinding
    /**
     * Non-null only when the arguments carried a CommonPopModel; parseIntent then copies each
     * setting out of it.
     */
    private var activityBean: CommonPopModel? = null
    //下发数据是否有误
    private var dataError = false

    //弹窗打开类型 1：图片 2：视频 3: lottie动画 5 ：无图片，直接执行跳转 6：长图
    var mediaType: Int = 0

    //跳转方式 0：不跳转，1：App内页面，2：小程序，3：H5页面，4：应用商店
    private var to: Int = 0

    //App页面或小程序的跳转地址
    private var route: String = ""

    //跳转小程序的环境
    private var miniEnv: Int = -1

    //跳转to小程序的miniAppKey
    private var miniAppKey: String = ""

    //跳转h5的对应需要链接的url
    private var url: String = ""

    /**
     * Compared with "HomeActivity" in several places to decide whether the home screen is notified
     * of show and hide.
     */
    private var fromActivityName = ""

    //语音url   链接地址
    private var voiceUrl: String = ""

    //音视频地址
    private var videoUrl: String = ""

    //lottie动画地址
    private var lottieUrl: String = ""

    //弹窗里的图片地址
    private var imgUrl: String = ""

    //按钮的文案描述
    private var buttonText: String = ""

    //关闭按钮 1：显示关闭按钮 , 2：不显示关闭按钮
    private var canClose: Int = 1

    private var hasFinishExpNum: Int = 0

    //首节课
    private var isFirstStudyReport = false

    private var pictureNumber: Int = -1

    //是否立即执行跳转，不展示弹窗内容
    private var doActionImmediately = false

    //是否显示点击进入验证父母验证
    open var showParentVerify = false

    //关闭弹窗时是否需要父母验证
    open var closeShowParentVerify = false

    // Whether the parental check on screen was opened by the close button (true) or by the action (false)
    private var closeVerifying = false

    //是否需要铺满全屏
    private var needLottieFullScreen = false

    /**
     * Feeds the long-image RecyclerView and reports a click on its last item back to
     * doActionJudgeVerify.
     */
    private val dialogLongAdapter = DialogLongAdapter()

    //长图数据
    private val longImageDataList = ArrayList<String>()

    //验证界面九个数字id集合
    private val viewIdList =
        arrayListOf(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)

    //数字转中文
    private val numMap = mutableMapOf<Int, String>().apply {
        // Question text is built from these characters, while answers come from the digit text on
        // the buttons. Every value generateQuestions can draw (1 to 9) therefore needs an entry
        // here.
        put(1, "壹")
        put(2, "贰")
        put(3, "叁")
        put(4, "肆")
        put(5, "伍")
        put(6, "陆")
        put(7, "柒")
        put(8, "捌")
        put(9, "玖")
    }

    //生成的题目数字
    val questionNum: ArrayList<Int> = ArrayList()

    //回答的数字
    val answerNum: ArrayList<Int> = ArrayList()

    /**
     * Inflates the binding that all other methods depend on and returns its root as the dialog
     * content.
     */
    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        routeDialogViewBinding = FragmentImgDialogBinding.inflate(inflater, container, false)
        return routeDialogViewBinding.root
    }

    /**
     * Order matters here. parseIntent must set showParentVerify and closeShowParentVerify before
     * initListener, which wires the number buttons only when one of them is true. initView needs
     * canClose from parseIntent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background lets the root view's own background (or none, in
        // immediate mode) define what the user sees.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        parseIntent()
        initListener()
        initView()
        registerKeyboardListener()
        ReportConstants.report(
            "qmhk_pop_up_window", ReportConstants.createJSONObject(
                hashMapOf(
                    "entrance_mode" to getEntranceMode()
                )
            )
        )
    }

    private fun initView() {
        XLog.d(TAG, "initView 关闭按钮是否显示:$canClose")
        setCloseImg()
    }

    /**
     * Runs on every dismissal path, including immediate jumps and load failures, so listeners
     * always learn the popup is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        XLog.d(TAG, "通用弹窗 onDismiss")
        EventBus.getDefault().post(NoticeStudyReportDismissEvent())
    }

    /**
     * Two input shapes are supported. If "popmodel" holds a CommonPopModel, all settings come from
     * it; otherwise each setting is read from its own argument key. Afterwards it either schedules
     * an immediate jump or starts the display branch for mediaType.
     */
    open fun parseIntent() {
        XLog.d(TAG, "parseIntent is called")
        hasFinishExpNum = arguments?.getInt(HAS_FINISH_EXP_NUM) ?: 0
        fromActivityName = arguments?.getString(FROM_ACTIVITY, "") ?: ""
        XLog.d(TAG, "fromActivityName:$fromActivityName")
        //来自首页时通知首页
        if (fromActivityName == "HomeActivity") {
            EventBus.getDefault().post(NoticeHomeShowEvent(true))
        }
        //活动弹窗数据
        val activityPopupBean = arguments?.getParcelable<CommonPopModel>("popmodel")
        if (activityPopupBean == null) {//说明是之前的通用弹窗过来
            XLog.d(TAG, "之前通用弹窗过来")
            mediaType = arguments?.getInt(MEDIA_TYPE) ?: 0
            to = arguments?.getInt(TO) ?: 0
            route = arguments?.getString(ROUTE) ?: ""
            url = arguments?.getString(LINK) ?: ""
            voiceUrl = arguments?.getString(VOICE_URL) ?: ""
            setEntranceMode(arguments?.getString(ENTRANCEMODE) ?: "")
            imgUrl = arguments?.getString(IMG_URL) ?: ""
            videoUrl = arguments?.getString(MEDIA_URL) ?: ""
            lottieUrl = arguments?.getString(LOTTIE_URL) ?: ""
            buttonText = arguments?.getString(BUTTON_TEXT) ?: ""
            canClose = arguments?.getInt(CLOSE_BUTTON_IS_SHOW) ?: 1
            // getInt returns 0 for a missing key. Checking containsKey first keeps -1 as the value
            // meaning no environment was given.
            if (arguments?.containsKey(MINI_ENV) == true) {
                miniEnv = arguments?.getInt(MINI_ENV) ?: -1
            }

            miniAppKey = arguments?.getString(MINI_APP_KEY) ?: ""
            doActionImmediately = arguments?.getBoolean(DO_ACTION_IMMEDIATELY) ?: false
            isFirstStudyReport = arguments?.getBoolean(STUDY_REPOST_FIRST_CLASS) ?: false
            pictureNumber = arguments?.getInt(PICTURE_NUMBER) ?: -1
            showParentVerify = arguments?.getBoolean(SHOW_PARENT_VERIFY) ?: false
            closeShowParentVerify = arguments?.getBoolean(CLOSE_SHOW_PARENT_VERIFY) ?: false
            // Only the value 2 turns on full-screen Lottie; for example, 1 or an absent key (0)
            // both leave it false.
            needLottieFullScreen =
                (arguments?.getInt(NEED_FULL_SCREEN)
                    ?: 0) == 2
            XLog.d(TAG, "showParentVerify:$showParentVerify")
        } else {
            XLog.d(TAG, "从活动弹窗过来")
            activityBean = activityPopupBean
            mediaType = activityPopupBean.mediaType
            to = activityBean?.to ?: 0
            route = activityBean?.route ?: ""
            miniEnv = activityBean?.miniEnv ?: -1
            miniAppKey = activityBean?.miniAppKey ?: ""
            url = activityBean?.link ?: ""
            voiceUrl = activityBean?.voiceUrl ?: ""
            setEntranceMode(activityBean?.entrancemode ?: "")
            imgUrl = activityBean?.imgUrl ?: ""
            videoUrl = activityBean?.mediaUrl ?: ""
            lottieUrl = activityBean?.lottieUrl ?: ""
            buttonText = activityBean?.buttonText ?: ""
            canClose = activityBean?.closeButtonDisplay ?: 1
            doActionImmediately = activityBean?.doActionImmediatly ?: false
            pictureNumber = activityBean?.picture_number ?: -1
            isFirstStudyReport = activityBean?.isFirstStudyReport ?: false
            // The parcelable stores the parental flags as integers, and only 1 enables a gate.
            showParentVerify = activityBean?.showParentVerify == 1
            closeShowParentVerify = activityBean?.closeParentVerify == 1
            needLottieFullScreen = activityBean?.dynamicType == 2
            XLog.d(TAG, "showParentVerify:$showParentVerify")
        }

        // Immediate mode hides the dialog's content and jumps at once, returning before any media
        // is loaded or any voice played.
        if (doActionImmediately) {
            XLog.d(TAG, "doActionImmediatly")
            //立即执行，直接跳转，隐藏Dialog弹窗
            routeDialogViewBinding.routeRootView.setBackgroundColor(Color.TRANSPARENT)
            // Posting defers doAction until the root view is attached and the current setup has
            // finished, including initListener. The activity check avoids starting navigation from
            // an activity that is closing.
            routeDialogViewBinding.routeRootView.post {
                if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    doAction()
                }
            }
            return
        }

        XLog.d(
            TAG,
            "mediaType:$mediaType  to : $to  route:$route  url: $url  voiceUrl:$voiceUrl  entranceMode:${getEntranceMode()} "
        )

        XLog.d(
            TAG,
            "imgUrl:$imgUrl  videoUrl : $videoUrl  lottieUrl:$lottieUrl  buttonText: $buttonText  canClose:$canClose  miniEnv:$miniEnv miniAppKey:$miniAppKey needLottieFullScreen $needLottieFullScreen"
        )

        // Image, Lottie and long-image types also start the voice clip. Video does not, since it
        // has its own sound.
        when (mediaType) {
            IMG -> {
                XLog.d(TAG, "type img")
                //图片
                showImg()
                playVoice()
            }

            VIDEO -> {
                //视频
                XLog.d(TAG, "type video")
                showVideo()
            }

            LOTTIE -> {
                //动画
                XLog.d(TAG, "type lottie")
                showLottie()
                playVoice()
            }

            EMPTY -> {
                XLog.d(TAG, "type EMPTY")
                //直接执行跳转
                if (routeDialogViewBinding.routeRootView == null) {
                    XLog.d(TAG, "root view is null")
                    dismiss()
                } else {
                    routeDialogViewBinding.routeRootView.setBackgroundColor(Color.TRANSPARENT)
                    routeDialogViewBinding.routeRootView.post {
                        if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                            doAction()
                        }
                    }
                }
            }

            LONG_IMG -> {
                //长图
                XLog.d(TAG, "type LONG_IMG")
                showLongImg()
                playVoice()
            }

            else -> {
                // Any unmatched code, such as 0 or CERTIFICATE (4), is shown as a plain image.
                XLog.d(TAG, "type else")
                showImg()
                playVoice()
            }
        }
    }

    /**
     * Only the back key is watched, and only to tell the home screen the popup is leaving.
     */
    private fun registerKeyboardListener() {
        XLog.d(TAG, "registerKeyboardListener is called")
        dialog?.let {
            it.setOnKeyListener { dialog, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        XLog.d(TAG, "物理返回键按下")
                        if (fromActivityName == "HomeActivity")
                            EventBus.getDefault().post(NoticeHomeShowEvent(false))
                    }
                }
                // Returning false leaves the key unconsumed, so the dialog's normal back handling
                // still dismisses it.
                return@setOnKeyListener false
            }
        }
    }

    /**
     * 点击的时候判断验证父母配置如果开了的话，进入验证页面
     * */
    private fun doActionJudgeVerify() {
        // Common entry for every "go" trigger: image tap, button tap, Lottie tap, video
        // completion, the long-image button and the last long-image item. It either runs doAction
        // directly or swaps the media for the parental number gate.
        XLog.d(TAG, "doActionJudgeVerify is called showParentVerify:$showParentVerify")

        if (showParentVerify) {
            // Marks this gate as opened by the action, so a correct answer later runs doAction
            // instead of closing.
            closeVerifying = false
            //进入验证页面
            routeDialogViewBinding.containerLayout?.isVisible = true
            //生成数字
            generateQuestions()
            //隐藏图片和按钮
            routeDialogViewBinding.dialogPlayer.pause()
            routeDialogViewBinding.dialogLottieView.pauseAnimation()
            routeDialogViewBinding.dialogLottieView.visibility = View.GONE
            routeDialogViewBinding.dialogPlayer.isVisible = false
            routeDialogViewBinding.sureConstraintLayout.clearAnimation()
            routeDialogViewBinding.sureConstraintLayout.isVisible = false
            routeDialogViewBinding.sureButtonBg.isVisible = false
            routeDialogViewBinding.sureButton.isVisible = false
            routeDialogViewBinding.dialogImg.isVisible = false
            routeDialogViewBinding.dialogRecyclerView.isVisible = false
            routeDialogViewBinding.dialogLongOpenBtn.isVisible = false
        } else {
            doAction()
        }

        // The click report is sent whether the gate opened or the action ran.
        ReportConstants.report(
            "qmhk_click_window", ReportConstants.createJSONObject(
                hashMapOf(
                    "entrance_mode" to getEntranceMode(),
                )
            )
        )
    }


    /**
     * 点击关闭的时候是否要验证父母
     * */
    private fun closeJudgeVerify() {
        // With the close gate enabled, the close button opens the same number gate as the action
        // does, but flags it so a correct answer closes the dialog. Without the gate, it notifies
        // home and the base close listener and dismisses right away.
        if (closeShowParentVerify) {
            closeVerifying = true
            //进入验证页面
            routeDialogViewBinding.containerLayout?.isVisible = true
            //生成数字
            generateQuestions()
            //隐藏图片和按钮
            routeDialogViewBinding.dialogPlayer.pause()
            routeDialogViewBinding.dialogLottieView.pauseAnimation()
            routeDialogViewBinding.dialogLottieView.visibility = View.GONE
            routeDialogViewBinding.dialogPlayer.isVisible = false
            routeDialogViewBinding.sureConstraintLayout.clearAnimation()
            routeDialogViewBinding.sureConstraintLayout.isVisible = false
            routeDialogViewBinding.sureButtonBg.isVisible = false
            routeDialogViewBinding.sureButton.isVisible = false
            routeDialogViewBinding.dialogImg.isVisible = false
            routeDialogViewBinding.dialogRecyclerView.isVisible = false
            routeDialogViewBinding.dialogLongOpenBtn.isVisible = false
        } else {
            if (fromActivityName == "HomeActivity") {
                EventBus.getDefault().post(NoticeHomeShowEvent(false))
            }
            getOnCloseClickListener()?.get()?.closeClick()
            dismiss()
        }
    }

    private fun initListener() {
        // The safe-call operators are on binding properties, which are generated from the layout.
        routeDialogViewBinding.closeImgBtn?.setOnClickListenerWithEffect {
            closeJudgeVerify()
        }
        routeDialogViewBinding.dialogImg?.setOnClickListener {
            doActionJudgeVerify()
        }
        // Restart hides itself and replays the video from the start with a fresh source.
        routeDialogViewBinding.reStartBtn?.setOnClickListenerWithEffect {
            routeDialogViewBinding.reStartBtn?.isVisible = false
            playVideo(videoUrl)
        }
        //视频中，最下面的按钮点击
        routeDialogViewBinding.sureButton?.setOnClickListenerWithEffect {
            routeDialogViewBinding.dialogPlayer?.pause()
            doActionJudgeVerify()
        }
        //动画资源点击
        routeDialogViewBinding.dialogLottieView.setOnClickListener {
            routeDialogViewBinding.dialogLottieView.pauseAnimation()
            doActionJudgeVerify()
        }
        //验证界面各个数字的点击事件
        //根据需要进入验证界面的不同给不同的点击事件
        // One set of listeners serves both gates: the gate that was opened last (closeVerifying)
        // decides at the right answer whether the action runs or the dialog closes.
        if (showParentVerify || closeShowParentVerify) {
            // Each button's answer is its displayed text parsed as an integer, so the labels must
            // be digits and the order in viewIdList does not matter. checkResult is called after
            // every tap, and verify fires only once all three answers match.
            for (btnId in viewIdList) {
                val numberView = routeDialogViewBinding.routeRootView.findViewById<TextView>(btnId)!!
                numberView.setOnClickListenerWithoutEffect {
                    answerNum.add(numberView.text.toString().toInt())
                    checkResult(numberView, object : VerificationRightListener {
                        override fun verify() {
                            if (!closeVerifying) {
                                //验证通过后执行跳转
                                doAction()
                                return
                            }
                            // Verifying before closing runs the same close steps as an unverified
                            // close once the answer is right.
                            //验证通过后关闭弹窗
                            if (fromActivityName == "HomeActivity") {
                                EventBus.getDefault().post(NoticeHomeShowEvent(false))
                            }
                            getOnCloseClickListener()?.get()?.closeClick()
                            dismiss()
                        }
                    })
                }
            }
        }
    }

    /**
     * Builds a new URL source on each call, so restarting replays from the beginning. Looping is
     * off so the completion listener can fire.
     */
    private fun playVideo(videoUrl: String?) {
        val urlSource = UrlSource()
        urlSource.uri = videoUrl
        routeDialogViewBinding.dialogPlayer.setLocalSource(urlSource)
        routeDialogViewBinding.dialogPlayer.setLoop(false)
        routeDialogViewBinding.dialogPlayer.start()
    }

    /**
     * An empty video address marks bad data and closes the dialog before anything is shown.
     * Otherwise the player and the pulsing button appear and playback starts.
     */
    private fun showVideo() {
        XLog.d(TAG, "showVideo videoUrl:$videoUrl")
        if (TextUtils.isEmpty(videoUrl)) {
            XLog.d(TAG, "后端下发videoUrl为空")
            dataError = true
            dismiss()
            return
        }
        //视频
        routeDialogViewBinding.dialogPlayer?.isVisible = true
        routeDialogViewBinding.sureConstraintLayout?.isVisible = true
        routeDialogViewBinding.dialogPlayer.setAddControlView(false)

        // An empty button text falls back to a built-in label.
        if (buttonText.isEmpty()) {
            XLog.d(TAG, "后端下发buttonText 为空")
            routeDialogViewBinding.sureButton?.text = "领取福利"
        } else {
            routeDialogViewBinding.sureButton?.text = buttonText
        }
        addAnimForBtn()
        // Reaching the end of the video counts as a tap. It may therefore open the parental gate
        // instead of jumping.
        routeDialogViewBinding.dialogPlayer.setOnCompletionListener {
            XLog.d(TAG, "视频播放完成,自动跳转")
            doActionJudgeVerify()
        }

        routeDialogViewBinding.dialogPlayer.setOnErrorListener {

        }
        playVideo(videoUrl)
    }

    /**
     * The button shakes sideways between -dp_3 and +dp_3, each way in 150 ms, reversing forever.
     * The gate later stops it with clearAnimation.
     */
    private fun addAnimForBtn() {
        val anim =
            TranslateAnimation(
                -requireContext().resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_3).toFloat(),
                requireContext().resources.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_3).toFloat(),
                0f,
                0f
            )
        anim.duration = 150
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE
        routeDialogViewBinding.sureConstraintLayout.startAnimation(anim)
    }

    /**
     * Open so subclasses can choose another orientation. The default lays the long images side by
     * side horizontally.
     */
    open fun setLongImgRecyclerViewLayoutManager() {
        routeDialogViewBinding.dialogRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
    }

    /**
     * imgUrl holds several addresses joined by commas. For example, "a,b,c" gives three items, and
     * an address with no comma leaves the list empty. Both the open button and the last item lead
     * to doActionJudgeVerify.
     */
    private fun showLongImg() {
        //清空数据
        longImageDataList.clear()
        //显示长图
        //该字段返回的是多个图片地址，用逗号隔开
        //先将imgUrl进行拆解
        if (imgUrl.contains(",")) {
            val dataList = imgUrl.split(",")
            longImageDataList.addAll(dataList)
            XLog.d(TAG, "长图数据个数：${longImageDataList.size}")
        } else {
            XLog.d(TAG, "长图数据不符合要求")
        }
        routeDialogViewBinding.dialogLongOpenBtn.isVisible = true
        routeDialogViewBinding.dialogRecyclerView.isVisible = true
        setLongImgRecyclerViewLayoutManager()
        //长图各段之间不留间隔
        routeDialogViewBinding.dialogRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(0, 0, 0, 0)
            }
        })
        // The adapter is attached before data is set, so setData fills a list the RecyclerView
        // already observes.
        routeDialogViewBinding.dialogRecyclerView.adapter = dialogLongAdapter
        dialogLongAdapter.setData(longImageDataList)
        routeDialogViewBinding.dialogLongOpenBtn.setOnClickListenerWithEffect {
            doActionJudgeVerify()
        }
        //最后一项的点击
        dialogLongAdapter.onLastItemClickListener = object : DialogLongAdapter.LastItemClickListener {
            override fun onItemClick(clickedView: View, position: Int) {
                doActionJudgeVerify()
            }
        }
    }

    /**
     * An empty address marks bad data and closes the dialog. Otherwise Glide decodes a bitmap into
     * the image view, and a load failure also closes the dialog.
     */
    private fun showImg() {
        XLog.d(TAG, "showImg imgUrl:$imgUrl")
        if (imgUrl.isEmpty()) {
            //后端下发的单不存在图片
            XLog.d(TAG, "后端下发imgUrl 为空")
            dataError = true
            dismiss()
            return
        }
        //显示静态图片
        routeDialogViewBinding.dialogImg?.isVisible = true

        // A CustomViewTarget is used so the failure callback can dismiss the dialog.
        Glide.with(requireActivity()).asBitmap().load(imgUrl)
            .into(object : CustomViewTarget<ImageView, Bitmap>(routeDialogViewBinding.dialogImg) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    view.setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    dismiss()
                }

                // Left empty, so clearing the request does not reset the image view.
                override fun onResourceCleared(placeholder: Drawable?) {
                }
            })
    }


    /**
     * 1 shows the close button and 2 hides it; any other value leaves the visibility the layout
     * gives it.
     */
    internal fun setCloseImg() {
        when (canClose) {
            1 -> {
                routeDialogViewBinding.closeImgBtn?.isVisible = true
            }

            2 -> {
                routeDialogViewBinding.closeImgBtn?.isVisible = false
            }
        }
    }

    /**
     * The Lottie URL wins when present. If it is empty, a non-empty imgUrl is loaded into the same
     * view as a still image, and if both are empty the dialog closes with dataError set.
     */
    private fun showLottie() {
        //lottie动画
        routeDialogViewBinding.dialogLottieView.isVisible = true
        if (needLottieFullScreen) {
            // The size change waits until the fragment is resumed, after the view has its layout
            // params.
            lifecycleScope.launchWhenResumed {
                val layoutParams = routeDialogViewBinding.dialogLottieView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // A download failure closes the dialog. Otherwise the animation restarts from its start
        // and repeats forever until paused or cancelled.
        if (lottieUrl.isNotEmpty()) {
            XLog.d(TAG, "后端下发lottieUrl不为空")
            routeDialogViewBinding.dialogLottieView.setAnimationFromUrl(lottieUrl)
            routeDialogViewBinding.dialogLottieView.setFailureListener {
                XLog.d(TAG, "lottieUrl 下载失败")
                dismiss()
            }
            routeDialogViewBinding.dialogLottieView.setRepeatMode(LottieDrawable.RESTART)
            routeDialogViewBinding.dialogLottieView.setRepeatCount(LottieDrawable.INFINITE)
            routeDialogViewBinding.dialogLottieView.playAnimWithoutSystemScaleValue(
                routeDialogViewBinding.dialogLottieView
            )
        } else {
            XLog.d(TAG, "后端下发lottieUrl为空")
            if (imgUrl.isEmpty()) {
                XLog.d(TAG, "后端下发lottieUrl为空 同时imgUrl为空")
                dataError = true
                dismiss()
            } else {
                XLog.d(TAG, "后端下发lottieUrl为空 同时imgUrl不空")
                Glide.with(requireActivity()).load(imgUrl).into(routeDialogViewBinding.dialogLottieView)
            }
        }

    }

    /**
     * Posted to the UI thread and guarded by the activity's state. The clip plays only when a
     * network connection exists and voiceUrl is not empty.
     */
    private fun playVoice() {
        requireActivity().runOnUiThread {
            if (!requireActivity().isDestroyed && !requireActivity().isFinishing) {
                //有网的情况下才能播放音频
                if (NetworkUtils.isConnected()) {
                    if (voiceUrl.isNotEmpty()) {
                        MediaUtil.playMp3(voiceUrl, 2)
                    }
                }
            }
        }
    }

    /**
     * Dispatches on `to`. In-app routes must start with "/": for example, "/course/list" navigates
     * and "course/list" only dismisses. Whatever branch runs, the middle-button listener is
     * notified and dismiss is called at the end, so the dialog never stays open after an action.
     */
    internal fun doAction() {
        XLog.d(TAG, "doAction is called")
        when (to) {
            TO_DEFAULT -> {
                XLog.d(TAG, "TO_DEFAULT")
                dismiss()
            }

            TO_APP -> {
                XLog.d(TAG, "TO_APP route:$route")
                if (verifyParams(route) && route.startsWith("/")) {
                    XLog.d(TAG, "activityBean.courseInfo == null")
                    RouteDistributeUtils.instance.goToApp(route)
                } else {
                    XLog.d(TAG, "TO_APP route 为空")
                    dismiss()
                }
            }

            TO_WX -> {
                XLog.d(TAG, "TO_WX route:$route")
                if (verifyParams(route)) {
                    RouteDistributeUtils.instance.gotoWx(route, miniEnv, miniAppKey, requireActivity())
                } else {
                    dismiss()
                }
            }

            WEB -> {
                //原生h5
                XLog.d(TAG, "TO_APP_H5 link:$url")
                if (verifyParams(url)) {
                    RouteDistributeUtils.instance.realGoToHtml(url)
                } else {
                    XLog.d(TAG, "TO_APP_H5 url 为空")
                    dismiss()
                }
            }

            // The market jump needs no address, so it has no empty check.
            TO_APP_STORE -> {
                RouteDistributeUtils.instance.gotoMarket()
                dismiss()
            }
        }
        // Runs for every `to` value, including unknown ones that match no branch.
        getBtnOnClickListener()?.get()?.onMiddleClick(null)
        dismiss()
    }

    /**
     * True only for a non-null, non-empty string.
     */
    private fun verifyParams(param: String?): Boolean {
        return param.isNullOrEmpty().not()
    }

    /**
     * Releases the video player, stops the Lottie animation and frees the shared voice player, so
     * none of them outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        XLog.d(TAG, "onDestroyView")
        routeDialogViewBinding.dialogPlayer?.onDestroy()
        routeDialogViewBinding.dialogLottieView?.cancelAnimation()
        MediaUtil.releasePlayer()
    }

    /**
     * Forwarded only while the player is visible. That is true in video mode and false once the
     * parental gate has hidden it.
     */
    override fun onStop() {
        super.onStop()
        XLog.d(TAG, "onStop")
        if (routeDialogViewBinding.dialogPlayer?.isVisible == true) {
            routeDialogViewBinding.dialogPlayer.onStop()
        }
    }

    /**
     * Mirrors onStop, resuming the player only if it is visible.
     */
    override fun onResume() {
        super.onResume()
        XLog.d(TAG, "onResume")
        if (routeDialogViewBinding.dialogPlayer?.isVisible == true) {
            routeDialogViewBinding.dialogPlayer.onResume()
        }
    }

    // 生成三个不重复的随机数
    private fun generateQuestions() {
        // Draws from 1 to 9 (nextInt(9) + 1) into a set until three distinct values exist. The
        // set's iteration order becomes the required answer order and the order shown. Each call
        // replaces the previous question.
        questionNum.clear()
        val random = Random()
        val uniqueSet = HashSet<Int>() // 用来保存唯一的随机数
        do {
            uniqueSet.add(random.nextInt(9) + 1)
        } while (uniqueSet.size != 3)
        questionNum.addAll(uniqueSet)
        //赋值到界面上
        routeDialogViewBinding.questionTextView?.text = "${numMap[questionNum[0]]}" +
                "${numMap[questionNum[1]]}${numMap[questionNum[2]]}"
    }


    /**
     * 验证数组是否相同
     * */
    internal fun checkResult(currentTv: TextView, listener: VerificationRightListener?) {
        // answerNum is compared index by index with questionNum after every tap. Example: the
        // question is 2, 5, 7. Tapping 2 matches and the button turns to the right style, but 1 of
        // 3 answers is not complete, so nothing fires. Tapping 5 and then 7 completes it, clears
        // both lists and calls verify. Tapping 4 instead of 5 fails at index 1 and shows the error
        // style. The gate then shakes, and reset follows.
        var isVerify = true
        for ((index, value) in answerNum.withIndex()) {
            if (questionNum[index] != value) {
                currentTv.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_B04F21
                    )
                )
                currentTv.setBackgroundResource(R.drawable.verification_number_error_bg_poem)
                isVerify = false
                break
            } else {
                currentTv.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_FEF9F4
                    )
                )
                currentTv.setBackgroundResource(R.drawable.verification_number_right_bg_poem)
            }
        }
        //怕有时候answerNum还没有装满
        if (!isVerify) {
            //验证失败，左右抖动后重置
            startLeftAndRightShake(routeDialogViewBinding.containerLayout, listener = object : IAnimListener {
                override fun onAnimStart() {
                }

                override fun onAnimEnd() {
                    //重置所有选择
                    reset()
                }
            })
        } else {
            // A matching but shorter answer list only waits for more taps. Clearing both lists
            // before verify leaves the gate empty for any later use.
            if (questionNum.size == answerNum.size) {
                XLog.d(TAG, "验证成功")
                answerNum.clear()
                questionNum.clear()
                listener?.verify()
            }
        }
    }

    /**
     * 左右抖动动画
     * */
    private fun startLeftAndRightShake(
        view: View,
        distance: Float = context?.resources?.getDimensionPixelSize(com.ixtavan.common_library.R.dimen.dp_2)?.toFloat() ?: 0f,
        duration: Long = 30L,
        listener: IAnimListener
    ) {
        // With repeatCount 5 and REVERSE, the view moves 6 times of 30 ms each, about 180 ms,
        // before onAnimEnd. distance falls back to 0 when there is no context.
        val anim = TranslateAnimation(0f, distance, 0f, 0f)
        anim.interpolator = OvershootInterpolator()
        anim.duration = duration
        anim.repeatCount = 5
        anim.repeatMode = Animation.REVERSE
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                listener.onAnimStart()
            }

            override fun onAnimationEnd(animation: Animation?) {
                listener.onAnimEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(anim)
    }

    /**
     * 验证失败时进行重置
     * */
    private fun reset() {
        // Clears the answers, draws a new question, and returns all nine buttons to the neutral
        // background and text color.
        answerNum.clear()
        generateQuestions()
        for (btnId in viewIdList) {
            this.view?.findViewById<TextView>(btnId)?.setBackgroundResource(R.drawable.verification_number_bg_poem)
            this.view?.findViewById<TextView>(btnId)
                ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_B04F21))
        }
    }

    /**
     * Tells the base dialog class to use full-screen display for this popup.
     */
    override fun needFullScreen(): Boolean {
        return true
    }
}
