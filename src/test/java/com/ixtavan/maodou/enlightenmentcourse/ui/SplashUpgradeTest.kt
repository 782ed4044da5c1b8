/*
 * Puts an optional app upgrade (upgradeType 1), with a title and content parts separated by |,
 * into the backend's release table. It then launches the app and agrees to consent. The dialog's
 * title must match, each content part must show on its own line, and pressing cancel must let the
 * splash start login.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.os.Looper
import android.widget.TextView
import com.ixtavan.login.LoginActivity
import com.ixtavan.maodouldiom.resource.R
import com.ixtavan.maodouldiom.resource.ui.MaodouAppUpgradeDialogFragment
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
import org.robolectric.Shadows.shadowOf

/** An optional app upgrade in the server's release table: the splash offers it, and closing the offer goes on. */
@RunWith(RobolectricTestRunner::class)
class SplashUpgradeTest {

    @Test
    fun optionalAppUpgradeShowsTheDialogAndClosingItGoesOn() {
        val data = Backend.copyOfData()
        File(data, "releases.json").writeText(
            """[{"appId": "enlightenment_app", "version": "1.05.00", "upgradeType": 1, "title": "新版本 1.05.00",
               "content": "修复问题|体验更好", "file": "app.apk"}]"""
        )
        val server = Backend.start(data)
        val splash = launchApp()
        agreeToPrivacy(splash)

        var dialog: MaodouAppUpgradeDialogFragment? = null
        // The lookup is repeated on each round because the dialog only appears after the release
        // check answers, and its view is non-null only once inflated.
        idleUntil("the upgrade dialog") {
            dialog = splash.supportFragmentManager.findFragmentByTag("AppUpgradeDialogFragment") as MaodouAppUpgradeDialogFragment?
            dialog?.view != null
        }
        val view = dialog!!.requireView()
        assertEquals("新版本 1.05.00", view.findViewById<TextView>(R.id.titleTextView)!!.text.toString())
        // "修复问题|体验更好" must show as the two parts joined by a newline.
        assertEquals("修复问题\n体验更好", view.findViewById<TextView>(R.id.tipTextView)!!.text.toString())

        view.findViewById<android.view.View>(R.id.cancelBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
        server.stop()
    }
}
