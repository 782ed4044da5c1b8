/*
 * Checks the parental check on a pop-up opened through the pad home's openDialog bridge call, with
 * the pop-up JSON wrapped in a "transport" field. Because parentVerify is set, tapping the confirm
 * button shows a question made of written numerals instead of running the action. One wrong digit
 * must change the question and keep the dialog open. Tapping each numeral's digit must start
 * CommonWebViewActivity, the pop-up's route. tap waits out the buttons' repeat guard and then runs
 * a second of looper time after each click.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ixtavan.maodou.enlightenmentcourse.R
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A pop-up that a page opens through the bridge, with the parental check before its action. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PopUpTest {
    /**
     * Position i holds the numeral for digit i+1, so indexOf gives a button's index in digits.
     */
    private val numerals = "壹贰叁肆伍陆柒捌玖"
    /**
     * Runs parallel to numerals: digits[i] is the button for the numeral at index i.
     */
    private val digits = intArrayOf(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)

    private fun tap(view: View) {
        // the dialog's buttons ignore a second tap within half a second
        Thread.sleep(550)
        view.performClick()
        // Runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun theParentalCheckKeepsAWrongAnswerOutAndRunsTheActionOnTheRightOne() {
        val server = startWithASignedInUser()
        agreeToPrivacy(launchApp())
        val home = open<LanHomeActivity>(nextStartedActivity())
        val pop = """{"sceneType": "1", "mediaType": 2, "mediaUrl": "${server.url()}/files/intro.mp4", "buttonText": "去看看", "to": 1,
            "route": "/ui/CommonWebViewActivity", "parentVerify": 1, "closeButtonDisplay": 1}"""
        home.webViewJs.openDialog(JSONObject().put("transport", pop).toString())
        idleUntil("the pop-up") { home.supportFragmentManager.findFragmentByTag("openDialog")?.view != null }
        val dialog = home.supportFragmentManager.findFragmentByTag("openDialog")!!.requireView()

        // With parentVerify set, the confirm button opens the check instead of the route.
        tap(dialog.findViewById(R.id.sureButton)!!)
        val question = dialog.findViewById<TextView>(R.id.questionTextView)!!
        assertTrue(dialog.findViewById<View>(R.id.containerLayout)!!.isShown)
        val asked = question.text.toString()
        val first = numerals.indexOf(asked[0])
        // Picks a digit that is certainly wrong: the next button, wrapping with % 9. For example,
        // a question starting with the fifth numeral (index 4) taps digits[5], and one starting
        // with the ninth (index 8) taps digits[0].
        tap(dialog.findViewById(digits[(first + 1) % 9])!!)
        // A wrong digit must bring a new question.
        assertNotEquals(asked, question.text.toString())
        assertTrue(home.supportFragmentManager.findFragmentByTag("openDialog") != null)

        // Each numeral of the current question is turned into its button and tapped in order.
        for (numeral in question.text.toString()) tap(dialog.findViewById(digits[numerals.indexOf(numeral)])!!)
        assertEquals(CommonWebViewActivity::class.java.name, nextStartedActivity().component?.className)
        server.stop()
    }
}
