/*
 * Checks two ways the upgrade check can fail, a business error and a network failure, and that the
 * splash routes to login after each.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.ixtavan.login.LoginActivity
import host.Backend
import host.agreeToPrivacy
import host.launchApp
import host.nextStartedActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When the upgrade check fails, by a business error or the network, the splash still goes on. */
@RunWith(RobolectricTestRunner::class)
class UpgradeCheckFailureTest {

    @Test
    fun aServerErrorCodeOnTheUpgradeCheckDoesNotStopTheSplash() {
        val data = Backend.copyOfData()
        // The maintenance message in the settings is what makes this backend answer the check with
        // an error code.
        File(data, "settings.json").writeText("""{"secret": "YOUR_SIGN_SECRET_KEY", "maintenance": "服务维护中"}""")
        val server = Backend.start(data)
        agreeToPrivacy(launchApp())

        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
        server.stop()
    }

    @Test
    fun aNetworkFailureDoesNotStopTheSplash() {
        // A backend started and stopped at once leaves nothing to answer, so the app's calls fail
        // at the network.
        Backend.start().stop()
        agreeToPrivacy(launchApp())

        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
    }
}
