/*
 * Puts a SIM number into the test backend, launches the app and goes through LoginActivity to the
 * one-key login SDK's page. Ticking its privacy box and pressing its login button must open the
 * nickname profile screen. The token the app stores must belong to a server user with that phone
 * number.
 */
package com.ixtavan.login

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.ixtavan.common_library.mmkv.MMKVManager
import host.Backend
import host.agreeToPrivacy
import host.launchApp
import host.nextStartedActivity
import host.open
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One-key sign-in with the SIM's number, from the first start. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest {

    @Test
    fun oneKeySignInWithTheSimsNumberLogsANewUserInAndGoesToTheProfileScreen() {
        val server = Backend.start()
        Backend.insertSim(server, "13900002222")
        agreeToPrivacy(launchApp())
        open<LoginActivity>(nextStartedActivity())
        val page = open<Activity>(nextStartedActivity())

        page.findViewById<CheckBox>(com.chuanglan.shanyan_sdk.R.id.shanyan_view_privacy_checkbox)!!.isChecked = true
        page.findViewById<View>(com.chuanglan.shanyan_sdk.R.id.shanyan_view_bt_one_key_login)!!.performClick()

        assertEquals(EditBobyInfoNikeActivity::class.java.name, nextStartedActivity().component?.className)
        // The token stored on the device is looked up on the server to show that the account
        // carries the SIM's number.
        assertEquals("13900002222", server.store().userByToken(MMKVManager.token)!!.phone)
        server.stop()
    }
}
