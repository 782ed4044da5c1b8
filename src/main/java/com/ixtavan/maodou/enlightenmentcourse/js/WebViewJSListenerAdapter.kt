/*
 * Implements the WebViewJs.WebViewJSListener callbacks with empty bodies. A subclass can override
 * only the callbacks it handles, and every other callback does nothing. Because the class is open
 * rather than abstract, it can also be used as is, as a listener that ignores all calls.
 */
package com.ixtavan.maodou.enlightenmentcourse.js

import android.net.Uri
import com.ixtavan.pay.bean.PayOrderInfo

open class WebViewJSListenerAdapter : WebViewJs.WebViewJSListener {
    override fun showQR() {
    }

    override fun getVoicePermission() {
    }

    override fun handleHorizontalScroll() {
    }

    override fun checkInstallPermission(uri: Uri) {
    }

    override fun getWebTitle(title: String) {
    }

    override fun nativeSpeech(speechModel: String) {
    }

    override fun onPageLoadFinished() {
    }

    override fun showPayDialog(payOrderInfo: PayOrderInfo) {
    }

    override fun callFunctionForJS(function: String, params: String) {
    }

    override fun onPayFinished(state: Int) {
    }

    override fun refreshRights() {

    }

    override fun methodsIsOk() {

    }
}
