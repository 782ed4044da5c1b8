/*
 * Sets up the window for every activity that extends this class. On creation it either draws
 * content under a transparent status bar or makes the window full screen, and then hides the
 * support action bar. Subclasses pick the mode by overriding needStatusImmersive. The immersive
 * path goes through transparentStatusBar, which also picks the status bar icon colour from the
 * night mode. paddingByStatusBar uses getStatusBarHeight to push a view below the bar.
 */
package com.ixtavan.common_library.activity

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts as the companion's own class name. Each onCreate of this class overwrites it with
         * the runtime subclass name, so it holds the class of the most recently created activity,
         * shared by all instances.
         */
        private var className: String = javaClass.name
        var TAG: String = "BaseActivity"
    }

    /**
     * 是否显示status
     */

    open fun needStatusImmersive(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_FULLSCREEN is cleared on the immersive path so a full-screen state left on the
        // window does not hide the transparent bar.
        if (needStatusImmersive()){
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            transparentStatusBar(window)
        }else{
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        supportActionBar?.hide()

        className = this::class.java.name
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun transparentStatusBar(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The existing flags are OR-ed in so bits set elsewhere are kept. LAYOUT_FULLSCREEN with
        // LAYOUT_STABLE lets the content lay out under the status bar.
        var systemUiVisibility = window.decorView.systemUiVisibility
        val flags: Int = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        systemUiVisibility = systemUiVisibility or flags
        window.decorView.systemUiVisibility = systemUiVisibility
        window.statusBarColor = Color.TRANSPARENT

        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Only MODE_NIGHT_YES passes light=true, which gives white icons. Any other mode,
        // including auto, gives dark icons.
        setStatusBarTextColor(window,uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES)
    }

    fun setStatusBarTextColor(window: Window, light: Boolean) {
        var systemUiVisibility = window.decorView.systemUiVisibility
        // Only the LIGHT_STATUS_BAR bit changes; the and-with-inverse and the or keep every other
        // visibility bit.
        systemUiVisibility = if (light) systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()//文字變白
        else systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR//文字變黑
        window.decorView.systemUiVisibility = systemUiVisibility
    }

    fun paddingByStatusBar(view: View) {
        // Adds to the current top padding, so calling this twice on one view adds the bar height
        // twice.
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)
    }

    fun getStatusBarHeight(context: Context): Int {
        // The platform dimen is looked up by name at runtime. If the name is not found, resourceId
        // is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = context.resources.getDimensionPixelSize(resourceId)
        return height
    }
}
