/*
 * Keeps one shared instance that sends runtime permission requests through
 * XZRequestPermissionActivity and holds one callback per permission set. requestPermission stores
 * the callback under a key built from the sorted permission names, then starts that activity.
 * onPermissionGranted fires the stored callback, and requestComplete removes it, so any ordering
 * of the same set reaches the same entry. Other helpers turn permissions into deduplicated group
 * labels and check grants through EasyPermissions. launchPermissionSettingPage opens a
 * manufacturer-specific permission screen, falling back to the system app details page.
 */
package com.valravia.xzkit.core.permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.valravia.xzkit.R
import com.lantelor.base.log.XZLog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 权限工具类
 *
 */
class XZPermission private constructor() {
    /**
     * Stored per permission set by requestPermission and invoked from onPermissionGranted.
     */
    interface PermissionGrantedCallback {
        fun onPermissionsGranted()
    }

    /** runtime permission grant callbacks. */
    private val callbacks = HashMap<String, PermissionGrantedCallback>()

    /**
     * 请求权限
     *
     * @param rationaleMessage
     * @param permanentlyDeniedMessage
     * @param permissions
     * @param callback
     */
    fun requestPermission(
        context: Context,
        rationaleMessage: String?,
        permanentlyDeniedMessage: String?,
        permissions: Array<String>,
        callback: PermissionGrantedCallback
    ) {
        // A second request for the same set, in any order, replaces the earlier callback because
        // both produce one key.
        callbacks[getMapKey(permissions)] = callback
        // The callback stays in the map until requestComplete is called with the same permissions;
        // nothing here removes it otherwise.
        context.startActivity(XZRequestPermissionActivity.createIntent(context, rationaleMessage, permanentlyDeniedMessage, permissions))
    }

    /**
     * Does nothing when no callback is stored for this set. The entry is not removed, so repeated
     * calls fire it again until requestComplete runs.
     */
    fun onPermissionGranted(permissions: Array<String>) {
        callbacks[getMapKey(permissions)]?.onPermissionsGranted()
    }

    fun requestComplete(permissions: Array<String>) {
        callbacks.remove(getMapKey(permissions))
    }

    /**
     * Sorts a copy of the names and brackets each one. Both [CAMERA, RECORD_AUDIO] and
     * [RECORD_AUDIO, CAMERA] give "[android.permission.CAMERA][android.permission.RECORD_AUDIO]",
     * and an empty array gives an empty key.
     */
    private fun getMapKey(permissions: Array<String>): String {
        val builder = StringBuilder()
        for (temper in permissions.sortedArray()) {
            builder.append("[").append(temper).append("]")
        }
        return builder.toString()
    }

    /**
     * 将权限转换为去重后的权限组名称
     */
    fun transformText(context: Context, permissions: Array<String>): MutableList<String> {
        // Holds resolved label text, not resource ids, in first-seen order.
        val messageId = mutableListOf<String>()
        for (p in permissions) {
            // Several permissions share one label. Permissions not listed take the else branch,
            // whose continue skips to the next permission and adds nothing.
            val m: Int = when (p) {
                android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.READ_CONTACTS -> R.string.xzk_permission_name_contacts
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_PHONE_STATE -> R.string.xzk_permission_name_phone
                android.Manifest.permission.READ_PHONE_NUMBERS -> R.string.xzk_permission_name_phone
                android.Manifest.permission.ANSWER_PHONE_CALLS -> R.string.xzk_permission_name_phone
                android.Manifest.permission.USE_SIP -> R.string.xzk_permission_name_phone
                android.Manifest.permission.ADD_VOICEMAIL -> R.string.xzk_permission_name_phone

                // Below API 29 the call-log permissions are labelled as phone, and from 29 they
                // get the separate call log label, so the result depends on the running device.
                android.Manifest.permission.READ_CALL_LOG -> if (Build.VERSION.SDK_INT < 29) R.string.xzk_permission_name_phone else R.string.xzk_permission_name_call_log // Android 10 起通话记录单独成组
                android.Manifest.permission.WRITE_CALL_LOG -> if (Build.VERSION.SDK_INT < 29) R.string.xzk_permission_name_phone else R.string.xzk_permission_name_call_log
                android.Manifest.permission.PROCESS_OUTGOING_CALLS -> if (Build.VERSION.SDK_INT < 29) R.string.xzk_permission_name_phone else R.string.xzk_permission_name_call_log
                android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_WAP_PUSH, android.Manifest.permission.RECEIVE_MMS, android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.SEND_SMS -> R.string.xzk_permission_name_sms
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.xzk_permission_name_storage
                android.Manifest.permission.CAMERA -> R.string.xzk_permission_name_camera
                android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR -> R.string.xzk_permission_name_calendar
                android.Manifest.permission.BODY_SENSORS -> R.string.xzk_permission_name_sensors
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.xzk_permission_name_location
                android.Manifest.permission.RECORD_AUDIO -> R.string.xzk_permission_name_microphone
                android.Manifest.permission.ACTIVITY_RECOGNITION -> R.string.xzk_permission_name_activity_recognition
                else -> continue
            }
            val text = context.getString(m)
            // Deduplication compares the resolved strings. For example, [READ_CONTACTS,
            // WRITE_CONTACTS, CAMERA] yields two entries: the contacts label, then the camera
            // label.
            if (!messageId.contains(text)) {
                messageId.add(text)
            }
        }
        return messageId
    }

