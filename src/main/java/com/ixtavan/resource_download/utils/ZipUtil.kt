package com.ixtavan.resource_download.utils

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Unpacks [zipFile] into [destDir] (created when missing), synchronously. An entry whose path
 * would leave destDir is refused with an IOException; files written before an error stay.
 */
@Throws(IOException::class)
fun unZipTo(zipFile: File, destDir: String) {
    val dest = File(destDir)
    dest.mkdirs()
    val base = dest.canonicalPath + File.separator
    ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
        while (true) {
            val entry = zip.nextEntry ?: break
            val name = entry.name.trimStart('/')
            val out = File(dest, name)
            val target = out.canonicalPath
            if (!target.startsWith(base) && target + File.separator != base) {
                throw IOException("Zip entry outside of target dir: ${entry.name}")
            }
            if (entry.isDirectory) {
                out.mkdirs()
            } else {
                out.parentFile?.mkdirs()
                out.outputStream().use { zip.copyTo(it) }
            }
        }
    }
}
