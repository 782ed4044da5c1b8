/*
 * Builds an Intent that opens this app's notification settings and reports whether the app's
 * notifications are enabled. Both methods use the imported application object rather than a passed
 * Context.
 */
package com.valravia.xzkit.core.permission

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.valravia.xzkit.core.application.application
import com.lantelor.base.log.XZLog

/**
 * 通知相关
 *
 */
object XZNotification {

    /**
     * 允许开启应用通知 Intent
     */
    fun getOpenAppNotificationIntent(): Intent {
        val intent = Intent()
        try {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // On API 26 (O) and above the extras use the android.provider.extra.* keys. Below that
            // they use the app_package and app_uid keys on the same action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", application.packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", application.applicationInfo.uid)
            } else {
                intent.putExtra("app_package", application.packageName)
                intent.putExtra("app_uid", application.applicationInfo.uid)
            }
        } catch (e: Exception) {
            // If filling the Intent throws, the error is logged and the same Intent is switched to
            // the application details settings action with a package extra. A second failure is
            // only logged, and the Intent is returned either way.
            XZLog.e("XZNotificationOpen", e)
            try {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.putExtra("package", application.packageName)
            } catch (e: Exception) {
                XZLog.e("XZNotificationOpen", e)
            }
        }
        return intent
    }

    /**
     * 是否开启通知
     */
    fun isNotificationOpened(): Boolean {
        // Gives the app-wide enabled flag from NotificationManagerCompat and does not look at
        // individual channels.
        return NotificationManagerCompat.from(application).areNotificationsEnabled()
    }
}
