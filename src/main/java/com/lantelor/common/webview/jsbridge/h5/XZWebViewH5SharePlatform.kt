/*
 * Integer share-target codes; ALL, value 0, is XZH5ShareModel's default platform.
 */
package com.lantelor.common.webview.jsbridge.h5

object XZWebViewH5SharePlatform {

    /** 全部平台 */
    const val ALL: Int = 0

    /** 微信好友 */
    const val WECHAT: Int = 1

    /** 微信朋友圈 */
    const val CIRCLE: Int = 2

    /**
     * With source retention, Def is dropped at compile time.
     */
    @Retention(value = AnnotationRetention.SOURCE)
    annotation class Def
}
