package com.ixtavan.common_library.utils

import java.io.File
import java.security.MessageDigest

/**
 * MD5 digests as lowercase hex: of a string's UTF-8 bytes (request signs) and of a file's content
 * (downloaded packages).
 */
object Md5Util {

    fun md5Hex(text: String): String = toHex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    /** "" for no file. */
    fun getFileMD5String(file: File?): String {
        if (file == null) return ""
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return toHex(digest.digest())
    }

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
