/*
 * Builds a system DownloadManager request from fluent setters, enqueues it, then waits for the
 * matching completion broadcast to hand the saved file's Uri to the listener. Callers chain
 * setUrl, setFileName, setFilePath, setContext and setLister, usually starting from builder(),
 * before calling download(). The setters must come first because download reads every field at the
 * moment it runs. The completion receiver is registered only when the context is an Activity, and
 * it unregisters itself on the first broadcast that carries its own download id.
 */
package com.ixtavan.maodouldiom.resource.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import com.growingio.android.sdk.autoburry.VdsAgent

/**
 * 通过系统 DownloadManager 下载文件，下载完成后回调 [IDownloadlister]
 */

class DownloadUtils() {

    private var url: String = ""

    //存储路径
    private var FILE_URI: String = "/"

    private var lister: IDownloadlister? = null

    /**
     * Used as the file name inside the public directory named by FILE_URI when setFileName is not
     * called.
     */
    private var fileName: String = "maodou"

    /**
     * Must be set before download(), which casts the service looked up through this context to
     * DownloadManager.
     */
    private var context: Context? = null

    fun setUrl(url: String): DownloadUtils {
        this.url = url
        return this
    }

    fun setLister(lister: IDownloadlister?): DownloadUtils {
        this.lister = lister
        return this
    }

    fun setFileName(fileName: String): DownloadUtils {
        this.fileName = fileName
        return this
    }

    fun setFilePath(filePath: String): DownloadUtils {
        this.FILE_URI = filePath
        return this
    }

    fun setContext(context: Context?): DownloadUtils {
        this.context = context
        return this
    }

    companion object {
        fun builder(): DownloadUtils {
            return DownloadUtils()
        }
    }

    fun download() {
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        val request = DownloadManager.Request(Uri.parse(url))
        //设置文件存放路径
        request.setDestinationInExternalPublicDir(FILE_URI, fileName)
        val manager =
            context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        request.apply {
            // 设置在什么网络情况下进行下载
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            setNotificationVisibility(1)
            setVisibleInDownloadsUi(true)
        }

        /**
         * downloadManager.enqueue方法加入到下载列表中去，同时返回一个downloadID。downloadID是一个long型的数值，通过downloadID可以查询下载信息。
         */
        val enqueue: Long = manager.enqueue(request)

        /**
         * 注册广播接收下载成功
         */
        val receiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent)
                val extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                // ACTION_DOWNLOAD_COMPLETE is delivered for every download, so broadcasts with
                // other ids are ignored and leave the receiver registered.
                if (extraDownloadId == enqueue) {
                    // Unregistered before the result is read, so the receiver handles this
                    // download once whether or not a file Uri comes back.
                    context.unregisterReceiver(this)
                    // null when the download failed or was cancelled: then no file is reported
                    val uriForDownloadedFile = manager.getUriForDownloadedFile(extraDownloadId)
                    if (uriForDownloadedFile != null) lister?.success(uriForDownloadedFile)
                }
            }
        }
        // For any other context no receiver is registered: the download still runs, but the
        // listener is never called.
        if(context is Activity){
            (context as Activity).registerReceiver(receiver, intentFilter)
        }
    }
}
