/*
 * A text view that works as a countdown button: start() disables and greys it, then a
 * CountDownTimer rewrites its text on each tick from tickText until onFinish shows finishText and
 * re-enables it. updateCounting compares the requested state with the applied one, so repeated
 * start() or cancel() calls do nothing. cancel() restores the text and colour saved at start. Each
 * event goes to an optional lambda and then to an optional OnCountdownListener, and detaching from
 * the window cancels the countdown and drops both.
 */
package com.ixtavan.login.view

import android.content.Context
import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ixtavan.common_library.widget.FontTextView
import com.ixtavan.login.R

/**
 * 倒计时按钮
 * 文字展示顺序：尚未开始[xml设置][未开始前]、倒计时中[设置的变量]、倒计时结束[xml设置]
 */
class CountdownTextView : FontTextView {
    @JvmOverloads
    constructor(
        mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(mContext, attrs, defStyleAttr) {
        // Kotlin has already run the property initialisers before this body, so getInt falls back
        // to 61000 and 1000.
        val typeArray = mContext.obtainStyledAttributes(attrs, R.styleable.CountdownButton, defStyleAttr, 0)
        typeArray?.let {
            tickText = it.getString(R.styleable.CountdownButton_tickText) ?: "%ss"
            finishText = it.getString(R.styleable.CountdownButton_finishedText) ?: "重新获取"
            millisInFuture = it.getInt(R.styleable.CountdownButton_millisInFuture, millisInFuture)
            countDownInterval = it.getInt(R.styleable.CountdownButton_countDownInterval, countDownInterval)
            it.recycle()
        }
        //防止英文手机系统的字符串全部被强制转换为大写，导致展示的文字都是大写的。
        isAllCaps = false
    }

    //读秒总时长毫秒
    var millisInFuture: Int = 61 * 1000

    //读秒频率间隔毫秒
    var countDownInterval: Int = 1000

    //文字格式tick展示的内容文字格式%s%d%f
    var tickText = ""

    //剩余时间结束后展示的文字
    var finishText = ""

    /**
     * The timer is built on the first start and then reused, so changes to millisInFuture or
     * countDownInterval made after that start do not reach it.
     */
    private var countdownTimer: CountDownTimer? = null

    /**
     * isStarted holds the caller's request, and isTicking holds what updateCounting last applied.
     */
    private var isStarted: Boolean = false
    private var isTicking: Boolean = false

    //执行读秒操作执行过程中再次执行读秒操作的处理：
    //1、isTicking==isStarted：不进行任何操作
    //2、isTicking=false、isStarted=true：设置倒计时不能点击、置灰，启动倒计时
    //3、isTicking=true、isStarted=false：取消倒计时，恢复点击、原样文字

    //开始读秒操作
    fun start() {
        isStarted = true
        updateCounting()
    }

    //结束读秒操作
    fun cancel() {
        isStarted = false
        updateCounting()
    }

    private var buttonText = ""//button默认展示的文字而非用户自定义的文字

    private var buttonTextColors: ColorStateList? = null

    private fun updateCounting() {
        if (isTicking == isStarted) return  //case 1
        if (isStarted) {
            //case 2
            isEnabled = false
            // The colour and text are saved before greying so that cancel and onFinish can restore
            // them. After a finish, the saved text is finishText.
            buttonTextColors = textColors
            setTextColor(ContextCompat.getColor(context, com.ixtavan.common_library.R.color.color_888888))
            buttonText = text.toString()
            countdownTimer.let {
                if (countdownTimer == null) {

                    // The timer runs one second less than millisInFuture. The default 61000 gives
                    // 60000 ms, so counting starts near 60.
                    countdownTimer = object : CountDownTimer(millisInFuture.toLong() - 1000, countDownInterval.toLong()) {
                        override fun onTick(millisUntilFinished: Long) {
                            // The remaining time is rounded to whole seconds. For example, 59600
                            // ms gives 60, which shows as "60s" with the default "%ss".
                            val interval = Math.round(millisUntilFinished.toDouble() / 1000).toInt()
                            text = String.format(tickText, interval)
                            this@CountdownTextView.onTick(interval)
                        }

                        override fun onFinish() {
                            // isStarted stays true here. A later start() therefore passes the
                            // guard and runs again, while cancel() hits case 1 and does nothing.
                            isTicking = false
                            isEnabled = true
                            text = finishText
                            buttonTextColors?.let { setTextColor(it) }
                            onFinished()
                        }
                    }
                    countdownTimer?.start()
                } else {
                    // Restarting the existing timer counts again from its full duration.
                    countdownTimer?.start()
                }
            }
            onStart()
        } else if (!isStarted) {
            //case 3
            countdownTimer?.cancel()
            isEnabled = true
            text = buttonText
            buttonTextColors?.let { setTextColor(it) }
            onCancel()
        }
        // The applied state is recorded here so that repeating the same request is a no-op.
        isTicking = isStarted
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancel() runs before the listeners are cleared, so a running countdown still reports
        // onCancel.
        cancel()
        startListener = null
        cancelListener = null
        finishedListener = null
        tickListener = null
        countdownListener = null
    }

    //倒计时开始执行时的监听处理
    private var startListener: (() -> Unit)? = null

    //倒计时取消执行时的监听处理
    private var cancelListener: (() -> Unit)? = null

    //倒计时执行过程的时间点监听处理
    private var tickListener: ((Int) -> Unit)? = null

    //倒计时结束点的监听处理
    private var finishedListener: (() -> Unit)? = null

    private var countdownListener: OnCountdownListener? = null

    /**
     * Each event goes to the lambda first and then to the OnCountdownListener. Both may be set at
     * once.
     */
    private fun onStart() {
        startListener?.invoke()
        countdownListener?.onStart()
    }

    private fun onCancel() {
        cancelListener?.invoke()
        countdownListener?.onCancel()
    }

    private fun onTick(interval: Int) {
        tickListener?.invoke(interval)
        countdownListener?.onTick(interval)
    }

    private fun onFinished() {
        finishedListener?.invoke()
        countdownListener?.onFinished()
    }

    fun setOnFinishedListener(listener: (() -> Unit)) {
        finishedListener = listener
    }

    fun setOnTickListener(listener: ((Int) -> Unit)) {
        tickListener = listener
    }

    fun setOnStartListener(listener: (() -> Unit)) {
        startListener = listener
    }

    fun setonCancelListener(listener: (() -> Unit)) {
        cancelListener = listener
    }

    fun setOnCountdownListener(listener: OnCountdownListener) {
        countdownListener = listener
    }

    /**
     * 倒计时接口
     */
    interface OnCountdownListener {
        fun onStart()

        fun onCancel()

        fun onTick(interval: Int)

        fun onFinished()
    }

    /**
     * The empty bodies let callers override only the events they need.
     */
    open class SimpleOnCountdownListener : OnCountdownListener {

        override fun onStart() {}

        override fun onCancel() {}

        override fun onTick(interval: Int) {}

        override fun onFinished() {}

    }
}
