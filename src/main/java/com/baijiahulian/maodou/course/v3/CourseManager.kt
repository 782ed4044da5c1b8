package com.baijiahulian.maodou.course.v3

import com.ixtavan.common_library.mmkv.MMKVManager
import com.ixtavan.resource_download.CourseResource

/**
 * The downloaded courses by name (a Cocos question is "courseId_questionId"): the folder each is
 * unpacked in and the version it was downloaded as, kept in the course store so that they outlast the
 * process, and the courses loaded in this process.
 */
object CourseManager {
    private val cache = HashMap<String, CourseResource>()

    /** true when [version] is the version stored for [name], so the files on disk are current. */
    fun checkVersion(name: String, version: String): Boolean {
        return MMKVManager.getCourseMMKV().decodeString("version_$name") == version
    }

    /** "" when nothing is stored for [name]. */
    fun getCoursePath(name: String): String {
        return MMKVManager.getCourseMMKV().decodeString("path_$name") ?: ""
    }

    fun setCoursePath(name: String, path: String) {
        MMKVManager.getCourseMMKV().encode("path_$name", path)
    }

    fun setCourseVersion(name: String, version: String) {
        MMKVManager.getCourseMMKV().encode("version_$name", version)
    }

    fun addCache(name: String, courseResource: CourseResource) {
        cache[name] = courseResource
    }
}
