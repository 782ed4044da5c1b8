/*
 * Connects a Cocos courseware page running in a JS-bridge web view with native code, in both
 * directions. Outbound calls send a handler name and an optional JSON string to the page. Inbound
 * calls from the page reach handlers that are registered by name at construction. Each handler
 * parses the JSON into a model, forwards it to the stored nativeApi, and replies through the
 * bridge callback with a JSON envelope. The only shared state is nativeApi, which is set later
 * through setNativeApi; until then, inbound calls still get replies but trigger no native work.
 */
package com.valravia.lantelor.study.ui.cocos

import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.cocos.vo.CWJSActionModel
import com.ixtavan.maodou.cocos.vo.CWJSEvaluateModel
import com.ixtavan.maodou.cocos.vo.CWJSEventModel
import com.ixtavan.maodou.cocos.vo.CWJSGetCacheModel
import com.ixtavan.maodou.cocos.vo.CWJSIndexModel
import com.ixtavan.maodou.cocos.vo.CWJSRecordModel
import com.ixtavan.maodou.cocos.vo.CWJSScoreModel
import com.ixtavan.maodou.cocos.vo.CWJSSetCacheMadel
import com.valravia.xzkit.core.json.XZJson
import com.lantelor.common.webview.jsbridge.XZJsBridge
import com.lantelor.common.webview.jsbridge.XZJsBridgeCallback
import com.lantelor.common.webview.jsbridge.XZJsBridgeHandler
import com.lantelor.common.webview.jsbridge.XZJsBridgeWebView
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The web view goes straight to the XZJsBridge base class; the rest of this class only uses the
 * base methods callJsHandler, registerNativeHandler and setNotFindNativeApiHandler.
 */
class CWCocosBridge(webView: XZJsBridgeWebView) : XZJsBridge(webView), CWCocosJSApi {

    companion object {
        private const val TAG = "CWCocosBridge"

        // JS Api 对应的方法名
        private const val JS_API_PAUSE = "pause"                      // 暂停
        private const val JS_API_RESUME = "resume"                    // 恢复
        private const val JS_API_IS_PAUSED = "isPaused"               // 是否暂停
        private const val JS_API_RESTART = "restart"                  // 重新开始
        private const val JS_API_SET_PARAMETER = "setParameter"       // 设置参数
        private const val JS_API_STOP = "stop"                        // 停止
        private const val JS_API_RECORD_END = "recordAudioDidEnd"     // 录音结束
        private const val JS_API_EVALUATE_END = "audioEvaluatingDidEnd"   // 评测录音结束

        // Native Api 对应的方法名
        private const val NATIVE_API_ON_START = "onStart"                   // 课件开始
        private const val NATIVE_API_ON_STOP = "onStop"                     // 课件结束
        private const val NATIVE_API_ON_SCENE_START = "onSceneStart"       // 场景开始，带场景ID
        private const val NATIVE_API_ON_SCENE_STOP = "onSceneStop"         // 场景结束，带场景ID
        private const val NATIVE_API_ON_SCENE_SCORE = "onSceneScore"       // 场景获得的分数
        private const val NATIVE_API_EXIT = "exit"                          // 退出课件
        private const val NATIVE_API_PLAY_VIBRATE = "playVibrate"           // 播放震动
        private const val NATIVE_API_GET_USER_INFO = "getUserInfo"         // 获取用户信息
        private const val NATIVE_API_GET_POINT = "getPoint"                 // 获取当前点数
        private const val NATIVE_API_RUN_ACTION = "runAction"               // 执行动作
        private const val NATIVE_API_START_EVALUATE = "startAudioEvaluating"     // 开始语音评测
        private const val NATIVE_API_STOP_EVALUATE = "stopAudioEvaluate"      // 停止语音评测
        private const val NATIVE_API_START_RECORD = "startRecordAudio"          // 开始录音
        private const val NATIVE_API_STOP_RECORD = "stopRecordAudio"           // 停止录音
        private const val NATIVE_API_SET_CACHE_WITH_KEY = "setCacheWithKey"          // 设置缓存
        private const val NATIVE_API_GET_CACHE_WITH_KEY = "getCacheWithKey"           // 读取缓存
        /**
         * Handler name for page-side analytics; the event fields are forwarded unchanged to
         * nativeApi.logEvent.
         */
        private const val NATIVE_API_LOG_EVENT = "logEvent"
    }

