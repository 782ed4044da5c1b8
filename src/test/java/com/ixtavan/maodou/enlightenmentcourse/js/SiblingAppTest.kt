/*
 * Checks the bridge call that fetches another app by name, on a landscape pad-sized configuration.
 * Storage permission is granted and package installs are allowed. The first call must queue
 * exactly one download. Once that download finishes, an APK view intent must start, and the saved
 * file must match the backend's file byte for byte. After the package is registered as installed,
 * the same call must open that package and queue no second download.
 */
package com.ixtavan.maodou.enlightenmentcourse.js

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInfo
import com.ixtavan.maodou.enlightenmentcourse.ui.LanHomeActivity
import host.Backend
import host.Downloads
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The page asks for a sibling app: downloaded and handed to the installer, or opened once it is installed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SiblingAppTest {

    @Test
    fun aSiblingAppIsDownloadedAndInstalledOrOpenedWhenItIsThere() {
        val server = startWithASignedInUser()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        agreeToPrivacy(launchApp())
        val home = open<LanHomeActivity>(nextStartedActivity())
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))

        home.webViewJs.downloadApp("poem")
        idleUntil("the download to be queued") { downloads.requestCount == 1 }
        Downloads.finish(server)
        val install = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The request's destination is where the file was written. It is compared with
        // files/poemh5.apk in the backend's data, which is the file that the name "poem" leads to
        // here.
        val saved = File(shadowOf(downloads.getRequest(0)).destination.path!!)
        assertArrayEquals(File(Backend.data, "files/poemh5.apk").readBytes(), saved.readBytes())

        // Registering the package makes it present on the device, so the second call takes the
        // opening branch.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.baijiahulian.maodou" })
        home.webViewJs.downloadApp("poem")
        assertEquals("com.baijiahulian.maodou", nextStartedActivity().component?.packageName)
        // The count is still 1 because the opening branch queued nothing.
        assertEquals(1, downloads.requestCount)
        server.stop()
    }
}
