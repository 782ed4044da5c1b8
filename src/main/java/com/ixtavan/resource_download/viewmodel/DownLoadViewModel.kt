/*
 * Manages downloaded course resources for a screen. checkCourse asks CourseManager whether the
 * stored version of a course matches a new one and wipes the stored copy when it does not.
 * downloadResource passes a URL and target path to DownloadUtil and returns its progress as
 * LiveData. handleResource then unzips the finished archive and records the result in
 * CourseManager.
 */
package com.ixtavan.resource_download.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.ixtavan.common_library.utils.FileUtils
import com.ixtavan.common_library.utils.XLog
import com.ixtavan.resource_download.CourseResource
import com.ixtavan.resource_download.utils.DownloadUtil
import com.ixtavan.resource_download.utils.unZipTo
import com.baijiahulian.maodou.course.v3.CourseManager
import java.io.File

class DownLoadViewModel : ViewModel() {

    /**
     * Returns CourseManager.checkVersion's answer unchanged. On false, the directory CourseManager
     * holds for name is deleted first, so a later download starts from an empty folder.
     */
    fun checkCourse(name: String, newVersion: String): Boolean {
        val isValid = CourseManager.checkVersion(name, newVersion)
        if (!isValid) {
            val filePath = CourseManager.getCoursePath(name)
            FileUtils.deleteDir(filePath)
        }
        XLog.d("DownLoadViewModel", "name : $name => isValid $isValid")
        return isValid
    }

    fun downloadResource(
        url: String,
        path: String
    ): LiveData<DownloadUtil.DownloadState> {
        return DownloadUtil.downloadFile(
            url,
            path
        )
    }

    fun handleResource(
        zipPath: String,
        destPath: String,
        name: String,
        version: String
    ) {
        val savePath = unZipRecourse(
            zipPath,
            destPath
        )

        // unZipRecourse returns destPath itself, so this stops only when destPath is empty; then
        // neither path nor version is recorded.
        if (savePath.isEmpty()) return

        CourseManager.setCoursePath(name, savePath)
        CourseManager.setCourseVersion(name, version)
    }

    private fun cacheCourse(
        name: String,
        savePath: String
    ) {
        val courseResource = CourseResource(basePath = savePath)
        CourseManager.addCache(
            name,
            courseResource
        )
    }

    private fun unZipRecourse(
        zipPath: String,
        destPath: String
    ): String {
        val zipFile = File(zipPath)

        XLog.d(
            "unZipRecourse",
            "unZipRecourse start"
        )

        // Extraction finishes before the archive is deleted, and the zip is removed whether or not
        // anything was written, so the same archive cannot be handled twice.
        unZipTo(
            zipFile,
            destPath
        )

        zipFile.delete()
        XLog.d(
            "unZipRecourse",
            "unZipRecourse end $destPath"
        )

        return destPath
    }
}
