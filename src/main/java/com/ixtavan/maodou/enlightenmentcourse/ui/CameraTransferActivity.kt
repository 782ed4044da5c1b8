/*
 * Opens an image picker as soon as the activity starts, then handles its result in
 * onActivityResult. A picked image is copied into a timestamped JPEG in the external cache
 * directory, and that path is wrapped in an AvatarBean and serialised to JSON. For H5 callers the
 * JSON is returned as the "changeAvatar" result extra. For Cocos callers the file is uploaded to
 * OSS under the user's uid. Picker errors and cancellation also finish the activity.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ixtavan.common_library.activity.BaseActivity
import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.common_library.utils.FileUtils
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.showToastOnTop
import com.ixtavan.maodouloveidiom.camera.AvatarBean
import com.ixtavan.oss.OssManager
import com.ixtavan.user.UserInfo
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.google.gson.Gson
import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 负责打开相册/摄像头，并把返回的图片转交给H5页面或上传到OSS
 */
class CameraTransferActivity : BaseActivity() {
    /**
     * Read from the "cocos_event_name" extra. Besides logging, it only decides whether the picker
     * offers the gallery as well as the camera, which happens when the value equals
     * "changeAvatar".
     */
    private var cocosEventName: String = ""
    /**
     * Falls back to FROM_TYPE_COCOS when the intent has no FROM_TYPE extra, and decides whether
     * the image is returned to the caller or uploaded.
     */
    internal var fromType = FROM_TYPE_COCOS
    /**
     * Because this is lazy, the timestamp in the name is fixed at first access, so every later use
     * in this activity refers to the same file.
     */
    private val photoFile: File by lazy {
        File(externalCacheDir, "${System.currentTimeMillis()}.jpg")
    }

    companion object {
        private const val TAG = "CameraTransferActivity"
        const val FROM_TYPE = "from_type"
        const val FROM_TYPE_COCOS = 1
        const val FROM_TYPE_H5 = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cocosEventName = intent.getStringExtra("cocos_event_name") ?: ""
        fromType = intent.getIntExtra(FROM_TYPE, FROM_TYPE_COCOS)
        XLog.d(TAG, "cocosEventName:$cocosEventName fromType:$fromType")
        var provider = ImageProvider.CAMERA
        // 更改头像-相机和相册都可以
        if (cocosEventName == "changeAvatar") {
            provider = ImageProvider.BOTH
        }
        // Starts the picker with compression to 1024 KB and a 300x300 pixel cap; its outcome comes
        // back through onActivityResult.
        ImagePicker.with(this).compress(1024).provider(provider).maxResultSize(300, 300).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        XLog.d(TAG, "requestCode:$requestCode resultCode:$resultCode")
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A success without a URI has nothing to copy, so the activity just closes.
                if (data?.data == null) {
                    XLog.d(TAG, "返回照片信息异常")
                    finish()
                    return
                }
                val sourceUri: Uri = data.data!!
                // This runs on lifecycleScope's main dispatcher, so the copy below happens on the
                // main thread and is cancelled if the activity is destroyed.
                lifecycleScope.launch {
                    val copyFile = if (sourceUri.scheme == ContentResolver.SCHEME_FILE) FileUtils.copyFile(
                        File(URI(sourceUri.toString())),
                        photoFile.absolutePath
                    ) else contentResolver.openInputStream(sourceUri)?.use { input ->
                        photoFile.outputStream().use { output -> input.copyTo(output) }
                    }
                    // The JSON carries the local path of photoFile, not the picker's URI.
                    val avatarBean = AvatarBean()
                    avatarBean.url = photoFile.absolutePath
                    val string = Gson().toJson(avatarBean)
                    XLog.d(TAG, "copy file success ${copyFile}  ${string}")

                    when (fromType) {
                        FROM_TYPE_H5 -> {
                            val resultIntent = Intent()
                            // The caller reads the JSON from the "changeAvatar" extra of the
                            // RESULT_OK intent.
                            resultIntent.putExtra("changeAvatar", string)
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        }
                        FROM_TYPE_COCOS -> {
                            // The upload moves to the IO dispatcher. It reads the path back from
                            // the JSON and the uid from the user MMKV store.
                            lifecycleScope.launch(Dispatchers.IO) {
                                val avatarBean: AvatarBean = Gson().fromJson(string, AvatarBean::class.java)
                                val userInfo: UserInfo? = MMKVManager.getUserMMKV().decodeParcelable("mmkv_userinfo", UserInfo::class.java)
                                // Object key example: uid 42 and file 123.jpg give
                                // image/idiom/42/123.jpg.
                                val avatarName = "image/idiom/${userInfo?.uid}/${photoFile.name}"
                                OssManager.getInstance().uploadToOss(avatarName, avatarBean.url, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                                        XLog.d(TAG, "上传阿里云onSuccess path:${avatarName}")
                                        // Both OSS callbacks switch back to the main dispatcher
                                        // before finishing. No result intent is set, so the caller
                                        // only sees the activity close.
                                        lifecycleScope.launch(Dispatchers.Main) {
                                            finish()
                                        }
                                    }

                                    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                                        XLog.d(TAG, "上传失败")
                                        lifecycleScope.launch(Dispatchers.Main) {
                                            finish()
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
            // On a picker failure the activity closes without a result; the Cocos branch posts
            // finish to the main dispatcher instead of calling it directly.
            ImagePicker.RESULT_ERROR -> {
                when (fromType) {
                    FROM_TYPE_COCOS -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            finish()
                        }
                    }
                    else -> finish()
                }
            }
            // On cancellation a toast is shown, then the activity closes the same way as on an
            // error.
            Activity.RESULT_CANCELED -> {
                showToastOnTop("已取消")
                when (fromType) {
                    FROM_TYPE_COCOS -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            finish()
                        }
                    }
                    else -> finish()
                }

            }
        }
    }
}
