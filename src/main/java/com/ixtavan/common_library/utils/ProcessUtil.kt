/*
 * Finds the current process name, trying three sources in turn. On Android P and above it uses
 * Application.getProcessName. Otherwise, or when that gives null, it reads /proc/self/cmdline.
 * Failing that, it asks ActivityManager for the running process with this pid.
 */
package com.ixtavan.common_library.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File

/**
 * The name of the process this code runs in.
 */
object ProcessUtil {

    @JvmStatic
    fun getCurrentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()?.let { return it }
        }
        try {
            // cmdline separates arguments with NUL bytes, and the first argument is the process
            // name.
            val name = File("/proc/self/cmdline").readBytes().takeWhile { it != 0.toByte() }
                .toByteArray().toString(Charsets.UTF_8).trim()
            if (name.isNotEmpty()) {
                return name
            }
        } catch (e: Exception) {
            // no /proc here: ask the ActivityManager
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val pid = Process.myPid()
        // Null when the manager or its list is unavailable, or when no entry has this pid.
        return manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
