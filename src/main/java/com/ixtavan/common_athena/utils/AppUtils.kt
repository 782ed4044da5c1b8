package com.ixtavan.common_athena.utils

import android.content.Context

/**
 * The app's own package information.
 */
object AppUtils {

    /** The versionName of this app, or "" when it cannot be read. */
    @JvmStatic
    fun getVerName(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
}
