/*
 * Holds a single jump URL, which is empty by default.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5JumpModel(
    val jumpUrl: String = ""
)
