/*
 * Supplies a WebChromeClient that only writes page load progress and web console output to the
 * debug log.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.utils.XLog

/** WebChromeClient that logs load progress and console messages. */
private class CocosQuestionChromeClient() : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        XLog.d("CommonWebViewActivity", "newProgress: $newProgress")
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Safe calls keep a null message from throwing; the level and text are then logged as
        // null.
        XLog.d(BaseActivity.TAG, "onConsoleMessage ${consoleMessage?.messageLevel()} : ${consoleMessage?.message()}")
        // Returns the default handling result, so logging does not change console behaviour.
        return super.onConsoleMessage(consoleMessage)
    }
}
