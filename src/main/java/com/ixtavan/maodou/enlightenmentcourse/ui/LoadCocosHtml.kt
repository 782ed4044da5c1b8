/*
 * Loads an HTML string into cocosWebView, using loadBaseUrl as the base URL, and reports the same
 * load to VdsAgent. It does nothing when html or the view is null.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.growingio.android.sdk.autoburry.VdsAgent

internal fun CommonWebViewActivity.loadCocosHtml(html: String?) {
    html?.let {
        cocosWebView?.let { view ->
            val baseUrl = loadBaseUrl
            view.loadDataWithBaseURL(baseUrl, it, "text/html", "UTF-8", null)
            VdsAgent.loadDataWithBaseURL(view, baseUrl, it, "text/html", "UTF-8", null)
        }
    }
}
