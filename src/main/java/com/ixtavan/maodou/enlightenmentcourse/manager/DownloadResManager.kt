/*
 * Decides whether a course question's resources must be downloaded by looking for its index.html
 * in a per-course, per-question folder under the app's internal files directory. Callers share one
 * lazily created instance.
 */
package com.ixtavan.maodou.enlightenmentcourse.manager

import com.ixtavan.common_library.app.AppConfig
import com.ixtavan.common_library.utils.XLog
import java.io.File

class DownloadResManager {

    companion object {
        /**
         * The JvmName on the getter keeps the generated property getter from clashing with
         * getInstance() on the JVM.
         */
        @get:JvmName("instanceValue")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DownloadResManager() }
        fun getInstance() = instance

        const val TAG = "DownloadResManager"
    }

    /**
     * 检查资源是否需要下载
     */
    fun checkNeedDownload(
        courseId: Int,
        questionId: Int
    ): Boolean {
        val indexPath = getFolderPath(courseId, questionId) + "index.html"
        XLog.d(TAG, "path : $indexPath")
        // Only the presence of index.html is checked, so a folder with a partial download still
        // counts as ready if index.html exists.
        return if (File(indexPath).exists()) {
            false
        } else {
            XLog.d(TAG, "index don't exist")
            true
        }
    }

    /**
     * For courseId 3 and questionId 7 this gives <filesDir>/courseRes/3/7/, which ends in a
     * separator so callers can append file names directly.
     */
    fun getFolderPath(
        courseId: Int,
        questionId: Int
    ) = AppConfig.application.filesDir.toString() + File.separator +
            "courseRes" + File.separator +
            courseId.toString() + File.separator +
            questionId.toString() + File.separator
}
