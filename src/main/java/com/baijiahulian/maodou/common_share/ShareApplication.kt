/*
 * Keeps static references reachable app-wide; instance is set when the application's onCreate
 * runs.
 */
package com.baijiahulian.maodou.common_share

import android.app.Application

import com.tencent.mm.opensdk.openapi.IWXAPI

class ShareApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        // 微信分享api
        var api: IWXAPI? = null

        /**
         * Stays null until onCreate runs.
         */
        var instance: Application? = null
    }
}
