/*
 * Handles an uncaught failure in the audit-switch coroutine that SplashActivity launches. It logs
 * the stack trace, shows a long toast, and still calls gotoNext, so the splash screen routes
 * onward instead of stalling.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.ixtavan.common_library.utils.XLog
import com.blankj.utilcode.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CheckAuditSwitchExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val activity: SplashActivity,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        XLog.d(SplashActivity.TAG, "checkAuditSwitch exception : ${exception.stackTraceToString()}")
        ToastUtils.showLong("网络异常，请重新启动~")
        activity.gotoNext()
    }
}
