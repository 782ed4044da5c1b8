/*
 * Turns a PermissionModel into one Android runtime permission request and reports the outcome back
 * through the default EventBus. The model arrives as a Parcelable intent extra under
 * PERMISSION_KEY. Each true flag adds one permission, and all of them are requested together with
 * code 777. The result handler builds a fresh PermissionModel from the grants, posts it inside a
 * PermissionEvent, and closes the activity.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodou.enlightenmentcourse.PermissionEvent
import com.ixtavan.maodou.enlightenmentcourse.PermissionModel
import org.greenrobot.eventbus.EventBus
import com.ixtavan.maodou.enlightenmentcourse.databinding.ActivityPermissionBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PermissionActivity : BaseActivity() {

    companion object {
        const val PERMISSION_KEY = "permission_key"
    }

    private lateinit var binding: ActivityPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without the extra nothing is requested, and the activity stays open showing only its
        // layout.
        intent.getParcelableExtra<PermissionModel>(PERMISSION_KEY)?.let {
            handlePermission(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePermission(permission: PermissionModel) {
        XLog.d(TAG, "handlePermission event $permission")
        // The order is fixed as audio, camera, then storage. With no flag set, the array is empty.
        val permissionList = ArrayList<String>()
        if (permission.recordaudio) permissionList.add(Manifest.permission.RECORD_AUDIO)
        if (permission.camera) permissionList.add(Manifest.permission.CAMERA)
        if (permission.storage) permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionList
            .toTypedArray()
            .let {
                // The result comes back to onRequestPermissionsResult with this same request code.
                requestPermissions(it, 777)
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        XLog.d(TAG, "onRequestPermissionsResult $permissions $grantResults")
        // Any other request code is only logged and leaves the activity open.
        when (requestCode) {
            777 -> {
                // Flags start at the model's defaults, and only permissions present in the result
                // arrays are overwritten. For example, requesting only CAMERA and denying it gives
                // camera=false, with recordaudio and storage left at their defaults.
                val model = PermissionModel()
                permissions.forEachIndexed { index, permission ->
                    when (permission) {
                        Manifest.permission.RECORD_AUDIO -> model.recordaudio =
                            grantResults[index] == PackageManager.PERMISSION_GRANTED
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> model.storage =
                            grantResults[index] == PackageManager.PERMISSION_GRANTED
                        Manifest.permission.CAMERA -> model.camera =
                            grantResults[index] == PackageManager.PERMISSION_GRANTED
                    }
                }
                // The event is posted before finish, and the activity closes once any result for
                // code 777 arrives.
                EventBus.getDefault().post(PermissionEvent(model))
                finish()
            }
        }
    }

}
