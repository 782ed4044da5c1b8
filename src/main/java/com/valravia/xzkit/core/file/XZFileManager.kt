/*
 * Picks app-specific storage directories, preferring external storage when it is mounted and
 * otherwise falling back to internal storage. It also adds File extensions for creating, deleting,
 * renaming, sharing and unzipping files. Unzip writes entries to a temporary directory under
 * getAppFilesDir("temp") and checks that each one stays inside it. It then copies the result over
 * the destination, so a failure while reading entries leaves the destination as it was.
 * isUnzipFilesExist lets unzip skip the work when every entry already exists, and the directory
 * helpers need getApplication, so they throw when no Application can be found.
 */
package com.valravia.xzkit.core.file

import android.os.Environment
import android.text.TextUtils
import com.valravia.xzkit.core.application.getApplication
import com.lantelor.base.log.XZLog
import java.io.File
import java.io.IOException
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.valravia.xzkit.core.application.application
import com.valravia.xzkit.core.network.Failure
import com.valravia.xzkit.core.network.Success
import com.valravia.xzkit.core.network.XZResult
import com.valravia.xzkit.core.service.XZError
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.util.zip.ZipFile

class XZFileManager {

    companion object {

        /**
         * Uses the external cache when storage is mounted and externalCacheDir is non-null,
         * otherwise the internal cache directory.
         */
        fun getCacheDir(): File {
            return getExternalCacheDir() ?: getApplication().cacheDir
        }

        /**
         * 获取app的文件保存路径
         * @param type 文件类型
         */
        fun getAppFilesDir(type:String?):File{
            // The external directory is null when storage is unmounted or the platform cannot
            // provide it. The internal fallback for a non-empty type is a path inside filesDir
            // that is not created here.
            val file = getExternalFilesDir(type)
            return if (null != file) file else getInnerFilesDir(type)
        }

        /**
         * 获取output目录
         * @param type 子目录名称
         */
        fun getOutFileDir(type: String = ""): File {
            // getAppFilesDir("") resolves the files root, so its parent plus "out" gives a sibling
            // directory such as .../out. Any exception, including a null parent hitting !!, falls
            // back to the files directory for type, with no out level.
            val outFileDir = try {
                val file = getAppFilesDir("").parentFile
                file!!.createSubDir("out", true)
            }catch (e:Exception){
                return getAppFilesDir(type)
            }
            // With type "log" the result is .../out/log, created if missing.
            if (type.isNotBlank()) {
                return outFileDir.createSubDir(type, true)
            }
            return outFileDir
        }

        /**
         * 获取app某个目录下的某个文件
         * @param type 目录类型
         * @param fileName 文件名
         * @param createWhileNonExists 当文件不存在时，是否创建
         */
        @Throws(IOException::class)
        fun getAppFile(type: String?, fileName: String, createWhileNonExists: Boolean): File {
            // IOException can only come from creating the file, which happens when
            // createWhileNonExists is true and the file is missing.
            val dir = getAppFilesDir(type)
            return dir.createSubFile(fileName, createWhileNonExists)
        }

        /**
         * 外部存储是否可用
         */
        private fun hasSDCardMounted(): Boolean {
            // Any exception from querying the state is logged and treated as not mounted.
            try {
                val state: String = Environment.getExternalStorageState()
                return state != null && state == Environment.MEDIA_MOUNTED
            } catch (e: Exception) {
                XZLog.e("XZFileManager"){"hasSDCardMounted error ${e.localizedMessage}"}
            }
            return false
        }

        /**
         * 获取外部存储的缓存目录
         */
        private fun getExternalCacheDir(): File? {
            return if (hasSDCardMounted()) getApplication().externalCacheDir else null
        }

        /**
         * 获取外部存储的应用文件夹路径
         */
        private fun getExternalFilesDir(type: String?): File? {
            return if (hasSDCardMounted()) {
                if (!TextUtils.isEmpty(type)) getApplication().getExternalFilesDir(type) else getApplication().getExternalFilesDir(
                    null
                )
            } else {
                null
            }
        }

        /**
         * 获取内部存储应用文件夹路径
         */
        private fun getInnerFilesDir(type: String?): File {
            // getFileStreamPath names a path inside filesDir. Unlike the external branch, it
            // creates no directory.
            return if (!TextUtils.isEmpty(type)) {
                getApplication().getFileStreamPath(type)
            } else {
                getApplication().filesDir
            }
        }

    }

}

/**
 * Returns the child File whether or not it exists. With the flag set, missing parents are created
 * before the empty file.
 */
fun File.createSubFile(fileName: String, createWhileNonExists: Boolean): File {
    val downloadsDirName = Environment.DIRECTORY_DOWNLOADS
    val file = File(this, fileName)
    if (createWhileNonExists && !file.exists()) {
        file.createNewFileWithParents()
    }
    return file
}

/**
 * The same File is returned whether or not mkdirs, which also creates missing parents, succeeds.
 */
fun File.createSubDir(fileDirName: String, createWhileNonExists: Boolean): File {
    val file = File(this, fileDirName)
    if (createWhileNonExists && !file.exists()) {
        file.mkdirs()
    }
    return file
}

