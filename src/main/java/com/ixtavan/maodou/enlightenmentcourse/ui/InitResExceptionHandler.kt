/*
 * Catches uncaught failures from the resource-unzip coroutine started by SplashActivity.iniRes,
 * logging the trace under InitManager's tag and showing a long toast. It does not continue the
 * flow, so unZipWebResFinished and later steps do not run after such a failure.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.app.InitManager
import com.blankj.utilcode.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class InitResExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        XLog.d(InitManager.TAG, "initDynamicResource exception : ${exception.stackTraceToString()}")
        ToastUtils.showLong("网络异常，请检查网络哦~")
    }
}
