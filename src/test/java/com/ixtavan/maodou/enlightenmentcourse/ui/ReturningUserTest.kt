package com.ixtavan.maodou.enlightenmentcourse.ui

import host.agreeToPrivacy
import host.launchApp
import host.nextStartedActivity
import host.startWithASignedInUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in user with a profile and a level goes straight from the splash to the home screen. */
@RunWith(RobolectricTestRunner::class)
class ReturningUserTest {

    @Test
    fun aUserWithProfileAndLevelGoesStraightHome() {
        val server = startWithASignedInUser()
        agreeToPrivacy(launchApp())

        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        server.stop()
    }
}
