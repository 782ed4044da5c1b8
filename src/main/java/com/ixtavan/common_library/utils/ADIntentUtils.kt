package com.ixtavan.common_library.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

/**
 * Lets an app handle the links a web page opens that the WebView can't load itself: app schemes
 * (weixin://, market://, tel:, mailto:, intent://...). http, https, file and the WebView's own schemes
 * stay with the WebView.
 */
class ADIntentUtils(private val activity: FragmentActivity) {

    companion object {
        private const val TAG = "ADIntentUtils"
        private val WEB_SCHEMES = listOf("http", "https", "file", "about", "javascript", "data", "blob")
    }

    /**
     * @return true when the url was handed to an app (or no app takes it, so the page must not load
     * it either); false when the WebView should load it.
     */
    fun shouldOverrideUrlLoadingByApp(view: WebView?, url: String): Boolean {
        val scheme = url.substringBefore(':', "").lowercase()
        if (scheme.isEmpty() || scheme in WEB_SCHEMES) {
            return false
        }
        try {
            val intent = if (scheme == "intent") {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    component = null
                    selector = null
                }
            } else {
                Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
            }
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            XLog.d(TAG, "no app for $url")
        } catch (e: Exception) {
            XLog.d(TAG, "bad url $url: ${e.message}")
        }
        return true
    }
}