    /**
     * Chooses a vendor builder by substring match on the lowercased manufacturer, checked top to
     * bottom. Each builder already returns defaultApi when none of its activities resolve.
     */
    fun launchPermissionSettingPage(context: Context) {
        val manufacturer: String = android.os.Build.MANUFACTURER
        val lowerCase = manufacturer.toLowerCase()
        val intent: Intent
        when {
            lowerCase.contains("huawei") -> {
                intent = huaweiApi(context)
            }
            lowerCase.contains("xiaomi") -> {
                intent = xiaomiApi(context)
            }

            lowerCase.contains("oppo") -> {
                intent = oppoApi(context)
            }

            lowerCase.contains("vivo") -> {
                intent = vivoApi(context)
            }
            lowerCase.contains("meizu") -> {
                intent = meizuApi(context)
            }
            else -> {
                intent = defaultApi(context)
            }
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            XZLog.e("XZPermission", e)
            try {// 跳到系统设置，点击应用
                context.startActivity(defaultApi(context))
            } catch (e: Exception) {
                XZLog.e("XZPermission", e)
            }
        }
    }

    /**
     * 判断是否拥有权限
     *
     * @param context
     * @param permissions
     * @return
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // The spread operator passes the array as EasyPermissions' varargs.
        return EasyPermissions.hasPermissions(context, *permissions)
    }

    /**
     * Targets the system application details screen with a package: URI for this context's
     * package. Every vendor builder uses it as its fallback.
     */
    private fun defaultApi(context: Context):Intent {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        return intent
    }
    /**
     * Returns the explicit Huawei component only if it resolves, otherwise the app details page.
     */
    private fun huaweiApi(context: Context):Intent {
        val intent = Intent()
        intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
        if (!hasActivity(context,intent)) {
            return defaultApi(context)
        } else {
            return intent
        }
    }
    /**
     * Tries the action-based intent first, then the same Intent with two explicit components in
     * turn. setClassName keeps the action and extra, so the later checks still carry them.
     */
    private fun xiaomiApi(context: Context):Intent {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.putExtra("extra_pkgname", context.packageName)
        if (hasActivity(context, intent)) {
            return intent
        }
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
        if (hasActivity(context, intent)) {
            return intent
        }
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        if (!hasActivity(context, intent)) {
            return defaultApi(context)
        } else {
            return intent
        }
    }
    /**
     * Sets the packagename extra once, then tries two explicit components in order before falling
     * back to defaultApi.
     */
    private fun vivoApi(context: Context):Intent {
        val intent = Intent()
        intent.putExtra("packagename", context.packageName)
        intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
        if (hasActivity(context, intent)) {
            return intent
        }
        intent.setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity")
        if (!hasActivity(context, intent)) {
            return defaultApi(context)
        } else {
            return intent
        }
    }
    /**
     * Same pattern as vivoApi, with a packageName extra and two components tried in order.
     */
    private fun oppoApi(context: Context):Intent {
        val intent = Intent()
        intent.putExtra("packageName", context.packageName)
        intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity")
        if (hasActivity(context, intent)) {
            return intent
        }
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionAppListActivity")
        if (!hasActivity(context, intent)) {
            return defaultApi(context)
        } else {
            return intent
        }
    }
    /**
     * Combines an action, an extra and one explicit component, and falls back when that does not
     * resolve.
     */
    private fun meizuApi(context: Context):Intent {
        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
        intent.putExtra("packageName", context.packageName)
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity")
        if (!hasActivity(context, intent)) {
            return defaultApi(context)
        } else {
            return intent
        }
    }

    /**
     * Queries activities that match with MATCH_DEFAULT_ONLY. A non-empty list lets each builder
     * keep its Intent, and an empty one sends it to the next candidate or to the fallback.
     */
    private fun hasActivity(context: Context, intent: Intent):Boolean {
        return context.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
    }

    /**
     * The instance is built lazily on first access with Kotlin's default synchronized lazy, so
     * every caller shares the one callbacks map.
     */
    companion object {

        /**
         * 单例
         */
        val instance: XZPermission by lazy { XZPermission() }
    }
}
