/*
 * Exposes a fixed set of named native operations to the H5 page's script through the JS bridge,
 * and pushes menu-click events back to the script. On construction the class installs a fallback
 * handler for unknown names and then registers one handler per name. Each handler parses the
 * optional JSON payload into a model with the abstract parseJson, forwards the fields to
 * XZH5BridgeNativeApi and replies through the callback. The reply is null, a bare JSON map, or a
 * code/data envelope from buildResult, depending on the operation. Subclasses supply all JSON
 * conversion through parseJson and toJson.
 */
package com.lantelor.common.webview.jsbridge.h5

import com.lantelor.base.log.XZLog
import com.lantelor.common.webview.jsbridge.XZJsBridge
import com.lantelor.common.webview.jsbridge.XZJsBridgeCallback
import com.lantelor.common.webview.jsbridge.XZJsBridgeHandler
import com.lantelor.common.webview.jsbridge.XZJsBridgeWebView
import java.lang.reflect.Type

/**
 * Every script call that matches a registered name ends up as a call on nativeApi; this class only
 * adapts payloads and replies.
 */
abstract class XZH5Bridge(
    webView: XZJsBridgeWebView,
    private val nativeApi: XZH5BridgeNativeApi
) : XZJsBridge(webView), XZH5BridgeJsApi {

    companion object {
        @PublishedApi internal const val TAG = "XZH5WebViewBridge"

        /**
         * Reported to script by getBridgeVersion as a bare map, so a reply carries "version" with
         * the value 2.
         */
        const val BRIDGE_VERSION = 2

        // js --> native 方法名称明细
        private const val NATIVE_API_IS_LOGIN = "isLogin"
        private const val NATIVE_API_LOGIN = "login"
        private const val NATIVE_API_SET_TITLE = "setTitle"
        private const val NATIVE_API_SET_TITLE_BAR_MODE = "setTitleBarMode"
        private const val NATIVE_API_SET_TITLE_BAR_MENU = "setTitleBarMenu"
        private const val NATIVE_API_SELECT_ADDRESS = "selectAddress"
        private const val NATIVE_API_SHARE = "share"
        private const val NATIVE_API_HANDLE_ERROR = "handleError"
        private const val NATIVE_API_PICK_IMAGE = "pickImage"
        private const val NATIVE_API_PREVIEW_IMAGE = "previewImage"
        private const val NATIVE_API_GET_BRIDGE_VERSION = "getBridgeVersion"
        private const val NATIVE_API_REQUIRE_LOGIN = "requireLogin"
        private const val NATIVE_API_REFRESH_TOKEN = "refreshToken"
        private const val NATIVE_API_JUMP_NATIVE = "schemaJump"
        private const val NATIVE_API_PAY = "pay"
        private const val NATIVE_API_CLOSE_PAGE = "closePage"

        // native --> js 通知方法名称
        private const val JS_API_ON_MENU_ITEM_CLICK = "onMenuItemClick"
    }

    /**
     * The fallback is installed before registration, so any name not registered below gets the
     * "not find method" reply instead of no handler.
     */
    init {
        setNotFindNativeApiHandler(object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // Built with toJson directly rather than buildResult, so this reply is not
                // debug-logged and passes 1L, null and the text positionally to XZH5BridgeReturn.
                callback.onCallback(toJson(XZH5BridgeReturn(1L, null, "not find method")))
            }
        })

        registerNativeApi()
    }

    private fun registerNativeApi(){
        registerNativeHandler(NATIVE_API_IS_LOGIN, object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // Replies with a bare map holding "isLogin", not the code/data envelope used by
                // requireLogin and the later handlers.
                callback.onCallback(toJson(mapOf("isLogin" to nativeApi.isLogin())))
            }
        })
        registerNativeHandler(NATIVE_API_LOGIN, object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // The reply is deferred until nativeApi invokes this lambda; if it never does, the
                // script's callback never fires.
                nativeApi.login {
                    callback.onCallback(toJson(mapOf("isLogin" to it)))
                }
            }
        })
        registerNativeHandler(NATIVE_API_SET_TITLE, object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // A null payload or a null parse result skips setTitle, but the null reply on the
                // next lines is still sent, so script cannot tell a skipped call from a done one.
                val model = data?.let { parseJson(it, XZH5TitleModel::class.java) }
                model?.let {
                    nativeApi.setTitle(it.title)
                }
                callback.onCallback(null)
            }
        })
        registerNativeHandler(NATIVE_API_SET_TITLE_BAR_MODE, object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val model = data?.let { parseJson(it, XZH5TitleBarModeModel::class.java) }
                model?.let {
                    nativeApi.setTitleBarMode(it.type)
                }
                callback.onCallback(null)
            }
        })
        registerNativeHandler(NATIVE_API_SET_TITLE_BAR_MENU, object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val model = data?.let { parseJson(it, XZH5MenuModel::class.java) }
                model?.let {
                    nativeApi.setTitleBarMenu(it.menuItemList)
                }
                callback.onCallback(null)
            }
        })
        registerNativeHandler(NATIVE_API_SHARE, object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val model = data?.let { parseJson(it, XZH5ShareModel::class.java) }
                model?.let {
                    // All six share fields go through unchanged, including any that the parsed
                    // model left null.
                    nativeApi.share(it.title, it.info, it.imageUrl, it.jumpUrl, it.shareType, it.platform)
                }
                callback.onCallback(null)
            }
        })
        registerNativeHandler(NATIVE_API_HANDLE_ERROR, object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {

                val model = data?.let { parseJson(it, XZH5ErrorModel::class.java) }
                model?.let {
                    nativeApi.handleError(it.message, it.errorCode)
                }
                
                callback.onCallback(null)
            }
        })
        registerNativeHandler(NATIVE_API_PICK_IMAGE, object : XZJsBridgeHandler{
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val model = data?.let { parseJson(it, XZH5PickImageModel::class.java) }
                model?.let {
                    // When the payload parses, the reply waits for pickImage to deliver the images
                    // and carries them under "urls".
                    nativeApi.pickImage(it.count, it.maxSize, it.compressQuality) { images ->
                        callback.onCallback(toJson(mapOf("urls" to images)))
                    }
                }
                // This reply covers only the case where there is no model, so each call takes
                // exactly one of the two reply paths.
                if (model == null) {
                    callback.onCallback(null)
                }
            }
        })
        registerNativeHandler(NATIVE_API_PREVIEW_IMAGE, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val model = data?.let { parseJson(it, XZH5PreviewImageModel::class.java) }
                // The reply is sent at once, without waiting for the preview to be shown or
                // closed.
                model?.let { nativeApi.previewImage(it.urls, it.current) }
                callback.onCallback(null)
            }
        })

        registerNativeHandler(NATIVE_API_GET_BRIDGE_VERSION, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                callback.onCallback(toJson(mapOf("version" to BRIDGE_VERSION)))
            }
        })

        registerNativeHandler(NATIVE_API_REQUIRE_LOGIN, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // 调用 requireLogin 方法，获取 token
                // 如果 token 为空，那么 code 的值就是 2，data 为空
                // 如果 token 不为空，那么 code 的值就是 0，data 如下：
                // {
                //     "token":"xxx"
                // }

                nativeApi.requireLogin { token ->
                    if (token.isNullOrBlank()) {
                        // 未登录
                        callback.onCallback(buildResult(data = null, code = 2L))
                    } else {
                        // 已登录
                        callback.onCallback(buildResult(data = mapOf("token" to token), code = 0L))
                    }
                }
            }
        })

        registerNativeHandler(NATIVE_API_REFRESH_TOKEN, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // 调用 refreshToken 方法，获取 token
                // 如果 token 为空，那么 code 的值就是 2，data 为空
                // 如果 token 不为空，那么 code 的值就是 0，data 如下：
                // {
                //     "token":"xxx"
                // }

                val model = data?.let { parseJson(it, XZH5RefreshTokenModel::class.java) }
                // invalidToken is null when the payload is missing or fails to parse, and
                // refreshToken is still called in that case.
                nativeApi.refreshToken(model?.invalidToken) { token ->
                    if (token.isNullOrBlank()) {
                        // 未登录
                        callback.onCallback(buildResult(data = null, code = 2L))
                    } else {
                        // 已登录
                        callback.onCallback(
                            buildResult(
                                data = mapOf("token" to token),
                                code = 0L
                            )
                        )
                    }
                }
            }
        })

        registerNativeHandler(NATIVE_API_JUMP_NATIVE, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val model = data?.let { parseJson(it, XZH5JumpModel::class.java) }
                // The result maps to two envelopes: null gives code 2 with null data, while true
                // or false gives code 0 with data {"isSuccess": result}.
                nativeApi.schemaJump(model?.jumpUrl) { result ->
                    if (result == null) {
                        callback.onCallback(buildResult(data = null, code = 2L))
                    } else {
                        callback.onCallback(
                            buildResult(
                                data = mapOf("isSuccess" to result),
                                code = 0L
                            )
                        )
                    }
                }
            }
        })

        registerNativeHandler(NATIVE_API_PAY, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val model = data?.let { parseJson(it, XZH5PayModel::class.java) }
                val payData = model?.data
                // Code 3 marks a missing, unparseable or data-less payload, and in that case
                // nativeApi.pay is not called.
                if (model == null || payData == null) {
                    callback.onCallback(buildResult(data = null, code = 3L))
                } else {
                    // The envelope code is 0 whenever pay reports back, even for a failed payment;
                    // script must read errCode and errMsg inside data, which also echoes the pay
                    // type.
                    nativeApi.pay(model.type, payData) { errCode, errMsg ->
                        callback.onCallback(
                            buildResult(
                                data = mapOf(
                                    "code" to errCode,
                                    "message" to errMsg,
                                    "type" to model.type,
                                ),
                                code = 0L
                            )
                        )
                    }
                }
            }
        })

        registerNativeHandler(NATIVE_API_CLOSE_PAGE, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // The callback is never invoked, so the script gets no reply for closePage.
                nativeApi.closePage()
            }
        })

        registerNativeHandler(NATIVE_API_SELECT_ADDRESS, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // The envelope code is always 0 here; whatever value selectAddress delivers, null
                // included, is placed under "addressId".
                nativeApi.selectAddress {
                    callback.onCallback(buildResult(data = mapOf("addressId" to it), code = 0L))
                }
            }
        })
    }

    override fun onMenuItemClick(id: Int) {
        // Sends {"id": id} to the page's onMenuItemClick handler; the script's response is only
        // logged and has no other effect.
        callJsHandler(JS_API_ON_MENU_ITEM_CLICK, toJson(hashMapOf("id" to id)), object : XZJsBridgeCallback {
            override fun onCallback(response: String?) {
                XZLog.d(TAG) { "call JS method: $JS_API_ON_MENU_ITEM_CLICK, response = $response" }
            }
        })
    }

    /**
     * 解析 JS 方法返回的数据
     */
    inline fun <reified T : Any> phaseJSResult(result: String): XZH5BridgeReturn<T>? {
        // Any Exception thrown while building the type or parsing is logged and turned into null;
        // parseJson may also return null on its own.
        return try {
            // The subclass's supertype is the whole result type, XZH5BridgeReturn<T> with T fixed.
            val type = object : XZH5BridgeReturn<T>() {}.javaClass.genericSuperclass

            // Because T is reified, the anonymous subclass's generic superclass keeps the concrete
            // type argument. For example, XZH5BridgeReturn<XZH5TitleModel> is passed on as a full
            // Type instead of the erased raw class.
            parseJson<XZH5BridgeReturn<T>>(result, type).also {
                XZLog.d(TAG) { "phaseResult: $it" }
            }
        } catch (ex: Exception) {
            XZLog.e(TAG, ex)
            null
        }
    }

    /**
     * Builds the envelope used by most replies. For example, buildResult(mapOf("token" to "abc"),
     * 0L) serializes code 0, data {"token":"abc"} and empty message and stackMessage through the
     * subclass's toJson, then logs the string before returning it.
     */
    fun buildResult(data: Any?, code: Long, message: String = "", stackMessage: String = ""): String{
        val result = toJson(XZH5BridgeReturn(code = code, data = data, message = message, stackMessage = stackMessage))
        XZLog.d(TAG){"buildResult: $result"}
        return result
    }

    /**
     * The handlers treat a null return the same as a missing payload, so an implementation may
     * return null for input it cannot parse.
     */
    abstract fun <T> parseJson(json: String, clazz: Class<T>): T?

    abstract fun <T> parseJson(json: String, type: Type): T?

    abstract fun <T> toJson(value: T): String
}
