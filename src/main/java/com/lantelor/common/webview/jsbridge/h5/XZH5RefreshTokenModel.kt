/*
 * Holds the token to refresh, which is empty by default.
 */
package com.lantelor.common.webview.jsbridge.h5

data class XZH5RefreshTokenModel(
    val invalidToken: String = ""
)
