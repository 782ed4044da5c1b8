/*
 * Seeds the backend with one user flagged newUser and signs the app in with that user's token, so
 * launching opens the profile screen. The test then steps through the screen with tapLater. An
 * empty nickname is refused with a toast while the boy icon stays on screen. Then a nickname, the
 * boy icon and the age at position 2 are chosen. Once the screen finishes, the server's record
 * must hold the nickname, gender 1, and a year and month three years before now.
 */
package com.ixtavan.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.user.UserInfo
import host.Backend
import host.agreeToPrivacy
import host.idleUntil
import host.latestToastText
import host.launchApp
import host.nextStartedActivity
import host.open
import java.io.File
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A signed-in user without a profile is sent to the profile screen and gives nickname, sex and age. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * Idling after each tap drains the work it caused before the next step.
     */
    private fun tapLater(view: View) {
        // a tap after the last one, later than a double tap
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aNewUserFillsNicknameSexAndAgeAndTheServerHoldsThem() {
        // A copy of the backend's data, so overwriting users.json here does not touch the shared
        // files.
        val data = Backend.copyOfData()
        File(data, "users.json").writeText(
            """[{"uid": "100001", "phone": "13800001111", "token": "t-100001", "rights": ["trial"], "rightsUsed": true, "newUser": true}]"""
        )
        val server = Backend.start(data)
        MMKVManager.getUserMMKV().encode("mmkv_userinfo", UserInfo(uid = "100001", phone = "13800001111", utoken = "t-100001"))
        MMKVManager.token = "t-100001"
        agreeToPrivacy(launchApp())
        val screen = open<EditBobyInfoNikeActivity>(nextStartedActivity())

        val next = screen.findViewById<View>(R.id.nextBtn)!!
        screen.findViewById<EditText>(R.id.nickNameEdit)!!.setText("")
        tapLater(next)
        idleUntil("the empty nickname refused") { latestToastText()?.contains("请填写宝宝昵称") == true }
        assertTrue(screen.findViewById<View>(R.id.boyIcon)!!.isShown)

        screen.findViewById<EditText>(R.id.nickNameEdit)!!.setText("豆豆")
        tapLater(screen.findViewById(R.id.boyIcon)!!)
        tapLater(next)
        val ages = screen.findViewById<RecyclerView>(R.id.editAgeRecyclerView)!!
        // Measuring and laying out the list creates its view holders; without that, position 2 has
        // no holder to tap.
        ages.measure(0, 0)
        ages.layout(0, 0, 1080, 1920)
        tapLater(ages.findViewHolderForAdapterPosition(2)!!.itemView)
        tapLater(next)

        idleUntil("the profile to be stored") { screen.isFinishing }
        val user = server.store().user("100001")
        val now = Calendar.getInstance()
        assertEquals("豆豆", user.nickname)
        assertEquals(1, user.gender)
        // Calendar.MONTH counts from 0, hence the +1. For example, a run in March expects the year
        // three back and month 3.
        assertEquals(now.get(Calendar.YEAR) - 3, user.year)
        assertEquals(now.get(Calendar.MONTH) + 1, user.month)
        server.stop()
    }
}
