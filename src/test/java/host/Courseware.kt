package host

import android.os.Looper
import android.webkit.WebView
import java.net.URLEncoder
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * The courseware page's side of the JS bridge (WebViewJavascriptBridge.js), played by the host on a
 * question view: the page hands the bridge a message (handler name, data, callback id) by
 * `yy://__QUEUE_MESSAGE__/`, and when the bridge fetches the queue, by `yy://return/_fetchQueue/<messages>`.
 * Returns what the bridge said to the page last (its reply goes to `_handleMessageFromNative`).
 */
fun sendFromCourseware(view: WebView, handler: String, data: String?, callbackId: String): String? {
    val client = shadowOf(view).webViewClient
    client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/")
    check(shadowOf(view).lastLoadedUrl == "javascript:WebViewJavascriptBridge._fetchQueue();") { "the bridge didn't fetch the queue" }
    val message = JSONObject().put("handlerName", handler).put("data", data).put("callbackId", callbackId)
    client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode("[$message]", "UTF-8"))
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(view).lastLoadedUrl
}
