/*
 * Starts a backend whose settings turn the review switch on, launches the app and agrees to
 * consent. Once the splash routes a new user to login, the test checks the first start's effects.
 * Each of the four page folders under mqimengweb must have an index.html, and the resource manager
 * and database must both report 10404. BackendEnv.ISSH must hold 1, and the server's store must
 * have recorded this device.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.ixtavan.common_library.app.BackendEnv
import com.ixtavan.login.LoginActivity
import com.ixtavan.maodouldiom.resource.database.DatabaseManager
import com.ixtavan.maodouldiom.resource.manager.DynamicResourceManager
import host.Backend
import host.agreeToPrivacy
import host.launchApp
import host.nextStartedActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The first start after consent, against the backend's replacement with the review switch on. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {

    @Test
    fun firstStartUnpacksThePagesRecordsTheReviewSwitchAndRoutesANewUserToLogin() {
        val data = Backend.copyOfData()
        File(data, "settings.json").writeText("""{"secret": "YOUR_SIGN_SECRET_KEY", "reviewSwitch": 1}""")
        val server = Backend.start(data)
        agreeToPrivacy(launchApp())

        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
        val pages = File(RuntimeEnvironment.getApplication().filesDir, "mqimengweb")
        for (page in listOf("discover-pages", "course-pages", "my-pages", "ipad-pages")) {
            assertTrue(page, File(pages, "$page/index.html").isFile)
        }
        assertEquals("10404", DynamicResourceManager.app.getVersionInfo("enlightenment_res").version)
        assertEquals("10404", DatabaseManager.instance.getInfoByTypeName("enlightenment_res")?.version)
        assertEquals(1, BackendEnv.ISSH)
        // Exactly one device id, this one, must have reached the server during the start.
        assertEquals(setOf("5f1d3c2b4a697788"), server.store().devices())
        server.stop()
    }
}