/**
 * Deletes children depth-first before the directory itself, because File.delete removes only empty
 * directories. A plain file has a null listing and is deleted directly.
 */
fun File.deleteDirs() {
    if (!exists()) {
        return
    }
    val files = listFiles()
    if (files.isNullOrEmpty()) {
        delete()
        return
    } else {
        files.forEach {
            if (it.isDirectory) {
                it.deleteDirs()
            } else {
                it.delete()
            }
        }
        delete()
    }
}

/**
 * With overwrite, the destination is deleted first, which succeeds only for files and empty
 * directories. Returns the result of renameTo, or false when this file is missing.
 */
fun File.rename(dstFile: File, overwrite: Boolean): Boolean {
    if (!exists()) {
        return false
    }

    if (overwrite) {
        dstFile.delete()
    }
    dstFile.parentFile?.mkdirs()
    return renameTo(dstFile)
}

fun File.createNewFileWithParents() {
    parentFile?.mkdirs()
    createNewFile()
}

fun File.sharedUri(): Uri {
    return if (Build.VERSION.SDK_INT >= 24 && application.applicationInfo.targetSdkVersion >= 24) {
        FileProvider.getUriForFile(application.applicationContext, application.packageName + ".file.provider", this)
    } else {
        Uri.fromFile(this)
    }
}

fun File.unzip(dstDir: File? = null, forceZip: Boolean = false): XZResult<File, Exception>? {
    if (!exists()) {
        return Failure(XZError(false, "文件不存在"))
    }
    // Only the text before the first dot names the directories, so "assets.v2.zip" gives "assets".
    val fileName = name.split(".")[0]
    var inputStream: BufferedInputStream? = null
    var zipFile: ZipFile? = null
    // Without dstDir, the destination is a sibling directory named fileName, created now. Null is
    // returned only when there is no parent.
    val realDstDir = dstDir ?: (parentFile?.createSubDir(fileName, true) ?: return null)
    val tempDstDir = XZFileManager.getAppFilesDir("temp").createSubDir(fileName, true)
    XZLog.d("XZFileManager") { "unzip realDstDir = ${realDstDir.absolutePath} tempDstDir = ${tempDstDir.absolutePath}" }
    try {
        // The check opens the archive, so a file that is not a zip ends in Failure here.
        if (!forceZip && isUnzipFilesExist(realDstDir)) {
            XZLog.d("XZFileManager") { "unzip files exist, not need unzip" }
            return Success(realDstDir)
        }
        zipFile = ZipFile(this)
        val entries = zipFile.entries()
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            // Backslashes are normalised so that Windows-style entry names map to subdirectories.
            val name = entry.name.replace("\\", "/")
            val file = File(tempDstDir, name)
            // reject entries that would be written outside the temp directory
            if (!file.canonicalPath.startsWith(tempDstDir.canonicalPath + File.separator)) {
                throw IOException("Illegal zip entry: ${entry.name}")
            }

            if (!entry.isDirectory) {
                // Parents are created per file because an archive may lack explicit directory
                // entries.
                file.createNewFileWithParents()
                var outputStream: BufferedOutputStream? = null
                try {
                    // inputStream is reassigned for each entry and closed in the inner finally, so
                    // only one entry stream is open at a time.
                    inputStream = BufferedInputStream(zipFile.getInputStream(entry))
                    outputStream = BufferedOutputStream(FileOutputStream(file))
                    val buffer = ByteArray(8192)
                    var length = 0
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                    }
                } catch (e: Exception) {
                    XZLog.e("XZFileManager", e)
                    throw e
                } finally {
                    inputStream?.close()
                    outputStream?.close()
                }
            } else {
                file.mkdirs()
            }
        }
        //temp文件先copy到真正的文件夹
        tempDstDir.copyRecursively(realDstDir, true)
        // The overwriting copy above runs only after every entry is extracted.
        return Success(realDstDir)
    } catch (e: Exception) {
        XZLog.e("XZFileManager", e)
        return Failure(e)
    } finally {
        // Runs on success, skip and failure alike. Errors in closing or cleanup are only logged,
        // so they cannot replace the returned result.
        try {
            zipFile?.close()
            tempDstDir.deleteRecursively()
        } catch (e: Throwable) {
            XZLog.e("XZFileManager", e)
        }
    }
}

/**
 * True only when each entry name exists under the destination; sizes and contents are not
 * compared, and an empty archive counts as present. It creates the default destination directory
 * as a side effect.
 */
fun File.isUnzipFilesExist(dstDir: File? = null): Boolean {
    if (!this.exists()) {
        return false
    }
    val fileName = name.split(".")[0]
    val realDstDir = dstDir ?: (parentFile?.createSubDir(fileName, true) ?: return false)
    ZipFile(this).use { zipFile ->
        val entries = zipFile.entries()
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            val name = entry.name.replace("\\", "/")
            val file = File(realDstDir, name)
            if (!file.exists()) {
                return false
            }
        }
    }
    return true
}

/**
 * Asks for a media scan in two ways: a direct scan of the absolute path, and the scanner broadcast
 * carrying the shareable Uri.
 */
fun File.notifySystemMediaRefresh() {
    MediaScannerConnection.scanFile(application, arrayOf(absolutePath), null, null)
    application.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sharedUri()))
}
