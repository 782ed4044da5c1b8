/*
 * Exception handler for the resource upgrade coroutine launched when the app upgrade dialog is
 * dismissed. It only logs the trace under the splash tag and shows a long toast, leaving the
 * screen unchanged.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.ixtavan.common_library.utils.XLog
import com.blankj.utilcode.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UploadDialogExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        XLog.d(SplashActivity.TAG, "initDynamicResource exception : ${exception.stackTraceToString()}")
        ToastUtils.showLong("网络异常，请检查网络哦~")
    }
}
