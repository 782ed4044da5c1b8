/*
 * Two integer payment method constants, 1 and 2, kept in a companion object.
 */
package com.lantelor.common.webview.jsbridge.h5

// h5 支付方式
class XZH5PayType {
    companion object {
        const val WECHAT = 1
        const val ALIPAY = 2
    }
}
