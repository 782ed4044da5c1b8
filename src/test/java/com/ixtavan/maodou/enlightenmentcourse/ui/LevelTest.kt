/*
 * Checks that the level choice stores the level of the page shown when "next" is tapped. Instead
 * of going through the splash, the test writes a one-user table into a copy of the backend data
 * and starts the server on it. It then sets the signed-in state directly: device id, privacy
 * consent, app init, cached user info and token. Next it opens the level screen, waits for three
 * levels, moves the pager to index 1 and taps next. The backend must then store course level 2 for
 * this user.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.maodou.enlightenmentcourse.R
import com.ixtavan.maodou.enlightenmentcourse.app.InitManager
import com.ixtavan.user.UserInfo
import host.Backend
import host.idleUntil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The level choice (route /ui/SelectLevelActivity): the server's levels as pages, "next" stores the one shown. */
@RunWith(RobolectricTestRunner::class)
class LevelTest {

    @Test
    fun theLevelOfThePageShownIsTheOneTheServerStores() {
        val data = Backend.copyOfData()
        // The user has uid 100001 and token t-100001. The token set below matches it, so the
        // server knows which user asks.
        File(data, "users.json").writeText(
            """[{"uid": "100001", "phone": "13800001111", "token": "t-100001", "nickname": "豆豆", "gender": 1,
               "year": 2023, "month": 5, "rights": ["trial"], "rightsUsed": true}]"""
        )
        val server = Backend.start(data)
        val app = RuntimeEnvironment.getApplication()
        // a start after consent, by a signed-in user with a profile
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1d3c2b4a697788")
        MMKVManager.getUserMMKV().encode("private_protocol", true)
        // Init runs after the consent flag and before the user info and token are written, in that
        // order.
        InitManager.app.init(app)
        MMKVManager.getUserMMKV().encode("mmkv_userinfo", UserInfo(uid = "100001", nickName = "豆豆", year = 2023, month = 5, utoken = "t-100001"))
        MMKVManager.token = "t-100001"

        val screen = Robolectric.buildActivity(LevelActivity::class.java).setup().get()
        val pager = screen.findViewById<ViewPager>(R.id.levelViewPager)!!
        // The levels come from the server, and the pager must hold three pages once they arrive.
        idleUntil("the levels") { (pager.adapter?.count ?: 0) == 3 }
        // Page index 1 is the second level. The server must then store 2, so the stored level is
        // one above the page index here.
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.nextBtn)!!.performClick()

        // The wait treats -1 as meaning that no level is stored yet.
        idleUntil("the level to be stored") { server.store().user("100001").courseLevel != -1 }
        assertEquals(2, server.store().user("100001").courseLevel)
        server.stop()
    }
}
