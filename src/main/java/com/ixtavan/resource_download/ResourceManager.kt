/*
 * Process-wide registry that maps each resource uuid to a local path (basePath plus the file's
 * url) and to its original value; CourseResource fills it. The parse methods walk course, session
 * and question down to content items. Each media item's uuid content is swapped for a resolved
 * path, in place, and the same objects are returned. traverseBody resolves local files or unpacked
 * zip folders, while traverseBodyByOriginalUrl uses the stored original value. Both maps are plain
 * HashMaps, and clear empties them.
 */
package com.ixtavan.resource_download

import com.ixtavan.common_library.utils.XLog
import com.baijiahulian.maodou.course.v3.CourseInfo
import com.baijiahulian.maodou.course.v3.CourseModelV3
import com.baijiahulian.maodou.course.v3.FileModel
import com.baijiahulian.maodou.course.v3.QBaseContent
import com.baijiahulian.maodou.course.v3.Question
import com.baijiahulian.maodou.course.v3.Session
import java.io.File
import java.util.HashMap

object ResourceManager {
    private const val TAG = "ResourceManager"
    /**
     * uuid to basePath + separator + url, which may point at a ".zip" that no longer exists once
     * unpacked.
     */
    private val resourcePathMap: HashMap<String, String> = HashMap()
    /**
     * uuid to the file list entry's original value.
     */
    private val originPathMap: HashMap<String, String> = HashMap()

    /**
     * A uuid already present, even from another course, is overwritten by the latest call.
     */
    fun putResource(basePath: String, fileModel: FileModel) {
        for (i in fileModel.fileList) {
            resourcePathMap[i.uuid] = basePath + File.separator + i.url
            originPathMap[i.uuid] = i.original

        }
    }

    fun getResource(uuid: String): String? {
        return resourcePathMap[uuid]
    }

    /**
     * Returns null for a null or empty uuid, an unknown uuid, or a path whose file does not exist.
     */
    fun getResourceFile(uuid: String?): File? {
        if (uuid.isNullOrEmpty()) {
            return null
        } else {
            val url = getResource(uuid)
            if (!url.isNullOrEmpty()) {
                val file = File(url)
                if (file.exists()) {
                    return file
                }
            }
        }


        return null
    }

    /**
     * Returns the absolute path of an existing file. If the file is missing and the url ends in
     * "zip" (any case), it returns the url with ".zip" removed, which is where md5Check extracts
     * it. Otherwise it returns "". Example: "/c/x.zip" after unpacking gives "/c/x".
     */
    private fun getResourceFileAbsolutePath(uuid: String?): String {
        if (uuid.isNullOrEmpty()) {
            return ""
        } else {
            val url = getResource(uuid)
            if (!url.isNullOrEmpty()) {
                val file = File(url)
                if (file.exists()) {
                    return file.absolutePath
                }else{
                    if (url.endsWith("zip",true)){
                        return url.replace(".zip","")
                    }
                }
            }
        }
        return ""
    }

    /**
     * Unknown uuids give "".
     */
    fun getResourceOriginUrl(uuid: String): String {
        return originPathMap[uuid] ?: ""
    }


    /**
     * Mutates every CourseInfo inside the list and returns the same list object.
     */
    fun parseCourseListResourceToAbsolutePath(courseData: MutableList<CourseModelV3>): List<CourseModelV3> {
        for (courseInfoItem in courseData){
            for (courseInfo in courseInfoItem.courseInfoList){
                XLog.d(TAG,"courseInfo遍历前:"+courseInfo)
                parseCourseResourceToAbsolutePath(courseInfo)
                XLog.d(TAG,"courseInfo遍历后:"+courseInfo)
            }
        }
        return courseData
    }

    fun parseCourseResourceToAbsolutePath(courseInfo: CourseInfo):CourseInfo{
        XLog.d(TAG,"courseInfo遍历前:"+courseInfo)
        courseInfo.sessionList.forEach {
            parseSessionResourceToAbsolutePath(it)
        }
        XLog.d(TAG,"courseInfo遍历后:"+courseInfo)
        return courseInfo
    }

