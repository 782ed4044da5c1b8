/*
 * Error message and integer code, with defaults so that every field may be left out.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5ErrorModel(
    val message: String = "",
    val errorCode: Int = 0,
)
