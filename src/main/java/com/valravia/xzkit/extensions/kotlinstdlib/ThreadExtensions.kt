/*
 * Tests whether a thread is the main looper's thread and runs a block there. The block runs
 * synchronously when the receiver is the main thread, and otherwise is posted to the main message
 * queue.
 */
package com.valravia.xzkit.extensions.kotlinstdlib

import android.os.Handler
import android.os.Looper

/**
 *@description: 判断是否主线程
 **/

fun Thread.isMainThread(): Boolean {
    return Looper.getMainLooper().thread == this
}

fun Thread.runInMainThread(block: () -> Unit) {
    if (isMainThread()) {
        block()
    }else{
        Handler(Looper.getMainLooper()).post {
            block()
        }
    }
}
