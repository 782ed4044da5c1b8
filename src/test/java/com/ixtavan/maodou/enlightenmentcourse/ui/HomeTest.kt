/*
 * Checks the phone home of a signed-in user whose server returns one pop-up entry, given as JSON
 * to startWithASignedInUser. The learn tab must load the bundled discover page from the app's
 * files/mqimengweb folder. The home must show the pop-up as a RouteDialogFragment tagged
 * "openDialog". Selecting the me tab must show that tab, hide learn, and load the bundled my page.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Looper
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.scene.MainScene
import com.ixtavan.maodou.enlightenmentcourse.scene.TabChildScene
import host.agreeToPrivacy
import host.idleUntil
import host.launchApp
import host.nextStartedActivity
import host.open
import host.startWithASignedInUser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone home: the learn tab's bundled page and the server's pop-up, and the tabs. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Pages are loaded as data with a base URL, and the base URL names the bundled page. It is
     * null before any load.
     */
    private fun pageOf(tab: TabChildScene): String? =
        shadowOf(tab.webviewBinding.viewPagerItemWebview).lastLoadDataWithBaseURL?.baseUrl

    @Test
    fun theLearnTabShowsItsPageAndTheServersPopUpAndTheTabsSwitch() {
        val server = startWithASignedInUser(
            """[{"sceneType": "1", "mediaType": 2, "mediaUrl": "files/intro.mp4", "to": 1,
                "route": "/ui/CommonWebViewActivity", "parentVerify": 1}]"""
        )
        agreeToPrivacy(launchApp())
        val home = open<HomeActivity>(nextStartedActivity())
        val main = home.sceneDelegate.groupScene as MainScene
        // The bundled pages live under mqimengweb in the app's files dir, and every tab's base URL
        // starts with this prefix.
        val pages = "file://" + RuntimeEnvironment.getApplication().filesDir.absolutePath + "/mqimengweb/"

        val learn = main.findSceneByTag<TabChildScene>(R.id.menu_learn.toString())!!
        // Only the start of the URL is compared, since parameters may follow the route.
        idleUntil("the learn page") { pageOf(learn)?.startsWith(pages + "discover-pages/index.html#/learn") == true }
        idleUntil("the server's pop-up") { home.supportFragmentManager.findFragmentByTag("openDialog") is RouteDialogFragment }

        main.bottomNavigationView.selectedItemId = R.id.menu_me
        // Runs the scene switch that the selection posted.
        shadowOf(Looper.getMainLooper()).idle()
        val me = main.findSceneByTag<TabChildScene>(R.id.menu_me.toString())!!
        assertTrue(main.isShowing(me) && !main.isShowing(learn))
        idleUntil("the me page") { pageOf(me)?.startsWith(pages + "my-pages/index.html#/myPage") == true }
        server.stop()
    }
}
