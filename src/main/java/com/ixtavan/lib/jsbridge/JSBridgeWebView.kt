/*
 * Work on both sides of the bridge ends up on the main thread. Page calls reach
 * BridgeInterface.notice on a thread other than the main one and are posted there before
 * handleMessage looks up the native handler. callHandler and handler replies go through dispatch,
 * which posts to the main thread and either queues the message or evaluates it in the page.
 * startupMessages is the shared state: BridgeClient gives it a list when a page starts, and
 * injectBridge drains it after BRIDGE_JS runs, so messages sent before the page finished still
 * arrive. Every client set from outside is wrapped, so these hooks keep running.
 */
package com.ixtavan.lib.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * A WebView with a two-way message bridge to the page's JavaScript, in the manner of
 * WebViewJavascriptBridge: when a page has loaded, `window.WebViewJavascriptBridge` is injected
 * with `registerHandler(name, fn(data, responseCallback))` and `callHandler(name, data, callback)`.
 * Pages call native handlers registered with [registerHandler] (data arrives as JSONObject,
 * JSONArray, String, Number, Boolean or null; the handler may answer once through its callback);
 * native code calls JS handlers with [callHandler]. Messages go as JSON through the
 * `WVJBInterface` JavaScript interface one way and `_handleMessageFromJava` the other way.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
class JSBridgeWebView(context: Context) : WebView(context) {

    interface WVJBResponseCallback<T> {
        fun onResult(data: T)
    }

    fun interface WVJBHandler {
        fun handler(data: Any?, callback: WVJBResponseCallback<Any>?)
    }

    private val mainThreadHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by handler name; registering a name again replaces the earlier handler, and a handler
     * under the null key receives page messages that carry no handlerName.
     */
    private val handlers = HashMap<String?, WVJBHandler>()
    /** Messages to JS waiting for the bridge of the current page; null once it is injected. */
    private var startupMessages: MutableList<JSONObject>? = ArrayList()

    init {
        settings.javaScriptEnabled = true
        // The injected script calls window.WVJBInterface.notice, so this name has to match the one
        // used in BRIDGE_JS.
        addJavascriptInterface(BridgeInterface(), "WVJBInterface")
        // super is called directly because the overridden setWebViewClient would wrap a second
        // time; the default WebViewClient is the delegate until a client is set.
        super.setWebViewClient(BridgeClient(WebViewClient()))
    }

    fun registerHandler(handlerName: String?, handler: WVJBHandler) {
        handlers[handlerName] = handler
    }

