/*
 * Checks that a forced resource update is not applied when its downloaded file fails the md5
 * check. The test adds a release of enlightenment_res version 10405 with upgradeType 2 to a copy
 * of the backend data and starts the server. It then overwrites the file so that it no longer
 * matches. After the privacy prompt, the splash must still go on to the login screen and show the
 * failure text. The recorded version must stay at 10404.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.widget.TextView
import com.ixtavan.login.LoginActivity
import com.ixtavan.maodouldiom.resource.R
import com.ixtavan.maodouldiom.resource.manager.DynamicResourceManager
import host.Backend
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A forced resource download that fails its md5 check: the splash says so and still goes on. */
@RunWith(RobolectricTestRunner::class)
class ResourceMd5MismatchTest {

    @Test
    fun aForcedResourceWhoseMd5DoesNotMatchIsNotAppliedAndTheSplashGoesOn() {
        val data = Backend.copyOfData()
        File(data, "files").mkdirs()
        File(data, "files/mqimengweb-10405.zip").writeText("the release")
        File(data, "releases.json").writeText(
            """[{"appId": "enlightenment_res", "version": "10405", "upgradeType": 2, "file": "mqimengweb-10405.zip"}]"""
        )
        // The release table is read from the intact file at this point, before the overwrite
        // below.
        val server = Backend.start(data)
        // the file changes after the release table took its md5
        File(data, "files/mqimengweb-10405.zip").writeText("a damaged copy")
        val splash = launchApp()
        agreeToPrivacy(splash)

        // The failed forced update does not stop the splash from moving on to login.
        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
        val tips = splash.findViewById<TextView>(R.id.downloadProgressTv)!!
        idleUntil("the failure text") { tips.text == splash.getString(R.string.res_download_failed) }
        // The version recorded for enlightenment_res stays at the one installed before the
        // release.
        assertEquals("10404", DynamicResourceManager.app.getVersionInfo("enlightenment_res").version)
        server.stop()
    }
}
