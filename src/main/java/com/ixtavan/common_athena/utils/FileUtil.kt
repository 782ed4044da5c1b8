package com.ixtavan.common_athena.utils

import java.io.File

/**
 * File helpers of the Athena pages.
 */
object FileUtil {

    /** Creates the file at [path] (and its missing folders) when absent, and returns it. */
    @JvmStatic
    fun create(path: String): File {
        val file = File(path)
        file.parentFile?.mkdirs()
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }
}
