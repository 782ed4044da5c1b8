/*
 * An exception that carries a numeric code for a WebView console error: 10000 for unknown, 10001
 * for WebGL not supported and 10002 for a shaderSource type error, chosen by XZWebChromeClient
 * from the message text.
 */
package com.lantelor.common.webview

class XZWebViewConsoleError(val code: Long, override val message: String, override val cause: Throwable? = null) : Exception(message, cause) {

    companion object {

        /**
         * webgl not support
         */
        const val CODE_WEB_GL_NOT_SUPPORT = 10001L

        /**
         * webgl 在执行 shaderSource 的时候类型错误
         */
        const val CODE_WEB_GL_SHADER_TYPE_ERROR = 10002L

        /**
         * 未知异常
         */
        const val CODE_UNKNOWN_ERROR = 10000L

    }
}