    fun callHandler(handlerName: String, data: Any?) {
        val message = JSONObject()
        message.put("handlerName", handlerName)
        message.put("data", wrap(data))
        dispatch(message)
    }

    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(BridgeClient(client))
    }

    /**
     * JSONObject.wrap turns maps and collections into JSON types; null, or a value it cannot
     * convert, becomes JSONObject.NULL, so the key is present in every message.
     */
    private fun wrap(data: Any?): Any = JSONObject.wrap(data) ?: JSONObject.NULL

    /**
     * The queue check runs inside the posted block, so a message posted before injection but run
     * after it is evaluated directly instead of being stranded in a list nobody drains.
     */
    private fun dispatch(message: JSONObject) {
        mainThreadHandler.post {
            val queue = startupMessages
            if (queue != null) {
                queue.add(message)
            } else {
                // The guard makes the call do nothing if the page no longer has the bridge; the
                // message's JSON text is also a valid JavaScript object literal.
                evaluateJavascript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromJava($message);", null)
            }
        }
    }

    /**
     * startupMessages is cleared before the queued messages are dispatched again, so each one
     * takes the evaluate branch instead of being queued anew; a repeat call on the same page finds
     * null and only re-runs the script, which returns early.
     */
    private fun injectBridge() {
        evaluateJavascript(BRIDGE_JS, null)
        val queue = startupMessages ?: return
        startupMessages = null
        queue.forEach { dispatch(it) }
    }

    /** A message from the page: a call of a native handler. */
    private fun handleMessage(json: String) {
        val message = JSONObject(json)
        // A missing name gives null here; an unknown name ends the call with no reply, so the
        // page's callback for it stays waiting and is never called.
        val handlerName = message.optString("handlerName", null)
        val handler = handlers[handlerName] ?: return
        // JSON null arrives as JSONObject.NULL and is turned into Kotlin null before reaching the
        // handler.
        val data = message.opt("data").takeUnless { it == JSONObject.NULL }
        val callbackId = message.optString("callbackId", null)
        // A callback exists only when the page asked for a reply; its responseId is what the
        // script uses to find and remove the waiting JavaScript callback.
        val callback = if (callbackId == null) null else object : WVJBResponseCallback<Any> {
            override fun onResult(data: Any) {
                val response = JSONObject()
                response.put("responseId", callbackId)
                response.put("responseData", wrap(data))
                dispatch(response)
            }
        }
        handler.handler(data, callback)
    }

    private inner class BridgeInterface {
        @JavascriptInterface
        fun notice(json: String) {
            // Posted because notice is not called on the main thread; exceptions such as malformed
            // JSON are printed and dropped instead of crashing the app.
            mainThreadHandler.post {
                try {
                    handleMessage(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /** Passes every event to the client set from outside and injects the bridge into each page. */
    private inner class BridgeClient(private val client: WebViewClient) : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Keeps an existing queue or starts a new one, so messages sent while the new page
            // loads wait for that page's bridge.
            startupMessages = startupMessages ?: ArrayList()
            client.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Injecting before the outside client's onPageFinished means a callHandler made from
            // that callback is evaluated at once instead of queued.
            injectBridge()
            client.onPageFinished(view, url)
        }

        /**
         * The rest of the overrides only forward to the wrapped client, so its behaviour is
         * unchanged by the wrapping.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            client.shouldOverrideUrlLoading(view, request)

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
            @Suppress("DEPRECATION") client.shouldOverrideUrlLoading(view, url)

        override fun onLoadResource(view: WebView, url: String) = client.onLoadResource(view, url)

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            client.shouldInterceptRequest(view, request)

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) =
            client.onReceivedError(view, request, error)

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) =
            client.onReceivedHttpError(view, request, errorResponse)

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) =
            client.onReceivedSslError(view, handler, error)

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean =
            client.onRenderProcessGone(view, detail)
    }

    companion object {
        /**
         * Callback ids join a counter and the current time so replies match their callback;
         * functions queued in window.WVJBCallbacks before injection are called with the bridge,
         * then a WebViewJavascriptBridgeReady event fires on the document.
         */
        private const val BRIDGE_JS = """(function () {
  if (window.WebViewJavascriptBridge) { return; }
  var handlers = {}, callbacks = {}, uid = 0;
  function send(message) { window.WVJBInterface.notice(JSON.stringify(message)); }
  window.WebViewJavascriptBridge = {
    registerHandler: function (name, handler) { handlers[name] = handler; },
    callHandler: function (name, data, callback) {
      if (typeof data === 'function') { callback = data; data = null; }
      var message = { handlerName: name, data: data };
      if (callback) { var id = 'cb_' + (++uid) + '_' + new Date().getTime(); callbacks[id] = callback; message.callbackId = id; }
      send(message);
    },
    _handleMessageFromJava: function (message) {
      if (message.responseId) {
        var callback = callbacks[message.responseId];
        delete callbacks[message.responseId];
        if (callback) { callback(message.responseData); }
        return;
      }
      var handler = handlers[message.handlerName];
      var respond = function (data) { if (message.callbackId) { send({ responseId: message.callbackId, responseData: data }); } };
      if (handler) { handler(message.data, respond); }
    }
  };
  var queued = window.WVJBCallbacks;
  delete window.WVJBCallbacks;
  if (queued) { for (var i = 0; i < queued.length; i++) { queued[i](window.WebViewJavascriptBridge); } }
  document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();"""
    }
}
