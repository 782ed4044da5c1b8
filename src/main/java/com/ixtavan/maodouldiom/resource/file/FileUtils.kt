package com.ixtavan.maodouldiom.resource.file

/**
 * File helpers of the resource module; the same operations as common_library's FileUtils.
 */
object FileUtils {

    /** "a/b.zip" gives "a/b"; a name without a dot, null or empty comes back as it is. */
    fun removeFileNameExtension(filename: String?): String? =
        com.ixtavan.common_library.utils.FileUtils.removeFileNameExtension(filename)

    /** Deletes a file, or a folder with everything in it. */
    fun deleteDir(dirPath: String?) {
        com.ixtavan.common_library.utils.FileUtils.deleteDir(dirPath)
    }
}
