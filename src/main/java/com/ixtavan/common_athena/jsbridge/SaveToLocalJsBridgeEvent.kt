/*
 * Handles "saveToLocal". registerHandler copies filename, type and url from the payload into
 * fields and requests the storage permissions. Once they are granted, previewAndDownload downloads
 * the url with PRDownloader into a fixed folder under external storage, and toasts report each
 * outcome. Because the fields carry values from registerHandler to the download, each call
 * overwrites what the previous one stored.
 */
package com.ixtavan.common_athena.jsbridge

import android.Manifest
import android.app.Activity
import android.os.Environment

import com.ixtavan.common_athena.ui.AthenaWebViewActivity
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.common_library.utils.showToastOnTop
import com.ixtavan.lib.jsbridge.JSBridgeWebView
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.tbruyelle.rxpermissions3.RxPermissions

import java.io.File

import org.json.JSONObject

/**
 * 保存文件到本地
 */
@JsBridgeEvent("saveToLocal")
class SaveToLocalJsBridgeEvent : IRegisterHandler {

    /**
     * Holds the last payload's values; when data is not a JSONObject, the values from an earlier
     * call, or the defaults, are used.
     */
    private var fileName = ""
    private var type = 0
    private var fileUrl = ""

    companion object {
        const val TAG = "SaveToLocalJsBridgeEvent"
        const val FILE_TYPE_PDF = 120
        const val FILE_TYPE_IMAGE = 200
        const val FILE_TYPE_VIDEO = 210
        const val FILE_TYPE_AUDIO = 110
        const val EI_DOWNLOAD_PATH = "/maodou/poem/download/"
    }

    override fun registerHandler(
        athenaWebViewActivity: AthenaWebViewActivity,
        jsBridge: JsBridge,
        jsBridgeWebView: JSBridgeWebView,
        data: Any?,
        callback: JSBridgeWebView.WVJBResponseCallback<Any>?,
    ) {
        if (data is JSONObject) {
            fileName = data.optString("filename")
            type = data.optInt("type")
            fileUrl = data.optString("url")
            // An empty url stops before any permission prompt; fileName is not checked here but by
            // isInsideFolder later.
            if (fileUrl.isEmpty()) {
                showToastOnTop("文件地址为空，无法下载")
                return
            }
        }
        RxPermissions(athenaWebViewActivity)
            .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    previewAndDownload(athenaWebViewActivity)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showToastOnTop("需要文件存储权限")
                } else {
                    showToastOnTop("需要去设置页面开启文件存储权限")
                }
            }
    }

    private fun previewAndDownload(context: Activity) {
        if (type == FILE_TYPE_PDF) {
            showToastOnTop("不支持打开该类型文件")
        }
        showToastOnTop("下载中...")
        // Example: an external storage root of "/storage/emulated/0" gives
        // "/storage/emulated/0/maodou/poem/download/".
        val downloadPath =
            Environment.getExternalStorageDirectory().absolutePath + EI_DOWNLOAD_PATH
        val file = File(downloadPath)
        // Creates the folder tree if it is missing; the mkdirs result is not checked.
        if (!file.exists()) {
            file.mkdirs()
        }
        // Stops before the download when fileName resolves outside the download folder, such as
        // "../x.png".
        if (!isInsideFolder(downloadPath, fileName)) {
            showToastOnTop("下载失败")
            return
        }
        // 开始下载
        PRDownloader.download(fileUrl, downloadPath, fileName)
            .setHeader("Referer", "https://web.example/")
            .build()
            .setOnProgressListener { }
            .start(object : OnDownloadListener {
                // The listener only shows toasts; nothing is sent back to the page through the
                // callback.
                override fun onDownloadComplete() {
                    showToastOnTop("下载成功")
                }

                override fun onError(error: Error) {
                    XLog.d(TAG, error.toString())
                    showToastOnTop("下载失败")
                }
            })
    }


    /**
     * Resolves both paths to canonical form and requires the target to sit strictly below the
     * base. With the base "/d", "a.png" becomes "/d/a.png" and passes, "../a.png" becomes "/a.png"
     * and fails, and any exception returns false.
     */
    private fun isInsideFolder(folder: String, name: String): Boolean {
        return try {
            val base = File(folder).canonicalFile
            val target = File(base, name).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns the text after the last dot only when that dot is not at index 0 and is not the
     * final character: "a.b.mp4" gives "mp4", while ".hidden" and "file." give "".
     */
    private fun getStringExtension(str: String): String {
        return if (str.lastIndexOf(".") > 0 && str.length > str.lastIndexOf(".") +
            1
        ) str.substring(str.lastIndexOf(".") + 1, str.length) else ""
    }

}
