/*
 * Holds one integer mode type, which defaults to 0.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5TitleBarModeModel(
    val type: Int = 0
)
