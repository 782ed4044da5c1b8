/*
 * Coroutine exception handler installed on the dynamic-resource upgrade check in SplashActivity.
 * It logs the stack trace under the splash tag and shows a long toast, but never routes anywhere,
 * so the screen stays as it is.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.ixtavan.common_library.utils.XLog
import com.blankj.utilcode.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DynamicResourceExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        XLog.d(SplashActivity.TAG, "initDynamicResource exception : ${exception.stackTraceToString()}")
        ToastUtils.showLong("网络异常，请检查网络哦~")
    }
}
