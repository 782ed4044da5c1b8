package com.lantelor.common.webview.jsbridge

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeUtil
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.github.lzyzsd.jsbridge.Message
import com.lantelor.base.log.XZLog

/*
    js 交互
*/
class XZJsBridgeHelper(private val webView: XZJsBridgeWebView) {
    companion object {
        private const val TAG = "XZWebViewBridgeHelper"

        const val toLoadJs = "WebViewJavascriptBridge.js"
    }

    /**
     * Incremented for each callback and combined with thread CPU time to build unique callback
     * ids.
     */
    private var uniqueId: Long = 0

    /**
     * Keys are either generated JAVA_CB ids or function names parsed from fetch URLs; each entry
     * is removed after its first answer.
     */
    private var responseCallbacks = mutableMapOf<String, CallBackFunction>()
    private var messageHandlers = mutableMapOf<String, BridgeHandler>()
    /**
     * Used when an incoming message names no handler or an unregistered one.
     */
    var notFindMethodHandler: BridgeHandler = DefaultHandler()

    /**
     * Non-null until onPageFinished runs; while non-null, queueMessage buffers messages so none is
     * sent before the bridge script exists.
     */
    private var startupMessage: MutableList<Message>? = mutableListOf()

    /**
     * handle message
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean {
        if (url?.startsWith("yy://return/") == true) {
            handlerReturnData(url)
            return true
        }

        if (url?.startsWith("yy://") == true) {
            flushMessageQueue()
            return true
        }

        return false
    }

    /**
     * 注册js
     */
    fun onPageFinished(context: Context) {
        val js = BridgeUtil.assetFile2Str(context, toLoadJs)
        webView.loadUrl("javascript:$js")

        // Copying to a local lets the mutable property be smart-cast to non-null.
        val startupMessage = this.startupMessage
        if (startupMessage != null) {
            for (m in startupMessage) {
                dispatchMessage(m)
            }
            // Once this is null, queueMessage dispatches directly; a later onPageFinished
            // re-injects the script but has nothing buffered to send.
            this.startupMessage = null
        }
    }

    fun registerHandler(handlerName: String?, handler: BridgeHandler?) {
        // Blank names and null handlers are ignored silently; registering an existing name
        // replaces the earlier handler.
        if (handlerName.isNullOrBlank() || null == handler) {
            return
        }
        messageHandlers[handlerName] = handler
    }

    fun callHandler(handlerName: String?, data: String?, callBack: CallBackFunction?) {
        doSend(handlerName, data, callBack)
    }

    private fun handlerReturnData(url: String) {
        val functionName = BridgeUtil.getFunctionFromReturnUrl(url)
        val f = responseCallbacks[functionName]
        val data = BridgeUtil.getDataFromReturnUrl(url)
        if (f != null) {
            f.onCallBack(data)
            // Removing the entry makes each return fire at most once; returns with an unknown
            // function name are ignored.
            responseCallbacks.remove(functionName)
            return
        }
    }

    private fun doSend(
        handlerName: String?,
        data: String?,
        responseCallback: CallBackFunction?
    ) {
        val m = Message()
        if (!TextUtils.isEmpty(data)) {
            m.setData(data)
        }
        if (responseCallback != null) {
            // For example, the third callback sent while thread time is 1500 ms gets the id
            // "JAVA_CB_3_1500".
            val callbackStr = String.format(
                "JAVA_CB_%s",
                (++uniqueId).toString() + "_" + SystemClock.currentThreadTimeMillis()
            )
            responseCallbacks[callbackStr] = responseCallback
            m.setCallbackId(callbackStr)
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName)
        }
        queueMessage(m)
    }

    internal fun queueMessage(m: Message) {
        val startupMessage = this.startupMessage
        if (startupMessage != null) {
            startupMessage.add(m)
        } else {
            dispatchMessage(m)
        }
    }

    private fun dispatchMessage(m: Message) {
        var messageJson = m.toJson()
        //escape special characters for json string
        messageJson = messageJson.replace("(\\\\)([^utrn])".toRegex(), "\\\\\\\\$1$2")
        // Escapes double quotes that follow a non-backslash character.
        messageJson = messageJson.replace("(?<=[^\\\\])(\")".toRegex(), "\\\\\"")
        // Single quotes are escaped because the payload is wrapped in '...' in the command below.
        messageJson = messageJson.replace("'", "\\'")

        val javascriptCommand = String.format(
            "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');",
            messageJson
        )
        // Off the main thread the message is not loaded at all.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            webView.loadUrl(javascriptCommand)
        }
    }

    private fun flushMessageQueue() {
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();", object : CallBackFunction {
                override fun onCallBack(data: String?) {
                    // deserializeMessage
                    XZLog.d(TAG) { "receive h5 data: $data" }

                    var list: List<Message>? = null
                    // Malformed data is logged and the whole batch is abandoned.
                    try {
                        list = Message.toArrayList(data)
                    } catch (e: Exception) {
                        XZLog.e(TAG, e)
                        return
                    }

                    if (list.isNullOrEmpty()) {
                        return
                    }

                    for (i in list.indices) {
                        val m = list[i]
                        val responseId = m.getResponseId()

                        // is response
                        if (!TextUtils.isEmpty(responseId)) {
                            val f = responseCallbacks[responseId]
                            val responseData = m.getResponseData()
                            f?.onCallBack(responseData)
                            responseCallbacks.remove(responseId)
                        } else {
                            val callbackId = m.getCallbackId()

                            val responseFunction: CallBackFunction

                            // is onlyOnce callback
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseFunction = object : CallBackFunction {
                                    override fun onCallBack(responseJson: String?) {
                                        val response = Message().apply {
                                            setResponseId(callbackId)
                                            setResponseData(responseJson)
                                        }
                                        queueMessage(response)
                                    }
                                }
                            } else {
                                // Without a callbackId the page expects no reply, so anything the
                                // handler returns is discarded.
                                responseFunction = object : CallBackFunction {
                                    override fun onCallBack(responseJson: String?) {
                                    }
                                }
                            }
                            var handler: BridgeHandler? = null
                            if (!TextUtils.isEmpty(m.getHandlerName())) {
                                handler = messageHandlers[m.getHandlerName()]
                                if (null == handler) {
                                    handler = notFindMethodHandler
                                    XZLog.d(TAG) { "handler [${m.getHandlerName()}] not find, use no method handler" }
                                }
                            } else {
                                XZLog.d(TAG) { "handler name is empty, use no method handler" }
                                handler = notFindMethodHandler
                            }

                            // Both branches above assign a handler, so it is non-null here.
                            handler!!.handler(m.getData(), responseFunction)
                        }
                    }
                }
            })
        }
    }

    /**
     * load js, save callback
     */
    private fun loadUrl(jsUrl: String, returnCallback: CallBackFunction) {
        webView.loadUrl(jsUrl)
        // The key is the function name parsed from the script URL, which is the same name
        // getFunctionFromReturnUrl later extracts.
        responseCallbacks[BridgeUtil.parseFunctionName(jsUrl)] = returnCallback
    }
}
