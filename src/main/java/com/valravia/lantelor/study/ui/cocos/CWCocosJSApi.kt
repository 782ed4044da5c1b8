/*
 * Calls the app makes into a Cocos page host. Both Cocos web views implement them by forwarding
 * each call to their CWCocosBridge, and setNativeApi supplies the CWCocosNativeApi that the bridge
 * receives.
 */
package com.valravia.lantelor.study.ui.cocos

interface CWCocosJSApi {

    fun setNativeApi(nativeApi: CWCocosNativeApi)

    fun pause()

    fun resume()

    /* Returns {boolean} true - pause, false - not pause */
    suspend fun isPaused(): Boolean

    fun restart()

    fun setParameter(
        params: Any,
        resourceUrls: Map<String, String>?,
        config: Map<String, Any?>
    )

    fun stop()

    fun recordAudioDidEnd(key: String, duration: Long, occurError: Int)

    fun audioEvaluatingDidEnd(
        key: String,
        duration: Long,
        errorCode: Int,
        errorTip: String?,
        score: Int,
        text: String
    )
}
