/*
 * Shows a full-screen opaque blue TextView drawn edge to edge under a transparent status bar, with
 * its top padding grown by the status bar height so the text sits below the bar.
 * transparentStatusBar runs before super.onCreate and picks the status bar text colour from the
 * night mode. setStatusBarTextColor, paddingByStatusBar and getStatusBarHeight are helpers that it
 * and onCreate call.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

class TestActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window flags are in place before any content view is
        // set.
        transparentStatusBar(window)
        super.onCreate(savedInstanceState)
        var tv = TextView(this);
        setContentView(tv)
        tv.setBackgroundColor(0xff0000ff.toInt())
        tv.text = "卧槽卧槽卧槽卧槽"

        paddingByStatusBar(tv)
    }

    fun transparentStatusBar(window: Window) {
        val decorView = window.decorView
        // Clearing translucent status and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var systemUiVisibility = decorView.systemUiVisibility
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets content draw under the status bar.
        // OR-ing keeps any flags already set.
        systemUiVisibility = systemUiVisibility or (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )
        decorView.systemUiVisibility = systemUiVisibility
        window.statusBarColor = Color.TRANSPARENT
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // This is true only when UiModeManager reports MODE_NIGHT_YES, so automatic or custom
        // modes count as day.
        val isLightStatusBar =
            uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES //根据当前模式是否是夜间模式执行修改设置，白天为文本黑色，否则为文本白色
        setStatusBarTextColor(
            window,
            isLightStatusBar
        )
    }

    fun setStatusBarTextColor(window: Window, isLightMode: Boolean) {
        var systemUiVisibility = window.decorView.systemUiVisibility
        // When isLightMode is true the LIGHT_STATUS_BAR bit is cleared, giving light icons and
        // text; otherwise the bit is set for dark ones.
        systemUiVisibility =
            if (isLightMode) systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() else systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = systemUiVisibility
    }

    fun paddingByStatusBar(view: View) {
        // Adds the status bar height to the existing top padding rather than replacing it.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + getStatusBarHeight(view.context),
            view.paddingRight,
            view.paddingBottom
        )
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform dimen status_bar_height by name. If it is missing, getIdentifier
        // returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(
            resId
        )
    }
}
