package host

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.user.UserConstants
import com.lantelor.common.webview.jsbridge.XZJsBridgeWebView
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWebView

/**
 * The host's part of starting the app (run by tools/start.sh, not by the test suite): it opens the
 * manifest's MAIN/LAUNCHER activity in the app's process, runs the main looper, follows each activity
 * that the app starts, and after the start and after each tap (system property `taps`: view id names
 * or visible texts, separated by `|`; `name=text` types into a field; `js:INTERFACE.METHOD=ARG` is the
 * shown page's script calling its bridge; `yy:HANDLER=DATA` is the shown question's courseware calling
 * its JS bridge; `bridge:HANDLER=DATA` the customer-service page calling its JSBridgeWebView; `wait=S`
 * lets S seconds pass; `back` presses back) prints the current activity, its visible
 * texts, what the app said to the pages and the toasts, and writes a screenshot to
 * target/launcher/step-N.png. In texts, `{sms}` is the code the server last sent to the phone number
 * typed, `{uid}` and `{token}` the signed-in user's, `{server}` the server's url. It stands in for the
 * system too: an activity started for a result hands it back when it finishes, an intent for another
 * app is printed, runtime permissions and installs are allowed (system property `permissions=deny` refuses them),
 * queued downloads are done with the server's files, each sound that starts is printed,
 * and `wechat=installed` puts WeChat's package in the device. The app's server is the replacement in
 * stubs/server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageShadow::class, SpeakerShadow::class])
open class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<ActivityController<out Activity>>()
    /** each activity started for a result: the activity that asked, and the intent it started */
    private val askers = mutableMapOf<Activity, Pair<Activity, Intent>>()
    private val paused = mutableSetOf<Activity>()
    private val answered = mutableSetOf<Any>()
    private val finished = mutableSetOf<WebView>()
    private var callbacks = 0
    private var toasts = 0
    private val out = File("target/launcher").apply { mkdirs() }
    private lateinit var server: BackendServer
    private var phone = ""
    /** each question view's page that the courseware has loaded, and the callback ids it has used */
    private val coursewares = mutableMapOf<WebView, Any?>()
    private var callbackIds = 0
    /** how many lines of each file of the app's file log have been printed */
    private val logged = mutableMapOf<String, Int>()

    @Test
    fun start() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        // a device has an Android id; Robolectric's settings start without one
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1d3c2b4a697788")
        // the services the app binds (Hubble's upload service) run, as on a device
        System.setProperty("robolectric.bindRealServices", "true")
        // the device is on Wi-Fi (Robolectric's starts on a mobile network)
        shadowOf(app.getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true))
        // the app's server is the replacement in stubs/server (data: system property backend.data)
        server = Backend.start(System.getProperty("backend.data")?.takeIf { it.isNotEmpty() }?.let { File(it) } ?: Backend.data)
        println("== backend at ${server.url()}")
        // a SIM card for one-key sign-in: system property sim.phone
        System.getProperty("sim.phone")?.takeIf { it.isNotEmpty() }?.let { Backend.insertSim(server, it) }
        if (System.getProperty("wechat") == "installed") WeChat.install()
        // the speech scoring service's replacement (stopped: system property speech=stopped); the microphone
        // hears the WAV file of system property mic, then silence
        val speech = Backend.startSpeech()
        if (System.getProperty("speech") == "stopped") speech.stop() else println("== speech service at ${speech.url()}")
        feedMicrophone(System.getProperty("mic")?.takeIf { it.isNotEmpty() }?.let { File(it) })
        // the speaker: each sound the app plays is printed
        connectSpeaker()
        // a picture on the device, which its gallery and camera hand out: system property picture
        System.getProperty("picture")?.takeIf { it.isNotEmpty() }?.let { placePicture(File(it)) }
        // the user lets the app install other apps, as they answer its permission requests
        shadowOf(app.packageManager).setCanRequestPackageInstalls(System.getProperty("permissions") != "deny")
        open(launch.addCategory(Intent.CATEGORY_LAUNCHER), null, -1)
        settle()
        show(0)
        val taps = System.getProperty("taps").orEmpty().split("|").map { it.trim() }.filter { it.isNotEmpty() }
        taps.forEachIndexed { i, tap ->
            println("== tap: $tap")
            // later than a double tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            try {
                tap(tap)
            } catch (e: Throwable) {
                e.printStackTrace(System.out)
            }
            settle()
            show(i + 1)
        }
    }

    private fun tap(tap: String) {
        if (tap == "back") return back()
        if (tap.startsWith("js:")) return callPage(tap.removePrefix("js:"))
        if (tap.startsWith("yy:")) return callCourseware(tap.removePrefix("yy:"))
        if (tap.startsWith("bridge:")) return callBridge(tap.removePrefix("bridge:"))
        if (tap.startsWith("wait=")) return shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(tap.removePrefix("wait=").toLong()))
        val view = find(tap.substringBefore("="))
        when {
            view == null -> println("   not found on screen")
            // "field=text" types into a field
            view is EditText && tap.contains("=") -> tap.substringAfter("=").let { text ->
                view.setText(fill(text))
                if (text.length == 11) phone = text
            }
            else -> clickable(view).performClick()
        }
    }

    private fun fill(text: String) = text
        .replace("{sms}", if (text.contains("{sms}")) server.store().lastSmsCode(phone) else "")
        .replace("{uid}", UserConstants.getUserInfo().uid)
        .replace("{token}", MMKVManager.token)
        .replace("{server}", server.url())

    /**
     * js:INTERFACE.METHOD=ARG: the script of the shown page (of the top window that has one) calls METHOD
     * of the object its WebView registered as INTERFACE, on a thread of its own as a WebView's bridge does.
     */
    private fun callPage(call: String) {
        val (name, method) = call.substringBefore("=").split(".", limit = 2)
        val arg = if (call.contains("=")) fill(call.substringAfter("=")) else null
        var bridge: Any? = null
        windows().reversed().forEach { root ->
            walk(root) { v -> if (bridge == null && v is WebView) bridge = shadowOf(v).getJavascriptInterface(name) }
        }
        val target = bridge ?: return println("   no page on screen with a bridge named $name")
        val function = target.javaClass.methods.firstOrNull {
            it.name == method && it.isAnnotationPresent(JavascriptInterface::class.java) && it.parameterCount == (if (arg == null) 0 else 1)
        } ?: return println("   the bridge $name has no $method for that call")
        // a WebView calls the methods of a private class too
        function.isAccessible = true
        val thread = Thread {
            try {
                if (arg == null) function.invoke(target) else function.invoke(target, when (function.parameterTypes[0]) {
                    Int::class.javaPrimitiveType -> arg.toInt()
                    Boolean::class.javaPrimitiveType -> arg.toBoolean()
                    else -> arg
                })
            } catch (e: InvocationTargetException) {
                e.cause?.printStackTrace(System.out)
            }
        }
        thread.start()
        while (thread.isAlive) {
            idle()
            Thread.sleep(10)
        }
    }

    /**
     * yy:HANDLER=DATA: the courseware in the shown question view (a JS bridge's web view) calls its bridge's
     * HANDLER with DATA (none when left out) and a callback id; a page new to the view has loaded first.
     */
    private fun callCourseware(call: String) {
        var found: WebView? = null
        windows().reversed().forEach { root ->
            walk(root) { v -> if (found == null && v is WebView && (v is XZJsBridgeWebView || v.parent is XZJsBridgeWebView)) found = v }
        }
        val view = found ?: return println("   no question view on screen")
        val page = shadowOf(view).lastLoadDataWithBaseURL
        if (coursewares.put(view, page) !== page) shadowOf(view).webViewClient.onPageFinished(view, page?.baseUrl)
        val data = if (call.contains("=")) fill(call.substringAfter("=")) else null
        sendFromCourseware(view, call.substringBefore("="), data, "cb_${++callbackIds}")
    }

    /**
     * bridge:HANDLER=DATA: the script of the shown JSBridgeWebView's page (the vendor's customer-service
     * page) calls a native handler through WVJBInterface, with a callback id; then its page load finishes
     * (once), which releases the answers that the bridge queued for the page.
     */
    private fun callBridge(call: String) {
        val message = JSONObject().put("handlerName", call.substringBefore("=")).put("callbackId", "cb_${++callbacks}")
        if (call.contains("=")) message.put("data", JSONTokener(fill(call.substringAfter("="))).nextValue())
        callPage("WVJBInterface.notice=$message")
        var page: WebView? = null
        windows().reversed().forEach { root ->
            walk(root) { v -> if (page == null && v is WebView && shadowOf(v).getJavascriptInterface("WVJBInterface") != null) page = v }
        }
        page?.takeIf { finished.add(it) }?.let { shadowOf(it).webViewClient.onPageFinished(it, it.url) }
    }

    /** back: the key goes to the window on top, a dialog's or the activity's. */
    private fun back() {
        val top = windows().lastOrNull() ?: return
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** Opens [intent]'s activity, the current one going to the background; another app's is handed off. */
    private fun open(intent: Intent, asker: Activity?, requestCode: Int) {
        val name = intent.component?.takeIf { it.packageName == app.packageName }?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
        if (name == null) return handOff(intent)
        println("== start $name")
        asker?.let { if (paused.add(it)) controller(it).pause() }
        try {
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent)
            started += controller
            if (asker != null && requestCode >= 0) askers[controller.get()] = asker to intent
            controller.setup()
        } catch (e: Throwable) {
            println("   failed: $e")
            e.printStackTrace(System.out)
        }
    }

    /** An intent for another app or the system: printed; the user leaves the current screen and comes back. */
    private fun handOff(intent: Intent) {
        println("== hand-off: $intent")
        intent.extras?.let { extras ->
            extras.keySet().sorted().forEach { key ->
                @Suppress("DEPRECATION")
                val value = extras.get(key)
                println("   $key: ${if (value is ByteArray) "${value.size} bytes" else value}")
            }
        }
        current()?.let { controller(it).pause().stop().restart().resume() }
    }

    /** An activity that finished: its result goes to the activity that asked, and the one behind comes back. */
    private fun close(done: ActivityController<out Activity>) {
        val activity = done.get()
        try {
            if (!paused.remove(activity)) done.pause()
            askers.remove(activity)?.let { (asker, request) ->
                println("== result to ${asker.javaClass.name}: ${shadowOf(activity).resultCode} ${shadowOf(activity).resultIntent?.extras ?: ""}")
                shadowOf(asker).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
            current()?.let { if (paused.remove(it)) controller(it).resume() }
            done.stop().destroy()
        } catch (e: Throwable) {
            e.printStackTrace(System.out)
        }
    }

    private fun controller(activity: Activity) = started.first { it.get() === activity }

    /** Runtime permission requests: the user taps "allow", or "deny" with system property permissions=deny. */
    private fun answerPermissions() {
        val allow = System.getProperty("permissions") != "deny"
        for (activity in started.map { it.get() }.filter { !it.isDestroyed }) {
            val request = shadowOf(activity).lastRequestedPermission ?: continue
            if (!answered.add(request)) continue
            val permissions = request.requestedPermissions
            println("== permission ${permissions.joinToString()}: ${if (allow) "allowed" else "denied"}")
            if (allow) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
            val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
        }
    }

    private var clock = System.currentTimeMillis()

    /**
     * Runs the main looper, its clock keeping pace with the real one (as the microphone does); an exception
     * that reaches it is printed, and the run goes on.
     */
    private fun idle() {
        try {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
            clock = now
        } catch (e: Throwable) {
            e.printStackTrace(System.out)
        }
    }

    /**
     * Runs the main looper and opens each activity the app starts (closing those that finish), while the
     * app's background work (files, requests, recordings) goes on, until nothing has changed for three seconds.
     */
    private fun settle() {
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 3000) {
            idle()
            answerPermissions()
            Downloads.finish(server)
            val next = started.firstOrNull()?.let { shadowOf(it.get()).nextStartedActivityForResult }
            val done = started.firstOrNull { it.get().isFinishing && !it.get().isDestroyed }
            when {
                // the system's permission dialog: answered above
                next?.intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS -> {}
                next != null -> open(next.intent, current(), next.requestCode)
                done != null -> close(done)
                else -> {
                    Thread.sleep(50)
                    // a recording going on is a change too
                    if (!microphoneInUse()) continue
                }
            }
            quietSince = System.currentTimeMillis()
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
        // other activities' windows, and their dialogs (with their token), are behind the current one; its
        // dialogs and pop-ups are drawn above it
        val behind = started.map { it.get() }.filter { it !== current() }
        val tokens = behind.mapNotNull { it.window.attributes.token }
        return views.filter { it !in behind.map { a -> a.window.decorView } && (it.layoutParams as? WindowManager.LayoutParams)?.token !in tokens }
            .sortedBy { if (it === top) 0 else 1 }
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
        while (PageShadow.said.isNotEmpty()) println("   to the page: ${PageShadow.said.poll()}")
        val shown = shadowOf(app).shownToasts
        shown.drop(toasts).forEach { println("   toast: ${textOf(it)}") }
        toasts = shown.size
        // the lines the app's file log (XLog, through Logan) got during the step
        File(app.filesDir, "logan").listFiles()?.sorted()?.forEach { file ->
            val lines = file.readLines()
            lines.drop(logged[file.name] ?: 0).forEach { println("   log: $it") }
            logged[file.name] = lines.size
        }
        println("== screen $step: ${current()?.javaClass?.name ?: "(no activity)"}")
        val roots = windows()
        roots.forEach { root ->
            walk(root) { v ->
                if (v is TextView && v.text.isNotBlank()) println("   text: ${v.text.toString().replace('\n', ' ')}")
                if (v is WebView) println("   page: ${shadowOf(v).lastLoadedUrl ?: shadowOf(v).lastLoadDataWithBaseURL?.baseUrl}")
            }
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

/** PAD=1: the same start on a pad's screen, which opens the pad screens. */
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PadAppLauncher : AppLauncher()

/** Robolectric's WebView, keeping every script the app hands a page (ShadowWebView keeps only the last). */
@Implements(WebView::class)
class PageShadow : ShadowWebView() {
    companion object {
        val said = ConcurrentLinkedQueue<String>()
    }

    @Implementation
    override fun loadUrl(url: String?) {
        if (url != null && url.startsWith("javascript:")) said += url
        super.loadUrl(url)
    }

    @Implementation
    override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
        script?.let { said += it }
        super.evaluateJavascript(script, callback)
    }
}
