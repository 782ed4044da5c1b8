/*
 * Stores a user and a token that the test backend never issued, launches the app and agrees to
 * privacy. The server's rejection must send the app to LoginActivity and clear both the stored
 * token and the stored user's uid to empty strings.
 */
package com.ixtavan.login

import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.user.UserConstants
import com.ixtavan.user.UserInfo
import host.Backend
import host.agreeToPrivacy
import host.launchApp
import host.nextStartedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A server that no longer knows the stored token (U0001) logs the user out to the login screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @Test
    fun aTokenTheServerRejectsLogsTheUserOutToTheLoginScreen() {
        val server = Backend.start()
        // The stored user gives the app a signed-in state to start from.
        MMKVManager.getUserMMKV().encode("mmkv_userinfo", UserInfo(uid = "100001", nickName = "豆豆", year = 2021, month = 5))
        MMKVManager.token = "a-token-from-another-install"
        agreeToPrivacy(launchApp())

        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals("", MMKVManager.token)
        assertEquals("", UserConstants.getUserInfo().uid)
        server.stop()
    }
}
