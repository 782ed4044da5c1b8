/*
 * Payment request with an integer type and an untyped payload, both with defaults.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5PayModel(
    // 支付类型
    val type: Int = 0,
    // 支付内容
    val data: Any? = null
)
