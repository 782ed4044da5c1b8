/*
 * Wraps a list of XZH5MenuItem entries, which is empty by default.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5MenuModel(
    val menuItemList: List<XZH5MenuItem> = listOf()
)
