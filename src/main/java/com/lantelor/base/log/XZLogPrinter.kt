/*
 * Sink contract used by XZLog: one print per message, plus hooks after add and before remove.
 */
package com.lantelor.base.log

interface XZLogPrinter {

    fun print(level: Int, tag: String? = null, message: String)

    fun didAddPrinter()

    fun willRemovePrinter()
}
