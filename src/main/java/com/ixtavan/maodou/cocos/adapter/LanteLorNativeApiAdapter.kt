/*
 * Implements CWCocosNativeApi for the Cocos course runtime by forwarding a few calls and logging
 * the rest. Course start, stop, exit and scene scores go to LanteLorNativeCallback, and speech
 * evaluation goes to ILanteLorCocosSpeechListener. Both targets are set from outside, and while
 * either is null its calls are only logged. The remaining methods log through XLog and return
 * fixed defaults, and the class is open so a subclass can override them.
 */
package com.ixtavan.maodou.cocos.adapter

import com.ixtavan.common_library.utils.XLog
import com.ixtavan.user.UserInfo
import com.valravia.lantelor.study.ui.cocos.CWCocosNativeApi

/**
 * 小灶Native 相关接口的实现
 */
open class LanteLorNativeApiAdapter : CWCocosNativeApi {

    companion object {
        const val TAG = "LanteLorNativeApiAdapter"
    }

    /**
     * Until setLanteLorNativeCallBack is called, every forwarding method here only logs.
     */
    private var lanteLorNativeCallback: LanteLorNativeCallback? = null
    var iLanteLorCocosSpeechListener: ILanteLorCocosSpeechListener? = null

    /**
     * onStart and onCourseWareStart both report to the same callback onStart, so the callback
     * cannot tell them apart.
     */
    override fun onStart() {
        lanteLorNativeCallback?.onStart()
    }

    fun setLanteLorNativeCallBack(callback: LanteLorNativeCallback) {
        this.lanteLorNativeCallback = callback;
    }


    override fun onCourseWareStart(callback: () -> Unit) {
        XLog.d(TAG, "onCourseWareStart")
        lanteLorNativeCallback?.onStart()
    }

    override fun onCourseWareStop() {
        XLog.d(TAG, "onCourseWareStop")
        lanteLorNativeCallback?.onStop()
    }

    override fun onSceneStart(index: Int) {
        XLog.d(TAG, "onSceneStart")
    }

    override fun onSceneStop(index: Int) {
        XLog.d(TAG, "onSceneStop")
    }

    override fun onSceneScore(index: Int, score: Int, callback: () -> Unit) {
        XLog.d(TAG, "onSceneScore")
        // The callback goes to LanteLorNativeCallback, whose default onSceneScore ignores it.
        lanteLorNativeCallback?.onSceneScore(index, score, callback)
    }

    /**
     * Only the exception message is logged, not the stack trace.
     */
    override fun onConsoleError(exception: Exception) {
        XLog.d(TAG, "onConsoleError:${exception.message}")
    }

    override fun exit() {
        XLog.d(TAG, "exit")
        lanteLorNativeCallback?.exit()
    }

    override fun playVibrate() {
        XLog.d(TAG, "playVibrate")
    }

    /**
     * A new UserInfo() is built on every call, and no stored user data is read.
     */
    override fun getUserInfo(): UserInfo {
        XLog.d(TAG, "getUserInfo")

        return UserInfo()
    }

    override fun getPoint(): Int {
        XLog.d(TAG, "getPoint")
        return 0
    }

    override fun runAction(type: Int, key: String, autoClose: Boolean, callback: () -> Unit) {
        XLog.d(TAG, "runAction")
    }

    override fun startRecordAudio(needUpload: Int, index: Int, callback: () -> Unit) {
        XLog.d(TAG, "startRecordAudio")
    }

    override fun stopRecordAudio() {
        XLog.d(TAG, "stopRecordAudio")
    }

    override fun startAudioEvaluating(evaluatorType: Int, timeout: Int, text: String, category: Int, index: Int, callback: () -> Unit) {
        "startAudioEvaluating evaluatorType:$evaluatorType timeout:$timeout text:$text category:$category index:$index".apply {
            XLog.d(TAG, this);
            // The callback is handed on unchanged, so invoking it is left to the speech listener.
            iLanteLorCocosSpeechListener?.startAudioEvaluating(evaluatorType, timeout, text, category, index, callback)
        }

    }

    override fun stopAudioEvaluate() {
        XLog.d(TAG, "stopAudioEvaluate")
        iLanteLorCocosSpeechListener?.stopAudioEvaluate()
    }

    override fun setCacheWithKey(key: String, value: String, isUserCache: Boolean) {
        XLog.d(TAG, "setCacheWithKey")
    }

    /**
     * setCacheWithKey stores nothing, so a value that was set is never returned here unless a
     * subclass overrides both methods.
     */
    override fun getCacheWithKey(key: String, isUserCache: Boolean): String {
        XLog.d(TAG, "getCacheWithKey $key $isUserCache")
        return ""
    }

    override fun logEvent(eventKey: String, eventId: String, eventType: String, attributes: String?) {
        // Kotlin's string template prints a null attributes value as "null" in the log.
        XLog.d(TAG, "logEvent : $eventKey $eventId $eventType $attributes")
    }
}
