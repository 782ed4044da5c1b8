/*
 * Holds the process-wide Application for code that has no Context at hand. XZApplication.onCreate
 * stores it through initApplication. Until then, getApplication and the application property look
 * it up by reflection on the framework's ActivityThread and cache any result they find. If both
 * routes give nothing, the call throws IllegalStateException with the manifest message.
 */
@file:JvmName("XZApplicationKt")

package com.valravia.xzkit.core.application

import android.app.Application
import com.lantelor.base.log.XZLog
import java.lang.reflect.InvocationTargetException

private var sApplication: Application? = null

@get:JvmName("application")
val application: Application
    get() = getApplication()

fun getApplication(): Application {
    if (sApplication == null) {
        sApplication = getApplicationByReflect()
    }
    return checkNotNull(sApplication) {
        "You must set android:name with value 'XZApplication' in " +
                "AndroidManifest.xml"
    }
}

internal fun initApplication(app: Application) {
    sApplication = app
}

/**
 * Returns null instead of throwing when the framework class or methods are missing or the call
 * fails, and logs each such error.
 */
private fun getApplicationByReflect(): Application? {
    try {
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val thread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
        val app =
            activityThreadClass.getMethod("getApplication").invoke(thread)
                ?: return null
        return app as? Application
    } catch (e: NoSuchMethodException) {
        XZLog.e("XZApplication",e)
    } catch (e: IllegalAccessException) {
        XZLog.e("XZApplication",e)
    } catch (e: InvocationTargetException) {
        XZLog.e("XZApplication",e)
    } catch (e: ClassNotFoundException) {
        XZLog.e("XZApplication",e)
    }
    return null
}
