/*
 * Long status codes used by XZH5BridgeReturn, which takes SUCCESS as its default code.
 */
package com.lantelor.common.webview.jsbridge.h5

object XZH5BridgeCode {
    const val SUCCESS = 0L
    const val API_NOT_FIND =1L
    const val FAILURE = 2L
    const val PARAM_ERROR = 3L


    @Retention(AnnotationRetention.SOURCE)
    annotation class Def

}
