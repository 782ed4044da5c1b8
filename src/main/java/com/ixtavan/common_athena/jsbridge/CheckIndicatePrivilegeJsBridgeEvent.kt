/*
 * Handles the "checkIndicatePrivilege" bridge call. parseRequestPermission turns the
 * comma-separated "type" field into a set of Android permissions, and registerHandler requests
 * them through RxPermissions. requestEachCombined emits one combined result, so the page receives
 * a single true only when every permission is granted, and false otherwise.
 */
package com.ixtavan.common_athena.jsbridge

import android.Manifest

import com.ixtavan.common_athena.ui.AthenaWebViewActivity
import com.ixtavan.lib.jsbridge.JSBridgeWebView
import com.tbruyelle.rxpermissions3.RxPermissions

import org.json.JSONObject

/**
 * 检查和申请权限
 */
@JsBridgeEvent("checkIndicatePrivilege")
class CheckIndicatePrivilegeJsBridgeEvent : IRegisterHandler {

    /**
     * Replies through the callback, which is nullable, so a call without a callback still triggers
     * the prompt and its answer is dropped.
     */
    override fun registerHandler(
        athenaWebViewActivity: AthenaWebViewActivity,
        jsBridge: JsBridge, jsBridgeWebView: JSBridgeWebView,
        data: Any?,
        callback: JSBridgeWebView.WVJBResponseCallback<Any>?,
    ) {
        val requestPermission = parseRequestPermission(data)
        // An empty array covers a payload that is not a JSONObject, a missing or empty "type", or
        // only unknown tokens; the page gets false without any prompt.
        if (requestPermission.isEmpty()) {
            callback?.onResult(false)
            return
        }
        RxPermissions(athenaWebViewActivity)
            .requestEachCombined(*requestPermission)
            .subscribe { permission ->
                if (permission.granted) {
                    callback?.onResult(true)
                } else {
                    callback?.onResult(false)
                }
            }
    }

    private fun parseRequestPermission(data: Any?): Array<String?> {
        var params: String? = null
        if (data is JSONObject) {
            // optString gives an empty string for a missing key, and the check below treats that
            // the same as no payload.
            params = data.optString("type")
        }
        if (params.isNullOrEmpty()) {
            return arrayOf()
        }
        // The set removes duplicates, so "album,camera" asks for each storage permission once:
        // CAMERA, READ and WRITE, three entries in total.
        val hashSet = HashSet<String>()
        // The split does not trim, so "album, camera" yields " camera", which matches no branch
        // and is ignored.
        val split = params.split(",")
        split.forEach {
            if (it == "album") {
                hashSet.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                hashSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else if (it == "camera") {
                hashSet.add(Manifest.permission.CAMERA)
                hashSet.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                hashSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else if (it == "microphone") {
                hashSet.add(Manifest.permission.RECORD_AUDIO)
            }
        }
        // The array is sized to the set, so every slot is filled; the order follows HashSet
        // iteration and is not fixed.
        val permissions = arrayOfNulls<String>(hashSet.size)
        hashSet.forEachIndexed { index, s ->
            permissions[index] = s
        }
        return permissions
    }

}
