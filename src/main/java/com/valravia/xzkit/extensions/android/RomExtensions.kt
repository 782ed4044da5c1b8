/*
 * Reads Android system properties by running the getprop command, and uses one to detect the EMUI
 * system.
 */
package com.valravia.xzkit.extensions.android

import com.lantelor.base.log.XZLog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

fun getProp(propName: String): String? {
    var input: BufferedReader? = null
    try {
        val p = Runtime.getRuntime().exec("getprop $propName")
        // 设置2K的缓冲
        input = BufferedReader(InputStreamReader(p.inputStream), 1024 * 2)
        // Only the first output line is returned, and readLine gives null when the command prints
        // nothing.
        return input.readLine()
    } catch (e: IOException) {
        XZLog.e("RomExtensions", e)
        return null
    } finally {
        try {
            input?.close()
        } catch (e: IOException) {
            XZLog.e("RomExtensions", e)
        }
    }
}

/**
 * 华为的系统UI，Emotion UI
 */
fun isEmui(): Boolean {
    val emui = getProp("ro.build.version.emui")
    return !emui.isNullOrBlank()
}
