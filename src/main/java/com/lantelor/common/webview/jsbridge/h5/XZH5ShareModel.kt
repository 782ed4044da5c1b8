/*
 * Holds share fields, all defaulted: empty strings, shareType 1, platform ALL.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5ShareModel(
    val title: String = "",
    val info: String = "",
    val imageUrl: String = "",
    val jumpUrl: String = "",
    val shareType: Int = 1,
    val platform: Int = XZWebViewH5SharePlatform.ALL
)
