/*
 * Adds a ViewModel.launch helper that runs block in viewModelScope and sends uncaught failures to
 * ExceptionUtil.catchException and then to onError.
 */
package com.ixtavan.network.http.exception

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 扩展 请求封装函数
 */
fun ViewModel.launch(
    block: suspend CoroutineScope.() -> Unit,
    onError: (e: Throwable) -> Unit = { },
    onComplete: () -> Unit = { }
) {

    //捕获异常
    val errorHandle = CoroutineExceptionHandler { _, e ->
        ExceptionUtil.catchException(e)
        onError(e)

    }

    //开启协程
    viewModelScope.launch(errorHandle) {
        // The finally block runs onComplete on success, failure or cancellation. It also runs
        // before the handler receives the exception, so onComplete comes before onError.
        try {
            block()
        } finally {
            onComplete()
        }
    }
}