    fun parseSessionResourceToAbsolutePath(session: Session):Session{
        session.questionList.forEach {
            parseQuestionResourceToAbsolutePath(it)
        }
        return session
    }

    /**
     * Covers qBody, the body of each selection, the body of each answer, and qExtend.
     */
    fun parseQuestionResourceToAbsolutePath(questionItem: Question):Question{
        questionItem.qBody.forEach {
            traverseBody(it)
        }
        questionItem.qSelection.forEach {
            it.body.forEach {
                traverseBody(it)
            }
        }
        questionItem.qAnswer.forEach {
            it.body.forEach {
                traverseBody(it)
            }
        }
        questionItem.qExtend.forEach {
            traverseBody(it)
        }
        return questionItem
    }

    /**
     * Same traversal as above, but it substitutes original values rather than local paths.
     */
    fun parseQuestionResourceToOriginalPath(questionItem: Question):Question{
        questionItem.qBody.forEach {
            traverseBodyByOriginalUrl(it)
        }
        questionItem.qSelection.forEach {
            it.body.forEach {
                traverseBodyByOriginalUrl(it)
            }
        }
        questionItem.qAnswer.forEach {
            it.body.forEach {
                traverseBodyByOriginalUrl(it)
            }
        }
        questionItem.qExtend.forEach {
            traverseBodyByOriginalUrl(it)
        }
        return questionItem
    }

    //只解析为源路径，如果是zip文件夹就获取文件夹目录
    private fun traverseBodyByOriginalUrl(body: QBaseContent) {
        // Only these five property values are rewritten; empty content is skipped.
        if (body.property == "Audio" || body.property == "Image" || body.property == "File" || body.property == "Zip" || body.property == "ZipFolder") {
            XLog.d(TAG,"uuid:"+body.content)
            if (body.content.length > 0) {
                val path: String = ResourceManager.getResourceOriginUrl(body.content)
                XLog.d(TAG,"uuid:"+body.content+"  path:"+path)
                if (path.length > 0) {
                    // The original value is treated as a local directory. Content becomes a
                    // subdirectory whose name lacks "__"; if several qualify, the last one listed
                    // wins, and if none do, content keeps its uuid. Unlike traverseBody, "Zip"
                    // items take the original path directly.
                    if (body.property=="ZipFolder"){
                        val dir = File(path)
                        if (dir.exists()&&dir.isDirectory){
                            for (f2 in dir.listFiles()) {
                                if (f2.isDirectory) {
                                    if (!f2.name.contains("__")) {
                                        body.content = f2.absolutePath
                                    }
                                }
                            }
                        }
                    }else{
                        body.content = path
                    }
                } else {
                    XLog.d(TAG,"path is null")
                }
            }
        }
    }

    private fun traverseBody(body: QBaseContent){
        // Once content is rewritten it holds a path and not a uuid, so a second pass finds no
        // mapping and leaves it unchanged.
        if (body.property == "Audio" || body.property == "Image" || body.property == "File" || body.property == "Zip" || body.property == "ZipFolder") {
            XLog.d(TAG,"uuid:"+body.content)
            if (body.content.length > 0) {
                val path: String = ResourceManager.getResourceFileAbsolutePath(body.content)
                XLog.d(TAG,"uuid:"+body.content+"  path:"+path)
                if (path.length > 0) {
                    // Zip and ZipFolder items resolve to a folder inside the unpacked directory.
                    // Example: "/c/x" holding "__meta" and "lesson" sets content to "/c/x/lesson".
                    if (body.property!="ZipFolder"&&body.property!="Zip"){
                        body.content = path
                    }else{
                        val dir = File(path)
                        if (dir.exists()&&dir.isDirectory){
                            for (f2 in dir.listFiles()) {
                                if (f2.isDirectory) {
                                    if (!f2.name.contains("__")) {
                                        body.content = f2.absolutePath
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached for unknown uuids, missing non-zip files, or content that is already
                    // a path.
                    XLog.d(TAG,"path is null")
                }
            }
        }
    }

    /**
     * After this, every lookup returns null or "" until putResource runs again.
     */
    fun clear() {

        resourcePathMap.clear()
        originPathMap.clear()
    }

}
