/*
 * Connects native payment with a web page. showPayDialog records the order and routes through
 * ARouter to "/pay/PayDialogFragment" with the order number as a Long and the whole order info. It
 * then shows the dialog. payFinished and showQR report "success" or "fail" to the page's
 * window.callbackMap.getPayRes. Every action runs in a GlobalScope coroutine on the main thread,
 * so callers may invoke them from any thread.
 */
package com.ixtavan.pay

import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.pay.bean.PayOrderInfo
import com.ixtavan.pay.dialog.PayDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class PayHelper {
    private var payOrderInfo = PayOrderInfo()
    /**
     * A plain flag read and written only through the accessors below.
     */
    private var methodsIsOk:Boolean = false
    /**
     * Set to true only after payFinished reports a success, and never reset in this class.
     */
    internal var hasBuySuccess = false

    fun getMethodsIsOk(): Boolean {
        return methodsIsOk
    }

    fun setMethodsIsOk(methodsIsOk: Boolean) {
        this.methodsIsOk = methodsIsOk
    }

    fun showPayDialog(payOrderInfo: PayOrderInfo, supportFragmentManager: FragmentManager){
        GlobalScope.launch(Dispatchers.Main) {
            this@PayHelper.payOrderInfo = payOrderInfo
            val orderNumber = payOrderInfo.orderInfo.payOrderNumber
            val payDialogFragment = ARouter.getInstance().build("/pay/PayDialogFragment")
                .withSerializable(PayConstants.BundleKey.ORDER_NUMBER, orderNumber.toLong())
                .withSerializable(PayConstants.BundleKey.ORDER_INFO,payOrderInfo)
                .navigation() as PayDialogFragment
            payDialogFragment.show(supportFragmentManager,"PayDialogFragment")
        }

    }

    fun payFinished(state:Int,webView: WebView) {
        GlobalScope.launch(Dispatchers.Main) {
            // Only state 2 counts as success; any other value leaves the page, the event bus and
            // hasBuySuccess untouched.
            if (state == 2) {
                webView.evaluateJavascript("javascript:window.callbackMap.getPayRes({\"result\":\"success\"})", null)
                EventBus.getDefault().post(PaySuccessEvent(PaySuccessEvent.TYPE_PAY))
                hasBuySuccess = true
            }
        }
    }
    fun showQR(webView: WebView) {
        GlobalScope.launch(Dispatchers.Main) {
            XLog.d(BaseActivity.TAG, "showQR")

            // Always tells the page that the result is "fail".
            webView.evaluateJavascript("javascript:window.callbackMap.getPayRes({\"result\":\"fail\"})", null)
        }
    }

}
