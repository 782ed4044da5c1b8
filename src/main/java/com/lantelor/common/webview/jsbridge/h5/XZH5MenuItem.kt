/*
 * Menu entry with an integer id, an icon URL and a text, all with defaults.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5MenuItem(
    val id: Int = 0,
    val iconUrl: String  = "",
    val text: String  = "",
)
