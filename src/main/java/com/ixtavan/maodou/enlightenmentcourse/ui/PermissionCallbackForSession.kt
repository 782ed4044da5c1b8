/*
 * Turns the PermissionUtils result into a suspended coroutine's answer, resuming it with true when
 * granted and false when denied. A continuation can be resumed only once.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import com.blankj.utilcode.util.PermissionUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PermissionCallbackForSession(
    private val cont: Continuation<Boolean>
): PermissionUtils.SimpleCallback {
    override fun onGranted() {
        cont.resume(true)
    }
    override fun onDenied() {
        cont.resume(false)
    }

}
