/*
 * Renders a throwable's stack trace as text. It walks the cause chain first and returns an empty
 * string if any link is an UnknownHostException.
 */
package com.valravia.xzkit.extensions.kotlinstdlib

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

/**
 * 获取异常持有的堆栈信息
 */
fun Throwable.getStackTraceString(): String {

    var e = this
    while (true){
        when (e) {
            is UnknownHostException -> {//UnknownHostException 异常不需要堆栈信息
                return ""
            }
            else -> {
                val cause = e.cause
                if (cause == null) {
                    break
                } else {
                    e = cause
                    continue
                }

            }
        }
    }


    val sw = StringWriter()
    val pw = PrintWriter(sw)
    // The trace is printed from the receiver, not the last cause reached by the loop, so the
    // output includes every "Caused by" section.
    printStackTrace(pw)
    pw.flush()
    return sw.toString()
}