    /**
     * Stays null until setNativeApi is called. Every handler reads it with a null check, so calls
     * that arrive earlier still return a success envelope, with null data where a value was
     * expected.
     */
    private var nativeApi: CWCocosNativeApi? = null

    init {
        // Fallback for any name the page calls that was never registered: it replies with code 1
        // and a "not find method" message, whereas buildResult always uses code 0.
        setNotFindNativeApiHandler(object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                XLog.d(TAG, "call no method handler")
                val result = CWCocosBridgeReturn(1, null, "not find method")
                callback.onCallback(XZJson.toJson(result))
            }

        })
        // Runs inside init, so every handler below exists as soon as the bridge is constructed,
        // before any page script can call it.
        registerNativeApi()
    }

    /**
     * Forwards a web console error to the native side; the error is dropped if no nativeApi has
     * been set yet.
     */
    fun onConsoleError(exception: Exception) {
        nativeApi?.onConsoleError(exception)
    }

    /**
     * Replaces any earlier receiver; handlers read the field on each call, so later calls go to
     * the new one.
     */
    override fun setNativeApi(nativeApi: CWCocosNativeApi) {
        this.nativeApi = nativeApi
    }

    /**
     * Fire-and-forget: no data and no callback, so the page's reply, if any, is ignored. Resume,
     * restart and stop work the same way.
     */
    override fun pause() {
        callJsHandler(JS_API_PAUSE, null, null)
    }

    override fun resume() {
        callJsHandler(JS_API_RESUME, null, null)
    }

    override suspend fun isPaused(): Boolean {
        // Suspends until the page answers. Kotlin's toBoolean is true only for "true" in any
        // letter case, so "TRUE" gives true, while "1", another string, or null gives false. If
        // the page never answers, the coroutine stays suspended until it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            callJsHandler(JS_API_IS_PAUSED, null) { paused ->
                continuation.resume(paused?.toBoolean() == true)
            }
        }
    }

    override fun restart() {
        callJsHandler(JS_API_RESTART, null, null)
    }

    override fun setParameter(
        params: Any,
        resourceUrls: Map<String, String>?,
        config: Map<String, Any?>
    ) {
        // Packs the three arguments into one object under the keys params, resourceUrls and
        // config; resourceUrls is stored even when it is null.
        val jsParams = hashMapOf<String, Any?>()
        jsParams["params"] = params
        jsParams["resourceUrls"] = resourceUrls
        jsParams["config"] = config
        // The page's response is only logged; nothing is returned to the caller.
        callJsHandler(JS_API_SET_PARAMETER, XZJson.toJson(jsParams), object : XZJsBridgeCallback {
            override fun onCallback(response: String?) {
                XLog.d(TAG, "onCallback is called:response:$response")
            }

        })
    }

    override fun stop() {
        callJsHandler(JS_API_STOP, null, null)
    }

    override fun recordAudioDidEnd(key: String, duration: Long, occurError: Int) {
        // Sends the recording result to the page; occurError is passed as the raw Int the caller
        // gives.
        val params = mapOf("key" to key, "duration" to duration, "occurError" to occurError)
        callJsHandler(JS_API_RECORD_END, XZJson.toJson(params), null)
    }

    override fun audioEvaluatingDidEnd(
        key: String,
        duration: Long,
        errorCode: Int,
        errorTip: String?,
        score: Int,
        text: String
    ) {
        // errorTip may be null; all six values are logged before sending, which helps when
        // matching native scoring with page behaviour.
        val params = mapOf(
            "key" to key,
            "duration" to duration,
            "errorCode" to errorCode,
            "errorTip" to errorTip,
            "score" to score,
            "text" to text,
        )
        XLog.d(TAG, "call JS method:$JS_API_EVALUATE_END, param = $params")
        callJsHandler(JS_API_EVALUATE_END, XZJson.toJson(params), null)
    }

