/*
 * Checks the speech evaluation client in two ways. The first test feeds five raw answers straight
 * to ConnectionListener.onMessage and records every callback in order. The second runs a full
 * evaluation while the service is stopped, so no final answer can arrive, and watches for a
 * timeout error at a set moment. Time in the second test moves by idling the main looper and
 * sleeping real time together.
 */
package com.ixtavan.lib.speech

import android.Manifest
import android.os.Looper
import com.ixtavan.lib.speech.listener.ConnectionListener
import com.ixtavan.lib.speech.listener.EvaluatorListener
import com.ixtavan.lib.speech.listener.SpeechEvalCallback
import com.ixtavan.lib.speech.params.SpeechEvalParams
import com.ixtavan.lib.speech.response.EvaluatorResult
import host.Backend
import host.feedMicrophone
import java.lang.reflect.Proxy
import java.time.Duration
import okhttp3.WebSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** How the service's answers are read, and what happens when no final answer comes. */
@RunWith(RobolectricTestRunner::class)
class SpeechRulesTest {

    @Test
    fun eachAnswerIsAResultAnErrorWithItsCodeOrAMalformedAnswer() {
        val seen = mutableListOf<String>()
        val listener = ConnectionListener(object : SpeechEvalCallback {
            override fun onResultOfEval(result: EvaluatorResult, isLast: Boolean) {
                seen += "result ${result.overall} ${result.wordInfos.map { it.baseInfo.textContent + "=" + it.baseInfo.pronunciationScore }} $isLast"
            }
            override fun onErrorOfEval(speechError: SpeechError) { seen += "error ${speechError.code}" }
            override fun onEndOfEval() { seen += "end" }
        })
        // A proxy WebSocket whose every method does nothing and returns null; no real connection
        // is needed to read answers.
        val socket = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebSocket::class.java)) { _, _, _ -> null } as WebSocket
        val words = """"word_infos": [{"base_info": {"text_content": "apple", "pronunciation_score": 91}}, {"base_info": {"text_content": "banana", "pronunciation_score": 40}}]"""
        // Five answers, in order: a partial result, the last result, an error code that comes with
        // a result, code 0 with no result, and cut-off JSON.
        for (answer in listOf(
            """{"code": 0, "result": {"overall": 60, "is_last_response": false, $words}}""",
            """{"code": 0, "result": {"overall": 66, "is_last_response": true, $words}}""",
            """{"code": 4011, "result": {"overall": 70}}""",
            """{"code": 0}""",
            """{"code": 0, "result": [""",
        )) listener.onMessage(socket, answer)
        // The last result is followed by "end". Code 4011 is passed through as the error even
        // though a result is present. A missing result gives 3004, and unreadable JSON gives 3003.
        assertEquals(
            listOf("result 60 [apple=91, banana=40] false", "result 66 [apple=91, banana=40] true", "end", "error 4011", "error 3004", "error 3003"),
            seen
        )
    }

    @Test
    fun withoutAFinalResultTheEvaluationFailsThreeSecondsAfterTheRecordingEnds() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        feedMicrophone(null)
        // the service's replacement stopped: the socket never opens
        Backend.startSpeech().stop()
        SpeechAPI.init(app, "test-app")
        val seen = mutableListOf<String>()
        val evaluator = SpeechAPI.newEvaluator(SpeechEvalParams.newBuilder().audioType(1).build())
        val started = evaluator.evaluate("apple banana", 1.0, object : EvaluatorListener {
            override fun onBeginOfSpeech(formatStr: String) {}
            override fun onVolumeChanged(volume: Int, data: ByteArray) {}
            override fun onEndOfSpeech() { seen += "end of speech" }
            override fun onResult(evaluatorResult: EvaluatorResult, isLast: Boolean) { seen += "result" }
            override fun onError(error: SpeechError) { seen += "error ${error.code}" }
        })
        // evaluate returns 0 here, the started case that the rest of the test relies on.
        assertEquals(0, started)
        // Each 50 ms step advances the main looper's clock and sleeps the same real time, so both
        // looper timers and other threads move on; 1100 ms is 22 steps.
        fun wait(millis: Long) = repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        wait(1100)
        assertEquals(listOf("end of speech"), seen)
        // At 1.1 s + 2.8 s = 3.9 s there is still no error.
        wait(2800)
        assertEquals(listOf("end of speech"), seen)
        wait(200)
        // By 4.1 s, error 3002 has arrived, about three seconds after the end of speech that was
        // already seen at 1.1 s.
        assertEquals(listOf("end of speech", "error 3002"), seen)
    }
}
