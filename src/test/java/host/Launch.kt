package host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ixtavan.login.PrivateProtocolDialogFragment
import com.ixtavan.login.R
import com.ixtavan.maodou.enlightenmentcourse.ui.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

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

/** Opens [intent]'s activity as the system does when the app starts it. */
fun <T : Activity> open(intent: Intent): T {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<T>
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** The text of the last toast shown, whether it was made with a text or a view. */
fun latestToastText(): String? = ShadowToast.getLatestToast()?.let { textOf(it) }

/** A toast's text, whether it was made with a text or a view. */
fun textOf(toast: Toast): String {
    // a toast made with a text keeps it in its shadow
    (ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(shadowOf(toast)) as String?)
        ?.let { if (it.isNotEmpty()) return it }
    val texts = mutableListOf<String>()
    fun walk(view: View?) {
        if (view is TextView) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(toast.view)
    return texts.joinToString(" ")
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
