/*
 * Launches the app with a SIM number known to the test backend, but sets the shanyan.token
 * property to a value the server never issued. After the privacy box on the SDK's page is ticked
 * and its login button pressed, the app must open LoginPhoneActivity and leave the stored token
 * empty.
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

/** A one-key token the server did not issue: the app falls back to the SMS screen. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginFailureTest {

    @Test
    fun aOneKeyTokenTheServerRefusesLeadsToTheSmsScreen() {
        val server = Backend.start()
        Backend.insertSim(server, "13900002222")
        System.setProperty("shanyan.token", "ok-not-issued")
        agreeToPrivacy(launchApp())
        open<LoginActivity>(nextStartedActivity())
        // The activity started after LoginActivity is the SDK's own page, opened here as a plain
        // Activity.
        val page = open<Activity>(nextStartedActivity())

        page.findViewById<CheckBox>(com.chuanglan.shanyan_sdk.R.id.shanyan_view_privacy_checkbox)!!.isChecked = true
        page.findViewById<View>(com.chuanglan.shanyan_sdk.R.id.shanyan_view_bt_one_key_login)!!.performClick()

        assertEquals(LoginPhoneActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals("", MMKVManager.token)
        server.stop()
    }
}
