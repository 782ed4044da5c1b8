/*
 * Fetches remote resources into local files on a background thread pool and reports start,
 * progress, success or failure to a listener. asyncGetResource hands the work to getResource,
 * which picks the target with targetFile. It reuses a cached copy when allowed and its md5
 * matches. Otherwise download streams the body into a .part file that is renamed onto the target,
 * and the md5 is checked. The file is unzipped into a sibling folder when needUnzip is set. One
 * instance per process is kept in the companion object.
 */
package com.ixtavan.maodouldiom.resource.manager

import android.content.Context
import com.ixtavan.common_library.utils.Md5Util
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.maodouldiom.resource.bean.ResourceType
import com.ixtavan.maodouldiom.resource.database.DatabaseManager
import com.ixtavan.maodouldiom.resource.file.FileUtils
import com.ixtavan.resource_download.utils.unZipTo
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches remote resources (resource zips and app packages) into local files, on a background
 * thread, and tells the types of resources apart by the resource_type table.
 */
class ResourceManager private constructor(context: Context?) {

    companion object {
        private const val TAG = "ResourceManager"

        @Volatile
        private var sInstance: ResourceManager? = null

        @JvmStatic
        fun getInstance(context: Context?): ResourceManager =
            sInstance ?: synchronized(this) {
                sInstance ?: ResourceManager(context).also { sInstance = it }
            }
    }

    /**
     * Holds the application context when there is one, so the singleton keeps no activity;
     * otherwise it keeps the given context, possibly null.
     */
    private val appContext: Context? = context?.applicationContext ?: context
    private val executor = Executors.newCachedThreadPool()
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The row of the resource_type table for [typeName]: id, zip folder and file name. */
    fun getResourceTypeInfo(typeName: String): ResourceType =
        DatabaseManager.instance.getResourceTypeInfoByTypeName(typeName)

    /** Downloads [resource]; the listener is called on the download thread. */
    fun asyncGetResource(resource: RemoteResource, listener: BaseResource.ResourceListener?) {
        executor.execute { getResource(resource, listener) }
    }

    private fun getResource(resource: RemoteResource, listener: BaseResource.ResourceListener?) {
        val target = targetFile(resource)
        if (target == null) {
            // This failure comes before onResourceStart, so a listener can get onResourceFail
            // without a start.
            listener?.onResourceFail(resource, ErrorCode.FILE_NOT_AVAILABLE, "no path for ${resource.typeName}")
            return
        }
        listener?.onResourceStart(resource)
        try {
            // Downloading is skipped only when caching is allowed, the target is an existing file
            // and its md5 matches. With an empty md5, any existing file counts as a match.
            if (!(resource.useCache && target.isFile && md5Matches(resource, target))) {
                download(resource, target, listener)
                if (!md5Matches(resource, target)) {
                    target.delete()
                    listener?.onResourceFail(resource, ErrorCode.MD5_CHECK_ERROR, "md5 mismatch: ${resource.url}")
                    return
                }
            }
        } catch (e: IOException) {
            XLog.d(TAG, "download ${resource.url} failed: ${e.message}")
            listener?.onResourceFail(resource, ErrorCode.NETWORK_NOT_AVAILABLE, e.message)
            return
        }
        var unzipDir: File? = null
        if (resource.needUnzip) {
            try {
                // The folder is the target path without its extension, e.g. /files/skin.zip
                // unpacks into /files/skin. An old folder there is deleted first, so no files from
                // an earlier unpack remain.
                unzipDir = File(FileUtils.removeFileNameExtension(target.absolutePath)!!)
                if (unzipDir.isDirectory) {
                    FileUtils.deleteDir(unzipDir.absolutePath)
                }
                unZipTo(target, unzipDir.absolutePath)
            } catch (e: Exception) {
                listener?.onResourceFail(resource, ErrorCode.UNZIP_ERROR, e.message)
                return
            }
        }
        // Progress 1 is sent here even when none came before (unknown length or a cache hit), so
        // success is preceded by completion.
        listener?.onResourceProgressChanged(resource, 1f)
        listener?.onResourceSuccess(resource, BaseResource.ResourceResult(target, unzipDir))
    }

    private fun targetFile(resource: RemoteResource): File? {
        resource.filePath?.takeIf { it.isNotEmpty() }?.let { return File(it) }
        val context = appContext ?: return null
        val dir = when (resource.downloadDirectory) {
            RemoteResource.DownloadDirectory.DOCUMENT -> context.filesDir
            RemoteResource.DownloadDirectory.APP -> context.getExternalFilesDir(null) ?: context.filesDir
        }
        // The name is the last path segment of the url without its query, e.g. a/b/pack.zip?v=2
        // gives pack.zip. A url ending in / gives an empty name and no target.
        val name = resource.url.substringBefore('?').substringAfterLast('/')
        return if (name.isEmpty()) null else File(dir, name)
    }

    private fun md5Matches(resource: RemoteResource, file: File): Boolean =
        resource.md5.isEmpty() || Md5Util.getFileMD5String(file).equals(resource.md5, ignoreCase = true)

    @Throws(IOException::class)
    private fun download(resource: RemoteResource, target: File, listener: BaseResource.ResourceListener?) {
        target.parentFile?.mkdirs()
        // The body is written to a .part file first. The target path gets the new content only
        // through the rename at the end.
        val partFile = File(target.absolutePath + ".part")
        val request = try {
            Request.Builder().url(resource.url).build()
        } catch (e: IllegalArgumentException) {
            throw IOException("invalid url: ${resource.url}", e)
        }
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code} for ${resource.url}")
            }
            val body = response.body ?: throw IOException("empty body for ${resource.url}")
            val total = body.contentLength()
            var done = 0L
            var lastPercent = -1
            body.byteStream().use { input ->
                partFile.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            // Progress is sent once per whole percent. With 200000 bytes total,
                            // the first 8192-byte read gives percent 4 and fraction 0.04096. When
                            // contentLength is unknown (-1), no progress is sent at all.
                            val percent = (done * 100 / total).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                listener?.onResourceProgressChanged(resource, done.toFloat() / total)
                            }
                        }
                    }
                }
            }
        }
        if (target.exists()) {
            target.delete()
        }
        if (!partFile.renameTo(target)) {
            throw IOException("cannot move download to $target")
        }
    }
}
