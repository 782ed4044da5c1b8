/*
 * Queues a download with the system DownloadManager into the public Downloads folder. It then
 * waits for the completion broadcast and hands the file's uri to the listener set through
 * setLister. Set the listener before the download ends, since success reads it only when the
 * broadcast arrives.
 */
package com.ixtavan.resource_download.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.fragment.app.FragmentActivity

import com.ixtavan.common_library.utils.XLog

/**
 * Downloads a file (an APK) with the system DownloadManager into the public Downloads folder and tells
 * the listener the file's content uri once the download is complete.
 */
class DownloadByGoogle {

    companion object {
        private const val TAG = "DownloadByGoogle"
    }

    interface IDownloadlister {
        fun success(file: Uri?)
    }

    private var lister: IDownloadlister? = null

    fun setLister(l: IDownloadlister): DownloadByGoogle {
        lister = l
        return this
    }

    fun startDownload(activity: FragmentActivity, url: String, fileName: String) {
        val context = activity.applicationContext
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val downloadId = manager.enqueue(request)
        XLog.d(TAG, "startDownload $url as $fileName id $downloadId")
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download. Broadcasts
                // for other ids are ignored, and the receiver stays registered until its own id
                // arrives.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return
                }
                // Unregisters from the same application context it was registered on, so each
                // receiver handles exactly one completion.
                context.unregisterReceiver(this)
                // getUriForDownloadedFile gives null when the download did not succeed, and that
                // null is passed on to success.
                val uri = manager.getUriForDownloadedFile(downloadId)
                XLog.d(TAG, "download $downloadId finished: $uri")
                lister?.success(uri)
            }
        }
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // the system's DownloadManager sends the broadcast, so the receiver is exported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
