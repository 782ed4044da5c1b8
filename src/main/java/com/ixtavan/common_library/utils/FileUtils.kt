/*
 * Helpers for local files on Android: trimming names, creating and deleting directories, copying
 * files, reading text, writing assets to app storage and checking free external space. Every
 * method is independent and called directly on the object, with no shared state. Most of them
 * catch their own exceptions, print the stack trace and return a fallback value (null, false, an
 * empty or partial string, or a File that may not exist) rather than throwing. The copy helpers
 * differ mainly in how they move bytes (a stream loop or a single channel transfer) and in whether
 * they report success.
 */
package com.ixtavan.common_library.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.StatFs
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object FileUtils{

    /**
     * 去除文件拓展名
     *
     * @param filename 文件名
     * @return String 文件名
     */
    fun removeFileNameExtension(filename: String?): String? {
        // A null or empty name is returned unchanged. Otherwise everything from the last dot
        // onward is cut, so "a.b.txt" gives "a.b", ".bashrc" gives "", and "readme" is returned
        // whole.
        if (filename != null && filename.isNotEmpty()) {
            val i = filename.lastIndexOf('.')
            if (i > -1 && i < filename.length) {
                return filename.substring(0, i)
            }
        }
        return filename
    }

    fun createOrExistsDir(file: File): Boolean {
        // Returns false when the path already exists as a regular file. mkdirs also creates any
        // missing parents.
        return if (file.exists()) file.isDirectory else file.mkdirs()
    }

    fun getDrawableFromFilePath(context: Context, filePath: String): Drawable {
        // decodeFile returns null if the file cannot be decoded, and that null bitmap is still
        // wrapped.
        val path = BitmapFactory.decodeFile(filePath);
        val bd = BitmapDrawable(context.getResources(), path);
        return bd;
    }

    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ioe: Exception) {
            ioe.printStackTrace()
        }

    }

    /**
     * @param dirPath 删除指定本地目录下的文件
     */
    fun deleteDir(dirPath: String?) {
        // Recursive: a file is deleted directly, and a directory is emptied depth-first before it
        // is removed itself.
        val fileOrDir = File(dirPath)
        if (fileOrDir.isFile) {
            fileOrDir.delete()
        } else {
            val queue = fileOrDir.listFiles()
            // listFiles gives null for a missing path, a non-directory or a read error, so only a
            // plain delete is tried before returning.
            if (null == queue) {
                fileOrDir.delete()
                XLog.d("dch", "deleteDir删除空文件夹: ")
                return
            }
            for (children in queue) {
                deleteDir(children.absolutePath)
            }
            fileOrDir.delete()
        }

    }

    /**
     * @param dirPath 删除指定本地目录下的文件
     */
    fun deleteDir(dirPath: String?, fileName: String) {
        val fileOrDir = File(dirPath)
        if (fileOrDir.isFile) {
            fileOrDir.delete()
        } else {
            // Unlike the single-argument overload, this deletes only the direct children and keeps
            // the directory. File.delete removes only empty directories, so a child directory that
            // still has entries stays.
            val queue = fileOrDir.listFiles() ?: return
            for (children in queue) {
                children.delete()
            }
        }

    }

    fun readAudioFile(filename: String?): ByteArray? {
        var fileInputStream: FileInputStream? = null
        var data: ByteArray? = null
        try {
            fileInputStream = FileInputStream(File(filename))
            // The buffer is sized from available() and filled with one read call; a read or open
            // failure yields null.
            val length = fileInputStream.available().toLong()
            data = ByteArray(length.toInt())
            fileInputStream.read(data)
            fileInputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            closeQuietly(fileInputStream)
            return null
        }
        return data
    }

    fun copyFile(oldPath: String, newPath: String) {
        try {
            val oldFile = File(oldPath)
            // A missing source makes the copy a silent no-op; the caller gets no signal either
            // way.
            if (oldFile.exists()) {
                FileInputStream(oldPath).use { inStream ->
                    FileOutputStream(newPath).use { fs ->
                        val buffer = ByteArray(1444)
                        var bytesum: Int = -1
                        // The lambda stores the read count in bytesum and yields it, so the loop
                        // ends at end of stream (-1) and each write uses the exact count just
                        // read.
                        while ({ bytesum = inStream.read(buffer);bytesum }() != -1) {
                            fs.write(buffer, 0, bytesum)
                        }
                        fs.flush()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * suspendCoroutine runs the block at once on the caller's thread, so the copy blocks that
     * thread. The coroutine resumes with true after a full copy, false for a missing source, and
     * false on any exception.
     */
    suspend fun copyFileBySuspend(oldPath: String?, newPath: String?): Boolean = suspendCoroutine { continuation ->
        try {
            val oldFile = File(oldPath)
            if (oldFile.exists()) {
                FileInputStream(oldPath).use { inStream ->
                    FileOutputStream(newPath).use { fs ->
                        val buffer = ByteArray(1444)
                        var bytesum: Int = -1
                        while ({ bytesum = inStream.read(buffer);bytesum }() != -1) {
                            fs.write(buffer, 0, bytesum)
                        }
                        fs.flush()
                    }
                }
                // Resumed only after both use blocks have closed the streams, so true means the
                // data was flushed and closed without error.
                continuation.resume(true)
            } else {
                continuation.resume(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            continuation.resume(false)
        }
    }

    /**
     * @param src:        源文件
     * @param destPath:   目标文件路径
     * @return boolean 成功true、失败false
     * 复制文件
     * 使用此方法时确保src文件的可用性
     */
    fun copyFileByChannel(src: File?, destPath: String?): Boolean {
        // Null source or destination returns false before the file system is touched.
        if (src == null || destPath == null) {
            return false
        }
        var result = false
        val destFile = File(destPath)
        // An existing destination is deleted and recreated, so the copy always starts from an
        // empty file.
        if (destFile.exists()) {
            destFile.delete()
        }
        try {
            destFile.createNewFile()
        } catch (t: IOException) {
            t.printStackTrace()
        }

        var fcin: FileChannel? = null
        var fcout: FileChannel? = null
        try {
            fcin = FileInputStream(src).channel
            fcout = FileOutputStream(destFile).channel
            // One transferTo call covers the whole source size. The result becomes true if no
            // IOException is thrown.
            fcin!!.transferTo(0, fcin.size(), fcout!!)
            result = true
        } catch (t: IOException) {
            t.printStackTrace()
        } finally {
            try {
                if (fcin != null) fcin.close()
                if (fcout != null) fcout.close()
            } catch (t: IOException) {
                t.printStackTrace()
            }

        }
        return result
    }

    /**
     * @param src:        源文件
     * @param destPath:   目标文件路径
     * @return boolean 成功true、失败false
     * 复制文件
     * 使用此方法时确保src文件的可用性
     */
    fun copyFile(src: File?, destPath: String?): Boolean {
        // Same steps as copyFileByChannel: delete and recreate the destination, transfer in one
        // channel call, then close both channels.
        if (src == null || destPath == null) {
            return false
        }
        var result = false
        val destFile = File(destPath)
        if (destFile.exists()) {
            destFile.delete()
        }
        try {
            destFile.createNewFile()
        } catch (t: IOException) {
            t.printStackTrace()
        }

        var fcin: FileChannel? = null
        var fcout: FileChannel? = null
        try {
            fcin = FileInputStream(src).channel
            fcout = FileOutputStream(destFile).channel
            fcin!!.transferTo(0, fcin.size(), fcout!!)
            result = true
        } catch (t: IOException) {
            t.printStackTrace()
        } finally {
            try {
                fcin?.close()
                fcout?.close()

            } catch (t: IOException) {
                t.printStackTrace()
            }

        }
        return result
    }

    /**
     * 检查外存储是否可用
     */
    private val isExternalStorageAvailable: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            // Only MEDIA_MOUNTED counts as available; read-only mounts and every other state count
            // as unavailable.
            return state == Environment.MEDIA_MOUNTED
        }

    /**
     * 获取外部存储可用大小M
     */
    val availableExternalMemorySize: Long
        get() {
            if (isExternalStorageAvailable) {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                // Bytes are converted to whole megabytes by integer division. For example,
                // 1,000,000 free blocks of 4096 bytes give 4,096,000,000 / 1024 / 1024 = 3906.
                return availableBlocks * blockSize / 1024 / 1024
            } else {
                // -1 marks storage that is not mounted, which callers must tell apart from 0 MB
                // free.
                return -1
            }
        }

    /**
     * 读外部存储上的文件
     *
     * @param filename 要读的文件名称
     * @return String 文件中的内容
     */
    fun readExternal(filename: String?): String {
        val stringBuilder = StringBuilder()
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(filename)
            var size: Int
            // Decoded as UTF-8 through a reader, so the buffer holds chars, not bytes.
            val reader = InputStreamReader(fis!!, Charsets.UTF_8)
            val buff = CharArray(1024)
            size = reader.read(buff)
            // read returns -1 at end of stream, which stops the loop.
            while (size > 0) {
                stringBuilder.append(buff, 0, size)
                size = reader.read(buff)
            }
        } catch (e: Exception) {
            // On failure the text read so far is still returned, possibly an empty string, so
            // callers cannot tell an error from an empty file.
            e.printStackTrace()
            XLog.d("FileUtils", e.message.toString())
        } finally {
            fis?.close()
        }

        return stringBuilder.toString()
    }

    /**
     * 生成文件
     */
    private fun writeTxtToFile(strContent: String, filePath: String, fileName: String): File {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName)

        // The directory and file were already created by makeFilePath; the check below runs mkdirs
        // for the case where a single-level mkdir could not create the path.
        val strFilePath = filePath + File.separator + fileName
        val file = File(strFilePath)
        try {
            if (!file.exists()) {
                XLog.d("TestFile", "Create the file:$strFilePath")
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            var raf: BufferedWriter? = null
            try {
                // The stream opens in append mode, so each call adds strContent to the end of the
                // file rather than replacing it.
                raf = BufferedWriter(OutputStreamWriter(FileOutputStream(file, true), StandardCharsets.UTF_8))
                raf.write(strContent)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    raf?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            XLog.e("TestFile", "Error on write File:$e")
        }

        // The File is returned even when creating it or writing to it failed.
        return file
    }

    /**
     * 生成文件
     */
    private fun makeFilePath(filePath: String, fileName: String): File? {
        var file: File? = null
        // The directory has to exist before createNewFile, which does not create parent
        // directories.
        makeRootDirectory(filePath)
        try {
            file = File(filePath + File.separator + fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * 生成文件夹
     */
    private fun makeRootDirectory(filePath: String) {
        var file: File? = null
        try {
            file = File(filePath)
            if (!file.exists()) {
                // mkdir creates only the last path segment, so this fails when a parent is also
                // missing.
                file.mkdir()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            XLog.e("error:", e.toString() + "")
        }

    }

    @Throws(IOException::class)
    fun copyAssetsFile2Phone(context: Context, fileName: String): File {
        // The copy goes to the app's private files directory under the same name as the asset.
        val file = File(context.filesDir.absolutePath + File.separator + fileName)
        // Opening this append stream creates the file if it is absent. So by the existence check
        // below, only the length check decides, and the copy runs only when the file is empty.
        val out = FileOutputStream(file, true)
        // If the asset cannot be opened, the output stream is closed before the exception is
        // rethrown to the caller.
        val input = try { context.assets.open(fileName) } catch (e: IOException) { out.close(); throw e }
        try {
            // 检查文件是否存在，否则从assets目录下复制
            if (!file.exists() || file.length() == 0L) {
                dealstream(input, out)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            out.flush()
            input.close()
            out.close()
        }
        return file
    }

    /**
     * Copies one byte per read/write call until -1. The use blocks close both streams, so the
     * caller must not use them afterwards.
     */
    private fun dealstream(input: InputStream, out: OutputStream) {
        try {
            input.use { input ->
                out.use { out ->
                    var tmp: Int = input.read()

                    while (true) {
                        if (tmp == -1) {
                            break
                        } else {

                            out.write(tmp)
                            tmp = input.read()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }
}
