/*
 * Runs LoginPhoneActivity against a test backend, after setting up the state a consented start
 * leaves, and checks when an SMS code gets sent. The screen helper builds the activity, types a
 * number and sets the agreement box. Without agreement, the tap opens a notice whose right button
 * ticks the box and sends the code. A ten-digit number sends nothing. A sent code disables the
 * button with a countdown starting at "60s", after which it re-enables with the retry text and its
 * original colour.
 */
package com.ixtavan.login

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.maodou.enlightenmentcourse.app.InitManager
import com.ixtavan.maodou.enlightenmentcourse.app.MainApplication
import host.Backend
import host.idleUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The SMS screen's rules: the agreement box, the 11-digit phone, the 60 s countdown. */
@RunWith(RobolectricTestRunner::class)
class LoginPhoneRulesTest {
    /**
     * Eleven digits, the valid length; the number-length test drops one digit.
     */
    private val phone = "13800003333"

    @Before
    fun startedWithConsent() {
        // what MainApplication does on a start after consent
        MMKVManager.getUserMMKV().encode("private_protocol", true)
        val app = RuntimeEnvironment.getApplication()
        // A fixed ANDROID_ID, so every run sees the same value.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1d3c2b4a697788")
        // sHasInit prevents initialising the app a second time when one process runs several
        // tests.
        if (!MainApplication.sHasInit) InitManager.app.init(app)
    }

    /**
     * Builds and resumes the screen, then fills in the number and the agreement box before any
     * tap.
     */
    private fun screen(phoneNumber: String, agreed: Boolean): LoginPhoneActivity {
        val screen = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.inputPhoneNumberEditText)!!.setText(phoneNumber)
        screen.findViewById<CheckBox>(R.id.agreeCheckBox)!!.isChecked = agreed
        return screen
    }

    @Test
    fun withoutTheAgreementTheCodeIsSentOnlyAfterAgreeingInTheNotice() {
        val server = Backend.start()
        val screen = screen(phone, agreed = false)
        screen.findViewById<View>(R.id.getVerificationCodeCountdown)!!.performClick()
        // Idling lets the notice dialog appear; no code has been requested at this point.
        shadowOf(Looper.getMainLooper()).idle()
        val notice = ShadowDialog.getLatestDialog()!!
        assertNull(server.store().lastSmsCode(phone))

        // Two seconds of looper time pass before the notice's right button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        notice.findViewById<View>(R.id.rightBtn)!!.performClick()
        assertTrue(screen.findViewById<CheckBox>(R.id.agreeCheckBox)!!.isChecked)
        idleUntil("the code") { server.store().lastSmsCode(phone) != null }
        server.stop()
    }

    @Test
    fun aPhoneNumberWithoutElevenDigitsSendsNothing() {
        val server = Backend.start()
        screen("1380000333", agreed = true).findViewById<View>(R.id.getVerificationCodeCountdown)!!.performClick()
        // Half a second of real time plus an idle loop give any request a chance to reach the
        // server before the check.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(server.store().lastSmsCode("1380000333"))
        server.stop()
    }

    @Test
    fun afterACodeIsSentTheButtonWaitsSixtySeconds() {
        val server = Backend.start()
        val button = screen(phone, agreed = true).findViewById<TextView>(R.id.getVerificationCodeCountdown)!!
        // The colour before the tap is kept, to compare with the retry state.
        val textColour = button.currentTextColor
        button.performClick()
        idleUntil("the countdown") { !button.isEnabled }
        assertEquals("60s", button.text.toString())

        // At 30 s the button is still disabled. A further 31 s makes 61 s, past the 60 s
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertFalse(button.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(button.isEnabled)
        assertEquals("重新获取", button.text.toString())
        assertEquals("the retry text keeps its colour", textColour, button.currentTextColor)
        server.stop()
    }
}
