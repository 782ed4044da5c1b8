package com.lantelor.common.webview.jsbridge

/**
 * JavaScript Bridge 执行完成后回传接口
 */
fun interface XZJsBridgeCallback {

    /**
     * 回调方法
     * @param response 返回数据
     */
    fun onCallback(response: String?)
}
