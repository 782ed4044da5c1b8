/*
 * Holds one title string, which defaults to empty.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5TitleModel(
    val title: String = ""
)
