package com.valravia.xzkit.core.file

import android.os.Environment
import android.text.TextUtils
import com.valravia.xzkit.core.application.getApplication
import com.lantelor.base.log.XZLog
import java.io.File
import java.io.IOException

class XZFileManager {

    companion object {

        /**
         * External cache when storage is mounted, otherwise the internal cache.
         */
        fun getCacheDir(): File {
            return getExternalCacheDir() ?: getApplication().cacheDir
        }

        /**
         * 获取app的文件保存路径
         * @param type 文件类型
         */
        fun getAppFilesDir(type:String?):File{
            val file = getExternalFilesDir(type)
            return if (null != file) file else getInnerFilesDir(type)
        }

        /**
         * 获取output目录
         * @param type 子目录名称
         */
        fun getOutFileDir(type: String = ""): File {
            // Builds the out directory from the parent of the files dir; any exception, including
            // a null parent, returns getAppFilesDir(type) instead.
            val outFileDir = try {
                val file = getAppFilesDir("").parentFile
                createSubDir(file!!, "out", true)
            }catch (e:Exception){
                return getAppFilesDir(type)
            }
            // A blank type returns the out directory itself.
            if (type.isNotBlank()) {
                return createSubDir(outFileDir, type, true)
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
            val dir = getAppFilesDir(type)
            return createSubFile(dir, fileName, createWhileNonExists)
        }

        /**
         * 外部存储是否可用
         */
        private fun hasSDCardMounted(): Boolean {
            try {
                val state: String = Environment.getExternalStorageState()
                // Only MEDIA_MOUNTED counts; read-only mounts report a different state and are
                // treated as unavailable.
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
                // A null or empty type maps to the root external files dir.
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
            // With a type, this is a file named type inside filesDir; unlike the external branch,
            // nothing is created.
            return if (!TextUtils.isEmpty(type)) {
                getApplication().getFileStreamPath(type)
            } else {
                getApplication().filesDir
            }
        }

    }

}
