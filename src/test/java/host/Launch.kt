package host

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.ixtavan.login.PrivateProtocolDialogFragment
import com.ixtavan.login.R
import com.ixtavan.maodou.enlightenmentcourse.ui.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens the launcher's activity in the app's process, on a device with an Android id. */
fun launchApp(): SplashActivity {
    val app = RuntimeEnvironment.getApplication()
    Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1d3c2b4a697788")
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return splash
}

/** Taps "agree" on the privacy dialog of the first start. */
fun agreeToPrivacy(splash: SplashActivity) {
    val dialog = splash.supportFragmentManager.findFragmentByTag("/dialog/PrivateProtocolDialogFragment") as PrivateProtocolDialogFragment
    dialog.requireView().findViewById<View>(R.id.agreeBtn)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Waits for the next activity the app starts. */
fun nextStartedActivity(seconds: Int = 20): Intent {
    var next: Intent? = null
    idleUntil("an activity to start", seconds) {
        next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        next != null
    }
    return next!!
}