/******************************  native api 方法回调  ********************************/

    private fun registerNativeApi() {
        // 课件开始
        registerNativeHandler(NATIVE_API_ON_START, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // This handler replies to the page before it notifies nativeApi; the stop handler
                // below notifies first and replies afterwards.
                XLog.d(TAG, "NATIVE_API_ON_START")
                callback.onCallback(buildResult(null))
                nativeApi?.onStart()
            }
        })

        // 课件结束
        registerNativeHandler(NATIVE_API_ON_STOP, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                XLog.d(TAG, "NATIVE_API_ON_STOP")
                nativeApi?.onCourseWareStop()
                callback.onCallback(buildResult(null))
            }
        })

        // 场景开始，带场景ID
        registerNativeHandler(NATIVE_API_ON_SCENE_START, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // If data is null or parsing yields null, onSceneStart is skipped but the page
                // still receives a success envelope.
                val jsonModel: CWJSIndexModel? = data?.let { XZJson.parse(data, CWJSIndexModel::class.java) }
                if (jsonModel != null) {
                    nativeApi?.onSceneStart(jsonModel.index)
                }
                callback.onCallback(buildResult(null))
            }

        })

        // 场景结束，带场景ID
        registerNativeHandler(NATIVE_API_ON_SCENE_STOP, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val jsonModel: CWJSIndexModel? = data?.let { XZJson.parse(data, CWJSIndexModel::class.java) }
                if (jsonModel != null) {
                    nativeApi?.onSceneStop(jsonModel.index)
                }
                callback.onCallback(buildResult(null))
            }
        })

        // 获取场景获得的分数
        registerNativeHandler(NATIVE_API_ON_SCENE_SCORE, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // This is the only scene handler with a deferred reply. When a model and nativeApi
                // both exist, the page gets its reply only when native code runs the completion
                // lambda, so if the lambda is never called, the page never hears back.
                val jsonModel: CWJSScoreModel? = data?.let { XZJson.parse(data, CWJSScoreModel::class.java) }
                if (jsonModel == null) {
                    callback.onCallback(buildResult(null))
                } else {
                    val native = nativeApi
                    if (native != null) {
                        native.onSceneScore(jsonModel.index, jsonModel.score) {
                            callback.onCallback(buildResult(null))
                        }
                    } else {
                        callback.onCallback(buildResult(null))
                    }
                }
            }
        })

        // 退出课件
        registerNativeHandler(NATIVE_API_EXIT, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                nativeApi?.exit()
                callback.onCallback(buildResult(null))
            }
        })

        // 播放震动
        registerNativeHandler(NATIVE_API_PLAY_VIBRATE, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                nativeApi?.playVibrate()
                callback.onCallback(buildResult(null))
            }
        })

        // 获取用户信息
        registerNativeHandler(NATIVE_API_GET_USER_INFO, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // Whatever getUserInfo returns becomes the envelope's data; that data is null when
                // nativeApi is unset.
                callback.onCallback(buildResult(nativeApi?.getUserInfo()))
            }
        })

        // 获取当前点数
        registerNativeHandler(NATIVE_API_GET_POINT, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // Wraps the value, so a point of 5 is sent as data {"point": 5}. It is a null
                // entry when nativeApi is unset.
                val point = mapOf("point" to nativeApi?.getPoint())
                callback.onCallback(buildResult(point))
            }
        })

        // 执行动作
        registerNativeHandler(NATIVE_API_RUN_ACTION, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val jsonModel: CWJSActionModel? = data?.let { XZJson.parse(data, CWJSActionModel::class.java) }
                if (jsonModel == null) {
                    callback.onCallback(buildResult(null))
                } else {
                    val native = nativeApi
                    if (native != null) {
                        // Only an autoClose of exactly 1 maps to true; 0, 2 or any other value
                        // means false. The reply waits for native code to run the lambda.
                        native.runAction(jsonModel.type, jsonModel.key, jsonModel.autoClose == 1) {
                            callback.onCallback(buildResult(null))
                        }
                    } else {
                        callback.onCallback(buildResult(null))
                    }
                }
            }
        })

        // 开始评测
        registerNativeHandler(NATIVE_API_START_EVALUATE, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val jsonModel: CWJSEvaluateModel? = data?.let { XZJson.parse(data, CWJSEvaluateModel::class.java) }
                if (jsonModel == null) {
                    // 参数错误
                    callback.onCallback(null)
                } else {
                    val native = nativeApi
                    if (native != null) {
                        // The page gets its success reply only once native code runs the trailing
                        // lambda, not when evaluation starts.
                        native.startAudioEvaluating(
                            jsonModel.evaluatorType,
                            jsonModel.duration,
                            jsonModel.text,
                            jsonModel.category,
                            jsonModel.index
                        ) {
                            // The result itself reaches the page later through
                            // audioEvaluatingDidEnd, not through this reply.
                            callback.onCallback(buildResult(null))
                        }
                    } else {
                        callback.onCallback(buildResult(null))
                    }
                }
            }
        })

        // 停止评测
        registerNativeHandler(NATIVE_API_STOP_EVALUATE, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                nativeApi?.stopAudioEvaluate()
                callback.onCallback(buildResult(null))
            }
        })

        // 开始录音
        registerNativeHandler(NATIVE_API_START_RECORD, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val jsonModel: CWJSRecordModel? = data?.let { XZJson.parse(data, CWJSRecordModel::class.java) }
                if (jsonModel == null) {
                    // 参数错误
                    callback.onCallback(null)
                } else {
                    val native = nativeApi
                    if (native != null) {
                        // The reply is deferred until native code runs the lambda; the recording
                        // outcome later arrives through recordAudioDidEnd.
                        native.startRecordAudio(jsonModel.needUpload, jsonModel.index) {
                            callback.onCallback(buildResult(null))
                        }
                    } else {
                        callback.onCallback(buildResult(null))
                    }
                }
            }
        })

        // 停止录音
        registerNativeHandler(NATIVE_API_STOP_RECORD, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                nativeApi?.stopRecordAudio()
                callback.onCallback(buildResult(null))
            }
        })

        // 设置缓存
        registerNativeHandler(NATIVE_API_SET_CACHE_WITH_KEY, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // isUserCache is passed through unchanged and selects which cache the native side
                // writes to. A missing model still gets a success reply.
                val jsonModel: CWJSSetCacheMadel? = data?.let { XZJson.parse(data, CWJSSetCacheMadel::class.java) }
                if (jsonModel != null) {
                    nativeApi?.setCacheWithKey(jsonModel.key, jsonModel.value, jsonModel.isUserCache)
                }
                callback.onCallback(buildResult(null))
            }
        })

        // 获取缓存
        registerNativeHandler(NATIVE_API_GET_CACHE_WITH_KEY, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                val jsonModel: CWJSGetCacheModel? = data?.let { XZJson.parse(data, CWJSGetCacheModel::class.java) }
                if (jsonModel == null) {
                    // A missing model is answered with a null response, so the page can tell bad
                    // input apart from a missing key.
                    callback.onCallback(null)
                } else {
                    // The value is null when nativeApi is unset or the native side returns null.
                    // Either way the page receives a success envelope whose data map holds value
                    // as null.
                    val value = nativeApi?.getCacheWithKey(jsonModel.key, jsonModel.isUserCache)
                    callback.onCallback(buildResult(mapOf("value" to value)))
                }
            }
        })

        // 记录log信息
        registerNativeHandler(NATIVE_API_LOG_EVENT, object : XZJsBridgeHandler {
            override fun handle(data: String?, callback: XZJsBridgeCallback) {
                // A missing or unparsable model skips the log call but still gets a success reply,
                // so logging never blocks the page.
                val jsonModel: CWJSEventModel? = data?.let { XZJson.parse(data, CWJSEventModel::class.java) }
                if (jsonModel != null) {
                    nativeApi?.logEvent(jsonModel.eventKey, jsonModel.eventId, jsonModel.eventType, jsonModel.attributes)
                }
                callback.onCallback(buildResult(null))
            }
        })
    }

    /**
     * Builds every success reply used by the handlers: it wraps data in CWCocosBridgeReturn with
     * code 0, serializes it with XZJson, logs the JSON and returns it. For example, mapOf("value"
     * to "x") becomes a code-0 envelope that carries that map. It is internal, so other code in
     * the same module can build the same envelope.
     */
    internal fun buildResult(data: Any?): String {
        val result = CWCocosBridgeReturn(0, data)
        val json = XZJson.toJson(result)
        XLog.d(TAG, "buildResult: $json")
        return json
    }
}
