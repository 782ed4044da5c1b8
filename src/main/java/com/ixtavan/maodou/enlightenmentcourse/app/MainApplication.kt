/*
 * Starts the app's shared services in a fixed order: it keeps the static instance, sets up MMKV,
 * ARouter and its route table, then reads the install channel for AppConfig and the Umeng
 * pre-init. MMKV is set up first, before the stored privacy-protocol check. Full InitManager setup
 * runs only once that flag is set.
 */
package com.ixtavan.maodou.enlightenmentcourse.app

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.mmkv.MMKVManager
import com.meituan.android.walle.WalleChannelReader
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        initRouter()
        // If Walle finds no channel, Kotlin's toString on null gives the string "null", and that
        // value is passed on.
        val channel = WalleChannelReader.getChannel(this).toString()
        AppConfig.init(this, channel, 0)


        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", channel)

        // Full SDK initialisation only after the user has accepted the privacy protocol
        if (MMKVManager.getPrivateProtocol()) {
            InitManager.app.init(this)
        }
    }

    private fun initRouter() {
        ARouter.init(this)
        RouteTables.register()
    }

    companion object {
        var sHasInit = false

        /**
         * Stays null until onCreate runs.
         */
        var instance: MainApplication? = null
    }
}
