/*
 * Reads a whole file or input stream into a UTF-8 string through companion-object functions that
 * need no instance. Both collect raw bytes in memory and decode once at the end, so a multi-byte
 * character split across two 1024-byte chunks still decodes correctly. Errors are caught and
 * printed, and whatever was read before the failure is returned.
 */
package com.ixtavan.common_library.utils

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class FileWRUtils {
    companion object {

        /**
         * 读外部存储上的文件
         *
         * @param filename 要读的文件名称
         * @return String 文件中的内容
         */
        fun readExternal(filename: String?): String {
            val bytes = ByteArrayOutputStream()
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(filename)
                var size: Int
                val buff = ByteArray(1024)
                size = fis!!.read(buff)
                // read returns -1 at end of stream, which ends the loop.
                while (size > 0) {
                    bytes.write(buff, 0, size)
                    size = fis.read(buff)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                XLog.d("FileUtils", e.message.toString())
            } finally {
                fis?.close()
            }

            // Decoded once, after all chunks are collected, so chunk boundaries never cut a
            // character.
            return String(bytes.toByteArray(), Charsets.UTF_8)
        }


        /**
         * 读外部存储上的文件
         *
         * @param inputStream 要读的文件输入流
         * @return String 文件中的内容
         */
        @Throws(IOException::class)
        fun readExternalByStream(inputStream: InputStream?): String {
            val bytes = ByteArrayOutputStream()

            try {
                var size: Int
                val buff = ByteArray(1024)
                // A null stream reads as size 0, so the loop is skipped and an empty string is
                // returned.
                size = inputStream?.read(buff) ?: 0
                while (size > 0) {
                    bytes.write(buff, 0, size)
                    size = inputStream?.read(buff) ?: 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
                XLog.d("FileUtils", e.message.toString())
            }finally {
                // The stream passed in is always closed here, so the caller must not reuse it.
                inputStream?.close()
            }

            return String(bytes.toByteArray(), Charsets.UTF_8)
        }

    }


}
