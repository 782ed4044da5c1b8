/*
 * Checks the consent dialog that the splash shows on a fresh start. launch sets a fixed Android
 * id, builds SplashActivity from the package's launch intent and idles the main looper.
 * consentDialog finds the dialog by its tag, and tap clicks one of its buttons and idles again.
 * Agreeing must store consent, set sHasInit, store a device id, create the api and keep the splash
 * open, and a second launch then shows no dialog. Declining must finish the splash with consent
 * still unset.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.login.PrivateProtocolDialogFragment
import com.ixtavan.login.R
import com.ixtavan.maodou.enlightenmentcourse.app.InitManager
import com.ixtavan.maodou.enlightenmentcourse.app.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The consent job: the launcher opens SplashActivity in MainApplication's process, as the manifest joins them. */
@RunWith(RobolectricTestRunner::class)
class SplashConsentTest {

    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        // The Android id is set before the splash is built, so there is a value for the device id
        // checked below.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1d3c2b4a697788")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Idling runs the posted work, so the dialog lookup sees the fragment once it has been
        // added.
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    private fun consentDialog(splash: SplashActivity) =
        splash.supportFragmentManager.findFragmentByTag("/dialog/PrivateProtocolDialogFragment") as PrivateProtocolDialogFragment?

    private fun tap(dialog: PrivateProtocolDialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun agreeStoresConsentAndSetsUpTheSdksAndIsNotAskedAgain() {
        // The checks read state that MainApplication and its helpers set, so the test first
        // confirms Robolectric built that class as the application.
        assertEquals(MainApplication::class.java, RuntimeEnvironment.getApplication().javaClass)
        val splash = launch()
        tap(consentDialog(splash)!!, R.id.agreeBtn)

        assertTrue(MMKVManager.getPrivateProtocol())
        assertTrue(MainApplication.sHasInit)
        assertFalse(MMKVManager.configMMKV.decodeString("device_id_key").isNullOrEmpty())
        assertNotNull(InitManager.app.api)
        assertFalse(splash.isFinishing)

        // A fresh launch in the same test finds consent stored and shows no dialog.
        assertNull(consentDialog(launch()))
    }

    @Test
    fun disagreeClosesTheApp() {
        val splash = launch()
        tap(consentDialog(splash)!!, R.id.exitBtn)

        assertTrue(splash.isFinishing)
        assertFalse(MMKVManager.getPrivateProtocol())
    }
}
