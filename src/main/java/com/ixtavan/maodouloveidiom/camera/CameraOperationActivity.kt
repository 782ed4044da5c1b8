/*
 * Runs a camera screen that takes one photo, crops it to a centered square, saves it as a PNG and
 * uploads it through OssManager, closing itself afterwards. Permission flags are set in onCreate
 * and in onRequestPermissionsResult, then read by the button handlers and the picture callback. A
 * picture flows from CameraListener.onPictureTaken through the square crop and the save into
 * uploadImage, whose success or failure callback finishes the activity. If the camera fails to
 * start, the listener switches the engine to CAMERA1 and reopens it once.
 */
package com.ixtavan.maodouloveidiom.camera

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.ext.setOnClickListenerWithoutEffect
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.MediaUtil
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodouloveidiom.camera.databinding.CameraOperationActivityBinding
import com.ixtavan.oss.OssManager
import com.ixtavan.user.UserInfo
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraLogger
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Facing
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraOperationActivity : BaseActivity() {

    private lateinit var cameraBinding: CameraOperationActivityBinding

    /**
     * Only ever set to true, either from a current grant check or from a granted permission
     * result; nothing resets it to false.
     */
    private var hasCameraPermission = false

    /**
     * Chooses where the photo is saved: true saves to the album, false saves to the app's private
     * files directory.
     */
    private var hasStoragePermission = false

    /**
     * Makes the switch to the CAMERA1 engine in onCameraError happen at most once, so a failing
     * CAMERA1 engine does not trigger another switch.
     */
    private var isCamera1 = false

    /**
     * Tracks which facing the switch button last requested, starting from FRONT, so each press
     * flips between FRONT and BACK.
     */
    private var currentFace = Facing.FRONT

    private var cocosEventName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraBinding = CameraOperationActivityBinding.inflate(layoutInflater)
        setContentView(cameraBinding.root)
        // The request is asynchronous, so the grant results arrive later in
        // onRequestPermissionsResult rather than before initView runs.
        requestCameraOperationPermission()
        cocosEventName = intent.getStringExtra(COCOS_EVENT_NAME) ?: ""
        initView()
        initListener()
        // The start sound waits until the activity reaches the resumed state, so it does not play
        // while the screen is not yet in front.
        lifecycleScope.launchWhenResumed {
            MediaUtil.playMp3("camera_start.mp3", 1)
        }
    }

    private fun initView() {
        // Ties the CameraView to this activity's lifecycle, so the camera opens and closes with it
        // instead of being opened by hand.
        cameraBinding.cameraOperationView.setLifecycleOwner(this)
        // Sends the camera library's internal log lines, with any stack trace, to XLog under this
        // activity's tag.
        CameraLogger.registerLogger(object : CameraLogger.Logger {
            override fun log(level: Int, tag: String, message: String, throwable: Throwable?) {
                XLog.d(
                    TAG,
                    "LEVEL $level message : $message  throwable : ${throwable?.stackTraceToString()}"
                )
            }
        })
        //设置保存的照片尺寸
        val size = SizeUtils.dp2px(250f)
        // Both limits use the same 250dp value converted to pixels, bounding width and height
        // equally.
        cameraBinding.cameraOperationView.setSnapshotMaxHeight(size)
        cameraBinding.cameraOperationView.setSnapshotMaxWidth(size)
    }

    private fun initListener() {
        cameraBinding.cameraOperationView.addCameraListener(object :
            CameraListener() {
            // The first error is treated as a possible camera2 start failure. The engine switches
            // to CAMERA1 and the camera is reopened.
            override fun onCameraError(exception: CameraException) {
                super.onCameraError(exception)
                XLog.d(TAG, "camera error : ${exception.reason}")
                try {
                    if (!isCamera1) {
                        isCamera1 = true
                        //表明有可能是因为camera2的问题导致初始化失败，改用camera 1试试
                        XLog.d(TAG, "change camera 1")
                        cameraBinding.cameraOperationView.setEngine(Engine.CAMERA1)
                        openCamera()
                    }
                } catch (e: Exception) {
                    XLog.d(TAG, "CAMERA 1 ERROR ${e.stackTraceToString()}")
                }
            }

            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                val widthSize = SizeUtils.dp2px(250f)
                val heightSize = SizeUtils.dp2px(250f)
                // Decodes the result into a bitmap no larger than 250dp on each side, and the
                // callback receives null if decoding fails.
                result.toBitmap(widthSize, heightSize) { bitmap ->
                    XLog.d(TAG, "${bitmap?.width}")
                    // With no bitmap there is nothing to save or upload, so the screen simply
                    // closes.
                    if (bitmap == null) {
                        finish()
                        return@toBitmap
                    }
                    // Centered square crop. For example, a 400x300 bitmap gives x = (400-300)/2 =
                    // 50, y = 0 and size = 300, and a 300x400 bitmap gives x = 0, y = 50 and size
                    // = 300.
                    var x = 0
                    var y = 0
                    var size = bitmap.height
                    if (bitmap.width > bitmap.height) {
                        x = (bitmap.width - bitmap.height) / 2
                        size = bitmap.height
                    } else {
                        y = (bitmap.height - bitmap.width) / 2
                        size = bitmap.width
                    }
                    val newBit = ImageUtils.clip(bitmap, x, y, size, size)
                    val imageFile: File?
                    if (hasStoragePermission) {
                        imageFile = ImageUtils.save2Album(newBit, Bitmap.CompressFormat.PNG)
                    } else {
                        // The current time in milliseconds prefixes the file name, so repeated
                        // shots produce separate files in filesDir.
                        val cachePath =
                            filesDir.absolutePath + File.separator + System.currentTimeMillis() + "_userFace" + ".png"
                        val save =
                            ImageUtils.save(newBit, cachePath, Bitmap.CompressFormat.PNG)
                        // A failed save yields null, so no upload starts and the activity stays
                        // open.
                        imageFile = if (save) {
                            File(cachePath)
                        } else {
                            null
                        }
                    }
                    imageFile?.let {
                        uploadImage(it)
                    }
                }
            }
        })
        // Camera permission is checked again on each press, and a missing grant triggers a new
        // request instead of taking the picture.
        cameraBinding.takePictureBtn.setOnClickListenerWithoutEffect {
            if (checkCameraPermission()) {
                cameraBinding.cameraOperationView.takePicture()
            } else {
                requestCameraOperationPermission()
            }
        }

        cameraBinding.takePictureChange.setOnClickListenerWithoutEffect {
            if (checkCameraPermission()) {
                if (currentFace == Facing.FRONT) {
                    currentFace = Facing.BACK
                    cameraBinding.cameraOperationView.setFacing(Facing.BACK)
                } else {
                    currentFace = Facing.FRONT
                    cameraBinding.cameraOperationView.setFacing(Facing.FRONT)
                }
            } else {
                requestCameraOperationPermission()
            }
        }

        cameraBinding.closeBtn.setOnClickListenerWithoutEffect {
            finish()
        }

    }

    /**
     * Opens the camera only when it is not already open, so repeated calls during the engine
     * fallback do not open it twice.
     */
    private fun openCamera() {
        if (!cameraBinding.cameraOperationView.isOpened) {
            cameraBinding.cameraOperationView.open()
            XLog.d(TAG, "open camera")
        } else {
            XLog.d(TAG, "camera is opened")
        }
    }

    private fun uploadImage(imageFile: File) {
        // Exceptions thrown inside this coroutine are caught by the handler, which logs them and
        // shows a network-error toast. The activity stays open in that case.
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
            XLog.d(TAG, "uploadImage exception : ${e.stackTraceToString()}")
            ToastUtils.showLong("网络异常，请检查网络哦~")
        }) {
            val avatarBean = AvatarBean()
            avatarBean.url = imageFile.absolutePath
            // Reads the logged-in user from MMKV under "mmkv_userinfo". If nothing is stored, the
            // uid in the path below becomes the text "null".
            val loginBean = MMKVManager.userMMKV.decodeParcelable(
                "mmkv_userinfo",
                UserInfo::class.java
            )
            // The object key combines the user's uid with the local file name. For example, uid 42
            // and file 123_userFace.png give "image/idiom/42/123_userFace.png".
            val ossUrl = "image/idiom/${loginBean?.uid}/${imageFile.name}"
            OssManager.getInstance().uploadToOss(
                ossUrl,
                avatarBean.url,
                object :
                    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        XLog.d(TAG, "上传阿里云onSuccess path:${ossUrl}")
                        // finish is posted to the main dispatcher through lifecycleScope rather
                        // than called directly from the upload callback.
                        lifecycleScope.launch(Dispatchers.Main) {
                            finish()
                        }
                    }

                    // A failed upload is only logged, and the activity still closes, just as it
                    // does on success.
                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        XLog.d(TAG, "上传失败")
                        lifecycleScope.launch(Dispatchers.Main) {
                            finish()
                        }
                    }
                })
        }
    }

    private fun checkCameraPermission(): Boolean {
        val cameraPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        return cameraPermission
    }

    private fun checkWriteExternalStoragePermission(): Boolean {
        val cameraPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        return cameraPermission
    }

    /**
     * First records any permissions already granted, then asks in a single request only for the
     * ones still missing. No dialog appears when both are already granted.
     */
    private fun requestCameraOperationPermission() {
        if (checkCameraPermission()) {
            hasCameraPermission = true
        }
        if (checkWriteExternalStoragePermission()) {
            hasStoragePermission = true
        }
        XLog.d(
            TAG,
            "requestCameraOperationPermission hasStoragePermission ${hasStoragePermission}  hasCameraPermission ${hasCameraPermission}"
        )

        if (!hasStoragePermission || !hasCameraPermission) {
            val permissionList = mutableListOf<String>()
            if (!hasCameraPermission) {
                permissionList.add(Manifest.permission.CAMERA)
            }
            if (!hasStoragePermission) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            val result = permissionList.toTypedArray()
            requestPermissions(result, PERMISSION_REQUEST)
        }

    }

    /**
     * Each entry of grantResults is matched to the permission at the same index. Only a missing
     * camera grant closes the screen. A denied storage permission just sends saves to the private
     * directory.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        XLog.d(TAG, "onRequestPermissionsResult ${permissions} ${grantResults}")
        if (requestCode == PERMISSION_REQUEST) {
            for (index in permissions.indices) {
                val permissionStr = permissions[index]
                if (permissionStr == Manifest.permission.CAMERA) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        hasCameraPermission = true
                    }
                } else if (permissionStr == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = true
                    }
                }
            }
            XLog.d(
                TAG,
                "hasStoragePermission ${hasStoragePermission}  hasCameraPermission ${hasCameraPermission}"
            )
            if (!hasCameraPermission) {
                ToastUtils.showLong("请到系统设置中，给与示例学堂\"相机\"权限，才能拍照哦~")
                finish()
            }
        }
    }

    companion object {
        /**
         * Key of the optional intent string extra read in onCreate, which falls back to an empty
         * string when the extra is absent.
         */
        const val COCOS_EVENT_NAME = "cocos_event_name"

        const val TAG = "CameraOperationActivity"

        /**
         * Lets onRequestPermissionsResult recognize the results of the request made in
         * requestCameraOperationPermission.
         */
        private const val PERMISSION_REQUEST = 1011
    }
}
