/*
 * Builds a page-bundle release in a copy of the backend's data and lists it in the release table
 * as a forced upgrade (upgradeType 2). It then starts that backend and launches the app through
 * consent. Once the splash routes to login, the test checks three things: the pages were unpacked
 * under the app's files directory, no zip is left, and both the resource manager and the database
 * row report version 10405.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.ixtavan.login.LoginActivity
import com.ixtavan.maodouldiom.resource.database.DatabaseManager
import com.ixtavan.maodouldiom.resource.manager.DynamicResourceManager
import host.Backend
import host.agreeToPrivacy
import host.launchApp
import host.nextStartedActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A forced upgrade of the pages in the server's release table is applied before the splash goes on. */
@RunWith(RobolectricTestRunner::class)
class ResourceUpgradeTest {

    @Test
    fun forcedResourceUpgradeIsDownloadedCheckedUnpackedAndRecordedBeforeTheSplashGoesOn() {
        val data = Backend.copyOfData()
        // mkdirs creates the release folder and its discover-pages child together, and the parent
        // is kept as the release root. Its folder name is what the row's "file" field names.
        val release = File(data, "files/mqimengweb-10405/discover-pages").apply { mkdirs() }.parentFile
        File(release, "discover-pages/index.html").writeText("<h1>10405</h1>")
        File(release, "version.json").writeText("""{"appId": "enlightenment_res", "version": "10405"}""")
        File(data, "releases.json").writeText(
            """[{"appId": "enlightenment_res", "version": "10405", "upgradeType": 2, "file": "mqimengweb-10405"}]"""
        )
        val server = Backend.start(data)
        agreeToPrivacy(launchApp())

        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
        val files = RuntimeEnvironment.getApplication().filesDir
        assertEquals("<h1>10405</h1>", File(files, "mqimengweb/discover-pages/index.html").readText())
        assertFalse(File(files, "mqimengweb.zip").exists())
        assertEquals("10405", DynamicResourceManager.app.getVersionInfo("enlightenment_res").version)
        val row = DatabaseManager.instance.getInfoByTypeName("enlightenment_res")!!
        assertEquals("10405", row.version)
        assertEquals(0, row.uploadType)
        // The row stores the unpacked folder name, mqimengweb, not the release's file name
        // mqimengweb-10405.
        assertEquals("mqimengweb", row.resource)
        server.stop()
    }
}
