/*
 * Connects a WebView page to the speech evaluation library. The page sends a JSON string to
 * speech, which either stops the current run or builds a per-user, per-course WAV path and starts
 * a streaming evaluation. The evaluator's listener callbacks update state shared on the single
 * instance: the request id, the end-of-speech flag, and the latest and final results. checkResult
 * sends the score only after both the end-of-speech callback and the last result have arrived, in
 * either order. Scores and errors reach the page through speechFeedback as a call to
 * window.callbackMap.nativeSpeechEnd.
 */
package com.ixtavan.speech

import android.webkit.WebView

import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.AudioUtils
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.lib.speech.SpeechAPI
import com.ixtavan.lib.speech.SpeechError
import com.ixtavan.lib.speech.SpeechEvaluator
import com.ixtavan.lib.speech.listener.EvaluatorListener
import com.ixtavan.lib.speech.params.SpeechEvalParams
import com.ixtavan.lib.speech.response.EvaluatorResult
import com.ixtavan.speech.bean.VoiceBackResultBean
import com.ixtavan.user.UserInfo
import com.google.gson.Gson

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class SpeechManager {

    /**
     * Set while a run is in progress. compareAndSet in startEvaluateAudio uses it to detect an
     * overlapping start, and reset clears it.
     */
    private var evaluating = AtomicBoolean(false)
    /**
     * Together with lastEvaluateResult, this decides in checkResult whether the final feedback can
     * be sent yet.
     */
    private var onEndOfSpeechCalled = false
    private var evaluator: SpeechEvaluator? = null
    private var lastEvaluateResult: EvaluatorResult? = null
    /**
     * Holds the most recent result that had wordInfos, final or not. onResult compares the next
     * result's word scores against it.
     */
    private var realTimeEvaluateResult: EvaluatorResult? = null
    private var evaluationListener: EvaluatorListener? = null
    private var overall = 0
    private var speechWebView: WebView? = null
    /**
     * Filled by onBeginOfSpeech and cleared by every speechFeedback call, so feedback sent before
     * the evaluator begins carries an empty id.
     */
    private var requestId = ""
    /**
     * Kept from the last speech call so that checkResult can read the WAV duration and path.
     */
    private var recordFile: File? = null
    private val RECORD_CACHE_PATH = "/record"

    /**
     * For userId 7 and courseId 12 the result is filesDir/7/12/record. The user is read from the
     * user MMKV store under mmkv_userinfo, and the directory is not created here.
     */
    fun getRecordFilePath(courseId: Int): String {
        val userInfo = MMKVManager.getUserMMKV().decodeParcelable(
            "mmkv_userinfo",
            UserInfo::class.java,
            UserInfo()
        )
        // filesDir/userId/courseId/record
        return "${AppConfig.application.filesDir.path}${File.separator}" +
                "${userInfo?.userId}${File.separator}${courseId}${RECORD_CACHE_PATH}"
    }

    companion object {
        const val TAG = "SpeechManager"
        /**
         * One shared instance. Kotlin's default lazy initialisation is synchronised, so concurrent
         * first access still creates a single object.
         */
        val instance: SpeechManager by lazy { SpeechManager() }
    }

    // { stopSpeech: true | false, qAnswerText: string, totalDuration: number; language: number; questionId: number; courseId: number;}
    fun speech(data: String, speechWebView: WebView) {
        XLog.d(TAG, "speech is called data:$data")
        this.speechWebView = speechWebView
        // Malformed JSON makes this constructor throw JSONException, which is not caught here.
        val json = JSONObject(data)
        if (json.opt("stopSpeech") != null) {
            // getBoolean accepts true/false or their string forms and throws for other values. A
            // false value falls through and starts a new evaluation.
            val needStop = json.getBoolean("stopSpeech")
            XLog.d(TAG, "need to stop speech $needStop")
            if (needStop) {
                stopEvaluation()
                return
            }
        }
        // language is not required; optInt gives 0 when it is absent.
        if (json.opt("qAnswerText") == null || json.opt("totalDuration") == null ||
            json.opt("questionId") == null || json.opt("courseId") == null
        ) {
            speechFeedback(
                VoiceBackResultBean(
                    mFromWebView = false,
                    mError = true,
                    mRequestId = requestId
                ),
                speechWebView
            )
            return
        } else {
            val qAnswerText = json.optString("qAnswerText")
            val totalDuration = json.optString("totalDuration").toDouble()
            val questionId = json.optInt("questionId")
            val courseId = json.optInt("courseId")
            val language = json.optInt("language")
            // courseId 12 and questionId 3 give 12_3.wav, so repeating the same question reuses
            // the same file path.
            val audioFileName = "${courseId}_$questionId.wav"
            recordFile = File(getRecordFilePath(courseId), audioFileName)
            startEvaluateAudio(
                qAnswerText,
                totalDuration,
                recordFile!!,
                language
            )
        }
    }

    /**
     * Clears per-run state but keeps the evaluator, requestId and recordFile.
     */
    private fun reset() {
        evaluating.set(false)
        onEndOfSpeechCalled = false
        lastEvaluateResult = null
        realTimeEvaluateResult = null
    }

    // 停止评测
    fun stopEvaluation() {
        // Stops the library evaluator if there is one and clears run state without sending any
        // feedback to the page.
        XLog.d(TAG, "stopEvaluation ${isEvaluating()}  e : $evaluator")
        evaluator?.stopEvaluating()
        reset()
    }

    private fun isEvaluating(): Boolean {
        return evaluator?.isEvaluating ?: false
    }


    /**
     *  准备评测器
     */
    private fun prepareEvaluator(audioFile: File?, language: Int) {
        // 生成评测参数，要求实时结果
        // 如果需要实时结果，则设置requireRealTimeResult(true)

        val builder = SpeechEvalParams.newBuilder()
            .lang(language)
            .questionType(0)
            .audioType(1)
            .targetUser(if (language == 1) 13 else 0)
            .audioFile(audioFile?.absolutePath)//输出本地录音文件
            .enableSaveAudio(true)//请求音频
            .suppressNoise(true)//AI降噪
            .detectReadingCompleted(true)//停顿检测
            .timeoutInSecond(5.0)
            .requireRealTimeResult(true)//请求流评
        val evalParams = builder.build()

        // A new evaluator replaces the previous one on every start, and stopEvaluation and
        // isEvaluating act on this one.
        evaluator = SpeechAPI.newEvaluator(evalParams)
    }

    /**
     *  开始评测音频
     */
    private fun startEvaluateAudio(evaText: String, duringTime: Double, audioFile: File, language: Int) {
        XLog.d(TAG, "startToEvaluate content $evaText  during: $duringTime audioFile:${audioFile.absolutePath} language : $language")
        // If the flag was false, it is now true and the run proceeds. If it was already true, the
        // start is dropped only while the evaluator reports it is running, so a flag left set by
        // an ended or failed run does not block new starts.
        if (!evaluating.compareAndSet(false, true)) {
            if (isEvaluating()) {
                XLog.d(TAG, "already evaluate")
                return
            }
        }
        // reset sets the flag to false, so it is set to true again right after.
        reset()
        evaluating.set(true)
        prepareEvaluator(audioFile, language)
        evaluationListener = object : EvaluatorListener {
            override fun onBeginOfSpeech(requsetId: String) {
                XLog.d(TAG, "onBeginOfSpeech:")
                requestId = requsetId
            }

            override fun onVolumeChanged(volume: Int, data: ByteArray) {
                XLog.d(TAG, "onVolumeChanged:")
            }

            // Marks the end of speech. checkResult sends the final feedback now if the last result
            // has already arrived; otherwise the last onResult will trigger it later.
            override fun onEndOfSpeech() {
                XLog.d(TAG, "onEndOfSpeech:")
                onEndOfSpeechCalled = true
                checkResult()
            }

            override fun onResult(result: EvaluatorResult, isLast: Boolean) {
                XLog.d(TAG, "onResult: isLast $isLast 评测结果 $result   ")
                // A result without wordInfos is not stored; if the last one has none, an error
                // feedback is sent so the page still receives its end callback.
                if (result.wordInfos == null) {
                    XLog.d(TAG, "result.wordInfo == null 这次结果return")
                    if (isLast) {
                        speechFeedback(
                            VoiceBackResultBean(
                                mFromWebView = false,
                                mError = true,
                                mRequestId = requestId,
                                mAudioFile = audioFile.absolutePath
                            ),
                            speechWebView
                        )
                        reset()
                    }
                    return
                }
                // needNotify becomes true at the first word whose pronunciationScore differs from
                // the stored result, or when the new result has more words. For example, 3 stored
                // words against 4 new ones with equal scores stops at index 3, and with no stored
                // result it is true at once.
                var needNotify = false
                var index = 0
                for (wordInfosItem in result.wordInfos) {
                    if (realTimeEvaluateResult != null) {
                        if (index >= realTimeEvaluateResult!!.wordInfos.size) {
                            XLog.d(TAG, "上次和这次返回数据长度不一样")
                            needNotify = true
                        } else if (realTimeEvaluateResult!!.wordInfos[index]?.baseInfo?.pronunciationScore != wordInfosItem?.baseInfo?.pronunciationScore) {
                            needNotify = true
                        }
                    } else {
                        needNotify = true
                    }
                    if (needNotify) {
                        break
                    }
                    index++
                }
                // Stored after the comparison, so the next result is compared against this one.
                realTimeEvaluateResult = result
                if (isLast) {
                    XLog.d(TAG, "isLast == true  onEndOfSpeechCalled:${onEndOfSpeechCalled}")
                    // Only a final result that has wordInfos is kept here. checkResult then sends
                    // it if onEndOfSpeech has already fired.
                    lastEvaluateResult = result
                    checkResult()
                } else {
                    XLog.d(TAG, "needNotify == true")
                }
            }

            // Sends error feedback to the page but leaves the run state unchanged.
            override fun onError(error: SpeechError) {
                XLog.d(TAG, "onError:" + error.message)
                speechFeedback(
                    VoiceBackResultBean(
                        mFromWebView = false,
                        mError = true,
                        mRequestId = requestId,
                        mAudioFile = audioFile.absolutePath
                    ),
                    speechWebView
                )
            }
        }
        // Makes sure the recording directory exists before the library writes the WAV file into
        // it.
        val existFile: Boolean = if (audioFile.parentFile != null)
        {
            audioFile.parentFile!!.exists()
        } else {
            false
        }
        if (!existFile) {
            XLog.d(TAG, "评测前创建音频文件夹")
            audioFile.parentFile?.mkdirs()
        }
        // evaluationListener was assigned just above, so the non-null assertion holds on this
        // path.
        val evalId = evaluator?.evaluate(evaText, duringTime, evaluationListener!!)

        // Any value other than 0 counts as a failed start and is reported to the page as an error,
        // including null when no evaluator exists.
        if (evalId == null || evalId != 0) {
            XLog.e(TAG, "startEvaluateAudio: 识别失败,错误码：$evalId")
            speechFeedback(
                VoiceBackResultBean(
                    mFromWebView = false,
                    mError = true,
                    mRequestId = requestId,
                    mAudioFile = audioFile.absolutePath
                ),
                speechWebView
            )
        } else {
            XLog.d(TAG, "startEvaluateAudio:开始音频流评测 ")
            XLog.d(TAG, "startEvaluateAudio: mAudioFilePath" + audioFile.path)

        }
    }

    fun speechFeedback(model: VoiceBackResultBean, speechWebView: WebView?) {
        XLog.d(TAG, "scoreFeedback is called model:$model")
        // The bean is serialised with Gson and passed as the argument of the page's JavaScript
        // callback. With a null WebView nothing is sent, but requestId is still cleared.
        speechWebView?.evaluateJavascript("window.callbackMap.nativeSpeechEnd(" + Gson().toJson(model) + ")",null)
        requestId = ""
    }

    fun checkResult() {
        XLog.d(TAG, "checkResult is called")
        // Called from both onEndOfSpeech and a last onResult. Whichever comes second finds both
        // conditions met and sends the feedback, and the reset that follows keeps a later call
        // from sending it twice.
        if (onEndOfSpeechCalled) {
            if (lastEvaluateResult == null) {
                XLog.d(TAG, "onEndOfSpeech回调，但评测结果未返回")
            } else {
                val levels = listOf(40.0, 70.0)
                XLog.d(TAG, "onEndOfSpeech回调，评测结果返回")
                this.overall = lastEvaluateResult!!.overall
                // The duration comes from the recorded WAV file, not from the totalDuration the
                // page sent.
                speechFeedback(
                    VoiceBackResultBean(
                        mDuringTime = AudioUtils.getSecondLengthForWav(recordFile?.absolutePath),
                        mFromWebView = true,
                        mWordInfos = lastEvaluateResult!!.wordInfos,
                        mTotalScore = overall,
                        mAudioFile = recordFile?.absolutePath ?: "",
                        mAudioUrl = lastEvaluateResult?.url ?:"",
                        mRequestId = requestId,
                        mError = true,
                    ),
                    speechWebView
                )
                reset()
            }
        } else {
            if (lastEvaluateResult == null) XLog.d(TAG, "onEndOfSpeech未调，但评测结果未返回") else XLog.d(TAG, "onEndOfSpeech未调，评测结果返回")
        }
    }
}
