/*
 * Sends XZLog messages at or above a level threshold to the Android log through the Logger
 * library. The constructor replaces every Logger adapter with one pretty format that hides thread
 * and stack lines and stamps the given tag, so a later instance overrides an earlier one's tag.
 * print maps XZLog's level numbers to android.util.Log priorities, and the add and remove hooks do
 * nothing.
 */
package com.lantelor.base.log

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.lantelor.base.log.XZLog.DEBUG
import com.lantelor.base.log.XZLog.ERROR
import com.lantelor.base.log.XZLog.INFO
import com.lantelor.base.log.XZLog.VERBOSE
import com.lantelor.base.log.XZLog.WARN

class XZConsolePrinter(logTag: String, standardLevel: Int) : XZLogPrinter {

    @XZLog.Level
    var standardLevel = standardLevel

    override fun print(level: Int, tag: String?, message: String) {
        // Levels run VERBOSE 0 to ERROR 4, so a threshold of INFO (2) drops VERBOSE and DEBUG.
        if (level < standardLevel) return
        // A level above 4 passes the threshold but matches no branch, so it is dropped without
        // output.
        when (level) {
            VERBOSE -> Logger.log(android.util.Log.VERBOSE, tag, message, null)
            DEBUG -> Logger.log(android.util.Log.DEBUG, tag, message, null)
            INFO -> Logger.log(android.util.Log.INFO, tag, message, null)
            WARN -> Logger.log(android.util.Log.WARN, tag, message, null)
            ERROR -> Logger.log(android.util.Log.ERROR, tag, message, null)
        }
    }

    override fun didAddPrinter() {
    }

    override fun willRemovePrinter() {
    }

    init {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            // 隐藏线程信息
            .showThreadInfo(false)
            // 隐藏堆栈信息
            .methodCount(0)
            // 偏移 1
            .methodOffset(1)
            // 使用传入的 tag
            .tag(logTag)
            // 配置 Log
            .build()
        // Clearing first leaves a single adapter, so each message reaches logcat once even after
        // init runs again.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
    }
}
