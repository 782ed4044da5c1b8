/*
 * Lists a forced resource upgrade with an empty file field in a copy of the backend's data, then
 * launches the app and agrees to consent. The only check is that the splash still starts the login
 * screen, so a resource the app cannot take must not hold up the start.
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

/** A forced resource whose address is not https counts as a failed one: the splash still goes on. */
@RunWith(RobolectricTestRunner::class)
class ResourceWithoutHttpsTest {

    @Test
    fun aForcedResourceWithoutAnHttpsAddressDoesNotStopTheSplash() {
        val data = Backend.copyOfData()
        File(data, "releases.json").writeText(
            """[{"appId": "enlightenment_res", "version": "10405", "upgradeType": 2, "file": ""}]"""
        )
        val server = Backend.start(data)
        agreeToPrivacy(launchApp())

        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
        server.stop()
    }
}
