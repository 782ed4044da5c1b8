/*
 * Result envelope whose data is required; code, message and stackMessage have defaults.
 */
package com.valravia.lantelor.study.ui.cocos

data class CWCocosBridgeReturn<T>(
    val code: Long = 0,
    val data: T,
    val message: String = "",
    val stackMessage: String = ""
)
