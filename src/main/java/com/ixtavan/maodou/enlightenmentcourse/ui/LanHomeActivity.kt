/*
 * A web-view screen that closes itself when a LoginOutEvent arrives on the default EventBus. It
 * registers in onCreate and unregisters in onDestroy, so logout events reach it only while the
 * activity exists. Two base-class hooks are answered with fixed values.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Bundle
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.network.http.respone.LoginOutEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LanHomeActivity : CommonWebViewActivity() {
    companion object {
        internal const val TAG = "LanHomeActivity"
    }

    private var initFinished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        XLog.d(TAG, "jumpModel?.isPadFullScreen ${jumpModel?.isPadFullScreen}")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 收到登出事件时关闭当前页面
     */
    @Subscribe
    fun onLogout(event: LoginOutEvent) {
        XLog.d("HomeActivity", "onLogout")
        finish()
    }

    /**
     * Always returns true. What this switch changes is decided by CommonWebViewActivity.
     */
    override fun forceLoadNative(): Boolean {
        return true
    }

    /**
     * 不启用沉浸式
     */
    override fun needStatusImmersive(): Boolean {
        return false
    }
}
