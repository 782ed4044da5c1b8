/*
 * Handles the "scanQrCode" bridge call. It asks for the camera permission and, once granted, opens
 * the activity behind the home route through the bridge's startForResult. The JavaScript callback
 * is kept in a field until onActivityResult answers it with a JSON object whose scanResult holds
 * the returned string or an empty string. On denial only a toast is shown, and the callback is not
 * called here.
 */
package com.ixtavan.common_athena.jsbridge

import android.Manifest
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.arouter.RouterPath
import com.ixtavan.common_athena.ui.AthenaWebViewActivity
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.showToastOnTop
import com.ixtavan.lib.jsbridge.JSBridgeWebView
import com.tbruyelle.rxpermissions3.RxPermissions
import org.json.JSONObject

@JsBridgeEvent("scanQrCode")
class ScanQrCodeJsBridgeEvent : IRegisterHandler {

    /**
     * Each call overwrites this field, so only the most recent caller's callback gets the result.
     */
    private var mCallback: JSBridgeWebView.WVJBResponseCallback<Any>? = null
    override fun registerHandler(
        athenaWebViewActivity: AthenaWebViewActivity,
        jsBridge: JsBridge,
        jsBridgeWebView: JSBridgeWebView,
        data: Any?,
        callback: JSBridgeWebView.WVJBResponseCallback<Any>?
    ) {
        mCallback = callback
        // requestEach emits one Permission result for each requested permission, which here is
        // only CAMERA.
        val permissionEachObservable = RxPermissions(athenaWebViewActivity).requestEach(Manifest.permission.CAMERA)
        permissionEachObservable.subscribe { permission ->
            when {
                permission.granted -> {
                    val postcard = ARouter.getInstance().build(RouterPath.homePath)
                    // Resolves the postcard's destination class so an explicit Intent can be
                    // built, instead of navigating through ARouter.
                    LogisticsCenter.completion(postcard)
                    val intent = Intent(athenaWebViewActivity, postcard.destination)
                    intent.putExtra("backtoLastActivity", true)
                    // Passing this handler as the listener routes the finished activity's result
                    // back to onActivityResult below.
                    jsBridge.startForResult(
                        athenaWebViewActivity,
                        intent,
                        SCAN_QR_CODE_REQUEST_CODE,
                        this@ScanQrCodeJsBridgeEvent
                    )
                }
                // This branch means the user denied the permission but can still be asked again;
                // the else branch covers permanent denial.
                permission.shouldShowRequestPermissionRationale -> {
                    showToastOnTop("需要相机权限")
                }
                else -> {
                    showToastOnTop("需要配置相机权限")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = JSONObject()
        // The default value guarantees JavaScript always receives a scanResult key, even on cancel
        // or an unrelated request code.
        result.put("scanResult", "")
        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == SCAN_QR_CODE_REQUEST_CODE) {
            // The string is read under SCAN_QR_CODE_REQUEST_TAG; a missing extra leaves the empty
            // default in place.
            val scanResult = data?.getStringExtra(SCAN_QR_CODE_REQUEST_TAG)
            XLog.d("网页扫码结果为:$scanResult")
            scanResult?.let {
                result.put("scanResult", scanResult)
            }
        }
        // The reply is sent for every result that reaches this handler, matched or not.
        mCallback?.onResult(result)
    }

    companion object {
        const val SCAN_QR_CODE_REQUEST_CODE = 1
        const val SCAN_QR_CODE_REQUEST_TAG = "backtoLastActivity"
    }
}
