/*
 * Adapts a JS bridge helper to this module's handler and callback interfaces. Native handlers
 * registered here are wrapped so that JavaScript can invoke them, and their responses go back to
 * the page on the main thread. Native-to-JS calls are made on the main thread as well. URL loads
 * and page-finished events pass straight through to the helper, with the URL decoded first. The
 * helper is built lazily from the WebView supplied at construction.
 */
package com.lantelor.common.webview.jsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.lantelor.base.log.XZLog
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * JS交互Bridge
 *
 * @property webView JavaScript Bridge 对应的 WebView
 */
open class XZJsBridge(private val webView: XZJsBridgeWebView) {

    companion object {
        private const val TAG = "XZWebViewBridge"
    }

    /**
     * Bridge 实际执行辅助类
     */
    private val helper: XZJsBridgeHelper by lazy {
        // Created on first access, so the WebView is not touched until a bridge method is used.
        XZJsBridgeHelper(webView)
    }

    /**
     * 设置未找到接口处理器
     */
    fun setNotFindNativeApiHandler(handler: XZJsBridgeHandler) {
        // Assigning again replaces any earlier fallback, so only the most recent handler is kept.
        helper.notFindMethodHandler = (
            BridgeHandler { data, function ->
                XZLog.d(TAG) {
                    "not find native api, call default handler, date = ${data}"
                }
                handler.handle(
                    data,
                    object : XZJsBridgeCallback {
                        override fun onCallback(response: String?) {
                            XZLog.d(TAG) {
                                "not find native api, on default native handler callback, response = $response"
                            }
                            // The handler may answer from a worker thread, but Android WebView
                            // calls must run on the UI thread, so the reply is routed there.
                            runInMainThread { function.onCallBack(response) }
                        }
                    })
            }
        )
    }

    /**
     * 注册 Native 处理器
     *
     * @param handlerName 处理器名称
     * @param handler 处理器
     */
    fun registerNativeHandler(handlerName: String, handler: XZJsBridgeHandler) {
        XZLog.d(TAG) {
            "register native handler: $handlerName"
        }
        helper.registerHandler(
            handlerName,
            BridgeHandler { data, function ->
                XZLog.d(TAG) {
                    "call native handler: $handlerName, data = $data"
                }
                handler.handle(data, object : XZJsBridgeCallback {
                    override fun onCallback(response: String?) {
                        XZLog.d(TAG) {
                            "on native handler [$handlerName] callback, response = $response"
                        }
                        // Same main-thread routing as the fallback handler, so any registered
                        // handler can answer from any thread.
                        runInMainThread { function.onCallBack(response) }
                    }
                })
            }
        )
    }

    /**
     * 调用 JavaScript 处理器
     *
     * @param handlerName 处理器名称
     * @param data 传递的数据
     * @param callBack 回调接口
     */
    fun callJsHandler(
        handlerName: String,
        data: String?,
        callBack: XZJsBridgeCallback?
    ) {
        XZLog.d(TAG) {
            "call JS handler: $handlerName, data = $data"
        }
        // The helper call itself is moved to the main thread because it drives the WebView.
        runInMainThread {
            helper.callHandler(
                handlerName,
                data,
                callBack?.let {
                    CallBackFunction { response ->
                        XZLog.d(TAG) {
                            "on JS handler [$handlerName] callback, response = $response"
                        }
                        it.onCallback(response)
                    }
                }
            )
        }
    }

    fun shouldOverrideUrlLoading(url: String?): Boolean {
        val decodeUrl = try {
            // URLDecoder also turns '+' into a space, so the helper sees the decoded form. UTF-8
            // is always a supported charset, so the raw-url fallback is reached only for malformed escapes.
            URLDecoder.decode(url, "UTF-8")
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
            // If the URL can't be decoded, the raw URL is passed on unchanged rather than dropping
            // the load.
            url
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            url
        }
        return helper.shouldOverrideUrlLoading(decodeUrl)
    }

    fun onPageFinished(context: Context) {
        helper.onPageFinished(context)
    }

    /**
     * 在主线程中执行方法
     */
    private fun runInMainThread(block: () -> Unit) {
        // On the main thread the block runs synchronously before this method returns. From any
        // other thread it is only queued, so the caller returns first.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            XZLog.d(TAG) {
                "is main thread"
            }
            block()
        } else {
            XZLog.d(TAG) {
                "is not main thread"
            }
            // Posts made from one thread run on the main looper in the order they were posted.
            Handler(Looper.getMainLooper()).post {
                block()
            }
        }
    }
}
