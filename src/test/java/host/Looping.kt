package host

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper while the app's background work (files, requests) goes on, until [done]
 * holds; fails after [seconds].
 */
fun idleUntil(what: String, seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}
