/*
 * Integer payment outcome codes from 0 to 5, kept as companion constants so that no instance is
 * needed.
 */
package com.lantelor.common.webview.jsbridge.h5

// h5 支付code
class XZH5PayResultCode {
    companion object {
        const val SUCCESS = 0
        const val CANCELED = 1
        const val ERROR = 2
        const val NET_ERROR = 3
        const val RESULT_UNKNOWN = 4
        // 未安装微信
        const val WX_NOT_INSTALLED = 5
    }
}
