package com.lantelor.common.webview.jsbridge

/**
 * JavaScript Bridge 方法处理器
 */
interface XZJsBridgeHandler {

    /**
     * 处理方法调用
     * @param data 传递数据
     * @param callback 回调接口
     */
    fun handle(data: String?, callback: XZJsBridgeCallback)
}
