/*
 * Extension helpers that give views press feedback and debounced click handling, plus a Lottie
 * helper that checks the system animator scale before playing. The click setters wrap the caller's
 * listener. The "WithEffect" variants also install a touch listener that scales the view up on
 * press and back on release. Every variant runs the click through isNotFastFastDoubleClick before
 * calling the listener and playing the shared click sound. Debouncing uses two file-level
 * variables holding the last accepted click's time and view id, and all views in the process share
 * them.
 */
package com.ixtavan.common_library.ext

import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.ixtavan.common_library.utils.ClickSoundPool
import com.ixtavan.common_library.utils.XLog
import kotlin.math.abs

//按下时放大，抬起或取消时复原
fun View.addClickScale(scale: Float = 1.1f, duration: Long = 150) {
    // Setting a touch listener replaces any earlier one on this view.
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
            }
        }
        // Returning the view's own onTouchEvent result keeps normal press and click handling, so
        // the click listener still fires.
        onTouchEvent(event)
    }
}

fun View.setOnClickListenerWithEffect(listener: View.OnClickListener) {
    this.addClickScale()
    setOnClickListener { view ->
        if (isNotFastFastDoubleClick(view)) {
            listener.onClick(view)
            // The sound plays only after the listener returns, so an exception from the listener
            // skips it.
            ClickSoundPool.getInstance().play()
        }
    }
}

fun View.setOnClickListenerWithEffect(listener: (v: View) -> Unit) {
    this.addClickScale()
    setOnClickListener { view ->
        if (isNotFastFastDoubleClick(view)) {
            listener.invoke(view)
            ClickSoundPool.getInstance().play()
        }
    }
}


/**
 * Same debounce and click sound as above, but without the press-scale touch listener.
 */
fun View.setOnClickListenerWithoutEffect(listener: View.OnClickListener) {
    setOnClickListener { view ->
        if (isNotFastFastDoubleClick(view)) {
            listener.onClick(view)
            ClickSoundPool.getInstance().play()
        }
    }
}


fun View.setOnClickListenerWithoutEffect(listener: (v: View) -> Unit) {
    setOnClickListener { view ->
        if (isNotFastFastDoubleClick(view)) {
            listener.invoke(view)
            ClickSoundPool.getInstance().play()
        }else{
            XLog.d("ViewExit", "false")
        }
    }
}

/**
 * * 用于防止快速连续点击
 */

fun isNotFastFastDoubleClick(v: View): Boolean {
    // A second click on the same view id within 500 ms is rejected.
    return !isFastDoubleClick(v, 500)
}

/**
 * Shared by every view. Views with no id all report the same id, so they debounce against each
 * other.
 */
private var mLastClickTime: Long = 0

private var mLastClickViewId: Int = 0

fun isFastDoubleClick(v: View, intervalMillis: Long): Boolean {
    val viewId = v.id
    val time = System.currentTimeMillis()
    val timeD = abs(time - mLastClickTime)
    XLog.d("ViewExit", "viewId:${viewId} time:$time timeInterval:$timeD mLastClickTime:$mLastClickTime")

    // Example: an accepted click on id 5 at t=1000 is stored. A click on id 5 at t=1300 gives
    // timeD 300 < 500 and is rejected without updating the stored time. A click at t=1600 gives
    // 600 and is accepted.
    return if (timeD < intervalMillis && viewId == mLastClickViewId) {
        true
    } else {
        mLastClickTime = time
        mLastClickViewId = viewId
        false
    }
}

fun LottieAnimationView.playAnimWithoutSystemScaleValue(v: LottieAnimationView?) {
    if (v == null) {
        return
    }
    // The scale defaults to 1.0 when the setting is absent. A value of 0 means animator durations
    // are switched off.
    val value: Float = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
    XLog.d("ViewExt", "value:$value")
    if (value == 0.0f) {
        LottieReflectUtils.modifySystemScaleValue(v);
    }
    v.playAnimation()

}
