/*
 * Drives speech scoring in a 1280 by 800 dp landscape configuration: a signed-in user reaches
 * LanHomeActivity, a local scoring service is started and the record permission is granted. The
 * local say feeds the microphone, calls the bridge's nativeSpeech as the page would, then advances
 * the main looper and real time together until the web view evaluates a new nativeSpeechEnd
 * callback. Its argument is parsed as JSON. A recording of the two words must score above zero
 * overall and per word; with no recording there must still be a result, with every score zero.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.Manifest
import android.os.Looper
import android.webkit.WebView
import com.ixtavan.maodou.enlightenmentcourse.R
import host.Backend
import host.agreeToPrivacy
import host.feedMicrophone
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The page records the child through the bridge and gets the scoring service's scores back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SpeechTest {

    @Test
    fun thePageGetsAScoreForEachWordThatFollowsWhatTheMicrophoneHeard() {
        val server = startWithASignedInUser()
        val speech = Backend.startSpeech()
        agreeToPrivacy(launchApp())
        val home = open<LanHomeActivity>(nextStartedActivity())
        val page = home.findViewById<WebView>(R.id.commonWebView)!!
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

        // what the page hears back after it asks to score "apple banana", the microphone hearing [wav]
        fun say(wav: File?): JSONObject {
            feedMicrophone(wav)
            // The last script before the call is kept, so the first say's nativeSpeechEnd is not
            // taken as the second one's answer.
            val before = shadowOf(page).lastEvaluatedJavascript
            home.webViewJs.nativeSpeech("""{"qAnswerText": "apple banana", "totalDuration": 2, "questionId": 3, "courseId": 5, "language": 0}""")
            // Twenty seconds of wall time bound the wait; check throws "no answer to the page"
            // once they run out.
            val end = System.currentTimeMillis() + 20_000
            while (shadowOf(page).lastEvaluatedJavascript.let { it == before || !it.startsWith("window.callbackMap.nativeSpeechEnd(") }) {
                check(System.currentTimeMillis() < end) { "no answer to the page" }
                // the app's clock goes as the microphone does
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                // The real sleep keeps wall time moving in step with the 50 ms of looper time just
                // idled.
                Thread.sleep(50)
            }
            // The script reads nativeSpeechEnd(<json>); cutting after the first parenthesis and
            // before the last leaves the JSON object.
            return JSONObject(shadowOf(page).lastEvaluatedJavascript.substringAfter("(").substringBeforeLast(")"))
        }
        fun scores(answer: JSONObject) = (0 until answer.getJSONArray("wordInfos").length())
            .map { answer.getJSONArray("wordInfos").getJSONObject(it).getJSONObject("base_info").getInt("pronunciation_score") }

        val loud = say(File("../src/test/resources/speech/apple-banana.wav"))
        assertTrue(loud.toString(), loud.getBoolean("isResulted"))
        assertTrue(loud.toString(), loud.getInt("overall") > 0)
        assertEquals(2, scores(loud).size)
        assertTrue(loud.toString(), scores(loud).all { it > 0 })

        val silent = say(null)
        assertTrue(silent.getBoolean("isResulted"))
        assertEquals(0, silent.getInt("overall"))
        assertEquals(listOf(0, 0), scores(silent))
        speech.stop()
        server.stop()
    }
}
