/*
 * Contract with a single callback that receives the integer id of a clicked menu item.
 */
package com.lantelor.common.webview.jsbridge.h5

interface XZH5BridgeJsApi {

    // 菜单处理
    fun onMenuItemClick(id: Int)
}
