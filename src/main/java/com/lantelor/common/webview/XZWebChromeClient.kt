/*
 * Forwards X5 WebView console messages to XZLog at a matching level, each tagged with the user
 * agent that the subclass supplies. Error-level messages, and any message mentioning webgl in any
 * letter case, are also turned into an XZWebViewConsoleError with a code chosen from the text and
 * passed to the subclass's onConsoleError. A "not support webgl" message also clears the global
 * WebGL support flag.
 */
package com.lantelor.common.webview

import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebChromeClient
import com.lantelor.base.log.XZLog

abstract class XZWebChromeClient : WebChromeClient() {

    companion object {
        private const val TAG = "XZWebView"
    }

    override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
        val consoleMsg = cm.message()
        val msg =
            "TBS-X5 WebView console [${cm.messageLevel()}]: $consoleMsg -- userAgent: ${getUa()}"
        // Only ERROR and WARNING get their own log level; every other console level is logged as
        // debug.
        when (cm.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> XZLog.e(TAG) { msg }
            ConsoleMessage.MessageLevel.WARNING -> XZLog.w(TAG) { msg }
            else -> XZLog.d(TAG) { msg }
        }

        if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR
            || consoleMsg.contains("webgl", true)
        ) {
            // These matches are case-sensitive, unlike the webgl check above, so a warning reading
            // "Not support WebGL" enters this block but gets CODE_UNKNOWN_ERROR and leaves the
            // support flag alone.
            val code = when {
                consoleMsg.contains("not support webgl") -> {
                    XZWebViewConsoleError.CODE_WEB_GL_NOT_SUPPORT
                }
                consoleMsg.contains("Failed to execute 'shaderSource' on 'WebGLRenderingContext'") -> {
                    XZWebViewConsoleError.CODE_WEB_GL_SHADER_TYPE_ERROR
                }
                else -> {
                    XZWebViewConsoleError.CODE_UNKNOWN_ERROR
                }
            }
            val webViewConsoleError = XZWebViewConsoleError(code, msg)
            if (webViewConsoleError.code == XZWebViewConsoleError.CODE_WEB_GL_NOT_SUPPORT) {
                XZWebViewSDK.isWebGlSupported = false
            }
            onConsoleError(webViewConsoleError)
        }
        // Returning true marks the message as handled by this client.
        return true
    }

    abstract fun getUa(): String

    abstract fun onConsoleError(error: XZWebViewConsoleError)
}
