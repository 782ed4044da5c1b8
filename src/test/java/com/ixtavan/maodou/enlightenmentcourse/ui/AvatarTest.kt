/*
 * Checks both ways a picked avatar picture leaves the camera transfer screen. Each test places a
 * picture on the device and starts the app as a signed-in user. pick() lets the picker answer the
 * transfer screen, and deliverResult plays the system's part of passing a finishing child's result
 * to the activity that started it. Reached from the phone home's me tab, the screen's result gives
 * the page a javascript callback with the path of a copy in the external cache. Opened by route
 * alone, the screen uploads the copy to the object store and finishes, and it also finishes when
 * the server is down.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.app.Activity
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.js.WebViewJs
import com.ixtavan.maodou.enlightenmentcourse.scene.MainScene
import com.ixtavan.maodou.enlightenmentcourse.scene.TabChildScene
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.placePicture
import host.startWithASignedInUser
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The avatar: a picture from the device's picker goes back to the page (from_type 2) or up to OSS (otherwise). */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {
    /**
     * This is a relative path, resolved against the working directory of the test run. Each copy
     * the app makes is compared with these bytes.
     */
    private val picture = File("../src/main/res/drawable/splash_icon.png")

    /** The system's part when [child], started for a result by [asker], finishes: the result goes to [asker]. */
    private fun deliverResult(child: Activity, asker: Activity) {
        // The result may only be read once the child has set it and is finishing.
        idleUntil("${child.javaClass.simpleName} to finish") { child.isFinishing }
        // The result is handed over by hand, as if it answered the child's own starting intent,
        // together with the result code and data the child set.
        shadowOf(asker).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        // Runs the work the asker queued on the main looper while handling the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the camera transfer screen that the app started and lets the device's picker answer it. */
    private fun pick(): CameraTransferActivity {
        val transfer = open<CameraTransferActivity>(nextStartedActivity())
        // The transfer screen starts the picker itself, so the picker's result goes back to the
        // transfer screen and not to the home.
        deliverResult(open<ImagePickerActivity>(nextStartedActivity()), transfer)
        return transfer
    }

    @Test
    fun theMePageOfThePhoneHomeGetsThePathOfThePickedPicture() {
        val server = startWithASignedInUser()
        placePicture(picture)
        agreeToPrivacy(launchApp())
        val home = open<HomeActivity>(nextStartedActivity())
        val main = home.sceneDelegate.groupScene as MainScene
        main.bottomNavigationView.selectedItemId = R.id.menu_me
        // Runs the tab switch so that the me scene exists before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val page = main.findSceneByTag<TabChildScene>(R.id.menu_me.toString())!!.webviewBinding.viewPagerItemWebview

        (shadowOf(page).getJavascriptInterface("maodou") as WebViewJs).changeAvatar()
        val transfer = pick()
        // The transfer screen's own result must then reach the home, which passes the path on to
        // the page.
        deliverResult(transfer, home)
        // single() requires exactly one copy in the cache, and its absolute path is what the
        // callback must carry.
        val path = transfer.externalCacheDir!!.listFiles()!!.single().absolutePath
        assertEquals("javascript:window.callbackMap.changeAvatar({\"url\":\"$path\"})", shadowOf(page).lastEvaluatedJavascript)
        assertArrayEquals(picture.readBytes(), File(path).readBytes())
        server.stop()
    }

    @Test
    fun theCameraTransferRouteUploadsThePictureAndClosesAlsoWhenTheUploadFails() {
        val server = startWithASignedInUser()
        placePicture(picture)
        agreeToPrivacy(launchApp())
        open<HomeActivity>(nextStartedActivity())

        // the route with no from_type, as a Cocos caller opens it
        ARouter.getInstance().build("/camera/CameraTransferActivity").navigation()
        val transfer = pick()
        // The screen finishing marks the end of the upload.
        idleUntil("the upload") { transfer.isFinishing }
        val copy = transfer.externalCacheDir!!.listFiles()!!.single()
        // The object key is built from the user's id 100001 under image/idiom plus the copy's file
        // name.
        assertArrayEquals(picture.readBytes(), server.objects().get("demo-static", "image/idiom/100001/${copy.name}"))

        // With the server stopped, the second upload has to fail.
        server.stop()
        ARouter.getInstance().build("/camera/CameraTransferActivity").navigation()
        val failed = pick()
        // The failing upload gets a longer wait, and the screen must still finish.
        idleUntil("the failed upload", 60) { failed.isFinishing }
        // The cache now holds both copies, so the new one is the file whose name differs from the
        // first copy's name.
        val second = failed.externalCacheDir!!.listFiles()!!.single { it.name != copy.name }
        // Nothing may be stored under the second copy's name.
        assertNull(server.objects().get("demo-static", "image/idiom/100001/${second.name}"))
    }
}
