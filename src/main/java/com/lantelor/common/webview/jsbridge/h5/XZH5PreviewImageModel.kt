/*
 * Preview request with a required mutable URL list and the current URL.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5PreviewImageModel(
    val urls: MutableList<String>,
    val current: String = ""
)
