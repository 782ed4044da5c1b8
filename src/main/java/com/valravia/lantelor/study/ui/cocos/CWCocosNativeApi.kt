/*
 * Callbacks a Cocos page host can invoke on the app, covering user info, logging, scene and
 * courseware lifecycle, audio recording and evaluation, caching and custom actions. An
 * implementation reaches the bridge through CWCocosJSApi.setNativeApi. Several methods take a
 * no-argument callback instead of returning a value.
 */
package com.valravia.lantelor.study.ui.cocos

import androidx.annotation.IntDef
import com.ixtavan.user.UserInfo

interface CWCocosNativeApi {

    object CWCocosActionType {
        const val VIDEO = 1

        /**
         * Source-only IntDef with flag = true, so lint accepts VIDEO alone or combined bitwise;
         * nothing is kept at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            flag = true,
            value = [
                VIDEO,
            ]
        )
        annotation class Def
    }

    fun getUserInfo(): UserInfo

    fun onConsoleError(exception: Exception)

    fun logEvent(
        eventKey: String,
        eventId: String,
        eventType: String,
        attributes: String?
    )

    fun onSceneStart(index: Int)

    fun onSceneStop(index: Int)

    fun onSceneScore(index: Int, score: Int, callback: (() -> Unit))

    fun startAudioEvaluating(
        evaluatorType: Int,
        timeout: Int,
        text: String,
        category: Int,
        index: Int,
        callback: (() -> Unit)
    )

    fun stopAudioEvaluate()

    fun stopRecordAudio()

    fun startRecordAudio(needUpload: Int, index: Int, callback: (() -> Unit))

    fun exit()

    fun playVibrate()

    fun onStart()

    fun getPoint(): Int

    fun getCacheWithKey(key: String, isUserCache: Boolean): String

    fun setCacheWithKey(key: String, value: String, isUserCache: Boolean)

    fun onCourseWareStart(callback: (() -> Unit))

    fun onCourseWareStop()

    fun runAction(@CWCocosActionType.Def type: Int, key: String, autoClose: Boolean, callback: (() -> Unit))
}
