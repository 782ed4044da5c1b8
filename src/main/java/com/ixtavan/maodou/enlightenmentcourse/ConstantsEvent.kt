/*
 * Holds integer event codes as compile-time constants in a companion object.
 */
package com.ixtavan.maodou.enlightenmentcourse

class ConstantsEvent {
    companion object {
        //关闭webview
        const val CLOSE_WEBVIEW = 1
    }
}
