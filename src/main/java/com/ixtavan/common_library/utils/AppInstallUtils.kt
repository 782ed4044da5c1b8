/*
 * Checks which apps are installed and launches other apps, either by a fixed URI scheme or by an
 * explicit package and activity name. Each method works through the given Context's PackageManager
 * or startActivity. The launches set FLAG_ACTIVITY_NEW_TASK so a non-activity context can start
 * them.
 */
package com.ixtavan.common_library.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.text.TextUtils

object AppInstallUtils {
    /**
     *
     *检测手机是否安装了指定包名的app
     */
    fun checkAppInstalled(context: Context, pkgName: String): Boolean {
        if (TextUtils.isEmpty(pkgName)) {
            return false
        }
        // Lists the packages visible to this app and compares names one by one. On Android 11 and
        // later, package visibility rules can leave apps out of this list.
        val paklist = context.packageManager.getInstalledPackages(0)
        if (paklist != null) {
            val size = paklist.size
            for (i in 0 until size) {
                val pn = paklist[i].packageName
                if (pkgName == pn) {
                    return true
                }
            }
        }
        return false
    }

    fun getAppInstalledList(context: Context): List<PackageInfo>? {
        return context.packageManager.getInstalledPackages(0)
    }

    /**
     * 通过Scheme 启动另外一个app
     */
    fun startAnotherAppBySchema(context: Context) {
        val intent = Intent()
        val uri = Uri.parse("partnerapp://partnerapp.example")
        intent.data = uri
        intent.putExtra("", "")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // This call is not inside a try. If no app handles the scheme, ActivityNotFoundException
        // reaches the caller.
        context.startActivity(intent)
    }

    /**
     * 通过包名启动另外一个app
     */
    fun startAnotherAppByPackageName(context: Context, pkgName: String, startActivity: String) {
        val name = ComponentName(pkgName, startActivity)
        val intent = Intent()
        intent.component = name
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // A failed launch, such as an unknown package or activity, is only logged, and the caller
        // gets no signal.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            XLog.d("AppInstallUtils", "startAnotherAppByPackageName " + e.stackTraceToString())
        }
    }
}
