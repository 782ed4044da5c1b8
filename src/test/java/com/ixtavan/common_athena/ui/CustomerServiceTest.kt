/*
 * Opens customer service from the landscape home screen's web bridge, with a signed-in user and a
 * test server, then plays the vendor page's script by calling the bridge object directly. The
 * page's URL must carry the token stored for user 100001. A microphone privilege check must be
 * answered true through evaluated JavaScript. After waiting, the log must reach the server, and a
 * page-back message must close the screen.
 */
package com.ixtavan.common_athena.ui

import android.Manifest
import android.os.Looper
import com.ixtavan.lib.jsbridge.JSBridgeWebView
import com.ixtavan.maodou.enlightenmentcourse.ui.LanHomeActivity
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The page opens customer service (the pad's screen): the vendor's page with the token that the server
 * issued for the user, whose script talks to native through the bridge; the app's log goes up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class CustomerServiceTest {

    @Test
    fun customerServiceOpensWithTheUsersTokenAnswersThePageAndUploadsTheLog() {
        val server = startWithASignedInUser()
        // With RECORD_AUDIO granted, the microphone check below is expected to answer true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        agreeToPrivacy(launchApp())
        open<LanHomeActivity>(nextStartedActivity()).webViewJs.goCustomerService()
        val screen = open<AthenaLanWebViewActivity>(nextStartedActivity())
        // The bridge WebView is taken as the first child of the binding's root view.
        val page = screen.activityWebAthenaBinding.rootView.getChildAt(0) as JSBridgeWebView
        idleUntil("the vendor's page") { shadowOf(page).lastLoadedUrl != null }
        assertTrue(shadowOf(page).lastLoadedUrl.contains("/auth/authorize?authToken=${server.store().imToken("100001")}&"))

        // the page's script, once its page has loaded
        val bridge = shadowOf(page).getJavascriptInterface("WVJBInterface")
        // notice is looked up by reflection and made accessible, so the test can call it the way
        // the page's script would.
        val notice = bridge.javaClass.getMethod("notice", String::class.java).apply { isAccessible = true }
        // Finishing the page by hand marks it as loaded before any message is sent.
        shadowOf(page).webViewClient.onPageFinished(page, page.url)
        notice.invoke(bridge, """{"handlerName": "checkIndicatePrivilege", "data": {"type": "microphone"}, "callbackId": "cb_1"}""")
        // The answer must reuse callbackId cb_1 as its responseId, with true as the data.
        idleUntil("the answer") { shadowOf(page).lastEvaluatedJavascript.contains("""{"responseId":"cb_1","responseData":true}""") }
        // Moves the main looper's clock on by 20 s so that delayed main-thread work can run before
        // the test waits for the upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        idleUntil("the log's upload") { server.store().logs().isNotEmpty() }
        // setPageBack carries no callbackId, so its effect is checked through the screen
        // finishing.
        notice.invoke(bridge, """{"handlerName": "setPageBack", "data": {"BackType": 1}}""")
        idleUntil("the screen to close") { screen.isFinishing }
        server.stop()
    }
}
