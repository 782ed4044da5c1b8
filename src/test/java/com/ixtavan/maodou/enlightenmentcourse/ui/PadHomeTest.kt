/*
 * Checks the pad home of a signed-in user on a landscape 1280x800dp configuration. The splash must
 * open LanHomeActivity, whose web view loads the bundled ipad learn page with the user's and
 * versions' parameters in its URL. The test then calls the bridge's methods as the page's script
 * would and checks the effect of each. jumpPage and openWebview must start CommonWebViewActivity
 * with the given relative url. gotoHome must start a new pad home with the user's home page url.
 * logout must start the pad login screen, finish the home and clear the token.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.webkit.WebView
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.login.LoginLanActivity
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.user.UserConstants
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On a pad-sized screen the splash opens the pad home, a bundled page whose `maodou` bridge navigates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PadHomeTest {

    @Test
    fun thePadHomeShowsTheBundledLearnPageAndItsBridgeNavigates() {
        val server = startWithASignedInUser()
        agreeToPrivacy(launchApp())
        val home = open<LanHomeActivity>(nextStartedActivity())
        val page = home.findViewById<WebView>(R.id.commonWebView)!!
        val pages = "file://" + RuntimeEnvironment.getApplication().filesDir.absolutePath + "/mqimengweb/"
        // The page is loaded as data, asynchronously.
        idleUntil("the page") { shadowOf(page).lastLoadDataWithBaseURL != null }
        val loaded = shadowOf(page).lastLoadDataWithBaseURL
        assertTrue(loaded.baseUrl, loaded.baseUrl.startsWith(pages + "ipad-pages/index.html#/learn"))
        // The loaded data must be the bundled page's HTML.
        assertTrue(loaded.data.contains("""<h1 id="page">"""))
        // the page learns the app's and the pages' versions, the user and the device's kind from its url
        for (param in listOf("#/learn?appVersion=1.04.04&resVersion=10404&", "&uid=100001&", "&phone=13800001111", "&isPad=1")) {
            // Each part is matched together with its separators, so that, for example, uid=100001
            // cannot match a longer id.
            assertTrue(loaded.baseUrl, loaded.baseUrl.contains(param))
        }

        // what the page's script calls
        home.webViewJs.jumpPage("""{"jumpType": 1, "h5Url": "my-pages/index.html#/myPage"}""")
        val jumped = nextStartedActivity()
        assertEquals(CommonWebViewActivity::class.java.name, jumped.component?.className)
        // The relative url passes through to the extra unchanged.
        assertEquals("my-pages/index.html#/myPage", jumped.getStringExtra("url"))
        home.webViewJs.openWebview("""{"url": "course-pages/index.html#/learnPage"}""")
        assertEquals("course-pages/index.html#/learnPage", nextStartedActivity().getStringExtra("url"))
        home.webViewJs.gotoHome()
        val again = nextStartedActivity()
        assertEquals(LanHomeActivity::class.java.name, again.component?.className)
        // The home page url comes from UserConstants, so it must match what the new pad home
        // receives.
        assertEquals(UserConstants.getUserHomePageUrl(), again.getStringExtra("url"))
        home.webViewJs.logout()
        assertEquals(LoginLanActivity::class.java.name, nextStartedActivity().component?.className)
        // Logout finishes the home asynchronously.
        idleUntil("the page to close") { home.isFinishing }
        assertEquals("", MMKVManager.token)
        server.stop()
    }
}
