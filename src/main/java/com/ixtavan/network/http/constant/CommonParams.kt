/*
 * Supplies the common parameters sent with HTTP requests and gathers them into an ordered map in
 * toMap. The version code, version name, device id and model are read lazily, and only once
 * MMKVManager.getPrivateProtocol() returns true. Until then each stays at its zero or empty
 * default and is retried on every access; once filled, it is kept for the lifetime of the object.
 * appId is resolved once, when the object is first initialised.
 */
package com.ixtavan.network.http.constant

import android.os.Build
import android.provider.Settings

import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.mmkv.MMKVManager
import com.blankj.utilcode.util.AppUtils
import com.meituan.android.walle.WalleChannelReader

/**
 * 公共参数信息
 */
object CommonParams {

    val os: Int
        get() = 3//安卓设备

    val osVer: String
        get() = Build.VERSION.RELEASE//取得当前操作系统版本

    private var appVerint:Int = 0

    fun getAppVerint(): Int {
        // 0 marks the value as not yet read; a setter that stores a nonzero value stops the getter
        // from reading the installed version code.
        if (appVerint == 0) {
            if (MMKVManager.getPrivateProtocol()) {
                appVerint = AppUtils.getAppVersionCode()
            }
        }
        return appVerint
    }

    fun setAppVerint(appVerint: Int) {
        this.appVerint = appVerint
    }


    /**
     * 优先取 walle 渠道值，取不到时使用 AppConfig.appId
     */
    val appId: String =
        WalleChannelReader.getChannel(AppConfig.application) ?: AppConfig.appId

    private var appVer = ""

    fun getAppVer(): String {
        // The version name is read only while the cached value is empty, and setAppVer can fill it
        // ahead of the consent check.
        if (appVer.isEmpty()) {
            if (MMKVManager.getPrivateProtocol()) {
                appVer = AppUtils.getAppVersionName()
            }
        }
        return appVer

    }

    fun setAppVer(appVer: String) {
        this.appVer = appVer
    }




    // 获取设备识别ID
    var did: String = ""
        get() {
            if (field.isEmpty()) {
                if (MMKVManager.getPrivateProtocol()) {
                    field =
                        Settings.System.getString(AppConfig.application.contentResolver, Settings.Secure.ANDROID_ID)
                }
            }
            return field
        }

    // 获取设备型号
    var deviceModel: String = ""
        get() {
            if (field.isEmpty()) {
                if (MMKVManager.getPrivateProtocol()) {
                    field = Build.MODEL
                }
            }
            return field
        }

    val apptype: Int
        get() = 2

    fun toMap(): Map<String, String> {
        // A linked map keeps insertion order, so entries come out in the order they are added
        // below.
        val params: MutableMap<String, String> = linkedMapOf()
        params["os"] = os.toString() //设备类型
        params["osVer"] = osVer //设备固件版本
        // These getter calls may do their first lazy read here; before consent they yield the
        // unset defaults.
        params["appVerint"] = getAppVerint().toString()//应用版本号
        params["appId"] = appId//应用或渠道号
        params["appVer"] = getAppVer()//应用版本名
        params["did"] = did //设备识别 ID
        params["deviceModel"] = deviceModel//设备型号
        params["apptype"] = apptype.toString()
        return params
    }
}
