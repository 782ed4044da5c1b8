/*
 * Runs a runtime-permission request in a short-lived activity and reports the outcome through
 * XZPermission.instance. createIntent packs the permissions and two optional messages into extras.
 * onCreate either reports at once when all permissions are already held, or asks through
 * EasyPermissions with a rationale dialog. Results reach onRequestPermissionsResult, which may
 * switch to a settings dialog on permanent denial and otherwise closes. Every path in this class
 * that finishes goes through close, and onPermissionGranted is reported before requestComplete.
 */
package com.valravia.xzkit.core.permission

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.valravia.xzkit.R
import com.growingio.android.sdk.autoburry.VdsAgent
import com.lantelor.base.log.XZLog
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class XZRequestPermissionActivity : AppCompatActivity(), EasyPermissions.RationaleCallbacks {

    /**
     * Kept for the whole request so later callbacks and close report the same array; it stays
     * empty when the intent carried none, so close then reports an empty array.
     */
    private var permissions: Array<String> = arrayOf()
    private var permanentlyDeniedMessage: String? = null
    /**
     * Set once the settings dialog is up, so the end of onRequestPermissionsResult does not close
     * and the dialog's buttons decide instead.
     */
    private var isSettingDialogShow: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(INTENT_PERMISSIONS)
        val rationaleMessage = intent.getStringExtra(INTENT_RATIONALE_MESSAGE)
        permanentlyDeniedMessage = intent.getStringExtra(INTENT_PERMANENTLY_DENIED_MESSAGE)
        // A missing or empty list leaves nothing to ask for, so the activity closes at once and
        // reports the empty default array.
        if (permissions == null || permissions.isEmpty()) {
            close()
        } else {
            this.permissions = permissions
            requestPermission(permissions, rationaleMessage)
        }
    }

    private fun requestPermission(permissions: Array<String>, rationaleMessage: String?) {
        // Permissions that are already held skip the system prompt and go straight to the granted
        // path.
        if (hasPermission(permissions)) {
            permissionGranted()
        } else {
            // With no rationale passed, the bundled text is used, formatted with the entries
            // XZPermission.transformText returns for these permissions, one per line, so two
            // permissions give two lines.
            val request = PermissionRequest.Builder(this, RC_PERMISSIONS, *permissions)
                .setRationale(
                    if (TextUtils.isEmpty(rationaleMessage)) getString(
                        R.string.xzk_permission_rationale_message,
                        TextUtils.join(
                            "\n",
                            XZPermission.instance.transformText(this, permissions)
                        )
                    ) else rationaleMessage
                )
                .setNegativeButtonText(R.string.xzk_cancel)
                .setPositiveButtonText(R.string.xzk_confirm)
                .build()
            // The answer arrives later in onRequestPermissionsResult, or in onRationaleDenied if
            // the rationale is cancelled.
            EasyPermissions.requestPermissions(request)
        }
    }

    private fun hasPermission(permissions: Array<String>): Boolean {
        return EasyPermissions.hasPermissions(this, *permissions)
    }

    /**
     * Besides the direct calls here, EasyPermissions invokes this itself once every permission for
     * RC_PERMISSIONS is granted, so the granted report comes before close reports completion.
     */
    @AfterPermissionGranted(RC_PERMISSIONS)
    private fun permissionGranted() {
        XZPermission.instance.onPermissionGranted(permissions)
        close()
    }

    /**
     * XZPermission is told the request is complete before finishing, which keeps this the single
     * exit point.
     */
    private fun close() {
        XZPermission.instance.requestComplete(permissions)
        finish()
    }

    fun showSettingDialog() {
        // The flag is set before the dialog appears, so the close check after dispatch leaves the
        // activity open.
        isSettingDialogShow = true
        // The dialog cannot be cancelled and back is ignored, so only the two buttons can end it,
        // and both call close.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.xzk_permission_setting_dialog_title)
            .setMessage(
                if (TextUtils.isEmpty(permanentlyDeniedMessage)) getString(
                    R.string.xzk_permission_permanently_denied_message,
                    TextUtils.join(
                        "\n",
                        XZPermission.instance.transformText(this, permissions)
                    )
                ) else permanentlyDeniedMessage
            )
            .setPositiveButton(
                R.string.xzk_go_setting,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        VdsAgent.onClick(this, dialog, which)
                        // The settings page is opened from this activity, and the activity then
                        // closes right away instead of waiting for a return.
                        XZPermission.instance.launchPermissionSettingPage(this@XZRequestPermissionActivity)
                        close()
                    }
                })
            .setNegativeButton(R.string.xzk_cancel, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    VdsAgent.onClick(this, dialog, which)
                    close()
                }
            })
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions splits the result into granted and denied lists for the callbacks below
        // and runs the @AfterPermissionGranted method when all were granted.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this,
            object : EasyPermissions.PermissionCallbacks {
                override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
                    XZLog.d(TAG) { "onPermissionsDenied requestCode: $requestCode permissions: $perms" }
                    // Only a permanent denial, where the system no longer shows its prompt,
                    // switches to the settings dialog; an ordinary denial falls through to the
                    // close below.
                    if (EasyPermissions.somePermissionPermanentlyDenied(
                            this@XZRequestPermissionActivity,
                            perms
                        )
                    ) {
                        showSettingDialog()
                    }
                }

                override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
                    XZLog.d(TAG) { "onPermissionsGranted requestCode: $requestCode permissions: $perms" }
                }

                override fun onRequestPermissionsResult(
                    requestCode: Int,
                    permissions: Array<out String>,
                    grantResults: IntArray,
                ) {
                    this@XZRequestPermissionActivity.onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        grantResults
                    )
                }
            })
        // This runs after EasyPermissions has dispatched to the callbacks and to the annotated
        // method. Unless the settings dialog took over or the annotated method already closed, the
        // activity ends here whether permissions were granted or denied.
        if (!isSettingDialogShow && !isFinishing) {
            close()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings request code is handled: the permissions are checked again, reporting
        // granted when all are now held and otherwise just closing.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {

            if (hasPermission(permissions)) {
                permissionGranted()
            } else {
                close()
            }
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {
        XZLog.d(TAG) { "onRationaleAccepted:$requestCode" }
    }

    override fun onRationaleDenied(requestCode: Int) {
        // Cancelling the rationale means no system prompt follows, so nothing else would end the
        // activity.
        XZLog.d(TAG) { "onRationaleDenied:$requestCode" }
        close()
    }

    /**
     * Back is swallowed so the activity cannot be dismissed without passing through close.
     */
    override fun onBackPressed() {
    }

    companion object {
        private const val TAG = "XZRequestPermissionActivity"

        private const val INTENT_PERMISSIONS = "intent.permissions"
        private const val INTENT_RATIONALE_MESSAGE = "intent.rationale.message"
        private const val INTENT_PERMANENTLY_DENIED_MESSAGE = "intent.permanently.denied.message"

        private const val RC_PERMISSIONS = 101

        fun createIntent(
            context: Context,
            rationaleMessage: String?,
            permanentlyDeniedMessage: String?,
            permissions: Array<String>,
        ): Intent {
            // These extra keys match the ones onCreate reads; a null or empty message makes the
            // activity fall back to the default text.
            val intent = Intent(context, XZRequestPermissionActivity::class.java)
            intent.putExtra(INTENT_RATIONALE_MESSAGE, rationaleMessage)
            intent.putExtra(INTENT_PERMANENTLY_DENIED_MESSAGE, permanentlyDeniedMessage)
            intent.putExtra(INTENT_PERMISSIONS, permissions)
            if (context is Application) {
                //Application的context 需要加FLAG_ACTIVITY_NEW_TASK, 否则会崩
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }
}
