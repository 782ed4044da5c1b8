/*
 * Drives the pad home's downloadResource and openCocosQuestion bridge calls against the local
 * backend. padHome starts the server, signs in and opens the pad home, and keeps the server in the
 * field that download relies on, so padHome must run first in every test. download builds the
 * question list from id-to-file pairs, makes the call, and returns the next downloadCocosFinish
 * callback the page receives. The tests check the result flag, the progress overlay, and the
 * index.html files in DownloadResManager's folders. They also check that a question is fetched
 * again only when its url changes, and that an opened question exchanges messages with the app
 * through its bridge.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Looper
import android.view.View
import android.webkit.WebView
import backend.BackendServer
import com.ixtavan.maodou.enlightenmentcourse.manager.DownloadResManager
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.sendFromCourseware
import host.startWithASignedInUser
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Cocos questions: a page downloads a course's questions from the server (course 7; question 101 is
 * the server's files/question-101) and opens one over itself, whose courseware talks to the app
 * through its bridge.
 */
@RunWith(RobolectricTestRunner::class)
class CocosQuestionTest {
    /**
     * Set only by padHome. download reads it for the server's url, so calling download first
     * throws because the lateinit property is not yet initialized.
     */
    private lateinit var server: BackendServer

    private fun padHome(): LanHomeActivity {
        server = startWithASignedInUser()
        agreeToPrivacy(launchApp())
        return open(nextStartedActivity())
    }

    /**
     * The place where a downloaded question's page ends up for course 7.
     */
    private fun index(questionId: Int) = File(DownloadResManager.getInstance().getFolderPath(7, questionId), "index.html")

    /** The page's downloadResource of [questions] (id to file on the server); what the page is told when done. */
    private fun download(home: CommonWebViewActivity, vararg questions: Pair<Int, String>): String {
        // Example: 101 to "question-101" becomes {"questionId": 101, "url": "<server
        // url>/files/question-101"}, and several pairs are joined with commas.
        val list = questions.joinToString(",") { """{"questionId": ${it.first}, "url": "${server.url()}/files/${it.second}"}""" }
        val page = shadowOf(home.webViewBinding.commonWebView)
        // Kept so the wait below can tell a new callback from the previous one by identity.
        val before = page.lastEvaluatedJavascript
        home.webViewJs.downloadResource("""{"courseId": 7, "questionList": [$list]}""")
        // a new call, even with the same text as the one before
        idleUntil("the page to be told") { page.lastEvaluatedJavascript.let { it != null && it !== before && it.contains("downloadCocosFinish") } }
        // The result is the callback text, for example
        // "javascript:window.callbackMap.downloadCocosFinish(true)".
        return page.lastEvaluatedJavascript
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun aPageDownloadsAQuestionAndOpensItAndItsCoursewareTalksThroughTheBridge() {
        val home = padHome()
        assertEquals("javascript:window.callbackMap.downloadCocosFinish(true)", download(home, 101 to "question-101"))
        val overlay = home.webViewBinding.resDownloadProgressLayoutInclude
        // When done, the overlay reads 100% and is hidden.
        assertEquals("100%", overlay.progressTv.text.toString())
        assertEquals(View.GONE, overlay.downloadProgressLayout.visibility)

        home.webViewJs.openCocosQuestion("""{"courseId": 7, "questionData": {"questionId": 101}}""")
        // The question loads asynchronously into cocosWebView, over the page.
        idleUntil("the question") { home.cocosWebView?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        val question = home.cocosWebView!!
        val loaded = shadowOf(question).lastLoadDataWithBaseURL
        // The base URL is the question's folder as a file URL with a trailing slash, so relative
        // paths in index.html resolve inside that folder.
        assertEquals("file://" + index(101).parent + "/", loaded.baseUrl)
        assertTrue(loaded.data.contains("Question 101"))
        // Runs a second of main-looper time so that the question view is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(question.isShown)

        // the page has loaded: the bridge gives it its script, then answers its calls
        shadowOf(question).webViewClient.onPageFinished(question, loaded.baseUrl)
        assertTrue(shadowOf(question).lastLoadedUrl.contains("window.WebViewJavascriptBridge = {"))
        // The reply is the javascript the app evaluates in the question. It must answer callback
        // cb_1 with code 0, which is escaped once in the message and twice in the nested data.
        val reply = sendFromCourseware(question, "getUserInfo", null, "cb_1")!!
        assertTrue(reply, reply.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("))
        assertTrue(reply, reply.contains("""\"responseId\":\"cb_1\"""") && reply.contains("""\\\"code\\\":0"""))
        // exit closes the question, so after a second of looper time the view is no longer shown.
        sendFromCourseware(question, "exit", null, "cb_2")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(question.isShown)
        server.stop()
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun aQuestionIsDownloadedAgainOnlyWhenItsVersionChanges() {
        val home = padHome()
        download(home, 101 to "question-101")
        // Overwriting the file reveals whether a second download replaces it.
        index(101).writeText("as downloaded before")
        // With the same url, the call still reports success and leaves the file untouched.
        assertEquals("javascript:window.callbackMap.downloadCocosFinish(true)", download(home, 101 to "question-101"))
        assertEquals("as downloaded before", index(101).readText())
        // the question's url is its version
        download(home, 101 to "question-101?v=2")
        // A changed url counts as a new version, so the file is fetched again and the marker text
        // is gone.
        assertTrue(index(101).readText().contains("Question 101"))
        server.stop()
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun aMissingFileFailsTheDownloadAndTheProgressCountsTheOthersOnly() {
        val home = padHome()
        assertEquals(
            "javascript:window.callbackMap.downloadCocosFinish(false)",
            download(home, 101 to "question-101", 102 to "no-such-question")
        )
        // The progress still reaches 100%, because the missing file is left out of the count.
        assertEquals("100%", home.webViewBinding.resDownloadProgressLayoutInclude.progressTv.text.toString())
        assertTrue(index(101).exists())
        // Nothing is written for the question that failed.
        assertFalse(index(102).exists())
        server.stop()
    }
}
