package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of starting the app (run by tools/start.sh, not by the test suite): it opens the
 * manifest's MAIN/LAUNCHER activity in the app's process, runs the main looper, follows each activity
 * that the app starts, and after the start and after each tap (system property `taps`: view id names
 * or visible texts, separated by `|`; `name=text` types into a field, `{sms}` being the code the server
 * last sent to the phone number typed) prints the current activity and its visible texts and writes a
 * screenshot to target/launcher/step-N.png. The app's server is the replacement in stubs/server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<ActivityController<out Activity>>()
    private val out = File("target/launcher").apply { mkdirs() }

    @Test
    fun start() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        // a device has an Android id; Robolectric's settings start without one
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1d3c2b4a697788")
        // the app's server is the replacement in stubs/server (data: system property backend.data)
        val server = Backend.start(System.getProperty("backend.data")?.takeIf { it.isNotEmpty() }?.let { File(it) } ?: Backend.data)
        println("== backend at ${server.url()}")
        // a SIM card for one-key sign-in: system property sim.phone
        System.getProperty("sim.phone")?.takeIf { it.isNotEmpty() }?.let { Backend.insertSim(server, it) }
        open(launch.addCategory(Intent.CATEGORY_LAUNCHER))
        settle()
        show(0)
        val taps = System.getProperty("taps").orEmpty().split("|").map { it.trim() }.filter { it.isNotEmpty() }
        var phone = ""
        taps.forEachIndexed { i, tap ->
            println("== tap: $tap")
            // later than a double tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val target = tap.substringBefore("=")
            val view = find(target)
            when {
                view == null -> println("   not found on screen")
                // "field=text" types into a field; {sms} is the code the server last sent to the phone typed
                view is EditText && tap.contains("=") -> tap.substringAfter("=").let { text ->
                    if (text == "{sms}") view.setText(server.store().lastSmsCode(phone)) else view.setText(text)
                    if (text.length == 11) phone = text
                }
                else -> clickable(view).performClick()
            }
            settle()
            show(i + 1)
        }
    }

    private fun open(intent: Intent) {
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) {
            println("== no activity for $intent")
            return
        }
        println("== start $name")
        try {
            @Suppress("UNCHECKED_CAST")
            started += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        } catch (e: Throwable) {
            println("   failed: $e")
            e.printStackTrace(System.out)
        }
    }

    /**
     * Runs the main looper and opens each activity the app starts, while the app's background work
     * (files, requests) goes on, until nothing new has started for three seconds.
     */
    private fun settle() {
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            if (next == null) {
                Thread.sleep(50)
            } else {
                open(next)
                quietSince = System.currentTimeMillis()
            }
        }
    }

    private fun current(): Activity? = started.map { it.get() }.lastOrNull { !it.isFinishing && !it.isDestroyed }

    /** The root views of every window on screen: the activity's, then the dialogs' above it. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = (field.get(instance) as List<View>).filter { it.isShown }
        val top = current()?.window?.decorView
        // other activities' windows are behind the current one; dialogs and pop-ups are drawn above it
        val behind = started.map { it.get() }.filter { it !== current() }.map { it.window.decorView }
        return views.filter { it !in behind }.sortedBy { if (it === top) 0 else 1 }
    }

    private fun walk(view: View, visit: (View) -> Unit) {
        if (!view.isShown) return
        visit(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), visit)
    }

    private fun find(tap: String): View? {
        val id = app.resources.getIdentifier(tap, "id", app.packageName)
        var found: View? = null
        for (root in windows().reversed()) {
            walk(root) { v ->
                if (found == null && ((id != 0 && v.id == id) || (v is TextView && v.text.toString().trim() == tap))) found = v
            }
            if (found != null) break
        }
        return found
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun show(step: Int) {
        println("== screen $step: ${current()?.javaClass?.name ?: "(no activity)"}")
        val roots = windows()
        roots.forEach { root ->
            walk(root) { v -> if (v is TextView && v.text.isNotBlank()) println("   text: ${v.text.toString().replace('\n', ' ')}") }
        }
        val base = roots.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        roots.forEach { root ->
            canvas.save()
            canvas.translate(((base.width - root.width) / 2).toFloat(), ((base.height - root.height) / 2).toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(out, "step-$step.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }
}
