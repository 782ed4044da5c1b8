/*
 * Helpers on Context that read display metrics, screen size, screen layout, package and meta-data
 * details and running processes through the platform's system services and PackageManager, plus an
 * app restart. Each function stands alone and keeps no state between calls. Those that call
 * getPackageInfo or getApplicationInfo let NameNotFoundException escape, except getAppName, which
 * catches it.
 */
package com.valravia.xzkit.extensions.android

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.view.WindowManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * dp转成px
 */
fun Context.dp2px(dp: Float): Int = (dp * this.resources.displayMetrics.density + 0.5f).toInt()

/**
 * sp转成px
 */
fun Context.sp2px(sp: Float): Int = (sp * this.resources.displayMetrics.scaledDensity + 0.5f).toInt()

/**
 * px转成dp
 */
fun Context.px2dp(px: Int): Int = (px / this.resources.displayMetrics.density + 0.5f).toInt()

/**
 * 屏幕宽度
 */
fun Context.getScreenWidth(): Int {
    // getRealSize reports the full physical display, system bars included, in the current
    // orientation, so width and height swap when the device rotates.
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    // point.x就是屏幕宽度
    windowManager.defaultDisplay.getRealSize(point)
    return point.x
}

/**
 * 屏幕高度
 */
fun Context.getScreenHeight(): Int {
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    // point.y就是屏幕高度
    windowManager.defaultDisplay.getRealSize(point)
    return point.y
}

/**
 * 是否为平板
 */
fun Context.isTablet() = this.resources.configuration.screenLayout and
        /**
         * The infix `and` binds tighter than `>=`, so only the size bits are compared, and large
         * and xlarge layouts both count as tablets.
         */
        Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

/**
 * 获取AndroidManifest.xml中的meta-data字段
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getMetaData(key: String): String {
    // The value goes through toString, so numeric or boolean entries come back as text; a missing
    // key or a missing meta-data bundle yields an empty string.
    return this.packageManager.getApplicationInfo(
        this.packageName,
        PackageManager.GET_META_DATA
    ).metaData?.get(key)?.toString() ?: ""
}

/**
 * 判断是否是主进程
 */
fun Context.isMainProcess(): Boolean = this.packageName == this.getProcessName()

/**
 * 返回当前进程的名字
 */
fun Context.getProcessName(): String? {
    val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Finds this process by matching its pid; returns null when the list is null or no entry
    // matches.
    val runningApps = am.runningAppProcesses ?: return null

    runningApps.forEach { process ->
        if (process.pid == android.os.Process.myPid()) {
            return process.processName
        }
    }
    return null
}

/**
 * 获取版本号
 */
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionCode(): Long {
    val packageManager = this.packageManager
    val packageInfo = packageManager.getPackageInfo(this.packageName, 0)
    return PackageInfoCompat.getLongVersionCode(packageInfo)
}

/**
 * 获取版本号名称
 */
fun Context.getVersionName(): String {
    val packName = this.packageName
    val packageManager = this.packageManager
    val packageInfo = packageManager.getPackageInfo(packName, 0)
    return packageInfo.versionName!!
}

/**
 * 版本号名称
 */
@get:JvmName("versionName")
val Context.versionName: String
    get() = getVersionName()

/**
 * 获取当前app的名称
 */
fun Context.getAppName(): String {
    var appName = this.packageName
    try {
        val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        // A label written as a literal rather than a resource has labelRes 0, so getString throws
        // and the catch keeps the package name.
        val labelRes = packageInfo.applicationInfo!!.labelRes
        appName = this.resources.getString(labelRes)
    } catch (e: Exception) {
        // 获取失败时使用包名
    }
    return appName
}

/**
 * 重启app
 */
fun Context.restartApp(customIntent: Intent? = null) {
    val context = this.applicationContext
    val packageManager = context.packageManager
    val intent = packageManager.getLaunchIntentForPackage(context.packageName)
    // CLEAR_TASK together with NEW_TASK starts the launcher activity in a fresh task, which the
    // application context needs because it has no task of its own.
    intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    customIntent?.let { intent?.putExtras(it) }
    context.startActivity(intent)
    // The process is killed right after startActivity, so the relaunch runs in a new process with
    // fresh static state.
    android.os.Process.killProcess(android.os.Process.myPid())
}

/**
 * Activity是否存在
 */
fun Context.isActivityExist(cls: Class<*>): Boolean {
    val intent: Intent = Intent(this, cls)
    val cn: ComponentName? = intent.resolveActivity(packageManager)

    if (cn != null) {
        val am: ActivityManager =
            this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the ten most recent tasks are scanned, and a match needs the class to be the base
        // activity of one of them.
        val list = am.getRunningTasks(10)
        list.forEach { info ->
            if (info.baseActivity == cn) return true
        }
    }
    return false
}

/**
 * 查询已安装的App
 * @param pkgNames 包名列表
 * @return 返回已安装的App包名列表
 */
fun Context.findInstalledApp(pkgNames: List<String>): List<String> {
    if (pkgNames.isEmpty()) return emptyList()
    // The result keeps the order of pkgNames, duplicates included, and holds only names that
    // getInstalledPackages reported.
    val allApps = this.packageManager.getInstalledPackages(0)
    val result = mutableListOf<String>()
    pkgNames.forEach {
        if (allApps.any { app -> app.packageName == it }) {
            result.add(it)
        }
    }
    return result
}
