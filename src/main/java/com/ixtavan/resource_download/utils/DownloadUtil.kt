/*
 * Downloads a URL into a local file on the IO dispatcher, resuming from the file's current length
 * with an HTTP Range request, and reports progress as a LiveData of DownloadState values.
 * downloadFile prepares the directory and file, then appends the response in 8 KB chunks. The
 * finally block removes the URL from tasksQueue, which isTaskExecuting reads.
 */
package com.ixtavan.resource_download.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ixtavan.common_library.utils.XLog
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers

object DownloadUtil {
    private val TAG = "DownloadUtil"

    private var tasksQueue: MutableMap<String, Any> = LinkedHashMap()

    // 下载任务状态，0下载中，1已下载完成，-1下载失败
    data class DownloadState(var progress: Int, var url: String, var status: Int)


    /**
     * The block runs when the LiveData gains an active observer, and each call opens its own
     * connection.
     */
    fun downloadFile(url: String, path: String): LiveData<DownloadState> = liveData(Dispatchers.IO) {
        var lastPosition: Long // 上次下载到的位置
        val totalSize: Long // 总大小

        var inputStream: InputStream? = null
        var randomAccessFile: RandomAccessFile? = null

        val urlConnection = URL(url).openConnection() as HttpURLConnection
        try {
            urlConnection.requestMethod = "GET"
            urlConnection.connectTimeout = 10 * 1000
            urlConnection.readTimeout = 10 * 1000

            checkDownloadDir(path)

            randomAccessFile = RandomAccessFile(path, "rw")
            // The existing file length is the resume offset, so a new or empty file sends
            // "bytes=0-" and asks for the whole body.
            lastPosition = randomAccessFile.length()
            XLog.d(TAG, "lastPosition: $lastPosition")
            randomAccessFile.seek(lastPosition)
            urlConnection.apply {
                setRequestProperty("Range", "bytes=${lastPosition}-")
            }

            val bytes = ByteArray(8192)
            var len: Int
            var downloaded: Long = lastPosition
            var currentProgress = 0
            val status = urlConnection.responseCode
            XLog.d(TAG, "status=: $status")
            // 416 means the range cannot be served, for example when the file is already complete,
            // so the file is deleted and failure is emitted.
            if (status == 416) {
                File(path).delete()
                tasksQueue.remove(url)
                emit(DownloadState(0,url, -1))
                return@liveData
            }

            // The server ignored the range and sent the whole body, so the file starts again.
            if (status == HttpURLConnection.HTTP_OK && lastPosition > 0) {
                randomAccessFile.setLength(0)
                randomAccessFile.seek(0)
                lastPosition = 0
                downloaded = 0
            }

            inputStream = urlConnection.inputStream
            val contentLength = urlConnection.contentLength.toLong()
            // A ranged reply's length covers only the remaining bytes: 400 bytes on disk plus a
            // 600-byte reply gives 1000. An unknown length gives -1.
            totalSize = if (contentLength >= 0) contentLength + lastPosition else -1

            XLog.d(TAG, "totalSize: $totalSize")

            // 读取数据
            while (inputStream.read(bytes).also { len = it } != -1) {

                downloaded += len
                // 500 of 1000 bytes gives 50. With an unknown total it keeps currentProgress, so
                // nothing is emitted until the final 100.
                val progress: Int = if (totalSize > 0) (downloaded * 100 / totalSize).toInt() else currentProgress // 当前进度

                randomAccessFile.write(bytes, 0, len)

                // 更新进度
                if (progress != currentProgress) {
                    emit(DownloadState(progress,url, 0))
                    currentProgress = progress
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            XLog.d(TAG, "${e.message}")
            // Bytes already written stay in the file and become the resume offset next time.
            emit(DownloadState(0,url, -1))
            return@liveData
        } finally {
            inputStream?.close()
            randomAccessFile?.close()
            tasksQueue.remove(url)
        }

        // 下载完成
        emit(DownloadState(100, url, 1))
    }

    fun isTaskExecuting(url: String): Boolean {
        return tasksQueue.containsKey(url)
    }

    // 检查父目录是否存在，不存在则创建
    private fun checkDownloadDir(destFile: String) {
        val downloadDir = File(destFile)
        // parentFile!! throws for a path with no parent, and downloadFile turns that into status
        // -1.
        if (!downloadDir.parentFile!!.exists()) {
            downloadDir.parentFile!!.mkdirs() // 文件夹不存在，创建文件夹
        }
    }


}
