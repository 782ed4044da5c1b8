/*
 * Drives SMS sign-in end to end against a local backend: starting the app and accepting the
 * privacy prompt leads through the login screen, which must finish, to the phone screen. The test
 * reads the code the backend recorded for the number and first submits a different six-digit code,
 * which must raise an error toast and start nothing. It then submits the real code. Success must
 * start the profile screen, save a token the backend maps to this phone's user, and cache that
 * user's uid in user storage.
 */
package com.ixtavan.login

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.ixtavan.common_library.mmkv.MMKVManager
import host.Backend
import host.agreeToPrivacy
import host.idleUntil
import host.latestToastText
import host.launchApp
import host.nextStartedActivity
import host.open
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A new user on a device without one-key sign-in logs in with an SMS code from the first start. */
@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {

    @Test
    fun aNewUserGetsACodeIsRefusedAWrongOneAndWithTheRightOneGoesToTheProfileScreen() {
        val server = Backend.start()
        agreeToPrivacy(launchApp())
        val login = open<LoginActivity>(nextStartedActivity())
        val screen = open<LoginPhoneActivity>(nextStartedActivity())
        assertTrue(login.isFinishing)

        screen.findViewById<EditText>(R.id.inputPhoneNumberEditText)!!.setText("13800001111")
        screen.findViewById<CheckBox>(R.id.agreeCheckBox)!!.isChecked = true
        screen.findViewById<View>(R.id.getVerificationCodeCountdown)!!.performClick()
        // The code request completes asynchronously, so the main looper runs until the backend's
        // store holds a code for this number.
        idleUntil("the code") { server.store().lastSmsCode("13800001111") != null }
        val code = server.store().lastSmsCode("13800001111")!!

        val codeField = screen.findViewById<EditText>(R.id.inputVerificationCodeEditText)!!
        // Picks a code that is certainly wrong: 111111 if the real code is 000000, otherwise
        // 000000.
        codeField.setText(if (code == "000000") "111111" else "000000")
        screen.findViewById<View>(R.id.bindPhoneNumberFinish)!!.performClick()
        idleUntil("the error") { latestToastText()?.contains("登录异常") == true }
        // A refused code must lead nowhere, so no activity may be queued after the error.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())

        // a second tap, later than a double tap
        Thread.sleep(600)
        // Runs the tasks scheduled on the main looper within the next two seconds, so that nothing
        // left from the first tap is still pending at the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        codeField.setText(code)
        screen.findViewById<View>(R.id.bindPhoneNumberFinish)!!.performClick()
        assertEquals(EditBobyInfoNikeActivity::class.java.name, nextStartedActivity().component?.className)
        // The token the app saved must be one the backend issued, and it must belong to this
        // number's user.
        val user = server.store().userByToken(MMKVManager.token)!!
        assertEquals("13800001111", user.phone)
        assertEquals(user.uid, MMKVManager.getUserMMKV().decodeParcelable("mmkv_userinfo", com.ixtavan.user.UserInfo::class.java)?.uid)
        server.stop()
    }
}
