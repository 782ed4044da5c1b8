/*
 * Reuses CommonWebViewActivity, turns off its immersive status bar, and narrows the web view
 * unless jumpModel asks for pad full screen.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ixtavan.common_library.utils.XLog
import com.blankj.utilcode.util.ScreenUtils

class CommonLanWebViewActivity : CommonWebViewActivity() {
    companion object {
        const val TAG = "CommonLanWebViewActivity"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XLog.d(TAG, "jumpModel?.isPadFullScreen ${jumpModel?.isPadFullScreen}")
        //非全屏时按屏幕比例限制WebView宽度
        if (jumpModel?.isPadFullScreen !=true) {
            // Deferred until resumed, after the superclass has set up webViewBinding.
            lifecycleScope.launchWhenResumed {
                val layoutParams = webViewBinding.commonWebView.layoutParams
                // Works out to height² / width: a 2000×1200 screen gives 1200 / (2000/1200) = 720
                // px.
                layoutParams.width =
                    (ScreenUtils.getAppScreenHeight() / (ScreenUtils.getAppScreenWidth() * 1.0 / ScreenUtils.getAppScreenHeight())).toInt()
                webViewBinding.commonWebView.layoutParams = layoutParams
            }
        }
    }

    override fun needStatusImmersive(): Boolean {
        return false
    }
}
