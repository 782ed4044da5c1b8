/*
 * A single global logging entry point: each v/d/i/w/e call builds its text, either from a lambda
 * or from a Throwable's stack trace, and hands it to print. print feeds the console printer and
 * then every registered printer in the order they were added. The console printer exists only
 * after init, so messages logged earlier reach only added printers. All state is plain mutable
 * fields with no synchronisation.
 */
package com.lantelor.base.log

import androidx.annotation.IntDef
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import kotlin.annotation.AnnotationRetention

object XZLog {

    @IntDef(VERBOSE, DEBUG, INFO, WARN, ERROR)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Level

    const val VERBOSE = 0

    const val DEBUG = 1

    const val INFO = 2

    const val WARN = 3

    const val ERROR = 4

    /**
     * Replaced on every init call, and setConsolePrinterLevel before init does nothing because
     * this is still null.
     */
    private var consolePrinter: XZConsolePrinter? = null

    private var consolePrinterEnable = true

    private val printerList = mutableListOf<XZLogPrinter>()

    fun init(logTag: String, @Level standardLevel: Int) {
        consolePrinter = XZConsolePrinter(logTag, standardLevel)
    }

    fun setConsolePrinterEnable(enable: Boolean) {
        consolePrinterEnable = enable
    }

    fun setConsolePrinterLevel(@Level standardLevel: Int) {
        consolePrinter?.standardLevel = standardLevel
    }

    /**
     * Nothing prevents duplicates: adding the same printer twice makes it receive each message
     * twice.
     */
    fun add(printer: XZLogPrinter) {
        printerList.add(printer)
        printer.didAddPrinter()
    }

    fun remove(printer: XZLogPrinter) {
        // The hook runs even if the printer was never added, and remove takes out only its first
        // occurrence.
        printer.willRemovePrinter()
        printerList.remove(printer)
    }

    /**
     * The lambda is always invoked here, even when every printer drops the level, because level
     * filtering happens only inside the printers.
     */
    fun v(tag: String? = null, message: () -> String) {
        print(VERBOSE, tag, message.invoke())
    }

    fun v(tag: String? = null, throwable: Throwable) {
        print(VERBOSE, tag, transform(throwable))
    }

    fun d(tag: String? = null, message: () -> String) {
        print(DEBUG, tag, message.invoke())
    }

    fun d(tag: String? = null, throwable: Throwable) {
        print(DEBUG, tag, transform(throwable))
    }

    fun i(tag: String? = null, message: () -> String) {
        print(INFO, tag, message.invoke())
    }

    fun i(tag: String? = null, throwable: Throwable) {
        print(INFO, tag, transform(throwable))
    }

    fun w(tag: String? = null, message: () -> String) {
        print(WARN, tag, message.invoke())
    }

    fun w(tag: String? = null, throwable: Throwable) {
        print(WARN, tag, transform(throwable))
    }

    fun e(tag: String? = null, message: () -> String) {
        print(ERROR, tag, message.invoke())
    }

    fun e(tag: String? = null, throwable: Throwable) {
        print(ERROR, tag, transform(throwable))
    }

    private fun print(@Level level: Int, tag: String?, message: String) {
        // Disabling only skips the console printer; its threshold and the other printers are
        // unaffected.
        if (consolePrinterEnable) {
            consolePrinter?.print(level, tag, message)
        }
        printerList.forEach {
            it.print(level, tag, message)
        }
    }

    // 网络不可达的异常不输出堆栈
    private fun transform(throwable: Throwable): String {
        // Walks the cause chain, so an UnknownHostException wrapped at any depth makes the whole
        // message an empty string that is still sent to the printers.
        var target: Throwable? = throwable
        while (target != null) {
            if (target is UnknownHostException) {
                return ""
            }
            target = target.cause
        }
        // Otherwise the full trace, including its "Caused by" sections, is captured as text.
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        return stringWriter.toString()
    }
}
