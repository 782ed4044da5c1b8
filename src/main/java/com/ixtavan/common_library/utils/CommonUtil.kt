/*
 * Small UI helpers built on AppConfig.application: resource colors, dp and sp to pixel conversion,
 * the status bar height, and toasts through CustomToast. Every toast helper ends in
 * showToast(content, gravity), which ignores empty text. On the main thread it shows the toast at
 * once. From other threads it posts the display through AppConfig.handler.
 */
package com.ixtavan.common_library.utils

import android.content.Context
import android.content.res.Resources
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.widget.CustomToast

fun colorOf(resId: Int): Int {
    return ContextCompat.getColor(AppConfig.application, resId)
}

/**
 * Uses system display metrics and truncates toward zero. For example, 1.5 dp at density 2.625
 * gives 3.9375, which becomes 3 px.
 */
fun dp2px(dpValue: Float): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpValue,
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun sp2px(spValue: Float): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        spValue,
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun getStatusBarHeight(context: Context): Int {
    // If the platform has no such dimen, getIdentifier returns 0 and getDimensionPixelSize then
    // throws Resources.NotFoundException.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return context.resources.getDimensionPixelSize(resourceId)
}


fun showToast(strId: Int) {
    val str = AppConfig.application.getString(strId)
    showToast(str, Gravity.CENTER)
}

fun showToastOnTop(strId: Int) {
    val str = AppConfig.application.getString(strId)
    showToast(str, Gravity.TOP)
}

fun showToastOnTop(content: String) {
    showToast(content, Gravity.TOP)
}

fun showToast(content: String, gravity: Int = Gravity.CENTER) {
    if (content.isEmpty()) {
        return
    }

    // Compares loopers to decide whether the toast can be built and shown on the calling thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        CustomToast(AppConfig.application, content, gravity = gravity).show()
    } else {
        AppConfig.handler.post {
            CustomToast(AppConfig.application, content, gravity = gravity).show()
        }
    }
}
